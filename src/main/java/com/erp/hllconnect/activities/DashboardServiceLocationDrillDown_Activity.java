/*
 * Loads a drill-down list for the facility type passed as the FACILITYTYPE intent extra and shows
 * it in a RecyclerView. setDefaults sends the first request and a swipe repeats it, both through
 * the same AsyncTask with Type 2, month 0, year 0 and DesgId 0, so every load asks for the same
 * data. The task shows the shared progress dialog, posts five parameters to
 * GetSummaryDrillDownDetails and, on a success status, replaces the list adapter with one over the
 * returned rows. Any other status or a parse failure is reported in an alert dialog.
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
import com.erp.hllconnect.adapter.FacilityTypeDrillDownAdapter;
import com.erp.hllconnect.model.FacilityTypeDrillDownList;
import com.erp.hllconnect.model.FacilityTypeListDrillDownPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DashboardServiceLocationDrillDown_Activity extends Activity {
    private Context context;
    private RecyclerView rv_facilitytypelist;
    private ArrayList<FacilityTypeDrillDownList> facilityTypeDrillList;
    private String FACILITYTYPE;
    private ProgressDialog pd;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicelocation_drilldown);
        // init must run first, because it sets context and pd, which setDefaults and the task use.
        init();
        setDefaults();
        setEventHandler();
        setUpToolBar();

    }

    private void init() {
        context =this;
        pd = new ProgressDialog(context);
        rv_facilitytypelist=(RecyclerView)findViewById(R.id.rv_facilitytypelist);
        swipeRefreshLayout =(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        rv_facilitytypelist.setLayoutManager(new LinearLayoutManager(context));
    }
    private void setDefaults() {
        //get value from before activity
        FACILITYTYPE = getIntent().getStringExtra("FACILITYTYPE");
        // FACILITYTYPE is sent as FacilityCayegory. getStringExtra yields null when the extra is
        // absent.
        if (Utilities.isNetworkAvailable(context)){
            //Execute Async Task
            new GetSummaryDrillDownDetails().execute("2", "0","0",FACILITYTYPE,"0");
        }else {
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        }
    }

    private void setEventHandler() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isNetworkAvailable(context)){
                    //Execute Async Task
                    new GetSummaryDrillDownDetails().execute("2", "0","0",FACILITYTYPE,"0");
                    // Cleared right after the asynchronous request starts. The progress dialog
                    // covers the wait instead.
                    swipeRefreshLayout.setRefreshing(false);
                }else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                }
            }
        });
    }

    private void setUpToolBar() {

        ImageButton imgvw_leftbtn;
        TextView txt_titlebartext;

        imgvw_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        txt_titlebartext = (TextView) findViewById(R.id.tool_titile);

        imgvw_leftbtn.setBackgroundResource(R.drawable.icon_back);
        txt_titlebartext.setText("Service Location");

        imgvw_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Callers pass five positional strings. The progress dialog is non-cancelable from
     * onPreExecute until the result arrives.
     */
    public class GetSummaryDrillDownDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Create Data
            List<ParamsPojo> param = new ArrayList<>();
            // params is positional: 0 Type, 1 MonthId, 2 Year, 3 FacilityCayegory, 4 DesgId. All
            // five must be passed.
            param.add(new ParamsPojo("Type", params[0]));
            param.add(new ParamsPojo("MonthId", params[1]));
            param.add(new ParamsPojo("Year", params[2]));
            param.add(new ParamsPojo("FacilityCayegory", params[3]));
            param.add(new ParamsPojo("DesgId",params[4]));
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // An empty result leaves the existing list and adapter unchanged. Malformed JSON
                // fails in the JSONObject constructor and goes to the catch block.
                if (!result.equals("")){
                    JSONObject jObj = new JSONObject(result);
                    facilityTypeDrillList=new ArrayList<>();
                    FacilityTypeListDrillDownPojo facilityTypePojo = new Gson().fromJson(result, FacilityTypeListDrillDownPojo.class);
                    //Header
                    String Status=facilityTypePojo.getStatus();
                    String msg=facilityTypePojo.getMessage();

                    // Status is compared case-insensitively. Any other status becomes the alert
                    // title, with the server message as its body.
                    if (Status.equalsIgnoreCase("success")){
                        facilityTypeDrillList = facilityTypePojo.getOutput();
                        // When the output is empty the adapter is removed, so rows from an
                        // earlier load are cleared.
                        if (facilityTypeDrillList.size()>0){
                            rv_facilitytypelist.setAdapter(new FacilityTypeDrillDownAdapter(context,facilityTypeDrillList));
                        } else {
                            rv_facilitytypelist.setAdapter(null);
                        }
                    }else {
                        Utilities.showAlertDialog(context, Status,msg, false);
                    }

                }
            }catch (Exception e){
                // Any parse error or missing field ends here with a generic retry dialog, and the
                // earlier rows stay on screen.
                e.printStackTrace();
                Utilities.showAlertDialog(context,"Please Try Again","Server Not Responding",false);
            }

        }
    }
}
