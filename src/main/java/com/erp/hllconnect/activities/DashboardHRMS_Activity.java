/*
 * Fetches per-category HRMS dashboard counts for the logged-in user and shows them in a scrolling
 * list. onCreate builds the views with an empty adapter and reads DESGID and DISTLGDCODE from the
 * stored login info. It then starts a CetertypeCountDash background request whose district
 * argument depends on DESGID. A successful, non-empty JSON reply is parsed with Gson, replaces
 * datalist and gets a fresh adapter. Swipe-to-refresh repeats the same request, and every request
 * shares the single progress dialog and the two ID fields.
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
import com.erp.hllconnect.adapter.DashboardHRMSAdapter;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardHRMS_Activity extends Activity {


    private Context context;
    private UserSessionManager session;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog pDialog;
    /**
     * The default of 0 matches no case in the request switches, so if setDefaults cannot read the
     * session no request is sent and no message is shown.
     */
    private int DESGID = 0;
    private int DISTLGDCODE = 0;
    private ArrayList<HRMSdashboard_List> datalist;
    private RecyclerView mRecyclerView;
    private DashboardHRMSAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Both arrays hold ten entries, are filled once in init and are handed to every adapter this
     * activity builds.
     */
    private int drawableArray[];
    private int colorArray[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardhrms);
        // init must run first, since setDefaults needs session and getHRMSData needs
        // mSwipeRefreshLayout. setDefaults must come before getHRMSData because DESGID decides
        // which district code is requested.
        init();
        setDefaults();
        setUpListner();
        getHRMSData();
        setUpToolBar();
    }


    /**
     * initilization of global variable
     */
    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pDialog = new ProgressDialog(context);
        datalist = new ArrayList<>();
        // Colours are resolved once here and reused by initRecyclerView, so a refresh does not
        // look them up again.
        colorArray =
                new int[]{
                        getResources().getColor(R.color.dashb1),
                        getResources().getColor(R.color.dashb2),
                        getResources().getColor(R.color.dashb3),
                        getResources().getColor(R.color.dashb4),
                        getResources().getColor(R.color.dashb5),
                        getResources().getColor(R.color.dashb6),
                        getResources().getColor(R.color.dashb7),
                        getResources().getColor(R.color.dashb8),
                        getResources().getColor(R.color.dashb9),
                        getResources().getColor(R.color.dashb10)
                };
        drawableArray = new int[]{R.drawable.dashboard_textbackground1,
                R.drawable.dashboard_textbackground2,
                R.drawable.dashboard_textbackground3,
                R.drawable.dashboard_textbackground4,
                R.drawable.dashboard_textbackground5,
                R.drawable.dashboard_textbackground6,
                R.drawable.dashboard_textbackground7,
                R.drawable.dashboard_textbackground8,
                R.drawable.dashboard_textbackground9,
                R.drawable.dashboard_textbackground10,};

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts with the empty datalist, so the list stays blank until the first
        // successful response.
        mAdapter = new DashboardHRMSAdapter(this, colorArray, drawableArray, datalist);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void setDefaults() {
        try {
            // Getting details from the user session
            JSONArray jRoot = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // Each pass overwrites both fields, so with several entries the last entry's values
            // are kept. A missing key or malformed JSON throws, and the fields keep their earlier
            // values (0 on first run).
            for (int i = 0; i < jRoot.length(); i++) {
                JSONObject jObj = jRoot.getJSONObject(i);
                DESGID = jObj.getInt("DESGID");
                DISTLGDCODE = jObj.getInt("DISTLGDCODE");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setUpListner() {
        // The click callback receives the tapped row's adapter position, which indexes straight
        // into the current datalist.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        datalist.get(position).getCenterTypeID();
                        datalist.get(position).getCenterCount();
                        datalist.get(position).getCenterTypName();
                        datalist.get(position).getOnbordingCount();
                    }
                }));

    }

    //  recycle view init and data set in adapter
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // A new adapter is built with the current datalist because onPostExecute points the field
        // at the list from the response, not at the list passed to the adapter in init.
        mAdapter = new DashboardHRMSAdapter(this, colorArray, drawableArray, datalist);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }


    //  call web  method for data
    private void getHRMSData() {
        if (Utilities.isNetworkAvailable(context)) {
            // For example, DESGID 10 with DISTLGDCODE 45 sends "45", while DESGID 13 sends "0".
            // Any DESGID outside the eight listed values sends nothing.
            switch (DESGID) {
                case 13:
                case 19:
                case 5:
                case 26://distcode zero for all area
                    new CetertypeCountDash().execute("0");
                    break;
                case 2:
                case 10:
                case 23:
                case 28:
                    // here distic for dist c and corrdinater pass dist code
                    new CetertypeCountDash().execute(String.valueOf(DISTLGDCODE));
                    break;
            }
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
        // The refresh listener is registered even when there is no network, so a later pull can
        // retry the request.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();

            }
        });


    }


    private void refreshItems() {
        // Load items
        onItemsLoadComplete();
        // The swipe spinner is cleared as soon as the request is started; while the request runs,
        // loading is shown by pDialog from onPreExecute.
        mSwipeRefreshLayout.setRefreshing(false);


    }

    /**
     * Uses the same DESGID routing as getHRMSData, so both entry points request the same district
     * code.
     */
    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            switch (DESGID) {
                case 13:
                case 19:
                case 5:
                case 26://distcode zero for all area
                    new CetertypeCountDash().execute("0");
                    break;
                case 2:
                case 10:
                case 23:
                case 28:
                    // here distic for dist c and corrdinater pass dist code
                    new CetertypeCountDash().execute(String.valueOf(DISTLGDCODE));
                    break;
            }
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * An AsyncTask instance can run only once, so each load or refresh creates a new one. The
     * string result is the raw reply from WebServiceCall.
     */
    private class CetertypeCountDash extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait..");
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // closes it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> mlist = new ArrayList<ParamsPojo>();
            // The only parameter sent is the district code string chosen by the caller, where "0"
            // comes from the first DESGID group.
            mlist.add(new ParamsPojo("DISTLGDCODE", params[0]));
            return WebServiceCall.HLLAPICall("CetertypeCountDash", mlist);
        }

        @Override
        protected void onPostExecute(final String HRMSdashboard_responce) {
            super.onPostExecute(HRMSdashboard_responce);
            try {
                // The dialog is dismissed before any parsing, so it closes on every path,
                // including the exception path.
                pDialog.dismiss();
                // A null or empty reply means no server answer and goes to the final else branch.
                if (HRMSdashboard_responce != null && HRMSdashboard_responce.length() > 0 && !HRMSdashboard_responce.equalsIgnoreCase("")) {
                    HRMSDashboard_OutputPojo outputPojo = new Gson().fromJson(HRMSdashboard_responce, HRMSDashboard_OutputPojo.class);
                    String Status = outputPojo.getStatus();
                    String message = outputPojo.getMessage();
                    ArrayList<HRMSdashboard_List> output = outputPojo.getOutput();
                    // Status is compared case-insensitively. If Gson leaves Status or output null,
                    // the resulting exception is caught below and reported as the server not
                    // responding.
                    if (Status.equalsIgnoreCase("Success")) {
                        if (output.size() > 0) {
                            // The field is replaced rather than filled in place, which is why
                            // initRecyclerView rebuilds the adapter.
                            datalist = output;
                            initRecyclerView();

                        } else {
                            Utilities.showAlertDialog(context, "Alert", "Empty responce", false);
                        }
                    } else {
                        // The server's own Status becomes the alert title and its message becomes
                        // the body.
                        Utilities.showAlertDialog(context, Status, message, false);
                    }


                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                // Malformed JSON from Gson also ends up here and gets the same retry alert as a
                // missing reply.
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }

        }


    }


    private void setUpToolBar() {

        ImageButton left_button = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView title_text = (TextView) findViewById(R.id.tool_titile);
        left_button.setBackgroundResource(R.drawable.icon_back);
        title_text.setText("HRMS Dashboard");

        // The back button just finishes this activity, returning to whichever screen started it.
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }

}
