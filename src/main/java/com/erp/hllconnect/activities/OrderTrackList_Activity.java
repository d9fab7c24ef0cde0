/*
 * Lists orders for one lab, facility, date range and visit code taken from the launching Intent,
 * loaded through the GetPatientTestCountDetails web call. setDefaults reads the Intent extras into
 * fields and starts the task, and swipe-to-refresh reruns it with the same stored values. The task
 * shows a ProgressDialog, sends five named parameters, and maps each entry of the "lp" array to an
 * OrderTrackPojo with order number, visit date and total, completed and pending test counts. It
 * then sets an OrderTrackAdapter that receives the rows along with labId, facilityId and
 * visiterCode.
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
import com.erp.hllconnect.adapter.OrderTrackAdapter;
import com.erp.hllconnect.model.OrderTrackPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderTrackList_Activity extends Activity {
    private Context context;
    private OrderTrackPojo orderTrackPojo;
    private List orderTrackList;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private OrderTrackAdapter orderTrackAdapter;
    private ProgressDialog pd;
    private UserSessionManager session;
    private String userid = "";
    /**
     * Filled from Intent extras in setDefaults; an extra that is absent leaves its field null.
     */
    private String fromDate, toDate, visiterCode, testType, labId, facilityId;

    private RecyclerView ordertrack_recyclerview;

    private List<OrderTrackPojo> mainlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_track_list);

        // init comes first because it creates context, pd, session and the RecyclerView that
        // setDefaults and the task use.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();

    }

    private void init() {
        context = this;
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        pd=new ProgressDialog(context);
        session = new UserSessionManager(context);

        ordertrack_recyclerview = (RecyclerView) findViewById(R.id.ordertrack_recyclerview);

        orderTrackPojo = new OrderTrackPojo();
        orderTrackList = new ArrayList();

        layoutManager = new LinearLayoutManager(context);
        ordertrack_recyclerview.setLayoutManager(layoutManager);
    }

    private void setDefaults() {
        labId = getIntent().getStringExtra("labId");
        facilityId = getIntent().getStringExtra("facilityId");
        fromDate = getIntent().getStringExtra("fromDate");
        toDate = getIntent().getStringExtra("toDate");
        visiterCode = getIntent().getStringExtra("visiterCode");
        testType = getIntent().getStringExtra("testType");

        if (Utilities.isInternetAvailable(context)) {

            // The argument order must match the params indices in doInBackground: lab, facility,
            // from date, to date, visit code.
            new GetPatientTestCountDetails().execute(labId, facilityId, fromDate, toDate, visiterCode);

        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventListner() {


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }


    private void refreshItems() {

        if (Utilities.isInternetAvailable(context)) {

            new GetPatientTestCountDetails().execute(labId, facilityId, fromDate, toDate, visiterCode);
            // The task runs asynchronously, so the swipe spinner is stopped right away and the
            // ProgressDialog covers the wait.
            mSwipeRefreshLayout.setRefreshing(false);

        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);

        tool_title.setText ( "Order Track" );

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    public class GetPatientTestCountDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String method = "GetPatientTestCountDetails";

            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();

            // Each positional argument is sent under the service's parameter name, for example
            // params[0] goes out as LABCODE.
            paramsList.add(new ParamsPojo("LABCODE", params[0]));
            paramsList.add(new ParamsPojo("FACILITYCODE", params[1]));
            paramsList.add(new ParamsPojo("FROMDATE", params[2]));
            paramsList.add(new ParamsPojo("TODATE", params[3]));
            paramsList.add(new ParamsPojo("VisitCode", params[4]));

            return WebServiceCall.HLLAPICall(method, paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                pd.dismiss();
                JSONObject jsonobj;

                // An empty response leaves the current list as it is and shows no message.
                if (!result.equals("")) {
                    jsonobj = new JSONObject(result);

                    String status = jsonobj.getString("status");
                    String msg = jsonobj.getString("message");

                    // The status match ignores case; any status other than success or fail is
                    // ignored without feedback.
                    if (status.equalsIgnoreCase("success")) {

                        List<OrderTrackPojo> orderTrackSamplePojoList = new ArrayList<>();
                        JSONObject subjsonobj;
                        JSONArray lp_array = jsonobj.getJSONArray("lp");
                        OrderTrackPojo mainpojo;

                        // When "lp" is empty, no new adapter is set, so a refresh that returns no
                        // orders still shows the previous rows.
                        if (lp_array.length() > 0) {
                            for (int i = 0; i < lp_array.length(); i++) {
                                mainpojo = new OrderTrackPojo();
                                subjsonobj = lp_array.getJSONObject(i);

                                // Every one of these keys must exist in each entry, or getString
                                // throws and the catch shows the error alert.
                                mainpojo.setOrderNo(subjsonobj.getString("ORDERNO"));
                                mainpojo.setDate(subjsonobj.getString("VISITORDATE"));
                                mainpojo.setTotTests(subjsonobj.getString("TOTALTEST"));
                                mainpojo.setCompleted(subjsonobj.getString("COMPLETEDTEST"));
                                mainpojo.setPending(subjsonobj.getString("PENDINGTEST"));

                                orderTrackSamplePojoList.add(mainpojo);
                            }


                            // The adapter is given labId, facilityId and visiterCode along with
                            // the rows.
                            ordertrack_recyclerview.setAdapter(new OrderTrackAdapter(context, orderTrackSamplePojoList,labId,facilityId,visiterCode));


                        }


                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }

                }
            } catch (Exception e) {
                // Parse errors and missing keys end up here, shown as a "Fail" alert.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }

        }
    }



}
