/*
 * Holds one item result row: item, service, profile and visit codes, the result text, sample and
 * item status, an abnormal flag, a remark, a user id, a host name and a creator id. All fields are
 * strings stored unchanged. The profile code has two getter and setter pairs that read and write
 * the same field.
 */
package com.erp.hllconnect.model;

public class ItemListSubmitPojo {

    private String ItemCode;

    private String ServiceCode;

    private String Result;

    private String ProfCode;

    private String SampleStatus;

    private String UserID;

    private String HostName;

    /**
     * AbnormalFlag is plain text, and no fixed set of values is enforced here.
     */
    private String AbnormalFlag;

    private String ItemStatus;

    private String Remark;

    private String CreationUID;

    /**
     * Leaves every field null; callers fill the row through setters before use.
     */
    public ItemListSubmitPojo(){

    }

    private String VisitCode;

    public String getItemCode ()
    {
        return ItemCode;
    }

    public void setItemCode (String ItemCode)
    {
        this.ItemCode = ItemCode;
    }

    public String getServiceCode ()
    {
        return ServiceCode;
    }

    public void setServiceCode (String ServiceCode)
    {
        this.ServiceCode = ServiceCode;
    }

    public String getResult ()
    {
        return Result;
    }

    public void setResult (String Result)
    {
        this.Result = Result;
    }

    public String getVisitCode() {
        return VisitCode;
    }

    public void setVisitCode(String visitCode) {
        VisitCode = visitCode;
    }

    /**
     * getProfileCode and getProfCode both return ProfCode, so setProfileCode("P1") followed by
     * getProfCode() yields "P1". Either pair works, and the last setter called wins.
     */
    public String getProfileCode() {
        return ProfCode;
    }

    public void setProfileCode(String profileCode) {
        ProfCode = profileCode;
    }

    public String getSampleStatus() {
        return SampleStatus;
    }

    public void setSampleStatus(String sampleStatus) {
        SampleStatus = sampleStatus;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getHostName() {
        return HostName;
    }

    public void setHostName(String hostName) {
        HostName = hostName;
    }

    public String getProfCode() {
        return ProfCode;
    }

    public void setProfCode(String profCode) {
        ProfCode = profCode;
    }

    public String getAbnormalFlag() {
        return AbnormalFlag;
    }

    public void setAbnormalFlag(String abnormalFlag) {
        AbnormalFlag = abnormalFlag;
    }

    public String getItemStatus() {
        return ItemStatus;
    }

    public void setItemStatus(String itemStatus) {
        ItemStatus = itemStatus;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreationUID() {
        return CreationUID;
    }

    public void setCreationUID(String creationUID) {
        CreationUID = creationUID;
    }
}
