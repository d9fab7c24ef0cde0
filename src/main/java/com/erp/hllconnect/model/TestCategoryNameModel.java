package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply envelope of the "GetTestNameOnCategory" call, read with Gson: the field names are the JSON
 * keys. output stays null when the reply has no output array.
 */
public class TestCategoryNameModel {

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
     * One test of the chosen category: its service code and name.
     */
    public static class OutputBean {

        private String ServiceCode;

        private String ServiceName;

        public OutputBean() {
        }

        /**
         * Used for the "All" entry (code "0") that the screen puts before the reply's rows.
         */
        public OutputBean(String ServiceCode, String ServiceName) {
            this.ServiceCode = ServiceCode;
            this.ServiceName = ServiceName;
        }

        public String getServiceCode() {
            return ServiceCode;
        }

        public String getServiceName() {
            return ServiceName;
        }
    }
}
