/*
 * Holds one row of staff-assignment data as ten independent String properties. Each is read and
 * written through a plain getter/setter pair with no validation, conversion or cross-field checks.
 * Nothing is set at construction, so every property reads null until its setter runs. A setter
 * stores whatever reference it is handed, including null or an empty string.
 */
package com.erp.hllconnect.model;

public class BindAssignStaffOutputPojo {

	public String getDIVID() {
		return DIVID;
	}
	/**
	 * The setters assign without this. because each parameter differs from its field in letter
	 * case, so the two names never shadow one another.
	 */
	public void setDIVID(String dIVID) {
		DIVID = dIVID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getMOBNO() {
		return MOBNO;
	}
	public void setMOBNO(String mOBNO) {
		MOBNO = mOBNO;
	}
	public String getGPLGDCODE() {
		return GPLGDCODE;
	}
	public void setGPLGDCODE(String gPLGDCODE) {
		GPLGDCODE = gPLGDCODE;
	}
	public String getSTATEDESGID() {
		return STATEDESGID;
	}
	public void setSTATEDESGID(String sTATEDESGID) {
		STATEDESGID = sTATEDESGID;
	}
	public String getTALLGDCODE() {
		return TALLGDCODE;
	}
	public void setTALLGDCODE(String tALLGDCODE) {
		TALLGDCODE = tALLGDCODE;
	}
	public String getSTATELGDCODE() {
		return STATELGDCODE;
	}
	public void setSTATELGDCODE(String sTATELGDCODE) {
		STATELGDCODE = sTATELGDCODE;
	}
	public String getEMAILID() {
		return EMAILID;
	}
	public void setEMAILID(String eMAILID) {
		EMAILID = eMAILID;
	}
	public String getDISTLGDCODE() {
		return DISTLGDCODE;
	}
	public void setDISTLGDCODE(String dISTLGDCODE) {
		DISTLGDCODE = dISTLGDCODE;
	}
	public String getUSERID() {
		return USERID;
	}
	public void setUSERID(String uSERID) {
		USERID = uSERID;
	}

	private String DIVID;
	private String Name;
	private String MOBNO;
	private String GPLGDCODE;
	private String STATEDESGID;
	private String TALLGDCODE;
	private String STATELGDCODE;
	private String EMAILID;
	private String DISTLGDCODE;
	private String USERID;
}
