/*
 * Shows six ticket counts for the signed-in employee, and a tap on any count other than "0" opens
 * the matching ticket list. onCreate binds the views, reads the employee code, zeroes the counts
 * and wires the taps. onResume, which also follows onCreate, fetches getTicketsCnt and writes the
 * first output row into the six TextViews. The displayed text is the only state the taps read:
 * openList decides from it whether there is anything to show, then passes the type and status pair
 * that belongs to the tapped count.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.TicketsCntOutputPojo;
import com.erp.hllconnect.model.TicketsCntPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import org.json.JSONArray;

/**
 * Ticket summary of the dashboard: the signed-in user's raised and assigned tickets, each as
 * total, open and closed (getTicketsCnt). A count other than "0" opens the matching ticket list,
 * with the type ("0" raised, "1" assigned) and status ("1" open, "2" closed, "3" all) the smart
 * ticket screen uses.
 */
public class DashboardTicketSummary_Activity extends Activity implements View.OnClickListener {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;

    private TextView tv_raised_total, tv_raised_open, tv_raised_closed;
    private TextView tv_assigned_total, tv_assigned_open, tv_assigned_closed;

    /**
     * Employee code sent to getTicketsCnt. It starts empty, so the request still runs when the
     * login info cannot be read.
     */
    private String EmpCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_ticketsummary);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the counts are current after coming back from a list.
        if (Utilities.isNetworkAvailable(context)) {
            new GetTicketsCnt().execute();
        } else {
            // Without a network the counts keep their last values, or the zeros from setDefaults
            // on a first open.
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void init() {
        tv_raised_total = (TextView) findViewById(R.id.tv_raised_total);
        tv_raised_open = (TextView) findViewById(R.id.tv_raised_open);
        tv_raised_closed = (TextView) findViewById(R.id.tv_raised_closed);
        tv_assigned_total = (TextView) findViewById(R.id.tv_assigned_total);
        tv_assigned_open = (TextView) findViewById(R.id.tv_assigned_open);
        tv_assigned_closed = (TextView) findViewById(R.id.tv_assigned_closed);
    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        try {
            JSONArray jsonarray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // If the login info holds several entries, the last one wins.
            for (int i = 0; i < jsonarray.length(); i++) {
                EmpCode = jsonarray.getJSONObject(i).getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every count starts at "0", so until the fetch fills them a tap only shows the "No
        // Tickets available" alert.
        tv_raised_total.setText("0");
        tv_raised_open.setText("0");
        tv_raised_closed.setText("0");
        tv_assigned_total.setText("0");
        tv_assigned_open.setText("0");
        tv_assigned_closed.setText("0");
    }

    private void setEventHandlers() {
        tv_raised_total.setOnClickListener(this);
        tv_raised_open.setOnClickListener(this);
        tv_raised_closed.setOnClickListener(this);
        tv_assigned_total.setOnClickListener(this);
        tv_assigned_open.setOnClickListener(this);
        tv_assigned_closed.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each count maps to a fixed pair: raised is type "0" and assigned is "1"; total is status
        // "3", open is "1" and closed is "2". For example, tapping the assigned open count opens
        // the list with type "1" and status "1".
        switch (view.getId()) {
            case R.id.tv_raised_total:
                openList(tv_raised_total, "0", "3");
                break;
            case R.id.tv_raised_open:
                openList(tv_raised_open, "0", "1");
                break;
            case R.id.tv_raised_closed:
                openList(tv_raised_closed, "0", "2");
                break;
            case R.id.tv_assigned_total:
                openList(tv_assigned_total, "1", "3");
                break;
            case R.id.tv_assigned_open:
                openList(tv_assigned_open, "1", "1");
                break;
            case R.id.tv_assigned_closed:
                openList(tv_assigned_closed, "1", "2");
                break;
        }
    }

    /**
     * Decides from the shown text, not from a stored number. Only a trimmed "0" blocks the list;
     * any other text the server sent opens it.
     */
    private void openList(TextView count, String type, String status) {
        if (count.getText().toString().trim().equals("0")) {
            Utilities.showAlertDialog(context, "Alert", "No Tickets available", false);
        } else {
            startActivity(new Intent(context, GetTicketsListActivity.class)
                    .putExtra("type", type)
                    .putExtra("status", status));
        }
    }

    private void setUpToolBar() {
        ImageButton btnLeft = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txtTitle = (TextView) findViewById(R.id.tool_titile);

        btnLeft.setBackgroundResource(R.drawable.icon_back);
        txtTitle.setText("Ticket Summary");

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class GetTicketsCnt extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // execute() is called with no arguments, so the employee code comes from the EmpCode
            // field set in setDefaults.
            return WebServiceCall.getTicketsCnt(EmpCode);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed first, so a parse failure below does not leave the dialog up.
                pd.dismiss();
                if (result != null && result.length() > 0) {
                    // Gson parses the whole reply. If it does not match TicketsCntPojo, the
                    // exception lands in the catch and the counts stay as they were.
                    TicketsCntPojo ticketsCntPojo = new Gson().fromJson(result, TicketsCntPojo.class);
                    // Only the first output row is read. A null or empty output leaves the counts
                    // unchanged and shows no alert.
                    if (ticketsCntPojo.getOutput() != null && ticketsCntPojo.getOutput().size() > 0) {
                        TicketsCntOutputPojo counts = ticketsCntPojo.getOutput().get(0);
                        // The server's values are shown as sent, and openList later compares this
                        // exact text with "0".
                        tv_raised_total.setText(counts.getTotalRaisedTicket());
                        tv_raised_open.setText(counts.getRaisedOpenTicket());
                        tv_raised_closed.setText(counts.getRaisedCloseTicket());
                        tv_assigned_total.setText(counts.getTotalAssignedTicket());
                        tv_assigned_open.setText(counts.getAssignedOpenTicket());
                        tv_assigned_closed.setText(counts.getAssignedCloseTicket());
                    }
                } else {
                    // A null or empty reply gets the retry alert, and the counts keep their
                    // previous values.
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
