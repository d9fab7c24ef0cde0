/*
 * Carries one photo entry as thirteen public String fields. They hold ids for the record, visit,
 * center and survey, the facility name and type, a Type string, the user id, the upload file path,
 * is_sent, is_mobile and a timestamp. The single thirteen-argument constructor assigns every
 * field, so there is no empty instance, and the getters and setters only read and write the public
 * fields.
 */
package com.erp.hllconnect.model;

public class CheckFacilityPhotoPojo {
    public String ID;
    public String VisitId;
    public String CenterID;
    public String FacilityName;
    public String FacilityTypeId;
    public String FacilityType;
    public String Type;
    public String USERID;
    public String SurveyID;
    /**
     * Holds a path string only; nothing here checks that the file exists or reads it.
     */
    public String fileUploadPath;
    /**
     * is_sent and is_mobile are free text rather than booleans, so every writer and reader has to
     * agree on the values used.
     */
    public String is_sent;
    public String is_mobile;
    public String DateTime;

    /**
     * Parameters run in field order from ID to DateTime. Because all are String, swapping visitId
     * and surveyID, for example, compiles and stores each in the other's field.
     */
    public CheckFacilityPhotoPojo(String ID, String visitId, String centerID, String facilityName, String facilityTypeId, String facilityType, String type, String USERID, String surveyID, String fileUploadPath, String is_sent, String is_mobile, String dateTime) {
        this.ID = ID;
        this.VisitId = visitId;
        CenterID = centerID;
        FacilityName = facilityName;
        FacilityTypeId = facilityTypeId;
        FacilityType = facilityType;
        Type = type;
        this.USERID = USERID;
        SurveyID = surveyID;
        this.fileUploadPath = fileUploadPath;
        this.is_sent = is_sent;
        this.is_mobile = is_mobile;
        DateTime = dateTime;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String visitId) {
        this.VisitId = visitId;
    }

    public String getCenterID() {
        return CenterID;
    }

    public void setCenterID(String centerID) {
        CenterID = centerID;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getFacilityTypeId() {
        return FacilityTypeId;
    }

    public void setFacilityTypeId(String facilityTypeId) {
        FacilityTypeId = facilityTypeId;
    }

    public String getFacilityType() {
        return FacilityType;
    }

    public void setFacilityType(String facilityType) {
        FacilityType = facilityType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getSurveyID() {
        return SurveyID;
    }

    public void setSurveyID(String surveyID) {
        SurveyID = surveyID;
    }

    public String getFileUploadPath() {
        return fileUploadPath;
    }

    public void setFileUploadPath(String fileUploadPath) {
        this.fileUploadPath = fileUploadPath;
    }

    public String getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(String is_sent) {
        this.is_sent = is_sent;
    }

    public String getIs_mobile() {
        return is_mobile;
    }

    public void setIs_mobile(String is_mobile) {
        this.is_mobile = is_mobile;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }
}
