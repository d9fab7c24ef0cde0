/*
 * Shows the pre-availability details the server returns for the logged-in user's lab and the next
 * day. On start it computes that date, reads the lab code from the stored login info and, when
 * online, runs a background request. The reply is parsed with Gson and its output list is bound to
 * the recycler view through PreAttendanceAdapter. The toolbar back button closes the screen.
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
import com.erp.hllconnect.adapter.PreAttendanceAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PreAttendanceModel;
import com.erp.hllconnect.model.PreAttendancePojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvAttendanceListForLBM_Activity extends Activity {
    private Context context;
    private UserSessionManager session;

    private RecyclerView rv_phlebolist;


    private ProgressDialog pd;

    /**
     * Set from the login info in setDefaults; stays null if the array is empty or cannot be read.
     */
    private String Labcode;
    private int mYear, mMonth, mDay;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advattendance_listforlbm);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);
        rv_phlebolist = (RecyclerView) findViewById(R.id.rv_phlebolist);
        rv_phlebolist.setLayoutManager(new LinearLayoutManager(context));

    }

    private void setDefaults() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        // Worked: on 14 March this gives mDay 15 and mMonth 2, so the format call below receives
        // 15, 3 and the year, because Calendar months start at zero.
        mDay = c.get(Calendar.DAY_OF_MONTH) + 1; // next day
        date = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);

        try {
            HashMap<String, String> userInfo = session.getUserDetails();
            // The login info is a JSON array string; a missing or malformed value throws into the
            // catch below.
            JSONArray LoginInfoArray = new JSONArray(userInfo.get("KEY_LOGIN_INFO"));
            for (int i = 0; i < LoginInfoArray.length(); i++) {
                JSONObject jsonLoginInfo = LoginInfoArray.getJSONObject(i);
                // With several entries the last one wins.
                Labcode = jsonLoginInfo.getString("Labcode");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sits outside the try block, so the request is still sent when reading the login info
        // failed.
        if (Utilities.isInternetAvailable(context)) {
            new GetPreAvailabilityUserDetails().execute(Labcode, date);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }


    }

    private void setUpToolBar() {
        ImageButton toolbartnleft;
        TextView tooltitle;

        toolbartnleft = (ImageButton) findViewById(R.id.tool_leftbtn);
        tooltitle = (TextView) findViewById(R.id.tool_titile);


        toolbartnleft.setBackgroundResource(R.drawable.icon_back);
        tooltitle.setText("Pre-availability Management");

        toolbartnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private void setEventHandlers() {
    }


    public class GetPreAvailabilityUserDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> getJson = new ArrayList<>();
            getJson.add(new ParamsPojo("LabCode", params[0]));
            getJson.add(new ParamsPojo("Date", params[1]));
            // Lab code and date go as named parameters, in the order given to execute.
            return WebServiceCall.HLLAPICall("GetPreAvailabilityUserDetails", getJson);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                // An empty reply leaves the list empty with no message.
                if (!s.equals("")) {
                    // Parsing here makes invalid JSON throw into the catch, which shows the retry
                    // dialog; the object itself is not used afterwards.
                    final JSONObject response = new JSONObject(s);
                    ArrayList<PreAttendanceModel> preattendancelist = new ArrayList<>();

                    Gson gson = new Gson();
                    PreAttendancePojo pojo = gson.fromJson(s, PreAttendancePojo.class);
                    String status = pojo.getStatus();
                    String message = pojo.getMessage();

                    if (status.equalsIgnoreCase("success")) {
                        preattendancelist = pojo.getOutput();
                        // A success status with an empty output list is reported as the list not
                        // being found.
                        if (preattendancelist.size() > 0) {
                            rv_phlebolist.setAdapter(new PreAttendanceAdapter(context, preattendancelist));
                        } else {
                            Utilities.showAlertDialog(context, "Fail", "Phlebotomist list not found", false);
                        }
                    } else {
                        // A status other than success shows the server's message.
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }


                }
            } catch (Exception e) {
                // Any exception, including one from a missing status in the parsed reply, ends in
                // the retry dialog.
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

}
