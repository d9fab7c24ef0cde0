/*
 * Holds ten string fields for one report record, each with a getter and setter, and a toString
 * that lists all ten. Nothing here parses the dates or the serial number.
 */
package com.erp.hllconnect.model;

public class PatientReportRecordListPojo {
    /**
     * SrNo is text, so sorting records by it as strings puts "10" before "9"; it must be parsed to
     * sort numerically.
     */
    private String SrNo;
    /**
     * processing_date and VisitDate are independent strings with no format check, and nothing
     * keeps one after the other.
     */
    private String processing_date;
    private String MobileNumber;
    private String VISITCODE;
    private String NEWFILEFORMAT;
    private String VisitDate;
    private String PatientName;
    private String TRFBarcode;
    private String FacilityCode;
    private String LABCODE;

    public String getSrNo() {
        return SrNo;
    }

    public void setSrNo(String srNo) {
        SrNo = srNo;
    }

    public String getProcessing_date() {
        return processing_date;
    }

    public void setProcessing_date(String processing_date) {
        this.processing_date = processing_date;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getVISITCODE() {
        return VISITCODE;
    }

    /**
     * Setters whose parameter matches an upper-case field name use this. to reach the field. The
     * others assign by field name directly because their parameter differs in case.
     */
    public void setVISITCODE(String VISITCODE) {
        this.VISITCODE = VISITCODE;
    }

    public String getNEWFILEFORMAT() {
        return NEWFILEFORMAT;
    }

    public void setNEWFILEFORMAT(String NEWFILEFORMAT) {
        this.NEWFILEFORMAT = NEWFILEFORMAT;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getTRFBarcode() {
        return TRFBarcode;
    }

    public void setTRFBarcode(String TRFBarcode) {
        this.TRFBarcode = TRFBarcode;
    }

    public String getFacilityCode() {
        return FacilityCode;
    }

    public void setFacilityCode(String facilityCode) {
        FacilityCode = facilityCode;
    }

    public String getLABCODE() {
        return LABCODE;
    }

    public void setLABCODE(String LABCODE) {
        this.LABCODE = LABCODE;
    }

    @Override
    public String toString() {
        return "ClassPojo [SrNo = " + SrNo + ", processing_date = " + processing_date + ", MobileNumber = " + MobileNumber + ", VISITCODE = " + VISITCODE + ", NEWFILEFORMAT = " + NEWFILEFORMAT + ", VisitDate = " + VisitDate + ", PatientName = " + PatientName + ", TRFBarcode = " + TRFBarcode + ", FacilityCode = " + FacilityCode + ", LABCODE = " + LABCODE + "]";
    }
}
