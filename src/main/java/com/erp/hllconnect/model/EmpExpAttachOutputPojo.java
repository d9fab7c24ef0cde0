/*
 * Holds one attachment line of an employee expense as strings: amount, attachment ID and name,
 * subcategory ID and label, and the UsrExpDetId and UsrExpId values. Each getter returns its field
 * as stored and each setter overwrites it, with no parsing or checks, so a field never set reads
 * as null.
 */
package com.erp.hllconnect.model;

public class EmpExpAttachOutputPojo {

    /**
     * Kept as text, so a blank or non-numeric amount passes through every accessor unchanged.
     */
    private String Amount;
    private String AttachementID;
    private String Attachementname;
    private String SubCategoryID;
    private String SubCategory;

    /**
     * Reads UsrExpDetId, which is declared further down; Java lets a method use a field declared
     * anywhere in the class body.
     */
    public String getUsrExpDetId() {
        return UsrExpDetId;
    }

    public void setUsrExpDetId(String usrExpDetId) {
        UsrExpDetId = usrExpDetId;
    }

    private String UsrExpDetId;
    private String UsrExpId;

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getAttachementID() {
        return AttachementID;
    }

    public void setAttachementID(String AttachementID) {
        this.AttachementID = AttachementID;
    }

    public String getAttachementname() {
        return Attachementname;
    }

    public void setAttachementname(String Attachementname) {
        this.Attachementname = Attachementname;
    }

    public String getSubCategoryID() {
        return SubCategoryID;
    }

    public void setSubCategoryID(String SubCategoryID) {
        this.SubCategoryID = SubCategoryID;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(String SubCategory) {
        this.SubCategory = SubCategory;
    }

    public String getUsrExpId() {
        return UsrExpId;
    }

    public void setUsrExpId(String UsrExpId) {
        this.UsrExpId = UsrExpId;
    }
}
