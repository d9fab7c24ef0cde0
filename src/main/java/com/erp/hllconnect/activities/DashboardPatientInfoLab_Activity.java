/*
 * Shows a per-lab dashboard of patient info entry for one chosen date, in either a graphical mode
 * (a pie chart and a stacked bar chart) or a statistical mode (summed counts plus a list), with
 * the mode kept in the user session under KEY_STATICALVIEW. onCreate binds the views, then
 * setDefaults sets today's date and loads the active mode, and the toolbar's right button flips
 * the mode and reloads. Each load runs an AsyncTask that posts labcode, IspatientEntryFacility and
 * the date to the PatienyEntryDashboard_New call, parses the JSON reply with Gson and fills the
 * views on the main thread. Tapping a bar segment opens a per-lab user list for that date and
 * segment.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TodaysPatientInfoLabWiseAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatienyEntryDashboard_OutputPojo;
import com.erp.hllconnect.model.PatienyEntryDashboard_Pojo;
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
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shared state: fromDate and mYear/mMonth/mDay are set by setDefaults and by both date pickers,
 * and they are read by every load and by the bar tap handler.
 */
public class DashboardPatientInfoLab_Activity extends Activity {

    private Context context;
    /**
     * Last reply parsed by either task; each load overwrites it.
     */
    private PatienyEntryDashboard_OutputPojo output;
    /**
     * Caption labels for the three statistical rows; the matching counts go into markedCntTv,
     * notMarkedCntTv and totalCntTv.
     */
    private TextView row1,row2,row3;
    private ScrollView GraphicalView;
    private TextView pie_txt;
    private PieChart Pie_Chart;
    private TextView stacked_txt;
    private BarChart Stacked_Chart;
    private LinearLayout StaticView;
    private TextView Locationname;
    private RecyclerView patientReportList;
    private ProgressDialog pd;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView markedCntTv, notMarkedCntTv, totalCntTv;
    /**
     * patientInfoList feeds the statistical list, while patientInfoListDetails holds the graphical
     * rows in bar order, so a bar's x value is its index in this list.
     */
    private ArrayList<PatienyEntryDashboard_Pojo> patientInfoList,patientInfoListDetails;
    private UserSessionManager session;
    private TextView txt_filterdate,txt_filterdate1;
    /**
     * Date the pickers open on; mMonth is zero-based as in Calendar and DatePicker, so it gets +1
     * before formatting.
     */
    private  int mYear, mMonth, mDay;
    /**
     * The chosen date formatted with Utilities.dfDate4; it is sent as the Date parameter and is
     * also passed to the list adapter and to the user list screen.
     */
    private String fromDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardpatientinfolab);
        // Order matters: init binds the views that setDefaults writes to, and setDefaults creates
        // the session that setUpToolBar reads. setDefaults also starts the first load.
        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();

    }

    /**
     * Only looks up views; it runs before setDefaults, so context, session and pd are still null
     * at this point.
     */
    private void init() {
        GraphicalView = (ScrollView) findViewById(R.id.sv_graphicalview);
        pie_txt = (TextView) findViewById(R.id.tv_pietext);
        Pie_Chart = (PieChart) findViewById(R.id.pie_chart);
        stacked_txt = (TextView) findViewById(R.id.tv_stackedtext);
        Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);
        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);
        Locationname = (TextView) findViewById(R.id.txt_locationname);

        row1 = (TextView) findViewById(R.id.txt_row1);
        row2 = (TextView) findViewById(R.id.txt_row2);
        row3 = (TextView) findViewById(R.id.txt_row3);
        markedCntTv = (TextView) findViewById(R.id.tv_row1);
        notMarkedCntTv = (TextView) findViewById(R.id.tv_row2);
        totalCntTv = (TextView) findViewById(R.id.tv_row3);

        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        patientReportList = (RecyclerView) findViewById(R.id.recyclerview_list);

        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
        txt_filterdate1 = (TextView) findViewById(R.id.txt_filterdate1);
    }

    private void setEventHandlers() {

        // Bars are built with x equal to the row index, so h.getX() picks the tapped lab.
        // patientInfoListDetails is set by a successful graphical load, which is also when the
        // chart first gets bars that can be tapped.
        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h)
            {
                PatienyEntryDashboard_Pojo dbo = new PatienyEntryDashboard_Pojo();
                dbo = patientInfoListDetails.get((int)h.getX());

                Intent intent = new Intent(context, DashboardPatientInfoUserList_Activity.class);
                intent.putExtra("LabCode",dbo.getLabCode());
                intent.putExtra("Date", fromDate);
                intent.putExtra("facilityName",dbo.getLabName());
                intent.putExtra("IsLBM","N");
                // Stack index 0 is the "Not Registered" segment, 1 the "Registered" one
                if(h.getStackIndex() == 0)
                {
                    intent.putExtra("IspatientEntryFacility","0");
                }
                else if(h.getStackIndex() == 1)
                {
                    intent.putExtra("IspatientEntryFacility","1");
                }
                startActivity(intent);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // This picker belongs to the graphical view and reloads the charts. Both pickers update
        // both labels and fromDate, so switching modes keeps the chosen date.
        txt_filterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence monthOfYear+1; picking
                                // March gives monthOfYear 2, which becomes month 3 in the text.
                                txt_filterdate.setText("Date - "+ Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear+1, year));
                                txt_filterdate1.setText("Date - "+ Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear+1, year));
                                fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear+1, year);
                                // Saved so the next picker opens on the date just chosen.
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                new PatienyEntryDashboardGraphical().execute("0",fromDate);
                            }
                        }, mYear, mMonth, mDay);
                // Blocks dates after the current time. A failure while configuring the picker is
                // only logged, and the dialog is still shown.
                try{
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e){
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });

        // Same as the picker above, but the chosen date reloads the statistical totals and list
        // instead of the charts.
        txt_filterdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                txt_filterdate.setText("Date - "+ Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear+1, year));
                                txt_filterdate1.setText("Date - "+ Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear+1, year));
                                fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear+1, year);
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                new PatienyEntryDashboardStatical().execute("0",fromDate);
                            }
                        }, mYear, mMonth, mDay);
                try{
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e){
                    e.printStackTrace();

                }
                datePickerDialog.show();
            }
        });
    }

    /**
     * Sets context, session and pd before anything uses them, seeds the date with today, and shows
     * only the view for the stored mode: 0 means graphical and 1 means statistical. Any other
     * stored value leaves both views as laid out and loads nothing.
     */
    private void setDefaults()
    {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        txt_filterdate.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth+1, mYear));
        txt_filterdate1.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth+1, mYear));
        // Today becomes the default fromDate, so the first load asks for the current day.
        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth+1, mYear);

        pie_txt.setText("Patient Info Report Pie Chart in State -");
        stacked_txt.setText("Patient Info Report Stacked Chart Lab Wise -");
        Locationname.setText("Lab");
        row1.setText("Registered");
        row2.setText("Not Registered");
        row3.setText("Total");

        if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))
        {
            GraphicalView.setVisibility(View.VISIBLE);
            StaticView.setVisibility(View.GONE);
            setChart();

        }
        else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
        {
            GraphicalView.setVisibility(View.GONE);
            StaticView.setVisibility(View.VISIBLE);
            setStaticData();
        }
    }

    /**
     * Styles both charts and then starts the graphical load. It runs again on each switch back to
     * graphical mode and repeats the same settings.
     */
    public void setChart()
    {
        // With percent values on, each pie slice is drawn as its share of the sum and labelled by
        // the PercentFormatter set on the pie data.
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
        // Keeps the X zoom at 2.6 or more, so the bars are wider and the chart scrolls sideways
        // when many labs are shown.
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        // Value labels are drawn inside the segments, which is why the bar data later uses white
        // text.
        Stacked_Chart.setDrawValueAboveBar(false);
        // Turned off so that a tap highlights one stack segment rather than the whole bar; the tap
        // handler needs that segment's stack index.
        Stacked_Chart.setHighlightFullBarEnabled(false);
        // Leaves room below the chart for the lab names, which are rotated to vertical further
        // down.
        Stacked_Chart.setExtraBottomOffset(30f);
        Stacked_Chart.setFitBars(true);
        YAxis leftAxis = Stacked_Chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = Stacked_Chart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xLabels = Stacked_Chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        // A granularity of 1 keeps the labels on whole x values, which matches one bar per lab
        // index.
        xLabels.setGranularity(1f);
        xLabels.setLabelCount(7);
        xLabels.setLabelRotationAngle(-90);
        Legend la = Stacked_Chart.getLegend();
        la.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        la.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        la.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        la.setWordWrapEnabled(true);
        la.setDrawInside(true);
        la.setFormSize(8f);
        la.setFormToTextSpace(4f);
        la.setXEntrySpace(15f);

        // Without a network connection nothing is loaded, and the charts keep whatever they showed
        // before.
        if (Utilities.isNetworkAvailable(context))
        {
            new PatienyEntryDashboardGraphical().execute("0",fromDate);
        } else
        {
             Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Builds the pie's centre text; totalCnt is the sum of TotalFacilityCount over all labs.
     */
    private SpannableString generateCenterSpannableText(int totalCnt) {
        return new SpannableString("Total Patient Info Report in State\n"+totalCnt);
    }

    /**
     * Starts the statistical load and wires pull-to-refresh to repeat it for the current fromDate.
     */
    private void setStaticData() {
        Locationname.setText("Lab");

        if (Utilities.isNetworkAvailable(context) )
        {
            new PatienyEntryDashboardStatical().execute("0",fromDate);
            // The swipe indicator is cleared right after the task starts, and the ProgressDialog
            // shows progress instead.
            mSwipeRefreshLayout.setRefreshing(false);
        } else
        {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
        // setOnRefreshListener replaces any earlier listener, so calling this again on each mode
        // switch still leaves only one listener.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (Utilities.isNetworkAvailable(context))
            {
                new PatienyEntryDashboardStatical().execute("0", fromDate);
                mSwipeRefreshLayout.setRefreshing(false);
            } else
            {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });
    }

    /**
     * Builds a fresh layout manager and adapter on each load; the adapter also receives fromDate.
     */
    private void setRecyclerView(ArrayList<PatienyEntryDashboard_Pojo> patientInfoList)
    {
        RecyclerView.LayoutManager  PatientInfoEnteredLab_mLayoutManager = new LinearLayoutManager(context);
        patientReportList.setLayoutManager(PatientInfoEnteredLab_mLayoutManager);
        TodaysPatientInfoLabWiseAdapter mRecyclerAdapeter = new TodaysPatientInfoLabWiseAdapter(context, patientInfoList,fromDate);
        patientReportList.setAdapter(mRecyclerAdapeter);
    }

    /**
     * The right button shows the icon of the mode it switches to, and it toggles KEY_STATICALVIEW
     * in the session before showing that mode and reloading it.
     */
    private void setUpToolBar()
    {
        final ImageButton left_btn, right_btn;
        final TextView tv_title;

        left_btn = (ImageButton) findViewById(R.id.tool_leftbtn);
        right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        tv_title = (TextView) findViewById(R.id.tool_titile);

        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        tv_title.setText("Patient Info Entry Dashboard");

        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))
        {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
        {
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
                // The mode is read again at tap time, because earlier taps change it.
                if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {

                    session.setStaticalView(1);
                    GraphicalView.setVisibility(View.GONE);
                    StaticView.setVisibility(View.VISIBLE);
                    right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
                    setStaticData();


                } else if (session.getIsStaticalView().get("KEY_STATICALVIEW")
                        .equalsIgnoreCase("1"))
                {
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
     * Loads the rows for fromDate and draws them as stacked bars per lab and as a two-slice pie
     * for all labs together. params[0] is not read; params[1] is the date.
     */
    public class PatienyEntryDashboardGraphical extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params)
        {

            // Same request as the statistical task: lab code 0 and IspatientEntryFacility 1 for
            // the chosen date.
            List<ParamsPojo> parmasList_SFORM = new ArrayList<>();
            parmasList_SFORM.add(new ParamsPojo("labcode", "0" ));
            parmasList_SFORM.add(new ParamsPojo("IspatientEntryFacility", "1" ));
            parmasList_SFORM.add(new ParamsPojo("Date", params[1] ));
            String result_PATIENTENTRYFACILITY = WebServiceCall.HLLAPICall("PatienyEntryDashboard_New", parmasList_SFORM);

            return result_PATIENTENTRYFACILITY;
        }

        @Override
        protected void onPostExecute(String result_PENDINGENTRY) {
            super.onPostExecute(result_PENDINGENTRY);
            try {
                // Dismissed first, so the dialog closes even when parsing below throws.
                pd.dismiss();
                // A null, empty or "[]" body is treated as no reply from the server.
                if ((result_PENDINGENTRY != null) && (result_PENDINGENTRY.length() > 0) && !(result_PENDINGENTRY.equalsIgnoreCase("[]"))) {

                    Gson gson = new Gson();
                    output = gson.fromJson(result_PENDINGENTRY,PatienyEntryDashboard_OutputPojo.class);
                     String status = output.getStatus();
                     String message = output.getMessage();



                    if (status.equalsIgnoreCase("Success"))
                    {
						ArrayList<BarEntry> values = new ArrayList<>();
                        ArrayList<String> labsnames = new ArrayList<>();
                        patientInfoListDetails = new ArrayList<>();
                        // Replaces the list the bar tap handler reads, so that taps index the rows
                        // now being drawn.
                        patientInfoListDetails = output.getOutput();

                        int totenterlabIN = 0;
                        int totenterlabOUT = 0;
                        // tot adds up TotalFacilityCount as the server sends it; it is not
                        // recomputed from the other two counts.
                        int tot = 0;
                        if((patientInfoListDetails).size() > 0)
                        {
                            for (int i = 0; i < patientInfoListDetails.size(); i++) {

                                PatienyEntryDashboard_Pojo dbo = new PatienyEntryDashboard_Pojo();
                                dbo = patientInfoListDetails.get(i);

                                // Integer.parseInt throws on a null, empty or non-numeric count.
                                // The outer catch then stops the whole update and clears both
                                // charts.
                                totenterlabIN += Integer.parseInt(dbo.getPatient_Entered_Facility());
                                totenterlabOUT += Integer.parseInt(dbo.getPatient_Not_Entered_facility());
                                tot += Integer.parseInt(dbo.getTotalFacilityCount());

                                // Each bar sits at x = i with the stacks [not registered,
                                // registered], the same order the colours and stack labels below
                                // follow. Example: lab A (entered 3, not entered 2, total 5) and
                                // lab B (entered 1, not entered 4, total 5) give bars [2,3] at x=0
                                // and [4,1] at x=1, with IN 4, OUT 6 and tot 10.
                                values.add(new BarEntry(i, new float[]{Float.valueOf(dbo.getPatient_Not_Entered_facility()), Float.valueOf(dbo.getPatient_Entered_Facility())}));
                                labsnames.add(dbo.getLabName());
                            }

                        String[] xAxisLabel = new String[(labsnames.size())];
                        for (int i = 0; i < labsnames.size(); i++) {
                            xAxisLabel[i] = labsnames.get(i);
                        }
                        IAxisValueFormatter formatter = new IAxisValueFormatter() {

                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {
                                // The modulo maps any x value to a label index: with 2 labs, x=1
                                // gives the second name and x=3 wraps to it too. The label list is
                                // non-empty here, so its length is never zero.
                                return mValues[(int) value % mValues.length];
                            }

                             String[] mValues = xAxisLabel;
                        };
                        XAxis xAxis = Stacked_Chart.getXAxis();
                        xAxis.setValueFormatter(formatter);

                        // If the chart already holds a data set, only its entries are swapped, so
                        // the colours, stack labels and value formatter from the first load are
                        // kept.
                        if (Stacked_Chart.getData() != null &&
                                Stacked_Chart.getData().getDataSetCount() > 0) {
                            BarDataSet set1 = (BarDataSet) Stacked_Chart.getData()
                                    .getDataSetByIndex(0);
                            set1.setValues(values);
                            Stacked_Chart.getData().notifyDataChanged();
                            Stacked_Chart.notifyDataSetChanged();
                        } else {

                            BarDataSet set1 = new BarDataSet(values, "");
                            set1.setColors(new int[]{ColorTemplate.rgb("#C62828"), ColorTemplate.rgb("#7EC0EE")});
                            set1.setStackLabels(new String[]{"Not Registered", "Registered"});

                            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                            dataSets.add(set1);

                            BarData data = new BarData(dataSets);

                            data.setValueTextColor(Color.WHITE);
                            // Blanks the labels of zero-height segments.
                            IValueFormatter formatter2 = new MyValueFormatter();
                            data.setValueFormatter(formatter2);
                            Stacked_Chart.setData(data);
                        }

                        Stacked_Chart.setFitBars(true);

                        Stacked_Chart.invalidate();
                        Stacked_Chart.animateXY(1400,1400);

                        // With the example above, the centre shows 10, and the Not Registered 6
                        // and Registered 4 slices read 60% and 40%.
                        Pie_Chart.setCenterText(generateCenterSpannableText(tot));
                        ArrayList<PieEntry> PieEntries = new ArrayList<>();
                        PieEntries.add(new PieEntry((float) totenterlabOUT, "Not Registered " + totenterlabOUT));
                        PieEntries.add(new PieEntry((float) totenterlabIN, "Registered " + totenterlabIN));


                        PieDataSet dataSet = new PieDataSet(PieEntries, "");
                        dataSet.setSliceSpace(3f);
                        dataSet.setSelectionShift(5f);

                        ArrayList<Integer> colors = new ArrayList<Integer>();

                        for (int c : new int[]{ColorTemplate.rgb("#C62828")}) {
                            colors.add(c);
                        }

                        for (int c : new int[]{ColorTemplate.rgb("#7EC0EE")}) {
                            colors.add(c);
                        }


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

                        // Clears any slice highlight left over from the previous data.
                        Pie_Chart.highlightValues(null);
                        Pie_Chart.invalidate();
                        Pie_Chart.animateXY(1400, 1400);

                        } else {
                            // Zero rows clear only the bar chart; the pie keeps its previous data.
                            Stacked_Chart.clear();
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    }
                    else {
                        // A status other than Success shows the server's own status and message in
                        // the alert.
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {

                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                // Any exception, such as a bad count or a null status, empties both charts and is
                // only logged.
                e.printStackTrace();
                Stacked_Chart.clear();
                Pie_Chart.clear();

            }
        }
    }

    /**
     * Formats bar segment labels: positive values are printed with thousands grouping and no
     * decimals, so 1234 becomes 1,234. Zero or less prints nothing, so an empty segment shows no
     * 0.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            if(value > 0)
            {
                return mFormat.format(value);
            }
            else
            {
                return "";
            }
        }
    }

    /**
     * Loads the same rows for fromDate and shows the summed counts plus a per-lab list.
     */
    public class PatienyEntryDashboardStatical extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            List<ParamsPojo> parmasList_SFORM = new ArrayList<>();
            parmasList_SFORM.add(new ParamsPojo("labcode", "0"));
            parmasList_SFORM.add(new ParamsPojo("IspatientEntryFacility", "1"));
            parmasList_SFORM.add(new ParamsPojo("Date", params[1]));

            String result_PATIENTENTRYFACILITY = WebServiceCall.HLLAPICall("PatienyEntryDashboard_New", parmasList_SFORM);
            return result_PATIENTENTRYFACILITY;
        }

        @Override
        protected void onPostExecute(String result_PENDINGENTRY) {
            super.onPostExecute(result_PENDINGENTRY);
            try {

                // Dismissed before parsing, so an exception below still closes it.
                pd.dismiss();
                if ((result_PENDINGENTRY != null) && (result_PENDINGENTRY.length() > 0) && !(result_PENDINGENTRY.equalsIgnoreCase("[]"))) {

                    Gson gson = new Gson();
                    output = gson.fromJson(result_PENDINGENTRY, PatienyEntryDashboard_OutputPojo.class);
                    String status = output.getStatus();


                    if (status.equalsIgnoreCase("Success"))
                    {
                        patientInfoList = new ArrayList<PatienyEntryDashboard_Pojo>();
                        patientInfoList = output.getOutput();

                        if (patientInfoList.size() > 0) {
                            // Totals are set before the list. If a count fails to parse, the catch
                            // below is reached before either the totals or the list change, so the
                            // previous screen stays as it was.
                            getTotalCnt(patientInfoList);
                            setRecyclerView(patientInfoList);
                        } else {
                            // Zero rows leave the previous totals and list on screen.
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {

                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }

            } catch (Exception e) {
                // Errors are only logged here; unlike the graphical task, nothing on screen is
                // cleared.
                e.printStackTrace();

            }
        }

        /**
         * The parameter shadows the RecyclerView field of the same name, so inside this method it
         * means the row list. Null or empty count strings are skipped, which counts them as zero,
         * unlike the graphical sums. A non-numeric string still throws NumberFormatException to
         * the caller. Example: entered values "3" and "" add up to 3.
         */
        private void getTotalCnt(ArrayList<PatienyEntryDashboard_Pojo> patientReportList) {
            if (patientReportList == null)
                return;
            int markedTotalEndProduct = 0;
            int notMarkedEndProduct = 0;
            int total = 0;
            for (PatienyEntryDashboard_Pojo model : patientReportList)
            {

                if (model.getPatient_Entered_Facility() != null && !model.getPatient_Entered_Facility().equals("")) {
                    markedTotalEndProduct = markedTotalEndProduct + Integer.parseInt(model.getPatient_Entered_Facility());
                }

                if (model.getPatient_Not_Entered_facility() != null && !model.getPatient_Not_Entered_facility().equals("")) {
                    notMarkedEndProduct = notMarkedEndProduct + Integer.parseInt(model.getPatient_Not_Entered_facility());
                }

                if (model.getTotalFacilityCount() != null && !model.getTotalFacilityCount().equals(""))
                {
                    total = total + Integer.parseInt(model.getTotalFacilityCount());
                }
            }

            // These fill the Registered, Not Registered and Total rows captioned in setDefaults.
            markedCntTv.setText(markedTotalEndProduct+"");
            notMarkedCntTv.setText(notMarkedEndProduct+"");
            totalCntTv.setText(total+"");
        }
    }
}
