package com.erp.hllconnect.model;

/**
 * One received message of the inbox, filled by hand from the message list reply (sender
 * FIRSTNAME, NOTIFICATIONSUBJECT, NOTIFICATIONDTL, RECEIVEDTIME, NotId, ReadStatus).
 */
public class InboxPojo {

    private String notId;

    private String from;

    /**
     * The letter shown in the sender's round badge.
     */
    private String initLetter;

    private String subject;

    private String message;

    private String time;

    private String readStatus;

    public String getNotId() {
        return notId;
    }

    public void setNotId(String notId) {
        this.notId = notId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getInitLetter() {
        return initLetter;
    }

    public void setInitLetter(String initLetter) {
        this.initLetter = initLetter;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}
