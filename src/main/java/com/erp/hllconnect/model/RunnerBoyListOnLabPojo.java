package com.erp.hllconnect.model;

/**
 * One runner boy of a lab, filled by hand from the "GetALLRunnerBoyDetailsOnLabCode" reply (USERID,
 * Name).
 */
public class RunnerBoyListOnLabPojo {

    private String USERID;

    private String Name;

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
