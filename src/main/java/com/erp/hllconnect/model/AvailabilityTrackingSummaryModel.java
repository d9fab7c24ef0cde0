/*
 * Holds a status, a message and a list of summary rows whose counts arrive as strings, such as
 * NotMarked, Holiday, MarkedAsIndoor and CheckOutPending. Each count getter turns its string into
 * display text: null or empty gives "0"; otherwise the value is parsed with Integer.parseInt and
 * formatted with US grouping separators. Four counts also have an Int getter that returns the
 * plain number for arithmetic, using 0 for null or empty.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class AvailabilityTrackingSummaryModel implements Serializable {

    private String message;
    private String status;
    private List<OutputBean> output;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<OutputBean> getOutput() {
        return output;
    }

    public void setOutput(List<OutputBean> output) {
        this.output = output;
    }

    /**
     * The outer class and this static nested row both implement Serializable, so a model can be
     * serialized as long as its list object is serializable.
     */
    public static class OutputBean implements Serializable {

        private String NotMarked;
        private String Holiday;
        private String MarkedAsIndoor;
        private String MarkedByLBM;
        private String MarkedAsOutdoor;
        private String SampleBased;

        public String getAutoMarkAttendance() {
            // Worked example: "1234567" gives "1,234,567" and "-1500" gives "-1,500", while null
            // and "" both give "0", so the display cannot tell a missing count from a real zero.
            return AutoMarkAttendance!=null && !AutoMarkAttendance.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(AutoMarkAttendance)) : "0";
        }

        public void setAutoMarkAttendance(String autoMarkAttendance) {
            AutoMarkAttendance = autoMarkAttendance;
        }

        /**
         * Declared after the methods that use it, which Java allows because fields are visible
         * throughout the class body.
         */
        private String AutoMarkAttendance;
        private String CheckOutPending;
        private String CheckOutAftrTime;
        private String CheckOutBeforeTime;
        private String ManualAttendance;


        public String getMarkedAsIndoor() {
            // Any text that Integer.parseInt rejects, such as " 5", "12.5" or a value above
            // 2147483647, throws NumberFormatException instead of falling back to "0"; the same
            // holds for every count getter in this class.
            return MarkedAsIndoor!=null && !MarkedAsIndoor.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(MarkedAsIndoor)) : "0";
        }

        /**
         * Returns the raw int for sums or comparisons, since the formatted getter can contain
         * commas that Integer.parseInt would reject; null or empty gives 0.
         */
        public int getMarkedAsIndoorInt(){
            return MarkedAsIndoor!=null && !MarkedAsIndoor.equals("") ? Integer.parseInt(MarkedAsIndoor) : 0;
        }

        public void setMarkedAsIndoor(String MarkedAsIndoor) {
            this.MarkedAsIndoor = MarkedAsIndoor;
        }

        public String getMarkedAsOutdoor() {
            return MarkedAsOutdoor!=null && !MarkedAsOutdoor.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(MarkedAsOutdoor)) : "0";
        }

        public int getMarkedAsOutdoorInt(){
            return MarkedAsOutdoor!=null && !MarkedAsOutdoor.equals("") ? Integer.parseInt(MarkedAsOutdoor) : 0;
        }

        public void setMarkedAsOutdoor(String MarkedAsOutdoor) {
            this.MarkedAsOutdoor = MarkedAsOutdoor;
        }

        public String getMarkedByLBM() {
            return MarkedByLBM!=null && !MarkedByLBM.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(MarkedByLBM)) : "0";
        }

        public void setMarkedByLBM(String MarkedByLBM) {
            this.MarkedByLBM = MarkedByLBM;
        }

        public String getSampleBased() {
            return SampleBased!=null && !SampleBased.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(SampleBased)) : "0";
        }

        public void setSampleBased(String SampleBased) {
            this.SampleBased = SampleBased;
        }


        public String getNotMarked() {
            return NotMarked!=null && !NotMarked.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(NotMarked)) : "0";
        }

        public void setNotMarked(String NotMarked) {
            this.NotMarked = NotMarked;
        }



        public String getCheckOutBeforeTime() {
            return CheckOutBeforeTime!=null && !CheckOutBeforeTime.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(CheckOutBeforeTime)) : "0";
        }

        /**
         * Only MarkedAsIndoor, MarkedAsOutdoor, CheckOutBeforeTime and CheckOutAftrTime have Int
         * getters; the other counts are available only as formatted text.
         */
        public int getCheckOutBeforeTimeInt(){
            return CheckOutBeforeTime!=null && !CheckOutBeforeTime.equals("") ? Integer.parseInt(CheckOutBeforeTime) : 0;
        }


        public void setCheckOutBeforeTime(String CheckOutBeforeTime) {
            this.CheckOutBeforeTime = CheckOutBeforeTime;
        }

        public String getCheckOutAftrTime() {
            return CheckOutAftrTime!=null && !CheckOutAftrTime.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(CheckOutAftrTime)) : "0";
        }

        public int getCheckOutAftrTimeInt(){
            return CheckOutAftrTime!=null && !CheckOutAftrTime.equals("") ?  Integer.parseInt(CheckOutAftrTime) : 0;
        }


        public void setCheckOutAftrTime(String CheckOutAftrTime) {
            this.CheckOutAftrTime = CheckOutAftrTime;
        }

        /**
         * The formatter is fetched with Locale.US on each call, so output uses comma grouping
         * whatever the default locale is.
         */
        public String getCheckOutPending() {
            return CheckOutPending!=null && !CheckOutPending.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(CheckOutPending)) : "0";
        }

        public void setCheckOutPending(String CheckOutPending) {
            this.CheckOutPending = CheckOutPending;
        }

        public String getManualAttendance() {
            return ManualAttendance!=null && !ManualAttendance.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(ManualAttendance)) : "0";
        }

        public void setManualAttendance(String manualAttendance) {
            ManualAttendance = manualAttendance;
        }

        public String getHoliday() {
            return Holiday!=null && !Holiday.equals("") ? NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(Holiday)) : "0";
        }

        public void setHoliday(String Holiday) {
            this.Holiday = Holiday;
        }
    }
}
