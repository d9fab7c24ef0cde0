/*
 * Builds a courier record from the signed-in user's lab to a chosen destination lab and posts it
 * with InsertCourierDetails. The user's EmpCode and Labcode are read once from the stored login
 * info. Tapping the To Lab field fetches that user's labs through GetCenterList and shows them in
 * a pick dialog, which fills both the visible name and the hidden toLabCode. Submitting checks
 * that a lab is chosen and a count is entered before the insert runs. A success reply shows the
 * server's message and closes the screen on OK. Both tasks share one ProgressDialog, shown before
 * each request and dismissed when its reply arrives.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a courier from the user's lab to a lab picked from the user's labs ("getCenterList"), with
 * the number of samples/items in it and a remark. The courier then waits for the runner boy
 * (CourierRunnerBoyTransferList_Activity) and is received on ReceivedCourier_Activity.
 */
public class SendCourier_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    private TextView tv_tolab;
    private EditText edt_samplecount, edt_remark;
    private Button btn_submit;
    /**
     * userID and labCode come from the login info in setDefaults. toLabCode is set only by a
     * choice in the lab dialog and stays null until then.
     */
    private String userID, labCode, toLabCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_courier);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        tv_tolab = findViewById(R.id.tv_tolab);
        edt_samplecount = findViewById(R.id.edt_samplecount);
        edt_remark = findViewById(R.id.edt_remark);
        btn_submit = findViewById(R.id.btn_submit);
    }

    private void setDefaults() {
        try {
            // The login info is stored as a JSON array; if it holds several entries, the loop
            // keeps the last one's EmpCode and Labcode. Any failure is only logged, which leaves
            // both fields null for the later requests.
            JSONArray array = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                userID = jsonObject.getString("EmpCode");
                labCode = jsonObject.getString("Labcode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventListner() {
        tv_tolab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lab list is fetched again on each tap rather than kept, so every tap costs
                // one request and one progress dialog.
                if (Utilities.isInternetAvailable(context)) {
                    new GetCenterList().execute();
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    private void submitData() {
        // The label's text and toLabCode are written together in the dialog, so a non-empty label
        // means a destination was chosen.
        if (tv_tolab.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select Lab", context);
        } else if (Utilities.isEmpty(edt_samplecount)) {
            Utilities.setEmpty(edt_samplecount);
            Utilities.showMessageString("Please Enter Sample Count", context);
        } else {
            if (Utilities.isInternetAvailable(context)) {
                // The trimmed count and remark become arg0[0] and arg0[1] of the insert task, in
                // that order.
                new InsertCourierDetails().execute(edt_samplecount.getText().toString().trim(),
                        edt_remark.getText().toString().trim());
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }
        }
    }

    private void listLabDialogCreater(final List<CenterListPojo> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        // The dialog is not cancelable, so it closes only through Cancel or a choice.
        builder.setCancelable(false);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            // Rows are added in the same order as mainlist, so the which index in the click
            // handler points back to the same CenterListPojo.
            aa.add(String.valueOf(mainlist.get(i).getCenterName()));
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(aa, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tv_tolab.setText(mainlist.get(which).getCenterName());
                // The id, not the shown name, is what InsertCourierDetails sends as ToLabCode.
                toLabCode = mainlist.get(which).getCenterId();
            }
        });
        builder.show();
    }

    private void setUpToolBar() {
        ImageButton leftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_toolbar = (TextView) findViewById(R.id.tool_titile);
        leftBtn.setBackgroundResource(R.drawable.icon_back);
        tv_toolbar.setText("Send Courier");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class GetCenterList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            List<ParamsPojo> paramsPojos = new ArrayList<ParamsPojo>();
            // The list is requested for the user id alone; the user's own lab code is not sent.
            paramsPojos.add(new ParamsPojo("UserID", userID));
            return WebServiceCall.HLLAPICall("getCenterList", paramsPojos);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status");
                    String msg = jObj.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<CenterListPojo> labList = new ArrayList<CenterListPojo>();
                        JSONArray jsonArray = jObj.getJSONArray("output");
                        // An empty output array with a success status opens no dialog and shows no
                        // message, so the tap appears to do nothing.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CenterListPojo centerListPojo = new CenterListPojo();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                centerListPojo.setCenterId(jsonObject.getString("centerId"));
                                centerListPojo.setCenterName(jsonObject.getString("centername"));
                                labList.add(centerListPojo);
                            }
                            listLabDialogCreater(labList);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception ex) {
                // This also catches a reply that is not JSON or lacks status, message or output,
                // so a malformed reply reads as a lost connection.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Arguments: sample count, remark. On success the server's message is shown and the screen
     * closes.
     */
    public class InsertCourierDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            List<ParamsPojo> paramsPojos = new ArrayList<ParamsPojo>();
            // FromLabCode is the user's own lab from the login info and ToLabCode is the id chosen
            // in the dialog; CreatedBy repeats the user id.
            paramsPojos.add(new ParamsPojo("FromLabCode", labCode));
            paramsPojos.add(new ParamsPojo("ToLabCode", toLabCode));
            paramsPojos.add(new ParamsPojo("samplecount", arg0[0]));
            paramsPojos.add(new ParamsPojo("Remark", arg0[1]));
            paramsPojos.add(new ParamsPojo("CreatedBy", userID));
            return WebServiceCall.HLLAPICall("InsertCourierDetails", paramsPojos);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty reply only closes the progress dialog; the screen stays open with the
                // entered values.
                if (!result.equals("")) {
                    JSONObject jObj = new JSONObject(result);
                    String status = jObj.getString("status");
                    String msg = jObj.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Success");
                        builder.setMessage(msg);
                        builder.setIcon(R.drawable.icon_success);
                        // The only way out of this dialog is OK, which ends the activity, so after
                        // a success the form can't be sent again from this screen without
                        // reopening it.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    } else {
                        // Any other status, fail included, is shown with the server's message, and
                        // the form keeps its values for another try.
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }
}
