/*
 * Lists the help-desk tickets that the signed-in employee raised or was assigned, with an optional
 * from/to date filter. On creation it binds the views, reads the employee code from the stored
 * login JSON, and reads the "type" and "status" extras. Each onStart runs an AsyncTask that posts
 * these values and the current date strings to the web service. The task parses the JSON reply
 * with Gson and either fills the RecyclerView or shows the no-data text. Static fields hold the
 * date state, so the listeners, the picker callbacks and the static StartDatePicker fragment all
 * see the same values.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.HelpDeskAdapter;
import com.erp.hllconnect.model.MyRaisedTicketsOutputPojo;
import com.erp.hllconnect.model.MyRaisedTicketsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class GetTicketsListActivity extends Activity {

    /**
     * Static so that the static StartDatePicker fragment can build its dialog from the running
     * activity.
     */
    static Context mContext;
    private UserSessionManager session;
    FloatingActionButton fab;
    String EmpCode = "";

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private HelpDeskAdapter mAdapter;

    ArrayList<MyRaisedTicketsOutputPojo> myRaisedTicketsList;
    TextView noDataTv;
    String type = "";
    /**
     * Set by the from/to calendar icon clicks before the picker opens; it tells the shared date
     * callback which field to fill.
     */
    static boolean isFromDate = false;

    ImageView fromCalImv, toCalImv;
    static EditText fromEt;
    static EditText toEt;

    /**
     * Set once when the class loads, so the start fields begin at that day's date until
     * StartDatePicker overwrites them.
     */
    static Calendar c = Calendar.getInstance();
    static int startYear = c.get(Calendar.YEAR);
    static int startMonth = c.get(Calendar.MONTH);
    static int startDay = c.get(Calendar.DAY_OF_MONTH);
    /**
     * Held as year-month-day for the web service and validateDate; an empty value means no bound
     * was picked.
     */
    static String fromDateString = "";
    static String toDateString = "";

    String status = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getticketlistk);

        // The date strings are static and outlive earlier instances, so they are cleared here to
        // keep an old filter out of a new screen.
        fromDateString = "";
        toDateString = "";

        init();
        getSessionDetails();
        // Must run before setUpToolBar, because the title is chosen from type.
        getValuesFromIntent();
        setUpListner();
        setUpToolBar();

    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txtvw_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);

        // "0" gives the raised-tickets title and "1" the assigned-tickets title; any other value
        // leaves the layout's default title.
        if (type.equals("0")) {
            txtvw_title.setText("My Raised Tickets");
        } else if (type.equals("1")) {
            txtvw_title.setText("My Assigned Tickets");
        }

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        mContext = this;
        mRecyclerView = (RecyclerView) findViewById(R.id.fragment_helpdesk_recyclerview_id);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The raise-ticket button is hidden on this screen, so its click listener is never reached
        // here.
        fab.setVisibility(View.GONE);
        noDataTv = (TextView) findViewById(R.id.fragment_helpdesk_no_data_tv_id);
        fromCalImv = (ImageView) findViewById(R.id.fragment_helpdesk_cal_imv_id);
        toCalImv = (ImageView) findViewById(R.id.fragment_helpdesk_to_cal_imv_id);
        fromEt = (EditText) findViewById(R.id.fragment_helpdesk_from_et_id);
        toEt = (EditText) findViewById(R.id.fragment_helpdesk_to_et_id);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new HelpDeskAdapter(mContext, type, myRaisedTicketsList);
    }

    private void getSessionDetails() {
        try {
            session = new UserSessionManager(mContext);
            // The login info is stored as a JSON array string; the loop keeps the EmpCode of the
            // last element. If reading or parsing fails, EmpCode stays "".
            JSONArray jArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jArray.length(); i++) {
                EmpCode = jArray.getJSONObject(i).getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getValuesFromIntent() {
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the list is refetched after the user comes
        // back from another screen.
        getMyRaisedTickets();
    }

    private void getMyRaisedTickets() {
        // A new task instance is needed on each call, because an AsyncTask can be executed only
        // once.
        new DoGetMyRaisedTicketsWebServicecall().execute();
    }

    private void setUpListner() {

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RaiseTicketsActivity.class);
                startActivity(intent);
            }
        });
        fromCalImv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isFromDate = true;
                openDatePickerDialog();
            }
        });

        toCalImv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isFromDate = false;
                openDatePickerDialog();

            }
        });

    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // A new adapter is built around the list just parsed by the web-service task, then
        // attached in place of any earlier one.
        mAdapter = new HelpDeskAdapter(mContext, type, myRaisedTicketsList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void openDatePickerDialog() {
        // The picker always opens on the current day, whatever was picked before.
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set selected date into edittext
                if (isFromDate) {
                    // monthOfYear is zero-based, so 1 is added: January arrives as 0 and is shown
                    // and stored as 1. The text field shows day-month-year, while the stored
                    // string is year-month-day.
                    fromEt.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    fromDateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                } else {
                    toEt.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    toDateString = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    // Only picking the to date triggers validation and a refetch; picking the from
                    // date just stores it.
                    validateDate();
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Picks a date into the static fields; it keeps the last picked day as the next starting day,
     * but does not run validateDate.
     */
    public static class StartDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new DatePickerDialog(mContext, this, startYear, startMonth, startDay);
        }

        /**
         * The parameters shadow the static fields, so each assignment names the activity class to
         * write the static copy.
         */
        public void onDateSet(DatePicker view, int startYear, int startMonth, int startDay) {
            GetTicketsListActivity.startYear = startYear;
            GetTicketsListActivity.startMonth = startMonth;
            GetTicketsListActivity.startDay = startDay;
            if (isFromDate) {
                fromEt.setText(startDay + "-" + (startMonth + 1) + "-" + startYear);
                fromDateString = startYear + "-" + (startMonth + 1) + "-" + startDay;
            } else {
                toEt.setText(startDay + "-" + (startMonth + 1) + "-" + startYear);
                toDateString = startYear + "-" + (startMonth + 1) + "-" + startDay;
            }
        }
    }

    private void validateDate() {
        try {
            // SimpleDateFormat's default lenient parsing accepts the unpadded month and day built
            // by the date callbacks.
            DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            if (fromDateString == null || fromDateString.equals("")) {
                Utilities.showAlertDialog(mContext, "Error", "Please select From Date first", false);
            } else {
                Date fromDate = dateFormatter.parse(fromDateString);

                if (toDateString == null || toDateString.equals("")) {
                    Utilities.showAlertDialog(mContext, "Error", "Please select From Date first", false);
                } else {
                    Date toDate = dateFormatter.parse(toDateString);
                    // A from date after the to date shows an error and fetches nothing. An earlier
                    // from date fetches through the else-if, and an equal one through the separate
                    // check below.
                    if (fromDate.after(toDate)) {
                        Utilities.showAlertDialog(mContext, "Error", "From Date should not be greater than To Date", false);
                    } else if (fromDate.before(toDate)) {
                        getMyRaisedTickets();
                    }
                    if (fromDate.equals(toDate)) {
                        getMyRaisedTickets();
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged, and no fetch is made.
            e.printStackTrace();
        }
    }


    private class DoGetMyRaisedTicketsWebServicecall extends AsyncTask<String, Void, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot leave the dialog while the request is in flight.
            pd = new ProgressDialog(mContext, AlertDialog.THEME_HOLO_LIGHT);
            pd.setMessage("Please wait..");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                // Unselected dates are sent as empty strings. If the call throws, result stays "",
                // and onPostExecute shows the no-data view.
                result = WebServiceCall.getMyRaisedTickets(EmpCode, status, type, fromDateString, toDateString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // Dismissed first, so the dialog closes even if parsing below throws.
                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("")) {
                    Gson gson = new Gson();
                    MyRaisedTicketsPojo myRaisedTickets = gson.fromJson(result, MyRaisedTicketsPojo.class);

                    // A null output and an empty output are treated alike: both show the no-data
                    // text and hide the list.
                    myRaisedTicketsList = myRaisedTickets.getOutput();

                    if (myRaisedTicketsList == null) {
                        noDataTv.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else if (myRaisedTicketsList.size() == 0) {
                        noDataTv.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        noDataTv.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        initRecyclerView();
                    }
                } else {
                    noDataTv.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Malformed JSON ends up here and is only logged, leaving the views as they were.
                e.printStackTrace();
            }
        }
    }


}
