/*
 * Holds one month entry as two strings, MonthId and Month, which are stored and read through plain
 * accessors with no checks.
 */
package com.erp.hllconnect.model;

public class ServiceCertificateMonths
{
    private String MonthId;

    private String Month;

    public String getMonthId ()
    {
        return MonthId;
    }

    public void setMonthId (String MonthId)
    {
        this.MonthId = MonthId;
    }

    public String getMonth ()
    {
        return Month;
    }

    public void setMonth (String Month)
    {
        this.Month = Month;
    }
}
