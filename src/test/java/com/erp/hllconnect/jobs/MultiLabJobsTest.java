/*
 * Follows one batch of orders from the registering lab to a process lab, checking the screens'
 * toasts and text and the courier requests the server recorded. LogisticsJobsTest.written reads
 * those requests. Dialogs are found through alert(), which returns a showing, non-progress dialog
 * not yet in seen and then adds it, so each call moves on to the next new dialog. The menu's own
 * dialogs go into seen after awaitBackground, so alert never takes them. The orders screen is
 * built with an ActivityController, because the test must step its lifecycle around the edit
 * screen.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.MulitLabProcessSelectedTest_Activity;
import com.erp.hllconnect.activities.MultiLabProcessOrders_Activity;
import com.erp.hllconnect.activities.MultiLabProcessReceive_Activity;
import com.erp.hllconnect.activities.MultiLabProcessSend_Activity;
import com.erp.hllconnect.activities.MultiLabReceiverOrders_Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;

/** Job 55: orders registered in one lab go by courier to a process lab, which receives them. */
@RunWith(RobolectricTestRunner.class)
public class MultiLabJobsTest {

    @Test
    public void ordersGoToTheProcessLabAndAreReceivedThere() throws Exception {
        // The returned server is not kept, since requests are read through
        // LogisticsJobsTest.written.
        erp("src/test/data/logistics");
        signIn("LBM001", "Lab@123");
        Activity send = open("Transactions", R.id.tv_multilab, R.id.tv_sender);   // the menu's tile, the hub's entry, Send
        // Waits until the menu's background calls have finished before anything is clicked.
        awaitBackground();   // the menu's own calls end (late, they rewrite the session and show dialogs)
        seen.addAll(ShadowDialog.getShownDialogs());   // the menu's
        assertTrue(send instanceof MultiLabProcessSend_Activity);
        click(send, R.id.btn_submit);
        assertEquals("Please Select Process Lab", latestToast());
        click(send, R.id.tv_processlab);
        pick(alert(), 0);                                   // getCenterList: District Lab One, the user's own lab
        click(send, R.id.btn_submit);
        // Picking the user's own lab as process lab is refused on submit.
        assertEquals("Register Lab and Process Lab Should Be Different", latestToast());
        click(send, R.id.tv_processlab);
        pick(alert(), 1);                                   // Regional Lab Two
        click(send, R.id.btn_submit);

        // A one-element array lets the lambda store the intent it polls for.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(MultiLabProcessOrders_Activity.class.getName(), next[0].getComponent().getClassName());
        // Built by a controller rather than launched, so it can be paused while editing and
        // brought back afterwards.
        ActivityController<MultiLabProcessOrders_Activity> orders = Robolectric.buildActivity(MultiLabProcessOrders_Activity.class, next[0]).setup();
        assertTrue(screen(orders.get()).contains("Orders : 3"));
        click(orders.get(), R.id.btn_edit);
        orders.pause();
        Activity edit = follow();
        assertTrue(edit instanceof MulitLabProcessSelectedTest_Activity);
        RecyclerView rows = edit.findViewById(R.id.rv_orderlist);
        // Called for its layout, so the rows have children to tap.
        screen(edit);
        rows.getChildAt(1).findViewById(R.id.checkbox).performClick();   // ORD1002 stays behind
        click(edit, R.id.btn_save_accordian);
        assertTrue(edit.isFinishing());
        // Steps the orders screen back through restart and resume. It then shows the edited
        // selection: 3 orders less ORD1002 leaves 2.
        orders.stop().restart().start().resume();
        String shown = screen(orders.get());
        assertTrue(shown, shown.contains("Orders : 2\n- ORD1001\n") && shown.contains("- ORD1003\n") && !shown.contains("ORD1002"));
        click(orders.get(), R.id.btn_send);
        // Confirms the send dialog; the screen closes and the courier request is recorded.
        press(alert());
        assertTrue(orders.get().isFinishing());
        JSONObject courier = LogisticsJobsTest.written("InsertMultiLabCourierDetails").get(0);
        JSONArray sent = new JSONObject(courier.getString("JsonString")).getJSONArray("input");
        // One string checks together the registering lab, the process lab, the order count and
        // both order ids.
        assertEquals("LAB01 LAB02 2 ORD1001 ORD1003", courier.getString("RegstrationLabCode") + " " + courier.getString("ProcessLabCode")
                + " " + sent.length() + " " + sent.getJSONObject(0).getString("OrderID") + " " + sent.getJSONObject(1).getString("OrderID"));

        // Signs in at the process lab to receive the courier.
        signIn("LT002", "Tech@123");
        Activity receive = open("Transactions", R.id.tv_multilab, R.id.tv_receiver);
        awaitBackground();
        seen.addAll(ShadowDialog.getShownDialogs());
        assertTrue(receive instanceof MultiLabProcessReceive_Activity);
        click(receive, R.id.btn_submit);
        assertEquals("Please Select Register Lab", latestToast());
        click(receive, R.id.tv_registerlab);
        pick(alert(), 0);                                   // District Lab One
        click(receive, R.id.btn_submit);
        Dialog couriers = alert();
        RecyclerView offered = couriers.findViewById(R.id.rv_courierlist);
        assertEquals(1, offered.getAdapter().getItemCount());
        screen(couriers);
        // The courier number is read from the offered row and later matched against the receive
        // screen and the request.
        String number = ((TextView) offered.getChildAt(0).findViewById(R.id.tv_courierNo)).getText().toString();
        assertEquals("2", ((TextView) offered.getChildAt(0).findViewById(R.id.tv_testNo)).getText().toString());
        tapRow(offered, 0);
        Activity received = follow();
        assertTrue(received instanceof MultiLabReceiverOrders_Activity);
        RecyclerView list = received.findViewById(R.id.rv_orderlist);
        // The order list is filled in the background, so the test waits for its adapter.
        waitUntil(() -> list.getAdapter() != null);
        shown = screen(received);
        assertTrue(shown, shown.contains("Courier No : " + number + "\nSamples : 2\n- ORD1001\n") && shown.contains("- ORD1003\n"));
        click(received, R.id.btn_receive);
        press(alert());
        assertTrue(received.isFinishing());
        JSONObject got = LogisticsJobsTest.written("UpdateMultiLabCourierReceiveStatus").get(0);
        assertEquals(number + " LAB02 LT002", got.getString("CourierNumber") + " " + got.getString("ProcessLabCode") + " " + got.getString("ReceivedBy"));

        // The receive screen stayed open, so submitting again asks for the courier list afresh.
        click(receive, R.id.btn_submit);
        assertTrue("a received courier is no longer offered", screen(alert()).contains("No record found"));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    private final List<Dialog> seen = new ArrayList<>();

    /** Waits for an alert not seen before (progress dialogs aside) to be showing, and returns it. */
    private Dialog alert() {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && !(d instanceof ProgressDialog) && !seen.contains(d)) found[0] = d;
            return found[0] != null;
        });
        // Marking it seen makes the next alert() call wait for a different dialog.
        seen.add(found[0]);
        return found[0];
    }

    private static void press(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pick(Dialog picker, int index) {
        ListView list = ((AlertDialog) picker).getListView();
        // Simulates a tap on row index, with the row view built from the list's adapter and the
        // index also passed as its id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }
}
