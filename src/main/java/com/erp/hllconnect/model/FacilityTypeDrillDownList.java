/*
 * Describes one facility in a drill-down by type as strings: FTypeShort, FtypeCat, DISTNAME,
 * DISTRICTCODE, DISTLGDCODE, CITYNAME and FACILITYNAME.
 */
package com.erp.hllconnect.model;

public class FacilityTypeDrillDownList
{
    private String FTypeShort;

    public String getFTypeShort () {
        return FTypeShort;
    }

    public void setFTypeShort (String FTypeShort) {
        this.FTypeShort = FTypeShort;
    }

    public String getDISTNAME()
    {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME)
    {
        this.DISTNAME = DISTNAME;
    }

    /**
     * DISTRICTCODE and DISTLGDCODE are separate fields; neither setter fills in the other, so
     * callers must set each code they need.
     */
    public String getDISTRICTCODE()
    {
        return DISTRICTCODE;
    }

    public void setDISTRICTCODE(String DISTRICTCODE)
    {
        this.DISTRICTCODE = DISTRICTCODE;
    }

    public String getCITYNAME()
    {
        return CITYNAME;
    }

    public void setCITYNAME(String CITYNAME)
    {
        this.CITYNAME = CITYNAME;
    }

    public String getFACILITYNAME()
    {
        return FACILITYNAME;
    }

    public void setFACILITYNAME(String FACILITYNAME)
    {
        this.FACILITYNAME = FACILITYNAME;
    }

    public String getFtypeCat()
    {
        return FtypeCat;
    }

    public void setFtypeCat(String FtypeCat)
    {
        this.FtypeCat = FtypeCat;
    }

    public String getDISTLGDCODE()
    {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE)
    {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    /**
     * Lists all seven fields in a fixed order, with unset ones printed as null. The label begins
     * with ClassPojo rather than this class's name, so log lines do not identify the type.
     */
    @Override
    public String toString() {
        return "ClassPojo [FTypeShort = " + FTypeShort +", DISTNAME = "+DISTNAME+", DISTRICTCODE = "+DISTRICTCODE+", CITYNAME = "+CITYNAME+", FACILITYNAME = "+FACILITYNAME+", FtypeCat = "+FtypeCat+", DISTLGDCODE = "+DISTLGDCODE+"]";
    }

    private String DISTNAME;
    private String DISTRICTCODE;
    private String CITYNAME;
    private String FACILITYNAME;
    private String FtypeCat;
    private String DISTLGDCODE;

}
