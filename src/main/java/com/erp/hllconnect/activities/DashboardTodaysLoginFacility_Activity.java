/*
 * Shows today's web and app login counts for the facilities of one taluka, either as a pie chart
 * and a stacked bar chart or as a list with totals. Which view appears depends on a flag kept in
 * the user session. onCreate binds the views, reads the state, district and taluka codes from the
 * stored login info, lets an intent extra replace the taluka code, then shows the stored view.
 * Both views fetch the same report through an AsyncTask that sends the three codes, parses the
 * JSON into the shared output field and fills the charts or the list on the UI thread. A toolbar
 * button flips the stored flag, swaps the visible view and fetches again.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.erp.hllconnect.adapter.TodaysLoginReportAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TodayLogin_List;
import com.erp.hllconnect.model.TodayLogin_OutputPojo;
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
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardTodaysLoginFacility_Activity extends Activity {

    private ScrollView GraphicalView;
    private LinearLayout StaticView;
    private TextView pie_txt, stacked_txt;
    private PieChart Pie_Chart;
    private BarChart Stacked_Chart;
    private UserSessionManager session;
    private ProgressDialog pd;
    private Context context;
    private TextView Locationname, row1, row2, row3;
    /**
     * Location codes sent as the three request parameters, in this order. They are filled from the
     * last entry of the stored login info, and the intent may override the taluka code. They stay
     * null if parsing fails before they are set.
     */
    private String STATELGDCODE, DISTLGDCODE, TALLGDCODE;
    private ListView todaylogin_list1;
    /**
     * Last parsed report, shared by both tasks and written by whichever task finished most
     * recently.
     */
    private TodayLogin_OutputPojo output;
    /**
     * Totals shown in the static view; absentTv shows the summed total logins, beside the row
     * labelled Total.
     */
    private TextView webCntTv, appCntTv, absentTv;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_graphic_static);
        // The order matters. init binds the views that setDefaults writes to, and setDefaults
        // creates the session that setUpToolBar and setData read. getValuesFromIntent must run
        // before setData so that a taluka code from the intent is the one sent with the first
        // request.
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

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        row1.setText("Web");
        row2.setText("App");
        row3.setText("Total");

        pie_txt.setText("Today's Login Pie Chart in Taluka -");
        stacked_txt.setText("Today's Login Stacked Chart Facility Wise -");


        try {
            // Each array element overwrites all three codes, so only the last entry counts. A
            // parse failure or missing key is only printed and leaves any codes not yet assigned
            // as null.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsobj = jsonArray.getJSONObject(i);
                STATELGDCODE = jsobj.getString("STATELGDCODE");
                DISTLGDCODE = jsobj.getString("DISTLGDCODE");
                TALLGDCODE = jsobj.getString("TALLGDCODE");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getValuesFromIntent() {
        String fvalue = getIntent().getStringExtra("From");
        // Without a From extra the session codes are kept. Only the value Taluka replaces the
        // taluka code; any other value changes nothing.
        if (fvalue == null) {
            return;
        } else if (fvalue.equals("Taluka")) {
            TALLGDCODE = getIntent().getStringExtra("TALLGDCODE");
        }
    }

    private void setData() {
        // A flag of 0 shows the charts and 1 shows the list. Any other value leaves both
        // containers as the layout defines them and starts no request.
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
     * Configures both charts before requesting data, because onPostExecute only supplies entries
     * and labels. It runs again on every switch to the graphical view, so each switch re-applies
     * these settings and issues a new request.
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


        Stacked_Chart.getDescription().setEnabled(false);
        Stacked_Chart.setMaxVisibleValueCount(100);
        Stacked_Chart.setPinchZoom(false);
        // Holds the bar chart at a horizontal zoom of at least 2.6, so the rotated facility labels
        // have room; bars outside the view are reached by scrolling.
        Stacked_Chart.setScaleMinima(2.6f, .75f);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        Stacked_Chart.setHighlightFullBarEnabled(false);
        Stacked_Chart.getAxisLeft().setAxisMinimum(0f);
        Stacked_Chart.getAxisRight().setEnabled(false);

        XAxis xAxis = Stacked_Chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        // Granularity 1 keeps x labels on whole bar indices, which the formatter set in
        // onPostExecute maps to facility names.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setLabelRotationAngle(-90);

        Legend lt = Stacked_Chart.getLegend();
        lt.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        lt.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        lt.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        lt.setWordWrapEnabled(true);
        lt.setDrawInside(true);
        lt.setFormSize(8f);
        lt.setFormToTextSpace(4f);
        lt.setXEntrySpace(15f);

        // The codes are passed in the order doInBackground reads them as params 0, 1 and 2.
        if (Utilities.isNetworkAvailable(context)) {
            new DashboardTodaysLoginFacility_Activity.TodayLoginReportGraphical().execute(STATELGDCODE, DISTLGDCODE, TALLGDCODE);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Builds the pie center text using fixed character offsets. Today's spans 0 to 7 and a newline
     * sits at 7. Login in Taluka spans 8 to 23, with another newline at 23, and the count starts
     * at 24. For totalSum 125 the last spans cover 24 to 27. The first two lines are enlarged,
     * bold, italic and blue, while the count gets no color span. Changing the wording means
     * recomputing every offset.
     */
    private SpannableString generateCenterSpannableText(int totalSum) {
        SpannableString s = new SpannableString("Today's\nLogin in Taluka\n" + totalSum);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 7, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 7, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 7, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 8, 23, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 8, 23, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 8, 23, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 8, 23, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 24, String.valueOf(totalSum).length() + 24, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 24, String.valueOf(totalSum).length() + 24, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 24, String.valueOf(totalSum).length() + 24, 0);
        return s;
    }


    /**
     * execute returns as soon as the task is started, so setRefreshing(false) clears the indicator
     * while the request is still running. The refresh listener is set again on each call,
     * replacing the previous one.
     */
    private void setStaticData() {
        Locationname.setText("Facility");
        if (Utilities.isNetworkAvailable(context)) {
            new DashboardTodaysLoginFacility_Activity.TodayLoginReportStatical().execute(STATELGDCODE, DISTLGDCODE, TALLGDCODE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
    }

    private void refreshItems() {
        onItemsLoadComplete();
    }

    /**
     * Swipe-to-refresh path: repeats the static request with the current codes, or shows the
     * no-connection message when offline.
     */
    private void onItemsLoadComplete() {
        // Stop refresh animation
        if (Utilities.isNetworkAvailable(context)) {
            new DashboardTodaysLoginFacility_Activity.TodayLoginReportStatical().execute(STATELGDCODE, DISTLGDCODE, TALLGDCODE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }


    private void setUpToolBar() {
        final ImageButton leftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);
        leftBtn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        title.setText("Today's Login");

        // The right button shows the icon of the view it will switch to, not of the current one.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardTodaysLoginFacility_Activity.this.finish();
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag at click time and stores the opposite value. It then swaps the
                // containers and the icon and reloads data for the newly shown view, which keeps
                // the session flag and the visible container in step.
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

    private void setEventHandlers() {

    }

    /**
     * Loads the report for the chart view. A new instance is created for each request because an
     * AsyncTask can execute only once.
     */
    public class TodayLoginReportGraphical extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parms = new ArrayList<ParamsPojo>();
            parms.add(new ParamsPojo("STATELGDCODE", params[0]));
            parms.add(new ParamsPojo("DISTLGDCODE", params[1]));
            parms.add(new ParamsPojo("TALLGDCODE", params[2]));
            // Runs off the UI thread. These parameter names are what the TodayLoginReport call
            // receives, and the returned string goes unchanged to onPostExecute for checking.
            return WebServiceCall.HLLAPICall("TodayLoginReport", parms);
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            try {
                // Dismissed before anything else, so the dialog closes on every path, including
                // each alert below and both catch blocks.
                pd.dismiss();
                // A null string, an empty string and an empty JSON array all count as no response.
                if ((jsonStr != null) && (jsonStr.length() > 0 && (!(jsonStr.equalsIgnoreCase("[]"))))) {
                    Gson gson = new Gson();
                    output = gson.fromJson(jsonStr, TodayLogin_OutputPojo.class);
                    // The status comparison ignores case. A missing status throws and the catch
                    // shows an alert.
                    if ((output.getStatus()).equalsIgnoreCase("Success")) {
                        ArrayList<BarEntry> entries = new ArrayList<>();
                        ArrayList<String> facilityNames = new ArrayList<>();

                        // An empty output list draws nothing and shows no alert, so the charts
                        // keep any data from an earlier load.
                        if (output.getOutput().size() > 0) {
                            // The sums use Integer.parseInt, so a null or non-numeric count throws
                            // NumberFormatException and the invalid-data alert appears. Example:
                            // rows (web 3, app 2, total 5) and (web 1, app 4, total 5) give webCnt
                            // 4, appCnt 6 and totCnt 10. The bars sit at x 0 stacked 3 and 2, and
                            // at x 1 stacked 1 and 4.
                            int webCnt = 0, appCnt = 0, totCnt = 0;
                            for (int i = 0; i < output.getOutput().size(); i++) {
                                webCnt = webCnt + Integer.parseInt(output.getOutput().get(i).getWebLogin());
                                appCnt = appCnt + Integer.parseInt(output.getOutput().get(i).getMobileLogin());
                                // totCnt sums the server's total field rather than web plus app,
                                // so the center text shows the total exactly as the server reports
                                // it.
                                totCnt = totCnt + Integer.parseInt(output.getOutput().get(i).getTotalLogin());
                                // The stack order, web then mobile, matches the two colors and the
                                // stack labels set on the data set below.
                                entries.add(new BarEntry(i, new float[]{Float.valueOf(output.getOutput().get(i).getWebLogin()), Float.valueOf(output.getOutput().get(i).getMobileLogin())}));
                                facilityNames.add(output.getOutput().get(i).getCenter_Lab_Name());
                            }
                      /*CODE FOR X axis value*/
                            final String[] mValues = new String[facilityNames.size()];
                            for (int j = 0; j < facilityNames.size(); j++) {
                                mValues[j] = facilityNames.get(j);
                            }
                            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    // The cast truncates the axis value to a bar index, and the
                                    // modulo keeps it inside the array; with three names, 4.0 maps
                                    // to index 1.
                                    return mValues[(int) value % mValues.length];
                                }
                            };
                            Stacked_Chart.getXAxis().setValueFormatter(formatter);

                            BarDataSet set1;
                            // On a repeat load the existing data set is updated in place, keeping
                            // its colors and labels. Only the first load creates the set.
                            if (Stacked_Chart.getData() != null && Stacked_Chart.getData().getDataSetCount() > 0) {
                                set1 = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                                set1.setValues(entries);
                                Stacked_Chart.getData().notifyDataChanged();
                                Stacked_Chart.notifyDataSetChanged();
                            } else {
                                set1 = new BarDataSet(entries, "Today's Login in District");
                                set1.setColors(new int[]{ColorTemplate.rgb("#FF8C00"), ColorTemplate.rgb("#ff59a9ff")});
                                set1.setStackLabels(new String[]{"Web", "App",});
                                ArrayList<IBarDataSet> datb = new ArrayList<>();
                                datb.add(set1);
                                BarData data = new BarData(datb);
                                data.setValueTextColor(Color.WHITE);
                                Stacked_Chart.setData(data);
                            }
                            Stacked_Chart.setFitBars(true);
                            Stacked_Chart.invalidate();
                            Stacked_Chart.animateXY(1400, 1400);

                            Pie_Chart.setCenterText(generateCenterSpannableText(totCnt));
                            List<PieEntry> entry1 = new ArrayList<PieEntry>();
                            // Two slices. Because the chart uses percent values, the slice text
                            // shows each count's share, while the labels carry the raw counts. For
                            // example, 4 web and 6 mobile show 40 and 60 percent.
                            entry1.add(new PieEntry(webCnt, "Web" + "\n" + webCnt));
                            entry1.add(new PieEntry(appCnt, "Mobile" + "\n" + appCnt));
                            PieDataSet dataSet = new PieDataSet(entry1, "Today's Login");
                            dataSet.setSliceSpace(3f);
                            dataSet.setSelectionShift(5f);
                            ArrayList<Integer> colors = new ArrayList<Integer>();

                            // Only the first two colors of this list are used, one for each slice.
                            for (int c : ColorTemplate.COLORFUL_COLORS)
                                colors.add(c);

                            for (int c : ColorTemplate.PASTEL_COLORS)
                                colors.add(c);

                            colors.add(ColorTemplate.getHoloBlue());
                            dataSet.setColors(colors);

                            dataSet.setValueLinePart1OffsetPercentage(80.f);
                            dataSet.setValueLinePart1Length(0.2f);
                            dataSet.setValueLinePart2Length(0.4f);
                            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                            PieData pdata = new PieData(dataSet);
                            pdata.setValueFormatter(new PercentFormatter());
                            pdata.setValueTextSize(11f);
                            pdata.setValueTextColor(Color.WHITE);
                            Pie_Chart.setData(pdata);

                            // undo all highlights
                            Pie_Chart.highlightValues(null);
                            Pie_Chart.invalidate();
                            Pie_Chart.animateXY(1400, 1400);
                        }
                    } else {
                        // Any status other than Success shows the server's own status and message.
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (NumberFormatException ex) {
                // Catching this before Exception is required because it is a subclass. It
                // separates bad count strings, from parseInt or Float.valueOf, from other failures
                // such as a missing status or malformed JSON.
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Invalid data received from server.", false);
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Invalid response from server.", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }


    /**
     * Statical view
     */
    public class TodayLoginReportStatical extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parms = new ArrayList<ParamsPojo>();
            parms.add(new ParamsPojo("STATELGDCODE", params[0]));
            parms.add(new ParamsPojo("DISTLGDCODE", params[1]));
            parms.add(new ParamsPojo("TALLGDCODE", params[2]));
            return WebServiceCall.HLLAPICall("TodayLoginReport", parms);
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            try {
                pd.dismiss();
                // Applies the same response checks as the chart task. Here, though, exceptions are
                // only printed, so a bad response shows no alert and the list and totals keep
                // their earlier values.
                if ((jsonStr != null) && (jsonStr.length() > 0 && (!(jsonStr.equalsIgnoreCase("[]"))))) {
                    Gson gson = new Gson();
                    output = gson.fromJson(jsonStr, TodayLogin_OutputPojo.class);
                    if ((output.getStatus()).equalsIgnoreCase("Success")) {
                        // Totals are computed before the adapter is set; if parsing a count
                        // throws, the adapter line is skipped as well.
                        if (output.getOutput().size() > 0) {
                            getTotalCnt(output.getOutput());
                            todaylogin_list1.setAdapter(new TodaysLoginReportAdapter(context, 3, output.getOutput()));
                        }
                    } else {
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Sums the three counts over all rows, skipping null or empty strings rather than failing
         * on them. For example, web values 3, empty and 2 give 5. A non-numeric value still throws
         * to onPostExecute before any text is set, and a null list returns without touching the
         * text views.
         */
        private void getTotalCnt(ArrayList<TodayLogin_List> output) {
            if (output == null) return;
            int webCnt = 0, appCnt = 0, totCnt = 0;
            for (TodayLogin_List data : output) {
                if (data.getWebLogin() != null && !data.getWebLogin().equals("")) {
                    webCnt += Integer.parseInt(data.getWebLogin());
                }
                if (data.getMobileLogin() != null && !data.getMobileLogin().equals("")) {
                    appCnt += Integer.parseInt(data.getMobileLogin());
                }

                if (!(data.getTotalLogin() == null) && !data.getTotalLogin().equals("")) {
                    totCnt += Integer.parseInt(data.getTotalLogin());
                }
            }
            appCntTv.setText(appCnt + "");
            webCntTv.setText(webCnt + "");
            // The summed total field goes into absentTv, the cell beside the Total label.
            absentTv.setText(totCnt + "");

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
