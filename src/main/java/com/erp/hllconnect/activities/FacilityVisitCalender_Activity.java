/*
 * Shows the logged-in employee's facility visits for a single day, and lets the user pick another
 * past day, pull to refresh, add a visit or open the sync screens. setDefaults reads the employee
 * code from the stored login info into USERID. Every fetch passes the current dateString twice, as
 * FromDate and Todate, together with USERID to the inner GetFacilityVisitList task. That task
 * shares the activity's ProgressDialog, RecyclerView and no-data panel: it shows the dialog before
 * the call, then fills the list or shows the panel from the parsed response. onResume resets the
 * day to today and fetches again, so coming back to this screen always lists today's visits.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.FacilityVisitCalenderAdapter;
import com.erp.hllconnect.model.FacilityVisitListPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.ChecklistSyncServiceHLL;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacilityVisitCalender_Activity extends Activity {

    private Context context;
    private TextView tv_date, txt_facilityname, txt_type, txt_time, txt_details;
    private LinearLayout ll_datanotfound;
    private Button btn_addVisit;
    /**
     * Today's year, zero-based month and day, used as the date picker's starting selection. A
     * picked date does not update them, so the picker always opens on the day last set by
     * setDefaults or onResume.
     */
    private int mYear, mMonth, mDay;
    /**
     * dateString holds the selected day in the format returned by
     * Utilities.ConvertDateFormatFacilityVisit and is sent to the server unchanged; USERID stays
     * empty if the login info cannot be parsed.
     */
    private String dateString = "", USERID = "";

    private UserSessionManager session;
    private ProgressDialog pd;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Only cleared when the server returns an empty response; the rows on screen come from a fresh
     * list built in onPostExecute.
     */
    private ArrayList<FacilityVisitListPojo> worklist;
    RecyclerView visitlist_recyclerview;
    private FacilityVisitCalenderAdapter mAdapter;
    RecyclerView.LayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilityvisit_calender);


        // Order matters: init looks up the views that setDefaults, setEventHandlers and
        // setUpToolBar then read or attach listeners to.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();

    }

    private void init() {
        this.context = FacilityVisitCalender_Activity.this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        worklist = new ArrayList<>();
        tv_date = (TextView) findViewById(R.id.tv_date);
        txt_facilityname = (TextView) findViewById(R.id.txt_facilityname);
        txt_type = (TextView) findViewById(R.id.txt_type);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_details = (TextView) findViewById(R.id.txt_details);

        visitlist_recyclerview = (RecyclerView) findViewById(R.id.visitlist_recyclerview);
        visitlist_recyclerview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        visitlist_recyclerview.setLayoutManager(layoutManager);

        ll_datanotfound = (LinearLayout) findViewById(R.id.ll_datanotfound);
        btn_addVisit = (Button) findViewById(R.id.btn_addVisit);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    private void setDefaults() {
        // Starts the checklist sync service each time this screen is created.
        startService(new Intent(context, ChecklistSyncServiceHLL.class));

        
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added before formatting; for example 5 March
        // gives month 2, which is passed as 3.
        dateString = Utilities.ConvertDateFormatFacilityVisit(mYear, mMonth + 1, mDay);
        // The formatted string is split on dashes and its three parts are shown in reverse order
        // on tv_date, while the unreversed dateString is what goes to the server.
        String[] SplittedDate = dateString.split("-");
        final String DName = SplittedDate[0];
        final String MName = SplittedDate[1];
        final String YName = SplittedDate[2];
        tv_date.setText(YName + "-" + MName + "-" + DName);


        try {
            // KEY_LOGIN_INFO holds a JSON array; the loop keeps the EmpCode of the last element,
            // and any parse error leaves USERID as an empty string.
            JSONArray jsonArr_logininfo = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArr_logininfo.length(); i++) {
                JSONObject prodObject = jsonArr_logininfo.getJSONObject(i);
                USERID = prodObject.getString("EmpCode");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The line breaks put each column header on two lines.
        txt_facilityname.setText("Facility\nName");
        txt_type.setText("Type");
        txt_time.setText("Visited\nTime");
        txt_details.setText("View\nDetails");

    }


    @Override
    protected void onResume() {
        super.onResume();


        // Runs after onCreate and on every return to this screen, for example after adding a
        // visit, so the day is reset to today and the list reloaded, replacing any date picked
        // earlier.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        dateString = Utilities.ConvertDateFormatFacilityVisit(mYear, mMonth + 1, mDay);
        String[] SplittedDate = dateString.split("-");
        final String DName = SplittedDate[0];
        final String MName = SplittedDate[1];
        final String YName = SplittedDate[2];
        tv_date.setText(YName + "-" + MName + "-" + DName);
        new GetFacilityVisitList().execute(dateString, dateString, USERID);


    }

    private void setEventHandlers() {
        btn_addVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the visit entry screen; when the user comes back, onResume reloads today's
                // list.
                startActivity(new Intent(context, FacilityVisitEdit_Activity.class));
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker reports a zero-based month, hence the +1 before formatting; each
                // confirmed pick updates the label and starts a new fetch for that day.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        dateString = Utilities.ConvertDateFormatFacilityVisit(year, monthOfYear + 1, dayOfMonth);
                        String[] SplittedDate = dateString.split("-");
                        final String DName = SplittedDate[0];
                        final String MName = SplittedDate[1];
                        final String YName = SplittedDate[2];
                        tv_date.setText(YName + "-" + MName + "-" + DName);

                        new GetFacilityVisitList().execute(dateString, dateString, USERID);

                    }
                }, mYear, mMonth, mDay);
                // Shows only the spinner form of the picker, without the calendar grid.
                datePickerDialog.getDatePicker().setCalendarViewShown(false);

                // Days after the current moment cannot be chosen, so only today and past days can
                // be loaded.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });
    }

    /**
     * Swipe-to-refresh goes straight to onItemsLoadComplete, which does the network check and the
     * reload.
     */
    private void refreshItems() {
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        // Without a connection no fetch starts; a message is shown and the spinner stopped.
        if (Utilities.isNetworkAvailable(context))

        {
            // The spinner is stopped right after the task starts, not when it ends; the task's own
            // progress dialog covers the wait.
            new GetFacilityVisitList().execute(dateString, dateString, USERID);
            // Stop refresh animation
            mSwipeRefreshLayout.setRefreshing(false);
        }

        else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            mSwipeRefreshLayout.setRefreshing(false);


        }
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        ImageButton btn_right = (ImageButton) findViewById(R.id.tool_rightbtn);

        btn_right.setBackgroundResource(R.drawable.icon_menu);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Visit Calendar");

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuOptions();
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void menuOptions() {
        // Choices are matched by their label text in the click handler, so renaming an option here
        // means changing the comparison too.
        final CharSequence[] options = {"Sync Pending Details", "Sync Pending Photos"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Option Menu");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Sync Pending Details")) {
                    startActivity(new Intent(context, CheckVisitList_Activity.class));
                } else if (options[item].equals("Sync Pending Photos")) {
                    startActivity(new Intent(context, CheckListVisitPhotos_Activity.class));
                }
            }
        });
        builder.show();
    }


    /**
     * Expects three string arguments in order: from date, to date and user ID; fewer would throw
     * ArrayIndexOutOfBoundsException in doInBackground.
     */
    public class GetFacilityVisitList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it;
            // the same dialog instance is reused by every fetch.
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... WStype) {
            String response = "";
            List<ParamsPojo> methodParams = new ArrayList<>();
            methodParams.add(new ParamsPojo("FromDate", WStype[0]));
            methodParams.add(new ParamsPojo("Todate", WStype[1]));
            methodParams.add(new ParamsPojo("USERID", WStype[2]));
            // Returns the raw response text; onPostExecute treats an empty string as no server
            // connection.
            response = WebServiceCall.HLLAPICall("GetFacilitySurvey", methodParams);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed before any parsing, so the dialog also closes when parsing fails and
                // the catch below runs.
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsonObj = null;
                    String Operationstatus = "";
                    String message = "";
                    jsonObj = new JSONObject(result);
                    // Both keys must be present; a missing one throws JSONException, which lands
                    // in the catch and shows the server alert.
                    Operationstatus = jsonObj.getString("status");
                    message = jsonObj.getString("message");
                    // Status is compared ignoring case; a status other than Success or fail leaves
                    // the screen as it was, with no alert.
                    if (Operationstatus.equalsIgnoreCase("Success")) {
                        List<FacilityVisitListPojo> list = new ArrayList<>();
                        JSONArray jsonArrayTableDATA = jsonObj.getJSONArray("output");
                        if (jsonArrayTableDATA.length() > 0) {
                            for (int j = 0; j < jsonArrayTableDATA.length(); j++) {
                                FacilityVisitListPojo visitPojos = new FacilityVisitListPojo();
                                JSONObject prodObject = jsonArrayTableDATA.getJSONObject(j);
                                // Each of these twelve keys is read with getString, so one missing
                                // key in any record aborts the whole list through the catch.
                                visitPojos.setDISTNAME(prodObject.getString("DISTNAME"));
                                visitPojos.setCenterTypName(prodObject.getString("CenterTypName"));
                                visitPojos.setCenter_Lab_Name(prodObject.getString("Center_Lab_Name"));
                                visitPojos.setDRFirstName(prodObject.getString("DRFirstName"));
                                visitPojos.setDRMidName(prodObject.getString("DRMidName"));
                                visitPojos.setDRLastName(prodObject.getString("DRLastName"));
                                visitPojos.setMobileNo(prodObject.getString("MobileNo"));
                                visitPojos.setPhotoPath(prodObject.getString("PhotoPath"));
                                visitPojos.setRemark(prodObject.getString("Remark"));
                                visitPojos.setLatitude(prodObject.getString("Latitude"));
                                visitPojos.setLogitude(prodObject.getString("Logitude"));
                                visitPojos.setCreatedOn(prodObject.getString("CreatedOn"));

                                list.add(visitPojos);
                                visitlist_recyclerview.setVisibility(View.VISIBLE);
                                ll_datanotfound.setVisibility(View.GONE);
                                // The adapter is rebuilt and set on each iteration with the
                                // growing list, so after the loop the view shows every record.
                                mAdapter = new FacilityVisitCalenderAdapter(context, list);
                                visitlist_recyclerview.setAdapter(mAdapter);
                            }
                        } else {
                            // An empty output array shows the no-data panel instead of the list.
                            visitlist_recyclerview.setVisibility(View.GONE);
                            ll_datanotfound.setVisibility(View.VISIBLE);
                        }
                    } else if (Operationstatus.equalsIgnoreCase("fail")) {
                        // The server's status text becomes the alert title and its message the
                        // body.
                        Utilities.showAlertDialog(context, Operationstatus, message, false);
                        visitlist_recyclerview.setVisibility(View.GONE);
                        ll_datanotfound.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty response clears worklist, shows the server alert and swaps the list
                    // for the no-data panel.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            worklist.clear();
                            Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);
                            visitlist_recyclerview.setVisibility(View.GONE);
                            ll_datanotfound.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } catch (Exception e) {
                // Any parse or view exception reports a server error, and the list and panel
                // visibility are left as they were.
                Utilities.showAlertDialog(context, "Server not connected", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

}
