package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "SelectAdvertiseMasterData" call, read with Gson: the field names are the
 * JSON keys. output stays null when the reply has no output array.
 */
public class AdPojo {

    private String status;
    private String message;
    private ArrayList<AdOuputPojo> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<AdOuputPojo> getOutput() {
        return output;
    }
}
