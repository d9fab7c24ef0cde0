/*
 * Shows a searchable list of per-facility TAT figures for one lab, fetched from the HLL web API
 * and filtered by month and year. The lab code comes from the launching intent. A first request
 * goes out on create, pull-to-refresh repeats it with the last confirmed month and year, and the
 * toolbar filter dialog picks a new month and year. Each request runs in
 * GetSummaryDrillDownDetails, which replaces facilityList and the RecyclerView adapter on success.
 * Search filters facilityList in memory.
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
import com.erp.hllconnect.adapter.TATFacilityListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TATFacilityModel;
import com.erp.hllconnect.model.TATFacilityPojo;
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

import org.json.JSONObject;

public class DashboardTATFacilityList_Activity extends Activity {
    private Context context;
    private RecyclerView rv_facilitylist;
    private SearchView searchView;
    /**
     * Defaults to "0" but is replaced by the intent extra before the first request is sent.
     */
    private String LabCode = "0";
    private SwipeRefreshLayout swipeRefreshLayout;
    private UserSessionManager session;
    /**
     * Holds the list from the most recent successful response; search always filters this list,
     * not the adapter's contents.
     */
    private ArrayList<TATFacilityModel> facilityList = new ArrayList<>();
    private TextView facilityName;
    private ProgressDialog pd;
    private String Type;
    private TextView tv_selectyearmonth, tv_selectyear, tv_selectmonth, row1, row2, row3;
    /**
     * Seed the filter dialog. mMonth is 0-based (Calendar.MONTH); both start at today's date and
     * become the last confirmed choice after OK.
     */
    private int mYear, mMonth;
    /**
     * Working values while the filter dialog is open; selectedMonthId briefly holds the 0-based
     * seed until OK recomputes it as 1-based.
     */
    private int selectedMonthId = 0, selectedYearId = 0;
    /**
     * Month (1-based) and year last accepted with OK; pull-to-refresh sends these so a cancelled
     * dialog does not change what refresh loads. Both stay 0 until the first OK.
     */
    private int confirmedMonthId = 0, confirmedYearId = 0;
    private String monthName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_tatfacility_list);
        // Order matters: the intent extra must be read before setDefaults sends the first request.
        // The context is set in setDefaults, so listeners installed afterwards can use it.
        init();
        setUpToolBar();
        getValuesFromIntent();
        setDefaults();
        setEventListner();
    }

    private void init() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rv_facilitylist = findViewById(R.id.rv_tatlist);
        rv_facilitylist.setLayoutManager(new LinearLayoutManager(context));
        searchView = findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        tv_selectyearmonth = findViewById(R.id.tv_selectyearmonth);

    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        if (Utilities.isNetworkAvailable(context)) {
            // The first load sends MonthId and Year from selectedMonthId and selectedYearId, which
            // are both still 0 here. The eight arguments map by position to the parameters built
            // in doInBackground.
            new GetSummaryDrillDownDetails().execute("10", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "0", LabCode, "0");
            // execute returns at once, so this stops the swipe spinner right away; the progress
            // dialog covers the wait instead.
            swipeRefreshLayout.setRefreshing(false);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setEventListner() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isInternetAvailable(context)) {
                    // Uses the confirmed month and year, not the selected ones, which the filter
                    // dialog may have changed without OK.
                    new GetSummaryDrillDownDetails().execute("10", String.valueOf(confirmedMonthId), String.valueOf(confirmedYearId), "0", "0", "0", LabCode, "0");
                    swipeRefreshLayout.setRefreshing(false);
                } else
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                ArrayList<TATFacilityModel> searchItemList = new ArrayList<>();
                // Case-insensitive substring match on facility name; an empty query restores the
                // full list.
                if (!query.equals("")) {
                    // facilityList starts empty and is replaced in onPostExecute, after a
                    // non-empty response.
                    for (TATFacilityModel item : facilityList) {
                        String FacilityName = item.getFacilityName();
                        if (FacilityName.toLowerCase().contains(query.toLowerCase())) {
                            searchItemList.add(item);
                        }
                    }
                    rv_facilitylist.setAdapter(new TATFacilityListAdapter(context, searchItemList));
                } else {
                    rv_facilitylist.setAdapter(new TATFacilityListAdapter(context, facilityList));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Runs on every keystroke and builds a new adapter each time. For example, "gen"
                // matches "General Hospital" and "Regional GEN".
                ArrayList<TATFacilityModel> searchItemList = new ArrayList<>();
                if (!newText.equals("")) {
                    for (TATFacilityModel item : facilityList) {
                        String name = item.getFacilityName();
                        if (name.toLowerCase().contains(newText.toLowerCase())) {
                            searchItemList.add(item);
                        }
                    }
                    rv_facilitylist.setAdapter(new TATFacilityListAdapter(context, searchItemList));
                } else if (newText.equals("")) {
                    rv_facilitylist.setAdapter(new TATFacilityListAdapter(context, facilityList));
                }

                return true;
            }
        });

    }

    private void getValuesFromIntent() {
        // May replace the "0" default with whatever the caller put under "LabCode".
        LabCode = getIntent().getStringExtra("LabCode");

    }

    private void setUpToolBar() {
        ImageButton ib_left = findViewById(R.id.tool_leftbtn);
        TextView tv_title = findViewById(R.id.tool_titile);
        ImageButton tool_rightbtn = findViewById(R.id.tool_rightbtn);
        tool_rightbtn.setBackgroundResource(R.drawable.icon_filter);
        ib_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("TAT (Current Month Tests)");

        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tool_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right toolbar button, shown with the filter icon, opens the month/year
                // picker.
                selectYearMonthAlert();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops focus from the search field whenever the screen comes back to the foreground.
        searchView.clearFocus();
    }

    private void selectYearMonthAlert() {

        LayoutInflater inflater = LayoutInflater.from(context);
        final View alertView = inflater.inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(alertView);
        builder.setTitle("Edit Filter");
        builder.setCancelable(false);
        tv_selectyear = alertView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = alertView.findViewById(R.id.tv_selectmonthduration);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // Prefills with the last confirmed month, or the current one, by indexing the locale month
        // names with the 0-based mMonth.
        monthName = months[mMonth];
        selectedMonthId = mMonth;
        selectedYearId = mYear;
        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);

        // Picking a year clears the month, because the month choices depend on the year.
        tv_selectyear.setOnClickListener(view -> listYearDialogCreater());

        tv_selectmonth.setOnClickListener(view -> listMonthDialogCreater());

        builder.setPositiveButton("Ok",
                (dialog, which) -> {
                    // A blank month is possible after a new year is picked; the dialog is reopened
                    // so the user can finish the choice.
                    if (tv_selectyear.getText().toString().equalsIgnoreCase("") ||
                            tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                        selectYearMonthAlert();
                        Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
                    } else {
                        Date date = null;
                        try {
                            // Turns the chosen month name back into a month index. For example,
                            // "March" gives Calendar.MONTH 2, so selectedMonthId becomes 3 and
                            // mMonth becomes 2.
                            date = new SimpleDateFormat("MMMM").parse(monthName);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        java.util.Calendar cal = java.util.Calendar.getInstance();
                        cal.setTime(date);
                        selectedMonthId = cal.get(java.util.Calendar.MONTH) + 1;
                        tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
                        mMonth = selectedMonthId - 1;
                        mYear = selectedYearId;
                        // Only an accepted filter updates the confirmed values that refresh relies
                        // on.
                        confirmedMonthId = selectedMonthId;
                        confirmedYearId = selectedYearId;

                        if (Utilities.isInternetAvailable(context))
                            new GetSummaryDrillDownDetails().execute("10", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "0", LabCode, "0");
                        else
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }

                }).setNegativeButton("Cancel",
                (dialog, which) -> {
                });

        builder.create().show();
    }

    public void listYearDialogCreater() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Year");

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                (R.layout.list_row_city_state));

        Calendar now = Calendar.getInstance();
        // Offers the current year and the two before it, newest first. If the current year is Y,
        // the list is Y, Y-1, Y-2.
        List<Integer> yearList = new ArrayList<Integer>();
        yearList.add(now.get(Calendar.YEAR));
        now.add(Calendar.YEAR, -1);
        yearList.add(now.get(Calendar.YEAR));
        now.add(Calendar.YEAR, -1);
        yearList.add(now.get(Calendar.YEAR));

        for (int i = 0; i < yearList.size(); i++)
            adapter.add(String.valueOf(yearList.get(i)));

        builder.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        builder.setAdapter(adapter, (dialog, which) -> {
            // The adapter items are the year numbers as strings, so parseInt gets the year back
            // directly.
            selectedYearId = Integer.parseInt(adapter.getItem(which));
            tv_selectyear.setText(adapter.getItem(which));
            // Resets the month so that a month valid for the old year, such as a future month of
            // the current year, cannot be carried over.
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        builder.show();
    }

    public void listMonthDialogCreater() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Month");

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                (R.layout.list_row_city_state));

        Calendar now = Calendar.getInstance();
        List<String> monthList = new ArrayList<String>();
        DateFormatSymbols dfs = new DateFormatSymbols();
        // getMonths can hold a trailing empty entry after December; both loops below stop before
        // it.
        String[] months = dfs.getMonths();

        int currentyear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // For the current year, only months up to the present one are offered. In May (MONTH 4),
        // indices 0 to 4 give January to May. Past years get all twelve months.
        if (selectedYearId == currentyear) {
            for (int i = 0; i < months.length; i++) {
                if (i < now.get(Calendar.MONTH) + 1) {
                    monthList.add(months[i]);
                }
            }
        } else {
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                monthList.add(months[i]);
            }
        }

        // Names are trimmed before display, and the trimmed name is what is later parsed with the
        // "MMMM" pattern.
        for (int i = 0; i < monthList.size(); i++)
            adapter.add(monthList.get(i).toString().trim());

        builder.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        builder.setAdapter(adapter, (dialog, which) -> {
            // Only the name is stored; the numeric month id is derived from it when OK is pressed.
            monthName = (adapter.getItem(which));
            tv_selectmonth.setText(adapter.getItem(which));
        });
        builder.show();
    }

    /**
     * Runs one API request off the main thread. The progress dialog is shown before the request
     * and dismissed when the result arrives on the UI thread.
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
        protected String doInBackground(String... arg0) {


            List<ParamsPojo> pList = new ArrayList<>();
            // Callers pass eight strings in this order: Type, MonthId, Year, FacilityCayegory,
            // DesgId, DistLGDCode, LabCode, DIVID. IsApproved and Facilitycode are always sent as
            // "0".
            pList.add(new ParamsPojo("Type", arg0[0]));
            pList.add(new ParamsPojo("MonthId", arg0[1]));
            pList.add(new ParamsPojo("Year", arg0[2]));
            pList.add(new ParamsPojo("FacilityCayegory", arg0[3]));
            pList.add(new ParamsPojo("DesgId", arg0[4]));
            pList.add(new ParamsPojo("DistLGDCode", arg0[5]));
            pList.add(new ParamsPojo("LabCode", arg0[6]));
            pList.add(new ParamsPojo("IsApproved", "0"));
            pList.add(new ParamsPojo("DIVID", arg0[7]));
            pList.add(new ParamsPojo("Facilitycode", "0"));

            // The raw response text is handed to onPostExecute unchanged.
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", pList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            super.onPostExecute(result);
            // Dismissed before parsing, so a failure below still clears the wait dialog.
            pd.dismiss();

            try {
                // An empty response changes nothing: the list and adapter keep their previous
                // contents and no message is shown.
                if (!result.equals("")) {
                    // throws on malformed JSON, handled below
                    new JSONObject(result);
                    // The list is cleared before the status check, so after a non-success reply
                    // search matches nothing, while the adapter still shows the old rows.
                    facilityList = new ArrayList<>();
                    Gson gson = new Gson();
                    TATFacilityPojo tatFacilityPojo = gson.fromJson(result, TATFacilityPojo.class);
                    String status = tatFacilityPojo.getStatus();
                    String message = tatFacilityPojo.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        // The list is replaced by the server output; both branches below attach it
                        // the same way, so an empty output shows an empty list.
                        facilityList = tatFacilityPojo.getOutput();
                        if (facilityList.size() > 0) {
                            rv_facilitylist.setAdapter(new TATFacilityListAdapter(context, facilityList));
                        } else {
                            rv_facilitylist.setAdapter(new TATFacilityListAdapter(context, facilityList));
                        }
                    } else {
                        // On a non-success status, the server's own status and message are shown
                        // as the dialog title and text.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception raised while parsing or reading the response, including a missing
                // status, ends here with a generic retry message.
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // Focus is cleared after each load.
            searchView.clearFocus();

        }
    }
}
