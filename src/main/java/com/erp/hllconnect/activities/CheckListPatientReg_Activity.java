/*
 * Shows the patient registrations that the local database returns as a list and lets the user
 * upload each one to the server. onCreate wires the views, reads the employee code from the
 * session, and calls refreshRecord, which loads the list into a RecyclerView after a fixed delay.
 * A row's upload button builds a JSON payload from three things: the row record, the stored
 * registration details, and the stored test result master with its detail rows. It hands that
 * payload to WebServices. When the server replies with success, WebServices marks the patient
 * uploaded, starts WebServices2 with the employee code, and reloads the list. The single progress
 * dialog and the payload scratch fields are shared activity state, reused by every refresh and
 * upload.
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
import com.erp.hllconnect.model.CheckListPatient_Record;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity screen holding the pending-upload list, its adapter and the two AsyncTasks that talk to
 * the server.
 */
public class CheckListPatientReg_Activity extends Activity{


    /**
     * Set to this activity in init; the adapter, the alert helpers and both AsyncTasks use it for
     * views and messages.
     */
    private Context context;


    private UserSessionManager session;
    /**
     * One dialog shared by refreshRecord, WebServices and WebServices2; each shows this same
     * instance and later dismisses it.
     */
    private ProgressDialog pDialog;


    RecyclerView rc_patientlist;
    /**
     * Replaced by a new adapter on every refreshRecord; WebServices calls notifyDataSetChanged on
     * whichever adapter is current.
     */
    private CheckListPatientAdapter adapter;
    private LinearLayoutManager layoutManager;




    /**
     * db serves the upload click and WebServices, while dbHelper is used only by refreshRecord to
     * read the list.
     */
    private DataBaseHelper db;
    /**
     * Stays empty unless setDefaults finds an EmpCode in the login info; WebServices2 sends
     * whatever value it holds.
     */
    private String EmpCode = "";
    private DataBaseHelper dbHelper;


    /**
     * These three fields are scratch state, overwritten on each upload click while that click
     * builds its payload.
     */
    ArrayList<PatientTestResultData> patientTestResultDatailList;
    PatientTestResultMasterData patientTestResultMasterData;
    private PatientRegData patientreg_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks views up with findViewById.
        setContentView(R.layout.activity_check_list_patient_reg);


