/*
 * Holds labcode, FullName, Mobile, VisitCode and FacilityCode as strings, with accessors and a
 * toString that lists them. The mobile number is stored without validation or formatting.
 */
package com.erp.hllconnect.model;

public class PatientListPojo {
    /**
     * All fields start null because no constructor sets them.
     */
    private String labcode;
    private String FullName;
    private String Mobile;
    private String VisitCode;
    private String FacilityCode;

    public String getLabcode() {
        return labcode;
    }

    public void setLabcode(String labcode) {
        this.labcode = labcode;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getVisitCode() {
        return VisitCode;
    }

    public void setVisitCode(String visitCode) {
        VisitCode = visitCode;
    }

    public String getFacilityCode() {
        return FacilityCode;
    }

    public void setFacilityCode(String facilityCode) {
        FacilityCode = facilityCode;
    }

    @Override
    public String toString() {
        // With only VisitCode "V1" set, this yields "ClassPojo [labcode = null, FullName = null,
        // Mobile = null, VisitCode = V1, FacilityCode = null]".
        return "ClassPojo [labcode = " + labcode + ", FullName = " + FullName + ", Mobile = " + Mobile + ", VisitCode = " + VisitCode + ", FacilityCode = " + FacilityCode + "]";
    }
}
