/*
 * Pairs a TALNAME with its TALLGDCODE as two String properties, both null until set and stored
 * exactly as passed.
 */
package com.erp.hllconnect.model;

public class BindBlockOutputPojo {

	public String getTALNAME() {
		return TALNAME;
	}
	public void setTALNAME(String tALNAME) {
		TALNAME = tALNAME;
	}
	public String getTALLGDCODE() {
		return TALLGDCODE;
	}
	public void setTALLGDCODE(String tALLGDCODE) {
		TALLGDCODE = tALLGDCODE;
	}
	private String TALNAME;
	  private String TALLGDCODE;

	String temp = "";

}
