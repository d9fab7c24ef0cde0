/*
 * Pairs an int status id with a status text, and nests OutputBean as a wrapper that holds a
 * status, a message and a list of these pairs.
 */
package com.erp.hllconnect.model;

import java.util.List;

public class AttendenceRemarkPojo {

    private int STATUSID;
    private String STATUS;

    /**
     * This is the only constructor, so the class has no no-argument constructor and every instance
     * must be given both the id and the text.
     */
    public AttendenceRemarkPojo(int STATUSID, String STATUS) {
        this.STATUSID = STATUSID;
        this.STATUS = STATUS;
    }

    public void setSTATUSID(int STATUSID) {
        this.STATUSID = STATUSID;
    }

    public int getSTATUSID() {
        return this.STATUSID;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getSTATUS() {
        return this.STATUS;
    }


    /**
     * OutputBean is an inner, non-static class, so creating one needs an existing
     * AttendenceRemarkPojo, as in pojo.new OutputBean().
     */
    public class OutputBean {

        private String message;
        private List<AttendenceRemarkPojo> output;
        private String status;

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return this.status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return this.message;
        }

        public void setOutput(List<AttendenceRemarkPojo> output) {
            this.output = output;
        }

        public List<AttendenceRemarkPojo> getOutput() {
            return this.output;
        }

    }
}
