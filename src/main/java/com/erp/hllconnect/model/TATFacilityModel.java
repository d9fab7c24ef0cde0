/*
 * Holds one facility row with district identifiers, facility code and name, a test total, and
 * TATPASS/TATFAIL counts and percentages, all as strings. Unlike TATDistWise, its percentage
 * getters return the stored field directly. A percentage that was never set therefore comes back
 * as null, and callers must handle that case.
 */
package com.erp.hllconnect.model;

public class TATFacilityModel
{
    private String DISTLGDCODE;

    private String DISTNAME;

    private String DISTRICTCODE;

    /**
     * The counts are text, so comparing TATPASS plus TATFAIL against TotalTests requires parsing
     * first; nothing here checks that they agree.
     */
    private String TATFAIL;

    private String TATPASS;

    private String TotalTests;

    private String FacilityCode;

    private String FacilityName;

    private String TATFAIL_PERC;

    private String TATPASS_PERC;

    public String getDISTLGDCODE ()
    {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE (String DISTLGDCODE)
    {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getDISTNAME ()
    {
        return DISTNAME;
    }

    public void setDISTNAME (String DISTNAME)
    {
        this.DISTNAME = DISTNAME;
    }

    public String getDISTRICTCODE ()
    {
        return DISTRICTCODE;
    }

    public void setDISTRICTCODE (String DISTRICTCODE)
    {
        this.DISTRICTCODE = DISTRICTCODE;
    }

    public String getFacilityCode ()
    {
        return FacilityCode;
    }

    public void setFacilityCode (String FacilityCode)
    {
        this.FacilityCode = FacilityCode;
    }

    public String getFacilityName ()
    {
        return FacilityName;
    }

    public void setFacilityName (String FacilityName)
    {
        this.FacilityName = FacilityName;
    }

    public String getTotalTests ()
    {
        return TotalTests;
    }

    public void setTotalTests (String TotalTests)
    {
        this.TotalTests = TotalTests;
    }

    public String getTATPASS ()
    {
        return TATPASS;
    }

    public void setTATPASS (String TATPASS)
    {
        this.TATPASS = TATPASS;
    }

    public String getTATFAIL ()
    {
        return TATFAIL;
    }

    public void setTATFAIL (String TATFAIL)
    {
        this.TATFAIL = TATFAIL;
    }

    public String getTATPASS_PERC ()
    {
        // Returns null if the value was never set, since no "0" default is applied here.
        return TATPASS_PERC;
    }

    public void setTATPASS_PERC (String TATPASS_PERC)
    {
        this.TATPASS_PERC = TATPASS_PERC;
    }

    public String getTATFAIL_PERC ()
    {
        return TATFAIL_PERC;
    }

    public void setTATFAIL_PERC (String TATFAIL_PERC)
    {
        this.TATFAIL_PERC = TATFAIL_PERC;
    }
}
