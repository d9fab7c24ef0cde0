/*
 * Shows a lab-level availability report for one district and date. On start it reads the login
 * profile, then replaces most of those values with extras from the launching intent, and requests
 * the "AvailabilityReport" web service in a background task. The response is cut to rows of the
 * intent's district and sorted by trimmed lab name. It is then merged so each lab code appears
 * once with summed counts, bound to the RecyclerView and summed again into four totals. Picking a
 * new date repeats the same request, and a local broadcast on this class's name or either toolbar
 * button closes the screen.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.AvailabilityDashboardAdapter;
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

public class DashboardAvailabilityReportv2Lab_Activity extends Activity {
    private Context context;
    private ProgressDialog pd;
    private UserSessionManager session;

    private String userId;
    private String desigId;
    private String distLgdCode;
    private String districtName;
    private String divisionId;
    private String divisionName;

    private String desigTypeId;
    private String selectedDesigId;

    private TextView tv_filter_date;
    private TextView tv_total_marked;
    private TextView tv_total_not_marked;
    private TextView tv_total_onboarded;
    private TextView tv_total_holiday;
    private RecyclerView rv_availability;

    /**
     * Initial date for the picker; mMonth is zero-based, as Calendar and DatePickerDialog use it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private String labCode;
    private String labName;
    /**
     * availabilityList holds the district-filtered, sorted server rows; filteredAvailabilityList
     * holds one merged row per lab code and feeds both the adapter and the totals.
     */
    private List<AvailabilityDashboardModel.OutputBean> availabilityList;
    private List<AvailabilityDashboardModel.OutputBean> filteredAvailabilityList;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Static handle to the live instance, set in init and cleared in onDestroy only while it still
     * points to this instance, so destroying an older instance cannot wipe a newer one's
     * reference.
     */
    public static Activity dashboardAvailabilityReportv2Lab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_availability_reportv2_lab);
        init();
        // Order matters: session data is read before setDefaults, so the intent extras overwrite
        // divisionId, distLgdCode, labCode, desigId and userId, and a missing extra leaves that
        // field null.
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        dashboardAvailabilityReportv2Lab = DashboardAvailabilityReportv2Lab_Activity.this;
        context = DashboardAvailabilityReportv2Lab_Activity.this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        rv_availability = (RecyclerView) findViewById(R.id.rv_availability);
        tv_filter_date = (TextView) findViewById(R.id.tv_filter_date);

        tv_total_marked = (TextView) findViewById(R.id.tv_total_marked);
        tv_total_not_marked = (TextView) findViewById(R.id.tv_total_not_marked);
        tv_total_onboarded = (TextView) findViewById(R.id.tv_total_onboarded);
        tv_total_holiday = (TextView) findViewById(R.id.tv_total_holiday);

        rv_availability.setLayoutManager(new LinearLayoutManager(context));
        filteredAvailabilityList = new ArrayList<>();
        availabilityList = new ArrayList<>();

    }

    private void getSessionData() {
        try {
            // The login info is stored as a JSON array string; when it holds several objects, the
            // fields end up with the values of the last one.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobj = jsonArray.getJSONObject(i);
                divisionName = jsonobj.getString("DivisionName");
                divisionId = jsonobj.getString("DivisionId");
                districtName = jsonobj.getString("DISTNAME");
                distLgdCode = jsonobj.getString("DISTLGDCODE");
                labCode = jsonobj.getString("Labcode");
                labName = jsonobj.getString("LabName");
                desigId = jsonobj.getString("DESGID");
                userId = jsonobj.getString("EmpCode");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setDefaults() {
        desigTypeId = getIntent().getStringExtra("desigTypeId");
        selectedDesigId = getIntent().getStringExtra("desigId");

        divisionId = getIntent().getStringExtra("divisionId");
        distLgdCode = getIntent().getStringExtra("distLgdCode");
        labCode = getIntent().getStringExtra("labCode");
        desigId = getIntent().getStringExtra("ReqDesgID");
        userId = getIntent().getStringExtra("ReqUserId");

        // The picker starts on today's date, not on the date text passed in the intent.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // apiCall reads the query date from this view, so the text must be set before the request
        // on the next lines.
        tv_filter_date.setText(getIntent().getStringExtra("date"));

        apiCall();
        // Registered here and unregistered in onDestroy; a broadcast with this class's name closes
        // the screen through broadcastReceiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter("DashboardAvailabilityReportv2Lab_Activity");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void setEventHandlers() {
        tv_filter_date.setOnClickListener(view -> {

            DatePickerDialog datePickerDialog = new DatePickerDialog(context, (datePicker, year, month, day) -> {
                // The picker's month is zero-based, so day 7 with month index 2 is formatted as
                // the 3rd month.
                tv_filter_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, day, month + 1, year));
                mYear = year;
                mMonth = month;
                mDay = day;
                // The request takes the date from tv_filter_date, which is why the text is updated
                // first.
                apiCall();
            }, mYear, mMonth, mDay);
            try {
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                // Allows dates up to now, so future days cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }

            datePickerDialog.show();
        });
    }

    private void apiCall() {
        if (Utilities.isNetworkAvailable(context)) {
            AvailabilityReport caller = new AvailabilityReport();
            // The nine arguments follow the order doInBackground reads them; the lab code,
            // requester designation, user id and requester user id are sent as "0" here.
            caller.execute(desigTypeId, selectedDesigId, divisionId, distLgdCode, "0", "0", "0", "0",  tv_filter_date.getText().toString().trim());
        } else {
            // Without a network no request is made and the current list and totals stay on screen.
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread, doInBackground calls
     * the web service off it, and onPostExecute parses and displays the result.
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
        protected String doInBackground(String... Param) {
            String response = "";
            List<ParamsPojo> paramList = new ArrayList<>();

            paramList.add(new ParamsPojo("DesgTypeID", Param[0]));
            paramList.add(new ParamsPojo("DesgID", Param[1]));
            paramList.add(new ParamsPojo("DIVID", Param[2]));
            paramList.add(new ParamsPojo("DISTLGDCODE", Param[3]));
            paramList.add(new ParamsPojo("LabCode", Param[4]));
            paramList.add(new ParamsPojo("ReqDesgID", Param[5]));
            paramList.add(new ParamsPojo("UserId", Param[6]));
            paramList.add(new ParamsPojo("ReqUserId", Param[7]));
            paramList.add(new ParamsPojo("Date", Param[8]));

            // The raw response string is returned; an empty string is treated in onPostExecute as
            // no result.
            response = WebServiceCall.HLLAPICall("AvailabilityReport", paramList);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // On an empty response the dialog is dismissed and nothing else changes.
                if (!result.equalsIgnoreCase("")) {
                    Gson gson = new Gson();
                    AvailabilityDashboardModel model = gson.fromJson(result, AvailabilityDashboardModel.class);
                    String strStatus = model.getStatus();
                    String strMessage = model.getMessage();

                    if (strStatus.equalsIgnoreCase("Success")) {
                        availabilityList = model.getOutput();

                        List<AvailabilityDashboardModel.OutputBean> filteredList = new ArrayList<>();
                        for(AvailabilityDashboardModel.OutputBean bean : availabilityList){
                            // Integer.valueOf throws for a null or non-numeric distLgdCode, which
                            // sends control to the catch block and its retry alert.
                            if(bean.getDISTLGDCODE() == Integer.valueOf(distLgdCode)){
                                filteredList.add(bean);
                            }
                        }

                        // The list from the model is refilled in place with only the matching
                        // district rows.
                        availabilityList.clear();
                        availabilityList.addAll(filteredList);

                        // Sorting is case-sensitive on trimmed lab names; a null name throws and
                        // is handled by the catch below. The merge keeps first-occurrence order,
                        // so adapter rows follow this order.
                        Collections.sort(availabilityList, new Comparator<AvailabilityDashboardModel.OutputBean>() {
                            @Override
                            public int compare(AvailabilityDashboardModel.OutputBean staffItem, AvailabilityDashboardModel.OutputBean t1) {
                                String staffItemName = staffItem.getLabName();
                                String t1Name = t1.getLabName();
                                return staffItemName.trim().compareTo(t1Name.trim());
                            }
                        });

                        filterAvailabilityList();
                    } else {
                        Utilities.showAlertDialog(context, "Fail", strMessage, false);
                    }
                }
            } catch (Exception e) {
                // Any parse error or null status or output ends here with a generic retry alert.
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }

    /**
     * Merges rows that share a lab code by adding their counts. For example, lab rows with TOTAL
     * 5, MARKED 3 and TOTAL 4, MARKED 2 become one row with TOTAL 9, MARKED 5. The first row for
     * each lab is the same object in both lists, so the sums are written into that bean.
     */
    private void filterAvailabilityList() {
        filteredAvailabilityList = new ArrayList<>();
        for (int i = 0; i < availabilityList.size(); i++) {
            if (filteredAvailabilityList.size() == 0) {
                filteredAvailabilityList.add(availabilityList.get(i));
            } else {
                // The set of lab codes already kept is rebuilt for every row as strings, so
                // membership is checked by string value.
                List<String> tempAvailabilityCheckList = new ArrayList<>();
                for (int j = 0; j < filteredAvailabilityList.size(); j++) {
                    tempAvailabilityCheckList.add(String.valueOf(filteredAvailabilityList.get(j).getLABCODE()));
                }

                if (tempAvailabilityCheckList.contains(String.valueOf(availabilityList.get(i).getLABCODE()))) {
                    // Adds every count of the current row into the kept row with the same lab
                    // code.
                    for (int j = 0; j < filteredAvailabilityList.size(); j++) {
                        if (availabilityList.get(i).getLABCODE() == filteredAvailabilityList.get(j).getLABCODE()) {
                            filteredAvailabilityList.get(j).setTOTAL(filteredAvailabilityList.get(j).getTOTAL() + availabilityList.get(i).getTOTAL());
                            filteredAvailabilityList.get(j).setMARKED(filteredAvailabilityList.get(j).getMARKED() + availabilityList.get(i).getMARKED());
                            filteredAvailabilityList.get(j).setNOTMARKED(filteredAvailabilityList.get(j).getNOTMARKED() + availabilityList.get(i).getNOTMARKED());
                            filteredAvailabilityList.get(j).setHoliday(filteredAvailabilityList.get(j).getHoliday() + availabilityList.get(i).getHoliday());
                        }
                    }
                } else {
                    filteredAvailabilityList.add(availabilityList.get(i));
                }
            }
        }

        // A new adapter is built on each load, replacing the previous one and its rows.
        AvailabilityDashboardAdapter adapter = new AvailabilityDashboardAdapter(context, filteredAvailabilityList, "3", desigTypeId, selectedDesigId, desigId, userId, tv_filter_date.getText().toString().trim());
        rv_availability.setAdapter(adapter);
        calculateTotals();
    }

    /**
     * Merging only adds counts, so these totals equal the sums over all district rows before
     * merging.
     */
    private void calculateTotals() {
        int totalMarked = 0;
        int totalNotMarked = 0;
        int totalOnboarded = 0;
        int totalHoliday = 0;

        for (AvailabilityDashboardModel.OutputBean bean : filteredAvailabilityList) {
            // TOTAL is shown as the onboarded count.
            totalOnboarded += bean.getTOTAL();
            totalMarked += bean.getMARKED();
            totalNotMarked += bean.getNOTMARKED();
            totalHoliday += bean.getHoliday();
        }

        tv_total_marked.setText(String.valueOf(totalMarked));
        tv_total_not_marked.setText(String.valueOf(totalNotMarked));
        tv_total_onboarded.setText(String.valueOf(totalOnboarded));
        tv_total_holiday.setText(String.valueOf(totalHoliday));
    }

    private void setUpToolBar() {
        ImageButton back = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton home = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tv = (TextView) findViewById(R.id.tool_titile);

        back.setBackgroundResource(R.drawable.icon_back);
        home.setBackgroundResource(R.drawable.icon_jump_back);
        tv.setText("Availability Dashboard");

        back.setOnClickListener(v -> finish());
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the district and chart screens' action names before finishing, so any
                // receivers registered on them are notified.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DashboardAvailabilityReportv2District_Activity"));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("DashboardAvailabilityReportv2Chart_Activity"));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Must match the registration in setDefaults; without it the receiver would keep a
        // reference to this destroyed activity.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        if (dashboardAvailabilityReportv2Lab == this)
            dashboardAvailabilityReportv2Lab = null;
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on this class's action name closes the screen, whatever the intent
            // carries.
            finish();
        }
    };
}
