/*
 * Lists one lab's users for a chosen day, with present and absent totals counted from each row's
 * flag. setDefaults takes the lab code from the intent or the login info and the date from the
 * intent or today. It also creates the context, session and progress dialog, so it must run before
 * GetUserData. GetUserData starts TodayAttendanceReport_LABWISECall, which fills the two counters
 * and rebuilds the RecyclerView adapter with the list and date; swipe-to-refresh and a new picker
 * date run it again. On API 23 and later, onResume may request CALL_PHONE.
 */
package com.erp.hllconnect.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TodaysAvailabilityReportUserListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TodayAttendanceReport_LABWISE;
import com.erp.hllconnect.model.TodayAttendanceReport_LABWISE_OutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One day's availability of the users of one lab, with present and absent totals: the level below
 * DashboardAvailabilityReportLab_Activity (the v1 availability report). The lab, its name and the
 * date come from that screen; without a LabCode extra the lab of the login info is used.
 */
public class DashboardAvailabilityReportUserList_Activity extends Activity {

    /**
     * Assigned in setDefaults, which must run before any dialog, task or adapter uses it.
     */
    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView avalibeUserList;
    private TextView presentCount, absentCount, txt_filterdate, tv_labforadmin;

    /**
     * LabCode and fromDate are the request parameters, and fromDate is also shown and handed to
     * the adapter. IsLBM only controls the lab name line.
     */
    private String LabCode, fromDate, IsLBM;
    private int mYear, mMonth, mDay;
    /**
     * Set only when a permission request is actually made, so a denial does not bring a new
     * request on each resume of this instance.
     */
    private boolean permissionAsked;

    /**
     * Passed to requestPermissions with request code 1.
     */
    String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_availability_userlist);
        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();
        GetUserData();
    }

    private void init() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        avalibeUserList = (RecyclerView) findViewById(R.id.recyclerview_list);
        presentCount = (TextView) findViewById(R.id.tv_totalpresent);
        absentCount = (TextView) findViewById(R.id.tv_totalabsent);
        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
        tv_labforadmin = (TextView) findViewById(R.id.tv_labforadmin);
    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        avalibeUserList.setLayoutManager(new LinearLayoutManager(context));

        try {
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // If the login info holds several entries, the last one wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                LabCode = jsonArray.getJSONObject(i).getString("Labcode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A lab code from the intent replaces the one of the login info.
        String labCode = getIntent().getStringExtra("LabCode");
        if (labCode != null) {
            LabCode = labCode;
        }
        IsLBM = getIntent().getStringExtra("IsLBM");
        fromDate = getIntent().getStringExtra("Date");
        // Without a Date extra the screen opens on today, formatted the same way as picker dates.
        if (fromDate == null) {
            fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        }
        txt_filterdate.setText("Date - " + fromDate);

        String labName = getIntent().getStringExtra("facilityName");
        // Without a facilityName extra, the line keeps the text from the layout.
        if (labName != null) {
            tv_labforadmin.setText("Lab Name - " + labName);
        }
        // "Y" hides the lab name line; any other value shows it.
        if ("Y".equals(IsLBM)) {
            tv_labforadmin.setVisibility(View.GONE);
        } else {
            tv_labforadmin.setVisibility(View.VISIBLE);
        }
    }

    private void setEventHandlers() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetUserData();
            }
        });

        txt_filterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog mDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // A new date is stored, shown and fetched at once; the picker is
                                // capped at the current time.
                                fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                                txt_filterdate.setText("Date - " + fromDate);
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                GetUserData();
                            }
                        }, mYear, mMonth, mDay);
                try {
                    mDialog.getDatePicker().setCalendarViewShown(false);
                    mDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDialog.show();
            }
        });
    }

    /**
     * The lab's users for the date; designation, district, division and facility are sent as "0"
     * because the lab code alone names the lab.
     */
    private void GetUserData() {
        if (Utilities.isNetworkAvailable(context)) {
            // The arguments map by position to params[0] through params[5] in doInBackground. The
            // refresh spinner is stopped right after the task starts, and the progress dialog
            // shows while it runs.
            new TodayAttendanceReport_LABWISECall().execute(LabCode, fromDate, "0", "0", "0", "0");
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A new adapter is built for every result, including empty ones, so an empty list clears the
     * rows shown before.
     */
    private void setRecyclerView(ArrayList<TodayAttendanceReport_LABWISE> list) {
        avalibeUserList.setAdapter(new TodaysAvailabilityReportUserListAdapter(context, list, fromDate));
    }

    private void setUpToolBar() {
        ImageButton btnLeft = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txtTitile = (TextView) findViewById(R.id.tool_titile);

        btnLeft.setBackgroundResource(R.drawable.icon_back);
        txtTitile.setText("Availability Dashboard");

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter's phone icon calls the user, which needs CALL_PHONE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !permissionAsked) {
            askPermission();
        }
    }

    public void askPermission() {
        // If CALL_PHONE is already granted, nothing happens and permissionAsked stays false, so
        // the check runs again on the next resume.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            permissionAsked = true;
            requestPermissions(PERMISSIONS, 1);
        }
    }

    public class TodayAttendanceReport_LABWISECall extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parameterNames = new ArrayList<>();
            parameterNames.add(new ParamsPojo("LABCODE", params[0]));
            parameterNames.add(new ParamsPojo("Date", params[1]));
            parameterNames.add(new ParamsPojo("DesgId", params[2]));
            parameterNames.add(new ParamsPojo("DISTLGDCODE", params[3]));
            parameterNames.add(new ParamsPojo("DIVID", params[4]));
            parameterNames.add(new ParamsPojo("FacilityCode", params[5]));
            return WebServiceCall.HLLAPICall("TodayAttendanceReport_LABWISE_Datewise_New", parameterNames);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                ArrayList<TodayAttendanceReport_LABWISE> list = new ArrayList<>();
                // A null, empty or "[]" body counts as no response: the totals reset to 0, the
                // list is emptied and a "Server not responding." alert shows.
                if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {
                    TodayAttendanceReport_LABWISE_OutputPojo output = new Gson().fromJson(response, TodayAttendanceReport_LABWISE_OutputPojo.class);
                    // A non-success status or an empty output zeroes the counters and clears the
                    // list, with a "No record found." alert.
                    if (output.getStatus().equalsIgnoreCase("Success") && output.getOutput() != null && output.getOutput().size() > 0) {
                        list = output.getOutput();
                        int present = 0, absent = 0;
                        // Only the flags "Y" and "N" are counted.
                        for (TodayAttendanceReport_LABWISE row : list) {
                            // Flags are trimmed and compared case-insensitively. For flags "Y", "
                            // y", "N" and null, this gives present 2 and absent 1, with null
                            // counted in neither.
                            String flag = row.getFlag() == null ? "" : row.getFlag().trim();
                            if (flag.equalsIgnoreCase("Y")) {
                                present++;
                            } else if (flag.equalsIgnoreCase("N")) {
                                absent++;
                            }
                        }
                        presentCount.setText(String.valueOf(present));
                        absentCount.setText(String.valueOf(absent));
                        setRecyclerView(list);
                    } else {
                        presentCount.setText("0");
                        absentCount.setText("0");
                        setRecyclerView(list);
                        Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                    }
                } else {
                    presentCount.setText("0");
                    absentCount.setText("0");
                    setRecyclerView(list);
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                // A Gson parse error or a null status ends here and gets the same reset as an
                // empty response.
                e.printStackTrace();
                presentCount.setText("0");
                absentCount.setText("0");
                setRecyclerView(new ArrayList<TodayAttendanceReport_LABWISE>());
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }
}
