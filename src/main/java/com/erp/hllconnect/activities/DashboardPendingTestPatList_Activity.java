/*
 * Shows the patients behind one pending test at one lab. onCreate reads the filter values from the
 * launching intent and makes one call to the PendingPatientDashboard_DrillDownLabwise web service.
 * The inner AsyncTask turns the JSON rows into a RecyclerView list of names and reporting dates.
 * Swipe-to-refresh repeats the same call with the same stored filters, so the fields filled in
 * setDefaults are the state shared by the first load and every refresh. The progress dialog
 * created in init is shown before each request and dismissed when its reply arrives.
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
import com.erp.hllconnect.adapter.PendingTestsPatListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PendingTestsPatListPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardPendingTestPatList_Activity extends Activity {

    private Context context;
    private ProgressDialog pd;
    private android.support.v7.widget.RecyclerView rv_testlist;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_labname, tv_testname, tv_testtype;

    /**
     * A new list is built on each successful reply and handed to a new adapter, so rows from an
     * earlier load never carry over into a refresh.
     */
    private ArrayList<PendingTestsPatListPojo> pendingTestsList;

    private RecyclerView.LayoutManager layoutManager;
    /**
     * Copied from the intent extras in setDefaults and reused unchanged for every request; nothing
     * on this screen edits them.
     */
    private String DISTLGDCODE, LabCode, LabName, SpecialOrNoT;
    private String fromDateStr, toDateStr;
    private String TestType;
    private String ServiceCode, TestName, RegistrationLabCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_test_patient_list);
        // init must run before setDefaults, because setDefaults uses context and the TextViews
        // that init assigns, and the task it starts uses pd and rv_testlist.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();

    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_testlist = (RecyclerView) findViewById(R.id.rv_testlist);
        layoutManager = new LinearLayoutManager(context);
        rv_testlist.setLayoutManager(layoutManager);
        tv_labname = (TextView) findViewById(R.id.tv_labname);
        tv_testname = (TextView) findViewById(R.id.tv_testname);
        tv_testtype = (TextView) findViewById(R.id.tv_testtype);
    }

    private void setDefaults() {
        // An extra the caller did not put comes back as null; SpecialOrNoT is dereferenced further
        // down, so callers must supply it.
        DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");
        LabCode = getIntent().getStringExtra("LabCode");
        LabName = getIntent().getStringExtra("LabName");
        fromDateStr = getIntent().getStringExtra("fromDateStr");
        toDateStr = getIntent().getStringExtra("toDateStr");
        TestType = getIntent().getStringExtra("TestType");
        SpecialOrNoT = getIntent().getStringExtra("SpecialOrNoT");
        ServiceCode = getIntent().getStringExtra("ServiceCode");
        TestName = getIntent().getStringExtra("TestName");
        RegistrationLabCode = getIntent().getStringExtra("RegistrationLabCode");

        if (Utilities.isNetworkAvailable(context)) {
            // The ten arguments are positional: doInBackground maps params[0] to Frmdate through
            // params[9] to RegistrationLabCode, so this order must match that list. "0" goes out
            // as PatientType and "1" as DrillType, where the tests list screen sends "2".
            new PendingPatientDashboard_DrillDownLabwise().execute(fromDateStr, toDateStr, DISTLGDCODE,
                    "0", LabCode, "1", TestType, SpecialOrNoT, ServiceCode, RegistrationLabCode);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

        // These labels are set right after execute returns but still before onPostExecute, which
        // runs later on the main thread.
        tv_testname.setText(TestName);
        tv_labname.setText(LabName);

        // Any value other than Y in either case, including an empty string, shows Normal.
        if (SpecialOrNoT.equalsIgnoreCase("Y")) {
            tv_testtype.setText("Special");
        } else {
            tv_testtype.setText("Normal");
        }
    }

    private void setEventHandlers() {
        // Swipe to { OnRefreshListener }
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh spinner is cleared as soon as the request is queued, so
                        // while the call is in flight the progress dialog, not the spinner, is
                        // what the user sees.
                        if (Utilities.isNetworkAvailable(context)) {
                            new PendingPatientDashboard_DrillDownLabwise().execute(fromDateStr, toDateStr, DISTLGDCODE,
                                    "0", LabCode, "1", TestType, SpecialOrNoT, ServiceCode, RegistrationLabCode);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }
        );
    }

    private void setUpToolBar() {

        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Pending Tests Dashboard");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * One request per execute call: onPreExecute blocks the screen with the non-cancelable dialog,
     * doInBackground posts the ten named parameters off the main thread, and onPostExecute parses
     * the reply on the main thread and swaps in a new adapter.
     */
    public class PendingPatientDashboard_DrillDownLabwise extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            List<ParamsPojo> inputparams = new ArrayList<>();
            inputparams.add(new ParamsPojo("Frmdate", params[0]));
            inputparams.add(new ParamsPojo("Todate", params[1]));
            inputparams.add(new ParamsPojo("DISTLGDCODE", params[2]));
            inputparams.add(new ParamsPojo("PatientType", params[3]));
            inputparams.add(new ParamsPojo("LabCode", params[4]));
            inputparams.add(new ParamsPojo("DrillType", params[5]));
            inputparams.add(new ParamsPojo("TestType", params[6]));
            inputparams.add(new ParamsPojo("SpecialOrNoT", params[7]));
            inputparams.add(new ParamsPojo("ServiceCode", params[8]));
            inputparams.add(new ParamsPojo("RegistrationLabCode", params[9]));

            return WebServiceCall.HLLAPICall("PendingPatientDashboard_DrillDownLabwise", inputparams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed first, so the dialog closes on every reply that reaches this block,
                // including an empty one and one that later throws.
                pd.dismiss();

                // An empty reply leaves the current list on screen and shows no message.
                if (!result.equals("")) {
                    JSONObject jsonRootObject = new JSONObject(result);
                    // getString and getJSONArray throw JSONException when a key is missing, which
                    // jumps to the catch below and shows the Server not connected alert.
                    String status = jsonRootObject.getString("status");
                    String message = jsonRootObject.getString("message");

                    // Status is matched case-insensitively; a status that is neither Success nor
                    // fail is ignored without a message.
                    if (status.equalsIgnoreCase("Success")) {

                        JSONArray outputJsonArray = jsonRootObject.getJSONArray("output");

                        pendingTestsList = new ArrayList<PendingTestsPatListPojo>();

                        // With no rows an empty adapter replaces the one from an earlier load.
                        if (outputJsonArray.length() > 0) {

                            for (int i = 0; i < outputJsonArray.length(); i++) {

                                PendingTestsPatListPojo pendingPatientsDetailsPojo = new PendingTestsPatListPojo();
                                JSONObject objoutputJsonArray = outputJsonArray.getJSONObject(i);

                                // Only FullName and ReportingDate are read from each row; other
                                // fields in the row are ignored.
                                pendingPatientsDetailsPojo.setFullName(objoutputJsonArray.getString("FullName"));
                                pendingPatientsDetailsPojo.setReportingDate(objoutputJsonArray.getString("ReportingDate"));

                                pendingTestsList.add(pendingPatientsDetailsPojo);

                            }
                            // Print in RecyclerView
                            PendingTestsPatListAdapter dashboardAdapter = new PendingTestsPatListAdapter(context, pendingTestsList);

                            rv_testlist.setAdapter(dashboardAdapter);

                        } else {
                            rv_testlist.setAdapter(new PendingTestsPatListAdapter(context, pendingTestsList));
                        }

                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }


            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }

        }


    }

}
