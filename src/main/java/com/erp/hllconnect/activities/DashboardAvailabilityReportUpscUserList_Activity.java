/*
 * Shows a per-day staff attendance list for a lab, with present and absent totals, fetched from
 * the TodayAttendanceReport_LABWISE_Datewise_Upsc_New service. onCreate reads the logged-in user's
 * lab and area codes from the stored session JSON and narrows them by designation. Intent extras
 * can then override the lab code and date before the first fetch starts. The lab code, date and
 * area codes live in fields that every later fetch reads, so a swipe refresh, a date pick or a lab
 * picked from a dialog each start the same AsyncTask with the current values. Users with
 * designation 23 pick labs through GetLBMLabsDetails, those with 10 or 71 through
 * GetDCToLabMapping, and all three tasks share one progress dialog.
 */
package com.erp.hllconnect.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TodaysAvailabilityUpscReportUserListAdapter;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TodayAttendanceReport_LABWISE;
import com.erp.hllconnect.model.TodayAttendanceReport_LABWISE_OutputPojo;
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

public class DashboardAvailabilityReportUpscUserList_Activity extends Activity {

    private Context context;
    private RecyclerView avalibeUserList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog pd;
    private TextView presentCount, absentCount,tv_lab;
    /**
     * Selected report date as a dfDate4-formatted string; it comes from the Date extra or today,
     * changes on each date pick, and is passed to the list adapter as well as the service.
     */
    private String fromDate;
    /**
     * Month is zero-based like Calendar.MONTH; these seed the date picker and are updated after
     * each pick so it reopens on the last chosen day.
     */
    private int mYear, mMonth, mDay;
    /**
     * Set once CALL_PHONE has been requested and never cleared, so onResume asks at most once per
     * activity instance.
     */
    private boolean permissionAsked;
    /**
     * LabCode is sent as the LABCODE parameter on every report fetch; it starts from the session,
     * may become "0" by designation, is replaced by a non-null LabCode extra, and then by any lab
     * picked in a dialog.
     */
    private String LabCode, LabName, EmpCode;
    private TextView txt_filterdate;
    private String labName;
    private TextView  tv_labforadmin;

