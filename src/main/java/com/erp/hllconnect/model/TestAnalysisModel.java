/*
 * Wraps a response with a status, a message and a list of OutputBean rows. Each row gives a
 * SummaryType, a month and year, and test counts split by TATMET and TATFAIL and by NORMALTEST and
 * SPECIALTEST. The outer setter stores the list reference as given, so getOutput returns that same
 * list, or null if it was never set.
 */
package com.erp.hllconnect.model;

import java.util.List;

public class TestAnalysisModel {

    private String status;
    private String message;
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
     * OutputBean is static, so rows can be created without an enclosing TestAnalysisModel
     * instance.
     */
    public static class OutputBean {

        /**
         * SrNo is text, so sorting rows by it compares characters: "10" sorts before "2" unless
         * callers parse it.
         */
        private String SrNo;
        private String SummaryType;
        private String MONTH;
        private String YEAR;
        /**
         * Counts are strings, and nothing here checks that TATMET_TESTS plus TATFAIL_TESTS equals
         * TOTAL_TESTS. For example, 40 and 10 with a total of 55 are stored as given.
         */
        private String TOTAL_TESTS;
        private String TATMET_TESTS;
        private String TATFAIL_TESTS;
        private String NORMALTEST;
        private String SPECIALTEST;

        public String getSrNo() {
            return SrNo;
        }

        public void setSrNo(String SrNo) {
            this.SrNo = SrNo;
        }

        public String getSummaryType() {
            return SummaryType;
        }

        public void setSummaryType(String SummaryType) {
            this.SummaryType = SummaryType;
        }

        public String getMONTH() {
            return MONTH;
        }

        public void setMONTH(String MONTH) {
            this.MONTH = MONTH;
        }

        public String getYEAR() {
            return YEAR;
        }

        public void setYEAR(String YEAR) {
            this.YEAR = YEAR;
        }

        public String getTOTAL_TESTS() {
            return TOTAL_TESTS;
        }

        public void setTOTAL_TESTS(String TOTAL_TESTS) {
            this.TOTAL_TESTS = TOTAL_TESTS;
        }

        public String getTATMET_TESTS() {
            return TATMET_TESTS;
        }

        public void setTATMET_TESTS(String TATMET_TESTS) {
            this.TATMET_TESTS = TATMET_TESTS;
        }

        public String getTATFAIL_TESTS() {
            return TATFAIL_TESTS;
        }

        public void setTATFAIL_TESTS(String TATFAIL_TESTS) {
            this.TATFAIL_TESTS = TATFAIL_TESTS;
        }

        public String getNORMALTEST() {
            return NORMALTEST;
        }

        public void setNORMALTEST(String NORMALTEST) {
            this.NORMALTEST = NORMALTEST;
        }

        public String getSPECIALTEST() {
            return SPECIALTEST;
        }

        public void setSPECIALTEST(String SPECIALTEST) {
            this.SPECIALTEST = SPECIALTEST;
        }
    }
}
