/*
 * Pairs a user's full name with a user id, both held as Strings.
 */
package com.erp.hllconnect.model;

public class UserListPojo {

    private String FullName ;
    private String USERID;

    /**
     * This is needed because declaring the two-argument constructor removes the implicit
     * no-argument one.
     */
    public UserListPojo(){}

    public UserListPojo(String FullName,String USERID){
    this.FullName=FullName;
    this.USERID=USERID;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    @Override
    public String toString() {
        // Prints both fields under the label ClassPojo.
        return "ClassPojo [FullName = " + FullName + ", USERID = " + USERID + "]";
    }
}
