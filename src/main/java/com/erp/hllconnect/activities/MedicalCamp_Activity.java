/*
 * Opens the medical-camp hub: it parses the camp list passed in the campList extra and makes the
 * user pick one camp in a dialog that cannot be cancelled. The chosen camp's request id, camp id,
 * organization, facility code and lab code are stored in the shared ConstantData singleton. Two
 * text links then open patient registration or sample collection; neither intent carries the camp,
 * which stays in ConstantData.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.CampListForPhleboAdapter;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.CampList;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalCamp_Activity extends Activity {
    private Context context;
    private DataBaseHelper dbHelper;
    private TextView tv_patientregistration, tv_samplecollection;
    private ConstantData constantData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_camp);
        init();
        setDefaults();
        setEventHandler();
        setUpToolBar();
    }

    private void init() {
        context = this;
        constantData = ConstantData.getInstance();
        tv_patientregistration = findViewById(R.id.tv_patientregistration);
        tv_samplecollection = findViewById(R.id.tv_samplecollection);
        dbHelper = new DataBaseHelper(context);

    }

    /**
     * The campList extra must be a JSON array string. If it is missing or malformed, or any entry
     * lacks a key, no dialog opens and the screen closes.
     */
    private void setDefaults() {

        List<CampList> campLists = new ArrayList<>();
        CampList campList;
        Intent intent = getIntent();
        String result = intent.getStringExtra("campList");
        try {
            // A null extra is turned into a JSONException so it takes the same toast-and-close
            // path as malformed text.
            if (result == null) {
                throw new JSONException("campList extra is missing");
            }
            JSONArray campListArray = new JSONArray(result);
            // Camps are kept in array order, which is the order the click listener relies on when
            // it indexes mainlist by position.
            for (int i = 0; i < campListArray.length(); i++) {
                JSONObject jCampList = campListArray.getJSONObject(i);
                campList = new CampList();
                campList.setCampRequestId(jCampList.getString("CampRequestId"));
                campList.setCampOrganization(jCampList.getString("CampOrganization"));
                campList.setLabCode(jCampList.getString("LabCode"));
                campList.setFacilityType(jCampList.getString("FacilityType"));
                campList.setFacilityName(jCampList.getString("FacilityName"));
                campList.setCampId(jCampList.getString("CampId"));
                campList.setCampStartDate(jCampList.getString("CampStartDate"));
                campList.setFacilityCode(jCampList.getString("FacilityCode"));

                campLists.add(campList);
            }
            // An empty array still opens the dialog, just with no rows to tap.
            listCampDialogCreater(campLists);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Camp list could not be loaded", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void setEventHandler() {

        tv_patientregistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, MedicalCampPatientRegistration_Activity.class));
            }
        });

        tv_samplecollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MedicalCampSampleCollection_Activity.class));
            }
        });
    }

    /**
     * Shows the camps in a RecyclerView inside a dialog with no buttons that cannot be cancelled,
     * so tapping a row is the only way shown to close it. The tap copies that camp's ids into
     * ConstantData before dismissing.
     */
    private void listCampDialogCreater(final List<CampList> mainlist) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View promptView = layoutInflater.inflate(R.layout.prompt_camplist, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Camp List");
        alertDialogBuilder.setView(promptView);
        RecyclerView rv_list = promptView.findViewById(R.id.rv_camplist);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
        CampListForPhleboAdapter campListForPhleboAdapter = new CampListForPhleboAdapter(context, mainlist);
        rv_list.setAdapter(campListForPhleboAdapter);
        alertDialogBuilder.setCancelable(false);

        // The dialog is created and kept in alertD so the row-click listener can dismiss that same
        // instance.
        final AlertDialog alertD = alertDialogBuilder.create();
        alertD.show();

        // The touch listener is attached after the dialog is shown; the reported position is used
        // directly as an index into mainlist.
        rv_list.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        constantData.setCampRequestId((mainlist.get(position).getCampRequestId()));
                        constantData.setCampId((mainlist.get(position).getCampId()));
                        constantData.setCampOrganization((mainlist.get(position).getCampOrganization()));
                        // FacilityCode, not FacilityName or FacilityType, becomes the camp
                        // facility id, and LabCode becomes the lab id.
                        constantData.setCampFacilityId((mainlist.get(position).getFacilityCode()));
                        constantData.setCampLabId((mainlist.get(position).getLabCode()));
                        alertD.dismiss();
                    }
                })
        );

    }

    /**
     * Only the back button is wired here; closing the screen leaves the chosen camp stored in
     * ConstantData.
     */
    private void setUpToolBar() {
        ImageButton btnback = findViewById(R.id.tool_leftbtn);
        TextView tv_title = findViewById(R.id.tool_titile);
        btnback.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Medical Camp");
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
