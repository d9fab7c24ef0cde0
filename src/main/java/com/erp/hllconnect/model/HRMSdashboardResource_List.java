/*
 * Holds one person row: name, username and mobile number, along with a center type name and id.
 * Setters store values unchanged, and fields stay null until set.
 */
package com.erp.hllconnect.model;

public class HRMSdashboardResource_List {
    private String Name;

    private String CenterTypName;

    private String CenterTypeID;

    private String USERNAME;

    private String MobileNo;

    public String getName ()
    {
        return Name;
    }

    public void setName (String Name)
    {
        this.Name = Name;
    }

    public String getCenterTypName ()
    {
        return CenterTypName;
    }

    public void setCenterTypName (String CenterTypName)
    {
        this.CenterTypName = CenterTypName;
    }

    public String getCenterTypeID ()
    {
        return CenterTypeID;
    }

    public void setCenterTypeID (String CenterTypeID)
    {
        this.CenterTypeID = CenterTypeID;
    }

    public String getUSERNAME ()
    {
        return USERNAME;
    }

    public void setUSERNAME (String USERNAME)
    {
        this.USERNAME = USERNAME;
    }

    public String getMobileNo ()
    {
        return MobileNo;
    }

    public void setMobileNo (String MobileNo)
    {
        this.MobileNo = MobileNo;
    }

    /**
     * Prints all five fields in declaration order, showing null for unset ones, e.g. "ClassPojo
     * [Name = null, ...]".
     */
    @Override
    public String toString()
    {
        return "ClassPojo [Name = "+Name+", CenterTypName = "+CenterTypName+", CenterTypeID = "+CenterTypeID+", USERNAME = "+USERNAME+", MobileNo = "+MobileNo+"]";
    }
}
