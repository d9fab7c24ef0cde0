/*
 * Searches medical-camp patients on the server, lets the user pick one, shows that patient's
 * details and stores the patient for the test screen. On creation it resets the camp
 * sample-collection values of the shared ConstantData singleton, so no tests, barcodes or patient
 * carry over from an earlier visit. Submitting a search runs GetSearchedPatientDetails, whose
 * parsed results feed listPatientDialogCreater. Picking a name writes a one-element registration
 * list into ConstantData and fills the detail views. The Next button then opens
 * MediCampTests_Acitvity; its intent carries only an empty selectedPatientTypeId extra, so the
 * chosen patient travels through ConstantData.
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.model.MediCampPatientListPojo;
import com.erp.hllconnect.model.MediCamp_PatientRegistrationDetails;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicalCampSampleCollection_Activity extends Activity {
    private Context context;
    private SearchView searchView;
    private ProgressDialog pd;
    private Button btn_next;
    private LinearLayout ll_patientdetails;
    private TextView tv_patientname, tv_mobile, tv_dateofbirth, tv_age, tv_gender, tv_tokenid;
    private ConstantData constantData;
    private String First_name = "", Mobile = "", Dob = "", Age = "",
            Gender = "";
    /**
     * Set in init to the most recently created instance; being static, it is shared across
     * instances and reachable without an object of this class.
     */
    public static Activity fa1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicalcamp_samplecollection);
        // init must run first: setDefaults and setEventHandler use the views it looks up, and it
        // clears the shared ConstantData before any search can store a patient.
        init();
        setDefaults();
        setEventHandler();
        setUpToolBar();
    }

    private void init() {
        fa1 = this;
        context = this;
        searchView = findViewById(R.id.searchView);
        pd = new ProgressDialog(context);
        btn_next = findViewById(R.id.btn_next);
        ll_patientdetails = findViewById(R.id.ll_patientdetails);
        tv_patientname = findViewById(R.id.tv_patientname);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_dateofbirth = findViewById(R.id.tv_dateofbirth);
        tv_age = findViewById(R.id.tv_age);
        tv_gender = findViewById(R.id.tv_gender);
        tv_tokenid = findViewById(R.id.tv_tokenid);
        constantData = ConstantData.getInstance();
        // The reset happens once per creation, not in onResume, so coming back from a later screen
        // keeps the patient already chosen.
        clearConstantData();
    }

    private void setDefaults() {
        // Keeps the search field expanded and ready for typing instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropping focus on resume keeps the search field from holding the cursor and raising the
        // keyboard when the user comes back to this screen.
        searchView.clearFocus();
    }

    private void setEventHandler() {

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next opens the test screen whether or not a patient has been picked; without a
                // pick, ConstantData still holds the empty registration list set by
                // clearConstantData.
                startActivity(new Intent(context, MediCampTests_Acitvity.class).putExtra("selectedPatientTypeId", ""));
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Focus is cleared before the request so the keyboard goes away ahead of the
                // progress dialog.
                searchView.clearFocus();
                // With no connectivity no request is sent and only a message is shown.
                if (Utilities.isInternetAvailable(context)) {
                    new GetSearchedPatientDetails().execute(s);
                } else {
                    Utilities.showMessageString("Please Check Your Internet Connectivity", context);
                }
                // Returning true marks the submit as handled, so SearchView does not run its own
                // default search action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone queries nothing; the server is contacted only on submit.
                return true;
            }
        });
    }

    /**
     * Shows a non-cancelable list with one first name per search result, in result order, so the
     * tapped position indexes straight back into mainlist. Two patients with the same first name
     * appear as identical rows and only their position tells them apart.
     */
    private void listPatientDialogCreater(final List<MediCampPatientListPojo> mainlist) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Select Patient");
        alertDialogBuilder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            // String.valueOf turns a null first name into the text "null" instead of throwing.
            arrayAdapter.add(String.valueOf(mainlist.get(i).getFirst_name()));
        }
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel collapses the search view to its icon; a details panel from an earlier
                // pick stays visible.
                searchView.setIconified(true);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ll_patientdetails.setVisibility(View.VISIBLE);
                final MediCampPatientListPojo campPatientListPojo = mainlist.get(which);

                First_name = campPatientListPojo.getFirst_name();
                // A fresh one-element list replaces what ConstantData held, so a second pick
                // overwrites the first patient instead of adding to it.
                ArrayList<MediCamp_PatientRegistrationDetails> mediCamp_patientRegistrationDetails = new ArrayList<>();
                MediCamp_PatientRegistrationDetails patientRegistrationDetails = new MediCamp_PatientRegistrationDetails();
                // setTitleID and setGenderID receive the raw Title and GENDER strings from the
                // search reply, for example "M" for gender.
                patientRegistrationDetails.setTitleID(campPatientListPojo.getTitle());
                patientRegistrationDetails.setFirstName(campPatientListPojo.getFirst_name());
                patientRegistrationDetails.setMiddelName(campPatientListPojo.getMiddle_name());
                patientRegistrationDetails.setLastName(campPatientListPojo.getLast_name());
                patientRegistrationDetails.setAadharNumber(campPatientListPojo.getAdhar_number());
                patientRegistrationDetails.setGenderID(campPatientListPojo.getGender());
                patientRegistrationDetails.setDateOfBirth(campPatientListPojo.getDob());
                patientRegistrationDetails.setAge(campPatientListPojo.getAge());
                patientRegistrationDetails.setMobileNumber(campPatientListPojo.getMobile());
                patientRegistrationDetails.setAddress(campPatientListPojo.getAddress());
                patientRegistrationDetails.setCenterID(campPatientListPojo.getCenter_id());
                patientRegistrationDetails.setFacilityID(campPatientListPojo.getFacility_id());
                patientRegistrationDetails.setTalukaID(campPatientListPojo.getTaluka_id());
                patientRegistrationDetails.setDistrictID(campPatientListPojo.getDistrict_id());
                patientRegistrationDetails.setStateID(campPatientListPojo.getState_id());
                patientRegistrationDetails.setContryID(campPatientListPojo.getCountry());
                patientRegistrationDetails.setCityID(campPatientListPojo.getCity_id());
                patientRegistrationDetails.setPinCode(campPatientListPojo.getPostal_code());
                patientRegistrationDetails.setReg_date(campPatientListPojo.getReg_date());
                patientRegistrationDetails.setInserted_by(campPatientListPojo.getInserted_by());
                patientRegistrationDetails.setInserted_datetime(campPatientListPojo.getInserted_datetime());
                patientRegistrationDetails.setCamp_id(campPatientListPojo.getCampId());
                patientRegistrationDetails.setToken_id(campPatientListPojo.getTOKENID());

                mediCamp_patientRegistrationDetails.add(patientRegistrationDetails);
                constantData.setMediCamp_patientRegistrationDetail(mediCamp_patientRegistrationDetails);
                // The three name parts are joined with single spaces, so an empty middle name
                // leaves two spaces between first and last name.
                tv_patientname.setText(campPatientListPojo.getFirst_name() + " " + campPatientListPojo.getMiddle_name() + " " + campPatientListPojo.getLast_name());
                // An empty server value is shown as NA; equals is called on each value, so these
                // checks expect the getters to return non-null strings.
                if (!campPatientListPojo.getTOKENID().equals("")) {
                    tv_tokenid.setText(campPatientListPojo.getTOKENID());
                } else {
                    tv_tokenid.setText("NA");
                }
                if (!campPatientListPojo.getMobile().equals("")) {
                    tv_mobile.setText(campPatientListPojo.getMobile());
                } else {
                    tv_mobile.setText("NA");
                }
                if (!campPatientListPojo.getDob().equals("")) {
                    tv_dateofbirth.setText(campPatientListPojo.getDob());
                } else {
                    tv_dateofbirth.setText("NA");
                }
                if (!campPatientListPojo.getAge().equals("")) {
                    tv_age.setText(campPatientListPojo.getAge());
                } else {
                    tv_age.setText("NA");
                }
                // Codes match case-insensitively, so "m" and "M" both show Male; any other value,
                // including empty, shows NA.
                if (campPatientListPojo.getGender().equalsIgnoreCase("M")) {
                    tv_gender.setText("Male");
                } else if (campPatientListPojo.getGender().equalsIgnoreCase("F")) {
                    tv_gender.setText("Female");
                } else if (campPatientListPojo.getGender().equalsIgnoreCase("O")) {
                    tv_gender.setText("Other");
                } else {
                    tv_gender.setText("NA");
                }
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Runs the patient search off the main thread: onPreExecute shows the shared blocking progress
     * dialog, doInBackground sends the query, and onPostExecute parses the reply on the main
     * thread and opens the picker.
     */
    public class GetSearchedPatientDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... args) {
            List<ParamsPojo> list = new ArrayList<>();
            // The submitted query text is sent as the single Search parameter; what it matches is
            // decided by the server.
            list.add(new ParamsPojo("Search", args[0]));
            // The raw response text is returned as is; onPostExecute treats an empty string as no
            // reply.
            return WebServiceCall.HLLAPICall("GetSearchedPatientDetails", list);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed before parsing so the progress dialog closes even when parsing throws.
                pd.dismiss();
                // An empty reply ends quietly with no message; a null reply throws here and
                // reaches the catch as Server Not Responding.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    // Only "success" and "fail" are handled, both case-insensitively; any other
                    // status leaves the screen unchanged and shows nothing.
                    if (status.equalsIgnoreCase("success")) {
                        List<MediCampPatientListPojo> lists = new ArrayList<>();
                        JSONArray ResultsArray = jsonObject.getJSONArray("output");
                        // A success with an empty output array opens no dialog and shows no
                        // message.
                        if (ResultsArray.length() > 0) {
                            for (int i = 0; i < ResultsArray.length(); i++) {
                                // getString throws when a key is missing, so one incomplete record
                                // discards the whole result and shows Server Not Responding.
                                JSONObject obj = ResultsArray.getJSONObject(i);
                                MediCampPatientListPojo listPojo = new MediCampPatientListPojo();
                                listPojo.setTitle(obj.getString("Title"));
                                listPojo.setFirst_name(obj.getString("FNAME"));
                                listPojo.setMiddle_name(obj.getString("MNAME"));
                                listPojo.setLast_name(obj.getString("LNAME"));
                                listPojo.setAdhar_number(obj.getString("AdharNumber"));
                                listPojo.setGender(obj.getString("GENDER"));
                                listPojo.setDob(obj.getString("DOB"));
                                listPojo.setAge(obj.getString("AGE"));
                                listPojo.setMobile(obj.getString("MOBILE"));
                                listPojo.setAddress(obj.getString("PADDRESS"));
                                listPojo.setCenter_id(obj.getString("CENTERID"));
                                // The server's CENTERTYPEID value is stored as the facility id.
                                listPojo.setFacility_id(obj.getString("CENTERTYPEID"));
                                listPojo.setTaluka_id(obj.getString("TalukaId"));
                                listPojo.setDistrict_id(obj.getString("DistrictId"));
                                listPojo.setState_id(obj.getString("StateId"));
                                listPojo.setCountry(obj.getString("Country"));
                                listPojo.setCity_id(obj.getString("CITYID"));
                                listPojo.setPostal_code(obj.getString("PostalCode"));
                                listPojo.setReg_date(obj.getString("RegDate"));
                                listPojo.setInserted_datetime(obj.getString("InsertedOn"));
                                listPojo.setCampId(obj.getString("CampId"));
                                listPojo.setTOKENID(obj.getString("TOKENID"));
                                lists.add(listPojo);
                            }
                            listPatientDialogCreater(lists);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // The server's status becomes the alert title and its message the body.
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON, a missing key or a null reply all end in this one generic alert.
                Utilities.showAlertDialog(context, "Fail", "Server Not Responding", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets every camp sample-collection value in ConstantData: the lab-test lists, the patient
     * registration list and the collection and entry strings.
     */
    private void clearConstantData() {
        // All ten lab-test setters below receive this same empty ArrayList instance.
        ArrayList<LabTestArray> ar = new ArrayList<>();
        constantData.setMediCamplabTestArrays(ar);
        constantData.setMediCampTestArray1(ar);
        constantData.setMediCampTestArray2(ar);
        constantData.setMediCampTestArray3(ar);
        constantData.setMediCampTestArray4(ar);
        constantData.setMediCampTestArray5(ar);
        constantData.setMediCampTestArray6(ar);
        constantData.setMediCampTestArray7(ar);
        constantData.setMediCampTestArray8(ar);
        constantData.setMediCampTestArray9(ar);
        ArrayList<MediCamp_PatientRegistrationDetails> lists = new ArrayList<>();
        constantData.setMediCamp_patientRegistrationDetail(lists);
        // Collection and entry fields are reset to empty strings, not null.
        constantData.setMediCampcolldate("");
        constantData.setMediCampcolltime("");
        constantData.setMediCampbarcode("");
        constantData.setMediCampSugarBarcode("");
        constantData.setMediCampsamplecount("");
        constantData.setMediCampdoctor("");

        constantData.setMediCamptest_result_master_id("");
        constantData.setMediCampcollectedOn("");
        constantData.setMediCampbillAmount("");
        constantData.setMediCampdateOfEntry("");
        constantData.setMediCamppatient_id("");
        constantData.setMediCamptreatmentId("");
        constantData.setMediCamptimeOfEntry("");
        constantData.setMediCampcollectedDate("");
        constantData.setMediCampcollectedTime("");
        constantData.setMediCamphllBarcode("");
        constantData.setMediCamptotalSampleCnt("");
        constantData.setMediCamprefDoctor("");

    }

    /**
     * The left button closes this screen; the right one opens the option menu.
     */
    private void setUpToolBar() {
        ImageButton btnback = findViewById(R.id.tool_leftbtn);
        TextView tv_title = findViewById(R.id.tool_titile);
        btnback.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Sample Collection");
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageButton btn_logoff = findViewById(R.id.tool_rightbtn);
        btn_logoff.setBackgroundResource(R.drawable.icon_menu);
        btn_logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuOptions();
            }
        });
    }

    private void menuOptions() {
        // The click handler matches entries by their label text, so renaming a label here needs
        // the same change in the comparison below.
        final CharSequence[] options = {"Sync Pending Reports", "Patient Details"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Option Menu");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Patient Details")) {
                    startActivity(new Intent(context, MediCampSampleCollList_Activity.class));

                } else if (options[item].equals("Sync Pending Reports")) {
                    startActivity(new Intent(context, MediCampPendingSampleCollList_Activity.class));
                }
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Activity's default back handling finishes the screen; finish is also called explicitly
        // afterwards.
        super.onBackPressed();
        MedicalCampSampleCollection_Activity.this.finish();
    }
}
