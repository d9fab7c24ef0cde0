/*
 * Shows one inbox or sent message passed in through intent extras and reports to the server that
 * it has been read. init copies the extras into text views, using "TYPE" to choose a From line for
 * "Inbox" or a To line for "Sent"; setUpToolBar then shows that type as the title, so it must run
 * after init. setDefault takes the employee code from the stored login info and, when the network
 * is up, runs SettMessageOrNotificationReadStatus with that code and the "NotId" extra. The task
 * posts both values to the server and only parses the reply, leaving the screen unchanged.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TotalMessageActivity extends Activity {

    TextView initLetterTv, fromTv, subjectTv, messageTv, timeTv;

    private Bundle bundle = null;
    private Intent intent = null;
    private Context context;
    private String NotId;
    private String title;
    private String userid;
    private UserSessionManager session = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_message);

        init();
        setUpToolBar();
        setDefault();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);

        initLetterTv = (TextView) findViewById(R.id.txt_initletter);
        fromTv = (TextView) findViewById(R.id.txt_from);
        subjectTv = (TextView) findViewById(R.id.txt_sub);
        messageTv = (TextView) findViewById(R.id.txt_mess);
        timeTv = (TextView) findViewById(R.id.txt_time);

        intent = getIntent();
        // The launching intent must carry extras including TYPE, since equals is called directly
        // on the title read from them.
        bundle = intent.getExtras();
        title = bundle.getString("TYPE");
        initLetterTv.setText(bundle.getString("INITLETTER"));
        // A type other than Inbox or Sent leaves fromTv with its layout text.
        if (title.equals("Inbox")) {
            fromTv.setText("From : " + bundle.getString("FROM"));
        }
        if (title.equals("Sent")) {
            fromTv.setText("To : " + bundle.getString("TO"));
        }
        subjectTv.setText(bundle.getString("SUBJECT"));
        messageTv.setText(bundle.getString("MESSAGE"));
        timeTv.setText(bundle.getString("TIME"));
        NotId = bundle.getString("NotId");
    }

    private void setDefault() {
        try {
            // get user data from session
            HashMap<String, String> user = session.getUserDetails();
            JSONArray jsonArray = new JSONArray(user.get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objt = jsonArray.getJSONObject(i);
                // The last array element's EmpCode wins; if parsing fails, userid stays null and
                // is sent as is.
                userid = objt.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // SetMessage or Notification Read Status
        if (Utilities.isNetworkAvailable(context)) {
            // The two arguments arrive in doInBackground as params[0] and params[1].
            new SettMessageOrNotificationReadStatus().execute(userid, NotId);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setUpToolBar() {
        final ImageButton leftBtnToolBar = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView titleToolBar = (TextView) findViewById(R.id.tool_titile);
        leftBtnToolBar.setBackgroundResource(R.drawable.icon_back);
        // Uses the TYPE extra read in init, so the toolbar reads Inbox or Sent.
        titleToolBar.setText(title);
        leftBtnToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Marks the message or notification as read on the server
     */
    public static class SettMessageOrNotificationReadStatus extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojosList = new ArrayList<ParamsPojo>();
            // The user's code goes out as CreatedBy and the item id as NotificationOrMessageId.
            paramsPojosList.add(new ParamsPojo("CreatedBy", params[0]));
            paramsPojosList.add(new ParamsPojo("NotificationOrMessageId", params[1]));

            // HLLAPICall takes the API method name and the named parameters; its return value is
            // handed to onPostExecute on the UI thread.
            return WebServiceCall.HLLAPICall("SettMessageOrNotificationReadStatus ", paramsPojosList);
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            try {
                // A null reply makes equals throw, which lands in the catch block and is only
                // logged, as are replies lacking status or message.
                if (!responseString.equals("")) {
                    JSONObject object = new JSONObject(responseString);
                    String status = object.getString("status");
                    object.getString("message");
                    status.equalsIgnoreCase("Success");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
