/*
 * Links a district, a facility, a facility type and a phlebotomist for one selection, each stored
 * as a name string plus an id string. An instance can be built empty and filled through setters,
 * or filled in one call through the eight-argument constructor. The accessors store and return
 * values unchanged and never check that an id matches its name.
 */
package com.erp.hllconnect.model;

public class CampReqInternalPhleboModel {

    private String districtName;
    private String districtId;
    private String facilityName;
    private String facilityId;
    private String facilityTypeName;
    private String facilityTypeId;
    private String phlebotomistName;
    private String phlebotomistId;

    /**
     * Leaves all eight fields null, so any getter called before its setter returns null.
     */
    public CampReqInternalPhleboModel() {

    }

    /**
     * Takes a name and then an id for each of the four pairs, in the order district, facility,
     * facility type, phlebotomist. Every parameter is String, so a misplaced argument compiles and
     * only shows up as a wrong value. For example, passing facilityTypeId in the facilityId slot
     * stores it as the facility id.
     */
    public CampReqInternalPhleboModel(String districtName, String districtId, String facilityName, String facilityId, String facilityTypeName, String facilityTypeId, String phlebotomistName, String phlebotomistId) {
        this.districtName = districtName;
        this.districtId = districtId;
        this.facilityName = facilityName;
        this.facilityId = facilityId;
        this.facilityTypeName = facilityTypeName;
        this.facilityTypeId = facilityTypeId;
        this.phlebotomistName = phlebotomistName;
        this.phlebotomistId = phlebotomistId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityTypeName() {
        return facilityTypeName;
    }

    public void setFacilityTypeName(String facilityTypeName) {
        this.facilityTypeName = facilityTypeName;
    }

    public String getFacilityTypeId() {
        return facilityTypeId;
    }

    public void setFacilityTypeId(String facilityTypeId) {
        this.facilityTypeId = facilityTypeId;
    }

    public String getPhlebotomistName() {
        return phlebotomistName;
    }

    public void setPhlebotomistName(String phlebotomistName) {
        this.phlebotomistName = phlebotomistName;
    }

    public String getPhlebotomistId() {
        return phlebotomistId;
    }

    public void setPhlebotomistId(String phlebotomistId) {
        this.phlebotomistId = phlebotomistId;
    }
}
