package com.erp.hllconnect.model;

/**
 * A test type choice: the id sent to the server and the name shown in the list.
 */
public class TestTypePojo {

    private String testTypeId;
    private String testTypeName;

    public TestTypePojo(String testTypeId, String testTypeName) {
        this.testTypeId = testTypeId;
        this.testTypeName = testTypeName;
    }

    public String getTestTypeId() {
        return testTypeId;
    }

    public String getTestTypeName() {
        return testTypeName;
    }
}
