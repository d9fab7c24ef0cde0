package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply of the "GetAnnouncementDetails" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class AnnouncementListModel {

    private String status;

    private List<OutputBean> output;

    public String getStatus() {
        return status;
    }

    public List<OutputBean> getOutput() {
        return output;
    }

    /**
     * One announcement: its subject and its text.
     */
    public static class OutputBean {

        private String NOTIFICATIONSUBJECT;

        private String NOTIFICATIONDTL;

        public String getNOTIFICATIONSUBJECT() {
            return NOTIFICATIONSUBJECT;
        }

        public String getNOTIFICATIONDTL() {
            return NOTIFICATIONDTL;
        }
    }
}
