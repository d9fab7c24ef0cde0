/*
 * Lists medical-camp patients whose samples have been collected but not yet uploaded, and uploads
 * them to the server one row at a time. refreshRecord reads the pending patients from the local
 * database, and the adapter shows one row per patient. A row's upload button reads that patient's
 * registration, test-result master and test-result rows, builds a JSON body and hands it to the
 * WebServices task. When the server accepts the record, the patient is marked uploaded locally,
 * WebServices2 reports status for EmpCode, and the list is reloaded. Both tasks and refreshRecord
 * share one ProgressDialog, and EmpCode must be read in setDefaults before any upload succeeds.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.AddPatientTestPojo;
import com.erp.hllconnect.model.PatientRegData;
import com.erp.hllconnect.model.PatientRegPojo;
import com.erp.hllconnect.model.PatientTestResultData;
import com.erp.hllconnect.model.PatientTestResultMasterData;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediCampPendingSampleCollList_Activity extends Activity {

    RecyclerView rc_patientlist;
    private Context context;
    /**
     * dbHelper is used only to load the pending list; db serves the per-patient reads and the
     * upload-state updates done from the adapter and the tasks.
     */
    private DataBaseHelper dbHelper;
    private DataBaseHelper db;
    /**
     * Both fields are overwritten on every upload click, so they always hold the data of the most
     * recently clicked patient.
     */
    ArrayList<PatientTestResultData> patientTestResultDatailList;
    PatientTestResultMasterData patientTestResultMasterData;
    private PatientRegData patientreg_data;
    private UserSessionManager session;
    private ProgressDialog pDialog;
    /**
     * Stays empty if the login info cannot be read; WebServices2 sends it after each successful
     * upload.
     */
    private String EmpCode = "";
    private LinearLayoutManager layoutManager;
    /**
     * Replaced by a fresh adapter on every refreshRecord, so notifyDataSetChanged calls reach the
     * adapter built by the last load.
     */
    private MediCampPatientAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medi_camp_sample_collected_list);

        // init must run first because setDefaults calls refreshRecord, which uses pDialog,
        // dbHelper and rc_patientlist.
        init();
        setDefaults();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pDialog = new ProgressDialog(context);
        dbHelper = new DataBaseHelper(context);
        db = new DataBaseHelper(context);

        rc_patientlist = (RecyclerView) findViewById(R.id.rc_patientlist);
        layoutManager = new LinearLayoutManager(this);
        rc_patientlist.setLayoutManager(layoutManager);
        rc_patientlist.setHasFixedSize(true);

    }

    private void setDefaults() {

        try {
            // The stored login info is parsed as a JSON array; when it holds several objects the
            // loop keeps the last one's EmpCode, e.g. two entries leave the second code.
            String login_info = session.getUserDetails().get("KEY_LOGIN_INFO");
            JSONArray jsonarray = new JSONArray(login_info);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                EmpCode = jsonobject.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so the list still loads even if EmpCode could not be read.
        refreshRecord();

    }
    /**
     * Shows the shared dialog, then 3000 ms later loads the pending patients, binds a new adapter
     * and dismisses the dialog; used at start-up, by the toolbar refresh button and after each
     * upload result.
     */
    private void refreshRecord() {
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The Handler is created on the UI thread, so the delayed runnable also runs there and may
        // touch the RecyclerView directly; the database read runs on that thread too.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    List<AddPatientTestPojo> resultArrayList = new ArrayList<AddPatientTestPojo>();
                    resultArrayList = dbHelper.getMediCampSampleCollectedPatients();
                    adapter = new MediCampPatientAdapter(context, resultArrayList);
                    rc_patientlist.setAdapter(adapter);
                    pDialog.dismiss();
                    // An empty result means nothing is left pending, so a success alert is shown
                    // instead of an empty list alone.
                    if(resultArrayList.size()==0){
                        Utilities.showAlertDialog(context, "Success", "All Patient Samples are Uploaded Successfully", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }
    //Set Up ToolBar
    private void setUpToolBar() {
        ImageButton ib_toolleftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_tooltitile = (TextView) findViewById(R.id.tool_titile);
        ImageButton ib_toolrightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        // The right toolbar button acts as refresh and simply re-runs the delayed reload.
        ib_toolrightbtn.setBackgroundResource(R.drawable.icon_refresh);
        ib_toolleftbtn.setBackgroundResource(R.drawable.icon_back);
        tv_tooltitile.setText("Sync Pending Reports");

        ib_toolleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ib_toolrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRecord();
            }
        });
    }

    /**
     * Binds one row per pending patient and holds the click logic that assembles and sends the
     * upload body for that row's patient.
     */
    public class MediCampPatientAdapter extends RecyclerView.Adapter<MediCampPatientAdapter.MyViewHolder> {
        List<AddPatientTestPojo> resultArrayList;
        Context context;

        public MediCampPatientAdapter(Context context, List<AddPatientTestPojo> resultArrayList) {
            this.context = context;
            this.resultArrayList = resultArrayList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_id, tv_patname, tv_tokenid, btn_upload;

            public MyViewHolder(View view) {
                super(view);
                tv_id = (TextView) view.findViewById(R.id.tv_id);
                tv_patname = (TextView) view.findViewById(R.id.tv_patname);
                tv_tokenid = (TextView) view.findViewById(R.id.tv_tokenid);
                btn_upload = (TextView) view.findViewById(R.id.btn_upload);
            }
        }

        @Override
        public MediCampPatientAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.list_row_medicamppatientrecord, parent, false);
            return new MediCampPatientAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MediCampPatientAdapter.MyViewHolder holder, final int position) {


            // Row numbers are 1-based, so position 0 shows "1".
            holder.tv_id.setText(String.valueOf(position + 1));
            // First, middle and last names are joined with single spaces, e.g. "A", "B", "C" shows
            // as "A B C".
            holder.tv_patname.setText(resultArrayList.get(position).getFirst_name() + " " +
                    resultArrayList.get(position).getMiddle_name() + " "
                    + resultArrayList.get(position).getLast_name());
            // The listener captures the row's position at bind time and reads that entry of
            // resultArrayList when clicked.
            holder.btn_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        patientreg_data = new PatientRegData();
                        patientreg_data = db.getPatientRegData();
                        JSONObject jObj = new JSONObject();
                        // Nothing is sent unless the patient has an id and a test-result master
                        // record exists for it; otherwise the click does nothing visible.
                        if (resultArrayList.get(position).getPatient_id() != null) {
                            patientTestResultMasterData = new PatientTestResultMasterData();
                            patientTestResultMasterData = db.getTestResultMasterData(resultArrayList.get(position).getPatient_id());
                            if (patientTestResultMasterData.test_result_master_id != null) {
                                patientTestResultDatailList = new ArrayList<PatientTestResultData>();
                                patientTestResultDatailList = db.getTestResultData(patientTestResultMasterData.test_result_master_id);


                                // The patient array always carries exactly one object, built from
                                // the row's registration fields under the server's key names.
                                JsonArray patArray = new JsonArray();
                                JsonObject object = new JsonObject();
                                object.addProperty("title", resultArrayList.get(position).getTitle());
                                object.addProperty("lastName", resultArrayList.get(position).getLast_name());
                                object.addProperty("centerId", resultArrayList.get(position).getCenter_id());
                                object.addProperty("address", resultArrayList.get(position).getAddress());
                                object.addProperty("facilityId",resultArrayList.get(position).getFacility_id());
                                object.addProperty("gender", resultArrayList.get(position).getGender());
                                object.addProperty("adharNumber", resultArrayList.get(position).getAdhar_number());
                                object.addProperty("patientId", resultArrayList.get(position).getPatient_id());
                                object.addProperty("stateId", resultArrayList.get(position).getState_id());
                                object.addProperty("postalCode",resultArrayList.get(position).getPostal_code());
                                object.addProperty("mobile", resultArrayList.get(position).getMobile());
                                object.addProperty("cityId", resultArrayList.get(position).getCity_id());
                                object.addProperty("countryId", resultArrayList.get(position).getCountry());
                                object.addProperty("firstName", resultArrayList.get(position).getFirst_name());
                                object.addProperty("districtId",resultArrayList.get(position).getDistrict_id());
                                object.addProperty("talukaId",resultArrayList.get(position).getTaluka_id());
                                object.addProperty("dob", resultArrayList.get(position).getDob());
                                object.addProperty("age", resultArrayList.get(position).getAge());
                                object.addProperty("middleName", resultArrayList.get(position).getMiddle_name());

                                // filter2 joins facility id and insertion time with a space, e.g.
                                // facility "F1" and time "T1" give "F1 T1".
                                object.addProperty("filter2", resultArrayList.get(position).getFacility_id() + " " +
                                        resultArrayList.get(position).getInserted_datetime());

                                object.addProperty("camp_id",resultArrayList.get(position).getCamp_id());
                                object.addProperty("token_id",resultArrayList.get(position).getToken_id());

                                // These fields have no local source and are sent as fixed values:
                                // empty strings, "0" for the female category and "YEAR" as the age
                                // unit.
                                object.addProperty("TimeOfBirth", "");
                                object.addProperty("BirthWeight", "");
                                object.addProperty("GestationalWeek", "");

                                object.addProperty("PatientType", "");
                                object.addProperty("PatRegNo", "");
                                object.addProperty("FemaleCategoryId", "0");
                                object.addProperty("AgeTitle", "YEAR");

                                patArray.add(object);


                                JsonArray labArray = new JsonArray();


                                // The result rows are serialised with Gson and parsed back as a
                                // JsonArray so they can be nested inside the Gson JsonObject
                                // below.
                                String persointJSON = new Gson().toJson(patientTestResultDatailList);
                                JsonElement element = new JsonParser().parse(persointJSON);
                                JsonArray jsonArray = element.getAsJsonArray();

                                // One master object per upload, carrying the sample count,
                                // collection date and time, the two barcodes and the nested test
                                // rows under labTestArray.
                                JsonObject objectMaster = new JsonObject();
                                objectMaster.addProperty("sampleCount", patientTestResultMasterData.total_sample_count);
                                objectMaster.addProperty("patientId", resultArrayList.get(position).getPatient_id());
                                objectMaster.addProperty("collectionTime", patientTestResultMasterData.collected_time);
                                objectMaster.addProperty("labTestResultMasterId", patientTestResultMasterData.test_result_master_id);

                                objectMaster.addProperty("collectionDate", patientTestResultMasterData.collected_date.toString());
                                objectMaster.addProperty("sugar_barcode", patientTestResultMasterData.sugar_barcode);
                                objectMaster.addProperty("barcode", patientTestResultMasterData.hll_barcode);

                                objectMaster.add("labTestArray", jsonArray);

                                labArray.add(objectMaster);


                                Log.i("mmmmm", patArray.toString());
                                Log.i("ppppppp", labArray.toString());

                                jObj.put("patientArray", patArray);
                                jObj.put("labTestMasterArray", labArray);

                                // The body actually posted is the Gson serialisation of
                                // PatientRegPojo holding the patient and lab-master arrays.
                                PatientRegPojo pojo = new PatientRegPojo();
                                pojo.setPatientArray(patArray);
                                pojo.setLabTestMasterArray(labArray);
                                String mainarray = new Gson().toJson(pojo, PatientRegPojo.class);

                                Log.i("mainarrrrrrayyyyy", mainarray);

                                // Without a network connection only a toast is shown and the
                                // record stays pending.
                                boolean netAvalable = Utilities.isNetworkAvailable(context);
                                if (netAvalable == true) {
                                    // params[0] is the JSON body and params[1] the patient id,
                                    // which the task keeps for the local update after the
                                    // response.
                                    new WebServices().execute(mainarray, resultArrayList.get(position).getPatient_id());
                                } else {
                                    Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return resultArrayList.size();
        }
    }

    // WebServices
    class WebServices extends AsyncTask<String, String, String> {
        /**
         * Patient id from params[1], kept so onPostExecute can mark that patient in the database.
         */
        String id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This is the activity's single ProgressDialog, the same one refreshRecord and
            // WebServices2 show and dismiss.
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String Response = null;
            id = params[1];
            // Runs off the UI thread; a null response leads onPostExecute to do nothing beyond
            // dismissing the dialog.
            Response = WebServiceCall.LabDataInsert_New(params[0]);
            return Response;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            System.out.println("Response:" + result);


            if (result != null) {
                try {
                    // The response must be a JSON object with "message" and "status"; missing keys
                    // or bad JSON fall to the catch and show "Server Not Responding".
                    JSONObject object = new JSONObject(result);
                    String message = object.getString("message");
                    String status = object.getString("status");
                    // Status is compared case-insensitively; statuses other than success and fail
                    // produce no message.
                    if (status.equalsIgnoreCase("Success")) {
                        // The patient is marked uploaded before the reload, so refreshRecord no
                        // longer lists it.
                        db.updateDataUploadedPatientInfo(id);
                        // The status report for EmpCode starts only after a successful upload and
                        // runs alongside the reload.
                        new WebServices2().execute(EmpCode);
                        Utilities.showMessageString(message, context);
                        Log.i("db sync Response ::---> patient info uploaded", "patient info uploaded");
                       adapter.notifyDataSetChanged();
                       refreshRecord();
                    } else if (status.equalsIgnoreCase("fail")) {
                        // This exact server message, compared case-insensitively and with its
                        // double space, is treated as already uploaded and marked by a separate
                        // database update.
                        if (message.equalsIgnoreCase("Details Alredy Exists  !")) {
                            Utilities.showMessageString(message, context);
                            db.updateDataUploadedPatientInfoForAlreadyExists(id);
                          adapter.notifyDataSetChanged();
                            refreshRecord();
                            Log.e("db sync Error ::-----> Data uploaded data_responce", "Details Alredy Exists  !");

                        } else {
                            // Any other failure only shows the server's message, and the patient
                            // stays in the pending list.
                            Utilities.showMessageString(message, context);
                            Log.e("db sync Error ::-----> Data uploaded data_responce", "patient info not uploaded");
                        }
                    }

                } catch (Exception exc) {
                    exc.printStackTrace();
                    Utilities.showAlertDialog(context, "Fail",
                            "Server Not Responding", false);
                }
            }

        }


    }
    // WebServices
    class WebServices2 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String Response = null;

            // params[0] is EmpCode, sent as-is to the status service.
            Response = WebServiceCall.insertPatientDataStatus(params[0]);
            return Response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissing here also hides the dialog that the concurrent refreshRecord may be
            // showing, since both use the same instance.
            pDialog.dismiss();
            System.out.println("Response:" + result);


            if (result != null) {

                try {
                    JSONObject object = new JSONObject(result);
                    String message = object.getString("message");

                    String status = object.getString("status");
                    // Only a success status shows the server message; other statuses and parse
                    // errors are silent apart from the stack trace.
                    if (status.equalsIgnoreCase("Success")) {


                        Utilities.showMessageString(message, context);

                    }

                } catch (Exception exc) {

                    exc.printStackTrace();

                }
            }

        }


    }
}
