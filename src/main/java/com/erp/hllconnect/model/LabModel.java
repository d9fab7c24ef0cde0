package com.erp.hllconnect.model;

/**
 * One lab of a lab picker. Screens fill it by hand from the lab list replies (keys LabName or
 * LABNAME, labcode or LABCODE).
 */
public class LabModel {

    private String LabName;

    private String labcode;

    /**
     * Selection state of a multi-select list; starts false.
     */
    private boolean checked;

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String LabName) {
        this.LabName = LabName;
    }

    public String getLabcode() {
        return labcode;
    }

    public void setLabcode(String labcode) {
        this.labcode = labcode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
