/*
 * Pairs a lab type id with its name.
 */
package com.erp.hllconnect.model;

public class LabTypePojo {

    /**
     * Both fields are public, so they can be read or changed directly as well as through the
     * accessors.
     */
    public String labTypeId;
    public String labTypeName;

    /**
     * The only constructor. There is no no-argument form, so both values must be supplied when an
     * instance is created.
     */
    public LabTypePojo(String labTypeId, String labTypeName) {
        this.labTypeId = labTypeId;
        this.labTypeName = labTypeName;
    }

    public String getLabTypeId() {
        return labTypeId;
    }

    public void setLabTypeId(String labTypeId) {
        this.labTypeId = labTypeId;
    }

    public String getLabTypeName() {
        return labTypeName;
    }

    public void setLabTypeName(String labTypeName) {
        this.labTypeName = labTypeName;
    }
}
