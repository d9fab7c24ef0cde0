/*
 * Holds one referring-doctor row: the doctor's name and code, a visit date, and the facility name
 * and code, all as strings. Accessors read and write the fields directly. toString prints all five
 * in declaration order under the label ClassPojo.
 */
package com.erp.hllconnect.model;

public class RefDoctorList {
    private String Ref_DoctorName;

    /**
     * The visit date is stored as the text it was set with, with no parsing or format check.
     * Ordering rows by it compares characters, not dates, unless the caller parses it first.
     */
    private String Visitdate;

    private String RefDocCode;

    private String FacilityName;

    /**
     * FacilityCode and RefDocCode are codes held as text, so leading zeros are kept exactly as
     * set.
     */
    private String FacilityCode;

    public String getRef_DoctorName ()
    {
        return Ref_DoctorName;
    }

    public void setRef_DoctorName (String Ref_DoctorName)
    {
        this.Ref_DoctorName = Ref_DoctorName;
    }

    public String getVisitdate() {
        return Visitdate;
    }

    public void setVisitdate(String visitdate) {
        Visitdate = visitdate;
    }

    public String getRefDocCode () {
        return RefDocCode;
    }

    public void setRefDocCode (String RefDocCode) {
        this.RefDocCode = RefDocCode;
    }

    public String getFacilityName ()
    {
        return FacilityName;
    }

    public void setFacilityName (String FacilityName)
    {
        this.FacilityName = FacilityName;
    }

    public String getFacilityCode () {
        return FacilityCode;
    }

    public void setFacilityCode (String FacilityCode) {
        this.FacilityCode = FacilityCode;
    }

    @Override
    public String toString() {
        return "ClassPojo [Ref_DoctorName = "+Ref_DoctorName+", Visitdate = "+Visitdate+", RefDocCode = "+RefDocCode+", FacilityName = "+FacilityName+", FacilityCode = "+FacilityCode+"]";
    }

}
