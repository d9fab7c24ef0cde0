/*
 * Collects where a camp request will take place and sends it, with details passed in by earlier
 * screens, to a web service. Two lookup chains fill the form from Retrofit calls. The first is
 * district, then taluka (queried by districtId), then GP (queried by talukaId). The second is
 * associated lab (queried by the user code), then facility (queried by associatedLabId), then
 * facility details, which fill the facility type. Each pick stores an id in a String field and a
 * name in an EditText, and clears the texts that depend on it; submitData reads both. submitData
 * validates the texts, builds the test JSON and passes 25 positional strings to InsertCampRequest,
 * whose reply shows an error or opens the document upload screen with the new request id.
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
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CampTestListModel;
import com.erp.hllconnect.model.GetDistrictListModel;
import com.erp.hllconnect.model.GetFacilityDetailsModel;
import com.erp.hllconnect.model.GetGPListModel;
import com.erp.hllconnect.model.GetTalukaListModel;
import com.erp.hllconnect.model.LabOnFacilityModel;
import com.erp.hllconnect.model.LbmLabDetailsModel;
import com.erp.hllconnect.rest.ApiClient;
import com.erp.hllconnect.rest.ApiInterface;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the five picker fields and the next button. The picker fields
 * only start lookups, and their text is set from the chosen list item; only address and pincode
 * are read as typed text.
 */
public class CampReqLocation_Activity extends Activity implements View.OnClickListener{


    /**
     * Set to this activity in init and used for every dialog, session read and network check.
     */
    private Context context;
    /**
     * Shared by every Retrofit lookup: each one shows it before enqueueing and dismisses it in
     * both onResponse and onFailure. InsertCampRequest uses its own dialog instead.
     */
    private ProgressDialog pd;

    private EditText edt_select_district,edt_select_taluka,edt_select_gp,edt_enter_address,edt_enter_pincode,
            edt_select_facility_name,edt_facility_type,edt_select_associatedlab;
    private Button btn_next;

    /**
     * talukaId and gpId start at "0" and are reset to "0" whenever a higher level changes, so "0"
     * is what gets submitted when no taluka or GP is picked. districtId, associatedLabId,
     * facilityId and facilityTypeId stay null until a pick sets them.
     */
    private String userId,desigId,subOrdId,districtId,talukaId="0",gpId="0",facilityTypeId,associatedLabId,facilityId,testType;
    /**
     * init creates an empty list, but setDefaults replaces it with the list passed in the
     * launching intent.
     */
    private List<CampTestListModel.OutputBean> selectedTests;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init must run first because getSessionData builds UserSessionManager
        // from context, and the lookups later read the userId, desigId and subOrdId that
        // getSessionData sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campreq_location);

        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init()
    {
        context=this;
        pd=new ProgressDialog(context);

        edt_select_district=findViewById(R.id.edt_select_district);
        edt_select_taluka=findViewById(R.id.edt_select_taluka);
        edt_select_gp=findViewById(R.id.edt_select_gp);
        edt_enter_address=findViewById(R.id.edt_enter_address);
        edt_enter_pincode=findViewById(R.id.edt_enter_pincode);
        edt_select_facility_name=findViewById(R.id.edt_select_facility_name);
        edt_facility_type=findViewById(R.id.edt_facility_type);
        edt_select_associatedlab=findViewById(R.id.edt_select_associatedlab);
        btn_next=findViewById(R.id.btn_next);

        selectedTests=new ArrayList<>();

    }

