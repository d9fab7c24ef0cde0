/*
 * Describes one camp list entry: request id, organization, lab, facility type, name and code, camp
 * id and start date. All are String properties that start null, and a toString prints every field.
 */
package com.erp.hllconnect.model;

public class CampList {
    private String CampRequestId;

    public String getCampRequestId() {
        return CampRequestId;
    }

    /**
     * Setters whose parameter is spelled exactly like the field need this. to reach the field; a
     * bare CampRequestId = CampRequestId would only reassign the parameter.
     */
    public void setCampRequestId(String CampRequestId) {
        this.CampRequestId = CampRequestId;
    }

    public String getCampOrganization() {
        return CampOrganization;
    }

    public void setCampOrganization(String CampOrganization) {
        this.CampOrganization = CampOrganization;
    }

    private String CampOrganization;

    public String getLabCode() {
        return LabCode;
    }

    public void setLabCode(String LabCode) {
        this.LabCode = LabCode;
    }

    private String LabCode;

    public String getFacilityType() {
        return FacilityType;
    }

    public void setFacilityType(String FacilityType) {
        this.FacilityType = FacilityType;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    /**
     * Here the parameter is lower-case, so it does not shadow FacilityName and the unqualified
     * assignment reaches the field.
     */
    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    private String FacilityType;
    private String FacilityName;

    public String getCampId() {
        return CampId;
    }

    public void setCampId(String campId) {
        CampId = campId;
    }

    private String CampId;

    public String getCampStartDate() {
        return CampStartDate;
    }

    public void setCampStartDate(String CampStartDate) {
        this.CampStartDate = CampStartDate;
    }

    private String CampStartDate;

    public String getFacilityCode() {
        return FacilityCode;
    }

    public void setFacilityCode(String FacilityCode) {
        this.FacilityCode = FacilityCode;
    }

    private String FacilityCode;

    /**
     * Concatenates the eight fields in a fixed order, and unset fields print as null. An object
     * with only CampId "7" renders CampId = 7 and null for the other seven.
     */
    @Override
    public String toString() {
        return "ClassPojo [CampRequestId = " + CampRequestId + ", CampOrganization = " + CampOrganization + ", LabCode = " + LabCode + ", FacilityType = " + FacilityType + ", FacilityName = " + FacilityName + ", CampId = " + CampId + ", CampStartDate = " + CampStartDate + ", FacilityCode = " + FacilityCode + "]";
    }
}
