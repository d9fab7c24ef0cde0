/*
 * Holds one dashboard row that pairs a center type name and id with an onboarding count, a center
 * count, and a district name and code. The counts are kept as strings, so any arithmetic needs the
 * caller to parse them first.
 */
package com.erp.hllconnect.model;

public class HRMSdashboard_List {
    private String CenterTypName;

    private String onbordingCount;

    private String CenterCount;

    /**
     * These three fields share one declaration but each has its own getter and setter, like the
     * other fields.
     */
    private String  CenterTypeID, DISTLGDCODE, DISTNAME;

    public String getCenterTypName ()
    {
        return CenterTypName;
    }

    public void setCenterTypName (String CenterTypName)
    {
        this.CenterTypName = CenterTypName;
    }

    public String getOnbordingCount ()
    {
        return onbordingCount;
    }

    public void setOnbordingCount (String onbordingCount)
    {
        this.onbordingCount = onbordingCount;
    }

    public String getCenterCount ()
    {
        return CenterCount;
    }

    public void setCenterCount (String CenterCount)
    {
        this.CenterCount = CenterCount;
    }

    public String getCenterTypeID() {
        return CenterTypeID;
    }

    public void setCenterTypeID(String centerTypeID) {
        CenterTypeID = centerTypeID;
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

    /**
     * Reports only the center type name, onboarding count and center count. The id and district
     * fields do not appear in its output.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [CenterTypName = "+CenterTypName+", onbordingCount = "+onbordingCount+", CenterCount = "+CenterCount+"]";
    }
}
