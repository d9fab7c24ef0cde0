/*
 * Holds one row of today's login summary for a centre or lab. It has the same district, taluka and
 * centre fields as the attendance summary, with login counts in place of attendance counts. Each
 * field is a String and is null until set.
 */
package com.erp.hllconnect.model;

public class TodayLogin_List {

    private String DISTLGDCODE;
    private String DISTNAME;
    private String TALLGDCODE;
    private String TALNAME;
    /**
     * CenterID and Center_Lab_Name are independent values, and setting one leaves the other
     * unchanged.
     */
    private String CenterID;
    private String Center_Lab_Name;

    /**
     * TotalLogin is set independently of WebLogin and MobileLogin. No method here sums them or
     * derives NotMarked from OnBoardUsersCount, so a caller that wants a total has to parse the
     * text values first.
     */
    private String OnBoardUsersCount;
    private String TotalLogin;
    private String WebLogin;
    private String MobileLogin;
    private String NotMarked;

    public String getOnBoardUsersCount() {
        return OnBoardUsersCount;
    }

    public void setOnBoardUsersCount(String onBoardUsersCount) {
        OnBoardUsersCount = onBoardUsersCount;
    }

    public String getTotalLogin() {
        return TotalLogin;
    }

    public void setTotalLogin(String totalLogin) {
        TotalLogin = totalLogin;
    }

    public String getWebLogin() {
        return WebLogin;
    }

    public void setWebLogin(String webLogin) {
        WebLogin = webLogin;
    }

    public String getMobileLogin() {
        return MobileLogin;
    }

    public void setMobileLogin(String mobileLogin) {
        MobileLogin = mobileLogin;
    }

    public String getNotMarked() {
        return NotMarked;
    }

    public void setNotMarked(String notMarked) {
        NotMarked = notMarked;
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
