/*
 * Holds the same nine names and codes as GetGPListModel.OutputBean, but every code is kept as a
 * String. A code therefore keeps any leading zeros or non-digit text, and an unset code reads as
 * null rather than 0.
 */
package com.erp.hllconnect.model;

public class GetGPTalukaWiseOutputPojo
{
	private String GPNAME;

	private String GPLGDCODE;

	private String TALLGDCODE;

	private String DISTNAME;

	private String STATENAME;

	private String LOCGPNAME;

	private String TALNAME;

	private String STATELGDCODE;

	private String DISTLGDCODE;
	String temp = "";
	/**
	 * Each accessor passes its value through unchanged; no toString is declared, so printing an
	 * instance gives the default Object form.
	 */
	public String getGPNAME ()
	{
		return GPNAME;
	}

	public void setGPNAME (String GPNAME)
	{
		this.GPNAME = GPNAME;
	}

	/**
	 * Conversion to a number is left to callers; Integer.parseInt on an unset code throws
	 * NumberFormatException because the field is null.
	 */
	public String getGPLGDCODE ()
	{
		return GPLGDCODE;
	}

	public void setGPLGDCODE (String GPLGDCODE)
	{
		this.GPLGDCODE = GPLGDCODE;
	}

	public String getTALLGDCODE ()
	{
		return TALLGDCODE;
	}

	public void setTALLGDCODE (String TALLGDCODE)
	{
		this.TALLGDCODE = TALLGDCODE;
	}

	public String getDISTNAME ()
	{
		return DISTNAME;
	}

	public void setDISTNAME (String DISTNAME)
	{
		this.DISTNAME = DISTNAME;
	}

	public String getSTATENAME ()
	{
		return STATENAME;
	}

	public void setSTATENAME (String STATENAME)
	{
		this.STATENAME = STATENAME;
	}

	public String getLOCGPNAME ()
	{
		return LOCGPNAME;
	}

	public void setLOCGPNAME (String LOCGPNAME)
	{
		this.LOCGPNAME = LOCGPNAME;
	}

	public String getTALNAME ()
	{
		return TALNAME;
	}

	public void setTALNAME (String TALNAME)
	{
		this.TALNAME = TALNAME;
	}

	public String getSTATELGDCODE ()
	{
		return STATELGDCODE;
	}

	public void setSTATELGDCODE (String STATELGDCODE)
	{
		this.STATELGDCODE = STATELGDCODE;
	}

	public String getDISTLGDCODE ()
	{
		return DISTLGDCODE;
	}

	public void setDISTLGDCODE (String DISTLGDCODE)
	{
		this.DISTLGDCODE = DISTLGDCODE;
	}

}
