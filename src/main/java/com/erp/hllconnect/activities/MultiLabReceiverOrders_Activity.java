/*
 * Shows the order numbers inside one courier and lets the process lab record that the courier has
 * arrived. onCreate wires the views first. setDefaults then reads the courier and filter extras
 * and the user code from the stored login info. When online, it starts
 * GetMultiLabCourierOrderDetails, which fills the list. The Receive button starts
 * UpdateMultiLabCourierReceiveStatus, which sends the courier, the process lab and the user code.
 * Both tasks share the one ProgressDialog and the fields set in setDefaults. A successful receive
 * closes the screen through its OK button.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.MultiLabProcessOrderAdapter;
import com.erp.hllconnect.model.MultiLabOrderPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiver side, second step: the orders of one courier picked on MultiLabProcessReceive_Activity
 * (extras CourierNumber, samplecount, RegstrationLabCode, ProcessLabCode, FROMDATE, TODATE), and
 * Receive, which records the courier as received in the process lab.
 */
public class MultiLabReceiverOrders_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    /**
     * One progress dialog shared by both tasks. Each task shows it before its call and dismisses
     * it when the reply arrives.
     */
    private ProgressDialog pd;
    private TextView tv_courierno, tv_samplecount;
    private RecyclerView rv_orderlist;
    private Button btn_receive;
    /**
     * Filled once in setDefaults from the intent extras and the login info. The tasks read them
     * later, on their background thread.
     */
    private String userID, courierNumber, sampleCount, registerlabId, processlabId, fromDate, toDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilab_receiver_orders);
        // init must run first: setDefaults writes into the text views that init finds, and it may
        // start the order task, which uses the list and the dialog.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        tv_courierno = findViewById(R.id.tv_courierno);
        tv_samplecount = findViewById(R.id.tv_samplecount);
        rv_orderlist = findViewById(R.id.rv_orderlist);
        rv_orderlist.setLayoutManager(new LinearLayoutManager(context));
        btn_receive = findViewById(R.id.btn_receive);
    }

    private void setDefaults() {
        Intent intent = getIntent();
        courierNumber = intent.getStringExtra("CourierNumber");
        sampleCount = intent.getStringExtra("samplecount");
        registerlabId = intent.getStringExtra("RegstrationLabCode");
        processlabId = intent.getStringExtra("ProcessLabCode");
        fromDate = intent.getStringExtra("FROMDATE");
        toDate = intent.getStringExtra("TODATE");
        try {
            // KEY_LOGIN_INFO holds a JSON array of login records. When it has several, the EmpCode
            // of the last one wins. A parse error leaves userID null.
            JSONArray array = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < array.length(); i++) {
                userID = array.getJSONObject(i).getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_courierno.setText("Courier No : " + courierNumber);
        tv_samplecount.setText("Samples : " + sampleCount);

        // The order list loads only once, on entry. After an offline or failed load, the screen
        // has to be reopened to try again.
        if (Utilities.isInternetAvailable(context)) {
            new GetMultiLabCourierOrderDetails().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventListner() {
        btn_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receive does not wait for the order list to load. It needs only the courier
                // number, the process lab and the user code.
                if (Utilities.isInternetAvailable(context)) {
                    new UpdateMultiLabCourierReceiveStatus().execute();
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
    }

    private void setUpToolBar() {
        ImageButton leftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_toolbar = (TextView) findViewById(R.id.tool_titile);
        leftBtn.setBackgroundResource(R.drawable.icon_back);
        tv_toolbar.setText("Courier Orders");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The orders in this courier, asked for with the same labs and dates as the courier list.
     */
    public class GetMultiLabCourierOrderDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> nvp = new ArrayList<>();
            // The five filter values are sent exactly as they arrived in the extras.
            nvp.add(new ParamsPojo("CourierNumber", courierNumber));
            nvp.add(new ParamsPojo("RegstrationLabCode", registerlabId));
            nvp.add(new ParamsPojo("ProcessLabCode", processlabId));
            nvp.add(new ParamsPojo("FROMDATE", fromDate));
            nvp.add(new ParamsPojo("TODATE", toDate));
            return WebServiceCall.HLLAPICall("GetMultiLabCourierOrderDetails", nvp);
        }

        @Override
        protected void onPostExecute(String postResult) {
            super.onPostExecute(postResult);
            try {
                // Dismissed before any parsing, so the dialog closes even when the reply cannot be
                // read.
                pd.dismiss();
                // An empty reply leaves the list blank and shows no message.
                if (!postResult.equals("")) {
                    JSONObject result = new JSONObject(postResult);
                    String respStatus = result.getString("status");
                    String respMsg = result.getString("message");
                    // Only the statuses success and fail are handled. Any other status leaves the
                    // list as it was, with no message.
                    if (respStatus.equalsIgnoreCase("success")) {
                        List<MultiLabOrderPojo> orderList = new ArrayList<>();
                        JSONArray array = result.getJSONArray("output");
                        for (int i = 0; i < array.length(); i++) {
                            MultiLabOrderPojo pojo = new MultiLabOrderPojo();
                            // Only OrderID is copied into each row. Other keys of an output entry
                            // are ignored, but a missing OrderID throws and ends up in the catch.
                            pojo.setOrderNo(array.getJSONObject(i).getString("OrderID"));
                            orderList.add(pojo);
                        }
                        // A fresh adapter replaces whatever list was shown before.
                        rv_orderlist.setAdapter(new MultiLabProcessOrderAdapter(context, orderList));
                    } else if (respStatus.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, respStatus, respMsg, false);
                    }
                }
            } catch (Exception e) {
                // Any exception ends here, for example a reply that is not a JSON object or lacks
                // status, message or output.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the courier as received by this user; on success the screen closes.
     */
    public class UpdateMultiLabCourierReceiveStatus extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> nvp = new ArrayList<>();
            nvp.add(new ParamsPojo("CourierNumber", courierNumber));
            nvp.add(new ParamsPojo("ProcessLabCode", processlabId));
            // ReceivedBy is the EmpCode read from the login info in setDefaults.
            nvp.add(new ParamsPojo("ReceivedBy", userID));
            return WebServiceCall.HLLAPICall("UpdateMultiLabCourierReceiveStatus", nvp);
        }

        @Override
        protected void onPostExecute(String postResult) {
            super.onPostExecute(postResult);
            try {
                pd.dismiss();
                if (!postResult.equals("")) {
                    JSONObject result = new JSONObject(postResult);
                    String respStatus = result.getString("status");
                    String respMsg = result.getString("message");
                    // The success dialog cannot be cancelled, so the screen stays open until the
                    // user presses OK and reads the server's message.
                    if (respStatus.equalsIgnoreCase("success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Success");
                        builder.setMessage(respMsg);
                        builder.setIcon(R.drawable.icon_success);
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    } else {
                        Utilities.showAlertDialog(context, respStatus, respMsg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
