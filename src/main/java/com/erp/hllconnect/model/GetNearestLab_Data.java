/*
 * Public-field holder for a district code, lab JSON text, a datetime and an id, with no logic.
 */
package com.erp.hllconnect.model;

public class GetNearestLab_Data {

public String datetime;
public String districtcode;
public String labjson;
public String id;

 String temp ="";
    public GetNearestLab_Data() {
    }
}
