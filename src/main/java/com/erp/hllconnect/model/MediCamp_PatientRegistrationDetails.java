/*
 * Holds one patient registration record for a camp: identity, name parts, age and date of birth,
 * contact and address, location ids, registration and audit fields, and sync flags. Every field is
 * a String, and all but PatRegNo are public, so code can read and write them directly as well as
 * through the accessors. Several accessors have names that differ from the field they touch, and
 * two accessor pairs share one field, so a value set one way is seen the other way. The class is
 * not Serializable.
 */
package com.erp.hllconnect.model;

public class MediCamp_PatientRegistrationDetails {

    /**
     * Age and date of birth are stored separately with no link between them; setting one never
     * updates the other, so they can disagree.
     */
    public String age;
    public String gender;
    public String dob;
    public String title;
    public String first_name;
    public String middle_name;
    public String last_name;
    public String mobile;
    public String adhar_number;
    private String PatRegNo;
    public String patient_id;
    /**
     * filter2 and is_sent are text flags whose accessors read and write them unchanged; nothing
     * here gives them a meaning.
     */
    public String filter2;
    public String is_sent;

    public String token_id;

    /**
     * reg_date backs both getCurrentDate/setCurrentDate and getReg_date/setReg_date; for example
     * setCurrentDate("x") makes getReg_date() return "x".
     */
    public String reg_date;
    public String center_id;
    public String camp_id;
    public String state_id;
    public String city_id;
    public String country;
    public String address;
    public String taluka_id;
    public String centertype_id;
    /**
     * Audit fields for insert, update and delete are plain strings; nothing here stamps them, so
     * callers must fill them.
     */
    public String inserted_by;
    public String inserted_datetime;
    public String updated_by;
    public String updated_datetime;
    public String deleted_by;

    public String is_mobile;
    public String deleted_datetime;

    public String district_id;
    public String postal_code;
    public String phleboUserID;

    public String getPatientId() {
        return patient_id;
    }

    public void setPatientId(String patientID) {
        this.patient_id = patientID;
    }

    /**
     * getTitleID and getGenderID read title and gender, so the stored text is whatever the caller
     * puts there, id or label; nothing converts it.
     */
    public String getTitleID() {
        return title;
    }

    public void setTitleID(String titleID) {
        this.title = titleID;
    }

    public String getFirstName() {
        return first_name;
    }

    public void setFirstName(String firstName) {
        this.first_name = firstName;
    }

    /**
     * Name parts are stored separately; nothing here joins them or checks for empty parts.
     */
    public String getMiddelName() {
        return middle_name;
    }

    public void setMiddelName(String middelName) {
        this.middle_name = middelName;
    }

    public String getLastName() {
        return last_name;
    }

    public void setLastName(String lastName) {
        this.last_name = lastName;
    }

    /**
     * getAadharNumber and setAadharNumber work on the adhar_number field, so a search for either
     * name finds only part of the uses.
     */
    public String getAadharNumber() {
        return adhar_number;
    }

    public void setAadharNumber(String aadharNumber) {
        this.adhar_number = aadharNumber;
    }

    public String getGenderID() {
        return gender;
    }

    public void setGenderID(String genderID) {
        this.gender = genderID;
    }

    public String getDateOfBirth() {
        return dob;
    }

    public void setDateOfBirth(String dob) {
        this.dob = dob;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * mobile holds the phone number text and is distinct from is_mobile, which has its own
     * accessor pair.
     */
    public String getMobileNumber() {
        return mobile;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobile = mobileNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCenterID() {
        return center_id;
    }

    public void setCenterID(String centerID) {
        this.center_id = centerID;
    }

    /**
     * getFacilityID and setFacilityID work on centertype_id, not on a field named for facility, so
     * direct field access must use centertype_id.
     */
    public String getFacilityID() {
        return centertype_id;
    }

    public void setFacilityID(String facilityID) {
        this.centertype_id = facilityID;
    }

    public String getCityID() {
        return city_id;
    }

    public void setCityID(String cityID) {
        this.city_id = cityID;
    }

    public String getTalukaID() {
        return taluka_id;
    }

    public void setTalukaID(String talukaID) {
        this.taluka_id = talukaID;
    }

    public String getDistrictID() {
        return district_id;
    }

    public void setDistrictID(String districtID) {
        this.district_id = districtID;
    }

    public String getStateID() {
        return state_id;
    }

    public void setStateID(String stateID) {
        this.state_id = stateID;
    }

    /**
     * getContryID and setContryID work on the country field, and getPinCode and setPinCode work on
     * postal_code.
     */
    public String getContryID() {
        return country;
    }

    public void setContryID(String contryID) {
        this.country = contryID;
    }

    public String getPinCode() {
        return postal_code;
    }

    public void setPinCode(String pinCode) {
        this.postal_code = pinCode;
    }

    public String getCurrentDate() {
        return reg_date;
    }

    public void setCurrentDate(String currentDate) {
        this.reg_date = currentDate;
    }

    public String getPhleboUserID() {
        return phleboUserID;
    }

    public void setPhleboUserID(String phleboUserID) {
        this.phleboUserID = phleboUserID;
    }

    /**
     * Same field as getCurrentDate; either pair may be used, and the last write wins.
     */
    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getInserted_by() {
        return inserted_by;
    }

    public void setInserted_by(String inserted_by) {
        this.inserted_by = inserted_by;
    }

    public String getInserted_datetime() {
        return inserted_datetime;
    }

    public void setInserted_datetime(String inserted_datetime) {
        this.inserted_datetime = inserted_datetime;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public String getUpdated_datetime() {
        return updated_datetime;
    }

    public void setUpdated_datetime(String updated_datetime) {
        this.updated_datetime = updated_datetime;
    }

    public String getDeleted_by() {
        return deleted_by;
    }

    public void setDeleted_by(String deleted_by) {
        this.deleted_by = deleted_by;
    }

    public String getDeleted_datetime() {
        return deleted_datetime;
    }

    public void setDeleted_datetime(String deleted_datetime) {
        this.deleted_datetime = deleted_datetime;
    }

    public String getCamp_id() {
        return camp_id;
    }

    public void setCamp_id(String camp_id) {
        this.camp_id = camp_id;
    }

    public String getToken_id() {
        return token_id;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
    }

    public String getIs_mobile() {
        return is_mobile;
    }

    public void setIs_mobile(String is_mobile) {
        this.is_mobile = is_mobile;
    }

    public String getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(String is_sent) {
        this.is_sent = is_sent;
    }

    public String getFilter2() {
        return filter2;
    }

    public void setFilter2(String filter2) {
        this.filter2 = filter2;
    }

    public String getPatRegNo() {
        return PatRegNo;
    }

    public void setPatRegNo(String patRegNo) {
        PatRegNo = patRegNo;
    }

}
