/*
 * Shows the orders still ticked in the shared ConstantData list and sends them as one courier. The
 * lab codes and date range arrive as intent extras, and the user code comes from the session.
 * onResume rebuilds the shown list each time the screen returns, for example from the edit screen.
 * Send turns the ticked orders into a JSON array and passes it, along with the labs and dates, to
 * InsertMultiLabCourierDetails on a background task; on success the shared list is emptied and the
 * screen closes.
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
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sender side, second step: the orders fetched by MultiLabProcessSend_Activity (held in
 * ConstantData, all ticked at first) that are to go from the register lab to the process lab in
 * one courier. Edit opens MulitLabProcessSelectedTest_Activity to tick or untick them; Send sends
 * the ticked ones (extras RegstrationLabCode, ProcessLabCode, FROMDATE, TODATE are sent along).
 */
public class MultiLabProcessOrders_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    private ConstantData constantData;
    private TextView tv_ordercount;
    private RecyclerView rv_orderlist;
    private Button btn_edit, btn_send;
    private String userID, registerlabId, processlabId, fromDate, toDate;
    /**
     * Holds only the orders whose checked flag is set; it is replaced in onResume and read by
     * Send.
     */
    private List<MultiLabOrderPojo> selectedOrderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilab_process_orders);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        constantData = ConstantData.getInstance();
        tv_ordercount = findViewById(R.id.tv_ordercount);
        rv_orderlist = findViewById(R.id.rv_orderlist);
        rv_orderlist.setLayoutManager(new LinearLayoutManager(context));
        btn_edit = findViewById(R.id.btn_edit);
        btn_send = findViewById(R.id.btn_send);
        selectedOrderList = new ArrayList<>();
    }

    private void setDefaults() {
        Intent intent = getIntent();
        // These four values are read once here and sent unchanged with every Send; an extra
        // missing from the intent comes back null.
        registerlabId = intent.getStringExtra("RegstrationLabCode");
        processlabId = intent.getStringExtra("ProcessLabCode");
        fromDate = intent.getStringExtra("FROMDATE");
        toDate = intent.getStringExtra("TODATE");
        try {
            // Each entry of the login array overwrites userID, so the last entry wins; a parse
            // error leaves userID null and is only logged.
            JSONArray array = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < array.length(); i++) {
                userID = array.getJSONObject(i).getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ticks may have changed on the edit screen, so the list is rebuilt on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A new list is built each time, so orders unticked elsewhere drop out. Because onResume
        // also follows onCreate, this is also what fills the screen the first time.
        selectedOrderList = new ArrayList<>();
        ArrayList<MultiLabOrderPojo> orders = constantData.getMultiLabSelectedTests();
        // A null shared list shows as zero orders.
        if (orders != null) {
            for (MultiLabOrderPojo pojo : orders) {
                if (pojo.isChecked()) {
                    selectedOrderList.add(pojo);
                }
            }
        }
        tv_ordercount.setText("Orders : " + selectedOrderList.size());
        rv_orderlist.setAdapter(new MultiLabProcessOrderAdapter(context, selectedOrderList));
    }

    private void setEventListner() {
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning from this screen triggers onResume, which reads the shared
                // ConstantData list again.
                startActivity(new Intent(context, MulitLabProcessSelectedTest_Activity.class));
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ticked orders, nothing is sent.
                if (selectedOrderList.size() == 0) {
                    Utilities.showMessageString("Please Select Atleast One Test", context);
                    return;
                }
                // Each ticked order becomes one row that repeats both lab codes and the user, so
                // two ticked orders give an input array of two objects.
                JsonArray jsonArray = new JsonArray();
                for (MultiLabOrderPojo pojo : selectedOrderList) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("OrderID", pojo.getOrderNo());
                    jsonObject.addProperty("RegstrationLabCode", registerlabId);
                    jsonObject.addProperty("ProcessLabCode", processlabId);
                    jsonObject.addProperty("CreatedBy", userID);
                    jsonArray.add(jsonObject);
                }
                JsonObject input = new JsonObject();
                // The array is wrapped under the key input and handed to the task as a string.
                input.add("input", jsonArray);

                if (Utilities.isInternetAvailable(context)) {
                    new InsertMultiLabCourierDetails().execute(input.toString());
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
        tv_toolbar.setText("Order List");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends the orders as one courier: JsonString {"input":[{OrderID, RegstrationLabCode,
     * ProcessLabCode, CreatedBy}]} with the labs and the visit date range. On success the screen
     * closes, back to the sender screen.
     */
    public class InsertMultiLabCourierDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The labs, dates and user go as separate parameters, alongside the JSON string
            // carried in arg0[0].
            List<ParamsPojo> paramsPojos = new ArrayList<ParamsPojo>();
            paramsPojos.add(new ParamsPojo("RegstrationLabCode", registerlabId));
            paramsPojos.add(new ParamsPojo("ProcessLabCode", processlabId));
            paramsPojos.add(new ParamsPojo("FROMDATE", fromDate));
            paramsPojos.add(new ParamsPojo("TODATE", toDate));
            paramsPojos.add(new ParamsPojo("CreatedBy", userID));
            paramsPojos.add(new ParamsPojo("JsonString", arg0[0]));
            return WebServiceCall.HLLAPICall("InsertMultiLabCourierDetails", paramsPojos);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty reply only closes the progress dialog, and no message is shown.
                if (!result.equals("")) {
                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status");
                    String msg = jObj.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        // The shared list is emptied before the dialog appears, so a later read of
                        // it finds none of the orders just sent.
                        constantData.setMultiLabSelectedTests(new ArrayList<MultiLabOrderPojo>());
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Success");
                        builder.setMessage(msg);
                        builder.setIcon(R.drawable.icon_success);
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK is the only way out of this dialog, since it cannot be
                                // cancelled, and it closes this screen.
                                finish();
                            }
                        });
                        builder.show();
                    } else {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception ex) {
                // Any unreadable reply, such as text that is not JSON or an object without status
                // or message, ends up here.
                Utilities.showAlertDialog(context, "Please Try Again", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }
}
