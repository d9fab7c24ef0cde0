package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "CetertypeCountDash" and "CetertypeCountDashOnDistAndCentId" calls, read
 * with Gson: the field names are the JSON keys. output stays null when the reply has no output
 * array.
 */
public class HRMSDashboard_OutputPojo {

    private String status;

    private String message;

    private ArrayList<HRMSdashboard_List> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<HRMSdashboard_List> getOutput() {
        return output;
    }
}
