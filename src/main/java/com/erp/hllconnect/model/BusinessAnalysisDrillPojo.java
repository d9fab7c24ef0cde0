package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "CurrentMonthBillingSummary_Updated" call, read with Gson: the field names
 * are the JSON keys. output stays null when the reply has no output array.
 */
public class BusinessAnalysisDrillPojo {

    private String status;
    private String message;
    private ArrayList<BusinessAnalysisDrillList> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<BusinessAnalysisDrillList> getOutput() {
        return output;
    }
}
