/*
 * Shows the advance payment records for one lab, year and month in a scrolling list. On start it
 * reads the signed-in user's employee code, lab code, designation and lab name from the session's
 * login JSON. It sets the filters to the current month and year and fetches the records at once.
 * Tapping the lab filter fetches the user's labs, the month filter fetches billing months for the
 * chosen year, and the year filter builds its list locally. Each pick updates the shared filter
 * fields (labcode, monthId, the year text) and refetches through getUTRDataApiCall. Three
 * background tasks call the web service off the UI thread and update views in onPostExecute.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.AdvancedPaymentAdapter;
import com.erp.hllconnect.model.AdvancePaymentModel;
import com.erp.hllconnect.model.AdvancedPaymentPojo;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.YearModel;
import com.erp.hllconnect.model.YearPojo;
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

/**
 * Acts as the click listener for the three filter text views; onClick tells them apart by view id.
 */
public class AdvancedPayment_Activity extends Activity implements View.OnClickListener{

    private Context context;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView rv_userList;

    private TextView txt_filterLab,txt_filterYear,txt_filterMonth;
    private ProgressDialog progressDialog;
    List<LBMWiseLab> mainlist;
    /**
     * Set once in setDefault from the device calendar; mMonth is zero-based as Calendar.MONTH
     * returns it.
     */
    private int mYear, mMonth, mDay;
    /**
     * Upper bound of the year picker, so years after the current one can never be chosen.
     */
    int thisYear;
    /**
     * labcode, userId and desgId are sent with every payment request; only labcode changes later,
     * when a lab is picked.
     */
    String labcode,userId,desgId,labName;
    /**
     * One-based month sent as the Month parameter, e.g. March gives Calendar.MONTH 2, so monthId
     * becomes 3.
     */
    int monthId;
    /**
     * Replaced by the server's list each time GeBillingMonth succeeds.
     */
    ArrayList<com.erp.hllconnect.model.YearModel> monthsList = new ArrayList<>();
    String[] months;

    UserSessionManager session;

    /**
     * init must run first, because the later steps use the views and session it creates;
     * setDefault runs last because it starts the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_payment_details);
        init();
        setEventHandler();
        setUpToolBar();
        setDefault();
    }

    /**
     * Creates the progress dialog shared by the lab and month tasks, and binds the views. It gives
     * the RecyclerView a linear layout manager, so rows appear once an adapter is set.
     */
    private void init(){
        context = this;
        progressDialog = new ProgressDialog(context);

        session = new UserSessionManager(context);
       mLayoutManager = new LinearLayoutManager(context);
        rv_userList = (RecyclerView) findViewById(R.id.rv_userList);
        txt_filterLab = (TextView) findViewById(R.id.txt_filterLab);
        txt_filterYear = (TextView) findViewById(R.id.txt_filterYear);
        txt_filterMonth = (TextView) findViewById(R.id.txt_filterMonth);
        rv_userList.setLayoutManager(mLayoutManager);
    }

