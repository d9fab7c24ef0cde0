package com.erp.hllconnect.model;

import java.util.List;

/**
 * Retrofit reply of GetCampType (the camp types of one camp category), converted with Gson: the
 * field names are the JSON keys. output stays null when the reply has no output array.
 */
public class CampTypeListModel {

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
     * One camp type. CampType is its id, the value the camp request sends as "CampType".
     */
    public static class OutputBean {

        private String CampType;

        private String CampTypeName;

        public String getCampType() {
            return CampType;
        }

        public String getCampTypeName() {
            return CampTypeName;
        }
    }
}
