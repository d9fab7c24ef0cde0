/*
 * Loads an availability report from the AvailabilityReport web call and shows it two ways: as
 * charts, and as a grouped table with total labels. onCreate reads the login record from the
 * session, zeroes the location filters that the user's designation leaves open, shows today's date
 * and sends the first request. The date picker, the designation-type radio group and the
 * designation dialog each change one filter and then request again. Each successful response
 * replaces availabilityList and draws one stacked bar per row plus a pie of summed counts. It then
 * merges rows by division, district or lab for the RecyclerView and the totals. The toolbar's
 * right button and a local broadcast switch between the graphical and tabular panels.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.AvailabilityDashboardAdapter;
import com.erp.hllconnect.model.AvailabilityDashboardModel;
import com.erp.hllconnect.model.DesignationOnDesignationTypeModel;
import com.erp.hllconnect.model.ParamsPojo;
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
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardAvailabilityReportv2Chart_Activity extends Activity {

    private Context context;

    /**
     * Source of the KEY_LOGIN_INFO JSON that getSessionData parses into the location and user
     * fields below.
     */
    private UserSessionManager session;
    /**
     * One ProgressDialog shared by both AsyncTasks; each one sets its message and shows it in
     * onPreExecute, then dismisses it first thing in onPostExecute.
     */
    private ProgressDialog pd;

    /**
     * The two panels are shown alternately: the toolbar toggle and the broadcast receiver both set
     * one to VISIBLE and the other to GONE.
     */
    private ScrollView sv_graphical;
    private LinearLayout ll_tabular;
    private TextView tv_location_name;
    private PieChart pie_chart;
    private BarChart stacked_chart;
    private RecyclerView rv_availability;
    private RadioGroup rg_designation_type;
    TextView tv_filter_date;
    private TextView tv_designation, tv_pie_text, tv_stacked_text, tv_total_marked, tv_total_not_marked, tv_total_onboarded, tv_total_holiday, tv_designation_wise;
    private ImageButton right_btn;

    /**
     * Rows as returned by the last successful response; they feed the bar and pie charts. Grouping
     * later writes merged sums into the first row of each group, because filterAvailabilityList
     * keeps references to these same objects.
     */
    private List<AvailabilityDashboardModel.OutputBean> availabilityList;
    /**
     * Rows merged per division, district or lab, depending on desigId; backs the table adapter and
     * the total labels.
     */
    private List<AvailabilityDashboardModel.OutputBean> filteredAvailabilityList;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Location values come from the session and setDefaults partly overwrites them with "0".
     * selectedDesigId and desigTypeId start at "0", the value the radio handler also gives to All,
     * and become the first two request parameters.
     */
    private String labName, districtName, divisionId, divisionName, distLgdCode, labCode, userId, desigId, selectedDesigId = "0", desigTypeId = "0";

    /**
     * Last chosen date, with mMonth zero-based as Calendar and DatePicker use it, so the picker
     * reopens on that date.
     */
    int mYear, mMonth, mDay;

    /**
     * Any local broadcast carrying this activity's action name, as registered in setDefaults,
     * brings the chart panel back into view and resets the toolbar icon to match.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sv_graphical.setVisibility(View.VISIBLE);
            ll_tabular.setVisibility(View.GONE);
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters. init must find the views before setDefaults writes
        // to them, and getSessionData must fill desigId and the location fields before setDefaults
        // switches on them and sends the first request. The response reaches onPostExecute on the
        // main thread after onCreate returns, so the listeners and toolbar set up afterwards are
        // ready by then.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard_availability_report_chart_v2);

        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /*
     * Initialize variables
     * */
    private void init() {
        context = this;

        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        sv_graphical = findViewById(R.id.sv_graphical);
        ll_tabular = findViewById(R.id.ll_tabular);

        pie_chart = findViewById(R.id.pie_chart);
        stacked_chart = findViewById(R.id.stacked_chart);
        rv_availability = findViewById(R.id.rv_availability);

        rg_designation_type = findViewById(R.id.rg_designation_type);

        tv_filter_date = findViewById(R.id.tv_filter_date);
        tv_designation = findViewById(R.id.tv_designation);
        tv_pie_text = findViewById(R.id.tv_pie_text);
        tv_stacked_text = findViewById(R.id.tv_stacked_text);

        tv_location_name = findViewById(R.id.tv_location_name);
        tv_total_marked = findViewById(R.id.tv_total_marked);
        tv_total_not_marked = findViewById(R.id.tv_total_not_marked);
        tv_total_onboarded = findViewById(R.id.tv_total_onboarded);
        tv_total_holiday = findViewById(R.id.tv_total_holiday);
        tv_designation_wise = findViewById(R.id.tv_designation_wise);

        rv_availability.setLayoutManager(new LinearLayoutManager(context));

        // Both lists are created here so they are non-null before the first response replaces
        // availabilityList.
        filteredAvailabilityList = new ArrayList<>();
        availabilityList = new ArrayList<>();
    }

    /*
     * Get session data
     * */
    private void getSessionData() {
        try {
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));

            // When the stored array holds several records, each one overwrites the previous, so
            // the last record's values win. An empty array leaves every field null.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rec = jsonArray.getJSONObject(i);

                divisionName = rec.getString("DivisionName");
                divisionId = rec.getString("DivisionId");
                districtName = rec.getString("DISTNAME");
                distLgdCode = rec.getString("DISTLGDCODE");
                labCode = rec.getString("Labcode");
                labName = rec.getString("LabName");

                desigId = rec.getString("DESGID");
                userId = rec.getString("EmpCode");
            }

        } catch (Exception e) {
            // A missing key throws JSONException and lands here. Fields read before it keep their
            // values and the rest stay as they were, null on first load.
            e.printStackTrace();
        }
    }

    /*
     * Setting default data,i.e.set data based on designation
     * */
    private void setDefaults() {
        // desigId picks the reporting scope. The six state-level codes clear all three location
        // filters, so the request covers the whole state and rows are grouped by division. Code
        // "19" keeps only divisionId and groups by district; "10" keeps only distLgdCode and
        // groups by lab. Any other code leaves the session values untouched and the captions as
        // the layout defines them.
        switch (desigId) {
            case "13":
            case "16":
            case "5":
            case "80":
            case "26":
            case "71":
                divisionId = "0";
                distLgdCode = "0";
                labCode = "0";
                tv_pie_text.setText("Availability Pie Chart in State");
                tv_location_name.setText("Division");
                break;
            case "19":
                distLgdCode = "0";
                labCode = "0";
                tv_pie_text.setText("Availability Pie Chart in " + divisionName + " Division");
                tv_location_name.setText("District");
                break;
            case "10":
                divisionId = "0";
                labCode = "0";
                tv_pie_text.setText("Availability Pie Chart in " + districtName + " District");
                tv_location_name.setText("Lab");
                break;
        }

        // Today's date is both the picker's starting point and the first request date. Month gets
        // +1 for display because Calendar.MONTH counts from 0: March is 2 and shows as 3.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        tv_filter_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, (mMonth + 1), mYear));
        // Chart styling is applied once, before any response, so setChartData only has to supply
        // data.
        setChart();
        apiCall();

        // Registered here and unregistered in onDestroy. Only broadcasts whose action equals this
        // exact string reach the receiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter("DashboardAvailabilityReportv2Chart_Activity");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /*
     * Api call for availability report
     * */
    final void apiCall() {
        if (Utilities.isNetworkAvailable(context)) {
            // The nine arguments are positional and must line up with arg0[0] to arg0[8] in
            // AvailabilityReport.doInBackground. They are: type, designation, division, district,
            // lab, three fixed "0" values for ReqDesgID, UserId and ReqUserId, and the date
            // exactly as tv_filter_date displays it.
            new AvailabilityReport().execute(desigTypeId, selectedDesigId, divisionId, distLgdCode, labCode, "0", "0", "0", tv_filter_date.getText().toString().trim());
        } else {
            // With no network only a message appears; the current charts and table stay as they
            // are.
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /*
     * Setting event handlers
     * */
    private void setEventHandlers() {
        tv_filter_date.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The label is written before apiCall because the request reads its date from
                    // this TextView; monthOfYear is zero-based, hence the +1.
                    tv_filter_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year));
                    // Stored so that reopening the picker starts from the date just chosen, not
                    // from today.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    apiCall();
                }
            }, mYear, mMonth, mDay);
            try {
                // Both picker tweaks sit in the try, so if either throws, the dialog still opens,
                // just without that setting.
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                // The max date is the current time, so today stays selectable and later days do
                // not.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }

            datePickerDialog.show();
        });

        rg_designation_type.setOnCheckedChangeListener((radioGroup, i) -> {
            // Each radio id maps to the type code sent as DesgTypeID. An id outside these four
            // leaves desigTypeId unchanged, but the reset and reload below still run.
            switch (i) {
                case R.id.rb_all:
                    desigTypeId = "0";
                    break;
                case R.id.rb_lab_staff:
                    desigTypeId = "1";
                    break;
                case R.id.rb_field_staff:
                    desigTypeId = "2";
                    break;
                case R.id.rb_coordinator:
                    desigTypeId = "3";
                    break;
            }
            // The chosen designation is cleared because it was picked from the previous type's
            // list. The reload then asks for all designations of the new type.
            selectedDesigId = "0";
            tv_designation.setText("");
            apiCall();

        });

        tv_designation.setOnClickListener(view -> {
            // The designation list depends on the current desigTypeId, so it is fetched again on
            // every tap rather than kept.
            if (Utilities.isNetworkAvailable(context)) {
                new GetDesgNameOnType().execute(desigTypeId);
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });

        tv_designation_wise.setOnClickListener(view -> startActivity(new Intent(context, DashboardAvailabilityConsolidatedSelections_Activity.class)));
    }

    /*
     * Setting charts
     * */
    private void setChart() {

        //Pie Chart
        pie_chart.setUsePercentValues(true);
        pie_chart.getDescription().setEnabled(false);
        pie_chart.setExtraOffsets(5, 10, 5, 5);
        pie_chart.setDragDecelerationFrictionCoef(0.95f);
        // A hole of 58% inside a translucent ring of 61% leaves a thin halo around the centre text
        // that setChartData fills in.
        pie_chart.setDrawHoleEnabled(true);
        pie_chart.setHoleColor(Color.WHITE);
        pie_chart.setTransparentCircleColor(Color.WHITE);
        pie_chart.setTransparentCircleAlpha(110);
        pie_chart.setHoleRadius(58f);
        pie_chart.setTransparentCircleRadius(61f);
        pie_chart.setDrawCenterText(true);
        pie_chart.setRotationAngle(0);
        pie_chart.setRotationEnabled(true);
        pie_chart.setHighlightPerTapEnabled(true);

        Legend legend = pie_chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setWordWrapEnabled(true);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        pie_chart.setEntryLabelColor(Color.BLACK);
        pie_chart.setEntryLabelTextSize(12f);


        stacked_chart.getDescription().setEnabled(false);
        stacked_chart.setMaxVisibleValueCount(100);
        stacked_chart.setPinchZoom(false);
        stacked_chart.setDrawGridBackground(false);
        stacked_chart.setDrawBarShadow(false);
        stacked_chart.setDrawValueAboveBar(false);
        stacked_chart.setHighlightFullBarEnabled(false);

        YAxis leftAxis = stacked_chart.getAxisLeft();
        // Stacks start at zero so that segment heights read directly as counts.
        leftAxis.setAxisMinimum(0);

        stacked_chart.getAxisRight().setEnabled(false);

        XAxis xLabels = stacked_chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        // Granularity 1 keeps one axis label per integer x, and each integer x is a bar's row
        // index.
        xLabels.setGranularity(1f);

        // Labels are turned vertical so that long lab names fit under narrow bars.
        xLabels.setLabelRotationAngle(-90);
    }

    /*
     * Filtering availability list based on designation id
     * */
    private void filterAvailabilityList() {
        // Groups the raw rows by the key that matches the user's scope and sums TOTAL, MARKED,
        // NOTMARKED and Holiday into the first row seen for each key. Example: rows (div 1, TOTAL
        // 5), (div 2, TOTAL 3), (div 1, TOTAL 4) become two entries, div 1 with TOTAL 9 and div 2
        // with TOTAL 3.
        switch (desigId) {
            case "13":
            case "16":
            case "5":
            case "80":
            case "26":
            case "71":
                // A fresh list on each call, so a reload starts its groups from scratch instead of
                // adding onto the previous response's groups.
                filteredAvailabilityList = new ArrayList<>();
                for (int i = 0; i < availabilityList.size(); i++) {
                    AvailabilityDashboardModel.OutputBean outputBean = availabilityList.get(i);

                    if (filteredAvailabilityList.size() == 0) {
                        filteredAvailabilityList.add(outputBean);
                    } else {
                        // The key list is rebuilt from the current groups for every row, so the
                        // work grows with rows times groups.
                        List<String> divIds = new ArrayList<>();
                        for (int j = 0; j < filteredAvailabilityList.size(); j++) {
                            divIds.add(String.valueOf(filteredAvailabilityList.get(j).getDIVID()));
                        }

                        if (divIds.contains(String.valueOf(outputBean.getDIVID()))) {
                            for (int j = 0; j < filteredAvailabilityList.size(); j++) {
                                if (outputBean.getDIVID() == filteredAvailabilityList.get(j).getDIVID()) {

                                    filteredAvailabilityList.get(j).setTOTAL(filteredAvailabilityList.get(j).getTOTAL() + outputBean.getTOTAL());
                                    filteredAvailabilityList.get(j).setMARKED(filteredAvailabilityList.get(j).getMARKED() + outputBean.getMARKED());
                                    filteredAvailabilityList.get(j).setNOTMARKED(filteredAvailabilityList.get(j).getNOTMARKED() + outputBean.getNOTMARKED());
                                    filteredAvailabilityList.get(j).setHoliday(filteredAvailabilityList.get(j).getHoliday() + outputBean.getHoliday());
                                }
                            }
                        } else {
                            filteredAvailabilityList.add(outputBean);
                        }
                    }
                }

                // Division groups keep the server's order; only district and lab groups are sorted
                // below. The string "1" here, "2" for districts and "3" for labs is the only
                // argument that differs between the three adapters built in this method.
                AvailabilityDashboardAdapter divAdapter = new AvailabilityDashboardAdapter(context, filteredAvailabilityList, "1", desigTypeId, selectedDesigId, desigId, userId, tv_filter_date.getText().toString().trim());
                rv_availability.setAdapter(divAdapter);
                break;
            case "19":
                filteredAvailabilityList = new ArrayList<>();
                for (int i = 0; i < availabilityList.size(); i++) {
                    if (filteredAvailabilityList.size() == 0) {
                        filteredAvailabilityList.add(availabilityList.get(i));
                    } else {
                        List<String> distCodes = new ArrayList<>();
                        for (int j = 0; j < filteredAvailabilityList.size(); j++) {
                            distCodes.add(String.valueOf(filteredAvailabilityList.get(j).getDISTLGDCODE()));
                        }

                        if (distCodes.contains(String.valueOf(availabilityList.get(i).getDISTLGDCODE()))) {
                            for (int j = 0; j < filteredAvailabilityList.size(); j++) {
                                if (availabilityList.get(i).getDISTLGDCODE() == filteredAvailabilityList.get(j).getDISTLGDCODE()) {

                                    filteredAvailabilityList.get(j).setTOTAL(filteredAvailabilityList.get(j).getTOTAL() + availabilityList.get(i).getTOTAL());
                                    filteredAvailabilityList.get(j).setMARKED(filteredAvailabilityList.get(j).getMARKED() + availabilityList.get(i).getMARKED());
                                    filteredAvailabilityList.get(j).setNOTMARKED(filteredAvailabilityList.get(j).getNOTMARKED() + availabilityList.get(i).getNOTMARKED());
                                    filteredAvailabilityList.get(j).setHoliday(filteredAvailabilityList.get(j).getHoliday() + availabilityList.get(i).getHoliday());
                                }
                            }
                        } else {
                            filteredAvailabilityList.add(availabilityList.get(i));
                        }
                    }
                }

                // Sorted by trimmed district name in plain String order, which is case-sensitive,
                // so leading or trailing spaces from the server don't move a row.
                Collections.sort(filteredAvailabilityList, new Comparator<AvailabilityDashboardModel.OutputBean>() {
                    @Override
                    public int compare(AvailabilityDashboardModel.OutputBean o1, AvailabilityDashboardModel.OutputBean o2) {
                        return o1.getDISTNAME().trim().compareTo(o2.getDISTNAME().trim());
                    }
                });

                AvailabilityDashboardAdapter adapter = new AvailabilityDashboardAdapter(context, filteredAvailabilityList, "2", desigTypeId, selectedDesigId, desigId, userId, tv_filter_date.getText().toString().trim());
                rv_availability.setAdapter(adapter);
                break;
            case "10":
                filteredAvailabilityList = new ArrayList<>();
                for (int i = 0; i < availabilityList.size(); i++) {
                    if (filteredAvailabilityList.size() == 0) {
                        filteredAvailabilityList.add(availabilityList.get(i));
                    } else {
                        List<String> labCodes = new ArrayList<>();
                        for (int j = 0; j < filteredAvailabilityList.size(); j++) {
                            labCodes.add(String.valueOf(filteredAvailabilityList.get(j).getLABCODE()));
                        }

                        if (labCodes.contains(String.valueOf(availabilityList.get(i).getLABCODE()))) {
                            for (int j = 0; j < filteredAvailabilityList.size(); j++) {
                                if (availabilityList.get(i).getLABCODE() == filteredAvailabilityList.get(j).getLABCODE()) {

                                    filteredAvailabilityList.get(j).setTOTAL(filteredAvailabilityList.get(j).getTOTAL() + availabilityList.get(i).getTOTAL());
                                    filteredAvailabilityList.get(j).setMARKED(filteredAvailabilityList.get(j).getMARKED() + availabilityList.get(i).getMARKED());
                                    filteredAvailabilityList.get(j).setNOTMARKED(filteredAvailabilityList.get(j).getNOTMARKED() + availabilityList.get(i).getNOTMARKED());
                                    filteredAvailabilityList.get(j).setHoliday(filteredAvailabilityList.get(j).getHoliday() + availabilityList.get(i).getHoliday());
                                }
                            }
                        } else {
                            filteredAvailabilityList.add(availabilityList.get(i));
                        }
                    }
                }

                // Same ordering rule as the district case, applied to trimmed lab names.
                Collections.sort(filteredAvailabilityList, new Comparator<AvailabilityDashboardModel.OutputBean>() {
                    @Override
                    public int compare(AvailabilityDashboardModel.OutputBean o1, AvailabilityDashboardModel.OutputBean o2) {
                        return o1.getLabName().trim().compareTo(o2.getLabName().trim());
                    }
                });

                AvailabilityDashboardAdapter labAdapter = new AvailabilityDashboardAdapter(context, filteredAvailabilityList, "3", desigTypeId, selectedDesigId, desigId, userId, tv_filter_date.getText().toString().trim());
                rv_availability.setAdapter(labAdapter);
                break;
        }

        // Runs for every designation. When no case matched, it sums whatever
        // filteredAvailabilityList already held, which is the empty list before any grouping.
        calculateTotals();
    }

    /*
     * Calculating totals of onboarded, marked, not marked and holiday
     * */
    private void calculateTotals() {
        // Grouping only moves counts between rows, so these sums equal the sums over the raw
        // response: groups with MARKED 9 and 3 give 12.
        int total = 0, marked = 0, notMarked = 0, holiday = 0;

        for (AvailabilityDashboardModel.OutputBean outputBean : filteredAvailabilityList) {
            total += outputBean.getTOTAL();
            marked += outputBean.getMARKED();
            notMarked += outputBean.getNOTMARKED();
            holiday += outputBean.getHoliday();
        }

        tv_total_marked.setText(String.valueOf(marked));
        tv_total_not_marked.setText(String.valueOf(notMarked));
        tv_total_onboarded.setText(String.valueOf(total));
        tv_total_holiday.setText(String.valueOf(holiday));
    }

    /*
     * Setting data for charts
     * */
    private void setChartData() {
        // Draws from the ungrouped rows, so each response row gets its own bar labelled with its
        // lab name, whatever the user's scope. An empty response skips everything and the charts
        // keep showing the previous data.
        List<BarEntry> yValues = new ArrayList<>();
        final List<String> labels = new ArrayList<String>();

        if (availabilityList.size() > 0) {
            int total = 0, marked = 0, notMarked = 0, holiday = 0;

            for (int i = 0; i < availabilityList.size(); i++) {
                AvailabilityDashboardModel.OutputBean outputBean = availabilityList.get(i);

                // The stack goes bottom to top as not marked, marked, holiday, and the colours and
                // stack labels below follow the same order. x is the row index, so the third row
                // is drawn at x = 2.
                yValues.add(new BarEntry(i, new float[]{outputBean.getNOTMARKED(), outputBean.getMARKED(), outputBean.getHoliday()}));
                labels.add(outputBean.getLabName());

                // These sums feed the pie and its centre text. They are computed separately from
                // calculateTotals, which reads the grouped list.
                total += outputBean.getTOTAL();
                marked += outputBean.getMARKED();
                notMarked += outputBean.getNOTMARKED();
                holiday += outputBean.getHoliday();
            }

            final String[] labNames = new String[labels.size()];
            for (int i = 0; i < labels.size(); i++) {
                labNames[i] = labels.get(i);
            }

            IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return labNames[(int) value % labNames.length];
                }
            };

            stacked_chart.getXAxis().setValueFormatter(xAxisFormatter);

            BarDataSet set1;
            set1 = new BarDataSet(yValues, "");
            // Colors are applied to the stack segments in order, matching the pie slices below.
            set1.setColors(new int[]{ColorTemplate.rgb("#C62828"), ColorTemplate.rgb("#158b2e"), ColorTemplate.rgb("#7EC0EE")});
            set1.setStackLabels(new String[]{"Not Marked Availability", "Marked Availability", "Holiday"});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextColor(Color.WHITE);
            // Zero segments get an empty label; see MyValueFormatter.
            data.setValueFormatter(new MyValueFormatter());

            stacked_chart.setData(data);
            // Bar width is in x-axis units, so 0.3 leaves 0.7 of each slot as the gap between
            // neighbouring bars.
            stacked_chart.getBarData().setBarWidth(0.3f);
            stacked_chart.invalidate();

            Legend l = stacked_chart.getLegend();
            l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l.setYOffset(0f);
            l.setXOffset(0f);
            l.setTextSize(30f);
            l.setYEntrySpace(0f);
            l.setTextSize(8f);

            XAxis xAxis = stacked_chart.getXAxis();
            xAxis.setGranularity(1f);
            // Maps each integer x back to the label at that index: x = 2 shows the third row's lab
            // name.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));

            // At most 20 bars fit on screen at once; more rows make the chart scroll sideways.
            stacked_chart.setVisibleXRangeMaximum(20);
            pie_chart.setCenterText(generateCenterSpannableText(total));

            ArrayList<PieEntry> pieEntries = new ArrayList<PieEntry>();
            // Each label carries the raw count, while the slice value prints as a percentage
            // because percent values are on. Counts 2, 1 and 7 show as 20%, 10% and 70%.
            pieEntries.add(new PieEntry(notMarked, "Not Marked " + notMarked));
            pieEntries.add(new PieEntry(holiday, "Holiday " + holiday));
            pieEntries.add(new PieEntry(marked, "Marked " + marked));

            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);

            // Colours go to slices in entry order: red for not marked, light blue for holiday,
            // green for marked. These are the same colours per category that the bars use.
            final ArrayList<Integer> colors = new ArrayList<Integer>();
            for (int c : new int[]{ColorTemplate.rgb("#C62828")}) {
                colors.add(c);
            }
            for (int c : new int[]{ColorTemplate.rgb("#7EC0EE")}) {
                colors.add(c);
            }
            for (int c : new int[]{ColorTemplate.rgb("#158b2e")}) {
                colors.add(c);
            }
            colors.add(ColorTemplate.getHoloBlue());


            dataSet.setColors(colors);

            dataSet.setValueLinePart1OffsetPercentage(80.f);
            dataSet.setValueLinePart1Length(0.2f);
            dataSet.setValueLinePart2Length(0.4f);
            // Slice labels sit outside the ring, joined by leader lines whose segment lengths are
            // set by the three calls above.
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData pieData = new PieData(dataSet);
            pieData.setValueFormatter(new PercentFormatter());
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.WHITE);
            pie_chart.setData(pieData);

            // undo all highlights
            pie_chart.highlightValues(null);
            pie_chart.invalidate();
            // The animation replays on every successful load, including reloads after a filter
            // change.
            pie_chart.animateXY(1400, 1400);
        }
    }

    /*
     * Setting text to show into center of pie chart
     * */
    private SpannableString generateCenterSpannableText(int total) {
        // The line breaks stack the caption above the count: a total of 42 shows as Total,
        // Onboarded, 42 on three lines.
        return new SpannableString("Total\nOnboarded\n" + total);
    }

    /*
     * Setting up dialog for listing Designation's
     * */
    private void listDesignationDialog(List<DesignationOnDesignationTypeModel.OutputBean> designationList) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Designation");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        // Names are added in list order, so the tapped position indexes designationList directly.
        // The list arrives already sorted by name from GetDesgNameOnType.
        for (int i = 0; i < designationList.size(); i++) {
            arrayAdapter.add(designationList.get(i).getDesgName());
        }

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            DesignationOnDesignationTypeModel.OutputBean outputBean = designationList.get(which);

            // Only the id goes into the next request; the name is just shown in tv_designation,
            // where a type change clears it.
            selectedDesigId = String.valueOf(outputBean.getDesgId());
            tv_designation.setText(outputBean.getDesgName());


            apiCall();
        });

        builderSingle.show();
    }

    /*
     * Setting up toolbar
     * */
    private void setUpToolBar() {
        ImageButton left_btn = (ImageButton) findViewById(R.id.tool_leftbtn);
        // right_btn is only assigned here, the last step of onCreate; the toggle below and the
        // broadcast receiver both change its icon.
        right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);

        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        title.setText("Availability Dashboard");

        left_btn.setOnClickListener(view -> finish());

        right_btn.setOnClickListener(view -> {

            // The icon follows the visible panel: staticview while the charts show, graphicalview
            // while the table shows. A panel left INVISIBLE matches neither branch, so the tap
            // does nothing.
            if (sv_graphical.getVisibility() == View.VISIBLE) {
                sv_graphical.setVisibility(View.GONE);
                ll_tabular.setVisibility(View.VISIBLE);
                right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
            } else if (sv_graphical.getVisibility() == View.GONE) {
                sv_graphical.setVisibility(View.VISIBLE);
                ll_tabular.setVisibility(View.GONE);
                right_btn.setBackgroundResource(R.drawable.icon_staticview);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setDefaults so the receiver does not outlive the
        // activity.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    /*
     * Get designation list by designation type and show it for selection
     * */
    private class GetDesgNameOnType extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            List<ParamsPojo> params = new ArrayList<>();
            params.add(new ParamsPojo("DesgTypeID", arg0[0]));
            // Runs off the main thread; the string that HLLAPICall returns is handed to
            // onPostExecute.
            return WebServiceCall.HLLAPICall("GetDesgNameOnType", params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();

                // An empty result only dismisses the progress dialog. A null result, a body Gson
                // cannot map, or a missing status throws inside the try and ends in the server
                // alert below.
                if (!result.equalsIgnoreCase("")) {
                    DesignationOnDesignationTypeModel designationOnDesignationTypeModel = new Gson().fromJson(result, DesignationOnDesignationTypeModel.class);
                    String status = designationOnDesignationTypeModel.getStatus();
                    String message = designationOnDesignationTypeModel.getMessage();

                    if (status.equalsIgnoreCase("Success")) {
                        List<DesignationOnDesignationTypeModel.OutputBean> designationList = designationOnDesignationTypeModel.getOutput();
                        Collections.sort(designationList, (o1, o2) -> o1.getDesgName().trim().compareTo(o2.getDesgName().trim()));
                        listDesignationDialog(designationList);
                    } else {
                        Utilities.showAlertDialog(DashboardAvailabilityReportv2Chart_Activity.this.context, "Fail", message, false);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(DashboardAvailabilityReportv2Chart_Activity.this.context, "Please try again", "Server not responding.", false);
            }

        }
    }

    /*
     * Get availability report
     * */
    private class AvailabilityReport extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            List<ParamsPojo> params = new ArrayList<>();
            // These parameter names pair with the positions apiCall fills; reordering either side
            // would send values under the wrong names.
            params.add(new ParamsPojo("DesgTypeID", arg0[0]));
            params.add(new ParamsPojo("DesgID", arg0[1]));
            params.add(new ParamsPojo("DIVID", arg0[2]));
            params.add(new ParamsPojo("DISTLGDCODE", arg0[3]));
            params.add(new ParamsPojo("LabCode", arg0[4]));
            params.add(new ParamsPojo("ReqDesgID", arg0[5]));
            params.add(new ParamsPojo("UserId", arg0[6]));
            params.add(new ParamsPojo("ReqUserId", arg0[7]));
            params.add(new ParamsPojo("Date", arg0[8]));
            return WebServiceCall.HLLAPICall("AvailabilityReport", params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();

                if (!result.equalsIgnoreCase("")) {
                    AvailabilityDashboardModel availabilityDashboardModel = new Gson().fromJson(result, AvailabilityDashboardModel.class);
                    String status = availabilityDashboardModel.getStatus();
                    String message = availabilityDashboardModel.getMessage();

                    if (status.equalsIgnoreCase("Success")) {
                        availabilityList = availabilityDashboardModel.getOutput();
                        // setChartData must run before filterAvailabilityList. Grouping writes
                        // summed counts into the first row of each group, an object
                        // availabilityList shares, so drawing afterwards would show those rows
                        // with their whole group's sums.
                        setChartData();
                        filterAvailabilityList();
                    } else {
                        // A non-success status shows the server's message and keeps the previously
                        // drawn data.
                        Utilities.showAlertDialog(DashboardAvailabilityReportv2Chart_Activity.this.context, "Fail", message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(DashboardAvailabilityReportv2Chart_Activity.this.context, "Please try again", "Server not responding.", false);
            }
        }
    }

    /**
     * Labels stacked-bar segments as whole numbers with thousands grouping: 1234.6 rounds to
     * 1,235. A value of 0 or below returns an empty string, so empty segments carry no label.
     */
    private class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return value > 0.0f? mFormat.format(value):"";
        }
    }
}
