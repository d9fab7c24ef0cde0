/*
 * Shows one lab's test counts per facility for a date range, either as a stacked bar chart or as a
 * searchable list, depending on the "KEY_STATICALVIEW" flag kept in the user session. onCreate
 * binds the views. It then takes the lab and dates from the intent, or from the stored login info
 * with today as the range. getAPICall then picks the mode and starts one of two AsyncTasks that
 * post FROMDATE, TODATE and labcode to the same "HRMSDashBorad_Labwise" service. The date dialog,
 * the lab picker dialogs and the toolbar toggle change the shared lab, range and mode fields and
 * then start a new load. The mYear-style fields hold uncommitted picker choices and the mApplied
 * copies hold the last applied range.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.DashboardTestTypeReportAdapter;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TestTypeReport_List;
import com.erp.hllconnect.model.TestTypeReport_OutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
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

public class DashboardTestTypeFacilityWise_Activity extends Activity{

    /**
     * The chart container and the list container; getAPICall shows exactly one of them when the
     * flag is "0" or "1".
     */
    private ScrollView GraphicalView;
    private LinearLayout StaticView;

    private SearchView searchView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Rows from the last successful list-mode load. Search filters this list and falls back to it
     * when nothing matches. Each load replaces it with the response's own list.
     */
    private ArrayList<TestTypeReport_List> outputList;
    private Context context;
    /**
     * The last parsed response. Both load tasks write to it.
     */
    private TestTypeReport_OutputPojo outputPOJO;
    private UserSessionManager session;
    /**
     * A single progress dialog shared by all four tasks. Each task shows it in onPreExecute and
     * dismisses it first thing in onPostExecute.
     */
    private ProgressDialog pd;
    private TextView tv_filterdate,tv_stackedtext,tv_labforlbm;

    private TextView selectFromDate,selectToDate;
    /**
     * Picker state for the open date dialog: from date (mYear, mMonth, mDay) and to date (the
     * fields ending in 1). Months are zero-based, as Calendar and DatePicker use them.
     */
    private int mYear,mMonth,mDay,mYear1,mMonth1,mDay1;
    /**
     * Snapshot of the picker state at the last applied range. OK without a to-date and Cancel both
     * copy it back, so abandoned picks are discarded.
     */
    private int mAppliedYear,mAppliedMonth,mAppliedDay,mAppliedYear1,mAppliedMonth1,mAppliedDay1;
    /**
     * Makes a run of non-matching search keystrokes raise the "No Such Facility Found" alert only
     * once. A match or an empty query resets it.
     */
    private boolean mNoMatchAlertShown;
    /**
     * fromDateStr and toDateStr are sent as FROMDATE and TODATE. DESGID starts as "" so the equals
     * checks on it work even if the login info cannot be read.
     */
    private String fromDateStr="",toDateStr="",DESGID="",EmpCode;
    private BarChart Stacked_Chart;
    /**
     * ISLBM comes from the intent and selects where the lab and range come from: "N" uses intent
     * extras, "Y" uses the session login info.
     */
    private String ISLBM,Labcode,LabName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before setDefaults, which writes to views it binds. setDefaults must run
        // before getAPICall, which needs the session, Labcode and the dates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_testtype);
        init();
        setDefaults();
        getAPICall();
        setEventHandlers();
        setUpToolBar();

    }

    private void init() {
        tv_filterdate = (TextView) findViewById(R.id.tv_filterdate);
        GraphicalView = (ScrollView) findViewById(R.id.sv_graphicalview);
        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);
        tv_stackedtext = (TextView) findViewById(R.id.tv_stackedtext);
        tv_labforlbm = (TextView) findViewById(R.id.tv_labforlbm);

        Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
        searchView = (SearchView) findViewById(R.id.searchView);
    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        // Both from and to picker dates start at today. The applied snapshot copies them, so a
        // cancel before any OK returns to today.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mYear1= c.get(Calendar.YEAR);
        mMonth1= c.get(Calendar.MONTH);
        mDay1= c.get(Calendar.DAY_OF_MONTH);
        mAppliedYear=mYear;
        mAppliedMonth=mMonth;
        mAppliedDay=mDay;
        mAppliedYear1=mYear1;
        mAppliedMonth1=mMonth1;
        mAppliedDay1=mDay1;


        // The intent must carry ISLBM, because equals is called on it directly. With any value
        // other than "N" or "Y", the lab and both date strings stay at their defaults.
        ISLBM= getIntent().getStringExtra("ISLBM");

        // Caller-supplied lab and range. The date filter and the lab label are hidden, so they
        // cannot be changed from this screen.
        if(ISLBM.equals("N")){
            Labcode= getIntent().getStringExtra("labcode");
            LabName= getIntent().getStringExtra("labname");
            fromDateStr= getIntent().getStringExtra("fromDateStr");
            toDateStr= getIntent().getStringExtra("toDateStr");


            tv_filterdate.setVisibility(View.GONE);
            tv_labforlbm.setVisibility(View.GONE);

            tv_stackedtext.setText("Test Type Dashboard in Stacked Chart in "+ LabName);

        }else if(ISLBM.equals("Y")){



            // The login info is a JSON array and each element overwrites the four fields, so the
            // last element wins. For example, with two entries the second entry's lab is used. On
            // a parse failure the fields keep their earlier values and DESGID stays "".
            try{
                JSONArray a = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
                for (int i = 0; i < a.length(); i++) {
                    JSONObject json = a.getJSONObject(i);
                    LabName = json.getString("LabName");
                    Labcode = json.getString("Labcode");
                    DESGID = json.getString("DESGID");
                    EmpCode=json.getString("EmpCode");

                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Only designations 23, 10 and 71 get a visible lab label, and these are exactly the
            // codes the label's click listener acts on.
            if(DESGID.equals("23") || DESGID.equals("10") || DESGID.equals("71")){
                tv_labforlbm.setVisibility(View.VISIBLE);
                tv_labforlbm.setText(LabName);
            }
            else{
                tv_labforlbm.setVisibility(View.GONE);
            }

            // Both ends use today's date, so the first load covers a single day. For example, if
            // today is 5 March, the label reads "From" and "To" the same formatted date.
            fromDateStr = Utilities.ConvertDateFormat(Utilities.dfDate4,mDay,mMonth+1,mYear);
            toDateStr = Utilities.ConvertDateFormat(Utilities.dfDate4,mDay,mMonth+1,mYear);
            tv_filterdate.setText("From "+fromDateStr + " To " + toDateStr);
            tv_stackedtext.setText("Test Type Dashboard in Stacked Chart in "+ LabName);
        }


        // Starts empty, so a search before any list load matches nothing and the adapter is given
        // an empty list.
        outputList = new ArrayList<TestTypeReport_List>();
    }

    private void setEventHandlers(){
        tv_filterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatDateSelectAlert();
            }
        });




        // Filters outputList by a case-insensitive substring of the facility name. Rows with a
        // null name never match. Each result is shown through a fresh adapter in mode 2, the same
        // mode initRecyclerView uses.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                searchView.clearFocus();
                ArrayList<TestTypeReport_List> mFilterControless = new ArrayList<TestTypeReport_List>();
                for (TestTypeReport_List listControl : outputList) {
                    if (listControl.getFacilityName() != null && listControl.getFacilityName().toLowerCase()
                            .contains(query.toLowerCase())) {
                        mFilterControless.add(listControl);
                    }
                }
                // Submit always alerts on no match, unlike typing, and then shows the full list
                // again. For example, submitting "xyz" with no match alerts and shows every row.
                if(mFilterControless.size() == 0){
                    Utilities.showAlertDialog(context,"Fail","No Such Facility Found",false);
                    mRecyclerView.setAdapter(new DashboardTestTypeReportAdapter(context,2,outputList));
                }else{
                    mRecyclerView.setAdapter(new DashboardTestTypeReportAdapter(context,2,mFilterControless));
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                if(!query.equals("")){
                    ArrayList<TestTypeReport_List> mFilterControless = new ArrayList<TestTypeReport_List>();
                    for (TestTypeReport_List listControl : outputList) {
                        if (listControl.getFacilityName() != null && listControl.getFacilityName().toLowerCase()
                                .contains(query.toLowerCase())) {
                            mFilterControless.add(listControl);
                        }
                    }
                    if(mFilterControless.size() == 0){
                        // Alerts only on the first miss in a run. For example, typing "zz" then
                        // "zzz" with no match alerts once, and both keystrokes show the full list.
                        if(!mNoMatchAlertShown){
                            Utilities.showAlertDialog(context,"Fail","No Such Facility Found",false);
                            mNoMatchAlertShown = true;
                        }
                        mRecyclerView.setAdapter(new DashboardTestTypeReportAdapter(context,2,outputList));
                    }else{
                        mNoMatchAlertShown = false;
                        mRecyclerView.setAdapter(new DashboardTestTypeReportAdapter(context,2,mFilterControless));
                    }
                }
                else if(query.equals("")){
                    // Clearing the query restores the full list and allows the next miss to alert
                    // again.
                    mNoMatchAlertShown = false;
                    mRecyclerView.setAdapter(new DashboardTestTypeReportAdapter(context,2,outputList));
                }

                return true;
            }
        });

        tv_labforlbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Designation 23 loads labs with GetLBMLabsDetails, and 10 or 71 load them with
                // GetDCToLabMapping. Both tasks post the EmpCode field itself rather than the
                // argument passed to execute.
                if(Utilities.isNetworkAvailable(context)){

                    if(DESGID.equals("23")){
                        new GetLBMLabsDetails().execute(EmpCode);
                    }else if(DESGID.equals("10") || DESGID.equals("71")){
                        new GetDCToLabMapping().execute(EmpCode);
                    }
                }else{
                    Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                }
            }
        });



    }

    /**
     * Lists the labs in the given order, so the tapped position indexes mainlist directly.
     * Choosing a lab updates Labcode, LabName and the titles, then reloads the chart with the
     * current date range. The dialog is not cancelable by back or outside touch; only Cancel or a
     * choice closes it.
     */
    private void listLBMLabDialogCreater(final List<LBMWiseLab> mainlist) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Select Lab");
        dialog.setCancelable(false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            adapter.add(String.valueOf(mainlist.get(i).getLabName()));
        }
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // The graphical task is started here whatever the current view mode is.
                LBMWiseLab cp = mainlist.get(position);

                tv_labforlbm.setText(cp.getLabName());
                Labcode= cp.getLabcode();
                LabName= cp.getLabName();
                tv_stackedtext.setText("Test Type Dashboard in Stacked Chart in "+LabName);
                if (Utilities.isNetworkAvailable(context)) {
                    new HRMSDashBorad_Labwise_Graphical().execute(fromDateStr, toDateStr,Labcode);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
        dialog.show();

    }


    /**
     * Same flow as the other lab picker, for the list from GetDCToLabMapping, which arrives
     * already sorted by lab name.
     */
    private void listHLLDCLabDialogCreater(final List<HLLDCWiseLab> mainlist) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Select Lab");
        dialog.setCancelable(false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            adapter.add(String.valueOf(mainlist.get(i).getLabName()));
        }
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // The lab code is read with getLabCode here, where the other model uses
                // getLabcode.
                HLLDCWiseLab cp = mainlist.get(position);

                tv_labforlbm.setText(cp.getLabName());
                Labcode= cp.getLabCode();
                LabName= cp.getLabName();
                tv_stackedtext.setText("Test Type Dashboard in Stacked Chart in "+LabName);
                if (Utilities.isNetworkAvailable(context)) {
                    new HRMSDashBorad_Labwise_Graphical().execute(fromDateStr, toDateStr,Labcode);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
        dialog.show();

    }


    private void getAPICall(){

        // "0" shows the chart and "1" shows the list. Any other flag value leaves the views as
        // they were and loads nothing.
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
     * Builds the range dialog around the picker fields. The pickers only change the fields and
     * text views, and only OK with a to-date commits them to fromDateStr, toDateStr and the
     * applied snapshot.
     */
    private void creatDateSelectAlert() {



        LayoutInflater dateLInflater = LayoutInflater.from(context);
        View promptView = dateLInflater.inflate(R.layout.prompt_selectdate2, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle("Select Date");
        alertDialogBuilder.setCancelable(false);

        selectFromDate = (TextView) promptView.findViewById(R.id.tv_fromdate);
        selectToDate = (TextView) promptView.findViewById(R.id.tv_todate);

        selectFromDate.setText(fromDateStr);
        selectToDate.setText(toDateStr);

        selectFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added for display. For
                        // example, monthOfYear 2 is shown as month 3.
                        int month = monthOfYear + 1;
                        // Choosing a new from date clears the to date, which then has to be picked
                        // again within the new allowed window.
                        selectToDate.setText("");
                        selectFromDate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4,dayOfMonth,month,year));
                        mYear=year;
                        mMonth=monthOfYear;
                        mDay=dayOfMonth;

                    }
                }, mYear,  mMonth,mDay);
                try {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    // The limit is the current time, so today can be picked and later days cannot.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();


            }
        });
        selectToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        try {

                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            // The chosen day is rendered with dfDate2 and parsed with the
                            // dd/MM/yyyy pattern, giving a Date at midnight of that day. A
                            // ParseException leaves the to-date field unchanged.
                            final Date selectDate = sdf.parse(Utilities.ConvertDateFormat(Utilities.dfDate2,dayOfMonth,monthOfYear+1,year));
                            Date d = new Date();

                            // The current time is after midnight of today and of any earlier day,
                            // so today passes. For example, at 10:00 today's date is accepted and
                            // tomorrow's is rejected.
                            if (d.after(selectDate)) {
                                int month = monthOfYear + 1;
                                selectToDate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4,dayOfMonth,month,year));
                                mYear1 = year;
                                mMonth1 = monthOfYear;
                                mDay1 = dayOfMonth;


                            } else {
                                selectToDate.setText("");
                                Utilities.showMessageString("You cannot select future date",context);

                            }
                        }

                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear1,  mMonth1,mDay1);

                // To date is limited to one month after the selected from date
                Calendar newDate = Calendar.getInstance();
                // Both Calendars keep the current time of day and only the date is replaced.
                // Calendar is lenient, so an overflowing day rolls forward. For example, a from
                // date of 31 Jan 2023 becomes 31 Feb, which is 3 Mar 2023.
                Calendar c = Calendar.getInstance();
                // The minimum is the from date, so the to date cannot come before it.
                newDate.set(mYear,mMonth,mDay);
                c.set(mYear,mMonth+1,mDay);

                try {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    datePickerDialog.getDatePicker().setMinDate(newDate.getTimeInMillis());
                    // The maximum is one month after the from date plus 3600000 ms, which is one
                    // hour.
                    datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis()+3600000);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                datePickerDialog.show();
            }
        });

        alertDialogBuilder
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // The button closes the dialog either way. With no to-date, nothing is
                        // applied. The picker state is restored to the last applied range
                        // instead.
                        if(selectToDate.getText().toString().trim().equals("")){
                            // For example, picking a new from date clears the to date. Pressing OK
                            // then lands here, and the from pick is rolled back along with the
                            // rest.
                            Utilities.showMessageString("Please Select To Date",context);

                            mYear=mAppliedYear;
                            mMonth=mAppliedMonth;
                            mDay=mAppliedDay;
                            mYear1=mAppliedYear1;
                            mMonth1=mAppliedMonth1;
                            mDay1=mAppliedDay1;


                        }else{
                            dialog.dismiss();
                            // Commits the displayed strings, then copies the picker state into the
                            // applied snapshot, so later cancels return to this range.
                            fromDateStr=selectFromDate.getText().toString().trim();
                            toDateStr=selectToDate.getText().toString().trim();
                            mAppliedYear=mYear;
                            mAppliedMonth=mMonth;
                            mAppliedDay=mDay;
                            mAppliedYear1=mYear1;
                            mAppliedMonth1=mMonth1;
                            mAppliedDay1=mDay1;
                            tv_filterdate.setText("From "+fromDateStr + " To " + toDateStr);
                            // Reloads in the current mode. setChart also reapplies all chart
                            // settings before starting its load.
                            if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")){
                                setChart();
                            }else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")){
                                setStaticData();
                            }

                        }

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Throws away picks made in this dialog by restoring the picker
                                // state saved when the last range was applied, as the OK path
                                // does.
                                mYear=mAppliedYear;
                                mMonth=mAppliedMonth;
                                mDay=mAppliedDay;
                                mYear1=mAppliedYear1;
                                mMonth1=mAppliedMonth1;
                                mDay1=mAppliedDay1;

                            }
                        });

        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();


    }

    /**
     * Reapplies every chart setting on each call, then starts the graphical load for the current
     * range and lab.
     */
    public void setChart() {
        Stacked_Chart.getDescription().setEnabled(false);

        Stacked_Chart.setPinchZoom(false);

        // Sets the minimum scale to 2.6 on x and 0.75 on y, so the chart starts zoomed in
        // horizontally and is scrolled to see all facilities.
        Stacked_Chart.setScaleMinima(2.6f,0.75f);

        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);

        // Values are drawn inside the bars, and highlighting picks single stack segments rather
        // than whole bars.
        Stacked_Chart.setDrawValueAboveBar(false);
        Stacked_Chart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = Stacked_Chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = Stacked_Chart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = Stacked_Chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // With granularity 1 and one bar per integer x, each label maps to one facility. Rotating
        // by -90 turns the facility names vertical.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setLabelRotationAngle(-90);



        Legend l = Stacked_Chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        // The legend shows the eight stack labels, wrapped across lines and placed inside the
        // chart area at the top centre.
        l.setDrawInside(true);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(15f);


        if (Utilities.isNetworkAvailable(context)) {
            new HRMSDashBorad_Labwise_Graphical().execute(fromDateStr, toDateStr,Labcode);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }


    }


    /**
     * Starts the list load. The refresh spinner is stopped right away rather than when the task
     * ends. Each call registers the refresh listener again, replacing the previous one.
     */
    private void setStaticData() {

        if (Utilities.isNetworkAvailable(context)) {
            new HRMSDashBorad_Labwise_Statical().execute(fromDateStr, toDateStr,Labcode);
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();

            }
        });

    }
    /**
     * Reloads the list with the current range and lab when the user pulls to refresh.
     */
    private void refreshItems(){

        if (Utilities.isNetworkAvailable(context)) {
            new HRMSDashBorad_Labwise_Statical().execute(fromDateStr, toDateStr,Labcode);
            mSwipeRefreshLayout.setRefreshing(false);

        }else{
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Mode 2 is the same adapter mode that the search handlers use.
     */
    private void initRecyclerView(ArrayList<TestTypeReport_List> listAmount) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(new DashboardTestTypeReportAdapter(context,2,listAmount));
    }

    private void setUpToolBar() {
        ImageButton leftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView toolbar_title = (TextView) findViewById(R.id.tool_titile);

        leftBtn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        toolbar_title.setText("Test Type Report");

        // The icon follows the flag: "0" shows icon_staticview and "1" shows icon_graphicalview.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
        }


        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the stored flag, swaps the icon, and reloads in the new mode with the
                // current range and lab.
                if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                    session.setStaticalView(1);
                    right_btn.setBackgroundResource(R.drawable.icon_graphicalview);

                    getAPICall();


                } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
                    session.setStaticalView(0);
                    right_btn.setBackgroundResource(R.drawable.icon_staticview);
                    getAPICall();
                }
            }
        });
    }


    /**
     * Loads the list view. Callers pass from date, to date and lab code, in that order.
     */
    public class HRMSDashBorad_Labwise_Statical extends AsyncTask<String, Integer, String> {

        @Override protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override protected String doInBackground(String... params) {

            List<ParamsPojo> jsonPostParams = new ArrayList<>();
            jsonPostParams.add(new ParamsPojo("FROMDATE", params[0]));
            jsonPostParams.add(new ParamsPojo("TODATE", params[1]));
            jsonPostParams.add(new ParamsPojo("labcode", params[2]));

            return WebServiceCall.HLLAPICall("HRMSDashBorad_Labwise", jsonPostParams);
        }

        @Override protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                pd.dismiss();
                // A null, empty or "[]" result counts as no response.
                if ((result != null) && (result.length() > 0) && (!result.equalsIgnoreCase("[]"))) {
                    Gson g = new Gson();
                    outputPOJO = g.fromJson(result, TestTypeReport_OutputPojo.class);

                    if (outputPOJO.getStatus().equalsIgnoreCase("Success")) {
                        if (outputPOJO.getOutput().size() > 0) {


                            // Replaces null counts with "0" for all eight test types. Writing
                            // FacilityName and FacilityCode back onto themselves leaves them
                            // unchanged.
                            for(int i =0;i<outputPOJO.getOutput().size();i++){

                                outputPOJO.getOutput().get(i).setBiochemistry(outputPOJO.getOutput().get(i).getBiochemistry() == null ? "0" : outputPOJO.getOutput().get(i).getBiochemistry());
                                outputPOJO.getOutput().get(i).setClinical_Pathology(outputPOJO.getOutput().get(i).getClinical_Pathology() == null ? "0" : outputPOJO.getOutput().get(i).getClinical_Pathology());
                                outputPOJO.getOutput().get(i).setHematology(outputPOJO.getOutput().get(i).getHematology() == null ? "0" : outputPOJO.getOutput().get(i).getHematology());
                                outputPOJO.getOutput().get(i).setImmunoassay(outputPOJO.getOutput().get(i).getImmunoassay() == null ? "0" : outputPOJO.getOutput().get(i).getImmunoassay());
                                outputPOJO.getOutput().get(i).setSerology(outputPOJO.getOutput().get(i).getSerology() == null ? "0" : outputPOJO.getOutput().get(i).getSerology());
                                outputPOJO.getOutput().get(i).setMicrobiology(outputPOJO.getOutput().get(i).getMicrobiology() == null ? "0" : outputPOJO.getOutput().get(i).getMicrobiology());
                                outputPOJO.getOutput().get(i).setPathology(outputPOJO.getOutput().get(i).getPathology() == null ? "0" : outputPOJO.getOutput().get(i).getPathology());
                                outputPOJO.getOutput().get(i).setSpecial_Tests(outputPOJO.getOutput().get(i).getSpecial_Tests() == null ? "0" : outputPOJO.getOutput().get(i).getSpecial_Tests());

                                outputPOJO.getOutput().get(i).setFacilityName(outputPOJO.getOutput().get(i).getFacilityName());
                                outputPOJO.getOutput().get(i).setFacilityCode(outputPOJO.getOutput().get(i).getFacilityCode());

                            }

                            // Stores the response's list itself, so later searches filter the new
                            // rows.
                            outputList = outputPOJO.getOutput();

                            initRecyclerView(outputList);



                        } else {
                            // An empty output leaves the previous list on screen.
                            Utilities.showAlertDialog(context, "Fail", "Empty responce from service.", false);
                        }

                    } else {
                        Utilities.showAlertDialog(context, outputPOJO.getStatus(), outputPOJO.getMessage(), false);
                    }

                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the stacked chart from the same service and parameters as the list task.
     */
    public class HRMSDashBorad_Labwise_Graphical extends AsyncTask<String, Integer, String> {

        @Override protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override protected String doInBackground(String... params) {

            List<ParamsPojo> jsonPostParams = new ArrayList<>();
            jsonPostParams.add(new ParamsPojo("FROMDATE", params[0]));
            jsonPostParams.add(new ParamsPojo("TODATE", params[1]));
            jsonPostParams.add(new ParamsPojo("labcode", params[2]));

            return WebServiceCall.HLLAPICall("HRMSDashBorad_Labwise", jsonPostParams);
        }

        @Override protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                pd.dismiss();
                if ((result != null) && (result.length() > 0) && (!result.equalsIgnoreCase("[]"))) {

                    Gson g = new Gson();
                    outputPOJO = g.fromJson(result, TestTypeReport_OutputPojo.class);

                    if (outputPOJO.getStatus().equalsIgnoreCase("Success")) {

                        ArrayList<BarEntry> values = new ArrayList<>();

                        final ArrayList xAXES = new ArrayList();
                        // An empty output list clears the chart and shows a message, so no data
                        // from the previous lab or range stays on it.
                        if (outputPOJO.getOutput().size() > 0) {

                            int i;

                            // Each facility becomes one bar at x = i with eight stacked counts,
                            // and null counts are replaced with "0" first.
                            for(i =0;i<outputPOJO.getOutput().size();i++){

                                outputPOJO.getOutput().get(i).setBiochemistry(outputPOJO.getOutput().get(i).getBiochemistry() == null ? "0" : outputPOJO.getOutput().get(i).getBiochemistry());
                                outputPOJO.getOutput().get(i).setClinical_Pathology(outputPOJO.getOutput().get(i).getClinical_Pathology() == null ? "0" : outputPOJO.getOutput().get(i).getClinical_Pathology());
                                outputPOJO.getOutput().get(i).setHematology(outputPOJO.getOutput().get(i).getHematology() == null ? "0" : outputPOJO.getOutput().get(i).getHematology());
                                outputPOJO.getOutput().get(i).setImmunoassay(outputPOJO.getOutput().get(i).getImmunoassay() == null ? "0" : outputPOJO.getOutput().get(i).getImmunoassay());
                                outputPOJO.getOutput().get(i).setSerology(outputPOJO.getOutput().get(i).getSerology() == null ? "0" : outputPOJO.getOutput().get(i).getSerology());
                                outputPOJO.getOutput().get(i).setMicrobiology(outputPOJO.getOutput().get(i).getMicrobiology() == null ? "0" : outputPOJO.getOutput().get(i).getMicrobiology());
                                outputPOJO.getOutput().get(i).setPathology(outputPOJO.getOutput().get(i).getPathology() == null ? "0" : outputPOJO.getOutput().get(i).getPathology());
                                outputPOJO.getOutput().get(i).setSpecial_Tests(outputPOJO.getOutput().get(i).getSpecial_Tests() == null ? "0" : outputPOJO.getOutput().get(i).getSpecial_Tests());
                                // The stack order matches the color and stack-label order set
                                // below. A count that is not numeric makes Float.valueOf throw,
                                // which goes to the outer catch and leaves the chart as it was.
                                values.add(new BarEntry(i, new float[]{Float.valueOf(outputPOJO.getOutput().get(i).getBiochemistry()),Float.valueOf(outputPOJO.getOutput().get(i).getClinical_Pathology()),Float.valueOf(outputPOJO.getOutput().get(i).getHematology()),Float.valueOf(outputPOJO.getOutput().get(i).getImmunoassay()),Float.valueOf(outputPOJO.getOutput().get(i).getSerology()),Float.valueOf(outputPOJO.getOutput().get(i).getMicrobiology()),Float.valueOf(outputPOJO.getOutput().get(i).getPathology()),Float.valueOf(outputPOJO.getOutput().get(i).getSpecial_Tests())}));
                                // Names are added in the same index order as the bars, so the x
                                // formatter can map position i to facility i.
                                xAXES.add(outputPOJO.getOutput().get(i).getFacilityName());


                            }

                            String[] xaxes = new String[xAXES.size()];
                            for (i = 0; i < xAXES.size(); i++) {
                                xaxes[i] = (String)xAXES.get(i);
                            }
                            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    // The float x is truncated and reduced modulo the name count.
                                    // For example, with 3 facilities, x 4.0 gives index 1.
                                    return mValues[(int) value % mValues.length];
                                }

                                private String[] mValues = xaxes;


                            };

                            XAxis xAxis = Stacked_Chart.getXAxis();
                            // The formatter is replaced on every load, so labels follow the
                            // current response even when the existing data set is reused.
                            xAxis.setValueFormatter(formatter);



                            // A chart that already has data keeps its first data set and only gets
                            // new values. Colors, stack labels and the value formatter from the
                            // first load carry over. Only a load into an empty chart builds them
                            // in the else branch.
                            if (Stacked_Chart.getData() != null && Stacked_Chart.getData().getDataSetCount() > 0) {
                                BarDataSet set1 = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                                set1.setValues(values);
                                // The data must recompute its bounds before the chart recomputes
                                // its axes from them.
                                Stacked_Chart.getData().notifyDataChanged();
                                Stacked_Chart.notifyDataSetChanged();
                            } else {
                                // The empty label means the legend shows the stack labels below,
                                // one per segment color.
                                BarDataSet set1 = new BarDataSet(values,"");
                                // Eight colors, one per stack segment, in the same order as the
                                // values and the stack labels.
                                set1.setColors(ColorTemplate.rgb("#7cc576"), ColorTemplate.rgb("#00bff3"), ColorTemplate.rgb("#fcaf5d"), ColorTemplate.rgb("#a286c0"), ColorTemplate.rgb("#64d9c7"),ColorTemplate.rgb("#d9d05b"),ColorTemplate.rgb("#1E6653"),ColorTemplate.rgb("#ffc4c2bc"));
                                set1.setStackLabels(new String[]{"Biochemistry", "Clinical Pathology", "Hematology","Immunoassay","Serology","Microbiology","Pathology","Special Tests"});

                                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                                dataSets.add(set1);

                                BarData data = new BarData(dataSets);

                                data.setValueTextColor(Color.WHITE);
                                // The formatter leaves zero segments unlabeled.
                                data.setValueFormatter(new MyValueFormatter());


                                Stacked_Chart.setData(data);
                            }
                            // Pads the x range so the first and last bars are fully visible. The
                            // animation runs 1400 ms on each axis.
                            Stacked_Chart.setFitBars(true);
                            Stacked_Chart.invalidate();
                            Stacked_Chart.animateXY(1400,1400);




                        } else {
                            // Clears the previous lab's bars before the empty-response alert.
                            Stacked_Chart.clear();
                            Utilities.showAlertDialog(context, "Fail", "Empty responce from service.", false);
                        }
                    }else {
                        // A non-success status shows the server's own status and message.
                        Utilities.showAlertDialog(context, outputPOJO.getStatus(), outputPOJO.getMessage(), false);
                    }

                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Labels stack segments with whole numbers and thousands separators. For example, 1234.6
     * becomes "1,235" and 0 becomes "".
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

            // Zero and negative values give an empty label, so empty segments draw no text.
            if(value > 0){
                return mFormat.format(value);
            }else{

                return "";
            }
        }
    }


    /**
     * Fetches the labs mapped to the user for designations 10 and 71, sorts them by name and opens
     * the lab picker.
     */
    public class GetDCToLabMapping extends AsyncTask<String,Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> jsonPostParams = new ArrayList<>();
            // Posts the EmpCode field; the argument given to execute is not read.
            jsonPostParams.add(new ParamsPojo("UserId",EmpCode));
            return WebServiceCall.HLLAPICall("GetDCToLabMapping", jsonPostParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // A null result throws here and ends in the catch, which shows "Server not
                // connected". An empty result does nothing.
                if (!result.equals("")) {
                    JSONObject jsnobject = new JSONObject(result);
                    String status = jsnobject.getString("status");
                    String message = jsnobject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> listPacks = new ArrayList<>();
                        JSONArray mainjarry = jsnobject.getJSONArray("output");
                        // An empty output list shows no dialog and no message.
                        if (mainjarry.length() > 0) {
                            for (int i = 0;i < mainjarry.length();i++) {
                                HLLDCWiseLab rng = new HLLDCWiseLab();
                                JSONObject obj = mainjarry.getJSONObject(i);
                                rng.setLabCode(obj.getString("LabCode"));
                                rng.setLabName(obj.getString("LabName"));
                                listPacks.add(rng);
                            }

                            // String.compareTo is case-sensitive, so upper-case names sort before
                            // lower-case ones. For example, "Zeta" comes before "alpha".
                            Collections.sort(listPacks, new Comparator<HLLDCWiseLab>() {
                                @Override
                                public int compare(HLLDCWiseLab o1, HLLDCWiseLab o2) {
                                    return o1.getLabName().compareTo(o2.getLabName());
                                }
                            });
                            listHLLDCLabDialogCreater(listPacks);
                        }
                    }else if(status.equalsIgnoreCase("fail")){
                        // This exact message, including its trailing space, is shown with the
                        // title "Success". Any other fail message uses its status as the title.
                        if(message.equalsIgnoreCase("Lab Not Map For This User ")){
                            Utilities.showAlertDialog(context,"Success", message,true);
                        }
                        else{
                            Utilities.showAlertDialog(context,status, message,true);
                        }

                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail","Server not connected",false);
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the labs for designation 23 and opens the lab picker in server order, without
     * sorting.
     */
    public class GetLBMLabsDetails extends AsyncTask<String,Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> jsonPostParams = new ArrayList<>();
            // Posts the EmpCode field under the key "LMBUserid"; the argument given to execute is
            // not read.
            jsonPostParams.add(new ParamsPojo("LMBUserid",EmpCode));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", jsonPostParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsnobject = new JSONObject(result);
                    String status = jsnobject.getString("status");
                    String message = jsnobject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> listPacks = new ArrayList<>();
                        JSONArray mainjarry = jsnobject.getJSONArray("output");
                        if (mainjarry.length() > 0) {
                            for (int i = 0;i < mainjarry.length();i++) {
                                LBMWiseLab rng = new LBMWiseLab();
                                JSONObject obj = mainjarry.getJSONObject(i);
                                rng.setLabcode(obj.getString("labcode"));
                                rng.setLabName(obj.getString("LabName"));
                                // DISTLGDCODE is stored on each lab but is not used in this
                                // screen.
                                rng.setDISTLGDCODE(obj.getString("DISTLGDCODE"));
                                listPacks.add(rng);
                            }
                            listLBMLabDialogCreater(listPacks);
                        }
                    }else if(status.equalsIgnoreCase("fail")){
                        // Unlike GetDCToLabMapping, every fail message is shown with its status as
                        // the title. Any other status shows nothing.
                        Utilities.showAlertDialog(context,status, message,false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail","Server not connected",false);
                e.printStackTrace();
            }
        }
    }





}
