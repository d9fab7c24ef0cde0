/*
 * Shows, for one district passed in by the launching screen, a searchable list of service
 * certificate rows for a chosen month and year. Data comes from the GetSummaryDrillDownDetails
 * task: onCreate starts it once, and pull-to-refresh and the Ok button of the year/month dialog
 * start it again. Each response replaces the list's adapter. The month name, month id and year
 * fields are shared state: the filter dialog and its two picker dialogs write them, the request
 * sends them, and every adapter built from a search or a response receives them. Search only
 * filters the last response in memory by lab name and makes no request.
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
import com.erp.hllconnect.adapter.ServiceCertiLabWiseListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ServiceCertiListDistWise;
import com.erp.hllconnect.model.ServiceCertiListDistWisePojo;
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

public class DashboardServiceCertiLabWise_Activity extends Activity {

    private Context context;
    private ProgressDialog pd;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_selectyearmonth, tv_selectyear, tv_selectmonth;
    private RecyclerView rv_servicecertilist;
    /**
     * Only sortedServiceCertiListList starts as an empty list; serviceCertiListList stays null
     * until the first successful response, so a search before then simply finds nothing.
     */
    private ArrayList<ServiceCertiListDistWise> serviceCertiListList, sortedServiceCertiListList = new ArrayList<>();
    private SearchView searchView;
    /**
     * Year and zero-based month that the filter dialog opens with; they start at today and are
     * replaced by each choice applied with Ok.
     */
    private int mYear, mMonth;
    private String monthName, DISTCODE, DISTNAME;
    /**
     * Once applied, selectedMonthId is one-based and is what the server receives; month 0 with
     * year 0 means no month was chosen.
     */
    private int selectedMonthId = 0, selectedYearId = 0, DivisionId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_servicecertilabwise);
        // init must run first, because setDefaults writes to the header text view and the refresh
        // layout that init looks up.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    //initialize views
    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        tv_selectyearmonth = findViewById(R.id.tv_selectyearmonth);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rv_servicecertilist = findViewById(R.id.rv_servicecertilist);
        searchView = findViewById(R.id.searchView);
        rv_servicecertilist.setLayoutManager(new LinearLayoutManager(context));
    }

    //set default data
    private void setDefaults() {
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        DISTCODE = getIntent().getStringExtra("DISTCODE");
        DISTNAME = getIntent().getStringExtra("DISTNAME");
        monthName = getIntent().getStringExtra("MONTHNAME");
        selectedMonthId = getIntent().getIntExtra("MONTHID", 0);
        selectedYearId = getIntent().getIntExtra("YEARID", 0);
        // The division id arrives as a string extra; Integer.parseInt throws if it is absent or
        // not a decimal number.
        DivisionId = Integer.parseInt(getIntent().getStringExtra("DivisionId"));

        // getIntExtra falls back to 0, so both ids are 0 when the caller passed no month or year;
        // the header then asks for a choice, yet the request below still goes out with month 0 and
        // year 0.
        if (selectedMonthId == 0 && selectedYearId == 0) {
            tv_selectyearmonth.setText("Select Year and Month");
        } else {
            tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
        }
        if (Utilities.isInternetAvailable(context)) {
            // Arguments are positional: type 13, month, year, facility category 0, designation 0,
            // district code and division id; doInBackground reads them by index, so every call
            // must keep this order and count of seven.
            new GetSummaryDrillDownDetails().execute("13", String.valueOf(selectedMonthId),
                String.valueOf(selectedYearId), "0", "0", DISTCODE, DivisionId + "");
            // The swipe spinner is turned off at once rather than when the task ends; the task's
            // ProgressDialog is what covers the wait.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    //set event listner
    private void setEventListner() {
        tv_selectyearmonth.setOnClickListener(v -> selectYearMonthAlert());

        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (Utilities.isInternetAvailable(context)) {
                new GetSummaryDrillDownDetails().execute("13", String.valueOf(selectedMonthId),
                    String.valueOf(selectedYearId), "0", "0", DISTCODE, DivisionId + "");
                swipeRefreshLayout.setRefreshing(false);
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                if (!query.equals("")) {
                    // Matching is a case-insensitive substring test on the lab name over the
                    // district-filtered list, so "cent" matches "Central Lab"; a new adapter is
                    // set each time rather than updating the old one.
                    ArrayList<ServiceCertiListDistWise> filteredLabList = new ArrayList();
                    for (ServiceCertiListDistWise item : sortedServiceCertiListList) {
                        if (item.getLABNAME().toLowerCase().contains(query.toLowerCase())) {
                            filteredLabList.add(item);
                        }
                    }
                    rv_servicecertilist.setAdapter(
                        new ServiceCertiLabWiseListAdapter(context, filteredLabList, monthName,
                            selectedMonthId, selectedYearId, DivisionId));
                } else {
                    rv_servicecertilist.setAdapter(
                        new ServiceCertiLabWiseListAdapter(context, sortedServiceCertiListList, monthName,
                            selectedMonthId, selectedYearId, DivisionId));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Runs on every keystroke with the same filtering as submit; an emptied box shows
                // the whole district list again.
                if (!query.equals("")) {
                    ArrayList<ServiceCertiListDistWise> filteredLabList = new ArrayList();
                    for (ServiceCertiListDistWise item : sortedServiceCertiListList) {
                        if (item.getLABNAME().toLowerCase().contains(query.toLowerCase())) {
                            filteredLabList.add(item);
                        }
                    }
                    rv_servicecertilist.setAdapter(
                        new ServiceCertiLabWiseListAdapter(context, filteredLabList, monthName,
                            selectedMonthId, selectedYearId, DivisionId));
                } else if (query.equals("")) {
                    rv_servicecertilist.setAdapter(
                        new ServiceCertiLabWiseListAdapter(context, sortedServiceCertiListList, monthName,
                            selectedMonthId, selectedYearId, DivisionId));
                }
                return true;
            }
        });
    }

    //open year and month dialog
    private void selectYearMonthAlert() {
        final View promptsView = LayoutInflater.from(context).inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(promptsView);
        alertDialog.setTitle("Edit Filter");
        // The dialog can't be closed by back or an outside touch, so it closes only through Ok or
        // Cancel, and both of these settle the month and year fields.
        alertDialog.setCancelable(false);

        // Held in fields so the year and month picker dialogs can write into the views of the
        // filter dialog that is currently open.
        tv_selectyear = promptsView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = promptsView.findViewById(R.id.tv_selectmonthduration);

        DateFormatSymbols dfs = new DateFormatSymbols();
        // getMonths uses the default locale, the same one the SimpleDateFormat in the Ok handler
        // parses with, so a name stored from this list can be turned back into a month number.
        String[] months = dfs.getMonths();

        // Opening the dialog resets the selection to the last applied month and year, and Cancel
        // restores the values held before the dialog opened.
        final String prevMonthName = monthName;
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        // While the dialog is open, selectedMonthId holds the zero-based mMonth; Ok recomputes it
        // as a one-based value from monthName and Cancel restores it, so this interim value is
        // never sent.
        monthName = months[mMonth];
        selectedMonthId = mMonth;
        selectedYearId = mYear;

        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);

        //list year
        tv_selectyear.setOnClickListener(v -> listYearDialogCreater());

        //list month
        tv_selectmonth.setOnClickListener(v -> listMonthDialogCreater());

        alertDialog
            .setPositiveButton("Ok", (dialog, which) -> {
                SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
                Date date = null;
                if (!tv_selectyear.getText().toString().equalsIgnoreCase("") &&
                    !tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                    try {
                        // Parsing the stored name with pattern MMMM gives a date in that month;
                        // for "March" Calendar.MONTH is 2, so selectedMonthId becomes 3.
                        date = month_date.parse(monthName);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(date);
                    selectedMonthId = mCalendar.get(Calendar.MONTH) + 1;;
                    tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
                    // mMonth and mYear keep the applied choice, so the next opening of the dialog
                    // starts from it instead of today.
                    mMonth = selectedMonthId - 1;
                    mYear = selectedYearId;
                    if (Utilities.isInternetAvailable(context)) {
                        new GetSummaryDrillDownDetails().execute("13", String.valueOf(selectedMonthId),
                            String.valueOf(selectedYearId), "0", "0", DISTCODE, DivisionId + "");
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                } else {
                    // Reached when a year was picked but no month after it. The old values are
                    // restored before reopening, so the new dialog records them as its own
                    // previous state and its Cancel still rolls back to what was last applied.
                    monthName = prevMonthName;
                    selectedMonthId = prevMonthId;
                    selectedYearId = prevYearId;
                    selectYearMonthAlert();
                    Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
                }
            })
            .setNegativeButton("Cancel", (dialog, which) -> {
                monthName = prevMonthName;
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
            });
        AlertDialog alertDialog_ = alertDialog.create();
        alertDialog_.show();
    }

    //year dialog
    public void listYearDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Year");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
            R.layout.list_row_city_state);
        // Offers only the current year and the two before it, newest first: for a current year Y
        // the list reads Y, Y-1, Y-2.
        Calendar cale = Calendar.getInstance();
        List<Integer> yearList = new ArrayList<>();
        int curYear = cale.get(Calendar.YEAR);
        yearList.add(curYear);
        cale.add(Calendar.YEAR, -1);
        int lastYear = cale.get(Calendar.YEAR);
        yearList.add(lastYear);
        cale.add(Calendar.YEAR, -1);
        int lastLastYear = cale.get(Calendar.YEAR);
        yearList.add(lastLastYear);

        for (int i = 0; i < yearList.size(); i++) {
            int year = yearList.get(i);
            arrayAdapter.add(String.valueOf(year));
        }
        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            selectedYearId = Integer.parseInt(arrayAdapter.getItem(which));
            tv_selectyear.setText(arrayAdapter.getItem(which));
            // Changing the year clears the month, because the months offered depend on the year;
            // the user must pick a month again, otherwise Ok reopens the dialog with an alert.
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        builderSingle.show();
    }

    //month dialog
    public void listMonthDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Month");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
            R.layout.list_row_city_state);
        Calendar cale = Calendar.getInstance();
        List<String> monthList_ = new ArrayList<>();
        String[] months = new DateFormatSymbols().getMonths();
        int yearCurrent = Calendar.getInstance().get(Calendar.YEAR);
        // For the current year only months up to and including this one are listed: with
        // Calendar.MONTH at 4, indexes 0 to 4 pass, January through May.
        if (selectedYearId == yearCurrent) {
            for (int i = 0; i < months.length; i++) {
                if (i < cale.get(Calendar.MONTH) + 1)
                    monthList_.add(months[i]);
            }
        } else {
            // Stops at DECEMBER (11) because getMonths returns thirteen entries and the last one
            // is empty; the current-year branch excludes that entry as well, since MONTH + 1 is at
            // most 12.
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                monthList_.add(months[i]);
            }
        }
        for (int i = 0; i < monthList_.size(); i++) {
            String month = monthList_.get(i);
            arrayAdapter.add(month.toString().trim());
        }
        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            // Only the name is stored here; the numeric month id is derived from it when Ok is
            // pressed.
            monthName = arrayAdapter.getItem(which);
            tv_selectmonth.setText(arrayAdapter.getItem(which));
        });
        builderSingle.show();
    }

    //set up tool bar
    private void setUpToolBar() {
        ImageButton tool_leftbtn = findViewById(R.id.tool_leftbtn);
        ImageButton tool_rightbtn = findViewById(R.id.tool_rightbtn);
        TextView tool_titile = findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_rightbtn.setBackgroundResource(R.drawable.icon_filter);
        tool_titile.setText("Service Certificate Dashboard");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tool_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter button opens the same dialog as tapping the header text.
                selectYearMonthAlert();
            }
        });
    }

    //clear search focus on activity resume
    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the search field from holding focus when the screen comes back into view.
        searchView.clearFocus();
    }

    /*** API CALLS ***/

    //get service certi list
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
            // The seven caller values fill Type through DIVID by index; LabCode, IsApproved and
            // Facilitycode are always sent as 0 from this screen.
            List<ParamsPojo> params = new ArrayList<>();
            params.add(new ParamsPojo("Type", arg0[0]));
            params.add(new ParamsPojo("MonthId", arg0[1]));
            params.add(new ParamsPojo("Year", arg0[2]));
            params.add(new ParamsPojo("FacilityCayegory", arg0[3]));
            params.add(new ParamsPojo("DesgId", arg0[4]));
            params.add(new ParamsPojo("DistLGDCode", arg0[5]));
            params.add(new ParamsPojo("LabCode", "0"));
            params.add(new ParamsPojo("IsApproved", "0"));
            params.add(new ParamsPojo("DIVID", arg0[6]));
            params.add(new ParamsPojo("Facilitycode", "0"));

            // Runs off the main thread; onPostExecute treats the returned string as JSON, and an
            // empty string means there is nothing to show.
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // An empty result leaves the current list and adapter as they were and shows no
                // message; a null result throws here and ends in the catch.
                if (!result.equals("")) {
                    serviceCertiListList = new ArrayList<>();
                    ServiceCertiListDistWisePojo distWisePojo = new Gson().fromJson(result,
                        ServiceCertiListDistWisePojo.class);
                    String status_ = distWisePojo.getStatus();
                    String message_ = distWisePojo.getMessage();
                    // The status is compared case-insensitively; any other status shows the
                    // server's own status and message as the alert title and text.
                    if (status_.equalsIgnoreCase("success")) {
                        serviceCertiListList = distWisePojo.getOutput();
                        sortedServiceCertiListList = new ArrayList<>();
                        // Only rows whose DISTLGDCODE equals this screen's district code are kept;
                        // search also filters this list, so it never shows other districts.
                        for (int i = 0; i < serviceCertiListList.size(); i++) {
                            if (DISTCODE.equals(serviceCertiListList.get(i).getDISTLGDCODE())) {
                                sortedServiceCertiListList.add(serviceCertiListList.get(i));
                            }
                        }
                        rv_servicecertilist.setAdapter(
                            new ServiceCertiLabWiseListAdapter(context, sortedServiceCertiListList,
                                monthName, selectedMonthId, selectedYearId, DivisionId));

                    } else {
                        Utilities.showAlertDialog(context, status_, message_, false);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the response, such as malformed JSON or a missing
                // output list, ends here with a generic retry message.
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // Focus is cleared after every response, whether it succeeded or not.
            searchView.clearFocus();
        }
    }
}
