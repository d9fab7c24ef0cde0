/*
 * Holds one ticket sub type as an id and a name, both Strings that stay null until set.
 */
package com.erp.hllconnect.model;

public class TicketsSubTypeOutputPojo {
    /**
     * These fields have no access modifier, so code in the same package can read or write them
     * without going through the accessors.
     */
    String TicketSubTypeId;
    String SubName;

    public String getTicketSubTypeId() {
        return TicketSubTypeId;
    }

    public void setTicketSubTypeId(String ticketSubTypeId) {
        TicketSubTypeId = ticketSubTypeId;
    }

    public String getSubName() {
        return SubName;
    }

    public void setSubName(String subName) {
        SubName = subName;
    }
}
