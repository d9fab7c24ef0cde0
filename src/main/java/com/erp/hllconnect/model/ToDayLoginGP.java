/*
 * Carries one row of today's login figures for a GP: a designation id, three resource counts, the
 * GP's code and name, and web, app and total login counts. Every value is a String, counts
 * included, and stays null until its setter is called, so a caller must parse the values before
 * summing or comparing them.
 */
package com.erp.hllconnect.model;

public class ToDayLoginGP {

    private String DESGID;
    private String InternalResource;
    private String GovernmentResource;
    private String VLE;
    private String GPLGDCODE;
    private String GPNAME;
    /**
     * WEBLOGIN, APPLOGIN and TotalLogin are set separately, and nothing here adds the first two,
     * so the class does not keep TotalLogin equal to their sum.
     */
    private String WEBLOGIN;
    private String APPLOGIN;
    private String TotalLogin;

    public String getDESGID() {
        return DESGID;
    }

    public void setDESGID(String DESGID) {
        this.DESGID = DESGID;
    }

    public String getInternalResource() {
        return InternalResource;
    }

    public void setInternalResource(String InternalResource) {
        this.InternalResource = InternalResource;
    }

    public String getGovernmentResource() {
        return GovernmentResource;
    }

    public void setGovernmentResource(String GovernmentResource) {
        this.GovernmentResource = GovernmentResource;
    }

    public String getVLE() {
        return VLE;
    }

    public void setVLE(String VLE) {
        this.VLE = VLE;
    }

    public String getGPLGDCODE() {
        return GPLGDCODE;
    }

    public void setGPLGDCODE(String GPLGDCODE) {
        this.GPLGDCODE = GPLGDCODE;
    }

    public String getGPNAME() {
        return GPNAME;
    }

    public void setGPNAME(String GPNAME) {
        this.GPNAME = GPNAME;
    }

    public String getWEBLOGIN() {
        return WEBLOGIN;
    }

    public void setWEBLOGIN(String WEBLOGIN) {
        this.WEBLOGIN = WEBLOGIN;
    }

    public String getAPPLOGIN() {
        return APPLOGIN;
    }

    public void setAPPLOGIN(String APPLOGIN) {
        this.APPLOGIN = APPLOGIN;
    }

    public String getTotalLogin() {
        return TotalLogin;
    }

    public void setTotalLogin(String TotalLogin) {
        this.TotalLogin = TotalLogin;
    }
}
