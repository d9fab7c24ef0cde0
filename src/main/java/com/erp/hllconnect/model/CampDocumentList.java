/*
 * Describes one document attached to a camp: its CampDocId, owning CampId, attachment path and
 * type, and docName, all plain String properties that start null.
 */
package com.erp.hllconnect.model;

public class CampDocumentList {
    private String AttachmentPath;
    private String CampDocId;
    private String AttachmentType;

    public String getAttachmentPath() {
        return AttachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        AttachmentPath = attachmentPath;
    }

    public String getCampDocId() {
        return CampDocId;
    }

    public void setCampDocId(String campDocId) {
        CampDocId = campDocId;
    }

    public String getAttachmentType() {
        return AttachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        AttachmentType = attachmentType;
    }

    public String getCampId() {
        return CampId;
    }

    public void setCampId(String campId) {
        CampId = campId;
    }

    public String getDocName() {
        return docName;
    }

    /**
     * The parameter has exactly the field's name, so this. is required; without it the parameter
     * would be assigned to itself and the field left unchanged.
     */
    public void setDocName(String docName) {
        this.docName = docName;
    }

    private String CampId;
    private String docName;
}
