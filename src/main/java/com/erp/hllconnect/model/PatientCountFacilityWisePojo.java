/*
 * Holds the Special, Normal and Total counts with FacilityName and FacilityCode, all as strings,
 * plus a toString that lists the five fields.
 */
package com.erp.hllconnect.model;

public class PatientCountFacilityWisePojo {

    private String Special;
    private String Normal;
    private String FacilityName;
    /**
     * Total is stored as given and is not computed from Special and Normal. For example, setting
     * Special "2" and Normal "3" leaves Total null until setTotal is called.
     */
    private String Total;
    private String FacilityCode;

    public String getSpecial() {
        return Special;
    }

    public void setSpecial(String special) {
        Special = special;
    }

    public String getNormal() {
        return Normal;
    }

    public void setNormal(String normal) {
        Normal = normal;
    }

    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getFacilityCode() {
        return FacilityCode;
    }

    public void setFacilityCode(String facilityCode) {
        FacilityCode = facilityCode;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order behind a "ClassPojo [" prefix; unset fields
        // appear as "null".
        return "ClassPojo [Special = " + Special + ", Normal = " + Normal + ", FacilityName = " + FacilityName + ", Total = " + Total + ", FacilityCode = " + FacilityCode + "]";
    }
}
