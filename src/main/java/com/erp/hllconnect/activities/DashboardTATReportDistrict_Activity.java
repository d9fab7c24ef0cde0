/*
 * Shows a district-wise TAT report for one month and year. It is drawn either as a pie chart plus
 * bar chart or as a list with summed totals, chosen by the session's KEY_STATICALVIEW flag ("0"
 * for charts, "1" for the list). onCreate binds views, sets the filter to the current month and
 * loads whichever mode is active; the filter dialog and the toolbar toggle reload the same way.
 * Both modes run an AsyncTask that posts year and month to the same web service, parses the JSON
 * into the shared outputList and draws from it. Tapping a bar uses that list to open the
 * facility-level report for one district.
 */
package com.erp.hllconnect.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TATReportDistrictAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TATReport_List;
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
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every load, the bar-tap intent and the filter label read the same filter fields, so they all
 * follow the month and year that were last confirmed with Set.
 */
public class DashboardTATReportDistrict_Activity extends Activity implements View.OnClickListener {

    private Context context;
    private UserSessionManager session;
    /**
     * selectYear and selectMonthDuration are rebound each time the filter dialog is built, so the
     * picker dialogs write to the labels of whichever filter dialog is open at that moment.
     */
    private TextView filterDate, selectYear, selectMonthDuration;

    /**
     * Today's date, captured once in setDefaults; mMonth is zero-based, as Calendar returns it.
     */
    private int mYear, mMonth, mDay;
    /**
     * The active filter. globalMonthID is one-based (January is 1) and is the value sent to the
     * web service and to the facility screen.
     */
    private int selectedYear, globalMonthID;
    private String globalMonthName;
    /**
     * Snapshot of the filter taken when the filter dialog opens. Cancel copies these back because
     * the year and month pickers write the live fields immediately.
     */
    private int savedYear, savedMonthID;
    private String savedMonthName;

    /**
     * One progress dialog shared by both loading tasks. It is created in setDefaults, before the
     * first task can show it.
     */
    private ProgressDialog pd;

    /**
     * Containers for the two modes; each mode switch makes one visible and hides the other.
     */
    private ScrollView GraphicalView;
    private LinearLayout StaticView;

    private ListView todaylogin_list1;
    private TextView row1, row2, row3, row4, Locationname;
    private TextView pie_txt, stacked_txt;
    /**
     * Total fields filled by the static task: met percentage, patient count, met count and fail
     * count.
     */
    private TextView TATMET, TOTPat, TATMet, TATFAIL;
    private PieChart Pie_Chart;
    private BarChart Stacked_Chart;

    /**
     * Rows from the last successful response of either task. Bar x positions are indexes into this
     * list, so the bar-tap handler reads it by index.
     */
    private ArrayList<TATReport_List> outputList;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The call order matters: init binds the views that setDefaults writes to, and setDefaults
     * creates the session that setUpToolBar reads. setDefaults also starts the first load.
     */
    @SuppressLint("CutPasteId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardtatreportsdistrict);

        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();
    }

    private void init() {

        filterDate = (TextView) findViewById(R.id.txt_filterdate);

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
        row4 = (TextView) findViewById(R.id.txt_row4);

        TATMET = (TextView) findViewById(R.id.tv_row1);
        TOTPat = (TextView) findViewById(R.id.tv_row2);
        TATMet = (TextView) findViewById(R.id.tv_row3);
        TATFAIL = (TextView) findViewById(R.id.tv_row4);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        todaylogin_list1 = (ListView) findViewById(R.id.lv_todaylogin);
    }

