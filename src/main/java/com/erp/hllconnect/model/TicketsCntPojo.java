package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "getTicketsCnt" call, read with Gson: the field names are the JSON keys.
 * Callers read only output, which stays null when the reply has no output array.
 */
public class TicketsCntPojo {

    private ArrayList<TicketsCntOutputPojo> output;

    public ArrayList<TicketsCntOutputPojo> getOutput() {
        return output;
    }
}
