package com.erp.hllconnect.model;

/**
 * One facility that a ticket can be raised for, shown in the facility picker of the raise-ticket
 * screen.
 */
public class FacilityForTicketPojo {

    private String facilityId;

    private String facilityname;

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

    public String getFacilityname() {
        return facilityname;
    }

    public void setFacilityname(String facilityname) {
        this.facilityname = facilityname;
    }
}
