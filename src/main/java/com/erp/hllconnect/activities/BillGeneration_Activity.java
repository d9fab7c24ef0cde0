/*
 * Screen for entering one month's lab billing figures for a process and posting them to the HLL
 * web service. Year, month, process name, process ID and billing ID arrive as Intent extras, and
 * the process ID decides whether the bill amount card is shown. Text watchers keep each claim
 * field equal to bill minus penalty, for both the normal pair and the minimum-guarantee pair.
 * Lookup tasks fetch years, months and processes and open list dialogs that write the choice back
 * into the selection fields. submitData validates the form and passes eleven values, in a fixed
 * order, to InsertBillingMonth, which closes the screen on success.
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
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.BillDetailsModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.ProcessModel;
import com.erp.hllconnect.model.YearModel;
import com.erp.hllconnect.model.YearPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener; setEventHandler registers it on the submit button, and onClick
 * also has branches for the year, month and process fields.
 */
public class BillGeneration_Activity extends Activity implements View.OnClickListener {
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Replaced as a whole by each GetBillingProcessMonth result and sorted before the month dialog
     * is built from it.
     */
    private List<YearModel> monthList = new ArrayList<>();
    /**
     * Cache of process choices; getProcess appends to it, and onClick fetches from the server only
     * while the list is empty, so later taps reuse the first result.
     */
    private List<ProcessModel> processList = new ArrayList<>();
    private TextView txt_select_year, txt_select_month, txt_process, txt_bill_amount, txt_penalty_amount, txt_bill_guarantee, txt_penalty_guarantee, txt_remark, txt_year, txt_month,
            txt_process_name,txt_claim_amount,txt_claim_min_guaruantee;

    private EditText edt_billing_amount, edt_penalty_amount, edt_remark,edt_bill_min_guaruantee,edt_penalty_min_guaruantee;

    private Button btn_submit;
    private CardView card_billAmount;
    private RadioGroup radio_grp;
    private RadioButton radiostatus;
    /**
     * Cache of years from GetYear; a non-empty list lets the year tap open the dialog without a
     * network call.
     */
    private ArrayList<YearModel> years = new ArrayList<>();

