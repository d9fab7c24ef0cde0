/*
 * Carries one district's name, code and a count per facility type, each set separately by the
 * caller that walks the reply. Nothing is totalled or checked, so an unset type reads as null
 * rather than zero.
 */
package com.erp.hllconnect.model;

/**
 * Facility counts of one district by facility type, filled by hand from the FacilityList array of
 * the "data-facility-status" reply. The counts are numbers as text.
 */
public class DistrictWiseFacilities {

    private String districtCode;

    private String districtName;

    /**
     * Each count field holds the reply's text as given. A display that adds or compares counts
     * must parse it, and a null or non-numeric value is not caught here.
     */
    private String DH;

    /**
     * SDH100 and SDH50 are separate fields, so a sum across types has to include both.
     */
    private String SDH100;

    private String WH;

    private String MH;

    private String GH;

    private String RRH;

    private String RH;

    private String SDH50;

    private String PHC;

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDH() {
        return DH;
    }

    public void setDH(String DH) {
        this.DH = DH;
    }

    public String getSDH100() {
        return SDH100;
    }

    public void setSDH100(String SDH100) {
        this.SDH100 = SDH100;
    }

    public String getWH() {
        return WH;
    }

    public void setWH(String WH) {
        this.WH = WH;
    }

    public String getMH() {
        return MH;
    }

    public void setMH(String MH) {
        this.MH = MH;
    }

    public String getGH() {
        return GH;
    }

    public void setGH(String GH) {
        this.GH = GH;
    }

    public String getRRH() {
        return RRH;
    }

    public void setRRH(String RRH) {
        this.RRH = RRH;
    }

    public String getRH() {
        return RH;
    }

    public void setRH(String RH) {
        this.RH = RH;
    }

    public String getSDH50() {
        return SDH50;
    }

    public void setSDH50(String SDH50) {
        this.SDH50 = SDH50;
    }

    public String getPHC() {
        return PHC;
    }

    public void setPHC(String PHC) {
        this.PHC = PHC;
    }
}
