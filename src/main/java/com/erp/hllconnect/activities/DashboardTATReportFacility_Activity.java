/*
 * Shows a per-facility TAT report table for one district and month, with a totals row. onCreate
 * binds the views, sets the header labels, reads the year, month and district code from the
 * launching intent, and starts DATA_TAT_INFORMATION_DETAILS. That task posts the three values to
 * the data-tat-information-details service off the main thread. Gson turns the JSON reply into
 * TATReport_List rows, which feed the list adapter, and getTotalCnt sums those rows into the
 * summary views. Pull-to-refresh repeats the same request with the same stored parameters.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TATReportFacilityAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TATReport_List;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DashboardTATReportFacility_Activity extends Activity {

    private Context context;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView filterDate,Locationname,row1,row2,row3,row4,row5;

    private ListView todaylogin_list1;
    private TextView TOTPat;
    /**
     * TATMet shows the summed met count, while TATMET, differing only in letter case, shows the
     * met percentage; keep the two apart when editing getTotalCnt.
     */
    private  TextView TATMet;
    private TextView TATMET;
    private  TextView TATFAIL;

    private UserSessionManager session;
    /**
     * Request parameters for the service, filled only when the intent's From extra is District;
     * otherwise they stay null and are passed to the task as they are.
     */
    private String MONTH, YEAR, DISTLGDCODE;
    private ProgressDialog pd;
    /**
     * The most recently parsed reply, replaced on every non-empty load and handed straight to the
     * list adapter.
     */
    private ArrayList<TATReport_List> outputList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardtatreportsfacility);

        // init must run first because setDefaults and getValuesFromIntent write to the views it
        // looks up, and getValuesFromIntent must come before getAPICall so the request carries the
        // year, month and district code.
        init();
        setUpToolBar();
        setDefaults();
        getValuesFromIntent();
        getAPICall();
        setEventHandlers();
    }

    private void init() {
        filterDate = (TextView) findViewById(R.id.txt_filterdate);
        Locationname = (TextView) findViewById(R.id.txt_locationname);
        row1 = (TextView) findViewById(R.id.txt_row1);
        row2 = (TextView) findViewById(R.id.txt_row2);
        row3 = (TextView) findViewById(R.id.txt_row3);
        row4 = (TextView) findViewById(R.id.txt_row4);
        row5 = (TextView) findViewById(R.id.txt_row5);
        TATMET = (TextView) findViewById(R.id.tv_row2);
        TOTPat = (TextView) findViewById(R.id.tv_row3);
        TATMet = (TextView) findViewById(R.id.tv_row4);
        TATFAIL = (TextView) findViewById(R.id.tv_row5);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        todaylogin_list1 = (ListView) findViewById(R.id.lv_todaylogin);
    }

    private void setDefaults() {

        // context is assigned here, so the session, the progress dialog and the network check in
        // getAPICall all depend on this method having run.
        context = this;

        session = new UserSessionManager(context);

        pd = new ProgressDialog(context);

        filterDate.setVisibility(View.VISIBLE);
        Locationname.setText("Facility");

        row1.setText("Facility Type");
        row2.setText("TAT Meet %");
        row3.setText("Patient Count");
        row4.setText("TAT Met Count");
        row5.setText("TAT Fail Count");
    }

    private void getValuesFromIntent() {
        String key = getIntent().getStringExtra("From");
        if (key != null) {
            // Any other From value, or none at all, leaves the filter text and the three request
            // fields untouched.
            if (key.equals("District")) {
                DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");
                String filter = getIntent().getStringExtra("FILTERTEXT");
                YEAR = getIntent().getStringExtra("YEAR");
                MONTH = getIntent().getStringExtra("MONTH");

                filterDate.setText(filter);
            }
        }
    }

    private void getAPICall() {

        if (Utilities.isNetworkAvailable(context)) {
            new DATA_TAT_INFORMATION_DETAILS().execute(YEAR, MONTH, DISTLGDCODE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

        // The refresh listener is attached even on the offline path, so a later swipe can retry
        // once the network is back.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    private void refreshItems() {
        onItemsLoadComplete();
    }

    /**
     * Sends the same request as getAPICall and also stops the spinner when offline; it reuses the
     * parameters captured at start, so a refresh never changes the period or district.
     */
    private void onItemsLoadComplete() {

        if (Utilities.isNetworkAvailable(context)) {
            new DATA_TAT_INFORMATION_DETAILS().execute(YEAR, MONTH, DISTLGDCODE);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setUpToolBar() {
        ImageButton leftBut = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView titleTextView = (TextView) findViewById(R.id.tool_titile);

        leftBut.setBackgroundResource(R.drawable.icon_back);
        titleTextView.setText("TAT Report");

        leftBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setEventHandlers() {

    }


    public class DATA_TAT_INFORMATION_DETAILS extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be dismissed by the user; onPostExecute dismisses it before doing
            // anything else.
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // execute passes year, month and district code in that order, and this index-to-key
            // mapping relies on it.
            List<ParamsPojo> paramsPojos = new ArrayList<>();
            paramsPojos.add(new ParamsPojo("year", params[0]));
            paramsPojos.add(new ParamsPojo("month", params[1]));
            paramsPojos.add(new ParamsPojo("districtCodes", params[2]));

            return WebServiceCall.APIServiceCall("data-tat-information-details", paramsPojos);
        }

        @Override
        protected void onPostExecute(String responce) {
            super.onPostExecute(responce);
            try {
                // Dismissed first so the dialog also closes when parsing throws further down.
                pd.dismiss();

                // Null, empty or "[]" replies show the alert; a parse failure lands in the catch,
                // which shows the same alert.
                if (responce != null && responce.length() > 0 && !responce.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<TATReport_List>>() {
                    }.getType();
                    outputList = gson.fromJson(responce, type);

                    // An empty parsed list leaves the totals and the existing adapter as they
                    // were.
                    if (outputList.size() > 0) {

                        getTotalCnt(outputList);

                        todaylogin_list1.setAdapter(new TATReportFacilityAdapter(context, outputList));

                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }


        /**
         * Sums the three string counts over all rows and skips null or empty fields; a non-numeric
         * value makes parseInt throw, and the caller's catch turns that into the server alert.
         */
        private void getTotalCnt(ArrayList<TATReport_List> outputList) {
            if (outputList == null) {
                return;
            }
            int TOTPatcount = 0;
            int TATMetcount = 0;
            int TATFAILcount = 0;


            for (TATReport_List data : outputList) {
                if (data.getTOTPat() != null && !data.getTOTPat().equals("")) {
                    TOTPatcount += Integer.parseInt(data.getTOTPat());
                }
                if (data.getTATMet() != null && !data.getTATMet().equals("")) {
                    TATMetcount += Integer.parseInt(data.getTATMet());
                }
                if (data.getTATFAIL() != null && !data.getTATFAIL().equals("")) {
                    TATFAILcount += Integer.parseInt(data.getTATFAIL());
                }

            }

            double findVal=0;

            // Guards against division by zero, so with no patients the percentage reads 0.00 %.
            // Example: 45 met out of 60 patients gives 45/60 = 0.75, times 100, shown as 75.00 %.
            if (TOTPatcount != 0) {
                findVal=(double) TATMetcount/(double) TOTPatcount;
                findVal=findVal*100;
            }

            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            TATMET.setText(String.format("%.2f", findVal) +" %");
            TOTPat.setText("" + TOTPatcount);
            TATMet.setText("" + TATMetcount);
            TATFAIL.setText("" + TATFAILcount);

        }



        //      Runs on the UI thread after publishProgress(Progress...) is invoked
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }
    }

}
