/*
 * A summary row for service certificates: total and actual facility counts, CS and MO uploaded and
 * not-uploaded counts, district name with two district codes, and a facility code and name. It
 * repeats most of ServiceCertiListDistWise's count and district fields, but has facility fields in
 * place of the lab and LBM fields. Accessors are plain, with no defaults, and toString lists all
 * eleven fields under the "ClassPojo" label.
 */
package com.erp.hllconnect.model;

public class ServiceCertificateModel {
    /**
     * Counts are text. For example, "12" actual and "15" total must be parsed before computing 12
     * of 15, and nothing here checks that actual does not exceed total.
     */
    private String ACTUAL_FACILITY_COUNT;

    private String CSCertificateUpload;

    private String DISTLGDCODE;

    private String TOTAL_FACILITY_COUNT;

    private String MOCertificateNotUpload;

    /**
     * FacilityCode and FacilityName sit alongside district totals, and nothing here ties the
     * facility to the district codes.
     */
    private String FacilityCode;

    private String DISTNAME;

    private String DISTRICTCODE;

    private String CSCertificateNotUpload;

    private String FacilityName;

    private String MOCertificateUpload;

    public String getACTUAL_FACILITY_COUNT() {
        return ACTUAL_FACILITY_COUNT;
    }

    public void setACTUAL_FACILITY_COUNT(String ACTUAL_FACILITY_COUNT) {
        this.ACTUAL_FACILITY_COUNT = ACTUAL_FACILITY_COUNT;
    }

    public String getCSCertificateUpload() {
        return CSCertificateUpload;
    }

    public void setCSCertificateUpload(String CSCertificateUpload) {
        this.CSCertificateUpload = CSCertificateUpload;
    }

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    public String getTOTAL_FACILITY_COUNT() {
        return TOTAL_FACILITY_COUNT;
    }

    public void setTOTAL_FACILITY_COUNT(String TOTAL_FACILITY_COUNT) {
        this.TOTAL_FACILITY_COUNT = TOTAL_FACILITY_COUNT;
    }

    public String getMOCertificateNotUpload() {
        return MOCertificateNotUpload;
    }

    public void setMOCertificateNotUpload(String MOCertificateNotUpload) {
        this.MOCertificateNotUpload = MOCertificateNotUpload;
    }

    public String getFacilityCode() {
        return FacilityCode;
    }

    public void setFacilityCode(String facilityCode) {
        FacilityCode = facilityCode;
    }

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
    }

    public String getDISTRICTCODE() {
        return DISTRICTCODE;
    }

    public void setDISTRICTCODE(String DISTRICTCODE) {
        this.DISTRICTCODE = DISTRICTCODE;
    }

    public String getCSCertificateNotUpload() {
        return CSCertificateNotUpload;
    }

    public void setCSCertificateNotUpload(String CSCertificateNotUpload) {
        this.CSCertificateNotUpload = CSCertificateNotUpload;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getMOCertificateUpload() {
        return MOCertificateUpload;
    }

    public void setMOCertificateUpload(String MOCertificateUpload) {
        this.MOCertificateUpload = MOCertificateUpload;
    }



    @Override
    public String toString() {
        // Fields appear in declaration order, and any unset field prints as "null" through string
        // concatenation.
        return "ClassPojo [ACTUAL_FACILITY_COUNT = " + ACTUAL_FACILITY_COUNT + ", CSCertificateUpload = " + CSCertificateUpload + ", DISTLGDCODE = " + DISTLGDCODE + ", TOTAL_FACILITY_COUNT = " + TOTAL_FACILITY_COUNT + ", MOCertificateNotUpload = " + MOCertificateNotUpload + ", FacilityCode = " + FacilityCode + ", DISTNAME = " + DISTNAME + ", DISTRICTCODE = " + DISTRICTCODE + ", CSCertificateNotUpload = " + CSCertificateNotUpload + ", FacilityName = " + FacilityName + ", MOCertificateUpload = " + MOCertificateUpload + "]";
    }
}
