/*
 * Lists lab patients whose pathology reports match a filter of visit date, report status, report
 * type and test. The list is fetched from one of two web services, chosen by projectId, and the
 * user can search it, change the filter or move to another screen. onCreate seeds the filter from
 * intent extras and the lab code from the stored login info. onResume, swipe refresh and the
 * filter dialog's OK (unless OK opens the normal-report screen) each start
 * PathologyAuthentication, whose onPostExecute rebuilds patientList and the recycler adapter. Each
 * list the recycler is given is also stored as ConstantData's shared patient list, and the test
 * picker loads lab headings once and then reuses the cached testList.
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
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.PathoPatientListAdapter;
import com.erp.hllconnect.model.LabHeadingList;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PathoPatientListPojo;
import com.erp.hllconnect.model.PathoStatusPojo;
import com.erp.hllconnect.model.PathoTypePojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the current filter in fields that the fetch task, the filter dialog and the test adapter
 * all read and write, so a change made in one place is what the next request sends.
 */
public class PathoPatientList_Activity extends Activity {


    private RecyclerView rv_patientlist;
    /**
     * Holds the full result of the last fetch. Search builds filtered copies from it, so clearing
     * the query brings back every row without a new request.
     */
    private ArrayList<PathoPatientListPojo> patientList;
    private ConstantData constantData;
    private Context context;
    /**
     * mYear, mMonth and mDay are the date the picker opens on; they start at today and follow each
     * pick. The month is zero-based, as Calendar and DatePicker use it.
     */
    private int mYear, mMonth, mDay;
    private int mYear1, mMonth1, mDay1;
    /**
     * Kept as a field so a row click inside TestAdapter can write the chosen test name into the
     * open filter dialog.
     */
    private TextView dialog_tv_selecttest;
    /**
     * The active filter: ids go to the server and the adapter, names are only shown in the filter
     * dialog. All of them start from intent extras and are overwritten by picks in the filter
     * dialog.
     */
    private String fromDate, status, statusID, type, typeID, toDate;
    private SearchView searchView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Cache of lab test headings. It is empty until a fetch returns at least one test, and while
     * it is empty, tapping the test field fetches again.
     */
    private List<LabHeadingList> testList;
    /**
     * Held so TestAdapter can dismiss the picker once a test is chosen.
     */
    private AlertDialog testDialog;
    private UserSessionManager session;
    /**
     * Labcode comes from the login info. testId and testName start from extras and change when a
     * test is picked.
     */
    private String Labcode, projectId, testId, testName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patho_patient_list);
        // init must run first: setDefaults uses the session and ConstantData it creates, and
        // setEventHandlers and setUpToolBar attach to the views it finds.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = PathoPatientList_Activity.this;
        session = new UserSessionManager(context);
        rv_patientlist = (RecyclerView) findViewById(R.id.rv_patientlist);
        rv_patientlist.setLayoutManager(new LinearLayoutManager(context));
        patientList = new ArrayList<>();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        constantData = ConstantData.getInstance();
        searchView = (SearchView) findViewById(R.id.searchView);
        // Keeps the search field expanded, so it is ready for typing without first tapping an
        // icon.
        searchView.setIconifiedByDefault(false);
        testList = new ArrayList<>();
    }

    private void setDefaults() {
        // Starts the shared ConstantData list empty, so no rows from an earlier visit are exposed
        // before the first fetch returns.
        patientList = new ArrayList<>();
        constantData.setConstantPathoPatientList(patientList);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        // getStringExtra yields null for any extra the caller did not put.
        projectId = getIntent().getStringExtra("projectId");
        statusID = getIntent().getStringExtra("statusID");
        status = getIntent().getStringExtra("status");
        typeID = getIntent().getStringExtra("typeID");
        type = getIntent().getStringExtra("type");
        fromDate = getIntent().getStringExtra("fromDate");
        testId = getIntent().getStringExtra("testId");
        testName = getIntent().getStringExtra("testName");

        try {
            // The stored login info is a JSON array string, with one object per entry.
            JSONArray jologinfo = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // With several entries the last one wins. For example, if the second of two objects
            // holds a different Labcode, that second value is kept.
            for (int i = 0; i < jologinfo.length(); i++) {
                JSONObject jobjloginfo = jologinfo.getJSONObject(i);
                Labcode = jobjloginfo.getString("Labcode");
            }
        } catch (Exception e) {
            // On a parse failure the error is only logged and Labcode keeps its previous value,
            // null on first creation.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate and on return from a later screen,
        // so the list is refetched with the current filter each time.
        if (Utilities.isNetworkAvailable(context))
            new PathologyAuthentication().execute(Labcode, fromDate, statusID, typeID);
        else Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setEventHandlers() {

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is hidden as soon as the task starts. The task's own modal
                        // progress dialog shows the wait instead.
                        if (Utilities.isNetworkAvailable(context)) {
                            new PathologyAuthentication().execute(Labcode, fromDate, statusID, typeID);
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }
        );

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Matches against the barcode and full name joined together, both lowercased. For
                // example, barcode "B100" and name "alpha" give "b100alpha", so the query "0Al"
                // matches across the join.
                ArrayList<PathoPatientListPojo> searchList = new ArrayList<>();
                if (!s.equals("")) {
                    for (PathoPatientListPojo searchPojo : patientList) {
                        String searchdata = searchPojo.getBarCode().toLowerCase() + searchPojo.getFullName().toLowerCase();
                        if (searchdata.contains(s.toLowerCase())) {
                            searchList.add(searchPojo);
                        }
                    }
                    // The shared list is set to the rows shown, so whatever reads ConstantData
                    // sees the same filtered set as the recycler.
                    constantData.setConstantPathoPatientList(searchList);
                    rv_patientlist.setAdapter(new PathoPatientListAdapter(context, searchList, Labcode, fromDate, statusID, typeID, testId, projectId));
                } else {
                    // An empty query puts the full fetched list back, both on screen and in
                    // ConstantData.
                    constantData.setConstantPathoPatientList(patientList);
                    rv_patientlist.setAdapter(new PathoPatientListAdapter(context, patientList, Labcode, fromDate, statusID, typeID, testId, projectId));
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting drops focus from the field, then applies the same filtering as a text
                // change.
                searchView.clearFocus();
                ArrayList<PathoPatientListPojo> searchList = new ArrayList<>();
                if (!s.equals("")) {
                    for (PathoPatientListPojo searchPojo : patientList) {
                        String searchdata = searchPojo.getBarCode().toLowerCase() + searchPojo.getFullName().toLowerCase();
                        if (searchdata.contains(s.toLowerCase())) {
                            searchList.add(searchPojo);
                        }
                    }
                    constantData.setConstantPathoPatientList(searchList);
                    rv_patientlist.setAdapter(new PathoPatientListAdapter(context, searchList, Labcode, fromDate, statusID, typeID, testId, projectId));
                } else {
                    constantData.setConstantPathoPatientList(patientList);
                    rv_patientlist.setAdapter(new PathoPatientListAdapter(context, patientList, Labcode, fromDate, statusID, typeID, testId, projectId));
                }
                return true;
            }
        });

    }

    /**
     * Fetches the patients for the current filter and replaces the list on screen and in
     * ConstantData. Each run creates a fresh adapter carrying the filter values, so rows carry the
     * filter in force when the result arrived.
     */
    public class PathologyAuthentication extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request is built from the activity fields fromDate, statusID, typeID, testId and
            // Labcode. A filter change made before execute is what gets sent.
            List<ParamsPojo> paramLists = new ArrayList<ParamsPojo>();
            ParamsPojo pm = new ParamsPojo("Visitdate", fromDate);
            paramLists.add(pm);

            ParamsPojo pm4 = new ParamsPojo("ReportStatus", statusID);
            paramLists.add(pm4);

            ParamsPojo pm5 = new ParamsPojo("ReportType", typeID);
            paramLists.add(pm5);

            ParamsPojo pm6 = new ParamsPojo("ServiceCode", testId);
            paramLists.add(pm6);

            ParamsPojo pm7 = new ParamsPojo("LabCode", Labcode);
            paramLists.add(pm7);

            // For a projectId other than "1" or "2" the result stays "[]". That is a JSON array,
            // so parsing it as an object in onPostExecute throws and lands in the catch branch.
            String str = "[]";
            if (projectId.equals("1")) {
                str = WebServiceCall.HLLAPICall("PathologyAuthenticationByServicrCode", paramLists);
            } else if (projectId.equals("2")) {
                str = WebServiceCall.CONSTRUCTIONWORKERAPICall("PathologyAuthenticationByServicrCode", paramLists);
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                PathoPatientListPojo pmodel;

                // An empty response changes nothing except clearing the search below; the previous
                // rows stay.
                if (!result.equals("")) {
                    JSONObject jresult = new JSONObject(result);
                    // getString throws when "status" or "message" is absent, which also goes to
                    // the catch branch.
                    String Status = jresult.getString("status");
                    String Message = jresult.getString("message");

                    if (Status.equalsIgnoreCase("Success")) {
                        // A new list object is built, so adapters made earlier keep the old rows,
                        // and only the adapter set below shows the new ones.
                        patientList = new ArrayList<>();
                        JSONArray joutput = jresult.getJSONArray("output");

                        // A success with an empty output still replaces the shared list and the
                        // adapter, so no earlier rows stay on screen.
                        if (joutput.length() > 0) {
                            for (int i = 0; i < joutput.length(); i++) {
                                pmodel = new PathoPatientListPojo();
                                JSONObject jobjt = joutput.getJSONObject(i);

                                pmodel.setVisitcode(jobjt.getString("Visitcode"));
                                pmodel.setBarCode(jobjt.getString("BarCode"));
                                // Commas are stripped and the ends trimmed. For example, " Alpha,
                                // Beta " becomes "Alpha Beta".
                                pmodel.setFullName(jobjt.getString("FullName").replace(",", "").trim());
                                pmodel.setTestCount(jobjt.getString("TestCount"));
                                pmodel.setAge(jobjt.getString("Age"));
                                pmodel.setGender(jobjt.getString("Gender"));
                                patientList.add(pmodel);
                            }
                        }
                        constantData.setConstantPathoPatientList(patientList);
                        rv_patientlist.setAdapter(new PathoPatientListAdapter(context, patientList, Labcode, fromDate, statusID, typeID, testId, projectId));
                    } else if (Status.equalsIgnoreCase("fail")) {
                        patientList = new ArrayList<>();
                        constantData.setConstantPathoPatientList(patientList);
                        rv_patientlist.setAdapter(new PathoPatientListAdapter(context, patientList, Labcode, fromDate, statusID, typeID, testId, projectId));
                        // This one server message is replaced by a friendlier title and text.
                        // Every other failure message is shown as sent.
                        if (Message.equalsIgnoreCase("Pathology Authentication Details not found")) {
                            Utilities.showAlertDialog(PathoPatientList_Activity.this, "No Data Found", "There are no reports pending for authentication", true);
                        } else
                            Utilities.showAlertDialog(PathoPatientList_Activity.this, Status, Message, false);
                    }
                }
            } catch (Exception e) {
                // The shared list and the recycler are both cleared.
                Utilities.showAlertDialog(PathoPatientList_Activity.this, "Fail", "Server not connected", false);
                patientList = new ArrayList<>();
                constantData.setConstantPathoPatientList(patientList);
                rv_patientlist.setAdapter(new PathoPatientListAdapter(context, patientList, Labcode, fromDate, statusID, typeID, testId, projectId));
                e.printStackTrace();
            }
            // Clears any search text, so the new list is not shown under a stale query; false
            // means the empty query is not submitted.
            searchView.clearFocus();
            searchView.setQuery("", false);
        }
    }

    /**
     * Builds the filter dialog. Picks in its sub-dialogs write the activity fields at once, not at
     * OK, so pressing Cancel afterwards leaves them changed, and the next resume or refresh uses
     * them.
     */
    private void setSelectionFilter() {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompt_pathoselection, null);

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Edit Filter");

        final TextView tv_status, tv_type, tv_fromdate;

        tv_status = (TextView) promptsView.findViewById(R.id.tv_status);
        tv_type = (TextView) promptsView.findViewById(R.id.tv_type);
        tv_fromdate = (TextView) promptsView.findViewById(R.id.tv_fromdate);
        dialog_tv_selecttest = (TextView) promptsView.findViewById(R.id.tv_selecttest);

        // The dialog opens showing the current names, which are null if the caller passed no
        // extras.
        tv_status.setText(status);
        tv_type.setText(type);
        tv_fromdate.setText(fromDate);
        dialog_tv_selecttest.setText(testName);

        // Lists the three report statuses; the id at index j pairs with the name at index j.
        tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ArrayList<PathoStatusPojo> states = new ArrayList<>();

                String[] StatId = {"L", "P", "Q"};
                String[] StatName = {"Reports Pending for Authentication", "Authenticated Reports", "Printed Reports"};
                for (int j = 0; j < StatId.length; j++) {
                    PathoStatusPojo statecartmodelObj = new PathoStatusPojo(StatId[j], StatName[j]);
                    states.add(statecartmodelObj);
                }
                AlertDialog.Builder builderObj = new AlertDialog.Builder(context);
                builderObj.setTitle("Select Report Status");
                // Not cancelable, so only Cancel or a row closes this picker.
                builderObj.setCancelable(false);
                final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
                for (int x = 0; x < states.size(); x++) {
                    adapter.add(String.valueOf(states.get(x).getStatusName()));
                }
                builderObj.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builderObj.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PathoStatusPojo statecartmodelObj = states.get(which);
                        tv_status.setText(statecartmodelObj.getStatusName());
                        // The name is kept for display and the id for requests. The OK handler
                        // compares statusID to "L".
                        status = statecartmodelObj.getStatusName();
                        statusID = statecartmodelObj.getStatusId();
                    }
                });
                builderObj.show();
            }
        });

        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ArrayList<PathoTypePojo> states = new ArrayList<>();
                // The type id and its display name are paired by index. typeID takes the id, which
                // the OK handler compares to "Normal".
                String[] StatId = {"Normal", "Abnormal", "Critical"};
                String[] StatName = {"Normal Report", "Abnormal Report", "Critical Report"};
                for (int j = 0; j < StatId.length; j++) {
                    PathoTypePojo statecartmodelObj = new PathoTypePojo(StatId[j], StatName[j]);
                    states.add(statecartmodelObj);
                }
                AlertDialog.Builder builderObj = new AlertDialog.Builder(context);
                builderObj.setTitle("Select Report Type");
                builderObj.setCancelable(false);
                final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
                for (int x = 0; x < states.size(); x++) {
                    adapter.add(String.valueOf(states.get(x).getTypeName()));
                }
                builderObj.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builderObj.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PathoTypePojo statecartmodelObj = states.get(which);
                        tv_type.setText(statecartmodelObj.getTypeName());
                        type = statecartmodelObj.getTypeName();
                        typeID = statecartmodelObj.getTypeId();
                    }
                });
                builderObj.show();
            }
        });
        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the last picked date, or on today before any pick.
                DatePickerDialog dpd = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so picking 5 March gives 2, which is
                                // passed as 3 to the formatter.
                                tv_fromdate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
                                fromDate = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;

                            }
                        }, mYear, mMonth, mDay);
                try {
                    dpd.getDatePicker().setCalendarViewShown(false);
                    // The latest selectable date is the current time, so today can be picked and
                    // later days cannot. A failure here is only logged, and the picker still opens.
                    dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dpd.show();
            }
        });

        dialog_tv_selecttest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches headings only while the cache is empty; the fetch task then opens the
                // picker itself. Otherwise the picker opens from the cache straight away.
                if (testList.size() == 0) {
                    if (Utilities.isNetworkAvailable(context)) {
                        new GetLabHeadingListFromServer().execute();
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                } else {
                    listTestListDialogCreater(testList);
                }
            }
        });

        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {

                // Status "L" with type "Normal" hands over to PathoNormalAuth_Activity with the
                // filter as extras. The shared list is emptied and this screen finishes. Any other
                // combination refetches here.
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
                    // Emptying the shared list keeps rows of this screen from being read by the
                    // next one.
                    patientList = new ArrayList<>();
                    constantData.setConstantPathoPatientList(patientList);
                    finish();
                } else {
                    if (Utilities.isNetworkAvailable(context)) {
                        new PathologyAuthentication().execute(Labcode, fromDate, statusID, typeID);
                    } else
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        // Cancel closes the filter dialog only; values already picked stay in the fields.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.setCancelable(false);
        // create alert dialog
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Shows a searchable picker over the given tests. Choosing a row is handled in TestAdapter,
     * which updates testId and testName and closes this dialog through testDialog.
     */
    private void listTestListDialogCreater(final List<LabHeadingList> mainlist) {
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.dialog_search_test, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Select Test");
        alertDialogBuilder.setCancelable(false);

        final RecyclerView rv_testlist = (RecyclerView) promptsView.findViewById(R.id.rv_testlist);
        final EditText edt_search = (EditText) promptsView.findViewById(R.id.edt_search);
        rv_testlist.setLayoutManager(new LinearLayoutManager(context));
        // The picker starts with every test, including the "All" entry the fetch task prepends.
        rv_testlist.setAdapter(new TestAdapter(mainlist));

        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text restores the full list. With no tests at all, a non-empty query hides
                // the recycler. Otherwise the list is narrowed by test name.
                if (charSequence.toString().isEmpty()) {
                    rv_testlist.setAdapter(new TestAdapter(mainlist));
                } else if (mainlist.size() == 0) {
                    rv_testlist.setVisibility(View.GONE);
                } else {
                    if (!charSequence.toString().equals("")) {
                        ArrayList<LabHeadingList> listtested = new ArrayList<LabHeadingList>();
                        for (LabHeadingList m : mainlist) {
                            // Case-insensitive substring match on the name only. For example,
                            // "glu" matches a test named "Glucose".
                            if (m.getTestName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                listtested.add(m);
                            }
                        }
                        rv_testlist.setAdapter(new TestAdapter(listtested));
                    } else {
                        rv_testlist.setAdapter(new TestAdapter(mainlist));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The empty handler still closes the dialog, since AlertDialog buttons dismiss it after
        // the click.
        alertDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Stored before showing, so a row click can dismiss this exact dialog.
        testDialog = alertDialogBuilder.create();
        testDialog.show();
    }

    /**
     * Loads the lab test headings into testList and opens the test picker once they arrive. It
     * sends no parameters; only projectId picks the service.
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
            List<ParamsPojo> paramLists = new ArrayList<ParamsPojo>();
            // As with the patient fetch, a projectId other than "1" or "2" leaves "[]", which
            // fails object parsing and shows the "Server not connected" alert.
            String str = "[]";
            if (projectId.equals("1")) {
                str = WebServiceCall.HLLAPICall("getLabHeadingList", paramLists);
            } else if (projectId.equals("2")) {
                str = WebServiceCall.CONSTRUCTIONWORKERAPICall("getLabHeadingList", paramLists);
            }
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // The cache is emptied before the status check. A failed or empty fetch leaves
                    // it empty, so the next tap on the test field fetches again.
                    testList = new ArrayList<>();
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LabHeadingList item = new LabHeadingList();
                                JSONObject object = jsonArray.getJSONObject(i);
                                item.setTestId(object.getString("testId"));
                                item.setTestName(object.getString("testName"));
                                testList.add(item);
                            }
                            // "All" with id "0" goes at index 0, only when the server returned at
                            // least one test. With an empty output no picker opens.
                            LabHeadingList iteml = new LabHeadingList();
                            iteml.setTestId("0");
                            iteml.setTestName("All");
                            testList.add(0,iteml);
                            // The picker is opened from here because the request finishes after
                            // the tap handler has returned.
                            listTestListDialogCreater(testList);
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
     * Binds test names into the picker rows; tapping a row selects that test for the filter.
     */
    private class TestAdapter extends RecyclerView.Adapter<TestAdapter.MyViewHolder> {

        /**
         * Shadows the activity's testList and holds whichever list the adapter was built with,
         * often a filtered copy.
         */
        private List<LabHeadingList> testList;

        public TestAdapter(List<LabHeadingList> lists) {
            this.testList = lists;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.list_row_1, parent, false);
            return new MyViewHolder(v);
        }

        /**
         * Each position gets its own view type, so a holder is only reused for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The position is captured once, so the click handler below reads the same row that
            // was bound.
            final int count = holder.getAdapterPosition();
            holder.tv_name.setText(testList.get(count).getTestName());

            holder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writes the choice into the filter dialog and the activity fields, then
                    // closes the picker. It takes effect on the next fetch, not now.
                    dialog_tv_selecttest.setText(testList.get(count).getTestName());
                    testName = testList.get(count).getTestName();
                    testId = testList.get(count).getTestId();
                    testDialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return testList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * The left button leaves the screen and the right button opens the filter dialog.
     */
    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton tool_rightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_rightbtn.setBackgroundResource(R.drawable.icon_filter);
        tool_titile.setText("Pathologist Authentication");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first is harmless here: the shared list is still emptied right after,
                // because finish only schedules the activity's end.
                finish();
                patientList = new ArrayList<>();
                constantData.setConstantPathoPatientList(patientList);
            }
        });
        tool_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectionFilter();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving by the system back key empties the shared list, the same as the toolbar back
        // button.
        super.onBackPressed();
        patientList = new ArrayList<>();
        constantData.setConstantPathoPatientList(patientList);
    }
}
