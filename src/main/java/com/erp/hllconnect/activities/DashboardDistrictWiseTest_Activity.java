/*
 * Shows per-district test counts for a date range, either as a bar chart or as a list with a
 * total, depending on a view flag read from UserSessionManager. onCreate binds the views, sets the
 * default range ending today, and loads data for the current mode. It then wires the date filter,
 * pull-to-refresh, chart taps and the toolbar toggle. Each load runs one of two AsyncTasks that
 * call the same data-chart-test-count service with dateFrom and dateTo, then parse the JSON array
 * on the UI thread. Both fill the shared districtWiseTests list, and a bar tap indexes that list
 * to open DashboardFacilityTypeWiseTest_Activity for that district.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.DistrictWiseRecordAdapter;
import com.erp.hllconnect.model.DistrictWiseRecordList;
import com.erp.hllconnect.model.ParamsPojo;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardDistrictWiseTest_Activity extends Activity implements View.OnClickListener {

    private Context context;
    /**
     * One progress dialog is shared by both loader tasks; each shows it in onPreExecute and
     * dismisses it first thing in onPostExecute.
     */
    private ProgressDialog pd;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BarChart Stacked_Chart;
    /**
     * Holds the records of the last successful load, in server order. In chart mode, bar
     * x-position k maps to element k, which is how a tap finds its district.
     */
    private ArrayList<DistrictWiseRecordList> districtWiseTests;
    private ScrollView GraphicalView;
    private LinearLayout StaticView;
    /**
     * Today's date, captured once in setDefaults. Every date picker opens on this day, not on the
     * date currently shown in its field.
     */
    private int mYear,mMonth,mDay;
    private TextView txt_filterdate,tv_chartname;
    /**
     * The report range as MM/dd/yyyy strings, sent as dateFrom and dateTo on every load and
     * forwarded to the next screen on a bar tap. They change only when the filter dialog's Set
     * passes both its date check and the network check.
     */
    private String filterFromDate,filterToDate;

    private TextView Locationname;
    /**
     * Static-mode header cell; setDefaults labels it "Count", and Count below receives the summed
     * total.
     */
    private TextView row1;
    private TextView Count;
    private ListView lv_list;

    /**
     * Source of the KEY_STATICALVIEW flag: "0" selects the chart and "1" the list. Any other value
     * matches no branch, so nothing is shown or loaded.
     */
    private UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardstatckedchart);

        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        //noinspection ConstantConditions
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        GraphicalView = (ScrollView) findViewById(R.id.sc_graphicalview);
        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);

        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
        tv_chartname = (TextView) findViewById(R.id.tv_chartname);

        Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);

        Locationname = (TextView) findViewById(R.id.txt_locationname);
        row1 = (TextView) findViewById(R.id.txt_row1);
        Count = (TextView) findViewById(R.id.tv_row1);
        lv_list = (ListView) findViewById(R.id.lv_list);
    }

    /**
     * Creates the context-dependent helpers, sets the initial filter range and labels, then
     * triggers the first load through setData.
     */
    private void setDefaults() {
        context = this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);
        districtWiseTests = new ArrayList<>();

        Calendar c;
        c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Formatted with Utilities.dfDate3. The filter dialog and CheckDates later read these
        // strings as MM/dd/yyyy, so the two formats have to agree.
        String todayDate = Utilities.dfDate3.format(c.getTime());

        // The lower bound is a fixed string, and the upper bound is the day the screen opened.
        filterFromDate = "03/20/2017";
        filterToDate = todayDate;

        txt_filterdate.setText("Report From : "+filterFromDate + " To : "+filterToDate);
        tv_chartname.setText("District Wise Test Stacked Chart -");

        row1.setText("Count");

        setData();
    }

    /**
     * Registers the filter-date tap, the pull-to-refresh callback and the bar-selection callback.
     * The toolbar is wired separately in setUpToolBar.
     */
    private void setEventHandlers() {

        txt_filterdate.setOnClickListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                });

        Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // h.getX() is the bar's x-position, cast to an index into districtWiseTests. The
                // graphical task stores the records in the same order as the bars, so for example
                // the third bar (x = 2) opens the record at index 2. All seven record fields plus
                // the current range are passed as string extras.
                Intent intent = new Intent(context,DashboardFacilityTypeWiseTest_Activity.class);
                intent.putExtra("indexLabelFontSize", districtWiseTests.get((int) h.getX()).getIndexLabelFontSize());
                intent.putExtra("label", districtWiseTests.get((int) h.getX()).getLabel());
                intent.putExtra("y", districtWiseTests.get((int) h.getX()).getY());
                intent.putExtra("count", districtWiseTests.get((int) h.getX()).getCount());
                intent.putExtra("districtName", districtWiseTests.get((int) h.getX()).getDistrictName());
                intent.putExtra("districtCode", districtWiseTests.get((int) h.getX()).getDistrictCode());
                intent.putExtra("indexLabel", districtWiseTests.get((int) h.getX()).getIndexLabel());
                intent.putExtra("dateFrom", filterFromDate);
                intent.putExtra("dateTo", filterToDate);
                startActivity(intent);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Picks the panel from the session flag and reloads data for it. The initial load,
     * pull-to-refresh and a successful date change all come through here, so each one re-fetches
     * from the server rather than reusing districtWiseTests.
     */
    private void setData() {
        if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")){
            GraphicalView.setVisibility(View.VISIBLE);
            StaticView.setVisibility(View.GONE);
            setChart();
        } else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")){
            GraphicalView.setVisibility(View.GONE);
            StaticView.setVisibility(View.VISIBLE);
            setStaticData();
        }
    }

    /**
     * A refresh goes through onItemsLoadComplete to setData, which reloads whichever mode is
     * active.
     */
    private void refreshItems() {
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        setData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txt_filterdate){
            alertSelectdate();
        }
    }

    /**
     * Builds a modal filter dialog with From and To fields prefilled from the current range. Each
     * field opens a spinner-style date picker. The new range is applied only when Set is pressed
     * and both checks pass; Cancel and the failure paths leave filterFromDate and filterToDate
     * unchanged.
     */
    private void alertSelectdate() {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompt_editdashboarddate, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Edit filter date");
        alertDialogBuilder.setCancelable(false);

        final TextView tv_selectfromdate = (TextView)promptsView.findViewById(R.id.tv_selectfromdate);
        final TextView tv_selecttodate = (TextView)promptsView.findViewById(R.id.tv_selecttodate);
        tv_selectfromdate.setText(filterFromDate);
        tv_selecttodate.setText(filterToDate);

        tv_selectfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dp = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener(){
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months are zero-based, so 1 is added and both month
                                // and day are zero-padded. Month 0 and day 5 become "01/05",
                                // followed by the four-digit year.
                                tv_selectfromdate.setText(String.format("%02d",(month+1))+ "/" + String.format("%02d",dayOfMonth)  + "/" +  year);
                            }
                        }, mYear, mMonth, mDay);

                // Hides the calendar widget so the dialog shows only the spinners.
                dp.getDatePicker().setCalendarViewShown(false);
                dp.show();
            }
        });

        tv_selecttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dp = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener(){
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                tv_selecttodate.setText(String.format("%02d",(month+1))+ "/" + String.format("%02d",dayOfMonth)  + "/" +  year);
                            }
                        }, mYear, mMonth, mDay);

                dp.getDatePicker().setCalendarViewShown(false);
                dp.show();
            }
        });

        alertDialogBuilder
                .setPositiveButton("Set",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {

                                // The trimmed field texts go to CheckDates as (from, to). When it
                                // returns false, the "after" message below is shown and the dialog
                                // closes without changing anything.
                                if (Utilities.CheckDates(tv_selectfromdate.getText().toString().trim(),tv_selecttodate.getText().toString().trim())) {
                                    // The network is checked before the range is committed.
                                    // Without a connection the old range stays in effect and only
                                    // a toast-style message appears.
                                    if (Utilities.isNetworkAvailable(context)) {
                                        filterFromDate = tv_selectfromdate.getText().toString().trim();
                                        filterToDate = tv_selecttodate.getText().toString().trim();
                                        txt_filterdate.setText("Report From : " + filterFromDate + " To : " + filterToDate);
                                        // Reloads the active mode with the new range; the label
                                        // above is updated first so it matches the request.
                                        setData();
                                    } else {
                                        Utilities.showMessage(R.string.msgt_nointernetconnection,getApplicationContext());
                                    }
                                }else{
                                    Utilities.showMessageString("From date can not be after to date", context);
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    //Graphical View
    public void setChart(){
        // Reapplies the chart settings on every chart load, then fetches the data. The chart's
        // data object is kept between loads, so the graphical task can update the existing dataset
        // instead of building a new one.
        Stacked_Chart.getDescription().setEnabled(false);

        Stacked_Chart.setMaxVisibleValueCount(100);
        Stacked_Chart.setPinchZoom(false);
        // Starts the chart zoomed in horizontally so that many district bars can be scrolled
        // through rather than squeezed together.
        Stacked_Chart.setScaleMinima(2.6f,0.75f);

        Stacked_Chart.setDrawGridBackground(false);
        Stacked_Chart.setDrawBarShadow(false);

        Stacked_Chart.setDrawValueAboveBar(false);

        // A tap highlights a single stack segment. Each bar holds only one segment, so the tap
        // still selects that district.
        Stacked_Chart.setHighlightFullBarEnabled(false);

        // Counts cannot be negative, so the left axis is pinned at zero and the right axis is
        // hidden.
        Stacked_Chart.getAxisLeft().setAxisMinimum(0f);
        Stacked_Chart.getAxisRight().setEnabled(false);

        // initAxes
        XAxis xAxis = Stacked_Chart.getXAxis();
        // The granularity of 1 keeps labels on whole x-positions, which the value formatter turns
        // into district names. The names are rotated vertical to fit under narrow bars.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setLabelRotationAngle(-90);

        // set Legend
        Legend l = Stacked_Chart.getLegend();
        // The legend is drawn inside the chart at the top centre and wraps onto several lines if
        // needed.
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(true);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(15f);

        if (Utilities.isNetworkAvailable(context)){
            // Spinner stopping happens right after the task is queued, not when it finishes. The
            // non-cancelable ProgressDialog covers the wait instead.
            new data_chart_test_count_graphical().execute(filterFromDate,filterToDate);
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
            mSwipeRefreshLayout.setRefreshing(false);
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        }
    }

    //Static View
    private void setStaticData(){
        // The static-mode counterpart of setChart. It sets the column header and starts the list
        // loader with the current range, or shows the no-connection message.
        Locationname.setText("Districts");
        if (Utilities.isNetworkAvailable(context)){
            new data_chart_test_count_statical().execute(filterFromDate,filterToDate);
            mSwipeRefreshLayout.setRefreshing(false);
        }else{
            mSwipeRefreshLayout.setRefreshing(false);
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        }
    }

    /**
     * Sets up the back button, title and mode toggle. The toggle's icon always shows the mode it
     * will switch to: the static icon while the chart is active, and the graphical icon while the
     * list is active.
     */
    private void setUpToolBar() {
        ImageButton BackButton = (ImageButton)findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton)findViewById(R.id.tool_rightbtn);
        TextView Title = (TextView)findViewById(R.id.tool_titile);

        BackButton.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);
        Title.setText("District Wise Test");

        if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")){
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        } else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")){
            right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
        }

        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static View Click
                if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")){
                    // The session flag is written before the reload. setData, called later by
                    // refresh or a date change, then reads the new mode.
                    session.setStaticalView(1);
                    GraphicalView.setVisibility(View.GONE);
                    StaticView.setVisibility(View.VISIBLE);
                    right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
                    setStaticData();
                } else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")){
                    // Graphical View Click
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
     * Loads the records for the list view. It replaces districtWiseTests, fills the total cell,
     * and attaches a fresh DistrictWiseRecordAdapter on every successful load.
     */
    public class data_chart_test_count_statical extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parampojo = new ArrayList<>();
            parampojo.add(new ParamsPojo("dateFrom", params[0]));
            parampojo.add(new ParamsPojo("dateTo", params[1]));
            return WebServiceCall.APIServiceCall("data-chart-test-count",parampojo);
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try{
                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    // Clearing happens before parsing, so a failure partway through leaves the
                    // shared list holding only the records parsed before the failure.
                    districtWiseTests.clear();
                    JSONArray jarrstock = new JSONArray(result);
                    if (jarrstock.length() > 0) {
                        for (int k = 0; k < jarrstock.length(); k++) {
                            JSONObject jb = jarrstock.getJSONObject(k);

                            DistrictWiseRecordList districtWiseTest=new DistrictWiseRecordList();
                            districtWiseTest.setIndexLabelFontSize(jb.getString("indexLabelFontSize"));
                            districtWiseTest.setLabel(jb.getString("label"));
                            districtWiseTest.setY(jb.getString("y"));
                            districtWiseTest.setCount(jb.getString("count"));
                            districtWiseTest.setDistrictName(jb.getString("districtName"));
                            districtWiseTest.setDistrictCode(jb.getString("districtCode"));
                            districtWiseTest.setIndexLabel(jb.getString("indexLabel"));

                            districtWiseTests.add(districtWiseTest);
                        }

                        // The total must come after parsing and before the adapter is set. If it
                        // throws, the catch below skips the adapter update.
                        getTotalCnt(districtWiseTests);

                        DistrictWiseRecordAdapter adp = new DistrictWiseRecordAdapter(context,districtWiseTests);
                        lv_list.setAdapter(adp);
                    }

                } else {
                    Utilities.showAlertDialog(context, "Alert", "Empty responce, Swipe down to refresh it again.",false);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Sums the count strings, skipping null or empty values. For counts "12", "" and "30" the
         * total is 42. A non-integer count makes Integer.parseInt throw, and that exception
         * propagates to the catch in onPostExecute.
         */
        private void getTotalCnt(ArrayList<DistrictWiseRecordList> districtWiseEntries){
            int cnt = 0;
            if(districtWiseEntries == null){
                return;
            }
            for(DistrictWiseRecordList cnts : districtWiseEntries){
                if(cnts.getCount() != null && !cnts.getCount().equals("")) {
                    cnt += Integer.parseInt(cnts.getCount());
                }
            }
            Count.setText(""+cnt);
        }
    }

    /**
     * Loads the same service data into the bar chart. Each district becomes one single-segment
     * stacked bar, with the district name as its x-axis label.
     */
    public class data_chart_test_count_graphical extends AsyncTask<String,Integer,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parampojo = new ArrayList<>();
            parampojo.add(new ParamsPojo("dateFrom", params[0]));
            parampojo.add(new ParamsPojo("dateTo", params[1]));
            return WebServiceCall.APIServiceCall("data-chart-test-count",parampojo);
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try{
                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    // The records are parsed into a local list first. The shared districtWiseTests
                    // list is replaced only after every bar entry has been built, so tap indices
                    // always match what the chart shows.
                    ArrayList<DistrictWiseRecordList> parsedTests = new ArrayList<>();
                    JSONArray jarrstock = new JSONArray(result);
                    ArrayList<BarEntry> yVals1 = new ArrayList<>();
                    ArrayList<String> xVals = new ArrayList<>();
                    if (jarrstock.length() > 0) {
                        for (int k = 0; k < jarrstock.length(); k++) {
                            JSONObject jb = jarrstock.getJSONObject(k);

                            DistrictWiseRecordList districtWiseTest=new DistrictWiseRecordList();
                            districtWiseTest.setIndexLabelFontSize(jb.getString("indexLabelFontSize"));
                            districtWiseTest.setLabel(jb.getString("label"));
                            districtWiseTest.setY(jb.getString("y"));
                            districtWiseTest.setCount(jb.getString("count"));
                            districtWiseTest.setDistrictName(jb.getString("districtName"));
                            districtWiseTest.setDistrictCode(jb.getString("districtCode"));
                            districtWiseTest.setIndexLabel(jb.getString("indexLabel"));

                            parsedTests.add(districtWiseTest);
                        }

                        for(int a=0; a < parsedTests.size(); a++ ){
                            // Each bar is a one-value stack holding the parsed count. Unlike
                            // getTotalCnt, an empty or non-numeric count is not skipped.
                            // Float.parseFloat then throws, the catch at the end swallows it, and
                            // the chart and the list keep their earlier data.
                            yVals1.add(new BarEntry(a, new float[]{Float.parseFloat(parsedTests.get(a).getCount())}));
                            xVals.add(parsedTests.get(a).getDistrictName());
                        }
                        districtWiseTests.clear();
                        districtWiseTests.addAll(parsedTests);

                        // Copied into a final array so the formatter keeps a fixed snapshot of
                        // this load's names. It is never empty here because this block runs only
                        // when the JSON array has at least one element.
                        final String[] mValues = new String[xVals.size()];
                        for(int i=0;i<xVals.size();i++){
                            mValues[i] = xVals.get(i);
                        }

                        IAxisValueFormatter formatter = new IAxisValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {
                                // The modulo keeps any axis value inside the array. With three
                                // districts, value 4 maps to index 1.
                                return mValues[(int) value % mValues.length];
                            }
                        };
                        Stacked_Chart.getXAxis().setValueFormatter(formatter);

                        // If the chart already has a dataset from an earlier load, its values are
                        // swapped in place. Both notify calls are needed so the data object and
                        // the chart recompute their bounds.
                        if(Stacked_Chart.getData() != null && Stacked_Chart.getData().getDataSetCount() > 0){
                            BarDataSet set =  (BarDataSet)Stacked_Chart.getData().getDataSetByIndex(0);
                            set.setValues(yVals1);
                            Stacked_Chart.getData().notifyDataChanged();
                            Stacked_Chart.notifyDataSetChanged();
                        }else{
                            BarDataSet set1;
                            // First load only: one dataset in a single green colour. Its legend
                            // and stack label are fixed text, and white value text is drawn inside
                            // the bars, since values are not drawn above them.
                            set1 = new BarDataSet(yVals1, "District Wise Tests");
                            set1.setColors(new int[]{ColorTemplate.rgb("#36A35F")});
                            set1.setStackLabels(new String[] { "Patient Count"});

                            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                            dataSets.add(set1);

                            BarData data = new BarData(dataSets);
                            data.setValueTextColor(Color.WHITE);
                            Stacked_Chart.setData(data);
                        }
                        // Applies to both branches: the bars are fitted to the x-range, the chart
                        // is redrawn, and it animates on every successful load.
                        Stacked_Chart.setFitBars(true);
                        Stacked_Chart.invalidate();
                        Stacked_Chart.animateXY(1400, 1400);
                    }

                } else {
                    Utilities.showAlertDialog(context, "Alert", "Empty responce, Swipe down to refresh it again.",false);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
