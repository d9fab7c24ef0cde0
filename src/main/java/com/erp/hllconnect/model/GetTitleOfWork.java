package com.erp.hllconnect.model;

import java.util.List;

/**
 * Reply envelope of the "GetTitleOfWork" call, read with Gson: the field names are the JSON keys.
 * output stays null when the reply has no output array.
 */
public class GetTitleOfWork {

    private String status;

    private String message;

    private List<OutputBean> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<OutputBean> getOutput() {
        return output;
    }

    /**
     * One maintenance work of the lab: its id and its title.
     */
    public static class OutputBean {

        private String WorkID;

        private String TitleOfWork;

        public String getWorkID() {
            return WorkID;
        }

        public String getTitleOfWork() {
            return TitleOfWork;
        }
    }
}
