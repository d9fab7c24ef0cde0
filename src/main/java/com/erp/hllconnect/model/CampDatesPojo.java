/*
 * Holds a camp's id, status, lab code and name, and its start and end dates split into separate
 * day, month and year strings. Every property is a plain getter/setter pair around a private field
 * that starts null. Nothing parses the date parts or checks that the end falls after the start.
 */
package com.erp.hllconnect.model;

public class CampDatesPojo {
    /**
     * Field declarations are scattered between the accessors, but each of the ten fields has
     * exactly one getter and one setter.
     */
    private String CampStatus;
    private String StartYear;
    private String StartDay;

    public String getStartDay() {
        return StartDay;
    }

    public void setStartDay(String startDay) {
        StartDay = startDay;
    }

    public String getCampStatus() {
        return CampStatus;
    }

    public void setCampStatus(String campStatus) {
        CampStatus = campStatus;
    }

    public String getStartYear() {
        return StartYear;
    }

    public void setStartYear(String startYear) {
        StartYear = startYear;
    }

    public String getEndDay() {
        return EndDay;
    }

    public void setEndDay(String endDay) {
        EndDay = endDay;
    }

    public String getEndMonth() {
        return EndMonth;
    }

    public void setEndMonth(String endMonth) {
        EndMonth = endMonth;
    }

    public String getStartMonth() {
        return StartMonth;
    }

    public void setStartMonth(String startMonth) {
        StartMonth = startMonth;
    }

    public String getEndYear() {
        return EndYear;
    }

    public void setEndYear(String endYear) {
        EndYear = endYear;
    }

    /**
     * Months are kept as text, so whether "2", "02" or a month name arrives depends on the caller
     * that sets it.
     */
    private String EndDay;
    private String EndMonth;
    private String StartMonth;

    public String getCampId() {
        return CampId;
    }

    public void setCampId(String campId) {
        CampId = campId;
    }

    public String getLabCode() {
        return LabCode;
    }

    public void setLabCode(String labCode) {
        LabCode = labCode;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String labName) {
        LabName = labName;
    }

    private String CampId;
    private String EndYear;
    private String LabCode;
    private String LabName;
}
