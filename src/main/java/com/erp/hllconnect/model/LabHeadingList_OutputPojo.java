package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "getLabHeadingList" and "GetTestSeriviceWiseFacilityList" calls, read with
 * Gson: the field names are the JSON keys. output stays null when the reply has no output array.
 */
public class LabHeadingList_OutputPojo {

    private String status;

    private String message;

    private ArrayList<LabHeadingList> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<LabHeadingList> getOutput() {
        return output;
    }
}
