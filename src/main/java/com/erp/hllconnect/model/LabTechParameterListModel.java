/*
 * Holds one quality-control parameter entry: machine, lab, lot number and lot id, level, range,
 * parameter id and name, and a deletion flag. Each is a String with a plain get and set pair.
 * toString lists every field.
 */
package com.erp.hllconnect.model;

public class LabTechParameterListModel {
    private String MachineID;

    /**
     * The deletion flag is text, not a boolean, so callers compare its string value.
     */
    private String IsDeleted;

    private String LABID;

    private String Level;

    private String LOT_Number;

    /**
     * The range is one string, so the caller must split out any lower and upper bounds inside it.
     */
    private String Range;

    private String ParameterID;

    private String ParamName;

    private String LotID;

    public String getMachineID() {
        return MachineID;
    }

    public void setMachineID(String MachineID) {
        this.MachineID = MachineID;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public String getLABID() {
        return LABID;
    }

    public void setLABID(String LABID) {
        this.LABID = LABID;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String Level) {
        this.Level = Level;
    }

    public String getLOT_Number() {
        return LOT_Number;
    }

    public void setLOT_Number(String LOT_Number) {
        this.LOT_Number = LOT_Number;
    }

    public String getRange() {
        return Range;
    }

    public void setRange(String Range) {
        this.Range = Range;
    }

    public String getParameterID() {
        return ParameterID;
    }

    public void setParameterID(String ParameterID) {
        this.ParameterID = ParameterID;
    }

    public String getParamName() {
        return ParamName;
    }

    public void setParamName(String ParamName) {
        this.ParamName = ParamName;
    }

    public String getLotID() {
        return LotID;
    }

    public void setLotID(String LotID) {
        this.LotID = LotID;
    }

    @Override
    public String toString() {
        // Prints under the fixed label "ClassPojo", with the fields in declaration order and unset
        // ones shown as "null".
        return "ClassPojo [MachineID = " + MachineID + ", IsDeleted = " + IsDeleted + ", LABID = " + LABID + ", Level = " + Level + ", LOT_Number = " + LOT_Number + ", Range = " + Range + ", ParameterID = " + ParameterID + ", ParamName = " + ParamName + ", LotID = " + LotID + "]";
    }
}
