/*
 * Drives two medical camp flows through Robolectric against a local ERP server loaded from a
 * patients data directory. The first registers one camp patient without a sample and one with a
 * sample, then starts the sync service and waits for both uploads. The second finds an already
 * registered camp patient by search, collects a sample, and uploads it from the pending list. The
 * helpers nextPatient and collect chain the registration, test, barcode and summary screens.
 * Results are checked twice: in local database rows, and in the parameters of the first call to
 * each server method in the journal. Reflection on the sync service's static tick counter and its
 * timer isolates each test's timer.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.Spinner;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.MediCampBarCode_Activity;
import com.erp.hllconnect.activities.MediCampPendingSampleCollList_Activity;
import com.erp.hllconnect.activities.MediCampSampleCollList_Activity;
import com.erp.hllconnect.activities.MediCampTests_Acitvity;
import com.erp.hllconnect.activities.MedicalCampPatientRegistration_Activity;
import com.erp.hllconnect.activities.MedicalCampSampleCollection_Activity;
import com.erp.hllconnect.activities.MedicalCamp_Activity;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.services.ChecklistSyncServiceHLL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static com.erp.hllconnect.jobs.SampleSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 22 and 23: camp patient registration (uploaded by the sync service) and camp
 * sample collection (uploaded from the pending list). Stand-in data: src/test/data/patients.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalCampJobsTest {
    /**
     * Server built in setUp; uploaded and params read its per-method journal of received calls.
     */
    private ErpServer erp;
    /**
     * Set only by the registration test, so stopSync treats null as "no service was started".
     */
    private ChecklistSyncServiceHLL sync;

    @Before
    public void setUp() throws Exception {
        // The returned server is kept so the tests can inspect what the app sent to it.
        erp = erp("src/test/data/patients");
        syncTimers(0);   // the service makes its timer only while no tick has run in this process
    }

    /** The sync service's timer outlives its service: stop it, and let a later test start one again. */
    @After
    public void stopSync() throws Exception {
        // The sample-collection test never starts the service, so there is no timer to cancel.
        if (sync == null) return;
        // The timer is a private instance field, reached by reflection; cancelling it keeps it
        // from ticking into the next test.
        Field timer = ChecklistSyncServiceHLL.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(sync)).cancel();
        // Zeroed again after the cancel so a later test's service creates its own timer instead of
        // counting on this cancelled one.
        syncTimers(0);
    }

    /**
     * Writes the service's static int field cnt; callers pass 0 to make the service look as if no
     * tick has run.
     */
    private static void syncTimers(int ticks) throws Exception {
        Field cnt = ChecklistSyncServiceHLL.class.getDeclaredField("cnt");
        cnt.setAccessible(true);
        // The null receiver works only because cnt is static.
        cnt.setInt(null, ticks);
    }

    /**
     * Delegates to the patient tests' helper so both classes wait for dialog text the same way.
     */
    private static void waitForDialog(String text) {
        PatientJobsTest.waitForDialog(text);
    }

    /**
     * Types the first name, last name and age, then picks the gender spinner entry by position.
     */
    private static void fill(Activity reg, String first, String last, String age, int gender) {
        type(reg, R.id.edt_fname, first);
        type(reg, R.id.edt_lname, last);
        type(reg, R.id.edt_age, age);
        ((Spinner) reg.findViewById(R.id.spi_gender)).setSelection(gender);
        // Lets the spinner's selection be handled before the caller presses register.
        idle();
    }

    /**
     * Follows to the registration screen, which must be the started screen, and returns it once
     * its lists are ready.
     */
    private static Activity nextPatient() throws Exception {
        Activity reg = follow();
        assertTrue(reg instanceof MedicalCampPatientRegistration_Activity);
        // Each of the city, title, district and state spinners must hold more than one entry
        // before the form is used.
        waitUntil(() -> count(reg.findViewById(R.id.spi_city)) > 1 && count(reg.findViewById(R.id.spi_title)) > 1
                && count(reg.findViewById(R.id.spi_district)) > 1 && count(reg.findViewById(R.id.spi_state)) > 1);
        // One more second of scheduled work runs before the screen is handed back.
        pass(Duration.ofSeconds(1));
        return reg;
    }

    /** Tests, barcode and summary of a camp sample: from the test screen to the submit. */
    private static void collect(String barcode, int accordion, int list) throws Exception {
        // The caller's last action must have started the test screen; accordion and list pick
        // which section is opened and ticked.
        Activity tests = follow();
        assertTrue(tests instanceof MediCampTests_Acitvity);
        // A null adapter means the test list is not bound yet, so ticking earlier would find no
        // rows.
        waitUntil(() -> ((RecyclerView) tests.findViewById(R.id.list_biochemistry)).getAdapter() != null);
        tick(tests, accordion, list);
        click(tests, R.id.btn_save_accordian);
        // Confirms the dialog raised by saving the tests; the barcode screen starts only after it.
        ok();
        Activity bc = follow();
        assertTrue(bc instanceof MediCampBarCode_Activity);
        // Feeds a picture encoding the given barcode to the camera button, as a scan would.
        scan(bc, R.id.iv_cameranormal, barcodePicture(barcode));
        type(bc, R.id.edt_samplecount, "1");
        click(bc, R.id.btn_save);
        ok();
        Activity summary = follow();
        // The summary must echo the scanned barcode before it is submitted.
        assertTrue(screen(summary).contains(barcode));
        click(summary, R.id.btn_submit);
        // The toast text is compared exactly, trailing space included.
        assertEquals("Patient information saved successfully ", latestToast());
    }

    @Test
    public void job22_campPatientRegistrationUploadedBySync() throws Exception {
        signIn("PHL160", "Phlebo@160");   // no camp for this phlebotomist
        tapTile(menu(), "Medical Camp");
        // A dialog and no started screen: the flow stops here for an account without a camp.
        waitForDialog("No record found");
        assertNull(nextStarted());

        signIn("PHL016", "Phlebo@16");
        tapTile(menu(), "Medical Camp");
        Activity camp = follow();
        assertTrue(camp instanceof MedicalCamp_Activity);
        // The camp screen opens with a camp list dialog; tapping row 0 picks the camp and must
        // close the dialog.
        AlertDialog camps = (AlertDialog) latestDialog();
        assertTrue(screen(camps).contains("Rotary Club Wagholi"));
        tapRow(camps.findViewById(R.id.rv_camplist), 0);
        assertFalse(camps.isShowing());
        click(camp, R.id.tv_patientregistration);

        Activity reg = nextPatient();
        String token = ((android.widget.TextView) reg.findViewById(R.id.tv_tokenid)).getText().toString();
        // Only the prefix is checked here; the full token is reused below to match the stored row
        // and the upload.
        assertTrue(token, token.startsWith("501PHL016"));
        fill(reg, "Kavita", "Gaikwad", "34", 2);
        click(reg, R.id.btn_register);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // no sample now
        // Choosing the negative button registers without a sample, so the success dialog follows
        // instead of the test screen.
        idle();
        waitForDialog("Patient Registered Successfully.");
        ok();

        Activity reg2 = nextPatient();
        fill(reg2, "Sanjay", "Patil", "60", 1);
        click(reg2, R.id.btn_register);
        ok();   // with a sample
        collect("CMP0071", R.id.accordion_f, R.id.list_biochemistry);
        // After a submit the flow returns to a fresh registration screen, which nextPatient
        // asserts.
        nextPatient();

        // A patient without a sample is kept in medicamp_patient, unsent; one with a sample goes
        // to patient_registration, joined to its barcode and test rows.
        assertEquals("[{first_name=Kavita, camp_id=71, token_id=" + token + ", is_sent=0}]",
                rows(reg, "SELECT first_name, camp_id, token_id, is_sent FROM medicamp_patient").toString());
        assertEquals("[{first_name=Sanjay, camp_id=71, hll_barcode=CMP0071, test_id=101}]", rows(reg, "SELECT p.first_name, p.camp_id,"
                + " m.hll_barcode, t.test_id FROM patient_registration p JOIN lab_test_result_master m ON m.lab_patient_id = p.patient_id"
                + " JOIN lab_test_result t ON t.test_result_master_id = m.test_result_master_id").toString());

        // Builds and starts the service by hand (flags 0, start id 1); get() returns the instance
        // kept for stopSync.
        sync = Robolectric.buildService(ChecklistSyncServiceHLL.class, new Intent(reg, ChecklistSyncServiceHLL.class))
                .create().startCommand(0, 1).get();
        // Both uploads must reach the server: the unsent camp patient and the collected sample.
        waitUntil(() -> uploaded("InsertMedicalCampPatient") && uploaded("LabDataInsert_New"));
        // The camp patient call sends its rows as a JSON array in the jsonstring parameter; the
        // first row is checked.
        JSONObject campPatient = new JSONArray((String) params("InsertMedicalCampPatient").get("jsonstring")).getJSONObject(0);
        // The five fields are joined into one string so a mismatch shows them all at once.
        assertEquals("Kavita|71|" + token + "|101|1101", String.join("|", campPatient.getString("first_name"), campPatient.getString("camp_id"),
                campPatient.getString("token_id"), campPatient.getString("center_id"), campPatient.getString("centertype_id")));
        // The sample call's jsonstring is one JSON object holding a patient array and a lab test
        // master array.
        JSONObject sample = new JSONObject((String) params("LabDataInsert_New").get("jsonstring"));
        assertEquals("Sanjay|71|CMP0071", sample.getJSONArray("patientArray").getJSONObject(0).getString("firstName") + "|"
                + sample.getJSONArray("patientArray").getJSONObject(0).getString("camp_id") + "|"
                + sample.getJSONArray("labTestMasterArray").getJSONObject(0).getString("barcode"));
        // After a successful upload the row's is_sent flag turns to '1'.
        waitUntil(() -> rows(reg, "SELECT * FROM medicamp_patient WHERE is_sent = '1'").size() == 1);
    }

    @Test
    public void job23_campSampleCollectionAndUpload() throws Exception {
        signIn("PHL016", "Phlebo@16");
        Activity camp = open("Medical Camp");
        tapRow(latestDialog().findViewById(R.id.rv_camplist), 0);   // the camp
        click(camp, R.id.tv_samplecollection);
        Activity sc = follow();
        assertTrue(sc instanceof MedicalCampSampleCollection_Activity);
        // A search for an unknown name must raise "No record found"; it is dismissed before the
        // next query.
        SearchView search = sc.findViewById(R.id.searchView);
        search.setQuery("Nobody", true);
        waitForDialog("No record found");
        latestDialog().dismiss();
        search.setQuery("Asha", true);
        waitForDialog("Select Patient");
        // Picking the first match fills the screen with that patient's details.
        shadowOf((android.app.AlertDialog) latestDialog()).clickOnItem(0);
        String details = screen(sc);
        // The name is matched with two spaces between its parts, as the screen shows it.
        assertTrue(details, details.contains("Asha  Kamble") && details.contains("501PHL0990001") && details.contains("Female"));
        click(sc, R.id.btn_next);
        // A different section and list than the registration test, so another test id is
        // collected.
        collect("CMP0099", R.id.accordion_fr, R.id.list_4);
        Activity again = follow();
        // After the submit the flow returns to the sample collection screen.
        assertTrue(again instanceof MedicalCampSampleCollection_Activity);
        // collected at 10:00 today: the list of collected samples covers the day until 23:00
        new DataBaseHelper(again).getWritableDatabase().execSQL("UPDATE patient_registration SET inserted_datetime = ?",
                new Object[]{new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 10:00:00"});

        // Menu entry 1 opens the collected list, which shows today's sample after the timestamp
        // update above.
        Activity collected = option(again, 1);
        assertTrue(collected instanceof MediCampSampleCollList_Activity);
        assertTrue(screen(collected).contains("501PHL0990001"));
        // Menu entry 0 opens the pending list with the same sample still to upload.
        Activity pending = option(again, 0);
        assertTrue(pending instanceof MediCampPendingSampleCollList_Activity);
        // Rendering the screen lays the list out so its first child row exists.
        screen(pending);
        ((RecyclerView) pending.findViewById(R.id.rc_patientlist)).getChildAt(0).findViewById(R.id.btn_upload).performClick();
        // Pressing upload on the first row ends with a call to insertPatientDataStatus.
        waitUntil(() -> uploaded("insertPatientDataStatus"));
        // Four more seconds pass before the result dialog is read.
        pass(Duration.ofSeconds(4));
        assertTrue(screen(latestDialog()).contains("All Patient Samples are Uploaded Successfully"));
        JSONObject sent = new JSONObject((String) params("LabDataInsert_New").get("jsonstring"));
        JSONObject p = sent.getJSONArray("patientArray").getJSONObject(0), m = sent.getJSONArray("labTestMasterArray").getJSONObject(0);
        // Checks the first patient, the first master's barcode and its first test id in one joined
        // string.
        assertEquals("Asha|71|501PHL0990001|CMP0099|401", String.join("|", p.getString("firstName"), p.getString("camp_id"),
                p.getString("token_id"), m.getString("barcode"), m.getJSONArray("labTestArray").getJSONObject(0).getString("test_id")));
        // The uploaded registration row is marked sent.
        assertEquals("1", rows(again, "SELECT is_sent FROM patient_registration").get(0).get("is_sent"));
    }

    /** Picks an entry of the sample collection screen's option menu and brings up the list it opens. */
    private static Activity option(Activity sc, int item) throws Exception {
        // The right toolbar button opens a list dialog; item picks its entry by position.
        click(sc, R.id.tool_rightbtn);
        shadowOf((android.app.AlertDialog) latestDialog()).clickOnItem(item);
        // Lets the choice start its screen before follow picks it up.
        idle();
        Activity a = follow();
        pass(Duration.ofSeconds(4));   // the pending list loads after 3 s
        return a;
    }

    /**
     * True once the server journal holds any call to method; a journal failure becomes an
     * AssertionError instead of reading as false.
     */
    private boolean uploaded(String method) {
        try {
            return !erp.journal(method).isEmpty();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> params(String method) throws Exception {
        List<Map<String, Object>> entries = erp.journal(method);
        return (Map<String, Object>) entries.get(0).get("params");
    }
}
