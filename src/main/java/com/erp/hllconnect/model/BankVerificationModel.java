package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply of the bank-account check (fetch_bank_details.php), read with Gson: the field names are the
 * JSON keys. output stays null when the reply has no output array.
 */
public class BankVerificationModel {

    private String status;

    private String message;

    private List<OutputBean> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<OutputBean> getOutput() {
        return output;
    }

    /**
     * The check's result for the account; trans_status is 1 when the account is valid.
     */
    public static class OutputBean {

        private int trans_status;

        public int getTrans_status() {
            return trans_status;
        }
    }
}
