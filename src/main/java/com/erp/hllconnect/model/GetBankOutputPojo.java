/*
 * Bank record with an id, a name, a short code and two int account-length bounds, each behind a
 * plain getter and setter.
 */
package com.erp.hllconnect.model;

public class GetBankOutputPojo
{
	private int AccountMaxLength;

	private String BANKID;

	private String BANKNAME;

	private int AccountMinLength;

	private String BankShortCode;


	public GetBankOutputPojo() {
	}

	/**
	 * Sets only the name and the id, in that argument order; both length bounds stay at the int
	 * default 0 and the short code stays null.
	 */
	public GetBankOutputPojo(String b_name, String b_id) {
		this.BANKNAME = b_name;
        this.BANKID = b_id;
	}

	public int getAccountMaxLength ()
	{
		return AccountMaxLength;
	}

	public void setAccountMaxLength (int AccountMaxLength)
	{
		this.AccountMaxLength = AccountMaxLength;
	}

	public String getBANKID ()
	{
		return BANKID;
	}

	public void setBANKID (String BANKID)
	{
		this.BANKID = BANKID;
	}

	public String getBANKNAME ()
	{
		return BANKNAME;
	}

	public void setBANKNAME (String BANKNAME)
	{
		this.BANKNAME = BANKNAME;
	}

	public int getAccountMinLength ()
	{
		return AccountMinLength;
	}

	public void setAccountMinLength (int AccountMinLength)
	{
		this.AccountMinLength = AccountMinLength;
	}

	public String getBankShortCode ()
	{
		return BankShortCode;
	}

	public void setBankShortCode (String BankShortCode)
	{
		this.BankShortCode = BankShortCode;
	}

	/**
	 * toString prints all five fields; unset int lengths show as 0 and unset strings as null.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [AccountMaxLength = "+AccountMaxLength+", BANKID = "+BANKID+", BANKNAME = "+BANKNAME+", AccountMinLength = "+AccountMinLength+", BankShortCode = "+BankShortCode+"]";
	}
}
