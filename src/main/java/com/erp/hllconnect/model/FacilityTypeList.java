/*
 * Pairs a FtypeCat value with its FACILITY_COUNT, both as strings, and prints the two in toString.
 */
package com.erp.hllconnect.model;

public class FacilityTypeList
{
    private String FACILITY_COUNT;

    public String getFACILITY_COUNT ()
    {
        return FACILITY_COUNT;
    }

    public void setFACILITY_COUNT (String FACILITY_COUNT)
    {
        this.FACILITY_COUNT = FACILITY_COUNT;
    }

    public String getFtypeCat ()
    {
        return FtypeCat;
    }

    public void setFtypeCat (String FtypeCat)
    {
        this.FtypeCat = FtypeCat;
    }

    @Override
    public String toString() {
        return "ClassPojo [FACILITY_COUNT = " + FACILITY_COUNT +", FtypeCat = "+FtypeCat+"]";
    }

    /**
     * Declared after the methods that use it, which Java permits, so its position has no effect.
     */
    private String FtypeCat;

}
