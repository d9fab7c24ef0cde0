package com.erp.hllconnect.model;

/**
 * One courier of the multi-lab receive list, filled by hand from the
 * "GetMultiLabRecordLabWise_ForReceiver" reply (CourierNumber, samplecount).
 */
public class CourierDetailsPojo {

    private String courierNumber;

    private String testsCount;

    public String getCourierNumber() {
        return courierNumber;
    }

    public void setCourierNumber(String courierNumber) {
        this.courierNumber = courierNumber;
    }

    public String getTestsCount() {
        return testsCount;
    }

    public void setTestsCount(String testsCount) {
        this.testsCount = testsCount;
    }
}
