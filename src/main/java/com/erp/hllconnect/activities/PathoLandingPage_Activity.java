/*
 * Shows a pathologist's landing page with counts of normal, abnormal and critical reports pending
 * authentication for one lab, visit date, test and project, and opens list screens from those
 * counts. The filter state (date, test, project, status, type) lives in activity fields. The
 * page's pickers, the filter dialog and the test adapter all write those fields, and each change
 * of date, test or project reruns the count task. The count and test-list tasks choose one of two
 * web-service calls by projectId, and the test list is fetched once and cached until the project
 * changes. The cards and the filter dialog's Ok button pass the current fields to the next
 * activity as intent extras.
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
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.LabHeadingList;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PathoStatusPojo;
import com.erp.hllconnect.model.PathoTypePojo;
import com.erp.hllconnect.model.ProjectListModel;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onCreate builds the views and defaults, then onResume fetches counts. Every later refresh is
 * started by a picker or list selection on the UI thread.
 */
public class PathoLandingPage_Activity extends Activity {
    private Context context;
    private CardView cv_normal, cv_abnormal, cv_critical;
    private TextView tv_date, tv_selecttest, tv_normal, tv_abnormal, tv_critical, tv_selectproject;
    /**
     * Current filter. statusID and typeID are the codes sent on, and status and type are their
     * display text. testId "0" with testName "All" means no single test. projectId "1" or "2"
     * chooses which web-service call the tasks make.
     */
    private String Labcode, status, statusID, type, typeID, fromDate, testId, testName, projectId;
    /**
     * Last picked date, with a zero-based month as Calendar and DatePickerDialog use it. fromDate
     * is always rebuilt from these with month + 1.
     */
    private int mYear, mMonth, mDay;
    private UserSessionManager session;

