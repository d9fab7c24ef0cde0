/*
 * Shows a summary of attendance counts for one date and one set of filters, and passes those
 * filters on to a resource list screen. onCreate reads the user's division, district, lab and
 * designation from the session. It narrows the default filters by that designation and requests
 * the first summary at once. Each change to the date, designation type, designation, division,
 * district or lab updates the shared id fields and calls apiCall, which refreshes the count views.
 * Lookup lists come from AsyncTask subclasses that share one ProgressDialog. Each task hands its
 * parsed rows to an AlertDialog picker, whose click handler writes the choice back into those same
 * fields.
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
import com.erp.hllconnect.model.AvailabilityTrackingSummaryModel;
import com.erp.hllconnect.model.DesignationOnDesignationTypeModel;
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.LabModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener. onClick dispatches by view id, and only views registered in
 * setEventHandlers ever reach it, so the user's designation decides which cases can run.
 */
public class AvailabilityTrackingSelections_Activity extends Activity implements View.OnClickListener {


    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    /**
     * Filter ids and display names, where "0" in an id field means no restriction and goes with
     * the label All. They start from the session, are adjusted by setDefaults according to DESGID,
     * and afterwards change only through the picker dialogs.
     */
    private String divisionId, distLgdCode, labCode, division, district, labName;
    /**
     * DESGID starts empty, so if reading the session fails before it is set, no case in the
     * switches of setDefaults and setEventHandlers matches.
     */
    private String districtId, DESGID = "", EmpCode;
    /**
     * Holds the date last picked, with a 0-based month as Calendar and DatePicker use it. These
     * values seed the picker so it reopens on the current choice.
     */
    private int mYear, mMonth, mDay;

    /**
     * Holds the last summary row received and is sent to the resource list screen as an extra. It
     * stays null until the first successful summary response.
     */
    private AvailabilityTrackingSummaryModel.OutputBean summaryDetails;
    private RadioGroup rg_designation_type;

    private TextView tv_filter_date, tv_division, tv_district, tv_lab, tv_designation;
    /**
     * Count views filled from the summary response. tv_check_out_pending is the only one computed
     * here instead of copied from the server.
     */
    private TextView tv_marked_as_indoor, tv_marked_as_outdoor, tv_marked_by_lbm, tv_sample_based, tv_auto_mark_attendance,
            tv_not_marked, tv_check_out_before_time, tv_check_out_on_after_time, tv_check_out_pending, tv_manual_mark_attendance,
            tv_holiday;

    /**
     * Cards that are hidden for designations which may not choose a division or district.
     */
    private CardView cv_division, cv_district;


    /**
     * Sent as DesgID. "0" means all designations, and this value comes back whenever the
     * designation type changes.
     */
    private String selectedDesigId = "0";
    /**
     * Sent as DesgTypeID and set from the radio group; "0" goes with rb_all.
     */
    private String desigTypeId = "0";
    private Button btn_next;


