package com.erp.hllconnect.model;

import java.util.ArrayList;

/**
 * Reply envelope of the "TodayAttendanceReport_LABWISE_Datewise_New",
 * "TodayAttendanceReport_LABWISE_Datewise_Upsc_New" and
 * "TodayAttendanceReport_LABWISE_Datewise_DesignationWise_New" calls, read with Gson: the field
 * names are the JSON keys. output stays null when the reply has no output array.
 */
public class TodayAttendanceReport_LABWISE_OutputPojo {

    private String status;

    private String message;

    private ArrayList<TodayAttendanceReport_LABWISE> output;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<TodayAttendanceReport_LABWISE> getOutput() {
        return output;
    }
}
