/*
 * Loads facility-wise patient totals from the GetSummaryDrillDownDetails_New web service and shows
 * them in a list that can be searched by facility name. onCreate reads the type, district code and
 * lab code from the launching intent before the first request, then wires pull-to-refresh, search
 * and a toolbar year/month filter. Every path that loads data starts a GetSummaryDrillDownDetails
 * task with the same eight positional arguments. The task's onPostExecute rebuilds facilityList,
 * and the search listeners filter that list in memory. The filter dialog, its year and month
 * pickers and the task share selectedMonthId, selectedYearId, monthName, mMonth and mYear.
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
import com.erp.hllconnect.adapter.PatientFacilityListAdapter;
import com.erp.hllconnect.model.FacilityListPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardPatientFacilityList_Activity extends Activity {
    private ProgressDialog pd;
    private Context context;
    private UserSessionManager session;
    private TextView row1, row2, row3,facilityName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_facilitylist;
    /**
     * Replaced by a new list on each non-empty response. Both search listeners filter this list
     * and fall back to it when the query is empty.
     */
    private ArrayList<FacilityListPojo> facilityList = new ArrayList<>();
    private SearchView searchView;
    /**
     * LabCode's "0" default is overwritten in getValuesFromIntent, even when the extra is absent.
     */
    private String LabCode = "0",DISTLGDCODE,Type;
    /**
     * Both are 0 until a filter is confirmed, so the first load sends month 0 and year 0. After
     * Ok, selectedMonthId is 1-based (1–12).
     */
    private int selectedMonthId = 0, selectedYearId = 0;
    private String monthName;
    private TextView tv_selectmonth, tv_selectyearmonth, tv_selectyear;
    /**
     * Last confirmed year and 0-based month, or the current ones at start. The filter dialog is
     * prefilled from these.
     */
    private int mYear, mMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_patient_facility);
        // getValuesFromIntent must run before setDefaults, because setDefaults sends Type,
        // DISTLGDCODE and LabCode in the first request.
        init();
        getValuesFromIntent();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        facilityName = findViewById(R.id.txt_facilityname);
        row1 = findViewById(R.id.txt_row1);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rv_facilitylist = findViewById(R.id.rv_facilitylist);
        rv_facilitylist.setLayoutManager(new LinearLayoutManager(context));
        searchView = findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false);
        tv_selectyearmonth = (TextView) findViewById(R.id.tv_selectyearmonth);
    }

    private void setDefaults() {
        // Assigned here, after init has already run, and used by everything that follows.
        context = DashboardPatientFacilityList_Activity.this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        row1.setText("Total Patients");
        facilityName.setText("Facility Name");
        final Calendar c = Calendar.getInstance();
        mYear = c.get(c.YEAR);
        mMonth = c.get(c.MONTH);
        tv_selectyearmonth.setText("Select Year and Month");
        if (Utilities.isNetworkAvailable(context)) {
            // The positions map to params[0..7] in doInBackground: Type, MonthId, Year,
            // FacilityCayegory, DesgId, DistLGDCode, LabCode, DIVID.
            new GetSummaryDrillDownDetails().execute(Type, String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0",
                    DISTLGDCODE, LabCode, "0");
            // The spinner is cleared as soon as the task starts, not when it finishes. The
            // progress dialog shows loading instead.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventListner() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isInternetAvailable(context)) {
                    // Reuses the currently selected month and year, so a refresh after a confirmed
                    // filter refetches that same period.
                    new GetSummaryDrillDownDetails().execute(Type, String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0",
                            DISTLGDCODE, LabCode, "0");
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Case-insensitive substring match on facility name, with a new adapter on each
                // keystroke. For example, "ward" matches "District Ward A". Empty text restores
                // the full list.
                ArrayList<FacilityListPojo> searchItems = new ArrayList<>();
                FacilityListPojo recordModel;
                if (!newText.equals("")) {
                    for (int i = 0; i < facilityList.size(); i++) {
                        recordModel = facilityList.get(i);
                        if (recordModel.getFacilityName().toLowerCase().contains(newText.toLowerCase())) {
                            searchItems.add(recordModel);

                        }
                    }
                    rv_facilitylist.setAdapter(new PatientFacilityListAdapter(context, searchItems));
                } else if (newText.equals("")) {
                    rv_facilitylist.setAdapter(new PatientFacilityListAdapter(context, facilityList));
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Drops focus from the search box, then applies the same filtering as
                // onQueryTextChange.
                searchView.clearFocus();
                ArrayList<FacilityListPojo> searchItems = new ArrayList<>();
                if (!query.equals("")) {
                    FacilityListPojo recordModel;
                    for (int i = 0; i < facilityList.size(); i++) {
                        recordModel = facilityList.get(i);
                        if (recordModel.getFacilityName().toLowerCase().contains(query.toLowerCase())) {
                            searchItems.add(recordModel);
                        }
                    }
                    rv_facilitylist.setAdapter(new PatientFacilityListAdapter(context, searchItems));
                } else {
                    rv_facilitylist.setAdapter(new PatientFacilityListAdapter(context, facilityList));
                }
                return true;
            }
        });
    }

    private void getValuesFromIntent() {
        // Intent.getStringExtra returns null for a missing key, so these fields can be null when
        // sent to the service.
        LabCode = getIntent().getStringExtra("LabCode");
        DISTLGDCODE = getIntent().getStringExtra("DISTCODE");
        Type = getIntent().getStringExtra("Type");
    }

    private void setUpToolBar() {
        ImageButton imgbtnleft = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);
        ImageButton imgbtnright = (ImageButton) findViewById(R.id.tool_rightbtn);
        imgbtnright.setBackgroundResource(R.drawable.icon_filter);
        imgbtnleft.setBackgroundResource(R.drawable.icon_back);
        title.setText("Patients");
        imgbtnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The right toolbar button, given a filter icon above, opens the year/month filter dialog.
        imgbtnright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectYearMonthAlert();
            }
        });
    }

    private void selectYearMonthAlert() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
        View mView = layoutInflaterAndroid.inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(mView);
        dialogBuilder.setTitle("Edit Filter");
        dialogBuilder.setCancelable(false);
        // These fields point at the views of the dialog being built. The year and month pickers
        // write into them while this dialog is open.
        tv_selectyear = (TextView) mView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = (TextView) mView.findViewById(R.id.tv_selectmonthduration);

        // getMonths gives month names in the default locale, indexed from 0. For example, mMonth 2
        // selects the third name.
        String[] months = new DateFormatSymbols().getMonths();
        monthName = months[mMonth];
        // The pickers change the shared fields directly, so the previous values are kept for
        // Cancel or a failed Ok to restore.
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        // Prefills from the last confirmed values. Until Ok converts it, selectedMonthId
        // temporarily holds the 0-based month.
        selectedMonthId = mMonth;
        selectedYearId = mYear;
        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);


        tv_selectyear.setOnClickListener(view -> {
            listYearDialogCreater();
        });


        tv_selectmonth.setOnClickListener(view -> {
            listMonthDialogCreater();
        });


        dialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
            // Picking a year blanks the month label. Pressing Ok without picking a month again
            // restores the previous ids, reopens this dialog and shows an alert.
            if (tv_selectyear.getText().toString().equalsIgnoreCase("") || tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            } else {
                Date date = null;
                try {
                    // Parses the chosen name back into a month with the "MMMM" pattern in the
                    // default locale. For example, the third name gives Calendar.MONTH 2, so
                    // selectedMonthId becomes 3.
                    date = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                selectedMonthId = cal.get(Calendar.MONTH) + 1;
                tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
                // Stores the selection back as a 0-based month so the next opening of the dialog
                // starts from it.
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;

                if (Utilities.isInternetAvailable(context)) {
                    // Unlike refresh, this does not touch the swipe indicator; the task's progress
                    // dialog covers loading.
                    new GetSummaryDrillDownDetails().execute(Type, String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0",
                            DISTLGDCODE, LabCode, "0");
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }

        }).setNegativeButton("Cancel", (dialogBox, id) -> {
            // Cancel restores only the ids. mMonth, mYear and the year-month label keep their
            // earlier values.
            selectedMonthId = prevMonthId;
            selectedYearId = prevYearId;
        });
        AlertDialog alertDialogAndroid = dialogBuilder.create();
        alertDialogAndroid.show();

    }

    public void listYearDialogCreater() {
        AlertDialog.Builder listYearBuilder = new AlertDialog.Builder(context);
        listYearBuilder.setTitle("Select Year");

        final ArrayAdapter<String> arrayYearAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        // Offers the current year and the two before it, newest first.
        Calendar now = Calendar.getInstance();
        List<Integer> yearList = new ArrayList<Integer>();
        int currentYear = now.get(Calendar.YEAR);
        yearList.add(currentYear);
        now.add(Calendar.YEAR, -1);
        currentYear = now.get(Calendar.YEAR);
        yearList.add(currentYear);
        now.add(Calendar.YEAR, -1);
        currentYear = now.get(Calendar.YEAR);
        yearList.add(currentYear);
        for (int i = 0; i < yearList.size(); i++) {
            arrayYearAdapter.add(yearList.get(i).toString());
        }

        listYearBuilder.setNegativeButton("Cancel",
                (dialog, which) -> {
                    dialog.dismiss();
                });


        listYearBuilder.setAdapter(arrayYearAdapter,
                (dialog, which) -> {
                    // The allowed months depend on the year, so choosing a year clears the month
                    // and its label; the user must pick a month again.
                    selectedYearId = Integer.parseInt(arrayYearAdapter.getItem(which));
                    tv_selectyear.setText(arrayYearAdapter.getItem(which));
                    selectedMonthId = 0;
                    monthName = "";
                    tv_selectmonth.setText("");
                });
        listYearBuilder.show();
    }


    public void listMonthDialogCreater() {
        AlertDialog.Builder listMonthBuilder = new AlertDialog.Builder(context);
        listMonthBuilder.setTitle("Select Month");

        final ArrayAdapter<String> arrayMonthAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        Calendar now = Calendar.getInstance();
        List<String> monthList = new ArrayList<String>();
        String[] months = new DateFormatSymbols().getMonths();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // For the current year, only offer months up to the current one
        if (selectedYearId == currentYear) {
            for (int i = 0; i < months.length; i++) {
                // Calendar.MONTH is 0-based, so the +1 keeps the current month. If the current
                // month index is 4, entries 0 through 4 are offered.
                if (i < now.get(Calendar.MONTH) + 1)
                    monthList.add(months[i]);
            }
        } else {
            // Calendar.DECEMBER is 11, so all twelve names are offered. getMonths returns thirteen
            // entries, the last one empty, and both branches stop before it.
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                monthList.add(months[i]);
            }
        }

        for (int i = 0; i < monthList.size(); i++) {
            // Trimmed so the stored name matches the "MMMM" parse pattern used on Ok.
            arrayMonthAdapter.add(monthList.get(i).toString().trim());
        }

        listMonthBuilder.setNegativeButton("Cancel",
                (dialog, which) -> {
                    dialog.dismiss();
                });


        listMonthBuilder.setAdapter(arrayMonthAdapter,
                (dialog, which) -> {
                    // Only the name and its label are set here; the numeric month id is derived
                    // from monthName when Ok is pressed.
                    monthName = arrayMonthAdapter.getItem(which).toString();
                    tv_selectmonth.setText(arrayMonthAdapter.getItem(which));

                });
        listMonthBuilder.show();
    }

    /**
     * Runs the service call off the main thread. onPreExecute and onPostExecute run on the main
     * thread and share the activity's single ProgressDialog.
     */
    public class GetSummaryDrillDownDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            // Not cancelable, so the user cannot interact until onPostExecute dismisses it.
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojos = new ArrayList<>();
            paramsPojos.add(new ParamsPojo("Type", params[0]));
            paramsPojos.add(new ParamsPojo("MonthId", params[1]));
            paramsPojos.add(new ParamsPojo("Year", params[2]));
            paramsPojos.add(new ParamsPojo("FacilityCayegory", params[3]));
            paramsPojos.add(new ParamsPojo("DesgId", params[4]));
            paramsPojos.add(new ParamsPojo("DistLGDCode", params[5]));
            paramsPojos.add(new ParamsPojo("LabCode", params[6]));
            // IsApproved and Facilitycode are always sent as "0". DIVID comes from params[7],
            // which every caller here passes as "0".
            paramsPojos.add(new ParamsPojo("IsApproved", "0"));
            paramsPojos.add(new ParamsPojo("DIVID",params[7]));
            paramsPojos.add(new ParamsPojo("Facilitycode", "0"));
            // Returns the raw response text, which onPostExecute parses as JSON.
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", paramsPojos);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // An empty response is skipped entirely, leaving the list and adapter as they
                // were.
                if (!result.equals("")) {
                    // The list is replaced before the status is checked, so search works on the
                    // new data from here on.
                    facilityList = new ArrayList<>();
                    JSONObject rootObject = new JSONObject(result);
                    // getString throws if "status" or "message" is missing. The catch below then
                    // shows the retry alert.
                    String status = rootObject.getString("status");
                    String message = rootObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray output = rootObject.getJSONArray("output");
                        if (output.length() > 0) {
                            for (int i = 0; i < output.length(); i++) {
                                FacilityListPojo pojo = new FacilityListPojo();
                                JSONObject jsonObject = output.getJSONObject(i);
                                pojo.setFacilityCode(jsonObject.getString("FacilityCode"));
                                pojo.setFacilityName(jsonObject.getString("FacilityName"));
                                pojo.setTotalPatients(jsonObject.getString("TotalPatients"));
                                facilityList.add(pojo);
                            }
                        }
                        // Both branches set the same adapter, so an empty output array clears the
                        // displayed list.
                        if (facilityList.size() > 0) {
                            rv_facilitylist.setAdapter(new PatientFacilityListAdapter(context, facilityList));
                        } else {
                            rv_facilitylist.setAdapter(new PatientFacilityListAdapter(context, facilityList));
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }
}
