/*
 * Holds a response made of a message, a status and a list of daily records. Each record carries a
 * year, month and day, a day type code, in and out time strings, an int hour count and two remark
 * strings. Only the remark getters transform their value: they return "" in place of null or "NA".
 */
package com.erp.hllconnect.model;

import java.util.List;

public class InOutModel {

    private String message;
    private List<OutputBean> output;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Starts as "" rather than null, so getStatus returns "" until a status is set; message and
     * output start null.
     */
    private String status = "";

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
     * One day's record. Year, Month, DAYTYPE and WorkingHours are ints and read 0 when never set,
     * while the string fields read null.
     */
    public static class OutputBean {

        private int Year;
        private int Month;
        private String Day;
        private int DAYTYPE;
        private String INTIME;
        private String OUTTIME;
        private int WorkingHours;
        private String outDoorMarkingRemark;
        private String EarlyOutMarkingRemark;

        public int getYear() {
            return Year;
        }

        public void setYear(int year) {
            Year = year;
        }

        public int getMonth() {
            return Month;
        }

        public void setMonth(int month) {
            Month = month;
        }

        public String getDay() {
            return Day;
        }

        public void setDay(String day) {
            Day = day;
        }

        public int getDAYTYPE() {
            return DAYTYPE;
        }

        public void setDAYTYPE(int DAYTYPE) {
            this.DAYTYPE = DAYTYPE;
        }

        public String getINTIME() {
            return INTIME;
        }

        public void setINTIME(String INTIME) {
            this.INTIME = INTIME;
        }

        public String getOUTTIME() {
            return OUTTIME;
        }

        public void setOUTTIME(String OUTTIME) {
            this.OUTTIME = OUTTIME;
        }

        public int getWorkingHours() {
            return WorkingHours;
        }

        public void setWorkingHours(int WorkingHours) {
            this.WorkingHours = WorkingHours;
        }

        /**
         * Returns the stored remark only when it is non-null and not exactly "NA"; null or "NA"
         * give "". The match is case-sensitive, so "na" is returned as is.
         */
        public String getOutDoorMarkingRemark() {
            if(outDoorMarkingRemark != null && !outDoorMarkingRemark.equals("NA"))
                return outDoorMarkingRemark;
            return "";
        }

        public void setOutDoorMarkingRemark(String outDoorMarkingRemark) {
            this.outDoorMarkingRemark = outDoorMarkingRemark;
        }

        /**
         * Same rule as the outdoor remark: null or "NA" give "", and anything else, such as "Left
         * early", is returned unchanged.
         */
        public String getEarlyOutMarkingRemark() {
            if(EarlyOutMarkingRemark != null && !EarlyOutMarkingRemark.equals("NA"))
                return EarlyOutMarkingRemark;
            return "";
        }

        public void setEarlyOutMarkingRemark(String EarlyOutMarkingRemark) {
            this.EarlyOutMarkingRemark = EarlyOutMarkingRemark;
        }

    }

}
