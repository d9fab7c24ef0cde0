/*
 * Lets a user enter the daily sample count for their own center and, when the count is zero,
 * attach a remark picked from a server list. On start it reads the login record from the session,
 * defaults the date to yesterday and runs GetCountsForDC for the lab and date. That result decides
 * whether the screen is locked (a DC or LBM remark already exists) or editable with Submit or
 * Update. Tapping the remark field runs GetRemarks and shows a picker that fills tv_remark and
 * remark_id. Submitting runs INSERTPatientCountSample, which on success reloads the counts for the
 * same date, so selectedDate, labcode, globalCenterID and remark_id are shared across all three
 * tasks.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.SampleVerifyByHLLDCojo;
import com.erp.hllconnect.model.ZeroSampleRemarkPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Patient_SampleCollectionEntry_Activity extends Activity implements View.OnClickListener {

    private TextView centerName, tv_date;
    private Context context;
    private Button btn_submit;
    private TextView tv_remark;
    private CardView cv_remark, cv_sampel_count;
    /**
     * remark_id stays "0" while no remark is chosen; the count watcher and the count loader reset
     * it so a nonzero count is never sent with an old remark id.
     */
    private String globalCenterID = "", globalCenterName = "", EmpCode, DESGID, labcode, selectedDate = "", remark_id = "0";
    private UserSessionManager session;
    private EditText edt_collectioncount;
    /**
     * Shared progress dialog used by GetRemarks and INSERTPatientCountSample, while GetCountsForDC
     * creates its own.
     */
    private ProgressDialog dialog;

    /**
     * Start date for the picker; mMonth is zero-based as in Calendar and is updated after each
     * accepted pick so the picker reopens on that date.
     */
    private int mDay, mMonth, mYear;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientasamplecollection);
        // Order matters: init finds the views that setDefaults writes into, and setDefaults
        // assigns context before the listeners from setEventHandlers use it.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }


    private void init() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        centerName = (TextView) findViewById(R.id.tv_centername);
        edt_collectioncount = (EditText) findViewById(R.id.edt_collectioncount);
        cv_remark = (CardView) findViewById(R.id.cv_remark);
        cv_sampel_count = (CardView) findViewById(R.id.cv_sampel_count);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }


    private void setDefaults() {
        context = this;
        session = new UserSessionManager(context);
        dialog = new ProgressDialog(context);
        final Calendar c = Calendar.getInstance();
        // The default date is yesterday, which is also the latest date the picker allows.
        c.add(Calendar.DATE, -1);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // One is added to the month because Calendar months start at zero; for 5 March, mMonth is
        // 2 and the formatter receives 3.
        selectedDate = Utilities.convertDateFormat(Utilities.dfDate, mDay, mMonth + 1, mYear);
        tv_date.setText(selectedDate);
        try {
            final String loginJsonArrStr = session.getUserDetails().get("KEY_LOGIN_INFO");
            final JSONArray jArr = new JSONArray(loginJsonArrStr);
            // Each object overwrites the same fields, so if the array holds several objects the
            // last one wins; if parsing fails the fields keep their previous values and the count
            // request still runs with them.
            for (int i = 0; i < jArr.length(); i++) {
                final JSONObject jObj = jArr.getJSONObject(i);
                EmpCode = jObj.getString("EmpCode");
                DESGID = jObj.getString("DESGID");
                globalCenterID = jObj.getString("CenterID");
                globalCenterName = jObj.getString("FacilityName");
                labcode = jObj.getString("Labcode");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        centerName.setText(globalCenterName);
        // Existing counts are loaded only when a network is available; otherwise the screen keeps
        // its empty defaults.
        if (Utilities.isNetworkAvailable(context)) {
            new GetCountsForDC().execute(labcode, selectedDate);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

    }


    private void setEventHandlers() {
        btn_submit.setOnClickListener(this);
        // The remark card shows only when the typed count is exactly zero; any other number or an
        // empty field hides it and clears both remark text and remark_id.
        edt_collectioncount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, final int count) {
                // Both callbacks apply the same rule, so the card state matches the text whether
                // it is typed or set in code by GetCountsForDC.
                final String txt = String.valueOf(s);
                if (!txt.equals("")) {
                    if (Integer.parseInt(txt) == 0) {
                        cv_remark.setVisibility(View.VISIBLE);
                    } else {
                        cv_remark.setVisibility(View.GONE);
                        tv_remark.setText("");
                        remark_id = "0";
                    }
                } else {
                    cv_remark.setVisibility(View.GONE);
                    tv_remark.setText("");
                    remark_id = "0";
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                final String txt = String.valueOf(s.toString());
                if (!txt.equals("")) {
                    if (Integer.parseInt(txt) == 0) {
                        cv_remark.setVisibility(View.VISIBLE);
                    } else {
                        cv_remark.setVisibility(View.GONE);
                        tv_remark.setText("");
                        remark_id = "0";
                    }
                } else {
                    cv_remark.setVisibility(View.GONE);
                    tv_remark.setText("");
                    remark_id = "0";
                }
            }
        });
        // The remark list is fetched from the server again on every tap instead of being kept from
        // an earlier call.
        tv_remark.setOnClickListener(v -> {
            if (Utilities.isInternetAvailable(context)) {
                new GetRemarks().execute();
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }

        });
        tv_date.setOnClickListener(
                v -> {
                    // Launch Date Picker Dialog
                    final DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                            (view, year, monthOfYear, dayOfMonth) -> {
                                if (Utilities.isNetworkAvailable(context)) {
                                    selectedDate = Utilities.convertDateFormat(Utilities.dfDate, dayOfMonth, (monthOfYear + 1), year);
                                    tv_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year));
                                    new GetCountsForDC().execute(labcode, selectedDate);
                                    mYear = year;
                                    mMonth = monthOfYear;
                                    mDay = dayOfMonth;
                                } else {
                                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                                }
                            }, mYear, mMonth, mDay);
                    try {
                        // The allowed range runs from 30 days ago to yesterday, each edge padded
                        // by one hour; with today as 10 April, days 11 March to 9 April are
                        // selectable.
                        final Calendar mincal = Calendar.getInstance();
                        mincal.add(Calendar.DATE, -30);
                        final Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.DATE, -1);
                        datePickerDialog.getDatePicker().setCalendarViewShown(false);
                        datePickerDialog.getDatePicker().setMinDate(mincal.getTimeInMillis() - 1000 * 60 * 60);
                        datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis() + 1000 * 60 * 60);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    datePickerDialog.show();
                }
        );
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitData();
                break;
        }
    }

    private void submitData() {
        // Three cases: empty count shows a field error, zero count with no remark text asks for a
        // remark, otherwise the entry is sent.
        if (edt_collectioncount.getText().toString().equals("")) {
            edt_collectioncount.setError("Please Enter Sample Count");
        } else if (Integer.parseInt(edt_collectioncount.getText().toString()) == 0 && tv_remark.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select Remark", context);
        } else {
            if (Utilities.isNetworkAvailable(context)) {
                // Argument order must match the indices read in
                // INSERTPatientCountSample.doInBackground; EmpCode is passed twice, once as UserId
                // and once as CreatedBy.
                new INSERTPatientCountSample().execute(globalCenterID, edt_collectioncount.getText().toString().trim(), selectedDate, EmpCode, EmpCode, DESGID, tv_remark.getText().toString(),remark_id);
            } else {
                Utilities.showMessage(R.string.msg_nointernetconnection, context);
            }
        }
    }



    /**
     * Adapter rows are added in list order, so the clicked index maps straight back to the same
     * pojo; choosing sets both remark text and remark_id, while Cancel leaves them as they were.
     */
    private void listRemarkDialogCreater(final List<ZeroSampleRemarkPojo> mainlist) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Remark");
        // The dialog cannot be closed with back or an outside touch, only by a choice or Cancel.
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getREMARK()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            final ZeroSampleRemarkPojo pojo = mainlist.get(which);
            tv_remark.setText(pojo.getREMARK());
            remark_id = pojo.getREMARKID();
        });
        builder.show();
    }


    /**
     * Expects labcode at index 0 and the server-format date at index 1, and sets the whole screen
     * state from the row matching globalCenterID.
     */
    public class GetCountsForDC extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(final String... awayServerParams) {
            List<ParamsPojo> param = new ArrayList<>();
            param.add(new ParamsPojo("LabCode", awayServerParams[0]));
            param.add(new ParamsPojo("Date", awayServerParams[1]));
            return (WebServiceCall.HLLAPICall("GetCountsForDC", param));
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty result only dismisses the progress dialog; a null result throws inside
                // the try and ends in the "Server not connected" alert.
                if (!result.equals("")) {
                    final JSONObject json = new JSONObject(result);
                    final String status = json.getString("status");
                    final String message = json.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        final JSONArray splitremInfo = json.getJSONArray("output");
                        if (splitremInfo.length() > 0) {
                            SampleVerifyByHLLDCojo splitremInfoObj;
                            boolean isFound = false;
                            // Only the first row whose CenterID equals globalCenterID is used; the
                            // loop breaks after it.
                            for (int i = 0; i < splitremInfo.length(); i++) {
                                splitremInfoObj = new SampleVerifyByHLLDCojo();
                                JSONObject jObj1 = splitremInfo.getJSONObject(i);
                                String centerID = jObj1.getString("CenterID");
                                if (globalCenterID.equals(centerID)) {
                                    final String count = jObj1.getString("Count");
                                    final String LBMRemark = jObj1.getString("RemarkByLBM");
                                    final String LBMRemarkId = jObj1.getString("RemarkByLBMID");
                                    final String DCRemark = jObj1.getString("RemarkByDC");
                                    final String DCRemarkId = jObj1.getString("RemarkByDCID");

                                    isFound = true;

                                    cv_sampel_count.setVisibility(View.VISIBLE);
                                    // Priority is DC remark, then LBM remark, then editable; a
                                    // remark or its id holding the text "null" counts as absent.
                                    if (!(DCRemark.equals("null") || DCRemarkId.equals("null"))) {
                                        // Setting the count fires the text watcher, which clears
                                        // tv_remark and remark_id for nonzero counts, so the
                                        // remark text is written after this line to survive.
                                        edt_collectioncount.setText(count);
                                        if (count.equals("0"))
                                            cv_remark.setVisibility(View.VISIBLE);
                                        else
                                            cv_remark.setVisibility(View.GONE);
                                        tv_remark.setText(DCRemark);
                                        // Locking removes the dropdown arrow, makes the remark
                                        // non-clickable and hides the submit button.
                                        tv_remark.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        tv_remark.setClickable(false);
                                        btn_submit.setVisibility(View.GONE);
                                    } else if (!(LBMRemark.equals("null") || LBMRemarkId.equals("null"))) {

                                        edt_collectioncount.setText(count);

                                        cv_remark.setVisibility(View.VISIBLE);
                                        if (!count.equals("0"))
                                            cv_remark.setVisibility(View.GONE);
                                        tv_remark.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        tv_remark.setText(LBMRemark);
                                        tv_remark.setClickable(false);
                                        btn_submit.setVisibility(View.GONE);
                                    } else {
                                        edt_collectioncount.setText(count);
                                        tv_remark.setText("");
                                        // Editable state: restores the dropdown arrow and click
                                        // handling so a remark can be picked and the entry
                                        // submitted.
                                        tv_remark.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_spinnerarrow, 0);
                                        tv_remark.setClickable(true);
                                        btn_submit.setVisibility(View.VISIBLE);


                                        String remByPhleb = jObj1.getString("RemarByPhlebO");
                                        String remIdByPhleb = jObj1.getString("RemarIdPhlebO");

                                        // A phlebotomist remark applies only to a zero count; for
                                        // count "5" the values become "" and "0", the check below
                                        // passes, the remark stays empty and the button reads
                                        // "Update".
                                        if (!count.equals("0")) {
                                            remByPhleb = "";
                                            remIdByPhleb = "0";
                                        }

                                        // For a zero count with no stored remark the button reads
                                        // "Submit"; with a stored remark its text and id are
                                        // loaded for editing and the button reads "Update".
                                        if (!(remByPhleb.equals("null") || remIdByPhleb.equals("null"))) {
                                            tv_remark.setText(remByPhleb);
                                            remark_id = remIdByPhleb;
                                            btn_submit.setText("Update");
                                        } else {
                                            btn_submit.setText("Submit");
                                        }

                                    }
                                    break;
                                }
                            }
                            // No row for this center hides the count card, remark card and button,
                            // then shows a fixed alert.
                            if (!isFound) {
                                cv_sampel_count.setVisibility(View.GONE);
                                cv_remark.setVisibility(View.GONE);
                                btn_submit.setVisibility(View.GONE);
                                Utilities.showAlertDialog(context, "Success", "या दिवसाचा सँपल काउन्ट शून्य नाही.", true);
                            }
                        }
                    } else {
                        // A status other than Success gets the same hidden layout and alert as a
                        // missing center row.
                        cv_sampel_count.setVisibility(View.GONE);
                        cv_remark.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                        Utilities.showAlertDialog(context, "Success", "या दिवसाचा सँपल काउन्ट शून्य नाही.", true);
                    }
                }
            } catch (final Exception e) {
                // Any parse error, such as a missing key in a row, lands here and shows the
                // generic failure alert.
                Utilities.showAlertDialog(context, "Fail", "Server not connected",
                        false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends no parameters and hands the parsed remark list to listRemarkDialogCreater.
     */
    public class GetRemarks extends AsyncTask<String, Void, String> {
        String labType = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(final String... awayServerParams) {
            final List<ParamsPojo> param = new ArrayList<>();
            return (WebServiceCall.HLLAPICall("GetRemarks", param));
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                dialog.dismiss();
                if (!result.equals("")) {
                    final JSONObject json = new JSONObject(result);
                    final String status = json.getString("status");
                    final String message = json.getString("message");
                    // Status is matched case-insensitively; "fail" shows the server message, any
                    // other status and an empty output list show nothing.
                    if (status.equalsIgnoreCase("success")) {
                        ZeroSampleRemarkPojo pojo;
                        final List<ZeroSampleRemarkPojo> mainlist = new ArrayList<>();
                        final JSONArray jMainArr = json.getJSONArray("output");
                        if (jMainArr.length() > 0) {
                            for (int i = 0; i < jMainArr.length(); i++) {
                                pojo = new ZeroSampleRemarkPojo();
                                final JSONObject jObj = jMainArr.getJSONObject(i);
                                pojo.setREMARKID(jObj.getString("REMARKID"));
                                pojo.setREMARK(jObj.getString("REMARK"));
                                mainlist.add(pojo);
                            }
                            listRemarkDialogCreater(mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (final Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected",
                        false);
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the count entry built by submitData, with the eight parameters read in a fixed
     * positional order.
     */
    public class INSERTPatientCountSample extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(final String... params) {
            final List<ParamsPojo> param = new ArrayList<>();
            param.add(new ParamsPojo("CenterID", params[0]));
            param.add(new ParamsPojo("Count", params[1]));
            param.add(new ParamsPojo("Date", params[2]));
            param.add(new ParamsPojo("UserId", params[3]));
            param.add(new ParamsPojo("CreatedBy", params[4]));
            param.add(new ParamsPojo("DesgId", params[5]));
            param.add(new ParamsPojo("Remark", params[6]));
            param.add(new ParamsPojo("REMARKID", params[7]));
            return (WebServiceCall.HLLAPICall("INSERTPatientCountSample", param));
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                dialog.dismiss();
                // A null, empty or "[]" reply is treated as no response.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    final JSONObject jobj = new JSONObject(result);
                    final String status = jobj.getString("status");
                    final String message = jobj.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString(message, context);
                        if (Utilities.isNetworkAvailable(context)) {
                            // Reloading after a save lets the screen show the stored state, for
                            // example a remark-filled entry with the button now reading "Update".
                            new GetCountsForDC().execute(labcode, selectedDate);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    } else {
                        // Non-success replies show the server's own status and message.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (final Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected",
                        false);
                e.printStackTrace();
            }
        }
    }

    /**
     * The toolbar's left button closes the activity with finish, with no confirmation even if a
     * count was typed but not sent.
     */
    private void setUpToolBar() {
        final ImageButton leftButton = (ImageButton) findViewById(R.id.tool_leftbtn);
        final TextView title = (TextView) findViewById(R.id.tool_titile);
        leftButton.setBackgroundResource(R.drawable.icon_back);
        title.setText("Sample Count & Remark");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }
}
