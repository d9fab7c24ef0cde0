/*
 * Shows today's web, app and absent availability counts for the facilities of one taluka, either
 * as a pie chart with a stacked bar chart or as a list with totals, chosen by a flag stored in the
 * user session. onCreate binds the views, reads state, district and taluka codes from the stored
 * login info, lets the launching intent replace the taluka code, then loads whichever view the
 * flag selects. Both views send the same TodayAttendanceReport request off the main thread through
 * an AsyncTask, given the three codes in state, district, taluka order, and parse the reply with
 * Gson into the shared output field. The toolbar's right button flips the flag and loads the other
 * view, and swipe-to-refresh reloads the list view.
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
import android.view.View.OnClickListener;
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

/**
 * Activity that owns every view, the session and the location codes; both inner tasks are
 * non-static, so they read and write these fields directly.
 */
public class DashboardAvailabilityReportFacility_Activity extends Activity {
    private Context context;
    private UserSessionManager session;
    private TextView pie_txt, stacked_txt, row1, row2, row3, Locationname, appCntTv, webCntTv, absentTv;
    private PieChart Pie_Chart;
    private BarChart Stacked_Chart;
    private ScrollView GraphicalView;
    private LinearLayout StaticView;
    /**
     * Last parsed response, overwritten by whichever report task finishes last.
     */
    private TodayAttendanceReport_OutputPojo output;
    /**
     * One progress dialog shared by both tasks: each shows it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog pd;
    /**
     * Filled from the login info in setDefaults, with TALLGDCODE possibly replaced by the intent,
     * and passed to each request in this order.
     */
    private String STATELGDCODE, DISTLGDCODE, TALLGDCODE;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView todaylogin_list1;


    /**
     * Call order matters: init must bind views before setDefaults writes their text, setDefaults
     * creates the session that setUpToolBar and setData read, and getValuesFromIntent must run
     * before setData so the first request already uses the intent's taluka code.
     */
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

    /**
     * Binds every view; webCntTv, appCntTv and absentTv sit beside the row1, row2 and row3 labels,
     * which setDefaults sets to Web, App and Absent.
     */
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
     * Creates the session and progress dialog, sets fixed captions and loads the location codes.
     */
    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        row1.setText("Web");
        row2.setText("App");
        row3.setText("Absent");

        pie_txt.setText("Availability Pie Chart in Taluka -");
        stacked_txt.setText("Availability Stacked Chart Facility Wise -");

