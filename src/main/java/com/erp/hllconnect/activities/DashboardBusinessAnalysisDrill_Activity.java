/*
 * Shows a drill-down list of monthly billing summaries for the district, lab, division and
 * facility filters passed in the intent. onCreate reads those extras in init, and setDefaults
 * starts GetWorkOrderDetails. That task calls "CurrentMonthBillingSummary_Updated" with Type "2"
 * and Drill "1" and binds the returned rows. Tapping a row opens
 * BusinessAnalysisSampleCountCalendar_Activity with the same filters, a Type taken from the row
 * position, and a Calendar set to the first day of that row's month.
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
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.BusinessAnalysisDrillAdapter;
import com.erp.hllconnect.model.BusinessAnalysisDrillList;
import com.erp.hllconnect.model.BusinessAnalysisDrillPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class DashboardBusinessAnalysisDrill_Activity extends Activity {

    private Context context;
    private RecyclerView rv_billsummary;
    /**
     * All of these come from intent extras and are null when an extra is missing. In the click
     * intent they are prefixed with "", so a null value is passed on as the text "null".
     */
    private String distCode, LabCode, divisionId, FacilityCode, facType, projectId, facCatType;
    private ArrayList<BusinessAnalysisDrillList> billSummaryList;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardbusiness_analysisdrill);
        init();

        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);

        distCode = getIntent().getStringExtra("DistrictCode");
        LabCode = getIntent().getStringExtra("LabCode");
        divisionId = getIntent().getStringExtra("divisionId");
        FacilityCode = getIntent().getStringExtra("FacilityCode");
        facType = getIntent().getStringExtra("FtypeShort");
        facCatType = getIntent().getStringExtra("facCatType");
        projectId = getIntent().getStringExtra("fType");

        rv_billsummary = (RecyclerView) findViewById(R.id.rv_billsummary);
        rv_billsummary.setLayoutManager(new LinearLayoutManager(context));
        billSummaryList = new ArrayList<>();
    }

    private void setDefaults() {
        // Without internet no request is made, only a message is shown, and the list stays empty.
        if (Utilities.isInternetAvailable(context)) {
            new GetWorkOrderDetails().execute();
        } else {
            Utilities.showMessageString("Please check your internet connection", context);
        }
    }

    private void setEventHandlers() {
        // The handler reads billSummaryList when the row is tapped, so it uses whatever list
        // onPostExecute last stored.
        rv_billsummary.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Calendar calMonth = Calendar.getInstance();
                // MONTHID is one-based here and Calendar months are zero-based, so "3" becomes
                // month index 2. The day is fixed to 1, and the time of day stays as it was when
                // the Calendar was created.
                calMonth.set(Integer.valueOf(billSummaryList.get(position).getYEAR()), Integer.valueOf(billSummaryList.get(position).getMONTHID()) - 1, 1);

                Intent intent = new Intent(context, BusinessAnalysisSampleCountCalendar_Activity.class);
                // Type is counted down from the row position: position 0 sends "4" and position 3
                // sends "1". Rows past position 4 would send a negative value.
                intent.putExtra("Type", "" + (4 - position));
                intent.putExtra("Drill", "1");
                intent.putExtra("distCode", "" + distCode);
                intent.putExtra("LabCode", "" + LabCode);
                intent.putExtra("divisionId", "" + divisionId);
                intent.putExtra("FacilityCode", "" + FacilityCode);
                intent.putExtra("facType", "" + facType);
                intent.putExtra("facCatType", "" + facCatType);
                intent.putExtra("projectId", "" + projectId);
                // Calendar is Serializable, so the whole object is passed as an extra.
                intent.putExtra("calMonth", calMonth);
                context.startActivity(intent);
            }
        }));
    }

    private void setUpToolBar() {
        //Tool Bar
        ImageButton tool_btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        tool_btn_left.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Business Analysis");

        tool_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public class GetWorkOrderDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> ws = new ArrayList<>();
            // Type and Drill are fixed. The other values are the intent filters, sent as they are,
            // including nulls.
            ws.add(new ParamsPojo("Type", "2"));
            ws.add(new ParamsPojo("Drill", "1"));
            ws.add(new ParamsPojo("DistrictCode", distCode));
            ws.add(new ParamsPojo("LabCode", LabCode));
            ws.add(new ParamsPojo("DIVID", divisionId));
            ws.add(new ParamsPojo("Facilitycode", FacilityCode));
            ws.add(new ParamsPojo("FtypeShort", facType));
            ws.add(new ParamsPojo("FtypeCat", facCatType));
            ws.add(new ParamsPojo("fType", projectId));


            return WebServiceCall.HLLAPICall("CurrentMonthBillingSummary_Updated", ws);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when parsing fails.
            pd.dismiss();
            try {
                // An empty result does nothing. A null result would throw and show the "Server Not
                // Responding" alert.
                if (!result.equals("")) {
                    //Throws if the response is not a JSON object
                    new JSONObject(result);
                    // The list is reset before parsing, so a failure status leaves an empty list
                    // behind any rows still shown.
                    billSummaryList = new ArrayList<>();
                    BusinessAnalysisDrillPojo bs = new Gson().fromJson(result, BusinessAnalysisDrillPojo.class);
                    String status = bs.getStatus();
                    String message = bs.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        billSummaryList = bs.getOutput();
                        // An empty output sets no adapter and shows no message, so any earlier
                        // adapter stays in place.
                        if (billSummaryList.size() > 0) {
                            BusinessAnalysisDrillAdapter billingAdapter = new BusinessAnalysisDrillAdapter(context, billSummaryList);
                            rv_billsummary.setAdapter(billingAdapter);
                        }
                    } else {
                        // On a failure status, the server's status text is used as the dialog
                        // title and its message as the body.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }
}
