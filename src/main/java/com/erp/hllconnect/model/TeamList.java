package com.erp.hllconnect.model;

/**
 * One designation row of the team dashboard (GetSummaryDrillDownDetails_New), read with Gson: the
 * field names are the JSON keys. USERS_COUNT is an integer as text.
 */
public class TeamList {

    private String DESGNAME;

    private String USERS_COUNT;

    public String getDESGNAME() {
        return DESGNAME;
    }

    public String getUSERS_COUNT() {
        return USERS_COUNT;
    }
}
