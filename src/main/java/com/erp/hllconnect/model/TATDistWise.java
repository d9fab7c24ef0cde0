/*
 * Holds one district or lab row of TATPASS and TATFAIL counts, their percentages and a test total,
 * all as strings. The two percentage getters substitute "0" when the stored value is null, so
 * display code can show them without a null check. Every other getter returns its field as stored,
 * null included.
 */
package com.erp.hllconnect.model;

public class TATDistWise
{
    private String DISTRICTCODE;

    private String DISTNAME;

    private String TATPASS;

    private String TATFAIL;

    private String TATFAIL_PERC;

    private String TATPASS_PERC;

    private String DISTLGDCODE;

    private String LABCODE;

    private String LABNAME;



    private String TotalTests;

    public String getTATPASS ()
    {
        return TATPASS;
    }

    public void setTATPASS (String TATPASS)
    {
        this.TATPASS = TATPASS;
    }

    public String getTotalTests ()
    {
        return TotalTests;
    }

    public void setTotalTests (String TotalTests)
    {
        this.TotalTests = TotalTests;
    }

    public String getTATFAIL ()
    {
        return TATFAIL;
    }

    public void setTATFAIL (String TATFAIL)
    {
        this.TATFAIL = TATFAIL;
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

    /**
     * Example: if setTATFAIL_PERC was never called or was given null, this returns "0"; given
     * "12.5" it returns "12.5". The field itself stays null, and only the returned value changes.
     */
    public String getTATFAIL_PERC ()
    {
        return TATFAIL_PERC == null ? "0" : TATFAIL_PERC;
    }

    public void setTATFAIL_PERC (String TATFAIL_PERC)
    {
        this.TATFAIL_PERC = TATFAIL_PERC;
    }

    public String getTATPASS_PERC ()
    {
        // Same null-to-"0" rule as getTATFAIL_PERC; an empty string is returned as is, because
        // only null is replaced.
        return TATPASS_PERC == null ? "0" : TATPASS_PERC;
    }

    public void setTATPASS_PERC (String TATPASS_PERC)
    {
        this.TATPASS_PERC = TATPASS_PERC;
    }

    public String getDISTLGDCODE ()
    {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE (String DISTLGDCODE)
    {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getLABCODE ()
    {
        return LABCODE;
    }

    public void setLABCODE (String LABCODE)
    {
        this.LABCODE = LABCODE;
    }

    public String getLABNAME ()
    {
        return LABNAME;
    }

    public void setLABNAME (String LABNAME)
    {
        this.LABNAME = LABNAME;
    }
}
