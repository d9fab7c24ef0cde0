/*
 * Holds one ticket main type as an id and a display name, both kept as Strings and null until
 * their setters run.
 */
package com.erp.hllconnect.model;

public class TicketsMainTypeOutputPojo {
    private String TicketMainTypeId;
    private String MainName;

    public String getTicketMainTypeId() {
        return TicketMainTypeId;
    }

    public void setTicketMainTypeId(String ticketMainTypeId) {
        TicketMainTypeId = ticketMainTypeId;
    }

    public String getMainName() {
        return MainName;
    }

    public void setMainName(String mainName) {
        MainName = mainName;
    }
}
