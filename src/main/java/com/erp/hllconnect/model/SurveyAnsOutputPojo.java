/*
 * Holds one survey answer row: a GPLGDCODE, the month and year it covers, an AVAILINFONO with its
 * SUBAVAILINFONO, an availability status and remark, who answered, when, at what user level, and a
 * LATTITUDE/LONGITUDE pair. Every value is a String stored as given, so no format, range or null
 * check happens here. SurveyAnsPojo collects these rows in a list.
 */
package com.erp.hllconnect.model;

public class SurveyAnsOutputPojo {

    /**
     * The fields have package access, so other classes in com.erp.hllconnect.model can read or
     * assign them without going through the accessors.
     */
    String GPLGDCODE;
    String FORMONTH;
    String FORYEAR;
    String AVAILINFONO;
    String SUBAVAILINFONO;
    String AVAILIBILITYSTATUS;
    String AVAILIBITYREMARK;
    String ANSWERBY;
    /**
     * ANSWERDATE is kept as text; turning it into a date is left to callers, and a malformed value
     * is stored without complaint.
     */
    String ANSWERDATE;
    String ANSWERBYUSERLEVEL;
    /**
     * The coordinates stay strings, so callers must parse them before any numeric use; a null
     * passes through unchanged.
     */
    String LATTITUDE;
    String LONGITUDE;

    public String getGPLGDCODE() {
        return GPLGDCODE;
    }

    public void setGPLGDCODE(String GPLGDCODE) {
        this.GPLGDCODE = GPLGDCODE;
    }

    public String getFORMONTH() {
        return FORMONTH;
    }

    public void setFORMONTH(String FORMONTH) {
        this.FORMONTH = FORMONTH;
    }

    public String getFORYEAR() {
        return FORYEAR;
    }

    public void setFORYEAR(String FORYEAR) {
        this.FORYEAR = FORYEAR;
    }

    public String getAVAILINFONO() {
        return AVAILINFONO;
    }

    public void setAVAILINFONO(String AVAILINFONO) {
        this.AVAILINFONO = AVAILINFONO;
    }

    public String getSUBAVAILINFONO() {
        return SUBAVAILINFONO;
    }

    public void setSUBAVAILINFONO(String SUBAVAILINFONO) {
        this.SUBAVAILINFONO = SUBAVAILINFONO;
    }

    public String getAVAILIBILITYSTATUS() {
        return AVAILIBILITYSTATUS;
    }

    public void setAVAILIBILITYSTATUS(String AVAILIBILITYSTATUS) {
        this.AVAILIBILITYSTATUS = AVAILIBILITYSTATUS;
    }

    public String getAVAILIBITYREMARK() {
        return AVAILIBITYREMARK;
    }

    public void setAVAILIBITYREMARK(String AVAILIBITYREMARK) {
        this.AVAILIBITYREMARK = AVAILIBITYREMARK;
    }

    public String getANSWERBY() {
        return ANSWERBY;
    }

    public void setANSWERBY(String ANSWERBY) {
        this.ANSWERBY = ANSWERBY;
    }

    public String getANSWERDATE() {
        return ANSWERDATE;
    }

    public void setANSWERDATE(String ANSWERDATE) {
        this.ANSWERDATE = ANSWERDATE;
    }

    public String getANSWERBYUSERLEVEL() {
        return ANSWERBYUSERLEVEL;
    }

    public void setANSWERBYUSERLEVEL(String ANSWERBYUSERLEVEL) {
        this.ANSWERBYUSERLEVEL = ANSWERBYUSERLEVEL;
    }

    public String getLATTITUDE() {
        return LATTITUDE;
    }

    public void setLATTITUDE(String LATTITUDE) {
        this.LATTITUDE = LATTITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }
}
