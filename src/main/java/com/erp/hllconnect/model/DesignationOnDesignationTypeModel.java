package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply of the "GetDesgNameOnType" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class DesignationOnDesignationTypeModel {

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
     * One designation of the requested designation type.
     */
    public static class OutputBean {

        private int DesgId;

        private String DesgName;

        public OutputBean() {
        }

        /**
         * Used for the "All" entry (id 0) that screens put before the reply's rows.
         */
        public OutputBean(int DesgId, String DesgName) {
            this.DesgId = DesgId;
            this.DesgName = DesgName;
        }

        public int getDesgId() {
            return DesgId;
        }

        public String getDesgName() {
            return DesgName;
        }
    }
}
