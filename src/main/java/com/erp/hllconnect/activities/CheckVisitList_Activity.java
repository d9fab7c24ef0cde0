/*
 * Lists the facility visits stored on the device that have not reached the server yet, and uploads
 * each one in two steps: first the visit record, then its photo. A row's button copies that row's
 * doctor, contact, remark and coordinate values into activity fields and starts
 * InsertFacilitySurvey, which posts them through WebServiceCall. When the reply reports success,
 * the task takes the SurveyID the server returned, marks the visit uploaded, stores the SurveyID
 * on the visit's photo row, reloads that photo row and starts FacilitySurveyPhotoUpload. The photo
 * task sends the file with the reloaded row's USERID and SurveyID. On success it marks the photo
 * uploaded and reloads the visit list through refreshRecord.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.CheckFacilityListPojo;
import com.erp.hllconnect.model.FacilityVisitPhotoTableData;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatientTestResultMasterData;
import com.erp.hllconnect.services.MultipartUtility;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckVisitList_Activity extends Activity {

    private Context context;
    private DataBaseHelper dbHelper;
    private LinearLayoutManager layoutManager;
    RecyclerView rc_facilitylist;
    private CheckFacilityListAdapter adapter;
    private ProgressDialog pDialog;
    private UserSessionManager session;
    private String EmpCode = "";
    PatientTestResultMasterData patientTestResultMasterData;
    /**
     * Values of the row pressed last, set by the click handler before InsertFacilitySurvey runs;
     * SurveyID alone is filled from the insert reply.
     */
    private String FacilityVisitID, facilityNameId, drFirstName, drMiddleName, drLastName, mobileNo,remarkStr,latString,longString,USERID,SurveyID;
    /**
     * Second helper instance, used by both upload tasks for status updates and the photo-row
     * lookup; list reads go through dbHelper.
     */
    private DataBaseHelper db;
    /**
     * Photo row of the visit just inserted, loaded in InsertFacilitySurvey.onPostExecute before
     * the photo task starts. The photo task takes its file path, USERID, SurveyID and VisitId from
     * this row and not from the click fields.
     */
    private FacilityVisitPhotoTableData FacilityVisitPhotoTable_Data;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_visit_list);
        // init must come first, because setDefaults shows pDialog and fills the RecyclerView that
        // init sets up.
        init();
        setDefaults();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pDialog = new ProgressDialog(context);
        dbHelper=new DataBaseHelper(context);
        db=new DataBaseHelper(context);

        rc_facilitylist = (RecyclerView) findViewById(R.id.rc_facilitylist);
        layoutManager = new LinearLayoutManager(this);
        rc_facilitylist.setLayoutManager(layoutManager);
        rc_facilitylist.setHasFixedSize(true);
    }

    private void setDefaults() {
        refreshRecord();
    }


    /**
     * Shows the dialog, then after the delay reads the pending visits, binds a new adapter and
     * dismisses the dialog. It runs at start, on the refresh button and after a photo upload
     * succeeds.
     */
    private void refreshRecord() {

        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The Handler takes the calling thread's looper, which is the main thread for every caller
        // here. The runnable therefore runs 3000 ms later on that thread and may update views.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    List<CheckFacilityListPojo> DataSource = new ArrayList<>();
                    DataSource = dbHelper.getFacilityVisitList();
                    adapter = new CheckFacilityListAdapter(context, DataSource);
                    rc_facilitylist.setAdapter(adapter);
                    pDialog.dismiss();

                    // An empty list is shown as a success alert, since no visit is left to upload.
                    if (DataSource.size()==0){
                        Utilities.showAlertDialog(context,"Success","All Visits are successfully uploaded",true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        };
        handler.postDelayed(r, 3000);


    }

    private void setUpToolBar() {

        ImageButton leftButton = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton rightButton = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tv_toollabel = (TextView) findViewById(R.id.tool_titile);

        leftButton.setBackgroundResource(R.drawable.icon_back);
        rightButton.setBackgroundResource(R.drawable.icon_refresh);
        tv_toollabel.setText("Sync Pending Visits");

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRecord();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }

    public class CheckFacilityListAdapter extends RecyclerView.Adapter<CheckFacilityListAdapter.MyViewHolder> {

        Context context;
        List<CheckFacilityListPojo> resultArrayList;

        public CheckFacilityListAdapter(Context context, List<CheckFacilityListPojo> resultArrayList) {
            this.context = context;
            this.resultArrayList = resultArrayList;
        }

        public CheckFacilityListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = inflater.inflate(R.layout.list_row_checkfacilityvisit, parent, false);
            CheckFacilityListAdapter.MyViewHolder myViewHolder = new CheckFacilityListAdapter.MyViewHolder(myView);

            return myViewHolder;
        }

        public void onBindViewHolder(CheckFacilityListAdapter.MyViewHolder holder, final int position) {
            // Serial numbers are one-based: position 0 shows "1".
            holder.tv_srno.setText(String.valueOf(position+1));
            holder.tv_visitname.setText(resultArrayList.get(position).getFacilityName());

            holder.btn_uploadvisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the tapped row into the fields that InsertFacilitySurvey reads.
                    // FacilityVisitID is kept so that onPostExecute can find the matching local
                    // records.
                    FacilityVisitID = resultArrayList.get(position).getID();
                    facilityNameId = resultArrayList.get(position).getCenterID();
                    drFirstName = resultArrayList.get(position).getDRFirstName();
                    drMiddleName = resultArrayList.get(position).getDRMidName();
                    drLastName = resultArrayList.get(position).getDRLastName();
                    mobileNo = resultArrayList.get(position).getMobileNo();
                    remarkStr = resultArrayList.get(position).getRemark();
                    latString = resultArrayList.get(position).getLatitude();
                    longString = resultArrayList.get(position).getLogitude();
                    USERID = resultArrayList.get(position).getUSERID();

                    // The string argument is never read; doInBackground takes every value from the
                    // fields.
                    new InsertFacilitySurvey().execute("execute");
                }
            });


        }

        public int getItemCount() {
            return resultArrayList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_srno,tv_visitname;
            Button btn_uploadvisit;


            public MyViewHolder(View itemView) {
                super(itemView);

                tv_srno = (TextView) itemView.findViewById(R.id.tv_srno);
                tv_visitname = (TextView) itemView.findViewById(R.id.tv_visitname);
                btn_uploadvisit = (Button) itemView.findViewById(R.id.btn_uploadvisit);


            }
        }


    }

    /**
     * First step of a visit upload: posts the visit details and, on success, chains the photo
     * upload for the same visit.
     */
    public class InsertFacilitySurvey extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait ...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String result = "";
            try {
                List<ParamsPojo> paramsPojos = new ArrayList<>();

                paramsPojos.add(new ParamsPojo("CenterID",facilityNameId));
                paramsPojos.add(new ParamsPojo("DRFirstName",drFirstName));
                paramsPojos.add(new ParamsPojo("DRMidName", drMiddleName));
                paramsPojos.add(new ParamsPojo("DRLastName", drLastName));
                paramsPojos.add(new ParamsPojo("MobileNo", mobileNo));
                // PhotoPath goes out empty because the photo is sent in a separate multipart
                // request once the survey exists.
                paramsPojos.add(new ParamsPojo("PhotoPath", ""));
                paramsPojos.add(new ParamsPojo("Remark", remarkStr));
                paramsPojos.add(new ParamsPojo("Latitude", latString));
                paramsPojos.add(new ParamsPojo("Logitude", longString));
                paramsPojos.add(new ParamsPojo("USERID", USERID));


                // WebServiceCall receives the method name and the ordered parameters, and returns
                // the reply text that onPostExecute parses.
                result = WebServiceCall.WebService("InsertFacilitySurvey", paramsPojos);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception text becomes the result. It is not JSON, so parsing fails in
                // onPostExecute and only a stack trace is printed.
                result = e.toString();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response1) {
            pDialog.dismiss();
            super.onPostExecute(response1);
            String response = response1;

            try {
                if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // The comparison uses the spelling "Sucess", ignoring case. A status of "fail"
                    // shows the server's message, and any other status only reaches the log below.
                    if (status.equalsIgnoreCase("Sucess")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("output");

                        if(jsonArray.length()>0){

                            // Every entry overwrites SurveyID, so the last entry wins: for two
                            // entries with SurveyIDs 11 and 12, 12 is kept. An empty array leaves
                            // the value from any earlier upload in place.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                SurveyID = jsonObject1.getString("SurveyID");

                            }
                        }

                        Utilities.showMessageString(message, context);
                        db.updateFacilityVisitDataUploaded(FacilityVisitID);
                        // Written before the photo row is reloaded, so the reloaded data can carry
                        // the new SurveyID that the photo task sends.
                        db.updateFacilityPhotoSurveyID(FacilityVisitID,SurveyID);
                        // Upload the visit's photo now that the survey exists on the server
                        FacilityVisitPhotoTable_Data = db.getFacilityVisitPhotoTableData(FacilityVisitID);
                        // The photo task starts only here, after the visit insert succeeded, so
                        // every photo request refers to a survey already created on the server.
                        new FacilitySurveyPhotoUpload().execute(new File(FacilityVisitPhotoTable_Data.fileUploadPath));



                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);

                    }
                    Log.i("message", message + "");

                } else {

                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);

                }
            } catch (Exception ex) {
                // Parse errors, missing keys or a failure while chaining the photo upload end here
                // with only a stack trace; no dialog is shown.
                ex.printStackTrace();

            }
        }

    }


    /**
     * Second step: sends the photo of the visit just inserted, using the keys from
     * FacilityVisitPhotoTable_Data.
     */
    public class FacilitySurveyPhotoUpload extends AsyncTask<File, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait ...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(File... file) {

            String line = "";
            String charset = "UTF-8";
            File uploadFile1 = file[0];


            try {
                // The multipart body carries the fixed type "IMG", the photo row's user and survey
                // keys, and then the file; finish sends it and returns the reply lines.
                MultipartUtility multipart = new MultipartUtility("https://erp.sample-portal.example/webservice/Handler/Facility_Survey.ashx/", charset);
                multipart.addFormField("Type", "IMG");
                multipart.addFormField("USERID", FacilityVisitPhotoTable_Data.USERID);
                multipart.addFormField("SurveyID", FacilityVisitPhotoTable_Data.SurveyID);

                multipart.addFilePart("fileUpload", uploadFile1);

                List<String> response = multipart.finish();


                // The reply lines are joined with no separator, so a JSON object spread over lines
                // parses whole.
                for (String line1 : response) {
                    line += line1;
                }

            } catch (IOException ex) {
                line = ex.toString();
            }

            return line;
        }

        protected void onPostExecute(String response1) {

            pDialog.dismiss();
            super.onPostExecute(response1);
            String response = response1;

            try {
                // An empty reply or "[]" shows the retry dialog without parsing.
                if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString(message, context);
                        // The photo is marked by the photo row's VisitId before the reload, so the
                        // refreshed list reflects both completed steps.
                        db.updateFacilityVisitPhotoUploaded(FacilityVisitPhotoTable_Data.VisitId);
                        refreshRecord();


                    } else {
                        Utilities.showAlertDialog(context, status, message, false);

                    }
                    Log.i("message", message + "");

                } else {

                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);

                }
            } catch (Exception ex) {
                // Non-JSON text, such as the exception text from doInBackground, or missing keys
                // only print a stack trace here, with no retry dialog.
                ex.printStackTrace();

            }
        }
    }
}
