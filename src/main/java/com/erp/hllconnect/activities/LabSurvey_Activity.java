/*
 * Screen for recording a lab survey: the location level, the lab's details, an assistant's contact
 * details, an outside and an inside photo, and the device's coordinates, all stored in the local
 * database. On creation it reads the logged-in user's codes from the session and, by designation,
 * picks which levels (district, block, grampanchayat) to show and which block or grampanchayat
 * list to load. Each list comes from the local cache; when the cache is empty, a background web
 * service task fills it and binds the list again. A fused location client keeps latitude and
 * longitude current through the start, resume, pause and stop callbacks. Saving checks every input
 * in turn, then writes one checklist JSON row and two image rows.
 */
package com.erp.hllconnect.activities;

import android.Manifest;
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
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.GetBlock_Data;
import com.erp.hllconnect.model.GetGPTalukaWiseOutputPojo;
import com.erp.hllconnect.model.GetGP_Data;
import com.erp.hllconnect.model.GetTalukaDistricWiseOutputPojo;
import com.erp.hllconnect.model.LabInfo;
import com.erp.hllconnect.model.LabJSONInfo;
import com.erp.hllconnect.services.GPSTracker;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.permissionUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and its own listener for Google API connection and
 * location callbacks, so the overrides below are registered with `this`.
 */
