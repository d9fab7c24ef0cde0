/*
 * Stores an ID, DISTLGDCODE, DISTNAME, a FacilityTypeJson string and a DateTime string. Values are
 * set either through the five-argument constructor or field by field.
 */
package com.erp.hllconnect.model;

public class FacilityTypeDBPojo {

    String                                      ID;
    String                                      DISTLGDCODE;
    String                                      DISTNAME;
    String                                      FacilityTypeJson;
    String                                      DateTime;



    /**
     * Leaves every field null, so each needed value must then be set through its setter.
     */
    public FacilityTypeDBPojo() {
    }

    /**
     * Arguments follow declaration order: ID, DISTLGDCODE, DISTNAME, FacilityTypeJson, DateTime.
     * Because all five are strings, swapping two of them still compiles.
     */
    public FacilityTypeDBPojo(String ID, String DISTLGDCODE, String DISTNAME, String FacilityTypeJson, String DateTime) {
        this.ID = ID;
        this.DISTLGDCODE = DISTLGDCODE;
        this.DISTNAME = DISTNAME;
        this.FacilityTypeJson = FacilityTypeJson;
        this.DateTime = DateTime;
    }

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

    public String getFacilityTypeJson() {
        return FacilityTypeJson;
    }

    public void setFacilityTypeJson(String FacilityTypeJson) {
        this.FacilityTypeJson = FacilityTypeJson;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String DateTime) {
        this.DateTime = DateTime;
    }

}
