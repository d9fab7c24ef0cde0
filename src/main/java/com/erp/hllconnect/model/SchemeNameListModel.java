package com.erp.hllconnect.model;

import java.util.List;

/**
 * Retrofit reply of GetSchemeName (the scheme names under one scheme), converted with Gson: the
 * field names are the JSON keys. output stays null when the reply has no output array.
 */
public class SchemeNameListModel {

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

    public static class OutputBean {

        private String SchemeNameId;

        private String SchemeName;

        public String getSchemeNameId() {
            return SchemeNameId;
        }

        public String getSchemeName() {
            return SchemeName;
        }
    }
}
