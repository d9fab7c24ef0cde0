/*
 * Carries one employee expense claim as a flat set of strings. These cover project, location,
 * category and subcategory, the FromDate to ToDate range, posting and creation dates, claimed and
 * approved amounts, MngrStatus and AccStatus with their comment fields, Editflag, attachments, and
 * the claimant's IDs and name. Each getter returns its field as stored and each setter overwrites
 * it, with no parsing, defaults or cross-field checks, so a field never set reads as null. Dates,
 * amounts and flags are all text, so any sorting, arithmetic or comparison has to happen in the
 * caller after parsing.
 */
package com.erp.hllconnect.model;

public class EmployeeDetailsOutputPojo {

    private String ProjectName;
    private String MngrStatus;
    private String ClaimDetails;
    private String UserID;
    /**
     * FromDate and ToDate are independent strings; nothing checks that ToDate falls on or after
     * FromDate.
     */
    private String FromDate;
    private String Location;
    private String UsrExpId;
    private String EmployeeCode;
    private String OtherPeople;
    private String PostingDate;
    private String Category;
    /**
     * A string, not a boolean; the class gives its values no meaning, so callers decide what each
     * value allows.
     */
    private String Editflag;
    private String ToDate;
    private String MngrComments;
    /**
     * ExpenditureAmount and ApprovedAmount are unrelated here; nothing keeps the approved figure
     * at or below the claimed one.
     */
    private String ExpenditureAmount;
    private String ApprovedAmount;
    private String AccStatus;
    private String SubCategory;

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getMngrStatus() {
        return MngrStatus;
    }

    public void setMngrStatus(String mngrStatus) {
        MngrStatus = mngrStatus;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getUsrExpId() {
        return UsrExpId;
    }

    public void setUsrExpId(String usrExpId) {
        UsrExpId = usrExpId;
    }

    public String getEmployeeCode() {
        return EmployeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        EmployeeCode = employeeCode;
    }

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

    public String getEditflag() {
        return Editflag;
    }

    public void setEditflag(String editflag) {
        Editflag = editflag;
    }

    public String getToDate() {
        return ToDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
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

    public String getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getCurrentStatus() {
        return CurrentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        CurrentStatus = currentStatus;
    }

    public String getAccStatus() {
        return AccStatus;
    }

    public void setAccStatus(String accStatus) {
        AccStatus = accStatus;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    /**
     * Needs this. because the parameter has the field's exact name and would otherwise shadow it.
     */
    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    private String CurrentStatus;
    private String CreatedOn;
    private String USERNAME;
    /**
     * One string rather than a list, so any splitting into separate attachments is left to the
     * caller.
     */
    private String Attachements;
    private String AcntComments;

    public String getAttachements() {
        return Attachements;
    }

    public void setAttachements(String attachements) {
        Attachements = attachements;
    }

    public String getClaimDetails() {
        return ClaimDetails;
    }

    public void setClaimDetails(String claimDetails) {
        ClaimDetails = claimDetails;
    }

    public String getAcntComments() {
        return AcntComments;
    }

    public void setAcntComments(String acntComments) {
        AcntComments = acntComments;
    }
}
