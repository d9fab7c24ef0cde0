/*
 * Holds one team member row: MOBNO, DESGNAME, FULLNAME, USERNAME and USERID, plus the lab,
 * district and facility the member is linked to, each as a code and a name. All values are strings
 * stored and returned unchanged, with no checks on format or presence.
 */
package com.erp.hllconnect.model;

public class TeamListDrillDown {

    /**
     * MOBNO is a String, so any leading zeros or symbols are kept exactly as given.
     */
    private String MOBNO;

    private String DESGNAME;

    private String FULLNAME;

    private String LABNAME;

    private String DISTNAME;

    private String USERNAME;

    /**
     * District, lab and facility each come as a code and name pair. A row may carry lab fields,
     * facility fields or both, since nothing here requires either.
     */
    private String DISTLGDCODE;

    private String USERID;

    private String LABCODE;

    private String FACILITYCODE;

    private String FACILITYNAME;

    public String getMOBNO ()
    {
        return MOBNO;
    }

    public void setMOBNO (String MOBNO)
    {
        this.MOBNO = MOBNO;
    }

    public String getDESGNAME ()
    {
        return DESGNAME;
    }

    public void setDESGNAME (String DESGNAME)
    {
        this.DESGNAME = DESGNAME;
    }

    public String getFULLNAME ()
    {
        return FULLNAME;
    }

    public void setFULLNAME (String FULLNAME)
    {
        this.FULLNAME = FULLNAME;
    }

    public String getLABNAME ()
    {
        return LABNAME;
    }

    public void setLABNAME (String LABNAME)
    {
        this.LABNAME = LABNAME;
    }

    public String getDISTNAME ()
    {
        return DISTNAME;
    }

    public void setDISTNAME (String DISTNAME)
    {
        this.DISTNAME = DISTNAME;
    }

    public String getUSERNAME ()
    {
        return USERNAME;
    }

    public void setUSERNAME (String USERNAME)
    {
        this.USERNAME = USERNAME;
    }

    public String getDISTLGDCODE ()
    {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE (String DISTLGDCODE)
    {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getUSERID ()
    {
        return USERID;
    }

    public void setUSERID (String userid)
    {
        // The lower-case parameter userid is stored in USERID, and getUSERID returns it unchanged.
        this.USERID = userid;
    }

    public String getLABCODE ()
    {
        return LABCODE;
    }

    public void setLABCODE (String LABCODE)
    {
        this.LABCODE = LABCODE;
    }

    public String getFACILITYCODE ()
    {
        return FACILITYCODE;
    }

    public void setFACILITYCODE (String FACILITYCODE)
    {
        this.FACILITYCODE = FACILITYCODE;
    }

    public String getFACILITYNAME ()
    {
        return FACILITYNAME;
    }

    public void setFACILITYNAME (String FACILITYNAME)
    {
        this.FACILITYNAME = FACILITYNAME;
    }


}
