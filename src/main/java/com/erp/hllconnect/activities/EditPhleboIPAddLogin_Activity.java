/*
 * Lets the user pick a lab server from a list fetched from a central service, then sign in against
 * that lab and cache the returned centers and facilities locally. onCreate looks up the views,
 * restores any lab already stored in the session, wires the click handlers and sets up the
 * toolbar. Tapping the lab name runs GetLABIPDetails, whose list feeds listLabDialogCreater;
 * choosing an entry stores the lab's base URL in the session and reveals the login panel. Sign-in
 * runs UserLoginApp, which saves the returned user to the session, inserts centers and facilities
 * into DataBaseHelper and closes the screen. The fields selectedLabIPAddress and selectedLabName
 * carry the lab choice from the first step to the second, and one ProgressDialog is shared by both
 * tasks.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.FacilityList;
import com.erp.hllconnect.model.LabIPOutputJSON;
import com.erp.hllconnect.model.LabIP_List;
import com.erp.hllconnect.model.ParamsPojo;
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

/*
* Lab IP Configuration
* Login
* with Lab Name selected from a list
* */

public class EditPhleboIPAddLogin_Activity extends Activity implements View.OnClickListener {

    /**
     * labName is also the tap target that opens the lab list; selectedIP shows the address of the
     * chosen lab.
     */
    private TextView labName, selectedIP;
    private EditText loginID, passWord;
    private Button signin;
    /**
     * Both panels are visible only while a lab address is known and hidden otherwise, both in
     * setDefaults and in the list dialog.
     */
    private LinearLayout LL_ipdetails, LL_login;
    private Context context;

    /**
     * Shared by both AsyncTasks: each shows it in onPreExecute and dismisses it on each branch of
     * its onPostExecute.
     */
    private ProgressDialog dialog;

    private DataBaseHelper db;
    private UserSessionManager session;
    /**
     * An empty string means no lab has been chosen yet; the sign-in handler refuses to continue
     * while selectedLabIPAddress is empty.
     */
    private String selectedLabName = "";
    private String selectedLabIPAddress = "";

    /**
     * init must run before setDefaults and setEventHandlers, because both use the view fields that
     * init fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iploginuseredit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        labName = (TextView) findViewById(R.id.tv_labname);
        LL_ipdetails = (LinearLayout) findViewById(R.id.ll_ipdetails);
        selectedIP = (TextView) findViewById(R.id.tv_selectedip);
        LL_login = (LinearLayout) findViewById(R.id.ll_login);
        loginID = (EditText) findViewById(R.id.edt_loginid);
        passWord = (EditText) findViewById(R.id.edt_pass);
        signin = (Button) findViewById(R.id.btn_signin);
    }

    /**
     * Creates the session, dialog and database helpers, prefills the login fields with fixed
     * values, and restores the lab shown on screen from the session.
     */
    private void setDefaults() {
        context = EditPhleboIPAddLogin_Activity.this;
        session = new UserSessionManager(context);
        dialog = new ProgressDialog(context);
        db = new DataBaseHelper(context);

        loginID.setText("Superuser");
        passWord.setText("1");

        final String ipAddress = session.getPatientRegURL().get("KEY_IPADDRESS");
        final String lab_Name = session.getPatientRegURL().get("KEY_LABNAME");

        // Three values count as "no lab configured": "" and "null" are matched exactly, "NA"
        // ignoring case. For example "na" hides the panels, but "NULL" is treated as an address
        // and shown.
        if (ipAddress.equals("") || ipAddress.equals("null") || ipAddress.equalsIgnoreCase("NA")) {
            LL_ipdetails.setVisibility(View.GONE);
            LL_login.setVisibility(View.GONE);
        } else {
            LL_ipdetails.setVisibility(View.VISIBLE);
            labName.setText(lab_Name);
            selectedIP.setText(ipAddress);
            // Copying the stored values into the fields lets the user sign in straight away
            // without reopening the lab list.
            selectedLabIPAddress = ipAddress;
            selectedLabName = lab_Name;
            LL_login.setVisibility(View.VISIBLE);
        }

    }

