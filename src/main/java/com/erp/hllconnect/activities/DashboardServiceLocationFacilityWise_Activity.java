/*
 * Fetches the service-location facilities for a lab code and shows them in a searchable list.
 * onCreate binds the views and reads the lab code from the launching intent. It then starts a
 * background request, and the JSON reply is parsed with Gson into facilityList and shown in the
 * RecyclerView. Pull-to-refresh sends the same request again. The search box filters facilityList
 * by facility name locally, without calling the service. The async task and the listeners share
 * the activity fields context, pd, facilityList and the views.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.ServiceLocationFacilityAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ServiceLocationFacilityModel;
import com.erp.hllconnect.model.ServiceLocationFacilityPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DashboardServiceLocationFacilityWise_Activity extends Activity {

    private TextView facilityName, row1, row2, row3;
    private RecyclerView rv_facilitylist;
    private Context context;
    private String Type;
    private ProgressDialog pd;
    /**
     * The "0" default is overwritten by getValuesFromIntent before any request is sent, so
     * requests carry the intent's value, which getStringExtra returns as null when the extra is
     * absent.
     */
    private String LabCode="0";
    private UserSessionManager session;
    private SearchView searchView;
    /**
     * Holds the last loaded response and feeds both the adapter and the search filter; each load
     * replaces the list object rather than editing it.
     */
    private ArrayList<ServiceLocationFacilityModel> facilityList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_service_location_facility_wise_);
        // getValuesFromIntent must run before setDefaults, because setDefaults sends the first
        // request with LabCode. setDefaults also assigns context and pd, which the task and
        // listeners use later.
        init();
        getValuesFromIntent();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        facilityName = (TextView) findViewById(R.id.txt_facilityname);
        row1 = (TextView) findViewById(R.id.txt_row1);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        this.rv_facilitylist = (RecyclerView) findViewById(R.id.rv_facilitylist);
        rv_facilitylist.setLayoutManager(new LinearLayoutManager(context));
        this.searchView = (SearchView) findViewById(R.id.searchView);
        this.searchView.setIconifiedByDefault(false);
    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        if (Utilities.isNetworkAvailable(context)) {
            // The eight positional arguments map in doInBackground to Type, MonthId, Year,
            // FacilityCayegory, DesgId, DistLGDCode, LabCode and DIVID. Here Type is "1" and every
            // other value except LabCode is "0".
            new GetSummaryDrillDownDetails().execute("1", "0", "0", "0", "0", "0", LabCode, "0");
            // execute returns at once, so the spinner is turned off while the request is still
            // running; the progress dialog covers the wait.
            this.swipeRefreshLayout.setRefreshing(false);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setEventListner() {
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isInternetAvailable(context)) {
                    // Sends the same request as the first load, so a refresh reloads the whole
                    // list rather than only the filtered view.
                    new GetSummaryDrillDownDetails().execute("1", "0", "0", "0", "0", "0", LabCode, "0");
                    swipeRefreshLayout.setRefreshing(false);
                } else
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                ArrayList<ServiceLocationFacilityModel> temp = new ArrayList<>();
                // Matching is a case-insensitive substring test: the query "pHc" matches the name
                // "Rural PHC Unit". An empty query restores the full list.
                if (!s.equals("")) {
                    // facilityList starts empty and is replaced in onPostExecute, so filtering
                    // works on the last loaded response.
                    for (ServiceLocationFacilityModel obj : facilityList) {
                        if (obj.getFacilityName().toLowerCase().contains(s.toLowerCase())) {
                            temp.add(obj);
                        }
                    }
                    rv_facilitylist.setAdapter(new ServiceLocationFacilityAdapter(context, temp));
                } else
                    rv_facilitylist.setAdapter(new ServiceLocationFacilityAdapter(context, facilityList));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Applies the same filter as submit, but on every keystroke and without clearing
                // focus; a new adapter is built each time.
                ArrayList<ServiceLocationFacilityModel> temp = new ArrayList<>();
                if (!s.equals("")) {
                    for (ServiceLocationFacilityModel obj : facilityList) {
                        if (obj.getFacilityName().toLowerCase().contains(s.toLowerCase())) {
                            temp.add(obj);
                        }
                    }
                    rv_facilitylist.setAdapter(new ServiceLocationFacilityAdapter(context, temp));
                } else if (s.equals(""))
                    rv_facilitylist.setAdapter(new ServiceLocationFacilityAdapter(context, facilityList));
                return true;
            }
        });
    }

    private void getValuesFromIntent() {
        LabCode = getIntent().getStringExtra("LabCode");
    }

    private void setUpToolBar() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        backBtn.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Service Locations");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears focus each time the screen returns, so the search field does not hold input
        // focus.
        searchView.clearFocus();
    }

    // GetSummaryDrillDownDetails Async Task
    public class GetSummaryDrillDownDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            // The order of param matters because values are read by index. IsApproved and
            // Facilitycode are always sent as "0" whatever the caller passes.
            List<ParamsPojo> args = new ArrayList<ParamsPojo>();
            args.add(new ParamsPojo("Type", param[0]));
            args.add(new ParamsPojo("MonthId", param[1]));
            args.add(new ParamsPojo("Year", param[2]));
            args.add(new ParamsPojo("FacilityCayegory", param[3]));
            args.add(new ParamsPojo("DesgId", param[4]));
            args.add(new ParamsPojo("DistLGDCode", param[5]));
            args.add(new ParamsPojo("LabCode", param[6]));
            args.add(new ParamsPojo("IsApproved", "0"));
            args.add(new ParamsPojo("DIVID", param[7]));
            args.add(new ParamsPojo("Facilitycode", "0"));
            // Returns the raw response text; onPostExecute treats an empty string as nothing to
            // show.
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", args);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when parsing throws.
            pd.dismiss();
            try {
                if (!result.equals("")) {
                    // throws on a response that is not valid JSON
                    new JSONObject(result);
                    // The list is emptied before the status is checked. On a non-success status,
                    // facilityList stays empty while the RecyclerView keeps its previous adapter,
                    // so searching then shows no rows.
                    facilityList = new ArrayList<>();
                    ServiceLocationFacilityPojo sfacmodel = (new Gson().fromJson(result, ServiceLocationFacilityPojo.class));
                    String status = sfacmodel.getStatus();
                    String message = sfacmodel.getMessage();
                    // Only "success", compared case-insensitively, counts as success. Any other
                    // status is shown as the alert title, with the server message as its body.
                    if (status.equalsIgnoreCase("success")) {
                        facilityList = sfacmodel.getOutput();
                        // Both branches set the same adapter, so an empty output simply shows an
                        // empty list.
                        if (facilityList.size() > 0) {
                            rv_facilitylist.setAdapter(new ServiceLocationFacilityAdapter(context, facilityList));
                        } else {
                            rv_facilitylist.setAdapter(new ServiceLocationFacilityAdapter(context, facilityList));
                        }
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
                searchView.clearFocus();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including the JSON check failing above, ends in this generic
                // retry alert instead of the server's message.
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // Runs after the try block as well, so focus is also cleared on the error path.
            searchView.clearFocus();
        }
    }
}
