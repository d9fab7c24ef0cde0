/*
 * Wraps a response that has a message, a status and a list of rows, one per lab and visit date,
 * counting zero-sample facilities and remarks. The list is stored and returned as the same
 * reference, so changes made through getOutput() show up in the model. The list is null until
 * setOutput is called.
 */
package com.erp.hllconnect.model;

import java.util.List;

public class ZeroSampleCountCalendarModel {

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
     * The class is static, so rows can be created without an outer instance. It shares its simple
     * name with the nested OutputBean of ZeroSampleRemarkAnalysisModel, so code that uses both
     * must qualify each one by its outer class.
     */
    public static class OutputBean {

        private String LABNAME;
        /**
         * The counts and LABCODE are int, so an unset value reads as 0 and cannot be told apart
         * from a real zero. LABNAME and VISITDATE are Strings and read as null when unset.
         */
        private int ZERO_SAMPLECOUNT;
        private int REMARK;
        private int RemarkByLBM;
        private int RemarkByDC;
        private String VISITDATE;
        private int LABCODE;
        private int TotalFacilities;

        public int getLABCODE() {
            return LABCODE;
        }

        public void setLABCODE(int LABCODE) {
            this.LABCODE = LABCODE;
        }

        public String getLABNAME() {
            return LABNAME;
        }

        public void setLABNAME(String LABNAME) {
            this.LABNAME = LABNAME;
        }

        public String getVISITDATE() {
            return VISITDATE;
        }

        public void setVISITDATE(String VISITDATE) {
            this.VISITDATE = VISITDATE;
        }

        public int getTotalFacilities() {
            return TotalFacilities;
        }

        public void setTotalFacilities(int TotalFacilities) {
            this.TotalFacilities = TotalFacilities;
        }

        public int getZERO_SAMPLECOUNT() {
            return ZERO_SAMPLECOUNT;
        }

        public void setZERO_SAMPLECOUNT(int ZERO_SAMPLECOUNT) {
            this.ZERO_SAMPLECOUNT = ZERO_SAMPLECOUNT;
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
