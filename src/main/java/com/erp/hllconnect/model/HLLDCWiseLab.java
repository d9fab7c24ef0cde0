package com.erp.hllconnect.model;

/**
 * One lab mapped to an HLL district coordinator (reply keys LabCode, LabName). Screens fill it by
 * hand, or build the "All" entry with the two-argument constructor.
 */
public class HLLDCWiseLab {

    private String LabCode;

    private String LabName;

    public HLLDCWiseLab() {
    }

    public HLLDCWiseLab(String LabCode, String LabName) {
        this.LabCode = LabCode;
        this.LabName = LabName;
    }

    public String getLabCode() {
        return LabCode;
    }

    public void setLabCode(String LabCode) {
        this.LabCode = LabCode;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String LabName) {
        this.LabName = LabName;
    }
}
