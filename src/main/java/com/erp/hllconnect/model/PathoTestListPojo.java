/*
 * Carries twelve string fields for one test row, each with a plain getter and setter, and a
 * toString that lists all twelve. It shares several field names with PathoItemsListPojo but holds
 * no result or range values.
 */
package com.erp.hllconnect.model;

public class PathoTestListPojo {
    /**
     * Every field starts null because there is no constructor, and the setters accept null or
     * empty text without complaint.
     */
    private String BarCode;
    private String ServiceName;
    private String FTypeShort;
    private String FullName;
    private String CityName;
    private String ServiceCode;
    private String DISTNAME;
    private String FacilityName;
    private String VisitDate;
    private String Visitcode;
    private String LabName;
    private String FtypeCat;

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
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
     * Uses this. because the parameter has the field's name; the ServiceCode and DISTNAME setters
     * do the same.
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

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getServiceCode() {
        return ServiceCode;
    }

    public void setServiceCode(String ServiceCode) {
        this.ServiceCode = ServiceCode;
    }

    public String getDISTNAME() {
        return DISTNAME;
    }

    public void setDISTNAME(String DISTNAME) {
        this.DISTNAME = DISTNAME;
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

    public String getVisitcode() {
        return Visitcode;
    }

    public void setVisitcode(String visitcode) {
        Visitcode = visitcode;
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

    @Override
    public String toString() {
        // Concatenates the fields in declaration order behind a "ClassPojo [" prefix rather than
        // the class name. A null field appears as "null", so an instance with only BarCode "B1"
        // set prints "ClassPojo [BarCode = B1, ServiceName = null" first. Adding a field means
        // extending this line as well.
        return "ClassPojo [BarCode = " + BarCode + ", ServiceName = " + ServiceName + ", FTypeShort = " + FTypeShort + ", FullName = " + FullName + ", CityName = " + CityName + ", ServiceCode = " + ServiceCode + ", DISTNAME = " + DISTNAME + ", FacilityName = " + FacilityName + ", VisitDate = " + VisitDate + ", Visitcode = " + Visitcode + ", LabName = " + LabName + ", FtypeCat = " + FtypeCat + "]";
    }
}
