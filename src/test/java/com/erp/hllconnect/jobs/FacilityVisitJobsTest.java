/*
 * Tests facility visits that are saved on the device first and uploaded later. addVisit fills the
 * edit screen opened from the visit calendar, stepping through its refusals, and saves a visit
 * with a photo into the local database. Uploading from the pending-details list sends the survey
 * first. Only after that is the photo posted, carrying the SurveyID taken from the survey's
 * answer. When the photo fails, the visit row is still cleared, but the photo stays in its own
 * pending table until "Sync Pending Photos" sends it. setUp signs in and fixes the device
 * location, which is stored as the visit's latitude.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.FacilityVisitCalender_Activity;
import com.erp.hllconnect.activities.FacilityVisitEdit_Activity;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.CheckFacilityListPojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;

/** Job 54: facility visits, saved on the device with a photo, then uploaded with their photo. */
@RunWith(RobolectricTestRunner.class)
public class FacilityVisitJobsTest {
    /**
     * A fresh server per test; its journal lists the requests the app made, by method.
     */
    private ErpServer erp;
    /**
     * Gives the test direct access to the device tables where visits and photos wait before
     * upload.
     */
    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/transactions");
        signIn("2801", "Coord@28");
        locate(18.62, 73.81);
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Wraps the checked IOException so the call can be used inside waitUntil lambdas.
     */
    private List<Map<String, Object>> journal(String method) {
        try {
            return erp.journal(method);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void settle() {
        // Waits until no progress dialog is on screen; any other dialog counts as settled.
        waitUntil(() -> latestDialog() == null || !(latestDialog() instanceof android.app.ProgressDialog) || !latestDialog().isShowing());
    }

    /** The first row of a list, laid out as the screen shows it. */
    private static android.view.View firstRow(Activity a, int listId) {
        // Rendering the screen lays out the list first; without it, getChildAt can return null.
        screen(a);
        return ((RecyclerView) a.findViewById(listId)).getChildAt(0);
    }

    /** Adds a visit on the edit screen opened from the calendar (menu: Transactions, Visit Details); returns the calendar. */
    private Activity addVisit() throws Exception {
        Activity calendar = open("Transactions", R.id.tv_meetinvgvisit);
        awaitBackground();   // the menu's own calls end (late, they rewrite the session and show dialogs)
        assertTrue(calendar instanceof FacilityVisitCalender_Activity);
        // The calendar must show its existing visits before the add button is used.
        waitUntil(() -> count(calendar.findViewById(R.id.visitlist_recyclerview)) > 0);
        click(calendar, R.id.btn_addVisit);
        Activity edit = follow();
        click(edit, R.id.btn_save);
        // The edit screen refuses in this order: no facility, missing mandatory fields (the remark
        // is still empty), then no photo.
        assertEquals("Please select facility", latestToast());
        Dialog before = latestDialog();
        click(edit, R.id.tv_facilityname);
        // newDialog(before) returns the dialog this click opened, not an older one still tracked.
        Dialog facilities = newDialog(before);
        // Only facilities of the signed-in user's own district are offered.
        assertFalse(screen(facilities).contains("Other District PHC"));
        pick(facilities, "Hill Road PHC");
        // The facility type is filled in from the chosen facility, so the test waits for it.
        waitUntil(() -> ((TextView) edit.findViewById(R.id.tv_facilitytype)).getText().toString().equals("PHC"));
        type(edit, R.id.edt_drfname, "Vidya");
        type(edit, R.id.edt_drlname, "Gore");
        type(edit, R.id.edt_mobno, "9822233344");
        click(edit, R.id.btn_save);
        assertEquals("Please enter all mandatory details", latestToast());
        type(edit, R.id.edt_remark, "Stock of reagents verified");
        click(edit, R.id.btn_save);
        assertEquals("Please take a photo", latestToast());
        click(edit, R.id.imv_photo);
        answerCamera(edit);
        before = latestDialog();
        click(edit, R.id.btn_save);
        // The confirm dialog's positive button saves the visit and closes the edit screen.
        press(newDialog(before), DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        return calendar;
    }

    private Activity openOption(Activity calendar, String option) throws Exception {
        Dialog before = latestDialog();
        click(calendar, R.id.tool_rightbtn);
        pick(newDialog(before), option);
        Activity list = follow();
        // Four seconds of simulated time let the opened list load its rows.
        pass(Duration.ofSeconds(4));
        return list;
    }

    @Test
    public void visitIsStoredThenUploadedWithItsPhoto() throws Exception {
        Activity calendar = addVisit();
        List<CheckFacilityListPojo> pending = db.getFacilityVisitList();
        assertEquals(1, pending.size());   // on the device first, nothing sent yet
        // 211 is the id of the chosen facility, and the latitude comes from the location set in
        // setUp.
        assertEquals("211", pending.get(0).getCenterID());
        assertEquals("18.62", pending.get(0).getLatitude());
        assertTrue(journal("InsertFacilitySurvey").isEmpty());

        Activity list = openOption(calendar, "Sync Pending Details");
        assertTrue(screen(list).contains("Hill Road PHC"));
        firstRow(list, R.id.rc_facilitylist).findViewById(R.id.btn_uploadvisit).performClick();
        waitUntil(() -> !journal("Facility_Survey.ashx").isEmpty());
        settle();
        Map<?, ?> visit = (Map<?, ?>) journal("InsertFacilitySurvey").get(0).get("params");
        assertEquals("211 Vidya Gore 9822233344 2801", visit.get("CenterID") + " " + visit.get("DRFirstName") + " " + visit.get("DRLastName")
                + " " + visit.get("MobileNo") + " " + visit.get("USERID"));
        Map<String, Object> photo = journal("Facility_Survey.ashx").get(0);
        Map<?, ?> answer = (Map<?, ?>) ((List<?>) ((Map<?, ?>) journal("InsertFacilitySurvey").get(0).get("answer")).get("output")).get(0);
        // The photo request reuses the SurveyID returned by the survey insert, so the photo can
        // only be sent after that answer arrives.
        assertEquals(answer.get("SurveyID"), ((Map<?, ?>) photo.get("params")).get("SurveyID"));
        assertEquals(1, ((List<?>) photo.get("files")).size());
        // A full upload empties both the visit table and the photo table.
        assertTrue(db.getFacilityVisitList().isEmpty());
        assertTrue(db.getFacilityPhotoList().isEmpty());
        pass(Duration.ofSeconds(4));
        assertTrue(screen(latestDialog()).contains("All Visits are successfully uploaded"));

        Activity again = launch(FacilityVisitCalender_Activity.class);
        // Two visits: the one already known to the server and the one just uploaded.
        waitUntil(() -> count(again.findViewById(R.id.visitlist_recyclerview)) == 2);
        assertTrue(screen(again).contains("River Side UPHC") && screen(again).contains("Hill Road PHC"));
        screen(again);
        ((RecyclerView) again.findViewById(R.id.visitlist_recyclerview)).getChildAt(1).findViewById(R.id.tv_details).performClick();
        Intent view = nextStarted();
        assertEquals("Stock of reagents verified", view.getStringExtra("Remark"));
        // The stored path ends with the uploaded file's name once the server's "files/" prefix is
        // removed.
        assertTrue(view.getStringExtra("PhotoPath").endsWith(((List<?>) photo.get("files")).get(0).toString().replace("files/", "")));
        String details = screen(launch(com.erp.hllconnect.activities.FacilityVisitView_Activity.class, view));
        // The view screen joins first and last name with two spaces.
        assertTrue(details, details.contains("Vidya  Gore") && details.contains("Valley District") && details.contains("9822233344"));
    }

    @Test
    public void photoThatFailedToUploadWaitsInPendingPhotos() throws Exception {
        Activity calendar = addVisit();
        // The photo row is found by the id of the one pending visit.
        File photo = new File(db.getFacilityVisitPhotoTableData(db.getFacilityVisitList().get(0).getID()).fileUploadPath);
        byte[] bytes = java.nio.file.Files.readAllBytes(photo.toPath());
        assertTrue(photo.delete());   // the photo upload fails
        Activity list = openOption(calendar, "Sync Pending Details");
        firstRow(list, R.id.rc_facilitylist).findViewById(R.id.btn_uploadvisit).performClick();
        // The survey is still inserted even though its photo can't be read.
        waitUntil(() -> !journal("InsertFacilitySurvey").isEmpty());
        settle();
        pass(Duration.ofSeconds(1));
        assertTrue(journal("Facility_Survey.ashx").isEmpty());
        // The visit leaves the pending table, but its photo stays pending.
        assertTrue(db.getFacilityVisitList().isEmpty());
        assertEquals(1, db.getFacilityPhotoList().size());

        // Restoring the file's bytes lets the pending-photo upload read it again.
        java.nio.file.Files.write(photo.toPath(), bytes);
        Activity photos = openOption(calendar, "Sync Pending Photos");
        assertTrue(screen(photos).contains("Hill Road PHC"));
        firstRow(photos, R.id.rc_facilityphotolist).findViewById(R.id.btn_uploadvisit).performClick();
        waitUntil(() -> !journal("Facility_Survey.ashx").isEmpty());
        settle();
        assertEquals(1, ((List<?>) journal("Facility_Survey.ashx").get(0).get("files")).size());
        assertTrue(db.getFacilityPhotoList().isEmpty());
    }
}
