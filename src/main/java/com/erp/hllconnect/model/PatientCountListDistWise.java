/*
 * Holds six strings (DISTNAME, DISTRICTCODE, TotalPatients, DISTLGDCODE, LABCODE and LABNAME) with
 * accessors. It does not override toString, so printing an instance gives Object's
 * class-name-and-hash form.
 */
package com.erp.hllconnect.model;

public class PatientCountListDistWise {
    /**
     * Four setters use this. because their parameter names match these upper-case field names
     * exactly. Dropping it would leave those fields unchanged by their setters.
     */
    private String DISTNAME;
    private String DISTRICTCODE;
    private String TotalPatients;
    private String DISTLGDCODE;
    private String LABCODE;
    private String LABNAME;

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
    }

    public String getDISTRICTCODE() {
        return DISTRICTCODE;
    }

    public void setDISTRICTCODE(String DISTRICTCODE) {
        this.DISTRICTCODE = DISTRICTCODE;
    }

    public String getTotalPatients() {
        return TotalPatients;
    }

    public void setTotalPatients(String totalPatients) {
        TotalPatients = totalPatients;
    }

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getLABCODE() {
        return LABCODE;
    }

    public void setLABCODE(String LABCODE) {
        this.LABCODE = LABCODE;
    }

    public String getLABNAME() {
        return LABNAME;
    }

    public void setLABNAME(String LABNAME) {
        this.LABNAME = LABNAME;
    }
}
