/*
 * One district-level row: district name and two district codes, total and actual facility counts,
 * counts of CS and MO certificates uploaded and not uploaded, and a lab's code and name with an
 * LBM name and mobile number. All values are strings with direct accessors. Counts therefore need
 * parsing before any arithmetic, and unset values return null. No toString is defined, so printing
 * an instance shows Object's default form.
 */
package com.erp.hllconnect.model;

public class ServiceCertiListDistWise {
    /**
     * Counts are text. For example, "40" actual against "50" total must be parsed to get 80
     * percent, and nothing here checks that actual does not exceed total.
     */
    private String ACTUAL_FACILITY_COUNT;

    private String DISTNAME;

    private String TOTAL_FACILITY_COUNT;

    /**
     * The CS and MO uploaded and not-uploaded counts are four separate fields; nothing here makes
     * a pair add up to a facility total.
     */
    private String CSCertificateNotUpload;

    private String MOCertificateNotUpload;

    private String MOCertificateUpload;

    /**
     * Two district identifiers are kept side by side, DISTRICTCODE and DISTLGDCODE, and either may
     * be null without the other.
     */
    private String DISTRICTCODE;

    private String DISTLGDCODE;

    private String CSCertificateUpload;

    private String LABCODE;

    private String LABNAME;

    private String LBMName;

    /**
     * The mobile number is stored as text, so leading zeros or a plus sign are kept as entered.
     */
    private String LBMMOBNO;

    public String getACTUAL_FACILITY_COUNT ()
    {
        return ACTUAL_FACILITY_COUNT;
    }

    public void setACTUAL_FACILITY_COUNT (String ACTUAL_FACILITY_COUNT)
    {
        this.ACTUAL_FACILITY_COUNT = ACTUAL_FACILITY_COUNT;
    }

    public String getDISTNAME ()
    {
        return DISTNAME;
    }

    public void setDISTNAME (String DISTNAME)
    {
        this.DISTNAME = DISTNAME;
    }

    public String getTOTAL_FACILITY_COUNT ()
    {
        return TOTAL_FACILITY_COUNT;
    }

    public void setTOTAL_FACILITY_COUNT (String TOTAL_FACILITY_COUNT)
    {
        this.TOTAL_FACILITY_COUNT = TOTAL_FACILITY_COUNT;
    }

    public String getCSCertificateNotUpload ()
    {
        return CSCertificateNotUpload;
    }

    public void setCSCertificateNotUpload (String CSCertificateNotUpload)
    {
        this.CSCertificateNotUpload = CSCertificateNotUpload;
    }

    public String getMOCertificateNotUpload ()
    {
        return MOCertificateNotUpload;
    }

    public void setMOCertificateNotUpload (String MOCertificateNotUpload)
    {
        this.MOCertificateNotUpload = MOCertificateNotUpload;
    }

    public String getMOCertificateUpload ()
    {
        return MOCertificateUpload;
    }

    public void setMOCertificateUpload (String MOCertificateUpload)
    {
        this.MOCertificateUpload = MOCertificateUpload;
    }

    public String getDISTRICTCODE ()
    {
        return DISTRICTCODE;
    }

    public void setDISTRICTCODE (String DISTRICTCODE)
    {
        this.DISTRICTCODE = DISTRICTCODE;
    }

    public String getDISTLGDCODE ()
    {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE (String DISTLGDCODE)
    {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getCSCertificateUpload ()
    {
        return CSCertificateUpload;
    }

    public void setCSCertificateUpload (String CSCertificateUpload)
    {
        this.CSCertificateUpload = CSCertificateUpload;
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

    public String getLBMName ()
    {
        return LBMName;
    }

    public void setLBMName (String LBMName)
    {
        this.LBMName = LBMName;
    }

    public String getLBMMOBNO ()
    {
        return LBMMOBNO;
    }

    public void setLBMMOBNO (String LBMMOBNO)
    {
        this.LBMMOBNO = LBMMOBNO;
    }

}
