/*
 * Four public String fields read and written directly; nothing here checks or parses their
 * contents.
 */
package com.erp.hllconnect.model;

public class GetGP_Data {
    public String id;
    public String datetime;
    public String blockcode;
    public String gpjson;

    String temp = "";
}