    /**
     * Kept so that a row click in TestAdapter can close the test dialog that
     * listTestListDialogCreater opened.
     */
    private AlertDialog testDialog;
    /**
     * Cached test headings for the current project. An empty list means the next test click
     * fetches from the server instead of showing the dialog.
     */
    private List<LabHeadingList> testList;
    /**
     * Test label inside the filter dialog. It is null until the filter dialog has been opened
     * once, which is why the adapter checks it before writing.
     */
    private TextView dialog_tv_selecttest;
    /*
     * 1 ---- NHM
     * 2 ---- Construction Worker*/



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patho_landingpage);
        // init must run first, because setDefaults reads session and writes to the text views that
        // init looks up, and the handlers attach to those same views.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the page returns from a child screen, so the
        // counts reflect any reports authenticated there.
        if (Utilities.isNetworkAvailable(context))
            new GetPathologyAuthenticationReportCountByServiceCode().execute();
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void init() {
        context = PathoLandingPage_Activity.this;
        session = new UserSessionManager(context);
        cv_normal = findViewById(R.id.cv_normal);
        cv_abnormal = findViewById(R.id.cv_abnormal);
        cv_critical = findViewById(R.id.cv_critical);
        tv_date = findViewById(R.id.tv_date);
        tv_selecttest = findViewById(R.id.tv_selecttest);
        tv_selectproject=findViewById(R.id.tv_selectproject);
        tv_normal = findViewById(R.id.tv_normal);
        tv_abnormal = findViewById(R.id.tv_abnormal);
        tv_critical = findViewById(R.id.tv_critical);
        testList = new ArrayList<>();
    }

    private void setDefaults() {
        // read the lab code from the stored login info
        String loginInfo;
        try {
            HashMap<String, String> hm = session.getUserDetails();
            loginInfo = hm.get("KEY_LOGIN_INFO");
            // Login info is stored as a JSON array string. Each element's Labcode overwrites the
            // one before, so the last element's value is used. A missing key or bad JSON leaves
            // Labcode null and is only logged.
            JSONArray logininfojsonArray = new JSONArray(loginInfo);
            for (int i = 0; i < logininfojsonArray.length(); i++) {
                JSONObject jsonObject = logininfojsonArray.getJSONObject(i);
                Labcode = jsonObject.getString("Labcode");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        status = "Reports Pending for Authentication";
        statusID = "L";
        type = "Normal Report";
        typeID = "Normal";
        testId = "0";
        testName = "All";
        tv_selecttest.setText(testName);
        // Calendar months run 0 to 11, so mMonth + 1 gives the calendar month number; March is 2
        // here and is passed as 3.
        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        tv_date.setText(fromDate);
        // The default project is NHM, matching the label set on the next line, so the first count
        // fetch from onResume uses HLLAPICall.
        projectId = "1";
        tv_selectproject.setText("NHM");


    }

    private void setEventHandlers() {
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // Stores the picked date both as formatted text and as its parts, so the
                        // next picker opens on it and the filter dialog rebuilds the same
                        // fromDate.
                        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, month + 1, year);
                        tv_date.setText(fromDate);
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        if (Utilities.isNetworkAvailable(context))
                            new GetPathologyAuthenticationReportCountByServiceCode().execute();
                        else
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);

                    }
                }, mYear, mMonth, mDay);
                try {
                    // Both picker calls sit in a try, so an exception from either is only logged
                    // and the dialog still opens.
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    // The max date is the current time, so today is always selectable while later
                    // days are not.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });
        tv_selecttest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test list is loaded lazily. When the list arrives, the server task opens the
                // dialog itself; otherwise the cached list is shown directly.
                if (testList.size() == 0) {
                    if (Utilities.isNetworkAvailable(context))
                        new GetLabHeadingListFromServer().execute();
                    else
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);

                } else {
                    listTestListDialogCreater(testList);

                }
            }
        });

        cv_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the displayed count text, so a card opens its list only when the last
                // count fetch put something other than "0" there.
                if (!tv_normal.getText().toString().equals("0")) {
                    // Normal reports open a separate authentication screen and send no testName
                    // extra, unlike the abnormal and critical cards.
                    Intent intent = new Intent(context, PathoNormalAuth_Activity.class);
                    intent.putExtra("statusID", "L");
                    intent.putExtra("status", "Reports Pending for Authentication");
                    intent.putExtra("typeID", "Normal");
                    intent.putExtra("type", "Normal Report");
                    intent.putExtra("fromDate", fromDate);
                    intent.putExtra("testId", testId);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else {
                    Utilities.showAlertDialog(context, "No Data Found", "There are no reports pending for authentication", true);
                }
            }
        });
        cv_abnormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tv_abnormal.getText().toString().equals("0")) {
                    Intent intent = new Intent(context, PathoPatientList_Activity.class);
                    intent.putExtra("statusID", "L");
                    intent.putExtra("status", "Reports Pending for Authentication");
                    intent.putExtra("typeID", "Abnormal");
                    intent.putExtra("type", "Abnormal Reports");
                    intent.putExtra("fromDate", fromDate);
                    intent.putExtra("testId", testId);
                    intent.putExtra("testName", testName);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else {
                    Utilities.showAlertDialog(context, "No Data Found", "There are no reports pending for authentication", true);

                }
            }
        });
        cv_critical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tv_critical.getText().toString().equals("0")) {
                    Intent intent = new Intent(context, PathoPatientList_Activity.class);
                    intent.putExtra("statusID", "L");
                    intent.putExtra("status", "Reports Pending for Authentication");
                    intent.putExtra("typeID", "Critical");
                    intent.putExtra("type", "Critical Reports");
                    intent.putExtra("fromDate", fromDate);
                    intent.putExtra("testId", testId);
                    intent.putExtra("testName", testName);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                } else {
                    Utilities.showAlertDialog(context, "No Data Found", "There are no reports pending for authentication", true);
                }
            }
        });





        tv_selectproject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project choices are built fresh on each click with fixed ids and names. The
                // id is what the tasks compare against.
                ArrayList<ProjectListModel> projectListModels=new ArrayList<>();
                ProjectListModel nhm=new ProjectListModel("1","NHM");
                ProjectListModel cons=new ProjectListModel("2","Construction Worker");
                projectListModels.add(nhm);
                projectListModels.add(cons);
                showProjectListDialog(projectListModels);
            }
        });
    }
    /**
     * Builds the filter dialog opened by the toolbar's right button. Its pickers write straight
     * into the activity fields, so choices made before Cancel stay in effect for the cards and
     * later fetches. Only Ok starts a list screen.
     */
    private void setSelectionFilter() {
        LayoutInflater li = LayoutInflater.from(context);
        final View dv = li.inflate(R.layout.prompt_pathoselection, null);
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder2 = new android.support.v7.app.AlertDialog.Builder(context);
        alertDialogBuilder2.setView(dv);
        alertDialogBuilder2.setTitle("Edit Filter");
        final TextView tv_status = dv.findViewById(R.id.tv_status);
        final TextView tv_type = dv.findViewById(R.id.tv_type);
        final TextView tv_fromdate = dv.findViewById(R.id.tv_fromdate);
        dialog_tv_selecttest = dv.findViewById(R.id.tv_selecttest);
        // Rebuilds fromDate from the stored parts, which gives the same text the last date pick
        // produced.
        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        dialog_tv_selecttest.setText(testName);

        //Shows the current filter values
        tv_status.setText(status);
        tv_type.setText(type);
        tv_fromdate.setText(fromDate);
        //Sets Report Status values
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<PathoStatusPojo> pathoStatusList = new ArrayList<PathoStatusPojo>();
                // IDs and names are parallel arrays, with IDList[i] paired to NameList[i]. The
                // dialog's row index, which, maps back through pathoStatusList in the same order.
                String IDList[] = {"L", "P", "Q"};
                String NameList[] = {"Reports Pending for Authentication", "Authenticated Reports", "Printed Reports"};
                for (int i = 0; i < IDList.length; i++) {
                    pathoStatusList.add(new PathoStatusPojo(IDList[i], NameList[i]));
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Select Report Status");
                alertDialogBuilder.setCancelable(false);
                ArrayAdapter<String> rdbtntitles = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
                for (int i = 0; i < pathoStatusList.size(); i++) {
                    rdbtntitles.add(String.valueOf(pathoStatusList.get(i).getStatusName()));
                }
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.setAdapter(rdbtntitles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PathoStatusPojo pathoStatusPojo = pathoStatusList.get(which);
                        tv_status.setText(pathoStatusPojo.getStatusName());
                        status = pathoStatusPojo.getStatusName();
                        // Only the status fields change here. The count task always sends
                        // ReportStatus "L", so this choice affects the screen opened by Ok, not
                        // the counts on the page.
                        statusID = pathoStatusPojo.getStatusId();

                    }
                });
                alertDialogBuilder.show();
            }
        });

        //Sets Report Type values
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<PathoTypePojo> PathoTypeList = new ArrayList<PathoTypePojo>();
                String IDList[] = {"Normal", "Abnormal", "Critical"};
                String NameList[] = {"Normal Report", "Abnormal Report", "Critical Report"};
                for (int i = 0; i < IDList.length; i++) {
                    PathoTypeList.add(new PathoTypePojo(IDList[i], NameList[i]));
                }
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Select Report Type");
                alertDialogBuilder.setCancelable(false);
                ArrayAdapter<String> rdbtntitles = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
                for (int i = 0; i < PathoTypeList.size(); i++) {
                    rdbtntitles.add(String.valueOf(PathoTypeList.get(i).getTypeName()));
                }
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.setAdapter(rdbtntitles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PathoTypePojo pathoTypePojo = PathoTypeList.get(which);
                        tv_type.setText(pathoTypePojo.getTypeName());
                        type = pathoTypePojo.getTypeName();
                        // Like status, the type choice is used only by the Ok button's routing and
                        // extras and does not trigger a count fetch.
                        typeID = pathoTypePojo.getTypeId();

                    }
                });
                alertDialogBuilder.show();

            }
        });

        //Sets Report Date values
        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int dayOfMonth) {
                        // This picker also updates tv_date on the page and refetches the counts
                        // for the new date.
                        fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, month + 1, year);
                        tv_fromdate.setText(fromDate);
                        tv_date.setText(fromDate);
                        // The parts are saved so the main page's date picker also opens on the
                        // date chosen here.
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        if (Utilities.isNetworkAvailable(context))
                            new GetPathologyAuthenticationReportCountByServiceCode().execute();
                        else
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                }, mYear, mMonth, mDay);
                try {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });
        // Uses the same lazy loading as the page's test label. A row picked in the test dialog
        // updates both this label and the page label.
        dialog_tv_selecttest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (testList.size() == 0) {
                    if (Utilities.isNetworkAvailable(context))
                        new GetLabHeadingListFromServer().execute();
                    else
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);

                } else {
                    listTestListDialogCreater(testList);

                }
            }
        });
        alertDialogBuilder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only pending-authentication normal reports go to PathoNormalAuth_Activity. Any
                // other pair, such as "P" with "Critical", goes to PathoPatientList_Activity with
                // the chosen codes and testName.
                if (statusID.equals("L") && typeID.equals("Normal")) {

                    Intent intent = new Intent(context, PathoNormalAuth_Activity.class);
                    intent.putExtra("statusID", "L");
                    intent.putExtra("status", status);
                    intent.putExtra("typeID", "Normal");
                    intent.putExtra("type", type);
                    intent.putExtra("fromDate", fromDate);
                    intent.putExtra("testId", testId);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);

                } else {


                    Intent intent = new Intent(context, PathoPatientList_Activity.class);
                    intent.putExtra("statusID", statusID);
                    intent.putExtra("status", status);
                    intent.putExtra("typeID", typeID);
                    intent.putExtra("type", type);
                    intent.putExtra("fromDate", fromDate);
                    intent.putExtra("testId", testId);
                    intent.putExtra("testName", testName);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                }
            }
        });
        alertDialogBuilder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Back presses and outside taps do not close the dialog, so it closes only through Ok or
        // Cancel.
        alertDialogBuilder2.setCancelable(false);
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder2.create();
        alertDialog.show();
    }


    /**
     * Fetches the three pending counts for the current date, lab, test and project and writes them
     * into the card labels. A non-cancelable progress dialog blocks the page while it runs.
     */
    private class GetPathologyAuthenticationReportCountByServiceCode extends AsyncTask<String, Void, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> paramList = new ArrayList<>();
            paramList.add(new ParamsPojo("VisitDate", fromDate));
            // Status is fixed to "L" here whatever the filter's statusID is, so the cards always
            // show pending-authentication counts.
            paramList.add(new ParamsPojo("ReportStatus", "L"));
            paramList.add(new ParamsPojo("LabCode", Labcode));
            paramList.add(new ParamsPojo("Servicecode", testId));


            // The response stays "[]" when projectId is neither "1" nor "2". onPostExecute then
            // cannot parse it as a JSONObject and shows the server alert.
            String regResponse="[]";
            if(projectId.equals("1"))
                regResponse = WebServiceCall.HLLAPICall("GetPathologyAuthenticationReportCountByServiceCode", paramList);
            else if(projectId.equals("2"))
                regResponse = WebServiceCall.CONSTRUCTIONWORKERAPICall("GetPathologyAuthenticationReportCountByServiceCode", paramList);

            return regResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                // An empty response leaves the previous counts on screen. On Success, every output
                // object writes all three labels, so with several objects the last one wins, and
                // an empty output array also leaves the old counts. Any other status resets all
                // three labels to "0", which makes the cards show the no-data alert.
                if (!s.equals("")) {
                    JSONObject regStatus = new JSONObject(s);
                    String status = regStatus.getString("status");
                    regStatus.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray outputarray = regStatus.getJSONArray("output");
                        if (outputarray.length() > 0) {
                            for (int k = 0; k < outputarray.length(); k++) {
                                JSONObject obj = outputarray.getJSONObject(k);
                                tv_normal.setText(obj.getString("Normal"));
                                tv_abnormal.setText(obj.getString("Abnormal"));
                                tv_critical.setText(obj.getString("Critical"));
                            }
                        }
                    } else {
                        tv_normal.setText("0");
                        tv_abnormal.setText("0");
                        tv_critical.setText("0");
                    }

                }
            } catch (Exception e) {
                // Any JSON error, such as a missing Normal key, ends here with a generic alert.
                // Labels already set before the error keep their new values.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows mainlist in a searchable list. Each keystroke builds a new adapter. Empty text
     * restores the full list; otherwise the list keeps rows whose name contains the text, ignoring
     * case, so "glu" matches "Glucose". Row clicks are handled in TestAdapter, which uses
     * testDialog to close this dialog.
     */
    private void listTestListDialogCreater(final List<LabHeadingList> mainlist) {
        LayoutInflater li = LayoutInflater.from(context);
        final View dv = li.inflate(R.layout.dialog_search_test, null);
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(context);
        alertDialogBuilder2.setView(dv);
        alertDialogBuilder2.setTitle("Select Test");

        alertDialogBuilder2.setCancelable(false);
        final RecyclerView rv_testlist = dv.findViewById(R.id.rv_testlist);
        final EditText searchEdit = dv.findViewById(R.id.edt_search);
        rv_testlist.setLayoutManager(new LinearLayoutManager(context));
        rv_testlist.setAdapter(new TestAdapter(mainlist));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    rv_testlist.setAdapter(new TestAdapter(mainlist));
                    return;
                }
                // With no tests to search, a non-empty query hides the list instead of filtering
                // it.
                if (mainlist.size() == 0) {
                    rv_testlist.setVisibility(View.GONE);
                    return;
                }
                if (!s.toString().equals("")) {
                    ArrayList<LabHeadingList> filteredlist = new ArrayList<>();
                    for (LabHeadingList item : mainlist) {
                        if (item.getTestName().toLowerCase().contains(s.toString().toLowerCase())) {
                            filteredlist.add(item);
                        }

                    }
                    rv_testlist.setAdapter(new TestAdapter(filteredlist));
                } else {
                    rv_testlist.setAdapter(new TestAdapter(mainlist));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The empty handler still closes the dialog, because AlertDialog buttons dismiss by
        // default. The current test selection is left unchanged.
        alertDialogBuilder2.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        testDialog = alertDialogBuilder2.create();
        testDialog.show();

    }

    /**
     * Picking a project resets the test filter to All with id "0" and refetches the counts through
     * the new project's API. Both id branches set the same values.
     */
    private void showProjectListDialog(final ArrayList<ProjectListModel> projectList) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Select Project");
        alertDialogBuilder.setCancelable(false);
        ArrayAdapter<String> rdbtntitles = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < projectList.size(); i++) {
            rdbtntitles.add(projectList.get(i).getProjectName());
        }
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setAdapter(rdbtntitles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_selectproject.setText(projectList.get(which).getProjectName());
                projectId=projectList.get(which).getProjectId();
                // Cleared so that the next test click loads this project's headings from the
                // server instead of reusing the previous project's list.
                testList=new ArrayList<>();
                if (projectId.equals("1")) {
                    testId = "0";
                    testName = "All";
                    tv_selecttest.setText(testName);
                } else if (projectId.equals("2")) {
                    testId = "0";
                    testName = "All";
                    tv_selecttest.setText(testName);
                }
                if (Utilities.isNetworkAvailable(context))
                    new GetPathologyAuthenticationReportCountByServiceCode().execute();
                else
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);


            }
        });
        alertDialogBuilder.show();

    }


    /**
     * The left button closes the page and the right button opens the filter dialog.
     */
    private void setUpToolBar() {
        final ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton tool_rightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_rightbtn.setBackgroundResource(R.drawable.icon_filter);
        tool_titile.setText("Pathologist Authentication");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tool_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectionFilter();
            }
        });
    }



    /**
     * Loads the test headings for the current project with an empty parameter list and, when any
     * arrive, shows the selection dialog.
     */
    public class GetLabHeadingListFromServer extends AsyncTask<String, Void, String> {

        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
            pd.setMessage("Please wait..");
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> paramList = new ArrayList<>();

            String regResponse="[]";
            if(projectId.equals("1"))
                regResponse = WebServiceCall.HLLAPICall("getLabHeadingList", paramList);
            else if(projectId.equals("2"))
                regResponse = WebServiceCall.CONSTRUCTIONWORKERAPICall("getLabHeadingList", paramList);

            return regResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject regStatus = new JSONObject(s);
                    String status = regStatus.getString("status");
                    String message = regStatus.getString("message");
                    // testList is replaced before the status check. After a failed or empty
                    // response it stays empty, so the next test click asks the server again.
                    testList = new ArrayList<>();
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray outputarray = regStatus.getJSONArray("output");
                        if (outputarray.length() > 0) {
                            for (int k = 0; k < outputarray.length(); k++) {
                                LabHeadingList body = new LabHeadingList();
                                JSONObject obj = outputarray.getJSONObject(k);
                                body.setTestId(obj.getString("testId"));
                                body.setTestName((obj.getString("testName")));
                                testList.add(body);
                            }

                            // An "All" entry with id "0" is put first, matching the default test;
                            // three server tests give four rows with All at index 0. It is added
                            // only when the server returned at least one test.
                            LabHeadingList body = new LabHeadingList();
                            body.setTestId("0");
                            body.setTestName(("All"));
                            testList.add(0,body);

                            listTestListDialogCreater(testList);


                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // Only a fail status shows the server's message. Other non-success
                        // statuses show nothing, and the list stays empty either way.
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
     * Lists test headings. Its own testList field hides the activity's field, so filtered lists
     * can be shown without changing the cache.
     */
    private class TestAdapter extends RecyclerView.Adapter<TestAdapter.MyViewHolder> {

        private List<LabHeadingList> testList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name;

            public MyViewHolder(View view) {
                super(view);
                tv_name = view.findViewById(R.id.tv_name);
            }
        }

        public TestAdapter(List<LabHeadingList> m_testList) {
            testList = m_testList;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.list_row_1, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The position is read once at bind time and captured by the click listener below.
            final int pos = holder.getAdapterPosition();
            holder.tv_name.setText(testList.get(pos).getTestName());
            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a row updates the page and filter labels and stores the test id,
                    // which is sent as Servicecode. It then refetches the counts and closes the
                    // test dialog.
                    tv_selecttest.setText(testList.get(pos).getTestName());
                    if (dialog_tv_selecttest != null)
                        dialog_tv_selecttest.setText(testList.get(pos).getTestName());
                    testName = testList.get(pos).getTestName();
                    testId = testList.get(pos).getTestId();
                    if (Utilities.isNetworkAvailable(context))
                        new GetPathologyAuthenticationReportCountByServiceCode().execute();
                    else
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    testDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return testList.size();
        }

        /**
         * Returning the position gives each row its own view type, so a holder is reused only for
         * the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
