/*
 * Collects a lab maintenance work request: the user picks a district, then a lab in that district,
 * then a work category, and types a title and description before submitting. Each picker is filled
 * by an AsyncTask that calls the server and, on a "success" status with a non-empty list, opens a
 * single-choice dialog. A chosen item shows its name in the TextView and stores its code in
 * districtId, labId or workCategoryId, which later requests send. Picking a district clears the
 * lab, so the lab must be chosen again afterwards. Submit checks the fields in order and runs
 * InsertWorkRequest, which on success sends a synchronous local broadcast once OK is tapped.
 */
package com.erp.hllconnect.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.DesignationWiseDistrictModel;
import com.erp.hllconnect.model.GetLabOnDistrictModel;
import com.erp.hllconnect.model.GetWorkCategory;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class QuotationRequest_Fragment extends Fragment implements View.OnClickListener {
    private UserSessionManager session;
    private Context context;
    private ProgressDialog pd;
    private TextView txt_district, txt_lab, txt_workcat;
    private EditText edt_worktitle, edt_description;
    private Button btn_submit;
    /**
     * userid and desgid come from the session in setDefault and are sent with every list request.
     * districtId and labId start empty and are set only by the pick dialogs.
     */
    private String userid = "", districtId = "", desgid = "", labId="";
    public QuotationRequest_Fragment() {
        // Required empty public constructor
    }
    /**
     * Stays null until a category is picked in the dialog; submitData checks the category
     * TextView, not this field.
     */
    private String workCategoryId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: init creates the session and finds the views, which setDefault and
        // setEventHandlers both use.
        View view = inflater.inflate(R.layout.fragment_quotation_request, container, false);
        context = getActivity();
        init(view);
        setDefault();
        setEventHandlers();
        return view;
    }

    private void init(View view) {
        context = getActivity();

        // This one dialog is shared by the three list tasks; InsertWorkRequest uses its own.
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        txt_district= (TextView) view.findViewById(R.id.txt_district);
        txt_lab= (TextView) view.findViewById(R.id.txt_lab);
        txt_workcat= (TextView) view.findViewById(R.id.txt_workcat);
        edt_worktitle= (EditText) view.findViewById(R.id.edt_worktitle);
        edt_description= (EditText) view.findViewById(R.id.edt_description);

        btn_submit= (Button) view.findViewById(R.id.btn_submit);

    }

    private void setDefault() {
        // KEY_LOGIN_INFO holds a JSON array. If it has several entries, the loop keeps the last
        // one's EmpCode and DESGID. If parsing fails, both stay "" and the list requests go out
        // with empty ids.
        try {
            // get user data from session
            JSONArray jArray1 = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i1 = 0; i1 < jArray1.length(); i1++) {
                JSONObject object1 = jArray1.getJSONObject(i1);
                userid = object1.getString("EmpCode");
                desgid = object1.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        txt_district.setOnClickListener(this);
        txt_lab.setOnClickListener(this);
        txt_workcat.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each picker first checks the network, so no task starts offline; submit does its own
        // check after validation.
        switch (v.getId()) {
            case R.id.txt_district:
                if (Utilities.isNetworkAvailable(context)) {
                    new GetDistrictList().execute();
                } else
                    Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
                break;
            case R.id.txt_lab:
                if (Utilities.isNetworkAvailable(context)) {
                    // The lab list depends on the chosen district, so it is requested only once
                    // the district TextView has text; the districtId sent is the one stored with
                    // that choice.
                    if(!txt_district.getText().toString().equals(""))
                        new GetLabist().execute();
                    else
                        Utilities.showMessageString("Please Select District", context);
                } else
                    Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
                break;
            case R.id.txt_workcat:
                if (Utilities.isNetworkAvailable(context)) {
                    // Work categories do not depend on the district or lab, so this list can be
                    // opened at any time.
                    new BindWorkCatagory().execute();
                } else
                    Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
                break;
            case R.id.btn_submit:
                submitData();
                break;
        }
    }

    /**
     * Checks stop at the first empty field. The three pickers report through a message, while the
     * two edit fields get an inline error on the field itself. Values are trimmed, so text made
     * only of spaces counts as empty.
     */
    private void submitData() {
        if (txt_district.getText().toString().trim().isEmpty()) {
            Utilities.showMessageString("Please select district", context);
        } else if (txt_lab.getText().toString().trim().isEmpty()) {
            Utilities.showMessageString("Please select lab", context);
        } else if (txt_workcat.getText().toString().trim().isEmpty()) {
            Utilities.showMessageString("Please select work category", context);
        } else if (edt_worktitle.getText().toString().trim().isEmpty()) {
            edt_worktitle.setError("Please enter title of work");
        } else if (edt_description.getText().toString().trim().isEmpty()) {
            edt_description.setError("Please enter description");
        } else {
            if (Utilities.isNetworkAvailable(context)) {
                // The argument order must match the indexes read in
                // InsertWorkRequest.doInBackground: labId is strings[0], workCategoryId is
                // strings[1], title is strings[2], description is strings[3] and userid is
                // strings[4].
                new InsertWorkRequest().execute(labId, workCategoryId, edt_worktitle.getText().toString().trim(),
                        edt_description.getText().toString().trim(), userid);
            } else {
                Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
            }
        }
    }

    /**
     * Names are added in list order, so the position the dialog returns is also the index into
     * list. Because the dialog is not cancelable, only Cancel or a pick closes it.
     */
    private void showDistrictListDialog(final ArrayList<DesignationWiseDistrictModel.DesignationWiseDistrict> list) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select District");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for(int l=0;l<list.size();l++){
            String strAdd=String.valueOf(list.get(l).getDISTNAME());
            arrayAdapter.add(strAdd);
        }

        // Cancel leaves the earlier selection and its stored code unchanged.
        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());

        builder.setAdapter(arrayAdapter, (dialog, position) -> {
            final DesignationWiseDistrictModel.DesignationWiseDistrict districtBean=list.get(position);
            // The district's LGD code becomes districtId and is sent as DISTLGDCODE by GetLabist.
            // The lab is cleared because the earlier lab came from the old district's list.
            districtId = districtBean.getDISTLGDCODE();
            txt_district.setText(districtBean.getDISTNAME());
            labId = "";
            txt_lab.setText("");
        });

        builder.show();
    }

    private void showLabListDialog(final ArrayList<GetLabOnDistrictModel.GetLabOnDistrict> list) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for(int l=0;l<list.size();l++){
            String strAdd=String.valueOf(list.get(l).getLabName());
            arrayAdapter.add(strAdd);
        }

        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());

        builder.setAdapter(arrayAdapter, (dialog, position) -> {
            final GetLabOnDistrictModel.GetLabOnDistrict labBean=list.get(position);
            // Sent later as LabCode by InsertWorkRequest.
            labId = labBean.getLabCode();
            txt_lab.setText(labBean.getLabName());
        });

        builder.show();
    }

    private void showWorkCategoryListDialog(final List<GetWorkCategory.OutputBean> workCategoryList) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Work Category");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for(int l=0;l<workCategoryList.size();l++){
            String strAdd=String.valueOf(workCategoryList.get(l).getWorkCatagoryName());
            arrayAdapter.add(strAdd);
        }

        builder.setNegativeButton("Cancel", (dialog, id) -> dialog.dismiss());

        builder.setAdapter(arrayAdapter, (dialog, position) -> {
            final GetWorkCategory.OutputBean workCategoryBean=workCategoryList.get(position);
            // Sent later as WorkCategoryId by InsertWorkRequest.
            workCategoryId = workCategoryBean.getWorkCatagoryID();
            txt_workcat.setText(workCategoryBean.getWorkCatagoryName());
        });

        builder.show();
    }

    /**
     * Sends the request with its own progress dialog and reports the server's status and message.
     */
    private class InsertWorkRequest extends AsyncTask<String , Integer, String> {
        ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new ParamsPojo("LabCode", strings[0]));
            nameValuePairs.add(new ParamsPojo("WorkCategoryId", strings[1]));
            nameValuePairs.add(new ParamsPojo("TitleOfWork", strings[2]));
            nameValuePairs.add(new ParamsPojo("WorkDescription", strings[3]));
            nameValuePairs.add(new ParamsPojo("CreatedBy", strings[4]));

            return WebServiceCall.HLLAPICall("InsertWorkRequest",nameValuePairs);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismissed before parsing, so the spinner closes even when the body is not valid
                // JSON and the catch below reports the failure.
                dialog.dismiss();
                // A null, empty or "[]" body is treated as no response. Any other body must be a
                // JSON object with "status" and "message", or getString throws and the catch shows
                // the same retry alert.
                if (s != null && s.length() > 0 && !s.equalsIgnoreCase("[]")) {
                    JSONObject object = new JSONObject(s);

                    String status = object.getString("status");
                    String message = object.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Lab Maintenance Work Request Submitted Successfully!");
                        builder.setIcon(R.drawable.icon_success);
                        builder.setTitle("Success");
                        builder.setCancelable(false);
                        // The broadcast is sent with sendBroadcastSync, so every registered
                        // receiver runs before the call returns. The lambda's dialog parameter
                        // shadows the task's progress dialog field.
                        builder.setPositiveButton("OK", (dialog, which) -> {
                            LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("LabMaintenanceWorkRedirectToQuoteUploadTab"));
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    } else {
                        // For any status other than Success, the server's status is the alert
                        // title and its message is the body.
                        Utilities.showAlertDialog(context, status, message, false);
                    }

                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }

    /**
     * Loads all work categories; the request sends no parameters.
     */
    public class BindWorkCatagory extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> nameValuePairs = new ArrayList<>();
            return WebServiceCall.HLLAPICall("BindWorkCatagory", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // A null, empty or "[]" body only closes the spinner and shows nothing.
            if(s!=null && s.length()>0 && !s.equalsIgnoreCase("[]")) {
                try {
                    Gson gson = new Gson();
                    // Gson maps the body onto GetWorkCategory. A missing status gives a null here,
                    // and the equalsIgnoreCase call then throws into the catch, which shows the
                    // retry alert.
                    GetWorkCategory workCategory = gson.fromJson(s, GetWorkCategory.class);
                    String status=workCategory.getStatus();
                    String message=workCategory.getMessage();

                    if (status.equalsIgnoreCase("success")) {

                        List<GetWorkCategory.OutputBean> workcategoryList = workCategory.getOutput();
                        // An empty output list shows an alert instead of an empty picker dialog.
                        if (workcategoryList.size() > 0) {
                            showWorkCategoryListDialog(workcategoryList);
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "District List Not Found", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }


    /**
     * Loads the labs of the chosen district for this user and designation.
     */
    public class GetLabist extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> nameValuePairs = new ArrayList<>();
            // districtId is read when the task runs, so it is the code stored by the most recent
            // district pick.
            nameValuePairs.add(new ParamsPojo("DISTLGDCODE", districtId));
            nameValuePairs.add(new ParamsPojo("DESGID", desgid));
            nameValuePairs.add(new ParamsPojo("USERID", userid));
            return WebServiceCall.HLLAPICall("GetLabOnDistLGDCodeOrDistrictCode", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if(s!=null && s.length()>0 && !s.equalsIgnoreCase("[]")) {
                try {
                    Gson gson = new Gson();
                    // Parsed the same way as the work categories, and a "success" status with an
                    // empty list ends in an alert.
                    GetLabOnDistrictModel labOnDistrictModel = gson.fromJson(s, GetLabOnDistrictModel.class);
                    String status=labOnDistrictModel.getStatus();
                    String message=labOnDistrictModel.getMessage();

                    if (status.equalsIgnoreCase("success")) {

                        ArrayList<GetLabOnDistrictModel.GetLabOnDistrict> labList = labOnDistrictModel.getOutput();
                        if (labList.size() > 0) {
                            showLabListDialog(labList);
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "District List Not Found", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }

    /**
     * Loads the districts available to this user's designation, using the two ids read from the
     * session.
     */
    public class GetDistrictList extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new ParamsPojo("UserID", userid));
            nameValuePairs.add(new ParamsPojo("DesgID", desgid));
            return WebServiceCall.HLLAPICall("GetDesignationWiseDistrictList", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // As in the other list tasks, a null, empty or "[]" reply shows nothing after the
            // spinner closes, and a parse or status failure shows an alert.
            if(s!=null && s.length()>0 && !s.equalsIgnoreCase("[]")) {
                try {
                    Gson gson = new Gson();
                    DesignationWiseDistrictModel districtModel = gson.fromJson(s, DesignationWiseDistrictModel.class);
                    String status=districtModel.getStatus();
                    String message=districtModel.getMessage();

                    if (status.equalsIgnoreCase("success")) {

                        ArrayList<DesignationWiseDistrictModel.DesignationWiseDistrict> districtList = districtModel.getOutput();
                        if (districtList.size() > 0) {
                            showDistrictListDialog(districtList);
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "District List Not Found", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }

}
