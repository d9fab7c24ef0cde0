/*
 * Shows one drill-down level of a test analysis dashboard. onCreate builds the list view and reads
 * nine filter strings from the launching Intent. If a connection is reported, it runs an AsyncTask
 * that sends those filters to a web service method. The JSON reply is parsed with Gson into
 * TestAnalysisModel. On a "success" status its output rows feed a TestAnalysisDrillAdapter on the
 * RecyclerView; otherwise the server's status and message are shown in an alert. The progress
 * dialog built in init covers the whole request.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TestAnalysisDrillAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TestAnalysisModel;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DashboardTestAnalysisDrill_Activity extends Activity {
    private Context context;
    private ProgressDialog pd;
    private RecyclerView rv_list;
    /**
     * Filter values copied from Intent extras in setDefaults; an extra missing from the Intent
     * stays null and is passed to the request as is.
     */
    private String DRILL, divisionId, distCode, LabCode, facilityType, facilitySubType, FacilityCode,
            testCategoryId, testNameId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_test_analysis_drill);
        // init must run before setDefaults, because setDefaults starts the request whose callbacks
        // use pd and rv_list.
        init();
        setDefaults();
        setUpToolBar();
    }

    private void init() {
        context = DashboardTestAnalysisDrill_Activity.this;
        pd = new ProgressDialog(context);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults() {
        Intent oi = getIntent();
        DRILL = oi.getStringExtra("DRILL");
        divisionId = oi.getStringExtra("divisionId");
        distCode = oi.getStringExtra("distCode");
        LabCode = oi.getStringExtra("LabCode");
        facilityType = oi.getStringExtra("facilityType");
        facilitySubType = oi.getStringExtra("facilitySubType");
        FacilityCode = oi.getStringExtra("FacilityCode");
        testCategoryId = oi.getStringExtra("testCategoryId");
        testNameId = oi.getStringExtra("testNameId");
        apiCall();
    }

    private void apiCall() {
        boolean networkCheck = Utilities.isInternetAvailable(context);
        if (networkCheck) {
            // The argument order matters because doInBackground reads params by index:
            // FacilityCode goes at position 4 and facilityType at 5, which is not the order the
            // fields are declared in.
            new GetTestAnalysisReportDashoardDetails().execute(DRILL, divisionId, distCode, LabCode
                    , FacilityCode, facilityType, testCategoryId, testNameId, facilitySubType);
        } else {
            Utilities.showMessageString("Please check your internet connection", context);
        }
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Test Analysis Dashboard");
        tool_leftbtn.setOnClickListener(v -> finish());
    }

    /**
     * Runs the single request off the UI thread, while onPreExecute and onPostExecute touch the
     * dialog and list on the UI thread.
     */
    private class GetTestAnalysisReportDashoardDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Maps each positional argument to the service's parameter name; for example
            // params[7], testNameId, is sent as ServiceCode, and params[8], facilitySubType, as
            // FTYPESHORT.
            ArrayList<ParamsPojo> list = new ArrayList<>();
            list.add(new ParamsPojo("DRILL", params[0]));
            list.add(new ParamsPojo("DIVID", params[1]));
            list.add(new ParamsPojo("DISTLGDCODE", params[2]));
            list.add(new ParamsPojo("LabCode", params[3]));
            list.add(new ParamsPojo("Facilitycode", params[4]));
            list.add(new ParamsPojo("FTypeID", params[5]));
            list.add(new ParamsPojo("TestCategoryID", params[6]));
            list.add(new ParamsPojo("ServiceCode", params[7]));
            list.add(new ParamsPojo("FTYPESHORT", params[8]));
            return WebServiceCall.HLLAPICall("GetTestAnalysisReportDashoardDetails_SubCat", list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes whether parsing succeeds or throws.
            pd.dismiss();
            try {
                // An empty reply shows no message and leaves the list without an adapter.
                if (!result.equals("")) {
                    Gson gson = new Gson();
                    TestAnalysisModel model = gson.fromJson(result, TestAnalysisModel.class);
                    String status = model.getStatus();
                    String message = model.getMessage();
                    // The status check ignores case; any other value uses the server's own status
                    // as the alert title and its message as the body.
                    if (status.equalsIgnoreCase("success")) {
                        List<TestAnalysisModel.OutputBean> output = model.getOutput();
                        TestAnalysisDrillAdapter adapter = new TestAnalysisDrillAdapter(context, output);
                        rv_list.setAdapter(adapter);
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while parsing or reading the reply lands here, for example
                // malformed JSON, a missing status, or a null result, and gets a generic retry
                // alert.
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }
}
