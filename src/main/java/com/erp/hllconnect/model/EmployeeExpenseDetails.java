/*
 * Represents an employee expense entry as text fields. These cover project, location, Duration,
 * category and subcategory, claim details, claimed and approved amounts, MngrStatus and
 * MngrComments, current status, creation and posting dates, attachments, and the claimant's
 * UserID, USERNAME and UsrExpId. Accessors pass values in and out with no conversion or
 * validation, so an unset field reads as null. Unlike EmployeeDetailsOutputPojo it keeps a single
 * Duration string instead of FromDate and ToDate, and has no Editflag, AccStatus or AcntComments.
 */
package com.erp.hllconnect.model;

public class EmployeeExpenseDetails {

    /**
     * Reads UsrExpId, declared further down; Java resolves fields anywhere in the class body.
     */
    public String getUsrExpId() {
        return UsrExpId;
    }

    public void setUsrExpId(String usrExpId) {
        UsrExpId = usrExpId;
    }

    private String ProjectName;
    private String MngrStatus;
    private String ClaimDetails;
    private String UserID;
    private String Location;
    /**
     * One string for the whole period; the class neither splits it into start and end nor checks
     * its format.
     */
    private String Duration;
    private String OtherPeople;
    private String PostingDate;
    private String Category;
    private String MngrComments;
    /**
     * No relation between ExpenditureAmount and ApprovedAmount is enforced, and both remain
     * unparsed text.
     */
    private String ExpenditureAmount;
    private String ApprovedAmount;
    private String SubCategory;
    private String CurrentStatus;
    private String CreatedOn;
    private String USERNAME;
    private String Attachements;
    private String UsrExpId;

    public String getOtherPeople() {
        return OtherPeople;
    }

    public void setOtherPeople(String otherPeople) {
        OtherPeople = otherPeople;
    }

    public String getPostingDate() {
        return PostingDate;
    }

    public void setPostingDate(String postingDate) {
        PostingDate = postingDate;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    public String getClaimDetails() {
        return ClaimDetails;
    }

    public void setClaimDetails(String claimDetails) {
        ClaimDetails = claimDetails;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getMngrStatus() {
        return MngrStatus;
    }

    public void setMngrStatus(String mngrStatus) {
        MngrStatus = mngrStatus;
    }

    public String getMngrComments() {
        return MngrComments;
    }

    public void setMngrComments(String mngrComments) {
        MngrComments = mngrComments;
    }

    public String getExpenditureAmount() {
        return ExpenditureAmount;
    }

    public void setExpenditureAmount(String expenditureAmount) {
        ExpenditureAmount = expenditureAmount;
    }

    public String getApprovedAmount() {
        return ApprovedAmount;
    }

    public void setApprovedAmount(String approvedAmount) {
        ApprovedAmount = approvedAmount;
    }

    public String getAttachements() {
        return Attachements;
    }

    public void setAttachements(String attachements) {
        Attachements = attachements;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        CurrentStatus = currentStatus;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    /**
     * The parameter shares the field's name, so this. is needed to assign the field rather than
     * the parameter itself.
     */
    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }
}
