package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply of the "GetDesignationWiseDistrictList" call, read with Gson: the field names are the
 * JSON keys. output stays null when the reply has no output array.
 */
public class DesignationWiseDistrictModel {

    private String status;

    private String message;

    private ArrayList<DesignationWiseDistrict> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DesignationWiseDistrict> getOutput() {
        return output;
    }

    /**
     * One district a user of the given designation works in, with its division and state.
     */
    public static class DesignationWiseDistrict {

        private String DIVID;

        private String DISTLGDCODE;

        private String DISTNAME;

        private String DIVNAME;

        private String STATELGDCODE;

        public DesignationWiseDistrict() {
        }

        /**
         * Used for the "All" entry that screens put before the reply's rows.
         */
        public DesignationWiseDistrict(String DIVID, String DISTLGDCODE, String DISTNAME, String DIVNAME,
                                       String STATELGDCODE) {
            this.DIVID = DIVID;
            this.DISTLGDCODE = DISTLGDCODE;
            this.DISTNAME = DISTNAME;
            this.DIVNAME = DIVNAME;
            this.STATELGDCODE = STATELGDCODE;
        }

        public String getDISTLGDCODE() {
            return DISTLGDCODE;
        }

        public String getDISTNAME() {
            return DISTNAME;
        }
    }
}
