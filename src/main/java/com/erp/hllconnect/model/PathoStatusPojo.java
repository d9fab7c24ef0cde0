package com.erp.hllconnect.model;

/**
 * A report status choice: the id sent to the server and the name shown in the list.
 */
public class PathoStatusPojo {

    private String statusId;
    private String statusName;

    public PathoStatusPojo(String statusId, String statusName) {
        this.statusId = statusId;
        this.statusName = statusName;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getStatusName() {
        return statusName;
    }
}
