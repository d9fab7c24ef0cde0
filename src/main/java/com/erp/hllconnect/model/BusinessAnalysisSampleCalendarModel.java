package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply of the "CurrentMonthBillingSummary_DateWise" call, read with Gson: the field names are
 * the JSON keys. output stays null when the reply has no output array.
 */
public class BusinessAnalysisSampleCalendarModel {

    private String status;

    private List<OutputBean> output;

    public String getStatus() {
        return status;
    }

    public List<OutputBean> getOutput() {
        return output;
    }

    /**
     * The patient count of one day.
     */
    public static class OutputBean {

        /**
         * The day as text in the form dd-MMM-yyyy.
         */
        private String DISPLAY_DATE;

        /**
         * A count, so an unset value reads as 0.
         */
        private int TOTAL_PATIENTS;

        public String getDISPLAY_DATE() {
            return DISPLAY_DATE;
        }

        public int getTOTAL_PATIENTS() {
            return TOTAL_PATIENTS;
        }
    }
}
