/*
 * Drives the Message screen and its compose screens through Robolectric against an ErpServer
 * loaded from src/test/data/messages, checking what the screens show and the requests the server
 * recorded. Each test signs in as one role and reaches Messages_Activity through openMessages,
 * which checks the role's page count and waits for the notification and inbox lists. Compose flows
 * go through pick, which ticks rows in a checklist dialog, and send, which fills the second
 * compose screen and confirms its success dialog. Request parameters are then read from journal
 * entries by param. Every test gets its own server from setUp, so journal indexes 0 and 1 refer
 * only to that test's calls.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.ComposeMessage_Activity;
import com.erp.hllconnect.activities.ComposeMessage_Activity_v2;
import com.erp.hllconnect.activities.Messages_Activity;
import com.erp.hllconnect.activities.TotalMessageActivity;
import com.erp.hllconnect.activities.TotalNotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;

/** Jobs 15 (read notifications, inbox, sent) and 16 (compose) against the stand-in's src/test/data/messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {
    /**
     * Set anew before each test; journal reads it, so it must not be used before setUp has run.
     */
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/messages");
    }

    /** Job 15: a state admin's lists show the stand-in's rows; opening a notification or message marks it read. */
    @Test
    public void readNotificationsInboxAndSent() throws Exception {
        signIn("ST015", "State#15");
        // The page count is the role check: a state admin gets 4 pages here, while the
        // phlebotomist in failuresAreShown gets 2.
        Messages_Activity a = openMessages(4);
        // openMessages waits only for the notification and inbox lists, so the sent list is
        // awaited here before the screen text is read.
        waitUntil(() -> loaded(a, R.id.sent_recyclerview));
        String shown = screen(a);
        for (String s : new String[] {"East Lab One analyser serviced", "Monthly report due on Friday", "Reagent shortage", "Quarterly review"})
            assertTrue(s, shown.contains(s));
        assertFalse(shown.contains("Stock audit next week"));   // another user's notification

        ((RecyclerView) a.findViewById(R.id.notif_recyclerview)).getChildAt(0).findViewById(R.id.msg_layout).performClick();
        // started fails unless the click's intent targets TotalNotificationActivity, then launches
        // that intent so its screen can be read.
        Activity notification = started(TotalNotificationActivity.class);
        assertTrue(screen(notification).contains("From : Kiran"));
        assertTrue(screen(notification).contains("East Lab One analyser serviced"));
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Lets the pager settle after the page change, so the inbox list has a laid-out first
        // child to click.
        idle();
        ((RecyclerView) a.findViewById(R.id.inbox_recyclerview)).getChildAt(0).findViewById(R.id.msg_layout).performClick();
        Activity message = started(TotalMessageActivity.class);
        assertTrue(screen(message).contains("CBC reagent lasts two days"));
        // The read-status calls arrive in the background, so this polls until both are recorded.
        // Entry 0 is the notification (N901) and entry 1 the message (M701), in the order they
        // were opened.
        waitUntil(() -> journal("SettMessageOrNotificationReadStatus").size() == 2);
        List<Map<String, Object>> read = journal("SettMessageOrNotificationReadStatus");
        assertEquals("ST015", param(read.get(0), "CreatedBy"));
        assertEquals("N901", param(read.get(0), "NotificationOrMessageId"));
        assertEquals("M701", param(read.get(1), "NotificationOrMessageId"));
    }

    /** Job 16: a state admin picks districts, their labs and a designation, and sends a notification. */
    @Test
    public void stateAdminSendsToChosenDistrictsLabsAndDesignations() throws Exception {
        signIn("ST015", "State#15");
        Messages_Activity a = openMessages(4);
        pick(a, R.id.txt_district, "East District", "West District");
        // The returned text is the whole picker as shown, before any ticks, so it also lists labs
        // that were not picked.
        String labs = pick(a, R.id.txt_lab, "East Lab One", "West Lab One");
        assertTrue(labs.contains("East Lab Two"));   // the labs of both districts are offered
        pick(a, R.id.txt_desig, "Lab Manager");
        // The notification choice gives messageId "2". The lab manager below sends without a
        // choice and gets "1"; a compose screen launched directly passes its own extra through
        // ("3").
        a.findViewById(R.id.rad_notification).performClick();
        send(a, "Water supply", "Labs closed on Sunday for maintenance");
        Map<String, Object> sent = journal("InsNotificationNew_New").get(0);
        // The picked labs' codes are joined with a comma in picker order: East Lab One EL01 and
        // West Lab One WL01 give "EL01,WL01".
        assertEquals("EL01,WL01", param(sent, "LabCode"));
        // Lab Manager alone gives designation 23; the lab manager's Phlebotomist plus Lab Manager
        // gives "4,23".
        assertEquals("23", param(sent, "DesgId"));
        assertEquals("2", param(sent, "messageId"));
        assertEquals("ST015", param(sent, "CREATEDBY"));
        assertEquals("Water supply", param(sent, "MessageSubject"));
        // send never types effective days, and this path records "0".
        assertEquals("0", param(sent, "EffectiveDays"));

        // Finishing and reopening makes the screen fetch the sent list again, so the new
        // notification can appear among its rows.
        a.finish();
        Messages_Activity again = openMessages(4);
        waitUntil(() -> loaded(again, R.id.sent_recyclerview) && count(again.findViewById(R.id.sent_recyclerview)) == 2);
        assertTrue(screen(again).contains("Labs closed on Sunday for maintenance"));
    }

    /** Job 16: a lab manager has no district row, picks among its own labs and sends a message. */
    @Test
    public void labManagerSendsToOwnLabs() throws Exception {
        signIn("LM015", "Lab#15");
        Messages_Activity a = openMessages(4);
        // A lab manager's page hides both the district picker and the announcement choice.
        assertEquals(View.GONE, a.findViewById(R.id.txt_district).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rad_announcement).getVisibility());
        String labs = pick(a, R.id.txt_lab, "East Lab Two");
        assertTrue(labs.contains("East Lab One"));
        assertFalse(labs.contains("West Lab One"));   // another lab manager's lab
        pick(a, R.id.txt_desig, "Phlebotomist", "Lab Manager");
        send(a, "Stock audit", "Count the reagents on Friday");
        Map<String, Object> sent = journal("InsNotificationNew_New").get(0);
        assertEquals("EL02", param(sent, "LabCode"));
        assertEquals("4,23", param(sent, "DesgId"));
        assertEquals("1", param(sent, "messageId"));
        assertEquals("LM015", param(sent, "CREATEDBY"));
    }

    /** Job 16, the block picker of the older compose screen: a lab manager is offered every block of the login district. */
    @Test
    public void blockPickerListsEveryBlockOfTheDistrict() throws Exception {
        signIn("LM015", "Lab#15");
        // Opens the older compose screen directly with the extras it reads. The later wait needs
        // the dialog captured just before the tap.
        Intent compose = new Intent(RuntimeEnvironment.getApplication(), ComposeMessage_Activity.class)
                .putExtra("ORGID", "1").putExtra("PORJECTID", "1").putExtra("DESIGNATIONID", "4")
                .putExtra("PRIORITY", "1").putExtra("MESSAGETYPE", "1").putExtra("DESIGLEVELID", "5");
        Activity c = launch(ComposeMessage_Activity.class, compose);
        Dialog before = latestDialog();
        c.findViewById(R.id.txt_selectdistrict).performClick();
        // Requiring a dialog other than the one captured before keeps an earlier dialog from
        // satisfying the wait.
        waitUntil(() -> latestDialog() != before && shownDialog() != null);
        String blocks = screen(shownDialog());
        assertTrue(blocks, blocks.contains("East Block A") && blocks.contains("East Block B"));
        assertFalse(blocks.contains("West Block A"));   // another district's block
    }

    /** Compose refuses what the code checks: no district or lab, an empty subject or body, zero effective days. */
    @Test
    public void composeRefusesMissingEntries() throws Exception {
        signIn("ST015", "State#15");
        Messages_Activity a = openMessages(4);
        // The lab picker refuses to open while no district is chosen.
        a.findViewById(R.id.txt_lab).performClick();
        assertEquals("Please select district", latestToast());
        pick(a, R.id.txt_district, "West District");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select lab", latestToast());
        // No compose screen was started by either refused tap.
        assertNull(nextStarted());

        // This screen is launched with the extras the compose page would pass, so each field check
        // can be tried in turn.
        Intent announcement = new Intent(RuntimeEnvironment.getApplication(), ComposeMessage_Activity_v2.class)
                .putExtra("distlgdcodes", "602").putExtra("labCodes", "WL01").putExtra("selectedDesigIds", "4").putExtra("messageId", "3");
        Activity c = launch(ComposeMessage_Activity_v2.class, announcement);
        click(c, R.id.btn_send);
        // String.valueOf turns the CharSequence error into a String for the comparison, and a
        // missing error into "null".
        assertEquals("Enter Subject", String.valueOf(((TextView) c.findViewById(R.id.edt_subject)).getError()));
        type(c, R.id.edt_subject, "Holiday");
        click(c, R.id.btn_send);
        assertEquals("Enter Message", String.valueOf(((TextView) c.findViewById(R.id.edt_message)).getError()));
        type(c, R.id.edt_message, "Labs closed on Monday");
        // "0" is rejected like an empty field, so the third send is refused too.
        type(c, R.id.edt_no_of_days_effective, "0");
        click(c, R.id.btn_send);
        assertEquals("Enter no. of effective days", String.valueOf(((TextView) c.findViewById(R.id.edt_no_of_days_effective)).getError()));
        // Half a second passes before the journal is checked, so a request sent late by a refused
        // tap would still be caught.
        pass(java.time.Duration.ofMillis(500));
        assertTrue(journal("InsNotificationNew_New").isEmpty());
        type(c, R.id.edt_no_of_days_effective, "7");
        click(c, R.id.btn_send);
        waitUntil(() -> journal("InsNotificationNew_New").size() == 1);
        assertEquals("7", param(journal("InsNotificationNew_New").get(0), "EffectiveDays"));
        assertEquals("3", param(journal("InsNotificationNew_New").get(0), "messageId"));
    }

    /** A phlebotomist gets only Notification and Inbox; empty lists ("fail") show the empty view; a send with no server says so. */
    @Test
    public void failuresAreShown() throws Exception {
        // A phlebotomist has only two pages, Notification and Inbox.
        signIn("PH015", "Phlebo#15");
        Messages_Activity a = openMessages(2);
        for (int list : new int[] {R.id.notif_recyclerview, R.id.inbox_recyclerview}) {
            View empty = a.findViewById(list);
            // Here the list's parent hiding is the empty state; loaded counts the same condition
            // as finished.
            waitUntil(() -> ((View) empty.getParent()).getVisibility() == View.GONE);
        }

        Intent message = new Intent(RuntimeEnvironment.getApplication(), ComposeMessage_Activity_v2.class)
                .putExtra("distlgdcodes", "0").putExtra("labCodes", "EL01").putExtra("selectedDesigIds", "4").putExtra("messageId", "1");
        Activity c = launch(ComposeMessage_Activity_v2.class, message);
        type(c, R.id.edt_subject, "Holiday");
        type(c, R.id.edt_message, "Labs closed on Monday");
        // The server is stopped before the send, so the request fails. The error dialog shows, and
        // unlike send the screen is not finishing.
        ErpServer.stop();
        click(c, R.id.btn_send);
        waitUntil(() -> shownDialog() != null);
        assertTrue(screen(shownDialog()).contains("Server not responding."));
        assertFalse(c.isFinishing());
    }

    // ---- helpers -----------------------------------------------------------------------------------

    /** Menu → Message. */
    private Messages_Activity openMessages(int pages) throws Exception {
        // The screen opened from the menu's "Message" entry is cast to Messages_Activity.
        Messages_Activity a = (Messages_Activity) open("Message");
        assertEquals(pages, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
        // Both lists must be loaded before any test reads or clicks them.
        waitUntil(() -> loaded(a, R.id.notif_recyclerview) && loaded(a, R.id.inbox_recyclerview));
        return a;
    }

    /** A list has the server's rows, or its empty view is shown instead. */
    private static boolean loaded(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        // Returns false while the list is missing, or has neither an adapter nor a hidden parent.
        // That keeps the callers' waits polling until the server's answer is applied.
        return rv != null && (rv.getAdapter() != null || ((View) rv.getParent()).getVisibility() == View.GONE);
    }

    /**
     * Takes the next started intent, asserts it targets the given class and launches it. It fails
     * with a NullPointerException if nothing was started.
     */
    private static Activity started(Class<? extends Activity> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** Taps a picker, ticks the named rows, presses Select; returns what the picker showed. */
    private static String pick(Activity a, int picker, String... items) {
        // Captured before the tap so the wait below can tell the picker's new dialog from one
        // already shown.
        Dialog before = latestDialog();
        a.findViewById(picker).performClick();
        waitUntil(() -> latestDialog() != before && shownDialog() != null);
        AlertDialog d = (AlertDialog) shownDialog();
        // The text is taken before ticking, so callers see every row offered.
        String shown = screen(d);
        RecyclerView rows = d.findViewById(R.id.rv_checklist);
        // Only rows laid out as children are checked against the names. Ticking depends on an
        // exact match with the checkbox text, and a name with no row is skipped without failing.
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox row = rows.getChildAt(i).findViewById(R.id.cb_select);
            if (Arrays.asList(items).contains(row.getText().toString())) row.performClick();
        }
        // The positive button confirms the selection into the page; idle lets its effects apply.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shown;
    }

    /** Submits the compose page, writes the message and sends it; the success dialog's Ok closes the screen. */
    private void send(Activity a, String subject, String body) throws Exception {
        // Submitting the page starts the second compose screen, which started verifies and
        // launches.
        a.findViewById(R.id.btn_submit).performClick();
        Activity c = started(ComposeMessage_Activity_v2.class);
        type(c, R.id.edt_subject, subject);
        type(c, R.id.edt_message, body);
        click(c, R.id.btn_send);
        // The success dialog is a support AlertDialog, so the wait ignores the
        // android.app.AlertDialog pickers.
        waitUntil(() -> shownDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(screen(shownDialog()).contains("Details sent successfully!"));
        ((android.support.v7.app.AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing Ok closes the compose screen.
        assertTrue(c.isFinishing());
    }

    private static Dialog shownDialog() {
        Dialog d = latestDialog();
        // Returns null when the latest dialog is hidden or is a ProgressDialog, so waits skip
        // loading spinners and dismissed dialogs.
        return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
    }

    private List<Map<String, Object>> journal(String method) {
        try {
            // The checked exception from the server's journal is rethrown as an AssertionError, so
            // the waitUntil lambdas can call this.
            return erp.journal(method);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static String param(Map<String, Object> entry, String name) {
        // Each entry keeps its request parameters under "params". String.valueOf turns an absent
        // parameter into "null" rather than null.
        return String.valueOf(((Map<String, Object>) entry.get("params")).get(name));
    }
}
