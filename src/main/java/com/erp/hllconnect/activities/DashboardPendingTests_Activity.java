/*
 * Shows a dashboard of pending lab tests, either as a stacked bar chart per lab with a
 * special-versus-normal pie chart, or as a searchable list. The district, division, lab and
 * facility codes come from the stored login details, and the designation decides which of them
 * stay non-zero. Those codes and a chosen date range go to the PendingPatientDashboard_New
 * service. A session flag picks which view is shown. The toolbar button flips and saves that flag,
 * and both the flip and the date dialog reload data for the active view. Tapping a bar opens a
 * breakdown dialog whose counts lead to a detail list, or to a phone call after a second service
 * lookup.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.PendingTestsAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PendingTestsOutputPojo;
import com.erp.hllconnect.model.PendingTestsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The UI callbacks and the inner tasks share their state through this activity's fields. The
 * tasks' doInBackground methods read only their params, so the fields are written only from the
 * main thread in onPreExecute, onPostExecute and the listeners.
 */
public class DashboardPendingTests_Activity extends Activity {

    private PieChart Pie_Chart;
    private BarChart Stacked_Chart;
    private LinearLayout StaticView;
    private ScrollView GraphicalView;
    private Context context;
    private UserSessionManager session;
    /**
     * Progress dialog shared by both dashboard tasks, which show it before the request and dismiss
     * it when the result arrives; GetLBMDetailOnLabcode builds its own instead.
     */
    private ProgressDialog pd;
    /**
     * Holds the last parsed dashboard response from whichever task finished most recently.
     */
    private PendingTestsOutputPojo output;
    private TextView markedCntTv;
    private TextView notMarkedCntTv;
    private TextView totalCntTv;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rv_pendingTests;
    /**
     * Starts empty rather than null, so a search submitted before the list view has loaded simply
     * finds no labs instead of failing.
     */
    private ArrayList<PendingTestsPojo> pendingTestsStaticList = new ArrayList<PendingTestsPojo>();
    /**
     * Rows behind the bar chart, in bar order; stays null until the first graphical load succeeds,
     * which is also when bars first exist to be tapped.
     */
    private ArrayList<PendingTestsPojo> pendingTestsGraphList;
    /**
     * Seeds for the two date pickers, with months zero-based as Calendar and DatePicker use them:
     * mYear/mMonth/mDay for the from date and the suffixed set for the to date.
     */
    private int mYear, mMonth, mDay, mYear1, mMonth1, mDay1;
    private TextView tv_filterdate;
    /**
     * The applied date range. It is sent to the service, shown in tv_filterdate, and handed to the
     * list adapter and the detail screen. It only changes when the date dialog's Ok is accepted.
     */
    private String fromDateStr = "", toDateStr = "";
    private TextView selectFromDate, selectToDate;
    /**
     * Filter codes sent with every dashboard request; setDefaults fills them from the login info
     * and then zeroes the ones the designation does not use.
     */
    private int DesignationID, DivisionId, DISTLGDCODE;
    private int Labcode = 0, FacilityCode;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_pending_tests);
        // The order matters: init must find the views before setDefaults writes to them, and
        // setDefaults creates the session that setUpToolBar reads.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Only looks up the layout's views; nothing is configured here.
     */
    private void init() {
        GraphicalView = (ScrollView) findViewById(R.id.sv_graphicalview);
        Pie_Chart = (PieChart) findViewById(R.id.pie_chart);
        Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);
        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);
        markedCntTv = (TextView) findViewById(R.id.tv_row1);
        notMarkedCntTv = (TextView) findViewById(R.id.tv_row2);
        totalCntTv = (TextView) findViewById(R.id.tv_row3);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_pendingTests = (RecyclerView) findViewById(R.id.recyclerview_list);
        tv_filterdate = (TextView) findViewById(R.id.tv_filterdate);
        searchView = (SearchView) findViewById(R.id.searchView);
    }

    /**
     * Creates the session and the shared progress dialog, loads the filter codes, sets both dates
     * to today and starts the first load for the saved view mode.
     */
    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        try {
            // If the login info holds several rows, each row overwrites the codes, so the last
            // row's values are the ones kept.
            JSONArray lvLoginInfoArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < lvLoginInfoArray.length(); i++) {
                JSONObject row = lvLoginInfoArray.getJSONObject(i);
                DesignationID = row.getInt("DESGID");
                DivisionId = row.getInt("DivisionId");
                Labcode = row.getInt("Labcode");
                DISTLGDCODE = row.getInt("DISTLGDCODE");
                FacilityCode = row.getInt("FacilityCode");
            }
            // Clear the filter codes that do not apply to the user's designation
            switch (DesignationID) {
                // Designations 5, 16, 80 and any designation not listed below send all four codes
                // as 0.
                case 5:
                    DivisionId = Labcode = DISTLGDCODE = FacilityCode = 0;
                    break;
                // Designation 10 keeps only DISTLGDCODE.
                case 10:
                    Labcode = DivisionId = FacilityCode = 0;
                    break;
                case 16:
                    DivisionId = Labcode = DISTLGDCODE = FacilityCode = 0;
                    break;
                // Designation 19 keeps only DivisionId.
                case 19:
                    Labcode = DISTLGDCODE = FacilityCode = 0;
                    break;
                // Designation 23 keeps Labcode and FacilityCode and clears the other two.
                case 23:
                    DivisionId = DISTLGDCODE = 0;
                    break;
                case 71:
                    Labcode = DivisionId = FacilityCode = 0;
                    break;
                case 80:
                    DivisionId = Labcode = DISTLGDCODE = FacilityCode = 0;
                    break;
                default:
                    DivisionId = Labcode = DISTLGDCODE = FacilityCode = 0;
                    break;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // The from and to pickers both start at today, so the first request covers a single day.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based and ConvertDateFormat is given the month plus one; for
        // example, MONTH 0 is passed as 1 for January.
        fromDateStr = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        toDateStr = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        tv_filterdate.setText("From " + fromDateStr + " To " + toDateStr);
        // "0" selects the charts and "1" the list. Any other value leaves both containers as the
        // layout declares them and loads nothing.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            GraphicalView.setVisibility(View.VISIBLE);
            StaticView.setVisibility(View.GONE);
            setChart();
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            GraphicalView.setVisibility(View.GONE);
            StaticView.setVisibility(View.VISIBLE);
            setStaticData();
        }
    }

    /**
     * Wires the bar tap, the date label and the search box; the swipe refresh listener is set in
     * setStaticData instead.
     */
    private void setEventHandlers() {
        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Each bar was added with its list index as x, so h.getX() maps a tap on the
                // fourth bar (x = 3) back to pendingTestsGraphList.get(3).
                final PendingTestsPojo finalPendingTestData = pendingTestsGraphList.get((int) h.getX());
                if (Utilities.isInternetAvailable(context)) {
                    // Counts arrive as strings, so a lab with nothing pending is recognised by the
                    // literal "0".
                    if (!finalPendingTestData.getPending_Tests().equals("0")) {
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        // The breakdown dialog lists six counts per lab: special and normal for
                        // in-house tests, for referred tests, and for the third category. Each
                        // count is clickable.
                        View promptUserView = layoutInflater.inflate(R.layout.prompt_pendinglab, null);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setView(promptUserView);
                        TextView labnameTv = (TextView) promptUserView.findViewById(R.id.tv_labname);
                        TextView total_Pending = (TextView) promptUserView.findViewById(R.id.tv_totalpending);
                        TextView inhouse_special = (TextView) promptUserView.findViewById(R.id.tv_home_special);
                        TextView inhouse_normal = (TextView) promptUserView.findViewById(R.id.tv_home_normal);
                        TextView referred_special = (TextView) promptUserView.findViewById(R.id.tv_refered_special);
                        TextView referred_normal = (TextView) promptUserView.findViewById(R.id.tv_refered_normal);
                        TextView tyrocare_special = (TextView) promptUserView.findViewById(R.id.tv_tyro_special);
                        TextView tyrocare_normal = (TextView) promptUserView.findViewById(R.id.tv_thyro_normal);
                        ImageView img_call = (ImageView) promptUserView.findViewById(R.id.img_call);

                        // The row is captured as a final local, so every listener below keeps
                        // seeing the tapped lab even after the chart reloads.
                        labnameTv.setText("Lab - " + finalPendingTestData.getLabName());
                        total_Pending.setText("Total - " + finalPendingTestData.getPending_Tests());
                        inhouse_special.setText(finalPendingTestData.getInhouse_Special());
                        inhouse_normal.setText(finalPendingTestData.getInhouse_Normal());
                        referred_special.setText(finalPendingTestData.getReferred_Special());
                        referred_normal.setText(finalPendingTestData.getReferred_Normal());
                        tyrocare_special.setText(finalPendingTestData.getTyrocare_Special());
                        tyrocare_normal.setText(finalPendingTestData.getTyrocare_Normal());

                        // The call icon first asks the service for the lab's contact by lab code;
                        // the call itself is offered in GetLBMDetailOnLabcode.onPostExecute.
                        img_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (Utilities.isInternetAvailable(context)) {
                                    new GetLBMDetailOnLabcode().execute(finalPendingTestData.getLabCode());
                                } else {
                                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                                }
                            }
                        });
                        // Each count opens the detail list with the applied date range, the lab,
                        // and two extras. TestType is "1" in-house, "2" referred or "3" the third
                        // category, and SpecialOrNoT is "Y" for special or "N" for normal.
                        // testCount carries the count that was tapped.
                        inhouse_special.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!finalPendingTestData.getInhouse_Special().equals("0")) {
                                    Intent pendingList = new Intent(context, DashboardPendingTestsList_Activity.class);
                                    pendingList.putExtra("fromDateStr", fromDateStr);
                                    pendingList.putExtra("toDateStr", toDateStr);
                                    pendingList.putExtra("TestType", "1");
                                    pendingList.putExtra("SpecialOrNoT", "Y");
                                    pendingList.putExtra("DISTLGDCODE", finalPendingTestData.getDISTLGDCODE());
                                    pendingList.putExtra("LabCode", finalPendingTestData.getLabCode());
                                    pendingList.putExtra("LabName", finalPendingTestData.getLabName());
                                    pendingList.putExtra("testCount", finalPendingTestData.getInhouse_Special());
                                    context.startActivity(pendingList);
                                } else {
                                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                                }
                            }
                        });
                        // Same as above for in-house normal tests: TestType "1", SpecialOrNoT "N".
                        inhouse_normal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!finalPendingTestData.getInhouse_Normal().equals("0")) {
                                    Intent pendingList = new Intent(context, DashboardPendingTestsList_Activity.class);
                                    pendingList.putExtra("fromDateStr", fromDateStr);
                                    pendingList.putExtra("toDateStr", toDateStr);
                                    pendingList.putExtra("TestType", "1");
                                    pendingList.putExtra("SpecialOrNoT", "N");
                                    pendingList.putExtra("DISTLGDCODE", finalPendingTestData.getDISTLGDCODE());
                                    pendingList.putExtra("LabCode", finalPendingTestData.getLabCode());
                                    pendingList.putExtra("LabName", finalPendingTestData.getLabName());
                                    pendingList.putExtra("testCount", finalPendingTestData.getInhouse_Normal());
                                    context.startActivity(pendingList);
                                } else {
                                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                                }
                            }
                        });
                        // Referred special tests: TestType "2", SpecialOrNoT "Y".
                        referred_special.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!finalPendingTestData.getReferred_Special().equals("0")) {
                                    Intent pendingList = new Intent(context, DashboardPendingTestsList_Activity.class);
                                    pendingList.putExtra("fromDateStr", fromDateStr);
                                    pendingList.putExtra("toDateStr", toDateStr);
                                    pendingList.putExtra("TestType", "2");
                                    pendingList.putExtra("SpecialOrNoT", "Y");
                                    pendingList.putExtra("DISTLGDCODE", finalPendingTestData.getDISTLGDCODE());
                                    pendingList.putExtra("LabCode", finalPendingTestData.getLabCode());
                                    pendingList.putExtra("LabName", finalPendingTestData.getLabName());
                                    pendingList.putExtra("testCount", finalPendingTestData.getReferred_Special());
                                    context.startActivity(pendingList);
                                } else {
                                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                                }
                            }
                        });
                        // Referred normal tests: TestType "2", SpecialOrNoT "N".
                        referred_normal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!finalPendingTestData.getReferred_Normal().equals("0")) {
                                    Intent pendingList = new Intent(context, DashboardPendingTestsList_Activity.class);
                                    pendingList.putExtra("fromDateStr", fromDateStr);
                                    pendingList.putExtra("toDateStr", toDateStr);
                                    pendingList.putExtra("TestType", "2");
                                    pendingList.putExtra("SpecialOrNoT", "N");
                                    pendingList.putExtra("DISTLGDCODE", finalPendingTestData.getDISTLGDCODE());
                                    pendingList.putExtra("LabCode", finalPendingTestData.getLabCode());
                                    pendingList.putExtra("LabName", finalPendingTestData.getLabName());
                                    pendingList.putExtra("testCount", finalPendingTestData.getReferred_Normal());
                                    context.startActivity(pendingList);

                                } else {
                                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                                }
                            }
                        });
                        // Third-category special tests: TestType "3", SpecialOrNoT "Y".
                        tyrocare_special.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!finalPendingTestData.getTyrocare_Special().equals("0")) {
                                    Intent pendingList = new Intent(context, DashboardPendingTestsList_Activity.class);
                                    pendingList.putExtra("fromDateStr", fromDateStr);
                                    pendingList.putExtra("toDateStr", toDateStr);
                                    pendingList.putExtra("TestType", "3");
                                    pendingList.putExtra("SpecialOrNoT", "Y");
                                    pendingList.putExtra("DISTLGDCODE", finalPendingTestData.getDISTLGDCODE());
                                    pendingList.putExtra("LabCode", finalPendingTestData.getLabCode());
                                    pendingList.putExtra("LabName", finalPendingTestData.getLabName());
                                    pendingList.putExtra("testCount", finalPendingTestData.getTyrocare_Special());
                                    context.startActivity(pendingList);
                                } else {
                                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                                }
                            }
                        });
                        // Third-category normal tests: TestType "3", SpecialOrNoT "N".
                        tyrocare_normal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!finalPendingTestData.getTyrocare_Normal().equals("0")) {
                                    Intent pendingList = new Intent(context, DashboardPendingTestsList_Activity.class);
                                    pendingList.putExtra("fromDateStr", fromDateStr);
                                    pendingList.putExtra("toDateStr", toDateStr);
                                    pendingList.putExtra("TestType", "3");
                                    pendingList.putExtra("SpecialOrNoT", "N");
                                    pendingList.putExtra("DISTLGDCODE", finalPendingTestData.getDISTLGDCODE());
                                    pendingList.putExtra("LabCode", finalPendingTestData.getLabCode());
                                    pendingList.putExtra("LabName", finalPendingTestData.getLabName());
                                    pendingList.putExtra("testCount", finalPendingTestData.getTyrocare_Normal());
                                    context.startActivity(pendingList);
                                } else {
                                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                                }
                            }
                        });
                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        // Because it cannot be cancelled, the Cancel button is the only way to
                        // close the dialog, and it stays behind any detail screen that is opened
                        // from it.
                        alertDialog.setCancelable(false);
                        final android.support.v7.app.AlertDialog userDialog = alertDialog.create();
                        userDialog.show();
                    } else {
                        Utilities.showAlertDialog(context, "Alert", "No Record Found", false);
                    }
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // The date dialog is the only way to change fromDateStr and toDateStr.
        tv_filterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creatDateSelectAlert();
            }
        });

        // Search only filters the list view's rows and never refetches; each result gets a new
        // adapter built with the current date range.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                ArrayList<PendingTestsPojo> filteredValues = new ArrayList<PendingTestsPojo>();
                // Matching is a case-insensitive substring test, so "gen" matches "General Lab".
                // Rows with a null lab name are skipped.
                for (PendingTestsPojo value : pendingTestsStaticList) {
                    if (value.getLabName() != null) {
                        if (value.getLabName().toLowerCase().contains(query.toLowerCase())) {
                            filteredValues.add(value);
                        }
                    }
                }
                // When nothing matches, the full list is put back so the screen is never left
                // empty.
                if (filteredValues.size() == 0) {
                    Utilities.showAlertDialog(context, "Fail", "No Such Lab Found", false);
                    rv_pendingTests.setAdapter(new PendingTestsAdapter(context, pendingTestsStaticList, fromDateStr, toDateStr));
                } else {
                    rv_pendingTests.setAdapter(new PendingTestsAdapter(context, filteredValues, fromDateStr, toDateStr));
                }
                return true;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the query text restores the full list without the user having to
                // submit.
                if (s.equals("")) {
                    rv_pendingTests.setAdapter(new PendingTestsAdapter(context, pendingTestsStaticList, fromDateStr, toDateStr));
                }
                return true;
            }
        });
    }

    /**
     * Builds the from/to dialog. The pickers write into the dialog's labels and the m* seeds, and
     * only Ok copies the labels into the applied range and reloads.
     */
    private void creatDateSelectAlert() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptUserView = layoutInflater.inflate(R.layout.prompt_selectdate2, null);
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
        alertDialog.setView(promptUserView);
        alertDialog.setTitle("Select Date");
        alertDialog.setCancelable(false);
        // Kept in fields because the picker and button listeners, created after this method sets
        // them, read and write these labels.
        selectFromDate = (TextView) promptUserView.findViewById(R.id.tv_fromdate);
        selectToDate = (TextView) promptUserView.findViewById(R.id.tv_todate);
        selectFromDate.setText(fromDateStr);
        selectToDate.setText(toDateStr);
        selectFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Picking a new from date clears the to date, so the to date must be
                        // chosen again within the new range before Ok is accepted.
                        selectToDate.setText("");
                        selectFromDate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, day, month + 1, year));
                        mYear = year;
                        mMonth = month;
                        mDay = day;
                    }
                }, mYear, mMonth, mDay);
                try {
                    // Hides the calendar widget so only the spinner-style picker is shown.
                    fromDatePickerDialog.getDatePicker().setCalendarViewShown(false);
                    // The latest selectable from date is the current time.
                    fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                fromDatePickerDialog.show();
            }
        });
        selectToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        try {
                            SimpleDateFormat sdf10 = new SimpleDateFormat("dd/MM/yyyy");
                            // The string built with dfDate2 is parsed with a day/month/year
                            // pattern, so the result falls at midnight of the chosen day.
                            Date date = sdf10.parse(Utilities.ConvertDateFormat(Utilities.dfDate2, day, month + 1, year));
                            Date datee = new Date();
                            // Since the parsed date is midnight, today counts as in the past as
                            // soon as the day has begun and is accepted; tomorrow fails the test,
                            // clears the label and shows a message.
                            if (datee.after(date)) {
                                selectToDate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, day, month + 1, year));
                                mYear1 = year;
                                mMonth1 = month;
                                mDay1 = day;
                            } else {
                                selectToDate.setText("");
                                Utilities.showMessageString("You cannot select future date", context);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear1, mMonth1, mDay1);
                // The to picker is limited to the span from the from date to one month after it.
                // For example, from 15 March allows up to 15 April.
                Calendar calMin1 = Calendar.getInstance();
                Calendar calMax1 = Calendar.getInstance();
                calMin1.set(mYear, mMonth, mDay);
                // Calendar is lenient here, so the month overflows into the next year; for
                // example, a from date of 15 December (month 11) gives month 12, which is 15
                // January of the next year.
                calMax1.set(mYear, mMonth + 1, mDay);
                try {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    datePickerDialog.getDatePicker().setMinDate(calMin1.getTimeInMillis());
                    // Adds one hour (3,600,000 ms) on top of the one-month limit.
                    datePickerDialog.getDatePicker().setMaxDate(calMax1.getTimeInMillis() + (3600000));
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                datePickerDialog.show();
            }
        });

        alertDialog
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // An empty to date means the user changed the from date without picking a
                        // new to date; the applied range is then left unchanged.
                        if (!selectToDate.getText().toString().trim().equals("")) {
                            dialog.dismiss();
                            fromDateStr = selectFromDate.getText().toString()
                                    .trim();
                            toDateStr = selectToDate.getText().toString().trim();
                            tv_filterdate.setText("From " + fromDateStr + " To " + toDateStr);
                            if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                                setChart();
                            } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
                                setStaticData();
                            }
                        } else {
                            Utilities.showMessageString("Please Select To Date", context);
                            // Resets the picker seeds from the applied strings so the next dialog
                            // opens at the range still in effect. The strings are split on "/"
                            // with the first field used as the year, the second as a one-based
                            // month and the third as the day.
                            String fromDate = fromDateStr;
                            String[] items1 = fromDate.split("/");
                            mYear = Integer.parseInt(items1[0]);
                            mMonth = Integer.parseInt(items1[1]) - 1;
                            mDay = Integer.parseInt(items1[2]);
                            String todate = toDateStr;
                            String[] items2 = todate.split("/");
                            mYear1 = Integer.parseInt(items2[0]);
                            mMonth1 = Integer.parseInt(items2[1]) - 1;
                            mDay1 = Integer.parseInt(items2[2]);
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                // Cancel drops whatever was picked and re-seeds the pickers from
                                // the applied range in the same way as above.
                                String fromDate = fromDateStr;
                                String[] items1 = fromDate.split("/");
                                mYear = Integer.parseInt(items1[0]);
                                mMonth = Integer.parseInt(items1[1]) - 1;
                                mDay = Integer.parseInt(items1[2]);

                                String todate = toDateStr;
                                String[] items2 = todate.split("/");
                                mYear1 = Integer.parseInt(items2[0]);
                                mMonth1 = Integer.parseInt(items2[1]) - 1;
                                mDay1 = Integer.parseInt(items2[2]);
                            }
                        });

        final android.app.AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
    }

    /**
     * Looks up the contact for one lab code and, on success, offers to call the returned number.
     */
    public class GetLBMDetailOnLabcode extends AsyncTask<String, Void, String> {
        /**
         * Own progress dialog, separate from the activity's pd, so this lookup does not reuse the
         * dashboard tasks' dialog.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();
            // params[0] is the lab code taken from the tapped bar's row.
            paramsList.add(new ParamsPojo("LabCode", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMDetailOnLabcode", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty response only closes the progress dialog. A null one throws on equals
                // and ends in the catch below, which shows "Server not connected".
                if (!result.equals("")) {
                    JSONObject job = new JSONObject(result);
                    String status = job.getString("status");
                    String message = job.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray output = job.getJSONArray("output");
                        // Only the first contact in the output array is used; an empty array
                        // throws and ends in the catch.
                        JSONObject jsonObject = output.getJSONObject(0);
                        final String Name = jsonObject.getString("Name");
                        final String LBMNo = jsonObject.getString("MOBNO");

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage("Are you sure you want to make a call to " + Name + " ?");
                        builder.setTitle("Alert");
                        builder.setIcon(R.drawable.icon_success);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // ACTION_CALL dials straight away without showing the dialer,
                                // which Android allows only when the app holds the CALL_PHONE
                                // permission.
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + LBMNo));
                                context.startActivity(callIntent);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception ee) {
                // Any JSON, missing-key or null failure from the block above is reported the same
                // way.
                Utilities.showAlertDialog(context, "Fail","Server not connected", false);
                ee.printStackTrace();
            }
        }
    }

    /**
     * Fetches the dashboard rows and draws both charts from them: one stacked bar per lab with
     * pending tests, and a pie of special versus normal totals.
     */
    public class PendingPatientDashboardGraphical extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the activity's pd, so a second load started while one is running shares the
            // same dialog.
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The params must come in the order setChart passes them: from date, to date,
            // district, division, lab code, facility code.
            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();
            paramsList.add(new ParamsPojo("Fromdate", params[0]));
            paramsList.add(new ParamsPojo("Todate", params[1]));
            paramsList.add(new ParamsPojo("distlgdcode", params[2]));
            paramsList.add(new ParamsPojo("DivId", params[3]));
            paramsList.add(new ParamsPojo("Labcode", params[4]));
            paramsList.add(new ParamsPojo("FacilityCode", params[5]));
            return WebServiceCall.HLLAPICall("PendingPatientDashboard_New", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty body or a bare "[]" is treated as the server not responding.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    output = gson.fromJson(result, PendingTestsOutputPojo.class);
                    String status = output.getStatus();
                    String message = output.getMessage();
                    if (status.equalsIgnoreCase("Success")) {
                        ArrayList<BarEntry> values = new ArrayList<>();
                        ArrayList<String> labnamesList = new ArrayList<>();
                        pendingTestsGraphList = new ArrayList<PendingTestsPojo>();
                        pendingTestsGraphList = output.getOutput();
                        ArrayList<PendingTestsPojo> pendingTestsGraphListNEW = new ArrayList<>();
                        // Labs with zero pending tests are dropped so they get no bar. A
                        // non-numeric count makes parseInt throw, and that ends in the catch
                        // below.
                        for (int i = 0; i < pendingTestsGraphList.size(); i++) {
                            if (Integer.parseInt(pendingTestsGraphList.get(i).getPending_Tests()) > 0) {
                                pendingTestsGraphListNEW.add(pendingTestsGraphList.get(i));
                            }
                        }
                        // The filtered rows replace the contents of the same list object, so the
                        // bar index used in onValueSelected refers to the filtered and sorted
                        // order.
                        pendingTestsGraphList.clear();
                        pendingTestsGraphList.addAll(pendingTestsGraphListNEW);
                        if (pendingTestsGraphList.size() > 0) {
                            // Sorted by pending count, highest first; for example, labs with 12,
                            // 40 and 7 pending become 40, 12, 7, so the busiest lab is the
                            // leftmost bar.
                            Collections.sort(pendingTestsGraphList, new Comparator<PendingTestsPojo>() {
                                public int compare(PendingTestsPojo o1, PendingTestsPojo o2) {
                                    return Integer.compare(Integer.parseInt(o2.getPending_Tests()), Integer.parseInt(o1.getPending_Tests()));
                                }
                            });
                            // The h*, r* and t* sums collect the state-wide totals per category
                            // for the pie, and psum totals the Pending_Tests field for its centre
                            // text.
                            int hSsum = 0, rSsum = 0, tSsum = 0, hNsum = 0, rNsum = 0, tNsum = 0, psum = 0;
                            for (int i = 0; i < pendingTestsGraphList.size(); i++) {
                                PendingTestsPojo pDetails = new PendingTestsPojo();
                                pDetails = pendingTestsGraphList.get(i);
                                hSsum = hSsum + Integer.parseInt(pDetails.getInhouse_Special());
                                rSsum = rSsum + Integer.parseInt(pDetails.getReferred_Special());
                                tSsum = tSsum + Integer.parseInt(pDetails.getTyrocare_Special());
                                hNsum = hNsum + Integer.parseInt(pDetails.getInhouse_Normal());
                                rNsum = rNsum + Integer.parseInt(pDetails.getReferred_Normal());
                                tNsum = tNsum + Integer.parseInt(pDetails.getTyrocare_Normal());

                                // Each bar stacks special on top of normal. For example, in-house
                                // special 2, referred special 1 and third special 0 give 3, while
                                // normal 4, 0 and 1 give 5, so bar i has segments 3 and 5.
                                int sum_Special = Integer.parseInt(pDetails.getInhouse_Special()) + Integer.parseInt(pDetails.getReferred_Special()) + Integer.parseInt(pDetails.getTyrocare_Special());
                                int sum_Normal = Integer.parseInt(pDetails.getInhouse_Normal()) + Integer.parseInt(pDetails.getReferred_Normal()) + Integer.parseInt(pDetails.getTyrocare_Normal());
                                int pending_Tests = Integer.parseInt(pDetails.getPending_Tests());
                                psum = psum + pending_Tests;
                                values.add(new BarEntry(i, new float[]{sum_Special, sum_Normal}));
                                labnamesList.add(pDetails.getLabName());
                            }
                            int sumSpecial = 0, sumNormal = 0;
                            sumSpecial = hSsum + rSsum + tSsum;
                            sumNormal = hNsum + rNsum + tNsum;
                            // Copied into a final array so the axis formatter below can read the
                            // lab names after this method returns.
                            final String[] mValues = new String[labnamesList.size()];
                            for (int i = 0; i < labnamesList.size(); i++) {
                                mValues[i] = labnamesList.get(i);
                            }
                            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    // The modulo keeps any axis position inside the array; with 5
                                    // labs, a value of 7 would show mValues[2].
                                    return mValues[(int) value % mValues.length];
                                }
                            };
                            Stacked_Chart.getXAxis().setValueFormatter(formatter);
                            // On reloads the existing data set keeps its colours, stack labels and
                            // value formatter, and only its entries are swapped before the chart
                            // is notified.
                            if (Stacked_Chart.getData() != null && Stacked_Chart.getData().getDataSetCount() > 0) {
                                BarDataSet set1 = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                                set1.setValues(values);
                                Stacked_Chart.getData().notifyDataChanged();
                                Stacked_Chart.notifyDataSetChanged();
                            } else {
                                // The first load creates the two-colour data set: red for special
                                // and amber for normal, in the same order as each entry's stack
                                // values.
                                BarDataSet set1 = new BarDataSet(values, "");
                                set1.setColors(new int[]{ColorTemplate.rgb("#C62828"), ColorTemplate.rgb("#F9A825")});
                                set1.setStackLabels(new String[]{"Special Tests", "Normal Tests"});
                                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                                dataSets.add(set1);
                                BarData data = new BarData(dataSets);
                                data.setValueTextColor(Color.WHITE);
                                data.setValueFormatter(new MyValueFormatter());
                                Stacked_Chart.setData(data);
                            }
                            // This overrides the setFitBars(true) and the extra bottom offset of
                            // 30 that setChart applied earlier, because those settings are
                            // re-applied here after the data is set.
                            Stacked_Chart.setFitBars(false);
                            Stacked_Chart.invalidate();
                            Stacked_Chart.animateXY(1400, 1400);
                            // At most 20 bars are visible at once, and the user scrolls
                            // horizontally to see the rest; this takes effect because the data is
                            // already set.
                            Stacked_Chart.setVisibleXRangeMaximum(20);
                            Stacked_Chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                            Legend l = Stacked_Chart.getLegend();
                            l.setEnabled(false);
                            Stacked_Chart.setExtraBottomOffset(10f);

                            // The centre shows psum, the total of each lab's Pending_Tests, while
                            // the slices are built from the six category sums.
                            Pie_Chart.setCenterText(generateCenterSpannableText(psum));
                            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
                            // With percent values enabled in setChart, the slices show shares
                            // while the labels keep the absolute counts; for example, 30 special
                            // and 70 normal show 30% and 70% labelled "Special Tests 30" and
                            // "Normal Tests 70".
                            entries.add(new PieEntry(sumSpecial, "Special Tests " + sumSpecial));
                            entries.add(new PieEntry(sumNormal, "Normal Tests " + sumNormal));
                            PieDataSet dataSet = new PieDataSet(entries, "");
                            dataSet.setSliceSpace(3f);
                            dataSet.setSelectionShift(5f);
                            // Colours are taken in order, so the special slice is red and the
                            // normal slice amber, matching the bar chart.
                            ArrayList<Integer> colors = new ArrayList<Integer>();
                            for (int c : new int[]{ColorTemplate.rgb("#C62828")})
                                colors.add(c);
                            for (int c : new int[]{ColorTemplate.rgb("#F9A825")})
                                colors.add(c);
                            colors.add(ColorTemplate.getHoloBlue());
                            dataSet.setColors(colors);
                            dataSet.setValueLinePart1OffsetPercentage(80.f);
                            dataSet.setValueLinePart1Length(0.2f);
                            dataSet.setValueLinePart2Length(0.4f);
                            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                            PieData data2 = new PieData(dataSet);
                            // PercentFormatter appends the percent sign to the values the chart
                            // has already turned into percentages.
                            data2.setValueFormatter(new PercentFormatter());
                            data2.setValueTextSize(11f);
                            data2.setValueTextColor(Color.WHITE);
                            Pie_Chart.setData(data2);
                            Pie_Chart.highlightValues(null);
                            Pie_Chart.invalidate();
                            Pie_Chart.animateXY(1400, 1400);
                        } else {
                            // When no lab has pending tests, the old bars are removed so a
                            // previous range's chart is not left on screen.
                            Stacked_Chart.clear();
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception ee) {
                // A parse or number failure clears the bar chart without showing a message.
                ee.printStackTrace();
                Stacked_Chart.clear();
            }
        }
    }

    /**
     * Centre text for the pie: a fixed caption line followed by the total on a second line.
     */
    private SpannableString generateCenterSpannableText(int psum) {
        String s = "Total Pending Tests in State\n" + psum;
        return new SpannableString(s);
    }

    /**
     * Styles both charts and then starts the graphical load. It runs on start-up, after each
     * accepted date change and on each switch to the chart view, so the styling is re-applied each
     * time.
     */
    public void setChart() {
        Pie_Chart.setUsePercentValues(true);
        Pie_Chart.getDescription().setEnabled(false);
        Pie_Chart.setExtraOffsets(5, 10, 5, 5);
        Pie_Chart.setDragDecelerationFrictionCoef(0.95f);
        Pie_Chart.setDrawHoleEnabled(true);
        Pie_Chart.setHoleColor(Color.WHITE);
        Pie_Chart.setTransparentCircleColor(Color.WHITE);
        Pie_Chart.setTransparentCircleAlpha(110);
        // The transparent ring spans from 58% to 61% of the radius, which gives a thin halo around
        // the white hole.
        Pie_Chart.setHoleRadius(58f);
        Pie_Chart.setTransparentCircleRadius(61f);
        Pie_Chart.setDrawCenterText(true);
        Pie_Chart.setRotationAngle(0.0f);
        Pie_Chart.setRotationEnabled(true);
        Pie_Chart.setHighlightPerTapEnabled(true);
        Legend lex = Pie_Chart.getLegend();
        lex.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        lex.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        lex.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        lex.setWordWrapEnabled(true);
        lex.setDrawInside(false);
        lex.setXEntrySpace(7f);
        lex.setYEntrySpace(0f);
        lex.setYOffset(0f);
        Pie_Chart.setEntryLabelColor(Color.BLACK);
        Pie_Chart.setEntryLabelTextSize(12f);

        Stacked_Chart.getDescription().setEnabled(false);
        Stacked_Chart.setMaxVisibleValueCount(100);
        Stacked_Chart.setPinchZoom(false);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        // With full-bar highlighting off, a tap highlights a single stack segment; the tap handler
        // uses only the bar's x, so either segment opens the same lab.
        Stacked_Chart.setHighlightFullBarEnabled(false);
        Stacked_Chart.setExtraBottomOffset(30f);
        Stacked_Chart.setFitBars(true);
        Stacked_Chart.getAxisLeft().setAxisMinimum(0);
        Stacked_Chart.getAxisRight().setEnabled(false);
        XAxis xLabels = Stacked_Chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        // A granularity of 1 gives one label per bar index, and the -90 degree rotation sets the
        // lab names vertically below the bars.
        xLabels.setGranularity(1f);
        xLabels.setLabelRotationAngle(-90);

        // Sends the filter codes as strings in the order
        // PendingPatientDashboardGraphical.doInBackground expects.
        if (Utilities.isNetworkAvailable(context)) {
            new PendingPatientDashboardGraphical().execute(fromDateStr, toDateStr, DISTLGDCODE+"", DivisionId+"",  Labcode+"", FacilityCode+"");
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Starts the list load and installs the pull-to-refresh handler; each call replaces the
     * previous handler.
     */
    private void setStaticData() {
        if (Utilities.isNetworkAvailable(context)) {
            new PendingPatientDashboardStatical().execute(fromDateStr, toDateStr, DISTLGDCODE+"", DivisionId+"",  Labcode+"", FacilityCode+"");
            // The request is asynchronous, so the refresh spinner is stopped immediately, while
            // the progress dialog covers the wait.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
        // A refresh reads fromDateStr and toDateStr when it fires, so it always uses the range
        // applied at that moment.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isNetworkAvailable(context)) {
                    new PendingPatientDashboardStatical().execute(fromDateStr, toDateStr, DISTLGDCODE+"", DivisionId+"",  Labcode+"", FacilityCode+"");
                    mSwipeRefreshLayout.setRefreshing(false);
                    searchView = (SearchView) findViewById(R.id.searchView);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
    }

    /**
     * Each call installs a fresh layout manager and adapter, so the list fully replaces what was
     * shown before.
     */
    private void setRecyclerView(ArrayList<PendingTestsPojo> pList) {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rv_pendingTests.setLayoutManager(llm);
        rv_pendingTests.setAdapter(new PendingTestsAdapter(context, pList, fromDateStr, toDateStr));
    }

    /**
     * The left button closes the screen. The right button's icon shows the view it will switch to:
     * the static-view icon while the charts are shown, and the graphical icon while the list is
     * shown.
     */
    private void setUpToolBar() {
        ImageButton left_btn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView toolbartitle = (TextView) findViewById(R.id.tool_titile);
        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        toolbartitle.setText("Pending Tests Dashboard");
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
        }
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new mode is saved to the session before the views switch, so the next time
                // this screen opens it starts in the mode the user left it in.
                if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                    session.setStaticalView(1);
                    GraphicalView.setVisibility(View.GONE);
                    StaticView.setVisibility(View.VISIBLE);
                    right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
                    setStaticData();
                } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
                    session.setStaticalView(0);
                    GraphicalView.setVisibility(View.VISIBLE);
                    StaticView.setVisibility(View.GONE);
                    right_btn.setBackgroundResource(R.drawable.icon_staticview);
                    setChart();
                }
            }
        });
    }

    /**
     * Fetches the same dashboard rows as the graphical task, with the same params in the same
     * order, and shows them as a list sorted by pending count.
     */
    public class PendingPatientDashboardStatical extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();
            paramsList.add(new ParamsPojo("Fromdate", params[0]));
            paramsList.add(new ParamsPojo("Todate", params[1]));
            paramsList.add(new ParamsPojo("distlgdcode", params[2]));
            paramsList.add(new ParamsPojo("DivId", params[3]));
            paramsList.add(new ParamsPojo("Labcode", params[4]));
            paramsList.add(new ParamsPojo("FacilityCode", params[5]));
            return WebServiceCall.HLLAPICall("PendingPatientDashboard_New", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    output = gson.fromJson(result, PendingTestsOutputPojo.class);
                    String status = output.getStatus();
                    String message = output.getMessage();
                    if (status.equalsIgnoreCase("Success")) {
                        // Unlike the chart, this keeps labs with zero pending tests. It replaces
                        // the list that search filters, so search always works on the latest
                        // response.
                        pendingTestsStaticList = new ArrayList<PendingTestsPojo>();
                        pendingTestsStaticList = output.getOutput();
                        if (pendingTestsStaticList.size() > 0) {
                            // Highest pending count first, the same ordering the bar chart uses; a
                            // non-numeric count throws and is caught below without a message.
                            Collections.sort(pendingTestsStaticList, new Comparator<PendingTestsPojo>() {
                                public int compare(PendingTestsPojo o1, PendingTestsPojo o2) {
                                    return Integer.compare(Integer.parseInt(o2.getPending_Tests()), Integer.parseInt(o1.getPending_Tests()));
                                }
                            });
                            setRecyclerView(pendingTestsStaticList);
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }

        /**
         * Sums three columns over the given rows into the three summary labels: in-house special
         * into markedCntTv, in-house normal into notMarkedCntTv, and Pending_Tests into
         * totalCntTv.
         */
        private void getTotalCnt(ArrayList<PendingTestsPojo> pendingTestsStaticList) {
            if (pendingTestsStaticList == null) return;
            int markedCnt = 0, notMarkedCnt = 0, total = 0;
            // Each count is parsed from its string; for example, rows with in-house special "2"
            // and "5" give a marked total of 7.
            for (PendingTestsPojo list : pendingTestsStaticList) {
                if (list.getInhouse_Special() != null || !list.getInhouse_Special().equals("")) {
                    markedCnt = markedCnt + Integer.parseInt(list.getInhouse_Special());
                }
                if (list.getInhouse_Normal() != null || !list.getInhouse_Normal().equals("")) {
                    notMarkedCnt = notMarkedCnt + Integer.parseInt(list.getInhouse_Normal());
                }
                if (list.getPending_Tests() != null || !list.getPending_Tests().equals("")) {
                    total = total + Integer.parseInt(list.getPending_Tests());
                }
            }

            markedCntTv.setText("" + markedCnt);
            notMarkedCntTv.setText("" + notMarkedCnt);
            totalCntTv.setText("" + total);
        }
    }

    /**
     * Labels the bar segments with whole numbers.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // The pattern groups thousands with commas and shows no decimals; for example, 1234
            // becomes "1,234" and 7 stays "7".
            mFormat = new DecimalFormat("###,###,##0");
        }
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // A zero or negative value gets an empty label, so a lab with no special tests shows
            // only its normal count inside the bar.
            if (value > 0) {
                return mFormat.format(value);
            } else
                return "";
        }
    }
    
}
