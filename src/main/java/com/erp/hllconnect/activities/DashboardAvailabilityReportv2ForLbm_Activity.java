/*
 * Shows the availability of the logged-in LBM's labs for one day, as a pie chart, a stacked bar
 * chart and a list. The LBM's designation and user id come from the session. A date, a designation
 * type or a designation picked on screen is stored in a field and triggers apiCall.
 * AvailabilityReport sends these filters with the LBM's ids, then hands the rows to showLabs.
 * showLabs merges them per lab, sorts them, fills the list and totals, and calls setChartData. All
 * screen state lives in the fields, which only the UI thread changes, from listeners and from the
 * tasks' onPostExecute.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Availability report v2 for the LBM (designation 23): the LBM's labs for a date, designation type
 * and designation, as a pie and stacked bar chart or as a list. It is the LBM's counterpart of
 * DashboardAvailabilityReportv2Chart_Activity at lab level: each list row opens
 * DashboardAvailabilityReportv2Users_Activity, where the LBM can record absent remarks.
 * AvailabilityReport is asked with the LBM's own designation and user id (ReqDesgID, ReqUserId),
 * which name the labs in the LBM's charge.
 */
public class DashboardAvailabilityReportv2ForLbm_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;

    private ScrollView sv_graphical;
    private LinearLayout ll_tabular;
    private PieChart pie_chart;
    private BarChart stacked_chart;
    private RecyclerView rv_availability;
    private RadioGroup rg_designation_type;
    private TextView tv_filter_date, tv_designation, tv_total_marked, tv_total_not_marked, tv_total_onboarded, tv_total_holiday;
    private ImageButton right_btn;

    /**
     * Holds one merged row per lab, sorted by name; setChartData uses its order for bar x
     * positions and axis labels, so both must be built from the same list.
     */
    private List<AvailabilityDashboardModel.OutputBean> labList;

    /**
     * selectedDesigId and desigTypeId start at "0", the value sent when no designation or type
     * filter is chosen; userId and desigId stay null if getSessionData fails.
     */
    private String userId, desigId, selectedDesigId = "0", desigTypeId = "0";
    /**
     * Calendar fields of the last chosen date, kept so the date picker reopens on it; mMonth is
     * zero-based as Calendar returns it.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each later step relies on the one before: setDefaults uses the views found in init and
        // the ids read by getSessionData for its first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_availability_reportv2_forlbm);
        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Creates the session, progress dialog and view references; must run before any other setup
     * step, since they all read these fields.
     */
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
        tv_total_marked = findViewById(R.id.tv_total_marked);
        tv_total_not_marked = findViewById(R.id.tv_total_not_marked);
        tv_total_onboarded = findViewById(R.id.tv_total_onboarded);
        tv_total_holiday = findViewById(R.id.tv_total_holiday);

        // labList starts empty so the toolbar toggle and showLabs have a list to work with before
        // the first reply arrives.
        rv_availability.setLayoutManager(new LinearLayoutManager(context));
        labList = new ArrayList<>();
    }

    /**
     * The last entry of the login info supplies the LBM's designation and user id.
     */
    private void getSessionData() {
        try {
            // The login info is a JSON array string kept in the session; each entry overwrites the
            // two fields, so only the last one counts.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rec = jsonArray.getJSONObject(i);
                desigId = rec.getString("DESGID");
                userId = rec.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaults() {
        // Today's date becomes the default filter; Calendar months run from 0, so March is 2 and
        // is passed as 3 to the formatter.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        tv_filter_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear));
        // Chart styling is set once here before the first request, so later data loads only
        // replace the data.
        setChart();
        apiCall();
    }

    /**
     * Division, district and lab go as "0"; ReqDesgID and ReqUserId carry the LBM.
     */
    private void apiCall() {
        if (Utilities.isNetworkAvailable(context)) {
            // Argument positions match the params list in AvailabilityReport.doInBackground: 0
            // type, 1 designation, 2 to 4 division, district and lab, 5 ReqDesgID, 6 UserId sent
            // as "0", 7 ReqUserId, 8 the date text as shown on screen.
            new AvailabilityReport().execute(desigTypeId, selectedDesigId, "0", "0", "0", desigId, "0", userId, tv_filter_date.getText().toString().trim());
        } else {
            // Without a network nothing is sent, and the screen keeps the previous report.
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventHandlers() {
        // Picking a date rewrites the filter text, stores the date for the next opening and
        // reloads the report at once.
        tv_filter_date.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    tv_filter_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    apiCall();
                }
            }, mYear, mMonth, mDay);
            try {
                // Future dates cannot be chosen; if either picker setting fails, the error is
                // logged and the dialog is still shown.
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            datePickerDialog.show();
        });

        // Each radio id maps to a type id from "0" (all) to "3"; an id outside the switch keeps
        // the previous type but still clears the designation and reloads.
        rg_designation_type.setOnCheckedChangeListener((radioGroup, i) -> {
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
            // A designation of the previous type no longer applies.
            selectedDesigId = "0";
            tv_designation.setText("");
            apiCall();
        });

        // Designations are fetched for the current type each time, so the choice offered always
        // matches the selected radio button.
        tv_designation.setOnClickListener(view -> {
            if (Utilities.isNetworkAvailable(context)) {
                new GetDesgNameOnType().execute(desigTypeId);
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });
    }

    private void setChart() {
        // The pie shows shares in percent, while the slice labels set in setChartData carry the
        // raw counts.
        pie_chart.setUsePercentValues(true);
        pie_chart.getDescription().setEnabled(false);
        pie_chart.setExtraOffsets(5, 10, 5, 5);
        pie_chart.setDragDecelerationFrictionCoef(0.95f);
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
        // Counts are never negative, so the bar axis starts at zero.
        stacked_chart.getAxisLeft().setAxisMinimum(0);
        stacked_chart.getAxisRight().setEnabled(false);

        XAxis xLabels = stacked_chart.getXAxis();
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setDrawGridLines(false);
        // Granularity 1 gives at most one label per bar index, and the -90 degree rotation leaves
        // room for long lab names.
        xLabels.setGranularity(1f);
        xLabels.setLabelRotationAngle(-90);
    }

    /**
     * Merges the rows of one lab (one per designation) into a single row per lab, sorted by lab
     * name, then fills the list, the totals and the charts from it.
     */
    private void showLabs(List<AvailabilityDashboardModel.OutputBean> rows) {
        // A new list is built on every reply, so labs from an earlier date or filter do not
        // remain.
        labList = new ArrayList<>();
        for (AvailabilityDashboardModel.OutputBean row : rows) {
            AvailabilityDashboardModel.OutputBean lab = null;
            for (AvailabilityDashboardModel.OutputBean seen : labList) {
                // Matching is a linear search through labs already seen, so the merge costs rows
                // times labs.
                if (seen.getLABCODE() == row.getLABCODE()) {
                    lab = seen;
                    break;
                }
            }
            if (lab == null) {
                // The first row for a lab is kept as is, and later rows add their counts into that
                // same object, so the reply's own rows are changed.
                labList.add(row);
            } else {
                // Example: two rows of one lab with TOTAL 5 and 2 and MARKED 3 and 1 become one
                // row with TOTAL 7 and MARKED 4.
                lab.setTOTAL(lab.getTOTAL() + row.getTOTAL());
                lab.setMARKED(lab.getMARKED() + row.getMARKED());
                lab.setNOTMARKED(lab.getNOTMARKED() + row.getNOTMARKED());
                lab.setHoliday(lab.getHoliday() + row.getHoliday());
            }
        }
        Collections.sort(labList, new Comparator<AvailabilityDashboardModel.OutputBean>() {
            @Override
            public int compare(AvailabilityDashboardModel.OutputBean o1, AvailabilityDashboardModel.OutputBean o2) {
                // Names are trimmed before comparing, so leading spaces in server names do not
                // affect the order.
                return o1.getLabName().trim().compareTo(o2.getLabName().trim());
            }
        });

        // Type "3" is the lab level: a row opens the users of its lab.
        rv_availability.setAdapter(new AvailabilityDashboardAdapter(context, labList, "3", desigTypeId, selectedDesigId, desigId, userId, tv_filter_date.getText().toString().trim()));

        // Totals over the merged list equal the totals over all reply rows, since merging only
        // adds counts together.
        int total = 0, marked = 0, notMarked = 0, holiday = 0;
        for (AvailabilityDashboardModel.OutputBean lab : labList) {
            total += lab.getTOTAL();
            marked += lab.getMARKED();
            notMarked += lab.getNOTMARKED();
            holiday += lab.getHoliday();
        }
        tv_total_marked.setText(String.valueOf(marked));
        tv_total_not_marked.setText(String.valueOf(notMarked));
        tv_total_onboarded.setText(String.valueOf(total));
        tv_total_holiday.setText(String.valueOf(holiday));

        // An empty list clears both charts instead of plotting; it also keeps the axis formatter's
        // modulo by labels.length from dividing by zero.
        if (labList.size() > 0) {
            setChartData(total, marked, notMarked, holiday);
        } else {
            pie_chart.clear();
            stacked_chart.clear();
        }
    }

    private void setChartData(int total, int marked, int notMarked, int holiday) {
        // Each lab becomes one stacked bar whose x value is its index in labList.
        List<BarEntry> yValues = new ArrayList<>();
        final String[] labels = new String[labList.size()];
        for (int i = 0; i < labList.size(); i++) {
            AvailabilityDashboardModel.OutputBean lab = labList.get(i);
            // Segments in the order not marked, marked, holiday, as the colours and labels below.
            yValues.add(new BarEntry(i, new float[]{lab.getNOTMARKED(), lab.getMARKED(), lab.getHoliday()}));
            labels[i] = lab.getLabName();
        }

        stacked_chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is cast and wrapped into the labels array; with 3 labs, a value
                // of 4 gives index 1.
                return labels[(int) value % labels.length];
            }
        });

        BarDataSet set1 = new BarDataSet(yValues, "");
        // The three colours apply to the stack segments in order, red for not marked, green for
        // marked, blue for holiday; the pie below uses the same three.
        set1.setColors(new int[]{ColorTemplate.rgb("#C62828"), ColorTemplate.rgb("#158b2e"), ColorTemplate.rgb("#7EC0EE")});
        set1.setStackLabels(new String[]{"Not Marked Availability", "Marked Availability", "Holiday"});

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.WHITE);
        data.setValueFormatter(new MyValueFormatter());

        stacked_chart.setData(data);
        // Bars are 0.3 wide on the index axis, and at most 20 labs are visible at once, so larger
        // sets scroll sideways.
        stacked_chart.getBarData().setBarWidth(0.3f);
        stacked_chart.setVisibleXRangeMaximum(20);
        stacked_chart.invalidate();

        // The centre text shows the sum of TOTAL, which can differ from the sum of the three
        // slices.
        pie_chart.setCenterText(new SpannableString("Total\nOnboarded\n" + total));

        ArrayList<PieEntry> pieEntries = new ArrayList<PieEntry>();
        // Example: not marked 2, marked 6 and holiday 2 show as 20%, 60% and 20% through the
        // PercentFormatter, and each label keeps its count.
        pieEntries.add(new PieEntry(notMarked, "Not Marked " + notMarked));
        pieEntries.add(new PieEntry(marked, "Marked " + marked));
        pieEntries.add(new PieEntry(holiday, "Holiday " + holiday));

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(ColorTemplate.rgb("#C62828"));
        colors.add(ColorTemplate.rgb("#158b2e"));
        colors.add(ColorTemplate.rgb("#7EC0EE"));
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        pie_chart.setData(pieData);

        // Any slice highlighted from the previous data is cleared before redrawing and animating.
        pie_chart.highlightValues(null);
        pie_chart.invalidate();
        pie_chart.animateXY(1400, 1400);
    }

    private void listDesignationDialog(final List<DesignationOnDesignationTypeModel.OutputBean> designationList) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Designation");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < designationList.size(); i++) {
            // The adapter is filled in list order, so the tapped position `which` indexes
            // designationList directly.
            arrayAdapter.add(designationList.get(i).getDesgName());
        }
        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            DesignationOnDesignationTypeModel.OutputBean outputBean = designationList.get(which);
            // Choosing a designation stores its id and shows its name, then reloads the report
            // with it.
            selectedDesigId = String.valueOf(outputBean.getDesgId());
            tv_designation.setText(outputBean.getDesgName());
            apiCall();
        });
        builderSingle.show();
    }

    private void setUpToolBar() {
        ImageButton left_btn = (ImageButton) findViewById(R.id.tool_leftbtn);
        right_btn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);

        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        title.setText("Availability Dashboard");

        left_btn.setOnClickListener(view -> finish());

        // Switches between the charts and the list; the icon shows the view the next tap opens.
        right_btn.setOnClickListener(view -> {
            if (sv_graphical.getVisibility() == View.VISIBLE) {
                sv_graphical.setVisibility(View.GONE);
                ll_tabular.setVisibility(View.VISIBLE);
                right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
            } else {
                sv_graphical.setVisibility(View.VISIBLE);
                ll_tabular.setVisibility(View.GONE);
                right_btn.setBackgroundResource(R.drawable.icon_staticview);
            }
        });
    }

    /**
     * Fetches the designations of one type and opens the picker dialog with them.
     */
    private class GetDesgNameOnType extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            // The dialog cannot be cancelled, so the screen is blocked until the reply arrives.
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            List<ParamsPojo> params = new ArrayList<>();
            params.add(new ParamsPojo("DesgTypeID", arg0[0]));
            return WebServiceCall.HLLAPICall("GetDesgNameOnType", params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty reply closes the progress dialog and shows nothing; a null reply
                // throws, and the catch below reports it.
                if (!result.equalsIgnoreCase("")) {
                    DesignationOnDesignationTypeModel model = new Gson().fromJson(result, DesignationOnDesignationTypeModel.class);
                    if (model.getStatus().equalsIgnoreCase("Success")) {
                        List<DesignationOnDesignationTypeModel.OutputBean> designationList = model.getOutput();
                        // Designations are sorted by trimmed name, so the dialog lists them
                        // alphabetically.
                        Collections.sort(designationList, (o1, o2) -> o1.getDesgName().trim().compareTo(o2.getDesgName().trim()));
                        listDesignationDialog(designationList);
                    } else {
                        Utilities.showAlertDialog(context, "Fail", model.getMessage(), false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }

    /**
     * Loads the report for the filters passed by apiCall and shows it through showLabs.
     */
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
            // Parameter names follow the argument order used in apiCall.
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
                    AvailabilityDashboardModel model = new Gson().fromJson(result, AvailabilityDashboardModel.class);
                    if (model.getStatus().equalsIgnoreCase("Success")) {
                        showLabs(model.getOutput());
                    } else {
                        // A failed status clears the list, totals and charts before showing the
                        // server's message, so stale figures are not left on screen.
                        showLabs(new ArrayList<AvailabilityDashboardModel.OutputBean>());
                        Utilities.showAlertDialog(context, "Fail", model.getMessage(), false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }

    /**
     * Value formatter for the stacked segments.
     */
    private class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Zero segments get no label, so empty parts of a bar stay blank; 1234 shows as
            // "1,234".
            return value > 0.0f ? mFormat.format(value) : "";
        }
    }
}
