package com.erp.hllconnect.model;

import java.util.List;

/**
 * Retrofit reply of GetDesignationWiseDistrictList (and GetDistrictList), converted with Gson:
 * the field names are the JSON keys. output stays null when the reply has no output array.
 */
public class GetDistrictListModel {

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
     * One district. The LGD code is an int, like the codes of GetGPListModel.OutputBean, so a
     * missing code reads 0.
     */
    public static class OutputBean {

        private int DISTLGDCODE;

        private String DISTNAME;

        public int getDISTLGDCODE() {
            return DISTLGDCODE;
        }

        public String getDISTNAME() {
            return DISTNAME;
        }
    }
}