        try {
            // The login info is stored as a JSON array string; the loop overwrites the codes for
            // each element, so the last element's codes win, and on a parse error the codes keep
            // their prior values (null on a first run).
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                STATELGDCODE = jsonObject.getString("STATELGDCODE");
                DISTLGDCODE = jsonObject.getString("DISTLGDCODE");
                TALLGDCODE = jsonObject.getString("TALLGDCODE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a From extra equal to "Taluka" replaces the taluka code; a missing extra or any other
     * value keeps the code from the login info.
     */
    private void getValuesFromIntent() {
        String from = getIntent().getStringExtra("From");
        if (from == null) {
            return;
        } else if (from.equals("Taluka")) {
            TALLGDCODE = getIntent().getStringExtra("TALLGDCODE");
        }
    }

    /**
     * Flag "0" shows and loads the charts, "1" shows and loads the list, compared
     * case-insensitively; any other value loads neither view.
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
     * Configures the pie and bar charts first, then fetches the data, so the task's onPostExecute
     * only fills data into an already styled chart.
     */
    public void setChart() {
        // Slice values become shares of the total, which the PercentFormatter set in the graphical
        // task then prints with a percent sign.
        Pie_Chart.setUsePercentValues(true);
        Pie_Chart.getDescription().setEnabled(false);
        Pie_Chart.setExtraOffsets(5, 10, 5, 5);
        Pie_Chart.setDragDecelerationFrictionCoef(0.95f);
        Pie_Chart.setDrawHoleEnabled(true);
        Pie_Chart.setHoleColor(Color.WHITE);
        Pie_Chart.setTransparentCircleColor(Color.WHITE);
        Pie_Chart.setTransparentCircleAlpha(110);
        // The hole covers 58% of the radius and the translucent ring extends to 61%, leaving a
        // thin faded band around the centre text.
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
        // A minimum horizontal zoom of 2.6 keeps the bars wide enough to read, so the user scrolls
        // sideways through the facilities.
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);

        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);

        // Segment values are drawn inside the bars, which is why the bar data uses white value
        // text.
        Stacked_Chart.setDrawValueAboveBar(false);
        // Tapping highlights one stack segment rather than the whole bar.
        Stacked_Chart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = Stacked_Chart.getAxisLeft();
        // Starts the count axis at zero so each stack rises from the baseline.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = Stacked_Chart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xLabels = Stacked_Chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole-number x values, matching the bar index used by the
        // label formatter.
        xLabels.setGranularity(1f);
        xLabels.setLabelCount(7);
        // Labels are turned vertical so long facility names do not overlap.
        xLabels.setLabelRotationAngle(-90);

        Legend l1 = Stacked_Chart.getLegend();
        l1.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l1.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l1.setWordWrapEnabled(true);
        l1.setDrawInside(true);
        l1.setFormSize(8f);
        l1.setFormToTextSpace(4f);
        l1.setXEntrySpace(15f);

        // Without a network connection only a message is shown and the charts stay empty.
        if (Utilities.isNetworkAvailable(context)) {
            TodayAttendanceReportGraphical todayAttendanceReportGraphical = new TodayAttendanceReportGraphical();
            todayAttendanceReportGraphical.execute(STATELGDCODE, DISTLGDCODE, TALLGDCODE);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }


    /**
     * Builds the pie chart's centre text from fixed span offsets: "Total" covers 0 to 5, the
     * newline sits at 5, "Availability in Taluka" covers 6 to 28, another newline sits at 28 and
     * the count starts at 29; for a count of 45 the last spans cover 29 to 31. Changing the
     * wording requires changing these offsets, and the count gets no colour span, so it uses the
     * chart's default text colour.
     */
    private
    SpannableString
    generateCenterSpannableText(int onBoardUsersCount ) {

        SpannableString s = new SpannableString("Total\nAvailability in Taluka\n" + onBoardUsersCount);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 5, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 5, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 5, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 6, 28, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 6, 28, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 6, 28, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 6, 28, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 29, String.valueOf(onBoardUsersCount).length() + 29, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 29, String.valueOf(onBoardUsersCount).length() + 29, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 29, String.valueOf(onBoardUsersCount).length() + 29, 0);
        return s;
    }


