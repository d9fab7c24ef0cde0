package com.erp.hllconnect.model;

/**
 * One sent message of the outbox, filled by hand from the "GetOutboxListByuserid" reply (recipient
 * FIRSTNAME, NOTIFICATIONSUBJECT, NOTIFICATIONDTL, SENDTIME). initLetter stays null when the
 * recipient's first name is empty.
 */
public class SentPojo {

    private String initLetter;

    private String to;

    private String subject;

    private String message;

    private String time;

    public String getInitLetter() {
        return initLetter;
    }

    public void setInitLetter(String initLetter) {
        this.initLetter = initLetter;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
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
}
