package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "HRMSDashBorad" and "HRMSDashBorad_Labwise" calls, read with Gson: the
 * field names are the JSON keys. output stays null when the reply has no output array.
 */
public class TestTypeReport_OutputPojo {

    private String status;

    private String message;

    private ArrayList<TestTypeReport_List> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<TestTypeReport_List> getOutput() {
        return output;
    }
}
