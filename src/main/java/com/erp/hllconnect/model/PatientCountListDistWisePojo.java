package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetSummaryDrillDownDetails_New" call, read with Gson: the field names are
 * the JSON keys. output stays null when the reply has no output array.
 */
public class PatientCountListDistWisePojo {

    private String status;
    private String message;
    private ArrayList<PatientCountListDistWise> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PatientCountListDistWise> getOutput() {
        return output;
    }
}
