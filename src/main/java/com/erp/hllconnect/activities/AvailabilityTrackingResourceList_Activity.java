/*
 * Loads availability records for the division, district, lab, designation and date passed in the
 * intent, regroups them by type, and lists them in a RecyclerView with a row count. onCreate wires
 * views first, then starts the server fetch, then attaches handlers and the toolbar. Tapping the
 * check-in time label fetches check-in times on first use and opens a picker. A choice there sets
 * checkInId and refilters the already loaded resourceList locally, with no new request. The
 * toolbar's right button shows counts from the summaryDetails extra, and both background tasks
 * share the single progress dialog.
 */
package com.erp.hllconnect.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.AvailabilityTrackingResourceAdapter;
import com.erp.hllconnect.model.AvailabilityTrackingSummaryModel;
import com.erp.hllconnect.model.CheckInTimeModel;
import com.erp.hllconnect.model.GetGISAvailabilityStatus_OutputPojo;
import com.erp.hllconnect.model.GetGISAvailabilityStatus_Record;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AvailabilityTrackingResourceList_Activity extends Activity {

    private Context context;
    /**
     * Shared by both tasks: each shows it in onPreExecute and dismisses it at the start of
     * onPostExecute.
     */
    private ProgressDialog pd;

    private TextView tv_check_in_time, tv_resource_count;
    private RecyclerView rv_resource_list;

    /**
     * Full fetched result after sorting and grouping; filterResourceList only copies from it and
     * never changes it.
     */
    private ArrayList<GetGISAvailabilityStatus_Record> resourceList;
    /**
     * Empty until GetCheckInTime succeeds; afterwards the server list with an "All" entry (id "0")
     * at index 0, so picker positions match list indexes.
     */
    private List<CheckInTimeModel.OutputBean> checkInTimeList;

    /**
     * "0" means no filtering, matching the id of the "All" entry.
     */
    private String checkInId = "0";

    /**
     * Read from the intent and used only by the info dialog's counts.
     */
    private AvailabilityTrackingSummaryModel.OutputBean summaryDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability_tracking_resource_list);

        // init must run first: setDefaults starts a task that uses context and pd, and
        // setEventHandlers needs tv_check_in_time.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;

        pd = new ProgressDialog(context);

        tv_check_in_time = (TextView) findViewById(R.id.tv_check_in_time);
        tv_resource_count = (TextView) findViewById(R.id.tv_resource_count);

        rv_resource_list = (RecyclerView) findViewById(R.id.rv_resource_list);
        rv_resource_list.setLayoutManager(new LinearLayoutManager(context));

        resourceList = new ArrayList<>();
        checkInTimeList = new ArrayList<>();
    }

    private void setDefaults() {

        String divisionId = getIntent().getStringExtra("divisionId");
        String distLgdCode = getIntent().getStringExtra("distLgdCode");
        String labCode = getIntent().getStringExtra("labCode");
        String designationId = getIntent().getStringExtra("selectedDesigId");
        String desTypeId = getIntent().getStringExtra("desigTypeId");
        String date = getIntent().getStringExtra("date");
        summaryDetails = (AvailabilityTrackingSummaryModel.OutputBean) getIntent().getSerializableExtra("summaryDetails");

        if (Utilities.isNetworkAvailable(context)) {
            // Argument order is positional and must match the strings[0..7] indexes in
            // doInBackground; "1" goes out as Flag and "0" as CheckInID, so the initial request is
            // not narrowed by check-in time.
            new GetGISAvailabilityStatus_New().execute(divisionId, distLgdCode, labCode, designationId, "1", "0", date, desTypeId);
        } else {
            // When offline nothing is loaded, so the list stays empty and the count label is never
            // set.
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

    }

    private void setEventHandlers() {

        tv_check_in_time.setOnClickListener(view -> {

            // An empty list means the check-in times were never fetched or the fetch failed, so a
            // tap retries; on success GetCheckInTime opens the picker itself.
            if (checkInTimeList.size() == 0) {

                if (Utilities.isNetworkAvailable(context)) {
                    new GetCheckInTime().execute();
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }

            } else {

                showCheckInTimeList();
            }
        });
    }
    private void showCheckInTimeList() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Select Check In Time");
        alertDialog.setCancelable(false);

        // Labels are added in checkInTimeList order, so the dialog's which index maps straight
        // back into that list.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);

        for (int i = 0; i < checkInTimeList.size(); i++) {
            arrayAdapter.add(String.valueOf(checkInTimeList.get(i).getCheckInTime()));
        }

        alertDialog.setNegativeButton("Cancel", (dialog, i) -> dialog.dismiss());

        // Picking "All" resets checkInId to "0", which restores the full list in
        // filterResourceList.
        alertDialog.setAdapter(arrayAdapter, (dialog, which) -> {
            CheckInTimeModel.OutputBean outputBean = checkInTimeList.get(which);
            tv_check_in_time.setText(outputBean.getCheckInTime());
            checkInId = outputBean.getCheckInID();
            filterResourceList();
        });

        alertDialog.show();
    }

    /**
     * Builds a fresh list and adapter on each call, so the count always matches the rows shown.
     * Example: with 10 records of which 4 have check-in id "2", choosing id "2" shows "Count : 4".
     */
    private void filterResourceList() {

        ArrayList<GetGISAvailabilityStatus_Record> resources = new ArrayList<>();

        if (!checkInId.equals("0")) {

            for (GetGISAvailabilityStatus_Record record : resourceList) {
                // Ids are compared as exact strings, so the record and check-in time ids must
                // match as text.
                if (record.getCheckinID().equals(checkInId)) {
                    resources.add(record);
                }
            }
        } else {

            resources.addAll(resourceList);
        }

        tv_resource_count.setText("Count : " + resources.size());
        rv_resource_list.setAdapter(new AvailabilityTrackingResourceAdapter(context, resources));
    }

    private class GetCheckInTime extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // GetCheckInTime sends no parameters; the execute arguments are ignored.
            return WebServiceCall.HLLAPICall("GetCheckInTime", new ArrayList<>());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // Dismissed before parsing, so the dialog closes even if a later step throws.
                pd.dismiss();

                // A null, empty or "[]" body is treated as no response from the server.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    CheckInTimeModel outputPojo = gson.fromJson(result, CheckInTimeModel.class);

                    String status = outputPojo.getStatus();
                    String message = outputPojo.getMessage();

                    if (status.equalsIgnoreCase("Success")) {  //Success

                        if (outputPojo.getOutput().size() > 0) {

                            checkInTimeList = outputPojo.getOutput();
                            // The "All" entry is prepended only when the server returned at least
                            // one time, which also makes the list non-empty so later taps skip the
                            // fetch.
                            checkInTimeList.add(0, new CheckInTimeModel.OutputBean("0", "All"));
                            showCheckInTimeList();
                        } else {
                            Utilities.showAlertDialog(context, "Fail", "Resource List Not Found", false);
                        }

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
     * Expects exactly eight string arguments in the order set in setDefaults.
     */
    public class GetGISAvailabilityStatus_New extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            List<ParamsPojo> params = new ArrayList<ParamsPojo>();

            params.add(new ParamsPojo("DivID", strings[0]));
            params.add(new ParamsPojo("DISTLGDCODE", strings[1]));
            params.add(new ParamsPojo("Labcode", strings[2]));
            params.add(new ParamsPojo("DESGID", strings[3]));
            params.add(new ParamsPojo("Flag", strings[4]));
            params.add(new ParamsPojo("CheckInID", strings[5]));
            params.add(new ParamsPojo("Date", strings[6]));
            params.add(new ParamsPojo("DesgTypeID", strings[7]));

            return WebServiceCall.HLLAPICall("GetGISAvailabilityStatus_New_Updated", params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    Gson gson = new Gson();
                    GetGISAvailabilityStatus_OutputPojo outputPojo = gson.fromJson(result, GetGISAvailabilityStatus_OutputPojo.class);

                    String status = outputPojo.getStatus();
                    String message = outputPojo.getMessage();

                    if (status.equalsIgnoreCase("Success")) {  //Success
                        // resourceList now refers to the server's list; it is reordered in place
                        // further down.
                        resourceList = outputPojo.getOutput();

                        if (outputPojo.getOutput().size() > 0) {

                            // Case-sensitive ascending sort by name. Each grouping pass below
                            // keeps this order, so records stay sorted by name within each type
                            // group.
                            Collections.sort(resourceList, (record1, record2) -> record1.getNm().compareTo(record2.getNm()));

                            // Regroups by type in the order 3, then 5, then 6 and 7 together, then
                            // 4; any other type is dropped. Example: types [4, 3, 9, 6, 5] become
                            // [3, 5, 6, 4]. A non-numeric type makes parseInt throw, which the
                            // catch below logs, so nothing is displayed.
                            ArrayList<GetGISAvailabilityStatus_Record> tempList = new ArrayList<>();

                            for (GetGISAvailabilityStatus_Record record : resourceList) {

                                if (Integer.parseInt(record.getType()) == 3) {
                                    tempList.add(record);
                                }
                            }

                            for (GetGISAvailabilityStatus_Record record : resourceList) {

                                if (Integer.parseInt(record.getType()) == 5) {
                                    tempList.add(record);
                                }
                            }

                            for (GetGISAvailabilityStatus_Record record : resourceList) {

                                if (Integer.parseInt(record.getType()) == 6 || Integer.parseInt(record.getType()) == 7) {
                                    tempList.add(record);
                                }
                            }


                            for (GetGISAvailabilityStatus_Record record : resourceList) {

                                if (Integer.parseInt(record.getType()) == 4) {
                                    tempList.add(record);
                                }
                            }

                            // Results are gathered in tempList first because resourceList is still
                            // being read by the passes above; it is then copied back.
                            resourceList.clear();
                            resourceList.addAll(tempList);
                            // Applies the current checkInId, which is "0" on first load, so all
                            // records are shown.
                            filterResourceList();
                        } else {
                            Utilities.showAlertDialog(context, "Fail", "Resource List Not Found", false);
                        }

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

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_fragment_title = (TextView) findViewById(R.id.tool_titile);
        ImageButton btn_right = (ImageButton) findViewById(R.id.tool_rightbtn);

        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_fragment_title.setText("Availability Tracking");
        btn_right.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));

        btn_right.setOnClickListener(onClickListener -> {
            LayoutInflater inflater = LayoutInflater.from(context);

            // A null root is passed because the dialog supplies the parent; the annotation
            // silences the lint warning about this.
            @SuppressLint("InflateParams") View alertDialogView = inflater.inflate(R.layout.prompt_layout_availability_summary, null);
            android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(context);
            alert.setView(alertDialogView);
            alert.setCancelable(false);

            TextView tv_marked_as_indoor = (TextView) alertDialogView.findViewById(R.id.tv_marked_as_indoor);
            TextView tv_marked_as_outdoor = (TextView) alertDialogView.findViewById(R.id.tv_marked_as_outdoor);
            TextView tv_marked_by_lbm = (TextView) alertDialogView.findViewById(R.id.tv_marked_by_lbm);
            TextView tv_sample_based = (TextView) alertDialogView.findViewById(R.id.tv_sample_based);
            TextView tv_auto_mark_attendance = (TextView) alertDialogView.findViewById(R.id.tv_auto_mark_attendance);
            TextView tv_not_marked = (TextView) alertDialogView.findViewById(R.id.tv_not_marked);
            TextView tv_check_out_before_time = (TextView) alertDialogView.findViewById(R.id.tv_check_out_before_time);
            TextView tv_check_out_on_after_time = (TextView) alertDialogView.findViewById(R.id.tv_check_out_on_after_time);
            TextView tv_check_out_pending = (TextView) alertDialogView.findViewById(R.id.tv_check_out_pending);
            TextView tv_manual_mark_attendance = (TextView) alertDialogView.findViewById(R.id.tv_manual_mark_attendance);
            TextView tv_holiday = (TextView) alertDialogView.findViewById(R.id.tv_holiday);

            tv_marked_as_indoor.setText(summaryDetails.getMarkedAsIndoor());
            tv_marked_as_outdoor.setText(summaryDetails.getMarkedAsOutdoor());
            tv_marked_by_lbm.setText(summaryDetails.getMarkedByLBM());
            tv_sample_based.setText(summaryDetails.getSampleBased());
            tv_auto_mark_attendance.setText(summaryDetails.getAutoMarkAttendance());
            tv_not_marked.setText(summaryDetails.getNotMarked());
            tv_check_out_before_time.setText(summaryDetails.getCheckOutBeforeTime());
            tv_check_out_on_after_time.setText(summaryDetails.getCheckOutAftrTime());
            tv_manual_mark_attendance.setText(summaryDetails.getManualAttendance());
            tv_holiday.setText(summaryDetails.getHoliday());
            // Pending checkouts are the marked-in count minus the checked-out count: 12 indoor
            // plus 8 outdoor gives 20, and 5 before time plus 9 on or after time gives 14, so 6 is
            // shown.
            tv_check_out_pending.setText(String.valueOf((summaryDetails.getMarkedAsIndoorInt() + summaryDetails.getMarkedAsOutdoorInt())
                    - (summaryDetails.getCheckOutBeforeTimeInt() + summaryDetails.getCheckOutAftrTimeInt())));

            alert.setNegativeButton("Close", (dialog, i) -> dialog.dismiss());

            android.support.v7.app.AlertDialog alertDialog = alert.create();
            alertDialog.show();

        });
        // The back button closes this activity and returns to the caller.
        btn_left.setOnClickListener(onClickListener -> finish());
    }
}
