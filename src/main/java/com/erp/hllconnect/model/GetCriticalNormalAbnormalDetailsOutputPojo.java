/*
 * Holds counts received as Strings: totals, plus PHC, RH and DH splits of normal, critical,
 * abnormal and not-in-above results, with district and category labels alongside. Most members are
 * plain accessors. getCriticalCount, getAbnormalCount and getNormalCount instead derive their
 * value on every call by parsing and adding the three matching split fields. Those three getters
 * need their split fields set to integer strings before they are called. The other getters accept
 * anything, including null.
 */
package com.erp.hllconnect.model;

public class GetCriticalNormalAbnormalDetailsOutputPojo {
    /**
     * The totals are stored and returned as given and are never parsed, so nothing here checks
     * that a total matches its splits.
     */
    private String NORMAL;

    private String CRITICAL;

    private String TOTAL;

    private String ABNORMAL;

    private String NOT_IN_ABOVE_TESTS;

    private String DH_Normal;

    private String RH_Abnormal;

    private String PHC_Critical;

    private String DH_Critical;

    private String DH_Abnormal;

    private String PHC_Not_In_Above;

    private String DISTNAME;

    private String SUM_COLS;

    private String PHC_Abnormal;

    private String DH_Not_In_Above;

    private String DISTLGDCODE;

    private String RH_Critical;

    private String PHC_Normal;

    private String RH_Not_In_Above;

    private String RH_Normal;

    /**
     * CriticalCount, AbnormalCount and NormalCount hold the last derived result; a value passed to
     * one of their setters is replaced the next time the matching getter runs.
     */
    private String CriticalCount;

    private String AbnormalCount;

    private String NormalCount;
    /**
     * Category code and name are set and read through plain accessors and play no part in any
     * count.
     */
    private String CatCode;
    private String CatName;


    public String getCatCode() {
        return CatCode;
    }

    public void setCatCode(String catCode) {
        CatCode = catCode;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String catName) {
        CatName = catName;
    }

    public String getNORMAL ()
    {
        return NORMAL;
    }

    public void setNORMAL (String NORMAL)
    {
        this.NORMAL = NORMAL;
    }

    public String getCRITICAL ()
    {
        return CRITICAL;
    }

    public void setCRITICAL (String CRITICAL)
    {
        this.CRITICAL = CRITICAL;
    }

    public String getTOTAL ()
    {
        return TOTAL;
    }

    public void setTOTAL (String TOTAL)
    {
        this.TOTAL = TOTAL;
    }

    public String getABNORMAL ()
    {
        return ABNORMAL;
    }

    public void setABNORMAL (String ABNORMAL)
    {
        this.ABNORMAL = ABNORMAL;
    }

    public String getNOT_IN_ABOVE_TESTS ()
    {
        return NOT_IN_ABOVE_TESTS;
    }

    public void setNOT_IN_ABOVE_TESTS (String NOT_IN_ABOVE_TESTS)
    {
        this.NOT_IN_ABOVE_TESTS = NOT_IN_ABOVE_TESTS;
    }

    public String getDH_Normal ()
    {
        return DH_Normal;
    }

    public void setDH_Normal (String DH_Normal)
    {
        this.DH_Normal = DH_Normal;
    }

    public String getRH_Abnormal ()
    {
        return RH_Abnormal;
    }

    public void setRH_Abnormal (String RH_Abnormal)
    {
        this.RH_Abnormal = RH_Abnormal;
    }

    public String getPHC_Critical ()
    {
        return PHC_Critical;
    }

    public void setPHC_Critical (String PHC_Critical)
    {
        this.PHC_Critical = PHC_Critical;
    }

    public String getDH_Critical ()
    {
        return DH_Critical;
    }

    public void setDH_Critical (String DH_Critical)
    {
        this.DH_Critical = DH_Critical;
    }

    public String getDH_Abnormal ()
    {
        return DH_Abnormal;
    }

    public void setDH_Abnormal (String DH_Abnormal)
    {
        this.DH_Abnormal = DH_Abnormal;
    }

    public String getPHC_Not_In_Above ()
    {
        return PHC_Not_In_Above;
    }

