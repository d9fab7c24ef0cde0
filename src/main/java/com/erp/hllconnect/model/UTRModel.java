/*
 * Holds one bank transfer record tied to a lab and a billing month: remitter and beneficiary
 * account details, amount, reference numbers, maker and dates, a status and a file path. It
 * implements Serializable and every field is a String, so an instance can go through Java
 * serialization as a whole. Nothing is validated or converted. Amounts, dates and the month and
 * year stay as text, each null until its setter runs, and toString prints them as they are.
 */
package com.erp.hllconnect.model;

import java.io.Serializable;

public class UTRModel implements Serializable {

    private String UTRSrNo;
    private String FilePath;
    private String Month_Name_Eng;
    private String Narration;
    private String BankProduct;
    private String IFSCCode;
    /**
     * Amount is text, so any arithmetic on it needs parsing first, and this class applies no
     * currency or precision rule.
     */
    private String Amount;
    private String MakerDateTime;
    private String Product;
    private String Maker;
    private String RemAccNumber;
    private String LabName;
    private String STATUS;
    /**
     * Year, MonthId and Month_Name_Eng are three separate values, and setting MonthId does not
     * fill in the month name.
     */
    private String Year;
    private String MonthId;
    /**
     * InstDate, ValueDate and MakerDateTime are plain strings, and this class enforces no format
     * on them.
     */
    private String InstDate;
    private String ValueDate;
    private String PirRef;
    private String BeneficiaryAccNumber;
    private String LabCode;
    private String Beneficiary;

    public String getUTRSrNo() {
        return UTRSrNo;
    }

    public void setUTRSrNo(String UTRSrNo) {
        this.UTRSrNo = UTRSrNo;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public String getMonth_Name_Eng() {
        return Month_Name_Eng;
    }

    public void setMonth_Name_Eng(String Month_Name_Eng) {
        this.Month_Name_Eng = Month_Name_Eng;
    }

    public String getNarration() {
        return Narration;
    }

    public void setNarration(String Narration) {
        this.Narration = Narration;
    }

    public String getBankProduct() {
        return BankProduct;
    }

    public void setBankProduct(String BankProduct) {
        this.BankProduct = BankProduct;
    }

    public String getIFSCCode() {
        return IFSCCode;
    }

    public void setIFSCCode(String IFSCCode) {
        this.IFSCCode = IFSCCode;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getMakerDateTime() {
        return MakerDateTime;
    }

    public void setMakerDateTime(String MakerDateTime) {
        this.MakerDateTime = MakerDateTime;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String Product) {
        this.Product = Product;
    }

    public String getMaker() {
        return Maker;
    }

    public void setMaker(String Maker) {
        this.Maker = Maker;
    }

    public String getRemAccNumber() {
        return RemAccNumber;
    }

    public void setRemAccNumber(String RemAccNumber) {
        this.RemAccNumber = RemAccNumber;
    }

    public String getLabName() {
        return LabName;
    }

    public void setLabName(String LabName) {
        this.LabName = LabName;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getMonthId() {
        return MonthId;
    }

    public void setMonthId(String MonthId) {
        this.MonthId = MonthId;
    }

    public String getInstDate() {
        return InstDate;
    }

    public void setInstDate(String InstDate) {
        this.InstDate = InstDate;
    }

    public String getValueDate() {
        return ValueDate;
    }

    public void setValueDate(String ValueDate) {
        this.ValueDate = ValueDate;
    }

    public String getPirRef() {
        return PirRef;
    }

    public void setPirRef(String PirRef) {
        this.PirRef = PirRef;
    }

    public String getBeneficiaryAccNumber() {
        return BeneficiaryAccNumber;
    }

    public void setBeneficiaryAccNumber(String BeneficiaryAccNumber) {
        this.BeneficiaryAccNumber = BeneficiaryAccNumber;
    }

    public String getLabCode() {
        return LabCode;
    }

    public void setLabCode(String LabCode) {
        this.LabCode = LabCode;
    }

    public String getBeneficiary() {
        return Beneficiary;
    }

    public void setBeneficiary(String Beneficiary) {
        this.Beneficiary = Beneficiary;
    }

    @Override
    public String toString() {
        // Lists all 21 fields in declaration order under the label ClassPojo rather than the class
        // name, and prints null for any field not yet set. For example, an instance with only
        // Amount set to "500" prints "ClassPojo [UTRSrNo = null, FilePath = null, ..., Amount =
        // 500, ...]", with every other field shown as null.
        return "ClassPojo [UTRSrNo = " + UTRSrNo + ", FilePath = " + FilePath + ", Month_Name_Eng = " + Month_Name_Eng + ", Narration = " + Narration + ", BankProduct = " + BankProduct + ", IFSCCode = " + IFSCCode + ", Amount = " + Amount + ", MakerDateTime = " + MakerDateTime + ", Product = " + Product + ", Maker = " + Maker + ", RemAccNumber = " + RemAccNumber + ", LabName = " + LabName + ", STATUS = " + STATUS + ", Year = " + Year + ", MonthId = " + MonthId + ", InstDate = " + InstDate + ", ValueDate = " + ValueDate + ", PirRef = " + PirRef + ", BeneficiaryAccNumber = " + BeneficiaryAccNumber + ", LabCode = " + LabCode + ", Beneficiary = " + Beneficiary + "]";
    }
}
