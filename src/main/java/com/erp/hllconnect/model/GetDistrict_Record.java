/*
 * District name and code pair with plain getters and setters only; with no constructor declared,
 * both fields start as null.
 */
package com.erp.hllconnect.model;

public class GetDistrict_Record {
    private String DISTNAME;
    private String DISTLGDCODE;

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
    }
}
