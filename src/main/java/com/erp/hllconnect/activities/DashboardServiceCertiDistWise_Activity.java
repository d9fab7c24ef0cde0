/*
 * Shows district-wise service certificate counts for one month and year, loaded from the HLL web
 * API, with column totals and a district-name search. On creation the login info in the session
 * sets the district and division filters, and a first request goes out before any period has been
 * chosen. Each request runs in GetSummaryDrillDownDetails, whose result fills
 * serviceCertiListList, the adapter and the three totals. Search and refresh swap the adapter's
 * list, and distSearchedList must stay the list the adapter shows, because row taps index into it
 * to open the lab-wise screen. The year/month dialog changes selectedMonthId and selectedYearId,
 * then reloads.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.erp.hllconnect.adapter.ServiceCertiDistWiseListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ServiceCertiListDistWise;
import com.erp.hllconnect.model.ServiceCertiListDistWisePojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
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

public class DashboardServiceCertiDistWise_Activity extends Activity {
    private Context context;
    private ProgressDialog pd;
    private UserSessionManager session;
    private TextView tv_selectyearmonth, tv_selectyear, tv_selectmonth, tv_momscerti, tv_csdhocerti, tv_totalfacility;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_servicecertilist;
    /**
     * mMonth and mYear hold the period the dialog is preset to, with mMonth 0-based as Calendar
     * uses it. selectedMonthId is 1-based once OK is pressed, and it and selectedYearId stay 0
     * until then, so the first load asks for month 0 and year 0.
     */
    private int mMonth, mYear, selectedMonthId = 0, selectedYearId = 0, DesignationID, FacilityCode, Labcode, DISTLGDCODE, DivisionId;
    private String monthName;
    private SearchView searchView;
    /**
     * serviceCertiListList is the full server result. distSearchedList is whatever the adapter
     * currently shows, either a filtered copy or the same object as the full list.
     */
    private ArrayList<ServiceCertiListDistWise> serviceCertiListList, distSearchedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_servicecertidistwise);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);
        tv_selectyearmonth = (TextView) findViewById(R.id.tv_selectyearmonth);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_servicecertilist = (RecyclerView) findViewById(R.id.rv_servicecertilist);
        searchView = (SearchView) findViewById(R.id.searchView);
        rv_servicecertilist.setLayoutManager(new LinearLayoutManager(context));
        tv_totalfacility = (TextView) findViewById(R.id.tv_totalfacility);
        tv_momscerti = (TextView) findViewById(R.id.tv_momscerti);
        tv_csdhocerti = (TextView) findViewById(R.id.tv_csdhocerti);
        distSearchedList = new ArrayList<>();
        serviceCertiListList = new ArrayList<>();
    }

    private void setDefaults() {
        try {
            // The login info is a JSON array string, and each object overwrites the five fields,
            // so the last entry wins. A missing key throws into the catch below, which leaves the
            // fields not yet read at 0.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DesignationID = jsonObject.getInt("DESGID");
                DivisionId = jsonObject.getInt("DivisionId");
                Labcode = jsonObject.getInt("Labcode");
                DISTLGDCODE = jsonObject.getInt("DISTLGDCODE");
                FacilityCode = jsonObject.getInt("FacilityCode");
            }
            // Clear the filter codes that do not apply to the user's designation
            switch (DesignationID) {
                // Designations 5, 16 and 80 zero all four codes, so no district or division filter
                // is sent. Any designation not listed keeps every code as read.
                case 5:
                case 16:
                case 80:
                    DivisionId = 0;
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                // Designations 10 and 71 keep DivisionId and DISTLGDCODE, so both go into the
                // request; 19 keeps only DivisionId and 23 keeps only Labcode.
                case 10:
                case 71:
                    Labcode = 0;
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
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The current month and year only preset the filter dialog here; they are not sent in the
        // request.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        tv_selectyearmonth.setText("Select Year and Month");
        if (Utilities.isInternetAvailable(context)) {
            // The argument order must match the index reads in doInBackground: type "12", month,
            // year, facility category "0", designation "0", district code, division id. LabCode
            // and Facilitycode are fixed to "0" there, so Labcode and FacilityCode do not reach
            // this request.
            new GetSummaryDrillDownDetails().execute("12", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", DivisionId + "");
            // This stops the swipe spinner as soon as the task starts, not when it ends; the modal
            // progress dialog covers the wait.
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
                // Setting an empty query fires onQueryTextChange with "", which resets the adapter
                // and distSearchedList to the full list before the reload.
                searchView.setQuery("", false);
                if (Utilities.isInternetAvailable(context)) {
                    new GetSummaryDrillDownDetails().execute("12", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", DivisionId + "");
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String nextText) {
                searchView.clearFocus();
                // The match is a case-insensitive substring test on the district name, so a query
                // of "an" matches names containing "an", "AN" or "An".
                if (!nextText.equals("")) {
                    distSearchedList = new ArrayList<>();
                    for (ServiceCertiListDistWise product : serviceCertiListList) {
                        if (product.getDISTNAME().toLowerCase().contains(nextText.toLowerCase())) {
                            distSearchedList.add(product);
                        }
                    }
                    rv_servicecertilist.setAdapter(new ServiceCertiDistWiseListAdapter(context, distSearchedList, monthName, selectedMonthId, selectedYearId));
                } else {
                    // Pointing distSearchedList at the full list itself keeps row taps indexing
                    // the same list the adapter shows.
                    distSearchedList = serviceCertiListList;
                    rv_servicecertilist.setAdapter(new ServiceCertiDistWiseListAdapter(context, serviceCertiListList, monthName, selectedMonthId, selectedYearId));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke with the same rule as submit, building a fresh
                // adapter each time.
                if (!newText.equals("")) {
                    distSearchedList = new ArrayList<>();
                    for (ServiceCertiListDistWise product : serviceCertiListList) {
                        if (product.getDISTNAME().toLowerCase().contains(newText.toLowerCase())) {
                            distSearchedList.add(product);
                        }
                    }
                    rv_servicecertilist.setAdapter(new ServiceCertiDistWiseListAdapter(context, distSearchedList, monthName, selectedMonthId, selectedYearId));
                } else if (newText.equals("")) {
                    distSearchedList = serviceCertiListList;
                    rv_servicecertilist.setAdapter(new ServiceCertiDistWiseListAdapter(context, serviceCertiListList, monthName, selectedMonthId, selectedYearId));
                }
                return true;
            }
        });

        rv_servicecertilist.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the list the adapter shows, so it is only correct while
                // distSearchedList is that same list. DivisionId is sent as a String, while the
                // month and year ids are sent as ints.
                startActivity(new Intent(context, DashboardServiceCertiLabWise_Activity.class)
                        .putExtra("DISTCODE", distSearchedList.get(position).getDISTLGDCODE())
                        .putExtra("DISTNAME", distSearchedList.get(position).getDISTNAME())
                        .putExtra("MONTHNAME", monthName)
                        .putExtra("MONTHID", selectedMonthId)
                        .putExtra("YEARID", selectedYearId)
                        .putExtra("DivisionId", DivisionId + ""));
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing focus on return keeps the search box from reopening the keyboard.
        searchView.clearFocus();
    }

    /**
     * Runs one API request: a non-cancelable progress dialog blocks input, the background step
     * builds ten named parameters, and the JSON reply is parsed and shown on the UI thread.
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
            List<ParamsPojo> paramsPojoList = new ArrayList<>();
            paramsPojoList.add(new ParamsPojo("Type", params[0]));
            paramsPojoList.add(new ParamsPojo("MonthId", params[1]));
            paramsPojoList.add(new ParamsPojo("Year", params[2]));
            paramsPojoList.add(new ParamsPojo("FacilityCayegory", params[3]));
            paramsPojoList.add(new ParamsPojo("DesgId", params[4]));
            paramsPojoList.add(new ParamsPojo("DistLGDCode", params[5]));
            paramsPojoList.add(new ParamsPojo("LabCode", "0"));
            paramsPojoList.add(new ParamsPojo("IsApproved", "0"));
            paramsPojoList.add(new ParamsPojo("DIVID", params[6]));
            paramsPojoList.add(new ParamsPojo("Facilitycode", "0"));

            // The reply body comes back as a String. An empty string makes onPostExecute show
            // nothing, and a null reply throws inside its try, which ends in the "Server Not
            // Responding" alert.
            return WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", paramsPojoList);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                if (!s.equals("")) {
                    // The full list is cleared before parsing, so a non-success status leaves it
                    // empty.
                    serviceCertiListList = new ArrayList<>();
                    ServiceCertiListDistWisePojo serviceCertiListPojo = new Gson().fromJson(s, ServiceCertiListDistWisePojo.class);
                    String status = serviceCertiListPojo.getStatus();
                    String message = serviceCertiListPojo.getMessage();
                    // Status is compared case-insensitively. Any other status is shown as the
                    // alert title, with the server message as the body.
                    if (status.equalsIgnoreCase("success")) {
                        serviceCertiListList = serviceCertiListPojo.getOutput();
                        // An empty result shows an empty list and zero totals.
                        if (serviceCertiListList != null) {
                            // Shares the new list with the search and click code, so taps index
                            // correctly until a query filters it.
                            distSearchedList = serviceCertiListList;
                            rv_servicecertilist.setAdapter(new ServiceCertiDistWiseListAdapter(context, serviceCertiListList, monthName, selectedMonthId, selectedYearId));
                            int totalfacility = 0, momscerti = 0, csdhocerti = 0;
                            // Counts arrive as strings and are summed per column. For example, two
                            // districts with facility counts "10" and "25" give 35. A non-numeric
                            // or null count throws into the catch, which leaves the earlier totals
                            // on screen.
                            for (ServiceCertiListDistWise li : serviceCertiListList) {
                                totalfacility = totalfacility + Integer.parseInt(li.getACTUAL_FACILITY_COUNT());
                                momscerti = momscerti + Integer.parseInt(li.getMOCertificateUpload());
                                csdhocerti = csdhocerti + Integer.parseInt(li.getCSCertificateUpload());
                            }
                            // The US number format groups thousands with commas, so 12345 is shown
                            // as "12,345".
                            tv_totalfacility.setText(NumberFormat.getNumberInstance(Locale.US).format(totalfacility));
                            tv_momscerti.setText(NumberFormat.getNumberInstance(Locale.US).format(momscerti));
                            tv_csdhocerti.setText(NumberFormat.getNumberInstance(Locale.US).format(csdhocerti));
                        }
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // Focus is cleared after every reply, success or failure, so the keyboard stays
            // hidden.
            searchView.clearFocus();
        }
    }

    /**
     * Opens the period filter preset to mMonth and mYear. The selection fields change while the
     * dialog is open, so the previous values are kept for Cancel and for an incomplete OK.
     */
    private void selectYearMonthAlert() {
        LayoutInflater li = LayoutInflater.from(context);
        View promprintView = li.inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promprintView);
        alertDialogBuilder.setTitle("Edit Filter");
        alertDialogBuilder.setCancelable(false);
        tv_selectyear = (TextView) promprintView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = (TextView) promprintView.findViewById(R.id.tv_selectmonthduration);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        final int prevMonthId = selectedMonthId, prevYearId = selectedYearId;
        final String prevMonthName = monthName;
        // mMonth is 0-based, so it indexes the month-name array directly; an mMonth of 2 gives the
        // third name.
        monthName = months[mMonth];
        selectedMonthId = mMonth;
        selectedYearId = mYear;
        tv_selectyear.setText(String.valueOf(selectedYearId));
        tv_selectmonth.setText(monthName);
        tv_selectyear.setOnClickListener(view -> listYearDialogCreater());
        tv_selectmonth.setOnClickListener(view -> listMonthDialogCreater());
        // OK needs both fields filled. Choosing a year blanks the month, so after a year change a
        // month must be picked again.
        alertDialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
            if (!tv_selectyear.getText().toString().equalsIgnoreCase("") && !tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                Date date = null;
                // The month number is recovered by parsing the chosen name with "MMMM" in the
                // default locale, the same locale DateFormatSymbols used to list the names. For
                // example, the third month parses to Calendar.MONTH 2, which becomes
                // selectedMonthId 3 and mMonth 2, so the next opening preselects it.
                final SimpleDateFormat df = new SimpleDateFormat("MMMM");
                try {
                    date = df.parse(monthName);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int month = cal.get(cal.MONTH) + 1;
                selectedMonthId = month;
                tv_selectyearmonth.setText(monthName + ", " + selectedYearId);
                mMonth = selectedMonthId - 1;
                mYear = selectedYearId;

                if (Utilities.isInternetAvailable(context)) {
                    new GetSummaryDrillDownDetails().execute("12", String.valueOf(selectedMonthId), String.valueOf(selectedYearId), "0", "0", DISTLGDCODE + "", DivisionId + "");
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            } else {
                // The previous values are restored, then the dialog reopens, preset again from
                // mMonth and mYear, with the alert shown over it.
                selectedMonthId = prevMonthId;
                selectedYearId = prevYearId;
                monthName = prevMonthName;
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            }
        }).setNegativeButton("Cancel", (dialog, which) -> {
            // Restoring on Cancel keeps the selection fields in step with the period last loaded,
            // which row taps pass on.
            selectedMonthId = prevMonthId;
            selectedYearId = prevYearId;
            monthName = prevMonthName;
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Offers the current year and the two before it, newest first (Y, Y-1, Y-2), by stepping a
     * Calendar back one year at a time.
     */
    public void listYearDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Year");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        List<Integer> getYears = new ArrayList<Integer>();
        getYears.add(currentYear);
        calendar.add(Calendar.YEAR, -1);
        getYears.add(calendar.get(Calendar.YEAR));
        calendar.add(Calendar.YEAR, -1);
        getYears.add(calendar.get(Calendar.YEAR));
        for (int i = 0; i < getYears.size(); i++) {
            arrayAdapter.add(String.valueOf(getYears.get(i)));
        }
        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            selectedYearId = Integer.parseInt(arrayAdapter.getItem(which));
            tv_selectyear.setText(arrayAdapter.getItem(which));
            // Picking a year clears the month, because the months on offer depend on the year and
            // OK needs one to be chosen.
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        builderSingle.show();
    }

    /**
     * For the current year only months up to and including the present one are listed. When
     * Calendar.MONTH is 4, the test i < 5 keeps the first five names. Other years list all twelve.
     */
    public void listMonthDialogCreater() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Select Month");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        List<String> getMonths = new ArrayList<String>();
        String[] months = new DateFormatSymbols().getMonths();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Calendar calender = Calendar.getInstance();
        if (selectedYearId == currentYear) {
            for (int i = 0; i < months.length; i++) {
                if (i < calender.get(Calendar.MONTH) + 1) {
                    getMonths.add(months[i]);
                }
            }
        } else {
            // Calendar.DECEMBER is 11, so this runs over indexes 0 to 11 and skips any extra entry
            // in the month-name array.
            for (int i = 0; i <= Calendar.DECEMBER; i++) {
                getMonths.add(months[i]);
            }
        }
        for (int i = 0; i < getMonths.size(); i++) {
            arrayAdapter.add(getMonths.get(i).toString().trim());
        }
        builderSingle.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builderSingle.setAdapter(arrayAdapter, (dialog, which) -> {
            // Only the name is stored here; OK turns it back into the numeric month id.
            monthName = arrayAdapter.getItem(which);
            tv_selectmonth.setText(arrayAdapter.getItem(which));
        });
        builderSingle.show();
    }

    /**
     * The left button closes the screen, and the right filter button opens the same period dialog
     * as tapping the year-month text.
     */
    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton tool_rightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_rightbtn.setBackgroundResource(R.drawable.icon_filter);
        tool_titile.setText("Service Certificate ");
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

}
