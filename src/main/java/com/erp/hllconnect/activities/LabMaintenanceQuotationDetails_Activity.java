/*
 * Shows the quotations uploaded for one lab maintenance work item and lets a level-1 user approve
 * or reject pending ones. On start, the work header and the user's level arrive in the launching
 * intent, and the employee code is read from the stored login JSON. The header feeds a background
 * fetch whose JSON output list backs a RecyclerView adapter. Approve and reject both set a flag on
 * the row's model and open a reason dialog. The dialog posts the decision as form-encoded JSON and
 * refetches the list on success. All network work runs in AsyncTasks that share one progress
 * dialog.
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
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the fetched quotation list, the header it belongs to and the viewer's level as shared
 * state for the fetch task, adapter and update task.
 */
public class LabMaintenanceQuotationDetails_Activity extends Activity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_quotations;
    /**
     * Replaced wholesale by each successful fetch; the adapter and every row listener read it by
     * index, so it must match what the adapter was built with.
     */
    private List<LabMaintenanceQuotationDetailsModel.OutputBean> labMaintenanceQuotationList;

    private UserSessionManager session;
    /**
     * Stay empty if the login JSON is missing or unparsable; userid is later sent as CreatedBy.
     */
    private String userid = "", desgid = "";
    private Context context;
    private ProgressDialog pd;
    /**
     * Work header from the intent; it supplies the district, lab, work ID and date for every
     * fetch, so the intent must carry it or the first fetch fails.
     */
    private LabMaintenanceDetailsModel.OutputBean quotationDetails;

    /**
     * From the intent; "0" hides all row controls, "1" allows approving pending rows, and the
     * value is sent as Level when a decision is uploaded.
     */
    private String level = "";
    /**
     * Set once any fetched quotation is L2 or L3 approved, after which no row offers approve or
     * reject.
     */
    private boolean isL2L3AnyQuoApproved = false;
    private Button btn_submit;

    /**
     * Order matters: init creates the context, dialog and session that the later steps use, and
     * setDefaults starts the first fetch, so it must follow init and getSessionDetails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_maintenance_quotation_details);

        init();
        getSessionDetails();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Builds the shared progress dialog and session, binds views and starts with an empty list so
     * the adapter count is safe before any fetch.
     */
    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_quotations = (RecyclerView) findViewById(R.id.rv_quotations);

        rv_quotations.setLayoutManager(new LinearLayoutManager(context));

        labMaintenanceQuotationList = new ArrayList<>();
    }

    /**
     * Parses the stored login info as a JSON array of user objects; any failure is only logged,
     * leaving the IDs empty.
     */
    private void getSessionDetails() {
        try {
            HashMap<String, String> hashMapLogin = session.getUserDetails();
            String LOGIN_INFOs = hashMapLogin.get("KEY_LOGIN_INFO");

            JSONArray jsonArray = new JSONArray(LOGIN_INFOs);
            // With several entries the loop keeps overwriting, so the last object's EmpCode and
            // DESGID win.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectContent = jsonArray.getJSONObject(i);
                userid = jsonObjectContent.getString("EmpCode");
                desgid = jsonObjectContent.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the header and level from the launching intent, then starts the first load.
     */
    private void setDefaults() {
        quotationDetails = (LabMaintenanceDetailsModel.OutputBean) getIntent().getSerializableExtra("quotationDetails");
        level = getIntent().getStringExtra("level");

        getQuotationDetailsApiCall();
    }

    private void setEventHandlers() {

        // Pull-to-refresh refetches the whole list.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getQuotationDetailsApiCall();
            // The swipe spinner stops at once; the modal progress dialog from the fetch task shows
            // the wait instead.
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Runs the fetch only when a network is reported; otherwise it shows an alert and keeps the
     * current list.
     */
    private void getQuotationDetailsApiCall() {
        if (Utilities.isNetworkAvailable(context)) {
            // The fifth argument becomes the Level request parameter and is always "1" here,
            // whatever the viewer's level field holds.
            new GetQuotationDetails().execute(quotationDetails.getDISTLGDCODE(), quotationDetails.getLabCode(),
                    quotationDetails.getWorkID(), quotationDetails.getWorkDate(), "1");
        } else {
            Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
        }
    }

    /**
     * Left button closes the screen, right button shows the work terms dialog, and the title is
     * fixed.
     */
    private void setUpToolBar() {
        ImageButton lBtn = findViewById(R.id.tool_leftbtn);
        TextView tv = findViewById(R.id.tool_titile);

        ImageButton rightBtn = findViewById(R.id.tool_rightbtn);
        rightBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));

        rightBtn.setOnClickListener(v -> {
            Utilities.showLabMaintenanceWorkTandCDialog(context);
        });

        lBtn.setBackgroundResource(R.drawable.icon_back);

        lBtn.setOnClickListener(v -> {
            finish();
        });

        tv.setText("Quotations");
    }

    /**
     * Collects the remark for either decision; the approve/reject flag must already be set on
     * quotationData, because createJsonToUpload reads it from there.
     */
    private void showRejectReasonPopup(LabMaintenanceQuotationDetailsModel.OutputBean quotationData) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View subView = inflater.inflate(R.layout.prompt_dialog_quotation_rejection, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(subView);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Reason");

        final EditText edt_rejection_reason = subView.findViewById(R.id.edt_rejection_reason);
        final Button btn_submit = subView.findViewById(R.id.btn_submit);
        final Button btn_cancel = subView.findViewById(R.id.btn_cancel);

        AlertDialog alertD = alertDialog.create();

        btn_submit.setOnClickListener(v -> {

            // A blank or whitespace-only reason keeps the dialog open with a field error; nothing
            // is sent.
            if (edt_rejection_reason.getText().toString().trim().equals("")) {
                edt_rejection_reason.setError("Please enter reason");
            } else {
                // The trimmed reason is uploaded first, then the dialog closes; cancel closes it
                // without touching the model's flag.
                createJsonToUpload(edt_rejection_reason.getText().toString().trim(), quotationData);
                alertD.dismiss();
            }
        });

        btn_cancel.setOnClickListener(v -> {
            alertD.dismiss();
        });

        alertD.show();
    }

    /**
     * Wraps one decision in a single-element array under "input", e.g.
     * {"input":[{"WorkID":…,"QuotationCatId":…,"UTRNumber":"","Level":"1","ApproveORReject":"0","Remark":"…","CreatedBy":…}]}.
     */
    private void createJsonToUpload(String remark, LabMaintenanceQuotationDetailsModel.OutputBean headerData) {
        JsonObject mainJsonObj = new JsonObject();
        JsonArray inputJsonArr = new JsonArray();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("WorkID", headerData.getWorkID());
        jsonObject.addProperty("QuotationCatId", headerData.getQuotationCatId());
        jsonObject.addProperty("UTRNumber", "");
        jsonObject.addProperty("Level", level);
        // "1" or "0" as set by the approve or reject button on the row.
        jsonObject.addProperty("ApproveORReject", headerData.getIsAcceptedOrRejected());
        jsonObject.addProperty("Remark", remark);
        jsonObject.addProperty("CreatedBy", userid);

        inputJsonArr.add(jsonObject);
        mainJsonObj.add("input", inputJsonArr);

        if (Utilities.isNetworkAvailable(context)) {
            new UpdateQuotationStatus().execute(mainJsonObj.toString());
        } else
            Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
    }

    /**
     * Loads the quotations for the current header and builds a new adapter from the result.
     */
    private class GetQuotationDetails extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * Arguments are positional: district, lab, work ID, date, level; the call blocks on this
         * background thread.
         */
        protected String doInBackground(String... param) {
            List<ParamsPojo> params = new ArrayList<>();
            params.add(new ParamsPojo("DISTLGDCODE", param[0]));
            params.add(new ParamsPojo("LabCode", param[1]));
            params.add(new ParamsPojo("WorkID", param[2]));
            params.add(new ParamsPojo("UploadedDate", param[3]));
            params.add(new ParamsPojo("Level", param[4]));

            String str = WebServiceCall.HLLAPICall("GetQuotationDetails", params);
            return str;
        }

        protected void onPostExecute(String str) {
            super.onPostExecute(str);

            // Dismissed first so the dialog closes on every outcome, including the silent ones
            // below.
            pd.dismiss();
            // A null, empty or "[]" reply shows nothing and leaves the current list and adapter
            // unchanged.
            if (str != null && str.length() > 0 && !str.equalsIgnoreCase("[]")) {
                try {
                    LabMaintenanceQuotationDetailsModel labMaintenanceQuotationDetailsModel = new Gson().fromJson(str, LabMaintenanceQuotationDetailsModel.class);
                    String status = labMaintenanceQuotationDetailsModel.getStatus();
                    String message = labMaintenanceQuotationDetailsModel.getMessage();

                    // Non-success replies show the server's message; a null status throws and
                    // lands in the catch below.
                    if (status.equalsIgnoreCase("success")) {
                        labMaintenanceQuotationList = labMaintenanceQuotationDetailsModel.getOutput();

                        // A success with zero rows is treated like a server failure and reported
                        // with an alert.
                        if (labMaintenanceQuotationList.size() > 0) {
                            for (LabMaintenanceQuotationDetailsModel.OutputBean obj : labMaintenanceQuotationList) {
                                if (obj.getStatus().equals("Pending")) {
                                    break;
                                }
                            }

                            // Stops at the first L2 or L3 approval; the flag is only ever set to
                            // true here, never cleared on a later fetch.
                            for (LabMaintenanceQuotationDetailsModel.OutputBean o : labMaintenanceQuotationList) {
                                if (o.getStatus().equals("L3 Approved") || o.getStatus().equals("L2 Approved")) {
                                    isL2L3AnyQuoApproved = true;
                                    break;
                                }
                            }

                            // A fresh adapter per fetch, bound to the list just assigned.
                            rv_quotations.setAdapter(new LabMaintenanceQuotationAdapter());
                        } else
                            Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                    } else
                        Utilities.showAlertDialog(context, "Fail", message, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors and nulls inside the model surface as a generic retry alert.
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }

    /**
     * Renders one quotation per row and, depending on level and status, exposes approve and reject
     * controls whose listeners change the shared list.
     */
    private class LabMaintenanceQuotationAdapter extends RecyclerView.Adapter<LabMaintenanceQuotationAdapter.MyViewHolder> {
        @Override
        public LabMaintenanceQuotationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.list_row_lab_maintenance_quotation_details, parent, false);
            return new LabMaintenanceQuotationAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final LabMaintenanceQuotationAdapter.MyViewHolder holder, int position) {
            // The position captured at bind time is reused by all listeners below to index the
            // shared list.
            final int pos = holder.getAdapterPosition();
            final LabMaintenanceQuotationDetailsModel.OutputBean quotationData = labMaintenanceQuotationList.get(pos);

            holder.tv_work_category.setText(quotationData.getWorkCategory());
            holder.tv_date.setText(quotationData.getUploadedOn());
            holder.tv_vendor_name.setText(quotationData.getVendorName());
            holder.tv_quotation_amount.setText("\u20B9" + quotationData.getQuotationAmt());
            holder.tv_uploaded_by.setText(quotationData.getQuotationUploadedBy());
            holder.tv_acknowledged_by.setText(quotationData.getAcknowledgedBy());
            holder.tv_status.setText(quotationData.getStatus());

            // Approved and rejected rows show the remark in green or red, pending rows hide the
            // reason area in blue, and any other status text keeps the layout defaults.
            switch (quotationData.getStatus()) {
                case "L1 Approved":
                case "L2 Approved":
                case "L3 Approved":
                    holder.tv_status.setTextColor(getResources().getColor(R.color.green));
                    holder.tv_reason.setText(quotationData.getRemark());
                    break;
                case "L1 Rejected":
                case "L2 Rejected":
                case "L3 Rejected":
                    holder.tv_status.setTextColor(getResources().getColor(R.color.red));
                    holder.tv_reason.setText(quotationData.getRemark());
                    break;
                case "Pending":
                    holder.tv_status.setTextColor(getResources().getColor(R.color.blue));
                    holder.view_reason.setVisibility(View.GONE);
                    holder.ll_reason.setVisibility(View.GONE);
                    break;
            }

            // The file path must be non-null; a non-empty path shows a link that opens the zoom
            // viewer on the fixed document base plus that path.
            if (!quotationData.getQuotationFilePath().equals("")) {
                holder.tv_quotations_document.setVisibility(View.VISIBLE);
                holder.tv_quotations_document.setOnClickListener(v -> {
                    String fileName = "https://erp.portal.example/HLLCONNECTERPDOCS/QuotationFile/" + quotationData.getQuotationFilePath();
                    context.startActivity(new Intent(context, ZoomImageView_Activity.class)
                            .putExtra("url", fileName));
                });
            } else {
                holder.tv_quotations_document.setVisibility(View.GONE);
            }

            // Level "0" is read-only; any level other than "0" or "1" leaves the controls as
            // inflated.
            if (level.equals("0")) {
                holder.cb_select.setVisibility(View.GONE);
                holder.ll_buttons.setVisibility(View.GONE);
            } else if (level.equals("1")) {

                // Pending rows get controls only while no quotation in the list has reached L2 or
                // L3 approval.
                if (!isL2L3AnyQuoApproved) {
                    if (quotationData.getStatus().equalsIgnoreCase("Pending")) {

                        // Restores the saved checked state before the listener is attached, so
                        // this call does not fire it.
                        holder.cb_select.setChecked(quotationData.isChecked());
                        holder.cb_select.setVisibility(View.VISIBLE);
                        holder.ll_buttons.setVisibility(View.VISIBLE);

                        // Unchecking hides the buttons and clears the decision flag to "", so a
                        // stale approve or reject is not reused.
                        holder.cb_select.setOnCheckedChangeListener((compoundButton, value) -> {
                            if (value) {
                                labMaintenanceQuotationList.get(pos).setChecked(true);
                                holder.ll_buttons.setVisibility(View.VISIBLE);
                                holder.tv_action_status.setVisibility(View.GONE);
                            } else {
                                labMaintenanceQuotationList.get(pos).setChecked(false);
                                labMaintenanceQuotationList.get(pos).setIsAcceptedOrRejected("");
                                holder.ll_buttons.setVisibility(View.GONE);
                                holder.tv_action_status.setVisibility(View.GONE);
                            }
                        });

                        // Approve marks the row "1" and opens the same reason dialog as reject;
                        // the remark is mandatory for both.
                        holder.btn_approve.setOnClickListener(v -> {
                            labMaintenanceQuotationList.get(pos).setIsAcceptedOrRejected("1");
                            showRejectReasonPopup(labMaintenanceQuotationList.get(pos));
                        });

                        // Reject marks the row "0"; if the dialog is cancelled, the flag stays set
                        // on the model.
                        holder.btn_reject.setOnClickListener(v -> {
                            labMaintenanceQuotationList.get(pos).setIsAcceptedOrRejected("0");
                            showRejectReasonPopup(labMaintenanceQuotationList.get(pos));
                        });
                    } else {
                        holder.cb_select.setVisibility(View.GONE);
                        holder.ll_buttons.setVisibility(View.GONE);
                    }

                } else {
                    holder.cb_select.setVisibility(View.GONE);
                    holder.ll_buttons.setVisibility(View.GONE);
                }
            }
            // Runs after the level logic, so the checkbox ends up hidden on every row and only the
            // button row stays as a control.
            holder.cb_select.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return labMaintenanceQuotationList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Caches the row's views once per holder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CheckBox cb_select;
            private LinearLayout ll_buttons;
            private TextView tv_quotations_document, tv_work_category,
                    tv_date, tv_vendor_name, tv_quotation_amount, tv_uploaded_by, tv_acknowledged_by, tv_status, tv_action_status;
            private Button btn_approve, btn_reject;

            private LinearLayout ll_reason;
            private TextView tv_reason;
            private View view_reason;

            public MyViewHolder(View itemView) {
                super(itemView);
                cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
                ll_buttons = (LinearLayout) itemView.findViewById(R.id.ll_buttons);
                tv_quotations_document = (TextView) itemView.findViewById(R.id.tv_quotations_document);
                tv_work_category = (TextView) itemView.findViewById(R.id.tv_work_category);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                tv_vendor_name = (TextView) itemView.findViewById(R.id.tv_vendor_name);
                tv_quotation_amount = (TextView) itemView.findViewById(R.id.tv_quotation_amount);
                tv_uploaded_by = (TextView) itemView.findViewById(R.id.tv_uploaded_by);
                tv_acknowledged_by = (TextView) itemView.findViewById(R.id.tv_acknowledged_by);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_action_status = (TextView) itemView.findViewById(R.id.tv_action_status);

                btn_approve = (Button) itemView.findViewById(R.id.btn_approve);
                btn_reject = (Button) itemView.findViewById(R.id.btn_reject);

                ll_reason = itemView.findViewById(R.id.ll_reason);
                tv_reason = itemView.findViewById(R.id.tv_reason);
                view_reason = itemView.findViewById(R.id.view_reason);
            }
        }
    }

    /**
     * Posts one approve or reject decision and refetches the list when the server reports success.
     */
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
            String JsonDATA = null;
            try {
                // The whole JSON payload travels as one form field named JsonString.
                RequestBody requestBody = new FormBody.Builder()
                        .add("JsonString", params[0])
                        .build();

                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Connect, write and read each allow five minutes before timing out.
                builder.connectTimeout(5, TimeUnit.MINUTES).writeTimeout(5, TimeUnit.MINUTES).readTimeout(5, TimeUnit.MINUTES);
                OkHttpClient okHttpClient = builder.build();
                Request.Builder requestBuilder = new Request.Builder();
                Request request = requestBuilder.url("https://erp.portal.example/webservice/hllconnect.asmx/UpdateQuotationStatus").post(requestBody).build();
                Response response = okHttpClient.newCall(request).execute();
                JsonDATA = response.body().string();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure, including a timeout, yields "[]" instead of null.
            return JsonDATA != null ? JsonDATA : "[]";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();

                // "[]" is not empty, so after a failure new JSONObject throws and the catch shows
                // the not-connected alert.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);

                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        // The refetch starts before the success dialog is built, so the list
                        // reloads while the dialog is on screen.
                        getQuotationDetailsApiCall();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.icon_success);

                        builder.setCancelable(false);
                        builder.setTitle("Success");
                        builder.setMessage("Quotations Acknowledged Successfully!");
                        builder.setPositiveButton("OK", (dialog, which) -> {
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else if (status.equalsIgnoreCase("fail"))
                        Utilities.showAlertDialog(context, status, message, false);
                }
            } catch (Exception e) {
                // Also reached when the reply lacks status or message keys.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
