/*
 * Exercises the Transactions hub and the screens its tiles open, against an ErpServer built from
 * the transactions data. The first test signs in as seven roles and compares the visible tile
 * labels of each; the others each sign in, open one tile, wait for the menu's background calls to
 * end, step through the form's validation messages in the order the screen checks them, and
 * finally read the parameters the server journal recorded for the submit. Helpers wrap the journal
 * lookup, wait out progress dialogs and collect the hub's visible tile labels.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.AdvancedPayment_Activity;
import com.erp.hllconnect.activities.AssetFacilityWise_Activity;
import com.erp.hllconnect.activities.HllSeva_Activity;
import com.erp.hllconnect.activities.MOCSCertificateUpload_Activity;
import com.erp.hllconnect.activities.Report_Activity;
import com.erp.hllconnect.activities.TATFailReason_Activity;
import com.erp.hllconnect.activities.UTRReport_Activity;
import com.vincent.filepicker.filter.entity.NormalFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 53, 58, 59, 61, 62, 63 and 64: the Transactions hub and its report and form screens. */
@RunWith(RobolectricTestRunner.class)
public class TransactionsJobsTest {
    /**
     * Reassigned before each test, so journal lookups hold only that test's calls.
     */
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/transactions");
    }

    /**
     * Turns the checked IOException into an UncheckedIOException so the lookup can run inside
     * waitUntil lambdas, as with the image upload wait in the asset test.
     */
    private List<Map<String, Object>> journal(String method) {
        try {
            return erp.journal(method);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void settle() {
        // Settled means no dialog, a dialog that is not a ProgressDialog, or a hidden one; an
        // AlertDialog on screen therefore counts as settled and does not block the wait.
        waitUntil(() -> latestDialog() == null || !(latestDialog() instanceof android.app.ProgressDialog) || !latestDialog().isShowing());
    }

    /**
     * Takes the tile column as the parent of ll_lms, so every tile must be a sibling there. For
     * each visible tile that is a ViewGroup it collects the text of its direct TextView children
     * in layout order; hidden tiles, bare TextView tiles and nested texts are skipped, and the
     * expected lists rely on that order.
     */
    private static List<String> visibleTiles(Activity hub) {
        List<String> tiles = new ArrayList<>();
        ViewGroup column = (ViewGroup) hub.findViewById(R.id.ll_lms).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            View tile = column.getChildAt(i);
            if (tile.getVisibility() == View.VISIBLE && tile instanceof ViewGroup)
                for (int k = 0; k < ((ViewGroup) tile).getChildCount(); k++)
                    if (((ViewGroup) tile).getChildAt(k) instanceof TextView) tiles.add(((TextView) ((ViewGroup) tile).getChildAt(k)).getText().toString());
        }
        return tiles;
    }

    @Test
    public void hubShowsTheTilesOfEachRole() throws Exception {
        // Each row holds a user id, its password and the expected tiles as List.toString prints
        // them; the last role expects "[]", no visible tile.
        String[][] roles = {
            {"2801", "Coord@28", "[Visit Details, Leave Management, Survey, TAT Fail Reason]"},
            {"2301", "Lbm@23", "[Multi Lab Processing, Leave Management, Survey, TAT Fail Reason, Service Certificate, Phlebo Pre-Attendance List, UTR Report, Advance Payment]"},
            {"1101", "Tech@11", "[Multi Lab Processing, Leave Management, QC Data Entry, TAT Fail Reason]"},
            {"501", "State@5", "[Leave Management, Patient Reports]"},
            {"401", "Phlebo@4", "[Leave Management, Survey, Asset Form, Pre-Attendance]"},
            {"1001", "Dc@10", "[Leave Management, TAT Fail Reason, Service Certificate]"},
            {"5101", "Camp@51", "[]"},
        };
        for (String[] role : roles) {
            signIn(role[0], role[1]);
            Activity hub = open("Transactions");   // the menu's tile
            awaitBackground();   // the menu's own calls end (late, they rewrite the session and show dialogs)
            assertTrue(hub instanceof HllSeva_Activity);
            assertEquals("DESG of " + role[0], role[2], visibleTiles(hub).toString());
        }
        signIn("401", "Phlebo@4");   // a tile opens its screen
        Activity hub = launch(HllSeva_Activity.class);
        click(hub, R.id.tv_assetform);
        // nextStarted only reads the intent the tap fired, so the asset screen is not actually
        // opened here.
        assertEquals(AssetFacilityWise_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tatFailReasonIsSavedForTheLabAndDay() throws Exception {
        signIn("2301", "Lbm@23");
        // Given a tile id, open taps that tile in the hub and returns the screen it starts.
        Activity tat = open("Transactions", R.id.tv_tatreason);
        awaitBackground();   // the menu's own calls end (late, they rewrite the session and show dialogs)
        assertTrue(tat instanceof TATFailReason_Activity);
        // Submitting is only checked once the lab's figure is on screen.
        waitUntil(() -> screen(tat).contains("TAT % = 95.5"));
        click(tat, R.id.btn_submit);
        assertEquals("Please Select Remark", latestToast());
        // The dialog showing now is kept so newDialog(before) returns the one this click opens and
        // not an older one; the same pattern recurs wherever before is taken.
        Dialog before = latestDialog();
        click(tat, R.id.tv_selectreason);
        pick(newDialog(before), "Reagent shortage");
        click(tat, R.id.btn_submit);
        assertEquals("Please Enter Reason", latestToast());
        type(tat, R.id.edt_remark, "Kit lot delayed by supplier");
        before = latestDialog();
        click(tat, R.id.btn_submit);
        assertTrue(screen(newDialog(before)).contains("TAT Fail Reason Successfully Submitted"));
        // ReasonId 2 is the id of Reagent shortage, and TAT is sent as the same 95.5 the screen
        // showed.
        Map<?, ?> sent = (Map<?, ?>) journal("INS_TatFailReasonByDesg").get(0).get("params");
        assertEquals("LAB21", sent.get("Labcode"));
        assertEquals("2", sent.get("ReasonId"));
        assertEquals("95.5", sent.get("TAT"));

        // Opened again the same day: the saved reason is shown instead of the form.
        Activity again = launch(TATFailReason_Activity.class);
        waitUntil(() -> screen(again).contains("Kit lot delayed by supplier"));
        assertTrue(screen(again).contains("Reagent shortage"));
        assertEquals(View.GONE, again.findViewById(R.id.btn_submit).getVisibility());
        // A lab above 98 % needs no reason.
        before = latestDialog();
        click(again, R.id.tv_labforlbm);
        pick(newDialog(before), "Valley Sub Lab");
        waitUntil(() -> screen(again).contains("TAT % = 99.2"));
        // At 99.2 the reason row is hidden, so no reason can be entered for this lab.
        assertEquals(View.GONE, again.findViewById(R.id.ll_reason).getVisibility());
    }

    @Test
    public void serviceCertificateIsUploadedForAFacilityAndMonth() throws Exception {
        signIn("1001", "Dc@10");
        Activity up = open("Transactions", R.id.tv_servicecertificate);
        awaitBackground();
        assertTrue(up instanceof MOCSCertificateUpload_Activity);
        // The upload checks, in order, facility, month, certificate type and certificate file, one
        // toast per missing field.
        click(up, R.id.btn_upload);
        assertEquals("Please select facility", latestToast());
        Dialog before = latestDialog();
        click(up, R.id.tv_facility);
        Dialog facilities = newDialog(before);
        assertTrue(screen(facilities).contains("River Side UPHC"));
        assertFalse(screen(facilities).contains("Lake View PHC"));   // LAB22's
        pick(facilities, "River Side UPHC");
        click(up, R.id.btn_upload);
        assertEquals("Please select month", latestToast());
        click(up, R.id.tv_month);
        pick(latestDialog(), "January");
        click(up, R.id.btn_upload);
        assertEquals("Please select certificate type", latestToast());
        click(up, R.id.rb_cs);
        click(up, R.id.btn_upload);
        assertEquals("Please select certificate", latestToast());

        click(up, R.id.tv_file);
        // The file picker is answered by hand: a small file starting with a PDF header is written
        // to the app's files directory and returned as a one-item NormalFile list under the
        // ResultPickFILE extra.
        ShadowActivity.IntentForResult picker = shadowOf(up).getNextStartedActivityForResult();
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cs-certificate.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 certificate".getBytes("UTF-8"));
        NormalFile file = new NormalFile();
        file.setPath(pdf.getPath());
        ArrayList<NormalFile> files = new ArrayList<>();
        files.add(file);
        shadowOf(up).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", files));
        before = latestDialog();
        click(up, R.id.btn_upload);
        // The positive button confirms the upload, after which the screen finishes.
        press(newDialog(before), DialogInterface.BUTTON_POSITIVE);
        assertTrue(up.isFinishing());
        Map<String, Object> sent = journal("MOCSCertificateUpload.ashx").get(0);
        Map<?, ?> params = (Map<?, ?>) sent.get("params");
        assertEquals("FAC212", params.get("FacilityCode"));
        assertEquals("LAB21", params.get("LabCode"));
        // January is sent as MonthId 1, and the cs radio button as Type 17.
        assertEquals("1", params.get("MonthId"));
        assertEquals("17", params.get("Type"));
        // The recorded file list ends with the picked name behind an underscore prefix, so the
        // uploaded name is not the bare file name.
        assertTrue(String.valueOf(sent.get("files")).endsWith("_cs-certificate.pdf]"));
    }

    @Test
    public void patientReportsAreFoundByFacilityAndDates() throws Exception {
        signIn("501", "State@5");
        Activity rep = open("Transactions", R.id.tv_patientreports);
        awaitBackground();
        assertTrue(rep instanceof Report_Activity);
        click(rep, R.id.btn_submit);
        // The lab is checked before the facility, and the facility list cannot be opened until a
        // lab is chosen.
        assertEquals("Please Select Lab", latestToast());
        click(rep, R.id.tv_selectfacility);
        assertEquals("Please select lab", latestToast());
        Dialog before = latestDialog();
        click(rep, R.id.tv_selectlab);
        pick(newDialog(before), "Valley District Lab");
        click(rep, R.id.btn_submit);
        assertEquals("Please Select Facility", latestToast());
        before = latestDialog();
        click(rep, R.id.tv_selectfacility);
        Dialog facilities = newDialog(before);
        assertFalse(screen(facilities).contains("Lake View PHC"));   // a facility of the other lab
        pick(facilities, "Hill Road PHC");
        type(rep, R.id.edt_mobileno, "98666");
        click(rep, R.id.btn_submit);
        // A 5-digit number is refused with an error on the field itself; clearing it lets the
        // search go on, so the mobile number is optional.
        assertEquals("Enter valid mobile number", ((TextView) rep.findViewById(R.id.edt_mobileno)).getError().toString());
        type(rep, R.id.edt_mobileno, "");
        click(rep, R.id.btn_submit);
        Activity list = follow();
        String shown = screen(list);
        assertTrue(shown.contains("Lata Kamble") && shown.contains("Mohan Gaikwad"));
        assertFalse(shown.contains("Old Visit") || shown.contains("Other Facility"));   // out of the 7 days / other facility
        ((RecyclerView) list.findViewById(R.id.rv_patientrecordlist)).getChildAt(0).findViewById(R.id.tv_viewdoc).performClick();
        // The first row's document button starts an activity whose PDFLINK extra holds this link.
        assertEquals("https://reports.example/pdffiles/LAB21/FAC211/V2100001.pdf", nextStarted().getStringExtra("PDFLINK"));

        // Lab, facility and dates stay as set, so the barcode narrows the same search to one
        // patient.
        type(rep, R.id.edt_barcode, "TB2100002");
        click(rep, R.id.btn_submit);
        Activity one = follow();
        assertFalse(screen(one).contains("Lata Kamble"));
        assertTrue(screen(one).contains("Mohan Gaikwad"));
    }

    @Test
    public void assetFormSendsTheAnswersAndPhotos() throws Exception {
        signIn("401", "Phlebo@4");
        Activity form = open("Transactions", R.id.tv_assetform);
        awaitBackground();
        assertTrue(form instanceof AssetFacilityWise_Activity);
        Button submit = null;
        // Submit is found by its label among the touchable views; if none matched, submit stays
        // null and the next line throws.
        for (View v : form.getWindow().getDecorView().getTouchables()) if (v instanceof Button && "Submit".contentEquals(((Button) v).getText())) submit = (Button) v;
        submit.performClick();
        assertEquals("Please select computer availability", latestToast());
        click(form, R.id.rb_compyes);
        submit.performClick();
        assertEquals("Please select computer image", latestToast());
        click(form, R.id.imv_comp);
        answerCamera(form);
        // The computer photo is uploaded as soon as it is taken, so the test waits for that call
        // before going on.
        waitUntil(() -> !journal("Assetimageupload.ashx").isEmpty());
        settle();
        // Centrifuge yes makes its photo required, which the next toast shows; centrifuge is then
        // switched to no.
        for (int id : new int[]{R.id.rb_printno, R.id.rb_internetyes, R.id.rb_centyes}) click(form, id);
        submit.performClick();
        assertEquals("Please select centrifuge image", latestToast());
        for (int id : new int[]{R.id.rb_centno, R.id.rb_refno, R.id.rb_bmwyes, R.id.rb_bcyes, R.id.rb_coolboxyes, R.id.rb_icepackno, R.id.rb_apparonyes})
            click(form, id);
        submit.performClick();
        assertEquals("Please enter remark", latestToast());
        type(form, R.id.edt_remark, "Printer awaited");
        Dialog before = latestDialog();
        submit.performClick();
        press(newDialog(before), DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());

        Map<?, ?> photo = (Map<?, ?>) journal("Assetimageupload.ashx").get(0).get("params");
        Map<?, ?> sent = (Map<?, ?>) journal("InsertAssetDetails").get(0).get("params");
        assertEquals(photo.get("FileName"), sent.get("CompImagePath"));
        assertEquals("FAC211", sent.get("FacilityCode"));
        // Traced from the clicks: computer yes 1, printer no 0, internet yes 1, centrifuge no 0,
        // refrigerator no 0, BMW yes 1, BCS yes 1, cool box yes 1, ice pack no 0, Apparon yes 1.
        assertEquals("1 0 1 0 0 1 1 1 0 1", sent.get("ComputerAvailable") + " " + sent.get("PrinterAvailable") + " " + sent.get("InternetAvailable")
                + " " + sent.get("CentrifugeAvailable") + " " + sent.get("ReferigeratorAvailable") + " " + sent.get("BMWAvailable")
                + " " + sent.get("BCSAvailable") + " " + sent.get("CoolBoxAvailable") + " " + sent.get("IcePackAvailable") + " " + sent.get("ApparonAvailable"));
        // With no printer, its image path is sent as NA rather than an upload name.
        assertEquals("NA", sent.get("PrinterImagePath"));
    }

    @Test
    public void utrAndAdvancePaymentsOfTheLabAndMonth() throws Exception {
        signIn("2301", "Lbm@23");
        Activity utr = open("Transactions", R.id.tv_utr);
        awaitBackground();
        assertTrue(utr instanceof UTRReport_Activity);
        // The list fills in after a call, so rows are awaited before the amounts are read.
        waitUntil(() -> count(utr.findViewById(R.id.rv_userList)) > 0);
        assertTrue(screen(utr).contains("125400.00"));
        assertFalse(screen(utr).contains("40200.00"));   // the other lab's
        ((RecyclerView) utr.findViewById(R.id.rv_userList)).getChildAt(0).findViewById(R.id.main_layout).performClick();
        Activity details = follow();
        assertTrue(screen(details).contains("UTR210045781") && screen(details).contains("HDFC0002101"));
        Dialog before = latestDialog();
        click(utr, R.id.txt_filterLab);
        // Filtering to the other lab brings its 40200.00 row into the list.
        pick(newDialog(before), "Valley Sub Lab");
        waitUntil(() -> screen(utr).contains("40200.00"));
        before = latestDialog();
        click(utr, R.id.txt_filterMonth);
        Dialog months = newDialog(before);
        // The current month's English name is built with a fixed locale, so the check does not
        // depend on the default locale.
        String month = LocalDate.now().getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH);
        assertTrue(screen(months).contains(month));

        // Opened from the hub again in the same sign-in, as the advance payment screen of the same
        // lab.
        Activity adv = open("Transactions", R.id.tv_adv_payment);
        awaitBackground();
        assertTrue(adv instanceof AdvancedPayment_Activity);
        waitUntil(() -> count(adv.findViewById(R.id.rv_userList)) > 0);
        assertTrue(screen(adv).contains("30000.00"));
        assertFalse(screen(adv).contains("15000.00"));   // paid in another month
        ((RecyclerView) adv.findViewById(R.id.rv_userList)).getChildAt(0).findViewById(R.id.main_layout).performClick();
        assertTrue(screen(follow()).contains("Advance for reagent purchase"));
    }
}
