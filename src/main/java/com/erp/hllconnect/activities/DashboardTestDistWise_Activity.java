/*
 * Shows a district-wise test count dashboard. On creation it reads the logged-in user's codes from
 * the session and zeroes the ones that do not apply to the designation. It then starts two
 * background web calls: one for the per-district list with its totals, and one for three average
 * counts. The district list is kept in testCountList, which the search box filters by district
 * name and which swipe-to-refresh and the year/month filter dialog reload. The filter dialog and
 * its year and month pickers share monthName, selectedMonthId and selectedYearId; the dialog
 * snapshots these and restores them on cancel or incomplete input.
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
import com.erp.hllconnect.adapter.TestCountDistWiseListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TestCountListDistWise;
import com.erp.hllconnect.model.TestCountListDistWisePojo;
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
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardTestDistWise_Activity extends Activity {
    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;

    /**
     * Year and zero-based month used to preset the filter dialog. They start at the current date
     * and are overwritten by each confirmed filter.
     */
    private int mYear, mMonth;
    /**
     * Full month name as given by DateFormatSymbols in the default locale. It is empty after a
     * year is picked until a month is picked again.
     */
    private String monthName;
    private TextView tv_selectyear, tv_selectmonth;
    private TextView tv_selectyearmonth;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_testlist;
    private SearchView searchView;
    private TextView tv_current, tv_last3months, tv_last6months, tv_totaltests, tv_totalnormaltests, tv_totalemergencytests;
    /**
     * Full, unfiltered list from the last successful response. Every search filters from this
     * list, never from the previous search result.
     */
    private ArrayList<TestCountListDistWise> testCountList = new ArrayList<>();

    /**
     * Codes read from the login info, some zeroed per designation. They are sent with the requests
     * and handed to every adapter this class creates.
     */
    private int DesignationID, DivisionId, Labcode, DISTLGDCODE, FacilityCode;
    /**
     * selectedMonthId is one-based once a filter is confirmed, and 0 before any filter is chosen.
     * selectedYearId is 0 until a filter is confirmed.
     */
    private int selectedMonthId = 0;
    private int selectedYearId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_testdistwise);

        // init must run first because setDefaults and setEventListner use the session and the
        // views it looks up.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        tv_selectyearmonth = (TextView) findViewById(R.id.tv_selectyearmonth);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_testlist = (RecyclerView) findViewById(R.id.rv_testlist);
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        rv_testlist.setLayoutManager(new LinearLayoutManager(context));

        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_last3months = (TextView) findViewById(R.id.tv_last3months);
        tv_last6months = (TextView) findViewById(R.id.tv_last6months);

        tv_totaltests = (TextView) findViewById(R.id.tv_totaltests);
        tv_totalnormaltests = (TextView) findViewById(R.id.tv_totalnormaltests);
        tv_totalemergencytests = (TextView) findViewById(R.id.tv_totalemergencytests);
    }

    private void setDefaults() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);

        tv_selectyearmonth.setText("Select Year and Month");

        try {
            // The login info is stored as a JSON array string. With several entries the loop keeps
            // the values of the last one. A missing key or bad JSON is caught below, which can
            // leave some codes at their default 0 and others set.
            JSONArray mJsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject loginInfo = mJsonArray.getJSONObject(i);
                DesignationID = loginInfo.getInt("DESGID");
                DivisionId = loginInfo.getInt("DivisionId");
                Labcode = loginInfo.getInt("Labcode");
                DISTLGDCODE = loginInfo.getInt("DISTLGDCODE");
                FacilityCode = loginInfo.getInt("FacilityCode");
            }

            // Clear the filter codes that do not apply to the user's designation
            switch (DesignationID) {
                // Designation 19 keeps only DivisionId, 10 and 71 keep only DISTLGDCODE, 23 keeps
                // only Labcode, and 5, 16 and 80 clear all four codes. Any other designation keeps
                // all of them.
                case 19:
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 10:
                case 71:
                    Labcode = 0;
                    DivisionId = 0;
                    FacilityCode = 0;
                    break;
                case 23:
                    DivisionId = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 5:
                case 16:
                case 80:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Utilities.isInternetAvailable(context)) {
            // On first load no filter is chosen, so MonthId and Year go out as 0. The type "5" and
            // the zero facility category and designation are fixed arguments.
            new GetSummaryDrillDownDetails().execute("5", String.valueOf(selectedMonthId),
                    String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", DivisionId + "");

            // Only the averages call uses Labcode and FacilityCode. It runs only here, not on
            // refresh or filter.
            new GetAverageCountDetails().execute(DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");

            // Stops the swipe spinner at once; the progress dialog shows while the task runs.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventListner() {
        tv_selectyearmonth.setOnClickListener(view -> selectYearMonthAlert());

        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (Utilities.isInternetAvailable(context)) {
                // Reloads the list with the current filter values, which are 0 and 0 until a
                // filter has been confirmed.
                new GetSummaryDrillDownDetails().execute("5", String.valueOf(selectedMonthId),
                        String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", DivisionId + "");
                swipeRefreshLayout.setRefreshing(false);
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                // Matching is a case-insensitive substring test: a query "AB" keeps a district
                // named "xaby". Each search builds a new adapter, and an empty query brings back
                // the full list.
                if (!(s.equals(""))) {
                    ArrayList<TestCountListDistWise> list = new ArrayList<>();
                    for (TestCountListDistWise distWise : testCountList) {
                        String distName = distWise.getDISTNAME().toLowerCase();
                        if (distName.contains(s.toLowerCase())) {
                            list.add(distWise);
                        }
                    }
                    rv_testlist.setAdapter(new TestCountDistWiseListAdapter(context, list, monthName, selectedMonthId, selectedYearId, "1", DISTLGDCODE, DivisionId));
                } else {
                    rv_testlist.setAdapter(new TestCountDistWiseListAdapter(context, testCountList, monthName, selectedMonthId, selectedYearId, "1", DISTLGDCODE, DivisionId));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Same filtering as on submit, but run on every keystroke and without clearing
                // focus.
                if (!(s.equals(""))) {
                    ArrayList<TestCountListDistWise> list = new ArrayList<>();
                    for (TestCountListDistWise distWise : testCountList) {
                        String distName = distWise.getDISTNAME().toLowerCase();
                        if (distName.contains(s.toLowerCase())) {
                            list.add(distWise);
                        }
                    }
                    rv_testlist.setAdapter(new TestCountDistWiseListAdapter(context, list, monthName, selectedMonthId, selectedYearId, "1", DISTLGDCODE, DivisionId));
                } else if (s.equals("")) {
                    rv_testlist.setAdapter(new TestCountDistWiseListAdapter(context, testCountList, monthName, selectedMonthId, selectedYearId, "1", DISTLGDCODE, DivisionId));
                }
                return true;
            }
        });
    }

    private void selectYearMonthAlert() {

        View promptView = LayoutInflater.from(context).inflate(R.layout.prompt_yearmonthfilter, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle("Edit Filter");
        alertDialogBuilder.setCancelable(false);

        tv_selectyear = (TextView) promptView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = (TextView) promptView.findViewById(R.id.tv_selectmonthduration);

        // getMonths returns thirteen entries for the Gregorian calendar, the last one empty.
        // mMonth (0 to 11) only indexes the named months.
        String[] months = new DateFormatSymbols().getMonths();
        // Snapshot of the filter state, restored by Cancel or by an incomplete Ok.
        final String prevMonthName = monthName;
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        monthName = months[mMonth];
        // While the dialog is open this holds the zero-based month. Ok recomputes the one-based
        // value from monthName.
        selectedMonthId = mMonth + 0;
        selectedYearId = mYear;

        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);

        tv_selectyear.setOnClickListener(view -> listYearDialogCreater());

        tv_selectmonth.setOnClickListener(view -> listMonthDialogCreater());

        alertDialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
            // Both texts must be non-empty. Picking a year clears the month text, so this check
            // fails until a month is chosen again.
            if (!tv_selectyear.getText().toString().equalsIgnoreCase("") && !tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                Date date = null;
                try {
                    // Parses with the default locale, the same locale that produced the month
                    // names. For example, "March" gives Calendar.MONTH 2, so selectedMonthId
                    // becomes 3 and mMonth becomes 2.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                selectedMonthId = cal.get(Calendar.MONTH) + 1;
                tv_selectyearmonth.setText(monthName + ", " + selectedYearId);

                // Kept so that the next dialog opens preset to this selection.
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;

                if (Utilities.isInternetAvailable(context)) {
                    new GetSummaryDrillDownDetails().execute("5", String.valueOf(selectedMonthId),
                            String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", DivisionId + "");
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            } else {
                // Restores the snapshot and reopens the dialog so the user can choose again, then
                // shows the alert.
                monthName = prevMonthName;
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            }
        })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    // Restoring here means later search adapters keep receiving the last confirmed
                    // filter values.
                    monthName = prevMonthName;
                    selectedMonthId = prevMonthId;
                    selectedYearId = prevYearId;

                });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    public void listYearDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Year");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        Calendar cal = Calendar.getInstance();
        List<Integer> yearinList = new ArrayList<Integer>();

        // Offers three years: the current one and the two before it.
        yearinList.add(cal.get(Calendar.YEAR));
        cal.add(Calendar.YEAR, -1);
        yearinList.add(cal.get(Calendar.YEAR));
        cal.add(Calendar.YEAR, -1);
        yearinList.add(cal.get(Calendar.YEAR));

        for (int i = 0; i < yearinList.size(); i++) {
            arrayAdapter.add(String.valueOf(yearinList.get(i)));
        }

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            String strName = arrayAdapter.getItem(which);
            selectedYearId = Integer.parseInt(strName);
            tv_selectyear.setText(arrayAdapter.getItem(which));

            // The month is reset because the month list depends on the chosen year.
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        builderSingle.show();
    }

    public void listMonthDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Month");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        Calendar calendar = Calendar.getInstance();
        List<String> monthinList = new ArrayList<String>();

        String[] months = new DateFormatSymbols().getMonths();
        int currentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);

        // For the current year only months up to and including the current one are offered: if
        // Calendar.MONTH is 3, then i < 4 keeps the first four. For other years the loop stops at
        // DECEMBER (11), which leaves out the empty thirteenth entry.
        if (selectedYearId == currentYear) {
            for (int i = 0; i < months.length; i++) {
                if (i < (calendar.get(Calendar.MONTH) + 1)) {
                    monthinList.add(months[i]);
                }
            }
        } else {
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                monthinList.add(months[i]);
            }
        }

        for (int i = 0; i < monthinList.size(); i++) {
            arrayAdapter.add(monthinList.get(i).toString().trim());
        }

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            // Only the name is stored here; the month number is derived from it when Ok is
            // pressed.
            monthName = arrayAdapter.getItem(which);
            tv_selectmonth.setText(arrayAdapter.getItem(which));
        });
        builderSingle.show();
    }

    private void setUpToolBar() {
        ImageButton prevImageButton = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton nextImageButton = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tittleTextView = (TextView) findViewById(R.id.tool_titile);
        prevImageButton.setBackgroundResource(R.drawable.icon_back);
        // The right toolbar button opens the same filter dialog as tapping tv_selectyearmonth.
        nextImageButton.setBackgroundResource(R.drawable.icon_filter);
        tittleTextView.setText("Test Count Dashboard");
        prevImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYearMonthAlert();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears focus so the search box does not take focus again when the screen returns.
        searchView.clearFocus();
    }

    /**
     * Parameters in order: type, month, year, facility category, designation, district code,
     * division id. Lab code, approval flag and facility code are always sent as "0".
     */
    public class GetSummaryDrillDownDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            // pd is shared with GetAverageCountDetails, so whichever task finishes first dismisses
            // the dialog for both.
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<>();
            paramsList.add(new ParamsPojo("Type", params[0]));
            paramsList.add(new ParamsPojo("MonthId", params[1]));
            paramsList.add(new ParamsPojo("Year", params[2]));
            paramsList.add(new ParamsPojo("FacilityCayegory", params[3]));
            paramsList.add(new ParamsPojo("DesgId", params[4]));
            paramsList.add(new ParamsPojo("DistLGDCode", params[5]));
            paramsList.add(new ParamsPojo("LabCode", "0"));
            paramsList.add(new ParamsPojo("IsApproved", "0"));
            paramsList.add(new ParamsPojo("DIVID", params[6]));
            paramsList.add(new ParamsPojo("Facilitycode", "0"));
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog also closes when parsing throws.
            pd.dismiss();
            try {
                // An empty response changes nothing on screen.
                if (!result.equals("")) {
                    // Validates that the response is JSON before parsing it with Gson
                    new JSONObject(result);
                    testCountList = new ArrayList<>();

                    Gson gson = new Gson();
                    TestCountListDistWisePojo testCountListPojo = gson.fromJson(result, TestCountListDistWisePojo.class);
                    String status = testCountListPojo.getStatus();
                    String message = testCountListPojo.getMessage();

                    // The status is compared case-insensitively. Any other status shows the
                    // server's status and message in an alert.
                    if (status.equalsIgnoreCase("success")) {
                        testCountList = testCountListPojo.getOutput();

                        // An empty output list leaves the previous adapter and totals on screen.
                        if (testCountList.size() > 0) {
                            rv_testlist.setAdapter(new TestCountDistWiseListAdapter(context, testCountList, monthName, selectedMonthId, selectedYearId, "1", DISTLGDCODE, DivisionId));

                            int TotalTests = 0, NormalTestsTotal = 0, EmergencyTestsTotal = 0;
                            for (TestCountListDistWise testCountGrp : testCountList) {
                                // Counts arrive as strings. A non-numeric value throws
                                // NumberFormatException, which the catch below turns into the
                                // retry alert.
                                TotalTests = TotalTests + Integer.parseInt(testCountGrp.getTotalTests());
                                NormalTestsTotal = NormalTestsTotal + Integer.parseInt(testCountGrp.getNORMAL_TESTS());
                                EmergencyTestsTotal = EmergencyTestsTotal + Integer.parseInt(testCountGrp.getEMERGENCY_TESTS());
                            }

                            // Formats with US digit grouping, so 12345 shows as "12,345".
                            tv_totaltests.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(TotalTests)));
                            tv_totalnormaltests.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(NormalTestsTotal)));
                            tv_totalemergencytests.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(EmergencyTestsTotal)));
                        }
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure to parse or read the response ends up here, including a response
                // that is not JSON.
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // Clears search focus after every response so the keyboard does not stay up.
            searchView.clearFocus();
        }
    }

    /**
     * Parameters in order: district code, lab code, division id, facility code. Output entries 0,
     * 1 and 2 fill the current, last three months and last six months averages.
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
            List<ParamsPojo> paramsList = new ArrayList<>();
            paramsList.add(new ParamsPojo("DISTLGDCODE", params[0]));
            paramsList.add(new ParamsPojo("LabCode", params[1]));
            paramsList.add(new ParamsPojo("DIVId", params[2]));
            paramsList.add(new ParamsPojo("FacilityCode", params[3]));
            return WebServiceCall.HLLAPICall("GetAverageCountDetails_New", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                if (!result.equals("")) {
                    JSONObject responce = new JSONObject(result);
                    String status = responce.getString("status");
                    responce.getString("message");
                    // The status is compared case-insensitively. Any other status leaves the three
                    // averages unchanged and shows nothing.
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray output = responce.getJSONArray("output");
                        if (output.length() > 0) {
                            JSONObject groupobj = output.getJSONObject(0);
                            if (groupobj != null) {
                                // AVG_TESTS is read as an int and shown with US digit grouping,
                                // like the totals.
                                String current = groupobj.getInt("AVG_TESTS") + "";
                                tv_current.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(current))));
                            } else {
                                tv_current.setText("0");
                            }

                            // If the array has fewer than three entries, getJSONObject throws
                            // here. The catch below only logs it and leaves the remaining averages
                            // unchanged.
                            groupobj = output.getJSONObject(1);
                            if (groupobj != null) {
                                String last3months = groupobj.getInt("AVG_TESTS") + "";
                                tv_last3months.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(last3months))));
                            } else {
                                tv_last3months.setText("0");
                            }

                            groupobj = output.getJSONObject(2);
                            if (groupobj != null) {
                                String last6months = groupobj.getInt("AVG_TESTS") + "";
                                tv_last6months.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(last6months))));
                            } else {
                                tv_last6months.setText("0");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Failures here are only logged. Unlike the summary task, no alert is shown.
                e.printStackTrace();
            }
        }
    }
}
