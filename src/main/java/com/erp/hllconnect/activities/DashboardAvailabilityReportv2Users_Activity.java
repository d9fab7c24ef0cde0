/*
 * Shows one lab's per-user availability for a chosen date, with totals for marked, not marked and
 * holiday rows. onCreate runs init, getSessionData and then setDefaults; setDefaults overwrites
 * most session values with intent extras and sends the first request. The date TextView is both
 * what the user sees and the request's date, because apiCall reads its text. The
 * AvailabilityReport task sends nine positional parameters to the "AvailabilityReport" service.
 * Its onPostExecute sorts the response by name, regroups it by status, then binds the adapter and
 * the totals from that same list.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.AvailabilityDashboardUserWiseAdapter;
import com.erp.hllconnect.model.AvailabilityDashboardModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardAvailabilityReportv2Users_Activity extends Activity {

    /**
     * Holds the current instance. init sets it, and onDestroy clears it only while it still points
     * to this activity, so destroying an older instance never clears a newer one.
     */
    public static Activity dashboardAvailabilityReportv2Users;
    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;

    //RecyclerView
    private RecyclerView rv_availability;

    //TextView
    private TextView tv_filter_date, tv_lab, tv_totalpresent, tv_totalabsent, tv_totalholiday;

    //ArrayList
    private List<AvailabilityDashboardModel.OutputBean> availabilityList;

    //Variables to store data
    private String userId, desigId, divisionName, districtName, labName, divisionId, distLgdCode, labCode;
    /**
     * Both come only from intent extras and are sent as the first two request parameters.
     */
    private String desigTypeId,selectedDesigId;

    //Date
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_availability_reportv2_users);

        // The order matters: init must create context, pd and the views before setDefaults writes
        // the date text and calls apiCall. getSessionData runs first so the intent extras in
        // setDefaults win over session values.
        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    @Override
    protected void onDestroy() {
        // The reference is compared with this, so a newer instance that has already registered
        // itself is left in place.
        if (dashboardAvailabilityReportv2Users == this) {
            dashboardAvailabilityReportv2Users = null;
        }
        super.onDestroy();
    }

    private void init() {
        //Activity
        dashboardAvailabilityReportv2Users = this;

        //Context
        context = this;

        //User Session
        session = new UserSessionManager(context);

        //ProgressDialog
        pd = new ProgressDialog(context);

        //RecyclerView
        rv_availability = (RecyclerView) findViewById(R.id.rv_availability);

        //TextView
        tv_filter_date = (TextView) findViewById(R.id.tv_filter_date);
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        tv_totalpresent = (TextView) findViewById(R.id.tv_totalpresent);
        tv_totalabsent = (TextView) findViewById(R.id.tv_totalabsent);
        tv_totalholiday = (TextView) findViewById(R.id.tv_totalholiday);

        //RecyclerView layout manager
        rv_availability.setLayoutManager(new LinearLayoutManager(context));

        //Create object of ArrayList
        availabilityList = new ArrayList<>();
    }

    /**
     * Parses the login-info JSON array from the session. Each element overwrites the same fields,
     * so the last element's values are kept. If the array is empty the fields stay null. Any parse
     * error or missing key is printed, and the fields not yet reached are left unset.
     */
    private void getSessionData() {
        try {
            //Create object of JSONArray class from the session's login info
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));

            //Fetch data and store it in Strings
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                divisionName = jsonObject.getString("DivisionName");
                divisionId = jsonObject.getString("DivisionId");
                districtName = jsonObject.getString("DISTNAME");
                distLgdCode = jsonObject.getString("DISTLGDCODE");
                labCode = jsonObject.getString("Labcode");
                labName = jsonObject.getString("LabName");
                desigId = jsonObject.getString("DESGID");
                userId = jsonObject.getString("EmpCode");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getStringExtra returns null for a missing extra, so an absent extra clears the matching
     * session value instead of keeping it. desigId and userId are stored here, but apiCall sends
     * the literal "0" for ReqDesgID, UserId and ReqUserId.
     */
    private void setDefaults() {
        //Get Data From Intent
        desigTypeId = getIntent().getStringExtra("desigTypeId");
        selectedDesigId = getIntent().getStringExtra("desigId");
        divisionId = getIntent().getStringExtra("divisionId");
        distLgdCode = getIntent().getStringExtra("distLgdCode");
        labCode = getIntent().getStringExtra("labCode");
        labName = getIntent().getStringExtra("labName");
        desigId = getIntent().getStringExtra("ReqDesgID");
        userId = getIntent().getStringExtra("ReqUserId");

        // The picker opens on today's date until the user picks one, whatever the "date" extra
        // shows in the text.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // This text is the request's date, so it must be set before apiCall on the next lines
        // reads it.
        tv_filter_date.setText(getIntent().getStringExtra("date"));
        tv_lab.setText("Lab - " + labName);

        apiCall();
    }

    private void setEventHandlers() {
        tv_filter_date.setOnClickListener(view -> {
            // monthOfYear is zero-based: picking the 5th of March gives 2, which is formatted as
            // month 3. The raw value is stored so the picker reopens on the same day.
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, (DatePicker view1, int year, int monthOfYear, int dayOfMonth) -> {
                tv_filter_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));

                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;

                apiCall();
            }, mYear, mMonth, mDay);
            try {
                // Any exception from configuring the picker is only printed, and the dialog is
                // still shown.
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                // The limit is the current time, so today stays selectable and future days do
                // not.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            } catch (Exception e) {
                e.printStackTrace();
            }
            datePickerDialog.show();
        });
    }

    private void apiCall() {
        // With no network only a message is shown, and the current list and totals stay as they
        // are.
        if (Utilities.isNetworkAvailable(context)) {
            AvailabilityReport availabilityReport = new AvailabilityReport();
            // Values map to doInBackground's params by position: index 0 is desigTypeId, indexes 5
            // to 7 are the three "0" values, and index 8 is the trimmed date text.
            availabilityReport.execute(desigTypeId, selectedDesigId, divisionId,distLgdCode,labCode,"0","0","0",tv_filter_date.getText().toString().trim());
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Sums each row's counters over availabilityList as it stands after the regrouping. For
     * example, rows with MARKED/NOTMARKED/Holiday of 1/0/0 and 0/1/0 show 1 present, 1 absent and
     * 0 holidays. An empty list shows 0 in all three.
     */
    private void calculateTotals() {
        int totalpresent = 0, totalabsent = 0, totalholidays = 0, total = 0;

        for (AvailabilityDashboardModel.OutputBean availabilityReport : availabilityList) {
            total = total + availabilityReport.getTOTAL();
            totalpresent = totalpresent + availabilityReport.getMARKED();
            totalabsent = totalabsent + availabilityReport.getNOTMARKED();
            totalholidays = totalholidays + availabilityReport.getHoliday();
       }

        tv_totalpresent.setText(String.valueOf(totalpresent));
        tv_totalabsent.setText(String.valueOf(totalabsent));
        tv_totalholiday.setText(String.valueOf(totalholidays));
    }

    /*
     * This method is used to set the values in tool bar of DashboardAvailabilityReportv2Users_Activity
     */
    private void setUpToolBar() {
        //Tool Bar
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton tool_rightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_rightbtn.setBackgroundResource(R.drawable.icon_jump_back);
        tool_titile.setText("Availability Dashboard");

        tool_leftbtn.setOnClickListener(view -> finish());

        // Sends three local broadcasts whose actions are activity names, reaching any receivers
        // registered for those actions, and then closes this screen.
        tool_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DashboardAvailabilityReportv2Lab_Activity"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DashboardAvailabilityReportv2District_Activity"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DashboardAvailabilityReportv2Chart_Activity"));
                finish();
            }
        });
    }

    /**
     * Shares the activity's pd, showing it in onPreExecute and dismissing it in onPostExecute, and
     * writes availabilityList and the RecyclerView on the UI thread.
     */
    private class AvailabilityReport extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The parameter names are fixed here, and their values come strictly by index from the
            // execute call in apiCall.
            List<ParamsPojo> ws = new ArrayList<>();
            ws.add(new ParamsPojo("DesgTypeID", params[0]));
            ws.add(new ParamsPojo("DesgID", params[1]));
            ws.add(new ParamsPojo("DIVID", params[2]));
            ws.add(new ParamsPojo("DISTLGDCODE", params[3]));
            ws.add(new ParamsPojo("LabCode", params[4]));
            ws.add(new ParamsPojo("ReqDesgID", params[5]));
            ws.add(new ParamsPojo("UserId", params[6]));
            ws.add(new ParamsPojo("ReqUserId", params[7]));
            ws.add(new ParamsPojo("Date", params[8]));

            return WebServiceCall.HLLAPICall("AvailabilityReport", ws);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                pd.dismiss();
                // An empty result only closes the dialog. A null result would throw here and lead
                // to the generic alert in the catch block.
                if (!result.equalsIgnoreCase("")) {
                    AvailabilityDashboardModel availabilityDashboardModel = new Gson().fromJson(result, AvailabilityDashboardModel.class);
                    String status = availabilityDashboardModel.getStatus();
                    String msg = availabilityDashboardModel.getMessage();
                    if (status.equalsIgnoreCase("Success")) {
                        // Replaces the list with the response's list. A null output would throw in
                        // the sort and lead to the catch block's alert.
                        availabilityList = availabilityDashboardModel.getOutput();

                        // Sorts by trimmed FULLNAME using case-sensitive String.compareTo, so
                        // uppercase letters sort before lowercase. The three passes below keep
                        // this order, so each group stays alphabetical.
                        Collections.sort(availabilityList, new Comparator<AvailabilityDashboardModel.OutputBean>() {
                            @Override
                            public int compare(AvailabilityDashboardModel.OutputBean lhs, AvailabilityDashboardModel.OutputBean rhs) {
                                return lhs.getFULLNAME().trim().compareTo(rhs.getFULLNAME().trim());
                            }
                        });

                        //Order: not marked first, then marked, then holidays
                        List<AvailabilityDashboardModel.OutputBean> finalav;
                        finalav = new ArrayList<>();

                        // Each pass appends the rows whose flag equals 1. For example, A (marked),
                        // B (not marked) and C (holiday) become B, A, C. A row with no flag equal
                        // to 1 is dropped, and a row with two flags equal to 1 appears twice.
                        for (AvailabilityDashboardModel.OutputBean temp : availabilityList) {
                            if (temp.getNOTMARKED() == 1) {
                                finalav.add(temp);
                            }
                        }
                        for (AvailabilityDashboardModel.OutputBean temp : availabilityList) {
                            if (temp.getMARKED() == 1) {
                                finalav.add(temp);
                            }
                        }
                        for (AvailabilityDashboardModel.OutputBean temp : availabilityList) {
                            if (temp.getHoliday() == 1) {
                                finalav.add(temp);
                            }
                        }

                        // finalav is a separate list, so clearing the original does not empty it,
                        // and the regrouped rows are copied back in.
                        availabilityList.clear();
                        availabilityList.addAll(finalav);

                        // A new adapter is built on each response, with the current date text and
                        // labCode.
                        rv_availability.setAdapter(new AvailabilityDashboardUserWiseAdapter(context, availabilityList, tv_filter_date.getText().toString().trim(), labCode));
                        // Totals are taken from the regrouped list, so dropped rows are not
                        // counted and duplicated rows are counted twice.
                        calculateTotals();
                    } else {
                        // For any status other than "Success" (case-insensitive), the server's
                        // message is shown and the previous list stays displayed.
                        Utilities.showAlertDialog(context, "Fail", msg, false);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }
}
