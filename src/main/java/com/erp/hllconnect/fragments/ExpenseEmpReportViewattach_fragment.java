package com.erp.hllconnect.fragments;

import com.erp.hllconnect.model.EmployeeDetailsOutputPojo;
import com.google.gson.Gson;

/**
 * "View/Add Receipts" tab of the employee's own expense report. The claim comes as JSON in the
 * "detaillist" argument (shared with the details tab); its receipts are listed from the claim's
 * Attachements. The employee can add a receipt to a sub-expense in the same way as on the "Add
 * Receipts" tab of a new claim; the list is then read again from the server.
 */
public class ExpenseEmpReportViewattach_fragment extends ExpenseAddAttach_Fragment {

    private EmployeeDetailsOutputPojo claim;

    /**
     * Parsed once from the arguments. A missing or malformed argument leaves it null, and the tab
     * then shows no receipts.
     */
    protected EmployeeDetailsOutputPojo getClaim() {
        if (claim == null) {
            try {
                claim = new Gson().fromJson(getArguments().getString("detaillist"), EmployeeDetailsOutputPojo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return claim;
    }

    @Override
    protected String getExpenseId() {
        return getClaim() == null ? "" : getClaim().getUsrExpId();
    }

    @Override
    protected boolean canAddReceipts() {
        return getClaim() != null;
    }

    @Override
    protected void loadAttachments() {
        showAttachments(parseAttachments(getClaim() == null ? null : getClaim().getAttachements()));
    }
}
