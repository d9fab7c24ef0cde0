package com.erp.hllconnect.model;

/**
 * One designation (DESGID, DESGNAME). Built in code for fixed pickers, or read with Gson from
 * the designation list stored per state, so the field names are the JSON keys.
 */
public class DesignationPojo {

    private String DESGID;

    private String DESGNAME;

    /**
     * Selection state of a multi-select list. Not part of the stored JSON, so it starts false.
     */
    private boolean checked;

    public DesignationPojo() {
    }

    public DesignationPojo(String DESGID, String DESGNAME) {
        this.DESGID = DESGID;
        this.DESGNAME = DESGNAME;
    }

    public DesignationPojo(String DESGID, String DESGNAME, boolean checked) {
        this.DESGID = DESGID;
        this.DESGNAME = DESGNAME;
        this.checked = checked;
    }

    public String getDESGID() {
        return DESGID;
    }

    public void setDESGID(String DESGID) {
        this.DESGID = DESGID;
    }

    public String getDESGNAME() {
        return DESGNAME;
    }

    public void setDESGNAME(String DESGNAME) {
        this.DESGNAME = DESGNAME;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
