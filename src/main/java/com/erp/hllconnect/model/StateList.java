package com.erp.hllconnect.model;

/**
 * One state, read with Gson from the getStateList output or from the local state table.
 */
public class StateList {

    private String stateId;

    private String stateName;

    private String status;

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
