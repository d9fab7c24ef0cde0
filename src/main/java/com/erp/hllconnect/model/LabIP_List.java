/*
 * Pairs a LABIP string with a lab name; setters store each value unchanged, and unset fields read
 * null.
 */
package com.erp.hllconnect.model;

public class LabIP_List {
    private String LABIP;

    private String LabName;

    public String getLABIP ()
    {
        return LABIP;
    }

    public void setLABIP (String LABIP)
    {
        this.LABIP = LABIP;
    }

    public String getLabName ()
    {
        return LabName;
    }

    public void setLabName (String LabName)
    {
        this.LabName = LabName;
    }
}
