/*
 * Holds one checklist entry as eleven private Strings: id, gplgdcode, questionset, ansjson,
 * createdby, lat, longi, issync, entrydate, syncdate and surveytype. The eleven-argument
 * constructor is the only way to build one, and the getters and setters copy values in and out
 * unchanged. Its field names are the same as those of Checklist_Data, but here the fields are
 * private behind accessors, while there they are public and assigned directly.
 */
package com.erp.hllconnect.model;

public class ChecklistData_Record {
	private String id;
	private String gplgdcode;
	private String questionset;
	private String ansjson;
	private String createdby;
	private String lat;

	private String longi;

	private String issync;
	private String entrydate;
	private String syncdate;
	private String surveytype;
	String temp = "";

	/**
	 * Argument order matches the field order from id to surveytype. All are String, so a swapped
	 * pair such as lat and longi compiles and stores the wrong values.
	 */
	public ChecklistData_Record(String id, String gplgdcode,
			String questionset, String ansjson, String createdby, String lat,
			String longi, String issync, String entrydate, String syncdate,
			String surveytype) {
		this.id = id;
		this.gplgdcode = gplgdcode;
		this.questionset = questionset;
		this.ansjson = ansjson;
		this.createdby = createdby;
		this.lat = lat;
		this.longi = longi;
		this.issync = issync;
		this.entrydate = entrydate;
		this.syncdate = syncdate;
		this.surveytype = surveytype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGplgdcode() {
		return gplgdcode;
	}

	public void setGplgdcode(String gplgdcode) {
		this.gplgdcode = gplgdcode;
	}

	public String getQuestionset() {
		return questionset;
	}

	public void setQuestionset(String questionset) {
		this.questionset = questionset;
	}

	public String getAnsjson() {
		return ansjson;
	}

	public void setAnsjson(String ansjson) {
		this.ansjson = ansjson;
	}

	public String getCreatedby() {
		return createdby;
	}

	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLongi() {
		return longi;
	}

	public void setLongi(String longi) {
		this.longi = longi;
	}

	public String getIssync() {
		return issync;
	}

	public void setIssync(String issync) {
		this.issync = issync;
	}

	public String getEntrydate() {
		return entrydate;
	}

	public void setEntrydate(String entrydate) {
		this.entrydate = entrydate;
	}

	public String getSyncdate() {
		return syncdate;
	}

	public void setSyncdate(String syncdate) {
		this.syncdate = syncdate;
	}

	public String getSurveytype() {
		return surveytype;
	}

	public void setSurveytype(String surveytype) {
		this.surveytype = surveytype;
	}

}
