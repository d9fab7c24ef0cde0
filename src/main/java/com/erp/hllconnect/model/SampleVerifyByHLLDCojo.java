/*
 * A flat record of one verification row: date, count, center id, facility name and code, and
 * remark text with remark ids from three sources named PhlebO, LBM and DC. Every accessor reads or
 * writes its field directly with no default, so any unset value comes back as null. It contains
 * all of SampleVerifyByLBMPojo's fields and adds the LBM and DC remark pairs.
 */
package com.erp.hllconnect.model;

public class SampleVerifyByHLLDCojo {
    /**
     * Date and count are kept as strings; no parsing or format check happens here.
     */
    private String Date;
    private String Count;
    private String CenterID;
    private String FacilityName;
    private String FacilityCode;
    /**
     * Each remark text pairs with an id field: RemarByPhlebO with RemarIdPhlebO, RemarkByLBM with
     * RemarkByLBMID, and RemarkByDC with RemarkByDCID. The setters are independent, so nothing
     * keeps a pair in step.
     */
    private String RemarByPhlebO;
    private String RemarkByLBM;
    private String RemarkByLBMID;
    private String RemarkByDC;
    private String RemarkByDCID;
    private String RemarIdPhlebO;

    public String getRemarIdPhlebO() {
        return RemarIdPhlebO;
    }

    public void setRemarIdPhlebO(String remarIdPhlebO) {
        RemarIdPhlebO = remarIdPhlebO;
    }

    public String getRemarkByDC() {
        return RemarkByDC;
    }

    public void setRemarkByDC(String remarkByDC) {
        RemarkByDC = remarkByDC;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getCenterID() {
        return CenterID;
    }

    public void setCenterID(String centerID) {
        CenterID = centerID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getRemarkByLBMID() {
        return RemarkByLBMID;
    }

    public void setRemarkByLBMID(String remarkByLBMID) {
        RemarkByLBMID = remarkByLBMID;
    }

    public String getRemarkByDCID() {
        return RemarkByDCID;
    }

    public void setRemarkByDCID(String remarkByDCID) {
        RemarkByDCID = remarkByDCID;
    }

    public String getRemarkByLBM() {
        return RemarkByLBM;
    }

    public void setRemarkByLBM(String remarkByLBM) {
        RemarkByLBM = remarkByLBM;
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
}
