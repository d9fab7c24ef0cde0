/*
 * Shows lab maintenance work records and lets the user narrow them by division, district and lab.
 * On creation it reads the employee and designation codes from the stored login session, chooses
 * an approval level from the employee code, and loads the unfiltered list at once. Each filter
 * label opens a picker filled by an AsyncTask web call. Choosing an entry updates the shared code
 * fields, resets the narrower filters and reloads the list through
 * getMaintainanceWorkDetailsApiCall. One ProgressDialog is shown and dismissed by every task.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.LabMaintenanceAdapter;
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.LabMaintenanceDetailsModel;
import com.erp.hllconnect.model.LabModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabMaintenanceRequestsForLevel2and3_Activity extends Activity {
    private TextView txt_division, txt_district, txt_lab;
    private RecyclerView rv_title_of_works;
    /**
     * Filter codes sent to the server, where "0" means "All"; each picker's first row carries "0".
     * distCode is what the lab lookup sends, while distLgdCode is what the work list query sends.
     */
    private String distCode = "0",distLgdCode = "0", divisionId = "0", LabCode = "0";
    private Context context;
    private ProgressDialog pd;
    private UserSessionManager session;
    /**
     * Replaced with a fresh list on each successful lab fetch, which then also holds the "All" row
     * inserted by listLabListDialog.
     */
    private ArrayList<LabModel> labList = new ArrayList<>();
    /**
     * Filled once by GetDivisionList and then reused as a cache, with its "All" row already at
     * index 0.
     */
    private ArrayList<DistrictList> divisionList = new ArrayList<>();
    /**
     * UserID and DesgID come from the session; Level is set only for the two codes checked in
     * setDefaults, stays null otherwise, and is passed only to the adapter.
     */
    private String UserID, DesgID, Level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters: init creates the session before getSessionDetails
        // reads it, and setDefaults compares UserID and sends the first request, so it must run
        // after the session details are loaded.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_maintenance_requests_for_level2and3);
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
        txt_division = (TextView) findViewById(R.id.txt_division);
        txt_district = (TextView) findViewById(R.id.txt_district);
        txt_lab = (TextView) findViewById(R.id.txt_lab);
        rv_title_of_works = (RecyclerView) findViewById(R.id.rv_title_of_works);
        rv_title_of_works.setLayoutManager(new LinearLayoutManager(context));
    }

    private void getSessionDetails() {
        // Walks every object in the login-info JSON array, and each one overwrites the fields, so
        // the last object's EmpCode and DESGID are kept. A parse failure is only printed and
        // leaves both fields null.
        try {
            HashMap<String, String> user = session.getUserDetails();
            String logedInInfo = user.get("KEY_LOGIN_INFO");
            JSONArray arr = new JSONArray(logedInInfo);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObject = arr.getJSONObject(i);
                UserID = jsonObject.getString("EmpCode");
                DesgID = jsonObject.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setDefaults() {
        // Specific employee codes act as level 2 and level 3 approvers
        if(UserID.equals("3372")){
            Level = "2";
        }else if(UserID.equals("3943")){
            Level = "3";
        }
        // The labels start at "All" to match the "0" defaults of the code fields, so the first
        // load below is unfiltered.
        txt_division.setText("All");
        txt_district.setText("All");
        txt_lab.setText("All");
        getMaintainanceWorkDetailsApiCall();
    }

    private void setEventHandlers() {
        txt_division.setOnClickListener(view -> {
            if (Utilities.isInternetAvailable(context)) {
                // The first tap fetches divisions, and the task opens the picker itself when the
                // fetch succeeds. Later taps reuse the cached list without another call.
                if(divisionList.size()>0){
                    divisionListDialogCreater(divisionList);
                }else{
                    new GetDivisionList().execute();
                }

            } else {
                Utilities.showMessageString("Please check your internet connection", context);
            }
        });

        txt_district.setOnClickListener(view -> {
            if (Utilities.isInternetAvailable(context)) {
                // Districts are fetched again on every tap because the task filters them by
                // whichever division is selected at that moment.
                new getDistrictList().execute();
            } else {
                Utilities.showMessageString("Please check your internet connection", context);
            }
        });

        txt_lab.setOnClickListener(view -> {
            // The fetched labs depend on distCode, which stays "0" until a district is picked in
            // the district dialog.
            if (!txt_district.getText().toString().trim().equals("") && !txt_district.getText().toString().trim().equals("")) {
                if (Utilities.isInternetAvailable(context)) {
                    new getLabListFromDistrict().execute();
                } else {
                    Utilities.showMessageString("Please check your internet connection", context);
                }
            } else {
                Utilities.showMessageString("Please select District", context);
            }
        });
    }


    /**
     * The adapter is filled in list order, so the tapped position id indexes divisionLists
     * directly. Picking a division sets the district and lab codes back to "0" and their labels
     * back to "All", because an earlier choice may lie outside the new division. It then reloads
     * the work list.
     */
    private void divisionListDialogCreater(ArrayList<DistrictList> divisionLists) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Division");
        builder.setCancelable(false);
        final ArrayAdapter<String> ad = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < divisionLists.size(); i++) {
            ad.add(String.valueOf(divisionLists.get(i).getDivisionName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(ad, (dialog, id) -> {
            DistrictList list = divisionLists.get(id);
            txt_division.setText(list.getDivisionName());
            divisionId = list.getDivisionId();

            distCode = "0";
            distLgdCode = "0";
            LabCode = "0";
            txt_district.setText("All");
            txt_lab.setText("All");
            getMaintainanceWorkDetailsApiCall();
        });
        builder.show();
    }


    /**
     * Takes no parameters. On success it appends the server's divisions to divisionList, sorts
     * them by name, puts an "All" row with id "0" first and opens the picker. If the output is
     * empty, no dialog opens and the list stays empty, so the next tap fetches again.
     */
    public class GetDivisionList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<ParamsPojo> list = new ArrayList<>();
            String soapMethod = "GetDivisionList";
            return WebServiceCall.HLLAPICall(soapMethod, list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty response ends silently with no message. Malformed JSON or a missing key
                // throws and shows "Server not connected" instead.
                if (!result.equals("")) {
                    JSONObject jsonobject = new JSONObject(result);
                    String res_status = jsonobject.getString("status");
                    String res_msg = jsonobject.getString("message");
                    if (res_status.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DistrictList models = new DistrictList();
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                models.setDivisionName(jobj.getString("DivisionName"));
                                models.setDivisionId(jobj.getString("DivisionId"));
                                divisionList.add(models);
                            }
                            // Sorting happens before the "All" row is inserted, so that row stays
                            // at index 0 instead of being sorted among the names.
                            Collections.sort(divisionList, new Comparator<DistrictList>() {
                                public int compare(DistrictList obj1, DistrictList obj2) {
                                    return obj1.getDivisionName().compareTo(obj2.getDivisionName());
                                }
                            });
                            // The id "0" on this row is what makes getDistrictList keep every
                            // district when "All" is picked.
                            DistrictList models = new DistrictList();
                            models.setDivisionId("0");
                            models.setDivisionName("All");
                            divisionList.add(0, models);
                            divisionListDialogCreater(divisionList);
                        }
                    } else if (res_status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, res_status, res_msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches the full district list and keeps only those that belong to the current division. It
     * sorts them by DISTNAME and hands them to listDistrictListCreater, which adds the "All" row.
     */
    public class getDistrictList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<ParamsPojo> list = new ArrayList<>();
            String soapMethod = "getDistrictListAPI";
            return WebServiceCall.HLLAPICall(soapMethod, list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    // Built fresh on each run, so rows from an earlier division never carry over.
                    ArrayList<DistrictList> distList = new ArrayList<>();
                    JSONObject jsonobject = new JSONObject(result);
                    String res_status = jsonobject.getString("status");
                    String res_msg = jsonobject.getString("message");
                    if (res_status.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonobject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DistrictList models = new DistrictList();
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                models.setDistrictName(jobj.getString("districtName"));
                                models.setDISTNAME(jobj.getString("DISTNAME"));
                                models.setDISTCODE(jobj.getString("DistrictCode"));
                                models.setDISTLGDCODE(jobj.getString("DISTLGDCODE"));
                                models.setDivisionId(jobj.getString("DivisionId"));
                                // Keep districts of the selected division, or all when no division is selected
                                if (divisionId.equals(models.getDivisionId()) && !divisionId.equals("0")) {
                                    distList.add(models);
                                } else if (divisionId.equals("0")) {
                                    distList.add(models);
                                }
                            }
                            // Sorted by DISTNAME, the name shown in the picker, not by
                            // districtName.
                            Collections.sort(distList, (obj1, obj2) -> obj1.getDISTNAME().compareTo(obj2.getDISTNAME()));
                            listDistrictListCreater(distList);
                        }
                    } else if (res_status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, res_status, res_msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }


    /**
     * The "All" row sets both district codes to "0", so choosing it clears the district filter for
     * the lab lookup and for the work query alike.
     */
    private void listDistrictListCreater(ArrayList<DistrictList> distList) {
        DistrictList models = new DistrictList();
        models.setDISTCODE("0");
        models.setDISTLGDCODE("0");
        models.setDISTNAME("All");
        distList.add(0, models);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select District");
        builder.setCancelable(false);
        final ArrayAdapter<String> ad = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < distList.size(); i++) {
            ad.add(String.valueOf(distList.get(i).getDISTNAME()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setAdapter(ad, (dialog, id) -> {
            DistrictList models1 = distList.get(id);
            // Labs belong to a district, so a new district resets the lab filter to "All" and
            // LabCode to "0" before the reload.
            txt_district.setText(models1.getDISTNAME());
            txt_lab.setText("All");
            LabCode = "0";
            // Both codes are stored: distCode for GetLabOnDistrictCode and distLgdCode for the
            // work details query.
            distCode = models1.getDISTCODE();
            distLgdCode = models1.getDISTLGDCODE();
            getMaintainanceWorkDetailsApiCall();
        });
        builder.show();
    }

    /**
     * Sends the current distCode as DISTRICTCODE. On success it replaces labList, sorts the labs
     * by name and opens the lab picker.
     */
    public class getLabListFromDistrict extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<ParamsPojo> list = new ArrayList<>();
            list.add(new ParamsPojo("DISTRICTCODE", distCode));
            String soapMethod = "GetLabOnDistrictCode";
            return WebServiceCall.HLLAPICall(soapMethod, list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsonobject = new JSONObject(result);
                    String res_status = jsonobject.getString("status");
                    String res_msg = jsonobject.getString("message");
                    if (res_status.equalsIgnoreCase("success")) {
                        // The list is replaced here rather than cleared, so the "All" row added by
                        // the previous dialog does not pile up across fetches.
                        labList = new ArrayList<>();
                        JSONArray jsonArray = jsonobject.getJSONArray("output");
                        // With an empty output, no dialog opens and labList stays the new empty
                        // list.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                LabModel models = new LabModel();
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                models.setLabcode(jobj.getString("LABCODE"));
                                models.setLabName(jobj.getString("LABNAME"));
                                labList.add(models);
                            }
                            Collections.sort(labList, new Comparator<LabModel>() {
                                public int compare(LabModel obj1, LabModel obj2) {
                                    return obj1.getLabName().compareTo(obj2.getLabName());
                                }
                            });

                            listLabListDialog(labList);
                        }
                    } else if (res_status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, res_status, res_msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }


    /**
     * When called from getLabListFromDistrict, labs is the same object as labList. The "All" row
     * inserted at index 0 is therefore also in labList, and labList.get(id) in the click handler
     * matches the row that was tapped.
     */
    private void listLabListDialog(ArrayList<LabModel> labs) {
        LabModel models = new LabModel();
        models.setLabcode("0");
        models.setLabName("All");
        labs.add(0, models);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        final ArrayAdapter<String> ad = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < labs.size(); i++) {
            ad.add(String.valueOf(labs.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.setAdapter(ad, (dialog, id) -> {
            // Position 0 gives the "All" row with code "0", which clears the lab filter.
            LabModel models1 = labList.get(id);
            txt_lab.setText(models1.getLabName());
            LabCode = models1.getLabcode();
            getMaintainanceWorkDetailsApiCall();
        });
        builder.show();
    }

    private void getMaintainanceWorkDetailsApiCall() {
        // The arguments are read by position in doInBackground, so their order must stay
        // distLgdCode, LabCode, WorkCategoryID, UserID, DesgID, Level. WorkCategoryID is always
        // sent as "0" and the server-side Level as "1". The Level field only reaches the adapter.
        if (Utilities.isNetworkAvailable(context)) {
            new GetMaintainanceWorkDetails().execute(distLgdCode, LabCode, "0", UserID, DesgID, "1");
        } else {
            Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
        }
    }

    /**
     * Sends the six filter values to GetMaintainanceWorkDetails. It parses the reply with Gson
     * into LabMaintenanceDetailsModel and shows the output rows in the RecyclerView, or hides the
     * view and shows an alert.
     */
    public class GetMaintainanceWorkDetails extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> list_param = new ArrayList<>();
            list_param.add(new ParamsPojo("DISTLGDCODE", strings[0]));
            list_param.add(new ParamsPojo("LabCode", strings[1]));
            list_param.add(new ParamsPojo("WorkCategoryID", strings[2]));
            list_param.add(new ParamsPojo("UserID", strings[3]));
            list_param.add(new ParamsPojo("DesgID", strings[4]));
            list_param.add(new ParamsPojo("Level", strings[5]));

            String method = "GetMaintainanceWorkDetails";

            String res = WebServiceCall.HLLAPICall(method, list_param);

            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // A null, empty or "[]" reply only dismisses the progress dialog. The list keeps
            // whatever the previous load showed, and no message appears.
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                try {
                    Gson gson = new Gson();
                    // Gson maps the whole reply at once. A body that does not fit the model throws
                    // and falls into the "Server Not Responding" branch below.
                    LabMaintenanceDetailsModel model = gson.fromJson(result, LabMaintenanceDetailsModel.class);
                    String status = model.getStatus();
                    String message = model.getMessage();
                    // The status is compared case-insensitively, so any value other than "success"
                    // hides the list and shows the server's message.
                    if (status.equalsIgnoreCase("success")) {
                        List<LabMaintenanceDetailsModel.OutputBean> output = model.getOutput();
                        if (output.size() > 0) {
                            rv_title_of_works.setVisibility(View.VISIBLE);
                            // A new adapter is built on every load, so changing a filter fully
                            // replaces the rows instead of merging them.
                            LabMaintenanceAdapter adapter = new LabMaintenanceAdapter(context, output,Level);
                            rv_title_of_works.setAdapter(adapter);
                        } else {
                            // A successful reply with no rows hides the list, so rows from a wider
                            // earlier filter are not left on screen.
                            rv_title_of_works.setVisibility(View.GONE);
                            Utilities.showAlertDialog(context, "Alert", "Since there are no quotations uploaded, Dashboard is Empty", false);
                        }
                    } else {
                        rv_title_of_works.setVisibility(View.GONE);
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The list is hidden on a parse failure as well, so stale rows are not shown
                    // next to the error.
                    rv_title_of_works.setVisibility(View.GONE);
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }


    private void setUpToolBar() {
        ImageButton toolbar_left_button = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView toolbar_title = (TextView) findViewById(R.id.tool_titile);
        ImageButton toolbar_right_button = (ImageButton) findViewById(R.id.tool_rightbtn);

        // The right toolbar button opens the terms dialog from Utilities, and the left button
        // closes this screen with finish.
        toolbar_right_button.setOnClickListener(view -> Utilities.showLabMaintenanceWorkTandCDialog(context));
        toolbar_left_button.setBackgroundResource(R.drawable.icon_back);
        toolbar_left_button.setOnClickListener(view -> finish());
        toolbar_title.setText("Lab Maintenance Work");
    }
}
