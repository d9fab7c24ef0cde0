package com.erp.hllconnect.model;

/**
 * One organisation of the compose screen's picker, filled by hand from the "GetOrganisation" reply
 * (orgid, orgname). The one-argument constructor makes a label-only entry.
 */
public class GetOrganisationListPojo {

    private String orgid;

    private String orgname;

    public GetOrganisationListPojo() {
    }

    public GetOrganisationListPojo(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }
}
