/*
 * Shows today's login counts for the districts of the signed-in user's state, either as a pie
 * chart plus a stacked bar chart or as a list with web, app and total figures. A session flag
 * picks the view, and the toolbar button flips and saves it. The state code is read from the
 * stored login JSON. Two AsyncTasks make the same "TodayLoginReport" call and store the parsed
 * reply in the shared output field. Tapping a bar reads that field to open the taluka screen for
 * the chosen district, so it depends on the graphical task having filled it.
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every screen change runs on the UI thread; the network call alone runs in the tasks'
 * doInBackground, and the results are applied in onPostExecute.
 */
public class DashboardTodaysLoginDistrict_Activity extends Activity {
    private TextView Locationname, appCntTv, webCntTv, absentTv;
    private TextView row1, row2, row3, pie_txt, stacked_txt;
    private ProgressDialog pd;
    private Context context;
    private PieChart Pie_Chart;
    private BarChart Stacked_Chart;
    private UserSessionManager session;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the last parsed reply from either task. The bar tap listener indexes into its list by
     * bar position, so bar i must match list element i.
     */
    private TodayLogin_OutputPojo output;
    /**
     * Stays null if the login JSON can't be parsed; the tasks still receive it as strings[0].
     */
    private String STATELGDCODE;

    private ScrollView GraphicalView;
    private LinearLayout StaticView;
    private ListView todaylogin_list1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard_graphic_static);

        // init must run before setDefaults, because setDefaults writes to the views it looks up.
        // setDefaults must run before setUpToolBar, because setUpToolBar reads the session created
        // there.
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
        row1 = (TextView) findViewById(R.id.txt_row1);
        row2 = (TextView) findViewById(R.id.txt_row2);
        row3 = (TextView) findViewById(R.id.txt_row3);

        // These three take the totals from getTotalCnt: web in tv_row1, app in tv_row2, and the
        // total count in absentTv (tv_row3), matching the "Web", "App", "Total" labels set in
        // setDefaults.
        webCntTv = (TextView) findViewById(R.id.tv_row1);
        appCntTv = (TextView) findViewById(R.id.tv_row2);
        absentTv = (TextView) findViewById(R.id.tv_row3);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        todaylogin_list1 = (ListView) findViewById(R.id.lv_todaylogin);

    }

    private void setDefaults() {
        // Later code uses context and session for dialogs, network checks and preferences, so both
        // must be set before any other step uses them.
        context = DashboardTodaysLoginDistrict_Activity.this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        row1.setText("Web");
        row2.setText("App");
        row3.setText("Total");

        pie_txt.setText("Today's Login Pie Chart in State -");
        stacked_txt.setText("Today's Login Stacked Chart District Wise -");

        // If the array has several entries, the loop keeps the last one's STATELGDCODE. Any parse
        // error is only printed, and the code goes on with whatever value the field had.
        try {
            HashMap<String, String> user = session.getUserDetails();
            String keylogininfo = user.get("KEY_LOGIN_INFO");
            JSONArray jarray = new JSONArray(keylogininfo);

            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jsonobj = jarray.getJSONObject(i);
                STATELGDCODE = jsonobj.getString("STATELGDCODE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "0" shows the charts and "1" shows the list. Any other value leaves both containers as
        // the layout defines them and loads nothing.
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
        // h.getX() is the bar's x value, which is set to the list index i when the entries are
        // built. So tapping the third bar sends output.getOutput().get(2)'s district code to the
        // taluka screen.
        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight h) {

                Intent intent = new Intent(context, DashboardTodaysLoginTaluka_Activity.class);
                intent.putExtra("DISTLGDCODE", output.getOutput().get((int) h.getX()).getDISTLGDCODE());
                intent.putExtra("From", "District");
                startActivity(intent);

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Configures both charts on every call, including each toggle back to graphical, then starts a
     * fresh load. Without a network connection the charts stay as they were and a message is
     * shown.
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

        // A minimum horizontal scale of 2.6 makes the bars start zoomed in, so a long district
        // list scrolls sideways instead of squeezing the labels together.
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);

        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        Stacked_Chart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = Stacked_Chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);

        Stacked_Chart.getAxisRight().setEnabled(false);

        XAxis xLabels = Stacked_Chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        // A granularity of 1 keeps the x labels on whole numbers, which the formatter then uses as
        // indexes into the district names.
        xLabels.setGranularity(1f);
        xLabels.setLabelCount(7);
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

        if (Utilities.isNetworkAvailable(context)) {
            TodayLoginReportGraphical todaylogingraphical = new TodayLoginReportGraphical();
            todaylogingraphical.execute(STATELGDCODE);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    /**
     * The text is "Today's" (indexes 0-7), a newline, "Login in State" (8-22), a newline, then the
     * number from index 23. For 345 the last spans cover 23 to 26. Only the first two parts get
     * the blue color.
     */
    private SpannableString generateCenterSpannableText(int totallogin) {
        SpannableString s = new SpannableString("Today's\nLogin in State\n" + totallogin);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 7, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 7, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 7, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 8, 22, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 8, 22, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 8, 22, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 8, 22, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 23, String.valueOf(totallogin).length() + 23, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 23, String.valueOf(totallogin).length() + 23, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 23, String.valueOf(totallogin).length() + 23, 0);

        return s;
    }

    /**
     * The swipe spinner is turned off right after the task starts. The non-cancelable progress
     * dialog covers the actual wait, and the refresh listener is set again on every call.
     */
    private void setStaticData() {
        Locationname.setText("Districts");
        if (Utilities.isNetworkAvailable(context)) {
            TodayLoginReportStatical todayloginstatical = new TodayLoginReportStatical();
            todayloginstatical.execute(STATELGDCODE);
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

    private void refreshItems() {
        onItemsLoadComplete();

    }

    /**
     * Builds a new task each time, because an AsyncTask instance can be executed only once. It
     * repeats the same request as setStaticData.
     */
    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            TodayLoginReportStatical todayloginstatical = new TodayLoginReportStatical();
            todayloginstatical.execute(STATELGDCODE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }


    public class TodayLoginReportGraphical extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The same ProgressDialog serves both tasks. Because it can't be cancelled, it blocks
            // the screen until onPostExecute dismisses it.
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String RESPONSESTRING = null;

            List<ParamsPojo> paramslist = new ArrayList<ParamsPojo>();
            // Only the state code varies; the district and taluka codes are always sent as "0".
            // The response string may be null, and onPostExecute handles that.
            paramslist.add(new ParamsPojo("STATELGDCODE", strings[0]));
            paramslist.add(new ParamsPojo("DISTLGDCODE", "0"));
            paramslist.add(new ParamsPojo("TALLGDCODE", "0"));

            RESPONSESTRING = WebServiceCall.HLLAPICall("TodayLoginReport", paramslist);

            return RESPONSESTRING;
        }


        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);

            try {
                // The dialog is dismissed before any parsing, so it closes on every path,
                // including exceptions thrown later in this block.
                pd.dismiss();

                // A null string, an empty string and an empty JSON array are all treated as the
                // server not responding.
                if (responseString != null && responseString.length() > 0 && !responseString.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    output = gson.fromJson(responseString, TodayLogin_OutputPojo.class);

                    if (output.getStatus().equalsIgnoreCase("Success")) {

                        ArrayList<BarEntry> yVals1 = new ArrayList<>();
                        ArrayList<String> xVals = new ArrayList<>();

                        // An empty output list draws nothing and shows no message.
                        if (output.getOutput().size() > 0) {

                            int countweb = 0;
                            int countmobile = 0;
                            int counttotallogin = 0;

                            for (int i = 0; i < output.getOutput().size(); i++) {

                                // Integer.parseInt throws on a null or non-numeric count. The
                                // outer catch then clears both charts and shows an alert, unlike
                                // getTotalCnt, which skips blank values.
                                countweb = countweb + Integer.parseInt(output.getOutput().get(i).getWebLogin());
                                countmobile = countmobile + Integer.parseInt(output.getOutput().get(i).getMobileLogin());
                                counttotallogin = counttotallogin + Integer.parseInt(output.getOutput().get(i).getTotalLogin());

                                // Each bar stacks web above app at x = i. For example, web "12"
                                // and mobile "5" give BarEntry(0, [12, 5]) with height 17.
                                // TotalLogin is not drawn in the bar.
                                yVals1.add(new BarEntry(i, new float[]{Float.valueOf(output.getOutput().get(i).getWebLogin()), Float.valueOf(output.getOutput().get(i).getMobileLogin())}));
                                xVals.add(output.getOutput().get(i).getDISTNAME());
                            }

                            // The names are copied into a final array so the anonymous formatter
                            // below can read them.
                            final String[] mValues = new String[xVals.size()];
                            for (int i = 0; i < xVals.size(); i++) {
                                mValues[i] = xVals.get(i);
                            }

                            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    // The float is truncated to an int, and the modulo keeps it
                                    // inside the array. With 3 districts, a value of 4 shows the
                                    // label at index 1.
                                    return mValues[(int) value % mValues.length];
                                }
                            };
                            XAxis xAxis = Stacked_Chart.getXAxis();
                            xAxis.setValueFormatter(formatter);

                            // On a reload, the existing data set gets the new values, so the
                            // colors and the Web/App stack labels from the first load are kept.
                            if (Stacked_Chart.getData() != null &&
                                    Stacked_Chart.getData().getDataSetCount() > 0) {
                                BarDataSet set1 = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                                set1.setValues(yVals1);

                                Stacked_Chart.getData().notifyDataChanged();
                                Stacked_Chart.notifyDataSetChanged();

                            } else {
                                BarDataSet set1 = new BarDataSet(yVals1, "Today's Login in State");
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

                            // The center number is the sum of the TotalLogin fields, not the sum
                            // of the web and mobile counts.
                            Pie_Chart.setCenterText(generateCenterSpannableText(counttotallogin));

                            ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
                            // There are two slices. Because percent values are on and
                            // PercentFormatter is used, a slice shows its share while its label
                            // carries the raw count. For example, web 30 and mobile 10 show 75 %
                            // and 25 %.
                            entries.add(new PieEntry(countweb, "Web" + "\n" + countweb));
                            entries.add(new PieEntry(countmobile, "Mobile" + "\n" + countmobile));

                            PieDataSet dataSet = new PieDataSet(entries, "Today's Login");

                            dataSet.setSliceSpace(3f);
                            dataSet.setSelectionShift(5f);

                            ArrayList<Integer> colors = new ArrayList<Integer>();

                            // Only the first two colors are used, since the pie has two entries.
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

                            PieData data = new PieData(dataSet);
                            data.setValueFormatter(new PercentFormatter());
                            data.setValueTextSize(11f);
                            data.setValueTextColor(Color.WHITE);
                            Pie_Chart.setData(data);

                            // Clears any slice selected during an earlier load before the new data
                            // is drawn.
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
                // Both charts are cleared so a failed reload doesn't leave the previous results on
                // screen next to the error alert.
                Stacked_Chart.clear();
                Pie_Chart.clear();
                Utilities.showAlertDialog(context, "Please try again", "Unable to show today's login report.", false);
            }
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Makes the same request as the graphical task, but shows the result as list rows and three
     * totals instead of charts.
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
        protected String doInBackground(String... strings) {
            String RESPONSESTRING = null;

            List<ParamsPojo> paramslist = new ArrayList<ParamsPojo>();
            paramslist.add(new ParamsPojo("STATELGDCODE", strings[0]));
            paramslist.add(new ParamsPojo("DISTLGDCODE", "0"));
            paramslist.add(new ParamsPojo("TALLGDCODE", "0"));

            RESPONSESTRING = WebServiceCall.HLLAPICall("TodayLoginReport", paramslist);

            return RESPONSESTRING;
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);

            try {
                pd.dismiss();

                if (responseString != null && responseString.length() > 0 && !responseString.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    output = gson.fromJson(responseString, TodayLogin_OutputPojo.class);

                    if (output.getStatus().equalsIgnoreCase("Success")) {
                        if (output.getOutput().size() > 0) {
                            // Totals are written before the adapter is set. If getTotalCnt throws,
                            // the catch below only prints the error, so the list keeps its
                            // previous adapter.
                            getTotalCnt(output.getOutput());
                            todaylogin_list1.setAdapter(new TodaysLoginReportAdapter(context, 1, output.getOutput()));
                        }

                    } else {
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }

                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The parameter hides the activity's output field. Null or empty count strings are
         * skipped, but a non-numeric one throws NumberFormatException. For example, rows with web
         * "4" and "", and app "2" and "3", give web 4 and app 5.
         */
        private void getTotalCnt(ArrayList<TodayLogin_List> output) {
            if (output == null) return;
            int webCnt = 0, totalCnt = 0, appCnt = 0;
            for (TodayLogin_List list :
                    output) {
                if (list.getWebLogin() != null && !list.getWebLogin().equals("")) {
                    webCnt = webCnt + Integer.parseInt(list.getWebLogin());
                }
                if (list.getMobileLogin() != null && !list.getMobileLogin().equals("")) {
                    appCnt = appCnt + Integer.parseInt(list.getMobileLogin());
                }
                if (list.getTotalLogin() != null && !list.getTotalLogin().equals("")) {
                    totalCnt = totalCnt + (Integer.parseInt(list.getTotalLogin()));
                }
            }

            appCntTv.setText(appCnt + "");
            webCntTv.setText(webCnt + "");
            absentTv.setText(totalCnt + "");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * The right button shows the icon of the view it will switch to: the list icon while the
     * charts are visible, and the chart icon while the list is visible.
     */
    private void setUpToolBar() {
        ImageButton leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton rightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);

        leftbtn.setBackgroundResource(R.drawable.icon_back);
        rightbtn.setBackgroundResource(R.drawable.icon_staticview);
        title.setText("Today's Login");

        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            rightbtn.setBackgroundResource(R.drawable.icon_staticview);
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            rightbtn.setBackgroundResource(R.drawable.icon_graphicalview);
        }

        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The new flag is saved through the session, so the next time this screen opens it starts
        // in the chosen view. Each switch loads the data again from the server.
        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                    session.setStaticalView(1);
                    GraphicalView.setVisibility(View.GONE);
                    StaticView.setVisibility(View.VISIBLE);
                    rightbtn.setBackgroundResource(R.drawable.icon_graphicalview);
                    setStaticData();
                } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
                    session.setStaticalView(0);
                    GraphicalView.setVisibility(View.VISIBLE);
                    StaticView.setVisibility(View.GONE);
                    rightbtn.setBackgroundResource(R.drawable.icon_staticview);
                    setChart();
                }

            }
        });
    }
}
