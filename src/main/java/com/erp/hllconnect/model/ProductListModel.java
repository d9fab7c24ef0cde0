/*
 * Models a response with a status, a message and a list of product rows, each row an OutputBean
 * carrying order, stock and provider details. Both the outer class and OutputBean are
 * Serializable, so the whole response can be serialized as long as the list implementation is too.
 * Callers read status and message, then walk getOutput for the rows. The list reference is stored
 * and returned as is, so changes made through either side are shared.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;
import java.util.List;

public class ProductListModel implements Serializable {

    /**
     * Status and message are plain strings with no fixed set of values checked here.
     */
    private String status;
    private String message;
    /**
     * Stays null until setOutput is called, so iterating getOutput on a fresh instance throws
     * NullPointerException.
     */
    private List<OutputBean> output;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<OutputBean> getOutput() {
        return output;
    }

    public void setOutput(List<OutputBean> output) {
        this.output = output;
    }

    /**
     * Static nested class, so rows can be created without an outer ProductListModel instance. It
     * must stay Serializable for the outer list to serialize.
     */
    public static class OutputBean implements Serializable {

        /**
         * LABORDERID, OrderDetailStatus and LabOrderStatus describe the order a product row
         * belongs to. Each is stored and returned unchanged.
         */
        private String LABORDERID;
        private String OrderDate;
        private String OrderDetailStatus;
        private String LabOrderStatus;
        private String ProductID;
        private String ProductName;
        /**
         * Stock, ProductUsedPerDay and RequiredQuantity are quantities kept as text. Any stock
         * arithmetic must parse them and handle null or non-numeric values.
         */
        private String Stock;
        private String ProductUsedPerDay;
        /**
         * ExpectedStockEndDate and OrderDate are date strings stored unparsed, in whatever format
         * they were set with.
         */
        private String ExpectedStockEndDate;
        private String ProviderId;
        private String RequiredQuantity;

        public String getProviderId() {
            return ProviderId;
        }

        public void setProviderId(String providerId) {
            ProviderId = providerId;
        }

        public String getLabOrderStatus() {
            return LabOrderStatus;
        }

        public void setLabOrderStatus(String labOrderStatus) {
            LabOrderStatus = labOrderStatus;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getExpectedStockEndDate() {
            return ExpectedStockEndDate;
        }

        public void setExpectedStockEndDate(String expectedStockEndDate) {
            ExpectedStockEndDate = expectedStockEndDate;
        }

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String productID) {
            ProductID = productID;
        }

        public String getStock() {
            return Stock;
        }

        public void setStock(String stock) {
            Stock = stock;
        }

        public String getProductUsedPerDay() {
            return ProductUsedPerDay;
        }

        public void setProductUsedPerDay(String productUsedPerDay) {
            ProductUsedPerDay = productUsedPerDay;
        }

        public String getLABORDERID() {
            return LABORDERID;
        }

        public void setLABORDERID(String LABORDERID) {
            this.LABORDERID = LABORDERID;
        }

        public String getOrderDate() {
            return OrderDate;
        }

        public void setOrderDate(String OrderDate) {
            this.OrderDate = OrderDate;
        }

        public String getOrderDetailStatus() {
            return OrderDetailStatus;
        }

        public void setOrderDetailStatus(String OrderDetailStatus) {
            this.OrderDetailStatus = OrderDetailStatus;
        }

        public String getRequiredQuantity() {
            return RequiredQuantity;
        }

        public void setRequiredQuantity(String requiredQuantity) {
            RequiredQuantity = requiredQuantity;
        }
    }
}
