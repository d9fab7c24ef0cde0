/*
 * Shows a dashboard of summary counts and a menu of links to detailed report screens, with the
 * content chosen by the user's designation. On creation it reads the logged-in user's record from
 * the session and derives the designation and the district, lab, division and facility filters. It
 * clears the filters that designation does not use, then hides or shows each entry. It starts two
 * background requests that fill the counters, and the same pair runs again on swipe, on tapping
 * the report-date line and after a lab is picked from the lab list. The filter fields, the shared
 * progress dialog and the views are activity state that the tasks read and write on the main
 * thread.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.cctv.CCTVLabList_Activity;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the single click listener for every view registered in setEventHandlers,
 * so a new clickable view needs both a registration there and a matching case in onClick.
 */
public class Dashboards_Activity extends Activity implements View.OnClickListener {
    //Declaring the Map of long values by mapping the corresponding string suffixes
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    //TextViews
    private TextView txt_otherdashboard,
            txt_summarydashboard, tv_district_count, tv_facilities_count,
            tv_ticketsummarydash, tv_todayslogin, tv_availabilityreport,
            tv_availabilityreportUpsc, tv_pendingtestdashboard, tv_localvsserverdashboard,
            tv_tatreport, tv_hrmsdashboard, tv_testtypedashboard,
            tv_uploadeddocumentdashboard, tv_patientinforeport, tv_billingsummary,
            tv_availabilitytracking, tv_summaryfromtodate, tv_summarydate, tv_patientcountdashboard,
            tv_totalpatient, tv_todaypatients, tv_yesterdaypatients, tv_totaltests,
            tv_todaytests, tv_yesterdaytests, tv_totalreports,
            tv_todayreports, tv_yesterdayreports, tv_totalpending,
            tv_todaypending, tv_yesterdaypending, tv_totalphlebos,
            tv_presentphlebos, tv_presentphlebospercent, tv_absentphlebos,
            tv_absentphlebospercent, tv_holidaysphlebos, tv_holidaysphlebospercent,
            tv_onemonthbeforecount, tv_lastmonthcount, tv_currentmonthcount,
            tv_onemonthbeforename, tv_lastmonthname,
            tv_currentmonthname, tv_servicesloccount, tv_teamcount, tv_patientscount,
            tv_testcount, tv_tatcount, tv_servicereportcount,
            tv_campcount;
    /**
     * Lab picker label, made visible only for designation 23. It starts with the user's own lab
     * name from the login record and is replaced by the chosen lab's name after a pick in the lab
     * dialog.
     */
    private TextView txt_filterLab;
    //LinearLayouts
    private LinearLayout ll_otherdashboard, ll_summarydashboard, layout_lab,
            ll_servicelocation, ll_team, ll_patients, ll_tests,
            ll_tat, ll_camp, ll_servicereport, ll_demographicreport,
            ll_camera, ll_menus;
    //Cardviews
    private CardView cd_otherdashboard, cd_summarydashboard;
    //Android Defined variables
    private Context context;
    /**
     * Activity-wide progress dialog created in setDefaults. SUMMARYCOUNT and GetLBMLabsDetails
     * both show and dismiss this same instance, while the other two tasks build their own, so it
     * must exist before either of those tasks is started.
     */
    private ProgressDialog pd;
    //Variables
    private int DivisionId = 0, Labcode = 0, FacilityCode = 0, DISTLGDCODEForCamp,
            DISTLGDCODE = 0, DISTRICTID, DesignationID;
    /**
     * Today's year, month (zero-based, as Calendar returns it) and day, captured once in
     * setDefaults.
     */
    private int mYear, mMonth, mDay;
    /**
     * summaryFromDate and summaryToDate bound the SUMMARYCOUNT request, and currentDate is today
     * formatted by Utilities.dfDate3, used as the end of that range. userId is the employee code
     * sent when fetching the lab list, and labName is the user's own lab taken from the login
     * record.
     */
    private String summaryFromDate, summaryToDate, currentDate, userId, labName;
    /**
     * Labs returned by the last successful GetLBMLabsDetails call, rebuilt on each success; the
     * picker dialog indexes into it by list position, so its order must match the adapter rows.
     */
    List<LBMWiseLab> mainlist;
    //Session
    private UserSessionManager session;
    // SwipeRefreshLayout
    private SwipeRefreshLayout mSwipeRefreshLayout;

    static {
        // Thresholds for format() written in Indian digit grouping: 1_000 is one thousand,
        // 1_00_000 is one hundred thousand and 1_00_00_000 is ten million. floorEntry picks the
        // largest key not above the value, so 250000 maps to the 1_00_000 entry and 25000000 to
        // the 1_00_00_000 entry.
        suffixes.put(1_000L, " K");
        suffixes.put(1_00_000L, " Lacs");
        suffixes.put(1_00_00_000L, " Cr");
    }

