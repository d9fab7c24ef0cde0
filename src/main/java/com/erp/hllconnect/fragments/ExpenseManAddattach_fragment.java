package com.erp.hllconnect.fragments;

/**
 * "View Receipts" tab of the manager's expense report: the receipts of the claim given as JSON in
 * the "detaillist" argument (shared with the manager's details tab), listed from the claim's
 * Attachements. The manager only views them, so the add-receipt form is hidden.
 */
public class ExpenseManAddattach_fragment extends ExpenseEmpReportViewattach_fragment {

    @Override
    protected boolean canAddReceipts() {
        return false;
    }
}
