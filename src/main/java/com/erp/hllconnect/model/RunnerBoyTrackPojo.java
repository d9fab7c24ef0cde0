/*
 * A serializable record of one tracked visit: facility code and name, latitude and longitude, date
 * and time, user and work ids, a file name, a sample count and a submitted/accepted flag, all kept
 * as strings. Only getIsSubmittedAccepted adds logic, mapping a missing value to "0". toString
 * returns just the facility code, so any place that prints these objects shows that code alone.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;

/**
 * Every field is a String, so the whole object can be written by Java serialization without extra
 * handling.
 */
public class RunnerBoyTrackPojo implements Serializable {


    private String FacilityCode;
    private String Facilityname;
    /**
     * Coordinates are kept as text; nothing here parses them or checks their range.
     */
    private String LATITUDE;
    private String LONGITUDE;
    private String CreatedDate;
    private String time;
    private String userid;
    private String WorkID;
    private String FileName;
    /**
     * The count is a String, so callers must parse it before doing any arithmetic.
     */
    private  String SampleCount;
    /**
     * The raw flag; read it through getIsSubmittedAccepted, which normalises missing values to
     * "0".
     */
    private  String IsSubmittedAccepted;


    public String getWorkID() {
        return WorkID;
    }

    public void setWorkID(String workID) {
        WorkID = workID;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFacilityCode() {
        return FacilityCode;
    }

    public void setFacilityCode(String facilityCode) {
        FacilityCode = facilityCode;
    }


    public String getFacilityname() {
        return Facilityname;
    }

    public void setFacilityname(String facilityname) {
        Facilityname = facilityname;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getSampleCount() {
        return SampleCount;
    }

    public void setSampleCount(String sampleCount) {
        SampleCount = sampleCount;
    }

    public String getIsSubmittedAccepted() {

        // Both a real null and the four-character text "null" count as missing. For example,
        // "null" gives "0", "1" gives "1", and "" gives "" because the empty case is not checked.
        if (IsSubmittedAccepted != null && !IsSubmittedAccepted.equals("null"))
        {
            return IsSubmittedAccepted;
        }
        else {
            return "0";
        }

    }

    public void setIsSubmittedAccepted(String IsSubmittedAccepted) {
        this.IsSubmittedAccepted = IsSubmittedAccepted;
    }

    @Override
    public String toString() {
        // Returns null when no facility code has been set, since getFacilityCode returns the field
        // as stored.
        return getFacilityCode();
    }
}
