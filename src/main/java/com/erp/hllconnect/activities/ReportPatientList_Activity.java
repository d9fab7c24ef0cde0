/*
 * Shows patient report records handed over in the launching intent as a JSON array string, in a
 * scrolling list with a search box that narrows it. onCreate runs init first, so the views and an
 * empty list exist before setDefaults parses the records into mainlist and attaches the first
 * adapter. The search listener then builds filtered copies of mainlist and swaps in a new adapter
 * on every query, leaving mainlist itself unchanged.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.PatientRecordListAdapter;
import com.erp.hllconnect.model.PatientReportRecordListPojo;
import com.erp.hllconnect.services.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPatientList_Activity extends Activity {

    private Context context;
    /**
     * Holds every parsed record; each search filters from here, so clearing the query always
     * brings back the full list.
     */
    List<PatientReportRecordListPojo> mainlist;

    private RecyclerView rv_patientrecordlist;
    private LinearLayoutManager linearLayoutManager;
    private SearchView searchView;


    private ProgressDialog pd;
    private UserSessionManager session;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_patientlist);

        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }


    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        rv_patientrecordlist = (RecyclerView) findViewById(R.id.rv_patientrecordlist);
        searchView = (SearchView) findViewById(R.id.searchView);


        linearLayoutManager = new LinearLayoutManager(this);
        rv_patientrecordlist.setLayoutManager(linearLayoutManager);

        // Starts empty so the search loops have a list to walk even if parsing fails or finds no
        // records.
        mainlist = new ArrayList<>();
    }



    private void setDefaults() {
        String patientRecordsJsonArray = getIntent().getStringExtra("patientRecordsJsonArray");


        try {

            JSONArray jsonArray = new JSONArray(patientRecordsJsonArray);
            // With an empty array no adapter is attached and the list stays blank.
            if (jsonArray.length() > 0) {
                mainlist = new ArrayList<PatientReportRecordListPojo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    PatientReportRecordListPojo pojo = new PatientReportRecordListPojo();

                    JSONObject childObject = jsonArray.getJSONObject(i);

                    // Each key is read with getString, so a record missing any one of them throws
                    // and jumps to the catch; records parsed before it stay in mainlist but no
                    // adapter is set.
                    pojo.setSrNo(childObject.getString("Sr.No"));
                    pojo.setPatientName(childObject.getString("Patient Name"));
                    pojo.setMobileNumber(childObject.getString("Mobile Number"));
                    pojo.setVisitDate(childObject.getString("Visit Date"));
                    pojo.setTRFBarcode(childObject.getString("TRF Barcode"));
                    pojo.setLABCODE(childObject.getString("LABCODE"));
                    pojo.setFacilityCode(childObject.getString("FacilityCode"));
                    pojo.setNEWFILEFORMAT(childObject.getString("NEWFILEFORMAT"));
                    pojo.setVISITCODE(childObject.getString("VISITCODE"));
                    pojo.setProcessing_date(childObject.getString("processing_date"));

                    mainlist.add(pojo);
                }


                // The adapter is attached only after every record parsed.
                rv_patientrecordlist.setAdapter(new PatientRecordListAdapter(context, mainlist));

            }

        } catch (JSONException exception) {
            exception.printStackTrace();
        }

    }


    private void setEventListner() {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {


                // Drops focus from the search box once the query is submitted; filtering then runs
                // the same way as on each keystroke.
                searchView.clearFocus();
                // An empty query skips filtering and shows mainlist again.
                if (!text.equals("")) {

                    ArrayList<PatientReportRecordListPojo> filterList = new ArrayList<>();
                    for (PatientReportRecordListPojo plist : mainlist) {

                        // match the query against name, mobile number and barcode together
                        String name = plist.getPatientName().toLowerCase()
                                + plist.getMobileNumber().toLowerCase()
                                + plist.getTRFBarcode().toLowerCase();


                        // The fields are joined with no separator, so a match may span two of
                        // them: name "ab", mobile "12", barcode "x9" give "ab12x9", which the
                        // query "B1" matches after both are lowercased.
                        if (name.contains(text.toLowerCase())) {
                            filterList.add(plist);
                        }
                    }

                    // A new adapter is built for each query instead of updating the current one.
                    rv_patientrecordlist.setAdapter(new PatientRecordListAdapter(context, filterList));

                } else {

                    rv_patientrecordlist.setAdapter(new PatientRecordListAdapter(context, mainlist));


                }

                // Returning true marks the submit as handled here.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {


                // Runs on every keystroke, so the list narrows as the user types.
                if (!text.equals("")) {

                    ArrayList<PatientReportRecordListPojo> filterList = new ArrayList<>();
                    for (PatientReportRecordListPojo plist : mainlist) {

                        String name = plist.getPatientName().toLowerCase()
                                + plist.getMobileNumber().toLowerCase()
                                + plist.getTRFBarcode().toLowerCase();


                        if (name.contains(text.toLowerCase())) {
                            filterList.add(plist);
                        }
                    }

                    rv_patientrecordlist.setAdapter(new PatientRecordListAdapter(context, filterList));

                } else if (text.equals("")) {

                    rv_patientrecordlist.setAdapter(new PatientRecordListAdapter(context, mainlist));
                }

                return true;
            }
        });
    }


    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        // Shares the toolbar views looked up by these ids and sets this screen's title.
        tool_titile.setText("Patient Reports");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply closes this screen and returns to the one that launched it.
                finish();

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Drops focus from the search box each time the screen comes back into view.
        searchView.clearFocus();
    }
}
