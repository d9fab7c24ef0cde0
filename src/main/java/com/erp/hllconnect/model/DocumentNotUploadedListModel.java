package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply envelope of the "GetUserNotUploadedDocumentList" call, read with Gson: the field names are
 * the JSON keys. output stays null when the reply has no output array.
 */
public class DocumentNotUploadedListModel {

    private String status;

    private List<OutputBean> output;

    public String getStatus() {
        return status;
    }

    public List<OutputBean> getOutput() {
        return output;
    }

    /**
     * One document the user has not uploaded yet, with the number of days since it was due.
     */
    public static class OutputBean {

        private String DOCUMENTNAME;

        private int DAYSPASSED;

        public String getDOCUMENTNAME() {
            return DOCUMENTNAME;
        }

        public int getDAYSPASSED() {
            return DAYSPASSED;
        }
    }
}
