package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.erp.hllconnect.AppDriver;
import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.AvailabilityTrackingOnMap_Activity;
import com.erp.hllconnect.activities.DashboardAvailabilityReportDistrict_Activity;
import com.erp.hllconnect.activities.DashboardAvailabilityReportLab_Activity;
import com.erp.hllconnect.activities.DashboardBusinessAnalysis_Activity;
import com.erp.hllconnect.activities.DashboardDistrictWiseTest_Activity;
import com.erp.hllconnect.activities.DashboardFacilityTypeWisePatient_Activity;
import com.erp.hllconnect.activities.DashboardHRMSDistrictWise_Activity;
import com.erp.hllconnect.activities.DashboardHRMS_Activity;
import com.erp.hllconnect.activities.DashboardTestAnalysis_Activity;
import com.erp.hllconnect.activities.Dashboards_Activity;
import com.erp.hllconnect.activities.HllSeva_Activity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 45-52 (the dashboard's other dashboards) on src/test/data/other-dashboards: two divisions, three districts, four labs
 * (1201 and 1202 of the lab manager LBM301 in North District, 1301 East Lab, 1401 South Lab), their staff,
 * pending tests, test types, tracking check-ins, billing and test figures. Users: state admin SA301 (5),
 * divisional manager DM301 (19), district coordinator DC301 (10), lab manager LBM301 (23), phlebotomist PHL301 (4).
 * Each job starts from the dashboard's tile (or the menu's) as its role sees it; totals and chart entries are
 * the app's own sums of the rows the stand-in answers, and each tap opens the next level with its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherDashboardsJobsTest {
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    private ErpServer erp;

    @Before
    public void startErp() throws Exception {
        erp = erp("src/test/data/other-dashboards");
    }

    /** The dashboard of a signed-in user, from the menu's Dashboard tile, its background calls done. */
    private static Dashboards_Activity dashboard(String user, String password) throws Exception {
        signIn(user, password);
        return (Dashboards_Activity) menuTile("Dashboard");
    }

    /** The screen of the menu's tile, its background calls done. */
    private static Activity menuTile(String tile) throws Exception {
        return ready(AppDriver.open(tile));
    }

    /** Opens a tile of the dashboard's "other dashboards" panel. */
    private static Activity other(Dashboards_Activity d, int tile) throws Exception {
        if (d.findViewById(R.id.ll_otherdashboard).getVisibility() != View.VISIBLE) click(d, R.id.txt_otherdashboard);
        return open(d, tile);
    }

    /** Clicks a view and brings up the screen it starts, its requests answered. */
    private static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return ready(follow());
    }

    private static Activity ready(Activity a) {
        settle();
        return a;
    }

    private static Activity tapTo(Activity a, int listId, int row) throws Exception {
        tapRow((RecyclerView) a.findViewById(listId), row);
        return ready(follow());
    }

    /** Clicks the view of a list row (the adapters listen on a row's views). */
    private static void clickIn(Activity a, int listId, int row, int viewId) {
        RecyclerView rv = a.findViewById(listId);
        screen(a);
        rv.getLayoutManager().findViewByPosition(row).findViewById(viewId).performClick();
        idle();
    }

    private static Activity tapBar(Activity a, int entry) throws Exception {
        ((BarChart) a.findViewById(R.id.stacked_chart)).performTap(0, entry, 0);
        return ready(follow());
    }

    /** A dialog that a click shows, once it shows. */
    private static Dialog dialogOf(Runnable click) {
        Dialog before = latestDialog();
        click.run();
        return awaitDialog(before);
    }

    private static Dialog dialogOf(Activity a, int id) {
        return dialogOf(() -> click(a, id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String texts(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() > 0 ? " " : "").append(text(a, id));
        return sb.toString();
    }

    /** The rows of a list, each its visible texts joined by " | ". */
    private static List<String> rows(Activity a, int listId) {
        View list = a.findViewById(listId);
        screen(a);   // lays the list out
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(((android.view.ViewGroup) list).getChildAt(i), sb);
            out.add(sb.toString());
        }
        return out;
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().replace('\n', ' ').trim();
            if (!t.isEmpty()) sb.append(sb.length() > 0 ? " | " : "").append(t);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The stacks of a bar chart's entries, "a+b+c" each. */
    private static String bars(Activity a) {
        BarChart chart = a.findViewById(R.id.stacked_chart);
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            StringBuilder sb = new StringBuilder();
            for (float y : e.getYVals()) sb.append(sb.length() > 0 ? "+" : "").append((int) y);
            out.add(sb.toString());
        }
        return out.toString();
    }

    /** A pie's slices as "label" (the app puts the count in the label) and its centre text. */
    private static String pie(Activity a, int id) {
        PieChart chart = a.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chart.getData().getDataSet().getEntryCount(); i++) {
            PieEntry e = chart.getData().getDataSet().getEntryForIndex(i);
            out.add(e.getLabel().replace('\n', ' '));
        }
        return String.valueOf(chart.getCenterText()).replace('\n', ' ') + " " + out;
    }

    private static void pick(Dialog d, String item) {
        ListView lv = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                idle();
                settle();
                return;
            }
        throw new AssertionError("no item " + item + " in " + screen(d));
    }

    private static String items(Dialog d) {
        ListView lv = ((android.app.AlertDialog) d).getListView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(String.valueOf(lv.getAdapter().getItem(i)));
        return out.toString();
    }

    /** Job 45: state attendance by division, then a division's districts, a district's labs, a lab's staff. */
    @Test
    public void job45_availabilityReport() throws Exception {
        Dashboards_Activity d = dashboard("SA301", "State@301");
        Activity chart = other(d, R.id.tv_availabilityreport);
        assertEquals("Total Onboarded 12 [Not Marked 4, Holiday 1, Marked 7]", pie(chart, R.id.pie_chart));
        assertEquals("[1+1+1, 0+2+0, 1+1+0, 0+2+0, 1+0+0, 1+1+0]", bars(chart));   // one bar per lab and designation
        assertEquals("7 4 12 1", texts(chart, R.id.tv_total_marked, R.id.tv_total_not_marked, R.id.tv_total_onboarded, R.id.tv_total_holiday));
        click(chart, R.id.tool_rightbtn);
        assertEquals("[North Division | 6 | 10 | 3 | 1, South Division | 1 | 2 | 1 | 0]", rows(chart, R.id.rv_availability).toString());

        clickIn(chart, R.id.rv_availability, 0, R.id.tv_location);
        Activity districts = ready(follow());
        assertEquals("[East District | 2 | 3 | 1 | 0, North District | 4 | 7 | 2 | 1]", rows(districts, R.id.rv_availability).toString());
        clickIn(districts, R.id.rv_availability, 1, R.id.tv_total);
        Activity labs = ready(follow());
        assertEquals("[North District Lab | 3 | 5 | 1 | 1, North Rural Lab | 1 | 2 | 1 | 0]", rows(labs, R.id.rv_availability).toString());
        assertEquals("4 2 7 1", texts(labs, R.id.tv_total_marked, R.id.tv_total_not_marked, R.id.tv_total_onboarded, R.id.tv_total_holiday));
        clickIn(labs, R.id.rv_availability, 0, R.id.tv_not_marked);
        Activity users = ready(follow());
        assertEquals(TODAY, text(users, R.id.tv_filter_date));
        assertEquals("Lab - North District Lab", text(users, R.id.tv_lab));
        // not marked first, then marked, then on holiday, by name within each
        assertEquals("[RH Beta | Kiran More | PHL, PHC Alpha | Asha Patil | PHL, North District Lab | Ramesh Jadhav | LT,"
                + " North District Lab | Sunil Kale | LT, PHC Gamma | Neha Pawar | PHL]", rows(users, R.id.rv_availability).toString());
        assertEquals("3 1 1", texts(users, R.id.tv_totalpresent, R.id.tv_totalabsent, R.id.tv_totalholiday));

        // "back to the chart" closes the three levels and shows the chart again
        click(users, R.id.tool_rightbtn);
        assertTrue(users.isFinishing() && labs.isFinishing() && districts.isFinishing());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.sv_graphical).getVisibility());

        // lab staff only (designation type 1): the lab technicians
        ((RadioButton) chart.findViewById(R.id.rb_lab_staff)).setChecked(true);
        settle();
        assertEquals("2 1 3 0", texts(chart, R.id.tv_total_marked, R.id.tv_total_not_marked, R.id.tv_total_onboarded, R.id.tv_total_holiday));
        assertEquals("[Lab Manager, Lab Technician]", items(dialogOf(chart, R.id.tv_designation)));
    }

    /**
     * Job 45 for the lab manager: the own labs, a lab's staff, and the reason for an absent phlebotomist with the
     * phlebotomist sent instead; the remark dialog refuses a missing remark and a missing replacement.
     */
    @Test
    public void job45_lbmAbsentRemark() throws Exception {
        Dashboards_Activity d = dashboard("LBM301", "Lab@301");
        Activity labs = other(d, R.id.tv_availabilityreport);
        assertEquals("Total Onboarded 7 [Not Marked 2, Marked 4, Holiday 1]", pie(labs, R.id.pie_chart));
        assertEquals("[1+3+1, 1+1+0]", bars(labs));
        click(labs, R.id.tool_rightbtn);
        assertEquals("[North District Lab | 3 | 5 | 1 | 1, North Rural Lab | 1 | 2 | 1 | 0]", rows(labs, R.id.rv_availability).toString());
        clickIn(labs, R.id.rv_availability, 0, R.id.tv_location);
        Activity users = ready(follow());
        assertEquals("RH Beta | Kiran More | PHL", rows(users, R.id.rv_availability).get(0));

        Dialog before = latestDialog();
        clickIn(users, R.id.rv_availability, 1, R.id.tv_resource_name);   // Asha Patil is marked: nothing to record
        assertTrue(latestDialog() == before);

        android.app.AlertDialog remark = (android.app.AlertDialog) dialogOf(() -> clickIn(users, R.id.rv_availability, 0, R.id.tv_resource_name));
        android.app.AlertDialog again = (android.app.AlertDialog) dialogOf(() -> remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("Please Select Remark", latestToast());
        Dialog reasons = dialogOf(() -> again.findViewById(R.id.tv_remark).performClick());
        assertEquals("[Absent, additional phlebotomist sent, On approved leave, Facility closed]", items(reasons));
        pick(reasons, "Absent, additional phlebotomist sent");
        assertEquals(View.VISIBLE, again.findViewById(R.id.cv_selectphlebo).getVisibility());
        android.app.AlertDialog third = (android.app.AlertDialog) dialogOf(() -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals("Please Select Additional Phlebotomist", latestToast());
        pick(dialogOf(() -> third.findViewById(R.id.tv_remark).performClick()), "Absent, additional phlebotomist sent");
        Dialog phlebos = dialogOf(() -> third.findViewById(R.id.tv_selectphlebo).performClick());
        assertEquals("[Deepak Sawant, Meena Kamble]", items(phlebos));
        pick(phlebos, "Meena Kamble");
        third.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Record saved successfully", latestToast());
        List<Map<String, Object>> sent = erp.journal("InsertPhleboAbsentRemark");
        assertEquals(1, sent.size());
        assertEquals("{Absent_Userid=9002, Date=" + TODAY + ", Additional_Userid=9012, Remarkid=1, Createdby=LBM301}", sent.get(0).get("params").toString());

        // no coordinators in the manager's labs: the server's "fail" is shown and the labs are cleared
        Dialog fail = dialogOf(() -> ((RadioButton) labs.findViewById(R.id.rb_coordinator)).setChecked(true));
        assertEquals("Fail\nNo record found\n<OK>\n", screen(fail));
        assertEquals(0, count(labs.findViewById(R.id.rv_availability)));
        assertEquals("0 0 0 0", texts(labs, R.id.tv_total_marked, R.id.tv_total_not_marked, R.id.tv_total_onboarded, R.id.tv_total_holiday));
    }

    /** Job 45, designation-wise: the divisional manager's division, a district chosen, its counts per designation. */
    @Test
    public void job45_designationWise() throws Exception {
        Dashboards_Activity d = dashboard("DM301", "Division@301");
        Activity chart = other(d, R.id.tv_availabilityreport);
        assertEquals("Availability Pie Chart in North Division Division", text(chart, R.id.tv_pie_text));
        assertEquals("6 3 10 1", texts(chart, R.id.tv_total_marked, R.id.tv_total_not_marked, R.id.tv_total_onboarded, R.id.tv_total_holiday));
        Activity select = open(chart, R.id.tv_designation_wise);
        assertEquals("North Division All All", texts(select, R.id.tv_division, R.id.tv_district, R.id.tv_lab));
        click(select, R.id.tv_lab);
        assertEquals("Please select district", latestToast());
        Dialog districts = dialogOf(select, R.id.tv_district);
        assertEquals("[All, East District, North District]", items(districts));   // the division's districts only
        pick(districts, "North District");
        Activity counts = open(select, R.id.btn_next);
        assertEquals("[Lab Technician | 2 | 2 | 0 | 0, Phlebotomist | 2 | 5 | 2 | 1]", rows(counts, R.id.rv_designation).toString());
        assertEquals("4 2 7 1", texts(counts, R.id.tv_total_marked, R.id.tv_total_not_marked, R.id.tv_total_onboarded, R.id.tv_total_holiday));
    }

    /**
     * Job 46: UPHC staff by lab (labs without onboarded staff left out of the chart, kept in the list, where they
     * open nothing), a lab's staff from a bar; the district coordinator's own lab and the lab chooser; the
     * older lab-wise screen's staff list (DashboardAvailabilityReportUserList_Activity).
     */
    @Test
    public void job46_uphcAvailability() throws Exception {
        Dashboards_Activity d = dashboard("SA301", "State@301");
        Activity labs = other(d, R.id.tv_availabilityreportUpsc);
        assertEquals("Total Availability in State 7 [Not Marked 2, Marked 5]", pie(labs, R.id.pie_chart));
        assertEquals("[1+2, 1+1, 0+2]", bars(labs));
        Activity staff = tapBar(labs, 1);
        assertEquals("Lab Name - North Rural Lab", text(staff, R.id.tv_labforadmin));
        assertEquals("[UPHC Market Yard | Nitin Wagh | PHL, UPHC Station Road | Priya Salunkhe | PHL]", rows(staff, R.id.recyclerview_list).toString());
        assertEquals("1 1", texts(staff, R.id.tv_totalpresent, R.id.tv_totalabsent));
        click(labs, R.id.tool_rightbtn);
        settle();
        assertEquals("[North District Lab | 2 | 1 | 3, North Rural Lab | 1 | 1 | 2, East Lab | 0 | 0 | 0, South Lab | 2 | 0 | 2]",
                rows(labs, R.id.recyclerview_list).toString());
        assertEquals("5 2 7", texts(labs, R.id.tv_row1, R.id.tv_row2, R.id.tv_row3));
        Dialog none = dialogOf(() -> tapRow((RecyclerView) labs.findViewById(R.id.recyclerview_list), 2));
        assertEquals("Alert\nNo Record Found\n<OK>\n", screen(none));
        assertNull(nextStarted());

        Dashboards_Activity dc = dashboard("DC301", "District@301");
        Activity own = other(dc, R.id.tv_availabilityreportUpsc);
        assertEquals("North District Lab", text(own, R.id.tv_lab));
        assertEquals(3, rows(own, R.id.recyclerview_list).size());
        assertEquals("2 1", texts(own, R.id.tv_totalpresent, R.id.tv_totalabsent));
        pick(dialogOf(own, R.id.tv_lab), "North Rural Lab");
        assertEquals("[UPHC Market Yard | Nitin Wagh | PHL, UPHC Station Road | Priya Salunkhe | PHL]", rows(own, R.id.recyclerview_list).toString());

        Activity older = ready(launch(DashboardAvailabilityReportLab_Activity.class));   // superseded by this job; nothing starts it
        assertEquals("[1+2, 1+1]", bars(older));   // the coordinator's district
        Activity users = tapBar(older, 0);
        assertEquals("Lab Name - North District Lab", text(users, R.id.tv_labforadmin));
        assertEquals("[PHC Alpha | Asha Patil | PHL, RH Beta | Kiran More | PHL, North District Lab | Ramesh Jadhav | LT]",
                rows(users, R.id.recyclerview_list).toString());
    }

    /**
     * Job 47: pending tests of the state by lab (special + normal), a lab's counts by where the tests are done,
     * a count's tests, a test's patients; the lab manager's counts of a lab, referred tests done elsewhere, and a
     * count of 0 that opens nothing.
     */
    @Test
    public void job47_pendingTests() throws Exception {
        Dashboards_Activity d = dashboard("SA301", "State@301");
        Activity chart = other(d, R.id.tv_pendingtestdashboard);
        assertEquals("Total Pending Tests in State 23 [Special Tests 7, Normal Tests 16]", pie(chart, R.id.pie_chart));
        assertEquals("[3+9, 3+4, 1+3]", bars(chart));   // highest first; South Lab has none
        Dialog lab = dialogOf(() -> ((BarChart) chart.findViewById(R.id.stacked_chart)).performTap(0, 0, 0));
        StringBuilder counts = new StringBuilder();
        for (int id : new int[]{R.id.tv_labname, R.id.tv_totalpending, R.id.tv_home_special, R.id.tv_home_normal, R.id.tv_refered_special,
                R.id.tv_refered_normal, R.id.tv_tyro_special, R.id.tv_thyro_normal})
            counts.append(((TextView) lab.findViewById(id)).getText()).append(' ');
        assertEquals("Lab - North District Lab Total - 12 2 5 1 3 0 1 ", counts.toString());
        assertEquals("Alert\nAre you sure you want to make a call to Kavita Shinde ?\n<No>\n<Yes>\n",
                screen(dialogOf(() -> lab.findViewById(R.id.img_call).performClick())));
        latestDialog().dismiss();
        lab.findViewById(R.id.tv_home_normal).performClick();
        Activity tests = ready(follow());
        assertEquals("North District Lab Normal 5", texts(tests, R.id.tv_labname, R.id.tv_testtype, R.id.tv_totaltests));
        assertEquals("[1 | Complete Blood Count | 3, 2 | Blood Sugar Fasting | 2]", rows(tests, R.id.rv_testlist).toString());
        Activity patients = tapTo(tests, R.id.rv_testlist, 0);
        assertEquals("Complete Blood Count", text(patients, R.id.tv_testname));
        List<String> names = rows(patients, R.id.rv_testlist);
        assertEquals(3, names.size());
        assertTrue(names.get(0).startsWith("1 | Anil Mane | ") && names.get(2).startsWith("3 | Chetan Pawar | "));

        Dashboards_Activity m = dashboard("LBM301", "Lab@301");
        Activity own = other(m, R.id.tv_pendingtestdashboard);
        assertEquals("North District Lab 2 5 1 3 0 1", texts(own, R.id.tv_labforlbm, R.id.tv_home_special, R.id.tv_home_normal,
                R.id.tv_refered_special, R.id.tv_refered_normal, R.id.tv_tyro_special, R.id.tv_thyro_normal));
        Activity referred = open(own, R.id.tv_refered_special);
        assertEquals("[1 | Vitamin D | 1]", rows(referred, R.id.rv_testlist).toString());
        Activity patient = tapTo(referred, R.id.rv_testlist, 0);
        assertEquals("1 | Gauri Deshmukh | " + LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                rows(patient, R.id.rv_testlist).get(0));
        pick(dialogOf(own, R.id.tv_labforlbm), "North Rural Lab");
        assertEquals("1 2 0 0 0 1", texts(own, R.id.tv_home_special, R.id.tv_home_normal, R.id.tv_refered_special,
                R.id.tv_refered_normal, R.id.tv_tyro_special, R.id.tv_thyro_normal));
        assertEquals("Alert\nNo record found\n<OK>\n", screen(dialogOf(own, R.id.tv_refered_special)));
        assertNull(nextStarted());
    }

    /** Job 48: tests by category per lab (its facilities summed), a lab's facilities; the coordinator's labs. */
    @Test
    public void job48_testTypes() throws Exception {
        Dashboards_Activity d = dashboard("SA301", "State@301");
        Activity labs = other(d, R.id.tv_testtypedashboard);
        assertEquals("[38+8+28+9+5+5+3+7, 32+8+23+4+5+3+1+3, 6+1+4+0+1+0+0+0]", bars(labs));   // East, North District, North Rural
        Activity facilities = tapBar(labs, 0);
        assertEquals("Test Type Dashboard in Stacked Chart in East Lab", text(facilities, R.id.tv_stackedtext));
        assertEquals("[8+2+6+1+0+1+0+1, 30+6+22+8+5+4+3+6]", bars(facilities));
        click(labs, R.id.tool_rightbtn);
        settle();
        assertEquals("Lab - East Lab | Biochemistry - 38 | Clinical Pathology - 8 | Hematology - 28 | Immunoassay - 9 | Serology - 5"
                + " | Microbiology - 5 | Pathology - 3 | Special Tests - 7", rows(labs, R.id.recyclerview_list).get(0));

        Dashboards_Activity dc = dashboard("DC301", "District@301");
        Activity own = other(dc, R.id.tv_testtypedashboard);
        assertEquals("[12+3+9+0+2+1+0+1, 20+5+14+4+3+2+1+2]", bars(own));
        pick(dialogOf(own, R.id.tv_labforlbm), "North Rural Lab");
        assertEquals("[6+1+4+0+1+0+0+0]", bars(own));
    }

    /**
     * Job 49: the day's tracking summary, a designation required before the resource list, the list by
     * check-in status and slot, a resource outdoors shown on the map screen; the lab manager's lab.
     */
    @Test
    public void job49_availabilityTracking() throws Exception {
        Dashboards_Activity d = dashboard("SA301", "State@301");
        Activity select = other(d, R.id.tv_availabilitytracking);
        assertEquals("2 1 3 1", texts(select, R.id.tv_marked_as_indoor, R.id.tv_marked_as_outdoor, R.id.tv_not_marked, R.id.tv_check_out_pending));
        click(select, R.id.btn_next);
        assertEquals("Please select designation", latestToast());
        assertNull(nextStarted());
        pick(dialogOf(select, R.id.tv_designation), "Phlebotomist");
        assertEquals("2 1 1", texts(select, R.id.tv_marked_as_indoor, R.id.tv_marked_as_outdoor, R.id.tv_not_marked));
        Activity list = open(select, R.id.btn_next);
        assertEquals("Count : 5", text(list, R.id.tv_resource_count));
        assertEquals("[Kiran More | RH Beta | Not Marked, Sameer Khan | PHC Zeta | Marked as Outdoor, Vijay Gite | PHC Epsilon | Marked by LBM,"
                + " Asha Patil | PHC Alpha | Marked as Indoor, Pooja Naik | PHC Delta | Marked as Indoor]", rows(list, R.id.rv_resource_list).toString());
        pick(dialogOf(list, R.id.tv_check_in_time), "09:00 AM");
        assertEquals("Count : 2", text(list, R.id.tv_resource_count));
        pick(dialogOf(list, R.id.tv_check_in_time), "All");
        Dialog details = dialogOf(() -> clickIn(list, R.id.rv_resource_list, 1, R.id.ll_linearlayout));
        assertTrue(screen(details).contains("Marked as Outdoor (2.4 Km)\nOutdoor reason\nHome collection camp\n"));
        ((android.support.v7.app.AlertDialog) details).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity map = ready(follow());
        assertTrue(map instanceof AvailabilityTrackingOnMap_Activity);
        assertEquals("Sameer Khan 9000009008 PHC Zeta 2.4 Km", texts(map, R.id.tv_name, R.id.tv_mobile, R.id.tv_lab_name, R.id.tv_distance));
        click(map, R.id.btn_location);
        assertEquals("geo:18.5310,73.8446?q=18.5310,73.8446(Sameer%20Khan)", nextStarted().getData().toString());

        Dashboards_Activity m = dashboard("LBM301", "Lab@301");
        Activity lab = other(m, R.id.tv_availabilitytracking);
        assertEquals("North District Lab", text(lab, R.id.tv_lab));
        pick(dialogOf(lab, R.id.tv_designation), "Phlebotomist");
        assertEquals("Count : 3", text(open(lab, R.id.btn_next), R.id.tv_resource_count));
    }

    /** The ticket summary of the other-dashboards list: raised and assigned counts, a count's tickets, none for 0. */
    @Test
    public void ticketSummary() throws Exception {
        Dashboards_Activity d = dashboard("SA301", "State@301");
        Activity summary = other(d, R.id.tv_ticketsummarydash);
        assertEquals("3 2 1 1 1 0", texts(summary, R.id.tv_raised_total, R.id.tv_raised_open, R.id.tv_raised_closed,
                R.id.tv_assigned_total, R.id.tv_assigned_open, R.id.tv_assigned_closed));
        Activity open = open(summary, R.id.tv_raised_open);
        List<String> tickets = rows(open, R.id.fragment_helpdesk_recyclerview_id);
        assertEquals(2, tickets.size());
        assertTrue(tickets.get(0).contains("TKT-501") && tickets.get(1).contains("TKT-502"));
        assertEquals("Alert\nNo Tickets available\n<OK>\n", screen(dialogOf(summary, R.id.tv_assigned_closed)));
    }

    /**
     * Job 50: the dashboards whose tiles stay hidden (their click paths still open them with their extras) and
     * those only superseded screens start: today's logins, TAT report, district-wise charts, local versus server,
     * HRMS, availability v1 and the Transactions sample count each show their rows and open their next level.
     * (Patient info and patient count: DashboardJobsTest.)
     */
    @Test
    public void job50_hiddenDashboards() throws Exception {
        Dashboards_Activity d = dashboard("SA301", "State@301");
        for (int tile : new int[]{R.id.tv_todayslogin, R.id.tv_patientinforeport, R.id.tv_patientcountdashboard, R.id.tv_localvsserverdashboard,
                R.id.tv_tatreport, R.id.tv_billingsummary, R.id.tv_district_count, R.id.tv_facilities_count})
            assertEquals(View.GONE, d.findViewById(tile).getVisibility());

        Activity logins = open(d, R.id.tv_todayslogin);
        assertEquals("[2+5, 2+2, 0+1]", bars(logins));   // web + mobile logins by district
        Activity talukas = tapBar(logins, 0);
        assertEquals("[1+5, 1+0]", bars(talukas));
        assertEquals("[1+2, 0+3]", bars(tapBar(talukas, 0)));

        Activity tat = open(d, R.id.tv_tatreport);
        assertEquals("[92, 96, 83]", bars(tat).replaceAll("\\.\\d+", ""));   // TAT met % by district
        Activity tatFacilities = tapBar(tat, 0);
        assertEquals("[PHC Alpha | PHC | 94.05 % | 420 | 395 | 25, RH Beta | RH | 90.00 % | 300 | 270 | 30]", rows(tatFacilities, R.id.lv_todaylogin).toString());

        assertEquals("[1+0+1+0+0+0+3+1+12, 1+1+0+0+0+1+2+0+9]", bars(open(d, R.id.tv_district_count)));
        assertEquals("Lab - East Lab | Patients - Local 75 / Server 72 | Tests - Local 220 / Server 214 | Pending - Local 7 / Server 9",
                rows(open(d, R.id.tv_localvsserverdashboard), R.id.rv_list).get(0));
        assertTrue(open(d, R.id.tv_billingsummary) instanceof DashboardBusinessAnalysis_Activity);
        click(d, R.id.tv_hrmsdashboard);
        assertEquals("Under maintenance", latestToast());
        assertNull(nextStarted());

        // screens nothing in the app starts any more, opened with what their callers give
        assertEquals("[PHC | 0021 | 0019, RH | 0005 | 0005, DH | 0002 | 0002]",   // centres and staff onboarded by centre type
                rows(ready(launch(DashboardHRMS_Activity.class)), R.id.recyclerview_list).toString());
        Activity hrms = ready(launch(DashboardHRMSDistrictWise_Activity.class,
                new Intent(d, DashboardHRMSDistrictWise_Activity.class).putExtra("From", "5").putExtra("centerTypeID", "1")));
        assertEquals("[North District | 12 | 11, East District | 9 | 8]", rows(hrms, R.id.recyclerview_list).toString());
        assertEquals("[1. | Asha Patil | 9000009001, 2. | Pooja Naik | 9000009006]",
                rows(tapTo(hrms, R.id.recyclerview_list, 0), R.id.recyclerview_list).toString());
        Activity tests = ready(launch(DashboardDistrictWiseTest_Activity.class));
        assertEquals("[5000, 2000]", bars(tests));
        Activity types = tapBar(tests, 0);
        assertEquals("Facility Wise Test In District North District 5000 [PHC 2600, RH 900, DH 1500]", pie(types, R.id.pie_chart));
        Activity patients = ready(launch(DashboardFacilityTypeWisePatient_Activity.class,
                new Intent(types.getIntent()).setClass(d, DashboardFacilityTypeWisePatient_Activity.class)));
        assertTrue(pie(patients, R.id.pie_chart), pie(patients, R.id.pie_chart).endsWith("[PHC 866, RH 300, DH 500]"));
        Activity availability = ready(launch(DashboardAvailabilityReportDistrict_Activity.class));
        assertEquals("[2+5+2, 2+2+1, 0+1+2]", bars(availability));
        assertEquals("[1+5+1, 1+0+1]", bars(tapBar(availability, 0)));

        signIn("PHL301", "Phlebo@301");
        Activity seva = menuTile("Transactions");
        assertTrue(seva instanceof HllSeva_Activity);
        assertEquals(View.GONE, seva.findViewById(R.id.ll_samplecountdash).getVisibility());
        assertEquals("[Date - " + LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " | Target - 25 | Actual - 22, Date - "
                + LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " | Target - 25 | Actual - 27]",
                rows(open(seva, R.id.ll_samplecountdash), R.id.rv_list).toString());
    }

    /** The patient count a calendar shows on a day of its month. */
    private static String day(Activity calendar, int dayOfMonth) {
        GridView grid = calendar.findViewById(R.id.gdv_cal);
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            if (((TextView) cell.findViewById(R.id.date)).getText().toString().equals(String.valueOf(dayOfMonth)))
                return ((TextView) cell.findViewById(R.id.patientCount)).getText().toString();
        }
        throw new AssertionError("no day " + dayOfMonth);
    }

    /**
     * Job 51: this month's and the last three months' billing summary (the month's expected amount projected
     * from the days so far), the month's patients by day, the three months and a month's days; the filters
     * down to a lab (a lab needs a district first); the lab manager's lab.
     */
    @Test
    public void job51_businessAnalysis() throws Exception {
        signIn("SA301", "State@301");
        Activity summary = menuTile("Business Analysis");
        assertTrue(summary instanceof DashboardBusinessAnalysis_Activity);
        LocalDate today = LocalDate.now();
        String expected = new java.text.DecimalFormat("##,##,##0").format((360000 / today.getDayOfMonth()) * today.lengthOfMonth());
        assertEquals("[Current Month (Values till yesterday) | 2,400 | 1,860 | 78 % | \u20b9 372,000 | \u20b9 12,000 | \u20b9 360,000 | \u20b9 18,000 | \u20b9 " + expected
                + ", Average of Last 3 Months | 6,000 | 5,700 | 95 % | \u20b9 1,140,000 | \u20b9 25,000 | \u20b9 1,115,000 | \u20b9 55,000]",
                rows(summary, R.id.rv_billsummary).toString());
        Activity month = tapTo(summary, R.id.rv_billsummary, 0);
        assertEquals(today.format(DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.ENGLISH)), text(month, R.id.tv_title));
        assertEquals("60", day(month, today.getDayOfMonth()));
        Activity months = tapTo(summary, R.id.rv_billsummary, 1);
        List<String> three = rows(months, R.id.rv_billsummary);
        LocalDate first = today.minusDays(100);
        assertEquals(3, three.size());
        assertTrue(three.get(0), three.get(0).startsWith(first.format(DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.ENGLISH)) + " | 6,000 | 5,400 | 90 %"));
        Activity days = tapTo(months, R.id.rv_billsummary, 0);
        assertEquals(first.format(DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.ENGLISH)), text(days, R.id.tv_title));
        assertEquals("210", day(days, first.getDayOfMonth()));

        click(summary, R.id.txt_filterLab);
        assertEquals("Please select District", latestToast());
        pick(dialogOf(summary, R.id.txt_filterDivision), "North Division");
        pick(dialogOf(summary, R.id.txt_filterDistrict), "North District");
        pick(dialogOf(summary, R.id.txt_filterLab), "North District Lab");
        assertTrue(rows(summary, R.id.rv_billsummary).get(0).startsWith("Current Month (Values till yesterday) | 800 | 620 | 78 %"));

        signIn("LBM301", "Lab@301");
        Activity lab = menuTile("Business Analysis");
        assertEquals("North District Lab", text(lab, R.id.txt_filterLab));
        assertEquals(View.GONE, lab.findViewById(R.id.txt_filterDistrict).getVisibility());
        assertTrue(rows(lab, R.id.rv_billsummary).get(1).startsWith("Average of Last 3 Months | 2,000 | 1,900 | 95 %"));
    }

    /** Job 52: tests by type and TAT for the month, the table, the last three months; a category; the lab manager's lab. */
    @Test
    public void job52_testAnalysis() throws Exception {
        signIn("SA301", "State@301");
        Activity analysis = menuTile("Test Analysis");
        assertTrue(analysis instanceof DashboardTestAnalysis_Activity);
        assertEquals("Total Test  4800 [Normal 4200, Special 600]", pie(analysis, R.id.pie_test_type));
        assertEquals("Total Test  4800 [TAT Met 4560, TAT Fail 240]", pie(analysis, R.id.pie_tat_type));
        click(analysis, R.id.tool_toggle_view);
        assertEquals("[Current Month (Values till yesterday) | 4,800 | 4,200 | 87.5 % | 600 | 12.5 % | 4,560 | 95 % | 240 | 5 %,"
                + " Average of Last 3 Months | 14,500 | 12,600 | 86.9 % | 1,900 | 13.1 % | 13,800 | 95.17 % | 700 | 4.83 %]",
                rows(analysis, R.id.rv_list).toString());
        tapRow((RecyclerView) analysis.findViewById(R.id.rv_list), 0);   // this month: no drill
        assertNull(nextStarted());
        Activity drill = tapTo(analysis, R.id.rv_list, 1);
        List<String> months = rows(drill, R.id.rv_list);
        assertEquals(3, months.size());
        assertTrue(months.get(2), months.get(2).startsWith(LocalDate.now().minusDays(40).format(DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.ENGLISH))
                + " | 15,200 | 13,200 | 86.84 %"));

        pick(dialogOf(analysis, R.id.txt_filterTestCategory), "Haematology");
        click(analysis, R.id.tool_toggle_view);
        assertEquals("Total Test  1600 [Normal 1500, Special 100]", pie(analysis, R.id.pie_test_type));

        signIn("LBM301", "Lab@301");
        Activity lab = menuTile("Test Analysis");
        assertEquals("North District Lab", text(lab, R.id.txt_filterLab));
        assertEquals("Total Test  1600 [Normal 1400, Special 200]", pie(lab, R.id.pie_test_type));
    }
}
