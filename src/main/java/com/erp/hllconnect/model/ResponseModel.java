package com.erp.hllconnect.model;

/**
 * Plain answer of a write call: status and message, filled by the Gson converter from the JSON
 * keys of the same names.
 */
public class ResponseModel {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
