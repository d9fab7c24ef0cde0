/*
 * Holds a status, a message and a list of per-designation rows. Each row carries a designation id,
 * name, type id and type, plus counts of not-marked, marked, holiday and total entries. OutputBean
 * is a static nested class, so rows can be built without an outer instance.
 */
package com.erp.hllconnect.model;

import java.util.List;

public class AvailabilityConsolidatedDesignModel {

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

    /**
     * Returns the stored list itself, so changes made through it show up in this model.
     */
    public List<OutputBean> getOutput() {
        return output;
    }

    public void setOutput(List<OutputBean> output) {
        this.output = output;
    }

    public static class OutputBean {

        /**
         * All counts are primitive ints, so a row whose values were never set reports 0 rather
         * than null.
         */
        private int DESGID;
        private String DesgName;
        private int DesgTypeID;
        private String DesgType;
        private int NOTMARKED;
        private int MARKED;
        private int HolidayCount;
        /**
         * TOTAL is stored as given, not computed: after setMARKED(3) and setNOTMARKED(2), a new
         * row still returns 0 from getTOTAL until setTOTAL is called.
         */
        private int TOTAL;

        public int getDESGID() {
            return DESGID;
        }

        public void setDESGID(int DESGID) {
            this.DESGID = DESGID;
        }

        public String getDesgName() {
            return DesgName;
        }

        public void setDesgName(String DesgName) {
            this.DesgName = DesgName;
        }

        public int getDesgTypeID() {
            return DesgTypeID;
        }

        public void setDesgTypeID(int DesgTypeID) {
            this.DesgTypeID = DesgTypeID;
        }

        public String getDesgType() {
            return DesgType;
        }

        public void setDesgType(String DesgType) {
            this.DesgType = DesgType;
        }

        public int getNOTMARKED() {
            return NOTMARKED;
        }

        public void setNOTMARKED(int NOTMARKED) {
            this.NOTMARKED = NOTMARKED;
        }

        public int getMARKED() {
            return MARKED;
        }

        public void setMARKED(int MARKED) {
            this.MARKED = MARKED;
        }

        public int getTOTAL() {
            return TOTAL;
        }

        public void setTOTAL(int TOTAL) {
            this.TOTAL = TOTAL;
        }

        public int getHolidayCount() {
            return HolidayCount;
        }

        public void setHolidayCount(int HolidayCount) {
            this.HolidayCount = HolidayCount;
        }
    }
}
