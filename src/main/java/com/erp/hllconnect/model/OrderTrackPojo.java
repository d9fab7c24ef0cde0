package com.erp.hllconnect.model;

/**
 * One order of the order-track list, filled by hand from the reply's lp array (ORDERNO,
 * VISITORDATE, TOTALTEST, COMPLETEDTEST, PENDINGTEST); the counts are numbers as text.
 */
public class OrderTrackPojo {

    private String orderNo;
    private String date;
    private String totTests;
    private String completed;
    private String pending;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotTests() {
        return totTests;
    }

    public void setTotTests(String totTests) {
        this.totTests = totTests;
    }

    public String getCompleted() {
        return completed;
    }

    public void setCompleted(String completed) {
        this.completed = completed;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }
}
