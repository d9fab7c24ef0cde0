/*
 * Holds one entry of a camp list: camp and request ids, status, lab name, and start and end dates,
 * each date kept as one whole string unlike the split day, month and year fields of CampDatesPojo.
 * Fields start null and setters store values unchanged.
 */
package com.erp.hllconnect.model;

public class CampDetailsListPojo {
    private String CampStatus;

    public String getCampRequestId() {
        return CampRequestId;
    }

    public void setCampRequestId(String campRequestId) {
        CampRequestId = campRequestId;
    }

    private String CampRequestId;

    public String getCampStatus() {
        return CampStatus;
    }

    public void setCampStatus(String campStatus) {
        CampStatus = campStatus;
    }



    /**
     * The end date is never compared with CampStartDate here, and its text format is whatever the
     * setter receives.
     */
    private String CampEndDate;

    public String getCampEndDate() {
        return CampEndDate;
    }

    public void setCampEndDate(String campEndDate) {
        CampEndDate = campEndDate;
    }

    public String getCampId() {
        return CampId;
    }

    public void setCampId(String campId) {
        CampId = campId;
    }

    public String getCampStartDate() {
        return CampStartDate;
    }

    public void setCampStartDate(String campStartDate) {
        CampStartDate = campStartDate;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String labName) {
        LabName = labName;
    }

    private String CampId;
    private String CampStartDate;
    private String LabName;
}
