/*
 * Plain holder of nine public String fields that callers read and write directly; only SurveyID
 * also has a getter and setter, which pass the value through unchanged.
 */
package com.erp.hllconnect.model;

public class FacilityVisitPhotoTableData {
    public String ID;
    public String DateTime;
    public String fileUploadPath;
    public String Type;
    public String is_sent;
    public String VisitId;
    public String is_mobile;
    public String USERID;
   public String SurveyID;

    public String getSurveyID() {
        return SurveyID;
    }

    public void setSurveyID(String surveyID) {
        SurveyID = surveyID;
    }
}