    /**
     * The call order matters. init binds the views and creates the session before getSessionData
     * reads it. setDefaults needs the session values and DESGID and then sends the first summary
     * request. setEventHandlers also switches on DESGID, so it must come after getSessionData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability_tracking_selections);

        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        // The one ProgressDialog that every AsyncTask here shows in onPreExecute and dismisses in
        // onPostExecute.
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);


        rg_designation_type = (RadioGroup) findViewById(R.id.rg_designation_type);
        tv_filter_date = (TextView) findViewById(R.id.tv_filter_date);
        cv_division = (CardView) findViewById(R.id.cv_division);
        cv_district = (CardView) findViewById(R.id.cv_district);


        tv_division = (TextView) findViewById(R.id.tv_division);
        tv_designation = (TextView) findViewById(R.id.tv_designation);
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        tv_district = (TextView) findViewById(R.id.tv_district);
        rg_designation_type = (RadioGroup) findViewById(R.id.rg_designation_type);
        tv_marked_as_indoor = (TextView) findViewById(R.id.tv_marked_as_indoor);
        tv_marked_as_outdoor = (TextView) findViewById(R.id.tv_marked_as_outdoor);
        tv_marked_by_lbm = (TextView) findViewById(R.id.tv_marked_by_lbm);
        tv_sample_based = (TextView) findViewById(R.id.tv_sample_based);
        tv_auto_mark_attendance = (TextView) findViewById(R.id.tv_auto_mark_attendance);
        tv_not_marked = (TextView) findViewById(R.id.tv_not_marked);
        tv_check_out_before_time = (TextView) findViewById(R.id.tv_check_out_before_time);
        tv_check_out_on_after_time = (TextView) findViewById(R.id.tv_check_out_on_after_time);
        tv_check_out_pending = (TextView) findViewById(R.id.tv_check_out_pending);
        tv_manual_mark_attendance = (TextView) findViewById(R.id.tv_manual_mark_attendance);
        tv_holiday = (TextView) findViewById(R.id.tv_holiday);


        btn_next = (Button) findViewById(R.id.btn_next);
    }

    /**
     * Later entries of the login array overwrite earlier ones, so the last object supplies the
     * values. On any exception, fields that were not yet read keep their initial values.
     */
    private void getSessionData() {
        try {
            // get user data from session
            HashMap<String, String> user = session.getUserDetails();
            // The login info is stored as JSON array text and parsed back here.
            String log = user.get("KEY_LOGIN_INFO");
            JSONArray jsonArray = new JSONArray(log);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                division = jsonObject.getString("DivisionName"); // DivisionName
                divisionId = jsonObject.getString("DivisionId");
                district = jsonObject.getString("DISTNAME");
                distLgdCode = jsonObject.getString("DISTLGDCODE");
                districtId = jsonObject.getString("HLLDISTRICTID");
                labCode = jsonObject.getString("Labcode");
                labName = jsonObject.getString("LabName");
                DESGID = jsonObject.getString("DESGID");
                EmpCode = jsonObject.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaults() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so the +1 below turns a January reading of 0 into month 1 for
        // display. The shown text is what later goes out as the Date parameter.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        tv_filter_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear));
        // The label All is also the guard checked by the Next button, so a designation must be
        // picked before moving on.
        tv_designation.setText("All");

        // DESGID decides how much of the hierarchy starts open. The first group starts with every
        // filter at All and id "0". "19" keeps the session division but opens district and lab.
        // "10" keeps the session district and hides the division. "23" keeps the session lab and
        // hides both division and district. Any other value leaves the session ids as they are.
        switch (DESGID) {
            case "5":
            case "13":
            case "16":
            case "26":
            case "71":
            case "80":
                tv_division.setText("All");
                tv_district.setText("All");
                tv_lab.setText("All");
                divisionId = "0";
                distLgdCode = "0";
                labCode = "0";
                districtId = "0";
                break;

            case "19":
                tv_division.setText(division);
                tv_district.setText("All");
                tv_lab.setText("All");
                distLgdCode = "0";
                labCode = "0";
                districtId = "0";
                break;

            // For "10", distLgdCode and districtId keep their session values, so the first summary
            // is already limited to that district. The district card stays visible but gets no
            // click listener.
            case "10":
                tv_district.setText(district);
                tv_lab.setText("All");
                cv_division.setVisibility(View.GONE);
                divisionId = "0";
                labCode = "0";
                break;

            // For "23", labCode keeps its session value, so the first summary covers only that
            // lab.
            case "23":
                tv_lab.setText(labName);
                cv_division.setVisibility(View.GONE);
                cv_district.setVisibility(View.GONE);
                divisionId = "0";
                distLgdCode = "0";
                districtId = "0";
                break;
        }
        // Runs after the id fields have been adjusted, so the first request already carries the
        // designation-limited filters.
        apiCall();
    }


    private void setEventHandlers() {
        tv_designation.setOnClickListener(this);
        tv_filter_date.setOnClickListener(this);
        btn_next.setOnClickListener(this);


        // Designations are listed per type, so changing the type drops the chosen designation. Its
        // id goes back to "0", its label to All, and the summary is reloaded with the new type.
        rg_designation_type.setOnCheckedChangeListener((radioGroup, i) -> {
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
            selectedDesigId = "0";
            tv_designation.setText("All");
            apiCall();
        });

        // Which selections the user may change depends on the designation
        switch (DESGID) {
            case "5":
            case "13":
            case "16":
            case "26":
            case "71":
            case "80":
                tv_division.setOnClickListener(this);
                tv_district.setOnClickListener(this);
                tv_lab.setOnClickListener(this);
                break;
            // These two designations may change only the lab. Their division and district stay as
            // setDefaults left them.
            case "10":
            case "23":
                tv_lab.setOnClickListener(this);
                break;
            // "19" may change the district and lab but never the division it was given from the
            // session.
            case "19":
                tv_district.setOnClickListener(this);
                tv_lab.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Next stays blocked while the designation label reads All. The label and
                // selectedDesigId change together in listDesignationDialog and in the radio
                // listener, so this also means the id is "0".
                if (tv_designation.getText().toString().equalsIgnoreCase("All")) {
                    String msg = "Please select designation";
                    Utilities.showMessageString(msg, context);
                } else {
                    // The date extra is the displayed text, the same string sent as Date to the
                    // summary call, so both screens work with one format.
                    Intent intent = new Intent(context, AvailabilityTrackingResourceList_Activity.class)
                            .putExtra("divisionId", divisionId)
                            .putExtra("distLgdCode", distLgdCode)
                            .putExtra("labCode", labCode)
                            .putExtra("selectedDesigId", selectedDesigId)
                            .putExtra("desigTypeId", desigTypeId)
                            .putExtra("date", tv_filter_date.getText().toString().trim())
                            .putExtra("summaryDetails", summaryDetails);
                    startActivity(intent);
                }
                break;


            case R.id.tv_designation:
                if (Utilities.isInternetAvailable(context)) {
                    // Lists only the designations of the current type, because desigTypeId is
                    // passed as DesgTypeID.
                    new GetDesgNameOnType().execute(desigTypeId);
                } else {
                    String msg = "Please check your internet connection";
                    Utilities.showMessageString(msg, context);
                }
                break;

            case R.id.tv_division:

                if (Utilities.isInternetAvailable(context)) {
                    new GetDivisionList().execute();
                } else {
                    String msg = "Please check your internet connection";
                    Utilities.showMessageString(msg, context);
                }
                break;

            case R.id.tv_district:
                // The district list is offered only after a division is chosen. The check reads
                // the label text, not divisionId.
                if (tv_division.getText().toString().trim().equals("All")) {
                    String msg = "Please select division";
                    Utilities.showMessageString(msg, context);
                } else {
                    if (Utilities.isInternetAvailable(context)) {
                        new GetDistrictList().execute();
                    } else {
                        String msg = "Please check your internet connection";
                        Utilities.showMessageString(msg, context);
                    }
                }
                break;

            case R.id.tv_lab:
                // In the same way, a lab list needs a district label other than All.
                if (tv_district.getText().toString().trim().equals("All")) {
                    String msg = "Please select district";
                    Utilities.showMessageString(msg, context);
                } else {
                    if (Utilities.isInternetAvailable(context)) {
                        // Where the lab list comes from depends on DESGID. "23" asks for the labs
                        // tied to EmpCode. "10" uses the employee's lab mapping while districtId
                        // is "0", and the district's labs otherwise. "19" uses the division's labs
                        // until a district is chosen; for example, a "19" user who picked a
                        // district with id 12 gets GetLabOnDistrictCode with DISTRICTCODE 12.
                        if (DESGID.equals("23")) {
                            new GetLBMLabsDetails().execute(EmpCode);
                        } else if (DESGID.equals("10")) {
                            if (districtId.equals("0")) {
                                new GetDCToLabMapping().execute(EmpCode);
                            } else {
                                new GetLabListFromDistrict().execute();
                            }
                        } else if (DESGID.equals("19")) {
                            if (districtId.equals("0")) {
                                new GetLabOnDivision().execute();
                            } else {
                                new GetLabListFromDistrict().execute();
                            }
                        } else {
                            // Other designations fetch labs by districtId in every case except
                            // when a division is set and districtId is still "0". In that case the
                            // labs come from the division.
                            if (divisionId.equals("0")) {
                                //Not selected division
                                new GetLabListFromDistrict().execute();
                            } else if (districtId.equals("0")) {
                                // selected division not district
                                new GetLabOnDivision().execute();
                            } else {
                                //Selected division and district
                                new GetLabListFromDistrict().execute();
                            }
                        }
                    } else {
                        String msg = "Please check your internet connection";
                        Utilities.showMessageString(msg, context);
                    }
                }
                break;

            case R.id.tv_filter_date:
                showDate();
                break;
        }
    }

    private void showDate() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(AvailabilityTrackingSelections_Activity.this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    tv_filter_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    apiCall();
                }, mYear, mMonth, mDay);
        try {
            // Asks the picker not to show its calendar view alongside the fields.
            datePickerDialog.getDatePicker().setCalendarViewShown(false);
            // The max date is the current time, so today stays selectable but later days do not. The try
            // block keeps the dialog showing even if a picker call throws.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shown outside the try block, so the dialog appears even if the picker setup failed.
        datePickerDialog.show();
    }

