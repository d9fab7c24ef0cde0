/*
 * Lets a signed-in user choose who receives a message, notification or announcement before the
 * text is written on the next screen. The user's designation and area codes come from the stored
 * login session, and a switch on that designation decides which pickers apply and which scope
 * codes default to "0". Tapping the district, lab or designation field fetches its list from the
 * HLL web API in a background task, then opens a shared multi-select checklist dialog; later taps
 * reuse the cached list while it is filled. Confirming a dialog writes comma-joined codes into
 * fields. The submit button checks that the required labels are filled, then passes those fields
 * as extras to ComposeMessage_Activity_v2. Choosing new districts discards the cached labs, so the
 * next lab tap fetches labs for those districts.
 */
package com.erp.hllconnect.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.ComposeMessage_Activity_v2;
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.GetDesignationList_OutputPojo;
import com.erp.hllconnect.model.GetDesignation_Record;
import com.erp.hllconnect.model.LabModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for the three picker labels and the submit button, and
 * onClick dispatches on the view ID.
 */
public class Compose_Fragmentv2 extends Fragment implements View.OnClickListener{
    private Context context;
    private UserSessionManager session;
    private TextView txt_district,txt_lab,txt_desig;
    private  Button btn_submit;
    private RadioGroup rd_messagetype;
    private RadioButton rad_message,rad_notification,rad_announcement;
    private CheckBox cb_select_district,cb_select_lab,cb_select_designation;
   /**
    * Filled from the login session. desigId drives every role-specific branch, divisionId filters
    * the fetched districts unless it is "0", and userId is sent when fetching labs for designation
    * "23".
    */
   private String desigId,districtName,divisionId,userId;
    /**
     * Comma-joined selections built by the dialogs' Select buttons, for example "12,34". messageId
     * starts at "1" to match the message radio option and is changed only by the radio group
     * listener.
     */
    private String districtIds,distlgdcodes,labCodes,messageId="1",selectedDesigIds;
    private ProgressDialog pd  ;
    /**
     * Cached pick lists. Each row model carries its own checked flag, so ticks survive closing and
     * reopening a dialog. A list left empty tells onClick to fetch it again.
     */
    private ArrayList<DistrictList> districtList;
    private ArrayList<LabModel> labList;
    private ArrayList<GetDesignation_Record> designationList;
    public Compose_Fragmentv2() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(com.erp.hllconnect.R.layout.fragment_compose_v2, container, false);
        // The context must be set before init, which builds the session manager and progress
        // dialog from it. Session data must be read before setDefaults, because its switch uses
        // desigId and it changes views that init looked up.
        context = getActivity();
        init(rootView);
        getSessionData();
        setDefaults();
        setEventHandlers();
        return rootView;
    }
    private void init(View rootView){
        session = new UserSessionManager(context);
        // This one progress dialog is shared by all four fetch tasks; each shows it before its
        // request and dismisses it first thing in onPostExecute.
        pd = new ProgressDialog(context);
        txt_district = (TextView)rootView.findViewById(R.id.txt_district);
        txt_lab = (TextView)rootView.findViewById(R.id.txt_lab);
        txt_desig = (TextView)rootView.findViewById(R.id.txt_desig);
        rd_messagetype = (RadioGroup)rootView.findViewById(R.id.rd_messagetype);
        rad_message = (RadioButton)rootView.findViewById(R.id.rad_message);
        rad_notification = (RadioButton)rootView.findViewById(R.id.rad_notification);
        rad_announcement = (RadioButton)rootView.findViewById(R.id.rad_announcement);
        btn_submit = (Button)rootView.findViewById(R.id.btn_submit);
        // The lists start empty so that the first tap on each field triggers its fetch.
        districtList = new ArrayList<DistrictList>();
        labList = new ArrayList<LabModel>();
        designationList = new ArrayList<GetDesignation_Record>();

    }
    private void getSessionData(){
        try {
            // The login info is stored as a JSON array string. Each entry overwrites the fields,
            // so with several entries the last one wins. On a parse failure the exception is only
            // printed and the fields keep their earlier values.
            String Login_info = session.getUserDetails().get("KEY_LOGIN_INFO");
            JSONArray array = new JSONArray(Login_info);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                 divisionId = object.getString("DivisionId");
                 districtName = object.getString("DISTNAME");
                 distlgdcodes = object.getString("DISTLGDCODE");
                 desigId  = object.getString("DESGID");
                 userId  = object.getString("EmpCode");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sets scope per designation ID. A "0" divisionId makes the district fetch keep every
     * district, and a "0" distlgdcodes is what designation "23", which never picks districts,
     * passes on at submit. An ID outside these cases keeps the session values unchanged.
     */
    private void setDefaults(){
        switch (desigId){
            case "5":
                divisionId="0";
                distlgdcodes="0";
                break;
            case "80":
                divisionId="0";
                distlgdcodes="0";
                break;
            case "19":
                // For "19" divisionId keeps its session value, so the district picker lists only
                // districts in the user's own division.
                distlgdcodes="0";
                rad_announcement.setVisibility(View.GONE);
                break;
            case "15":
                divisionId="0";
                distlgdcodes="0";
                break;
            // For "10" the district label is pre-filled with the session's district name and
            // distlgdcodes keeps the session code, so the lab picker can be opened directly.
            // onClick ignores district taps for this ID.
            case "10":
                divisionId="0";
                txt_district.setText(districtName);
                rad_announcement.setVisibility(View.GONE);
                break;
            // For "23" the district field is hidden, because labs are fetched by user ID instead
            // of by district.
            case "23":
                divisionId="0";
                distlgdcodes="0";
                txt_district.setVisibility(View.GONE);
                rad_announcement.setVisibility(View.GONE);
                break;
        }
    }
    private void setEventHandlers(){
        txt_district.setOnClickListener(this);
        txt_lab.setOnClickListener(this);
        txt_desig.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // Only the ID of the button that changed is mapped to messageId: 1 for message, 2 for
        // notification, 3 for announcement. The isChecked guard ignores a callback for a button
        // that is not checked.
        rd_messagetype.setOnCheckedChangeListener((RadioGroup group, int checkedId)->{
            switch (checkedId){
                case R.id.rad_message :
                    if(rad_message.isChecked()){
                        messageId = "1";
                    }
                    break;
                case R.id.rad_notification :
                    if(rad_notification.isChecked()){
                        messageId = "2";
                    }
                    break;
                case R.id.rad_announcement:
                    if(rad_announcement.isChecked()){
                        messageId = "3";
                    }
                    break;
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_district:
                // District picking applies only to these four designation IDs; a tap from any
                // other ID falls through with no effect.
                if(desigId.equals("5")||desigId.equals("80")||desigId.equals("15")||desigId.equals("19")){
                    if(Utilities.isInternetAvailable(context)){
                        // An empty cache means the list was never fetched or was discarded. In
                        // that case the task fetches it and opens the dialog itself when done.
                        if(districtList.size()==0){
                            new GetDistrictList().execute();
                        }else{
                            selectDistrictDialog();
                        }
                    }else{
                        Utilities.showMessageString("Please check your internet connection",context);
                    }
                }
            break;
            case R.id.txt_lab:
                // "23" fetches its labs by user ID with no district needed. Every other ID must
                // have a district label first, since the lab query sends the selected district
                // codes.
                if(desigId.equals("23")){
                    if(labList.size()==0){
                        new GetLBMLabsDetails().execute();
                    }else{
                        selectLabsDialog();
                    }
                }else{
                    // For ID "10" this label was pre-filled in setDefaults, so the check passes
                    // without a district pick.
                    if(txt_district.getText().toString().trim().equals("")){
                        Utilities.showMessageString("Please select district",context);
                    }else{
                        if(labList.size()==0){
                            new GetLabOnMultipleDISTLGDCODE().execute();
                        }else{
                            selectLabsDialog();
                        }
                    }

                }
            break;
            case R.id.txt_desig:
                if(designationList.size()==0){
                    new GetDesignationListForMessageAnouncement().execute();
                }else{
                    selectDesignationDialog();
                }

            break;
            case R.id.btn_submit:
                // Validation reads the visible labels rather than the code fields. "23" skips the
                // district check because its district field is hidden and distlgdcodes is fixed at
                // "0".
                if(desigId.equals("23")){
                    if(txt_lab.getText().toString().trim().equals("")){
                        Utilities.showMessageString("Please select lab",context);
                    }else if(txt_desig.getText().toString().trim().equals("")){
                        Utilities.showMessageString("Please select designation",context);
                    }else{
                        // The compose activity receives the selections as comma-joined strings
                        // plus the message type code.
                        Intent intent = new Intent(context, ComposeMessage_Activity_v2.class);
                        intent.putExtra("distlgdcodes",distlgdcodes);
                        intent.putExtra("labCodes",labCodes);
                        intent.putExtra("selectedDesigIds",selectedDesigIds);
                        intent.putExtra("messageId",messageId);
                        startActivity(intent);
                    }
                }else{
                    if(txt_district.getText().toString().trim().equals("")){
                        Utilities.showMessageString("Please select district",context);
                    }else if(txt_lab.getText().toString().trim().equals("")){
                        Utilities.showMessageString("Please select lab",context);
                    }else if(txt_desig.getText().toString().trim().equals("")){
                        Utilities.showMessageString("Please select designation",context);
                    }else{
                        Intent intent = new Intent(context, ComposeMessage_Activity_v2.class);
                        intent.putExtra("distlgdcodes",distlgdcodes);
                        intent.putExtra("labCodes",labCodes);
                        intent.putExtra("selectedDesigIds",selectedDesigIds);
                        intent.putExtra("messageId",messageId);
                        startActivity(intent);
                    }
                }
                break;
        }
    }
    /**
     * Fetches every district with no request parameters, filters them by divisionId and opens the
     * picker. Results are appended to the cached list, and onClick only runs this task while that
     * list is empty.
     */
    private class GetDistrictList extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            ArrayList<ParamsPojo> paramsPojos = new ArrayList<ParamsPojo>();
            return WebServiceCall.HLLAPICall("getDistrictListAPI", paramsPojos);
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty response only dismisses the progress dialog and shows nothing. A status
                // other than success or fail is also passed over silently.
                if(!result.equals("")){
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if(status.equalsIgnoreCase("success")) {
                        JSONArray array = object.getJSONArray("output");
                        // With an empty output array no dialog opens and the cache stays empty, so
                        // the next tap fetches again.
                        if(array.length()>0){
                            for(int i=0;i<array.length();i++){
                                DistrictList districtList = new DistrictList();
                                JSONObject distObj = array.getJSONObject(i);
                                districtList.setDistrictName(distObj.getString("districtName"));
                                districtList.setDISTNAME(distObj.getString("DISTNAME"));
                                districtList.setDISTLGDCODE(distObj.getString("DISTLGDCODE"));
                                districtList.setDistrcitId(distObj.getString("DistrictCode"));
                                districtList.setDivisionId(distObj.getString("DivisionId"));
                                // A divisionId of "0" keeps every district. Otherwise only
                                // districts with a matching DivisionId are kept; for example,
                                // divisionId "3" drops a district whose DivisionId is "4".
                                if(divisionId.equals("0")) {
                                    Compose_Fragmentv2.this.districtList.add(districtList);
                                }else{
                                    if(divisionId.equals(districtList.getDivisionId())){
                                        Compose_Fragmentv2.this.districtList.add(districtList);
                                    }
                                }
                            }
                            // Sorted by DISTNAME with plain String comparison, which is
                            // case-sensitive, so uppercase initials sort before lowercase ones.
                            Collections.sort(Compose_Fragmentv2.this.districtList, (o1, o2) -> o1.getDISTNAME().compareTo(o2.getDISTNAME()));
                            selectDistrictDialog();
                        }

                    }else if(status.equalsIgnoreCase("fail")){
                        Utilities.showAlertDialog(context,status,message,false);

                    }
                }
            } catch (Exception e) {
                // A JSON parse failure, a missing key or a null result all land here and are
                // reported as a connection failure.
                Utilities.showAlertDialog(context,"Fail","Server not connected",false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a fresh checklist dialog over the cached district list on each opening. Checked state
     * lives in the DistrictList models rather than in the views, so it is kept between openings.
     * The dialog cannot be dismissed from outside, so it closes only through Select or clear.
     */
    private void selectDistrictDialog() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_check_list, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(convertView);
        alertDialog.setTitle("Select District");
        alertDialog.setCancelable(false);
        final RecyclerView rv_checklist = (RecyclerView) convertView.findViewById(R.id.rv_checklist);
        // The field is reassigned on every opening because the adapter's row listeners update the
        // select-all box of the dialog currently shown.
        cb_select_district = (CheckBox) convertView.findViewById(R.id.cb_select_all);
        rv_checklist.setLayoutManager(new LinearLayoutManager(context));
        rv_checklist.setAdapter(new DistrictListAdapter());
        // The select-all box starts checked only when every district is checked. An empty list
        // also leaves it checked, because the loop never clears the flag.
        boolean chkAll = true;
        for(int i=0;i<districtList.size();i++){
            if(!districtList.get(i).isChecked()){
                chkAll = false;
                break;
            }
        }
        cb_select_district.setChecked(chkAll);
        // This is a click listener rather than a checked-change listener, so the row listeners'
        // setChecked calls on this box do not cascade into ticking or unticking every row. Setting
        // a new adapter rebinds each row from the updated flags.
        cb_select_district.setOnClickListener(v -> {
            if (cb_select_district.isChecked()) {
                for (int i = 0; i < districtList.size(); i++) {
                    districtList.get(i).setChecked(true);
                }
            } else {
                for (int i = 0; i < districtList.size(); i++) {
                    districtList.get(i).setChecked(false);
                }
            }
            rv_checklist.setAdapter(new DistrictListAdapter());
        });
        // Names are joined with ", " and codes with ",", then the trailing separator is cut. For
        // example, names "A, B, " lose two characters to become "A, B", and codes "12,34," lose
        // one to become "12,34". If nothing is checked and select-all is off, the label stays
        // empty, which the submit check rejects.
        alertDialog.setPositiveButton("Select", (dialog, which) -> {
            txt_district.setText("");
            StringBuilder districtName = new StringBuilder();
            StringBuilder districtIds = new StringBuilder();
            StringBuilder districtLgdCode = new StringBuilder();
            for (DistrictList objt : districtList) {
                if (objt.isChecked()) {
                    districtName.append(objt.getDISTNAME());
                    districtName.append(", ");
                    districtIds.append(objt.getDistrcitId());
                    districtIds.append(",");
                    districtLgdCode.append(objt.getDISTLGDCODE());
                    districtLgdCode.append(",");
                }
            }
            if (districtName.toString().length() != 0) {
                String distName = districtName.substring(0, districtName.toString().length() - 2);
                Compose_Fragmentv2.this.districtIds = districtIds.substring(0, districtIds.toString().length() - 1);
                Compose_Fragmentv2.this.distlgdcodes = districtLgdCode.substring(0, districtLgdCode.toString().length() - 1);
                txt_district.setText(distName);
            }
            // When select-all is ticked, the label shows a summary instead of the names, while the
            // code fields still hold every district's codes.
            if (cb_select_district.isChecked()) {
                txt_district.setText("All Districts Selected");
            }
            // The lab selection is cleared and its cache emptied because labs depend on the chosen
            // districts; the next lab tap refetches for the new codes.
            txt_lab.setText("");
            labCodes = "";
            labList.clear();

        });
        // "clear" unticks every district and resets both the district and the lab selections, so
        // the lab picker again asks for a district first.
        alertDialog.setNegativeButton("clear", (dialog, which) -> {
            for (int i = 0; i < districtList.size(); i++) {
                districtList.get(i).setChecked(false);
            }
            cb_select_district.setChecked(false);
            txt_district.setText("");
            districtIds = "";
            distlgdcodes = "";
            txt_lab.setText("");
            labCodes = "";
            labList.clear();

        });
        final AlertDialog alert = alertDialog.create();
        alert.show();
    }
    /**
     * Row adapter for the district dialog. It reads districtList directly, so rows always reflect
     * the cached models' checked flags.
     */
    private class DistrictListAdapter extends RecyclerView.Adapter<DistrictListAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(R.layout.list_row_checklist, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Binding only ever sets the box to checked, and the listener is attached after that
            // step, so binding itself never writes back to the model.
            final int getPosition = holder.getAdapterPosition();
            holder.cb_select.setText(districtList.get(getPosition).getDISTNAME());
            if (districtList.get(getPosition).isChecked()) {
                holder.cb_select.setChecked(true);
            }
            // Each toggle updates that row's model and recomputes the select-all box from all
            // rows; for example, unticking one of five districts unticks select-all.
            holder.cb_select.setOnCheckedChangeListener((compoundButton, b) -> {
                districtList.get(getPosition).setChecked(b);
                boolean chkAll = true;
                for (int i = 0; i < districtList.size(); i++) {
                    if (!districtList.get(i).isChecked()) {
                        chkAll = false;
                        break;
                    }
                }
                cb_select_district.setChecked(chkAll);
            });
        }


        @Override
        public int getItemCount() {
            return districtList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type gives every row its own type. The
            // RecyclerView then rebinds a holder only at the position it was built for, which
            // keeps a tick from one row from showing on another, since binding never unchecks a
            // box.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CheckBox cb_select;
            private EditText edt_samplecount;

            public MyViewHolder(View view) {
                super(view);
                cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                edt_samplecount = (EditText) view.findViewById(R.id.edt_samplecount);
                // The shared row layout also holds an edit field, hidden here so each row shows
                // only its checkbox.
                edt_samplecount.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Fetches labs for the currently selected district codes, sent as one comma-joined DISTLGDCODE
     * parameter such as "12,34". For designation "10" this is the session code kept by
     * setDefaults.
     */
    private class GetLabOnMultipleDISTLGDCODE extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            ArrayList<ParamsPojo> postdata = new ArrayList<ParamsPojo>();
            postdata.add(new ParamsPojo("DISTLGDCODE", distlgdcodes));
            return WebServiceCall.HLLAPICall("GetLabOnMultipleDISTLGDCODE", postdata);
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if(!result.equals("")){
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if(status.equalsIgnoreCase("success")) {
                        // A new list replaces the cache, so labs fetched for earlier districts
                        // never mix with these.
                        labList = new ArrayList<LabModel>();
                        JSONArray array = object.getJSONArray("output");
                        if(array.length()>0){
                            for(int i=0;i<array.length();i++){
                                LabModel labModel = new LabModel();
                                JSONObject labObj = array.getJSONObject(i);

                                labModel.setLabcode(labObj.getString("LABCODE"));
                                labModel.setLabName(labObj.getString("LABNAME"));
                                labList.add(labModel);


                            }

                            // Sorted by lab name with case-sensitive String comparison before the
                            // picker opens.
                            Collections.sort(labList, (o1, o2) -> o1.getLabName().compareTo(o2.getLabName()));
                            selectLabsDialog();
                        }

                    }else if(status.equalsIgnoreCase("fail")){
                        Utilities.showAlertDialog(context,status,message,false);

                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context,"Fail","Server not connected",false);
                e.printStackTrace();
            }
        }
    }
    /**
     * Same checklist pattern as selectDistrictDialog, applied to labList with cb_select_lab as the
     * select-all box.
     */
    private void selectLabsDialog() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_check_list, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(convertView);
        alertDialog.setTitle("Select Lab");
        alertDialog.setCancelable(false);
        final RecyclerView rv_checklist = (RecyclerView) convertView.findViewById(R.id.rv_checklist);
        cb_select_lab = (CheckBox) convertView.findViewById(R.id.cb_select_all);
        rv_checklist.setLayoutManager(new LinearLayoutManager(context));
        rv_checklist.setAdapter(new LabListAdapter());
        boolean chkAll = true;
        for(int i=0;i<labList.size();i++){
            if(!labList.get(i).isChecked()){
                chkAll = false;
                break;
            }
        }
        cb_select_lab.setChecked(chkAll);
        cb_select_lab.setOnClickListener(v -> {
            if (cb_select_lab.isChecked()) {
                for (int i = 0; i < labList.size(); i++) {
                    labList.get(i).setChecked(true);
                }
            } else {
                for (int i = 0; i < labList.size(); i++) {
                    labList.get(i).setChecked(false);
                }
            }
            rv_checklist.setAdapter(new LabListAdapter());
        });
        // Joins checked lab names with ", " and codes with ",", then trims the trailing separator;
        // for example, codes "7,9," become "7,9". Unlike the district dialog, confirming here
        // resets no other selection.
        alertDialog.setPositiveButton("Select", (dialog, which) -> {
            txt_lab.setText("");
            StringBuilder labName = new StringBuilder();
            StringBuilder labCode = new StringBuilder();
            for (LabModel objt : labList) {
                if (objt.isChecked()) {
                    labName.append(objt.getLabName());
                    labName.append(", ");
                    labCode.append(objt.getLabcode());
                    labCode.append(",");


                }
            }
            if (labName.toString().length() != 0) {
                String selectedlabName = labName.substring(0, labName.toString().length() - 2);
                Compose_Fragmentv2.this.labCodes = labCode.substring(0, labCode.toString().length() - 1);
                txt_lab.setText(selectedlabName);
            }
            if (cb_select_lab.isChecked()) {
                txt_lab.setText("All Labs Selected");
            }
        });
        // Unlike the district clear, this keeps the fetched lab list, so reopening the picker
        // shows the same labs, all unticked.
        alertDialog.setNegativeButton("clear", (dialog, which) -> {
            for (int i = 0; i < labList.size(); i++) {
                labList.get(i).setChecked(false);
            }
            cb_select_lab.setChecked(false);
            txt_lab.setText("");
            labCodes = "";
        });
        final AlertDialog alert = alertDialog.create();
        alert.show();
    }
    /**
     * Row adapter for the lab dialog. Binding, toggling and the per-position view type work as in
     * DistrictListAdapter.
     */
    private class LabListAdapter extends RecyclerView.Adapter<LabListAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(R.layout.list_row_checklist, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final int getPosition = holder.getAdapterPosition();
            holder.cb_select.setText(labList.get(getPosition).getLabName());
            if (labList.get(getPosition).isChecked()) {
                holder.cb_select.setChecked(true);
            }
            holder.cb_select.setOnCheckedChangeListener((compoundButton, b) -> {
                labList.get(getPosition).setChecked(b);
                boolean chkAll = true;
                for (int i = 0; i < labList.size(); i++) {
                    if (!labList.get(i).isChecked()) {
                        chkAll = false;
                        break;
                    }
                }
                cb_select_lab.setChecked(chkAll);
            });
        }


        @Override
        public int getItemCount() {
            return labList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CheckBox cb_select;
            private EditText edt_samplecount;

            public MyViewHolder(View view) {
                super(view);
                cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                edt_samplecount = (EditText) view.findViewById(R.id.edt_samplecount);
                edt_samplecount.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Fetches the labs linked to the signed-in user, sending userId as the LMBUserid parameter; it
     * runs only for designation "23", which has no district step. The response fields are read as
     * labcode and LabName, which differ from the keys the district-based lab query reads.
     */
    private class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {
            ArrayList<ParamsPojo> postdata = new ArrayList<ParamsPojo>();
            postdata.add(new ParamsPojo("LMBUserid", userId));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", postdata);
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if(!result.equals("")){
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if(status.equalsIgnoreCase("success")) {
                        labList = new ArrayList<LabModel>();
                        JSONArray array = object.getJSONArray("output");
                        if(array.length()>0){
                            for(int i=0;i<array.length();i++){
                                LabModel labModel = new LabModel();
                               JSONObject object1 = array.getJSONObject(i);

                                labModel.setLabcode(object1.getString("labcode"));
                                labModel.setLabName(object1.getString("LabName"));
                                labList.add(labModel);


                            }

                            Collections.sort(labList, (o1, o2) -> o1.getLabName().compareTo(o2.getLabName()));
                            selectLabsDialog();
                        }

                    }else if(status.equalsIgnoreCase("fail")){
                        Utilities.showAlertDialog(context,status,message,false);

                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context,"Fail","Server not connected",false);
                e.printStackTrace();
            }
        }
    }
    /**
     * Same checklist pattern, over designationList. Designations do not depend on districts or
     * labs, so no other selection is reset here.
     */
    private void selectDesignationDialog() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_check_list, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(convertView);
        alertDialog.setTitle("Select Designation");
        alertDialog.setCancelable(false);
        final RecyclerView rv_checklist = (RecyclerView) convertView.findViewById(R.id.rv_checklist);
        cb_select_designation = (CheckBox) convertView.findViewById(R.id.cb_select_all);
        rv_checklist.setLayoutManager(new LinearLayoutManager(context));
        rv_checklist.setAdapter(new SampleTypeListAdapter());
        boolean chkAll = true;
        for(int i=0;i<designationList.size();i++){
            if(!designationList.get(i).isChecked()){
                chkAll = false;
                break;
            }
        }
        cb_select_designation.setChecked(chkAll);
        cb_select_designation.setOnClickListener(v -> {
            if (cb_select_designation.isChecked()) {
                for (int i = 0; i < designationList.size(); i++) {
                    designationList.get(i).setChecked(true);
                }
            } else {
                for (int i = 0; i < designationList.size(); i++) {
                    designationList.get(i).setChecked(false);
                }
            }
            rv_checklist.setAdapter(new SampleTypeListAdapter());
        });
        // Builds selectedDesigIds the same way; for example, checked IDs 4 and 7 give "4,7". The
        // local builder named desigId shadows the field, so the user's own designation ID is left
        // untouched.
        alertDialog.setPositiveButton("Select", (dialog, which) -> {
            txt_desig.setText("");
            StringBuilder desigName = new StringBuilder();
            StringBuilder desigId = new StringBuilder();
            for (GetDesignation_Record objt : designationList) {
                if (objt.isChecked()) {
                    desigName.append(objt.getDesgName());
                    desigName.append(", ");
                    desigId.append(objt.getDesgId());
                    desigId.append(",");


                }
            }
            if (desigName.toString().length() != 0) {
                String selectedDesig = desigName.substring(0, desigName.toString().length() - 2);
                Compose_Fragmentv2.this.selectedDesigIds = desigId.substring(0, desigId.toString().length() - 1);
                txt_desig.setText(selectedDesig);
            }
            if (cb_select_designation.isChecked()) {
                txt_desig.setText("All Designations Selected");
            }
        });
        // Although labeled "cancel", this unticks every designation and clears the selection, like
        // the clear buttons of the other dialogs.
        alertDialog.setNegativeButton("cancel", (dialog, which) -> {
            for (int i = 0; i < designationList.size(); i++) {
                designationList.get(i).setChecked(false);
            }
            cb_select_designation.setChecked(false);
            txt_desig.setText("");
            selectedDesigIds = "";
        });
        final AlertDialog alert = alertDialog.create();
        alert.show();
    }
    /**
     * Row adapter for the designation dialog, whatever its name suggests; it works like the
     * district and lab adapters, over designationList.
     */
    private class SampleTypeListAdapter extends RecyclerView.Adapter<SampleTypeListAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(R.layout.list_row_checklist, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final int getPosition = holder.getAdapterPosition();
            holder.cb_select.setText(designationList.get(getPosition).getDesgName());
            if (designationList.get(getPosition).isChecked()) {
                holder.cb_select.setChecked(true);
            }
            holder.cb_select.setOnCheckedChangeListener((compoundButton, b) -> {
                designationList.get(getPosition).setChecked(b);
                boolean chkAll = true;
                for (int i = 0; i < designationList.size(); i++) {
                    if (!designationList.get(i).isChecked()) {
                        chkAll = false;
                        break;
                    }
                }
                cb_select_designation.setChecked(chkAll);
            });
        }

        @Override
        public int getItemCount() {
            return designationList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private CheckBox cb_select;
            private EditText edt_samplecount;

            public MyViewHolder(View view) {
                super(view);
                cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                edt_samplecount = (EditText) view.findViewById(R.id.edt_samplecount);
                edt_samplecount.setVisibility(View.GONE);

            }
        }
    }
    /**
     * Fetches the designation list with no parameters and parses it with Gson into
     * GetDesignationList_OutputPojo, instead of walking the JSON by hand as the other tasks do.
     */
    private class GetDesignationListForMessageAnouncement extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();

                        pd.setMessage("Please wait ...");

            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {


            String reposons = "";

            List<ParamsPojo> postdata = new ArrayList<ParamsPojo>();



           reposons = WebServiceCall.HLLAPICall("GetDesignationListForMessageAnouncement",postdata);

            return reposons;

        }


        protected void onPostExecute(String postExecute) {
            super.onPostExecute(postExecute);
            try {
pd.dismiss();
                // A null, empty or "[]" response is reported as the server not responding and is
                // not parsed.
                if (postExecute == null || postExecute.length() <= 0 || postExecute.equalsIgnoreCase("[]")) {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                } else {
                    GetDesignationList_OutputPojo pojo = new Gson().fromJson(postExecute, GetDesignationList_OutputPojo.class);
                    String status = pojo.getStatus();
                    String msg = pojo.getMessage();
                    // On a case-insensitive "Success" the parsed output replaces the cache and the
                    // picker opens. Any other status is shown together with the server's message.
                    if (status.equalsIgnoreCase("Success")) {


                        designationList = pojo.getOutput();
                        selectDesignationDialog();


                    } else {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception ex) {
                // Gson parse errors and failures while building the dialog both end here and are
                // shown as a generic connection failure.
                Utilities.showAlertDialog(context,"Fail","Server not connected",false);
                ex.printStackTrace();

            }


        }
    }
}
