/*
 * Pairs a PhleboName string with a USERID string, each read and written directly through its
 * getter and setter. toString prints both under the label ClassPojo and shows null for an unset
 * value.
 */
package com.erp.hllconnect.model;

public class PhleboForLBMListPojo {
    private String PhleboName;

    private String USERID;

    public String getPhleboName() {
        return PhleboName;
    }

    public void setPhleboName(String phleboName) {
        PhleboName = phleboName;
    }

    public String getUSERID () {
        return USERID;
    }

    public void setUSERID (String USERID) {
        this.USERID = USERID;
    }

    @Override
    public String toString() {
        return "ClassPojo [PhleboName = "+PhleboName+", USERID = "+USERID+"]";
    }

}
