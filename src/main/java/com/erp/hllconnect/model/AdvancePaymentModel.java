/*
 * Holds one lab's advance-payment record as eight strings: month, month id, year, lab name and
 * code, narration, amount and paid date. It implements Serializable, so instances can go through
 * standard Java serialization, and because every field is a String, no numeric or date parsing
 * happens here.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;

public class AdvancePaymentModel implements Serializable {

    private String Month;

    private String LabName;

    private String Year;

    private String MonthID;

    private String Narration;

    /**
     * Amount stays text, so any sum or comparison must parse it first; this class never checks
     * that it is numeric.
     */
    private String Amount;

    private String AdvancePaidDate;

    private String LabCode;

    public String getMonth ()
    {
        return Month;
    }

    public void setMonth (String Month)
    {
        this.Month = Month;
    }

    public String getLabName ()
    {
        return LabName;
    }

    public void setLabName (String LabName)
    {
        this.LabName = LabName;
    }

    public String getYear ()
    {
        return Year;
    }

    public void setYear (String Year)
    {
        this.Year = Year;
    }

    public String getMonthID ()
    {
        return MonthID;
    }

    public void setMonthID (String MonthID)
    {
        this.MonthID = MonthID;
    }

    public String getNarration ()
    {
        return Narration;
    }

    public void setNarration (String Narration)
    {
        this.Narration = Narration;
    }

    public String getAmount ()
    {
        return Amount;
    }

    public void setAmount (String Amount)
    {
        this.Amount = Amount;
    }

    public String getAdvancePaidDate ()
    {
        return AdvancePaidDate;
    }

    public void setAdvancePaidDate (String AdvancePaidDate)
    {
        this.AdvancePaidDate = AdvancePaidDate;
    }

    public String getLabCode ()
    {
        return LabCode;
    }

    public void setLabCode (String LabCode)
    {
        this.LabCode = LabCode;
    }

    /**
     * Prints every field in declaration order under the label ClassPojo rather than the class
     * name, and shows unset fields as null, e.g. Month = null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [Month = "+Month+", LabName = "+LabName+", Year = "+Year+", MonthID = "+MonthID+", Narration = "+Narration+", Amount = "+Amount+", AdvancePaidDate = "+AdvancePaidDate+", LabCode = "+LabCode+"]";
    }
}
