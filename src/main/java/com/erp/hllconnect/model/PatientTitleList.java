package com.erp.hllconnect.model;

/**
 * One patient title (Mr, Mrs, ...) with the gender it implies, read with Gson from the
 * getPatientTitleList output or from the local title table.
 */
public class PatientTitleList {

    private String patientTitleId;

    private String title;

    private String gender;

    private String status;

    public String getPatientTitleId() {
        return patientTitleId;
    }

    public void setPatientTitleId(String patientTitleId) {
        this.patientTitleId = patientTitleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
