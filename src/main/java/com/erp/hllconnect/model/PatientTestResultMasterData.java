/*
 * Holds fourteen public string fields for one test result master record, each also exposed through
 * a getter and setter on the same field. Because the fields are public, callers can change them
 * without the setters, so nothing here enforces a value. Dates, times, the bill amount and the
 * sample count are all text and must be parsed by whoever uses them.
 */
package com.erp.hllconnect.model;

public class PatientTestResultMasterData {

    /**
     * Public and null until assigned, like every field below; no constructor sets defaults.
     */
    public String test_result_master_id;
    /**
     * collected_on sits beside collected_date and collected_time, and no code here keeps them
     * consistent when one changes.
     */
    public String collected_on;
    public String lab_patient_id;
    /**
     * bill_amount is a string, so it must be parsed before arithmetic; joined as strings, "120.50"
     * and "30" give "120.5030".
     */
    public String bill_amount;
    public String treatment_id;
    public String time_of_entry;
    public String date_of_entry;
    public String collected_date;
    public String collected_time;
    public String hll_barcode;
    public String total_sample_count;
    public String reference_doctor;
    /**
     * is_sent is text rather than a boolean, so any value such as "0", "1" or "true" is stored as
     * given. Callers must agree on its encoding.
     */
    public String is_sent;
    public String sugar_barcode;

    public String getTest_result_master_id() {
        return test_result_master_id;
    }

    /**
     * Each setter uses this. because its parameter has the same name as its field.
     */
    public void setTest_result_master_id(String test_result_master_id) {
        this.test_result_master_id = test_result_master_id;
    }

    public String getCollected_on() {
        return collected_on;
    }

    public void setCollected_on(String collected_on) {
        this.collected_on = collected_on;
    }

    public String getBill_amount() {
        return bill_amount;
    }

    public void setBill_amount(String bill_amount) {
        this.bill_amount = bill_amount;
    }

    public String getDate_of_entry() {
        return date_of_entry;
    }

    public void setDate_of_entry(String date_of_entry) {
        this.date_of_entry = date_of_entry;
    }

    public String getLab_patient_id() {
        return lab_patient_id;
    }

    public void setLab_patient_id(String lab_patient_id) {
        this.lab_patient_id = lab_patient_id;
    }

    public String getTreatment_id() {
        return treatment_id;
    }

    public void setTreatment_id(String treatment_id) {
        this.treatment_id = treatment_id;
    }

    public String getTime_of_entry() {
        return time_of_entry;
    }

    public void setTime_of_entry(String time_of_entry) {
        this.time_of_entry = time_of_entry;
    }

    public String getCollected_date() {
        return collected_date;
    }

    public void setCollected_date(String collected_date) {
        this.collected_date = collected_date;
    }

    public String getCollected_time() {
        return collected_time;
    }

    public void setCollected_time(String collected_time) {
        this.collected_time = collected_time;
    }

    public String getHll_barcode() {
        return hll_barcode;
    }

    public void setHll_barcode(String hll_barcode) {
        this.hll_barcode = hll_barcode;
    }

    public String getTotal_sample_count() {
        return total_sample_count;
    }

    public void setTotal_sample_count(String total_sample_count) {
        this.total_sample_count = total_sample_count;
    }

    public String getReference_doctor() {
        return reference_doctor;
    }

    public void setReference_doctor(String reference_doctor) {
        this.reference_doctor = reference_doctor;
    }

    public String getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(String is_sent) {
        this.is_sent = is_sent;
    }

    public String getSugar_barcode() {
        return sugar_barcode;
    }

    public void setSugar_barcode(String sugar_barcode) {
        this.sugar_barcode = sugar_barcode;
    }
}
