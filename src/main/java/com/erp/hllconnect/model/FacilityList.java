/*
 * Describes a facility with ID, name, centerId, status, FCategory and FType strings. toString
 * returns just the name, so any code printing the object sees only that label.
 */
package com.erp.hllconnect.model;

public class FacilityList {
    private String facilityID;
    private String FacilityName;
    private String centerId;
    private String status;
    private String FCategory;

    public String getFType() {
        return FType;
    }

    public void setFType(String FType) {
        this.FType = FType;
    }

    private String FType;

    /**
     * Sets only the ID and name; centerId, status, FCategory and FType stay null until their
     * setters are called.
     */
    public FacilityList(String facilityId, String FacilityName) {
        this.facilityID = facilityId;
        this.FacilityName = FacilityName;
    }

    public FacilityList() {
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String FacilityName) {
        this.FacilityName = FacilityName;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getFacilityID() {
        return facilityID;
    }

    public void setFacilityID(String facilityID) {
        this.facilityID = facilityID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFCategory() {
        return FCategory;
    }

    public void setFCategory(String FCategory) {
        this.FCategory = FCategory;
    }

    /**
     * Returns null when no name has been set, so string concatenation would then show the word
     * null.
     */
    @Override
    public String toString() {
        return getFacilityName();
    }
}
