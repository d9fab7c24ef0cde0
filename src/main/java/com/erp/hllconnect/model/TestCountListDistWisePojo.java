package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetSummaryDrillDownDetails_New" call, read with Gson: the field names are
 * the JSON keys. output stays null when the reply has no output array.
 */
public class TestCountListDistWisePojo {

    private String status;
    private String message;
    private ArrayList<TestCountListDistWise> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<TestCountListDistWise> getOutput() {
        return output;
    }
}
