/*
 * Lets a user pick a lab from their district's list, correct its address, pincode, employee count
 * and contact person, take an outside and an inside photo, and save it all to the local database
 * together with a GPS position. setDefaults reads the district from the login session and calls
 * bindPHCLabData. That method uses the lab list cached in the database if it was stored today;
 * otherwise PHC_LAB_LIST downloads it, caches it and calls bindPHCLabData again. The fused
 * location client keeps latitude and longitude current, and createJson refuses to save while
 * either is still 0.0. The two photo file paths are kept in the saved instance state so a
 * recreated activity can still read a finished capture.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.GetNearestLab_Data;
import com.erp.hllconnect.model.LabInfo;
import com.erp.hllconnect.model.LabJSONInfo;
import com.erp.hllconnect.model.NearestLabPojo;
import com.erp.hllconnect.services.GPSTracker;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabSurveyUpdate_Activity extends Activity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Fused location request settings, in milliseconds and metres: an update every 10 s, none
     * faster than every 5 s, and only after at least 10 m of movement.
     */
    private static int UPDATE_INTERVAL = 10000;
    private static int FATEST_INTERVAL = 5000;
    private static int DISPLACEMENT = 10;
    /**
     * Used here only to show its settings alert from showLocationAlertDialog.
     */
    private GPSTracker gps;


    private TextView Labname, Locationname;
    private Spinner selectedLab;

    private Context context;
    private ProgressDialog pDialog;
    private DataBaseHelper dbHelper;
    private UserSessionManager session;

    private EditText Address;
    private EditText Pincode;
    private EditText NoEmp;
    private EditText assFName;
    private EditText assMName;
    private EditText assLName;
    private EditText assMob;
    private EditText assPhone;
    private EditText assEmail;

    private ImageView Cam1;
    private ImageView Cam2;
    private Button updateAndSaveLab;
    private LinearLayout LabDetails;
    /**
     * Backs the spinner. Index 0 is the "Select Lab" placeholder added by bindPHCLabData, so a
     * spinner position indexes this list directly. nearestLabString holds the display labels in
     * the same order.
     */
    ArrayList<NearestLabPojo> nearestLabList;
    ArrayList<String> nearestLabString;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;

    /**
     * Directory on external storage where the camera writes both photos. init creates it if it is
     * missing.
     */
    private File folder;
    private File outside_image_file;
    private File inside_image_file;
    private Uri inside_image_uri;
    private Uri outside_image_uri;

    /**
     * Set to true only when the camera returns RESULT_OK for that request. clearFields resets them
     * on every lab selection, so photos must be taken again after changing lab.
     */
    private boolean islabout = false;
    private boolean islabin = false;
    /**
     * Match the buttonCode values passed to selectImage. onActivityResult uses them to tell the
     * two captures apart.
     */
    private final int CAMERA_REQUEST_OUTSIDE_IMAGE = 1;
    private final int CAMERA_REQUEST_INSIDE_IMAGE = 2;
    private String versionName = "";
    private String selectedLabName = "";
    /**
     * 0 means the placeholder is selected, and createJson will not save in that state.
     */
    private int selectedPHCLabCode = 0;
    /**
     * Filled from the selected lab in the spinner listener. They are used in the photo file names,
     * the saved record and the image location key.
     */
    private int DISTLGDCODE = 0;
    private int TALLGDCODE = 0;
    private int GPLGDCODE = 0;
    private int EmpCode = 0;
    String temp = "";
    /**
     * Starts as true, so onConnected and onResume begin periodic updates without a toggle.
     */
    private boolean mRequestingLocationUpdates = true;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    String latString = "";
    String longString = "";
    /**
     * Stay at 0.0 until the first fix arrives. createJson treats either coordinate being exactly
     * 0.0 as no location.
     */
    double latitude = 0.0;
    double longitude = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labsurveyupdate);
        // Views and helpers must exist before state is restored and defaults are bound.
        init();
        // The camera app can cause this activity to be recreated. Restoring the paths lets
        // onActivityResult decode the photo that was just taken.
        if (savedInstanceState != null) {
            String outPath = savedInstanceState.getString("outside_image_file");
            String inPath = savedInstanceState.getString("inside_image_file");
            if (outPath != null) {
                outside_image_file = new File(outPath);
            }
            if (inPath != null) {
                inside_image_file = new File(inPath);
            }
        }
        // Needs dbHelper and the spinner from init, because it binds the lab list at once.
        setDefaults();
        setUpToolBar();
        setEventHandlers();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the paths are stored; onCreate rebuilds the File objects from them.
        if (outside_image_file != null) {
            outState.putString("outside_image_file", outside_image_file.getPath());
        }
        if (inside_image_file != null) {
            outState.putString("inside_image_file", inside_image_file.getPath());
        }
    }

    private void init() {
        context = LabSurveyUpdate_Activity.this;
        dbHelper = new DataBaseHelper(context);
        pDialog = new ProgressDialog(context);
        session = new UserSessionManager(context);
        gps = new GPSTracker(context);
        // Absolute path under the external storage root. mkdirs creates any missing parent
        // directories.
        folder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/Documents");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // If Play Services are unavailable, mGoogleApiClient stays null. onStart, onResume, onStop
        // and stopLocationUpdates all check for that before using it.
        if (checkPlayServices()) { // Check if Google Play Service are available or not.
            buildGoogleApiClient();
            createLocationRequest();
        }
        LabDetails = (LinearLayout) findViewById(R.id.ll_labdetails);
        selectedLab = (Spinner) findViewById(R.id.lab_name_spinner_id);
        Labname = (TextView) findViewById(R.id.tv_labname);
        Locationname = (TextView) findViewById(R.id.tv_location);
        Address = (EditText) findViewById(R.id.edt_address);
        Pincode = (EditText) findViewById(R.id.edt_pincode);
        NoEmp = (EditText) findViewById(R.id.edt_noemp);
        Cam1 = (ImageView) findViewById(R.id.lab_cam1);
        Cam2 = (ImageView) findViewById(R.id.lab_cam2);
        assFName = (EditText) findViewById(R.id.edt_ass_fname);
        assMName = (EditText) findViewById(R.id.edt_ass_mname);
        assLName = (EditText) findViewById(R.id.edt_ass_lname);
        assMob = (EditText) findViewById(R.id.edt_ass_mob);
        assPhone = (EditText) findViewById(R.id.edt_ass_phone);
        assEmail = (EditText) findViewById(R.id.edt_ass_email);
        updateAndSaveLab = (Button) findViewById(R.id.btn_updateandsave);

    }

    private void setDefaults() {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // The version name is saved into every lab record. createJson rejects the value "0".
            versionName = info.versionName.trim();
            session = new UserSessionManager(context);
            HashMap<String, String> user = session.getUserDetails();
            // Login info is a JSON array string. The loop keeps the EmpCode and district code of
            // the last element.
            JSONArray jsonarray = new JSONArray(user.get("KEY_LOGIN_INFO"));
            // This local shadows the field of the same name. The field stays 0 until a lab is
            // selected, and only the local value goes to bindPHCLabData.
            int DISTLGDCODE = 0;
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                EmpCode = jsonobject.getInt("EmpCode");
                DISTLGDCODE = jsonobject.getInt("DISTLGDCODE");
            }
            bindPHCLabData(DISTLGDCODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        updateAndSaveLab.setOnClickListener(this);
        Cam1.setOnClickListener(this);
        Cam2.setOnClickListener(this);
        selectedLab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The listener can fire while no list is loaded, for example after PHC_LAB_LIST
                // shows only the placeholder label. In that case there is nothing to read.
                if (nearestLabList == null) {
                    return;
                }
                // Indexes the list by spinner position. This relies on the placeholder being at
                // index 0 in both the list and the labels.
                selectedPHCLabCode = Integer.parseInt(nearestLabList.get(position).getLabId().toString());
                // Clears the previous lab's values, photos and captured flags before filling in
                // the new lab, so nothing carries over.
                clearFields();
                if (selectedPHCLabCode != 0) {
                    LabDetails.setVisibility(View.VISIBLE);
                    DISTLGDCODE = Integer.parseInt(nearestLabList.get(position).getDISTLGDCODE().toString());
                    TALLGDCODE = Integer.parseInt(nearestLabList.get(position).getTALLGDCODE().toString());
                    GPLGDCODE = Integer.parseInt(nearestLabList.get(position).getGPLGDCODE().toString());
                    selectedLabName = nearestLabList.get(position).getLabName().toString();
                    String DistName = nearestLabList.get(position).getDISTNAME();
                    String TalukaName = nearestLabList.get(position).getTALNAME();
                    String GPNAME = nearestLabList.get(position).getGPNAME();
                    Labname.setText(nearestLabList.get(position).getLabName().toString());
                    // Builds the location text from most to least specific. A non-zero GP code
                    // gives "GP, Taluka, District", a taluka code alone gives "Taluka, District",
                    // a district code alone keeps just the district name, and all codes "0" give
                    // "NA".
                    if (!nearestLabList.get(position).getGPLGDCODE().equalsIgnoreCase("0")) {
                        DistName = GPNAME + ", " + TalukaName + ", " + DistName;
                    } else if (!nearestLabList.get(position).getTALLGDCODE().equalsIgnoreCase("0")) {
                        DistName = TalukaName + ", " + DistName;
                    } else if (nearestLabList.get(position).getDISTLGDCODE().equalsIgnoreCase("0")) {
                        DistName = "NA";
                    }
                    Locationname.setText(DistName);
                    // "NA" and "0" in the lab data mark a missing value. They are shown as empty
                    // fields so the mandatory check in createJson catches them.
                    Address.setText(!nearestLabList.get(position).getLabAddress().equalsIgnoreCase("NA") ? nearestLabList.get(position).getLabAddress() : "");
                    Pincode.setText(!nearestLabList.get(position).getLabPinCode().equalsIgnoreCase("NA") ? nearestLabList.get(position).getLabPinCode() : "");
                    NoEmp.setText(!nearestLabList.get(position).getNoOFEmployee().equalsIgnoreCase("0") ? nearestLabList.get(position).getNoOFEmployee() : "");
                    assFName.setText(!nearestLabList.get(position).getFName().equalsIgnoreCase("NA") ? nearestLabList.get(position).getFName() : "");
                    assMName.setText(!nearestLabList.get(position).getMName().equalsIgnoreCase("NA") ? nearestLabList.get(position).getMName() : "");
                    assLName.setText(!nearestLabList.get(position).getLName().equalsIgnoreCase("NA") ? nearestLabList.get(position).getLName() : "");
                    assMob.setText(!nearestLabList.get(position).getMobilNo().equalsIgnoreCase("0") ? nearestLabList.get(position).getMobilNo() : "");
                    assPhone.setText(!nearestLabList.get(position).getPhonenuber().equalsIgnoreCase("0") ? nearestLabList.get(position).getPhonenuber() : "");
                    assEmail.setText(!nearestLabList.get(position).getEmail().equalsIgnoreCase("NA") ? nearestLabList.get(position).getEmail() : "");
                } else {
                    // The placeholder hides the details panel.
                    LabDetails.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lab_cam1:
                selectImage(1);
                break;
            case R.id.lab_cam2:
                selectImage(2);
                break;
            case R.id.btn_updateandsave:
                // Validates the form and, only if every check passes, saves the record and both
                // images.
                createJson();
                break;
        }
    }


    private void selectImage(int buttonCode) {
        // On API level 19 exactly, neither branch runs, so tapping a photo starts no capture.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            if (buttonCode == 1) {
                // The name is built from the district and lab codes. For district 500 and lab 42
                // it is "500-42-LABOUT-3_image.png", so taking the photo again for the same lab
                // reuses the same path.
                outside_image_file = new File(folder, DISTLGDCODE + "-" + selectedPHCLabCode + "-" + "LABOUT" + "-" + "3_image.png");
                outside_image_uri = Uri.fromFile(outside_image_file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to this file.
                // onActivityResult therefore reads the file, not the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outside_image_uri);
                startActivityForResult(intent, CAMERA_REQUEST_OUTSIDE_IMAGE);
            }
            if (buttonCode == 2) {
                inside_image_file = new File(folder, DISTLGDCODE + "-" + selectedPHCLabCode + "-" + "LABIN" + "-" + "3_image.png");
                inside_image_uri = Uri.fromFile(inside_image_file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, inside_image_uri);
                startActivityForResult(intent, CAMERA_REQUEST_INSIDE_IMAGE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the flag and preview as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_OUTSIDE_IMAGE) {
                islabout = true;
                // The preview is forced to 150x150 without keeping the aspect ratio. The full-size
                // file on disk is left unchanged. A file that cannot be read gets no preview.
                final Bitmap bm = BitmapFactory.decodeFile(outside_image_file.toString());
                if (bm != null)
                    Cam1.setImageBitmap(Bitmap.createScaledBitmap(bm, 150, 150, false));
            }
            if (requestCode == CAMERA_REQUEST_INSIDE_IMAGE) {
                islabin = true;
                // Same handling as the outside photo, including the 150x150 preview and the skip
                // when the file cannot be decoded.
                final Bitmap bm = BitmapFactory.decodeFile(inside_image_file.toString());
                if (bm != null)
                    Cam2.setImageBitmap(Bitmap.createScaledBitmap(bm, 150, 150, false));
            }
        }
    }

    private void clearFields() {
        // Resetting the flags forces new photos for whichever lab is selected next.
        islabout = false;
        islabin = false;
        Labname.setText("");
        Locationname.setText("");
        Address.setText("");
        Pincode.setText("");
        NoEmp.setText("");
        Cam1.setImageResource(R.drawable.ic_camera);
        Cam2.setImageResource(R.drawable.ic_camera);
        assFName.setText("");
        assMName.setText("");
        assLName.setText("");
        assMob.setText("");
        assPhone.setText("");
        assEmail.setText("");
    }

    private void bindPHCLabData(int DISTLGDCODE) {
        try {
            GetNearestLab_Data gnl = new GetNearestLab_Data();
            // The cached lab list is looked up by the district code as a string.
            gnl = dbHelper.getNearestLabRecord(String.valueOf(DISTLGDCODE));
            // With no cached JSON the list is fetched. PHC_LAB_LIST stores the result and calls
            // this method again, which then reads it from the database.
            if (gnl.labjson == null) {
                if (Utilities.isNetworkAvailable(context)) {
                    new PHC_LAB_LIST().execute(String.valueOf(DISTLGDCODE));
                } else {
                    new AlertDialog.Builder(context)
                            .setIcon(R.drawable.icon_alert)
                            .setTitle("Alert")
                            .setMessage("Please make sure that internet is connected to get record.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).create().show();
                }
            } else {
                // The cache counts as fresh only if its stored date equals today's date in
                // yyyy-MM-dd form. parse reads just the leading date, so any trailing text in
                // gnl.datetime is ignored.
                String currentDate = (String) DateFormat.format("yyyy-MM-dd", new java.util.Date());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date D1 = sdf.parse(gnl.datetime);
                Date D2 = sdf.parse(currentDate);
                // When the cache is stale and the device is offline, only the alert is shown. The
                // old cached list is not bound.
                if (!D1.equals(D2)) {
                    if (Utilities.isNetworkAvailable(context)) {
                        new PHC_LAB_LIST().execute(String.valueOf(DISTLGDCODE));
                    } else {
                        new AlertDialog.Builder(context)
                                .setIcon(R.drawable.icon_alert)
                                .setTitle("Alert")
                                .setMessage("Please make sure that internet is connected to get record.")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                }).create().show();
                    }
                } else {
                    Gson g=new Gson();
                    Type labListType = new TypeToken<List<NearestLabPojo>>() {
                    }.getType();
                    // If Gson yields null, only the placeholder label is shown and the spinner is
                    // made non-clickable. nearestLabList stays null, so the selection listener
                    // returns early.
                    nearestLabList = g.fromJson(gnl.labjson, labListType);
                    nearestLabString = new ArrayList<String>();
                    if (nearestLabList == null) {
                        selectedLab.setClickable(false);
                        nearestLabString.add("Select Lab");
                    } else {
                        // The placeholder uses id "0" and the same "0" and empty sentinels as real
                        // data, so selecting it takes the selectedPHCLabCode == 0 branch and hides
                        // the details.
                        NearestLabPojo labDefaultData = new NearestLabPojo();
                        labDefaultData.setLabId("0");
                        labDefaultData.setLabName("Select Lab");
                        labDefaultData.setDISTNAME("");
                        labDefaultData.setTALNAME("");
                        labDefaultData.setGPNAME("");
                        labDefaultData.setDISTLGDCODE("0");
                        labDefaultData.setTALLGDCODE("0");
                        labDefaultData.setGPLGDCODE("0");
                        labDefaultData.setLabAddress("");
                        labDefaultData.setLabPinCode("");
                        labDefaultData.setFName("");
                        labDefaultData.setMName("");
                        labDefaultData.setLName("");
                        labDefaultData.setEmail("");
                        labDefaultData.setMobilNo("0");
                        labDefaultData.setNoOFEmployee("0");
                        labDefaultData.setPhonenuber("0");
                        // Inserted at index 0 so the labels built below line up with the list
                        // index for index.
                        nearestLabList.add(0, labDefaultData);
                        for (int i = 0; i < nearestLabList.size(); i++) {
                            NearestLabPojo lab = nearestLabList.get(i);
                            if (i == 0) {
                                nearestLabString.add(lab.getLabName());
                            } else {
                                // The label uses the most specific non-zero level. With GP code
                                // "0" and a non-zero taluka code, for example, it reads "LabName,
                                // TalukaName".
                                String locationName = (!lab.getGPLGDCODE().equalsIgnoreCase("0")) ? lab.getGPNAME() : (!lab.getTALLGDCODE().equalsIgnoreCase("0")) ? lab.getTALNAME() : (!lab.getDISTLGDCODE().equalsIgnoreCase("0")) ? lab.getDISTNAME() : "NA";
                                nearestLabString.add(lab.getLabName() + ", " + locationName);
                            }
                        }
                    }
                    setLabSpinner(nearestLabString);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The labels must line up one for one with nearestLabList, because the selection listener
     * reads that list by position.
     */
    public void setLabSpinner(ArrayList<String> labdata) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, labdata);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectedLab.setAdapter(adapter);
    }

    private void createJson() {
        // The local String EmpCode shadows the int field, so the field is read below as
        // this.EmpCode.
        String imageName_in, imageName_out, LabCode, DISTCODE, BLOCKCODE,
                GPCODE, LabName, LabAdd, LabPincode, AssoFName, AssoMName,
                AssoLName, AssoMob, AssoPhone, AssoEmail, Totalemp, LATITUDE, LAGITUDE, EmpCode;

        try {
            // The checks run in a fixed order: location, version, lab, district, mandatory text,
            // outside photo, inside photo. Only the first failing check shows its message, and
            // nothing is saved.
            if (latitude == 0.0 || longitude == 0.0){
                showLocationAlertDialog();
            }else if (versionName.equalsIgnoreCase("0")){
                Utilities.showMessageString("Can't gate version name",context);
            } else if (selectedPHCLabCode == 0) {
                Utilities.showMessageString("Please select Lab", context);
            } else if (DISTLGDCODE == 0) {
                Utilities.showMessageString("Error in getting District, Please try again", context);
            } else if (Utilities.isEmpty(Address, Pincode, NoEmp, assFName, assLName, assMob, assEmail)) {
                Utilities.showMessageString("Please enter all mandatory details", context);
            } else if (!islabout) {
                Utilities.showMessageString("Please capture outside image", context);
            } else if (!islabin) {
                Utilities.showMessageString("Please capture inside image", context);
            } else {
                // compressImage is given the capture path, and its return value is stored as the
                // image name for each database row.
                imageName_in = Utilities.compressImage(inside_image_file.toString());
                imageName_out = Utilities.compressImage(outside_image_file.toString());
                LATITUDE = String.valueOf(latitude);
                LAGITUDE = String.valueOf(longitude);
                LabCode = String.valueOf(selectedPHCLabCode);
                EmpCode = String.valueOf(this.EmpCode);
                DISTCODE = String.valueOf(DISTLGDCODE);
                BLOCKCODE = String.valueOf(TALLGDCODE);
                GPCODE = String.valueOf(GPLGDCODE);
                LabName = selectedLabName;
                LabAdd = Address.getText().toString().trim();
                LabPincode = Pincode.getText().toString().trim();
                Totalemp = NoEmp.getText().toString().trim();
                AssoFName = assFName.getText().toString();
                AssoMName = assMName.getText().toString();
                AssoLName = assLName.getText().toString();
                AssoMob = assMob.getText().toString();
                AssoPhone = assPhone.getText().toString();
                AssoEmail = assEmail.getText().toString();
                // The single record is wrapped in a one-element list inside LabInfo, serialised
                // with Gson and stored as a "LabSurvey" checklist entry for the district.
                LabJSONInfo labJSONInfo = new LabJSONInfo();
                labJSONInfo.setLabId(LabCode);
                labJSONInfo.setDISTLGDCODE(DISTCODE);
                labJSONInfo.setBLOCKCODE(BLOCKCODE);
                labJSONInfo.setGPLGDCODE(GPCODE);
                labJSONInfo.setLabName(LabName);
                labJSONInfo.setLabAddress(LabAdd);
                labJSONInfo.setLabPincode(LabPincode);
                labJSONInfo.setTotalEmp(Totalemp);
                labJSONInfo.setLatitude(LATITUDE);
                labJSONInfo.setLangitude(LAGITUDE);
                labJSONInfo.setAssFName(AssoFName);
                labJSONInfo.setAssMName(AssoMName);
                labJSONInfo.setAssLName(AssoLName);
                labJSONInfo.setAssMobile(AssoMob);
                labJSONInfo.setAssPhone(AssoPhone);
                labJSONInfo.setAssEmail(AssoEmail);
                labJSONInfo.setVersion(String.valueOf(versionName));
                LabInfo labInfo = new LabInfo();
                ArrayList<LabJSONInfo> list = new ArrayList<LabJSONInfo>();
                list.add(labJSONInfo);
                labInfo.setLABINFO_LIST(list);
                Gson g = new Gson();
                String labJsonData = g.toJson(labInfo, LabInfo.class);
                Log.e("LAB JSON", labJsonData);
                // Images are keyed by the most specific non-zero code. With GP "0" and block "77"
                // the key becomes "77"; if all three are "0" it stays "0".
                String tempGPCODE = "0";
                if (!GPCODE.equalsIgnoreCase("0")) {
                    tempGPCODE = GPCODE;
                } else if (!BLOCKCODE.equalsIgnoreCase("0")) {
                    tempGPCODE = BLOCKCODE;
                } else if (!DISTCODE.equalsIgnoreCase("0")) {
                    tempGPCODE = DISTCODE;
                }
                // The record is inserted first, then the outside (LABOUT) and inside (LABIN)
                // images, all with the same coordinates and lab name.
                dbHelper.insertChecklistData("LabSurvey", DISTCODE, labJsonData, EmpCode, String.valueOf(latitude), String.valueOf(longitude));
                dbHelper.insertImages("0", tempGPCODE, "LABOUT", "0", "0", imageName_out.toString(), String.valueOf(latitude), String.valueOf(longitude), selectedLabName);
                dbHelper.insertImages("0", tempGPCODE, "LABIN", "0", "0", imageName_in.toString(), String.valueOf(latitude), String.valueOf(longitude), selectedLabName);
                new AlertDialog.Builder(context)
                        .setIcon(R.drawable.icon_success)
                        .setTitle("Success")
                        .setMessage("Data saved successfully.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closing the success dialog ends the activity, so the same form
                                // cannot be submitted twice from this screen.
                                finish();
                            }
                        }).create().show();
            }
        } catch (Exception e) {
            // Any exception, for example from compression or a database insert, shows the failure
            // message and keeps the form open for another try.
            e.printStackTrace();
            Utilities.showMessageString("Failed to save data, Please try again", context);
        }
    }

    private void setUpToolBar() {
        ImageButton leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);
        leftbtn.setBackgroundResource(R.drawable.icon_back);
        title.setText("Update Lab Details");
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without saving, and any entered data is lost.
                finish();
            }
        });
    }

    /**
     * Shows the shared pDialog, downloads the district's lab list on a background thread, then
     * caches it and rebinds the spinner on the UI thread.
     */
    public class PHC_LAB_LIST extends AsyncTask<String, Integer, String> {
        private String distlgdcode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait ...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Kept so onPostExecute can store the cache under this district and rebind it.
            distlgdcode = arg0[0];
            return WebServiceCall.PHC_LAB_LIST(arg0[0]);
        }

        @Override
        protected void onPostExecute(String labdata) {
            super.onPostExecute(labdata);
            try {
                pDialog.dismiss();
                // A null, empty or "[]" response is treated as the server not responding.
                if (labdata != null && labdata.length() > 0 && !labdata.equalsIgnoreCase("[]")) {
                    // The reply must be an object with "status" and "message". If either is
                    // missing, getString throws and the catch shows the same "Server not
                    // responding." alert.
                    JSONObject object = new JSONObject(labdata);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        String labJsonData = object.optString("output");
                        // The "output" JSON is stored under the district, then bindPHCLabData
                        // reads it back from the database to fill the spinner.
                        dbHelper.insertNearestLabRecord(distlgdcode, labJsonData);
                        bindPHCLabData(Integer.parseInt(distlgdcode));
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                        // On a non-success status, only the placeholder label is shown.
                        // nearestLabList is left unchanged.
                        nearestLabString = new ArrayList<String>();
                        nearestLabString.add("Select Lab");
                        setLabSpinner(nearestLabString);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    private void showLocationAlertDialog() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
        alertDialogBuilder.setIcon(R.drawable.icon_fail).setTitle("Failed to get Location")
                .setMessage("Please provide permission for accessing your location, If problem still continues, please restart your device or reinstall application")
                .setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Above API 22, a second alert and GPSTracker's settings alert are both shown. On
                // older levels the user is sent to MenuActivity and this screen closes.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    new android.app.AlertDialog.Builder(context)
                            .setIcon(R.drawable.icon_fail)
                            .setTitle("Alert")
                            .setMessage("Please make sure that location permission are provided successfully.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // This local dialog is separate from the pDialog field and
                                    // only waits 5 seconds before dismissing itself. It does not
                                    // request a location.
                                    final ProgressDialog pDialog = new ProgressDialog(context);
                                    pDialog.setMessage("Please wait ...");
                                    pDialog.setCancelable(false);
                                    pDialog.show();
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pDialog.dismiss();
                                        }
                                    }, 5000);
                                }
                            }).create().show();
                    gps.showSettingsAlert();
                } else {
                    // The cast works because context was set to this activity in init.
                    startActivity(new Intent(context, MenuActivity.class));
                    ((Activity) context).finish();
                }
            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The client is null when Play Services were unavailable in init.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The result is ignored here; the check may show the error dialog again or finish the
        // activity.
        checkPlayServices();

        // Restarts the updates stopped in onPause when the client is already connected. Otherwise
        // onConnected starts them.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting ends location delivery while the activity is not visible; onStart connects
        // again.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // stopLocationUpdates itself returns early when the client is null or not connected.
        stopLocationUpdates();
    }


    private boolean displayLocation() {
        try {
            // This returns null until the provider has a fix. A SecurityException when permission
            // is missing is printed, and mLastLocation keeps its earlier value.
            mLastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The coordinates change only when a location exists. Callers in this class ignore the
        // returned flag.
        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
            return true;
        }
        return false;
    }

    private void togglePeriodicLocationUpdates() {
        // Flips the flag that onConnected and onResume read, and starts or stops updates to match.
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            // Starting the location updates
            startLocationUpdates();
            Log.d("AVAAVAAVAAVAAVAAVAAVAAVAAVAAVA", "Periodic location updates started!");
        } else {
            mRequestingLocationUpdates = false;
            stopLocationUpdates();
            Log.d("AVAAVAAVAAVAAVAAVAAVAAVAAVAAVA", "Periodic location updates stopped!");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // displayLocation then reads getLastLocation, and that result replaces the location passed
        // in here.
        mLastLocation = location;
        displayLocation();
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        // Connects straight away; onConnected is delivered later, after init has also built
        // mLocationRequest.
        mGoogleApiClient.connect();
    }

    protected void createLocationRequest() {
        // Must exist before onConnected or onResume call startLocationUpdates, which passes it to
        // the fused API.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    private boolean checkPlayServices() {
        // Returns false on any non-success result. A recoverable error shows the Play Services
        // dialog; any other error shows a toast and finishes the activity.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }

    protected void startLocationUpdates() {
        try {
            // Updates arrive in onLocationChanged. Without location permission the
            // SecurityException is printed and no updates start.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    protected void stopLocationUpdates() {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return;
        }
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        // The failure is only logged. The coordinates stay 0.0, so createJson shows the location
        // dialog instead of saving.
        Log.i("AVAAVAAVAAVAAVAAVAAVAAVAAVAAVA", "Connection failed: ConnectionResult.getErrorCode() = " + arg0.getErrorCode());
    }

    @Override
    public void onConnected(Bundle arg0) {
        // Takes an immediate fix from the last known location, then starts the periodic updates.
        displayLocation();
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnecting leads to onConnected again, which restarts location updates.
        mGoogleApiClient.connect();
    }



}
