/*
 * Holds one quality-control reading row: the measured ParamValue with its parameter, machine, lab,
 * lot and level. It also keeps the Mean and StandardVariance figures, workflow status text and id,
 * a comment, the action to perform, an attachment path and the creation time. All values are
 * Strings, and every getter returns its field unchanged except getAttachmentPath, which rewrites
 * the stored path on each read. Because of that, reading the attachment back never yields null,
 * even when none was set.
 */
package com.erp.hllconnect.model;

public class LabTechQCReadingListModel {
    /**
     * Mean and StandardVariance are text, so parse both before comparing ParamValue against them.
     */
    private String Mean;

    private String MachineID;

    private String WorkFlowStatus;

    private String Comment;

    private String ParamId;

    private String LABID;

    private String StandardVariance;

    private String ParamValue;

    private String ParameterName;

    private String LOT_Number;

    private String LEVEL;

    /**
     * The status id and its text are separate fields, each set independently.
     */
    private String WorkFlowStatusId;

    private String AttachmentPath;

    private String QCReadingsId;

    private String ActionToPerform;

    private String CreatedDateTime;

    public String getMean() {
        return Mean;
    }

    public void setMean(String Mean) {
        this.Mean = Mean;
    }

    public String getMachineID() {
        return MachineID;
    }

    public void setMachineID(String MachineID) {
        this.MachineID = MachineID;
    }

    public String getWorkFlowStatus() {
        return WorkFlowStatus;
    }

    public void setWorkFlowStatus(String WorkFlowStatus) {
        this.WorkFlowStatus = WorkFlowStatus;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public String getParamId() {
        return ParamId;
    }

    public void setParamId(String ParamId) {
        this.ParamId = ParamId;
    }

    public String getLABID() {
        return LABID;
    }

    public void setLABID(String LABID) {
        this.LABID = LABID;
    }

    public String getStandardVariance() {
        return StandardVariance;
    }

    public void setStandardVariance(String StandardVariance) {
        this.StandardVariance = StandardVariance;
    }

    public String getParamValue() {
        return ParamValue;
    }

    public void setParamValue(String ParamValue) {
        this.ParamValue = ParamValue;
    }

    public String getParameterName() {
        return ParameterName;
    }

    public void setParameterName(String ParameterName) {
        this.ParameterName = ParameterName;
    }

    public String getLOT_Number() {
        return LOT_Number;
    }

    public void setLOT_Number(String LOT_Number) {
        this.LOT_Number = LOT_Number;
    }

    public String getLEVEL() {
        return LEVEL;
    }

    public void setLEVEL(String LEVEL) {
        this.LEVEL = LEVEL;
    }

    public String getWorkFlowStatusId() {
        return WorkFlowStatusId;
    }

    public void setWorkFlowStatusId(String WorkFlowStatusId) {
        this.WorkFlowStatusId = WorkFlowStatusId;
    }

    /**
     * Returns the stored path with every occurrence of "~/QCAttachment" removed, so
     * "~/QCAttachment/r1.pdf" becomes "/r1.pdf". A null or empty value yields "", so callers never
     * receive null. The setter stores the raw value, so the prefix is stripped on each read rather
     * than on write.
     */
    public String getAttachmentPath() {
        if (AttachmentPath != null && !AttachmentPath.equals("")) {
            return AttachmentPath.replace("~/QCAttachment", "");
        } else
            return "";
    }

    public void setAttachmentPath(String attachmentPath) {
        AttachmentPath = attachmentPath;
    }

    public String getQCReadingsId() {
        return QCReadingsId;
    }

    public void setQCReadingsId(String QCReadingsId) {
        this.QCReadingsId = QCReadingsId;
    }

    public String getActionToPerform() {
        return ActionToPerform;
    }

    public void setActionToPerform(String ActionToPerform) {
        this.ActionToPerform = ActionToPerform;
    }

    public String getCreatedDateTime() {
        return CreatedDateTime;
    }

    public void setCreatedDateTime(String CreatedDateTime) {
        this.CreatedDateTime = CreatedDateTime;
    }
}
