package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply of the "GetLabwiseIPAndPortDetails" call, read with Gson: the field names are the JSON
 * keys. output stays null when the reply has no output array.
 */
public class CCTVApiModel {

    private String status;

    private String message;

    private ArrayList<OutputBean> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<OutputBean> getOutput() {
        return output;
    }

    /**
     * One lab's camera recorder: the lab name and the address and port the device SDK logs in to.
     * Address and port are text and may be empty.
     */
    public static class OutputBean {

        private String Labname;

        private String IPADDRESS;

        private String PortNumber;

        public String getLabname() {
            return Labname;
        }

        public String getIPADDRESS() {
            return IPADDRESS;
        }

        public String getPortNumber() {
            return PortNumber;
        }
    }
}
