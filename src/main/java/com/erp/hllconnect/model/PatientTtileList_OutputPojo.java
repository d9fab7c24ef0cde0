package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "getPatientTitleList" call, read with Gson: the field names are the JSON
 * keys. output stays null when the reply has no output array.
 */
public class PatientTtileList_OutputPojo {

    private String status;

    private String message;

    private ArrayList<PatientTitleList> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PatientTitleList> getOutput() {
        return output;
    }
}
