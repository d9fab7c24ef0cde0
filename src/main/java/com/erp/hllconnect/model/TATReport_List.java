/*
 * Holds one report row for a facility as strings with plain accessors. It covers month and year,
 * facility code, name and type fields, city, district, a TOTPat count and TAT outcome values.
 * Fields are declared in two groups, before and after the first accessors, and the placement has
 * no effect on behaviour.
 */
package com.erp.hllconnect.model;

public class TATReport_List
{
    private String Month;

    private String FTypeShort;

    private String FacilityCode;

    private String TOTPat;

    private String CityName;

    /**
     * YEAR and Month are separate strings; no combined date is formed or validated.
     */
    private String YEAR;


    /**
     * TATFAIL has no paired TATPASS here, so only TATFAIL and the TATMET values are kept alongside
     * TOTPat.
     */
    private String TATFAIL;

    public String getTATFAIL ()
    {
        return TATFAIL;
    }

    public void setTATFAIL (String TATFAIL)
    {
        this.TATFAIL = TATFAIL;
    }

    public String getTOTPat ()
    {
        return TOTPat;
    }

    public void setTOTPat (String TOTPat)
    {
        this.TOTPat = TOTPat;
    }

    public String getCityName ()
    {
        return CityName;
    }

    public void setCityName (String CityName)
    {
        this.CityName = CityName;
    }

    public String getYEAR ()
    {
        return YEAR;
    }

    public void setYEAR (String YEAR)
    {
        this.YEAR = YEAR;
    }


    private String DistrictCode;

    /**
     * TATMET and TATMet are distinct fields with separate accessors. Setting one leaves the other
     * unchanged, so a caller must read the one that was filled.
     */
    private String TATMET;

    private String TATMet;

    private String FTypeID;

    private String FacilityName;

    public String getDistrictCode ()
    {
        return DistrictCode;
    }

    public void setDistrictCode (String DistrictCode)
    {
        this.DistrictCode = DistrictCode;
    }

    public String getMonth ()
    {
        return Month;
    }

    public void setMonth (String Month)
    {
        this.Month = Month;
    }

    public String getTATMET ()
    {
        return TATMET;
    }

    public void setTATMET (String TATMET)
    {
        this.TATMET = TATMET;
    }

    public String getTATMet ()
    {
        return TATMet;
    }

    public void setTATMet (String TATMet)
    {
        this.TATMet = TATMet;
    }

    public String getFacilityName ()
    {
        return FacilityName;
    }

    public void setFacilityName (String FacilityName)
    {
        this.FacilityName = FacilityName;
    }

    public String getFacilityCode ()
    {
        return FacilityCode;
    }

    public void setFacilityCode (String FacilityCode)
    {
        this.FacilityCode = FacilityCode;
    }

    public String getFTypeShort ()
    {
        return FTypeShort;
    }

    public void setFTypeShort (String FTypeShort)
    {
        this.FTypeShort = FTypeShort;
    }

    public String getFTypeID ()
    {
        return FTypeID;
    }

    public void setFTypeID (String FTypeID)
    {
        this.FTypeID = FTypeID;
    }
}
