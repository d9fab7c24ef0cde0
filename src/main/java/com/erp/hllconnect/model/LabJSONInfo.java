/*
 * Holds one lab record: id, name, address, pincode and employee count; district, block and
 * GPLGDCODE codes; latitude and longitude; a name split into AssFName, AssMName and AssLName with
 * AssMobile, AssPhone and AssEmail contact fields; and a version string. Every field is a
 * package-private string reached through its getter and setter, with no checks or conversions, so
 * unset fields read null.
 */
package com.erp.hllconnect.model;

public class LabJSONInfo {
    String LabId;
    String LabName;
    String LabAddress;
    String LabPincode;
    /**
     * TotalEmp is a count kept as text, so it must be parsed before any arithmetic and may hold
     * non-numeric input.
     */
    String TotalEmp;
    String DISTLGDCODE;
    String BLOCKCODE;
    String GPLGDCODE;
    /**
     * Coordinates are strings with no range check, so a latitude such as "91.0" is kept as given.
     * The longitude field is spelled Langitude, and so are its accessors, getLangitude and
     * setLangitude.
     */
    String Latitude;
    String Langitude;
    String AssFName;
    String AssMName;
    String AssLName;
    String AssMobile;
    String AssPhone;
    String AssEmail;
    /**
     * Version is a free string, and nothing here compares two records by it.
     */
    String Version;

    public String getLabId() {
        return LabId;
    }

    public void setLabId(String labId) {
        LabId = labId;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String labName) {
        LabName = labName;
    }

    public String getLabAddress() {
        return LabAddress;
    }

    public void setLabAddress(String labAddress) {
        LabAddress = labAddress;
    }

    public String getLabPincode() {
        return LabPincode;
    }

    public void setLabPincode(String labPincode) {
        LabPincode = labPincode;
    }

    public String getTotalEmp() {
        return TotalEmp;
    }

    public void setTotalEmp(String totalEmp) {
        TotalEmp = totalEmp;
    }

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getBLOCKCODE() {
        return BLOCKCODE;
    }

    public void setBLOCKCODE(String BLOCKCODE) {
        this.BLOCKCODE = BLOCKCODE;
    }

    public String getGPLGDCODE() {
        return GPLGDCODE;
    }

    public void setGPLGDCODE(String GPLGDCODE) {
        this.GPLGDCODE = GPLGDCODE;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLangitude() {
        return Langitude;
    }

    public void setLangitude(String langitude) {
        Langitude = langitude;
    }

    public String getAssFName() {
        return AssFName;
    }

    public void setAssFName(String assFName) {
        AssFName = assFName;
    }

    public String getAssMName() {
        return AssMName;
    }

    public void setAssMName(String assMName) {
        AssMName = assMName;
    }

    public String getAssLName() {
        return AssLName;
    }

    public void setAssLName(String assLName) {
        AssLName = assLName;
    }

    public String getAssMobile() {
        return AssMobile;
    }

    public void setAssMobile(String assMobile) {
        AssMobile = assMobile;
    }

    public String getAssPhone() {
        return AssPhone;
    }

    public void setAssPhone(String assPhone) {
        AssPhone = assPhone;
    }

    public String getAssEmail() {
        return AssEmail;
    }

    public void setAssEmail(String assEmail) {
        AssEmail = assEmail;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
