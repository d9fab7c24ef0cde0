/*
 * Pairs a GPNAME with its GPLGDCODE as two String properties, both null until set and stored
 * without checks.
 */
package com.erp.hllconnect.model;

public class BindGPOutputPojo {
	public String getGPNAME() {
		return GPNAME;
	}
	public void setGPNAME(String gPNAME) {
		GPNAME = gPNAME;
	}
	public String getGPLGDCODE() {
		return GPLGDCODE;
	}
	public void setGPLGDCODE(String gPLGDCODE) {
		GPLGDCODE = gPLGDCODE;
	}
	private String GPNAME;
	  private String GPLGDCODE;
	  String temp = "";
}
