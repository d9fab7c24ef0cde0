/*
 * Carries a facility's code, FtypeCat and name as strings. The setters store values unchanged, and
 * toString prints all three on one bracketed line.
 */
package com.erp.hllconnect.model;

public class ServiceLocationFacilityModel
{
    private String FacilityCode;

    private String FtypeCat;

    private String FacilityName;

    public String getFacilityCode ()
    {
        return FacilityCode;
    }

    public void setFacilityCode (String FacilityCode)
    {
        this.FacilityCode = FacilityCode;
    }

    public String getFtypeCat ()
    {
        return FtypeCat;
    }

    public void setFtypeCat (String FtypeCat)
    {
        this.FtypeCat = FtypeCat;
    }

    public String getFacilityName ()
    {
        return FacilityName;
    }


    /**
     * The parameter name differs from the field, but the value is stored in FacilityName, which
     * getFacilityName and toString read.
     */
    public void setFacilityName (String facility_name)
    {
        this.FacilityName = facility_name;
    }

    @Override
    public String toString()
    {
        // Null fields print as the text null, because string concatenation converts them instead
        // of throwing.
        return "ClassPojo [FacilityCode = "+FacilityCode+", FtypeCat = "+FtypeCat+", FacilityName = "+FacilityName+"]";
    }
}
