/*
 * Holds one lab's pending-work summary: lab code and name, a district code, pending test and
 * patient totals, and six counts split into normal and special by source. Every value is a string.
 * compareTo is the only method that reads one as a number, ordering instances by Pending_Tests so
 * a list can be sorted by pending load. hashCode is derived from the same field.
 */
package com.erp.hllconnect.model;

public class PendingTestsPojo implements Comparable<PendingTestsPojo>{
    private String Referred_Normal;

    private String Pending_Tests;

    private String LabCode;

    private String Referred_Special;

    private String Pending_Patients;

    private String LabName;

    private String Tyrocare_Special;

    private String Inhouse_Special;

    private String Inhouse_Normal;

    private String Tyrocare_Normal;

    /**
     * DISTLGDCODE is kept as text alongside the lab fields. No method here uses it for ordering or
     * hashing.
     */
    private String DISTLGDCODE;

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

    public String getInhouse_Normal ()
    {
        return Inhouse_Normal;
    }

    public void setInhouse_Normal (String Inhouse_Normal)
    {
        this.Inhouse_Normal = Inhouse_Normal;
    }

    public String getPending_Tests ()
    {
        return Pending_Tests;
    }

    public void setPending_Tests (String Pending_Tests)
    {
        this.Pending_Tests = Pending_Tests;
    }

    public String getInhouse_Special ()
    {
        return Inhouse_Special;
    }

    public void setInhouse_Special (String Inhouse_Special)
    {
        this.Inhouse_Special = Inhouse_Special;
    }

    public String getPending_Patients ()
    {
        return Pending_Patients;
    }

    public void setPending_Patients (String Pending_Patients)
    {
        this.Pending_Patients = Pending_Patients;
    }

    public String getReferred_Normal ()
    {
        return Referred_Normal;
    }

    public void setReferred_Normal (String Referred_Normal)
    {
        this.Referred_Normal = Referred_Normal;
    }

    public String getReferred_Special ()
    {
        return Referred_Special;
    }

    public void setReferred_Special (String Referred_Special)
    {
        this.Referred_Special = Referred_Special;
    }

    public String getTyrocare_Normal ()
    {
        return Tyrocare_Normal;
    }

    public void setTyrocare_Normal (String Tyrocare_Normal)
    {
        this.Tyrocare_Normal = Tyrocare_Normal;
    }

    public String getTyrocare_Special ()
    {
        return Tyrocare_Special;
    }

    public void setTyrocare_Special (String Tyrocare_Special)
    {
        this.Tyrocare_Special = Tyrocare_Special;
    }

    public String getDISTLGDCODE ()
    {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE (String DISTLGDCODE)
    {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    @Override
    public int compareTo(PendingTestsPojo pendingTestsPojo) {

        // Parses both Pending_Tests values and returns -1, 0 or 1. For example, 5 against 12 gives
        // -1 and 12 against 12 gives 0, so an ascending sort puts smaller counts first. The
        // equality test parses the values again through the getters. parseInt throws
        // NumberFormatException when either count is null, empty or not an integer, which stops
        // any sort in progress.
        return        Integer.parseInt(Pending_Tests) < Integer.parseInt(pendingTestsPojo.Pending_Tests)? -1 :
                Integer.parseInt(getPending_Tests()) == Integer.parseInt(pendingTestsPojo.getPending_Tests()) ? 0 : 1;
    }
    /**
     * Hashes the Pending_Tests text, so two instances with the same count string share a hash
     * code. A null count throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return Pending_Tests.hashCode();
    }

}
