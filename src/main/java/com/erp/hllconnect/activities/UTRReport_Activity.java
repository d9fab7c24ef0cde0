/*
 * Lists UTR records for a chosen lab, year and month. On start, setDefault fills the year and
 * month filters from the device clock and reads the user's id, designation and lab from the
 * session login JSON. It then loads the list through getUTRDataApiCall. Tapping the lab or month
 * filter fetches choices from the server in a background task and shows them in a pick dialog.
 * Tapping the year filter shows years built locally. Picking a lab or month updates the shared
 * filter state (labcode or monthId) and reloads the list. The RecyclerView adapter is replaced
 * with the result of each GetUTRDataDetails call. All requests go through
 * WebServiceCall.HLLAPICall and are skipped with a message when Utilities reports no network.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.UTRAdapter;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.UTRModel;
import com.erp.hllconnect.model.UTRPojo;
import com.erp.hllconnect.model.YearModel;
import com.erp.hllconnect.model.YearPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UTRReport_Activity extends Activity implements View.OnClickListener {
    /**
     * monthId holds a 1-based month number sent as MonthId. thisYear is the current calendar year
     * and caps the year picker.
     */
    int monthId, thisYear;
    /**
     * These are filled from the session login data in setDefault. labcode is later overwritten
     * when the user picks a lab.
     */
    String labcode, userId, desgId, labName;
    private Context context;
    /**
     * This dialog is shared by the lab and month lookups. GetUTRDataDetails creates its own.
     */
    private ProgressDialog progressDialog;
    private int mYear, mMonth, mDay;
    private TextView txt_filterLab, txt_filterYear, txt_filterMonth;

    private RecyclerView.LayoutManager mLayoutManager;
    private UTRAdapter utrAdapter;

    RecyclerView rv_userList;
    UserSessionManager session;
    List<LBMWiseLab> mainlist;
    String[] months;
    /**
     * Replaced wholesale by the month service output on each successful month lookup.
     */
    ArrayList<YearModel> monthsList = new ArrayList<YearModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utr_report);

        // init must run first because setEventHandler, setUpToolBar and setDefault all use views
        // and the session it sets up. setDefault comes last because it starts the first data
        // request.
        init();
        setEventHandler();
        setUpToolBar();
        setDefault();
    }

    private void init() {
        context = this;
        progressDialog = new ProgressDialog(context);
        session = new UserSessionManager(context);
        mLayoutManager = new LinearLayoutManager(context);
        rv_userList = (RecyclerView) findViewById(R.id.rv_userList);
        txt_filterLab = (TextView) findViewById(R.id.txt_filterLab);
        txt_filterYear = (TextView) findViewById(R.id.txt_filterYear);
        txt_filterMonth = findViewById(R.id.txt_filterMonth);
        rv_userList.setLayoutManager(mLayoutManager);
    }

    private void setEventHandler() {
        txt_filterLab.setOnClickListener(this);
        txt_filterYear.setOnClickListener(this);
        txt_filterMonth.setOnClickListener(this);
    }

    private void setUpToolBar() {
        ImageButton bt_back = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_menutitle = (TextView) findViewById(R.id.tool_titile);

        bt_back.setBackgroundResource(R.drawable.icon_back);
        tv_menutitle.setText("UTR Report");
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the initial filters to the current month and year, then loads the logged-in user's
     * details and issues the first report request.
     */
    private void setDefault() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat sdf = new SimpleDateFormat("MMMM");
        Calendar currentdate = Calendar.getInstance();
        String curentmonth = sdf.format(currentdate.getTime());
        txt_filterMonth.setText(curentmonth);
        // Calendar.MONTH is zero-based, so a device date in March gives mMonth 2 and monthId 3.
        // The label shows the full month name formatted by "MMMM".
        monthId = mMonth + 1;

        Calendar calender = Calendar.getInstance();
        thisYear = calender.get(Calendar.YEAR);
        txt_filterYear.setText("" + thisYear);
        try {
            // KEY_LOGIN_INFO holds a JSON array string. The loop overwrites the four fields on
            // each element, so when the array has several entries only the last one's values
            // remain.
            HashMap<String, String> user = session.getUserDetails();
            String usertabledata = user.get("KEY_LOGIN_INFO");
            JSONArray ja = new JSONArray(usertabledata);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                userId = jo.getString("EmpCode");
                labcode = jo.getString("Labcode");
                desgId = jo.getString("DESGID");
                labName = jo.getString("LabName");
            }
            txt_filterLab.setText(labName);
            // This call sits inside the try, so if any of the four keys is missing from the login
            // JSON, the exception skips both the lab label and the initial load.
            getUTRDataApiCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument order must match the indices read in GetUTRDataDetails.doInBackground: year,
     * month id, user id, designation id, lab code. The year is taken from the label text at call
     * time.
     */
    private void getUTRDataApiCall() {
        if (Utilities.isNetworkAvailable(context))
            new GetUTRDataDetails().execute(txt_filterYear.getText().toString().trim(), String.valueOf(monthId), userId, desgId, labcode);
        else
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_filterLab:
                if (Utilities.isNetworkAvailable(context)) {
                    new GetLBMLabsDetails().execute(userId);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
                break;
            case R.id.txt_filterMonth:

                // The month list is fetched per year, so a blank year label blocks the request.
                if (txt_filterYear.getText().toString().trim().equals("")) {
                    Utilities.showMessageString("Please Select year", context);
                } else {
                    if (Utilities.isNetworkAvailable(context)) {
                        new GeBillingMonth().execute(txt_filterYear.getText().toString().trim());
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }

                }
                break;
            case R.id.txt_filterYear:
                ArrayList<String> yearList = new ArrayList<String>();
                // Offers every year from 2019 through thisYear inclusive, in ascending order.
                for (int i = 2019; i <= thisYear; i++) {
                    yearList.add(Integer.toString(i));
                }
                listDialogCreaterForYear(yearList);
                break;

            default:
                break;
        }

    }

    /**
     * Simple Lab List Dialog
     */
    private void listDialogCreater(List<LBMWiseLab> mainlistlokal) {
        // Builds a non-cancelable pick list of lab names. The adapter is filled in list order, so
        // the tapped position indexes straight back into mainlistlokal.
        String title = "Select Lab";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlistlokal.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlistlokal.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            LBMWiseLab lab = mainlistlokal.get(which);
            txt_filterLab.setText(lab.getLabName());
            // Only labcode and the label change. The user and designation ids from the session are
            // reused for the reload.
            labcode = lab.getLabcode();
            getUTRDataApiCall();
        });
        builder.show();
    }

    /**
     * Simple Month List Dialog
     */
    private void listDialogCreaterForMonth(ArrayList<YearModel> mainlistlokal) {
        // Works like the lab picker, listing the English month names returned by the billing-month
        // service in the order received.
        String title = "Select Month";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlistlokal.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlistlokal.get(i).getMonth_Name_Eng()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            txt_filterMonth.setText(mainlistlokal.get(which).getMonth_Name_Eng());
            // The service gives the month id as a string, and a non-numeric value would throw
            // NumberFormatException here, inside the click handler.
            monthId = Integer.parseInt(mainlistlokal.get(which).getMonth_id());
            getUTRDataApiCall();
        });
        builder.show();
    }

    /**
     * Picking a year only changes the label. The new year is used when the next lab or month pick
     * triggers getUTRDataApiCall, since that method reads the label then.
     */
    private void listDialogCreaterForYear(ArrayList<String> yearList) {
        final String title = "Select Year";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < yearList.size(); i++) {
            arrayAdapter.add(yearList.get(i));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            txt_filterYear.setText(yearList.get(which));
        });
        builder.show();
    }

    /**
     * Service call of GetLBMLabsDetails
     */
    public class GetLBMLabsDetails extends AsyncTask<String, Void, String> {

        /**
         * Blocks the screen with the shared non-cancelable progress dialog until onPostExecute
         * dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> paramlist = new ArrayList<ParamsPojo>();
            // The parameter name is sent as "LMBUserid" exactly as written, carrying the session
            // user id.
            paramlist.add(new ParamsPojo("LMBUserid", strings[0]));
            String LBMLabs = WebServiceCall.HLLAPICall("GetLBMLabsDetails", paramlist);
            return LBMLabs;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progressDialog.dismiss();
                // An empty response is ignored without a message, after the dialog has already
                // been dismissed.
                if (!s.equals("")) {
                    JSONObject jo = new JSONObject(s);
                    String Status = jo.getString("status");
                    String Error = jo.getString("message");
                    if (Status.equalsIgnoreCase("success")) {
                        // mainlist is rebuilt on every success. The picker only opens when the
                        // output array has at least one lab, so an empty list shows nothing.
                        mainlist = new ArrayList<LBMWiseLab>();
                        JSONArray ja = jo.getJSONArray("output");
                        if (ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                LBMWiseLab listdata = new LBMWiseLab();
                                JSONObject jobj = ja.getJSONObject(i);
                                listdata.setLabcode(jobj.getString("labcode"));
                                listdata.setLabName(jobj.getString("LabName"));
                                listdata.setDISTLGDCODE(jobj.getString("DISTLGDCODE"));
                                mainlist.add(listdata);
                            }
                            listDialogCreater(mainlist);
                        }
                    } else if (Status.equalsIgnoreCase("fail")) {
                        // Statuses other than "success" or "fail" (case-insensitive) produce no
                        // feedback.
                        Utilities.showAlertDialog(context, Status, Error, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Service call of GeBillingMonth
     */
    public class GeBillingMonth extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the same shared progress dialog as the lab lookup.
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> paramlist = new ArrayList<>();
            // The year is passed as the label text that onClick already checked to be non-blank.
            paramlist.add(new ParamsPojo("Year", strings[0]));
            String GetBill = WebServiceCall.HLLAPICall("GeBillingMonth", paramlist);
            return GetBill;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so a parse failure still clears the dialog before the
            // alert appears.
            progressDialog.dismiss();
            try {
                if (!s.equals("")) {
                    Gson gson = new Gson();
                    // Gson maps the whole response onto YearPojo. A malformed body or null status
                    // lands in the catch block below.
                    YearPojo ap = gson.fromJson(s, YearPojo.class);
                    String Status = ap.getStatus();
                    String Error = ap.getMessage();
                    if (Status.equalsIgnoreCase("success")) {
                        // Stores the months so the picker's click handler indexes the same list it
                        // displayed.
                        monthsList = ap.getOutput();
                        listDialogCreaterForMonth(monthsList);
                    } else {
                        Utilities.showAlertDialog(context, "Fail", Error, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /**
     * Service call of GetUTRDataDetails
     */
    public class GetUTRDataDetails extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog before sending http request
            dialog = new ProgressDialog(context);
            dialog.setMessage("please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        ProgressDialog dialog;

        /**
         * Reads the five positional arguments passed by getUTRDataApiCall and sends them under the
         * service's parameter names.
         */
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramlist = new ArrayList<>();
            paramlist.add(new ParamsPojo("Year", params[0]));
            paramlist.add(new ParamsPojo("MonthId", params[1]));
            paramlist.add(new ParamsPojo("USERID", params[2]));
            paramlist.add(new ParamsPojo("DESGID", params[3]));
            paramlist.add(new ParamsPojo("LabCode", params[4]));
            String response = WebServiceCall.HLLAPICall("GetUTRDataDetails", paramlist);
            return response;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                if (!result.equals("")) {
                    // This empty list is only used to clear the RecyclerView when the service
                    // reports failure.
                    ArrayList<UTRModel> list = new ArrayList<UTRModel>();
                    UTRPojo ap = new Gson().fromJson(result, UTRPojo.class);
                    String status = ap.getStatus();
                    String Error = ap.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        ArrayList<UTRModel> output = ap.getOutput();

                        // Both branches install the adapter, so a previous lab or month's rows
                        // never stay visible. The empty case also shows the service message under
                        // a "List is Empty" title.
                        if (output.size() > 0) {
                            rv_userList.setAdapter(new UTRAdapter(output, context));
                        } else {
                            rv_userList.setAdapter(new UTRAdapter(output, context));
                            Utilities.showAlertDialog(context, "List is Empty", Error, false);
                        }
                    } else {
                        rv_userList.setAdapter(new UTRAdapter(list, context));
                        Utilities.showAlertDialog(context, "Fail", Error, false);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }
    }


}
