/*
 * One facility-level row for service certificates. It holds facility identity and type, district
 * and city codes, lab and LBM contact, a year and a month id. For each of CS and MO it holds
 * uploaded and not-uploaded counts, a file path, uploader, designation, remark and approval value,
 * plus a general status and remark. All values are strings stored and returned as given, except
 * getPheboName, which gives "NA" for null. toString lists every field for logging and reads
 * PheboName directly rather than through its getter.
 */
package com.erp.hllconnect.model;

public class ServiceCertiListFacilityWiseModel {

    /**
     * A count held as text; callers must parse it before any arithmetic.
     */
    private String Facilitycount;

    private String FACILITYCODE;

    private String CSDesignation;

    /**
     * Phebonumber has no "NA" fallback, unlike PheboName, so a row can show "NA" for the name
     * while the number is still null.
     */
    private String Phebonumber;

    private String MOUploadedBy;

    /**
     * YEAR and MONTHID are stored as text, and nothing checks their range or that together they
     * form a valid period.
     */
    private String YEAR;

    private String MONTHID;

    private String LabCode;

    private String FACILITYNAME;

    private String LabName;

    private String CSCertificateUpload;

    private String LBMName;

    private String CSUploadedBy;

    private String CSRemark;

    private String CSCertificateNotUpload;

    private String FTYPESHORT;

    private String DISTRICTCODE;

    private String DISTLGDCODE;

    private String PheboName;

    /**
     * MOCertifacatePath and CSCerificatePath hold the two certificate locations as plain strings;
     * nothing here checks that a path is present or well formed.
     */
    private String MOCertifacatePath;

    private String LBMMOBNO;

    private String MODesignation;

    private String MOCertificateNotUpload;

    /**
     * Approval values for MO and CS are kept as raw text, and no meaning is given to any
     * particular value here.
     */
    private String IsMOAprroved;

    private String CSCerificatePath;

    private String City;

    private String CITYCODE;

    /**
     * These accessors come before the Status field's declaration; Java resolves fields across the
     * whole class body, so the order has no effect.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Status is included in toString like every other field.
     */
    private String Status;

    private String IsCSAprroved;

    private String DISTNAME;

    private String MOCertificateUpload;

    private String Remark;

    private String MORemark;

    public String getFACILITYCODE() {
        return FACILITYCODE;
    }

    public void setFACILITYCODE(String FACILITYCODE) {
        this.FACILITYCODE = FACILITYCODE;
    }

    public String getCSDesignation() {
        return CSDesignation;
    }

    public void setCSDesignation(String CSDesignation) {
        this.CSDesignation = CSDesignation;
    }

    public String getPhebonumber() {
        return Phebonumber;
    }

    public void setPhebonumber(String phebonumber) {
        Phebonumber = phebonumber;
    }

    public String getMOUploadedBy() {
        return MOUploadedBy;
    }

    public void setMOUploadedBy(String MOUploadedBy) {
        this.MOUploadedBy = MOUploadedBy;
    }

    public String getYEAR() {
        return YEAR;
    }

    public void setYEAR(String YEAR) {
        this.YEAR = YEAR;
    }

    public String getMONTHID() {
        return MONTHID;
    }

    public void setMONTHID(String MONTHID) {
        this.MONTHID = MONTHID;
    }

    public String getLabCode() {
        return LabCode;
    }

    public void setLabCode(String labCode) {
        LabCode = labCode;
    }

    public String getFACILITYNAME() {
        return FACILITYNAME;
    }

    public void setFACILITYNAME(String FACILITYNAME) {
        this.FACILITYNAME = FACILITYNAME;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String labName) {
        LabName = labName;
    }

    public String getCSCertificateUpload() {
        return CSCertificateUpload;
    }

    public void setCSCertificateUpload(String CSCertificateUpload) {
        this.CSCertificateUpload = CSCertificateUpload;
    }

    public String getLBMName() {
        return LBMName;
    }

    public void setLBMName(String LBMName) {
        this.LBMName = LBMName;
    }

    public String getCSUploadedBy() {
        return CSUploadedBy;
    }

    public void setCSUploadedBy(String CSUploadedBy) {
        this.CSUploadedBy = CSUploadedBy;
    }

    public String getCSRemark() {
        return CSRemark;
    }

    public void setCSRemark(String CSRemark) {
        this.CSRemark = CSRemark;
    }

    public String getCSCertificateNotUpload() {
        return CSCertificateNotUpload;
    }

    public void setCSCertificateNotUpload(String CSCertificateNotUpload) {
        this.CSCertificateNotUpload = CSCertificateNotUpload;
    }

