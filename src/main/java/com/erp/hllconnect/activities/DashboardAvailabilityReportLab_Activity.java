/*
 * Shows a lab-wise availability dashboard for one date, either as a pie chart with a stacked bar
 * chart or as a totals row with a scrolling list. The KEY_STATICALVIEW session flag picks the
 * view: "0" is graphical and "1" is the list. onCreate binds the views, reads the user's filter
 * codes from the stored login JSON, fixes the date to today and loads the chosen view; the
 * toolbar's right button flips the flag and loads the other view. Both views fetch
 * TodayAttendanceReport_LABWISE_Datewise_New through two AsyncTask classes that share one
 * ProgressDialog, fromDate and the filter fields. Tapping a bar or a list row opens
 * DashboardAvailabilityReportUserList_Activity for that lab when its onboard count is not "0".
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TodaysAvailabilityReportLabWiseAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TodayAttendanceReport_LABWISE;
import com.erp.hllconnect.model.TodayAttendanceReport_LABWISE_OutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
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
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view references, the filter codes and the last fetched lists; the inner tasks and
 * listeners read and write these fields directly.
 */
public class DashboardAvailabilityReportLab_Activity extends Activity {

    /**
     * Header labels of the list view; setDefaults and setStaticData fill them with column captions
     * rather than data.
     */
    private TextView Locationname,row1,row2,row3;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Last parsed server response, overwritten by whichever task finishes last.
     */
    private TodayAttendanceReport_LABWISE_OutputPojo output;
    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    private RecyclerView avalibilityReportList;
    private TextView totalCntTv,markedCntTv,notMarkedCntTv;
    /**
     * Rows shown in the RecyclerView; the row click handler indexes it by adapter position, so it
     * must be the same list handed to the adapter in setRecyclerView.
     */
    private ArrayList<TodayAttendanceReport_LABWISE> attendanceList;
    private TextView txt_filterdate,txt_filterdate1,pie_txt,stacked_txt;
    /**
     * Selected date in Utilities.dfDate4 form; it is sent as the Date parameter and forwarded to
     * the user-list screen.
     */
    private String fromDate;
    /**
     * Seed values for the date pickers; mMonth is zero-based like Calendar.MONTH, so the +1
     * happens only when formatting.
     */
    private int mYear, mMonth, mDay;
    private BarChart Stacked_Chart;
    private PieChart Pie_Chart;

    /**
     * Labs drawn as bars after the zero-onboard labs are removed; bar x value i corresponds to
     * listDetails.get(i), which the bar click handler relies on.
     */
    private ArrayList<TodayAttendanceReport_LABWISE> listDetails;
    /**
     * Filter codes read from the login JSON and then zeroed per designation in setDefaults; they
     * are sent to the server as strings in every request.
     */
    private int DISTLGDCODE = 0,DivisionId=0,DesignationID=0,Labcode=0,FacilityCode=0;

