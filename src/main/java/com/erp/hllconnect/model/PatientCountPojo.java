/*
 * Holds Special, Normal, labcode, labname and Total as strings, each with a getter and setter, and
 * a toString that lists all five.
 */
package com.erp.hllconnect.model;

public class PatientCountPojo {

    private String Special;
    private String Normal;
    private String labcode;
    private String labname;
    /**
     * Total is independent of Special and Normal here and nothing adds them. Joined as strings,
     * "2" and "3" would give "23", not 5.
     */
    private String Total;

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

    public String getLabcode() {
        return labcode;
    }

    public void setLabcode(String labcode) {
        this.labcode = labcode;
    }

    public String getLabname() {
        return labname;
    }

    public void setLabname(String labname) {
        this.labname = labname;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order; any unset field prints as "null".
        return "ClassPojo [Special = " + Special + ", Normal = " + Normal + ", labcode = " + labcode + ", labname = " + labname + ", Total = " + Total + "]";
    }
}
