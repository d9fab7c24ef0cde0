/*
 * Shows a designation-wise availability dashboard for filters passed in the launching intent. It
 * fetches rows from the GetDesgWiseAvailabilityDashboard web service on a background task, lists
 * them sorted by designation name and shows four summed totals. The task's result handler replaces
 * availabilityList and then has calculateTotals sum it, so the totals always match the list being
 * shown.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.AvailabilityConsolidatedDesignAdapter;
import com.erp.hllconnect.model.AvailabilityConsolidatedDesignModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DashboardAvailabilityConsolidated_Activity extends Activity {
    private Context context;

    private ProgressDialog pd;

    private TextView tv_total_marked;
    private TextView tv_total_not_marked;
    private TextView tv_total_onboarded;
    private TextView tv_total_holiday;
    private RecyclerView rv_designation;

    private String divisionId, distLgdCode, labCode, desigTypeId, date;
    /**
     * Starts empty and is replaced on each response, either by the server output or by a new empty
     * list on failure; the adapter and calculateTotals both read it.
     */
    private List<AvailabilityConsolidatedDesignModel.OutputBean> availabilityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_availability_consolidated);

        // init must run before setDefaults, because the fetch started there uses the progress
        // dialog and the RecyclerView that init creates.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }


    private void init() {
        context = this;
        pd = new ProgressDialog(context);

        tv_total_marked = (TextView) findViewById(R.id.tv_total_marked);
        tv_total_not_marked = (TextView) findViewById(R.id.tv_total_not_marked);
        tv_total_onboarded = (TextView) findViewById(R.id.tv_total_onboarded);
        tv_total_holiday = (TextView) findViewById(R.id.tv_total_holiday);

        rv_designation = (RecyclerView) findViewById(R.id.rv_designation);
        rv_designation.setLayoutManager(new LinearLayoutManager(context));
        availabilityList = new ArrayList<>();


    }


    private void setDefaults() {
        divisionId = getIntent().getStringExtra("divisionId");
        distLgdCode = getIntent().getStringExtra("distLgdCode");
        labCode = getIntent().getStringExtra("labCode");
        desigTypeId = getIntent().getStringExtra("desigTypeId");
        date = getIntent().getStringExtra("date");

        // Without a network only a message is shown, so the list stays empty and the total fields
        // keep their layout text.
        if (Utilities.isNetworkAvailable(context)) {
            // The argument order must match the params indexes read in doInBackground; the fixed
            // "0" is sent as DesgID.
            new GetDesgWiseAvailabilityDashboard().execute(desigTypeId, "0", divisionId, distLgdCode, labCode, date);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Adds up the four counts over every row; for example, rows with TOTAL 5 and 3 show 8 as
     * onboarded. It is called only after a successful response.
     */
    private void calculateTotals() {
        int markedTotalCount=0;
        int notMarkedTotalCount=0;
        int onboaredTotalCount=0;
        int holidayTotalCount=0;

        for(AvailabilityConsolidatedDesignModel.OutputBean obj : availabilityList){
            onboaredTotalCount+= obj.getTOTAL();
            markedTotalCount+=obj.getMARKED();
            notMarkedTotalCount+=obj.getNOTMARKED();
            holidayTotalCount+=obj.getHolidayCount();
        }
        tv_total_marked.setText(String.valueOf(markedTotalCount));
        tv_total_not_marked.setText(String.valueOf(notMarkedTotalCount));
        tv_total_onboarded.setText(String.valueOf(onboaredTotalCount));
        tv_total_holiday.setText(String.valueOf(holidayTotalCount));

    }


    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_Title = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_Title.setText("Designation-wise Availability Dashboard");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void setEventHandlers() {
    }


    private class GetDesgWiseAvailabilityDashboard extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            // Non-cancelable so the user cannot dismiss the dialog while the request is still
            // running.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {


            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();
            paramsList.add(new ParamsPojo("DesgTypeID", params[0]));
            paramsList.add(new ParamsPojo("DesgID", params[1]));
            paramsList.add(new ParamsPojo("DIVID", params[2]));
            paramsList.add(new ParamsPojo("DISTLGDCODE", params[3]));
            paramsList.add(new ParamsPojo("LabCode", params[4]));
            paramsList.add(new ParamsPojo("Date", params[5]));

            // Returns the raw response text, which onPostExecute parses as JSON on the UI thread.
            return WebServiceCall.HLLAPICall("GetDesgWiseAvailabilityDashboard", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any exception while parsing or handling the response, such as malformed JSON, ends
            // in the "Server not responding." alert.
            try {
                pd.dismiss();

                // An empty response changes nothing and shows no message; the dialog has already
                // been dismissed.
                if (!result.equalsIgnoreCase("")) {
                    Gson gson = new Gson();
                    AvailabilityConsolidatedDesignModel resultObject = gson.fromJson(result, AvailabilityConsolidatedDesignModel.class);
                    String status = resultObject.getStatus();
                    String message = resultObject.getMessage();

                    if (status.equalsIgnoreCase("Success")) {
                        availabilityList = resultObject.getOutput();
                        // Sorts by trimmed designation name in case-sensitive String order, so "
                        // Doctor" sorts after "Clerk" and uppercase names come before lowercase
                        // ones.
                        Collections.sort(availabilityList, (p1, p2) -> (p1.getDesgName().trim().compareTo(p2.getDesgName().trim())));
                        rv_designation.setAdapter(new AvailabilityConsolidatedDesignAdapter(context, availabilityList));
                        // Totals are refreshed only here, so a failed response leaves the earlier
                        // totals on screen even though the list is cleared.
                        calculateTotals();
                    } else {
                        // Clearing the list on failure keeps rows from an earlier response from
                        // staying visible.
                        availabilityList = new ArrayList<>();
                        rv_designation.setAdapter(new AvailabilityConsolidatedDesignAdapter(context, availabilityList));
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                } // end of if

            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);

            }

        }
    }
}
