/*
 * Four public String fields set and read directly, with no methods or checks.
 */
package com.erp.hllconnect.model;

public class GetBlock_Data {
    public String id;
    public String datetime;
    public String districtcode;
    public String blockjson;
    String temp = "";
}
