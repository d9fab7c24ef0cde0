/*
 * Shows a pathologist the patients whose normal reports are waiting for authentication, lets them
 * tick patients, and submits the ticked ones. Each onResume runs PathologyAuthentication, which
 * fetches the list for the lab, date and service code taken from the intent and the login session,
 * marks every patient checked, and installs a new PathoPatientListAdapter. The search box and the
 * check-all box rebuild that adapter over patientSearchedList. Every row, the submit step and
 * ConstantData's shared patient list all read that same list. The authenticate button turns the
 * checked rows into an {"input": [...]} JSON body and posts it through
 * InsertPathologistNormalAuthenticationJSON, closing the screen on success.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.NormalPatientSubmitPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PathoPatientListPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreate wires views and reads intent and session data, then every
 * onResume reloads the list from the server, so returning from a patient's test screen refetches
 * the list and re-ticks every patient.
 */
public class PathoNormalAuth_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private RecyclerView rv_patientlist;
    private Button btn_authenticate;
    private LinearLayout ll_checkall;
    private LinearLayoutManager layoutManager;

    /**
     * Full list from the last successful fetch; searches filter from it and never modify it.
     */
    private ArrayList<PathoPatientListPojo> patientList;
    /**
     * List currently on screen and the one the adapter, check-all and submit work on. After a
     * fetch or an empty query it is the very same object as patientList, and after a search it is
     * a new list holding the same pojo objects, so ticks survive across searches.
     */
    ArrayList<PathoPatientListPojo> patientSearchedList;

    private int mYear, mMonth, mDay, mYear1, mMonth1, mDay1;
    /**
     * Labcode and userId come from the stored login info, and the rest come from the launching
     * intent's extras.
     */
    private String type, typeID, fromDate, statusID, status, Labcode, userId, projectId, testId;
    /**
     * Static so it can be reached outside an instance; onDestroy clears it only when it still
     * belongs to the dying activity.
     */
    public static CheckBox checkAll;
    private SearchView searchView;
    private ConstantData constantData;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patho_normalauth);
        // init must run before setDefaults, which uses constantData and checkAll, and before
        // setEventHandlers, which attaches listeners to the views found here.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = PathoNormalAuth_Activity.this;
        session = new UserSessionManager(context);

        rv_patientlist = (RecyclerView) findViewById(R.id.rv_patientlist);
        btn_authenticate = (Button) findViewById(R.id.btn_authenticate);
        ll_checkall = (LinearLayout) findViewById(R.id.ll_checkall);
        layoutManager = new LinearLayoutManager(context);
        searchView = findViewById(R.id.searchView);

        rv_patientlist.setLayoutManager(layoutManager);
        patientList = new ArrayList<>();
        patientSearchedList = new ArrayList<>();
        checkAll = findViewById(R.id.chkAll);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        constantData = ConstantData.getInstance();
    }

    private void setDefaults() {
        // Publishes an empty list to ConstantData so a list left over from an earlier screen is
        // not seen before the first fetch completes.
        patientList = new ArrayList<>();
        constantData.setConstantPathoPatientList(patientList);
        projectId = getIntent().getStringExtra("projectId");
        statusID = getIntent().getStringExtra("statusID");
        status = getIntent().getStringExtra("status");
        typeID = getIntent().getStringExtra("typeID");
        type = getIntent().getStringExtra("type");
        fromDate = getIntent().getStringExtra("fromDate");
        testId = getIntent().getStringExtra("testId");

        try {
            // If the login info holds several entries, the loop keeps overwriting, so the last
            // entry's Labcode and EmpCode win; a parse failure leaves both null.
            JSONArray loginInformationArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < loginInformationArray.length(); i++) {
                JSONObject jsonObject = loginInformationArray.getJSONObject(i);
                Labcode = jsonObject.getString("Labcode");
                userId = jsonObject.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts ticked because every fetched patient is marked checked in onPostExecute.
        checkAll.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Utilities.isNetworkAvailable(context)) {
            // The task builds its request from the activity's fields, so those fields must already
            // be set by setDefaults.
            new PathologyAuthentication().execute(Labcode, fromDate, statusID, typeID, testId);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventHandlers() {
        btn_authenticate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks only at the rows currently shown, so patients hidden by a search never
                // count toward the one-selected requirement.
                boolean isAnyValueAvailable = false;
                for (PathoPatientListPojo pojo : patientSearchedList) {
                    if (pojo.isChecked() == true) {
                        isAnyValueAvailable = true;
                    }
                }
                if (isAnyValueAvailable == true) {
                    createJSON();
                } else {
                    Utilities.showMessageString("Please Select Atleast One Patient", context);
                }
            }
        });

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the box's new state to the filtered rows only; rows outside the current
                // search keep their own ticks.
                for (int i = 0; i < patientSearchedList.size(); i++) {
                    if (((CheckBox) v).isChecked()) {
                        patientSearchedList.get(i).setChecked(true);
                    } else {
                        patientSearchedList.get(i).setChecked(false);
                    }
                }
                // A fresh adapter is installed so every visible checkbox is redrawn from the
                // updated pojos.
                PathoPatientListAdapter patientListAdapter = new PathoPatientListAdapter(context, patientSearchedList, Labcode, fromDate, statusID, typeID);
                rv_patientlist.setAdapter(patientListAdapter);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                if (!query.equals("")) {
                    patientSearchedList = new ArrayList<>();
                    for (PathoPatientListPojo pathoPatientListPojo : patientList) {
                        // Barcode and name are joined before matching, so the query can span both;
                        // for barcode "ab12" and name "ravi" the key is "ab12ravi" and the query
                        // "12R" matches after lowercasing.
                        String uniqueID = (pathoPatientListPojo.getBarCode().toLowerCase() + pathoPatientListPojo
                                .getFullName().toLowerCase());
                        if (uniqueID.contains(query.toLowerCase())) {
                            patientSearchedList.add(pathoPatientListPojo);
                        }
                    }
                    // Keeps ConstantData's shared list equal to what is on screen, so the
                    // positions later passed to the test screen index into this filtered list.
                    constantData.setConstantPathoPatientList(patientSearchedList);
                    PathoPatientListAdapter patientListAdapter = new PathoPatientListAdapter(context,
                            patientSearchedList, Labcode, fromDate, statusID, typeID);
                    rv_patientlist.setAdapter(patientListAdapter);
                } else {
                    // An empty submit restores the full list by aliasing it, so later tick changes
                    // land directly on patientList's objects.
                    patientSearchedList = patientList;
                    constantData.setConstantPathoPatientList(patientSearchedList);
                    PathoPatientListAdapter patientListAdapter = new PathoPatientListAdapter(context,
                            patientList, Labcode, fromDate, statusID, typeID);
                    rv_patientlist.setAdapter(patientListAdapter);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Same filtering as on submit, run on every keystroke so the list narrows as the
                // user types.
                if (!query.equals("")) {
                    patientSearchedList = new ArrayList<>();
                    for (PathoPatientListPojo pathoPatientListPojo : patientList) {
                        String uniqueID = (pathoPatientListPojo.getBarCode().toLowerCase() + pathoPatientListPojo
                                .getFullName().toLowerCase());
                        if (uniqueID.contains(query.toLowerCase())) {
                            patientSearchedList.add(pathoPatientListPojo);
                        }
                    }
                    constantData.setConstantPathoPatientList(patientSearchedList);
                    PathoPatientListAdapter patientListAdapter = new PathoPatientListAdapter(context,
                            patientSearchedList, Labcode, fromDate, statusID, typeID);
                    rv_patientlist.setAdapter(patientListAdapter);
                } else if (query.equals("")) {
                    patientSearchedList = patientList;
                    constantData.setConstantPathoPatientList(patientSearchedList);
                    PathoPatientListAdapter patientListAdapter = new PathoPatientListAdapter(context, patientList,
                            Labcode, fromDate, statusID, typeID);
                    rv_patientlist.setAdapter(patientListAdapter);
                }
                return true;
            }
        });
    }

    private void createJSON() {
        // Builds one submit entry per ticked row of the visible list, each tagged as a Normal
        // report and stamped with the logged-in EmpCode.
        ArrayList<NormalPatientSubmitPojo> list = new ArrayList<>();
        if (Utilities.isNetworkAvailable(context)) {
            for (int i = 0; i < patientSearchedList.size(); i++) {
                if (patientSearchedList.get(i).isChecked()) {
                    NormalPatientSubmitPojo normalPatientSubmitPojo = new NormalPatientSubmitPojo();
                    normalPatientSubmitPojo.setVisitCode(patientSearchedList.get(i).getVisitcode());
                    normalPatientSubmitPojo.setBarcode(patientSearchedList.get(i).getBarCode());
                    normalPatientSubmitPojo.setReportType("Normal");
                    normalPatientSubmitPojo.setUserID(userId);
                    list.add(normalPatientSubmitPojo);
                }
            }

            Gson gson = new Gson();
            // Gson serialises the pojos using their field names; the result is re-parsed so it can
            // be wrapped as a JsonArray, giving a body like {"input":[{...},{...}]} for two ticked
            // patients.
            String json = gson.toJson(list);

            JsonElement je = new JsonParser().parse(json);
            JsonArray jsonArray = je.getAsJsonArray();
            JsonObject finalObject = new JsonObject();
            finalObject.add("input", jsonArray);
            String jsonString = finalObject.toString();
            Log.i("jsonString", jsonString);
            // With no ticked rows the array is simply empty, but the button handler only calls
            // here when at least one row is ticked.
            new InsertPathologistNormalAuthenticationJSON().execute(jsonString);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference, so it is cleared only
        // if the checkbox belongs to this activity's views.
        if (checkAll != null && checkAll.getContext() == this) {
            checkAll = null;
        }
        super.onDestroy();
    }

    /**
     * Rows are bound from the activity's patientSearchedList field, not from the list handed to
     * the constructor, so callers must assign that field before calling setAdapter.
     */
    public class PathoPatientListAdapter extends RecyclerView.Adapter<PathoPatientListAdapter.MyViewHolder> {
        private Context context;
        private String LabCode;
        private String fromDate;
        private String statusID, typeID;
        private ConstantData constantData;

        /**
         * The model argument is not stored; only the lab, date and filter values are kept.
         */
        public PathoPatientListAdapter(Context context, ArrayList<PathoPatientListPojo> model,
                                       String LabCode, String fromDate, String statusID, String typeID) {
            this.context = context;
            this.LabCode = LabCode;
            this.fromDate = fromDate;
            this.statusID = statusID;
            this.typeID = typeID;
            constantData = ConstantData.getInstance();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_barcode, tv_patientname, tv_testcount, tv_age, tv_gender;
            private CheckBox cb_checked;
            private CardView cv_main_layout;

            public MyViewHolder(View view) {
                super(view);
                cv_main_layout = (CardView) view.findViewById(R.id.cv_main_layout);
                tv_barcode = (TextView) view.findViewById(R.id.tv_barcode);
                tv_patientname = (TextView) view.findViewById(R.id.tv_patientname);
                tv_testcount = (TextView) view.findViewById(R.id.tv_testcount);
                tv_age = (TextView) view.findViewById(R.id.tv_age);
                tv_gender = (TextView) view.findViewById(R.id.tv_gender);
                cb_checked = (CheckBox) view.findViewById(R.id.cb_checked);
            }
        }

        @Override
        public PathoPatientListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_normalpatientlist, parent, false);
            return new PathoPatientListAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final PathoPatientListAdapter.MyViewHolder holder, int i) {
            // The position is captured once per bind, and the click listeners below use it to
            // index patientSearchedList.
            final int position = holder.getAdapterPosition();
            holder.tv_barcode.setText(patientSearchedList.get(position).getBarCode());
            holder.tv_patientname.setText(patientSearchedList.get(position).getFullName());
            holder.tv_age.setText("Age - " + patientSearchedList.get(position).getAge());
            holder.tv_testcount.setText("Test Count - " + patientSearchedList.get(position).getTestCount());
            if (patientSearchedList.get(position).isChecked()) {
                holder.cb_checked.setChecked(true);
            } else {
                holder.cb_checked.setChecked(false);
            }

            // Only "M" and "F" (any case) set a gender label; any other value leaves the view's
            // existing text.
            if (patientSearchedList.get(position).getGender().equalsIgnoreCase("M")) {
                holder.tv_gender.setText("Gender - Male");
            } else if (patientSearchedList.get(position).getGender().equalsIgnoreCase("F")) {
                holder.tv_gender.setText("Gender - Female");
            }

            // Writes the tick straight into the pojo so it survives rebinds and searches, then
            // re-syncs the check-all box.
            holder.cb_checked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.cb_checked.isChecked() == true) {
                        patientSearchedList.get(position).setChecked(true);
                    } else {
                        patientSearchedList.get(position).setChecked(false);
                    }

                    // The check-all box stays ticked only while every visible row is ticked;
                    // unticking one row clears it.
                    if (isAllValuesChecked(patientSearchedList)) {
                        checkAll.setChecked(true);
                    } else {
                        checkAll.setChecked(false);
                    }
                }
            });

            holder.cv_main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening the test list needs connectivity because that screen loads data for
                    // the patient.
                    if(Utilities.isInternetAvailable(context)) {
                        Intent intent = new Intent(context, PathoTestsList_Activity.class);
                        intent.putExtra("Age", patientSearchedList.get(position).getAge());
                        intent.putExtra("BarCode", patientSearchedList.get(position).getBarCode());
                        intent.putExtra("FullName", patientSearchedList.get(position).getFullName());
                        intent.putExtra("Gender", patientSearchedList.get(position).getGender());
                        intent.putExtra("TestCount", patientSearchedList.get(position).getTestCount());
                        intent.putExtra("Visitcode", patientSearchedList.get(position).getVisitcode());
                        intent.putExtra("LabCode", Labcode);
                        intent.putExtra("fromDate", fromDate);
                        intent.putExtra("statusID", statusID);
                        intent.putExtra("typeID", typeID);
                        intent.putExtra("testId", testId);
                        // The row index is sent both as an extra and through ConstantData; both
                        // refer to the filtered list currently on screen.
                        intent.putExtra("position", position);
                        intent.putExtra("projectId", projectId);
                        constantData.setPatientPosition(position);
                        context.startActivity(intent);
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every row its own view type, so RecyclerView only
            // reuses a holder for the same position.
            return position;
        }

        @Override
        public int getItemCount() {
            return patientSearchedList.size();
        }

        //        Checking whether all checkboxes are selected or not
        private boolean isAllValuesChecked(ArrayList<PathoPatientListPojo> pathoPatientList) {
            // Starts true, so an empty list counts as all checked; a single unchecked entry turns
            // it false.
            boolean isAvailable = true;
            for (int i = 0; i < pathoPatientList.size(); i++) {
                if (!pathoPatientList.get(i).isChecked()) {
                    isAvailable = false;
                }
            }
            return isAvailable;
        }
    }

    /**
     * Fetches the patients pending normal authentication and rebuilds both lists and the adapter
     * from the reply.
     */
    public class PathologyAuthentication extends AsyncTask<String, Void, String> {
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
            // The request always asks for ReportStatus "L" and ReportType "Normal", filtered by
            // visit date, service code and lab.
            List<ParamsPojo> list = new ArrayList<>();
            list.add(new ParamsPojo("Visitdate", fromDate));
            list.add(new ParamsPojo("ReportStatus", "L"));
            list.add(new ParamsPojo("ReportType", "Normal"));
            list.add(new ParamsPojo("ServiceCode", testId));
            list.add(new ParamsPojo("LabCode", Labcode));

            // Stays "[]" when projectId is neither "1" nor "2"; onPostExecute cannot parse that as
            // a JSONObject, so it lands in the catch and shows "Server not connected".
            String finalStrings = "[]";

            if (projectId.equals("1")) {
                // projectId picks which backend serves the same method name: "1" uses HLLAPICall
                // and "2" uses CONSTRUCTIONWORKERAPICall.
                finalStrings = WebServiceCall.HLLAPICall("PathologyAuthenticationByServicrCode", list);
            } else if (projectId.equals("2")) {
                finalStrings = WebServiceCall.CONSTRUCTIONWORKERAPICall("PathologyAuthenticationByServicrCode", list);
            }
            return finalStrings;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The dialog is dismissed first so it closes even when parsing below throws.
                pd.dismiss();
                // An empty reply is ignored, leaving the previous list and button visibility
                // unchanged.
                if (!s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        btn_authenticate.setVisibility(View.VISIBLE);
                        ll_checkall.setVisibility(View.VISIBLE);
                        patientList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PathoPatientListPojo pathoPatientListPojo = new PathoPatientListPojo();
                                JSONObject innerJSON = jsonArray.getJSONObject(i);
                                pathoPatientListPojo.setVisitcode(innerJSON.getString("Visitcode"));
                                pathoPatientListPojo.setBarCode(innerJSON.getString("BarCode"));
                                // Commas are stripped and the name is trimmed, so "Doe, John "
                                // becomes "Doe John", which is also the text that search matches
                                // against.
                                pathoPatientListPojo.setFullName(innerJSON.getString("FullName").replace(",", "").trim());
                                pathoPatientListPojo.setTestCount(innerJSON.getString("TestCount"));
                                pathoPatientListPojo.setAge(innerJSON.getString("Age"));
                                pathoPatientListPojo.setGender(innerJSON.getString("Gender"));
                                // Every fetched patient starts ticked, which matches the check-all
                                // box and matches a refetch on resume resetting all ticks.
                                pathoPatientListPojo.setChecked(true);
                                patientList.add(pathoPatientListPojo);
                            }
                        }

                        // patientSearchedList must point at the new list before setAdapter,
                        // because the adapter reads that field for its count and rows.
                        patientSearchedList = patientList;
                        constantData.setConstantPathoPatientList(patientList);
                        PathoPatientListAdapter patientListAdapter = new PathoPatientListAdapter(context,
                                patientList, Labcode, fromDate, statusID, typeID);
                        rv_patientlist.setAdapter(patientListAdapter);
                    } else if (status.equalsIgnoreCase("fail")) {
                        btn_authenticate.setVisibility(View.GONE);
                        ll_checkall.setVisibility(View.GONE);

                        patientList = new ArrayList<>();
                        patientSearchedList = patientList;
                        constantData.setConstantPathoPatientList(patientList);
                        PathoPatientListAdapter entryListAdapter = new PathoPatientListAdapter(context, patientList,
                                Labcode, fromDate, statusID, typeID);
                        rv_patientlist.setAdapter(entryListAdapter);

                        // This one server message is treated as an empty result rather than an
                        // error and gets a friendlier dialog.
                        if(message.equalsIgnoreCase("Pathology Authentication Details not found")) {
                            Utilities.showAlertDialog(context, "No Data Found", "There are no reports pending for authentication", true);
                        } else {
                            Utilities.showAlertDialog(context, status, message, false);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or access error also empties the visible list and the shared list, so
                // stale rows are never shown after a failed load.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                patientSearchedList = new ArrayList<>();
                constantData.setConstantPathoPatientList(patientSearchedList);
                rv_patientlist.setAdapter(new PathoPatientListAdapter(context, patientSearchedList, Labcode, fromDate, statusID, typeID));
                e.printStackTrace();
            }
            // Drops keyboard focus from the search box after every load, whatever the outcome.
            searchView.clearFocus();
        }
    }

    /**
     * Posts the authentication JSON built by createJSON and closes the activity when the server
     * reports success.
     */
    public class InsertPathologistNormalAuthenticationJSON extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... strings) {
            String jsonstrings = strings[0];
            try {
                // The whole JSON document is sent as a single form field named jsonstring.
                RequestBody body = new FormBody.Builder()
                        .add("jsonstring", jsonstrings)
                        .build();
                // Five-minute connect, write and read timeouts allow for a slow server when many
                // patients are submitted at once.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.MINUTES)
                        .writeTimeout(5, TimeUnit.MINUTES)
                        .readTimeout(5, TimeUnit.MINUTES).build();
                // As with the fetch, projectId "1" or "2" chooses the backend; any other value
                // leaves the url empty, the request builder throws, and the catch below returns
                // "[]".
                String url = "";
                if (projectId.equals("1")) {
                    url = "https://erp.lab-portal.example/webservice/service.asmx/InsertPathologistNormalAuthenticationJSON";
                } else if (projectId.equals("2")) {
                    url = "https://workers.lab-portal.example/webservices/ConstructionWorker.asmx/InsertPathologistNormalAuthenticationJSON";
                }
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                // Returns the raw body text; its status and message are parsed on the main thread
                // in onPostExecute.
                String finalStrings = response.body().string();
                return finalStrings;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after any failure, timeouts included; "[]" is not a JSON object, so
            // onPostExecute shows "Server not connected".
            return "[]";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // On success a short message is shown and the activity finishes, so the
                    // calling screen becomes visible again.
                    if (status.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString(message, context);
                        finish();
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

    private void setUpToolBar() {
        // The toolbar ids belong to the included layout; tool_titile is used as it is named there.
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_title.setText("Pathologist Authentication");
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the toolbar finishes directly, without the shared-list reset that
                // onBackPressed performs.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the shared patient list after leaving, so other screens reading ConstantData see
        // an empty list rather than this screen's rows.
        patientSearchedList = new ArrayList<>();
        constantData.setConstantPathoPatientList(patientSearchedList);
    }
    
}
