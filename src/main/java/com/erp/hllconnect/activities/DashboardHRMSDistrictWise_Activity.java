/*
 * Shows the HRMS dashboard as one row per district with its active center and onboarded counts,
 * plus the totals of both in two header fields. onCreate finds the views, sets the header labels,
 * reads a center type from the launching intent and starts an AsyncTask that calls the
 * "CetertypeCountDashOnDistAndCentId" web method with district code "0" and that center type. On
 * success the task parses the JSON with Gson, writes the summed counts into the header, swaps
 * datalist and attaches a new adapter. Tapping a row opens DashboardHRMSResourceDetails_Activity
 * for that row's district and center type, and pull-to-refresh sends the same request again.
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
import com.erp.hllconnect.adapter.DashboardHRMSDistrictAdapter;
import com.erp.hllconnect.model.HRMSDashboard_OutputPojo;
import com.erp.hllconnect.model.HRMSdashboard_List;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DashboardHRMSDistrictWise_Activity extends Activity {

    private Context context;
    private ArrayList<HRMSdashboard_List> datalist;
    private ProgressDialog pd;
    private UserSessionManager session;
    private RecyclerView mRecyclerView;
    private DashboardHRMSDistrictAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView Locationname, row1, row2, activeCenter, onBoarded;
    /**
     * Stays "0" unless the intent's "From" extra is "5"; in that case it takes the "centerTypeID"
     * extra, which is null if that extra is absent.
     */
    private String centerTypeID = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardhrmsdistricts);
        // init must run before setDefaults because setDefaults writes labels into the TextViews it
        // finds, and setDefaults must run before getAPICall because the task uses context and pd
        // in onPreExecute.
        init();
        setDefaults();
        // Runs before getAPICall so the first request already carries the center type passed in by
        // the caller.
        getValuesFromIntent();
        getAPICall();
        setEventHandlers();
        setUpToolBar();
    }

    //get id's from layout
    private void init() {
        Locationname = (TextView) findViewById(R.id.txt_locationname);
        row1 = (TextView) findViewById(R.id.txt_row1);
        row2 = (TextView) findViewById(R.id.txt_row2);
        activeCenter = (TextView) findViewById(R.id.tv_row1);
        onBoarded = (TextView) findViewById(R.id.tv_row2);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
    }

    //set default value
    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        //set values
        Locationname.setText("District");
        row1.setText("Active Center");
        row2.setText("Onboarded");
        // Stays empty, with no adapter attached, until the first successful response, so there are
        // no rows to tap before then.
        datalist = new ArrayList<>();
    }

    /**
     * Runs after each successful load and builds a fresh adapter over the current datalist
     * reference, so the whole list is replaced rather than updated in place.
     */
    private void setRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new DashboardHRMSDistrictAdapter(context, datalist);
        mRecyclerView.setAdapter(mAdapter);
    }

    //get values from intent
    private void getValuesFromIntent() {
        String fromActivity = getIntent().getStringExtra("From");
        if (fromActivity != null) {
            // Only the caller tag "5" is recognised; a missing or different "From" value leaves
            // the default "0".
            if (fromActivity.equals(String.valueOf(5))) {
                centerTypeID = getIntent().getStringExtra("centerTypeID");
            }
        }
    }

    private void getAPICall() {
        if (Utilities.isNetworkAvailable(context)) {
            // The district code is always "0" here. execute returns at once, so
            // setRefreshing(false) stops the swipe spinner while the request is still running; the
            // ProgressDialog covers the wait instead.
            new CetertypeCountDashOnDistAndCentId().execute("0", centerTypeID);
            mSwipeRefreshLayout.setRefreshing(false);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);

        // The listener is registered even when offline, so the user can pull to retry once the
        // network is back.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    private void setEventHandlers() {
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This local centerTypeID hides the field, so the center type forwarded is the
                // tapped row's own value, not this screen's filter.
                String centerTypeID = datalist.get(position).getCenterTypeID();
                String DISTLGDCODE = datalist.get(position).getDISTLGDCODE();
                Intent intent = new Intent(context, DashboardHRMSResourceDetails_Activity.class);
                // "5" is the tag the details screen checks before it reads the "DISTLGDCODE" and
                // "centerTypeID" extras.
                intent.putExtra("From", String.valueOf(5));
                intent.putExtra("centerTypeID", centerTypeID);
                intent.putExtra("DISTLGDCODE", DISTLGDCODE);
                startActivity(intent);
            }
        }));
    }

    /**
     * onItemsLoadComplete starts a new request despite its name, and the spinner is turned off
     * right away.
     */
    private void refreshItems() {
        onItemsLoadComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            new CetertypeCountDashOnDistAndCentId().execute("0", centerTypeID);
            mSwipeRefreshLayout.setRefreshing(false);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);

    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("HRMS Dashboard");
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //finish this activity
                finish();
            }
        });
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
     * params[0] is the district code and params[1] the center type.
     */
    public class CetertypeCountDashOnDistAndCentId extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> list = new ArrayList();
            list.add(new ParamsPojo("DISTLGDCODE", params[0]));
            list.add(new ParamsPojo("CenterId", params[1]));
            // Blocking call; the raw response string is handed to onPostExecute unchanged.
            String response = WebServiceCall.HLLAPICall("CetertypeCountDashOnDistAndCentId", list);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Dismissed first so the dialog closes on every path below, including the
                // exception path.
                pd.dismiss();
                if ((response != null) && (response.length() > 0) && (!response.equalsIgnoreCase(""))) {
                    Gson gson = new Gson();
                    HRMSDashboard_OutputPojo outputPojo = gson.fromJson(response, HRMSDashboard_OutputPojo.class);
                    String str_Status = outputPojo.getStatus();
                    String str_Message = outputPojo.getMessage();
                    // Malformed JSON or a missing output throws, and the catch below logs it and
                    // shows an alert.
                    ArrayList<HRMSdashboard_List> output = outputPojo.getOutput();
                    // The status is compared ignoring case; any other status shows the server's
                    // status as the alert title and its message as the body.
                    if (str_Status.equalsIgnoreCase("Success")) {
                        // An empty output leaves the previous rows and totals on screen and only
                        // shows an alert.
                        if (output.size() > 0) {
                            // Totals are computed before datalist is swapped, so a non-numeric
                            // count makes parseInt throw into the catch and leaves both the list
                            // and the header unchanged.
                            getTotalCnt(output);
                            datalist = output;
                            setRecyclerView();
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "Empty responce", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, str_Status, str_Message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }

        }

        /**
         * Sums the two string counts over all rows, treating null or "" as zero; for centerCount
         * values "3", "" and "5" with onbordingCount "2", null and "4" the header shows 8 and 6.
         */
        private void getTotalCnt(ArrayList<HRMSdashboard_List> output) {
            if (output == null)
                return;
            int acticveCenter = 0, onboardedCnt = 0;
            for (HRMSdashboard_List obj : output) {
                if (obj.getCenterCount() != null && !obj.getCenterCount().equals("")) {
                    acticveCenter = acticveCenter + Integer.parseInt(obj.getCenterCount());
                }
                if (obj.getOnbordingCount() != null && !obj.getOnbordingCount().equals("")) {
                    onboardedCnt = onboardedCnt + Integer.parseInt(obj.getOnbordingCount());
                }
            }
            // Both TextViews are written only after the loop finishes, so a parse failure part way
            // through changes neither of them.
            activeCenter.setText(acticveCenter + "");
            onBoarded.setText(onboardedCnt + "");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
