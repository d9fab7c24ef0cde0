/*
 * Lists the onboarded resources for one district and center type and lets the user phone any of
 * them. When the intent's "From" extra is "5" or "2", the screen takes DISTLGDCODE and
 * centerTypeID from the intent. An AsyncTask then sends both to the "GetUserDetailOnCenterType"
 * web method, parses the reply with Gson and rebuilds the adapter over the returned list. An empty
 * adapter is attached in setDefaults so the list exists before any data arrives. Tapping a row
 * asks for confirmation and then dials that row's mobile number, and pull-to-refresh repeats the
 * request with the same two values.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.DashboardHRMSResourceAdapter;
import com.erp.hllconnect.model.HRMSDashboardResource_OutputPojo;
import com.erp.hllconnect.model.HRMSdashboardResource_List;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DashboardHRMSResourceDetails_Activity extends Activity {
    private ArrayList<HRMSdashboardResource_List> datalist;
    private ProgressDialog pd;
    private Context context;
    private UserSessionManager session;
    private RecyclerView mRecyclerView;
    private DashboardHRMSResourceAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * centerTypeID defaults to "0" and DISTLGDCODE to null; only the "From" tags "5" and "2"
     * overwrite them, and either becomes null if its extra is missing.
     */
    private String centerTypeID = "0", DISTLGDCODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardhrmsresourcedetails);
        // init must come first because setDefaults hands both mRecyclerView and datalist to the
        // adapter; the intent is read before getAPICall so the request uses the passed values.
        init();
        setDefaults();
        getValuesFromIntent();
        getAPICall();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
        // Created here rather than in setDefaults because setDefaults builds the first adapter
        // over this list.
        datalist = new ArrayList<>();
    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Attached over an empty list so the RecyclerView has an adapter before the first
        // response.
        mAdapter = new DashboardHRMSResourceAdapter(context, datalist);
        mRecyclerView.setAdapter(mAdapter);
    }

    //get values from intent
    private void getValuesFromIntent() {
        String fromActivity = getIntent().getStringExtra("From");
        if (fromActivity != null) {
            // Both recognised tags read the same two extras; any other tag keeps the defaults.
            if (fromActivity.equals(String.valueOf(5))) {
                DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");
                centerTypeID = getIntent().getStringExtra("centerTypeID");
            } else if (fromActivity.equals(String.valueOf(2))) {
                DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");
                centerTypeID = getIntent().getStringExtra("centerTypeID");
            }
        }
    }

    private void getAPICall() {
        if (Utilities.isNetworkAvailable(context)) {
            // execute returns at once, so the swipe spinner stops while the request is still
            // running and the ProgressDialog covers the wait.
            new GetUserDetailOnCenterType().execute(DISTLGDCODE, centerTypeID);
            mSwipeRefreshLayout.setRefreshing(false);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    /**
     * Called after each successful load and builds a new adapter over the reassigned datalist, so
     * previous rows are dropped entirely.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new DashboardHRMSResourceAdapter(context, datalist);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void setEventHandlers() {
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Alert");
                builder.setMessage("Are you sure to make call?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                        // ACTION_CALL dials without further user input, and on Android
                        // startActivity throws a SecurityException if the app lacks the CALL_PHONE
                        // permission.
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // The mobile number is appended to "tel:" exactly as the server sent it.
                        callIntent.setData(Uri.parse("tel:" + datalist.get(position).getMobileNo()));
                        startActivity(callIntent);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        }));
    }

    /**
     * onItemsLoadComplete sends a fresh request despite its name, and the spinner is turned off
     * right after.
     */
    private void refreshItems() {
        onItemsLoadComplete();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            new GetUserDetailOnCenterType().execute(DISTLGDCODE, centerTypeID);
            mSwipeRefreshLayout.setRefreshing(false);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);

    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Onboarded Resource");
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //finish this activity
                finish();
            }
        });
    }

    /**
     * params[0] is the district code and params[1] the center type; the web call runs off the UI
     * thread and the list update on it.
     */
    public class GetUserDetailOnCenterType extends AsyncTask<String, Integer, String> {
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
            String response = WebServiceCall.HLLAPICall("GetUserDetailOnCenterType", list);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Dismissed before any parsing so the dialog closes on every path, including the
                // exception path.
                pd.dismiss();
                if ((response != null) && (response.length() > 0) && (!response.equalsIgnoreCase(""))) {
                    Gson gson = new Gson();
                    HRMSDashboardResource_OutputPojo outputPojo = gson.fromJson(response, HRMSDashboardResource_OutputPojo.class);
                    String str_Status = outputPojo.getStatus();
                    String str_Message = outputPojo.getMessage();
                    // A missing output or bad JSON throws before datalist changes, and the catch below reports it.
                    if (str_Status.equalsIgnoreCase("Success")) {
                        // Unlike the district screen, an empty but successful output still
                        // replaces the list, so old rows are cleared before the "Empty responce"
                        // alert appears.
                        int count = outputPojo.getOutput().size();
                        datalist = outputPojo.getOutput();
                        initRecyclerView();
                        if (count == 0) {
                            Utilities.showAlertDialog(context, "Alert", "Empty responce", false);
                        }
                    } else {
                        // Any status other than "Success", compared ignoring case, shows the
                        // server's own status and message.
                        Utilities.showAlertDialog(context, str_Status, str_Message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This message differs from the null-response one, so a reply that cannot be
                // parsed is told apart from no reply at all.
                Utilities.showAlertDialog(context, "Please try again", "Invalid server response.", false);
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }
}
