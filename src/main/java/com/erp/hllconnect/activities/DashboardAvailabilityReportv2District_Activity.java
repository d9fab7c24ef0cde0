/*
 * Shows per-district availability counts for one division and date. It reads login data from the
 * session, lets intent extras override several filter values, then fetches a report through an
 * AsyncTask. The response is narrowed to the division, sorted by district name and merged to one
 * row per district code. The merged rows go to a RecyclerView adapter, and their summed counts
 * fill four total fields. Picking a date in the dialog repeats the fetch, and a local broadcast on
 * this class's action name closes the screen; its receiver is registered during onCreate and
 * unregistered in onDestroy.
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardAvailabilityReportv2District_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    private RecyclerView rv_availability;
    private TextView tv_filter_date, tv_total_marked, tv_total_not_marked, tv_total_onboarded, tv_total_holiday;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Static handle to the live instance, set in init and cleared in onDestroy only while it still
     * points at this instance.
     */
    public static Activity dashboardAvailabilityReportv2District;

    /**
     * Holds the response rows for this division, sorted by district name. Its beans are the same
     * objects later placed in filteredAvailabilityList, so merging changes the first bean of each
     * district in place.
     */
    private List<AvailabilityDashboardModel.OutputBean> availabilityList;
    /**
     * One merged row per district code; this is the list the adapter shows and calculateTotals
     * sums.
     */
    private List<AvailabilityDashboardModel.OutputBean> filteredAvailabilityList;

    /**
     * Date the picker opens on. It starts as today, not the intent's date, and then follows each
     * pick with a zero-based month.
     */
    private int mYear, mMonth, mDay;
    private String desigTypeId, desigId, divisionId, distLgdCode, labCode, divisionName, districtName, labName, userId, selectedDesigId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_availability_reportv2_district);
        // Order matters: getSessionData must run before setDefaults, which overwrites several
        // session values with intent extras and starts the first fetch. init must run first
        // because both read views it looks up.
        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        dashboardAvailabilityReportv2District = this;
        this.context = this;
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
        // The login info is a JSON array and each element overwrites the same fields, so the last
        // element wins. Bad JSON or a missing key stops the loop and prints the trace, leaving the
        // remaining fields null or as an earlier element set them.
        try {
            HashMap<String, String> sessionValues = session.getUserDetails();
            String KEY_LOGIN_INFO = sessionValues.get("KEY_LOGIN_INFO");
            JSONArray jsonArray = new JSONArray(KEY_LOGIN_INFO);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject sessionObject = jsonArray.getJSONObject(i);
                divisionName = sessionObject.getString("DivisionName");
                divisionId = sessionObject.getString("DivisionId");
                districtName = sessionObject.getString("DISTNAME");
                distLgdCode = sessionObject.getString("DISTLGDCODE");
                labCode = sessionObject.getString("Labcode");
                labName = sessionObject.getString("LabName");
                desigId = sessionObject.getString("DESGID");
                userId = sessionObject.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaults() {
        // The division, district, lab, designation and user fields are replaced by intent extras,
        // and an absent extra sets the field to null. divisionName, districtName and labName keep
        // their session values.
        desigTypeId = getIntent().getStringExtra("desigTypeId");
        selectedDesigId = getIntent().getStringExtra("desigId");
        divisionId = getIntent().getStringExtra("divisionId");
        distLgdCode = getIntent().getStringExtra("distLgdCode");
        labCode = getIntent().getStringExtra("labCode");
        desigId = getIntent().getStringExtra("ReqDesgID");
        userId = getIntent().getStringExtra("ReqUserId");
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // This must precede apiCall, which reads the request date from this view's text.
        tv_filter_date.setText(getIntent().getStringExtra("date"));

        apiCall();

        // register broadcast receiver for finish activity
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // The action string equals the class name, so any local broadcast with that action
        // finishes this screen.
        IntentFilter intentFilter = new IntentFilter("DashboardAvailabilityReportv2District_Activity");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void setEventHandlers() {
        tv_filter_date.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        // DatePicker months are zero-based, so one is added for the formatted
                        // text: picking March gives monthOfYear 2 and passes 3. mMonth keeps the
                        // zero-based value for reopening the picker.
                        String selectedDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                        tv_filter_date.setText(selectedDate);
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        apiCall();
                    }, mYear, mMonth, mDay);
            try {
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                // The current time, which keeps future days out of the picker.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            datePickerDialog.show();
        });
    }

    private void apiCall() {
        // Only the designation type, selected designation, division and date vary. The district,
        // lab, requester designation, user and requester user slots are sent as the literal "0",
        // so the distLgdCode, labCode, desigId and userId fields do not reach the request.
        if (Utilities.isNetworkAvailable(context))
            new AvailabilityReport().execute(
                    desigTypeId,
                    selectedDesigId,
                    divisionId,
                    "0",
                    "0",
                    "0",
                    "0",
                    "0",
                    tv_filter_date.getText().toString().trim()
            );
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Shares pd with the activity. The dialog is shown non-cancelable in onPreExecute and blocks
     * input until onPostExecute dismisses it.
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
        protected String doInBackground(String... strings) {
            String methodName = "AvailabilityReport";

            List<ParamsPojo> params = new ArrayList<>();
            // Each positional string maps to a named parameter in the same order as apiCall's
            // execute arguments. Reordering either side moves values under the wrong names.
            params.add(new ParamsPojo("DesgTypeID", strings[0]));
            params.add(new ParamsPojo("DesgID", strings[1]));
            params.add(new ParamsPojo("DIVID", strings[2]));
            params.add(new ParamsPojo("DISTLGDCODE", strings[3]));
            params.add(new ParamsPojo("LabCode", strings[4]));
            params.add(new ParamsPojo("ReqDesgID", strings[5]));
            params.add(new ParamsPojo("UserId", strings[6]));
            params.add(new ParamsPojo("ReqUserId", strings[7]));
            params.add(new ParamsPojo("Date", strings[8]));
            return WebServiceCall.HLLAPICall(methodName, params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissing first closes the dialog on every path, including an empty response.
                pd.dismiss();
                // An empty response leaves the list and totals unchanged and shows no message.
                if (!result.equalsIgnoreCase("")) {
                    Gson gson = new Gson();
                    AvailabilityDashboardModel availabilityDashboardModel = gson.fromJson(result, AvailabilityDashboardModel.class);
                    String status = availabilityDashboardModel.getStatus();
                    String message = availabilityDashboardModel.getMessage();
                    if (status.equalsIgnoreCase("Success")) {
                        availabilityList = availabilityDashboardModel.getOutput();

                        List<AvailabilityDashboardModel.OutputBean> outputDatalist1 = new ArrayList<>();
                        for (AvailabilityDashboardModel.OutputBean outputDatalist1Value : availabilityList) {
                            // Keeps rows whose DIVID matches the numeric division id.
                            // Integer.valueOf throws on a null or non-numeric divisionId, which
                            // lands in the catch below and shows the "Server not responding"
                            // alert.
                            if (outputDatalist1Value.getDIVID() == Integer.valueOf(divisionId))
                                outputDatalist1.add(outputDatalist1Value);
                        }
                        // availabilityList is the model's own list here, so the matching rows were
                        // copied to outputDatalist1 first; clearing without that copy would lose
                        // them.
                        availabilityList.clear();
                        availabilityList.addAll(outputDatalist1);
                        // Sorts by trimmed district name using case-sensitive String order. Merged
                        // rows keep the position where their district first appears.
                        Collections.sort(availabilityList, new Comparator<AvailabilityDashboardModel.OutputBean>() {
                            @Override
                            public int compare(AvailabilityDashboardModel.OutputBean o1, AvailabilityDashboardModel.OutputBean o2) {
                                return o1.getDISTNAME().trim().compareTo(o2.getDISTNAME().trim());
                            }
                        });

                        filterAvailabilityList();
                    } else
                        Utilities.showAlertDialog(context, "Fail", message, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure, a null status or a failed division filter ends here with the
                // same retry alert.
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }

    // merges entries of the same district into one row by summing their counts
    private void filterAvailabilityList() {
        // Example: rows (code 5, TOTAL 3, MARKED 2), (code 7, TOTAL 1) and (code 5, TOTAL 4,
        // MARKED 1) give two rows: code 5 with TOTAL 7 and MARKED 3, and code 7 unchanged. The
        // counts are summed into the first bean seen for each code.
        filteredAvailabilityList = new ArrayList<>();
        for (int i = 0; i < availabilityList.size(); i++) {
            if (filteredAvailabilityList.size() == 0) {
                filteredAvailabilityList.add(availabilityList.get(i));
            } else {
                // Rebuilt for every source row, this holds the string form of each code already in
                // the output; contains then decides between adding to a row and appending a new
                // one.
                ArrayList<String> filteredAvailabilityList_ID_Values = new ArrayList<>();
                for (int j = 0; j < filteredAvailabilityList.size(); j++) {
                    filteredAvailabilityList_ID_Values.add(String.valueOf(filteredAvailabilityList.get(j).getDISTLGDCODE()));
                }
                if (filteredAvailabilityList_ID_Values.contains(String.valueOf(availabilityList.get(i).getDISTLGDCODE()))) {
                    for (int j = 0; j < filteredAvailabilityList.size(); j++) {
                        if (availabilityList.get(i).getDISTLGDCODE() == filteredAvailabilityList.get(j).getDISTLGDCODE()) {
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

        // A new adapter is built on each fetch, with the merged list, the literal "2", the filter
        // ids and the current date text.
        rv_availability.setAdapter(new AvailabilityDashboardAdapter(context, filteredAvailabilityList, "2", desigTypeId, selectedDesigId, desigId, userId, tv_filter_date.getText().toString().trim()));
        calculateTotals();
    }

    /**
     * Sums the merged rows; an empty list shows 0 in all four fields. The onboarded field shows
     * the sum of TOTAL.
     */
    private void calculateTotals() {
        int totalMarked = 0;
        int totalNotMarked = 0;
        int totalOnboarded = 0;
        int totalHoliday = 0;
        for (AvailabilityDashboardModel.OutputBean data : filteredAvailabilityList) {
            totalOnboarded += data.getTOTAL();
            totalMarked += data.getMARKED();
            totalNotMarked += data.getNOTMARKED();
            totalHoliday += data.getHoliday();
        }
        tv_total_marked.setText(String.valueOf(totalMarked));
        tv_total_not_marked.setText(String.valueOf(totalNotMarked));
        tv_total_onboarded.setText(String.valueOf(totalOnboarded));
        tv_total_holiday.setText(String.valueOf(totalHoliday));
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton btn_right = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        btn_right.setBackgroundResource(R.drawable.icon_jump_back);
        title.setText("Availability Dashboard");
        btn_left.setOnClickListener(v -> finish());
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a local broadcast with the chart screen's action string to any receiver
                // registered for it, then closes this screen.
                Intent showBroadcatIntent = new Intent("DashboardAvailabilityReportv2Chart_Activity");
                LocalBroadcastManager.getInstance(context).sendBroadcast(showBroadcatIntent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in setDefaults during onCreate.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        // Checking identity first keeps a newer instance's reference from being cleared when an
        // older one is destroyed.
        if (dashboardAvailabilityReportv2District == this)
            dashboardAvailabilityReportv2District = null;
    }
}
