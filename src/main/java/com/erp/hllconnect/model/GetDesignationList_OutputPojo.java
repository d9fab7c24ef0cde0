package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetDesignationList" and "GetDesignationListForMessageAnouncement" calls,
 * read with Gson: the field names are the JSON keys. output stays null when the reply has no
 * output array.
 */
public class GetDesignationList_OutputPojo {

    private String status;

    private String message;

    private ArrayList<GetDesignation_Record> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<GetDesignation_Record> getOutput() {
        return output;
    }
}
