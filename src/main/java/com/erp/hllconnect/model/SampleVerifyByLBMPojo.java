/*
 * A record of one row: count, date, facility name and code, a PhlebO remark with its id, and a
 * center id. Its accessors are plain, with no default or validation, so unset values return null.
 */
package com.erp.hllconnect.model;

public class SampleVerifyByLBMPojo {
    private String Count;
    private String Date;
    private String FacilityName;
    private String FacilityCode;
    /**
     * The PhlebO remark text and its id are set separately, and nothing here keeps them
     * consistent.
     */
    private String RemarByPhlebO;
    private String RemarIdPhlebO;
    /**
     * Unlike the other fields, CenterID is public, so it can be read or written without going
     * through the accessors.
     */
    public String CenterID;

    public String getRemarIdPhlebO() {
        return RemarIdPhlebO;
    }

    public void setRemarIdPhlebO(String remarIdPhlebO) {
        RemarIdPhlebO = remarIdPhlebO;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getRemarByPhlebO() {
        return RemarByPhlebO;
    }

    public void setRemarByPhlebO(String remarByPhlebO) {
        RemarByPhlebO = remarByPhlebO;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getFacilityCode() {
        return FacilityCode;
    }

    public void setFacilityCode(String facilityCode) {
        FacilityCode = facilityCode;
    }

    public String getCenterID() {
        return CenterID;
    }

    public void setCenterID(String centerID) {
        CenterID = centerID;
    }
}
