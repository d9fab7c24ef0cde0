/*
 * Holds two barcode strings, BarCode and sugarBarCode; the fields are package-private, so code in
 * the same package can read or change them without the accessors.
 */
package com.erp.hllconnect.model;

public class BarCodePojo {
    String BarCode;
    String sugarBarCode;

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        this.BarCode = barCode;
    }

    public String getSugarBarCode() {
        return sugarBarCode;
    }

    public void setSugarBarCode(String sugarBarCode) {
        this.sugarBarCode = sugarBarCode;
    }

}
