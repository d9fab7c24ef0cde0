/*
 * Drives the app's availability screens end to end under Robolectric against an ErpServer built
 * from the availability data folder. Each test checks both what the screens show and what the
 * server's journal recorded. The tests sign in, set the device location with locate, launch or
 * open screens, tap views and read dialogs and toasts, all through AppDriver's static helpers.
 * Stored availability and location rows reach the server only after runSyncService, so the tests
 * wait with waitUntil for the local row to clear before they read the journal. setUp gives each
 * test its own server, application and DataBaseHelper, and tearDown stops the sync service.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.AdvAttendanceForPhlebo_Activity;
import com.erp.hllconnect.activities.AdvAttendanceListForLBM_Activity;
import com.erp.hllconnect.activities.Availability_Activity;
import com.erp.hllconnect.activities.MenuActivity;
import com.erp.hllconnect.activities.PHCLocationRegistration_Activity;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 10-13: marking today's availability, registering the work location, the
 * phlebotomist's availability for tomorrow and the lab manager's list of it. Users (src/test/data/availability):
 * PHL001 works at 18.5204, 73.8567; PHL002 has no work location yet; LBM001 manages their lab LAB01.
 */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityJobsTest {
    private ErpServer erp;
    private Application app;
    private DataBaseHelper db;
    /**
     * Formatted as yyyy-MM-dd in Locale.US when the instance is built, which JUnit does once per
     * test. The same string is compared with the local availability row and with the upload's
     * ATTENDANCEDATE.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, and the assertions that a journal holds exactly one entry
        // rely on that.
        erp = erp("src/test/data/availability");
        app = RuntimeEnvironment.getApplication();
        // Opened on the application context, so it reads the same local tables the screens write,
        // including the availability rows and the pending work location registration.
        db = new DataBaseHelper(app);
    }

    @After
    public void tearDown() {
        stopSyncService();
    }

    /** Job 10: the menu tile (refused with mock locations on), marking at work, the upload (message 100). */
    @Test
    public void markAvailabilityFromTheMenu() throws Exception {
        signIn("PHL001", "Phlebo@123");
        locate(18.5230, 73.8567);   // about 290 m from the work location
        MenuActivity menu = launch(MenuActivity.class);
        awaitBackground();   // the menu's own calls are answered (their dialogs show before the tile's)
        // Drains every start the menu has made, so the nextStarted and follow calls below see only
        // what the tile starts.
        while (nextStarted() != null) { }

        // With mock locations allowed in the secure settings, the tile answers with a dialog and
        // starts no screen, which the null check after it confirms.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        tapTile(menu, "Availability");
        assertTrue(screen(latestDialog()).contains("You are marking availability by fake method"));
        assertNull(nextStarted());
        latestDialog().dismiss();

        // Turning the setting back to "0" lets the second tap through to the availability screen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        tapTile(menu, "Availability");
        Activity screen = follow();
        assertTrue(screen instanceof Availability_Activity);
        // The location set above is well inside the 1000 m limit tested below, so the mark is
        // stored locally at once.
        click(screen, R.id.btn_submit);
        assertTrue(screen(latestDialog()).contains("Availability marked for today"));
        assertTrue(db.isUserAvailabilityExist("PHL001", today));

        runSyncService();
        // The sync service clears the local row's id once the upload is answered, so the journal
        // is read only after that.
        waitUntil(() -> db.getUserAvailability().getId() == null);
        List<Map<String, Object>> sent = erp.journal("InsertUserAttendanceByDateAutomatic");
        assertEquals(1, sent.size());
        Map<?, ?> p = (Map<?, ?>) sent.get(0).get("params");
        assertEquals("PHL001", p.get("EmpCode"));
        // The latitude 18.5230 arrives as "18.523", without its trailing zero.
        assertEquals("18.523", p.get("LATITUDE"));
        assertEquals(today, p.get("ATTENDANCEDATE"));
        // Matches the mock location setting being "0" when the tile was tapped.
        assertEquals("0", p.get("IsPoofing"));
        assertEquals("100", String.valueOf(((Map<?, ?>) sent.get(0).get("answer")).get("message")));
    }

    /** Job 10's refusals: too far from work, a second mark the same day, no registered work location. */
    @Test
    public void markingIsRefusedAwayFromWorkOnceMarkedOrWithoutWorkLocation() throws Exception {
        signIn("PHL001", "Phlebo@123");
        locate(18.5340, 73.8567);   // about 1.5 km away
        Activity screen = launch(Availability_Activity.class);
        click(screen, R.id.btn_submit);
        assertTrue(screen(latestDialog()).contains("Availability can be marked only within 1000 m"));
        assertFalse(db.isUserAvailabilityExist("PHL001", today));

        // 18.5210 is 0.0006 degrees of latitude, about 67 m from the work location, so the same
        // screen's next tap is accepted.
        locate(18.5210, 73.8567);
        click(screen, R.id.btn_submit);
        assertTrue(db.isUserAvailabilityExist("PHL001", today));
        // A second tap on the same day is refused because today's row now exists.
        click(screen, R.id.btn_submit);
        assertTrue(screen(latestDialog()).contains("Availability for today is already marked"));

        // PHL002 has no work location in the data, and the refusal below leaves no row for that
        // user.
        signIn("PHL002", "Phlebo@123");
        screen = launch(Availability_Activity.class);
        click(screen, R.id.btn_submit);
        assertTrue(screen(latestDialog()).contains("Your work location is not registered"));
        assertFalse(db.isUserAvailabilityExist("PHL002", today));
    }

    /** Job 11: the menu forces the registration; photo and place are stored, uploaded, and the profile refreshed. */
    @Test
    public void registerWorkLocation() throws Exception {
        signIn("PHL002", "Phlebo@123");
        locate(18.6001, 73.7002);
        launch(MenuActivity.class);
        // For a user without a work location, launching the menu at once starts the registration
        // screen, with TYPE "FAC" and CALLTYPE "MENU".
        Intent forced = nextStarted();
        assertEquals(PHCLocationRegistration_Activity.class.getName(), forced.getComponent().getClassName());
        assertEquals("FAC", forced.getStringExtra("TYPE"));
        assertEquals("MENU", forced.getStringExtra("CALLTYPE"));
        // Launched with the menu's own intent, so the screen receives those extras.
        Activity screen = launch(PHCLocationRegistration_Activity.class, forced);
        // The screen shows the facility's name and the current location to four decimals.
        assertTrue(screen(screen).contains("Primary Health Centre Two Facility\nLatitude: 18.6001 Longitude: 73.7002"));

        screen.onBackPressed();
        // Started from the menu, the screen ignores Back, so registration cannot be skipped.
        assertFalse(screen.isFinishing());
        click(screen, R.id.btn_save);
        // Saving is refused until a photo is taken.
        assertEquals("Please take a photo of your facility", latestToast());

        click(screen, R.id.iv_camera);
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names the output file. The test writes a small 40×30 JPEG there
        // itself, then returns RESULT_OK as a camera would.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        click(screen, R.id.btn_save);
        assertTrue(screen(latestDialog()).contains("Work location saved"));

        runSyncService();
        UserSessionManager session = new UserSessionManager(app);
        // updateSession removes the login info before it writes the new one
        waitUntil(() -> String.valueOf(session.getUserDetails().get(UserSessionManager.KEY_LOGIN_INFO)).contains("\"Latitude\":\"18.6001\""));
        List<Map<String, Object>> sent = erp.journal("WorkLocationRegistration.ashx");
        assertEquals(1, sent.size());
        Map<?, ?> p = (Map<?, ?>) sent.get(0).get("params");
        // CenterID "102" comes from PHL002's data. The coordinates are the ones set by locate.
        assertEquals(Arrays.asList("PHL002", "102", "18.6001", "73.7002", "FAC"),
                Arrays.asList(p.get("UserID"), p.get("CenterID"), p.get("Latitude"), p.get("Longitude"), p.get("Type")));
        // The upload carries one file, the photo.
        assertEquals(1, ((List<?>) sent.get(0).get("files")).size());
        // The local registration row's ID is cleared once the upload is done.
        assertNull(db.getWorkLocationRegistration().ID);

        while (nextStarted() != null) { }
        launch(MenuActivity.class);
        Intent next = nextStarted();
        // After the profile refresh, the menu no longer forces registration. It may start nothing
        // or some other screen.
        assertTrue(next == null || !next.getComponent().getClassName().equals(PHCLocationRegistration_Activity.class.getName()));
    }

    /** Job 12: "no" needs a reason from the list; the entry is sent; an existing entry closes the screen. */
    @Test
    public void tomorrowsAvailabilityOfThePhlebotomist() throws Exception {
        signIn("PHL001", "Phlebo@123");
        // Opened from the Transactions tile's entry. The screen first shows a loading dialog.
        AdvAttendanceForPhlebo_Activity screen = (AdvAttendanceForPhlebo_Activity) open("Transactions", R.id.tv_preattendanceforphlebo);
        waitUntil(() -> !latestDialog().isShowing());
        click(screen, R.id.rb_no);
        click(screen, R.id.btn_submit);
        assertEquals("Please select reason", latestToast());
        click(screen, R.id.edt_reason);
        android.support.v7.app.AlertDialog reasons = (android.support.v7.app.AlertDialog) latestDialog();
        // Position 2 is the third reason in the list, which the screen then shows as "[Health
        // problem]".
        reasons.getListView().performItemClick(null, 2, 2);
        idle();
        assertTrue(screen(screen).contains("[Health problem]"));
        click(screen, R.id.btn_submit);
        // Waits for a new support AlertDialog, not the reasons list, which is the server's answer
        // to the submit.
        waitUntil(() -> latestDialog() != reasons && latestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(screen(latestDialog()).contains("Success\nRecord saved successfully"));
        ((android.support.v7.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        List<Map<String, Object>> sent = erp.journal("InsertUserPreAvailabilityStatus");
        assertEquals(1, sent.size());
        // A "no" is sent as AvailabilityStatus 0, with the chosen reason as Remark.
        assertEquals("{UserId=PHL001, AvailabilityStatus=0, Remark=Health problem, CreatedBy=PHL001}", sent.get(0).get("params").toString());

        AdvAttendanceForPhlebo_Activity again = launch(AdvAttendanceForPhlebo_Activity.class);
        // The progress dialog is also an android.app.AlertDialog, so it is excluded to reach the
        // server's answer.
        waitUntil(() -> latestDialog() instanceof android.app.AlertDialog && !(latestDialog() instanceof android.app.ProgressDialog));
        assertTrue(screen(latestDialog()).contains("You have already marked availability status for tommorrow."));
        ((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.isFinishing());
        // Reopening only reads the existing entry, so nothing more is inserted.
        assertEquals(1, erp.journal("InsertUserPreAvailabilityStatus").size());
    }

    /** Job 13: the lab manager's list of tomorrow's entries of the lab (none yet: the server's "fail" is shown). */
    @Test
    public void labManagerSeesTomorrowsEntries() throws Exception {
        signIn("LBM001", "Lab@123");
        launch(AdvAttendanceListForLBM_Activity.class);
        // Waits past the progress dialog for the server's answer, which at this point has no
        // entries for the lab.
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && !(latestDialog() instanceof android.app.ProgressDialog));
        assertTrue(screen(latestDialog()).contains("Fail\nNo record found"));

        // PHL001's app sends tomorrow's entry (job 12)
        WebServiceCall.HLLAPICall("InsertUserPreAvailabilityStatus", Arrays.asList(new ParamsPojo("UserId", "PHL001"),
                new ParamsPojo("AvailabilityStatus", "1"), new ParamsPojo("Remark", ""), new ParamsPojo("CreatedBy", "PHL001")));
        // Opening the list again fetches it anew and now gets the one entry sent above.
        Activity screen = open("Transactions", R.id.tv_preattendanceforlbm);
        assertTrue(screen instanceof AdvAttendanceListForLBM_Activity);
        RecyclerView list = screen.findViewById(R.id.rv_phlebolist);
        waitUntil(() -> list.getAdapter() != null);
        // One row, for the single entry.
        assertEquals(1, count(list));
        // The row shows the phlebotomist's name, facility and phone number.
        assertTrue(screen(screen).contains("Pre-availability Management\n- Asha Patil\n- Primary Health Centre One\n- 9000000001"));

        list.getChildAt(0).findViewById(R.id.img_call).performClick();
        ((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the call dialog starts a dial intent for the row's phone number.
        assertEquals("tel:9000000001", nextStarted().getData().toString());
    }
}
