/*
 * Lets a user compose a message with a subject, a body and, for message type "3", a number of
 * effective days, then posts it as a form to a web service and reports the result. onCreate runs
 * init, which reads the target designations, lab codes and message type from the launching Intent
 * and takes the sender's EmpCode from the stored login info. It then wires the send button and
 * toolbar. sendMessage validates the input and hands ten ordered strings to SendMessage, which
 * posts them off the main thread and then shows either a success dialog that closes the screen or
 * an alert with the server's reply. The shared progress dialog is shown before the request and
 * dismissed when it returns.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.Utilities;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComposeMessage_Activity_v2 extends Activity {

    private Context context;
    private String userId, labCodes, distlgdcodes, selectedDesigIds;
    private ProgressDialog pd;
    private UserSessionManager session;

    private EditText edt_subject, edt_message, edt_no_of_days_effective;
    private Button btn_send;

    /**
     * Message type from the Intent. "3" is the only value that shows the effective-days field and
     * requires it.
     */
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);

        init();

        setEventHandler();

        setUpToolBar();

    }


    /**
     * Must run before setEventHandler, because sendMessage uses the views and Intent values
     * assigned here.
     */
    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        edt_subject = findViewById(R.id.edt_subject);
        edt_message = findViewById(R.id.edt_message);
        edt_no_of_days_effective = findViewById(R.id.edt_no_of_days_effective);
        btn_send = findViewById(R.id.btn_send);

        distlgdcodes = getIntent().getStringExtra("distlgdcodes");
        labCodes=getIntent().getStringExtra("labCodes");
        selectedDesigIds=getIntent().getStringExtra("selectedDesigIds");
        messageId=getIntent().getStringExtra("messageId");

        try {
            HashMap<String, String> uDetails = session.getUserDetails();

            // KEY_LOGIN_INFO holds a JSON array. userId ends as the EmpCode of its last element,
            // and stays null if the array is empty or parsing throws.
            JSONArray jArry = new JSONArray(uDetails.get("KEY_LOGIN_INFO"));

            for (int i = 0; i < jArry.length(); i++) {
                JSONObject jObj = jArry.getJSONObject(i);

                userId = jObj.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Effective days only apply to message type "3"
        if(!messageId.equals("3")){
            edt_no_of_days_effective.setVisibility(View.GONE);
        }

    }

    private void setEventHandler() {
        btn_send.setOnClickListener(view -> sendMessage());
    }

    /**
     * Checks run in order and stop at the first failure, marking that field with an error. A new
     * task is created only when all of them pass, because an AsyncTask instance can be executed
     * only once.
     */
    private void sendMessage() {
        if (edt_subject.getText().toString().trim().length() == 0) {
            edt_subject.setError("Enter Subject");
            return;
        }

        if (edt_message.getText().toString().trim().length() == 0) {
            edt_message.setError("Enter Message");
            return;
        }

        if(messageId.equals("3")){
            int days;
            try {
                // Blank or non-numeric text throws and is treated as 0. So "", "abc" and "0" all
                // show the error, while "5" passes.
                days = Integer.parseInt(edt_no_of_days_effective.getText().toString().trim());
            } catch (NumberFormatException e) {
                days = 0;
            }
            if (days == 0) {
                edt_no_of_days_effective.setError("Enter no. of effective days");
                return;
            }

        }else{
            // Fills the hidden field so that the tenth parameter sent is "0" for every other
            // message type.
            edt_no_of_days_effective.setText("0");
        }

        SendMessage objSend = new SendMessage();
        // Order matters because doInBackground reads these by index: "1" becomes OrgId, "4"
        // becomes SubOrgId, and so on up to EffectiveDays at index 9.
        objSend.execute("1", "4", selectedDesigIds, messageId, edt_subject.getText().toString().trim(), edt_message.getText().toString().trim(), userId, "1", labCodes, edt_no_of_days_effective.getText().toString().trim());
    }


    /**
     * Posts on a background thread and reports on the UI thread, using the enclosing activity's
     * context and progress dialog.
     */
    public class SendMessage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please Wait...");
            // Not cancelable, so the user cannot dismiss the dialog while the request is in
            // flight.
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Kept as the result when the call throws, which onPostExecute treats the same as an
            // empty reply.
            String strJson = "[]";

            try {
                // params[0] is sent as both jsonstring and OrgId.
                RequestBody body = new FormBody.Builder()
                        .add("jsonstring", params[0])
                        .add("OrgId", params[0])
                        .add("SubOrgId", params[1])
                        .add("DesgId", params[2])
                        .add("messageId", params[3])
                        .add("MessageSubject", params[4])
                        .add("MessageBody", params[5])
                        .add("CREATEDBY", params[6])
                        .add("priority", params[7])
                        .add("LabCode", params[8])
                        .add("EffectiveDays", params[9])
                        .build();

                // Connect, write and read each get their own five-minute limit. Exceeding one
                // throws SocketTimeoutException, which leaves strJson at "[]".
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.MINUTES)
                        .writeTimeout(5, TimeUnit.MINUTES)
                        .readTimeout(5, TimeUnit.MINUTES)
                        .build();

                Request request = new Request.Builder()
                        .url("https://erp.example/webservice/messaging.asmx/InsNotificationNew_New")
                        .post(body)
                        .build();

                Response response = httpClient.newCall(request).execute();

                // Reading the body as a string also closes it. The reply is parsed as a JSON
                // object later.
                strJson = response.body().string();

            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return strJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                pd.dismiss();

                // Covers null, an empty reply and the "[]" default left by a failed call.
                if (result == null || result.length() <= 0 || result.equalsIgnoreCase("[]")) {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                } else {
                    JSONObject jObj = new JSONObject(result);

                    // A reply without "status" or "message" throws here and is reported by the
                    // retry dialog below.
                    String status = jObj.getString("status");
                    String response = jObj.getString("message");

                    // The comparison ignores case, so "success" or "SUCCESS" also count. Any other
                    // status becomes the alert title, with the server's message as its text.
                    if (status.equalsIgnoreCase("Success")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setIcon(R.drawable.icon_success);
                        alertDialog.setTitle("Success");
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Details sent successfully!");
                        // The activity closes only after the user taps Ok, which returns them to
                        // the previous screen.
                        alertDialog.setPositiveButton("Ok", (dialog, which) -> {
                            finish();
                        });

                        alertDialog.create().show();
                    } else {
                        Utilities.showAlertDialog(context, status, response, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Unable to read server response.", false);
            }
        }
    }


    /**
     * The back button finishes the activity without sending anything.
     */
    private void setUpToolBar() {
        ImageButton leftBtn = findViewById(R.id.tool_leftbtn);
        TextView toolTitle = findViewById(R.id.tool_titile);

        leftBtn.setBackgroundResource(R.drawable.icon_back);
        toolTitle.setText("Compose Message");

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
