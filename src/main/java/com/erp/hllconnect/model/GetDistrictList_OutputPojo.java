package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetDistrictList" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class GetDistrictList_OutputPojo {

    private String status;
    private String message;
    private ArrayList<GetDistrict_Record> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<GetDistrict_Record> getOutput() {
        return output;
    }
}
