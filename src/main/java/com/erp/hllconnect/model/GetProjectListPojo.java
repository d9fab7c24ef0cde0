/*
 * Holds a SubOrgId and SubOrgName pair, with setters that store values unchanged.
 */
package com.erp.hllconnect.model;

public class GetProjectListPojo {
    private String SubOrgId;

    private String SubOrgName;

    public GetProjectListPojo ()
    {

    }

    /**
     * Sets only the name, so SubOrgId stays null until setSubOrgId is called.
     */
    public GetProjectListPojo (String SubOrgName){
        this.SubOrgName = SubOrgName ;
    }

    public String getSubOrgId ()
    {
        return SubOrgId;
    }

    public void setSubOrgId (String SubOrgId)
    {
        this.SubOrgId = SubOrgId;
    }

    public String getSubOrgName ()
    {
        return SubOrgName;
    }

    public void setSubOrgName (String SubOrgName)
    {
        this.SubOrgName = SubOrgName;
    }

    /**
     * Lists both fields and prints null for any unset one.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [SubOrgId = "+SubOrgId+", SubOrgName = "+SubOrgName+"]";
    }
}
