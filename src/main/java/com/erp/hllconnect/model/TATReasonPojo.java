package com.erp.hllconnect.model;

/**
 * One TAT-failure reason, filled by hand from the "GetTatFailReasonMaster" reply (id, ReasonName).
 */
public class TATReasonPojo {

    private String id;

    private String reasonName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }
}
