/*
 * Loads per-date sample counts for one facility and lists them in a RecyclerView. onCreate binds
 * the views, reads the facility code from the stored login info, wires pull-to-refresh and the
 * back button, then starts the first fetch. A swipe runs the same fetch again. Each fetch runs
 * Getsamplecount off the main thread; on return it either replaces the list's adapter or shows an
 * alert for an empty, failed or unparsable reply. FacilityCode is read once in setDefaults and
 * shared by every fetch.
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
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.SampleCountAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.SampleCountOutput;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sample count dashboard of the signed-in user's facility (Transactions tile): the actual sample
 * count against the target for each date the server reports (SampleCountOutput rows). The request
 * is "Getsamplecount" with "code" = the facility code of the login info, the parameter the survey
 * details send to Getsamplecount_New for the same facility's totals.
 */
public class DashboardSampleCount_Activity extends Activity {

    /**
     * Set in setDefaults; the dialog, the session and every request below need it, so setDefaults
     * must run before the first fetch.
     */
    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rv_list;

    /**
     * Facility code sent as the request's "code". It stays null when the login info cannot be
     * parsed or holds no entries.
     */
    private String FacilityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_samplecount);
        // init runs first because setDefaults gives rv_list its layout manager and
        // setEventHandlers wires the swipe layout. The fetch comes last, since it needs context
        // and FacilityCode.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
        getSampleCount();
    }

    private void init() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        // A RecyclerView draws no rows without a layout manager, so this is set before any adapter
        // arrives.
        rv_list.setLayoutManager(new LinearLayoutManager(context));

        try {
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // If the login info holds several entries, the last one wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                FacilityCode = jsonArray.getJSONObject(i).getString("FacilityCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSampleCount();
            }
        });
    }

    /**
     * Shared by the first load and by pull-to-refresh. With no network, only a message is shown
     * and the current rows stay.
     */
    private void getSampleCount() {
        if (Utilities.isNetworkAvailable(context)) {
            new Getsamplecount().execute(FacilityCode);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
        // The swipe spinner is stopped at once, because the task's progress dialog shows the
        // loading state instead.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void setUpToolBar() {
        ImageButton btnLeft = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txtTitle = (TextView) findViewById(R.id.tool_titile);

        btnLeft.setBackgroundResource(R.drawable.icon_back);
        txtTitle.setText("Sample Count Dashboard");

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private class Getsamplecount extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojoList = new ArrayList<>();
            paramsPojoList.add(new ParamsPojo("code", params[0]));
            return WebServiceCall.HLLAPICall("Getsamplecount", paramsPojoList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed before any parsing, so a reply that throws below still closes the
                // dialog.
                pd.dismiss();
                // A null, empty or "[]" reply is handled as no response at all.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Starts empty, so the failure branch also clears the rows of an earlier
                    // fetch.
                    ArrayList<SampleCountOutput> list = new ArrayList<>();
                    if (status.equalsIgnoreCase("Success")) {
                        // Gson maps the "output" array to SampleCountOutput objects. A missing
                        // "output" key throws and ends in the catch with no alert.
                        list.addAll(Arrays.asList(new Gson().fromJson(jsonObject.getJSONArray("output").toString(), SampleCountOutput[].class)));
                        rv_list.setAdapter(new SampleCountAdapter(context, list));
                        // A success with an empty array still sets the empty adapter before
                        // telling the user.
                        if (list.size() == 0) {
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    } else {
                        rv_list.setAdapter(new SampleCountAdapter(context, list));
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                // Malformed JSON, or a reply without "status" or "message", is only logged here,
                // and the previous rows stay on screen.
                e.printStackTrace();
            }
        }
    }
}
