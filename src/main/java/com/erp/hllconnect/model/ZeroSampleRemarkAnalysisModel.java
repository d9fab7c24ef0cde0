/*
 * Wraps a response that has a message, a status and a list of rows, one per remark. Each row gives
 * a remark header and id with a facility total and three remark counts. getOutput returns the
 * stored list itself, and that list is null until setOutput runs.
 */
package com.erp.hllconnect.model;

import java.util.List;

public class ZeroSampleRemarkAnalysisModel {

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

    public static class OutputBean {

        private String RemarkHeader;
        /**
         * REMARKID is an int here, while ZeroSampleRemarkPojo keeps REMARKID as a String, so
         * matching the two requires a conversion.
         */
        private int REMARKID;
        /**
         * These int counts default to 0 when unset, so a missing value reads the same as a real
         * zero.
         */
        private int TotalFacilities;
        private int REMARK;
        private int RemarkByLBM;
        private int RemarkByDC;

        public int getREMARKID() {
            return REMARKID;
        }

        public void setREMARKID(int REMARKID) {
            this.REMARKID = REMARKID;
        }

        public String getRemarkHeader() {
            return RemarkHeader;
        }

        public void setRemarkHeader(String RemarkHeader) {
            this.RemarkHeader = RemarkHeader;
        }

        public int getTotalFacilities() {
            return TotalFacilities;
        }

        public void setTotalFacilities(int TotalFacilities) {
            this.TotalFacilities = TotalFacilities;
        }

        public int getREMARK() {
            return REMARK;
        }

        public void setREMARK(int REMARK) {
            this.REMARK = REMARK;
        }

        public int getRemarkByLBM() {
            return RemarkByLBM;
        }

        public void setRemarkByLBM(int RemarkByLBM) {
            this.RemarkByLBM = RemarkByLBM;
        }

        public int getRemarkByDC() {
            return RemarkByDC;
        }

        public void setRemarkByDC(int RemarkByDC) {
            this.RemarkByDC = RemarkByDC;
        }
    }
}
