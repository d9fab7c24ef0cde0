/*
 * Shows per-facility patient counts for one district over a date range, either as a pie chart or
 * as a list with a total, chosen by a KEY_STATICALVIEW flag kept in the user session. onCreate
 * finds the views, reads the district and dates from the intent extras, and setData loads the
 * current mode. Both modes run an AsyncTask that posts dateFrom, dateTo and districtCodes to the
 * same service and refills the shared list faclityTypeWisePatients from the returned JSON array.
 * The date dialog and pull-to-refresh re-run setData with the current dates, and the toolbar's
 * right button flips the session flag and loads the other mode.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.FacilityTypeWisePatientsAdapter;
import com.erp.hllconnect.model.FaclityTypeWiseRecordList;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the filter date header; every other listener in this
 * activity is an anonymous class.
 */
public class DashboardFacilityTypeWisePatient_Activity extends Activity
        implements View.OnClickListener {

    /**
     * Assigned in setDefaults, so it is null during init; every later dialog, toast and task uses
     * it.
     */
    private Context context;
    /**
     * Created in setDefaults and read again on every setData and toolbar tap, so the mode always
     * follows the stored flag rather than a cached copy.
     */
    private UserSessionManager session;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView txt_filterdate, tv_chartname;
    private PieChart Pie_Chart;
    /**
     * One dialog is shared by both tasks: each shows it in onPreExecute and dismisses it first
     * thing in onPostExecute.
     */
    private ProgressDialog pd;
    private LinearLayout GraphicalView, StaticView;
    private TextView Locationname, row1;
    private TextView Count;

    /**
     * Today's date, captured once in setDefaults; every date picker opens on it, with mMonth
     * zero-based as Calendar.MONTH gives it.
     */
    private int mYear, mMonth, mDay;

    /**
     * Filled from the intent extras in setDefaults; districtName becomes the district line of the
     * pie chart's centre text.
     */
    private String indexLabelFontSize = "", label = "", y = "", districtName = "", count = "";
    /**
     * districtCode is sent to the service as the districtCodes parameter.
     */
    private String districtCode = "", indexLabel = "";
    /**
     * Start as the dateFrom and dateTo extras; once a date is picked, the pickers write them as
     * MM/dd/yyyy.
     */
    private String filterFromDate = "", filterToDate = "";

    private ListView lv_list;
    /**
     * A single list shared by both tasks: each clears and refills it, and the list adapter is
     * built on this same object.
     */
    private ArrayList<FaclityTypeWiseRecordList> faclityTypeWisePatients;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up in init and setUpToolBar must exist in this layout, since
        // findViewById returns null for a missing id.
        setContentView(R.layout.activity_dashboardpiechart);
        // The order matters: setDefaults writes to views found by init and ends by calling
        // setData, and setUpToolBar reads the session that setDefaults creates.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Initialize all the variable
     */
    private void init() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
        tv_chartname = (TextView) findViewById(R.id.tv_chartname);
        Pie_Chart = (PieChart) findViewById(R.id.pie_chart);
        GraphicalView = (LinearLayout) findViewById(R.id.ll_graphicalview);
        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);
        Locationname = (TextView) findViewById(R.id.txt_locationname);
        row1 = (TextView) findViewById(R.id.txt_row1);
        Count = (TextView) findViewById(R.id.tv_row1);
        lv_list = (ListView) findViewById(R.id.lv_list);
    }

    /**
     * Set the default value
     */
    private void setDefaults() {
        // context and session must exist before the setData call at the end of this method,
        // because setData reads the session flag.
        context = DashboardFacilityTypeWisePatient_Activity.this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        // Uses the default time zone, so "today" for the pickers is the device's local date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // All nine keys must be present: getString returns null for a missing key and trim then
        // throws, and getExtras is null when the intent has no extras.
        indexLabelFontSize = getIntent().getExtras().getString("indexLabelFontSize").trim();
        label = getIntent().getExtras().getString("label").trim();
        y = getIntent().getExtras().getString("y").trim();
        count = getIntent().getExtras().getString("count").trim();
        districtName = getIntent().getExtras().getString("districtName").trim();
        districtCode = getIntent().getExtras().getString("districtCode").trim();
        indexLabel = getIntent().getExtras().getString("indexLabel").trim();
        filterFromDate = getIntent().getExtras().getString("dateFrom").trim();
        filterToDate = getIntent().getExtras().getString("dateTo").trim();

        // The same header text is rebuilt when the date dialog commits new dates.
        txt_filterdate.setText("Report From : " + filterFromDate + " To : " + filterToDate);
        tv_chartname.setText("Facility Wise Patient In District Pie Chart -");
        row1.setText("Count");


        // Created before setData so the first task has a list to clear and fill.
        faclityTypeWisePatients = new ArrayList<>();
        setData();
    }

    /**
     * Set all the Event Handler
     */
    private void setEventHandlers() {
        // A tap on the header is routed to onClick, which opens the date dialog.
        txt_filterdate.setOnClickListener(this);
        // Pull-to-refresh goes refreshItems, then onItemsLoadComplete, then setData, so it reloads
        // the current mode with the current filter dates.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
    }

    private void refreshItems() {
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        setData();
    }

    /**
     * Flag "0" shows the pie chart and "1" shows the list; any other value changes neither layout
     * and starts no request. The flag must be present in the returned map, or equalsIgnoreCase is
     * called on null.
     */
    private void setData() {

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

    @Override
    public void onClick(View v) {
        // Only the filter date header is handled; other ids fall through to the empty default.
        switch (v.getId()) {
            case R.id.txt_filterdate:
                alertSelectdate();
                break;
            default:
        }
    }

    /**
     * Select the filter date alert
     */
    private void alertSelectdate() {

        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with no parent because the view becomes the dialog's content through setView.
        View promptsView = li.inflate(R.layout.prompt_editdashboarddate, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set the date prompt view on the alertdialog builder
        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder.setTitle("Edit filter date");
        // Not cancelable, so the dialog closes only through Set or Cancel.
        alertDialogBuilder.setCancelable(false);

        final TextView tv_selectfromdate = (TextView) promptsView.findViewById(R.id.tv_selectfromdate);
        final TextView tv_selecttodate = (TextView) promptsView.findViewById(R.id.tv_selecttodate);

        // Prefilled with the current filter, so pressing Set without picking anything keeps the
        // same range.
        tv_selectfromdate.setText(filterFromDate);
        tv_selecttodate.setText(filterToDate);

        tv_selectfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today's date, not on the date shown in the field.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, hence the +1; monthOfYear 0 with
                                // dayOfMonth 5 gives "01/05/" followed by the year.
                                tv_selectfromdate.setText(String.format("%02d", (monthOfYear + 1)) + "/" + String.format("%02d", dayOfMonth) + "/" + year);

                            }
                        }, mYear, mMonth, mDay);
                // Hides the calendar widget so the picker shows only spinners.
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();

            }
        });

        tv_selecttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Written in the same MM/dd/yyyy form as the from date, which is
                                // the form CheckDates is given.
                                tv_selecttodate.setText(String.format("%02d", (monthOfYear + 1)) + "/" + String.format("%02d", dayOfMonth) + "/" + year);


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
            }
        });

        alertDialogBuilder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // When CheckDates returns false, the message below reports that the from date is
                // after the to date, and the filter is left unchanged.
                if (Utilities.CheckDates(tv_selectfromdate.getText().toString().trim()
                        , tv_selecttodate.getText().toString().trim())) {

                    // Checked before the new dates are stored, so with no network the picked dates
                    // are dropped and the old range stays.
                    if (Utilities.isNetworkAvailable(context)) {

                        // The fields change only after both checks pass; the next load then sends
                        // these strings as dateFrom and dateTo.
                        filterFromDate = tv_selectfromdate.getText().toString().trim();
                        filterToDate = tv_selecttodate.getText().toString().trim();

                        txt_filterdate.setText("Report From : " + filterFromDate + " To : " + filterToDate);
                        // Reloads in whichever mode the session flag currently selects.
                        setData();

                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
                    }

                } else {
                    Utilities.showMessageString("From date can not be after to date", context);
                }

            }
        });
        // The empty handler still adds a Cancel button, and the dialog closes on the click with
        // the filter unchanged.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * plotting the default Pie chart
     */
    public void setChart() {

        // Slices are drawn as shares of the total; with the PercentFormatter set later, the value
        // labels read as percentages.
        Pie_Chart.setUsePercentValues(true);
        Pie_Chart.getDescription().setEnabled(false);
        // Extra padding in dp around the chart: left, top, right, bottom.
        Pie_Chart.setExtraOffsets(5, 10, 5, 5);

        // A coefficient close to 1 makes a flung chart keep rotating and slow down gradually; 0
        // would stop it at once.
        Pie_Chart.setDragDecelerationFrictionCoef(0.95f);

        Pie_Chart.setDrawHoleEnabled(true);
        Pie_Chart.setHoleColor(Color.WHITE);

        Pie_Chart.setTransparentCircleColor(Color.WHITE);
        Pie_Chart.setTransparentCircleAlpha(110);

        // The hole spans 58 percent of the radius and the translucent circle 61 percent, leaving a
        // 3 percent pale ring around the hole.
        Pie_Chart.setHoleRadius(58f);
        Pie_Chart.setTransparentCircleRadius(61f);

        // The centre text itself is set by the graphical task once the total is known.
        Pie_Chart.setDrawCenterText(true);

        Pie_Chart.setRotationAngle(0);

        Pie_Chart.setRotationEnabled(true);
        Pie_Chart.setHighlightPerTapEnabled(true);


        // The legend sits below the chart, centred, and wraps when the facility names do not fit
        // on one line.
        Legend l = Pie_Chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setWordWrapEnabled(true);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setFormToTextSpace(4f);
        l.setXEntrySpace(15f);

        Pie_Chart.setEntryLabelColor(Color.BLACK);
        Pie_Chart.setEntryLabelTextSize(12f);

        // Styling is applied even offline; only the request depends on the network.
        if (Utilities.isNetworkAvailable(context)) {

            // Arguments must stay in this order, since doInBackground reads them as params[0],
            // params[1] and params[2]. execute returns at once, so the swipe spinner is stopped
            // while the progress dialog covers the load.
            new data_chart_tat_patient_count_graphical().execute(filterFromDate, filterToDate, districtCode);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Generates the center spannable
     */
    private SpannableString generateCenterSpannableText(String DistrictName, int totalcount) {

        // Both fixed lines end in a newline, and the spans below end one character early so that
        // newline is left unstyled.
        final String normalTextpatientregistration = "Facility Wise\n";
        final String normalTextpatientIndistrict = "Patient In District\n";

        //set chart text
        SpannableString s = new SpannableString(normalTextpatientregistration +
                normalTextpatientIndistrict + DistrictName +
                "\n" + totalcount);

        //patient registration text part (without the line break)
        s.setSpan(new RelativeSizeSpan(1.2f), 0, normalTextpatientregistration.length() - 1, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, normalTextpatientregistration.length() - 1, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, normalTextpatientregistration.length() - 1, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, normalTextpatientregistration.length() - 1, 0);
        //patient in district Text Part (without the line break)
        s.setSpan(new RelativeSizeSpan(1.2f), normalTextpatientregistration.length(), (normalTextpatientregistration + normalTextpatientIndistrict).length() - 1, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), normalTextpatientregistration.length(), (normalTextpatientregistration + normalTextpatientIndistrict).length() - 1, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), normalTextpatientregistration.length(), (normalTextpatientregistration + normalTextpatientIndistrict).length() - 1, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), normalTextpatientregistration.length(), (normalTextpatientregistration + normalTextpatientIndistrict).length() - 1, 0);
        //location name text part
        s.setSpan(new RelativeSizeSpan(1.2f), (normalTextpatientregistration + normalTextpatientIndistrict).length(),
                (normalTextpatientregistration + normalTextpatientIndistrict).length() + DistrictName.length(), 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), (normalTextpatientregistration + normalTextpatientIndistrict).length(),
                (normalTextpatientregistration + normalTextpatientIndistrict).length() + DistrictName.length(), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), (normalTextpatientregistration + normalTextpatientIndistrict).length(),
                (normalTextpatientregistration + normalTextpatientIndistrict).length() + DistrictName.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), (normalTextpatientregistration + normalTextpatientIndistrict).length(),
                (normalTextpatientregistration + normalTextpatientIndistrict).length() + DistrictName.length(), 0);
        //total patient registration count Text Part
        s.setSpan(new RelativeSizeSpan(1.2f), (normalTextpatientregistration + normalTextpatientIndistrict).length() + DistrictName.length() + 1,
                (normalTextpatientregistration + normalTextpatientIndistrict).length() + DistrictName.length() + 1 + String.valueOf(totalcount).length(), 0);
        // Bold and italic here start at 34, so they cover the district name, the newline and the
        // count together.
        s.setSpan(new StyleSpan(Typeface.BOLD), (normalTextpatientregistration + normalTextpatientIndistrict).length(),
                (normalTextpatientregistration + normalTextpatientIndistrict).length() + DistrictName.length() + 1 + String.valueOf(totalcount).length(), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), (normalTextpatientregistration + normalTextpatientIndistrict).length(),
                (normalTextpatientregistration + normalTextpatientIndistrict).length() + DistrictName.length() + 1 + String.valueOf(totalcount).length(), 0);

        return s;
    }

    /**
     * plotting the default static view
     */
    private void setStaticData() {
        // Sets the heading of the first column of the list view.
        Locationname.setText("Facility");

        // Follows the same pattern as setChart: stop the swipe spinner, then either start the task
        // or show the no-connection message.
        if (Utilities.isNetworkAvailable(context)) {

            new data_chart_tat_patient_count_statical().execute(filterFromDate, filterToDate, districtCode);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Sets the up tool bar.
     */
    private void setUpToolBar() {

        // The toolbar views must be in the activity layout; the left button closes the screen and
        // the right one switches modes.
        ImageButton left_btn = (ImageButton) this.findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn = (ImageButton) this.findViewById(R.id.tool_rightbtn);
        TextView tv_title = (TextView) this.findViewById(R.id.tool_titile);

        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);

        tv_title.setText("Facility Type Wise Patient");

        // The right icon shows the mode a tap switches to: the static icon while the chart is
        // shown and the graphical icon while the list is shown.
        if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
            right_btn.setBackgroundResource(R.drawable.icon_staticview);
        } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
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
                // Stores the new flag, swaps the layouts and loads data directly instead of going
                // through setData; any flag other than "0" or "1" makes the tap do nothing.
                if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                    session.setStaticalView(1);
                    GraphicalView.setVisibility(View.GONE);
                    StaticView.setVisibility(View.VISIBLE);
                    right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
                    setStaticData();
                } else if (session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
                    session.setStaticalView(0);
                    GraphicalView.setVisibility(View.VISIBLE);
                    StaticView.setVisibility(View.GONE);
                    right_btn.setBackgroundResource(R.drawable.icon_staticview);
                    setChart();
                }
            }
        });
    }

    //async for getting data-chart-tat-patient-count

    public class data_chart_tat_patient_count_statical extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The parameter names are the keys the service receives, paired with the date and
            // district values passed to execute.
            List<ParamsPojo> parm = new ArrayList<ParamsPojo>();
            parm.add(new ParamsPojo("dateFrom", params[0]));
            parm.add(new ParamsPojo("dateTo", params[1]));
            parm.add(new ParamsPojo("districtCodes", params[2]));

            // Runs on the worker thread and blocks until the call returns; the raw string,
            // possibly null, goes to onPostExecute.
            String json = WebServiceCall.APIServiceCall("data-chart-tat-patient-count", parm);

            return json;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // Dismissed before any check, so the dialog closes on empty, null and failing
                // responses too.
                pd.dismiss();

                // Null, empty or "[]" responses show an alert and leave the current list and
                // adapter as they were.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {

                    // Cleared before parsing; an exception afterwards, such as a missing key in
                    // getString, leaves only the records read so far and skips the adapter.
                    faclityTypeWisePatients.clear();

                    JSONArray res = new JSONArray(result);

                    if (res.length() > 0) {
                        for (int i = 0; i < res.length(); i++) {
                            JSONObject jObj = res.getJSONObject(i);

                            FaclityTypeWiseRecordList faclityTypeWiseRecordList = new FaclityTypeWiseRecordList();
                            faclityTypeWiseRecordList.setX(jObj.getString("x"));
                            faclityTypeWiseRecordList.setLabel(jObj.getString("label"));
                            faclityTypeWiseRecordList.setIndexLabel(jObj.getString("indexLabel"));
                            faclityTypeWiseRecordList.setIndexLabelFontSize(jObj.getString("indexLabelFontSize"));
                            faclityTypeWiseRecordList.setY(jObj.getString("y"));


                            faclityTypeWisePatients.add(faclityTypeWiseRecordList);
                        }

                        // Called before the adapter is set, so a count that does not parse skips
                        // the adapter update through the catch below.
                        getTotalCnt(faclityTypeWisePatients);
                        // A new adapter is built on each load over the shared list object.
                        lv_list.setAdapter(new FacilityTypeWisePatientsAdapter(context, faclityTypeWisePatients));
                    }
                } else {
                    Utilities.showAlertDialog(context, "Alert", "Empty responce, Swipe down to refresh it again.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Sums indexLabel, not y, and skips null or empty labels: labels "12", "" and "30" give
         * 42. Any other text that is not an integer throws NumberFormatException.
         */
        private void getTotalCnt(ArrayList<FaclityTypeWiseRecordList> arrayList) {

            if (arrayList == null)
                return;

            int total = 0;

            for (FaclityTypeWiseRecordList tatRecordList : arrayList) {

                if (tatRecordList.getIndexLabel() == null || tatRecordList.getIndexLabel().equals(""))
                    continue;

                total += Integer.parseInt(tatRecordList.getIndexLabel());
            }

            Count.setText(total + "");
        }
    }


    /**
     * Loads the same records as the list view and draws them as a pie chart with the total in the
     * centre.
     */
    public class data_chart_tat_patient_count_graphical extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            List<ParamsPojo> parm = new ArrayList<ParamsPojo>();
            parm.add(new ParamsPojo("dateFrom", params[0]));
            parm.add(new ParamsPojo("dateTo", params[1]));
            parm.add(new ParamsPojo("districtCodes", params[2]));

            // Calls the same service as the list view task, so both modes show the same records.
            String json = WebServiceCall.APIServiceCall("data-chart-tat-patient-count", parm);

            return json;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                pd.dismiss();

                // As in the list task, an empty or "[]" response alerts and leaves the chart as it
                // was.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {

                    // Cleared before parsing; an exception later in this block leaves the chart as
                    // it was, while the list keeps what was parsed.
                    faclityTypeWisePatients.clear();
                    JSONArray res = new JSONArray(result);
                    ArrayList<BarEntry> yVals1 = new ArrayList<>();
                    ArrayList<String> xVals = new ArrayList<>();

                    if (res.length() > 0) {
                        for (int i = 0; i < res.length(); i++) {
                            JSONObject jObj = res.getJSONObject(i);

                            FaclityTypeWiseRecordList faclityTypeWiseRecordList = new FaclityTypeWiseRecordList();
                            faclityTypeWiseRecordList.setX(jObj.getString("x"));
                            faclityTypeWiseRecordList.setLabel(jObj.getString("label"));
                            faclityTypeWiseRecordList.setIndexLabel(jObj.getString("indexLabel"));
                            faclityTypeWiseRecordList.setIndexLabelFontSize(jObj.getString("indexLabelFontSize"));
                            faclityTypeWiseRecordList.setY(jObj.getString("y"));
                            faclityTypeWisePatients.add(faclityTypeWiseRecordList);

                        }
                        for (int i = 0; i < faclityTypeWisePatients.size(); i++) {
                            yVals1.add(new BarEntry(i, new float[]{Float.parseFloat(faclityTypeWisePatients.get(i).getIndexLabel())}));
                            xVals.add(faclityTypeWisePatients.get(i).getLabel());
                        }


                        // The centre total is the sum of the slices fetched here. Each must parse
                        // as an int, or the catch below leaves the chart unchanged.
                        int total = 0;
                        for (FaclityTypeWiseRecordList record : faclityTypeWisePatients) {
                            total += Integer.parseInt(record.getIndexLabel());
                        }
                        Pie_Chart.setCenterText(generateCenterSpannableText(districtName, total));

                        // Each slice's value is its indexLabel count, and the pie chart scales the
                        // slices against their sum.
                        ArrayList<PieEntry> yVals = new ArrayList<>();

                        for (int i = 0; i < faclityTypeWisePatients.size(); i++) {

                            // This local shadows the field count. Inside the loop it holds the
                            // slice value.
                            int count;
                            count = Integer.parseInt(faclityTypeWisePatients.get(i).getIndexLabel());

                            // The entry label puts the raw count under the facility name, while
                            // the slice value shows a percentage: counts 30 and 10 give slices of
                            // 75% and 25%.
                            yVals.add(new PieEntry(count, faclityTypeWisePatients.get(i).getLabel() + "\n" + faclityTypeWisePatients.get(i).getIndexLabel()));
                        }

                        // "Facility Name" is the data set's label in the chart's legend.
                        PieDataSet dataSet = new PieDataSet(yVals, "Facility Name");
                        // 3 dp gaps between slices; a tapped slice moves out by 5 dp.
                        dataSet.setSliceSpace(3f);
                        dataSet.setSelectionShift(5f);

                        // Seven colours are applied by index and repeat, so an eighth slice takes
                        // the first colour again.
                        dataSet.setColors(context.getResources().getColor(R.color.orange),
                                context.getResources().getColor(R.color.blue),
                                context.getResources().getColor(R.color.LeaveApplide_perpal),
                                context.getResources().getColor(R.color.yellow),
                                context.getResources().getColor(R.color.subtitle),
                                context.getResources().getColor(R.color.colorButtonPressed),
                                context.getResources().getColor(R.color.Holiday_orange));

                        // Facility labels are drawn outside the slices, joined by a line that
                        // starts at 80 percent of the radius and has two segments of set lengths.
                        dataSet.setValueLinePart1OffsetPercentage(80.f);
                        dataSet.setValueLinePart1Length(0.2f);
                        dataSet.setValueLinePart2Length(0.4f);
                        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                        PieData data = new PieData(dataSet);
                        // PercentFormatter adds a percent sign to each value label; the values are
                        // drawn in white at size 11.
                        data.setValueFormatter(new PercentFormatter());
                        data.setValueTextSize(11f);
                        data.setValueTextColor(Color.WHITE);
                        Pie_Chart.setData(data);

                        // undo all highlights
                        Pie_Chart.highlightValues(null);
                        // Redraws with the new data and centre text; animateXY then plays a 1400
                        // ms animation on each axis.
                        Pie_Chart.invalidate();
                        Pie_Chart.animateXY(1400, 1400);

                    }
                } else {
                    Utilities.showAlertDialog(context, "Alert", "Empty responce, Swipe down to refresh it again.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
