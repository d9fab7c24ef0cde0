/*
 * Records one facility visit as strings: CenterTypName and Center_Lab_Name, DISTNAME, the
 * DRFirstName, DRMidName and DRLastName parts, MobileNo, Remark, PhotoPath, CreatedOn, Latitude
 * and Logitude. Accessors store and return values unchanged, and toString prints all twelve fields
 * for logging.
 */
package com.erp.hllconnect.model;

public class FacilityVisitListPojo
{
    public String getCenterTypName() {
        return CenterTypName;
    }

    public void setCenterTypName(String centerTypName) {
        CenterTypName = centerTypName;
    }

    public String getDRLastName() {
        return DRLastName;
    }

    public void setDRLastName(String DRLastName) {
        this.DRLastName = DRLastName;
    }

    public String getDRMidName() {
        return DRMidName;
    }

    public void setDRMidName(String DRMidName) {
        this.DRMidName = DRMidName;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
    }

    /**
     * Coordinates are text, so no range check applies and they must be parsed before any numeric
     * use.
     */
    public String getLogitude() {
        return Logitude;
    }

    public void setLogitude(String logitude) {
        Logitude = logitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getDRFirstName() {
        return DRFirstName;
    }

    /**
     * Name parts are separate fields with no combined accessor, so callers join the first, middle
     * and last parts themselves.
     */
    public void setDRFirstName(String DRFirstName) {
        this.DRFirstName = DRFirstName;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCenter_Lab_Name() {
        return Center_Lab_Name;
    }

    public void setCenter_Lab_Name(String center_Lab_Name) {
        Center_Lab_Name = center_Lab_Name;
    }

    /**
     * Holds only a path string; nothing here checks that a file exists there.
     */
    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    /**
     * Builds one bracketed string in field-declaration order; null fields print as the word null.
     */
    @Override
    public String toString() {
        return "ClassPojo [CenterTypName = "+CenterTypName+", DRLastName = "+DRLastName+", DRMidName = "+DRMidName+", CreatedOn = "+CreatedOn+", DISTNAME = "+DISTNAME+", Logitude = "+Logitude+", Latitude = "+Latitude+", DRFirstName = "+DRFirstName+", Remark = "+Remark+", Center_Lab_Name = "+Center_Lab_Name+", PhotoPath = "+PhotoPath+", MobileNo = "+MobileNo+"]";
    }

    /**
     * Fields come after the accessors that use them; Java allows this, so moving them changes
     * nothing.
     */
    private String CenterTypName;
    private String DRLastName;
    private String DRMidName;
    private String CreatedOn;
    private String DISTNAME;
    private String Logitude;
    private String Latitude;
    private String DRFirstName;
    private String Remark;
    private String Center_Lab_Name;
    private String PhotoPath;
    private String MobileNo;

}
