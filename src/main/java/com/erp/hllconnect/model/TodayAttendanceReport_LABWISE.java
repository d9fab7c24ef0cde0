/*
 * Holds one row of a lab-wise report of today's attendance. It combines a user's identity and
 * designation with a facility, a lab, a district and a set of attendance counts. Every field is a
 * String and is null until set. No method checks a value or derives one value from another, so the
 * counts arrive as text and are never recomputed here.
 */
package com.erp.hllconnect.model;

public class TodayAttendanceReport_LABWISE {

    /**
     * These fields describe one person: id, name, mobile number and designation id, name and short
     * code. Flag sits with them, and this class does not interpret its values.
     */
    private String USERID;
    private String fullname;
    private String MOBNO;
    private String DesgId;
    private String DesgName;
    private String FacilityName;
    private String FacilityCode;
    private String DesgShortCode;
    private String Flag;

    /**
     * The attendance counts are held as text. TotalAttendance is not computed from WebAttendance
     * and MobileAttendance, and NotMarked is not derived from OnBoardUsersCount, so each count
     * must be set on its own.
     */
    private String OnBoardUsersCount;
    private String TotalAttendance;
    private String WebAttendance;
    private String MobileAttendance;
    private String NotMarked;
    /**
     * Unlike the fields around it, this one starts with a lowercase letter, so its accessors are
     * getLabcode and setLabcode rather than getLabCode.
     */
    private String labcode;
    private String LabName;
    private String DistrictCode;

    public String getDistrictCode() {
        return DistrictCode;
    }

    public void setDistrictCode(String districtCode) {
        DistrictCode = districtCode;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String labName) {
        LabName = labName;
    }

    public String getLabcode() {
        return labcode;
    }

    public void setLabcode(String labcode) {
        this.labcode = labcode;
    }

    public String getOnBoardUsersCount() {
        return OnBoardUsersCount;
    }

    public void setOnBoardUsersCount(String onBoardUsersCount) {
        OnBoardUsersCount = onBoardUsersCount;
    }

    public String getTotalAttendance() {
        return TotalAttendance;
    }

    public void setTotalAttendance(String totalAttendance) {
        TotalAttendance = totalAttendance;
    }

    public String getWebAttendance() {
        return WebAttendance;
    }

    public void setWebAttendance(String webAttendance) {
        WebAttendance = webAttendance;
    }

    public String getMobileAttendance() {
        return MobileAttendance;
    }

    public void setMobileAttendance(String mobileAttendance) {
        MobileAttendance = mobileAttendance;
    }

    public String getNotMarked() {
        return NotMarked;
    }

    public void setNotMarked(String notMarked) {
        NotMarked = notMarked;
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

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getMOBNO() {
        return MOBNO;
    }

    public void setMOBNO(String MOBNO) {
        this.MOBNO = MOBNO;
    }

    public String getDesgId() {
        return DesgId;
    }

    public void setDesgId(String DesgId) {
        this.DesgId = DesgId;
    }

    public String getDesgName() {
        return DesgName;
    }

    public void setDesgName(String DesgName) {
        this.DesgName = DesgName;
    }

    public String getDesgShortCode() {
        return DesgShortCode;
    }

    public void setDesgShortCode(String DesgShortCode) {
        this.DesgShortCode = DesgShortCode;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }
}
