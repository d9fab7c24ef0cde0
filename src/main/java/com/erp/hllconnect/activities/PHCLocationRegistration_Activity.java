/*
 * Captures a photo of the work location and the current GPS fix, and queues them for upload. init
 * prepares the photo folder, the database helper and the GPS tracker. setDefaults reads TYPE,
 * CALLTYPE and the user's EmpCode and CenterID, and shows the first fix. takePhoto hands the
 * camera a target file; onActivityResult then compresses the photo, previews it and sets
 * isPhotoTaken. saveRegistration needs that flag and a current location before it inserts the row
 * and starts the sync service, so the camera step must come before Save.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.services.ChecklistSyncServiceHLL;
import com.erp.hllconnect.services.GPSTracker;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.permissionUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the GPS coordinates and a photo of the user's work location: the lab (TYPE "LAB") or
 * the facility (TYPE "FAC"). The registration is stored in the local database;
 * ChecklistSyncServiceHLL uploads it with WebServiceCall.WorkLocationRegistration (the TYPE goes as
 * the image type) and then refreshes the login info from GetProfileDetails. CALLTYPE "MENU" means
 * that MenuActivity opened this screen because no work location is registered yet: the user cannot
 * go back until it is saved. CALLTYPE "SEVA" (Transactions) allows going back.
 */
public class PHCLocationRegistration_Activity extends Activity {

    /**
     * Request code that onActivityResult matches to recognise the camera's reply.
     */
    private static final int CAMERA_REQUEST = 100;

    private Context context;
    private UserSessionManager session;
    private DataBaseHelper dbHelper;
    private GPSTracker gps;

    private TextView tv_location_name, tv_location;
    private ImageView iv_camera;
    private Button btn_save;

    private File folder, photoFile;
    /**
     * Set only by a successful capture. saveRegistration refuses to continue while it is false.
     */
    private boolean isPhotoTaken = false;
    /**
     * TYPE "LAB" picks the lab wording; any other value, including null, gets the facility
     * wording. TYPE is also part of the photo file name and is stored with the row.
     */
    private String TYPE = "", CALLTYPE = "", EmpCode = "", CenterID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phclocation_registration);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = PHCLocationRegistration_Activity.this;
        session = new UserSessionManager(context);
        dbHelper = new DataBaseHelper(context);
        gps = new GPSTracker(context);

        tv_location_name = (TextView) findViewById(R.id.tv_location_name);
        tv_location = (TextView) findViewById(R.id.tv_location);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        btn_save = (Button) findViewById(R.id.btn_save);

        // The photo is kept until the sync service has uploaded it.
        folder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/Documents");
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
        TYPE = getIntent().getStringExtra("TYPE");
        CALLTYPE = getIntent().getStringExtra("CALLTYPE");

        String locationName = "";
        try {
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmpCode = jsonObject.getString("EmpCode").trim();
                CenterID = jsonObject.getString("CenterID").trim();
                // When there are several login records, the last one's values win. optString
                // returns an empty string for a missing key, so a missing LabName yields " Lab".
                locationName = "LAB".equals(TYPE) ? jsonObject.optString("LabName") + " Lab"
                        : jsonObject.optString("FacilityName") + " Facility";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trim removes that leading space, so " Lab" is shown as "Lab".
        tv_location_name.setText(locationName.trim());
        // This location is only a preview. saveRegistration reads the location again when Save is
        // pressed.
        showLocation(gps.getLocation());
    }

    private void setEventHandlers() {
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRegistration();
            }
        });
    }

    /**
     * A null location means no fix is available, and a placeholder is shown instead of
     * coordinates.
     */
    private void showLocation(Location location) {
        if (location != null) {
            tv_location.setText("Latitude: " + location.getLatitude() + "\nLongitude: " + location.getLongitude());
        } else {
            tv_location.setText("Location not available");
        }
    }

    private void takePhoto() {
        // When permissions are still missing they are requested; the user taps again after
        // granting them.
        if (permissionUtil.askPermissions(PHCLocationRegistration_Activity.this)) {
            return;
        }
        // The file name depends only on EmpCode and TYPE, so a retake overwrites the earlier
        // photo. For example, EmpCode E1 with TYPE LAB always writes E1_LAB_worklocation.jpg.
        photoFile = new File(folder, EmpCode + "_" + TYPE + "_worklocation.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes the photo to the EXTRA_OUTPUT file; a cancelled capture changes nothing.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            Utilities.compressImage(photoFile.getAbsolutePath());
            Bitmap b = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            if (b != null) {
                // The preview is forced to 150 by 150 pixels without keeping the aspect ratio. A
                // file that cannot be decoded gets no preview but still counts as taken.
                iv_camera.setImageBitmap(Bitmap.createScaledBitmap(b, 150, 150, false));
            }
            isPhotoTaken = true;
            // Refreshes the shown coordinates after the capture, since a fix may have arrived
            // while the camera was open.
            showLocation(gps.getLocation());
        }
    }

    private void saveRegistration() {
        if (!isPhotoTaken) {
            Utilities.showMessageString("LAB".equals(TYPE) ? "Please take a photo of your lab" : "Please take a photo of your facility", context);
            return;
        }
        Location location = gps.getLocation();
        // Without a fix nothing is stored and gps.showSettingsAlert is shown instead. The user
        // must press Save again.
        if (location == null) {
            gps.showSettingsAlert();
            return;
        }
        showLocation(location);

        // Latitude and longitude are stored as decimal strings with String.valueOf, together with
        // TYPE and the absolute path of the photo.
        dbHelper.insertWorkLocationRegistration(EmpCode, CenterID, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), TYPE, photoFile.getAbsolutePath());
        // The sync service is started right after the insert, rather than waiting for a later
        // start.
        startService(new Intent(context, ChecklistSyncServiceHLL.class));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.icon_success);
        builder.setTitle("Success");
        builder.setMessage("Work location saved. It is sent to the server when the device is online.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // finish here bypasses onBackPressed, so a MENU caller can leave this screen only
                // after a save.
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // In MENU mode, back only shows a reminder. Any other CALLTYPE, including null, goes back
        // normally.
        if ("MENU".equals(CALLTYPE)) {
            Utilities.showMessageString("Please register your work location", context);
        } else {
            super.onBackPressed();
        }
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Work Location Registration");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar button goes through onBackPressed, so it follows the same MENU rule
                // as the hardware back key.
                onBackPressed();
            }
        });
    }
}
