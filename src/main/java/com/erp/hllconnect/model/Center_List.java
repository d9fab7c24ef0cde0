/*
 * Holds one center's id and name as strings, both null until their setters run, with getters that
 * return them unchanged.
 */
package com.erp.hllconnect.model;

public class Center_List {

	
	
	private String CenterID;

	private String CENTERNAME;


	public String getCenterID() {
		return CenterID;
	}

	public void setCenterID(String centerID) {
		CenterID = centerID;
	}

	public String getCENTERNAME() {
		return CENTERNAME;
	}

	public void setCENTERNAME(String cENTERNAME) {
		CENTERNAME = cENTERNAME;
	}
	
}
