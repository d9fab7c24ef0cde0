package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "CurrentMonthBillingSummary_Updated" call, read with Gson: the field names
 * are the JSON keys. output stays null when the reply has no output array.
 */
public class BusinessAnalysisPojo {

    private String status;
    private String message;
    private ArrayList<BusinessAnalysisList> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<BusinessAnalysisList> getOutput() {
        return output;
    }
}
