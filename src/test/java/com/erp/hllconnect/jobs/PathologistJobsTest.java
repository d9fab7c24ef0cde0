/*
 * Robolectric tests drive the pathologist authentication screens against an ErpServer loaded from
 * back-office test data. They sign in, tap tiles, cards and rows, and then check two things: what
 * each screen shows, and what JSON the server recorded in its journal under each request name. The
 * main test chains the landing page, bulk normal authentication, a relaunched landing page, and
 * the abnormal patient, test and item lists. Along the way the pending counts must fall from "2 1
 * 0" to "0 1 0" to "0 0 0" as each submission lands. The helper counts joins the three tile counts
 * so each state is checked in one assertion.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.MenuActivity;
import com.erp.hllconnect.activities.PathoItemsList_Activity;
import com.erp.hllconnect.activities.PathoLandingPage_Activity;
import com.erp.hllconnect.activities.PathoNormalAuth_Activity;
import com.erp.hllconnect.activities.PathoPatientList_Activity;
import com.erp.hllconnect.activities.PathoTestsList_Activity;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static com.erp.hllconnect.jobs.BackOfficeSteps.*;
import static org.junit.Assert.*;

/** Job 68: the pathologist authenticates the day's pending reports: normal ones in bulk, an abnormal one item by item. */
@RunWith(RobolectricTestRunner.class)
public class PathologistJobsTest {
    private ErpServer erp;

    /**
     * Runs before every test, so each test works against the server built here and reads its
     * journal.
     */
    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/back-office");
    }

    @Test
    public void normalReportsInBulkAndAnAbnormalOneByItem() throws Exception {
        signIn("PAT491", "Patho@491");
        Activity landing = open("Pathologist\nAuthentication");
        assertTrue(landing instanceof PathoLandingPage_Activity);
        settle();
        // The three numbers are the normal, abnormal and critical tiles, in the order counts reads
        // them.
        assertEquals("the lab's pending reports of today", "2 1 0", counts(landing));

        click(landing, R.id.cv_normal);
        Activity normal = follow();
        assertTrue(normal instanceof PathoNormalAuth_Activity);
        settle();
        RecyclerView patients = normal.findViewById(R.id.rv_patientlist);
        assertTrue(texts(row(patients, "220001")).contains("Ganesh More"));
        assertEquals(2, count(patients));
        // The journal is read only after the screen finishes, so the submission has already been
        // recorded.
        click(normal, R.id.btn_authenticate);
        waitUntil(normal::isFinishing);
        // Bulk authentication sends one request whose "input" array holds one entry per listed
        // patient; here there are two, matching the list count.
        JSONArray sent = new JSONObject((String) journal(erp, "InsertPathologistNormalAuthenticationJSON").get(0).get("jsonstring")).getJSONArray("input");
        assertEquals(2, sent.length());
        assertEquals("V9001 Normal PAT491", sent.getJSONObject(0).getString("VisitCode") + " " + sent.getJSONObject(0).getString("ReportType")
                + " " + sent.getJSONObject(0).getString("UserID"));

        // The normal screen has finished, so a fresh landing page is launched; its normal count
        // drops to 0 while the abnormal 1 remains.
        Activity back = launch(PathoLandingPage_Activity.class);
        settle();
        assertEquals("0 1 0", counts(back));
        click(back, R.id.cv_abnormal);
        Activity abnormal = follow();
        assertTrue(abnormal instanceof PathoPatientList_Activity);
        settle();
        // The click goes to the card inside the row, not to the row view itself.
        row(abnormal.findViewById(R.id.rv_patientlist), "Sameer Kale").findViewById(R.id.cv_main_layout).performClick();
        Activity tests = follow();
        assertTrue(tests instanceof PathoTestsList_Activity);
        settle();
        tapRowWith(tests.findViewById(R.id.rv_testslist), "Haemoglobin");
        Activity items = follow();
        assertTrue(items instanceof PathoItemsList_Activity);
        settle();
        RecyclerView itemList = items.findViewById(R.id.rv_itemlist);
        ((TextView) row(itemList, "Haemoglobin").findViewById(R.id.edt_remark)).setText("Repeat after iron therapy");
        click(items, R.id.btn_authenticate);
        waitUntil(items::isFinishing);
        JSONObject item = new JSONObject((String) journal(erp, "InsertPathologistAuthenticationJSON").get(0).get("jsonstring"))
                .getJSONArray("input").getJSONObject(0);
        // Seven fields are joined with spaces so the whole item is compared at once.
        assertEquals("V9003 S101 I1011 8.2 Repeat after iron therapy P PAT491", item.getString("VisitCode") + " " + item.getString("ServiceCode")
                + " " + item.getString("ItemCode") + " " + item.getString("Result") + " " + item.getString("Remark") + " "
                + item.getString("SampleStatus") + " " + item.getString("UserID"));

        Activity done = launch(PathoLandingPage_Activity.class);
        settle();
        assertEquals("0 0 0", counts(done));
        click(done, R.id.cv_normal);
        // With a count of zero, tapping the tile shows an alert and no list screen, which the next
        // line confirms.
        assertTrue("no count, no list", screen(alert()).contains("There are no reports pending for authentication"));
        assertNull(nextStarted());
    }

    @Test
    public void authenticatingTheLastTestOfAPatientGoesBackToTheOnesStillPending() throws Exception {
        signIn("PAT491", "Patho@491");
        Activity landing = open("Pathologist\nAuthentication");
        settle();
        // The date picker is set one day back so the abnormal list shows that day's patient.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        date(tapFor(landing, R.id.tv_date), yesterday);
        settle();
        click(landing, R.id.cv_abnormal);
        Activity patients = follow();
        settle();
        row(patients.findViewById(R.id.rv_patientlist), "Asha Jadhav").findViewById(R.id.cv_main_layout).performClick();
        Activity tests = follow();
        settle();
        tapRowWith(tests.findViewById(R.id.rv_testslist), "Platelet Count");
        Activity items = follow();
        settle();
        click(items, R.id.btn_authenticate);
        // This waits on the journal, not on finishing, because this screen is expected to stay
        // open.
        waitUntil(() -> journal(erp, "InsertPathologistAuthenticationJSON").size() == 1);
        settle();
        // Haemoglobin, the patient's first test, is still pending: the screen stays and shows it
        assertFalse("left the patient with a test pending", items.isFinishing());
        assertEquals("Haemoglobin", ((TextView) items.findViewById(R.id.tv_testname)).getText().toString());
        assertTrue(texts(row(items.findViewById(R.id.rv_itemlist), "Haemoglobin")).contains("9.4"));
    }

    @Test
    public void theTileRequiresARegisteredPathologist() throws Exception {
        signIn("PAT492", "Patho@492");
        MenuActivity menu = launch(MenuActivity.class);
        settle();
        // Drains activities started while the menu launched, so the assertNull below sees only
        // what the tile tap started.
        while (nextStarted() != null) { }
        tapTile(menu, "Pathologist\nAuthentication");
        waitUntil(() -> said("You are not registered as a pathologist"));
        assertNull(nextStarted());

        // Signing in as the registered pathologist shows the same tile does open the landing page.
        signIn("PAT491", "Patho@491");
        tapTile(launch(MenuActivity.class), "Pathologist\nAuthentication");
        assertTrue(follow() instanceof PathoLandingPage_Activity);
    }

    private static String counts(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_normal)).getText() + " " + ((TextView) a.findViewById(R.id.tv_abnormal)).getText() + " "
                + ((TextView) a.findViewById(R.id.tv_critical)).getText();
    }
}
