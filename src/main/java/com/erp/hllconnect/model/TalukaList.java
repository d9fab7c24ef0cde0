/*
 * Holds one taluka with its id, its distrcitId, a status and a DISTLGDCODE, all strings. toString
 * returns only the name, so anything that renders items through toString shows the taluka name.
 */
package com.erp.hllconnect.model;

public class TalukaList
{
    private String talukaName;
    private String distrcitId;
    private String talukaId;
    private String status;
    private String DISTLGDCODE;

    public String getTalukaName() {
        return talukaName;
    }

    public void setTalukaName(String talukaName) {
        this.talukaName = talukaName;
    }

    public String getDistrcitId() {
        return distrcitId;
    }

    public void setDistrcitId(String distrcitId) {
        this.distrcitId = distrcitId;
    }

    public String getTalukaId() {
        return talukaId;
    }

    public void setTalukaId(String talukaId) {
        this.talukaId = talukaId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDISTLGDCODE() {
        return DISTLGDCODE;
    }

    public void setDISTLGDCODE(String DISTLGDCODE) {
        this.DISTLGDCODE = DISTLGDCODE;
    }

    @Override
    public String toString()
    {
        // Returns getTalukaName() directly, so the result is null when no name was set, not the
        // string "null".
        return getTalukaName();
    }
}
