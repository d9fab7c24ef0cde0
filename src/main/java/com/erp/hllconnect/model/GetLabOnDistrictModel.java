/*
 * Holds a response made of a list of lab entries plus message and status strings. Each entry is a
 * lab name and code pair. The outer object and the nested entries are plain holders: setters store
 * values as given, with no checks or defaults, so every field reads null until it is set.
 */
package com.erp.hllconnect.model;

import java.util.ArrayList;

public class GetLabOnDistrictModel {
    private ArrayList<GetLabOnDistrict> output;
    private String message;
    private String status;

    public GetLabOnDistrictModel() {
    }

    public ArrayList<GetLabOnDistrict> getOutput() {
        return output;
    }

    public void setOutput(ArrayList<GetLabOnDistrict> output) {
        this.output = output;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One lab entry. The two-argument constructor fills both fields at once, while the empty one
     * leaves them null for later setters.
     */
    public static class GetLabOnDistrict {
        private String LabName;
        private String LabCode;

        public GetLabOnDistrict(String labName, String labCode) {
            LabName = labName;
            LabCode = labCode;
        }

        public GetLabOnDistrict() {

        }

        public String getLabName() {
            return LabName;
        }

        public void setLabName(String labName) {
            LabName = labName;
        }

        public String getLabCode() {
            return LabCode;
        }

        public void setLabCode(String labCode) {
            LabCode = labCode;
        }
    }
}
