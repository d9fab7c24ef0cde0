package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "SpecialNormalPatientDashboard" call, read with Gson: the field names are
 * the JSON keys. output stays null when the reply has no output array.
 */
public class PatientCountOutputPojo {

    private String status;
    private String message;
    private ArrayList<PatientCountPojo> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PatientCountPojo> getOutput() {
        return output;
    }
}
