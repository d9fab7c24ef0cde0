/*
 * Holds a sub-expense label and its id as strings, plus a public box flag that callers read and
 * write directly.
 */
package com.erp.hllconnect.model;

public class SubCategory
{
    private String SubExpense;

    private String SubExpenseId;

    /**
     * Defaults to false and has no accessor, so any code that changes it writes the field itself.
     */
    public boolean box;



    public String getSubExpenseId ()
    {
        return SubExpenseId;
    }

    public void setSubExpenseId (String SubExpenseId)
    {
        this.SubExpenseId = SubExpenseId;
    }

    public String getSubExpense ()
    {
        return SubExpense;
    }

    public void setSubExpense (String SubExpense)
    {
        this.SubExpense = SubExpense;
    }
}
