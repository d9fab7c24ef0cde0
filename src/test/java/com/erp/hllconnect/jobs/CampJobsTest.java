/*
 * Drives the camp screens end to end under Robolectric with the AppDriver helpers. Each test signs
 * in, opens screens from the menu or launches activities directly, taps views and answers dialogs,
 * then checks what the screens show and what calls the ERP server recorded in its journal. Dialog
 * checks follow one order: note latestDialog() before the action, then awaitDialog(before) waits
 * for a newer dialog. When a screen starts another activity for a result, the test launches that
 * activity by hand and replays its result with receiveResult.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.CampCalender_Activity;
import com.erp.hllconnect.activities.CampDetails_Activity;
import com.erp.hllconnect.activities.CampReqDetails_Activity;
import com.erp.hllconnect.activities.CampReqDocumentUpload_Activity;
import com.erp.hllconnect.activities.CampReqLocation_Activity;
import com.erp.hllconnect.activities.CampReqTestSelect_Activity;
import com.erp.hllconnect.adapter.CampCalAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24 (camp calendar) and 25 (camp request wizard of the lab manager) against the ERP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CampJobsTest {
    /**
     * Reassigned before every test from the same data directory; tests read its journal of
     * recorded calls and its filesDir() for stored uploads.
     */
    private ErpServer erp;

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/camps-and-sample-counts");
    }

    /** Job 24: the month's camps, today's day red while a camp awaits the role's approval; the day's camps; a camp's details. */
    @Test
    public void campCalendarShowsTheMonthByRoleAndTheCampsOfADay() throws Exception {
        // The lab manager's role decides both today's cell colour and whether Add Camp shows; the
        // coordinator sign-in at the end checks the other case.
        signIn("LBM017", "Lab@17");
        CampCalender_Activity cal = (CampCalender_Activity) open("Camp Calender");
        GridView grid = cal.findViewById(R.id.gdv_cal);
        assertEquals(color(R.color.red), todayColour(grid));   // CMP501 awaits government approval
        assertEquals("2", ((TextView) cal.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(View.VISIBLE, cal.findViewById(R.id.btn_save_accordian).getVisibility());   // Add Camp

        // Noted before the tap so awaitDialog waits for a dialog newer than any already open.
        Dialog before = latestDialog();
        int day = today(grid);
        // The grid position serves as the view index, the position and the id; today(grid) reads
        // CampCalAdapter's date array, so the grid must show the current month.
        grid.performItemClick(grid.getAdapter().getView(day, null, grid), day, day);
        Dialog list = awaitDialog(before);
        String camps = screen(list);
        // The dialog text is the assertion message, so a failure shows what was on screen.
        assertTrue(camps, camps.contains("CMP501") && camps.contains("Government approval awaited") && camps.contains("CMP502"));

        tapRow(list.findViewById(R.id.rv_camplist), 0);
        Activity details = follow();
        assertTrue(details instanceof CampDetails_Activity);
        // The documents load after the activity starts; without this wait screen() could read an
        // empty list.
        waitUntil(() -> ((RecyclerView) details.findViewById(R.id.rv_documentlist)).getAdapter() != null);
        String shown = screen(details);
        assertTrue(shown, shown.contains("CMP501") && shown.contains("Rotary Club Amravati") && shown.contains("Request letter"));

        // The coordinator's colour follows DC approval, which neither camp awaits; no Add Camp.
        signIn("DC017", "District@17");
        CampCalender_Activity dc = (CampCalender_Activity) open("Camp Calender");
        assertEquals(color(R.color.UserAttendance_green), todayColour(dc.findViewById(R.id.gdv_cal)));
        assertEquals(View.INVISIBLE, dc.findViewById(R.id.btn_save_accordian).getVisibility());
    }

    /** Job 25: details, dates, tests and location make the camp request; the location document is uploaded for it. */
    @Test
    public void labManagerRequestsACampAndUploadsItsDocument() throws Exception {
        signIn("LBM017", "Lab@17");
        // open with a view id follows the menu tile and then taps that view.
        CampReqDetails_Activity req = (CampReqDetails_Activity) open("Camp Calender", R.id.btn_save_accordian);   // Add Camp
        // Kept to compare with FromDate in the request; it is year/month/day with no zero padding.
        String date = fillDetails(req);

        click(req, R.id.btn_next);
        Activity tests = follow();
        RecyclerView list = tests.findViewById(R.id.rv_testlist);
        // The data set gives three tests; ticking rows 0 and 2 leaves the middle one out, which
        // the TestJson check relies on.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        check(list, 0);
        check(list, 2);
        click(tests, R.id.btn_save_accordian);

        CampReqLocation_Activity loc = (CampReqLocation_Activity) follow();
        choose(loc, R.id.edt_select_district, "Amravati");
        choose(loc, R.id.edt_select_taluka, "Amravati");
        choose(loc, R.id.edt_select_gp, "Walgaon");
        choose(loc, R.id.edt_select_associatedlab, "Amravati District Lab");
        choose(loc, R.id.edt_select_facility_name, "Rural Hospital Two");
        // The facility type fills in after the facility is picked; waiting keeps Next from running
        // before it is set.
        waitUntil(() -> text(loc, R.id.edt_facility_type).equals("RH"));
        type(loc, R.id.edt_enter_address, "Walgaon school hall");
        type(loc, R.id.edt_enter_pincode, "444602");
        Dialog before = latestDialog();
        click(loc, R.id.btn_next);
        AlertDialog done = (AlertDialog) awaitDialog(before);
        assertTrue(screen(done).contains("Camp created successfully"));

        // The fields of the first InsertCampRequest call the server recorded.
        Map<String, Object> sent = params(erp.journal("InsertCampRequest").get(0));
        assertEquals(date, sent.get("FromDate"));
        assertEquals("LBM017", sent.get("UserID"));
        assertEquals("101", sent.get("CampType"));
        assertEquals("1", sent.get("SchemeId"));
        assertEquals("Rotary Club Amravati", sent.get("OranizationName"));
        assertEquals("503", sent.get("DISTLGDCODE"));
        assertEquals("4201", sent.get("TALLGDCODE"));
        assertEquals("190211", sent.get("GPLGDCODE"));
        assertEquals("1101", sent.get("AssociatedLab"));
        assertEquals("102", sent.get("FacilityCode"));
        assertEquals("5", sent.get("CenterTypeID"));
        assertEquals("444602", sent.get("PinCode"));
        String testJson = (String) sent.get("TestJson");
        // The two ticked tests must appear and the unticked middle one must not; the JSON is
        // passed as the message so a failure shows it.
        assertTrue(testJson, testJson.contains("\"ServiceCode\":1001") && testJson.contains("\"ServiceCode\":1003") && !testJson.contains("1002"));

        // Confirming the dialog must finish all three wizard screens and start the upload screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(req.isFinishing() && tests.isFinishing() && loc.isFinishing());
        Activity upload = follow();
        assertTrue(upload instanceof CampReqDocumentUpload_Activity);
        // The journal entry's id is what the upload screen must carry as CampRequestId.
        String requestId = String.valueOf(erp.journal("InsertCampRequest").get(0).get("id"));
        assertEquals(requestId, upload.getIntent().getStringExtra("CampRequestId"));

        // Written under external storage before the picker opens, so the picker's list can show it
        // as its first row.
        Path pdf = new File(Environment.getExternalStorageDirectory(), "Download/site-plan.pdf").toPath();
        Files.createDirectories(pdf.getParent());
        Files.write(pdf, "%PDF-1.4 site plan".getBytes("UTF-8"));
        click(upload, R.id.btn_location);
        Intent pick = nextStarted();
        // The picker is launched from the class named in the started intent, so the test does not
        // fix which picker the app uses.
        Activity picker = launch(Class.forName(pick.getComponent().getClassName()).asSubclass(Activity.class), pick);
        // Child 1 of the picker's root is taken as its list and child 2 as its Done button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).setItemChecked(0, true);
        root.getChildAt(2).performClick();   // Done
        before = latestDialog();
        // Robolectric does not route the picker's result back by itself; receiveResult replays it
        // into the upload screen.
        shadowOf(upload).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(screen(awaitDialog(before)).contains("Document Uploaded Successfully"));

        Map<String, Object> doc = erp.journal("UploadCampDocs_New.ashx").get(0);
        assertEquals(requestId, params(doc).get("campId"));
        assertEquals("1", params(doc).get("CampDocId"));
        assertEquals(1, ((List<?>) doc.get("files")).size());
        // The stored name is the journal's files entry without its "files/" prefix, resolved in
        // filesDir(); its bytes must equal what was written.
        assertEquals("%PDF-1.4 site plan", new String(Files.readAllBytes(erp.filesDir().resolve(
                ((String) ((List<?>) doc.get("files")).get(0)).substring("files/".length()))), "UTF-8"));
    }

    /** Job 25: picking the district again drops the taluka and GP picked under the earlier one; they go as "0". */
    @Test
    public void campRequestDropsTalukaAndGpWhenTheDistrictIsPickedAgain() throws Exception {
        signIn("LBM017", "Lab@17");
        CampReqDetails_Activity req = (CampReqDetails_Activity) open("Camp Calender", R.id.btn_save_accordian);   // Add Camp
        fillDetails(req);
        click(req, R.id.btn_next);
        Activity tests = follow();
        RecyclerView list = tests.findViewById(R.id.rv_testlist);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        check(list, 0);
        click(tests, R.id.btn_save_accordian);

        CampReqLocation_Activity loc = (CampReqLocation_Activity) follow();
        choose(loc, R.id.edt_select_district, "Amravati");
        choose(loc, R.id.edt_select_taluka, "Amravati");
        choose(loc, R.id.edt_select_gp, "Walgaon");
        choose(loc, R.id.edt_select_district, "Amravati");   // again; taluka and GP left unpicked
        choose(loc, R.id.edt_select_associatedlab, "Amravati District Lab");
        choose(loc, R.id.edt_select_facility_name, "Rural Hospital Two");
        waitUntil(() -> text(loc, R.id.edt_facility_type).equals("RH"));
        Dialog before = latestDialog();
        click(loc, R.id.btn_next);
        assertTrue(screen(awaitDialog(before)).contains("Camp created successfully"));

        Map<String, Object> sent = params(erp.journal("InsertCampRequest").get(0));
        // "0" is what the request carries for a taluka and GP left unpicked.
        assertEquals("0", sent.get("TALLGDCODE"));
        assertEquals("0", sent.get("GPLGDCODE"));
    }

    /** The details screen of a school camp with selected tests, ten days ahead; returns the date picked. */
    private String fillDetails(CampReqDetails_Activity req) throws Exception {
        // Scheme comes before scheme name; the refusal test shows that tapping the scheme name
        // with no scheme picked is refused.
        choose(req, R.id.edt_camp_category, "Regular Camp");
        choose(req, R.id.edt_scheme, "State Scheme");
        choose(req, R.id.edt_scheme_name, "Arogya Abhiyan");
        choose(req, R.id.edt_camp_type, "School Camp");
        type(req, R.id.edt_organization, "Rotary Club Amravati");
        type(req, R.id.edt_designation, "President");
        type(req, R.id.edt_expected_samples, "80");
        choose(req, R.id.edt_test_type, "Selected Tests");
        // Ten days from now keeps the camp date in the future whenever the test runs; Calendar.add
        // rolls over month and year ends.
        Calendar campDay = Calendar.getInstance();
        campDay.add(Calendar.DATE, 10);
        return pickCampDate(req, campDay);
    }

    /** Job 25's checks: each step refuses a missing entry; "All Tests" sends every test, ticked and locked. */
    @Test
    public void campRequestRefusesMissingEntries() throws Exception {
        signIn("LBM017", "Lab@17");
        // Launched directly, not from the menu, so each step's checks run on an empty screen.
        CampReqDetails_Activity req = launch(CampReqDetails_Activity.class);
        click(req, R.id.btn_next);
        assertEquals("Please select camp category", message(latestDialog()));
        latestDialog().dismiss();
        req.findViewById(R.id.edt_scheme_name).performClick();   // before a scheme
        assertEquals("Please select scheme", message(latestDialog()));
        // Null means no activity was started, so the refused taps did not move on.
        assertNull(nextStarted());

        CampReqTestSelect_Activity tests = launch(CampReqTestSelect_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CampReqTestSelect_Activity.class).putExtra("testType", "1"));
        RecyclerView list = tests.findViewById(R.id.rv_testlist);
        waitUntil(() -> list.getAdapter() != null);
        click(tests, R.id.btn_save_accordian);
        assertEquals("Please select at least one test", message(latestDialog()));
        assertNull(nextStarted());
        CampReqTestSelect_Activity all = launch(CampReqTestSelect_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CampReqTestSelect_Activity.class).putExtra("testType", "2"));
        RecyclerView allList = all.findViewById(R.id.rv_testlist);
        waitUntil(() -> allList.getAdapter() != null);
        // Lays the list out so findViewByPosition(1) returns a row.
        screen(all);
        CheckBox box = allList.getLayoutManager().findViewByPosition(1).findViewById(R.id.cb_select);
        assertTrue(box.isChecked() && !box.isEnabled());
        click(all, R.id.btn_save_accordian);
        // All three tests are passed on, although none was ticked by hand.
        assertEquals(3, ((List<?>) nextStarted().getSerializableExtra("selectedTests")).size());

        CampReqLocation_Activity loc = launch(CampReqLocation_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CampReqLocation_Activity.class).putExtra("testType", "1"));
        click(loc, R.id.btn_next);
        assertEquals("Please select district", message(latestDialog()));
        choose(loc, R.id.edt_select_district, "Amravati");
        loc.findViewById(R.id.edt_select_facility_name).performClick();   // before a lab
        assertEquals("Please select lab", message(latestDialog()));
        choose(loc, R.id.edt_select_associatedlab, "Amravati District Lab");
        choose(loc, R.id.edt_select_facility_name, "Primary Health Centre One");
        waitUntil(() -> text(loc, R.id.edt_facility_type).equals("PHC"));
        // Five digits; the pincode check refuses it, and the journal shows no request was sent.
        type(loc, R.id.edt_enter_pincode, "44460");
        click(loc, R.id.btn_next);
        assertEquals("Please valid pincode", message(latestDialog()));
        assertTrue(erp.journal("InsertCampRequest").isEmpty());
    }

    // ---- helpers ----

    private static void choose(Activity a, int id, String item) {
        // Taps the field, idles so its chooser dialog appears, waits for that newer dialog and
        // picks the item by its text.
        Dialog before = latestDialog();
        a.findViewById(id).performClick();
        idle();
        pickItem(awaitDialog(before), item);
    }

    /** Picks the day on CampDateSelection_Activity (its first row) and brings the result back; returns the date it shows. */
    private static String pickCampDate(Activity req, Calendar day) {
        click(req, R.id.edt_camp_dates);
        Intent intent = nextStarted();
        // Launched by hand with the intent the details screen started, as Robolectric does not
        // start it.
        Activity dates = launch(com.erp.hllconnect.activities.CampDateSelection_Activity.class, intent);
        RecyclerView rows = dates.findViewById(R.id.rv_select_dates);
        // Lays the rows out so findViewByPosition(0) is not null.
        screen(dates);
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.edt_select_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        ((ShadowDatePickerDialog) shadowOf(picker)).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
        click(dates, R.id.btn_save);
        // Hands the date screen's result back to the details screen, then idles so it is applied.
        shadowOf(req).receiveResult(intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        idle();
        // MONTH is zero-based, so index 2 prints as 3; nothing is zero-padded, so the fifth day
        // prints as 5.
        return day.get(Calendar.YEAR) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
    }

    private static void check(RecyclerView list, int row) {
        // Lays the list out through its activity so the row's view exists; the list's context must
        // be an Activity.
        screen((Activity) list.getContext());
        list.getLayoutManager().findViewByPosition(row).findViewById(R.id.cb_select).performClick();
    }

    /** The grid position of today's day (the grid must show the current month). */
    private static int today(GridView grid) {
        // Matches today's day number as an unpadded string against CampCalAdapter's static array;
        // the result is -1 if the grid holds no such day.
        return Arrays.asList(CampCalAdapter.getDate()).indexOf(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
    }

    /** Waits for the month's camps to be on the grid and gives today's cell colour. */
    private static int todayColour(GridView grid) {
        // Lets the month's camp request answer and the grid redraw before the colour is read.
        settle();
        idle();
        View cell = grid.getAdapter().getView(today(grid), null, grid);
        // Cell backgrounds are read as ColorDrawable; any other background fails the cast.
        return ((ColorDrawable) cell.getBackground()).getColor();
    }

    private static int color(int id) {
        // Resolves the colour resource id into the ARGB value the cell background holds.
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String message(Dialog d) {
        // android.R.id.message is the message view of the dialog.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(Map<String, Object> entry) {
        // Journal entries hold the request's fields under "params"; the cast is unchecked.
        return (Map<String, Object>) entry.get("params");
    }
}
