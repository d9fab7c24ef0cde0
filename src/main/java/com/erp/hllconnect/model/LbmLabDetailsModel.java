package com.erp.hllconnect.model;

import java.util.List;

/**
 * Retrofit reply of GetLBMLabsDetails, converted with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class LbmLabDetailsModel {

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
     * One lab of a Lab Business Manager. The lab code is an int, so a missing code reads 0.
     */
    public static class OutputBean {

        private int Labcode;

        private String LabName;

        public int getLabcode() {
            return Labcode;
        }

        public String getLabName() {
            return LabName;
        }
    }
}
