/*
 * District name and code pair with plain accessors and a toString that prints both.
 */
package com.erp.hllconnect.model;

public class GetDistrictListPojo
{
	private String DISTNAME;

	private String DISTLGDCODE;

	public GetDistrictListPojo() {
	}

	/**
	 * Takes the name first and the code second; reversed arguments would store the code as the
	 * name without any error.
	 */
	public GetDistrictListPojo(String district_name, String district_code) {
		this.DISTNAME = district_name;
        this.DISTLGDCODE = district_code;
	}

	public String getDISTNAME ()
	{
		return DISTNAME;
	}

	public void setDISTNAME (String DISTNAME)
	{
		this.DISTNAME = DISTNAME;
	}

	public String getDISTLGDCODE ()
	{
		return DISTLGDCODE;
	}

	public void setDISTLGDCODE (String DISTLGDCODE)
	{
		this.DISTLGDCODE = DISTLGDCODE;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [DISTNAME = "+DISTNAME+", DISTLGDCODE = "+DISTLGDCODE+"]";
	}
}
