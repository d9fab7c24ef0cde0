package com.erp.hllconnect.model;

import java.util.List;

/**
 * Retrofit reply of GetAllTalukaONDistrictLgdCode, converted with Gson: the field names are the
 * JSON keys. output stays null when the reply has no output array.
 */
public class GetTalukaListModel {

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
     * One taluka. The LGD code is an int, like the codes of GetGPListModel.OutputBean, so a
     * missing code reads 0.
     */
    public static class OutputBean {

        private int TALLGDCODE;

        private String TALNAME;

        public int getTALLGDCODE() {
            return TALLGDCODE;
        }

        public String getTALNAME() {
            return TALNAME;
        }
    }
}
