/*
 * Shows turnaround-time summary rows for the labs of one district for a chosen month and year,
 * with a search box over lab names. The district, division, month and year come from the launching
 * intent, and a background task fetches the summary and keeps only the rows whose district code
 * matches. The filter dialog and its year and month pick lists all read and write the shared
 * selectedYearId, selectedMonthId and monthName fields. Pressing OK in the filter dialog fetches
 * again; Cancel restores the earlier values. Search always filters sortedtatList, which each
 * successful fetch replaces.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TATDistWiseListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TATDistWise;
import com.erp.hllconnect.model.TATDistWisePojo;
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

/**
 * Class find Lab wise Month summary
 */

public class DashboardTATLabWise_Activity extends Activity {
    private Context context;
    /**
     * tv_selectyear and tv_selectmonth are assigned only when the filter dialog is inflated, so
     * the year and month pick lists that write into them can only be opened from that dialog.
     */
    private TextView tv_selectyearmonth,tv_selectyear,tv_selectmonth;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog pd;
    private RecyclerView rv_tatlist;
    private SearchView searchView;
    /**
     * Only sortedtatList starts as an empty list, so a search typed before the first response
     * finds nothing instead of failing; tatList stays null until a response arrives.
     */
    private ArrayList<TATDistWise> tatList,sortedtatList = new ArrayList<>();
    /**
     * mMonth is a zero-based Calendar month (January is 0). Both fields pre-fill the filter dialog
     * and follow the last choice applied with OK.
     */
    private int mYear,mMonth;
    /**
     * After OK, selectedMonthId is one-based (March is 3). The intent values are used as given,
     * and 0 for both month and year means no selection was passed in.
     */
    private int selectedMonthId=0,selectedYearId=0,DivisionId=0,DISTLGDCODE=0;
    private String monthName,DISTCODE,DISTNAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before setDefaults, because setDefaults writes to tv_selectyearmonth and
        // the first fetch shows pd.
        setContentView(R.layout.activity_dashboard_tatlabwise);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init(){
        context = this;
        pd = new ProgressDialog(context);
        tv_selectyearmonth = (TextView)findViewById(R.id.tv_selectyearmonth);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        rv_tatlist = (RecyclerView)findViewById(R.id.rv_tatlist);
        searchView = (SearchView)findViewById(R.id.searchView);
        rv_tatlist.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults(){
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        DISTCODE = getIntent().getStringExtra("DISTCODE");
        DISTNAME = getIntent().getStringExtra("DISTNAME");
        monthName = getIntent().getStringExtra("MONTHNAME");
        // These two extras arrive as strings; if one is missing or not numeric, Integer.parseInt
        // throws NumberFormatException and onCreate stops.
        DivisionId = Integer.parseInt(getIntent().getStringExtra("divisionId"));
        DISTLGDCODE = Integer.parseInt(getIntent().getStringExtra("DISTLGDCODE"));
        selectedMonthId = getIntent().getIntExtra("MONTHID",0);
        selectedYearId = getIntent().getIntExtra("YEARID",0);
        // With no month and year the header asks the user to choose; otherwise it shows the month
        // name, a comma and the year.
        if((selectedMonthId==0)&&(selectedYearId==0))
            tv_selectyearmonth.setText("Select Year and Month");
        else
            tv_selectyearmonth.setText(monthName+", "+selectedYearId);
        if (Utilities.isInternetAvailable(context)) {
            GetSummaryDrillDownDetails apicall = new GetSummaryDrillDownDetails();
            String monthid = String.valueOf(selectedMonthId);
            String yearid = String.valueOf(selectedYearId);
            // The seven execute arguments map by position to param[0] through param[6] in
            // doInBackground, and the same order is used at all three call sites.
            String type = "11";
            String facilitycategory = "0";
            String desgid = "0";
            // The string DISTCODE is sent as the district code, not the parsed DISTLGDCODE
            // integer, and onPostExecute filters rows with the same DISTCODE.
            String deistlgdcode=DISTCODE+"";
            String dDIVID=DivisionId+"";
            apicall.execute(type,monthid,yearid,facilitycategory,desgid,deistlgdcode,dDIVID);
            // The swipe spinner stops as soon as the task is queued, so only the ProgressDialog
            // shows the fetch in progress.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventListner(){
        tv_selectyearmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYearMonthAlert();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the fetch for the month and year currently selected.
                if (Utilities.isInternetAvailable(context)) {
                    GetSummaryDrillDownDetails apicall = new GetSummaryDrillDownDetails();
                    String monthid = String.valueOf(selectedMonthId);
                    String yearid = String.valueOf(selectedYearId);
                    String type = "11";
                    String facilitycategory = "0";
                    String desgid = "0";
                    String deistlgdcode=DISTCODE+"";
                    String dDIVID=DivisionId+"";
                    apicall.execute(type,monthid,yearid,facilitycategory,desgid,deistlgdcode,dDIVID);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                // Matching ignores case and looks for a substring of the lab name, so "cent"
                // matches "Central Lab". An empty query brings back the full district list, and
                // each search builds a new adapter.
                if(!s.equals("")){
                    ArrayList<TATDistWise> searchTatList = new ArrayList<TATDistWise>();
                    for(TATDistWise item : sortedtatList) {
                        if(item.getLABNAME().toLowerCase().contains(s.toLowerCase())) {
                            searchTatList.add(item);
                        }
                    }
                    TATDistWiseListAdapter adapter = new TATDistWiseListAdapter(context,searchTatList,monthName,selectedMonthId,selectedYearId,"2",DISTLGDCODE,DivisionId);
                    rv_tatlist.setAdapter(adapter);
                } else {
                    TATDistWiseListAdapter adapter = new TATDistWiseListAdapter(context,sortedtatList,monthName,selectedMonthId,selectedYearId,"2",DISTLGDCODE,DivisionId);
                    rv_tatlist.setAdapter(adapter);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Runs the same filtering on every keystroke, so the list narrows while the user
                // types and refills when the box is cleared.
                if(!s.equals("")){
                    ArrayList<TATDistWise> searchTatList = new ArrayList<TATDistWise>();
                    for(TATDistWise item : sortedtatList) {
                        if(item.getLABNAME().toLowerCase().contains(s.toLowerCase())) {
                            searchTatList.add(item);
                        }
                    }
                    TATDistWiseListAdapter adapter = new TATDistWiseListAdapter(context,searchTatList,monthName,selectedMonthId,selectedYearId,"2",DISTLGDCODE,DivisionId);
                    rv_tatlist.setAdapter(adapter);
                } else if(s.equals("")){
                    TATDistWiseListAdapter adapter = new TATDistWiseListAdapter(context,sortedtatList,monthName,selectedMonthId,selectedYearId,"2",DISTLGDCODE,DivisionId);
                    rv_tatlist.setAdapter(adapter);
                }
                return true;
            }
        });
    }

    private void selectYearMonthAlert(){
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View mView = layoutInflaterAndroid.inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput.setTitle("Edit Filter");
        alertDialogBuilderUserInput.setCancelable(false);
        tv_selectyear = (TextView) mView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = (TextView) mView.findViewById(R.id.tv_selectmonthduration);
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] monthArray = symbols.getMonths();
        // The current selection is saved here so Cancel, or an invalid OK, can put it back after
        // the dialog has overwritten the fields.
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        final String prevMonthName = monthName;
        monthName = monthArray[mMonth];
        // This interim value is zero-based. It is never sent, because OK recomputes a one-based id
        // from monthName before fetching.
        selectedMonthId = mMonth;
        selectedYearId = mYear;
        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);
        tv_selectyear.setOnClickListener(view -> listYearDialogCreater());
        tv_selectmonth.setOnClickListener(view -> listMonthDialogCreater());
        alertDialogBuilderUserInput.setPositiveButton("Ok", (dialogBox, id) -> {
            // Both fields must be filled in. Choosing a year clears the month, so picking a year
            // without then picking a month falls into the else branch.
            if (!tv_selectyear.getText().toString().equalsIgnoreCase("") && !tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                Date date = null;
                try {
                    // Parses the month name back into a Calendar month. For example, "March" gives
                    // MONTH 2, so selectedMonthId becomes 3 and mMonth becomes 2. The names come
                    // from DateFormatSymbols in the default locale, so they parse back with the
                    // same locale.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                selectedMonthId = cal.get(Calendar.MONTH) + 1;
                tv_selectyearmonth.setText(monthName+", "+selectedYearId);
                // Keeping mMonth and mYear in step means the dialog reopens showing the choice
                // just applied.
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;
                if (Utilities.isInternetAvailable(context)) {
                    GetSummaryDrillDownDetails apicall = new GetSummaryDrillDownDetails();
                    String monthid = String.valueOf(selectedMonthId);
                    String yearid = String.valueOf(selectedYearId);
                    String type = "11";
                    String facilitycategory = "0";
                    String desgid = "0";
                    String deistlgdcode=DISTCODE+"";
                    String dDIVID=DivisionId+"";
                    apicall.execute(type,monthid,yearid,facilitycategory,desgid,deistlgdcode,dDIVID);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }else{
                // Restores the saved values and then reopens the dialog. The reopened dialog saves
                // these values again and pre-fills from mMonth and mYear, while the alert is shown
                // on top.
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                monthName = prevMonthName;
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            }
        }).setNegativeButton("Cancel", (dialogBox, id) -> {
            // Cancel leaves the previous selection in place and does not fetch.
            selectedMonthId = prevMonthId;
            selectedYearId = prevYearId;
            monthName = prevMonthName;
        });
        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    /**
     * Offers the current year and the two years before it, newest first, since cal1 steps back one
     * year twice.
     */
    public void listYearDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Year");
        final ArrayAdapter< String > arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        Calendar cal1 = Calendar.getInstance();
        List<Integer> years = new ArrayList<>();
        int currentYear = cal1.get(Calendar.YEAR);
        years.add(currentYear);
        cal1.add(Calendar.YEAR, -1);
        int currentYear1 = cal1.get(Calendar.YEAR);
        years.add(currentYear1);
        cal1.add(Calendar.YEAR, -1);
        int currentYear2 = cal1.get(Calendar.YEAR);
        years.add(currentYear2);
        for (int i = 0; i < years.size(); i++) {
            arrayAdapter.add(String.valueOf(years.get(i)));
        }
        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            selectedYearId = Integer.parseInt(arrayAdapter.getItem(which));
            tv_selectyear.setText(arrayAdapter.getItem(which));
            // The month is cleared because the list of allowed months depends on the year.
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        builderSingle.show();
    }

    /**
     * Fills the month pick list with names for the year held in selectedYearId.
     */
    public void listMonthDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Month");
        final ArrayAdapter< String > arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        Calendar cal = Calendar.getInstance();
        List<String> months = new ArrayList<>();
        String[] monthNames = new DateFormatSymbols().getMonths();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // For the current year only months up to the current one are listed. If the current month
        // is April (Calendar.MONTH 3), i < 4 keeps January to April. Other years list indexes 0 to
        // Calendar.DECEMBER (11), which leaves out the empty thirteenth entry that getMonths
        // returns.
        if (selectedYearId == currentYear) {
            for (int i = 0; i < monthNames.length; i++) {
                if (i<(cal.get(Calendar.MONTH) + 1))
                    months.add(monthNames[i]);
            }
        }else{
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                months.add(monthNames[i]);
            }
        }
        for (int i = 0; i < months.size(); i++) {
            arrayAdapter.add(months.get(i).toString().trim());
        }
        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            // Only the name is stored here; the numeric month id is derived from it when OK is
            // pressed.
            monthName = arrayAdapter.getItem(which);
            tv_selectmonth.setText(arrayAdapter.getItem(which));
        });
        builderSingle.show();
    }

    /**
     * onPreExecute shows pd on the UI thread, doInBackground makes the web service call off the UI
     * thread, and onPostExecute parses the returned string and fills the list.
     */
    public class GetSummaryDrillDownDetails extends AsyncTask< String, Void, String > {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            String GetSummaryDrillDownData = "";
            List< ParamsPojo > ParamsPojoList = new ArrayList<>();
            // Ten named parameters are sent. Seven come from the execute arguments and LabCode,
            // IsApproved and Facilitycode are fixed at "0". The keys go out exactly as spelled
            // here, so renaming one changes the request.
            ParamsPojoList.add(new ParamsPojo("Type", param[0]));
            ParamsPojoList.add(new ParamsPojo("MonthId", param[1]));
            ParamsPojoList.add(new ParamsPojo("Year", param[2]));
            ParamsPojoList.add(new ParamsPojo("FacilityCayegory", param[3]));
            ParamsPojoList.add(new ParamsPojo("DesgId", param[4]));
            ParamsPojoList.add(new ParamsPojo("DistLGDCode", param[5]));
            ParamsPojoList.add(new ParamsPojo("LabCode", "0"));
            ParamsPojoList.add(new ParamsPojo("IsApproved", "0"));
            ParamsPojoList.add(new ParamsPojo("DIVID", param[6]));
            ParamsPojoList.add(new ParamsPojo("Facilitycode", "0"));
            // The response string is returned and passed unchanged to onPostExecute.
            GetSummaryDrillDownData = WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", ParamsPojoList);
            return GetSummaryDrillDownData;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            // The dialog is dismissed before parsing, so it closes on every outcome, including
            // exceptions.
            pd.dismiss();
            try {
                // An empty response shows nothing. A null response throws when equals is called,
                // and the catch below reports it as a server failure.
                if (!value.equals("")) {
                    tatList = new ArrayList<>();
                    Gson gson = new Gson();
                    TATDistWisePojo pojo = gson.fromJson(value, TATDistWisePojo.class);
                    String status = pojo.getStatus();
                    String message = pojo.getMessage();
                    // The status is compared without regard to case. Any other status shows the
                    // server's status as the title and its message as the text.
                    if (status.equalsIgnoreCase("success")) {
                        tatList = pojo.getOutput();
                        sortedtatList = new  ArrayList<>();
                        for(int i=0;i<tatList.size();i++){
                            // Keeps only rows whose district code string equals DISTCODE exactly,
                            // so the response must use the same text form as the intent extra.
                            if(DISTCODE.equals(tatList.get(i).getDISTLGDCODE()))
                                sortedtatList.add(tatList.get(i));
                        }
                        // Search works from the filtered list shown here, not from tatList.
                        TATDistWiseListAdapter adapter = new TATDistWiseListAdapter(context,sortedtatList,monthName,selectedMonthId,selectedYearId,"2",DISTLGDCODE,DivisionId);
                        rv_tatlist.setAdapter(adapter);
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // Runs after every response so the search box is not left focused.
            searchView.clearFocus();
        }
    }

    private void setUpToolBar(){
        // The back button closes the screen, and the filter icon opens the same year-month dialog
        // as tapping the header text.
        ImageButton leftbutton = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton rightbutton = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView titile = (TextView)findViewById(R.id.tool_titile);
        leftbutton.setBackgroundResource(R.drawable.icon_back);
        rightbutton.setBackgroundResource(R.drawable.icon_filter);
        titile.setText("TAT Dashboard");
        leftbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectYearMonthAlert();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search box is unfocused whenever the screen comes back to the front.
        searchView.clearFocus();
    }
}
