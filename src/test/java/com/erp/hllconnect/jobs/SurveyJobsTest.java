/*
 * Drives the survey screens against an ErpServer loaded with the transactions data, signed in as
 * user 401, and checks both what each upload sends, through the server's journal, and what stays
 * in the device's DataBaseHelper tables. setUp runs before every test, so each one starts from
 * that server and session. The helpers open a hub tile and let its loads run, press a list row's
 * upload button, and wait out the progress dialog an upload shows. The journal wrapper lets server
 * lookups sit inside waitUntil conditions.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;

import com.erp.hllconnect.AppDriver;
import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.LabSurveyUpdate_Activity;
import com.erp.hllconnect.activities.LabSurvey_Activity;
import com.erp.hllconnect.activities.PHCSurveyTabHostActivity;
import com.erp.hllconnect.activities.Survey_Activity;
import com.erp.hllconnect.database.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;

/**
 * Job 57: surveys saved on the device where the device is (its position from the fused location provider of
 * the Play Services stand-in) and uploaded from the pending and re-upload screens; the lab survey's pickers
 * fill the PHC survey's health centres.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {
    private ErpServer erp;
    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/transactions");
        signIn("401", "Phlebo@4");
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Rethrows the journal's IOException unchecked so the call can be used inside waitUntil
     * lambdas, which cannot throw checked exceptions.
     */
    private List<Map<String, Object>> journal(String method) {
        try {
            return erp.journal(method);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Returns once no dialog is on top, the top dialog is not a ProgressDialog, or it is hidden;
     * only then has an upload's progress dialog closed and the device tables been updated.
     */
    private static void settle() {
        waitUntil(() -> latestDialog() == null || !(latestDialog() instanceof android.app.ProgressDialog) || !latestDialog().isShowing());
    }

    /**
     * Clicks a tile, takes the activity it started and passes three seconds, so that screen's
     * loads and list fills have run before the test reads it.
     */
    private static Activity open(Activity from, int tile) throws Exception {
        click(from, tile);
        Activity a = follow();
        pass(Duration.ofSeconds(3));
        return a;
    }

    /**
     * The row is built through the adapter's getView instead of being read from laid-out children,
     * then its upload button is clicked.
     */
    private static void upload(Activity a, int row) {
        ListView lv = a.findViewById(R.id.listView1);
        lv.getAdapter().getView(row, null, lv).findViewById(R.id.btn_upload).performClick();
        idle();
    }

    @Test
    public void labSurveySavedAtItsPlaceIsUploadedThenUploadedAgain() throws Exception {
        // Sets the device position; these coordinates come back in the Latitude and Longitude the
        // upload sends.
        locate(18.62, 73.81);
        Activity survey = AppDriver.open("Transactions", R.id.tv_survey);   // the menu's tile, then the hub's entry
        awaitBackground();   // the menu's own calls end (late, they rewrite the session and show dialogs)
        assertTrue(survey instanceof Survey_Activity);
        Activity lab = open(survey, R.id.ll_labsurvey);
        click(lab, R.id.rad_level3);
        Spinner gps = lab.findViewById(R.id.gp_name_spinner_id);
        // The pickers fill from the server asynchronously; three entries means the list has
        // arrived and position 1 can be selected.
        waitUntil(() -> count(gps) == 3);
        gps.setSelection(1);
        idle();
        type(lab, R.id.edt_labname, "Hill Road Lab");
        type(lab, R.id.edt_address, "Hill Road");
        type(lab, R.id.edt_pincode, "411001");
        type(lab, R.id.edt_noemp, "4");
        type(lab, R.id.edt_ass_fname, "Omkar");
        type(lab, R.id.edt_ass_lname, "Joshi");
        type(lab, R.id.edt_ass_mob, "9000000021");
        type(lab, R.id.edt_ass_email, "omkar@example.com");
        click(lab, R.id.lab_cam1);
        answerCamera(lab);
        click(lab, R.id.lab_cam2);
        answerCamera(lab);
        click(lab, R.id.btn_save);
        assertTrue(screen(latestDialog()).contains("Data saved successfully"));
        // Confirming the saved dialog finishes the lab screen, so the hub is on top again for the
        // next tile.
        press(latestDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(lab.isFinishing());

        Activity data = open(survey, R.id.ll_pendingdata);
        assertTrue(screen(data).contains("LabSurvey"));
        upload(data, 0);
        waitUntil(() -> !journal("INSERTPHC_LAB_INFO").isEmpty());
        Map<?, ?> sent = (Map<?, ?>) journal("INSERTPHC_LAB_INFO").get(0).get("params");
        // Joined into one string so a failure shows every field at once: GPLGDCODE 521, CreatedBy
        // 401 for the signed-in user, the current month and year, then the located latitude and
        // longitude.
        assertEquals("521 401 " + LocalDate.now().getMonthValue() + " " + LocalDate.now().getYear() + " 18.62 73.81",
                sent.get("GPLGDCODE") + " " + sent.get("CreatedBy") + " " + sent.get("Month") + " " + sent.get("Year")
                        + " " + sent.get("Latitude") + " " + sent.get("Longitude"));
        String json = String.valueOf(sent.get("jsonstring"));
        // The JSON body carries the picked health centre's code 600101, while the top-level
        // GPLGDCODE holds 521.
        assertTrue(json.contains("\"GPLGDCODE\":\"600101\"") && json.contains("\"LabName\":\"Hill Road Lab\""));
        settle();
        assertTrue(db.getDataRecord().isEmpty());

        // A survey sent from the pending screen is offered again here; uploading it makes a second
        // INSERTPHC_LAB_INFO call.
        Activity again = open(survey, R.id.ll_reuploaddata);
        assertTrue(screen(again).contains("LabSurvey"));
        upload(again, 0);
        waitUntil(() -> journal("INSERTPHC_LAB_INFO").size() == 2);
        settle();
        assertTrue(db.getdtRecord().isEmpty());

        Activity images = open(survey, R.id.ll_pendingimg);
        // Each camera capture is kept as its own pending image; uploading row 0 sends only the
        // LABOUT one, as a single file.
        assertTrue(screen(images).contains("LABOUT") && screen(images).contains("LABIN"));
        upload(images, 0);
        waitUntil(() -> !journal("GPSURVEYHANDLER.ashx").isEmpty());
        Map<String, Object> image = journal("GPSURVEYHANDLER.ashx").get(0);
        assertEquals("LABOUT 600101", ((Map<?, ?>) image.get("params")).get("Type") + " " + ((Map<?, ?>) image.get("params")).get("GPLGDCODE"));
        assertEquals(1, ((List<?>) image.get("files")).size());
        settle();
        assertEquals(1, db.getImageRecord().size());   // LABIN waits
        assertEquals(1, db.getimgRecord().size());   // offered on the re-upload screen
    }

    @Test
    public void labDetailsUpdateListsTheLabsAndAsksForALocation() throws Exception {
        // An orphan of the first commit (jobs.md "Orphans"): opened directly.
        Activity update = launch(LabSurveyUpdate_Activity.class);
        // Opened straight from launch with no position set, so pressing update below cannot get a
        // location.
        Spinner labs = update.findViewById(R.id.lab_name_spinner_id);
        waitUntil(() -> count(labs) == 3);
        labs.setSelection(1);
        idle();
        String shown = screen(update);
        assertTrue(shown.contains("Hill Road, Upper Valley, Valley District") && shown.contains("omkar@example.com"));
        click(update, R.id.btn_updateandsave);
        // Without a location nothing is saved to the device, as the empty data table shows.
        assertTrue(screen(latestDialog()).contains("Failed to get Location"));
        assertTrue(db.getDataRecord().isEmpty());
    }

    @Test
    public void labSurveyPickersFillThePhcChecklistWhichChecksItsEntries() throws Exception {
        locate(18.62, 73.81);
        Activity survey = AppDriver.open("Transactions", R.id.tv_survey);
        Activity lab = open(survey, R.id.ll_labsurvey);   // the user's taluka: its health centres (GetGPTalukaWise), kept on the device
        assertEquals(LabSurvey_Activity.class, lab.getClass());
        click(lab, R.id.rad_level3);
        Spinner gps = lab.findViewById(R.id.gp_name_spinner_id);
        waitUntil(() -> count(gps) == 3);
        // The third picker entry belongs to the same health-centre list that the PHC survey's
        // picker shows later.
        assertEquals("Mill Corner", gps.getItemAtPosition(2));
        lab.finish();
        idle();
        Activity phc = open(survey, R.id.ll_phcsurvey);
        assertEquals(PHCSurveyTabHostActivity.class, phc.getClass());
        // Next is refused until a health centre is picked.
        click(phc, R.id.phc_next_btn);
        assertEquals("Please select health center", latestToast());
        ((Spinner) phc.findViewById(R.id.phc_name_spinner_id)).setSelection(2);
        idle();
        type(phc, R.id.edt_phc_head_fname, "Ravi");
        type(phc, R.id.edt_phc_head_lname, "Gokhale");
        click(phc, R.id.phc_next_btn);
        // Tab 1 is the second tab, which Next opens once the first tab's fields are valid.
        assertEquals(1, PHCSurveyTabHostActivity.mTabHost.getCurrentTab());
        // Save checks computer availability first, then the outside image, then the inside image,
        // each refusal shown as a toast.
        click(phc, R.id.btn_save);
        assertEquals("Please select computer availability", latestToast());
        click(phc, R.id.rb_compyes);
        click(phc, R.id.rb_printno);
        click(phc, R.id.rb_internetyes);
        click(phc, R.id.btn_save);
        assertEquals("Please capture outside image", latestToast());
        click(phc, R.id.phc_cam_outside);
        answerCamera(phc);
        click(phc, R.id.btn_save);
        assertEquals("Please capture inside image", latestToast());
        click(phc, R.id.phc_cam_inside);
        answerCamera(phc);
        click(phc, R.id.btn_save);
        assertTrue(screen(latestDialog()).contains("Data saved successfully"));

        Activity data = open(survey, R.id.ll_pendingdata);
        assertTrue(screen(data).contains("PHCSurvey"));
        upload(data, 0);
        waitUntil(() -> !journal("INSERTPHCINFO").isEmpty());
        Map<?, ?> sent = (Map<?, ?>) journal("INSERTPHCINFO").get(0).get("params");
        // 600102 is the code of the health centre picked at position 2, sent as the top-level
        // GPLGDCODE of the PHC survey.
        assertEquals("600102 401 18.62 73.81", sent.get("GPLGDCODE") + " " + sent.get("CreatedBy") + " " + sent.get("Latitude") + " " + sent.get("Longitude"));
        assertTrue(String.valueOf(sent.get("jsonstring")).contains("Gokhale"));
        settle();
        assertTrue(db.getDataRecord().isEmpty());
    }
}
