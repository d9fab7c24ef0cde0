/*
 * Runs a patient registration form whose spinners are filled from local DataBaseHelper tables.
 * When a table is empty, an AsyncTask calls the web service, stores the rows in one multi-row
 * insert and reloads the spinner from the database. Login details from UserSessionManager supply
 * the lab, facility, district, taluka and pincode that are preselected. On register, the fields
 * are checked by patient type and copied into the ConstantData singleton. The form then goes on to
 * sample collection when the intent carried a test list, and to test assignment otherwise. A
 * special-test flag, cached per facility and per day in the same way, must be loaded before
 * saving.
 */
package com.erp.hllconnect.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.AddPatientTestPojo;
import com.erp.hllconnect.model.CenterListPojo;
import com.erp.hllconnect.model.CenterList_OutputPojo;
import com.erp.hllconnect.model.CityList;
import com.erp.hllconnect.model.CityList_OutputPojo;
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.DistrictList_OutputPojo;
import com.erp.hllconnect.model.FacilityList;
import com.erp.hllconnect.model.FacilityList_OutputPojo;
import com.erp.hllconnect.model.FemaleCategoryList_OutputPojo;
import com.erp.hllconnect.model.FemaleCategoryModel;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatientTitleList;
import com.erp.hllconnect.model.PatientTtileList_OutputPojo;
import com.erp.hllconnect.model.SpecialTestApplicableModel;
import com.erp.hllconnect.model.StateList;
import com.erp.hllconnect.model.StateList_OutputPojo;
import com.erp.hllconnect.model.TalukaList;
import com.erp.hllconnect.model.TalukaList_OutputPojo;
import com.erp.hllconnect.services.ChecklistSyncServiceHLL;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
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
 * Acts as its own View.OnClickListener, so the register button, the date-of-birth field and the
 * birth-time field all reach onClick below, which dispatches on the view id.
 */
public class PatientRegistrationActivity extends Activity implements View.OnClickListener {

