package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply envelope of the "GetCheckInTime" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class CheckInTimeModel {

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
     * One check-in time slot: its id and the time shown in the filter.
     */
    public static class OutputBean {

        private String CheckInID;

        private String CheckInTime;

        public OutputBean() {
        }

        /**
         * Used for the "All" entry (id "0") that the screen puts before the reply's rows.
         */
        public OutputBean(String CheckInID, String CheckInTime) {
            this.CheckInID = CheckInID;
            this.CheckInTime = CheckInTime;
        }

        public String getCheckInID() {
            return CheckInID;
        }

        public String getCheckInTime() {
            return CheckInTime;
        }
    }
}