    /**
     * Sets the list header, starts the list request and registers the swipe listener; each call
     * registers a new listener on the same layout.
     */
    private void setStaticData() {
        Locationname.setText("Facility");
        if (Utilities.isNetworkAvailable(context)) {
            TodayAttendanceReportStatical todayPunchedReportStaticalTask = new TodayAttendanceReportStatical();
            todayPunchedReportStaticalTask.execute(STATELGDCODE, DISTLGDCODE, TALLGDCODE);
            // Clears the swipe spinner as soon as the task is started, while the dialog from
            // onPreExecute covers the wait for the response.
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
     * Swipe-to-refresh lands here and simply delegates to the reload below.
     */
    private void refreshItems() {
        onItemsLoadComplete();
    }

    /**
     * Repeats the list request with the current codes, or shows the no-connection message.
     */
    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            TodayAttendanceReportStatical todayPunchedReportStaticalTask = new TodayAttendanceReportStatical();
            todayPunchedReportStaticalTask.execute(STATELGDCODE, DISTLGDCODE, TALLGDCODE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }


    /**
     * Sets the back button, the title and the toggle button, whose icon names the view the user
     * would switch to: the graphical view shows the static icon and vice versa.
     */
    private void setUpToolBar() {
        ImageButton left_btn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title_tv = (TextView) findViewById(R.id.tool_titile);
        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        title_tv.setText("Today's Availability Report");

        // Same flag test as setData, so the icon matches the view loaded at start.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
        }

        left_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Toggles between the graphical and the statistical view
        right_btn.setOnClickListener(new OnClickListener() {
            // Stores the new flag in the session before reloading, so the next opening of this
            // screen starts in the chosen view; right_btn is declared final so this listener can
            // change its icon.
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

    private void setEventHandlers() {


    }

    /**
     * Loads the report for the list view, fills the adapter and writes the column totals.
     */
    public class TodayAttendanceReportStatical extends AsyncTask<String, Integer, String> {
        /**
         * A non-cancelable dialog blocks input until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * The three params must arrive as state, district, taluka, matching the execute calls;
         * returns the raw response string for onPostExecute.
         */
        @Override
        protected String doInBackground(String... params) {
            String response = null;
            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();

            paramsList.add(new ParamsPojo("STATELGDCODE", params[0]));
            paramsList.add(new ParamsPojo("DISTLGDCODE", params[1]));
            paramsList.add(new ParamsPojo("TALLGDCODE", params[2]));

            response = WebServiceCall.HLLAPICall("TodayAttendanceReport", paramsList);
            return response;
        }

        /**
         * A null, empty or "[]" response counts as no reply; a status of "Success", in any case,
         * with at least one row fills the list and totals, an empty row list leaves the screen
         * unchanged, any other status shows the server's status and message, and any exception,
         * such as malformed JSON or a non-numeric count, shows the generic alert.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    output = gson.fromJson(result, TodayAttendanceReport_OutputPojo.class);
                    if (output.getStatus().equalsIgnoreCase("Success")) {
                        if (output.getOutput().size() > 0) {
                            getTotalCnt(output.getOutput());
                            todaylogin_list1.setAdapter(new AvailabilityReportAdapter(context, 3, output.getOutput()));
                        }
                    } else {
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }

        /**
         * Sums the three count strings over all rows, skipping null or empty values; for rows with
         * counts ("2","1","") and ("3","","4") the totals are web 5, app 1, absent 4. A
         * non-numeric string throws NumberFormatException, which reaches the catch in
         * onPostExecute.
         */
        private void getTotalCnt(ArrayList<TodayAttendanceReport_List> todayPunchedList) {
            if (todayPunchedList == null) {
                return;
            }
            int webTotal = 0;
            int appTotal = 0;
            int absentTotal = 0;

            for (TodayAttendanceReport_List item : todayPunchedList) {
                if (item.getWebAttendance() != null && !item.getWebAttendance().equals("")) {
                    webTotal += Integer.parseInt(item.getWebAttendance());
                }
                if (item.getMobileAttendance() != null && !item.getMobileAttendance().equals("")) {
                    appTotal += Integer.parseInt(item.getMobileAttendance());
                }
                if (item.getNotMarked() != null && !item.getNotMarked().equals("")) {
                    absentTotal += Integer.parseInt(item.getNotMarked());
                }
            }
            appCntTv.setText("" + appTotal);
            webCntTv.setText("" + webTotal);
            absentTv.setText("" + absentTotal);
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }


    /**
     * Loads the same report for the graphical view and builds one stacked bar per facility plus a
     * three-slice pie of the totals.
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
            String response = null;
            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();

            paramsList.add(new ParamsPojo("STATELGDCODE", params[0]));
            paramsList.add(new ParamsPojo("DISTLGDCODE", params[1]));
            paramsList.add(new ParamsPojo("TALLGDCODE", params[2]));

            response = WebServiceCall.HLLAPICall("TodayAttendanceReport", paramsList);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // Same reply checks as the list task; nothing is drawn when the row list is empty.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    output = gson.fromJson(result, TodayAttendanceReport_OutputPojo.class);
                    if (output.getStatus().equalsIgnoreCase("Success")) {


                        // One stacked bar entry per facility, with labels kept in the same order
                        // so index j names bar j.
                        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
                        final List<String> labels = new ArrayList<String>();

                        if (output.getOutput().size() > 0) {
                            // Each row must carry all four counts as integer strings here; unlike
                            // getTotalCnt there is no empty-string check, so a missing or
                            // non-numeric count throws and lands in the catch below.
                            int webCnt = 0, appCnt = 0, absentCnt = 0, onBoardCnt = 0;
                            for (int j = 0; j < output.getOutput().size(); j++) {
                                webCnt += Integer.parseInt(output.getOutput().get(j).getWebAttendance());
                                appCnt += Integer.parseInt(output.getOutput().get(j).getMobileAttendance());
                                absentCnt += Integer.parseInt(output.getOutput().get(j).getNotMarked());
                                onBoardCnt += Integer.parseInt(output.getOutput().get(j).getOnBoardUsersCount());

                                // Bar x is the row index and the stack order web, app, absent
                                // matches the colours and stack labels set below; a row with 2, 1
                                // and 4 gives a bar 7 high at x j.
                                yVals2.add(new BarEntry(j, new float[]{
                                        Float.valueOf(output.getOutput().get(j).getWebAttendance()),
                                        Float.valueOf(output.getOutput().get(j).getMobileAttendance()),
                                        Float.valueOf(output.getOutput().get(j).getNotMarked())
                                }));

                                labels.add(output.getOutput().get(j).getCenter_Lab_Name());
                            }

                            // Copies the names into an array the formatter below can capture.
                            final String[] mValues = new String[labels.size()];
                            for (int i = 0; i < labels.size(); i++) {
                                mValues[i] = labels.get(i);
                            }

                            // Maps each bar index on the x axis to its facility name
                            IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    // Casts the axis value to a bar index; the modulo keeps it in
                                    // range, so with 5 facilities a value of 6 maps to index 1.
                                    return mValues[(int) value % mValues.length];
                                }
                            };
                            Stacked_Chart.getXAxis().setValueFormatter(xAxisFormatter);

                            BarDataSet set1;

                            // After the first load the existing data set is reused and only its
                            // values are replaced, so colours and stack labels stay from first
                            // creation; the two notify calls make the chart recompute its bounds
                            // for the new values.
                            if (Stacked_Chart.getData() != null &&
                                    Stacked_Chart.getData().getDataSetCount() > 0) {
                                set1 = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                                set1.setValues(yVals2);

                                Stacked_Chart.getData().notifyDataChanged();
                                Stacked_Chart.notifyDataSetChanged();

                            } else {
                                // First load: creates the data set with one colour and one legend
                                // label per stack segment.
                                set1 = new BarDataSet(yVals2, "Today's Availability Report in Taluka");
                                set1.setColors(ColorTemplate.rgb("#158b2e"), ColorTemplate.rgb("#ff59a9ff"), ColorTemplate.rgb("#ff0000"));
                                set1.setStackLabels(new String[]{"Web Availability", "App Availability", "Absent"});

                                ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                                dataSets.add(set1);
                                BarData data = new BarData(dataSets);
                                data.setValueTextColor(Color.WHITE);
                                Stacked_Chart.setData(data);
                            }
                            // Fits the bars to the axis range, redraws and animates both axes over
                            // 1.4 seconds.
                            Stacked_Chart.setFitBars(true);
                            Stacked_Chart.invalidate();
                            Stacked_Chart.animateXY(1400, 1400);

                            // The centre shows the summed on-board user count, not the sum of the
                            // three slices.
                            Pie_Chart.setCenterText(generateCenterSpannableText(onBoardCnt));
                            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

                            // Slice labels carry the raw count on a second line while values show
                            // as percentages; totals of web 5, app 1 and absent 4 show 50%, 10%
                            // and 40%.
                            entries.add(new PieEntry(webCnt, "Web" + "\n" + webCnt));
                            entries.add(new PieEntry(appCnt, "Mobile" + "\n" + appCnt));
                            entries.add(new PieEntry(absentCnt, "Absent" + "\n" + absentCnt));

                            PieDataSet dataSet = new PieDataSet(entries, "Today's Availability");
                            dataSet.setSliceSpace(3f);
                            dataSet.setSelectionShift(5f);
                            // add a lot of colors

                            ArrayList<Integer> colors = new ArrayList<Integer>();

                            // Slice i takes colour i from this list, so with three entries only
                            // the first three colours appear.
                            for (int c : ColorTemplate.COLORFUL_COLORS) {
                                colors.add(c);
                            }

                            for (int c : ColorTemplate.LIBERTY_COLORS) {
                                colors.add(c);
                            }

                            for (int c : ColorTemplate.PASTEL_COLORS) {
                                colors.add(c);
                            }

                            colors.add(ColorTemplate.getHoloBlue());

                            dataSet.setColors(colors);
                            // Slice labels are drawn outside the slices, joined by a two-part line
                            // whose start offset and segment lengths are set here; the values stay
                            // inside in white.
                            dataSet.setValueLinePart1OffsetPercentage(80.f);
                            dataSet.setValueLinePart1Length(0.2f);
                            dataSet.setValueLinePart2Length(0.4f);
                            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                            PieData data = new PieData(dataSet);
                            data.setValueFormatter(new PercentFormatter());
                            data.setValueTextSize(11f);
                            data.setValueTextColor(Color.WHITE);

                            Pie_Chart.setData(data);
                            // undo all highlights
                            Pie_Chart.highlightValues(null);

                            Pie_Chart.invalidate();
                            Pie_Chart.animateXY(1400, 1400);

                        }
                    } else {
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
