/*
 * Shows a grid of menu tiles, each with a label, an icon and an optional count badge, and turns a
 * tap on a tile's icon into opening the activity whose class name the tile carries. The
 * constructor reads the user's EmpCode from the stored session. Three nested AsyncTasks send that
 * code to the web service before opening certain tiles, and a mock-location check guards the
 * availability tile. Each task shows the shared progress dialog in onPreExecute, calls the service
 * in the background, then dismisses the dialog in onPostExecute and either starts the activity or
 * shows an alert.
 */
package com.erp.hllconnect.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ApplicationConstants;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PopulateData;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.ViewHolder>
{
    /**
     * Used to load drawables, start activities and show dialogs; creatAlertMessage casts it to
     * Activity, so that path needs an Activity context.
     */
    private Context mContext;
    private ArrayList<PopulateData> optionsList;
    /**
     * Shared by the three tasks: each onPreExecute replaces it, and each onPostExecute dismisses
     * whatever it holds at that moment.
     */
    private ProgressDialog pd;
    private UserSessionManager session;
    /**
     * EmpCode sent as params[0] to every task; it stays null if the session holds no readable
     * login info.
     */
    private String UserId;
    private ConstantData constantData;

    /**
     * Reads the user code once here, so a later change to the session is not seen by this adapter.
     */
    public MenuGridAdapter(Context mContext, ArrayList<PopulateData> optionsList)
    {
        this.mContext = mContext;
        this.optionsList = optionsList;
        constantData = ConstantData.getInstance();

        try
        {
            session = new UserSessionManager(mContext);
            HashMap<String,String> usersession =  session.getUserDetails( );
            // The login info is stored as a JSON array string; a missing or malformed value
            // throws, is caught below and leaves UserId null.
            JSONArray jsonArray = new JSONArray(usersession.get("KEY_LOGIN_INFO"));

            // Every entry overwrites UserId, so with several entries the last one's EmpCode is
            // kept.
            for (int k=0; k < jsonArray.length(); k++ )
            {
                JSONObject jsonObject = jsonArray.getJSONObject( k );
                UserId = jsonObject.getString("EmpCode");
            }
        }
        catch (Exception e){
            e.printStackTrace( );
        }
    }

    @Override
    public MenuGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_row_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.optionTv.setText(optionsList.get(position).getMenuname());
        // getMenuicon returns a drawable resource id, not a drawable.
        holder.optionImv.setImageDrawable(mContext.getResources().getDrawable(optionsList.get(position).getMenuicon()));


        // The badge shows only for counts other than the exact string "0"; for example "3" shows
        // "3" and "0" hides it. The else branch hides it again because a reused holder may still
        // show an earlier tile's badge.
        if(!optionsList.get(position).getCount().equals("0"))
        {
            holder.countTv.setText(optionsList.get(position).getCount());
            holder.countTv.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.countTv.setVisibility(View.GONE);
        }

        // Only the icon reacts to taps, and the listener uses the position captured when the row
        // was bound.
        holder.optionImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Tiles without an activity name do nothing when tapped.
                    if (optionsList.get(position).getActivityname() != null)
                    {
                        // The class is resolved before any branch runs. A name that matches no
                        // class throws ClassNotFoundException, which is logged, and nothing opens,
                        // not even the server-backed tiles.
                        Class<?> c = Class.forName(optionsList.get(position).getActivityname());

                        // The branches are tried in order. The first three match on activity class
                        // name and the fourth on menu label, so a tile whose activity name matches
                        // an earlier branch never reaches the label check.
                        if (optionsList.get(position).getActivityname().equals("com.erp.hllconnect.activities.MedicalCamp_Activity"))
                        {
                            // Each server-backed tile checks the network first; with no connection
                            // it shows a message and does not start its task.
                            if (Utilities.isNetworkAvailable(mContext))
                            {
                                // Arguments are (user code, activity class name); the activity
                                // opens only after the server answers.
                                new GetCampDetails().execute(UserId, optionsList.get(position).getActivityname());
                            }
                            else {
                                Utilities.showMessage( R.string.msgt_nointernetconnection, mContext );
                            }
                        }
                        else if(optionsList.get(position).getActivityname().equals("com.erp.hllconnect.activities.PathoLandingPage_Activity"))
                        {
                            if (Utilities.isNetworkAvailable(mContext))
                            {
                                new AuthenthenticatePathologist().execute(UserId, optionsList.get(position).getActivityname());
                            }
                            else {
                                Utilities.showMessage( R.string.msgt_nointernetconnection, mContext );
                            }
                        }
                        else if(optionsList.get(position).getActivityname().equals("com.erp.hllconnect.activities.Availability_Activity"))
                        {
                            // Availability is not checked with the server. It opens directly
                            // unless mock location settings are on, in which case the warning
                            // dialog is shown instead.
                            if(Utilities.isMockSettingsON(mContext))
                            {
                                creatAlertMessage();
                            }
                            else
                            {
                                mContext.startActivity(new Intent(mContext, c));
                            }
                        }
                        else if(optionsList.get(position).getMenuname().equals(ApplicationConstants.MantralayaMenuName))
                        {
                            if (Utilities.isNetworkAvailable(mContext))
                            {
                                new getLabHeadingList_FormantralayCamp().execute(UserId, optionsList.get(position).getActivityname());
                            }
                            else {
                                Utilities.showMessage( R.string.msgt_nointernetconnection, mContext );
                            }
                        }
                        else
                        {
                            // Any other tile opens its activity at once, with no extras.
                            mContext.startActivity(new Intent(mContext, c));
                        }
                    }
                }
                catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list gives an empty grid rather than a NullPointerException.
        if (optionsList == null)
        {
            return 0;
        }

        return optionsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * countTv is the badge that onBindViewHolder shows or hides.
         */
        private TextView optionTv,countTv;
        private ImageView optionImv;

        public ViewHolder(View view)
        {
            super( view );
            optionTv = (TextView)view.findViewById( R.id.menu_grid_tv );
            optionImv = (ImageView)view.findViewById( R.id.menu_grid_imv );
            countTv = (TextView)view.findViewById( R.id.menu_grid_tv_count );
        }
    }

    /**
     * Shows a warning that cannot be cancelled. Its one button opens the device's developer
     * settings, sets the fake-location flag to 1 in the session, then closes the dialog.
     */
    private void creatAlertMessage()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder( mContext ).create();
        alertDialog.setTitle("Alert");
        // Because the dialog cannot be cancelled, OK is the only way out, and pressing it always
        // sets the flag.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("You are marking availability by fake method, you will be marked in our list, Please disable Allow mock locations from setting, and try again.");
        alertDialog.setIcon(R.drawable.icon_fail);
        // The listener casts mContext to Activity; with any other kind of Context this throws
        // ClassCastException.
        alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) mContext).startActivityForResult(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS) ,0);
                UserSessionManager userSessionManager = new UserSessionManager(mContext);
                userSessionManager.setFakeLocationFlag(1);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * Fetches the user's camp list and opens the target activity with it; params[0] is the user
     * code and params[1] the activity class name.
     */
    public class GetCampDetails extends AsyncTask<String, Void, String> {
        /**
         * Set in doInBackground and read in onPostExecute to build the Intent.
         */
        private Class<?> c = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the adapter field so onPostExecute can dismiss it; the user cannot cancel
            // it while the call runs.
            pd = new ProgressDialog( mContext );
            pd.setMessage( "Please wait ..." );
            pd.setCancelable( false );
            pd.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // If the class lookup or the call throws, "[]" is returned. onPostExecute then fails
            // on new JSONObject("[]") and shows "Server Not Responding".
            String result = "[]";
            try {
                // A failed lookup here also skips the server call, since it throws before the
                // request is built.
                c = Class.forName(params[1]);
                List<ParamsPojo> pojoList = new ArrayList<ParamsPojo>();
                pojoList.add( new ParamsPojo( "UserID", params[0] ) );
                // The parameter key for this endpoint is "UserID"; the other two tasks use
                // "HLLUSERID" and "UserId".
                result = WebServiceCall.HLLAPICall( "GetCampDetails", pojoList );
            } catch (Exception ex) {
                ex.printStackTrace( );
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute( result );
            try {
                // Dismissed first, so the dialog closes on every path, including a parse error.
                pd.dismiss( );
                // An empty response only closes the dialog; no message is shown.
                if (!result.equals( "" )) {
                    JSONObject respObj = new JSONObject( result );
                    // Both keys are required; a response missing either one throws and falls to
                    // the catch below.
                    String status = respObj.getString( "status" );
                    String message = respObj.getString( "message" );

                    // Compared ignoring case; any status other than success or fail is silently
                    // ignored.
                    if (status.equalsIgnoreCase( "success" )) {
                        JSONArray outputarray = respObj.getJSONArray("output");
                        if (outputarray.length() > 0)
                        {
                            // The camp list is passed as the JSON text of the output array, under
                            // "campList".
                            mContext.startActivity(new Intent(mContext, c).putExtra("campList", outputarray.toString()));
                        }
                        else {
                            // A success with an empty output array gets an alert instead of
                            // opening an empty screen.
                            Utilities.showAlertDialog( mContext, "Alert", "Empty responce from service.", false );
                        }

                    } else if (status.equalsIgnoreCase( "fail" )) {
                        Utilities.showAlertDialog( mContext, status, message, false );
                    }
                }
            } catch (Exception e) {
                // Any JSON error ends here, including a response that is not a JSON object.
                Utilities.showAlertDialog( mContext, "Fail", "Server Not Responding", false );
                e.printStackTrace( );
            }
        }
    }

    /**
     * Calls CheckHllUserid with the user code and opens the target activity only on success;
     * params are as in GetCampDetails.
     */
    public class AuthenthenticatePathologist extends AsyncTask<String, Void, String> {
        private Class<?> c = null;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd = new ProgressDialog( mContext );
            pd.setMessage( "Please wait ..." );
            pd.setCancelable( false );
            pd.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Same "[]" fallback as GetCampDetails, which leads to the "Server Not Responding"
            // alert.
            String result = "[]";
            try {
                c = Class.forName(params[1]);
                List<ParamsPojo> pojoList = new ArrayList<ParamsPojo>();
                pojoList.add( new ParamsPojo( "HLLUSERID", params[0] ) );
                result = WebServiceCall.HLLAPICall( "CheckHllUserid", pojoList );
            } catch (Exception ex) {
                ex.printStackTrace( );
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute( result );
            try {
                pd.dismiss( );
                if (!result.equals( "" )) {
                    JSONObject respObj = new JSONObject( result );
                    String status = respObj.getString( "status" );
                    String message = respObj.getString( "message" );

                    if (status.equalsIgnoreCase( "success" ))
                    {
                        // Success opens the activity with no extras; the response's output is not
                        // read.
                        mContext.startActivity(new Intent(mContext, c));

                    } else if (status.equalsIgnoreCase( "fail" )) {
                        // On fail the server's own message is shown, with the status as the title.
                        Utilities.showAlertDialog( mContext, status, message, false );
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog( mContext, "Fail", "Server Not Responding", false );
                e.printStackTrace( );
            }
        }
    }

    /**
     * Loads the lab tests for the Mantralaya camp, turns each into a LabTestArray and passes the
     * list to the target activity; params are as in GetCampDetails.
     */
    public class getLabHeadingList_FormantralayCamp extends AsyncTask<String, Void, String> {
        private Class<?> c = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog( mContext );
            pd.setMessage( "Please wait ..." );
            pd.setCancelable( false );
            pd.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            String result = "[]";
            try {
                c = Class.forName(params[1]);
                List<ParamsPojo> pojoList = new ArrayList<ParamsPojo>();
                pojoList.add( new ParamsPojo( "UserId", params[0] ) );
                result = WebServiceCall.HLLAPICall( "getLabHeadingList_FormantralayCamp", pojoList );
            } catch (Exception ex) {
                ex.printStackTrace( );
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute( result );
            try {
                pd.dismiss( );
                if (!result.equals( "" )) {
                    JSONObject respObj = new JSONObject( result );
                    String status = respObj.getString( "status" );
                    String message = respObj.getString( "message" );

                    if (status.equalsIgnoreCase( "success" ))
                    {
                        // Keeps only the date: the "dd/MM/yyyy HH:mm:ss" text is split at the
                        // space and index 0 is taken. It is computed once, so every test in this
                        // response gets the same entry date.
                        String DateOfEntry    = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()).split(" ")[0];
                        List<LabTestArray> labTestArrays = new ArrayList<>(  );
                        JSONArray outputarray = respObj.getJSONArray("output");
                        if (outputarray.length() > 0)
                        {
                            // Each output item must have all seven keys read below. A missing key
                            // throws, the whole list is dropped, and "Server Not Responding" is
                            // shown.
                            for (int i=0; i < outputarray.length(); i++)
                            {
                                LabTestArray labTestArray = new LabTestArray(  );
                                JSONObject jsonObject = outputarray.getJSONObject( i );
                                labTestArray.setTestId( jsonObject.getString( "testId" ) );
                                labTestArray.setTestName( jsonObject.getString( "testName" ) );
                                labTestArray.setTestCode( jsonObject.getString( "testCode" ) );
                                labTestArray.setTestRate( jsonObject.getString( "testRate" ) );
                                labTestArray.setHeadingId( jsonObject.getString( "headingId" ) );
                                labTestArray.setDateOfEntry( DateOfEntry);
                                labTestArray.setApplicable_M( jsonObject.getBoolean( "Applicable_M" ));
                                labTestArray.setApplicable_F( jsonObject.getBoolean( "Applicable_F" ));
                                labTestArrays.add(labTestArray);
                            }

                            // ArrayList is Serializable, so the whole list can travel as one extra
                            // under "testList".
                            mContext.startActivity(new Intent(mContext, c).putExtra("testList", (Serializable) labTestArrays));

                        }
                        else
                        {
                            // A success with no tests gets an alert and does not open the
                            // activity.
                            Utilities.showAlertDialog( mContext, "Alert", "Empty responce from service.", false );
                        }

                    } else if (status.equalsIgnoreCase( "fail" ))
                    {
                        // The server's message is replaced by a fixed text saying the user is not
                        // assigned to the camp.
                        Utilities.showAlertDialog( mContext, status, "You are not assigned for Mantralaya Camp", false );
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog( mContext, "Fail", "Server Not Responding", false );
                e.printStackTrace( );
            }
        }
    }
}
