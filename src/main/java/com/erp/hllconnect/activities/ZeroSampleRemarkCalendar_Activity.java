/*
 * Shows a month calendar of zero-sample counts for one remark, loaded from a web service. onCreate
 * calls init, getSessionData, setEventHandlers and setUpToolBar in that order. getSessionData
 * calls setDefaults only when the login info parses; setDefaults reads the month, remark and lab,
 * division and district codes from the launching intent and starts the first fetch. The previous
 * and next arrows change the shared calMonth in place, and refreshCalendar fetches again for the
 * new month. The inner AsyncTask sends eight parameters to the service; on a success status it
 * rebuilds both grid adapters and shows the grids, and otherwise it hides them and shows an alert.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.WeekAdapter;
import com.erp.hllconnect.adapter.ZeroSampleRemarkCalendarAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ZeroSampleCountCalendarModel;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZeroSampleRemarkCalendar_Activity extends Activity {

    private ImageView imv_previous, imv_next;
    private TextView tv_title;
    private Context context;
    private GridView gdv_week, gdv_cal;
    private ZeroSampleRemarkCalendarAdapter campCalAdapter;
    private WeekAdapter weekAdapter;
    private ProgressDialog pd;
    private UserSessionManager session;
    /**
     * Set in getSessionData; when the login info array has several entries, the value from the
     * last one is kept.
     */
    private String DESGID;

    // Calendar
    private String[] weekday = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Filled in setDefaults from a calendar moved one month back from now, so these describe the
     * previous month, not calMonth.
     */
    private int mYear, mDay, mMonth;
    /**
     * The month on screen, taken from the intent; the arrow handlers, refreshCalendar and the task
     * all read or change this same object.
     */
    private Calendar calMonth;
    private String monthName;
    private int selectedMonthId, selectedYearId;
    private List<ZeroSampleCountCalendarModel.OutputBean> zeroSampleCountList;
    /**
     * month is calMonth's two-digit month, for example "03", and year is its four-digit year, both
     * sent as request parameters; remarkId is the intent's int in text form.
     */
    private String month, year, remarkId;
    private TextView tv_selectmonth, tv_selectyear;
    private String labCode, divisionCode, districtCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_sample_remark_calendar);

        init();
        getSessionData();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        // context must be set first because the session manager and progress dialog are built from
        // it.
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        imv_previous = (ImageView) findViewById(R.id.imv_previous);
        tv_title = (TextView) findViewById(R.id.tv_title);
        imv_next = (ImageView) findViewById(R.id.imv_next);
        gdv_week = (GridView) findViewById(R.id.gdv_week);
        gdv_cal = (GridView) findViewById(R.id.gdv_cal);
    }

    /**
     * Parses KEY_LOGIN_INFO as a JSON array. A missing key, bad JSON or an entry without DESGID
     * throws into the catch, which shows a non-cancelable alert whose only button logs the user
     * out. The return then skips setDefaults, so no fetch runs and calMonth stays unset.
     */
    private void getSessionData() {
        try {

            HashMap<String, String> user;
            user = session.getUserDetails();
            JSONArray ja1 = new JSONArray(user.get("KEY_LOGIN_INFO"));

            for (int i = 0; i < ja1.length(); i++) {
                JSONObject c = ja1.getJSONObject(i);
                DESGID = c.getString("DESGID");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
            alertbox.setCancelable(false);
            alertbox.setTitle("Alert");
            alertbox.setMessage("We have made some changes in app. So please kindly logout and login again.");
            alertbox.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    session.logoutUser();
                }
            });
            alertbox.show();
            return;
        }
        setDefaults();
    }

    private void setDefaults() {

        Calendar cal = Calendar.getInstance();
        // Steps back one month; in March this gives mMonth 1 (zero-based February),
        // selectedMonthId 2, and monthName from the default locale's month names.
        cal.add(Calendar.MONTH, -1);

        // A missing remarkId extra gives 0, which is sent as "0".
        remarkId = String.valueOf(getIntent().getIntExtra("remarkId", 0));
        calMonth = (Calendar) getIntent().getSerializableExtra("calMonth");
        labCode = getIntent().getStringExtra("labCode");
        divisionCode = getIntent().getStringExtra("divisionCode");
        districtCode = getIntent().getStringExtra("districtCode");

        weekAdapter = new WeekAdapter(context, weekday);
        gdv_week.setAdapter(weekAdapter);

        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));

        Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd");

        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();

        monthName = months[mMonth];
        selectedMonthId = mMonth + 1;
        selectedYearId = mYear;

        zeroSampleCountList = new ArrayList<>();

        // Formatting as "MM yyyy" and splitting on the single space gives the zero-padded month
        // and the year.
        String month_year = android.text.format.DateFormat.format("MM yyyy", calMonth).toString();
        String[] split_month_year = month_year.split("\\ ");
        month = split_month_year[0];
        year = split_month_year[1];

        if (Utilities.isNetworkAvailable(context)) {
            // The arguments are positional and doInBackground maps them in order to MonthId, Year,
            // Type (fixed "1"), DISTLGDCODE, LabCode, DIVID, an empty VisitDate and RemarkID.
            new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", remarkId);
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }
    }

    private void setEventHandlers() {

        imv_previous.setOnClickListener(v -> {

            int yearCurrent = calMonth.get(Calendar.YEAR);
            int currentMonth = calMonth.get(Calendar.MONTH);

            // January 2020 is the earliest month that can be shown
            if (yearCurrent == 2020 && currentMonth == Calendar.JANUARY) {
                return;
            } else {
                // In January the month is set to December of the previous year, day 1. Other
                // months step back by one through Calendar.add.
                if (calMonth.get(Calendar.MONTH) == calMonth.getActualMinimum(Calendar.MONTH)) {
                    calMonth.set((calMonth.get(Calendar.YEAR) - 1), calMonth.getActualMaximum(Calendar.MONTH), 1);
                } else {
                    calMonth.add(Calendar.MONTH, -1);
                }

                refreshCalendar();
            }


        });

        imv_next.setOnClickListener(v -> {
            // In December the month becomes January of the next year, day 1. Unlike the previous
            // arrow, no upper limit is checked.
            if (calMonth.get(Calendar.MONTH) == calMonth.getActualMaximum(Calendar.MONTH)) {
                calMonth.set((calMonth.get(Calendar.YEAR) + 1), calMonth.getActualMinimum(Calendar.MONTH), 1);
            } else {
                calMonth.add(Calendar.MONTH, 1);
            }

            refreshCalendar();

        });

        // Taps on calendar cells are accepted but do nothing.
        gdv_cal.setOnItemClickListener((parent, v, position, id) -> {
        });

    }

    /**
     * Hides both grids while a new month loads; only a success response in onPostExecute makes
     * them visible again.
     */
    public void refreshCalendar() {
        gdv_week.setVisibility(View.GONE);
        gdv_cal.setVisibility(View.GONE);

        String month_year = android.text.format.DateFormat.format("MM yyyy", calMonth).toString();
        String[] split_month_year = month_year.split("\\ ");

        month = split_month_year[0];
        year = split_month_year[1];

        // The request runs in the background, so the code after this runs before the response
        // arrives.
        if (Utilities.isNetworkAvailable(context)) {
            // Month changes send the intent's district and division codes.
            new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", remarkId);
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }
        if (campCalAdapter != null) {
            campCalAdapter.notifyDataSetChanged();
        }

        // This adapter uses the list from the previous response and is not attached to gdv_cal;
        // onPostExecute attaches a new adapter built from the new data.
        campCalAdapter = new ZeroSampleRemarkCalendarAdapter(context, calMonth, zeroSampleCountList);
        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));
    }

    private class ZeroSampleCountCalender extends AsyncTask<String, Integer, String>{

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A fresh non-cancelable dialog is shown for each request and dismissed first thing in
            // onPostExecute.
            dialog = new ProgressDialog(context);
            dialog.setMessage(" please wait...");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> params = new ArrayList<>();
            params.add(new ParamsPojo("MonthId", strings[0]));
            params.add(new ParamsPojo("Year", strings[1]));
            params.add(new ParamsPojo("Type", strings[2]));
            params.add(new ParamsPojo("DISTLGDCODE", strings[3]));
            params.add(new ParamsPojo("LabCode", strings[4]));
            params.add(new ParamsPojo("DIVID", strings[5]));
            params.add(new ParamsPojo("VisitDate", strings[6]));
            params.add(new ParamsPojo("RemarkID", strings[7]));

            // Calls the named service with the parameter list; the returned string reaches
            // onPostExecute on the UI thread.
            String myResponse = WebServiceCall.HLLAPICall("ZeroSampleCountCalender_New", params);

            return  myResponse;
        }

        @Override
        protected void onPostExecute(String myResponse) {
            super.onPostExecute(myResponse);

            dialog.dismiss();

            try {
                // Any exception, including a failed parse, is logged and reported. The grids then keep
                // their current visibility.
                if (!myResponse.equals("")) {

                    Gson gson = new Gson();
                    ZeroSampleCountCalendarModel zeroSampleCountCalendarModel = gson.fromJson(myResponse, ZeroSampleCountCalendarModel.class);

                    String status = zeroSampleCountCalendarModel.getStatus();
                    // The list is cleared before the status check, so a non-success response
                    // leaves no counts from the previous month.
                    zeroSampleCountList = new ArrayList<>();

                    // The status is compared ignoring case; on success getOutput becomes the list
                    // for the new calendar adapter.
                    if (status.equalsIgnoreCase("success")) {

                        zeroSampleCountList = zeroSampleCountCalendarModel.getOutput();
                        campCalAdapter = new ZeroSampleRemarkCalendarAdapter(context, calMonth, zeroSampleCountList);

                        gdv_week.setVisibility(View.VISIBLE);
                        gdv_cal.setVisibility(View.VISIBLE);

                        weekAdapter = new WeekAdapter(context, weekday);
                        gdv_week.setAdapter(weekAdapter);
                        gdv_cal.setAdapter(campCalAdapter);
                        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));

                        // Re-registers the arrow and grid listeners after each success; each
                        // setter replaces the listener set before.
                        setEventHandlers();

                    } else {
                        gdv_week.setVisibility(View.GONE);
                        gdv_cal.setVisibility(View.GONE);
                        // The service's own status text is passed as the alert's text.
                        Utilities.showAlertDialog(context, status, "No Data Found", false);
                    }

                } else {
                    gdv_week.setVisibility(View.GONE);
                    gdv_cal.setVisibility(View.GONE);
                    Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
            }

        }
    }

    private void setUpToolBar() {

        ImageButton tb_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        tb_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Remark Analysis Calendar");
        // The back button finishes this activity.
        tb_leftbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
