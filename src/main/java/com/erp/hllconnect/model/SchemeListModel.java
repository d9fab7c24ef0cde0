package com.erp.hllconnect.model;

import java.util.List;

/**
 * Retrofit reply of GetSchemeType (the schemes a camp request can be raised under), converted with
 * Gson: the field names are the JSON keys. output stays null when the reply has no output array.
 */
public class SchemeListModel {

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
     * One scheme. Its id is sent as SchemeTypeId to GetSchemeName and as SchemeId with the camp
     * request.
     */
    public static class OutputBean {

        private String SchemeTypeId;

        private String SchemeType;

        public String getSchemeTypeId() {
            return SchemeTypeId;
        }

        public String getSchemeType() {
            return SchemeType;
        }
    }
}
