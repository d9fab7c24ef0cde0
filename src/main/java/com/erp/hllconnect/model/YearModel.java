/*
 * Holds one billing period entry: a BillingID, a Year, two month id fields and an English month
 * name, all Strings.
 */
package com.erp.hllconnect.model;

public class YearModel {
    private String BillingID;

    private String Year;

    /**
     * MonthID and Month_id are two separate fields with separate accessors, and setting one never
     * changes the other.
     */
    private String MonthID;

    private String Month_id;

    private String Month_Name_Eng;


    public String getMonth_id() {
        return Month_id;
    }

    public void setMonth_id(String Month_id) {
        this.Month_id = Month_id;
    }

    public String getMonth_Name_Eng() {
        return Month_Name_Eng;
    }

    public void setMonth_Name_Eng(String Month_Name_Eng) {
        this.Month_Name_Eng = Month_Name_Eng;
    }

    public String getBillingID() {
        return BillingID;
    }

    public void setBillingID(String BillingID) {
        this.BillingID = BillingID;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getMonthID() {
        return MonthID;
    }

    public void setMonthID(String MonthID) {
        this.MonthID = MonthID;
    }

    @Override
    public String toString() {
        // Prints only BillingID, Year and MonthID. Month_id and Month_Name_Eng do not appear in
        // the output.
        return "ClassPojo [BillingID = " + BillingID + ", Year = " + Year + ", MonthID = " + MonthID + "]";
    }
}