    /**
     * All three filters route to this activity's onClick.
     */
    private void setEventHandler(){
        txt_filterLab.setOnClickListener(this);
        txt_filterYear.setOnClickListener(this);
        txt_filterMonth.setOnClickListener(this);
    }
    /**
     * The toolbar's left button only finishes this screen.
     */
    private void setUpToolBar() {
        ImageButton btnBack = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView textView = (TextView) findViewById(R.id.tool_titile);
        btnBack.setBackgroundResource(R.drawable.icon_back);
        textView.setText("Advanced Payment");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void  setDefault(){
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DateFormatSymbols dfs = new DateFormatSymbols();
        dfs.getMonths();
        Calendar calendar = Calendar.getInstance();
        // Pattern "MMMM" gives the full month name in the default locale, e.g. "March", matching
        // the default monthId set below.
        String month_name = new SimpleDateFormat("MMMM").format(calendar.getTime());
        txt_filterMonth.setText(month_name);
        // Converts the zero-based calendar month to the one-based id the service takes.
        monthId = mMonth + 1;
        thisYear = calendar.get(Calendar.YEAR);
        txt_filterYear.setText(thisYear + "");
        // A missing session entry or bad JSON lands in the catch. Then no fetch runs and the lab
        // label stays unset.
        try {
            HashMap<String, String> user = session.getUserDetails();
            String loginInfo = user.get("KEY_LOGIN_INFO");
            JSONArray arr = new JSONArray(loginInfo);
            // If the array holds several entries, the last one's values win; an empty array leaves
            // the fields unassigned.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonobject = arr.getJSONObject(i);
                userId = jsonobject.getString("EmpCode");
                labcode = jsonobject.getString("Labcode");
                desgId = jsonobject.getString("DESGID");
                labName = jsonobject.getString("LabName");
            }
            txt_filterLab.setText(labName);
            // First fetch, using the current month and year and the user's own lab.
            getUTRDataApiCall();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

/**
 * Builds the payment request from the current filters in the order GetPaymentDetails reads them:
 * year, month, lab code, user id, designation id. The year comes from the text view, so a year
 * pick only has to change that text. With no network it shows a message and the list keeps its old
 * rows.
 */
private void getUTRDataApiCall(){
    if (Utilities.isNetworkAvailable(context)) {
        new GetPaymentDetails().execute(txt_filterYear.getText().toString().trim(),String.valueOf( monthId),labcode,userId,desgId );
    }else {
        Utilities.showMessage(R.string.msg_nointernetconnection,context);
    }

}

    /**
     * The lab and month filters both need a server round trip before a dialog appears; the year
     * filter does not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_filterLab:
                if (Utilities.isNetworkAvailable(context))
                    new GetLBMLabsDetails().execute(userId);
                else
                    Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                break;
            case R.id.txt_filterMonth:
                // The year text is always set by setDefault; the check only blocks an empty value.
                if(txt_filterYear.getText().toString().trim().equals("")){
                    Utilities.showMessageString("Please Select year",context);
                }else {
                    if (Utilities.isNetworkAvailable(context))
                        new GeBillingMonth().execute(txt_filterYear.getText().toString().trim());
                    else
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
                break;
            case R.id.txt_filterYear:
                // Years run from the fixed start through thisYear inclusive, one entry per year;
                // the list would be empty if thisYear were below the start.
                ArrayList<String> yearList = new ArrayList<String>();
                for (int i = 2019; i <= thisYear; i++) {
                    yearList.add(Integer.toString(i));
                }
               listDialogCreaterForYear(yearList);
                break;
        }
    }

    /**
     * This method use to show Alert DialogLab Creator with List of labs
     */
    private void listDialogCreater(final List<LBMWiseLab> listt) {

        // The dialog can't be dismissed by tapping outside; it closes only through Cancel or a
        // pick.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter;
        arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        // Rows are added in list order, so a tapped row's position indexes listt directly.
        for (int i = 0; i < listt.size(); i++) {
            arrayAdapter.add(String.valueOf(listt.get(i).getLabName()));
        }

        builder.setNegativeButton("Cancel", (dialog, position) -> {
            dialog.dismiss();
        });

        builder.setAdapter(arrayAdapter, (dialog, position) -> {

            LBMWiseLab lab = listt.get(position);

            txt_filterLab.setText(lab.getLabName());
            // Only the lab code changes; year and month keep their current values for the refetch.
            labcode = lab.getLabcode();
            getUTRDataApiCall();
        });

        builder.show();

    }
    /**
     * Fills the month dialog from the server's month list, showing the English month names in
     * server order.
     */
    private void listDialogCreaterForMonth(final ArrayList<com.erp.hllconnect.model.YearModel> listt) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Month");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter;
        arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        for (int i = 0; i < listt.size(); i++) {
            arrayAdapter.add(listt.get(i).getMonth_Name_Eng());
        }

        builder.setNegativeButton("Cancel", (dialog, position) -> {
            dialog.dismiss();
        });

        builder.setAdapter(arrayAdapter, (dialog, position) -> {

            txt_filterMonth.setText(listt.get(position).getMonth_Name_Eng());
            // month_id must parse as an int; Integer.parseInt throws otherwise.
            monthId =Integer.parseInt(listt.get(position).getMonth_id());
            getUTRDataApiCall();
        });

        builder.show();

    }
    /**
     * Selecting a year keeps the current monthId and labcode, so the refetch pairs the new year
     * with the month already chosen.
     */
    private void listDialogCreaterForYear(final ArrayList<String> listt) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Year");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter;
        arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        for (int i = 0; i < listt.size(); i++) {
            arrayAdapter.add(listt.get(i));
        }

        builder.setNegativeButton("Cancel", (dialog, position) -> {
            dialog.dismiss();
        });

        builder.setAdapter(arrayAdapter, (dialog, position) -> {

            txt_filterYear.setText(listt.get(position));
            getUTRDataApiCall();
        });

        builder.show();

    }


    /**
     * Call GetLBMLabsDetails of Project using METHOD_NAME
     */
    public class GetLBMLabsDetails extends AsyncTask<String, Void, String> {