    private void setEventHandlers() {
        labName.setOnClickListener(this);
        signin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_labname: {
                // The lab list is fetched only when a network is available; otherwise a message is
                // shown and nothing else changes.
                if (Utilities.isNetworkAvailable(context)) {
                    new GetLABIPDetails().execute();
                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }
            }
            break;
            // The checks run in order (network, lab chosen, both fields filled), and only when all
            // pass are the trimmed login ID and password passed to UserLoginApp.
            case R.id.btn_signin: {
                if (!Utilities.isNetworkAvailable(context)) {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                } else if (selectedLabIPAddress.equalsIgnoreCase("")) {
                    Utilities.showMessageString("Please select Lab and verify IP Address.", context);
                } else if (Utilities.isEmpty(loginID, passWord)) {
                    Utilities.showMessage(R.string.msgt_emptyuseridpass, getApplicationContext());
                } else {
                    new UserLoginApp().execute(loginID.getText().toString().trim(), passWord.getText().toString().trim());
                }
            }
            break;
        }
    }

    /**
     * Builds two adapters in the same loop so that index which in nameAdapter refers to the same
     * lab in ipAdapter; tapping the third name, for example, reads ipAdapter.getItem(2) as its
     * address.
     */
    public void listLabDialogCreater(final ArrayList<LabIP_List> labIPList) {
        AlertDialog.Builder labListDialog = new AlertDialog.Builder(context);
        labListDialog.setTitle("Select Lab :");
        final ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        final ArrayAdapter<String> ipAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < labIPList.size(); i++) {
            nameAdapter.add(labIPList.get(i).getLabName());
            ipAdapter.add(labIPList.get(i).getLABIP());
        }
        labListDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        labListDialog.setAdapter(nameAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedLabIPAddress = ipAdapter.getItem(which);
                        selectedLabName = nameAdapter.getItem(which);
                        labName.setText(selectedLabName);
                        // A lab with an empty address is rejected: the panels are hidden and the
                        // shown IP is cleared, but selectedLabIPAddress keeps the empty value, so
                        // sign-in stays blocked.
                        if (!selectedLabIPAddress.equalsIgnoreCase("")) {
                            // Any earlier phlebo login is cleared before the new lab is stored, so
                            // a login made against the previous lab does not remain in the
                            // session.
                            session.cleanPhleboLoginInfo();
                            LL_ipdetails.setVisibility(View.VISIBLE);
                            selectedIP.setText(selectedLabIPAddress);
                            LL_login.setVisibility(View.VISIBLE);
                            session.setPatientRegURL("https://" + selectedLabIPAddress + "/MobileApp/Lab/LabMaster/", selectedLabIPAddress, selectedLabName);
                        } else {
                            Utilities.showMessageString("Can not find IP Address", context);
                            LL_ipdetails.setVisibility(View.GONE);
                            selectedIP.setText("");
                            LL_login.setVisibility(View.GONE);
                        }
                    }
                });
        labListDialog.show();
    }

    // Login authentication Asynctask
    //@Params String username, String password
    public class UserLoginApp extends AsyncTask<String, Integer, String> {
        /**
         * Blocks the screen with a non-cancelable dialog, so a second tap cannot start another
         * login while this one runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Runs off the UI thread; strings[0] is the username and strings[1] the password, sent
         * with a fixed userId of "0" to the LoginAuthentication call on the lab.
         */
        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> params = new ArrayList<>();
            params.add(new ParamsPojo("username", strings[0]));
            params.add(new ParamsPojo("password", strings[1]));
            params.add(new ParamsPojo("userId", "0"));
            return WebServiceCall.PhleboIPMapAPICall(context, "LoginAuthentication", params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null, empty or "[]" response is treated as no reply from the server, and no
            // session is written.
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                dialog.setMessage("Loading Data ...");
                try {
                    Gson gson = new Gson();
                    // The response must be a JSON object with the keys password, userType, userId,
                    // username, centerId and facilityId; a missing key throws and lands in the
                    // catch below.
                    JSONObject rootObj = new JSONObject(result);

                    String password = rootObj.getString("password");
                    String userType = rootObj.getString("userType");
                    String str_userId = rootObj.getString("userId");
                    String username = rootObj.getString("username");

                    // Session for User
                    JSONObject userInfo1 = new JSONObject();
                    userInfo1.put("password", password);
                    userInfo1.put("userType", userType);
                    userInfo1.put("userId", str_userId);
                    userInfo1.put("username", username);

                    JSONArray userLoginJsonArray = new JSONArray();
                    userLoginJsonArray.put(userInfo1);

                    // The session is written before the lists are parsed, which is why the catch
                    // clears it again if any later step fails.
                    session.createPhleboLoginSession(userLoginJsonArray.toString());

                    JSONArray centerIdJsonArray = rootObj.getJSONArray("centerId");
                    JSONArray facilityIdJsonArray = rootObj.getJSONArray("facilityId");

                    //Center
                    Type centerList = new TypeToken<List<CenterListPojo>>() {
                    }.getType();
                    // A TypeToken is needed to give Gson the generic List type at runtime; Gson
                    // builds an ArrayList for a List target, so the cast holds.
                    ArrayList<CenterListPojo> centerList_object = (ArrayList<CenterListPojo>) gson.fromJson(centerIdJsonArray.toString(), centerList);

                    if (centerList_object != null) {
                        for (CenterListPojo temp_Centerlistobj : centerList_object) {
                            String centername = temp_Centerlistobj.getCenterName();
                            String centerid = temp_Centerlistobj.getCenterId();
                            String centerstatus = temp_Centerlistobj.getStatus();
                            // Each center is inserted in the argument order name, id, status.
                            db.insertCenter(centername, centerid, centerstatus);
                        }
                    }
                    //FacilityId
                    Type facilityList = new TypeToken<List<FacilityList>>() {
                    }.getType();
                    ArrayList<FacilityList> facilityList_object = (ArrayList<FacilityList>) gson.fromJson(facilityIdJsonArray.toString(), facilityList);
                    if (facilityList_object != null) {
                        for (FacilityList temp_Facilitylistobj : facilityList_object) {
                            String facilityname = temp_Facilitylistobj.getFacilityName();
                            String facilityid = temp_Facilitylistobj.getFacilityID();
                            String fcentertid = temp_Facilitylistobj.getCenterId();
                            String facilitystatus = temp_Facilitylistobj.getStatus();
                            // insertFacility takes the id first and then the name, the reverse of
                            // insertCenter, so keep this order when editing.
                            db.insertFacility(facilityid, facilityname, fcentertid, facilitystatus);
                        }
                    }
                    dialog.dismiss();
                    Utilities.showMessageString("Login successfully...", context);
                    // The screen closes only after both lists have been stored.
                    finish();
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    // Any parse or database failure dismisses the dialog, removes the half-written
                    // login from the session and shows an error.
                    session.cleanPhleboLoginInfo();
                    Utilities.showAlertDialog(context, "Please try again",
                            "Invalid response from server.", false);
                }
            } else {
                dialog.dismiss();
                Utilities.showAlertDialog(context, "Please try again",
                        "Server not responding.", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }
    }

    /**
     * Fetches the lab list through HLLAPICall with no parameters, unlike the login, which uses
     * PhleboIPMapAPICall.
     */
    public class GetLABIPDetails extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            List<ParamsPojo> listParams = new ArrayList<>();
            result = WebServiceCall.HLLAPICall("GetLABIPDetails", listParams);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed first, so it is closed on every branch, including when
                // an exception is thrown.
                dialog.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    LabIPOutputJSON outputJSON = gson.fromJson(result, LabIPOutputJSON.class);
                    // The status is compared with "Success" ignoring case; any other status is
                    // shown as the alert title with the server's message as its body.
                    if (outputJSON.getStatus().equalsIgnoreCase("Success")) {
                        // The picker opens only for a non-empty list; an empty list gets its own
                        // alert.
                        if (outputJSON.getOutput().size() > 0) {
                            listLabDialogCreater(outputJSON.getOutput());
                        } else {
                            Utilities.showAlertDialog(context, "Empty",
                                    "List is empty ...", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, outputJSON.getStatus(),
                                outputJSON.getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again",
                            "Server not responding.", false);
                }
            } catch (Exception exception) {
                // Errors here, such as malformed JSON, are only printed; the user sees no message.
                exception.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * The toolbar's back button only calls finish, so the session and any lab choice already
     * stored stay as they are.
     */
    private void setUpToolBar() {
        ImageButton LeftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView mTitle = (TextView) findViewById(R.id.tool_titile);

        LeftBtn.setBackgroundResource(R.drawable.icon_back);
        mTitle.setText("Edit IP / Login");

        LeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
