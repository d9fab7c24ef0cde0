package com.erp.hllconnect.model;

import java.util.List;

/**
 * Retrofit reply of GetFacilityDetails, converted with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class GetFacilityDetailsModel {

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
     * The type of the requested facility (center): its id and its name.
     */
    public static class OutputBean {

        private String CenterTypeID;

        private String CenterTypName;

        public String getCenterTypeID() {
            return CenterTypeID;
        }

        public String getCenterTypName() {
            return CenterTypName;
        }
    }
}
