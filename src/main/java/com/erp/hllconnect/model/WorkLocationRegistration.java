package com.erp.hllconnect.model;

/**
 * One pending work-location registration of the local database, filled by
 * DataBaseHelper.getWorkLocationRegistration. ID stays null when no registration is pending. The
 * fields are public, as ChecklistSyncServiceHLL reads them directly.
 */
public class WorkLocationRegistration {

    public String ID;

    public String userid;

    public String centerid;

    public String lat;

    public String longi;

    public String imagetype;

    /**
     * Path of the photo file on the device.
     */
    public String imagepath;
}
