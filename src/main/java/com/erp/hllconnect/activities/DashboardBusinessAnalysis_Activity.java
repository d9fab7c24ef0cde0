/*
 * Shows a billing summary for the current month in a list and lets the user narrow it with chained
 * filters: project, facility type, division, district, lab and facility. The filter state lives in
 * fields of the activity (divisionId, distCode, LabCode, FacilityCode, projectId, facType,
 * facCatType). setDefaults fills these from the logged-in user's session JSON, then clears every
 * filter that the user's designation ID does not fix. Tapping a filter starts an AsyncTask that
 * fetches a list from the HLL API, usually sorts it and puts an "All" row first, then opens a
 * picker. The picker writes the chosen code into the fields, clears the filters below it and
 * reruns CurrentMonthBillingSummary. Tapping a summary row with SRNO "1" or "2" opens a drill-down
 * activity and passes the current filters as string extras.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.BusinessAnalysisAdapter;
import com.erp.hllconnect.model.BusinessAnalysisList;
import com.erp.hllconnect.model.BusinessAnalysisPojo;
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.FacilityListPojo;
import com.erp.hllconnect.model.FacilityTypeListModel;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.LabModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener: every filter TextView registered in setEventHandlers is routed
 * to onClick, which switches on the view id.
 */
public class DashboardBusinessAnalysis_Activity extends Activity implements View.OnClickListener {

    /**
     * Set to this activity in init. Inner AsyncTasks and dialog lambdas use it for alerts,
     * adapters and Intents.
     */
    private Context context;

    /**
     * Holds the rows of the latest summary response and is replaced on every
     * CurrentMonthBillingSummary result. The item-click handler reads SRNO from it by adapter
     * position, so it has to be the same list the current adapter was built from.
     */
    private ArrayList<BusinessAnalysisList>  billSummaryList ;
    private RecyclerView rv_billsummary;
    /**
     * Division cache, filled by GetDivisionList with an "All" row (id "0") at index 0. While it is
     * non-empty, onClick reuses it instead of calling the API again.
     */
    private  ArrayList<DistrictList> divisionList = new ArrayList<>();
    /**
     * Lab choices from getLabListFromDistrict. The list is created anew on each successful fetch,
     * so labs from an earlier district do not carry over.
     */
    private  ArrayList<LabModel> labList;

    /**
     * A single progress dialog shared by every AsyncTask in this activity. Each task sets the
     * message, shows it in onPreExecute and dismisses it in onPostExecute.
     */
    private ProgressDialog pd;
    private UserSessionManager session;
    private String LabName,EmpCode,DISTNAME;
    /**
     * Read from DESGID in the session. It decides which filters stay fixed to the user's own
     * division, district or lab, which filter views are hidden and which get click listeners.
     */
    private int DesignationID;

    /**
     * Codes sent to the API as strings. A value of 0 means no restriction, shown as "All". For
     * example, divisionId 0 is sent as DIVID "0".
     */
    private int distCode=0, LabCode=0, FacilityCode=0,divisionId=0,projectId=0;
    /**
     * facType is sent as FtypeShort and facCatType as FtypeCat; an empty string means all types.
     * user_id holds the session EmpCode and is sent as LMBUserid.
     */
    private String facType="", facCatType="",user_id,divisionName;
    private LinearLayout layout_filter;

