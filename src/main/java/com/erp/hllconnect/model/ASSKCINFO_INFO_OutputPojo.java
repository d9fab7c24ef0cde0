/*
 * Carries one person's contact details (first, middle and last name, mobile and phone numbers,
 * email) and three availability flags, each held as a string with its own getter and setter.
 * Values are stored and returned exactly as given, with no trimming, checks or conversion, so a
 * field that was never set reads back as null.
 */
package com.erp.hllconnect.model;

public class ASSKCINFO_INFO_OutputPojo {

    private String ComputerAvailable;

    private String EMAILID;

    private String FIRSTNAME;

    /**
     * The three availability fields are plain strings, not booleans, so callers must compare
     * whatever text was stored; nothing here maps them to true or false.
     */
    private String InternetAvailable;

    private String LASTNAME;

    private String MIDNAME;

    private String MOBNO;

    private String PhoneNo;

    private String PrinterAvailable;
    String temp = "";

    public String getMIDNAME() {
        return MIDNAME;
    }

    public void setMIDNAME(String mIDNAME) {
        this.MIDNAME = mIDNAME;
    }

    public String getFIRSTNAME() {
        return FIRSTNAME;
    }

    public void setFIRSTNAME(String fIRSTNAME) {
        this.FIRSTNAME = fIRSTNAME;
    }

    public String getMOBNO() {
        return MOBNO;
    }

    public void setMOBNO(String mOBNO) {
        this.MOBNO = mOBNO;
    }

    public String getInternetAvailable() {
        return InternetAvailable;
    }

    public void setInternetAvailable(String InternetAvailable) {
        this.InternetAvailable = InternetAvailable;
    }

    public String getEMAILID() {
        return EMAILID;
    }

    public void setEMAILID(String EMAILID) {
        this.EMAILID = EMAILID;
    }

    public String getPrinterAvailable() {
        return PrinterAvailable;
    }

    public void setPrinterAvailable(String PrinterAvailable) {
        this.PrinterAvailable = PrinterAvailable;
    }

    public String getComputerAvailable() {
        return ComputerAvailable;
    }

    public void setComputerAvailable(String ComputerAvailable) {
        this.ComputerAvailable = ComputerAvailable;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    /**
     * The parameter name differs from the field, but the assignment still writes PhoneNo.
     */
    public void setPhoneNo(String phnNo) {
        this.PhoneNo = phnNo;
    }

    public String getLASTNAME() {
        return LASTNAME;
    }

    public void setLASTNAME(String LASTNAME) {
        this.LASTNAME = LASTNAME;
    }


}