    /**
     * Reads the login info saved in the session as a JSON array string. Each element overwrites
     * the three ids, so with several elements the last one wins. Any exception is only printed,
     * which leaves the ids null; later requests then carry null for them.
     */
    private void getSessionData()
    {
        try {
            UserSessionManager session = new UserSessionManager(context);
            String loginInfo = session.getUserDetails().get("KEY_LOGIN_INFO");
            JSONArray loginInfoArray = new JSONArray(loginInfo);

            for (int i = 0; i < loginInfoArray.length(); i++) {
                JSONObject obj = loginInfoArray.getJSONObject(i);
                userId=obj.getString("EmpCode");
                desigId=obj.getString("DESGID");
                subOrdId=obj.getString("SUBORGID");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaults()
    {
        // Only the test list and test type are copied here. The other extras (campDate,
        // campTypeId, orgname, designation, expsample, schemeId and the times and meridians) are
        // read from getIntent when submitData builds the request.
        Intent intent=getIntent();
        selectedTests=(List<CampTestListModel.OutputBean>) intent.getSerializableExtra("selectedTests");
        testType=intent.getStringExtra("testType");

    }

    private void setEventHandlers()
    {
        edt_select_district.setOnClickListener(this);
        edt_select_taluka.setOnClickListener(this);
        edt_select_gp.setOnClickListener(this);
        edt_select_facility_name.setOnClickListener(this);
        edt_select_associatedlab.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. The district, lab and facility branches check
        // connectivity before calling, and the lab and facility branches also need the texts of
        // the earlier picks.
        switch (v.getId())
        {
            case R.id.edt_select_district:
                if (Utilities.isNetworkAvailable(context))
                    getDistrictListApi();
                else
                    Utilities.showMessageString("Please check internet connection",context);
                break;

            // The lab lookup itself only uses userId, but it is still gated on a chosen district.
            // That is because a district pick clears the lab text and forces the lab to be chosen
            // again.
            case R.id.edt_select_associatedlab:
                if (!edt_select_district.getText().toString().trim().isEmpty())
                {
                    if (Utilities.isNetworkAvailable(context))
                        getAssociatedLabListApi();
                    else
                        Utilities.showMessageString("Please check internet connection",context);
                }
                else
                    Utilities.showAlertDialog(context,"Alert","Please select district",false);

                break;

            // Taluka and GP go straight to their calls without a connectivity or parent check. The
            // taluka query sends districtId, which is null before any district pick. The GP query
            // sends talukaId, which is "0" until a taluka is picked, and any failure ends in the
            // onFailure alert.
            case R.id.edt_select_taluka:
                getTalukaListApi();
                break;

            case R.id.edt_select_gp:
                getGPListApi();
                break;

            case R.id.edt_select_facility_name:
                // A facility needs a district text and a lab text, because the facility list is
                // queried by associatedLabId.
                if (edt_select_district.getText().toString().trim().isEmpty())
                    Utilities.showAlertDialog(context,"Alert","Please select district",false);
                else if (edt_select_associatedlab.getText().toString().trim().isEmpty())
                    Utilities.showAlertDialog(context,"Alert","Please select lab",false);
                else
                {
                    if (Utilities.isNetworkAvailable(context))
                        getFacilityListApi();
                    else
                        Utilities.showMessageString("Please check internet connection",context);
                }
                break;
            case R.id.btn_next:
                submitData();
                break;

        }
    }

    /**
     * Validates, then submits. The checks run in order and only the first failing one is shown, so
     * with district and lab both empty the user sees only "Please select district".
     */
    private void submitData()
    {
        // The checks read the visible texts, not the stored ids. The facility type text is empty
        // if the details call failed or returned no rows, or if a later pick cleared it. Pincode
        // is optional: an empty value passes, but any non-empty trimmed value must be exactly 6
        // characters, so "41100" (5 characters) is rejected. This check counts characters only.
        if (edt_select_district.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context,"Alert","Please select district",false);
        else if (edt_select_associatedlab.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context,"Alert","Please select associated lab",false);
        else if (edt_select_facility_name.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context,"Alert","Please select facility",false);
        else if (edt_facility_type.getText().toString().trim().isEmpty())
            Utilities.showAlertDialog(context,"Alert","Please select facility again",false);

        else if (!edt_enter_pincode.getText().toString().trim().isEmpty() && edt_enter_pincode.getText().toString().trim().length()!=6)
            Utilities.showAlertDialog(context,"Alert","Please valid pincode",false);

        else
        {
            // Builds one JSON entry per selected test, in list order; an empty list yields an
            // empty array.
            JsonArray jsonArray=new JsonArray();

            for (CampTestListModel.OutputBean bean:selectedTests)
            {
                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("CampRequestId","");
                // Integer.valueOf turns the code into a JSON number, so "105" is sent as 105 while
                // the other properties stay strings.
                jsonObject.addProperty("ServiceCode",Integer.valueOf(bean.getServiceCode()));
                jsonObject.addProperty("TestType",testType);
                jsonObject.addProperty("CreatedBy",userId);

                jsonArray.add(jsonObject);
            }

            // Wraps the array under "output". For example, two tests give
            // {"output":[{"CampRequestId":"","ServiceCode":105,...},{...}]}. This whole string is
            // sent as the TestJson form field.
            JsonObject jsonObject=new JsonObject();
            jsonObject.add("output", jsonArray);

            Log.i("jsonString",jsonObject.toString());

            if (Utilities.isNetworkAvailable(context))
            {
                // The argument order must match the param indices in doInBackground. campDate is
                // passed three times, as FromDate, ToDate and StartDate. Index 0 ("0") and index 1
                // ("1") are sent as CampIdCheck and CampDuration. talukaId and gpId go as "0" when
                // they were not picked. Address and pincode are sent trimmed.
                InsertCampRequest request=new InsertCampRequest();
                request.execute("0","1",getIntent().getStringExtra("campDate"),getIntent().getStringExtra("campDate"),
                        userId,getIntent().getStringExtra("campTypeId"),getIntent().getStringExtra("orgname"),
                        getIntent().getStringExtra("designation"),districtId,talukaId,gpId,edt_enter_address.getText().toString().trim(),
                        edt_enter_pincode.getText().toString().trim(),facilityId,facilityTypeId,getIntent().getStringExtra("expsample"),
                        associatedLabId,getIntent().getStringExtra("schemeId"),jsonObject.toString(),getIntent().getStringExtra("campDate"),
                        getIntent().getStringExtra("startTime"),getIntent().getStringExtra("endTime"),getIntent().getStringExtra("startMeridian"),
                        getIntent().getStringExtra("endMeridian"),subOrdId);
            }
            else
                Utilities.showMessageString("Please check internet connection",context);

        }

    }

    /**
     * Fetches the districts available for the logged-in user's code and designation. If the list
     * is non-empty, it opens the picker.
     */
    private void getDistrictListApi()
    {
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<GetDistrictListModel> call=apiInterface.getDistrictDesigWiseList(userId,desigId);
        call.enqueue(new Callback<GetDistrictListModel>() {
            @Override
            public void onResponse(Call<GetDistrictListModel> call, Response<GetDistrictListModel> response) {
                pd.dismiss();
                // The same pattern is used by every lookup. HTTP codes other than 200 and network
                // failures show "Server Not Responding". A 200 with any status other than
                // "Success" (case-insensitive) shows the server's message. A successful but empty
                // output list ends with nothing shown and the field unchanged.
                if (response.code()==200)
                {
                    if (response.body().getStatus().equalsIgnoreCase("Success"))
                    {
                        if (response.body().getOutput().size()!=0)
                            showDistrictListDialog(response.body().getOutput());
                    }
                    else
                        Utilities.showAlertDialog(context,"Alert",response.body().getMessage(),false);
                }
                else
                    Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }

            @Override
            public void onFailure(Call<GetDistrictListModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }
        });
    }

    private void showDistrictListDialog(List<GetDistrictListModel.OutputBean> output)
    {
        // Sorts by name with String.compareTo, which is case-sensitive, so "Zeta" comes before
        // "alpha". Sorting happens before the adapter is filled, so the dialog position `which`
        // indexes this same sorted list.
        Collections.sort(output, new Comparator<GetDistrictListModel.OutputBean>() {
            @Override
            public int compare(GetDistrictListModel.OutputBean o1, GetDistrictListModel.OutputBean o2) {
                return o1.getDISTNAME().compareTo(o2.getDISTNAME());
            }
        });

        // The dialog cannot be dismissed by tapping outside or pressing back. It closes only
        // through a list item or the cancel button.
        AlertDialog.Builder cityBuilder = new AlertDialog.Builder(context);
        cityBuilder.setTitle("Select District");
        cityBuilder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        for (GetDistrictListModel.OutputBean bean:output)
        {
            arrayAdapter.add(bean.getDISTNAME());
        }

        cityBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the dependent text fields and the taluka and GP ids are cleared.
                // associatedLabId, facilityId and facilityTypeId keep their old values. submitData
                // validates the texts, not the ids, so the user has to pick a lab and a facility
                // again before submitting.
                districtId=String.valueOf(output.get(which).getDISTLGDCODE());
                talukaId="0";
                gpId="0";
                edt_select_district.setText(output.get(which).getDISTNAME());

                edt_select_taluka.setText("");
                edt_select_gp.setText("");
                edt_select_facility_name.setText("");
                edt_facility_type.setText("");
                edt_select_associatedlab.setText("");

            }
        });
        // Cancel does nothing, so the previous district and everything that depends on it stay as
        // they were.
        cityBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog cityDialog = cityBuilder.create();
        cityDialog.show();
    }

