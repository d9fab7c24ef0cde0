package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "GetCriticalNormalAbnormalDetails_New " call, read with Gson: the field
 * names are the JSON keys. output stays null when the reply has no output array.
 */
public class GetCriticalNormalAbnormalDetailsPojo {

    private String status;

    private String message;

    private ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> getOutput() {
        return output;
    }
}
