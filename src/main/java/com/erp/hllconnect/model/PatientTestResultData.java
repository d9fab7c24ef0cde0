package com.erp.hllconnect.model;

/**
 * One test of a patient's lab test result set, as stored by the database helper
 * (insetIntoLabTestResult). The uploaders turn a list of these into the labTestArray of the
 * upload with Gson, so the field names, which are the table columns, are the JSON keys sent.
 * Nothing reads the fields in Java.
 */
public class PatientTestResultData {

    public String test_id;
    public String test_result_master_id;
    public String date_of_entry;
    public String test_name;
}
