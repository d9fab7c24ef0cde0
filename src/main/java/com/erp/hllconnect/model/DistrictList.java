package com.erp.hllconnect.model;

/**
 * One district row of the getDistrictListAPI reply (keys districtName, DISTNAME, DISTLGDCODE,
 * DistrictCode, DivisionId), also used for division rows (DivisionId, DivisionName) and for the
 * local district table. Some screens fill it by hand, others read the reply with Gson, so the
 * fields carry the JSON keys.
 */
public class DistrictList {

    private String districtName;

    /**
     * Filled from the DistrictCode key. The field has the key's name so that Gson fills it too;
     * the accessors keep the spelling Distrcit used by the callers.
     */
    private String DistrictCode;

    private String stateId;

    private String status;

    private String DISTLGDCODE;

    private String DISTNAME;

    /**
     * A separate copy that screens set themselves, from DistrictCode or from DISTLGDCODE. It is
     * not tied to DistrictCode or DISTLGDCODE.
     */
    private String DISTCODE;

    private String DivisionId;

    private String DivisionName;

    /**
     * Selection state of a multi-select list. Not part of the reply, so it starts false.
     */
    private boolean checked;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrcitId() {
        return DistrictCode;
    }

    public void setDistrcitId(String distrcitId) {
        this.DistrictCode = distrcitId;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
    }

    public String getDISTCODE() {
        return DISTCODE;
    }

    public void setDISTCODE(String DISTCODE) {
        this.DISTCODE = DISTCODE;
    }

    public String getDivisionId() {
        return DivisionId;
    }

    public void setDivisionId(String DivisionId) {
        this.DivisionId = DivisionId;
    }

    public String getDivisionName() {
        return DivisionName;
    }

    public void setDivisionName(String DivisionName) {
        this.DivisionName = DivisionName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns only districtName, which is what a spinner of these objects shows.
     */
    @Override
    public String toString() {
        return getDistrictName();
    }
}