public class LabSurvey_Activity extends Activity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private Context context;
    private DataBaseHelper dbHelper;
    private ProgressDialog pDialog;
    private UserSessionManager session;

    /**
     * Each flag turns true in onActivityResult once the camera returns RESULT_OK for that photo.
     * createJson refuses to save until both are true.
     */
    private boolean islabout=false,islabin=false;
    /**
     * The image files are created in selectImage and read back twice: in onActivityResult for the
     * preview, and in createJson for compression. Both readers assume selectImage ran first for
     * that photo.
     */
    private File outside_image_file,inside_image_file,folder;
    private Uri outside_image_uri,inside_image_uri;
    /**
     * These request codes are passed to startActivityForResult and compared in onActivityResult to
     * tell which photo came back.
     */
    private final int CAMERA_REQUEST_OUTSIDE_IMAGE=1,CAMERA_REQUEST_INSIDE_IMAGE=2;

    /**
     * The name stays empty if the package info can't be read, and createJson then refuses to save.
     */
    private String versionName="";
    /**
     * All codes start at 0, and 0 means "not set". For the selected block and GP codes, 0 is also
     * what the "Select ..." placeholder row maps to, so validation can test for 0 to find a
     * missing choice.
     */
    private int   EmpCode=0, DesignationID=0, STATELGDCODE = 0, DISTLGDCODE = 0, TALLGDCODE = 0, selectedBlockCode =0, selectedGPCode=0;

    /**
     * Each list gets a placeholder at index 0 when it is bound, so spinner position i is always
     * list entry i. The spinner listeners rely on that to look up the code for the chosen row.
     */
    private ArrayList<GetTalukaDistricWiseOutputPojo> blockList;
    private ArrayList<GetGPTalukaWiseOutputPojo> gpList;

    private Spinner blockSpinner,gpSpinner;

    String temp="";

    private EditText labName,Address,Pincode,NoEmp,assFName,assMName,assLName,assMob,assPhone,assEmail;

    private RadioGroup Grp;
    private RadioButton District,Block,GP;

    private Button saveLab;

    private ImageView Cam1_outside,Cam2_inside;

    /**
     * Starts as true, so onConnected and onResume begin periodic updates without any toggle being
     * called.
     */
    private boolean mRequestingLocationUpdates = true;

    // use for get Locations
    private GPSTracker gps;

    // use for get Co-ordinate
    private Location mLastLocation;
    // Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient;

    // location updates intervals in milliseconds
    private static int UPDATE_INTERVAL = 10000; // 10 sec
    private static int FATEST_INTERVAL = 5000; // 5 sec
    private static int DISPLACEMENT = 10; // 10 meters

    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    private LocationRequest mLocationRequest;

    String latString = "";
    String longString = "";

    /**
     * Zero means no fix yet. createJson shows the location failure dialog unless both latitude and
     * longitude are non-zero.
     */
    double latitude = 0;
    double longitude = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labsurvey);
        // init must run first because setDefaults and setEventHandlers use the views, session and
        // database helper it sets up. Listeners are attached last, after the first list binding.
        init();
        setDefaults();
        setUpToolBar();
        setEventHandlers();
    }

    private void init() {
        context = LabSurvey_Activity.this;
        dbHelper = new DataBaseHelper(context);
        pDialog = new ProgressDialog(context);
        session = new UserSessionManager(context);
        gps = new GPSTracker(context);

        // Photos are written into this folder on external storage. The folder is created here and
        // again in selectImage in case it was removed in between.
        folder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/Documents");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The Google API client and location request are built only when Play Services is usable.
        // Without it mGoogleApiClient stays null, the lifecycle methods skip it, and the
        // coordinates stay at 0.
        if (checkPlayServices()) {
            buildGoogleApiClient();
            createLocationRequest();
        }

        Grp = (RadioGroup) findViewById(R.id.rd_grp);
        District = (RadioButton) findViewById(R.id.rad_level1);
        Block = (RadioButton) findViewById(R.id.rad_level2);
        GP = (RadioButton) findViewById(R.id.rad_level3);

        blockSpinner = (Spinner) findViewById(R.id.block_name_spinner_id);
        gpSpinner = (Spinner) findViewById(R.id.gp_name_spinner_id);

        labName=(EditText)findViewById(R.id.edt_labname);
        Address=(EditText)findViewById(R.id.edt_address);
        Pincode=(EditText)findViewById(R.id.edt_pincode);
        NoEmp=(EditText)findViewById(R.id.edt_noemp);
        Cam1_outside=(ImageView)findViewById(R.id.lab_cam1);
        Cam2_inside=(ImageView)findViewById(R.id.lab_cam2);

        assFName=(EditText)findViewById(R.id.edt_ass_fname);
        assMName=(EditText)findViewById(R.id.edt_ass_mname);
        assLName=(EditText)findViewById(R.id.edt_ass_lname);
        assMob=(EditText)findViewById(R.id.edt_ass_mob);
        assPhone=(EditText)findViewById(R.id.edt_ass_phone);
        assEmail=(EditText)findViewById(R.id.edt_ass_email);

        saveLab=(Button)findViewById(R.id.btn_save);

        // Relaxed VM policy so that file URIs can be handed to the camera app
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
    }

    private void setDefaults() {
        try{
            // The version name is trimmed and saved with each survey record. A failure here jumps
            // to the catch and skips everything below, including the level setup.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName.toString().trim();
            // Session class instance
            session = new UserSessionManager(context);

            // The login info is stored in the session as a JSON array. Each element overwrites the
            // codes, so if there are several elements, the last one wins.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmpCode = jsonObject.getInt("EmpCode");
                DesignationID = jsonObject.getInt("DESGID");
                STATELGDCODE = jsonObject.getInt("STATELGDCODE");
                DISTLGDCODE = jsonObject.getInt("DISTLGDCODE");
                TALLGDCODE = jsonObject.getInt("TALLGDCODE");
            }

            // Both spinners start hidden. The radio group listener shows them once a level is
            // picked.
            blockSpinner.setVisibility(View.GONE);
            gpSpinner.setVisibility(View.GONE);

            // Designations 23 and 28 see all three levels and the list of blocks in their
            // district. Designations 4, 6, 7, 8 and 18 don't get the district option and see the
            // grampanchayats of their own taluka. Any other designation leaves the levels at their
            // layout defaults and loads no list.
            if (DesignationID == 23 || DesignationID == 28) {
                District.setVisibility(View.VISIBLE);
                Block.setVisibility(View.VISIBLE);
                GP.setVisibility(View.VISIBLE);
                bindBlockData(DISTLGDCODE);
            } else if (DesignationID == 4 || DesignationID == 6 || DesignationID == 8 || DesignationID == 7 || DesignationID == 18) {
                District.setVisibility(View.GONE);
                Block.setVisibility(View.VISIBLE);
                GP.setVisibility(View.VISIBLE);
                bindGPData(TALLGDCODE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private void setEventHandlers() {

        saveLab.setOnClickListener(this);
        Cam1_outside.setOnClickListener(this);
        Cam2_inside.setOnClickListener(this);

        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The block code is read from the list entry at the same position. Position 0 is
                // the placeholder, whose code "0" resets the selection.
                selectedBlockCode = blockList == null ? 0 : Integer.parseInt(blockList.get(position).getTALLGDCODE());
                if(selectedBlockCode !=0){
                    // The grampanchayat list is reloaded for the chosen block only when the
                    // grampanchayat level is checked. Under the block level no GP list is needed.
                    if(GP.isChecked())
                    bindGPData( selectedBlockCode);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        gpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the placeholder at position 0 sets the code back to 0, which createJson
                // rejects at the grampanchayat level.
                selectedGPCode = gpList == null ? 0 : Integer.parseInt(gpList.get(i).getGPLGDCODE());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                try {
                        // Each level change clears the codes that no longer apply, so a choice
                        // made under one level is not saved under another.
                        switch (i) {
                            case R.id.rad_level1: // District
                                    selectedBlockCode = 0;
                                    selectedGPCode = 0;
                                    blockSpinner.setVisibility(View.GONE);
                                    gpSpinner.setVisibility(View.GONE);
                                    break;

                                case R.id.rad_level2://Block
                                    selectedGPCode = 0;
                                    if (DesignationID == 23 || DesignationID == 28) {
                                        selectedBlockCode = 0;
                                        blockSpinner.setVisibility(View.VISIBLE);
                                        gpSpinner.setVisibility(View.GONE);
                                    } else if (DesignationID == 4 || DesignationID == 6 || DesignationID == 8 || DesignationID == 7 || DesignationID == 18) {
                                        // Users at the block designation level have their block
                                        // fixed to their own taluka code, so the block spinner
                                        // stays hidden.
                                        selectedBlockCode = TALLGDCODE;
                                        blockSpinner.setVisibility(View.GONE);
                                        gpSpinner.setVisibility(View.GONE);
                                    }
                                    break;

                                case R.id.rad_level3:// Grampanchayat
                                    selectedGPCode = 0;
                                    if (DesignationID == 23 || DesignationID == 28) {
                                        selectedBlockCode = 0;
                                        blockSpinner.setVisibility(View.VISIBLE);
                                        gpSpinner.setVisibility(View.VISIBLE);
                                    } else if (DesignationID == 4 || DesignationID == 6 || DesignationID == 8 || DesignationID == 7 || DesignationID == 18) {
                                        selectedBlockCode = TALLGDCODE;
                                        blockSpinner.setVisibility(View.GONE);
                                        gpSpinner.setVisibility(View.VISIBLE);
                                    }
                                    break;
                            }
                            // After each change the list for the user's own scope is bound again.
                            // This replaces the spinner adapters, so earlier selections have to be
                            // made again.
                            if (DesignationID == 23 || DesignationID == 28) {
                                bindBlockData(DISTLGDCODE);
                            } else if (DesignationID == 4 || DesignationID == 6 || DesignationID == 8 || DesignationID == 7 || DesignationID == 18) {
                                bindGPData(TALLGDCODE);
                            }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping either image view starts the photo flow: the permission check comes first where
        // permissions are needed, otherwise the camera opens directly. The save button runs
        // validation and storage.
        int id = v.getId();
        switch (id) {
            case R.id.lab_cam1:// Clicked when we want to access camera
                if(permissionUtil.doesAppNeedPermissions()) {
                    askPermission(1);
                }
                else{
                    selectImage(1);
                }
                break;
            case R.id.lab_cam2:// Clicked when we want to access camera
                if(permissionUtil.doesAppNeedPermissions()){
                    askPermission(2);
                }
                else{
                    selectImage(2);
                }
                break;
            case R.id.btn_save:// Validate and save data
                createJson();
                break;
            default:
                break;
        }
    }

    private void selectImage(int n) {
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The camera is launched on every SDK level except KitKat. On KitKat this method returns
        // without starting anything.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            if (n == 1) {
                // The file name is built from the codes selected at the moment of capture. For
                // example, district 5, block 12 and GP 0 give "5-12-0-LABOUT-3_image.png". Taking
                // the same photo again under the same codes writes over the same file.
                outside_image_file = new File(folder, DISTLGDCODE + "-" + selectedBlockCode + "-" + selectedGPCode + "-LABOUT-3" + "_image.png");
                outside_image_uri = Uri.fromFile(outside_image_file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outside_image_uri);
                startActivityForResult(intent, CAMERA_REQUEST_OUTSIDE_IMAGE);
            }
            if (n == 2) {
                inside_image_file = new File(folder, DISTLGDCODE + "-" + selectedBlockCode + "-" + selectedGPCode + "-LABIN" + "-3" + "_image.png");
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
        // Results other than RESULT_OK, such as a cancelled capture, leave the flags and previews
        // as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST_OUTSIDE_IMAGE) {
                islabout=true;
                Bitmap b = BitmapFactory.decodeFile(outside_image_file.toString());
                // Makes a 150 x 150 preview without keeping the aspect ratio and with filtering
                // off. The full file is still what gets saved. A file that cannot be read gets no
                // preview.
                if (b != null) {
                    b = Bitmap.createScaledBitmap(b, 150, 150, false);
                    Cam1_outside.setImageBitmap(b);
                }
            }
            if (requestCode == CAMERA_REQUEST_INSIDE_IMAGE) {
                islabin=true;
              Bitmap b = BitmapFactory.decodeFile(inside_image_file.toString());
                if (b != null) {
                    b = Bitmap.createScaledBitmap(b, 150, 150, false);
                    Cam2_inside.setImageBitmap(b);
                }
            }
        }

    }

    /**
     * The block list for a district is cache-first. When the database has no JSON for the
     * district, a fetch starts, and that task calls this method again after storing the result.
     * When there is no network, only an alert is shown and the spinner keeps its previous adapter.
     */
    private void bindBlockData(int district_lgd) {
        try {
            GetBlock_Data data = new GetBlock_Data();
            data = dbHelper.getBlockRecord(String.valueOf(district_lgd));
            if (data.blockjson == null) {
                if (Utilities.isNetworkAvailable(context)) {
                    new GetTalukaDistricWise().execute(String.valueOf(STATELGDCODE), String.valueOf(district_lgd));
                } else {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    mBuilder.setIcon(R.drawable.icon_alert).setTitle("Alert").setMessage("Please make sure that internet is connected to get record.").setCancelable(false);

                    mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    mBuilder.create().show();
                }
            } else {
                String blockjson = data.blockjson;
                // The cached JSON is parsed into a list of block entries. If parsing gives null,
                // the spinner gets just the placeholder text and is made non-clickable.
                blockList = new Gson().fromJson(blockjson, new TypeToken<List<GetTalukaDistricWiseOutputPojo>>() {
                }.getType());

                ArrayList<String> blockListNew = new ArrayList<String>();
                if (blockList == null) {
                    blockListNew.add(0, "Select Block");
                    blockSpinner.setClickable(false);
                } else {
                    // A placeholder entry with code "0" is put at index 0, keeping spinner
                    // positions and list indices aligned and giving an initial "no block"
                    // selection.
                    GetTalukaDistricWiseOutputPojo tal = new GetTalukaDistricWiseOutputPojo();
                    tal.setTALLGDCODE("0");
                    tal.setDISTNAME("");
                    tal.setSTATENAME("0");
                    tal.setTALNAME("Select Block");
                    tal.setLOCTALNAME("0");
                    tal.setSTATELGDCODE("0");
                    tal.setDISTLGDCODE("0");
                    blockList.add(0, tal);
                    for (GetTalukaDistricWiseOutputPojo block : blockList) {
                        blockListNew.add(block.getTALNAME());
                    }
                }

                setBlockSpinner(blockListNew);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the names in a simple adapter. The names are in the same order as blockList, which the
     * selection listener relies on.
     */
    public void setBlockSpinner(ArrayList<String> Data){
        ArrayAdapter<String> blockAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, Data);
        blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        blockSpinner.setAdapter(blockAdapter);
    }

    /**
     * The grampanchayat list works the same way as the block list: it reads the cache for the
     * taluka code and falls back to GetGPTalukaWise, which stores the result and calls this method
     * again.
     */
    private void bindGPData(int selected_tal_lgd_code) {
        try {
            GetGP_Data data = new GetGP_Data();
            data = dbHelper.getGPRecord(String.valueOf(selected_tal_lgd_code));
            if (data.gpjson == null) {
                if (Utilities.isNetworkAvailable(context)) {
                    new GetGPTalukaWise().execute(String.valueOf(STATELGDCODE), String.valueOf(selected_tal_lgd_code));
                } else {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    mBuilder.setIcon(R.drawable.icon_alert).setTitle("Alert").setMessage("Please make sure that internet is connected to get record.").setCancelable(false);

                    mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    mBuilder.create().show();
                }
            } else {
                String gpjson = data.gpjson;
                gpList = new Gson().fromJson(gpjson, new TypeToken<List<GetGPTalukaWiseOutputPojo>>() {
                }.getType());

                ArrayList<String> gpListNew = new ArrayList<String>();

                if (gpList == null) {
                    gpListNew.add(0, "Select Grampanchayat");
                    gpSpinner.setClickable(false);
                } else {
                    // The placeholder is added at index 0 with GP code "0", so a spinner left on
                    // it reads back as no grampanchayat chosen.
                    GetGPTalukaWiseOutputPojo tal = new GetGPTalukaWiseOutputPojo();
                    tal.setGPNAME("Select Grampanchayat");
                    tal.setGPLGDCODE("0");
                    tal.setTALLGDCODE("0");
                    tal.setDISTNAME("");
                    tal.setSTATENAME("");
                    tal.setLOCGPNAME("");
                    tal.setTALNAME("");
                    tal.setSTATELGDCODE("0");
                    tal.setDISTLGDCODE("0");
                    gpList.add(0, tal);

                    for (GetGPTalukaWiseOutputPojo gp : gpList) {
                        gpListNew.add(gp.getGPNAME());
                    }
                }
                setGPSpinner(gpListNew);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the adapter for gpSpinner. The name order matches gpList, so the listener can use the
     * position as an index.
     */
    public void setGPSpinner(ArrayList<String> Data){
        ArrayAdapter<String> gpAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, Data);
        gpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gpSpinner.setAdapter(gpAdapter);
    }


    /**
     * Checks run in a fixed order, and each failure shows a message and returns: location fix,
     * version name, district code, the codes the checked level needs, mandatory text fields, then
     * both photos. Only when all pass are the images compressed and the three database rows
     * written.
     */
    private void createJson() {
        try {
            // Location is tested first. Without a fix, none of the other checks run and the
            // location dialog is shown.
            if (latitude != 0 && longitude != 0) {
                if (versionName.equalsIgnoreCase("")) {
                    Utilities.showMessageString("Can't gate version name", context);
                    return;
                } else if (DISTLGDCODE == 0) {
                    Utilities.showMessageString("Error in getting District, Please try again", context);
                    return;
                } else if (GP.isChecked()) {
                    if (selectedBlockCode == 0) {
                        Utilities.showMessageString("Please select Block", context);
                        return;
                    } else if (selectedGPCode == 0) {
                        Utilities.showMessageString("Please select Grampanchayat", context);
                        return;
                    }
                } else if (Block.isChecked()) {
                    if (selectedBlockCode == 0) {
                        Utilities.showMessageString("Please select Block", context);
                        return;
                    }
                } else if (!District.isChecked()) {
                    Utilities.showMessageString("Please select one of the location for survey", context);
                    return;
                }

                // Middle name and landline phone are not in this check, so they may be left empty.
                if (Utilities.isEmpty(labName,Address,Pincode,NoEmp,assFName,assLName,assMob,assEmail)) {
                    Utilities.showMessageString("Please enter all mandatory details", context);
                    return;
                }

                if(!islabout) {
                    Utilities.showMessageString("Please capture outside image", context);
                    return;
                }

                if(!islabin) {
                    Utilities.showMessageString("Please capture inside image", context);
                    return;
                }

                    // Both photos are read back from their capture files and compressed into
                    // strings. This assumes selectImage has set the file fields.
                    String inimagedata = Utilities.compressImage(inside_image_file.toString());
                    String outimagedata = Utilities.compressImage(outside_image_file.toString());

                    Gson gson = new Gson();
                    LabInfo pojo = new LabInfo();
                    ArrayList<LabJSONInfo> LABINFO_LIST = new ArrayList<>();

                    String Lati = String.valueOf(latitude);
                    String Longi = String.valueOf(longitude);
                    String iEmpCode = String.valueOf(EmpCode);
                    String districlgdcode = String.valueOf(DISTLGDCODE);
                    String blockcode= String.valueOf(selectedBlockCode);
                    String gpcode = String.valueOf(selectedGPCode);

                     String lab = labName.getText().toString().trim();
                     String add = Address.getText().toString().trim();
                     String pin = Pincode.getText().toString().trim();
                     String nemp = NoEmp.getText().toString().trim();

                     String ass_fname = assFName.getText().toString();
                     String ass_mname = assMName.getText().toString();
                     String ass_lname = assLName.getText().toString();
                     String ass_mob = assMob.getText().toString();
                     String ass_phone = assPhone.getText().toString();
                     String ass_email= assEmail.getText().toString();

                    // The lab id is always "0" on this screen. The block and GP codes are whatever
                    // the level logic left, so a district-level record carries 0 for both.
                    LabJSONInfo labJSONinfo = new LabJSONInfo();
                    labJSONinfo.setLabId("0");
                    labJSONinfo.setDISTLGDCODE(districlgdcode);
                    labJSONinfo.setBLOCKCODE(blockcode);
                    labJSONinfo.setGPLGDCODE(gpcode);
                    labJSONinfo.setLabName(lab);
                    labJSONinfo.setLabAddress(add);
                    labJSONinfo.setLabPincode(pin);
                    labJSONinfo.setTotalEmp(nemp);
                    labJSONinfo.setLatitude(Lati);
                    labJSONinfo.setLangitude(Longi);
                    labJSONinfo.setAssFName(ass_fname);
                    labJSONinfo.setAssMName(ass_mname);
                    labJSONinfo.setAssLName(ass_lname);
                    labJSONinfo.setAssMobile(ass_mob);
                    labJSONinfo.setAssPhone(ass_phone);
                    labJSONinfo.setAssEmail(ass_email);
                    labJSONinfo.setVersion(versionName);

                    LABINFO_LIST.add(labJSONinfo);
                    pojo.setLABINFO_LIST(LABINFO_LIST);

                    // The whole survey is serialised as a LabInfo holding a one-element list. That
                    // JSON string is what the checklist table stores.
                    String jsonString = gson.toJson(pojo, LabInfo.class);
                    Log.e("LAB JSON", jsonString);

                    // The images are tagged with the most specific non-zero code. For example, GP
                    // "0", block "12" and district "5" give a marker code of "12", and a GP code
                    // of "345" would win over both.
                    String markercode = "0";
                    if(!gpcode.equalsIgnoreCase("0")){
                        markercode = gpcode;
                    } else if(!blockcode.equalsIgnoreCase("0")){
                        markercode = blockcode;
                    } else if(!districlgdcode.equalsIgnoreCase("0")){
                        markercode = districlgdcode;
                    }

                    // The checklist row is written first and the two image rows after it. If a
                    // later insert throws, the earlier rows stay and the catch block shows the
                    // failure dialog.
                    dbHelper.insertChecklistData("LabSurvey", districlgdcode, jsonString, iEmpCode,String.valueOf(latitude), String.valueOf(longitude));
                    dbHelper.insertImages("0",markercode,"LABOUT","0","0",outimagedata.toString(), String.valueOf(latitude), String.valueOf(longitude),lab);
                    dbHelper.insertImages("0",markercode,"LABIN","0","0", inimagedata.toString(), String.valueOf(latitude), String.valueOf(longitude), lab);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LabSurvey_Activity.this);
                    alertDialogBuilder.setIcon(R.drawable.icon_success).setTitle("Success").setMessage("Data saved successfully.").setCancelable(false);

                    // The activity closes only after the user confirms the success dialog.
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            LabSurvey_Activity.this.finish();
                        }
                    });
                    alertDialogBuilder.create().show();

            } else {
                showLocationAlertDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during saving lands here, including ones thrown after some rows were
            // already written, so the message asks the user to check the saved data.
            Utilities.showAlertDialog(context, "Failed", "The survey could not be saved completely. Please check the saved data before trying again.", false);
        }
    }

    private void setUpToolBar() {
        // The toolbar's left button is a back arrow that just finishes the activity.
        ImageButton img_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txt_title = (TextView) findViewById(R.id.tool_titile);
        img_left.setBackgroundResource(R.drawable.icon_back);
        txt_title.setText("Lab Survey");
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shown when saving is tried without a fix. The outcome depends on the API level, and none of
     * the branches saves anything.
     */
    private void showLocationAlertDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setIcon(R.drawable.icon_fail).setTitle("Failed to get Location").setMessage("Please provide permission for accessing your location, If problem still continues, please restart your device or reinstall application").setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // On API levels above Lollipop MR1, a second alert and the GPS settings prompt are
                // shown together. Confirming the alert shows a non-cancellable wait dialog that
                // closes itself after 5000 ms.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    AlertDialog.Builder showAlertBuilder = new AlertDialog.Builder(context);
                    showAlertBuilder.setIcon(R.drawable.icon_fail).setTitle("Alert").setMessage("Please make sure that location permission are provided successfully.").setCancelable(false);
                    showAlertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface alertDialog, int id) {
                            final ProgressDialog pDialog = new ProgressDialog(context);
                            pDialog.setMessage("Please wait ...");
                            pDialog.setCancelable(false);
                            pDialog.show();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pDialog.dismiss();
                                }
                            }, 5000);
                        }
                    });
                    showAlertBuilder.create().show();
                    gps.showSettingsAlert();
                } else {
                    // On older API levels the user is sent to the menu and this screen is closed.
                    startActivity(new Intent(context, MenuActivity.class));
                    ((Activity) context).finish();
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPlayServices();
        // Resuming the periodic location updates
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        // Disconnecting in onStop ends the client's location work while the screen is not visible.
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onPause() {
        // Updates are removed on every pause and requested again in onResume or onConnected.
        super.onPause();
        stopLocationUpdates();
    }

    /**
     * Copies the fused provider's last known location into latitude and longitude and returns
     * whether one existed. A missing permission throws a SecurityException, which is caught. When
     * no location comes back, the coordinates keep their previous values.
     */
    private boolean displayLocation() {
        try {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
            return true;
        }
        return false;
    }

    /**
     * Method to toggle periodic location updates
     */
    private void togglePeriodicLocationUpdates() {
        // Flips the request flag and starts or stops updates to match. The flag is checked again
        // by onResume and onConnected.
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
            Log.d("AVAAVAAVAAVAAVAAVAAVAAVAAVAAVA", "Periodic location updates started!");
        } else {
            mRequestingLocationUpdates = false;
            stopLocationUpdates();
            Log.d("AVAAVAAVAAVAAVAAVAAVAAVAAVAAVA", "Periodic location updates stopped!");
        }
    }

    /**
     * Creating google api client object
     */
    protected synchronized void buildGoogleApiClient() {
        // The client registers this activity for connection results and asks only for the location
        // API. It starts connecting right away.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    /**
     * Creating location request object
     */
    protected void createLocationRequest() {
        // Asks for high-accuracy updates every 10 s, no faster than every 5 s, and only after a
        // move of at least 10 m.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        // Returns true only when Play Services reports SUCCESS. A recoverable error shows the Play
        // Services dialog. Any other error shows a toast and closes the activity, which also ends
        // onCreate's setup.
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

    /**
     * Starting the location updates
     */
    protected void startLocationUpdates() {
        try {
            // Needs both a connected client and the request built in createLocationRequest.
            // Without location permission the SecurityException is caught and no updates arrive.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stopping location updates
     */
    protected void stopLocationUpdates() {
        // Removing updates is skipped when the client is null or disconnected, so this is a no-op
        // if Play Services was missing.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("AVAAVAAVAAVAAVAAVAAVAAVAAVAAVA", "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    @Override
    public void onConnected(Bundle arg0) {
        // Once connected with google api, get the location
        displayLocation();
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }
    @Override
    public void onConnectionSuspended(int arg0) {
        // A suspended connection is simply reconnected, and onConnected then restarts the updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Assign the new location
        mLastLocation = location;
        displayLocation();
    }

    /////////////////////////////////// Code for CAMERA AND GALLERY PERMISSIONS  /////////////////////

    String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * When all three permissions are already granted, the camera opens for the given photo number
     * (1 outside, 2 inside). Otherwise the system dialog is shown with request code 1.
     */
    public void askPermission(int n) {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
            selectImage(n);
        } else {
            requestPermissions(PERMISSIONS,1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 1 counts as granted only if camera, write and read storage were all
        // granted. Otherwise a dialog is shown.
        if (requestCode == 1 && !(grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED
        ) ) {

            android.support.v7.app.AlertDialog.Builder  builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setTitle("Alert");
            builder.setMessage("Please provide permission for Camera and Gallery");
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    // Confirming the denial dialog opens this app's system settings page and
                    // closes the survey screen.
                    startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                    finish();
                }
            });
            builder.create();
            builder.show();

        }
    }

    /**
     * Fetches the blocks of a district from the web service while the shared progress dialog is
     * shown. On success it caches the output under the district code and binds the block spinner
     * again.
     */
    public class GetTalukaDistricWise extends AsyncTask<String, Integer, String> {
        /**
         * Stored in doInBackground and read in onPostExecute. AsyncTask runs those two in that
         * order, so the value is set before it is used.
         */
        String dtlgdcode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait ...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            dtlgdcode = params[1];
            // The first parameter is the state code and the second is the district code, matching
            // the execute call in bindBlockData.
            return WebServiceCall.GetTalukaDistricWise(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pDialog.dismiss();
                // A null, empty or "[]" reply is treated as no response. Any other reply must be a
                // JSON object with "status" and "message", or the parse error is caught and only
                // logged.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonobj = new JSONObject(result);
                    String status = jsonobj.getString("status");
                    String msg = jsonobj.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        String output = jsonobj.optString("output");
                        // The block list is cached before binding again, so the second
                        // bindBlockData call finds the JSON and doesn't start another fetch.
                        dbHelper.insertBlockRecord(dtlgdcode, output);
                        bindBlockData(Integer.parseInt(dtlgdcode));
                    } else {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Fetches the grampanchayats of a taluka the same way the block task does. It caches the
     * output under the taluka code and binds the GP spinner again.
     */
    public class GetGPTalukaWise extends AsyncTask<String, Integer, String> {
        private String blockcode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait ...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Keeps the taluka code from the second parameter so onPostExecute can store and
            // rebind under the same key.
            blockcode = params[1];
            return WebServiceCall.GetGPTalukaWise(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pDialog.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonobj = new JSONObject(result);
                    String status = jsonobj.getString("status");
                    String msg = jsonobj.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        String output = jsonobj.optString("output");
                        // The GP list is cached under the taluka code first, so the rebind reads
                        // it from the database.
                        dbHelper.insertGPRecord(blockcode, output);
                        bindGPData(Integer.parseInt(blockcode));
                    } else {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

}
