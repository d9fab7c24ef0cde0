package com.erp.hllconnect.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the "GetTestsDetails" call, read with Gson: the field names are the JSON keys. output
 * stays null when the reply has no output array.
 */
public class CampTestListModel {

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
     * One test (service) a camp can ask for. Serializable, because the chosen tests travel to the
     * next screen as an intent extra.
     */
    public static class OutputBean implements Serializable {

        /**
         * An int, so callers compare codes with ==.
         */
        private int ServiceCode;

        private String ServiceName;

        /**
         * Selection state on the test picker. Not part of the reply, so it starts false.
         */
        private boolean checked;

        public int getServiceCode() {
            return ServiceCode;
        }

        public String getServiceName() {
            return ServiceName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
