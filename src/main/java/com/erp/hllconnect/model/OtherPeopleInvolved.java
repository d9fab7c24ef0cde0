/*
 * Pairs a user id and user name with a public box flag that starts false; no method reads or
 * writes the flag.
 */
package com.erp.hllconnect.model;

public class OtherPeopleInvolved {
    public boolean box;
    private String UserId;
    private String Username;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }
}
