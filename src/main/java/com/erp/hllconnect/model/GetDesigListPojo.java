/*
 * Designation record with an id, two names, a short code and a level id, each behind plain
 * accessors.
 */
package com.erp.hllconnect.model;

public class GetDesigListPojo
{
	private String DESGSHORTCODE;

	private String DESGNAME;

	private String DESGID;

	private String LOCDESGNAME;

	private String DesgLevelId;

	public GetDesigListPojo() {
	}

	/**
	 * Fills only DESGNAME; the other four fields remain null until their setters run.
	 */
	public GetDesigListPojo( String desigNm) {
		this.DESGNAME = desigNm;
	}

	public String getDESGSHORTCODE ()
	{
		return DESGSHORTCODE;
	}

	public void setDESGSHORTCODE (String DESGSHORTCODE)
	{
		this.DESGSHORTCODE = DESGSHORTCODE;
	}

	public String getDESGNAME ()
	{
		return DESGNAME;
	}

	public void setDESGNAME (String DESGNAME)
	{
		this.DESGNAME = DESGNAME;
	}

	public String getDESGID ()
	{
		return DESGID;
	}

	public void setDESGID (String DESGID)
	{
		this.DESGID = DESGID;
	}

	public String getLOCDESGNAME ()
	{
		return LOCDESGNAME;
	}

	public void setLOCDESGNAME (String LOCDESGNAME)
	{
		this.LOCDESGNAME = LOCDESGNAME;
	}

	public String getDesgLevelId() {
		return DesgLevelId;
	}

	public void setDesgLevelId(String desgLevelId) {
		DesgLevelId = desgLevelId;
	}

	/**
	 * toString prints four of the five fields; DesgLevelId is not part of its output.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [DESGSHORTCODE = "+DESGSHORTCODE+", DESGNAME = "+DESGNAME+", DESGID = "+DESGID+", LOCDESGNAME = "+LOCDESGNAME+"]";
	}
}
