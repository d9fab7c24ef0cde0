/*
 * Signs a user in and handles password recovery. The sign-in button runs a background login call;
 * on success it stores the login rows in the session, saves a backend URL built from the returned
 * host, sends the device token to the server, sets a daily alarm and opens the menu screen.
 * Forgot-password chains two dialogs and two tasks: a mobile number requests an OTP, then the OTP
 * and a confirmed new password reset it. A static context set in init lets the static tasks and
 * the static reset dialog show dialogs.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.MyReceiver;
import com.erp.hllconnect.utility.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Calendar;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.erp.hllconnect.utility.Utilities.isNetworkAvailable;
import static com.erp.hllconnect.utility.Utilities.showMessage;
import static com.erp.hllconnect.utility.Utilities.showMessageString;

public class Login_Activity extends Activity implements View.OnClickListener {

    /**
     * Holds this activity so that the static sendOTP and reSetPassWord tasks and the static
     * reSetPassword dialog can inflate views and show dialogs; it is set in init.
     */
    private static Context appcontext;

    private EditText edt_userid, edt_password;
    private TextView tv_forgotpass;
    private Button btn_signIn;

    String temp = "";
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1240;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable, so only a second
     * press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    ConstantData constantdata;
    private UserSessionManager session;
    private PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // init must run before setDefaults, because setDefaults reads the session object that init
        // creates.
        init();
        setDefaults();
        setEventHandlers();
    }

    private void init() {
        appcontext = Login_Activity.this;
        constantdata = ConstantData.getInstance();
        session = new UserSessionManager(appcontext);
        edt_userid = (EditText) findViewById(R.id.edt_loginid);
        edt_password = (EditText) findViewById(R.id.edt_pass);
        tv_forgotpass = (TextView) findViewById(R.id.tv_forgotpass);
        btn_signIn = (Button) findViewById(R.id.btn_signin);
    }

    private void setDefaults() {

        // A checkLogin result of 1 skips the login form and goes straight to the menu screen,
        // finishing this activity so back does not return to it.
        if (session.checkLogin() == 1) {
            Intent enter = new Intent(Login_Activity.this, MenuActivity.class);
            startActivity(enter);
            finish();
        }
    }

    private void setEventHandlers() {
        btn_signIn.setOnClickListener(this);
        tv_forgotpass.setOnClickListener(this);
    }

    private void showSnack(boolean isConnected) {
        String message;
        // Only the disconnected case shows a toast; a connected state produces no message.
        if (!isConnected) {
            message = "Sorry! Not connected to internet";
            Toast.makeText(appcontext, message, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_signin:
                // Connectivity is checked first, so an offline user gets the no-internet message
                // even if the fields are empty.
                if (Utilities.isNetworkAvailable(appcontext)) {
                    if (!Utilities.isEmpty(edt_userid, edt_password)) {
                        // Both values are trimmed before sending, so leading or trailing spaces in
                        // the id or password are not sent to the server.
                        new UserLoginApp().execute(edt_userid.getText().toString().trim(), edt_password.getText().toString().trim());
                    } else {
                        Utilities.showMessage(R.string.msgt_emptyuseridpass, getApplicationContext());
                    }

                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
                }
                break;

            case R.id.tv_forgotpass:
                forgotPassword();
                break;
        }
    }

    public static void startAlarm(Context context) {

        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(context, MyReceiver.class);

        Calendar cal = Calendar.getInstance();
        Calendar calT = Calendar.getInstance();

        // Moves to the same clock time tomorrow, then sets 09:20; seconds and milliseconds keep
        // their current values. For example, a call at 14:05:33 schedules the first broadcast for
        // 09:20:33 the next day.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 20);

        // FLAG_CANCEL_CURRENT cancels any pending broadcast with the same request code before
        // making a new one. Request codes 1 and 2 keep this broadcast and the 09:45 one apart,
        // although both wrap the same MyReceiver intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        calT.add(Calendar.DAY_OF_YEAR, 1);
        calT.set(Calendar.HOUR_OF_DAY, 9);
        calT.set(Calendar.MINUTE, 45);

        PendingIntent TestpendingIntent = PendingIntent.getBroadcast(context, 2,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Cancelling both first means a repeat login leaves only one daily alarm instead of
        // stacking copies.
        alarmManager.cancel(pendingIntent);
        alarmManager.cancel(TestpendingIntent);

        // only the first broadcast is rescheduled, repeating daily
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Ends in one of two ways: the token is sent and that task opens the menu on success, or the
     * menu opens at once when no usable token is stored or any step throws.
     */
    private void saveRegistrationID() {
        try {

            // user details
            HashMap<String, String> user = session.getUserDetails();
            // The login info is the JSON array saved by createUserLoginSession; the loop keeps the
            // EmpCode of the last element, so with several rows only the last one counts.
            JSONArray jsonArray = new JSONArray(user.get("KEY_LOGIN_INFO"));
            String empcode = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                empcode = jsonObj.getString("EmpCode");
            }

            HashMap<String, String> Token = session.getAndroidToken();
            String tokenno = Token.get("KEY_ANDROIDTOKETID");

            // A token stored as the literal text "null" is treated the same as a missing token.
            if (tokenno != null && !tokenno.isEmpty() && !tokenno.equals("null") && !tokenno.equals("")) {
                new SendRegistrationToken().execute(empcode, tokenno);
            } else {
                startActivity(new Intent(appcontext, MenuActivity.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(appcontext, MenuActivity.class));
            finish();
        }
    }

    /**
     * Sends the user id and password (params 0 and 1) to the login web call off the UI thread,
     * then interprets the JSON reply on the UI thread.
     */
    public class UserLoginApp extends AsyncTask<String, Integer, String> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Login_Activity.this);
            dialog.setMessage("Please wait ...");
            // A non-cancellable dialog blocks further taps, such as a second sign-in, until the
            // reply arrives.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return WebServiceCall.UserLoginApp(strings[0], strings[1]);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();

            Boolean isSuccess = false;
            // A null, empty or "[]" reply is treated as no answer from the server; any other reply
            // must be a JSON object with status and message keys, or getString throws and the
            // invalid-response dialog is shown.
            if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {

                try {
                    JSONObject rootObject = new JSONObject(response);

                    String message = "", status = "";
                    JSONArray jsonArray;
                    status = rootObject.getString("status");
                    message = rootObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {

                        jsonArray = rootObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {

                            // Each row in output repeats the session save, URL save, token send
                            // and alarm setup; the session stores the whole array each time.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                int desigid = jsonObject.getInt("DESGID");

                                String Appurl = jsonObject.getString("IPADDRESS");

                                String locationcode = jsonObject.getString("IPADDRESS");

                                session.createUserLoginSession(jsonArray.toString());

                                String Appurll = "https://" + Appurl + "/MobileApp/Lab/LabMaster/";

                                session.setPatientRegURL(Appurll, Appurl, locationcode);
                                saveRegistrationID();
                                startAlarm(Login_Activity.this);


                            }
                        } else {
                            Utilities.showAlertDialog(appcontext, "Fail", "Empty Response From Server", isSuccess);
                        }

                    } else {
                        Utilities.showAlertDialog(appcontext, status, message, isSuccess);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(appcontext, "Please try again", "Invalid response from server.", isSuccess);
                }

            } else {
                Utilities.showAlertDialog(appcontext, "Please try again", "Server not responding.", isSuccess);
            }
        }
    }

    /**
     * Sends the employee code and device token (params 0 and 1) to the server. Only a Success
     * status opens the menu; any other status or an unparsable reply leaves the user on the login
     * screen with an alert.
     */
    public class SendRegistrationToken extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Login_Activity.this);
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return WebServiceCall.SaveAndroidToken(strings[0], strings[1]);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            Boolean isSuccess = false;
            if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]")) {

                try {

                    JSONObject rootObject = new JSONObject(response);
                    String message = "", status = "";
                    status = rootObject.getString("status");
                    message = rootObject.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        startActivity(new Intent(appcontext, MenuActivity.class));
                        finish();
                    } else {
                        Utilities.showAlertDialog(Login_Activity.this, status, message, isSuccess);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(Login_Activity.this, "Please try again", "Invalid response from server.", isSuccess);
                }
            } else {
                Utilities.showAlertDialog(Login_Activity.this, "Please try again", "Server not responding.", isSuccess);
            }
        }
    }

    /**
     * Builds the first recovery dialog; the positive button validates the mobile number and starts
     * sendOTP.
     */
    private void forgotPassword() {
        LayoutInflater li = LayoutInflater.from(appcontext);
        View promptsView = li.inflate(R.layout.prompt_forgotpass, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Forgot Password ?");
        alertDialogBuilder.setCancelable(false);
        final EditText mob = (EditText) promptsView.findViewById(R.id.edt_mob);

        alertDialogBuilder.setPositiveButton("Send",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isNetworkAvailable(Login_Activity.this)) {
                            // An empty or invalid number shows a message and reopens this dialog,
                            // so the user stays in the recovery flow without tapping the link
                            // again.
                            if (!Utilities.isEmpty(mob) && Utilities.isMobileNo(mob)) {
                                new sendOTP().execute(mob.getText().toString());
                            } else {
                                showMessage(R.string.msgt_emptymob, Login_Activity.this);
                                forgotPassword();
                            }
                        } else {
                            showMessage(R.string.msgt_nointernetconnection, Login_Activity.this);
                        }
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Static, so it builds its progress dialog from the static appcontext rather than from an
     * outer instance; it is started both from the forgot-password dialog and from Resend OTP.
     */
    static class sendOTP extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String Mob = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(appcontext);
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Keeps the number so that onPostExecute can pass it to the reset dialog after the OTP
            // is sent.
            Mob = strings[0];
            return WebServiceCall.sendOTP(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            Boolean isSuccess = false;
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                try {

                    JSONObject rootObject = new JSONObject(result);

                    String message = "", status = "";
                    status = rootObject.getString("status");
                    message = rootObject.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        // On success the server message is shown as a toast before the reset
                        // dialog opens for the same number.
                        showMessageString(message, appcontext);
                        reSetPassword(Mob);
                    } else {
                        Utilities.showAlertDialog(appcontext, status, message, isSuccess);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(appcontext, "Please try again", "Invalid response from server.", isSuccess);
                }

            } else {
                Utilities.showAlertDialog(appcontext, "Please try again", "Server not responding.", isSuccess);
            }
        }
    }

    /**
     * Second recovery dialog: the OTP and the new password go to reSetPassWord, and Resend OTP
     * starts sendOTP again for the same number.
     */
    private static void reSetPassword(final String Mob) {
        LayoutInflater li = LayoutInflater.from(appcontext);
        View promptsView = li.inflate(R.layout.prompt_resetpass, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(appcontext);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Re-Set Password");
        final EditText edt_otp = (EditText) promptsView.findViewById(R.id.edt_otp);
        final EditText edt_newpass = (EditText) promptsView.findViewById(R.id.edt_newpass);
        final EditText edt_cnfpass = (EditText) promptsView.findViewById(R.id.edt_cnfpass);

        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Done",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {

                                if (isNetworkAvailable(appcontext)) {
                                    // Any failed check shows a message and reopens this dialog
                                    // with empty fields, because each call inflates a new layout.
                                    if (!Utilities.isEmpty(edt_otp, edt_newpass, edt_cnfpass)) {
                                        if (edt_newpass.getText().toString().equals(edt_cnfpass.getText().toString())) {
                                            // Params are the mobile number, the OTP and the new
                                            // password; the confirm field is sent, which equals
                                            // the new password at this point.
                                            new reSetPassWord().execute(Mob, edt_otp.getText().toString(), edt_cnfpass.getText().toString());
                                        } else {
                                            showMessage(R.string.msgt_confpass, appcontext);
                                            reSetPassword(Mob);
                                        }
                                    } else {
                                        showMessage(R.string.msgt_emptymob, appcontext);
                                        reSetPassword(Mob);
                                    }
                                } else {
                                    showMessage(R.string.msgt_nointernetconnection, appcontext);
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setNeutralButton("Resend OTP",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (isNetworkAvailable(appcontext)) {
                                    new sendOTP().execute(Mob);
                                } else {
                                    Utilities.showMessage(R.string.msgt_nointernetconnection, appcontext);
                                }
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends the mobile number, OTP and new password to the reset call and shows the server's
     * status and message.
     */
    static class reSetPassWord extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(appcontext);
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return WebServiceCall.reSetPass(strings[0], strings[1], strings[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            Boolean isSuccess = false;
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                try {

                    JSONObject rootObject = new JSONObject(result);

                    String message = "", status = "";
                    status = rootObject.getString("status");
                    message = rootObject.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        // Only this branch passes true to showAlertDialog; every other alert in
                        // this code passes false.
                        Utilities.showAlertDialog(appcontext, status, message, true);
                    } else {
                        Utilities.showAlertDialog(appcontext, status, message, isSuccess);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Utilities.showAlertDialog(appcontext, "Please try again", "Server not responding.", isSuccess);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handler runs for every key before the back-key check; both paths then
        // return false.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
            } else {
                doubleBackToExitPressedOnce = true;
                Utilities.showMessage(R.string.msgt_exitmsg, this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
            return false;
        }
        return false;
    }

    /**
     * Builds a TLS socket factory that trusts only the X.509 certificate in the raw resource
     * hllconnect_in. The certificate is parsed with the "BC" provider and stored as entry "ca" in
     * an empty BKS key store, and the key store feeds a trust manager of the default algorithm. No
     * key managers or random source are passed, so no client certificate is offered and the
     * default randomness is used.
     */
    public SSLSocketFactory getSSLSocketFactory() throws KeyStoreException, IOException,
            NoSuchAlgorithmException, KeyManagementException, CertificateException, NoSuchProviderException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
        InputStream caInput = getResources().openRawResource(R.raw.hllconnect_in);

        Certificate ca;
        ca = cf.generateCertificate(caInput);

        caInput.close();
        KeyStore keyStore = KeyStore.getInstance("BKS");
        // Loading with null stream and password creates an empty key store, which is required
        // before setCertificateEntry can add to it.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);

        SSLSocketFactory sslSocketFactory = ctx.getSocketFactory();
        return sslSocketFactory;
    }

    // verifies the session against the fixed backend host rather than the requested one
    public static HostnameVerifier getHostnameVerifier() {
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // The hostname argument is not used; the result depends only on whether the
                // session's certificate matches the fixed name.
                HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                return hv.verify("portal.example", session);
            }
        };
        return hostnameVerifier;
    }

}
