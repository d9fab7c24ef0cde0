package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply of the "GetFacilitySubType" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class FacilityTypeModel {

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
     * One facility sub-type: its id and its short name.
     */
    public static class OutputBean {

        private String FTypeID;

        private String FTypeShort;

        public OutputBean() {
        }

        /**
         * Used for the "All" entry (id "0") that screens put before the reply's rows.
         */
        public OutputBean(String FTypeID, String FTypeShort) {
            this.FTypeID = FTypeID;
            this.FTypeShort = FTypeShort;
        }

        public String getFTypeID() {
            return FTypeID;
        }

        public String getFTypeShort() {
            return FTypeShort;
        }
    }
}
