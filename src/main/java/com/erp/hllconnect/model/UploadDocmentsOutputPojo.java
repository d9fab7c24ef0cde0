/*
 * Describes one uploaded document: id, name, stored path, file extension, upload date and an
 * uploaded flag, all held as Strings.
 */
package com.erp.hllconnect.model;

public class UploadDocmentsOutputPojo {

    private String DOCPATH;
    private String FileExtension;
    private String DOCID;
    private String DOCUMENTNAME;
    private String UPLDATE;
    private String IS_DOCUPLOADED;

    /**
     * Declaring the two-argument constructor removes Java's implicit no-argument one, so this
     * explicit empty constructor is what keeps new UploadDocmentsOutputPojo() compiling.
     */
    public UploadDocmentsOutputPojo(){}

    /**
     * Sets only DOCID and DOCUMENTNAME. The path, extension, upload date and uploaded flag stay
     * null until their setters run.
     */
    public UploadDocmentsOutputPojo(String DOCID,String DOCUMENTNAME){
        this.DOCID=DOCID;
        this.DOCUMENTNAME=DOCUMENTNAME;
    }

    public String getDOCPATH() {
        return DOCPATH;
    }

    public void setDOCPATH(String DOCPATH) {
        this.DOCPATH = DOCPATH;
    }

    public String getFileExtension() {
        return FileExtension;
    }

    public void setFileExtension(String FileExtension) {
        this.FileExtension = FileExtension;
    }

    public String getDOCID() {
        return DOCID;
    }

    public void setDOCID(String DOCID) {
        this.DOCID = DOCID;
    }

    public String getDOCUMENTNAME() {
        return DOCUMENTNAME;
    }

    public void setDOCUMENTNAME(String DOCUMENTNAME) {
        this.DOCUMENTNAME = DOCUMENTNAME;
    }

    public String getUPLDATE() {
        return UPLDATE;
    }

    public void setUPLDATE(String UPLDATE) {
        this.UPLDATE = UPLDATE;
    }

    public String getIS_DOCUPLOADED() {
        return IS_DOCUPLOADED;
    }

    public void setIS_DOCUPLOADED(String IS_DOCUPLOADED) {
        this.IS_DOCUPLOADED = IS_DOCUPLOADED;
    }

    @Override
    public String toString() {
        // Prints DOCPATH, FileExtension, DOCID, DOCUMENTNAME and UPLDATE in that order, with null
        // for any unset field.
        return "ClassPojo [DOCPATH = " + DOCPATH + ", FileExtension = " + FileExtension + ", DOCID = " + DOCID + ", DOCUMENTNAME = " + DOCUMENTNAME + ", UPLDATE = " + UPLDATE + "]";
    }
}
