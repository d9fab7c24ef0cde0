/*
 * Carries one row of pending-test data as strings: the service, the registration and processing
 * labs with their codes, the district name, the test type and a test count. Each accessor reads or
 * writes its field directly with no conversion, so TestCount stays text and any field stays null
 * until set.
 */
package com.erp.hllconnect.model;

public class PendingTestsListPojo {
    private String ServiceName;

    private String RegistrationLabName;

    /**
     * The field and its accessors are spelled RegstrationLabCode, unlike RegistrationLabName, so
     * both must be named exactly as written.
     */
    private String RegstrationLabCode;

    private String DISTNAME;

    private String ServiceCode;

    private String ProcessLabName;

    private String TestType;

    private String LabName;

    /**
     * Held as a string, so a numeric sort or sum needs Integer.parseInt, which throws
     * NumberFormatException on null, empty or non-digit text.
     */
    private String TestCount;

    private String ProcessLabCode;

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getRegistrationLabName() {
        return RegistrationLabName;
    }

    public void setRegistrationLabName(String registrationLabName) {
        RegistrationLabName = registrationLabName;
    }

    public String getRegstrationLabCode() {
        return RegstrationLabCode;
    }

    public void setRegstrationLabCode(String regstrationLabCode) {
        RegstrationLabCode = regstrationLabCode;
    }

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String serviceCode) {
        ServiceCode = serviceCode;
    }

    public String getProcessLabName () {
        return ProcessLabName;
    }

    public void setProcessLabName (String ProcessLabName) {
        this.ProcessLabName = ProcessLabName;
    }

    public String getTestType () {
        return TestType;
    }

    public void setTestType (String TestType) {
        this.TestType = TestType;
    }

    public String getLabName () {
        return LabName;
    }

    public void setLabName (String LabName) {
        this.LabName = LabName;
    }

    public String getTestCount () {
        return TestCount;
    }

    public void setTestCount (String TestCount) {
        this.TestCount = TestCount;
    }

    public String getProcessLabCode () {
        return ProcessLabCode;
    }

    public void setProcessLabCode (String ProcessLabCode) {
        this.ProcessLabCode = ProcessLabCode;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order under the label ClassPojo, printing null for
        // any unset field.
        return "ClassPojo [ServiceName = "+ServiceName+", RegistrationLabName = "+RegistrationLabName+", RegstrationLabCode = "+RegstrationLabCode+", DISTNAME = "+DISTNAME+", ServiceCode = "+ServiceCode+", ProcessLabName = "+ProcessLabName+", TestType = "+TestType+", LabName = "+LabName+", TestCount = "+TestCount+", ProcessLabCode = "+ProcessLabCode+"]";
    }
}
