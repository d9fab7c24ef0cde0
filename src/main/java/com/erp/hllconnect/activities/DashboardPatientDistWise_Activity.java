/*
 * Shows a district-wise patient count dashboard. It reads the user's designation and area codes
 * from the stored login info and zeroes the codes that designation does not filter by. It then
 * fetches a district list and three average counts from the HLL web API through two AsyncTasks.
 * The list fills a RecyclerView and a grand total, and a SearchView filters it on the device by
 * district name. A year/month dialog, backed by two picker dialogs, sets the month and year for
 * later list fetches, and every adapter is built with those choices plus the area codes.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.PatientListDistWiseListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatientCountListDistWise;
import com.erp.hllconnect.model.PatientCountListDistWisePojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardPatientDistWise_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    /**
     * One ProgressDialog is shared by both tasks; when both start together at launch, whichever
     * finishes first dismisses it.
     */
    private ProgressDialog pd;
    private TextView tv_selectyearmonth;
    private RecyclerView rv_patientlist;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchView searchView;
    private TextView tv_current, tv_last3months, tv_last6months, tv_totalpatients;
    /**
     * Holds the latest district list from the server; search builds filtered copies from it and
     * never changes it.
     */
    private ArrayList<PatientCountListDistWise> patientCountList = new ArrayList<>();
    private TextView tv_selectyear, tv_selectmonth;
    /**
     * Pending filter choice edited by the dialogs; after Ok, selectedMonthId is 1-based (1 to 12),
     * and 0 means no month has been chosen.
     */
    private String monthName;
    private int selectedMonthId = 0, selectedYearId = 0;
    /**
     * Last confirmed year and 0-based month, seeded with today's date in setDefaults.
     */
    private int mYear;
    private int mMonth;

    /**
     * Area codes sent with every request, read from login info and zeroed per designation in
     * setDefaults.
     */
    private int DISTLGDCODE, Labcode, DivisionId, FacilityCode;
    private int DesignationID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_patientdistwise);

        // init must run first, because setDefaults uses the session and views that it creates.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = DashboardPatientDistWise_Activity.this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        tv_selectyearmonth = (TextView) findViewById(R.id.tv_selectyearmonth);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_patientlist = (RecyclerView) findViewById(R.id.rv_patientlist);
        rv_patientlist.setLayoutManager(new LinearLayoutManager(context));

        searchView = (SearchView) findViewById(R.id.searchView);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_last3months = (TextView) findViewById(R.id.tv_last3months);
        tv_last6months = (TextView) findViewById(R.id.tv_last6months);
        tv_totalpatients = (TextView) findViewById(R.id.tv_totalpatients);
    }

    private void setDefaults() {

        try {
            HashMap<String, String> user = session.getUserDetails();
            JSONArray logInInfo = new JSONArray(user.get("KEY_LOGIN_INFO"));
            // Each entry overwrites the same fields, so with several login entries the last one
            // wins.
            for (int i = 0; i < logInInfo.length(); i++) {
                JSONObject jsonObj = logInInfo.getJSONObject(i);
                DesignationID = jsonObj.getInt("DESGID");
                DivisionId = jsonObj.getInt("DivisionId");
                // The lab code comes from the launching intent's LabCode extra, not from the login
                // info.
                Labcode = Integer.parseInt(getIntent().getStringExtra("LabCode"));
                DISTLGDCODE = jsonObj.getInt("DISTLGDCODE");
                FacilityCode = jsonObj.getInt("FacilityCode");
            }

            // Clear the filter codes that do not apply to the user's designation
            switch (DesignationID) {
                // Designations 5, 16 and 80 clear all four codes; 10 and 71 keep division and
                // district; 19 keeps only division; 23 keeps lab and facility; any other
                // designation keeps every code as read.
                case 5:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 10:
                    Labcode = 0;
                    FacilityCode = 0;
                    break;
                case 16:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 19:
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 23:
                    DivisionId = 0;
                    DISTLGDCODE = 0;
                    break;
                case 71:
                    Labcode = 0;
                    FacilityCode = 0;
                    break;
                case 80:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
            }
        } catch (Exception ex) {
            // Any failure, such as a missing key, stops the reading here; fields not yet set stay
            // 0, and the fetches below still run with them.
            ex.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);

        tv_selectyearmonth.setText("Select Year and Month");

        if (Utilities.isInternetAvailable(context)) {
            // The first list fetch sends month 0 and year 0, because no month has been confirmed
            // yet.
            new GetSummaryDrillDownDetails().execute("3", String.valueOf(selectedMonthId),
                    String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", Labcode + "", DivisionId + "");
            new GetAverageCountDetails().execute(DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");
            // The refresh spinner is stopped at once; the ProgressDialog shown by the tasks marks
            // the load instead.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventListner() {
        tv_selectyearmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectYearMonthAlert();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isInternetAvailable(context)) {
                    // Refresh repeats only the list fetch, using the current pending month and
                    // year; the averages are not reloaded.
                    new GetSummaryDrillDownDetails().execute("3", String.valueOf(selectedMonthId),
                            String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", Labcode + "", DivisionId + "");
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Filtering is a case-insensitive substring match on district name, so a query of
                // "UR" keeps a district named "Xur". An empty query restores the full list, and
                // each pass builds a new adapter with the current filter values.
                if (!query.equals("")) {
                    ArrayList<PatientCountListDistWise> tempPatientCountList = new ArrayList<>();
                    for (PatientCountListDistWise ls : patientCountList) {
                        if (ls.getDISTNAME().toLowerCase().contains(query.toLowerCase())) {
                            tempPatientCountList.add(ls);
                        }
                    }
                    rv_patientlist.setAdapter(new PatientListDistWiseListAdapter(context, tempPatientCountList,
                            monthName, selectedMonthId, selectedYearId, "1",
                            DISTLGDCODE, Labcode, DivisionId, FacilityCode));
                } else {
                    rv_patientlist.setAdapter(new PatientListDistWiseListAdapter(context, patientCountList,
                            monthName, selectedMonthId, selectedYearId, "1",
                            DISTLGDCODE, Labcode, DivisionId, FacilityCode));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Same filtering as on submit, run on every keystroke so the list narrows as the
                // user types.
                if (!newText.equals("")) {
                    ArrayList<PatientCountListDistWise> tempPatientCountList = new ArrayList<>();
                    for (PatientCountListDistWise ls : patientCountList) {
                        if (ls.getDISTNAME().toLowerCase().contains(newText.toLowerCase())) {
                            tempPatientCountList.add(ls);
                        }
                    }
                    rv_patientlist.setAdapter(new PatientListDistWiseListAdapter(context, tempPatientCountList,
                            monthName, selectedMonthId, selectedYearId, "1",
                            DISTLGDCODE, Labcode, DivisionId, FacilityCode));
                } else if (newText.equals("")) {
                    rv_patientlist.setAdapter(new PatientListDistWiseListAdapter(context, patientCountList,
                            monthName, selectedMonthId, selectedYearId, "1",
                            DISTLGDCODE, Labcode, DivisionId, FacilityCode));
                }
                return true;
            }
        });
    }

    private void selectYearMonthAlert() {
        LayoutInflater li = LayoutInflater.from(context);
        // A fresh dialog layout is inflated each time, and the year and month TextView fields are
        // repointed to it so the picker dialogs update this instance.
        View promptsView = li.inflate(R.layout.prompt_yearmonthfilter, null);
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
        alert.setView(promptsView);
        alert.setTitle("Edit Filter");
        alert.setCancelable(false);

        tv_selectyear = (TextView) promptsView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = (TextView) promptsView.findViewById(R.id.tv_selectmonthduration);

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();

        // Each opening seeds the pickers from the last confirmed month and year, or from today's
        // date on first use; selectedMonthId holds the 0-based month here and becomes 1-based only
        // when Ok is pressed.
        selectedMonthId = mMonth;
        monthName = months[mMonth];
        selectedYearId = mYear;

        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);

        tv_selectyear.setOnClickListener(view -> {
            listYearDialogCreater();
        });

        tv_selectmonth.setOnClickListener(view -> {
            listMonthDialogCreater();
        });

        alert.setPositiveButton("Ok", (dialog, id) -> {
            // If either picker text is empty, most often because picking a year blanked the month,
            // the dialog is rebuilt and shown again with an alert, and no fetch happens.
            if (tv_selectyear.getText().toString().equalsIgnoreCase("") || tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            } else {

                Date date = null;
                try {
                    // The month name is parsed back into a number in the default locale, the same
                    // one DateFormatSymbols used to build the names; "March" gives Calendar.MONTH
                    // 2, so selectedMonthId becomes 3.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                selectedMonthId = cal.get(Calendar.MONTH) + 1;

                String selYearMonth = monthName + ", " + selectedYearId;
                tv_selectyearmonth.setText(selYearMonth);

                // Stores the confirmed choice so the next dialog opens on it and Cancel can
                // restore it; mMonth stays 0-based.
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;

                if (Utilities.isInternetAvailable(context)) {
                    new GetSummaryDrillDownDetails().execute("3", String.valueOf(selectedMonthId), String.valueOf(selectedYearId),
                            "0", "0", DISTLGDCODE + "", Labcode + "", DivisionId + "");
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }

            }
        })
                .setNegativeButton("Cancel",
                (dialog, id) -> {
                    // if this button is clicked, close the dialog box
                    // and keep the last confirmed selection
                    boolean confirmed = !tv_selectyearmonth.getText().toString().equals("Select Year and Month");
                    // Cancel rolls back to the last confirmed choice. Once the header shows a
                    // confirmed month, say mMonth 2 and mYear Y, the pending fields return to 3, Y
                    // and the month name at index 2. Before any confirmation they return to 0, 0
                    // and null, matching the startup fetch.
                    selectedMonthId = confirmed ? mMonth + 1 : 0;
                    selectedYearId = confirmed ? mYear : 0;
                    monthName = confirmed ? months[mMonth] : null;
                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alert.create();

        // show it
        alertDialog.show();
    }

    /**
     * Builds a one-tap year list whose pick writes straight into the open filter dialog's views,
     * so it relies on selectYearMonthAlert having set those fields.
     */
    public void listYearDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Year");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                (context, R.layout.list_row_city_state);

        Calendar cal = Calendar.getInstance();
        List<Integer> lstYear = new ArrayList<>();
        lstYear.add(cal.get(Calendar.YEAR));
        // Offers the current year and the two before it, newest first.
        for (int i = 1; i <= 2; i++) {
            cal.add(Calendar.YEAR, -1);
            lstYear.add(cal.get(Calendar.YEAR));
        }

        for (int cnt = 0; cnt < lstYear.size(); cnt++) {
            arrayAdapter.add(String.valueOf(lstYear.get(cnt)));
        }

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });

        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            // Choosing a year clears the month, so a month valid for that year must be picked
            // again before Ok succeeds.
            selectedYearId = Integer.parseInt(arrayAdapter.getItem(which));
            tv_selectyear.setText(arrayAdapter.getItem(which));
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        builderSingle.show();
    }

    /**
     * The months offered depend on selectedYearId, so the year picked first decides how many
     * months appear.
     */
    public void listMonthDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Month");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>
                (context, R.layout.list_row_city_state);

        Calendar cal = Calendar.getInstance();
        List<String> lstMonth = new ArrayList<>();

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        int currYear = Calendar.getInstance().get(Calendar.YEAR);

        // For the current year, only months up to today's month are offered: with Calendar.MONTH
        // at 4, the loop keeps indices 0 to 4, January through May.
        if (selectedYearId == currYear) {
            for (int month = 0; month < months.length; month++) {
                if (month < cal.get(Calendar.MONTH) + 1) {
                    lstMonth.add(months[month]);
                }
            }
        } else {
            // getMonths() returns thirteen entries, the last for calendars with a thirteenth
            // month, so the loop stops at DECEMBER, index 11.
            for (int month = 0; month <= Calendar.DECEMBER; month++) {
                lstMonth.add(months[month]);
            }
        }

        for (int cnt = 0; cnt < lstMonth.size(); cnt++) {
            arrayAdapter.add(lstMonth.get(cnt).toString().trim());
        }

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });

        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            // Only the name is stored here; Ok derives the month number from it.
            monthName = arrayAdapter.getItem(which);
            tv_selectmonth.setText(arrayAdapter.getItem(which));
        });
        builderSingle.show();
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton tool_rightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);

        // The right button opens the same year/month dialog as tapping the header text.
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_rightbtn.setBackgroundResource(R.drawable.icon_filter);
        tool_titile.setText("Patient Count Dashboard");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tool_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYearMonthAlert();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears focus on return so the search field does not hold focus when the screen comes
        // back.
        searchView.clearFocus();
    }

    /**
     * Fetches the district-wise list. Params are positional: type, month id, year, facility
     * category, designation id, district LGD code, lab code and division id. IsApproved and
     * Facilitycode are always sent as 0, so the FacilityCode field plays no part in this request.
     */
    public class GetSummaryDrillDownDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> mParams = new ArrayList<>();
            mParams.add(new ParamsPojo("Type", params[0]));
            mParams.add(new ParamsPojo("MonthId", params[1]));
            mParams.add(new ParamsPojo("Year", params[2]));
            mParams.add(new ParamsPojo("FacilityCayegory", params[3]));
            mParams.add(new ParamsPojo("DesgId", params[4]));
            mParams.add(new ParamsPojo("DistLGDCode", params[5]));
            mParams.add(new ParamsPojo("LabCode", params[6]));
            mParams.add(new ParamsPojo("IsApproved", "0"));
            mParams.add(new ParamsPojo("DIVID", params[7]));
            mParams.add(new ParamsPojo("Facilitycode", "0"));
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", mParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // An empty response is skipped and leaves the current list, adapter and total in
                // place.
                if (!result.equals("")) {
                    patientCountList = new ArrayList<PatientCountListDistWise>();
                    PatientCountListDistWisePojo patientCountListDistWisePojo = new Gson().fromJson(result, PatientCountListDistWisePojo.class);
                    String status = patientCountListDistWisePojo.getStatus();
                    String msg = patientCountListDistWisePojo.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        // The fetched list replaces the search source, so later queries filter the
                        // newest response.
                        patientCountList = patientCountListDistWisePojo.getOutput();
                        // An empty output keeps the previous adapter and total on screen.
                        if (patientCountList.size() > 0) {
                            rv_patientlist.setAdapter(new PatientListDistWiseListAdapter(context, patientCountList,
                                    monthName, selectedMonthId, selectedYearId, "1",
                                    DISTLGDCODE, Labcode, DivisionId, FacilityCode));

                            int totalPatientCount = 0;
                            for (PatientCountListDistWise ls : patientCountList) {
                                // TotalPatients arrives as a string and is summed across
                                // districts; "1200" and "345" sum to 1545, shown as "1,545" with
                                // US grouping. A non-numeric value throws and ends in the "Server
                                // Not Responding" alert.
                                totalPatientCount = totalPatientCount + Integer.parseInt(ls.getTotalPatients());
                            }
                            tv_totalpatients.setText(NumberFormat.getNumberInstance(Locale.US).format(totalPatientCount));
                        }
                    } else {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            searchView.clearFocus();
        }
    }

    /**
     * Fetches average patient counts for the user's area codes, sent as district LGD code, lab
     * code, division id and facility code; it runs once, from setDefaults, and neither refresh nor
     * the filter repeats it.
     */
    public class GetAverageCountDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> mParams = new ArrayList<>();
            mParams.add(new ParamsPojo("DISTLGDCODE", params[0]));
            mParams.add(new ParamsPojo("LabCode", params[1]));
            mParams.add(new ParamsPojo("DIVId", params[2]));
            mParams.add(new ParamsPojo("FacilityCode", params[3]));
            return WebServiceCall.HLLAPICall("GetAverageCountDetails_New", mParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray output = jsonObject.getJSONArray("output");
                        if (output.length() > 0) {
                            // The output array is read by position: entry 0 fills the current
                            // figure, entry 1 the last three months and entry 2 the last six
                            // months, each from AVG_PATIENTS. With fewer than three entries,
                            // getJSONObject throws at the missing index, the catch only logs it,
                            // and views not yet set keep their old text.
                            JSONObject jsonCurrent = output.getJSONObject(0);
                            if (jsonCurrent != null) {
                                int currPatient = jsonCurrent.getInt("AVG_PATIENTS");
                                tv_current.setText(NumberFormat.getNumberInstance(Locale.US).format(currPatient));
                            } else {
                                tv_current.setText("0");
                            }

                            JSONObject jsonThreeMonth = output.getJSONObject(1);
                            if (jsonThreeMonth != null) {
                                int threemonThPatient = jsonThreeMonth.getInt("AVG_PATIENTS");
                                tv_last3months.setText(NumberFormat.getNumberInstance(Locale.US).format(threemonThPatient));
                            } else {
                                tv_last3months.setText("0");
                            }

                            JSONObject jsonSixMonth = output.getJSONObject(2);
                            if (jsonSixMonth != null) {
                                int sixMonthPatient = jsonSixMonth.getInt("AVG_PATIENTS");
                                tv_last6months.setText(NumberFormat.getNumberInstance(Locale.US).format(sixMonthPatient));
                            } else {
                                tv_last6months.setText("0");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
