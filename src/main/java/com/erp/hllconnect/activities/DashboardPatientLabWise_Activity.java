/*
 * Shows patient counts per lab for one district and a chosen month and year, fetched from a web
 * service. onCreate finds the views, reads the district, division, lab and period from the
 * launching intent, and starts the first fetch. Pull-to-refresh, the filter dialog's OK button and
 * the toolbar filter button send the same request with the current selection.
 * GetSummaryDrillDownDetails makes the call off the main thread, keeps only rows whose district
 * code equals DISTCODE, lists them and totals their patients. The year and month picker dialogs
 * share selectedYearId, selectedMonthId and monthName with the filter dialog, which saves those
 * values first and restores them on cancel.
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
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class DashboardPatientLabWise_Activity extends Activity {

    private Context context;
    private String DISTCODE;
    private RecyclerView rv_patientlist;
    /**
     * patientCountList holds the server's full output after a successful fetch.
     * sortedPatientCountList holds only the rows for DISTCODE, and it is what the adapter and the
     * search filter read. Only the second starts as an empty list, so a search typed before the
     * first response shows nothing.
     */
    private ArrayList<PatientCountListDistWise> patientCountList,sortedPatientCountList = new ArrayList<>();

    private TextView tv_selectmonth, tv_selectyear, tv_selectyearmonth;
    /**
     * mYear and mMonth hold the last confirmed period, with mMonth zero-based as Calendar uses it;
     * they set the starting values of the filter dialog each time it opens.
     */
    private int mYear, mMonth;

    private String monthName;
    /**
     * After the filter dialog's OK handler runs, selectedMonthId is one-based (March gives 3). It
     * and selectedYearId are sent to the service and passed to the adapter.
     */
    private int selectedMonthId = 0;
    private int selectedYearId = 0,DivisionId=0;
    private int DISTLGDCODE = 0,LabCode=0;
    private int FacilityCode=0;

    private ProgressDialog pd;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView tv_totalpatients;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_patientlabwise);

        //Method Calling
        init();
        // Order matters: init must find the views before setDefaults writes the period label and
        // starts the first fetch, and setEventListner attaches listeners to those same views.
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        // Initialization
        context = DashboardPatientLabWise_Activity.this;
        pd = new ProgressDialog(context);

        tv_selectyearmonth = findViewById(R.id.tv_selectyearmonth);
        tv_totalpatients = findViewById(R.id.tv_totalpatients);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        rv_patientlist = (RecyclerView) findViewById(R.id.rv_patientlist);
        rv_patientlist.setLayoutManager(new LinearLayoutManager(context));
        searchView = findViewById(R.id.searchView);
    }

    private void setDefaults() {

        // get current year and month
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);

        DISTCODE = getIntent().getStringExtra("DISTCODE");
        monthName = getIntent().getStringExtra("MONTHNAME");
        // divisionId and DISTLGDCODE arrive as string extras and go through Integer.parseInt, so
        // the launching screen must supply numeric strings; a missing or non-numeric extra makes
        // parseInt throw. MONTHID, YEARID, LabCode and facilityCode are int extras that default to
        // 0.
        DivisionId = Integer.parseInt(getIntent().getStringExtra("divisionId"));
        DISTLGDCODE = Integer.parseInt(getIntent().getStringExtra("DISTLGDCODE"));
        selectedMonthId = getIntent().getIntExtra("MONTHID", 0);
        selectedYearId = getIntent().getIntExtra("YEARID", 0);
        LabCode = getIntent().getIntExtra("LabCode", 0);
        FacilityCode = getIntent().getIntExtra("facilityCode", 0);

        // Both ids at 0 means no period came with the intent, so the label asks for a choice; the
        // fetch below still runs with month and year 0.
        if (selectedMonthId == 0 && selectedYearId == 0) {
            tv_selectyearmonth.setText("Select Year and Month");
        } else
            tv_selectyearmonth.setText(monthName + ", " + selectedYearId);

        if (Utilities.isInternetAvailable(context)) {
            GetSummaryDrillDownDetails object = new GetSummaryDrillDownDetails();
            // Argument order must match the indexes read in doInBackground: type "4", month, year,
            // zero for facility category and designation, then district code, lab code and
            // division.
            object.execute("4", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "" + DISTCODE,"" + LabCode,"" + DivisionId);
            // The swipe spinner is stopped at once because the blocking progress dialog shown by
            // the task covers the wait.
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
                    GetSummaryDrillDownDetails object = new GetSummaryDrillDownDetails();
                    object.execute("4", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "" + DISTCODE,"" + LabCode,"" + DivisionId);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        rv_patientlist.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.view.View view, int position) {
                    }
                })
        );

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // Filtering is a case-insensitive substring match on the lab name over the
                // district list; an empty query restores the whole district list. A new adapter is
                // built each time instead of updating the old one.
                if (!query.equals("")) {
                    ArrayList<PatientCountListDistWise> filteredList = new ArrayList<>();
                    for (PatientCountListDistWise s : sortedPatientCountList) {
                        if (s.getLABNAME().toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(s);
                        }
                    }

                    // DISTLGDCODE is passed twice and "2" is a fixed argument; keep these in step
                    // with onPostExecute and the text-change handler, which build the adapter the
                    // same way.
                    rv_patientlist.setAdapter(new PatientListDistWiseListAdapter(context, filteredList, monthName, selectedMonthId, selectedYearId, "2", DISTLGDCODE,DISTLGDCODE,DivisionId,FacilityCode));
                }
                else
                {
                    rv_patientlist.setAdapter(new PatientListDistWiseListAdapter(context, sortedPatientCountList, monthName, selectedMonthId, selectedYearId, "2", DISTLGDCODE,DISTLGDCODE,DivisionId,FacilityCode));
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Same filter as on submit, applied on every change so the list narrows while
                // typing.
                if (!newText.equals("")) {
                    ArrayList<PatientCountListDistWise> filteredList = new ArrayList<>();
                    for (PatientCountListDistWise lab : sortedPatientCountList) {
                        if (lab.getLABNAME().toLowerCase().contains(newText.toLowerCase())) {
                            filteredList.add(lab);
                        }
                    }

                    rv_patientlist.setAdapter(new PatientListDistWiseListAdapter(context, filteredList, monthName, selectedMonthId, selectedYearId, "2", DISTLGDCODE,DISTLGDCODE,DivisionId,FacilityCode));

                } else if (newText.equals("")) {
                    rv_patientlist.setAdapter(new PatientListDistWiseListAdapter(context, sortedPatientCountList, monthName, selectedMonthId, selectedYearId, "2", DISTLGDCODE,DISTLGDCODE,DivisionId,FacilityCode));
                }

                return true;
            }
        });
    }

    private void selectYearMonthAlert() {

        View view = LayoutInflater.from(context).inflate(R.layout.prompt_yearmonthfilter, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setTitle("Edit Filter");
        builder.setCancelable(false);

        // TextView
        tv_selectyear = view.findViewById(R.id.tv_selectyear);
        tv_selectmonth = view.findViewById(R.id.tv_selectmonthduration);

        // The dialog starts from mMonth and mYear, not from the period received in the intent. The
        // current selection is therefore saved first and restored if the user cancels or leaves a
        // field empty.
        String[] months = new DateFormatSymbols().getMonths();
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        final String prevMonthName = monthName;
        // DateFormatSymbols gives full month names in the default locale, indexed from 0, so
        // mMonth 2 shows "March".
        monthName = months[mMonth];
        selectedMonthId = mMonth;
        selectedYearId = mYear;

        // Set Year and Month
        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);

        tv_selectyear.setOnClickListener(view1 -> {
            // Alert For Year
            listYearDialogCreater();
        });

        tv_selectmonth.setOnClickListener(view1 -> {
            // Alert For Month
            listMonthDialogCreater();
        });

        builder.setPositiveButton("Ok", (dialogInterface, i) -> {
            Date date = null;
            // Picking a new year clears the month text, so an empty field here means the month
            // must be chosen again.
            if (!tv_selectyear.getText().toString().equalsIgnoreCase("") && !tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                try {
                    // The name is parsed back with "MMMM" in the default locale, matching the
                    // names from DateFormatSymbols. Calendar.MONTH is zero-based, hence the +1:
                    // "March" parses to MONTH 2, giving selectedMonthId 3 and mMonth 2.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                selectedMonthId = cal.get(Calendar.MONTH) + 1;

                tv_selectyearmonth.setText(monthName + ", " + selectedYearId);

                // The confirmed period is copied into mMonth and mYear so the next opening of the
                // dialog starts from it.
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;

                if (Utilities.isInternetAvailable(context)) {
                    GetSummaryDrillDownDetails object = new GetSummaryDrillDownDetails();
                    object.execute("4", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", "" + DISTCODE,"" + LabCode,"" + DivisionId);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }

            } else {
                // The saved values are restored before reopening; otherwise the dialog's starting
                // values would stay in the fields used by refresh and search.
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                monthName = prevMonthName;
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            }
        }).setNegativeButton("Cancel", (dialogInterface, i) -> {
            // Cancel undoes the starting values written when the dialog opened, so the next
            // refresh still uses the last fetched period.
            selectedMonthId = prevMonthId;
            selectedYearId = prevYearId;
            monthName = prevMonthName;

        });

        final android.app.AlertDialog alertify1 = builder.create();
        alertify1.show();
    }

    public void listYearDialogCreater() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Select Year");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        // Offers the current year and the two before it, newest first: for a current year Y the
        // list is Y, Y-1, Y-2.
        final Calendar c = Calendar.getInstance();
        List < Integer > yr = new ArrayList<Integer>();

        //Current Year
        yr.add(c.get(Calendar.YEAR));
        // -1 Year
        c.add(Calendar.YEAR, -1);
        yr.add(c.get(Calendar.YEAR));
        // -2 Year
        c.add(Calendar.YEAR, -1);
        yr.add(c.get(Calendar.YEAR));

        for (int i = 0; i < yr.size(); i++) {
            arrayAdapter.add(String.valueOf(yr.get(i)));
        }
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());

        builder.setAdapter(arrayAdapter,(dialogInterface, i) -> {
            selectedYearId = Integer.parseInt(arrayAdapter.getItem(i));
            tv_selectyear.setText(arrayAdapter.getItem(i));

            // Changing the year clears the month because the months offered depend on the year;
            // the OK handler then requires a new month choice.
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        builder.show();
    }



    public void listMonthDialogCreater() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Select Month");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        final Calendar c = Calendar.getInstance();
        List<String> mniths = new ArrayList<String>();
        String[] months = new DateFormatSymbols().getMonths();

        // For the current year only months up to the current one are offered
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // If today is in May, Calendar.MONTH is 4 and indexes 0 to 4 pass, so January to May are
        // offered. Other years list indexes 0 through DECEMBER (11). getMonths returns a
        // thirteenth entry, empty for the Gregorian calendar, and neither loop reaches it.
        if(selectedYearId == currentYear) {
            for (int i = 0; i < months.length; i++) {

                if (i < c.get(Calendar.MONTH) +1) {
                    mniths.add(months[i]);
                }

            }
        }else
        {
            for (int i = 0; i <= Calendar.DECEMBER; i++) {

                mniths.add(months[i]);

            }

        }

        for (int i = 0; i < mniths.size(); i++) {
            arrayAdapter.add(mniths.get(i).toString().trim());
        }
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.setAdapter(arrayAdapter,(dialogInterface, i) -> {
            // Only monthName and the label are set here; the numeric month id is derived from the
            // name when OK is pressed.
            monthName = arrayAdapter.getItem(i);
            tv_selectmonth.setText(arrayAdapter.getItem(i));
        });

        builder.show();
    }



    //AsyncTask Class
    //  Get lab wise patient counts of the district
    public class GetSummaryDrillDownDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojoList = new ArrayList<ParamsPojo>();
            // The key names are sent exactly as written. IsApproved and Facilitycode are always
            // "0", whatever the activity's FacilityCode holds.
            paramsPojoList.add(new ParamsPojo("Type", params[0]));
            paramsPojoList.add(new ParamsPojo("MonthId", params[1]));
            paramsPojoList.add(new ParamsPojo("Year", params[2]));
            paramsPojoList.add(new ParamsPojo("FacilityCayegory", params[3]));
            paramsPojoList.add(new ParamsPojo("DesgId", params[4]));
            paramsPojoList.add(new ParamsPojo("DistLGDCode", params[5]));
            paramsPojoList.add(new ParamsPojo("LabCode", params[6]));
            paramsPojoList.add(new ParamsPojo("IsApproved", "0"));
            paramsPojoList.add(new ParamsPojo("DIVID", params[7]));
            paramsPojoList.add(new ParamsPojo("Facilitycode", "0"));


            String response = WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", paramsPojoList);

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            pd.dismiss();
            try {
                // An empty response leaves the list and total unchanged. A null response makes
                // equals throw, and building the JSONObject throws on malformed text; both go to
                // the catch, which shows a retry alert.
                if (!response.equals("")) {
                    JSONObject job = new JSONObject(response);
                    // Clear Distict wise Patient Count List
                    patientCountList = new ArrayList<>();

                    Gson gson = new Gson();
                    PatientCountListDistWisePojo patientCountListDistWisePojo = gson.fromJson(response, PatientCountListDistWisePojo.class);

                    String status = patientCountListDistWisePojo.getStatus();
                    String message = patientCountListDistWisePojo.getMessage();

                    // Status is compared case-insensitively. Any other status shows the server's
                    // status and message as the alert title and body and leaves the previous list
                    // on screen.
                    if (status.equalsIgnoreCase("success")) {
                        //Distict wise Patient Count  List
                        patientCountList = patientCountListDistWisePojo.getOutput();
                        int totalPatients = 0;
                        sortedPatientCountList = new ArrayList<>();

                        // Keep only the entries of the selected district
                        for (int i=0;i<patientCountList.size();i++)
                        {
                            // Rows are kept by string equality between DISTCODE and each row's
                            // district code, so the two must be formatted identically.
                            if (DISTCODE.equals(patientCountList.get(i).getDISTLGDCODE()))
                            {
                                sortedPatientCountList.add(patientCountList.get(i));
                            }
                        }
                        //Distict wise Patient Count  listing
                        rv_patientlist.setAdapter(new PatientListDistWiseListAdapter(context, sortedPatientCountList, monthName, selectedMonthId, selectedYearId, "2", DISTLGDCODE,DISTLGDCODE,DivisionId,FacilityCode));

                        // Set Total Patients
                        for (PatientCountListDistWise patientCountListDistWise : sortedPatientCountList) {
                            // Only the filtered rows are totalled, each count parsed as an int; a
                            // non-numeric count throws into the catch after the list has already
                            // been shown.
                            totalPatients+= Integer.parseInt(patientCountListDistWise.getTotalPatients());

                        }
                        // The US locale always groups with commas, for example 12345 shows as
                        // "12,345" whatever the device locale.
                        tv_totalpatients.setText(NumberFormat.getNumberInstance(Locale.US).format(totalPatients));


                    } else {
                        //Show alert
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }

            } catch (final Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // This runs on every outcome, including the error path, so the search field never
            // keeps focus after a load. An active query is not reapplied to the new list.
            searchView.clearFocus();
        }

    }

    /**
     * Format For graph data
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // The pattern groups digits by three and shows no decimals, for example 1234.6 shows
            // as "1,235".
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            // Zero and negative values return an empty string, so no label is shown for them.
            return value > 0 ? mFormat.format(value) : "";
        }

    }






    private void setUpToolBar() {
        //Reference of ToolBar Buttons
        ImageButton tool_leftbtn, btn_right;
        //Reference of ToolBar Buttons TextView
        TextView tool_titile;

        //initialization of Button and TextView
        tool_leftbtn = findViewById(R.id.tool_leftbtn);
        btn_right = findViewById(R.id.tool_rightbtn);
        tool_titile = findViewById(R.id.tool_titile);

        //Set Values
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        btn_right.setBackgroundResource(R.drawable.icon_filter);
        tool_titile.setText("Patient Count Dashboard");

        //Set Listener
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Calling Finish() Method to return Back
                finish();
            }
        });
        //Set Listener
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same year and month dialog as tapping the period label.
                selectYearMonthAlert();
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Clearing focus keeps the search field unfocused each time the screen returns.
        searchView.clearFocus();
    }
}
