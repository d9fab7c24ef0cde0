/*
 * Public-field holder for statelgdcode, designation JSON text, a datetime and an id, with no
 * logic.
 */
package com.erp.hllconnect.model;

public class GetPHCDesig_Data {
    public String statelgdcode;
    public String datetime;
    public String phcdesigjson;
    public String id;
    public GetPHCDesig_Data() {
    }
}
