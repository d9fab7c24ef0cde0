/*
 * Shows a dashboard list of maintenance work details inside a fragment, filtered by district and
 * lab. The session's login details supply the user code and designation, which set the starting
 * level and filters. Tapping the district or lab field fetches options in the background and opens
 * a picker; picking an entry reloads the list. GetMaintainanceWorkDetails posts the current
 * filters to the web service and binds the parsed rows to the RecyclerView through
 * LabMaintenanceAdapter. A swipe-to-refresh gesture or a local broadcast also reloads the list,
 * and all three background tasks share one ProgressDialog and the filter fields.
 */
package com.erp.hllconnect.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.LabMaintenanceAdapter;
import com.erp.hllconnect.model.DesignationWiseDistrictModel;
import com.erp.hllconnect.model.GetLabOnDistrictModel;
import com.erp.hllconnect.model.LabMaintenanceDetailsModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotationDashboard_Fragment extends Fragment {


    private Context context;
    private UserSessionManager session;
    /**
     * One dialog is shared by every AsyncTask below, so if two tasks overlap, whichever finishes
     * first dismisses it for both.
     */
    private ProgressDialog pd;


    private TextView txt_district, txt_lab;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rv_title_of_works;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Identity and filter state read by every request. All start empty and stay empty if the login
     * info can't be parsed or the designation matches neither branch in setDefault.
     */
    private String userid = "", districtId = "", desgid = "", labId = "", level = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run first because setDefault writes to txt_district and txt_lab and reads the
        // session. setEventHandlers then attaches listeners to the views found by init.
        // onCreateView itself requests no list.
        View v = inflater.inflate(R.layout.fragment_quotation_dashboard, container, false);
        init(v);
        setDefault();
        setEventHandlers();
        return v;
    }

    private void init(View v) {
        // The host activity serves as the context for dialogs, network checks, the session and the
        // adapter.
        context = getActivity();
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        txt_district = (TextView) v.findViewById(R.id.txt_district);
        txt_lab = (TextView) v.findViewById(R.id.txt_lab);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        rv_title_of_works = (RecyclerView) v.findViewById(R.id.rv_title_of_works);
        // Without a layout manager the RecyclerView would lay out no rows.
        rv_title_of_works.setLayoutManager(new LinearLayoutManager(context));

    }

    private void setDefault() {

        try {
            // The login info is stored as a JSON array string. The loop overwrites on each
            // element, so the last object's EmpCode and DESGID win. Any parse error is only
            // printed, leaving the fields as they were.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                userid = jsonObject.getString("EmpCode");
                desgid = jsonObject.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The designation decides the dashboard level and the initial district/lab filter
        if (desgid.equals("23")) {
            // Here districtId and labId stay empty strings, unlike the other branch, which sets
            // both to "0" and shows "All".
            level = "0";
        } else if (desgid.equals("19")) {
            level = "1";
            districtId = "0";
            labId = "0";
            txt_district.setText("All");
            txt_lab.setText("All");
        }


        // Registered here, on every onCreateView, and unregistered in onDestroyView. Any local
        // broadcast with this action reloads the list using the current filters.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter("QuotationDashboard_Fragment");
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);

    }

    private void setEventHandlers() {

        // The district list is fetched again on every tap rather than cached.
        txt_district.setOnClickListener(v -> {
            if (Utilities.isNetworkAvailable(context)) {
                new GetDistrictList().execute();
            } else {
                Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
            }
        });
        txt_lab.setOnClickListener(v -> {
            if (Utilities.isNetworkAvailable(context)) {
                // A lab list needs a concrete district. Picking "All" in the district dialog sets
                // the text to "All", so the lab tap is refused until a named district is chosen.
                if (!txt_district.getText().toString().equals("") && !txt_district.getText().toString().equals("All")) {
                    new GetLabist().execute();
                } else {
                    Utilities.showMessageString("Please Select District", context);
                }
            } else {
                Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe indicator is switched off at once rather than on completion; the task's
            // progress dialog shows progress instead.
            getMaintainanceWorkDetailsApiCall();
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    private void showDistrictListDialog(ArrayList<DesignationWiseDistrictModel.DesignationWiseDistrict> mArrayList) {

        // Prepend an "All" entry so every district can be selected
        DesignationWiseDistrictModel.DesignationWiseDistrict listData = new DesignationWiseDistrictModel.DesignationWiseDistrict("0", "0", "All", "All", "0");
        // Inserting at index 0 before the adapter is filled keeps adapter positions equal to list
        // indexes, so the click's which value indexes mArrayList directly. The list passed in is
        // changed in place.
        mArrayList.add(0, listData);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select District");
        // Not cancelable, so only the Cancel button or a pick closes the dialog.
        alertDialog.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mArrayList.size(); i++) {
            arrayAdapter.add(String.valueOf(mArrayList.get(i).getDISTNAME()));
        }
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        alertDialog.setAdapter(arrayAdapter, (dialog, which) -> {
            DesignationWiseDistrictModel.DesignationWiseDistrict  listData1 = mArrayList.get(which);
            districtId = listData1.getDISTLGDCODE();
            txt_district.setText(listData1.getDISTNAME());
            // Changing district resets the lab to "All" and "0", so a lab from the previous
            // district is never sent with the new one.
            txt_lab.setText("All");
            labId = "0";
            getMaintainanceWorkDetailsApiCall();
        });
        alertDialog.show();
    }

    private void showLabListDialog(ArrayList<GetLabOnDistrictModel.GetLabOnDistrict> mArrayList) {

        // Prepend an "All" entry so every lab can be selected
        GetLabOnDistrictModel.GetLabOnDistrict listData = new GetLabOnDistrictModel.GetLabOnDistrict("All", "0");
        // Same index alignment as the district dialog: position 0 is "All" and each later position
        // maps to the server's lab at index minus one.
        mArrayList.add(0, listData);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select Lab");
        alertDialog.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mArrayList.size(); i++) {
            arrayAdapter.add(String.valueOf(mArrayList.get(i).getLabName()));
        }
        alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        alertDialog.setAdapter(arrayAdapter, (dialog, which) -> {
            GetLabOnDistrictModel.GetLabOnDistrict  listData1 = mArrayList.get(which);
            labId = listData1.getLabCode();
            txt_lab.setText(listData1.getLabName());
            getMaintainanceWorkDetailsApiCall();
        });
        alertDialog.show();
    }

    private void getMaintainanceWorkDetailsApiCall() {
        if (Utilities.isNetworkAvailable(context)) {
            // Arguments are positional and must match the sd indexes read in
            // GetMaintainanceWorkDetails: district, lab, work category "0", user, designation,
            // then the literal "1" as Level. The level field is not sent; it goes only to the
            // adapter.
            new GetMaintainanceWorkDetails().execute(districtId, labId, "0", userid, desgid, "1");
        } else {
            Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
        }
    }

    /**
     * Ignores the intent's extras and reloads with whatever filters the fragment currently holds.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMaintainanceWorkDetailsApiCall();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration done in setDefault on each onCreateView, so a recreated view
        // registers the receiver again.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Sends the currently selected district with the user's designation and code, then opens the
     * lab picker on success. The execute arguments are ignored; the fields are read on the
     * background thread when it runs.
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
        protected String doInBackground(String... sd) {

            List<ParamsPojo> MyArrList = new ArrayList<>();
            MyArrList.add(new ParamsPojo("DISTLGDCODE", districtId));
            MyArrList.add(new ParamsPojo("DESGID", desgid));
            MyArrList.add(new ParamsPojo("USERID", userid));
            String response = WebServiceCall.HLLAPICall("GetLabOnDistLGDCodeOrDistrictCode", MyArrList);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // A null, empty or "[]" response only dismisses the dialog, with no message to the
            // user.
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                try {
                    GetLabOnDistrictModel getLabOnDistrictModel = new Gson().fromJson(result, GetLabOnDistrictModel.class);
                    String status = getLabOnDistrictModel.getStatus();
                    String msg = getLabOnDistrictModel.getMessage();
                    // If the response has no status, equalsIgnoreCase throws, and the catch below
                    // reports it as "Server Not Responding".
                    if (status.equalsIgnoreCase("success")) {
                        ArrayList<GetLabOnDistrictModel.GetLabOnDistrict> mArrayList = getLabOnDistrictModel.getOutput();
                        if (mArrayList.size() > 0) {
                            showLabListDialog(mArrayList);
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "District List Not Found", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Fail", msg, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }


    /**
     * Fetches the districts allowed for this user and designation and hands them to
     * showDistrictListDialog, following the same response handling as GetLabist.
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
        protected String doInBackground(String... sd) {

            List<ParamsPojo> MyArrList = new ArrayList<>();
            // Key casing differs between endpoints (UserID here, USERID for labs), so each key is
            // sent exactly as that endpoint's call writes it.
            MyArrList.add(new ParamsPojo("UserID", userid));
            MyArrList.add(new ParamsPojo("DesgID", desgid));
            String response = WebServiceCall.HLLAPICall("GetDesignationWiseDistrictList", MyArrList);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                try {
                    DesignationWiseDistrictModel getDistrictModel = new Gson().fromJson(result, DesignationWiseDistrictModel.class);
                    String status = getDistrictModel.getStatus();
                    String msg = getDistrictModel.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        ArrayList<DesignationWiseDistrictModel.DesignationWiseDistrict> mArrayList = getDistrictModel.getOutput();
                        if (mArrayList.size() > 0) {
                            showDistrictListDialog(mArrayList);
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "District List Not Found", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Fail", msg, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }


    /**
     * Unlike the two list tasks, this one takes its values from the execute arguments. The filters
     * are therefore fixed when the task starts, even if the user changes them while it runs.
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
        protected String doInBackground(String... sd) {

            List<ParamsPojo> MyArrList = new ArrayList<>();
            // Keys are paired with sd indexes in the order getMaintainanceWorkDetailsApiCall
            // passes them; a call with fewer than six arguments would fail here.
            MyArrList.add(new ParamsPojo("DISTLGDCODE", sd[0]));
            MyArrList.add(new ParamsPojo("LabCode", sd[1]));
            MyArrList.add(new ParamsPojo("WorkCategoryID", sd[2]));
            MyArrList.add(new ParamsPojo("UserID", sd[3]));
            MyArrList.add(new ParamsPojo("DesgID", sd[4]));
            MyArrList.add(new ParamsPojo("Level", sd[5]));
            String response = WebServiceCall.HLLAPICall("GetMaintainanceWorkDetails", MyArrList);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                try {
                    LabMaintenanceDetailsModel labMaintenanceDetailsModel = new Gson().fromJson(result, LabMaintenanceDetailsModel.class);
                    String status = labMaintenanceDetailsModel.getStatus();
                    String msg = labMaintenanceDetailsModel.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        List<LabMaintenanceDetailsModel.OutputBean> mArrayList = labMaintenanceDetailsModel.getOutput();
                        if (mArrayList.size() > 0) {
                            rv_title_of_works.setVisibility(View.VISIBLE);
                            // A fresh adapter is built on each load, replacing the previous rows.
                            // The level field set in setDefault is passed along with the rows.
                            LabMaintenanceAdapter labMaintenanceAdapter = new LabMaintenanceAdapter(context, mArrayList, level);
                            rv_title_of_works.setAdapter(labMaintenanceAdapter);
                        } else {
                            // An empty result hides the list, so rows from the previous filter
                            // don't stay on screen under the message.
                            rv_title_of_works.setVisibility(View.GONE);
                            Utilities.showAlertDialog(context, "Alert", "Since there are no quotations uploaded, Dashboard is Empty", false);
                        }
                    } else {
                        rv_title_of_works.setVisibility(View.GONE);
                        Utilities.showAlertDialog(context, "Fail", msg, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure also hides the list. An empty or "[]" response, by contrast,
                    // leaves the previous rows visible.
                    rv_title_of_works.setVisibility(View.GONE);
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }

}
