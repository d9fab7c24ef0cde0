/*
 * Checks the zero-sample and patient-count screens under Robolectric against an ErpServer loaded
 * from the camps-and-sample-counts data, with each test signing in as the role it covers. Tests
 * open a calendar or form, pick dates and dialog items through the helpers at the bottom, and
 * compare cell counts, card colours and texts with the data. They also compare the parameters the
 * server journaled with what was picked. The date helpers shift a Calendar from now, so the day
 * and month shown depend on when the tests run; showYesterdaysMonth steps back a month when
 * yesterday falls in the previous one.
 */
package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.PatientCountCalForPhlebo_Activity;
import com.erp.hllconnect.activities.Patient_SampleCollectionEntry_Activity;
import com.erp.hllconnect.activities.PhleboTermsAndConditions_Activity;
import com.erp.hllconnect.activities.SampleCountVerificationforLBM_Activity;
import com.erp.hllconnect.activities.SampleCountVerifyforHLLDC_Activity;
import com.erp.hllconnect.activities.ZeroSampleCountCalendarForAdmin_Activity;
import com.erp.hllconnect.activities.ZeroSampleCountCalendar_Activity;
import com.erp.hllconnect.activities.ZeroSampleFacilityList_Activity;
import com.erp.hllconnect.activities.ZeroSampleRemarkCalendar_Activity;
import com.erp.hllconnect.adapter.ZeroSampleCountCalendarAdapter;
import com.erp.hllconnect.adapter.ZeroSampleRemarkCalendarAdapter;
import com.erp.hllconnect.adapter.patientCountCalAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDatePickerDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 26-30 against the ERP stand-in: the phlebotomist's daily zero-sample remark, the zero-sample calendar
 * and verification of the lab manager and the district coordinator, the admins' zero-sample calendar and the
 * phlebotomist's patient-count and incentive calendar. The data's zero-sample day is yesterday.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleCountJobsTest {
    /**
     * Assigned before each test; tests read its journal to see what the screens sent.
     */
    private ErpServer erp;
    /**
     * Fixed when the test instance is created; used both to find the calendar cell and to build
     * the expected date strings.
     */
    private final Calendar yesterday = day(-1);

    @Before
    public void setUp() throws Exception {
        erp = erp("src/test/data/camps-and-sample-counts");
    }

    /** Job 26: yesterday's zero count goes to the stand-in with the picked remark; the form then offers Update. */
    @Test
    public void phleboSendsAZeroCountWithItsRemark() throws Exception {
        // The form opens on yesterday, the data's zero-sample day, with the count already 0.
        signIn("PHL017", "Phlebo@17");
        Patient_SampleCollectionEntry_Activity a = (Patient_SampleCollectionEntry_Activity) open("Sample Remark");
        settle();
        assertEquals(iso(yesterday), text(a, R.id.tv_date));
        assertEquals("Primary Health Centre One", text(a, R.id.tv_centername));
        assertEquals("0", text(a, R.id.edt_collectioncount));
        // choose clicks the remark field and picks the entry by its text from the dialog that
        // opens.
        choose(a, R.id.tv_remark, "Phlebotomist on leave");
        click(a, R.id.btn_submit);
        // The button's label turns to Update once the save is done, which is what the test waits
        // for.
        waitUntil(() -> "Update".equals(text(a, R.id.btn_submit)));

        // The first INSERTPatientCountSample call must carry the remark's id 3 beside its text,
        // and designation id 4.
        Map<String, Object> sent = params(erp.journal("INSERTPatientCountSample").get(0));
        assertEquals("101", sent.get("CenterID"));
        assertEquals("0", sent.get("Count"));
        assertEquals(iso(yesterday), sent.get("Date"));
        assertEquals("PHL017", sent.get("UserId"));
        assertEquals("4", sent.get("DesgId"));
        assertEquals("Phlebotomist on leave", sent.get("Remark"));
        assertEquals("3", sent.get("REMARKID"));
        assertEquals("Phlebotomist on leave", text(a, R.id.tv_remark));
    }

    /** Job 26's rules: a count and, for zero, a remark are required; no zero row, no form; a coordinator's remark locks it. */
    @Test
    public void phleboFormRefusesMissingEntriesAndLocksOnceRemarked() throws Exception {
        // An empty count gets a field error and a zero count without a remark gets a toast;
        // neither sends a request.
        signIn("PHL017", "Phlebo@17");
        Patient_SampleCollectionEntry_Activity a = launch(Patient_SampleCollectionEntry_Activity.class);
        settle();
        type(a, R.id.edt_collectioncount, "");
        click(a, R.id.btn_submit);
        assertEquals("Please Enter Sample Count", ((TextView) a.findViewById(R.id.edt_collectioncount)).getError().toString());
        type(a, R.id.edt_collectioncount, "0");
        click(a, R.id.btn_submit);
        assertEquals("Please Select Remark", latestToast());
        assertTrue(erp.journal("INSERTPatientCountSample").isEmpty());

        pickDate(a, day(-3));   // no zero-sample row that day
        settle();
        // A day with no zero-sample row hides both the count card and submit.
        assertEquals(View.GONE, a.findViewById(R.id.cv_sampel_count).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());
        // Closes the dialog raised for the empty day so it does not cover the next pick.
        latestDialog().dismiss();

        pickDate(a, day(-2));   // the coordinator remarked that day
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_sampel_count).getVisibility());
        assertEquals("Holiday at the centre", text(a, R.id.tv_remark));
        // The coordinator's remark shows but cannot be changed: the field is not clickable and
        // submit is hidden.
        assertFalse(a.findViewById(R.id.tv_remark).isClickable());
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());
    }

    /** Job 27 (lab manager): the month's zero-sample days and remark analysis; yesterday's facilities get the manager's remark. */
    @Test
    public void labManagerRemarksYesterdaysZeroSampleFacilities() throws Exception {
        // The lab manager's calendar shows yesterday's zero-sample facilities, a remark analysis
        // that leads to a per-remark calendar, and a verification screen whose submitted remark is
        // checked in the upload.
        signIn("LBM017", "Lab@17");
        ZeroSampleCountCalendar_Activity cal = (ZeroSampleCountCalendar_Activity) open("Zero Sample Calender");
        GridView grid = showYesterdaysMonth(cal);
        // ZeroSampleCountCalendarAdapter.getDate is static; cell uses its day labels to find
        // yesterday's grid position.
        View cell = cell(grid, ZeroSampleCountCalendarAdapter.getDate(), yesterday);
        assertEquals("2", ((TextView) cell.findViewById(R.id.patientCount)).getText().toString());
        assertEquals(color(R.color.yellow), cardColour(cell));   // 2 zero-sample facilities, 1 remarked by the manager
        // The total comes from the data: 12 facilities.
        assertEquals("Total Number of Facilities - 12", text(cal, R.id.tv_no_of_facilities));

        RecyclerView remarks = cal.findViewById(R.id.rv_remarks);
        String analysis = screen(cal);
        // The analysis lists each remark with its count; Machine breakdown was used once.
        assertTrue(analysis, analysis.contains("Machine breakdown\n- 1"));
        // Lays the remark list out before findViewByPosition is called on it.
        screen(cal);
        // Tapping the first remark opens a calendar for that remark alone.
        remarks.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_main_layout).performClick();
        Activity byRemark = follow();
        assertTrue(byRemark instanceof ZeroSampleRemarkCalendar_Activity);
        settle();
        GridView remarkGrid = byRemark.findViewById(R.id.gdv_cal);
        View remarkCell = cell(remarkGrid, ZeroSampleRemarkCalendarAdapter.getDate(), yesterday);
        // Yesterday had one facility with this remark.
        assertEquals("1", ((TextView) remarkCell.findViewById(R.id.patientCount)).getText().toString());

        int pos = position(ZeroSampleCountCalendarAdapter.getDate(), yesterday);
        // Clicks the cell at yesterday's position, as a tap on the grid would.
        grid.performItemClick(cell, pos, pos);
        Activity v = follow();
        assertTrue(v instanceof SampleCountVerificationforLBM_Activity);
        settle();
        // The verification screen writes the date as year/month/day with slashes.
        assertEquals(slashed(yesterday), text(v, R.id.tv_date));
        RecyclerView rows = v.findViewById(R.id.rv_facilitylist);
        screen(v);
        // The current dialog is kept so that awaitDialog waits for a new one instead of returning
        // it.
        Dialog before = latestDialog();
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_remark).performClick();
        pickItem(awaitDialog(before), "Phlebotomist on leave");
        click(v, R.id.btn_submit);
        waitUntil(() -> screen(v).contains("Phlebotomist on leave\n- [0]\n- Remark by LBM"));   // the rows again, from the stand-in
        settle();

        // The rows go as one JSON array in the jsonstring parameter; the first row is the facility
        // just remarked.
        JSONArray sent = new JSONArray((String) params(erp.journal("InsertLBMSampleCount").get(0)).get("jsonstring"));
        JSONObject first = sent.getJSONObject(0);
        assertEquals("101", first.getString("FacilityID"));
        assertEquals("Phlebotomist on leave", first.getString("RemarkStr"));
        assertEquals("3", first.getString("REMARKID"));
        // SampleCount goes as 0 for a zero-sample row.
        assertEquals("0", first.getString("SampleCount"));
        assertEquals(iso(yesterday), first.getString("Date"));
        assertEquals("LBM017", first.getString("userId"));
    }

    /** Job 27 (lab manager): a facility below the end of the screen goes with its stored remark. */
    @Test
    public void labManagerSubmitsRowsBelowTheScreen() throws Exception {
        signIn("LBM017", "Lab@17");
        // verification builds the intent a calendar tap would give, here for yesterday and lab
        // 1101.
        SampleCountVerificationforLBM_Activity v = launch(SampleCountVerificationforLBM_Activity.class, verification(yesterday, "1101"));
        settle();
        // Only the first row is laid out, so the second facility has no view holder.
        assertNull(((RecyclerView) v.findViewById(R.id.rv_facilitylist)).findViewHolderForAdapterPosition(1));   // one row fits
        // Submit runs with no remark picked on screen, so the upload can only hold the hidden
        // row's stored remark.
        click(v, R.id.btn_submit);
        settle();

        // The sent row is facility 102 with its stored remark Machine breakdown and id 2.
        JSONObject sent = new JSONArray((String) params(erp.journal("InsertLBMSampleCount").get(0)).get("jsonstring")).getJSONObject(0);
        assertEquals("102", sent.getString("FacilityID"));
        assertEquals("Machine breakdown", sent.getString("RemarkStr"));
        assertEquals("2", sent.getString("REMARKID"));
    }

    /** Job 27 (district coordinator): one common remark for all of yesterday's facilities; the phlebotomist's form then locks. */
    @Test
    public void districtCoordinatorGivesACommonRemarkThatLocksThePhlebosForm() throws Exception {
        signIn("DC017", "District@17");
        ZeroSampleCountCalendar_Activity cal = (ZeroSampleCountCalendar_Activity) open("Zero Sample Calender");
        GridView grid = showYesterdaysMonth(cal);
        View cell = cell(grid, ZeroSampleCountCalendarAdapter.getDate(), yesterday);
        assertEquals(color(R.color.Holiday_orange), cardColour(cell));   // no coordinator remark yet
        int pos = position(ZeroSampleCountCalendarAdapter.getDate(), yesterday);
        grid.performItemClick(cell, pos, pos);
        Activity v = follow();
        assertTrue(v instanceof SampleCountVerifyforHLLDC_Activity);
        settle();
        // The common remark is applied to every listed facility.
        choose(v, R.id.tv_common_remark, "Holiday at the centre");
        screen(v);   // lays the new rows out, as the next frame would
        click(v, R.id.btn_submit);
        // The save toast marks the end of the request.
        waitUntil(() -> "Record saved successfully".equals(latestToast()));
        settle();   // the rows again, from the stand-in

        JSONArray sent = new JSONArray((String) params(erp.journal("InsertDCZeroSampleCount").get(0)).get("jsonstring"));
        // Both of yesterday's zero-sample facilities are sent, each with the common remark, its id
        // 4 and the coordinator's user id.
        assertEquals(2, sent.length());
        for (int i = 0; i < 2; i++) {
            assertEquals("Holiday at the centre", sent.getJSONObject(i).getString("RemarkStr"));
            assertEquals("4", sent.getJSONObject(i).getString("REMARKID"));
            assertEquals("DC017", sent.getJSONObject(i).getString("userId"));
        }
        // Rows keep the list's order, with facility 101 first.
        assertEquals("101", sent.getJSONObject(0).getString("FacilityID"));

        // Signed in as the phlebotomist again, yesterday's form shows the coordinator's remark,
        // and submit is hidden.
        signIn("PHL017", "Phlebo@17");
        Patient_SampleCollectionEntry_Activity phlebo = launch(Patient_SampleCollectionEntry_Activity.class);
        settle();
        assertEquals("Holiday at the centre", text(phlebo, R.id.tv_remark));
        assertEquals(View.GONE, phlebo.findViewById(R.id.btn_submit).getVisibility());
    }

    /** Job 27's refusals: today can't be remarked; a day without zero-sample rows offers no submit; no lab, no screen. */
    @Test
    public void zeroSampleVerificationRefusesTodayAndDaysWithoutRows() throws Exception {
        signIn("LBM017", "Lab@17");
        ZeroSampleCountCalendar_Activity cal = launch(ZeroSampleCountCalendar_Activity.class);
        settle();
        GridView grid = cal.findViewById(R.id.gdv_cal);
        // Today is found in the grid by its day number; tapping it only toasts and starts nothing.
        Calendar today = day(0);
        int pos = position(ZeroSampleCountCalendarAdapter.getDate(), today);
        // getView builds a fresh cell for the position, which is passed as the clicked view.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        assertEquals("You cannot submit remark for current date", latestToast());
        assertNull(nextStarted());

        // Three days back has no zero-sample rows in the data.
        Calendar empty = day(-3);
        SampleCountVerificationforLBM_Activity v = launch(SampleCountVerificationforLBM_Activity.class, verification(empty, "1101"));
        settle();
        // The no-record dialog comes with a hidden submit and an empty list.
        assertEquals("No record found", message(latestDialog()));
        assertEquals(View.GONE, v.findViewById(R.id.btn_submit).getVisibility());
        assertEquals(0, count(v.findViewById(R.id.rv_facilitylist)));

        // With lab code 0 the screen shows the not-mapped dialog, and no LBM upload is journaled
        // in this test.
        launch(SampleCountVerificationforLBM_Activity.class, verification(yesterday, "0"));
        assertEquals("You are not mapped to any facility", message(latestDialog()));
        assertTrue(erp.journal("InsertLBMSampleCount").isEmpty());
    }

    /** Job 28: the admin's calendar opens on the division; a day lists its facilities once a lab is picked. */
    @Test
    public void adminSeesAZeroSampleDaysFacilitiesByDistrictAndLab() throws Exception {
        signIn("SA017", "State@17");
        ZeroSampleCountCalendarForAdmin_Activity cal = (ZeroSampleCountCalendarForAdmin_Activity) open("Zero Sample Calender");
        GridView grid = showYesterdaysMonth(cal);
        // The admin's calendar opens on division AMRAVATI.
        assertEquals("AMRAVATI", text(cal, R.id.tv_division));
        int pos = position(ZeroSampleCountCalendarAdapter.getDate(), yesterday);
        // Tapping yesterday before a lab is chosen starts no screen.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        assertNull(nextStarted());   // all labs: no day list

        // Picking a district narrows the remark analysis to that district.
        choose(cal, R.id.tv_district, "Amravati");
        settle();
        screen(cal);   // a remark's calendar keeps the district and division when the month changes
        ((RecyclerView) cal.findViewById(R.id.rv_remarks)).getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_main_layout).performClick();
        Activity byRemark = follow();
        settle();
        // Going back one month and forward again must keep the district filter.
        click(byRemark, R.id.imv_previous);
        settle();
        click(byRemark, R.id.imv_next);
        settle();
        GridView remarkGrid = byRemark.findViewById(R.id.gdv_cal);
        View remarkCell = cell(remarkGrid, ZeroSampleRemarkCalendarAdapter.getDate(), yesterday);
        assertEquals("1", ((TextView) remarkCell.findViewById(R.id.patientCount)).getText().toString());   // not Pune's 5

        // Choosing the lab filters the grid; yesterday's cell then counts that lab's 2 facilities.
        choose(cal, R.id.tv_lab, "Amravati District Lab");
        settle();
        View cell = cell(grid, ZeroSampleCountCalendarAdapter.getDate(), yesterday);
        assertEquals("2", ((TextView) cell.findViewById(R.id.patientCount)).getText().toString());
        // pos still points to yesterday because the month shown has not changed.
        grid.performItemClick(cell, pos, pos);
        Activity list = follow();
        assertTrue(list instanceof ZeroSampleFacilityList_Activity);
        // The day list is started with the division, district and lab codes as string extras: 8,
        // 503 and 1101.
        assertEquals("8", list.getIntent().getStringExtra("divisionCode"));
        assertEquals("503", list.getIntent().getStringExtra("districtCode"));
        assertEquals("1101", list.getIntent().getStringExtra("labCode"));
        settle();
        String shown = screen(list);
        // Each facility line shows its remark, the count in brackets and who remarked it.
        assertTrue(shown, shown.contains("Primary Health Centre One") && shown.contains("Rural Hospital Two\n- Machine breakdown\n- [0]\n- Remark by LBM"));
    }

    /** Job 30: the month's patients per day, the month's incentive, the criteria of the facility type, and the terms. */
    @Test
    public void phleboSeesPatientCountsIncentiveAndTerms() throws Exception {
        signIn("PHL017", "Phlebo@17");
        click(menu(), R.id.ll_click_month);   // the menu's Survey tab: the month's achieved count
        PatientCountCalForPhlebo_Activity a = (PatientCountCalForPhlebo_Activity) follow();
        settle();
        GridView grid = a.findViewById(R.id.gdv_cal);
        // Today's cell counts 4 patients.
        View today = cell(grid, patientCountCalAdapter.getDate(), day(0));
        assertEquals("4", ((TextView) today.findViewById(R.id.patientCount)).getText().toString());
        // The estimated incentive of 1200 is shown beside a basic 1000 and 42 valid patients.
        assertEquals("1200", text(a, R.id.tv_estimated_incentive));
        assertEquals("1000", text(a, R.id.tv_basic_incentive));
        assertEquals("42", text(a, R.id.tv_valid_patientcount));
        RecyclerView criteria = a.findViewById(R.id.rv_incentive_criteria);
        assertEquals(2, count(criteria));   // PHC's, not RH's
        String shown = screen(a);
        // The criteria list shows the slabs 1 - 50 and 51 - 100 and an amount of 2000.
        assertTrue(shown, shown.contains("1 - 50") && shown.contains("51 - 100") && shown.contains("2000"));

        // The toolbar's right button opens the terms.
        click(a, R.id.tool_rightbtn);
        Activity terms = follow();
        assertTrue(terms instanceof PhleboTermsAndConditions_Activity);
        settle();
        String t = screen(terms);
        assertTrue(t, t.contains("1. Only patients with a valid sample count toward the incentive.")
                && t.contains("2. The incentive is paid with the next month's salary."));
    }

    // ---- helpers ----

    /** Waits for the calendar, going back a month when yesterday was in the last one. */
    private static GridView showYesterdaysMonth(Activity cal) {
        // settle runs first so the current month's data is in before the month is checked.
        settle();
        // On the first day of a month yesterday is in the previous month, so the calendar steps
        // back once to bring its cell into the grid.
        if (day(-1).get(Calendar.MONTH) != day(0).get(Calendar.MONTH)) {
            click(cal, R.id.imv_previous);
            settle();
        }
        idle();
        return cal.findViewById(R.id.gdv_cal);
    }

    /**
     * Calendar.add rolls months and years over, so day(-1) on the first day of a month gives the
     * last day of the previous month.
     */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    /**
     * %tF formats year-month-day with dashes and zero padding, the form the sent Date parameters
     * are compared with.
     */
    private static String iso(Calendar c) {
        return String.format(Locale.US, "%tF", c);
    }

    /**
     * %<t reuses the same Calendar, giving year/month/day with slashes and zero padding.
     */
    private static String slashed(Calendar c) {
        return String.format(Locale.US, "%tY/%<tm/%<td", c);
    }

    /**
     * Matches the unpadded day number against the grid's day labels; indexOf returns the first
     * match, and -1 when there is none.
     */
    private static int position(String[] days, Calendar c) {
        return Arrays.asList(days).indexOf(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Builds the cell fresh from the adapter rather than reading a laid-out child of the grid.
     */
    private static View cell(GridView grid, String[] days, Calendar c) {
        return grid.getAdapter().getView(position(days, c), null, grid);
    }

    /**
     * Card colours are compared by their default colour value.
     */
    private static int cardColour(View cell) {
        return ((CardView) cell.findViewById(R.id.cv_dateview)).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * Calendar months are zero-based, so 1 is added and MONTH 2 goes as "3"; all values go as
     * strings, with a fixed lab name.
     */
    private static Intent verification(Calendar c, String labCode) {
        return new Intent(RuntimeEnvironment.getApplication(), SampleCountVerificationforLBM_Activity.class)
                .putExtra("day", String.valueOf(c.get(Calendar.DAY_OF_MONTH))).putExtra("month", String.valueOf(c.get(Calendar.MONTH) + 1))
                .putExtra("year", String.valueOf(c.get(Calendar.YEAR))).putExtra("labCode", labCode).putExtra("labName", "Amravati District Lab");
    }

    /**
     * Calls the picker's date-set listener directly with the Calendar's values, whose zero-based
     * month matches what DatePickerDialog uses, then dismisses the picker.
     */
    private static void pickDate(Activity a, Calendar c) {
        a.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        ((ShadowDatePickerDialog) shadowOf(picker)).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.dismiss();
    }

    /**
     * before is taken ahead of the click so awaitDialog waits for the dialog the click raises.
     */
    private static void choose(Activity a, int id, String item) {
        Dialog before = latestDialog();
        a.findViewById(id).performClick();
        idle();
        pickItem(awaitDialog(before), item);
    }

    /**
     * Resolves a colour resource with the single-argument getColor for comparison with a card's
     * colour.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the standard android.R.id.message view of the dialog.
     */
    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns one journal entry's params map; callers choose which entry.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(Map<String, Object> entry) {
        return (Map<String, Object>) entry.get("params");
    }
}
