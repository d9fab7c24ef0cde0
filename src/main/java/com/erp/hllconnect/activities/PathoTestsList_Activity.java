/*
 * Lists the tests booked for one patient from the shared patient list in ConstantData, and lets
 * the user step to the next patient or open a test's items. ConstantData holds the shared state:
 * the patient list, the current patient index and the test list. This screen empties that test
 * list on entry and exit and refills it after each fetch. Each onResume, Next tap and swipe
 * refresh reads the current patient, fills the header and runs PathologyAuthenticationDrillDown,
 * whose onPostExecute rebuilds testList and the RecyclerView adapter. A row tap forwards the row
 * index and patient details to PathoItemsList_Activity, and a result with request code 111 can
 * move the current index before the next onResume.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.PathoTestListAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PathoPatientListPojo;
import com.erp.hllconnect.model.PathoTestListPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PathoTestsList_Activity extends Activity {
    private String Age;
    private String BarCode;
    private String FullName;
    private String Gender;
    private String TestCount;
    private String Visitcode;
    private String LabCode;
    private String fromDate;
    private String statusID;
    private String typeID;
    /**
     * Index of the shown patient in constantPatientList. It is written to ConstantData on each
     * change, and onResume reads it back from there.
     */
    public int Patientposition;
    private int mYear;
    private int mDay;
    private Button btn_nextpatient;
    private RecyclerView rv_testslist;
    /**
     * Rows behind the current adapter. The click handler indexes this list by adapter position.
     */
    private ArrayList<PathoTestListPojo> testList;
    /**
     * Starts as an empty list in init; setDefaults replaces it with the list held in ConstantData.
     */
    private ArrayList<PathoPatientListPojo> constantPatientList;
    private Context context;
    private TextView tv_name;
    private TextView tv_barcode;
    private TextView tv_testcount;
    private TextView tv_agegender;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String projectId;
    private String testId;
    private LinearLayoutManager layoutManager;
    private ConstantData constantData;
    private int mMonth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patho_testslist);

        // setDefaults needs the views and constantData from init, and setEventHandlers uses
        // btn_nextpatient and the lists set up before it.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        rv_testslist = (RecyclerView) findViewById(R.id.rv_testslist);
        layoutManager = new LinearLayoutManager(context);
        rv_testslist.setLayoutManager(layoutManager);
        constantPatientList = new ArrayList<PathoPatientListPojo>();
        tv_name = findViewById(R.id.tv_name);
        tv_barcode = findViewById(R.id.tv_barcode);
        tv_testcount = findViewById(R.id.tv_testcount);
        tv_agegender = findViewById(R.id.tv_agegender);
        btn_nextpatient = findViewById(R.id.btn_nextpatient);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        constantData = ConstantData.getInstance();
    }

    private void setDefaults() {
        // Empties the shared test list so that no list from an earlier patient stays in
        // ConstantData before the first fetch returns.
        testList = new ArrayList<PathoTestListPojo>();
        constantData.setConstantPathoTestList(testList);

        constantPatientList = constantData.getConstantPathoPatientList();

        // projectId chooses the web service in doInBackground. statusID and typeID become
        // ReportStatus and ReportType in each request and are passed on to the adapter and to the
        // next screen.
        projectId = getIntent().getStringExtra("projectId");
        Age = getIntent().getStringExtra("Age");
        BarCode = getIntent().getStringExtra("BarCode");
        FullName = getIntent().getStringExtra("FullName");
        Gender = getIntent().getStringExtra("Gender");
        TestCount = getIntent().getStringExtra("TestCount");
        Visitcode = getIntent().getStringExtra("Visitcode");
        LabCode = getIntent().getStringExtra("LabCode");
        fromDate = getIntent().getStringExtra("fromDate");
        statusID = getIntent().getStringExtra("statusID");
        typeID = getIntent().getStringExtra("typeID");
        testId = getIntent().getStringExtra("testId");

        // Hides Next on the last index. With three patients, position 2 equals size - 1 and the
        // button goes away, so Next cannot step from the last patient.
        Patientposition = constantData.getPatientPosition();
        if (Patientposition == constantPatientList.size() - 1) {
            btn_nextpatient.setVisibility(View.GONE);
        } else {
            btn_nextpatient.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Android calls onActivityResult before onResume, so an index stored here is the one
            // onResume then shows and fetches. The "key" extra defaults to 0. A null data intent
            // throws inside the try and is only printed.
            if (requestCode == 111 && resultCode == RESULT_OK) {
                Patientposition = data.getIntExtra("key", 0);
                constantData.setPatientPosition(Patientposition);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Patientposition = constantData.getPatientPosition();
        // Closes the screen instead of indexing past the end. With an empty list, size - 1 is -1,
        // so even position 0 finishes the activity.
        if (Patientposition <= constantPatientList.size() - 1) {
            tv_name.setText(constantPatientList.get(Patientposition).getFullName());
            tv_barcode.setText(constantPatientList.get(Patientposition).getBarCode());
            tv_testcount.setText(constantPatientList.get(Patientposition).getTestCount());
            tv_agegender.setText(constantPatientList.get(Patientposition).getAge() + "/" + constantPatientList.get(Patientposition).getGender());

            if (Utilities.isNetworkAvailable(context)) {
                // The arguments map in order to Visitcode, ReportStatus, ReportType, ServiceCode
                // and ItemCode. The last two are "0" in each call in this class.
                new PathologyAuthenticationDrillDown().execute(constantPatientList.get(Patientposition).getVisitcode(), statusID, typeID, "0", "0");
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        } else {
            finish();
        }
    }

    private void setEventHandlers() {
        // Patient fields follow the patient currently shown; LabCode and the filters come from the
        // intent that started this screen, and the row index assumes testList matches the
        // adapter's rows.
        rv_testslist.addOnItemTouchListener(new RecyclerItemClickListener(context, (view, position) -> {

            Intent intent = new Intent(context, PathoItemsList_Activity.class);
            intent.putExtra("ServiceCode", testList.get(position).getServiceCode());
            intent.putExtra("ServiceName", testList.get(position).getServiceName());
            intent.putExtra("Age", constantPatientList.get(Patientposition).getAge());
            intent.putExtra("BarCode", constantPatientList.get(Patientposition).getBarCode());
            intent.putExtra("FullName", constantPatientList.get(Patientposition).getFullName());
            intent.putExtra("Gender", constantPatientList.get(Patientposition).getGender());
            intent.putExtra("TestCount", constantPatientList.get(Patientposition).getTestCount());
            intent.putExtra("Visitcode", constantPatientList.get(Patientposition).getVisitcode());
            intent.putExtra("LabCode", LabCode);
            intent.putExtra("fromDate", fromDate);
            intent.putExtra("statusID", statusID);
            intent.putExtra("typeID", typeID);
            // position is the tapped row's index in testList, while Patientposition is the index
            // in the shared patient list.
            intent.putExtra("position", position);
            intent.putExtra("Patientposition", Patientposition);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }));

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Utilities.isNetworkAvailable(context)) {
                            new PathologyAuthenticationDrillDown().execute(
                                    constantPatientList.get(Patientposition).getVisitcode(),
                                    statusID, typeID, "0", "0");
                            // Stops the swipe spinner at once; the task's progress dialog covers
                            // the wait for the response.
                            mSwipeRefreshLayout.setRefreshing(false);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }
        );
        btn_nextpatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden at the last index, so while it can be tapped this increment
                // stays inside the list.
                Patientposition++;
                constantData.setPatientPosition(Patientposition);
                if (Patientposition == constantPatientList.size() - 1) {
                    btn_nextpatient.setVisibility(View.GONE);
                } else {
                    btn_nextpatient.setVisibility(View.VISIBLE);
                }
                tv_name.setText(constantPatientList.get(Patientposition).getFullName());
                tv_barcode.setText(constantPatientList.get(Patientposition).getBarCode());
                tv_testcount.setText(constantPatientList.get(Patientposition).getTestCount());
                tv_agegender.setText(constantPatientList.get(Patientposition).getAge() + "/" + constantPatientList.get(Patientposition).getGender());
                if (Utilities.isNetworkAvailable(context)) {
                    new PathologyAuthenticationDrillDown().execute(constantPatientList.get(Patientposition).getVisitcode(), statusID, typeID, "0", "0");
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
    }


    /**
     * Fetches the tests for one visit off the main thread and rebuilds the list from the JSON
     * reply. pd blocks input from onPreExecute until onPostExecute dismisses it.
     */
    public class PathologyAuthenticationDrillDown extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... parameter) {
            List<ParamsPojo> nvp = new ArrayList<>();
            nvp.add(new ParamsPojo("Visitcode", parameter[0]));
            nvp.add(new ParamsPojo("ReportStatus", parameter[1]));
            nvp.add(new ParamsPojo("ReportType", parameter[2]));
            nvp.add(new ParamsPojo("ServiceCode", parameter[3]));
            nvp.add(new ParamsPojo("ItemCode", parameter[4]));

            String responseString = "";
            // Values "1" and "2" pick one of two services with the same method name and
            // parameters. Any other value returns "[]", which new JSONObject cannot parse, so
            // onPostExecute lands in its catch branch, shows the server alert and empties the
            // shared list.
            if (projectId.equals("1")) {
                responseString = WebServiceCall
                        .HLLAPICall("PathologyAuthenticationDrillDownByServiceCode", nvp);
            } else if (projectId.equals("2")) {
                responseString = WebServiceCall
                        .CONSTRUCTIONWORKERAPICall("PathologyAuthenticationDrillDownByServiceCode", nvp);
            } else {
                responseString = "[]";
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            JSONArray jsonArray;
            try {
                // Dismissed before any parsing, so the dialog also closes when parsing throws.
                pd.dismiss();
                // An empty response skips all parsing, leaving the earlier rows and the shared
                // list as they were.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // The reply must be an object with status, message and output keys. status is
                    // matched ignoring case, and any value other than Success or fail changes
                    // nothing.
                    if (status.equalsIgnoreCase("Success")) {
                        // A new list is built and handed both to ConstantData and to a new
                        // adapter, so testList, the shared list and the adapter rows are the same
                        // object.
                        testList = new ArrayList<PathoTestListPojo>();

                        jsonArray = jsonObject.getJSONArray("output");
                        // An empty output array leaves the adapter and the ConstantData list
                        // empty.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PathoTestListPojo pojo = new PathoTestListPojo();
                                JSONObject obj = jsonArray.getJSONObject(i);
                                pojo.setBarCode(obj.getString("BarCode"));
                                pojo.setServiceName(obj.getString("ServiceName"));
                                pojo.setServiceCode(obj.getString("ServiceCode"));
                                pojo.setVisitcode(obj.getString("Visitcode"));
                                pojo.setVisitDate(obj.getString("VisitDate"));
                                testList.add(pojo);
                            }
                        }
                        constantData.setConstantPathoTestList(testList);
                        rv_testslist.setAdapter(new PathoTestListAdapter(context, testList, statusID,typeID));
                    } else if (status.equalsIgnoreCase("fail")) {
                        testList = new ArrayList<PathoTestListPojo>();
                        constantData.setConstantPathoTestList(testList);
                        Utilities.showMessageString(message, context);
                        finish();
                    }

                }
            } catch (Exception e) {
                // Any missing key or unparsable reply ends here: the alert shows and the shared
                // test list is emptied.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                testList = new ArrayList<PathoTestListPojo>();
                constantData.setConstantPathoTestList(testList);
                e.printStackTrace();
            }
        }
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_title.setText("Pathologist Authentication");
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the two lines after it still run and empty
                // the shared test list.
                finish();
                testList = new ArrayList<PathoTestListPojo>();
                constantData.setConstantPathoTestList(testList);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Matches the toolbar back button: the shared test list is emptied as the screen closes.
        super.onBackPressed();
        testList = new ArrayList<PathoTestListPojo>();
        constantData.setConstantPathoTestList(testList);
    }
}
