/*
 * Shows a lab-wise availability report for one date, either as a pie chart plus a stacked bar
 * chart or as a list with three totals, depending on a view flag kept in the user session.
 * onCreate looks up the views, then setDefaults reads the user's codes from the stored login info,
 * sets today as the date and loads the chosen view. Both views call the same web service action
 * through AsyncTasks, passing lab code "0", the date, designation "0", and the district, division
 * and facility codes. Graphical results are kept in listDetails and list results in
 * attendanceList, and clicks on bars or rows index into these lists to open the user list for that
 * lab. The toolbar's right button flips the session flag, switches layouts and reloads for the
 * current date.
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
import com.erp.hllconnect.adapter.TodaysAvailabilityUpscReportLabWiseAdapter;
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

public class DashboardAvailabilityReportLabUpsc_Activity extends Activity {

    private Context context;
    /**
     * Selected date as Calendar gives it, so mMonth is 0-based (March is 2); these seed each date
     * picker and are updated on every pick.
     */
    private int mYear, mMonth, mDay;
    private TextView txt_filterdate, txt_filterdate1;
    private ProgressDialog pd;
    private UserSessionManager session;
    /**
     * listDetails holds the rows drawn as bars, so bar index i is list position i; attendanceList
     * holds the rows shown in the list, indexed by adapter position.
     */
    private ArrayList<TodayAttendanceReport_LABWISE> listDetails, attendanceList;
    private TodayAttendanceReport_LABWISE_OutputPojo output;
    private ScrollView GraphicalView;
    private TextView pie_txt,markedCntTv, notMarkedCntTv, totalCntTv;
    private PieChart Pie_Chart;
    private TextView stacked_txt,Locationname,row1,row2,row3;
    private BarChart Stacked_Chart;
    private LinearLayout StaticView;
    /**
     * Date in the Utilities.dfDate4 format, sent as the Date parameter and passed on to the user
     * list screen.
     */
    private String fromDate;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView avalibilityReportList;
    /**
     * DesignationID, DivisionId, DISTLGDCODE and FacilityCode come from the login info; after the
     * designation switch the last three are sent with every request, 0 where cleared.
     */
    private int DesignationID, DivisionId, Labcode = 0, DISTLGDCODE,FacilityCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first because setDefaults writes to the views it finds, and setDefaults
        // must precede setUpToolBar because it creates the session that the toolbar reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardavailabilityupscreport);

        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();
    }

    /**
     * Find all the resource Id of the layout
     */
    private void init() {
        GraphicalView = (ScrollView) findViewById(R.id.sv_graphicalview);
        pie_txt=(TextView) findViewById(R.id.tv_pietext);
        Pie_Chart =(PieChart) findViewById(R.id.pie_chart);
        stacked_txt=(TextView) findViewById(R.id.tv_stackedtext);
        Stacked_Chart =(BarChart) findViewById(R.id.stacked_chart);
        StaticView=(LinearLayout)findViewById(R.id.ll_staticview);
        Locationname=(TextView)findViewById(R.id.txt_locationname);
        row1=(TextView)findViewById(R.id.txt_row1);
        row2=(TextView)findViewById(R.id.txt_row2);
        row3=(TextView)findViewById(R.id.txt_row3);
        markedCntTv=(TextView) findViewById(R.id.tv_row1);
        notMarkedCntTv=(TextView) findViewById(R.id.tv_row2);
        totalCntTv=(TextView) findViewById(R.id.tv_row3);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        avalibilityReportList = (RecyclerView) findViewById(R.id.recyclerview_list);
        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
        txt_filterdate1 = (TextView) findViewById(R.id.txt_filterdate1);
    }

    /**
     * Set all the default value of resource id and variables
     */
    private void setDefaults()
    {
        context = DashboardAvailabilityReportLabUpsc_Activity.this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        try
        {
            // Login info is stored as a JSON array string; every object overwrites the codes, so
            // with several objects the last one wins. A parse failure is only logged and the codes
            // keep their defaults of 0.
            JSONArray jArray1 = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int k = 0; k < jArray1.length(); k++)
            {
                JSONObject jObject1 = jArray1.getJSONObject(k);
                DesignationID = jObject1.getInt("DESGID");
                DivisionId = jObject1.getInt("DivisionId");
                Labcode = jObject1.getInt("Labcode");
                DISTLGDCODE = jObject1.getInt("DISTLGDCODE");
                FacilityCode = jObject1.getInt("FacilityCode");

            }
            // Clears the codes that do not apply to the designation: 10 keeps the district code,
            // 19 keeps the division, 23 keeps the lab and facility codes, and every other
            // designation clears all four. Example: designation 19 with division 4 sends DIVID
            // "4", DISTLGDCODE "0" and FacilityCode "0".
            switch (DesignationID) {
                case 5:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 10:
                    Labcode = 0;
                    DivisionId = 0;
                    FacilityCode = 0;

                    break;
                case 16:
                    Labcode = 0;
                    DivisionId = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 19:
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 23:
                    DivisionId = 0;
                    DISTLGDCODE = 0;
                    break;
                case 80:
                    Labcode = 0;
                    DivisionId = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 93:
                    DivisionId = 0;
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


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Calendar.MONTH is 0-based, hence the +1 when formatting; for 5 March mMonth is 2 and the
        // formatted month is 3.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Both date labels get the same text so switching views keeps the shown date in step with
        // fromDate.
        txt_filterdate.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, (mMonth + 1), mYear));
        txt_filterdate1.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, (mMonth + 1), mYear));
        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, (mMonth + 1), mYear);

        pie_txt.setText("Availability Pie Chart in State -");
        stacked_txt.setText("Availability Stacked Chart Lab Wise -");
        Locationname.setText("Lab");
        row1.setText("Marked");
        row2.setText("Not Marked");
        row3.setText("Total");

        // Flag "0" means graphical and "1" means list; each branch makes its layout visible and
        // starts its own request, and any other value starts no request.
        if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))//Graphical View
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
     * Set All the Event Handler of the declared resources
     */
    private void setEventHandlers()
    {
        // The highlight's x value is the bar index, which matches the position in listDetails
        // because the bars are built with index i from that same list.
        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener()
        {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                TodayAttendanceReport_LABWISE data = new TodayAttendanceReport_LABWISE();
                data = listDetails.get((int) h.getX());

                if (Utilities.isInternetAvailable(context))
                {
                    // A count of "0" means no users to list, so an alert is shown instead of
                    // opening the user list screen.
                    if(!data.getOnBoardUsersCount().equals("0"))
                    {
                        Intent in = new Intent(context, DashboardAvailabilityReportUpscUserList_Activity.class);
                        in.putExtra("LabCode",data.getLabcode());
                        in.putExtra("facilityName", data.getLabName());
                        in.putExtra("Date", fromDate);
                        in.putExtra("IsLBM","N");
                        startActivity(in);
                    }
                    else
                    {
                        Utilities.showAlertDialog(context, "Alert", "No Record Found", false);
                    }
                }
                else
                {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Rows come from attendanceList in server order, which is not filtered, so labs with no
        // on-board users can appear here and lead to the alert.
        avalibilityReportList.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                TodayAttendanceReport_LABWISE data = new TodayAttendanceReport_LABWISE();
                data = attendanceList.get(position);

                if (Utilities.isInternetAvailable(context))
                {
                    if(!data.getOnBoardUsersCount().equals("0"))
                    {
                        Intent in = new Intent(context, DashboardAvailabilityReportUpscUserList_Activity.class);
                        in.putExtra("LabCode",data.getLabcode());
                        in.putExtra("facilityName", data.getLabName());
                        in.putExtra("Date", fromDate);
                        in.putExtra("IsLBM","N");
                        startActivity(in);
                    }
                    else
                    {
                        Utilities.showAlertDialog(context, "Alert", "No Record Found", false);
                    }
                }
                else
                {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }

            }
        }));

        //Graphical
        txt_filterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picking a date updates both labels, fromDate and the stored date parts, so the
                // next picker opens on the chosen day, then reloads the charts for that date.
                @SuppressWarnings("deprecation")
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        txt_filterdate.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year));
                        txt_filterdate1.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year));
                        fromDate=Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year);
                        mYear= year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        TodayAttendanceReport_LABWISEGraphical labwiseGraphical= new TodayAttendanceReport_LABWISEGraphical();
                        //params: LABCODE, Date, DesgId, DISTLGDCODE, DIVID, FacilityCode
                        labwiseGraphical.execute("0", fromDate, "0", "" + DISTLGDCODE,"" +DivisionId,"" +FacilityCode);
                    }
                }, mYear, mMonth, mDay);
                // A failure in hiding the calendar view or setting the max date is only logged;
                // the dialog is still shown.
                try
                {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    // The max date is the current time, so today stays selectable and later days do
                    // not.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


                datePickerDialog.show();
            }
        });

        //Static
        txt_filterdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                @SuppressWarnings("deprecation")
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        txt_filterdate.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year));
                        txt_filterdate1.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year));
                        fromDate=Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year);
                        mYear= year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        TodayAttendanceReport_LABWISEStatical labewiseSatattical= new TodayAttendanceReport_LABWISEStatical();
                        //params: LABCODE, Date, DesgId, DISTLGDCODE, DIVID, FacilityCode
                        labewiseSatattical.execute("0", fromDate, "0", "" + DISTLGDCODE,"" +DivisionId,"" +FacilityCode);
                    }
                }, mYear, mMonth, mDay);
                try
                {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


                datePickerDialog.show();
            }
        });
    }


    /**
     * Configures the pie chart and the stacked bar chart, then starts the graphical request if the
     * network is available. Runs at startup and each time the user switches back to graphical
     * view, so the settings are reapplied every time.
     */
    public void setChart()
    {
        // Slices show percentages of the pie total; PercentFormatter is set on the data when it
        // arrives.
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
        // enable rotation of the Pie_Chart by touch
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
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);

        Stacked_Chart.setDrawValueAboveBar(false);
        Stacked_Chart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = Stacked_Chart.getAxisLeft();
        // The left axis starts at 0 so every stack begins at the baseline; the right axis is
        // turned off so only one scale is drawn.
        leftAxis.setAxisMinimum(0f);
        Stacked_Chart.getAxisRight().setEnabled(false);


        XAxis xLabels = Stacked_Chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);

        // A step of 1 gives each bar index one label, and the -90 rotation stands lab names
        // vertically so long names do not overlap.
        xLabels.setGranularity(1f);
        xLabels.setLabelRotationAngle(-90);


        if (Utilities.isNetworkAvailable(context))
        {
            TodayAttendanceReport_LABWISEGraphical labwiseGraphical= new TodayAttendanceReport_LABWISEGraphical();
            //params: LABCODE, Date, DesgId, DISTLGDCODE, DIVID, FacilityCode
            labwiseGraphical.execute("0", fromDate, "0", "" + DISTLGDCODE,"" +DivisionId,"" +FacilityCode);
        }
        else
        {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Fetches the lab-wise report on a background thread and draws it on the two charts. The
     * shared progress dialog blocks input from onPreExecute until onPostExecute dismisses it.
     */
    public class TodayAttendanceReport_LABWISEGraphical extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Parameters are read by position in the order LABCODE, Date, DesgId, DISTLGDCODE,
            // DIVID, FacilityCode, so callers must pass all six in that order.
            final String SOAP_ACTION = "TodayAttendanceReport_LABWISE_Datewise_Upsc_New";
            List<ParamsPojo> prmList = new ArrayList<ParamsPojo>();
            prmList.add(new ParamsPojo("LABCODE", params[0]));
            prmList.add(new ParamsPojo("Date", params[1]));
            prmList.add(new ParamsPojo("DesgId", params[2]));
            prmList.add(new ParamsPojo("DISTLGDCODE",params[3]));
            prmList.add(new ParamsPojo("DIVID", params[4]));
            prmList.add(new ParamsPojo("FacilityCode", params[5]));
            String response = WebServiceCall.HLLAPICall(SOAP_ACTION, prmList);

            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            try
            {

                // Dismissed first so the dialog closes on every path, including the alerts and the
                // catch below.
                pd.dismiss();

                String strMessage = "";
                // A null, empty or "[]" reply is treated as no reply and shows "Server not
                // responding."
                if (result != null && result.length() > 0 && !result
                        .equalsIgnoreCase("[]"))
                {
                    Gson gson = new Gson();
                    // Malformed JSON makes Gson throw, which lands in the catch and shows "Invalid
                    // response from server."
                    output = gson.fromJson(result, TodayAttendanceReport_LABWISE_OutputPojo.class);

                    String strStatus = output.getStatus();
                    strMessage = output.getMessage();

                    // Status is compared ignoring case; any other status shows the server's status
                    // and message as the alert title and body.
                    if (strStatus.equalsIgnoreCase("Success"))
                    {
                        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
                        ArrayList<String> xVals = new ArrayList<String>();
                        ArrayList<TodayAttendanceReport_LABWISE> onBoardLabs = new ArrayList<>();
                        for (TodayAttendanceReport_LABWISE data : output.getOutput())
                        {
                            // Keeps only labs with more than 0 on-board users; a non-numeric count
                            // throws and is reported as an invalid response.
                            if(Integer.parseInt(data.getOnBoardUsersCount())>0)
                            {
                                onBoardLabs.add(data);
                            }
                        }

                        // The filtered rows become listDetails only when the bars are set, since
                        // the bar index and click lookup both rely on this list.
                        if (onBoardLabs.size() > 0)
                        {
                            // Sums marked (TotalAttendance), not marked and on-board counts over
                            // the kept labs. Example: labs with (not marked 2, marked 5, on-board
                            // 7) and (1, 3, 4) give bars [2,5] and [1,3], pie slices Not Marked 3
                            // and Marked 8, and centre count 11.
                            int totalCnt =0, notMarkedCnt = 0, onBoardUsersCnt=0;

                            for (int i = 0; i <onBoardLabs.size(); i++)
                            {
                                TodayAttendanceReport_LABWISE data = new TodayAttendanceReport_LABWISE();
                                data=onBoardLabs.get(i);
                                totalCnt=totalCnt+Integer.parseInt(data.getTotalAttendance());
                                notMarkedCnt=notMarkedCnt + Integer.parseInt(data.getNotMarked());
                                onBoardUsersCnt=onBoardUsersCnt + Integer.parseInt(data.getOnBoardUsersCount());
                                // Each bar stacks not marked below marked; the stack order must
                                // match MY_COLORS and the stack labels.
                                values.add(new BarEntry(i, new float[]{Float.valueOf(data.getNotMarked()),Float.valueOf(data.getTotalAttendance())}));
                                xVals.add(data.getLabName());
                            }
                            final String[] mValues = new String[xVals.size()];
                            for (int i = 0; i < xVals.size(); i++)
                            {
                                mValues[i]=xVals.get(i);
                            }

                            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    // The modulo keeps any index inside the array; this formatter
                                    // is replaced below by an index formatter over the same names.
                                    return mValues[(int) value % mValues.length];
                                }
                            };

                            XAxis xAxis = Stacked_Chart.getXAxis();
                            xAxis.setValueFormatter(formatter);

                            BarDataSet set1;
                            set1 = new BarDataSet(values, "");

                            // not marked, marked
                            int[] MY_COLORS = {
                                    Color.rgb(198,40,40),
                                    Color.rgb(126,192,238)
                            };

                            set1.setColors(MY_COLORS);
                            set1.setStackLabels(new String[]{"Not Marked Availability", "Marked Availability"});
                            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                            dataSets.add(set1);
                            int count = xVals.size();
                            BarData data = new BarData(dataSets);
                            data.setValueTextColor(Color.WHITE);
                            // MyValueFormatter blanks zero segments so empty parts of a stack show
                            // no "0" label.
                            data.setValueFormatter(new MyValueFormatter());
                            // Set together with the new bar data so a bar index always refers to
                            // the row it was drawn from.
                            listDetails = onBoardLabs;
                            Stacked_Chart.setData(data);

                            // Bars take 0.30 of one x unit, leaving gaps between labs.
                            Stacked_Chart.getBarData().setBarWidth(.30f);

                            Stacked_Chart.invalidate();
                            Legend l = Stacked_Chart.getLegend();
                            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                            l.setYOffset(0f);
                            l.setXOffset(0f);
                            l.setTextSize(30f);
                            l.setYEntrySpace(0f);
                            // The second setTextSize call wins, so legend text is 8.
                            l.setTextSize(8f);

                            XAxis xAxis2 = Stacked_Chart.getXAxis();
                            xAxis2.setGranularity(1f); // minimum axis-step (interval) is 1
                            xAxis2.setValueFormatter(new IndexAxisValueFormatter(xVals));
                            // With more than 20 labs the chart shows 20 at a time and the rest are
                            // reached by scrolling.
                            Stacked_Chart.setVisibleXRangeMaximum(20);

                            Pie_Chart.setCenterText(generateCenterSpannableText(onBoardUsersCnt));
                            ArrayList<PieEntry> entries = new ArrayList<>();
                            // Entry order matches the colour order below: the first slice is red
                            // (not marked), the second blue (marked). Labels carry the raw counts
                            // while slice values show percentages.
                            entries.add(new PieEntry(notMarkedCnt , "Not Marked " + notMarkedCnt));
                            entries.add(new PieEntry(totalCnt ,"Marked " + totalCnt));


                            PieDataSet dataSet = new PieDataSet(entries, "");

                            dataSet.setSliceSpace(3f);
                            dataSet.setSelectionShift(5f);

                            ArrayList<Integer> colors = new ArrayList<Integer>();

                            for (int c : new int[]{Color.rgb(198,40,40)})//Not Marked
                                colors.add(c);
                            for(int c : new int[]{Color.rgb(126,192,238)})//Marked
                                colors.add(c);
                            colors.add(ColorTemplate.getHoloBlue());

                            dataSet.setColors(colors);

                            dataSet.setValueLinePart1OffsetPercentage(80.f);
                            dataSet.setValueLinePart1Length(0.2f);
                            dataSet.setValueLinePart2Length(0.4f);

                            // Slice names are drawn outside the slices, joined by lines whose
                            // lengths are set above.
                            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                            PieData c_data = new PieData(dataSet);
                            c_data.setValueFormatter(new PercentFormatter());
                            c_data.setValueTextSize(11f);
                            c_data.setValueTextColor(Color.WHITE);
                            Pie_Chart.setData(c_data);


                            // undo all highlights
                            Pie_Chart.highlightValues(null);

                            Pie_Chart.invalidate();
                            Pie_Chart.animateXY(1400, 1400);
                        }
                        else
                        {
                            // No lab had on-board users; the charts and listDetails keep the
                            // previous load's data.
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    }
                    else
                    {
                        Utilities.showAlertDialog(context, strStatus, strMessage, false);
                    }
                }
                else
                {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }

            }catch (Exception e)
            {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Invalid response from server.", false);
            }
        }
    }

    /**
     * Formats bar segment labels with thousands grouping and no decimals, and returns an empty
     * string for zero or negative values. Example: 1234f gives "1,234" and 0f gives "".
     */
    public class MyValueFormatter implements IValueFormatter
    {

        private DecimalFormat mFormat;
        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");


        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

            if(value>0)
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
     * Builds "Total", "Availability in State" and the count on three lines; len 5 is the length of
     * "Total" and each range skips the newline before it. With a count of 11 the text is 30
     * characters long: the first two lines span 0–5 and 6–27 in holo blue, and the count spans
     * 28–30 in bold italic at the default colour.
     */
    private SpannableString generateCenterSpannableText(int cnt) {
        int len = 5;
        String strVal = "Total" + "\n" + "Availability in State";

        SpannableString s = new SpannableString(strVal + "\n" + cnt);
        s.setSpan(new RelativeSizeSpan(1.2f), 0, len, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, len, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, len, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, len, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), len + 1, strVal.length(), 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), len + 1, strVal.length(), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), len + 1, strVal.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), len + 1, strVal.length(), 0);

        s.setSpan(new RelativeSizeSpan(1.2f), strVal.length() + 1, strVal.length() + String.valueOf(cnt).length() + 1, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), strVal.length() + 1, strVal.length() + String.valueOf(cnt).length() + 1, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), strVal.length() + 1, strVal.length() + String.valueOf(cnt).length() + 1, 0);
        return s;
    }

    //Static
    public class TodayAttendanceReport_LABWISEStatical extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            final String SOAP_ACTION = "TodayAttendanceReport_LABWISE_Datewise_Upsc_New";
            List<ParamsPojo> prmList = new ArrayList<ParamsPojo>();
            prmList.add(new ParamsPojo("LABCODE", params[0]));
            prmList.add(new ParamsPojo("Date", params[1]));
            prmList.add(new ParamsPojo("DesgId", params[2]));
            prmList.add(new ParamsPojo("DISTLGDCODE",params[3]));
            prmList.add(new ParamsPojo("DIVID", params[4]));
            prmList.add(new ParamsPojo("FacilityCode", params[5]));
            String response = WebServiceCall.HLLAPICall(SOAP_ACTION, prmList);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                pd.dismiss();

                String strMessage = "";
                if (result != null && result.length() > 0 && !result
                        .equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    // Writes the same output field as the graphical task, so it holds whichever
                    // reply arrived last.
                    output = gson.fromJson(result, TodayAttendanceReport_LABWISE_OutputPojo.class);

                    String strStatus = output.getStatus();
                    strMessage = output.getMessage();

                    if (strStatus.equalsIgnoreCase("Success")) {
                        attendanceList = new ArrayList<TodayAttendanceReport_LABWISE>();
                        // The new list is replaced at once by the server's list, which becomes the
                        // source for row clicks.
                        attendanceList = output.getOutput();

                        // Both branches refresh totals and list so an empty reply clears the
                        // previous date's rows; only the empty branch also shows an alert.
                        if (attendanceList.size() > 0)
                        {
                            getTotalCnt(attendanceList);
                            setRecyclerView(attendanceList);
                        }
                        else
                        {
                            getTotalCnt(attendanceList);
                            setRecyclerView(attendanceList);
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    }
                    else {
                        Utilities.showAlertDialog(context, strStatus, strMessage, false);
                    }
                }
                else
                {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Sums the counts of all rows, skipping null or empty values, and writes them to the
         * labels. Example: rows (marked "5", not marked "2", on-board "7") and ("", "1", "4") show
         * marked 5, not marked 3 and total 11. A non-numeric value throws before any label is set.
         */
        private void getTotalCnt(ArrayList<TodayAttendanceReport_LABWISE> output)
        {
            if(output == null)
            {
                return;
            }

            int totalCnt =0, notMarkedCnt = 0, onBoardUsersCnt=0;

            for (TodayAttendanceReport_LABWISE data:output)
            {
                if(data.getTotalAttendance()!=null && !data.getTotalAttendance().equals(""))
                {
                    totalCnt=totalCnt+Integer.parseInt(data.getTotalAttendance());
                }
                if(data.getNotMarked()!=null && !data.getNotMarked().equals(""))
                {
                    notMarkedCnt=notMarkedCnt + Integer.parseInt(data.getNotMarked());
                }

                if(data.getOnBoardUsersCount()!=null && !data.getOnBoardUsersCount().equals(""))
                {
                    onBoardUsersCnt=onBoardUsersCnt + Integer.parseInt(data.getOnBoardUsersCount());
                }

            }

            markedCntTv.setText(totalCnt +"");
            notMarkedCntTv.setText(notMarkedCnt +"");
            totalCntTv.setText(onBoardUsersCnt +"");
        }
    }

    /**
     * Loads the list view: sets the header to "Labs", starts the request if the network is
     * available, and registers the pull-to-refresh handler. The spinner is stopped right after the
     * request starts, not when it finishes.
     */
    private void setStaticData()
    {
        Locationname.setText("Labs");
        if (Utilities.isNetworkAvailable(context))
        {
            TodayAttendanceReport_LABWISEStatical labewiseSatattical= new TodayAttendanceReport_LABWISEStatical();
            //params: LABCODE, Date, DesgId, DISTLGDCODE, DIVID, FacilityCode
            labewiseSatattical.execute("0", fromDate, "0", "" + DISTLGDCODE,"" +DivisionId,"" +FacilityCode);
            mSwipeRefreshLayout.setRefreshing(false);
        }
        else
        {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                refreshItems();
            }
        });

    }

    /**
     * Pull-to-refresh reruns the list request for the current fromDate and stops the spinner at
     * once, since the task finishes later.
     */
    private void refreshItems() {
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context))
        {
            TodayAttendanceReport_LABWISEStatical labewiseSatattical= new TodayAttendanceReport_LABWISEStatical();
            //params: LABCODE, Date, DesgId, DISTLGDCODE, DIVID, FacilityCode
            labewiseSatattical.execute("0", fromDate, "0", "" + DISTLGDCODE,"" +DivisionId,"" +FacilityCode);
            // Stop refresh animation
            mSwipeRefreshLayout.setRefreshing(false);
        }
        else
        {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }


    }

    /**
     * Builds a new layout manager and adapter on each load, so the list always shows only the
     * latest reply.
     */
    private void setRecyclerView(ArrayList<TodayAttendanceReport_LABWISE> attendanceList)
    {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        avalibilityReportList.setLayoutManager(mLayoutManager);

        TodaysAvailabilityUpscReportLabWiseAdapter adapter = new TodaysAvailabilityUpscReportLabWiseAdapter(context, attendanceList);
        avalibilityReportList.setAdapter(adapter);
    }

    /**
     * Sets up the back button, the title and the view toggle. The right icon shows the view the
     * button switches to: the list icon while graphical view is active, the graph icon while the
     * list is active.
     */
    private void setUpToolBar()
    {
        ImageButton left_btn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);
        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        title.setText("Availability Dashboard UPHC");

        if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))
        {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        }
        else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
        {
            right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
        }

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The new flag is stored before loading so the loaders and later launches see the
                // current view; switching reloads using the current fromDate.
                if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))//Graphical View
                {
                    session.setStaticalView(1);
                    GraphicalView.setVisibility(View.GONE);
                    StaticView.setVisibility(View.VISIBLE);
                    right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
                    setStaticData();
                }
                else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
                {//Statical View
                    session.setStaticalView(0);
                    GraphicalView.setVisibility(View.VISIBLE);
                    StaticView.setVisibility(View.GONE);
                    right_btn.setBackgroundResource(R.drawable.icon_staticview);
                    setChart();
                }

            }
        });
    }




}
