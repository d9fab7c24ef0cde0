/*
 * Holds the same field names as ChecklistData_Record, but as public Strings with no constructor or
 * accessors, so each public field starts null until assigned.
 */
package com.erp.hllconnect.model;

public  class Checklist_Data {
	public String id;

	public String gplgdcode;

	public String questionset;

	public String ansjson;

	public String createdby;

	public String lat;
	public String longi;

	public String issync;

	public String entrydate;

	public String syncdate;
	
	public String surveytype;

	String temp = "";
}
