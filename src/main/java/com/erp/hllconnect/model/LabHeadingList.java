/*
 * Holds one test row under a heading: heading id, text and code; test id, name, code and rate; and
 * three extra values, DH, PHC and RH. Those three getters turn a null value into "0", while every
 * other getter returns null when its field is unset.
 */
package com.erp.hllconnect.model;

public class LabHeadingList {
    private String headingId;
    private String heading;
    private String headingCode;
    private String testId;
    private String testName;
    private String testRate;
    /**
     * testCode, DH, PHC and RH share one declaration, but only DH, PHC and RH get a fallback in
     * their getters.
     */
    private String testCode, DH,PHC,RH;

    public String getHeadingId() {
        return headingId;
    }

    public void setHeadingId(String headingId) {
        this.headingId = headingId;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHeadingCode() {
        return headingCode;
    }

    public void setHeadingCode(String headingCode) {
        this.headingCode = headingCode;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestRate() {
        return testRate;
    }

    public void setTestRate(String testRate) {
        this.testRate = testRate;
    }

    public String getTestCode() {
        return testCode;
    }

    public void setTestCode(String testCode) {
        this.testCode = testCode;
    }
    /**
     * Returns DH as stored, or "0" when it is null. An empty string is not null, so "" is returned
     * as "" rather than "0"; PHC and RH follow the same rule.
     */
    public String getDH() {
        if (DH != null)
            return DH;
        return "0";
    }

    public void setDH(String DH) {
        this.DH = DH;
    }

    public String getPHC() {
        if (PHC != null)
            return PHC;
        return "0";
    }

    public void setPHC(String PHC) {
        this.PHC = PHC;
    }

    public String getRH() {
        if (RH != null)
            return RH;
        return "0";
    }

    public void setRH(String RH) {
        this.RH = RH;
    }


}
