/*
 * Holds one facility row of test counts (EMERGENCY_TESTS, NORMAL_TESTS and TotalTests) with
 * district identifiers and facility code and name, all strings. toString lists all eight fields on
 * one bracketed line.
 */
package com.erp.hllconnect.model;

public class TestFacilityModel {

    private String DISTLGDCODE;

    private String NORMAL_TESTS;

    /**
     * TotalTests is stored on its own and never derived from NORMAL_TESTS and EMERGENCY_TESTS, so
     * the three can disagree without any error.
     */
    private String TotalTests;

    private String EMERGENCY_TESTS;

    private String FacilityCode;

    private String DISTNAME;

    private String DISTRICTCODE;

    private String FacilityName;

    public String getDISTLGDCODE ()
    {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE (String DISTLGDCODE)
    {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getNORMAL_TESTS ()
    {
        return NORMAL_TESTS;
    }

    public void setNORMAL_TESTS (String NORMAL_TESTS)
    {
        this.NORMAL_TESTS = NORMAL_TESTS;
    }

    public String getTotalTests ()
    {
        return TotalTests;
    }

    public void setTotalTests (String TotalTests)
    {
        this.TotalTests = TotalTests;
    }

    public String getEMERGENCY_TESTS ()
    {
        return EMERGENCY_TESTS;
    }

    public void setEMERGENCY_TESTS (String EMERGENCY_TESTS)
    {
        this.EMERGENCY_TESTS = EMERGENCY_TESTS;
    }

    public String getFacilityCode ()
    {
        return FacilityCode;
    }

    public void setFacilityCode (String FacilityCode)
    {
        this.FacilityCode = FacilityCode;
    }

    public String getDISTNAME ()
    {
        return DISTNAME;
    }

    /**
     * This one-line setter stores the value unchanged, just like the multi-line setters.
     */
    public void setDISTNAME (String DISTNAME) { this.DISTNAME = DISTNAME; }

    public String getDISTRICTCODE ()
    {
        return DISTRICTCODE;
    }

    public void setDISTRICTCODE (String DISTRICTCODE)
    {
        this.DISTRICTCODE = DISTRICTCODE;
    }

    public String getFacilityName ()
    {
        return FacilityName;
    }

    public void setFacilityName (String FacilityName) { this.FacilityName = FacilityName; }

    @Override
    public String toString()
    {
        // Concatenation turns null fields into the text null, so a partly filled row prints
        // without an exception. The label reads ClassPojo rather than this class's name.
        return "ClassPojo [DISTLGDCODE = "+DISTLGDCODE+", NORMAL_TESTS = "+NORMAL_TESTS+", TotalTests = "+TotalTests+", " +
                "EMERGENCY_TESTS = "+EMERGENCY_TESTS+", FacilityCode = "+FacilityCode+", DISTNAME = "+DISTNAME+", " +
                "DISTRICTCODE = "+DISTRICTCODE+", FacilityName = "+FacilityName+"]";
    }
}
