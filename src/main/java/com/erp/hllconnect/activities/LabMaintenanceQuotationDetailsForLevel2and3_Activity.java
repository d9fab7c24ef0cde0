/*
 * Shows the vendor quotations for one lab maintenance work and lets a level 2 or level 3 user
 * approve or reject each one with a written reason. onCreate reads the logged-in user's code from
 * the session and the work record and level from the launching intent. It then fetches the
 * quotations with GetQuotationDetails, which fills the shared list, sets the L3-approval flag and
 * picks one of two adapters by level. An approve or reject click marks the row, opens the reason
 * dialog and builds a JSON payload that UpdateQuotationStatus posts. A successful post fetches the
 * list again, so the screen shows the server's new statuses.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.LabMaintenanceDetailsModel;
import com.erp.hllconnect.model.LabMaintenanceQuotationDetailsModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabMaintenanceQuotationDetailsForLevel2and3_Activity extends Activity {
    /**
     * The work record passed in the intent extra "quotationDetails"; its district code, lab code,
     * work ID and work date are the keys for every quotation fetch, so it must be set in
     * setDefaults before any fetch runs.
     */
    private LabMaintenanceDetailsModel.OutputBean quotationDetails;
    private Context context;
    private ProgressDialog pd;
    private RecyclerView rv_quotations;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared by both adapters, which index it by position; it starts empty and is replaced by the
     * server's output list after each successful fetch.
     */
    private List<LabMaintenanceQuotationDetailsModel.OutputBean> labMaintenanceQuotationList;
    private UserSessionManager session;
    /**
     * userid is sent as CreatedBy in each upload; level comes from the intent, picks the adapter
     * ("2" or "3") and is sent as Level in each upload.
     */
    private String userid = "", desgid = "", level = "";
    /**
     * Becomes true in onPostExecute when any fetched quotation's status is exactly "L3 Approved";
     * while true, both adapters hide the action buttons on every row.
     */
    private boolean isL3AnyQuoApproved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_maintenance_quotation_details_for_level2and3);
        // The order matters: init must create context, pd and the list before setDefaults starts
        // the fetch that shows pd, and getSessionDetails fills userid before any upload can read
        // it.
        init();
        getSessionDetails();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    // init() method is use to initialize the global variable and fetch the view and instance
    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        // widget
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        rv_quotations = findViewById(R.id.rv_quotations);
        rv_quotations.setLayoutManager(new LinearLayoutManager(context));

        labMaintenanceQuotationList = new ArrayList<>();
    }

    // getSessionDetails() is use to getting the session details
    private void getSessionDetails() {
        try {
            // The login info is stored as a JSON array string; the loop overwrites userid and
            // desgid on each pass, so the last element wins, and any parse error or missing key
            // leaves them at "".
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                userid = jsonObject.getString("EmpCode");
                desgid = jsonObject.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // setDefaults() is use to set the default view the show
    private void setDefaults() {
        // The extra is cast straight to the work model; the fetch on the next line reads its
        // fields right away.
        quotationDetails = (LabMaintenanceDetailsModel.OutputBean) getIntent().getSerializableExtra("quotationDetails");
        level = getIntent().getStringExtra("level");
        getQuotationDetailsApiCall();
    }

    // setEventHandlers() is use to handle events of view as onClickListener
    private void setEventHandlers() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            //Implement SwipeRefreshLayout.OnRefreshListener. When users do the "swipe to refresh" gesture
            getQuotationDetailsApiCall();
            // The swipe spinner is stopped as soon as the request starts; the progress dialog
            // shown in onPreExecute covers the wait instead.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    // --------------------> Api Call Starts <----------------------

    // getQuotationDetailsApiCall() is use to calling the getQuotationDetails webservice method call
    private void getQuotationDetailsApiCall() {
        if (Utilities.isNetworkAvailable(context)) {
            // The five strings map in order to p[0]..p[4] in doInBackground; the Level sent in
            // this query is always the fixed "1", whatever the level field holds.
            new GetQuotationDetails().execute(quotationDetails.getDISTLGDCODE(), quotationDetails.getLabCode(),
                    quotationDetails.getWorkID(), quotationDetails.getWorkDate(), "1");// Level - 1
        } else {
            Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
        }
    }

    // GetQuotationDetails is use to get the details of quotation for particular work
    private class GetQuotationDetails extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... p) {

            List<ParamsPojo> params = new ArrayList<>();
            // Parameter names are the ones the service expects; the work date from p[3] is sent
            // under the name UploadedDate.
            params.add(new ParamsPojo("DISTLGDCODE", p[0]));
            params.add(new ParamsPojo("LabCode", p[1]));
            params.add(new ParamsPojo("WorkID", p[2]));
            params.add(new ParamsPojo("UploadedDate", p[3]));
            params.add(new ParamsPojo("Level", p[4]));

            // Returns the raw response text, which onPostExecute parses with Gson.
            return WebServiceCall.HLLAPICall("GetQuotationDetails", params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // A null, empty or "[]" result only dismisses the progress dialog; no alert is shown
            // and the current adapter and list stay as they were.
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                try {
                    Gson gson = new Gson();

                    LabMaintenanceQuotationDetailsModel labMaintenanceQuotationDetailsModel = gson.fromJson(result, LabMaintenanceQuotationDetailsModel.class);
                    String status = labMaintenanceQuotationDetailsModel.getStatus();
                    String message = labMaintenanceQuotationDetailsModel.getMessage();

                    // The status match ignores case, so "Success" and "success" both count.
                    if (status.equalsIgnoreCase("success")) {
                        labMaintenanceQuotationList = labMaintenanceQuotationDetailsModel.getOutput();
                        // A success reply with an empty output list is shown as "Server Not
                        // Responding", as on a parse error.
                        if(labMaintenanceQuotationList.size() > 0) {
                            for(LabMaintenanceQuotationDetailsModel.OutputBean model : labMaintenanceQuotationList) {
                                // This match is exact and case-sensitive, and the loop stops at
                                // the first "L3 Approved" row it finds.
                                if(model.getStatus().equals("L3 Approved")) {
                                    isL3AnyQuoApproved = true;
                                    break;
                                }
                            }
                            // A level other than "2" or "3" sets no adapter, so the list stays
                            // blank while the new data sits in the list field.
                            if(level.equals("2")) {
                                // <------------ Level - 2 (Show Quotation as per level 2)----------->
                                rv_quotations.setAdapter(new LabMaintenanceQuotationAdapter2());
                            } else if (level.equals("3")) {
                                // <------------ Level - 3 (Show Quotation as per level 3)----------->
                                rv_quotations.setAdapter(new LabMaintenanceQuotationAdapter3());
                            }
                        } else {
                            Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                        }
                    } else {
                        //status fail, show alert
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }

                } catch (Exception e) {
                    // Any Gson parse error, or a null status or list in the parsed model, lands
                    // here and shows the same retry alert.
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }

        }
    }

    // -----------> Adapters <--------------

    private class LabMaintenanceQuotationAdapter2 extends RecyclerView.Adapter<LabMaintenanceQuotationAdapter2.MyViewHolder> {
        /**
         * Both adapters inflate the same row layout; they differ only in which rows get the
         * approve and reject buttons.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.list_row_lab_maintenance_quotation_details, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // p is the row's position at bind time; the click lambdas index the list with p again,
            // so they act on the same element as model until a fetch replaces the list.
            final int p = holder.getAdapterPosition();
            final LabMaintenanceQuotationDetailsModel.OutputBean model = labMaintenanceQuotationList.get(p);

            holder.tv_work_category.setText(model.getWorkCategory());
            holder.tv_date.setText(model.getUploadedOn());
            holder.tv_vendor_name.setText(model.getVendorName());
            // The amount is shown with a rupee sign in front, e.g. "5000" becomes "₹5000".
            holder.tv_quotation_amount.setText("\u20b9" + model.getQuotationAmt());
            holder.tv_uploaded_by.setText(model.getQuotationUploadedBy());
            holder.tv_acknowledged_by.setText(model.getAcknowledgedBy());
            holder.tv_status.setText(model.getStatus());

            // Pending rows hide the reason divider and row; rejected rows turn red and approved
            // rows green, and both show the remark, while any other status keeps the layout's
            // default color.
            switch (model.getStatus()) {
                case "Pending":
                    holder.tv_status.setTextColor(getResources().getColor(R.color.blue));
                    holder.view_reason.setVisibility(View.GONE);
                    holder.ll_reason.setVisibility(View.GONE);
                    break;
                case "L1 Rejected":
                case "L2 Rejected":
                case "L3 Rejected":
                    holder.tv_status.setTextColor(getResources().getColor(R.color.red));
                    holder.tv_reason.setText(model.getRemark());
                    break;
                case "L1 Approved":
                case "L2 Approved":
                case "L3 Approved":
                    holder.tv_status.setTextColor(getResources().getColor(R.color.green));
                    holder.tv_reason.setText(model.getRemark());
                    break;
                default:
                    break;
            }

            // An empty file path hides the document link; otherwise a tap appends the path to the
            // fixed document folder URL and opens ZoomImageView_Activity with it as the "url"
            // extra.
            if(!model.getQuotationFilePath().equals("")) { // If quotation document available
                holder.tv_quotations_document.setVisibility(View.VISIBLE);
                holder.tv_quotations_document.setOnClickListener(v -> {
                    String imageName = model.getQuotationFilePath();
                    String URL = "https://erp.lab-portal.example/ERPDOCS/QuotationFile/" + imageName;
                    context.startActivity(new Intent(context, ZoomImageView_Activity.class).putExtra("url", URL));
                });
            } else { // No quotation document available for zoom
                holder.tv_quotations_document.setVisibility(View.GONE);
            }
            if(isL3AnyQuoApproved) { // <--------------- L3 Already Approved any one vendor quotation then hide aliments -------------->
                holder.ll_buttons.setVisibility(View.GONE);
            } else {
                // At level 2, buttons appear only for Pending, L1 Rejected or L1 Approved,
                // compared case-insensitively; a row already at "L2 Approved" or any L3 status
                // gets no buttons.
                if(model.getStatus().equalsIgnoreCase("Pending") || model.getStatus().equalsIgnoreCase("L1 Rejected") ||
                        model.getStatus().equalsIgnoreCase("L1 Approved")) {
                    holder.ll_buttons.setVisibility(View.VISIBLE);

                    // <--------------- On approve button click, change status to 1 and Show dialog for reason ----------------->
                    holder.btn_approve.setOnClickListener(v -> {
                        // "1" marks approval and "0" rejection; the flag is stored on the list
                        // element before the dialog opens because createJsonToUpload sends it as
                        // ApproveORReject, and cancelling the dialog leaves the flag set but sends
                        // nothing.
                        labMaintenanceQuotationList.get(p).setIsAcceptedOrRejected("1");
                        showRejectReasonPopup(labMaintenanceQuotationList.get(p));
                    });

                    // <--------------- On reject button click, change status to 0 and Show dialog for reason ----------------->
                    holder.btn_reject.setOnClickListener(v -> {
                        labMaintenanceQuotationList.get(p).setIsAcceptedOrRejected("0");
                        showRejectReasonPopup(labMaintenanceQuotationList.get(p));
                    });
                } else {
                    holder.ll_buttons.setVisibility(View.GONE);
                }
            }
        }
        @Override
        public int getItemCount() {
            return labMaintenanceQuotationList.size();
        }
        @Override
        public int getItemViewType(int position) {
            // Giving each position its own view type means RecyclerView never reuses a holder from
            // another row, so the visibility changes made in onBindViewHolder stay with their own
            // row.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private CheckBox cb_select;
            private Button btn_approve, btn_reject;
            private LinearLayout ll_buttons, ll_reason;
            private TextView tv_work_category, tv_date, tv_vendor_name, tv_quotation_amount, tv_uploaded_by, tv_acknowledged_by,
                    tv_status, tv_action_status, tv_reason, tv_quotations_document;
            private View view_reason;

            public MyViewHolder(View itemView) {
                super(itemView);

                // widget
                cb_select = itemView.findViewById(R.id.cb_select);
                ll_buttons = itemView.findViewById(R.id.ll_buttons);
                ll_reason = itemView.findViewById(R.id.ll_reason);
                tv_quotations_document = itemView.findViewById(R.id.tv_quotations_document);
                tv_work_category = itemView.findViewById(R.id.tv_work_category);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_vendor_name = itemView.findViewById(R.id.tv_vendor_name);
                tv_quotation_amount = itemView.findViewById(R.id.tv_quotation_amount);
                tv_uploaded_by = itemView.findViewById(R.id.tv_uploaded_by);
                tv_acknowledged_by = itemView.findViewById(R.id.tv_acknowledged_by);
                tv_status = itemView.findViewById(R.id.tv_status);
                tv_action_status = itemView.findViewById(R.id.tv_action_status);
                tv_reason = itemView.findViewById(R.id.tv_reason);
                btn_approve = itemView.findViewById(R.id.btn_approve);
                btn_reject = itemView.findViewById(R.id.btn_reject);
                view_reason = itemView.findViewById(R.id.view_reason);

                // The layout's selection checkbox is hidden on every row.
                cb_select.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Same row layout and data binding as the level 2 adapter, with a looser rule for showing the
     * approve and reject buttons.
     */
    private class LabMaintenanceQuotationAdapter3 extends RecyclerView.Adapter<LabMaintenanceQuotationAdapter3.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.list_row_lab_maintenance_quotation_details, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            final int p = holder.getAdapterPosition();
            final LabMaintenanceQuotationDetailsModel.OutputBean model = labMaintenanceQuotationList.get(p);

            holder.tv_work_category.setText(model.getWorkCategory());
            holder.tv_date.setText(model.getUploadedOn());
            holder.tv_vendor_name.setText(model.getVendorName());
            holder.tv_quotation_amount.setText("\u20b9" + model.getQuotationAmt());
            holder.tv_uploaded_by.setText(model.getQuotationUploadedBy());
            holder.tv_acknowledged_by.setText(model.getAcknowledgedBy());
            holder.tv_status.setText(model.getStatus());

            switch (model.getStatus()) {
                case "Pending":
                    holder.tv_status.setTextColor(getResources().getColor(R.color.blue));
                    holder.view_reason.setVisibility(View.GONE);
                    holder.ll_reason.setVisibility(View.GONE);
                    break;
                case "L1 Rejected":
                case "L2 Rejected":
                case "L3 Rejected":
                    holder.tv_status.setTextColor(getResources().getColor(R.color.red));
                    holder.tv_reason.setText(model.getRemark());
                    break;
                case "L1 Approved":
                case "L2 Approved":
                case "L3 Approved":
                    holder.tv_status.setTextColor(getResources().getColor(R.color.green));
                    holder.tv_reason.setText(model.getRemark());
                    break;
                default:
                    break;
            }

            if(!model.getQuotationFilePath().equals("")) { // If quotation document available
                holder.tv_quotations_document.setVisibility(View.VISIBLE);
                holder.tv_quotations_document.setOnClickListener(v -> {
                    String imageName = model.getQuotationFilePath();
                    String URL = "https://erp.lab-portal.example/ERPDOCS/QuotationFile/" + imageName;
                    context.startActivity(new Intent(context, ZoomImageView_Activity.class).putExtra("url", URL));
                });
            } else { // No quotation document available for zoom
                holder.tv_quotations_document.setVisibility(View.GONE);
            }

            if(isL3AnyQuoApproved) { // <--------------- L3 Already Approved any one vendor quotation then hide aliments -------------->
                holder.ll_buttons.setVisibility(View.GONE);
            } else {
                // At level 3, every row except an exact "L3 Rejected" gets buttons while no L3
                // approval exists; for example, a Pending or "L2 Approved" row shows both buttons.
                if(model.getStatus().equals("L3 Rejected")) {
                    holder.ll_buttons.setVisibility(View.GONE);
                } else {
                    holder.ll_buttons.setVisibility(View.VISIBLE);

                    // <--------------- On approve button click, change status to 1 and Show dialog for reason ----------------->
                    holder.btn_approve.setOnClickListener(v -> {
                        labMaintenanceQuotationList.get(p).setIsAcceptedOrRejected("1");
                        showRejectReasonPopup(labMaintenanceQuotationList.get(p));
                    });

                    // <--------------- On reject button click, change status to 0 and Show dialog for reason ----------------->
                    holder.btn_reject.setOnClickListener(v -> {
                        labMaintenanceQuotationList.get(p).setIsAcceptedOrRejected("0");
                        showRejectReasonPopup(labMaintenanceQuotationList.get(p));
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return labMaintenanceQuotationList.size();
        }
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private CheckBox cb_select;
            private Button btn_approve, btn_reject;
            private LinearLayout ll_buttons, ll_reason;
            private TextView tv_work_category, tv_date, tv_vendor_name, tv_quotation_amount, tv_uploaded_by, tv_acknowledged_by,
                    tv_status, tv_action_status, tv_reason, tv_quotations_document;
            private View view_reason;

            public MyViewHolder(View itemView) {
                super(itemView);
                // widget
                cb_select = itemView.findViewById(R.id.cb_select);
                ll_buttons = itemView.findViewById(R.id.ll_buttons);
                ll_reason = itemView.findViewById(R.id.ll_reason);
                tv_quotations_document = itemView.findViewById(R.id.tv_quotations_document);
                tv_work_category = itemView.findViewById(R.id.tv_work_category);
                tv_date = itemView.findViewById(R.id.tv_date);
                tv_vendor_name = itemView.findViewById(R.id.tv_vendor_name);
                tv_quotation_amount = itemView.findViewById(R.id.tv_quotation_amount);
                tv_uploaded_by = itemView.findViewById(R.id.tv_uploaded_by);
                tv_acknowledged_by = itemView.findViewById(R.id.tv_acknowledged_by);
                tv_status = itemView.findViewById(R.id.tv_status);
                tv_action_status = itemView.findViewById(R.id.tv_action_status);
                tv_reason = itemView.findViewById(R.id.tv_reason);
                btn_approve = itemView.findViewById(R.id.btn_approve);
                btn_reject = itemView.findViewById(R.id.btn_reject);
                view_reason = itemView.findViewById(R.id.view_reason);

                cb_select.setVisibility(View.GONE);
            }
        }
    }

    // <--------------- ToolBar init ---------------->
    private void setUpToolBar() {

        ImageButton btn_leftbtn = findViewById(R.id.tool_leftbtn);
        TextView tv_title = findViewById(R.id.tool_titile);
        ImageButton btn_rightbtn = findViewById(R.id.tool_rightbtn);

        // The left toolbar button closes this screen, and the right one shows the lab maintenance
        // terms dialog from Utilities.
        btn_leftbtn.setBackgroundResource(R.drawable.icon_back);
        btn_leftbtn.setOnClickListener(v -> finish());

        btn_rightbtn.setOnClickListener(v -> Utilities.showLabMaintenanceWorkTandCDialog(context));

        tv_title.setText("Quotations");
    }

    // <--------------- Show Dialog for reason entry ---------------->
    private void showRejectReasonPopup(LabMaintenanceQuotationDetailsModel.OutputBean model) {

        // <--------------- Set theme and layout for dialog ------------>
        View dialogView = LayoutInflater.from(context).inflate(R.layout.prompt_dialog_quotation_rejection, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setTitle("Enter Reason");

        // <-------------- Init widget from dialog -------------->
        EditText editText = dialogView.findViewById(R.id.edt_rejection_reason);
        Button btn_submit = dialogView.findViewById(R.id.btn_submit);
        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        final AlertDialog dialog = builder.create();

        // <-------------- Set event to widget of dialog -------------->
        btn_submit.setOnClickListener(v -> {
            // A reason is required for both approve and reject; a blank or whitespace-only entry
            // sets an error on the field and keeps the dialog open.
            if(editText.getText().toString().trim().equals("")) { // Reason parameter for validation
                editText.setError("Enter reason for rejection");
            } else {
                // <--------------- Create JSON to make entry in Quotation table ---------------->
                createJsonToUpload(editText.getText().toString().trim(), model);
                // The dialog closes once the upload has been started; the upload itself runs in
                // the background.
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    // <--------------- Create JSON to make entry in Quotation table ---------------->
    private void createJsonToUpload(String Reason, LabMaintenanceQuotationDetailsModel.OutputBean model) {

        // Builds {"input":[{...}]} with one object for the chosen quotation; UTRNumber is always
        // sent empty.
        JsonObject jsonObject = new JsonObject();
        // <--------------- input ARRAY ----------------->
        JsonArray inputArray = new JsonArray();
        JsonObject inputObject = new JsonObject();

        // <--------------- Add JSON of the selected quotation ----------------->
        inputObject.addProperty("WorkID", model.getWorkID());
        inputObject.addProperty("QuotationCatId", model.getQuotationCatId());
        inputObject.addProperty("UTRNumber", "");
        // The level from the intent is sent here, unlike the fixed "1" used in the quotation
        // query.
        inputObject.addProperty("Level", level);
        inputObject.addProperty("ApproveORReject", model.getIsAcceptedOrRejected());
        inputObject.addProperty("Remark", Reason);
        inputObject.addProperty("CreatedBy", userid);
        inputArray.add(inputObject);

        jsonObject.add("input", inputArray);

        if (Utilities.isNetworkAvailable(context)) { // <--------------- Check network availability before api calling ---------------->
            // The whole payload goes as a single string parameter, which doInBackground posts as
            // the form field JsonString.
            new UpdateQuotationStatus().execute(jsonObject.toString());
        } else {
            Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
        }
    }

    // <--------------- Api Calling for update Quotation status with Username ---------------->
    private class UpdateQuotationStatus extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // "[]" is returned when the request throws, for example on a timeout, so onPostExecute
            // still gets a non-null string.
            String responseString = "[]";
            try {
                FormBody formBody = new FormBody.Builder()
                        .add("JsonString", params[0])
                        .build();

                // A new client with five-minute connect, write and read timeouts is built for each
                // upload.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.MINUTES) // connect timeout
                        .writeTimeout(5, TimeUnit.MINUTES)
                        .readTimeout(5, TimeUnit.MINUTES)
                        .build();

                Request request = new Request.Builder()
                        .url("https://erp.lab-portal.example/webservice/erpservice.asmx/UpdateQuotationStatus")
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                // The body is read as text whatever the HTTP status code is, and is returned as it
                // is.
                responseString = response.body().string();

            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();

                // The "[]" fallback is not empty, so it reaches the JSONObject parser, which
                // throws on an array; a timeout thus ends in the "Server not connected" alert
                // below.
                if (!s.equals("")) {
                    JSONObject jsonObjectResult = new JSONObject(s);
                    final String status = jsonObjectResult.getString("status");
                    String message = jsonObjectResult.getString("message");

                    // On success the list is fetched again first, showing pd again, and the
                    // success dialog is then shown over it; a status that is neither success nor
                    // fail shows nothing.
                    if (status.equalsIgnoreCase("Success")) { // <--------------- Show popUp for successfully entry into table ---------------->
                        getQuotationDetailsApiCall();
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setIcon(R.drawable.icon_success);
                        builder1.setCancelable(false);
                        builder1.setTitle("Success");
                        builder1.setMessage("Quotations Acknowledged Successfully!");
                        // OK only closes the dialog, since the refetch has already been started.
                        builder1.setPositiveButton("OK", (dialogInterface, i) -> {

                        });

                        AlertDialog alertDialog1 = builder1.create();
                        alertDialog1.show();

                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
