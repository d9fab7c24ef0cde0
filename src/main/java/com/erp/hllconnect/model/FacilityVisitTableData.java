/*
 * Plain holder of fourteen public String fields with no methods, so callers set and read every
 * value, including the coordinates and name parts, directly.
 */
package com.erp.hllconnect.model;

public class FacilityVisitTableData {
    public String is_sent;
    public String DateTime;
    public String Latitude;
    public String Logitude;
    public String ID;
    public String is_mobile;
    public String USERID;
    public String DRFirstName;
    public String DRMidName;
    public String DRLastName;
    public String Remark;
    public String CenterID;
    public String MobileNo;
    public String PhotoPath;
}
