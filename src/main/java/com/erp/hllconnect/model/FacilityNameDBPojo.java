/*
 * Pairs DISTLGDCODE and DISTNAME with one facility's code and name, plus an ID, a DateTime string
 * and FacilityNameJson, all as text.
 */
package com.erp.hllconnect.model;

public class FacilityNameDBPojo {

    /**
     * Fields have package-private access, so other classes in this package can read and write them
     * without the accessors.
     */
    String ID;
    String DISTLGDCODE;
    String DISTNAME;
    String FacilityCode;
    String FacilityName;
    /**
     * Kept as an unparsed string; nothing here checks that it is valid JSON or that it agrees with
     * FacilityCode and FacilityName.
     */
    String FacilityNameJson;
    String DateTime;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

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

    public String getFacilityCode() {
        return FacilityCode;
    }

    public void setFacilityCode(String FacilityCode) {
        this.FacilityCode = FacilityCode;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String FacilityName) {
        this.FacilityName = FacilityName;
    }

    public String getFacilityNameJson() {
        return FacilityNameJson;
    }

    public void setFacilityNameJson(String FacilityNameJson) {
        this.FacilityNameJson = FacilityNameJson;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }
}
