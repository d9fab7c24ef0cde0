/*
 * Designation entry that pairs three String fields with a boolean selection flag; the flag starts
 * false under either constructor and changes only through setChecked.
 */
package com.erp.hllconnect.model;

public class GetDesignation_Record {

    private String DesgId;
    private String DesgName;
    private String DesgShortCode;

    private boolean isChecked;

    public GetDesignation_Record() {
    }

    /**
     * Arguments go in id, name, short code order; isChecked is not touched and keeps its false
     * default.
     */
    public GetDesignation_Record(String desgId, String desgNm, String desgSrt) {
        this.DesgId = desgId;
        this.DesgName = desgNm;
        this.DesgShortCode = desgSrt;
    }

    public String getDesgId() {
        return DesgId;
    }

    public void setDesgId(String desgId) {
        DesgId = desgId;
    }

    public String getDesgName() {
        return DesgName;
    }

    public void setDesgName(String desgName) {
        DesgName = desgName;
    }

    public String getDesgShortCode() {
        return DesgShortCode;
    }

    public void setDesgShortCode(String desgShortCode) {
        DesgShortCode = desgShortCode;
    }

    /**
     * Returns the flag last passed to setChecked, or false if setChecked was never called.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
