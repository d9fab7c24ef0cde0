/*
 * Shows the turnaround-time (TAT) percentage of one lab for a day within the last 21 days. When
 * that percentage is 98 or below, it either shows the fail reason already on record or lets the
 * user pick a reason, type a remark and submit them. Login data from the session supplies the lab
 * code, designation and employee code. Changing the date, or picking a lab from a dialog, starts a
 * new TAT fetch. Every network step is an AsyncTask that shares one ProgressDialog and the
 * Labcode, date, TAT and remarkId fields. The fetched TAT starts the saved-reason lookup, and that
 * lookup's result decides whether the read-only view or the entry form appears.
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
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TATReasonPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity owns all screen state. Its inner AsyncTasks read and write the activity's fields
 * directly, so they must run while the activity exists.
 */
public class TATFailReason_Activity extends Activity {

    private Context context;
    private UserSessionManager session;

    private TextView tv_selectDate,tv_labforlbm,tv_selectreason,
            tv_servicereason,tv_serviceremark,tv_tatpercent,tv_lab;
    private LinearLayout ll_reason,ll_remark;
    private EditText edt_remark;
    private Button btn_submit;
    /**
     * One progress dialog shared by every task. Each onPreExecute shows it and each onPostExecute
     * dismisses it first.
     */
    private ProgressDialog pd;

    /**
     * DESGID starts as an empty string, so the equals checks in setDefaults and the click listener
     * still work if the login JSON cannot be parsed. TAT and remarkId stay unset until the TAT
     * fetch and the reason dialog fill them.
     */
    private String LabName, Labcode, DESGID = "", EmpCode,date,remarkId,TAT;
    /**
     * The selected date parts. mMonth is zero-based, as Calendar returns it, and seeds the date
     * picker's initial selection.
     */
    private int mYear, mMonth, mDay;

