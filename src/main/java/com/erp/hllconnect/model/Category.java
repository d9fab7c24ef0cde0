/*
 * Holds an expense label, its id and a checked flag. The flag starts false and changes through
 * setChecked or by writing the public field directly.
 */
package com.erp.hllconnect.model;

public class Category {

	
	private String Expense;
	
	private String ExpenseId;
	public boolean isChecked;

	
	
	public String getExpenseId() {
		return ExpenseId;
	}

	public void setExpenseId(String expenseId) {
		ExpenseId = expenseId;
	}

	
	
	public String getExpense() {
		return Expense;
	}

	public void setExpense(String expense) {
		Expense = expense;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	
	
}
