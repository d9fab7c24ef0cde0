/*
 * Shows one resource's day of work, handed over in the intent, and lets the lab accept it.
 * setDefaults reads the login's EmpCode and parses the passed reply into workList, which the
 * adapter displays. The Accept button scans that same list for visits at "1", asks for
 * confirmation and posts them as "2" through UpdateRunnerBoySampleAcceptStatus. The list is never
 * fetched again here, and on success the screen closes.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.RunnerBoyTrackAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.RunnerBoyTrackPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lab's side of a resource's day of work (extra "result": the raw "GetRunnerBoyDailyWork_New"
 * reply that RunnerBoySampleAcceptSelection_Activity fetched). Lists the facility visits with their
 * sample counts, accepted ones highlighted, and Accept marks the submitted, not yet accepted visits
 * as accepted in the lab.
 */
public class RunnerBoySampleAccept_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    private RecyclerView rv_list;
    private Button btn_submit;
    /**
     * EmpCode of the logged-in user, sent as UpdatedBy; with several login entries the last one
     * wins, and a parse failure leaves it null.
     */
    private String UserID;
    /**
     * Parsed once from the intent and not updated after a call, so each Accept scan works on the
     * statuses as they were passed in.
     */
    private List<RunnerBoyTrackPojo> workList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runnerboy_sample_accept);
        init();
        setDefaults();
        setEventHandler();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        btn_submit = findViewById(R.id.btn_submit);
        workList = new ArrayList<>();
    }

    private void setDefaults() {
        try {
            JSONArray jsarrPojo = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsarrPojo.length(); i++) {
                UserID = jsarrPojo.getJSONObject(i).getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A malformed extra, or a reply without an "output" array, is caught and leaves
            // workList empty; the list then shows nothing and Accept reports nothing to accept.
            JSONObject jsobjMaster = new JSONObject(getIntent().getStringExtra("result"));
            RunnerBoyTrackPojo[] rows = new Gson().fromJson(jsobjMaster.getJSONArray("output").toString(), RunnerBoyTrackPojo[].class);
            workList = new ArrayList<>(Arrays.asList(rows));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 2 highlights the visits already accepted in the lab.
        rv_list.setAdapter(new RunnerBoyTrackAdapter(context, workList, 2));
    }

    private void setEventHandler() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" = submitted to the lab by the resource, "2" = accepted in the lab.
                final JsonArray jsonArray = new JsonArray();
                for (RunnerBoyTrackPojo pojo : workList) {
                    // Only visits the resource has submitted qualify: with statuses 0, 1, 2, 1 the
                    // two "1" rows are sent, and the unsubmitted and already accepted rows are
                    // left out.
                    if (pojo.getIsSubmittedAccepted().equals("1")) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("WorkID", pojo.getWorkID());
                        // Each row moves from "1" to "2" and records the accepting user.
                        jsonObject.addProperty("IsSubmittedAccepted", "2");
                        jsonObject.addProperty("UpdatedBy", UserID);
                        jsonArray.add(jsonObject);
                    }
                }
                // With no "1" rows, including an empty list, there is no dialog and no call.
                if (jsonArray.size() == 0) {
                    Utilities.showAlertDialog(context, "Alert", "No submitted samples to accept", false);
                    return;
                }
                // Declared final so the dialog's Yes listener can send the body built here.
                final JsonObject input = new JsonObject();
                input.add("input", jsonArray);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Accept Samples");
                // The count is the number of rows collected, so two qualifying visits read "Accept
                // the samples of 2 submitted visit(s)?".
                builder.setMessage("Accept the samples of " + jsonArray.size() + " submitted visit(s)?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a connection the dialog closes and nothing is sent, so the rows
                        // keep their status.
                        if (Utilities.isInternetAvailable(context))
                            new UpdateRunnerBoySampleAcceptStatus().execute(input.toString());
                        else
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    private void setUpToolBar() {
        ImageButton leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        leftbtn.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Accept samples");
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends {"input":[{WorkID, IsSubmittedAccepted, UpdatedBy}]}. On success the screen closes,
     * back to the selection, where the day can be fetched again.
     */
    public class UpdateRunnerBoySampleAcceptStatus extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... data) {
            List<ParamsPojo> param = new ArrayList<ParamsPojo>();
            param.add(new ParamsPojo("JsonString", data[0]));
            // data[0] is the {"input":[...]} body, sent as the JsonString parameter.
            return WebServiceCall.HLLAPICall("UpdateRunnerBoySampleAcceptStatus", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty reply leaves the screen open with no message.
                if (!result.equals("")) {
                    JSONObject jsobjMaster = new JSONObject(result);
                    String status = jsobjMaster.getString("status");
                    String message = jsobjMaster.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Success");
                        builder.setMessage(message);
                        builder.setIcon(R.drawable.icon_success);
                        // The dialog is not cancelable, so the only way out is OK, which finishes
                        // the activity.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    } else {
                        // On a non-success status the screen stays open with the same list, so
                        // Accept can be tried again.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }
}
