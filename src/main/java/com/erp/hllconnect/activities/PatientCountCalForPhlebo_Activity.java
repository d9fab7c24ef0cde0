/*
 * Shows a month grid of one employee's daily patient counts and, for months after a fixed cutoff
 * date at facilities whose category is not DH, an incentive summary card and a list of incentive
 * criteria. onCreate binds views and reads the employee and facility fields from the stored login
 * JSON. setDefaults then sends the first requests, and setUpToolBar wires the back and terms
 * buttons. The month in view is held in calMonth; the arrow buttons and the year/month filter
 * dialog change it and then call refreshCalendar to fetch again. Each request runs as an AsyncTask
 * whose onPostExecute fills the grids or the incentive card on the UI thread, reading calMonth and
 * the session fields at that moment.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.IncentiveCriteriaAdapter;
import com.erp.hllconnect.adapter.WeekAdapter;
import com.erp.hllconnect.adapter.patientCountCalAdapter;
import com.erp.hllconnect.model.IncentiveCriteriaListModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatientCountCalendar;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//This activity show calendar of phlebo for patient count
public class PatientCountCalForPhlebo_Activity extends Activity {

    /**
     * Column headings for the week grid, starting on Sunday, passed to WeekAdapter on first load
     * and after every successful calendar response.
     */
    private final String[] weekday = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Parses the fixed cutoff date that decides whether incentive data is requested or the
     * incentive card is hidden.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    ImageView imv_previous,imv_next;
    private Context context;
    private WeekAdapter weekAdapter;
    private patientCountCalAdapter campCalAdapter;
    private GridView gdv_week, gdv_cal;
    private TextView tv_title, tv_selectyear, tv_selectmonth, tv_estimated_incentive, tv_basic_incentive, tv_valid_patientcount;
    /**
     * The month on screen; requests and titles format it only as "MM yyyy" or "MMMM yyyy", so its
     * day of month never reaches the server.
     */
    private Calendar calMonth;
    /**
     * Replaced by a fresh list in each calendar response before rows are added, so an adapter
     * built from it shows only the latest month's rows.
     */
    private ArrayList<PatientCountCalendar> patientCountList;
    private String currentDate;
    /**
     * month and year hold the two-digit month and four-digit year text last sent to the server;
     * CurrentDate and PastDate hold today and the same day one month back, formatted with
     * Utilities.dfDate2.
     */
    private String year, month, CurrentDate, PastDate;
    /**
     * selectedMonthId and selectedYearId carry the filter dialog's choice; the dialog's OK handler
     * sets selectedMonthId to a zero-based Calendar month before moving calMonth.
     */
    private int selectedMonthId, selectedYearId, mYear;
    private String monthName;
    private int mDay;
    private int mMonth;
    private CardView cv_incentive;
    private UserSessionManager session;
    /**
     * Copied from the stored login JSON; user_id, FacilityCode, DESGID and FacilityType are sent
     * in requests, and FacilityTypeCategory decides whether the incentive card is shown.
     */
    private String user_id, FacilityTypeCategory, DESGID, FacilityCode, FacilityType;
    /**
     * Progress dialog used only by the incentive criteria request; the other two requests each
     * create their own dialog.
     */
    private ProgressDialog pd;
    private RecyclerView rv_incentive_criteria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_patientcount_calforphlebo);

        // init must run first because getSessionData and setDefaults use the session manager and
        // the bound views; setUpToolBar runs last and reads FacilityType, which stays null if the
        // login JSON could not be read.
        init();
        getSessionData();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Binds every view used later and starts calMonth at the current month; setDefaults sets
     * calMonth to now again before the first request.
     */
    private void init() {
        context = this;

        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        imv_previous = (ImageView) findViewById(R.id.imv_previous);
        tv_title = (TextView) findViewById(R.id.tv_title);
        imv_next = (ImageView) findViewById(R.id.imv_next);
        gdv_week = (GridView) findViewById(R.id.gdv_week);
        gdv_cal = (GridView) findViewById(R.id.gdv_cal);
        cv_incentive = (CardView) findViewById(R.id.cv_incentive);
        tv_estimated_incentive = (TextView) findViewById(R.id.tv_estimated_incentive);
        tv_basic_incentive = (TextView) findViewById(R.id.tv_basic_incentive);
        tv_valid_patientcount = (TextView) findViewById(R.id.tv_valid_patientcount);

        calMonth = Calendar.getInstance();

        rv_incentive_criteria = (RecyclerView) findViewById(R.id.rv_incentive_criteria);
        rv_incentive_criteria.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Parses the login info string from the session as a JSON array and, only if that succeeds,
     * continues to setDefaults.
     */
    private void getSessionData() {
        try {
            JSONObject jsonobject;
            JSONArray jsonarray_info = null;
            HashMap<String, String> user = session.getUserDetails();
            String logininfo = user.get("KEY_LOGIN_INFO");
            jsonarray_info = new JSONArray(logininfo);

            // Each pass overwrites the fields, so with several objects the last one wins; an empty
            // array leaves every field null.
            for (int i = 0; i < jsonarray_info.length(); i++) {

                jsonobject = jsonarray_info.getJSONObject(i);

                FacilityTypeCategory = jsonobject.getString("FacilityTypeCategory");
                user_id = jsonobject.getString("EmpCode");
                DESGID = jsonobject.getString("DESGID");
                FacilityCode = jsonobject.getString("FacilityCode");
                FacilityType = jsonobject.getString("FacilityType");
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, such as a missing key or a string that is not a JSON array, ends here;
            // the dialog cannot be cancelled, and its only button logs the user out.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("Alert");
            alertDialogBuilder.setMessage("We have made some changes in app. So please kindly logout and login again.");
            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    session.logoutUser();
                }
            });
            alertDialogBuilder.show();

            // Returning here skips setDefaults, so no calendar or incentive request is sent when
            // the login data cannot be read.
            return;
        }

        setDefaults();
    }

    /**
     * Computes today and the previous month, installs the week headings, and requests the calendar
     * for the current month; past the cutoff, and only for facilities whose category is not DH, it
     * also sends both incentive requests.
     */
    private void setDefaults() {

        Calendar c = Calendar.getInstance();
        CurrentDate = Utilities.dfDate2.format(c.getTime());
        // From here on c points one month back, and PastDate is taken from it, while the requests
        // below use calMonth, which holds today's month.
        c.add(Calendar.MONTH, -1);
        PastDate = Utilities.dfDate2.format(c.getTime());

        weekAdapter = new WeekAdapter(context, weekday);
        gdv_week.setAdapter(weekAdapter);

        tv_title.setText(DateFormat.format("MMMM yyyy", calMonth));
        Calendar calender = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        currentDate = dateFormat.format(calender.getTime());

        calMonth = Calendar.getInstance();

        // Based on the previous month computed above
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] monthNames = symbols.getMonths();
        // getMonths is indexed from zero, so mMonth indexes it directly; selectedMonthId adds one
        // to give a one-based month, which the filter dialog's OK handler later overwrites with a
        // zero-based value.
        monthName = monthNames[mMonth];
        selectedMonthId = mMonth + 1;
        selectedYearId = mYear;

        patientCountList = new ArrayList<PatientCountCalendar>();

        // "MM yyyy" yields a two-digit month, a space and a four-digit year, so splitting on the
        // space gives month, such as "07", and the year text, which are sent as Month and Year.
        String dt1 = DateFormat.format("MM yyyy", calMonth).toString();
        String[] date = dt1.split(" ");

        month = date[0];
        year = date[1];

        if (Utilities.isNetworkAvailable(context)) {
            new GetPhleboPatientCountCalender().execute(user_id, year, month);
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }

        try {
            // Incentive data is requested only when calMonth's moment lies after the cutoff; for
            // earlier months the card is hidden.
            if (formatter.parse("2019/09/01").before(calMonth.getTime())) {
                if (FacilityTypeCategory.equalsIgnoreCase("DH")) {
                    cv_incentive.setVisibility(View.GONE);
                } else {

                    if (Utilities.isNetworkAvailable(context)) {
                        new GetIncentiveDetails().execute(user_id, year, month, FacilityCode);
                        // The criteria list depends only on designation and facility type, not on
                        // the month, so it is fetched once here and not again in refreshCalendar.
                        new GetIncentiveDetails_New().execute(DESGID, FacilityType);
                    } else {
                        Utilities.showMessage(R.string.msg_nointernetconnection, context);
                    }
                }
            } else {
                cv_incentive.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Registers the arrow, grid and title listeners; it runs again after each successful calendar
     * response, and each setter replaces the earlier listener, so handlers do not pile up.
     */
    private void setEventHandlers() {

        imv_previous.setOnClickListener(view -> {
            // In January the month rolls back to December of the previous year, on day 1; other
            // months step back through Calendar.add, which clamps the day, so a 31st becomes the
            // last day of a shorter month.
            if (calMonth.get(Calendar.MONTH) == calMonth.getActualMinimum(Calendar.MONTH)) {
                calMonth.set((calMonth.get(Calendar.YEAR) - 1), calMonth.getActualMaximum(Calendar.MONTH), 1);
            } else {
                calMonth.add(Calendar.MONTH, -1);
            }
            refreshCalendar();
        });

        imv_next.setOnClickListener(view -> {
            // Mirrors the previous button: December becomes January of the next year on day 1, and
            // other months step forward by one.
            if (calMonth.get(Calendar.MONTH) == calMonth.getActualMaximum(Calendar.MONTH)) {
                calMonth.set((calMonth.get(Calendar.YEAR) + 1), calMonth.getActualMinimum(Calendar.MONTH), 1);
            } else {
                calMonth.add(Calendar.MONTH, 1);
            }
            refreshCalendar();
        });

        // Tapping a day in the calendar does nothing.
        gdv_cal.setOnItemClickListener((parent, view, position, id) -> {

        });
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectYearMonthAlert();
            }
        });

    }

    /**
     * Opens the year/month filter seeded from calMonth; the year and month labels open their own
     * pick lists, and OK moves calMonth to day 1 of the chosen month and year, then refreshes.
     */
    private void selectYearMonthAlert() {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompt_yearmonthfilter, null);
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder.setTitle("Edit Filter");
        alertDialogBuilder.setCancelable(false);

        tv_selectyear = (TextView) promptsView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = (TextView) promptsView.findViewById(R.id.tv_selectmonthduration);

        tv_selectyear.setText(String.valueOf(DateFormat.format("yyyy", calMonth)));
        tv_selectmonth.setText(DateFormat.format("MMMM", calMonth));
        // Seeds monthName and selectedYearId from the month on screen, so OK works even if neither
        // pick list is opened.
        monthName = new DateFormatSymbols().getMonths()[calMonth.get(Calendar.MONTH)];
        selectedYearId = calMonth.get(Calendar.YEAR);

        tv_selectyear.setOnClickListener(v -> listYearDialogCreater());
        tv_selectmonth.setOnClickListener(v -> listMonthDialogCreater());

        alertDialogBuilder
                .setPositiveButton("Ok", (dialog, id) -> {

                    // The month label is emptied whenever a new year is picked, so this forces a
                    // month choice after a year change; the filter dialog is built and shown
                    // again, together with the alert.
                    if (tv_selectyear.getText().toString().equalsIgnoreCase("") || tv_selectmonth.getText().toString().equalsIgnoreCase("")) {

                        selectYearMonthAlert();
                        Utilities.showAlertDialog(context, "Alert", "Please select all field." , false);

                    } else {
                        Date date = null;
                        try {
                            // monthName holds a full month name from DateFormatSymbols in the
                            // default locale, so parsing it with "MMMM" in that locale recovers
                            // its month index. If the month list was never opened, it is the name
                            // of the month shown when the dialog opened.
                            date = new SimpleDateFormat("MMMM").parse(monthName);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        // selectedMonthId is zero-based here, as calMonth.set expects; choosing
                        // March, for example, gives 2, so calMonth becomes day 1 of March in
                        // selectedYearId.
                        selectedMonthId = cal.get(Calendar.MONTH);
                        calMonth.set(selectedYearId, selectedMonthId, 1);

                        refreshCalendar();
                    }
                })
                .setNegativeButton("Cancel", (dialog, id) -> {

                });

        // create alert dialog
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Offers three years computed from today, not from calMonth: the previous, the current and the
     * next year.
     */
    public void listYearDialogCreater() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Select Year");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        Calendar calPreviousyear = Calendar.getInstance();
        Calendar calCurrentyear = Calendar.getInstance();
        Calendar calNextyear = Calendar.getInstance();
        List<Integer> list = new ArrayList<>();
        calPreviousyear.add(Calendar.YEAR, -1);
        list.add(calPreviousyear.get(Calendar.YEAR));
        list.add(calCurrentyear.get(Calendar.YEAR));
        calNextyear.add(Calendar.YEAR, 1);
        list.add(calNextyear.get(Calendar.YEAR));

        for (int listsize = 0; listsize < list.size(); listsize++) {
            arrayAdapter.add(String.valueOf(list.get(listsize)));
        }

        builder.setNegativeButton(
                "Cancel",
                (dialog, which) -> dialog.dismiss());

        // Picking a year updates selectedYearId and its label, and clears the month, so the OK
        // check makes the user choose a month for the new year.
        builder.setAdapter(
                arrayAdapter,
                (dialog, which) -> {

                    selectedYearId = Integer.parseInt(arrayAdapter.getItem(which));
                    tv_selectyear.setText(arrayAdapter.getItem(which));

                    selectedMonthId = 0;
                    monthName = "";
                    tv_selectmonth.setText("");
                });
        builder.show();
    }

    /**
     * Lists the full month names of the default locale in calendar order and stores the tapped
     * name in monthName, which the OK handler parses.
     */
    public void listMonthDialogCreater() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("Select Month");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        List<String> list = new ArrayList<>();
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] monthNames = symbols.getMonths();

        // Calendar.DECEMBER is 11, so the loop covers indexes 0 to 11 and ignores any further
        // entry that getMonths returns.
        for (int i = 0; i <= Calendar.DECEMBER; ++i) {
            String month = monthNames[i];
            System.out.println("month = " + month);
            list.add(monthNames[i]);
        }

        for (int listsize = 0; listsize < list.size(); listsize++) {
            arrayAdapter.add(list.get(listsize).toString().trim());
        }

        builder.setNegativeButton(
                "Cancel",
                (dialog, which) -> dialog.dismiss());

        builder.setAdapter(
                arrayAdapter,
                (dialog, which) -> {

                    // Only monthName and the label change here; selectedMonthId is derived later,
                    // in the filter's OK handler.
                    monthName = arrayAdapter.getItem(which);
                    tv_selectmonth.setText(arrayAdapter.getItem(which));

                });
        builder.show();
    }

    /**
     * Reformats calMonth into the month and year strings, then sends the calendar request again
     * and, past the cutoff for facilities not in the DH category, the incentive summary request.
     */
    public void refreshCalendar() {

        // The grids stay hidden until a successful calendar response shows them, so a failed or
        // offline refresh leaves them hidden.
        gdv_week.setVisibility(View.GONE);
        gdv_cal.setVisibility(View.GONE);

        String dt1 = DateFormat.format("MM yyyy", calMonth).toString();

        String[] date = dt1.split(" ");

        month = date[0];
        year = date[1];

        if (Utilities.isNetworkAvailable(context)) {
            new GetPhleboPatientCountCalender().execute(user_id, year, month);
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }

        try {
            // Same cutoff and DH rules as in setDefaults, except that the criteria list is not
            // fetched again.
            if (formatter.parse("2019/09/01").before(calMonth.getTime())) {
                if (FacilityTypeCategory.equalsIgnoreCase("DH")) {
                    cv_incentive.setVisibility(View.GONE);
                } else {

                    if (Utilities.isNetworkAvailable(context)) {
                        new GetIncentiveDetails().execute(user_id, year, month, FacilityCode);
                    } else {
                        Utilities.showMessage(R.string.msg_nointernetconnection, context);
                    }

                }
            } else {
                cv_incentive.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The adapter is only created once a calendar response has arrived
        if (campCalAdapter != null) {
            campCalAdapter.notifyDataSetChanged();
        }

        // This adapter is not given to any grid here; the calendar response builds its own adapter
        // from the newly fetched list and attaches that one.
        campCalAdapter = new patientCountCalAdapter(context, calMonth, patientCountList);

        // The title changes at once, before any response arrives, and is set again when a
        // successful response is drawn.
        tv_title.setText(DateFormat.format("MMMM yyyy", calMonth));

    }

    /**
     * Sets the toolbar title, makes the left button close the screen and the right button open the
     * terms screen.
     */
    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton tool_rightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);

        // Only for these facility types does the right button get the terms icon, but its click
        // listener is attached for every type.
        if (FacilityType != null && (FacilityType.equalsIgnoreCase("RH") || FacilityType.equalsIgnoreCase("PHC") || FacilityType.equalsIgnoreCase("UPHC") || FacilityType.equalsIgnoreCase("SDH50"))) {
            tool_rightbtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_tandc));
        }

        TextView tool_title = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_title.setText("Patient Count & Incentive");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tool_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent term_and_cond_intent = new Intent(context, PhleboTermsAndConditions_Activity.class);
                startActivity(term_and_cond_intent);
            }
        });
    }


    /**
     * Fetches one month's per-day patient counts for the user and, on a success status, rebuilds
     * the week and day grids for calMonth.
     */
    private class GetPhleboPatientCountCalender extends AsyncTask<String, Integer, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);

            dialog.setMessage(" please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Parameters are positional: user id, year text, then the two-digit month text, in the
            // order the execute calls pass them.
            List<ParamsPojo> requestParams = new ArrayList<ParamsPojo>();

            requestParams.add(new ParamsPojo("USERID", arg0[0]));
            requestParams.add(new ParamsPojo("Year", arg0[1]));
            requestParams.add(new ParamsPojo("Month", arg0[2]));

            String webResponse = WebServiceCall.HLLAPICall("GetPhleboPatientCountCalender", requestParams);

            return webResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String status = null;
            JSONObject jobject = null;
            try {
                dialog.dismiss();
                patientCountList = new ArrayList<PatientCountCalendar>();
                // A null, empty or "[]" response is treated as no reply from the server, and both
                // grids are hidden.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    jobject = new JSONObject(result);

                    status = jobject.getString("status");

                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jarray = jobject.getJSONArray("output");
                        // An output array with no rows still builds the adapter with an empty
                        // list, so the grid is drawn for calMonth with no counts.
                        if (jarray.length() > 0) {
                            for (int i = 0; i < jarray.length(); i++) {
                                PatientCountCalendar patientCountCalendar = new PatientCountCalendar();

                                JSONObject jPatlistRespObj = jarray.getJSONObject(i);

                                // Each row's day, month, year and total are read as strings; a
                                // missing key throws, and the catch below leaves the grids as they
                                // were.
                                patientCountCalendar.setDays(jPatlistRespObj.getString("Days"));
                                patientCountCalendar.setMonth(jPatlistRespObj.getString("Month"));
                                patientCountCalendar.setYear(jPatlistRespObj.getString("year"));
                                patientCountCalendar.setTotalPatients(jPatlistRespObj.getString("TotalPatients"));

                                patientCountList.add(patientCountCalendar);
                            }
                        }

                        // The adapter is built from calMonth as it is when the response arrives,
                        // together with the list just filled.
                        campCalAdapter = new patientCountCalAdapter(context, calMonth, patientCountList);

                        gdv_week.setVisibility(View.VISIBLE);
                        gdv_cal.setVisibility(View.VISIBLE);

                        weekAdapter = new WeekAdapter(context, weekday);
                        gdv_week.setAdapter(weekAdapter);
                        gdv_cal.setAdapter(campCalAdapter);
                        tv_title.setText(DateFormat.format("MMMM yyyy", calMonth));

                        setEventHandlers();
                    } else {

                        // A status other than success hides the grids and shows that status text
                        // as the alert title, with a no-data message.
                        gdv_week.setVisibility(View.GONE);
                        gdv_cal.setVisibility(View.GONE);

                        Utilities.showAlertDialog(context, status, "No Data Found", false);

                    }
                } else {

                    gdv_week.setVisibility(View.GONE);
                    gdv_cal.setVisibility(View.GONE);

                    Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the incentive criteria for a designation and facility type and shows them in the
     * criteria list.
     */
    private class GetIncentiveDetails_New extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... lStrings) {
            List<ParamsPojo> requestParams = new ArrayList<ParamsPojo>();

            requestParams.add(new ParamsPojo("DESGID", lStrings[0]));
            requestParams.add(new ParamsPojo("FtypeShort", lStrings[1]));

            String webResponse = WebServiceCall.HLLAPICall("GetIncentiveDetails_New", requestParams);

            return webResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {

                // Only a non-empty body is parsed with Gson into IncentiveCriteriaListModel; if
                // its status is not success, the list keeps whatever adapter it already had.
                if (!s.equals("")) {


                    ArrayList<IncentiveCriteriaListModel.ResultBean> criteriaList = new ArrayList<>();

                    Gson gson = new Gson();
                    IncentiveCriteriaListModel responseModel = gson.fromJson(s, IncentiveCriteriaListModel.class);

                    if (responseModel.getStatus().equalsIgnoreCase("success")) {

                        criteriaList = responseModel.getOutput();
                        IncentiveCriteriaAdapter incentiveCriteriaAdapter = new IncentiveCriteriaAdapter(context,criteriaList);
                        rv_incentive_criteria.setAdapter(incentiveCriteriaAdapter);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the incentive summary for the user, month and facility and fills the three totals on
     * the card.
     */
    private class GetIncentiveDetails extends AsyncTask<String, Integer, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);

            dialog.setMessage(" please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            List<ParamsPojo> requestParams = new ArrayList<ParamsPojo>();
            requestParams.add(new ParamsPojo("USERID", arg0[0]));
            requestParams.add(new ParamsPojo("Year", arg0[1]));
            requestParams.add(new ParamsPojo("Month", arg0[2]));
            requestParams.add(new ParamsPojo("FacilityCode", arg0[3]));

            String webResponse = WebServiceCall.HLLAPICall("GetIncentiveDetails", requestParams);

            return webResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String status = null;
            JSONObject jobject = null;
            try {
                dialog.dismiss();
                patientCountList = new ArrayList<PatientCountCalendar>();
                // A null, empty or "[]" response changes nothing here, so the card keeps its
                // earlier visibility and values.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    jobject = new JSONObject(result);

                    status = jobject.getString("status");

                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jarray = jobject.getJSONArray("output");
                        if (jarray.length() > 0) {

                            // Each row overwrites the three text views, so with several rows the
                            // last one is shown; with no rows, the card is shown with its earlier
                            // values.
                            for (int i = 0; i < jarray.length(); i++) {

                                JSONObject jAvlPhelResObj = jarray.getJSONObject(i);

                                tv_estimated_incentive.setText(jAvlPhelResObj.getString("FINAL_INCENTIVE"));
                                tv_basic_incentive.setText(jAvlPhelResObj.getString("FacilityBasicIncentive"));
                                tv_valid_patientcount.setText(jAvlPhelResObj.getString("TOTAL_ValidPatientCount"));
                            }
                        }
                        cv_incentive.setVisibility(View.VISIBLE);
                    } else {

                        // A status other than success still shows the card, with all three values
                        // set to "0".
                        cv_incentive.setVisibility(View.VISIBLE);

                        tv_estimated_incentive.setText("0");
                        tv_basic_incentive.setText("0");
                        tv_valid_patientcount.setText("0");


                    }
                }
            } catch (Exception e) {
                // A parse failure or a missing key also resets the three values to "0", but the
                // card's visibility stays as it was.
                e.printStackTrace();

                tv_estimated_incentive.setText("0");
                tv_basic_incentive.setText("0");
                tv_valid_patientcount.setText("0");
            }
        }
    }

}
