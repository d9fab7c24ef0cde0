/*
 * Holds one searched patient as plain strings, each with a getter and a setter. Screens copy reply
 * values in with the setters and read them back when listing or picking a patient. Nothing is
 * parsed or checked: dates, age, ids and the mobile number keep whatever text they were given, and
 * any field never set reads null. The setters need no order between them, and the object shares no
 * state with other classes.
 */
package com.erp.hllconnect.model;

/**
 * One patient of the medical-camp patient search, filled by hand from the
 * "GetSearchedPatientDetails" reply. inserted_by is not in the reply and stays null.
 */
public class MediCampPatientListPojo {

    private String title;

    private String first_name;

    private String middle_name;

    private String last_name;

    /**
     * Kept as text, so no digit count or format is enforced here; the getter returns exactly what
     * was stored.
     */
    private String adhar_number;

    private String gender;

    /**
     * dob and age are separate strings and neither is derived from the other, so setting one
     * leaves the other unchanged.
     */
    private String dob;

    private String age;

    private String mobile;

    private String address;

    /**
     * The location ids from here down to city_id are strings, unlike the int LGD codes of
     * GetDistrictListModel and GetTalukaListModel, so a missing id reads null rather than 0.
     */
    private String center_id;

    private String facility_id;

    private String taluka_id;

    private String district_id;

    private String state_id;

    private String country;

    private String city_id;

    private String postal_code;

    /**
     * Stored as given, with no date parsing, like inserted_datetime.
     */
    private String reg_date;

    private String inserted_by;

    private String inserted_datetime;

    private String campId;

    /**
     * The getter and setter keep this upper-case field name as it stands.
     */
    private String TOKENID;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getAdhar_number() {
        return adhar_number;
    }

    public void setAdhar_number(String adhar_number) {
        this.adhar_number = adhar_number;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCenter_id() {
        return center_id;
    }

    public void setCenter_id(String center_id) {
        this.center_id = center_id;
    }

    public String getFacility_id() {
        return facility_id;
    }

    public void setFacility_id(String facility_id) {
        this.facility_id = facility_id;
    }

    public String getTaluka_id() {
        return taluka_id;
    }

    public void setTaluka_id(String taluka_id) {
        this.taluka_id = taluka_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    /**
     * No setter or constructor assigns this field, so the getter returns null for every instance
     * and callers must handle null.
     */
    public String getInserted_by() {
        return inserted_by;
    }

    public String getInserted_datetime() {
        return inserted_datetime;
    }

    public void setInserted_datetime(String inserted_datetime) {
        this.inserted_datetime = inserted_datetime;
    }

    public String getCampId() {
        return campId;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public String getTOKENID() {
        return TOKENID;
    }

    public void setTOKENID(String TOKENID) {
        this.TOKENID = TOKENID;
    }
}