    public String getFTYPESHORT() {
        return FTYPESHORT;
    }

    public void setFTYPESHORT(String FTYPESHORT) {
        this.FTYPESHORT = FTYPESHORT;
    }

    public String getDISTRICTCODE() {
        return DISTRICTCODE;
    }

    public void setDISTRICTCODE(String DISTRICTCODE) {
        this.DISTRICTCODE = DISTRICTCODE;
    }

    public String getFacilitycount() {
        return Facilitycount;
    }

    public void setFacilitycount(String facilitycount) {
        Facilitycount = facilitycount;
    }

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getPheboName() {
        // The check is for null only, so an empty name is returned as "". For example, after
        // setPheboName(null) this returns "NA", and after setPheboName("") it returns "".
        if (PheboName != null)
        {
            return PheboName;
        }
        else
        {
            return  "NA";
        }
    }

    public void setPheboName(String pheboName) {
        PheboName = pheboName;
    }

    public String getMOCertifacatePath() {
        return MOCertifacatePath;
    }

    public void setMOCertifacatePath(String MOCertifacatePath) {
        this.MOCertifacatePath = MOCertifacatePath;
    }

    public String getLBMMOBNO() {
        return LBMMOBNO;
    }

    public void setLBMMOBNO(String LBMMOBNO) {
        this.LBMMOBNO = LBMMOBNO;
    }

    public String getMODesignation() {
        return MODesignation;
    }

    public void setMODesignation(String MODesignation) {
        this.MODesignation = MODesignation;
    }

    public String getMOCertificateNotUpload() {
        return MOCertificateNotUpload;
    }

    public void setMOCertificateNotUpload(String MOCertificateNotUpload) {
        this.MOCertificateNotUpload = MOCertificateNotUpload;
    }

    public String getIsMOAprroved() {
        return IsMOAprroved;
    }

    public void setIsMOAprroved(String IsMOAprroved) {
        this.IsMOAprroved = IsMOAprroved;
    }

    public String getCSCerificatePath() {
        return CSCerificatePath;
    }

    public void setCSCerificatePath(String CSCerificatePath) {
        this.CSCerificatePath = CSCerificatePath;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCITYCODE() {
        return CITYCODE;
    }

    public void setCITYCODE(String CITYCODE) {
        this.CITYCODE = CITYCODE;
    }

    public String getIsCSAprroved() {
        return IsCSAprroved;
    }

    public void setIsCSAprroved(String IsCSAprroved) {
        this.IsCSAprroved = IsCSAprroved;
    }

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
    }

    public String getMOCertificateUpload() {
        return MOCertificateUpload;
    }

    public void setMOCertificateUpload(String MOCertificateUpload) {
        this.MOCertificateUpload = MOCertificateUpload;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getMORemark() {
        return MORemark;
    }

    public void setMORemark(String MORemark) {
        this.MORemark = MORemark;
    }

    @Override
    public String toString()
    {
        // Reads the fields directly, so an unset PheboName prints as "null" here even though
        // getPheboName would return "NA". Every other unset field also prints "null". The order
        // here is not the declaration order; for instance, Facilitycount appears after
        // DISTRICTCODE.
        return "ClassPojo [FACILITYCODE = "+FACILITYCODE+", CSDesignation = "+CSDesignation+", Phebonumber = "+Phebonumber+", MOUploadedBy = "+MOUploadedBy+", YEAR = "+YEAR+", MONTHID = "+MONTHID+", LabCode = "+LabCode+", FACILITYNAME = "+FACILITYNAME+", LabName = "+LabName+", CSCertificateUpload = "+CSCertificateUpload+", LBMName = "+LBMName+", CSUploadedBy = "+CSUploadedBy+", CSRemark = "+CSRemark+", CSCertificateNotUpload = "+CSCertificateNotUpload+", FTYPESHORT = "+FTYPESHORT+", DISTRICTCODE = "+DISTRICTCODE+", Facilitycount = "+Facilitycount+", DISTLGDCODE = "+DISTLGDCODE+", PheboName = "+PheboName+", MOCertifacatePath = "+MOCertifacatePath+", LBMMOBNO = "+LBMMOBNO+", MODesignation = "+MODesignation+", MOCertificateNotUpload = "+MOCertificateNotUpload+", IsMOAprroved = "+IsMOAprroved+", CSCerificatePath = "+CSCerificatePath+", City = "+City+", CITYCODE = "+CITYCODE+", Status = "+Status+", IsCSAprroved = "+IsCSAprroved+", DISTNAME = "+DISTNAME+", MOCertificateUpload = "+MOCertificateUpload+", Remark = "+Remark+", MORemark = "+MORemark+"]";
    }
}
