/*
 * Holds one lab's row of figures for a date range: lab code and name, FROMDATE and TODATE, and
 * three pairs of counts. Test_Count goes with Actual_Test_Count, Total_Patient_Count with
 * Actual_Patients, and Total_Pending_Count with Actual_Pending. All values are Strings with plain
 * accessors, and nothing here computes a difference between them.
 */
package com.erp.hllconnect.model;

public class LocalvsServerPojo {
    /**
     * The date bounds are text, and this class does not check that FROMDATE comes before TODATE.
     */
    private String FROMDATE;

    /**
     * The counts are text. To compare a pair, parse both: a Total_Pending_Count of "12" against an
     * Actual_Pending of "9" is a difference of 3.
     */
    private String Actual_Pending;

    private String Actual_Test_Count;

    private String LabCode;

    private String Actual_Patients;

    private String Total_Pending_Count;

    private String Total_Patient_Count;

    private String LabName;

    private String Test_Count;

    private String TODATE;

    public String getFROMDATE() {
        return FROMDATE;
    }

    public void setFROMDATE(String FROMDATE) {
        this.FROMDATE = FROMDATE;
    }

    public String getActual_Pending() {
        return Actual_Pending;
    }

    public void setActual_Pending(String Actual_Pending) {
        this.Actual_Pending = Actual_Pending;
    }

    public String getActual_Test_Count() {
        return Actual_Test_Count;
    }

    public void setActual_Test_Count(String Actual_Test_Count) {
        this.Actual_Test_Count = Actual_Test_Count;
    }

    public String getLabCode() {
        return LabCode;
    }

    public void setLabCode(String LabCode) {
        this.LabCode = LabCode;
    }

    public String getActual_Patients() {
        return Actual_Patients;
    }

    public void setActual_Patients(String Actual_Patients) {
        this.Actual_Patients = Actual_Patients;
    }

    public String getTotal_Pending_Count() {
        return Total_Pending_Count;
    }

    public void setTotal_Pending_Count(String Total_Pending_Count) {
        this.Total_Pending_Count = Total_Pending_Count;
    }

    public String getTotal_Patient_Count() {
        return Total_Patient_Count;
    }

    public void setTotal_Patient_Count(String Total_Patient_Count) {
        this.Total_Patient_Count = Total_Patient_Count;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String LabName) {
        this.LabName = LabName;
    }

    public String getTest_Count() {
        return Test_Count;
    }

    public void setTest_Count(String Test_Count) {
        this.Test_Count = Test_Count;
    }

    public String getTODATE() {
        return TODATE;
    }

    public void setTODATE(String TODATE) {
        this.TODATE = TODATE;
    }

}
