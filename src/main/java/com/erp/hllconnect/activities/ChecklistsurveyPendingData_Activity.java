/*
 * Lists checklist survey records stored in the local database that are still pending upload, and
 * lets the user send each one to the server. onCreate runs init, then setDefaults, then
 * setUpToolBar. setDefaults calls refreshRecord, which loads rows from
 * DataBaseHelper.getDataRecord into a CustomDataAdapter after a short delay. Each row's Upload
 * button picks one of three AsyncTask classes by survey type. When the server reports success,
 * that task marks the record uploaded in the database and calls refreshRecord again, so the
 * uploaded row drops out of the list. The progress dialog, database helper, list view and current
 * adapter are activity fields shared by the loader and all three upload tasks.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.ChecklistData_Record;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChecklistsurveyPendingData_Activity extends Activity
{

    private Context context;
    /**
     * One progress dialog is shared by refreshRecord and every upload task; each sets its own
     * message, shows it and dismisses it, so a later caller's message replaces an earlier one on
     * the same instance.
     */
    private ProgressDialog pDialog;
    private DataBaseHelper dbHelper;
    private ListView lv;
    /**
     * Replaced with a new adapter on every refreshRecord; the upload tasks call
     * notifyDataSetChanged on whichever adapter is current when they finish.
     */
    private CustomDataAdapter adapter;

    String temp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploaddata);
        // init must run before setDefaults, because refreshRecord uses pDialog, dbHelper and lv,
        // which are only assigned inside init.
        init();
        setDefaults();
        setUpToolBar();
    }


    /*
     * ==========================================================================================
     * Called when initializing the class object
     * ------------------------------------------------------------------------------------------
     * ==========================================================================================
     */
    private void init() {
        context = this;
        pDialog = new ProgressDialog(this.context);
        dbHelper= new DataBaseHelper(context);

        // The list view must come from the layout set in onCreate; refreshRecord later attaches
        // the adapter to it.
        lv = (ListView) findViewById(R.id.listView1);

    }
    /*
     * ==========================================================================================
     * Called at starting of the activity for the initial record set up
     * ------------------------------------------------------------------------------------------
     * ==========================================================================================
     */
    private void setDefaults() {
        refreshRecord();
    }
    /*
     * ==========================================================================================
     * Called for fetching and set up record
     * ------------------------------------------------------------------------------------------
     * ==========================================================================================
     */
    private void refreshRecord() {

        pDialog.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss the loader before the delayed runnable has
        // filled the list and dismissed it itself.
        pDialog.setCancelable(false);
        pDialog.show();

        // Delayed for some time for show the loader
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    List<ChecklistData_Record> AllPosts = new ArrayList<ChecklistData_Record>();
                    // The empty list built on the previous line is immediately replaced by the
                    // result of getDataRecord. This catch of JSONException compiles only because
                    // getDataRecord declares that checked exception.
                    AllPosts= dbHelper.getDataRecord();

                    // A fresh adapter over the newly queried list is built each time, rather than
                    // reusing the old one. After an upload marks a record, the list therefore
                    // reflects the current database contents.
                    adapter = new  CustomDataAdapter(context,AllPosts);
                    lv.setAdapter(adapter);

                    pDialog.dismiss();
                    // An empty result means no record is pending, so a success alert is shown
                    // instead of a blank list with no message.
                    if(AllPosts.size()==0){
                        Utilities.showAlertDialog(context,"Success", "All Data are uploaded successfully",true);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, 2000);


    }
    /*
     * ==========================================================================================
     * Called for setup toolbar
     * ------------------------------------------------------------------------------------------
     * ==========================================================================================
     */
    private void setUpToolBar() {
        ImageButton leftButton =(ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton rightButton =(ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);
        leftButton.setBackgroundResource(R.drawable.icon_back);
        rightButton.setBackgroundResource(R.drawable.icon_refresh);
        // The same toolbar view ids are filled in here with a back icon, a refresh icon and this
        // screen's title.
        title.setText("Pending Data");

        // =================================================
        //  On Right Button Clicked
        // =================================================
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh re-runs the delayed database reload and shows the loader again for 2000
                // ms.
                refreshRecord();
            }
        });
        // =================================================
        //  On Left Button Clicked
        // =================================================
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes only this activity.
                finish();
            }
        });
    }
    /*
     * ==========================================================================================
     * Called for add a custom adapter for fetching data from the database
     * ------------------------------------------------------------------------------------------
     * ==========================================================================================
     */

    class CustomDataAdapter extends BaseAdapter {

        LayoutInflater inflator;
        /**
         * Holds the list passed in by refreshRecord; getCount and getView both index into it by
         * row position.
         */
        List<ChecklistData_Record> allPosts;
        Context con;
        // ---------------------------------------
        class ViewHolder {
            public TextView gplgdcode;
            public TextView imgtype;
            public TextView surveytype;
            public Button Upload_but;

        }
        // ---------------------------------------

        public CustomDataAdapter(Context context, List<ChecklistData_Record> posts ) {

            con=context;
            // getLayoutInflater belongs to the enclosing activity, which this inner class can call
            // directly.
            inflator = getLayoutInflater();
            allPosts = posts;
        }
        /**
         * The row count equals the number of pending records, so an empty list shows no rows.
         */
        public int getCount () {return allPosts.size();}
        public Object getItem ( int i){return 0;}
        public long getItemId ( int i){return 0;}

        // ---------------------------------------
        public View getView ( final int position, View view, ViewGroup parent){
            ViewHolder holder;
            holder = new ViewHolder();
            view = inflator.inflate(R.layout.list_row_checklistdatarecord,parent,false);

            holder.gplgdcode=(TextView)view.findViewById(R.id.tv_gplgdcode);
            holder.surveytype=(TextView)view.findViewById(R.id.tv_surveytype);
            holder.Upload_but = (Button) view.findViewById(R.id.btn_upload);

            holder.surveytype.setText(allPosts.get(position).getSurveytype());
            holder.gplgdcode.setText(allPosts.get(position).getGplgdcode());

            // The listener captures the final position and reads every field from allPosts at
            // click time, so it uses whatever record sits at that index in this adapter's list.
            holder.Upload_but.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    String id = allPosts.get(position).getId();
                     String gplgdcode = allPosts.get(position).getGplgdcode();
                     String questionset = allPosts.get(position).getQuestionset();
                    String ansjson = allPosts.get(position).getAnsjson();
                    String createdby = allPosts.get(position).getCreatedby();
                    String lat = allPosts.get(position).getLat();
                    String longi = allPosts.get(position).getLongi();
                    String issync = allPosts.get(position).getIssync();
                    String entrydate = allPosts.get(position).getEntrydate();
                    String syncdate = allPosts.get(position).getSyncdate();
                    String surveytype = allPosts.get(position).getSurveytype();

                    // Dispatches on survey type, ignoring case. For example, "phcsurvey" goes to
                    // WebServicesPHCData, "GPSurvey" to WebServicesData and "LabSurvey" to
                    // WebServicesLabData. surveytype must be non-null because equalsIgnoreCase is
                    // called on it.
                    if (surveytype.equalsIgnoreCase("PHCSurvey")){
                        WebServicesPHCData webServices= new WebServicesPHCData();
                        // The argument order is fixed: each task reads its inputs by index, with
                        // id at 0, gplgdcode at 2, ansjson at 3, createdby at 4, lat at 5, longi
                        // at 6 and entrydate at 8.
                        webServices.execute(id,questionset,gplgdcode,ansjson,createdby,lat,longi,issync,entrydate,syncdate);
                    }
                    else if (surveytype.equalsIgnoreCase("GPSurvey")) {
                        WebServicesData webServices= new WebServicesData();
                        webServices.execute(id,questionset,gplgdcode,ansjson,createdby,lat,longi,issync,entrydate,syncdate);
                    }
                    else if (surveytype.equalsIgnoreCase("LabSurvey")){
                            WebServicesLabData webServices= new WebServicesLabData();
                            webServices.execute(id,questionset,gplgdcode,ansjson,createdby,lat,longi,issync,entrydate,syncdate);
                        }
                    else if (surveytype.equalsIgnoreCase("LabSurvey")){
                        WebServicesLabData webServices= new WebServicesLabData();
                        webServices.execute(id,questionset,gplgdcode,ansjson,createdby,lat,longi,issync,entrydate,syncdate);
                    }
                    else {
                        // Any survey type not matched above is uploaded through the same task as
                        // "GPSurvey".
                        WebServicesData webServices= new WebServicesData();
                        webServices.execute(id,questionset,gplgdcode,ansjson,createdby,lat,longi,issync,entrydate,syncdate);
                    }

                }

            });

            return view;

        }

    }

    /**
     * Uploads one PHC survey record in the background, then on the UI thread parses the JSON reply
     * and, on success, marks the record uploaded and reloads the list.
     */
    class WebServicesPHCData extends AsyncTask<String, String, String> {

        /**
         * Saved from args[0] during doInBackground so that onPostExecute, which only receives the
         * response string, knows which database row to mark.
         */
        String id;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog.setMessage("Please wait data is uploading...");
            pDialog.setCancelable(false);
            // Runs on the UI thread before doInBackground and reuses the shared dialog with an
            // upload message.
            pDialog.show();

        }

        protected String doInBackground(String... args) {
            String response = "";
            id = args[0];
            String str = args[8] ;
            // entrydate must contain at least one "-", or the read of index 1 below throws. For
            // example, "X-Y-Z" gives val1 "X" and val2 "Y", and anything after the second dash is
            // dropped.
            String[] arrOfStr = str.split("-");

            String val1 =arrOfStr[0];
            String val2 =arrOfStr[1];

            // Sends ansjson, gplgdcode, then the second piece of entrydate before the first,
            // followed by createdby, lat and longi. The returned string is handed to
            // onPostExecute.
            response = WebServiceCall.INSERTPHCINFO(args[3],args[2],val2,val1,args[4],args[5],args[6]);

            return response;
        }


        protected void onPostExecute(String result) {


            super.onPostExecute(result);
            try {
                // The check avoids dismissing a dialog that is no longer showing.
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                System.out.println("Response:" + result);

                // A null response skips all handling, so the record stays pending and no message
                // is shown.
                if (result != null) {
                    JSONObject json = new JSONObject(result);

                    // message is read before the status check. If either key is missing, getString
                    // throws a JSONException, which the outer catch prints.
                    String message = json.getString("message");

                    // The key is "Status" with a capital S; JSONObject keys are case-sensitive.
                    if (json.getString("Status").equalsIgnoreCase("Success")) {

                        System.out.println("Data uploaded Successfully");
                        Log.e("db sync Response ::---> Data uploaded","Data uploaded Successfully");

                        // The record is marked uploaded before refreshRecord runs, so the reload
                        // no longer returns this row.
                        dbHelper.updateDataUploaded(id);
                        Utilities.showMessageString(message,context);
                        adapter.notifyDataSetChanged();
                        // refreshRecord replaces the adapter with a new database query, and that
                        // query is what actually removes the uploaded row from the screen.
                        refreshRecord();
                    } else {
                        // On any status other than "Success", the server's message is shown and
                        // the database is left unchanged, so the row can be tried again.
                        Utilities.showMessageString(message,context);

                        Log.e("db sync Response Error ::---> Data not uploaded","Data not uploaded");

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Same flow as the PHC task, but it sends the record through INSERTPHC_LAB_INFO; it is used
     * for the "LabSurvey" type.
     */
    class WebServicesLabData extends AsyncTask<String, String, String> {

        String id;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog.setMessage("Please wait data is uploading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        protected String doInBackground(String... args) {
            String response = "";
            id = args[0];
            String str = args[8] ;
            String[] arrOfStr = str.split("-");

            String val1 =arrOfStr[0];
            String val2 =arrOfStr[1];

            // The argument order matches the PHC call: ansjson, gplgdcode, the second then first
            // dash-separated piece of entrydate, createdby, lat and longi.
            response = WebServiceCall.INSERTPHC_LAB_INFO(args[3],args[2],val2,val1,args[4],args[5],args[6]);

            return response;
        }


        protected void onPostExecute(String result) {


            super.onPostExecute(result);
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                System.out.println("Response:" + result);

                if (result != null) {
                    JSONObject json = new JSONObject(result);

                    String message = json.getString("message");

                    if (json.getString("Status").equalsIgnoreCase("Success")) {

                        System.out.println("Data uploaded Successfully");
                        Log.e("db sync Response ::---> Data uploaded","Data uploaded Successfully");

                        // Success handling is the same as in the PHC task: mark the row, show the
                        // server message, then reload from the database.
                        dbHelper.updateDataUploaded(id);
                        Utilities.showMessageString(message,context);
                        adapter.notifyDataSetChanged();
                        refreshRecord();
                    } else {
                        Utilities.showMessageString(message,context);

                        Log.e("db sync Response Error ::---> Data not uploaded","Data not uploaded");

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Same flow as the other two tasks, but it sends the record through SURVEYANSWERLIST; it is
     * used for "GPSurvey" and for any survey type not otherwise matched.
     */
    class WebServicesData extends AsyncTask<String, String, String> {

        String id;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog.setMessage("Please wait data is uploading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        protected String doInBackground(String... args) {
            String response = "";
            id = args[0];
            String str = args[8] ;
            // The same entrydate rule applies here: without a "-", arrOfStr has one element and
            // reading index 1 throws.
            String[] arrOfStr = str.split("-");

            String val1 =arrOfStr[0];
            String val2 =arrOfStr[1];

            response = WebServiceCall.SURVEYANSWERLIST(args[3],args[2],val2,val1,args[4],args[5],args[6]);

            return response;
        }


        protected void onPostExecute(String result) {


            super.onPostExecute(result);
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                System.out.println("Response:" + result);

                if (result != null) {
                    JSONObject json = new JSONObject(result);

                    String message = json.getString("message");

                    if (json.getString("Status").equalsIgnoreCase("Success")) {

                        System.out.println("Data uploaded Successfully");
                        Log.e("db sync Response ::---> Data uploaded","Data uploaded Successfully");

                        // The row is marked uploaded first, so the refreshRecord call that follows
                        // drops it from the list.
                        dbHelper.updateDataUploaded(id);
                        Utilities.showMessageString(message,context);
                        adapter.notifyDataSetChanged();
                        refreshRecord();
                    } else {
                        Utilities.showMessageString(message,context);

                        Log.e("db sync Response Error ::---> Data not uploaded","Data not uploaded");

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

}
