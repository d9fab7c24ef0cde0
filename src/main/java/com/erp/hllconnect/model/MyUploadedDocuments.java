/*
 * Holds one uploaded document's path, file extension, name and owner user id as strings, with
 * plain accessors and a readable toString.
 */
package com.erp.hllconnect.model;

public class MyUploadedDocuments {
    private String DOCPATH;

    private String FileExtension;

    private String DOCUMENTNAME;

    private String USERID;

    public String getDOCPATH ()
    {
        return DOCPATH;
    }

    public void setDOCPATH (String DOCPATH)
    {
        this.DOCPATH = DOCPATH;
    }

    public String getFileExtension ()
    {
        return FileExtension;
    }

    public void setFileExtension (String FileExtension)
    {
        this.FileExtension = FileExtension;
    }

    public String getDOCUMENTNAME ()
    {
        return DOCUMENTNAME;
    }

    public void setDOCUMENTNAME (String DOCUMENTNAME)
    {
        this.DOCUMENTNAME = DOCUMENTNAME;
    }

    public String getUSERID ()
    {
        return USERID;
    }

    public void setUSERID (String USERID)
    {
        this.USERID = USERID;
    }

    /**
     * Labels the output ClassPojo rather than the class name and prints null for unset fields, so
     * a fresh object gives ClassPojo [DOCPATH = null, FileExtension = null, DOCUMENTNAME = null,
     * USERID = null].
     */
    @Override
    public String toString()
    {
        return "ClassPojo [DOCPATH = "+DOCPATH+", FileExtension = "+FileExtension+", DOCUMENTNAME = "+DOCUMENTNAME+", USERID = "+USERID+"]";
    }
}
