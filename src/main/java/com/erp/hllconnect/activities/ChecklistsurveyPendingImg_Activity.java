/*
 * Lists checklist images stored locally that are still pending upload, and uploads a chosen one to
 * the server. onCreate runs init, then setDefaults, which reads the state code from the stored
 * login JSON before calling refreshRecord. refreshRecord loads DataBaseHelper.getImageRecord into
 * a CustomImageAdapter after a 3000 ms delay. The adapter uses the state code to choose the label
 * shown for each image type. Each row's Upload button starts a WebServices task; on a "Success"
 * reply it marks the photo uploaded and calls refreshRecord to reload the list.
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
import com.erp.hllconnect.model.ChecklistImage_Record;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChecklistsurveyPendingImg_Activity extends Activity{

    private Context context;
    private ProgressDialog pDialog;
    private DataBaseHelper dbHelper;
    private ListView lv;
    private CustomImageAdapter adapter;
    private Button Refresh;
    /**
     * Session store that holds the login details; setDefaults reads the state code from it.
     */
    private UserSessionManager session;
    /**
     * Stays 0 if the login JSON is empty or fails to parse, in which case getView shows the stored
     * image type unchanged.
     */
    private int STATELGDCODE;

    String temp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadimg);
        // init creates session, pDialog, dbHelper and lv, and setDefaults needs all of them, so
        // the order matters.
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
        session = new UserSessionManager(this.context);
        lv = (ListView) findViewById(R.id.listView1);


    }
    /*
     * ==========================================================================================
     * Called at starting of the activity for the initial record set up
     * ------------------------------------------------------------------------------------------
     * ==========================================================================================
     */
    private void setDefaults() {

        try {

            // The stored login info is expected to be a JSON array string; if it does not parse,
            // the catch below leaves STATELGDCODE unchanged.
            String loginJsonString = session.getUserDetails().get("KEY_LOGIN_INFO");
            JSONArray LoginJsonArr = new JSONArray(loginJsonString);

            // Each element overwrites STATELGDCODE, so with several elements the last one wins.
            // getInt throws if an element has no "STATELGDCODE" key, which ends the loop.
            for (int k = 0; k < LoginJsonArr.length(); k++) {
                JSONObject obj = LoginJsonArr.getJSONObject(k);
                STATELGDCODE = obj.getInt("STATELGDCODE");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Runs even when reading the login data failed, so the list still loads, but with the
        // default labels.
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
        pDialog.setCancelable(false);
        pDialog.show();

        // Delayed for some time for show the loader
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    List<ChecklistImage_Record> AllPosts = new ArrayList<ChecklistImage_Record>();
                    AllPosts= dbHelper.getImageRecord();

                    // A new adapter over the fresh query replaces the old one, so rows marked
                    // uploaded disappear.
                    adapter = new  CustomImageAdapter(context,AllPosts);
                    lv.setAdapter(adapter);

                    pDialog.dismiss();

                    // An empty result means no image is pending, so a success alert is shown.
                    if(AllPosts.size()==0){
                        Utilities.showAlertDialog(context,"Success", "All images are uploaded successfully",true);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 3000);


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
        title.setText("Pending Images");

        // =================================================
        //  On Right Button Clicked
        // =================================================
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshRecord();
            }
        });
        // =================================================
        //  On Left Button Clicked
        // =================================================
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    class CustomImageAdapter extends BaseAdapter {

        LayoutInflater inflator;
        List<ChecklistImage_Record> allPosts;
        Context con;
        // ---------------------------------------
        class ViewHolder {
            public TextView gplgdcode;
            public TextView imgtype;

            public Button Upload_but;

        }
        // ---------------------------------------

        public CustomImageAdapter(Context context, List<ChecklistImage_Record> posts ) {

            con=context;
            inflator = getLayoutInflater();
            allPosts = posts;
        }
        public int getCount () {return allPosts.size();}
        public Object getItem ( int i){return 0;}
        public long getItemId ( int i){return 0;}

        // ---------------------------------------
        public View getView ( final int position, View view, ViewGroup parent){
            ViewHolder holder;
            holder = new ViewHolder();
            view = inflator.inflate(R.layout.list_row_checklistimagerecord,parent,false);

            holder.gplgdcode=(TextView)view.findViewById(R.id.tv_gplgdcode);
            holder.imgtype=(TextView)view.findViewById(R.id.tv_imgtype);
            holder.Upload_but = (Button) view.findViewById(R.id.btn_upload);

            holder.gplgdcode.setText(allPosts.get(position).getGplgdcode());

            // The label depends on the state code. For example, with STATELGDCODE 2 a type of
            // "GSVLE" shows "GS/ASSK-KC", while with code 1 it shows "GS/VLE". Any other type
            // shows unchanged.
            if (STATELGDCODE == 1) {
                if(allPosts.get(position).getType().equalsIgnoreCase("VLE")){
                    holder.imgtype.setText("VLE");
                }
                else if(allPosts.get(position).getType().equalsIgnoreCase("GSVLE")){
                    holder.imgtype.setText("GS/VLE");
                }
                else {
                    holder.imgtype.setText(allPosts.get(position).getType());
                }

            } else if (STATELGDCODE == 2) {
                if(allPosts.get(position).getType().equalsIgnoreCase("VLE")){
                    holder.imgtype.setText("ASSK-KC");
                }
                else if(allPosts.get(position).getType().equalsIgnoreCase("GSVLE")){
                    holder.imgtype.setText("GS/ASSK-KC");
                }
                else {
                    holder.imgtype.setText(allPosts.get(position).getType());
                }
            } else {
                holder.imgtype.setText(allPosts.get(position).getType());
            }



            holder.Upload_but.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Every field is read at click time from the record at the captured position.
                    // Local names follow the code as it stands: type comes from getQuestionset,
                    // trans_id from getAvailinfono and surveytype from getSubavailinfono.
                    String id = allPosts.get(position).getId();
                    String type = allPosts.get(position).getQuestionset();
                    String gplgdcode = allPosts.get(position).getGplgdcode();
                    String imgtype = allPosts.get(position).getType();
                    String trans_id = allPosts.get(position).getAvailinfono();
                    String surveytype = allPosts.get(position).getSubavailinfono();
                    String img_name = allPosts.get(position).getImagepath();
                    String lat = allPosts.get(position).getLat();
                    String longi = allPosts.get(position).getLong();
                    String createdby = allPosts.get(position).getCreatedby();



                    WebServices webServices= new WebServices();
                    // The argument order is fixed: WebServices reads id at 0, type at 1, gplgdcode
                    // at 2, imgtype at 3, trans_id at 4, surveytype at 5, the image path at 6, lat
                    // at 7, longi at 8 and createdby at 9.
                    webServices.execute(id,type,gplgdcode,imgtype,trans_id,surveytype,img_name,lat,longi,createdby);
                }

            });

            return view;

        }

    }
    /*
     * ==================================================================================================
     * Uploads a pending image record to the server
     * --------------------------------------------------------------------------------------------------
     * ==================================================================================================
     */
    class WebServices extends AsyncTask<String, String, String>
    {
        /**
         * Kept from args[0] so that onPostExecute can mark the correct database row.
         */
        String id;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog.setMessage("Please wait image is uploading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        protected String doInBackground(String... args){

            String response="";
            id = args[0];
            // The File is built from the stored image path; this code does not check whether the
            // file exists before passing it on.
            File file = new File(args[6]);

            // Sends imgtype, trans_id, surveytype, gplgdcode and type, followed by lat, longi,
            // createdby and the image file; the response string goes to onPostExecute.
            response = WebServiceCall.Image_Upload_GPSURVEYHANDLER(args[3],args[4],args[5],args[2],args[1],args[7],args[8],args[9],file);

            return response;
        }


        protected void onPostExecute(String result) {


            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when the response is null
            // or malformed.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            System.out.println("Response:"+result);

            // A null response skips all handling, so the image stays pending and no message is
            // shown.
            if(result != null) {

                try {

                    JSONObject json = new JSONObject(result);

                    String message = json.getString("message");

                    // This reply uses the lowercase key "status"; JSONObject keys are
                    // case-sensitive, so a reply carrying "Status" would throw here and be caught
                    // below.
                    if (json.getString("status").equalsIgnoreCase("Success")) {

                        System.out.println("Data uploaded Successfully");
                        Log.e("db sync Response ::---> Image uploaded img_responce","Image uploaded Successfully");

                        // The photo is marked uploaded before refreshRecord runs, so the reloaded
                        // list no longer contains it.
                        dbHelper.updatePhotoUploaded(id);
                        Utilities.showMessageString(message,context);
                        adapter.notifyDataSetChanged();
                        refreshRecord();
                    }
                    else {

                        // On any other status, the server's message is shown and the row remains
                        // pending so it can be tried again.
                        Utilities.showMessageString(message,context);

                        Log.e("db sync Response Error ::---> Image not uploaded img_responce","Image not uploaded");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