    /**
     * The order of these calls matters. init binds the views, setDefaults then sets their
     * visibility and starts the first requests, and setEventHandlers attaches listeners to those
     * same bound fields; moving setDefaults or setEventHandlers before init would use null views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Binds every view field from activity_dashboard. findViewById returns null when an id is not
     * in the layout, so a missing id here makes the later setVisibility, setText or
     * setOnClickListener call on that field throw.
     */
    private void init() {
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        //Cardviews
        cd_otherdashboard = findViewById(R.id.cd_otherdashboard);
        cd_summarydashboard = findViewById(R.id.cd_summarydashboard);
        //TextViews
        txt_otherdashboard = findViewById(R.id.txt_otherdashboard);
        txt_summarydashboard = findViewById(R.id.txt_summarydashboard);
        //LinearLayouts
        ll_otherdashboard = findViewById(R.id.ll_otherdashboard);
        ll_summarydashboard = findViewById(R.id.ll_summarydashboard);
        ll_menus = findViewById(R.id.ll_menus);
        layout_lab = findViewById(R.id.layout_lab);
        txt_filterLab = findViewById(R.id.txt_filterLab);
        //TextViews
        tv_district_count = findViewById(R.id.tv_district_count);
        tv_facilities_count = findViewById(R.id.tv_facilities_count);
        tv_ticketsummarydash = findViewById(R.id.tv_ticketsummarydash);
        tv_todayslogin = findViewById(R.id.tv_todayslogin);
        tv_availabilityreport = findViewById(R.id.tv_availabilityreport);
        tv_availabilityreportUpsc = findViewById(R.id.tv_availabilityreportUpsc);
        tv_localvsserverdashboard = findViewById(R.id.tv_localvsserverdashboard);
        tv_pendingtestdashboard = findViewById(R.id.tv_pendingtestdashboard);
        tv_tatreport = findViewById(R.id.tv_tatreport);
        tv_hrmsdashboard = findViewById(R.id.tv_hrmsdashboard);
        tv_testtypedashboard = findViewById(R.id.tv_testtypedashboard);
        tv_uploadeddocumentdashboard = findViewById(R.id.tv_uploadeddocumentdashboard);
        tv_patientinforeport = findViewById(R.id.tv_patientinforeport);
        tv_billingsummary = findViewById(R.id.tv_billingsummary);
        tv_availabilitytracking = findViewById(R.id.tv_availabilitytracking);
        tv_summaryfromtodate = findViewById(R.id.tv_summaryfromtodate);
        tv_summarydate = findViewById(R.id.tv_summarydate);
        tv_patientcountdashboard = findViewById(R.id.tv_patientcountdashboard);
        tv_totalpatient = findViewById(R.id.tv_totalpatient);
        tv_todaypatients = findViewById(R.id.tv_todaypatients);
        tv_yesterdaypatients = findViewById(R.id.tv_yesterdaypatients);
        tv_totaltests = findViewById(R.id.tv_totaltests);
        tv_todaytests = findViewById(R.id.tv_todaytests);
        tv_yesterdaytests = findViewById(R.id.tv_yesterdaytests);
        tv_totalreports = findViewById(R.id.tv_totalreports);
        tv_todayreports = findViewById(R.id.tv_todayreports);
        tv_yesterdayreports = findViewById(R.id.tv_yesterdayreports);
        tv_totalpending = findViewById(R.id.tv_totalpending);
        tv_todaypending = findViewById(R.id.tv_todaypending);
        tv_yesterdaypending = findViewById(R.id.tv_yesterdaypending);
        tv_totalphlebos = findViewById(R.id.tv_totalphlebos);
        tv_presentphlebos = findViewById(R.id.tv_presentphlebos);
        tv_presentphlebospercent = findViewById(R.id.tv_presentphlebospercent);
        tv_absentphlebos = findViewById(R.id.tv_absentphlebos);
        tv_absentphlebospercent = findViewById(R.id.tv_absentphlebospercent);
        tv_holidaysphlebos = findViewById(R.id.tv_holidaysphlebos);
        tv_holidaysphlebospercent = findViewById(R.id.tv_holidaysphlebospercent);
        tv_onemonthbeforename = findViewById(R.id.tv_onemonthbeforename);
        tv_onemonthbeforecount = findViewById(R.id.tv_onemonthbeforecount);
        tv_lastmonthname = findViewById(R.id.tv_lastmonthname);
        tv_lastmonthcount = findViewById(R.id.tv_lastmonthcount);
        tv_currentmonthname = findViewById(R.id.tv_currentmonthname);
        tv_currentmonthcount = findViewById(R.id.tv_currentmonthcount);
        tv_servicesloccount = findViewById(R.id.tv_servicesloccount);
        tv_teamcount = findViewById(R.id.tv_teamcount);
        tv_patientscount = findViewById(R.id.tv_patientscount);
        tv_testcount = findViewById(R.id.tv_testcount);
        tv_tatcount = findViewById(R.id.tv_tatcount);
        tv_servicereportcount = findViewById(R.id.tv_servicereportcount);
        tv_campcount = findViewById(R.id.tv_campcount);
        ll_servicelocation = findViewById(R.id.ll_servicelocation);
        ll_team = findViewById(R.id.ll_team);
        ll_patients = findViewById(R.id.ll_patients);
        ll_tests = findViewById(R.id.ll_tests);
        ll_tat = findViewById(R.id.ll_tat);
        ll_camp = findViewById(R.id.ll_camp);
        ll_servicereport = findViewById(R.id.ll_servicereport);
        ll_demographicreport = findViewById(R.id.ll_demographicreport);
        ll_camera = findViewById(R.id.ll_camera);
    }

    /**
     * Loads the user's scope from the session, decides which entries this designation sees, labels
     * the month columns and starts the first data load. Every visibility rule below depends on
     * DesignationID, so the parsing block must run before them.
     */
    private void setDefaults() {
        context = Dashboards_Activity.this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        try {
            // KEY_LOGIN_INFO holds a JSON array as a string. If it cannot be parsed, the exception
            // is caught below; if that happens before DESGID is read, DesignationID stays 0 and
            // most entries end up hidden by the checks that follow.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // Each element overwrites every field, so when several records are stored the last one
            // decides the scope. A record missing any of these keys throws, which stops the loop
            // with only the fields read so far.
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                DesignationID = jsonObject.getInt("DESGID");
                DivisionId = jsonObject.getInt("DivisionId");
                Labcode = jsonObject.getInt("Labcode");
                DISTLGDCODE = jsonObject.getInt("DISTLGDCODE");
                // Second copy of the district code that the switch below never clears. The camp
                // and patient screens for designation 23 read it, so they still get the real
                // district after DISTLGDCODE is zeroed for that designation.
                DISTLGDCODEForCamp = jsonObject.getInt("DISTLGDCODE");
                DISTRICTID = jsonObject.getInt("HLLDISTRICTID");
                FacilityCode = jsonObject.getInt("FacilityCode");
                labName = jsonObject.getString("LabName");
                userId = jsonObject.getString("EmpCode");
                // Only designation 23 gets the lab picker row, prefilled with its own lab name.
                if (DesignationID == 23) {
                    layout_lab.setVisibility(View.VISIBLE);
                    txt_filterLab.setText(labName);
                }

            }

            // Keeps at most one filter per designation and zeroes the rest. 10 and 71 keep the
            // district code, 19 keeps the division, 23 keeps the lab code, and every other
            // designation clears all four; the facility code is cleared in every branch. For
            // example, designation 19 with division 4 and lab 120 sends DIVId "4" and LabCode "0".
            switch (DesignationID) {
                case 10:
                    Labcode = 0;
                    DivisionId = 0;
                    FacilityCode = 0;
                    break;
                case 19:
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 23:
                    DivisionId = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 71:
                    Labcode = 0;
                    DivisionId = 0;
                    FacilityCode = 0;
                    break;
                default:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The summary card is shown only for the designations listed; any other value, including a
        // DesignationID left at 0, hides it.
        if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                || DesignationID == 26 || DesignationID == 19 || DesignationID == 23
                || DesignationID == 10 || DesignationID == 71 || DesignationID == 9
                || DesignationID == 11 || DesignationID == 12 || DesignationID == 28 || DesignationID == 13) {

            cd_summarydashboard.setVisibility(View.VISIBLE);
        } else {
            cd_summarydashboard.setVisibility(View.GONE);
        }
        // The ticket summary set differs from the summary card set: it adds 2, 17 and 15 and
        // leaves out 10, 71, 9, 11 and 12.
        if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                || DesignationID == 26 || DesignationID == 19 || DesignationID == 23
                || DesignationID == 2 || DesignationID == 17 || DesignationID == 15
                || DesignationID == 28 || DesignationID == 13) {
            tv_ticketsummarydash.setVisibility(View.VISIBLE);
        } else {
            tv_ticketsummarydash.setVisibility(View.GONE);
        }

