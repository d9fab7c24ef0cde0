/*
 * Loads a month's test counts per lab from a web service, keeps only the rows whose district code
 * matches the DISTCODE intent extra, and lists them with summed totals. onCreate reads the intent
 * extras and starts the first fetch. It also wires a year/month filter dialog, pull-to-refresh and
 * a lab-name search. The fetch, the filter dialogs and the search share monthName,
 * selectedMonthId, selectedYearId and sortedTestCountList. The dialogs only change these fields,
 * and the Ok handler then sends them in a new request.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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

import org.json.JSONObject;

public class DashboardTestLabWise_Activity extends Activity {

    private Context context;
    private ProgressDialog pd;

    private TextView tv_selectyearmonth;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_testlist;
    private TextView tv_selectyear, tv_selectmonth;
    private SearchView searchView;

    //class object
    private ArrayList<TestCountListDistWise> testCountList;

    //Current date and month variable
    private int mYear;
    /**
     * mYear and mMonth start at today's date, with mMonth zero-based as Calendar returns it. After
     * Ok in the filter they hold the chosen year and the chosen month minus one, and they become
     * the dialog's preset values the next time it opens.
     */
    private int mMonth;

    //Value for API call<--(name in API and XML)-->(Parameter name)
    private String monthName, DISTCODE;
    /**
     * 0 means no month or year has been chosen. Once Ok sets selectedMonthId it is one-based
     * (January = 1), and it is sent as MonthId.
     */
    private int selectedMonthId = 0;
    private int selectedYearId = 0;
    private int DivisionId = 0;
    /**
     * Used only as an adapter argument; the request and the row filter use the DISTCODE string
     * instead.
     */
    private int DISTLGDCODE = 0;

    /**
     * Starts empty, so a search typed before the first response finds nothing. Each successful
     * response replaces it with the district-matched rows, and both the search and the totals read
     * from it.
     */
    private ArrayList<TestCountListDistWise> sortedTestCountList = new ArrayList<>();
    private TextView tv_totaltests, tv_totalnormaltests, tv_totalemergencytests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_testlabwise);
        // init must run before setDefaults, because setDefaults writes to tv_selectyearmonth and
        // its fetch shows pd.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        tv_selectyearmonth = findViewById(R.id.tv_selectyearmonth);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rv_testlist = findViewById(R.id.rv_testlist);
        rv_testlist.setLayoutManager(new LinearLayoutManager(context));
        searchView = findViewById(R.id.searchView);

        tv_totaltests = findViewById(R.id.tv_totaltests);
        tv_totalnormaltests = findViewById(R.id.tv_totalnormaltests);
        tv_totalemergencytests = findViewById(R.id.tv_totalemergencytests);
    }

    private void setDefaults() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);

        DISTCODE = getIntent().getStringExtra("DISTCODE");
        monthName = getIntent().getStringExtra("MONTHNAME");
        // Both divisionId and DISTLGDCODE must be present as decimal strings; a missing or
        // non-numeric value makes Integer.parseInt throw, and onCreate fails.
        DivisionId = Integer.parseInt(getIntent().getStringExtra("divisionId"));
        DISTLGDCODE = Integer.parseInt(getIntent().getStringExtra("DISTLGDCODE"));

        // These are int extras that default to 0 when absent, so a caller that passes no period
        // gets the "Select Year and Month" prompt.
        selectedMonthId = getIntent().getIntExtra("MONTHID", 0);
        selectedYearId = getIntent().getIntExtra("YEARID", 0);

        if (selectedMonthId == 0 && selectedYearId == 0) {
            tv_selectyearmonth.setText("Select Year and Month");
        } else {
            tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
        }

        if (Utilities.isInternetAvailable(context)) {
            // The argument positions map to doInBackground: 0 Type "6", 1 MonthId, 2 Year, 3
            // FacilityCayegory, 4 DesgId, 5 DistLGDCode taken from DISTCODE, 6 DIVID.
            new GetSummaryDrillDownDetails().execute("6", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTCODE + "", DivisionId + "");
            // execute returns at once, so the swipe spinner is stopped here and the ProgressDialog
            // shows loading instead.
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
                    new GetSummaryDrillDownDetails().execute("6", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTCODE + "", DivisionId + "");
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                // Lab names are matched case-insensitively by substring, so "lab" matches "City
                // LAB". An empty query brings back the full district list, and each call builds a
                // fresh adapter.
                if (!s.equals("")) {
                    ArrayList<TestCountListDistWise> filtertestCountList = new ArrayList<>();
                    for (TestCountListDistWise item : sortedTestCountList) {
                        if (item.getLABNAME().toLowerCase().contains(s.toLowerCase())) {
                            filtertestCountList.add(item);
                        }
                    }
                    rv_testlist.setAdapter(new TestCountDistWiseListAdapter(context, filtertestCountList, monthName, selectedMonthId, selectedYearId, "2", DISTLGDCODE, DivisionId));
                } else {
                    rv_testlist.setAdapter(new TestCountDistWiseListAdapter(context, sortedTestCountList, monthName, selectedMonthId, selectedYearId, "2", DISTLGDCODE, DivisionId));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Runs on every keystroke with the same matching as submit, so clearing the box
                // restores the full sortedTestCountList.
                if (!s.equals("")) {
                    ArrayList<TestCountListDistWise> filtertestCountList = new ArrayList<>();
                    for (TestCountListDistWise item : sortedTestCountList) {
                        if (item.getLABNAME().toLowerCase().contains(s.toLowerCase())) {
                            filtertestCountList.add(item);
                        }
                    }
                    rv_testlist.setAdapter(new TestCountDistWiseListAdapter(context, filtertestCountList, monthName, selectedMonthId, selectedYearId, "2", DISTLGDCODE, DivisionId));
                } else if (s.equals("")) {
                    rv_testlist.setAdapter(new TestCountDistWiseListAdapter(context, sortedTestCountList, monthName, selectedMonthId, selectedYearId, "2", DISTLGDCODE, DivisionId));
                }
                return true;
            }
        });
    }

    /**
     * Saves the current month and year, then fills the dialog with mMonth and mYear. Cancel puts
     * the saved values back, while Ok turns the chosen month name into a one-based id and fetches
     * again.
     */
    private void selectYearMonthAlert() {
        View view = LayoutInflater.from(context).inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(view);
        alertDialog.setTitle("Edit Filter");
        alertDialog.setCancelable(false);

        tv_selectyear = view.findViewById(R.id.tv_selectyear);
        tv_selectmonth = view.findViewById(R.id.tv_selectmonthduration);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        final String prevMonthName = monthName;
        final int prevMonthId = selectedMonthId;
        final int prevYearId = selectedYearId;
        // Until Ok recomputes it, selectedMonthId holds the zero-based mMonth. Ok derives the
        // final id from monthName, so the month picker only needs to set the name.
        monthName = months[mMonth];
        selectedMonthId = mMonth;
        selectedYearId = mYear;

        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);

        tv_selectyear.setOnClickListener(view1 -> listYearDialogCreater());
        tv_selectmonth.setOnClickListener(view1 -> listMonthDialogCreater());

        alertDialog.setPositiveButton("Ok", (dialogInterface, i) -> {
            // Choosing a year clears the month text, so picking a year without then picking a
            // month lands in the else branch.
            if (!tv_selectyear.getText().toString().equalsIgnoreCase("") && !tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                Date d = null;
                try {
                    // SimpleDateFormat and DateFormatSymbols both use the default locale, so the
                    // names listed can be parsed back. For example, "March" gives Calendar.MONTH
                    // 2, and monthNumber becomes 3.
                    d = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(d);
                int monthNumber = cal.get(Calendar.MONTH) + 1;
                selectedMonthId = monthNumber;
                tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
                // Stored zero-based again, so the next time the dialog opens it shows this choice.
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;

                if (Utilities.isInternetAvailable(context)) {
                    new GetSummaryDrillDownDetails().execute("6", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTCODE + "", DivisionId + "");
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            } else {
                monthName = prevMonthName;
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                // Reopening the dialog presets it from mMonth and mYear, so the user's partial
                // choice is not kept.
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            }

        }).setNegativeButton("Cancel", (dialogInterface, i) -> {
            monthName = prevMonthName;
            selectedMonthId = prevMonthId;
            selectedYearId = prevYearId;
        });
        alertDialog.create().show();
    }

    //Dialog for Year
    public void listYearDialogCreater() {

        // Offers the current year and the two years before it, newest first.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Select Year");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);

        Calendar calendar = Calendar.getInstance();
        List<Integer> list = new ArrayList<>();
        list.add(calendar.get(Calendar.YEAR));
        calendar.add(Calendar.YEAR, -1);
        list.add(calendar.get(Calendar.YEAR));
        calendar.add(Calendar.YEAR, -1);
        list.add(calendar.get(Calendar.YEAR));

        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i)));
        }

        dialogBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        dialogBuilder.setAdapter(arrayAdapter, (dialog, which) -> {
            // The month is reset because the months on offer depend on the year.
            selectedYearId = Integer.parseInt(arrayAdapter.getItem(which));
            tv_selectyear.setText(arrayAdapter.getItem(which));

            //Reset month field
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        dialogBuilder.show();
    }

    //Dialog for Month
    public void listMonthDialogCreater() {

        // Builds the month list from the default-locale full month names.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Select Month");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);

        Calendar calendar = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // In the current year, only months up to and including the present one are listed. For
        // example, if Calendar.MONTH is 4, the test i < 5 keeps January through May. Other years
        // get all twelve months. Stopping at Calendar.DECEMBER (11) leaves out the thirteenth,
        // empty entry that getMonths returns.
        if (selectedYearId == currentYear) {
            for (int i = 0; i < months.length; i++) {
                if (i < (calendar.get(Calendar.MONTH) + 1)) {
                    list.add(months[i]);
                }
            }
        } else {
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                list.add(months[i]);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(list.get(i).toString().trim());
        }

        dialogBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        dialogBuilder.setAdapter(arrayAdapter, (dialog, which) -> {
            // Only the name is stored; the Ok handler turns it into selectedMonthId.
            monthName = arrayAdapter.getItem(which);
            tv_selectmonth.setText(arrayAdapter.getItem(which));
        });
        dialogBuilder.show();
    }

    /**
     * onPreExecute blocks the screen with pd, doInBackground builds the request off the UI thread,
     * and onPostExecute updates the list and totals on the UI thread.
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
        protected String doInBackground(String... strings) {
            // The server receives named parameters in this order; LabCode, IsApproved and
            // Facilitycode are always sent as "0".
            List<ParamsPojo> params = new ArrayList<>();
            params.add(new ParamsPojo("Type", strings[0]));
            params.add(new ParamsPojo("MonthId", strings[1]));
            params.add(new ParamsPojo("Year", strings[2]));
            params.add(new ParamsPojo("FacilityCayegory", strings[3]));
            params.add(new ParamsPojo("DesgId", strings[4]));
            params.add(new ParamsPojo("DistLGDCode", strings[5]));
            params.add(new ParamsPojo("LabCode", "0"));
            params.add(new ParamsPojo("IsApproved", "0"));
            params.add(new ParamsPojo("DIVID", strings[6]));
            params.add(new ParamsPojo("Facilitycode", "0"));
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", params);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pd.dismiss();
            try {
                // An empty response leaves the list and totals unchanged, with no message. A null
                // response throws inside the try, so the user sees the "Server Not Responding"
                // alert.
                if (!response.equals("")) {
                    // Building a JSONObject fails on text that is not a JSON object, which sends
                    // control to the catch alert before Gson runs.
                    JSONObject jsonObj = new JSONObject(response);

                    testCountList = new ArrayList<>();
                    Gson gson = new Gson();
                    TestCountListDistWisePojo obj = gson.fromJson(response, TestCountListDistWisePojo.class);
                    String status = obj.getStatus();
                    String message = obj.getMessage();

                    // The status is compared case-insensitively; any other status shows the
                    // server's own status and message.
                    if (status.equalsIgnoreCase("success")) {
                        testCountList = obj.getOutput();
                        sortedTestCountList = new ArrayList<>();
                        for (int i = 0; i < testCountList.size(); i++) {
                            // A row is kept only when its DISTLGDCODE string equals DISTCODE
                            // exactly, so rows from other districts in the response are dropped.
                            if (DISTCODE.equals(testCountList.get(i).getDISTLGDCODE())) {
                                sortedTestCountList.add(testCountList.get(i));
                            }
                        }

                        rv_testlist.setAdapter(new TestCountDistWiseListAdapter(context, sortedTestCountList, monthName, selectedMonthId, selectedYearId, "2", DISTLGDCODE, DivisionId));

                        // The totals are summed over the filtered rows only. For example, rows
                        // with totals "12" and "30" give 42. A count that does not parse as an int
                        // throws into the catch alert after the adapter has already been set.
                        int totalTests = 0;
                        int normalTests = 0;
                        int emergencyTests = 0;
                        for (TestCountListDistWise object : sortedTestCountList) {
                            totalTests = totalTests + Integer.parseInt(object.getTotalTests());
                            normalTests = normalTests + Integer.parseInt(object.getNORMAL_TESTS());
                            emergencyTests = emergencyTests + Integer.parseInt(object.getEMERGENCY_TESTS());
                        }

                        // Locale.US adds comma grouping, so 1234 is shown as "1,234".
                        tv_totaltests.setText(NumberFormat.getNumberInstance(Locale.US).format(totalTests));
                        tv_totalnormaltests.setText(NumberFormat.getNumberInstance(Locale.US).format(normalTests));
                        tv_totalemergencytests.setText(NumberFormat.getNumberInstance(Locale.US).format(emergencyTests));
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again",
                        "Server Not Responding", false);
            }
            // Runs after every response, whatever its outcome, so the search box does not keep the
            // keyboard open.
            searchView.clearFocus();
        }
    }

    private void setUpToolBar() {
        ImageButton ib_left = findViewById(R.id.tool_leftbtn);
        // The right toolbar button opens the same filter dialog as tapping the year/month label.
        ImageButton ib_filter = findViewById(R.id.tool_rightbtn);
        TextView tv_toolbartitle = findViewById(R.id.tool_titile);
        ib_left.setBackgroundResource(R.drawable.icon_back);
        ib_filter.setBackgroundResource(R.drawable.icon_filter);
        tv_toolbartitle.setText("Test Count Dashboard");

        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashboardTestLabWise_Activity.this.finish();
            }
        });

        ib_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectYearMonthAlert();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the search focus each time the screen returns to the foreground.
        searchView.clearFocus();
    }
}
