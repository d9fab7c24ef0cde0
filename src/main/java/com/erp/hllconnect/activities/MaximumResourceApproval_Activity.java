/*
 * Screen for approving or rejecting requests for a maximum resource head count, filtered by
 * facility type, facility subtype and designation. On start it reads the employee code from the
 * session and loads the request list with every filter set to "All". Each filter pick runs a
 * background fetch and then a chooser dialog, and every change to a filter refetches the list.
 * Rows can be checked one at a time or all at once. The checked rows are sent to the server as a
 * single JSON batch with one approve or reject status and a reason. All the background tasks share
 * one progress dialog: each task shows it before its work and dismisses it once the result
 * arrives.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.erp.hllconnect.model.FacilityTypeModel;
import com.erp.hllconnect.model.GetDesignationList_OutputPojo;
import com.erp.hllconnect.model.GetDesignation_Record;
import com.erp.hllconnect.model.GetFacilityTypeModel;
import com.erp.hllconnect.model.MaximumAllowedResourcesModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that lists pending maximum-resource requests and sends approve or reject decisions for
 * the rows the user selects.
 */
public class MaximumResourceApproval_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    private TextView tv_facility_type, tv_facility_subtype, tv_designation;
    private RecyclerView rv_list;
    private CheckBox cb_check_all;
    private Button btn_approve_reject;

    /**
     * The value "0" for a subtype or designation id stands for "All". Filter pickers reset these
     * fields to "0" when a broader filter changes. apiCall sends them exactly as they are stored.
     */
    private String userId, subTypeId = "0", designationId = "0";
    /**
     * Backs the RecyclerView and holds each row's checked flag. It is replaced, not mutated,
     * whenever a fetch completes, so adapters always read it through the field.
     */
    List<MaximumAllowedResourcesModel.OutputBean> reqList = new ArrayList<>();
    /**
     * Snapshot of the checked rows, rebuilt on each approve/reject click. createJson reads it
     * after the dialog choice is made.
     */
    List<MaximumAllowedResourcesModel.OutputBean> selectedReqList = new ArrayList<>();

    /**
     * The order of these calls matters. init must bind the views and create session and pd before
     * setDefaults calls apiCall, and getSessionDetails must set userId before any decision JSON is
     * built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maximum_resource_approval);

        init();
        getSessionDetails();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        tv_facility_type = (TextView) findViewById(R.id.tv_facility_type);
        tv_facility_subtype = (TextView) findViewById(R.id.tv_facility_subtype);
        tv_designation = (TextView) findViewById(R.id.tv_designation);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        cb_check_all = (CheckBox) findViewById(R.id.cb_check_all);
        btn_approve_reject = (Button) findViewById(R.id.btn_approve_reject);

        // A layout manager has to be set before any adapter assigned later can lay out rows.
        rv_list.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Parses the stored login info as a JSON array and takes EmpCode from its entries. If parsing
     * fails, the exception is only printed and userId stays null.
     */
    private void getSessionDetails() {
        try {
            String userDetails = session.getUserDetails().get("KEY_LOGIN_INFO");
            JSONArray jArray = new JSONArray(userDetails);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                // Each pass overwrites userId, so with several entries the EmpCode of the last one
                // is used.
                userId = jObject.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows "All" on all three filters and runs the first list fetch. apiCall reads "All" on the
     * facility type as "no filter".
     */
    private void setDefaults() {
        tv_facility_type.setText("All");
        tv_facility_subtype.setText("All");
        tv_designation.setText("All");
        apiCall();
    }

    private void setEventHandlers() {
        tv_facility_type.setOnClickListener(view -> {
            // Each picker first checks connectivity. Otherwise the fetch would run and the server
            // error path would fire instead.
            if (Utilities.isInternetAvailable(context)) {
                new GetFacilityTypeWithCategory().execute();
            } else {
                Utilities.showMessageString("Please check your internet connection", context);
            }
        });

        tv_facility_subtype.setOnClickListener(view -> {
            // A subtype list is fetched per facility type, so it can only be opened once a
            // concrete type is chosen. The facility type text itself is sent as the FType
            // parameter.
            if (tv_facility_type.getText().toString().trim().equals("All")) {
                Utilities.showMessageString("Please select facility type", context);
            } else {
                if (Utilities.isInternetAvailable(context)) {
                    new GetFacilitySubType().execute(tv_facility_type.getText().toString().trim());
                } else {
                    Utilities.showMessageString("Please check your internet connection", context);
                }
            }
        });

        tv_designation.setOnClickListener(view -> {
            if (Utilities.isInternetAvailable(context)) {
                new GetDesignationList().execute();
            } else {
                Utilities.showMessageString("Please check your internet connection", context);
            }
        });

        // Copies the master checkbox state onto every loaded row. It then sets a fresh adapter so
        // that all visible checkboxes rebind to the new flags.
        cb_check_all.setOnClickListener(view -> {
            for (int i = 0; i < reqList.size(); i++) {
                reqList.get(i).setChecked(cb_check_all.isChecked());
            }
            rv_list.setAdapter(new ReqAdapter());
        });

        btn_approve_reject.setOnClickListener(view -> {
            // flag becomes 1 as soon as any row is checked. It only decides whether the dialog
            // opens or a warning is shown.
            int flag = 0;
            for (int i = 0; i < reqList.size(); i++) {
                if (reqList.get(i).isChecked()) {
                    flag = 1;
                    break;
                }
            }
            if (flag != 0) {
                // Cleared first so that selections from an earlier dialog are not sent again.
                selectedReqList.clear();
                for (int i = 0; i < reqList.size(); i++) {
                    if (reqList.get(i).isChecked()) {
                        selectedReqList.add(reqList.get(i));
                    }
                }
                showRequisitionApprovalRejectDialog();
            } else {
                Utilities.showMessageString("Please select at least one requisition", context);
            }
        });
    }

    /**
     * Inflates the decision dialog. Approve sends at once. Reject hides the button row and shows
     * the remark box, and Submit sends the rejection only when a reason has been typed.
     */
    private void showRequisitionApprovalRejectDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogLayout = inflater.inflate(R.layout.dialog_requisition, null);

        LinearLayout ll_buttons = (LinearLayout)dialogLayout.findViewById(R.id.ll_buttons);
        LinearLayout ll_rejection_remark = (LinearLayout)dialogLayout.findViewById(R.id.ll_rejection_remark);

        Button btn_approve = (Button) dialogLayout.findViewById(R.id.btn_approve);
        Button btn_reject = (Button) dialogLayout.findViewById(R.id.btn_reject);
        Button btn_submit = (Button) dialogLayout.findViewById(R.id.btn_submit);
        EditText edt_reason = (EditText)dialogLayout.findViewById(R.id.edt_reson);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        // CLOSE only dismisses the dialog, and no request is sent.
        builder.setPositiveButton("CLOSE", (dialogInterface, i) -> dialogInterface.dismiss());

        final AlertDialog dialog = builder.create();

        btn_reject.setOnClickListener(view -> {
            ll_buttons.setVisibility(View.GONE);
            ll_rejection_remark.setVisibility(View.VISIBLE);
        });

        btn_approve.setOnClickListener(view -> {
            // Status "1" means approval and is sent with an empty reason. The same flag later
            // picks the success message.
            createJson("1", "");
            dialog.dismiss();
        });

        btn_submit.setOnClickListener(view -> {
            // A blank or whitespace-only reason stops the submit and marks the field with an
            // error, so the dialog stays open.
            if (edt_reason.getText().toString().trim().equals("")) {
                edt_reason.setError("Please enter reason");
            } else {
                // Status "0" means rejection and carries the trimmed reason.
                createJson("0", edt_reason.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lists facility types by name, including the "All" entry that GetFacilityTypeWithCategory
     * puts first.
     */
    private void listFacilityTypeDialog(final List<GetFacilityTypeModel.OutputBean> ftList) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select Facility Type");
        alertDialog.setCancelable(false);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < ftList.size(); i++) {
            adapter.add(String.valueOf(ftList.get(i).getFacilityType()));
        }

        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        alertDialog.setAdapter(adapter, (dialog, which) -> {
            // Subtype and designation depend on the facility type, so both go back to "All"/"0"
            // before the refetch. For example, picking a new type after a subtype had been chosen
            // sends subTypeId "0".
            tv_facility_type.setText(ftList.get(which).getFacilityType());
            tv_facility_subtype.setText("All");
            subTypeId = "0";

            tv_designation.setText("All");
            designationId = "0";

            apiCall();
        });
        alertDialog.show();
    }

    /**
     * Lists subtypes by their short name. The chosen item's FTypeID becomes subTypeId.
     */
    private void listFacilitySubTypeDialog(final List<FacilityTypeModel.OutputBean> subTypeList) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select Facility Subtype");
        alertDialog.setCancelable(false);

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < subTypeList.size(); i++) {
            adapter.add(String.valueOf(subTypeList.get(i).getFTypeShort()));
        }

        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        alertDialog.setAdapter(adapter, (dialog, which) -> {
            subTypeId = subTypeList.get(which).getFTypeID();
            tv_facility_subtype.setText(subTypeList.get(which).getFTypeShort());

            // Changing the subtype also resets the designation filter to "All".
            tv_designation.setText("All");
            designationId = "0";

            apiCall();
        });
        alertDialog.show();
    }

    /**
     * This dialog is cancelable, unlike the facility pickers. Cancel only dismisses it, without a
     * refetch.
     */
    private void listDesignationDialog(final ArrayList<GetDesignation_Record> designationList) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select Designation");

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        // A parallel adapter holds the ids in the same order as the names, so index which maps a
        // shown name to its DesgId.
        final ArrayAdapter<String> desIdAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < designationList.size(); i++) {
            adapter.add(String.valueOf(designationList.get(i).getDesgName()));
            desIdAdapter.add(String.valueOf(designationList.get(i).getDesgId()));
        }

        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        alertDialog.setAdapter(adapter, (dialog, which) -> {
            tv_designation.setText(adapter.getItem(which));
            designationId = desIdAdapter.getItem(which);

            apiCall();
        });
        alertDialog.show();
    }

    /**
     * Builds the filter arguments and starts the list fetch. Facility type "All" is sent as an
     * empty string, while subtype and designation are sent as their stored ids.
     */
    private void apiCall() {
        String facilityType = "";
        if (tv_facility_type.getText().toString().trim().equals("All")) {
            facilityType = "";
        } else {
            facilityType = tv_facility_type.getText().toString().trim();
        }

        if (Utilities.isInternetAvailable(context)) {
            // The argument order is fixed: facility type text, subtype id, designation id.
            // GetReqMaximumAllowedResourcesForApproval reads them by index as FType, FTypeShort
            // and DesgId.
            new GetReqMaximumAllowedResourcesForApproval().execute(facilityType, subTypeId, designationId);
        } else {
            Utilities.showMessageString("Please check your internet connection", context);
        }
    }

    /**
     * Serialises the selected rows into {"input":[...]}, one object per row. The same Status,
     * CreatedBy and Reason go on every row. For example, two selected rows approved give two
     * objects, each with Status "1" and Reason "".
     */
    private void createJson(String flag, String reason) {
        JsonObject finalObject = new JsonObject();
        JsonArray jArray = new JsonArray();
        for (int i = 0; i < selectedReqList.size(); i++) {
            JsonObject jObject = new JsonObject();

            jObject.addProperty("FacilityCode", selectedReqList.get(i).getFacilityCode());
            jObject.addProperty("DesgId", selectedReqList.get(i).getDESGID());

            jObject.addProperty("Status", flag);
            jObject.addProperty("CreatedBy", userId);
            // Reason is "" for approvals, so the key is present in both cases.
            jObject.addProperty("Reason", reason);

            jArray.add(jObject);
        }
        finalObject.add("input", jArray);

        if (Utilities.isNetworkAvailable(context)) {
            // flag is passed as a second parameter so that the task can choose between the
            // approved and rejected success messages.
            new AcceptOrRejectMaximumResourceAllowRequest().execute(finalObject.toString(), flag);
        } else {
            Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
        }
    }

    /**
     * The back button in the toolbar simply finishes the activity.
     */
    private void setUpToolBar() {
        ImageButton imgBack = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView toolTitle = (TextView) findViewById(R.id.tool_titile);

        imgBack.setBackgroundResource(R.drawable.icon_back);
        toolTitle.setText("Maximum Resource Count Request");
        imgBack.setOnClickListener(view -> finish());
    }

    /**
     * Adapter over reqList. A new instance is set after every data or bulk-check change, and this
     * rebinds all rows.
     */
    private class ReqAdapter extends RecyclerView.Adapter<ReqAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_main_layout;
            private TextView tv_category, tv_district, tv_facility, tv_designation, tv_count;
            private CheckBox cb_check;

            public MyViewHolder(View view) {
                super(view);
                ll_main_layout = (LinearLayout) view.findViewById(R.id.ll_main_layout);
                tv_category = (TextView) view.findViewById(R.id.tv_category);
                tv_district = (TextView) view.findViewById(R.id.tv_district);
                tv_facility = (TextView) view.findViewById(R.id.tv_facility);
                tv_designation = (TextView) view.findViewById(R.id.tv_designation);
                tv_count = (TextView) view.findViewById(R.id.tv_count);
                cb_check = (CheckBox) view.findViewById(R.id.cb_check);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_row_req, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The position is captured once at bind time and is used both to read the item and
            // later inside the checkbox listener.
            final int pos = holder.getAdapterPosition();

            final MaximumAllowedResourcesModel.OutputBean item = reqList.get(pos);
            holder.tv_category.setText(item.getFacilitySubType());
            holder.tv_district.setText(item.getDISTNAME());
            holder.tv_facility.setText(item.getFacilityName());
            holder.tv_designation.setText(item.getDesgShortCode());
            holder.tv_count.setText(item.getRequestedHeadcount());

            // The checkbox is set from the model before its listener is attached, so a recycled
            // view shows this row's state and not the previous row's.
            holder.cb_check.setChecked(item.isChecked());
            holder.cb_check.setOnClickListener(view -> {
                // Stores the tap on the model, then rescans. The master checkbox ends up checked
                // only when every row is checked, and one unchecked row clears it.
                reqList.get(pos).setChecked(holder.cb_check.isChecked());
                boolean flag = true;
                for (int i = 0; i < reqList.size(); i++) {
                    if (!reqList.get(i).isChecked()) {
                        flag = false;
                        break;
                    }
                }
                cb_check_all.setChecked(flag);
            });

            holder.ll_main_layout.setOnClickListener(view -> {
                // Tapping anywhere on the row opens the detail screen and passes this item as the
                // "reqDetails" extra.
                startActivity(new Intent(context, MaximumResourcesDetails_Activity.class).putExtra("reqDetails", item));
            });
        }

        @Override
        public int getItemCount() {
            return reqList.size();
        }
    }

    /**
     * Fetches all designations and opens the designation picker.
     */
    private class GetDesignationList extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... Value) {
            List<ParamsPojo> callParams = new ArrayList<>();
            // Called with no parameters, so the full designation list is requested.
            return WebServiceCall.HLLAPICall("GetDesignationList", callParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // A null, empty or "[]" body counts as no response and leads to the "Server not
                // responding." alert.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    GetDesignationList_OutputPojo desList = new Gson().fromJson(result, GetDesignationList_OutputPojo.class);
                    String status = desList.getStatus();
                    String message = desList.getMessage();
                    if (status.equalsIgnoreCase("Success")) {
                        ArrayList<GetDesignation_Record> desList_List = new ArrayList<>();
                        desList_List = desList.getOutput();
                        // Sorts by designation name using String.compareTo, which is
                        // case-sensitive. For example, "Zonal" sorts before "accountant".
                        Collections.sort(desList_List, new Comparator<GetDesignation_Record>() {
                            @Override
                            public int compare(GetDesignation_Record lhs, GetDesignation_Record rhs) {
                                return lhs.getDesgName().compareTo(rhs.getDesgName());
                            }
                        });

                        // Inserts the "All" entry with id "0" at index 0, after sorting, so the
                        // sort cannot move it. Picking it sets designationId back to "0".
                        desList_List.add(0, new GetDesignation_Record("0", "All", "All"));

                        listDesignationDialog(desList.getOutput());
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
     * Fetches the facility types and opens the facility type picker.
     */
    private class GetFacilityTypeWithCategory extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> callParams = new ArrayList<>();
            return WebServiceCall.HLLAPICall("GetFacilityType", callParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // A null result throws here. The catch then shows the "Server not connected"
                // alert. An empty string shows nothing at all.
                if (!result.equals("")) {
                    GetFacilityTypeModel ftModel = new Gson().fromJson(result, GetFacilityTypeModel.class);
                    String status = ftModel.getStatus();
                    String message = ftModel.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        List<GetFacilityTypeModel.OutputBean> ftList = ftModel.getOutput();
                        // An empty successful list opens no dialog and shows no message.
                        if (ftList.size() > 0) {
                            // The "All" entry is put first. Picking it sets the text back to
                            // "All", so apiCall then sends an empty facility type.
                            ftList.add(0, new GetFacilityTypeModel.OutputBean("All", "All"));
                            listFacilityTypeDialog(ftList);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
            }
        }
    }

    /**
     * Fetches the subtypes for the facility type passed as params[0] and opens the subtype picker.
     */
    private class GetFacilitySubType extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> callParams = new ArrayList<>();
            callParams.add(new ParamsPojo("FType", params[0]));
            return WebServiceCall.HLLAPICall("GetFacilitySubType", callParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                if (!result.equals("")) {
                    FacilityTypeModel ftModel = new Gson().fromJson(result, FacilityTypeModel.class);
                    String status = ftModel.getStatus();
                    String message = ftModel.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        List<FacilityTypeModel.OutputBean> subTypeList = ftModel.getOutput();
                        if (subTypeList.size() > 0) {
                            // The "All" entry uses id "0", which matches the default subTypeId.
                            subTypeList.add(0, new FacilityTypeModel.OutputBean("0", "All"));
                            listFacilitySubTypeDialog(subTypeList);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
            }
        }
    }

    /**
     * Loads the requests that match the three filters and rebinds the list, always starting with
     * the master checkbox cleared.
     */
    private class GetReqMaximumAllowedResourcesForApproval extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... Value) {
            List<ParamsPojo> callParams = new ArrayList<>();
            // Index order must match the execute call in apiCall. The subtype id is sent under the
            // FTypeShort key.
            callParams.add(new ParamsPojo("FType", Value[0]));
            callParams.add(new ParamsPojo("FTypeShort", Value[1]));
            callParams.add(new ParamsPojo("DesgId", Value[2]));
            return WebServiceCall.HLLAPICall("GetReqMaximumAllowedResourcesForApproval", callParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    MaximumAllowedResourcesModel reqModel = new Gson().fromJson(result, MaximumAllowedResourcesModel.class);
                    String status = reqModel.getStatus();
                    String message = reqModel.getMessage();

                    if (status.equalsIgnoreCase("Success")) {
                        // The server's list replaces reqList, so every checked flag from before
                        // the fetch is lost.
                        reqList = reqModel.getOutput();
                        cb_check_all.setChecked(false);
                        rv_list.setAdapter(new ReqAdapter());

                    } else {
                        // On a non-success status the list is emptied before the alert is shown,
                        // so rows from an earlier filter cannot stay selectable.
                        reqList = new ArrayList<>();
                        rv_list.setAdapter(new ReqAdapter());
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    reqList = new ArrayList<>();
                    rv_list.setAdapter(new ReqAdapter());
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure also leaves an empty list, but no alert is shown.
                reqList = new ArrayList<>();
                rv_list.setAdapter(new ReqAdapter());
            }
        }
    }

    /**
     * Posts the decision JSON as the form field JsonString to a fixed endpoint with OkHttp,
     * instead of going through WebServiceCall. It reports the outcome and reloads the list on
     * success.
     */
    private class AcceptOrRejectMaximumResourceAllowRequest extends AsyncTask<String, Void, String> {
        /**
         * Holds the "1"/"0" decision flag. It is set in doInBackground and read in onPostExecute,
         * which AsyncTask runs after the background step finishes.
         */
        private String STATUS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            STATUS = params[1];
            // Defaults to "[]" so that a timeout or any other failure still returns a non-null
            // string.
            String result = "[]";
            try {
                FormBody formBody = new FormBody.Builder()
                        .add("JsonString", params[0])
                        .build();

                // Connect, write and read each get a five-minute timeout, so a slow server keeps
                // the progress dialog up for a long time before the fallback applies.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.MINUTES)
                        .writeTimeout(5, TimeUnit.MINUTES)
                        .readTimeout(5, TimeUnit.MINUTES)
                        .build();

                Request request = new Request.Builder()
                        .url("https://erp-portal.example/webservice/service.asmx/AcceptOrRejectMaximumResourceAllowRequest")
                        .post(formBody)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    result = response.body().string();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // When the request failed, result is "[]". new JSONObject("[]") then throws, and
                // the catch shows "Server not connected".
                if (!result.equals("")) {
                    JSONObject jObject = new JSONObject(result);
                    String status = jObject.getString("status");
                    String message = jObject.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        // Reloads the list with the current filters. This drops the rows just
                        // decided if the server no longer returns them, and it clears all checks.
                        apiCall();
                        String msg = "";
                        if (STATUS.equals("1")) {
                            msg = "Head Count Request Approved Successfully!";
                        } else {
                            msg = "Head Count Request Rejected Successfully!";
                        }

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setIcon(R.drawable.icon_success);
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Success");
                        alertDialog.setMessage(msg);
                        // The OK button has an empty handler, so it only closes the success
                        // dialog.
                        alertDialog.setPositiveButton("OK", (dialog, which) -> {
                        });
                        AlertDialog alert11 = alertDialog.create();
                        alert11.show();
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
