/*
 * Shows the user rows of one lab's facilities for one date, fetched from the
 * PatienyEntryDashboard_New service and filled into a RecyclerView. onCreate wires the views,
 * reads the login info and intent extras into fields, then loads the list once. Swipe-to-refresh,
 * the date picker and the lab picker each change a field (fromDate or LabCode) and call
 * GetUserData again, so every reload sends the current LabCode, IspatientEntryFacility and
 * fromDate. Three AsyncTasks share one ProgressDialog: the list task, and two lab-list tasks
 * chosen by designation whose results fill a selection dialog.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TodaysPatientInfoUserListAdapter;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatienyEntryDashboard_OutputPojo;
import com.erp.hllconnect.model.PatienyEntryDashboard_Pojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Users of one lab in the patient entry (info) report for one date, the level below
 * DashboardPatientInfoLab_Activity. IspatientEntryFacility "1" lists the users of facilities that
 * entered patients, "0" those of facilities that did not.
 * IsLBM "N": lab, date and mark come from the lab screen. IsLBM "Y" (from the dashboard): the lab
 * comes from the login info (designations 23, 10 and 71 can pick another of their labs), the date
 * starts at today and the list shows the facilities without patient entry.
 */
public class DashboardPatientInfoUserList_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    /**
     * Shared by all three tasks: each shows it in onPreExecute and dismisses it at the start of
     * onPostExecute.
     */
    private ProgressDialog pd;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView userListView;
    private TextView txt_filterdate, tv_lab, tv_labforadmin;

    /**
     * LabCode is the lab sent to the service: it starts from the login info, is replaced by the
     * LabCode extra when IsLBM is not "Y", and is replaced again by any lab picked later. fromDate
     * is the date string in Utilities.dfDate4 format.
     */
    private String LabCode, LabName, EmpCode, DESGID, fromDate, IsLBM, IspatientEntryFacility;
    /**
     * Date preselected in the picker; mMonth is zero-based as Calendar and DatePicker use it, so
     * one is added before formatting.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setDefaults must run before setUpToolBar, which reads IspatientEntryFacility, and before
        // GetUserData, which sends LabCode and fromDate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_patientinfo_userlist);
        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();
        GetUserData();
    }

    private void init() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        userListView = (RecyclerView) findViewById(R.id.recyclerview_list);
        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        tv_labforadmin = (TextView) findViewById(R.id.tv_labforadmin);
    }

    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        // Today's date seeds the picker and becomes fromDate when no Date extra arrives.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        userListView.setLayoutManager(new LinearLayoutManager(context));

        try {
            // KEY_LOGIN_INFO holds a JSON array string; if it fails to parse or an entry lacks a
            // key, the exception is only printed and the fields keep whatever was assigned before
            // it, possibly null.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // If the login info holds several entries, the last one wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                LabCode = obj.getString("Labcode");
                LabName = obj.getString("LabName");
                EmpCode = obj.getString("EmpCode");
                DESGID = obj.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        IsLBM = getIntent().getStringExtra("IsLBM");
        IspatientEntryFacility = getIntent().getStringExtra("IspatientEntryFacility");
        // Defaulting to "0" keeps the equals call in setUpToolBar from meeting null and selects
        // the facilities without patient entry.
        if (IspatientEntryFacility == null) {
            IspatientEntryFacility = "0";
        }
        String date = getIntent().getStringExtra("Date");
        // Worked case: with no Date extra on day 5 of month index 2, ConvertDateFormat receives 5,
        // 3 and the current year.
        fromDate = date != null ? date : Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        txt_filterdate.setText("Date - " + fromDate);

        // A null IsLBM or any value other than "Y" takes the else branch, so LabCode then comes
        // from the intent.
        if ("Y".equals(IsLBM)) {
            tv_labforadmin.setVisibility(View.GONE);
            tv_lab.setText(LabName);
            // The lab picker is offered to the designations that have more than one lab.
            if ("23".equals(DESGID) || "10".equals(DESGID) || "71".equals(DESGID)) {
                tv_lab.setVisibility(View.VISIBLE);
            } else {
                tv_lab.setVisibility(View.GONE);
            }
        } else {
            // Overwrites the lab read from the login info; tv_lab is hidden in this branch, so the
            // lab cannot be changed on this screen.
            LabCode = getIntent().getStringExtra("LabCode");
            tv_lab.setVisibility(View.GONE);
            tv_labforadmin.setVisibility(View.VISIBLE);
            tv_labforadmin.setText("Lab Name - " + getIntent().getStringExtra("facilityName"));
        }
    }

    private void setEventHandlers() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads with the current lab, mark and date; nothing is reset here.
                GetUserData();
            }
        });

        tv_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Designations other than 23, 10 and 71 fall through both branches and the click
                // does nothing.
                if (Utilities.isNetworkAvailable(context)) {
                    if ("23".equals(DESGID)) {
                        // Designation 23 gets its labs from GetLBMLabsDetails, 10 and 71 from
                        // GetDCToLabMapping; both send the employee code from the login info.
                        new GetLBMLabsDetails().execute(EmpCode);
                    } else if ("10".equals(DESGID) || "71".equals(DESGID)) {
                        new GetDCToLabMapping().execute(EmpCode);
                    }
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        txt_filterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the last chosen date, or today; a pick updates fromDate, the
                // label and the seed fields, then reloads.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so a pick of day 9 in month index 11
                                // is formatted as day 9, month 12.
                                fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                                txt_filterdate.setText("Date - " + fromDate);
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                GetUserData();
                            }
                        }, mYear, mMonth, mDay);
                try {
                    // setMaxDate keeps days after today out of reach; any exception from these two
                    // calls is only printed and the dialog is still shown.
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });
    }

    /**
     * Each call starts a new task with the current fields; the adapter is replaced when that
     * task's result arrives.
     */
    private void GetUserData() {
        if (Utilities.isNetworkAvailable(context)) {
            new PatienyEntryDashboardUserList().execute(LabCode, IspatientEntryFacility, fromDate);
            // The refresh spinner is stopped at once, not when the task finishes; progress is then
            // shown by the ProgressDialog.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A new adapter is set each time instead of updating the old one; IspatientEntryFacility is
     * passed on to it along with the rows.
     */
    private void setRecyclerView(ArrayList<PatienyEntryDashboard_Pojo> list) {
        userListView.setAdapter(new TodaysPatientInfoUserListAdapter(context, list, IspatientEntryFacility));
    }

    private void setUpToolBar() {
        ImageButton btnLeft = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txtTitle = (TextView) findViewById(R.id.tool_titile);

        btnLeft.setBackgroundResource(R.drawable.icon_back);
        // Only "1" gives the registered title; "0" or any other value gives the not-registered
        // one.
        if (IspatientEntryFacility.equals("1")) {
            txtTitle.setText("Patient Registered Facility Users");
        } else {
            txtTitle.setText("Patient Not Registered Facility Users");
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Lists lab names in server order; since the adapter was filled in that same order, the tapped
     * position which indexes labList directly. A pick sets LabCode and the label, then reloads.
     * setCancelable(false) leaves Cancel or a pick as the only ways to close it, and Cancel keeps
     * LabCode unchanged.
     */
    private void listLBMLabDialog(final List<LBMWiseLab> labList) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select Lab");
        alertDialog.setCancelable(false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < labList.size(); i++) {
            adapter.add(String.valueOf(labList.get(i).getLabName()));
        }
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LBMWiseLab lab = labList.get(which);
                tv_lab.setText(lab.getLabName());
                LabCode = lab.getLabcode();
                GetUserData();
            }
        });
        alertDialog.show();
    }

    /**
     * Works like listLBMLabDialog for HLLDCWiseLab entries, which GetDCToLabMapping has already
     * sorted by name before calling this, so which still matches the list order.
     */
    private void listHLLDCLabDialog(final List<HLLDCWiseLab> labList) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select Lab");
        alertDialog.setCancelable(false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < labList.size(); i++) {
            adapter.add(String.valueOf(labList.get(i).getLabName()));
        }
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HLLDCWiseLab lab = labList.get(which);
                tv_lab.setText(lab.getLabName());
                // HLLDCWiseLab exposes getLabCode, whereas LBMWiseLab uses getLabcode.
                LabCode = lab.getLabCode();
                GetUserData();
            }
        });
        alertDialog.show();
    }

    /**
     * PatienyEntryDashboard_New for one lab: the user rows of its facilities with or without
     * patient entry on the date.
     */
    public class PatienyEntryDashboardUserList extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params must arrive in the order lab code, facility mark, date, as GetUserData passes
            // them.
            List<ParamsPojo> paramsList = new ArrayList<>();
            paramsList.add(new ParamsPojo("labcode", params[0]));
            paramsList.add(new ParamsPojo("IspatientEntryFacility", params[1]));
            paramsList.add(new ParamsPojo("Date", params[2]));
            return WebServiceCall.HLLAPICall("PatienyEntryDashboard_New", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                ArrayList<PatienyEntryDashboard_Pojo> list = new ArrayList<>();
                // A null, empty or "[]" response skips parsing and leaves the previous adapter in
                // place, only showing the message.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    PatienyEntryDashboard_OutputPojo output = new Gson().fromJson(result, PatienyEntryDashboard_OutputPojo.class);

                    // equalsIgnoreCase accepts "success" in any case; a null status throws and
                    // ends in the catch below.
                    if (output.getStatus().equalsIgnoreCase("Success")) {
                        // A success with a null output is treated like an empty list.
                        if (output.getOutput() != null) {
                            list = output.getOutput();
                        }
                        // The adapter is replaced even for an empty list, so rows from an earlier
                        // date or lab do not stay on screen under the new filter.
                        setRecyclerView(list);
                        if (list.size() == 0) {
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    } else {
                        // On any other status the list is emptied too, and the server's status and
                        // message become the alert's title and text.
                        setRecyclerView(list);
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                // Any parsing or mapping failure also clears the list before the alert.
                setRecyclerView(new ArrayList<PatienyEntryDashboard_Pojo>());
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    public class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parameterNames = new ArrayList<ParamsPojo>();
            // The employee code is sent under the LMBUserid key.
            parameterNames.add(new ParamsPojo("LMBUserid", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", parameterNames);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                // Any status other than success or fail, and a success with an empty output array,
                // end with no dialog at all.
                if (!response.equals("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> labList = new ArrayList<LBMWiseLab>();
                        // A missing output key throws here and ends in the catch, which shows the
                        // server-not-connected alert.
                        JSONArray parray = jsonObject.getJSONArray("output");
                        if (parray.length() > 0) {
                            for (int i = 0; i < parray.length(); i++) {
                                LBMWiseLab lab = new LBMWiseLab();
                                JSONObject jsnobject = parray.getJSONObject(i);
                                // This service spells the key "labcode".
                                lab.setLabcode(jsnobject.getString("labcode"));
                                lab.setLabName(jsnobject.getString("LabName"));
                                labList.add(lab);
                            }
                            listLBMLabDialog(labList);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    public class GetDCToLabMapping extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> parameterNames = new ArrayList<ParamsPojo>();
            // The employee code is sent under the UserId key for this service.
            parameterNames.add(new ParamsPojo("UserId", params[0]));
            return WebServiceCall.HLLAPICall("GetDCToLabMapping", parameterNames);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                if (!response.equals("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> labList = new ArrayList<HLLDCWiseLab>();
                        JSONArray parray = jsonObject.getJSONArray("output");
                        if (parray.length() > 0) {
                            for (int i = 0; i < parray.length(); i++) {
                                HLLDCWiseLab lab = new HLLDCWiseLab();
                                JSONObject jsnobject = parray.getJSONObject(i);
                                lab.setLabCode(jsnobject.getString("LabCode"));
                                lab.setLabName(jsnobject.getString("LabName"));
                                labList.add(lab);
                            }
                            // Labs are sorted by name with String.compareTo, which is
                            // case-sensitive, so every uppercase initial sorts before any
                            // lowercase one; for example "Zeta" comes before "alpha".
                            Collections.sort(labList, new Comparator<HLLDCWiseLab>() {
                                @Override
                                public int compare(HLLDCWiseLab o1, HLLDCWiseLab o2) {
                                    return o1.getLabName().compareTo(o2.getLabName());
                                }
                            });
                            listHLLDCLabDialog(labList);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, true);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
