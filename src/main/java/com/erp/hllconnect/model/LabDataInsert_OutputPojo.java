package com.erp.hllconnect.model;

/**
 * Answer of the patient and lab-test upload: status and message, filled by Gson from the JSON keys
 * of the same names.
 */
public class LabDataInsert_OutputPojo {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
