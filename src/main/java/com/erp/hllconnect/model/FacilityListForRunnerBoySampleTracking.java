/*
 * Wraps a response made of a status string, a message and a list of OutputBean facility entries.
 * Each bean carries the facility's descriptive strings, namely codes, type, location, contacts,
 * barcode fields, lab link, activity flags and a sample count. It also carries two booleans that
 * record whether the entry is checked and whether that check may still change. The outer object
 * only stores and hands back the list reference, so a caller that modifies the returned list
 * changes the wrapper's contents too.
 */
package com.erp.hllconnect.model;

import java.util.List;

public class FacilityListForRunnerBoySampleTracking {

    private String status;
    private String message;
    /**
     * Stays null until setOutput is called; getOutput does not substitute an empty list, so
     * callers iterating it must check for null first.
     */
    private List<OutputBean> output;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<OutputBean> getOutput() {
        return output;
    }

    /**
     * Stores the given list itself, not a copy, so later changes made through the caller's
     * reference show up here.
     */
    public void setOutput(List<OutputBean> output) {
        this.output = output;
    }

    /**
     * Static nested, so instances can be created without an enclosing wrapper object.
     */
    public static class OutputBean {

        private String FacilityName;
        private String FacilityCode;
        private String CPTCode;
        private String FType;
        private String Distance;
        private String Area;
        private String City;
        private String CreationUID;
        private String CreationDateTime;
        private String ModifyUID;
        private String ModifyDateTime;
        private String Mobile;
        private String Email;
        private String BarcodeCode;
        private String LastGenerateDate;
        private String BarcodeGap;
        private String Active;
        private String Distance_from_Laboratory;
        private String LabChangeDate;
        private String Labcode;
        private String ISACTIVE;
        /**
         * Starts as an empty string rather than null, unlike the other string fields, so it can be
         * concatenated or compared without a null check.
         */
        private String SampleCount="";

        /**
         * isChecked and isCheckedChangable are independent: setChecked does not consult
         * isCheckedChangable, so callers must test that flag themselves before toggling.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public boolean isCheckedChangable() {
            return isCheckedChangable;
        }

        public void setCheckedChangable(boolean checkedChangable) {
            isCheckedChangable = checkedChangable;
        }

        /**
         * A freshly created bean reports isChecked() false and isCheckedChangable() true.
         */
        private boolean isChecked=false;
        private boolean isCheckedChangable=true;




        public String getLabcode() {
            return Labcode;
        }

        /**
         * The parameter name differs in case from the field, so it assigns without this., unlike
         * most setters in this class.
         */
        public void setLabcode(String labcode) {
            Labcode = labcode;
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

        public String getCPTCode() {
            return CPTCode;
        }

        public void setCPTCode(String CPTCode) {
            this.CPTCode = CPTCode;
        }

        public String getFType() {
            return FType;
        }

        public void setFType(String FType) {
            this.FType = FType;
        }

        public String getDistance() {
            return Distance;
        }

        public void setDistance(String Distance) {
            this.Distance = Distance;
        }

        public String getArea() {
            return Area;
        }

        public void setArea(String Area) {
            this.Area = Area;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getCreationUID() {
            return CreationUID;
        }

        public void setCreationUID(String CreationUID) {
            this.CreationUID = CreationUID;
        }

        public String getCreationDateTime() {
            return CreationDateTime;
        }

        public void setCreationDateTime(String CreationDateTime) {
            this.CreationDateTime = CreationDateTime;
        }

        public String getModifyUID() {
            return ModifyUID;
        }

        public void setModifyUID(String ModifyUID) {
            this.ModifyUID = ModifyUID;
        }

        public String getModifyDateTime() {
            return ModifyDateTime;
        }

        public void setModifyDateTime(String ModifyDateTime) {
            this.ModifyDateTime = ModifyDateTime;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getBarcodeCode() {
            return BarcodeCode;
        }

        public void setBarcodeCode(String BarcodeCode) {
            this.BarcodeCode = BarcodeCode;
        }

        public String getLastGenerateDate() {
            return LastGenerateDate;
        }

        public void setLastGenerateDate(String LastGenerateDate) {
            this.LastGenerateDate = LastGenerateDate;
        }

        public String getBarcodeGap() {
            return BarcodeGap;
        }

        public void setBarcodeGap(String BarcodeGap) {
            this.BarcodeGap = BarcodeGap;
        }

        /**
         * Active and ISACTIVE are two separate strings; neither setter updates the other, so they
         * can disagree.
         */
        public String getActive() {
            return Active;
        }

        public void setActive(String Active) {
            this.Active = Active;
        }

        /**
         * Separate from Distance; both stay unparsed text, and neither is derived from the other.
         */
        public String getDistance_from_Laboratory() {
            return Distance_from_Laboratory;
        }

        public void setDistance_from_Laboratory(String Distance_from_Laboratory) {
            this.Distance_from_Laboratory = Distance_from_Laboratory;
        }

        public String getLabChangeDate() {
            return LabChangeDate;
        }

        public void setLabChangeDate(String LabChangeDate) {
            this.LabChangeDate = LabChangeDate;
        }

        public String getISACTIVE() {
            return ISACTIVE;
        }

        public void setISACTIVE(String ISACTIVE) {
            this.ISACTIVE = ISACTIVE;
        }

        public String getSampleCount() {
            return SampleCount;
        }

        public void setSampleCount(String sampleCount) {
            SampleCount = sampleCount;
        }

        /**
         * Shows only the facility code, not the name, and returns null when no code is set.
         */
        @Override
        public String toString() {
            return getFacilityCode();
        }
    }
}