    private ScrollView GraphicalView;
    private LinearLayout StaticView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init binds views that setDefaults writes to, and setDefaults creates
        // the session that setUpToolBar reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardavailabilityreport);
        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();
    }

    /**
     * Only looks up views; nothing is loaded here, so every later step assumes these references
     * are set.
     */
    private void init() {
        GraphicalView = (ScrollView)findViewById(R.id.sv_graphicalview);
        pie_txt = (TextView)findViewById(R.id.tv_pietext);
        Pie_Chart = (PieChart)findViewById(R.id.pie_chart);
        stacked_txt = (TextView)findViewById(R.id.tv_stackedtext);
        Stacked_Chart = (BarChart)findViewById(R.id.stacked_chart);

        StaticView = (LinearLayout)findViewById(R.id.ll_staticview);
        Locationname = (TextView)findViewById(R.id.txt_locationname);
        row1 = (TextView)findViewById(R.id.txt_row1);
        row2 = (TextView)findViewById(R.id.txt_row2);
        row3 = (TextView)findViewById(R.id.txt_row3);
        markedCntTv = (TextView)findViewById(R.id.tv_row1);
        notMarkedCntTv = (TextView)findViewById(R.id.tv_row2);
        totalCntTv = (TextView)findViewById(R.id.tv_row3);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        avalibilityReportList = (RecyclerView) findViewById(R.id.recyclerview_list);
        txt_filterdate = (TextView)findViewById(R.id.txt_filterdate);
        txt_filterdate1 = (TextView)findViewById(R.id.txt_filterdate1);
    }

    /**
     * Creates the session and the shared dialog, derives the filter codes and today's date, then
     * starts loading the view chosen by the stored flag.
     */
    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        try {
            // The stored value is a JSON array; each object overwrites the five codes, so with
            // several objects the last one's values remain.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int a = 0; a < jsonArray.length(); a++) {
                JSONObject object = jsonArray.getJSONObject(a);
                DesignationID = object.getInt("DESGID");
                DivisionId = object.getInt("DivisionId");
                Labcode = object.getInt("Labcode");
                DISTLGDCODE = object.getInt("DISTLGDCODE");
                FacilityCode = object.getInt("FacilityCode");
            }

            // Decides which codes survive for each designation: 23 keeps Labcode and FacilityCode;
            // 10 keeps DISTLGDCODE; 19 keeps DivisionId; 5, 16, 80 and any other value clear all
            // four.
            switch (DesignationID) {

                case 23:
                    DivisionId = 0;
                    DISTLGDCODE = 0;
                    break;
                case 10:
                    Labcode = 0;
                    DivisionId = 0;
                    FacilityCode = 0;
                    break;
                case 5:
                case 16:
                case 80:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;

                case 19:
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                default:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
            }

        } catch (Exception e) {
            // If parsing fails partway, the codes keep whatever was assigned before the failure
            // and the date and view setup below still run.
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months run 0 to 11, so one is added before formatting; for example January (0)
        // is formatted as month 1.
        txt_filterdate.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, (mMonth + 1), mYear));
        txt_filterdate1.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, (mMonth + 1), mYear));
        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, (mMonth + 1), mYear);

        pie_txt.setText("Availability Pie Chart in State -");
        stacked_txt.setText("Availability Stacked Chart Lab Wise -");
        Locationname.setText("Lab");
        row1.setText("Marked");
        row2.setText("Not Marked");
        row3.setText("Total");


        // Exactly one of the two containers is made visible and loaded; a flag other than "0" or
        // "1" leaves both as laid out and starts no fetch.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))
        {
            GraphicalView.setVisibility(View.VISIBLE);
            StaticView.setVisibility(View.GONE);
            setChart();
        }
        else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
        {
            GraphicalView.setVisibility(View.GONE);
            StaticView.setVisibility(View.VISIBLE);
            setStaticData();
        }
    }

    /**
     * Wires the bar tap, the list row tap and the two date labels; each date label refetches only
     * the view it belongs to.
     */
    private void setEventHandlers() {

        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()	{

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                TodayAttendanceReport_LABWISE item = new TodayAttendanceReport_LABWISE();
                // The highlight's x value is the bar index assigned in the graphical task, so
                // casting it to int picks the matching lab from the filtered listDetails.
                item = listDetails.get((int)h.getX());

                if (Utilities.isInternetAvailable(context)) {
                    Intent i;
                    // The count is compared as a string, so only the exact text "0" blocks
                    // navigation; a lab with no onboard users gets the alert instead of an empty
                    // user list.
                    if(!(item.getOnBoardUsersCount()).equals("0")){
                        i = new Intent(context, DashboardAvailabilityReportUserList_Activity.class);
                        i.putExtra("LabCode",item.getLabcode());
                        i.putExtra("facilityName", item.getLabName());
                        i.putExtra("Date",fromDate);
                        i.putExtra("IsLBM","N");
                        startActivity(i);
                    }
                    else {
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

        avalibilityReportList.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TodayAttendanceReport_LABWISE item = new TodayAttendanceReport_LABWISE();
                // Position comes from the RecyclerView and maps straight into attendanceList, the
                // list last given to the adapter.
                item = attendanceList.get(position);

                if (Utilities.isInternetAvailable(context)) {
                    Intent i;
                    if(!(item.getOnBoardUsersCount()).equals("0")) {
                        i = new Intent(context, DashboardAvailabilityReportUserList_Activity.class);
                        i.putExtra("LabCode", item.getLabcode());
                        i.putExtra("facilityName", item.getLabName());
                        i.putExtra("Date", fromDate);
                        i.putExtra("IsLBM", "N");
                        startActivity(i);
                    }
                    else {
                        Utilities.showAlertDialog(context, "Alert", "No Record Found", false);
                    }
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        }));

        txt_filterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the last picked date; picking updates both date labels so
                // the two views stay in step, stores the new seed values and refetches the chart
                // data.
                DatePickerDialog datepickerdialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        txt_filterdate.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year));
                        txt_filterdate1.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year));
                        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year);
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // Argument order must match doInBackground: LABCODE, Date, DesgId,
                        // DISTLGDCODE, DIVID, FacilityCode; lab code and designation are always
                        // sent as "0" here.
                        new TodayAttendanceReport_LABWISEGraphical().execute("0",fromDate,"0",""+DISTLGDCODE,""+DivisionId,""+FacilityCode);
                    }
                }, mYear, mMonth, mDay);
                try {
                    datepickerdialog.getDatePicker().setCalendarViewShown(false);
                    // The maximum date is the current time, so today stays selectable and later
                    // days are blocked.
                    datepickerdialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                datepickerdialog.show();
            }
        });

        txt_filterdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datepickerdialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        txt_filterdate.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year));
                        txt_filterdate1.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year));
                        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year);
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // Same request as the graphical picker, but handled by the list task so
                        // the totals row and RecyclerView refresh.
                        new TodayAttendanceReport_LABWISEStatical().execute("0",fromDate,"0",""+DISTLGDCODE,""+DivisionId,""+FacilityCode);
                    }
                }, mYear, mMonth, mDay);
                try {
                    datepickerdialog.getDatePicker().setCalendarViewShown(false);
                    datepickerdialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                datepickerdialog.show();
            }
        });
    }

    /**
     * Applies the pie and bar styling and then starts the graphical fetch; it runs again each time
     * the user switches back to the chart view.
     */
    public void setChart() {
        // Slice values are converted to percentages of the whole, which the PercentFormatter set
        // on the pie data later prints with a percent sign.
        Pie_Chart.setUsePercentValues(true);
        Pie_Chart.getDescription().setEnabled(false);
        Pie_Chart.setExtraOffsets(5, 10, 5, 5);

        Pie_Chart.setDragDecelerationFrictionCoef(0.95f);

        Pie_Chart.setDrawHoleEnabled(true);
        Pie_Chart.setHoleColor(Color.WHITE);

        Pie_Chart.setTransparentCircleColor(Color.WHITE);
        Pie_Chart.setTransparentCircleAlpha(110);

        // The hole radius (58) is smaller than the translucent ring radius (61), so a thin pale
        // ring shows between hole and slices.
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
        l.setYOffset(0);

        // entry label styling
        Pie_Chart.setEntryLabelColor(Color.BLACK);
        Pie_Chart.setEntryLabelTextSize(12f);


        Stacked_Chart.getDescription().setEnabled(false);

        // The library draws value labels on the bars only while fewer than 100 entries are
        // visible.
        Stacked_Chart.setMaxVisibleValueCount(100);
        Stacked_Chart.setPinchZoom(false);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        // With this off, a tap highlights a single stack segment instead of the whole bar; the
        // click handler uses only the x index either way.
        Stacked_Chart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = Stacked_Chart.getAxisLeft();
        // Pins the left axis at zero so stacks start at the baseline.
        leftAxis.setAxisMinimum(0f);


        Stacked_Chart.getAxisRight().setEnabled(false);

        XAxis xAxis = Stacked_Chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Rotates lab names to vertical so long names under narrow bars do not overlap.
        xAxis.setLabelRotationAngle(-90);

        // The fetch is skipped without a network; the charts then keep whatever data they held.
        if (Utilities.isNetworkAvailable(context)) {
            new TodayAttendanceReport_LABWISEGraphical().execute("0",fromDate,"0",""+DISTLGDCODE,""+DivisionId,""+FacilityCode);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

    }
    /**
     * Builds the three-line pie center text, styling each line by character offsets that depend on
     * the fixed caption lengths.
     */
    private SpannableString generateCenterSpannableText(int total) {

        SpannableString s = new SpannableString("Total\n"+"Availability in State\n"+total);
        // Offsets 0 to 5 cover "Total"; index 5 is the first newline.
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 5, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 5, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 5, 0);

        // Offsets 6 to 27 cover the 21 characters of "Availability in State"; index 27 is the
        // second newline.
        s.setSpan(new RelativeSizeSpan(1.2f), 6, 27, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 6, 27, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 6, 27, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 6, 27, 0);


        // The number starts at offset 28 and its span length is its digit count; for total 145 the
        // span is 28 to 31.
        s.setSpan(new RelativeSizeSpan(1.2f), 28, String.valueOf(total).length()+28, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 28, String.valueOf(total).length()+28, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 28, String.valueOf(total).length()+28, 0);

        return s;
    }
    /**
     * Sets the list caption, fetches the list data and installs the pull-to-refresh handler; it
     * runs again on each switch to the list view.
     */
    private void setStaticData() {
        Locationname.setText("Labs");
        if (Utilities.isNetworkAvailable(context)) {
            new TodayAttendanceReport_LABWISEStatical().execute("0",fromDate,"0",""+DISTLGDCODE,""+DivisionId,""+FacilityCode);
            // The swipe spinner is stopped right after the task is started; the progress dialog
            // covers the wait instead.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

        // Each call sets a new listener, which replaces the previous one on the layout.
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
     * Pull-to-refresh delegates here, which simply forwards to onItemsLoadComplete.
     */
    private void refreshItems() {
        onItemsLoadComplete();
    }

    /**
     * Repeats the list fetch for the current fromDate and filter codes, stopping the spinner as
     * soon as the task is launched.
     */
    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            new TodayAttendanceReport_LABWISEStatical().execute("0",fromDate,"0",""+DISTLGDCODE,""+DivisionId,""+FacilityCode);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Builds a new layout manager and adapter on each load, so the list always reflects the latest
     * response.
     */
    private void setRecyclerView(ArrayList<TodayAttendanceReport_LABWISE> attendanceList) {
        LinearLayoutManager manager=new LinearLayoutManager(context);
        avalibilityReportList.setLayoutManager(manager);
        TodaysAvailabilityReportLabWiseAdapter adapter = new TodaysAvailabilityReportLabWiseAdapter(context,attendanceList);

        avalibilityReportList.setAdapter(adapter);
    }

    /**
     * Needs the session from setDefaults to choose the right button icon; the icon shows the view
     * the button will switch to.
     */
    private void setUpToolBar() {
        ImageButton leftButton = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView Text = (TextView) findViewById(R.id.tool_titile);
        leftButton.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        Text.setText("Availability Dashboard");

        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))
        {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        }
        else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
        {
            right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Flips the stored flag, swaps container visibility and icon, then loads the newly shown
        // view; the stored flag also decides the view on the next launch.
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))
                {
                    session.setStaticalView(1);
                    GraphicalView.setVisibility(View.GONE);
                    StaticView.setVisibility(View.VISIBLE);
                    right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
                    setStaticData();
                }
                else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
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
     * Loads the list view: fetches the report off the main thread, then updates the totals row and
     * RecyclerView on the main thread.
     */
    public class TodayAttendanceReport_LABWISEStatical extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the activity's single ProgressDialog, which is not cancelable, so the user
            // waits until onPostExecute dismisses it.
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Param positions are fixed: 0 lab code, 1 date, 2 designation, 3 district code, 4
            // division, 5 facility code.
            List<ParamsPojo> parmList = new ArrayList<>();
            parmList.add(new ParamsPojo("LABCODE", params[0]));
            parmList.add(new ParamsPojo("Date", params[1]));
            parmList.add(new ParamsPojo("DesgId", params[2]));
            parmList.add(new ParamsPojo("DISTLGDCODE", params[3]));
            parmList.add(new ParamsPojo("DIVID", params[4]));
            parmList.add(new ParamsPojo("FacilityCode", params[5]));
            return WebServiceCall.HLLAPICall("TodayAttendanceReport_LABWISE_Datewise_New", parmList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // A null, empty or "[]" body counts as no response and shows "Server not
                // responding."
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    output = gson.fromJson(result, TodayAttendanceReport_LABWISE_OutputPojo.class);
                    if (output.getStatus().equalsIgnoreCase("Success")) {
                        attendanceList = new ArrayList<TodayAttendanceReport_LABWISE>();
                        attendanceList = output.getOutput();
                        // Both branches refresh counts and adapter, so an empty day replaces old
                        // rows with an empty list and zero totals before the alert.
                        if (attendanceList.size() > 0) {
                            getTotalCnt(attendanceList);
                            setRecyclerView(attendanceList);
                        } else {
                            getTotalCnt(attendanceList);
                            setRecyclerView(attendanceList);
                            Utilities.showAlertDialog(context, "Alert",
                                    "No record found.", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Invalid response from server.", false);
            }
        }

        /**
         * Sums three string counts across labs, skipping null or empty values; for labs with
         * marked "3","2", not marked "1","" and onboard "4","2" it shows 5, 1 and 6.
         */
        private void getTotalCnt(ArrayList<TodayAttendanceReport_LABWISE> attendanceList) {
            if (attendanceList == null) {
                return;
            }
            int res = 0;
            int res1 = 0;
            int res2 = 0;

            for (TodayAttendanceReport_LABWISE checkIn : attendanceList) {
                if (!(checkIn.getTotalAttendance() == null) && !checkIn.getTotalAttendance().equals("")) {
                    res = res + Integer.parseInt(checkIn.getTotalAttendance());
                }
                if (!(checkIn.getNotMarked() == null) && !checkIn.getNotMarked().equals("")) {
                    res1 = res1 + Integer.parseInt(checkIn.getNotMarked());
                }
                if (!(checkIn.getOnBoardUsersCount() == null) && !checkIn.getOnBoardUsersCount().equals("")) {
                    res2 = res2 + Integer.parseInt(checkIn.getOnBoardUsersCount());
                }
            }
            // The Marked cell shows the TotalAttendance sum, Not Marked the NotMarked sum and
            // Total the OnBoardUsersCount sum.
            markedCntTv.setText("" + res);
            notMarkedCntTv.setText("" + res1);
            totalCntTv.setText("" + res2);
        }
    }


    /**
     * Loads the graphical view: same request as the list task, but the response is filtered and
     * turned into stacked bars and a two-slice pie.
     */
    public class TodayAttendanceReport_LABWISEGraphical extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parmList = new ArrayList<>();
            parmList.add(new ParamsPojo("LABCODE", params[0]));
            parmList.add(new ParamsPojo("Date", params[1]));
            parmList.add(new ParamsPojo("DesgId", params[2]));
            parmList.add(new ParamsPojo("DISTLGDCODE", params[3]));
            parmList.add(new ParamsPojo("DIVID", params[4]));
            parmList.add(new ParamsPojo("FacilityCode", params[5]));
            return WebServiceCall.HLLAPICall("TodayAttendanceReport_LABWISE_Datewise_New", parmList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // Same empty-body rule as the list task; parse failures fall to the catch at the
                // end, which clears only the bar chart.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {

                    Gson gson = new Gson();
                    output = gson.fromJson(result, TodayAttendanceReport_LABWISE_OutputPojo.class);
                    String status = output.getStatus();
                    String MSG = output.getMessage();
                    if (status.equalsIgnoreCase("Success")) {

                        ArrayList<BarEntry> entries = new ArrayList<>();
                        ArrayList<String> labels = new ArrayList<String>();
                        listDetails = new ArrayList<TodayAttendanceReport_LABWISE>();
                        listDetails = output.getOutput();

                        // Only labs with OnBoardUsersCount > 0 are kept, so empty labs get no bar.
                        // The filtered copy is built before the clear() below. The source list is
                        // cleared first and then refilled from the copy. A null or non-numeric
                        // count throws NumberFormatException here. The outer catch then absorbs
                        // it and clears the bar chart.
                        ArrayList<TodayAttendanceReport_LABWISE> forRemovingEmptyArrayList = new ArrayList<>();
                        for (TodayAttendanceReport_LABWISE forRemovingEmptyObject : listDetails) {
                            if (Integer.parseInt(forRemovingEmptyObject.getOnBoardUsersCount()) > 0) {
                                forRemovingEmptyArrayList.add(forRemovingEmptyObject);
                            }
                        }

                        listDetails.clear();
                        listDetails.addAll(forRemovingEmptyArrayList);

                        // res totals marked (TotalAttendance), res1 not marked (NotMarked) and
                        // res2 onboard users, all over the filtered labs.
                        int res, res1, res2;
                        res=res1=res2=0;

                        if (listDetails.size() > 0) {
                            for (int i = 0; i < listDetails.size(); i++) {

                                TodayAttendanceReport_LABWISE item = new TodayAttendanceReport_LABWISE();
                                item = listDetails.get(i);

                                // These counts are parsed without null checks; a bad value throws,
                                // and the outer catch then clears the bar chart.
                                res = res + Integer.parseInt(item.getTotalAttendance());
                                res1 = res1 + Integer.parseInt(item.getNotMarked());
                                res2 = res2 + Integer.parseInt(item.getOnBoardUsersCount());

                                // Each bar stacks not-marked first and marked on top; a lab with
                                // NotMarked "2" and TotalAttendance "3" gets segments 2 and 3,
                                // height 5.
                                entries.add(new BarEntry(i, new float[]{Float.valueOf(item.getNotMarked()), Float.valueOf(item.getTotalAttendance())}));
                                labels.add(item.getLabName());
                            }

                            final String[] mValues = new String[labels.size()];

                            for (int j = 0; j < labels.size(); j++) {
                                mValues[j] = labels.get(j);
                            }


                            // Maps an x value to a lab name, wrapping by the label count; with
                            // three labels, x 5 gives index 2.
                            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {

                                    return mValues[(int) value % mValues.length];
                                }
                            };


                            Stacked_Chart.getXAxis().setValueFormatter(formatter);
                            BarDataSet set = new BarDataSet(entries, "");
                            // The two colors apply to stack segments in order: red for not marked,
                            // light blue for marked, matching the stack labels below.
                            set.setColors(new int[]{ColorTemplate.rgb("#C62828"),ColorTemplate.rgb("#7EC0EE")});
                            set.setStackLabels(new String[]{"Not Marked Availability", "Marked Availability"});

                            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                            dataSets.add(set);

                            BarData data = new BarData(dataSets);
                            int totalX = labels.size();
                            data.setValueTextColor(Color.WHITE);
                            data.setValueFormatter(new MyValueFormatter());
                            Stacked_Chart.setData(data);
                            // Bar width is set after setData because it applies to the BarData the
                            // chart now holds.
                            Stacked_Chart.getBarData().setBarWidth(0.30f);
                            Stacked_Chart.invalidate();

                            final Legend legend = Stacked_Chart.getLegend();
                            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                            legend.setYOffset(0f);
                            legend.setXOffset(0f);
                            legend.setTextSize(30f);
                            legend.setYEntrySpace(0f);
                            legend.setTextSize(8f);
                            XAxis xAxis = Stacked_Chart.getXAxis();
                            xAxis.setGranularity(1f);
                            // Labels by index, so bar x = i is labelled labels.get(i), the same
                            // order used to build the entries.
                            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
                            // Shows at most 20 bars at once; further labs are reached by scrolling
                            // the chart sideways.
                            Stacked_Chart.setVisibleXRangeMaximum(20);
                            // The center number is the onboard total; for onboard counts 5 and 4
                            // it reads 9.
                            Pie_Chart.setCenterText(generateCenterSpannableText(res2));


                            ArrayList<PieEntry> Pieentries = new ArrayList<PieEntry>();
                            // Slices are not marked then marked; with res1 = 2 and res = 7 the
                            // labels read "Not Marked 2" and "Marked 7" and the values show as
                            // about 22% and 78%.
                            Pieentries.add(new PieEntry(res1,"Not Marked "+res1));
                            Pieentries.add(new PieEntry(res,"Marked "+res));

                            PieDataSet pieDataSet = new PieDataSet(Pieentries, "");
                            pieDataSet.setSliceSpace(3f);
                            pieDataSet.setSelectionShift(5f);

                            // Colors are given to slices in list order, so the first slice (not
                            // marked) is red and the second (marked) is light blue.
                            ArrayList<Integer> colors = new ArrayList<Integer>();

                            for (int color : new int[]{ColorTemplate.rgb("#C62828")}) {
                                colors.add(color);
                            }


                            for (int color :  new int[]{ColorTemplate.rgb("#7EC0EE")}) {
                                colors.add(color);
                            }
                            colors.add(ColorTemplate.getHoloBlue());
                            pieDataSet.setColors(colors);

                            pieDataSet.setValueLinePart1OffsetPercentage(80.f);
                            pieDataSet.setValueLinePart1Length(0.2f);
                            pieDataSet.setValueLinePart2Length(0.4f);

                            // Slice names are drawn outside, joined by the value lines sized
                            // above, while the percentages stay inside in white.
                            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                            PieData piedata = new PieData(pieDataSet);
                            piedata.setValueFormatter(new PercentFormatter());
                            piedata.setValueTextSize(11f);
                            piedata.setValueTextColor(Color.WHITE);
                            Pie_Chart.setData(piedata);
                            // Clears any highlight left over from earlier data before the new
                            // slices are drawn.
                            Pie_Chart.highlightValues(null);
                            Pie_Chart.invalidate();
                            Pie_Chart.animateXY(1400, 1400);

                        } else {
                            // Reached when no lab has a positive onboard count; only the bar chart
                            // is cleared, the pie keeps its previous data.
                            Stacked_Chart.clear();
                            Utilities.showAlertDialog(context, "Alert",
                                    "No record found.", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any error while parsing or building the charts empties the bar chart without
                // showing a message.
                Stacked_Chart.clear();
            }
        }
    }

    /**
     * Formats bar segment labels as whole numbers with grouping and hides labels of zero or
     * negative values.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;
        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // A value of 1234.0 prints "1,234"; a zero segment returns an empty string, so empty
            // stacks carry no label.
            if(value > 0){
                return mFormat.format(value);
            }
            return "";
        }
    }

}
