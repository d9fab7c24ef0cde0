/*
 * Holds a response made of a status, a message and a list of rows. Each row describes one facility
 * and designation, with approved and requested head counts, request and approval details, district
 * and remarks. Both the outer class and the nested row type implement Serializable, so the whole
 * object, list included, can go through Java serialization as long as the list implementation is
 * serializable too. No method does more than read or write one field, and nothing checks or
 * converts values.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;
import java.util.List;

public class MaximumAllowedResourcesModel implements Serializable {

    /**
     * Status and message are plain text that nothing here checks, so callers decide what counts as
     * success.
     */
    private String status;
    private String message;
    /**
     * Null until setOutput is called; the setter keeps the list it is given, so later changes to
     * that list show through getOutput.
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
     * Static nested, so a row carries no reference to an enclosing response and can be built or
     * serialized on its own; it must stay Serializable or serializing a response that has rows
     * fails.
     */
    public static class OutputBean implements Serializable {

        private String FacilityCode;
        private String FacilityName;
        private String FTypeID;
        private String FacilityType;
        private String FacilitySubType;
        /**
         * Head counts are held as strings, so comparing approved with requested needs parsing by
         * the caller; compared as text, "10" sorts before "9" because '1' comes before '9'.
         */
        private String ApprovedHeadCount;
        private String RequestedHeadcount;
        private String ApprovedBy;
        /**
         * Request and approval timestamps are plain strings, and no format is enforced.
         */
        private String ApprovedOn;
        private String ReqRemark;
        private String DESGID;
        private String DesgShortCode;
        private String DesgName;
        /**
         * Approval state is a string, not a boolean, so its values are whatever the caller stores;
         * default Java serialization uses field names as they stand, so renaming any of these
         * fields changes the serialized form.
         */
        private String IsApprovd;
        private String RequestedBy;
        private String RequestedOn;
        private String DISTLGDCODE;
        private String DISTNAME;
        private String RejectRemark;
        /**
         * Selection flag kept alongside the data; it starts false and changes only through
         * setChecked, not through any other setter.
         */
        private boolean isChecked;

        public String getDesgShortCode() {
            return DesgShortCode;
        }

        public void setDesgShortCode(String desgShortCode) {
            DesgShortCode = desgShortCode;
        }

        public String getDISTLGDCODE() {
            return DISTLGDCODE;
        }

        public void setDISTLGDCODE(String DISTLGDCODE) {
            this.DISTLGDCODE = DISTLGDCODE;
        }

        public String getDISTNAME() {
            return DISTNAME;
        }

        public void setDISTNAME(String DISTNAME) {
            this.DISTNAME = DISTNAME;
        }

        public String getFacilityCode() {
            return FacilityCode;
        }

        public void setFacilityCode(String FacilityCode) {
            this.FacilityCode = FacilityCode;
        }

        public String getFacilityName() {
            return FacilityName;
        }

        public void setFacilityName(String FacilityName) {
            this.FacilityName = FacilityName;
        }

        public String getFTypeID() {
            return FTypeID;
        }

        public void setFTypeID(String FTypeID) {
            this.FTypeID = FTypeID;
        }

        public String getFacilityType() {
            return FacilityType;
        }

        public void setFacilityType(String FacilityType) {
            this.FacilityType = FacilityType;
        }

        public String getFacilitySubType() {
            return FacilitySubType;
        }

        public void setFacilitySubType(String FacilitySubType) {
            this.FacilitySubType = FacilitySubType;
        }

        public String getDESGID() {
            return DESGID;
        }

        public void setDESGID(String DESGID) {
            this.DESGID = DESGID;
        }

        public String getDesgName() {
            return DesgName;
        }

        public void setDesgName(String desgName) {
            DesgName = desgName;
        }

        public String getApprovedHeadCount() {
            return ApprovedHeadCount;
        }

        public void setApprovedHeadCount(String ApprovedHeadCount) {
            this.ApprovedHeadCount = ApprovedHeadCount;
        }

        public String getRequestedHeadcount() {
            return RequestedHeadcount;
        }

        public void setRequestedHeadcount(String RequestedHeadcount) {
            this.RequestedHeadcount = RequestedHeadcount;
        }

        public String getReqRemark() {
            return ReqRemark;
        }

        public void setReqRemark(String ReqRemark) {
            this.ReqRemark = ReqRemark;
        }

        public String getRequestedBy() {
            return RequestedBy;
        }

        public void setRequestedBy(String RequestedBy) {
            this.RequestedBy = RequestedBy;
        }

        public String getRequestedOn() {
            return RequestedOn;
        }

        public void setRequestedOn(String RequestedOn) {
            this.RequestedOn = RequestedOn;
        }

        public String getApprovedBy() {
            return ApprovedBy;
        }

        public void setApprovedBy(String ApprovedBy) {
            this.ApprovedBy = ApprovedBy;
        }

        public String getApprovedOn() {
            return ApprovedOn;
        }

        public void setApprovedOn(String ApprovedOn) {
            this.ApprovedOn = ApprovedOn;
        }

        public String getIsApprovd() {
            return IsApprovd;
        }

        public void setIsApprovd(String IsApprovd) {
            this.IsApprovd = IsApprovd;
        }

        public String getRejectRemark() {
            return RejectRemark;
        }

        public void setRejectRemark(String RejectRemark) {
            this.RejectRemark = RejectRemark;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
