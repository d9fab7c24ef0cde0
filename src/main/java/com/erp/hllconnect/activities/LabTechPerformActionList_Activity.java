/*
 * Shows the QC actions already recorded against one QC reading and lets a lab technician approve
 * or reject that reading. onCreate wires the views, reads the reading id and the pathologist
 * comment from the launching Intent, and starts a background fetch whose JSON result fills a
 * read-only RecyclerView through the inner adapter. Tapping the action label opens a two-choice
 * dialog that sets both the label text and actionTypeId. The save button then posts the reading id
 * with that id as the workflow status, and on success the screen closes. Both network tasks share
 * the one ProgressDialog pd.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.InsertQCActionList;
import com.erp.hllconnect.model.LabTechActionListModel;
import com.erp.hllconnect.model.LabTechActionListPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LabTechPerformActionList_Activity extends Activity {

    private Context context;
    private LinearLayout ll_mainlayout;

    private RecyclerView rv_action;

    private UserSessionManager session;           // session manager
    private ProgressDialog pd;

    private RecyclerView.LayoutManager layoutManager;

    private ArrayList<LabTechActionListModel> actionList;
    private ArrayList<InsertQCActionList> qcActionSubmitList;

    private EditText edt_pathologist;

    private TextView tv_action;

    /**
     * Null until the user picks an entry in the action dialog; it is sent as the WorkFlowStatus
     * parameter on save.
     */
    private String actionTypeId;
    /**
     * Taken from the launching Intent and used as the key for both the fetch call and the status
     * update.
     */
    private String QCReadingsId;
    private Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labtech_performactionlist);
        // Order matters: init must run first because setDefaults writes into edt_pathologist, and
        // the fetch task it starts uses pd, rv_action and ll_mainlayout.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        layoutManager = new LinearLayoutManager(context);
        ll_mainlayout = (LinearLayout) findViewById(R.id.ll_mainlayout);
        tv_action = (TextView) findViewById(R.id.tv_action);
        btn_save = (Button) findViewById(R.id.btn_save);
        rv_action = (RecyclerView) findViewById(R.id.rv_action);
        edt_pathologist = (EditText) findViewById(R.id.edt_pathologist);
        rv_action.setLayoutManager(layoutManager);
        // Starts empty; the fetch task replaces it with the parsed list.
        actionList = new ArrayList<>();
    }

    private void setDefaults() {
        Intent intent = getIntent();
        QCReadingsId = intent.getStringExtra("QCReadingsId");
        String comment = intent.getStringExtra("comment");
        edt_pathologist.setText(comment);

        // Without a network connection no fetch is started, so the list stays empty and only a
        // message is shown.
        if (Utilities.isNetworkAvailable(context)) {
            new LabTechPerformActionList_Activity.GetQCActionPerformedOnParameter().execute(QCReadingsId);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventListner() {

        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These two arrays are parallel: the index chosen in the dialog picks both the
                // label and the id. For example, choosing "Tech Rejected" (index 1) shows that
                // text and sets actionTypeId to "5". They must keep the same length and order.
                final String[] actionTypeNames = {"Tech Approve","Tech Rejected"};
                final String[] actionTypeID = {"4","5"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select Type");
                builder.setCancelable(false);

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

                for (int i = 0; i < actionTypeNames.length; i++) {
                    arrayAdapter.add(actionTypeNames[i]);
                }

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                // Picking a list item closes the dialog by the standard AlertDialog list
                // behaviour, after the handler has copied the chosen name and id.
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        tv_action.setText(actionTypeNames[i]);
                        actionTypeId = actionTypeID[i];
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.setCancelable(false);
                builder.create().show();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    private void submitData() {
        // Only the label text is checked here; actionTypeId is assigned in the same dialog handler
        // that sets this label.
        if(tv_action.getText().toString().trim().isEmpty()) {
            Utilities.showMessageString("Please select action",context);
            return;
        }

        if (Utilities.isNetworkAvailable(context)) {
            // The arguments go in as params[0] and params[1], and UpdatestatusbyTechnician reads
            // them in that order.
            new LabTechPerformActionList_Activity.UpdatestatusbyTechnician().execute(QCReadingsId, actionTypeId);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * A display-only adapter that shows each model's QCReferActionID and Actions text in one row.
     */
    public class LabTechActionAdapter extends RecyclerView.Adapter<LabTechActionAdapter.MyViewHolder> {

        private List<LabTechActionListModel> actionList;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_code, tv_action;
            public CheckBox cb_select;

            public MyViewHolder(View view) {
                super(view);
                tv_code = (TextView) view.findViewById(R.id.tv_code);
                tv_action = (TextView) view.findViewById(R.id.tv_action);
                cb_select = (CheckBox) view.findViewById(R.id.cb_select);
            }
        }

        public LabTechActionAdapter(Context context, List<LabTechActionListModel> actionList) {
            this.actionList = actionList;
            this.context = context;
        }

        @Override
        public LabTechActionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_labtechaction, parent, false);
            return new LabTechActionAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final LabTechActionAdapter.MyViewHolder holder, int position) {
            // getting strings from API and displaying it
            holder.cb_select.setChecked(true);
            holder.cb_select.setVisibility(View.GONE);
            holder.tv_code.setText(actionList.get(position).getQCReferActionID());
            holder.tv_action.setText(actionList.get(position).getActions());
        }

        @Override
        public int getItemCount() {
            return actionList.size();
        }
    }

    public class GetQCActionPerformedOnParameter extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<>();
            paramsList.add(new ParamsPojo("QCReadingsId", params[0]));
            // Returns the raw response string, which onPostExecute treats as "no result" when it
            // is empty.
            return WebServiceCall.HLLAPICall("GetQCActionPerformedOnParameter", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even if parsing throws.
            pd.dismiss();
            try {
                // A null result would throw here and fall into the catch, which hides the layout
                // and shows the retry alert.
                if (!result.equals("")) {
                    actionList = new ArrayList<>();
                    LabTechActionListPojo rawPojo = new Gson().fromJson(result, LabTechActionListPojo.class);
                    String status = rawPojo.getStatus();
                    rawPojo.getMessage();
                    // Only a case-insensitive "success" status reveals the layout. Any other
                    // status leaves the screen unchanged and shows no message.
                    if (status.equalsIgnoreCase("success")) {
                        ll_mainlayout.setVisibility(View.VISIBLE);
                        actionList = rawPojo.getOutput();
                        // The adapter is attached only when at least one action came back. A null
                        // output list throws on size() and goes to the catch.
                        if(actionList.size() > 0) {
                            rv_action.setAdapter(new LabTechActionAdapter(context, actionList));
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ll_mainlayout.setVisibility(View.GONE);
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    public class UpdatestatusbyTechnician extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<>();
            paramsList.add(new ParamsPojo("QCReadingsId", params[0]));
            paramsList.add(new ParamsPojo("WorkFlowStatus", params[1]));
            return WebServiceCall.HLLAPICall("UpdatestatusbyTechnician", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissing first inside the try closes the progress dialog before any parsing
                // error can surface.
                pd.dismiss();
                if (!result.equals("")) {
                    // getString throws JSONException when "status" or "message" is missing. That
                    // exception is caught below and reported as "Server not connected".
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String msg = json.getString("message");
                    // On success a non-cancelable dialog is shown, and OK finishes this activity.
                    // A "fail" status shows the server's own message. Any other status does
                    // nothing.
                    if (status.equalsIgnoreCase("success")) {
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                        builder.setMessage("Action saved successfully");
                        builder.setTitle("Success");
                        builder.setIcon(R.drawable.icon_success);
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", (dialog, which) -> {
                            finish();
                        });
                        builder.show();
                    } else if(status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context,status,msg,false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the shared toolbar's back icon and title; the back button just finishes the activity.
     */
    private void setUpToolBar() {
        final ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final TextView tool_titile = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Perform Action");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
