/*
 * Holds the same field names as ChecklistImage_Record, but as public Strings with no constructor
 * or accessors, so each public field starts null until it is assigned directly.
 */
package com.erp.hllconnect.model;

public class Checklist_Image {
	public String id;

	public String questionset;
	public String gplgdcode;
	public String type;
	public String availinfono;
	public String subavailinfono;
	public String imagepath;
	public String Lat;
	public String Long;
	public String createdby;
	public String issync;
	public String entrydate;
	public String syncdate;
	String temp = "";
}
