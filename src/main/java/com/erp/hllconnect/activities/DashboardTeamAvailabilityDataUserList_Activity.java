/*
 * Lists staff availability for one lab on one date, with present and absent totals. setDefaults
 * takes the lab code from the stored login info and lets a LabCode intent extra override it. It
 * also reads the date, designation, district and division from the intent, then starts the first
 * load. Every load, whether from startup, pull-to-refresh or a date picked in the dialog, runs
 * TodayAttendanceReport_LABWISE_Datewise_DesignationWise with the same six positional parameters
 * and reads the date from the filter text view. The result either fills the RecyclerView and the
 * totals or clears them through clearUserList.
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardTeamAvailabilityDataUserList_Activity extends Activity {

    private TextView txt_filterdate, tv_labforadmin;

    private TextView presentCount, absentCount;
    private Context context;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView avalibeUserList;
    /**
     * Rows from the most recent successful reply; this same list is given to the adapter.
     */
    private ArrayList<TodayAttendanceReport_LABWISE> attendanceList;
    private TodayAttendanceReport_LABWISE_OutputPojo output;
    private UserSessionManager session;
    private ProgressDialog pd;
    /**
     * LabCode comes from the session or, when present, from the LabCode extra; labName, taken from
     * the facilityName extra, only feeds the lab header text.
     */
    private String LabCode, LabName, EmpCode, DesignationID, fromDate, labName, desigName = "";
    private String DISTLGDCODE;
    private String DIVID;
    private String IsLBM;
    /**
     * The date the picker opens on, seeded with today and updated after each pick; mMonth is
     * zero-based, as Calendar and DatePicker expect.
     */
    private int mYear, mMonth, mDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_teamavailability_data_userlist);

        // setUpToolBar must follow setDefaults because the title uses desigName, which is read
        // from the intent inside setDefaults; setDefaults in turn needs the views bound by init.
        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();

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

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        try {
            HashMap<String, String> userDetails = session.getUserDetails();

            // KEY_LOGIN_INFO holds a JSON array, and each element overwrites the lab and employee
            // fields, so the last element wins. A missing key or bad JSON is only logged and
            // leaves those fields null.
            JSONArray user = new JSONArray(userDetails.get("KEY_LOGIN_INFO"));

            for (int i = 0; i < user.length(); i++) {

                JSONObject obj = user.getJSONObject(i);

                LabCode = obj.getString("Labcode");
                LabName = obj.getString("LabName");
                EmpCode = obj.getString("EmpCode");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A non-null LabCode extra replaces the session lab code. getValuesFromIntent also writes
        // the filter date text, which GetUserData reads right after.
        if (getValuesFromIntent() != null) {
            LabCode = getValuesFromIntent();
        } else {
            txt_filterdate.setText(fromDate);
        }
        GetUserData();

    }

    /**
     * Copies the intent extras into fields, writes the filter date and the lab header, and returns
     * the LabCode extra, which may be null.
     */
    private String getValuesFromIntent() {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        String labCode = getIntent().getStringExtra("LabCode");
        IsLBM = getIntent().getStringExtra("IsLBM");
        fromDate = getIntent().getStringExtra("Date");
        labName = getIntent().getStringExtra("facilityName");
        DesignationID = getIntent().getStringExtra("DESGID");
        desigName = getIntent().getStringExtra("DesigName");
        DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");
        DIVID = getIntent().getStringExtra("DIVID");

        if (labName != null)
            tv_labforadmin.setText("Lab Name - " + labName);

        if (fromDate == null) {
            // Calendar months are zero-based, hence month + 1; with no Date extra the filter shows
            // today in the Utilities.dfDate4 format.
            fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, day, month + 1, year);
            txt_filterdate.setText(fromDate);
        } else {
            txt_filterdate.setText(fromDate);
        }

        // The constant-first equals copes with a missing IsLBM; only the exact value Y hides the
        // lab header.
        if ("Y".equals(IsLBM)) {
            tv_labforadmin.setVisibility(View.GONE);
        } else {
            tv_labforadmin.setVisibility(View.VISIBLE);
        }


        return labCode;

    }

    private void setEventHandlers() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });

        txt_filterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a pick, the date is formatted the same way as the default, shown, and kept
                // for the next opening, and a load starts at once with the current lab,
                // designation, district and division.
                DatePickerDialog pickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String currentDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                        fromDate = currentDate;
                        txt_filterdate.setText(fromDate);

                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;

                        String labCode = LabCode;
                        String date = txt_filterdate.getText().toString().trim();
                        String divisionID = DIVID;
                        String districtID = DISTLGDCODE;
                        String desgID = DesignationID;
                        // Facility code is 0 on every request this screen sends.
                        String facilityCode ="0";


                        new TodayAttendanceReport_LABWISE_Datewise_DesignationWise().execute(labCode, date, desgID, districtID, divisionID, facilityCode);


                    }
                }, mYear, mMonth, mDay);
                try {
                    // setMaxDate blocks future dates; both calls are wrapped so that a failure is
                    // only logged and the dialog still opens.
                    pickerDialog.getDatePicker().setCalendarViewShown(false);
                    pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                pickerDialog.show();
            }
        });
    }

    private void setUpToolBar() {
        ImageButton leftBut = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView titleTextView = (TextView) findViewById(R.id.tool_titile);


        leftBut.setBackgroundResource(R.drawable.icon_back);

        // A null or empty designation name falls back to the plain Availability title.
        if(desigName!=null) {
            if (!desigName.equals("")) {
                titleTextView.setText(desigName + " Availability");
            }
            else
                titleTextView.setText("Availability");
        }
        else {
            titleTextView.setText("Availability");

        }

        leftBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Permission list that askPermission uses with request code 1, the same code checked in
     * onRequestPermissionsResult.
     */
    String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};

    @Override
    protected void onResume() {
        super.onResume();

        // Runtime permission checks apply from API 23 onward, so the request runs only above
        // LOLLIPOP_MR1 (22); it is asked again on each resume while the permission is still not
        // granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            askPermission();
        }
    }

    public void askPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0) {

            int grantResult = grantResults[0];
        }
    }


    /**
     * Reads the date from the filter text view rather than fromDate, so that view must be filled
     * before this runs.
     */
    private void GetUserData() {


        String labCode = LabCode;
        String date = txt_filterdate.getText().toString().trim();
        String desgID = DesignationID;
        String DistrictCode = DISTLGDCODE;
        String DivisionCode = DIVID;
        String facilityCode = "0";

        if (Utilities.isNetworkAvailable(context)) {

            // The argument order must match the index-to-key mapping in doInBackground: lab, date,
            // designation, district, division, facility.
            new TodayAttendanceReport_LABWISE_Datewise_DesignationWise().execute(labCode, date, desgID, DistrictCode, DivisionCode, facilityCode);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

    }

    private void refreshItems() {
        onItemsLoadComplete();
    }

    /**
     * Builds the same request as GetUserData from the current fields, so a refresh after a date
     * pick reloads the picked date.
     */
    private void onItemsLoadComplete() {

        if (Utilities.isNetworkAvailable(context)) {


            String labCode = LabCode;
            String date = txt_filterdate.getText().toString().trim();
            String desgID = DesignationID;
            String DistrictCode = DISTLGDCODE;
            String DivisionCode = DIVID;
            String facilityCode = "0";


            new TodayAttendanceReport_LABWISE_Datewise_DesignationWise().execute(labCode, date, desgID, DistrictCode, DivisionCode, facilityCode);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * A new layout manager and adapter are made on each load, and fromDate is passed so the rows
     * know which date is shown.
     */
    private void setRecyclerView(ArrayList<TodayAttendanceReport_LABWISE> list) {

        LinearLayoutManager manager = new LinearLayoutManager(context);
        avalibeUserList.setLayoutManager(manager);
        TodaysAvailabilityReportUserListAdapter adapter = new TodaysAvailabilityReportUserListAdapter(context, list, fromDate);
        avalibeUserList.setAdapter(adapter);
    }

    /**
     * Called on every failure path so that counts and rows from an earlier load are not left on
     * screen.
     */
    private void clearUserList() {
        presentCount.setText("0");
        absentCount.setText("0");
        avalibeUserList.setAdapter(null);
    }

    public class TodayAttendanceReport_LABWISE_Datewise_DesignationWise extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Keys are assigned by position in params; changing the callers' argument order would
            // send values under the wrong keys.
            List<ParamsPojo> paramsPojo = new ArrayList<>();
            paramsPojo.add(new ParamsPojo("LABCODE", params[0]));
            paramsPojo.add(new ParamsPojo("Date", params[1]));
            paramsPojo.add(new ParamsPojo("DesgId", params[2]));
            paramsPojo.add(new ParamsPojo("DISTLGDCODE", params[3]));
            paramsPojo.add(new ParamsPojo("DIVID", params[4]));
            paramsPojo.add(new ParamsPojo("FacilityCode", params[5]));


            return WebServiceCall.HLLAPICall("TodayAttendanceReport_LABWISE_Datewise_DesignationWise_New", paramsPojo);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed first so the dialog closes on every path, including exceptions thrown
                // below.
                pd.dismiss();

                // An empty body or "[]" shows the server-not-responding alert. Any parse error
                // falls to the catch, which clears the list and shows the same alert.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {

                    Gson gson = new Gson();
                    output = gson.fromJson(result, TodayAttendanceReport_LABWISE_OutputPojo.class);

                    // The status check ignores case; any other status shows the server's own
                    // status as the title and its message as the body.
                    if (output.getStatus().equalsIgnoreCase("Success")) {
                        attendanceList = new ArrayList<>();
                        attendanceList = output.getOutput();

                        if (attendanceList.size() > 0) {

                            int presenttotal = 0, absenttotal = 0;

                            // Only Y and N flags are counted, after trimming and ignoring case;
                            // other values are listed but fall in neither total. Example: flags Y,
                            // n, Y and blank give present 2 and absent 1, with four rows listed. A
                            // null flag throws and ends in the catch.
                            for (int i = 0; i < attendanceList.size(); i++) {

                                if (attendanceList.get(i).getFlag().trim().equalsIgnoreCase("Y")) {
                                    presenttotal += 1;
                                } else if (attendanceList.get(i).getFlag().trim().equalsIgnoreCase("N")) {
                                    absenttotal += 1;
                                }
                            }

                            absentCount.setText(String.valueOf(absenttotal));
                            presentCount.setText(String.valueOf(presenttotal));

                            setRecyclerView(attendanceList);
                        } else {
                            clearUserList();
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }


                    } else {
                        clearUserList();
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {
                    clearUserList();
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                clearUserList();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }

}
