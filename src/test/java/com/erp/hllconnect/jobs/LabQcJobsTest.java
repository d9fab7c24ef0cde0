/*
 * Drives the lab technician's QC work against the transactions data, signed in as technician 1101
 * in setUp. The test goes from the landing page through machine and lot choice, then checked
 * parameter rows with a photo, then save, the reading list and the technician's approval. The
 * journal helper turns the checked IOException into an unchecked one so it can be called inside
 * waitUntil lambdas. settle waits only for a showing progress dialog. button finds a tappable
 * Button by its exact text. The posts are read from the journal by method name and compared with
 * what the screens show afterwards.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.LabTechDataEntry_Activity;
import com.erp.hllconnect.activities.LabTechQCDataLandingPage;
import com.erp.hllconnect.activities.LabTechQCReadingList_Activity;
import com.erp.hllconnect.activities.MachineDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.*;

/** Job 60: QC readings entered per machine, lot and level with photos, listed, and approved by the technician. */
@RunWith(RobolectricTestRunner.class)
public class LabQcJobsTest {
    /**
     * Set in setUp and read by the journal helper.
     */
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/transactions");
        // Signing in here means each test starts at the menu as the technician.
        signIn("1101", "Tech@11");
    }

    private List<Map<String, Object>> journal(String method) {
        try {
            // Rethrown unchecked, so a journal read can fail a lambda inside waitUntil without a
            // throws clause.
            return erp.journal(method);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static void settle() {
        // True when there is no dialog, when the latest one is not a progress dialog, or when it
        // has closed. Only a showing spinner holds the wait.
        waitUntil(() -> latestDialog() == null || !(latestDialog() instanceof android.app.ProgressDialog) || !latestDialog().isShowing());
    }

    private static Button button(Activity a, String text) {
        // getTouchables skips views that take no taps, and contentEquals compares the label's
        // CharSequence with the text asked for.
        for (View v : a.getWindow().getDecorView().getTouchables())
            if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        // Fails the test when no button carries that text.
        throw new AssertionError("no button " + text);
    }

    @Test
    public void readingIsEnteredWithAPhotoThenApproved() throws Exception {
        Activity landing = open("Transactions", R.id.tv_qcdataentry);
        awaitBackground();   // the menu's own calls end (late, they rewrite the session and show dialogs)
        assertEquals(LabTechQCDataLandingPage.class, landing.getClass());
        button(landing, "QC Data Entry").performClick();
        Activity entry = follow();
        assertEquals(LabTechDataEntry_Activity.class, entry.getClass());
        click(entry, R.id.btn_next);
        assertEquals("Please select machine", latestToast());
        // Remembers the latest dialog so newDialog can return only the one the next tap opens.
        Dialog before = latestDialog();
        click(entry, R.id.tv_machine);
        Dialog machines = newDialog(before);
        // The machine list holds only the signed-in lab's machines.
        assertFalse(screen(machines).contains("Sub Lab Analyser"));   // another lab's
        pick(machines, "Biochemistry Analyser BX-200");
        // Choosing a machine shows its capacity per day on the entry screen.
        assertTrue(screen(entry).contains("Per day: 400"));
        click(entry, R.id.btn_next);
        assertEquals("Please select lot number", latestToast());
        before = latestDialog();
        click(entry, R.id.tv_lot);
        pick(newDialog(before), "BX-LOT-0921 (Level 1)");
        click(entry, R.id.tv_machinedetails);
        // The details screen's start is only checked through its intent. It is not followed, so
        // follow() below still gets the parameters screen.
        assertEquals(MachineDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(entry, R.id.btn_next);

        Activity params = follow();
        RecyclerView rows = params.findViewById(R.id.rv_parameterlist);
        // The level-1 lot yields two parameter rows; the level-2 parameter is left out.
        waitUntil(() -> count(rows) == 2);
        assertTrue(screen(params).contains("Glucose") && screen(params).contains("Range - 15-40 mg/dL"));
        assertFalse(screen(params).contains("Creatinine"));   // level 2's
        click(params, R.id.btn_savesubmit);
        assertEquals("Please check atleast one parameter", latestToast());
        // The second photo slot refuses a tap until the first has an image.
        click(params, R.id.imv_labphoto2);
        assertEquals("Please upload first image", latestToast());
        click(params, R.id.imv_labphoto);
        answerCamera(params);
        // The photo is uploaded as soon as the camera answers, before any save.
        waitUntil(() -> !journal("QCReadingImageUpload.ashx").isEmpty());
        settle();
        // Row 0 is the glucose parameter that gets the value below.
        View glucose = rows.findViewHolderForAdapterPosition(0).itemView;
        ((CheckBox) glucose.findViewById(R.id.cb_select)).performClick();
        click(params, R.id.btn_savesubmit);
        // A checked row with no value gets an error on its field, and the save goes no further.
        assertEquals("Enter QC Value", ((EditText) glucose.findViewById(R.id.edt_qcvalue)).getError().toString());
        ((EditText) glucose.findViewById(R.id.edt_qcvalue)).setText("94");
        type(params, R.id.edt_comment, "Evening run");
        before = latestDialog();
        click(params, R.id.btn_savesubmit);
        // Confirming the save finishes the parameters screen.
        press(newDialog(before), DialogInterface.BUTTON_POSITIVE);
        assertTrue(params.isFinishing());

        // The photo's upload name must reappear as the attachment's filename in the reading's
        // post.
        String photoName = String.valueOf(((Map<?, ?>) journal("QCReadingImageUpload.ashx").get(0).get("params")).get("FileName"));
        Map<?, ?> sent = (Map<?, ?>) journal("InsertQCReadingForApp_New").get(0).get("params");
        JSONObject reading = new JSONArray(String.valueOf(sent.get("jsonstring"))).getJSONObject(0);
        // Level 1 comes from the chosen lot. IsAttatchFile is 1 because a photo was attached.
        assertEquals("9001 94 701 51 LAB21 1 1", reading.getString("ParamId") + " " + reading.getString("ParamValue") + " "
                + reading.getString("QC_LotID") + " " + reading.getString("MachineID") + " " + reading.getString("LabID") + " "
                + reading.getString("Level") + " " + reading.getString("IsAttatchFile"));
        assertEquals(photoName, new JSONArray(String.valueOf(sent.get("JsonAttachmentDetails"))).getJSONObject(0).getString("filename"));

        // The landing page is still open under the finished screens, so its other button can be
        // tapped.
        button(landing, "QC Readings").performClick();
        Activity readings = follow();
        assertEquals(LabTechQCReadingList_Activity.class, readings.getClass());
        RecyclerView list = readings.findViewById(R.id.rv_qcreadinglist);
        // The list shows two readings: the one just saved and one already in the data.
        waitUntil(() -> count(list) == 2);
        assertTrue(screen(readings).contains("Value - 94   Mean - 92   SD - 3.1"));
        screen(readings);
        // Row 1 is opened for the technician's action.
        list.getChildAt(1).findViewById(R.id.ll_row).performClick();
        Activity action = follow();
        settle();
        // Saving with no action chosen only toasts.
        click(action, R.id.btn_save);
        assertEquals("Please select action", latestToast());
        before = latestDialog();
        click(action, R.id.tv_action);
        pick(newDialog(before), "Tech Approve");
        before = latestDialog();
        click(action, R.id.btn_save);
        press(newDialog(before), DialogInterface.BUTTON_POSITIVE);
        assertTrue(action.isFinishing());
        // Tech Approve is sent as WorkFlowStatus 4.
        assertEquals("4", ((Map<?, ?>) journal("UpdatestatusbyTechnician").get(0).get("params")).get("WorkFlowStatus"));

        // A fresh list screen reloads, and must show the reading as approved.
        Activity after = launch(LabTechQCReadingList_Activity.class);
        waitUntil(() -> screen(after).contains("Approved"));
    }
}
