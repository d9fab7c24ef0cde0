package com.erp.hllconnect.model;

/**
 * One center (lab). Filled by hand, by Gson from the getCenterList output and the lab server's
 * centerId array, or from the local center table. The field names are the JSON keys
 * (centerId, centername, status).
 */
public class CenterListPojo {

    private String centerId;

    private String centername;

    private String status;

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getCenterName() {
        return centername;
    }

    public void setCenterName(String centername) {
        this.centername = centername;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns only the center name, which is what a spinner of these objects shows.
     */
    @Override
    public String toString() {
        return getCenterName();
    }
}
