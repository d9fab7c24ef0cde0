/*
 * Holds one report row of counts per test department, such as Biochemistry, Hematology and
 * Immunoassay, along with lab, facility, district and city identifiers. The eight count setters
 * replace null with "0", so a department missing from the input reads back as "0". The identifier
 * setters store values as given, null included. The default applies only through setters, so a
 * count field that was never set still reads back as null.
 */
package com.erp.hllconnect.model;

public class TestTypeReport_List
{
    private String Biochemistry;

    private String Clinical_Pathology;

    private String Microbiology;

    private String Hematology;

    private String Serology;

    private String Special_Tests;

    private String Immunoassay;

    private String CityName;

    private String LabName;

    /**
     * labcode is lower-case unlike the other fields, and its accessors are getLabcode and
     * setLabcode.
     */
    private String labcode;

    private String FTypeShort;

    private String FacilityCode;

    private String DistrictCode;

    private String FacilityName;

    private String Pathology;

    public String getPathology ()
    {
        return Pathology;
    }

    public void setPathology (String Pathology)
    {
        // Example: setPathology(null) stores "0" and setPathology("15") stores "15". An empty
        // string is stored as is, because only null is replaced.
        this.Pathology = Pathology == null ? "0" : Pathology;
    }

    public String getBiochemistry ()
    {
        return Biochemistry;
    }

    public void setBiochemistry (String Biochemistry)
    {
        this.Biochemistry = Biochemistry == null ? "0" : Biochemistry;
    }

    public String getClinical_Pathology ()
    {
        return Clinical_Pathology;
    }

    public void setClinical_Pathology (String Clinical_Pathology)
    {
        this.Clinical_Pathology = Clinical_Pathology == null ? "0" : Clinical_Pathology;
    }

    public String getMicrobiology ()
    {
        return Microbiology;
    }

    public void setMicrobiology (String Microbiology) {
        this.Microbiology = Microbiology == null ? "0" : Microbiology;
    }

    public String getHematology ()
    {
        return Hematology;
    }

    public void setHematology (String Hematology) {
        this.Hematology = Hematology == null ? "0" : Hematology;
    }

    public String getSerology ()
    {
        return Serology;
    }

    public void setSerology (String serology)
    {
        // The lower-case parameter serology feeds the Serology field under the same null-to-"0"
        // rule.
        this.Serology = serology == null ? "0" : serology;
    }

    public String getSpecial_Tests ()
    {
        return Special_Tests;
    }

    /**
     * One-line form of the same rule: null becomes "0", and any other value is kept.
     */
    public void setSpecial_Tests (String special_Tests) { this.Special_Tests = special_Tests == null ? "0" : special_Tests; }

    public String getImmunoassay ()
    {
        return Immunoassay;
    }

    public void setImmunoassay (String Immunoassay)
    {
        this.Immunoassay = Immunoassay == null ? "0" : Immunoassay;
    }

    public String getLabName ()
    {
        return LabName;
    }

    public void setLabName (String LabName)
    {
        // LabName and the other identifiers get no default, so a null stays null.
        this.LabName = LabName;
    }

    public String getLabcode() {
        return labcode;
    }

    public void setLabcode(String labcode) {
        this.labcode = labcode;
    }

    public String getFTypeShort ()
    {
        return FTypeShort;
    }

    public void setFTypeShort (String FTypeShort)
    {
        this.FTypeShort = FTypeShort;
    }

    public String getFacilityCode ()
    {
        return FacilityCode;
    }

    public void setFacilityCode (String FacilityCode)
    {
        this.FacilityCode = FacilityCode;
    }

    public String getDistrictCode ()
    {
        return DistrictCode;
    }

    public void setDistrictCode (String DistrictCode)
    {
        this.DistrictCode = DistrictCode;
    }

    public String getCityName ()
    {
        return CityName;
    }

    public void setCityName (String CityName)
    {
        this.CityName = CityName;
    }

    public String getFacilityName ()
    {
        return FacilityName;
    }

    public void setFacilityName (String FacilityName)
    {
        this.FacilityName = FacilityName;
    }
}
