/*
 * Holds one summary row of collection date, collection time, barcode, sample count and doctor, all
 * as strings. The fields are public and also have getters and setters, so writing a field directly
 * or through its setter has the same effect. Nothing here parses or checks the values.
 */
package com.erp.hllconnect.model;

public class GetSampleSummaryData {
    public String colldate;
    public String colltime;
    public String barcode;
    /**
     * The count is kept as text, so any use as a number needs parsing that handles null or
     * non-numeric values.
     */
    public String samplecount;
    public String doctor;

    public GetSampleSummaryData() {

    }


    public String getColldate() {
        return colldate;
    }

    public void setColldate(String colldate) {
        this.colldate = colldate;
    }

    public String getColltime() {
        return colltime;
    }

    public void setColltime(String colltime) {
        this.colltime = colltime;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSamplecount() {
        return samplecount;
    }

    public void setSamplecount(String samplecount) {
        this.samplecount = samplecount;
    }

    public String getDoctor() {
        return doctor;
    }

    public void setDoctor(String doctor) {
        this.doctor = doctor;
    }
}
