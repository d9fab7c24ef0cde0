package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetLABIPDetails" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class LabIPOutputJSON {

    private String status;

    private String message;

    private ArrayList<LabIP_List> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<LabIP_List> getOutput() {
        return output;
    }
}
