/*
 * Lists the facilities returned by the GetSummaryDrillDownDetails_New call for the lab code in the
 * launching intent, with a search box that filters the loaded rows by facility name and a
 * month/year filter dialog that reloads them. onCreate reads the lab code, wires the toolbar and
 * loads once with month and year 0. A swipe refresh and the filter dialog's Ok button start the
 * same AsyncTask with the current selectedMonthId and selectedYearId. That task shows the shared
 * progress dialog, posts the parameters and, on a success status, replaces facilityList, which
 * both search callbacks read. selectedMonthId and selectedYearId are the values sent to the
 * server, while mMonth (zero-based) and mYear are where the filter dialog opens.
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
import com.erp.hllconnect.adapter.ServiceCertiFacilityListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ServiceCertificateFacilityPojo;
import com.erp.hllconnect.model.ServiceCertificateModel;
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

public class DashboardServiceCertificateFacilityList_Activity extends Activity {
    private RecyclerView rv_facilitylist;
    private Context context;
    /**
     * Rows from the last parsed response. It is null until the first response arrives, which is
     * why both search callbacks return early on null.
     */
    private ArrayList< ServiceCertificateModel> facilityList;
    private ProgressDialog pd;
    private SearchView searchView;
    /**
     * Replaced by the intent extra in getValuesFromIntent before any request is sent.
     * getStringExtra yields null when the extra is absent.
     */
    private String LabCode="0";
    private String Type;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Month (1-12) and year sent with each request. Both stay 0 until the filter dialog's Ok is
     * pressed, so the first load and any refresh before that send 0 for each.
     */
    private int selectedMonthId = 0, selectedYearId = 0;
    // Month Selector
    private int mYear,mMonth;
    /**
     * Full month name picked in the filter dialog. It is emptied when a new year is picked, and Ok
     * parses it back into a month number.
     */
    private String monthName;
    private TextView tv_selectmonth, tv_selectyear,tv_selectyearmonth;
    private UserSessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_service_certificate_facility_list_);
        init();
        getValuesFromIntent();
        setUpToolBar();
        setDefaults();
        setEventListner();


    }

    private void init() {
        swipeRefreshLayout =(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        rv_facilitylist=(RecyclerView)findViewById(R.id.rv_servicecertilist);
        rv_facilitylist.setLayoutManager( new LinearLayoutManager(context));
        searchView =(SearchView)findViewById(R.id.searchView);
        // Keeps the query field expanded so it can be typed into without tapping the icon first.
        searchView.setIconifiedByDefault(false);
        tv_selectyearmonth=(TextView) findViewById(R.id.tv_selectyearmonth);

    }
    /**
     * Creates the progress dialog before the first request, because the task's onPreExecute shows
     * pd.
     */
    private void setDefaults() {
        context =this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        // mMonth is Calendar's zero-based month (January = 0). It is later used directly as an
        // index into DateFormatSymbols.getMonths() when the filter dialog opens.
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);

        if (Utilities.isNetworkAvailable(context)){

            // The positional arguments map in doInBackground to Type, MonthId, Year,
            // FacilityCayegory, DesgId, DistLGDCode, LabCode and DIVID. Here Type is 12 and month
            // and year are both 0.
            new GetSummaryDrillDownDetails().execute("12",String.valueOf(selectedMonthId),String.valueOf(selectedYearId),"0","0","0",LabCode,"0");
            // The request runs asynchronously, so this clears the swipe indicator at once while
            // the progress dialog stays up until onPostExecute.
            swipeRefreshLayout.setRefreshing(false);
        }else {
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        }

    }

    private void setEventListner() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Repeats the request with the current selectedMonthId and selectedYearId, so a
                // filter applied through the dialog is kept across refreshes.
                if (Utilities.isInternetAvailable(context)){

                    new GetSummaryDrillDownDetails().execute("12",String.valueOf(selectedMonthId),String.valueOf(selectedYearId),"0","0","0",LabCode,"0");
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Drops focus from the search field after submit. The filtering below is the same
                // as in onQueryTextChange.
                searchView.clearFocus();
                // Nothing loaded yet, nothing to filter
                if (facilityList == null) {
                    return true;
                }
                ArrayList<ServiceCertificateModel> filterlist = new ArrayList<>();
                // An empty query restores the full list. Otherwise a new adapter is built over the
                // matches only, e.g. the query "phc" matches a facility named "Rural PHC".
                if (!query.equals("")) {
                    for (ServiceCertificateModel data : DashboardServiceCertificateFacilityList_Activity.this.facilityList) {
                        // Match on facility name, case-insensitive
                        if (data.getFacilityName().toLowerCase().contains(query.toLowerCase())) {
                            filterlist.add(data);
                        }
                    }
                    // Set as the list of the filterlist
                    rv_facilitylist.setAdapter(new ServiceCertiFacilityListAdapter(context, filterlist));
                } else {
                    rv_facilitylist.setAdapter(new ServiceCertiFacilityListAdapter(context, facilityList));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Nothing loaded yet, nothing to filter
                if (facilityList == null) {
                    return true;
                }
                ArrayList<ServiceCertificateModel> filterlist = new ArrayList<>();
                // The filter runs on every keystroke over the full facilityList, not over the
                // previous matches, so deleting characters widens the result again.
                if (!newText.equals("")) {
                    for (ServiceCertificateModel data : DashboardServiceCertificateFacilityList_Activity.this.facilityList) {
                        // Match on facility name, case-insensitive
                        if (data.getFacilityName().toLowerCase().contains(newText.toLowerCase())) {
                            filterlist.add(data);
                        }
                    }
                    // Set as the list of the filterlist
                    rv_facilitylist.setAdapter(new ServiceCertiFacilityListAdapter(context, filterlist));
                } else if (newText.equals(""))  {
                    rv_facilitylist.setAdapter(new ServiceCertiFacilityListAdapter(context, facilityList));
                }
                return true;
            }
        });
    }
    /**
     * Overwrites the default "0" with the extra, which is why it is called ahead of setDefaults.
     */
    private void getValuesFromIntent() {
        LabCode=getIntent().getStringExtra("LabCode");
    }
    private void setUpToolBar() {

        ImageButton imgvw_leftbtn,imgbtn_right;
        TextView txt_titlebartext;

        imgvw_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        txt_titlebartext = (TextView) findViewById(R.id.tool_titile);
        imgbtn_right = (ImageButton) findViewById(R.id.tool_rightbtn);

        // The right toolbar button opens the month/year filter dialog.
        imgbtn_right.setBackgroundResource(R.drawable.icon_filter);
        imgvw_leftbtn.setBackgroundResource(R.drawable.icon_back);
        txt_titlebartext.setText("Facility List");

        imgvw_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgbtn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYearMonthAlert();
            }
        });
    }
    /**
     * Every caller passes eight positional strings. The progress dialog is shown before the call
     * and dismissed when the result arrives.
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
            // Create Data
            List<ParamsPojo> param = new ArrayList<>();
            // params is positional: 0 Type, 1 MonthId, 2 Year, 3 FacilityCayegory, 4 DesgId, 5
            // DistLGDCode, 6 LabCode, 7 DIVID. All eight must be passed. IsApproved and
            // Facilitycode are always sent as "0".
            param.add(new ParamsPojo("Type", params[0]));
            param.add(new ParamsPojo("MonthId", params[1]));
            param.add(new ParamsPojo("Year", params[2]));
            param.add(new ParamsPojo("FacilityCayegory", params[3]));
            param.add(new ParamsPojo("DesgId",params[4]));
            param.add(new ParamsPojo("DistLGDCode", params[5]));
            param.add(new ParamsPojo("LabCode", params[6]));
            param.add(new ParamsPojo("IsApproved", "0"));
            param.add(new ParamsPojo("DIVID", params[7]));
            param.add(new ParamsPojo("Facilitycode", "0"));
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // An empty result skips the update, leaving the previous list and adapter in
                // place. The JSONObject constructor rejects malformed text before Gson runs,
                // sending it to the catch block.
                if (!result.equals("")){
                    JSONObject jObj = new JSONObject(result);
                    // Reset before the status check, so after a non-success response the search
                    // callbacks filter an empty list while the adapter still shows the earlier
                    // rows.
                    facilityList=new ArrayList<>();
                    ServiceCertificateFacilityPojo ScCertiList = new Gson().fromJson(result, ServiceCertificateFacilityPojo.class);
                    //Header
                    String Status=ScCertiList.getStatus();
                    String msg=ScCertiList.getMessage();

                    // Status is compared case-insensitively. Any other status becomes the alert
                    // title, with the server message as its body.
                    if (Status.equalsIgnoreCase("success")){
                        facilityList = ScCertiList.getOutput();
                        if (facilityList.size()>0){
                            rv_facilitylist.setAdapter(new ServiceCertiFacilityListAdapter(context,facilityList));
                        }else {
                            rv_facilitylist.setAdapter(new ServiceCertiFacilityListAdapter(context,facilityList));
                        }
                    }else {
                        Utilities.showAlertDialog(context, Status,msg, false);
                    }
                }
            }catch (Exception e){
                // Any parse error or missing field ends here with a generic retry dialog.
                e.printStackTrace();
                Utilities.showAlertDialog(context,"Please Try Again","Server Not Responding",false);
            }
           // Runs after every response, so the search field does not hold focus after a load.
           searchView.clearFocus();

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clears search focus each time the screen returns to the foreground.
        searchView.clearFocus();
    }
    /**
     * Opens on the last applied month and year, which is the current month at first. The picker
     * dialogs change selectedMonthId and selectedYearId directly, so the previous values are saved
     * to restore on Cancel or on an incomplete Ok.
     */
    private void selectYearMonthAlert(){
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.prompt_yearmonthfilter,null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle("Edit Filter");
        alertDialogBuilder.setCancelable(false);

        tv_selectyear = (TextView)promptView.findViewById(R.id.tv_selectyear);
        tv_selectmonth= (TextView)promptView.findViewById(R.id.tv_selectmonthduration);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // mMonth is zero-based, so mMonth 2 gives "March" in an English locale.
        monthName = months[mMonth];

        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        // selectedMonthId briefly holds the zero-based mMonth here. Ok recomputes it from
        // monthName as 1-12.
        selectedMonthId=mMonth;
        selectedYearId=mYear;

        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);


        tv_selectyear.setOnClickListener(v -> listYearDialogCreater());
        tv_selectmonth.setOnClickListener(v -> listMonthDialogCreater());
        // setup a dialog window
        alertDialogBuilder.setPositiveButton("Ok", (dialog, id) -> {
            // Picking a year clears the month text, so Ok with no month chosen falls to the else
            // branch. That branch restores the previous values, reopens the dialog and shows an
            // alert.
            if (!tv_selectyear.getText().toString().equalsIgnoreCase("") &&
                    !tv_selectmonth.getText().toString().equalsIgnoreCase("")){

                Date date = null;
                try {
                    // Parses the name with the default locale, the same one DateFormatSymbols used
                    // to list it. 1 is then added because Calendar.MONTH is zero-based: "March"
                    // gives 2 and is sent as MonthId 3.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                selectedMonthId=cal.get(Calendar.MONTH) + 1;

                // Shows the applied filter as the month name, a comma and the year.
                tv_selectyearmonth.setText(monthName + ", " + selectedYearId);

                // Stores the applied values as the next starting point, e.g. MonthId 3 becomes
                // mMonth 2.
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;
                if (Utilities.isInternetAvailable(context)){

                    new GetSummaryDrillDownDetails().execute("12",String.valueOf(selectedMonthId),String.valueOf(selectedYearId),"0","0","0",LabCode,"0");

                }else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                }
            }else {
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                selectYearMonthAlert();
                Utilities.showAlertDialog(context,"Alert","Please select all field.",false);
            }
        }).setNegativeButton("Cancel", (dialog, id) -> {
            selectedMonthId = prevMonthId;
            selectedYearId = prevYearId;
        } );
        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }
    /**
     * Offers the current year and the two before it, newest first. Picking one clears the month,
     * because which months are allowed depends on the year.
     */
    public void listYearDialogCreater(){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);

        builderSingle.setTitle("Select Year");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        Calendar c= Calendar.getInstance();
        List<Integer> yearlist=new ArrayList<>();
        yearlist.add(c.get(Calendar.YEAR));
        c.add(Calendar.YEAR,-1);
        yearlist.add(c.get(Calendar.YEAR));
        c.add(Calendar.YEAR,-1);
        yearlist.add(c.get(Calendar.YEAR));

        for (int i=0;i<yearlist.size();i++){
            arrayAdapter.add(String.valueOf(yearlist.get(i)));
        }

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            selectedYearId= Integer.parseInt(arrayAdapter.getItem(which));
            tv_selectyear.setText(arrayAdapter.getItem(which));
            selectedMonthId=0;
            monthName="";
            tv_selectmonth.setText("");
        });
        builderSingle.show();
    }
    /**
     * For the current year it lists only months up to and including the current one, e.g. January
     * to May when it is May. For any other year it lists all twelve. The comparison uses
     * selectedYearId, which the filter dialog sets to mYear on opening.
     */
    public void listMonthDialogCreater(){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);

        builderSingle.setTitle("Select Month");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        final Calendar calendar= Calendar.getInstance();
        List<String> monthlist=new ArrayList<>();
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        int currentyeat=Calendar.getInstance().get(Calendar.YEAR);
        if (selectedYearId == currentyeat) {
            // getMonths() returns thirteen entries, the last empty for calendars with a thirteenth
            // month. This loop never reaches it because i stays below the current month plus 1,
            // and the other loop stops at DECEMBER (11).
            for (int i = 0; i < months.length; i++) {
                if (i < calendar.get(Calendar.MONTH) + 1){
                    monthlist.add(months[i]);
                }

            }
        } else {
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                monthlist.add(months[i]);
            }
        }


        for (int i=0;i<monthlist.size();i++){
            // Names are trimmed so the text shown and later parsed on Ok has no surrounding
            // spaces.
            arrayAdapter.add(monthlist.get(i).toString().trim());
        }

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        // Only the name is stored here. The month number is derived from it when Ok is pressed.
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            monthName=arrayAdapter.getItem(which);
            tv_selectmonth.setText(arrayAdapter.getItem(which));
        });
        builderSingle.show();
    }

}
