/*
 * Holds one billing entry as nine strings: BillingID, Process and ProcessID, a date and time, an
 * active flag, and three amounts named Claim_Normal, Bill_Normal and Penalty_Normal. No value is
 * parsed or checked, so dates, times and amounts stay in whatever text form they were given.
 */
package com.erp.hllconnect.model;

public class BillDetailsModel {

    private String Claim_Normal;

    private String DATE;

    private String BillingID;

    /**
     * Isactive is text, not a boolean, so callers compare strings; nothing here maps it to true or
     * false.
     */
    private String Isactive;

    private String Bill_Normal;

    private String Process;

    private String Penalty_Normal;

    private String TIME;

    private String ProcessID;

    public String getClaim_Normal() {
        return Claim_Normal;
    }

    public void setClaim_Normal(String Claim_Normal) {
        this.Claim_Normal = Claim_Normal;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getBillingID() {
        return BillingID;
    }

    public void setBillingID(String BillingID) {
        this.BillingID = BillingID;
    }

    public String getIsactive() {
        return Isactive;
    }

    public void setIsactive(String Isactive) {
        this.Isactive = Isactive;
    }

    public String getBill_Normal() {
        return Bill_Normal;
    }

    public void setBill_Normal(String Bill_Normal) {
        this.Bill_Normal = Bill_Normal;
    }

    public String getPenalty_Normal() {
        return Penalty_Normal;
    }

    public void setPenalty_Normal(String Penalty_Normal) {
        this.Penalty_Normal = Penalty_Normal;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public String getProcess() {
        return Process;
    }

    public void setProcess(String Process) {
        this.Process = Process;
    }

    public String getProcessID() {
        return ProcessID;
    }

    public void setProcessID(String ProcessID) {
        this.ProcessID = ProcessID;
    }

    /**
     * Lists fields in getter order, which puts Penalty_Normal, TIME and Process in a different
     * order from their declarations. equals and hashCode are not overridden, so two beans with the
     * same values are still unequal.
     */
    @Override
    public String toString() {
        return "ClassPojo [Claim_Normal = " + Claim_Normal + ", DATE = " + DATE + ", BillingID = " + BillingID + ", Isactive = " + Isactive + ", Bill_Normal = " + Bill_Normal + ", Penalty_Normal = " + Penalty_Normal + ", TIME = " + TIME + ", Process = " + Process + ", ProcessID = " + ProcessID + "]";
    }
}
