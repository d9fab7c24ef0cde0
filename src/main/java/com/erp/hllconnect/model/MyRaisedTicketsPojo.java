package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "getMyRaisedTickets" call, read with Gson: the field names are the JSON
 * keys. Callers read only output, which stays null when the reply has no output array.
 */
public class MyRaisedTicketsPojo {

    private ArrayList<MyRaisedTicketsOutputPojo> output;

    public ArrayList<MyRaisedTicketsOutputPojo> getOutput() {
        return output;
    }
}
