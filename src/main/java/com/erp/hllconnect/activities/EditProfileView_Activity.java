/*
 * Shows the user's name and date of birth from the stored login info, lets the user pick a new
 * date and sends it to the server. Submitting runs UpdateUserDOB; on success it starts
 * GetProfileDetails, which stores the fresh profile in the session and then shows the update's
 * message before closing the screen. The two tasks run one after the other and share one progress
 * dialog. EmpCode, read in setDefaults, identifies the user in both calls. A failed update shows
 * the server's status and message and keeps the screen open.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits the user's profile from ProfileView_Activity's edit button. The profile field the app can
 * write is the date of birth (UpdateUserDOB with UserID and DOB); after a successful update the
 * login info is refreshed from GetProfileDetails, which ProfileView_Activity shows on resume.
 */
public class EditProfileView_Activity extends Activity {

    private Context context;
    private ProgressDialog pd;
    private UserSessionManager session;

    private TextView tv_name, tv_dob;
    private Button btn_submit;

    /**
     * Sent as UserID to the update and passed to the profile reload. It stays empty if the login
     * info cannot be read.
     */
    private String EmpCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profileview);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        // Context, dialog and session are set here, before setDefaults, which reads the session.
        context = EditProfileView_Activity.this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_dob = (TextView) findViewById(R.id.tv_dob);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void setDefaults() {
        try {
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // A later entry overwrites the name, date and EmpCode of an earlier one, so the last
            // entry wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmpCode = jsonObject.getString("EmpCode");
                // "NA" parts are left out, as on the profile screen.
                String FirstName = jsonObject.getString("FirstName").trim();
                String MiddleName = jsonObject.getString("MiddleName").trim();
                String LastName = jsonObject.getString("LastName").trim();
                // Each part after the first gets a leading space only when present. For FirstName
                // "X", MiddleName "NA" and LastName "Y" this gives "X Y", and the trim below
                // removes the leading space left when FirstName is "NA".
                String name = (FirstName.equalsIgnoreCase("NA") ? "" : FirstName) + (MiddleName.equalsIgnoreCase("NA") ? "" : " " + MiddleName)
                        + (LastName.equalsIgnoreCase("NA") ? "" : " " + LastName);
                tv_name.setText(name.trim());
                String dob = jsonObject.getString("dob").trim();
                // "NA" is shown as an empty field, which submit rejects until a date is picked.
                tv_dob.setText(dob.equalsIgnoreCase("NA") ? "" : dob);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the current date of birth.
                Calendar c = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Clears the error that an empty submit set on this field.
                        tv_dob.setError(null);
                        // DatePicker months count from 0, hence month + 1. The text is formatted
                        // with Utilities.dfDate and is exactly what submit sends as DOB.
                        tv_dob.setText(Utilities.ConvertDateFormat(Utilities.dfDate, dayOfMonth, month + 1, year));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // A date of birth cannot be in the future.
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
                dpd.show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the picker's max date already keeps future dates
                // out.
                if (tv_dob.getText().toString().trim().equals("")) {
                    tv_dob.setError("Please select date of birth");
                    return;
                }
                if (Utilities.isNetworkAvailable(context)) {
                    // params[0] becomes UserID and params[1] becomes DOB in doInBackground.
                    new UpdateUserDOB().execute(EmpCode, tv_dob.getText().toString().trim());
                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }
            }
        });
    }

    private class UpdateUserDOB extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramlist = new ArrayList<ParamsPojo>();
            paramlist.add(new ParamsPojo("UserID", params[0]));
            paramlist.add(new ParamsPojo("DOB", params[1]));
            return WebServiceCall.HLLAPICall("UpdateUserDOB", paramlist);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes even if the reply throws.
            // GetProfileDetails shows it again on success.
            pd.dismiss();
            try {
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        // The update's message is passed along and shown only after the reload, so
                        // the session holds the new date before this screen closes.
                        new GetProfileDetails().execute(EmpCode, message);
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the login info after the update: params[0] is the EmpCode, params[1] the update's
     * message, shown when done.
     */
    private class GetProfileDetails extends AsyncTask<String, Void, String> {

        /**
         * Set in doInBackground from params[1] and read in onPostExecute for the success dialog.
         */
        private String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            message = params[1];
            return WebServiceCall.GetProfileDetails(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // A failed reload, whether empty, "[]", not a success or unparsable, leaves the
                // session as it was. It still falls through to the success dialog, because the
                // update itself already succeeded.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                        JSONArray array = jsonObject.getJSONArray("output");
                        if (array.length() > 0) {
                            // The whole output array is stored through the session; an empty array
                            // is not stored.
                            session.updateSession(array.toString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(R.drawable.icon_success);
            builder.setTitle("Success");
            builder.setMessage(message);
            // Not cancelable, so the only way out is OK, which also closes this screen.
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();
        }
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Edit Profile");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
