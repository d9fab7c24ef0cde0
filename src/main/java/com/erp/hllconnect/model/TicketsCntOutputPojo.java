/*
 * Holds ticket counts as strings: open counts, closed counts and totals, each for tickets raised
 * and for tickets assigned. Values are stored as given, and nothing checks that open plus closed
 * equals the total.
 */
package com.erp.hllconnect.model;

public class TicketsCntOutputPojo {

    private String RaisedOpenTicket;
    private String AssignedOpenTicket;
    /**
     * TotalAssignedTicket is held, not computed. With AssignedOpenTicket "2" and
     * AssignedCloseTicket "3", it still reads whatever total was set, which need not be "5".
     */
    private String TotalAssignedTicket;
    private String AssignedCloseTicket;
    private String RaisedCloseTicket;
    /**
     * TotalRaisedTicket works the same way: it is independent of RaisedOpenTicket and
     * RaisedCloseTicket, with no sum applied.
     */
    private String TotalRaisedTicket;

    public String getRaisedOpenTicket() {
        return RaisedOpenTicket;
    }

    public void setRaisedOpenTicket(String RaisedOpenTicket) {
        this.RaisedOpenTicket = RaisedOpenTicket;
    }

    public String getAssignedOpenTicket() {
        return AssignedOpenTicket;
    }

    public void setAssignedOpenTicket(String AssignedOpenTicket) {
        this.AssignedOpenTicket = AssignedOpenTicket;
    }

    public String getTotalAssignedTicket() {
        return TotalAssignedTicket;
    }

    public void setTotalAssignedTicket(String TotalAssignedTicket) {
        this.TotalAssignedTicket = TotalAssignedTicket;
    }

    public String getAssignedCloseTicket() {
        return AssignedCloseTicket;
    }

    public void setAssignedCloseTicket(String AssignedCloseTicket) {
        this.AssignedCloseTicket = AssignedCloseTicket;
    }

    public String getRaisedCloseTicket() {
        return RaisedCloseTicket;
    }

    public void setRaisedCloseTicket(String RaisedCloseTicket) {
        this.RaisedCloseTicket = RaisedCloseTicket;
    }

    public String getTotalRaisedTicket() {
        return TotalRaisedTicket;
    }

    public void setTotalRaisedTicket(String TotalRaisedTicket) {
        this.TotalRaisedTicket = TotalRaisedTicket;
    }
}
