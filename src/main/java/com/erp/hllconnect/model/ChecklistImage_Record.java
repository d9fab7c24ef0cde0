/*
 * Holds one checklist image entry as thirteen public Strings. They are id, questionset, gplgdcode,
 * type, availinfono, subavailinfono, imagepath, the coordinates Lat and Long, createdby, issync,
 * entrydate and syncdate. The thirteen-argument constructor assigns every one of them, and the
 * getters and setters read and write those same public fields without checks. The field names
 * mirror Checklist_Image, with a constructor and accessors added.
 */
package com.erp.hllconnect.model;

public class ChecklistImage_Record {
	public String id;

	public String questionset;

	public String gplgdcode;

	public String type;

	public String availinfono;

	public String subavailinfono;

	public String imagepath;

	public String Lat;

	/**
	 * Inside this class, an expression such as Long.parseLong(...) resolves Long to this String
	 * field rather than to java.lang.Long, under Java's obscuring rule. Such calls must therefore
	 * write java.lang.Long in full.
	 */
	public String Long;

	public String createdby;

	public String issync;
	public String entrydate;
	public String syncdate;
	String temp = "";

	/**
	 * The parameters lat and lng land in the fields Lat and Long. With thirteen String parameters,
	 * a swapped pair compiles and stores the wrong values.
	 */
	public ChecklistImage_Record(String id, String questionset,
			String gplgdcode, String type, String availinfono,
			String subavailinfono, String imagepath, String lat, String lng,
			String createdby, String issync, String entrydate,
			String syncdate) {
		// Calls Object's constructor, which Java would insert anyway; it has no effect on the
		// fields.
		super();
		this.id = id;
		this.questionset = questionset;
		this.gplgdcode = gplgdcode;
		this.type = type;
		this.availinfono = availinfono;
		this.subavailinfono = subavailinfono;
		this.imagepath = imagepath;
		Lat = lat;
		Long = lng;
		this.createdby = createdby;
		this.issync = issync;
		this.entrydate = entrydate;
		this.syncdate = syncdate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestionset() {
		return questionset;
	}

	public void setQuestionset(String questionset) {
		this.questionset = questionset;
	}

	public String getGplgdcode() {
		return gplgdcode;
	}

	public void setGplgdcode(String gplgdcode) {
		this.gplgdcode = gplgdcode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAvailinfono() {
		return availinfono;
	}

	public void setAvailinfono(String availinfono) {
		this.availinfono = availinfono;
	}

	public String getSubavailinfono() {
		return subavailinfono;
	}

	public void setSubavailinfono(String subavailinfono) {
		this.subavailinfono = subavailinfono;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLong() {
		return Long;
	}

	public void setLong(String lng) {
		Long = lng;
	}

	public String getCreatedby() {
		return createdby;
	}

	public void setCreatedby(String createdby) {
		this.createdby = createdby;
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

}
