package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply envelope of the "GetSpecialTestApplicableFacility" call, read with Gson: the field names
 * are the JSON keys. output stays null when the reply has no output array.
 */
public class SpecialTestApplicableModel {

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
     * Whether special tests apply to the facility ("0" = not applicable). DataBaseHelper also
     * builds it from the stored row, hence the setter.
     */
    public static class OutputBean {

        private String IsApplicable;

        public String getIsApplicable() {
            return IsApplicable;
        }

        public void setIsApplicable(String IsApplicable) {
            this.IsApplicable = IsApplicable;
        }
    }
}
