/*
 * Drives the expense module end to end against a fake ERP server loaded from the back-office data,
 * and checks each request the app sends by reading the server's journal for one method name. The
 * first test has an employee file a claim with two sub-expenses and upload a photographed receipt.
 * It then finds the claim pending in his own reports, and has his manager reject an empty comment
 * before approving it. The second test walks the claim form and the receipt form through their
 * refusals, in the order they are checked. fillClaim and openReports are the steps the tests
 * share.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.ExpenseAddTabhost_Activity;
import com.erp.hllconnect.activities.ExpenseEmpRepDetail_TabhostActivity;
import com.erp.hllconnect.activities.ExpenseManRepDetailTabhost_Activity;
import com.erp.hllconnect.activities.Expenses_Activity;
import com.erp.hllconnect.activities.ExpensesReport_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static com.erp.hllconnect.jobs.BackOfficeSteps.*;
import static org.junit.Assert.*;

/** Job 65: expense claims: filed with receipts by an employee, seen in the reports, decided by the manager. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseJobsTest {
    /**
     * Created fresh for each test in setUp; every journal call reads the requests the app made to
     * it.
     */
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/back-office");
    }

    @Test
    public void employeeFilesAClaimWithAReceiptAndHisManagerApprovesIt() throws Exception {
        signIn("LBM221", "Lab@221");
        Activity hub = enter("Expense Module");
        assertTrue(hub instanceof Expenses_Activity);
        settle();
        assertFalse("not a manager: no team card", screen(hub).contains("Expense Status"));

        click(hub, R.id.cv_addexpense);
        Activity add = follow();
        assertTrue(add instanceof ExpenseAddTabhost_Activity);
        fillClaim(add);
        click(add, R.id.btn_submit);
        // Submission runs in the background, so the test waits for exactly one insert request to
        // be journaled before it reads get(0).
        waitUntil(() -> journal(erp, "InsertEmployeeExpense").size() == 1);
        Map<String, Object> claim = journal(erp, "InsertEmployeeExpense").get(0);
        // Joining five request fields into one string lets a single assertion cover them all: both
        // ticked sub-expenses travel as one comma-separated list, and the chosen colleague travels
        // as the person list.
        assertEquals("LBM221 1 Hill Block 111, 112 ZM191", claim.get("UserID") + " " + claim.get("ProjectID") + " " + claim.get("Location")
                + " " + claim.get("Subexpenselist") + " " + claim.get("PersonIDList"));

        // the receipts tab opens on the saved claim with its two sub-expenses
        settle();
        RecyclerView receipts = add.findViewById(R.id.rv_list);
        // Two rows are expected because fillClaim ticked two sub-expenses, and the receipts tab
        // lists the ones on the saved claim.
        waitUntil(() -> receipts.getAdapter() != null && receipts.getAdapter().getItemCount() == 2);
        pick(tapFor(add, R.id.txt_subcategory), "Hotel Stay");
        type(add, R.id.edt_amount, "850");
        pick(tapFor(add, R.id.txt_document), "Take Photo");
        answerCamera(add);
        click(add, R.id.btn_upload);
        waitUntil(() -> journal(erp, "UploadExpenseAttachment.ashx").size() == 1);
        Map<String, Object> upload = journal(erp, "UploadExpenseAttachment.ashx").get(0);
        // The reference id on the receipts tab must equal the claim id sent with the upload, which
        // ties the receipt to the claim just inserted.
        assertEquals("Expense Ref. Id - " + upload.get("UsrExpId"), ((TextView) add.findViewById(R.id.tv_refid)).getText().toString());
        assertEquals("112 850 LBM221", upload.get("SubCategoryID") + " " + upload.get("Amount") + " " + upload.get("CreatedBy"));
        waitUntil(() -> screen(add).contains("Amount - \u20B9850"));
        assertTrue(texts(row(receipts, "Hotel Stay")).contains("http://portal.example/ERPDOCS/"));
        // Finishing the add screen returns control to the hub, whose report card is clicked next.
        add.finish();

        // own reports: the new claim is pending, with the receipt's amount
        Activity reports = openReports(hub, R.id.cv_expensereport);
        tapRowWith(reports.findViewById(R.id.list), "Pending");
        Activity detail = follow();
        assertTrue(detail instanceof ExpenseEmpRepDetail_TabhostActivity);
        assertTrue(screen(detail), screen(detail).contains("Bus Fare, Hotel Stay"));
        // The employee's own detail screen hides the approve and reject row.
        assertEquals(View.GONE, detail.findViewById(R.id.row_manbutton).getVisibility());

        // the manager sees his team's claims and approves the new one
        signIn("DC221", "District@221");
        Activity managerHub = enter("Expense Module");
        settle();
        assertTrue(screen(managerHub).contains("Expense Status"));
        Activity team = openReports(managerHub, R.id.cv_expensestatus);
        tapRowWith(team.findViewById(R.id.list), "Pending");
        Activity decide = follow();
        assertTrue(decide instanceof ExpenseManRepDetailTabhost_Activity);
        click(decide, R.id.but_approve);
        assertNotNull("a comment is required", ((TextView) decide.findViewById(R.id.edt_mancomments)).getError());
        assertTrue(journal(erp, "insertManagerExpenseApproval").isEmpty());
        type(decide, R.id.edt_mancomments, "Receipts checked");
        click(decide, R.id.but_approve);
        Dialog done = alert();
        assertTrue(screen(done).contains("Expense/Claim Approved"));
        Map<String, Object> decision = journal(erp, "insertManagerExpenseApproval").get(0);
        assertEquals(upload.get("UsrExpId") + " LBM221 DC221 1 Receipts checked", decision.get("UsrExpId") + " " + decision.get("UserID")
                + " " + decision.get("CreatedBy") + " " + decision.get("StatusId") + " " + decision.get("Mancomment"));
        press(done);
        // Pressing the alert's button finishes the screen; its receipts tab can still be switched
        // to and rendered below.
        assertTrue(decide.isFinishing());
        ((FragmentTabHost) decide.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        assertTrue("the manager views the receipts", screen(decide).contains("Amount - \u20B9850"));

        // Relaunching with the team screen's own intent gives a freshly loaded list, so the row
        // must show the status now stored on the server.
        Activity again = launch(ExpensesReport_Activity.class, team.getIntent());
        settle();
        RecyclerView list = again.findViewById(R.id.list);
        assertTrue(texts(row(list, "850")).contains("Approved"));
    }

    @Test
    public void incompleteClaimsAndReceiptsAreRefused() throws Exception {
        signIn("LBM221", "Lab@221");
        Activity add = launch(ExpenseAddTabhost_Activity.class);
        click(add, R.id.btn_submit);
        // Dates are checked first: nothing else is filled yet.
        assertTrue(screen(alert()).contains("Please select from date and to date"));
        Calendar today = Calendar.getInstance();
        date(tapFor(add, R.id.txt_fromdate), today);
        date(tapFor(add, R.id.txt_todate), today);
        pick(tapFor(add, R.id.spi_category), "Travel");
        click(add, R.id.btn_submit);
        // Category and dates pass, but a claim with no sub-category is still refused.
        assertTrue("a category alone is not enough", screen(alert()).contains("Please select category or sub category"));
        click(add, R.id.spi_otherpeople);
        // People can't be chosen before a project, because the list offered depends on the
        // project.
        assertEquals("Please select project first", latestToast());
        tick(tapFor(add, R.id.spi_subcategory), R.id.promptlist_recycler_view, R.id.cbBox, "Bus Fare");
        pick(tapFor(add, R.id.spi_project), "NHM");
        tick(tapFor(add, R.id.spi_otherpeople), R.id.promptlist_recycler_view, R.id.cbBox, "Anil Gokhale");
        pick(tapFor(add, R.id.spi_project), "Construction");
        click(add, R.id.btn_submit);
        assertNotNull("the location is required", ((TextView) add.findViewById(R.id.edt_location)).getError());
        assertTrue(journal(erp, "InsertEmployeeExpense").isEmpty());
        // Tab 1 holds the receipts and stays disabled until a claim has been saved.
        assertFalse("receipts wait for a saved claim", ((FragmentTabHost) add.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).isEnabled());

        type(add, R.id.edt_location, "Hill Block");
        click(add, R.id.btn_submit);
        waitUntil(() -> journal(erp, "InsertEmployeeExpense").size() == 1);
        Map<String, Object> claim = journal(erp, "InsertEmployeeExpense").get(0);
        assertEquals("no one of the earlier project", "2 []", claim.get("ProjectID") + " [" + claim.get("PersonIDList") + "]");
        settle();
        click(add, R.id.btn_upload);
        assertEquals("Please select sub category", latestToast());
        pick(tapFor(add, R.id.txt_subcategory), "Bus Fare");
        click(add, R.id.btn_upload);
        assertNotNull("the amount is required", ((TextView) add.findViewById(R.id.edt_amount)).getError());
        type(add, R.id.edt_amount, "120");
        click(add, R.id.btn_upload);
        assertEquals("Please select receipt", latestToast());
        assertTrue(journal(erp, "UploadExpenseAttachment.ashx").isEmpty());
    }

    /**
     * Fills every field the claim form requires, with today's date as both ends of the range, two
     * sub-expenses, one project and one colleague.
     */
    private static void fillClaim(Activity add) {
        Calendar today = Calendar.getInstance();
        date(tapFor(add, R.id.txt_fromdate), today);
        date(tapFor(add, R.id.txt_todate), today);
        pick(tapFor(add, R.id.spi_category), "Travel");
        tick(tapFor(add, R.id.spi_subcategory), R.id.promptlist_recycler_view, R.id.cbBox, "Bus Fare", "Hotel Stay");
        pick(tapFor(add, R.id.spi_project), "NHM");
        Dialog people = tapFor(add, R.id.spi_otherpeople);
        // The people dialog leaves out the signed-in claimant.
        assertFalse("the claimant is not offered", screen(people).contains("Kiran Deshmukh"));
        tick(people, R.id.promptlist_recycler_view, R.id.cbBox, "Anil Gokhale");
        type(add, R.id.edt_location, "Hill Block");
        type(add, R.id.edt_comment, "Camp supplies run");
    }

    /**
     * Opens the report screen behind one of the hub's cards and returns it once its list has an
     * adapter.
     */
    private static Activity openReports(Activity hub, int card) throws Exception {
        // Draining the queue of started intents makes follow() return the screen this card opens,
        // not one started earlier.
        while (nextStarted() != null) { }
        click(hub, card);
        Activity reports = follow();
        settle();
        RecyclerView list = reports.findViewById(R.id.list);
        waitUntil(() -> list.getAdapter() != null);
        return reports;
    }
}