    public void setPHC_Not_In_Above (String PHC_Not_In_Above)
    {
        this.PHC_Not_In_Above = PHC_Not_In_Above;
    }

    public String getDISTNAME ()
    {
        return DISTNAME;
    }

    public void setDISTNAME (String DISTNAME)
    {
        this.DISTNAME = DISTNAME;
    }

    public String getPHC_Abnormal ()
    {
        return PHC_Abnormal;
    }

    public void setPHC_Abnormal (String PHC_Abnormal)
    {
        this.PHC_Abnormal = PHC_Abnormal;
    }

    public String getPHC_Normal ()
    {
        return PHC_Normal;
    }

    public void setPHC_Normal (String PHC_Normal)
    {
        this.PHC_Normal = PHC_Normal;
    }


    public String getSUM_COLS ()
    {
        return SUM_COLS;
    }

    public void setSUM_COLS (String SUM_COLS)
    {
        this.SUM_COLS = SUM_COLS;
    }

    public String getDH_Not_In_Above ()
    {
        return DH_Not_In_Above;
    }

    public void setDH_Not_In_Above (String DH_Not_In_Above)
    {
        this.DH_Not_In_Above = DH_Not_In_Above;
    }

    public String getRH_Not_In_Above ()
    {
        return RH_Not_In_Above;
    }

    public void setRH_Not_In_Above (String RH_Not_In_Above)
    {
        this.RH_Not_In_Above = RH_Not_In_Above;
    }



    public String getDISTLGDCODE ()
    {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE (String DISTLGDCODE)
    {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getRH_Critical ()
    {
        return RH_Critical;
    }

    public void setRH_Critical (String RH_Critical)
    {
        this.RH_Critical = RH_Critical;
    }

    public String getRH_Normal ()
    {
        return RH_Normal;
    }

    public void setRH_Normal (String RH_Normal)
    {
        this.RH_Normal = RH_Normal;
    }

    /**
     * Adds PHC_Critical, RH_Critical and DH_Critical as ints and stores the sum as a String before
     * returning it; for example "2", "3" and "5" give "10". Integer.parseInt throws
     * NumberFormatException if any of the three is null, empty, padded with spaces or not a whole
     * number, and a sum past Integer.MAX_VALUE wraps to a negative value.
     */
    public String getCriticalCount() {
        CriticalCount = String.valueOf((Integer.parseInt(PHC_Critical) + Integer.parseInt(RH_Critical) + Integer.parseInt(DH_Critical)));
        return CriticalCount;
    }

    /**
     * The stored value lasts only until getCriticalCount is next called, which recomputes and
     * overwrites it.
     */
    public void setCriticalCount(String criticalCount) {
        CriticalCount = criticalCount;
    }
    /**
     * Same rule for the abnormal splits: "0", "4" and "1" give "5", and a null or non-numeric
     * split throws NumberFormatException instead of returning.
     */
    public String getAbnormalCount() {
        AbnormalCount = String.valueOf((Integer.parseInt(PHC_Abnormal) + Integer.parseInt(RH_Abnormal) + Integer.parseInt(DH_Abnormal)));
        return AbnormalCount;
    }

    public void setAbnormalCount(String abnormalCount) {
        AbnormalCount = abnormalCount;
    }
    /**
     * Same rule for the normal splits, summing PHC_Normal, RH_Normal and DH_Normal; "10", "20" and
     * "30" give "60".
     */
    public String getNormalCount() {
        NormalCount = String.valueOf((Integer.parseInt(PHC_Normal) + Integer.parseInt(RH_Normal) + Integer.parseInt(DH_Normal)));
        return NormalCount;
    }

    public void setNormalCount(String normalCount) {
        NormalCount = normalCount;
    }

    /**
     * toString reports only the five total fields, so printing never triggers the derived getters
     * or their parsing.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [NORMAL = "+NORMAL+", CRITICAL = "+CRITICAL+", TOTAL = "+TOTAL+", ABNORMAL = "+ABNORMAL+", NOT_IN_ABOVE_TESTS = "+NOT_IN_ABOVE_TESTS+"]";
    }
}
