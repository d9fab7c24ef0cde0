/*
 * Collects the filters for the designation-wise availability dashboard and passes them on as
 * string extras. getSessionData reads the user's default division, district and lab codes and
 * DESGID from the login info. setDefaults and setEventHandlers both switch on DESGID, so
 * getSessionData must run before them. Division, district and lab are picked in cascading dialogs,
 * fed by three AsyncTasks that share one ProgressDialog, and each pick resets the levels below it
 * to "All" with code "0". Taps on district or lab are refused while the level above still reads
 * "All".
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.LabModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Selections of the designation-wise availability dashboard (opened from the availability report
 * chart): date, designation type, division, district and lab, scoped by the user's designation as
 * on the availability tracking selections. Next opens DashboardAvailabilityConsolidated_Activity
 * with the extras it reads (divisionId, distLgdCode, labCode, desigTypeId, date).
 */
public class DashboardAvailabilityConsolidatedSelections_Activity extends Activity implements View.OnClickListener {

    /**
     * Assigned in init and used by every dialog, toast and AsyncTask of the screen, so init must
     * run first.
     */
    private Context context;
    private UserSessionManager session;
    /**
     * One progress dialog is shared by the three list tasks; each task shows it before its call
     * and dismisses it when the result comes back.
     */
    private ProgressDialog pd;

    private RadioGroup rg_designation_type;
    private TextView tv_filter_date, tv_division, tv_district, tv_lab;
    private CardView cv_division;
    private Button btn_next;

    /**
     * Codes sent to the next screen or used for lookups, where "0" stands for "All" at that level.
     * districtId keys the lab lookup, while distLgdCode is what the dashboard receives.
     */
    private String divisionId, distLgdCode, districtId, labCode, division, district, DESGID;
    /**
     * Starts at "0", so the dashboard gets "0" if the user never touches the radio group.
     */
    private String desigTypeId = "0";
    /**
     * Currently chosen date, with a zero-based month as Calendar and DatePickerDialog use it; it
     * seeds the picker each time it opens.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_availability_consolidated_selections);
        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        rg_designation_type = (RadioGroup) findViewById(R.id.rg_designation_type);
        tv_filter_date = (TextView) findViewById(R.id.tv_filter_date);
        cv_division = (CardView) findViewById(R.id.cv_division);
        tv_division = (TextView) findViewById(R.id.tv_division);
        tv_district = (TextView) findViewById(R.id.tv_district);
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    /**
     * The last entry of the login info supplies the values.
     */
    private void getSessionData() {
        // A parse failure is only logged, and fields not yet read keep their previous values.
        try {
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                division = jsonObject.getString("DivisionName");
                divisionId = jsonObject.getString("DivisionId");
                district = jsonObject.getString("DISTNAME");
                distLgdCode = jsonObject.getString("DISTLGDCODE");
                districtId = jsonObject.getString("HLLDISTRICTID");
                labCode = jsonObject.getString("Labcode");
                DESGID = jsonObject.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaults() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The month is stored zero-based, hence mMonth + 1 when formatting; for example, 5 March
        // is kept as month 2 and formatted with month 3.
        tv_filter_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear));

