/*
 * Holds one district or lab row of test counts (EMERGENCY_TESTS, NORMAL_TESTS and TotalTests) with
 * district and lab codes and names, all as strings stored and returned unchanged.
 */
package com.erp.hllconnect.model;

public class TestCountListDistWise
{
    private String DISTRICTCODE;

    private String DISTNAME;

    /**
     * No default is applied, so a count that was never set reads back as null, unlike the
     * percentage getters in TATDistWise that fall back to "0".
     */
    private String EMERGENCY_TESTS;

    private String NORMAL_TESTS;

    private String DISTLGDCODE;

    private String LABCODE;

    private String LABNAME;

    /**
     * TotalTests is stored separately and not computed from the two counts. For example, 3
     * emergency and 7 normal with a total of "12" are held exactly as given.
     */
    private String TotalTests;

    public String getTotalTests ()
    {
        return TotalTests;
    }

    public void setTotalTests (String TotalTests)
    {
        this.TotalTests = TotalTests;
    }

    public String getDISTNAME ()
    {
        return DISTNAME;
    }

    public void setDISTNAME (String DISTNAME)
    {
        this.DISTNAME = DISTNAME;
    }

    public String getEMERGENCY_TESTS ()
    {
        return EMERGENCY_TESTS;
    }

    public void setEMERGENCY_TESTS (String EMERGENCY_TESTS)
    {
        this.EMERGENCY_TESTS = EMERGENCY_TESTS;
    }

    public String getDISTRICTCODE ()
    {
        return DISTRICTCODE;
    }

    public void setDISTRICTCODE (String DISTRICTCODE)
    {
        this.DISTRICTCODE = DISTRICTCODE;
    }

    public String getNORMAL_TESTS ()
    {
        return NORMAL_TESTS;
    }

    public void setNORMAL_TESTS (String NORMAL_TESTS)
    {
        this.NORMAL_TESTS = NORMAL_TESTS;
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
