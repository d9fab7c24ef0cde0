/*
 * Shows a month grid of camps for a lab and lets the user step between months, pick a year and
 * month, switch labs and open the camps on a chosen day. onCreate reads the login record from the
 * session and sets the starting month. GetCampAvailabilityStatus then fetches that month's camps
 * into campDateList and campCalList, which calendarUpdater hands to CampCalAdapter. For some
 * designation codes that response also starts GetCampDashboardInfo to fill the status count card.
 * Labcode, month, year, desig_id and user_id are shared fields read by every request, so the lab
 * pickers and month navigation change them before fetching again.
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
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.CampCalAdapter;
import com.erp.hllconnect.adapter.CampListAdapter;
import com.erp.hllconnect.adapter.WeekAdapter;
import com.erp.hllconnect.model.CampCalModel;
import com.erp.hllconnect.model.CampCalPojo;
import com.erp.hllconnect.model.CampDatesPojo;
import com.erp.hllconnect.model.CampDetailsListPojo;
import com.erp.hllconnect.model.CampStatusModel;
import com.erp.hllconnect.model.CampStatusPojo;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class
CampCalender_Activity extends Activity {
    ImageView imv_previous, imv_next;

    /**
     * Filled from the session login record in getSessionData. Labcode is later overwritten by the
     * lab pickers, or set to "0" when the screen starts on the all-labs view.
     */
    private String user_id, LabName, Labcode;
    /**
     * Both use the Utilities.dfDate2 format and are set in setDefaults: today, and the same day
     * one month earlier.
     */
    private String PastDate, CurrentDate;

    private TextView tv_lab;
    private TextView tv_selectlab, tv_selectyear, tv_selectmonth;
    private TextView  tv_title;
    /**
     * Two-digit month and four-digit year of calMonth, taken from an "MM yyyy" format split on the
     * space. Every availability and dashboard request sends these strings.
     */
    private String year,month;
    /**
     * The tapped day as yyyy/MM/dd. It stays empty until a grid cell with a date is tapped, and
     * onResume uses that emptiness to skip its fetch.
     */
    String dateselected="";
    /**
     * selectedYearId holds the year chosen in the filter dialog. The dialog's OK handler stores a
     * zero-based Calendar month in selectedMonthId and passes both straight to calMonth.set.
     */
    private int selectedMonthId, selectedYearId;
    /**
     * The month the grid shows. Navigation arrows and the filter dialog move it, and each
     * availability response builds a new CampCalAdapter from it.
     */
    private Calendar calMonth;
    private UserSessionManager session;
    private ProgressDialog pd;
    private CampCalAdapter campCalAdapter;
    private WeekAdapter weekAdapter;
    private GridView gdv_cal,gdv_week;
    private Context context;
    /**
     * Posts calendarUpdater on the main thread. A new one is created after every availability
     * response.
     */
    private Handler handler;
    /**
     * Designation code from the login record. It chooses which lab list the selector opens,
     * whether the selector is visible, whether dashboard counts are requested and whether "Add
     * Camp" shows.
     */
    private String desig_id;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Header labels for the week strip grid, starting on Sunday to match the day columns.
     */
    private String[] weekday = {"Sun", "Mon", "Tue", "Wed", "Thu",
            "Fri", "Sat"};

    /**
     * Day-of-month strings for camps with status "1" that start in the shown month. A new list is
     * made on every availability response, so earlier marks never carry over.
     */
    private ArrayList<String> campDateList;
    /**
     * The whole "output" array of the availability response, parsed by Gson. It goes to the
     * adapter together with campDateList.
     */
    private ArrayList<CampCalModel> campCalList;

    /**
     * Today's year, zero-based month and day of month, taken in setDefaults.
     */
    private int mYear, mMonth, mDay;
    private String currentDate, monthName;
    private TextView tv_total,tv_regular,tv_cscvle,tv_govapproved,tv_internalapproved,tv_internalrejected;
    private TextView tv_hlldcapproved,tv_hlldcrejected,tv_camprequested,tv_plancompleted,tv_campcompleted,tv_campcanceled;
    private CardView cv_campstatuscount;

    /**
     * Lab codes kept in step with campDateList: entry i holds the LabCode of the camp whose day is
     * entry i there.
     */
    private ArrayList<CampDatesPojo> campList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_calender);
        // Order matters here. init creates the session and views, and getSessionData then fills
        // desig_id. setDefaults, setEventHandlers and setUpToolBar all call equals on desig_id, so
        // they depend on it already being set.
        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only after a day has been picked. Coming back to this screen therefore reloads
        // that day's camp list dialog with fresh data.
        if (!dateselected.equals("")){
            if (Utilities.isNetworkAvailable(context)) {
                new GetCampOnLabCodeAndDate().execute(Labcode,dateselected,desig_id);
            } else
                Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }
    }
    /**
     * Binds every view and creates the shared Handler, session, progress dialog and calMonth (set
     * to now). Later setup steps use all of these, so init runs first.
     */
    private void init() {
        context = this;
        handler = new Handler();
        session = new UserSessionManager(context);
        // This dialog is shared by the lab-list tasks and GetCampDashboardInfo.
        // GetCampAvailabilityStatus and GetCampOnLabCodeAndDate create their own.
        pd = new ProgressDialog(context);
        imv_previous = (ImageView) findViewById(R.id.imv_previous);
        tv_title = (TextView) findViewById(R.id.tv_title);
        imv_next = (ImageView) findViewById(R.id.imv_next);
        tv_selectlab = (TextView) findViewById(R.id.tv_selectlab);

        tv_lab = (TextView) findViewById(R.id.tv_lab);
        gdv_week = (GridView) findViewById(R.id.gdv_week);
        gdv_cal = (GridView) findViewById(R.id.gdv_cal);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        calMonth = Calendar.getInstance();
        tv_total = (TextView)findViewById(R.id.tv_total);
        tv_regular = (TextView)findViewById(R.id.tv_regular);
        tv_cscvle = (TextView)findViewById(R.id.tv_cscvle);
        tv_govapproved = (TextView)findViewById(R.id.tv_govapproved);
        tv_internalapproved = (TextView)findViewById(R.id.tv_internalapproved);
        tv_internalrejected = (TextView)findViewById(R.id.tv_internalrejected);
        tv_hlldcapproved= (TextView)findViewById(R.id.tv_hlldcapproved);
        tv_hlldcrejected= (TextView)findViewById(R.id.tv_hlldcrejected);
        tv_camprequested= (TextView)findViewById(R.id.tv_camprequested);
        tv_plancompleted= (TextView)findViewById(R.id.tv_plancompleted);
        tv_campcompleted= (TextView)findViewById(R.id.tv_campcompleted);
        tv_campcanceled= (TextView)findViewById(R.id.tv_campcanceled);
        cv_campstatuscount = (CardView)findViewById(R.id.cv_campstatuscount);
    }

    /**
     * Parses the JSON array stored under KEY_LOGIN_INFO and copies the employee, lab and
     * designation fields from it. If the array has several entries, the last one wins. A parse
     * error is only printed, and the fields stay null.
     */
    private void getSessionData() {
        try {
            HashMap<String, String> user = session.getUserDetails();
            JSONArray jUser = new JSONArray(user.get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jUser.length(); i++) {
                JSONObject jb = jUser.getJSONObject(i);
                user_id = jb.getString("EmpCode");
                LabName = jb.getString("LabName");
                Labcode = jb.getString("Labcode");
                desig_id = jb.getString("DESGID");
                // The lab name goes into both the selector and the plain label. setDefaults then
                // decides which of the two is visible.
                tv_selectlab.setText(LabName);
                tv_lab.setText(LabName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the starting state: date strings, week header, the current month's title, today's
     * parts, and the month and year strings. It then applies the per-designation lab view and
     * starts the first availability fetch.
     */
    private void setDefaults() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = Utilities.dfDate2;
        CurrentDate = sdf.format(cal.getTime());
        // Calendar.add also rolls the year back, so from January this gives December of the
        // previous year.
        cal.add(Calendar.MONTH, -1);
        PastDate = sdf.format(cal.getTime());
        weekAdapter = new WeekAdapter(context, weekday);
        gdv_week.setAdapter(weekAdapter);
        // This adapter is not attached to gdv_cal here. The grid receives its adapter only when
        // GetCampAvailabilityStatus finishes.
        campCalAdapter = new CampCalAdapter(context, calMonth);
        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));
        Calendar now  = Calendar.getInstance();
        currentDate = new SimpleDateFormat("yyyy/MM/dd").format(now.getTime());
        // calMonth is replaced with a new instance set to now. Everything after this line reads
        // the new object.
        calMonth = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        mMonth = now.get(Calendar.MONTH);
        mDay = now.get(Calendar.DAY_OF_MONTH);
        String[] months = new DateFormatSymbols().getMonths();
        // getMonths uses the default locale and a zero-based index, so mMonth 2 gives the third
        // month name.
        monthName = months[mMonth];
        // One-based in this place: mMonth 2 becomes 3.
        selectedMonthId = mMonth + 1;
        selectedYearId = mYear;

        campDateList = new ArrayList<>();
        campCalList = new ArrayList<>();

        // Formats as a two-digit month, a space and a four-digit year, so split[0] is the month
        // and split[1] the year.
        String date = android.text.format.DateFormat.format("MM yyyy", calMonth).toString();
        String[] split = date.split(" ");
        month = split[0];
        year = split[1];

        // Designation codes 5, 80, 16 and 13 start on the all-labs view. Labcode becomes "0", the
        // selector reads "All" and the fixed lab label is hidden.
        if (desig_id.equals("5") || desig_id.equals("80") || desig_id.equals("16") || desig_id.equals("13")){
            tv_selectlab.setText("All");
            Labcode = "0";
            tv_selectlab.setVisibility(View.VISIBLE);
            tv_lab.setVisibility(View.GONE);
        }
        else if (desig_id.equals("19") || desig_id.equals("26") || desig_id.equals("23") || desig_id.equals("10") || desig_id.equals("71")){
            tv_selectlab.setVisibility(View.VISIBLE);
            tv_lab.setVisibility(View.GONE);
        }
        else {
            tv_selectlab.setVisibility(View.GONE);
            tv_lab.setVisibility(View.VISIBLE);
        }

        // First fetch for the shown month, using the Labcode chosen just above.
        if (Utilities.isNetworkAvailable(context)) {
            new GetCampAvailabilityStatus().execute(year, month ,Labcode,desig_id,user_id);
        } else
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
    }

    /**
     * Wires every listener on the screen. GetCampAvailabilityStatus calls it again after each
     * response, and each setter replaces the previous listener on the same view, so the handlers
     * do not pile up.
     */
    private void setEventHandlers() {
        tv_selectlab.setOnClickListener(view -> {
            // Code 23 picks from GetLBMLabsDetails, and codes 10, 71 and 19 from
            // GetDCToLabMapping. All other codes use GetCenterList, whose list starts with an
            // "All" entry.
            if (desig_id.equals("23")) {
                if (Utilities.isInternetAvailable(context)) {
                    new GetLBMLabsDetails().execute(user_id);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
            else if (desig_id.equals("10") || desig_id.equals("71") || desig_id.equals("19")) {
                if (Utilities.isInternetAvailable(context))
                    new GetDCToLabMapping().execute(user_id);
                else
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
            else {
                if (Utilities.isInternetAvailable(context)) {
                    new GetCenterList().execute(user_id);
                }
                else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        imv_previous.setOnClickListener(view -> {
            // In January (actual minimum month 0) this jumps to December of the previous year, day
            // 1. Otherwise it steps back one month. Both branches leave calMonth on the previous
            // calendar month.
            if (calMonth.get(Calendar.MONTH) == calMonth.getActualMinimum(Calendar.MONTH)) {
                calMonth.set((calMonth.get(Calendar.YEAR) - 1), calMonth.getActualMaximum(Calendar.MONTH), 1);
            } else {
                calMonth.add(Calendar.MONTH, -1);
            }
            refreshCalendar();
        });

        imv_next.setOnClickListener(view -> {
            // In December (actual maximum month 11) this jumps to January of the next year, day 1.
            // Otherwise it steps forward one month.
            if (calMonth.get(Calendar.MONTH) == calMonth.getActualMaximum(Calendar.MONTH)) {
                calMonth.set((calMonth.get(Calendar.YEAR) + 1), calMonth.getActualMinimum(Calendar.MONTH), 1);
            } else {
                calMonth.add(Calendar.MONTH, 1);
            }
            refreshCalendar();
        });

        gdv_cal.setOnItemClickListener((parent, view, position, id) -> {
            String[] dateDefaults = com.erp.hllconnect.adapter.CampCalAdapter.getDate();
            for (int i = 0; i < campDateList.size(); i++) {
                if (campDateList.equals(dateDefaults[position])) {
                    Labcode = campList.get(i).getLabCode();
                }
            }
            // Cells without a date TextView, or whose date text is empty, are ignored.
            TextView date = (TextView) view.findViewById(R.id.date);
            if (date != null) {
                if (!date.getText().equals("")) {
                    String dateTxt = date.getText().toString();
                    // Pads single-digit days, so "7" becomes "07" and the date keeps a fixed
                    // width.
                    if (dateTxt.length() == 1) {
                        dateTxt = "0" + dateTxt;
                    }
                    String date2 = android.text.format.DateFormat.format("MM yyyy", calMonth).toString();
                    String[] split = date2.split(" ");
                    // Builds year/month/day from calMonth and the cell text. For example, month
                    // "03" and day "07" give the four-digit year followed by "/03/07".
                    dateselected = split[1] + "/" + split[0] + "/" + dateTxt;
                    if (Utilities.isNetworkAvailable(context)) {
                        new GetCampOnLabCodeAndDate().execute(Labcode,dateselected,desig_id);
                    } else
                        Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }
            }
        });

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectYearMonthAlert();
            }
        });
        // Pull-to-refresh fetches the shown month again for the current lab. The swipe indicator
        // is cleared at once, because the task shows its own progress dialog.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utilities.isNetworkAvailable(context)) {
                    new GetCampAvailabilityStatus().execute(year, month, Labcode, desig_id, user_id);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds the year and month filter dialog, prefilled from calMonth. monthName and
     * selectedYearId are seeded from calMonth too, so pressing OK without changes keeps the same
     * month.
     */
    private void selectYearMonthAlert(){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.prompt_yearmonthfilter, null);
        AlertDialog.Builder popupDialogBuilder = new AlertDialog.Builder(context);
        popupDialogBuilder.setView(promptView);
        popupDialogBuilder.setTitle("Edit Filter");
        popupDialogBuilder.setCancelable(false);

        // These are fields rather than locals because listYearDialogCreater and
        // listMonthDialogCreater write the user's picks into them.
        tv_selectyear = (TextView) promptView.findViewById(R.id.tv_selectyear);
        tv_selectmonth = (TextView) promptView.findViewById(R.id.tv_selectmonthduration);

        tv_selectyear.setText(String.valueOf(android.text.format.DateFormat.format("yyyy", calMonth)));
        tv_selectmonth.setText(android.text.format.DateFormat.format("MMMM", calMonth));
        monthName = new DateFormatSymbols().getMonths()[calMonth.get(Calendar.MONTH)];
        selectedYearId = calMonth.get(Calendar.YEAR);

        tv_selectyear.setOnClickListener(view1 -> listYearDialogCreater());

        tv_selectmonth.setOnClickListener(view1 -> listMonthDialogCreater());

        popupDialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
            // An empty field happens after a year is picked, since that clears the month. OK then
            // reopens this dialog and shows an alert instead of applying the filter.
            if (tv_selectyear.getText().toString().equalsIgnoreCase("")
                    || tv_selectmonth.getText().toString().equalsIgnoreCase("")) {
                selectYearMonthAlert();
                Utilities.showAlertDialog(context, "Alert", "Please select all field.", false);
            } else {
                Date mdate = null;
                try {
                    // Turns the month name back into a Calendar month with a default-locale "MMMM"
                    // parser, which matches the DateFormatSymbols names. For example, the third
                    // name gives month 2. A parse failure is only printed, and mdate stays null.
                    mdate = new SimpleDateFormat("MMMM").parse(monthName);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(mdate);
                selectedMonthId = cal.get(Calendar.MONTH);
                // Day 1 is set so the month always exists. selectedMonthId is zero-based here, as
                // Calendar.set expects. refreshCalendar then fetches the new month.
                calMonth.set(selectedYearId, selectedMonthId, 1);
                refreshCalendar();
            }
        }).setNegativeButton("Cancel", (dialog, which) -> {
        });

        AlertDialog mAlertDialog = popupDialogBuilder.create();
        mAlertDialog.show();
    }

    /**
     * Offers exactly three years. previous moves back one year, then forward two, so if the
     * current year is Y the list is Y-1, Y, Y+1.
     */
    public void listYearDialogCreater() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Year");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                context,
                R.layout.list_row_city_state);
        int i;
        Calendar previous = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        List<Integer> yearList = new ArrayList<>();
        previous.add(Calendar.YEAR, -1);
        yearList.add(previous.get(Calendar.YEAR));
        yearList.add(next.get(Calendar.YEAR));
        previous.add(Calendar.YEAR, 2);
        yearList.add(previous.get(Calendar.YEAR));

        for (i = 0; i < yearList.size(); i++) {
            arrayAdapter.add(String.valueOf(yearList.get(i)));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            selectedYearId = Integer.parseInt(arrayAdapter.getItem(which));
            tv_selectyear.setText(arrayAdapter.getItem(which));
            // Picking a year clears the month, so the user has to pick a month again before OK
            // will apply the filter.
            selectedMonthId = 0;
            monthName = "";
            tv_selectmonth.setText("");
        });
        builder.show();
    }

    /**
     * Lists the twelve month names in the default locale. The loop stops at Calendar.DECEMBER
     * (11), which leaves out the empty thirteenth entry that DateFormatSymbols.getMonths returns.
     */
    public void listMonthDialogCreater() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Month");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                context,
                R.layout.list_row_city_state);
        List<String> monthList = new ArrayList<>();
        String[] months = new DateFormatSymbols().getMonths();
        for (int l = 0; l <= Calendar.DECEMBER; l++) {
            String month = months[l];
            System.out.println("month = " + month);
            monthList.add(months[l]);
        }

        for (int i = 0; i < monthList.size(); i++) {
            arrayAdapter.add(monthList.get(i).toString().trim());
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            // monthName is what the filter dialog's OK handler parses back into a month number.
            monthName = arrayAdapter.getItem(which);
            tv_selectmonth.setText(arrayAdapter.getItem(which));
        });
        builder.show();
    }

    /**
     * Called after calMonth moves. It takes month and year from calMonth again, starts a fetch and
     * updates the title. The fetch is asynchronous, so the immediate notify and calendarUpdater
     * post still use the previous lists; the response later rebuilds the adapter with the new
     * ones.
     */
    public void refreshCalendar() {
        campCalAdapter.refreshDays();
        String date2 = android.text.format.DateFormat.format("MM yyyy", calMonth).toString();
        String[] split = date2.split(" ");
        month = split[0];
        year = split[1];

        if (Utilities.isNetworkAvailable(context)) {
            new GetCampAvailabilityStatus().execute(year, month ,Labcode,desig_id,user_id);
        } else
            Utilities.showMessage(R.string.msg_nointernetconnection, context);

        campCalAdapter.notifyDataSetChanged();
        handler.post(calendarUpdater);
        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));
    }

    /**
     * Fetches one month's camp availability. Parameters are year, month, lab code, designation
     * code and user id, in that order. Each run shows its own non-cancelable progress dialog.
     */
    public class GetCampAvailabilityStatus extends AsyncTask<String, Integer, String> {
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
        protected String doInBackground(String... params) {
            List<ParamsPojo> input = new ArrayList<>();
            input.add(new ParamsPojo("Year", params[0]));
            input.add(new ParamsPojo("Month", params[1]));
            input.add(new ParamsPojo("LabCode", params[2]));
            input.add(new ParamsPojo("DesgId", params[3]));
            input.add(new ParamsPojo("USERID",  params[4]));

            String response = WebServiceCall.HLLAPICall("GetCampAvailabilityStatus",input);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try {
                dialog.dismiss();
                // Both lists are reset before parsing. A failed or empty response therefore leaves
                // the grid with no camp marks.
                campDateList = new ArrayList<>();
                campList = new ArrayList<>();
                // A null, empty or "[]" response counts as no answer: the user gets an alert and
                // the status count card is hidden.
                if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {
                    JSONObject jObject = new JSONObject(response);
                    campCalList = new ArrayList<>();
                    Gson gson = new Gson();
                    // Gson parses the same response into CampCalPojo for the full output list. The
                    // JSONObject is used for the status, the message and the per-row fields.
                    CampCalPojo model = gson.fromJson(response,CampCalPojo.class);
                    String status = jObject.getString("status");
                    String message = jObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        // Dashboard counts are requested only for these designation codes. For any
                        // other code the card keeps whatever visibility it had before.
                        if (desig_id.equals("5") || desig_id.equals("80") || desig_id.equals("16") || desig_id.equals("13")
                                || desig_id.equals("10") || desig_id.equals("71") || desig_id.equals("19") || desig_id.equals("23")
                                || desig_id.equals("26") || desig_id.equals("28")){
                            // GetCampDashboardInfo takes user id, month and year, in that order.
                            new GetCampDashboardInfo().execute(user_id,month,year);
                        }
                        CampDatesPojo camp = new CampDatesPojo();
                        JSONArray jsonArray = jObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            campCalList = model.getOutput();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String CampStatus = jsonObject.getString("CampStatus");
                                // Only rows with CampStatus "1" are marked, and only if StartMonth
                                // equals the shown month. Both sides are compared as ints, so "03"
                                // matches "3". The StartDay goes into campDateList and the row's
                                // LabCode into campList at the same index. Rows with other
                                // statuses still reach the adapter through campCalList.
                                switch (CampStatus){
                                    case  "1" :
                                        if (Integer.parseInt(month) == Integer.parseInt(jsonObject.getString("StartMonth"))) {
                                            campDateList.add(jsonObject.getString("StartDay"));
                                            camp = new CampDatesPojo();
                                            camp.setLabCode(jsonObject.getString("LabCode"));
                                            campList.add(camp);
                                        }
                                        break;
                                }
                            }
                        }
                    } else {
                        cv_campstatuscount.setVisibility(View.GONE);
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
                    cv_campstatuscount.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse error. It attaches fresh week and day adapters built from
            // calMonth, posts calendarUpdater to hand over the new lists, resets the title and
            // wires the listeners again.
            campCalAdapter = new CampCalAdapter(context, calMonth);
            weekAdapter = new WeekAdapter(context, weekday);
            gdv_week.setAdapter(weekAdapter);
            gdv_cal.setAdapter(campCalAdapter);
            handler = new Handler();
            handler.post(calendarUpdater);
            tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));
            setEventHandlers();
        }
    }

    /**
     * Calendar Updater
     */
    public Runnable calendarUpdater = new Runnable() {
        @Override
        public void run() {
            campCalAdapter.setItems(campDateList,campCalList);
            campCalAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Lab picker fed by GetCenterList, whose first entry is "All" with id "0". A pick sets the
     * selector text and Labcode, then fetches the shown month for that lab. Cancel changes
     * nothing.
     */
    private void listLabDialogCreater(final List<CenterListPojo> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                context,
                R.layout.list_row_city_state);
        int i;
        for (i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getCenterName()));
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int item) {
                CenterListPojo object = mainlist.get(item);
                tv_selectlab.setText(object.getCenterName());
                Labcode = object.getCenterId();
                if (Utilities.isNetworkAvailable(context)) {
                    new GetCampAvailabilityStatus().execute(year, month, Labcode, desig_id, user_id);
                } else
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
            }
        });
        builder.show();
    }

    /**
     * Loads the labs mapped to the user, sent as LMBUserid. Non-empty output on "success" opens
     * the picker; empty output shows nothing, and "fail" shows the server message. A null response
     * makes equals throw, and that exception ends in the "Server not connected" alert.
     */
    public class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            List<ParamsPojo> paramsPojos = new ArrayList<>();
            paramsPojos.add(new ParamsPojo("LMBUserid", strings[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails",paramsPojos);
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            try {
                pd.dismiss();
                if (!aVoid.equals("")) {
                    JSONObject jObject = new JSONObject(aVoid);
                    String status = jObject.getString("status");
                    String message = jObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> mainlist = new ArrayList<>();
                        JSONArray jsonArray = jObject.getJSONArray("output");
                        if (jsonArray.length() > 0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LBMWiseLab objectlist = new LBMWiseLab();
                                JSONObject jobject = jsonArray.getJSONObject(i);
                                objectlist.setLabcode(jobject.getString("labcode"));
                                objectlist.setLabName(jobject.getString("LabName"));
                                objectlist.setDISTLGDCODE(jobject.getString("DISTLGDCODE"));
                                mainlist.add(objectlist);
                            }
                            listLBMLabDialogCreater(mainlist);
                        }
                    }
                    else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Lab picker for designation 23. Labs appear in the order the service returns them, and a pick
     * sets Labcode and fetches the shown month for that lab.
     */
    private void listLBMLabDialogCreater(final List<LBMWiseLab> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                context,
                R.layout.list_row_city_state);
        int i;
        for (i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int item) {
                LBMWiseLab object = mainlist.get(item);
                tv_selectlab.setText(object.getLabName());
                Labcode = object.getLabcode();
                if (Utilities.isNetworkAvailable(context)) {
                    new GetCampAvailabilityStatus().execute(year, month, Labcode, desig_id, user_id);
                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }
            }
        });
        builder.show();
    }

    /**
     * Loads the labs mapped to the user through WebServiceCall.GetDCToLabMapping. doInBackground
     * reads the user_id field directly rather than the argument passed to execute.
     */
    public class GetDCToLabMapping extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return WebServiceCall.GetDCToLabMapping(user_id);
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            try {
                pd.dismiss();
                if (!aVoid.equals("")) {
                    JSONObject jObject = new JSONObject(aVoid);
                    String status = jObject.getString("status");
                    String message = jObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> mainlist = new ArrayList<>();
                        JSONArray jsonArray = jObject.getJSONArray("output");
                        if (jsonArray.length() > 0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HLLDCWiseLab objectlist = new HLLDCWiseLab();
                                JSONObject jobject = jsonArray.getJSONObject(i);
                                objectlist.setLabCode(jobject.getString("LabCode"));
                                objectlist.setLabName(jobject.getString("LabName"));
                                mainlist.add(objectlist);
                            }

                            // Sorts by lab name with String.compareTo. The order is by character
                            // code, so uppercase names come before lowercase ones.
                            Collections.sort(mainlist, new Comparator<HLLDCWiseLab>() {
                                @Override
                                public int compare(HLLDCWiseLab s1, HLLDCWiseLab s2) {
                                    return s1.getLabName().compareTo(s2.getLabName());
                                }
                            });
                            listHLLDCLabDialogCreater(mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // This exact message, trailing space included, is shown with the title
                        // "Success". Any other failure message uses the status as its title.
                        if (message.equalsIgnoreCase("Lab Not Map For This User ")){
                            Utilities.showAlertDialog(context, "Success", message, true);
                        }
                        else{
                            Utilities.showAlertDialog(context, status, message, true);
                        }
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Lab picker for designation codes 10, 71 and 19, showing the sorted list. A pick sets Labcode
     * and fetches the shown month for that lab.
     */
    private void listHLLDCLabDialogCreater(final List<HLLDCWiseLab> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                context,
                R.layout.list_row_city_state);
        int i;
        for (i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int item) {
                HLLDCWiseLab object = mainlist.get(item);
                tv_selectlab.setText(object.getLabName());
                Labcode = object.getLabCode();
                if (Utilities.isNetworkAvailable(context)) {
                    new GetCampAvailabilityStatus().execute(year, month, Labcode, desig_id, user_id);
                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }
            }
        });
        builder.show();
    }

    /**
     * Fetches the camps on one day. Parameters are lab code, date as yyyy/MM/dd and designation
     * code; in the all-labs view the lab code is "0".
     */
    public class GetCampOnLabCodeAndDate extends AsyncTask<String, Integer, String> {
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
        protected String doInBackground(String... params) {
            List<ParamsPojo> input = new ArrayList<>();
            input.add(new ParamsPojo("LabCode", params[0]));
            input.add(new ParamsPojo("Date", params[1]));
            input.add(new ParamsPojo("DesgId", params[2]));

            String response = WebServiceCall.HLLAPICall("GetCampOnLabCodeAndDate_New",input);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                dialog.dismiss();
                // Each output row is copied field by field into a CampDetailsListPojo, and the
                // list then opens the camp list dialog. Empty output shows nothing, and a null
                // response ends in the catch alert.
                if (!response.equals("")) {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    String message = jObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<CampDetailsListPojo> mainlist = new ArrayList<>();
                        JSONArray jsonArray = jObject.getJSONArray("output");
                        if (jsonArray.length() > 0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CampDetailsListPojo objectlist = new CampDetailsListPojo();
                                JSONObject jobject = jsonArray.getJSONObject(i);
                                objectlist.setCampRequestId(jobject.getString("CampRequestId"));
                                objectlist.setCampId(jobject.getString("CampId"));
                                objectlist.setLabName(jobject.getString("LabName"));
                                objectlist.setCampStartDate(jobject.getString("CampStartDate"));
                                objectlist.setCampEndDate(jobject.getString("CampEndDate"));
                                objectlist.setCampStatus(jobject.getString("CampStatus"));
                                mainlist.add(objectlist);
                            }
                            listCampDialogCreater(mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server Not Responding", false);
                e.printStackTrace();
            }
        }
    }
    /**
     * Kept as a field and replaced each time the camp list dialog is built.
     */
    RecyclerView.LayoutManager layoutManager;
    /**
     * Shows the day's camps in a RecyclerView inside a non-cancelable dialog, so only Cancel or
     * tapping a row closes it.
     */
    private void listCampDialogCreater(final List<CampDetailsListPojo> mainlist) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.prompt_camplist, null);
        final AlertDialog.Builder popupDialogBuilder = new AlertDialog.Builder(context);
        popupDialogBuilder.setTitle("Camp List");
        popupDialogBuilder.setView(promptView);
        RecyclerView rv_camplist = (RecyclerView)promptView.findViewById(R.id.rv_camplist);
        layoutManager = new LinearLayoutManager(context);
        rv_camplist.setLayoutManager(layoutManager);
        CampListAdapter adapter = new CampListAdapter(context,mainlist);
        rv_camplist.setAdapter(adapter);

        popupDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        popupDialogBuilder.setCancelable(false);
        final AlertDialog alertD = popupDialogBuilder.create();

        // Tapping a row opens CampDetails_Activity with that row's CampRequestId and then
        // dismisses the dialog. On return, onResume loads the same day again.
        rv_camplist.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context,CampDetails_Activity.class);
                intent.putExtra("CampRequestId",mainlist.get(position).getCampRequestId());
                startActivity(intent);
                alertD.dismiss();

            }
        }));
        alertD.show();
    }

    /**
     * Designation 23 gets an "Add Camp" button that opens CampReqDetails_Activity. For every other
     * code the button is invisible but still takes up its space in the layout.
     */
    private void setUpToolBar() {
        final ImageButton button = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView textView = (TextView) findViewById(R.id.tool_titile);
        Button btn_save_accordian = (Button)findViewById(R.id.btn_save_accordian);
        if (desig_id.equalsIgnoreCase("23")){
            btn_save_accordian.setText("Add Camp");
            btn_save_accordian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context,CampReqDetails_Activity.class));
                }
            });
        }
        else{
            btn_save_accordian.setVisibility(View.INVISIBLE);
        }


        button.setBackgroundResource(R.drawable.icon_back);
        textView.setText("Camp Calender");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the camp status counts for a month. execute takes user id, month and year;
     * CampTypeId "3" and DESGID "1" are sent as fixed strings. It shares the progress dialog pd
     * with the lab-list tasks.
     */
    public class GetCampDashboardInfo extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> paramsPojoList = new ArrayList<>();
            paramsPojoList.add(new ParamsPojo("CampTypeId", "3"));
            paramsPojoList.add(new ParamsPojo("DESGID", "1"));
            paramsPojoList.add(new ParamsPojo("USERID", strings[0]));
            paramsPojoList.add(new ParamsPojo("MonthId", strings[1]));
            paramsPojoList.add(new ParamsPojo("Year", strings[2]));
            return WebServiceCall.HLLAPICall("GetCampDashboardInfo",paramsPojoList);
        }
        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before parsing, so an exception below still closes it.
            pd.dismiss();
            try {
                if (!aVoid.equals("")) {
                    List<CampStatusModel> campStatusModels = new ArrayList<>();
                    Gson gson = new Gson();
                    CampStatusPojo campStatusPojo = gson.fromJson(aVoid,CampStatusPojo.class);
                    String status = campStatusPojo.getStatus();
                    String message = campStatusPojo.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        cv_campstatuscount.setVisibility(View.VISIBLE);
                        campStatusModels = campStatusPojo.getOutput();
                        // When output is empty, the counts from an earlier month stay on screen
                        // even though the card is made visible.
                        if (campStatusModels.size() > 0) {
                            Iterator<CampStatusModel> iterator = campStatusModels.iterator();
                            int total = 0,regular = 0,cscvle = 0,govapproved=0,internalapprove=0,internalreject=0;
                            int hlldcapprove=0,hlldcreject=0,camprequest=0,plancompleted=0,campcompleted = 0 ,campcanceled=0;
                            while (iterator.hasNext()) {
                                CampStatusModel model = iterator.next();
                                // With Labcode "0" every row is summed; otherwise only rows whose
                                // LabCode equals Labcode are. For example, TotalCamp "4" and "6"
                                // on two rows give 10 under "All". An empty or non-numeric count
                                // makes parseInt throw, which ends in the alert.
                                if (Labcode.equals("0")) {
                                    total = total + Integer.parseInt(model.getTotalCamp());
                                    regular = regular + Integer.parseInt(model.getRegularCamp());
                                    cscvle = cscvle + Integer.parseInt(model.getCscVleCamp());
                                    govapproved = govapproved + Integer.parseInt(model.getGovAproved());
                                    internalapprove = internalapprove + Integer.parseInt(model.getInternalApproved());
                                    internalreject = internalreject+ Integer.parseInt(model.getInternalRejected());
                                    hlldcapprove = hlldcapprove+ Integer.parseInt(model.getDCApproved());
                                    hlldcreject = hlldcreject+ Integer.parseInt(model.getDCRejected());
                                    camprequest = camprequest+ Integer.parseInt(model.getCampRequested());
                                    plancompleted = plancompleted+ Integer.parseInt(model.getPlanCompleted());
                                    campcompleted = campcompleted+ Integer.parseInt(model.getCampCompleted());
                                    campcanceled = campcanceled+ Integer.parseInt(model.getCampCanceled());
                                }
                                else if (model.getLabCode().equals(Labcode)){
                                    total = total + Integer.parseInt(model.getTotalCamp());
                                    regular = regular + Integer.parseInt(model.getRegularCamp());
                                    cscvle = cscvle + Integer.parseInt(model.getCscVleCamp());
                                    govapproved = govapproved+ Integer.parseInt(model.getGovAproved());
                                    internalapprove = internalapprove + Integer.parseInt(model.getInternalApproved());
                                    internalreject = internalreject+ Integer.parseInt(model.getInternalRejected());
                                    hlldcapprove = hlldcapprove+ Integer.parseInt(model.getDCApproved());
                                    hlldcreject = hlldcreject+ Integer.parseInt(model.getDCRejected());
                                    camprequest = camprequest+ Integer.parseInt(model.getCampRequested());
                                    plancompleted = plancompleted+ Integer.parseInt(model.getPlanCompleted());
                                    campcompleted = campcompleted+ Integer.parseInt(model.getCampCompleted());
                                    campcanceled = campcanceled+ Integer.parseInt(model.getCampCanceled());
                                }
                            }

                            // Locale.US grouping shows 12345 as "12,345", whatever the device
                            // locale.
                            tv_total.setText(NumberFormat.getNumberInstance(Locale.US).format(total));
                            tv_regular.setText(NumberFormat.getNumberInstance(Locale.US).format(regular));
                            tv_cscvle.setText(NumberFormat.getNumberInstance(Locale.US).format(cscvle));
                            tv_govapproved.setText(NumberFormat.getNumberInstance(Locale.US).format(govapproved));
                            tv_internalapproved.setText(NumberFormat.getNumberInstance(Locale.US).format(internalapprove));
                            tv_internalrejected.setText(NumberFormat.getNumberInstance(Locale.US).format(internalreject));
                            tv_hlldcapproved.setText(NumberFormat.getNumberInstance(Locale.US).format(hlldcapprove));
                            tv_hlldcrejected.setText(NumberFormat.getNumberInstance(Locale.US).format(hlldcreject));
                            tv_camprequested.setText(NumberFormat.getNumberInstance(Locale.US).format(camprequest));
                            tv_plancompleted.setText(NumberFormat.getNumberInstance(Locale.US).format(plancompleted));
                            tv_campcompleted.setText(NumberFormat.getNumberInstance(Locale.US).format(campcompleted));
                            tv_campcanceled.setText(NumberFormat.getNumberInstance(Locale.US).format(campcanceled));
                        }
                    }
                    else
                        cv_campstatuscount.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /**
     * Loads the centers for the user. doInBackground reads the user_id field directly and sends it
     * as UserID.
     */
    public class GetCenterList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            List<ParamsPojo> paramsPojos = new ArrayList<>();
            paramsPojos.add(new ParamsPojo("UserID", user_id));
            return WebServiceCall.HLLAPICall("getCenterList",paramsPojos);
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            try {
                pd.dismiss();
                if (!aVoid.equals("")) {
                    JSONObject jObject = new JSONObject(aVoid);
                    String status = jObject.getString("status");
                    String message = jObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<CenterListPojo> mainlist = new ArrayList<>();
                        JSONArray jsonArray = jObject.getJSONArray("output");
                        if (jsonArray.length() > 0){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CenterListPojo objectlist = new CenterListPojo();
                                JSONObject jobject = jsonArray.getJSONObject(i);
                                objectlist.setCenterId(jobject.getString("centerId"));
                                objectlist.setCenterName(jobject.getString("centername"));
                                mainlist.add(objectlist);
                            }
                            Collections.sort(mainlist, new Comparator<CenterListPojo>() {
                                @Override
                                public int compare(CenterListPojo s1, CenterListPojo s2) {
                // Names are sorted by String.compareTo, which orders them by character code.
                return s1.getCenterName().compareTo(s2.getCenterName());
                                }
                            });

                            // "All" with id "0" is inserted after sorting so it always stays
                            // first. Picking it switches the screen to the all-labs view that
                            // GetCampDashboardInfo sums over.
                            CenterListPojo all = new CenterListPojo();
                            all.setCenterId("0");
                            all.setCenterName("All");
                            mainlist.add(0,all);
                            listLabDialogCreater(mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server Not Responding", false);
                e.printStackTrace();
            }
        }
    }
}
