/*
 * Shows a per-district test-type report for a date range, either as a stacked bar chart or as a
 * scrolling list, depending on a flag kept in the user session. onCreate binds the views, sets
 * both range ends to today and calls getAPICall. getAPICall reads the flag, shows one container
 * and starts one of two AsyncTasks. Both tasks send the same four-parameter request and parse the
 * JSON with Gson into outputPOJO, turning null category counts into "0". One task then rebuilds
 * the list adapter; the other fills the chart. The date-filter dialog and the toolbar toggle both
 * end by calling getAPICall again, and tapping a bar opens the facility-type screen for that
 * district with the current range.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.DashboardTestTypeReportAdapter;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own click listener, but onClick acts only on the date-range label; the other
 * views get their own anonymous listeners.
 */
public class DashboardTestTypeDistrict_Activity extends Activity implements View.OnClickListener {

    private TextView filterDate, stacked_txt;
    /**
     * Rows for the list view. It starts as an empty list and is replaced with the parsed output of
     * each successful list-mode response.
     */
    private ArrayList<TestTypeReport_List> outputList;
    /**
     * Holds the most recent parsed response from either task. The chart's tap listener indexes
     * into it, so bar position i must match output entry i.
     */
    private TestTypeReport_OutputPojo outputPOJO;
    private UserSessionManager session;
    private ScrollView GraphicalView;
    private LinearLayout StaticView;
    private Context context;

    //BAR
    private BarChart Stacked_Chart;
    /**
     * One progress dialog shared by both tasks: shown in onPreExecute and dismissed at the start
     * of onPostExecute.
     */
    private ProgressDialog pd;

