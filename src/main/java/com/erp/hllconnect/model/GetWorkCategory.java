package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply of the "BindWorkCatagory" and "BindWorkCatagoryForRequestQuotation" calls, read with
 * Gson: the field names are the JSON keys. output stays null when the reply has no output array.
 */
public class GetWorkCategory {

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
     * One category of maintenance work. The key names keep the spelling Catagory.
     */
    public static class OutputBean {

        private String WorkCatagoryID;

        private String WorkCatagoryName;

        public String getWorkCatagoryID() {
            return WorkCatagoryID;
        }

        public String getWorkCatagoryName() {
            return WorkCatagoryName;
        }
    }
}
