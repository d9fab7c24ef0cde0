/*
 * Pairs a priority ID with its display name, both strings. The fields have package access, so
 * same-package code can bypass the getters and setters.
 */
package com.erp.hllconnect.model;

public class PriorityOutputPojo {

    String PriorityId;
    String PriorityName;

    public String getPriorityId() {
        return PriorityId;
    }

    public void setPriorityId(String priorityId) {
        PriorityId = priorityId;
    }

    public String getPriorityName() {
        return PriorityName;
    }

    public void setPriorityName(String priorityName) {
        PriorityName = priorityName;
    }


}
