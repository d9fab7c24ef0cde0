/*
 * Registers a patient for a medical camp from one form. On start it reads the logged-in staff
 * member's location codes from the session and the camp details from the ConstantData singleton,
 * builds a token id, and fills the title, state, district, taluka and city spinners from the local
 * database. When a master table is empty, it first downloads that list through a background web
 * call and stores it. Spinner listeners copy the chosen ids into the selected... fields, and
 * choosing a district re-filters the taluka and city lists. The register button validates the
 * form, then either hands the details to the test-selection screen through ConstantData or inserts
 * the patient straight into the local database, and a searchable dialog of today's registrations
 * can prefill the form from an earlier patient.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import android.widget.TableRow;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.AddPatientTestPojo;
import com.erp.hllconnect.model.CityList;
import com.erp.hllconnect.model.CityList_OutputPojo;
import com.erp.hllconnect.model.DistrictList;
import com.erp.hllconnect.model.DistrictList_OutputPojo;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.model.MediCamp_PatientRegistrationDetails;
import com.erp.hllconnect.model.PatientTitleList;
import com.erp.hllconnect.model.PatientTtileList_OutputPojo;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the register button and the date-of-birth field only; every
 * other view gets its own anonymous listener.
 */
public class MedicalCampPatientRegistration_Activity extends Activity implements View.OnClickListener {
    private Context context;
    /**
     * Two DataBaseHelper objects on the same context: dbHelper is used only for the lookup of
     * today's registrations, while db serves the master lists, the token count, the patient insert
     * and the backup.
     */
    private DataBaseHelper db, dbHelper;
    /**
     * Shared by the background tasks: GetPatientTitleList creates and shows it, and both that task
     * and GetStateList dismiss it when it is set.
     */
    private ProgressDialog pd;
    private UserSessionManager session;
    private TextView tv_campname, tv_centername, tv_facilityname, tv_tokenid;
    private Spinner spi_title, spi_gender, spi_patienttype, spi_city, spi_taluka, spi_district, spi_state, spi_country, spi_centername2;
    private EditText edt_adharno, edt_fname, edt_mname, edt_lname, edt_mobno, edt_dob, edt_age, edt_address, edt_pincode;
    private Button btn_register;
    private int check = 0;
    /**
     * The selected... fields hold the ids of the current spinner choices and are what
     * saveConstantData and insertMediCampPatDetails store. Session codes declared without an
     * initializer stay null until setDefaults assigns them. selectedPatientTypeId starts at "0" to
     * agree with the first sample-type entry.
     */
    private String currdate = "", patientSearchDate = "",
            phlebouserid = "", EmpCode, STATELGDCODE, CityCode, DISTLGDCODE, TALLGDCODE = "", ZipCode = "", campName = "", DESGID, FacilityCode = "", FacilityName, CenterID, CenterName = "", CityName = "", talukaName = "", DISTNAME = "",
            selectedcityId = "", selecteddistrictId = "", selectedDISTLGDCODE = "", selectedtalukaId = "", selectedstateId = "", selectedtitleId = "", selectedgenderId = "", selectedcountryId = "",
            selectedcenterId2 = "", selectedPatientTypeId = "0", selectedcenterId = "", selectedfacilityId = "", regUrl = "", aadharno = "", fname = "", mname = "", lname = "", mobno = "",
            dob = "", age = "", address = "", pincode = "", campId = "", tokedId = "", campRequestId = "", PatRegNoOld = "";
    /**
     * Each list lines up position for position with its spinner, because the spinner setup methods
     * insert their placeholder at index 0 of the list itself; a listener's position therefore
     * indexes the entry the user sees.
     */
    private ArrayList<PatientTitleList> patienttitleList;
    private ArrayList<CityList> cityList;
    private ArrayList<TalukaList> talukaList;
    private ArrayList<DistrictList> districtList;
    private ArrayList<StateList> stateList;
    TableRow tr_selectpatient;
    /**
     * Holds the result of the latest lookup of today's registrations, made when spi_patient is
     * tapped.
     */
    List<AddPatientTestPojo> patientsList = new ArrayList<>();
    /**
     * Static so the adapter's row click can close the patient-selection dialog; it is replaced
     * each time listPatientDialogCreater runs.
     */
    public static AlertDialog alertD;
    private ConstantData constantData;
    /**
     * Static reference to the latest instance of this screen, assigned in onCreate.
     */
    public static Activity fa0;
    public static AlertDialog.Builder alertDialogBuilder;
    private TextView spi_patient;
    /**
     * Today's day, month and year as read in init, plus the random part of the token id built in
     * setDefaults.
     */
    private int mDay, mMonth, randomNo, mYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicalcamp_patientregistration);
        fa0 = this;
        // init must run first because every later step uses the views, helpers and ConstantData
        // reference it sets up. setBasicSpinner runs last, so the gender, sample-type and country
        // spinners get their adapters after the database-backed ones.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
        getValues();
        setBasicSpinner();


    }


    /*initialize variable*/
    private void init() {
        context = this;
        db = new DataBaseHelper(context);
        dbHelper = new DataBaseHelper(context);
        session = new UserSessionManager(context);
        constantData = ConstantData.getInstance();
        // Empties the camp test arrays and patient details held in the ConstantData singleton, so
        // nothing from an earlier registration carries into this one.
        clearConstantData();
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        if (mMonth < 10) {
            String Month = "0" + String.valueOf(mMonth);
            mMonth = Integer.parseInt(Month);
        }
        // currdate is saved with each registration as day, month and year joined by slashes.
        currdate = String.valueOf(mDay) + "/" + String.valueOf(mMonth) + "/" + String.valueOf(mYear);


        // Calendar.MONTH counts from zero, hence month + 1 when patientSearchDate is formatted
        // with Utilities.dfDate.
        Calendar cal2 = Calendar.getInstance();
        int year = cal2.get(Calendar.YEAR);
        int month = cal2.get(Calendar.MONTH);
        int day = cal2.get(Calendar.DAY_OF_MONTH);
        // Only today's date is kept here. The patient lookup bounds it with " 00:00:00" and "
        // 23:59:59" to list only today's registrations.
        patientSearchDate = Utilities.ConvertDateFormat2(Utilities.dfDate, day, month + 1, year);

        final TextView tv_fname = (TextView) findViewById(R.id.tv_fname);
        // Html.fromHtml turns the font tag into a span so the asterisk shows in red; the age,
        // gender and sample type labels get the same treatment to mark required inputs.
        tv_fname.setText("First Name <font color='red'>*</font>");
        tv_fname.setText(Html.fromHtml("First Name <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        final TextView tv_age = (TextView) findViewById(R.id.tv_age);
        tv_age.setText("Age <font color='red'>*</font>");
        tv_age.setText(Html.fromHtml("Age <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        final TextView tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_gender.setText("Gender <font color='red'>*</font>");
        tv_gender.setText(Html.fromHtml("Gender <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        final TextView tv_patienttype = (TextView) findViewById(R.id.tv_patienttype);
        tv_patienttype.setText("Sample Type <font color='red'>*</font>");
        tv_patienttype.setText(Html.fromHtml("Sample Type <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        tv_centername = (TextView) findViewById(R.id.tv_centername);
        tv_facilityname = (TextView) findViewById(R.id.tv_facilityname);
        tv_campname = (TextView) findViewById(R.id.tv_campname);
        tv_tokenid = (TextView) findViewById(R.id.tv_tokenid);

        spi_title = (Spinner) findViewById(R.id.spi_title);
        spi_gender = (Spinner) findViewById(R.id.spi_gender);
        spi_patienttype = (Spinner) findViewById(R.id.spi_patienttype);
        spi_patient = (TextView) findViewById(R.id.spi_patient);
        tr_selectpatient = (TableRow) findViewById(R.id.tr_selectpatient);
        spi_city = (Spinner) findViewById(R.id.spi_city);
        spi_taluka = (Spinner) findViewById(R.id.spi_taluka);
        spi_district = (Spinner) findViewById(R.id.spi_district);
        spi_state = (Spinner) findViewById(R.id.spi_state);
        spi_country = (Spinner) findViewById(R.id.spi_country);

        edt_adharno = (EditText) findViewById(R.id.edt_adharno);
        edt_fname = (EditText) findViewById(R.id.edt_fname);
        edt_mname = (EditText) findViewById(R.id.edt_mname);
        edt_lname = (EditText) findViewById(R.id.edt_lname);
        edt_mobno = (EditText) findViewById(R.id.edt_mobno);
        edt_dob = (EditText) findViewById(R.id.edt_dob);
        edt_age = (EditText) findViewById(R.id.edt_age);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_pincode = (EditText) findViewById(R.id.edt_pincode);
        btn_register = (Button) findViewById(R.id.btn_register);


        patientsList = new ArrayList<>();

    }

    /*set some value to controls*/
    private void setDefaults() {
        // Starts ChecklistSyncServiceHLL each time the screen is set up; on Android, starting a
        // service that is already running delivers another start request to it and does not create
        // a second instance.
        startService(new Intent(this, ChecklistSyncServiceHLL.class));

        try {

            // KEY_LOGIN_INFO holds a JSON array string. The loop overwrites the codes for each
            // element, so the last element wins. A missing key throws, the exception is only
            // printed, and the codes not yet read keep their earlier values.
            JSONArray Jarray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < Jarray.length(); i++) {
                JSONObject object = Jarray.getJSONObject(i);
                EmpCode = object.getString("EmpCode");
                STATELGDCODE = object.getString("STATELGDCODE");
                CityCode = object.getString("CityCode");
                DISTLGDCODE = object.getString("DISTLGDCODE");
                TALLGDCODE = object.getString("TALLGDCODE");
                ZipCode = object.getString("ZipCode");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Prefills the pin code from the session ZipCode; the user can still edit it, and saveData
        // checks it with isPinCodeNotCompulsory.
        edt_pincode.setText(ZipCode);


        // Camp id, request id, organization, lab id and facility id come from the ConstantData
        // singleton; CenterID and FacilityCode are stored with the patient in both save paths.
        campId = constantData.getCampId();
        campRequestId = constantData.getCampRequestId();
        campName = constantData.getCampOrganization();
        CenterID = constantData.getCampLabId();
        FacilityCode = constantData.getCampFacilityId();

        // An empty organization name is shown as NA.
        if (!campName.equals(""))
            tv_campname.setText(campName);
        else
            tv_campname.setText("NA");


        // The token id joins campRequestId, EmpCode, the count from db.getMediCampPatientId and a
        // random number from 1 to 999. Math.random() stays below 1, so the product plus one
        // truncates to at most 999. For example, request id "12", code "E7", count 4 and random 56
        // give "12E7456".
        int countPatientId = db.getMediCampPatientId();
        randomNo = (int) (Math.random() * 999 + 1);
        tokedId = campRequestId + EmpCode + String.valueOf(countPatientId) + String.valueOf(randomNo);

        tv_tokenid.setText(tokedId);


    }

    /*handle all eventHandler methods*/
    private void setEventHandlers() {
        // Both views route to this class's onClick, which switches on the view id.
        btn_register.setOnClickListener(this);
        edt_dob.setOnClickListener(this);

        // Returning false leaves the long click unconsumed, so the view's default long-click
        // handling still runs.
        tv_campname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        });
        tv_tokenid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        });


        spi_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // cityList carries the same placeholder at index 0 as the adapter, so position
                // maps straight to the city. setCity disables this spinner, so its value comes
                // from the district choice rather than from the user.
                CityList cl = cityList.get(position);
                selectedcityId = cl.getCityId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spi_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The district id and code are recorded even for the placeholder. Only a real
                // district, at a position above 0, rebuilds the taluka and city spinners from its
                // code. Spinners also report programmatic selections, so the selection made in
                // setDistrict reaches this listener as well.
                DistrictList dl = districtList.get(position);
                selecteddistrictId = dl.getDistrcitId();
                selectedDISTLGDCODE = dl.getDISTLGDCODE();
                if (position == 0)
                    return;

                settalukaSpinner2(selectedDISTLGDCODE);

                // The full city list is reloaded because setCitySpinner inserts its own
                // placeholder into whatever list it receives. setCity then picks the city whose
                // stored code matches the chosen district.
                cityList = new ArrayList<>();
                db.openDataBase();
                cityList = db.getCityList();
                db.close();

                if (cityList.size() != 0) {
                    setCitySpinner(selectedDISTLGDCODE, cityList);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spi_taluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // talukaList was rebuilt by settalukaSpinner2 with the placeholder at index 0, so
                // the position indexes it directly; the placeholder yields id "0".
                TalukaList tl = talukaList.get(position);
                selectedtalukaId = tl.getTalukaId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spi_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When STATELGDCODE is "2", position 0 is a fixed state entry rather than a
                // placeholder, so even the first item yields a real id.
                StateList sl = stateList.get(position);
                selectedstateId = sl.getStateId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spi_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder inserted by settitleSpinner, whose id is "0".
                PatientTitleList pt = patienttitleList.get(position);
                selectedtitleId = pt.getPatientTitleId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        spi_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The country value saved is the label text itself, such as "India", not a numeric
                // id.
                selectedcountryId = parent.getItemAtPosition(position).toString();
                if (selectedcountryId.trim().equalsIgnoreCase("Select Country"))
                    selectedcountryId = "";


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spi_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps each label to a one-letter code, and the placeholder to an empty string,
                // which saveData rejects. The adapter's row click depends on the same order when
                // it sets the selection from a stored code.
                String selectedgender = parent.getItemAtPosition(position).toString();
                if (selectedgender.equalsIgnoreCase("Male"))
                    selectedgenderId = "M";
                else if (selectedgender.equalsIgnoreCase("Female"))
                    selectedgenderId = "F";
                else if (selectedgender.equalsIgnoreCase("Other"))
                    selectedgenderId = "O";
                else if (selectedgender.equalsIgnoreCase("Select Gender"))
                    selectedgenderId = "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spi_patienttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Glucose Patient maps to "1" and Non-glucose Patient to "0". The id is sent to
                // the test screen as the selectedPatientTypeId extra.
                String selectedpatienttype = parent.getItemAtPosition(position).toString();
                if (selectedpatienttype.equalsIgnoreCase("Glucose Patient"))
                    selectedPatientTypeId = "1";
                else if (selectedpatienttype.equalsIgnoreCase("Non-glucose Patient"))
                    selectedPatientTypeId = "0";
                // Each sample-type selection clears date of birth, age and any age error, so these
                // values have to be entered again after the type changes.
                edt_dob.setText("");
                edt_age.setText("");
                edt_age.setError(null);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spi_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bounds the query by today's date from init. The dialog opens only when at least
                // one registration exists; otherwise a message is shown.
                patientsList = dbHelper.getPatientRegListForCamp(patientSearchDate + " 00:00:00", patientSearchDate + " 23:59:59");
                if (patientsList.size() == 0) {
                    Utilities.showMessageString("Empty patient list", context);
                } else
                    listPatientDialogCreater(patientsList);
            }
        });


        tv_tokenid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        });

        tv_campname.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return false;
            }
        });


    }

    /*get values fron local database or server*/
    private void getValues() {

        // All five master lists are loaded once only to decide where each spinner gets its data.
        // An empty table starts a background download, whose success path reads the table again; a
        // non-empty one is read again by its ...FromDatabase method, which fills the spinner.
        db.openDataBase();
        patienttitleList = db.getTitleList();
        cityList = db.getCityList();
        talukaList = db.getTalukaList();
        districtList = db.getDistList();
        stateList = db.getStateList();
        db.close();

        // Each list is decided on its own, so one spinner can be filled from the database while
        // another waits on a download.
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

    /* click event */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // The chain ends at 1 only when all five lists are non-empty. An empty cityList,
                // for example, sets row2 to 0, and each later step keeps 0, so the failure alert
                // is shown instead of saveData.
                int row = districtList.size() == 0 ? 0 : 1;
                int row1 = patienttitleList.size() == 0 ? 0 : row;
                int row2 = cityList.size() == 0 ? 0 : row1;
                int row3 = talukaList.size() == 0 ? 0 : row2;
                row3 = stateList.size() == 0 ? 0 : row3;
                if (row3 != 0) {
                    saveData();
                } else {
                    Utilities.showAlertDialog(context, "Fail", "Database Not Loaded Properly", false);
                }

                break;

            case R.id.edt_dob:
                // The picker opens at today, and setMaxDate(System.currentTimeMillis()) keeps
                // future birth dates from being chosen.
                Calendar calendar = Calendar.getInstance();
                int yy = calendar.get(Calendar.YEAR);
                int mm = calendar.get(Calendar.MONTH);
                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth,
                                          int selectedday) {
                        String myear = String.valueOf(selectedyear);
                        // DatePicker months are zero-based, so the month is incremented before it
                        // is padded. selectedmonth 2 and selectedday 7 are shown as "07/03/"
                        // followed by the year.
                        selectedmonth += 1;
                        String month = String.valueOf(selectedmonth);
                        if (selectedmonth < 10) {
                            month = "0" + month;
                        }
                        String day = String.valueOf(selectedday);
                        if (selectedday < 10) {
                            day = "0" + day;
                        }
                        edt_dob.setText(day + "/" + month + "/" + myear);
                        // Age comes from Utilities.getAge with the year, the zero-based month
                        // (selectedmonth - 1 after the increment) and the day. The %02d formatting
                        // parses back to the same numbers.
                        edt_age.setText(Utilities.getAge(Integer.parseInt(String.format("%02d", selectedyear)), Integer.parseInt(String.format("%02d", selectedmonth - 1)), Integer
                                .parseInt(String.format("%02d", selectedday))));
                    }
                }, yy, mm, dd);

                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    /*save data local db*/
    private void saveData() {

        if (selectedcenterId.equals("0")) {
            Utilities.showMessage(R.string.msg_labnotfound, context);
            return;
        }
        if (selectedcenterId2.equals("0")) {
            Utilities.showMessage(R.string.msg_facilitynotfound, context);
            return;
        }
        if (selectedfacilityId.equals("0")) {
            Utilities.showMessage(R.string.msg_selectfacility, context);
            return;
        }
        // The checks stop at the first failure: gender must not be the placeholder, first name and
        // age must be non-blank after trimming, and then isAdhar, isPinCodeNotCompulsory and
        // isMobileNoForNotCompulsory must each return true.
        if (selectedgenderId.equals("")) {
            Utilities.showMessage(R.string.msg_selectgender, context);
            return;
        }
        if (edt_fname.getText().toString().trim().length() == 0) {
            edt_fname.setError("Please Enter First Name");
            return;
        }
        if (edt_age.getText().toString().trim().length() == 0) {
            edt_age.setError("Please Enter Age");
            return;
        }
        if (!Utilities.isAdhar(edt_adharno))
            return;
        if (!Utilities.isPinCodeNotCompulsory(edt_pincode))
            return;

        if (!Utilities.isMobileNoForNotCompulsory(edt_mobno))
            return;

        // Yes hands the patient to the test-selection screen through saveConstantData. No stores
        // the patient at once with insertMediCampPatDetails, without any tests.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to proceed with sample collection of this patient ?");
        builder.setTitle("Message");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveConstantData();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                insertMediCampPatDetails();
            }
        });
        builder.show();

    }

    /*Save Data in constantData*/
    private void saveConstantData() {
        // Form values are read trimmed at the moment Yes is pressed, so whatever the fields hold
        // then is what gets passed on.
        aadharno = edt_adharno.getText().toString().trim();
        fname = edt_fname.getText().toString().trim();
        mname = edt_mname.getText().toString().trim();
        lname = edt_lname.getText().toString().trim();
        mobno = edt_mobno.getText().toString().trim();
        address = edt_address.getText().toString().trim();
        pincode = edt_pincode.getText().toString().trim();
        dob = edt_dob.getText().toString().trim();
        age = edt_age.getText().toString().trim();

        // The details are left as a one-element list in the ConstantData singleton rather than in
        // the intent; only the sample type and TYPE "PAT" travel as extras. PatRegNoOld carries
        // the earlier registration number when an old patient was picked, and is otherwise an
        // empty string.
        ArrayList<MediCamp_PatientRegistrationDetails> al_patientRegDetail = new ArrayList<MediCamp_PatientRegistrationDetails>();
        MediCamp_PatientRegistrationDetails obj_patientRegDetail = new MediCamp_PatientRegistrationDetails();
        obj_patientRegDetail.setTitleID(selectedtitleId);
        obj_patientRegDetail.setFirstName(fname);
        obj_patientRegDetail.setMiddelName(mname);
        obj_patientRegDetail.setLastName(lname);
        obj_patientRegDetail.setAadharNumber(aadharno);
        obj_patientRegDetail.setGenderID(selectedgenderId);
        obj_patientRegDetail.setDateOfBirth(dob);
        obj_patientRegDetail.setAge(age);
        obj_patientRegDetail.setMobileNumber(mobno);
        obj_patientRegDetail.setAddress(address);
        obj_patientRegDetail.setCenterID(CenterID);
        obj_patientRegDetail.setFacilityID(FacilityCode);
        obj_patientRegDetail.setTalukaID(selectedtalukaId);
        obj_patientRegDetail.setDistrictID(selecteddistrictId);
        obj_patientRegDetail.setStateID(selectedstateId);
        obj_patientRegDetail.setContryID(selectedcountryId);
        obj_patientRegDetail.setCityID(selectedcityId);
        obj_patientRegDetail.setPinCode(pincode);
        obj_patientRegDetail.setCurrentDate(currdate);
        obj_patientRegDetail.setPhleboUserID(phlebouserid);
        obj_patientRegDetail.setCamp_id(campId);
        obj_patientRegDetail.setToken_id(tokedId);
        obj_patientRegDetail.setPatRegNo(PatRegNoOld);
        al_patientRegDetail.add(obj_patientRegDetail);
        constantData.setMediCamp_patientRegistrationDetail(al_patientRegDetail);

        Intent i = new Intent(context, MediCampTests_Acitvity.class);
        i.putExtra("selectedPatientTypeId", selectedPatientTypeId);
        i.putExtra("TYPE", "PAT");

        // This screen is not finished here, so it remains beneath the test screen with the form
        // still filled.
        startActivity(i);
    }

    /*Insert medicalCamp pat details*/
    private void insertMediCampPatDetails() {
        aadharno = edt_adharno.getText().toString().trim();
        fname = edt_fname.getText().toString().trim();
        mname = edt_mname.getText().toString().trim();
        lname = edt_lname.getText().toString().trim();
        mobno = edt_mobno.getText().toString().trim();
        address = edt_address.getText().toString().trim();
        pincode = edt_pincode.getText().toString().trim();
        dob = edt_dob.getText().toString().trim();
        age = edt_age.getText().toString().trim();
        // The insert uses the same trimmed values plus the session and camp ids. A false return
        // only shows "Patient Not Registered" and keeps the form as it is.
        if (db.insertMediCampPatDetails(selectedtitleId, fname, mname, lname, aadharno, selectedgenderId, dob, age, mobno,
                address, CenterID, FacilityCode, selectedcityId, selectedtalukaId, selecteddistrictId, selectedstateId,
                selectedcountryId, pincode, currdate, phlebouserid, campId, tokedId)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

            // set the dialog message
            alertDialog.setMessage("Patient Registered Successfully.");
            alertDialog.setTitle("Success");
            alertDialog.setIcon(R.drawable.icon_success);
            // The dialog cannot be cancelled, so OK is the only way out of it.
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Finishing and restarting this activity gives a fresh form: init clears
                    // ConstantData again, and setDefaults builds a new token id with an updated
                    // count.
                    finish();
                    startActivity(new Intent(context, MedicalCampPatientRegistration_Activity.class));

                }
            });
            alertDialog.show();
        } else
            Utilities.showMessageString("Patient Not Registered", context);
    }

    /*Clear ConstantData*/
    private void clearConstantData() {
        // One empty list instance is passed to the combined test array and to all nine numbered
        // arrays.
        ArrayList<LabTestArray> tests1 = new ArrayList<LabTestArray>();
        constantData.setMediCamplabTestArrays(tests1);
        constantData.setMediCampTestArray1(tests1);
        constantData.setMediCampTestArray2(tests1);
        constantData.setMediCampTestArray3(tests1);
        constantData.setMediCampTestArray4(tests1);
        constantData.setMediCampTestArray5(tests1);
        constantData.setMediCampTestArray6(tests1);
        constantData.setMediCampTestArray7(tests1);
        constantData.setMediCampTestArray8(tests1);
        constantData.setMediCampTestArray9(tests1);

        ArrayList<MediCamp_PatientRegistrationDetails> al_patientRegDetail = new ArrayList<MediCamp_PatientRegistrationDetails>();
        constantData.setMediCamp_patientRegistrationDetail(al_patientRegDetail);

        // The remaining camp strings, such as collection date, barcode and doctor, are reset to
        // empty so no collection details carry over.
        constantData.setMediCampcolldate("");
        constantData.setMediCampcolltime("");
        constantData.setMediCampbarcode("");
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

    private void menuOptions() {
        // setup the alert builder
        final CharSequence[] options = {"Sync Pending Reports", "Patient Details", "Database backup"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Option Menu");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The branch is chosen by comparing the chosen option's text, so each label in
                // options must match its branch string exactly.
                if (options[which].equals("Patient Details")) {
                    startActivity(new Intent(context, EditPatientNameList_Activity.class));
                } else if (options[which].equals("Sync Pending Reports")) {
                    startActivity(new Intent(context, CheckListPatientReg_Activity.class));
                } else if (options[which].equals("Sync Database")) {

                } else if (options[which].equals("Database backup")) {

                    try {

                        // copyChecklistDbToFolder reports success as a boolean and either outcome
                        // shows a message; an exception is only printed and shows nothing.
                        if (db.copyChecklistDbToFolder()) {
                            Utilities.showMessageString("Backup saved sucessfully to folder.", context);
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


    /*get values from local database if size is not zero*/

    private void getPatientTitleListFromDatabase() {
        patienttitleList = new ArrayList<>();
        // Reads the table again; a non-empty result fills the spinner, while an empty one starts
        // the download, whose success path calls this method once more.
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
        cityList = new ArrayList<>();
        db.openDataBase();
        cityList = db.getCityList();
        db.close();

        if (cityList.size() != 0) {
            // Passing the session DISTLGDCODE preselects the city whose stored code matches the
            // user's own district.
            setCitySpinner(DISTLGDCODE, cityList);
        } else {
            getCityListFromAPI();
        }

    }

    private void getTalukaListFromDatabase() {
        talukaList = new ArrayList<>();
        db.openDataBase();
        talukaList = db.getTalukaList();
        db.close();
        if (talukaList.size() != 0) {
            // The taluka spinner is built by settalukaSpinner2, which queries only the talukas of
            // the session district; the full list loaded here only decides between database and
            // download.
            settalukaSpinner2(DISTLGDCODE);
        } else {
            getTalukaListFromAPI();
        }
    }

    private void getDistrictListFromDatabase() {
        districtList = new ArrayList<>();
        db.openDataBase();
        districtList = db.getDistList();
        db.close();
        if (districtList.size() != 0) {
            // setdistrictSpinner also preselects the session district and, through setDistrict,
            // rebuilds the taluka spinner.
            setdistrictSpinner(districtList);
        } else {
            getDistrictListFromAPI();
        }
    }

    private void getStateListFromDatabase() {
        stateList = new ArrayList<>();
        db.openDataBase();
        stateList = db.getStateList();
        db.close();
        if (stateList.size() != 0) {
            setStateSpinner(stateList);
        } else {
            getStateListFromAPI();
        }

    }


    /*set values in spinners*/
    private void setBasicSpinner() {
        // Fixed lists. The gender listener and the old-patient row click both depend on this
        // order: placeholder, Male, Female, Other at indices 0 to 3.
        ArrayList<String> g2 = new ArrayList<>();
        g2.add("Select Gender");
        g2.add("Male");
        g2.add("Female");
        g2.add("Other");
        setSpinner(g2, spi_gender);

        ArrayList<String> g4 = new ArrayList<>();
        // Non-glucose Patient comes first, so the initial selection agrees with the default
        // selectedPatientTypeId "0".
        g4.add("Non-glucose Patient");
        g4.add("Glucose Patient");
        setSpinner(g4, spi_patienttype);

        ArrayList<String> g5 = new ArrayList<>();
        // There is no placeholder here, so the country starts as India.
        g5.add("India");
        g5.add("Other");
        setSpinner(g5, spi_country);
    }

    private void settitleSpinner(ArrayList<PatientTitleList> patienttitleLists) {
        ArrayList<String> g1 = new ArrayList<>();
        // A null list leaves only a placeholder, a non-clickable spinner and selectedtitleId "0".
        // Otherwise a placeholder with id "0" is inserted into the passed list itself, which keeps
        // spinner positions aligned with patienttitleList.
        if (patienttitleLists == null) {
            selectedtitleId = "0";
            g1.add(0, "Select Title");
            spi_title.setClickable(false);
        }
        else {
            spi_title.setVisibility(View.VISIBLE);
            spi_title.setClickable(true);
            PatientTitleList patienttitleList2 = new PatientTitleList();
            patienttitleList2.setPatientTitleId("0");
            patienttitleList2.setGender("");
            patienttitleList2.setTitle("Select Title");
            patienttitleLists.add(0, patienttitleList2);

            for (PatientTitleList patientTitleList : patienttitleLists) {
                g1.add(patientTitleList.getTitle());
            }
        }
        setSpinner(g1, spi_title);
    }

    private void settalukaSpinner2(String DISTLGDCODE)
    {
        ArrayList<String> g3 = new ArrayList<>();
        talukaList = new ArrayList<>();
        db.openDataBase();
        // getTalukaList2 returns the talukas stored with this district code, which GetTalukaList
        // saved with each row.
        talukaList= db.getTalukaList2(DISTLGDCODE);
        db.close();
        TalukaList talukalist2 = new TalukaList();
        if (talukaList == null)
        {
            selectedtalukaId = "0";
            g3.add(0, "Select Taluka");
            spi_taluka.setClickable(false);
        }
        else
        {
            talukalist2.setTalukaId("0");
            talukalist2.setDistrcitId("0");
            talukalist2.setStatus("0");
            talukalist2.setTalukaName("Select Taluka");
        }
        // The placeholder takes index 0 in talukaList and in the labels, which keeps the
        // listener's positions aligned.
        talukaList.add(0, talukalist2);
        for (TalukaList talukalist : talukaList)
        {
            g3.add(talukalist.getTalukaName());
        }
        // setTaluka then preselects the session taluka when it is among these rows.
        setTaluka(talukaList, g3, spi_taluka);
    }

    private void settalukaSpinner(ArrayList<TalukaList> talukaList) {
        ArrayList<String> g3 = new ArrayList<>();
        TalukaList talukalist2 = new TalukaList();
        if (talukaList == null) {
            selectedtalukaId = "0";
            g3.add(0, "Select Taluka");
            spi_taluka.setClickable(false);
        } else {
            talukalist2.setTalukaId("0");
            talukalist2.setDistrcitId("0");
            talukalist2.setStatus("0");
            talukalist2.setTalukaName("Select Taluka");
        }
        talukaList.add(0, talukalist2);
        for (TalukaList talukalist : talukaList) {
            g3.add(talukalist.getTalukaName());

        }
        setTaluka(talukaList, g3, spi_taluka);
    }

    private void setTaluka(ArrayList<TalukaList> t, ArrayList<String> t1, Spinner taluka) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, t1);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        taluka.setAdapter(dataAdapter);
        int Taluka = 0;
        // The scan starts at index 1 to skip the placeholder and compares ids as integers, so "07"
        // matches "7". With several matches the last one wins, and with none the placeholder stays
        // selected. For TALLGDCODE "7" and ids placeholder, "5", "7", index 2 is selected.
        for (int i = 1; i < t.size(); i++) {
            if (Integer.parseInt(TALLGDCODE) == Integer.parseInt(t.get(i).getTalukaId())) {
                selectedtalukaId = t.get(i).getTalukaId();
                Taluka = i;
            }
        }
        taluka.setSelection(Taluka);

    }


    private void setStateSpinner(ArrayList<StateList> stateLists) {
        ArrayList<String> g4 = new ArrayList<>();
        if (stateLists == null) {
            selectedstateId = "0";
            g4.add(0, "Select State");
            spi_state.setClickable(false);
        } else {

            spi_state.setVisibility(View.VISIBLE);
            spi_state.setClickable(true);
            // When STATELGDCODE is "2", a fixed entry named Maharashtra with id "27" is put first
            // and chosen, with no placeholder. Otherwise a "Select State" placeholder with id "0"
            // comes first.
            if (STATELGDCODE.equals("2")) {
                StateList statelist2 = new StateList();
                statelist2.setStateId("27");
                statelist2.setStatus("");
                statelist2.setStateName("Maharashtra");
                stateLists.add(0, statelist2);
                selectedstateId = statelist2.getStateId();
            } else {
                StateList statelist2 = new StateList();
                statelist2.setStateId("0");
                statelist2.setStatus("");
                statelist2.setStateName("Select State");
                stateLists.add(0, statelist2);
            }

            for (StateList statelist : stateLists) {
                g4.add(statelist.getStateName());
            }

        }
        setSpinner(g4, spi_state);
    }


    private void setdistrictSpinner(ArrayList<DistrictList> districtList) {
        ArrayList<String> g4 = new ArrayList<>();
        DistrictList ds = new DistrictList();
        if (districtList == null) {
            selecteddistrictId = "0";
            g4.add(0, "Select District");
            spi_district.setClickable(false);
        } else {
            // Inserts the placeholder into the passed list so that positions align, then hands the
            // list and labels to setDistrict.
            ds.setStateId("0");
            ds.setDistrcitId("0");
            ds.setStatus("0");
            ds.setDistrictName("Select District");
            districtList.add(0, ds);
            for (DistrictList districtlist : districtList) {
                g4.add(districtlist.getDistrictName());
            }

        }
        setDistrict(districtList, g4, spi_district);
    }

    public void setDistrict(ArrayList<DistrictList> district, ArrayList<String> d1, Spinner district1) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, d1);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        district1.setAdapter(dataAdapter);

        // Selects the district whose stored code equals the session DISTLGDCODE, compared as
        // integers starting after the placeholder. A match also sets selectedstateId to "27";
        // without a match, index 0 stays selected.
        int DistrictLGDCODE = 0;
        for (int i = 1; i < district.size(); i++) {
            if (Integer.parseInt(DISTLGDCODE) == Integer.parseInt(district.get(i).getDISTLGDCODE())) {
                selecteddistrictId = district.get(i).getDistrcitId();
                selectedstateId = "27";
                DistrictLGDCODE = i;
            }
        }

        district1.setSelection(DistrictLGDCODE);
        // The taluka spinner is rebuilt for the session district whether or not a match was found.
        settalukaSpinner2(DISTLGDCODE);

    }

    private void setCitySpinner(String DISTLGDCODE, ArrayList<CityList> cityList) {
        ArrayList<String> g4 = new ArrayList<>();
        CityList cs = new CityList();
        if (cityList == null) {
            selectedcityId = "0";
            g4.add(0, "Select City");
            spi_city.setClickable(false);
        } else {
            cs.setCityId("0");
            cs.setTalukaId("0");
            cs.setStatus("0");
            cs.setCityName("Select City");
            cityList.add(0, cs);
            for (CityList citylist : cityList) {
                g4.add(citylist.getCityName());
            }

        }
        setCity(cityList, g4, spi_city, DISTLGDCODE);
    }

    public void setCity(ArrayList<CityList> city, ArrayList<String> c1, Spinner city1, String DISTLGDCODE) {
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, c1);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        city1.setAdapter(cityAdapter);

        // Same scan as setDistrict, but against the district code stored on each city, and the
        // last matching city wins. With cities coded 519, 520 and 520 and district 520, index 3,
        // counting the placeholder, is chosen.
        int DistrictLGDCODE = 0;
        for (int i = 1; i < city.size(); i++) {
            if (Integer.parseInt(DISTLGDCODE) == Integer.parseInt(city.get(i).getDISTLGDCODE())) {
                selectedcityId = city.get(i).getCityId();
                DistrictLGDCODE = i;
            }
        }

        city1.setSelection(DistrictLGDCODE);
        // Disabled so the city follows the district rather than being chosen by hand.
        city1.setEnabled(false);

    }

    public void setSpinner(ArrayList<String> values, Spinner spinner) {
        // Plain adapter with no preselection, so the spinner starts at index 0.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, values);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /*get values from server*/
    private void getPatientTitleListFromAPI() {
        // Without a connection only a message is shown. The list stays empty, and the register
        // button refuses to save until the screen is opened again with a connection.
        if (Utilities.isInternetAvailable(context))
            new GetPatientTitleList().execute();
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
    }

    private void getCityListFromAPI() {
        if (Utilities.isInternetAvailable(context))
            new GetCityList().execute();
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
    }

    private void getTalukaListFromAPI() {
        if (Utilities.isInternetAvailable(context))
            new GetTalukaList().execute();
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
    }

    private void getDistrictListFromAPI() {
        if (Utilities.isInternetAvailable(context))
            new GetDistrictList().execute();
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
    }

    private void getStateListFromAPI() {
        if (Utilities.isInternetAvailable(context))
            new GetStateList().execute();
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
    }

    /************* Get Patient TitleList ******************/
    public class GetPatientTitleList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only this download shows the blocking progress dialog.
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (pd != null)
                pd.dismiss();
            // "Success" means rows were saved, so the title spinner is filled from the database.
            // Any other text is the server message, an empty-list note or an exception string, and
            // is shown as it is.
            if (result.equalsIgnoreCase("Success")) {
                getPatientTitleListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }
        }


        @Override
        protected String doInBackground(String... params) {
            String sResult = "";
            String success = "Success";
            String result = "";

            try {
                // HLLAPICall receives the method name and an empty parameter list, and Gson maps
                // the reply onto PatientTtileList_OutputPojo. Any exception, including a missing
                // Status, lands in the catch and becomes the result text.
                sResult = WebServiceCall.HLLAPICall("getPatientTitleList", new ArrayList<>());

                PatientTtileList_OutputPojo patientTtileList_OutputPojo = new Gson().fromJson(sResult, PatientTtileList_OutputPojo.class);
                String Status = patientTtileList_OutputPojo.getStatus();
                String message = patientTtileList_OutputPojo.getMessage();

                if (Status.equalsIgnoreCase("Success")) {
                    ArrayList<PatientTitleList> patientTitleLists = patientTtileList_OutputPojo.getOutput();

                    db.openDataBase();
                    // The result becomes "Success" only when at least one row arrived, so an empty
                    // successful reply shows a message instead of reloading the spinner.
                    if (patientTitleLists.size() > 0) {
                        for (PatientTitleList list : patientTitleLists) {
                            String PatientTitleId = list.getPatientTitleId();
                            String Title = list.getTitle();
                            String Gender = list.getGender();
                            String Status1 = list.getStatus();
                            db.insertTitle(PatientTitleId, Title, Gender, Status1);
                        }

                        result = success;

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

    /************** Get City List **************/
    public class GetCityList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // No progress dialog is shown for the city download.
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equalsIgnoreCase("Success")) {
                getCityListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String sResult = "";
            String success = "Success";
            String result = "";

            try {
                sResult = WebServiceCall.HLLAPICall("getCityList", new ArrayList<>());

                CityList_OutputPojo cityList_OutputPojo = new Gson().fromJson(sResult, CityList_OutputPojo.class);
                String Status = cityList_OutputPojo.getStatus();
                String message = cityList_OutputPojo.getMessage();

                if (Status.equalsIgnoreCase("Success")) {
                    ArrayList<CityList> cityListOutputs = cityList_OutputPojo.getOutput();

                    db.openDataBase();
                    if (cityListOutputs.size() > 0) {

                        for (CityList list : cityListOutputs) {
                            String CityId = list.getCityId();
                            String CityName = list.getCityName();
                            String TalukaId = list.getTalukaId();
                            String Status1 = list.getStatus();
                            // Each city is stored with its district code, which setCity matches
                            // against the district.
                            String DISTLGDCODE = list.getDISTLGDCODE();

                            db.insertCity(CityId, CityName, TalukaId, Status1, DISTLGDCODE);
                        }

                        result = success;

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

    /************** Get Taluka List **************/
    public class GetTalukaList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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

        @Override
        protected String doInBackground(String... params) {
            String sResult = "";
            String success = "Success";
            String result = "";

            try {
                sResult = WebServiceCall.HLLAPICall("getTalukaList", new ArrayList<>());

                TalukaList_OutputPojo talukaList_OutputPojo = new Gson().fromJson(sResult, TalukaList_OutputPojo.class);
                String Status = talukaList_OutputPojo.getStatus();
                String message = talukaList_OutputPojo.getMessage();

                if (Status.equalsIgnoreCase("Success")) {
                    ArrayList<TalukaList> talukalistOutputs = talukaList_OutputPojo.getOutput();

                    db.openDataBase();
                    if (talukalistOutputs.size() > 0) {

                        for (TalukaList list : talukalistOutputs) {
                            String TalukaName = list.getTalukaName();
                            String TalukaId = list.getTalukaId();
                            // The district code saved with each taluka is what getTalukaList2
                            // filters on.
                            String DISTLGDCODE = list.getDISTLGDCODE();
                            String Status1 = list.getStatus();

                            db.insertTaluka(TalukaName, TalukaId, DISTLGDCODE, Status1);
                        }
                        result = success;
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


    /************** Get District List **************/
    public class GetDistrictList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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

        @Override
        protected String doInBackground(String... params) {
            String sResult = "";
            String success = "Success";
            String result = "";

            try {
                sResult = WebServiceCall.HLLAPICall("getDistrictListAPI", new ArrayList<>());

                DistrictList_OutputPojo districtList_OutputPojo = new Gson().fromJson(sResult, DistrictList_OutputPojo.class);
                String Status = districtList_OutputPojo.getStatus();
                String message = districtList_OutputPojo.getMessage();

                if (Status.equalsIgnoreCase("Success")) {
                    ArrayList<DistrictList> districtListoutput = districtList_OutputPojo.getOutput();

                    db.openDataBase();
                    if (districtListoutput.size() > 0) {

                        for (DistrictList list : districtListoutput) {

                            String DistrictName = list.getDistrictName();
                            String DistrictId = list.getDistrcitId();
                            String StateID = list.getStateId();
                            String Status1 = list.getStatus();
                            // The stored district code is what setDistrict compares with the
                            // session DISTLGDCODE and what the district listener passes on to
                            // filter talukas and cities.
                            String DISTLGDCODE = list.getDISTLGDCODE();


                            db.insertDist(DistrictName, DistrictId, StateID, Status1, DISTLGDCODE);
                        }
                        result = success;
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

    /************** Get State List **************/
    public class GetStateList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // the progress dialog only exists when the title list was fetched too
            if (pd != null)
                pd.dismiss();

            // A successful download fills the state spinner, where STATELGDCODE decides which
            // entry comes first.
            if (result.equalsIgnoreCase("Success")) {
                getStateListFromDatabase();
            } else {
                Utilities.showMessageString(result, context);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String sResult = "";
            String success = "Success";
            String result = "";

            try {
                sResult = WebServiceCall.HLLAPICall("getStateList", new ArrayList<>());

                StateList_OutputPojo stateList_OutputPojo = new Gson().fromJson(sResult, StateList_OutputPojo.class);
                String Status = stateList_OutputPojo.getStatus();
                String message = stateList_OutputPojo.getMessage();

                if (Status.equalsIgnoreCase("Success")) {
                    ArrayList<StateList> stateList_outputs = stateList_OutputPojo.getOutput();

                    db.openDataBase();
                    if (stateList_outputs.size() > 0) {

                        for (StateList list : stateList_outputs) {

                            String StateName = list.getStateName();
                            String StateID = list.getStateId();
                            String Status1 = list.getStatus();

                            db.insertState(StateName, StateID, Status1);
                        }
                        result = success;

                    } else {
                        result = "Empty state list.";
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


    private void listPatientDialogCreater(final List<AddPatientTestPojo> patientList) {
        LayoutInflater li = LayoutInflater.from(context);
        // Shows today's registrations in a RecyclerView inside a dialog that cannot be cancelled,
        // with a SearchView that swaps in a filtered adapter.
        final View alertDialogView = li.inflate(R.layout.prompt_facilitylistforticket, null);
        alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Select Patient");
        alertDialogBuilder.setView(alertDialogView);
        final RecyclerView rv_facilitylist = (RecyclerView) alertDialogView.findViewById(R.id.rv_facilitylist);
        final SearchView searchView = (SearchView) alertDialogView.findViewById(R.id.searchView);
        searchView.setQueryHint("Search Old Patient");

        rv_facilitylist.setLayoutManager(new LinearLayoutManager(context));
        patientListAdapter aa = new patientListAdapter(context, patientList);
        rv_facilitylist.setAdapter(aa);

        // Cancel clears the name, contact, date and address fields, sets gender back to the
        // placeholder and restores the spi_patient hint.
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


        alertDialogBuilder.setCancelable(false);


        alertD = alertDialogBuilder.create();

        alertD.show();

        // The listener is attached after show(). Both callbacks filter the full patientList each
        // time, not the last filtered list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                List<AddPatientTestPojo> filterList = new ArrayList<>();
                for (AddPatientTestPojo item : patientList) {
                    // A patient matches when the first, middle and last names are joined, stripped
                    // of spaces and lower-cased, and contain the lower-cased query. First "AB",
                    // middle "" and last "CD" give "abcd", which the query "bC" matches.
                    if ((item.getFirst_name() + item.getMiddle_name() + item.getLast_name()).replace(" ", "").toLowerCase().contains(query.toLowerCase())) {
                        filterList.add(item);
                    }
                }
                patientListAdapter adapter = new patientListAdapter(context, filterList);
                rv_facilitylist.setAdapter(adapter);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query restores the full list.
                if (newText.equals("")) {
                    patientListAdapter aa = new patientListAdapter(context, patientList);
                    rv_facilitylist.setAdapter(aa);

                } else {
                    List<AddPatientTestPojo> filterList = new ArrayList<>();
                    for (AddPatientTestPojo item : patientList) {
                        if ((item.getFirst_name() + item.getMiddle_name() + item.getLast_name()).replace(" ", "").toLowerCase().contains(newText.toLowerCase())) {
                            filterList.add(item);
                        }
                    }
                    patientListAdapter adapter = new patientListAdapter(context, filterList);
                    rv_facilitylist.setAdapter(adapter);
                }
                return true;
            }


        });

    }


    /**
     * Row adapter for the patient dialog; clicking a row copies that patient into the form and
     * closes the dialog.
     */
    public class patientListAdapter extends RecyclerView.Adapter<patientListAdapter.MyViewHolder> {

        private List<AddPatientTestPojo> resultList;
        private Context context;

        public patientListAdapter(Context context, List<AddPatientTestPojo> list) {
            this.resultList = list;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_patientinfo, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The position is captured at bind time and reused in the click listener to read the
            // same patient.
            final int pos = holder.getAdapterPosition();
            holder.tv_facility.setText(resultList.get(pos).getFirst_name() + " " + resultList.get(pos).getMiddle_name() + " " + resultList.get(pos).getLast_name());

            holder.tv_facility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    spi_patient.setText(resultList.get(pos).getFirst_name() + " " + resultList.get(pos).getMiddle_name() + " " + resultList.get(pos).getLast_name());
                    edt_adharno.setText(resultList.get(pos).getAdhar_number());
                    edt_fname.setText(resultList.get(pos).getFirst_name());
                    edt_mname.setText(resultList.get(pos).getMiddle_name());
                    edt_lname.setText(resultList.get(pos).getLast_name());
                    edt_mobno.setText(resultList.get(pos).getMobile());
                    edt_dob.setText(resultList.get(pos).getDob());
                    edt_age.setText(resultList.get(pos).getAge());
                    edt_address.setText(resultList.get(pos).getAddress());
                    edt_pincode.setText(resultList.get(pos).getPostal_code());

                    // Keeps the earlier registration number for saveConstantData, and turns a null
                    // into an empty string.
                    if (resultList.get(pos).getPatRegNo() != null)
                        PatRegNoOld = resultList.get(pos).getPatRegNo();
                    else
                        PatRegNoOld = "";

                    selectedgenderId = resultList.get(pos).getGender();
                    // Sets the gender spinner index from the stored code, in setBasicSpinner's
                    // order; the spinner's own listener then derives selectedgenderId from the
                    // label again.
                    if (selectedgenderId.equalsIgnoreCase("M"))
                        spi_gender.setSelection(1);
                    else if (selectedgenderId.equalsIgnoreCase("F"))
                        spi_gender.setSelection(2);
                    else if (selectedgenderId.equalsIgnoreCase("O"))
                        spi_gender.setSelection(3);
                    else
                        spi_gender.setSelection(0);

                    // Closes the dialog through the static alertD.
                    alertD.dismiss();


                }
            });

        }

        @Override
        public int getItemCount() {
            return resultList.size();
        }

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

    private void setUpToolBar() {
        // The left toolbar button closes the screen, and the right one opens menuOptions.
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);
        ImageButton tool_rightbtn = (ImageButton) findViewById(R.id.tool_rightbtn);

        tool_rightbtn.setBackgroundResource(R.drawable.icon_menu);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);

        tool_title.setText("Patient Registration");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tool_rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuOptions();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
