/*
 * Links an attachment path to a QCReadingID and a WFActionLogID, all strings. Only the path getter
 * changes what it returns.
 */
package com.erp.hllconnect.model;

public class QCAttachmentModel {
    private String AttachmentPath;

    private String QCReadingID;

    private String WFActionLogID;

    public String getAttachmentPath() {
        // Removes every occurrence of ~/QCAttachment, so ~/QCAttachment/r1.pdf becomes /r1.pdf,
        // and returns an empty string for an empty path. A null path throws NullPointerException
        // at equals.
        if(!AttachmentPath.equals(""))
            return AttachmentPath.replace("~/QCAttachment","");
        else
            return "";
    }

    public void setAttachmentPath(String attachmentPath) {
        AttachmentPath = attachmentPath;
    }

    public String getQCReadingID() {
        return QCReadingID;
    }

    public void setQCReadingID(String qcReadingID) {
        QCReadingID = qcReadingID;
    }

    public String getWFActionLogID() {
        return WFActionLogID;
    }

    public void setWFActionLogID(String WFActionLogID) {
        this.WFActionLogID = WFActionLogID;
    }

}
