/*
 * Holds one row of today's attendance summary for a centre or lab, placed by district and taluka
 * code and name. The location fields and the counts are all Strings and null until set, and
 * nothing here checks that the counts add up.
 */
package com.erp.hllconnect.model;

public class TodayAttendanceReport_List {

    /**
     * The location columns come as code and name pairs, and setting a code never fills in the
     * matching name.
     */
    private String DISTLGDCODE;
    private String DISTNAME;
    private String TALLGDCODE;
    private String TALNAME;
    private String CenterID;
    private String Center_Lab_Name;

    /**
     * The counts are text, so a caller that totals rows must parse each one, and an unset count is
     * null rather than zero.
     */
    private String OnBoardUsersCount;
    private String TotalAttendance;
    private String WebAttendance;
    private String MobileAttendance;
    private String NotMarked;

    public String getNotMarked() {
        return NotMarked;
    }

    public void setNotMarked(String notMarked) {
        NotMarked = notMarked;
    }

    public String getMobileAttendance() {
        return MobileAttendance;
    }

    public void setMobileAttendance(String mobileAttendance) {
        MobileAttendance = mobileAttendance;
    }

    public String getWebAttendance() {
        return WebAttendance;
    }

    public void setWebAttendance(String webAttendance) {
        WebAttendance = webAttendance;
    }

    public String getOnBoardUsersCount() {
        return OnBoardUsersCount;
    }

    public void setOnBoardUsersCount(String onBoardUsersCount) {
        OnBoardUsersCount = onBoardUsersCount;
    }

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
    }

    public String getTotalAttendance() {
        return TotalAttendance;
    }

    public void setTotalAttendance(String totalAttendance) {
        TotalAttendance = totalAttendance;
    }

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getTALLGDCODE() {
        return TALLGDCODE;
    }

    public void setTALLGDCODE(String TALLGDCODE) {
        this.TALLGDCODE = TALLGDCODE;
    }

    public String getTALNAME() {
        return TALNAME;
    }

    public void setTALNAME(String TALNAME) {
        this.TALNAME = TALNAME;
    }

    public String getCenterID() {
        return CenterID;
    }

    public void setCenterID(String CenterID) {
        this.CenterID = CenterID;
    }

    public String getCenter_Lab_Name() {
        return Center_Lab_Name;
    }

    public void setCenter_Lab_Name(String Center_Lab_Name) {
        this.Center_Lab_Name = Center_Lab_Name;
    }
}
