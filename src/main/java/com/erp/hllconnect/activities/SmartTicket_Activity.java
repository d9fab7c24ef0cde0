/*
 * Shows a dashboard with total, open and closed counts for tickets the user raised and tickets
 * assigned to them, and opens the ticket list for a tapped count. onCreate finds the views and
 * reads EmpCode from the session, then every onResume attaches the click listeners and starts
 * DoGetTicketsCntWebServiceCall. That task parses the reply with Gson into TicketsCntPojo, and
 * setValues copies the first output entry into six count strings and their TextViews. The
 * listeners read those strings when tapped, so a count of "0" gives an alert instead of opening
 * GetTicketsListActivity. onDestroy cancels a running task and closes its progress dialog.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartTicket_Activity extends Activity {
    /**
     * Starts empty and is sent as-is if the session can't be parsed.
     */
    String EmpCode = "";
    /**
     * Read from the login info in getSessionDetails; stays 0 if missing.
     */
    private int DESGID;
    private UserSessionManager session;
    private CardView card_view_two;
    Context mContext;

    TextView raisedCntTv,raisedClosedCntTv,raisedOpenCntTv;
    TextView assignedCntTv,assignedClosedCntTv,assignedOpenCntTv;
    /**
     * All counts start as "0", so taps before the first successful response only show the "no
     * tickets" alert; setValues replaces them with the server values.
     */
    String raisedTicketsCnt="0";
    String raisedOpenTicketsCnt="0";
    String raisedClosedTicketsCnt="0";
    String assignedTicketsCnt="0";
    String assignedOpenTicketsCnt="0";
    String assignedClosedTicketsCnt="0";


    FloatingActionButton fab;
    ArrayList<TicketsCntOutputPojo> myRaisedTicketsList;
    /**
     * Kept so onDestroy can cancel the request and reach its progress dialog.
     */
    private DoGetTicketsCntWebServiceCall ticketsCntTask;

    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdesk_dashboard);
        init();
        setUpToolBar();
        // Runs in onCreate, before onResume starts the request, so EmpCode is set by the time
        // getTicketsCnt sends it.
        getSessionDetails();
    }


    private void setUpToolBar(){

        ImageButton btnleft = (ImageButton)findViewById(R.id.tool_leftbtn);
        TextView txt_title = (TextView)findViewById(R.id.tool_titile);

        btnleft.setBackgroundResource(R.drawable.icon_back);
        txt_title.setText("Smart Ticket");

        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartTicket_Activity.this.finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Listeners are reattached and counts fetched again on every resume, so coming back from
        // the list or raise-ticket screen shows fresh numbers.
        setUpListner();
        getTicketsCnt();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) stops the background call, and dismissing pd keeps the dialog from
        // outliving the activity's window.
        if (ticketsCntTask != null) {
            ticketsCntTask.cancel(true);
            if (ticketsCntTask.pd != null && ticketsCntTask.pd.isShowing()) {
                ticketsCntTask.pd.dismiss();
            }
        }
        super.onDestroy();
    }

    private void init(){
        mContext = this;
        fab = (FloatingActionButton)findViewById(R.id.fab_raise_ticket);

        raisedCntTv = (TextView)findViewById(R.id.fragment_helpdesk_raised_ticket_cnt_tv);
        raisedClosedCntTv = (TextView)findViewById(R.id.fragment_helpdesk_raised_closed_cnt_ticket_tv);
        raisedOpenCntTv = (TextView)findViewById(R.id.fragment_helpdesk_raised_open_cnt_ticket_tv);

        assignedCntTv = (TextView)findViewById(R.id.fragment_helpdesk_assigned_ticket_cnt_tv);
        assignedClosedCntTv = (TextView)findViewById(R.id.fragment_helpdesk_assigned_closed_cnt_ticket_tv);
        assignedOpenCntTv = (TextView)findViewById(R.id.fragment_helpdesk_assigned_open_cnt_ticket_tv);

        card_view_two = (CardView) findViewById(R.id.card_view_two);

    }

    /**
     * With several login entries the last one's EmpCode and DESGID win; on any parse failure
     * EmpCode stays "" and DESGID 0, and the second card is shown either way.
     */
    private void getSessionDetails(){
        try{
            session = new UserSessionManager(mContext);
            JSONArray jsonarray = new JSONArray((session.getUserDetails()).get("KEY_LOGIN_INFO"));
            for(int i =0;i<jsonarray.length();i++){
                JSONObject jObject = jsonarray.getJSONObject(i);
                EmpCode = jObject.getString("EmpCode");
                DESGID = jObject.getInt("DESGID");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        card_view_two.setVisibility(View.VISIBLE);
    }

    /**
     * Each listener compares its count field with the exact string "0" when clicked, so it sees
     * whatever setValues last stored.
     */
    private void setUpListner(){
       raisedCntTv.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(raisedTicketsCnt.equals("0")){
                   Utilities.showAlertDialog(mContext,"Alert","You have no Raised Tickets available",false);
               } else {
                   // Raised counters pass type "0" and assigned ones "1"; the total, closed and
                   // open counters pass status "3", "2" and "1".
                   navigate("0","3");
               }
           }
       });

        raisedClosedCntTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(raisedClosedTicketsCnt.equals("0")){
                    Utilities.showAlertDialog(mContext,"Alert","You have no Raised Closed Tickets available",false);
                } else {
                    navigate("0","2");
                }
            }
        });

        raisedOpenCntTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(raisedOpenTicketsCnt.equals("0")){
                    Utilities.showAlertDialog(mContext,"Alert","You have no Raised Open Tickets available",false);
                } else {
                    navigate("0","1");
                }
            }
        });

        assignedCntTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(assignedTicketsCnt.equals("0")){
                    Utilities.showAlertDialog(mContext,"Alert","You have no Assigned Tickets available",false);
                } else {
                    navigate("1","3");
                }
            }
        });

        assignedClosedCntTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(assignedClosedTicketsCnt.equals("0")){
                    Utilities.showAlertDialog(mContext,"Alert","You have no Assigned Closed Tickets available",false);
                } else {
                    navigate("1","2");
                }
            }
        });

        assignedOpenCntTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(assignedOpenTicketsCnt.equals("0")){
                    Utilities.showAlertDialog(mContext,"Alert","You have no Assigned Open Tickets available",false);
                } else {
                    navigate("1","1");
                }
            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the raise-ticket screen; the counts are refreshed by onResume when the
                // user returns.
                Intent intent = new Intent(mContext,RaiseTicketsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getTicketsCnt(){
        // Without a network connection no request is made and no message is shown, so the counts
        // stay as they were.
        if(Utilities.isNetworkAvailable(mContext)){
            ticketsCntTask = new DoGetTicketsCntWebServiceCall();
            ticketsCntTask.execute();
        }
    }

    private void setValues(){
        // Only the first output entry is read. An empty list throws here, and the catch in
        // onPostExecute reports the error to the user, leaving the old counts in place.
        TicketsCntOutputPojo ticketsCntOutputPojo = myRaisedTicketsList.get(0);

        raisedTicketsCnt = ticketsCntOutputPojo.getTotalRaisedTicket();
        raisedOpenTicketsCnt = ticketsCntOutputPojo.getRaisedOpenTicket();
        raisedClosedTicketsCnt = ticketsCntOutputPojo.getRaisedCloseTicket();

        assignedTicketsCnt = ticketsCntOutputPojo.getTotalAssignedTicket();
        assignedOpenTicketsCnt = ticketsCntOutputPojo.getAssignedOpenTicket();
        assignedClosedTicketsCnt = ticketsCntOutputPojo.getAssignedCloseTicket();

        raisedCntTv.setText(raisedTicketsCnt);
        raisedClosedCntTv.setText(raisedClosedTicketsCnt);
        raisedOpenCntTv.setText(raisedOpenTicketsCnt);

        assignedCntTv.setText(assignedTicketsCnt);
        assignedClosedCntTv.setText(assignedClosedTicketsCnt);
        assignedOpenCntTv.setText(assignedOpenTicketsCnt);
    }

    /**
     * Sends the two codes as the "type" and "status" string extras, which GetTicketsListActivity
     * reads.
     */
    private void navigate(String type, String status){
        Intent intent = new Intent(mContext,GetTicketsListActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("status",status);
        startActivity(intent);
    }

    private class DoGetTicketsCntWebServiceCall extends AsyncTask<String,Void,String>
    {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created here and kept in pd so onDestroy can close it if the activity goes away
            // mid-request.
            pd = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("Please wait..");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Exceptions from the service call are only printed, so a failed call returns null and
            // leads to the "Server not responding" alert.
            String result = null;
            try{
                result = WebServiceCall.getTicketsCnt(EmpCode);
            } catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try{
                pd.dismiss();
                if (result != null && result.length() > 0	&& !result.equalsIgnoreCase("")) {
                    // Any response that is not empty is handed to Gson. JSON that does not fit
                    // TicketsCntPojo throws, and the catch below prints the stack trace and alerts the user.
                    TicketsCntPojo ticketsCntPojo = new Gson().fromJson(result, TicketsCntPojo.class);
                    myRaisedTicketsList = ticketsCntPojo.getOutput();
                    // A reply without an output list updates nothing and shows no alert.
                    if(myRaisedTicketsList !=  null){
                        setValues();
                    }
                } else {
                    Utilities.showAlertDialog(mContext, "Please try again","Server not responding.", false);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(mContext, "Please try again","Server not responding.", false);
            }
        }
    }
}
