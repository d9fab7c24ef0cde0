/*
 * Builds one facility visit record on the device and queues it for upload. Picking a facility from
 * a Retrofit list of the district's facilities triggers a second call for that facility's type.
 * The user then fills in the doctor's name, mobile number and remark, and takes a photo with the
 * camera app into a file under the documents folder. saveVisit checks all of these in order, reads
 * the GPS position, writes a visit row and a photo row linked by the visit's row id, starts
 * ChecklistSyncServiceHLL and closes once the user confirms. selectedFacility,
 * selectedFacilityType, photoFile and isPhotoTaken carry the state between these steps.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.GetFacilityDetailsModel;
import com.erp.hllconnect.model.GetFacilityListModel;
import com.erp.hllconnect.model.GetFacilityNamePojo;
import com.erp.hllconnect.model.GetFacilityTypePojo;
import com.erp.hllconnect.rest.ApiClient;
import com.erp.hllconnect.rest.ApiInterface;
import com.erp.hllconnect.services.ChecklistSyncServiceHLL;
import com.erp.hllconnect.services.GPSTracker;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.permissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Records a new facility visit: the facility (from the facilities of the user's district), its
 * type (GetFacilityDetails), the doctor met, their mobile number, a remark, a photo and the GPS
 * position. The visit and its photo are saved in the local database; CheckVisitList_Activity,
 * CheckListVisitPhotos_Activity and ChecklistSyncServiceHLL upload them (InsertFacilitySurvey, then
 * the photo under the SurveyID it returns).
 */
public class FacilityVisitEdit_Activity extends Activity {

    /**
     * Request code that onActivityResult matches to recognise the camera's result.
     */
    private static final int CAMERA_REQUEST = 100;

    private Context context;
    private UserSessionManager session;
    private DataBaseHelper dbHelper;
    private GPSTracker gps;
    private ProgressDialog pd;

    private TextView tv_facilityname, tv_facilitytype;
    private EditText edt_drfname, edt_drmname, edt_drlname, edt_mobno, edt_remark;
    private ImageView imv_photo;
    private Button btn_save;

