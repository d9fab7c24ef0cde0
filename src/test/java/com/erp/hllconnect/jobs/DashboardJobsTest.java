package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.erp.hllconnect.AppDriver;
import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.DashboardPatientCountFacilityWise_Activity;
import com.erp.hllconnect.activities.DashboardPatientCountLabWise_Activity;
import com.erp.hllconnect.activities.DashboardPatientInfoLab_Activity;
import com.erp.hllconnect.activities.DashboardPatientInfoUserList_Activity;
import com.erp.hllconnect.activities.Dashboards_Activity;
import com.erp.hllconnect.services.UserSessionManager;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 35-43: the dashboard (Dashboards_Activity) and its drill-downs, as a state admin (SA101, DESGID 5) and
 * as a lab manager (LBM201, DESGID 23, labs 1201 and 1202, and 1204 without figures yet), on
 * src/test/data/dashboards: two districts, three labs, five facilities. Lists show the rows of the level asked for; totals, percentages and chart entries
 * are the app's own sums of those rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")   // a tall phone: every list of these screens gets room for its rows
public class DashboardJobsTest {

    @Before
    public void startErp() throws Exception {
        erp("src/test/data/dashboards");
    }

    /** The dashboard of a signed-in user, from the menu's Dashboard tile, once both summary requests have answered. */
    private static Dashboards_Activity dashboard(String user, String password) throws Exception {
        signIn(user, password);
        Dashboards_Activity d = (Dashboards_Activity) AppDriver.open("Dashboard");
        waitUntil(() -> !text(d, R.id.tv_totalpatient).isEmpty() && !text(d, R.id.tv_campcount).isEmpty());
        return d;
    }

