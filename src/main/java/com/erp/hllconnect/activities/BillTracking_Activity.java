/*
 * Drives a three-step selection. GetYear fetches the years, which listYearDialog shows.
 * GetBillingProcessMonth fetches that year's months, which listMonthDialog shows. Picking a month
 * stores monthid and calls loadBillingDetails, which runs GetBillingTrackingDetails and binds the
 * rows to the list. The chosen year lives only in the text of txt_select_year and the month id
 * only in monthid; loadBillingDetails needs both and returns quietly while either is empty.
 * DESGID, read once from the stored login info, goes to the adapter with the year, month name and
 * month id. onRestart repeats the last lookup, so returning to this screen reloads the rows.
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
import com.erp.hllconnect.adapter.BillGenerationAdapter;
import com.erp.hllconnect.model.BillDetailsModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.YearModel;
import com.erp.hllconnect.model.YearPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Menu "Bill Tracking": after a billing year and month are picked, shows that month's billing
 * process steps as a timeline (BillGenerationAdapter). For the billing designations an open step
 * can be tapped, which leads to BillGeneration_Activity.
 */
public class BillTracking_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    /**
     * One dialog is shared by all three tasks: each task shows it in onPreExecute and dismisses it
     * in onPostExecute.
     */
    private ProgressDialog progressDialog;
    private TextView txt_select_year, txt_select_month;
    private RecyclerView rv_billtracking;
    /**
     * DESGID stays null if the login info cannot be read. monthid starts empty, so
     * loadBillingDetails does nothing until a month is picked.
     */
    private String DESGID, monthid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_tracking);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        progressDialog = new ProgressDialog(context);
        txt_select_year = findViewById(R.id.txt_select_year);
        txt_select_month = findViewById(R.id.txt_select_month);
        rv_billtracking = findViewById(R.id.rv_billtracking);
        rv_billtracking.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults() {
        try {
            // When the login info array has several entries, the loop leaves DESGID from the last
            // one; a parse failure is only logged, and the screen still opens.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                DESGID = jsonArray.getJSONObject(i).getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A step submitted on BillGeneration_Activity shows as done when this screen comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Does nothing before both a year and a month are chosen, because loadBillingDetails
        // checks them first.
        loadBillingDetails();
    }

    private void setEventHandlers() {
        txt_select_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before the task starts, so an offline tap only shows a
                // message and sends no request.
                if (Utilities.isNetworkAvailable(context)) {
                    new GetYear().execute();
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
        txt_select_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month list is requested per year, so a tap with no year chosen stops with a
                // prompt instead of sending an empty Year.
                if (txt_select_year.getText().toString().trim().equals("")) {
                    Utilities.showMessageString("Please Select year", context);
                } else if (Utilities.isNetworkAvailable(context)) {
                    // The year is sent as the trimmed text shown on screen, which was set from the
                    // chosen YearModel.
                    new GetBillingProcessMonth().execute(txt_select_year.getText().toString().trim());
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
    }

    private void loadBillingDetails() {
        // Both values are required by the tracking request; without them there is nothing to load,
        // and no message is shown.
        if (txt_select_year.getText().toString().trim().equals("") || monthid.equals("")) {
            return;
        }
        if (Utilities.isNetworkAvailable(context)) {
            new GetBillingTrackingDetails().execute(txt_select_year.getText().toString().trim(), monthid);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Row labels come from each YearModel in list order, so the index "which" in the click
     * listener maps straight back to the same entry of mainlist.
     */
    private void listYearDialog(final List<YearModel> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Year");
        // Not cancelable: the dialog closes only through Cancel or by picking a year.
        builder.setCancelable(false);
        final ArrayAdapter<String> labarray = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            labarray.add(String.valueOf(mainlist.get(i).getYear()));
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(labarray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txt_select_year.setText(mainlist.get(which).getYear());
                // The months depend on the year, so the month is picked again.
                txt_select_month.setText("");
                monthid = "";
                // Clearing the adapter removes the earlier month's rows, so they are not shown
                // under the newly picked year.
                rv_billtracking.setAdapter(null);
            }
        });
        builder.show();
    }

    /**
     * Rows are built from MonthID (1-based), as on BillGeneration_Activity.
     */
    private void listMonthDialog(final List<YearModel> mainlist) {
        // getMonths returns names indexed 0 to 11 in the default locale, so MonthID is shifted
        // down by one; MonthID "3" shows the third name, March in English.
        final String[] monthNames = new DateFormatSymbols().getMonths();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Month");
        final ArrayAdapter<String> labarray = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            labarray.add(monthNames[Integer.parseInt(mainlist.get(i).getMonthID()) - 1]);
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(labarray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txt_select_month.setText(monthNames[Integer.parseInt(mainlist.get(which).getMonthID()) - 1]);
                // monthid keeps the raw MonthID string rather than the name, because the tracking
                // request sends the id as Month.
                monthid = mainlist.get(which).getMonthID();
                // Loads straight away, since the year and monthid are now both set.
                loadBillingDetails();
            }
        });
        builder.show();
    }

    private void setUpToolBar() {
        ImageButton button = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        button.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Bill Tracking");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Takes no arguments; the years are requested with an empty parameter list.
     */
    public class GetYear extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return WebServiceCall.HLLAPICall("GetYear", new ArrayList<ParamsPojo>());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                // An empty response closes the progress dialog and shows nothing more. A status
                // other than success shows the server message. A null result or unparsable JSON
                // throws and ends in the catch's retry alert.
                if (!result.equals("")) {
                    YearPojo p = new Gson().fromJson(result, YearPojo.class);
                    if (p.getStatus().equalsIgnoreCase("success")) {
                        listYearDialog(p.getOutput());
                    } else {
                        Utilities.showAlertDialog(context, "Fail", p.getMessage(), false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    public class GetBillingProcessMonth extends AsyncTask<String, Void, String> {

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
            list.add(new ParamsPojo("Year", params[0]));
            return WebServiceCall.HLLAPICall("GetBillingProcessMonth", list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (!result.equals("")) {
                    YearPojo p = new Gson().fromJson(result, YearPojo.class);
                    if (p.getStatus().equalsIgnoreCase("success")) {
                        List<YearModel> monthList = p.getOutput();
                        // Sorts by numeric MonthID so the dialog lists months in calendar order;
                        // ids "10", "2", "1" become 1, 2, 10, whereas a string comparison would
                        // put "10" before "2".
                        Collections.sort(monthList, new Comparator<YearModel>() {
                            public int compare(YearModel s1, YearModel s2) {
                                return Integer.valueOf(s1.getMonthID()).compareTo(Integer.valueOf(s2.getMonthID()));
                            }
                        });
                        listMonthDialog(monthList);
                    } else {
                        Utilities.showAlertDialog(context, "Fail", p.getMessage(), false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /**
     * The billing process steps of the month with their state (Isactive "1" = done, with date and
     * time). Arguments: year, month id.
     */
    public class GetBillingTrackingDetails extends AsyncTask<String, Void, String> {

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
            // Year is the shown year text; Month is the stored MonthID, not the month name shown
            // on screen.
            list.add(new ParamsPojo("Year", params[0]));
            list.add(new ParamsPojo("Month", params[1]));
            return WebServiceCall.HLLAPICall("GetBillingTrackingDetails", list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            try {
                if (!result.equals("")) {
                    // The response is read as plain JSON so that status and message can be checked
                    // before the output array is mapped.
                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        // The output array is mapped to BillDetailsModel rows, then copied into an
                        // ArrayList because Arrays.asList gives a fixed-size list.
                        BillDetailsModel[] rows = new Gson().fromJson(jObj.getJSONArray("output").toString(), BillDetailsModel[].class);
                        List<BillDetailsModel> billList = new ArrayList<>(Arrays.asList(rows));
                        // Each lookup builds a new adapter, replacing any earlier rows. It
                        // receives the shown year and month name, DESGID and the month id.
                        rv_billtracking.setAdapter(new BillGenerationAdapter(billList, context,
                                txt_select_year.getText().toString().trim(), txt_select_month.getText().toString().trim(), DESGID, monthid));
                    } else {
                        // On any status other than success, the old rows are cleared so that a
                        // stale month is not left on screen. The server's status and message
                        // become the alert's title and text.
                        rv_billtracking.setAdapter(null);
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in parsing or binding lands here, including a null result or a
                // missing status or message key, and shows the same retry alert.
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }
}
