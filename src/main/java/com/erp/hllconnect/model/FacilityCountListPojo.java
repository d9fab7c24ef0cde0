/*
 * Holds a facility's ID, name and sample count as public strings, with accessors and a toString
 * for logging.
 */
package com.erp.hllconnect.model;

public class FacilityCountListPojo
{
    public String getSampleCount()
    {
        return SampleCount;
    }

    public void setSampleCount(String SampleCount)
    {
        this.SampleCount = SampleCount;
    }

    public String getFacilityName()
    {
        return FacilityName;
    }

    public void setFacilityName(String FacilityName)
    {
        this.FacilityName = FacilityName;
    }

    public String getFacilityID()
    {
        return FacilityID;
    }

    public void setFacilityID(String FacilityID)
    {
        this.FacilityID = FacilityID;
    }

    /**
     * Builds a bracketed label from all three fields; a null field prints as the word null rather
     * than throwing.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [SampleCount = "+SampleCount+", FacilityName = "+FacilityName+", FacilityID = "+FacilityID+"]";
    }

    public String SampleCount;
    public String FacilityName;
    public String FacilityID;
}