    /**
     * pendingPhotoFile is the file handed to the camera for the current capture. photoFile is the
     * file at the path compressImage returns, saved with the visit and set only after a capture
     * succeeds.
     */
    private File folder, photoFile, pendingPhotoFile;
    /**
     * Gates saveVisit. Once true it stays true, so a later cancelled retake keeps the earlier
     * photo.
     */
    private boolean isPhotoTaken = false;
    /**
     * Both come from the last login info entry. USERID is the EmpCode, used in the photo file name
     * and saved as the visit's user.
     */
    private String USERID = "", DISTLGDCODE = "";
    /**
     * selectedFacilityType is reset each time a facility is picked, so a type from an earlier
     * facility is cleared.
     */
    private GetFacilityNamePojo selectedFacility;
    private GetFacilityTypePojo selectedFacilityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilityvisit_edit);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = FacilityVisitEdit_Activity.this;
        session = new UserSessionManager(context);
        dbHelper = new DataBaseHelper(context);
        gps = new GPSTracker(context);
        pd = new ProgressDialog(context);

        tv_facilityname = (TextView) findViewById(R.id.tv_facilityname);
        tv_facilitytype = (TextView) findViewById(R.id.tv_facilitytype);
        edt_drfname = (EditText) findViewById(R.id.edt_drfname);
        edt_drmname = (EditText) findViewById(R.id.edt_drmname);
        edt_drlname = (EditText) findViewById(R.id.edt_drlname);
        edt_mobno = (EditText) findViewById(R.id.edt_mobno);
        edt_remark = (EditText) findViewById(R.id.edt_remark);
        imv_photo = (ImageView) findViewById(R.id.imv_photo);
        btn_save = (Button) findViewById(R.id.btn_save);

        // The photo is kept until it has been uploaded.
        folder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/Documents");
        // Created before any capture names a file inside it.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // An empty VM policy lets the file:// URI of the photo be handed to the camera app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
    }

    private void setDefaults() {
        try {
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A later entry overwrites an earlier one, so the last one wins.
                USERID = jsonObject.getString("EmpCode");
                DISTLGDCODE = jsonObject.getString("DISTLGDCODE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        tv_facilityname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkAvailable(context)) {
                    // The list is fetched again on every tap, using the district code from
                    // setDefaults.
                    getFacilityList(DISTLGDCODE);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        // Each tap starts a new capture, which replaces the previous photo only if it succeeds.
        imv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVisit();
            }
        });
    }

    private void takePhoto() {
        // When permissions are still missing they are requested; the user taps again after
        // granting them.
        if (permissionUtil.askPermissions(FacilityVisitEdit_Activity.this)) {
            return;
        }
        // Each capture gets a new file named from the user code and the current time, so retakes
        // do not overwrite each other.
        pendingPhotoFile = new File(folder, USERID + "_facilityvisit_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size image into this file URI, and onActivityResult reads
        // it from there rather than from data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pendingPhotoFile));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes the photo to the EXTRA_OUTPUT file; a cancelled capture changes nothing.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && pendingPhotoFile != null && pendingPhotoFile.exists()) {
            // The compressed file, not the camera's file, is the one saved with the visit.
            photoFile = new File(Utilities.compressImage(pendingPhotoFile.getAbsolutePath()));
            Bitmap b = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            if (b != null) {
                // The preview is scaled to 150 by 150 without filtering. If the file cannot be
                // decoded, the preview is skipped but the photo still counts as taken.
                imv_photo.setImageBitmap(Bitmap.createScaledBitmap(b, 150, 150, false));
            }
            isPhotoTaken = true;
        }
    }

    private void saveVisit() {
        // The checks run in order and stop at the first failure: facility, its type, the mandatory
        // fields, the mobile number, the photo, then the GPS position.
        if (selectedFacility == null) {
            Utilities.showMessage(R.string.msg_selectfacility, context);
            return;
        }
        if (selectedFacilityType == null) {
            Utilities.showMessageString("Facility type not found, please select the facility again", context);
            return;
        }
        // edt_drmname is not among the checked fields, so the middle name may stay empty.
        if (Utilities.isEmpty(edt_drfname, edt_drlname, edt_mobno, edt_remark)) {
            Utilities.showMessageString("Please enter all mandatory details", context);
            return;
        }
        if (!Utilities.isMobileNo(edt_mobno)) {
            return;
        }
        if (!isPhotoTaken) {
            Utilities.showMessageString("Please take a photo", context);
            return;
        }
        Location location = gps.getLocation();
        // With no location fix nothing is saved. The settings alert asks for GPS, and the user has
        // to tap save again.
        if (location == null) {
            gps.showSettingsAlert();
            return;
        }

        String facilityName = selectedFacility.getCenter_Lab_Name();
        // The returned row id links the photo row below to this visit. Latitude and longitude are
        // stored in their Double string form, such as "12.9716".
        long visitId = dbHelper.insertFacilityVisit(selectedFacility.getCenterID(), facilityName,
                selectedFacilityType.getCenterTypeID(), selectedFacilityType.getCenterTypName(),
                edt_drfname.getText().toString().trim(), edt_drmname.getText().toString().trim(),
                edt_drlname.getText().toString().trim(), edt_mobno.getText().toString().trim(), "",
                edt_remark.getText().toString().trim(), String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), USERID);
        // The photo row repeats the facility and type fields and stores the photo's path, not its
        // bytes.
        dbHelper.insertFacilityVisitPhoto(String.valueOf(visitId), selectedFacility.getCenterID(), facilityName,
                selectedFacilityType.getCenterTypeID(), selectedFacilityType.getCenterTypName(), "IMG", USERID,
                photoFile.getAbsolutePath());
        // Both rows exist in the database before the service is started.
        startService(new Intent(context, ChecklistSyncServiceHLL.class));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.icon_success);
        builder.setTitle("Success");
        builder.setMessage("Visit saved. It is sent to the server when the device is online.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Finishing drops the in-memory selections; the saved rows stay in the database.
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * The facilities of the user's district (ApiInterface GetFacilityOnDistrictLGDCodeList), offered
     * in a picker.
     */
    private void getFacilityList(String districtLgdCode) {
        // The dialog is dismissed in both callbacks, so it does not stay up after a reply or a
        // failure.
        pd.setMessage("Please wait ...");
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<GetFacilityListModel> call = apiInterface.GetFacilityOnDistrictLGDCodeList(districtLgdCode);
        call.enqueue(new Callback<GetFacilityListModel>() {
            @Override
            public void onResponse(Call<GetFacilityListModel> call, Response<GetFacilityListModel> response) {
                pd.dismiss();
                if (response.code() == 200 && response.body() != null) {
                    // A Success status with a null output falls to the else branch and shows the
                    // server's status and message.
                    if (response.body().getStatus().equalsIgnoreCase("Success") && response.body().getOutput() != null) {
                        List<GetFacilityNamePojo> facilityList = new ArrayList<>();
                        for (GetFacilityListModel.OutputBean row : response.body().getOutput()) {
                            // Only the centre ID and name are kept for the picker.
                            facilityList.add(new GetFacilityNamePojo(row.getCenterID(), row.getCenter_Lab_Name()));
                        }
                        facilityDialogCreater(facilityList);
                    } else {
                        Utilities.showAlertDialog(context, response.body().getStatus(), response.body().getMessage(), false);
                    }
                } else {
                    // Also reached for an HTTP 200 with an empty body.
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            }

            @Override
            public void onFailure(Call<GetFacilityListModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                // Covers network errors and replies that fail to convert. Nothing is selected.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
            }
        });
    }

    private void facilityDialogCreater(final List<GetFacilityNamePojo> facilityList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Facility");
        builder.setCancelable(false);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        // Names are added in list order, so the picker's index which matches the same position in
        // facilityList.
        for (GetFacilityNamePojo pojo : facilityList) {
            arrayAdapter.add(pojo.getCenter_Lab_Name());
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel keeps any earlier facility and type.
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedFacility = facilityList.get(which);
                // The old type is cleared before the lookup. If the lookup fails or returns
                // nothing, saveVisit asks for the facility again.
                selectedFacilityType = null;
                tv_facilityname.setText(selectedFacility.getCenter_Lab_Name());
                tv_facilitytype.setText("");
                // The facility name shows at once, and the type text fills in when
                // getFacilityDetails answers.
                getFacilityDetails(selectedFacility.getCenterID());
            }
        });
        builder.show();
    }

    /**
     * The type of the picked facility, as the camp request reads it (GetFacilityDetails).
     */
    private void getFacilityDetails(String centerId) {
        pd.setMessage("Please wait ...");
        pd.setCancelable(false);
        pd.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<GetFacilityDetailsModel> call = apiInterface.getFacilityDetails(centerId);
        call.enqueue(new Callback<GetFacilityDetailsModel>() {
            @Override
            public void onResponse(Call<GetFacilityDetailsModel> call, Response<GetFacilityDetailsModel> response) {
                pd.dismiss();
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getStatus().equalsIgnoreCase("Success")) {
                        // Only the first output row is used. An empty or null output leaves the
                        // type null with no alert.
                        if (response.body().getOutput() != null && response.body().getOutput().size() != 0) {
                            GetFacilityDetailsModel.OutputBean bean = response.body().getOutput().get(0);
                            // Kept as a pojo so saveVisit can write both the type ID and its name.
                            selectedFacilityType = new GetFacilityTypePojo(bean.getCenterTypeID(), bean.getCenterTypName());
                            tv_facilitytype.setText(bean.getCenterTypName());
                        }
                    } else {
                        // A status other than Success shows the server's message, and the type
                        // stays null.
                        Utilities.showAlertDialog(context, "Alert", response.body().getMessage(), false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Alert", "Server Not Responding", false);
                }
            }

            @Override
            public void onFailure(Call<GetFacilityDetailsModel> call, Throwable t) {
                pd.dismiss();
                t.printStackTrace();
                Utilities.showAlertDialog(context, "Alert", "Server Not Responding", false);
            }
        });
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txt_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        txt_title.setText("Add Visit");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