    /**
     * Today's date, captured once in setDefaults. Both date pickers open on this date, not on the
     * range currently selected.
     */
    private int mYear, mMonth, mDay;
    /**
     * The active filter range as formatted date strings. These are the values sent as FROMDATE and
     * TODATE and passed on to the drill-down screen.
     */
    private String globalStartDate, globalEndDate;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DashboardTestTypeReportAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of calls matters: init must bind the views before setDefaults writes to them,
        // and setDefaults creates the session that setUpToolBar and getAPICall read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardtesttypereport);
        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();
        getAPICall();
    }

    private void init() {
        filterDate = (TextView) findViewById(R.id.txt_filterdate);
        GraphicalView = (ScrollView) findViewById(R.id.sv_graphicalview);
        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);
        stacked_txt = (TextView) findViewById(R.id.tv_stackedtext);
        Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        stacked_txt.setText("Test Type Report in Stacked Chart District Wise -");

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so the month is passed plus one; in March the calendar
        // gives 2 and 3 is passed. Start and end are both today, so the first request covers a
        // single day.
        globalStartDate = Utilities.ConvertDateFormat(Utilities.dfDate, mDay, mMonth + 1, mYear);
        globalEndDate = Utilities.ConvertDateFormat(Utilities.dfDate, mDay, mMonth + 1, mYear);
        filterDate.setText("Record as on: " + globalStartDate + " To " + globalEndDate);

        outputList = new ArrayList<>();
        // Attaches an adapter over the empty list, so the list view has an adapter before any data
        // arrives.
        initRecyclerView();
    }

    private void setEventHandlers() {
        filterDate.setOnClickListener(this);

        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Intent Styledist = new Intent(context, DashboardTestTypeFacilityType_Activity.class);
                // h.getX() is the bar's x value, which the chart task sets to the row index.
                // Casting it to int gives the position in outputPOJO's output. For example,
                // tapping the third bar (x = 2) sends output entry 2's district code.
                Styledist.putExtra("DISTLGDCODE", outputPOJO.getOutput().get((int) h.getX()).getDistrictCode());
                Styledist.putExtra("globalStartDate", globalStartDate);
                Styledist.putExtra("globalEndDate", globalEndDate);
                // Tells the next screen that it was opened from the district level.
                Styledist.putExtra("From", "District");
                startActivity(Styledist);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    private void getAPICall() {
        // A flag of "0" selects the chart and "1" selects the list. Any other value changes no
        // visibility and sends no request.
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_filterdate) {
            creatDateSelectAlert();
        }
    }

    /**
     * Builds a fresh dialog on each call. The two text views start with the accepted range and
     * hold the user's picks until Set is pressed.
     */
    private void creatDateSelectAlert() {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.prompt_editdashboarddate, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(view);
        alertDialogBuilder.setTitle("Edit Filter");
        alertDialogBuilder.setCancelable(false);
        TextView selectFromDate = (TextView) view.findViewById(R.id.tv_selectfromdate);
        TextView selectToDate = (TextView) view.findViewById(R.id.tv_selecttodate);

        selectFromDate.setText(globalStartDate);
        selectToDate.setText(globalEndDate);

        selectFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The picker reports a zero-based month, so one is added before
                                // formatting. The same conversion is used in setDefaults.
                                String startDate = Utilities.ConvertDateFormat(Utilities.dfDate, dayOfMonth, monthOfYear + 1, year);
                                selectFromDate.setText(startDate);
                            }
                        }, mYear, mMonth, mDay);
                // The max date is the current time, so dates after today cannot be picked. The
                // calendar view is hidden so only the date fields are shown.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
            }
        });

        selectToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The end date goes through the same zero-based month conversion
                                // as the start date.
                                String endDate = Utilities.ConvertDateFormat(Utilities.dfDate, dayOfMonth, monthOfYear + 1, year);
                                selectToDate.setText(endDate);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
            }
        });

        alertDialogBuilder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The trimmed texts are copied into the global range only when
                // Utilities.CheckTwoDates accepts the pair. Otherwise the stored range is left as
                // it was.
                if (Utilities.CheckTwoDates(Utilities.dfDate, selectFromDate.getText().toString().trim(), selectToDate.getText().toString().trim())) {
                    globalStartDate = selectFromDate.getText().toString().trim();
                    globalEndDate = selectToDate.getText().toString().trim();
                    // The request for the current view is made with the new range. The label is
                    // updated after the request has been started.
                    getAPICall();
                    filterDate.setText("Record as on: " + globalStartDate + " To " + globalEndDate);
                } else {
                    // The dialog is rebuilt from the globals, so it reopens showing the last
                    // accepted range rather than the rejected picks. The alert is then shown on
                    // top of it.
                    creatDateSelectAlert();
                    Utilities.showAlertDialog(context, "Alert", "Please select appropriate From to To-Date", false);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            // Cancel only closes the dialog, so the range and the displayed data stay as they
            // were.
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void setChart() {
        // Each time the chart mode is selected, the screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Stacked_Chart.getDescription().setEnabled(false);

        // The chart draws value labels on bars only while fewer than 100 entries are visible. The
        // x minimum scale of 2.6 makes the chart open zoomed in horizontally, so the user scrolls
        // across districts.
        Stacked_Chart.setMaxVisibleValueCount(100);
        Stacked_Chart.setPinchZoom(false);
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);

        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        // Tapping selects one stack segment, not the whole bar. The tap listener uses only the x
        // position, so every segment of a bar opens the same district.
        Stacked_Chart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = Stacked_Chart.getAxisLeft();
        // The y axis is fixed to start at zero so stacks rise from the baseline. The right axis is
        // turned off so only one scale is shown.
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = Stacked_Chart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xLabels = Stacked_Chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole positions, which the value formatter maps to
        // district names. The labels are rotated vertical so long names fit.
        xLabels.setGranularity(1f);
        xLabels.setLabelCount(7);
        xLabels.setLabelRotationAngle(-90);

        Legend l1 = Stacked_Chart.getLegend();
        l1.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l1.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l1.setWordWrapEnabled(true);
        // The legend is drawn inside the chart area at the top centre and word-wraps its eight
        // stack entries.
        l1.setDrawInside(true);
        l1.setFormSize(8);
        l1.setFormToTextSpace(4);
        l1.setXEntrySpace(15);

        // call api
        if (Utilities.isNetworkAvailable(context)) {
            // The four arguments become FROMDATE, TODATE, DistrictCode and FTYPEShort, in that
            // order. "0" and "NA" are sent as fixed values.
            new HRMSDashBorad_Graphical().execute(globalStartDate, globalEndDate, "0", "NA");
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void initRecyclerView() {
        // A new adapter is made over outputList on each call. This is how a fresh response reaches
        // the list, because the task assigns a new list rather than filling the old one.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new DashboardTestTypeReportAdapter(context, 1, outputList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setStaticData() {
        if (Utilities.isNetworkAvailable(context)) {
            // Sends the same request as the chart path. The list is filled later, when the task
            // finishes.
            new HRMSDashBorad_Statical().execute(globalStartDate, globalEndDate, "0", "NA");
            // The refresh spinner is stopped as soon as the task is started, not when its data
            // arrives.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
        // The refresh listener is attached each time list mode is entered. Later attachments
        // replace the earlier one, so a pull triggers one reload.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    private void refreshItems() {
        onItemsLoadComplete();
    }

    /**
     * A pull-to-refresh re-sends the request for the current global range and stops the spinner
     * right away. The list updates when the task completes.
     */
    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            new HRMSDashBorad_Statical().execute(globalStartDate, globalEndDate, "0", "NA");
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setUpToolBar() {
        ImageButton left_btn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView titlTxt = (TextView) findViewById(R.id.tool_titile);

        left_btn.setBackgroundResource(R.drawable.icon_back);
        // The button shows the icon of the mode it will switch to. The default is overwritten
        // below when the stored flag is "1".
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        titlTxt.setText("Test Type Report");

        if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
        }

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips the session flag between 0 and 1 and swaps the icon. It then
                // calls getAPICall, which switches the visible container and fetches data for the
                // new mode with the current range.
                if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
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


    //STATIC CALL...
    public class HRMSDashBorad_Statical extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot dismiss it while the request runs. onPostExecute
            // dismisses it first, before any parsing that could throw.
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(final String... params) {
            // Request parameters for the "HRMSDashBorad" call, built from the four execute
            // arguments. The chart task builds the same list.
            List<ParamsPojo> nameValuePairs = new ArrayList<ParamsPojo>();
            nameValuePairs.add(new ParamsPojo("FROMDATE", params[0]));
            nameValuePairs.add(new ParamsPojo("TODATE", params[1]));
            nameValuePairs.add(new ParamsPojo("DistrictCode", params[2]));
            nameValuePairs.add(new ParamsPojo("FTYPEShort", params[3]));
            return WebServiceCall.HLLAPICall("HRMSDashBorad", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // A null result, an empty string or a literal "[]" is treated as no response from
                // the server, and no parsing is attempted.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    outputPOJO = gson.fromJson(result, TestTypeReport_OutputPojo.class);

                    // The status is compared to "Success" ignoring case. Any other status is shown
                    // to the user together with the server's message.
                    if (outputPOJO.getStatus().equalsIgnoreCase("Success")) {
                        if (outputPOJO.getOutput().size() > 0) {
                            for (int i = 0; i < outputPOJO.getOutput().size(); i++) {
                                // Each null category count becomes the string "0", so every row
                                // shows a number and the eight fields can later be parsed as
                                // floats.
                                outputPOJO.getOutput().get(i).setBiochemistry(outputPOJO.getOutput().get(i).getBiochemistry() == null ? "0" : outputPOJO.getOutput().get(i).getBiochemistry());
                                outputPOJO.getOutput().get(i).setClinical_Pathology(outputPOJO.getOutput().get(i).getClinical_Pathology() == null ? "0" : outputPOJO.getOutput().get(i).getClinical_Pathology());
                                outputPOJO.getOutput().get(i).setHematology(outputPOJO.getOutput().get(i).getHematology() == null ? "0" : outputPOJO.getOutput().get(i).getHematology());
                                outputPOJO.getOutput().get(i).setImmunoassay(outputPOJO.getOutput().get(i).getImmunoassay() == null ? "0" : outputPOJO.getOutput().get(i).getImmunoassay());
                                outputPOJO.getOutput().get(i).setSerology(outputPOJO.getOutput().get(i).getSerology() == null ? "0" : outputPOJO.getOutput().get(i).getSerology());
                                outputPOJO.getOutput().get(i).setMicrobiology(outputPOJO.getOutput().get(i).getMicrobiology() == null ? "0" : outputPOJO.getOutput().get(i).getMicrobiology());
                                outputPOJO.getOutput().get(i).setPathology(outputPOJO.getOutput().get(i).getPathology() == null ? "0" : outputPOJO.getOutput().get(i).getPathology());
                                outputPOJO.getOutput().get(i).setSpecial_Tests(outputPOJO.getOutput().get(i).getSpecial_Tests() == null ? "0": outputPOJO.getOutput().get(i).getSpecial_Tests());
                            }
                            // The list field now refers to the response's own list, and
                            // initRecyclerView wraps it in a new adapter.
                            outputList = outputPOJO.getOutput();
                            initRecyclerView();
                        } else {
                            // A successful status with zero rows gets its own alert in list mode.
                            // The chart task shows nothing in that case.
                            Utilities.showAlertDialog(context, "Fail", "Empty responce from service.", false);
                        }

                    } else {
                        Utilities.showAlertDialog(context, outputPOJO.getStatus(), outputPOJO.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                // Any exception while parsing or updating the views is only printed. The progress
                // dialog was already dismissed, and the screen keeps its previous data.
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    //GRAPHICAL CALL...
    public class HRMSDashBorad_Graphical extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(final String... params) {
            List<ParamsPojo> nameValuePairs = new ArrayList<ParamsPojo>();
            nameValuePairs.add(new ParamsPojo("FROMDATE", params[0]));
            nameValuePairs.add(new ParamsPojo("TODATE", params[1]));
            nameValuePairs.add(new ParamsPojo("DistrictCode", params[2]));
            nameValuePairs.add(new ParamsPojo("FTYPEShort", params[3]));
            return WebServiceCall.HLLAPICall("HRMSDashBorad", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    outputPOJO = gson.fromJson(result, TestTypeReport_OutputPojo.class);

                    if (outputPOJO.getStatus().equalsIgnoreCase("Success")) {

                        // Bar entries and x-axis labels are built in step, so entry i and label i
                        // belong to the same district row.
                        ArrayList<BarEntry> BARENTRY = new ArrayList<>();
                        final ArrayList<String> BarEntryLabels = new ArrayList<String>();

                        if (outputPOJO.getOutput().size() > 0) {
                            for (int i = 0; i < outputPOJO.getOutput().size(); i++) {
                                // As in the list task, null counts become "0" first. Float.valueOf
                                // would throw on null, and the catch below would abandon the whole
                                // chart update.
                                outputPOJO.getOutput().get(i).setBiochemistry(outputPOJO.getOutput().get(i).getBiochemistry() == null ? "0" : outputPOJO.getOutput().get(i).getBiochemistry());
                                outputPOJO.getOutput().get(i).setClinical_Pathology(outputPOJO.getOutput().get(i).getClinical_Pathology() == null ? "0" : outputPOJO.getOutput().get(i).getClinical_Pathology());
                                outputPOJO.getOutput().get(i).setHematology(outputPOJO.getOutput().get(i).getHematology() == null ? "0" : outputPOJO.getOutput().get(i).getHematology());
                                outputPOJO.getOutput().get(i).setImmunoassay(outputPOJO.getOutput().get(i).getImmunoassay() == null ? "0" : outputPOJO.getOutput().get(i).getImmunoassay());
                                outputPOJO.getOutput().get(i).setSerology(outputPOJO.getOutput().get(i).getSerology() == null ? "0" : outputPOJO.getOutput().get(i).getSerology());
                                outputPOJO.getOutput().get(i).setMicrobiology(outputPOJO.getOutput().get(i).getMicrobiology() == null ? "0" : outputPOJO.getOutput().get(i).getMicrobiology());
                                outputPOJO.getOutput().get(i).setPathology(outputPOJO.getOutput().get(i).getPathology() == null ? "0" : outputPOJO.getOutput().get(i).getPathology());
                                outputPOJO.getOutput().get(i).setSpecial_Tests(outputPOJO.getOutput().get(i).getSpecial_Tests() == null ? "0": outputPOJO.getOutput().get(i).getSpecial_Tests());

                                // One stacked bar per district at x = i. The eight values always
                                // follow one fixed order, which must match the order of setColors
                                // and setStackLabels below. For example, counts "12", null and "5"
                                // for the first three categories give segments 12, 0 and 5, and
                                // the bar's height is the sum of all eight.
                                BARENTRY.add(new BarEntry(i, new float[]{Float.valueOf(outputPOJO.getOutput().get(i).getBiochemistry()),
                                        Float.valueOf(outputPOJO.getOutput().get(i).getClinical_Pathology()),
                                        Float.valueOf(outputPOJO.getOutput().get(i).getHematology()),
                                        Float.valueOf(outputPOJO.getOutput().get(i).getImmunoassay()),
                                        Float.valueOf(outputPOJO.getOutput().get(i).getSerology()),
                                        Float.valueOf(outputPOJO.getOutput().get(i).getMicrobiology()),
                                        Float.valueOf(outputPOJO.getOutput().get(i).getPathology()),
                                        Float.valueOf(outputPOJO.getOutput().get(i).getSpecial_Tests())
                                }));


                                // The city name of each row is used as the district label on the x
                                // axis.
                                BarEntryLabels.add(outputPOJO.getOutput().get(i).getCityName());
                            }

                            // The labels are copied into an array so the formatter can index them
                            // directly.
                            final String[] mValues = new String[BarEntryLabels.size()];
                            for (int i = 0; i < BarEntryLabels.size(); i++) {
                                mValues[i] = BarEntryLabels.get(i);
                            }

                            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    // The axis value is truncated to int and wrapped by the label
                                    // count; with 3 districts, value 4 maps to label 1. This code
                                    // runs only when the output is non-empty, so the array length
                                    // is never zero.
                                    return mValues[(int) value % mValues.length];
                                }
                            };
                            Stacked_Chart.getXAxis().setValueFormatter(formatter);

                            BarDataSet Bardataset;
                            // When the chart already holds a data set, only its values are
                            // replaced and the chart is told to recompute. The colours and stack
                            // labels from the first build are kept.
                            if (Stacked_Chart.getData() != null &&
                                    Stacked_Chart.getData().getDataSetCount() > 0) {
                                Bardataset = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                                Bardataset.setValues(BARENTRY);
                                Stacked_Chart.getData().notifyDataChanged();
                                Stacked_Chart.notifyDataSetChanged();

                            } else {
                                // First build: one data set with eight colours and eight stack
                                // labels, listed in the same order as the values in each BarEntry.
                                Bardataset = new BarDataSet(BARENTRY, "Test Type Report");
                                Bardataset.setColors(ColorTemplate.rgb("#7cc576"),
                                        ColorTemplate.rgb("#00bff3"),
                                        ColorTemplate.rgb("#fcaf5d"),
                                        ColorTemplate.rgb("#a286c0"),
                                        ColorTemplate.rgb("#64d9c7"),
                                        ColorTemplate.rgb("#d9d05b"),
                                        ColorTemplate.rgb("#1E6653"),
                                        ColorTemplate.rgb("#ffc4c2bc")
                                );

                                Bardataset.setStackLabels(new String[]{"Biochemistry",
                                        "Clinical Pathology",
                                        "Hematology",
                                        "Immunoassay",
                                        "Serology",
                                        "Microbiology",
                                        "Pathology",
                                        "Special Tests"
                                });

                                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                                dataSets.add(Bardataset);
                                BarData data = new BarData(dataSets);
                                // Value labels are drawn in white inside the segments, because
                                // setDrawValueAboveBar(false) places them within the bars.
                                data.setValueTextColor(Color.WHITE);
                                Stacked_Chart.setData(data);
                            }

                            // Bars are fitted to the x range, the chart is redrawn, and both axes
                            // animate over 1400 ms.
                            Stacked_Chart.setFitBars(true);
                            Stacked_Chart.invalidate();
                            Stacked_Chart.animateXY(1400, 1400);
                        }
                    } else {
                        // A non-success status is reported with the server's status text as the
                        // title and its message as the body.
                        Utilities.showAlertDialog(context, outputPOJO.getStatus(), outputPOJO.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }




}