    private void getAssociatedLabListApi()
    {
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        // The lab list depends only on the user code, not on the chosen district.
        Call<LbmLabDetailsModel> call=apiInterface.getLbmLabDetailsList(userId);
        call.enqueue(new Callback<LbmLabDetailsModel>() {
            @Override
            public void onResponse(Call<LbmLabDetailsModel> call, Response<LbmLabDetailsModel> response) {
                pd.dismiss();
                if (response.code()==200)
                {
                    if (response.body().getStatus().equalsIgnoreCase("Success"))
                    {
                        if (response.body().getOutput().size()!=0)
                            showAssociatedLabListDialog(response.body().getOutput());
                    }
                    else
                        Utilities.showAlertDialog(context,"Alert",response.body().getMessage(),false);
                }
                else
                    Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }

            @Override
            public void onFailure(Call<LbmLabDetailsModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }
        });
    }

    /**
     * Labs are shown in the order the server returns them. The list is not sorted, so `which` maps
     * straight to the server's order.
     */
    private void showAssociatedLabListDialog(List<LbmLabDetailsModel.OutputBean> output)
    {
        AlertDialog.Builder cityBuilder = new AlertDialog.Builder(context);
        cityBuilder.setTitle("Select Associated Lab");
        cityBuilder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        for (LbmLabDetailsModel.OutputBean bean:output)
        {
            arrayAdapter.add(bean.getLabName());
        }

        cityBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // associatedLabId is the key for the next facility lookup.
                associatedLabId=String.valueOf(output.get(which).getLabcode());
                edt_select_associatedlab.setText(output.get(which).getLabName());

                // A new lab clears the facility and type texts, which forces a new facility pick
                // before submit. facilityId and facilityTypeId keep their old values until that
                // pick overwrites them.
                edt_select_facility_name.setText("");
                edt_facility_type.setText("");

            }
        });
        cityBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog cityDialog = cityBuilder.create();
        cityDialog.show();
    }

    private void getFacilityListApi()
    {
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        // Facilities are listed by the chosen lab code. The request sends null if no lab was ever
        // picked, but the onClick gate requires a lab text first.
        Call<LabOnFacilityModel> call=apiInterface.getFacilityOnLabcodeList(associatedLabId);
        call.enqueue(new Callback<LabOnFacilityModel>() {
            @Override
            public void onResponse(Call<LabOnFacilityModel> call, Response<LabOnFacilityModel> response) {
                pd.dismiss();
                if (response.code()==200)
                {
                    if (response.body().getStatus().equalsIgnoreCase("Success"))
                    {
                        if (response.body().getOutput().size()!=0)
                            showFacilityListDialog(response.body().getOutput());
                    }
                    else
                        Utilities.showAlertDialog(context,"Alert",response.body().getMessage(),false);
                }
                else
                    Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }

            @Override
            public void onFailure(Call<LabOnFacilityModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }
        });
    }

    private void showFacilityListDialog(List<LabOnFacilityModel.OutputBean> output)
    {
        // Uses the same case-sensitive name order as the district list, done before filling the
        // adapter so `which` matches.
        Collections.sort(output, (o1, o2) -> o1.getFacilityName().compareTo(o2.getFacilityName()));

        AlertDialog.Builder cityBuilder = new AlertDialog.Builder(context);
        cityBuilder.setTitle("Select Facility");
        cityBuilder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        for (LabOnFacilityModel.OutputBean bean:output)
        {
            arrayAdapter.add(bean.getFacilityName());
        }

        cityBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // facilityTypeId is nulled and the type text cleared before the details call. If
                // that call fails or returns no rows, the empty type text makes submitData ask the
                // user to select the facility again, instead of submitting the previous facility's
                // type.
                facilityId=String.valueOf(output.get(which).getFacilityCode());
                edt_select_facility_name.setText(output.get(which).getFacilityName());
                facilityTypeId=null;
                edt_facility_type.setText("");

                getFacilityDetailsApi();
            }
        });
        cityBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog cityDialog = cityBuilder.create();
        cityDialog.show();
    }

    private void getFacilityDetailsApi()
    {
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        // Queries details for the facility just picked; the request relies on facilityId having
        // been set in the dialog handler first.
        Call<GetFacilityDetailsModel> call=apiInterface.getFacilityDetails(facilityId);
        call.enqueue(new Callback<GetFacilityDetailsModel>() {
            @Override
            public void onResponse(Call<GetFacilityDetailsModel> call, Response<GetFacilityDetailsModel> response) {
                pd.dismiss();
                if (response.code()==200)
                {
                    if (response.body().getStatus().equalsIgnoreCase("Success"))
                    {
                        if (response.body().getOutput().size()!=0)
                        {
                            // Only the first row of the details output is used, to fill both the
                            // type id and the type name.
                            facilityTypeId=response.body().getOutput().get(0).getCenterTypeID();
                            edt_facility_type.setText(response.body().getOutput().get(0).getCenterTypName());
                        }
                    }
                    else
                        Utilities.showAlertDialog(context,"Alert",response.body().getMessage(),false);
                }
                else
                    Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }

            @Override
            public void onFailure(Call<GetFacilityDetailsModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }
        });
    }

    private void getTalukaListApi()
    {
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        // Lists the talukas of the current districtId.
        Call<GetTalukaListModel> call=apiInterface.getTalukaList(districtId);
        call.enqueue(new Callback<GetTalukaListModel>() {
            @Override
            public void onResponse(Call<GetTalukaListModel> call, Response<GetTalukaListModel> response) {
                pd.dismiss();
                if (response.code()==200)
                {
                    if (response.body().getStatus().equalsIgnoreCase("Success"))
                    {
                        if (response.body().getOutput().size()!=0)
                            showTalukaListDialog(response.body().getOutput());
                    }
                    else
                        Utilities.showAlertDialog(context,"Alert",response.body().getMessage(),false);
                }
                else
                    Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }

            @Override
            public void onFailure(Call<GetTalukaListModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }
        });
    }

    private void showTalukaListDialog(List<GetTalukaListModel.OutputBean> output)
    {
        // The first entry of the server list is dropped before sorting, so it never appears as a
        // choice. The size check in getTalukaListApi makes this removal possible, but a one-entry
        // list leaves an empty dialog.
        output.remove(0);

        Collections.sort(output, new Comparator<GetTalukaListModel.OutputBean>() {
            @Override
            public int compare(GetTalukaListModel.OutputBean o1, GetTalukaListModel.OutputBean o2) {
                return o1.getTALNAME().compareTo(o2.getTALNAME());
            }
        });

        AlertDialog.Builder cityBuilder = new AlertDialog.Builder(context);
        cityBuilder.setTitle("Select Taluka");
        cityBuilder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        for (GetTalukaListModel.OutputBean bean:output)
        {
            arrayAdapter.add(bean.getTALNAME());
        }

        cityBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // gpId goes back to "0" because the GP list is queried by talukaId, so a GP chosen
                // under the old taluka no longer applies.
                talukaId=String.valueOf(output.get(which).getTALLGDCODE());
                gpId="0";
                edt_select_taluka.setText(output.get(which).getTALNAME());

                // Clears the GP, facility, type and lab texts, so all of them must be picked again
                // after a taluka change.
                edt_select_gp.setText("");
                edt_select_facility_name.setText("");
                edt_facility_type.setText("");
                edt_select_associatedlab.setText("");
            }
        });
        cityBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog cityDialog = cityBuilder.create();
        cityDialog.show();
    }

    private void getGPListApi()
    {
        pd.setMessage("Please Wait...");
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        // Queries GPs for the current talukaId, which is "0" when no taluka has been picked since
        // the last district change.
        Call<GetGPListModel> call=apiInterface.getGPList("2",talukaId);
        call.enqueue(new Callback<GetGPListModel>() {
            @Override
            public void onResponse(Call<GetGPListModel> call, Response<GetGPListModel> response) {
                pd.dismiss();
                if (response.code()==200)
                {
                    if (response.body().getStatus().equalsIgnoreCase("Success"))
                    {
                        if (response.body().getOutput().size()!=0)
                            showGPListDialog(response.body().getOutput());
                    }
                    else
                        Utilities.showAlertDialog(context,"Alert",response.body().getMessage(),false);
                }
                else
                    Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }

            @Override
            public void onFailure(Call<GetGPListModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context,"Alert","Server Not Responding",false);
            }
        });
    }

    private void showGPListDialog(List<GetGPListModel.OutputBean> output)
    {
        // Same case-sensitive name sort as the other lists, applied before the adapter is filled
        // so positions match.
        Collections.sort(output, new Comparator<GetGPListModel.OutputBean>() {
            @Override
            public int compare(GetGPListModel.OutputBean o1, GetGPListModel.OutputBean o2) {
                return o1.getGPNAME().compareTo(o2.getGPNAME());
            }
        });

        AlertDialog.Builder cityBuilder = new AlertDialog.Builder(context);
        cityBuilder.setTitle("Select GP");
        cityBuilder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);

        for (GetGPListModel.OutputBean bean:output)
        {
            arrayAdapter.add(bean.getGPNAME());
        }

        cityBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A GP pick also clears the facility, type and lab texts, just as a district or
                // taluka pick does, so those must be picked again before submit.
                gpId=String.valueOf(output.get(which).getGPLGDCODE());
                edt_select_gp.setText(output.get(which).getGPNAME());

                edt_select_facility_name.setText("");
                edt_facility_type.setText("");
                edt_select_associatedlab.setText("");

            }
        });
        cityBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog cityDialog = cityBuilder.create();
        cityDialog.show();
    }

    /**
     * Sets the title and makes the back button close this screen without submitting anything.
     */
    private void setUpToolBar(){

        ImageButton btnLeft=(ImageButton)findViewById(R.id.tool_leftbtn);
        TextView txtTitle=(TextView)findViewById(R.id.tool_titile);

        btnLeft.setBackgroundResource(R.drawable.icon_back);
        txtTitle.setText("Camp Location");

        btnLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               finish();
            }
        });

    }

    /**
     * Posts the camp request off the UI thread. Its own ProgressDialog field shadows the
     * activity's pd, so this dialog and the lookup dialog are separate objects.
     */
    public class InsertCampRequest extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the dialog is created and shown before the
            // background work starts.
            pd=new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {

            try{
                OkHttpClient client = new OkHttpClient();

                // There are 25 fields taken from param[0] to param[24]; an execute call with fewer
                // arguments would raise ArrayIndexOutOfBoundsException inside the try and end in
                // the "[]" result.
                FormBody formBody = new FormBody.Builder()
                        .add("CampIdCheck", param[0])
                        .add("CampDuration", param[1])
                        .add("FromDate", param[2])
                        .add("ToDate", param[3])
                        .add("UserID", param[4])
                        .add("CampType", param[5])
                        .add("OranizationName", param[6])
                        .add("Designation", param[7])
                        .add("DISTLGDCODE", param[8])
                        .add("TALLGDCODE", param[9])
                        .add("GPLGDCODE", param[10])
                        .add("CampAddress", param[11])
                        .add("PinCode", param[12])
                        .add("FacilityCode", param[13])
                        .add("CenterTypeID", param[14])
                        .add("ExpectedSamples", param[15])
                        .add("AssociatedLab", param[16])
                        .add("SchemeId", param[17])
                        .add("TestJson", param[18])
                        .add("StartDate", param[19])
                        .add("CampStartTime", param[20])
                        .add("CampEndTime", param[21])
                        .add("StartTimeType",param[22])
                        .add("EndTimeType", param[23])
                        .add("SubOrgId", param[24])
                        .build();

                Request request = new Request.Builder()
                        .url("https://portal.example/webservice/service.asmx/InsertCampRequest")
                        .post(formBody)
                        .build();

                // execute blocks until the server answers. The body is read as a string whatever
                // the HTTP status, so an error page reaches onPostExecute as text.
                okhttp3.Response response = client.newCall(request).execute();
                return response.body().string();

            }catch(SocketTimeoutException e){
                e.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
            // Reached after any exception, including a socket timeout.
            return "[]";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                pd.dismiss();
                // On the failure path this check does not stop parsing: "[]" is not "", so new
                // JSONObject("[]") throws JSONException. The catch below then shows "Server not
                // connected". A non-JSON error page ends the same way.
                if (!result.equals("")) {
                    final JSONObject robj = new JSONObject(result);

                    // getString throws if "status" or "message" is missing, which also lands in
                    // the catch.
                    String status=robj.getString("status");
                    String message=robj.getString("message");

                    // Only "success" and "fail" (case-insensitive) are handled; any other status
                    // dismisses the progress dialog and shows nothing.
                    if (status.equalsIgnoreCase("success"))
                    {
                        // The "output" value of a successful reply is taken as the new request id
                        // and passed on to the upload screen.
                        String CampRequestId=robj.getString("output");

                        AlertDialog.Builder builder=new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.icon_success);
                        builder.setTitle("Success");
                        builder.setMessage("Camp created successfully");
                        // On Ok, closes the two earlier flow screens through the static fields
                        // CampReqDetails_Activity.fa1 and CampReqTestSelect_Activity.fa2, then
                        // this screen, then opens the document upload screen with CampRequestId.
                        // Back navigation therefore does not return to this form.
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CampReqDetails_Activity.fa1.finish();
                                CampReqTestSelect_Activity.fa2.finish();
                                finish();
                                startActivity(new Intent(context,CampReqDocumentUpload_Activity.class)
                                        .putExtra("CampRequestId",CampRequestId));
                            }
                        });
                        builder.create().show();

                    }
                    else if (status.equalsIgnoreCase("fail"))
                        Utilities.showAlertDialog(context, status, message, false);
                }
            } catch (Exception e) {
                // Covers parse failures, missing keys and any exception thrown while building the
                // success dialog.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
