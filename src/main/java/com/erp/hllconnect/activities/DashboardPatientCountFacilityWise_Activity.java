/*
 * Shows special, normal and total patient counts for each facility of one lab on one date, either
 * as a pie and stacked bar chart or as a list. onCreate finds the views, reads the lab and date,
 * sets up the toolbar and listeners, and then calls getAPICall. getAPICall picks the visible view
 * and starts SpecialNormalPatientDashboard, whose reply fills both the list adapter and the
 * charts. The Labcode and date fields are the shared state that loadData sends. The date picker
 * and the two lab dialogs change those fields and then reload. All three AsyncTasks share one
 * ProgressDialog: each shows it before its request and dismisses it when the reply arrives.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.PatientCountFacWiseAdapter;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatientCountFacilityWisePojo;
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
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Patient counts (special / normal / total) per facility of one lab for one date, the level below
 * DashboardPatientCountLabWise_Activity. KEY_STATICALVIEW picks the view: "0" shows the pie and
 * stacked bar charts, "1" the list.
 * ISLBM "N": the lab, its total and the date come from the lab-wise screen and stay fixed.
 * ISLBM "Y" (from the dashboard): the lab comes from the login info, the date starts at today and
 * can be changed; designations 23, 10 and 71 can pick another of their labs.
 */
public class DashboardPatientCountFacilityWise_Activity extends Activity {

    /**
     * Set in setDefaults and used by the dialogs, adapters and network checks. It must be set
     * before any of those run.
     */
    private Context context;
    private UserSessionManager session;
    /**
     * Shared by every AsyncTask here. onPreExecute shows it and onPostExecute dismisses it, so
     * overlapping tasks share one spinner.
     */
    private ProgressDialog pd;

    private ScrollView GraphicalView;
    private LinearLayout StaticView;
    private PieChart Pie_Chart;
    private BarChart Stacked_Chart;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rc_patientcount;
    private TextView txt_filterdate, tv_labforlbm, tv_labname;

    /**
     * Labcode and date are the only inputs loadData sends. DESGID and EmpCode are filled only on
     * the ISLBM non-"N" path, so they stay null when ISLBM is "N".
     */
    private String ISLBM, Labcode, LabName, Total, date, DESGID, EmpCode;
    /**
     * Hold the date the picker opens on. mMonth is zero-based, as in Calendar.MONTH.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. init must find the views before setDefaults writes to them.
        // setDefaults must create the session before setUpToolBar reads it. getAPICall comes last
        // because it needs date and Labcode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_patientcount_facilitywise);
        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();
        getAPICall();
    }

    /**
     * Only looks up views. Nothing is configured here.
     */
    private void init() {
        GraphicalView = (ScrollView) findViewById(R.id.sv_graphicalview);
        Pie_Chart = (PieChart) findViewById(R.id.pie_chart);
        Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);

        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rc_patientcount = (RecyclerView) findViewById(R.id.rc_patientcount);

        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
        tv_labforlbm = (TextView) findViewById(R.id.tv_labforlbm);
        tv_labname = (TextView) findViewById(R.id.tv_labname);
    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        // Today's date is the default query date on the dashboard path and the date the picker
        // first opens on.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        rc_patientcount.setLayoutManager(new LinearLayoutManager(context));

        // Any value other than "N", including a missing extra (null), takes the dashboard branch
        // below.
        ISLBM = getIntent().getStringExtra("ISLBM");

