package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetCampAvailabilityStatus" call, read with Gson: the field names are the
 * JSON keys. Callers read only output, which stays null when the reply has no output array.
 */
public class CampCalPojo {

    private ArrayList<CampCalModel> output;

    public ArrayList<CampCalModel> getOutput() {
        return output;
    }
}
