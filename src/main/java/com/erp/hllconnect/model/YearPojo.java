package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetYear", "GeBillingMonth" and "GetBillingProcessMonth" calls, read with
 * Gson: the field names are the JSON keys. output stays null when the reply has no output array.
 */
public class YearPojo {

    private String status;

    private String message;

    private ArrayList<YearModel> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<YearModel> getOutput() {
        return output;
    }
}
