package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetCampDashboardInfo" call, read with Gson: the field names are the JSON
 * keys. output stays null when the reply has no output array.
 */
public class CampStatusPojo {

    private String status;
    private String message;
    private ArrayList<CampStatusModel> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CampStatusModel> getOutput() {
        return output;
    }
}
