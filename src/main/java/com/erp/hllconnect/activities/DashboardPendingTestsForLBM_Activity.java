/*
 * Shows six pending-test counts for one lab and a date range, split by lab type (home, referred
 * and a third lab type) and by special or normal test, and opens a detail list when a nonzero
 * count is tapped. On start it reads the logged-in user's details from the session, narrows the
 * query scope by designation, and fetches counts for today only. Picking a lab from a
 * server-supplied list, or picking a valid to date, fetches again. LabCode, LabName, DISTLGDCODE,
 * DivisionId and FacilityCode form the shared scope: the lab pickers overwrite them, and every
 * fetch and every detail-list launch reads them. Each background task shows one shared
 * ProgressDialog before its call and dismisses it when the result arrives.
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
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.LabTypePojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PendingTestsListPojo;
import com.erp.hllconnect.model.PendingTestsOutputPojo;
import com.erp.hllconnect.model.PendingTestsPojo;
import com.erp.hllconnect.model.TestTypePojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The three inner AsyncTask classes are non-static, so they read and write this instance's scope
 * fields and views directly; they can only be created from inside this activity.
 */
public class DashboardPendingTestsForLBM_Activity extends Activity {
    private Context context;

    //Date Selection
    private int mYear, mMonth, mDay, mYear1, mMonth1, mDay1;
    /**
     * Query scope, first read from the login info. DESGID starts as an empty string, so the equals
     * checks on it do not hit a null even when the login JSON is missing or unreadable.
     */
    private String LabCode, LabName, DISTLGDCODE, EmpCode, DESGID = "";
    /**
     * DesignationID holds the same DESGID key read as an int; the switch in setDefaults uses it to
     * choose which scope values are cleared to 0.
     */
    private int DivisionId, FacilityCode, DesignationID;
    /**
     * Set by the lab type and test type dialogs to "1", "2" or "3" and to "Y" or "N"; the count
     * cells pass their own fixed values to the detail list instead.
     */
    private String TestType, SpecialOrNoT;
    /**
     * Formatted with Utilities.dfDate4 and sent as-is as the Fromdate and Todate request values
     * and as extras to the detail list.
     */
    private String fromDateStr, toDateStr;

    private String testCount;
    private TextView tv_labforlbm, tv_lab, tv_labtype, tv_testtpe, tv_selectfromdate, tv_selecttodate, tv_scrollnote;
    private Button btn_submit;
    /**
     * The six count cells. The server fills them and the from-date picker resets them to "0",
     * which the click handlers treat as having no records.
     */
    private TextView tv_home_special, tv_home_normal, tv_refered_special, tv_refered_normal, tv_tyro_special, tv_thyro_normal;
    private UserSessionManager session;
    /**
     * Last response parsed by the counts request.
     */
    private PendingTestsOutputPojo output;
    /**
     * Rows of the last successful counts response, one per lab, sorted in place by pending tests.
     */
    private ArrayList<PendingTestsPojo> pendingTestsStaticList;
    private ArrayList<PendingTestsListPojo> pendingTestsList;
    /**
     * One dialog shared by all three background tasks: each shows it in onPreExecute and dismisses
     * it in onPostExecute.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_tests_for_lbm);
        // init must run first because setDefaults writes into the views it looks up; setDefaults
        // also starts the first fetch before the click handlers are attached.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Looks up every view once; all later code works through these fields.
     */
    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        tv_labforlbm = findViewById(R.id.tv_labforlbm);
        tv_lab = findViewById(R.id.tv_lab);
        tv_labtype = findViewById(R.id.tv_labtype);
        tv_testtpe = findViewById(R.id.tv_testtpe);
        tv_selectfromdate = findViewById(R.id.tv_selectfromdate);
        tv_selecttodate = findViewById(R.id.tv_selecttodate);
        btn_submit = findViewById(R.id.btn_submit);

