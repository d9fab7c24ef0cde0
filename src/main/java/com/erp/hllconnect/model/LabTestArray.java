/*
 * Describes one selectable lab test: name, id, code, heading id, rate, entry date, a result master
 * id, two boolean applicability flags and the DH, PHC and RH strings. isChecked is an int marker
 * rather than a boolean. The class implements Serializable, so an instance can go through Java
 * serialization as a whole.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;

public class LabTestArray implements Serializable {
    private String testName;
    private String testId;
    private String headingId;
    /**
     * Both flags default to false until their setters are called.
     */
    private boolean Applicable_F;
    private boolean Applicable_M;
    private String testCode;
    /**
     * Package-private, with a default of 0. Being an int, it is read back as a number through
     * getIsChecked, and setIsChecked accepts any int value.
     */
    int isChecked = 0;
    /**
     * Three String fields declared together. testRate is text, so a rate such as "150.00" must be
     * parsed before arithmetic.
     */
    private String dateOfEntry, test_result_master_id, testRate;
    private String DH;

    public String getTestRate() {
        return testRate;
    }

    public void setTestRate(String testRate) {
        this.testRate = testRate;
    }

    /**
     * Declared among the methods, but PHC is an ordinary instance field like DH.
     */
    private String PHC;

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestCode() {
        return testCode;
    }

    public void setTestCode(String testCode) {
        this.testCode = testCode;
    }

    public String getHeadingId() {
        return headingId;
    }

    public void setHeadingId(String headingId) {
        this.headingId = headingId;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getDateOfEntry() {
        return dateOfEntry;
    }

    public void setDateOfEntry(String dateOfEntry) {
        this.dateOfEntry = dateOfEntry;
    }

    public String getTest_result_master_id() {
        return test_result_master_id;
    }

    public void setTest_result_master_id(String test_result_master_id) {
        this.test_result_master_id = test_result_master_id;
    }

    public String getDH() {
        return DH;
    }

    public void setDH(String DH) {
        this.DH = DH;
    }

    public String getPHC() {
        return PHC;
    }

    public void setPHC(String PHC) {
        this.PHC = PHC;
    }

    public String getRH() {
        return RH;
    }

    public void setRH(String RH) {
        this.RH = RH;
    }

    /**
     * Declared after its accessors; the field's position does not change how getRH and setRH work.
     */
    private String RH;

    public boolean isApplicable_F() {
        return Applicable_F;
    }

    public void setApplicable_F(boolean applicable_F) {
        Applicable_F = applicable_F;
    }

    public boolean isApplicable_M() {
        return Applicable_M;
    }

    public void setApplicable_M(boolean applicable_M) {
        Applicable_M = applicable_M;
    }


}
