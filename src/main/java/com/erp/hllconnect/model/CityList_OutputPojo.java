package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "getCityList" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class CityList_OutputPojo {

    private String status;

    private String message;

    private ArrayList<CityList> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CityList> getOutput() {
        return output;
    }
}
