/*
 * Carries the four values of one patient submission: barcode, visit code, report type and user id.
 * Each is a String passed through unchanged by its getter and setter with no checks, so any of
 * them may be null until set.
 */
package com.erp.hllconnect.model;

public class NormalPatientSubmitPojo {
    private String Barcode;

    private String VisitCode;

    private String ReportType;

    private String UserID;

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public String getVisitCode() {
        return VisitCode;
    }

    public void setVisitCode(String visitCode) {
        VisitCode = visitCode;
    }

    public String getReportType() {
        return ReportType;
    }

    public void setReportType(String reportType) {
        ReportType = reportType;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

}
