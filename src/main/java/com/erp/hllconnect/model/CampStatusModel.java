/*
 * Holds one row of lab and district status figures as twenty private String fields with plain
 * getters and setters, plus a toString that writes out every field. No constructor is declared, so
 * every field starts null, and nothing converts or validates the values. Sixteen field names match
 * CampListDistWise exactly. The other four, LabCode, GovAproved, DISTRICT and DISTRICTID, have no
 * same-named field there, so copying between the two by matching names leaves those four unset.
 */
package com.erp.hllconnect.model;

public class CampStatusModel
{
	private String CampCanceled;

	private String NoOfTest;

	private String DCRejected;

	private String CampRequested;

	private String LabCode;

	private String LabName;

	private String TestCount;

	/**
	 * Spelled GovAproved, so its accessors are getGovAproved and setGovAproved, and a lookup by
	 * the name GovApproved finds nothing in this class.
	 */
	private String GovAproved;

	/**
	 * Under JavaBeans naming the property behind getDISTRICT stays DISTRICT, while getLabCode
	 * gives labCode, so lookups by property name must use those exact spellings.
	 */
	private String DISTRICT;

	private String RegularCamp;

	private String InternalRejected;

	private String CscVleCamp;

	private String PatientCount;

	private String DCApproved;

	private String DISTRICTID;

	private String CampCompleted;

	private String NoOfSamples;

	private String TotalCamp;

	private String InternalApproved;

	private String PlanCompleted;

	public String getCscVleCamp()
	{
		return CscVleCamp;
	}

	public void setCscVleCamp(String CscVleCamp)
	{
		this.CscVleCamp = CscVleCamp;
	}

	public String getInternalRejected()
	{
		return InternalRejected;
	}

	public void setInternalRejected(String InternalRejected)
	{
		this.InternalRejected = InternalRejected;
	}

	public String getTotalCamp()
	{
		return TotalCamp;
	}

	public void setTotalCamp(String TotalCamp)
	{
		this.TotalCamp = TotalCamp;
	}

	public String getCampCanceled()
	{
		return CampCanceled;
	}

	public void setCampCanceled(String CampCanceled)
	{
		this.CampCanceled = CampCanceled;
	}

	public String getCampCompleted()
	{
		return CampCompleted;
	}

	public void setCampCompleted(String CampCompleted)
	{
		this.CampCompleted = CampCompleted;
	}

	public String getRegularCamp()
	{
		return RegularCamp;
	}

	public void setRegularCamp(String RegularCamp)
	{
		this.RegularCamp = RegularCamp;
	}

	public String getCampRequested()
	{
		return CampRequested;
	}

	public void setCampRequested(String CampRequested)
	{
		this.CampRequested = CampRequested;
	}

	public String getNoOfTest()
	{
		return NoOfTest;
	}

	public void setNoOfTest(String NoOfTest)
	{
		this.NoOfTest = NoOfTest;
	}

	public String getDISTRICTID()
	{
		return DISTRICTID;
	}

	public void setDISTRICTID(String DISTRICTID)
	{
		this.DISTRICTID = DISTRICTID;
	}

	public String getNoOfSamples()
	{
		return NoOfSamples;
	}

	public void setNoOfSamples(String NoOfSamples)
	{
		this.NoOfSamples = NoOfSamples;
	}

	public String getPlanCompleted()
	{
		return PlanCompleted;
	}

	public void setPlanCompleted(String PlanCompleted)
	{
		this.PlanCompleted = PlanCompleted;
	}

	public String getDISTRICT()
	{
		return DISTRICT;
	}

	public void setDISTRICT(String DISTRICT)
	{
		this.DISTRICT = DISTRICT;
	}

	public String getLabName()
	{
		return LabName;
	}

	public void setLabName(String LabName)
	{
		this.LabName = LabName;
	}

	public String getTestCount()
	{
		return TestCount;
	}

	public void setTestCount(String TestCount)
	{
		this.TestCount = TestCount;
	}

	public String getPatientCount()
	{
		return PatientCount;
	}

	public void setPatientCount(String PatientCount)
	{
		this.PatientCount = PatientCount;
	}

	public String getInternalApproved()
	{
		return InternalApproved;
	}

	public void setInternalApproved(String InternalApproved)
	{
		this.InternalApproved = InternalApproved;
	}

	public String getGovAproved()
	{
		return GovAproved;
	}

	public void setGovAproved(String GovAproved)
	{
		this.GovAproved = GovAproved;
	}

	public String getDCApproved()
	{
		return DCApproved;
	}

	public void setDCApproved(String DCApproved)
	{
		this.DCApproved = DCApproved;
	}

	public String getDCRejected()
	{
		return DCRejected;
	}

	public void setDCRejected(String DCRejected)
	{
		this.DCRejected = DCRejected;
	}

	public String getLabCode()
	{
		return LabCode;
	}

	public void setLabCode(String LabCode)
	{
		this.LabCode = LabCode;
	}

	@Override
	public String toString()
	{
		// Concatenates all twenty fields in a fixed order under the label ClassPojo. A null field
		// appears as the text null, so a fresh instance prints TotalCamp = null. No method here
		// parses this text back.
		return "ClassPojo [CscVleCamp = " + CscVleCamp + ", InternalRejected = " + InternalRejected + ", TotalCamp = " + TotalCamp + ", CampCanceled = " + CampCanceled + ", CampCompleted = " + CampCompleted + ", RegularCamp = " + RegularCamp + ", CampRequested = " + CampRequested + ", NoOfTest = " + NoOfTest + ", DISTRICTID = " + DISTRICTID + ", NoOfSamples = " + NoOfSamples + ", PlanCompleted = " + PlanCompleted + ", DISTRICT = " + DISTRICT + ", LabName = " + LabName + ", TestCount = " + TestCount + ", PatientCount = " + PatientCount + ", InternalApproved = " + InternalApproved + ", GovAproved = " + GovAproved + ", DCApproved = " + DCApproved + ", DCRejected = " + DCRejected + ", LabCode = " + LabCode + "]";
	}
}
