package com.erp.hllconnect.model;

/**
 * One month of a user's payment account, filled by hand from the reply (MonthNo,
 * FinalPaymentGiven, Status).
 */
public class MyAccountPojo {

    /**
     * The month number as text, "1" to "12".
     */
    private String month;

    private String amount;

    private String status;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
