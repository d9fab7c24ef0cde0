/*
 * Carries one facility record as seventeen public String fields. They cover the facility's
 * identity and type, the DRFirstName, DRMidName and DRLastName name parts, a mobile number, a
 * photo path, a remark, coordinates, the user id, is_sent, is_mobile and a timestamp. The only
 * constructor takes all seventeen values, so an instance cannot be created empty, and every field
 * is assigned at construction, possibly to null. Because the fields are public, the getters and
 * setters sit beside direct field access, and neither adds any checks.
 */
package com.erp.hllconnect.model;

public class CheckFacilityListPojo {
    public String ID;
    public String CenterID;
    public String FacilityName;
    public String FacilityTypeId;

    public String FacilityType;
    public String DRFirstName;
    public String DRMidName;
    public String DRLastName;
    public String MobileNo;
    public String PhotoPath;
    public String Remark;
    /**
     * Coordinates are kept as text, so no range check applies. A value such as 91.5 or an empty
     * string is stored as given, and callers must parse it before using it as a number.
     */
    public String Latitude;
    public String Logitude;
    public String USERID;
    /**
     * is_sent and is_mobile are Strings rather than booleans, so their allowed values are whatever
     * the code that writes them uses. This class neither compares nor restricts them.
     */
    public String is_sent;
    public String is_mobile;
    public String DateTime;

    /**
     * Parameters follow the field order from ID to DateTime. All seventeen are String, so two
     * swapped arguments, such as latitude and logitude, compile and simply store the wrong values.
     */
    public CheckFacilityListPojo(String ID, String centerID, String facilityName, String facilityTypeId, String facilityType, String DRFirstName, String DRMidName, String DRLastName, String mobileNo, String photoPath, String remark, String latitude, String logitude, String USERID, String is_sent, String is_mobile, String dateTime) {
        this.ID = ID;
        CenterID = centerID;
        FacilityName = facilityName;
        FacilityTypeId = facilityTypeId;
        FacilityType = facilityType;
        this.DRFirstName = DRFirstName;
        this.DRMidName = DRMidName;
        this.DRLastName = DRLastName;
        MobileNo = mobileNo;
        PhotoPath = photoPath;
        Remark = remark;
        Latitude = latitude;
        Logitude = logitude;
        this.USERID = USERID;
        this.is_sent = is_sent;
        this.is_mobile = is_mobile;
        DateTime = dateTime;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCenterID() {
        return CenterID;
    }

    public void setCenterID(String centerID) {
        CenterID = centerID;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getFacilityTypeId() {
        return FacilityTypeId;
    }

    public void setFacilityTypeId(String facilityTypeId) {
        FacilityTypeId = facilityTypeId;
    }

    public String getFacilityType() {
        return FacilityType;
    }

    public void setFacilityType(String facilityType) {
        FacilityType = facilityType;
    }

    public String getDRFirstName() {
        return DRFirstName;
    }

    public void setDRFirstName(String DRFirstName) {
        this.DRFirstName = DRFirstName;
    }

    public String getDRMidName() {
        return DRMidName;
    }

    public void setDRMidName(String DRMidName) {
        this.DRMidName = DRMidName;
    }

    public String getDRLastName() {
        return DRLastName;
    }

    public void setDRLastName(String DRLastName) {
        this.DRLastName = DRLastName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    /**
     * The accessor names follow the field spelling Logitude, so the JavaBeans property is
     * logitude, not longitude.
     */
    public String getLogitude() {
        return Logitude;
    }

    public void setLogitude(String logitude) {
        Logitude = logitude;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(String is_sent) {
        this.is_sent = is_sent;
    }

    public String getIs_mobile() {
        return is_mobile;
    }

    public void setIs_mobile(String is_mobile) {
        this.is_mobile = is_mobile;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }
}
