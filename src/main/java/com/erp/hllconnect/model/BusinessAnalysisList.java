/*
 * Carries one summary row of business-analysis figures as nineteen String properties, each a plain
 * getter/setter pair around a private field that starts null. It matches BusinessAnalysisDrillList
 * without MONTHID, MONTH and YEAR, so rows of this type carry no month or year of their own.
 * Values are never parsed, validated or derived from one another here, and a caller that needs
 * numbers must convert the text itself.
 */
package com.erp.hllconnect.model;

public class BusinessAnalysisList {

	/**
	 * SRNO is text, so sorting rows by it directly puts "10" ahead of "2"; parse it first when
	 * numeric order matters.
	 */
	public String getSRNO() {
		return SRNO;
	}
	public void setSRNO(String sRNO) {
		SRNO = sRNO;
	}
	public String getSUMMARY_TYPE() {
		return SUMMARY_TYPE;
	}
	public void setSUMMARY_TYPE(String sUMMARY_TYPE) {
		SUMMARY_TYPE = sUMMARY_TYPE;
	}
	public String getTOTAL_PATIENTS() {
		return TOTAL_PATIENTS;
	}
	public void setTOTAL_PATIENTS(String tOTAL_PATIENTS) {
		TOTAL_PATIENTS = tOTAL_PATIENTS;
	}
	public String getTATMET_PATIENTS() {
		return TATMET_PATIENTS;
	}
	public void setTATMET_PATIENTS(String tATMET_PATIENTS) {
		TATMET_PATIENTS = tATMET_PATIENTS;
	}
	/**
	 * The failed count is not derived from the total and met counts; all three are set
	 * independently and may disagree.
	 */
	public String getTATFAIL_PATIENTS() {
		return TATFAIL_PATIENTS;
	}
	public void setTATFAIL_PATIENTS(String tATFAIL_PATIENTS) {
		TATFAIL_PATIENTS = tATFAIL_PATIENTS;
	}
	public String getInHouse_TATFAIL_Patients() {
		return InHouse_TATFAIL_Patients;
	}
	public void setInHouse_TATFAIL_Patients(String inHouse_TATFAIL_Patients) {
		InHouse_TATFAIL_Patients = inHouse_TATFAIL_Patients;
	}
	public String getReferred_TATFAIL_Patients() {
		return Referred_TATFAIL_Patients;
	}
	public void setReferred_TATFAIL_Patients(String referred_TATFAIL_Patients) {
		Referred_TATFAIL_Patients = referred_TATFAIL_Patients;
	}
	public String getTOTAL_TESTS() {
		return TOTAL_TESTS;
	}
	public void setTOTAL_TESTS(String tOTAL_TESTS) {
		TOTAL_TESTS = tOTAL_TESTS;
	}
	public String getTATMET_TESTS() {
		return TATMET_TESTS;
	}
	public void setTATMET_TESTS(String tATMET_TESTS) {
		TATMET_TESTS = tATMET_TESTS;
	}
	public String getTATFAIL_TESTS() {
		return TATFAIL_TESTS;
	}
	public void setTATFAIL_TESTS(String tATFAIL_TESTS) {
		TATFAIL_TESTS = tATFAIL_TESTS;
	}
	public String getBILLING_AMOUNT() {
		return BILLING_AMOUNT;
	}
	public void setBILLING_AMOUNT(String bILLING_AMOUNT) {
		BILLING_AMOUNT = bILLING_AMOUNT;
	}
	/**
	 * PENALTY1, PENALTY2 and PENALTY_AMOUNT are separate values; nothing here computes the amount
	 * from the two penalties.
	 */
	public String getPENALTY1() {
		return PENALTY1;
	}
	public void setPENALTY1(String pENALTY1) {
		PENALTY1 = pENALTY1;
	}
	public String getPENALTY2() {
		return PENALTY2;
	}
	public void setPENALTY2(String pENALTY2) {
		PENALTY2 = pENALTY2;
	}
	public String getPENALTY_AMOUNT() {
		return PENALTY_AMOUNT;
	}
	public void setPENALTY_AMOUNT(String pENALTY_AMOUNT) {
		PENALTY_AMOUNT = pENALTY_AMOUNT;
	}
	public String getCLAIMED_AMOUNT() {
		return CLAIMED_AMOUNT;
	}
	public void setCLAIMED_AMOUNT(String cLAIMED_AMOUNT) {
		CLAIMED_AMOUNT = cLAIMED_AMOUNT;
	}
	public String getTOTAL_TargetPatientCount() {
		return TOTAL_TargetPatientCount;
	}
	public void setTOTAL_TargetPatientCount(String tOTAL_TargetPatientCount) {
		TOTAL_TargetPatientCount = tOTAL_TargetPatientCount;
	}
	/**
	 * The incentive and its average are stored side by side, with no computation linking them.
	 */
	public String getMONTHLY_INCENTIVE() {
		return MONTHLY_INCENTIVE;
	}
	public void setMONTHLY_INCENTIVE(String mONTHLY_INCENTIVE) {
		MONTHLY_INCENTIVE = mONTHLY_INCENTIVE;
	}
	public String getMONTHLY_INCENTIVE_AVG() {
		return MONTHLY_INCENTIVE_AVG;
	}
	public void setMONTHLY_INCENTIVE_AVG(String mONTHLY_INCENTIVE_AVG) {
		MONTHLY_INCENTIVE_AVG = mONTHLY_INCENTIVE_AVG;
	}
	public String getPatientPercAchieved() {
		return PatientPercAchieved;
	}
	public void setPatientPercAchieved(String patientPercAchieved) {
		PatientPercAchieved = patientPercAchieved;
	}
	private String SRNO;
	private String SUMMARY_TYPE;
	private String TOTAL_PATIENTS;
	private String TATMET_PATIENTS;
	private String TATFAIL_PATIENTS;
	private String InHouse_TATFAIL_Patients;
	private String Referred_TATFAIL_Patients;
	private String TOTAL_TESTS;
	private String TATMET_TESTS;
	private String TATFAIL_TESTS;
	private String BILLING_AMOUNT;
	private String PENALTY1;
	private String PENALTY2;
	private String PENALTY_AMOUNT;
	private String CLAIMED_AMOUNT;
	private String TOTAL_TargetPatientCount;
	private String MONTHLY_INCENTIVE;
	private String MONTHLY_INCENTIVE_AVG;
	private String PatientPercAchieved;
}
