/*
 * Holds a response listing facilities linked to a lab: status, message and OutputBean rows. Each
 * row stores a facility's lab and facility codes, name, type, area and city, and its mobile and
 * email. It also keeps creation and modification audit fields, barcode settings, two separate
 * distance fields and two separate activity flags, all as Strings. Every accessor is a plain get
 * or set with no conversion, so whatever text was stored, null included, is returned unchanged.
 * Neither class implements Serializable.
 */
package com.erp.hllconnect.model;

import java.util.List;

public class LabOnFacilityModel {
    private String status;
    private String message;
    /**
     * List of facility rows. It is null until setOutput is called, and getOutput returns that same
     * list object.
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

    public void setOutput(List<OutputBean> output) {
        this.output = output;
    }

    public static class OutputBean {
        /**
         * Spelled Labcode here, so its accessors are getLabcode and setLabcode rather than the
         * getLabCode used in the other models.
         */
        private String Labcode;
        private String FacilityCode;
        private String FacilityName;
        private String CPTCode;
        private String FType;
        /**
         * Distance and Distance_from_Laboratory are independent fields; setting one does not
         * update the other.
         */
        private String Distance;
        private String Area;
        private String City;
        /**
         * Audit fields for creation and modification. The date-times are text, so ordering or
         * reformatting them needs parsing first.
         */
        private String CreationUID;
        private String CreationDateTime;
        private String ModifyUID;
        private String ModifyDateTime;
        private String Mobile;
        private String Email;
        /**
         * Barcode code, last generation date and gap, all kept as text; a gap such as "5" must be
         * parsed before use as a number.
         */
        private String BarcodeCode;
        private String LastGenerateDate;
        private String BarcodeGap;
        /**
         * Active and ISACTIVE are separate fields with no link between them, and each getter
         * returns only its own value.
         */
        private String Active;
        private String Distance_from_Laboratory;
        /**
         * Date text, stored and returned exactly as given.
         */
        private String LabChangeDate;
        private String ISACTIVE;

        public String getLabcode() {
            return Labcode;
        }

        public void setLabcode(String Labcode) {
            this.Labcode = Labcode;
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

        public String getActive() {
            return Active;
        }

        public void setActive(String Active) {
            this.Active = Active;
        }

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
    }
}
