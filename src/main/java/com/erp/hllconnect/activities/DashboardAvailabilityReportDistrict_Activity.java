/*
 * Shows today's availability report for the districts of the logged-in user's state, either as a
 * pie chart plus a per-district stacked bar chart or as a summary with a list. onCreate binds the
 * views, reads the state code from the stored login JSON and picks the mode from the session's
 * KEY_STATICALVIEW flag, where "0" means graphical and "1" means list. Each mode starts its own
 * AsyncTask, and both post the same TodayAttendanceReport request. Each task parses the reply into
 * the shared output field, which the bar-tap listener later reads to open the taluka screen for
 * the tapped district. The toolbar's right button flips the session flag and reloads data in the
 * other mode.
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

/**
 * The activity holds no saved state, so every creation, mode switch or refresh refetches the
 * report from the server.
 */
public class DashboardAvailabilityReportDistrict_Activity extends Activity {

    /**
     * The scroll view holding both charts, shown only in graphical mode.
     */
    private ScrollView GraphicalView;
    /**
     * The container for the totals and district list, shown only in list mode.
     */
    private LinearLayout StaticView;
    private TextView Locationname,absentTv,webCntTv,appCntTv,stacked_txt,pie_txt, row1, row2, row3;
    private PieChart Pie_Chart;
    private BarChart Stacked_Chart;
    private Context context;
    private ListView todaylogin_list1;
    /**
     * One dialog is shared by both tasks; each task shows it in onPreExecute and dismisses it
     * first thing in onPostExecute, so it closes on every response path.
     */
    private ProgressDialog pd;
    private UserSessionManager session;
    /**
     * Filled from the login info in setDefaults and passed as the only argument to both tasks; it
     * stays null if that JSON cannot be read.
     */
    private String STATELGDCODE;
    /**
     * Written by whichever task finished last and read by the bar chart's tap listener to map a
     * bar index back to its district row.
     */
    private TodayAttendanceReport_OutputPojo output;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_graphic_static);
        // The order matters: setDefaults uses the views bound by init, setUpToolBar reads the
        // session that setDefaults creates, and the tap listener only reads output once a task has
        // filled it.
        init();
        setDefaults();
        setUpToolBar();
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
        row1 = (TextView)findViewById(R.id.txt_row1);
        row2 = (TextView)findViewById(R.id.txt_row2);
        row3 = (TextView)findViewById(R.id.txt_row3);
        webCntTv = (TextView)findViewById(R.id.tv_row1);
        appCntTv = (TextView)findViewById(R.id.tv_row2);
        absentTv = (TextView)findViewById(R.id.tv_row3);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        todaylogin_list1 = (ListView) findViewById(R.id.lv_todaylogin);
    }

    @SuppressWarnings("deprecation")
    private void setDefaults(){
        context = DashboardAvailabilityReportDistrict_Activity.this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        row1.setText("Web");
        row2.setText("App");
        row3.setText("Absent");
        pie_txt.setText("Availability Pie Chart in State -");
        stacked_txt.setText("Availability Stacked Chart District Wise -");
        try {
            // The login info is a JSON array stored as a string; the loop keeps the STATELGDCODE
            // of the last element. If parsing fails, the exception is only printed and the field
            // stays null.
            JSONArray jArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jArray.length(); i++) {
                STATELGDCODE = jArray.getJSONObject(i).getString("STATELGDCODE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only "0" and "1" are handled; for any other value neither branch runs, so no request is
        // started and the views keep their layout visibility.
        if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            GraphicalView.setVisibility(View.VISIBLE);
            StaticView.setVisibility(View.GONE);
            setChart();
        }else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")){

            GraphicalView.setVisibility(View.GONE);
            StaticView.setVisibility(View.VISIBLE);
            setStaticData();
        }
    }

    private void setEventHandlers(){

        // A stacked bar is created with x equal to its row index i, so h.getX() picks the same row
        // from output. For example, tapping the fourth bar gives x 3 and sends row 3's DISTLGDCODE
        // to the taluka screen, with From set to "District".
        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Intent intent = new Intent(context, DashboardAvailabilityReportTaluka_Activity.class);
                intent.putExtra("DISTLGDCODE", output.getOutput().get((int)h.getX()).getDISTLGDCODE());
                intent.putExtra("From", "District");
                startActivity(intent);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Configures both charts and then starts the graphical task, so the charts are styled before
     * any data arrives. It runs again on every switch to graphical mode, which reapplies the same
     * settings and refetches.
     */
    public void setChart(){

        // Percent mode, together with the PercentFormatter set later, makes the slices show their
        // share of web plus mobile plus absent rather than raw counts.
        Pie_Chart.setUsePercentValues(true);
        Pie_Chart.getDescription().setEnabled(false);
        Pie_Chart.setExtraOffsets(5, 10, 5, 5);

        Pie_Chart.setDragDecelerationFrictionCoef(0.95f);

        Pie_Chart.setDrawHoleEnabled(true);
        Pie_Chart.setHoleColor(Color.WHITE);
        Pie_Chart.setTransparentCircleColor(Color.WHITE);
        Pie_Chart.setTransparentCircleAlpha(110);

        // The transparent ring is drawn slightly wider than the hole (61 against 58), which leaves
        // a thin translucent band around the center text.
        Pie_Chart.setHoleRadius(58f);
        Pie_Chart.setTransparentCircleRadius(61f);

        Pie_Chart.setDrawCenterText(true);

        Pie_Chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        Pie_Chart.setRotationEnabled(true);
        Pie_Chart.setHighlightPerTapEnabled(true);

        Legend l = Pie_Chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        Pie_Chart.setEntryLabelColor(Color.BLACK);
        Pie_Chart.setEntryLabelTextSize(12f);
        //====================== Pie Chart  details Ends====================

        //================================ Stacked Chart

        Stacked_Chart.getDescription().setEnabled(false);
        // Bars stack three values each, so this limit decides when value labels stop being drawn
        // as the number of districts grows.
        Stacked_Chart.setMaxVisibleValueCount(100);
        Stacked_Chart.setPinchZoom(false);
        // This opens the chart zoomed 2.6 times on x, so only part of the districts fit on screen
        // and the rest are reached by scrolling.
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        // With this off, a tap highlights a single stack segment, but the listener only uses the x
        // index, so any segment of a bar opens the same district.
        Stacked_Chart.setHighlightFullBarEnabled(false);

        Stacked_Chart.getAxisLeft().setAxisMinimum(0f);

        Stacked_Chart.getAxisRight().setEnabled(false);

        XAxis xLabels = Stacked_Chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        xLabels.setGranularity(1f); // one label per district
        xLabels.setLabelCount(7);
        // District names are drawn vertically beneath each bar so that long names do not overlap
        // their neighbours.
        xLabels.setLabelRotationAngle(-90f);
        Legend l1 = Stacked_Chart.getLegend();
        l1.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l1.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l1.setWordWrapEnabled(true);
        l1.setDrawInside(true);
        l1.setFormSize(8f);
        l1.setFormToTextSpace(4f);
        l1.setXEntrySpace(15f);
        if(Utilities.isNetworkAvailable(context)) {
            new TodayAttendanceReportGraphical().execute(STATELGDCODE);
        }else{
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Builds the pie center text. The span offsets follow the fixed text: "Total" is 0 to 5, the
     * newline is at 5, "Availability in State" is 6 to 27, the next newline is at 27 and the count
     * starts at 28. For Count 245 the last spans cover 28 to 31. Changing the wording means
     * recomputing these offsets.
     */
    private SpannableString generateCenterSpannableText(int Count) {
        SpannableString s = new SpannableString("Total\nAvailability in State\n"+ Count);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 5, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 5, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 5, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 6, 27, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 6, 27, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 6, 27, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 6, 27, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 28, 28 + String.valueOf(Count).length(), 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 28, 28 + String.valueOf(Count).length(), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 28, 28 +String.valueOf(Count).length(), 0);
        return s;
    }

    /**
     * Sets the list heading and starts the list task. The refresh listener is set again on every
     * call, and each set replaces the one before.
     */
    private void setStaticData(){

        Locationname.setText("Districts");
        if(Utilities.isNetworkAvailable(context)) {
            new TodayAttendanceReportStatical().execute(STATELGDCODE);
            // The spinner is cleared as soon as the task is started, not when it ends; the
            // progress dialog covers the wait instead.
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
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
     * A pull-to-refresh goes through onItemsLoadComplete, which repeats the same request as
     * setStaticData without resetting the heading.
     */
    private void refreshItems() {
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {

        if(Utilities.isNetworkAvailable(context)) {
            new TodayAttendanceReportStatical().execute(STATELGDCODE);
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setUpToolBar(){

        ImageButton leftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView ToolBarTitle = (TextView) findViewById(R.id.tool_titile);
        leftBtn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        ToolBarTitle.setText("Today's Availability Report");

        // The right button shows the icon of the mode it will switch to: the list icon while the
        // charts are visible and the chart icon while the list is visible.
        if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        }else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")){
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

                // The flag is read from the session on every click, so the button and onCreate
                // always agree on the mode, even after the activity is recreated.
                if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                    session.setStaticalView(1);
                    GraphicalView.setVisibility(View.GONE);
                    StaticView.setVisibility(View.VISIBLE);
                    right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
                    setStaticData();
                }else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")){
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
     * Loads the report for list mode. It sums the three counts into the totals row and hands the
     * rows to AvailabilityReportAdapter.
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
        protected String doInBackground(String... params1) {
            String result= null;
            List<ParamsPojo> listParams= new ArrayList<ParamsPojo>();
            // The state code comes from the execute argument, and the district and taluka codes
            // are fixed at "0", so the request is for state level and the reply lists one row per
            // district.
            listParams.add(new ParamsPojo("STATELGDCODE", params1[0]));
            listParams.add(new ParamsPojo("DISTLGDCODE", "0"));
            listParams.add(new ParamsPojo("TALLGDCODE", "0"));
            result= WebServiceCall.HLLAPICall("TodayAttendanceReport", listParams);
            return result;
        }

        @Override
        protected void onPostExecute(String resultt) {
            super.onPostExecute(resultt);
            try {
                pd.dismiss();
                // A null, empty or "[]" reply is treated as no response. Any parse or field error
                // falls into the catch and shows "Invalid response from server." instead.
                if(resultt !=null && resultt.length()>0 && !resultt.equalsIgnoreCase("[]")){
                    Gson gson = new Gson();
                    output = gson.fromJson(resultt, TodayAttendanceReport_OutputPojo.class);
                    if(output.getStatus().equalsIgnoreCase("Success")){
                        // An empty output list with status Success leaves the totals and list
                        // unchanged and shows no message.
                        if(output.getOutput().size() >0) {
                            // The totals are computed before the adapter is set, so if a count
                            // cannot be parsed the exception skips the list update as well and
                            // ends in the catch alert.
                            getTotalCnt(output.getOutput());
                            todaylogin_list1.setAdapter(new AvailabilityReportAdapter(context, 1, output.getOutput()));
                        }
                    }else{
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                }else{
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Invalid response from server.", false);
            }
        }

        /**
         * Sums web, mobile and not-marked counts over all rows, skipping null or blank values. For
         * example, web values "3", "" and "2" give 5. A non-numeric value throws
         * NumberFormatException back to onPostExecute. The not-marked sum is shown as the absent
         * count.
         */
        private void getTotalCnt(ArrayList<TodayAttendanceReport_List> outputlist) {
            if(outputlist== null)
                return;
            int cntWeb = 0, cntMobile = 0, cntotal = 0;
            for (TodayAttendanceReport_List data : outputlist){
                if(data.getWebAttendance() != null && !data.getWebAttendance().equals("")){
                    cntWeb = cntWeb + Integer.parseInt(data.getWebAttendance());
                }
                if(data.getMobileAttendance() != null && !data.getMobileAttendance().equals("")){
                    cntMobile = cntMobile + Integer.parseInt(data.getMobileAttendance());
                }
                if(data.getNotMarked() != null && !data.getNotMarked().equals("")){
                    cntotal = cntotal + Integer.parseInt(data.getNotMarked());
                }
            }
            appCntTv.setText( cntMobile+"");
            webCntTv.setText(cntWeb+"");
            absentTv.setText(cntotal+"");
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }
    }

    /**
     * Loads the same report for graphical mode and fills both charts from it. Each district
     * becomes one stacked bar, and the state totals become the three pie slices.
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
        protected String doInBackground(String... params1) {
            String result= null;
            List<ParamsPojo> listParams= new ArrayList<ParamsPojo>();
            listParams.add(new ParamsPojo("STATELGDCODE", params1[0]));
            listParams.add(new ParamsPojo("DISTLGDCODE", "0"));
            listParams.add(new ParamsPojo("TALLGDCODE", "0"));
            result= WebServiceCall.HLLAPICall("TodayAttendanceReport", listParams);
            return result;
        }
        @Override
        protected void onPostExecute(String resultt) {
            super.onPostExecute(resultt);
            try {

                pd.dismiss();
                if(resultt!=null && resultt.length()>0 && !resultt.equalsIgnoreCase("[]")){
                    Gson gson = new Gson();
                    output = gson.fromJson(resultt, TodayAttendanceReport_OutputPojo.class);
                    if(output.getStatus().equalsIgnoreCase("Success")){
                        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
                        final ArrayList<String> xValues = new ArrayList<>();
                        // inTime and outTime are the web and mobile sums, and onBoard is the sum
                        // of on-board users, which becomes the pie's center number instead of web
                        // plus mobile plus absent.
                        int inTime=0, outTime=0, absentCount=0, onBoard =0;
                        if(output.getOutput().size() >0){
                            for(int i=0; i<output.getOutput().size(); i++){
                                // These sums have no null or blank checks, unlike getTotalCnt.
                                // Every row needs numeric web, mobile, not-marked and on-board
                                // values. Otherwise parsing throws, the catch below shows an alert,
                                // and neither chart is updated.
                                inTime = inTime+Integer.parseInt(output.getOutput().get(i).getWebAttendance());
                                outTime = outTime+ Integer.parseInt(output.getOutput().get(i).getMobileAttendance());
                                absentCount = absentCount + Integer.parseInt(output.getOutput().get(i).getNotMarked());
                                onBoard = onBoard + Integer.parseInt(output.getOutput().get(i).getOnBoardUsersCount());
                                // The stack order (web, mobile, not marked) must match the colour
                                // and stack-label order used when the data set is first built.
                                yValues.add(new BarEntry(i, new float[] { Float.valueOf(output.getOutput().get(i).getWebAttendance()),  Float.valueOf(output.getOutput().get(i).getMobileAttendance()), Float.valueOf(output.getOutput().get(i).getNotMarked())}));
                                xValues.add(output.getOutput().get(i).getDISTNAME());
                            }
                            // The names are copied into an array captured by the formatter below.
                            // Since i equals the row index, label i is that row's DISTNAME.
                            String[] mActivities = new String[xValues.size()];
                            for (int i = 0; i < xValues.size(); i++)
                            {
                                mActivities[i] =  xValues.get(i);
                            }
                            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                                @Override
                                public String getFormattedValue(float value, AxisBase axis)
                                {
                                    // The modulo keeps any axis value inside the array; with 10
                                    // districts, value 3 gives name 3 and value 13 would also give
                                    // name 3.
                                    return mActivities[(int) value % mActivities.length];
                                }
                            };
                            Stacked_Chart.getXAxis().setValueFormatter(formatter);
                            // On a reload the existing data set is reused and only its values are
                            // replaced, so colours and stack labels set the first time are kept;
                            // both notify calls are needed for the chart to recompute its bounds.
                            if (Stacked_Chart.getData() != null && Stacked_Chart.getData().getDataSetCount() > 0){
                                BarDataSet dataSets = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                                dataSets.setValues(yValues);
                                Stacked_Chart.getData().notifyDataChanged();
                                Stacked_Chart.notifyDataSetChanged();
                            }else{
                                BarDataSet set1;
                                set1 = new BarDataSet(yValues, "Today's Availability Report in State");
                                set1.setColors(ColorTemplate.rgb("#158b2e"), ColorTemplate.rgb("#ff59a9ff"), ColorTemplate.rgb("#ff0000"));
                                set1.setStackLabels(new String[]{"Web Availability", "App Availability", "Absent"});
                                ArrayList<IBarDataSet> dataSetsbar = new ArrayList<IBarDataSet>();
                                dataSetsbar.add(set1);
                                BarData data = new BarData(dataSetsbar);
                                data.setValueTextColor(Color.WHITE);
                                Stacked_Chart.setData(data);
                            }
                            Stacked_Chart.setFitBars(true);
                            Stacked_Chart.invalidate();
                            Stacked_Chart.animateXY(1400, 1400);
                            Pie_Chart.setCenterText(generateCenterSpannableText(onBoard));
                            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

                            // Each label carries its raw count while the slice value shows a
                            // percentage. For web 12, mobile 6 and absent 2, the slices read 60%,
                            // 30% and 10%.
                            entries.add(new PieEntry((float) inTime, "Web\n"+ inTime));
                            entries.add(new PieEntry((float) outTime, "Mobile\n"+outTime));
                            entries.add(new PieEntry((float) absentCount, "Absent\n"+absentCount));
                            PieDataSet dataSet = new PieDataSet(entries, "Today's Availability");
                            dataSet.setSliceSpace(3f);
                            dataSet.setSelectionShift(5f);

                            // Colours are assigned by entry index, so with three slices only the
                            // first three COLORFUL_COLORS are actually used; the rest of the list
                            // is never reached.
                            ArrayList<Integer> colors = new ArrayList<Integer>();

                            for (int c : ColorTemplate.COLORFUL_COLORS)
                                colors.add(c);

                            for (int c : ColorTemplate.LIBERTY_COLORS)
                                colors.add(c);

                            for (int c : ColorTemplate.PASTEL_COLORS)
                                colors.add(c);

                            colors.add(ColorTemplate.getHoloBlue());

                            dataSet.setColors(colors);

                            dataSet.setValueLinePart1OffsetPercentage(80.f);
                            dataSet.setValueLinePart1Length(0.2f);
                            dataSet.setValueLinePart2Length(0.4f);
                            // Slice labels are drawn outside the slices on leader lines, whose
                            // lengths are set by the two part-length values above.
                            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                            PieData pieData = new PieData(dataSet);
                            pieData.setValueFormatter(new PercentFormatter());
                            pieData.setValueTextSize(11f);
                            pieData.setValueTextColor(Color.WHITE);
                            Pie_Chart.setData(pieData);
                            // Any highlight left from an earlier load is cleared, because the new
                            // entries may not match the old selection.
                            Pie_Chart.highlightValues(null);
                            Pie_Chart.invalidate();
                            Pie_Chart.animateXY(1400, 1400);
                        }
                    }else{
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                }else{
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Invalid response from server.", false);
            }
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }
    }

}
