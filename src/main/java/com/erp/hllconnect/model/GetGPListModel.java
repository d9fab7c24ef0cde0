/*
 * Wraps a response made of a status, a message and a list of OutputBean entries. Each entry holds
 * names plus int codes whose field names start with STATE, DIST, TAL and GP. The wrapper and each
 * entry only store and return values through plain accessors. Because the codes are int, an unset
 * code reads as 0, while an unset name reads as null.
 */
package com.erp.hllconnect.model;

import java.util.List;

public class GetGPListModel {

    private String status;
    private String message;
    /**
     * Holds the list reference as given and getOutput returns that same reference, so changes made
     * through it show up in the wrapper; it is null until setOutput runs.
     */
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
     * Declared static, so entries can be created without a GetGPListModel instance.
     */
    public static class OutputBean {

        /**
         * Code fields here are int, unlike the String codes in GetGPTalukaWiseOutputPojo, so a
         * leading zero in a code is not kept and a code beyond int range cannot be held.
         */
        private int DISTLGDCODE;
        private String LOCGPNAME;
        private int GPLGDCODE;
        private String TALNAME;
        private int TALLGDCODE;
        private String STATENAME;
        private int STATELGDCODE;
        private String DISTNAME;
        private String GPNAME;

        public int getDISTLGDCODE() {
            return DISTLGDCODE;
        }

        public void setDISTLGDCODE(int DISTLGDCODE) {
            this.DISTLGDCODE = DISTLGDCODE;
        }

        public String getLOCGPNAME() {
            return LOCGPNAME;
        }

        public void setLOCGPNAME(String LOCGPNAME) {
            this.LOCGPNAME = LOCGPNAME;
        }

        public int getGPLGDCODE() {
            return GPLGDCODE;
        }

        public void setGPLGDCODE(int GPLGDCODE) {
            this.GPLGDCODE = GPLGDCODE;
        }

        public String getTALNAME() {
            return TALNAME;
        }

        public void setTALNAME(String TALNAME) {
            this.TALNAME = TALNAME;
        }

        public int getTALLGDCODE() {
            return TALLGDCODE;
        }

        public void setTALLGDCODE(int TALLGDCODE) {
            this.TALLGDCODE = TALLGDCODE;
        }

        public String getSTATENAME() {
            return STATENAME;
        }

        public void setSTATENAME(String STATENAME) {
            this.STATENAME = STATENAME;
        }

        public int getSTATELGDCODE() {
            return STATELGDCODE;
        }

        public void setSTATELGDCODE(int STATELGDCODE) {
            this.STATELGDCODE = STATELGDCODE;
        }

        public String getDISTNAME() {
            return DISTNAME;
        }

        public void setDISTNAME(String DISTNAME) {
            this.DISTNAME = DISTNAME;
        }

        public String getGPNAME() {
            return GPNAME;
        }

        public void setGPNAME(String GPNAME) {
            this.GPNAME = GPNAME;
        }
    }
}
