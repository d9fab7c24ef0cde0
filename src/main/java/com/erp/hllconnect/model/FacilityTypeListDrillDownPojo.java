package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetSummaryDrillDownDetails" and "GetSummaryDrillDownDetails_New" calls,
 * read with Gson: the field names are the JSON keys. output stays null when the reply has no
 * output array.
 */
public class FacilityTypeListDrillDownPojo {

    private String status;

    private String message;

    private ArrayList<FacilityTypeDrillDownList> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FacilityTypeDrillDownList> getOutput() {
        return output;
    }
}
