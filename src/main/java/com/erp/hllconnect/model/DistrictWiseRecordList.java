/*
 * Holds one district's chart point as text. The caller fills each field from the reply, and every
 * getter hands back what its setter stored, or null if it was never set.
 */
package com.erp.hllconnect.model;

/**
 * One district of the district-wise chart reply (keys districtCode, districtName, count, label,
 * indexLabel, indexLabelFontSize, y), filled by hand.
 */
public class DistrictWiseRecordList {

    private String districtCode;

    private String districtName;

    /**
     * count and y are separate fields that nothing ties together, so changing one leaves the other
     * as it was.
     */
    private String count;

    private String label;

    private String indexLabel;

    /**
     * The font size is text, so a caller that needs a number must parse it. A blank or non-numeric
     * value is passed on unchanged.
     */
    private String indexLabelFontSize;

    private String y;

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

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

    public String getIndexLabelFontSize() {
        return indexLabelFontSize;
    }

    public void setIndexLabelFontSize(String indexLabelFontSize) {
        this.indexLabelFontSize = indexLabelFontSize;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
