/*
 * Describes one camp for a calendar view: its id, status, lab code and name, three
 * approval-awaiting flags, and start and end dates split into separate day, month and year
 * strings. It holds the same ten properties as CampDatesPojo plus the three flags, and the two
 * classes share no supertype. Each setter stores its argument unchanged and each getter returns
 * it, so fields start null and nothing is validated.
 */
package com.erp.hllconnect.model;

public class CampCalModel {
    private String CampStatus;

    private String EndMonth;
    private String LabName;

    public String getLabCode() {
        return LabCode;
    }

    public void setLabCode(String labCode) {
        LabCode = labCode;
    }

    private String LabCode;
    /**
     * The approval flags are Strings rather than booleans, so a caller must compare the exact text
     * it expects. Boolean.parseBoolean would treat anything other than "true", in any letter case,
     * as false.
     */
    public String getIsGovApprovalAwaiting() {
        return IsGovApprovalAwaiting;
    }

    public void setIsGovApprovalAwaiting(String isGovApprovalAwaiting) {
        IsGovApprovalAwaiting = isGovApprovalAwaiting;
    }

    public String getIsInternalApprovalAwaiting() {
        return IsInternalApprovalAwaiting;
    }

    public void setIsInternalApprovalAwaiting(String isInternalApprovalAwaiting) {
        IsInternalApprovalAwaiting = isInternalApprovalAwaiting;
    }

    public String getIsDCApprovalAwaiting() {
        return IsDCApprovalAwaiting;
    }

    public void setIsDCApprovalAwaiting(String isDCApprovalAwaiting) {
        IsDCApprovalAwaiting = isDCApprovalAwaiting;
    }

    private String IsGovApprovalAwaiting;
    private String IsInternalApprovalAwaiting;
    private String IsDCApprovalAwaiting;



    private String CampId;

    public String getCampStatus() {
        return CampStatus;
    }

    public void setCampStatus(String campStatus) {
        CampStatus = campStatus;
    }



    public String getEndMonth() {
        return EndMonth;
    }

    public void setEndMonth(String endMonth) {
        EndMonth = endMonth;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String labName) {
        LabName = labName;
    }



    public String getCampId() {
        return CampId;
    }

    public void setCampId(String campId) {
        CampId = campId;
    }

    public String getStartMonth() {
        return StartMonth;
    }

    public void setStartMonth(String startMonth) {
        StartMonth = startMonth;
    }

    public String getStartYear() {
        return StartYear;
    }

    public void setStartYear(String startYear) {
        StartYear = startYear;
    }

    public String getEndYear() {
        return EndYear;
    }

    public void setEndYear(String endYear) {
        EndYear = endYear;
    }

    public String getEndDay() {
        return EndDay;
    }

    public void setEndDay(String endDay) {
        EndDay = endDay;
    }

    public String getStartDay() {
        return StartDay;
    }

    public void setStartDay(String startDay) {
        StartDay = startDay;
    }

    /**
     * Day, month and year are independent strings, so EndDay "31" with EndMonth "2" is accepted as
     * is. Building a real date needs all three parts and a parse that can reject them.
     */
    private String StartMonth;
    private String StartYear;
    private String EndDay;
    private String EndYear;
    private String StartDay;
}
