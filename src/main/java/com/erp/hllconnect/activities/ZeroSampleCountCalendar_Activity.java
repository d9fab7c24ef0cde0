/*
 * Shows a month calendar of zero-sample remark counts for one lab, with a collapsible remark
 * analysis list below it, and lets the user change the month or lab and open a day for
 * verification. onCreate binds the views and reads the user's employee code, designation, lab,
 * district and division from the stored login JSON. setDefaults then starts two background
 * requests to the same ZeroSampleCountCalender service: Type "1" for the calendar cells and Type
 * "3" for the remark analysis. Month arrows, lab selection and the first load all send this same
 * pair of requests, built from the shared month, year, labCode, districtCode and divisionCode
 * fields. The calendar response rebuilds the grid adapter and shows or hides the grids, and the
 * remark response replaces the RecyclerView adapter; lab lists come from GetLBMLabsDetails or
 * GetDCToLabMapping depending on the designation ID.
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
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.WeekAdapter;
import com.erp.hllconnect.adapter.ZeroSampleCountCalendarAdapter;
import com.erp.hllconnect.adapter.ZeroSampleRemarkAdapter;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ZeroSampleCountCalendarModel;
import com.erp.hllconnect.model.ZeroSampleRemarkAnalysisModel;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses AsyncTask inner classes, so each network call runs in doInBackground while every view
 * update happens on the UI thread in onPostExecute.
 */
