/*
 * Lets the user pick a designation and then opens the compose screen with that designation, a
 * message type, a priority and fixed organisation and project ids. onCreateView runs init, which
 * binds views and builds the session and progress dialog, then setDefaults, which reads the user's
 * designation and level from the stored login info, then setEventHandlers. Tapping the designation
 * field runs getDesignationList. That task fetches designations, keeps those at or above the
 * user's level and fills a dialog whose choice sets desigId and DESIGLEVELID. Submit validates the
 * fields and puts these shared fields into the Intent, and onResume clears the designation so it
 * must be picked again.
 */
package com.erp.hllconnect.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.ComposeMessage_Activity;
import com.erp.hllconnect.model.GetBlockListPojo;
import com.erp.hllconnect.model.GetDesigListPojo;
import com.erp.hllconnect.model.GetDistrictListPojo;
import com.erp.hllconnect.model.GetOrganisationListPojo;
import com.erp.hllconnect.model.GetProjectListPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.UserListPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Compose_Fragment extends Fragment {
    Context context;
    RelativeLayout firstLayoutRl;
    TextView selectOrgTv, selectProjectTv, selectDesigTv;

    private RadioButton messageRadBtn, notificationRadBtn,
            highRadBtn, mediumRadBtn, lowRadBtn;
    Button submitBtn;


    /**
     * Only desigStr starts as an empty string; the other four start null until setDefaults assigns
     * orgId or a dialog or submit assigns the rest.
     */
    private String orgStr, orgId, projectStr, projectId, desigStr = "";

    /**
     * Set only by the designation dialog and sent as the DESIGNATIONID extra; submit is blocked
     * until the designation text is filled, which happens in that same dialog.
     */
    private String desigId;

    /**
     * Read from login info, then replaced by the fixed value in setDefaults or by the project
     * dialog. It is posted to BindDesignations and sent as the PORJECTID extra.
     */
    private String SubOrgId;
    private String district_id;
    private String Taluka_id;
    private String talukaId;

    ProgressDialog pd ;
    /**
     * Codes sent to the compose activity: messageType "1" for message and "2" for notification,
     * and priorityType "1", "2" or "3" for high, medium or low.
     */
    private String  priorityType, messageType = "";
    private UserSessionManager session;

    /**
     * Taken from the login info; userDesigId and desigLevelId drive the designation filter in
     * getDesignationList.
     */
    private String userId, userDesigId, desigLevelId;
    private ArrayList<UserListPojo> userlist ;
    private List userCodeItems = new ArrayList<>();
    private List userNameItems = new ArrayList<>();
    private ArrayList<GetDesigListPojo> desiglist;
    private ArrayList<GetBlockListPojo> blocklist;
    private ArrayList<GetDistrictListPojo> districtlist;

    /**
     * Level id of the chosen designation, copied from the dialog selection and sent as the
     * DESIGLEVELID extra.
     */
    private String DESIGLEVELID;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_compose, container,  false);
      // Must be assigned before init, because init builds the ProgressDialog and
      // UserSessionManager from this context, and setDefaults then needs both the session and the
      // bound views.
      context = getActivity();
        init(view);
        setDefaults();
        setEventHandlers();
        return  view;
    }

    private void init(View view) {
        // One dialog is shared by all three AsyncTasks: each shows it in onPreExecute and
        // dismisses it first thing in onPostExecute.
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);
        selectOrgTv  =(TextView) view.findViewById(R.id.txt_selectorg);

        selectProjectTv  =(TextView) view.findViewById(R.id.txt_selectproject);

        selectDesigTv  =(TextView) view.findViewById(R.id.txt_selectdesig);
        submitBtn = (Button) view.findViewById(R.id.btn_submit);
        firstLayoutRl = (RelativeLayout) view.findViewById(R.id.rr_firstlayout);

        messageRadBtn = (RadioButton) view.findViewById(R.id.rad_message);
        notificationRadBtn = (RadioButton) view.findViewById(R.id.rad_notification);

        highRadBtn = (RadioButton) view.findViewById(R.id.rad_high);
        mediumRadBtn = (RadioButton) view.findViewById(R.id.rad_medium);
        lowRadBtn = (RadioButton) view.findViewById(R.id.rad_low);

    }

    private void setDefaults() {

        try {
            // The login info is stored as a JSON array string. The loop overwrites the three ids
            // per element, so with several entries the last one wins. If parsing fails, the ids
            // stay null and the designation filter later fails to parse them.
            String getUserArr = session.getUserDetails().get("KEY_LOGIN_INFO");
            JSONArray jArr = new JSONArray(getUserArr);
            for (int i = 0; i < jArr.length(); i++) {

                JSONObject jObj = jArr.getJSONObject(i);
                SubOrgId = jObj.getString("SUBORGID");
                userDesigId = jObj.getString("DESGID");
                desigLevelId = jObj.getString("DESGLEVELID");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Organisation and project are fixed; the project id overrides the one from the login info
        selectOrgTv.setText("HLL");
        // Sent as the ORGID extra on submit; the organisation text shown above is what satisfies
        // the first validation check.
        orgId = "1";
        selectProjectTv.setText("HLL-CONNECT");
        // The same value is posted as SubOrgId when designations are fetched.
        SubOrgId = "4";
    }

    private void setEventHandlers() {
        selectDesigTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The designation fetch starts only when a connection is available; otherwise only
                // a message is shown and the field stays as it was.
                if (Utilities.isInternetAvailable(context)){
                    // SubOrgId is passed as a parameter, but doInBackground reads the field
                    // directly, so both give the same value here.
                    new  getDesignationList().execute(SubOrgId);


                }else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);

                }
            }
        });


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {
                 nextSelections();

            }
        });
    }

    private void nextSelections() {

        // Checks run in order and stop at the first empty field. Organisation and project text are
        // filled by setDefaults, so in the flow shown the designation check is the one that fires
        // after onResume clears it.
        if (selectOrgTv.getText().length() == 0){

            Utilities.showMessage(R.string.msg_pleaseselectorg, context);
        }
        else if (selectProjectTv.getText().length() == 0){

            Utilities.showMessage(R.string.msg_pleaseselectproject, context);

        }
        else if (selectDesigTv.getText().length() == 0){

            Utilities.showMessage(R.string.msg_pleaseselectdesig, context);
        }
        else {




            orgStr =  selectOrgTv.getText().toString();
            projectStr = selectProjectTv.getText().toString();
            desigStr = selectDesigTv.getText().toString();

            // Yields "2" only when notification is checked and message is not. If both are
            // unchecked, or both are checked, the result is "1".
            if (messageRadBtn.isChecked() || !notificationRadBtn.isChecked()){
                messageType = "1";
            }else {
                messageType = "2";
            }


            // These are independent ifs, so if several were checked the last one checked wins. If
            // none is checked, priorityType keeps its previous value, which is null before the
            // first submit; onResume checks high, so the usual default is "1".
            if (highRadBtn.isChecked()){

                priorityType = "1";


            }
            if (mediumRadBtn.isChecked()){

                priorityType = "2";


            }
            if (lowRadBtn.isChecked()){

                priorityType = "3";


            }

            // Extras are looked up by their key strings, so renaming any key here, including the
            // spelling PORJECTID, changes what the receiving activity finds.
            Intent i = new Intent(context, ComposeMessage_Activity.class);
            i.putExtra("ORGID", orgId);
            i.putExtra("PORJECTID", SubOrgId);
            i.putExtra("DESIGNATIONID", desigId);
            i.putExtra("PRIORITY", priorityType);
            i.putExtra("MESSAGETYPE", messageType);
            i.putExtra("DESIGLEVELID", DESIGLEVELID);
            startActivity(i);


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the designation text forces a fresh pick after returning from the compose
        // screen, because the submit check rejects an empty field even though desigId still holds
        // the old value.
        selectDesigTv.setText("");
        messageRadBtn.setChecked(true);
        notificationRadBtn.setChecked(false);

        highRadBtn.setChecked(true);
        mediumRadBtn.setChecked(false);
        lowRadBtn.setChecked(false);
    }

    /**
     * list supplies the display names and mainlist the full objects in the same order. Both are
     * built together in onPostExecute, so the clicked index maps to the same designation in each.
     */
    private void listDesignationDialogCreater(final List<GetDesigListPojo> list,
                                              final List<GetDesigListPojo> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Designation");
        // With cancel disabled, the dialog closes only through the Cancel button or by choosing an
        // item, not by back or an outside tap.
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getDESGNAME()));
        }

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Relies on mainlist and the adapter having matching order; desigId and
                // DESIGLEVELID come from the object, while the shown text comes from the adapter.
                GetDesigListPojo ob = mainlist.get(which);
                selectDesigTv.setText(arrayAdapter.getItem(which));
                desigId = ob.getDESGID();
                DESIGLEVELID = ob.getDesgLevelId();
               desigStr = selectDesigTv.getText().toString();

            }
        });

        builder.show();
    }

    /**
     * Same parallel-list pattern as the designation dialog; a choice updates the organisation
     * text, orgId and orgStr.
     */
    private void listOrganizationDialogCreater(final List<GetOrganisationListPojo> list,
                                              final List<GetOrganisationListPojo> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Organization");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getOrgname()));
        }


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                GetOrganisationListPojo ob = mainlist.get(which);
                selectOrgTv.setText(arrayAdapter.getItem(which));
                orgId = ob.getOrgid();
                orgStr = selectOrgTv.getText().toString();


            }
        });



        builder.show();
    }

    /**
     * Choosing a project replaces SubOrgId, which changes both the next designation fetch and the
     * PORJECTID extra.
     */
    private void listProjectDialogCreater(final List<GetProjectListPojo> list,
                                               final List<GetProjectListPojo> mainlist) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Project");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getSubOrgName()));
        }

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                GetProjectListPojo ob = mainlist.get(which);
                selectProjectTv.setText(arrayAdapter.getItem(which));
                SubOrgId = ob.getSubOrgId();
                projectStr = selectProjectTv.getText().toString();

            }
        });


        builder.show();
    }


    /**
     * Posts params[0] as orgid to GetSubOrganisation, builds parallel lists of full project
     * objects and name-only objects, and shows the project dialog.
     */
    public class getProjectList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);

            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> list = new ArrayList<>();

            list.add(new ParamsPojo("orgid", params[0]));
            String resultJson = WebServiceCall.HLLAPICall("GetSubOrganisation",list);

            return resultJson;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            pd.dismiss();
            try {
                // An empty string is treated as no connection. A null response throws here and
                // falls into the catch below, which shows the same alert.
                if (!response.equals("")) {


                    JSONObject reader = new JSONObject(response);

                    String status = reader.getString("status");
                    String message = reader.getString("message");
                    // Only "success" and "fail" are handled. Any other status, like an empty
                    // output array, closes the progress dialog and shows nothing.
                    if (status.equalsIgnoreCase("success")) {
                        final List orgList = new ArrayList();
                        final List<GetProjectListPojo> mainlist = new ArrayList<>();

                        JSONArray jarr = reader.getJSONArray("output");
                        if (jarr.length() > 0) {

                            for (int i = 0; i < jarr.length(); i++) {
                                GetProjectListPojo ob = new GetProjectListPojo();
                                JSONObject mJsonObject = jarr.getJSONObject(i);

                                ob.setSubOrgId(mJsonObject.getString("SubOrgId"));
                                ob.setSubOrgName(mJsonObject.getString("SubOrgName"));

                                mainlist.add(ob);

                                // The one-argument constructor holds only the name, which is all
                                // the dialog adapter reads from this list.
                                GetProjectListPojo obb = new GetProjectListPojo(mJsonObject.getString("SubOrgName"));
                                orgList.add(obb);

                            }
                            listProjectDialogCreater(orgList, mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {

                        Utilities.showAlertDialog(context, status, message, false);
                    }


                }else{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            desiglist.clear();

                            Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);

                        }
                    });
                }
            } catch (Exception e) {
                // Any missing key or malformed JSON in the response ends here with the generic
                // server alert.
                Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as getProjectList, but it calls GetOrganisation with no parameters and feeds the
     * organisation dialog.
     */
    public class getOrganizationList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);

            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> list = new ArrayList<>();

            String resultJson = WebServiceCall.HLLAPICall("GetOrganisation",list);

            return resultJson;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            pd.dismiss();
            try {
                if (!response.equals("")) {


                    JSONObject reader = new JSONObject(response);

                    String status = reader.getString("status");
                    String message = reader.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        final List orgList = new ArrayList();
                        final List<GetOrganisationListPojo> mainlist = new ArrayList<>();

                        JSONArray jarr = reader.getJSONArray("output");
                        if (jarr.length() > 0) {

                            for (int i = 0; i < jarr.length(); i++) {
                                GetOrganisationListPojo ob = new GetOrganisationListPojo();
                                JSONObject mJsonObject = jarr.getJSONObject(i);

                                ob.setOrgid(mJsonObject.getString("orgid"));
                                ob.setOrgname(mJsonObject.getString("orgname"));

                                mainlist.add(ob);

                                GetOrganisationListPojo obb = new GetOrganisationListPojo(mJsonObject.getString("orgname"));
                                orgList.add(obb);

                            }


                            listOrganizationDialogCreater(orgList, mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {

                        Utilities.showAlertDialog(context, status, message, false);
                    }


                }else{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            desiglist.clear();

                            Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);

                        }
                    });
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches designations for SubOrgId, keeps only those allowed for the logged-in user, and
     * shows them in the designation dialog for selection.
     */
    public class getDesignationList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);

            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> list = new ArrayList<>();

            // Reads the SubOrgId field at background time rather than params[0]; a project chosen
            // between execute and this call would be the one sent.
            list.add(new ParamsPojo("SubOrgId", SubOrgId));
            String resultJson = WebServiceCall.HLLAPICall("BindDesignations",list);

            return resultJson;
        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            pd.dismiss();
            try {
                // Unlike the other two tasks, an empty response here has no else branch, so only
                // the progress dialog closes.
                if (!response.equals("")) {


                    JSONObject reader = new JSONObject(response);

                    String status = reader.getString("status");
                    String message = reader.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        final List orgList = new ArrayList();
                        final List<GetDesigListPojo> mainlist = new ArrayList<>();

                        JSONArray jarr = reader.getJSONArray("output");
                        if (jarr.length() > 0) {

                            for (int i = 0; i < jarr.length(); i++) {
                                GetDesigListPojo ob = new GetDesigListPojo();
                                JSONObject mJsonObject = jarr.getJSONObject(i);

                                ob.setDESGSHORTCODE(mJsonObject.getString("DESGSHORTCODE"));
                                ob.setDESGNAME(mJsonObject.getString("DESGNAME"));
                                ob.setDESGID(mJsonObject.getString("DESGID"));
                                ob.setLOCDESGNAME(mJsonObject.getString("LOCDESGNAME"));
                                ob.setDesgLevelId(mJsonObject.getString("DesgLevelId"));

                                // Both ids are compared as integers, so a non-numeric or missing
                                // value throws, and the whole list ends in the generic server
                                // alert.
                                String dLeveid = mJsonObject.getString("DesgLevelId");
                                String dId = mJsonObject.getString("DESGID");

                                // Only designations whose level id is not below the user's, excluding the user's own designation
                                if (Integer.parseInt(dLeveid) >= Integer.parseInt(desigLevelId) && Integer.parseInt(userDesigId) !=Integer.parseInt(dId)){

                                // Example: user level 3 with designation 10. An entry with level 2
                                // is dropped, level 3 with id 11 is kept, and level 5 with id 10
                                // is dropped as the user's own.
                                mainlist.add(ob);

                                GetDesigListPojo obb = new GetDesigListPojo(mJsonObject.getString("DESGNAME"));
                                orgList.add(obb);
                                }
                            }

                            // The dialog is built even when the filter kept no entries; it then
                            // offers only the Cancel button.
                            listDesignationDialogCreater(orgList, mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {

                        // The server's own status and message become the alert title and text.
                        Utilities.showAlertDialog(context, status, message, false);
                    }


                }
            } catch (Exception e) {
                // Also reached when the stored login ids are null or non-numeric, because the
                // level filter parses them inside this try.
                Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);
                e.printStackTrace();
            }
        }
    }

}
