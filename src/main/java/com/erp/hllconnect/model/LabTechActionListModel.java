/*
 * Holds one action entry for a quality-control reading: an action id, the action text and a
 * reading id, all as Strings with plain accessors.
 */
package com.erp.hllconnect.model;

public class LabTechActionListModel {
    private String QCReferActionID;

    private String Actions;

    private String QCReadingsId;

    public String getQCReferActionID() {
        return QCReferActionID;
    }

    public void setQCReferActionID(String QCReferActionID) {
        this.QCReferActionID = QCReferActionID;
    }

    public String getActions() {
        return Actions;
    }

    public void setActions(String Actions) {
        this.Actions = Actions;
    }

    public String getQCReadingsId() {
        return QCReadingsId;
    }

    public void setQCReadingsId(String QCReadingsId) {
        this.QCReadingsId = QCReadingsId;
    }

    @Override
    public String toString() {
        // The output starts with the fixed label "ClassPojo" rather than the class name, and unset
        // fields print as "null".
        return "ClassPojo [QCReferActionID = " + QCReferActionID + ", Actions = " + Actions + ", QCReadingsId = " + QCReadingsId + "]";
    }
}
