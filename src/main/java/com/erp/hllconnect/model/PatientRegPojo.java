/*
 * Holds two Gson JsonArray references, with getters and setters that hand back and store the same
 * array objects.
 */
package com.erp.hllconnect.model;

import com.google.gson.JsonArray;

public class PatientRegPojo {

    /**
     * Both fields are package-private and stay null until set.
     */
    JsonArray patientArray, labTestMasterArray;

    public JsonArray getPatientArray() {
        return patientArray;
    }

    public void setPatientArray(JsonArray patientArray) {
        this.patientArray = patientArray;
    }

    public JsonArray getLabTestMasterArray() {
        return labTestMasterArray;
    }

    public void setLabTestMasterArray(JsonArray labTestMasterArray) {
        this.labTestMasterArray = labTestMasterArray;
    }
}