    /**
     * Holds the labs returned by GetLBMLabsDetails. The reason and DC-mapping tasks build local
     * lists with the same name that shadow this field, so they leave it untouched.
     */
    List<LBMWiseLab> mainlist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tatreason);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        tv_selectDate = (TextView) findViewById(R.id.tv_selectDate);
        tv_labforlbm = (TextView) findViewById(R.id.tv_labforlbm);
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        tv_tatpercent = (TextView) findViewById(R.id.tv_tatpercent);
        tv_selectreason = (TextView) findViewById(R.id.tv_selectreason);
        tv_servicereason = (TextView) findViewById(R.id.tv_servicereason);
        tv_serviceremark = (TextView) findViewById(R.id.tv_serviceremark);
        edt_remark = (EditText) findViewById(R.id.edt_remark);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_reason = (LinearLayout) findViewById(R.id.ll_reason);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        mainlist = new ArrayList<>();
    }

    /**
     * Loads the login details, marks the required labels, defaults the date to today, chooses
     * which lab view is shown and fetches today's TAT.
     */
    private void setDefaults() {
        try {
           HashMap<String, String> user = session.getUserDetails();
            // The login info is stored as a JSON array string. The loop overwrites the four fields
            // on each pass, so the last object's values win. A parse error is only logged and
            // leaves the fields at their defaults.
            JSONArray jsonArray = new JSONArray(user.get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LabName = jsonObject.getString("LabName");
                Labcode = jsonObject.getString("Labcode");
                DESGID = jsonObject.getString("DESGID");
                EmpCode = jsonObject.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_reason.setText("Reason <font color='red'>*</font>");
        // Html.fromHtml renders the red asterisk that marks Reason as a required field.
        tv_reason.setText(Html.fromHtml("Reason <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_remark.setText("Remark <font color='red'>*</font>");
        tv_remark.setText(Html.fromHtml("Remark <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        tv_lab.setVisibility(View.GONE);

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, so 1 is added. For example, March gives 2 and is passed as
        // 3.
        date = Utilities.ConvertDateFormat(Utilities.dfDate4,mDay,mMonth + 1, mYear);
        tv_selectDate.setText(date);


        // Both views get LabName. tv_labforlbm keeps this text even when hidden, so the lab check
        // in submitData passes for designations that never open the lab picker.
        tv_labforlbm.setText(LabName);
        tv_lab.setText(LabName);

        // Only designation values "23" and "10" see the tappable lab picker. Any other value sees
        // the fixed lab label instead.
        if(DESGID.equals("23") || DESGID.equals("10")){
            tv_labforlbm.setVisibility(View.VISIBLE);
            tv_lab.setVisibility(View.GONE);
        }else {
            tv_labforlbm.setVisibility(View.GONE);
            tv_lab.setVisibility(View.VISIBLE);
        }

        // The first request uses the session lab code and today's formatted date.
        if (Utilities.isNetworkAvailable(context))
            new GetTodayTATBYLabCode().execute(Labcode,date);
        else {
            // With no connection, the TAT and all entry controls are hidden, so nothing can be
            // submitted without fetched data.
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
            tv_tatpercent.setVisibility(View.GONE);
            ll_reason.setVisibility(View.GONE);
            ll_remark.setVisibility(View.GONE);
            btn_submit.setVisibility(View.GONE);
        }
    }

    private void setEventListner() {
        tv_selectDate.setOnClickListener(v -> {

            // The callback reformats the picked date, refetches TAT for it, and then stores the
            // picked parts so the next opening of the picker starts on that day.
            final DatePickerDialog dpd = new DatePickerDialog(context, (view, year1, monthOfYear, dayOfMonth) -> {
                date = Utilities.ConvertDateFormat(Utilities.dfDate4,dayOfMonth,monthOfYear + 1, year1);
                tv_selectDate.setText(date);

                if (Utilities.isNetworkAvailable(context))
                    new GetTodayTATBYLabCode().execute(Labcode,date);
                else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                    tv_tatpercent.setVisibility(View.GONE);
                    ll_reason.setVisibility(View.GONE);
                    ll_remark.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                }


                mYear = year1;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
            }, mYear, mMonth, mDay);

            // An exception while configuring the picker is only logged. The dialog is still shown,
            // possibly without these limits.
            try{
                dpd.getDatePicker().setCalendarViewShown(false);
                // 21 days is 21*24*60*60*1000 = 1,814,400,000 ms. That fits in an int (maximum
                // 2,147,483,647), so the earliest selectable day is 21 days before now.
                dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 21 * 24 * 60 * 60 * 1000);
                // The maximum is now, so today can be picked and future days cannot.
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
            }catch (Exception e){
                e.printStackTrace();
            }

            dpd.show();
        });

        // Designation "23" loads labs through GetLBMLabsDetails and "10" through
        // GetDCToLabMapping. Both pass the employee code. Other designations do nothing here.
        tv_labforlbm.setOnClickListener(view -> {
            if (Utilities.isNetworkAvailable(context)) {
                if (DESGID.equals("23"))
                    new GetLBMLabsDetails().execute(EmpCode);
                else if (DESGID.equals("10"))
                    new GetDCToLabMapping().execute(EmpCode);
            }
            else
                Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        });

        // The reason list is fetched again on every tap and is not cached.
        tv_selectreason.setOnClickListener(view -> {
            if (Utilities.isNetworkAvailable(context))
                new GetTatFailReasonMaster().execute();
            else
                Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        });

        btn_submit.setOnClickListener(view -> submitData());
    }

    /**
     * Checks the date, lab, reason and remark in that order, and the first empty one stops the
     * submit with a message. TAT and remarkId are not entered here; they come from the TAT fetch
     * and the reason dialog.
     */
    private void submitData() {
        if(tv_selectDate.getText().toString().trim().equals(""))
            Utilities.showMessageString("Please Select Date",context);
        else if(tv_labforlbm.getText().toString().trim().equals(""))
            Utilities.showMessageString("Please Select Lab",context);
        else if(tv_selectreason.getText().toString().trim().equals(""))
            Utilities.showMessageString("Please Select Remark",context);
        else if(edt_remark.getText().toString().trim().equals(""))
            Utilities.showMessageString("Please Enter Reason",context);
        else {
            // The argument order must match the indexes read in INS_TatFailReasonByDesg: desgid,
            // Date, UserId, Labcode, TAT, ReasonId, Remark.
            if (Utilities.isNetworkAvailable(context))
                new INS_TatFailReasonByDesg().execute(DESGID,date,EmpCode,Labcode,TAT,remarkId,edt_remark.getText().toString().trim());
            else
                Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        }
    }

    /**
     * Fetches the lab's TAT percentage for a date. Argument 0 is the lab code and argument 1 is
     * the formatted date.
     */
    public class GetTodayTATBYLabCode extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            // Not cancelable, so the user cannot touch the screen while the request runs.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... parms) {
            List<ParamsPojo> mParamslist = new ArrayList();
            mParamslist.add(new ParamsPojo("Labcode", parms[0]));
            mParamslist.add(new ParamsPojo("date", parms[1]));

            // Returns the raw response string, which onPostExecute parses on the UI thread.
            return WebServiceCall.HLLAPICall("GetTodayTATBYLabCode", mParamslist);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            try {
                // Dismissed before parsing so the dialog closes on every path, including when an
                // exception is thrown.
                pd.dismiss();
                // An empty response does nothing further, and the views keep their previous state.
                if (!json.equals("")) {

                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            // If several rows come back, the last row's Tat_Perc is the one kept.
                            // An empty output array changes nothing.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                TAT = json_data.getString("Tat_Perc");
                            }
                                tv_tatpercent.setText("TAT % = "+TAT);
                                // Everything is shown first, and the check below then hides the
                                // entry part when it is not needed.
                                ll_reason.setVisibility(View.VISIBLE);
                                ll_remark.setVisibility(View.VISIBLE);
                                tv_tatpercent.setVisibility(View.VISIBLE);
                                btn_submit.setVisibility(View.VISIBLE);

                                // The comparison is strictly greater than. "98.5" hides reason,
                                // remark and submit. "98" or "97.2" goes on to look up a saved
                                // reason. A non-numeric value throws and ends in the catch block
                                // below.
                                if(Double.parseDouble(TAT) > 98) {
                                    ll_reason.setVisibility(View.GONE);
                                    ll_remark.setVisibility(View.GONE);
                                    btn_submit.setVisibility(View.GONE);
                                } else {
                                    if (Utilities.isNetworkAvailable(context))
                                        new GetTatFailReasonDeatils().execute(DESGID,EmpCode,date,Labcode);
                                    else {
                                        Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                                        tv_tatpercent.setVisibility(View.GONE);
                                        ll_reason.setVisibility(View.GONE);
                                        ll_remark.setVisibility(View.GONE);
                                        btn_submit.setVisibility(View.GONE);
                                    }
                            }
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // A fail status shows the server message and hides the TAT and entry
                        // controls.
                        Utilities.showAlertDialog(context, status, message, false);
                        tv_tatpercent.setVisibility(View.GONE);
                        ll_reason.setVisibility(View.GONE);
                        ll_remark.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any parse or view error shows a generic alert and hides the same controls as a
                // fail status.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                tv_tatpercent.setVisibility(View.GONE);
                ll_reason.setVisibility(View.GONE);
                ll_remark.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }


    /**
     * Looks up a reason already saved for this designation, user, date and lab, and decides
     * between the read-only view and the entry form.
     */
    public class GetTatFailReasonDeatils extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... parms) {
            List<ParamsPojo> mParamslist = new ArrayList();
            mParamslist.add(new ParamsPojo("desgid", parms[0]));
            mParamslist.add(new ParamsPojo("userid", parms[1]));
            mParamslist.add(new ParamsPojo("Date", parms[2]));
            mParamslist.add(new ParamsPojo("Labcode", parms[3]));

            return WebServiceCall.HLLAPICall("GetTatFailReasonDeatils", mParamslist);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            try {
                pd.dismiss();
                if (!json.equals("")) {

                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                // TAT is replaced by the stored value so the display matches the
                                // saved record. The stored reason and remark are shown read-only,
                                // while the reason picker, remark box and submit button are
                                // hidden.
                                TAT = json_data.getString("TAT");
                                tv_tatpercent.setText("TAT % = "+TAT);
                                tv_servicereason.setText(json_data.getString("ReasonName"));
                                tv_serviceremark.setText(json_data.getString("Remark"));

                                tv_servicereason.setVisibility(View.VISIBLE);
                                tv_serviceremark.setVisibility(View.VISIBLE);
                                tv_selectreason.setVisibility(View.GONE);
                                edt_remark.setVisibility(View.GONE);
                                btn_submit.setVisibility(View.GONE);
                            }
                        }

                    } else if (status.equalsIgnoreCase("fail")) {
                        // This exact message, compared ignoring case, means no reason is on record
                        // yet, so the entry controls are shown. Any other fail message hides the
                        // whole section.
                        if (message.equalsIgnoreCase("Tat Fail Reason Details not found")) {
                            tv_servicereason.setVisibility(View.GONE);
                            tv_serviceremark.setVisibility(View.GONE);
                            tv_selectreason.setVisibility(View.VISIBLE);
                            edt_remark.setVisibility(View.VISIBLE);
                            btn_submit.setVisibility(View.VISIBLE);
                        } else {
                            Utilities.showAlertDialog(context, status, message, false);
                            ll_reason.setVisibility(View.GONE);
                            ll_remark.setVisibility(View.GONE);
                            tv_tatpercent.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);
                        }
                    }

                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ll_reason.setVisibility(View.GONE);
                ll_remark.setVisibility(View.GONE);
                tv_tatpercent.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads the fixed list of fail reasons with no request parameters, then opens a picker dialog.
     */
    public class GetTatFailReasonMaster extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... parms) {
            List<ParamsPojo> mParamslist = new ArrayList();

            return WebServiceCall.HLLAPICall("GetTatFailReasonMaster", mParamslist);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            try {
                pd.dismiss();
                if (!json.equals("")) {

                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        // This local list shadows the mainlist field, so the stored lab list is
                        // not replaced.
                        List<TATReasonPojo> mainlist = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TATReasonPojo bean = new TATReasonPojo();
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                bean.setId(json_data.getString("id"));
                                bean.setReasonName(json_data.getString("ReasonName"));

                                mainlist.add(bean);
                            }
                            // Inside this class, the nested listDialogCreater hides the activity's
                            // method of the same name, so this call builds the reason dialog. With
                            // an empty output array, no dialog opens.
                            listDialogCreater(mainlist);
                        }

                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                        ll_reason.setVisibility(View.GONE);
                        ll_remark.setVisibility(View.GONE);
                        tv_tatpercent.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ll_reason.setVisibility(View.GONE);
                ll_remark.setVisibility(View.GONE);
                tv_tatpercent.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
            /**
             * Adapter rows are added in list order, so the tapped index maps directly to a
             * position in mainlist. Choosing a row sets the visible reason and the remarkId that
             * submitData sends.
             */
            private void listDialogCreater(final List<TATReasonPojo> mainlist){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select Reason");
                builder.setCancelable(false);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
                for (int i=0;i<mainlist.size();i++)
                    arrayAdapter.add(String.valueOf(mainlist.get(i).getReasonName()));
                builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
                builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    TATReasonPojo bean = mainlist.get(which);
                        tv_selectreason.setText(bean.getReasonName());
                        remarkId = bean.getId();

                });
                builder.show();
            }
        }

         /**
          * Sends the reason and remark with the designation, date, user, lab and TAT, in the
          * argument order given by submitData.
          */
         public class INS_TatFailReasonByDesg extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... parms) {
            List<ParamsPojo> mParamslist = new ArrayList();
            mParamslist.add(new ParamsPojo("desgid", parms[0]));
            mParamslist.add(new ParamsPojo("Date", parms[1]));
            mParamslist.add(new ParamsPojo("UserId", parms[2]));
            mParamslist.add(new ParamsPojo("Labcode", parms[3]));
            mParamslist.add(new ParamsPojo("TAT", parms[4]));
            mParamslist.add(new ParamsPojo("ReasonId", parms[5]));
            mParamslist.add(new ParamsPojo("Remark", parms[6]));

            return WebServiceCall.HLLAPICall("INS_TatFailReasonByDesg", mParamslist);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            try {
                pd.dismiss();
                if (!json.equals("")) {

                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {

                            // The server answers with status success and this exact message when
                            // it rejects the date. The reason text and remark box are cleared, and
                            // an alert is shown instead of the success dialog.
                            if (message.equals("Date Should Not Be Greater than Todays Date.")) {
                                tv_selectreason.setText("");
                                edt_remark.setText("");
                                Utilities.showAlertDialog(context, "Alert", "Date Should Not Be Greater than Today's Date.", true);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("TAT Fail Reason Successfully Submitted");
                                builder.setTitle("Success");
                                builder.setIcon(R.drawable.icon_success);
                                builder.setCancelable(false);
                                // The dialog cannot be cancelled, so OK is its only way out, and
                                // OK closes this activity.
                                builder.setPositiveButton("OK", (dialog, which) -> finish());
                                builder.show();
                            }

                    } else if (status.equalsIgnoreCase("fail")) {
                        // A fail status shows the server's message, and the form stays as filled
                        // so the user can try again.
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
     * Loads the labs mapped to the employee code, sent as LMBUserid, and opens the lab picker
     * built from the mainlist field.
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
        protected String doInBackground(String... parms) {
            List<ParamsPojo> mParamslist = new ArrayList();
            mParamslist.add(new ParamsPojo("LMBUserid", parms[0]));

            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", mParamslist);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            try {
                pd.dismiss();
                if (!json.equals("")) {

                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        // The field is replaced on each successful load, and the dialog receives
                        // the new list.
                        mainlist = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LBMWiseLab bean = new LBMWiseLab();
                                JSONObject json_data = jsonArray.getJSONObject(i);

                                bean.setLabcode(json_data.getString("labcode"));
                                bean.setLabName(json_data.getString("LabName"));
                                bean.setDISTLGDCODE(json_data.getString("DISTLGDCODE"));
                                mainlist.add(bean);
                            }
                            listDialogCreater(mainlist);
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
        protected String doInBackground(String... parms) {
            List<ParamsPojo> mParamslist = new ArrayList();
            // Reads the EmpCode field directly, so the value passed to execute is not used.
            mParamslist.add(new ParamsPojo("UserId", EmpCode));

            return WebServiceCall.HLLAPICall("GetDCToLabMapping", mParamslist);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            try {
                pd.dismiss();
                if (!json.equals("")) {

                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> mainlist = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HLLDCWiseLab bean = new HLLDCWiseLab();
                                JSONObject json_data = jsonArray.getJSONObject(i);

                                bean.setLabCode(json_data.getString("LabCode"));
                                bean.setLabName(json_data.getString("LabName"));

                                mainlist.add(bean);
                            }
                            // Sorts by LabName with String.compareTo, which is case-sensitive.
                            // Uppercase letters sort before lowercase, so "Zeta" comes before
                            // "alpha".
                            Collections.sort(mainlist, new Comparator<HLLDCWiseLab>() {
                                @Override
                                public int compare(HLLDCWiseLab custom, HLLDCWiseLab t1) {
                                    return custom.getLabName().compareTo(t1.getLabName());
                                }
                            });

                            listHLLDCLabDialogCreater(mainlist);
                        }

                    } else if (status.equalsIgnoreCase("fail")) {
                        // The match ignores case but includes the trailing space. That message
                        // gets the title "Success", and any other message uses the status as its
                        // title.
                        if (message.equalsIgnoreCase("Lab Not Map For This User "))
                            Utilities.showAlertDialog(context, "Success", message, true);
                        else
                            Utilities.showAlertDialog(context, status, message, true);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Lab picker for the LBM list. Picking a row switches the screen to that lab and refetches its
     * TAT for the current date.
     */
    private void listDialogCreater(final List<LBMWiseLab> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++)
            arrayAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            LBMWiseLab bean = mainlist.get(which);

            tv_labforlbm.setText(bean.getLabName());
            // Labcode is updated before the fetch, so both the TAT request and a later submit use
            // the picked lab.
            Labcode = bean.getLabcode();
            LabName = bean.getLabName();

            if (Utilities.isNetworkAvailable(context))
                new GetTodayTATBYLabCode().execute(Labcode,date);
            else {
                Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                tv_tatpercent.setVisibility(View.GONE);
                ll_reason.setVisibility(View.GONE);
                ll_remark.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
            }
        });
        builder.show();
    }

    /**
     * Lab picker for the list sorted by lab name. It updates the same fields and triggers the same
     * TAT refetch as the LBM picker.
     */
    private void listHLLDCLabDialogCreater(final List<HLLDCWiseLab> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i=0;i<mainlist.size();i++)
            arrayAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HLLDCWiseLab bean = mainlist.get(which);

                        tv_labforlbm.setText(bean.getLabName());
                        Labcode = bean.getLabCode();
                        LabName = bean.getLabName();

                        if (Utilities.isNetworkAvailable(context))
                            new GetTodayTATBYLabCode().execute(Labcode,date);
                        else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                            tv_tatpercent.setVisibility(View.GONE);
                            ll_reason.setVisibility(View.GONE);
                            ll_remark.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);
                        }


            }
        });
        builder.show();
    }


                    /**
                     * Sets the toolbar title and makes the back button close this activity.
                     */
                    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("TAT Fail Reason");

        tool_leftbtn.setOnClickListener(view -> finish());
    }
}
