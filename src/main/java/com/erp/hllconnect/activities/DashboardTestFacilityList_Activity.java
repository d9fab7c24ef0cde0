/*
 * Shows a lab's test facility list fetched from the drill-down summary web service, with a text
 * search and a year/month filter. onCreate binds the views, reads the lab code from the launching
 * intent, sets up the toolbar, then sends a first request and installs the swipe-refresh and
 * search listeners. GetSummaryDrillDownDetails posts the filter values, parses the JSON reply with
 * Gson and replaces facilityList, which the search filters and the adapter displays. The filter
 * dialog, opened from the toolbar's right button, edits selectedYearId and monthName through two
 * list pickers. Its OK button turns the month name into a month number and reruns the request with
 * the same argument layout used at start and on swipe.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TestFacilityListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TestFacilityModel;
import com.erp.hllconnect.model.TestFaciltyPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DashboardTestFacilityList_Activity extends Activity {

    private Context context;
    private UserSessionManager session;

    private RecyclerView rv_facilitylist;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchView searchView;
    private ProgressDialog pd;
    /**
     * Latest list returned by a successful request; it is replaced whole on each success, and the
     * search builds filtered copies from it without changing it.
     */
    private ArrayList<TestFacilityModel> facilityList = new ArrayList<>();

    /**
     * Year and 0-based month preselected when the filter dialog opens; they start at the current
     * date and are updated after each accepted OK.
     */
    private int mYear, mMonth;
    /**
     * The "0" initial value is overwritten by getValuesFromIntent, which onCreate runs before
     * setDefaults sends the first request.
     */
    private String Type,LabCode = "0";
    private TextView tv_selectyearmonth;

    /**
     * Month and year sent to the server: both are 0 until the first OK, after which the month is
     * 1-based; while the dialog is open selectedMonthId temporarily holds the 0-based mMonth.
     */
    private int selectedMonthId = 0;
    private int selectedYearId = 0;

    private TextView tv_selectyear,tv_selectmonth;
    /**
     * Full month name picked in the dialog; cleared when a new year is picked and parsed back into
     * a number on OK.
     */
    private String monthName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_test_facility_list);
        init();
        getValuesFromIntent();
        setUpToolBar();
        setDefaults();
        setEventListner();
    }

    private void init(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_facilitylist =(RecyclerView)findViewById(R.id.rv_testlist);
        rv_facilitylist.setLayoutManager(new LinearLayoutManager(context));
        searchView  = (SearchView) findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        tv_selectyearmonth = (TextView)findViewById(R.id.tv_selectyearmonth);
    }

    private void setDefaults(){
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        tv_selectyearmonth.setText("Select Year and Month");

        if (Utilities.isNetworkAvailable(context)) {
            // The first load sends month and year as 0 because no filter has been applied yet;
            // setRefreshing(false) runs right after execute, not when data arrives, and the
            // progress dialog covers the wait instead.
            new GetSummaryDrillDownDetails().execute("5", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "0", LabCode, "0");
            swipeRefreshLayout.setRefreshing(false);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setEventListner(){


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                if(Utilities.isInternetAvailable(context)){
                    // A swipe repeats the request with the filter currently applied, so results
                    // stay consistent with tv_selectyearmonth.
                    new GetSummaryDrillDownDetails().execute("5", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "0", LabCode, "0");
                    swipeRefreshLayout.setRefreshing(false);

                }else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }

            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                ArrayList<TestFacilityModel> filterList = new ArrayList<>();
                // Matching is a case-insensitive substring test on the facility name, always run
                // over the full facilityList; an empty query puts the full list back.
                if(!query.equals("")) {
                    for (TestFacilityModel eachItem : facilityList) {

                        if (eachItem.getFacilityName().toLowerCase().contains(query.toLowerCase()) ) {
                            filterList.add(eachItem);
                        }

                    }

                    rv_facilitylist.setAdapter(new TestFacilityListAdapter(context,filterList));
                }else {
                    rv_facilitylist.setAdapter(new TestFacilityListAdapter(context, facilityList));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Same filter as on submit, run on every keystroke so the list follows the typing;
                // each call installs a new adapter.
                ArrayList<TestFacilityModel> filterList = new ArrayList<>();

                if(!newText.equals("")) {

                    for (TestFacilityModel eachItem : facilityList) {
                        if (eachItem.getFacilityName().toLowerCase().contains(newText.toLowerCase())) {
                            filterList.add(eachItem);
                        }
                    }
                    rv_facilitylist.setAdapter(new TestFacilityListAdapter(context, filterList));
                }else if(newText.equals("")){
                    rv_facilitylist.setAdapter(new TestFacilityListAdapter(context, facilityList));
                }
                return true;
            }
        });

    }

    private void getValuesFromIntent(){

        LabCode  = getIntent().getStringExtra("LabCode");
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);
        ImageButton tool_rightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        tool_rightbtn.setBackgroundResource(R.drawable.icon_filter);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_title.setText("Tests");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tool_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYearMonthAlert();
            }
        });
    }


    /**
     * Positional arguments map to type, month, year, facility category, designation, district
     * code, lab code and division; IsApproved and Facilitycode are always sent as "0".
     */
    public class GetSummaryDrillDownDetails extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The non-cancelable dialog blocks input until onPostExecute dismisses it.
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Each params index is bound to a fixed field name here, so reordering a caller's
            // arguments changes what the server receives.
            List<ParamsPojo> parals = new ArrayList<>();
            parals.add(new ParamsPojo("Type",params[0]));
            parals.add(new ParamsPojo("MonthId",params[1]));
            parals.add(new ParamsPojo("Year", params[2]));
            parals.add(new ParamsPojo("FacilityCayegory", params[3]));
            parals.add(new ParamsPojo("DesgId", params[4]));
            parals.add(new ParamsPojo("DistLGDCode", params[5]));
            parals.add(new ParamsPojo("LabCode", params[6]));
            parals.add(new ParamsPojo("IsApproved", "0"));
            parals.add(new ParamsPojo("DIVID", params[7]));
            parals.add(new ParamsPojo("Facilitycode","0"));

            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New",parals);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                // An empty reply leaves the current list and adapter as they are and shows
                // nothing.
                if (!s.equals("")) {
                    // fails early on a response that is not valid JSON
                    new JSONObject(s);

                    facilityList = new ArrayList<>();
                    Gson gson = new Gson();

                    // A status of "success", in any case, makes the output list the new
                    // facilityList; any other status is shown as the dialog title with the server
                    // message as its body.
                    TestFaciltyPojo data =  gson.fromJson(s,TestFaciltyPojo.class);
                    String status = data.getStatus();
                    String msg = data.getMessage();

                    if(status.equalsIgnoreCase("success")){
                        facilityList = data.getOutput();

                            // Both branches install the same adapter, so an empty result clears
                            // the list on screen.
                            if(facilityList.size() > 0){
                                rv_facilitylist.setAdapter(new TestFacilityListAdapter(context, facilityList));
                            }else
                                rv_facilitylist.setAdapter(new TestFacilityListAdapter(context, facilityList));

                    }else
                        Utilities.showAlertDialog(context,status,msg,false);

                }
            }catch (Exception ex){
                // A null reply, invalid JSON or a missing field all end here with the same generic
                // dialog; facilityList may already have been reset to an empty list.
                ex.printStackTrace();
                Utilities.showAlertDialog(context,"Please Try Again","Server Not Responding",false);
            }

        }
    }

    private void selectYearMonthAlert(){

        LayoutInflater linf = LayoutInflater.from(context);
        // The dialog is rebuilt on each call and rebinds tv_selectyear and tv_selectmonth, which
        // the two picker methods then write into.
        View inflator = linf.inflate(R.layout.prompt_yearmonthfilter,null);

        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setView(inflator);
        alertbox.setTitle("Edit Filter");
        alertbox.setCancelable(false);

        tv_selectyear = (TextView)inflator.findViewById(R.id.tv_selectyear);
        tv_selectmonth = (TextView)inflator.findViewById(R.id.tv_selectmonthduration);

        DateFormatSymbols dfs = new DateFormatSymbols();

        String[] months = dfs.getMonths();
        monthName = months[mMonth];
        // Saved so that Cancel or an incomplete OK can restore the filter that was in effect
        // before the dialog opened.
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        // Preselects the last applied month and year; the month value is 0-based at this point and
        // is replaced by the parsed 1-based value on OK.
        selectedMonthId = mMonth;
        selectedYearId = mYear;

        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);

        tv_selectyear.setOnClickListener(view -> listYearDialogCreater());
        tv_selectmonth.setOnClickListener(view -> listMonthDialogCreater());

        alertbox.setPositiveButton("Ok", (dialog, which) -> {

            // The month text is emptied whenever a new year is picked, so this catches a year
            // change without a fresh month choice.
            if(!(tv_selectyear.getText().toString()).equalsIgnoreCase("") && !(tv_selectmonth.getText().toString()).equalsIgnoreCase("")){

                Date date = null;
                try {
                    // The "MMMM" pattern parses the full month name back to a date; for "March",
                    // Calendar.MONTH is 2, so selectedMonthId becomes 3.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                selectedMonthId = cal.get(Calendar.MONTH) + 1;

                tv_selectyearmonth.setText(monthName+", "+selectedYearId);


                // Keeps mMonth 0-based so the next opening can index months[mMonth] and show the
                // same month again.
                mMonth = selectedMonthId -1;
                mYear = selectedYearId;

                if(Utilities.isInternetAvailable(context)){
                    new GetSummaryDrillDownDetails().execute("5", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "0", LabCode, "0");
                }else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                }

            }else{
                // The previous filter is restored and a fresh dialog is opened before the alert
                // asking for both fields.
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                selectYearMonthAlert();
                Utilities.showAlertDialog(context,"Alert","Please select all field.",false);
            }

        }).setNegativeButton("Cancel", (dialog, which) -> {
            // Only the ids are restored; monthName and mMonth keep whatever they held before, and
            // no request is sent.
            selectedMonthId = prevMonthId;
            selectedYearId = prevYearId;
        });
        AlertDialog alert = alertbox.create();
        alert.show();
    }
    /**
     * Offers the current year and the two before it, newest first: for year Y the list is Y, Y-1,
     * Y-2.
     */
    public void listYearDialogCreater() {

        AlertDialog.Builder builderCity = new AlertDialog.Builder(context);
        builderCity.setTitle("Select Year");
        final ArrayAdapter<String> arrayAdapterType = new ArrayAdapter<>(context, R.layout.list_row_city_state);

        Calendar yearcal = Calendar.getInstance();
        List<Integer> aList = new ArrayList<>();
        aList.add(yearcal.get(Calendar.YEAR));
        yearcal.add(Calendar.YEAR, -1);
        aList.add(yearcal.get(Calendar.YEAR));
        yearcal.add(Calendar.YEAR, -1);
        aList.add(yearcal.get(Calendar.YEAR));

        for (int i = 0; i < aList.size(); i++) {
            arrayAdapterType.add(String.valueOf(aList.get(i)));
        }
        builderCity.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderCity.setAdapter(arrayAdapterType, (dialog, which) -> {
            // Picking a year clears the month, because the months on offer depend on whether the
            // chosen year is the current one.
            selectedYearId = Integer.parseInt(arrayAdapterType.getItem(which));
            tv_selectyear.setText(arrayAdapterType.getItem(which));
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");

        });
        builderCity.show();
    }
    /**
     * Builds the month list for the chosen year; the pick is stored only as a name and becomes a
     * number on OK.
     */
    public void listMonthDialogCreater() {

        AlertDialog.Builder builderCity = new AlertDialog.Builder(context);
        builderCity.setTitle("Select Month");
        final ArrayAdapter<String> arrayAdapterType = new ArrayAdapter<>(context, R.layout.list_row_city_state);

        Calendar c = Calendar.getInstance();
        List<String> aList = new ArrayList<>();

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        int currYear = Calendar.getInstance().get(Calendar.YEAR);

        // in the current year only months up to the current one are offered
        if(selectedYearId == currYear){
            for (int i = 0; i < months.length; i++) {
                // With Calendar.MONTH at 3 (April), i < 4 keeps January through April.
                if(i < (c.get(Calendar.MONTH) + 1))
                    aList.add(months[i]);
            }
        }else{
            // The loop stops at DECEMBER (index 11) because DateFormatSymbols.getMonths returns 13
            // entries, the last empty for the Gregorian calendar.
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                aList.add(months[i]);
            }
        }

        for (int i = 0; i < aList.size(); i++) {
            arrayAdapterType.add(aList.get(i).toString().trim());
        }
        builderCity.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderCity.setAdapter(arrayAdapterType, (dialog, which) -> {
            // Only the name and its label are set here; selectedMonthId is not touched until OK.
            monthName = arrayAdapterType.getItem(which);
            tv_selectmonth.setText(arrayAdapterType.getItem(which));

        });
        builderCity.show();
    }
}
