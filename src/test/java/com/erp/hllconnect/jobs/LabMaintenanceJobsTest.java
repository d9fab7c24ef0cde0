/*
 * Drives the lab maintenance and approval screens through Robolectric against a server loaded from
 * the back-office data, and checks both what the screens show and what they posted, read back from
 * the server's journal by method name. The first test keeps one LabMaintenanceWork_Activity open
 * while its view pager moves from the request tab to the upload tab and then the dashboard tab. It
 * then signs in as the zonal manager for the level-1 approval. The second test calls decide for
 * level 2 and then level 3, and stays signed in as the last approver for the head-count approval.
 * The third test checks that the request and upload forms refuse to post until they are complete.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.LabMaintenanceQuotationDetailsForLevel2and3_Activity;
import com.erp.hllconnect.activities.LabMaintenanceQuotationDetails_Activity;
import com.erp.hllconnect.activities.LabMaintenanceRequestsForLevel2and3_Activity;
import com.erp.hllconnect.activities.LabMaintenanceWork_Activity;
import com.erp.hllconnect.activities.MaximumResourceApproval_Activity;
import com.erp.hllconnect.activities.MaximumResourcesDetails_Activity;
import com.erp.hllconnect.activities.ZoomImageView_Activity;
import com.erp.hllconnect.fragments.QuotationDashboard_Fragment;
import com.erp.hllconnect.fragments.QuotationRequest_Fragment;
import com.erp.hllconnect.fragments.QuotationUpload_Fragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static com.erp.hllconnect.jobs.BackOfficeSteps.*;
import static org.junit.Assert.*;

/** Jobs 71 and 72: lab maintenance work (request, vendor quotation, dashboard, level-1 approval) and the level-2/3 and head-count approvals. */
@RunWith(RobolectricTestRunner.class)
public class LabMaintenanceJobsTest {
    /**
     * Replaced before each test; every journal assert in the class reads from it.
     */
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/back-office");
    }

    @After
    public void tearDown() throws Exception {
        endProcess();
    }

    /** Job 72: the lab manager requests a work and uploads a photographed quotation; the zonal manager approves it at level 1. */
    @Test
    public void requestedWorkGetsAQuotationThatTheZonalManagerApproves() throws Exception {
        // The lab manager whose code comes back as CreatedBy in the request and the quotation.
        signIn("LBM221", "Lab@221");
        // Opened under a controller so the screen can be ended before the zonal manager signs in.
        ActivityController<LabMaintenanceWork_Activity> screen = openTile("Lab Maintenance Work", LabMaintenanceWork_Activity.class);
        Activity work = screen.get();
        View request = fragment(work, QuotationRequest_Fragment.class);
        // The district has to be picked first: the third test shows that tapping the lab first
        // only raises a toast.
        pick(tapFor(request, R.id.txt_district), "River District");
        pick(tapFor(request, R.id.txt_lab), "River District Lab");
        pick(tapFor(request, R.id.txt_workcat), "Civil Work");
        ((TextView) request.findViewById(R.id.edt_worktitle)).setText("Fix the cold room door");
        ((TextView) request.findViewById(R.id.edt_description)).setText("Door seal is broken");
        press(tapFor(request, R.id.btn_submit));
        // The first InsertWorkRequest entry is this submit. Joining the fields with spaces lets
        // one assertEquals check all four and show them all if it fails.
        Map<String, Object> asked = journal(erp, "InsertWorkRequest").get(0);
        assertEquals("LAB22 1 Fix the cold room door LBM221", asked.get("LabCode") + " " + asked.get("WorkCategoryId") + " " + asked.get("TitleOfWork")
                + " " + asked.get("CreatedBy"));
        ViewPager tabs = work.findViewById(R.id.viewPager);
        // A successful request moves the pager from tab 0 to tab 1, the quotation upload.
        assertEquals("on to the quotation tab", 1, tabs.getCurrentItem());

        // The upload form repeats the district, lab and category choices, and then offers the
        // request's title among the works.
        View upload = fragment(work, QuotationUpload_Fragment.class);
        pick(tapFor(upload, R.id.txt_district), "River District");
        pick(tapFor(upload, R.id.txt_lab), "River District Lab");
        pick(tapFor(upload, R.id.txt_workcat), "Civil Work");
        pick(tapFor(upload, R.id.txt_title_of_work), "Fix the cold room door");
        // Fills the vendor fields with the fixed values checked below, including the amount 12500.
        fillVendor(upload);
        // Take Photo leads through the camera and then the crop screen. Until one of these picks a
        // document, submitting only toasts, as the third test shows.
        pick(tapFor(upload, R.id.txt_quotation_document), "Take Photo");
        answerCamera(work);
        crop(work);
        upload.findViewById(R.id.btn_submit).performClick();
        // The upload is posted in the background, so the journal is polled until the one entry
        // appears.
        waitUntil(() -> journal(erp, "UploadQuotation.ashx").size() == 1);
        Map<String, Object> quote = journal(erp, "UploadQuotation.ashx").get(0);
        // Kept to match the WorkID that the level-1 decision must send later.
        String workId = String.valueOf(quote.get("WorkID"));
        // Flag comes back as 2 for a photographed quotation, against 1 for the PDF in the third
        // test.
        assertEquals("Cool Air Services 12500 2 LBM221", quote.get("VendorName") + " " + quote.get("QuotationAmt") + " " + quote.get("Flag") + " " + quote.get("CreatedBy"));
        assertTrue(String.valueOf(erp.journal("UploadQuotation.ashx").get(0).get("files")).contains("_quotation.png"));
        // Waits out the progress dialog so that alert() finds the success message and not the
        // spinner.
        settle();
        Dialog uploaded = alert();
        assertTrue(screen(uploaded).contains("Quotation uploaded successfully"));
        press(uploaded);

        // Tab 2 is the dashboard. Idling and settling let the fragment load before it is looked
        // up.
        tabs.setCurrentItem(2);
        idle();
        settle();
        View dashboard = fragment(work, QuotationDashboard_Fragment.class);
        pick(tapFor(dashboard, R.id.txt_district), "River District");
        idle();
        settle();
        RecyclerView works = dashboard.findViewById(R.id.rv_title_of_works);
        // The row shows a line that holds only 1, the one quotation just uploaded for this work.
        assertTrue("its quotation is counted", texts(row(works, "Fix the cold room door")).contains("\n1\n"));
        // With only the chosen district loaded, a work from another district must not show
        // anywhere on the screen.
        assertFalse("another district's work", screen(work).contains("Repair the roof"));
        // Taking the screen through pause, stop and destroy removes its fragments and receiver
        // before the next user signs in.
        screen.pause().stop().destroy();

        signIn("ZM191", "Zonal@191");
        Activity zonal = enter("Lab Maintenance Work");
        assertTrue(zonal instanceof LabMaintenanceWork_Activity);
        ((ViewPager) zonal.findViewById(R.id.viewPager)).setCurrentItem(2);
        settle();
        RecyclerView all = fragment(zonal, QuotationDashboard_Fragment.class).findViewById(R.id.rv_title_of_works);
        waitUntil(() -> all.getAdapter() != null);
        // Drains any starts already queued, so follow() below returns the screen opened by the row
        // tap.
        while (nextStarted() != null) { }
        row(all, "Fix the cold room door").performClick();
        Activity quotations = follow();
        assertTrue(quotations instanceof LabMaintenanceQuotationDetails_Activity);
        settle();
        View q = row(quotations.findViewById(R.id.rv_quotations), "Cool Air Services");
        q.findViewById(R.id.tv_quotations_document).performClick();
        Activity zoom = follow();
        assertTrue(zoom instanceof ZoomImageView_Activity);
        // The zoom screen loads the image asynchronously, so the test waits for its drawable to be
        // set.
        waitUntil(() -> ((ImageView) zoom.findViewById(R.id.iv_zoom)).getDrawable() != null);   // the uploaded quotation
        q.findViewById(R.id.btn_approve).performClick();
        Dialog reason = alert();
        // This first submit has an empty reason. It only sets an error on the field; the journal
        // count of one below shows nothing was posted.
        reason.findViewById(R.id.btn_submit).performClick();
        assertNotNull("a reason is required", ((TextView) reason.findViewById(R.id.edt_rejection_reason)).getError());
        ((TextView) reason.findViewById(R.id.edt_rejection_reason)).setText("Reasonable rate");
        reason.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> journal(erp, "UpdateQuotationStatus").size() == 1);
        // The decision arrives as a JSON string whose "input" array holds one object.
        JSONObject decision = new JSONObject(String.valueOf(journal(erp, "UpdateQuotationStatus").get(0).get("JsonString")))
                .getJSONArray("input").getJSONObject(0);
        // Level 1 with ApproveORReject 1 is a zonal approval of the work uploaded above.
        assertEquals(workId + " 1 1 ZM191", decision.getString("WorkID") + " " + decision.getString("Level") + " "
                + decision.getString("ApproveORReject") + " " + decision.getString("CreatedBy"));
        settle();
        // The list reloads after the decision, so the test polls until the row reads L1 Approved.
        waitUntil(() -> texts(row(quotations.findViewById(R.id.rv_quotations), "Cool Air Services")).contains("L1 Approved"));
    }

    /** Job 71: the level-2 and level-3 approvers pass a quotation on; a head-count request is approved and leaves the list. */
    @Test
    public void approversActOnQuotationsAndHeadCountRequests() throws Exception {
        // Level 2 acts first and level 3 second. Each call checks the label its approval leaves on
        // the quotation.
        decide("3372", "Approve@3372", "L2 Approved");
        decide("3943", "Approve@3943", "L3 Approved");

        // The second argument picks the head-count entry inside the Approvals screen, where decide
        // picks the lab maintenance entry.
        Activity requests = enter("Approvals", R.id.tv_maximum_resource);
        assertTrue(requests instanceof MaximumResourceApproval_Activity);
        settle();
        // Choosing the PHC facility type narrows the list to the one request checked below.
        pick(tapFor(requests, R.id.tv_facility_type), "PHC");
        settle();
        RecyclerView list = requests.findViewById(R.id.rv_list);
        assertEquals(1, count(list));
        // Only the row's main layout opens the details; the checkbox beside it selects the row
        // instead.
        row(list, "Ferry Ghat").findViewById(R.id.ll_main_layout).performClick();
        Activity details = follow();
        assertTrue(details instanceof MaximumResourcesDetails_Activity);
        assertTrue(screen(details).contains("Sample load doubled"));

        // With no row checked, the approve/reject button only toasts and opens nothing.
        click(requests, R.id.btn_approve_reject);
        assertEquals("Please select at least one requisition", latestToast());
        row(list, "Ferry Ghat").findViewById(R.id.cb_check).performClick();
        // Once a row is checked, the same button opens a dialog whose approve button sends the
        // checked request.
        tapFor(requests, R.id.btn_approve_reject).findViewById(R.id.btn_approve).performClick();
        waitUntil(() -> journal(erp, "AcceptOrRejectMaximumResourceAllowRequest").size() == 1);
        JSONObject sent = new JSONObject(String.valueOf(journal(erp, "AcceptOrRejectMaximumResourceAllowRequest").get(0).get("JsonString")))
                .getJSONArray("input").getJSONObject(0);
        // CreatedBy is 3943 because decide signed in the level-3 approver last. Status 1 is the
        // approve.
        assertEquals("FAC2202 4 1 3943", sent.getString("FacilityCode") + " " + sent.getString("DesgId") + " " + sent.getString("Status")
                + " " + sent.getString("CreatedBy"));
        settle();
        assertTrue(said("Head Count Request Approved Successfully!"));
        // The approved request leaves the list once it reloads.
        waitUntil(() -> !screen(requests).contains("Ferry Ghat"));
    }

    /** Job 72: a request and a quotation are refused until complete; a PDF quotation is sent as a document (Flag 1). */
    @Test
    public void incompleteRequestAndQuotationAreRefused() throws Exception {
        signIn("LBM221", "Lab@221");
        Activity work = launch(LabMaintenanceWork_Activity.class);
        View request = fragment(work, QuotationRequest_Fragment.class);
        request.findViewById(R.id.txt_lab).performClick();
        assertEquals("Please Select District", latestToast());
        pick(tapFor(request, R.id.txt_district), "River District");
        pick(tapFor(request, R.id.txt_lab), "River District Lab");
        pick(tapFor(request, R.id.txt_workcat), "Civil Work");
        request.findViewById(R.id.btn_submit).performClick();
        assertNotNull(((TextView) request.findViewById(R.id.edt_worktitle)).getError());
        pick(tapFor(request, R.id.txt_district), "Hill District");   // River District Lab is not in it
        ((TextView) request.findViewById(R.id.edt_worktitle)).setText("Fix the cold room door");
        ((TextView) request.findViewById(R.id.edt_description)).setText("Door seal is broken");
        request.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select lab", latestToast());
        assertTrue(journal(erp, "InsertWorkRequest").isEmpty());

        View upload = fragment(work, QuotationUpload_Fragment.class);
        pick(tapFor(upload, R.id.txt_district), "River District");
        pick(tapFor(upload, R.id.txt_lab), "River District Lab");
        pick(tapFor(upload, R.id.txt_workcat), "Electrical Work");
        pick(tapFor(upload, R.id.txt_title_of_work), "Rewire the sample room");
        fillVendor(upload);
        ((TextView) upload.findViewById(R.id.edt_contactno)).setText("12345");
        upload.findViewById(R.id.btn_submit).performClick();
        assertNotNull(((TextView) upload.findViewById(R.id.edt_contactno)).getError());
        ((TextView) upload.findViewById(R.id.edt_contactno)).setText("9822033333");
        upload.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select quotation document", latestToast());
        assertTrue(journal(erp, "UploadQuotation.ashx").isEmpty());

        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/volt-quote.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), "%PDF-1.4 quotation".getBytes("UTF-8"));
        pick(tapFor(upload, R.id.txt_quotation_document), "Select PDF File");
        pickFile(work, "volt-quote.pdf");
        upload.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> journal(erp, "UploadQuotation.ashx").size() == 1);
        assertEquals("801 1", journal(erp, "UploadQuotation.ashx").get(0).get("WorkID") + " " + journal(erp, "UploadQuotation.ashx").get(0).get("Flag"));
        assertTrue(String.valueOf(erp.journal("UploadQuotation.ashx").get(0).get("files")).contains("volt-quote.pdf"));
    }

    /** Signs in as an approver and approves the level-1 approved quotation of work 801 at his level. */
    private void decide(String user, String password, String expected) throws Exception {
        // Each call signs in afresh, so the level in the sent decision follows the user.
        signIn(user, password);
        Activity works = enter("Approvals", R.id.tv_lab_maintenance);
        assertTrue(works instanceof LabMaintenanceRequestsForLevel2and3_Activity);
        settle();
        // This is the work the third test shows as work 801.
        row(works.findViewById(R.id.rv_title_of_works), "Rewire the sample room").performClick();
        Activity quotations = follow();
        assertTrue(quotations instanceof LabMaintenanceQuotationDetailsForLevel2and3_Activity);
        settle();
        RecyclerView list = quotations.findViewById(R.id.rv_quotations);
        row(list, "Volt Services").findViewById(R.id.btn_approve).performClick();
        Dialog reason = alert();
        ((TextView) reason.findViewById(R.id.edt_rejection_reason)).setText("Approved by " + user);
        // The count is taken before submitting because on the second call the journal already
        // holds the first decision.
        int before = journal(erp, "UpdateQuotationStatus").size();
        reason.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> journal(erp, "UpdateQuotationStatus").size() == before + 1);
        settle();
        assertTrue(screen(alert()).contains("Quotations Acknowledged Successfully!"));
        // The list reloads after the acknowledgement, so the label is polled rather than read at
        // once.
        waitUntil(() -> texts(row(list, "Volt Services")).contains(expected));
        // After a level-2 approval the other quotation still shows its buttons; once one quotation
        // is L3 approved, they are hidden.
        assertEquals("the other quotation can be acted on until one is approved at level 3", expected.startsWith("L3") ? View.GONE : View.VISIBLE,
                row(list, "Bright Electricals").findViewById(R.id.ll_buttons).getVisibility());
    }

    /**
     * Taps the menu's tile and brings up the screen it starts under a controller of its own, so that the test
     * can end it as the user's leaving would (its fragments and broadcast receiver go with it).
     */
    private static <T extends Activity> ActivityController<T> openTile(String tile, Class<T> cls) {
        // The started intent is taken rather than followed, so the screen can be built here with a
        // controller of its own.
        tapTile(menu(), tile);
        Intent started = nextStarted();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // setup() runs the screen's create, start and resume before the test touches its
        // fragments.
        ActivityController<T> screen = Robolectric.buildActivity(cls, started).setup();
        idle();
        return screen;
    }

    /**
     * Fixed vendor values. The ten-digit contact number passes validation; the third test swaps in
     * a five-digit one to raise an error.
     */
    private static void fillVendor(View upload) {
        ((TextView) upload.findViewById(R.id.edt_name)).setText("Cool Air Services");
        ((TextView) upload.findViewById(R.id.edt_contactno)).setText("9822033333");
        // The bank is chosen from a picker, not typed.
        pick(tapFor(upload, R.id.edt_bank_name), "State Bank");
        ((TextView) upload.findViewById(R.id.edt_accno)).setText("5500330033");
        ((TextView) upload.findViewById(R.id.edt_ifsc)).setText("SBIN0000022");
        ((TextView) upload.findViewById(R.id.edt_quotamt)).setText("12500");
    }
}
