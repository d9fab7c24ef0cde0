/*
 * Holds one availability record for an employee: the availability and insert dates, latitude and
 * longitude, a macid, project and sub-organisation ids, an isSpoofing value and a sync value. All
 * eleven fields are Strings declared together, and each is null until set.
 */
package com.erp.hllconnect.model;

public class UserAvailability {
    /**
     * Latitude and longitude are text, so a caller must parse them before any numeric use.
     * isSpoofing and is_sync are also text rather than booleans, and this class gives their values
     * no meaning.
     */
    private String availabilityDate, empCode, id, insertDate, isSpoofing, is_sync, latitude, longitude, macid, projectId, subOrgId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMacid() {
        return macid;
    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSubOrgId() {
        return subOrgId;
    }

    public void setSubOrgId(String subOrgId) {
        this.subOrgId = subOrgId;
    }

    /**
     * The accessors keep the underscore from the field name, so this pair is getIs_sync and
     * setIs_sync.
     */
    public String getIs_sync() {
        return is_sync;
    }

    public void setIs_sync(String is_sync) {
        this.is_sync = is_sync;
    }

    public String getAvailabilityDate() {
        return availabilityDate;
    }

    public void setAvailabilityDate(String availabilityDate) {
        this.availabilityDate = availabilityDate;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getIsSpoofing() {
        return isSpoofing;
    }

    public void setIsSpoofing(String isSpoofing) {
        this.isSpoofing = isSpoofing;
    }
}
