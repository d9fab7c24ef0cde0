/*
 * Holds one lab test line in an order: order number, test name and id, a sender remark, a photo
 * path and a selection flag. It is Serializable, and its fields are public as well as wrapped by
 * accessors.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;

public class MultiLabOrderPojo implements Serializable {
    public String orderNo;
    public String testName;
    public String remarkSender;

    public String testId;
    public String PhotopathSend;
    public boolean isChecked;

    /**
     * The no-argument form leaves every field at its default.
     */
    public MultiLabOrderPojo() {
    }

    /**
     * Sets only order number, test name and test id; remarkSender and PhotopathSend stay null and
     * isChecked stays false until set.
     */
    public MultiLabOrderPojo(String orderno, String test, String testid) {
        this.orderNo = orderno;
        this.testName = test;
        this.testId = testid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getPhotopathSend() {
        return PhotopathSend;
    }

    public void setPhotopathSend(String photopathSend) {
        PhotopathSend = photopathSend;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getRemarkSender() {
        return remarkSender;
    }

    public void setRemarkSender(String remarkSender) {
        this.remarkSender = remarkSender;
    }
}
