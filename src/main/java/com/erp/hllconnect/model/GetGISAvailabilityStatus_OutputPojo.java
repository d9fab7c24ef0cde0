package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetGISAvailabilityStatus" and "GetGISAvailabilityStatus_New_Updated"
 * calls, read with Gson: the field names are the JSON keys. output stays null when the reply has
 * no output array.
 */
public class GetGISAvailabilityStatus_OutputPojo {

    private String status;

    private String message;

    private ArrayList<GetGISAvailabilityStatus_Record> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<GetGISAvailabilityStatus_Record> getOutput() {
        return output;
    }
}
