/*
 * Runs the phlebotomist login screen. On creation it reads the stored lab IP address and lab name
 * from the session and picks one of three paths. With no lab set, it opens the lab IP mapping
 * screen. With a phlebo login already recorded, it goes straight to patient registration.
 * Otherwise it shows the lab and keeps the registration URL in regUrl, which the UserLoginApp task
 * later posts the credentials to. A non-empty reply is parsed and stored: user details go to the
 * session, and centers and facilities go to the local database, before patient registration opens.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.FacilityList;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhleboLogin_Activity extends Activity implements View.OnClickListener{

    //region Variable Declaration
    private Button btn_signIn;
    private EditText edt_userid, edt_password;
    private PendingIntent pendingIntent;
    private UserSessionManager session;
    private Context appcontext;
    DataBaseHelper db;
    TextView tv_ipaddress;
    String temp ="",regUrl="";
    JSONArray user_info = null;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phlebologin);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // init must run first because setDefaults reads session and the views; setDefaults may
        // call finish(), yet the two calls after it still run.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();

    }

    /*
        init All required Variables
     */
    private void init() {
        appcontext = this;
        session = new UserSessionManager(appcontext);
        edt_userid = (EditText) findViewById(R.id.edt_loginid);
        edt_password = (EditText) findViewById(R.id.edt_pass);
        btn_signIn = (Button) findViewById(R.id.btn_signin);
        tv_ipaddress = (TextView) findViewById(R.id.tv_ipaddress);
        db = new DataBaseHelper(appcontext);
    }

    /*
        set Defaults to All Field
     */
    private void setDefaults() {

        edt_userid.setText("Superuser");
        edt_password.setText("YOUR_PASSWORD");

        String ipAddress = session.getPatientRegURL().get("KEY_IPADDRESS");
        String labName = session.getPatientRegURL().get("KEY_LABNAME");

        // An empty string, the literal text "null" or "NA" in any case all count as no lab
        // configured.
        if(!ipAddress.equals("") && !ipAddress.equals("null") && !ipAddress.equalsIgnoreCase("NA")) {
            if(session.checkPhleboLogin() == 1){
                // finish() right after each startActivity removes this screen from the back stack,
                // so Back does not return to login.
                startActivity(new Intent(appcontext,PatientRegistrationActivity.class));
                finish();
            }else{
                tv_ipaddress.setText(labName + " (" + ipAddress + ")");
                // regUrl is only set on this branch; it is the URL doInBackground later sends the
                // credentials to.
                regUrl = session.getPatientRegURL().get("KEY_PATIENTINFO_URL");
            }
        }else{
            startActivity(new Intent(appcontext,LabIPAddressMapping_Activity.class));
            finish();
        }
    }

    /*
        setting Click Listners on Views
     */
    private void setEventHandlers() {
        btn_signIn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signin:
                // Login starts only when the network check passes and both fields pass
                // Utilities.isEmpty; otherwise a message resource is shown instead.
                if(Utilities.isNetworkAvailable(appcontext)) {
                    if (!Utilities.isEmpty(edt_userid, edt_password)) {
                        // The trimmed user id and password arrive in doInBackground as params[0]
                        // and params[1].
                        new UserLoginApp().execute(edt_userid.getText().toString().trim(), edt_password.getText().toString().trim());
                    } else {
                        Utilities.showMessage(R.string.msgt_emptyuseridpass, getApplicationContext());
                    }
                }else{
                    Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
                }
                break;
        }
    }

    /*
   Background task for Login Authentication
*/
    public class UserLoginApp extends AsyncTask<String, Integer, String> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(PhleboLogin_Activity.this);
            dialog.setMessage("Please wait ...");
            // Not cancelable, so the user cannot dismiss it and tap sign in again while the
            // request is running.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; its return value is passed unchanged to onPostExecute.
            return WebServiceCall.UserPhleboLoginApp(regUrl, params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null, empty or "[]" reply is treated as no answer and shows the
            // server-not-responding alert.
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                // The same dialog stays up, with new text, while the reply is parsed and written
                // to the database.
                dialog.setMessage("Loading Data ...");
                try {
                    Gson gson = new Gson();
                    JSONObject json = new JSONObject(result);

                    // getString throws if any of these four keys is absent, which sends control to
                    // the catch block and the login-failed alert.
                    String password = json.getString("password");
                    String userType = json.getString("userType");
                    String userID = json.getString("userId");
                    String userName = json.getString("username");

                    // Only these four fields are copied, and they are wrapped in a one-element
                    // array, so the session receives text of the form
                    // [{"password":...,"userType":...,"userId":...,"username":...}].
                    JSONObject json_user_info = new JSONObject();
                    json_user_info.put("password", password);
                    json_user_info.put("userType", userType);
                    json_user_info.put("userId", userID);
                    json_user_info.put("username", userName);

                    JSONArray userInfoArray = new JSONArray();
                    userInfoArray.put(json_user_info);

                    session.createPhleboLoginSession(userInfoArray.toString());

                    // Both arrays are required; a missing key throws and ends in the login-failed
                    // alert.
                    JSONArray centerArray = json.getJSONArray("centerId");
                    JSONArray facilityArray = json.getJSONArray("facilityId");

                    //To store center
                    Type listType = new TypeToken<List<CenterListPojo>>() {
                    }.getType();
                    // Gson turns the JSON array text into a list of CenterListPojo using the type
                    // token above, since a generic list type cannot be passed as a plain class.
                    ArrayList<CenterListPojo> center = gson.fromJson(centerArray.toString(), listType);
                    String centerId = "";
                    if (center != null) {
                        for (CenterListPojo c : center) {
                            String cName = c.getCenterName();
                            centerId = c.getCenterId();
                            String centerStatus = c.getStatus();
                            // One insert call is made per center in the reply, in reply order.
                            db.insertCenter(cName, centerId, centerStatus);
                        }
                    }

                    //To store facility
                    Type type = new TypeToken<List<FacilityList>>() {
                    }.getType();
                    ArrayList<FacilityList> facilityIDList = gson.fromJson(facilityArray.toString(), type);
                    if (facilityIDList != null) {
                        for (FacilityList b : facilityIDList) {
                            String facilityName = b.getFacilityName();
                            String facilityID = b.getFacilityID();
                            String fCenterID = b.getCenterId();
                            String facilitystatus = b.getStatus();
                            // The argument order here starts with the id and then the name, unlike
                            // insertCenter, which takes the name first.
                            db.insertFacility(facilityID, facilityName, fCenterID, facilitystatus);
                        }
                    }

                    // The dialog is dismissed before navigating so it does not outlive the
                    // finished activity.
                    dialog.dismiss();
                    Intent i = new Intent(appcontext, PatientRegistrationActivity.class);
                    startActivity(i);
                    finish();
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    Utilities.showAlertDialog(PhleboLogin_Activity.this, "Please try again", "Login failed.", false);
                }
            } else {
                dialog.dismiss();
                Utilities.showAlertDialog(PhleboLogin_Activity.this, "Please try again", "Server not responding.", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Sets the toolbar title and makes its left button close this screen.
     */
    private void setUpToolBar() {
        ImageButton btn_back= (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title= (TextView) findViewById(R.id.tool_titile);
        btn_back.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Patient Registration");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
