/*
 * Collects one leave application and posts it to the server. onCreate must run init first, because
 * setDefaults and the handlers use the views it looks up. setDefaults then takes the employee code
 * from the stored login info, and both web tasks send that code. Picking a leave type stores its
 * id in selectedLeaveTypeId, and each date pick reruns countDays so the day count follows the two
 * dates. submitLeave checks every field before LeaveApplication sends them, and the two tasks
 * share one ProgressDialog, shown in onPreExecute and dismissed first thing in onPostExecute.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets the employee apply for leave: a leave type from their balance (GetLeaveDetails), a from
 * and a to date (yyyy-M-d, as the status screen edits them), the number of days they span and a
 * reason. On success the status screen opens, where the application can be updated or cancelled.
 */
public class LeaveApplicationActivity extends Activity implements View.OnClickListener {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog dialog;
    private TextView tv_leavetype, tv_fromdate, tv_todate, tv_noofdays;
    private EditText edt_reason;
    private Button btn_submit;

    private String EmpCode;
    /**
     * Empty means no leave type has been picked yet; submitLeave refuses to send until the type
     * dialog sets it.
     */
    private String selectedLeaveTypeId = "";
    /**
     * Today's date, set once in setDefaults; every date picker opens at today, not at a date
     * already picked.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_application);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Only looks up views and helpers; onCreate runs it first because every later step uses these
     * fields.
     */
    private void init() {
        context = this;
        session = new UserSessionManager(context);
        dialog = new ProgressDialog(context);
        tv_leavetype = (TextView) findViewById(R.id.tv_leavetype);
        tv_fromdate = (TextView) findViewById(R.id.tv_fromdate);
        tv_todate = (TextView) findViewById(R.id.tv_todate);
        tv_noofdays = (TextView) findViewById(R.id.tv_noofdays);
        edt_reason = (EditText) findViewById(R.id.edt_reason);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void setDefaults() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        try {
            // KEY_LOGIN_INFO holds a JSON array of login records; malformed text lands in the
            // catch and leaves EmpCode unset.
            JSONArray loginArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // With several records, the loop keeps the last EmpCode.
            for (int i = 0; i < loginArray.length(); i++) {
                EmpCode = loginArray.getJSONObject(i).getString("EmpCode").trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        tv_leavetype.setOnClickListener(this);
        tv_fromdate.setOnClickListener(this);
        tv_todate.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_leavetype:
                // The types are fetched on every tap rather than kept from an earlier load.
                if (Utilities.isNetworkAvailable(context)) {
                    new GetLeaveDetails().execute(EmpCode);
                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }
                break;

            case R.id.tv_fromdate:
                pickDate(tv_fromdate);
                break;

            case R.id.tv_todate:
                pickDate(tv_todate);
                break;

            case R.id.btn_submit:
                submitLeave();
                break;
        }
    }

    /**
     * Sets the picked date (yyyy-M-d) and recounts the days when both dates are there; a to date
     * before the from date is refused.
     */
    private void pickDate(final TextView target) {
        DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, hence the +1; nothing is zero-padded, so month
                // index 2 and day 5 give "<year>-3-5".
                target.setText(year + "-" + (month + 1) + "-" + day);
                // Runs after either pick, so changing one date rechecks the pair.
                countDays();
            }
        }, mYear, mMonth, mDay);
        // Shows the spinner-style picker without the calendar view.
        datePicker.getDatePicker().setCalendarViewShown(false);
        datePicker.show();
    }

    private void countDays() {
        String fromDate = tv_fromdate.getText().toString().trim();
        String toDate = tv_todate.getText().toString().trim();
        // The day count stays blank until both dates are set.
        if (fromDate.length() == 0 || toDate.length() == 0) {
            tv_noofdays.setText("");
            return;
        }
        if (Utilities.CheckDates(fromDate, toDate)) {
            // The count includes both ends: a get_count_of_days result of 0 shows 1, and a result
            // of 3 shows 4.
            tv_noofdays.setText(String.valueOf(Utilities.get_count_of_days(fromDate, toDate) + 1));
        } else {
            // Only the to date is cleared, so the user picks it again; the day count is cleared
            // with it, so tv_noofdays holds a value only while both dates pass CheckDates.
            tv_todate.setText("");
            tv_noofdays.setText("");
            Utilities.showMessageString("To date can not be before from date", context);
        }
    }

    private void submitLeave() {
        // The checks run in this order and stop at the first failure, so the user sees one message
        // at a time.
        if (!Utilities.isNetworkAvailable(context)) {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        } else if (selectedLeaveTypeId.equals("")) {
            Utilities.showMessageString("Please select leave type", context);
        } else if (tv_fromdate.getText().toString().trim().length() == 0) {
            Utilities.showMessageString("Please select from date", context);
        } else if (tv_todate.getText().toString().trim().length() == 0) {
            Utilities.showMessageString("Please select to date", context);
        } else if (Utilities.isEmpty(edt_reason)) {
            Utilities.showMessageString("Please enter reason", context);
        } else {
            // The argument order must match the params indexes LeaveApplication reads: employee,
            // type id, from, to, days, reason.
            new LeaveApplication().execute(EmpCode, selectedLeaveTypeId, tv_fromdate.getText().toString().trim(),
                    tv_todate.getText().toString().trim(), tv_noofdays.getText().toString().trim(),
                    edt_reason.getText().toString().trim());
        }
    }

    /**
     * Loads the employee's leave types with their balance; a pick sets the leave type.
     */
    public class GetLeaveDetails extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The employee code read in setDefaults is the only argument.
            return WebServiceCall.GetLeaveDetails(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                dialog.dismiss();
                // A null, empty or "[]" reply counts as no answer from the server.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // The status check ignores case; any other status shows the server's own
                    // status and message.
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        // The three lists are filled in step, so the index the dialog reports
                        // selects the matching id and name.
                        final List<String> leaveTypeIds = new ArrayList<>();
                        final List<String> leaveTypes = new ArrayList<>();
                        List<String> rows = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            leaveTypeIds.add(row.getString("LEAVETYPEID"));
                            leaveTypes.add(row.getString("LEAVE"));
                            // Only the dialog rows show the balance; the text field later gets the
                            // bare leave name.
                            rows.add(row.getString("LEAVE") + " (Balance: " + row.getString("RemLeave") + ")");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Select Leave Type");
                        // The dialog is not cancelable, so only a row or Cancel closes it; Cancel
                        // keeps any earlier choice.
                        builder.setCancelable(false);
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
                        arrayAdapter.addAll(rows);
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedLeaveTypeId = leaveTypeIds.get(which);
                                tv_leavetype.setText(leaveTypes.get(which));
                            }
                        });
                        builder.show();
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                // A reply missing the status, message or output key ends here with only a stack
                // trace, and the form is left as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Submits the application: AppliedBy, LEAVETYPEID, FROMDATE, TODATE, NOOFDAYS, REASON (the
     * keys LeaveApplicationStatus answers with).
     */
    public class LeaveApplication extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Each value is sent under the key beside it, in the order submitLeave passed them.
            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();
            paramsList.add(new ParamsPojo("AppliedBy", params[0]));
            paramsList.add(new ParamsPojo("LEAVETYPEID", params[1]));
            paramsList.add(new ParamsPojo("FROMDATE", params[2]));
            paramsList.add(new ParamsPojo("TODATE", params[3]));
            paramsList.add(new ParamsPojo("NOOFDAYS", params[4]));
            paramsList.add(new ParamsPojo("REASON", params[5]));
            return WebServiceCall.HLLAPICall("LeaveApplication", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                dialog.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString(message, context);
                        // Calling finish after startActivity removes the form, so Back from the
                        // status screen does not return to the submitted application.
                        startActivity(new Intent(context, LeaveApplicationStatusActivity.class));
                        finish();
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setUpToolBar() {
        ImageButton btnleft = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView toolbartxt = (TextView) findViewById(R.id.tool_titile);
        btnleft.setBackgroundResource(R.drawable.icon_back);
        toolbartxt.setText("Leave Application");
        btnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow just finishes the activity; any entries not yet sent are dropped.
                finish();
            }
        });
    }
}