    /**
     * Read from the session, then zeroed by DesignationID in setDefaults; DesignationID also
     * decides which lab-list service the lab label calls.
     */
    private int DesignationID,DivisionId,FacilityCode,DISTLGDCODE;
    /**
     * Holds the last parsed report reply and is overwritten on each parse.
     */
    private TodayAttendanceReport_LABWISE_OutputPojo output;
    private UserSessionManager session;
    String[] PERMISSIONS = {Manifest.permission.CALL_PHONE};
    private String IsLBM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardavailabilityupscuserreport);
        // init must run before setDefaults, which writes into the views it finds and already
        // starts the first fetch; handlers are attached last.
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
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
        tv_labforadmin = (TextView)findViewById(R.id.tv_labforadmin);

    }

    private void setDefaults() {
        // context is set here before any network check or dialog, since every later call uses it.
        context = DashboardAvailabilityReportUpscUserList_Activity.this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // The login info is a JSON array; each element overwrites the same fields, so with several
        // elements the last one wins. A parse failure or missing key jumps to the catch, skipping
        // the designation switch and leaving fields as far as they were read.
        HashMap<String, String> user = session.getUserDetails();
        String LoginData = user.get("KEY_LOGIN_INFO");
        try {
            JSONArray jsonarrayLoginData = new JSONArray(LoginData);
            for (int k = 0; k < jsonarrayLoginData.length(); k++) {
                JSONObject jsonobjectLoginData = jsonarrayLoginData.getJSONObject(k);
                LabCode = jsonobjectLoginData.getString("Labcode");
                LabName = jsonobjectLoginData.getString("LabName");
                EmpCode = jsonobjectLoginData.getString("EmpCode");

                DesignationID = jsonobjectLoginData.getInt("DESGID");
                DivisionId = jsonobjectLoginData.getInt("DivisionId");
                DISTLGDCODE = jsonobjectLoginData.getInt("DISTLGDCODE");
                FacilityCode = jsonobjectLoginData.getInt("FacilityCode");
                tv_lab.setText(LabName);
            }



            // Clears the area filters per role: 23 zeroes division, facility and district; 10 and
            // 71 keep the district; any other designation also sends lab "0", so every filter is
            // zero.
            switch (DesignationID){

                case 23:
                    DivisionId=0;
                    FacilityCode=0;
                    DISTLGDCODE=0;
                    break;
                case 10:
                    DivisionId=0;
                    FacilityCode=0;

                    break;
                case 71:
                    DivisionId=0;
                    FacilityCode=0;
                    break;
                default:
                    DivisionId=0;
                    LabCode="0";
                    FacilityCode=0;
                    DISTLGDCODE=0;
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calendar months are zero-based, hence the +1 before formatting.
        txt_filterdate.setText("Date - " + Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear));

        // The lab label is shown only for the three designations that its click handler serves.
        if(DesignationID==23 || DesignationID==10 || DesignationID==71){
            tv_lab.setVisibility(View.VISIBLE);
        }
        else {
            tv_lab.setVisibility(View.GONE);
        }
        // getValuesFromIntent runs twice here; each run re-reads all extras and re-applies the
        // admin label, and the second returns the same lab code that replaces the session value.
        if(getValuesFromIntent()!=null){

            LabCode=getValuesFromIntent();
        }
        // Runs last so the request uses the lab code and date after both the designation switch
        // and the intent override.
        GetUserData();
    }

    /**
     * Reads the LabCode, IsLBM, Date and facilityName extras; stores IsLBM, fromDate and the admin
     * lab label as side effects and returns the lab code, or null when no LabCode extra was given.
     */
    private String getValuesFromIntent() {
        // These locals shadow the fields of the same names, so only the default fromDate uses them
        // and the picker's start date is untouched.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        String labcode = getIntent().getStringExtra("LabCode");
        IsLBM =getIntent().getStringExtra("IsLBM");
        fromDate = getIntent().getStringExtra("Date");
        labName = getIntent().getStringExtra("facilityName");
        if(labName!=null){
            tv_labforadmin.setText("Lab Name - " +labName);
        }

        // Without a Date extra the report uses today, in the same dfDate4 format the picker
        // produces.
        if(fromDate==null){

            fromDate=Utilities.ConvertDateFormat(Utilities.dfDate4,mDay,mMonth+1,mYear);
        }

        // The admin lab label is hidden only when IsLBM is "Y"; any other value shows it.
        if(IsLBM.equals("Y")){
            tv_labforadmin.setVisibility(View.GONE);
        }
        else {
            tv_labforadmin.setVisibility(View.VISIBLE);
        }

        return labcode;
    }

    private void setEventHandlers() {

        // A swipe goes through refreshItems to onItemsLoadComplete, which repeats the fetch with
        // the current lab and date.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );

        // Lab choice depends on designation: 23 loads the LBM user's labs, 10 and 71 load the
        // mapped labs, both keyed by EmpCode; any other designation does nothing on tap.
        tv_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkAvailable(context)) {
                    if(DesignationID==23){
                        GetLBMLabsDetails getLabMaster = new GetLBMLabsDetails();
                        getLabMaster.execute(EmpCode);
                    }
                    else if(DesignationID==10 || DesignationID==71){

                        GetDCToLabMapping getLabMaster = new GetDCToLabMapping();
                        getLabMaster.execute(EmpCode);

                    }
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        txt_filterdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker opens on the day stored in mYear, mMonth and mDay, which start at
                // today and follow each pick.
                DatePickerDialog mDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based: picking a day in March gives 2, which
                                // is passed as 3; the label and fromDate use the same format so
                                // they always match.
                                txt_filterdate.setText("Date - "
                                        + Utilities.ConvertDateFormat(
                                        Utilities.dfDate4, dayOfMonth,
                                        monthOfYear + 1, year));
                                fromDate=Utilities.ConvertDateFormat(
                                        Utilities.dfDate4, dayOfMonth,
                                        monthOfYear + 1, year);
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                // Fetches at once with the new date; the designation parameter is
                                // always sent as "0".
                                TodayAttendanceReport_LABWISECall todayAttendanceReportLabwiseCall=new TodayAttendanceReport_LABWISECall();
                                todayAttendanceReportLabwiseCall.execute(LabCode,fromDate,0+"",DISTLGDCODE+"",DivisionId+"",FacilityCode+"");
                            }
                        }, mYear, mMonth, mDay);
                // An exception while configuring the picker is only printed, and the dialog still
                // opens.
                try {
                    mDialog.getDatePicker().setCalendarViewShown(false);
                    // The limit is now, so today stays selectable but later days do not.
                    mDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDialog.show();
            }
        });
    }
    /**
     * Used for the first load from setDefaults.
     */
    private void GetUserData() {
        if (Utilities.isNetworkAvailable(context)) {
            TodayAttendanceReport_LABWISECall todayAttendanceReportLabwiseCall=new TodayAttendanceReport_LABWISECall();
            todayAttendanceReportLabwiseCall.execute(LabCode,fromDate,0+"",DISTLGDCODE+"",DivisionId+"",FacilityCode+"");
            // execute returns at once, so the swipe spinner is stopped before the reply arrives;
            // the progress dialog covers the wait.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Swipe refresh entry point; it delegates straight to onItemsLoadComplete.
     */
    private void refreshItems() {
        onItemsLoadComplete();
    }

    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            TodayAttendanceReport_LABWISECall todayAttendanceReportLabwiseCall=new TodayAttendanceReport_LABWISECall();
            todayAttendanceReportLabwiseCall.execute(LabCode,fromDate,0+"",DISTLGDCODE+"",DivisionId+"",FacilityCode+"");
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Builds a fresh layout manager and adapter on each call, so the list shown is exactly the one
     * given; fromDate goes to the adapter as well.
     */
    private void setRecyclerView(ArrayList<TodayAttendanceReport_LABWISE> todayattendancelist) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        avalibeUserList.setLayoutManager(layoutManager);
        TodaysAvailabilityUpscReportUserListAdapter todaysAvailabilityReportUserListAdapter = new TodaysAvailabilityUpscReportUserListAdapter(context, todayattendancelist,fromDate);
        avalibeUserList.setAdapter(todaysAvailabilityReportUserListAdapter);
    }


    /**
     * Runs one report fetch; callers pass six strings in the order LABCODE, Date, DesgId,
     * DISTLGDCODE, DIVID, FacilityCode, and the reply is parsed on the UI thread.
     */
    public class TodayAttendanceReport_LABWISECall extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pd is shared by all three tasks; each shows it in onPreExecute and dismisses it
            // first in onPostExecute.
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
            // Returns the raw reply string, which onPostExecute parses.
            return WebServiceCall.HLLAPICall("TodayAttendanceReport_LABWISE_Datewise_Upsc_New", parameterNames);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // Dismissed before any parsing, so a parse error does not leave the dialog
                // showing.
                pd.dismiss();

                ArrayList<TodayAttendanceReport_LABWISE> todayattendancelist = new ArrayList<>();
                DashboardAvailabilityReportUpscUserList_Activity.this.absentCount.setText("0");
                DashboardAvailabilityReportUpscUserList_Activity.this.presentCount.setText("0");
                setRecyclerView(todayattendancelist);
                // A body of exactly "[]" is treated like an empty reply. Only the alert is shown,
                // and the list and counts from the previous load have already been cleared.
                if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    // A body that is not the expected JSON, or one without a status, throws and is
                    // only printed by the catch, leaving the cleared list and zero counts.
                    output = gson.fromJson(response, TodayAttendanceReport_LABWISE_OutputPojo.class);
                    if (output.getStatus().equalsIgnoreCase("Success")) {

                        todayattendancelist = output.getOutput();
                        // The counters are written only for a non-empty list. An empty result
                        // keeps the cleared list and zero counts.
                        if (todayattendancelist.size() > 0) {
                            int presentCount = 0, absentCount = 0;

                            for (int i = 0; i < todayattendancelist.size(); i++) {

                                // Flags are trimmed and matched ignoring case: with flags " y",
                                // "n" and "X" the totals are 1 present and 1 absent for three
                                // rows, since other values count in neither.
                                if (todayattendancelist.get(i).getFlag().trim().equalsIgnoreCase("Y")) {
                                    presentCount = presentCount + 1;

                                } else if (todayattendancelist.get(i).getFlag().trim().equalsIgnoreCase("N")) {
                                    absentCount = absentCount + 1;

                                }
                            }
                            DashboardAvailabilityReportUpscUserList_Activity.this.absentCount.setText(String.valueOf(absentCount));
                            DashboardAvailabilityReportUpscUserList_Activity.this.presentCount.setText(String.valueOf(presentCount));
                            // The full list, including rows with other flags, is shown.
                            setRecyclerView(todayattendancelist);


                        }

                        else {
                            Utilities.showAlertDialog(context, "Alert", "No record found." , false);
                               setRecyclerView(todayattendancelist);
                        }

                    } else {

                        // Any status other than Success, compared ignoring case, shows a failure
                        // alert over an empty list.
                        Utilities.showAlertDialog(context, "Fail", "No record found.", false);
                    setRecyclerView(todayattendancelist);
                    }

                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the labs mapped to the user given as params[0], for designations 10 and 71, and opens
     * a picker over them.
     */
    public class GetDCToLabMapping extends AsyncTask<String, Void, String>  {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parameterNames = new ArrayList<ParamsPojo>();
            parameterNames.add(new ParamsPojo("UserId", params[0]));
            return WebServiceCall.HLLAPICall("GetDCToLabMapping", parameterNames);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                // A null reply throws here and lands in the catch, which shows "Server not
                // connected"; an empty string shows nothing at all.
                if (!response.equals("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> LabList = new ArrayList<HLLDCWiseLab>();
                        // A missing output array, or a missing key in any element, also falls to
                        // the catch.
                        JSONArray parray = jsonObject.getJSONArray("output");
                        // An empty array opens no dialog and shows no message.
                        if (parray.length() > 0) {
                            for (int i = 0; i < parray.length(); i++) {
                                HLLDCWiseLab labList = new HLLDCWiseLab();
                                JSONObject jsnobject = parray.getJSONObject(i);
                                labList.setLabCode(jsnobject.getString("LabCode"));
                                labList.setLabName(jsnobject.getString("LabName"));
                                LabList.add(labList);
                            }

                            // Sorted with String.compareTo on the name, which is case-sensitive,
                            // so uppercase names come before lowercase ones.
                            Collections.sort(LabList, new Comparator<HLLDCWiseLab>() {
                                @Override
                                public int compare(HLLDCWiseLab o1, HLLDCWiseLab o2) {
                                    return o1.getLabName().compareTo(o2.getLabName());
                                }
                            });

                            listHLLDCLabDialogCreater(LabList);


                        }

                    } else if (status.equalsIgnoreCase("fail")) {
                        // The match ignores case but includes the trailing space, so the message
                        // must arrive with it; on a match it is shown under the title "Success".
                        // Statuses other than success and fail show nothing.
                        if(message.equalsIgnoreCase( "Lab Not Map For This User ")){

                            Utilities.showAlertDialog(context, "Success", message , true);

                        }
                        else {
                            Utilities.showAlertDialog(context, status, message , true);
                        }

                    }
                }

            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }

        }
    }

    /**
     * Same flow as GetDCToLabMapping for designation 23, but the code is read from the lowercase
     * "labcode" key and the labs keep server order.
     */
    public class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parameterNames = new ArrayList<ParamsPojo>();
            parameterNames.add(new ParamsPojo("LMBUserid", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", parameterNames);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                if (!response.equals("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> LabList = new ArrayList<LBMWiseLab>();
                        JSONArray parray = jsonObject.getJSONArray("output");
                        if (parray.length() > 0) {
                            for (int i = 0; i < parray.length(); i++) {
                                LBMWiseLab lbmlablist = new LBMWiseLab();
                                JSONObject jsnobject = parray.getJSONObject(i);
                                lbmlablist.setLabcode(jsnobject.getString("labcode"));
                                lbmlablist.setLabName(jsnobject.getString("LabName"));
                                LabList.add(lbmlablist);
                            }
                            listLBMLabDialogCreater(LabList);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // Statuses other than success and fail show nothing, as does an empty
                        // output array.
                        Utilities.showAlertDialog(context, status, message , false);
                    }
                }

            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds the names in list order, so the tapped index which maps to the same position in
     * labList.
     */
    private void listLBMLabDialogCreater(final List<LBMWiseLab> labList) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select Lab");
        // Not cancelable by back or an outside touch; only Cancel or a pick closes it.
        alertDialog.setCancelable(false);
        final ArrayAdapter<String> arratadap = new ArrayAdapter<String>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < labList.size(); i++) {
            arratadap.add(String.valueOf(labList.get(i).getLabName()));

        }

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.setAdapter(arratadap, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LBMWiseLab labdetails = labList.get(which);
                tv_lab.setText(labdetails.getLabName());
                // Storing the pick in LabCode makes later refreshes and date changes use this lab;
                // the area codes stay as set in setDefaults.
                LabCode=labdetails.getLabcode();
                TodayAttendanceReport_LABWISECall todayAttendanceReportLabwiseCall=new TodayAttendanceReport_LABWISECall();
                todayAttendanceReportLabwiseCall.execute(LabCode,fromDate,0+"",DISTLGDCODE+"",DivisionId+"",FacilityCode+"");
            }
        });
        alertDialog.show();
    }

    /**
     * Same picker for the mapped labs; it receives the list already sorted by name, so rows and
     * indexes stay aligned.
     */
    private void listHLLDCLabDialogCreater(final List<HLLDCWiseLab> labList) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select Lab");
        alertDialog.setCancelable(false);
        final ArrayAdapter<String> arratadap = new ArrayAdapter<String>(context,
                R.layout.list_row_city_state);
        for (int i = 0; i < labList.size(); i++) {
            arratadap.add(String.valueOf(labList.get(i).getLabName()));

        }

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.setAdapter(arratadap, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HLLDCWiseLab labdetails = labList.get(which);
                tv_lab.setText(labdetails.getLabName());
                // As in the LBM picker, the chosen code replaces LabCode for every later fetch.
                LabCode=labdetails.getLabCode();
                TodayAttendanceReport_LABWISECall todayAttendanceReportLabwiseCall=new TodayAttendanceReport_LABWISECall();
                todayAttendanceReportLabwiseCall.execute(LabCode,fromDate,0+"",DISTLGDCODE+"",DivisionId+"",FacilityCode+"");
            }
        });
        alertDialog.show();
    }

    /**
     * The back button only finishes this activity.
     */
    private void setUpToolBar() {
        ImageButton btnLeft = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txtTitile = (TextView) findViewById(R.id.tool_titile);

        btnLeft.setBackgroundResource(R.drawable.icon_back);

        txtTitile.setText("Availability Dashboard UPHC");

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
        // Runtime permissions exist only from API 23. CALL_PHONE is requested once per screen,
        // so closing the prompt does not ask again on the resume it causes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !permissionAsked) {
            askPermission();
        }
    }

    /**
     * Requests only when not yet granted; requestPermissions is the API 23 Activity method, which
     * the version check in onResume guards.
     */
    public void askPermission() {
        int permissionCallPhone = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCallPhone != PackageManager.PERMISSION_GRANTED) {
            permissionAsked = true;
            // Request code 1 is the one handled in onRequestPermissionsResult.
            requestPermissions(PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only the first entry of grantResults is read; the
        // length check covers an empty array from an interrupted request.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    int CallPermission = grantResults[0];
                }
                break;
        }
    }
}
