/*
 * Gathers the values for submitting a facility's sample count as strings: the count, FacilityID
 * and CenterID, the user ID, REMARKID with RemarkStr, and a Date. Fields are public as well as
 * exposed through accessors, so code can bypass the setters entirely. Nothing checks that the
 * count is numeric or that the date is well formed.
 */
package com.erp.hllconnect.model;

public class FacilityCountSubmitPojo
{
    public String getSampleCount()
    {
        return SampleCount;
    }

    public void setSampleCount(String SampleCount)
    {
        this.SampleCount = SampleCount;
    }

    public String getFacilityID()
    {
        return FacilityID;
    }

    public void setFacilityID(String FacilityID)
    {
        this.FacilityID = FacilityID;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getRemarkStr()
    {
        return RemarkStr;
    }

    public void setRemarkStr(String RemarkStr)
    {
        this.RemarkStr = RemarkStr;
    }

    public String getREMARKID()
    {
        return REMARKID;
    }

    public void setREMARKID(String REMARKID)
    {
        this.REMARKID = REMARKID;
    }

    public String getCenterID()
    {
        return CenterID;
    }

    public void setCenterID(String CenterID)
    {
        this.CenterID = CenterID;
    }

    public String getDate()
    {
        return Date;
    }

    public void setDate(String Date)
    {
        this.Date = Date;
    }

    public String SampleCount;


    public String userId;
    public String RemarkStr;
    public String REMARKID;
    public String CenterID;
    public String Date;
    public String FacilityID;
}
