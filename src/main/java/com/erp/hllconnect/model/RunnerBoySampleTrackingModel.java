/*
 * Holds a status, a message and a list of per-person rows, each row carrying a name, a short code
 * and four time strings. The setters store values exactly as given. The four time getters in
 * OutputBean return the literal "NA" instead of null, so a caller showing those times never gets
 * null from them. getName, getDesgShortCode and the outer getters can still return null, and
 * nothing here parses the time strings.
 */
package com.erp.hllconnect.model;

import java.util.List;

public class RunnerBoySampleTrackingModel {

    /**
     * status and message have no default and stay null until their setters are called.
     */
    private String status;
    private String message;
    /**
     * Null until setOutput is called; the assignment keeps the caller's list reference, so later
     * changes to that list are visible through getOutput.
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
     * A static nested class, so rows can be built without an outer RunnerBoySampleTrackingModel
     * instance.
     */
    public static class OutputBean {

        /**
         * Only the four time fields below get an "NA" fallback; Name and DesgShortCode are
         * returned as stored, null included.
         */
        private String Name;
        private String FSampleCollectionTime;
        private String LSampleCollectionTime;
        private String SampleSubmittedToLabTime;
        private String SampleAcceptedInLabTime;
        private String DesgShortCode;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getFSampleCollectionTime() {
            // The check is for null only: an empty string passes through unchanged. For example,
            // after setFSampleCollectionTime(null) this returns "NA", but after
            // setFSampleCollectionTime("") it returns "".
            if (FSampleCollectionTime!=null)
            {
                return FSampleCollectionTime;
            }
            else {
                return "NA";
            }
        }

        public void setFSampleCollectionTime(String FSampleCollectionTime) {
            this.FSampleCollectionTime = FSampleCollectionTime;
        }

        /**
         * Same null-to-"NA" rule as the first collection time; an empty string is still returned
         * as is.
         */
        public String getLSampleCollectionTime() {
            if (LSampleCollectionTime!=null)
            {
                return LSampleCollectionTime;

            }
            else {
                return "NA";
            }
        }

        public void setLSampleCollectionTime(String LSampleCollectionTime) {
            this.LSampleCollectionTime = LSampleCollectionTime;
        }

        /**
         * Same null-to-"NA" rule as the collection times.
         */
        public String getSampleSubmittedToLabTime() {
            if (SampleSubmittedToLabTime!=null)
            {
                return SampleSubmittedToLabTime;
            }
            else {
                return "NA";
            }

        }

        public void setSampleSubmittedToLabTime(String SampleSubmittedToLabTime) {
            this.SampleSubmittedToLabTime = SampleSubmittedToLabTime;
        }

        /**
         * Same null-to-"NA" rule as the other three time getters.
         */
        public String getSampleAcceptedInLabTime() {
            if (SampleAcceptedInLabTime!=null)
            {
                return SampleAcceptedInLabTime;
            }
            else {
                return "NA";
            }
        }

        public void setSampleAcceptedInLabTime(String SampleAcceptedInLabTime) {
            this.SampleAcceptedInLabTime = SampleAcceptedInLabTime;
        }

        /**
         * No fallback here, unlike the time getters, so callers must handle null themselves.
         */
        public String getDesgShortCode() {
            return DesgShortCode;
        }

        public void setDesgShortCode(String DesgShortCode) {
            this.DesgShortCode = DesgShortCode;
        }
    }
}