        if ("N".equals(ISLBM)) {
            Labcode = getIntent().getStringExtra("labcode");
            LabName = getIntent().getStringExtra("labname");
            Total = getIntent().getStringExtra("Total");
            date = getIntent().getStringExtra("Date");

            tv_labforlbm.setVisibility(View.GONE);
            tv_labname.setText("Lab - " + LabName + "\nTotal - " + Total);
            txt_filterdate.setText("Date - " + date);
        } else {
            try {
                // If KEY_LOGIN_INFO is missing or unparsable, the exception is caught and printed,
                // and the lab fields keep whatever values they already had.
                JSONArray a = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
                // With more than one login record, the last one wins.
                for (int i = 0; i < a.length(); i++) {
                    JSONObject json = a.getJSONObject(i);
                    LabName = json.getString("LabName");
                    Labcode = json.getString("Labcode");
                    DESGID = json.getString("DESGID");
                    EmpCode = json.getString("EmpCode");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only these designations get the lab picker, as on the other lab-wise dashboards; it
            // shows the lab in place of the lab label.
            if ("23".equals(DESGID) || "10".equals(DESGID) || "71".equals(DESGID)) {
                tv_labforlbm.setVisibility(View.VISIBLE);
                tv_labforlbm.setText(LabName);
                tv_labname.setVisibility(View.GONE);
            } else {
                tv_labforlbm.setVisibility(View.GONE);
                tv_labname.setText("Lab - " + LabName);
            }

            // Adds one because Calendar months are zero-based. For example, March is stored as 2
            // and passed as 3.
            date = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
            txt_filterdate.setText("Date - " + date);
        }
    }

    /**
     * The lab label listener is always attached, but it only acts for designations 23, 10 and 71.
     * Any other DESGID, including null, makes a tap do nothing.
     */
    private void setEventHandlers() {

        // The date can be changed only when this screen is the dashboard's entry (ISLBM "Y");
        // from the lab-wise screen the date belongs to the lab row that was opened.
        if (!"N".equals(ISLBM)) {
            txt_filterdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // The picker gives a zero-based month, so it is shifted the
                                    // same way as in setDefaults.
                                    date = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                                    txt_filterdate.setText("Date - " + date);
                                    mYear = year;
                                    mMonth = monthOfYear;
                                    mDay = dayOfMonth;
                                    // Calls getAPICall rather than loadData so that the view
                                    // choice and chart styling are applied again before the
                                    // reload.
                                    getAPICall();
                                }
                            }, mYear, mMonth, mDay);
                    try {
                        // setMaxDate stops future dates from being picked. Any failure in these
                        // picker tweaks is only logged, and the dialog still opens.
                        datePickerDialog.getDatePicker().setCalendarViewShown(false);
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    datePickerDialog.show();
                }
            });
        }

        tv_labforlbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkAvailable(context)) {
                    // Designation 23 gets its labs from GetLBMLabsDetails, while 10 and 71 use
                    // GetDCToLabMapping. Both calls are keyed by EmpCode.
                    if ("23".equals(DESGID)) {
                        new GetLBMLabsDetails().execute(EmpCode);
                    } else if ("10".equals(DESGID) || "71".equals(DESGID)) {
                        new GetDCToLabMapping().execute(EmpCode);
                    }
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        // The swipe spinner stops at once. The task's ProgressDialog shows the loading instead.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Shows the view KEY_STATICALVIEW names and loads its data.
     */
    private void getAPICall() {
        // A KEY_STATICALVIEW value other than "0" or "1" leaves both views as they are but still
        // loads data. setChart runs only in graphical mode and re-applies styling on every call.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            GraphicalView.setVisibility(View.VISIBLE);
            StaticView.setVisibility(View.GONE);
            setChart();
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            GraphicalView.setVisibility(View.GONE);
            StaticView.setVisibility(View.VISIBLE);
        }
        // Data loads whichever view is shown. The reply fills both the list and the charts.
        loadData();
    }

    private void loadData() {
        // Builds a new task on every call, because an AsyncTask instance can be executed only
        // once.
        if (Utilities.isNetworkAvailable(context)) {
            new SpecialNormalPatientDashboard().execute(date, Labcode);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Styling only: the charts get no data here. setChartData supplies the entries after each
     * reply.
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
        // The bar chart opens zoomed in 2.6 times along x, so with many facilities the user
        // scrolls sideways instead of getting squeezed bars.
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        Stacked_Chart.setHighlightFullBarEnabled(false);
        // Stacks start at zero so that bar heights match the counts.
        Stacked_Chart.getAxisLeft().setAxisMinimum(0f);
        Stacked_Chart.getAxisRight().setEnabled(false);

        XAxis xAxis = Stacked_Chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // one label per facility
        xAxis.setLabelCount(7);
        // Vertical labels leave room for long facility names under each bar.
        xAxis.setLabelRotationAngle(-90);

        Legend bl = Stacked_Chart.getLegend();
        bl.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        bl.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        bl.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        bl.setWordWrapEnabled(true);
        bl.setDrawInside(true);
        bl.setFormSize(8f);
        bl.setFormToTextSpace(4f);
        bl.setXEntrySpace(15f);
    }

    /**
     * Builds the pie's centre text from the summed Total field of all facilities.
     */
    private SpannableString generateCenterSpannableText(int totalCount) {
        return new SpannableString("Total\nPatient Count in Lab\n" + totalCount);
    }

    /**
     * Fills the charts from the facility rows; the highest total comes first.
     */
    private void setChartData(ArrayList<PatientCountFacilityWisePojo> list) {
        // Sorts a copy so that the caller's list, already handed to the list adapter in ascending
        // order, keeps its order.
        ArrayList<PatientCountFacilityWisePojo> graphList = new ArrayList<>(list);
        Collections.sort(graphList, new Comparator<PatientCountFacilityWisePojo>() {
            @Override
            public int compare(PatientCountFacilityWisePojo o1, PatientCountFacilityWisePojo o2) {
                // Swapping o1 and o2 gives a descending sort. For example, totals 5, 12, 8 become
                // 12, 8, 5, so the largest facility is at x = 0.
                return Integer.compare(toInt(o2.getTotal()), toInt(o1.getTotal()));
            }
        });

        ArrayList<BarEntry> entries = new ArrayList<>();
        final String[] names = new String[graphList.size()];
        // The three sums feed only the pie chart. totalCnt comes from each Total field, not from
        // special plus normal.
        int specialCnt = 0, normalCnt = 0, totalCnt = 0;

        for (int i = 0; i < graphList.size(); i++) {
            PatientCountFacilityWisePojo pojo = graphList.get(i);
            specialCnt += toInt(pojo.getSpecial());
            normalCnt += toInt(pojo.getNormal());
            totalCnt += toInt(pojo.getTotal());
            // Stack order special, normal: it matches the colours and stack labels below.
            entries.add(new BarEntry(i, new float[]{toInt(pojo.getSpecial()), toInt(pojo.getNormal())}));
            names[i] = pojo.getFacilityName();
        }

        Stacked_Chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The value is an x position. The modulo keeps the index inside the array: with 3
                // facilities, x = 4 gives names[1]. Callers pass a non-empty list, so names.length
                // is never zero here.
                return names[(int) value % names.length];
            }
        });

        BarDataSet set1 = new BarDataSet(entries, "");
        // The first colour goes to the first stack value (special) and the second to normal. The
        // same two colours are used for the pie slices.
        set1.setColors(new int[]{ColorTemplate.rgb("#388E3C"), ColorTemplate.rgb("#7EC0EE")});
        set1.setStackLabels(new String[]{"Special", "Normal"});

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.WHITE);
        // Uses MyValueFormatter so zero-height stack parts get no label.
        data.setValueFormatter(new MyValueFormatter());

        Stacked_Chart.setData(data);
        Stacked_Chart.setFitBars(true);
        Stacked_Chart.invalidate();
        Stacked_Chart.animateXY(1400, 1400);

        // The centre shows the summed Total. The slices below use special and normal only.
        Pie_Chart.setCenterText(generateCenterSpannableText(totalCnt));

        ArrayList<PieEntry> pieEntries = new ArrayList<PieEntry>();
        // Because setUsePercentValues is on, the slices are shown as shares of special plus
        // normal. For example, 30 special and 90 normal show as 25% and 75%, while the labels keep
        // the raw counts.
        pieEntries.add(new PieEntry(specialCnt, "Special " + specialCnt));
        pieEntries.add(new PieEntry(normalCnt, "Normal " + normalCnt));

        PieDataSet set = new PieDataSet(pieEntries, "");
        set.setSliceSpace(3f);
        set.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ColorTemplate.rgb("#388E3C"));
        colors.add(ColorTemplate.rgb("#7EC0EE"));
        set.setColors(colors);

        set.setValueLinePart1OffsetPercentage(80.f);
        set.setValueLinePart1Length(0.2f);
        set.setValueLinePart2Length(0.4f);
        set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(set);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        Pie_Chart.setData(pieData);

        // Clears any slice highlight left over from the previous data.
        Pie_Chart.highlightValues(null);
        Pie_Chart.invalidate();
        Pie_Chart.animateXY(1400, 1400);
    }

    /**
     * A null or blank value counts as 0, and surrounding spaces are ignored. Non-numeric text
     * throws NumberFormatException, which the reply handler's catch block only prints.
     */
    private static int toInt(String value) {
        if (value == null || value.trim().equals("")) {
            return 0;
        }
        return Integer.parseInt(value.trim());
    }

    private void setUpToolBar() {
        ImageButton leftButton = findViewById(R.id.tool_leftbtn);
        final ImageButton rightButton = findViewById(R.id.tool_rightbtn);
        TextView titleTxt = findViewById(R.id.tool_titile);

        leftButton.setBackgroundResource(R.drawable.icon_back);
        titleTxt.setText("Patient Count Dashboard");

        // The icon shows the view the button switches to, not the current one.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            rightButton.setBackgroundResource(R.drawable.icon_graphicalview);
        } else {
            rightButton.setBackgroundResource(R.drawable.icon_staticview);
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen view is saved in the session, as on the other dashboards.
                if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                    // Flips the saved choice, then getAPICall shows the other view and reloads.
                    session.setStaticalView(1);
                    rightButton.setBackgroundResource(R.drawable.icon_graphicalview);
                } else {
                    session.setStaticalView(0);
                    rightButton.setBackgroundResource(R.drawable.icon_staticview);
                }
                getAPICall();
            }
        });
    }

    /**
     * The adapter is filled in labList order, so the tapped position indexes labList directly.
     * Picking a lab replaces Labcode and LabName and reloads with the current date. The dialog
     * cannot be dismissed by tapping outside it, so it closes only through Cancel or a selection.
     */
    private void listLBMLabDialog(final List<LBMWiseLab> labList) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Select Lab");
        dialog.setCancelable(false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < labList.size(); i++) {
            adapter.add(String.valueOf(labList.get(i).getLabName()));
        }
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                LBMWiseLab lab = labList.get(position);
                Labcode = lab.getLabcode();
                LabName = lab.getLabName();
                tv_labforlbm.setText(LabName);
                loadData();
            }
        });
        dialog.show();
    }

    /**
     * Same flow as listLBMLabDialog, but it reads HLLDCWiseLab.getLabCode. The list arrives
     * already sorted by name.
     */
    private void listHLLDCLabDialog(final List<HLLDCWiseLab> labList) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Select Lab");
        dialog.setCancelable(false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < labList.size(); i++) {
            adapter.add(String.valueOf(labList.get(i).getLabName()));
        }
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                HLLDCWiseLab lab = labList.get(position);
                Labcode = lab.getLabCode();
                LabName = lab.getLabName();
                tv_labforlbm.setText(LabName);
                loadData();
            }
        });
        dialog.show();
    }

    /**
     * Hides the labels of empty stack parts and groups thousands.
     */
    public class MyValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // Groups thousands and drops decimals. For example, 1234567 becomes "1,234,567" when
            // the default locale uses comma separators.
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Zero or negative parts return an empty label. For example, a stack of {0, 14} shows
            // only "14".
            if (value > 0)
                return mFormat.format(value);
            else
                return "";
        }
    }

    /**
     * The facility rows of one lab: SpecialNormalPatientDashboard with the lab's code. Fills the
     * charts and the list from the same reply.
     */
    public class SpecialNormalPatientDashboard extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Posts the date and lab code to the SpecialNormalPatientDashboard method. params[0]
            // is the date and params[1] the lab code, as loadData passes them.
            List<ParamsPojo> body = new ArrayList<ParamsPojo>();
            body.add(new ParamsPojo("Date", params[0]));
            body.add(new ParamsPojo("Labcode", params[1]));
            return WebServiceCall.HLLAPICall("SpecialNormalPatientDashboard", body);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // A null, empty or "[]" reply shows the server alert and leaves the list and
                // charts with their previous data.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        // Gson maps each object in "output" onto a PatientCountFacilityWisePojo.
                        ArrayList<PatientCountFacilityWisePojo> list = new ArrayList<>(Arrays.asList(
                                new Gson().fromJson(jsonObject.getJSONArray("output").toString(), PatientCountFacilityWisePojo[].class)));

                        if (list.size() > 0) {
                            // lowest total first in the list, as on the lab-wise list
                            Collections.sort(list, new Comparator<PatientCountFacilityWisePojo>() {
                                @Override
                                public int compare(PatientCountFacilityWisePojo o1, PatientCountFacilityWisePojo o2) {
                                    return Integer.compare(toInt(o1.getTotal()), toInt(o2.getTotal()));
                                }
                            });
                            rc_patientcount.setAdapter(new PatientCountFacWiseAdapter(context, list));
                            setChartData(list);
                        } else {
                            // An empty output clears both charts and sets an empty adapter so that
                            // no stale rows remain.
                            rc_patientcount.setAdapter(new PatientCountFacWiseAdapter(context, list));
                            Pie_Chart.clear();
                            Stacked_Chart.clear();
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    } else {
                        // Any status other than Success empties the list, clears the charts and
                        // shows the server's own status and message.
                        rc_patientcount.setAdapter(new PatientCountFacWiseAdapter(context, new ArrayList<PatientCountFacilityWisePojo>()));
                        Pie_Chart.clear();
                        Stacked_Chart.clear();
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the labs tied to an LBM user for the lab picker. The dialog opens only on a
     * "success" status with at least one lab. An empty output, or a status other than success or
     * fail, does nothing.
     */
    public class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> jsonPostParams = new ArrayList<>();
            // EmpCode is sent under the parameter name LMBUserid.
            jsonPostParams.add(new ParamsPojo("LMBUserid", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", jsonPostParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsnobject = new JSONObject(result);
                    String status = jsnobject.getString("status");
                    String message = jsnobject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> listPacks = new ArrayList<>();
                        JSONArray mainjarry = jsnobject.getJSONArray("output");
                        if (mainjarry.length() > 0) {
                            for (int i = 0; i < mainjarry.length(); i++) {
                                LBMWiseLab rng = new LBMWiseLab();
                                JSONObject obj = mainjarry.getJSONObject(i);
                                // This service spells the key "labcode".
                                rng.setLabcode(obj.getString("labcode"));
                                rng.setLabName(obj.getString("LabName"));
                                listPacks.add(rng);
                            }
                            listLBMLabDialog(listPacks);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                // Any exception, including a missing JSON key, shows the "Server not connected"
                // alert.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the labs mapped to a user of designation 10 or 71 and opens the lab picker only when
     * at least one lab comes back.
     */
    public class GetDCToLabMapping extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> jsonPostParams = new ArrayList<>();
            jsonPostParams.add(new ParamsPojo("UserId", params[0]));
            return WebServiceCall.HLLAPICall("GetDCToLabMapping", jsonPostParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsnobject = new JSONObject(result);
                    String status = jsnobject.getString("status");
                    String message = jsnobject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> listPacks = new ArrayList<>();
                        JSONArray mainjarry = jsnobject.getJSONArray("output");
                        if (mainjarry.length() > 0) {
                            for (int i = 0; i < mainjarry.length(); i++) {
                                HLLDCWiseLab rng = new HLLDCWiseLab();
                                JSONObject obj = mainjarry.getJSONObject(i);
                                rng.setLabCode(obj.getString("LabCode"));
                                rng.setLabName(obj.getString("LabName"));
                                listPacks.add(rng);
                            }
                            // String.compareTo is case-sensitive, so names starting with an
                            // uppercase letter sort before lowercase ones.
                            Collections.sort(listPacks, new Comparator<HLLDCWiseLab>() {
                                @Override
                                public int compare(HLLDCWiseLab o1, HLLDCWiseLab o2) {
                                    return o1.getLabName().compareTo(o2.getLabName());
                                }
                            });
                            listHLLDCLabDialog(listPacks);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, true);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
