/*
 * Reads the lab id, date and designation ids from the launching Intent, shows the date, and, if
 * the device is online, starts one background request. Gson parses the JSON reply into
 * RunnerBoySampleTrackingModel. On a success status its output list goes to
 * RunnerBoySampleTimeAdapter; otherwise the server's status and message are shown. The
 * ProgressDialog built in init is shown before the request and dismissed when the reply arrives,
 * so init must run before setDefaults.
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
import com.erp.hllconnect.adapter.RunnerBoySampleTimeAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.RunnerBoySampleTrackingModel;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample collection times of a lab's resources on one day (extras labId, date and
 * runnerBoyDesigId, the comma-separated designation ids picked on RunnerBoyTrackSelection_Activity):
 * per person the first and last sample collection and the time the lab accepted the samples.
 */
public class RunnerBoySampleTime_Activity extends Activity {

    private Context context;
    private ProgressDialog pd;
    private TextView tv_date;
    private RecyclerView rv_list;
    /**
     * Copied from the launching Intent in setDefaults and passed unchanged, in this order, as the
     * three task arguments.
     */
    private String labId, date, runnerBoyDesigId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runnerboy_sample_time);
        init();
        setDefaults();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        tv_date = findViewById(R.id.tv_date);
        rv_list = findViewById(R.id.rv_list);
        // No adapter is set here, so the list stays empty until a request succeeds.
        rv_list.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults() {
        labId = getIntent().getStringExtra("labId");
        date = getIntent().getStringExtra("date");
        runnerBoyDesigId = getIntent().getStringExtra("runnerBoyDesigId");
        tv_date.setText("Date : " + date);

        // When offline, no request is made and the list stays empty; the user sees only the
        // no-connection message.
        if (Utilities.isInternetAvailable(context))
            new GetRunnerBoySampleTracking().execute(labId, date, runnerBoyDesigId);
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setUpToolBar() {
        ImageButton leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        leftbtn.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Sample Collection Time");
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Arguments: lab code, date, designation ids.
     */
    public class GetRunnerBoySampleTracking extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... data) {
            // The argument order from setDefaults maps straight to the keys: data[0] is LabCode,
            // data[1] is Date and data[2] is DesgID.
            List<ParamsPojo> param = new ArrayList<ParamsPojo>();
            param.add(new ParamsPojo("LabCode", data[0]));
            param.add(new ParamsPojo("Date", data[1]));
            param.add(new ParamsPojo("DesgID", data[2]));
            return WebServiceCall.HLLAPICall("GetRunnerBoySampleTracking", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty reply just closes the progress dialog and shows nothing. A reply that
                // Gson cannot parse, or one with no status, throws and lands in the catch below.
                if (!result.equals("")) {
                    RunnerBoySampleTrackingModel model = new Gson().fromJson(result, RunnerBoySampleTrackingModel.class);
                    // Case is ignored, so "Success" and "SUCCESS" both fill the list. Any other
                    // status becomes the dialog title, with the server's message as its text.
                    if (model.getStatus().equalsIgnoreCase("success")) {
                        rv_list.setAdapter(new RunnerBoySampleTimeAdapter(context, model.getOutput()));
                    } else {
                        Utilities.showAlertDialog(context, model.getStatus(), model.getMessage(), false);
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }
}
