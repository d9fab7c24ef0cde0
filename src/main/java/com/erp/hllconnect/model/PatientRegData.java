package com.erp.hllconnect.model;

/**
 * One pending row of the local patient registration table, as the upload reads it. The fields
 * are public and named as the table columns; the database helper fills them and the uploaders
 * copy them into the request JSON. A null patient_id means that no row is pending.
 */
public class PatientRegData {

    public String patient_id;
    public String title;
    public String first_name;
    public String middle_name;
    public String last_name;
    public String gender;
    public String dob;
    public String age;
    /**
     * Unit of age, "YEAR" or "DAYS" (sent as AgeTitle).
     */
    public String ageType;
    public String mobile;
    public String adhar_number;
    public String address;
    public String postal_code;
    public String country;
    public String state_id;
    public String district_id;
    public String taluka_id;
    public String city_id;
    public String center_id;
    public String facility_id;
    public String camp_id;
    public String token_id;
    public String PatRegNo;
    public String inserted_datetime;
    /**
     * Newborn screening details (sent as TimeOfBirth, BirthWeight, GestationalWeek); empty for
     * other patients.
     */
    public String birth_time;
    public String birth_weight;
    public String gestational_week;
    /**
     * Sent as PatientType.
     */
    public String sample_type;
    public String femaleCategoryId;
}
