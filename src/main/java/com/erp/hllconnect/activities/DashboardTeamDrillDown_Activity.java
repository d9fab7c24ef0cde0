/*
 * Fetches the team members for one designation from the "GetSummaryDrillDownDetails" service,
 * lists them vertically and filters them as the user types. onCreate binds views, starts the first
 * fetch with the designation ID from the launching intent, then attaches the swipe-refresh and
 * search listeners and the toolbar back button. Each fetch runs in GetSummaryDrillDownDetails,
 * which shows a blocking progress dialog and, on success, replaces teamList. The search listeners
 * read teamList and install a new adapter on every query, so they always filter the latest fetched
 * data.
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
import com.erp.hllconnect.adapter.TeamListDrillDownAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TeamListDrillDown;
import com.erp.hllconnect.model.TeamListDrillDownPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DashboardTeamDrillDown_Activity extends Activity {
    private Context context;
    private RecyclerView rv_team;
    private int[] colorArray;
    /**
     * Last successful fetch result and the source for every search; starts empty, so searching
     * before any response yields an empty list.
     */
    private ArrayList<TeamListDrillDown> teamList = new ArrayList<TeamListDrillDown>();
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String DESIGID;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_drilldown);
        init();
        setDefaults();
        setEventHandler();
        setUpToolBar();
    }

    private void init() {
        context = DashboardTeamDrillDown_Activity.this;
        pd = new ProgressDialog(context);
        rv_team = (RecyclerView) findViewById(R.id.rv_team);
        searchView = (SearchView) findViewById(R.id.searchView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_team.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults() {
        // The extra key is "DESGID"; if it is absent the field stays null and is sent as the
        // DesgId parameter.
        DESIGID = getIntent().getStringExtra("DESGID");
        // Arguments map in order to Type, MonthId, Year, FacilityCayegory and DesgId in
        // doInBackground; with no network nothing is fetched and the list stays empty.
        if (Utilities.isNetworkAvailable(context))
            new GetSummaryDrillDownDetails().execute("8", "0", "0", "0", DESIGID);
        else Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setEventHandler() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isNetworkAvailable(context)) {
                    new GetSummaryDrillDownDetails().execute("8", "0", "0", "0", DESIGID);
                    // The swipe spinner is cleared as soon as the task starts, because the
                    // progress dialog already shows the wait.
                    swipeRefreshLayout.setRefreshing(false);
                } else
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                if (!query.equals("")) {
                    ArrayList<TeamListDrillDown> searchedList = new ArrayList<TeamListDrillDown>();
                    for (TeamListDrillDown list : teamList) {
                        // Name, mobile number and facility are joined with no separator, so a
                        // match can span two fields: name "Kira", mobile "98" and facility "Mill"
                        // give "kira98mill", which matches "a9".
                        String data = (list.getFULLNAME().toLowerCase() + list.getMOBNO().toLowerCase()
                                + list.getFACILITYNAME().toLowerCase());
                        if (data.contains(query.toLowerCase()))
                            searchedList.add(list);
                    }
                    // A new adapter is built on each submit; clearing the query restores the full
                    // teamList.
                    rv_team.setAdapter(new TeamListDrillDownAdapter(context, searchedList));
                } else
                    rv_team.setAdapter(new TeamListDrillDownAdapter(context, teamList));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equals("")) {
                    ArrayList<TeamListDrillDown> searchedList = new ArrayList<TeamListDrillDown>();
                    for (TeamListDrillDown list : teamList) {
                        String data = (list.getFULLNAME().toLowerCase() + list.getMOBNO().toLowerCase()
                                + list.getFACILITYNAME().toLowerCase());
                        if (data.contains(newText.toLowerCase()))
                            searchedList.add(list);
                    }
                    // Runs on every keystroke, filtering the whole teamList each time rather than
                    // narrowing the previous result.
                    rv_team.setAdapter(new TeamListDrillDownAdapter(context, searchedList));
                } else if (newText.equals(""))
                    rv_team.setAdapter(new TeamListDrillDownAdapter(context, teamList));
                return true;
            }
        });
    }

    private void setUpToolBar() {
        ImageButton imageButton = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView textView = (TextView) findViewById(R.id.tool_titile);
        imageButton.setBackgroundResource(R.drawable.icon_back);
        textView.setText("Team");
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

    public class GetSummaryDrillDownDetails extends AsyncTask<String, Void, String> {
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
            paramsSummery.add(new ParamsPojo("DistLGDCode", "0"));
            paramsSummery.add(new ParamsPojo("LabCode", "0"));
            paramsSummery.add(new ParamsPojo("IsApproved", "0"));
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails", paramsSummery);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // The dialog is dismissed before parsing so it closes on both the success and error
            // paths.
            pd.dismiss();
            try {
                // An empty response skips all parsing and shows nothing; the current list and
                // adapter stay as they were.
                if (!data.equals("")) {
                    // Parsing into a JSONObject first makes any response that is not a JSON object
                    // throw and reach the catch below.
                    JSONObject jsonObject = new JSONObject(data);
                    teamList = new ArrayList<TeamListDrillDown>();
                    Gson gson = new Gson();
                    TeamListDrillDownPojo pojoObj = gson.fromJson(data, TeamListDrillDownPojo.class);
                    String status = pojoObj.getStatus();
                    String message = pojoObj.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        teamList = pojoObj.getOutput();
                        // An empty success result leaves the previous adapter on screen, although
                        // teamList is now empty, so searches then match nothing.
                        if (teamList.size() > 0)
                            rv_team.setAdapter(new TeamListDrillDownAdapter(context, teamList));
                    } else Utilities.showAlertDialog(context, status, message, false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception while parsing or reading the response ends here with a generic
                // retry alert.
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            searchView.clearFocus();
        }
    }
}
