/*
 * Shows a stored patient registration for editing. The patient's saved values are loaded into the
 * ConstantData singleton, copied into the text fields and used to preselect the center, facility,
 * title, gender, country, district, taluka and city spinners. Each lookup list is read from a
 * local DataBaseHelper table; when a table is empty, an AsyncTask downloads it through
 * WebServiceCall, inserts the rows and, on "Success", reads the table again to build the spinner.
 * Spinner listeners keep the user's current choices in the edited* fields, while the selected*
 * fields hold the stored ids used for preselection. On register, saveData checks that every list
 * has loaded and the required fields are filled, then after confirmation writes the edited values
 * back into ConstantData and opens EditPatientTest_Activity.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.CenterList_OutputPojo;
import com.erp.hllconnect.model.CityList;
import com.erp.hllconnect.model.CityList_OutputPojo;
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.DistrictList_OutputPojo;
import com.erp.hllconnect.model.FacilityList;
import com.erp.hllconnect.model.FacilityList_OutputPojo;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatientTitleList;
import com.erp.hllconnect.model.PatientTtileList_OutputPojo;
import com.erp.hllconnect.model.StateList;
import com.erp.hllconnect.model.StateList_OutputPojo;
import com.erp.hllconnect.model.TalukaList;
import com.erp.hllconnect.model.TalukaList_OutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditPatientReg_Activity extends Activity implements View.OnClickListener {

    /**
     * Static reference to the most recently created instance of this screen, assigned in init.
     */
    public static Activity fa1;
    private Context context;
    /**
     * db is opened before and closed after each lookup query and each insert in this class,
     * including the inserts run from the background download tasks.
     */
    private DataBaseHelper db, dbHelper;
    /**
     * Shared singleton that carries the edited registration: clearConstantData blanks it,
     * getDetailsOfPatient reads the patient's stored values from it, and saveData writes the
     * edited values back into it before the next screen opens.
     */
    private ConstantData constantData;
    private UserSessionManager session;

    /**
     * Each list-backed spinner shows a "Select ..." placeholder at position 0, so a spinner
     * position can be used directly as an index into the matching list field.
     */
    private Spinner spi_centername, spi_facilityname, spi_title, spi_gender, spi_city, spi_taluka, spi_district, spi_state, spi_country;
    private EditText edt_adharno, edt_fname, edt_mname, edt_lname, edt_mobno, edt_dob, edt_age, edt_address, edt_pincode;
    private Button btn_register;

    // Spinner ID
    private String selectedcenterId = "";
    /**
     * The selected* ids start as the patient's stored values from getDetailsOfPatient. The set*
     * helpers compare against them to decide which row to preselect, and may overwrite them, for
     * example with "0" when a query returns null.
     */
    private String selectedfacilityId = "";
    private String selectedcityId = "";
    private String selecteddistrictId = "";
    /**
     * District code of the district currently matched or chosen. It filters the taluka query in
     * settalukaSpinner2 and is matched against city rows in setCity.
     */
    private String selectedDISTLGDCODE = "";
    private String selectedtalukaId = "";
    private String selectedstateId = "";
    private String selectedtitleId = "";
    private String selectedgenderId = "";
    private String selectedcountryId = "";

    // Spinner ID of Edited data
    private String editedselectedcenterId = "";
    /**
     * The edited* ids hold what the spinner listeners last reported. saveData stores these, not
     * the selected* ids, for title, gender, center, facility, city, taluka and district.
     */
    private String editedselectedfacilityId = "";
    private String editedselectedcityId = "";
    private String editedselecteddistrictId = "";
    private String editedselectedDISTLGDCODE = "";
    private String editedselectedtalukaId = "";
    private String editedselectedstateId = "";
    private String editedselectedtitleId = "";
    private String editedselectedgenderId = "";
    private String editedselectedcountryId = "";

    /**
     * Built in init as day/month/year from the device clock and handed to ConstantData on save.
     */
    private String currdate = "";
    private String phlebouserid = "";
    /**
     * Filled from the login session in setDefaults and shown in the pincode box, but
     * getDetailsOfPatient runs afterwards and replaces the box with the patient's stored pincode.
     */
    private String ZipCode = "";
    private String FacilityCode = "";
    private String CenterName = "";
    private String CityName = "";
    private String talukaName = "";
    private String TALLGDCODE = "";
    private String DISTNAME = "";
    /**
     * Read from the login session JSON. EmpCode is sent as UserID to the center and facility
     * services, STATELGDCODE chooses the state placeholder, and DISTLGDCODE drives the first city
     * and taluka lists. Each stays null if setDefaults fails before reaching it.
     */
    private String EmpCode, STATELGDCODE, CityCode, DISTLGDCODE, GPLGDCODE, CenterID, DESGID;
    private String regUrl = "";

    // Edit Text String
    private String aadharno = "", fname = "", mname = "", lname = "", mobno = "", dob = "", age = "", address = "", pincode = "";

    // Current date parts
    private int mYear, mMonth, mDay;

    // Array List
    private ArrayList<CenterListPojo> centerList;
    /**
     * facilityList is replaced every time a facility spinner is built, so it always holds the rows
     * behind the facility spinner currently shown, which lets the listener look up the tapped
     * position.
     */
    private ArrayList<FacilityList> facilityList;
    private ArrayList<PatientTitleList> patienttitleList;
    private ArrayList<CityList> cityList;
    private ArrayList<TalukaList> talukaList;
    private ArrayList<DistrictList> districtList;
    private ArrayList<StateList> stateList;

    // Intent Values
    private String patientId = "";
    private int position;

    // Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_patient_reg);

        // The order of these calls matters. init binds the views and clears ConstantData;
        // setDefaults loads the login codes that the spinner builders read; getDetailsOfPatient
        // loads the stored ids that setBasicSpinner and getValues use for preselection.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
        getValuesFromIntent();
        getDetailsOfPatient();
        setBasicSpinner();
        getValues();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // Basic
    private void getValuesFromIntent(){
        // The patient id is used both to load the stored registration and as the extra handed to
        // EditPatientTest_Activity.
        patientId = getIntent().getStringExtra("patientId");
        // Read with a default of 0 when the extra is absent.
        position = getIntent().getIntExtra("position",0);
    }

    private void init() {
        // Sets the static handle and the context before anything else in this method, since the
        // database helpers and session are built from context.
        fa1 = this;
        context = this;
        db = new DataBaseHelper(context);
        session = new UserSessionManager(context);
        constantData = ConstantData.getInstance();
        dbHelper = new DataBaseHelper(context);

        // Blanks every edit field in the shared singleton before the patient's values are loaded,
        // so values left over from an earlier edit cannot show through for fields the load does
        // not set.
        clearConstantData();

        // Date Formattor
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);

        if (mMonth < 10) {
            mMonth = Integer.parseInt("0"
                    + String.valueOf(mMonth));
            currdate = mDay + "/" + mMonth + "/" + mYear;
        } else {
            currdate = mDay + "/" + mMonth + "/" + mYear;
        }

        // Label Init
        TextView tv_cname = (TextView) findViewById(R.id.tv_cname);
        // Html.fromHtml turns the font tag into a red asterisk marking a required field. The
        // SPANNABLE setText that follows replaces this plain-text one.
        tv_cname.setText("Center Name <font color='red'>*</font>");
        tv_cname.setText(Html.fromHtml("Center Name <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_ftype = (TextView) findViewById(R.id.tv_ftype);
        tv_ftype.setText("Facility <font color='red'>*</font>");
        tv_ftype.setText(Html.fromHtml("Facility <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_fname = (TextView) findViewById(R.id.tv_fname);
        tv_fname.setText("First Name <font color='red'>*</font>");
        tv_fname.setText(Html.fromHtml("First Name <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_age = (TextView) findViewById(R.id.tv_age);
        tv_age.setText("Age <font color='red'>*</font>");
        tv_age.setText(Html.fromHtml("Age <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_gender.setText("Gender <font color='red'>*</font>");
        tv_gender.setText(Html.fromHtml("Gender <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        // Spinner Init
        spi_centername = (Spinner) findViewById(R.id.spi_centername);
        // Spinner and EditText references are looked up once here. Every later method assumes they
        // are non-null, so init must run before any of them.
        spi_facilityname = (Spinner) findViewById(R.id.spi_facilityname);
        spi_title = (Spinner) findViewById(R.id.spi_title);
        spi_gender = (Spinner) findViewById(R.id.spi_gender);
        spi_city = (Spinner) findViewById(R.id.spi_city);
        spi_taluka = (Spinner) findViewById(R.id.spi_taluka);
        spi_district = (Spinner) findViewById(R.id.spi_district);
        spi_state = (Spinner) findViewById(R.id.spi_state);
        spi_country = (Spinner) findViewById(R.id.spi_country);

        // Edit Text Init
        edt_adharno = (EditText) findViewById(R.id.edt_adharno);
        edt_fname = (EditText) findViewById(R.id.edt_fname);
        edt_mname = (EditText) findViewById(R.id.edt_mname);
        edt_lname = (EditText) findViewById(R.id.edt_lname);
        edt_mobno = (EditText) findViewById(R.id.edt_mobno);
        edt_dob = (EditText) findViewById(R.id.edt_dob);
        edt_age = (EditText) findViewById(R.id.edt_age);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_pincode = (EditText) findViewById(R.id.edt_pincode);

        // Button Init
        btn_register = (Button) findViewById(R.id.btn_register);
    }

    /**
     * Resets each edit field in ConstantData to "" and each lab-test list to an empty ArrayList.
     * The same empty list object is passed to every list setter.
     */
    private void clearConstantData() {
        constantData.setEdtselectedtitleId("");
        constantData.setEdtfname("");
        constantData.setEdtmname("");
        constantData.setEdtlname("");
        constantData.setEdtaadharno("");
        constantData.setEdtselectedgenderId("");
        constantData.setEdtdob("");
        constantData.setEdtage("");
        constantData.setEdtmobno("");
        constantData.setEdtaddress("");
        constantData.setEdtselectedcenterId("");
        constantData.setEdtselectedfacilityId("");
        constantData.setEdtselectedcityId("");
        constantData.setEdtselectedtalukaId("");
        constantData.setEdtselecteddistrictId("");
        constantData.setEdtselectedstateId("");
        constantData.setEdtselectedcountryId("");
        constantData.setEdtpincode("");
        constantData.setEdtcurrdate("");
        constantData.setEdtphlebouserid("");

        constantData.setEdtcollectedOn("");
        constantData.setEdtbillAmount("");
        constantData.setEdtdateOfEntry("");
        constantData.setEdtpatient_id("");
        constantData.setEdttreatmentId("");
        constantData.setEdttimeOfEntry("");
        constantData.setEdtcollectedDate("");
        constantData.setEdtcollectedTime("");
        constantData.setEdthllBarcode("");
        constantData.setEdttotalSampleCnt("");
        constantData.setEdtrefDoctor("");

        // One ArrayList instance is created here and passed to the labTestArrays setter and to all
        // eight selected-test-array setters.
        ArrayList<LabTestArray> labarray1 = new ArrayList<LabTestArray>();
        constantData.setEdtlabTestArrays(labarray1);

        constantData.setEdtcolldate("");
        constantData.setEdtcollon("");
        constantData.setEdtbarcode("");
        constantData.setEdtsamplecount("");
        constantData.setEdtdoctor("");

        constantData.setEdtsamplecount1("");
        constantData.setEdtdoctor1("");
        constantData.setEdttest_result_master_id("");

        constantData.setEdtselectedTestArray1(labarray1);
        constantData.setEdtselectedTestArray2(labarray1);
        constantData.setEdtselectedTestArray3(labarray1);
        constantData.setEdtselectedTestArray4(labarray1);
        constantData.setEdtselectedTestArray5(labarray1);
        constantData.setEdtselectedTestArray6(labarray1);
        constantData.setEdtselectedTestArray7(labarray1);
        constantData.setEdtselectedTestArray8(labarray1);
    }

    // Default (employee login session)
    private void setDefaults() {

        try {

            // The session keeps login details as a JSON array under KEY_LOGIN_INFO. If the array
            // holds several objects, the loop leaves the values of the last one in the fields.
            JSONArray jarr = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));

            for (int i = 0; i < jarr.length(); i++) {

                JSONObject c = jarr.getJSONObject(i);

                EmpCode = c.getString("EmpCode");
                STATELGDCODE = c.getString("STATELGDCODE");
                CityCode = c.getString("CityCode");
                DISTLGDCODE = c.getString("DISTLGDCODE");
                TALLGDCODE = c.getString("TALLGDCODE");
                FacilityCode = c.getString("FacilityCode");
                // The center id is read from the "Labcode" key of the login object.
                CenterID = c.getString("Labcode");
                ZipCode = c.getString("ZipCode");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shows the login zip code as a starting pincode; getDetailsOfPatient, called later in
        // onCreate, overwrites it with the stored value.
        edt_pincode.setText(ZipCode);
    }

    // Input
    private void setEventHandlers() {
        // Both the register button and the date-of-birth box are routed to this activity's
        // onClick, which switches on the view id.
        btn_register.setOnClickListener(this);
        edt_dob.setOnClickListener(this);

        // Choosing a center rebuilds the facility spinner twice: first for the stored center id,
        // then for the chosen one. The second build wins, so the facility list shown always
        // belongs to the chosen center.
        spi_centername.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                selectedcenterId = constantData.getEdtselectedcenterId();
                setFacilitySpinner(selectedcenterId);
                // centerList carries the "Select Center" row at index 0 inserted by
                // setCenterSpinner, so the position maps straight to a list entry. Picking the
                // placeholder yields id "0", which saveData rejects.
                CenterListPojo centerListPojo = centerList.get(position);
                editedselectedcenterId = centerListPojo.getCenterId();
                // setFacility preselects by the stored selectedfacilityId. The patient's facility
                // therefore stays selected only if it belongs to the newly chosen center;
                // otherwise the placeholder is shown.
                setFacilitySpinner1(editedselectedcenterId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // facilityList is the list built by the most recent facility spinner rebuild, so position
        // lines up with it. Picking the "Select Facility" placeholder gives id "0", which saveData
        // rejects.
        spi_facilityname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                selectedfacilityId = constantData.getEdtselectedfacilityId();
                FacilityList facility = facilityList.get(position);
                editedselectedfacilityId = facility.getFacilityID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Picking the "Select Title" row gives id "0". saveData has no check on the title, so that
        // id is stored as it is.
        spi_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                selectedtitleId = constantData.getEdtselectedtitleId();
                PatientTitleList patienttitle = patienttitleList.get(position);
                editedselectedtitleId = patienttitle.getPatientTitleId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Gender is derived from the label text rather than a list. For example, "Female" gives
        // "F" and "Select Gender" gives "", which saveData rejects. These labels must match those
        // in setGenderSpinner.
        spi_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                String gender = parentView.getItemAtPosition(position).toString();
                if (gender.equalsIgnoreCase("Male")) {
                    editedselectedgenderId = "M";
                } else if (gender.equalsIgnoreCase("Female")) {
                    editedselectedgenderId = "F";
                } else if (gender.equalsIgnoreCase("Other")) {
                    editedselectedgenderId = "O";
                } else if (gender.equalsIgnoreCase("Select Gender")) {
                    editedselectedgenderId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // setCity disables this spinner, so the city reported here is the one setCity preselected
        // from the district code, not a user pick.
        spi_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                CityList city = cityList.get(position);
                editedselectedcityId = city.getCityId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Choosing a district reloads the talukas for its district code, then reads the full city
        // table and lets setCitySpinner preselect the city that matches the same code.
        spi_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                DistrictList district = districtList.get(position);
                editedselecteddistrictId = district.getDistrcitId();
                // Keeps the district code for the taluka filter. It must parse as an integer,
                // because setCity compares it numerically.
                selectedDISTLGDCODE = district.getDISTLGDCODE();
                settalukaSpinner2(selectedDISTLGDCODE);

                cityList = new ArrayList<CityList>();
                db.openDataBase();

                cityList = db.getCityList();
                db.close();

                // The city spinner is rebuilt only when the city table has rows. With an empty
                // table the previous city spinner is left as it was.
                if (cityList.size() != 0) {
                    setCitySpinner(selectedDISTLGDCODE, cityList);
                }
                constantData.getEdtselecteddistrictId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // talukaList is replaced by each settalukaSpinner2 call, so position indexes the taluka
        // rows currently shown, with the "Select Taluka" placeholder at 0.
        spi_taluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                selectedtalukaId = constantData.getEdtselectedtalukaId();
                TalukaList taluka = talukaList.get(position);
                editedselectedtalukaId = taluka.getTalukaId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // State has no edited* counterpart: the choice is written straight into selectedstateId,
        // which saveData stores.
        spi_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                StateList state = stateList.get(position);
                selectedstateId = state.getStateId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Country is stored as its label text, such as "India", not as a numeric id. A "Select
        // Country" label is turned into "".
        spi_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                selectedcountryId = parentView.getItemAtPosition(position).toString();
                if (selectedcountryId.trim().equalsIgnoreCase("Select Country")) {
                    selectedcountryId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Reads all seven lookup tables once. For each, an empty table starts a download and a
     * non-empty one goes through the FromDatabase path, which reads the table again and builds its
     * spinner. The lists read here are also what saveData's loaded check first sees.
     */
    private void getValues() {

        db.openDataBase();

        centerList = db.getCenterList();
        facilityList = db.getFacilityList();
        patienttitleList = db.getTitleList();
        cityList = db.getCityList();
        talukaList = db.getTalukaList();
        districtList = db.getDistList();
        stateList = db.getStateList();

        db.close();

        // Center is handled before facility because setCenter ends by building the facility
        // spinner for the matched center.
        if (centerList.size() == 0) {
            getCenterListFromAPI();
        } else {
            getCenterListFromDatabase();
        }

        if (facilityList.size() == 0) {
            getFacilityListFromAPI();
        } else {
            getFacilityListFromDatabase();
        }

        if (patienttitleList.size() == 0) {
            getPatientTitleListFromAPI();
        } else {
            getPatientTitleListFromDatabase();
        }

        if (cityList.size() == 0) {
            getCityListFromAPI();
        } else {
            getCityListFromDatabase();
        }

        // Talukas are built here from the login district code; the district step that follows
        // calls setDistrict, which rebuilds them for the patient's own district.
        if (talukaList.size() == 0) {
            getTalukaListFromAPI();
        } else {
            getTalukaListFromDatabase();
        }

        if (districtList.size() == 0) {
            getDistrictListFromAPI();
        } else {
            getDistrictListFromDatabase();
        }

        if (stateList.size() == 0) {
            getStateListFromAPI();
        } else {
            getStateListFromDatabase();
        }
    }

    /**
     * The database call's return value is not used; the patient's stored values are read back from
     * ConstantData's Edt fields right after it, so the call must fill those fields first.
     */
    private void getDetailsOfPatient(){
        db.getPatientRegDataForEdit(patientId);

        edt_adharno.setText(constantData.getEdtaadharno());
        edt_fname.setText(constantData.getEdtfname());
        edt_mname.setText(constantData.getEdtmname());
        edt_lname.setText(constantData.getEdtlname());
        edt_mobno.setText(constantData.getEdtmobno());
        edt_dob.setText(constantData.getEdtdob());
        edt_age.setText(constantData.getEdtage());
        edt_address.setText(constantData.getEdtaddress());
        edt_pincode.setText(constantData.getEdtpincode());

        // These stored ids decide what each spinner preselects when the lists are built later in
        // onCreate.
        selectedcenterId        = constantData.getEdtselectedcenterId();
        selectedfacilityId      = constantData.getEdtselectedfacilityId();
        selectedtitleId         = constantData.getEdtselectedtitleId();
        selectedgenderId        = constantData.getEdtselectedgenderId();
        selectedcountryId       = constantData.getEdtselectedcountryId();
        selectedstateId         = constantData.getEdtselectedstateId();
        selecteddistrictId      = constantData.getEdtselecteddistrictId();
        selectedtalukaId        = constantData.getEdtselectedtalukaId();
        selectedcityId          = constantData.getEdtselectedcityId();
    }

    @Override
    public void onClick(View v) {
        // Handles clicks on the register button and on the date-of-birth box, dispatching on the
        // clicked view's id.
        switch (v.getId()) {

            case R.id.btn_register:
                saveData();
                break;

            case R.id.edt_dob:
                // Get Current Date
                Calendar c = Calendar.getInstance();
                // These locals hide the fields of the same names. Here the month stays zero-based,
                // as DatePickerDialog expects, unlike the field mMonth set in init.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                String mon = "";
                                String day = "";
                                // The picker reports a zero-based month, so 1 is added for
                                // display, and month and day are padded to two digits. For
                                // example, day 7 and monthOfYear 0 give "07/01/" followed by the
                                // year.
                                int mnth = monthOfYear + 1;
                                if (mnth < 10) {
                                    mon = "0" + String.valueOf(mnth);
                                } else {
                                    mon = String.valueOf(mnth);
                                }

                                if (dayOfMonth < 10) {
                                    day = "0" + String.valueOf(dayOfMonth);
                                } else {
                                    day = String.valueOf(dayOfMonth);
                                }

                                edt_dob.setText(day + "/" + mon + "/" + year);
                                // The age is computed from the picked year, the zero-based
                                // monthOfYear (not the +1 value shown in the text) and the day.
                                // The %02d formatting followed by parseInt yields the same
                                // integers.
                                edt_age.setText(Utilities.getAge(Integer.parseInt(String.format("%02d", year)), // Initial
                                        // year
                                        Integer.parseInt(String.format("%02d", monthOfYear)), // Initial
                                        // month
                                        Integer.parseInt(String.format("%02d", dayOfMonth)) // Initial
                                        // day
                                ));
                            }
                        }, mYear, mMonth, mDay);

                // Shows the spinner-style picker only, and setMaxDate stops a birth date later
                // than today from being chosen.
                dpd.getDatePicker().setCalendarViewShown(false);
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
                dpd.show();

                break;

        }
    }

    /**
     * Runs in two stages: first it checks that every lookup list has entries, then it checks the
     * form, and only if both pass does it ask for confirmation and hand off to the next screen.
     */
    private void saveData() {
        // Database Content Check
        boolean dataloaded = true;
        // Once their spinners are built, these lists also hold the "Select ..." placeholder row,
        // so a size of 0 mainly means the table was empty and no download has filled it.
        if (centerList.size() == 0) {
            dataloaded = false;
        }
        if (facilityList.size() == 0) {
            dataloaded = false;
        }

        if (districtList.size() == 0) {
            dataloaded = false;
        }
        if (patienttitleList.size() == 0) {
            dataloaded = false;
        }
        if (cityList.size() == 0) {
            dataloaded = false;
        }
        if (talukaList.size() == 0) {
            dataloaded = false;
        }
        if (stateList.size() == 0) {
            dataloaded = false;
        }

        // Every check below runs even after one fails, so all failing fields show their error or
        // message in the same pass.
        boolean valid = true;

        // Validation
        if (dataloaded) {

            // Placeholder rows carry id "0", so "0" here means the user left the center or
            // facility on "Select ...".
            if (editedselectedcenterId.equals("0")) {
                Utilities.showMessage(R.string.msg_selectcenter, context);
                valid = false;
            }
            if (editedselectedfacilityId.equals("0")) {
                Utilities.showMessage(R.string.msg_selectfacility, context);
                valid = false;
            }
            // An empty gender id comes from the "Select Gender" row in the gender listener.
            if (editedselectedgenderId.equals("")) {
                Utilities.showMessage(R.string.msg_selectgender, context);
                valid = false;
            }
            if (edt_fname.getText().toString().trim().length() == 0) {
                edt_fname.setError("Please Enter First Name");
                valid = false;
            }
            if (edt_age.getText().toString().trim().length() == 0) {
                edt_age.setError("Please Enter Age");
                valid = false;
            }

            // Utilities.isAdhar receives the Aadhaar box itself and returns whether its content is
            // accepted.
            if (!Utilities.isAdhar(edt_adharno)) {
                valid = false;
            }
        }

        // When the lists are not loaded, the form checks are skipped entirely and only the
        // "Database Not Loaded Properly" alert is shown.
        if (dataloaded) {
            if (valid == true) {

                // Setting Message Manually and performing action on button
                // click
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                // The text fields are read only when Ok is pressed, so edits made while the dialog
                // is open are not lost.
                alertDialogBuilder.setMessage("Do you want to save and proceed ?");
                alertDialogBuilder.setTitle("Message");
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // Text Data
                        aadharno = edt_adharno.getText().toString().trim();
                        fname = edt_fname.getText().toString().trim();
                        mname = edt_mname.getText().toString().trim();
                        lname = edt_lname.getText().toString().trim();
                        mobno = edt_mobno.getText().toString().trim();
                        address = edt_address.getText().toString().trim();
                        pincode = edt_pincode.getText().toString().trim();
                        dob = edt_dob.getText().toString().trim();
                        age = edt_age.getText().toString().trim();

                        // Store in Constants
                        constantData.setEdtselectedtitleId(editedselectedtitleId);
                        constantData.setEdtfname(fname);
                        constantData.setEdtmname(mname);
                        constantData.setEdtlname(lname);
                        constantData.setEdtaadharno(aadharno);
                        constantData.setEdtselectedgenderId(editedselectedgenderId);
                        constantData.setEdtdob(dob);
                        constantData.setEdtage(age);
                        constantData.setEdtmobno(mobno);
                        constantData.setEdtaddress(address);
                        constantData.setEdtselectedcenterId(editedselectedcenterId);
                        constantData.setEdtselectedfacilityId(editedselectedfacilityId);
                        constantData.setEdtselectedcityId(editedselectedcityId);
                        constantData.setEdtselectedtalukaId(editedselectedtalukaId);
                        constantData.setEdtselecteddistrictId(editedselecteddistrictId);
                        // State and country come from the selected* fields because their listeners
                        // write there directly, with no edited* copy.
                        constantData.setEdtselectedstateId(selectedstateId);
                        constantData.setEdtselectedcountryId(selectedcountryId);
                        constantData.setEdtpincode(pincode);
                        constantData.setEdtcurrdate(currdate);
                        constantData.setEdtphlebouserid(phlebouserid);

                        // Next Activity
                        Intent i = new Intent(context, EditPatientTest_Activity.class);
                        i.putExtra("patientId",patientId);
                        startActivity(i);
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        } else {
            Utilities.showAlertDialog(context, "Fail",
                    "Database Not Loaded Properly", false);
        }

    }

    // Local Database

    private void getCenterListFromDatabase() {
        // Called from getValues and again after a successful download. An empty read starts
        // another download instead of building a spinner.
        centerList = new ArrayList<CenterListPojo>();
        db.openDataBase();

        centerList = db.getCenterList();
        db.close();

        if (centerList.size() != 0) {
            // setCenterSpinner inserts the placeholder into this same list object, keeping spinner
            // positions and centerList indexes aligned.
            setCenterSpinner(centerList);
        } else {
            getCenterListFromAPI();
        }
    }

    private void getFacilityListFromDatabase() {
        // The full facility table is read only to test whether it is empty; the spinner itself is
        // built by setFacilitySpinner from a fresh query filtered by the stored center id.
        facilityList = new ArrayList<FacilityList>();
        db.openDataBase();

        facilityList = db.getFacilityList();
        db.close();

        if (facilityList.size() != 0) {
            setFacilitySpinner(selectedcenterId);
        } else {
            getFacilityListFromAPI();
        }
    }

    private void getPatientTitleListFromDatabase() {
        // Rebuilds the title list from the table, or starts a download when the table is still
        // empty.
        patienttitleList = new ArrayList<PatientTitleList>();
        db.openDataBase();

        patienttitleList = db.getTitleList();
        db.close();

        if (patienttitleList.size() != 0) {
            settitleSpinner(patienttitleList);
        } else {
            getPatientTitleListFromAPI();
        }
    }

    private void getCityListFromDatabase() {
        // Reads the full city table and lets setCitySpinner pick the city for the login district
        // code. The district step later rebuilds it for the chosen district.
        cityList = new ArrayList<CityList>();
        db.openDataBase();

        cityList = db.getCityList();
        db.close();

        if (cityList.size() != 0) {
            setCitySpinner(DISTLGDCODE, cityList);
        } else {
            getCityListFromAPI();
        }
    }

    private void getTalukaListFromDatabase() {
        // The taluka table is read for its size only. settalukaSpinner2 queries again, filtered by
        // the login district code.
        talukaList = new ArrayList<TalukaList>();
        db.openDataBase();

        talukaList = db.getTalukaList();

        db.close();

        if (talukaList.size() != 0) {
            settalukaSpinner2(DISTLGDCODE);
        } else {
            getTalukaListFromAPI();
        }
    }

    private void getDistrictListFromDatabase() {
        // The district list built here is also the list the district listener indexes by position.
        districtList = new ArrayList<DistrictList>();
        db.openDataBase();

        districtList = db.getDistList();
        db.close();

        if (districtList.size() != 0) {
            setdistrictSpinner(districtList);
        } else {
            getDistrictListFromAPI();
        }
    }

    private void getStateListFromDatabase() {
        // Rebuilds the state spinner from the table, or starts a download when the table is still
        // empty.
        stateList = new ArrayList<StateList>();
        db.openDataBase();

        stateList = db.getStateList();
        db.close();

        if (stateList.size() != 0) {
            setStateSpinner(stateList);
        } else {
            getStateListFromAPI();
        }
    }

    // Setting Data to Spinner List

    private void setBasicSpinner(){
        // Gender and country use fixed label lists, so they can be built right after the stored
        // ids load, without waiting for any table.
        setGenderSpinner(selectedgenderId);
        setCountrySpinner(selectedcountryId);
    }

    /**
     * Adds the "Select Center" placeholder with id "0" to the front of the given list itself, so
     * position 0 in the spinner and index 0 in the list are the same row.
     */
    private void setCenterSpinner(ArrayList<CenterListPojo> InputArrayList) {

        ArrayList<String> nameList = new ArrayList<String>();
        CenterListPojo entry = new CenterListPojo();

        if (InputArrayList == null) {
            // With no list, only the placeholder label is offered, the id is set to "0" and the
            // spinner is made non-clickable.
            selectedcenterId = "0";
            nameList.add(0, "Select Center");
            spi_centername.setClickable(false);
        } else {

            entry.setCenterId("0");
            entry.setStatus("0");
            entry.setCenterName("Select Center");

            InputArrayList.add(0, entry);
            for (CenterListPojo selectedSpinnerType : InputArrayList) {
                nameList.add(selectedSpinnerType.getCenterName());
            }
        }
        setCenter(InputArrayList, nameList, spi_centername);
    }

    /**
     * Binds the labels, then preselects the row whose center id equals selectedcenterId by numeric
     * value. For example, stored "12" against [Select(0), A(5), B(12)] selects position 2. If no
     * row matches, the placeholder at 0 stays.
     */
    public void setCenter(ArrayList<CenterListPojo> InputArrayList, ArrayList<String> nameList, Spinner spinner) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, nameList);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        int x = 0;

        for (int i = 1; i < InputArrayList.size(); i++) {
            // Both ids must parse as integers; an empty or non-numeric id throws
            // NumberFormatException. Numeric comparison also lets "012" match "12". Index 0 is
            // skipped because it holds the placeholder.
            if (Integer.parseInt(selectedcenterId) == Integer
                    .parseInt(InputArrayList.get(i).getCenterId())) {
                // When several rows share the id, the loop keeps going, so the last match is the
                // one selected.
                selectedcenterId = InputArrayList.get(i).getCenterId();
                x = i;
            }
        }
        spinner.setSelection(x);
        // The facility spinner is rebuilt for the matched center, so the facility list always
        // follows the center currently selected.
        setFacilitySpinner(selectedcenterId);
    }

    /**
     * Queries only the facilities of the given center code, puts a "Select Facility" placeholder
     * with id "0" at the front and binds the result. The facilityList field is replaced, so the
     * facility listener indexes this new list.
     */
    private void setFacilitySpinner(String CenterCode) {

        ArrayList<String> nameList = new ArrayList<String>();
        facilityList = new ArrayList<FacilityList>();

        db.openDataBase();

        facilityList = db.getFacilityList2(CenterCode);
        db.close();

        FacilityList entry = new FacilityList();

        // A null query result leaves just the placeholder label, with the id set to "0" and the
        // spinner made non-clickable.
        if (facilityList == null) {
            selectedfacilityId = "0";
            nameList.add(0, "Select Facility");
            spi_facilityname.setClickable(false);
        } else {
            entry.setCenterId("0");
            entry.setFacilityID("0");
            entry.setStatus("0");
            entry.setFacilityName("Select Facility");

            facilityList.add(0, entry);
            for (FacilityList selectedSpinnerType : facilityList) {
                nameList.add(selectedSpinnerType.getFacilityName());
            }
        }
        setFacility(facilityList, nameList, spi_facilityname);

    }

    /**
     * Same steps as setFacilitySpinner. The center listener calls it with the user's chosen
     * center, after the call for the stored center.
     */
    private void setFacilitySpinner1(String CenterCode) {
        ArrayList<String> nameList = new ArrayList<String>();
        facilityList = new ArrayList<FacilityList>();
        db.openDataBase();

        facilityList = db.getFacilityList2(CenterCode);
        db.close();

        FacilityList entry = new FacilityList();

        if (facilityList == null) {
            selectedfacilityId = "0";
            nameList.add(0, "Select Facility");
            spi_facilityname.setClickable(false);
        } else {
            entry.setCenterId("0");
            entry.setFacilityID("0");
            entry.setStatus("0");
            entry.setFacilityName("Select Facility");

            facilityList.add(0, entry);
            for (FacilityList selectedSpinnerType : facilityList) {
                nameList.add(selectedSpinnerType.getFacilityName());
            }
        }
        setFacility(facilityList, nameList, spi_facilityname);
    }

    /**
     * Preselects by selectedfacilityId, the patient's stored facility, comparing ids as integers
     * and falling back to the placeholder at 0 when no row matches.
     */
    public void setFacility(ArrayList<FacilityList> InputArrayList, ArrayList<String> nameList, Spinner spinner) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, nameList);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        int x = 0;

        for (int i = 1; i < InputArrayList.size(); i++) {
            if (Integer.parseInt(selectedfacilityId) == Integer
                    .parseInt(InputArrayList.get(i).getFacilityID())) {
                selectedfacilityId = InputArrayList.get(i).getFacilityID();
                x = i;
            }
        }
        spinner.setSelection(x);
    }

    /**
     * Shows and enables the title spinner and adds a "Select Title" row with id "0" and empty
     * gender to the front of the given list.
     */
    private void settitleSpinner(ArrayList<PatientTitleList> InputArrayList) {

        ArrayList<String> nameList = new ArrayList<String>();

        if (InputArrayList == null) {
            selectedtitleId = "0";
            nameList.add(0, "Select Title");
            spi_title.setClickable(false);
        } else {
            spi_title.setVisibility(View.VISIBLE);
            spi_title.setClickable(true);

            PatientTitleList entry = new PatientTitleList();
            entry.setPatientTitleId("0");
            entry.setGender("");
            entry.setTitle("Select Title");

            InputArrayList.add(0, entry);
            for (PatientTitleList selectedSpinnerType : InputArrayList) {
                nameList.add(selectedSpinnerType.getTitle());
            }
        }

        setTitle(InputArrayList, nameList, spi_title);

    }

    /**
     * Preselects the title whose id equals selectedtitleId by integer value, skipping the
     * placeholder; if several rows match, the last one wins.
     */
    public void setTitle(ArrayList<PatientTitleList> InputArrayList, ArrayList<String> nameList, Spinner spinner) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, nameList);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        int x = 0;

        for (int i = 1; i < InputArrayList.size(); i++) {
            if (Integer.parseInt(selectedtitleId) == Integer
                    .parseInt(InputArrayList.get(i).getPatientTitleId())) {
                selectedtitleId = InputArrayList.get(i).getPatientTitleId();
                x = i;
            }
        }
        spinner.setSelection(x);
    }

    /**
     * Fixed labels whose order must match the positions setGender chooses: 0 for none, then Male,
     * Female and Other.
     */
    private void setGenderSpinner(String gender) {

        ArrayList<String> nameList = new ArrayList<String>();

        nameList.add("Select Gender");
        nameList.add("Male");
        nameList.add("Female");
        nameList.add("Other");

        setGender(nameList, spi_gender, gender);
    }

    /**
     * Maps the stored code to a position: "" to 0, "M" to 1, "F" to 2 and "O" to 3. Any other code
     * leaves the adapter's default first row selected.
     */
    private void setGender(ArrayList<String> nameList, Spinner spinner, String gender) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, nameList);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        if (gender.equals("")) {
            spinner.setSelection(0);
        } else if (gender.equals("M")) {
            spinner.setSelection(1);
        } else if (gender.equals("F")) {
            spinner.setSelection(2);
        } else if (gender.equals("O")) {
            spinner.setSelection(3);
        }
    }

    /**
     * Only two labels, with no placeholder. A stored country other than "India" or "Other" leaves
     * "India" shown as the default first row.
     */
    private void setCountrySpinner(String country) {

        ArrayList<String> nameList = new ArrayList<String>();

        nameList.add("India");
        nameList.add("Other");

        setCountry(nameList, spi_country, country);
    }

    /**
     * Matches the stored country text without regard to case and selects its row.
     */
    private void setCountry(ArrayList<String> nameList, Spinner spinner, String country) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, nameList);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        if (country.equalsIgnoreCase("India")) {
            spinner.setSelection(0);
        } else if (country.equalsIgnoreCase("Other")) {
            spinner.setSelection(1);
        }
    }

    /**
     * The state spinner has no preselection by stored id; it shows position 0, which is the
     * default entry or the "Select State" placeholder, and the listener then reports that row.
     */
    private void setStateSpinner(ArrayList<StateList> InputArrayList) {
        ArrayList<String> nameList = new ArrayList<String>();
        if (InputArrayList == null) {
            selectedstateId = "0";
            nameList.add(0, "Select State");
            spi_state.setClickable(false);
        } else {
            spi_state.setVisibility(View.VISIBLE);
            spi_state.setClickable(true);

            // State code "2" defaults to Maharashtra
            if (STATELGDCODE.equals("2")) {
                StateList entry = new StateList();
                entry.setStateId("27");
                entry.setStatus("");
                entry.setStateName("Maharashtra");
                InputArrayList.add(0, entry);
                // The default entry's id becomes the selected state straight away, before any
                // listener fires.
                selectedstateId = entry.getStateId();
            } else {
                StateList entry = new StateList();
                entry.setStateId("0");
                entry.setStatus("");
                entry.setStateName("Select State");
                InputArrayList.add(0, entry);
            }

            for (StateList selectedSpinnerType : InputArrayList) {
                nameList.add(selectedSpinnerType.getStateName());
            }
        }
        // Binds names only. stateList keeps the inserted first entry, so the listener's positions
        // still line up with the labels.
        setSpinner(nameList, spi_state);
    }

    /**
     * Adds a "Select District" placeholder with id "0" to the front of the given list, which is
     * districtList itself when called from getDistrictListFromDatabase.
     */
    private void setdistrictSpinner(ArrayList<DistrictList> InputArrayList) {

        ArrayList<String> nameList = new ArrayList<String>();
        DistrictList entry = new DistrictList();

        if (InputArrayList == null) {
            selecteddistrictId = "0";
            nameList.add(0, "Select District");
            spi_district.setClickable(false);
        } else {
            entry.setStateId("0");
            entry.setDistrcitId("0");
            entry.setStatus("0");
            entry.setDistrictName("Select District");

            InputArrayList.add(0, entry);
            for (DistrictList selectedSpinnerType : InputArrayList) {
                nameList.add(selectedSpinnerType.getDistrictName());
            }
        }
        setDistrict(InputArrayList, nameList, spi_district);
    }

    /**
     * Preselects the patient's stored district by integer id. A match also records that district's
     * code for the taluka and city filters and sets selectedstateId to "27", the same id the
     * default state entry uses.
     */
    public void setDistrict(ArrayList<DistrictList> InputArrayList, ArrayList<String> nameList_district, Spinner spinner) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, nameList_district);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        int x = 0;

        for (int i = 1; i < InputArrayList.size(); i++) {
            if (Integer.parseInt(selecteddistrictId) == Integer.parseInt(InputArrayList.get(i).getDistrcitId())) {
                selecteddistrictId = InputArrayList.get(i).getDistrcitId();
                selectedDISTLGDCODE = InputArrayList.get(i).getDISTLGDCODE();
                selectedstateId = "27";
                x = i;
            }
        }
        spinner.setSelection(x);

        // Rebuilds talukas for the matched district's code. With no match, selectedDISTLGDCODE
        // keeps whatever value it had before.
        settalukaSpinner2(selectedDISTLGDCODE);
    }

    /**
     * Queries talukas for one district code and binds them behind a placeholder. talukaList is
     * replaced, so the taluka listener indexes this new list.
     */
    private void settalukaSpinner2(String disctlgdcode) {

        ArrayList<String> nameList = new ArrayList<String>();
        talukaList = new ArrayList<TalukaList>();
        db.openDataBase();

        talukaList = db.getTalukaList2(disctlgdcode);
        db.close();

        TalukaList entry = new TalukaList();

        // The placeholder is added after this branch whether or not a list came back. In either
        // case it carries id "0".
        if (talukaList == null) {
            // A fresh list is created here so the placeholder can still be inserted, and the
            // spinner is made non-clickable.
            selectedtalukaId = "0";
            talukaList = new ArrayList<TalukaList>();
            entry.setTalukaId("0");
            entry.setTalukaName("Select Taluka");
            spi_taluka.setClickable(false);
        } else {
            entry.setTalukaId("0");
            entry.setDistrcitId("0");
            entry.setStatus("0");
            entry.setTalukaName("Select Taluka");
        }

        talukaList.add(0, entry);
        for (TalukaList selectedSpinnerType : talukaList) {
            nameList.add(selectedSpinnerType.getTalukaName());
        }

        setTaluka(talukaList, nameList, spi_taluka);

    }

    /**
     * Preselects the stored taluka by integer id, skipping the placeholder; with no match the
     * placeholder at 0 stays selected.
     */
    private void setTaluka(ArrayList<TalukaList> InputArrayList, ArrayList<String> nameList, Spinner spinner) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, nameList);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        int x = 0;

        for (int i = 1; i < InputArrayList.size(); i++) {
            if (Integer
                    .parseInt(selectedtalukaId) == Integer
                    .parseInt(InputArrayList.get(i).getTalukaId())) {
                selectedtalukaId = InputArrayList.get(i).getTalukaId();
                x = i;
            }
        }
        spinner.setSelection(x);
    }

    /**
     * Inserts a "Select City" placeholder with id "0" at the front of the given list, then lets
     * setCity choose the row from the district code.
     */
    private void setCitySpinner(String disctlgdcode, ArrayList<CityList> InputArrayList) {

        ArrayList<String> nameList = new ArrayList<String>();
        CityList entry = new CityList();

        if (InputArrayList == null) {
            selectedcityId = "0";
            nameList.add(0, "Select City");
            spi_city.setClickable(false);
        } else {
            entry.setCityId("0");
            entry.setTalukaId("0");
            entry.setStatus("0");
            entry.setCityName("Select City");

            InputArrayList.add(0, entry);
            for (CityList selectedSpinnerType : InputArrayList) {
                nameList.add(selectedSpinnerType.getCityName());
            }
        }
        setCity(InputArrayList, nameList, spi_city, disctlgdcode);

    }

    /**
     * Selects the last city whose district code equals disctlgdcode numerically and records its id
     * in selectedcityId. For example, code 519 against [Select, X(519), Y(519)] selects Y at
     * position 2. The code must parse as an integer.
     */
    public void setCity(ArrayList<CityList> InputArrayList, ArrayList<String> nameList, Spinner spinner, String disctlgdcode) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, nameList);
        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        int x = 0;

        for (int i = 1; i < InputArrayList.size(); i++) {
            if (Integer.parseInt(disctlgdcode) == Integer.parseInt(InputArrayList.get(i).getDISTLGDCODE())) {
                selectedcityId = InputArrayList.get(i).getCityId();
                x = i;
            }
        }
        spinner.setSelection(x);
        // Disabling the spinner leaves the city fixed to the one derived from the district, so the
        // user cannot pick a different city.
        spinner.setEnabled(false);
    }

    /**
     * Binds a plain label list with no preselection, so the spinner shows its first row.
     */
    public void setSpinner(ArrayList<String> InputArrayList_test, Spinner spinner) {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, InputArrayList_test);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    // Server End
    private void getCenterListFromAPI() {
        // Each API helper runs its download only when a connection is available. Otherwise it
        // shows a message, the table stays empty, and saveData later reports the data as not
        // loaded.
        if (Utilities.isInternetAvailable(context)) {
            // EmpCode from the login session becomes the UserID parameter of the request.
            new GetCenterList().execute(EmpCode);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }
    }

    private void getFacilityListFromAPI() {
        if (Utilities.isInternetAvailable(context)) {
            // Facilities are requested with the same EmpCode as the center list.
            new GetFacilityList().execute(EmpCode);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }
    }

    private void getPatientTitleListFromAPI() {
        if (Utilities.isInternetAvailable(context)) {
            // Title, city, taluka, district and state downloads are started with no argument,
            // since their requests send no parameters.
            new GetPatientTitleList().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }
    }

    private void getCityListFromAPI() {
        if (Utilities.isInternetAvailable(context)) {
            new GetCityList().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }
    }

    private void getTalukaListFromAPI() {
        if (Utilities.isInternetAvailable(context)) {
            new GetTalukaList().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }
    }

    private void getDistrictListFromAPI() {
        if (Utilities.isInternetAvailable(context)) {
            new GetDistrictList().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }
    }

    private void getStateListFromAPI() {
        if (Utilities.isInternetAvailable(context)) {
            new GetStateList().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }
    }

    private void setUpToolBar() {

        // Toolbar
        ImageButton leftButton = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        final ImageButton rightButton = (ImageButton) findViewById(R.id.tool_rightbtn);

        // Only the left toolbar button gets a handler: it closes this screen, the same as the back
        // key.
        leftButton.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Patient Details");

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // AsyncTasks

    public class GetCenterList extends AsyncTask<String, Void, String> {

        /**
         * Every download task follows one pattern: a non-cancelable progress dialog in
         * onPreExecute, the request and database inserts in doInBackground, and in onPostExecute
         * either a fresh read of the table on "Success" or the returned text shown as a message.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            // doInBackground returns the server's own status string only after inserting rows, so
            // a case-insensitive "Success" means the table now has data. Any other value is shown
            // as a message.
            if (result.equalsIgnoreCase("Success")) {
                getCenterListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }
        }

        @Override
        protected String doInBackground(String... UserID) {
            String result = "";

            try {

                // Getting Response
                List<ParamsPojo> params = new ArrayList<ParamsPojo>();
                // The task must be executed with exactly one argument, the user id; UserID[0] is
                // read without a length check.
                params.add(new ParamsPojo("UserID", UserID[0]));

                String jsonResponse = WebServiceCall.HLLAPICall("getCenterList",params);

                // Formatting Response

                Gson gson = new Gson();
                // Gson maps the response onto the output wrapper. An empty or malformed response
                // leads to an exception inside the try, and its text becomes the result.
                CenterList_OutputPojo jsonSampleClass = gson.fromJson(jsonResponse, CenterList_OutputPojo.class);

                String status = jsonSampleClass.getStatus();
                jsonSampleClass.getMessage();

                if (status.equalsIgnoreCase("Success")) {

                    ArrayList<CenterListPojo> output = new ArrayList<CenterListPojo>();

                    output = jsonSampleClass.getOutput();

                    db.openDataBase();

                    // An empty successful list returns a message instead of "Success", so
                    // onPostExecute does not read the still-empty table again and start another
                    // download.
                    if (output.size() > 0) {

                        for (CenterListPojo entry : output) {
                            String CenterName = entry.getCenterName();
                            String CenterId = entry.getCenterId();
                            String Status = entry.getStatus();
                            db.insertCenter(CenterName, CenterId, Status);
                        }
                        // The server's status string is returned as it is, which onPostExecute
                        // matches without regard to case.
                        result = status;

                    } else {
                        result = "Empty center list.";
                    }
                    db.close();

                } else {
                    // Returns the raw response when the status is not successful
                    result = jsonResponse;
                    Utilities.showAlertDialog(context, "Server Not Connected", "Server Not Connected", false);
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = e.toString();
            }
            return result;
        }

    }

    // Facility Service

    public class GetFacilityList extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (result.equalsIgnoreCase("Success")) {
                getFacilityListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }
        }

        @Override
        protected String doInBackground(String... UserID) {
            String result = "";

            try {

                // Getting Response

                List<ParamsPojo> params = new ArrayList<ParamsPojo>();
                // Sends the same UserID parameter as the center request.
                params.add(new ParamsPojo("UserID", UserID[0]));

                String jsonResponse = WebServiceCall.HLLAPICall("getFacilityList",params);

                // Formatting Response

                Gson gson = new Gson();
                FacilityList_OutputPojo jsonSampleClass = gson.fromJson(jsonResponse,
                        FacilityList_OutputPojo.class);

                String status = jsonSampleClass.getStatus();
                String message = jsonSampleClass.getMessage();

                if (status.equalsIgnoreCase("Success")) {

                    ArrayList<FacilityList> output = new ArrayList<FacilityList>();

                    output = jsonSampleClass.getOutput();

                    db.openDataBase();

                    // Each facility row is stored with its center id, which is what
                    // getFacilityList2 is later queried by.
                    if (output.size() > 0) {
                        for (FacilityList entry : output) {
                            String FacilityName = entry.getFacilityName();
                            String FacilityId = entry.getFacilityID();
                            String CenterId = entry.getCenterId();
                            String Status = entry.getStatus();
                            db.insertFacility(FacilityId, FacilityName, CenterId, Status);
                        }
                        result = status;

                    } else {
                        result = "Empty facility list.";
                    }
                    db.close();
                } else {
                    // On a non-success status the server's message becomes the result, which
                    // onPostExecute shows to the user.
                    result = message;
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = e.toString();
            }

            return result;
        }

    }

    // Patient Title Service

    public class GetPatientTitleList extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (result.equalsIgnoreCase("Success")) {
                getPatientTitleListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }
        }

        @Override
        protected String doInBackground(String... UserID) {
            String result = "";

            try {

                // Getting Response

                List<ParamsPojo> params = new ArrayList<ParamsPojo>();

                // The title request sends an empty parameter list.
                String jsonResponse = WebServiceCall.HLLAPICall("getPatientTitleList",params);

                // Formatting Response

                Gson gson = new Gson();
                PatientTtileList_OutputPojo jsonSampleClass = gson.fromJson(
                        jsonResponse, PatientTtileList_OutputPojo.class);

                String status = jsonSampleClass.getStatus();
                String message = jsonSampleClass.getMessage();

                if (status.equalsIgnoreCase("Success")) {

                    ArrayList<PatientTitleList> output = new ArrayList<PatientTitleList>();

                    output = jsonSampleClass.getOutput();

                    db.openDataBase();

                    if (output.size() > 0) {
                        for (PatientTitleList entry : output) {
                            String PatientTitleId = entry.getPatientTitleId();
                            String Title = entry.getTitle();
                            String Gender = entry.getGender();
                            String Status = entry.getStatus();
                            // Each title row is stored with its gender, matching the fields of the
                            // placeholder row built in settitleSpinner.
                            db.insertTitle(PatientTitleId, Title, Gender, Status);
                        }
                        result = status;

                    } else {
                        result = "Empty patient title list.";
                    }
                    db.close();

                } else {
                    result = message;
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = e.toString();
            }

            return result;
        }

    }

    // City Service

    public class GetCityList extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (result.equalsIgnoreCase("Success")) {
                getCityListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }

        }

        @Override
        protected String doInBackground(String... UserID) {
            String result = "";

            try {

                // Getting Response
                List<ParamsPojo> params = new ArrayList<ParamsPojo>();
                // The city request sends an empty parameter list.
                String jsonResponse = WebServiceCall.HLLAPICall("getCityList",params);

                // Formatting Response

                Gson gson = new Gson();
                CityList_OutputPojo jsonSampleClass = gson.fromJson(jsonResponse,
                        CityList_OutputPojo.class);

                String status = jsonSampleClass.getStatus();
                String message = jsonSampleClass.getMessage();

                if (status.equalsIgnoreCase("Success")) {

                    ArrayList<CityList> output = new ArrayList<CityList>();

                    output = jsonSampleClass.getOutput();

                    db.openDataBase();

                    if (output.size() > 0) {
                        for (CityList entry : output) {

                            String CityId = entry.getCityId();
                            String CityName = entry.getCityName();
                            String TalukaId = entry.getTalukaId();
                            String Status = entry.getStatus();
                            String DISTLGDCODE = entry.getDISTLGDCODE();
                            // Each city is stored with its district code, which setCity later
                            // compares against to choose the city.
                            db.insertCity(CityId, CityName, TalukaId, Status, DISTLGDCODE);
                        }
                        result = status;

                    } else {
                        result = "Empty city list.";
                    }
                    db.close();

                } else {
                    result = message;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = e.toString();
            }
            return result;
        }

    }

    // Taluka Service

    public class GetTalukaList extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (result.equalsIgnoreCase("Success")) {
                getTalukaListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }

        }

        @Override
        protected String doInBackground(String... UserID) {
            String result = "";

            try {

                // Getting Response

                List<ParamsPojo> params = new ArrayList<ParamsPojo>();
                // The taluka request sends an empty parameter list.
                String jsonResponse = WebServiceCall.HLLAPICall("getTalukaList",params);

                // Formatting Response

                Gson gson = new Gson();
                TalukaList_OutputPojo jsonSampleClass = gson.fromJson(jsonResponse,
                        TalukaList_OutputPojo.class);

                String status = jsonSampleClass.getStatus();
                String message = jsonSampleClass.getMessage();

                if (status.equalsIgnoreCase("Success")) {

                    ArrayList<TalukaList> output = new ArrayList<TalukaList>();

                    output = jsonSampleClass.getOutput();

                    db.openDataBase();

                    if (output.size() > 0) {
                        for (TalukaList entry : output) {

                            String TalukaName = entry.getTalukaName();
                            String TalukaId = entry.getTalukaId();
                            String DISTLGDCODE = entry.getDISTLGDCODE();
                            String Status = entry.getStatus();
                            // Each taluka is stored with its district code; settalukaSpinner2
                            // passes a district code to getTalukaList2 to narrow the list.
                            db.insertTaluka(TalukaName, TalukaId, DISTLGDCODE, Status);
                        }
                        result = status;

                    } else {
                        result = "Empty taluka list.";
                    }
                    db.close();

                } else {
                    result = message;
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = e.toString();
            }
            return result;
        }

    }

    // District Service

    public class GetDistrictList extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (result.equalsIgnoreCase("Success")) {
                getDistrictListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }

        }

        @Override
        protected String doInBackground(String... UserID) {
            String result = "";

            try {

                // Getting Response

                List<ParamsPojo> params = new ArrayList<ParamsPojo>();
                // The district request sends an empty parameter list to the district service.
                String jsonResponse = WebServiceCall.HLLAPICall("getDistrictListAPI",params);

                // Formatting Response

                Gson gson = new Gson();
                DistrictList_OutputPojo jsonSampleClass = gson.fromJson(
                        jsonResponse, DistrictList_OutputPojo.class);

                String status = jsonSampleClass.getStatus();
                String message = jsonSampleClass.getMessage();

                if (status.equalsIgnoreCase("Success")) {

                    ArrayList<DistrictList> output = new ArrayList<DistrictList>();

                    output = jsonSampleClass.getOutput();

                    db.openDataBase();

                    if (output.size() > 0) {
                        for (DistrictList entry : output) {
                            String DistrictName = entry.getDistrictName();
                            String DistrcitId = entry.getDistrcitId();
                            String StateId = entry.getStateId();
                            String Status = entry.getStatus();
                            String DISTLGDCODE = entry.getDISTLGDCODE();
                            // Each district row keeps its district code, which setDistrict and the
                            // district listener read to filter talukas and cities.
                            db.insertDist(DistrictName, DistrcitId, StateId,Status, DISTLGDCODE);
                        }
                        result = status;

                    } else {
                        result = "Empty district list.";
                    }
                    db.close();

                } else {
                    result = message;
                }

            } catch (Exception e) {
                e.printStackTrace();
                result = e.toString();
            }
            return result;
        }

    }

    // State Service

    public class GetStateList extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (result.equalsIgnoreCase("Success")) {
                getStateListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }

        }

        @Override
        protected String doInBackground(String... UserID) {
            String result = "";

            try {

                // Getting Response
                List<ParamsPojo> params = new ArrayList<ParamsPojo>();
                // The state request sends an empty parameter list.
                String jsonResponse = WebServiceCall.HLLAPICall("getStateList",params);

                // Formatting Response

                Gson gson = new Gson();
                StateList_OutputPojo jsonSampleClass = gson.fromJson(jsonResponse,
                        StateList_OutputPojo.class);

                String status = jsonSampleClass.getStatus();
                String message = jsonSampleClass.getMessage();

                if (status.equalsIgnoreCase("Success")) {

                    ArrayList<StateList> output = new ArrayList<StateList>();

                    output = jsonSampleClass.getOutput();

                    db.openDataBase();

                    if (output.size() > 0) {

                        for (StateList entry : output) {
                            String StateName = entry.getStateName();
                            String StateId = entry.getStateId();
                            String Status = entry.getStatus();
                            // Rows are inserted with name, id and status only; the default state
                            // entry in setStateSpinner is added in memory and is not stored.
                            db.insertState(StateName, StateId, Status);
                        }
                        result = status;
                    } else {
                        result = "Empty state list.";
                    }
                    db.close();

                } else {
                    result = message;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a null response or status, is turned into the exception
                // text, which onPostExecute shows since it never equals "Success".
                result = e.toString();
            }

            return result;
        }

    }

}
