/*
 * Holds a status, a message and a list of rows describing labs and the people linked to them. Each
 * row carries division and district ids and names, lab code and name, three named contacts with
 * mobile numbers, attendance counts, holiday and week-off values, designation, facility and user
 * details. Both the outer class and the static nested OutputBean implement Serializable, so a
 * whole model can go through Java serialization as long as the list object itself is serializable.
 * Getters for the lab name and the six contact fields turn null into an empty string, while the
 * other getters return stored values unchanged.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;
import java.util.List;

public class AvailabilityDashboardModel implements Serializable {

    private String message;
    private String status;
    /**
     * The setter stores the caller's list and the getter hands the same list back, so the model
     * neither copies nor guards it.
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

    public static class OutputBean implements Serializable {

        /**
         * Numeric ids and counts are primitive ints that read 0 when never set; the string fields
         * read null unless their getter substitutes an empty string.
         */
        private int DIVID;
        private String DIVNAME;
        private int DISTLGDCODE;
        private String DISTNAME;
        private int LABCODE;
        private String LabName;
        private String DivisionalMGRName;
        private String DivisionalMGRMobNo;
        private String HLLDCName;
        private String HLLDCMobNO;
        private String LBMName;
        private String LBMMobNo;
        private int NOTMARKED;
        private int MARKED;
        private int TOTAL;
        /**
         * Holiday and IsWeekOff are ints rather than booleans, so callers compare numbers, and
         * nothing here limits them to 0 or 1.
         */
        private int Holiday;
        private int IsWeekOff;
        private String DesgName;
        private String DesgShortCode;
        private String FacilityName;
        private int USERID;
        private String FULLNAME;
        private String MOBILENUMBER;
        /**
         * DESGID is a String in this class, unlike the int DESGID in
         * AvailabilityConsolidatedDesignModel, so values from the two models must be converted
         * before being compared.
         */
        private String DESGID;

        public int getDIVID() {
            return DIVID;
        }

        public void setDIVID(int DIVID) {
            this.DIVID = DIVID;
        }

        public String getDIVNAME() {
            return DIVNAME;
        }

        public void setDIVNAME(String DIVNAME) {
            this.DIVNAME = DIVNAME;
        }

        public int getDISTLGDCODE() {
            return DISTLGDCODE;
        }

        public void setDISTLGDCODE(int DISTLGDCODE) {
            this.DISTLGDCODE = DISTLGDCODE;
        }

        public String getDISTNAME() {
            return DISTNAME;
        }

        public void setDISTNAME(String DISTNAME) {
            this.DISTNAME = DISTNAME;
        }

        public int getLABCODE() {
            return LABCODE;
        }

        public void setLABCODE(int LABCODE) {
            this.LABCODE = LABCODE;
        }

        /**
         * Returns an empty string when no lab name was set, so callers can concatenate or display
         * it without a null check; the six contact getters below follow the same null-to-empty
         * rule.
         */
        public String getLabName() {
            return LabName != null ? LabName : "";
        }

        public void setLabName(String LabName) {
            this.LabName = LabName;
        }

        public String getDivisionalMGRName() {
            return DivisionalMGRName != null ? DivisionalMGRName : "";
        }

        public void setDivisionalMGRName(String DivisionalMGRName) {
            this.DivisionalMGRName = DivisionalMGRName;
        }

        public String getDivisionalMGRMobNo() {
            return DivisionalMGRMobNo != null ? DivisionalMGRMobNo : "";
        }

        public void setDivisionalMGRMobNo(String DivisionalMGRMobNo) {
            this.DivisionalMGRMobNo = DivisionalMGRMobNo;
        }

        public String getHLLDCName() {
            return HLLDCName != null ? HLLDCName : "";
        }

        public void setHLLDCName(String HLLDCName) {
            this.HLLDCName = HLLDCName;
        }

        public String getHLLDCMobNO() {
            return HLLDCMobNO != null ? HLLDCMobNO : "";
        }

        public void setHLLDCMobNO(String HLLDCMobNO) {
            this.HLLDCMobNO = HLLDCMobNO;
        }

        public String getLBMName() {
            return LBMName != null ? LBMName : "";
        }

        public void setLBMName(String LBMName) {
            this.LBMName = LBMName;
        }

        public String getLBMMobNo() {
            return LBMMobNo != null ? LBMMobNo : "";
        }

        public void setLBMMobNo(String LBMMobNo) {
            this.LBMMobNo = LBMMobNo;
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

        public int getHoliday() {
            return Holiday;
        }

        public void setHoliday(int Holiday) {
            this.Holiday = Holiday;
        }

        public int getIsWeekOff() {
            return IsWeekOff;
        }

        public void setIsWeekOff(int IsWeekOff) {
            this.IsWeekOff = IsWeekOff;
        }

        /**
         * Unlike the lab and contact getters, this and the remaining string getters return null
         * when unset, so callers must check before using the value.
         */
        public String getDesgName() {
            return DesgName;
        }

        public void setDesgName(String DesgName) {
            this.DesgName = DesgName;
        }

        public String getDesgShortCode() {
            return DesgShortCode;
        }

        public void setDesgShortCode(String DesgShortCode) {
            this.DesgShortCode = DesgShortCode;
        }

        public String getFacilityName() {
            return FacilityName;
        }

        public void setFacilityName(String FacilityName) {
            this.FacilityName = FacilityName;
        }

        /**
         * This row holds lab-level fields and one user's details side by side, and nothing here
         * checks that USERID, FULLNAME and MOBILENUMBER belong to the lab in LABCODE.
         */
        public int getUSERID() {
            return USERID;
        }

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }

        public String getFULLNAME() {
            return FULLNAME;
        }

        public void setFULLNAME(String FULLNAME) {
            this.FULLNAME = FULLNAME;
        }

        public String getMOBILENUMBER() {
            return MOBILENUMBER;
        }

        public void setMOBILENUMBER(String MOBILENUMBER) {
            this.MOBILENUMBER = MOBILENUMBER;
        }

        public String getDESGID() {
            return DESGID;
        }

        public void setDESGID(String DESGID) {
            this.DESGID = DESGID;
        }




    }
}
