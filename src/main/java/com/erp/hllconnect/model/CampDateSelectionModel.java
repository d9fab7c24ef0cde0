/*
 * Records one selected camp date with its start and end times, each time paired with a separate
 * meridiem string, and is Serializable so instances can go through Java object serialization.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;

public class CampDateSelectionModel implements Serializable {
    /**
     * This is the only constructor, so no no-argument constructor exists and all five values must
     * be passed in this order. None is checked: an end of "02:00" "AM" after a start of "10:00"
     * "PM" is stored as given.
     */
    public CampDateSelectionModel(String date, String startTime, String startMeridiem, String endTime,
                                  String endMeridiem) {
        this.date = date;
        this.startTime = startTime;
        this.startMeridiem = startMeridiem;
        this.endTime = endTime;
        this.endMeridiem = endMeridiem;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartMeridiem() {
        return startMeridiem;
    }

    public void setStartMeridiem(String startMeridiem) {
        this.startMeridiem = startMeridiem;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndMeridiem() {
        return endMeridiem;
    }

    public void setEndMeridiem(String endMeridiem) {
        this.endMeridiem = endMeridiem;
    }

    private String date;
    private String startTime;
    private String startMeridiem;
    private String endTime;
    private String endMeridiem;
}
