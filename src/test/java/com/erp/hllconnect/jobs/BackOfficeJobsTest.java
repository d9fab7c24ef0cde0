/*
 * Covers three back-office jobs against a server loaded from the back-office data folder.
 * AppDriver handles sign-in and navigation, and BackOfficeSteps handles dialogs, list rows, dates
 * and the journal. enter and tapFor mark the dialogs shown so far as seen, so alert returns only
 * the dialog the test's own tap brought up. The journal helper returns only each entry's params,
 * so the bill step's upload is checked field by field.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.BillGeneration_Activity;
import com.erp.hllconnect.activities.BillTracking_Activity;
import com.erp.hllconnect.activities.PhlebotomistFeedback_Activity;
import com.erp.hllconnect.activities.ProductNewRequisition_Activity;
import com.erp.hllconnect.activities.ReportPatientList_Activity;
import com.erp.hllconnect.activities.Report_Activity;
import com.erp.hllconnect.fragments.ProductInventoryLabConsumable_Fragment;
import com.erp.hllconnect.fragments.ProductInventoryPhleboConsumable_Fragment;
import com.erp.hllconnect.fragments.ProductInventoryReagent_Fragment;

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
import static org.robolectric.Shadows.shadowOf;

/** Jobs 69, 70 and 73: the medical officer's phlebo feedback and patient reports; the monthly bill steps of the billing staff; a lab's product stock. */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeJobsTest {
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so the first InsertBillingMonth entry in the journal is
        // the one this test caused.
        erp = erp("src/test/data/back-office");
    }

    /** Job 69: the feedback form of the officer's own facility; the reports of that facility's patients. */
    @Test
    public void medicalOfficerGivesFeedbackAndFindsHisFacilitysReports() throws Exception {
        signIn("MO571", "Medical@571");
        Activity feedback = enter("Feedback for Phlebo Service");
        assertTrue(feedback instanceof PhlebotomistFeedback_Activity);
        WebView form = feedback.findViewById(R.id.wv_form);
        // The form is the facility code added to a fixed page, and the code is the officer's own
        // facility. Only the last URL handed to the WebView is checked.
        assertEquals("https://portal.example/GeneralPages/FeedBack.aspx?FacilityCode=FAC2201", shadowOf(form).getLastLoadedUrl());
        // Robolectric's WebView loads no page, so the screen's WebViewClient is told by hand that
        // the page finished, letting the screen's own end-of-load step run.
        shadowOf(form).getWebViewClient().onPageFinished(form, shadowOf(form).getLastLoadedUrl());
        settle();

        Activity reports = enter("Patient Reports");
        assertTrue(reports instanceof Report_Activity);
        assertTrue("lab and facility are the officer's own", screen(reports).contains("River District Lab\nRural Hospital Riverside"));
        // The report range runs from three days ago to today. Each date is set in the picker
        // dialog its tap brings up, then confirmed.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -3);
        date(tapFor(reports, R.id.tv_selectfromdate), from);
        date(tapFor(reports, R.id.tv_selecttodate), Calendar.getInstance());
        click(reports, R.id.btn_submit);
        Activity list = follow();
        assertTrue(list instanceof ReportPatientList_Activity);
        String shown = screen(list);
        assertTrue(shown, shown.contains("Nanda Shirke"));
        // The list holds only patients of the officer's facility.
        assertFalse("another facility's patient", shown.contains("Other Facility"));
    }

    /** Job 70: a billing executive may submit only his step of the month; once submitted it shows done. */
    @Test
    public void billingStepIsSubmittedAndShownDone() throws Exception {
        signIn("BIL661", "Bill@661");
        Activity tracking = enter("Bill Tracking");
        assertTrue(tracking instanceof BillTracking_Activity);
        click(tracking, R.id.txt_select_month);
        // The month cannot be picked before the year.
        assertEquals("Please Select year", latestToast());
        pick(tapFor(tracking, R.id.txt_select_year), "2026");
        pick(tapFor(tracking, R.id.txt_select_month), "November");
        settle();
        RecyclerView steps = tracking.findViewById(R.id.rv_billtracking);
        // November 2026 has three steps. Lab data freeze is already done, so its success icon
        // shows.
        assertEquals(3, count(steps));
        assertEquals(View.VISIBLE, row(steps, "Lab data freeze").findViewById(R.id.imv_success).getVisibility());

        row(steps, "Bill submission").findViewById(R.id.txt_process).performClick();
        assertTrue(screen(alert()).contains("Sorry !! You are not authorized to submit this process."));
        // The refusal starts no screen.
        assertNull(nextStarted());

        row(steps, "Bill verification").findViewById(R.id.txt_process).performClick();
        Activity bill = follow();
        assertTrue(bill instanceof BillGeneration_Activity);
        // The bill screen is opened for the tapped step and shows its name.
        assertEquals("Bill verification", ((TextView) bill.findViewById(R.id.txt_process)).getText().toString());
        click(bill, R.id.btn_submit);
        assertEquals("Please enter remark", latestToast());
        type(bill, R.id.edt_remark, "Verified against lab register");
        click(bill, R.id.btn_submit);
        Dialog done = alert();
        assertTrue(screen(done).contains("Data submitted successfully"));
        Map<String, Object> sent = journal(erp, "InsertBillingMonth").get(0);
        // Joined into one string: billing id B2611, process 2, IsProcessed 1 and creator BIL661 as
        // sent.
        assertEquals("B2611 2 1 BIL661", sent.get("BillingId") + " " + sent.get("ProcessId") + " " + sent.get("IsProcessed") + " " + sent.get("CreatedBy"));
        press(done);
        assertTrue(bill.isFinishing());

        // Restarting the tracking screen makes it reload its steps, as when the user comes back to
        // it. The same RecyclerView is then searched again.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(tracking);
        settle();
        View verified = row(steps, "Bill verification");
        assertEquals(View.VISIBLE, verified.findViewById(R.id.imv_success).getVisibility());
        // The submitted step now shows its completion date.
        assertFalse(((TextView) verified.findViewById(R.id.txt_date)).getText().toString().isEmpty());
    }

    /** Job 73: each tab of the product requisition lists the products of its category in the user's lab. */
    @Test
    public void requisitionTabsListTheLabsProductsByCategory() throws Exception {
        signIn("LBM221", "Lab@221");
        Activity requisition = launch(ProductNewRequisition_Activity.class); // an orphan: nothing in the app starts it
        ViewPager tabs = requisition.findViewById(R.id.viewPager);
        tab(tabs, 0, ProductInventoryLabConsumable_Fragment.class, "Lab Consumable");
        RecyclerView phlebo = tab(tabs, 1, ProductInventoryPhleboConsumable_Fragment.class, "Phlebo Consumable").findViewById(R.id.rv_products);
        RecyclerView reagent = tab(tabs, 2, ProductInventoryReagent_Fragment.class, "Reagent").findViewById(R.id.rv_products);
        // The fragments fill their lists asynchronously, so the test waits for both adapters
        // before laying out rows.
        waitUntil(() -> phlebo.getAdapter() != null && reagent.getAdapter() != null);
        settle();
        // The data also has products of another lab, and only this user's lab's product is listed.
        assertEquals("not the other lab's", 1, count(phlebo));
        String vacutainer = texts(row(phlebo, "Vacutainer EDTA 3ml"));
        // Each row lists stock, daily use, required quantity and order status as separate lines of
        // text.
        assertTrue(vacutainer, vacutainer.contains("Stock - 150\nUsed per day - 30\n") && vacutainer.contains("Required quantity - 600\nOrder status - Ordered"));
        assertEquals(1, count(reagent));
        assertTrue(texts(row(reagent, "Glucose Reagent Kit")).contains("Stock - 6\n"));
    }

    /** The view of the requisition's tab at that place, after checking its fragment and title. */
    private static View tab(ViewPager tabs, int index, Class<?> cls, String title) {
        Fragment f = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(index);
        assertEquals(cls, f.getClass());
        assertEquals(title, tabs.getAdapter().getPageTitle(index));
        // Returns the fragment's view, in which callers look up its products list.
        return f.getView();
    }
}
