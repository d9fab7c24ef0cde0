/*
 * Lets a lab user pick a process lab and a patient visit date range, then fetches the matching
 * multi-lab orders from the web service and opens MultiLabProcessOrders_Activity with them.
 * onCreate binds views and listeners, and onResume then resets the dates to today and reloads the
 * user's lab from the stored login JSON, so every return to the screen starts the form over.
 * Tapping the process lab field runs GetCenterList, whose result feeds listLabDialogCreater, and
 * the chosen lab's id goes into processlabId. submitData validates the form and runs
 * GetMultiLabRecordLabWise_ForSender, which hands the orders to the shared ConstantData instance
 * and passes lab codes and dates as intent extras. Both tasks share the single ProgressDialog pd.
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
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.MultiLabOrderPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiLabProcessSend_Activity extends Activity {
    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    /**
     * Lab codes and formatted date strings sent to the order service; in this file registerlabId
     * comes only from the login info, while processlabId starts equal to it and is replaced when a
     * lab is picked from the list.
     */
    private String registerlabId, processlabId, fromDate, toDate;
    /**
     * Orders built by GetMultiLabRecordLabWise_ForSender; recreated empty in onResume so orders
     * from an earlier search are not carried into a new one.
     */
    private ArrayList<MultiLabOrderPojo> multiLabOrderList;
    private ConstantData constantData;
    private String labName, userID;

    private TextView tv_registerlab, tv_processlab, tv_selectfromdate, tv_selecttodate;
    private Button btn_submit;

    /**
     * Date the from-date picker opens on, with the month zero-based as Calendar returns it; the
     * to-date picker also uses it as its minimum.
     */
    private int mYear, mMonth, mDay;
    /**
     * Same as above, for the to-date picker.
     */
    private int mYear1, mMonth1, mDay1;

    /**
     * Only binds views and wires listeners; field values are filled by setDefaults, which onResume
     * runs after this and again on every return to the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_lab_process_receive);
        init();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        this.context = this;
        this.session = new UserSessionManager(this.context);
        this.pd = new ProgressDialog(this.context);
        this.constantData = ConstantData.getInstance();

        tv_registerlab = (TextView) findViewById(R.id.tv_registerlab);
        multiLabOrderList = new ArrayList<>();
        tv_processlab = (TextView) findViewById(R.id.tv_processlab);
        tv_selectfromdate = (TextView) findViewById(R.id.tv_selectfromdate);
        tv_selecttodate = (TextView) findViewById(R.id.tv_selecttodate);
        btn_submit = (Button) findViewById(R.id.btn_submit);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Discards orders from an earlier search before setDefaults resets the form.
        multiLabOrderList = new ArrayList<>();
        setDefaults();
    }


    private void setDefaults() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        tv_processlab.setText("");

        try {
            HashMap<String, String> user = this.session.getUserDetails();
            // The stored login info is a JSON array; the loop overwrites the fields for each
            // element, so with several entries the last one wins. A parse failure is only logged
            // and leaves the lab fields as they were.
            JSONArray array = new JSONArray(user.get("KEY_LOGIN_INFO"));
            for (int i = 0; i < array.length(); i++) {

                JSONObject jsonObject = array.getJSONObject(i);
                userID = jsonObject.getString("EmpCode");
                labName = jsonObject.getString("LabName");
                registerlabId = jsonObject.getString("Labcode");
                // The process lab starts as the user's own lab, but its text field is cleared
                // above, so submitData still requires a pick from the list.
                processlabId = jsonObject.getString("Labcode");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Lab code "0" means the user has no lab; the dialog cannot be dismissed and its only
        // button closes the screen. The literal is on the left so a null code does not throw.
        if ("0".equals(registerlabId)) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage("You are not mapped to any Lab");
            alertDialogBuilder.setTitle("Alert");
            alertDialogBuilder.setIcon(R.drawable.icon_success);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alertDialogBuilder.show();
        }


        // Calendar months are zero-based, so January (0) is passed as 1; both dates default to
        // today.
        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        tv_selectfromdate.setText(fromDate);
        toDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay1, mMonth1 + 1, mYear1);
        tv_selecttodate.setText(toDate);

        // Showing the lab name fills the register field so the first check in submitData passes;
        // otherwise only hints are set and that check fails.
        if (registerlabId != null && !registerlabId.equals("0") && !registerlabId.equals("")) {
            tv_registerlab.setText(labName);
        } else {
            tv_registerlab.setHint("Select Register Lab");
            tv_processlab.setHint("Select Process Lab");
        }
        TextView tv_place = (TextView) findViewById(R.id.tv_process);
        tv_place.setText("Process Lab <font color='red'>*</font>");
        // The HTML red asterisk marks a required field; this call replaces the raw text set on the
        // line above.
        tv_place.setText(Html.fromHtml("Process Lab <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText("Patient Visit Date <font color='red'>*</font>");
        tv_date.setText(Html.fromHtml("Patient Visit Date <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

    }


    private void setEventListner() {
        tv_processlab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isInternetAvailable(context)) {
                    // Type "2" makes the list dialog fill the process lab; the first argument is
                    // not read by the task, which uses the userID field directly.
                    new GetCenterList().execute(userID, "2");
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        tv_selectfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dpd = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Clears the shown to-date so a to-date earlier than a new
                                // from-date cannot remain; submitData then forces the user to pick
                                // it again.
                                tv_selecttodate.setText("");
                                tv_selectfromdate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
                                fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);

                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                            }
                        }, mYear, mMonth, mDay);
                try {
                    dpd.getDatePicker().setCalendarViewShown(false);
                    // Visit dates after today cannot be chosen.
                    dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                dpd.show();

            }
        });

        tv_selecttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The to-date picker's minimum comes from the from-date, so a from-date is
                // required first.
                if (tv_selectfromdate.getText().toString().equals("")) {
                    Utilities.showMessageString("Please Select From Date", context);
                } else {

                    DatePickerDialog dpd = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    tv_selecttodate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
                                    toDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                                    mYear1 = year;
                                    mMonth1 = monthOfYear;
                                    mDay1 = dayOfMonth;
                                }
                            }, mYear1, mMonth1, mDay1);


                    // The to-date may not lie before the selected from-date
                    Calendar calendar = Calendar.getInstance();
                    // mMonth is already zero-based, which is what Calendar.set expects.
                    calendar.set(mYear, mMonth, mDay);
                    // Errors from these picker settings are only logged; the dialog is shown
                    // either way.
                    try {
                        dpd.getDatePicker().setCalendarViewShown(false);
                        dpd.getDatePicker().setMinDate((calendar.getTimeInMillis()));
                        dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    dpd.show();
                }
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a message. Labs are compared by shown
     * name, not by id. When all checks pass, the shared selection in ConstantData is emptied
     * before the request runs.
     */
    public void submitData() {

        if (tv_registerlab.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select Register Lab", context);
        } else if (tv_processlab.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select Process Lab", context);
        } else if (tv_registerlab.getText().toString().equals(tv_processlab.getText().toString())) {
            Utilities.showMessageString("Register Lab and Process Lab Should Be Different", context);
        } else if (tv_selectfromdate.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select From Date", context);
        } else if (tv_selecttodate.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select To Date", context);
        } else {
            if (Utilities.isInternetAvailable(context)) {
                constantData.setMultiLabSelectedTests(new ArrayList<MultiLabOrderPojo>());
                new GetMultiLabRecordLabWise_ForSender().execute(registerlabId, processlabId, fromDate, toDate);
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        }
    }

    /**
     * labType "1" targets the register lab and "2" the process lab; any other value gives an
     * untitled dialog whose picks change nothing. Names go into the adapter in list order, so the
     * tapped position indexes mainlist directly.
     */
    private void listLabDialogCreater(final List<CenterListPojo> mainlist, final String labType) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        if (labType.equals("1"))
            builder.setTitle("Select Register Lab");
        else if (labType.equals("2"))
            builder.setTitle("Select Process Lab");

        builder.setCancelable(false);

        ArrayAdapter<String> aa = new ArrayAdapter<String>(this.context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            aa.add(String.valueOf(mainlist.get(i).getCenterName()));
        }

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(aa, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                CenterListPojo plstpojo = mainlist.get(which);
                if (labType.equals("1")) {
                    tv_registerlab.setText(plstpojo.getCenterName());
                    registerlabId = plstpojo.getCenterId();

                } else if (labType.equals("2")) {
                    tv_processlab.setText(plstpojo.getCenterName());
                    processlabId = plstpojo.getCenterId();
                }

            }
        });
        builder.show();
    }

    private void setUpToolBar() {
        ImageButton leftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_toolbar = (TextView) findViewById(R.id.tool_titile);
        leftBtn.setBackgroundResource(R.drawable.icon_back);
        tv_toolbar.setText("Courier Sender");

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the centers for userID and shows them in the lab picker; expects the lab type as the
     * second argument.
     */
    public class GetCenterList extends AsyncTask<String, Void, String> {
        String labType = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String result = "";
            labType = arg0[1];
            List<ParamsPojo> paramsPojos = new ArrayList<ParamsPojo>();
            paramsPojos.add(new ParamsPojo("UserID", userID));
            result = WebServiceCall.HLLAPICall("getCenterList", paramsPojos);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();

                // An empty reply only closes the progress dialog, with no message, and an empty
                // output array likewise shows no picker. A null reply or bad JSON ends in the
                // catch block's alert.
                if (!result.equals("")) {
                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status");
                    String msg = jObj.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        List<CenterListPojo> centerList = new ArrayList<CenterListPojo>();
                        JSONArray jsonArray = jObj.getJSONArray("output");

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                CenterListPojo centerListPojo = new CenterListPojo();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                centerListPojo.setCenterId(jsonObject.getString("centerId"));
                                centerListPojo.setCenterName(jsonObject.getString("centername"));
                                centerList.add(centerListPojo);
                            }
                            listLabDialogCreater(centerList, labType);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Expects the register lab code, process lab code, from-date and to-date, in that order,
     * matching the parameters built below.
     */
    public class GetMultiLabRecordLabWise_ForSender extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String result = "";
            List<ParamsPojo> paramsPojos = new ArrayList<ParamsPojo>();
            paramsPojos.add(new ParamsPojo("RegstrationLabCode", arg0[0]));
            paramsPojos.add(new ParamsPojo("ProcessLabCode", arg0[1]));
            paramsPojos.add(new ParamsPojo("FROMDATE", arg0[2]));
            paramsPojos.add(new ParamsPojo("TODATE", arg0[3]));
            result = WebServiceCall.HLLAPICall("GetMultiLabRecordLabWise_ForSender", paramsPojos);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                pd.dismiss();

                if (!result.equals("")) {
                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status");
                    String msg = jObj.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jObj.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            // Each order is pre-checked and appended to multiLabOrderList, which
                            // onResume empties; the next screen receives the list through
                            // ConstantData, not through the intent.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MultiLabOrderPojo multiLabTestPojo = new MultiLabOrderPojo();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                multiLabTestPojo.setOrderNo(jsonObject.getString("OrderID"));
                                multiLabTestPojo.setChecked(true);
                                multiLabOrderList.add(multiLabTestPojo);
                            }

                            Intent intent = new Intent(context, MultiLabProcessOrders_Activity.class);
                            constantData.setMultiLabSelectedTests(multiLabOrderList);

                            intent.putExtra("RegstrationLabCode", registerlabId);
                            intent.putExtra("ProcessLabCode", processlabId);
                            intent.putExtra("FROMDATE", fromDate);
                            intent.putExtra("TODATE", toDate);

                            startActivity(intent);

                        } else {
                            // A success status with no orders shows this alert and stays on the
                            // form.
                            Utilities.showAlertDialog(context, "Empty", "No Record Found", false);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }

                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Please Try Again", "Server not connected", false);
                ex.printStackTrace();
            }

        }
    }

}
