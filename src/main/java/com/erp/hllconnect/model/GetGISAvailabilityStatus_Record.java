/*
 * Flat record of String fields covering user, division, district, lab and center labels, plus
 * coordinates, a status, a log date, a distance and remark strings. Most getters return their
 * field unchanged, so an unset field comes back as null. Six getters substitute a default for null
 * instead. getLat, getLng and the three remark or early-checkout getters return an empty string,
 * and getDistanceKM returns "0". Callers can use those six values without a null check, while
 * every other getter still needs one.
 */
package com.erp.hllconnect.model;

public class GetGISAvailabilityStatus_Record {
    private String USERID;
    private String loc;
    private String DIVID;
    private String DIVNAME;
    private String DISTLGDCODE;
    private String DISTNAME;
    private String LABCODE;
    private String LABNAME;
    private String CheckinID;

    /**
     * Nm is stored and returned as given, with no null substitution.
     */
    private String Nm;
    private String lat;
    private String lng;
    private String Type;
    private String Status;
    private String DESGID;
    private String LogDate;
    private String DistanceKM;
    private String Center_Lab_Name;
    private String MOBNO;

    private String OutDoorRemark;
    private String OutDoorEarlyCheckout;
    private String InDoorEarlyCheckout;


    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getDIVID() {
        return DIVID;
    }

    public void setDIVID(String DIVID) {
        this.DIVID = DIVID;
    }

    public String getDIVNAME() {
        return DIVNAME;
    }

    public void setDIVNAME(String DIVNAME) {
        this.DIVNAME = DIVNAME;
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

    public String getLABCODE() {
        return LABCODE;
    }

    public void setLABCODE(String LABCODE) {
        this.LABCODE = LABCODE;
    }

    public String getLABNAME() {
        return LABNAME;
    }

    public void setLABNAME(String LABNAME) {
        this.LABNAME = LABNAME;
    }

    public String getNm() {
        return Nm;
    }

    public void setNm(String Nm) {
        this.Nm = Nm;
    }

    /**
     * An unset or null latitude comes back as an empty string rather than null; a stored value,
     * even an empty one, is returned unchanged.
     */
    public String getLat() {
        if (lat != null) {
            return lat;
        } else {
            return "";
        }
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Same rule as getLat: null becomes an empty string, and any other value passes through.
     */
    public String getLng() {
        if (lng != null) {
            return lng;
        } else {
            return "";
        }
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDESGID() {
        return DESGID;
    }

    public void setDESGID(String DESGID) {
        this.DESGID = DESGID;
    }

    public String getLogDate() {
        return LogDate;
    }

    public void setLogDate(String logDate) {
        LogDate = logDate;
    }

    /**
     * Null becomes "0" rather than an empty string, so Double.parseDouble on the result yields 0.0
     * for an unset distance; a stored non-numeric value is still returned as is.
     */
    public String getDistanceKM() {
        if (DistanceKM != null) {
            return DistanceKM;
        } else {
            return "0";
        }
    }

    /**
     * Storing null here is allowed; getDistanceKM then reports "0".
     */
    public void setDistanceKM(String DistanceKM) {
        this.DistanceKM = DistanceKM;
    }

    public String getCenter_Lab_Name() {
        return Center_Lab_Name;
    }

    public void setCenter_Lab_Name(String Center_Lab_Name) {
        this.Center_Lab_Name = Center_Lab_Name;
    }

    public String getMOBNO() {
        return MOBNO;
    }

    public void setMOBNO(String MOBNO) {
        this.MOBNO = MOBNO;
    }


    /**
     * A plain pass-through, so unlike the coordinate and remark getters it returns null when
     * CheckinID is unset.
     */
    public String getCheckinID() {
        return CheckinID;
    }

    public void setCheckinID(String CheckinID) {
        this.CheckinID = CheckinID;
    }

    /**
     * Null becomes an empty string, so an unset remark reads the same as a blank one.
     */
    public String getOutDoorRemark() {
        if (OutDoorRemark != null) {
            return OutDoorRemark;
        } else {
            return "";
        }
    }

    public void setOutDoorRemark(String outDoorRemark) {
        OutDoorRemark = outDoorRemark;
    }

    /**
     * Same null-to-empty rule as the remark getter.
     */
    public String getOutDoorEarlyCheckout() {
        if (OutDoorEarlyCheckout != null) {
            return OutDoorEarlyCheckout;
        } else {
            return "";
        }
    }

    public void setOutDoorEarlyCheckout(String outDoorEarlyCheckout) {
        OutDoorEarlyCheckout = outDoorEarlyCheckout;
    }

    /**
     * Same null-to-empty rule; passing null to the setter is allowed and reads back as an empty
     * string.
     */
    public String getInDoorEarlyCheckout() {
        if (InDoorEarlyCheckout != null) {
            return InDoorEarlyCheckout;
        } else {
            return "";
        }
    }

    public void setInDoorEarlyCheckout(String inDoorEarlyCheckout) {
        InDoorEarlyCheckout = inDoorEarlyCheckout;
    }
}
