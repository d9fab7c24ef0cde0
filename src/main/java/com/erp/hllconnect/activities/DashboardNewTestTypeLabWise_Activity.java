/*
 * Shows test counts of eight test categories per lab over a from–to date range, as a stacked bar
 * chart or as a list. onCreate finds the views, sets today as both dates, sets up the toolbar and
 * listeners, then getAPICall picks the view from the session setting and calls loadData. loadData
 * runs HRMSDashBorad_Labwise, whose reply groupByLab merges into one row per lab in labList. That
 * list feeds both the list adapter and setChartData. A new range from the date dialog, a swipe
 * refresh or the view toggle repeats the load, and a tapped bar uses labList to open the facility
 * view.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.DashboardTestTypeReportAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TestTypeReport_List;
import com.erp.hllconnect.model.TestTypeReport_OutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Test type report for the state-level designations: counts of the eight test categories per lab
 * over a date range (HRMSDashBorad_Labwise for every lab, labcode "0"; rows are summed per lab).
 * KEY_STATICALVIEW picks the view: "0" a stacked bar chart, "1" a list. Tapping a lab's bar opens
 * DashboardTestTypeFacilityWise_Activity (ISLBM "N") for that lab and range.
 */
public class DashboardNewTestTypeLabWise_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;

    private ScrollView GraphicalView;
    private LinearLayout StaticView;
    private BarChart Stacked_Chart;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tv_filterdate;

    /**
     * One merged row per lab, sorted by name; bar x values are indexes into it, so the tap handler
     * reads it in the same order.
     */
    private ArrayList<TestTypeReport_List> labList;
    /**
     * The range currently applied; these change only when OK accepts a range, and are sent to the
     * server and passed to the facility screen.
     */
    private String fromDateStr, toDateStr;
    /**
     * The fields without a suffix hold the from-date picker's date and those ending in 1 the
     * to-date picker's; they keep the last picked values even if the range dialog is cancelled.
     */
    private int mYear, mMonth, mDay, mYear1, mMonth1, mDay1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setDefaults creates context and session, so it must run before setUpToolBar and
        // getAPICall, which read the session.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_newtesttype_labwise);
        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();
        getAPICall();
    }

    /**
     * Only looks up views; context, session and the progress dialog are created in setDefaults.
     */
    private void init() {
        tv_filterdate = (TextView) findViewById(R.id.tv_filterdate);
        GraphicalView = (ScrollView) findViewById(R.id.sv_graphicalview);
        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);
        Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        final Calendar c = Calendar.getInstance();
        mYear = mYear1 = c.get(Calendar.YEAR);
        mMonth = mMonth1 = c.get(Calendar.MONTH);
        mDay = mDay1 = c.get(Calendar.DAY_OF_MONTH);

        // Calendar months are zero-based, hence the +1; both dates start as today, so the first
        // load covers a single day.
        fromDateStr = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        toDateStr = fromDateStr;
        tv_filterdate.setText("From " + fromDateStr + " To " + toDateStr);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        labList = new ArrayList<>();
    }

    private void setEventHandlers() {
        tv_filterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDateSelectAlert();
            }
        });

        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Bars are built with x = index into labList.
                if ((int) h.getX() >= labList.size()) {
                    return;
                }
                TestTypeReport_List lab = labList.get((int) h.getX());
                Intent intent = new Intent(context, DashboardTestTypeFacilityWise_Activity.class);
                // "N" marks this as the non-LBM entry into the facility screen; the lab and the
                // range in force go with it.
                intent.putExtra("ISLBM", "N");
                intent.putExtra("labcode", lab.getLabcode());
                intent.putExtra("labname", lab.getLabName());
                intent.putExtra("fromDateStr", fromDateStr);
                intent.putExtra("toDateStr", toDateStr);
                startActivity(intent);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                // The swipe spinner is stopped at once, and the progress dialog of the task shows
                // the loading instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * From and to date in one dialog; the range applies on OK only.
     */
    private void createDateSelectAlert() {
        View promptView = LayoutInflater.from(context).inflate(R.layout.prompt_selectdate2, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle("Select Date");
        alertDialogBuilder.setCancelable(false);

        final TextView selectFromDate = (TextView) promptView.findViewById(R.id.tv_fromdate);
        final TextView selectToDate = (TextView) promptView.findViewById(R.id.tv_todate);
        // The dialog opens on the range in force; picks inside it change only its own text views
        // until OK.
        selectFromDate.setText(fromDateStr);
        selectToDate.setText(toDateStr);

        selectFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A new from-date clears the to-date, which must then be picked again.
                        selectFromDate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
                        selectToDate.setText("");
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                    }
                }, mYear, mMonth, mDay);
                try {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });

        selectToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectToDate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
                        mYear1 = year;
                        mMonth1 = monthOfYear;
                        mDay1 = dayOfMonth;
                    }
                }, mYear1, mMonth1, mDay1);
                Calendar min = Calendar.getInstance();
                // The minimum is the from-date at 00:00:00, so the from day itself can still be
                // chosen as the to-date.
                min.set(mYear, mMonth, mDay, 0, 0, 0);
                try {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    // The to-date lies between the from-date and today.
                    datePickerDialog.getDatePicker().setMinDate(min.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });

        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String from = selectFromDate.getText().toString().trim();
                String to = selectToDate.getText().toString().trim();
                // yyyy/MM/dd text compares in date order.
                if (to.equals("")) {
                    Utilities.showMessageString("Please Select To Date", context);
                } else if (to.compareTo(from) < 0) {
                    Utilities.showMessageString("To Date cannot be before From Date", context);
                } else {
                    fromDateStr = from;
                    toDateStr = to;
                    tv_filterdate.setText("From " + fromDateStr + " To " + toDateStr);
                    // Only an accepted range changes the fields and the shown text, and triggers a
                    // reload.
                    loadData();
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    private void getAPICall() {
        // "0" shows the chart and styles it, "1" shows the list; any other value leaves visibility
        // as it was, and data is loaded in every case.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            GraphicalView.setVisibility(View.VISIBLE);
            StaticView.setVisibility(View.GONE);
            setChart();
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            GraphicalView.setVisibility(View.GONE);
            StaticView.setVisibility(View.VISIBLE);
        }
        loadData();
    }

    private void loadData() {
        if (Utilities.isNetworkAvailable(context)) {
            // Arguments map to FROMDATE, TODATE and labcode in the task, in that order.
            new HRMSDashBorad_Labwise().execute(fromDateStr, toDateStr, "0");
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    public void setChart() {
        Stacked_Chart.getDescription().setEnabled(false);
        Stacked_Chart.setPinchZoom(false);
        // A minimum x scale of 2.6 keeps bars wide enough to read, so a long lab list scrolls
        // horizontally.
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        Stacked_Chart.setHighlightFullBarEnabled(false);
        Stacked_Chart.getAxisLeft().setAxisMinimum(0f);
        Stacked_Chart.getAxisRight().setEnabled(false);

        XAxis xAxis = Stacked_Chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Granularity 1 keeps one label per bar index, and the -90 degree rotation fits long lab
        // names.
        xAxis.setLabelCount(7);
        xAxis.setLabelRotationAngle(-90);

        Legend l = Stacked_Chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(true);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(15f);
    }

    private void setChartData() {
        ArrayList<BarEntry> values = new ArrayList<>();
        // Only called when labList is not empty, so the modulo by names.length below always has a
        // divisor.
        final String[] names = new String[labList.size()];
        for (int i = 0; i < labList.size(); i++) {
            TestTypeReport_List lab = labList.get(i);
            // The stack order matches the colours and stack labels below.
            values.add(new BarEntry(i, new float[]{toInt(lab.getBiochemistry()), toInt(lab.getClinical_Pathology()),
                    toInt(lab.getHematology()), toInt(lab.getImmunoassay()), toInt(lab.getSerology()),
                    toInt(lab.getMicrobiology()), toInt(lab.getPathology()), toInt(lab.getSpecial_Tests())}));
            names[i] = lab.getLabName();
        }

        Stacked_Chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The value is cast and wrapped into names; with 4 labs, 5 maps to index 1.
                return names[(int) value % names.length];
            }
        });

        BarDataSet set1 = new BarDataSet(values, "");
        set1.setColors(ColorTemplate.rgb("#7cc576"), ColorTemplate.rgb("#00bff3"), ColorTemplate.rgb("#fcaf5d"), ColorTemplate.rgb("#a286c0"), ColorTemplate.rgb("#64d9c7"), ColorTemplate.rgb("#d9d05b"), ColorTemplate.rgb("#1E6653"), ColorTemplate.rgb("#ffc4c2bc"));
        set1.setStackLabels(new String[]{"Biochemistry", "Clinical Pathology", "Hematology", "Immunoassay", "Serology", "Microbiology", "Pathology", "Special Tests"});

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueFormatter(new MyValueFormatter());

        Stacked_Chart.setData(data);
        // Fitting the bars keeps the first and last bar fully inside the chart.
        Stacked_Chart.setFitBars(true);
        Stacked_Chart.invalidate();
        Stacked_Chart.animateXY(1400, 1400);
    }

    /**
     * Blank or null counts read as 0; " 12 " gives 12. Text that is not a number throws
     * NumberFormatException, which the reply handler catches and treats like a failed load.
     */
    private static int toInt(String value) {
        if (value == null || value.trim().equals("")) {
            return 0;
        }
        return Integer.parseInt(value.trim());
    }

    /**
     * Adds two count strings and returns the total as text; sum("3", " 4") gives "7".
     */
    private static String sum(String a, String b) {
        return String.valueOf(toInt(a) + toInt(b));
    }

    /**
     * One row per lab code, the counts of its rows added up; labs sorted by name.
     */
    private ArrayList<TestTypeReport_List> groupByLab(List<TestTypeReport_List> rows) {
        // Builds new objects rather than changing the reply's rows.
        ArrayList<TestTypeReport_List> labs = new ArrayList<>();
        for (TestTypeReport_List row : rows) {
            TestTypeReport_List lab = null;
            for (TestTypeReport_List seen : labs) {
                // A row with a null lab code never matches an entry already seen, so each such row
                // gets an entry of its own.
                if (seen.getLabcode() != null && seen.getLabcode().equals(row.getLabcode())) {
                    lab = seen;
                    break;
                }
            }
            if (lab == null) {
                // A new lab entry starts every category at "0" so the first row's counts are added
                // onto zero.
                lab = new TestTypeReport_List();
                lab.setLabcode(row.getLabcode());
                lab.setLabName(row.getLabName());
                lab.setBiochemistry("0");
                lab.setClinical_Pathology("0");
                lab.setHematology("0");
                lab.setImmunoassay("0");
                lab.setSerology("0");
                lab.setMicrobiology("0");
                lab.setPathology("0");
                lab.setSpecial_Tests("0");
                labs.add(lab);
            }
            // Example: two rows of one lab with Biochemistry "3" and "4" leave the entry at "7".
            lab.setBiochemistry(sum(lab.getBiochemistry(), row.getBiochemistry()));
            lab.setClinical_Pathology(sum(lab.getClinical_Pathology(), row.getClinical_Pathology()));
            lab.setHematology(sum(lab.getHematology(), row.getHematology()));
            lab.setImmunoassay(sum(lab.getImmunoassay(), row.getImmunoassay()));
            lab.setSerology(sum(lab.getSerology(), row.getSerology()));
            lab.setMicrobiology(sum(lab.getMicrobiology(), row.getMicrobiology()));
            lab.setPathology(sum(lab.getPathology(), row.getPathology()));
            lab.setSpecial_Tests(sum(lab.getSpecial_Tests(), row.getSpecial_Tests()));
        }
        Collections.sort(labs, new Comparator<TestTypeReport_List>() {
            @Override
            public int compare(TestTypeReport_List o1, TestTypeReport_List o2) {
                // String.valueOf makes a null name compare as the text "null" instead of throwing.
                return String.valueOf(o1.getLabName()).compareTo(String.valueOf(o2.getLabName()));
            }
        });
        return labs;
    }

    private void setUpToolBar() {
        ImageButton leftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView toolbar_title = (TextView) findViewById(R.id.tool_titile);

        leftBtn.setBackgroundResource(R.drawable.icon_back);
        toolbar_title.setText("Test Type Report");

        // The icon shows the view a tap will open: the chart icon while the list is shown, and the
        // list icon otherwise.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
        } else {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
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
                // The chosen view is kept in the session, as on the other dashboards.
                if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                    // The new setting is stored before getAPICall reads it, so the toggle switches
                    // the view and loads the data again.
                    session.setStaticalView(1);
                    right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
                } else {
                    session.setStaticalView(0);
                    right_btn.setBackgroundResource(R.drawable.icon_staticview);
                }
                getAPICall();
            }
        });
    }

    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Zero segments get no label, keeping the many empty parts of a stack blank; 1234
            // shows as "1,234".
            if (value > 0) {
                return mFormat.format(value);
            } else {
                return "";
            }
        }
    }

    /**
     * HRMSDashBorad_Labwise(FROMDATE, TODATE, labcode); fills the chart and the list from the same
     * reply.
     */
    public class HRMSDashBorad_Labwise extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen is blocked until the reply arrives.
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> jsonPostParams = new ArrayList<>();
            jsonPostParams.add(new ParamsPojo("FROMDATE", params[0]));
            jsonPostParams.add(new ParamsPojo("TODATE", params[1]));
            jsonPostParams.add(new ParamsPojo("labcode", params[2]));
            return WebServiceCall.HLLAPICall("HRMSDashBorad_Labwise", jsonPostParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // A null, empty or "[]" reply only shows a retry message, leaving the previous
                // list and chart in place.
                if ((result != null) && (result.length() > 0) && (!result.equalsIgnoreCase("[]"))) {
                    TestTypeReport_OutputPojo outputPOJO = new Gson().fromJson(result, TestTypeReport_OutputPojo.class);

                    if (outputPOJO.getStatus().equalsIgnoreCase("Success") && outputPOJO.getOutput() != null
                            && outputPOJO.getOutput().size() > 0) {
                        // The list and the chart are both filled from the grouped rows, so
                        // switching views needs no new request.
                        labList = groupByLab(outputPOJO.getOutput());
                        mRecyclerView.setAdapter(new DashboardTestTypeReportAdapter(context, 1, labList));
                        setChartData();
                    } else {
                        // A failed status or empty output clears both the list and the chart, and
                        // shows the server message or "No record found." when it has none.
                        labList = new ArrayList<>();
                        mRecyclerView.setAdapter(new DashboardTestTypeReportAdapter(context, 1, labList));
                        Stacked_Chart.clear();
                        Utilities.showAlertDialog(context, outputPOJO.getStatus(), outputPOJO.getMessage() == null || outputPOJO.getMessage().equals("") ? "No record found." : outputPOJO.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including bad JSON or a non-numeric count, clears the list and
                // chart so no partly built report remains.
                labList = new ArrayList<>();
                mRecyclerView.setAdapter(new DashboardTestTypeReportAdapter(context, 1, labList));
                Stacked_Chart.clear();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }
}
