/*
 * Holds one quality-control lot record: lot number and lot id, control level, Mean and SD,
 * reference range, unit, description and deletion flag. It also holds the machine, parameter, test
 * and lab ids. Each value is a String with a plain get and set pair, and the accessors appear in a
 * different order from the fields.
 */
package com.erp.hllconnect.model;

public class LotNumberListPojo {
    private String Control_Level;

    /**
     * SD and Mean are text, so parse both before arithmetic; a Mean of "10" and an SD of "2" give
     * a one-SD band of 8 to 12.
     */
    private String SD;

    /**
     * Spelled Desciption, and its accessors use the same spelling: getDesciption and
     * setDesciption.
     */
    private String Desciption;

    private String IsDeleted;

    private String LOT_Number;

    private String Mean;

    private String MachineID;

    private String ParameterID;

    private String TestID;

    private String LotID;

    /**
     * The reference range is one string, so the caller must split out any bounds inside it.
     */
    private String Ref_Range;

    private String LABID;

    private String Unit;

    public String getSD() {
        return SD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }

    public String getParameterID() {
        return ParameterID;
    }

    public void setParameterID(String ParameterID) {
        this.ParameterID = ParameterID;
    }

    public String getLotID() {
        return LotID;
    }

    public void setLotID(String LotID) {
        this.LotID = LotID;
    }

    public String getRef_Range() {
        return Ref_Range;
    }

    public void setRef_Range(String Ref_Range) {
        this.Ref_Range = Ref_Range;
    }

    public String getLABID() {
        return LABID;
    }

    public void setLABID(String LABID) {
        this.LABID = LABID;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String Unit) {
        this.Unit = Unit;
    }

    public String getControl_Level() {
        return Control_Level;
    }

    public void setControl_Level(String Control_Level) {
        this.Control_Level = Control_Level;
    }

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String TestID) {
        this.TestID = TestID;
    }

    public String getDesciption() {
        return Desciption;
    }

    public void setDesciption(String Desciption) {
        this.Desciption = Desciption;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String IsDeleted) {
        this.IsDeleted = IsDeleted;
    }

    public String getLOT_Number() {
        return LOT_Number;
    }

    public void setLOT_Number(String LOT_Number) {
        this.LOT_Number = LOT_Number;
    }

    public String getMean() {
        return Mean;
    }

    public void setMean(String Mean) {
        this.Mean = Mean;
    }

    public String getMachineID() {
        return MachineID;
    }

    public void setMachineID(String MachineID) {
        this.MachineID = MachineID;
    }

}
