/*
 * Holds one row in a list of tickets a user raised: ids and serial number, subject and category
 * names, creation, due, closing, reassignment and reopening dates, assignee and creator, help
 * topic, priority, attachment details, rating and status flags. Every field is a private String
 * with a getter and setter pair that reads or writes it unchanged. Nothing here parses dates,
 * checks flags or keeps related fields in step.
 */
package com.erp.hllconnect.model;

public class MyRaisedTicketsOutputPojo {

    /**
     * TicketId and TicketSrNo are separate fields; nothing here derives one from the other, so
     * both must be set.
     */
    private String TicketId;
    private String TicketSubject;
    private String TicketSrNo;
    /**
     * MainName, SubName and TypeName hold category labels as text, with no ids kept alongside them
     * here.
     */
    private String MainName;
    private String SubName;
    private String TypeName;
    /**
     * All dates are strings in whatever form the caller gives; sorted as strings they order by
     * character, so "9" sorts after "10".
     */
    private String CREATEDDATE;
    private String ClosedDate;
    private String TicketDueDate;
    /**
     * Assignee id and assignee name are set independently; changing AssignedToUserID does not
     * update AssigntoUserName, and ReAssigntoUserName is a further separate name.
     */
    private String AssignedToUserID;
    /**
     * States such as IsAnswered, IsReassigned, IsReopened and IsOverDue are strings, so checks
     * must compare text rather than test a boolean.
     */
    private String IsAnswered;
    private String AssigntoUserName;
    private String TicketGenUserId;
    /**
     * SendAlertToAssUser is stored as text like the other flags; this class sends nothing.
     */
    private String SendAlertToAssUser;
    private String ReassignedDate;
    private String HelpTopic;
    private String PriorityName;
    private String ReopenDate;
    private String ReAssigntoUserName;
    private String IsReassigned;
    /**
     * Attachment key, name and size are separate strings; the size is not numeric here, so any
     * arithmetic needs parsing first.
     */
    private String AttachementKey;
    private String AttachementName;
    private String AttachementSize;
    /**
     * UserRating is text with no range check and stays null until set.
     */
    private String UserRating;
    private String IsReopened;
    private String IsOverDue;
    /**
     * Name is separate from the assignee and reassignee name fields and is not filled from them.
     */
    private String Name;

    /**
     * Accessors are not in field order; each pair reads or writes only its own field.
     */
    public String getUserRating() {
        return UserRating;
    }

    public void setUserRating(String userRating) {
        UserRating = userRating;
    }

    public String getAssigntoUserName() {
        return AssigntoUserName;
    }

    public void setAssigntoUserName(String assigntoUserName) {
        AssigntoUserName = assigntoUserName;
    }

    public String getAttachementSize() {
        return AttachementSize;
    }

    public void setAttachementSize(String attachementSize) {
        AttachementSize = attachementSize;
    }

    public String getTicketSrNo() {
        return TicketSrNo;
    }

    public void setTicketSrNo(String ticketSrNo) {
        TicketSrNo = ticketSrNo;
    }

    public String getMainName() {
        return MainName;
    }

    public void setMainName(String mainName) {
        MainName = mainName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTicketId() {
        return TicketId;
    }

    public void setTicketId(String ticketId) {
        TicketId = ticketId;
    }

    public String getAssignedToUserID() {
        return AssignedToUserID;
    }

    public void setAssignedToUserID(String assignedToUserID) {
        AssignedToUserID = assignedToUserID;
    }

    public String getSubName() {
        return SubName;
    }

    public void setSubName(String subName) {
        SubName = subName;
    }

    public String getIsAnswered() {
        return IsAnswered;
    }

    public void setIsAnswered(String isAnswered) {
        IsAnswered = isAnswered;
    }

    public String getReassignedDate() {
        return ReassignedDate;
    }

    public void setReassignedDate(String reassignedDate) {
        ReassignedDate = reassignedDate;
    }

    public String getHelpTopic() {
        return HelpTopic;
    }

    public void setHelpTopic(String helpTopic) {
        HelpTopic = helpTopic;
    }

    public String getSendAlertToAssUser() {
        return SendAlertToAssUser;
    }

    public void setSendAlertToAssUser(String sendAlertToAssUser) {
        SendAlertToAssUser = sendAlertToAssUser;
    }

    public String getTicketDueDate() {
        return TicketDueDate;
    }

    public void setTicketDueDate(String ticketDueDate) {
        TicketDueDate = ticketDueDate;
    }

    public String getAttachementKey() {
        return AttachementKey;
    }

    public void setAttachementKey(String attachementKey) {
        AttachementKey = attachementKey;
    }

    public String getPriorityName() {
        return PriorityName;
    }

    public void setPriorityName(String priorityName) {
        PriorityName = priorityName;
    }

    public String getClosedDate() {
        return ClosedDate;
    }

    public void setClosedDate(String closedDate) {
        ClosedDate = closedDate;
    }

    public String getReopenDate() {
        return ReopenDate;
    }

    public void setReopenDate(String reopenDate) {
        ReopenDate = reopenDate;
    }

    public String getReAssigntoUserName() {
        return ReAssigntoUserName;
    }

    public void setReAssigntoUserName(String reAssigntoUserName) {
        ReAssigntoUserName = reAssigntoUserName;
    }

    public String getIsReassigned() {
        return IsReassigned;
    }

    public void setIsReassigned(String isReassigned) {
        IsReassigned = isReassigned;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getAttachementName() {
        return AttachementName;
    }

    public void setAttachementName(String attachementName) {
        AttachementName = attachementName;
    }

    public String getIsOverDue() {
        return IsOverDue;
    }

    public void setIsOverDue(String isOverDue) {
        IsOverDue = isOverDue;
    }

    public String getIsReopened() {
        return IsReopened;
    }

    public void setIsReopened(String isReopened) {
        IsReopened = isReopened;
    }

    public String getTicketGenUserId() {
        return TicketGenUserId;
    }

    public void setTicketGenUserId(String ticketGenUserId) {
        TicketGenUserId = ticketGenUserId;
    }

    public String getTicketSubject() {
        return TicketSubject;
    }

    public void setTicketSubject(String ticketSubject) {
        TicketSubject = ticketSubject;
    }

    public String getCREATEDDATE() {
        return CREATEDDATE;
    }

    /**
     * The parameter shares the field's name, so this. is needed to write the field rather than the
     * parameter.
     */
    public void setCREATEDDATE(String CREATEDDATE) {
        this.CREATEDDATE = CREATEDDATE;
    }
}