        /**
         * Shows the shared progress dialog as non-cancelable until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> list = new ArrayList<>();
            // The user id is sent under the parameter name LMBUserid.
            list.add(new ParamsPojo("LMBUserid", params[0]));

            String response = WebServiceCall.HLLAPICall("GetLBMLabsDetails", list);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                progressDialog.dismiss();
                // An empty response shows nothing; the spinner is already gone.
                if (!s.equals("")) {
                    JSONObject jsonObj = new JSONObject(s);
                    String status = jsonObj.getString("status");
                    String message = jsonObj.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        // Rebuilt on every fetch, so labs from an earlier call are never mixed in.
                        mainlist = new ArrayList<>();
                        JSONArray jsonArray = jsonObj.getJSONArray("output");
                        // An empty output array shows no dialog and no message.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LBMWiseLab labtest = new LBMWiseLab();
                                JSONObject c = jsonArray.getJSONObject(i);
                                labtest.setLabcode(c.getString("labcode"));
                                labtest.setLabName(c.getString("LabName"));
                                labtest.setDISTLGDCODE(c.getString("DISTLGDCODE"));

                                mainlist.add(labtest);
                            }

                            listDialogCreater(mainlist);

                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // Statuses other than success or fail are ignored with no feedback.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }

            } catch (Exception ex) {
                // Any JSON parse error or missing key ends here with a generic server message.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Call GeBillingMonth of Project using METHOD_NAME
     */
    public class GeBillingMonth extends AsyncTask<String, Void, String> {

        /**
         * Uses the same shared progress dialog as GetLBMLabsDetails.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> list = new ArrayList<>();
            // Months are requested for the year currently shown in the year filter.
            list.add(new ParamsPojo("Year", params[0]));

            String response = WebServiceCall.HLLAPICall("GeBillingMonth", list);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before parsing, so the spinner hides even when parsing fails.
            progressDialog.dismiss();
            try {
                if (!s.equals("")) {
                    Gson gson = new Gson();
                    // Gson maps the whole response onto YearPojo; the status check below ignores
                    // case.
                    YearPojo gsonObj = gson.fromJson(s, YearPojo.class);

                    String status = gsonObj.getStatus();
                    String message = gsonObj.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        monthsList = gsonObj.getOutput();
                        listDialogCreaterForMonth(monthsList);
                    } else {
                        Utilities.showAlertDialog(context, "Fail",message , false);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }

    }
    /**
     * Fetches payment rows for the five filter values passed by getUTRDataApiCall. It uses its own
     * dialog pd rather than the shared progressDialog, so dismissing one does not hide the other.
     */
    public class GetPaymentDetails extends AsyncTask<String, Integer, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] to params[4] must arrive in the order year, month, lab code, user id,
            // designation id.
            List<ParamsPojo> list = new ArrayList<>();
            list.add(new ParamsPojo("Year", params[0]));
            list.add(new ParamsPojo("Month", params[1]));
            list.add(new ParamsPojo("LabCode", params[2]));
            list.add(new ParamsPojo("USERID", params[3]));
            list.add(new ParamsPojo("DESGID", params[4]));

            String response = WebServiceCall.HLLAPICall("GetAdvancePaymentDetails", list);
            return response;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            pd.dismiss();
            try {
                // An empty response leaves the previous adapter and rows on screen.
                if (!aVoid.equals("")) {

                    // Starts empty, so the fail branch installs an empty adapter and clears old
                    // rows.
                    ArrayList<AdvancePaymentModel> advancePayModel = new ArrayList<AdvancePaymentModel>();

                    Gson gson = new Gson();
                    AdvancedPaymentPojo gsonObj = gson.fromJson(aVoid, AdvancedPaymentPojo.class);
                    String status = gsonObj.getStatus();
                    String msg = gsonObj.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        advancePayModel = gsonObj.getOutput();
                        // Both branches set an adapter; an empty result also clears stale rows and
                        // adds an alert with the server message.
                        if (advancePayModel.size() > 0){
                            rv_userList.setAdapter(new AdvancedPaymentAdapter(advancePayModel, context));
                        } else {
                            rv_userList.setAdapter(new AdvancedPaymentAdapter(advancePayModel, context));
                            Utilities.showAlertDialog(context,"List is Empty" , msg, false);
                        }

                    } else  {
                        // A non-success status clears the list before showing the message.
                        rv_userList.setAdapter(new AdvancedPaymentAdapter(advancePayModel, context));
                        Utilities.showAlertDialog(context, "Fail", msg, false);
                    }
                }
            } catch (Exception ex) {
                // Parse errors also leave the previous rows visible.
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

}
