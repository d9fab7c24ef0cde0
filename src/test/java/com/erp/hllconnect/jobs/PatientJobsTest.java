/*
 * Drives the patient-registration flow under Robolectric against an ErpServer loaded from the
 * patients data folder, with one test method per scenario. Each test signs in a user and opens or
 * launches a screen. It then types, clicks and answers dialogs, and finally checks screen text,
 * toasts, field errors, the calls the server journaled and the rows in the app's local database.
 * The ready and option helpers wait for a screen's lists before a test touches them. journalHas
 * and params read the server's journal through erp, which setUp assigns before each test.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.AssingTestAccordionActivity;
import com.erp.hllconnect.activities.CheckListPatientReg_Activity;
import com.erp.hllconnect.activities.EditPatientNameList_Activity;
import com.erp.hllconnect.activities.EditPhleboIPAddLogin_Activity;
import com.erp.hllconnect.activities.LabIPAddressMapping_Activity;
import com.erp.hllconnect.activities.PatientRegistrationActivity;
import com.erp.hllconnect.activities.PatientSampleCollectionActivity;
import com.erp.hllconnect.activities.PatientSummaryActivity;
import com.erp.hllconnect.activities.PhleboLogin_Activity;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.services.UserSessionManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static com.erp.hllconnect.jobs.SampleSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 17-21: patient registration, tests, sample collection and the local store; the
 * Mantralaya camp; the manual sync and patient list; the lab-server sign-in. Job 20 (edit a patient) is left
 * unreachable by the first commit and only has to compile. Stand-in data: src/test/data/patients.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {
    /**
     * Assigned anew before each test by setUp; journalHas and params read the calls recorded on
     * it.
     */
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        // The names, codes and lists that the assertions below expect come from this data folder.
        erp = erp("src/test/data/patients");
    }

    /** Waits for the registration screen's lists from the stand-in. */
    private static PatientRegistrationActivity ready(Activity screen) {
        // The caller must pass a PatientRegistrationActivity; any other screen fails here with a
        // ClassCastException.
        PatientRegistrationActivity reg = (PatientRegistrationActivity) screen;
        // Each of the three spinners must hold more than one entry, so a list showing only a
        // single item does not yet count as loaded.
        waitUntil(() -> count(reg.findViewById(R.id.spi_facilityname)) > 1 && count(reg.findViewById(R.id.spi_city)) > 1
                && count(reg.findViewById(R.id.spi_title)) > 1);
        // Lets one more second pass after the lists appear, before settle runs.
        pass(Duration.ofSeconds(1));
        settle();   // the facility's special-test flag (asked on each facility pick) is in: Register needs it
        return reg;
    }

    /**
     * Picks the gender by spinner position, not by code; job 17 passes 1 and later finds gender M
     * stored, so the index follows the spinner's order.
     */
    private static void fillPatient(Activity reg, String first, String last, String age, String mobile, int gender) {
        type(reg, R.id.edt_fname, first);
        type(reg, R.id.edt_lname, last);
        type(reg, R.id.edt_age, age);
        type(reg, R.id.edt_mobno, mobile);
        ((Spinner) reg.findViewById(R.id.spi_gender)).setSelection(gender);
        // Runs after the spinner change so the selection is processed before the caller clicks
        // Register.
        idle();
    }

    /**
     * Uses the default locale; the tests need two forms of today, d/M/yyyy (unpadded day and
     * month) for reg_date and dd/MM/yyyy (zero padded) for the sample and collection dates.
     */
    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Job 17 end to end: the test registers a patient, ticks tests in two accordion sections,
     * scans a barcode and picks the first referring doctor. It then submits from the summary and
     * checks the stored patient, the result master and two result rows.
     */
    @Test
    public void job17_registerAssignTestsCollectAndSaveLocally() throws Exception {
        signIn("PHL016", "Phlebo@16");
        Activity reg = ready(open("Patient info"));
        String form = screen(reg);
        // The form opens with these three spinner values already chosen for the signed-in user.
        assertTrue(form, form.contains("[District Lab One v]") && form.contains("[PHC Wagholi v]") && form.contains("[Haveli v]"));
        fillPatient(reg, "Ramesh", "Pawar", "45", "9876543210", 1);
        // Register raises a confirmation; ok accepts it, and only then is the test-assignment
        // screen started.
        click(reg, R.id.btn_register);
        ok();

        // follow returns the screen the last step started, which must be the accordion of tests.
        Activity tests = follow();
        assertTrue(tests instanceof AssingTestAccordionActivity);
        // The biochemistry list only gets an adapter once its tests are in, and tick needs the
        // rows to exist.
        waitUntil(() -> ((RecyclerView) tests.findViewById(R.id.list_biochemistry)).getAdapter() != null);
        // One tick in the first section's biochemistry list and one in the second section's list;
        // the final query expects result rows for test ids 101 and 201.
        tick(tests, R.id.accordion_f, R.id.list_biochemistry, R.id.accordion_s, R.id.list_2);
        click(tests, R.id.btn_save_accordian);
        ok();

        Activity coll = follow();
        assertTrue(coll instanceof PatientSampleCollectionActivity);
        waitUntil(() -> !latestDialog().isShowing());   // referring doctors from the stand-in
        // The picture made for HLL7700123 is scanned through the camera icon, and the barcode
        // field must then hold exactly that code.
        scan(coll, R.id.iv_cameranormal, barcodePicture("HLL7700123"));
        assertEquals("HLL7700123", ((EditText) coll.findViewById(R.id.edt_barcodenormal)).getText().toString());
        type(coll, R.id.edt_samplecount, "2");
        click(coll, R.id.edt_doctorname);
        // Picks the first doctor in the list dialog; the summary shows it as Dr. Anil Kale and the
        // master row stores its code RD11.
        shadowOf((android.app.AlertDialog) latestDialog()).clickOnItem(0);
        click(coll, R.id.btn_save);
        ok();

        Activity summary = follow();
        assertTrue(summary instanceof PatientSummaryActivity);
        String shown = screen(summary);
        assertTrue(shown, shown.contains("HLL7700123") && shown.contains("Dr. Anil Kale") && shown.contains("Haemoglobin"));
        click(summary, R.id.btn_submit);
        // The trailing space is part of the toast text and must match exactly.
        assertEquals("Patient information saved successfully ", latestToast());
        // After submit the flow goes back to a registration screen for the next patient.
        assertTrue(follow() instanceof PatientRegistrationActivity);

        // Only one patient is stored, so get(0) is that row; its patient_id links the master row
        // queried next.
        Map<String, String> patient = rows(reg, "SELECT * FROM patient_registration").get(0);
        // One pipe-joined string checks twelve columns at once: names, gender M from spinner index
        // 1, age, mobile, the centre, facility, city, taluka and district ids, today's unpadded
        // date and is_sent 0, which job 19 turns to 1 after an upload.
        assertEquals("Ramesh|Pawar|M|45|9876543210|101|1101|1001|4001|11|" + today("d/M/yyyy") + "|0",
                String.join("|", patient.get("first_name"), patient.get("last_name"), patient.get("gender"), patient.get("age"),
                        patient.get("mobile"), patient.get("center_id"), patient.get("facility_id"), patient.get("city_id"),
                        patient.get("taluka_id"), patient.get("district_id"), patient.get("reg_date"), patient.get("is_sent")));
        // lab_patient_id is the column through which a master row belongs to a patient.
        Map<String, String> master = rows(reg, "SELECT * FROM lab_test_result_master WHERE lab_patient_id = ?", patient.get("patient_id")).get(0);
        // The master keeps the scanned barcode, the typed sample count 2, the picked doctor's code
        // and today's zero-padded date.
        assertEquals("HLL7700123|2|RD11|" + today("dd/MM/yyyy"), String.join("|", master.get("hll_barcode"),
                master.get("total_sample_count"), master.get("reference_doctor"), master.get("collected_date")));
        // Each ticked test becomes one lab_test_result row under the master, so the two ticks give
        // two rows for ids 101 and 201.
        assertEquals(2, rows(reg, "SELECT * FROM lab_test_result WHERE test_result_master_id = ? AND test_id IN ('101', '201')",
                master.get("test_result_master_id")).size());
    }

    /**
     * Job 17's checks: empty or malformed fields, no ticked test, a malformed or reused barcode,
     * and a picture without a barcode each stop the flow with an error, a toast or a dialog
     * instead of moving on.
     */
    @Test
    public void job17_badEntriesAreRefused() throws Exception {
        signIn("PHL016", "Phlebo@16");
        Activity reg = ready(launch(PatientRegistrationActivity.class));
        click(reg, R.id.btn_register);   // nothing entered
        // One click on an empty form gives the gender toast and the first-name and age errors
        // together.
        assertEquals("Please select gender", latestToast());
        assertEquals("Please Enter First Name", ((EditText) reg.findViewById(R.id.edt_fname)).getError().toString());
        assertEquals("Please Enter Age", ((EditText) reg.findViewById(R.id.edt_age)).getError().toString());
        // Only the five-digit mobile number is wrong this time, so only that field gets an error.
        fillPatient(reg, "Ramesh", "Pawar", "45", "12345", 1);
        click(reg, R.id.btn_register);
        assertEquals("Enter valid mobile number", ((EditText) reg.findViewById(R.id.edt_mobno)).getError().toString());
        // While a field is invalid, no confirmation dialog is raised.
        assertFalse(latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        type(reg, R.id.edt_mobno, "");   // the number is optional
        click(reg, R.id.btn_register);
        ok();

        Activity tests = follow();
        waitUntil(() -> ((RecyclerView) tests.findViewById(R.id.list_biochemistry)).getAdapter() != null);
        // With nothing ticked the save only toasts; nextStarted being null shows no screen was
        // started.
        click(tests, R.id.btn_save_accordian);   // no test ticked
        assertEquals("Please select at least one test", latestToast());
        assertNull(nextStarted());
        tick(tests, R.id.accordion_f, R.id.list_biochemistry);
        click(tests, R.id.btn_save_accordian);
        ok();

        Activity coll = follow();
        waitUntil(() -> !latestDialog().isShowing());
        // Stores a master row with barcode HLL0001 under another patient id, 99, so that the same
        // code typed below counts as already used.
        new DataBaseHelper(coll).insertIntoLabTestResultMaster("", "", "", "99", "", "", "", "", "HLL0001", "1", "", "");
        type(coll, R.id.edt_samplecount, "1");
        EditText barcode = coll.findViewById(R.id.edt_barcodenormal);
        // HLL-01 is refused by the format check before any duplicate lookup.
        type(coll, R.id.edt_barcodenormal, "HLL-01");
        click(coll, R.id.btn_save);
        assertEquals("Enter valid Bar Code", barcode.getError().toString());
        // A refused barcode raises no save confirmation either.
        assertFalse(latestDialog().isShowing());
        type(coll, R.id.edt_barcodenormal, "HLL0001");   // already used for another sample
        click(coll, R.id.btn_save);
        assertEquals("Bar Code Already Exist", barcode.getError().toString());
        assertFalse(latestDialog().isShowing());
        // A plain white 400 by 120 bitmap holds no barcode to decode.
        android.graphics.Bitmap blank = android.graphics.Bitmap.createBitmap(400, 120, android.graphics.Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xFFFFFFFF);
        Activity scanner = scan(coll, R.id.iv_cameranormal, blank);   // a picture without a barcode
        // The scanner stays open and asks what to do instead of closing at once.
        assertFalse(scanner.isFinishing());
        assertTrue(screen(latestDialog()).contains("Barcode not found"));
        ((AlertDialog) latestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button the scanner ends with RESULT_CANCELED and the typed barcode is
        // left unchanged.
        idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertEquals("HLL0001", barcode.getText().toString());
    }

    /**
     * Declining the facility-list sync must leave the form usable; the test passes when the dialog
     * wait and settle both succeed, with no other assertion.
     */
    @Test
    public void job17_syncButtonLeavesTheFormUsable() throws Exception {
        signIn("PHL016", "Phlebo@16");
        Activity reg = ready(launch(PatientRegistrationActivity.class));
        click(reg, R.id.tool_sync);
        // Sync first asks for confirmation; the negative button declines it.
        waitForDialog("Do You Want to Sync the Facility List for Selected Lab");
        press(latestDialog(), android.content.DialogInterface.BUTTON_NEGATIVE);
        settle();   // no progress dialog left over the form
    }

    /**
     * ready itself needs more than one title entry, so reaching the second ready proves the
     * emptied titles were fetched again; the female-category spinner must also hold three entries.
     */
    @Test
    public void job17_emptyTitleTableIsFetchedAgain() throws Exception {
        signIn("PHL016", "Phlebo@16");
        Activity first = ready(launch(PatientRegistrationActivity.class));
        // Empties patient_title through the app's own database helper.
        new DataBaseHelper(first).getWritableDatabase().execSQL("DELETE FROM patient_title");
        Activity reg = ready(launch(PatientRegistrationActivity.class));   // no progress dialog left over the form
        assertEquals(3, count(reg.findViewById(R.id.spi_female_cat)));
    }

    /**
     * With the female-category table emptied, the facilities still load and a valid patient still
     * reaches the save confirmation.
     */
    @Test
    public void job17_emptyCategoryTableKeepsTheFacilities() throws Exception {
        signIn("PHL016", "Phlebo@16");
        Activity first = ready(launch(PatientRegistrationActivity.class));
        new DataBaseHelper(first).deleteFemaleCategoryTable();
        Activity reg = ready(launch(PatientRegistrationActivity.class));
        fillPatient(reg, "Ramesh", "Pawar", "45", "", 1);
        click(reg, R.id.btn_register);
        // Reaching the confirmation shows Register did not stop on the missing categories.
        assertTrue(screen(latestDialog()).contains("Do you want to save and proceed ?"));
    }

    /**
     * For the NBS patient type, an age outside two to five days is refused even though the other
     * NBS fields are filled.
     */
    @Test
    public void job17_nbsAgeOutsideTwoToFiveDaysIsRefused() throws Exception {
        signIn("PHL016", "Phlebo@16");
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // Seeds an earlier 45-year-old patient for the NBS form's patient picker.
        db.insertPatientRegistration("1", "Ramesh", "", "Pawar", "", "M", "01/01/1980", "45", "9876543210", "", "101", "1101", "1001",
                "4001", "11", "27", "INDIA", "412207", today("d/M/yyyy"), "", "", "", "", "", "", "OPD", "", "0", "YEAR");
        // Pins inserted_datetime to today at 10:00 so the row counts as one of today's patients.
        db.getWritableDatabase().execSQL("UPDATE patient_registration SET inserted_datetime = ?", new Object[]{today("yyyy-MM-dd") + " 10:00:00"});
        Activity reg = ready(launch(PatientRegistrationActivity.class));
        ((Spinner) reg.findViewById(R.id.spi_patienttype)).setSelection(2);   // NBS
        // NBS sits at index 2 of the patient-type spinner.
        idle();
        click(reg, R.id.spi_patient);   // the earlier patient, 45 years old
        ((RecyclerView) latestDialog().findViewById(R.id.rv_facilitylist)).getChildAt(0).findViewById(R.id.tv_facility).performClick();
        // The first row of the picker dialog is the seeded patient.
        idle();
        // Birth time, weight and gestational week are filled so that only the age can fail.
        type(reg, R.id.edt_birth_time, "10:30");
        type(reg, R.id.edt_birth_weight, "2.8");
        type(reg, R.id.gestational_week, "38");
        click(reg, R.id.btn_register);
        assertEquals("Age should be between 2 to 5 days", ((EditText) reg.findViewById(R.id.edt_age)).getError().toString());
        assertFalse(latestDialog().isShowing());
    }

    /**
     * Job 18: a user without a camp assignment is refused. An assigned user gets a form locked to
     * the camp's facility, skips test selection, and has the camp's fixed tests for a man stored
     * in a set order.
     */
    @Test
    public void job18_mantralayaCampWithTheFixedTests() throws Exception {
        signIn("PHL016", "Phlebo@16");
        tapTile(menu(), "Mantralaya Camp");
        // The refusal is a dialog only; no screen is started.
        waitForDialog("You are not assigned for Mantralaya Camp");
        assertNull(nextStarted());

        // Signing in again as PHL160 switches the user within the same test.
        signIn("PHL160", "Phlebo@160");
        tapTile(menu(), "Mantralaya Camp");
        Activity reg = follow();
        // The same wait as ready, without the title list.
        waitUntil(() -> count(reg.findViewById(R.id.spi_facilityname)) > 1 && count(reg.findViewById(R.id.spi_city)) > 1);
        pass(Duration.ofSeconds(1));
        settle();
        assertTrue(screen(reg).contains("[Mantralaya Dispensary v]"));
        // Centre, facility and patient type are all disabled, so none of the camp's values can be
        // changed.
        assertFalse(reg.findViewById(R.id.spi_centername).isEnabled() || reg.findViewById(R.id.spi_facilityname).isEnabled()
                || reg.findViewById(R.id.spi_patienttype).isEnabled());
        fillPatient(reg, "Vijay", "Shinde", "52", "", 1);
        click(reg, R.id.btn_register);
        ok();

        Activity coll = follow();   // no test screen: the camp's tests for a man
        assertTrue(coll instanceof PatientSampleCollectionActivity);
        String shown = screen(coll);
        // A man gets Haemoglobin and PSA but not Pap Smear, so the listed tests depend on the
        // gender picked.
        assertTrue(shown, shown.contains("Haemoglobin") && shown.contains("PSA") && !shown.contains("Pap Smear"));
        type(coll, R.id.edt_barcodenormal, "MTR0001");
        type(coll, R.id.edt_samplecount, "1");
        click(coll, R.id.btn_save);
        ok();
        click(follow(), R.id.btn_submit);
        Activity next = follow();   // the next patient of the camp, still with the fixed tests
        assertTrue(next instanceof PatientRegistrationActivity);
        // The next patient's form is again locked to the camp.
        waitUntil(() -> count(next.findViewById(R.id.spi_facilityname)) > 1);
        assertFalse(next.findViewById(R.id.spi_centername).isEnabled());

        // Joins patient, master and result rows for centre 160, facility 2348 and barcode MTR0001,
        // ordered by result id, that is, by insertion order.
        List<Map<String, String>> tests = rows(reg, "SELECT t.test_id FROM patient_registration p JOIN lab_test_result_master m ON m.lab_patient_id = p.patient_id"
                + " JOIN lab_test_result t ON t.test_result_master_id = m.test_result_master_id WHERE p.center_id = '160' AND p.facility_id = '2348'"
                + " AND m.hll_barcode = 'MTR0001' ORDER BY t.lab_test_result_id");
        // The list's string form also compares order: 201, then 102, then 105.
        assertEquals("[{test_id=201}, {test_id=102}, {test_id=105}]", tests.toString());
    }

    /**
     * Job 19: a stored patient appears in the sync list and uploads. A second upload of the same
     * row is marked as already known. The patient list still filters by date offline, and a backup
     * copies the database to external storage.
     */
    @Test
    public void job19_syncPendingReportsPatientListAndDatabaseCopy() throws Exception {
        signIn("PHL016", "Phlebo@16");
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // Builds a complete pending record: patient, master with today's dates, one Haemoglobin
        // result, then barcode, count and doctor set by an update.
        long id = db.insertPatientRegistration("1", "Ramesh", "", "Pawar", "", "M", "", "45", "9876543210", "", "101", "1101", "1001",
                "4001", "11", "27", "INDIA", "412207", today("d/M/yyyy"), "", "", "", "", "", "", "OPD", "", "0", "YEAR");
        long master = db.insertIntoLabTestResultMaster(today("dd/MM/yyyy"), "", today("dd/MM/yyyy"), String.valueOf(id), "", "10:00:00",
                "", "", "", "", "", "");
        db.insetIntoLabTestResult("201", String.valueOf(master), today("dd/MM/yyyy"), "Haemoglobin");
        db.updateLabTestResultMaster(today("dd/MM/yyyy"), "10:05", "HLL7700123", "1", "RD11", "", String.valueOf(master));
        // stored at 10:00 today: the patient list covers the day until 23:00
        db.getWritableDatabase().execSQL("UPDATE patient_registration SET inserted_datetime = ?", new Object[]{today("yyyy-MM-dd") + " 10:00:00"});

        Activity reg = ready(open("Patient info"));
        // Option 0 of the options menu opens the pending-sync list.
        Activity sync = option(reg, 0);
        assertTrue(sync instanceof CheckListPatientReg_Activity);
        assertTrue(screen(sync).contains("Ramesh  Pawar"));
        RecyclerView list = sync.findViewById(R.id.rc_patientlist);
        // Uploads the only row through its own button.
        list.getChildAt(0).findViewById(R.id.btn_upload).performClick();
        // The test waits for the status call and then reads the data upload's parameters, relying
        // on the upload having been journaled first; the four seconds let the result dialog
        // appear.
        waitUntil(() -> journalHas("insertPatientDataStatus"));
        pass(Duration.ofSeconds(4));
        assertTrue(screen(latestDialog()).contains("All Patients Are Registered successfully"));
        // The upload carries one jsonstring parameter holding patientArray and labTestMasterArray;
        // params takes the last journal entry for the method.
        JSONObject sent = new JSONObject((String) params("LabDataInsert_New").get("jsonstring"));
        JSONObject p = sent.getJSONArray("patientArray").getJSONObject(0), m = sent.getJSONArray("labTestMasterArray").getJSONObject(0);
        // The name, centre, facility, barcode, collection date and first test id must all come
        // from the seeded rows.
        assertEquals("Ramesh|101|1101|HLL7700123|" + today("dd/MM/yyyy") + "|201", String.join("|", p.getString("firstName"), p.getString("centerId"),
                p.getString("facilityId"), m.getString("barcode"), m.getString("collectionDate"), m.getJSONArray("labTestArray").getJSONObject(0).getString("test_id")));
        assertEquals("PHL016", params("insertPatientDataStatus").get("UserID"));
        // A successful upload sets is_sent to 1.
        assertEquals("1", rows(reg, "SELECT is_sent FROM patient_registration").get(0).get("is_sent"));

        // the server already has it (its answer was lost): the row is marked and leaves the list
        db.getWritableDatabase().execSQL("UPDATE patient_registration SET is_sent = '0'");
        // The sync screen's right button reloads the list so the reset row is shown again.
        sync.findViewById(R.id.tool_rightbtn).performClick();
        pass(Duration.ofSeconds(4));
        // Lays the list out before getChildAt is used on it.
        screen(sync);
        ((RecyclerView) sync.findViewById(R.id.rc_patientlist)).getChildAt(0).findViewById(R.id.btn_upload).performClick();
        // When the server says the details exist, the row is marked with is_sent 2 rather than 1.
        waitUntil(() -> "Details Alredy Exists  !".equals(latestToast()));
        assertEquals("2", rows(reg, "SELECT is_sent FROM patient_registration").get(0).get("is_sent"));

        // Option 1 opens the patient list.
        Activity patients = option(reg, 1);
        assertTrue(patients instanceof EditPatientNameList_Activity);
        assertTrue(screen(patients).contains("Ramesh  Pawar"));
        ((RecyclerView) patients.findViewById(R.id.rc_patientlist)).getChildAt(0).findViewById(R.id.btn_addtests).performClick();
        assertEquals("Comming Soon...", latestToast());   // job 20 stays unreachable
        // The add-tests button starts no screen.
        assertNull(nextStarted());
        // offline, the date filter still lists the patients stored on the device
        shadowOf((ConnectivityManager) patients.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, picking a from date and confirming still lists the locally
        // stored patient under the FROM label.
        click(patients, R.id.txt_filterdate);
        ((TextView) latestDialog().findViewById(R.id.tv_fromdate)).setText("2020-01-01");
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen(patients).contains("FROM - 2020-01-01") && screen(patients).contains("Ramesh  Pawar"));

        reg.findViewById(R.id.tool_rightbtn).performClick();
        // Item 2 of the same options dialog makes the database backup.
        shadowOf((android.app.AlertDialog) latestDialog()).clickOnItem(2);
        assertEquals("Backup saved successfully to folder.", latestToast());
        // A non-zero length shows the file was written with content, not just created.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "HLL-Connect/Database Backup/HLLConnect.db").length() > 0);
    }

    /**
     * Job 19 with two pending patients: tapping the second row's upload must send that row, with
     * its time of birth, patient type, registration number and female category.
     */
    @Test
    public void job19_uploadSendsTheTappedRowsBirthTypeAndCategory() throws Exception {
        signIn("PHL016", "Phlebo@16");
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // Each array holds a name, time of birth, patient type, registration number, female
        // category id and barcode.
        for (String[] p : new String[][]{{"Sunita", "08:15", "ANC", "REG101", "1", "HLL7700101"}, {"Kavita", "11:40", "NBS", "REG102", "2", "HLL7700102"}}) {
            // Arguments 23, 26, 27 and 28 of this insert take the time of birth, patient type,
            // registration number and category that the upload is checked for.
            long id = db.insertPatientRegistration("2", p[0], "", "Pawar", "", "F", "", "30", "9876543210", "", "101", "1101", "1001",
                    "4001", "11", "27", "INDIA", "412207", today("d/M/yyyy"), "", "", "", p[1], "", "", p[2], p[3], p[4], "YEAR");
            long master = db.insertIntoLabTestResultMaster(today("dd/MM/yyyy"), "", today("dd/MM/yyyy"), String.valueOf(id), "", "10:00:00",
                    "", "", "", "", "", "");
            db.insetIntoLabTestResult("201", String.valueOf(master), today("dd/MM/yyyy"), "Haemoglobin");
            db.updateLabTestResultMaster(today("dd/MM/yyyy"), "10:05", p[5], "1", "RD11", "", String.valueOf(master));
        }

        Activity sync = option(ready(open("Patient info")), 0);
        assertTrue(screen(sync).contains("Kavita  Pawar"));
        ((RecyclerView) sync.findViewById(R.id.rc_patientlist)).getChildAt(1).findViewById(R.id.btn_upload).performClick();
        // Child 1 is Kavita's row; the upload's first patient must be her, so the tapped row leads
        // the upload, not the first row of the list.
        waitUntil(() -> journalHas("insertPatientDataStatus"));
        JSONObject p = new JSONObject((String) params("LabDataInsert_New").get("jsonstring")).getJSONArray("patientArray").getJSONObject(0);
        assertEquals("Kavita|11:40|NBS|REG102|2", String.join("|", p.getString("firstName"), p.getString("TimeOfBirth"),
                p.getString("PatientType"), p.getString("PatRegNo"), p.getString("FemaleCategoryId")));
    }

    /** Picks an entry of the registration screen's option menu and brings up the screen it opens. */
    private static Activity option(Activity reg, int item) throws Exception {
        // The options dialog's items are used in these tests as 0 for the sync list, 1 for the
        // patient list and 2 for the backup.
        click(reg, R.id.tool_rightbtn);
        shadowOf((android.app.AlertDialog) latestDialog()).clickOnItem(item);
        idle();
        // follow returns the screen the picked item started.
        Activity a = follow();
        pass(Duration.ofSeconds(4));   // the lists load after 3 s
        return a;
    }

    /**
     * Package-visible so other tests can use it; the newest dialog must be showing and contain the
     * text, so a hidden or older dialog does not match.
     */
    static void waitForDialog(String text) {
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing() && screen(latestDialog()).contains(text));
    }

    /**
     * True once the server has journaled at least one call to the method; a journal failure is
     * rethrown as AssertionError, which is unchecked, so callers need no throws clause.
     */
    private boolean journalHas(String method) {
        try {
            return !erp.journal(method).isEmpty();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the params of the newest journal entry for the method; an empty journal makes
     * get(-1) throw IndexOutOfBoundsException.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> params(String method) throws Exception {
        List<Map<String, Object>> entries = erp.journal(method);
        return (Map<String, Object>) entries.get(entries.size() - 1).get("params");
    }

    /**
     * Job 21: with no lab chosen, the phlebo login first opens lab mapping. Picking and saving the
     * first lab leads to the login. A wrong password is refused, and the right one stores the
     * user, centres and facilities and starts registration. The combined edit screen signs in too.
     */
    @Test
    public void job21_labServerSignIn() throws Exception {
        signIn("PHL016", "Phlebo@16");
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        session.setPatientRegURL("", "", "");   // no lab chosen yet
        launch(PhleboLogin_Activity.class);   // an orphan: nothing in the first commit starts it (jobs.md "Orphans")
        Activity map = follow();
        // With the session's lab URL empty, the login hands over to the lab mapping screen.
        assertTrue(map instanceof LabIPAddressMapping_Activity);
        click(map, R.id.tv_ipaddress);
        waitForDialog("Select Lab");
        shadowOf((android.app.AlertDialog) latestDialog()).clickOnItem(0);
        assertTrue(screen(map).contains("127.0.0.1"));
        click(map, R.id.btn_save);
        // Saving stores a base URL built from the picked address, together with the lab's name, in
        // the session.
        assertEquals("https://127.0.0.1/MobileApp/Lab/LabMaster/|District Lab One", session.getPatientRegURL().get("KEY_PATIENTINFO_URL")
                + "|" + session.getPatientRegURL().get("KEY_LABNAME"));

        Activity login = follow();
        // The login screen names the chosen lab with its address.
        assertTrue(screen(login).contains("District Lab One (127.0.0.1)"));
        type(login, R.id.edt_loginid, "PHL016");
        type(login, R.id.edt_pass, "wrong");
        click(login, R.id.btn_signin);
        waitForDialog("Login failed.");
        // After a failed login checkPhleboLogin stays 0 and the screen stays open for another try.
        assertEquals(0, session.checkPhleboLogin());
        assertFalse(login.isFinishing());
        // The lab server's password differs from the app sign-in password.
        type(login, R.id.edt_pass, "Lab@016");
        click(login, R.id.btn_signin);
        waitUntil(login::isFinishing);
        assertEquals(PatientRegistrationActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The stored user details carry userId 16 from the lab server's answer.
        assertTrue(session.getPhleboUserDetails().toString().contains("\"userId\":\"16\""));
        assertEquals("[{center_id=101, facility_id=1101}]",   // the lab server's centres and facilities, stored
                rows(login, "SELECT c.center_id, f.facility_id FROM center c JOIN facility f ON f.center_id = c.center_id").toString());

        Activity edit = launch(EditPhleboIPAddLogin_Activity.class);   // both steps on one screen; an orphan too
        type(edit, R.id.edt_loginid, "PHL016");
        type(edit, R.id.edt_pass, "Lab@016");
        click(edit, R.id.btn_signin);
        waitUntil(edit::isFinishing);
        // This screen reports success with a toast.
        assertEquals("Login successfully...", latestToast());
    }
}
