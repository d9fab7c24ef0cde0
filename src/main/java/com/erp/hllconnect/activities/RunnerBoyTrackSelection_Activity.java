/*
 * Lets a user pick a date, a lab, one or more staff designations and optionally a resource, then
 * opens RunnerBoySampleTime_Activity with the lab id, the date and the designation ids joined by
 * commas. On start it reads the logged-in user's employee code, lab and designation from the
 * session's login JSON. That designation decides whether the lab can be changed and which web
 * service lists the labs. Each list is fetched by an AsyncTask that calls
 * WebServiceCall.HLLAPICall in the background and opens a choice dialog in onPostExecute. The
 * fields labId, runnerBoyDesigId and date carry choices between the dialogs, the resource lookup
 * and submit, and one ProgressDialog is shared by every request.
 */
package com.erp.hllconnect.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.DesignationPojo;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.RunnerBoyListOnLabPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Selections are kept in fields, and the text views are read mainly to check whether a choice has
 * been made before a request or submit.
 */
public class RunnerBoyTrackSelection_Activity extends Activity {

    private Button btn_submit;
    private Context context;
    private UserSessionManager session;
    /**
     * tv_selectlab and tv_lab both show the lab name, but setDefaults makes only one of them
     * visible, depending on the user's designation.
     */
    private TextView tv_designation,tv_selectlab,tv_lab,tv_date,tv_runnerboy;
    private CheckBox cb_select_all;
    /**
     * Each AsyncTask shows this one dialog in onPreExecute and dismisses it first in
     * onPostExecute, before the response is parsed.
     */
    private ProgressDialog pd;
    /**
     * desig_id is the logged-in user's designation and drives every role check below. labId starts
     * as the session lab code and is replaced when a lab is picked. runnerBoyDesigId holds the
     * chosen designation ids joined with ", ".
     */
    private String TYPE,desig_id,UserID,Labcode,LabName,labId,date,runnerBoyDesigId,RunnerBoyUserid;
    /**
     * The fixed choices for the designation dialog. Each entry's checked flag is the selection
     * state, shared by the dialog rows, the select-all box and the Select button.
     */
    ArrayList<DesignationPojo> designationList;
    /**
     * The date last shown in or picked from the date dialog. mMonth is zero-based, as Calendar and
     * DatePicker use it.
     */
    private int mYear, mMonth, mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runnerboy_trackselection);
        // The order matters: init finds the views that setDefaults writes to, and setDefaults sets
        // desig_id, which the click handlers from setEventHandler read.
        init();
        setDefaults();
        setEventHandler();
        setUpToolBar();
    }

    private void init() {
        context=this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        tv_selectlab=findViewById(R.id.tv_selectlab);
        tv_lab=findViewById(R.id.tv_lab);
        tv_designation=findViewById(R.id.tv_designation);
        tv_runnerboy=findViewById(R.id.tv_runnerboy);
        tv_date=findViewById(R.id.tv_date);
        btn_submit=findViewById(R.id.btn_submit);

        // The first argument is the id that is sent as DesgID, and the second is the name shown in
        // the dialog.
        designationList=new ArrayList<>();
        designationList.add(new DesignationPojo("7","Runner Boy",false));
        designationList.add(new DesignationPojo("8","Phlebo Runner Boy",false));
        designationList.add(new DesignationPojo("70","UPHC Runner Boy",false));
        designationList.add(new DesignationPojo("83","Additional Runner Boy",false));
        designationList.add(new DesignationPojo("4","Phlebotomist",false));
        designationList.add(new DesignationPojo("18","Additional Phlebotomist",false));
        designationList.add(new DesignationPojo("72","NBS Phlebotomist",false));

        // Sorting by name fixes both the display order and the order in which ids are later
        // joined. For example, "Phlebo Runner Boy" comes before "Phlebotomist" because a space
        // sorts before 't'.
        Collections.sort(designationList, new Comparator<DesignationPojo>() {
            @Override
            public int compare(DesignationPojo lhs, DesignationPojo rhs) {
                return lhs.getDESGNAME().compareTo(rhs.getDESGNAME());
            }
        });
    }

    private void setDefaults() {
        // Today's date is the default, so submit passes its date check even if the picker is never
        // opened.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so one is added before formatting: January comes back
        // as 0 and is passed as 1.
        date= Utilities.ConvertDateFormat(Utilities.dfDate4,mDay,(mMonth + 1),mYear);
        tv_date.setText(date);

        try {
            // The login info is a JSON array, and each entry overwrites the user, lab and
            // designation fields, so the last entry's values remain. A parse error is only
            // printed, and the fields keep whatever they held before.
            JSONArray jsnArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsnArray.length(); i++) {
                JSONObject jsnObj = jsnArray.getJSONObject(i);
                UserID = jsnObj.getString("EmpCode");
                Labcode = jsnObj.getString("Labcode");
                LabName = jsnObj.getString("LabName");
                desig_id = jsnObj.getString("DESGID");
                labId=Labcode;
                tv_lab.setText(LabName);
                tv_selectlab.setText(LabName);
            }
        }
        catch (Exception e){
            e.printStackTrace();

        }
        // TYPE becomes ADMIN for these five designations and LBM for the next three. Any other
        // designation leaves it unset.
        if (desig_id.equals("5") ||desig_id.equals("26") || desig_id.equals("80")|| desig_id.equals("16")  || desig_id.equals("13")) {
            //lab admin
            TYPE = "ADMIN";
        } else if (desig_id.equals("10")||desig_id.equals("28")||desig_id.equals("19")) {
            //lbm
            TYPE = "LBM";
        }

        // These eight designations pick a lab from a list. Every other user sees their own lab
        // fixed, and labId stays the session lab code.
        if (desig_id.equals("5") ||desig_id.equals("80")||desig_id.equals("26")||desig_id.equals("16") ||
                desig_id.equals("13") ||desig_id.equals("23")||desig_id.equals("10")||desig_id.equals("19")) {
            //lbm & lab admin
            tv_selectlab.setVisibility(View.VISIBLE);
            tv_lab.setVisibility(View.GONE);
        }
        else{
            //other
            tv_selectlab.setVisibility(View.GONE);
            tv_lab.setVisibility(View.VISIBLE);
            tv_lab.setText(LabName);
            labId =Labcode;
        }
    }

    private void setEventHandler() {
        tv_selectlab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resource is cleared because it belonged to the lab chosen before.
                tv_runnerboy.setText("");
                // Designation 23 loads its labs from GetLBMLabsDetails, 10 and 19 from
                // GetDCToLabMapping, and every other designation from GetCenterList. Each request
                // is keyed by UserID, and each is skipped with a message when there is no
                // connection.
                if (desig_id.equals("23")){
                    if (Utilities.isInternetAvailable(context)) {
                        new GetLBMLabsDetails().execute(UserID);
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                }
                else {
                    if (desig_id.equals("10")||desig_id.equals("19")){
                        if (Utilities.isInternetAvailable(context)) {
                            new GetDCToLabMapping().execute(UserID);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }else {
                        if (Utilities.isInternetAvailable(context)) {
                            new GetCenterList().execute(UserID);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }
                }
            }
        });

        tv_designation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDesignation();
            }
        });

        tv_runnerboy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These seven designations must have a lab name and a designation before the
                // resource lookup. setDefaults fills tv_selectlab with the session lab name, so
                // the lab check fails only if that name is empty. Designation 19 is not in this
                // list, so it takes the other branch, which checks only the designation.
                if (desig_id.equals("5") ||
                        desig_id.equals("80")||
                        desig_id.equals("16")||
                        desig_id.equals("13")||
                        desig_id.equals("26")||
                        desig_id.equals("23")||
                        desig_id.equals("10")){
                    //admin & lbm user, lab must be selected first

                    if (!tv_selectlab.getText().toString().equals("")) {
                        // The request needs runnerBoyDesigId, which is set only when the
                        // designation label gets text, so the label text is used as the test.
                        if (tv_designation.getText().toString().equals("")){
                            Utilities.showMessageString("Please Select Designation",context);
                        }else {
                            if (Utilities.isInternetAvailable(context)) {
                                new GetALLRunnerBoyDetailsOnLabCode().execute();
                            } else {
                                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            }
                        }

                    }else {
                        Utilities.showMessageString("Please Select Lab",context);
                    }

                }else {
                    // In this branch the connection is checked before the designation, the reverse
                    // of the branch above.
                    if (Utilities.isInternetAvailable(context)) {
                        if (tv_designation.getText().toString().equals("")){
                            Utilities.showMessageString("Please Select Designation",context);
                        }else {
                            new GetALLRunnerBoyDetailsOnLabCode().execute();
                        }
                    } else {
                        Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    }
                }
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the last chosen date because the listener writes mYear,
                // mMonth and mDay back.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker datePicker, int year,
                                                  int month, int day) {
                                // The picker's month is also zero-based, so month + 1 is
                                // formatted. The label and the date field get the same string.
                                tv_date.setText(Utilities.ConvertDateFormat(Utilities.dfDate4,day,(month + 1),year));
                                date= Utilities.ConvertDateFormat(Utilities.dfDate4,day,(month + 1),year);
                                mYear = year;
                                mMonth = month;
                                mDay = day;
                            }
                        }, mYear, mMonth, mDay);
                // Picker settings are inside a try so that a failure there still lets the dialog
                // show. setMaxDate with the current time blocks future dates.
                try {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    /**
     * Fetches the centers for the user id passed as param[0] and offers them as labs. The center
     * id becomes labId.
     */
    public class GetCenterList extends AsyncTask<String, Void, String> {
        String labType = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            List<ParamsPojo> details = new ArrayList<>();
            details.add(new ParamsPojo("UserID", param[0]));
            return WebServiceCall.HLLAPICall("getCenterList", details);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty response shows nothing. Text that is not JSON, or that lacks a key,
                // goes to the catch and shows "Server not connected". A status other than success
                // or fail shows nothing.
                if (!result.equals("")) {
                    JSONObject jsnObj = new JSONObject(result);
                    String stsCode = jsnObj.getString("status");
                    String stsDesc = jsnObj.getString("message");
                    if (stsCode.equalsIgnoreCase("success")) {
                        List<CenterListPojo> mainlist = new ArrayList<>();
                        JSONArray dataArr = jsnObj.getJSONArray("output");
                        // An empty output array opens no dialog, so the lab label keeps its
                        // earlier text.
                        if (dataArr.length() > 0) {
                            for (int i = 0; i < dataArr.length(); i++) {
                                CenterListPojo plc = new CenterListPojo();
                                JSONObject dataObj = dataArr.getJSONObject(i);
                                plc.setCenterId(dataObj.getString("centerId"));
                                plc.setCenterName(dataObj.getString("centername"));
                                mainlist.add(plc);
                            }

                            listLabDialogCreater(mainlist);
                        }
                    } else if (stsCode.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, stsCode, stsDesc, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the labs linked to the user id, sent as LMBUserid. The picker dialog reads only each
     * lab's name and code.
     */
    public class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            List<ParamsPojo> details = new ArrayList<>();
            // The parameter name is sent exactly as the service expects it.
            details.add(new ParamsPojo("LMBUserid", param[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", details);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsnObj = new JSONObject(result);
                    String stsCode = jsnObj.getString("status");
                    String stsDesc = jsnObj.getString("message");
                    if (stsCode.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> mainlist = new ArrayList<>();
                        JSONArray dataArr = jsnObj.getJSONArray("output");
                        if (dataArr.length() > 0) {
                            for (int i = 0; i < dataArr.length(); i++) {
                                LBMWiseLab plc = new LBMWiseLab();
                                JSONObject dataObj = dataArr.getJSONObject(i);
                                plc.setLabcode(dataObj.getString("labcode"));
                                plc.setLabName(dataObj.getString("LabName"));
                                plc.setDISTLGDCODE(dataObj.getString("DISTLGDCODE"));
                                mainlist.add(plc);
                            }
                            listLBMLabDialogCreater(mainlist);
                        }
                    } else if (stsCode.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, stsCode, stsDesc, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    public class GetDCToLabMapping extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            List<ParamsPojo> details = new ArrayList<>();
            // The request is built from the UserID field, which holds the same value the click
            // handler passes to execute.
            details.add(new ParamsPojo("UserId", UserID));
            return WebServiceCall.HLLAPICall("GetDCToLabMapping", details);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsnObj = new JSONObject(result);
                    String stsCode = jsnObj.getString("status");
                    String stsDesc = jsnObj.getString("message");
                    if (stsCode.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> mainlist = new ArrayList<>();
                        JSONArray dataArr = jsnObj.getJSONArray("output");
                        if (dataArr.length() > 0) {
                            for (int i = 0; i < dataArr.length(); i++) {
                                HLLDCWiseLab plc = new HLLDCWiseLab();
                                JSONObject dataObj = dataArr.getJSONObject(i);
                                plc.setLabCode(dataObj.getString("LabCode"));
                                plc.setLabName(dataObj.getString("LabName"));
                                mainlist.add(plc);
                            }

                            // This list is sorted by lab name before display. The other two lab
                            // lists keep the server's order.
                            Collections.sort(mainlist, new Comparator<HLLDCWiseLab>() {
                                @Override
                                public int compare(HLLDCWiseLab lhs, HLLDCWiseLab rhs) {
                                    return lhs.getLabName().compareTo(rhs.getLabName());
                                }
                            });

                            listHLLDCLabDialogCreater(mainlist);
                        }
                    } else if (stsCode.equalsIgnoreCase("fail")) {
                        // The match ignores case but needs the trailing space. This exact message
                        // is shown under the title "Success", and any other failure under the
                        // returned status text.
                        if (stsDesc.equalsIgnoreCase("Lab Not Map For This User ")){
                            Utilities.showAlertDialog(context, "Success", stsDesc, true);
                        }else {
                            Utilities.showAlertDialog(context, stsCode, stsDesc, true);
                        }
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows are added in list order, so the index "which" maps straight back to mainlist. Picking a
     * row sets both the shown name and labId. The dialog can't be dismissed by touching outside,
     * and Cancel leaves the previous lab in place.
     */
    private void listLabDialogCreater(final List<CenterListPojo> mainlist) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Lab");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getCenterName()));
        }
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CenterListPojo plcp = mainlist.get(which);
                tv_selectlab.setText(plcp.getCenterName());
                labId=plcp.getCenterId();
            }
        });
        alert.show();
    }

    /**
     * Works like listLabDialogCreater but for LBM labs. The lab code becomes labId, and
     * DISTLGDCODE is not read here.
     */
    private void listLBMLabDialogCreater(final List<LBMWiseLab> mainlist) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Lab");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
        }
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LBMWiseLab plcp = mainlist.get(which);
                tv_selectlab.setText(plcp.getLabName());
                labId=plcp.getLabcode();
            }
        });
        alert.show();
    }

    /**
     * Works like the other lab pickers. The list arrives already sorted by name, so the index
     * still matches mainlist.
     */
    private void listHLLDCLabDialogCreater(final List<HLLDCWiseLab> mainlist) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Lab");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
        }
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HLLDCWiseLab plcp = mainlist.get(which);
                tv_selectlab.setText(plcp.getLabName());
                labId=plcp.getLabCode();
            }
        });
        alert.show();
    }

    private void selectDesignation() {
        LayoutInflater factory = LayoutInflater.from(context);
        // The shared checklist layout supplies the list and the select-all box. cb_select_all is
        // kept in a field so the row adapter can update it.
        @SuppressLint("InflateParams") final View dialogView = factory.inflate(R.layout.dialog_check_list, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(dialogView);
        alert.setTitle("Select Designation");
        alert.setCancelable(false);
        final RecyclerView rv_checklist = dialogView.findViewById(R.id.rv_checklist);
        cb_select_all=dialogView.findViewById(R.id.cb_select_all);
        rv_checklist.setLayoutManager(new LinearLayoutManager(context));
        rv_checklist.setAdapter(new SampleTypeListAdapter());

        // Select-all starts checked only when every designation is already checked, so reopening
        // the dialog shows the earlier choices.
        boolean status=true;
        for(int i=0;i<designationList.size();i++){
            if (!designationList.get(i).isChecked()) {
                //not all checked
                status=false;
                break;
            }
        }
        cb_select_all.setChecked(status);

        // A click listener is used instead of a checked-change listener, so setChecked calls from
        // the row listener do not start this bulk update again.
        cb_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_select_all.isChecked()) {
                    for(int i=0;i<designationList.size();i++) {
                        designationList.get(i).setChecked(true);
                    }

                }else {
                    for(int i=0;i<designationList.size();i++) {
                        designationList.get(i).setChecked(false);
                    }
                }

                // A new adapter makes every row bind again from the updated flags, so all the
                // checkboxes match select-all.
                SampleTypeListAdapter sampleTypeListAdapter = new SampleTypeListAdapter();
                rv_checklist.setAdapter(sampleTypeListAdapter);
            }
        });

        alert.setPositiveButton("Select", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is cleared first. If nothing is checked it stays empty, which the
                // resource lookup and submit treat as no designation. In that case
                // runnerBoyDesigId keeps its previous value.
                tv_designation.setText("");
                StringBuilder sbselecteddesignation = new StringBuilder();
                StringBuilder runnerboyiddesg = new StringBuilder();

                for(int i=0;i<designationList.size();i++){
                    DesignationPojo cp=designationList.get(i);

                    if (cp.isChecked()) {
                        sbselecteddesignation.append(cp.getDESGNAME());
                        sbselecteddesignation.append(", ");

                        runnerboyiddesg.append(cp.getDESGID());
                        runnerboyiddesg.append(", ");
                    }
                }
                // The last ", " is cut from both builders. For example, checking Runner Boy and
                // Phlebo Runner Boy gives "Phlebo Runner Boy, Runner Boy" and ids "8, 7", because
                // the list is sorted by name.
                if (sbselecteddesignation.toString().length() != 0) {
                    String finalstr = sbselecteddesignation.substring(0, sbselecteddesignation.toString().length() - 2);

                    runnerBoyDesigId=runnerboyiddesg.substring(0, runnerboyiddesg.toString().length() - 2);

                    tv_designation.setText(finalstr);
                }

                // When every box is checked, the label shows a summary instead, while
                // runnerBoyDesigId still lists all seven ids.
                if (cb_select_all.isChecked()){
                    tv_designation.setText("All Designations Selected");
                }
            }
        });

        // Cancel changes nothing more. Checkbox changes are written into designationList as they
        // happen, so they remain checked next time, though the label and runnerBoyDesigId keep
        // their old values.
        alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Each row matches one entry in designationList and writes its check state straight into that
     * entry.
     */
    private class SampleTypeListAdapter extends RecyclerView.Adapter<SampleTypeListAdapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private EditText edt_samplecount;
            private CheckBox cb_select;

            public MyViewHolder(View view) {
                super(view);
                cb_select = view.findViewById(R.id.cb_select);
                edt_samplecount = view.findViewById(R.id.edt_samplecount);
                // The row layout also has a count field, which this list hides.
                edt_samplecount.setVisibility(View.GONE);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_row_checklist, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The position read at bind time is captured for the listener, which uses it to index
            // designationList.
            final int pos = holder.getAdapterPosition();

            holder.cb_select.setText(designationList.get(pos).getDESGNAME());
            // Only checked entries are set here. Each row is a fresh inflate, so it starts
            // unchecked.
            if (designationList.get(pos).isChecked()) {
                holder.cb_select.setChecked(true);
            }

            // The listener is attached after the initial state is set, so the setChecked(true)
            // above does not fire it.
            holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isSampleChecked) {
                    designationList.get(pos).setChecked(isSampleChecked);

                    boolean status=true;
                    for(int i=0;i<designationList.size();i++){
                        if (!designationList.get(i).isChecked()) {
                            //not all checked
                            status=false;
                            break;
                        }
                    }
                    // Keeps select-all in step with the rows: unchecking one of the seven turns it
                    // off, and checking the last unchecked row turns it on.
                    cb_select_all.setChecked(status);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives every row its own type, so a holder is
            // never recycled from one designation to another.
            return position;
        }

        @Override
        public int getItemCount() {
            return designationList.size();
        }
    }

    /**
     * Sends labId and the joined designation ids. Both are expected to be set already, which the
     * click handler checks through the label texts.
     */
    public class GetALLRunnerBoyDetailsOnLabCode extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {
            List<ParamsPojo> details = new ArrayList<>();
            // For users with a fixed lab, labId is still the session lab code from setDefaults.
            details.add(new ParamsPojo("LabCode", labId));
            details.add(new ParamsPojo("DesgID", runnerBoyDesigId));
            return WebServiceCall.HLLAPICall("GetALLRunnerBoyDetailsOnLabCode", details);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsnObj = new JSONObject(result);
                    String stsCode = jsnObj.getString("status");
                    String stsDesc = jsnObj.getString("message");
                    if (stsCode.equalsIgnoreCase("success")) {
                        List<RunnerBoyListOnLabPojo> mainlist = new ArrayList<>();
                        JSONArray dataArr = jsnObj.getJSONArray("output");
                        if (dataArr.length() > 0) {
                            for (int i = 0; i < dataArr.length(); i++) {
                                RunnerBoyListOnLabPojo plc = new RunnerBoyListOnLabPojo();
                                JSONObject dataObj = dataArr.getJSONObject(i);
                                plc.setUSERID(dataObj.getString("USERID"));
                                plc.setName(dataObj.getString("Name"));
                                mainlist.add(plc);
                            }
                            // The resource dialog opens only when the server returns at least one
                            // person.
                            listRunnerBoyListDialogCreater(mainlist);
                        }
                    } else if (stsCode.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, stsCode, stsDesc, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Picking a row sets the shown resource name and RunnerBoyUserid. The index matches mainlist
     * because rows are added in order.
     */
    private void listRunnerBoyListDialogCreater(final List<RunnerBoyListOnLabPojo> mainlist) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Select Resource");
        alert.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            arrayAdapter.add(String.valueOf(mainlist.get(i).getName()));
        }
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RunnerBoyListOnLabPojo plcp = mainlist.get(which);
                tv_runnerboy.setText(plcp.getName());
                RunnerBoyUserid=plcp.getUSERID();
            }
        });
        alert.show();
    }

    /**
     * Checks run in order: date, designation, then a lab for the seven listed designations. Other
     * users go straight on with the session labId. The intent carries the lab id, the date string
     * and the designation ids, and no resource has to be picked.
     */
    private void submitData() {
        if (tv_date.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select Date",context);
        }else if (tv_designation.getText().toString().equals("")) {
            Utilities.showMessageString("Please Select Designation",context);
        }
        else if (desig_id.equals("5") ||
                desig_id.equals("80")|| desig_id.equals("16")|| desig_id.equals("13")|| desig_id.equals("26")|| desig_id.equals("23")
                ||desig_id.equals("10")){
            if (tv_selectlab.getText().toString().equals("")) {
                Utilities.showMessageString("Please Select Lab",context);
            }else {
                //submit data
                startActivity(new Intent(context,RunnerBoySampleTime_Activity
                        .class).putExtra("labId",labId)
                        .putExtra("date",date)
                        .putExtra("runnerBoyDesigId",runnerBoyDesigId));
            }
        }
        else {
            // Users outside the list can't change the lab, so no lab check is needed here.
            startActivity(new Intent(context,RunnerBoySampleTime_Activity
                    .class).putExtra("labId",labId)
                    .putExtra("date",date)
                    .putExtra("runnerBoyDesigId",runnerBoyDesigId));
        }
    }

    /**
     * Sets the toolbar title and makes the back button close this screen with finish.
     */
    private void setUpToolBar() {
        final ImageButton btn_back = findViewById(R.id.tool_leftbtn);
        final TextView tv_title = findViewById(R.id.tool_titile);
        btn_back.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Sample Collection");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
