/*
 * One sample-verification row: a sample count, facility name and id, a remark and a remark id, all
 * set through the constructor. An approval value is filled later through setIsApproveed. The
 * fields are public as well as having accessors, so other code can read or write them without
 * going through the getters and setters.
 */
package com.erp.hllconnect.model;

public class SampleVerificationPojo {
    public String SampleCount;
    public String FacilityName;
    public String FacilityID;
    public String remark;
    public String remarkId;
    /**
     * Not set by the constructor, so it stays null until setIsApproveed is called or the field is
     * assigned directly.
     */
    public String isApproveed;
    /**
     * The only constructor, so there is no no-argument construction; every instance must be given
     * all five values, and nulls are accepted without a check.
     */
    public  SampleVerificationPojo(String SampleCount, String FacilityName, String FacilityID, String remark, String remarkId)
    {
        this.SampleCount = SampleCount;
        this.FacilityName = FacilityName;
        this.FacilityID = FacilityID;
        this.remark = remark;
        this.remarkId = remarkId;

    }

    public String getSampleCount() {
        return SampleCount;
    }

    public void setSampleCount(String sampleCount) {
        SampleCount = sampleCount;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getFacilityID() {
        return FacilityID;
    }

    public void setFacilityID(String facilityID) {
        FacilityID = facilityID;
    }

    public String getIsApproveed() {
        return isApproveed;
    }

    public void setIsApproveed(String isApproveed) {
        this.isApproveed = isApproveed;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkId() {
        return remarkId;
    }

    public void setRemarkId(String remarkId) {
        this.remarkId = remarkId;
    }
}
