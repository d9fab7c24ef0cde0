/*
 * Holds one row of names and codes at three levels: the TAL fields (code, name and a separate
 * local name LOCTALNAME), the DIST fields (name and code) and the STATE fields (name and code).
 * Every value is a string that its setter stores unchanged, with no checks, so unset fields read
 * null.
 */
package com.erp.hllconnect.model;

public class GetTalukaDistricWiseOutputPojo {
    /**
     * Codes are held as strings, so leading zeros or non-numeric text pass through unchanged.
     */
    private String TALLGDCODE;

    private String DISTNAME;

    private String STATENAME;

    private String TALNAME;

    private String LOCTALNAME;

    private String STATELGDCODE;

    private String DISTLGDCODE;

    public String getTALLGDCODE ()
    {
        return TALLGDCODE;
    }

    public void setTALLGDCODE (String TALLGDCODE)
    {
        this.TALLGDCODE = TALLGDCODE;
    }

    public String getDISTNAME ()
    {
        return DISTNAME;
    }

    public void setDISTNAME (String DISTNAME)
    {
        this.DISTNAME = DISTNAME;
    }

    public String getSTATENAME ()
    {
        return STATENAME;
    }

    public void setSTATENAME (String STATENAME)
    {
        this.STATENAME = STATENAME;
    }

    public String getTALNAME ()
    {
        return TALNAME;
    }

    public void setTALNAME (String TALNAME)
    {
        this.TALNAME = TALNAME;
    }

    public String getLOCTALNAME ()
    {
        return LOCTALNAME;
    }

    public void setLOCTALNAME (String LOCTALNAME)
    {
        this.LOCTALNAME = LOCTALNAME;
    }

    public String getSTATELGDCODE ()
    {
        return STATELGDCODE;
    }

    public void setSTATELGDCODE (String STATELGDCODE)
    {
        this.STATELGDCODE = STATELGDCODE;
    }

    public String getDISTLGDCODE ()
    {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE (String DISTLGDCODE)
    {
        this.DISTLGDCODE = DISTLGDCODE;
    }

}
