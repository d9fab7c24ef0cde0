/*
 * Shows a district-wise turnaround (TAT) list and three average TAT pass percentages, scoped by
 * the logged-in user's designation, with a year/month filter and a district-name search. On start,
 * setDefaults reads the IDs from the saved login JSON, clears the filters that do not apply to the
 * designation, and starts two background calls: GetSummaryDrillDownDetails for the list and
 * GetAverageCountDetails for the averages. The filter dialog, swipe refresh and search all reuse
 * the fields selectedMonthId, selectedYearId, monthName, DISTLGDCODE and DivisionId, which are
 * passed on to every new TATDistWiseListAdapter. tatList holds the last successful list, and
 * search filters it locally without calling the server.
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
import com.erp.hllconnect.adapter.TATDistWiseListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TATDistWise;
import com.erp.hllconnect.model.TATDistWisePojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardTATDistWise_Activity extends Activity {
    private Context context;
    private UserSessionManager session;
    /**
     * Filled from the login info in setDefaults, then partly zeroed by designation; zero is what
     * the web calls receive for a filter that does not apply.
     */
    private int DesignationID, Labcode, DivisionId, DISTLGDCODE,FacilityCode;
    private ProgressDialog pd;
    private SearchView searchView;
    private TextView tv_selectyearmonth, tv_selectyear, tv_selectmonth, tv_current, tv_last3months, tv_last6months;
    private RecyclerView rv_tatlist;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last list returned by a successful summary call; search always filters this full list, never
     * the previously filtered one.
     */
    private ArrayList<TATDistWise> tatList = new ArrayList<>();
    private String monthName;
    /**
     * selectedMonthId and selectedYearId stay 0 until a filter is confirmed, so the first load
     * asks for month 0 and year 0. After confirmation selectedMonthId is 1-based, while mMonth
     * stays 0-based for indexing the month-name array.
     */
    private int selectedMonthId = 0, selectedYearId = 0, mMonth, mYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_tatdistwise);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        searchView = findViewById(R.id.searchView);
        tv_selectyearmonth = findViewById(R.id.tv_selectyearmonth);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rv_tatlist = findViewById(R.id.rv_tatlist);
        rv_tatlist.setLayoutManager(new LinearLayoutManager(context));
        tv_current = findViewById(R.id.tv_current);
        tv_last3months = findViewById(R.id.tv_last3months);
        tv_last6months = findViewById(R.id.tv_last6months);
    }

    /**
     * mMonth and mYear start at the current month and year and seed the filter dialog's initial
     * selection.
     */
    private void setDefaults() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        tv_selectyearmonth.setText("Select Year and Month");
        try {
            // Login info is a JSON array; each element overwrites the fields, so the last element
            // decides the values used.
            JSONArray jarray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jsonObject = jarray.getJSONObject(i);
                DesignationID = jsonObject.getInt("DESGID");
                DivisionId = jsonObject.getInt("DivisionId");
                Labcode = jsonObject.getInt("Labcode");
                DISTLGDCODE = jsonObject.getInt("DISTLGDCODE");
                FacilityCode = jsonObject.getInt("FacilityCode");
            }
            // Clear the filters that do not apply to this designation
            switch (DesignationID) {
                case 5:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 10:
                    Labcode = 0;
                    DivisionId = 0;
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

        if (Utilities.isInternetAvailable(context)) {
            // Both tasks share one ProgressDialog, so whichever finishes first dismisses it while
            // the other may still be running.
            new GetSummaryDrillDownDetails().execute("10", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", DivisionId + "");
            new GetAverageCountDetails().execute(DISTLGDCODE + "", Labcode + "", DivisionId + "", FacilityCode + "");
            // The refresh spinner is stopped at once; the ProgressDialog shows progress instead.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

    }

    private void setEventListner() {
        tv_selectyearmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYearMonthAlert();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isInternetAvailable(context)) {
                    // Refresh reloads only the list with the current filter; the averages are
                    // loaded only once, in setDefaults.
                    new GetSummaryDrillDownDetails().execute("10", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", DivisionId + "");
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
                if (!query.equals("")) {
                    ArrayList<TATDistWise> tatquerylist = new ArrayList<>();
                    for (TATDistWise tatDistWise : tatList) {
                        String distName = (tatDistWise.getDISTNAME());
                        if (distName.toLowerCase().contains(query.toLowerCase())) {
                            tatquerylist.add(tatDistWise);
                        }
                    }
                    rv_tatlist.setAdapter(new TATDistWiseListAdapter(context, tatquerylist, monthName, selectedMonthId, selectedYearId, "1", DISTLGDCODE, DivisionId));
                } else {
                    rv_tatlist.setAdapter(new TATDistWiseListAdapter(context, tatList, monthName, selectedMonthId, selectedYearId, "1", DISTLGDCODE, DivisionId));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equals("")) {
                    ArrayList<TATDistWise> tatquerylist = new ArrayList<>();
                    for (TATDistWise tatDistWise : tatList) {
                        String distName = (tatDistWise.getDISTNAME());
                        if (distName.toLowerCase().contains(newText.toLowerCase())) {
                            tatquerylist.add(tatDistWise);
                        }
                    }
                    rv_tatlist.setAdapter(new TATDistWiseListAdapter(context, tatquerylist, monthName, selectedMonthId, selectedYearId, "1", DISTLGDCODE, DivisionId));
                } else if (newText.equals("")) {
                    rv_tatlist.setAdapter(new TATDistWiseListAdapter(context, tatList, monthName, selectedMonthId, selectedYearId, "1", DISTLGDCODE, DivisionId));
                }
                return true;
            }
        });
    }

    /**
     * Saves the current selection so that Cancel, or an incomplete OK, can restore it. The dialog
     * then opens on mMonth/mYear, the last confirmed month and year or the current ones. Those
     * fields are written at once, before the user confirms, which is why the restore is needed.
     */
    private void selectYearMonthAlert() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle("Edit Filter");
        alertDialogBuilder.setCancelable(false);
        tv_selectyear = promptView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = promptView.findViewById(R.id.tv_selectmonthduration);
        String[] months = new DateFormatSymbols().getMonths();
        // Final copies are needed for capture by the button lambdas.
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        final String prevMonthName = monthName;
        monthName = months[mMonth];
        selectedMonthId = mMonth;
        selectedYearId = mYear;
        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);
        tv_selectyear.setOnClickListener((v -> listYearDialogCreater()));
        tv_selectmonth.setOnClickListener((v -> listMonthDialogCreater()));
        // setup a dialog window
        alertDialogBuilder.setPositiveButton("Ok", ((dialog, which) -> {
            // The month label is empty after a new year is picked and before a month is chosen, so
            // this check forces a month choice.
            if (!tv_selectyear.getText().toString().equalsIgnoreCase("") && !tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                Date date = null;
                try {
                    // Converts the month name back to a number. For example, "March" parses to
                    // Calendar.MONTH 2, which gives selectedMonthId 3 for the server and mMonth 2
                    // for the next dialog.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                selectedMonthId = (cal.get(Calendar.MONTH)) + 1;
                tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;
                if (Utilities.isInternetAvailable(context)) {
                    new GetSummaryDrillDownDetails().execute("10", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", DivisionId + "");
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }

            } else {
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                monthName = prevMonthName;
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            }
        }));
        // Cancel only rolls back the fields; no reload happens, so the list keeps its last data.
        alertDialogBuilder.setNegativeButton("Cancel", ((dialog, which) -> {
            selectedMonthId = prevMonthId;
            selectedYearId = prevYearId;
            monthName = prevMonthName;
        }));
        // create an alert dialog
        AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();

    }

    /**
     * Offers the current year and the two years before it. If the current year is Y, the list is
     * Y, Y-1, Y-2.
     */
    public void listYearDialogCreater() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Year");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        Calendar calendar = Calendar.getInstance();
        List<Integer> years = new ArrayList<>();
        years.add(calendar.get(Calendar.YEAR));
        calendar.add(Calendar.YEAR, -1);
        years.add(calendar.get(Calendar.YEAR));
        calendar.add(Calendar.YEAR, -1);
        years.add(calendar.get(Calendar.YEAR));
        for (int i = 0; i < years.size(); i++) {
            arrayAdapter.add(String.valueOf(years.get(i)));
        }

        builder.setNegativeButton("Cancel", ((dialog, which) -> {
            dialog.dismiss();
        }));
        // Choosing a year clears the month, because the months allowed depend on the year: the
        // current year lists only months up to now.
        builder.setAdapter(arrayAdapter, ((dialog, which) -> {
            selectedYearId = Integer.parseInt(arrayAdapter.getItem(which));
            tv_selectyear.setText(arrayAdapter.getItem(which));
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        }));
        builder.show();

    }

    /**
     * The month choices depend on selectedYearId, so the year must be set before this list is
     * built.
     */
    public void listMonthDialogCreater() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Month");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        Calendar calendar = Calendar.getInstance();
        List<String> monthlist = new ArrayList<>();
        String[] months = new DateFormatSymbols().getMonths();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // For the current year, months run from January to the present month. If the current month
        // is April (Calendar.MONTH 3), i < 4 gives January to April.
        if (selectedYearId == currentYear) {
            for (int i = 0; i < months.length; i++) {
                if (i < calendar.get(Calendar.MONTH) + 1)
                    monthlist.add(months[i]);
            }
        } else {
            // getMonths returns a trailing thirteenth entry, so stopping at DECEMBER keeps the
            // list to the twelve named months.
            for (int i = 0; i <= Calendar.DECEMBER; i++)
                monthlist.add(months[i]);
        }

        for (int i = 0; i < monthlist.size(); i++) {
            // The stored name must match what SimpleDateFormat("MMMM") parses on OK, since the
            // same locale's month names feed both.
            arrayAdapter.add(monthlist.get(i).toString().trim());
        }

        builder.setNegativeButton("Cancel", ((dialog, which) -> {
            dialog.dismiss();
        }));
        builder.setAdapter(arrayAdapter, ((dialog, which) -> {
            // Only the name is kept here; the numeric month is derived from it when the filter
            // dialog's OK is pressed.
            monthName = arrayAdapter.getItem(which);
            tv_selectmonth.setText(arrayAdapter.getItem(which));
        }));
        builder.show();

    }

    private void setUpToolBar() {
        final ImageButton lefttbtn = findViewById(R.id.tool_leftbtn);
        final ImageButton rightbtn = findViewById(R.id.tool_rightbtn);
        final TextView tv_toolbartitle = findViewById(R.id.tool_titile);
        lefttbtn.setBackgroundResource(R.drawable.icon_back);
        rightbtn.setBackgroundResource(R.drawable.icon_filter);
        tv_toolbartitle.setText("TAT Dashboard");
        lefttbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right toolbar button opens the same filter dialog as the year-month label.
        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYearMonthAlert();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears search focus on return to the screen; the same is done after each list load.
        searchView.clearFocus();
    }

    /**
     * Params are positional: type, month, year, facility category, designation, district code,
     * division. LabCode, IsApproved and Facilitycode are always sent as "0", whatever the fields
     * hold.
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
            List<ParamsPojo> pp = new ArrayList<ParamsPojo>();
            pp.add(new ParamsPojo("Type", params[0]));
            pp.add(new ParamsPojo("MonthId", params[1]));
            pp.add(new ParamsPojo("Year", params[2]));
            pp.add(new ParamsPojo("FacilityCayegory", params[3]));
            pp.add(new ParamsPojo("DesgId", params[4]));
            pp.add(new ParamsPojo("DistLGDCode", params[5]));
            pp.add(new ParamsPojo("LabCode", "0"));
            pp.add(new ParamsPojo("IsApproved", "0"));
            pp.add(new ParamsPojo("DIVID", params[6]));
            pp.add(new ParamsPojo("Facilitycode", "0"));
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", pp);
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it closes even if the response cannot be
            // read.
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // An empty response string leaves the list and adapter untouched.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    // tatList is replaced before the status check, so a non-success reply leaves
                    // search working on an empty list while the old adapter still shows rows.
                    tatList = new ArrayList<>();
                    TATDistWisePojo tatDistWisePojo = new Gson().fromJson(result, TATDistWisePojo.class);
                    String strStatus = tatDistWisePojo.getStatus();
                    String strMessage = tatDistWisePojo.getMessage();
                    if (strStatus.equalsIgnoreCase("success")) {
                        tatList = tatDistWisePojo.getOutput();
                        // An empty output list does not replace the adapter, so the previous rows
                        // stay visible.
                        if (tatList.size() > 0) {
                            rv_tatlist.setAdapter(new TATDistWiseListAdapter(context, tatList, monthName, selectedMonthId, selectedYearId, "1", DISTLGDCODE, DivisionId));
                        }
                    } else {
                        Utilities.showAlertDialog(context, strStatus, strMessage, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            searchView.clearFocus();
        }
    }

    /**
     * Params are positional: district code, lab code, division and facility code, taken from the
     * designation-scoped fields.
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
            List<ParamsPojo> pp = new ArrayList<ParamsPojo>();
            pp.add(new ParamsPojo("DISTLGDCODE", params[0]));
            pp.add(new ParamsPojo("LabCode", params[1]));
            pp.add(new ParamsPojo("DIVId", params[2]));
            pp.add(new ParamsPojo("FacilityCode", params[3]));
            return WebServiceCall.HLLAPICall("GetAverageCountDetails_New", pp);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the dialog shared with the summary task, possibly while that task is still
            // running.
            pd.dismiss();
            try {
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        // Output is read by position: entry 0 fills the current figure, entry 1
                        // the last three months and entry 2 the last six. Each shows TATPASS_PERC
                        // followed by " %".
                        JSONArray jsonArray  = jsonObject.getJSONArray("output");
                        if(jsonArray.length()>0){
                           JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                           if(jsonObject1!=null){
                               tv_current.setText(jsonObject1.getString("TATPASS_PERC") + " %");
                           }else {
                               tv_current.setText("0");
                           }
                           JSONObject jsonObject2 = jsonArray.getJSONObject(1);
                           if(jsonObject2!=null){
                               tv_last3months.setText(jsonObject2.getString("TATPASS_PERC")+" %");
                           }else {
                               tv_last3months.setText("0");
                           }
                           JSONObject jsonObject3 = jsonArray.getJSONObject(2);
                           if(jsonObject3!=null){
                               tv_last6months.setText(jsonObject3.getString("TATPASS_PERC")+" %");
                           }else {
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