        tv_home_special = findViewById(R.id.tv_home_special);
        tv_home_normal = findViewById(R.id.tv_home_normal);
        tv_refered_special = findViewById(R.id.tv_refered_special);
        tv_refered_normal = findViewById(R.id.tv_refered_normal);
        tv_tyro_special = findViewById(R.id.tv_tyro_special);
        tv_thyro_normal = findViewById(R.id.tv_thyro_normal);
        tv_scrollnote = findViewById(R.id.tv_scrollnote);
    }

    private void setDefaults() {
        // The from date and the to date both start at today. Months stay zero-based as Calendar
        // returns them and are shifted by one only when formatted.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        // For 5 March, mMonth is 2, so the formatter receives day 5, month 3 and the current year.
        fromDateStr = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, (mMonth + 1), mYear);
        tv_selectfromdate.setText(fromDateStr);
        toDateStr = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay1, (mMonth1 + 1), mYear1);
        tv_selecttodate.setText(toDateStr);

        tv_scrollnote.setText("<font color='red'>Note  - For more details click on counts</font>");
        tv_scrollnote.setText(Html.fromHtml("<font color='red'>Note  - For more details click on counts</font>"), TextView.BufferType.SPANNABLE);

        // Reads the login info JSON array stored in the session. Each element overwrites the scope
        // fields, so when there are several elements the last one wins.
        try {
            JSONArray obj = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < obj.length(); i++) {
                JSONObject jObject = obj.getJSONObject(i);
                EmpCode = jObject.getString("EmpCode");

                LabCode = jObject.getString("Labcode");
                LabName = jObject.getString("LabName");
                DESGID = jObject.getString("DESGID");

                DISTLGDCODE = jObject.getString("DISTLGDCODE");
                DivisionId = jObject.getInt("DivisionId");
                FacilityCode = jObject.getInt("FacilityCode");
                // Reads the same DESGID key again as an int for the switch. A non-numeric value
                // makes getInt throw, which skips the switch and leaves the scope as it was read.
                DesignationID = jObject.getInt("DESGID");
            }

            // Widens the query by designation. For 10 and 71 the district and lab are kept. For 23
            // only the lab is kept. Any other value sends 0 for division, district, facility and
            // lab.
            switch (DesignationID) {
                case 10:
                case 71:
                    DivisionId = 0;
                    FacilityCode = 0;
                    break;
                case 23:
                    DivisionId = 0;
                    DISTLGDCODE = "0";
                    FacilityCode = 0;
                    break;
                default:
                    DivisionId = 0;
                    DISTLGDCODE = "0";
                    FacilityCode = 0;
                    LabCode = "0";
                    break;
            }
        } catch (Exception e) {
            // A parse failure is only logged. The fields keep whatever was read before it, and the
            // visibility choice and the first fetch below still run.
            e.printStackTrace();
        }

        tv_lab.setText(LabName);
        tv_labforlbm.setText(LabName);

        // Only designations 23, 10 and 71 get the tappable lab picker view; every other user sees
        // the lab name as plain text in tv_lab.
        if (DESGID.equals("23") || DESGID.equals("10") || DESGID.equals("71")) {
            tv_labforlbm.setVisibility(View.VISIBLE);
            tv_lab.setVisibility(View.GONE);
        } else {
            tv_labforlbm.setVisibility(View.GONE);
            tv_lab.setVisibility(View.VISIBLE);
        }

        if (Utilities.isNetworkAvailable(context)) {
            // The first fetch covers today to today. The arguments are positional and must stay in
            // the order doInBackground reads them.
            new PendingPatientDashboardStatical().execute(fromDateStr, toDateStr, DISTLGDCODE, "" + DivisionId, "" + LabCode, "" + FacilityCode);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventHandlers() {
        tv_labforlbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the lab list that matches the designation. For any designation other than
                // 23, 10 or 71 a tap does nothing, and setDefaults hides this view for those
                // users.
                if (Utilities.isNetworkAvailable(context)) {
                    if (DESGID.equals("23")) {
                        new GetLBMLabsDetails().execute(EmpCode);
                    } else if (DESGID.equals("10") || DESGID.equals("71")) {
                        new GetDCToLabMapping().execute(EmpCode);
                    }
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        tv_labtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view shows the chosen name, and submitData checks that text for
                // emptiness.
                final TextView tempBtn = (TextView) view;
                ArrayList<LabTypePojo> labTypeList = new ArrayList<>();
                // ids and names are parallel arrays, and adapter rows are added in the same order,
                // so a dialog position indexes labTypeList directly.
                String[] id = {"1", "2", "3"};
                String[] LabName = {"Home Lab", "Referred Lab", "Thyrocare Lab"};

                for (int i = 0; i < id.length; i++) {
                    labTypeList.add(new LabTypePojo(id[i], LabName[i]));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select Lab Type");
                builder.setCancelable(false);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
                for (int i = 0; i < labTypeList.size(); i++) {
                    arrayAdapter.add(String.valueOf(labTypeList.get(i).getLabTypeName()));
                }
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // Picking a row only sets the label and TestType; it does not start a
                        // fetch.
                        LabTypePojo labTypePojo = labTypeList.get(position);
                        tempBtn.setText(labTypePojo.getLabTypeName());
                        TestType = labTypePojo.getLabTypeId();
                    }
                });
                builder.show();
            }
        });

        tv_testtpe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final TextView tempBtn = (TextView) view;
                ArrayList<TestTypePojo> testTypeList = new ArrayList<>();
                // Y marks special tests and N marks normal tests, the same values the count cells
                // send as SpecialOrNoT.
                String[] id = {"Y", "N"};
                String[] testTypeNames = {"Special Test", "Normal Test"};

                for (int i = 0; i < id.length; i++) {
                    testTypeList.add(new TestTypePojo(id[i], testTypeNames[i]));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select Test Type");
                builder.setCancelable(false);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
                for (int i = 0; i < testTypeList.size(); i++) {
                    arrayAdapter.add(String.valueOf(testTypeList.get(i).getTestTypeName()));
                }
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // The position indexes testTypeList, which is filled in the same order as
                        // the adapter rows.
                        TestTypePojo testTypePojo = testTypeList.get(position);
                        tempBtn.setText(testTypePojo.getTestTypeName());
                        SpecialOrNoT = testTypePojo.getTestTypeId();
                    }
                });
                builder.show();
            }
        });

        tv_selectfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A new from date clears the to-date text and zeroes every count, so no
                        // counts from the old range stay on screen. toDateStr itself keeps its old
                        // value until a new to date is picked.
                        tv_selecttodate.setText("");
                        tv_home_special.setText("0");
                        tv_home_normal.setText("0");
                        tv_refered_special.setText("0");
                        tv_refered_normal.setText("0");
                        tv_tyro_special.setText("0");
                        tv_thyro_normal.setText("0");
                        tv_selectfromdate.setText((Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year)));
                        fromDateStr = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year);
                        // The picked day is stored so this picker reopens on it and the to-date
                        // picker uses it as its lower bound.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                    }
                }, mYear, mMonth, mDay);

                try {
                    // A failure in either picker setting is only logged, and the dialog still
                    // opens; if the first call throws, the max date is not set.
                    dpd.getDatePicker().setCalendarViewShown(false);
                    // The upper bound is now, which keeps today selectable.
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
                // Launch Date Picker Dialog
                if (tv_selectfromdate.getText().toString().equals("")) {
                    Utilities.showMessageString("Please Select From Date", context);
                } else {
                    DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            try {

                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                // The picked day is formatted with dfDate2 and parsed back as
                                // dd/MM/yyyy to get a Date at midnight of that day. If the text
                                // does not match that pattern, the ParseException is caught and
                                // the pick is dropped without a message.
                                Date date = sdf.parse((Utilities.ConvertDateFormat(Utilities.dfDate2, dayOfMonth, (monthOfYear + 1), year)));
                                // currentdate is the current moment, so picking today passes the
                                // check below, because its parsed time is midnight.
                                Date currentdate = new Date();
                                if (currentdate.after(date))  // Selected date must not be in the future
                                {
                                    tv_selecttodate.setText((Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year)));
                                    toDateStr = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, (monthOfYear + 1), year);

                                    // A valid to date is what triggers a refetch for the whole new
                                    // range with the current scope.
                                    if (Utilities.isNetworkAvailable(context)) {
                                        new PendingPatientDashboardStatical().execute(fromDateStr, toDateStr, DISTLGDCODE, "" + DivisionId, "" + LabCode, "" + FacilityCode);
                                    } else {
                                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                                    }

                                    // Stored only after a valid pick, so the picker reopens on the
                                    // last accepted to date.
                                    mYear1 = year;
                                    mMonth1 = monthOfYear;
                                    mDay1 = dayOfMonth;
                                } else {
                                    tv_selecttodate.setText("");
                                    Utilities.showMessageString("You cannot select future date", context);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }, mYear1, mMonth1, mDay1);

                    //Allow only dates from the from date up to one month after it
                    Calendar minScheduleDate = Calendar.getInstance();
                    // Both calendars keep the current time of day, because set(year, month, day)
                    // changes only the date fields.
                    Calendar maxScheduleDate = Calendar.getInstance();
                    minScheduleDate.set((mYear), (mMonth), mDay);
                    // Adding 1 to the month relies on Calendar leniency. From 15 December the
                    // bound rolls over to 15 January of the next year. From 31 January it becomes
                    // 31 February, which rolls forward into early March.
                    maxScheduleDate.set((mYear), (mMonth + 1), mDay);
                    try {
                        dpd.getDatePicker().setCalendarViewShown(false);
                        dpd.getDatePicker().setMinDate(minScheduleDate.getTimeInMillis());
                        // One extra hour (1000 * 3600 = 3,600,000 ms) is added to the upper bound.
                        // For a from date of 10 May picked at 14:00, the last allowed moment is 10
                        // June at 15:00.
                        dpd.getDatePicker().setMaxDate(maxScheduleDate.getTimeInMillis() + (1000 * 3600));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // If setting a bound throws, the failure is only logged and the picker opens
                    // without the remaining bounds.
                    dpd.show();
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });

        //Making LongClick False
        tv_home_special.setLongClickable(false);
        tv_home_normal.setLongClickable(false);
        tv_refered_special.setLongClickable(false);
        tv_refered_normal.setLongClickable(false);
        tv_tyro_special.setLongClickable(false);
        tv_thyro_normal.setLongClickable(false);

        tv_home_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cell text is the server's count string. Exactly "0" means there is nothing
                // to list, so an alert is shown instead of opening the list.
                if (tv_home_special.getText().toString().equals("0")) {
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                } else {
                    // The detail list gets the same range, district and lab as the counts, plus
                    // this cell's fixed lab type "1" and flag Y. The displayed count travels as
                    // testCount.
                    Intent i = new Intent(context, DashboardPendingTestsList_Activity.class);
                    i.putExtra("fromDateStr", fromDateStr);
                    i.putExtra("toDateStr", toDateStr);
                    i.putExtra("TestType", "1");
                    i.putExtra("SpecialOrNoT", "Y");
                    i.putExtra("DISTLGDCODE", DISTLGDCODE);
                    i.putExtra("LabCode", LabCode);
                    i.putExtra("LabName", LabName);
                    i.putExtra("testCount", tv_home_special.getText().toString());
                    context.startActivity(i);
                }
            }
        });

        tv_home_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check as the home special cell; a count of "0" never opens the list.
                if (tv_home_normal.getText().toString().equals("0")) {
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                } else {
                    Intent i = new Intent(context, DashboardPendingTestsList_Activity.class);
                    i.putExtra("fromDateStr", fromDateStr);
                    i.putExtra("toDateStr", toDateStr);
                    // Home lab, normal tests: lab type "1" with flag N.
                    i.putExtra("TestType", "1");
                    i.putExtra("SpecialOrNoT", "N");
                    i.putExtra("DISTLGDCODE", DISTLGDCODE);
                    i.putExtra("LabCode", LabCode);
                    i.putExtra("LabName", LabName);
                    i.putExtra("testCount", tv_home_normal.getText().toString());
                    context.startActivity(i);
                }
            }
        });

        tv_refered_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_refered_special.getText().toString().equals("0")) {
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                } else {
                    Intent i = new Intent(context, DashboardPendingTestsList_Activity.class);
                    i.putExtra("fromDateStr", fromDateStr);
                    i.putExtra("toDateStr", toDateStr);
                    // Referred cells pass lab type "2", the id the lab type dialog gives to
                    // Referred Lab.
                    i.putExtra("TestType", "2");
                    i.putExtra("SpecialOrNoT", "Y");
                    i.putExtra("DISTLGDCODE", DISTLGDCODE);
                    i.putExtra("LabCode", LabCode);
                    i.putExtra("LabName", LabName);
                    i.putExtra("testCount", tv_refered_special.getText().toString());
                    context.startActivity(i);
                }
            }
        });

        tv_refered_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_refered_normal.getText().toString().equals("0")) {
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                } else {
                    Intent i = new Intent(context, DashboardPendingTestsList_Activity.class);
                    i.putExtra("fromDateStr", fromDateStr);
                    i.putExtra("toDateStr", toDateStr);
                    i.putExtra("TestType", "2");
                    // Referred lab, normal tests: lab type "2" with flag N.
                    i.putExtra("SpecialOrNoT", "N");
                    i.putExtra("DISTLGDCODE", DISTLGDCODE);
                    i.putExtra("LabCode", LabCode);
                    i.putExtra("LabName", LabName);
                    i.putExtra("testCount", tv_refered_normal.getText().toString());
                    context.startActivity(i);
                }
            }
        });

        tv_tyro_special.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_tyro_special.getText().toString().equals("0")) {
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                } else {
                    Intent i = new Intent(context, DashboardPendingTestsList_Activity.class);
                    i.putExtra("fromDateStr", fromDateStr);
                    i.putExtra("toDateStr", toDateStr);
                    // Cells of the third lab type pass "3"; this one sends Y for special tests.
                    i.putExtra("TestType", "3");
                    i.putExtra("SpecialOrNoT", "Y");
                    i.putExtra("DISTLGDCODE", DISTLGDCODE);
                    i.putExtra("LabCode", LabCode);
                    i.putExtra("LabName", LabName);
                    i.putExtra("testCount", tv_tyro_special.getText().toString());
                    context.startActivity(i);
                }
            }
        });

        tv_thyro_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_thyro_normal.getText().toString().equals("0")) {
                    Utilities.showAlertDialog(context, "Alert", "No record found", false);
                } else {
                    Intent i = new Intent(context, DashboardPendingTestsList_Activity.class);
                    i.putExtra("fromDateStr", fromDateStr);
                    i.putExtra("toDateStr", toDateStr);
                    i.putExtra("TestType", "3");
                    // Third lab type, normal tests: lab type "3" with flag N.
                    i.putExtra("SpecialOrNoT", "N");
                    i.putExtra("DISTLGDCODE", DISTLGDCODE);
                    i.putExtra("LabCode", LabCode);
                    i.putExtra("LabName", LabName);
                    i.putExtra("testCount", tv_thyro_normal.getText().toString());
                    context.startActivity(i);
                }
            }
        });
    }

    /**
     * Checks the form in screen order and shows a message for the first empty field only. The lab
     * check applies only to designation 23, whose picker starts out showing the login lab name.
     * When every field is filled, it only reports a missing connection.
     */
    private void submitData() {
        if ((DESGID.equals("23")) && (tv_labforlbm.getText().toString().equals(""))) {
            Utilities.showMessageString("Please Select Lab", context);
        } else if (tv_labtype.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select Lab Type", context);
        } else if (tv_testtpe.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select Test Type", context);
        } else if (tv_selectfromdate.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select From Date", context);
        } else if (tv_selecttodate.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select To Date", context);
        } else {
            if (!Utilities.isNetworkAvailable(context)) {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        }
    }

    /**
     * Fetches pending counts per lab for a range and scope, then writes the row whose lab code
     * equals the current LabCode into the six cells.
     */
    public class PendingPatientDashboardStatical extends AsyncTask<String, Integer, String> {
        String ServiceName = "PendingPatientDashboard_New";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            // Back cannot dismiss the shared dialog while the call runs; only onPostExecute closes
            // it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params indexes 0 to 5 are the from date, to date, district, division, lab and
            // facility, the order every execute call in this class uses.
            List<ParamsPojo> paramslist = new ArrayList<ParamsPojo>();
            paramslist.add(new ParamsPojo("Fromdate", params[0]));
            paramslist.add(new ParamsPojo("Todate", params[1]));
            paramslist.add(new ParamsPojo("distlgdcode", params[2]));
            paramslist.add(new ParamsPojo("DivId", params[3]));
            paramslist.add(new ParamsPojo("Labcode", params[4]));
            paramslist.add(new ParamsPojo("FacilityCode", params[5]));
            return WebServiceCall.HLLAPICall(ServiceName, paramslist);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try {
                // Dismissed first so that an exception while parsing below does not leave the
                // dialog on screen.
                pd.dismiss();
                // A null, empty or "[]" reply is reported as the server not responding.
                if (response != null && response.length() > 0 && !(response.equalsIgnoreCase("[]"))) {
                    Gson gson = new Gson();
                    output = gson.fromJson(response, PendingTestsOutputPojo.class);

                    // status is compared ignoring case; any other status is shown as the alert
                    // title with the server's message.
                    if (output.getStatus().equalsIgnoreCase("Success")) {

                        pendingTestsStaticList = new ArrayList<>();
                        pendingTestsStaticList = output.getOutput();

                        if (pendingTestsStaticList.size() > 0) {

                            // Sorts rows by Pending_Tests, highest first, by swapping the
                            // arguments to Integer.compare. A non-numeric count throws
                            // NumberFormatException, which the outer catch only logs, so the cells
                            // keep their old values.
                            Collections.sort(pendingTestsStaticList, (pendingTestsPojo1, pendingTestsPojo2) -> Integer.compare(Integer.parseInt(pendingTestsPojo2.getPending_Tests()), Integer.parseInt(pendingTestsPojo1.getPending_Tests())));

                            for (int i = 0; i < pendingTestsStaticList.size(); i++) {
                                // Only a row whose lab code equals LabCode fills the cells. If
                                // none matches, the cells stay unchanged; if several match, the
                                // last one in sorted order wins. In the default designation branch
                                // LabCode is "0", so only a row with lab code 0 is used.
                                if (pendingTestsStaticList.get(i).getLabCode().equals(LabCode)) {
                                    tv_home_special.setText(pendingTestsStaticList.get(i).getInhouse_Special());
                                    tv_home_normal.setText(pendingTestsStaticList.get(i).getInhouse_Normal());
                                    tv_refered_special.setText(pendingTestsStaticList.get(i).getReferred_Special());
                                    tv_refered_normal.setText(pendingTestsStaticList.get(i).getReferred_Normal());
                                    tv_tyro_special.setText(pendingTestsStaticList.get(i).getTyrocare_Special());
                                    tv_thyro_normal.setText(pendingTestsStaticList.get(i).getTyrocare_Normal());
                                }
                            }
                        } else {
                            // An empty output list leaves the cells as they are and shows an
                            // alert.
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, output.getStatus(), output.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                // Failures here, including a null status in the parsed output, are only logged,
                // and no alert appears.
                e.printStackTrace();
            }
        }
    }

    //for Lab Name HLLDC
    public class GetDCToLabMapping extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String ServiceName = "GetDCToLabMapping";
            List<ParamsPojo> paramslist = new ArrayList<>();
            // Sends the EmpCode field, not the execute argument, as UserId.
            paramslist.add(new ParamsPojo("UserId", EmpCode));
            return WebServiceCall.HLLAPICall(ServiceName, paramslist);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                // A null response throws here and lands in the catch, which shows Server not
                // connected; an empty string shows nothing at all.
                if (!response.equals("")) {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    String message = jObject.getString("message");

                    // Only success and fail are handled, ignoring case; any other status shows
                    // nothing.
                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> mainlist = new ArrayList<HLLDCWiseLab>();
                        JSONArray jArry = jObject.getJSONArray("output");
                        // With an empty output array, neither a dialog nor a message is shown.
                        if (jArry.length() > 0) {
                            for (int i = 0; i < jArry.length(); i++) {
                                HLLDCWiseLab item = new HLLDCWiseLab();

                                JSONObject jObject1 = jArry.getJSONObject(i);
                                item.setLabCode(jObject1.getString("LabCode"));
                                item.setLabName(jObject1.getString("LabName"));

                                mainlist.add(item);
                            }

                            //sort by lab name, ascending
                            Collections.sort(mainlist, new Comparator<HLLDCWiseLab>() {
                                // String.compareTo is case-sensitive, so names starting with
                                // upper-case letters sort before lower-case ones.
                                public int compare(HLLDCWiseLab a, HLLDCWiseLab b) {
                                    return a.getLabName().compareTo(b.getLabName());
                                }
                            });

                            listHLLDCLabDialogCreater(mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // This exact text, trailing space included, is shown under a Success
                        // title; any other fail message uses the status as its title.
                        if (message.equalsIgnoreCase("Lab Not Map For This User ")) {
                            Utilities.showAlertDialog(context, "Success", message, true);
                        } else {
                            Utilities.showAlertDialog(context, status, message, true);
                        }
                    }
                }
            } catch (Exception e) {
                // Covers malformed JSON, missing keys and a null response alike.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists lab names in the order given, so a dialog position indexes mainlist directly. A pick
     * replaces LabCode and LabName, keeps DISTLGDCODE as set at start, and refetches counts for
     * the current range.
     */
    private void listHLLDCLabDialogCreater(final List<HLLDCWiseLab> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                HLLDCWiseLab itemmodel = mainlist.get(position);
                tv_labforlbm.setText(itemmodel.getLabName());
                LabCode = itemmodel.getLabCode();
                LabName = itemmodel.getLabName();

                if (Utilities.isNetworkAvailable(context)) {
                    new PendingPatientDashboardStatical().execute(fromDateStr, toDateStr, DISTLGDCODE, "" + DivisionId, "" + LabCode, "" + FacilityCode);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
        builder.show();
    }

    //For LBManager
    public class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String ServiceName = "GetLBMLabsDetails";
            List<ParamsPojo> paramslist = new ArrayList<>();
            // As in GetDCToLabMapping, the EmpCode field is sent rather than params[0], here under
            // the key LMBUserid.
            paramslist.add(new ParamsPojo("LMBUserid", EmpCode));
            return WebServiceCall.HLLAPICall(ServiceName, paramslist);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                pd.dismiss();
                if (!response.equals("")) {
                    JSONObject jObject = new JSONObject(response);
                    String status = jObject.getString("status");
                    String message = jObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> mainlist = new ArrayList<LBMWiseLab>();
                        JSONArray jArry = jObject.getJSONArray("output");
                        if (jArry.length() > 0) {
                            for (int i = 0; i < jArry.length(); i++) {
                                LBMWiseLab item = new LBMWiseLab();
                                JSONObject jObject1 = jArry.getJSONObject(i);

                                // The keys differ from the other lab service: the lab code comes
                                // from labcode in lower case, and each lab also carries its own
                                // DISTLGDCODE.
                                item.setLabcode(jObject1.getString("labcode"));
                                item.setLabName(jObject1.getString("LabName"));
                                item.setDISTLGDCODE(jObject1.getString("DISTLGDCODE"));

                                mainlist.add(item);
                            }
                            // Labs are shown in the server's order and are not sorted. An empty
                            // array shows no dialog and no message.
                            listLBMLabDialogCreater(mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // Unlike GetDCToLabMapping, every fail message uses the status as its
                        // title and no message text is treated specially.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception ex) {
                // Also reached when the response is null, since the equals check above throws.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same dialog pattern as listHLLDCLabDialogCreater, with list positions matching mainlist
     * order.
     */
    private void listLBMLabDialogCreater(final List<LBMWiseLab> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                LBMWiseLab itemmodel = mainlist.get(position);
                tv_labforlbm.setText(itemmodel.getLabName());
                LabCode = itemmodel.getLabcode();
                LabName = itemmodel.getLabName();
                // Also replaces DISTLGDCODE, which the designation switch set to "0" for
                // designation 23, so the next fetch sends this lab's own district.
                DISTLGDCODE = itemmodel.getDISTLGDCODE();

                if (Utilities.isNetworkAvailable(context)) {
                    new PendingPatientDashboardStatical().execute(fromDateStr, toDateStr, DISTLGDCODE, "" + DivisionId, "" + LabCode, "" + FacilityCode);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
        builder.show();
    }

    //..........................................Start Tool Bar Methods..................................................
    private void setUpToolBar() {
        ImageButton btn_left = findViewById(R.id.tool_leftbtn);
        TextView tv_title = findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Pending Tests Dashboard");
        // The toolbar back button closes this screen.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //..........................................End Tool Bar Methods..................................................
}
