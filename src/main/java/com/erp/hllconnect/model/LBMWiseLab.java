package com.erp.hllconnect.model;

/**
 * One lab of the list a Lab Business Manager picks from. Screens fill it by hand from the lab
 * list replies (keys LabName, labcode or labCode, DISTLGDCODE).
 */
public class LBMWiseLab {

    private String LabName;

    private String labcode;

    private String DISTLGDCODE;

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

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }
}
