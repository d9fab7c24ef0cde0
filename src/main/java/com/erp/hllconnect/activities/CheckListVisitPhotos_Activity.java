/*
 * Lists the facility visit photos stored on the device that still wait for upload, and lets the
 * user send each one to the survey handler as a multipart request. refreshRecord reads the pending
 * rows from DataBaseHelper after a 3-second delay and binds them to a new
 * CheckFacilityPhotoAdapter. Each row's upload button copies that row's keys into activity fields
 * and starts FacilitySurveyPhotoUpload, which reads those fields on its worker thread and again in
 * onPostExecute. A "Success" reply marks the photo uploaded by VisitId and calls refreshRecord, so
 * the list is read again from the database. The list load and the upload share one ProgressDialog.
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
import com.erp.hllconnect.model.CheckFacilityPhotoPojo;
import com.erp.hllconnect.model.PatientTestResultMasterData;
import com.erp.hllconnect.services.MultipartUtility;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckListVisitPhotos_Activity extends Activity {

    private Context context;
    private DataBaseHelper dbHelper;
    private LinearLayoutManager layoutManager;
    RecyclerView rc_facilityphotolist;
    List<CheckFacilityPhotoPojo> PhotoList;
    private CheckFacilityPhotoAdapter adapter;
    private ProgressDialog pDialog;
    private UserSessionManager session;
    private String EmpCode = "";
    PatientTestResultMasterData patientTestResultMasterData;
    /**
     * Second helper instance, used only for the uploaded-flag update in the upload task; list
     * reads go through dbHelper.
     */
    private DataBaseHelper db;
    /**
     * Keys of the row whose upload button was pressed last, written in the click handler before
     * the task starts. Type is stored, but the request sends the literal "IMG" in its place.
     */
    private String VisitId,Type,USERID,SurveyID,fileUploadPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_visitphotos_acilvity);
        // init has to run first, because setDefaults shows pDialog and fills the RecyclerView that
        // init creates.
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

        rc_facilityphotolist = (RecyclerView) findViewById(R.id.rc_facilityphotolist);
        layoutManager = new LinearLayoutManager(this);
        rc_facilityphotolist.setLayoutManager(layoutManager);
        // Tells the RecyclerView that changes to its items never change its own size, so it can
        // skip a full re-layout.
        rc_facilityphotolist.setHasFixedSize(true);
        PhotoList = new ArrayList<>();

    }

    private void setDefaults() {
        refreshRecord();
    }


    /**
     * Shows the shared dialog, then after the delay reads the pending photos, binds them and
     * dismisses the dialog. It is called at start, by the refresh button and after each successful
     * upload.
     */
    private void refreshRecord() {

        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The Handler uses the looper of the calling thread, and every caller here is on the main
        // thread, so the runnable may touch views. The 3000 ms delay keeps the dialog up for three
        // seconds before the read.
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    List<CheckFacilityPhotoPojo> DataSource = new ArrayList<>();
                    DataSource = dbHelper.getFacilityPhotoList();
                    // A new adapter is built on each refresh instead of updating the old one, so
                    // row positions always match the latest database read.
                    adapter = new CheckFacilityPhotoAdapter(context, DataSource);
                    rc_facilityphotolist.setAdapter(adapter);
                    pDialog.dismiss();

                    // An empty result means nothing is left to send, so it is reported as success
                    // and not as an empty list.
                    if (DataSource.size()==0){
                        Utilities.showAlertDialog(context,"Success","All Visits Photos are Successfully Uploaded",true);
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
        tv_toollabel.setText("Sync Pending Photos");

        // Reruns the same delayed load, so a manual refresh also waits three seconds behind the
        // dialog.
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

    public class CheckFacilityPhotoAdapter extends RecyclerView.Adapter<CheckFacilityPhotoAdapter.MyViewHolder> {

        Context context;
        List<CheckFacilityPhotoPojo> resultArrayList;

        public CheckFacilityPhotoAdapter(Context context, List<CheckFacilityPhotoPojo> resultArrayList) {
            this.context = context;
            this.resultArrayList = resultArrayList;
        }

        public CheckFacilityPhotoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = inflater.inflate(R.layout.list_row_checkfacilityvisit, parent, false);
            CheckFacilityPhotoAdapter.MyViewHolder myViewHolder = new CheckFacilityPhotoAdapter.MyViewHolder(myView);

            return myViewHolder;
        }

        public void onBindViewHolder(CheckFacilityPhotoAdapter.MyViewHolder holder, final int position) {
            // Positions start at 0, so the serial shown starts at 1: the third row shows "3".
            holder.tv_srno.setText(String.valueOf(position+1));
            holder.tv_visitname.setText(resultArrayList.get(position).getFacilityName());

            holder.btn_uploadvisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up by the position captured at bind time, and its values
                    // go into the activity fields that the upload task reads.
                    VisitId = resultArrayList.get(position).getVisitId();
                    Type = resultArrayList.get(position).getType();
                    USERID = resultArrayList.get(position).getUSERID();
                    SurveyID = resultArrayList.get(position).getSurveyID();
                    fileUploadPath = resultArrayList.get(position).getFileUploadPath();

                    // Starts the upload on a background thread with the stored path wrapped as a
                    // File.
                    new FacilitySurveyPhotoUpload().execute(new File(fileUploadPath));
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
     * Sends one photo plus its user and survey keys, then reads the server's JSON reply on the
     * main thread.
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
                // Form fields are written first and the file part after them; finish sends the
                // request and returns the reply as a list of lines.
                MultipartUtility multipart = new MultipartUtility("https://erp.sample-portal.example/webservice/Handler/Facility_Survey.ashx/", charset);
                multipart.addFormField("Type", "IMG");
                multipart.addFormField("USERID", USERID);
                multipart.addFormField("SurveyID", SurveyID);

                multipart.addFilePart("fileUpload", uploadFile1);

                List<String> response = multipart.finish();


                // The lines are joined with no separator, so a JSON reply split over several lines
                // parses as one object.
                for (String line1 : response) {
                    line += line1;
                }

            } catch (IOException ex) {
                // On an IOException the exception text becomes the result, so onPostExecute
                // receives a non-empty string that is not JSON. The parse there throws, and the
                // user is asked to try again.
                line = ex.toString();
            }

            return line;
        }

        protected void onPostExecute(String response1) {

            pDialog.dismiss();
            super.onPostExecute(response1);
            String response = response1;

            try {
                // An empty reply or a bare "[]" gets the retry dialog without any parse attempt.
                if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString(message, context);
                        // The photo is marked uploaded before the reload, so refreshRecord reads
                        // the updated state.
                        db.updateFacilityVisitPhotoUploaded(VisitId);
                        refreshRecord();


                    } else {
                        Utilities.showAlertDialog(context, status, message, false);

                    }
                    Log.i("message", message + "");

                } else {

                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);

                }
            } catch (Exception ex) {
                // Non-JSON text, such as the exception text from doInBackground, or a missing
                // status or message key ends here and shows the retry dialog.
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);

            }
        }
    }
}
