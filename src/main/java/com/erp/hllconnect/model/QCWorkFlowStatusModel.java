/*
 * Pairs a QCWorkflowId with its Description as strings, each read and written directly through its
 * getter and setter, with no validation or default value.
 */
package com.erp.hllconnect.model;

public class QCWorkFlowStatusModel {
    private String QCWorkflowId;

    private String Description;

    public String getQCWorkflowId() {
        return QCWorkflowId;
    }

    public void setQCWorkflowId(String QCWorkflowId) {
        this.QCWorkflowId = QCWorkflowId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

}
