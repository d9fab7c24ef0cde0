/*
 * Carries one row of district and lab figures as twenty private String fields, each with a plain
 * getter and setter that store and return the value unchanged. No constructor is declared, so the
 * implicit no-argument one leaves every field null until its setter runs. Nothing parses, checks
 * or relates the values, so a caller doing arithmetic on a figure must first handle null, an empty
 * string or non-numeric text itself.
 */
package com.erp.hllconnect.model;

/**
 * The fields start with a capital letter, so under JavaBeans naming the property behind
 * getTotalCamp is totalCamp. All-caps names such as DISTNAME and LABCODE keep their spelling,
 * because their first two letters are upper case.
 */
public class CampListDistWise {

	private String CampCanceled;

	private String NoOfTest;

	private String LABCODE;

	private String LabName;

	private String TestCount;

	private String GovApproved;

	private String DISTNAME;

	private String RegularCamp;

	private String InternalRejected;

	private String CscVleCamp;

	private String PatientCount;

	private String DISTLGDCODE;

	private String PlanCompleted;

	private String DCRejected;

	private String DCApproved;

	private String CampCompleted;

	private String NoOfSamples;

	private String TotalCamp;

	private String InternalApproved;

	private String CampRequested;

	/**
	 * Returns whatever setTotalCamp last stored. It is not derived from the other camp fields, so
	 * whether a total agrees with its parts depends on whoever fills the row.
	 */
	public String getTotalCamp()
	{
		return TotalCamp;
	}

	public void setTotalCamp(String TotalCamp)
	{
		this.TotalCamp = TotalCamp;
	}

	public String getCampRequested()
	{
		return CampRequested;
	}

	public void setCampRequested(String CampRequested)
	{
		this.CampRequested = CampRequested;
	}

	public String getDCRejected()
	{
		return DCRejected;
	}

	public void setDCRejected(String DCRejected)
	{
		this.DCRejected = DCRejected;
	}

	public String getCampCanceled()
	{
		return CampCanceled;
	}

	public void setCampCanceled(String CampCanceled)
	{
		this.CampCanceled = CampCanceled;
	}

	public String getTestCount()
	{
		return TestCount;
	}

	public void setTestCount(String TestCount)
	{
		this.TestCount = TestCount;
	}

	public String getCampCompleted()
	{
		return CampCompleted;
	}

	public void setCampCompleted(String CampCompleted)
	{
		this.CampCompleted = CampCompleted;
	}

	public String getPatientCount()
	{
		return PatientCount;
	}

	public void setPatientCount(String PatientCount)
	{
		this.PatientCount = PatientCount;
	}

	public String getNoOfSamples()
	{
		return NoOfSamples;
	}

	public void setNoOfSamples(String NoOfSamples)
	{
		this.NoOfSamples = NoOfSamples;
	}

	public String getCscVleCamp()
	{
		return CscVleCamp;
	}

	public void setCscVleCamp(String CscVleCamp)
	{
		this.CscVleCamp = CscVleCamp;
	}

	public String getRegularCamp()
	{
		return RegularCamp;
	}

	public void setRegularCamp(String RegularCamp)
	{
		this.RegularCamp = RegularCamp;
	}

	public String getInternalApproved()
	{
		return InternalApproved;
	}

	public void setInternalApproved(String InternalApproved)
	{
		this.InternalApproved = InternalApproved;
	}

	public String getNoOfTest()
	{
		return NoOfTest;
	}

	public void setNoOfTest(String NoOfTest)
	{
		this.NoOfTest = NoOfTest;
	}

	public String getDISTNAME()
	{
		return DISTNAME;
	}

	public void setDISTNAME(String DISTNAME)
	{
		this.DISTNAME = DISTNAME;
	}

	public String getDCApproved()
	{
		return DCApproved;
	}

	public void setDCApproved(String DCApproved)
	{
		this.DCApproved = DCApproved;
	}

	public String getPlanCompleted()
	{
		return PlanCompleted;
	}

	public void setPlanCompleted(String PlanCompleted)
	{
		this.PlanCompleted = PlanCompleted;
	}

	/**
	 * Returns DISTLGDCODE exactly as set. Because it is a String, a code with leading zeros such
	 * as 0042 keeps them, which a numeric type would drop.
	 */
	public String getDISTLGDCODE()
	{
		return DISTLGDCODE;
	}

	public void setDISTLGDCODE(String DISTLGDCODE)
	{
		this.DISTLGDCODE = DISTLGDCODE;
	}

	public String getInternalRejected()
	{
		return InternalRejected;
	}

	public void setInternalRejected(String InternalRejected)
	{
		this.InternalRejected = InternalRejected;
	}

	public String getGovApproved()
	{
		return GovApproved;
	}

	public void setGovApproved(String GovApproved)
	{
		this.GovApproved = GovApproved;
	}

	public String getLABCODE()
	{
		return LABCODE;
	}

	public void setLABCODE(String LABCODE)
	{
		this.LABCODE = LABCODE;
	}

	public String getLabName()
	{
		return LabName;
	}

	public void setLabName(String LabName)
	{
		this.LabName = LabName;
	}
}
