package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply envelope of the "GetTestCategory" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class TestCategoryModel {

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
     * One test category of the filter: its code and name.
     */
    public static class OutputBean {

        private String CatCode;

        private String CatName;

        public OutputBean() {
        }

        /**
         * Used for the "All" entry (code "0") that the screen puts before the reply's rows.
         */
        public OutputBean(String CatCode, String CatName) {
            this.CatCode = CatCode;
            this.CatName = CatName;
        }

        public String getCatCode() {
            return CatCode;
        }

        public String getCatName() {
            return CatName;
        }
    }
}
