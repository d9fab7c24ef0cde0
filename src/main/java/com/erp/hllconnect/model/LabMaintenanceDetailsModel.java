/*
 * Holds a response for lab maintenance work: a status and message pair plus a list of OutputBean
 * rows. Each row carries one work record with its district, lab, category, title, description,
 * quotation count, status, file path, upload date and uploader. The outer class and the nested
 * bean both implement Serializable, so the rows stored in output can go through Java serialization
 * too. Every value is kept as a String, including the count and the date, so callers parse them
 * where numbers or dates are needed. Only getStatus and getFilePath on a row change what was
 * stored.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;
import java.util.List;

public class LabMaintenanceDetailsModel implements Serializable {
    private String status;
    private String message;
    /**
     * Stays null until setOutput is called, and getOutput hands back this same list object, so
     * changes to it show up here.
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
     * One work record. It is a static nested class, so it can be created without an outer
     * instance.
     */
    public static class OutputBean implements Serializable {
        private String WorkID;
        private String DISTLGDCODE;
        private String DISTNAME;
        private String LabCode;
        private String LabName;
        private String WorkCategoryID;
        private String WorkCategory;
        private String TitleOfWork;
        private String Description;
        /**
         * Held as text, so a count such as "3" must be parsed before arithmetic.
         */
        private String QuotationCount;
        private String Status;
        private String FilePath;
        private String WorkDate;
        private String WorkUploadedBy;

        public String getWorkDate() {
            return WorkDate;
        }

        public void setWorkDate(String workDate) {
            WorkDate = workDate;
        }

        public String getWorkUploadedBy() {
            return WorkUploadedBy;
        }

        public void setWorkUploadedBy(String workUploadedBy) {
            WorkUploadedBy = workUploadedBy;
        }

        public String getWorkID() {
            return WorkID;
        }

        public void setWorkID(String WorkID) {
            this.WorkID = WorkID;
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

        public String getQuotationCount() {
            return QuotationCount;
        }

        public void setQuotationCount(String QuotationCount) {
            this.QuotationCount = QuotationCount;
        }

        /**
         * Returns Status with leading and trailing whitespace removed, so " A " comes back as "A".
         * Status must have been set first, because trim on a null value throws
         * NullPointerException.
         */
        public String getStatus() {
            return Status.trim();
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        /**
         * Trims FilePath the same way, so "  x.pdf " comes back as "x.pdf". It also needs a
         * non-null value.
         */
        public String getFilePath() {
            return FilePath.trim();
        }

        public void setFilePath(String FilePath) {
            this.FilePath = FilePath;
        }
    }
}