    private static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return follow();
    }

    private static Activity tapTo(Activity a, int listId, int row) throws Exception {
        tapRow((RecyclerView) a.findViewById(listId), row);
        return follow();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until view id shows the text, else fails showing what it shows. */
    private static void has(Activity a, int id, String want) {
        long end = System.currentTimeMillis() + 20000;
        while (!text(a, id).equals(want)) {
            if (System.currentTimeMillis() > end) assertEquals(want, text(a, id));
            idle();
        }
    }

    /** The rows of a list once it holds n of them, each its texts joined by " | ". */
    private static List<String> rows(Activity a, int listId, int n) {
        RecyclerView rv = a.findViewById(listId);
        long end = System.currentTimeMillis() + 20000;
        while (rv.getAdapter() == null || rv.getAdapter().getItemCount() != n) {
            if (System.currentTimeMillis() > end) throw new AssertionError("list has not " + n + " rows:\n" + screen(a));
            idle();
        }
        return rows(a, listId);
    }

    /** Row i of a list, laid out. */
    private static View rowView(Activity a, int listId, int i) {
        RecyclerView rv = a.findViewById(listId);
        screen(a);   // lays the list out
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /** The rows of a list, each its texts joined by " | ". */
    private static List<String> rows(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        screen(a);   // lays the list out
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(rv.getChildAt(i), sb);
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

    private static List<String> stacks(BarChart chart) {
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            out.add((int) e.getYVals()[0] + "+" + (int) e.getYVals()[1]);
        }
        return out;
    }

    /** Job 35: the summary counts of the state and of the manager's lab; the lab chooser rescopes them and the drill-downs. */
    @Test
    public void job35_dashboardHome() throws Exception {
        Dashboards_Activity d = dashboard("SA101", "State@101");
        assertEquals(View.GONE, d.findViewById(R.id.layout_lab).getVisibility());
        // the two panes open one at a time: the summary's heading opens it and closes the other dashboards
        assertEquals(View.GONE, d.findViewById(R.id.ll_summarydashboard).getVisibility());
        click(d, R.id.txt_summarydashboard);
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_summarydashboard).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.ll_otherdashboard).getVisibility());
        assertEquals("125,400", text(d, R.id.tv_totalpatient));
        assertEquals("3,300", text(d, R.id.tv_yesterdaypatients));
        assertEquals("(80%)", text(d, R.id.tv_presentphlebospercent));
        assertEquals("2,950", text(d, R.id.tv_onemonthbeforecount));
        // the drill-down cards: 3300 patients and 9900 tests shortened, MO 3 + CS 3 certificates
        assertEquals("3.3 K", text(d, R.id.tv_patientscount));
        assertEquals("9.9 K", text(d, R.id.tv_testcount));
        assertEquals("91.52 %", text(d, R.id.tv_tatcount));
        assertEquals("6", text(d, R.id.tv_servicereportcount));
        assertEquals("16", text(d, R.id.tv_teamcount));

        d = dashboard("LBM201", "Lab@201");
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_lab).getVisibility());
        assertEquals("North District Lab", text(d, R.id.txt_filterLab));
        assertEquals("48,200", text(d, R.id.tv_totalpatient));
        assertEquals("1.2 K", text(d, R.id.tv_patientscount));
        assertEquals("3", text(d, R.id.tv_servicereportcount));
        Dialog before = latestDialog();
        click(d, R.id.txt_filterLab);
        Dialog chooser = awaitDialog(before);
        assertEquals(3, ((AlertDialog) chooser).getListView().getAdapter().getCount());
        pickItem(chooser, "North Rural Lab");
        has(d, R.id.tv_totalpatient, "11,800");
        has(d, R.id.tv_teamcount, "3");
        assertEquals("North Rural Lab", text(d, R.id.txt_filterLab));
        assertEquals("300", text(d, R.id.tv_patientscount));
        Activity places = open(d, R.id.ll_servicelocation);
        assertEquals("[PHC Gamma | PHC]", rows(places, R.id.rv_facilitylist, 1).toString());
    }

    /** Job 35: a lab of the manager without figures yet gets the server's "fail" answer shown. */
    @Test
    public void job35_labWithoutFigures() throws Exception {
        Dashboards_Activity d = dashboard("LBM201", "Lab@201");
        Dialog before = latestDialog();
        click(d, R.id.txt_filterLab);
        Dialog chooser = awaitDialog(before);
        pickItem(chooser, "Hill Lab");
        assertEquals("fail\nNo record found\n<OK>\n", screen(awaitDialog(chooser)));
        assertEquals("Hill Lab", text(d, R.id.txt_filterLab));
    }

    /** Job 36: facilities by category and the list of the card tapped; the manager's lab's facilities. */
    @Test
    public void job36_serviceLocations() throws Exception {
        Activity a = open(dashboard("SA101", "State@101"), R.id.ll_servicelocation);
        assertEquals("[PHC Alpha | North District | PHC, PHC Gamma | North District | PHC, PHC Epsilon | South District | PHC]",
                rows(a, R.id.rv_facilitytypelist, 3).toString());
        assertEquals("PHC LEVEL 3 RH LEVEL 1 DH LEVEL 1", text(a, R.id.tv_onetype) + " " + text(a, R.id.tv_onecount) + " "
                + text(a, R.id.tv_twotype) + " " + text(a, R.id.tv_twocount) + " " + text(a, R.id.tv_threetype) + " " + text(a, R.id.tv_threecount));
        click(a, R.id.cv_three);
        assertEquals("[DH Delta | South District | DH]", rows(a, R.id.rv_facilitytypelist, 1).toString());

        Activity lab = open(dashboard("LBM201", "Lab@201"), R.id.ll_servicelocation);
        assertEquals("[PHC Alpha | PHC, RH Beta | RH]", rows(lab, R.id.rv_facilitylist, 2).toString());
    }

    /** Job 37: headcount by designation, state-wide and in the manager's lab. */
    @Test
    public void job37_team() throws Exception {
        Activity a = open(dashboard("SA101", "State@101"), R.id.ll_team);
        assertEquals("[5 | Phlebotomist, 6 | Lab Technician, 3 | Lab Manager, 2 | District Coordinator]", rows(a, R.id.rv_horiteam, 4).toString());

        Activity lab = open(dashboard("LBM201", "Lab@201"), R.id.ll_team);
        assertEquals("[2 | Phlebotomist, 2 | Lab Technician, 1 | Lab Manager]", rows(lab, R.id.rv_horiteam, 3).toString());
    }

    /** Job 38: patients by district (summed), a district's labs; the manager's facilities. */
    @Test
    public void job38_patientCounts() throws Exception {
        Activity a = open(dashboard("SA101", "State@101"), R.id.ll_patients);
        assertEquals("[North District | 1,550, South District | 1,750]", rows(a, R.id.rv_patientlist, 2).toString());
        assertEquals("3,300", text(a, R.id.tv_totalpatients));
        has(a, R.id.tv_current, "110");
        assertEquals("104 98", text(a, R.id.tv_last3months) + " " + text(a, R.id.tv_last6months));
        Activity labs = tapTo(a, R.id.rv_patientlist, 0);
        assertEquals("[North District Lab | 1,250, North Rural Lab | 300]", rows(labs, R.id.rv_patientlist, 2).toString());
        assertEquals("1,550", text(labs, R.id.tv_totalpatients));

        Activity lab = open(dashboard("LBM201", "Lab@201"), R.id.ll_patients);
        assertEquals("[PHC Alpha | 820, RH Beta | 430]", rows(lab, R.id.rv_facilitylist, 2).toString());
    }

    /**
     * Job 38, the special / normal patient count (its dashboard tile is hidden; its click path still opens it,
     * with no extras): the stacked bars per lab, highest first, and the pie of the state's sums; a tapped bar opens its
     * lab's facilities; the chart / list toggle is kept in the session and every dashboard tile resets it.
     */
    @Test
    public void job38_patientCountChart() throws Exception {
        Dashboards_Activity d = dashboard("SA101", "State@101");
        DashboardPatientCountLabWise_Activity a = (DashboardPatientCountLabWise_Activity) open(d, R.id.tv_patientcountdashboard);
        BarChart bars = a.findViewById(R.id.stacked_chart);
        waitUntil(() -> bars.getData() != null);
        assertEquals("[200+1550, 150+1100, 40+260, 0+0]", stacks(bars).toString());
        PieChart pie = a.findViewById(R.id.pie_chart);
        assertEquals("Total\nPatient Count in State\n3300", pie.getCenterText().toString());
        assertEquals(390f, pie.getData().getDataSet().getEntryForIndex(0).getY(), 0f);
        assertEquals(2910f, pie.getData().getDataSet().getEntryForIndex(1).getY(), 0f);

        Dialog before = latestDialog();
        bars.performTap(0, 3, 0);   // Hill Lab, no patients yet
        assertEquals("Alert\nNo Record Found\n<OK>\n", screen(awaitDialog(before)));
        assertEquals(null, nextStarted());
        bars.performTap(0, 1, 0);
        Activity f = follow();
        assertEquals("1201", f.getIntent().getStringExtra("labcode"));
        BarChart facilityBars = f.findViewById(R.id.stacked_chart);
        waitUntil(() -> facilityBars.getData() != null);
        assertEquals("[100+720, 50+380]", stacks(facilityBars).toString());
        assertEquals("Lab - North District Lab\nTotal - 1250", text(f, R.id.tv_labname));

        click(f, R.id.tool_rightbtn);   // to the list, lowest total first
        assertEquals(View.VISIBLE, f.findViewById(R.id.ll_staticview).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.sv_graphicalview).getVisibility());
        assertEquals("[Facility - RH Beta | Special - 50 | Normal - 380 | Total - 430, Facility - PHC Alpha | Special - 100 | Normal - 720 | Total - 820]",
                rows(f, R.id.rc_patientcount, 2).toString());
        UserSessionManager session = new UserSessionManager(d);
        assertEquals("1", session.getIsStaticalView().get(UserSessionManager.KEY_STATICALVIEW));

        DashboardPatientCountLabWise_Activity list = launch(DashboardPatientCountLabWise_Activity.class);   // reopened: the tile would reset the toggle
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_staticview).getVisibility());
        assertEquals("Lab - Hill Lab | Special - 0 | Normal - 0 | Total - 0", rows(list, R.id.rc_patientcount, 4).get(0));   // lowest first
        click(d, R.id.ll_team);
        assertEquals("0", session.getIsStaticalView().get(UserSessionManager.KEY_STATICALVIEW));

        // the manager's own lab from the login: the hidden tile opens it for DESGID 23
        Activity own = open(dashboard("LBM201", "Lab@201"), R.id.tv_patientcountdashboard);
        assertTrue(own instanceof DashboardPatientCountFacilityWise_Activity);
        BarChart ownBars = own.findViewById(R.id.stacked_chart);
        waitUntil(() -> ownBars.getData() != null);
        assertEquals("[100+720, 50+380]", stacks(ownBars).toString());
        assertEquals("North District Lab", text(own, R.id.tv_labforlbm));
    }

    /**
     * Job 38, the patient entry report's users (its hidden tile clicked): a tapped segment of a lab's bar opens
     * the phlebotomists of the facilities that did (upper) or did not (lower) enter patients; the manager sees
     * those that did not, in the own lab.
     */
    @Test
    public void job38_patientEntryUsers() throws Exception {
        Activity a = open(dashboard("SA101", "State@101"), R.id.tv_patientinforeport);
        assertTrue(a instanceof DashboardPatientInfoLab_Activity);
        BarChart bars = a.findViewById(R.id.stacked_chart);
        waitUntil(() -> bars.getData() != null);
        assertEquals("[1+1, 0+1, 1+1]", stacks(bars).toString());
        bars.performTap(0, 2, 1);
        Activity users = follow();
        assertEquals("[DH Delta | Omkar Jadhav | PHL]", rows(users, R.id.recyclerview_list, 1).toString());
        assertEquals("Lab Name - South District Lab", text(users, R.id.tv_labforadmin));

        Activity own = open(dashboard("LBM201", "Lab@201"), R.id.tv_patientinforeport);
        assertTrue(own instanceof DashboardPatientInfoUserList_Activity);
        assertEquals("[RH Beta | Kiran More | PHL]", rows(own, R.id.recyclerview_list, 1).toString());
    }

    /** Job 39: tests by district with the summed normal / emergency totals, a district's labs; the manager's facilities. */
    @Test
    public void job39_testCounts() throws Exception {
        Activity a = open(dashboard("SA101", "State@101"), R.id.ll_tests);
        assertEquals("[North District | 4,150 | 500 | 4,650, South District | 4,700 | 550 | 5,250]", rows(a, R.id.rv_testlist, 2).toString());
        assertEquals("9,900 8,850 1,050", text(a, R.id.tv_totaltests) + " " + text(a, R.id.tv_totalnormaltests) + " " + text(a, R.id.tv_totalemergencytests));
        has(a, R.id.tv_current, "330");
        Activity labs = tapTo(a, R.id.rv_testlist, 1);
        assertEquals("[South District Lab | 4,700 | 550 | 5,250]", rows(labs, R.id.rv_testlist, 1).toString());
        assertEquals("5,250 4,700 550", text(labs, R.id.tv_totaltests) + " " + text(labs, R.id.tv_totalnormaltests) + " " + text(labs, R.id.tv_totalemergencytests));

        Activity lab = open(dashboard("LBM201", "Lab@201"), R.id.ll_tests);
        assertEquals("[PHC Alpha | 2,200 | 260 | 2,460, RH Beta | 1,100 | 190 | 1,290]", rows(lab, R.id.rv_testlist, 2).toString());
    }

    /** Job 40: TAT met / failed with percentages by district, a district's labs; the manager's facilities. */
    @Test
    public void job40_tat() throws Exception {
        Activity a = open(dashboard("SA101", "State@101"), R.id.ll_tat);
        assertEquals("[District - North District | 4,650 | 4,310 (92.69%) | 340 (7.31%), District - South District | 5,250 | 4,750 (90.48%) | 500 (9.52%)]",
                rows(a, R.id.rv_tatlist, 2).toString());
        has(a, R.id.tv_current, "91.52 %");
        Activity labs = tapTo(a, R.id.rv_tatlist, 0);
        assertEquals("[Lab - North District Lab | 3,750 | 3,500 (93.33%) | 250 (6.67%), Lab - North Rural Lab | 900 | 810 (90.00%) | 90 (10.00%)]",
                rows(labs, R.id.rv_tatlist, 2).toString());

        Activity lab = open(dashboard("LBM201", "Lab@201"), R.id.ll_tat);
        assertEquals("[2,460 | PHC Alpha | 2,300 (93.50%) | 160 (6.50%), 1,290 | RH Beta | 1,200 (93.02%) | 90 (6.98%)]", rows(lab, R.id.rv_tatlist, 2).toString());
    }

    /** Job 41: camps by district (completed, in process, cancelled summed), a district's labs; the manager goes to the own lab. */
    @Test
    public void job41_camps() throws Exception {
        Activity a = open(dashboard("SA101", "State@101"), R.id.ll_camp);
        List<String> districts = rows(a, R.id.rv_camplist, 2);
        assertEquals("District - North District | Total Camps - 7 | 3 | 2 | 1 | 1", districts.get(0));
        assertEquals("5 3 1", text(a, R.id.tv_totalcamps) + " " + text(a, R.id.tv_campsinprocess) + " " + text(a, R.id.tv_campscanceled));
        Activity labs = tapTo(a, R.id.rv_camplist, 0);
        List<String> north = rows(labs, R.id.rv_camplist, 2);
        assertEquals("Lab - North District Lab | Total Camps - 4 | 2 | 1 | 1 | 0 | 120 | 15 | 110 | 340", north.get(0));
        assertEquals("Lab - North Rural Lab | Total Camps - 3 | 1 | 1 | 0 | 1 | 40 | 8 | 38 | 95", north.get(1));

        Activity lab = open(dashboard("LBM201", "Lab@201"), R.id.ll_camp);
        assertEquals("[Lab - North District Lab | Total Camps - 4 | 2 | 1 | 1 | 0 | 120 | 15 | 110 | 340]", rows(lab, R.id.rv_camplist, 1).toString());
    }

    /**
     * Job 42: certificates uploaded / not by district (summed), a district's labs, the facilities behind a
     * lab's count; a count of 0 gets the server's "No record found"; the manager's facilities.
     */
    @Test
    public void job42_serviceCertificates() throws Exception {
        Activity a = open(dashboard("SA101", "State@101"), R.id.ll_servicereport);
        assertEquals("District - North District | Total Facilities- 3 | 2 | 1 | 1 | 2", rows(a, R.id.rv_servicecertilist, 2).get(0));
        assertEquals("5 3 3", text(a, R.id.tv_totalfacility) + " " + text(a, R.id.tv_momscerti) + " " + text(a, R.id.tv_csdhocerti));
        Activity labs = tapTo(a, R.id.rv_servicecertilist, 0);
        assertEquals("[Lab - North District Lab | Total Facilities- 2 | 2 | 0 | 1 | 1 | LBM Name - Ravi Kulkarni,"
                + " Lab - North Rural Lab | Total Facilities- 1 | 0 | 1 | 0 | 1 | LBM Name - Sunita Joshi]", rows(labs, R.id.rv_servicecertilist, 2).toString());
        rowView(labs, R.id.rv_servicecertilist, 0).findViewById(R.id.tv_mouploaded).performClick();
        Activity uploaded = follow();
        String alpha = rows(uploaded, R.id.rv_servicecertilist, 2).get(0);
        assertEquals(alpha, true, alpha.startsWith("PHC Alpha | Phlebo - Asha Patil | MO Certificate - Uploaded | Uploaded By - Dr. Alpha (MO)"));
        assertEquals(View.VISIBLE, rowView(uploaded, R.id.rv_servicecertilist, 0).findViewById(R.id.tv_viewdoc).getVisibility());

        rowView(labs, R.id.rv_servicecertilist, 1).findViewById(R.id.tv_csnotuploaded).performClick();
        Activity missing = follow();
        assertEquals("[PHC Gamma | Phlebo - Neha Pawar | CS Certificate - Not Uploaded | Remark - Awaiting signature]",
                rows(missing, R.id.rv_servicecertilist, 1).toString());

        Dialog before = latestDialog();
        rowView(labs, R.id.rv_servicecertilist, 0).findViewById(R.id.tv_monotuploaded).performClick();
        Activity none = follow();
        assertEquals("fail\nNo record found\n<OK>\n", screen(awaitDialog(before)));
        assertEquals(null, ((RecyclerView) none.findViewById(R.id.rv_servicecertilist)).getAdapter());   // no rows

        Activity lab = open(dashboard("LBM201", "Lab@201"), R.id.ll_servicereport);
        assertEquals("[Facility - PHC Alpha | District - North District | 1 | 0 | 1 | 0, Facility - RH Beta | District - North District | 1 | 0 | 0 | 1]",
                rows(lab, R.id.rv_servicecertilist, 2).toString());
    }

    /**
     * Job 43: critical / abnormal / normal counts with their shares, by district; a district's test
     * categories; the three reports by facility type (summed); the manager's lab.
     */
    @Test
    public void job43_demographic() throws Exception {
        Activity a = open(dashboard("SA101", "State@101"), R.id.ll_demographicreport);
        assertEquals("[North District | 25 (1.25 %) | 175 (8.75 %) | 1.8 K (90.0 %), South District | 15 (0.75 %) | 185 (9.25 %) | 1.8 K (90.0 %)]",
                rows(a, R.id.rv_demographiclist, 2).toString());
        has(a, R.id.tv_critical, "40\n(1.0 %)");
        assertEquals("360\n(9.0 %) 3.6 K\n(90.0 %)", text(a, R.id.tv_abnormal) + " " + text(a, R.id.tv_normal));
        Dialog before = latestDialog();
        tapRow((RecyclerView) a.findViewById(R.id.rv_demographiclist), 0);
        Dialog categoryDialog = awaitDialog(before);
        String categories = screen(categoryDialog);
        assertEquals(categories, true, categories.contains("- Haematology\n- 10 0.9 %\n- 100 9.01 %\n- 1 K 90.09 %\n- Biochemistry"));
        assertEquals(categories, true, categories.contains("District - North District\n"));
        categoryDialog.dismiss();

        Activity critical = open(a, R.id.cv_cr);
        assertEquals("North District | 15 (60.0 %) | 6 (24.0 %) | 4 (16.0 %)", rows(critical, R.id.rv_demographiclist, 2).get(0));
        assertEquals("20\n(50.0 %) 6\n(15.0 %) 14\n(35.0 %)", text(critical, R.id.tv_phctotal) + " " + text(critical, R.id.tv_rhtotal) + " " + text(critical, R.id.tv_dhtotal));
        Activity abnormal = open(a, R.id.cv_ab);
        rows(abnormal, R.id.rv_demographiclist, 2);
        assertEquals("160\n(44.44 %) 50\n(13.89 %) 150\n(41.67 %)", text(abnormal, R.id.tv_phctotal) + " " + text(abnormal, R.id.tv_rhtotal) + " " + text(abnormal, R.id.tv_dhtotal));
        Activity normal = open(a, R.id.cv_nr);
        rows(normal, R.id.rv_demographiclist, 2);
        assertEquals("1.7 K\n(47.22 %) 500\n(13.89 %) 1.4 K\n(38.89 %)", text(normal, R.id.tv_phctotal) + " " + text(normal, R.id.tv_rhtotal) + " " + text(normal, R.id.tv_dhtotal));

        Activity lab = open(dashboard("LBM201", "Lab@201"), R.id.ll_demographicreport);
        assertEquals("[North District | 12 (0.96 %) | 150 (12.0 %) | 1 K (87.04 %)]", rows(lab, R.id.rv_demographiclist, 1).toString());
        has(lab, R.id.tv_critical, "12\n(0.96 %)");
    }
}