    /**
     * EmpCode and DESGID come from the session login JSON in setDefaults; monthid is set only when
     * a month is picked in listMonthDialog; IsProcessed is set to "0" or "1" in submitData just
     * before sending.
     */
    private String EmpCode, DESGID, monthid, IsProcessed;
    /**
     * Starts from the "processId" extra and can be replaced from the process dialog; the value 4
     * is the only one that shows card_billAmount.
     */
    private int processId;
    /**
     * Starts from the "billingId" extra; getProcess overwrites it with the BillingID of the last
     * row it reads; sent as the first submit parameter.
     */
    private String billingId;
    private List<BillDetailsModel> billDetailList;
    private UserSessionManager session;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bill_generation);
        init();
        setUpToolBar();
        setDefaults();
        setEventHandler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utilities.hideSoftKeyboard(this);
    }

    /**
     * Looks up every view, creates the shared progress dialog used by the three lookup tasks, and
     * opens the session read later by setDefaults.
     */
    private void init() {
        context = this;
        progressDialog = new ProgressDialog(context);
        session = new UserSessionManager(context);
        txt_select_year = findViewById(R.id.txt_select_year);
        txt_select_month = findViewById(R.id.txt_select_month);

        txt_process = findViewById(R.id.txt_process);

        edt_billing_amount = findViewById(R.id.edt_billing_amount);
        edt_penalty_amount = findViewById(R.id.edt_penalty_amount);
        edt_remark = findViewById(R.id.edt_remark);
        btn_submit = findViewById(R.id.btn_submit);
        card_billAmount=findViewById(R.id.card_billAmount);
        edt_billing_amount = findViewById(R.id.edt_billing_amount);
        edt_penalty_amount = findViewById(R.id.edt_penalty_amount);
        edt_bill_min_guaruantee = findViewById(R.id.edt_bill_min_guaruantee);
        edt_penalty_min_guaruantee = findViewById(R.id.edt_penalty_min_guaruantee);
        txt_claim_min_guaruantee = findViewById(R.id.txt_claim_min_guaruantee);
        txt_claim_amount = findViewById(R.id.txt_claim_amount);

        txt_bill_amount = findViewById(R.id.txt_bill_amount);
        txt_penalty_amount = findViewById(R.id.txt_penalty_amount);
        txt_bill_guarantee = findViewById(R.id.txt_bill_guarantee);
        txt_penalty_guarantee = findViewById(R.id.txt_penalty_guarantee);
        txt_remark = findViewById(R.id.txt_remark);
        txt_year = findViewById(R.id.txt_year);
        txt_month = findViewById(R.id.txt_month);
        txt_process_name = findViewById(R.id.txt_process_name);
        radio_grp = findViewById(R.id.radio_grp);

        // Every amount starts at "0", so each claim field begins consistent with 0 minus 0, and an
        // untouched form still passes the empty checks in submitData.
        edt_billing_amount.setText("0");
        edt_penalty_amount.setText("0");
        txt_claim_amount.setText("0");
        edt_bill_min_guaruantee.setText("0");
        edt_penalty_min_guaruantee.setText("0");
        txt_claim_min_guaruantee.setText("0");
    }

    private void setUpToolBar() {
        ImageButton imgBtnLeft = findViewById(R.id.tool_leftbtn);
        TextView tv_title = findViewById(R.id.tool_titile);
        imgBtnLeft.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Lab Billing");
        imgBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Writes the labels with a red asterisk after each one, then fills the selection fields and
     * IDs from the launching Intent.
     */
    private void setDefaults() {
        txt_bill_amount.setText(Html.fromHtml("<font color='#000000'>Billing Amount</font><font color='#FF0000'>*</font>"));
        txt_penalty_amount.setText(Html.fromHtml("<font color='#000000'>Penalty Amount </font><font color='#FF0000'>*</font>"));
        txt_bill_guarantee.setText(Html.fromHtml("<font color='#000000'>Bill Minimum Guarantee </font><font color='#FF0000'>*</font>"));
        txt_penalty_guarantee.setText(Html.fromHtml("<font color='#000000'>Penalty Minimum Guarantee </font><font color='#FF0000'>*</font>"));
        txt_remark.setText(Html.fromHtml("<font color='#000000'>Enter Remark </font><font color='#FF0000'>*</font>"));
        txt_year.setText(Html.fromHtml("<font color='#000000'>Select Year </font><font color='#FF0000'>*</font>"));
        txt_month.setText(Html.fromHtml("<font color='#000000'>Select Month </font><font color='#FF0000'>*</font>"));
        txt_process_name.setText(Html.fromHtml("<font color='#000000'>Select Process </font><font color='#FF0000'>*</font>"));
        Intent i = getIntent();
        txt_process.setText(i.getStringExtra("process"));
        txt_select_year.setText(i.getStringExtra("year"));
        txt_select_month.setText(i.getStringExtra("monthName"));
        // Integer.parseInt throws NumberFormatException when the "processId" extra is missing or
        // not numeric, and nothing here catches it, so onCreate fails for such an Intent.
        processId = Integer.parseInt(i.getStringExtra("processId"));
        billingId=i.getStringExtra("billingId");
        // Same visibility rule as listProcessDialog: the bill amount card is visible for process 4
        // and gone for any other ID.
        if (processId==4){
            card_billAmount.setVisibility(View.VISIBLE);
        } else {
            card_billAmount.setVisibility(View.GONE);
        }
        try {
            // The login info is stored as a JSON array string; the loop overwrites both values on
            // each pass, so the last entry wins, and any parse error is only printed and leaves
            // both fields null.
            JSONArray jobj = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int j = 0; j < jobj.length(); j++) {
                JSONObject itemObj = jobj.getJSONObject(j);
                EmpCode = itemObj.getString("EmpCode");
                DESGID = itemObj.getString("DESGID");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventHandler() {
        btn_submit.setOnClickListener(this);
        // Recomputes the normal claim on every edit of the billing amount.
        edt_billing_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Putting "0" into an empty penalty field fires the penalty watcher nested inside
                // this one, and that watcher reads the billing field as it stands at that moment.
                if (edt_penalty_amount.getText().toString().trim().isEmpty()) {
                    edt_penalty_amount.setText("0");
                }
                // An empty billing field makes the claim "0" rather than parsing an empty string.
                if ((edt_billing_amount.getText().toString().trim().equals(""))||(edt_penalty_amount.getText().toString().trim().equals(""))) {
                    txt_claim_amount.setText("0");
                } else if (Double.parseDouble(edt_billing_amount.getText().toString().trim())<Double.parseDouble(edt_penalty_amount.getText().toString())) {
                    edt_billing_amount.setError("Billing amount cannot be less than Penalty amount");
                    txt_claim_amount.setText("0");
                } else{
                    // Both errors are cleared because the penalty watcher may have left its own
                    // message on the other field.
                    edt_billing_amount.setError(null);
                    edt_penalty_amount.setError(null);

                    // BigDecimal keeps the digits exactly as typed, so "100.50" minus "20.25"
                    // gives "80.25" and "100" minus "20.5" gives "79.5". String concatenation
                    // writes that value into the claim field.
                    BigDecimal bill=new BigDecimal(edt_billing_amount.getText().toString().trim());
                    BigDecimal penelty=new BigDecimal(edt_penalty_amount.getText().toString().trim());
                    BigDecimal cal=bill.subtract(penelty);
                    txt_claim_amount.setText(cal+"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirror of the billing watcher, run when the penalty changes; here the error goes on the
        // penalty field.
        edt_penalty_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Putting "0" into an empty billing field fires the billing watcher nested inside
                // this one.
                if (edt_billing_amount.getText().toString().trim().isEmpty()) {
                    edt_billing_amount.setText("0");
                }
                if ((edt_billing_amount.getText().toString().trim().equals(""))||(edt_penalty_amount.getText().toString().trim().equals(""))) {
                    txt_claim_amount.setText("0");
                }  else if (Double.parseDouble(edt_billing_amount.getText().toString().trim())<Double.parseDouble(edt_penalty_amount.getText().toString())) {
                    edt_penalty_amount.setError("Penalty amount cannot be greater than Billing amount");
                    txt_claim_amount.setText("0");
                } else{
                    edt_penalty_amount.setError(null);
                    edt_billing_amount.setError(null);

                    BigDecimal bill=new BigDecimal(edt_billing_amount.getText().toString().trim());
                    BigDecimal penelty=new BigDecimal(edt_penalty_amount.getText().toString().trim());
                    BigDecimal cal=bill.subtract(penelty);
                    txt_claim_amount.setText(cal+"");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same scheme for the minimum-guarantee pair, writing its result to
        // txt_claim_min_guaruantee.
        edt_bill_min_guaruantee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt_penalty_min_guaruantee.getText().toString().trim().isEmpty()) {
                    edt_penalty_min_guaruantee.setText("0");
                }
                if ((edt_bill_min_guaruantee.getText().toString().trim().equals(""))||(edt_penalty_min_guaruantee.getText().toString().trim().equals(""))) {
                    txt_claim_min_guaruantee.setText("0");
                } else if (Double.parseDouble(edt_bill_min_guaruantee.getText().toString().trim())<Double.parseDouble(edt_penalty_min_guaruantee.getText().toString())) {
                    edt_bill_min_guaruantee.setError("Bill minimum guarantee cannot be less than Penalty minimum guarantee");
                } else{
                    // Only this field's error is cleared here; a message set by the penalty
                    // guarantee watcher stays until that watcher clears it.
                    edt_bill_min_guaruantee.setError(null);

                    BigDecimal bill_Min_guaruantee=new BigDecimal(edt_bill_min_guaruantee.getText().toString().trim());
                    BigDecimal penalty_Min_guaruantee=new BigDecimal(edt_penalty_min_guaruantee.getText().toString().trim());
                    BigDecimal claim_Min_guaruantee=bill_Min_guaruantee.subtract(penalty_Min_guaruantee);
                    txt_claim_min_guaruantee.setText(claim_Min_guaruantee+"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirror of the bill guarantee watcher, run when the penalty guarantee changes; its error
        // goes on the penalty guarantee field.
        edt_penalty_min_guaruantee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt_bill_min_guaruantee.getText().toString().trim().isEmpty()) {
                    edt_bill_min_guaruantee.setText("0");
                }
                if ((edt_bill_min_guaruantee.getText().toString().trim().equals(""))||(edt_penalty_min_guaruantee.getText().toString().trim().equals(""))) {
                    txt_claim_min_guaruantee.setText("0");
                }  else if (Double.parseDouble(edt_bill_min_guaruantee.getText().toString().trim())<Double.parseDouble(edt_penalty_min_guaruantee.getText().toString())) {
                    edt_penalty_min_guaruantee.setError("Penalty minimum guarantee cannot be greater than Bill minimum guarantee");
                } else{
                    edt_penalty_min_guaruantee.setError(null);

                    BigDecimal bill_Min_guaruantee=new BigDecimal(edt_bill_min_guaruantee.getText().toString().trim());
                    BigDecimal penalty_Min_guaruantee=new BigDecimal(edt_penalty_min_guaruantee.getText().toString().trim());
                    BigDecimal claim_Min_guaruantee=bill_Min_guaruantee.subtract(penalty_Min_guaruantee);
                    txt_claim_min_guaruantee.setText(claim_Min_guaruantee+"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_select_year:
                // Uses the cached years when there are any; otherwise it fetches them, and GetYear
                // opens the dialog once the response arrives.
                if (years.size() > 0) {
                    listYearDialogCreater(years);
                } else {
                    if (Utilities.isNetworkAvailable(context)) {
                        new GetYear().execute();
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                }
                break;

            // Requires a year, then fetches the months for that year on every tap, because months
            // are not cached.
            case R.id.txt_select_month:
                if (txt_select_year.getText().toString().trim().equals("")) {
                    Utilities.showMessageString("Please Select year", context);
                } else {
                    if (Utilities.isNetworkAvailable(context)) {
                        new GetBillingProcessMonth().execute(txt_select_year.getText().toString().trim());
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                }
                break;

            // Requires a year and a month. A fetch sends monthid, which is set only by
            // listMonthDialog, together with the session DESGID.
            case R.id.txt_process:
                if (txt_select_year.getText().toString().trim().equals("")) {
                    Utilities.showMessageString("Please Select year", context);
                } else if (txt_select_month.getText().toString().trim().equals("")) {
                    Utilities.showMessageString("Please Select month", context);
                } else {
                    if (processList.size() > 0) {
                        listProcessDialog(processList);
                    } else {
                        if (Utilities.isNetworkAvailable(context)) {
                            new getProcess().execute(txt_select_year.getText().toString().trim(), monthid, DESGID);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }
                }
                break;

            case R.id.btn_submit:
                submitData();
                break;
        }
    }

    /**
     * Runs the checks in order, shows the message for the first one that fails and stops there;
     * nothing is sent unless every check passes.
     */
    private void submitData() {
        if (txt_select_year.getText().toString().trim().equals("")) {
            Utilities.showMessageString("Please Select year", context);
        } else if (txt_select_month.getText().toString().trim().equals("")) {
            Utilities.showMessageString("Please Select month", context);
        } else {
            // IsProcessed becomes "0" when the checked button's text is exactly "Reject" and "1"
            // for any other checked button.
            int selectedId=radio_grp.getCheckedRadioButtonId();
            radiostatus=findViewById(selectedId);
            if(radiostatus.getText().equals("Reject"))
            {
                IsProcessed="0";
            }
            else
            {
                IsProcessed="1";
            }
            // The claim values are TextViews filled by the watchers, so their checks only catch
            // fields the watchers left empty.
            if(edt_billing_amount.getText().toString().trim().equals("")){
                Utilities.showMessageString("Please enter billing amount", context);
            } else if (edt_penalty_amount.getText().toString().trim().equals("")) {
                Utilities.showMessageString("Please enter penalty amount", context);
            } else if (txt_claim_amount.getText().toString().trim().equals("")) {
                Utilities.showMessageString("Please enter claim amount", context);
            } else if (edt_bill_min_guaruantee.getText().toString().trim().equals("")) {
                Utilities.showMessageString("Please enter bill minimum guaruantee", context);
            } else if (edt_penalty_min_guaruantee.getText().toString().trim().equals("")) {
                Utilities.showMessageString("Please enter penalty minimum guaruantee", context);
            } else if (txt_claim_min_guaruantee.getText().toString().trim().equals("")) {
                Utilities.showMessageString("Please enter claim minimum guaruantee", context);
            } else if (edt_remark.getText().toString().trim().equals("")) {
                Utilities.showMessageString("Please enter remark", context);
            } else if (txt_process.getText().toString().trim().equals("")) {
                Utilities.showMessageString("Please Select Process", context);
            } else {
                if (Utilities.isNetworkAvailable(context)) {
                    // The eleven arguments must stay in this order, because InsertBillingMonth
                    // maps them by index: billingId, processId, IsProcessed, remark, bill,
                    // penalty, claim, bill minimum, penalty minimum, claim minimum, EmpCode.
                    new InsertBillingMonth().execute(billingId,String.valueOf(processId),IsProcessed,edt_remark.getText().toString().trim(),edt_billing_amount.getText().toString().trim(),edt_penalty_amount.getText().toString(),txt_claim_amount.getText().toString(),edt_bill_min_guaruantee.getText().toString(),edt_penalty_min_guaruantee.getText().toString(),txt_claim_min_guaruantee.getText().toString(), EmpCode);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        }
    }

    /**
     * Labels are built from the same list the click handler indexes, so position "which" maps back
     * to the chosen entry. Because the dialog is not cancelable, it closes only through Cancel or
     * a pick.
     */
    private void listYearDialogCreater(final List<YearModel> mainlist) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Select Year");
        builder.setCancelable(false);
        final ArrayAdapter<String> labarray = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            labarray.add(String.valueOf(mainlist.get(i).getYear()));
        }
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setAdapter(labarray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txt_select_year.setText(mainlist.get(which).getYear());
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Each MonthID is taken as 1-based and mapped to a month name from the default locale. For
     * example, "3" gives index 2, which is "March" in English. This dialog can be dismissed with
     * back.
     */
    private void listMonthDialog(final List<YearModel> mainlist) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Select Month");
        final ArrayAdapter<String> labarray = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {


            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] monthNames = dfs.getMonths();

            labarray.add(monthNames[Integer.parseInt(mainlist.get(i).getMonthID()) - 1]);
        }
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setAdapter(labarray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                DateFormatSymbols dfs = new DateFormatSymbols();
                String[] monthNames = dfs.getMonths();

                // The display name and the raw MonthID are stored together; monthid is what
                // getProcess later sends as "Month".
                txt_select_month.setText(monthNames[Integer.parseInt(mainlist.get(which).getMonthID()) - 1]);
                monthid = mainlist.get(which).getMonthID();
            }
        });
        builder.show();
    }

    /**
     * A pick replaces processId, applies the card visibility rule used in setDefaults and shows
     * the process name.
     */
    private void listProcessDialog(final List<ProcessModel> mainlist) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Select Process");
        builder.setCancelable(false);
        final ArrayAdapter<String> labarray = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            labarray.add(String.valueOf(mainlist.get(i).getProcess()));
        }
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setAdapter(labarray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProcessModel m = mainlist.get(which);
                // parseInt fails on a non-numeric ProcessID from the server; the exception is not
                // caught inside this click handler.
                processId = Integer.parseInt(m.getProcessID());
                if (processId==4){
                    card_billAmount.setVisibility(View.VISIBLE);
                } else {
                    card_billAmount.setVisibility(View.GONE);
                }
                txt_process.setText(m.getProcess());
            }
        });
        builder.show();
    }


    /**
     * Sends Year, Month and DESGID in that order to the "GeBillingProcess" call and turns the
     * output rows into process choices.
     */
    public class getProcess extends AsyncTask<String, Void, String> {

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
            list.add(new ParamsPojo("Month", params[1]));
            list.add(new ParamsPojo("DESGID", params[2]));
            return WebServiceCall.HLLAPICall("GeBillingProcess", list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
                // An empty response does nothing after the progress dialog is dismissed, so the
                // user gets no message.
                if (!result.equals("")) {
                    ProcessModel m;
                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        JSONArray arr = jObj.getJSONArray("output");

                        if (arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                m = new ProcessModel();
                                JSONObject itemObj = arr.getJSONObject(i);
                                m.setProcessID(itemObj.getString("ProcessID"));
                                m.setProcess(itemObj.getString("Process"));
                                // billingId is reassigned on each row, so after the loop it holds
                                // the BillingID of the last row.
                                billingId=itemObj.getString("BillingID");
                                processList.add(m);
                            }
                            // The dialog opens only when the output array has rows; a status other
                            // than success or fail shows nothing.
                            listProcessDialog(processList);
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

    /**
     * Sends only the selected year text and parses the reply with Gson into YearPojo, whose output
     * rows carry MonthID.
     */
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
                    Gson gson = new Gson();
                    YearPojo p = gson.fromJson(result, YearPojo.class);
                    String status = p.getStatus();
                    String message = p.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        // The list is sorted before listMonthDialog builds its labels from the
                        // same list, so a click position still picks the matching entry.
                        monthList = p.getOutput();
                        Comparator<YearModel> monthWiseSort = new Comparator<YearModel>() {

                            public int compare(YearModel s1, YearModel s2) {
                                String monthId1 = s1.getMonthID();
                                String monthId2 = s2.getMonthID();

                                //ascending order
                                return monthId1.compareTo(monthId2);
                            }
                        };
                        Collections.sort(monthList, monthWiseSort);
                        listMonthDialog(monthList);
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /**
     * Sends no parameters; a successful result is stored in years, so later year taps skip the
     * network.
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
                if (!result.equals("")) {
                    Gson gson = new Gson();
                    YearPojo p = gson.fromJson(result, YearPojo.class);
                    String status = p.getStatus();
                    String message = p.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        // Replaces the cache rather than appending to it, then opens the year
                        // dialog from the new list.
                        years = p.getOutput();
                        listYearDialogCreater(years);
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /**
     * Uses its own ProgressDialog rather than the shared one, created in onPreExecute and
     * dismissed first in onPostExecute.
     */
    public class InsertBillingMonth extends AsyncTask<String, Integer, String> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> list = new ArrayList<>();

            // Parameter names pair with the argument order built in submitData; a change on either
            // side must be matched on the other.
            list.add(new ParamsPojo("BillingId", params[0]));
            list.add(new ParamsPojo("ProcessId", params[1]));
            list.add(new ParamsPojo("IsProcessed", params[2]));
            list.add(new ParamsPojo("Remark", params[3]));
            list.add(new ParamsPojo("Bill_Normal", params[4]));
            list.add(new ParamsPojo("Penalty_Normal", params[5]));
            list.add(new ParamsPojo("Claim_Normal", params[6]));
            list.add(new ParamsPojo("Bill_Min_Guarantee", params[7]));
            list.add(new ParamsPojo("Penalty_Min_Guarantee", params[8]));
            list.add(new ParamsPojo("Claim_Min_Guarantee", params[9]));
            list.add(new ParamsPojo("CreatedBy", params[10]));


            return WebServiceCall.HLLAPICall("InsertBillingMonth", list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                dialog.dismiss();
                // status and message are read before the length check; invalid JSON or a missing
                // key throws, and the exception is only printed, so the user sees no message once
                // the dialog is gone.
                JSONObject jObj = new JSONObject(result);
                String status = jObj.getString("status");
                final String message = jObj.getString("message");

                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    // Success is matched ignoring case; pressing OK dismisses the alert and
                    // finishes the activity, returning to the previous screen.
                    if (status.equalsIgnoreCase("Success")) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                        alertDialog.setTitle("Success");
                        alertDialog.setMessage("Data submitted successfully");
                        if (status != null)
                            alertDialog.setIcon(R.drawable.icon_success);

                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.show();
                    } else {
                        // A non-success status shows the server's message, and the form stays open
                        // for another try.
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, status, message, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
