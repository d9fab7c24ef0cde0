package com.erp.hllconnect.model;

import java.util.List;

/**
 * Retrofit reply of GetFacilityOnDistrictLGDCode, converted with Gson: the field names are the JSON
 * keys. output stays null when the reply has no output array.
 */
public class GetFacilityListModel {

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
     * One facility (center) of the district: its id and its name.
     */
    public static class OutputBean {

        private String CenterID;

        private String Center_Lab_Name;

        public String getCenterID() {
            return CenterID;
        }

        public String getCenter_Lab_Name() {
            return Center_Lab_Name;
        }
    }
}
