package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "PatienyEntryDashboard_New" call, read with Gson: the field names are the
 * JSON keys. output stays null when the reply has no output array.
 */
public class PatienyEntryDashboard_OutputPojo {

    private String status;
    private String message;
    private ArrayList<PatienyEntryDashboard_Pojo> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PatienyEntryDashboard_Pojo> getOutput() {
        return output;
    }
}
