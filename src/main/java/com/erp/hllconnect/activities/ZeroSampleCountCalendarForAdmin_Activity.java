/*
 * Shows a month calendar of zero-sample counts for an admin user, with a remark analysis list
 * below it, and both come from the same web method. Login data from the session picks a starting
 * division. After that, each change of month, division, district or lab writes the shared filter
 * fields (month, year, divisionCode, districtCode, labCode) and runs two background tasks:
 * ZeroSampleCountCalender with Type 1 and RemarkAnalysis with Type 3. The division, district and
 * lab pickers load their choices through their own tasks, show them in a dialog, and reset the
 * narrower filters to "0" before fetching again. Tapping a day opens the facility list for that
 * date, but only once a specific lab is chosen.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LabModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ZeroSampleCountCalendarModel;
import com.erp.hllconnect.model.ZeroSampleRemarkAnalysisModel;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The background tasks are inner classes. They read the filter fields when they run and write
 * their results back into this activity's views in onPostExecute.
 */
public class ZeroSampleCountCalendarForAdmin_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    /**
     * Shared by the four picker-list tasks. The two calendar tasks create their own dialog each
     * instead.
     */
    private ProgressDialog pd;
    /**
     * Week header labels, starting on Sunday, handed to WeekAdapter for the header grid.
     */
    private String[] weekday = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private TextView tv_title, tv_remark_analysis, text_colordescrip, tv_no_of_facilities;
    private GridView gdv_week, gdv_cal;
    ImageView imv_previous, imv_next;
    /**
     * The displayed month. The arrow handlers move it, and the calendar adapter, the remark
     * adapter and the title all read it.
     */
    private Calendar calMonth;
    private ZeroSampleCountCalendarAdapter campCalAdapter;
    private WeekAdapter weekAdapter;
    /**
     * In the code fields, "0" means no filter, the same code carried by the "All" entries added to
     * each picker list. districtCode is sent to the calendar tasks as DISTLGDCODE, while
     * districtCodeForLab is sent to the lab lookup as DISTRICTCODE. month and year are strings
     * derived from calMonth.
     */
    private String user_id, DESGID, divisionName, month, year, divisionCode = "0", districtCode = "0", districtCodeForLab = "0", labCode = "0";
    /**
     * Replaced by each calendar response and handed to the calendar adapter.
     */
    private List<ZeroSampleCountCalendarModel.OutputBean> zeroSampleCountList;

    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    private TextView tv_division, tv_district, tv_lab;
    private RecyclerView rv_remarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_sample_count_calendar_for_admin);

        // The order matters. init must find the views first, because getSessionData calls
        // setDefaults, which writes tv_division and starts tasks that update the grids.
        // setEventHandlers comes after, since its handlers read DESGID.
        init();
        getSessionData();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        // Set context
        context = this;

        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        imv_previous = findViewById(R.id.imv_previous);
        tv_title = findViewById(R.id.tv_title);
        imv_next = findViewById(R.id.imv_next);
        gdv_week = findViewById(R.id.gdv_week);
        gdv_cal = findViewById(R.id.gdv_cal);
        rv_remarks = findViewById(R.id.rv_remarks);
        tv_division = findViewById(R.id.tv_division);
        tv_district = findViewById(R.id.tv_district);
        tv_lab = findViewById(R.id.tv_lab);
        tv_remark_analysis = findViewById(R.id.tv_remark_analysis);
        text_colordescrip = findViewById(R.id.text_colordescrip);
        tv_no_of_facilities = findViewById(R.id.tv_no_of_facilities);

        // The list needs a layout manager before the adapter set by RemarkAnalysis can be laid
        // out.
        rv_remarks.setLayoutManager(new LinearLayoutManager(context));

        // Starts on the current month.
        calMonth = Calendar.getInstance();

    }

    private void getSessionData() {
        try {
            // The login info is stored as a JSON array string. Missing keys or bad JSON throw into
            // the catch below.
            String KEY_LOGIN_INFO = session.getUserDetails().get("KEY_LOGIN_INFO");
            JSONArray jsonarray = new JSONArray(KEY_LOGIN_INFO);

            // Each object overwrites the same fields, so when the array holds several objects, the
            // last one's values remain.
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                user_id = jsonobject.getString("EmpCode");
                DESGID = jsonobject.getString("DESGID");
                divisionName = jsonobject.getString("DivisionName");
                divisionCode = jsonobject.getString("DivisionId");
            }

        } catch (Exception ex) {
            // Any failure reading the session shows a non-cancelable alert whose only button logs
            // the user out. The return skips setDefaults, so no request runs for this screen.
            ex.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle("Alert");
            builder.setMessage("We have made some changes in app. So please kindly logout and login again.");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    session.logoutUser();
                }
            });
            builder.show();
            return;
        }
        setDefaults();
    }

    private void setDefaults() {
        // For these four designation ids, the division is fixed to code "8" labelled "AMRAVATI"
        // and the district is cleared. For "19" the label shows the login division. Any other id
        // keeps the login division code but leaves the label as the layout set it.
        if (DESGID.equals("5") || DESGID.equals("16") || DESGID.equals("80") || DESGID.equals("46")) {
            divisionCode = "8";
            districtCode = "0";
            tv_division.setText("AMRAVATI");
        } else if (DESGID.equals("19")) {
            tv_division.setText(divisionName);
        }
        // to get the previous month's date
        Calendar current = Calendar.getInstance();
        current.add(Calendar.MONTH, -1);
        // Set the adapter
        weekAdapter = new WeekAdapter(context, weekday);
        gdv_week.setAdapter(weekAdapter);

        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // calMonth is reset to now here, right after the title was formatted from it.
        calMonth = Calendar.getInstance();


        zeroSampleCountList = new ArrayList<>();

        // "MM yyyy" gives a two-digit month and a four-digit year separated by a space, so the
        // split yields month then year. This month is 1-based (01 to 12), unlike Calendar.MONTH.
        String monthText = android.text.format.DateFormat.format("MM yyyy", calMonth).toString();
        String[] separated = monthText.split(" ");
        month = separated[0];
        year = separated[1];

        if (Utilities.isNetworkAvailable(context)) {
            // The argument order matches the parameter list built in doInBackground: MonthId,
            // Year, Type, DISTLGDCODE, LabCode, DIVID, VisitDate, RemarkID. The two calls differ
            // only in Type, "1" for the calendar task and "3" for the remark task. Every call in
            // this activity sends an empty VisitDate and a RemarkID of "0".
            new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", "0");
            new RemarkAnalysis().execute(month, year, "3", districtCode, labCode, divisionCode, "", "0");
        } else {
            // Without a network, neither task runs, and the grids keep whatever the layout shows.
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }
    }

    private void setEventHandlers() {
        // If the shown month is the first of the year, it jumps to the last month of the previous
        // year at day 1. For example, month 0 of year Y becomes month 11 of year Y-1. Any other
        // month just steps back one.
        imv_previous.setOnClickListener(view -> {
            if (calMonth.get(Calendar.MONTH) == calMonth.getActualMinimum(Calendar.MONTH)) {
                calMonth.set((calMonth.get(Calendar.YEAR) - 1), calMonth.getActualMaximum(Calendar.MONTH), 1);
            } else {
                calMonth.add(Calendar.MONTH, -1);
            }
            // refreshCalendar recomputes month and year from calMonth and refetches, so the grid
            // and remarks follow the new month.
            refreshCalendar();
        });

        imv_next.setOnClickListener(view -> {
            // The mirror of the previous arrow: the last month of year Y moves to month 0 of year
            // Y+1 at day 1.
            if (calMonth.get(Calendar.MONTH) == calMonth.getActualMaximum(Calendar.MONTH)) {
                calMonth.set((calMonth.get(Calendar.YEAR) + 1), calMonth.getActualMinimum(Calendar.MONTH), 1);
            } else {
                calMonth.add(Calendar.MONTH, 1);

            }
            refreshCalendar();

        });


        // Grid cells whose date text is empty or "-" are not days of the month, and tapping them
        // is ignored.
        gdv_cal.setOnItemClickListener((adapterView, view, i, l) -> {
            TextView date = view.findViewById(R.id.date);
            if (!date.getText().equals("") && !date.getText().equals("-")) {
                String day_color = date.getText().toString();
                // Single-digit day texts are padded before parsing, for example "7" becomes "07".
                if (day_color.length() == 1) {
                    day_color = "0" + day_color;
                }
                String monthText = android.text.format.DateFormat.format("MM yyyy", calMonth).toString();
                String[] separated = monthText.split(" ");

                // Month and year are taken from calMonth, so the built date always falls in the
                // displayed month. Utilities.dfDate4 decides its text format.
                String strDate = Utilities.ConvertDateFormat(Utilities.dfDate4, Integer.parseInt(day_color), Integer.parseInt(separated[0]), Integer.parseInt(separated[1]));

                // Show facility list
                if (!labCode.equals("0")) {
                    // The facility list opens only when labCode is not "0", so with "All" labs a
                    // tap does nothing. The current division and district codes travel with the
                    // date and lab code.
                    Intent intent = new Intent(context, ZeroSampleFacilityList_Activity.class).putExtra("date", strDate)
                            .putExtra("labCode", labCode).putExtra("divisionCode", divisionCode).putExtra("districtCode", districtCode);
                    startActivity(intent);
                }
            }
        });

        tv_division.setOnClickListener(view -> {
            // The division picker opens only for these four designation ids. Every other user,
            // including id 19, keeps the division set in setDefaults.
            if (DESGID.equals("5") || DESGID.equals("16") || DESGID.equals("80") || DESGID.equals("46")) {
                if (Utilities.isInternetAvailable(context)) {
                    new GetDivisionList().execute();
                } else {
                    Utilities.showMessageString("Please check your internet connection", context);
                }
            }
        });

        tv_district.setOnClickListener(view -> {
            // This checks the visible label, not divisionCode. A division whose label reads "All"
            // blocks the district picker.
            if (tv_division.getText().toString().trim().equals("All")) {
                Utilities.showMessageString("Please select division", context);
            } else {
                if (Utilities.isInternetAvailable(context)) {
                    new getDistrictList().execute();
                } else {
                    Utilities.showMessageString("Please check your internet connection", context);
                }
            }
        });


        tv_lab.setOnClickListener(view -> {
            // The lab picker needs a district label other than "All".
            if (tv_district.getText().toString().trim().equals("All")) {
                Utilities.showMessageString("Please select district", context);
            } else {
                if (Utilities.isInternetAvailable(context)) {
                    // Routing for id 19: with no district chosen, labs load by division, otherwise
                    // by district. For other ids: with divisionCode "0" labs load by district;
                    // otherwise districtCodeForLab decides, where "0" means by division and
                    // anything else means by district. The district dialog sets districtCode and
                    // districtCodeForLab together, and its "All" row sets both to "0".
                    if (DESGID.equals("19")) {
                        if (districtCode.equals("0")) {
                            new GetLabOnDivision().execute();
                        } else {
                            new getLabListFromDistrict().execute();
                        }
                    } else {
                        if (divisionCode.equals("0")) {
                            new getLabListFromDistrict().execute();
                        } else {
                            if (districtCodeForLab.equals("0")) {
                                new GetLabOnDivision().execute();
                            } else {
                                new getLabListFromDistrict().execute();
                            }
                        }
                    }
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        tv_remark_analysis.setOnClickListener(view -> {
            // Toggles the remark list. When shown, requestChildFocus asks the parent to treat the
            // list as its focused child, which lets a scrolling parent bring it into view.
            if (rv_remarks.getVisibility() == View.VISIBLE) {
                rv_remarks.setVisibility(View.GONE);
            } else {
                rv_remarks.setVisibility(View.VISIBLE);
                rv_remarks.getParent().requestChildFocus(rv_remarks, rv_remarks);
            }
        });

        text_colordescrip.setOnClickListener(view -> {
            LayoutInflater li = LayoutInflater.from(context);
            // Inflated with a null parent because the dialog supplies its own container through
            // setView.
            View promptsView = li.inflate(R.layout.prompt_zerosample_lbmdc_color, null);
            AlertDialog.Builder aD = new AlertDialog.Builder(context);
            aD.setView(promptsView);
            aD.setTitle("Color Description");
            aD.setCancelable(false);
            aD.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            aD.create().show();
        });

    }

    private void refreshCalendar() {

        // The grids stay hidden until the calendar task's success branch shows them again. A
        // failed or empty response leaves them hidden.
        gdv_week.setVisibility(View.GONE);
        gdv_cal.setVisibility(View.GONE);

        // month and year are stored in the fields so that later picker selections fetch the newly
        // shown month, not the old one.
        String monthText = android.text.format.DateFormat.format("MM yyyy", calMonth).toString();
        String[] separated = monthText.split(" ");
        month = separated[0];
        year = separated[1];

        if (Utilities.isNetworkAvailable(context)) {
            new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", "0");
            new RemarkAnalysis().execute(month, year, "3", districtCode, labCode, divisionCode, "", "0");
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }

        campCalAdapter = new ZeroSampleCountCalendarAdapter(context, calMonth, zeroSampleCountList);
        campCalAdapter.notifyDataSetChanged();

        // Set text to the title TextView
        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));
    }

    /**
     * Builds one row per division name, in the sorted order GetDivisionList produced.
     */
    private void listDivisionDialogCreater(final ArrayList<DistrictList> divisionList) {

        AlertDialog.Builder lstBuilder = new AlertDialog.Builder(context);
        lstBuilder.setTitle("Select Division");
        lstBuilder.setCancelable(false);

        ArrayAdapter<String> lstAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < divisionList.size(); i++) {
            lstAdapter.add(String.valueOf(divisionList.get(i).getDivisionName()));
        }
        lstBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        lstBuilder.setAdapter(lstAdapter, (dialog, which) -> {
            // which is the tapped row index. It matches the list index because the adapter rows
            // were added in the same order.
            DistrictList model = divisionList.get(which);
            tv_division.setText(model.getDivisionName());

            divisionCode = model.getDivisionId();

            // District and lab belong to the old division, so both reset to "0" and "All" before
            // the refetch.
            districtCode = "0";
            labCode = "0";

            tv_district.setText("All");
            tv_lab.setText("All");


            if (Utilities.isNetworkAvailable(context)) {
                new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", "0");
                new RemarkAnalysis().execute(month, year, "3", districtCode, labCode, divisionCode, "", "0");
            } else {
                Utilities.showMessage(R.string.msg_nointernetconnection, context);
            }
        });
        lstBuilder.show();
    }

    /**
     * The first row is the "All" entry added by getDistrictList with both codes "0", so choosing
     * it clears the district filter.
     */
    private void listDistrictListCreater(final ArrayList<DistrictList> districtList) {

        AlertDialog.Builder lstBuilder = new AlertDialog.Builder(context);
        lstBuilder.setTitle("Select District");
        lstBuilder.setCancelable(false);

        ArrayAdapter<String> lstAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < districtList.size(); i++) {
            lstAdapter.add(String.valueOf(districtList.get(i).getDISTNAME()));
        }
        lstBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        lstBuilder.setAdapter(lstAdapter, (dialog, which) -> {
            DistrictList model = districtList.get(which);
            tv_district.setText(model.getDISTNAME());
            tv_lab.setText("All");

            // The lab filter is cleared because labs are looked up per district.
            labCode = "0";

            // districtCode holds the value read from the JSON key "DISTLGDCODE", and
            // districtCodeForLab the value from "DistrictCode" (see getDistrictList). The calendar
            // tasks therefore receive one code and the lab lookup receives the other.
            districtCode = model.getDISTCODE();
            districtCodeForLab = model.getDISTLGDCODE();

            if (Utilities.isNetworkAvailable(context)) {
                new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", "0");
                new RemarkAnalysis().execute(month, year, "3", districtCode, labCode, divisionCode, "", "0");
            } else {
                Utilities.showMessage(R.string.msg_nointernetconnection, context);
            }
        });
        lstBuilder.show();
    }

    /**
     * Lab picker for LabModel lists from both lab lookups. Their "All" row sets labCode to "0",
     * which removes the lab filter and disables day taps.
     */
    private void listLabListDialog(final ArrayList<LabModel> labList) {

        AlertDialog.Builder lstBuilder = new AlertDialog.Builder(context);
        lstBuilder.setTitle("Select Lab");
        lstBuilder.setCancelable(false);

        ArrayAdapter<String> lstAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < labList.size(); i++) {
            lstAdapter.add(String.valueOf(labList.get(i).getLabName()));
        }
        lstBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        lstBuilder.setAdapter(lstAdapter, (dialog, which) -> {
            LabModel model = labList.get(which);
            tv_lab.setText(model.getLabName());

            labCode = model.getLabcode();

            if (Utilities.isNetworkAvailable(context)) {
                new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", "0");
                new RemarkAnalysis().execute(month, year, "3", districtCode, labCode, divisionCode, "", "0");
            } else {
                Utilities.showMessage(R.string.msg_nointernetconnection, context);
            }
        });
        lstBuilder.show();
    }


    /**
     * The same picker for HLLDCWiseLab lists, which are built by GetDCToLabMapping.
     */
    private void listHLLDCLabDialogCreater(final List<HLLDCWiseLab> labList) {

        AlertDialog.Builder lstBuilder = new AlertDialog.Builder(context);
        lstBuilder.setTitle("Select Lab");
        lstBuilder.setCancelable(false);

        ArrayAdapter<String> lstAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < labList.size(); i++) {
            lstAdapter.add(String.valueOf(labList.get(i).getLabName()));
        }
        lstBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        lstBuilder.setAdapter(lstAdapter, (dialog, which) -> {
            HLLDCWiseLab model = labList.get(which);
            tv_lab.setText(model.getLabName());

            labCode = model.getLabCode();

            if (Utilities.isNetworkAvailable(context)) {
                new ZeroSampleCountCalender().execute(month, year, "1", districtCode, labCode, divisionCode, "", "0");
                new RemarkAnalysis().execute(month, year, "3", districtCode, labCode, divisionCode, "", "0");
            } else {
                Utilities.showMessage(R.string.msg_nointernetconnection, context);
            }
        });
        lstBuilder.show();
    }


    /**
     * Requests the division list with no parameters. On success it builds, sorts and shows the
     * division picker.
     */
    private class GetDivisionList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String responseString = "";
            List<ParamsPojo> parmtr = new ArrayList<>();

            responseString = WebServiceCall.HLLAPICall("GetDivisionList", parmtr);
            return responseString;
        }


        @Override
        protected void onPostExecute(String resultObj) {
            super.onPostExecute(resultObj);

            try {
                // The dialog is dismissed first, so it closes even when parsing then fails.
                pd.dismiss();

                // An empty response does nothing, so no dialog and no alert appear.
                if (!resultObj.equals("")) {
                    JSONObject jsonObject = new JSONObject(resultObj);
                    String statusCode = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (statusCode.equalsIgnoreCase("success")) {
                        ArrayList<DistrictList> divisionList = new ArrayList<DistrictList>();
                        JSONArray jsonArr = jsonObject.getJSONArray("output");
                        // An empty output array opens no picker.
                        if (jsonArr.length() > 0) {

                            for (int i = 0; i < jsonArr.length(); i++) {
                                DistrictList division = new DistrictList();
                                JSONObject jobj = jsonArr.getJSONObject(i);

                                division.setDivisionName(jobj.getString("DivisionName"));
                                division.setDivisionId(jobj.getString("DivisionId"));
                                divisionList.add(division);
                            }

                            // String.compareTo is case-sensitive, so names are ordered by
                            // character code and uppercase letters come before lowercase ones.
                            Collections.sort(divisionList, new Comparator<DistrictList>() {
                                @Override
                                public int compare(DistrictList s1, DistrictList s2) {
                                    return s1.getDivisionName().compareTo(s2.getDivisionName());
                                }
                            });

                            listDivisionDialogCreater(divisionList);
                        }
                    } else if (statusCode.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, statusCode, msg, false);
                    }
                }
            } catch (Exception ex) {
                // Any JSON error, for example a missing "status" key, is reported as "Server not
                // connected".
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }


    }

    /**
     * Requests every district and filters by divisionCode on the device before showing the
     * district picker.
     */
    private class getDistrictList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String responseString = "";
            List<ParamsPojo> parmtr = new ArrayList<>();

            responseString = WebServiceCall.HLLAPICall("getDistrictListAPI", parmtr);
            return responseString;
        }


        @Override
        protected void onPostExecute(String resultObj) {
            super.onPostExecute(resultObj);

            try {
                pd.dismiss();

                if (!resultObj.equals("")) {
                    ArrayList<DistrictList> districtList = new ArrayList<DistrictList>();
                    JSONObject jsonObject = new JSONObject(resultObj);
                    String statusCode = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (statusCode.equalsIgnoreCase("success")) {
                        JSONArray jsonArr = jsonObject.getJSONArray("output");
                        if (jsonArr.length() > 0) {

                            for (int i = 0; i < jsonArr.length(); i++) {
                                DistrictList district = new DistrictList();
                                JSONObject jobj = jsonArr.getJSONObject(i);

                                // Note the key mapping: DISTCODE takes "DISTLGDCODE" and
                                // DISTLGDCODE takes "DistrictCode". The district dialog copies
                                // these into districtCode and districtCodeForLab.
                                district.setDistrictName(jobj.getString("districtName"));
                                district.setDISTNAME(jobj.getString("DISTNAME"));
                                district.setDISTCODE(jobj.getString("DISTLGDCODE"));
                                district.setDISTLGDCODE(jobj.getString("DistrictCode"));
                                district.setDivisionId(jobj.getString("DivisionId"));

                                // A divisionCode of "0" keeps every district. Otherwise only
                                // districts whose DivisionId matches are kept. If none match, the
                                // dialog still opens, because the check above is on the JSON array
                                // length, and it holds only the "All" row.
                                if (divisionCode.equals("0")) {
                                    districtList.add(district);
                                } else if (divisionCode.equals(district.getDivisionId())) {
                                    districtList.add(district);
                                }
                            }

                            Collections.sort(districtList, new Comparator<DistrictList>() {
                                @Override
                                public int compare(DistrictList s1, DistrictList s2) {
                                    return s1.getDISTNAME().compareTo(s2.getDISTNAME());
                                }
                            });

                            // "All" is inserted after sorting, so it stays at index 0 whatever the
                            // names are.
                            DistrictList allDistricts = new DistrictList();
                            allDistricts.setDISTCODE("0");
                            allDistricts.setDISTLGDCODE("0");
                            allDistricts.setDISTNAME("All");
                            districtList.add(0, allDistricts);

                            listDistrictListCreater(districtList);
                        }
                    } else if (statusCode.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, statusCode, msg, false);
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }


    }

    /**
     * Loads the labs of the current division for the lab picker.
     */
    private class GetLabOnDivision extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String responseString = "";
            List<ParamsPojo> parmtr = new ArrayList<>();
            // divisionCode is read when the task runs, so it reflects the division chosen at that
            // moment.
            parmtr.add(new ParamsPojo("DivisionID", divisionCode));

            responseString = WebServiceCall.HLLAPICall("GetLabOnDivision", parmtr);
            return responseString;
        }


        @Override
        protected void onPostExecute(String resultObj) {
            super.onPostExecute(resultObj);

            try {
                pd.dismiss();

                if (!resultObj.equals("")) {
                    JSONObject jsonObject = new JSONObject(resultObj);
                    String statusCode = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (statusCode.equalsIgnoreCase("success")) {
                        ArrayList<LabModel> labList = new ArrayList<LabModel>();
                        JSONArray jsonArr = jsonObject.getJSONArray("output");
                        if (jsonArr.length() > 0) {

                            for (int i = 0; i < jsonArr.length(); i++) {
                                LabModel lab = new LabModel();
                                JSONObject jobj = jsonArr.getJSONObject(i);

                                lab.setLabcode(jobj.getString("LABCODE"));
                                lab.setLabName(jobj.getString("LABNAME"));

                                labList.add(lab);
                            }

                            Collections.sort(labList, new Comparator<LabModel>() {
                                @Override
                                public int compare(LabModel t1, LabModel t2) {
                                    return t1.getLabName().compareTo(t2.getLabName());
                                }
                            });

                            // Added after sorting so that "All" stays the first row. Its code "0"
                            // means no lab filter.
                            LabModel allLabs = new LabModel();
                            allLabs.setLabcode("0");
                            allLabs.setLabName("All");

                            labList.add(0, allLabs);
                            listLabListDialog(labList);
                        }
                    } else if (statusCode.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, statusCode, msg, false);
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads the labs of the chosen district, sending districtCodeForLab, not districtCode.
     */
    private class getLabListFromDistrict extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String responseString = "";
            ArrayList<ParamsPojo> parmtr = new ArrayList<>();
            parmtr.add(new ParamsPojo("DISTRICTCODE", districtCodeForLab));

            responseString = WebServiceCall.HLLAPICall("GetLabOnDistrictCode", parmtr);
            return responseString;
        }

        @Override
        protected void onPostExecute(String resultObj) {
            super.onPostExecute(resultObj);

            try {
                pd.dismiss();
                if (!resultObj.equals("")) {
                    JSONObject jsonObject = new JSONObject(resultObj);
                    String statusCode = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (statusCode.equalsIgnoreCase("success")) {
                        ArrayList<LabModel> labList = new ArrayList<LabModel>();
                        JSONArray jsonArr = jsonObject.getJSONArray("output");
                        if (jsonArr.length() > 0) {

                            for (int i = 0; i < jsonArr.length(); i++) {
                                LabModel lab = new LabModel();
                                JSONObject jobj = jsonArr.getJSONObject(i);

                                lab.setLabcode(jobj.getString("LABCODE"));
                                lab.setLabName(jobj.getString("LABNAME"));

                                labList.add(lab);
                            }

                            Collections.sort(labList, new Comparator<LabModel>() {
                                @Override
                                public int compare(LabModel t1, LabModel t2) {
                                    return t1.getLabName().compareTo(t2.getLabName());
                                }
                            });

                            LabModel allLabs = new LabModel();
                            allLabs.setLabcode("0");
                            allLabs.setLabName("All");

                            labList.add(0, allLabs);
                            listLabListDialog(labList);
                        }
                    } else if (statusCode.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, statusCode, msg, false);
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }


    /**
     * Loads the labs mapped to a user id, which is passed as the first execute argument. It then
     * opens the HLLDCWiseLab picker, with "All" first.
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

            String responseString = "";
            ArrayList<ParamsPojo> parmtr = new ArrayList<>();
            parmtr.add(new ParamsPojo("UserId", params[0]));
            responseString = WebServiceCall.HLLAPICall("GetDCToLabMapping", parmtr);
            return responseString;
        }


        @Override
        protected void onPostExecute(String resultObj) {
            super.onPostExecute(resultObj);

            try {
                pd.dismiss();

                if (!resultObj.equals("")) {
                    JSONObject jsonObject = new JSONObject(resultObj);
                    String statusCode = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (statusCode.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> hlldcWiseLabList = new ArrayList<>();
                        JSONArray jsonArr = jsonObject.getJSONArray("output");
                        if (jsonArr.length() > 0) {

                            for (int i = 0; i < jsonArr.length(); i++) {
                                HLLDCWiseLab hlldcWiseLab = new HLLDCWiseLab();
                                JSONObject jobj = jsonArr.getJSONObject(i);

                                hlldcWiseLab.setLabCode(jobj.getString("LabCode"));
                                hlldcWiseLab.setLabName(jobj.getString("LabName"));

                                hlldcWiseLabList.add(hlldcWiseLab);
                            }

                            Collections.sort(hlldcWiseLabList, new Comparator<HLLDCWiseLab>() {
                                @Override
                                public int compare(HLLDCWiseLab s1, HLLDCWiseLab s2) {
                                    return s1.getLabName().compareTo(s2.getLabName());
                                }
                            });

                            HLLDCWiseLab allLabs = new HLLDCWiseLab();
                            allLabs.setLabCode("0");
                            allLabs.setLabName("All");
                            hlldcWiseLabList.add(0, allLabs);
                            listHLLDCLabDialogCreater(hlldcWiseLabList);
                        }
                    } else if (statusCode.equalsIgnoreCase("fail")) {
                        // This exact message, trailing space included, is compared ignoring case
                        // and shown under a "Success" title. Other fail messages use the status as
                        // the title. Both alerts pass true as the last argument, unlike the other
                        // tasks.
                        if(msg.equalsIgnoreCase("Lab Not Map For This User ")){
                            Utilities.showAlertDialog(context, "Success", msg, true);
                        } else {
                            Utilities.showAlertDialog(context, statusCode, msg, true);
                        }
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }


    /**
     * Fetches the day counts for the calendar grid. Each instance owns its ProgressDialog, so this
     * task and RemarkAnalysis can run together without one dismissing the other's dialog.
     */
    private class ZeroSampleCountCalender extends AsyncTask<String, Integer, String> {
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
            // The eight parameters are read by position from execute. Adding or reordering
            // arguments at any call site shifts every field sent to the server.
            list.add(new ParamsPojo("MonthId", params[0]));
            list.add(new ParamsPojo("Year", params[1]));
            list.add(new ParamsPojo("Type", params[2]));
            list.add(new ParamsPojo("DISTLGDCODE", params[3]));
            list.add(new ParamsPojo("LabCode", params[4]));
            list.add(new ParamsPojo("DIVID", params[5]));
            list.add(new ParamsPojo("VisitDate", params[6]));
            list.add(new ParamsPojo("RemarkID", params[7]));

            return WebServiceCall.HLLAPICall("ZeroSampleCountCalender_New", list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes on every outcome, including an
            // exception.
            dialog.dismiss();
            try {
                // The JSON is parsed with Gson into the model. A malformed body throws, and the
                // catch below logs it and shows an alert.
                if (!result.equals("")) {
                    ZeroSampleCountCalendarModel zeroSampleCountCalendarModel = new Gson().fromJson(result, ZeroSampleCountCalendarModel.class);
                    String status = zeroSampleCountCalendarModel.getStatus();
                    String message = zeroSampleCountCalendarModel.getMessage();

                    // Cleared first, so any non-success status leaves an empty list behind.
                    zeroSampleCountList = new ArrayList<>();

                    if (status.equalsIgnoreCase("success")) {

                        zeroSampleCountList = zeroSampleCountCalendarModel.getOutput();

                        // The adapter gets the calMonth object itself plus the new list. A fresh
                        // week adapter is set alongside it.
                        campCalAdapter = new ZeroSampleCountCalendarAdapter(context, calMonth, zeroSampleCountList);

                        gdv_week.setVisibility(View.VISIBLE);
                        gdv_cal.setVisibility(View.VISIBLE);

                        weekAdapter = new WeekAdapter(context, weekday);
                        gdv_week.setAdapter(weekAdapter);

                        gdv_cal.setAdapter(campCalAdapter);

                        // Set text to the title TextView
                        tv_title.setText(android.text.format.DateFormat.format("MMMM yyyy", calMonth));

                        // Wires the handlers again. setOnClickListener and setOnItemClickListener
                        // replace any earlier listener, so handlers do not pile up across
                        // responses.
                        setEventHandlers();

                        tv_no_of_facilities.setVisibility(View.VISIBLE);
                        // Reads the facility total from the first row only, so every row is taken
                        // to carry the same total. With an empty output list the total shows 0.
                        tv_no_of_facilities.setText(Html.fromHtml( "<span>Total Number of Facilities - </span><b>" + (zeroSampleCountList.isEmpty() ? 0 : zeroSampleCountList.get(0).getTotalFacilities()) + "</b"));
                    } else {
                        // On a non-success status, the grids are hidden, the total shows 0, and
                        // the server's own status and message appear as the alert.
                        gdv_week.setVisibility(View.GONE);
                        gdv_cal.setVisibility(View.GONE);
                        tv_no_of_facilities.setText(Html.fromHtml( "<span>Total Number of Facilities - </span>" + "<b>" + 0 + "</b"));
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    // An empty response is treated like a failure, with the grids hidden and a
                    // "Server Not Responding" alert.
                    gdv_week.setVisibility(View.GONE);
                    gdv_cal.setVisibility(View.GONE);
                    tv_no_of_facilities.setText(Html.fromHtml( "<span>Total Number of Facilities - </span>" + "<b>" + 0 + "</b"));
                    Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
                }

            } catch (Exception e) {
                // Reached on Gson parse errors, or when a missing status leaves getStatus null and
                // the equalsIgnoreCase call throws.
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
            }
        }
    }


    /**
     * Fetches the remark analysis rows from the same web method with Type "3" and fills
     * rv_remarks.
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

            return WebServiceCall.HLLAPICall("ZeroSampleCountCalender_New", list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // A non-success status shows no alert and leaves the previous remark adapter in
                // place.
                if (!result.equals("")) {
                    ZeroSampleRemarkAnalysisModel zeroSampleRemarkAnalysisModel = new Gson().fromJson(result, ZeroSampleRemarkAnalysisModel.class);
                    String status = zeroSampleRemarkAnalysisModel.getStatus();

                    if (status.equalsIgnoreCase("success")) {
                        List<ZeroSampleRemarkAnalysisModel.OutputBean> analysisList = zeroSampleRemarkAnalysisModel.getOutput();
                        // The current calMonth and filter codes are read when the response
                        // arrives, and the remark adapter receives them with the rows.
                        rv_remarks.setAdapter(new ZeroSampleRemarkAdapter(context, analysisList, calMonth, labCode, divisionCode, districtCode));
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
     * The toolbar's left button finishes this activity, which returns to the previous screen in
     * the back stack.
     */
    private void setUpToolBar() {
        ImageButton backbtn = findViewById(R.id.tool_leftbtn);
        TextView title = findViewById(R.id.tool_titile);

        backbtn.setBackgroundResource(R.drawable.icon_back);
        title.setText("Zero Sample Remark");

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
