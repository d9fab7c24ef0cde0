/*
 * Checks the main menu for phlebotomist, lab manager and state admin accounts, and the
 * phlebotomist's home tabs, under Robolectric against a local server loaded from account data.
 * Each test signs in, launches MenuActivity, waits for its background loads, then reads the tile
 * grid with tiles and badge, dialogs with shown and count, and started screens with nextStarted
 * and lastStarted. Some tests sign in again as another account and launch a new menu instance
 * within the same test. The inactive-account test also rewrites the stored session record before
 * launching a second menu.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.Login_Activity;
import com.erp.hllconnect.activities.MenuActivity;
import com.erp.hllconnect.activities.PatientCountCalForPhlebo_Activity;
import com.erp.hllconnect.activities.TotalMessageActivity;
import com.erp.hllconnect.activities.UploadDocuments_Activity;
import com.erp.hllconnect.services.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;

/** Jobs 4 (main menu) and 5 (the phlebotomist's home tabs) against the stand-in's src/test/data/account. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept: these tests check only what the screens show.
        erp("src/test/data/account");
    }

    /**
     * Job 4: a phlebotomist's tiles and badges (the unread messages and notifications, open tickets; a read
     * message drops the badge), the day's disclaimer (once a day), the announcement and the document reminder,
     * whose DOCUMENT button opens the upload screen.
     */
    @Test
    public void phlebotomistMenu() throws Exception {
        signIn("PHL001", "Phlebo@123");
        MenuActivity menu = launch(MenuActivity.class);
        // Three background results are awaited together: the message badge, the document reminder
        // and the announcement.
        waitUntil(() -> !badge(menu, "Message").isEmpty() && shown("Document Upload Alert !!!") != null && shown("Camp on Monday") != null);
        assertEquals(Arrays.asList("Profile", "Availability", "Message", "Documents", "Patient info", "Mantralaya Camp", "Medical Camp",
                "Camp Calender", "Zero Sample Letter Upload", "Sample Remark", "Sample Submission", "Transactions", "Ticket", "eLearning",
                "Settings"), tiles(menu));
        // Unread messages, open tickets and eLearning notifications each show as a badge count.
        assertEquals("3", badge(menu, "Message"));
        assertEquals("1", badge(menu, "Ticket"));
        assertEquals("2", badge(menu, "eLearning"));
        // A tile without a hidden-or-visible count reads as "", here the Profile tile.
        assertEquals("", badge(menu, "Profile"));
        // The day's disclaimer dialog carries the title Notification.
        assertNotNull(shown("Notification"));
        Dialog reminder = shown("Document Upload Alert !!!");
        assertTrue(screen(reminder).contains("PAN Card, Aadhaar Card"));
        assertTrue(screen(reminder).endsWith("<CANCEL>\n<BANK>\n<DOCUMENT>\n"));   // BANK: no account number yet

        ((android.support.v7.app.AlertDialog) reminder).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the DOCUMENT button's click start its screen before the started intent is read.
        idle();
        assertEquals(UploadDocuments_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(menu.isFinishing());   // 5 days are left

        // Counts Notification dialogs shown so far, dismissed ones included, so the relaunched
        // menu can be shown not to add one.
        int disclaimers = count("Notification");
        tapTile(menu, "Message");
        Activity messages = follow();
        RecyclerView inbox = messages.findViewById(R.id.inbox_recyclerview);
        // The inbox has no adapter until its messages are loaded; clicking earlier would find no
        // rows.
        waitUntil(() -> inbox.getAdapter() != null);
        ((android.support.v4.view.ViewPager) messages.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Lets the switch to the second tab settle before its first row is clicked.
        idle();
        inbox.getChildAt(0).findViewById(R.id.msg_layout).performClick();
        launch(TotalMessageActivity.class, nextStarted());   // marks it read (serial background calls: before the menu's)
        // A new menu instance loads the badges again, now one message fewer.
        MenuActivity again = launch(MenuActivity.class);
        // The message badge drops from 3 to 2 once the message has been opened.
        waitUntil(() -> badge(again, "Message").equals("2"));
        assertEquals(disclaimers, count("Notification"));   // shown once a day
    }

    /**
     * Job 4: the lab manager's and the state admin's tiles (a count over 100 shows "99+"), a list of
     * announcements, the bank prompt when no document is missing; no home tabs for them.
     */
    @Test
    public void otherRolesMenus() throws Exception {
        signIn("LBM001", "Lab@123");
        MenuActivity lbm = launch(MenuActivity.class);
        // The lab manager gets a list announcement and, with no document missing, the bank prompt
        // instead of the document reminder.
        waitUntil(() -> shown("Announcement") != null && shown("Update Bank Details !!!") != null);
        assertEquals(Arrays.asList("Profile", "Availability", "Message", "Documents", "Dashboard", "Business Analysis", "Test Analysis",
                "Camp Calender", "Zero Sample Calender", "Zero Sample Letter Upload", "Sample Collection", "Visit Details",
                "Remote Phlebotomist Availability", "Courier", "Lab Maintenance Work", "Transactions", "Expense Module", "Ticket",
                "eLearning", "Settings"), tiles(lbm));
        // Each announcement title and body line appears on its own line prefixed with "- ".
        assertTrue(screen(shown("Announcement")).contains("- Quality check\n- Run the monthly quality-control readings before the 5th.\n"
                + "- Reagent stock\n"));
        // The home tab table is hidden for this role.
        assertEquals(View.GONE, lbm.findViewById(R.id.rl_tablelayout).getVisibility());

        // Signing in as another account within the same test; the second menu is a separate
        // instance.
        signIn("SA001", "State@123");
        MenuActivity admin = launch(MenuActivity.class);
        // The eLearning badge is filled last in this wait, so the other badges are read after it.
        waitUntil(() -> !badge(admin, "eLearning").isEmpty());
        assertEquals(Arrays.asList("Availability", "Message", "Dashboard", "Business Analysis", "Test Analysis", "Camp Calender",
                "Zero Sample Calender", "Sample Collection", "Bill Tracking", "Transactions", "Expense Module", "Ticket", "eLearning",
                "Settings"), tiles(admin));
        // No unread messages, so the Message tile has no badge.
        assertEquals("", badge(admin, "Message"));
        assertEquals("99+", badge(admin, "eLearning"));
        // The camp calendar tile also carries a count for this role.
        assertEquals("4", badge(admin, "Camp Calender"));
    }

    /** Job 4: an account inactive at sign-in, and one deactivated on the server since, are logged out. */
    @Test
    public void inactiveAccountsAreLoggedOut() throws Exception {
        signIn("PHL002", "Phlebo@456");
        MenuActivity menu = launch(MenuActivity.class);
        // The dialog is read without waiting: the stored sign-in record already marks this account
        // inactive.
        android.support.v7.app.AlertDialog alert = (android.support.v7.app.AlertDialog) shown("User is Not Active");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming logs out: the menu finishes and the sign-in screen is started.
        assertTrue(menu.isFinishing());
        assertEquals(Login_Activity.class.getName(), nextStarted().getComponent().getClassName());
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        // The stored session is cleared as well, not only the screen closed.
        assertFalse(session.isUserLoggedIn());

        // signIn returns the account record; its ISACTIVE is set to "true" and stored as a
        // one-element array, so the local check passes.
        JSONObject record = signIn("PHL002", "Phlebo@456");   // as stored when the account was still active
        session.createUserLoginSession(new JSONArray().put(record.put("ISACTIVE", "true")).toString());
        MenuActivity refreshed = launch(MenuActivity.class);
        // Only the server's profile answer can now mark the account inactive, hence the wait.
        waitUntil(() -> shown("User is Not Active") != null);   // after GetProfileDetails
        ((android.support.v7.app.AlertDialog) shown("User is Not Active")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(refreshed.isFinishing());
        // The same logout path runs for the server-side deactivation.
        assertFalse(session.isUserLoggedIn());
    }

    /** Job 5: the facility's sample counts and the user's attendance, the details opened by the title, the month opening the calendar. */
    @Test
    public void phlebotomistHomeTabs() throws Exception {
        signIn("PHL001", "Phlebo@123");
        MenuActivity menu = launch(MenuActivity.class);
        // Waits until both the overall sample total and the attendance text are filled.
        waitUntil(() -> text(menu, R.id.tv_totalachievedsurvey).equals("120") && text(menu, R.id.tv_totalap).startsWith("P"));
        // The home tab table is visible only for the phlebotomist among these roles.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_tablelayout).getVisibility());
        assertEquals("30", text(menu, R.id.tv_monthachievedsurvey));
        assertEquals("40", text(menu, R.id.tv_monthtargetsurvey));
        assertEquals("0", text(menu, R.id.tv_yesterdaysachievedsurvey));
        assertEquals("2", text(menu, R.id.tv_yesterdaystargetsurvey));
        // Present and absent days are shown on two lines, each letter followed by two spaces.
        assertEquals("P  200\nA  20", text(menu, R.id.tv_totalap));
        // The total days match present plus absent: 200 + 20 = 220, and for the month 10 + 2 = 12.
        assertEquals("T  220", text(menu, R.id.tv_totaldays));
        assertEquals("P  10\nA  2", text(menu, R.id.tv_monthap));
        assertEquals("T  12", text(menu, R.id.tv_monthdays));

        // The survey details stay hidden until the title is clicked.
        assertEquals(View.GONE, menu.findViewById(R.id.ll_surveydetails).getVisibility());
        menu.findViewById(R.id.tv_title).performClick();
        idle();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_surveydetails).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_attendancedetails).getVisibility());
        // Clicking the month opens the calendar screen, read with lastStarted below.
        menu.findViewById(R.id.ll_click_month).performClick();
        assertEquals(PatientCountCalForPhlebo_Activity.class.getName(), lastStarted());
    }

    /**
     * Returns the labels of the grid's current children in display order.
     */
    private static List<String> tiles(Activity menu) {
        RecyclerView grid = menu.findViewById(R.id.menu_grid_recycler_view);
        // The grid must be laid out before its children can be read.
        screen(menu);   // lays the grid out
        List<String> names = new ArrayList<>();
        // Only children the grid has created are read, in their on-screen order.
        for (int i = 0; i < grid.getChildCount(); i++) names.add(((TextView) grid.getChildAt(i).findViewById(R.id.menu_grid_tv)).getText().toString());
        return names;
    }

    /** The badge shown on a tile, "" when none. */
    private static String badge(Activity menu, String tile) {
        // Looks up the tile by its label and reads its count view.
        RecyclerView grid = menu.findViewById(R.id.menu_grid_recycler_view);
        screen(menu);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (((TextView) row.findViewById(R.id.menu_grid_tv)).getText().toString().equals(tile)) {
                TextView count = row.findViewById(R.id.menu_grid_tv_count);
                // A count view that is not visible counts as no badge, whatever text it still
                // holds.
                return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
            }
        }
        // An unknown tile name fails the test rather than reading as no badge.
        throw new AssertionError("no tile " + tile);
    }

    /** The showing dialog whose texts hold {@code text}, or null. */
    private static Dialog shown(String text) {
        // Robolectric's shown-dialog list keeps dismissed dialogs too, so only those still showing
        // are matched.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && screen(d).contains(text)) return d;
        return null;
    }

    /**
     * Counts every dialog ever shown whose text holds text, dismissed ones included.
     */
    private static int count(String text) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (screen(d).contains(text)) n++;
        return n;
    }

    /**
     * Reads a view's text by id; the view must be a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Drains the queue of started intents and returns the class of the last one with a component,
     * or null when there is none.
     */
    private static String lastStarted() {
        String name = null;
        // Intents without a component are skipped but still taken off the queue.
        for (android.content.Intent i; (i = nextStarted()) != null; ) if (i.getComponent() != null) name = i.getComponent().getClassName();
        return name;
    }
}
