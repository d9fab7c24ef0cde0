/*
 * Holds one QC parameter entry: the parameter id and value, a level, a comment, lot, lab and
 * machine ids, a workflow status, deletion, rerun and attached-file flags, the creating user and a
 * date range. Every field is a string with a plain getter and setter, so flags and ids travel as
 * text. Nothing checks the values or how they relate to one another.
 */
package com.erp.hllconnect.model;

public class InsertQCParametersList {

    /**
     * ParamValue stays text even for numeric readings, so a value keeps the exact form the caller
     * set; "4.50" is not turned into "4.5".
     */
    private String ParamId;
    private String ParamValue;
    /**
     * IsDeleted, ReRun and IsAttatchFile are flags kept as strings, so whatever text a caller
     * sets, such as "1" or "true", is passed on unchanged. Readers must agree on the form.
     */
    private String IsDeleted;
    private String CreatedByUserID;
    private String Level;
    private String Comment;
    private String QC_LotID;
    private String ReRun;
    private String LabID;
    private String WorkFlowStatus;
    private String MachineID;
    private String IsAttatchFile;
    /**
     * datefrom and dateto bound a date range but are not compared here, so a range whose start is
     * after its end is kept as given.
     */
    private String datefrom;
    private String dateto;

    public String getParamId() {
        return ParamId;
    }

    public void setParamId(String ParamId) {
        this.ParamId = ParamId;
    }

    public String getParamValue() {
        return ParamValue;
    }

    public void setParamValue(String ParamValue) {
        this.ParamValue = ParamValue;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public String getCreatedByUserID() {
        return CreatedByUserID;
    }

    public void setCreatedByUserID(String CreatedByUserID) {
        this.CreatedByUserID = CreatedByUserID;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String Comment) {
        this.Comment = Comment;
    }

    public String getQC_LotID() {
        return QC_LotID;
    }

    public void setQC_LotID(String QC_LotID) {
        this.QC_LotID = QC_LotID;
    }

    public String getReRun() {
        return ReRun;
    }

    public void setReRun(String ReRun) {
        this.ReRun = ReRun;
    }

    public String getLabID() {
        return LabID;
    }

    public void setLabID(String LabID) {
        this.LabID = LabID;
    }

    public String getWorkFlowStatus() {
        return WorkFlowStatus;
    }

    public void setWorkFlowStatus(String WorkFlowStatus) {
        this.WorkFlowStatus = WorkFlowStatus;
    }

    public String getMachineID() {
        return MachineID;
    }

    public void setMachineID(String MachineID) {
        this.MachineID = MachineID;
    }

    public String getIsAttatchFile() {
        return IsAttatchFile;
    }

    public void setIsAttatchFile(String IsAttatchFile) {
        this.IsAttatchFile = IsAttatchFile;
    }

    public String getDatefrom() {
        return datefrom;
    }

    public void setDatefrom(String datefrom) {
        this.datefrom = datefrom;
    }

    public String getDateto() {
        return dateto;
    }

    public void setDateto(String dateto) {
        this.dateto = dateto;
    }
}
