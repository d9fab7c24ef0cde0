package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply of the "GetFacilityTypeWithCategory" call, read with Gson: the field names are the JSON
 * keys. output stays null when the reply has no output array.
 */
public class FacilityTypeListModel {

    private String status;

    private String message;

    private ArrayList<OutputBean> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<OutputBean> getOutput() {
        return output;
    }

    /**
     * One facility type category.
     */
    public static class OutputBean {

        private String FtypeCat;

        public OutputBean() {
        }

        /**
         * Used for the entries ("All", "UPHC") that screens add themselves.
         */
        public OutputBean(String FtypeCat) {
            this.FtypeCat = FtypeCat;
        }

        public String getFtypeCat() {
            return FtypeCat;
        }
    }
}
