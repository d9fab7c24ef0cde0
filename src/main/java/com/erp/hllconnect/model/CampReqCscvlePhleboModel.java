/*
 * Pairs a district with one phlebotomist, each held as a display name and an id string. An empty
 * constructor supports filling the fields through setters, and a four-argument one sets everything
 * at once.
 */
package com.erp.hllconnect.model;

public class CampReqCscvlePhleboModel {

    private String districtName;
    private String districtId;
    private String phlebotomistName;
    private String phlebotomistId;


    public CampReqCscvlePhleboModel() {

    }

    /**
     * Arguments are assigned in the order district name, district id, phlebotomist name,
     * phlebotomist id. All four are String, so swapping two still compiles, and callers must keep
     * this order.
     */
    public CampReqCscvlePhleboModel(String districtName, String districtId, String phlebotomistName, String phlebotomistId) {
        this.districtName = districtName;
        this.districtId = districtId;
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