    Context context;
    DataBaseHelper db;
    TableRow tr_femalecategory, tr_selectpatient;
    EditText edt_adharno, edt_fname, edt_mname, edt_lname, edt_mobno, edt_dob, edt_age, edt_address,
            edt_pincode, edt_birth_time, edt_birth_weight, edt_gestational_week;
    TextView spi_patient,tv_mobile,tv_age,tv_birth_time, tv_dob, tv_gestational_week,tv_birth_weight, tv_select_age_title;
    Spinner spi_state, spi_female_cat, spi_facilityname, spi_centername, spi_centername2, spi_gender, spi_city,
            spi_taluka, spi_district, spi_title , spi_patienttype, spi_country, spi_sampletype;
    Button btn_register;
    UserSessionManager session;
    /**
     * Defaults read from the login JSON in setDefaults. TALLGDCODE, ZipCode and FacilityCode start
     * as empty strings, while EmpCode, CenterID and the other codes stay null if the login data
     * cannot be read. CenterID is later overwritten with the lab picked in the facility sync
     * prompt, which changes which rows the facility tasks keep.
     */
    String EmpCode, CenterID, STATELGDCODE, CityCode, DISTLGDCODE, TALLGDCODE = "", ZipCode = "", FacilityCode = "";
    private DataBaseHelper dbHelper;
    String DESGID;
    /**
     * Current spinner choices as ids. "0" is the id of every placeholder row ("Select Lab",
     * "Select Facility Name" and so on), and saveData treats "0", or an empty gender, as nothing
     * chosen. selectedcenterId follows the lab spinner, while selectedcenterId2 follows the
     * process lab spinner and is the one passed on as the center. selectedPatientTypeId is "0" for
     * non-glucose, "1" for glucose and "2" for NBS.
     */
    String selectedcenterId = "0", selectedfacilityId = "0", selectedcityId = "0", selecteddistrictId = "0",
            selectedDISTLGDCODE = "", selectedtalukaId = "0", selectedstateId = "27", selectedtitleId = "", selectedgenderId = "",
            selectedcountryId = "", selectedcenterId2 = "0", selectedPatientTypeId = "0", selectedSampleTypeId = "0",
            selectedFemaleCategory = "0", selectedFCat = "", selectedFType = "";
    /**
     * Backing lists for the spinners. Building a spinner inserts a placeholder at index 0 of its
     * list, which keeps list positions equal to spinner positions for the listeners that index
     * these lists directly. completeFacilityList holds the whole facility table and is read only
     * by saveData.
     */
    ArrayList<CenterListPojo> centerList;
    ArrayList<FacilityList> completeFacilityList;
    ArrayList<FacilityList> facilityList;
    ArrayList<PatientTitleList> patienttitleList;
    ArrayList<FemaleCategoryModel> femaleCategoryList;
    ArrayList<StateList> stateList;
    ArrayList<CityList> cityList;
    ArrayList<TalukaList> talukaList;
    ArrayList<DistrictList> districtList;
    /**
     * Static handle to the running instance, assigned in onCreate, so code that holds no reference
     * to this activity can still reach it.
     */
    public static Activity fa1;
    /**
     * Tests handed in through the "testList" extra. A non-empty list puts the screen into a fixed
     * mode: patient type and sample type are locked, the lab is pinned to center id 160, the
     * facility is pinned to id 2348, and "Other" is left out of the gender list.
     */
    private ArrayList<LabTestArray> labTestList;
    ConstantData constantData;
    /**
     * currdate is today as day/month/year without padding. patientSearchDate is today in the
     * Utilities.dfDate format and bounds the old-patient lookup.
     */
    String currdate = "", patientSearchDate = "", phlebouserid = "";
    String CenterName = "", CityName = "", talukaName = "", DISTNAME = "";
    /**
     * Matches "OPD", the first entry of the sample type spinner, so the value is correct even
     * before that spinner reports a selection.
     */
    String selectedSample = "OPD";
    /**
     * Unit of the age field, "YEAR" or "DAYS". It follows the unit chooser, the date-of-birth
     * picker and the patient type, and saveData forces it to "DAYS" for NBS.
     */
    String aadharno = "", fname = "", mname = "", lname = "", mobno = "", dob = "", age = "", ageType = "YEAR", address = "", pincode = "", regUrl = "",
            birthTime = "", birthWeight = "", gestationalWeek = "";
    /**
     * Special-test flag for the selected facility and today. It stays null until a database or API
     * lookup finds a row. While it is null, saveData does not open the confirmation and starts an
     * API lookup instead.
     */
    private SpecialTestApplicableModel.OutputBean specialTestApplicable;
    /**
     * Today's date with mMonth zero-based, as Calendar gives it. It is reused to build the date
     * key of the special-test cache.
     */
    private int mYear, mMonth, mDay;
    /**
     * Counts selection events on the lab spinner so that the first one is ignored; the counter is
     * never reset.
     */
    int check = 0;
    /**
     * Date on which the date-of-birth picker opens, captured once in setDefaults.
     */
    private int cayear, camonth, caday;
    /**
     * Shared progress dialogs. pd1 belongs to the center fetch, and pd3 is shown by both the title
     * fetch and the female category fetch.
     */
    private ProgressDialog pd1, pd3;
    private TableLayout table_layout;
    /**
     * Registration number of a patient picked from today's list, or empty for a new patient. It is
     * passed to ConstantData as PatRegNo.
     */
    private String PatRegNoOld = "";
    /**
     * Static so that the row click handler in patientListAdapter can dismiss the open patient
     * picker.
     */
    public static AlertDialog alertD;
    public static AlertDialog.Builder alertDialogBuilder;
    List<AddPatientTestPojo> patientsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientregistration);
        fa1 = PatientRegistrationActivity.this;

        // The order matters. init creates the database, session and view references that every
        // later step uses. setDefaults reads the login codes and the intent's test list, which
        // getValues and setBasicSpinner depend on. Listeners are attached before getValues and
        // setBasicSpinner set the adapters, so the selections those adapters report are handled.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
        getValues();
        setBasicSpinner();
    }

    /**
     * Creates the database, session and ConstantData handles, the empty lookup lists, today's date
     * strings and all view references; it loads no lookup data.
     */
    private void init() {

        context = this;
        db = new DataBaseHelper(context);
        session = new UserSessionManager(context);
        constantData = ConstantData.getInstance();
        // db and dbHelper are two DataBaseHelper instances on the same context. dbHelper serves
        // only the old-patient lookup and the database backup; db serves everything else.
        dbHelper = new DataBaseHelper(context);
        pd1 = new ProgressDialog(context);
        pd3 = new ProgressDialog(context);
        // Wipes the ConstantData singleton first, so fields left by an earlier registration are
        // never carried into this one.
        clearConstantData();

        completeFacilityList = new ArrayList<>();
        facilityList = new ArrayList<>();
        patienttitleList = new ArrayList<>();
        stateList = new ArrayList<>();
        cityList = new ArrayList<>();
        talukaList = new ArrayList<>();
        districtList = new ArrayList<>();
        femaleCategoryList = new ArrayList<>();

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        if (mMonth < 10) {
            mMonth = Integer.parseInt("0" + String.valueOf(mMonth));
        }

        if (mDay < 10) {
            mDay = Integer.parseInt("0" + String.valueOf(mDay));
        }

        // Calendar months are zero-based, hence the +1: day 5 with Calendar month 2 yields "5/3/"
        // followed by the year. No zero padding ends up in this string.
        currdate = mDay + "/" + (mMonth + 1) + "/" + mYear;
        //Date of patient card
        final Calendar c2 = Calendar.getInstance();
        int year2 = c2.get(Calendar.YEAR);
        int month2 = c2.get(Calendar.MONTH);
        int day2 = c2.get(Calendar.DAY_OF_MONTH);
        // Built with month+1 in the Utilities.dfDate format. The old-patient search appends "
        // 00:00:00" and " 23:59:59" to it to cover the whole day.
        patientSearchDate = Utilities.ConvertDateFormat2(Utilities.dfDate, day2, month2 + 1, year2);

        tv_dob = (TextView) findViewById(R.id.tv_dob);
        tv_birth_time = findViewById(R.id.tv_birth_time);
        tv_birth_weight = findViewById(R.id.tv_birth_weight);
        tv_gestational_week = findViewById(R.id.tv_gestational_week);
        TextView tv_cname = (TextView) findViewById(R.id.tv_cname);
        // Each label is set twice. The Html.fromHtml call replaces the plain text and shows the
        // asterisk in red as a required-field mark, and the same pattern repeats for the labels
        // below.
        tv_cname.setText("Lab Name <font color='red'>*</font>");
        tv_cname.setText(Html.fromHtml("Lab Name <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_ftype = (TextView) findViewById(R.id.tv_ftype);
        tv_ftype.setText("Facility Name <font color='red'>*</font>");
        tv_ftype.setText(Html.fromHtml("Facility Name <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_centertype = (TextView) findViewById(R.id.tv_centertype);
        tv_centertype.setText("Process Lab <font color='red'>*</font>");
        tv_centertype.setText(Html.fromHtml("Process Lab <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_fname = (TextView) findViewById(R.id.tv_fname);
        tv_fname.setText("First Name <font color='red'>*</font>");
        tv_fname.setText(Html.fromHtml("First Name <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        tv_mobile = findViewById(R.id.tv_mobile);
        tv_age = findViewById(R.id.tv_age);
        tv_age.setText("Age <font color='red'>*</font>");
        tv_age.setText(Html.fromHtml("Age <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);


        TextView tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_gender.setText("Gender <font color='red'>*</font>");
        tv_gender.setText(Html.fromHtml("Gender <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_patienttype = (TextView) findViewById(R.id.tv_patienttype);
        tv_patienttype.setText("Sample Type <font color='red'>*</font>");
        tv_patienttype.setText(Html.fromHtml("Sample Type <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView tv_female_cat = (TextView) findViewById(R.id.tv_female_cat);
        tv_female_cat.setText("Category <font color='red'>*</font>");
        tv_female_cat.setText(Html.fromHtml("Category <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        spi_centername = (Spinner) findViewById(R.id.spi_centername);
        edt_gestational_week = findViewById(R.id.gestational_week);
        edt_birth_weight = findViewById(R.id.edt_birth_weight);
        spi_facilityname = (Spinner) findViewById(R.id.spi_facilityname);
        spi_title = (Spinner) findViewById(R.id.spi_title);
        spi_gender = (Spinner) findViewById(R.id.spi_gender);
        spi_patienttype = (Spinner) findViewById(R.id.spi_patienttype);
        spi_sampletype = (Spinner) findViewById(R.id.spi_sampletype);
        spi_patient = findViewById(R.id.spi_patient);
        tr_selectpatient = findViewById(R.id.tr_selectpatient);
        tr_femalecategory = (TableRow) findViewById(R.id.tr_femalecategory);
        spi_city = (Spinner) findViewById(R.id.spi_city);
        spi_taluka = (Spinner) findViewById(R.id.spi_taluka);
        spi_district = (Spinner) findViewById(R.id.spi_district);
        spi_state = (Spinner) findViewById(R.id.spi_state);
        spi_country = (Spinner) findViewById(R.id.spi_country);
        spi_centername2 = (Spinner) findViewById(R.id.spi_centername2);
        spi_female_cat = (Spinner) findViewById(R.id.spi_female_cat);
        edt_adharno = findViewById(R.id.edt_adharno);
        edt_fname = findViewById(R.id.edt_fname);
        edt_mname = findViewById(R.id.edt_mname);
        edt_lname = findViewById(R.id.edt_lname);
        edt_mobno = findViewById(R.id.edt_mobno);
        edt_dob = findViewById(R.id.edt_dob);
        edt_age = findViewById(R.id.edt_age);
        tv_select_age_title = findViewById(R.id.tv_select_age_title);
        edt_address = findViewById(R.id.edt_address);
        edt_pincode = findViewById(R.id.edt_pincode);
        btn_register = findViewById(R.id.btn_register);
        table_layout = findViewById(R.id.table_layout);
        edt_birth_time = findViewById(R.id.edt_birth_time);

        // Both lists start empty; setDefaults then replaces labTestList with the intent's list
        // when one was passed.
        patientsList = new ArrayList<>();
        labTestList = new ArrayList<>();
    }

    /**
     * Reads the login codes, prefills the pincode, starts the checklist sync service and captures
     * today's date for the pickers. It also decides from the intent whether the fixed test mode
     * applies.
     */
    private void setDefaults() {

        try {
            // The login info is a JSON array string stored in the session. Any exception while
            // reading it, such as a missing key, is printed and the remaining fields keep their
            // previous values; the method then carries on.
            JSONArray jsonArr = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // Each object overwrites the same fields, so when there are several objects the last
            // one wins.
            for (int i = 0; i < jsonArr.length(); i++) {

                JSONObject jsonobj = jsonArr.getJSONObject(i);
                EmpCode = jsonobj.getString("EmpCode");
                STATELGDCODE = jsonobj.getString("STATELGDCODE");
                CityCode = jsonobj.getString("CityCode");
                DISTLGDCODE = jsonobj.getString("DISTLGDCODE");
                TALLGDCODE = jsonobj.getString("TALLGDCODE");
                FacilityCode = jsonobj.getString("FacilityCode");
                CenterID = jsonobj.getString("Labcode");
                ZipCode = jsonobj.getString("ZipCode");

            }

            Calendar c1 = Calendar.getInstance();
            int mHours = c1.get(Calendar.HOUR_OF_DAY);
            int mMinutes = c1.get(Calendar.MINUTE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty when the login data had no ZipCode.
        edt_pincode.setText(ZipCode);
        // Starts the checklist sync service each time this screen is created.
        startService(new Intent(context, ChecklistSyncServiceHLL.class));

        final Calendar c = Calendar.getInstance();

        // Reset to today's plain Calendar values; mMonth stays zero-based.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        final Calendar c2 = Calendar.getInstance();
        cayear = c2.get(Calendar.YEAR);
        camonth = c2.get(Calendar.MONTH);
        caday = c2.get(Calendar.DAY_OF_MONTH);

        // The extra is a Serializable cast to ArrayList<LabTestArray>. When the extra is absent
        // the cast yields null, which is replaced with an empty list, so labTestList is never null
        // after this point.
        labTestList = (ArrayList<LabTestArray>) getIntent().getSerializableExtra("testList");

        if (labTestList == null) {
            labTestList = new ArrayList<>();
        }

        // With tests already chosen, the patient type and the sample type are locked to
        // non-glucose and OPD.
        if (labTestList.size() != 0) {
            spi_patienttype.setEnabled(false);
            spi_sampletype.setEnabled(false);
            selectedPatientTypeId = "0";
            selectedSample = "OPD";
        }

    }

    /**
     * Wires click handlers and spinner listeners. Each spinner listener turns the selected row
     * into the matching selected* field that saveData and ConstantData read.
     */
    private void setEventHandlers() {

        btn_register.setOnClickListener(this);
        edt_dob.setOnClickListener(this);
        edt_birth_time.setOnClickListener(this);

        // Lab spinner: on a real selection it rebuilds the process lab and facility spinners for
        // that lab. It also offers a facility fetch when the local table holds at most one
        // facility for the lab.
        spi_centername.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Spinners report a selection when their adapter is first laid out. The first
                // event is therefore skipped, and only later ones, normally user picks, act.
                check = check + 1;

                if (check > 1) {

                    // centerList.get(pos) expects centerList in the same order as the lab adapter,
                    // with the placeholder first. setProcessLabSpinner rebuilds centerList sorted
                    // and with the placeholder, which keeps that order.
                    CenterListPojo objSector = centerList.get(pos);
                    selectedcenterId = objSector.getCenterId();
                    // setProcessLab also writes selectedcenterId when it finds the lab, and it
                    // preselects the same center on the process lab spinner.
                    setProcessLabSpinner(selectedcenterId);

                    if (!selectedcenterId.equals("0")) {

                        setFacilitySpinner2(selectedcenterId);

                        // facilityList is re-read here through getFacilityListForCenter, without a
                        // placeholder. Its size decides the prompt: zero or one stored facility
                        // for the lab brings it up.
                        facilityList = db.getFacilityListForCenter(selectedcenterId);
                        if (facilityList.size() == 0 || facilityList.size() == 1) {

                            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
                            dlgAlert.setTitle("Alert");
                            dlgAlert.setMessage("Do You Want to Sync the Facility List for Selected Lab");
                            dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // GetFacilityList2 keeps only the rows whose center equals
                                    // CenterID, so CenterID is switched to the chosen lab before
                                    // the fetch.
                                    CenterID = selectedcenterId;
                                    if (!FacilityCode.equals("0") || FacilityCode != null) {
                                        if (Utilities.isInternetAvailable(context)) {
                                            // EmpCode goes to the web service as UserID.
                                            new GetFacilityList2().execute(EmpCode);
                                        } else
                                            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
                                    }
                                }
                            });
                            dlgAlert.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            dlgAlert.show();

                        }

                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Facility spinner: records the facility id, category and type of the picked row. For any
        // facility other than the placeholder it also looks up the special-test flag.
        spi_facilityname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                if (facilityList.size() != 0) {

                    // The row comes from the adapter, so it stays aligned with the list on screen
                    // even after the lab listener has replaced facilityList with a list that lacks
                    // the placeholder.
                    FacilityList objSector = (FacilityList) parent.getItemAtPosition(pos);
                    selectedfacilityId = String.valueOf(objSector.getFacilityID());
                    selectedFCat = String.valueOf(objSector.getFCategory());
                    selectedFType = String.valueOf(objSector.getFType());

                    // The placeholder has id "0" and triggers no lookup. Otherwise the cached flag
                    // is read, and an API fetch starts when nothing is cached for today.
                    if (!selectedfacilityId.equalsIgnoreCase("0")) {
                        getSpecialTestApplicableFromDatabase();
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Process lab spinner: its id becomes selectedcenterId2, the center that saveData passes
        // on.
        spi_centername2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                CenterListPojo objSector = (CenterListPojo) parent.getItemAtPosition(pos);
                selectedcenterId2 = String.valueOf(objSector.getCenterId());

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        // City spinner: records the city id. setCity disables this spinner, so the city normally
        // changes only through the district listener.
        spi_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                CityList objSector = (CityList) parent.getItemAtPosition(pos);
                selectedcityId = String.valueOf(objSector.getCityId());

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // District spinner: rebuilds the talukas for the district's LGD code and re-selects the
        // city whose district code matches; setCity then locks that city.
        spi_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                DistrictList objSector = (DistrictList) parent.getItemAtPosition(pos);
                selecteddistrictId = String.valueOf(objSector.getDistrcitId());
                selectedDISTLGDCODE = objSector.getDISTLGDCODE();

                settalukaSpinner2(selectedDISTLGDCODE);

                // The full city list is read on each district change, and setCitySpinner adds its
                // own placeholder to it.
                cityList = new ArrayList<>();
                cityList = db.getCityList();

                if (cityList.size() != 0)
                    setCitySpinner(selectedDISTLGDCODE, cityList);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Taluka spinner: records the taluka id of the picked row.
        spi_taluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                TalukaList objSector = (TalukaList) parent.getItemAtPosition(pos);
                selectedtalukaId = String.valueOf(objSector.getTalukaId());

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // setStateSpinner puts either the placeholder or the fixed state at index 0 of stateList,
        // so positions in stateList equal spinner positions.
        spi_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                StateList objSector = stateList.get(pos);
                selectedstateId = objSector.getStateId();

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Uses the same position alignment as the state list. The placeholder code is "0", which
        // saveData rejects for a female patient outside NBS.
        spi_female_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                FemaleCategoryModel objSector = femaleCategoryList.get(pos);
                selectedFemaleCategory = objSector.getFCatCode();

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Title id of the picked row. The placeholder gives "0", and saveData does not check the
        // title.
        spi_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                PatientTitleList objSector = patienttitleList.get(pos);
                selectedtitleId = objSector.getPatientTitleId();

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Stores the text shown, "INDIA" or "Other", as the country value; a "Select Country" row
        // would map to an empty value.
        spi_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                selectedcountryId = parent.getItemAtPosition(pos).toString();
                if (selectedcountryId.trim().equalsIgnoreCase("Select Country")) {
                    selectedcountryId = "";
                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Gender spinner: maps the row text to "M", "F", "O" or "". Every branch resets the female
        // category to "0", so a category must be picked again after each gender change.
        spi_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                String genderItem = parent.getItemAtPosition(pos).toString();

                if (genderItem.equalsIgnoreCase("Male")) {
                    selectedgenderId = "M";
                    selectedFemaleCategory = "0";
                    tr_femalecategory.setVisibility(View.GONE);
                    spi_female_cat.setSelection(0);
                } else if (genderItem.equalsIgnoreCase("Female")) {
                    selectedgenderId = "F";

                    // The category row is shown only for females outside NBS, which matches the
                    // check in saveData.
                    if (!selectedPatientTypeId.equalsIgnoreCase("2")) {
                        tr_femalecategory.setVisibility(View.VISIBLE);
                        selectedFemaleCategory = "0";
                    }else {
                        tr_femalecategory.setVisibility(View.GONE);
                        selectedFemaleCategory = "0";
                    }

                } else if (genderItem.equalsIgnoreCase("Other")) {
                    selectedgenderId = "O";
                    selectedFemaleCategory = "0";
                    tr_femalecategory.setVisibility(View.GONE);
                    spi_female_cat.setSelection(0);
                } else if (genderItem.equalsIgnoreCase("Select Gender")) {
                    selectedgenderId = "";
                    selectedFemaleCategory = "0";
                    tr_femalecategory.setVisibility(View.GONE);
                    spi_female_cat.setSelection(0);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Patient type spinner: sets the type id and reshapes the form. Every branch resets gender
        // and female category. All three branches then fall through to clearing the date of birth
        // and the age, so an age worked out under the previous type is never kept.
        spi_patienttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                String patientType = parent.getItemAtPosition(pos).toString();

                // Glucose and non-glucose differ only in the id they set, "1" versus "0". Both
                // hide the newborn table, re-enable the title and let the age be typed in years.
                if (patientType.equalsIgnoreCase("Glucose Patient")) {

                    edt_age.setFocusableInTouchMode(true);
                    edt_age.setFocusable(true);

                    selectedPatientTypeId = "1";
                    table_layout.setVisibility(View.GONE);
                    spi_title.setSelection(0);
                    spi_title.setEnabled(true);
                    tv_age.setText("Age<font color='red'>*</font>");
                    tv_age.setText(Html.fromHtml("Age<font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
                    tv_mobile.setText("Mobile Number");
                    tv_select_age_title.setText("Years");
                    tv_select_age_title.setClickable(true);
                    ageType = "YEAR";
                    tv_dob.setText("Date of Birth");
                    tr_femalecategory.setVisibility(View.GONE);
                    selectedFemaleCategory = "0";
                    selectedgenderId = "";
                    spi_gender.setSelection(0);
                    spi_female_cat.setSelection(0);

                } else if (patientType.equalsIgnoreCase("Non-glucose Patient")) {

                    edt_age.setFocusableInTouchMode(true);
                    edt_age.setFocusable(true);

                    selectedPatientTypeId = "0";
                    table_layout.setVisibility(View.GONE);
                    spi_title.setSelection(0);
                    spi_title.setEnabled(true);
                    tv_age.setText("Age<font color='red'>*</font>");
                    tv_age.setText(Html.fromHtml("Age<font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
                    tv_mobile.setText("Mobile Number");
                    tv_select_age_title.setText("Years");
                    tv_select_age_title.setClickable(true);
                    ageType = "YEAR";
                    tv_dob.setText("Date of Birth");
                    tr_femalecategory.setVisibility(View.GONE);
                    selectedFemaleCategory = "0";
                    selectedgenderId = "";
                    spi_gender.setSelection(0);
                    spi_female_cat.setSelection(0);

                } else if (patientType.equalsIgnoreCase("NBS")) {

                    // NBS ("2") shows the newborn table and fixes the title to spinner position 13
                    // with the title spinner disabled. It marks mobile, date of birth, birth time,
                    // birth weight and gestational week as required, and makes the age read-only
                    // in days, so the age comes only from the date picker.
                    selectedPatientTypeId = "2";
                    table_layout.setVisibility(View.VISIBLE);
                    spi_title.setSelection(13);
                    spi_title.setEnabled(false);

                    tv_mobile.setText("Mobile Number<font color='red'>*</font>");
                    tv_mobile.setText(Html.fromHtml("Mobile Number<font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
                    tv_select_age_title.setText("Days");
                    tv_select_age_title.setClickable(false);
                    ageType = "DAYS";
                    tv_age.setText("Age(2 to 5 days)<font color='red'>*</font>");
                    tv_age.setText(Html.fromHtml("Age(2 to 5 days)<font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
                    tv_dob.setText("Date of Birth <font color='red'>*</font>");
                    tv_dob.setText(Html.fromHtml("Date of Birth <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
                    tv_birth_time.setText("Birth Time <font color='red'>*</font>");
                    tv_birth_time.setText(Html.fromHtml("Birth Time <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
                    tv_birth_weight.setText("Birth Weight (Kg) <font color='red'>*</font>");
                    tv_birth_weight.setText(Html.fromHtml("Birth Weight (Kg) <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
                    tv_gestational_week.setText("Gestational week <font color='red'>*</font>");
                    tv_gestational_week.setText(Html.fromHtml("Gestational week <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

                    tr_femalecategory.setVisibility(View.GONE);
                    selectedFemaleCategory = "0";
                    selectedgenderId = "";
                    spi_gender.setSelection(0);
                    spi_female_cat.setSelection(0);
                    edt_age.setText("");
                    edt_age.setFocusable(false);

                }

                edt_dob.setText("");
                edt_age.setText("");
                edt_age.setError(null);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Sample type: the row text is copied as it stands into selectedSample.
        spi_sampletype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                String sample = parent.getItemAtPosition(pos).toString();

                if (sample.equalsIgnoreCase("IPD")) {
                    selectedSample = "IPD";
                } else if (sample.equalsIgnoreCase("OPD")) {
                    selectedSample = "OPD";
                } else if (sample.equalsIgnoreCase("Camp")) {
                    selectedSample = "Camp";
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Age unit chooser: row 0 "Years" sets YEAR and row 1 "Days" sets DAYS. The NBS type and a
        // newborn date of birth make this label unclickable, so the chooser is not offered then.
        tv_select_age_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder pb = new AlertDialog.Builder(context);
                pb.setCancelable(false);

                final ArrayAdapter<String> arrayAdapterLab = new ArrayAdapter<>(context, R.layout.list_row_city_state);
                arrayAdapterLab.add("Years");
                arrayAdapterLab.add("Days");

                pb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                pb.setAdapter(arrayAdapterLab, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        tv_select_age_title.setText(arrayAdapterLab.getItem(which));

                        if (which == 0) {
                            ageType = "YEAR";
                        } else if (which == 1) {
                            ageType = "DAYS";
                        }
                    }
                });
                pb.show();
            }
        });

        spi_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only patients registered on today's date are offered, from 00:00:00 to 23:59:59.
                patientsList = dbHelper.getPatientRegListForGlucose(patientSearchDate + " 00:00:00", patientSearchDate + " 23:59:59");

                // An empty result only shows a message; otherwise the search dialog opens with the
                // whole list.
                if (patientsList.size() == 0) {
                    Utilities.showMessageString("Empty patient list", context);
                } else {
                    listPatientDialogCreater(patientsList);

                }

            }
        });

    }

    /**
     * Toolbar menu: opens the patient details screen, opens the pending reports screen, or copies
     * the checklist database to a folder.
     */
    private void menuOptions() {

        final CharSequence[] options = {"Sync Pending Reports", "Patient Details", "Database backup"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Option Menu");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Branches on the option text, so a label must be changed both in options and in
                // these comparisons.
                if (options[item].equals("Patient Details")) {
                    context.startActivity(new Intent(context, EditPatientNameList_Activity.class));
                } else if (options[item].equals("Sync Pending Reports")) {
                    context.startActivity(new Intent(context, CheckListPatientReg_Activity.class));
                } else if (options[item].equals("Sync Database")) {
                    syncDatabases();
                } else if (options[item].equals("Database backup")) {

                    try {
                        // copyChecklistDbToFolder reports success as a boolean. An exception is
                        // only printed and shows no message.
                        if (dbHelper.copyChecklistDbToFolder()) {
                            Utilities.showMessageString("Backup saved successfully to folder.", context);
                        } else {
                            Utilities.showMessageString("Error accored during backup.", context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Asks for confirmation, then empties the center table and fetches it again; GetCenterList
     * afterwards reloads both lab spinners.
     */
    public void syncDatabases() {

        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setTitle("Alert");
        dlgAlert.setMessage("Do You Want to Sync the Center List");
        dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The table is cleared before the fetch. If the device is offline, the table stays
                // empty and only the no-connection message appears.
                db.deleteCenterTable();
                getCenterListFromAPI();

            }
        });
        dlgAlert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dlgAlert.show();

    }

    /**
     * Loads every lookup list from the database. For each list it either builds the spinner from
     * the stored rows or, when nothing is stored, starts an API fetch. The fetches run as
     * AsyncTasks, so several can be in flight at once, and each reloads its own spinner when it
     * finishes.
     */
    private void getValues() {

        //get lab details
        centerList = db.getCenterList();
        patienttitleList = db.getTitleList();
        cityList = db.getCityList();
        talukaList = db.getTalukaList();
        districtList = db.getDistList();
        stateList = db.getStateList();
        femaleCategoryList = db.getFemaleCategoryList();

        // When labs are stored, getCenterListFromDatabase builds the lab spinner, and its setLab
        // call runs setFacilitySpinner2, which fills facilityList. The facility check below
        // therefore has to come after this step.
        if (centerList.size() == 0) {

            getCenterListFromAPI();

        } else {

            getCenterListFromDatabase();

        }

        // facilityList is still the empty list from init when no labs were stored, and that leads
        // to a facility fetch.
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

        if (stateList.size() == 0) {

            getStateListFromAPI();

        } else {

            getStateListFromDatabase();

        }

        if (femaleCategoryList.size() == 0) {

            // When the female category table is empty, the facility and test tables are cleared as
            // well, before the category fetch. Facilities already loaded from the table above are
            // fetched again.
            db.deleteFacilityTable();
            db.deleteTestTable();
            if (facilityList.size() != 0)
                getFacilityListFromAPI();

            getFemaleCategoryListFromAPI();

        } else {

            getFemaleCategoryListFromDatabase();

        }

        // setDistrict, reached from the district step, builds the taluka spinner for the login
        // district, and the taluka step then builds it once more.
        if (districtList.size() == 0) {

            getDistrictListFromAPI();

        } else {

            getDistrictListFromDatabase();

        }

        if (talukaList.size() == 0) {

            getTalukaListFromAPI();

        } else {

            getTalukaListFromDatabase();

        }

        if (cityList.size() == 0) {

            getCityListFromAPI();

        } else {

            getCityListFromDatabase();

        }

    }

    /**
     * Handles the three views registered with this listener in setEventHandlers.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_register:
                saveData();
                break;

            // Opens a 24-hour time picker at the current time and writes the result as two-digit
            // hours and minutes; 7 and 5 become "07:05".
            case R.id.edt_birth_time:
                final Calendar c1 = Calendar.getInstance();
                int mHours = c1.get(Calendar.HOUR_OF_DAY);
                int mMinutes = c1.get(Calendar.MINUTE);

                final TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {

                        String hourS = String.format("%02d", hourOfDay);
                        String minuteS = String.format("%02d", minuteOfHour);

                        edt_birth_time.setText(hourS + ":" + minuteS);
                    }
                }, mHours, mMinutes, true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
                break;

            case R.id.edt_dob:

                // Writes the date as dd/MM/yyyy, with the zero-based picker month shifted by one.
                // Day 4 and month 0 give "04/01/" followed by the year. The age is then derived
                // from the picked date.
                DatePickerDialog dp = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        int monthOfYear = month + 1;

                        String Month = monthOfYear < 10 ? "0" + String.valueOf(monthOfYear) : String.valueOf(monthOfYear);
                        String Day = dayOfMonth < 10 ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);
                        edt_dob.setText(Day + "/" + Month + "/" + year);

                        // For NBS the age is counted in days and must be between 2 and 5.
                        if (selectedPatientTypeId.equals("2")) {
                            ageType = "DAYS";
                            tv_select_age_title.setText("Days");
                            tv_select_age_title.setClickable(false);

                            // Year1, Month1 and Day1 are parsed back from their formatted strings,
                            // so they equal the picker values; Month1 is the picker's zero-based
                            // month.
                            int Year1 = Integer.parseInt(String.format("%02d", year));
                            int Month1 = Integer.parseInt(String.format("%02d", month));
                            int Day1 = Integer.parseInt(String.format("%02d", dayOfMonth));

                            int daysold = Utilities.getAgeInDays(Year1, Month1, Day1);

                            // The range is inclusive, so 2 and 5 are accepted. At 3 days the field
                            // is filled with "3" and locked; at 6 days a message appears and both
                            // the date and the age are cleared.
                            if (daysold <= 5 && daysold >= 2) {
                                edt_age.setText("" + daysold);
                                edt_age.setError(null);
                                edt_age.setFocusable(false);
                                edt_age.setLongClickable(false);
                                edt_age.setClickable(false);
                                tv_select_age_title.setClickable(false);
                            } else {
                                Utilities.showMessageString("Age should be between 2 to 5 days", context);
                                edt_dob.setText("");
                                edt_age.setText("");
                            }
                        } else {

                            tv_select_age_title.setClickable(true);

                            int Year1 = Integer.parseInt(String.format("%02d", year));
                            int Month1 = Integer.parseInt(String.format("%02d", month));
                            int Day1 = Integer.parseInt(String.format("%02d", dayOfMonth));

                            // getAge returns the whole years as a string, which is parsed just
                            // below.
                            String ageCount = Utilities.getAge(Year1, Month1, Day1);

                            // Zero whole years switches to days and leaves the age field empty and
                            // editable, so the days can be typed in. One year or more fills in the
                            // years and keeps the YEAR unit.
                            if (Integer.parseInt(ageCount) == 0) {
                                ageType = "DAYS";
                                tv_select_age_title.setText("Days");
                                edt_age.setFocusableInTouchMode(true);
                                edt_age.setFocusable(true);
                                edt_age.setClickable(true);
                                edt_age.setError(null);
                            } else {
                                ageType = "YEAR";
                                tv_select_age_title.setText("Years");
                                edt_age.setText(Utilities.getAge(Year1, Month1, Day1));
                            }
                        }

                    }
                }, cayear, camonth, caday);

                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(mYear, mMonth, mDay);

                    // Shows the spinner-style picker without the calendar view, opening on the
                    // date captured in setDefaults. Any exception here is only printed, and the
                    // picker still opens.
                    dp.getDatePicker().setCalendarViewShown(false);
                    // The latest selectable date is now, so today can always be chosen and future
                    // days cannot.
                    dp.getDatePicker().setMaxDate(System.currentTimeMillis());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dp.show();
                break;

            default:
                break;
        }

    }

    /**
     * Validates the form. When every check passes and the special-test flag is loaded, it asks for
     * confirmation, then copies the form into ConstantData and opens the next screen. flag1
     * records whether the lookup data is present, and flag collects field failures so that several
     * messages can appear in one press.
     */
    private void saveData() {

        boolean flag = true;
        boolean flag1 = true;

        // Whether the database counts as loaded depends on the whole facility table, not only on
        // the current lab's facilities.
        completeFacilityList = db.getFacilityList();

        int centerCount = centerList.size();
        int facilityCount = completeFacilityList.size();

        // A non-empty center list and a non-empty facility table are both needed. Otherwise no
        // field is checked and only the "Database Not Loaded Properly" alert appears.
        if (centerCount != 0) {
            flag1 = true;
        } else {
            flag1 = false;
        }

        if (facilityCount == 0) {
            flag1 = false;
        }

        if (flag1) {
            if (selectedcenterId.equals("0")) {
                Utilities.showMessage(R.string.msg_selectlab, context);
                flag = false;
            }
            if (selectedcenterId2.equals("0")) {
                Utilities.showMessage(R.string.msg_selectprocesslab, context);
                flag = false;
            }

            if (selectedfacilityId.equals("0")) {
                Utilities.showMessage(R.string.msg_selectfacility, context);
                flag = false;
            }

            if (selectedgenderId.equals("")) {
                Utilities.showMessage(R.string.msg_selectgender, context);
                flag = false;
            }

            // A female category is required only for female patients who are not NBS.
            if (!selectedPatientTypeId.equalsIgnoreCase("2")) {
                if (selectedgenderId.equalsIgnoreCase("F")) {
                    if (selectedFemaleCategory.equalsIgnoreCase("0")) {
                        Utilities.showMessageString("Please select female category", context);
                        flag = false;
                    }
                }
            }

            if (edt_fname.getText().toString().trim().length() == 0) {
                edt_fname.setError("Please Enter First Name");
                edt_fname.requestFocus();
                flag = false;
            } else {
                edt_fname.setError(null);
                edt_fname.clearFocus();
            }

            // The age checks return at once instead of setting flag, so an empty or zero age stops
            // all remaining checks and their messages.
            if (edt_age.getText().toString().trim().isEmpty()) {
                edt_age.setError("Please Enter Age");
                edt_age.requestFocus();
                return;
            } else {
                edt_age.setError(null);
                edt_age.clearFocus();
            }

            // Zero is rejected in either unit, whether "0" days or "0" years.
            if (Integer.parseInt(edt_age.getText().toString().trim()) == 0) {
                edt_age.setError("Please Enter Valid Age");
                edt_age.requestFocus();
                return;
            } else {
                edt_age.setError(null);
                edt_age.clearFocus();
            }

            // These Utilities validators take the EditText itself, and a false result blocks
            // saving.
            if (!Utilities.isAdhar(edt_adharno))
                flag = false;

            if (!Utilities.isPinCodeNotCompulsory(edt_pincode))
                flag = false;

            if (!Utilities.isMobileNoForNotCompulsory(edt_mobno))
                flag = false;

            // NBS-only checks: birth time, birth weight, date of birth, mobile number, an age of 2
            // to 5 days and a gestational week are all required.
            if (selectedPatientTypeId.equals("2")) {

                if (edt_birth_time.getText().toString().trim().equals("")) {
                    edt_birth_time.setError("Please select birth time");
                    edt_birth_time.requestFocus();
                    flag = false;
                } else {
                    edt_birth_time.setError(null);
                    edt_birth_time.clearFocus();
                }

                if (edt_birth_weight.getText().toString().trim().equals("")) {
                    edt_birth_weight.setError("Please select birth weight");
                    edt_birth_weight.requestFocus();
                    flag = false;
                } else {
                    if (!edt_birth_weight.getText().toString().trim().equals("")) {
                        // Accepts 0.6 to 7 kg inclusive: 0.5 or 7.2 fail and 3.25 passes.
                        // Float.parseFloat throws on text that is not a number.
                        if (Float.parseFloat(edt_birth_weight.getText().toString().trim()) < 0.6 || Float.parseFloat(edt_birth_weight.getText().toString().trim()) > 7) {
                            edt_birth_weight.setError("Birth weight should be between o.6 kg to 7kg");
                            edt_birth_weight.requestFocus();
                            flag = false;
                        } else {
                            edt_birth_weight.setError(null);
                            edt_birth_weight.clearFocus();
                        }
                    } else {
                        edt_birth_weight.setError(null);
                        edt_birth_weight.clearFocus();
                    }

                }

                if (edt_dob.getText().toString().trim().equals("")) {
                    edt_dob.setError("Please select Date of birth");
                    edt_dob.requestFocus();
                    flag = false;
                } else {
                    edt_dob.setError(null);
                    edt_dob.clearFocus();
                }

                // In NBS mode the mobile number goes through isMobileNo in addition to the earlier
                // isMobileNoForNotCompulsory check.
                if (!Utilities.isMobileNo(edt_mobno))
                    flag = false;

                if (!edt_age.getText().toString().trim().equals("")) {
                    // Re-checks the days range set by the picker: 4 passes, and a value outside 2
                    // to 5 is cleared and flagged.
                    if (Integer.parseInt(edt_age.getText().toString().trim()) <= 5 && Integer.parseInt(edt_age.getText().toString().trim()) >= 2) {
                        edt_age.requestFocus();
                    } else {
                        edt_age.setError("Age should be between 2 to 5 days");
                        edt_age.requestFocus();
                        edt_age.setText("");
                        flag = false;
                    }
                }

                if (edt_gestational_week.getText().toString().trim().equals("")) {
                    edt_gestational_week.setError("Please enter gestational week");
                    flag = false;
                } else {
                    if (edt_gestational_week.getText().toString().trim().equals("")) {
                        edt_gestational_week.setError(null);
                    } else {
                        // Accepts 30 to 45 weeks inclusive, fractions allowed: 29.5 fails and 38
                        // passes.
                        float week = Float.parseFloat(edt_gestational_week.getText().toString().trim());
                        if (week < 30 || week > 45) {
                            edt_gestational_week.setError("Please enter gestational between 30 to 45 weeks");
                            flag = false;
                        }
                    }
                }

            }

        }

        // Nothing more happens when a field check failed, because its messages have already been
        // shown.
        if (flag1) {
            if (flag) {
                // Without a loaded special-test flag, the press only starts the API lookup. Once
                // that lookup stores a row, the next press opens the confirmation.
                if (specialTestApplicable != null) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setMessage("Do you want to save and proceed ?");
                    alertDialog.setTitle("Message");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The trimmed field text is copied into the activity's fields first,
                            // then into ConstantData for the screens that follow.
                            aadharno = edt_adharno.getText().toString().trim();
                            fname = edt_fname.getText().toString().trim();
                            mname = edt_mname.getText().toString().trim();
                            lname = edt_lname.getText().toString().trim();
                            mobno = edt_mobno.getText().toString().trim();
                            address = edt_address.getText().toString().trim();
                            pincode = edt_pincode.getText().toString().trim();
                            dob = edt_dob.getText().toString().trim();
                            age = edt_age.getText().toString().trim();
                            birthTime = edt_birth_time.getText().toString().trim();
                            birthWeight = edt_birth_weight.getText().toString().trim();
                            gestationalWeek = edt_gestational_week.getText().toString().trim();

                            // NBS ages are always stored in days, whatever unit the label showed.
                            if (selectedPatientTypeId.equals("2")) {
                                ageType = "DAYS";
                            }

                            constantData.setSelectedtitleId(selectedtitleId);
                            constantData.setFname(fname);
                            constantData.setMname(mname);
                            constantData.setLname(lname);
                            constantData.setAadharno(aadharno);
                            constantData.setSelectedgenderId(selectedgenderId);
                            constantData.setFemaleCategoryId(selectedFemaleCategory);
                            constantData.setDob(dob);
                            constantData.setAge(age);
                            constantData.setAgeType(ageType);
                            constantData.setMobno(mobno);
                            constantData.setAddress(address);
                            // The process lab id, not the lab spinner's id, is stored as the
                            // selected center.
                            constantData.setSelectedcenterId(selectedcenterId2);
                            constantData.setSelectedfacilityId(selectedfacilityId);
                            constantData.setSelectedcityId(selectedcityId);
                            constantData.setSelectedtalukaId(selectedtalukaId);
                            constantData.setSelecteddistrictId(selecteddistrictId);
                            constantData.setSelectedstateId(selectedstateId);
                            constantData.setSelectedcountryId(selectedcountryId);
                            constantData.setPincode(pincode);
                            constantData.setCurrdate(currdate);
                            constantData.setPhlebouserid(phlebouserid);
                            constantData.setBirthTime(birthTime);
                            constantData.setBirthWeight(birthWeight);
                            constantData.setGestationalWeek(gestationalWeek);
                            constantData.setSampleType(selectedSample);
                            constantData.setPatRegNo(PatRegNoOld);

                            // With tests passed in, the sample collection screen opens directly.
                            // The new activity is created only after this handler returns, so
                            // setting the test list after startActivity still reaches it.
                            if (labTestList.size() != 0) {
                                context.startActivity(new Intent(context, PatientSampleCollectionActivity.class).putExtra("isMantralaya", 1));
                                constantData.setLabTestArrays(labTestList);
                            } else {
                                // Otherwise the test assignment screen receives the patient type,
                                // the facility category and type, and the special-test flag as
                                // extras.
                                context.startActivity(new Intent(context, AssingTestAccordionActivity.class)
                                        .putExtra("selectedPatientTypeId", selectedPatientTypeId)
                                        .putExtra("selectedFCat", selectedFCat)
                                        .putExtra("selectedFType", selectedFType)
                                        .putExtra("isApplicable", specialTestApplicable.getIsApplicable()));
                            }

                        }
                    });
                    alertDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                } else {
                    getSpecialTestApplicableFromApi();
                }

            }
        } else {
            Utilities.showAlertDialog(context, "Fail", "Database Not Loaded Properly", false);
        }

    }

    /**
     * Resets every ConstantData field used by the registration flow to an empty string. It points
     * the test list and all nine test arrays at one shared empty list.
     */
    private void clearConstantData() {

        constantData.setSelectedtitleId("");
        constantData.setFname("");
        constantData.setMname("");
        constantData.setLname("");
        constantData.setAadharno("");
        constantData.setSelectedgenderId("");
        constantData.setFemaleCategoryId("");
        constantData.setDob("");
        constantData.setAge("");
        constantData.setAgeType("");
        constantData.setMobno("");
        constantData.setAddress("");
        constantData.setSelectedcenterId("");
        constantData.setSelectedfacilityId("");
        constantData.setSelectedcityId("");
        constantData.setSelectedtalukaId("");
        constantData.setSelecteddistrictId("");
        constantData.setSelectedstateId("");
        constantData.setSelectedcountryId("");
        constantData.setPincode("");
        constantData.setCurrdate("");
        constantData.setPhlebouserid("");
        constantData.setCollectedOn("");
        constantData.setBillAmount("");
        constantData.setDateOfEntry("");
        constantData.setPatient_id("");
        constantData.setTreatmentId("");
        constantData.setTimeOfEntry("");
        constantData.setCollectedDate("");
        constantData.setCollectedTime("");
        constantData.setHllBarcode("");
        constantData.setTotalSampleCnt("");
        constantData.setRefDoctor("");
        ArrayList<LabTestArray> list = new ArrayList<>();
        constantData.setLabTestArrays(list);

        constantData.setColldate("");
        constantData.setColltime("");
        constantData.setBarcode("");
        constantData.setSugarBarcode("");
        constantData.setSamplecount("");
        constantData.setDoctor("");
        constantData.setRefDoctorCode("");
        constantData.setTest_result_master_id("");

        constantData.setTestArray1(list);
        constantData.setTestArray2(list);
        constantData.setTestArray3(list);
        constantData.setTestArray4(list);
        constantData.setTestArray5(list);
        constantData.setTestArray6(list);
        constantData.setTestArray7(list);
        constantData.setTestArray8(list);
        constantData.setTestArray9(list);

    }

    /**
     * Re-reads the labs and builds the lab spinner, plus a process lab spinner preselected with
     * the login lab. When the table is empty it falls back to the API. GetCenterList calls back
     * here after a successful insert.
     */
    private void getCenterListFromDatabase() {
        centerList = new ArrayList<>();
        centerList = db.getCenterList();

        if (centerList.size() != 0) {
            setLabSpinner(centerList);
            setProcessLabSpinner(CenterID);
        } else {
            getCenterListFromAPI();
        }

    }

    /**
     * Builds the facility spinner for CenterID, and falls back to the API when no facility is
     * stored for CenterID. Both facility tasks call back here on success.
     */
    private void getFacilityListFromDatabase() {

        if (!FacilityCode.equals("0") || FacilityCode != null) {

            facilityList = new ArrayList<>();
            facilityList = db.getFacilityList2(CenterID);

            if (facilityList.size() != 0) {

                // In test mode the spinner is built for the fixed center 160, even though the
                // emptiness check above used CenterID.
                if (labTestList.size() != 0) {
                    setFacilitySpinner2("160");
                } else {
                    setFacilitySpinner2(CenterID);
                }
            } else {

                if (!FacilityCode.equals("0") || FacilityCode != null)
                    getFacilityListFromAPI();

            }
        }

    }

    /**
     * Works like the other *FromDatabase methods. Stored rows build the spinner; an empty table
     * starts the matching API task, which calls back here after inserting.
     */
    private void getPatientTitleListFromDatabase() {
        patienttitleList = new ArrayList<>();
        patienttitleList = db.getTitleList();

        if (patienttitleList.size() != 0) {
            settitleSpinner(patienttitleList);
        } else {
            getPatientTitleListFromAPI();
        }

    }

    /**
     * The placeholder added by setFemaleCategorySpinner goes into the field itself, which keeps
     * the listener's get(pos) aligned.
     */
    private void getFemaleCategoryListFromDatabase() {
        femaleCategoryList = new ArrayList<>();
        femaleCategoryList = db.getFemaleCategoryList();

        if (femaleCategoryList.size() != 0) {
            setFemaleCategorySpinner(femaleCategoryList);
        } else {
            getFemaleCategoryListFromAPI();
        }

    }

    /**
     * Cities are preselected by the login district code, not by the district spinner's current
     * row.
     */
    private void getCityListFromDatabase() {
        cityList = new ArrayList<>();
        cityList = db.getCityList();

        if (cityList.size() != 0) {
            setCitySpinner(DISTLGDCODE, cityList);
        } else {
            getCityListFromAPI();
        }

    }

    /**
     * Talukas are filtered by the login district code. The district listener refilters them later
     * for the row the user picks.
     */
    private void getTalukaListFromDatabase() {
        talukaList = new ArrayList<>();
        talukaList = db.getTalukaList();

        if (talukaList.size() != 0) {
            settalukaSpinner2(DISTLGDCODE);
        } else {
            getTalukaListFromAPI();
        }

    }

    /**
     * Building the district spinner also triggers the login-district taluka spinner through
     * setDistrict.
     */
    private void getDistrictListFromDatabase() {
        districtList = new ArrayList<>();
        districtList = db.getDistList();

        if (districtList.size() != 0) {
            setdistrictSpinner(districtList);
        } else {
            getDistrictListFromAPI();
        }

    }

    /**
     * The state spinner's first row depends on the login STATELGDCODE; see setStateSpinner.
     */
    private void getStateListFromDatabase() {
        stateList = new ArrayList<>();
        stateList = db.getStateList();

        if (stateList.size() != 0) {
            setStateSpinner(stateList);
        } else {
            getStateListFromAPI();
        }

    }

    /**
     * Looks up the flag for the selected facility under today's date in the Utilities.dfDate4
     * format, so a cached row serves only the day it was stored. A miss starts the API fetch,
     * which stores a row and calls back here.
     */
    private void getSpecialTestApplicableFromDatabase() {

        String currentDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        specialTestApplicable = db.getSpecialTestApplicable(selectedfacilityId, currentDate);

        if (specialTestApplicable == null) {

            getSpecialTestApplicableFromApi();

        }

    }

    /**
     * Builds the fixed-text spinners. Gender positions matter: the old-patient picker selects 1
     * for "M", 2 for "F" and 3 for "O", and position 3 exists only when no test list was passed
     * in.
     */
    private void setBasicSpinner() {
        ArrayList<String> GenderList = new ArrayList<>();
        GenderList.add("Select Gender");
        GenderList.add("Male");
        GenderList.add("Female");

        if (labTestList.size() == 0) {
            GenderList.add("Other");
        }

        setSpinner(GenderList, spi_gender);

        ArrayList<String> selectpatientList = new ArrayList<>();
        selectpatientList.add("Non-glucose Patient");
        selectpatientList.add("Glucose Patient");
        selectpatientList.add("NBS");

        setSpinner(selectpatientList, spi_patienttype);

        ArrayList<String> sampleTypeList = new ArrayList<>();
        sampleTypeList.add("OPD");
        sampleTypeList.add("IPD");
        sampleTypeList.add("Camp");

        setSpinner(sampleTypeList, spi_sampletype);

        // Matches "Non-glucose Patient", the first patient type row.
        selectedPatientTypeId = "0";

        ArrayList<String> selectCountryList = new ArrayList<>();
        selectCountryList.add("INDIA");
         selectCountryList.add("Other");

        setSpinner(selectCountryList, spi_country);

    }

    /**
     * Sorts the given list by name in place and inserts a "Select Lab" placeholder with id "0" at
     * index 0, which changes the caller's list. It then hands the list to setLab.
     */
    private void setLabSpinner(ArrayList<CenterListPojo> CenterList) {
        ArrayList<String> labNameList = new ArrayList<>();
        CenterListPojo objAll = new CenterListPojo();

        if (CenterList == null) {
            selectedcenterId = "0";
            labNameList.add(0, "Select Lab");
            spi_centername.setClickable(false);
        } else {

            // Sorting runs before the placeholder is inserted, so "Select Lab" is always first
            // rather than sorted in among the names.
            Collections.sort(CenterList, new Comparator<CenterListPojo>() {
                @Override
                public int compare(CenterListPojo centerList1, CenterListPojo centerList2) {
                    return centerList1.getCenterName().compareTo(centerList2.getCenterName());
                }
            });

            objAll.setCenterId("0");
            objAll.setStatus("0");
            objAll.setCenterName("Select Lab");
            CenterList.add(0, objAll);

            for (CenterListPojo cust : CenterList) {
                labNameList.add(cust.getCenterName());
            }

        }

        setLab(CenterList, labNameList, spi_centername);

    }

    /**
     * Binds the lab objects and preselects one, starting at index 1 to skip the placeholder. Ids
     * are compared as integers, so "07" matches "7", and with duplicates the last match wins; with
     * no match the placeholder stays selected. CenterID must parse as an integer, or parseInt
     * throws.
     */
    public void setLab(final ArrayList<CenterListPojo> CenterList, ArrayList<String> spinList, Spinner spin) {
        ArrayAdapter<CenterListPojo> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, CenterList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin.setAdapter(adapter);
        int selectedPos = 0;

        if (labTestList.size() == 0) {
            for (int i = 1; i < CenterList.size(); i++) {
                if (Integer.parseInt(CenterID) == Integer.parseInt(CenterList.get(i).getCenterId())) {
                    selectedcenterId = CenterList.get(i).getCenterId();
                    selectedPos = i;
                }
            }

            spin.setSelection(selectedPos);
            // Here the facility spinner follows the login lab, whichever row was found above.
            setFacilitySpinner2(CenterID);
        } else {
            // Test mode pins the lab to center id 160 and disables the spinner so that it cannot
            // be changed.
            for (int i = 1; i < CenterList.size(); i++) {
                if (Integer.parseInt("160") == Integer.parseInt(CenterList.get(i).getCenterId())) {
                    selectedcenterId = CenterList.get(i).getCenterId();
                    selectedPos = i;
                }
            }

            spin.setSelection(selectedPos);
            spin.setEnabled(false);
            setFacilitySpinner2("160");
        }

    }

    /**
     * Replaces facilityList with the given lab's facilities from the database, sorted by name,
     * with a "Select Facility Name" placeholder of id "0" at index 0. The list is then bound
     * through setFacility.
     */
    private void setFacilitySpinner2(String ProcessLabID) {
        ArrayList<String> facilityNameList = new ArrayList<>();
        facilityList = new ArrayList<>();
        facilityList = db.getFacilityList2(ProcessLabID);
        FacilityList objAll = new FacilityList();

        if (facilityList == null) {
            selectedfacilityId = "0";
            facilityNameList.add(0, "Select Facility Name");
            spi_facilityname.setClickable(false);
        } else {

            // String compareTo orders by character codes, so upper-case names sort before
            // lower-case ones: "Zeta" comes before "alpha".
            Collections.sort(facilityList, new Comparator<FacilityList>() {
                @Override
                public int compare(FacilityList facility1, FacilityList facility2) {
                    return facility1.getFacilityName().compareTo(facility2.getFacilityName());
                }
            });

            objAll.setCenterId("0");
            objAll.setFacilityID("0");
            objAll.setStatus("0");
            objAll.setFacilityName("Select Facility Name");
            facilityList.add(0, objAll);

            for (FacilityList cust : facilityList) {
                facilityNameList.add(cust.getFacilityName());
            }

        }

        setFacility(facilityList, facilityNameList, spi_facilityname);

    }

    /**
     * Preselects the login facility and loads its special-test flag. In test mode it preselects
     * the fixed facility 2348 instead and disables the spinner. Every exception, such as parseInt
     * on an empty FacilityCode, is caught and printed, which leaves the adapter set and the
     * placeholder selected.
     */
    public void setFacility(final ArrayList<FacilityList> facilityList, ArrayList<String> spinList, Spinner spin) {

        try {

            ArrayAdapter<FacilityList> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, facilityList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spin.setAdapter(adapter);
            int selectedPos = 0;

            if (labTestList.size() == 0) {

                for (int i = 1; i < facilityList.size(); i++) {
                    if (Integer.parseInt(FacilityCode) == Integer.parseInt(facilityList.get(i).getFacilityID())) {
                        selectedfacilityId = facilityList.get(i).getFacilityID();
                        selectedFCat = facilityList.get(i).getFCategory();
                        selectedFType = facilityList.get(i).getFType();
                        getSpecialTestApplicableFromDatabase();
                        selectedPos = i;
                    }
                }

                spin.setSelection(selectedPos);

            } else {

                for (int i = 1; i < facilityList.size(); i++) {
                    if (Integer.parseInt("2348") == Integer.parseInt(facilityList.get(i).getFacilityID())) {
                        selectedfacilityId = facilityList.get(i).getFacilityID();
                        selectedFCat = facilityList.get(i).getFCategory();
                        selectedFType = facilityList.get(i).getFType();
                        selectedPos = i;
                    }
                }

                spin.setSelection(selectedPos);
                spin.setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the process lab spinner from a fresh read of the center table, sorted and with a
     * "Select Process Lab" placeholder. It preselects ProcessLabID through setProcessLab.
     */
    private void setProcessLabSpinner(String ProcessLabID) {
        ArrayList<String> labNameList = new ArrayList<>();
        centerList = new ArrayList<>();
        centerList = db.getCenterList();
        CenterListPojo objAll = new CenterListPojo();

        if (centerList == null) {
            selectedcenterId = "0";
            labNameList.add(0, "Select Process Lab");
            spi_centername2.setClickable(false);
        } else {

            // Sorted the same way as the lab spinner, so both lab spinners list the centers in one
            // order.
            Collections.sort(centerList, new Comparator<CenterListPojo>() {
                @Override
                public int compare(CenterListPojo centerList1, CenterListPojo centerList2) {
                    return centerList1.getCenterName().compareTo(centerList2.getCenterName());
                }
            });

            objAll.setCenterId("0");
            objAll.setStatus("0");
            objAll.setCenterName("Select Process Lab");
            centerList.add(0, objAll);

            for (CenterListPojo cust : centerList) {
                labNameList.add(cust.getCenterName());
            }

        }
        setProcessLab(ProcessLabID, centerList, labNameList, spi_centername2);

    }

    /**
     * Like setLab, but the matched id is written to selectedcenterId, and selectedcenterId2
     * changes only when the spinner reports the selection to its listener. The facility spinner is
     * left alone.
     */
    public void setProcessLab(String CenterID,final ArrayList<CenterListPojo> CenterList, ArrayList<String> spinList, Spinner spin) {
        ArrayAdapter<CenterListPojo> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, CenterList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin.setAdapter(adapter);
        int selectedPos = 0;

        if (labTestList.size() == 0) {
            for (int i = 1; i < CenterList.size(); i++) {
                if (Integer.parseInt(CenterID) == Integer.parseInt(CenterList.get(i).getCenterId())) {
                    selectedcenterId = CenterList.get(i).getCenterId();
                    selectedPos = i;
                }
            }

            spin.setSelection(selectedPos);
        } else {
            for (int i = 1; i < CenterList.size(); i++) {
                if (Integer.parseInt("160") == Integer.parseInt(CenterList.get(i).getCenterId())) {
                    selectedcenterId = CenterList.get(i).getCenterId();
                    selectedPos = i;
                }
            }

            spin.setSelection(selectedPos);
            spin.setEnabled(false);
        }

    }

    /**
     * Prepends a "Select Title" placeholder with id "0" to the given list, which is the field
     * patienttitleList, and shows the titles as plain text. Titles keep the table order, so the
     * NBS position 13 counts the table order plus the placeholder.
     */
    private void settitleSpinner(ArrayList<PatientTitleList> patienttitleList) {
        ArrayList<String> titleNameList = new ArrayList<>();

        if (patienttitleList == null) {
            selectedtitleId = "0";
            titleNameList.add(0, "Select Title");
            spi_title.setClickable(false);
        } else {

            spi_title.setVisibility(View.VISIBLE);
            spi_title.setClickable(true);

            PatientTitleList objAll = new PatientTitleList();

            objAll.setPatientTitleId("0");
            objAll.setGender("");
            objAll.setTitle("Select Title");
            patienttitleList.add(0, objAll);

            for (PatientTitleList cust : patienttitleList) {
                titleNameList.add(cust.getTitle());
            }

        }

        setSpinner(titleNameList, spi_title);

    }

    /**
     * Prepends a placeholder with code "0" to the given list, which is the field
     * femaleCategoryList, and shows the category names as plain text.
     */
    private void setFemaleCategorySpinner(ArrayList<FemaleCategoryModel> femaleCategoryList) {
        ArrayList<String> fcategory = new ArrayList<>();

        if (femaleCategoryList == null) {
            selectedFemaleCategory = "0";
            fcategory.add(0, "Select Category");
            spi_female_cat.setClickable(false);
        } else {

            spi_female_cat.setVisibility(View.VISIBLE);
            spi_female_cat.setClickable(true);

            FemaleCategoryModel objAll = new FemaleCategoryModel();

            objAll.setFCatCode("0");
            objAll.setFCatName("Select Category");
            femaleCategoryList.add(0, objAll);

            for (FemaleCategoryModel cust : femaleCategoryList) {
                fcategory.add(cust.getFCatName());
            }

        }

        setSpinner(fcategory, spi_female_cat);

    }

    /**
     * Reads the talukas for a district LGD code, sorts them by name, prepends a "Select Taluka"
     * placeholder and preselects the login taluka through setTaluka.
     */
    private void settalukaSpinner2(String LGDCODE) {
        ArrayList<String> talukaNameList = new ArrayList<>();
        talukaList = new ArrayList<>();
        talukaList = db.getTalukaList2(LGDCODE);
        TalukaList objAll = new TalukaList();

        if (talukaList == null) {
            selectedtalukaId = "0";
            talukaNameList.add(0, "Select Taluka");
            spi_taluka.setClickable(false);
        } else {

            Collections.sort(talukaList, new Comparator<TalukaList>() {
                @Override
                public int compare(TalukaList taluka1, TalukaList taluka2) {
                    return taluka1.getTalukaName().compareTo(taluka2.getTalukaName());
                }
            });

            objAll.setTalukaId("0");
            objAll.setDistrcitId("0");
            objAll.setStatus("0");
            objAll.setTalukaName("Select Taluka");

        }

        talukaList.add(0, objAll);

        for (TalukaList cust : talukaList) {
            talukaNameList.add(cust.getTalukaName());
        }

        setTaluka(talukaList, talukaNameList, spi_taluka);

    }

    /**
     * Works like settalukaSpinner2 but uses the list it is given, unsorted.
     */
    private void settalukaSpinner(ArrayList<TalukaList> talukaList) {
        ArrayList<String> talukaNameList = new ArrayList<>();
        TalukaList objAll = new TalukaList();

        if (talukaList == null) {
            selectedtalukaId = "0";
            talukaNameList.add(0, "Select Taluka");
            spi_taluka.setClickable(false);
        } else {

            objAll.setTalukaId("0");
            objAll.setDistrcitId("0");
            objAll.setStatus("0");
            objAll.setTalukaName("Select Taluka");

        }

        talukaList.add(0, objAll);

        for (TalukaList cust : talukaList) {
            talukaNameList.add(cust.getTalukaName());
        }

        setTaluka(talukaList, talukaNameList, spi_taluka);

    }

    /**
     * Preselects the taluka whose id equals TALLGDCODE from the login data, compared as integers.
     * When any taluka row exists, TALLGDCODE and every taluka id must parse as integers.
     */
    private void setTaluka(final ArrayList<TalukaList> talukaList, ArrayList<String> spinList, Spinner spin) {
        ArrayAdapter<TalukaList> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, talukaList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
        int selectedPos = 0;

        for (int i = 1; i < talukaList.size(); i++) {
            if (Integer.parseInt(TALLGDCODE) == Integer.parseInt(talukaList.get(i).getTalukaId())) {
                selectedtalukaId = talukaList.get(i).getTalukaId();
                selectedPos = i;
            }
        }

        spin.setSelection(selectedPos);

    }

    /**
     * When the login STATELGDCODE is "2", the first row is a fixed state with id "27" named
     * MAHARASHTRA, and it is selected at once. Otherwise the first row is a "Select State"
     * placeholder with id "0".
     */
    private void setStateSpinner(ArrayList<StateList> stateList) {
        ArrayList<String> stateNameList = new ArrayList<>();

        if (stateList == null) {
            selectedstateId = "0";
            stateNameList.add(0, "Select State");
            spi_state.setClickable(false);
        } else {

            spi_state.setVisibility(View.VISIBLE);
            spi_state.setClickable(true);

            if (STATELGDCODE.equals("2")) {
                StateList objAll = new StateList();

                objAll.setStateId("27");
                objAll.setStatus("");
                objAll.setStateName("MAHARASHTRA");
                stateList.add(0, objAll);

                selectedstateId = objAll.getStateId();
            } else {
                StateList objAll2 = new StateList();

                objAll2.setStateId("0");
                objAll2.setStatus("");
                objAll2.setStateName("Select State");
                stateList.add(0, objAll2);

            }

            for (StateList cust : stateList) {
                stateNameList.add(cust.getStateName());
            }

        }

        setSpinner(stateNameList, spi_state);

    }

    /**
     * Sorts the districts by name and prepends a placeholder whose DISTLGDCODE is "0".
     */
    private void setdistrictSpinner(ArrayList<DistrictList> districtList) {

        ArrayList<String> districtNameList = new ArrayList<>();
        DistrictList objAll = new DistrictList();

        if (districtList == null) {
            selecteddistrictId = "0";
            districtNameList.add(0, "Select District");
            spi_district.setClickable(false);
        } else {

            Collections.sort(districtList, new Comparator<DistrictList>() {
                @Override
                public int compare(DistrictList district1, DistrictList district2) {
                    return district1.getDistrictName().compareTo(district2.getDistrictName());
                }
            });

            objAll.setStateId("0");
            objAll.setDistrcitId("0");
            objAll.setStatus("0");
            objAll.setDISTLGDCODE("0");
            objAll.setDistrictName("Select District");
            districtList.add(0, objAll);

            for (DistrictList cust : districtList) {
                districtNameList.add(cust.getDistrictName());
            }

        }

        setDistrict(districtList, districtNameList, spi_district);

    }

    /**
     * Preselects the district whose LGD code equals the login DISTLGDCODE, setting selectedstateId
     * to "27" when a match is found. It then builds the talukas for that login code.
     */
    public void setDistrict(final ArrayList<DistrictList> districtList, ArrayList<String> spinList, Spinner spin) {
        ArrayAdapter<DistrictList> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, districtList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spin.setAdapter(adapter);

        int selectedPos = 0;
        for (int i = 1; i < districtList.size(); i++) {
            if (Integer.parseInt(DISTLGDCODE) == (Integer.parseInt(districtList.get(i).getDISTLGDCODE()))) {
                selecteddistrictId = districtList.get(i).getDistrcitId();
                selectedstateId = "27";
                selectedPos = i;
            }
        }

        spin.setSelection(selectedPos);

        settalukaSpinner2(DISTLGDCODE);

    }

    /**
     * Prepends a "Select City" placeholder whose district code is "0"; the cities keep the table
     * order.
     */
    private void setCitySpinner(String LGDCODE, ArrayList<CityList> cityList) {

        ArrayList<String> cityNameList = new ArrayList<>();
        CityList objAll = new CityList();

        if (cityList == null) {
            selectedcityId = "0";
            cityNameList.add(0, "Select City");
            spi_city.setClickable(false);
        } else {

            objAll.setCityId("0");
            objAll.setTalukaId("0");
            objAll.setStatus("0");
            objAll.setDISTLGDCODE("0");
            objAll.setCityName("Select City");
            cityList.add(0, objAll);

            for (CityList cust : cityList) {
                cityNameList.add(cust.getCityName());
            }

        }

        setCity(cityList, spi_city, LGDCODE);

    }

    /**
     * Selects the city whose district LGD code equals LGDCODE1, and when several cities share a
     * district the last one wins. The spinner is then disabled, so the city changes only through
     * the district spinner. LGDCODE1 and every city's code must parse as integers.
     */
    public void setCity(final ArrayList<CityList> cityList, Spinner spin, String LGDCODE1) {
        ArrayAdapter<CityList> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, cityList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(adapter);
        int selectedPos = 0;

        for (int i = 1; i < cityList.size(); i++) {
            if (Integer.parseInt(LGDCODE1) == Integer.parseInt(cityList.get(i).getDISTLGDCODE())) {
                selectedcityId = cityList.get(i).getCityId();
                selectedPos = i;
            }
        }

        spin.setSelection(selectedPos);
        spin.setEnabled(false);

    }

    /**
     * Binds plain strings, and the listeners for these spinners read the rows by their text.
     */
    public void setSpinner(ArrayList<String> spinList, Spinner spin) {
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spinList);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(dataAdapter2);

    }

    //lab api
    private void getCenterListFromAPI() {

        // Each *FromAPI method starts its AsyncTask only when Utilities.isInternetAvailable
        // reports a connection. Otherwise it shows the no-connection message and nothing is
        // fetched.
        if (Utilities.isInternetAvailable(context)) {
            new GetCenterList().execute(EmpCode);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());

    }

    private void getFacilityListFromAPI() {

        if (!FacilityCode.equals("0") || FacilityCode != null) {
            if (Utilities.isInternetAvailable(context)) {
                new GetFacilityList().execute(EmpCode);
            } else
                Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }

    }

    private void getPatientTitleListFromAPI() {

        if (Utilities.isInternetAvailable(context)) {
            new GetPatientTitleList().execute();
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());

    }

    private void getCityListFromAPI() {

        if (Utilities.isInternetAvailable(context)) {
            new GetCityList().execute();
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());

    }

    private void getTalukaListFromAPI() {

        if (Utilities.isInternetAvailable(context)) {
            new GetTalukaList().execute();
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());

    }

    private void getDistrictListFromAPI() {

        if (Utilities.isInternetAvailable(context)) {
            new GetDistrictList().execute();
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());

    }

    private void getStateListFromAPI() {

        if (Utilities.isInternetAvailable(context)) {
            new GetStateList().execute();
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());

    }

    private void getFemaleCategoryListFromAPI() {
        if (Utilities.isInternetAvailable(context)) {
            new GetFemaleCategory().execute();
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
    }

    /**
     * Uses the same date format as the cache lookup, so the row the task stores is the one
     * getSpecialTestApplicableFromDatabase finds afterwards.
     */
    private void getSpecialTestApplicableFromApi() {
        String currentDate = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        if (Utilities.isInternetAvailable(context)) {
            new GetSpecialTestApplicableFacility().execute(currentDate);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
    }

    // Doubles single quotes so text can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // A null value stays null, which string concatenation then writes as the text null. For
        // example, it's becomes it''s.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Fetches the labs for the user and stores them in one insert. On "Success" it reloads both
     * lab spinners; any other result text is shown as a message.
     */
    public class GetCenterList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd1.setCancelable(false);
            pd1.setMessage("Please wait...");
            // pd1 is the shared dialog, and GetFacilityList and GetFacilityList2 also dismiss it
            // if it is showing.
            pd1.show();
        }


        @Override
        protected String doInBackground(String... params) {

            String response = "";
            final StringBuilder builder = new StringBuilder();

            try {

                List<ParamsPojo> params_List = new ArrayList<>();
                params_List.add(new ParamsPojo("UserID", params[0]));
                response = WebServiceCall.HLLAPICall("getCenterList", params_List);

                // A body that Gson cannot parse, or a null result, ends in the catch block, and
                // the exception text becomes the result shown to the user.
                CenterList_OutputPojo objJsonResponse = (new Gson()).fromJson(response, CenterList_OutputPojo.class);

                String Status = objJsonResponse.getStatus();
                String Message = objJsonResponse.getMessage();

                // The status is compared ignoring case, so "success" also counts.
                if (Status.equalsIgnoreCase("Success")) {

                    ArrayList<CenterListPojo> center_List = new ArrayList<>();
                    center_List = objJsonResponse.getOutput();

                    if (center_List.size() > 0) {
                        for (int i = 0; i < center_List.size(); i++) {

                            String CenterName = center_List.get(i).getCenterName();

                            // Builds one VALUES tuple per center with a blank third column: ids 12
                            // and 13 with names A and B give ('12','A',' '),('13','B',' ').
                            builder.append("('" + escapeSql(center_List.get(i).getCenterId()) + "','" + escapeSql(CenterName) + "',"
                                    + "' '),");

                        }

                        String dbDataSt = String.valueOf(builder);
                        // Drops the trailing comma left by the loop. The list is non-empty at this
                        // point, so at least one tuple remains.
                        dbDataSt = dbDataSt.substring(0, dbDataSt.length() - 1);
                        Log.i("putValuesQuery", dbDataSt);

                        db.insertLabsAtOnce(dbDataSt);

                        // Only this path returns "Success". An empty list gives "Empty center
                        // list." instead, and a non-success status leaves the raw response body as
                        // the result, which onPostExecute shows.
                        response = Status;

                    } else {

                        response = "Empty center list.";

                    }

                } else {

                    Utilities.showAlertDialog(context, "Server Not Connected", "Server Not Connected", false);

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                response = ex.toString();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd1.dismiss();

            if (result.equalsIgnoreCase("Success")) {

                //get lab list
                getCenterListFromDatabase();

            } else {
                Utilities.showMessageString(result, context);
            }

        }
    }

    /**
     * Fetches all facilities for the user but stores only those whose center equals CenterID. On
     * success it reloads the facility spinner through getFacilityListFromDatabase.
     */
    public class GetFacilityList extends AsyncTask<String, Void, String> {

        private ProgressDialog pd2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd2 = new ProgressDialog(context);
            pd2.setCancelable(false);
            pd2.setMessage("Please wait...");
            pd2.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            final StringBuilder builder = new StringBuilder();

            try {

                final ArrayList<ParamsPojo> list2 = new ArrayList<>();

                // The facility list is requested per user, not per lab; the lab filter is applied
                // below.
                list2.add(new ParamsPojo("UserID", params[0]));
                response = WebServiceCall.HLLAPICall("getFacilityList", list2);

                final FacilityList_OutputPojo response_class = (new Gson()).fromJson(response, FacilityList_OutputPojo.class);

                String Status = response_class.getStatus();
                String Message = response_class.getMessage();

                if (Status.equalsIgnoreCase("Success")) {

                    ArrayList<FacilityList> facilityList = new ArrayList<>();
                    facilityList = response_class.getOutput();

                    if (facilityList.size() > 0) {
                        for (int i = 0; i < facilityList.size(); i++) {
                            String facilityName = facilityList.get(i).getFacilityName();
                            String facilityID = facilityList.get(i).getFacilityID();
                            String centerId = facilityList.get(i).getCenterId();
                            String FCategory = facilityList.get(i).getFCategory();
                            String FType = facilityList.get(i).getFType();

                            // Rows for other labs are dropped: with CenterID "5", a facility of
                            // center "6" is skipped. The comparison is a plain string match.
                            if (CenterID.equals(facilityList.get(i).getCenterId())) {
                                // Tuple columns are facility id, center id, name, a blank,
                                // category and type.
                                builder.append("('" + escapeSql(facilityID) + "','" + escapeSql(centerId) + "','" + escapeSql(facilityName) + "',"
                                        + "' ','" + escapeSql(FCategory) + "','" + escapeSql(FType) + "'),");
                            }
                        }

                        // When no row matched, nothing is inserted and this message takes the
                        // place of "Success".
                        if (builder.toString().isEmpty()) {

                            Status = "Facilities for selected lab are not available";

                        } else {
                            String dbDataSt = String.valueOf(builder);
                            dbDataSt = dbDataSt.substring(0, dbDataSt.length() - 1);
                            Log.i("putValuesQuery", dbDataSt);

                            db.insertFacilitiesAtOnce(dbDataSt);

                        }

                    } else {

                        Status = "Empty patient list.";

                    }

                    response = Status;

                } else {

                    response = Message;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                response = ex.toString();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismisses its own dialog, and the shared pd1 as well if it is open.
            if (pd2.isShowing()) {
                pd2.dismiss();
            }

            if (pd1.isShowing()) {
                pd1.dismiss();
            }

            if (result.equalsIgnoreCase("Success")) {

                getFacilityListFromDatabase();

            } else {
                Utilities.showMessageString(result, context);
            }

        }
    }

    /**
     * Same fetch and filtering as GetFacilityList, started from the lab spinner's sync prompt
     * after CenterID has been set to the chosen lab. Its own pd3 field hides the activity's pd3
     * inside this class.
     */
    public class GetFacilityList2 extends AsyncTask<String, Void, String> {

        private ProgressDialog pd3;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd3 = new ProgressDialog(context);
            pd3.setCancelable(false);
            pd3.setMessage("Please wait...");
            pd3.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            final StringBuilder builder = new StringBuilder();

            try {

                final ArrayList<ParamsPojo> list2 = new ArrayList<>();

                list2.add(new ParamsPojo("UserID", params[0]));
                response = WebServiceCall.HLLAPICall("getFacilityList", list2);

                final FacilityList_OutputPojo response_class = (new Gson()).fromJson(response, FacilityList_OutputPojo.class);

                String Status = response_class.getStatus();
                String Message = response_class.getMessage();

                if (Status.equalsIgnoreCase("Success")) {

                    ArrayList<FacilityList> facilityList = new ArrayList<>();
                    facilityList = response_class.getOutput();

                    if (facilityList.size() > 0) {
                        for (int i = 0; i < facilityList.size(); i++) {
                            String facilityName = facilityList.get(i).getFacilityName();
                            String facilityID = facilityList.get(i).getFacilityID();
                            String centerId = facilityList.get(i).getCenterId();
                            String FCategory = facilityList.get(i).getFCategory();
                            String FType = facilityList.get(i).getFType();

                            if (CenterID.equals(facilityList.get(i).getCenterId())) {
                                builder.append("('" + escapeSql(facilityID) + "','" + escapeSql(centerId) + "','" + escapeSql(facilityName) + "',"
                                        + "' ','" + escapeSql(FCategory) + "','" + escapeSql(FType) + "'),");
                            }
                        }

                        if (builder.toString().isEmpty()) {

                            Status = "Facilities for selected lab are not available";

                        } else {
                            String dbDataSt = String.valueOf(builder);
                            dbDataSt = dbDataSt.substring(0, dbDataSt.length() - 1);
                            Log.i("putValuesQuery", dbDataSt);

                            db.insertFacilitiesAtOnce(dbDataSt);

                        }

                    } else {

                        Status = "Empty patient list.";

                    }

                    response = Status;

                } else {

                    response = Message;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                response = ex.toString();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (pd3.isShowing()) {
                pd3.dismiss();
            }

            if (pd1.isShowing()) {
                pd1.dismiss();
            }

            if (result.equalsIgnoreCase("Success")) {

                getFacilityListFromDatabase();

            } else {
                Utilities.showMessageString(result, context);
            }

        }
    }

    /**
     * Fetches the titles with no parameters, stores them as (id, title, gender, blank) and reloads
     * the title spinner on success. It shows the activity's pd3, the same dialog that
     * GetFemaleCategory uses.
     */
    public class GetPatientTitleList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd3.setCancelable(false);
            pd3.setMessage("Please wait...");
            pd3.show();
        }


        @Override
        protected String doInBackground(String... params) {

            String response = "";
            final StringBuilder builder = new StringBuilder();

            try {

                List<ParamsPojo> params_List = new ArrayList<>();
                response = WebServiceCall.HLLAPICall("getPatientTitleList", params_List);

                PatientTtileList_OutputPojo objJsonResponse = (new Gson()).fromJson(response, PatientTtileList_OutputPojo.class);

                String Status = objJsonResponse.getStatus();
                String Message = objJsonResponse.getMessage();

                if (Status.equalsIgnoreCase("Success")) {

                    ArrayList<PatientTitleList> patientTitles_List = new ArrayList<>();
                    patientTitles_List = objJsonResponse.getOutput();

                    if (patientTitles_List.size() > 0) {
                        for (int i = 0; i < patientTitles_List.size(); i++) {

                            String TitleID = patientTitles_List.get(i).getPatientTitleId();
                            String TitleName = patientTitles_List.get(i).getTitle();
                            String Gender = patientTitles_List.get(i).getGender();
                            String Status1 = patientTitles_List.get(i).getStatus();

                            // Id 1, title Mr and gender M give ('1','Mr','M',' ').
                            builder.append("('" + escapeSql(TitleID) + "','" + escapeSql(TitleName) + "','" + escapeSql(Gender) + "',"
                                    + "' '),");

                        }

                        String dbDataSt = String.valueOf(builder);
                        dbDataSt = dbDataSt.substring(0, dbDataSt.length() - 1);
                        Log.i("putValuesQuery", dbDataSt);

                        db.insertPatTitlesAtOnce(dbDataSt);

                    } else {

                        Status = "Empty patient title list.";

                    }

                    response = Status;

                } else {

                    response = Message;

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                response = ex.toString();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dismisses the shared pd3 whatever the result.
            pd3.dismiss();

            if (result.equalsIgnoreCase("Success")) {

                getPatientTitleListFromDatabase();

            } else {
                Utilities.showMessageString(result, context);
            }

        }
    }

    /**
     * Fetches the female categories, stores them as (code, name) pairs and reloads their spinner.
     * When started from getValues, the facility and test tables have already been cleared.
     */
    public class GetFemaleCategory extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd3.setCancelable(false);
            pd3.setMessage("Please wait...");
            pd3.show();
        }


        @Override
        protected String doInBackground(String... params) {

            String response = "";
            final StringBuilder builder = new StringBuilder();

            try {

                List<ParamsPojo> params_List = new ArrayList<>();
                response = WebServiceCall.HLLAPICall("GetFemaleCategory", params_List);

                FemaleCategoryList_OutputPojo objJsonResponse = (new Gson()).fromJson(response, FemaleCategoryList_OutputPojo.class);

                String Status = objJsonResponse.getStatus();
                String Message = objJsonResponse.getMessage();

                if (Status.equalsIgnoreCase("Success")) {

                    ArrayList<FemaleCategoryModel> femaleCategory_List = new ArrayList<>();
                    femaleCategory_List = objJsonResponse.getOutput();

                    if (femaleCategory_List.size() > 0) {
                        for (int i = 0; i < femaleCategory_List.size(); i++) {

                            String FCatCode = femaleCategory_List.get(i).getFCatCode();
                            String FCatName = femaleCategory_List.get(i).getFCatName();

                            // Code 1 with name X gives ('1','X').
                            builder.append("('" + escapeSql(FCatCode) + "','" + escapeSql(FCatName) + "'),");

                        }

                        String dbDataSt = String.valueOf(builder);
                        dbDataSt = dbDataSt.substring(0, dbDataSt.length() - 1);
                        Log.i("putValuesQuery", dbDataSt);

                        db.insertFemaleCategoryAtOnce(dbDataSt);

                    } else {

                        Status = "Empty patient title list.";

                    }

                    response = Status;

                } else {

                    response = Message;

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                response = ex.toString();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd3.dismiss();

            if (result.equalsIgnoreCase("Success")) {

                getFemaleCategoryListFromDatabase();

            } else {
                Utilities.showMessageString(result, context);
            }

        }
    }

    /**
     * Fetches the states with no parameters, stores them as (id, name, blank) rows and rebuilds
     * the state spinner on success.
     */
    public class GetStateList extends AsyncTask<String, Void, String> {

        private ProgressDialog pd7;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd7 = new ProgressDialog(context);
            pd7.setCancelable(false);
            pd7.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            final StringBuilder builder = new StringBuilder();

            try {

                final ArrayList<ParamsPojo> list2 = new ArrayList<>();

                response = WebServiceCall.HLLAPICall("getStateList", list2);

                final StateList_OutputPojo response_class = (new Gson()).fromJson(response, StateList_OutputPojo.class);

                String Status = response_class.getStatus();
                String Message = response_class.getMessage();

                if (Status.equalsIgnoreCase("Success")) {

                    ArrayList<StateList> state_List = new ArrayList<>();
                    state_List = response_class.getOutput();

                    if (state_List.size() > 0) {

                        for (int i = 0; i < state_List.size(); i++) {

                            String StateName = state_List.get(i).getStateName();

                            builder.append("('" + escapeSql(state_List.get(i).getStateId()) + "','" + escapeSql(StateName)
                                    + "',"
                                    + "' '),");

                        }

                        String dbDataSt = String.valueOf(builder);
                        dbDataSt = dbDataSt.substring(0, dbDataSt.length() - 1);
                        Log.i("putValuesQuery", dbDataSt);

                        db.insertStateAtOnce(dbDataSt);

                    } else {

                        Status = "Empty state list.";

                    }

                    response = Status;

                } else {

                    response = Message;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                response = ex.toString();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equalsIgnoreCase("Success")) {

                getStateListFromDatabase();

            } else {
                Utilities.showMessageString(result, context);
            }

        }
    }

    /**
     * Stores the districts as (id, name, state id, blank, LGD code). The LGD code column is the
     * one the taluka and city lookups match on.
     */
    public class GetDistrictList extends AsyncTask<String, Void, String> {

        private ProgressDialog pd6;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd6 = new ProgressDialog(context);
            pd6.setCancelable(false);
            pd6.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            final StringBuilder builder = new StringBuilder();
            try {

                final ArrayList<ParamsPojo> list2 = new ArrayList<>();

                response = WebServiceCall.HLLAPICall("getDistrictListAPI", list2);

                final DistrictList_OutputPojo response_class = (new Gson()).fromJson(response, DistrictList_OutputPojo.class);
                String Status = response_class.getStatus();
                String Message = response_class.getMessage();

                if (Status.equalsIgnoreCase("Success")) {
                    ArrayList<DistrictList> district_List = new ArrayList<>();
                    district_List = response_class.getOutput();
                    if (district_List.size() > 0) {
                        for (int i = 0; i < district_List.size(); i++) {
                            String DistrictName = district_List.get(i).getDistrictName();
                            String DistrictId = district_List.get(i).getDistrcitId();
                            String StateId = district_List.get(i).getStateId();
                            String Status1 = district_List.get(i).getStatus();
                            String DISTLGDCODE = district_List.get(i).getDISTLGDCODE();
                            builder.append("('" + escapeSql(DistrictId) + "','" + escapeSql(DistrictName) + "','" + escapeSql(StateId) + "',' ','"
                                    + escapeSql(DISTLGDCODE) + "'),");
                        }
                        String dbDataSt = String.valueOf(builder);
                        dbDataSt = dbDataSt.substring(0, dbDataSt.length() - 1);
                        Log.i("districtQuery", dbDataSt);
                        db.insertDistrictAtOnce(dbDataSt);
                    } else {
                        Status = "Empty district list.";
                    }
                    response = Status;
                } else {
                    response = Message;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                response = ex.toString();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equalsIgnoreCase("Success")) {

                getDistrictListFromDatabase();

            } else {
                Utilities.showMessageString(result, context);
            }

        }
    }

    /**
     * Stores the talukas as (id, name, district LGD code, blank), so settalukaSpinner2 can filter
     * them by district code.
     */
    public class GetTalukaList extends AsyncTask<String, Void, String> {

        private ProgressDialog pd6;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd6 = new ProgressDialog(context);
            pd6.setCancelable(false);
            pd6.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            final StringBuilder builder = new StringBuilder();

            try {

                final ArrayList<ParamsPojo> list2 = new ArrayList<>();

                response = WebServiceCall.HLLAPICall("getTalukaList", list2);

                final TalukaList_OutputPojo response_class = (new Gson()).fromJson(response, TalukaList_OutputPojo.class);

                String Status = response_class.getStatus();
                String Message = response_class.getMessage();

                if (Status.equalsIgnoreCase("Success")) {

                    ArrayList<TalukaList> taluka_List = new ArrayList<>();
                    taluka_List = response_class.getOutput();

                    if (taluka_List.size() > 0) {

                        for (int i = 0; i < taluka_List.size(); i++) {

                            String TalukaName = taluka_List.get(i).getTalukaName();
                            String DISTLGDCODE = taluka_List.get(i).getDISTLGDCODE();

                            builder.append("('" + escapeSql(taluka_List.get(i).getTalukaId()) + "','" + escapeSql(TalukaName) + "'," +
                                    "'" + escapeSql(DISTLGDCODE) + "',"
                                    + "' '),");

                        }

                        String dbDataSt = String.valueOf(builder);
                        dbDataSt = dbDataSt.substring(0, dbDataSt.length() - 1);
                        Log.i("talukaQuery", dbDataSt);

                        db.insertTalukaAtOnce(dbDataSt);

                    } else {

                        Status = "Empty taluka list.";

                    }

                    response = Status;

                } else {

                    response = Message;

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                response = ex.toString();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equalsIgnoreCase("Success")) {

                getTalukaListFromDatabase();

            } else {
                Utilities.showMessageString(result, context);
            }

        }
    }

    /**
     * Stores the cities as (id, name, blank, blank, district LGD code), and setCity matches on
     * that last column.
     */
    public class GetCityList extends AsyncTask<String, Void, String> {

        private ProgressDialog pd7;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd7 = new ProgressDialog(context);
            pd7.setCancelable(false);
            pd7.setMessage("Please wait...");
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            final StringBuilder builder = new StringBuilder();

            try {

                final ArrayList<ParamsPojo> list2 = new ArrayList<>();

                response = WebServiceCall.HLLAPICall("getCityList", list2);

                final CityList_OutputPojo response_class = (new Gson()).fromJson(response, CityList_OutputPojo.class);

                String Status = response_class.getStatus();
                String Message = response_class.getMessage();

                if (Status.equalsIgnoreCase("Success")) {

                    ArrayList<CityList> city_List = new ArrayList<>();
                    city_List = response_class.getOutput();

                    if (city_List.size() > 0) {
                        for (int i = 0; i < city_List.size(); i++) {

                            String CityName = city_List.get(i).getCityName();

                            builder.append("('" + escapeSql(city_List.get(i).getCityId()) + "','" + escapeSql(CityName) + "',"
                                    + "' ',"
                                    + "' ','" + escapeSql(city_List.get(i).getDISTLGDCODE()) + "'),");

                        }

                        String dbDataSt = String.valueOf(builder);
                        dbDataSt = dbDataSt.substring(0, dbDataSt.length() - 1);
                        Log.i("cityQuery", dbDataSt);

                        db.insertCityAtOnce(dbDataSt);

                    } else {

                        Status = "Empty city list.";

                    }

                    response = Status;

                } else {

                    response = Message;

                }

            } catch (Exception ex) {
                ex.printStackTrace();
                response = ex.toString();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (pd3.isShowing()) {
                pd3.dismiss();
            }

            if (result.equalsIgnoreCase("Success")) {

                getCityListFromDatabase();

            } else {
                Utilities.showMessageString(result, context);
            }

        }
    }

    /**
     * Fetches the special-test flag for selectedfacilityId and stores one row per output entry,
     * tagged with the date passed in. On success it reads the flag back into
     * specialTestApplicable.
     */
    public class GetSpecialTestApplicableFacility extends AsyncTask<String, Void, String> {

        private ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "";
            final StringBuilder builder = new StringBuilder();
            String currentDate = params[0];

            try {

                List<ParamsPojo> params_List = new ArrayList<>();
                // The facility id is read when the request runs, not when the task was created.
                params_List.add(new ParamsPojo("FacilityCode", selectedfacilityId));

                response = WebServiceCall.HLLAPICall("GetSpecialTestApplicableFacility", params_List);

                SpecialTestApplicableModel objJsonResponse = (new Gson()).fromJson(response, SpecialTestApplicableModel.class);

                String Status = objJsonResponse.getStatus();
                String Message = objJsonResponse.getMessage();
                if (Status.equalsIgnoreCase("Success")) {

                    List<SpecialTestApplicableModel.OutputBean> specialTestList = new ArrayList<>();
                    specialTestList = objJsonResponse.getOutput();

                    if (specialTestList.size() > 0) {

                        for (int i = 0; i < specialTestList.size(); i++) {

                            // Tuple columns are facility id, isApplicable as text and the date:
                            // facility 15, flag 1 and date D give ('15','1','D').
                            builder.append("('" + escapeSql(selectedfacilityId) + "','"
                                    + escapeSql(String.valueOf(specialTestList.get(i).getIsApplicable())) + "','" + escapeSql(currentDate) + "'" + ")" +
                                    ",");
                        }

                        String dbData = String.valueOf(builder);
                        dbData = dbData.substring(0, dbData.length() - 1);
                        Log.i("specialTestAppQuery", dbData);
                        db.insertSpecialTestApplicable(dbData);

                        // Only a non-empty output returns "Success". An empty output with a
                        // success status leaves the raw body as the result, and that body is then
                        // shown as a message.
                        response = Status;

                    }

                } else {

                    response = Message;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                response = ex.toString();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            if (result.equalsIgnoreCase("Success")) {
                getSpecialTestApplicableFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }
        }
    }

    /**
     * Shows today's registered patients as a searchable list inside a dialog. Choosing a patient
     * fills the form, and Cancel clears the form fields and the gender.
     */
    private void listPatientDialogCreater(final List<AddPatientTestPojo> patientList) {
        final LayoutInflater li = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View promptsView = li.inflate(R.layout.prompt_facilitylistforticket, null);

        alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Select Patient");
        alertDialogBuilder.setView(promptsView);

        final RecyclerView rv_facilitylist = (RecyclerView) promptsView.findViewById(R.id.rv_facilitylist);
        final SearchView searchView = (SearchView) promptsView.findViewById(R.id.searchView);
        searchView.setQueryHint("Search Old Patient");

        rv_facilitylist.setLayoutManager(new LinearLayoutManager(context));
        rv_facilitylist.setAdapter(new patientListAdapter(context, patientList));

        // Cancel blanks the identity and contact fields and resets the gender. The pincode is
        // blanked too, which removes the login ZipCode prefilled in setDefaults.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                spi_patient.setHint("Select Old Patient");
                edt_adharno.setText("");
                edt_fname.setText("");
                edt_mname.setText("");
                edt_lname.setText("");
                edt_mobno.setText("");
                edt_dob.setText("");
                edt_age.setText("");
                edt_address.setText("");
                edt_pincode.setText("");
                selectedgenderId = "";
                spi_gender.setSelection(0);
            }
        });

        // The dialog is not cancelable, so it closes only through Cancel or a row click.
        alertDialogBuilder.setCancelable(false);
        alertD = alertDialogBuilder.create();
        alertD.show();

        // Filtering matches the query, ignoring case, against the first, middle and last name
        // joined with spaces removed. "Test" and "Patient" join to "TestPatient", which "tpat"
        // matches. Submitting also clears the search field's focus.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                List<AddPatientTestPojo> tempPatientList = new ArrayList<>();
                for (AddPatientTestPojo obj : patientList) {
                    String fullName_pre = obj.getFirst_name() + obj.getMiddle_name() + obj.getLast_name();
                    String fullName = fullName_pre.replace(" ", "");
                    if (fullName.toLowerCase().contains(query.toLowerCase()))
                        tempPatientList.add(obj);
                }

                rv_facilitylist.setAdapter(new patientListAdapter(context, tempPatientList));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // An empty query restores the full list. Each change builds a new adapter over a
                // filtered copy and leaves patientList unchanged.
                if (newText.equals("")) {
                    rv_facilitylist.setAdapter(new patientListAdapter(context, patientList));
                }else {
                    List<AddPatientTestPojo> tempPatientList = new ArrayList<>();
                    for (AddPatientTestPojo obj : patientList) {
                        String fullName_pre = obj.getFirst_name() + obj.getMiddle_name() + obj.getLast_name();
                        String fullName = fullName_pre.replace(" ", "");
                        if (fullName.toLowerCase().contains(newText.toLowerCase()))
                            tempPatientList.add(obj);
                    }

                    rv_facilitylist.setAdapter(new patientListAdapter(context, tempPatientList));
                }

                return true;
            }
        });

    }

    /**
     * RecyclerView adapter for the picker rows. Each row shows the full name and, when clicked,
     * copies that patient into the form.
     */
    public class patientListAdapter extends RecyclerView.Adapter<patientListAdapter.MyViewHolder> {

        private Context context;
        private List<AddPatientTestPojo> resultList;

        public patientListAdapter(Context context, List<AddPatientTestPojo> resultList) {
            this.resultList = resultList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_patientinfo, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int i) {
            // The adapter position is captured once at bind time, and the click handler below uses
            // it.
            final int position = holder.getAdapterPosition();

            holder.tv_facility.setText(resultList.get(position).getFirst_name() + " " + resultList.get(position).getMiddle_name() + " " + resultList.get(position).getLast_name());

            holder.tv_facility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Fills every identity and contact field from the stored record, including its
                    // date of birth and age as they were stored.
                    spi_patient.setText(resultList.get(position).getFirst_name() + " " + resultList.get(position).getMiddle_name() + " " + resultList.get(position).getLast_name());
                    edt_adharno.setText(resultList.get(position).getAdhar_number());
                    edt_fname.setText(resultList.get(position).getFirst_name());
                    edt_mname.setText(resultList.get(position).getMiddle_name());
                    edt_lname.setText(resultList.get(position).getLast_name());
                    edt_mobno.setText(resultList.get(position).getMobile());
                    edt_dob.setText(resultList.get(position).getDob());
                    edt_age.setText(resultList.get(position).getAge());
                    edt_address.setText(resultList.get(position).getAddress());
                    edt_pincode.setText(resultList.get(position).getPostal_code());

                    // A missing registration number becomes empty, so ConstantData never receives
                    // null from here.
                    if (resultList.get(position).getPatRegNo() != null){
                        PatRegNoOld = resultList.get(position).getPatRegNo();
                    }else {
                        PatRegNoOld = "";
                    }

                    selectedgenderId = resultList.get(position).getGender();
                    // Gender codes map to the fixed gender spinner positions set up in
                    // setBasicSpinner. Setting a position fires the gender listener, which resets
                    // the female category. Any other code selects the placeholder.
                    if (selectedgenderId.equalsIgnoreCase("M")) {
                        spi_gender.setSelection(1);
                    } else if (selectedgenderId.equalsIgnoreCase("F")) {
                        spi_gender.setSelection(2);
                    } else if (selectedgenderId.equalsIgnoreCase("O")) {
                        spi_gender.setSelection(3);
                    } else {
                        spi_gender.setSelection(0);
                    }

                    // Closes the picker through the static alertD that was set when it opened.
                    alertD.dismiss();

                }
            });
        }

        @Override
        public int getItemCount() {
            return resultList.size();
        }

        /**
         * Holds the name text view and the row layout of one picker row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_facility;
            public LinearLayout ll_mainlayout;


            public MyViewHolder(View view) {
                super(view);
                tv_facility = (TextView) view.findViewById(R.id.tv_facility);
                ll_mainlayout = (LinearLayout) view.findViewById(R.id.ll_mainlayout);
            }
        }

    }

    /**
     * Sets up the toolbar: back finishes the screen, the menu button opens the option menu, and
     * the sync button reloads the labs and the female categories.
     */
    private void setUpToolBar() {
        ImageButton toolBackBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView toolTitle = (TextView) findViewById(R.id.tool_titile);
        final ImageButton toolMenuBtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        final ImageButton tool_sync = (ImageButton) findViewById(R.id.tool_sync);

        toolMenuBtn.setBackgroundResource(R.drawable.icon_menu);
        toolBackBtn.setBackgroundResource(R.drawable.icon_back);
        toolTitle.setText("Patient Registration");

        toolBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuOptions();
            }
        });

        tool_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a connection the four tables are emptied first, so once the fetches finish
                // the tables hold only what the server returned; offline they are kept. Facilities
                // come back through the center reload, which refills the facility spinner from the
                // database.
                if (Utilities.isInternetAvailable(context)) {
                    db.deleteCenterTable();
                    db.deleteFacilityTable();
                    db.deleteFemaleCategoryTable();
                    db.deleteTestTable();
                }

                // Both fetches run even offline, where each one only shows the no-connection
                // message. On success, the female category task reloads its spinner from the
                // database.
                getCenterListFromAPI();
                getFemaleCategoryListFromAPI();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
