/*
 * Drives the leave management screens against the transactions data. The tests cover applying for
 * leave and then the status list, cancelling, balance, approving a leave, requesting and rejecting
 * a compensatory off, and which entries the LMS list offers each role. entry taps an LMS title and
 * follows the screen it starts. tapRow clicks a ListView row and returns the dialog that opens.
 * setDate sets a date through the screen's own picker. The posts are read back from the journal by
 * method name, after the screen that sent them has finished or changed. Each test signs in for
 * itself.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.LMSActivity;
import com.erp.hllconnect.activities.LeaveApplicationActivity;
import com.erp.hllconnect.activities.LeaveApplicationApproval_Activity;
import com.erp.hllconnect.activities.LeaveApplicationStatusActivity;
import com.erp.hllconnect.activities.LeaveBalanceActivity;
import com.erp.hllconnect.activities.LeaveCompensatoryOffApproval_Activity;
import com.erp.hllconnect.activities.LeaveCompensatoryOffRequest_Activity;
import com.erp.hllconnect.activities.LeaveCompensatoryOffStatus_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;

/** Job 56: leave application, status and cancel, balance, approval; compensatory off request, status and approval. */
@RunWith(RobolectricTestRunner.class)
public class LeaveJobsTest {
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/transactions");
    }

    /**
     * Rethrown unchecked so it can be called inside waitUntil lambdas.
     */
    private List<Map<String, Object>> journal(String method) {
        try {
            return erp.journal(method);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void settle() {
        // Holds the wait only while a progress dialog is the latest one and still showing.
        waitUntil(() -> latestDialog() == null || !(latestDialog() instanceof android.app.ProgressDialog) || !latestDialog().isShowing());
    }

    /**
     * The month is given 1-based and handed to the picker 0-based, so 1 becomes 0. The screen
     * sends it back as 1.
     */
    private static void setDate(Activity a, int viewId, int year, int month, int day) {
        click(a, viewId);
        DatePickerDialog d = (DatePickerDialog) latestDialog();
        d.updateDate(year, month - 1, day);
        // Pressing OK fires the screen's date listener, where its checks, such as the to-date
        // check, run.
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the title of the LMS entry of that name (only the title takes taps) and brings up its screen. */
    private static Activity entry(Activity lms, String name) throws Exception {
        RecyclerView entries = lms.findViewById(R.id.recyclerView_service);
        // Lays the rows out, so getChildAt finds them.
        screen(lms);
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView title = entries.getChildAt(i).findViewById(R.id.lms_list_row_tv);
            // The match is on the exact title text. If no row matches, the AssertionError below
            // fails the test.
            if (title.getText().toString().equals(name)) {
                title.performClick();
                return follow();
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** Taps row i of a ListView and returns the dialog it opens. */
    private static Dialog tapRow(ListView lv, int i) {
        Dialog before = latestDialog();
        // The row's view is built from the adapter because performItemClick needs one. The
        // position is also passed as the id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // Runs the click's queued work, so the dialog exists before newDialog looks for it.
        idle();
        return newDialog(before);
    }

    @Test
    public void leaveIsAppliedForListedAndCancelled() throws Exception {
        signIn("2301", "Lbm@23");
        Activity lms = open("Transactions", R.id.tv_lms);
        awaitBackground();   // the menu's own calls end (late, they rewrite the session and show dialogs)
        assertEquals(LMSActivity.class, lms.getClass());
        Activity apply = entry(lms, "Leave Application");
        assertEquals(LeaveApplicationActivity.class, apply.getClass());
        click(apply, R.id.btn_submit);
        assertEquals("Please select leave type", latestToast());
        Dialog before = latestDialog();
        click(apply, R.id.tv_leavetype);
        Dialog types = newDialog(before);
        assertTrue(screen(types).contains("Casual Leave (Balance: 6)"));
        pick(types, "Casual Leave");
        click(apply, R.id.btn_submit);
        assertEquals("Please select from date", latestToast());
        // The from date comes first, so the to date can be checked against it.
        setDate(apply, R.id.tv_fromdate, 2027, 1, 13);
        setDate(apply, R.id.tv_todate, 2027, 1, 11);
        // A to date earlier than the from date is refused with a toast and not kept. The later to
        // date is the one posted.
        assertEquals("To date can not be before from date", latestToast());
        setDate(apply, R.id.tv_todate, 2027, 1, 14);
        // Two consecutive days count as 2, both ends included.
        assertEquals("2", ((TextView) apply.findViewById(R.id.tv_noofdays)).getText().toString());
        click(apply, R.id.btn_submit);
        assertEquals("Please enter reason", latestToast());
        type(apply, R.id.edt_reason, "Sister's wedding");
        click(apply, R.id.btn_submit);
        // A successful submit finishes the form and opens the status list, which follow() picks up
        // next.
        waitUntil(apply::isFinishing);
        Map<?, ?> sent = (Map<?, ?>) journal("LeaveApplication").get(0).get("params");
        // LEAVETYPEID 1 is the casual leave picked. Months and days are sent without leading
        // zeros.
        assertEquals("2301 1 2027-1-13 2027-1-14 2", sent.get("AppliedBy") + " " + sent.get("LEAVETYPEID") + " " + sent.get("FROMDATE")
                + " " + sent.get("TODATE") + " " + sent.get("NOOFDAYS"));

        Activity status = follow();
        assertEquals(LeaveApplicationStatusActivity.class, status.getClass());
        ListView list = status.findViewById(R.id.lv_leaveapplicationtatus);
        // The list holds an older, already approved leave and the one just applied for.
        waitUntil(() -> count(list) == 2);
        assertTrue(screen(status).contains("Sick Leave") && screen(status).contains("2027-1-13") && screen(status).contains("Pending"));
        // The approved leave's dialog has no Cancel Leave button.
        Dialog old = tapRow(list, 0);   // approved already: only Close
        assertFalse(screen(old).contains("Cancel Leave"));
        old.dismiss();
        Dialog mine = tapRow(list, 1);
        assertTrue(screen(mine).contains("Sister's wedding"));
        press(mine, DialogInterface.BUTTON_NEGATIVE);   // Cancel Leave
        waitUntil(() -> !journal("LeaveUpdateCancel").isEmpty());
        waitUntil(() -> screen(status).contains("Cancelled"));
        // A cancel is sent as Flag 2.
        assertEquals("2", ((Map<?, ?>) journal("LeaveUpdateCancel").get(0).get("params")).get("Flag"));

        Activity balance = launch(LeaveBalanceActivity.class);
        // The balance lists two leave types.
        waitUntil(() -> count(balance.findViewById(R.id.lv_balanceleave)) == 2);
        assertTrue(screen(balance).contains("Sick Leave"));
    }

    @Test
    public void managerApprovesLeaveAndCompensatoryOff() throws Exception {
        // The same user also approves, so the approval list shows another employee's pending
        // leave.
        signIn("2301", "Lbm@23");
        Activity lms = open("Transactions", R.id.tv_lms);
        awaitBackground();
        Activity approval = entry(lms, "Leave Application Approval");
        assertEquals(LeaveApplicationApproval_Activity.class, approval.getClass());
        ListView leaves = approval.findViewById(R.id.tv_leaveapprovallist);
        waitUntil(() -> count(leaves) == 1);
        assertTrue(screen(approval).contains("Rekha Shinde") && screen(approval).contains("Pending"));
        Dialog leave = tapRow(leaves, 0);
        ((TextView) leave.findViewById(R.id.tv_remark)).setText("Enjoy");
        press(leave, DialogInterface.BUTTON_POSITIVE);   // Approve
        waitUntil(() -> !journal("LeaveApproval").isEmpty());
        waitUntil(() -> screen(approval).contains("Approved"));
        Map<?, ?> sent = (Map<?, ?>) journal("LeaveApproval").get(0).get("params");
        // StatusFlag 1 is an approve. NoOfDays and Remark carry the leave's two days and the
        // remark typed in the dialog.
        assertEquals("9101 1 2 Enjoy", sent.get("LeaveID") + " " + sent.get("StatusFlag") + " " + sent.get("NoOfDays") + " " + sent.get("Remark"));

        Activity request = launch(LeaveCompensatoryOffRequest_Activity.class);
        type(request, R.id.edt_reason, "Worked at Sunday camp");
        // The reason is filled in, so the missing date is what gets refused.
        click(request, R.id.btn_submit);
        assertEquals("Please select Compensation date", latestToast());
        // Month 12 goes to the picker as 11.
        setDate(request, R.id.tv_date, 2026, 12, 13);
        click(request, R.id.btn_submit);
        // Submitting finishes the request screen and opens the compensatory off status list.
        waitUntil(request::isFinishing);
        Activity status = follow();
        assertEquals(LeaveCompensatoryOffStatus_Activity.class, status.getClass());
        waitUntil(() -> screen(status).contains("Worked at Sunday camp"));
        assertTrue(screen(status).contains("2026-12-13") && screen(status).contains("Pending"));

        Activity offs = launch(LeaveCompensatoryOffApproval_Activity.class);
        ListView requests = offs.findViewById(R.id.tv_leavecompansationapprovallist);
        waitUntil(() -> count(requests) == 1);
        Dialog off = tapRow(requests, 0);
        ((TextView) off.findViewById(R.id.tv_remark)).setText("As per roster");
        // Reject is sent as StatusFlag 2.
        press(off, DialogInterface.BUTTON_NEGATIVE);   // Reject
        waitUntil(() -> !journal("CompensationApproval").isEmpty());
        waitUntil(() -> screen(offs).contains("Rejected"));
        assertEquals("2", ((Map<?, ?>) journal("CompensationApproval").get(0).get("params")).get("StatusFlag"));
        // Waits out any last progress dialog before the test ends.
        settle();
    }

    @Test
    public void approvalEntriesFollowTheRole() throws Exception {
        signIn("2301", "Lbm@23");
        RecyclerView entries = launch(LMSActivity.class).findViewById(R.id.recyclerView_service);
        // This role sees seven entries, including the approval entries used above.
        assertEquals(7, count(entries));
        // Switching to user 1001 drops two entries, and none of the remaining five has "Approval"
        // in it.
        signIn("1001", "Dc@10");
        Activity lms = launch(LMSActivity.class);
        assertEquals(5, count(lms.findViewById(R.id.recyclerView_service)));
        assertFalse(screen(lms).contains("Approval"));
    }
}
