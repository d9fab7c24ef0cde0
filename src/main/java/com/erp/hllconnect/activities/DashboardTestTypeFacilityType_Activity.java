/*
 * Shows a test-type report for one district as a stacked bar chart or as a list, chosen by a flag
 * kept in the user session. onCreate finds the views, sets today as the date range, takes the
 * district from the stored login info, lets extras from the launching screen replace those values,
 * and then fetches. Both views call the same HRMSDashBorad service through an AsyncTask, turn
 * missing category counts into "0", and keep the parsed reply in outputPOJO. The chart's tap
 * handler later reads outputPOJO to open the facility-wise screen for a bar. The date dialog and
 * the toolbar toggle each fetch again through getAPICall.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class DashboardTestTypeFacilityType_Activity extends Activity implements View.OnClickListener {

    /**
     * Set in setDefaults to this activity. Every dialog, adapter and web call in the class uses
     * it, so nothing that needs it may run before setDefaults.
     */
    private Context context;

    private TextView filterDate;
    /**
     * Holds the stacked chart. It is shown when KEY_STATICALVIEW is "0" and hidden when it is "1",
     * always the opposite of StaticView.
     */
    private ScrollView GraphicalView;
    private LinearLayout StaticView;

    private TextView stacked_txt;
    private BarChart Stacked_Chart;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private DashboardTestTypeReportAdapter mAdapter;

    /**
     * The last parsed service reply, written by whichever task finished last. The chart tap
     * handler indexes its output list by bar position, so its order must match the order in which
     * the bars were built.
     */
    private TestTypeReport_OutputPojo outputPOJO;
    /**
     * Points at the same list as outputPOJO's output after a successful list fetch, and is handed
     * to a new adapter each time.
     */
    private ArrayList<TestTypeReport_List> outputList;

    /**
     * One progress dialog shared by both fetch tasks. Each task shows it in onPreExecute and
     * dismisses it first thing in onPostExecute.
     */
    private ProgressDialog pd;
    private UserSessionManager session;

    /**
     * Today's date, taken once in setDefaults, with the month zero-based as Calendar returns it.
     * Both date pickers open on this date, not on the range currently shown.
     */
    private int mYear, mMonth, mDay;
    /**
     * DISTLGDCODE is the district sent as DistrictCode. The two dates are the current filter
     * range, in Utilities.dfDate format, sent as FROMDATE and TODATE.
     */
    private String DISTLGDCODE, globalStartDate, globalEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardtesttypereport);

        // The order matters. Views are found first, then defaults are set, then intent extras may
        // overwrite the district and dates, and only then is the first fetch made with the final
        // values.
        init();
        setDefaults();
        getValuesFromIntent();
        getAPICall();
        setEventHandlers();

        // This runs after the first fetch has started, since it only reads the session flag to
        // pick the toggle icon and sets up the buttons.
        setUpToolBar();
    }

    private void init() {
        filterDate = (TextView) findViewById(R.id.txt_filterdate);

        GraphicalView = (ScrollView) findViewById(R.id.sv_graphicalview);
        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);

        stacked_txt = (TextView) findViewById(R.id.tv_stackedtext);
        Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
    }

    private void setDefaults() {
        context = DashboardTestTypeFacilityType_Activity.this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        // Fixed heading shown above the chart.
        stacked_txt.setText("Test Type Report in Stacked Chart Facility Type Wise -");

        final Calendar mCal = Calendar.getInstance();
        mYear = mCal.get(Calendar.YEAR);
        mMonth = mCal.get(Calendar.MONTH);
        // Calendar months run from 0, so 5 March gives mMonth = 2, and the +1 below passes 3 to
        // the formatter.
        mDay = mCal.get(Calendar.DAY_OF_MONTH);

        // Start and end both default to today, so the first fetch covers a single day.
        globalStartDate = Utilities.ConvertDateFormat(
                Utilities.dfDate, mDay, (mMonth+1), mYear);
        globalEndDate = Utilities.ConvertDateFormat(
                Utilities.dfDate, mDay, (mMonth+1), mYear);
        filterDate.setText("Record as on: "+ globalStartDate +" To "+ globalEndDate);

        try {
            // KEY_LOGIN_INFO holds a JSON array as text. The loop keeps overwriting DISTLGDCODE,
            // so the last entry's HLLDISTRICTID wins, and an empty array leaves it null. Any parse
            // error is only printed.
            JSONArray jarray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jarray.length(); i++) {
                DISTLGDCODE = jarray.getJSONObject(i).getString(
                        "HLLDISTRICTID").trim();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        filterDate.setOnClickListener(this);

        // Opens the facility-wise screen for the tapped bar. Each BarEntry was built with x = its
        // row index i, so h.getX() gives that row back. Tapping the third bar, x = 2, sends the
        // district code and FTypeShort of output row 2 together with the current date range.
        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Intent i = new Intent(context, DashboardTestTypeFacilityWise_Activity.class);
                i.putExtra("DISTLGDCODE", outputPOJO.getOutput().get((int) h.getX()).getDistrictCode());
                i.putExtra("FTypeShort", outputPOJO.getOutput().get((int) h.getX()).getFTypeShort());
                i.putExtra("globalStartDate", globalStartDate);
                i.putExtra("globalEndDate", globalEndDate);
                // Tells the next screen which kind of screen launched it, the same way
                // getValuesFromIntent checks "District" here.
                i.putExtra("From", "Facility");
                startActivity(i);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void getValuesFromIntent() {
        String From = getIntent().getStringExtra("From");
        // With no "From" extra, the defaults from setDefaults stay in place.
        if (From == null) {
            return;
        }
        // Only a launch marked "District" brings in a district and date range. Any other "From"
        // value keeps the login district and today's date.
        if (From.equals("District")) {
            DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");

            globalStartDate = getIntent().getStringExtra("globalStartDate");
            globalEndDate = getIntent().getStringExtra("globalEndDate");
            filterDate.setText("Record as on: "+ globalStartDate +" To "+ globalEndDate);
        }
    }

    /**
     * Picks the view from the session flag and fetches for it. "0" means chart and "1" means list.
     * Any other value changes no visibility and fetches nothing. The toolbar toggle and the date
     * dialog call this again, so each of those calls starts a new request.
     */
    private void getAPICall() {
        //Statical or Graphical View
        if (session.getIsStaticalView().get("KEY_STATICALVIEW")
                .equalsIgnoreCase("0")) {
            GraphicalView.setVisibility(View.VISIBLE);
            StaticView.setVisibility(View.GONE);
            setChart();

        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW")
                .equalsIgnoreCase("1")) {
            GraphicalView.setVisibility(View.GONE);
            StaticView.setVisibility(View.VISIBLE);
            setStaticData();
        }
    }

    /*--- Date Selection ---*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_filterdate:
                creatDateSelectAlert();
                break;
        }
    }

    /**
     * Builds a new non-cancelable dialog each time it is called. Its two fields start at the
     * current global dates, and each opens its own date picker.
     */
    private void creatDateSelectAlert() {
        LayoutInflater liDate = LayoutInflater.from(context);
        View promptsView = liDate.inflate(R.layout.prompt_editdashboarddate, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Edit Filter");
        alertDialogBuilder.setCancelable(false);

        final TextView selectFromDate = (TextView) promptsView.findViewById(R.id.tv_selectfromdate);
        final TextView selectToDate = (TextView) promptsView.findViewById(R.id.tv_selecttodate);

        selectFromDate.setText(globalStartDate);
        selectToDate.setText(globalEndDate);

        selectFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                //get day of month
                                int SelectedDay = dayOfMonth;
                                //get month of year
                                int SelectedMonth = (monthOfYear + 1);
                                //get year
                                int SelectedYear = year;
                                selectFromDate.setText(Utilities.ConvertDateFormat(
                                        Utilities.dfDate, SelectedDay, SelectedMonth, SelectedYear));
                            }
                        }, mYear, mMonth, mDay);
                // Future dates cannot be picked. The picker opens on mYear/mMonth/mDay and not on
                // the date already in the field.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
            }
        });

        selectToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                //get day of month
                                int SelectedDay = dayOfMonth;
                                //get month of year
                                int SelectedMonth = (monthOfYear + 1);
                                //get year
                                int SelectedYear = year;
                                // The same +1 month shift as the From picker, so both fields keep
                                // the Utilities.dfDate format that CheckTwoDates is given.
                                selectToDate.setText(Utilities.ConvertDateFormat(
                                        Utilities.dfDate, SelectedDay, SelectedMonth, SelectedYear));
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
            }
        });

        alertDialogBuilder.setPositiveButton("Set",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The globals change only when the helper accepts the pair. The filter
                        // label is rewritten after getAPICall has started the new request.
                        boolean validate = Utilities.CheckTwoDates(Utilities.dfDate,
                                selectFromDate.getText().toString().trim(), selectToDate.getText().toString().trim());
                        if (validate) {
                            globalStartDate = selectFromDate.getText().toString().trim();
                            globalEndDate = selectToDate.getText().toString().trim();
                            getAPICall();
                            filterDate.setText("Record as on: "+ globalStartDate +" To "+ globalEndDate);
                        } else {
                            // On rejection the dialog is built again from the unchanged global
                            // dates, so the rejected picks are dropped, and an alert is shown on
                            // top.
                            creatDateSelectAlert();
                            Utilities.showAlertDialog(context, "Alert",
                                    "Please select appropriate From to To-Date", false);
                        }
                    }
                });

        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }
    
    /*Row Wise Stacked BarChart*/
    public void setChart() {
        // Locks the screen to portrait whenever the chart view is set up. The list path does not
        // call this.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Stacked_Chart.getDescription().setEnabled(false);
        // MPAndroidChart draws value labels on the bars only while fewer than 100 entries are
        // visible.
        Stacked_Chart.setMaxVisibleValueCount(100);
        Stacked_Chart.setPinchZoom(false);
        // Sets the minimum scale factors, 2.6 on x and 0.75 on y, so the chart starts zoomed in
        // along x and the bars can be scrolled sideways.
        Stacked_Chart.setScaleMinima(2.6f, .75f);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        // Off, so a tap highlights one stack segment. h.getX() in the tap handler is still the
        // bar's index either way.
        Stacked_Chart.setHighlightFullBarEnabled(false);
        // Counts are never negative, so the left axis starts at 0 and the right axis is hidden.
        Stacked_Chart.getAxisLeft().setAxisMinimum(0);
        Stacked_Chart.getAxisRight().setEnabled(false);

        XAxis xLabels = Stacked_Chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole numbers, which the label formatter needs because
        // it casts the axis value to an int index.
        xLabels.setGranularity(1f);
        xLabels.setLabelCount(7);
        // Labels are turned to vertical so the short facility type names fit under narrow bars.
        xLabels.setLabelRotationAngle(-90);



        Legend l1 = Stacked_Chart.getLegend();
        l1.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l1.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l1.setWordWrapEnabled(true);
        // The legend is drawn inside the chart area at the top center, wrapping words across the
        // eight stack labels.
        l1.setDrawInside(true);
        l1.setFormSize(8f);
        l1.setFormToTextSpace(4f);
        l1.setXEntrySpace(15f);

        /*---execute Stacked chart_01---*/
        if (Utilities.isNetworkAvailable(context)) {
            // The fourth argument is sent as FTYPEShort. Without a network the chart keeps
            // whatever it last showed.
            new HRMSDashBorad_Graphical().execute(globalStartDate, globalEndDate, DISTLGDCODE, "NA");
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Fetches the report and draws one stacked bar per output row, with eight segments each.
     */
    public class HRMSDashBorad_Graphical extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> inputList = new ArrayList<>();
            inputList.add(new ParamsPojo("FROMDATE", params[0]));
            inputList.add(new ParamsPojo("TODATE", params[1]));
            inputList.add(new ParamsPojo("DistrictCode", params[2]));
            inputList.add(new ParamsPojo("FTYPEShort", params[3]));
            // The four params must come in the order date from, date to, district, FTYPEShort, as
            // the execute calls pass them.
            return WebServiceCall.HLLAPICall("HRMSDashBorad", inputList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Dismissed before anything else, so the progress dialog closes even if parsing
                // below throws.
                pd.dismiss();
                // An empty body or a literal "[]" counts as no reply, and the chart is left
                // untouched in that case.
                if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    outputPOJO = gson.fromJson(response, TestTypeReport_OutputPojo.class);
                    // Any status other than "Success" clears the chart and shows the service's own
                    // status and message.
                    if (outputPOJO.getStatus().equalsIgnoreCase("Success")) {

                        ArrayList<BarEntry> values = new ArrayList<>();
                        ArrayList<String> barLabels = new ArrayList<>();

                        // With an empty output list the chart is cleared and an alert is shown,
                        // as in the list view.
                        if (outputPOJO.getOutput().size() > 0) {
                            // Null counts become "0" first, because Float.valueOf would throw on
                            // null and the outer catch would then skip drawing the chart entirely.
                            for (int i = 0; i < outputPOJO.getOutput().size(); i++) {
                                outputPOJO.getOutput().get(i).setBiochemistry
                                        (outputPOJO.getOutput().get(i).getBiochemistry()==null?
                                                "0":outputPOJO.getOutput().get(i).getBiochemistry());
                                outputPOJO.getOutput().get(i).setClinical_Pathology
                                        (outputPOJO.getOutput().get(i).getClinical_Pathology()==null?
                                                "0":outputPOJO.getOutput().get(i).getClinical_Pathology());
                                outputPOJO.getOutput().get(i).setHematology
                                        (outputPOJO.getOutput().get(i).getHematology()==null?
                                                "0":outputPOJO.getOutput().get(i).getHematology());
                                outputPOJO.getOutput().get(i).setImmunoassay
                                        (outputPOJO.getOutput().get(i).getImmunoassay()==null?
                                                "0":outputPOJO.getOutput().get(i).getImmunoassay());
                                outputPOJO.getOutput().get(i).setSerology
                                        (outputPOJO.getOutput().get(i).getSerology()==null?
                                                "0":outputPOJO.getOutput().get(i).getSerology());
                                outputPOJO.getOutput().get(i).setMicrobiology
                                        (outputPOJO.getOutput().get(i).getMicrobiology()==null?
                                                "0":outputPOJO.getOutput().get(i).getMicrobiology());
                                outputPOJO.getOutput().get(i).setPathology
                                        (outputPOJO.getOutput().get(i).getPathology()==null?
                                                "0":outputPOJO.getOutput().get(i).getPathology());
                                outputPOJO.getOutput().get(i).setSpecial_Tests
                                        (outputPOJO.getOutput().get(i).getSpecial_Tests()==null?
                                                "0":
                                                outputPOJO.getOutput().get(i).getSpecial_Tests());

                                // The segment order here must match both the color list and
                                // setStackLabels below, since MPAndroidChart pairs them by
                                // position.
                                values.add(new BarEntry(i, new float [] {
                                    Float.valueOf(outputPOJO.getOutput().get(i).getBiochemistry()),
                                    Float.valueOf(outputPOJO.getOutput().get(i).getClinical_Pathology()),
                                    Float.valueOf(outputPOJO.getOutput().get(i).getHematology()),
                                    Float.valueOf(outputPOJO.getOutput().get(i).getImmunoassay()),
                                    Float.valueOf(outputPOJO.getOutput().get(i).getSerology()),
                                    Float.valueOf(outputPOJO.getOutput().get(i).getMicrobiology()),
                                    Float.valueOf(outputPOJO.getOutput().get(i).getPathology()),
                                    Float.valueOf(outputPOJO.getOutput().get(i).getSpecial_Tests())}));
                                // Bar labels are collected in the same order as the entries, so
                                // label i names bar i.
                                barLabels.add(outputPOJO.getOutput().get(i).getFTypeShort());
                            }

                            final String[] fTypeShortArray = new String[barLabels.size()];
                            for(int i = 0; i < barLabels.size(); i++)
                                fTypeShortArray[i] = barLabels.get(i);

                            IAxisValueFormatter facilityTypeFormatter = new IAxisValueFormatter() {
                                @Override
                                public String getFormattedValue(float value, AxisBase axis) {
                                    // Maps an axis value to a label. With 4 labels, value 2 gives
                                    // label 2, and value 5 wraps to 5 % 4 = 1.
                                    return fTypeShortArray[(int) value % fTypeShortArray.length];
                                }
                            };
                            Stacked_Chart.getXAxis().setValueFormatter(facilityTypeFormatter);



                            BarDataSet set1;
                            // On a later fetch, such as after a date change, the existing data set
                            // is reused and only its values are swapped. Its colors and stack
                            // labels from the first build are kept.
                            if (Stacked_Chart.getData() != null &&
                                    Stacked_Chart.getData().getDataSetCount() > 0) {
                                set1 = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                                set1.setValues(values);
                                Stacked_Chart.getData().notifyDataChanged();
                                Stacked_Chart.notifyDataSetChanged();
                            } else {
                                set1 = new BarDataSet(values, "Test Type Report");
                                // Eight colors, one for each stack segment in the order the
                                // BarEntry arrays use.
                                set1.setColors(ColorTemplate.rgb("#7cc576"), ColorTemplate.rgb("#00bff3"),
                                        ColorTemplate.rgb("#fcaf5d"), ColorTemplate.rgb("#a286c0"),
                                        ColorTemplate.rgb("#64d9c7"), ColorTemplate.rgb("#d9d05b"),
                                        ColorTemplate.rgb("#1E6653"), ColorTemplate.rgb("#ffc4c2bc"));
                                set1.setStackLabels(new String[]{"Biochemistry", "Clinical Pathology", "Hematology",
                                        "Immunoassay", "Serology", "Microbiology", "Pathology", "Special Tests"});

                                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                                dataSets.add(set1);

                                BarData data = new BarData(dataSets);
                                // Value labels are white because they are drawn inside the bars
                                // (setDrawValueAboveBar(false)).
                                data.setValueTextColor(Color.WHITE);

                                Stacked_Chart.setData(data);
                            }

                            // The bars are fitted to the axis range, the chart is redrawn, and
                            // then the 1.4 s animation on both axes plays.
                            Stacked_Chart.setFitBars(true);
                            Stacked_Chart.invalidate();
                            Stacked_Chart.animateXY(1400, 1400);
                        } else {
                            Stacked_Chart.clear();
                            Utilities.showAlertDialog(context, "Fail", "Empty responce from service.", false);
                        }
                    } else {
                        Stacked_Chart.clear();
                        Utilities.showAlertDialog(context, outputPOJO.getStatus(), outputPOJO.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /*--- Statical View Data - Using RecyclerView ---*/
    private void initRecyclerView() {
        // A new adapter is built on each successful list fetch, so an older list is replaced and
        // not appended to.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Gets outputList, which already has its null counts set to "0" by the list task.
        mAdapter = new DashboardTestTypeReportAdapter(context, 2, outputList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /*--- Statical Data AsyncTask ---*/
    private void setStaticData() {
        if (Utilities.isNetworkAvailable(context)) {
            // The swipe spinner is stopped right away. The blocking progress dialog is what shows
            // the load.
            new HRMSDashBorad_Statical().execute(globalStartDate, globalEndDate, DISTLGDCODE, "NA");
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

        /* implement setOnRefreshListener event on SwipeRefreshLayout */
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    /*Refresh Data*/
    private void refreshItems() {
        // Load items
        onItemsLoadComplete();
    }

    /**
     * Fetches the list again with the current dates and district, the same way setStaticData does.
     */
    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            new HRMSDashBorad_Statical().execute(globalStartDate, globalEndDate, DISTLGDCODE, "NA");
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /*--- HRMS_DashBorad Statical WebService ---*/
    public class HRMSDashBorad_Statical extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> inputList = new ArrayList<>();
            inputList.add(new ParamsPojo("FROMDATE", params[0]));
            inputList.add(new ParamsPojo("TODATE", params[1]));
            inputList.add(new ParamsPojo("DistrictCode", params[2]));
            inputList.add(new ParamsPojo("FTYPEShort", params[3]));
            return WebServiceCall.HLLAPICall("HRMSDashBorad", inputList);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    // Overwrites the outputPOJO that the chart tap handler reads.
                    outputPOJO = gson.fromJson(response, TestTypeReport_OutputPojo.class);
                    if (outputPOJO.getStatus().equalsIgnoreCase("Success")) {
                        // With a successful but empty output, the list keeps whatever it showed
                        // before and only an alert appears.
                        if (outputPOJO.getOutput().size() > 0) {
                            for (int i = 0; i < outputPOJO.getOutput().size(); i++) {
                                outputPOJO.getOutput().get(i).setBiochemistry
                                        (outputPOJO.getOutput().get(i).getBiochemistry()==null?"0":outputPOJO.getOutput().get(i).getBiochemistry());
                                outputPOJO.getOutput().get(i).setClinical_Pathology
                                        (outputPOJO.getOutput().get(i).getClinical_Pathology()==null?"0":outputPOJO.getOutput().get(i).getClinical_Pathology());
                                outputPOJO.getOutput().get(i).setHematology
                                        (outputPOJO.getOutput().get(i).getHematology()==null?"0":outputPOJO.getOutput().get(i).getHematology());
                                outputPOJO.getOutput().get(i).setImmunoassay
                                        (outputPOJO.getOutput().get(i).getImmunoassay()==null?"0":outputPOJO.getOutput().get(i).getImmunoassay());
                                outputPOJO.getOutput().get(i).setSerology
                                        (outputPOJO.getOutput().get(i).getSerology()==null?"0":outputPOJO.getOutput().get(i).getSerology());
                                outputPOJO.getOutput().get(i).setMicrobiology
                                        (outputPOJO.getOutput().get(i).getMicrobiology()==null?"0":outputPOJO.getOutput().get(i).getMicrobiology());
                                outputPOJO.getOutput().get(i).setPathology
                                        (outputPOJO.getOutput().get(i).getPathology()==null?"0":outputPOJO.getOutput().get(i).getPathology());
                                outputPOJO.getOutput().get(i).setSpecial_Tests
                                        (outputPOJO.getOutput().get(i).getSpecial_Tests()==null?"0":outputPOJO.getOutput().get(i).getSpecial_Tests());
                            }
                            // Shares the list object with outputPOJO, and its counts are already
                            // normalized for the adapter.
                            outputList = outputPOJO.getOutput();
                            initRecyclerView();
                        } else {
                            // As in the chart view, an empty but successful result shows an alert
                            // here.
                            Utilities.showAlertDialog(context, "Fail", "Empty responce from service.", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, outputPOJO.getStatus(), outputPOJO.getMessage(), false);
                    }
                } else {
                    // A missing or "[]" body gives a retry message. Exceptions from parsing are
                    // only printed.
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /*--- Set ToolBar ---*/
    private void setUpToolBar() {
        ImageButton imgbtnLeft, imgbtnRight;
        TextView txtTitle;

        imgbtnLeft = (ImageButton) findViewById(R.id.tool_leftbtn);
        imgbtnRight = (ImageButton) findViewById(R.id.tool_rightbtn);
        txtTitle = (TextView) findViewById(R.id.tool_titile);

        imgbtnLeft.setBackgroundResource(R.drawable.icon_back);
        // Set once here and then corrected below from the session flag. The right button always
        // shows the icon of the view it will switch to.
        imgbtnRight.setBackgroundResource(R.drawable.icon_staticview);

        txtTitle.setText("Test Type Report");

        if (session.getIsStaticalView().get("KEY_STATICALVIEW")
                .equalsIgnoreCase("0")) {
            imgbtnRight.setBackgroundResource(R.drawable.icon_staticview);
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW")
                .equalsIgnoreCase("1")) {
            imgbtnRight.setBackgroundResource(R.drawable.icon_graphicalview);
        }

        imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button just closes this screen.
                finish();
            }
        });

        imgbtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag stored in the session, changes the icon, and calls getAPICall,
                // which swaps the visible view and fetches again for the new mode.
                if (session.getIsStaticalView().get("KEY_STATICALVIEW")
                        .equalsIgnoreCase("0")) {
                    session.setStaticalView(1);
                    imgbtnRight.setBackgroundResource(R.drawable.icon_graphicalview);
                    getAPICall();
                } else if (session.getIsStaticalView().get("KEY_STATICALVIEW")
                        .equalsIgnoreCase("1")) {
                    session.setStaticalView(0);
                    imgbtnRight.setBackgroundResource(R.drawable.icon_staticview);
                    getAPICall();
                }
            }
        });
    }
}
