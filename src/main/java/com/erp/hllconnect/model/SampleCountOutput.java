/*
 * Holds an actual count, a target count and a dates value as strings with plain getters and
 * setters. toString prints all three under the label "ClassPojo" for logging.
 */
package com.erp.hllconnect.model;

public class SampleCountOutput {
    private String ACTUALCOUNT;

    private String TARGETCOUNT;

    private String DATES;

    public String getACTUALCOUNT() {
        return ACTUALCOUNT;
    }

    public void setACTUALCOUNT(String ACTUALCOUNT) {
        this.ACTUALCOUNT = ACTUALCOUNT;
    }

    public String getTARGETCOUNT() {
        return TARGETCOUNT;
    }

    public void setTARGETCOUNT(String TARGETCOUNT) {
        this.TARGETCOUNT = TARGETCOUNT;
    }

    public String getDATES() {
        return DATES;
    }

    public void setDATES(String DATES) {
        this.DATES = DATES;
    }

    @Override
    public String toString() {
        // Unset fields show as "null" in the result through string concatenation, for example
        // "ACTUALCOUNT = null".
        return "ClassPojo [ACTUALCOUNT = " + ACTUALCOUNT + ", TARGETCOUNT = " + TARGETCOUNT + ", DATES = " + DATES + "]";
    }
}
