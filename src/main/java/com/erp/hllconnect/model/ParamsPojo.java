/*
 * Pairs one key string with one value string; the constructor sets both, and the setters can
 * replace either later.
 */
package com.erp.hllconnect.model;

public class ParamsPojo {
	
	private String Param_Key;
	private String Param_Value;
	
	/**
	 * This is the only constructor, so both values must be supplied when an instance is created,
	 * nulls included.
	 */
	public ParamsPojo(String param_Key, String param_Value) {
		super();
		Param_Key = param_Key;
		Param_Value = param_Value;
	}
	public String getParam_Key() {
		return Param_Key;
	}
	public void setParam_Key(String param_Key) {
		Param_Key = param_Key;
	}
	public String getParam_Value() {
		return Param_Value;
	}
	public void setParam_Value(String param_Value) {
		Param_Value = param_Value;
	}

}
