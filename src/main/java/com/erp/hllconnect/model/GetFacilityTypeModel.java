package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply envelope of the "GetFacilityType" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class GetFacilityTypeModel {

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
     * One facility type of the filter. The type is sent to the server by its name (FacilityType).
     */
    public static class OutputBean {

        private String FacilityTypeID;

        private String FacilityType;

        public OutputBean() {
        }

        /**
         * Used for the "All" entry that the screen puts before the reply's rows.
         */
        public OutputBean(String FacilityTypeID, String FacilityType) {
            this.FacilityTypeID = FacilityTypeID;
            this.FacilityType = FacilityType;
        }

        public String getFacilityType() {
            return FacilityType;
        }
    }
}
