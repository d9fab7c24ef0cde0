/*
 * Carries twenty-three string fields describing one item result, with a getter and setter per
 * field and no behaviour beyond storing and returning values. Every field starts null, and each
 * setter keeps its argument unchanged. Numeric-looking values such as the result and the range
 * bounds are held as text, so callers must parse them before comparing.
 */
package com.erp.hllconnect.model;

public class PathoItemsListPojo {

    /**
     * AbnormalFlag is text, not a boolean; this class neither derives it from Result nor checks it
     * against the ranges.
     */
    private String AbnormalFlag;
    private String DISTNAME;
    private String FTypeShort;
    private String FullName;
    private String ItemCode;
    private String ItemName;
    /**
     * NormalRange is stored apart from NormalLow and NormalHigh, and nothing here keeps the three
     * consistent; setting one leaves the others untouched.
     */
    private String NormalRange;
    /**
     * Result is a string, so it must be parsed before it is compared with the bounds. For example,
     * Result "5.2" against NormalLow "4.0" and NormalHigh "6.0" can only be compared numerically
     * after conversion. Compared as strings, "10" sorts before "4.0".
     */
    private String Result;
    private String NormalLow;
    private String LabName;
    private String CityName;
    private String Visitcode;
    private String ItemStatus;
    private String ServiceCode;
    private String NormalHigh;
    /**
     * CriticalHigh and CriticalLow are likewise unchecked text; no ordering is enforced between
     * the critical and the normal bounds.
     */
    private String CriticalHigh;
    private String FacilityName;
    private String ServiceName;
    private String CriticalLow;
    private String BarCode;
    private String VisitDate;
    private String ProfileCode;
    private String FtypeCat;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getNormalRange() {
        return NormalRange;
    }

    public void setNormalRange(String normalRange) {
        NormalRange = normalRange;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String labName) {
        LabName = labName;
    }

    public String getFtypeCat() {
        return FtypeCat;
    }

    public void setFtypeCat(String ftypeCat) {
        FtypeCat = ftypeCat;
    }

    public String getNormalLow() {
        return NormalLow;
    }

    public void setNormalLow(String normalLow) {
        NormalLow = normalLow;
    }

    public String getCriticalHigh() {
        return CriticalHigh;
    }

    public void setCriticalHigh(String criticalHigh) {
        CriticalHigh = criticalHigh;
    }

    public String getItemStatus() {
        return ItemStatus;
    }

    public void setItemStatus(String itemStatus) {
        ItemStatus = itemStatus;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getFTypeShort() {
        return FTypeShort;
    }

    /**
     * This setter, and those for DISTNAME and ServiceCode, use this. because the parameter has the
     * field's name. Without it, the assignment would write the parameter to itself and leave the
     * field null.
     */
    public void setFTypeShort(String FTypeShort) {
        this.FTypeShort = FTypeShort;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getAbnormalFlag() {
        return AbnormalFlag;
    }

    public void setAbnormalFlag(String abnormalFlag) {
        AbnormalFlag = abnormalFlag;
    }

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String ServiceCode) {
        this.ServiceCode = ServiceCode;
    }

    public String getNormalHigh() {
        return NormalHigh;
    }

    public void setNormalHigh(String normalHigh) {
        NormalHigh = normalHigh;
    }

    public String getVisitcode() {
        return Visitcode;
    }

    public void setVisitcode(String visitcode) {
        Visitcode = visitcode;
    }

    public String getCriticalLow() {
        return CriticalLow;
    }

    public void setCriticalLow(String criticalLow) {
        CriticalLow = criticalLow;
    }

    public String getProfileCode() {
        return ProfileCode;
    }

    public void setProfileCode(String profileCode) {
        ProfileCode = profileCode;
    }

}
