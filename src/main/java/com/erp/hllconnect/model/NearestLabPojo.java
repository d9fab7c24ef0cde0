/*
 * Holds one lab entry in a nearest-lab listing: DIST, TAL and GP names with their LGD codes, the
 * lab's id, name, address and pin code, a contact person's split name, email and phone numbers,
 * and an employee count. Every field is a private String behind a getter and setter that pass
 * values through unchanged, so nothing is validated or derived.
 */
package com.erp.hllconnect.model;

public class NearestLabPojo {

    /**
     * Each place level has a name field and a code field set separately; nothing here checks that
     * DISTNAME matches DISTLGDCODE, and the same holds for TAL and GP.
     */
    private String DISTNAME;
    private String TALNAME;
    private String GPNAME;
    private String DISTLGDCODE;
    private String TALLGDCODE;
    private String GPLGDCODE;
    /**
     * Address and pin code are plain text; a pin code with leading zeros keeps them because it is
     * not stored as a number.
     */
    private String LabAddress;
    private String LabPinCode;
    /**
     * The contact name comes in three parts; nothing here joins them, so the caller has to build a
     * full name.
     */
    private String FName;
    private String MName;
    private String LName;
    private String Email;
    private String MobilNo;
    /**
     * Employee count is text, so it must be parsed before any comparison or sum.
     */
    private String NoOFEmployee;
    /**
     * phonenuber is a separate field from MobilNo; each has its own accessors, and neither falls
     * back to the other.
     */
    private String phonenuber;
    private String LabId;
    private String LabName;

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
    }

    public String getTALNAME() {
        return TALNAME;
    }

    public void setTALNAME(String TALNAME) {
        this.TALNAME = TALNAME;
    }

    public String getGPNAME() {
        return GPNAME;
    }

    public void setGPNAME(String GPNAME) {
        this.GPNAME = GPNAME;
    }

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getTALLGDCODE() {
        return TALLGDCODE;
    }

    public void setTALLGDCODE(String TALLGDCODE) {
        this.TALLGDCODE = TALLGDCODE;
    }

    public String getGPLGDCODE() {
        return GPLGDCODE;
    }

    public void setGPLGDCODE(String GPLGDCODE) {
        this.GPLGDCODE = GPLGDCODE;
    }

    public String getLabAddress() {
        return LabAddress;
    }

    public void setLabAddress(String LabAddress) {
        this.LabAddress = LabAddress;
    }

    public String getLabPinCode() {
        return LabPinCode;
    }

    public void setLabPinCode(String LabPinCode) {
        this.LabPinCode = LabPinCode;
    }

    public String getFName() {
        return FName;
    }

    public void setFName(String FName) {
        this.FName = FName;
    }

    public String getMName() {
        return MName;
    }

    public void setMName(String MName) {
        this.MName = MName;
    }

    public String getLName() {
        return LName;
    }

    public void setLName(String LName) {
        this.LName = LName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getMobilNo() {
        return MobilNo;
    }

    public void setMobilNo(String MobilNo) {
        this.MobilNo = MobilNo;
    }

    public String getNoOFEmployee() {
        return NoOFEmployee;
    }

    public void setNoOFEmployee(String NoOFEmployee) {
        this.NoOFEmployee = NoOFEmployee;
    }

    public String getPhonenuber() {
        return phonenuber;
    }

    public void setPhonenuber(String phonenuber) {
        this.phonenuber = phonenuber;
    }

    public String getLabId() {
        return LabId;
    }

    public void setLabId(String LabId) {
        this.LabId = LabId;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String LabName) {
        this.LabName = LabName;
    }
}
