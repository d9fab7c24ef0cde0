/*
 * Wraps a list of LabJSONInfo entries; the list stays null until setLABINFO_LIST is called.
 */
package com.erp.hllconnect.model;

import java.util.ArrayList;

public class LabInfo {
    ArrayList<LabJSONInfo> LABINFO_LIST;

    public ArrayList<LabJSONInfo> getLABINFO_LIST() {
        return LABINFO_LIST;
    }

    public void setLABINFO_LIST(ArrayList<LabJSONInfo> LABINFO_LIST) {
        this.LABINFO_LIST = LABINFO_LIST;
    }
}
