/*
 * Drives the runner-boy sample screens and the courier screens against the logistics data. The
 * writes are read straight from the journal file target/journal/logistics.jsonl through written.
 * Dialogs already dealt with are kept in seen, so alert returns only a newly shown one. menuTile
 * and courierScreen put the menu's own dialogs there before a test looks for its own. press and
 * pick are declared in this class, so they take precedence over the statically imported ones of
 * the same name. One user signs in at a time, and the courier test passes one courier through
 * three users in turn.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.CourierRunnerBoyTransferList_Activity;
import com.erp.hllconnect.activities.ReceivedCourier_Activity;
import com.erp.hllconnect.activities.RunnerBoyMapEntry_Activity;
import com.erp.hllconnect.activities.RunnerBoySampleAcceptSelection_Activity;
import com.erp.hllconnect.activities.RunnerBoySampleAccept_Activity;
import com.erp.hllconnect.activities.RunnerBoySampleTime_Activity;
import com.erp.hllconnect.activities.RunnerBoyTrackSelection_Activity;
import com.erp.hllconnect.activities.SendCourier_Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;

/** Jobs 31-34: runner boys' sample collection, its acceptance in the lab and its tracking, and couriers. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsJobsTest {

    @Before
    public void setUp() throws Exception {
        // The server is not kept: every check goes through written, which reads the journal file.
        erp("src/test/data/logistics");
    }

    /** Job 31: a district coordinator picks his lab and the runner-boy designation and sees their times of the day. */
    @Test
    public void trackingShowsTheChosenDesignationsTimes() throws Exception {
        signIn("DC001", "District@123");
        Activity a = menuTile("Sample Collection");
        assertTrue(a instanceof RunnerBoyTrackSelection_Activity);
        click(a, R.id.btn_submit);
        assertEquals("Please Select Designation", latestToast());

        click(a, R.id.tv_selectlab);
        pick(alert(), 0);                                   // GetDCToLabMapping: District Lab One
        click(a, R.id.tv_designation);
        Dialog designations = alert();
        RecyclerView boxes = designations.findViewById(R.id.rv_checklist);
        screen(designations);                               // lays the rows out
        // The designation dialog is a checklist, and only the box labelled Runner Boy is ticked.
        for (int i = 0; i < boxes.getChildCount(); i++) {
            TextView box = boxes.getChildAt(i).findViewById(R.id.cb_select);
            if (box.getText().toString().equals("Runner Boy")) box.performClick();
        }
        // Confirming the designation dialog keeps the ticks for the submit.
        press(designations);
        click(a, R.id.btn_submit);

        Activity times = follow();
        assertTrue(times instanceof RunnerBoySampleTime_Activity);
        waitUntil(() -> ((RecyclerView) times.findViewById(R.id.rv_list)).getAdapter() != null);
        String shown = screen(times);
        // The runner boy's line is followed by his three times of the day, in order.
        assertTrue(shown, shown.contains("Sunil Jadhav (RB)\n- 08:40\n- 11:15\n- 12:30"));
        assertFalse("a phlebotomist is not a runner boy", shown.contains("Asha Patil"));
    }

    /** Job 33: the runner boy ticks the facilities he collected at, saves them with his place, then submits them to the lab. */
    @Test
    public void runnerBoyEntersHisCollectionAndSubmitsIt() throws Exception {
        signIn("RB001", "Runner@123");
        // The saved entry carries this position as LATITUDE and LONGITUDE.
        locate(18.52, 73.85);
        Activity a = menuTile("Sample Collection");
        assertTrue(a instanceof RunnerBoyMapEntry_Activity);
        RecyclerView facilities = a.findViewById(R.id.rv_facilitylist);
        waitUntil(() -> facilities.getAdapter() != null);
        click(a, R.id.btn_save);
        assertEquals("Please select at least one facility", latestToast());
        // Lays the rows out, so getChildAt(2) is the third facility.
        screen(a);
        View row = facilities.getChildAt(2);
        row.findViewById(R.id.cb_select).performClick();
        click(a, R.id.btn_save);
        // A ticked facility without a sample count is refused, and the toast names that facility.
        assertEquals("Please enter sample count for Urban Health Post Three", latestToast());
        ((TextView) row.findViewById(R.id.edt_samplecount)).setText("4");
        click(a, R.id.btn_save);

        RecyclerView work = a.findViewById(R.id.rv_worklist);
        // The work list fills with the one saved entry once the save's reply comes back.
        waitUntil(() -> work.getAdapter() != null && work.getAdapter().getItemCount() == 1);
        JSONObject saved = new JSONObject(written("InsertRunnerBoyDailyWork").get(0).getString("JsonString"))
                .getJSONArray("input").getJSONObject(0);
        // FAC103 is the third facility's code. Its count is 4, and the position is the one set by
        // locate.
        assertEquals("FAC103 4 18.52 73.85 RB001", saved.getString("FacilityCode") + " " + saved.getString("SampleCount") + " "
                + saved.getString("LATITUDE") + " " + saved.getString("LONGITUDE") + " " + saved.getString("userid"));
        String shown = screen(a);
        assertTrue(shown, shown.contains("- 1\n- Urban Health Post Three\n"));
        assertFalse("an entered facility is locked", facilities.getChildAt(2).findViewById(R.id.cb_select).isEnabled());

        click(a, R.id.btn_submit);
        waitUntil(() -> written("UpdateRunnerBoySampleSubmitStatus").size() == 1);
        JSONObject submitted = new JSONObject(written("UpdateRunnerBoySampleSubmitStatus").get(0).getString("JsonString"))
                .getJSONArray("input").getJSONObject(0);
        // Submitting sends IsSubmittedAccepted 1; the lab's acceptance below sends 2.
        assertEquals("1", submitted.getString("IsSubmittedAccepted"));
        // A submitted entry is shown with a light green card.
        waitUntil(() -> highlighted(a, R.id.rv_worklist, 0));
        click(a, R.id.btn_submit);
        // With everything submitted, a second submit has nothing left to send.
        assertEquals("No samples to submit", latestToast());
    }

    /** Job 32: the lab manager fetches a runner boy's day and accepts what he submitted; a day without work is refused. */
    @Test
    public void labAcceptsTheSubmittedVisits() throws Exception {
        signIn("LBM001", "Lab@123");
        Activity a = menuTile("Sample Collection");
        assertTrue(a instanceof RunnerBoySampleAcceptSelection_Activity);
        click(a, R.id.tv_selectlab);
        pick(alert(), 0);                                   // GetLBMLabsDetails: District Lab One
        click(a, R.id.btn_submit);
        assertEquals("Please Select Designation", latestToast());
        click(a, R.id.tv_designation);
        pick(alert(), 10);                                  // sorted by name: UPHC Runner Boy
        click(a, R.id.tv_runnerboy);
        pick(alert(), 0);                                   // Vijay Pawar
        click(a, R.id.btn_submit);

        Activity accept = follow();
        assertTrue(accept instanceof RunnerBoySampleAccept_Activity);
        String shown = screen(accept);
        // Both of the day's visits are listed with their time and sample count.
        assertTrue(shown, shown.contains("Sub Centre Two\n- 09:20 AM\n- 7") && shown.contains("Urban Health Post Three\n- 10:05 AM\n- 3"));
        click(accept, R.id.btn_submit);
        Dialog confirm = alert();
        // Only one of the two listed visits was submitted, so only one is offered for acceptance.
        assertTrue(screen(confirm).contains("Accept the samples of 1 submitted visit(s)?"));
        press(confirm);
        Dialog done = alert();
        assertTrue(screen(done).contains("Success"));
        JSONObject accepted = new JSONObject(written("UpdateRunnerBoySampleAcceptStatus").get(0).getString("JsonString"))
                .getJSONArray("input").getJSONObject(0);
        assertEquals("W501 2 LBM001", accepted.getString("WorkID") + " " + accepted.getString("IsSubmittedAccepted") + " " + accepted.getString("UpdatedBy"));
        press(done);
        // Closing the success dialog finishes the accept screen and returns to the selection
        // screen.
        assertTrue(accept.isFinishing());

        // The same choices are still set, so submitting again reopens the list with the accepted
        // visit marked.
        click(a, R.id.btn_submit);
        Activity again = follow();
        assertTrue("the accepted visit is marked", highlighted(again, R.id.rv_list, 0));
        assertFalse(highlighted(again, R.id.rv_list, 1));

        click(a, R.id.tv_designation);
        pick(alert(), 8);                                   // Runner Boy
        click(a, R.id.tv_runnerboy);
        pick(alert(), 0);                                   // Sunil Jadhav: nothing entered today
        click(a, R.id.btn_submit);
        assertTrue(screen(alert()).contains("No record found"));
        // A day with no work raises the alert only, and no screen is started.
        assertNull(nextStarted());
    }

    /**
     * Job 34, from the menu: a lab sends a courier (Courier tile), its runner boy picks it up
     * (Transactions tile), the receiving lab takes it in (Courier tile).
     */
    @Test
    public void courierGoesFromLabToLab() throws Exception {
        signIn("LBM001", "Lab@123");
        Activity send = courierScreen(R.id.tv_new_requisition);
        assertTrue(send instanceof SendCourier_Activity);
        click(send, R.id.btn_submit);
        assertEquals("Please Select Lab", latestToast());
        click(send, R.id.tv_tolab);
        // Index 1 of the list of labs is the receiving lab.
        pick(alert(), 1);                                   // getCenterList: Regional Lab Two
        click(send, R.id.btn_submit);
        assertEquals("Please Enter Sample Count", latestToast());
        type(send, R.id.edt_samplecount, "5");
        type(send, R.id.edt_remark, "Serum for thyroid tests");
        click(send, R.id.btn_submit);
        // Confirming sends the courier and finishes the screen.
        press(alert());
        assertTrue(send.isFinishing());
        // The courier details are top-level parameters, not a JsonString wrapper as in the
        // runner-boy writes.
        JSONObject sent = written("InsertCourierDetails").get(0);
        assertEquals("LAB01 LAB02 5 LBM001", sent.getString("FromLabCode") + " " + sent.getString("ToLabCode") + " "
                + sent.getString("samplecount") + " " + sent.getString("CreatedBy"));

        signIn("RB001", "Runner@123");
        Activity pickUp = open("Transactions", R.id.tv_courier);
        // The menu's dialogs go into seen, so alert() below waits for the pick-up confirmation.
        seen.addAll(ShadowDialog.getShownDialogs());   // the menu's
        assertTrue(pickUp instanceof CourierRunnerBoyTransferList_Activity);
        RecyclerView list = pickUp.findViewById(R.id.rv_courierlist);
        waitUntil(() -> list.getAdapter() != null);
        // The courier number is given by the server and read from the first row, to follow this
        // courier through the next two users.
        String number = courierNumber(pickUp);
        assertFalse(number.isEmpty());
        assertTrue(screen(pickUp), screen(pickUp).contains("- " + number + "\n- 5"));
        tapRow(list, 0);
        press(alert());
        waitUntil(() -> written("UpdateCourierStatus").size() == 1);
        // Pick-up is sent as Status 2 by the runner boy.
        assertEquals(number + " 2 RB001", status(0));
        // A picked-up courier leaves the runner boy's list.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);

        signIn("LT002", "Tech@123");
        Activity receive = courierScreen(R.id.tv_approve_requisition);
        assertTrue(receive instanceof ReceivedCourier_Activity);
        RecyclerView incoming = receive.findViewById(R.id.rv_courierlist);
        waitUntil(() -> incoming.getAdapter() != null);
        // The receiving lab lists the same number with its count of 5.
        assertTrue(screen(receive), screen(receive).contains("- " + number + "\n- 5"));
        tapRow(incoming, 0);
        press(alert());
        waitUntil(() -> written("UpdateCourierStatus").size() == 2);
        // The second status write, index 1, is the receipt, sent as Status 3.
        assertEquals(number + " 3 LT002", status(1));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** The menu's Courier tile, then that entry of the courier screen; the menu's dialogs are left aside. */
    private Activity courierScreen(int entry) throws Exception {
        Activity screen = open("Courier", entry);
        // The dialogs shown so far belong to the menu and are kept away from alert().
        seen.addAll(ShadowDialog.getShownDialogs());
        return screen;
    }

    /** The screen of the menu's tile of that name, once the menu's own calls are over; the menu's dialogs are left aside. */
    private Activity menuTile(String tile) throws Exception {
        Activity screen = open(tile);
        // Waits for the menu's own calls to end before its dialogs are set aside, so none of them
        // shows up later as a new alert.
        awaitBackground();
        seen.addAll(ShadowDialog.getShownDialogs());
        return screen;
    }

    /**
     * Per test: JUnit makes a new instance of the class for each test method.
     */
    private final List<Dialog> seen = new ArrayList<>();

    /** Waits for an alert not seen before (progress dialogs aside) to be showing, and returns it. */
    private Dialog alert() {
        // A one-element array lets the lambda hand its find back out.
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && !(d instanceof ProgressDialog) && !seen.contains(d)) found[0] = d;
            return found[0] != null;
        });
        // Recorded, so the next call waits for a dialog shown after this one.
        seen.add(found[0]);
        return found[0];
    }

    /** Taps the dialog's positive button. */
    private static void press(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's queued work before the test goes on.
        idle();
    }

    /** Taps item {@code index} of a picker dialog's list. */
    private static void pick(Dialog picker, int index) {
        ListView list = ((AlertDialog) picker).getListView();
        // The item's view comes from the dialog's adapter, and the index is also passed as the id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    private static boolean highlighted(Activity a, int listId, int row) {
        RecyclerView list = a.findViewById(listId);
        // Lays the rows out before a child is read.
        screen(a);
        CardView card = list.getChildAt(row).findViewById(R.id.cv_title);
        // A row counts as highlighted when its card's background is the light green color.
        return card.getCardBackgroundColor().getDefaultColor() == a.getResources().getColor(R.color.color_light_green);
    }

    private static String courierNumber(Activity a) {
        RecyclerView list = a.findViewById(R.id.rv_courierlist);
        // Lays the rows out, so row 0 exists.
        screen(a);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_courierNo)).getText().toString();
    }

    private static String status(int k) throws Exception {
        // k is the order of the UpdateCourierStatus writes: 0 for the pick-up, 1 for the receipt.
        JSONObject p = written("UpdateCourierStatus").get(k);
        return p.getString("CourierNumber") + " " + p.getString("Status") + " " + p.getString("UpdatedBy");
    }

    /** The parameters of the stand-in's journal entries of a write method, in order. */
    static List<JSONObject> written(String method) {
        // The whole file is read on each call, so the list holds every write of that method made
        // so far, in file order.
        List<JSONObject> out = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get("target", "journal", "logistics.jsonl"))) {
                JSONObject o = new JSONObject(line);
                // Each line is one JSON entry, and only those whose method matches are kept.
                if (o.getString("method").equals(method)) out.add(o.getJSONObject("params"));
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or a malformed line, fails the test.
            throw new AssertionError(e);
        }
        return out;
    }
}