    /**
     * Division picker. It cannot be dismissed by touching outside, and Cancel keeps every current
     * selection.
     */
    private void listDivisionListDialogCreater(ArrayList<DistrictList> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Division");
        builder.setCancelable(false);
        ArrayAdapter<String> blogAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            blogAdapter.add(String.valueOf(list.get(i).getDivisionName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(blogAdapter, (dialog, which) -> {
            // which is the adapter position. The adapter was filled in list order, so it maps to
            // the same DistrictList, including the All row at index 0 whose id is "0".
            DistrictList list1 = list.get(which);
            tv_division.setText(list1.getDivisionName());
            divisionId = list1.getDivisionId();
            // Reset to all districts and all labs
            distLgdCode = "0";
            labCode = "0";
            tv_district.setText("All");
            tv_lab.setText("All");
            // Reloads the summary with the new division and the district and lab filters cleared.
            apiCall();
        });
        builder.show();
    }

    /**
     * District picker built from the list that GetDistrictList already filtered by division.
     */
    private void listDistrictListCreater(ArrayList<DistrictList> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select District");
        builder.setCancelable(false);
        ArrayAdapter<String> blogAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            blogAdapter.add(String.valueOf(list.get(i).getDISTNAME()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(blogAdapter, (dialog, which) -> {
            DistrictList list1 = list.get(which);
            tv_district.setText(list1.getDISTNAME());
            // Both codes are kept: distLgdCode goes to the summary as DISTLGDDCODE, and districtId
            // goes to the lab lookup as DISTRICTCODE.
            distLgdCode = list1.getDISTLGDCODE();
            districtId = list1.getDistrcitId();
            // Reset to all labs
            labCode = "0";
            tv_lab.setText("All");
            apiCall();
        });
        builder.show();
    }

    /**
     * Lab picker shared by the district-based and division-based lab lookups. Both put an All row
     * with code "0" first.
     */
    private void listLabListDialog(ArrayList<LabModel> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        ArrayAdapter<String> blogAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            blogAdapter.add(String.valueOf(list.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(blogAdapter, (dialog, which) -> {
            LabModel list1 = list.get(which);
            tv_lab.setText(list1.getLabName());
            // labCode is sent to the summary as LabCode, and "0" from the All row removes the lab
            // filter.
            labCode = list1.getLabcode();
            apiCall();
        });
        builder.show();
    }

    /**
     * Lab picker fed by the employee's lab mapping. Its All row is built with code "0", like the
     * other pickers.
     */
    private void listHLLDCLabDialogCreater(List<HLLDCWiseLab> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        ArrayAdapter<String> blogAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            blogAdapter.add(String.valueOf(list.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(blogAdapter, (dialog, which) -> {
            HLLDCWiseLab list1 = list.get(which);
            tv_lab.setText(list1.getLabName());
            labCode = list1.getLabCode();
            apiCall();
        });
        builder.show();
    }


    /**
     * Lab picker for the labs tied to EmpCode. GetLBMLabsDetails neither sorts nor adds an All
     * row, so entries appear in server order and each choice names a specific lab.
     */
    private void listLabListForLbmDialog(List<LBMWiseLab> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);
        ArrayAdapter<String> blogAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            blogAdapter.add(String.valueOf(list.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(blogAdapter, (dialog, which) -> {
            LBMWiseLab list1 = list.get(which);
            tv_lab.setText(list1.getLabName());
            labCode = list1.getLabcode();
            apiCall();

        });
        builder.show();
    }

    /**
     * Unlike the other pickers this one keeps the builder's default cancelable setting, so
     * touching outside also keeps the current designation.
     */
    private void listDesignationDialog(List<DesignationOnDesignationTypeModel.OutputBean> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Designation");
        ArrayAdapter<String> blogAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            blogAdapter.add(String.valueOf(list.get(i).getDesgName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(blogAdapter, (dialog, which) -> {
            DesignationOnDesignationTypeModel.OutputBean desOutputBean = list.get(which);
            // String.valueOf turns the id into the text form sent as DesgID. The All row built
            // with 0 gives "0", which keeps Next blocked.
            selectedDesigId = String.valueOf(desOutputBean.getDesgId());
            tv_designation.setText(desOutputBean.getDesgName());
            apiCall();
        });
        builder.show();
    }

    /**
     * Sends every current filter at once, in the same order that GetAvailabilityTrackingSummary
     * reads params[0] to params[5]. The two must stay in step when a filter is added. Without a
     * connection only a message appears and the old counts stay on screen.
     */
    private void apiCall() {
        if (Utilities.isInternetAvailable(context)) {
            new GetAvailabilityTrackingSummary().execute(desigTypeId
                    , divisionId
                    , distLgdCode
                    , labCode
                    , selectedDesigId
                    , tv_filter_date.getText().toString().trim());
        } else {
            String msg = "Please check your internet connection";
            Utilities.showMessageString(msg, context);
        }
    }

    /**
     * Binds the shared toolbar; its left button only finishes this activity.
     */
    private void setUpToolBar() {
        ImageButton button = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);

        button.setBackgroundResource(R.drawable.icon_back);
        title.setText("Availability Tracking");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fetches every division with no parameters, sorts them by name and puts an All row with id
     * "0" first before showing the picker.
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
            ArrayList<ParamsPojo> pList = new ArrayList<>();
            return WebServiceCall.HLLAPICall("GetDivisionList", pList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed first, so the wait dialog closes on every path. A null result throws
                // on equals and lands in the catch, which reports the server as not connected. An
                // empty string shows nothing.
                pd.dismiss();
                if (!result.equals("")) {

                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        JSONArray output = jsonObject.getJSONArray("output");
                        ArrayList<DistrictList> list = new ArrayList<>();
                        // An empty output array shows no dialog and no message.
                        if (output.length() > 0) {
                            for (int i = 0; i < output.length(); i++) {
                                DistrictList divisionList = new DistrictList();
                                JSONObject objVal = output.getJSONObject(i);
                                divisionList.setDivisionName(objVal.getString("DivisionName"));
                                divisionList.setDivisionId(objVal.getString("DivisionId"));
                                list.add(divisionList);
                            }

                            // sorting of arraylist with DivisionName
                            Collections.sort(list, (o1, o2) -> o1.getDivisionName().compareTo(o2.getDivisionName()));
                            DistrictList all = new DistrictList();
                            all.setDivisionId("0");
                            all.setDivisionName("All");
                            list.add(0, all);
                            listDivisionListDialogCreater(list);

                        }

                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                String msg = "Server not connected";
                Utilities.showAlertDialog(context, "Fail", msg, false);
                e.printStackTrace();

            }
        }
    } //GetDivisionList

    // Get District List on selection of DIVISION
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

            ArrayList<ParamsPojo> pList = new ArrayList<>();
            return WebServiceCall.HLLAPICall("getDistrictListAPI", pList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    ArrayList<DistrictList> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                DistrictList districtList = new DistrictList();

                                JSONObject objVal = jsonArray.getJSONObject(i);
                                districtList.setDistrictName(objVal.getString("districtName"));
                                districtList.setDISTNAME(objVal.getString("DISTNAME"));
                                districtList.setDISTLGDCODE(objVal.getString("DISTLGDCODE"));
                                districtList.setDistrcitId(objVal.getString("DistrictCode"));
                                districtList.setDivisionId(objVal.getString("DivisionId"));

                                // With divisionId "0" every district is kept. Otherwise only rows
                                // with a matching DivisionId are kept: divisionId "3" keeps a row
                                // with DivisionId "3" and drops one with "4".
                                if (divisionId.equals("0")) {
                                    list.add(districtList);
                                } else if (divisionId.equals(districtList.getDivisionId())) {
                                    list.add(districtList);

                                }
                            }

                            // Sorting happens after filtering, so only the kept districts are
                            // ordered by DISTNAME before the All row goes in front.
                            Collections.sort(list, (o1, o2) -> o1.getDISTNAME().compareTo(o2.getDISTNAME()));
                            DistrictList all = new DistrictList();
                            // The All row sets every district code to "0", so picking it clears
                            // the district filter for both the summary and the lab lookups.
                            all.setDISTCODE("0");
                            all.setDISTLGDCODE("0");
                            all.setDistrcitId("0");
                            all.setDISTNAME("All");
                            list.add(0, all);
                            listDistrictListCreater(list);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {	// server not reachable
                String msg = "Server not connected";
                Utilities.showAlertDialog(context, "Fail", msg, false);
                e.printStackTrace();
            }
        }
    } // GetDistrictList

    /**
     * Fetches the labs of one district and shows them sorted by name, with an All row first.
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
            // The field is read when the background step runs. DISTRICTCODE is filled from
            // districtId, not from distLgdCode.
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

                            // Sorted by LABNAME, the same ordering rule used for divisions and
                            // districts.
                            Collections.sort(list, (o1, o2) -> o1.getLabName().compareTo(o2.getLabName()));
                            LabModel all = new LabModel();
                            all.setLabcode("0");
                            all.setLabName("All");
                            list.add(0, all);
                            listLabListDialog(list);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }

                }
            } catch (Exception e) {
                String msg = "Server not connected";
                Utilities.showAlertDialog(context, "Fail", msg, false);
                e.printStackTrace();
            }
        }
    }

    // Get Lab List on selection of Division
    private class GetLabOnDivision extends AsyncTask<String, Void, String> {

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
            // The division filter goes out under the key DivisionID.
            pList.add(new ParamsPojo("DivisionID", divisionId));
            return WebServiceCall.HLLAPICall("GetLabOnDivision", pList);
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

                            Collections.sort(list, (o1, o2) -> o1.getLabName().compareTo(o2.getLabName()));
                            LabModel all = new LabModel();
                            all.setLabcode("0");
                            all.setLabName("All");
                            list.add(0, all);
                            listLabListDialog(list);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }

                }
            } catch (Exception e) {
                String msg = "Server not connected";
                Utilities.showAlertDialog(context, "Fail", msg, false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists the designations of one designation type, passed as params[0].
     */
    private class GetDesgNameOnType extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> pList = new ArrayList<>();
            pList.add(new ParamsPojo("DesgTypeID", params[0]));
            return WebServiceCall.HLLAPICall("GetDesgNameOnType",pList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equalsIgnoreCase("")) {

                    Gson gson = new Gson();
                    // Parsed with Gson into a model class, while the lookup tasks above read
                    // JSONObject fields by hand.
                    DesignationOnDesignationTypeModel responseServer = gson.fromJson(result, DesignationOnDesignationTypeModel.class);
                    String status = responseServer.getStatus();
                    String message = responseServer.getMessage();

                    // Any status other than Success, compared case-insensitively, is shown as a
                    // failure with the server message.
                    if (status.equalsIgnoreCase("Success")) {
                        List<DesignationOnDesignationTypeModel.OutputBean> list = responseServer.getOutput();

                        // Names are trimmed only for comparison; the displayed names keep their
                        // own spacing.
                        Collections.sort(list, (o1, o2) -> o1.getDesgName().trim().compareTo(o2.getDesgName().trim()));
                        // The All row is added after sorting, so it always stays at the top of the
                        // picker.
                        list.add(0, new DesignationOnDesignationTypeModel.OutputBean(0, "All"));
                        listDesignationDialog(list);
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }

                }
            } catch (Exception e) {
                String msg = "Server not responding.";
                Utilities.showAlertDialog(context, "Please try again", msg, false);
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads the summary counts for the current filters and fills every count view.
     */
    private class GetAvailabilityTrackingSummary extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> pList = new ArrayList<>();
            // params arrive in the order apiCall passes them: type, division, district LGD code,
            // lab, designation, date.
            pList.add(new ParamsPojo("DesgTypeID", params[0]));
            pList.add(new ParamsPojo("DIVID", params[1]));
            pList.add(new ParamsPojo("DISTLGDDCODE", params[2]));
            pList.add(new ParamsPojo("LabCode", params[3]));
            pList.add(new ParamsPojo("DesgID", params[4]));
            pList.add(new ParamsPojo("Date", params[5]));
            return WebServiceCall.HLLAPICall("GetAvailabilityTrackingSummary",pList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equalsIgnoreCase("")) {

                    Gson gson = new Gson();
                    AvailabilityTrackingSummaryModel responseServer = gson.fromJson(result, AvailabilityTrackingSummaryModel.class);
                    String status = responseServer.getStatus();
                    String message = responseServer.getMessage();

                    if (status.equalsIgnoreCase("Success")) {
                        List<AvailabilityTrackingSummaryModel.OutputBean> list = responseServer.getOutput();
                        // Only the first output row is used. An empty output throws in get(0) and
                        // is reported as the server not responding.
                        summaryDetails = list.get(0);
                        // The String getters fill the views as sent. The Int getters below are
                        // used only for the derived pending count.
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

                        // The pending count is derived here rather than sent. It is the people
                        // marked indoor or outdoor minus those who checked out before, on or after
                        // time. For example, 12 + 5 = 17 marked, minus 9 + 4 = 13 checked out,
                        // shows 4 pending.
                        int sumIndAndOUT = summaryDetails.getMarkedAsIndoorInt() + summaryDetails.getMarkedAsOutdoorInt();
                        int sumOutBAndOutA = summaryDetails.getCheckOutBeforeTimeInt() + summaryDetails.getCheckOutAftrTimeInt();
                        tv_check_out_pending.setText(String.valueOf((sumIndAndOUT - sumOutBAndOutA)));

                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }

                }
            } catch (Exception e) {
                String msg = "Server not responding.";
                Utilities.showAlertDialog(context, "Please try again", msg, false);
                e.printStackTrace();
            }
        }
    }


    // Lab List from the LBM username Id using method GetLBMLabsDetails
    private class GetLBMLabsDetails extends AsyncTask<String, Void, String> {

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
            // EmpCode is sent under the key LMBUserid.
            pList.add(new ParamsPojo("LMBUserid", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", pList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String status = "", msg = "";

            try {
                pd.dismiss();

                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                    msg = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> list = new ArrayList<>();
                        JSONArray output = jsonObject.getJSONArray("output");
                        if (output.length() > 0) {
                            for (int i = 0; i < output.length(); i++) {
                                LBMWiseLab lbmWiseLab = new LBMWiseLab();
                                JSONObject labObjVal = output.getJSONObject(i);

                                // This response spells the lab code key in lower case, unlike the
                                // LABCODE and LabCode keys the other lab lookups read.
                                lbmWiseLab.setLabcode(labObjVal.getString("labcode"));
                                lbmWiseLab.setLabName(labObjVal.getString("LabName"));
                                // The district code is stored, but the picker reads only the name
                                // and the lab code.
                                lbmWiseLab.setDISTLGDCODE(labObjVal.getString("DISTLGDCODE"));

                                list.add(lbmWiseLab);
                            }

                            listLabListForLbmDialog(list);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }

                }

            } catch (Exception e) {
                String msg1 = "Server not connected";
                Utilities.showAlertDialog(context, "Fail", msg1, false);
                e.printStackTrace();
            }
        }
    }

    // Lab List from the USER username Id using method GetDCToLabMapping
    private class GetDCToLabMapping extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Uses its own WebServiceCall method with the employee code, not HLLAPICall with a
            // parameter list.
            return WebServiceCall.GetDCToLabMapping(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            String status = "", msg = "";

            try {
                pd.dismiss();

                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                    msg = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> list = new ArrayList<>();
                        JSONArray output = jsonObject.getJSONArray("output");
                        if (output.length() > 0) {
                            for (int i = 0; i < output.length(); i++) {
                                HLLDCWiseLab hllDCWiseLab = new HLLDCWiseLab();
                                JSONObject labObjVal = output.getJSONObject(i);
                                hllDCWiseLab.setLabCode(labObjVal.getString("LabCode"));
                                hllDCWiseLab.setLabName(labObjVal.getString("LabName"));
                                list.add(hllDCWiseLab);
                            }

                            Collections.sort(list, new Comparator<HLLDCWiseLab>() {
                                @Override
                                public int compare(final HLLDCWiseLab object1, final HLLDCWiseLab object2) {
                                    return object1.getLabName().compareTo(object2.getLabName());
                                }
                            });
                            // The All row goes in at index 0 after sorting, with code "0", so
                            // picking it clears the lab filter.
                            list.add(0,new HLLDCWiseLab("0", "All"));
                            listHLLDCLabDialogCreater(list);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // The exact message, including its trailing space, is matched
                        // case-insensitively so the alert is titled Success instead of the raw
                        // status. Both fail alerts pass true, where the other tasks pass false.
                        if (msg.equalsIgnoreCase("Lab Not Map For This User ")) {
                            Utilities.showAlertDialog(context, "Success", msg, true);
                        } else {
                            Utilities.showAlertDialog(context, status, msg, true);
                        }

                    }

                }

            } catch (Exception e) {
                // Reached on a null result or on JSON that lacks an expected key.
                String msg1 = "Server not connected";
                Utilities.showAlertDialog(context, "Fail", msg1, false);
                e.printStackTrace();
            }

        }
    }
}
