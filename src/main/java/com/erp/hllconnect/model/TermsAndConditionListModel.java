package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply envelope of the terms-and-conditions list, read with Gson: the field names are the JSON
 * keys. output stays null when the reply has no output array.
 */
public class TermsAndConditionListModel {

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
     * One numbered term of the terms and conditions.
     */
    public static class OutputBean {

        private String TermsAndCondition;

        public String getTermsAndCondition() {
            return TermsAndCondition;
        }
    }
}
