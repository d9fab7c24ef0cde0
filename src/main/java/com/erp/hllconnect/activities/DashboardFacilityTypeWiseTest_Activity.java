/*
 * Shows test counts per facility type for one district over a date range, either as a pie chart or
 * as a list with a total. The district and the starting dates come from the launching Intent, and
 * the date filter can be changed through a dialog. The session flag KEY_STATICALVIEW chooses the
 * mode: "0" runs setChart and "1" runs setStaticData. Each mode starts its own AsyncTask against
 * the same "data-chart-tat-test-count" endpoint. Both tasks refill the shared faclityTypeWiseTests
 * list and share one ProgressDialog, which they show before the call and dismiss when it returns.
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

public class DashboardFacilityTypeWiseTest_Activity extends Activity implements View.OnClickListener {

    private TextView txt_filterdate,row1,Count,Locationname;
    private LinearLayout GraphicalView,StaticView;
    private Context context;
    /**
     * Filled from Intent extras in setDefaults. Of these, only districtName and districtCode are
     * read again: the name goes into the chart centre text and the code is the districtCodes
     * request parameter.
     */
    private String indexLabelFontSize="",label="",y="",count="",districtName="",districtCode="",indexLabel="";
    private UserSessionManager session;
    private ProgressDialog pd;
    /**
     * Shared by both tasks, each of which clears and refills it from the latest response. It is
     * the list backing the list adapter and the source of the pie entries.
     */
    private ArrayList<FaclityTypeWiseRecordList> faclityTypeWiseTests;
    private ListView lv_list;
    /**
     * Today's date, captured once in setDefaults. Both date pickers open at this date, not at the
     * currently filtered dates.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Filter dates as MM/dd/yyyy text. They are passed unchanged as dateFrom and dateTo and are
     * replaced only after a valid range is confirmed in alertSelectdate.
     */
    private String filterFromDate;
    private String filterToDate;

    private PieChart Pie_Chart;
    private TextView tv_chartname;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardpiechart);
        // The order matters. init binds the views, and setDefaults then writes to them, reads the
        // session and already starts the first load through setData. setUpToolBar comes after
        // because it also reads the session created in setDefaults.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById ( R.id.swipeRefreshLayout );
        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
        tv_chartname=(TextView) findViewById(R.id.tv_chartname);
        Pie_Chart = (PieChart) findViewById(R.id.pie_chart);
        GraphicalView = (LinearLayout) findViewById(R.id.ll_graphicalview);
        StaticView = (LinearLayout) findViewById(R.id.ll_staticview);
        Locationname=(TextView)findViewById(R.id.txt_locationname);
        row1=(TextView)findViewById(R.id.txt_row1);
        Count=(TextView)findViewById(R.id.tv_row1);
        lv_list = (ListView) findViewById(R.id.lv_list);
    }

    private void setDefaults() {
        this.context = this;
        pd=new ProgressDialog(context);
        session = new UserSessionManager(context);
        // The picker fields are zero-based in month, as Calendar.MONTH is, which matches what
        // DatePickerDialog expects.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Each extra is trimmed directly, so every one of these keys must be present in the
        // Intent. Bundle.getString returns null for a missing key, and trim() would then throw
        // before the screen is set up.
        indexLabelFontSize = getIntent().getExtras().getString("indexLabelFontSize").trim();
        label = getIntent().getExtras().getString("label").trim();
        y = getIntent().getExtras().getString("y").trim();
        count = getIntent().getExtras().getString("count").trim();
        districtName = getIntent().getExtras().getString("districtName").trim();
        districtCode = getIntent().getExtras().getString("districtCode").trim();
        indexLabel = getIntent().getExtras().getString("indexLabel").trim();
        filterFromDate = getIntent().getExtras().getString("dateFrom").trim();
        filterToDate=getIntent().getExtras().getString("dateTo").trim();
        txt_filterdate.setText("Report From : " + filterFromDate + " To : " + filterToDate);
        tv_chartname.setText("Facility Wise Test In District Pie Chart -");
        row1.setText("Count");
        faclityTypeWiseTests=new ArrayList<>();
        // Loads data for whichever mode the session flag selects. This runs before
        // setEventHandlers, so the first load does not depend on the listeners.
        setData();
    }
    private void setEventHandlers() {
        txt_filterdate.setOnClickListener(this);
        // Pull-to-refresh reruns setData through refreshItems and onItemsLoadComplete, so a
        // refresh reloads the current mode with the current filter dates.
        mSwipeRefreshLayout.setOnRefreshListener (
                new SwipeRefreshLayout.OnRefreshListener () {
                    @Override
                    public void onRefresh() {
                        refreshItems ();
                    }
                }
        );
    }
    private void refreshItems() {
        // Load items
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        setData();
    }

    private void setData()
    {
        // The flag is compared as text. Any value other than "0" or "1" leaves both layouts
        // untouched and starts no request.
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

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txt_filterdate)
        {
            alertSelectdate();
        }
    }

    private void alertSelectdate()
    {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        // Builds a modal dialog holding two date fields, prefilled with the active filter. Picks
        // only change these fields; the activity's dates change only when "Set" passes its checks.
        final View promptView = layoutInflaterAndroid.inflate(R.layout.prompt_editdashboarddate, null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle("Edit filter date");
        alertDialogBuilder.setCancelable(false);

        final TextView tv_selectfromdate = (TextView) promptView.findViewById(R.id.tv_selectfromdate);
        final TextView tv_selecttodate = (TextView) promptView.findViewById(R.id.tv_selecttodate);
        tv_selectfromdate.setText(filterFromDate);
        tv_selecttodate.setText(filterToDate);

        tv_selectfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so one is added before
                                // padding. For example, monthOfYear 2 and dayOfMonth 5 give
                                // "03/05/" followed by the year, which keeps the MM/dd/yyyy form
                                // used by the filter text.
                                tv_selectfromdate.setText(String.format("%02d", (monthOfYear + 1)) + "/" + String.format("%02d",dayOfMonth) + "/" + year);
                            }
                        }, mYear, mMonth, mDay);
                // Hides the calendar view so that only the spinner fields are shown.
                DatePicker picker=datePickerDialog.getDatePicker();
                picker.setCalendarViewShown(false);
                datePickerDialog.show();
            }
        });
        tv_selecttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                tv_selecttodate.setText(String.format("%02d", (monthOfYear + 1)) + "/" + String.format("%02d",dayOfMonth) + "/" + year);
                            }
                        }, mYear, mMonth, mDay);
                DatePicker picker=datePickerDialog.getDatePicker();
                picker.setCalendarViewShown(false);
                datePickerDialog.show();
            }
        });
        alertDialogBuilder.setPositiveButton("Set",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Utilities.CheckDates receives both field texts, and the failure message
                        // below says the from date may not come after the to date. Only when it
                        // passes, and a network is available, are filterFromDate and filterToDate
                        // overwritten and the data reloaded.
                        if(Utilities.CheckDates(tv_selectfromdate.getText().toString().trim(),tv_selecttodate.getText().toString().trim()))
                        {
                            if (Utilities.isNetworkAvailable(context)) {
                                filterFromDate = tv_selectfromdate.getText().toString().trim();
                                filterToDate = tv_selecttodate.getText().toString().trim();
                                txt_filterdate.setText("Report From : " + filterFromDate + " To : " + filterToDate);
                                setData();
                            } else {
                                // With no network the new dates are dropped, so the old filter and
                                // the old display stay in place.
                                Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
                            }
                        }else{

                            Utilities.showMessageString("From date can not be after to date",context);
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            // Cancel does nothing, which throws away any picks made in the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
        android.app.AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();
    }

    /**
     * Styles the pie chart and then starts the graphical task. The chart data itself is only set
     * in that task's onPostExecute, after the response has been parsed.
     */
    public void setChart(){
        // With percent values on, slice values are drawn as shares of the total and formatted by
        // PercentFormatter. The raw counts appear only in the entry labels and in the centre text.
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

        Legend  l = Pie_Chart.getLegend();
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

        // The swipe spinner is stopped straight after the task starts, not when it finishes. While
        // the request runs, the ProgressDialog is the only sign of loading.
        if (Utilities.isNetworkAvailable(context)) {
            data_chart_tat_test_count_graphical get = new data_chart_tat_test_count_graphical();
            get.execute(filterFromDate,filterToDate,districtCode);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Builds four lines of centre text and styles each line by fixed character offsets. These
     * offsets must change if the two header lines are reworded.
     */
    private SpannableString generateCenterSpannableText(String districtName,int counts) {

        SpannableString s = new SpannableString("Facility Wise\nTest In District\n"+districtName+"\n"+counts);
        // "Facility Wise" has 13 characters, so it spans 0 to 13. The newline after it sits at
        // index 13.
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 13, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, 13, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, 13, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, 13, 0);
        // "Test In District" spans 14 to 30, and its newline is at index 30, so the district name
        // always starts at 31.
        s.setSpan(new RelativeSizeSpan(1.2f), 14, 30, 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 14, 30, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 14, 30, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 14, 30, 0);
        // For a 4-character district name, this span covers 31 to 35, and the newline before the
        // count falls at 35.
        s.setSpan(new RelativeSizeSpan(1.2f), 31, (31+districtName.length()), 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 31, (31+districtName.length()), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 31, (31+districtName.length()), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 31, (31+districtName.length()), 0);
        // Continuing that example with a count of 250, the count occupies 36 to 39. It is enlarged
        // here but gets no colour span.
        s.setSpan(new RelativeSizeSpan(1.2f), (31+districtName.length()+1), (31+districtName.length()+1+String.valueOf(counts).length()), 0);
        // The bold and italic spans start at 31, so they cover both the district name and the
        // count in one range, in the example 31 to 39.
        s.setSpan(new StyleSpan(Typeface.BOLD), 31, (31+districtName.length()+1+String.valueOf(counts).length()), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 31, (31+districtName.length()+1+String.valueOf(counts).length()), 0);
        return s;
    }

    /**
     * Sets the list header text and then starts the list task. The total and the rows are filled
     * in only when the response arrives.
     */
    private void setStaticData() {
        Locationname.setText("Facility");
        if (Utilities.isNetworkAvailable(context)) {
            data_chart_tat_test_count_statical get = new data_chart_tat_test_count_statical();
            get.execute(filterFromDate,filterToDate,districtCode);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setUpToolBar()
    {
        // The right button both shows and toggles the display mode. Its icon shows the mode a tap
        // would switch to.
        ImageButton left_btn=(ImageButton)findViewById(R.id.tool_leftbtn);
        final ImageButton right_btn=(ImageButton)findViewById(R.id.tool_rightbtn);
        TextView tooltitle=(TextView) findViewById(R.id.tool_titile);

        left_btn.setBackgroundResource(R.drawable.icon_back);
        right_btn.setBackgroundResource(R.drawable.icon_staticview);

        tooltitle.setText("Facility Type Wise Test");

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
            public void onClick(View v) {
                finish();
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle saves the new mode in the session before loading, so setData and
                // later screens read the updated flag. The layouts are swapped here directly
                // instead of through setData.
                if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0")) {
                    session.setStaticalView(1);
                    GraphicalView.setVisibility(View.GONE);
                    StaticView.setVisibility(View.VISIBLE);
                    right_btn.setBackgroundResource(R.drawable.icon_graphicalview);
                    setStaticData();
                }
                else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1")) {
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
     * Fetches the records and shows them as list rows with a summed count. It expects three String
     * arguments in order: dateFrom, dateTo and district code.
     */
    public class data_chart_tat_test_count_statical extends AsyncTask<String, Integer, String>
    {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    pd.setMessage("Please wait ...");
                    pd.setCancelable(false);
                    pd.show();
                }

                @Override
                protected String doInBackground(String... arg0) {
                    String response ="";
                    List<ParamsPojo> params = new ArrayList<ParamsPojo>();
                    params.add(new ParamsPojo("dateFrom", arg0[0]));
                    params.add(new ParamsPojo("dateTo", arg0[1]));
                    params.add(new ParamsPojo("districtCodes", arg0[2]));
                    // Runs off the main thread. The raw response text is handed unchanged to
                    // onPostExecute.
                    response = WebServiceCall.APIServiceCall("data-chart-tat-test-count", params);
                    return response;
                }

                @Override
                protected void onPostExecute(String responce) {
                    super.onPostExecute(responce);
                    try {
                        // The dialog is dismissed first, so a parse failure later in this try
                        // still unblocks the screen.
                        pd.dismiss();
                        // A null response, an empty string or the literal "[]" counts as no data.
                        // The old list is then kept and the user is asked to swipe to retry.
                        if(responce!=null && responce.length()>0 && !responce.equalsIgnoreCase("[]"))
                        {
                            // The list is cleared before parsing. If a later object lacks one of
                            // the keys read below, getString throws, the catch only logs it, and
                            // the list is left partly filled without being shown.
                            faclityTypeWiseTests.clear();
                            JSONArray jsonArray = new JSONArray(responce);
                            JSONObject jSonObj;
                            if (jsonArray.length() > 0) {
                                for(int i = 0;i<jsonArray.length();i++)
                                {
                                    jSonObj = jsonArray.getJSONObject(i);
                                    FaclityTypeWiseRecordList faclityTypeWiseRecordList = new FaclityTypeWiseRecordList();

                                    faclityTypeWiseRecordList.setX(jSonObj.getString("x"));
                                    faclityTypeWiseRecordList.setLabel(jSonObj.getString("label"));
                                    faclityTypeWiseRecordList.setIndexLabel(jSonObj.getString("indexLabel"));
                                    faclityTypeWiseRecordList.setIndexLabelFontSize(jSonObj.getString("indexLabelFontSize"));
                                    faclityTypeWiseRecordList.setY(jSonObj.getString("y"));
                                    faclityTypeWiseTests.add(faclityTypeWiseRecordList);
                                }
                                // The total is set before the adapter. A non-numeric indexLabel
                                // throws in getTotalCnt, which skips the adapter update as well.
                                getTotalCnt(faclityTypeWiseTests);
                                // A new adapter is created on every load, and it wraps the shared
                                // list.
                                FacilityTypeWisePatientsAdapter adapter =new  FacilityTypeWisePatientsAdapter(context,faclityTypeWiseTests);
                                lv_list.setAdapter(adapter);
                            }

                        }else {
                            Utilities.showAlertDialog(context, "Alert", "Empty responce, Swipe down to refresh it again.", false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

        /**
         * Sums indexLabel as whole numbers and writes the result into the Count view. A null list
         * leaves the previous count showing.
         */
        private void getTotalCnt(ArrayList<FaclityTypeWiseRecordList> faclityTypeWiseTests) {
            if(faclityTypeWiseTests == null){
                return;
            }else
            {
                int cnt = 0;
                for (FaclityTypeWiseRecordList record : faclityTypeWiseTests){
                    if(record.getIndexLabel()==null || record.getIndexLabel().equals(""))
                    {
                        continue;
                    }else{
                        // Empty or null labels are skipped, so labels "12", "" and "30" give 42.
                        // Text that is not an integer makes parseInt throw, and the exception
                        // reaches the caller's catch.
                        cnt += Integer.parseInt(record.getIndexLabel());
                    }
                }
                Count.setText(""+cnt);
            }
        }

        @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                }
            }
    /**
     * Fetches the same endpoint with the same arguments as the list task, but turns the records
     * into pie slices with a total in the centre.
     */
    public class data_chart_tat_test_count_graphical extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String response = "";
            List<ParamsPojo> params = new ArrayList<ParamsPojo>();
            params.add(new ParamsPojo("dateFrom", arg0[0]));
            params.add(new ParamsPojo("dateTo", arg0[1]));
            params.add(new ParamsPojo("districtCodes", arg0[2]));
            response = WebServiceCall.APIServiceCall("data-chart-tat-test-count", params);
            return response;
        }

        @Override
        protected void onPostExecute(String responce) {
            super.onPostExecute(responce);
            try {
                pd.dismiss();
                // The empty checks match the list task: no data keeps the old chart and shows the
                // retry alert.
                if (responce != null && responce.length() > 0 && !responce.equalsIgnoreCase("[]")) {
                    // The shared list is reset here as well, so switching modes always shows data
                    // from the latest request.
                    faclityTypeWiseTests.clear();
                    JSONArray jsonArray = new JSONArray(responce);
                    JSONObject jSonObj;
                    ArrayList barEntries = new ArrayList<>();
                    ArrayList barLabels=new ArrayList<>();

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jSonObj = jsonArray.getJSONObject(i);
                            FaclityTypeWiseRecordList faclityTypeWiseRecordList = new FaclityTypeWiseRecordList();

                            faclityTypeWiseRecordList.setX(jSonObj.getString("x"));
                            faclityTypeWiseRecordList.setLabel(jSonObj.getString("label"));
                            faclityTypeWiseRecordList.setIndexLabel(jSonObj.getString("indexLabel"));
                            faclityTypeWiseRecordList.setIndexLabelFontSize(jSonObj.getString("indexLabelFontSize"));
                            faclityTypeWiseRecordList.setY(jSonObj.getString("y"));
                            faclityTypeWiseTests.add(faclityTypeWiseRecordList);
                        }
                        for (int i = 0; i < faclityTypeWiseTests.size(); i++) {
                            barEntries.add(new BarEntry(i, new float[]{Float.parseFloat(faclityTypeWiseTests.get(i).getIndexLabel())}));
                            barLabels.add(faclityTypeWiseTests.get(i).getLabel());
                        }
                        // The centre total is the sum of the fetched slices. A non-numeric value
                        // throws here, before setData, so the chart keeps its old data.
                        int total = 0;
                        for (FaclityTypeWiseRecordList record : faclityTypeWiseTests) {
                            total += Integer.parseInt(record.getIndexLabel());
                        }
                        Pie_Chart.setCenterText(generateCenterSpannableText(districtName,total));
                        ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
                        for (int i = 0; i < faclityTypeWiseTests.size(); i++) {
                            // Each slice value is the integer indexLabel, and its label is the
                            // record label plus the count on a second line. A label "PHC" with
                            // count "30" becomes "PHC\n30".
                            yvalues.add(new PieEntry(Integer.parseInt(faclityTypeWiseTests.get(i).getIndexLabel()), faclityTypeWiseTests.get(i).getLabel() + "\n" + faclityTypeWiseTests.get(i).getIndexLabel()));
                        }
                        // "Facility Name" becomes the data set label in the chart legend. Seven
                        // colours are given, and MPAndroidChart repeats them in order when there
                        // are more slices.
                        PieDataSet dataSet = new PieDataSet(yvalues, "Facility Name");
                        dataSet.setSliceSpace(3f);
                        dataSet.setSelectionShift(5f);
                        dataSet.setColors(context.getResources().getColor(R.color.Holiday_orange),
                                context.getResources().getColor(R.color.subtitle),
                                context.getResources().getColor(R.color.blue),
                                context.getResources().getColor(R.color.LeaveApplide_perpal),
                                context.getResources().getColor(R.color.colorButtonPressed),
                                context.getResources().getColor(R.color.orange),
                                context.getResources().getColor(R.color.yellow));
                        // These values set where the leader lines start on a slice and how long
                        // their two segments are. They take effect because the entry labels are
                        // drawn outside the slices.
                        dataSet.setValueLinePart1OffsetPercentage(80.f);
                        dataSet.setValueLinePart1Length(0.2f);
                        dataSet.setValueLinePart2Length(0.4f);
                        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                        PieData data = new PieData(dataSet);
                        data.setValueFormatter(new PercentFormatter());
                        data.setValueTextSize(11f);
                        data.setValueTextColor(Color.WHITE);
                        Pie_Chart.setData(data);
                        // Clears any highlight left from the previous data set, because the old
                        // highlighted index may not exist in the new data.
                        Pie_Chart.highlightValues(null);
                        Pie_Chart.invalidate();
                        // Animates both axes over 1400 ms each, and this replays on every reload.
                        Pie_Chart.animateXY(1400, 1400);

                    }
                } else {
                    Utilities.showAlertDialog(context, "Alert", "Empty responce, Swipe down to refresh it again.", false);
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
    }
