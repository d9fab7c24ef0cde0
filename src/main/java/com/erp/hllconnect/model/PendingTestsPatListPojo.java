/*
 * Describes one pending test for one patient visit: the visit code, patient name and type,
 * service, sample and pending status, processing and reporting dates, a special-service flag, a
 * serial number and the test type. All thirteen values are strings with plain getters and setters,
 * so dates and flags keep whatever text they were set with. PendingStatus, SRNO and TestType are
 * declared after the accessors that use them. Java allows this because fields are visible
 * throughout the class.
 */
package com.erp.hllconnect.model;

public class PendingTestsPatListPojo {
    /**
     * IsSpecialService is a string, not a boolean, so any check on it must compare text rather
     * than test true or false.
     */
    private String IsSpecialService;

    private String ReportingDate;

    private String ProcessingDate;

    private String PatientType;

    private String PatientTypeCode;

    private String SampleStatus;

    private String ServiceName;

    private String FullName;

    private String ServiceCode;

    /**
     * VisitCode and SRNO are identifiers held as text. Leading zeros or other formatting survive
     * exactly as set.
     */
    private String VisitCode;

    public String getProcessingDate() {
        return ProcessingDate;
    }

    public void setProcessingDate(String processingDate) {
        ProcessingDate = processingDate;
    }

    public String getPatientType() {
        return PatientType;
    }

    public void setPatientType(String patientType) {
        PatientType = patientType;
    }

    public String getPendingStatus() {
        return PendingStatus;
    }

    public void setPendingStatus(String pendingStatus) {
        PendingStatus = pendingStatus;
    }

    private String PendingStatus;

    public String getPatientTypeCode() {
        return PatientTypeCode;
    }

    public void setPatientTypeCode(String patientTypeCode) {
        PatientTypeCode = patientTypeCode;
    }

    public String getSampleStatus() {
        return SampleStatus;
    }

    public void setSampleStatus(String sampleStatus) {
        SampleStatus = sampleStatus;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String serviceCode) {
        ServiceCode = serviceCode;
    }

    public String getReportingDate() {
        return ReportingDate;
    }

    public void setReportingDate(String reportingDate) {
        ReportingDate = reportingDate;
    }

    public String getIsSpecialService ()
    {
        return IsSpecialService;
    }

    public void setIsSpecialService (String IsSpecialService)
    {
        this.IsSpecialService = IsSpecialService;
    }

    public String getSRNO ()
    {
        return SRNO;
    }

    public void setSRNO (String SRNO)
    {
        this.SRNO = SRNO;
    }

    public String getVisitCode ()
    {
        return VisitCode;
    }

    public void setVisitCode (String VisitCode)
    {
        this.VisitCode = VisitCode;
    }

    public String getTestType ()
    {
        return TestType;
    }

    public void setTestType (String TestType)
    {
        this.TestType = TestType;
    }

    private String SRNO;

    private String TestType;

    @Override
    public String toString() {
        // Prints all thirteen fields under the label ClassPojo, in an order that differs from
        // their declarations, starting with ProcessingDate; an unset field prints as null.
        return "ClassPojo [ProcessingDate = "+ProcessingDate+", PatientType = "+PatientType+", PendingStatus = "+PendingStatus+", PatientTypeCode = "+PatientTypeCode+", SampleStatus = "+SampleStatus+", ServiceName = "+ServiceName+", FullName = "+FullName+", ServiceCode = "+ServiceCode+", ReportingDate = "+ReportingDate+", IsSpecialService = "+IsSpecialService+", SRNO = "+SRNO+", VisitCode = "+VisitCode+", TestType = "+TestType+"]";
    }

}
