/*
 * Shows today's attendance ("availability") for each taluka of one district, either as charts or
 * as a list, depending on a view flag kept in the session. onCreate reads the state and district
 * codes from the stored login info, lets an intent from the district screen replace the district
 * code, and then starts one of two background tasks. Both tasks post the same
 * TodayAttendanceReport request and store the parsed reply in the shared output field. The
 * graphical task fills a stacked bar chart and a pie chart; the statical task fills a ListView and
 * three totals. Tapping a bar opens the facility screen for that taluka, which it looks up by
 * index in output.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.AvailabilityReportAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TodayAttendanceReport_List;
import com.erp.hllconnect.model.TodayAttendanceReport_OutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The order of calls in onCreate matters. setDefaults creates the session before setUpToolBar and
 * setData read it, and getValuesFromIntent runs after setDefaults so that an intent district code
 * replaces the one from the login info.
 */
public class DashboardAvailabilityReportTaluka_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    /**
     * Codes sent with every report request. Both stay null if the login info cannot be parsed, and
     * DISTLGDCODE may be replaced by the intent extra.
     */
    private String STATELGDCODE, DISTLGDCODE;

    private TextView pie_txt, stacked_txt;
    private PieChart Pie_Chart;
    private BarChart Stacked_Chart;

    private ScrollView GraphicalView;
    private LinearLayout StaticView;
    /**
     * One dialog shared by both tasks. Each task shows it in onPreExecute and dismisses it first
     * thing in onPostExecute.
     */
    private ProgressDialog pd;

    private ListView todaylogin_list1;
    /**
     * Latest parsed response from either task. The bar tap listener reads it by index, so it has
     * to match the data the chart is showing.
     */
    private TodayAttendanceReport_OutputPojo output;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private TextView Locationname;
    private TextView row1, row2, row3, webCntTv, appCntTv, absentTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_graphic_static);
        init();
        setDefaults();
        setUpToolBar();
        getValuesFromIntent();
        setData();
        setEventHandlers();
    }

    private void init() {
        GraphicalView = (ScrollView) findViewById(R.id.sv_graphicalview);
        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);

        pie_txt = (TextView) findViewById(R.id.tv_pietext);
        Pie_Chart = (PieChart) findViewById(R.id.pie_chart);

        Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);
        stacked_txt = (TextView) findViewById(R.id.tv_stackedtext);

        Locationname = (TextView) findViewById(R.id.txt_locationname);
        row1 = (TextView) findViewById(R.id.txt_row1);
        row2 = (TextView) findViewById(R.id.txt_row2);
        row3 = (TextView) findViewById(R.id.txt_row3);

        webCntTv = (TextView) findViewById(R.id.tv_row1);
        appCntTv = (TextView) findViewById(R.id.tv_row2);
        absentTv = (TextView) findViewById(R.id.tv_row3);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        todaylogin_list1 = (ListView) findViewById(R.id.lv_todaylogin);
    }

    /**
     * Creates the session and progress dialog, sets fixed labels, and takes the location codes
     * from the JSON array stored at login.
     */
    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        row1.setText("Web");
        row2.setText("App");
        row3.setText("Absent");

        pie_txt.setText("Availability Pie Chart in District -");
        stacked_txt.setText("Availability Stacked Chart Taluka Wise -");

        try {
            // Every element overwrites both codes, so when the array has several objects the last
            // one wins. With an empty array the codes stay null.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                STATELGDCODE = obj.getString("STATELGDCODE");
                DISTLGDCODE = obj.getString("DISTLGDCODE");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only an intent whose "From" extra is exactly "District" changes the district code. Other
     * values, or a missing extra, keep the login value.
     */
    private void getValuesFromIntent() {
        String from = getIntent().getStringExtra("From");
        if (from == null)
            return;

        if (from.equals("District")) {
            DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");
        }
    }

    /**
     * A flag of "0" shows the charts and "1" shows the list. With any other value neither branch
     * runs, no data is requested, and the layout's own visibility applies.
     */
    private void setData() {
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
     * The chart does not track entries by taluka. The bar's x value is the position of that taluka
     * in output, because the graphical task adds entry i for output row i.
     */
    private void setEventHandlers() {
        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Intent gotoFacility = new Intent(context, DashboardAvailabilityReportFacility_Activity.class);
                // h.getX() is cast to int, so bar 2 reads output.getOutput().get(2). Highlighting
                // is per stack segment, but any segment of that bar gives the same x, so all three
                // segments open the same taluka.
                gotoFacility.putExtra("TALLGDCODE", output.getOutput().get((int) h.getX()).getTALLGDCODE());
                gotoFacility.putExtra("From", "Taluka");
                startActivity(gotoFacility);
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Styles both charts and then starts the graphical task. It runs again each time the toolbar
     * button switches back to charts, so the styling is reapplied but the bar data set is reused.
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

        Pie_Chart.setHoleRadius(58f);
        Pie_Chart.setTransparentCircleRadius(61f);

        Pie_Chart.setDrawCenterText(true);

        Pie_Chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        Pie_Chart.setRotationEnabled(true);
        Pie_Chart.setHighlightPerTapEnabled(true);

        Legend pie_legend = Pie_Chart.getLegend();
        pie_legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        pie_legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        pie_legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        pie_legend.setWordWrapEnabled(true);
        pie_legend.setDrawInside(false);
        pie_legend.setXEntrySpace(7f);
        pie_legend.setYEntrySpace(0f);
        pie_legend.setYOffset(0f);

        // entry label styling
        Pie_Chart.setEntryLabelColor(Color.BLACK);
        Pie_Chart.setEntryLabelTextSize(12f);

        //----------------------- bar chart stacked drawing-------------------------------

        Stacked_Chart.getDescription().setEnabled(false);
        Stacked_Chart.setMaxVisibleValueCount(100);

        Stacked_Chart.setPinchZoom(false);
        // Starts the chart zoomed 2.6 times horizontally, so only part of the talukas fit on
        // screen and the rest are reached by scrolling.
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        Stacked_Chart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = Stacked_Chart.getAxisLeft();
        // Counts cannot be negative, so the left axis is fixed at zero instead of scaling down
        // with the data.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = Stacked_Chart.getAxisRight();
        rightAxis.setEnabled(false);


        XAxis xAxis = Stacked_Chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // A step of 1 keeps one label per whole x value, which is what lets the formatter map each
        // label to a taluka name by index.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setLabelRotationAngle(-90f);

        Legend bar_legend = Stacked_Chart.getLegend();
        bar_legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        bar_legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        bar_legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        bar_legend.setWordWrapEnabled(true);
        bar_legend.setDrawInside(true);
        bar_legend.setFormSize(8f);
        bar_legend.setFormToTextSpace(4f);
        bar_legend.setXEntrySpace(15f);

        // Without a network connection only a message is shown and the charts keep whatever they
        // held before.
        if (Utilities.isNetworkAvailable(context)) {
            new TodayAttendanceReportGraphical().execute(STATELGDCODE, DISTLGDCODE);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Builds the pie chart's centre text in three parts: "Total" (chars 0–5), the 24-character
     * "Availability in District" (6–30) and the count from index 31. The newlines sit at 5 and 30,
     * outside every span.
     */
    private SpannableString generateCenterSpannableText(int countTotal) {

        SpannableString s = new SpannableString("Total\nAvailability in District\n" + countTotal);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 5, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 5, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 5, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 6, 30, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 6, 30, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 6, 30, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 6, 30, 0);
        // The count span ends at 31 plus the number of digits. For countTotal 125 it covers 31–34,
        // which is bold, italic and enlarged but not blue.
        s.setSpan(new RelativeSizeSpan(1.2f), 31, 31 + String.valueOf(countTotal).length(), 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 31, 31 + String.valueOf(countTotal).length(), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 31, 31 + String.valueOf(countTotal).length(), 0);
        return s;
    }

    /**
     * Null or "" gives 0. Any other text goes to Integer.parseInt, so "12" gives 12 while " 12" or
     * "n/a" throws NumberFormatException to the caller.
     */
    private int parseCount(String value) {
        return (value == null || value.equals("")) ? 0 : Integer.parseInt(value);
    }

    /**
     * Loads the list view and registers pull-to-refresh. Each call sets a new listener, and that
     * listener replaces the earlier one.
     */
    private void setStaticData() {
        Locationname.setText("Taluka");
        if (Utilities.isNetworkAvailable(context)) {
            new TodayAttendanceReportStatical().execute(STATELGDCODE, DISTLGDCODE);
            // The spinner is turned off as soon as the task is queued, not when its result comes
            // back. The progress dialog is what marks the load.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    /**
     * Pull-to-refresh simply repeats the list request through onItemsLoadComplete.
     */
    private void refreshItems() {
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            new TodayAttendanceReportStatical().execute(STATELGDCODE, DISTLGDCODE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Sets up the back button and the view toggle. The toggle icon shows the view the button will
     * switch to, not the current one.
     */
    private void setUpToolBar() {
        ImageButton left_btn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);

        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        tool_title.setText("Today's Availability Report");

        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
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
                // Flips the saved flag first, then swaps visibility and reloads data for the new
                // view. The choice is kept in the session, so later screens that read the same
                // flag start in the same mode.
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
     * Fetches the report for the list view. It does not change the charts, and it writes the
     * response to the shared output field.
     */
    public class TodayAttendanceReportStatical extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends TALLGDCODE "0" together with the state and district codes, so the request
            // covers the district as a whole. The graphical task sends the same three values.
            List<ParamsPojo> params1 = new ArrayList<ParamsPojo>();
            params1.add(new ParamsPojo("STATELGDCODE", params[0]));
            params1.add(new ParamsPojo("DISTLGDCODE", params[1]));
            params1.add(new ParamsPojo("TALLGDCODE", "0"));
            return WebServiceCall.HLLAPICall("TodayAttendanceReport", params1);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();

                // A null, empty or "[]" body counts as no response. The alert is shown and no
                // earlier data is cleared.
                if (result == null || result.length() <= 0 || result.equalsIgnoreCase("[]")) {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                    return;
                }

                Gson gson = new Gson();
                output = gson.fromJson(result, TodayAttendanceReport_OutputPojo.class);
                // The status is compared ignoring case. Any other status shows the server's own
                // status and message as the alert.
                if (output.getStatus().equalsIgnoreCase("Success")) {
                    // With an empty output list nothing is updated, so the totals and list from an
                    // earlier load stay on screen.
                    if (output.getOutput().size() > 0) {

                        getTotalCnt(output.getOutput());

                        // The adapter gets the same list that was just totalled, so the rows and
                        // the totals above them come from one response.
                        todaylogin_list1.setAdapter(new AvailabilityReportAdapter(context, 2, output.getOutput()));
                    }
                } else {
                    Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Invalid response from server.", false);
            }
        }

        // Sums the web, app and absent counts over all talukas, skipping missing values
        private void getTotalCnt(ArrayList<TodayAttendanceReport_List> output) {
            // A null list returns before any TextView is touched.
            if (output == null)
                return;

            // For rows with web values "3", "" and null, web ends at 3, because the empty and null
            // values are skipped. A non-numeric value throws, and onPostExecute's catch turns that
            // into the invalid-response alert.
            int web = 0, app = 0, absent = 0;
            for (TodayAttendanceReport_List data : output) {
                if (data.getWebAttendance() != null && !data.getWebAttendance().equals(""))
                    web += Integer.parseInt(data.getWebAttendance());

                if (data.getMobileAttendance() != null && !data.getMobileAttendance().equals(""))
                    app += Integer.parseInt(data.getMobileAttendance());

                if (data.getNotMarked() != null && !data.getNotMarked().equals(""))
                    absent += Integer.parseInt(data.getNotMarked());
            }

            appCntTv.setText(app + "");
            webCntTv.setText(web + "");
            absentTv.setText(absent + "");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Fetches the same report as the list task and draws it as one stacked bar per taluka plus a
     * pie chart of the district totals.
     */
    public class TodayAttendanceReportGraphical extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> params1 = new ArrayList<ParamsPojo>();
            params1.add(new ParamsPojo("STATELGDCODE", params[0]));
            params1.add(new ParamsPojo("DISTLGDCODE", params[1]));
            params1.add(new ParamsPojo("TALLGDCODE", "0"));
            return WebServiceCall.HLLAPICall("TodayAttendanceReport", params1);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();

                if (result == null || result.length() <= 0 || result.equalsIgnoreCase("[]")) {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                    return;
                }

                Gson gson = new Gson();
                output = gson.fromJson(result, TodayAttendanceReport_OutputPojo.class);
                if (output.getStatus().equalsIgnoreCase("Success")) {
                    // Entry i and name i are both taken from output row i, so bar positions, axis
                    // labels and the tap listener's index all agree.
                    final ArrayList<BarEntry> entries = new ArrayList<>();
                    final ArrayList<String> TALName = new ArrayList<>();
                    if (output.getOutput().size() > 0) {
                        int countTotal = 0, totalWeb = 0, totalMobile = 0, totalNotMarked = 0;
                        for (int i = 0; i < output.getOutput().size(); i++) {
                            // A null or empty attendance count is taken as zero, as in the list
                            // view. A non-numeric value throws, and the outer catch only logs it,
                            // leaving both charts as they were.
                            totalWeb = totalWeb + (parseCount(output.getOutput().get(i).getWebAttendance()));
                            totalMobile = totalMobile + (parseCount(output.getOutput().get(i).getMobileAttendance()));
                            totalNotMarked = totalNotMarked + (parseCount(output.getOutput().get(i).getNotMarked()));
                            // Unlike the three attendance counts, the on-board count is parsed
                            // directly. An empty or null value throws here and lands in the catch
                            // below.
                            countTotal = countTotal + (Integer.parseInt(output.getOutput().get(i).getOnBoardUsersCount()));


                            // Each bar stacks web, mobile and absent in that order. This order has
                            // to match the three colours and stack labels set when the data set is
                            // created.
                            entries.add(new BarEntry(i, new float[]{
                                    parseCount(output.getOutput().get(i).getWebAttendance()),
                                    parseCount(output.getOutput().get(i).getMobileAttendance()),
                                    parseCount(output.getOutput().get(i).getNotMarked())
                            }));

                            TALName.add(output.getOutput().get(i).getTALNAME());
                        }

                        // Copies the names into an array so the formatter can look them up by
                        // position.
                        final String[] mValues = new String[TALName.size()];
                        for (int i = 0; i < TALName.size(); i++) {
                            mValues[i] = TALName.get(i);
                        }
                        IAxisValueFormatter formatter = new IAxisValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {
                                // The modulo wraps any out-of-range value. With three talukas, a
                                // value of 4 shows the name at index 1 instead of throwing.
                                return mValues[(int) value % mValues.length];
                            }
                        };
                        Stacked_Chart.getXAxis().setValueFormatter(formatter);

                        // When the chart already holds a data set, only its values are replaced,
                        // so its colours and labels are set once. The chart has to be notified, or
                        // it keeps the old bars.
                        if (Stacked_Chart.getData() != null && Stacked_Chart.getData().getDataSetCount() > 0) {
                            BarDataSet set1 = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                            set1.setValues(entries);
                            Stacked_Chart.getData().notifyDataChanged();
                            Stacked_Chart.notifyDataSetChanged();
                        } else {
                            BarDataSet set1 = new BarDataSet(entries, "Today's Availability Report in District");
                            set1.setColors(ColorTemplate.rgb("#158b2e"), ColorTemplate.rgb("#ff59a9ff"), ColorTemplate.rgb("#ff0000"));
                            set1.setStackLabels(new String[]{"Web Availability", "App Availability", "Absent"});

                            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                            dataSets.add(set1);

                            BarData data = new BarData(dataSets);
                            data.setValueTextColor(Color.WHITE);
                            Stacked_Chart.setData(data);
                        }
                        // setFitBars pads the x range so the first and last bars are not cut in
                        // half. animateXY replays the 1.4-second animation on each load.
                        Stacked_Chart.setFitBars(true);
                        Stacked_Chart.invalidate();
                        Stacked_Chart.animateXY(1400, 1400);


                        // The centre text shows the sum of on-board users, while the slices show
                        // attendance, so the slices need not add up to this number.
                        Pie_Chart.setCenterText(generateCenterSpannableText(countTotal));
                        ArrayList<PieEntry> pie_entries = new ArrayList<PieEntry>();

                        // Labels carry the raw totals, and the values are shown as percentages.
                        // Totals of 30, 10 and 10 show as 60%, 20% and 20%.
                        pie_entries.add(new PieEntry(totalWeb, "Web\n" + totalWeb));
                        pie_entries.add(new PieEntry(totalMobile, "Mobile\n" + totalMobile));
                        pie_entries.add(new PieEntry(totalNotMarked, "Absent\n" + totalNotMarked));


                        PieDataSet dataSet = new PieDataSet(pie_entries, "Today's Availability");

                        dataSet.setSliceSpace(3f);
                        dataSet.setSelectionShift(5f);

                        // add a lot of colors
                        ArrayList<Integer> colors = new ArrayList<Integer>();
                        // Only three slices exist, so they take the first three colours in the
                        // list. The rest of the list is not used.
                        for (int c : ColorTemplate.COLORFUL_COLORS) colors.add(c);
                        for (int c : ColorTemplate.LIBERTY_COLORS) colors.add(c);
                        for (int c : ColorTemplate.PASTEL_COLORS) colors.add(c);
                        colors.add(ColorTemplate.getHoloBlue());

                        dataSet.setColors(colors);
                        dataSet.setValueLinePart1OffsetPercentage(80.f);
                        dataSet.setValueLinePart1Length(0.2f);
                        dataSet.setValueLinePart2Length(0.4f);
                        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


                        PieData pie_data = new PieData(dataSet);
                        // PercentFormatter adds the percent sign to the values that
                        // setUsePercentValues already turned into percentages.
                        pie_data.setValueFormatter(new PercentFormatter());
                        pie_data.setValueTextSize(11f);
                        pie_data.setValueTextColor(Color.WHITE);
                        Pie_Chart.setData(pie_data);

                        // undo all highlights
                        Pie_Chart.highlightValues(null);
                        Pie_Chart.invalidate();
                        Pie_Chart.animateXY(1400, 1400);

                    }
                } else {
                    Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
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
