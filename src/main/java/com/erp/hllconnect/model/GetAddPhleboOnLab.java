/*
 * Bean of six private String fields, each exposed through a plain getter and setter with no
 * checks, so any value, including null, is stored as given.
 */
package com.erp.hllconnect.model;

public class GetAddPhleboOnLab
{
	private String PhleboName;

	private String DESGID;

	private String LABNAME;

	private String DISTLGDCODE;

	private String LABCODE;

	private String USERID;

	public String getPhleboName ()
	{
		return PhleboName;
	}

	public void setPhleboName (String PhleboName)
	{
		this.PhleboName = PhleboName;
	}

	public String getDESGID ()
	{
		return DESGID;
	}

	public void setDESGID (String DESGID)
	{
		this.DESGID = DESGID;
	}

	public String getLABNAME ()
	{
		return LABNAME;
	}

	public void setLABNAME (String LABNAME)
	{
		this.LABNAME = LABNAME;
	}

	public String getDISTLGDCODE ()
	{
		return DISTLGDCODE;
	}

	public void setDISTLGDCODE (String DISTLGDCODE)
	{
		this.DISTLGDCODE = DISTLGDCODE;
	}

	public String getLABCODE ()
	{
		return LABCODE;
	}

	public void setLABCODE (String LABCODE)
	{
		this.LABCODE = LABCODE;
	}

	public String getUSERID ()
	{
		return USERID;
	}

	public void setUSERID (String USERID)
	{
		this.USERID = USERID;
	}

	/**
	 * toString lists all six fields in declaration order under a fixed ClassPojo label; a field
	 * never set prints as null, for example PhleboName = null.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [PhleboName = "+PhleboName+", DESGID = "+DESGID+", LABNAME = "+LABNAME+", DISTLGDCODE = "+DISTLGDCODE+", LABCODE = "+LABCODE+", USERID = "+USERID+"]";
	}
}
