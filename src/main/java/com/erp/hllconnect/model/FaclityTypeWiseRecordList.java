package com.erp.hllconnect.model;

/**
 * One data point of the facility-type-wise chart reply (keys label, indexLabel,
 * indexLabelFontSize, x, y), filled by hand.
 */
public class FaclityTypeWiseRecordList {

    private String label;

    /**
     * Text shown on the point, here the count.
     */
    private String indexLabel;

    private String indexLabelFontSize;

    private String x;

    private String y;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIndexLabel() {
        return indexLabel;
    }

    public void setIndexLabel(String indexLabel) {
        this.indexLabel = indexLabel;
    }

    public void setIndexLabelFontSize(String indexLabelFontSize) {
        this.indexLabelFontSize = indexLabelFontSize;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }
}
