/*
 * Shows a per-district summary of camps for a chosen month and year, with three overall totals and
 * a district-name search. On create, the screen reads the login record from the session and clears
 * some location codes based on the designation. It then starts GetSummaryDrillDownDetails with
 * month and year 0. The filter dialog and its year and month pickers share selectedYearId,
 * selectedMonthId and monthName; pressing OK starts the same task with the chosen values. The
 * task's onPostExecute replaces campList, rebuilds the RecyclerView adapter and fills the totals.
 * The search listeners filter that cached list locally without calling the server again.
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
import com.erp.hllconnect.adapter.CampListDistWiseListAdapter;
import com.erp.hllconnect.model.CampListDistWise;
import com.erp.hllconnect.model.CampListDistWisePojo;
import com.erp.hllconnect.model.ParamsPojo;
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

public class DashboardCampDistWise_Activity extends Activity {

    private ProgressDialog pd;
    private Context context;
    private TextView tv_selectyearmonth;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_camplist;
    private UserSessionManager session;
    private SearchView searchView;
    private ArrayList<CampListDistWise> campList;
    /**
     * Filled from the session login record and then partly zeroed by designation. Only DISTLGDCODE
     * and DivisionId are sent to the server; Labcode and FacilityCode are read but never passed
     * on.
     */
    private int DesignationID, DivisionId, DISTLGDCODE, Labcode, FacilityCode;
    /**
     * mMonth is a zero-based Calendar.MONTH index (January is 0). These hold the last confirmed
     * filter and pre-fill the dialog the next time it opens.
     */
    private int mYear, mMonth;
    /**
     * Both start at 0, so the first request asks for month 0 and year 0. After OK, selectedMonthId
     * is one-based, but while the dialog is open it briefly holds the zero-based mMonth.
     */
    private int selectedMonthId = 0, selectedYearId = 0;
    // Dialog Elements
    private TextView tv_selectyear, tv_selectmonth;
    /**
     * A full month name from DateFormatSymbols in the default locale; it is passed to every
     * adapter. Choosing a new year resets it to an empty string.
     */
    private String monthName;
    private TextView tv_totalcamps, tv_campsinprocess, tv_campscanceled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_campdistwise);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);
        tv_selectyearmonth = findViewById(R.id.tv_selectyearmonth);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rv_camplist = findViewById(R.id.rv_camplist);
        searchView = findViewById(R.id.searchView);
        rv_camplist.setLayoutManager(new LinearLayoutManager(context));
        tv_totalcamps = findViewById(R.id.tv_totalcamps);
        tv_campsinprocess = findViewById(R.id.tv_campsinprocess);
        tv_campscanceled = findViewById(R.id.tv_campscanceled);


    }

    private void setDefaults() {
        try {
            // The login info is a JSON array string. If it holds several objects, the loop keeps
            // the values of the last one. A missing key throws and skips the switch, so codes
            // already read keep their values.
            JSONArray js = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < js.length(); i++) {
                JSONObject object = js.getJSONObject(i);
                DesignationID = object.getInt("DESGID");
                DivisionId = object.getInt("DivisionId");
                Labcode = object.getInt("Labcode");
                DISTLGDCODE = object.getInt("DISTLGDCODE");
                FacilityCode = object.getInt("FacilityCode");

            }

            // Clear the codes that don't apply to the user's designation
            switch (DesignationID) {
                case 5:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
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
                    FacilityCode = 0;
                    break;
                case 10:
                    Labcode = 0;
                    DivisionId = 0;
                    FacilityCode = 0;
                    break;
                case 80:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 71:
                    Labcode = 0;
                    DivisionId = 0;
                    FacilityCode = 0;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seeds the filter dialog with today's month and year; the label itself stays generic
        // until the user confirms a choice.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        tv_selectyearmonth.setText("Select Year and Month");

        if (Utilities.isInternetAvailable(context)) {
            // The arguments map in order to param[0]..param[6] in doInBackground: type "14",
            // month, year, facility category "0", designation "0", district code, division id.
            // setRefreshing(false) runs as soon as the task starts, not when it finishes; the
            // progress dialog shows the wait instead.
            new GetSummaryDrillDownDetails().execute("14", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "" + DISTLGDCODE, "" + DivisionId);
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

        // Pull-to-refresh repeats the last confirmed request, or the month-0 and year-0 request if
        // nothing has been chosen yet.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isInternetAvailable(context)) {
                    new GetSummaryDrillDownDetails().execute("14", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "" + DISTLGDCODE, "" + DivisionId);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // campList stays null until the first successful response, so a search before then
                // does nothing.
                if (campList == null) {
                    return true;
                }
                // The match is a case-insensitive substring on the district name, so the query
                // "pur" keeps a district named "Nagpur". Every search builds a new adapter over a
                // fresh list rather than changing the existing one.
                if (!query.equals("")) {
                    ArrayList<CampListDistWise> searchDist = new ArrayList<>();
                    for (CampListDistWise CNAME : campList) {
                        if (CNAME.getDISTNAME().toLowerCase().contains(query.toLowerCase())) {
                            searchDist.add(CNAME);
                        }
                    }
                    rv_camplist.setAdapter(new CampListDistWiseListAdapter(context, searchDist, monthName, selectedMonthId, selectedYearId));
                } else {
                    rv_camplist.setAdapter(new CampListDistWiseListAdapter(context, campList, monthName, selectedMonthId, selectedYearId));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Same filtering as on submit, but it runs on every keystroke. Clearing the text
                // restores the full cached list.
                if (campList == null) {
                    return true;
                }
                if (!query.equals("")) {
                    ArrayList<CampListDistWise> searchDist = new ArrayList<>();
                    for (CampListDistWise CNAME : campList) {
                        if (CNAME.getDISTNAME().toLowerCase().contains(query.toLowerCase())) {
                            searchDist.add(CNAME);
                        }
                    }
                    rv_camplist.setAdapter(new CampListDistWiseListAdapter(context, searchDist, monthName, selectedMonthId, selectedYearId));
                } else if (query.equals("")) {
                    rv_camplist.setAdapter(new CampListDistWiseListAdapter(context, campList, monthName, selectedMonthId, selectedYearId));
                }
                return true;
            }
        });
    }

    /**
     * Opens the month and year filter. Each opening builds a new dialog and rebinds tv_selectyear
     * and tv_selectmonth, so the pickers always write into the dialog that is currently shown.
     */
    private void selectYearMonthAlert() {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompt_yearmonthfilter, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(promptsView);
        builder.setTitle("Edit Filter");
        builder.setCancelable(false);

        tv_selectyear = promptsView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = promptsView.findViewById(R.id.tv_selectmonthduration);

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();

        // Saves the current selection so that Cancel, or an incomplete OK, can put the state back
        // exactly as it was.
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        final String prevMonthName = monthName;
        // The months array and mMonth are both zero-based, so months[mMonth] is the last confirmed
        // month. On first open, that is the current month.
        monthName = months[mMonth];
        selectedMonthId = mMonth;
        selectedYearId = mYear;

        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);

        tv_selectyear.setOnClickListener(view -> listYearDialogCreater());
        tv_selectmonth.setOnClickListener(view -> listMonthDialogCreater());

        builder.setPositiveButton("Ok", (dialog, which) -> {
            // The month field is empty after a new year has been picked and before a month is
            // chosen; that case takes the else branch.
            if (!tv_selectyear.getText().toString().equalsIgnoreCase("") && !tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                Date date = null;
                try {
                    // Parses the name with "MMMM" in the default locale, the same locale
                    // DateFormatSymbols used to build it. "March" gives MONTH 2, plus 1 gives
                    // selectedMonthId 3.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int monnum = cal.get(Calendar.MONTH) + 1;
                selectedMonthId = monnum;
                tv_selectyearmonth.setText(monthName + ", " + selectedYearId);

                // Stores the confirmed choice back into mMonth (zero-based again) and mYear, so
                // the next dialog opens on it.
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;

                if (Utilities.isInternetAvailable(context)) {
                    new GetSummaryDrillDownDetails().execute("14", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "" + DISTLGDCODE, "" + DivisionId);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            } else {
                // Restores the previous state and reopens a fresh filter dialog, then shows the
                // alert on top of it.
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                monthName = prevMonthName;
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            }
        }).setNegativeButton("Cancel", (dialog, which) -> {
            selectedMonthId = prevMonthId;
            selectedYearId = prevYearId;
            monthName = prevMonthName;
        });
        AlertDialog alertD = builder.create();
        alertD.show();
    }

    /**
     * Offers only the current year and the two years before it. With current year Y, the list is
     * Y, Y-1, Y-2, newest first.
     */
    public void listYearDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Year");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);

        Calendar c = Calendar.getInstance();
        List<Integer> yearList = new ArrayList<>();
        yearList.add(c.get(Calendar.YEAR));
        c.add(Calendar.YEAR, -1);
        yearList.add(c.get(Calendar.YEAR));
        c.add(Calendar.YEAR, -1);
        yearList.add(c.get(Calendar.YEAR));

        for (int i = 0; i < yearList.size(); i++) {
            arrayAdapter.add(String.valueOf(yearList.get(i)));
        }

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderSingle.setAdapter(arrayAdapter, (dialog1, which) -> {
            // Picking a year clears the month, because the months allowed depend on the year. The
            // user must choose a month again before OK succeeds.
            selectedYearId = Integer.parseInt(arrayAdapter.getItem(which));
            tv_selectyear.setText(arrayAdapter.getItem(which));
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        builderSingle.show();
    }

    public void listMonthDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Month");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);

        Calendar cal = Calendar.getInstance();
        List<String> monthList = new ArrayList<>();
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        int current_year = Calendar.getInstance().get(Calendar.YEAR);
        // For the current year, only months up to and including this one are listed. If today is
        // in April (MONTH 3), i < 4 keeps January through April.
        if (selectedYearId == current_year) {
            // Only months up to the current one for the current year
            for (int i = 0; i < months.length; i++) {
                if (i < cal.get(Calendar.MONTH) + 1) {
                    String month = months[i];
                    monthList.add(month);
                }
            }
        } else {
            // getMonths returns 13 entries, the last one empty, so the loop stops at
            // Calendar.DECEMBER (11) to list exactly twelve names. In the branch above, the month
            // bound filters that extra entry out.
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                String month = months[i];
                monthList.add(month);
            }
        }


        for (int i = 0; i < monthList.size(); i++) {
            arrayAdapter.add(monthList.get(i).toString().trim());
        }

        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderSingle.setAdapter(arrayAdapter, (dialog1, which) -> {
            // Only the name is stored here; selectedMonthId is worked out from this name when OK
            // is pressed.
            monthName = arrayAdapter.getItem(which);
            tv_selectmonth.setText(arrayAdapter.getItem(which));

        });

        builderSingle.show();
    }

    private void setUpToolBar() {
        final ImageButton btnLeft = findViewById(R.id.tool_leftbtn);
        final ImageButton btnRight = findViewById(R.id.tool_rightbtn);
        final TextView txtTitle = findViewById(R.id.tool_titile);
        btnLeft.setBackgroundResource(R.drawable.icon_back);
        btnRight.setBackgroundResource(R.drawable.icon_filter);
        txtTitle.setText("Camp Dashboard");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The filter icon opens the same dialog as tapping the year and month label.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYearMonthAlert();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops focus from the search field when the screen comes back, so it is not left active.
        searchView.clearFocus();
    }


    /**
     * Fetches the district-wise summary and shows it. The progress dialog is not cancelable, so
     * the user waits until onPostExecute dismisses it.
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
        protected String doInBackground(String... param) {
            List<ParamsPojo> listParams = new ArrayList<>();
            listParams.add(new ParamsPojo("Type", param[0]));
            listParams.add(new ParamsPojo("MonthId", param[1]));
            listParams.add(new ParamsPojo("Year", param[2]));
            listParams.add(new ParamsPojo("FacilityCayegory", param[3]));
            listParams.add(new ParamsPojo("DesgId", param[4]));
            listParams.add(new ParamsPojo("DistLGDCode", param[5]));
            // LabCode, IsApproved and Facilitycode are always sent as "0", whatever the
            // designation codes hold.
            listParams.add(new ParamsPojo("LabCode", "0"));
            listParams.add(new ParamsPojo("IsApproved", "0"));
            listParams.add(new ParamsPojo("DIVID", param[6]));
            listParams.add(new ParamsPojo("Facilitycode", "0"));
            // Runs on the background thread and returns the raw response string to onPostExecute
            // on the UI thread.
            String result = WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", listParams);
            return result;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            pd.dismiss();
            try {
                // An empty response only dismisses the progress dialog; the list and totals keep
                // their previous values.
                if (!res.equals("")) {
                    // Throws if the response is not valid JSON
                    JSONObject object = new JSONObject(res);

                    // campList is replaced only on success. A non-success reply therefore keeps
                    // the previous list for searches.
                    Gson gson = new Gson();
                    CampListDistWisePojo pojo = gson.fromJson(res, CampListDistWisePojo.class);
                    String status = pojo.getStatus();
                    String message = pojo.getMessage();
                    int totalcamps = 0;
                    int campcanceled = 0;
                    int campinprocess = 0;

                    // The status check ignores case. On any other status, the server's status is
                    // shown as the title and its message as the text.
                    if (status.equalsIgnoreCase("success")) {
                        campList = pojo.getOutput();

                        // An empty list skips this block, and the else branch clears the adapter
                        // and totals.
                        if (campList.size() > 0) {
                            rv_camplist.setAdapter(new CampListDistWiseListAdapter(context, campList, monthName, selectedMonthId, selectedYearId));
                            for (CampListDistWise obj : campList) {
                                // Counts arrive as strings and are parsed one by one. A
                                // non-numeric value throws into the catch below, which shows the
                                // "Server Not Responding" alert.
                                totalcamps = totalcamps + Integer.parseInt(obj.getCampCompleted());
                                campcanceled = campcanceled + Integer.parseInt(obj.getCampCanceled());
                                // "In process" is the sum of five stage counts per district. For
                                // example, requested 2, internal 1, DC 0, plan 3 and government 1
                                // add 7 to the total.
                                campinprocess = campinprocess + (Integer.parseInt(obj.getCampRequested())
                                        + Integer.parseInt(obj.getInternalApproved())
                                        + Integer.parseInt(obj.getDCApproved())
                                        + Integer.parseInt(obj.getPlanCompleted())
                                        + Integer.parseInt(obj.getGovApproved()));
                            }
                            // US grouping puts commas in large numbers, so 12345 shows as
                            // "12,345".
                            String _totalcamps = NumberFormat.getNumberInstance(Locale.US).format(totalcamps);
                            String _campsinprocess = NumberFormat.getNumberInstance(Locale.US).format(campinprocess);
                            String _campscanceled = NumberFormat.getNumberInstance(Locale.US).format(campcanceled);
                            tv_totalcamps.setText(_totalcamps);
                            tv_campsinprocess.setText(_campsinprocess);
                            tv_campscanceled.setText(_campscanceled);
                        } else {
                            rv_camplist.setAdapter(new CampListDistWiseListAdapter(context, campList, monthName, selectedMonthId, selectedYearId));
                            tv_totalcamps.setText("0");
                            tv_campsinprocess.setText("0");
                            tv_campscanceled.setText("0");
                        }
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // Runs after success, failure or an exception, so the search field never keeps focus
            // after a load.
            searchView.clearFocus();
        }
    }
}
