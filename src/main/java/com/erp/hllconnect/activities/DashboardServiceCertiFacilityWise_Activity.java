/*
 * Fetches facility-wise service certificate records from the HLL web service and shows them in a
 * searchable list, scoped by the district, lab, certificate type, upload flag and division passed
 * in the launching intent. onCreate reads those extras and the starting month and year, then
 * starts the first fetch through GetSummaryDrillDownDetails. The same nine-argument fetch runs
 * again from swipe-to-refresh and from the OK button of the year/month filter dialog. The toolbar
 * filter button and the year/month label both open that dialog. The dialogs and the fetch share
 * the mutable fields monthName, selectedMonthId, selectedYearId, mMonth and mYear, and the search
 * listener filters whatever list the last successful fetch stored.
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
import com.erp.hllconnect.adapter.ServiceCertiFacilityWiseListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ServiceCertiListFacilityWiseModel;
import com.erp.hllconnect.model.ServiceCertiListFacilityWisePojo;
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

public class DashboardServiceCertiFacilityWise_Activity extends Activity
{
    private Context context;

    private RecyclerView rv_servicecertilist;
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the rows from the last successful fetch and is replaced wholesale each time. Search
     * builds filtered copies from it and never alters it.
     */
    private ArrayList<ServiceCertiListFacilityWiseModel> serviceCertiListList = new ArrayList<>();
    private ProgressDialog pd;
    /**
     * Values taken from the intent extras and forwarded unchanged both to the web service call and
     * to every adapter built here.
     */
    private String CERTITYPE, DISTCODE, DISTNAME, LABCODE, ISUPLOADED, monthName;
    /**
     * After a confirmed filter, selectedMonthId is the 1-based month sent to the server. While the
     * filter dialog is open it briefly holds a 0-based index. A month and a year both of 0 mean
     * nothing has been chosen yet.
     */
    private int selectedMonthId = 0, selectedYearId = 0;
    private int divisionId = 0;
    private TextView tv_selectyearmonth;
    private TextView tv_selectyear;
    private TextView tv_selectmonth;
    /**
     * Starting month and year for the filter dialog. mMonth is 0-based, so it indexes
     * DateFormatSymbols month names directly. They start at today's date and change only when the
     * dialog's OK is accepted.
     */
    private int mYear, mMonth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_servicecertifacilitywise);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        tv_selectyearmonth = (TextView) findViewById(R.id.tv_selectyearmonth);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_servicecertilist = (RecyclerView) findViewById(R.id.rv_servicecertilist);
        searchView = (SearchView) findViewById(R.id.searchView);
        rv_servicecertilist.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);

        DISTCODE = getIntent().getStringExtra("DISTCODE");
        DISTNAME = getIntent().getStringExtra("DISTNAME");
        LABCODE = getIntent().getStringExtra("LABCODE");
        CERTITYPE = getIntent().getStringExtra("CERTITYPE");
        ISUPLOADED = getIntent().getStringExtra("ISUPLOADED");
        monthName = getIntent().getStringExtra("MONTHNAME");
        // Missing int extras fall back to 0, which sends the "no month/year" case to the prompt
        // text below.
        selectedMonthId = getIntent().getIntExtra("MONTHID", 0);
        selectedYearId = getIntent().getIntExtra("YEARID", 0);
        divisionId = getIntent().getIntExtra("divisionId", 0);

        if (selectedMonthId == 0 && selectedYearId == 0) {
            tv_selectyearmonth.setText("Select Year and Month");
        }
        else {
            tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
        }
        if (Utilities.isInternetAvailable(context)) {
            // The argument order must match the args indexes in doInBackground. The two "0" values
            // fill FacilityCayegory and DesgId, and divisionId + "" turns the int into a string.
            new GetSummaryDrillDownDetails().execute(CERTITYPE, String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTCODE, LABCODE, ISUPLOADED, divisionId + "");
            // Stops the swipe indicator at once, since the ProgressDialog shown in onPreExecute
            // covers the wait instead.
            swipeRefreshLayout.setRefreshing(false);
        }
        else {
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
                    // Refresh reuses the current filter values, so it reloads whichever month and
                    // year were last confirmed.
                    new GetSummaryDrillDownDetails().execute(CERTITYPE, String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTCODE, LABCODE, ISUPLOADED, divisionId + "");
                    swipeRefreshLayout.setRefreshing(false);
                }
                else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                if (!query.equals("")) {
                    ArrayList<ServiceCertiListFacilityWiseModel> list_tmp = new ArrayList<ServiceCertiListFacilityWiseModel>();
                    for (ServiceCertiListFacilityWiseModel request : serviceCertiListList) {
                        // Matches against the two lowercased names joined with no separator. For
                        // example, getPheboName "ravi" and facility "phc one" give "raviphc one",
                        // so the query "iph" matches across the boundary.
                        if ((request.getPheboName().toLowerCase() + request.getFACILITYNAME().toLowerCase()).contains(query.toLowerCase())) {
                            list_tmp.add(request);
                        }
                    }
                    // A fresh adapter is built over the filtered copy, which leaves the full list
                    // intact so that clearing the query can restore it.
                    rv_servicecertilist.setAdapter(new ServiceCertiFacilityWiseListAdapter(context, list_tmp, monthName, selectedMonthId, selectedYearId, CERTITYPE, ISUPLOADED));

                }
                else {
                    rv_servicecertilist.setAdapter(new ServiceCertiFacilityWiseListAdapter(context, serviceCertiListList, monthName, selectedMonthId, selectedYearId, CERTITYPE, ISUPLOADED));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equals("")) {
                    ArrayList<ServiceCertiListFacilityWiseModel> list_tmp = new ArrayList<ServiceCertiListFacilityWiseModel>();
                    for (ServiceCertiListFacilityWiseModel request : serviceCertiListList) {
                        if ((request.getPheboName().toLowerCase() + request.getFACILITYNAME().toLowerCase()).contains(newText.toLowerCase())) {
                            list_tmp.add(request);
                        }
                    }
                    rv_servicecertilist.setAdapter(new ServiceCertiFacilityWiseListAdapter(context, list_tmp, monthName, selectedMonthId, selectedYearId, CERTITYPE, ISUPLOADED));
                }
                else if (newText.equals("")) {
                    // Empty text puts the complete fetched list back.
                    rv_servicecertilist.setAdapter(new ServiceCertiFacilityWiseListAdapter(context, serviceCertiListList, monthName, selectedMonthId, selectedYearId, CERTITYPE, ISUPLOADED));
                }
                return true;
            }
        });
    }

    /**
     * Takes a snapshot of the current filter, then presets the dialog from mMonth and mYear. On
     * OK, blank fields restore the snapshot and reopen the dialog. Otherwise the month name is
     * turned back into a number and a fetch is started. Cancel restores the snapshot.
     */
    private void selectYearMonthAlert() {
        LayoutInflater lf = LayoutInflater.from(context);
        View promptsView = lf.inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(promptsView);
        builder.setTitle("Edit Filter");
        builder.setCancelable(false);
        tv_selectyear = (TextView) promptsView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = (TextView) promptsView.findViewById(R.id.tv_selectmonthduration);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // These captured values let Cancel, or an incomplete OK, undo the edits that the year and
        // month pickers make directly on the fields.
        final String prevMonthName = monthName;
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        monthName = months[mMonth];
        selectedMonthId = mMonth;
        selectedYearId = mYear;
        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);
        tv_selectyear.setOnClickListener(v -> listYearDialogCreater());
        tv_selectmonth.setOnClickListener(v -> listMonthDialogCreater());
        builder.setPositiveButton("Ok", (dialog, id) -> {
            if (tv_selectyear.getText().toString().equalsIgnoreCase("") || tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                monthName = prevMonthName;
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                // Reopening builds a new dialog that is preset again from mMonth and mYear, not
                // from the half-filled values.
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            }
            else {
                Date date = null;
                try {
                    // The month number is recovered by parsing the name. Both DateFormatSymbols
                    // and SimpleDateFormat use the default locale here, so the names match. For
                    // example, "March" parses to Calendar.MONTH 2, which gives selectedMonthId 3.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                selectedMonthId = cal.get(Calendar.MONTH) + 1;
                tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
                // Keeps mMonth 0-based and mYear in step, so the next dialog opens on the month
                // just confirmed.
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;
                if (Utilities.isInternetAvailable(context)) {
                    new GetSummaryDrillDownDetails().execute(CERTITYPE, String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTCODE, LABCODE, ISUPLOADED, divisionId + "");
                }
                else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        })
                .setNegativeButton("Cancel", (dialog, id) -> {
                    monthName = prevMonthName;
                    selectedMonthId = prevMonthId;
                    selectedYearId = prevYearId;
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Offers the current year and the two years before it, newest first. Picking a year clears the
     * month, because the set of allowed months depends on the year.
     */
    public void listYearDialogCreater() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Year");
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        List<Integer> yearlist = new ArrayList<>();
        yearlist.add(year);
        cal.add(Calendar.YEAR, -1);
        year = cal.get(Calendar.YEAR);
        yearlist.add(year);
        cal.add(Calendar.YEAR, -1);
        year = cal.get(Calendar.YEAR);
        yearlist.add(year);
        for (int i = 0; i < yearlist.size(); i++) {
            adapter.add(String.valueOf(yearlist.get(i)));
        }
        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());
        builder.setAdapter(adapter, (dialog, id) -> {
            // Writes selectedYearId directly. Only the outer dialog's Cancel, or a blank-field OK,
            // reverts it.
            selectedYearId = Integer.parseInt(adapter.getItem(id));
            tv_selectyear.setText(adapter.getItem(id));
            selectedMonthId = 0;
            monthName = "";
            // A blank month forces the user to pick a month again before OK is accepted.
            tv_selectmonth.setText("");
        });
        builder.show();
    }

    /**
     * For the current year it lists only months up to and including the present one. For example,
     * when Calendar.MONTH is 4 (May), i < 5 keeps January to May. Other years get all twelve.
     */
    public void listMonthDialogCreater() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Month");
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        Calendar cal = Calendar.getInstance();
        List<String> list = new ArrayList<>();
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        int CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
        // selectedYearId is compared with the live calendar year, so a year picked earlier in the
        // same dialog decides which list is shown.
        if (selectedYearId == CURRENT_YEAR) {
            for (int i = 0; i < months.length; i++) {
                if (i < (cal.get(Calendar.MONTH) + 1)) {
                    list.add(months[i]);
                }
            }
        }
        else {
            // Stops at index 11 (DECEMBER) because DateFormatSymbols.getMonths returns a 13th,
            // empty entry.
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                list.add(months[i]);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            adapter.add(list.get(i).toString().trim());
        }
        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());
        builder.setAdapter(adapter, (dialog, id) -> {
            // Only the name is stored here. The numeric month is worked out from it when OK is
            // pressed.
            monthName = adapter.getItem(id);
            tv_selectmonth.setText(adapter.getItem(id));
        });
        builder.show();
    }

    /**
     * The right toolbar button opens the same filter dialog as tapping the year/month label.
     */
    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton tool_rightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tv_tool_titile = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_rightbtn.setBackgroundResource(R.drawable.icon_filter);
        tv_tool_titile.setText("Service Certificate Dashboard");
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
        // Keeps the search box from holding focus, and so from raising the keyboard, when the
        // screen comes back.
        searchView.clearFocus();
    }

    /**
     * Shows a blocking progress dialog, sends the request off the main thread, and on return
     * parses the JSON reply into serviceCertiListList and a new adapter.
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
        protected String doInBackground(String... args) {
            List<ParamsPojo> list = new ArrayList<>();
            // args positions 0 to 8 map, in order, to the named parameters that the service
            // expects.
            list.add(new ParamsPojo("Type", args[0]));
            list.add(new ParamsPojo("MonthId", args[1]));
            list.add(new ParamsPojo("Year", args[2]));
            list.add(new ParamsPojo("FacilityCayegory", args[3]));
            list.add(new ParamsPojo("DesgId", args[4]));
            list.add(new ParamsPojo("DistLGDCode", args[5]));
            list.add(new ParamsPojo("LabCode", args[6]));
            list.add(new ParamsPojo("IsApproved", args[7]));
            list.add(new ParamsPojo("DIVID", args[8]));
            // Facilitycode is always sent as "0" and is not taken from the caller's arguments.
            list.add(new ParamsPojo("Facilitycode", "0"));
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", list);
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pd.dismiss();
            try {
                // An empty reply changes nothing and shows no message, so the previous list and
                // adapter stay in place.
                if (!response.equals("")) {
                    // The list is reset before parsing, so after a non-success status search works
                    // over an empty list while the old adapter stays on screen.
                    serviceCertiListList = new ArrayList<>();
                    ServiceCertiListFacilityWisePojo serviceCertiListFacilityWisePojo = new Gson().fromJson(response, ServiceCertiListFacilityWisePojo.class);
                    String status = serviceCertiListFacilityWisePojo.getStatus();
                    String message = serviceCertiListFacilityWisePojo.getMessage();
                    // The status is compared without regard to case. Any other value shows the
                    // server's own status and message in an alert.
                    if (status.equalsIgnoreCase("success")) {
                        serviceCertiListList = serviceCertiListFacilityWisePojo.getOutput();
                        rv_servicecertilist.setAdapter(new ServiceCertiFacilityWiseListAdapter(context, serviceCertiListList, monthName, selectedMonthId, selectedYearId, CERTITYPE, ISUPLOADED));
                    }
                    else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // Drops focus from the search box after every reply, so the keyboard does not pop up
            // over the refreshed list.
            searchView.clearFocus();
        }
    }
}
