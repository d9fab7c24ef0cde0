package com.erp.hllconnect.model;

/**
 * A report type choice: the id sent to the server and the name shown in the list.
 */
public class PathoTypePojo {

    private String typeId;
    private String typeName;

    public PathoTypePojo(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
