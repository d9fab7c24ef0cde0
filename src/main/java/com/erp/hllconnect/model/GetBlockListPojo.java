/*
 * Code and name pair with plain accessors and a toString that prints both.
 */
package com.erp.hllconnect.model;

public class GetBlockListPojo
{
	private String tallgdcode;

	private String talname;

	public GetBlockListPojo() {
	}

	/**
	 * The name comes first and the code second, the reverse of the field declarations, so swapped
	 * arguments are stored without any error.
	 */
	public GetBlockListPojo(String block_name, String block_code) {
		this.talname = block_name;
        this.tallgdcode = block_code;
	}

	public String getTallgdcode ()
	{
		return tallgdcode;
	}

	public void setTallgdcode (String tallgdcode)
	{
		this.tallgdcode = tallgdcode;
	}

	public String getTalname ()
	{
		return talname;
	}

	public void setTalname (String talname)
	{
		this.talname = talname;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [tallgdcode = "+tallgdcode+", talname = "+talname+"]";
	}
}
