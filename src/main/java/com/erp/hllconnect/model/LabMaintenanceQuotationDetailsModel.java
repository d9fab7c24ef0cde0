/*
 * Carries a response of vendor quotations against lab maintenance works: status, message and a
 * list of OutputBean rows. Each row combines the work's ids, district, lab and category details
 * with one vendor's name, contact, bank details, amount, upload time, file path, status,
 * acknowledger and remark. Two more fields, isChecked and isAcceptedOrRejected, hold a selection
 * flag and a decision text. Unlike the other fields, these two start with defaults rather than
 * null. Unlike LabMaintenanceDetailsModel, neither class here implements Serializable.
 */
package com.erp.hllconnect.model;

import java.util.List;

public class LabMaintenanceQuotationDetailsModel {

    private String status;
    private String message;
    /**
     * Null until setOutput is called; getOutput returns this same list object.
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
     * One quotation row. Its fields start null, except for the two state fields at the end.
     */
    public static class OutputBean {
        private String WorkID;
        private String QuotationCatId;
        private String DISTLGDCODE;
        private String DISTNAME;
        private String LabCode;
        private String LabName;
        private String WorkCategoryID;
        private String WorkCategory;
        private String QuotationUploadedBy;
        private String TitleOfWork;
        private String Description;
        private String VendorName;
        private String VendorContactNo;
        private String VendorBankName;
        private String VendorBankAccNO;
        /**
         * The amount is text, so parse it before sums or comparisons; as strings, "100" sorts
         * before "20".
         */
        private String QuotationAmt;
        private String UploadedOn;
        private String QuotationFilePath;
        private String Status;
        private String AcknowledgedBy;
        private String Remark;
        /**
         * Defaults to false. It is exposed as the bean property checked through isChecked and
         * setChecked, not through getIsChecked.
         */
        private boolean isChecked;
        /**
         * Starts as the empty string rather than null, so getIsAcceptedOrRejected returns "" until
         * a setter call. Callers can therefore use equals on it without a null check, unless null
         * is later passed to the setter.
         */
        private String isAcceptedOrRejected = "";

        public String getWorkID() {
            return WorkID;
        }

        public void setWorkID(String workID) {
            WorkID = workID;
        }

        public String getQuotationCatId() {
            return QuotationCatId;
        }

        public void setQuotationCatId(String quotationCatId) {
            QuotationCatId = quotationCatId;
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

        public String getLabCode() {
            return LabCode;
        }

        public void setLabCode(String LabCode) {
            this.LabCode = LabCode;
        }

        public String getLabName() {
            return LabName;
        }

        public void setLabName(String LabName) {
            this.LabName = LabName;
        }

        public String getWorkCategoryID() {
            return WorkCategoryID;
        }

        public void setWorkCategoryID(String WorkCategoryID) {
            this.WorkCategoryID = WorkCategoryID;
        }

        public String getWorkCategory() {
            return WorkCategory;
        }

        public void setWorkCategory(String WorkCategory) {
            this.WorkCategory = WorkCategory;
        }

        public String getQuotationUploadedBy() {
            return QuotationUploadedBy;
        }

        public void setQuotationUploadedBy(String QuotationUploadedBy) {
            this.QuotationUploadedBy = QuotationUploadedBy;
        }

        public String getTitleOfWork() {
            return TitleOfWork;
        }

        public void setTitleOfWork(String TitleOfWork) {
            this.TitleOfWork = TitleOfWork;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getVendorName() {
            return VendorName;
        }

        public void setVendorName(String VendorName) {
            this.VendorName = VendorName;
        }

        public String getVendorContactNo() {
            return VendorContactNo;
        }

        public void setVendorContactNo(String VendorContactNo) {
            this.VendorContactNo = VendorContactNo;
        }

        public String getVendorBankName() {
            return VendorBankName;
        }

        public void setVendorBankName(String VendorBankName) {
            this.VendorBankName = VendorBankName;
        }

        public String getVendorBankAccNO() {
            return VendorBankAccNO;
        }

        public void setVendorBankAccNO(String VendorBankAccNO) {
            this.VendorBankAccNO = VendorBankAccNO;
        }

        public String getQuotationAmt() {
            return QuotationAmt;
        }

        public void setQuotationAmt(String QuotationAmt) {
            this.QuotationAmt = QuotationAmt;
        }

        public String getUploadedOn() {
            return UploadedOn;
        }

        public void setUploadedOn(String UploadedOn) {
            this.UploadedOn = UploadedOn;
        }

        public String getQuotationFilePath() {
            return QuotationFilePath;
        }

        public void setQuotationFilePath(String QuotationFilePath) {
            this.QuotationFilePath = QuotationFilePath;
        }

        /**
         * Unlike the maintenance details row, this getter does no trimming and returns the value
         * exactly as stored, null included.
         */
        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getAcknowledgedBy() {
            return AcknowledgedBy;
        }

        public void setAcknowledgedBy(String acknowledgedBy) {
            AcknowledgedBy = acknowledgedBy;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getIsAcceptedOrRejected() {
            return isAcceptedOrRejected;
        }

        public void setIsAcceptedOrRejected(String isAcceptedOrRejected) {
            this.isAcceptedOrRejected = isAcceptedOrRejected;
        }
    }
}
