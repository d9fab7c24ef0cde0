/*
 * Lets the user choose a lab from a list fetched from the server and keep that lab's IP address in
 * the session. Tapping the IP text view runs GetLABIPDetails when the network is available. Its
 * JSON reply is parsed with Gson and shown as a pick-list dialog, and a selection fills labName
 * and labIPAddress. Save builds an https base URL from the chosen IP, stores it with the IP and
 * lab name through UserSessionManager, opens PhleboLogin_Activity and closes this screen. If no IP
 * has been chosen, Save only shows a prompt.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.erp.hllconnect.model.LabIPOutputJSON;
import com.erp.hllconnect.model.LabIP_List;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;

public class LabIPAddressMapping_Activity extends Activity implements View.OnClickListener {

    private Context appcontext;
    private ProgressDialog dialog;
    private UserSessionManager session;

    private TextView ipAddress, tv_selectedip;
    private EditText edt_ipaddress;
    private Button btn_save;
    private LinearLayout ll_ipdetails;

    /**
     * An empty string means nothing is chosen yet. Save checks labIPAddress against this.
     */
    private String labName="";
    private String labIPAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipaddressmapping);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        appcontext = this;
        session = new UserSessionManager(appcontext);
        dialog = new ProgressDialog(appcontext);

        ipAddress = (TextView) findViewById(R.id.tv_ipaddress);
        tv_selectedip = (TextView) findViewById(R.id.tv_selectedip);
        btn_save = (Button) findViewById(R.id.btn_save);
        ll_ipdetails = (LinearLayout) findViewById(R.id.ll_ipdetails);
    }

    private void setEventHandlers() {
        ipAddress.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ipaddress:
                // Without a network no request is made and only a message appears.
                if (Utilities.isNetworkAvailable(appcontext))
                    new GetLABIPDetails().execute();
                else
                    Utilities.showMessage(R.string.msg_nointernetconnection, appcontext);
                break;

            case R.id.btn_save:
                if (!labIPAddress.equalsIgnoreCase("")) {
                    session.setPatientRegURL("https://" + labIPAddress + "/MobileApp/Lab/LabMaster/", labIPAddress, labName);
                    startActivity(new Intent(appcontext, PhleboLogin_Activity.class));
                    // Finishing removes this screen from the back stack, so pressing back on the
                    // login screen does not return here.
                    finish();
                }
                else {
                    Utilities.showMessageString("Please select Lab, and verify IP Address.", getApplicationContext());
                }

                break;

        }
    }


    /**
     * The request runs off the UI thread in doInBackground. The pre- and post-execute steps run on
     * the UI thread and share the activity's single ProgressDialog.
     */
    public class GetLABIPDetails extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Please wait ...");
            // The wait dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // closes it.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The service is called with an empty parameter list, so every user gets the same lab
            // list.
            String response = WebServiceCall.HLLAPICall("GetLABIPDetails", new ArrayList<>());
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The dialog is dismissed before any parsing, so it closes even when parsing later
                // throws.
                dialog.dismiss();

                // A null, empty or "[]" reply counts as no response and gets the generic retry
                // alert.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    LabIPOutputJSON jsonData = gson.fromJson(result, LabIPOutputJSON.class);

                    // The status is compared case-insensitively. Any other status shows the
                    // server's own status and message as the alert's title and body.
                    if (jsonData.getStatus().equalsIgnoreCase("Success")) {

                        if (jsonData.getOutput().size() > 0) {

                            listLabDialogCreater(jsonData.getOutput());

                        } else {
                            Utilities.showAlertDialog(appcontext, "Empty", "List is empty ...", false);
                        }

                    } else {
                        Utilities.showAlertDialog(appcontext, jsonData.getStatus(), jsonData.getMessage(), false);
                    }

                } else {
                    Utilities.showAlertDialog(appcontext, "Please try again", "Server not responding.", false);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(appcontext, "Please try again", "Server not responding.", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    public void listLabDialogCreater(final ArrayList<LabIP_List> list) {

        AlertDialog.Builder builder = new AlertDialog.Builder(appcontext);
        builder.setTitle("Select Lab :");

        // Two adapters are filled in the same order, so a position in the name list matches the IP
        // at that index. Only the names are shown in the dialog.
        final ArrayAdapter<String> arrayLabName = new ArrayAdapter<String>(appcontext, R.layout.list_row_city_state);
        final ArrayAdapter<String> arrayIPAddress = new ArrayAdapter<String>(appcontext, R.layout.list_row_city_state);

        for (int i = 0; i < list.size(); i++) {
            arrayLabName.add(list.get(i).getLabName());
            arrayIPAddress.add(list.get(i).getLABIP());

        }

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayLabName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {

                // The tapped position indexes both adapters, which pairs the displayed name with
                // its IP.
                labIPAddress = arrayIPAddress.getItem(position);
                labName = arrayLabName.getItem(position);
                ipAddress.setText(labName);

                // A lab with an empty IP hides the details panel. labIPAddress stays empty in that
                // case, so Save still refuses even though the name is shown.
                if(!labIPAddress.equalsIgnoreCase("")){
                    ll_ipdetails.setVisibility(View.VISIBLE);
                    tv_selectedip.setText(labIPAddress);
                }else{
                    ll_ipdetails.setVisibility(View.GONE);
                    tv_selectedip.setText("");
                }

            }
        });

        builder.show();
    }



    private void setUpToolBar() {

        ImageButton btn = (ImageButton) this.findViewById(R.id.tool_leftbtn);
        TextView titleTextView = (TextView) this.findViewById(R.id.tool_titile);

        btn.setBackgroundResource(R.drawable.icon_back);
        titleTextView.setText("Patient Registration");
        btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

    }
}
