/*
 * Fetches designation-wise team summaries from the "GetSummaryDrillDownDetails_New" service and
 * shows them in a two-column grid with a name search. setDefaults reads the logged-in user's
 * details from the session and the lab code from the intent, then zeroes some filters depending on
 * the designation ID before the first fetch. Those filter fields are computed once and reused by
 * every refresh, search and adapter, so TeamListAdapter always gets the same IDs the list was
 * fetched with. GetSummaryDrillDownDetails1 runs each fetch behind a blocking progress dialog and,
 * on success, replaces desigList, which the search listeners filter.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TeamListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TeamList;
import com.erp.hllconnect.model.TeamListPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardTeam_Activity extends Activity {
    private Context context;
    private RecyclerView rv_horiteam;
    /**
     * Last successful fetch result and the source for both search listeners.
     */
    private ArrayList<TeamList> desigList = new ArrayList<TeamList>();
    private int[] colorArray;
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UserSessionManager session;
    private ProgressDialog pd;
    /**
     * Filter values from the login info; they stay 0 if the login array is empty or parsing fails
     * before they are set.
     */
    private int DivisionId, DISTLGDCODE, DesignationID, FacilityCode, Labcode;
    private String DESIGID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_team);
        init();
        setDefaults();
        setEventHandler();
        setUpToolBar();
    }

    private void init() {
        context = DashboardTeam_Activity.this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        rv_horiteam = (RecyclerView) findViewById(R.id.rv_horiteam);
        searchView = (SearchView) findViewById(R.id.searchView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_horiteam.setLayoutManager(new GridLayoutManager(context, 2));
    }

    private void setDefaults() {
        try {
            // The stored login info is a JSON array; each element overwrites the fields, so only
            // the last element's values are kept.
            JSONArray array = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                DesignationID = json.getInt("DESGID");
                DivisionId = json.getInt("DivisionId");
                // The lab code comes from the intent rather than the login entry; a missing or
                // non-numeric extra makes parseInt throw, which skips the rest of the loop and the
                // designation rules below.
                Labcode = Integer.parseInt(getIntent().getStringExtra("LabCode"));
                DISTLGDCODE = json.getInt("DISTLGDCODE");
                FacilityCode = json.getInt("FacilityCode");
            }
            // Designation IDs 5, 80 and 16 clear every filter; 71 and 10 keep district and
            // division; 23 keeps district, lab and division; 19 keeps only division; any other ID
            // keeps all values. For example, designation 19 with district 12, lab 4 and division 3
            // sends district 0, lab 0 and division 3.
            if (DesignationID == 5 || DesignationID == 80 || DesignationID == 16) {
                DivisionId = 0;
                DISTLGDCODE = Labcode = FacilityCode = 0;
            } else if (DesignationID == 71) {
                FacilityCode = 0;
                Labcode = 0;
            } else if (DesignationID == 23) {
                FacilityCode = 0;
            } else if (DesignationID == 19) {
                FacilityCode = 0;
                Labcode = 0;
                DISTLGDCODE = 0;
            } else if (DesignationID == 10) {
                FacilityCode = 0;
                Labcode = 0;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Eight colours handed to every TeamListAdapter; built before the fetch so all adapters
        // receive the same array.
        colorArray = new int[]{getResources().getColor(R.color.dashb1), getResources().getColor(R.color.dashb2),
                getResources().getColor(R.color.dashb3), getResources().getColor(R.color.dashb4),
                getResources().getColor(R.color.dashb5), getResources().getColor(R.color.dashb11),
                getResources().getColor(R.color.dashb7), getResources().getColor(R.color.dashb13)};

        // Arguments map in order to Type, MonthId, Year, FacilityCayegory, DesgId, DistLGDCode,
        // LabCode and DIVID in doInBackground; DesgId is sent as "0" here.
        if (Utilities.isNetworkAvailable(context))
            new GetSummaryDrillDownDetails1().execute("9", "0", "0", "0", "0",
                    DISTLGDCODE + "", Labcode + "", DivisionId + "");
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setEventHandler() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isNetworkAvailable(context)) {
                    new GetSummaryDrillDownDetails1().execute("9", "0", "0", "0", "0",
                            DISTLGDCODE + "", Labcode + "", DivisionId + "");
                    // The swipe spinner is cleared as soon as the task starts, because the
                    // progress dialog already shows the wait.
                    swipeRefreshLayout.setRefreshing(false);
                } else Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                if (!query.equals("")) {
                    ArrayList<TeamList> searchedList = new ArrayList<TeamList>();
                    for (TeamList team : desigList) {
                        // Only the designation name is searched, as a case-insensitive substring:
                        // "nur" matches "Staff Nurse".
                        String data = team.getDESGNAME();
                        if (data.toLowerCase().contains(query.toLowerCase())) {
                            searchedList.add(team);
                        }
                    }
                    // A new adapter is built on each submit with the same filter IDs; an empty
                    // query restores the full desigList.
                    rv_horiteam.setAdapter(new TeamListAdapter(context, colorArray,
                            searchedList, DivisionId, Labcode, DISTLGDCODE, DesignationID));
                } else {
                    rv_horiteam.setAdapter(new TeamListAdapter(context, colorArray, desigList,
                            DivisionId, Labcode, DISTLGDCODE, DesignationID));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equals("")) {
                    ArrayList<TeamList> searchedList = new ArrayList<TeamList>();
                    for (TeamList team : desigList) {
                        String data = team.getDESGNAME();
                        if (data.toLowerCase().contains(newText.toLowerCase())) {
                            searchedList.add(team);
                        }
                    }
                    // Runs on every keystroke, filtering the whole desigList each time rather than
                    // the previous result.
                    rv_horiteam.setAdapter(new TeamListAdapter(context, colorArray,
                            searchedList, DivisionId, Labcode, DISTLGDCODE, DesignationID));
                } else if (newText.equals("")) {
                    rv_horiteam.setAdapter(new TeamListAdapter(context, colorArray,
                            desigList, DivisionId, Labcode, DISTLGDCODE, DesignationID));
                }
                return true;
            }
        });
    }

    private void setUpToolBar() {
        ImageButton imageButton = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView textView = (TextView) findViewById(R.id.tool_titile);
        imageButton.setBackgroundResource(R.drawable.icon_back);
        textView.setText("Team Attendence");
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops focus from the search box when the screen returns.
        searchView.clearFocus();
    }

    public class GetSummaryDrillDownDetails1 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... data) {
            List<ParamsPojo> paramsSummery = new ArrayList<ParamsPojo>();
            paramsSummery.add(new ParamsPojo("Type", data[0]));
            paramsSummery.add(new ParamsPojo("MonthId", data[1]));
            paramsSummery.add(new ParamsPojo("Year", data[2]));
            paramsSummery.add(new ParamsPojo("FacilityCayegory", data[3]));
            paramsSummery.add(new ParamsPojo("DesgId", data[4]));
            paramsSummery.add(new ParamsPojo("DistLGDCode", data[5]));
            paramsSummery.add(new ParamsPojo("LabCode", data[6]));
            paramsSummery.add(new ParamsPojo("IsApproved", "0"));
            // DIVID is the eighth argument; Facilitycode and IsApproved are always sent as "0".
            paramsSummery.add(new ParamsPojo("DIVID", data[7]));
            paramsSummery.add(new ParamsPojo("Facilitycode", "0"));
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", paramsSummery);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // The dialog is dismissed before parsing so it closes on both the success and error
            // paths.
            pd.dismiss();
            try {
                // An empty response skips all parsing and leaves the current list and adapter
                // unchanged.
                if (!data.equals("")) {
                    desigList = new ArrayList<TeamList>();
                    Gson gson = new Gson();
                    TeamListPojo pojoObj = gson.fromJson(data, TeamListPojo.class);
                    String status = pojoObj.getStatus();
                    String message = pojoObj.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        desigList = pojoObj.getOutput();
                        // An empty success result keeps the previous adapter on screen while
                        // desigList becomes the empty list, so later searches find nothing.
                        if (desigList.size() > 0) {
                            rv_horiteam.setAdapter(new TeamListAdapter(context, colorArray,
                                    desigList, DivisionId, Labcode, DISTLGDCODE, DesignationID));
                        }
                    } else Utilities.showAlertDialog(context, status, message, false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception while parsing or reading the response, including malformed JSON,
                // shows this generic retry alert.
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            searchView.clearFocus();
        }
    }
}
