/*
 * Lets a user pick a lab, a facility and a date range, optionally with a mobile number and a
 * barcode, then fetches the matching patient records and hands them to ReportPatientList_Activity.
 * onCreate binds the views, then loads defaults from the stored login JSON, then attaches
 * listeners. This order matters, because which listeners exist depends on the designation code
 * read from that JSON. The lab and facility choices come from two web calls that open pick-lists,
 * and the chosen ids are kept in labId and facilityId. Submit checks the screen and posts a form
 * from a background task; all three tasks share one progress dialog.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.FacilityList;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Report_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    /**
     * The from date as year, zero-based month and day, the form Calendar and DatePicker use. The
     * from-date picker opens on it, and the to-date picker uses it as its lower bound.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    /**
     * The to date in the same zero-based form. It is used as the to-date picker's starting value
     * and as the end for the from-date comparison.
     */
    private int mYear1 = 0;
    private int mMonth1 = 0;
    private int mDay1 = 0;
    /**
     * One dialog instance serves every task: each onPreExecute shows it and each onPostExecute
     * dismisses it before parsing the reply.
     */
    private ProgressDialog pd;
    /**
     * fromDate and toDate are the strings that GetPatientRecord sends, not the TextView text.
     * labId filters the facility list, and facilityId is the facility code posted with the
     * request. DESGID starts as an empty string, so its equals checks still work if reading the
     * session fails.
     */
    private String UserID, DESGID = "", LabName, FacilityName, labId, facilityId, fromDate = "", toDate = "";
    private TextView tv_selectfacility, tv_selectlab, tv_selecttodate;
    private EditText edt_mobileno, edt_barcode;
    private Button btn_submit;
    private TextView tv_labname, tv_facilityname, tv_fromdate, tv_todate, tv_selectfromdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // init must run first, since setDefaults and setEventListner both use the views it looks
        // up.
        init();
        setDefaults();
        // Runs after setDefaults because it reads DESGID, which setDefaults fills.
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        // Created once here and reused by all three AsyncTask classes.
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);
        tv_selectlab = (TextView) findViewById(R.id.tv_selectlab);
        tv_selectfacility = (TextView) findViewById(R.id.tv_selectfacility);
        tv_selectfromdate = (TextView) findViewById(R.id.tv_selectfromdate);
        tv_selecttodate = (TextView) findViewById(R.id.tv_selecttodate);
        edt_mobileno = (EditText) findViewById(R.id.edt_mobileno);
        edt_barcode = (EditText) findViewById(R.id.edt_barcode);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_labname = (TextView) findViewById(R.id.tv_labname);
        tv_facilityname = (TextView) findViewById(R.id.tv_facilityname);
        tv_fromdate = (TextView) findViewById(R.id.tv_fromdate);
        tv_todate = (TextView) findViewById(R.id.tv_todate);
    }

    private void setDefaults() {
        final Calendar mCurCal = Calendar.getInstance();
        mYear = mCurCal.get(Calendar.YEAR);
        mMonth = mCurCal.get(Calendar.MONTH);
        // The default from date is seven days before today: day 20 gives mDay 13. The to date
        // below keeps today's day.
        mDay = mCurCal.get(Calendar.DAY_OF_MONTH) - 7;


        mYear1 = mCurCal.get(Calendar.YEAR);
        mMonth1 = mCurCal.get(Calendar.MONTH);
        mDay1 = mCurCal.get(Calendar.DAY_OF_MONTH);


        tv_labname.setText("Lab Name <font color='red'>*</font>");
        // Html.fromHtml turns the font tag into a span, so the asterisk is drawn in red rather
        // than shown as markup; the same pattern follows for the other three labels.
        tv_labname.setText(Html.fromHtml("Lab Name <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
        tv_facilityname.setText("Facility Name <font color='red'>*</font>");
        tv_facilityname.setText(Html.fromHtml("Facility Name <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
        tv_fromdate.setText("Frome Date <font color='red'>*</font>");
        tv_fromdate.setText(Html.fromHtml("Frome Date <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
        tv_todate.setText("To Date <font color='red'>*</font>");
        tv_todate.setText(Html.fromHtml("To Date <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        // Calendar months start at zero, so one is added before formatting: MONTH 0 becomes month
        // 1.
        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        tv_selectfromdate.setText(fromDate);

        toDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay1, mMonth1 + 1, mYear1);
        tv_selecttodate.setText(toDate);

        try {
            // The login info is stored as a JSON array string. Each element overwrites the same
            // fields, so the values of the last element are the ones kept.
            JSONArray userDetails = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < userDetails.length(); i++) {

                JSONObject jsonObject = userDetails.getJSONObject(i);
                UserID = jsonObject.getString("EmpCode");
                DESGID = jsonObject.getString("DESGID");

                LabName = jsonObject.getString("LabName");
                labId = jsonObject.getString("Labcode");
                facilityId = jsonObject.getString("FacilityCode");
                FacilityName = jsonObject.getString("FacilityName");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For this code the lab and facility are shown from the session and are not clickable.
        // labId and facilityId then come from the session rather than from a pick-list.
        if (DESGID.equals("57")) {
            tv_selectlab.setText(LabName);
            tv_selectfacility.setText(FacilityName);
        }

    }

    private void setEventListner() {

        // Only these designation codes get tappable lab and facility selectors. Any other code
        // leaves those TextViews without click handlers.
        if (DESGID.equals("5") || DESGID.equals("80") || DESGID.equals("16") || DESGID.equals("13")) {
            tv_selectlab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utilities.isInternetAvailable(context)) {
                        // The argument is not read; GetCenterList sends the UserID field directly.
                        new GetCenterList().execute(UserID);
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                }
            });

            tv_selectfacility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The facility list is filtered by labId, so a lab must be chosen first. This
                    // check tests the displayed lab text, not labId.
                    if (tv_selectlab.getText().toString().equals("")) {
                        Utilities.showMessage(R.string.pleaseselectlab, context);
                    } else {
                        if (Utilities.isInternetAvailable(context)) {
                            new GetFacilityList().execute(UserID);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }
                }
            });
        }

        tv_selectfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Any newly picked from date clears the to date text. submitData
                                // then refuses to proceed until a to date is picked again within
                                // the new bounds, which also refreshes toDate.
                                tv_selecttodate.setText("");

                                tv_selectfromdate.setText((Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year)));
                                // Kept in step with the TextView, because fromDate is what gets
                                // posted.
                                fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;

                                // The end is built from the last picked to date, which stays in
                                // mYear1/mMonth1/mDay1 even after its text is cleared.
                                Calendar endValue = Calendar.getInstance();
                                endValue.set(mYear1, mMonth1, mDay1);

                                Calendar startValue = Calendar.getInstance();
                                startValue.set(mYear, mMonth, mDay);

                                // If the new start falls after the stored end, the to date text is
                                // cleared.
                                if ((startValue.getTime().compareTo(endValue.getTime())) > 0) {
                                    tv_selecttodate.setText("");
                                }

                            }
                        }, mYear, mMonth, mDay);
                try {
                    // Shows only the spinner and hides the calendar grid. The whole setup is
                    // wrapped in try so that a picker rejecting these calls still lets the dialog
                    // open.
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    Calendar calendar = Calendar.getInstance();
                    // The earliest date is 15 October 2018. The time of
                    // day is kept from getInstance.
                    calendar.set(2018, Calendar.OCTOBER, 15);

                    // Boxed Long is unboxed when passed to setMinDate.
                    Long minDate = calendar.getTimeInMillis();

                    // The max is now, so today is always selectable as the latest from date and
                    // later days are not.
                    long datenowinlong = System.currentTimeMillis();
                    datePickerDialog.getDatePicker().setMinDate(minDate);
                    datePickerDialog.getDatePicker().setMaxDate(datenowinlong);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });

        tv_selecttodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A to date needs a from date, because the from date sets the picker's range.
                if (tv_selectfromdate.getText().toString().equals("")) {
                    Utilities.showMessageString("Please Select From Date", context);
                } else {
                    final DatePickerDialog datePickerDialog1 = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    // Only the to date fields change here; the from date stays as
                                    // it was.
                                    tv_selecttodate.setText((Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year)));
                                    toDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                                    mYear1 = year;
                                    mMonth1 = monthOfYear;
                                    mDay1 = dayOfMonth;

                                }
                            }, mYear1, mMonth1, mDay1);

                    // Starts from the current moment and then moves the date to the chosen from
                    // date, so the clock time of now is kept. The lower bound is therefore the
                    // from date at the current time of day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(mYear, mMonth, mDay);
                    try {
                        datePickerDialog1.getDatePicker().setCalendarViewShown(false);
                        Long minDate = calendar.getTimeInMillis();
                        // at most seven days after the from date
                        Long maxDate = calendar.getTimeInMillis() + (7 * 24 * 60 * 60 * 1000);
                        datePickerDialog1.getDatePicker().setMinDate(minDate);
                        datePickerDialog1.getDatePicker().setMaxDate(maxDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    datePickerDialog1.show();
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
     * Builds a non-cancelable list dialog of lab names in the order of mainlist. GetCenterList
     * sorts that list, so each tap index maps straight back to the same list entry.
     */
    private void listLabDialogCreater(final List<CenterListPojo> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        // Not cancelable by back or outside touch, so the dialog closes only through Cancel or a
        // pick.
        builder.setCancelable(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getCenterName()));
        }
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The facility choice depends on the lab, so it is reset whenever a lab is
                        // picked, even the same lab again.
                        tv_selectfacility.setText("");
                        facilityId = "";
                        CenterListPojo centerListPojo = mainlist.get(which);
                        tv_selectlab.setText(centerListPojo.getCenterName());
                        labId = centerListPojo.getCenterId();
                    }
                });
        builder.show();
    }

    /**
     * Works like the lab dialog. mainlist holds only the facilities whose centerId matched labId,
     * sorted by name, and the tap index selects from it.
     */
    private void listFacilityDialogCreater(final List<FacilityList> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Facility");
        builder.setCancelable(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getFacilityName()));
        }
        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FacilityList facilityList = mainlist.get(which);
                        tv_selectfacility.setText(facilityList.getFacilityName());
                        // This id is the FacilityCode later sent by GetPatientRecord.
                        facilityId = facilityList.getFacilityID();
                    }
                });
        builder.show();
    }

    /**
     * Checks run in order and stop at the first empty field, showing one message. The mobile
     * number and barcode are optional: each is accepted when blank, or else only when its
     * Utilities check passes.
     */
    private void submitData() {
        if (tv_selectlab.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select Lab", context);
        } else if (tv_selectfacility.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select Facility", context);
        } else if (tv_selectfromdate.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select From Date", context);
        } else if (tv_selecttodate.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select To Date", context);
        } else if (edt_mobileno.getText().toString().trim().equals("") || Utilities.isMobileNo(edt_mobileno)) {
            if (edt_barcode.getText().toString().trim().equals("") || Utilities.isBarCodeValid2(edt_barcode)) {
                if (Utilities.isInternetAvailable(context)) {
                    // The argument order must match the index use in
                    // GetPatientRecord.doInBackground: facility, from, to, barcode, mobile.
                    new GetPatientRecord().execute(facilityId, fromDate, toDate, edt_barcode.getText().toString().trim(),
                            edt_mobileno.getText().toString().trim());
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        }
    }

    /**
     * Fetches every facility for the user, keeps only those whose centerId equals the selected
     * labId, sorts them by name and opens the facility dialog. The execute argument is not read;
     * UserID comes from the field.
     */
    public class GetFacilityList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            List<ParamsPojo> paramsPojoList = new ArrayList<>();
            paramsPojoList.add(new ParamsPojo("UserID", UserID));
            String result = WebServiceCall.HLLAPICall("getFacilityList", paramsPojoList);
            return result;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            try {
                pd.dismiss();
                // An empty reply does nothing beyond closing the progress dialog. A null reply or
                // a reply missing status, message or output throws, and the catch shows the
                // generic server alert.
                if (!results.equals("")) {
                    JSONObject jsonObject = new JSONObject(results);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {

                        final List<FacilityList> facilityLists = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        // An empty output array shows no dialog and no message. If the array has
                        // items but none match the lab, the dialog opens with an empty list.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FacilityList facilityList = new FacilityList();
                                JSONObject facilityObj = jsonArray.getJSONObject(i);
                                facilityList.setFacilityID(facilityObj.getString("facilityID"));
                                facilityList.setFacilityName(facilityObj.getString("FacilityName"));
                                // Compared as strings, so the server's centerId must match labId
                                // exactly, including any padding.
                                if (labId.equals(facilityObj.getString("centerId"))) {
                                    facilityLists.add(facilityList);
                                }
                            }
                            Collections.sort(facilityLists, new Comparator<FacilityList>() {
                                @Override
                                public int compare(FacilityList facilityList, FacilityList t1) {
                                    // Plain String.compareTo, so the sort is case-sensitive:
                                    // uppercase names sort before lowercase ones.
                                    return facilityList.getFacilityName().compareTo(t1.getFacilityName());
                                }
                            });
                            listFacilityDialogCreater(facilityLists);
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
     * Fetches the user's centers, maps centerId and centername into CenterListPojo, sorts them by
     * name and opens the lab dialog. Unlike the facility call, no filtering is done.
     */
    public class GetCenterList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            List<ParamsPojo> paramsPojoList = new ArrayList<>();
            paramsPojoList.add(new ParamsPojo("UserID", UserID));
            String result = WebServiceCall.HLLAPICall("getCenterList", paramsPojoList);
            return result;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            try {
                pd.dismiss();
                if (!results.equals("")) {
                    JSONObject jsonObject = new JSONObject(results);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        final List<CenterListPojo> cenTerList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        // When the output array is empty, no dialog appears and the user gets no
                        // message.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CenterListPojo centerListPojo = new CenterListPojo();
                                JSONObject centerObj = jsonArray.getJSONObject(i);
                                centerListPojo.setCenterId(centerObj.getString("centerId"));
                                centerListPojo.setCenterName(centerObj.getString("centername"));
                                cenTerList.add(centerListPojo);
                            }
                            Collections.sort(cenTerList, new Comparator<CenterListPojo>() {
                                @Override
                                public int compare(CenterListPojo centerListPojo, CenterListPojo t1) {
                                    return centerListPojo.getCenterName().compareTo(t1.getCenterName());
                                }
                            });
                            listLabDialogCreater(cenTerList);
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
     * Posts the search form with OkHttp, bypassing WebServiceCall. On success it passes the output
     * array as a JSON string to ReportPatientList_Activity under the key patientRecordsJsonArray.
     */
    public class GetPatientRecord extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Starts as [] so an IOException still returns a non-empty string. new
            // JSONObject("[]") then throws in onPostExecute, and the user sees the Server not
            // connected alert.
            String result = "[]";
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = new FormBody.Builder()
                    .add("FacilityCode", arg0[0])
                    .add("dateFrom", arg0[1])
                    .add("dateTo", arg0[2])
                    .add("barcode", arg0[3])
                    .add("mobile_no", arg0[4])
                    .build();
            Request request = new Request.Builder()
                    .url("https://labportal.example/MYRecord/webapi/patient_record_grid.php")
                    .post(requestBody)
                    .build();

            try {
                // A synchronous call, which is allowed here because doInBackground runs off the
                // main thread.
                Response webResponse = client.newCall(request).execute();
                result = webResponse.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Trimmed so leading or trailing whitespace from the server does not make the body
            // look non-empty or break JSON parsing.
            return result.trim();
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            try {
                pd.dismiss();
                if (!results.equals("")) {
                    JSONObject jsonObject = new JSONObject(results);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        // Only a non-empty output starts the list screen. An empty one shows a No
                        // Record Found alert and the user stays here.
                        if (jsonArray.length() > 0) {
                            Intent intent = new Intent(context, ReportPatientList_Activity.class);
                            intent.putExtra("patientRecordsJsonArray", jsonArray.toString());
                            startActivity(intent);
                        }
                        else {
                            Utilities.showAlertDialog(context, "No Record Found", "There are no patient reports", true);
                        }
                    } else {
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
     * Uses the layout's own toolbar views. The back icon just finishes this activity, returning to
     * whatever screen started it.
     */
    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Patient Reports");
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Report_Activity.this.finish();
            }
        });
    }
}
