/*
 * Holds one patient registration as plain strings: ids, names, dates, flags and audit fields.
 * There is no logic or validation, and there are no setters; values come only from direct
 * assignment to the public fields. Each getter returns its field unchanged, so a field that was
 * never assigned reads as null.
 */
package com.erp.hllconnect.model;

/**
 * One row of the local patient registration table, as the patient lists show it. The fields are
 * public and named as the table columns, so the database helper fills them directly; screens read
 * them through the getters. Every field of a new instance is null.
 */
public class AddPatientTestPojo {

    /**
     * Kept as a string like every other column, so any numeric meaning is up to the code that
     * reads it.
     */
    public String patient_id;
    public String title;
    public String first_name;
    public String middle_name;
    public String last_name;
    public String gender;
    /**
     * dob and age are stored side by side, and nothing here checks that they agree.
     */
    public String dob;
    public String age;
    public String mobile;
    public String adhar_number;
    public String address;
    public String postal_code;
    public String country;
    /**
     * The location and facility ids are kept as raw id strings; nothing here turns them into
     * names.
     */
    public String state_id;
    public String district_id;
    public String taluka_id;
    public String city_id;
    public String center_id;
    public String facility_id;
    public String camp_id;
    public String token_id;
    /**
     * The only field named in mixed case; its getter is getPatRegNo.
     */
    public String PatRegNo;
    public String reg_date;
    /**
     * A flag kept as a string, not a boolean; its values are up to the code that writes it.
     */
    public String is_mobile;
    /**
     * The inserted, updated and deleted fields come in by and datetime pairs, all as strings with
     * no date parsing.
     */
    public String inserted_by;
    public String inserted_datetime;
    public String updated_by;
    public String updated_datetime;
    public String deleted_by;
    public String deleted_datetime;

    /**
     * Getters do no trimming and supply no default, so callers must handle null.
     */
    public String getPatient_id() {
        return patient_id;
    }

    public String getTitle() {
        return title;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getAge() {
        return age;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAdhar_number() {
        return adhar_number;
    }

    public String getAddress() {
        return address;
    }

    public String getPostal_code() {
        return postal_code;
    }

    public String getCountry() {
        return country;
    }

    public String getState_id() {
        return state_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getTaluka_id() {
        return taluka_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCenter_id() {
        return center_id;
    }

    public String getFacility_id() {
        return facility_id;
    }

    public String getCamp_id() {
        return camp_id;
    }

    public String getToken_id() {
        return token_id;
    }

    public String getPatRegNo() {
        return PatRegNo;
    }

    public String getReg_date() {
        return reg_date;
    }

    public String getIs_mobile() {
        return is_mobile;
    }

    public String getInserted_by() {
        return inserted_by;
    }

    public String getInserted_datetime() {
        return inserted_datetime;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public String getUpdated_datetime() {
        return updated_datetime;
    }

    public String getDeleted_by() {
        return deleted_by;
    }

    public String getDeleted_datetime() {
        return deleted_datetime;
    }
}
