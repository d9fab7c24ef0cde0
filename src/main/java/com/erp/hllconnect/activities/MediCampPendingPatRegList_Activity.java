/*
 * Shows patient registrations saved in the local database that still await upload, one row each,
 * and uploads a single row when its button is tapped. onCreate builds the views and helpers, reads
 * the employee code from the stored login info, then refreshRecord loads the pending rows after a
 * delay into CheckListPatientAdapter. A row's upload click copies that record into the shared
 * registration object, serialises it as a one-element JSON array and starts WebServices with the
 * patient id and the JSON. On a success or "already exists" reply, WebServices marks the row in
 * the database by that id and calls refreshRecord again to reload the list.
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
import com.erp.hllconnect.model.MediCamp_PatientRegistrationDetails;
import com.erp.hllconnect.model.PatientRegData;
import com.erp.hllconnect.model.PatientTestResultData;
import com.erp.hllconnect.model.PatientTestResultMasterData;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//Lists locally saved medi camp patient registrations that are not yet uploaded
public class MediCampPendingPatRegList_Activity extends Activity {

    /**
     * pDialog covers the delayed list load in refreshRecord, while pDialog2 covers one upload call
     * in WebServices.
     */
    private ProgressDialog pDialog, pDialog2;
    private UserSessionManager session;
    private Context context;
    /**
     * Stays empty unless setDefaults finds at least one object with an EmpCode in the stored login
     * info.
     */
    private String EmpCode = "";
    /**
     * dbHelper reads the pending list, while db records the upload outcome for a patient id.
     */
    private DataBaseHelper dbHelper, db;
    private PatientRegData patientreg_data;
    private CheckListPatientAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * One instance is reused for every upload click, and each click overwrites its fields before
     * serialising it.
     */
    private MediCamp_PatientRegistrationDetails mediCamp_patRegDetails;
    RecyclerView rc_patientlist;
    ArrayList<PatientTestResultData> patientTestResultDatailList;
    PatientTestResultMasterData patientTestResultMasterData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicamp_pending_patreglist);

        // init must run first, because setDefaults ends in refreshRecord, which uses pDialog,
        // dbHelper and rc_patientlist.
        init();
        setDefaults();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pDialog = new ProgressDialog(context);
        pDialog2 = new ProgressDialog(context);
        dbHelper = new DataBaseHelper(context);
        db = new DataBaseHelper(context);
        rc_patientlist = findViewById(R.id.rc_patientlist);
        layoutManager = new LinearLayoutManager(this);
        rc_patientlist.setLayoutManager(layoutManager);
        // Lets the RecyclerView skip a relayout of itself when only its items change.
        rc_patientlist.setHasFixedSize(true);

        mediCamp_patRegDetails = new MediCamp_PatientRegistrationDetails();

    }

    private void setDefaults() {
        try {
            // Login info is kept in the session as a JSON array string under KEY_LOGIN_INFO.
            HashMap<String, String> user = session.getUserDetails();
            String LoginInfo = user.get("KEY_LOGIN_INFO");
            JSONArray jsonArray = new JSONArray(LoginInfo);
            // Each pass overwrites EmpCode, so the last object in the array wins, and an empty
            // array leaves it as "".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmpCode = jsonObject.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called outside the try, so the list still loads when the login info is missing or cannot
        // be parsed.
        refreshRecord();
    }

    private void refreshRecord() {
        // The dialog cannot be cancelled and stays up until the delayed runnable dismisses it.
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The Handler is made on the main thread, so after 3000 ms the database read and the
        // adapter swap run on the UI thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    List<AddPatientTestPojo> values = new ArrayList<>();
                    values = dbHelper.getMediCampPendingPatRegList();

                    // Each refresh builds a new adapter over a fresh list rather than updating the
                    // old one, and upload clicks read their record from this list.
                    adapter = new CheckListPatientAdapter(context, values);
                    rc_patientlist.setAdapter(adapter);
                    pDialog.dismiss();
                    // An empty result means nothing is left to upload, so it is reported as a
                    // success.
                    if (values.size() == 0) {
                        Utilities.showAlertDialog(context, "Success", "All Patients Are Registered successfully", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }


    /**
     * Uploads one registration: params[0] is the patient id, kept in id so onPostExecute can mark
     * the right database row, and params[1] is the JSON body.
     */
    class WebServices extends AsyncTask<String, String, String> {

        String id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            id = params[0];
            // Runs off the UI thread; the response string is parsed later in onPostExecute.
            String response = WebServiceCall.InsertMedicalCampPatient(params[1]);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pDialog2.dismiss();

            System.out.println("Response:" + s);
            // With a null response the dialog is dismissed and nothing else happens, so the row
            // stays pending.
            if (s != null) {
                try {
                    JSONObject object = new JSONObject(s);
                    // getString throws if a key is missing, which jumps to the catch and shows
                    // "Server Not Responding".
                    String msg = object.getString("ExceptionValue");
                    // A case-insensitive "Success" status marks the patient as uploaded in the
                    // local database.
                    if (object.getString("status").equalsIgnoreCase("Success")) {
                        //code if data uploaded successfully
                        db.updateDataMediCampPatient(id);
                        Utilities.showMessageString(msg, context);

                        Log.i("db sync Response ::---> patient info uploaded", "patient info uploaded");
                        // Redraws the current adapter at once; refreshRecord then replaces it with
                        // a reloaded list after its delay.
                        adapter.notifyDataSetChanged();

                        refreshRecord();
                    } else if (object.getString("status").equalsIgnoreCase("fail")) {
                        //code if camp details already exists
                        if (msg.equalsIgnoreCase("Camp details already exists.")) {

                            Utilities.showMessageString(msg, context);
                            // The server already holds this record, so it is marked through a
                            // separate update rather than the normal uploaded one.
                            db.updateDataMediCampPatientForAlreadyExists(id);
                            adapter.notifyDataSetChanged();

                            refreshRecord();

                            Log.e("db sync Error ::-----> Data uploaded data_responce", "Details Alredy Exists  !");
                        }
                        //other code if  data not uploaded successfully
                        else {
                            Utilities.showMessageString(msg, context);
                            Log.e("db sync Error ::-----> Data uploaded data_responce", "patient info not uploaded");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached on unparseable JSON or a missing key, and also on any exception
                    // thrown by the database update or the refresh.
                    Utilities.showAlertDialog(context, "Fail", "Server Not Responding", false);
                }
            }
        }
    }


    private void setUpToolBar() {
        ImageButton img_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton img_right = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);

        img_left.setBackgroundResource(R.drawable.icon_back);
        img_right.setBackgroundResource(R.drawable.icon_refresh);

        title.setText("Sync Pending Reports");


        // The refresh button reruns the same delayed reload, including the "all registered" alert
        // when the list is empty.
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRecord();
            }
        });

        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Binds each pending registration to a row with a serial number, the full name and an upload
     * button.
     */
    public class CheckListPatientAdapter extends RecyclerView.Adapter<CheckListPatientAdapter.MyViewHolder> {

        Context context;
        List<AddPatientTestPojo> resultArrayList;

        public CheckListPatientAdapter(Context context, List<AddPatientTestPojo> resultArrayList) {
            this.context = context;
            this.resultArrayList = resultArrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_row_checklistpatientrecord, viewGroup, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, final int position) {

            // The serial number is the 1-based position, so position 0 shows "1".
            viewHolder.tv_srno.setText(String.valueOf(position + 1));
            // First, middle and last names are joined with single spaces.
            viewHolder.tv_patientname.setText(resultArrayList.get(position).getFirst_name() + " " + resultArrayList.get(position).getMiddle_name() + " " + resultArrayList.get(position).getLast_name());

            // The listener keeps the position from bind time and reads that entry from
            // resultArrayList when clicked.
            viewHolder.btn_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Copies every field of the clicked record into the shared registration
                    // object, replacing whatever the last click left there.
                    mediCamp_patRegDetails.setTitleID(resultArrayList.get(position).getTitle());
                    mediCamp_patRegDetails.setFirstName(resultArrayList.get(position).getFirst_name());
                    mediCamp_patRegDetails.setMiddelName(resultArrayList.get(position).getMiddle_name());
                    mediCamp_patRegDetails.setLastName(resultArrayList.get(position).getLast_name());
                    mediCamp_patRegDetails.setAadharNumber(resultArrayList.get(position).getAdhar_number());
                    mediCamp_patRegDetails.setGenderID(resultArrayList.get(position).getGender());
                    mediCamp_patRegDetails.setDateOfBirth(resultArrayList.get(position).getDob());
                    mediCamp_patRegDetails.setAge(resultArrayList.get(position).getAge());
                    mediCamp_patRegDetails.setDeleted_by(resultArrayList.get(position).getDeleted_by());
                    mediCamp_patRegDetails.setDeleted_datetime(resultArrayList.get(position).getDeleted_datetime());
                    mediCamp_patRegDetails.setMobileNumber(resultArrayList.get(position).getMobile());
                    mediCamp_patRegDetails.setAddress(resultArrayList.get(position).getAddress());
                    mediCamp_patRegDetails.setCenterID(resultArrayList.get(position).getCenter_id());
                    mediCamp_patRegDetails.setFacilityID(resultArrayList.get(position).getFacility_id());
                    mediCamp_patRegDetails.setCityID(resultArrayList.get(position).getCity_id());
                    mediCamp_patRegDetails.setTalukaID(resultArrayList.get(position).getTaluka_id());
                    mediCamp_patRegDetails.setDistrictID(resultArrayList.get(position).getDistrict_id());
                    mediCamp_patRegDetails.setStateID(resultArrayList.get(position).getState_id());
                    mediCamp_patRegDetails.setContryID(resultArrayList.get(position).getCountry());
                    mediCamp_patRegDetails.setPinCode(resultArrayList.get(position).getPostal_code());
                    mediCamp_patRegDetails.setReg_date(resultArrayList.get(position).getReg_date());
                    mediCamp_patRegDetails.setInserted_by(resultArrayList.get(position).getInserted_by());
                    mediCamp_patRegDetails.setInserted_datetime(resultArrayList.get(position).getInserted_datetime());
                    mediCamp_patRegDetails.setIs_mobile(resultArrayList.get(position).getIs_mobile());
                    mediCamp_patRegDetails.setPatientId(resultArrayList.get(position).getPatient_id());
                    mediCamp_patRegDetails.setCamp_id(resultArrayList.get(position).getCamp_id());
                    mediCamp_patRegDetails.setToken_id(resultArrayList.get(position).getToken_id());
                    mediCamp_patRegDetails.setUpdated_by(resultArrayList.get(position).getUpdated_by());
                    mediCamp_patRegDetails.setUpdated_datetime(resultArrayList.get(position).getUpdated_datetime());

                    // The server is sent a JSON array with this one registration as its only
                    // element.
                    ArrayList<MediCamp_PatientRegistrationDetails> regDetailsList = new ArrayList<>();
                    regDetailsList.add(mediCamp_patRegDetails);
                    String ventJsn = new Gson().toJson(regDetailsList);
                    // Without a network, only a message is shown and no task starts, so the row
                    // stays in the list.
                    if (Utilities.isNetworkAvailable(context)) {
                        WebServices uploadTask = new WebServices();
                        // The patient id goes first so WebServices can update that record once the
                        // reply arrives.
                        uploadTask.execute(resultArrayList.get(position).getPatient_id(), ventJsn);
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Drives the row count, so an empty list shows no rows.
            return resultArrayList.size();
        }

        /**
         * Holds the three row views; btn_upload is a TextView that acts as the upload button.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_srno, tv_patientname, btn_upload;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_srno = itemView.findViewById(R.id.tv_srno);
                tv_patientname = itemView.findViewById(R.id.tv_patientname);
                btn_upload = itemView.findViewById(R.id.btn_upload);

            }
        }
    }

}