        // Hidden for every designation. Its onClick case opens a screen only for designations 5,
        // 80, 16, 13, 26, 19 and 71.
        tv_todayslogin.setVisibility(View.GONE);


        // The same designation set controls both availability reports, the pending test link and
        // availability tracking: 5, 80, 16, 26, 19, 23, 10, 71 and 13.
        if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                || DesignationID == 26 || DesignationID == 19 || DesignationID == 23
                || DesignationID == 10 || DesignationID == 71 || DesignationID == 13) {
            tv_availabilityreport.setVisibility(View.VISIBLE);
        } else {
            tv_availabilityreport.setVisibility(View.GONE);
        }
        if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                || DesignationID == 26 || DesignationID == 19 || DesignationID == 23
                || DesignationID == 10 || DesignationID == 71 || DesignationID == 13) {
            tv_availabilityreportUpsc.setVisibility(View.VISIBLE);
        } else {
            tv_availabilityreportUpsc.setVisibility(View.GONE);
        }

        // Hidden for every designation, as are patient count, local vs server, TAT report, billing
        // summary, uploaded documents and the district and facility count lines further down.
        // Their onClick cases take effect only if the layout or this method shows them.
        tv_patientinforeport.setVisibility(View.GONE);

        if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                || DesignationID == 26 || DesignationID == 19 || DesignationID == 23
                || DesignationID == 10 || DesignationID == 71 || DesignationID == 13) {
            tv_pendingtestdashboard.setVisibility(View.VISIBLE);
        } else {
            tv_pendingtestdashboard.setVisibility(View.GONE);
        }
        tv_patientcountdashboard.setVisibility(View.GONE);
        tv_localvsserverdashboard.setVisibility(View.GONE);
        tv_tatreport.setVisibility(View.GONE);

        // The HRMS set adds 2 and 28 to the availability set. Tapping it only shows the
        // under-maintenance message.
        if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                || DesignationID == 26 || DesignationID == 19 || DesignationID == 23
                || DesignationID == 2 || DesignationID == 10 || DesignationID == 71
                || DesignationID == 28 || DesignationID == 13) {
            tv_hrmsdashboard.setVisibility(View.VISIBLE);
        } else {
            tv_hrmsdashboard.setVisibility(View.GONE);
        }
        // The test type link has the widest set in this method, adding 2, 9, 11, 12 and 28 to the
        // availability set. onClick splits these designations between a lab-wise screen and a
        // facility-wise screen.
        if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                || DesignationID == 26 || DesignationID == 19 || DesignationID == 23
                || DesignationID == 2 || DesignationID == 10 || DesignationID == 71
                || DesignationID == 9 || DesignationID == 11 || DesignationID == 12 || DesignationID == 28 || DesignationID == 13) {
            tv_testtypedashboard.setVisibility(View.VISIBLE);
        } else {
            tv_testtypedashboard.setVisibility(View.GONE);
        }

        tv_billingsummary.setVisibility(View.GONE);
        if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                || DesignationID == 26 || DesignationID == 19 || DesignationID == 23
                || DesignationID == 10 || DesignationID == 71 || DesignationID == 13) {
            tv_availabilitytracking.setVisibility(View.VISIBLE);
        } else {
            tv_availabilitytracking.setVisibility(View.GONE);
        }
        tv_uploadeddocumentdashboard.setVisibility(View.GONE);
        // These count lines are hidden, but SUMMARYCOUNT still writes their text, and a tap on
        // either opens the district-wise facilities screen.
        tv_district_count.setVisibility(View.GONE);
        tv_facilities_count.setVisibility(View.GONE);


        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        final Calendar thatDay = Calendar.getInstance();
        thatDay.setTime(new Date());
        // Month labels for the three sample-count columns, newest first, printed in the device's
        // default locale. add(MONTH, -1) keeps the months consecutive even at month end: from the
        // 31st, Calendar clamps to the last day of the previous month, and only month and year are
        // printed.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
        tv_currentmonthname.setText(monthFormat.format(thatDay.getTime()).toUpperCase() + "\n (till yesterday)");
        thatDay.add(Calendar.MONTH, -1);
        tv_lastmonthname.setText(monthFormat.format(thatDay.getTime()).toUpperCase());
        thatDay.add(Calendar.MONTH, -1);
        tv_onemonthbeforename.setText(monthFormat.format(thatDay.getTime()).toUpperCase());

        // The SUMMARYCOUNT range runs from a fixed start string to today. Both ends are sent as
        // plain strings; the start is hard-coded while the end comes from Utilities.dfDate3.
        currentDate = Utilities.dfDate3.format(c.getTime());
        summaryFromDate = "03/20/2017";
        summaryToDate = currentDate;
        // Both requests start together, and each onPreExecute shows its dialog right away. On
        // current platforms execute runs AsyncTasks one after another on the default serial
        // executor, so SUMMARYCOUNT completes before GetSummaryCountDetails begins. The swipe
        // spinner is turned off immediately because the progress dialogs show the wait.
        if (Utilities.isNetworkAvailable(context)) {
            new SUMMARYCOUNT().execute(summaryFromDate, summaryToDate, DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");
            new GetSummaryCountDetails().execute(DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");
            mSwipeRefreshLayout.setRefreshing(false);

        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }

        // A swipe reloads the same two requests with the current filter fields, including a lab
        // picked in the lab dialog. Without a network it only shows a message.
        // setRefreshing(false) is needed in both branches, or the swipe spinner stays on.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Utilities.isNetworkAvailable(context)) {
                    new SUMMARYCOUNT().execute(summaryFromDate, summaryToDate, DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");
                    new GetSummaryCountDetails().execute(DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // The header date is yesterday, in line with the "till yesterday" text on the
        // current-month label. SUMMARYCOUNT later writes the server's own date and time into a
        // separate report line.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        tv_summarydate.setText("Report as per: " + dateFormat.format(calendar.getTime()));


        // Menu tiles are shown for 5, 80, 16, 19, 10, 71, 23 and 13. Unlike the summary card, this
        // set leaves out 26, 9, 11, 12 and 28.
        if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                || DesignationID == 19 || DesignationID == 10 || DesignationID == 71
                || DesignationID == 23 || DesignationID == 13) {
            ll_menus.setVisibility(View.VISIBLE);
        } else {
            ll_menus.setVisibility(View.GONE);
        }

    }


    /**
     * Registers this activity for every view that onClick handles. Views hidden in setDefaults
     * still get a listener, but they cannot be tapped while GONE.
     */
    private void setEventHandlers() {
        txt_filterLab.setOnClickListener(this);
        txt_otherdashboard.setOnClickListener(this);
        tv_summaryfromtodate.setOnClickListener(this);
        txt_summarydashboard.setOnClickListener(this);
        tv_district_count.setOnClickListener(this);
        tv_facilities_count.setOnClickListener(this);
        tv_ticketsummarydash.setOnClickListener(this);
        tv_todayslogin.setOnClickListener(this);
        tv_availabilityreport.setOnClickListener(this);
        tv_availabilityreportUpsc.setOnClickListener(this);
        tv_pendingtestdashboard.setOnClickListener(this);
        tv_tatreport.setOnClickListener(this);
        tv_hrmsdashboard.setOnClickListener(this);
        tv_testtypedashboard.setOnClickListener(this);
        tv_uploadeddocumentdashboard.setOnClickListener(this);
        tv_patientinforeport.setOnClickListener(this);
        tv_localvsserverdashboard.setOnClickListener(this);
        tv_patientcountdashboard.setOnClickListener(this);
        tv_billingsummary.setOnClickListener(this);
        tv_availabilitytracking.setOnClickListener(this);

        ll_servicelocation.setOnClickListener(this);
        ll_team.setOnClickListener(this);
        ll_patients.setOnClickListener(this);
        ll_tests.setOnClickListener(this);
        ll_tat.setOnClickListener(this);
        ll_camp.setOnClickListener(this);
        ll_servicereport.setOnClickListener(this);
        ll_demographicreport.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
    }

    /**
     * Replaces the toolbar's left button with a back icon that calls finish(), returning to the
     * screen that launched this one.
     */
    private void setUpToolBar() {

        ImageButton btnleftmenu = findViewById(R.id.tool_leftbtn);
        TextView tv_toolbartitle = findViewById(R.id.tool_titile);

        btnleftmenu.setBackgroundResource(R.drawable.icon_back);
        tv_toolbartitle.setText("Dashboard");

        btnleftmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Every tap first sets the session's statical view value to 0, then dispatches on the view id,
     * even for ids whose case does nothing. Tiles that have both a facility-level and a
     * district-level target open the facility-level screen only for designation 23, passing the
     * current Labcode, which may be a lab chosen in the picker.
     */
    @Override
    public void onClick(View view) {
        session.setStaticalView(0);
        switch (view.getId()) {
            case R.id.ll_camera:
                startActivity(new Intent(context, CCTVLabList_Activity.class));
                break;
            case R.id.ll_camp:
                // For designation 23 the camp and patient screens get DISTLGDCODEForCamp rather
                // than DISTLGDCODE, because setDefaults cleared DISTLGDCODE to 0 for that
                // designation.
                if (DesignationID == 23) {
                    startActivity(new Intent(context, DashboardCampLabWise_Activity.class).putExtra("DISTCODE", DISTLGDCODEForCamp + "").putExtra("LabCode", Labcode + ""));
                } else {
                    startActivity(new Intent(context, DashboardCampDistWise_Activity.class).putExtra("LabCode", Labcode + ""));
                }
                break;
            case R.id.ll_demographicreport:
                startActivity(new Intent(context, DashboardDemographicDistWiseAll_Activity.class));
                break;
            case R.id.ll_patients:
                if (DesignationID == 23) {
                    startActivity(new Intent(context, DashboardPatientFacilityList_Activity.class).putExtra("LabCode", Labcode + "").putExtra("Type", "3").putExtra("DISTCODE", DISTLGDCODEForCamp + ""));
                } else {
                    startActivity(new Intent(context, DashboardPatientDistWise_Activity.class).putExtra("LabCode", Labcode + ""));
                }
                break;
            case R.id.ll_servicelocation:
                if (DesignationID == 23) {
                    startActivity(new Intent(context, DashboardServiceLocationFacilityWise_Activity.class).putExtra("LabCode", Labcode + ""));

                } else {
                    startActivity(new Intent(context, DashboardServiceLocation_Activity.class).putExtra("LabCode", Labcode + ""));
                }
                break;
            case R.id.ll_servicereport:
                if (DesignationID == 23) {
                    startActivity(new Intent(context, DashboardServiceCertificateFacilityList_Activity.class).putExtra("LabCode", Labcode + ""));
                } else {
                    startActivity(new Intent(context, DashboardServiceCertiDistWise_Activity.class));
                }
                break;
            case R.id.ll_tat:
                if (DesignationID == 23) {
                    startActivity(new Intent(context, DashboardTATFacilityList_Activity.class).putExtra("LabCode", Labcode + ""));
                } else {
                    startActivity(new Intent(context, DashboardTATDistWise_Activity.class));
                }

                break;
            case R.id.ll_team:
                startActivity(new Intent(context, DashboardTeam_Activity.class).putExtra("LabCode", Labcode + ""));
                break;
            case R.id.ll_tests:
                if (DesignationID == 23) {
                    startActivity(new Intent(context, DashboardTestFacilityList_Activity.class).putExtra("LabCode", Labcode + ""));
                } else {
                    startActivity(new Intent(context, DashboardTestDistWise_Activity.class).putExtra("LabCode", Labcode + ""));
                }
                break;
            case R.id.tv_availabilityreport:
                // There are three outcomes: the chart screen for the listed designations, a
                // separate screen for 23, and a Coming Soon message for everything else. The link
                // is visible only for 5, 80, 16, 26, 19, 23, 10, 71 and 13, so the last branch is
                // reached only if those visibility rules change.
                if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                        || DesignationID == 26 || DesignationID == 19 || DesignationID == 13
                        || DesignationID == 71 || DesignationID == 10) {
                    startActivity(new Intent(context, DashboardAvailabilityReportv2Chart_Activity.class));

                } else if (DesignationID == 23) {
                    startActivity(new Intent(context, DashboardAvailabilityReportv2ForLbm_Activity.class));
                } else {
                    Utilities.showMessageString("Coming Soon ...!", context);
                }
                break;
            case R.id.tv_availabilityreportUpsc:
                // Here 10 and 71 join 23 on the user-list screen, which receives the IsLBM extra
                // "Y". The other listed designations open the lab-wise screen without that extra.
                if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                        || DesignationID == 26 || DesignationID == 19 || DesignationID == 13) {

                    startActivity(new Intent(context, DashboardAvailabilityReportLabUpsc_Activity.class));
                } else if (DesignationID == 10 || DesignationID == 71 || DesignationID == 23) {
                    Intent intent = new Intent(context, DashboardAvailabilityReportUpscUserList_Activity.class);
                    intent.putExtra("IsLBM", "Y");
                    startActivity(intent);
                } else {
                    Utilities.showMessageString("Coming Soon ...!", context);
                }
                break;
            case R.id.tv_pendingtestdashboard:
                // Same split as the UPSC availability report: 10, 71 and 23 go to the LBM variant,
                // and the first group goes to the general pending tests screen.
                if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                        || DesignationID == 26 || DesignationID == 19 || DesignationID == 13) {

                    startActivity(new Intent(context, DashboardPendingTests_Activity.class));
                } else if (DesignationID == 10 || DesignationID == 71 || DesignationID == 23) {
                    startActivity(new Intent(context, DashboardPendingTestsForLBM_Activity.class));
                } else {
                    Utilities.showMessageString("Coming Soon ...!", context);
                }

                break;
            case R.id.tv_billingsummary:
                startActivity(new Intent(context, DashboardBusinessAnalysis_Activity.class));
                break;
            case R.id.tv_availabilitytracking:
                startActivity(new Intent(context, AvailabilityTrackingSelections_Activity.class));
                break;
            case R.id.tv_uploadeddocumentdashboard:
                Utilities.showMessageString("Coming Soon...!", context);
                break;
            case R.id.txt_otherdashboard:
                // The two section headers work as an accordion. Opening one section closes the
                // other, and tapping the header of an open section collapses it, so at most one
                // section is expanded after any header tap.
                if (ll_otherdashboard.getVisibility() == View.VISIBLE) {
                    ll_otherdashboard.setVisibility(View.GONE);
                } else {
                    ll_otherdashboard.setVisibility(View.VISIBLE);
                    if (ll_summarydashboard.getVisibility() == View.VISIBLE) {
                        ll_summarydashboard.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.txt_summarydashboard:
                if (ll_summarydashboard.getVisibility() == View.VISIBLE) {
                    ll_summarydashboard.setVisibility(View.GONE);
                } else {
                    ll_summarydashboard.setVisibility(View.VISIBLE);
                    if (ll_otherdashboard.getVisibility() == View.VISIBLE) {
                        ll_otherdashboard.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_tatreport:
                startActivity(new Intent(context, DashboardTATReportDistrict_Activity.class));
                break;
            case R.id.txt_filterLab:
                // Fetches the labs for this user by employee code. The picker dialog opens only
                // after the list arrives, from GetLBMLabsDetails.onPostExecute.
                if (Utilities.isInternetAvailable(context)) {
                    new GetLBMLabsDetails().execute(userId);
                } else {
                    Utilities.showMessageString("Please check your internet connection", context);
                }
                break;
            // Both count lines share one target screen through the case fall-through.
            case R.id.tv_facilities_count:
            case R.id.tv_district_count:
                startActivity(new Intent(context, DashboardDistrictWiseFacilities_Activity.class));
                break;
            case R.id.tv_ticketsummarydash:
                startActivity(new Intent(context, DashboardTicketSummary_Activity.class));
                break;
            case R.id.tv_hrmsdashboard:
                Utilities.showMessage(R.string.undermaintainance, context);
                break;
            case R.id.tv_testtypedashboard:
                // Designations in neither list get no response. The extra key here is spelled
                // ISLBM, while the availability and patient info cases use IsLBM; each spelling is
                // passed unchanged to its own target screen, so keep each case's spelling when
                // editing.
                if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                        || DesignationID == 26 || DesignationID == 19 || DesignationID == 13) {
                    startActivity(new Intent(context, DashboardNewTestTypeLabWise_Activity.class));
                } else if (DesignationID == 2 || DesignationID == 10 || DesignationID == 23
                        || DesignationID == 28 || DesignationID == 9 || DesignationID == 11 || DesignationID == 12 || DesignationID == 71) {
                    Intent intent = new Intent(context, DashboardTestTypeFacilityWise_Activity.class);
                    intent.putExtra("ISLBM", "Y");
                    startActivity(intent);
                }
                break;
            case R.id.tv_patientinforeport:
                if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                        || DesignationID == 26 || DesignationID == 19 || DesignationID == 13) {
                    startActivity(new Intent(context, DashboardPatientInfoLab_Activity.class));
                } else if (DesignationID == 2 || DesignationID == 10 || DesignationID == 71
                        || DesignationID == 23 || DesignationID == 28) {
                    Intent intent = new Intent(context, DashboardPatientInfoUserList_Activity.class);
                    intent.putExtra("IsLBM", "Y");
                    startActivity(intent);
                } else {
                    Utilities.showMessageString("Coming Soon ...!", context);
                }
                break;
            case R.id.tv_localvsserverdashboard:
                // Both branches open the same screen and differ only in the ISLBM extra: "N" for
                // 5, 80, 16, 26, 19 and 13, and "Y" for 2, 10, 71, 23 and 28.
                if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                        || DesignationID == 26 || DesignationID == 19 || DesignationID == 13) {
                    Intent intent = new Intent(context, LocalvsServerDashBoard_Activity.class);
                    intent.putExtra("ISLBM", "N");
                    startActivity(intent);
                } else if (DesignationID == 2 || DesignationID == 10 || DesignationID == 71
                        || DesignationID == 23 || DesignationID == 28) {
                    Intent intent = new Intent(context, LocalvsServerDashBoard_Activity.class);
                    intent.putExtra("ISLBM", "Y");
                    startActivity(intent);
                } else {
                    Utilities.showMessageString("Coming Soon ...!", context);
                }
                break;
            case R.id.tv_summaryfromtodate:
                // Tapping the report-date line reloads both summary requests with the current
                // filters, just as a swipe does.
                if (Utilities.isNetworkAvailable(context)) {
                    new SUMMARYCOUNT().execute(summaryFromDate, summaryToDate, DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");
                    new GetSummaryCountDetails().execute(DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
                break;
            case R.id.tv_patientcountdashboard:
                if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                        || DesignationID == 26 || DesignationID == 19 || DesignationID == 13) {
                    startActivity(new Intent(context, DashboardPatientCountLabWise_Activity.class));
                } else if (DesignationID == 2 || DesignationID == 10 || DesignationID == 71
                        || DesignationID == 23 || DesignationID == 28) {
                    Intent intent = new Intent(context, DashboardPatientCountFacilityWise_Activity.class);
                    intent.putExtra("ISLBM", "Y");
                    startActivity(intent);
                } else {
                    Utilities.showMessageString("Coming Soon ...!", context);
                }
                break;
            case R.id.tv_todayslogin:
                // Designations outside this list get no response at all, not even the Coming Soon
                // message the other report cases show.
                if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16
                        || DesignationID == 13 || DesignationID == 26 || DesignationID == 19 || DesignationID == 71) {
                    startActivity(new Intent(context, DashboardTodaysLoginDistrict_Activity.class));
                }

                break;
        }
    }

    /**
     * Builds a single-choice list that back or an outside tap cannot close; only Cancel or a pick
     * closes it. Rows are added in list order, so the clicked position indexes the same
     * LBMWiseLab.
     */
    private void listDialogCreater(final List<LBMWiseLab> list) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Lab");
        builderSingle.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getLabName()));
        }

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            LBMWiseLab lab = list.get(which);
            txt_filterLab.setText(lab.getLabName());
            // Only Labcode changes; DISTLGDCODE, DivisionId and FacilityCode keep their
            // setDefaults values, which for designation 23 are all 0, so the reload is scoped to
            // the chosen lab alone. Integer.parseInt throws NumberFormatException if a labcode is
            // not numeric. The new Labcode is also passed to lab-level tiles tapped later.
            Labcode = Integer.parseInt(lab.getLabcode());
            new SUMMARYCOUNT().execute(summaryFromDate, summaryToDate, DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");
            new GetSummaryCountDetails().execute(DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");
            mSwipeRefreshLayout.setRefreshing(false);

        });
        builderSingle.show();

    }

    /**
     * Shortens a count to at most one decimal place with a K, Lacs or Cr suffix, and returns
     * values under 1000 as plain digits. Otherwise it divides by a tenth of the matching threshold
     * to keep one extra digit, then drops the decimal when it is zero or when the whole part
     * already has two or more digits. Examples: 1500 gives truncated 15, "1.5 K"; 2000 gives "2
     * K"; 99999 gives truncated 999, "99 K"; 123456 gives truncated 12, "1.2 Lacs"; 25000000 gives
     * "2.5 Cr".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negatives reuse the positive path with a leading minus, so -1500 becomes "-1.5 K".
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // Integer division drops the fraction, so the two quotients differ exactly when the last
        // digit of truncated is non-zero. For truncated 15 they are 1.5 and 1, so the decimal is
        // kept; for 20 they are 2.0 and 2, so it is dropped.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Requests the TAT pass percentage for the four filters in the same positional order as
     * GetSummaryCountDetails, namely district, lab, division and facility. It writes the first
     * output row into the TAT tile with a percent sign. It creates its own progress dialog and
     * does not touch the activity-wide one.
     */
    public class GetAverageCountDetails extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            List<ParamsPojo> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new ParamsPojo("DISTLGDCODE", strings[0]));
            nameValuePairs.add(new ParamsPojo("LabCode", strings[1]));
            nameValuePairs.add(new ParamsPojo("DIVId", strings[2]));
            nameValuePairs.add(new ParamsPojo("FacilityCode", strings[3]));

            return WebServiceCall.HLLAPICall("GetAverageCountDetails_New", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            try {
                // A null result makes equals throw inside the try, and the broad catch handles it,
                // leaving the tile unchanged. An empty string skips parsing.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.getString("status");
                    // The message value is read and discarded. getString throws when the key is
                    // absent, so a response without "message" is handled as an error and no view
                    // is updated.
                    jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            JSONObject innerObject = jsonArray.getJSONObject(0);
                            if (innerObject != null) {
                                tv_tatcount.setText(innerObject.getString("TATPASS_PERC") + " %");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    //SummaryCount
    private class GetSummaryCountDetails extends AsyncTask<String, Integer, String> {
        /**
         * Each instance creates its own dialog. Both onPreExecute calls run as soon as execute is
         * called, so this dialog and the shared pd are both on screen while the two queued
         * requests run.
         */
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Filters are read by position: callers must pass district, lab, division and facility
            // in that order, matching strings[0] to strings[3].
            List<ParamsPojo> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new ParamsPojo("DISTLGDCODE", strings[0]));
            nameValuePairs.add(new ParamsPojo("LabCode", strings[1]));
            nameValuePairs.add(new ParamsPojo("DIVId", strings[2]));
            nameValuePairs.add(new ParamsPojo("FacilityCode", strings[3]));


            return WebServiceCall.HLLAPICall("GetSummaryCountDetails_New_Updated", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                pd.dismiss();
                // Null, empty and a bare "[]" body are skipped without a message. Any other body
                // that is not a JSON object throws JSONException, which is caught below, and the
                // tiles keep their previous text.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject json = new JSONObject(result);

                    String status = json.getString("status");
                    // Read and discarded, as in GetAverageCountDetails; a missing "message" key
                    // throws and nothing is updated.
                    json.getString("message");

                    if (status.equalsIgnoreCase("Success")) {

                        JSONArray jsonArray = json.getJSONArray("output");
                        if (jsonArray.length() > 0) {

                            String facilityCount = "0";
                            String userCount = "0";
                            String patientCount = "0";
                            String currentMonthTestCount = "0";
                            String tatPass = "0";
                            String serviceReportCount = "0";
                            String campcount = "0";

                            JSONObject innerObject;
                            // Each row overwrites the previous values, so only the last row
                            // reaches the tiles. The "0" starting values are always replaced,
                            // because the array has at least one row at this point.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                innerObject = jsonArray.getJSONObject(i);

                                // Formatted with US-style grouping, for example 1234567 becomes
                                // "1,234,567". These two counts are not passed to format(), so
                                // they show the full number.
                                facilityCount = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("FACILITY_COUNT")); // Output 1,000,000

                                userCount = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("USERS_COUNT")); // Output 1,000,000

                                patientCount = innerObject.getInt("TotalPatients") + "";

                                currentMonthTestCount = innerObject.getInt("TotalTests") + "";

                                tatPass = innerObject.getString("Current_TATPASS_PERC") + " %";

                                // The service report tile shows the sum of two upload counts; for
                                // example, 40 and 25 display as "65". Sums of 1000 or more are
                                // shortened by format().
                                serviceReportCount = (innerObject.getInt("MOCertificateUpload") + innerObject.getInt("CSCertificateUpload")) + "";

                                campcount = innerObject.getInt("TotalCamp") + "";
                            }

                            tv_servicesloccount.setText(facilityCount);
                            tv_teamcount.setText(userCount);
                            // Patient, test, service report and camp counts go through format() so
                            // large numbers fit their tiles; for example, 345678 patients gives
                            // truncated 34 and shows "3.4 Lacs".
                            tv_patientscount.setText(format(Long.parseLong(patientCount)));
                            tv_testcount.setText(format(Long.parseLong(currentMonthTestCount)));
                            // The TAT percentage is shown as the server sent it, followed by " %".
                            tv_tatcount.setText(tatPass);
                            tv_servicereportcount.setText(format(Long.parseLong(serviceReportCount)));
                            tv_campcount.setText(format(Long.parseLong(campcount)));
                        }


                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    //Summary
    private class SUMMARYCOUNT extends AsyncTask<String, Integer, String> {

        /**
         * Uses the activity-wide pd from setDefaults, the same dialog GetLBMLabsDetails uses.
         * After a lab is picked, that task has already dismissed it, so showing it again here is
         * what makes the wait visible during the reload.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Six positional parameters: the date range comes first, followed by the same four
            // filters as GetSummaryCountDetails, shifted by two positions.
            List<ParamsPojo> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new ParamsPojo("dateFrom", strings[0]));
            nameValuePairs.add(new ParamsPojo("dateTo", strings[1]));
            nameValuePairs.add(new ParamsPojo("DISTLGDCODE", strings[2]));
            nameValuePairs.add(new ParamsPojo("LabCode", strings[3]));
            nameValuePairs.add(new ParamsPojo("DIVId", strings[4]));
            nameValuePairs.add(new ParamsPojo("FacilityCode", strings[5]));


            return WebServiceCall.HLLAPICall("SUMMARYCOUNT_TodayYesterday_New", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                pd.dismiss();
                // Uses the same empty-body guard as GetSummaryCountDetails. Here, though, a null,
                // empty or "[]" response shows an alert asking the user to swipe to retry, and a
                // status other than Success shows the server's status and message.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject json = new JSONObject(result);

                    String status = json.getString("status");
                    String message = json.getString("message");

                    if (status.equalsIgnoreCase("Success")) {

                        JSONArray jsonArray = json.getJSONArray("output");
                        if (jsonArray.length() > 0) {

                            JSONObject innerObject;
                            String COUNTDATE = "";
                            String DistrictCount = "-";
                            String FacilityCount = "-";
                            String PatientCount = "-";
                            String TestTotal = "-";
                            String ReportedCount = "-";
                            String ReportedPendingCount = "-";
                            String ReportedCountYesterday = "";
                            String ReportedCountToday = "";
                            String COUNTTIME = "";
                            String PatientCountToday = "";
                            String PatientCountYesterday = "";
                            String TestTotalToday = "";
                            String TestTotalYesterday = "";
                            String ReportedPendingCountToday = "";
                            String ReportedPendingCountYesterday = "";
                            String ONBOARDED = "";
                            String present = "";
                            String presentPerc = "";
                            String Absend = "";
                            String AbsentPerc = "";
                            String Holiday = "";
                            String HolidayPerc = "";
                            String Pre2ndMonthSamp = "";
                            String Pre1stMonthSamp = "";
                            String CurrentMonthSamp = "";

                            // As in the count task, each row overwrites the previous one and the
                            // last row is displayed. A row missing any key throws JSONException
                            // before the setText calls, so no view on the summary card is updated.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                innerObject = jsonArray.getJSONObject(i);

                                COUNTDATE = innerObject.getString("COUNTDATE");
                                COUNTTIME = innerObject.getString("COUNTTIME");

                                DistrictCount = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("DistrictCount")); // Output 1,000,000

                                FacilityCount = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("FacilityCount")); // Output 1,000,000

                                PatientCount = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("PatientCount")); // Output 1,000,000

                                PatientCountToday = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("PatientCount_TODAY")); // Output 1,000,000

                                PatientCountYesterday = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("PatientCount_YESTERDAY")); // Output 1,000,000

                                TestTotal = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("TEST_TOTAL")); // Output 1,000,000

                                TestTotalToday = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("TEST_TOTAL_TODAY")); // Output 1,000,000

                                TestTotalYesterday = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("TEST_TOTAL_YESTERDAY")); // Output 1,000,000

                                ReportedCount = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("REPORTED_COUNT")); // Output 1,000,000

                                ReportedCountToday = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("REPORTED_COUNT_TODAY")); // Output 1,000,000

                                ReportedCountYesterday = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("REPORTED_COUNT_YESTERDAY")); // Output 1,000,000

                                ReportedPendingCount = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("REPORTED_PENDING_COUNT")); // Output 1,000,000

                                ReportedPendingCountToday = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("REPORTED_PENDING_COUNT_TODAY")); // Output 1,000,000

                                ReportedPendingCountYesterday = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("REPORTED_PENDING_COUNT_YESTERDAY")); // Output 1,000,000

                                ONBOARDED = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("ONBOARDED")); // Output 1,000,000

                                present = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("present")); // Output 1,000,000

                                Absend = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("ABSEND")); // Output 1,000,000

                                Holiday = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("Holiday")); // Output 1,000,000

                                // Percentages are kept as strings and shown unformatted inside
                                // parentheses; for example, "85.5" becomes "(85.5%)", and the
                                // absent and holiday values get a leading space.
                                presentPerc = innerObject.getString("Presentperc");
                                AbsentPerc = innerObject.getString("AbsentPerc");
                                HolidayPerc = innerObject.getString("HolidayPercentage");

                                // The sample counts line up with the month labels from
                                // setDefaults: CURRENT_MONTH_SAMP goes under the current month,
                                // PRE_1ST_MONTH_SAMP under last month, and PRE_2ND_MONTH_SAMP
                                // under the month before that.
                                CurrentMonthSamp = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("CURRENT_MONTH_SAMP")); // Output 1,000,000

                                Pre1stMonthSamp = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("PRE_1ST_MONTH_SAMP")); // Output 1,000,000

                                Pre2ndMonthSamp = NumberFormat.getNumberInstance(Locale.US).format(innerObject.getInt("PRE_2ND_MONTH_SAMP")); // Output 1,000,000

                            }

                            // Replaces the tappable report line with the server's count date and
                            // time, exactly as received.
                            tv_summaryfromtodate.setText("Report as per : " + COUNTDATE + " " + COUNTTIME);
                            tv_district_count.setText("District Count : " + DistrictCount);
                            tv_facilities_count.setText("Facilities Count : " + FacilityCount);
                            tv_totalpatient.setText(PatientCount);
                            tv_todaypatients.setText(PatientCountToday);
                            tv_yesterdaypatients.setText(PatientCountYesterday);
                            tv_totaltests.setText(TestTotal);
                            tv_todaytests.setText(TestTotalToday);
                            tv_yesterdaytests.setText(TestTotalYesterday);
                            tv_totalreports.setText(ReportedCount);
                            tv_todayreports.setText(ReportedCountToday);
                            tv_yesterdayreports.setText(ReportedCountYesterday);
                            tv_totalpending.setText(ReportedPendingCount);
                            tv_todaypending.setText(ReportedPendingCountToday);
                            tv_yesterdaypending.setText(ReportedPendingCountYesterday);
                            tv_totalphlebos.setText(ONBOARDED);
                            tv_presentphlebos.setText(present);
                            tv_presentphlebospercent.setText("(" + presentPerc + "%)");
                            tv_absentphlebos.setText(Absend);
                            tv_absentphlebospercent.setText(" (" + AbsentPerc + "%)");
                            tv_holidaysphlebos.setText(Holiday);
                            tv_holidaysphlebospercent.setText(" (" + HolidayPerc + "%)");
                            tv_onemonthbeforecount.setText(Pre2ndMonthSamp);
                            tv_lastmonthcount.setText(Pre1stMonthSamp);
                            tv_currentmonthcount.setText(CurrentMonthSamp);


                        }


                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Alert", "Empty responce, Swipe down to refresh it again.", false);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fetches the labs linked to the user for the lab picker, using the shared activity dialog. On
     * a success status it rebuilds mainlist and opens the picker. A "fail" status shows the server
     * message, while other statuses and an empty output array produce nothing visible. Any
     * exception, including a null result, shows a "Server not connected" alert.
     */
    public class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            List<ParamsPojo> nameValuePairs = new ArrayList<>();

            // The value sent is the employee code that setDefaults read from the login record.
            nameValuePairs.add(new ParamsPojo("LMBUserid", strings[0]));


            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        mainlist = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {

                            JSONObject innerObject;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LBMWiseLab lab = new LBMWiseLab();
                                innerObject = jsonArray.getJSONObject(i);

                                lab.setLabcode(innerObject.getString("labcode"));
                                lab.setLabName(innerObject.getString("LabName"));
                                // Each lab also stores its district code, but the picker reads
                                // only the name and the lab code.
                                lab.setDISTLGDCODE(innerObject.getString("DISTLGDCODE"));

                                mainlist.add(lab);
                            }

                            // The dialog is built from the fresh list on every fetch, so repeated
                            // taps on the label each request and show the current server list.
                            listDialogCreater(mainlist);

                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
