/*
 * Center id and name pair that can only be built through its two-argument constructor, since no
 * no-arg constructor is declared.
 */
package com.erp.hllconnect.model;

public class GetFacilityNamePojo
{

	private String CenterID;

	private String Center_Lab_Name;

	/**
	 * The id comes first and the name second; either can later be replaced through its setter.
	 */
	public GetFacilityNamePojo(String CT_ID,String CT_Nm)
	{
		CenterID=CT_ID;
		Center_Lab_Name=CT_Nm;
	}
	public String getCenterID ()
	{
		return CenterID;
	}

	public void setCenterID (String CenterID)
	{
		this.CenterID = CenterID;
	}

	public String getCenter_Lab_Name ()
	{
		return Center_Lab_Name;
	}

	public void setCenter_Lab_Name (String Center_Lab_Name)
	{
		this.Center_Lab_Name = Center_Lab_Name;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [CenterID = "+CenterID+", Center_Lab_Name = "+Center_Lab_Name+"]";
	}
}
