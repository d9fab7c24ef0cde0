/*
 * Shows one month's camp summary for a single district, listed lab by lab, in a list that can be
 * searched and refreshed. On creation it reads the district code, lab code, month name, month and
 * year from the launching intent. It then requests the summary from the web service through an
 * AsyncTask, keeps only the rows whose district code matches, and uses that filtered list for both
 * the adapter and the search. A year/month dialog, opened from the header text or the toolbar
 * filter button, lets the user pick another period and re-runs the same request. The selected
 * month and year are shared fields: the dialogs write them and every request reads them.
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
import com.erp.hllconnect.adapter.CampListLabWiseListAdapter;
import com.erp.hllconnect.model.CampListDistWise;
import com.erp.hllconnect.model.CampListDistWisePojo;
import com.erp.hllconnect.model.ParamsPojo;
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

public class DashboardCampLabWise_Activity extends Activity {

    private Context context;
    private ProgressDialog pd;

    private TextView tv_selectyearmonth;
    private TextView tv_selectyear;
    private TextView tv_selectmonth;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_camplist;
    private SearchView searchView;

    /**
     * campList holds the whole output of the last successful response. sortedcampList holds only
     * this district's rows and is what search filters over; it starts empty so a search before any
     * load simply shows nothing.
     */
    private ArrayList<CampListDistWise> campList;
    private ArrayList<CampListDistWise> sortedcampList = new ArrayList<>();
    private String monthName;
    /**
     * mMonth and mYear hold the last confirmed period, and mMonth is zero-based like
     * Calendar.MONTH. selectedMonthId becomes one-based once Ok is pressed; for example, March
     * gives mMonth 2 and selectedMonthId 3.
     */
    private int mMonth, mYear,selectedMonthId=0,selectedYearId = 0;
    private String DISTCODE,LabCode="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_camplabwise);
        // init must run first, because setDefaults writes into views it looks up and starts a
        // request that shows pd.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        tv_selectyearmonth = (TextView) findViewById(R.id.tv_selectyearmonth);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        rv_camplist = (RecyclerView)findViewById(R.id.rv_camplist);
        searchView = (SearchView) findViewById(R.id.searchView);
        rv_camplist.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults() {
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        // mMonth and mYear start at today's period, while the period actually requested comes from
        // the intent extras read below.
        DISTCODE= getIntent().getStringExtra("DISTCODE");
        LabCode= getIntent().getStringExtra("LabCode");

        monthName = getIntent().getStringExtra("MONTHNAME");
        selectedMonthId = getIntent().getIntExtra("MONTHID",0);
        selectedYearId = getIntent().getIntExtra("YEARID",0);

        // getStringExtra returns null when the extra is absent, so the lab code falls back to "0"
        // before it is sent as a request parameter.
        if(LabCode == null){
            LabCode = "0";
        }

        // getIntExtra returns 0 for missing extras, so both zero means no period was passed; the
        // header then asks for one, but the request below still runs with month and year 0.
        if(selectedMonthId== 0 && selectedYearId==0){
            tv_selectyearmonth.setText("Select Year and Month");
        }else {
            tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
        }

        if(Utilities.isInternetAvailable(context)){
            // Argument order must match doInBackground: type "15", month, year, facility category
            // "0", designation "0", lab code.
            new GetSummaryDrillDownDetails().execute("15",String.valueOf(selectedMonthId),String.valueOf(selectedYearId),"0","0",LabCode);
            // The swipe spinner is stopped right away; the progress dialog shown by the task
            // signals the load instead.
            swipeRefreshLayout.setRefreshing(false);
        }else {
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        }
    }
    private void setEventListner() {

        tv_selectyearmonth.setOnClickListener(view -> selectYearMonthAlert());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(Utilities.isInternetAvailable(context)){
                    new GetSummaryDrillDownDetails().execute("15",String.valueOf(selectedMonthId),String.valueOf(selectedYearId),"0","0",LabCode);
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                }
            }
        });

        // Both callbacks filter the same way: a case-insensitive substring match on lab name, with
        // a new adapter each time. For example, "path" matches "City Pathology Lab", and an empty
        // query restores the full district list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                if(!s.equals("")) {
                    ArrayList<CampListDistWise> sortedcampListSearch = new ArrayList<>();
                    // Each search starts from the full district list, not from the previous
                    // result, so deleting characters widens the match again.
                    for (CampListDistWise data : sortedcampList) {
                        if (data.getLabName().toLowerCase().contains(s.toLowerCase()))
                            sortedcampListSearch.add(data);
                    }
                    rv_camplist.setAdapter(new CampListLabWiseListAdapter(context, sortedcampListSearch));
                }else {
                    rv_camplist.setAdapter(new CampListLabWiseListAdapter(context, sortedcampList));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if(!s.equals("")) {
                    ArrayList<CampListDistWise> sortedcampListSearch = new ArrayList<>();
                    for (CampListDistWise data : sortedcampList) {
                        if (data.getLabName().toLowerCase().contains(s.toLowerCase()))
                            sortedcampListSearch.add(data);
                    }
                    rv_camplist.setAdapter(new CampListLabWiseListAdapter(context, sortedcampListSearch));
                }
                else if(s.equals("")) {
                    rv_camplist.setAdapter(new CampListLabWiseListAdapter(context, sortedcampList));
                }

                return true;
            }
        });
    }

    /**
     * Builds the period filter dialog. Previous ids are saved so Cancel and an incomplete Ok can
     * put them back, and the pickers start from the last confirmed period.
     */
    private void selectYearMonthAlert(){
        View view = LayoutInflater.from(context).inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setTitle("Edit Filter");
        builder.setCancelable(false);
        tv_selectyear = (TextView) view.findViewById(R.id.tv_selectyear);
        tv_selectmonth = (TextView) view.findViewById(R.id.tv_selectmonthduration);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        // selectedMonthId briefly holds the zero-based mMonth here; Ok recomputes it from
        // monthName.
        monthName = months[mMonth];
        selectedMonthId = mMonth;
        selectedYearId = mYear;

        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);

        tv_selectyear.setOnClickListener(view1 -> listYearDialogCreater());
        tv_selectmonth.setOnClickListener(view1 -> listMonthDialogCreater());

        builder.setPositiveButton("Ok", (dialog, which) -> {
            // Picking a year clears the month text, so this check rejects a year chosen without
            // choosing a month again.
            if (!tv_selectyear.getText().toString().equalsIgnoreCase("") && !tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                Date date = null;
                try {
                    // Turns the month name back into a number using the default locale, the same
                    // one DateFormatSymbols used to build the names; for example, "March" gives
                    // Calendar.MONTH 2 and then selectedMonthId 3.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                selectedMonthId = cal.get(Calendar.MONTH) + 1;

                tv_selectyearmonth.setText(monthName + ", " + selectedYearId);

                // Storing the confirmed period here makes the next dialog open on it.
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;

                if(Utilities.isInternetAvailable(context)){
                    new GetSummaryDrillDownDetails().execute("15",String.valueOf(selectedMonthId),String.valueOf(selectedYearId),"0","0",LabCode);
                }else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                }
            } else {
                // Restores the old ids and reopens the dialog, which again starts from mMonth and
                // mYear, then shows the alert.
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            }
        }).setNegativeButton("Cancel", (dialog, id) -> {
            selectedMonthId = prevMonthId;
            selectedYearId = prevYearId;
        });

        AlertDialog dialogBuilder = builder.create();
        dialogBuilder.show();
    }

    /**
     * Offers the current year and the two before it, newest first: for year Y the list is Y, Y-1,
     * Y-2.
     */
    public void listYearDialogCreater() {
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Year");
        final ArrayAdapter<String> arraydata = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        Calendar cal = Calendar.getInstance();
        List<Integer> temp = new ArrayList<>();
        temp.add(cal.get(Calendar.YEAR));
        cal.add(Calendar.YEAR, -1);
        temp.add(cal.get(Calendar.YEAR));
        cal.add(Calendar.YEAR, -1);
        temp.add(cal.get(Calendar.YEAR));
        for (int i = 0; i < temp.size(); i++) {
            arraydata.add(String.valueOf(temp.get(i)));
        }
        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builderSingle.setAdapter(arraydata, (dialog, which) -> {
            selectedYearId = Integer.parseInt(arraydata.getItem(which));
            tv_selectyear.setText(arraydata.getItem(which));

            // The allowed months depend on the year, so choosing a year clears the month, forcing
            // a fresh month pick.
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        builderSingle.show();
    }

    /**
     * The month list depends on selectedYearId, so the year picked in the other dialog limits
     * these choices.
     */
    public void listMonthDialogCreater() {
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Month");
        final ArrayAdapter<String> arraydata = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        Calendar currentDate = Calendar.getInstance();
        List<String> templist = new ArrayList<>();

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        int curryear = Calendar.getInstance().get(Calendar.YEAR);
        // for the current year only months up to the current one are offered
        if (selectedYearId == curryear) {
            for (int i = 0; i < months.length; i++) {
                // For the current year, months up to and including this one are listed; in May
                // (MONTH 4), indices 0 to 4 give January to May.
                if (i < currentDate.get(Calendar.MONTH) + 1) {
                    templist.add(months[i]);
                }
            }
        } else {
            // getMonths returns thirteen entries, the last one empty for the Gregorian calendar,
            // so stopping at DECEMBER (11) offers exactly twelve names.
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                templist.add(months[i]);
            }
        }

        for (int i = 0; i < templist.size(); i++) {
            arraydata.add(String.valueOf(templist.get(i).toString().trim()));
        }
        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderSingle.setAdapter(arraydata, (dialog, which) -> {
            // monthName is what the Ok handler parses, so it must hold the displayed name.
            monthName = arraydata.getItem(which);
            tv_selectmonth.setText(arraydata.getItem(which));
        });
        builderSingle.show();
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton btn_right = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        btn_right.setBackgroundResource(R.drawable.icon_filter);
        tv_title.setText("Camp Dashboard");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectYearMonthAlert();
            }
        });
    }
    /**
     * Runs one summary request: onPreExecute shows the shared progress dialog, doInBackground
     * sends the parameters, and onPostExecute parses the reply and replaces the list.
     */
    public class GetSummaryDrillDownDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params positions: 0 type, 1 month, 2 year, 3 facility category, 4 designation, 5 lab
            // code. Division, facility, approval and district are always sent as "0", and the
            // district is filtered locally afterwards.
            List<ParamsPojo> paramsPojoList = new ArrayList();
            paramsPojoList.add(new ParamsPojo("Type", params[0]));
            paramsPojoList.add(new ParamsPojo("MonthId", params[1]));
            paramsPojoList.add(new ParamsPojo("Year", params[2]));
            paramsPojoList.add(new ParamsPojo("FacilityCayegory", params[3]));
            paramsPojoList.add(new ParamsPojo("DesgId", params[4]));
            paramsPojoList.add(new ParamsPojo("DistLGDCode", "0"));
            paramsPojoList.add(new ParamsPojo("LabCode", params[5]));
            paramsPojoList.add(new ParamsPojo("IsApproved", "0"));
            paramsPojoList.add(new ParamsPojo("DIVID", "0"));
            paramsPojoList.add(new ParamsPojo("Facilitycode", "0"));
            // Returns the raw response string, which onPostExecute parses as JSON.
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", paramsPojoList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes even when parsing throws.
            pd.dismiss();
            try {
                // An empty reply changes nothing, and the list keeps its previous content.
                if(!result.equals("")) {
                    campList = new ArrayList<>();
                    CampListDistWisePojo campListDistWisePojo = new Gson().fromJson(result, CampListDistWisePojo.class);
                    String status = campListDistWisePojo.getStatus();
                    String msg = campListDistWisePojo.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        campList = campListDistWisePojo.getOutput();

                        // keep only the camps of the selected district
                        sortedcampList = new ArrayList<>();
                        // Only rows whose district code string equals DISTCODE are kept; a row
                        // with a null code is dropped.
                        for(int j=0;j<campList.size();j++){
                            if(DISTCODE.equals(campList.get(j).getDISTLGDCODE()))
                            sortedcampList.add(campList.get(j));
                        }

                       // A new adapter replaces any search result, so a query still in the search
                       // box is not applied again until its text changes.
                       rv_camplist.setAdapter(new CampListLabWiseListAdapter(context,sortedcampList));
                    } else {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // Clearing focus after each load, and again in onResume, leaves the search view
            // unfocused.
            searchView.clearFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchView.clearFocus();
    }
}
