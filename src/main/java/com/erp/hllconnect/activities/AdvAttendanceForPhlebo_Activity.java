/*
 * Lets the logged-in user record whether they will be available the next day, with a reason when
 * not. On start it reads the employee code from the stored login info and asks the server whether
 * an entry already exists; a Success reply shows a notice and closes the screen. The yes/no radio
 * buttons set the status code and reveal the submit button, the reason field opens a fixed pick
 * list, and submit posts the status through a background task. A logout button calls the server
 * and clears the session on success.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvAttendanceForPhlebo_Activity extends Activity {
    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;

    private RadioButton rb_yes, rb_no;
    private CardView cv_reason;
    private EditText edt_reason;
    private Button btn_submit;
    private ImageView imv_logout;

    /**
     * Read from the stored login info in setDefaults and sent as both the user id and the creator
     * on submit; stays null if the login array is empty or cannot be read.
     */
    private String EmpCode;
    /**
     * "1" for yes and "0" for no; set only by the radio handlers, so it is null until one of them
     * is clicked.
     */
    private String AvailabilityStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advattendance_forphlebo);
        // init must run first: setDefaults needs the session and context it creates, and the
        // listeners need the views it looks up.
        init();
        setDefaults();
        setEventListner();
    }


    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        rb_no = (RadioButton) findViewById(R.id.rb_no);
        cv_reason = (CardView) findViewById(R.id.cv_reason);
        edt_reason = (EditText) findViewById(R.id.edt_reason);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        imv_logout = (ImageView) findViewById(R.id.imv_logout);
    }

    private void setDefaults() {

        try {
            HashMap<String, String> userInfo = session.getUserDetails();
            // The login info is stored as a JSON array string under this key; a missing or
            // malformed value throws, is caught below, and skips the server check.
            JSONArray LoginInfoArray = new JSONArray(userInfo.get("KEY_LOGIN_INFO"));
            // Each pass overwrites EmpCode, so with several entries the last one wins.
            for (int i = 0; i < LoginInfoArray.length(); i++) {
                JSONObject jsonLoginInfo = LoginInfoArray.getJSONObject(i);
                EmpCode = jsonLoginInfo.getString("EmpCode");
            }
            if (Utilities.isNetworkAvailable(context)) {
                // The reply decides whether this screen stays open or closes because an entry
                // already exists.
                new IsUserEntryAvailable().execute(EmpCode);
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setEventListner() {
        rb_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvailabilityStatus = "1";
                // Yes needs no reason: the card is hidden and any earlier pick cleared, so a stale
                // reason is not sent with status "1".
                cv_reason.setVisibility(View.GONE);
                edt_reason.setText("");
                btn_submit.setVisibility(View.VISIBLE);
            }
        });
        rb_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvailabilityStatus = "0";
                // No reveals the reason card; the text is reset so the user must choose again.
                cv_reason.setVisibility(View.VISIBLE);
                edt_reason.setText("");
                btn_submit.setVisibility(View.VISIBLE);
            }
        });

        // The reason field acts as a picker: tapping it opens a dialog listing these five fixed
        // reasons in this order.
        edt_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> reasonList = new ArrayList<>();
                reasonList.add("Personal problem");
                reasonList.add("Applied for leave");
                reasonList.add("Health problem");
                reasonList.add("Other problem");
                reasonList.add("Facility have holiday");

                showReasonListDialog(reasonList);

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reason is required only for "no"; for "yes" the field was cleared by its radio
                // handler, so an empty remark is sent.
                if (rb_no.isChecked() && (edt_reason.getText().toString().trim().equals(""))) {
                    Utilities.showMessageString("Please select reason", context);
                } else {
                    if (Utilities.isInternetAvailable(context)) {
                        // Arguments are positional: user id, status, remark, creator; the employee
                        // code fills both the first and the last.
                        new InsertUserPreAvailabilityStatus().execute(EmpCode, AvailabilityStatus, edt_reason.getText().toString().trim(), EmpCode);

                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                }

            }
        });

        imv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isNetworkAvailable(context)) {
                    // "0" is passed as the second argument of the logout call; a Success reply
                    // clears the session and closes this screen.
                    new LogINLogoutUser().execute(EmpCode, "0");
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

    }


    /**
     * The dialog cannot be cancelled by tapping outside; it closes through Cancel or by picking a
     * row, and the picked index maps straight back into reasonList because the adapter items are
     * added in the same order.
     */
    private void showReasonListDialog(final ArrayList<String> reasonList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Reason");
        builder.setCancelable(false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < reasonList.size(); i++) {
            adapter.add(reasonList.get(i));
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Fills the field that submit later reads; a list dialog built with setAdapter
                // closes itself after the pick.
                edt_reason.setText(reasonList.get(which).trim());
            }
        });
        builder.show();
    }

    /**
     * Uses its own ProgressDialog, separate from the activity's pd field that the submit task
     * shows.
     */
    private class IsUserEntryAvailable extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
            pd.setMessage("Please Wait...");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> values = new ArrayList<>();
            values.add(new ParamsPojo("UserId", params[0]));
            // Runs off the UI thread; the raw reply string is handed to onPostExecute.
            return WebServiceCall.HLLAPICall("IsUserEntryAvailable", values);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            try {
                // An empty reply is ignored and the form stays usable.
                if (!s.equals("")) {
                    final JSONObject response = new JSONObject(s);
                    String response_status = response.getString("status");
                    String response_message = response.getString("message");

                    // Only Success counts as an existing entry; the OK button dismisses and
                    // finishes, so the user cannot mark a second time. Any other status leaves the
                    // form open.
                    if (response_status.equalsIgnoreCase("Success")) {
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("You have already marked availability status for tommorrow.");
                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                                finish();
                            }
                        });
                        alertDialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Calls the server's logout and clears the local session only when the reply status is
     * Success.
     */
    public class LogINLogoutUser extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            return WebServiceCall.LogINLogoutUser(args[0], args[1]);
        }

        @Override
        protected void onPostExecute(String jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                dialog.dismiss();
                // A null, empty or "[]" reply is treated as the server not responding.
                if (jsonObject != null && jsonObject.length() > 0 && !jsonObject.equalsIgnoreCase("[]")) {
                    JSONObject response = new JSONObject(jsonObject);
                    String response_status = response.getString("status");
                    String response_message = response.getString("message");

                    // On any other status the server's own status and message become the dialog
                    // title and text.
                    if (response_status.equalsIgnoreCase("Success")) {
                        session.logoutUser();
                        finish();
                    } else {
                        Utilities.showAlertDialog(context, response_status, response_message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (JSONException e) {
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts the chosen status, reusing the activity's shared pd rather than a dialog of its own.
     */
    public class InsertUserPreAvailabilityStatus extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> postJson = new ArrayList<>();
            postJson.add(new ParamsPojo("UserId", params[0]));
            postJson.add(new ParamsPojo("AvailabilityStatus", params[1]));
            postJson.add(new ParamsPojo("Remark", params[2]));
            postJson.add(new ParamsPojo("CreatedBy", params[3]));

            return WebServiceCall.HLLAPICall("InsertUserPreAvailabilityStatus", postJson);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                // An empty reply only dismisses the progress dialog and shows nothing.
                if (!s.equals("")) {
                    final JSONObject response = new JSONObject(s);
                    String response_status = response.getString("status");
                    String response_message = response.getString("message");

                    // Success shows the server message and closes the screen once OK is tapped;
                    // "fail" shows the server message and keeps the form; any other status is
                    // ignored.
                    if (response_status.equalsIgnoreCase("Success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.icon_success);
                        builder.setTitle("Success");
                        builder.setCancelable(false);
                        builder.setMessage(response_message);
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    } else if (response_status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, response_status, response_message, false);
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the reply, including a missing key, reports that
                // the server was not connected.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

}
