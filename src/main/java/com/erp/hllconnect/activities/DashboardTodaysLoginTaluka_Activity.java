/*
 * Shows today's web and mobile login counts for the talukas of one district, either as charts or
 * as a list with totals, picked by a flag stored in the session. onCreate binds the views, reads
 * the state and district codes from the stored login info (an intent extra may replace the
 * district), then starts one of two AsyncTasks. Both tasks post the same TodayLoginReport request
 * with taluka "0" and parse the reply into the shared field output. The chart path draws one
 * stacked bar per taluka and a web-versus-mobile pie, and tapping a bar opens the facility screen
 * for that taluka. The toolbar button flips and saves the flag, then loads the other view, and
 * swipe-to-refresh refetches the list.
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
import com.erp.hllconnect.adapter.TodaysLoginReportAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TodayLogin_List;
import com.erp.hllconnect.model.TodayLogin_OutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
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

import static com.erp.hllconnect.services.WebServiceCall.HLLAPICall;
import static com.erp.hllconnect.utility.Utilities.isNetworkAvailable;
import static com.erp.hllconnect.utility.Utilities.showAlertDialog;
import static com.erp.hllconnect.utility.Utilities.showMessage;

public class DashboardTodaysLoginTaluka_Activity extends Activity {
    /**
     * Request codes sent with every report call; both stay null if the stored login info cannot be
     * parsed.
     */
    private String STATELGDCODE, DISTLGDCODE;
    private BarChart Stacked_Chart;
    private PieChart Pie_Chart;
    private TextView stacked_txt, pie_txt, Locationname;
    private ListView todaylogin_list1;
    private ScrollView GraphicalView;
    private LinearLayout StaticView;
    private UserSessionManager session;
    private Context context;
    private ProgressDialog pd;
    /**
     * Last parsed report, written by whichever task finished most recently and read by the bar-tap
     * listener to map a tapped bar back to its taluka code.
     */
    private TodayLogin_OutputPojo output;
    /**
     * row1..row3 are the caption views and webCntTv, appCntTv and absentTv the matching number
     * views of the list-mode summary; absentTv receives the summed TotalLogin count.
     */
    private TextView row1, row2, row3, webCntTv,appCntTv,absentTv;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_graphic_static);

        // Order matters: views must be bound before setDefaults writes captions, the session must
        // exist before the toolbar reads the view flag, and the intent override must run before
        // setData starts a fetch with DISTLGDCODE.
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
     * Creates the session and the shared progress dialog, sets the fixed captions and loads the
     * caller's own state and district codes.
     */
    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        row1.setText("Web");
        row2.setText("App");
        row3.setText("Total");
        pie_txt.setText("Today's Login Pie Chart in District -");
        stacked_txt.setText("Today's Login Stacked Chart Taluka Wise -");
        try {
            // KEY_LOGIN_INFO holds a JSON array; when it has several objects, each iteration
            // overwrites the codes, so the last object wins. Any parse failure is only printed and
            // leaves the codes unset.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                STATELGDCODE = jsonObject.getString("STATELGDCODE");
                DISTLGDCODE = jsonObject.getString("DISTLGDCODE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets a district-level screen open this one for a chosen district; only the extra "From"
     * equal to "District" replaces DISTLGDCODE, and the state code always comes from the login
     * info.
     */
    private void getValuesFromIntent() {
        String from = getIntent().getStringExtra("From");
        if (from == null)
            return;
        if (from.equals("District"))
            DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");
    }

    /**
     * KEY_STATICALVIEW "0" selects the chart view and "1" the list view; any other value leaves
     * both layouts as inflated and starts no request.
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

    private void setEventHandlers() {
        // Each bar was created with x equal to its index in output, so h.getX() picks the same
        // taluka row that fed that bar. With highlightFullBar off a tap may land on one stack
        // segment, but its x is still the bar index.
        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Intent intent = new Intent(context, DashboardTodaysLoginFacility_Activity.class);
                // Relies on output from the latest completed chart fetch; the bar-to-row mapping
                // holds only while the chart still shows that data.
                intent.putExtra("TALLGDCODE", output.getOutput().get((int) h.getX()).getTALLGDCODE());
                intent.putExtra("From", "Taluka");
                startActivity(intent);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Configures both charts on every call, including each toggle back to chart mode, and then
     * starts the network fetch that fills them.
     */
    public void setChart() {
        // Percent mode makes the pie show each slice as a share of the whole; the entry labels set
        // later carry the absolute counts.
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

        Legend p = Pie_Chart.getLegend();
        p.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        p.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        p.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        p.setWordWrapEnabled(true);
        p.setDrawInside(false);
        p.setXEntrySpace(7f);
        p.setYEntrySpace(0f);
        p.setYOffset(0f);

        Pie_Chart.setEntryLabelColor(Color.BLACK);
        Pie_Chart.setEntryLabelTextSize(12f);

        Stacked_Chart.getDescription().setEnabled(false);
        Stacked_Chart.setMaxVisibleValueCount(100);
        Stacked_Chart.setPinchZoom(false);
        // Opens zoomed in 2.6 times along x, so with many talukas the bars stay readable and the
        // user scrolls sideways.
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        Stacked_Chart.setHighlightFullBarEnabled(false);
        // Pins the value axis at zero so every stack starts from the baseline, even when all
        // counts are small.
        Stacked_Chart.getAxisLeft().setAxisMinimum(0);
        YAxis rightAxis = Stacked_Chart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xLabels = Stacked_Chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        // Granularity 1 keeps axis labels on whole bar indices, which the index-based label
        // formatter in the chart task needs.
        xLabels.setGranularity(1f);
        xLabels.setLabelCount(7);
        // Rotated labels let long taluka names fit under narrow bars.
        xLabels.setLabelRotationAngle(-90);
        Legend l = Stacked_Chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(true);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(15f);

        // Without a network only a message is shown, and both charts keep whatever data they last
        // held.
        if (isNetworkAvailable(context))
            new TodayLoginReportGraphical().execute(STATELGDCODE, DISTLGDCODE);
        else
            showMessage(R.string.msgt_nointernetconnection, context);
    }

    /**
     * Builds the pie's centre text in three lines and styles each one by character range.
     * "Today's" spans 0 to 7, the newline sits at 7, "Login in District" (17 chars) spans 8 to 25,
     * the newline sits at 25, and the count starts at 26. For totalLogin 42 the last spans cover
     * 26 to 28. Changing either literal means updating these offsets to match.
     */
    private SpannableString generateCenterSpannableText(int totalLogin) {
        SpannableString s = new SpannableString("Today's\nLogin in District\n" + totalLogin);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 7, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 7, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 7, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 8, 8 + "Login in District".length(), 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 8, 8 + "Login in District".length(), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 8, 8 + "Login in District".length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 8, 8 + "Login in District".length(), 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 8 + "Login in District".length() + 1, 8 + "Login in District".length() + 1 + String.valueOf(totalLogin).length(), 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 8 + "Login in District".length() + 1, 8 + "Login in District".length() + 1 + String.valueOf(totalLogin).length(), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 8 + "Login in District".length() + 1, 8 + "Login in District".length() + 1 + String.valueOf(totalLogin).length(), 0);
        return s;
    }

    /**
     * Fetches the list data and registers the pull-to-refresh handler; it runs again on every
     * toggle into list mode.
     */
    private void setStaticData() {
        Locationname.setText("Taluka");
        if (isNetworkAvailable(context)) {
            new TodayLoginReportStatical().execute(STATELGDCODE, DISTLGDCODE);
            // The spinner is cleared straight after the task is queued, not when its reply
            // arrives.
            mSwipeRefreshLayout.setRefreshing(false);
        } else
            showMessage(R.string.msgt_nointernetconnection, context);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
    }

    /**
     * Pull-to-refresh goes through onItemsLoadComplete, which repeats the same network check and
     * list fetch as setStaticData.
     */
    private void refreshItems() {
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        if (isNetworkAvailable(context)) {
            new TodayLoginReportStatical().execute(STATELGDCODE, DISTLGDCODE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else
            showMessage(R.string.msgt_nointernetconnection, context);
    }

    /**
     * The right button's icon shows the mode a tap will switch to: the list icon while charts are
     * shown and the chart icon while the list is shown.
     */
    private void setUpToolBar() {
        ImageButton left_btn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);
        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        title.setText("Today's Login");
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
            right_btn.setBackgroundResource(R.drawable.icon_graphicalview);

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap saves the opposite flag, swaps the visible layout and icon, and reloads data
        // for the layout just shown, so every toggle costs one request.
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Chart-mode fetch. It shows the shared non-cancelable dialog, calls the service off the UI
     * thread, and on the UI thread fills both charts from the parsed reply.
     */
    public class TodayLoginReportGraphical extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> ws_params = new ArrayList<>();
            ws_params.add(new ParamsPojo("STATELGDCODE", params[0]));
            ws_params.add(new ParamsPojo("DISTLGDCODE", params[1]));
            // Taluka code "0" asks for the district-wide report split by taluka instead of one
            // taluka's facilities.
            ws_params.add(new ParamsPojo("TALLGDCODE", "0"));
            return HLLAPICall("TodayLoginReport", ws_params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // A null, empty or "[]" reply counts as no response. Otherwise a status other than
                // "Success" (any case) shows the server's own status and message, and a success
                // with an empty list draws nothing and shows no alert.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    output = gson.fromJson(result, TodayLogin_OutputPojo.class);
                    if (output.getStatus().equalsIgnoreCase("Success")) {
                        ArrayList<BarEntry> values = new ArrayList<>();
                        final ArrayList<String> TALNAME_List = new ArrayList<>();
                        if (output.getOutput().size() > 0) {
                            int sumOfTotalWeb = 0, sumOfTotalApp = 0, sumOfTotal = 0;
                            for (int i = 0; i < output.getOutput().size(); i++) {
                                // parseInt throws on null or non-numeric counts. The catch below
                                // then stops the whole chart update and shows an alert.
                                sumOfTotalWeb = sumOfTotalWeb + Integer.parseInt(output.getOutput().get(i).getWebLogin());
                                sumOfTotalApp = sumOfTotalApp + Integer.parseInt(output.getOutput().get(i).getMobileLogin());
                                sumOfTotal = sumOfTotal + Integer.parseInt(output.getOutput().get(i).getTotalLogin());
                                // Each bar stacks web below mobile; the bar's x is its row index.
                                // Float.valueOf throws on bad text just like parseInt, so one bad
                                // row aborts the whole update.
                                values.add(new BarEntry(i, new float[]{Float.valueOf(output.getOutput().get(i).getWebLogin()), Float.valueOf(output.getOutput().get(i).getMobileLogin())}));
                                TALNAME_List.add(output.getOutput().get(i).getTALNAME());
                            }
                            final String[] mValues = new String[TALNAME_List.size()];
                            for (int s = 0; s < TALNAME_List.size(); s++)
                                mValues[s] = TALNAME_List.get(s);
                            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    // Maps a bar's x back to its taluka name. For three talukas,
                                    // value 2.0 gives index 2, and the modulo keeps any x beyond
                                    // the last bar inside the array.
                                    return mValues[(int)value % mValues.length];
                                }
                            };
                            Stacked_Chart.getXAxis().setValueFormatter(formatter);
                            BarDataSet set1;
                            // On a repeat fetch the existing dataset is reused and only its values
                            // are swapped, so the colours, stack labels and legend text set on
                            // first creation stay in place.
                            if (Stacked_Chart.getData() != null &&
                                    Stacked_Chart.getData().getDataSetCount() > 0) {
                                set1 = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                                set1.setValues(values);
                                Stacked_Chart.getData().notifyDataChanged();
                                Stacked_Chart.notifyDataSetChanged();
                            } else {
                                set1 = new BarDataSet(values, "Today's Login in District");
                                // Two colours in stack order: the first colours the web segment
                                // and the second the mobile segment, matching the stack labels.
                                set1.setColors(new int[]{ColorTemplate.rgb("#FF8C00"), ColorTemplate.rgb("#ff59a9ff")});
                                set1.setStackLabels(new String[]{"Web", "App"});
                                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                                dataSets.add(set1);
                                BarData data = new BarData(dataSets);
                                data.setValueTextColor(Color.WHITE);
                                Stacked_Chart.setData(data);
                            }
                            Stacked_Chart.setFitBars(true);
                            Stacked_Chart.invalidate();
                            Stacked_Chart.animateXY(1400, 1400);
                            // The centre shows the sum of the rows' TotalLogin fields, while the
                            // two slices come from the separate web and mobile sums, so the centre
                            // need not equal the slice total.
                            Pie_Chart.setCenterText(generateCenterSpannableText(sumOfTotal));
                            ArrayList<PieEntry> entries = new ArrayList<>();
                            // The label carries the absolute count, while the slice value text
                            // shows a percentage through percent mode and PercentFormatter.
                            entries.add(new PieEntry(sumOfTotalWeb, ("Web\n" + sumOfTotalWeb)));
                            entries.add(new PieEntry(sumOfTotalApp, ("Mobile\n" + sumOfTotalApp)));
                            PieDataSet dataSet = new PieDataSet(entries, "Today's Login");
                            dataSet.setSliceSpace(3f);
                            dataSet.setSelectionShift(5f);
                            // add a lot of colors
                            ArrayList<Integer> colors = new ArrayList<Integer>();
                            for (int c : ColorTemplate.COLORFUL_COLORS)
                                colors.add(c);
                            for (int c : ColorTemplate.PASTEL_COLORS)
                                colors.add(c);
                            // With only two entries, only the first two colours of this list are
                            // drawn; the chart cycles through the list by entry index.
                            colors.add(ColorTemplate.getHoloBlue());
                            dataSet.setColors(colors);
                            dataSet.setValueLinePart1OffsetPercentage(80.f);
                            dataSet.setValueLinePart1Length(0.2f);
                            dataSet.setValueLinePart2Length(0.4f);
                            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                            PieData data1 = new PieData(dataSet);
                            data1.setValueFormatter(new PercentFormatter());
                            data1.setValueTextSize(11f);
                            data1.setValueTextColor(Color.WHITE);
                            Pie_Chart.setData(data1);
                            // Clears any slice selected before the data was replaced.
                            Pie_Chart.highlightValues(null);
                            Pie_Chart.invalidate();
                            Pie_Chart.animateXY(1400, 1400);
                        }
                    } else {
                        showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else
                    showAlertDialog(context, "Please try again", "Server not responding.", false);
            } catch (Exception e) {
                e.printStackTrace();
                showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * List-mode fetch. It sends the same request as the chart task but fills the summary counters
     * and the row list instead of the charts.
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
            List<ParamsPojo> ws_params = new ArrayList<>();
            ws_params.add(new ParamsPojo("STATELGDCODE", params[0]));
            ws_params.add(new ParamsPojo("DISTLGDCODE", params[1]));
            ws_params.add(new ParamsPojo("TALLGDCODE", "0"));
            return HLLAPICall("TodayLoginReport", ws_params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    output = gson.fromJson(result, TodayLogin_OutputPojo.class);
                    if (output.getStatus().equalsIgnoreCase("Success")) {
                        if (output.getOutput().size() > 0) {
                            getTotalCnt(output.getOutput());
                            // The adapter gets the context, a mode value of 2 and the rows. It is
                            // set only after the totals are computed, so a parse error in the
                            // totals leaves the old list shown.
                            todaylogin_list1.setAdapter(new TodaysLoginReportAdapter(context, 2, output.getOutput()));
                        }
                    } else
                        showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                } else
                    showAlertDialog(context, "Please try again", "Server not responding.", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sums the three count fields over all rows and writes them to the summary views. A null
         * or empty field counts as zero, but non-numeric text throws, and the caller's catch then
         * stops the update. For rows with web "3", app "" and total "5", plus web "2", app "4" and
         * total "6", the result is web 5, app 4 and total 11.
         */
        private void getTotalCnt(ArrayList<TodayLogin_List> facilityList) {
            if (facilityList == null)
                return;
            int webCnt = 0;
            int appCnt = 0;
            int totalCnt = 0;
            for (TodayLogin_List pojo : facilityList) {
                if (pojo.getWebLogin() != null && !pojo.getWebLogin().equals(""))
                    webCnt = webCnt + Integer.parseInt(pojo.getWebLogin());
                if (pojo.getMobileLogin() != null && !pojo.getMobileLogin().equals(""))
                    appCnt = appCnt + Integer.parseInt(pojo.getMobileLogin());
                if (pojo.getTotalLogin() != null && !pojo.getTotalLogin().equals(""))
                    totalCnt = totalCnt + Integer.parseInt(pojo.getTotalLogin());

            }
            // Appending an empty string turns the int into text, so setText gets a string and not
            // a resource id.
            appCntTv.setText(appCnt+"");
            webCntTv.setText(webCnt + "");
            // The third summary slot, under the caption "Total", shows the summed TotalLogin
            // values.
            absentTv.setText(totalCnt + "");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
