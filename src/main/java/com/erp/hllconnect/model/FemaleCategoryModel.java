/*
 * Code and name pair kept in private fields behind plain getters and setters; no constructor is
 * declared, so both start as null until set.
 */
package com.erp.hllconnect.model;

public class FemaleCategoryModel {

    private String FCatCode;
    private String FCatName;

    public String getFCatName() {
        return FCatName;
    }

    public void setFCatName(String FCatName) {
        this.FCatName = FCatName;
    }

    public String getFCatCode() {
        return FCatCode;
    }

    public void setFCatCode(String FCatCode) {
        this.FCatCode = FCatCode;
    }
}
