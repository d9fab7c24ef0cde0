/*
 * Pairs an items string with a labels string; the constructor requires both, and the setters can
 * replace either afterwards.
 */
package com.erp.hllconnect.model;

public class PathoItemLabels {
    private String items;
    private String labels;

    /**
     * This is the only constructor, so no default instance exists; null arguments are accepted as
     * given.
     */
    public PathoItemLabels (String items, String labels){
        this.items = items;
        this.labels = labels;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }
}
