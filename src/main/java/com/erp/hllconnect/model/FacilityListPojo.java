/*
 * Holds a facility's Labcode, FacilityCode, FacilityName and TotalPatients, all as strings with
 * plain accessors.
 */
package com.erp.hllconnect.model;

public class FacilityListPojo {

    private String Labcode;

    private String FacilityCode;
    private String FacilityName;
    private String TotalPatients;

    public String getLabcode() {
        return Labcode;
    }

    public void setLabcode(String Labcode) {
        this.Labcode = Labcode;
    }

    public String getFacilityCode() {
        return FacilityCode;
    }

    public void setFacilityCode(String FacilityCode) {
        this.FacilityCode = FacilityCode;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String FacilityName) {
        this.FacilityName = FacilityName;
    }

    public String getTotalPatients() {
        return TotalPatients;
    }

    public void setTotalPatients(String TotalPatients) {
        this.TotalPatients = TotalPatients;
    }

    /**
     * Returns the facility code alone, so printed or listed instances show the code rather than
     * the name; it returns null if no code is set.
     */
    @Override
    public String toString() {
        return getFacilityCode();
    }
}