    /**
     * Each txt_filter* view shows the current choice for one filter and opens its picker; the
     * txt_label_* views are the captions, hidden together with their filter for some designations.
     */
    private TextView   txt_filterProject,txt_label_project, txt_filterFactype, txt_label_factype,txt_filterDistrict,
            txt_filterLab,txt_filterDivision,txt_filterFacility, txt_label_division, txt_label_facility,txt_label_lab, txt_label_district;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_businessanalysis);

        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Binds views and creates the session and progress dialog. The other setup methods dereference
     * these fields, so this has to run first.
     */
    private void init()
    {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        rv_billsummary = (RecyclerView)findViewById(R.id.rv_billsummary);

        txt_label_project =(TextView) findViewById(R.id.txt_label_project);
        txt_filterProject = (TextView)findViewById(R.id.txt_filterProject);
        txt_label_factype = (TextView)findViewById(R.id.txt_label_factype);
        txt_filterFactype = (TextView)findViewById(R.id.txt_filterFactype);
        txt_filterDistrict =(TextView) findViewById(R.id.txt_filterDistrict);
        txt_filterLab = (TextView)findViewById(R.id.txt_filterLab);
        txt_filterDivision = (TextView)findViewById(R.id.txt_filterDivision);

        txt_filterFacility =(TextView) findViewById(R.id.txt_filterFacility);
        txt_label_division =(TextView) findViewById(R.id.txt_label_division);
        txt_label_facility =(TextView) findViewById(R.id.txt_label_facility);
        txt_label_lab =(TextView) findViewById(R.id.txt_label_lab);
        txt_label_district =(TextView) findViewById(R.id.txt_label_district);

        layout_filter = (LinearLayout)findViewById(R.id.layout_filter);
        // A RecyclerView with no layout manager shows no rows, so this must be set before any
        // adapter arrives.
        rv_billsummary.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Seeds the filters from the login record, fixes or clears them by designation, sets the "All"
     * labels, then starts the first summary load.
     */
    private void setDefaults()
    {
        try {

            // KEY_LOGIN_INFO holds a JSON array, and the loop keeps the values of its last object.
            // If parsing throws, the catch only prints the trace: fields assigned before the
            // failure keep their values, and with nothing assigned DesignationID stays 0 and the
            // switch takes the default branch.
            String LoginJson = session.getUserDetails().get("KEY_LOGIN_INFO");
            JSONArray jsonArray = new JSONArray(LoginJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsnobject = jsonArray.getJSONObject(i);
                LabName = jsnobject.getString("LabName");
                DISTNAME = jsnobject.getString("DISTNAME");
                EmpCode = jsnobject.getString("EmpCode");
                DesignationID = jsnobject.getInt("DESGID");
                distCode = jsnobject.getInt("HLLDISTRICTID");
                divisionId = jsnobject.getInt("DivisionId");
                LabCode = jsnobject.getInt("Labcode");
                FacilityCode = jsnobject.getInt("FacilityCode");
                divisionName = jsnobject.getString("DivisionName");
                user_id = jsnobject.getString("EmpCode");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

        // For each designation, clears the filters the user may change and keeps the one tied to
        // their login: 19 keeps divisionId, 10 and 71 keep distCode, 23 keeps LabCode.
        // Designations 5 and 80, and any other value, keep none.
        switch (DesignationID) {
            case 5:
            case 80:
                projectId = 0;
                facType="";
                facCatType="";
                divisionId = 0;
                distCode = 0;
                LabCode = 0;
                FacilityCode = 0;
                break;
            case 19:
                projectId = 0;
                facType="";
                facCatType="";
                distCode = 0;
                LabCode = 0;
                FacilityCode = 0;

                // The division name stays visible because divisionId is still non-zero. If the
                // session value were 0, the check below would replace the text with "All".
                txt_filterDivision.setText(divisionName);
                break;


            case 10:
            case 71:
                projectId = 0;
                facType="";
                facCatType="";
                divisionId = 0;
                LabCode = 0;
                FacilityCode = 0;

                txt_filterDistrict.setText(DISTNAME);
                // For 10 and 71 the division filter is hidden, since the user's district is fixed
                // and the district filter gets no listener.
                txt_label_division.setVisibility(View.GONE);
                txt_filterDivision.setVisibility(View.GONE);
                break;


            case 23:
                projectId = 0;
                facType="";
                facCatType="";
                divisionId = 0;
                distCode = 0;
                FacilityCode = 0;

                // Designation 23 sees its own lab name; the division and district rows are hidden,
                // and its lab picker lists labs by user id rather than by district.
                txt_filterLab.setText(LabName);
                txt_label_division.setVisibility(View.GONE);
                txt_filterDivision.setVisibility(View.GONE);
                txt_label_district.setVisibility(View.GONE);
                txt_filterDistrict.setVisibility(View.GONE);
                break;

            default:
                projectId = 0;
                facType="";
                facCatType="";
                divisionId = 0;
                distCode = 0;
                LabCode = 0;
                FacilityCode = 0;
                break;
        }




        // Every filter still at 0 or empty shows "All", and fixed filters keep the text set in the
        // switch. For example, designation 10 with distCode 7 keeps its DISTNAME, while the lab
        // and facility labels become "All".
        if(projectId==0){
            txt_filterProject.setText("All");
        }


        if(facCatType.equals("")){
            txt_filterFactype.setText("All");
        }

        if(divisionId==0){
            txt_filterDivision.setText("All");
        }

        if(distCode==0){
            txt_filterDistrict.setText("All");
        }

        if(LabCode==0){
            txt_filterLab.setText("All");
        }
        if(FacilityCode==0){
            txt_filterFacility.setText("All");
        }


        // Loads the summary once with the starting filters. When offline, only a message is shown
        // and no adapter is set, so the list stays empty.
        if (Utilities.isInternetAvailable(context)) {
            new CurrentMonthBillingSummary().execute();
        }
        else
        {
            Utilities.showMessageString("Please check your internet connection",context);
        }
    }

    private void setEventHandlers() {


        // District is not clickable for 10 and 71, and division is not clickable for 19, so these
        // fixed filters cannot be changed. The lab, facility, project and type views get this
        // listener for every designation.
        if (DesignationID == 10 || DesignationID == 71){
            txt_filterDistrict.setOnClickListener(null);
        }else {
            txt_filterDistrict.setOnClickListener(this);
        }
        txt_filterLab.setOnClickListener(this);

        if (DesignationID != 19){
            txt_filterDivision.setOnClickListener(this);
        }
        txt_filterFacility.setOnClickListener(this);
        txt_filterProject.setOnClickListener(this);
        txt_filterFactype.setOnClickListener(this);

        // Only rows whose SRNO is "1" or "2" open another screen; tapping any other row does
        // nothing.
        rv_billsummary.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position)
            {

                if (billSummaryList.get(position).getSRNO().equals("1")) {

                    // Row "1" opens the calendar screen with Type and Drill set to "1". The
                    // current date and time go along as a Calendar extra named calMonth, which
                    // works because Calendar is Serializable.
                    Calendar cal = Calendar.getInstance();
                    Intent intent = new Intent(context, BusinessAnalysisSampleCountCalendar_Activity.class);
                    intent.putExtra("Type", "1");
                    intent.putExtra("Drill", "1");
                    // Each filter is sent as a string: "" + value turns the int into text, so
                    // distCode 0 becomes "0" and an empty facType stays "".
                    intent.putExtra("distCode", ""+ distCode);
                    intent.putExtra("LabCode", ""+ LabCode);
                    intent.putExtra("divisionId", ""+ divisionId);
                    intent.putExtra("FacilityCode", ""+ FacilityCode);
                    intent.putExtra("facType", ""+ facType);
                    intent.putExtra("facCatType", ""+ facCatType);
                    intent.putExtra("projectId", ""+ projectId);
                    intent.putExtra("calMonth",cal);

                    context.startActivity(intent);
                }

                else if (billSummaryList.get(position).getSRNO().equals("2")) {

                    // The drill screen gets the same filters under the API's key names:
                    // DistrictCode, FtypeShort for facType, and fType for projectId.
                    Intent intent = new Intent(context, DashboardBusinessAnalysisDrill_Activity.class);
                    intent.putExtra("DistrictCode", "" + distCode);
                    intent.putExtra("divisionId", ""+ divisionId);
                    intent.putExtra("LabCode", "" + LabCode);
                    intent.putExtra("FacilityCode", "" + FacilityCode);
                    intent.putExtra("FtypeShort", "" + facType);
                    intent.putExtra("facCatType", "" + facCatType);
                    intent.putExtra("fType", "" + projectId);

                    context.startActivity(intent);
                }
            } })
        );
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txt_filterDistrict:
                // Only an empty division label blocks the district picker. "All" passes, and
                // getDistrictList then offers the districts of every division.
                if (txt_filterDivision.getText().toString().equals("")){
                    Utilities.showMessageString("Please select Division", context);
                    return;
                }
                if(Utilities.isInternetAvailable(context)){
                    new getDistrictList().execute();
                }
                else
                {
                    Utilities.showMessageString("Please check your internet connection",context);
                }
                break;

            case R.id.txt_filterDivision:

                if(Utilities.isInternetAvailable(context)){
                    // The divisions are fetched once and then reused. GetDivisionList appends to
                    // this same list, so reusing a non-empty list keeps rows from being added
                    // twice.
                    if (divisionList.size() >0){
                        divisionListDialogCreater(divisionList);
                    }else {
                        new GetDivisionList().execute();
                    }

                }
                else
                {
                    Utilities.showMessageString("Please check your internet connection",context);
                }
                break;

            case R.id.txt_filterFacility:

                // A facility list needs a single lab, so both an empty lab label and "All" are
                // rejected before any request is made.
                if (txt_filterLab.getText().toString().trim().equals("")){
                    Utilities.showMessageString("Please select Lab", context);
                    return;
                }

                if (txt_filterLab.getText().toString().trim().equalsIgnoreCase("All")){
                    Utilities.showMessageString("Please select Lab", context);
                    return;
                }

                if(Utilities.isInternetAvailable(context)){
                    new GEtFacilityOnLabCode().execute();
                }
                else
                {
                    Utilities.showMessageString("Please check your internet connection",context);
                }
                break;

            case R.id.txt_filterLab:
                if(Utilities.isInternetAvailable(context)){
                    // Designation 23 picks from the labs linked to its EmpCode. Everyone else must
                    // first pick a real district, checked both by the label text and by distCode
                    // being non-zero.
                    if (DesignationID == 23){
                        new GetLBMLabsDetails().execute(user_id);
                    }else {
                        if (txt_filterDistrict.getText().toString().trim().equals("") || txt_filterDistrict.getText().toString().trim().equalsIgnoreCase("All") || distCode == 0){
                            Utilities.showMessageString("Please select District", context);
                            return;
                        }

                        new getLabListFromDistrict().execute();
                    }
                }
                else
                {
                    Utilities.showMessageString("Please check your internet connection",context);
                }
                break;

            case R.id.txt_filterProject: {

                // The picker maps these entries to projectId in listProjectTypeDialog: "All" gives
                // 0, "NRHM" gives 1, "NUHM" gives 2.
                ArrayList<String> projectList = new ArrayList<>();

                projectList.add("All");
                projectList.add("NRHM");
                projectList.add("NUHM");

                listProjectTypeDialog(projectList);
                break;
            }
            case R.id.txt_filterFactype:

                // Facility types depend on the project: projectId 0 is refused, 1 fetches
                // categories from the API, and 2 offers only the local "UPHC" entry.
                if (projectId == 0){
                    Utilities.showMessageString("Please select project type", context);
                    return;
                }


                if (projectId== 1){
                    if(Utilities.isInternetAvailable(context)){
                        new GetFacilityTypeWithCategory().execute();
                    }
                    else
                    {
                        Utilities.showMessageString("Please check your internet connection",context);
                    }
                }
                else  if (projectId == 2) {
                    // No request is made for project 2. The dialog handler turns "UPHC" into an
                    // empty facCatType, so only projectId narrows the summary.
                    ArrayList<FacilityTypeListModel.OutputBean> allList = new ArrayList<>();
                    allList.add(new FacilityTypeListModel.OutputBean("UPHC"));
                    listFacilityTypeDialog(allList);
                }

        }
    }


    /**
     * Fetches the summary for the current filter fields and replaces the list adapter. Every
     * picker that changes a filter ends by starting a new instance of this task.
     */
    public class CurrentMonthBillingSummary extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {

            // Type and Drill are sent as "0" for this top-level summary, while row SRNO "1" passes
            // "1" for both to the calendar screen.
            List<ParamsPojo> paramlist = new ArrayList<>();
            paramlist.add(new ParamsPojo("Type", "0"));
            paramlist.add(new ParamsPojo("Drill", "0"));
            paramlist.add(new ParamsPojo("DistrictCode", "" + distCode));
            paramlist.add(new ParamsPojo("LabCode", "" + LabCode));
            paramlist.add(new ParamsPojo("DIVID", "" + divisionId));
            paramlist.add(new ParamsPojo("Facilitycode", "" + FacilityCode));
            paramlist.add(new ParamsPojo("FtypeShort", facType));
            paramlist.add(new ParamsPojo("FtypeCat", facCatType));
            paramlist.add(new ParamsPojo("fType", "" + projectId));

            return WebServiceCall.HLLAPICall("CurrentMonthBillingSummary_Updated", paramlist);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when the catch branch
            // runs.
            pd.dismiss();

            try
            {
                // An empty result skips every UI update and leaves the previous rows on screen.
                if (!result.equals("")) {


                    billSummaryList  = new ArrayList<>();
                    Gson gson = new Gson();
                    // Gson maps the whole response into BusinessAnalysisPojo. A null status or
                    // output makes the calls below throw, which lands in the catch.
                    BusinessAnalysisPojo outputres = gson.fromJson(result, BusinessAnalysisPojo.class);
                    String status = outputres.getStatus();
                    String message = outputres.getMessage();

                    if (status.equalsIgnoreCase("success")) {

                        billSummaryList = outputres.getOutput();
                        // Both branches set an adapter, so an empty output also clears the rows
                        // left by an earlier filter.
                        if (billSummaryList.size() > 0){
                            rv_billsummary.setAdapter(new BusinessAnalysisAdapter(context,billSummaryList));
                        }
                        else {
                            rv_billsummary.setAdapter(new BusinessAnalysisAdapter(context,billSummaryList));
                        }
                    }
                    else {
                        // Any status other than "success" shows the server's status and message,
                        // then shows the empty list created above.
                        Utilities.showAlertDialog(context, status, message, false);
                        rv_billsummary.setAdapter(new BusinessAnalysisAdapter(context,billSummaryList));
                    }

                }
            }
            catch (Exception e)
            {   e.printStackTrace();
                // On malformed JSON or missing fields, the list is reset to empty so that it
                // matches the adapter the click handler indexes into.
                billSummaryList = new ArrayList<>();
                rv_billsummary.setAdapter(new BusinessAnalysisAdapter(context,billSummaryList));
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }

        }
    }

    /**
     * Takes the user id as params[0] and lists the labs linked to it; onClick starts it only for
     * designation 23.
     */
    public class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramlist = new ArrayList<>();
            paramlist.add(new ParamsPojo("LMBUserid", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", paramlist);
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                pd.dismiss();
                // With an empty output array, no dialog opens and nothing is shown. A status that
                // is neither "success" nor "fail" is also ignored.
                if (!result.equals("")) {
                    JSONObject json_issue = new JSONObject(result);
                    String status = json_issue.getString("status");
                    String message = json_issue.getString("message");

                    if (status.equalsIgnoreCase("success")) {

                        ArrayList<LBMWiseLab> mainlist= new ArrayList<>();
                        JSONArray jArray = json_issue.getJSONArray("output");
                        if(jArray.length() > 0)
                        {
                            for (int i = 0; i < jArray.length(); i++)
                            {
                                LBMWiseLab list = new LBMWiseLab();
                                JSONObject jo_inside = jArray.getJSONObject(i);
                                // labcode arrives as a string and is parsed to an int only when
                                // chosen, in listLBMLabDialogCreater.
                                list.setLabcode(jo_inside.getString("labcode"));
                                list.setLabName(jo_inside.getString("LabName"));
                                list.setDISTLGDCODE(jo_inside.getString("DISTLGDCODE"));
                                mainlist.add(list);
                            }
                            listLBMLabDialogCreater(mainlist);
                        }
                    }
                    else if (status.equalsIgnoreCase("fail")) {

                        Utilities.showAlertDialog(context, status, message, false);
                    }


                }
            }catch (Exception e)
            {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike listLabListDialog, this list is neither sorted nor given an "All" row, so the user
     * always ends on one concrete lab.
     */
    private void listLBMLabDialogCreater(final List<LBMWiseLab> mainlist)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        // A non-cancelable dialog closes only through Cancel or a pick; the same applies to every
        // picker here.
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {

            // Adapter positions follow list indices, so which in the click handler indexes
            // straight into mainlist.
            arrayAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
        }


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which)
            {
                final LBMWiseLab list =  mainlist.get(which);
                txt_filterLab.setText(list.getLabName());
                // A new lab resets the facility to "All", because facilities are fetched per lab.
                // It then reloads the summary without checking the network.
                LabCode = Integer.parseInt(list.getLabcode());
                txt_filterFacility.setText("All");
                FacilityCode = 0;
                new CurrentMonthBillingSummary().execute();
            }
        });
        builder.show();
    }

    /**
     * Index 0 is the "All" row with code "0", which GEtFacilityOnLabCode adds after sorting.
     */
    private void listFacilityDialogCreater(final ArrayList<FacilityListPojo> list) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Facility");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {

            arrayAdapter.add(String.valueOf(list.get(i).getFacilityName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            txt_filterFacility.setText(list.get(which).getFacilityName());
            // Picking "All" parses "0" to 0 and so clears the facility filter. Unlike the lab
            // pickers, this handler checks the network before reloading.
            FacilityCode = Integer.parseInt(list.get(which).getFacilityCode());
            if (Utilities.isInternetAvailable(context)) {
                new CurrentMonthBillingSummary().execute();
            }
            else
            {
                Utilities.showMessageString("Please check your internet connection",context);
            }
        });
        builder.show();
    }


    /**
     * Lists facilities of the chosen lab, narrowed by projectId and facCatType, so changing the
     * project or type changes what this picker offers.
     */
    public class GEtFacilityOnLabCode extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        protected String doInBackground(String... params) {

            List<ParamsPojo> paramlist = new ArrayList<>();
            // All three filters are sent as strings; an empty facCatType sends FtypeCat "", which
            // is the "all types" value used elsewhere here.
            paramlist.add(new ParamsPojo("LabCode", "" + LabCode));
            paramlist.add(new ParamsPojo("FtypeId", "" + projectId));
            paramlist.add(new ParamsPojo("FtypeCat", "" + facCatType));
            return WebServiceCall.HLLAPICall("GEtFacilityOnLabcode_Updated", paramlist);
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject json_issue = new JSONObject(result);
                    String status = json_issue.getString("status");
                    String message = json_issue.getString("message");

                    if (status.equalsIgnoreCase("success")) {

                        ArrayList<FacilityListPojo> mainlist= new ArrayList<>();
                        JSONArray jArray = json_issue.getJSONArray("output");
                        if(jArray.length() > 0)
                        {
                            for (int i = 0; i < jArray.length(); i++)
                            {
                                FacilityListPojo list = new FacilityListPojo();
                                JSONObject jo_inside = jArray.getJSONObject(i);
                                list.setFacilityCode(jo_inside.getString("FacilityCode"));
                                list.setFacilityName(jo_inside.getString("FacilityName"));
                                mainlist.add(list);
                            }

                            // Sorts with String.compareTo, which is case-sensitive: "Zeta" comes
                            // before "alpha" because uppercase letters sort first.
                            Collections.sort(mainlist, new Comparator<FacilityListPojo>() {
                                public int compare(FacilityListPojo v1, FacilityListPojo v2) {
                                    return v1.getFacilityName().compareTo(v2.getFacilityName());
                                }
                            });

                            // The "All" row goes in after sorting so it stays at index 0.
                            FacilityListPojo list1= new FacilityListPojo();
                            list1.setFacilityCode("0");
                            list1.setFacilityName("All");
                            mainlist.add(0,list1);

                            listFacilityDialogCreater(mainlist);
                        }
                    }
                    else if (status.equalsIgnoreCase("fail")) {

                        Utilities.showAlertDialog(context, status, message, false);
                    }


                }
            }catch (Exception e)
            {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests every district with no parameters, then filters by divisionId on the client.
     */
    public class getDistrictList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(String... params) {

            List<ParamsPojo> paramlist = new ArrayList<>();
            // An empty parameter list is passed, so the response does not depend on any filter
            // field.
            return WebServiceCall.HLLAPICall("getDistrictListAPI", paramlist);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                pd.dismiss();
                if (!result.equals("")) {

                    ArrayList<DistrictList> mainlist= new ArrayList<>();

                    JSONObject json_issue = new JSONObject(result);
                    String status = json_issue.getString("status");
                    String message = json_issue.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jArray = json_issue.getJSONArray("output");
                        if(jArray.length() > 0)
                        {
                            for (int i = 0; i < jArray.length(); i++)
                            {

                                DistrictList list = new DistrictList();
                                JSONObject jo_inside = jArray.getJSONObject(i);


                                list.setDistrictName(jo_inside.getString("districtName"));
                                list.setDISTNAME(jo_inside.getString("DISTNAME"));
                                list.setDISTCODE(jo_inside.getString("DistrictCode"));

                                // DivisionId must parse as an int, or the whole list fails into
                                // the catch. Example: with divisionId 3, a district with
                                // DivisionId "3" is kept and one with "4" is dropped; with
                                // divisionId 0, both are kept.
                                list.setDivisionId(jo_inside.getString("DivisionId"));


                                // keep only districts of the selected division, or all when no division is selected
                                if (divisionId == Integer.parseInt(list.getDivisionId()) && divisionId != 0){
                                    mainlist.add(list);
                                }
                                else  if (divisionId ==0) {
                                    mainlist.add(list); }
                            }


                            // Sorted by DISTNAME, which is the name the dialog shows; districtName
                            // is stored but not displayed.
                            Collections.sort(mainlist, new Comparator<DistrictList>() {
                                public int compare(DistrictList v1, DistrictList v2) {
                                    return v1.getDISTNAME().compareTo(v2.getDISTNAME());
                                }
                            });

                            // The "All" row has DISTCODE "0" and no DivisionId; only DISTNAME and
                            // DISTCODE are read from it.
                            DistrictList list1= new DistrictList();
                            list1.setDISTCODE("0");
                            list1.setDISTNAME("All");
                            mainlist.add(0,list1);

                            // When every district is filtered out, the list still holds "All", so
                            // the dialog opens with that single row.
                            listDistrictListCreater(mainlist);
                        }
                    }
                    else if (status.equalsIgnoreCase("fail")) {

                        Utilities.showAlertDialog(context, status, message, false);
                    }


                }
            }catch (Exception e)
            {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Choosing a district clears the lab, because labs are fetched per district. The facility
     * label and FacilityCode are not changed here.
     */
    private void listDistrictListCreater(final ArrayList<DistrictList> list) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select District");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {

            arrayAdapter.add(String.valueOf(list.get(i).getDISTNAME()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.setAdapter(arrayAdapter, (dialog, which) -> {

            final DistrictList districtList =  list.get(which);
            txt_filterDistrict.setText(districtList.getDISTNAME());
            txt_filterLab.setText("All");
            LabCode = 0;
            // Choosing "All" sets distCode to 0, and the lab filter then refuses to open until a
            // real district is picked.
            distCode = Integer.parseInt(districtList.getDISTCODE());

            new CurrentMonthBillingSummary().execute();
        });
        builder.show();
    }

    /**
     * Lists the labs of distCode; onClick starts it only when distCode is non-zero.
     */
    public class getLabListFromDistrict extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        protected String doInBackground(String... params) {

            List<ParamsPojo> paramlist = new ArrayList<>();
            paramlist.add(new ParamsPojo("DISTRICTCODE", "" + distCode));
            return WebServiceCall.HLLAPICall("GetLabOnDistrictCode", paramlist);
        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject json_issue = new JSONObject(result);
                    String status = json_issue.getString("status");
                    String message = json_issue.getString("message");

                    if (status.equalsIgnoreCase("success")) {

                        // labList is replaced rather than appended to, so each district fetch
                        // starts from an empty list.
                        labList= new ArrayList<>();
                        JSONArray jArray = json_issue.getJSONArray("output");
                        if(jArray.length() > 0)
                        {
                            for (int i = 0; i < jArray.length(); i++)
                            {
                                LabModel list = new LabModel();
                                JSONObject jo_inside = jArray.getJSONObject(i);
                                list.setLabcode(jo_inside.getString("LABCODE"));
                                list.setLabName(jo_inside.getString("LABNAME"));
                                labList.add(list);
                            }
                            Collections.sort(labList, new Comparator<LabModel>() {
                                public int compare(LabModel v1, LabModel v2) {
                                    return v1.getLabName().compareTo(v2.getLabName());
                                }
                            });

                            // "All" with code "0" is inserted after sorting so it stays at index
                            // 0.
                            LabModel list1= new LabModel();
                            list1.setLabcode("0");
                            list1.setLabName("All");
                            labList.add(0,list1);
                            listLabListDialog(labList);
                        }
                    }
                    else if (status.equalsIgnoreCase("fail")) {

                        Utilities.showAlertDialog(context, status, message, false);
                    }


                }
            }catch (Exception e)
            {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Choosing "All" sets LabCode to 0, after which the facility filter refuses to open.
     */
    private void listLabListDialog(final ArrayList<LabModel> list) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lab");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);

        for (int i = 0; i < list.size(); i++) {

            arrayAdapter.add(String.valueOf(list.get(i).getLabName()));
        }

        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.setAdapter(arrayAdapter, (dialog, which) -> {

            final LabModel labModel =  list.get(which);
            txt_filterLab.setText(labModel.getLabName());
            LabCode = Integer.parseInt(labModel.getLabcode());

            txt_filterFacility.setText("All");
            FacilityCode = 0;
            // Reloads straight away, without a network check.
            new CurrentMonthBillingSummary().execute();

        });
        builder.show();
    }


    /**
     * Each choice sets projectId, clears the facility type and facility, resets the location
     * filters the designation may change, then reloads the summary.
     */
    private void listProjectTypeDialog(final ArrayList<String> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Project Type");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {

            arrayAdapter.add(String.valueOf(list.get(i)));
        }


        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            // The three branches differ only in projectId: "All" gives 0, "NRHM" gives 1, "NUHM"
            // gives 2.
            if (list.get(which).equals("All")) {

                txt_filterProject.setText(list.get(which));
                txt_filterFactype.setText("All");
                facType="";
                facCatType="";
                projectId = 0;
                FacilityCode = 0;
                txt_filterFacility.setText("All");
                // The resets mirror setDefaults: 5 and 80 clear division, district and lab; 19
                // keeps its division; 10 and 71 keep their district; 23 keeps its lab. Other
                // designations have no case, so their location filters are left as they are.
                switch (DesignationID) {
                    case 5:
                    case 80:
                        txt_filterDivision.setText("All");
                        txt_filterDistrict.setText("All");
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        divisionId = 0;
                        distCode = 0;
                        LabCode = 0;
                        break;
                    case 19:
                        txt_filterDistrict.setText("All");
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        distCode = 0;
                        LabCode = 0;
                        break;

                    case 10:
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        LabCode = 0;
                        break;

                    case 71:
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        LabCode = 0;
                        break;

                    case 23:
                        // For 23 only the label and facility are touched; LabCode is kept because
                        // the lab is fixed for this designation.
                        txt_filterProject.setText(list.get(which));
                        txt_filterFacility.setText("All");
                        break;

                }


            } else if (list.get(which).equals("NRHM")) {

                txt_filterProject.setText(list.get(which));
                txt_filterFactype.setText("All");
                facType="";
                facCatType="";
                projectId = 1;
                FacilityCode = 0;
                txt_filterFacility.setText("All");
                switch (DesignationID) {
                    case 5:
                    case 80:
                        txt_filterDivision.setText("All");
                        txt_filterDistrict.setText("All");
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        divisionId = 0;
                        distCode = 0;
                        LabCode = 0;
                        break;
                    case 19:
                        txt_filterDistrict.setText("All");
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        distCode = 0;
                        LabCode = 0;
                        break;

                    case 10:
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        LabCode = 0;
                        break;

                    case 71:
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        LabCode = 0;
                        break;

                    case 23:
                        txt_filterProject.setText(list.get(which));
                        txt_filterFacility.setText("All");
                        break;

                }

            } else if (list.get(which).equals("NUHM")) {

                txt_filterProject.setText(list.get(which));
                txt_filterFactype.setText("All");
                facType="";
                facCatType="";
                projectId = 2;
                FacilityCode = 0;
                txt_filterFacility.setText("All");
                switch (DesignationID) {
                    case 5:
                    case 80:
                        txt_filterDivision.setText("All");
                        txt_filterDistrict.setText("All");
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        divisionId = 0;
                        distCode = 0;
                        LabCode = 0;
                        break;
                    case 19:
                        txt_filterDistrict.setText("All");
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        distCode = 0;
                        LabCode = 0;
                        break;

                    case 10:
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        LabCode = 0;
                        break;

                    case 71:
                        txt_filterLab.setText("All");
                        txt_filterFacility.setText("All");
                        LabCode = 0;
                        break;

                    case 23:
                        txt_filterProject.setText(list.get(which));
                        txt_filterFacility.setText("All");
                        break;

                }

            }
            // Runs after whichever branch matched, without a network check.
            new CurrentMonthBillingSummary().execute();
        });
        builder.show();
    }

    /**
     * Reached only when projectId is 1. It requests Category "1" and builds an "All"-first list
     * without any "UPHC" entries, since UPHC is offered on its own for project 2.
     */
    public class GetFacilityTypeWithCategory extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @SuppressWarnings("deprecation")
        protected String doInBackground(String... params) {

            ArrayList<ParamsPojo> paramlist = new ArrayList<>();
            paramlist.add(new ParamsPojo("Category", "1"));
            return WebServiceCall.HLLAPICall("GetFacilityTypeWithCategory", paramlist);
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                if (!result.equals("")) {

                    Gson gson = new Gson();

                    // Gson fills FacilityTypeListModel. A null status or output throws into the
                    // catch, which shows "Server not connected".
                    FacilityTypeListModel outputres = gson.fromJson(result, FacilityTypeListModel.class);

                    String status = outputres.getStatus();
                    String message = outputres.getMessage();

                    if (status.equalsIgnoreCase("success")) {

                        ArrayList<FacilityTypeListModel.OutputBean> facilityTypeList = outputres.getOutput();

                        if (facilityTypeList.size() > 0) {

                            ArrayList<FacilityTypeListModel.OutputBean> newList = new ArrayList<>();
                            // Added first so "All" is the top choice; the dialog turns "All" into
                            // an empty facCatType.
                            newList.add(new FacilityTypeListModel.OutputBean("All"));
                            for (FacilityTypeListModel.OutputBean model : facilityTypeList) {
                                // getFtypeCat must be non-null on every server row, or this
                                // comparison throws and no dialog opens.
                                if (!model.getFtypeCat().equalsIgnoreCase("UPHC")) {
                                    newList.add(model);
                                }
                            }
                            listFacilityTypeDialog(newList);
                        }

                    } else {
                        // Unlike the other tasks, any non-success status is shown, with the title
                        // "Fail" and the server's message.
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
            }
        }
    }

    /**
     * Sets facCatType to the chosen category, or to empty for "All" and "UPHC". Picking "UPHC"
     * therefore sends FtypeCat "" together with projectId 2, for example.
     */
    private void listFacilityTypeDialog(final ArrayList<FacilityTypeListModel.OutputBean> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Facility Type");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {

            arrayAdapter.add(String.valueOf(list.get(i).getFtypeCat()));
        }


        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.setAdapter(arrayAdapter, (dialog, which) -> {

            txt_filterFactype.setText(list.get(which).getFtypeCat());
            if (list.get(which).getFtypeCat().equalsIgnoreCase("UPHC") || list.get(which).getFtypeCat().equalsIgnoreCase("All")){
                facCatType = "";
            }else {
                facCatType = list.get(which).getFtypeCat();
            }

            // Uses the same designation resets as the project picker, and also sets FacilityCode
            // to 0 in every case, including the default.
            switch (DesignationID) {
                case 5:
                case 80:
                    txt_filterDivision.setText("All");
                    txt_filterDistrict.setText("All");
                    txt_filterLab.setText("All");
                    txt_filterFacility.setText("All");
                    divisionId = 0;
                    distCode = 0;
                    LabCode = 0;
                    FacilityCode = 0;
                    break;
                case 19:
                    txt_filterDistrict.setText("All");
                    txt_filterLab.setText("All");
                    txt_filterFacility.setText("All");
                    distCode = 0;
                    LabCode = 0;
                    FacilityCode = 0;
                    break;

                case 10:
                    txt_filterLab.setText("All");
                    txt_filterFacility.setText("All");
                    LabCode = 0;
                    FacilityCode = 0;
                    break;

                case 71:
                    txt_filterLab.setText("All");
                    txt_filterFacility.setText("All");
                    LabCode = 0;
                    FacilityCode = 0;
                    break;

                case 23:
                    txt_filterFacility.setText("All");
                    FacilityCode = 0;
                    break;

                default:
                    txt_filterFacility.setText("All");
                    FacilityCode = 0;
                    break;

            }

            // Unlike the project picker, this handler checks the network before reloading.
            if (Utilities.isInternetAvailable(context)) {
                new CurrentMonthBillingSummary().execute();
            }
            else
            {
                Utilities.showMessageString("Please check your internet connection",context);
            }
        });
        builder.show();
    }

    /**
     * Fetches divisions with no parameters and appends them to the shared divisionList, which
     * onClick reuses after the first successful load.
     */
    public class GetDivisionList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @SuppressWarnings("deprecation")
        protected String doInBackground(String... params) {


            ArrayList<ParamsPojo> paramlist = new ArrayList<>();
            return WebServiceCall.HLLAPICall("GetDivisionList", paramlist);

        }
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject json_issue = new JSONObject(result);
                    String status = json_issue.getString("status");
                    String message = json_issue.getString("message");

                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jArray = json_issue.getJSONArray("output");
                        if(jArray.length() > 0)
                        {
                            for (int i = 0; i < jArray.length(); i++)
                            {
                                DistrictList list = new DistrictList();
                                JSONObject jo_inside = jArray.getJSONObject(i);
                                list.setDivisionName(jo_inside.getString("DivisionName"));
                                list.setDivisionId(jo_inside.getString("DivisionId"));
                                // Rows are added to the field itself, not to a local list, so the
                                // cache persists after the dialog closes.
                                divisionList.add(list);
                            }

                            Collections.sort(divisionList, new Comparator<DistrictList>() {
                                public int compare(DistrictList v1, DistrictList v2) {
                                    return v1.getDivisionName().compareTo(v2.getDivisionName());
                                }
                            });
                            DistrictList list1= new DistrictList();
                            list1.setDivisionId("0");
                            list1.setDivisionName("All");
                            // "All" with id "0" is inserted after sorting. getDivisionName must be
                            // non-null on every server row for the sort to succeed.
                            divisionList.add(0,list1);

                            divisionListDialogCreater(divisionList);
                        }
                    }
                    else if (status.equalsIgnoreCase("fail")) {

                        Utilities.showAlertDialog(context, status, message, false);
                    }


                }
            }catch (Exception e)
            {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }


        }
    }

    /**
     * A new division clears district, lab and facility, because each lower filter is chosen within
     * the one above it. Picking "All" sets divisionId to 0, after which getDistrictList offers
     * every district.
     */
    private void divisionListDialogCreater(final ArrayList<DistrictList> list) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Division");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {

            arrayAdapter.add(String.valueOf(list.get(i).getDivisionName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        builder.setAdapter(arrayAdapter, (dialog, which) -> {

            final DistrictList tempDivision =  list.get(which);
            txt_filterDivision.setText(tempDivision.getDivisionName());
            divisionId = Integer.parseInt(tempDivision.getDivisionId());
            distCode = 0;
            LabCode = 0;
            FacilityCode = 0;
            txt_filterDistrict.setText("All");
            txt_filterLab.setText("All");
            txt_filterFacility.setText("All");

            // The summary is reloaded without a network check, using the new divisionId and the
            // cleared lower filters.
            new CurrentMonthBillingSummary().execute();
        });
        builder.show();
    }

    /**
     * The left button closes the activity. The right button toggles the filter panel between
     * VISIBLE and GONE, starting from whatever visibility the layout gives it.
     */
    private void setUpToolBar()
    {
        ImageButton tool_lbtn=(ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton tool_rbtn=(ImageButton) findViewById(R.id.tool_rightbtn);
        TextView tool_title=(TextView) findViewById(R.id.tool_titile);


        tool_lbtn.setBackgroundResource(R.drawable.icon_back);
        tool_rbtn.setBackgroundResource(R.drawable.icon_filter);
        tool_title.setText("Business Analysis");

        tool_lbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tool_rbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout_filter.getVisibility() == View.GONE){
                    layout_filter.setVisibility(View.VISIBLE);
                }else {
                    layout_filter.setVisibility(View.GONE);
                }
            }
        });
    }
}
