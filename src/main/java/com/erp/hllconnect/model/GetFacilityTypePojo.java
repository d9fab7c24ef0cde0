/*
 * Center type id and name pair with plain accessors and a toString that prints both.
 */
package com.erp.hllconnect.model;

public class GetFacilityTypePojo
{


	private String CenterTypName;

	private String CenterTypeID;

	/**
	 * Takes the id first and the name second, although the body assigns the fields in the opposite
	 * order; no no-arg constructor exists.
	 */
	public GetFacilityTypePojo(String CTT_ID,String CTT_Nm)
	{
		CenterTypName=CTT_Nm;
		CenterTypeID=CTT_ID;
	}

	public String getCenterTypName ()
	{
		return CenterTypName;
	}

	public void setCenterTypName (String CenterTypName)
	{
		this.CenterTypName = CenterTypName;
	}

	public String getCenterTypeID ()
	{
		return CenterTypeID;
	}

	public void setCenterTypeID (String CenterTypeID)
	{
		this.CenterTypeID = CenterTypeID;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [CenterTypName = "+CenterTypName+", CenterTypeID = "+CenterTypeID+"]";
	}
}