        // The designations that reach the availability report chart: state-wide ones choose
        // freely, 19 keeps its division and 10 its district. "0" goes with an "All" label.
        switch (DESGID) {
            // The division comes from the login info and stays fixed, and divisionId keeps the
            // user's own value, so the district list is filtered to that division. District and
            // lab start at "All" with their codes zeroed.
            case "19":
                tv_division.setText(division);
                tv_district.setText("All");
                tv_lab.setText("All");
                distLgdCode = "0";
                districtId = "0";
                labCode = "0";
                break;
            // The division card is hidden and divisionId is zeroed. distLgdCode and districtId
            // keep their login values, so the lab list for the user's district can be fetched at
            // once.
            case "10":
                tv_district.setText(district);
                tv_lab.setText("All");
                cv_division.setVisibility(View.GONE);
                divisionId = "0";
                labCode = "0";
                break;
            // Any other designation starts with every level at "All" and every code at "0".
            default:
                tv_division.setText("All");
                tv_district.setText("All");
                tv_lab.setText("All");
                divisionId = "0";
                distLgdCode = "0";
                districtId = "0";
                labCode = "0";
                break;
        }
    }

    private void setEventHandlers() {
        tv_filter_date.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        rg_designation_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A checked id that is not one of the four leaves desigTypeId unchanged.
                switch (i) {
                    case R.id.rb_all:
                        desigTypeId = "0";
                        break;
                    case R.id.rb_lab_staff:
                        desigTypeId = "1";
                        break;
                    case R.id.rb_field_staff:
                        desigTypeId = "2";
                        break;
                    case R.id.rb_coordinator:
                        desigTypeId = "3";
                        break;
                }
            }
        });

        // Which selections the user may change depends on the designation.
        switch (DESGID) {
            // For 19 the division is fixed, so only district and lab get listeners; for 10 only
            // lab does. A view with no listener ignores taps.
            case "19":
                tv_district.setOnClickListener(this);
                tv_lab.setOnClickListener(this);
                break;
            case "10":
                tv_lab.setOnClickListener(this);
                break;
            default:
                tv_division.setOnClickListener(this);
                tv_district.setOnClickListener(this);
                tv_lab.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The dashboard receives the trimmed date text, not the mYear/mMonth/mDay fields; the
            // codes are sent as they stand, with "0" meaning all.
            case R.id.btn_next:
                startActivity(new Intent(context, DashboardAvailabilityConsolidated_Activity.class)
                        .putExtra("divisionId", divisionId)
                        .putExtra("distLgdCode", distLgdCode)
                        .putExtra("labCode", labCode)
                        .putExtra("desigTypeId", desigTypeId)
                        .putExtra("date", tv_filter_date.getText().toString().trim()));
                break;

            case R.id.tv_filter_date:
                showDate();
                break;

            // Division taps reach here only for designations other than 19 and 10, since only
            // those get this listener.
            case R.id.tv_division:
                if (Utilities.isInternetAvailable(context)) {
                    new GetDivisionList().execute();
                } else {
                    Utilities.showMessageString("Please check your internet connection", context);
                }
                break;

            // For example, a state-wide user who taps district before picking a division sees
            // "Please select division". Once a division is picked in listDivisionDialog, the label
            // changes and the next tap fetches the list.
            case R.id.tv_district:
                // The district list is filtered by division, so a division comes first.
                if (tv_division.getText().toString().trim().equals("All")) {
                    Utilities.showMessageString("Please select division", context);
                } else if (Utilities.isInternetAvailable(context)) {
                    new GetDistrictList().execute();
                } else {
                    Utilities.showMessageString("Please check your internet connection", context);
                }
                break;

            // For designation 10 the district label already holds the user's district, so the lab
            // list opens on the first tap.
            case R.id.tv_lab:
                // Labs are listed per district, so a district comes first.
                if (tv_district.getText().toString().trim().equals("All")) {
                    Utilities.showMessageString("Please select district", context);
                } else if (Utilities.isInternetAvailable(context)) {
                    new GetLabListFromDistrict().execute();
                } else {
                    Utilities.showMessageString("Please check your internet connection", context);
                }
                break;
        }
    }

    /**
     * Opens a picker seeded with the last chosen date; a pick updates both the label and the
     * stored fields, so the next opening starts from that date.
     */
    private void showDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        tv_filter_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                    }
                }, mYear, mMonth, mDay);
        // Capping the picker at the current time blocks future dates. A failure of these picker
        // calls is only logged, and the dialog still shows.
        try {
            datePickerDialog.getDatePicker().setCalendarViewShown(false);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        datePickerDialog.show();
    }

    /**
     * Adds the names in list order, so the tapped index maps straight back to list.
     * setCancelable(false) leaves Cancel or a pick as the only ways to close the dialog.
     */
    private void listDivisionDialog(final ArrayList<DistrictList> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Division");
        builder.setCancelable(false);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            adapter.add(String.valueOf(list.get(i).getDivisionName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        // A new division resets the district and lab to "All".
        builder.setAdapter(adapter, (dialog, which) -> {
            // Picking the "All" row at index 0 sets divisionId to "0" and the label to "All",
            // which blocks district taps again until a real division is chosen.
            DistrictList item = list.get(which);
            tv_division.setText(item.getDivisionName());
            divisionId = item.getDivisionId();
            distLgdCode = "0";
            districtId = "0";
            labCode = "0";
            tv_district.setText("All");
            tv_lab.setText("All");
        });
        builder.show();
    }

    /**
     * Same pattern as the division dialog; the "All" row carries "0" for both district codes.
     */
    private void listDistrictDialog(final ArrayList<DistrictList> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select District");
        builder.setCancelable(false);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            adapter.add(String.valueOf(list.get(i).getDISTNAME()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        // distLgdCode goes to the dashboard, districtId to the lab lookup.
        builder.setAdapter(adapter, (dialog, which) -> {
            DistrictList item = list.get(which);
            tv_district.setText(item.getDISTNAME());
            distLgdCode = item.getDISTLGDCODE();
            districtId = item.getDistrcitId();
            // A new district drops any chosen lab. Picking the "All" row also sets the district
            // label to "All", which blocks lab taps.
            labCode = "0";
            tv_lab.setText("All");
        });
        builder.show();
    }

    /**
     * Lab is the last level, so a pick changes only labCode and the lab label.
     */
    private void listLabDialog(final ArrayList<LabModel> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            adapter.add(String.valueOf(list.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(adapter, (dialog, which) -> {
            LabModel item = list.get(which);
            tv_lab.setText(item.getLabName());
            labCode = item.getLabcode();
        });
        builder.show();
    }

    private void setUpToolBar() {
        ImageButton button = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);

        button.setBackgroundResource(R.drawable.icon_back);
        title.setText("Designation-wise Availability");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fetches every division without parameters and hands the sorted list, headed by an "All" row,
     * to listDivisionDialog on the UI thread.
     */
    private class GetDivisionList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return WebServiceCall.HLLAPICall("GetDivisionList", new ArrayList<ParamsPojo>());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty response just closes the progress dialog and shows nothing. Any
                // exception, such as a JSON error, ends in the "Server not connected" alert.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    // A status other than success or fail is ignored without a message.
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray output = jsonObject.getJSONArray("output");
                        ArrayList<DistrictList> list = new ArrayList<>();
                        // An empty output array opens no dialog at all.
                        if (output.length() > 0) {
                            for (int i = 0; i < output.length(); i++) {
                                DistrictList item = new DistrictList();
                                JSONObject objVal = output.getJSONObject(i);
                                item.setDivisionName(objVal.getString("DivisionName"));
                                item.setDivisionId(objVal.getString("DivisionId"));
                                list.add(item);
                            }
                            // String.compareTo sorts by character code, so uppercase names come
                            // before lowercase ones. "All" is inserted after sorting so that it
                            // stays at index 0.
                            Collections.sort(list, (o1, o2) -> o1.getDivisionName().compareTo(o2.getDivisionName()));
                            DistrictList all = new DistrictList();
                            all.setDivisionId("0");
                            all.setDivisionName("All");
                            list.add(0, all);
                            listDivisionDialog(list);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests every district and filters them on the device by the current divisionId. It keeps
     * DISTLGDCODE for the dashboard and DistrictCode as districtId for the lab lookup.
     */
    private class GetDistrictList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return WebServiceCall.HLLAPICall("getDistrictListAPI", new ArrayList<ParamsPojo>());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        ArrayList<DistrictList> list = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        // If no district belongs to the chosen division, the dialog still opens
                        // with only the "All" row.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DistrictList item = new DistrictList();
                                JSONObject objVal = jsonArray.getJSONObject(i);
                                item.setDISTNAME(objVal.getString("DISTNAME"));
                                item.setDISTLGDCODE(objVal.getString("DISTLGDCODE"));
                                item.setDistrcitId(objVal.getString("DistrictCode"));
                                item.setDivisionId(objVal.getString("DivisionId"));
                                // Districts of every division arrive; only the chosen one's stay.
                                if (divisionId.equals("0") || divisionId.equals(item.getDivisionId())) {
                                    list.add(item);
                                }
                            }
                            Collections.sort(list, (o1, o2) -> o1.getDISTNAME().compareTo(o2.getDISTNAME()));
                            DistrictList all = new DistrictList();
                            all.setDISTLGDCODE("0");
                            all.setDistrcitId("0");
                            all.setDISTNAME("All");
                            list.add(0, all);
                            listDistrictDialog(list);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends districtId as DISTRICTCODE. Lab taps are accepted only once the district label is no
     * longer "All", so a district code is set by then.
     */
    private class GetLabListFromDistrict extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<ParamsPojo> pList = new ArrayList<>();
            pList.add(new ParamsPojo("DISTRICTCODE", districtId));
            return WebServiceCall.HLLAPICall("GetLabOnDistrictCode", pList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        ArrayList<LabModel> list = new ArrayList<>();
                        JSONArray output = jsonObject.getJSONArray("output");
                        if (output.length() > 0) {
                            for (int i = 0; i < output.length(); i++) {
                                LabModel labModel = new LabModel();
                                JSONObject labObjVal = output.getJSONObject(i);
                                labModel.setLabcode(labObjVal.getString("LABCODE"));
                                labModel.setLabName(labObjVal.getString("LABNAME"));
                                list.add(labModel);
                            }
                            // Sorted by name, then the "All" row with code "0" is put first, as
                            // for divisions and districts.
                            Collections.sort(list, (o1, o2) -> o1.getLabName().compareTo(o2.getLabName()));
                            LabModel all = new LabModel();
                            all.setLabcode("0");
                            all.setLabName("All");
                            list.add(0, all);
                            listLabDialog(list);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