        // init runs first because setDefaults calls refreshRecord, which needs pDialog, dbHelper
        // and rc_patientlist to exist.
        init();
        setDefaults();
        // Placed after setDefaults, so the list load is already scheduled when the refresh button
        // is wired.
        setUpToolBar();

    }

    /**
     * Creates the session, dialog and database helpers and attaches a vertical linear layout to
     * the list view.
     */
    private void init() {

        context=this;
        session=new UserSessionManager(context);
        pDialog = new ProgressDialog(context);

        dbHelper=new DataBaseHelper(context);

        db= new DataBaseHelper(context);

        rc_patientlist=(RecyclerView) findViewById(R.id.rc_patientlist);
        layoutManager=new LinearLayoutManager(this);
        rc_patientlist.setLayoutManager(layoutManager);
        // Declares that adapter changes will not change the RecyclerView's own size.
        rc_patientlist.setHasFixedSize(true);

    }

    /**
     * Reads the employee code and then triggers the first list load.
     */
    private void setDefaults() {

        try {
            HashMap<String, String> user = session.getUserDetails();
            // The stored login info is parsed as a JSON array text, and EmpCode is overwritten for
            // every element, so the last one wins. For example, objects with EmpCode "A" then "B"
            // leave "B".
            String loginInfo=user.get("KEY_LOGIN_INFO");
            JSONArray jsonarray = new JSONArray(loginInfo);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                EmpCode=(jsonObject.getString("EmpCode"));
            }
        } catch (Exception e) {
            // Any parse failure, including a missing key or a non-array value, leaves EmpCode
            // unchanged, and the list still loads below.
            e.printStackTrace();
        }

        refreshRecord();


    }

    /**
     * Shows the modal dialog, then reloads the list after 3000 ms. The dialog is dismissed after
     * the new adapter is set.
     */
    private void refreshRecord() {
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();

        // The Handler is created on the main thread, so the database read and adapter swap run on
        // the UI thread once the delay ends.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    List<CheckListPatient_Record> chkllist = new ArrayList<>();

                    // The empty list created above is discarded, and the helper's returned list
                    // becomes the adapter's data.
                    chkllist = dbHelper.getPatientRegList();
                    adapter = new CheckListPatientAdapter(context,chkllist);
                    rc_patientlist.setAdapter(adapter);
                    pDialog.dismiss();

                    // An empty result means nothing is left to upload, so a success alert is shown
                    // instead of an empty screen.
                    if(chkllist.size()==0)
                    {
                        Utilities.showAlertDialog(context,"Success","All Patients Are Registered successfully",true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);


    }


    /**
     * Sets the back and refresh icons and the title. Refresh reruns refreshRecord, and back closes
     * the activity.
     */
    private void setUpToolBar() {
        final ImageButton btn_toolleft = (ImageButton) findViewById(R.id.tool_leftbtn);
        final ImageButton btn_toolright = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView txt_title = (TextView) findViewById(R.id.tool_titile);

        btn_toolleft.setBackgroundResource(R.drawable.icon_back);
        btn_toolright.setBackgroundResource(R.drawable.icon_refresh);
        txt_title.setText("Sync Pending Reports");

        btn_toolright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRecord();

            }
        });

        btn_toolleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }







    /**
     * Binds each record to a row showing its patient id and full name, with an upload button that
     * builds and sends that patient's payload.
     */
    public class CheckListPatientAdapter extends RecyclerView.Adapter<CheckListPatientAdapter.MyViewHolder> {

        List<CheckListPatient_Record> resultArrayList;
        Context context;

        /**
         * Keeps a reference to the given list; the same list object backs getItemCount and
         * onBindViewHolder.
         */
        public CheckListPatientAdapter(Context context, List<CheckListPatient_Record> chkllist) {
            this.context = context;
            this.resultArrayList = chkllist;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_row_checklistpatientrecord, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The patient id fills the serial-number column rather than a running count.
            holder.tv_srno.setText(resultArrayList.get(position).getPatient_id());
            holder.tv_patientname.setText(resultArrayList.get(position).getFirst_name()+" "+resultArrayList.get(position).getMiddle_name()+" "+resultArrayList.get(position).getLast_name());

            // The listener captures the position at bind time, and every lookup below goes through
            // that position in resultArrayList.
            holder.btn_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // This fresh object is replaced at once by the database lookup on the next
                        // line.
                        patientreg_data=new PatientRegData();
                        // This row's stored patient. Its fields fill the birth, patient type,
                        // registration number and category properties of the payload.
                        patientreg_data=db.getPatientRegData(resultArrayList.get(position).getPatient_id());

                        JSONObject mainJSonObj= new JSONObject();
                        JsonArray masterArray = new JsonArray();

                        // The payload is built and sent only when the row has a patient id and the
                        // stored master record has a test_result_master_id; otherwise the click
                        // does nothing.
                        if (resultArrayList.get(position).getPatient_id() != null) {
                            patientTestResultMasterData = new PatientTestResultMasterData();
                            patientTestResultMasterData = db.getTestResultMasterData(resultArrayList.get(position).getPatient_id());

                            if (patientTestResultMasterData.test_result_master_id != null) {
                                patientTestResultDatailList = new ArrayList<>();
                                // Detail rows are fetched by the master id, not by the patient id.
                                patientTestResultDatailList = db.getTestResultData(patientTestResultMasterData.test_result_master_id);


                                // Holds exactly one patient object, the one for this row.
                                JsonArray PatientArray = new JsonArray();
                                JsonObject patientObject = new JsonObject();


                                patientObject.addProperty("title", resultArrayList.get(position).getTitle());
                                patientObject.addProperty("lastName", resultArrayList.get(position).getLast_name());
                                patientObject.addProperty("centerId", resultArrayList.get(position).getCenter_id());
                                patientObject.addProperty("address", resultArrayList.get(position).getAddress());
                                patientObject.addProperty("facilityId", resultArrayList.get(position).getFacility_id());
                                patientObject.addProperty("gender", resultArrayList.get(position).getGender());
                                patientObject.addProperty("adharNumber", resultArrayList.get(position).getAdhar_number());
                                patientObject.addProperty("patientId", resultArrayList.get(position).getPatient_id());
                                patientObject.addProperty("stateId", resultArrayList.get(position).getState_id());

                                patientObject.addProperty("postalCode", resultArrayList.get(position).getPostal_code());
                                patientObject.addProperty("mobile", resultArrayList.get(position).getMobile());

                                patientObject.addProperty("cityId", resultArrayList.get(position).getCity_id());
                                patientObject.addProperty("countryId", resultArrayList.get(position).getCountry());
                                patientObject.addProperty("firstName", resultArrayList.get(position).getFirst_name());

                                patientObject.addProperty("districtId", resultArrayList.get(position).getDistrict_id());
                                patientObject.addProperty("talukaId", resultArrayList.get(position).getTaluka_id());

                                patientObject.addProperty("dob", resultArrayList.get(position).getDob());

                                patientObject.addProperty("age", resultArrayList.get(position).getAge());
                                patientObject.addProperty("middleName", resultArrayList.get(position).getMiddle_name());
                                // filter2 joins the facility id and the inserted datetime with a
                                // single space, so facility "7" with timestamp "T" gives "7 T".
                                patientObject.addProperty("filter2", resultArrayList.get(position).getFacility_id()+" "+resultArrayList.get(position).getInserted_datetime());
                                // camp_id and token_id are always sent as empty strings from this
                                // screen.
                                patientObject.addProperty("camp_id", "");
                                patientObject.addProperty("token_id", "");


                                // These properties come from the stored registration rather than
                                // the row record; sample_type is sent under the key PatientType.
                                patientObject.addProperty("TimeOfBirth", patientreg_data.birth_time);
                                patientObject.addProperty("BirthWeight", patientreg_data.birth_weight);
                                patientObject.addProperty("GestationalWeek", patientreg_data.gestational_week);
                                patientObject.addProperty("PatientType", patientreg_data.sample_type);

                                patientObject.addProperty("PatRegNo", patientreg_data.PatRegNo);
                                patientObject.addProperty("FemaleCategoryId", patientreg_data.femaleCategoryId);
                                patientObject.addProperty("AgeTitle", patientreg_data.ageType);



                                PatientArray.add(patientObject);



                                // The detail list is serialized with Gson and parsed back into a
                                // JsonArray so it can be nested as a tree. Each element's keys are
                                // the field names of PatientTestResultData.
                                JsonArray labTestArray = new JsonArray();
                                String outputString = "";
                                Gson gson = new Gson();
                                outputString = gson.toJson(patientTestResultDatailList);
                                JsonElement element = new JsonParser().parse(outputString);
                                labTestArray = element.getAsJsonArray();
                                JsonObject mainChildObject = new JsonObject();
                                // The master object carries the sample count, collection date and
                                // time, barcodes and doctor, plus the detail rows as labTestArray.
                                mainChildObject.addProperty("sampleCount", patientTestResultMasterData.total_sample_count);
                                mainChildObject.addProperty("patientId", resultArrayList.get(position).getPatient_id());
                                mainChildObject.addProperty("collectionTime", patientTestResultMasterData.collected_time);
                                mainChildObject.addProperty("labTestResultMasterId", patientTestResultMasterData.test_result_master_id);
                                mainChildObject.addProperty("collectionDate", patientTestResultMasterData.collected_date.toString());
                                mainChildObject.addProperty("barcode", patientTestResultMasterData.hll_barcode);
                                mainChildObject.addProperty("sugar_barcode", patientTestResultMasterData.sugar_barcode);
                                mainChildObject.addProperty("referenceDoctor", patientTestResultMasterData.reference_doctor);
                                mainChildObject.add("labTestArray", labTestArray);

                                // masterArray likewise holds a single entry for this patient.
                                masterArray.add(mainChildObject);


                                mainJSonObj.put("patientArray", PatientArray);
                                mainJSonObj.put("labTestMasterArray", masterArray);


                                // The string actually sent is the Gson form of PatientRegPojo, so
                                // the top-level keys follow that class's field names.
                                PatientRegPojo objPojito = new PatientRegPojo();
                                objPojito.setPatientArray(PatientArray);
                                objPojito.setLabTestMasterArray(masterArray);

                                Gson gs = new Gson();
                                String Finalstrstr = gs.toJson(objPojito, PatientRegPojo.class);

                                Log.i("mainarrrrrrayyyyy",Finalstrstr);



                                //---- Web Services Call ---

                                new WebServices().execute(Finalstrstr,resultArrayList.get(position).getPatient_id());



                            }
                        }

                    } catch (JSONException e) {
                        // Only JSONException is caught here, and it can be thrown by the put calls
                        // above.
                        e.printStackTrace();
                    }
                }
            });



        }

        @Override
        public int getItemCount() {
            // Row count follows the list passed at construction; a refresh swaps in a new adapter
            // rather than mutating this list.
            return resultArrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_srno, tv_patientname;
            /**
             * The upload control is a TextView acting as a button, so it is looked up and cast as
             * TextView.
             */
            TextView btn_upload;

            public MyViewHolder(View view) {
                super(view);
                tv_srno = (TextView) view.findViewById(R.id.tv_srno);
                tv_patientname = (TextView) view.findViewById(R.id.tv_patientname);
                btn_upload=(TextView)view.findViewById(R.id.btn_upload);

            }
        }
    }

    /**
     * Posts the employee code through insertPatientDataStatus after a successful upload. It only
     * shows the server message on success and changes no local data.
     */
    class WebServices2 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

            pDialog.show();

        }

        @Override
        protected String doInBackground(String... param) {

            // param[0] is the EmpCode passed by WebServices after a successful upload.
            String getMethothResult = WebServiceCall.insertPatientDataStatus(param[0]);

            return getMethothResult;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pDialog.dismiss();
            System.out.println("Response:" + result);

            // A null response is ignored silently, and a status other than Success shows nothing.
            if (result != null) {

                try {
                    JSONObject jo = new JSONObject(result);
                    String status = jo.getString("status");// result obtained from server
                    String message = jo.getString("message");// message from server
                    if (status.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString(message, context);

                    }

                } catch (Exception e) {

                    e.printStackTrace();


                }


            }
        }
    }

    /**
     * Sends one patient's payload through LabDataInsert_New. param[0] is the JSON string and
     * param[1] is the patient id, which is used to update the local record afterward.
     */
    class WebServices extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step finishes.
         */
        String id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);

            pDialog.show();

        }

        @Override
        protected String doInBackground(String... param) {

            id = param[1];

            String getMethothResult = WebServiceCall.LabDataInsert_New(param[0]);

            return getMethothResult;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            pDialog.dismiss();
            System.out.println("Response:" + result);

            if (result != null) {

                try {
                    // A response that is not JSON or lacks "status" or "message" throws here and
                    // is reported to the user by the catch below.
                    JSONObject jo = new JSONObject(result);
                    String status = jo.getString("status");// result obtained from server
                    String message = jo.getString("message");// message from server
                    // On success the patient is marked uploaded, the status call is started, and
                    // the list is reloaded. The reload drops the patient only if getPatientRegList
                    // excludes uploaded records.
                    if (status.equalsIgnoreCase("Success")) {
                        db.updateDataUploadedPatientInfo(id);
                        new WebServices2().execute(EmpCode);
                        Log.i("db sync Response ::---> patient info uploaded", "patient info uploaded");
                        // This redraws the current adapter at once; refreshRecord then replaces it
                        // with fresh data after its 3000 ms delay.
                        adapter.notifyDataSetChanged();
                        refreshRecord();

                    }

                    else if (status.equalsIgnoreCase("fail")) {

                        // Matches the server's duplicate message exactly, ignoring case, including
                        // the double space before the exclamation mark. Any other fail message is
                        // only shown, and the record is left as it is.
                        if(message.equalsIgnoreCase("Details Alredy Exists  !")) {

                            Utilities.showMessageString(message, context);
                            // A duplicate is recorded with a separate database update from a
                            // normal upload, then the list is reloaded.
                            db.updateDataUploadedPatientInfoForAlreadyExists(id);
                            adapter.notifyDataSetChanged();
                            refreshRecord();
                            Log.e("db sync Error ::-----> Data uploaded data_responce", "Details Alredy Exists  !");

                        }
                        else {

                            // The record stays in the list, so the user can tap upload again.
                            Utilities.showMessageString(message, context);
                            Log.e("db sync Error ::-----> Data uploaded data_responce", "patient info not uploaded");
                        }


                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    // Reached when the response is not JSON or lacks a key, and also by any
                    // exception thrown in the branches above.
                    Utilities.showMessageString("Unable to read server response, please try again", context);


                }


            }
        }
    }




}
