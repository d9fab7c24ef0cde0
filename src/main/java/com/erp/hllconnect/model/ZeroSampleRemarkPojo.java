/*
 * Pairs a zero-sample remark id with its text. Both are Strings and stay null until set.
 */
package com.erp.hllconnect.model;

public class ZeroSampleRemarkPojo {
    private String REMARKID;
    private String REMARK;

    public String getREMARKID() {
        return REMARKID;
    }

    public void setREMARKID(String REMARKID) {
        this.REMARKID = REMARKID;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }
}
