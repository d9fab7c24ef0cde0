/*
 * Holds Days, year, TotalPatients and Month as strings with plain accessors. No date arithmetic or
 * validation happens here, so callers must parse the values.
 */
package com.erp.hllconnect.model;

public class PatientCountCalendar {
    private String Days;
    /**
     * year is the only lowercase field here, and its setter needs this. because the parameter has
     * the same name.
     */
    private String year;
    private String TotalPatients;
    private String Month;

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTotalPatients() {
        return TotalPatients;
    }

    public void setTotalPatients(String totalPatients) {
        TotalPatients = totalPatients;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }
}
