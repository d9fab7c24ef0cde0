package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "getStateList" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class StateList_OutputPojo {

    private String status;

    private String message;

    private ArrayList<StateList> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<StateList> getOutput() {
        return output;
    }
}
