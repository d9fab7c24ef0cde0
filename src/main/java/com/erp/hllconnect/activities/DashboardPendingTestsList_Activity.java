/*
 * Lists the pending tests of one lab with a running total, and opens the patient list for a tapped
 * test. setDefaults reads the filters from the intent. It then either calls the
 * PendingPatientDashboard_DrillDownLabwise service with DrillType "2" or, when an isLBM extra is
 * present, parses a JSON reply handed over in the result extra. Both paths fill pendingTestsList,
 * which the row click listener indexes by adapter position, so the list and the adapter are always
 * replaced together. getTotalCnt sums the rows' TestCount values into tv_totaltests, and
 * swipe-to-refresh repeats the network request with the stored filters.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.PendingTestsListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PendingTestsListPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardPendingTestsList_Activity extends Activity {

    private Context context;
    private ProgressDialog pd;
    private android.support.v7.widget.RecyclerView rv_testlist;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_labname, tv_testtype, tv_totaltests;

    /**
     * Shared by both loading paths and the click listener: a tap at position n reads element n,
     * which lines up with the rows on screen only because each adapter is built from this same
     * list.
     */
    private ArrayList<PendingTestsListPojo> pendingTestsList;

    private RecyclerView.LayoutManager layoutManager;
    private String DISTLGDCODE, LabCode, LabName, SpecialOrNoT;
    private String fromDateStr, toDateStr;
    private String TestType;
    /**
     * testCount is a ready-made total shown until rows are parsed; isLBM matters only as null or
     * not null; result holds the raw JSON reply that is parsed when isLBM is set.
     */
    private String testCount, isLBM, result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_pending_testslist);
        // init must come first, since setDefaults writes to the TextViews and may parse rows into
        // rv_testlist, both assigned there.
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
        tv_testtype = (TextView) findViewById(R.id.tv_testtype);
        tv_totaltests = (TextView) findViewById(R.id.tv_totaltests);
    }

    private void setDefaults() {
        DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");
        LabCode = getIntent().getStringExtra("LabCode");
        fromDateStr = getIntent().getStringExtra("fromDateStr");
        toDateStr = getIntent().getStringExtra("toDateStr");
        TestType = getIntent().getStringExtra("TestType");
        SpecialOrNoT = getIntent().getStringExtra("SpecialOrNoT");
        LabName = getIntent().getStringExtra("LabName");
        testCount = getIntent().getStringExtra("testCount");
        isLBM = getIntent().getStringExtra("isLBM");
        result = getIntent().getStringExtra("result");

        tv_labname.setText(LabName);

        // The caller's total is shown first and is overwritten by getTotalCnt whenever rows are
        // parsed.
        if (testCount != null)
            tv_totaltests.setText(testCount);

        // Any value other than Y in either case, including an empty string, shows Normal; a null
        // SpecialOrNoT throws here.
        if (SpecialOrNoT.equalsIgnoreCase("Y")) {
            tv_testtype.setText("Special");
        } else {
            tv_testtype.setText("Normal");
        }
        // A missing isLBM extra selects the network fetch; any value, even an empty string,
        // selects parsing the result extra instead, and then no request is made.
        if (isLBM == null) {
            if (Utilities.isNetworkAvailable(context)) {
                // ServiceCode and RegistrationLabCode are sent as "0" here, while the patient list
                // screen sends the codes of the chosen test in those slots.
                new PendingPatientDashboard_DrillDownLabwise().execute(fromDateStr, toDateStr, DISTLGDCODE,
                        "0", LabCode, "2", TestType, SpecialOrNoT, "0", "0");
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        } else {
            // The caller already fetched the data and passed the raw response in "result"
            try {
                pd.dismiss();

                // A null result extra makes equals throw, which the catch reports as Server not
                // connected; an empty string shows nothing and leaves the list empty.
                if (!result.equals("")) {
                    JSONObject jsonRootObject = new JSONObject(result);
                    String status = jsonRootObject.getString("status");
                    String message = jsonRootObject.getString("message");

                    if (status.equalsIgnoreCase("Success")) {

                        JSONArray outputJsonArray = jsonRootObject.getJSONArray("output");

                        pendingTestsList = new ArrayList<PendingTestsListPojo>();

                        // With zero rows this branch sets no adapter and skips getTotalCnt, so the
                        // list stays blank and the total from the testCount extra stays on screen.
                        if (outputJsonArray.length() > 0) {

                            for (int i = 0; i < outputJsonArray.length(); i++) {

                                PendingTestsListPojo pendingTestsListPojo = new PendingTestsListPojo();
                                JSONObject objoutputJsonArray = outputJsonArray.getJSONObject(i);

                                // Every key read here must exist in each row, since getString
                                // throws on a missing key and abandons the whole parse; the key
                                // RegstrationLabCode is read exactly as written.
                                pendingTestsListPojo.setServiceCode(objoutputJsonArray.getString("ServiceCode"));
                                pendingTestsListPojo.setServiceName(objoutputJsonArray.getString("ServiceName"));
                                pendingTestsListPojo.setTestType(objoutputJsonArray.getString("TestType"));
                                pendingTestsListPojo.setTestCount(objoutputJsonArray.getString("TestCount"));

                                pendingTestsListPojo.setLabName(objoutputJsonArray.getString("LabName"));
                                pendingTestsListPojo.setDISTNAME(objoutputJsonArray.getString("DISTNAME"));

                                pendingTestsListPojo.setRegstrationLabCode(objoutputJsonArray.getString("RegstrationLabCode"));
                                pendingTestsListPojo.setProcessLabCode(objoutputJsonArray.getString("ProcessLabCode"));
                                pendingTestsListPojo.setProcessLabName(objoutputJsonArray.getString("ProcessLabName"));
                                pendingTestsListPojo.setRegistrationLabName(objoutputJsonArray.getString("RegistrationLabName"));

                                pendingTestsList.add(pendingTestsListPojo);

                            }
                            // Print in RecyclerView
                            PendingTestsListAdapter dashboardAdapter = new PendingTestsListAdapter(context, pendingTestsList);

                            rv_testlist.setAdapter(dashboardAdapter);
                            // The total is recomputed from the parsed rows here and after a fetch.
                            getTotalCnt(pendingTestsList);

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

    /**
     * Sums TestCount across rows: for counts "4", "" and "7" the empty string is skipped and 11 is
     * shown. A null list leaves the text as it was, and an empty list shows 0. A non-numeric count
     * throws NumberFormatException, which every caller catches and reports through the Server not
     * connected alert.
     */
    private void getTotalCnt(ArrayList<PendingTestsListPojo> testslist) {
        if (testslist == null) {
            return;
        }
        int TestCount = 0;
        for (PendingTestsListPojo row : testslist) {
            if (row.getTestCount() != null && !row.getTestCount().equals("")) {
                TestCount += Integer.parseInt(row.getTestCount());
            }
        }
        tv_totaltests.setText(String.valueOf(TestCount));

    }

    private void setEventHandlers() {
        // Swipe to { OnRefreshListener }
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Utilities.isNetworkAvailable(context)) {
                            // Refresh always uses the network path, even when the screen was first
                            // filled from the result extra, so the reply then replaces the
                            // passed-in rows and total.
                            new PendingPatientDashboard_DrillDownLabwise().execute(fromDateStr, toDateStr, DISTLGDCODE,
                                    "0", LabCode, "2", TestType, SpecialOrNoT, "0", "0");
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }
        );

        // A tap hands the tapped row's codes to DashboardPendingTestPatList_Activity, which sends
        // them back to the same service with DrillType "1" to list the patients for that test.
        rv_testlist.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {


                        Intent intent = new Intent(context, DashboardPendingTestPatList_Activity.class);

                        intent.putExtra("fromDateStr", fromDateStr);
                        intent.putExtra("toDateStr", toDateStr);
                        intent.putExtra("DISTLGDCODE", DISTLGDCODE);
                        intent.putExtra("TestType", TestType);
                        intent.putExtra("SpecialOrNoT", SpecialOrNoT);

                        // ProcessLabCode goes out under the LabCode key and becomes that screen's
                        // LabCode parameter, while RegstrationLabCode becomes its
                        // RegistrationLabCode. The date, district and type filters pass through
                        // unchanged, so both screens query the same period and district.
                        intent.putExtra("ServiceCode", pendingTestsList.get(position).getServiceCode());
                        intent.putExtra("LabCode", pendingTestsList.get(position).getProcessLabCode());
                        intent.putExtra("RegistrationLabCode", pendingTestsList.get(position).getRegstrationLabCode());
                        // LabName and TestName come from the tapped row, not from this screen's
                        // own extras, so the next screen's header shows the names in the reply.
                        intent.putExtra("LabName", pendingTestsList.get(position).getLabName());
                        intent.putExtra("TestName", pendingTestsList.get(position).getServiceName());
                        intent.putExtra("SpecialOrNoT", SpecialOrNoT);

                        startActivity(intent);

                    }
                })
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
     * Same request as the patient list screen, but it builds PendingTestsListPojo rows. It calls
     * getTotalCnt, so the total on screen is updated after a fetch.
     */
    public class PendingPatientDashboard_DrillDownLabwise extends AsyncTask<String, Void, String> {

        /**
         * A non-cancelable dialog keeps the user from leaving this screen until onPostExecute
         * dismisses it.
         */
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
            // The keys and their order match the patient list screen's task, so both screens send
            // the same ten parameters and differ only in the values passed to execute.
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
                // Dismissed before anything else in the block, so the dialog closes even when the
                // reply is empty or the parse throws.
                pd.dismiss();

                // An empty reply keeps the current rows and total, with no message.
                if (!result.equals("")) {
                    JSONObject jsonRootObject = new JSONObject(result);
                    String status = jsonRootObject.getString("status");
                    String message = jsonRootObject.getString("message");

                    // A fail status shows the server's own message in the alert; any other status
                    // that is not Success is ignored.
                    if (status.equalsIgnoreCase("Success")) {

                        JSONArray outputJsonArray = jsonRootObject.getJSONArray("output");

                        // A new list is allocated on each success, so rows never pile up across
                        // refreshes.
                        pendingTestsList = new ArrayList<PendingTestsListPojo>();

                        // With no rows an empty adapter replaces the one from an earlier load.
                        if (outputJsonArray.length() > 0) {

                            for (int i = 0; i < outputJsonArray.length(); i++) {

                                PendingTestsListPojo pendingTestsListPojo = new PendingTestsListPojo();
                                JSONObject objoutputJsonArray = outputJsonArray.getJSONObject(i);

                                pendingTestsListPojo.setServiceCode(objoutputJsonArray.getString("ServiceCode"));
                                pendingTestsListPojo.setServiceName(objoutputJsonArray.getString("ServiceName"));
                                pendingTestsListPojo.setTestType(objoutputJsonArray.getString("TestType"));
                                pendingTestsListPojo.setTestCount(objoutputJsonArray.getString("TestCount"));

                                pendingTestsListPojo.setLabName(objoutputJsonArray.getString("LabName"));
                                pendingTestsListPojo.setDISTNAME(objoutputJsonArray.getString("DISTNAME"));

                                pendingTestsListPojo.setRegstrationLabCode(objoutputJsonArray.getString("RegstrationLabCode"));
                                pendingTestsListPojo.setProcessLabCode(objoutputJsonArray.getString("ProcessLabCode"));
                                pendingTestsListPojo.setProcessLabName(objoutputJsonArray.getString("ProcessLabName"));
                                pendingTestsListPojo.setRegistrationLabName(objoutputJsonArray.getString("RegistrationLabName"));

                                pendingTestsList.add(pendingTestsListPojo);

                            }
                            // Print in RecyclerView
                            PendingTestsListAdapter dashboardAdapter = new PendingTestsListAdapter(context, pendingTestsList);

                            rv_testlist.setAdapter(dashboardAdapter);
                            // The total now comes from the new rows and replaces the testCount
                            // extra; for two rows with counts "2" and "3" it shows 5.
                            getTotalCnt(pendingTestsList);

                        } else {
                            rv_testlist.setAdapter(new PendingTestsListAdapter(context, pendingTestsList));
                            // With an empty reply array getTotalCnt gets an empty list, so the
                            // total is reset to 0 along with the blank list.
                            getTotalCnt(pendingTestsList);
                        }

                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }


            } catch (Exception e) {
                // Reached on JSON errors, missing keys, a null reply or a non-numeric TestCount;
                // each of these shows the same alert.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }

        }


    }


}