public class ZeroSampleCountCalendar_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    /**
     * Progress dialog shared by the two lab-lookup tasks; the calendar and remark tasks each
     * create their own instead.
     */
    private ProgressDialog pd;
    private GridView gdv_cal;
    private GridView gdv_week;
    private NestedScrollView sv_scroll;
    private TextView tv_lab;
    private TextView text_colordescrip;
    private TextView tv_no_of_facilities;
    private RecyclerView rv_remarks;
    private TextView tv_remark_analysis;
    /**
     * Month currently shown; the arrow handlers change it in place, and every request and adapter
     * reads its month and year from it.
     */
    private Calendar calMonth;
    private String monthName;
    private String LabName;
    private String currentDate;
    private int mMonth;
    private int selectedMonthId;
    private int selectedYearId;
    private int mYear;
    /**
     * Two-digit month and four-digit year strings last taken from calMonth; the lab-selection
     * dialogs reuse them, so a new lab loads the month already on screen.
     */
    private String month;
    private String year;
    private int mDay;
    private WeekAdapter weekAdapter;
    private ZeroSampleCountCalendarAdapter campCalAdapter;
    /**
     * Rows of the last successful calendar response; each load replaces the list rather than
     * appending to it.
     */
    private List<ZeroSampleCountCalendarModel.OutputBean> zeroSampleCountList;
    private String labCode;
    private String DESGID;
    private String user_id;
    /**
     * Header labels for the weekday grid, starting with Sunday.
     */
    private String[] weekday = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Today and the same day one month earlier, both formatted with Utilities.dfDate2 in
     * setDefaults.
     */
    private String CurrentDate;
    private String PastDate;
    /**
     * Start at "0" and are overwritten from the session; designations 23 and 10 reset them to "0"
     * again in setDefaults.
     */
    private String districtCode = "0";
    private String divisionCode = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_sample_count_calendar);

        // init must run first because getSessionData writes to tv_lab, and setDefaults writes to
        // tv_title and the grids. If reading the session fails, setDefaults is skipped, so no
        // initial request is sent.
        init();
        getSessionData();
        setEventHandlers();
        setUpToolBar();
    }


    /**
     * *****************************************************************************************************************
     * View initialization
     * *****************************************************************************************************************
     **/

    private void init() {
        // context is this Activity, used for dialogs, adapters and utility calls throughout.
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        imv_previous = (ImageView) findViewById(R.id.imv_previous);
        tv_title = (TextView) findViewById(R.id.tv_title);
        imv_next = (ImageView) findViewById(R.id.imv_next);
        gdv_week = (GridView) findViewById(R.id.gdv_week);
        gdv_cal = (GridView) findViewById(R.id.gdv_cal);
        rv_remarks = (RecyclerView) findViewById(R.id.rv_remarks);
        sv_scroll = (NestedScrollView) findViewById(R.id.sv_scroll);
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        tv_remark_analysis = (TextView) findViewById(R.id.tv_remark_analysis);
        text_colordescrip = (TextView) findViewById(R.id.text_colordescrip);
        tv_no_of_facilities = (TextView) findViewById(R.id.tv_no_of_facilities);

        // The remark list is a vertical RecyclerView; its adapter is attached only when the remark
        // request succeeds.
        rv_remarks.setLayoutManager(new LinearLayoutManager(context));
        calMonth = Calendar.getInstance();
    }

    /**
     * *****************************************************************************************************************
     * Get data from session
     * *****************************************************************************************************************
     **/

    private void getSessionData() {

        try {
            HashMap<String, String> user = session.getUserDetails();

            // The login info is stored as a JSON array string; a missing key or a malformed string
            // throws and lands in the catch below.
            JSONArray jsonArray = new JSONArray(user.get("KEY_LOGIN_INFO"));
            // Each element overwrites the same fields, so when there are several entries the last
            // one wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                user_id = obj.getString("EmpCode");
                DESGID = obj.getString("DESGID");
                labCode = obj.getString("Labcode");
                LabName = obj.getString("LabName");
                districtCode = obj.getString("DISTLGDCODE");
                divisionCode = obj.getString("DivisionId");

                tv_lab.setText(LabName);


            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure means the stored session does not have the fields read here; the
            // only way out of this non-cancelable dialog is logging out.
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            dlg.setCancelable(false);
            dlg.setTitle("Alert");
            dlg.setMessage("We have made some changes in app. So please kindly logout and login again.");
            dlg.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    session.logoutUser();
                }
            });
            dlg.show();
            return;
        }

        // Reached only when every session field was read without an exception.
        setDefaults();
    }


    /**
     * Computes the default dates and the starting month, fills the weekday header and fires the
     * first pair of requests.
     */
    private void setDefaults() {
        Calendar calendar = Calendar.getInstance();
        CurrentDate = Utilities.dfDate2.format(calendar.getTime());

        calendar.add(Calendar.MONTH, -1);
        PastDate = Utilities.dfDate2.format(calendar.getTime());


        weekAdapter = new WeekAdapter(context, weekday);
        gdv_week.setAdapter(weekAdapter);

        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));

        final Calendar cal = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        currentDate = dateFormat.format(cal.getTime());


        calMonth = Calendar.getInstance();
        // Year, month and day are taken from the calendar moved back one month
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // getMonths is indexed from 0, the same as Calendar.MONTH, so mMonth 0 gives the default
        // locale's name for January.
        monthName = new DateFormatSymbols().getMonths()[mMonth];
        // selectedMonthId is 1-based: December, which is Calendar.MONTH 11, becomes 12.
        selectedMonthId = mMonth + 1;
        selectedYearId = mYear;

        zeroSampleCountList = new ArrayList<>();

        // Formatting as "MM yyyy" and splitting on the space gives a zero-padded month, such as
        // "03" for March, and the four-digit year, both passed to the service as strings.
        String str = DateFormat.format("MM yyyy", calMonth).toString();
        String[] value = str.split(" ");
        month = value[0];
        year = value[1];


        // For designations 23 and 10, the session's district and division are replaced with "0"
        // before any request; other designations keep the session values.
        if (DESGID.equals("23")) {
            districtCode = "0";
            divisionCode = "0";
        }
        if (DESGID.equals("10")) {
            districtCode = "0";
            divisionCode = "0";
        }

        if (Utilities.isNetworkAvailable(context)) {


            // Both requests use the same parameter layout, with an empty VisitDate and RemarkID
            // "0", and differ only in Type.
            new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", "0");
            new RemarkAnalysis().execute(month, year, "3", districtCode, labCode, divisionCode, "", "0");

        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }


    }

    /**
     * *****************************************************************************************************************
     * Event Handlers
     * *****************************************************************************************************************
     **/
    ImageView imv_next, imv_previous;
    private TextView tv_title;

    /**
     * Sets listeners on the arrows, the calendar grid, the lab name, the remark header and the
     * colour legend. It is called again after each successful calendar load; setOnClickListener
     * and setOnItemClickListener replace the previous listener, so the handlers do not stack.
     */
    private void setEventHandlers() {


        // In January the month is set to December of the previous year, day 1. Otherwise
        // Calendar.add steps back one month and clamps the day when needed, so the 31st moves to
        // the last day of a shorter previous month.
        imv_previous.setOnClickListener(view -> {
            if (calMonth.get(Calendar.MONTH) == calMonth.getActualMinimum(Calendar.MONTH)) {
                calMonth.set((calMonth.get(Calendar.YEAR) - 1), calMonth.getActualMaximum(Calendar.MONTH), 1);
            } else {
                calMonth.add(Calendar.MONTH, -1);
            }

            refreshCalendar();
        });

        // Next Button
        imv_next.setOnClickListener(view -> {

            // Mirror of the previous button: in December it jumps to January of the next year, day
            // 1.
            if (calMonth.get(Calendar.MONTH) == calMonth.getActualMaximum(Calendar.MONTH)) {
                calMonth.set((calMonth.get(Calendar.YEAR) + 1), calMonth.getActualMinimum(Calendar.MONTH), 1);
            } else {
                calMonth.add(Calendar.MONTH, 1);
            }
            refreshCalendar();

        });


        // Opens day-level verification for the tapped date in the month shown.
        gdv_cal.setOnItemClickListener((adapterView, view, i, l) -> {
            TextView date = (TextView) view.findViewById(R.id.date);
            String clickdate;
            // Empty and placeholder cells are not clickable dates
            if (!date.getText().equals("") && !date.getText().equals("-")) {
                clickdate = date.getText().toString();
                // Pads single-digit days so "7" becomes "07", matching the two-digit month passed
                // alongside it.
                if (clickdate.length() == 1) {
                    clickdate = "0" + clickdate;
                }

                String str = DateFormat.format("MM yyyy", calMonth).toString();
                String[] value = str.split(" ");

                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);


                // Builds today's date and the tapped date with the same Utilities.dfDate4 format.
                // month + 1 converts the 0-based Calendar month, while value[0] is already
                // 1-based.
                String compreDate = Utilities.ConvertDateFormat(Utilities.dfDate4, day, month + 1, year);

                String compreDate1 = Utilities.ConvertDateFormat(Utilities.dfDate4, Integer.parseInt(clickdate), Integer.parseInt(value[0]), Integer.parseInt(value[1]));
                // Only today is rejected; both earlier and later days in the month pass this
                // check.
                if (compreDate.equals(compreDate1)) {
                    Utilities.showMessageString("You cannot submit remark for current date", context);
                } else {

                    // Designation 23 opens the LBM verification screen and 10 opens the HLLDC one,
                    // which also receives the district and division codes; any other designation
                    // does nothing on tap.
                    if (DESGID.equals("23")) {
                        Intent intent = new Intent(context, SampleCountVerificationforLBM_Activity.class);
                        intent.putExtra("day", clickdate);
                        intent.putExtra("month", value[0]);
                        intent.putExtra("year", value[1]);
                        intent.putExtra("labCode", labCode);
                        intent.putExtra("labName", LabName);
                        startActivity(intent);
                    } else if (DESGID.equals("10")) {
                        Intent intent = new Intent(context, SampleCountVerifyforHLLDC_Activity.class);
                        intent.putExtra("day", clickdate);
                        intent.putExtra("month", value[0]);
                        intent.putExtra("year", value[1]);
                        intent.putExtra("labCode", labCode);
                        intent.putExtra("labName", LabName);
                        intent.putExtra("districtCode", districtCode);
                        intent.putExtra("divisionCode", divisionCode);
                        startActivity(intent);
                    }
                }

            }
        });
        tv_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utilities.isInternetAvailable(context)) {



                    // Designation 23 lists LBM labs, and 10 and 19 list the labs mapped to the
                    // user; other designations get no list.
                    if (DESGID.equals("23")) {
                        new GetLBMLabsDetails().execute(user_id);
                    } else if (DESGID.equals("10") || DESGID.equals("19")) {
                        new GetDCToLabMapping().execute(user_id);
                    }
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        tv_remark_analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Toggles the remark analysis list between shown and hidden.
                if (rv_remarks.getVisibility() == View.VISIBLE) {
                    rv_remarks.setVisibility(View.GONE);
                } else {
                    rv_remarks.setVisibility(View.VISIBLE);
                    // Asks the parent to bring the newly shown list into view, which scrolls the
                    // enclosing NestedScrollView.
                    rv_remarks.getParent().requestChildFocus(rv_remarks, rv_remarks);

                }
            }
        });

        text_colordescrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the colour legend from a static layout; nothing in this dialog depends on
                // loaded data.
                LayoutInflater inflater = LayoutInflater.from(context);
                final View dialaogView = inflater.inflate(R.layout.prompt_zerosample_lbmdc_color, null);
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setView(dialaogView);
                dialog.setTitle("Color Description");
                dialog.setCancelable(false);
                dialog.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                });
                dialog.create().show();

            }
        });

    }


    /**
     * *****************************************************************************************************************
     * Reload data for the selected month
     * *****************************************************************************************************************
     **/

    private void refreshCalendar() {
        // The grids stay hidden until the calendar request succeeds, which makes them visible
        // again.
        gdv_week.setVisibility(View.GONE);
        gdv_cal.setVisibility(View.GONE);

        // Re-derives the month and year strings from calMonth after an arrow press; the lab
        // dialogs depend on these fields being current.
        String str = DateFormat.format("MM yyyy", calMonth).toString();
        String[] value = str.split(" ");
        month = value[0];
        year = value[1];

        if (Utilities.isNetworkAvailable(context)) {


            new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", "0");
            new RemarkAnalysis().execute(month, year, "3", districtCode, labCode, divisionCode, "", "0");

        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }


        if (campCalAdapter != null) {
            campCalAdapter.notifyDataSetChanged();
        }

        campCalAdapter = new ZeroSampleCountCalendarAdapter(context, calMonth, zeroSampleCountList);

        // The title changes at once, before the new data arrives.
        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));
    }

    /**
     * *****************************************************************************************************************
     * Asyntask
     * *****************************************************************************************************************
     **/


    private class ZeroSampleCountCalender extends AsyncTask<String, Integer, String> {
        /**
         * Each task instance owns its own progress dialog, so the calendar and remark requests,
         * started together, each show and dismiss one independently.
         */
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

            // Parameters are positional: month, year, Type, district code, lab code, division
            // code, visit date and remark ID, in the order every caller passes them.
            List<ParamsPojo> list = new ArrayList<>();
            list.add(new ParamsPojo("MonthId", params[0]));
            list.add(new ParamsPojo("Year", params[1]));
            list.add(new ParamsPojo("Type", params[2]));
            list.add(new ParamsPojo("DISTLGDCODE", params[3]));
            list.add(new ParamsPojo("LabCode", params[4]));
            list.add(new ParamsPojo("DIVID", params[5]));
            list.add(new ParamsPojo("VisitDate", params[6]));
            list.add(new ParamsPojo("RemarkID", params[7]));

            return WebServiceCall.HLLAPICall("ZeroSampleCountCalender", list);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try {
                // An empty string means no usable response; any other body is parsed with Gson
                // into the calendar model.
                if (!s.equals("")) {
                    Gson gson = new Gson();
                    ZeroSampleCountCalendarModel response_model = gson.fromJson(s, ZeroSampleCountCalendarModel.class);
                    String status = response_model.getStatus();
                    String message = response_model.getMessage();

                    // Cleared first, so a non-success status leaves the list empty rather than
                    // holding the previous month's rows.
                    zeroSampleCountList = new ArrayList<>();

                    if (status.equalsIgnoreCase("success")) {
                        zeroSampleCountList = response_model.getOutput();

                        // The adapter receives calMonth itself, so it lays out the month currently
                        // shown.
                        campCalAdapter = new ZeroSampleCountCalendarAdapter(context, calMonth,  zeroSampleCountList);

                        gdv_week.setVisibility(View.VISIBLE);
                        gdv_cal.setVisibility(View.VISIBLE);

                        weekAdapter = new WeekAdapter(context, weekday);
                        gdv_week.setAdapter(weekAdapter);
                        gdv_cal.setAdapter(campCalAdapter);
                        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));
                        // Re-registers the listeners after the grid adapter has been replaced.
                        setEventHandlers();

                        tv_no_of_facilities.setVisibility(View.VISIBLE);
                        // The facility total comes from the first output row; with an empty
                        // output list it shows 0.
                        tv_no_of_facilities.setText(Html.fromHtml("<span>Total Number of Facilities - </span>" + "<b>" + (zeroSampleCountList.isEmpty() ? 0 : zeroSampleCountList.get(0).getTotalFacilities()) + "</b"));

                    } else {
                        // On a failure status the grids are hidden, the facility total reads 0 and
                        // the server's status and message are shown.
                        gdv_week.setVisibility(View.GONE);
                        gdv_cal.setVisibility(View.GONE);
                        tv_no_of_facilities.setText(Html.fromHtml("<span>Total Number of Facilities - </span>" + "<b>" + "0" + "</b"));
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {


                    gdv_week.setVisibility(View.GONE);
                    gdv_cal.setVisibility(View.GONE);
                    tv_no_of_facilities.setText(Html.fromHtml("<span>Total Number of Facilities - </span>" + "<b>" + "0" + "</b"));
                    Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);

                }
            } catch (Exception e) {
                // Parsing errors or a missing status end up here and show the generic retry alert.
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
            }
        }
    }


    /**
     * Loads the remark analysis rows for the month. It shares the endpoint and parameter layout
     * with the calendar request but sends Type "3" and parses a different model.
     */
    private class RemarkAnalysis extends AsyncTask<String, Integer, String> {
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

            List<ParamsPojo> list = new ArrayList<>();
            list.add(new ParamsPojo("MonthId", params[0]));
            list.add(new ParamsPojo("Year", params[1]));
            list.add(new ParamsPojo("Type", params[2]));
            list.add(new ParamsPojo("DISTLGDCODE", params[3]));
            list.add(new ParamsPojo("LabCode", params[4]));
            list.add(new ParamsPojo("DIVID", params[5]));
            list.add(new ParamsPojo("VisitDate", params[6]));
            list.add(new ParamsPojo("RemarkID", params[7]));

            return WebServiceCall.HLLAPICall("ZeroSampleCountCalender", list);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            try {
                if (!s.equals("")) {
                    Gson gson = new Gson();
                    ZeroSampleRemarkAnalysisModel response_model = gson.fromJson(s, ZeroSampleRemarkAnalysisModel.class);
                    String status = response_model.getStatus();


                    // On any status other than success, the remark list keeps its previous adapter
                    // and no message is shown.
                    if (status.equalsIgnoreCase("success")) {
                        List<ZeroSampleRemarkAnalysisModel.OutputBean> output = response_model.getOutput();
                        // The adapter gets calMonth and labCode, with literal "0" strings for the
                        // last two arguments rather than the district and division codes.
                        rv_remarks.setAdapter(new ZeroSampleRemarkAdapter(context, output, calMonth, labCode, "0", "0"));
                    }

                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
            }
        }
    }

    /**
     * *****************************************************************************************************************
     * Dialogs
     * *****************************************************************************************************************
     **/

    private void listHLLDCLabDialogCreater(final List<HLLDCWiseLab> mainlist) {
        // Shows the DC-mapped labs by name; choosing one makes it the current lab and reloads the
        // shown month for it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        ArrayAdapter<String> an = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        // Names are added in list order, so the dialog index which maps straight back to mainlist;
        // String.valueOf turns a null name into "null" instead of failing.
        for (int i = 0; i < mainlist.size(); i++)
            an.add(String.valueOf(mainlist.get(i).getLabName()));

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(an, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HLLDCWiseLab hllDcWiseLab = mainlist.get(which);
                tv_lab.setText(hllDcWiseLab.getLabName());
                LabName = hllDcWiseLab.getLabName();
                labCode = hllDcWiseLab.getLabCode();

                // month and year still hold the month on screen, so only the lab changes.
                if (Utilities.isNetworkAvailable(context)) {


                    new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", "0");
                    new RemarkAnalysis().execute(month, year, "3", districtCode, labCode, divisionCode, "", "0");

                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }


            }
        });
        builder.show();
    }

    /**
     * Same flow as the DC dialog but for LBM labs, read through getLabcode; this list is shown in
     * server order, unsorted.
     */
    private void listLBMLabDialogCreater(final List<LBMWiseLab> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        ArrayAdapter<String> an = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++)
            an.add(String.valueOf(mainlist.get(i).getLabName()));

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(an, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LBMWiseLab lbmWiseLab = mainlist.get(which);
                tv_lab.setText(lbmWiseLab.getLabName());
                LabName = lbmWiseLab.getLabName();
                labCode = lbmWiseLab.getLabcode();
                if (Utilities.isNetworkAvailable(context)) {


                    new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", "0");
                    new RemarkAnalysis().execute(month, year, "3", districtCode, labCode, divisionCode, "", "0");

                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }
            }
        });
        builder.show();
    }


    /**
     * *****************************************************************************************************************
     * Toolbar
     * *****************************************************************************************************************
     **/


    private void setUpToolBar() {
        // Sets up the shared toolbar: the back icon finishes this Activity and the title is fixed
        // text.
        ImageButton btn_back = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_lab_tit = (TextView) findViewById(R.id.tool_titile);
        btn_back.setBackgroundResource(R.drawable.icon_back);
        tv_lab_tit.setText("Zero Sample Remark");


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }

    /**
     * Fetches the labs for an LBM user by employee code and, if any come back, opens the lab
     * picker.
     */
    private class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            List<ParamsPojo> list = new ArrayList<>();
            list.add(new ParamsPojo("LMBUserid", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", list);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The shared dialog is dismissed before parsing, so it closes even when parsing
                // throws.
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> listDetails = new ArrayList<>();


                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        // An empty output array opens no dialog and shows no message.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LBMWiseLab lbmWiseLab = new LBMWiseLab();
                                JSONObject outObj = jsonArray.getJSONObject(i);

                                // The key here is lowercase "labcode", unlike "LabCode" in the DC
                                // mapping response.
                                lbmWiseLab.setLabcode(outObj.getString("labcode"));
                                lbmWiseLab.setLabName(outObj.getString("LabName"));
                                listDetails.add(lbmWiseLab);
                            }


                            listLBMLabDialogCreater(listDetails);
                        }


                    } else if (status.equalsIgnoreCase("fail")) {
                        // Statuses other than success and fail are ignored silently, and an empty
                        // response likewise shows nothing.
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
     * Fetches the labs mapped to a DC user, sorts them and opens the lab picker; used for
     * designations 10 and 19.
     */
    private class GetDCToLabMapping extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            List<ParamsPojo> list = new ArrayList<>();
            list.add(new ParamsPojo("UserId", params[0]));
            return WebServiceCall.HLLAPICall("GetDCToLabMapping", list);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> listDetails = new ArrayList<>();


                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HLLDCWiseLab hllDcWiseLab = new HLLDCWiseLab();
                                JSONObject outObj = jsonArray.getJSONObject(i);

                                hllDcWiseLab.setLabCode(outObj.getString("LabCode"));
                                hllDcWiseLab.setLabName(outObj.getString("LabName"));
                                listDetails.add(hllDcWiseLab);
                            }
                            // Sorts by lab name with String.compareTo, which is case-sensitive, so
                            // names starting with capitals come before lowercase ones.
                            Collections.sort(listDetails, new Comparator<HLLDCWiseLab>() {
                                public int compare(HLLDCWiseLab v1, HLLDCWiseLab v2) {
                                    return v1.getLabName().compareTo(v2.getLabName());
                                }
                            });

                            listHLLDCLabDialogCreater(listDetails);
                        }


                    } else if (status.equalsIgnoreCase("fail")) {

                        // This exact message, including its trailing space, is shown under a
                        // "Success" title; any other fail message keeps the server's status as its
                        // title.
                        if (message.equalsIgnoreCase("Lab Not Map For This User ")) {
                            Utilities.showAlertDialog(context, "Success", message, true);
                        } else {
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

}