    private void setDefaults() {
        // context is assigned here rather than in init, so nothing that uses it can run before
        // this line.
        context = DashboardTATReportDistrict_Activity.this;
        session = new UserSessionManager(context);

        pd = new ProgressDialog(context);

        filterDate.setVisibility(View.VISIBLE);
        row1.setText("TAT Meet %");
        row2.setText("Patient Count");
        row3.setText("TAT Meet Count");
        row4.setText("TAT Fail Count");

        pie_txt.setText("TAT Report Pie Chart in State -");
        stacked_txt.setText("TAT Report Stacked Chart District Wise in % -");

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // getMonths returns localized names indexed from zero, so the zero-based mMonth picks the
        // current month directly; for March, mMonth is 2 and the name is entry 2.
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        globalMonthName = months[mMonth].toString();
        // Converted to one-based for the service, so mMonth 2 becomes 3.
        globalMonthID = mMonth + 1;
        selectedYear = mYear;

        filterDate.setText("Record as on: " + globalMonthName + " " + selectedYear);

        // Only "0" and "1" are handled; any other flag value leaves both views as the layout set
        // them and starts no load.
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
        filterDate.setOnClickListener(this);
        // Tapping a bar opens the facility report for that district, passing the current filter
        // and the filter label text.
        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                String distLgdCode;
                // h.getX() is the bar's x value, which the graphical task sets to the row index i,
                // so the cast selects the matching row of outputList.
                distLgdCode = outputList.get((int) h.getX()).getDistrictCode();
                Intent intent = new Intent(context, DashboardTATReportFacility_Activity.class);
                intent.putExtra("DISTLGDCODE", distLgdCode);
                intent.putExtra("YEAR", String.valueOf(selectedYear));
                intent.putExtra("MONTH", String.valueOf(globalMonthID));
                intent.putExtra("FILTERTEXT", filterDate.getText().toString().trim());
                intent.putExtra("From", "District");
                startActivity(intent);
            }
            @Override
            public void onNothingSelected() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the filter label is registered with this listener, so only that id is handled.
        switch (v.getId()) {
            case R.id.txt_filterdate:
                // Taken before the dialog opens so that Cancel can undo any picks made inside it.
                savedYear = selectedYear;
                savedMonthID = globalMonthID;
                savedMonthName = globalMonthName;
                creatAlert();
                break;
        }
    }

    /**
     * Builds the year/month filter dialog, which cannot be dismissed by tapping outside it. Set
     * reloads whichever view is active with the chosen filter. Cancel closes the dialog without
     * reloading and restores the year and month in use when the filter was opened.
     */
    private void creatAlert() {
        View filterView = LayoutInflater.from(context).inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder ALert_Builder = new AlertDialog.Builder(context);
        ALert_Builder.setView(filterView);
        ALert_Builder.setTitle("Edit Filter");
        ALert_Builder.setCancelable(false);
        selectYear = (TextView) filterView.findViewById(R.id.tv_selectyear);
        selectMonthDuration = (TextView) filterView.findViewById(R.id.tv_selectmonthduration);
        selectYear.setText(String.valueOf(selectedYear));
        selectMonthDuration.setText(globalMonthName);
        selectYear.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listYearDialogCreater();
                    }
                });
        selectMonthDuration.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listMonthDialogCreater();
                    }
                });

        ALert_Builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Both labels must be non-empty. Picking a year clears the month label, so a year
                // change without a fresh month choice fails here.
                if (!selectYear.getText().toString().equalsIgnoreCase("") && !selectMonthDuration.getText().toString().equalsIgnoreCase("")) {
                    Date date = null;
                    try {
                        // The name comes from listMonthDialogCreater, which formats with the same
                        // "MMMM" pattern in the default locale, so it parses back to the same
                        // month. Only the month field of the parsed date is used.
                        date = new SimpleDateFormat("MMMM").parse(globalMonthName);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Calendar.MONTH is zero-based, hence the increment: "March" gives 2, then 3.
                    globalMonthID = cal.get(Calendar.MONTH);
                    globalMonthID++;
                    if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                        GraphicalView.setVisibility(View.VISIBLE);
                        StaticView.setVisibility(View.GONE);
                        setChart();
                    } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
                        GraphicalView.setVisibility(View.GONE);
                        StaticView.setVisibility(View.VISIBLE);
                        setStaticData();
                    }
                    // The label is updated right after the load is started; the request itself
                    // finishes later on the AsyncTask.
                    filterDate.setText("Record as on: " + globalMonthName + " " + selectedYear);
                } else {
                    // The button press has already closed the dialog, so it is rebuilt from the
                    // current selectedYear and globalMonthName before the alert is shown.
                    creatAlert();
                    Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            // Restores the snapshot taken in onClick. Nothing is reloaded, so the data on screen
            // still matches the restored filter.
            public void onClick(DialogInterface dialog, int whichButton) {
                selectedYear = savedYear;
                globalMonthID = savedMonthID;
                globalMonthName = savedMonthName;
            }
        });
        ALert_Builder.create().show();
    }

    /**
     * Lists the current year and the year before it; tapping one updates the live filter at once.
     */
    public void listYearDialogCreater() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Year:");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        Calendar calendar = Calendar.getInstance();
        List<Integer> yearList = new ArrayList<>();
        yearList.add(calendar.get(Calendar.YEAR));
        // Steps the same Calendar back one year, so the second entry is always one less than the
        // first.
        calendar.add(Calendar.YEAR, -1);
        yearList.add(calendar.get(Calendar.YEAR));
        for (int i = 0; i < yearList.size(); i++) {
            arrayAdapter.add(String.valueOf(yearList.get(i)));
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The year is stored as soon as it is tapped; Cancel on the outer dialog restores
                // the previous filter. The month is reset so the Set check forces a fresh month
                // choice for the new year.
                selectedYear = Integer.parseInt(arrayAdapter.getItem(which));
                selectYear.setText(arrayAdapter.getItem(which));
                // A globalMonthID of 0 lasts only until Set recomputes it from the month name
                // picked next, or Cancel restores the previous one.
                globalMonthID = 0;
                globalMonthName = "";
                selectMonthDuration.setText("");
            }
        });
        builder.show();
    }

    /**
     * Lists all twelve month names in the default locale. Tapping one stores only the name; the
     * numeric month is derived from it when Set is pressed.
     */
    public void listMonthDialogCreater() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Month:");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        List<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Calendar cal = Calendar.getInstance();
            // Day 1 is set before the month so that, on a day such as the 31st, switching to a
            // shorter month does not roll the lenient Calendar into the next month and repeat a
            // name.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            SimpleDateFormat month_name = new SimpleDateFormat("MMMM");
            cal.set(Calendar.MONTH, i);
            String month = month_name.format(cal.getTime());
            stringArrayList.add(month);
        }
        for (int i = 0; i < stringArrayList.size(); i++) {
            arrayAdapter.add(stringArrayList.get(i).toString().trim());
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // globalMonthID is not touched here. Until Set recomputes it, it may still hold
                // the old month or the 0 left by a year pick.
                globalMonthName = arrayAdapter.getItem(which);
                selectMonthDuration.setText(arrayAdapter.getItem(which));
            }
        });
        builder.show();
    }

    /**
     * Configures both charts' appearance, locks portrait orientation and starts the graphical load
     * if the network is up. The data arrives later in the task's onPostExecute.
     */
    public void setChart() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // With percent values on, each pie slice shows its share of the total rather than its raw
        // count.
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
        // A horizontal minimum scale of 2.6 starts the bar chart zoomed in, so the user scrolls
        // through districts instead of seeing them squeezed onto one screen.
        Stacked_Chart.setScaleMinima(2.6f, 0.75f);
        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);
        Stacked_Chart.setDrawValueAboveBar(false);
        Stacked_Chart.setHighlightFullBarEnabled(false);
        Stacked_Chart.getAxisLeft().setAxisMinimum(0f);
        Stacked_Chart.getAxisRight().setEnabled(false);
        XAxis xAxis1 = Stacked_Chart.getXAxis();
            xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis1.setDrawGridLines(false);
            // Granularity 1 keeps one label per integer x, matching one bar per row. The -90
            // rotation stands city names on end so long names fit below the bars.
            xAxis1.setGranularity(1f);
            xAxis1.setLabelCount(7);
            xAxis1.setLabelRotationAngle(-90f);
        Legend l2 = Stacked_Chart.getLegend();
            l2.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            l2.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            l2.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l2.setWordWrapEnabled(true);
            l2.setDrawInside(true);
            l2.setFormSize(8f);
            l2.setFormToTextSpace(4f);
            l2.setXEntrySpace(15f);

        // Without a network only a message is shown, and the charts keep whatever they last drew.
        if (Utilities.isNetworkAvailable(context)) {
            new DATA_TAT_INFORMATION_DISTRICT_WISE_DETAILS_Graphical().execute(String.valueOf(selectedYear), String.valueOf(globalMonthID));
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Builds the three-line pie center text: "Total", "TAT in State" and the count, each styled by
     * character offsets. The int parameter shadows the TOTPat TextView field, so inside this
     * method TOTPat is the count.
     */
    private SpannableString generateCenterSpannableText(int TOTPat) {
        String sTATMet = "TAT in State", sTATum = "" + TOTPat;
        SpannableString s = new SpannableString("Total\n" + sTATMet + "\n" + sTATum);
            // Offsets follow the fixed text: "Total" spans 0 to 5 and the newline is at 5. "TAT in
            // State" spans 6 to 18, the second newline is at 18 and the count starts at 19.
            s.setSpan(new RelativeSizeSpan(1.2f), 0, 5, 0); // Total
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0); // Total
            s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 5, 0); // Total
            s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 5, 0); // Total
            s.setSpan(new RelativeSizeSpan(1.2f), 6, 18, 0); // TAT In State
            s.setSpan(new StyleSpan(Typeface.BOLD), 6, 18, 0); // TAT In State
            s.setSpan(new StyleSpan(Typeface.ITALIC), 6, 18, 0); // TAT In State
            s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 6, 18, 0); // TAT In State
            // The count span ends after the digits, so a total of 1234 covers 19 to 23. This line
            // gets no colour span, unlike the two above it.
            s.setSpan(new RelativeSizeSpan(1.2f), 19, (19 + String.valueOf(TOTPat).length()) , 0); // count
            s.setSpan(new StyleSpan(Typeface.BOLD), 19, (19 + String.valueOf(TOTPat).length()) , 0); // count
            s.setSpan(new StyleSpan(Typeface.ITALIC), 19, (19 + String.valueOf(TOTPat).length()) , 0); // count
        return s;
    }

    /**
     * Switches to landscape for the list, loads it and installs the pull-to-refresh listener,
     * which repeats the same load for the current filter.
     */
    private void setStaticData() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Locationname.setText("Districts");

        if (Utilities.isNetworkAvailable(context)) {
            new DATA_TAT_INFORMATION_DISTRICT_WISE_DETAILS_Statical().execute(String.valueOf(selectedYear), String.valueOf(globalMonthID));
            // The refresh indicator is cleared as soon as the task starts, not when it finishes;
            // the progress dialog covers the wait instead.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

        // Each call sets the listener again and replaces the previous one, so repeated mode
        // switches leave a single listener.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        DashboardTATReportDistrict_Activity.this.refreshItems();
                    }
                });
    }

    /**
     * Pull-to-refresh path: refreshItems only delegates, and onItemsLoadComplete re-runs the list
     * load with the current filter.
     */
    private void refreshItems() {
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            new DATA_TAT_INFORMATION_DISTRICT_WISE_DETAILS_Statical().execute(String.valueOf(selectedYear), String.valueOf(globalMonthID));
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Null or empty gives 0; otherwise Integer.parseInt is used, so "12" gives 12, while a
     * non-numeric or space-padded value throws NumberFormatException to the caller.
     */
    private int parseCount(String value) {
        return (value == null || value.equals("")) ? 0 : Integer.parseInt(value);
    }

    /**
     * Wires the left button to close this screen and the right button to toggle between chart mode
     * and list mode.
     */
    private void setUpToolBar() {
        final ImageButton leftButton = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton rightButton = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);

        leftButton.setBackgroundResource(R.drawable.icon_back);
        rightButton.setBackgroundResource(R.drawable.icon_staticview);
        title.setText("TAT Report");
        // The right icon shows the mode a tap will switch to: the static icon while charts are
        // shown, and the graphical icon while the list is shown.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            rightButton.setBackgroundResource(R.drawable.icon_staticview);
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
            rightButton.setBackgroundResource(R.drawable.icon_graphicalview);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DashboardTATReportDistrict_Activity.this.finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before reloading, so the new mode is kept in the session and
                // later reloads from the filter dialog use it.
                if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                    session.setStaticalView(1);
                    GraphicalView.setVisibility(View.GONE);
                    StaticView.setVisibility(View.VISIBLE);
                    rightButton.setBackgroundResource(R.drawable.icon_graphicalview);
                    setStaticData();
                } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
                    session.setStaticalView(0);
                    GraphicalView.setVisibility(View.VISIBLE);
                    StaticView.setVisibility(View.GONE);
                    rightButton.setBackgroundResource(R.drawable.icon_staticview);
                    setChart();
                }
            }
        });
    }

    /**
     * Loads the district rows for list mode, fills the list adapter and writes summed totals into
     * the four total fields.
     */
    public class DATA_TAT_INFORMATION_DISTRICT_WISE_DETAILS_Statical extends AsyncTask<String, Integer, String> {

        /**
         * The shared dialog is non-cancelable, so the screen stays blocked until onPostExecute
         * dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. params are the year and then the one-based month, as
            // strings, and the raw response string goes to onPostExecute.
            List<ParamsPojo> RequestParams = new ArrayList<>();
            RequestParams.add(new ParamsPojo("year", params[0]));
            RequestParams.add(new ParamsPojo("month", params[1]));
            return WebServiceCall.APIServiceCall("data-tat-information-district-wise-details", RequestParams);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Dismissed first so that every path below, including the failure alerts, leaves
                // the dialog closed.
                pd.dismiss();
                // A null, empty or "[]" response is reported as a server failure rather than shown
                // as an empty report.
                if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<TATReport_List>>() {
                    }.getType();
                    // Replaces the shared outputList; Gson maps each JSON object in the array to a
                    // TATReport_List.
                    outputList = gson.fromJson(response, listType);
                    if (outputList.size() > 0) {
                        getTotalCnt(outputList);
                        todaylogin_list1.setAdapter(new TATReportDistrictAdapter(context, outputList));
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
         * Sums patient, met and fail counts across all rows in one pass, then fills the four total
         * fields.
         */
        private void getTotalCnt(ArrayList<TATReport_List> outputList) {
            if (outputList == null) {
                return;
            }
            int sumTOTTATMet = 0, sumTOTTATPatient = 0, sumTOTTATFAIL = 0;
            for (TATReport_List model : outputList) {
                // Null or blank counts are skipped. A non-numeric value throws
                // NumberFormatException, which the catch in onPostExecute reports, so the adapter
                // is then not set.
                if (model.getTOTPat() != null && !model.getTOTPat().equals("")) {
                    sumTOTTATPatient = sumTOTTATPatient + Integer.parseInt(model.getTOTPat());
                }
                if (model.getTATMet() != null && !model.getTATMet().equals("")) {
                    sumTOTTATMet = sumTOTTATMet + Integer.parseInt(model.getTATMet());
                }
                if (model.getTATFAIL() != null && !model.getTATFAIL().equals("")) {
                    sumTOTTATFAIL = sumTOTTATFAIL + Integer.parseInt(model.getTATFAIL());
                }
            }
            // Met percentage is met count / patient count × 100. For example, 45 of 60 gives
            // "75.00 %". A zero patient total shows "0.00 %".
            double tatMetPercent = 0;
            if (sumTOTTATPatient != 0) {
                tatMetPercent = (double) sumTOTTATMet / (double) sumTOTTATPatient * 100.00;
            }
            TATMET.setText(String.format("%.2f",tatMetPercent) +" %");
            TOTPat.setText(""+sumTOTTATPatient);
            TATMet.setText(""+sumTOTTATMet);
            TATFAIL.setText(""+sumTOTTATFAIL);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Loads the same district rows for chart mode: one bar per district and a two-slice pie of the
     * summed met and fail counts.
     */
    public class DATA_TAT_INFORMATION_DISTRICT_WISE_DETAILS_Graphical extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> RequestParams = new ArrayList<>();
            RequestParams.add(new ParamsPojo("year", params[0]));
            RequestParams.add(new ParamsPojo("month", params[1]));
            return WebServiceCall.APIServiceCall("data-tat-information-district-wise-details", RequestParams);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<TATReport_List>>() {
                    }.getType();
                    outputList = gson.fromJson(response, listType);
                    // values holds one bar per row and k holds the matching city names, both in
                    // outputList order.
                    ArrayList<BarEntry> values = new ArrayList<>();
                    ArrayList<String> k = new ArrayList<>();
                    if (outputList.size() > 0) {
                        int sumTOTTATMet = 0, sumTOTTATFAIL = 0, sumTOTTATPatient = 0;
                        for (int i = 0; i < outputList.size(); i++) {
                            // Like the static totals, null or blank counts add nothing. Any other
                            // bad field throws into the catch below, which reports it and leaves
                            // both charts as they were.
                            sumTOTTATMet = sumTOTTATMet + parseCount(outputList.get(i).getTATMet());
                            sumTOTTATFAIL = sumTOTTATFAIL + parseCount(outputList.get(i).getTATFAIL());
                            sumTOTTATPatient = sumTOTTATPatient + parseCount(outputList.get(i).getTOTPat());
                            // Each bar has x equal to the row index and a one-element stack
                            // holding that row's TATMET parsed as a float, so bar order equals
                            // list order.
                            values.add(new BarEntry(i, new float[]{Float.valueOf(outputList.get(i).getTATMET())}));
                            k.add(outputList.get(i).getCityName());
                        }
                        // Copied into an array that the axis formatter below captures.
                        final String[] mValues = new String[k.size()];
                        for (int i = 0; i <  k.size(); i++) {
                            mValues[i] =  k.get(i);
                        }
                        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {
                                // The modulo keeps the index in range if the axis asks for a
                                // position past the last bar; with 5 districts, position 6 maps to
                                // index 1. mValues is never empty here, because this branch runs
                                // only when the list has rows.
                                return mValues[(int) value % mValues.length];
                            }
                        };
                        XAxis xAxis1 = Stacked_Chart.getXAxis();
                            xAxis1.setValueFormatter(xAxisFormatter);
                        // On later loads the existing data set is reused and its values are
                        // swapped, with both notify calls so the chart recomputes its bounds. The
                        // first load creates the data set below.
                        if (Stacked_Chart.getData() != null &&
                                Stacked_Chart.getData().getDataSetCount() > 0) {
                            BarDataSet set = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
                                set.setValues(values);
                                Stacked_Chart.getData().notifyDataChanged();
                                Stacked_Chart.notifyDataSetChanged();
                        } else {
                            // First load: a single green data set whose label and stack label
                            // appear in the legend.
                            BarDataSet set1 = new BarDataSet(values, "TAT Report in present");
                                set1.setColors(new int[]{ColorTemplate.rgb("#36A35F")});
                                set1.setStackLabels(new String[] {"TAT Met Present"});
                            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                                dataSets.add(set1);
                            BarData data = new BarData(dataSets);
                                data.setValueTextColor(Color.WHITE);
                                Stacked_Chart.setData(data);
                        }
                            // setFitBars pads the x range so the end bars are fully visible;
                            // invalidate and animateXY then redraw with the new data.
                            Stacked_Chart.setFitBars(true);
                            Stacked_Chart.invalidate();
                            Stacked_Chart.animateXY(1400, 1400);

                        // The center shows the summed patient count, which is separate from the
                        // met and fail sums used for the slices.
                        Pie_Chart.setCenterText(generateCenterSpannableText(sumTOTTATPatient));

                        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
                            // Slices use the raw met and fail sums; with percent values on, met 45
                            // and fail 15 show as 75% and 25%. Each label carries its raw count on
                            // a second line.
                            entries.add(new PieEntry(sumTOTTATMet,"TAT Met"+ "\n" + sumTOTTATMet));
                            entries.add(new PieEntry(sumTOTTATFAIL,"TAT Fail"+ "\n" + sumTOTTATFAIL));

                        PieDataSet dataSet = new PieDataSet(entries, "TAT Report");
                            dataSet.setSliceSpace(3f);
                            dataSet.setSelectionShift(5f);
                        ArrayList<Integer> colors = new ArrayList<Integer>();
                            // Only the first two colours are used, since there are two slices.
                            for (int c : ColorTemplate.COLORFUL_COLORS)
                                colors.add(c);
                            for (int c : ColorTemplate.LIBERTY_COLORS)
                                colors.add(c);
                            colors.add(ColorTemplate.getHoloBlue());
                            dataSet.setColors(colors);
                            dataSet.setValueLinePart1OffsetPercentage(80.f);
                            dataSet.setValueLinePart1Length(0.2f);
                            dataSet.setValueLinePart2Length(0.4f);
                            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                        PieData data = new PieData(dataSet);
                        // PercentFormatter adds the percent sign to the share values that the
                        // chart computes.
                        data.setValueFormatter(new PercentFormatter());
                        data.setValueTextSize(11f);
                        data.setValueTextColor(Color.WHITE);
                        Pie_Chart.setData(data);
                        // Clears any slice left highlighted from a previous load before the
                        // redraw.
                        Pie_Chart.highlightValues(null);
                        Pie_Chart.invalidate();
                        Pie_Chart.animateXY(1400, 1400);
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
