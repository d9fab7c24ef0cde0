/*
 * Holds one person's pre-attendance details as strings: user name and ID, lab code, facility name
 * and mobile number. Each getter and setter reads or writes its field directly with no checking.
 * There is no toString, so logging an instance shows only the default object text.
 */
package com.erp.hllconnect.model;

public class PreAttendanceModel {
    private String UserName;

    private String UserId;

    private String Labcode;

    private String FacilityName;

    private String MobileNo;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLabcode() {
        return Labcode;
    }

    public void setLabcode(String labcode) {
        Labcode = labcode;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
