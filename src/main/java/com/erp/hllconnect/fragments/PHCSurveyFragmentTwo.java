/*
 * Survey screen that finishes the survey record the first tab started and writes it to local
 * storage. The PHCINFO, the PHC code and the location all come from the ConstantData singleton.
 * onClick sends each photo tap to takePhoto, which either asks for permissions or launches the
 * camera into a named file. onActivityResult then sets that photo's taken flag and shows a
 * preview. saveSurvey checks the answers, both flags and the location in turn, then writes one
 * checklist row and two image rows, clears the shared PHCINFO and closes the activity.
 */
package com.erp.hllconnect.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.PHCINFO;
import com.erp.hllconnect.model.PHCJsonPojo;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.permissionUtil;
import com.google.gson.Gson;

import java.io.File;

import static android.app.Activity.RESULT_OK;

/**
 * Second survey tab. It completes the PHCINFO that the first tab left in ConstantData with the
 * computer, printer and internet answers and the outside and inside photos of the health center,
 * then stores the survey offline like the lab survey does: one "PHCSurvey" checklist row holding
 * the PHCINFO JSON (uploaded by the sync service with INSERTPHCINFO) and one image row per photo
 * (uploaded with the survey image handler).
 */
public class PHCSurveyFragmentTwo extends Fragment implements View.OnClickListener {

    /**
     * Each code is used three ways: as takePhoto's argument, as the camera's request code and as
     * the pendingPhoto value. Both are nonzero because pendingPhoto uses 0 to mean no photo is
     * waiting.
     */
    private static final int CAMERA_REQUEST_OUTSIDE_IMAGE = 1, CAMERA_REQUEST_INSIDE_IMAGE = 2;
    /**
     * The order matters: onRequestPermissionsResult checks grantResults[0], [1] and [2] against
     * these three permissions by position.
     */
    private String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Context mContext;
    /**
     * Singleton shared with the first tab; this fragment reads and clears its PHCINFO and reads
     * its PHC code, latitude and longitude.
     */
    private ConstantData constantData;
    private DataBaseHelper db;

    private RadioButton rb_compyes, rb_compno, rb_printyes, rb_printno, rb_internetyes, rb_internetno;
    private ImageView outsideImage, insideImage;
    private Button saveBtn;

    private File folder;
    /**
     * Set in takePhoto before the camera starts, and read again in onActivityResult for the
     * preview and in saveSurvey for compression.
     */
    private File outside_image_file, inside_image_file;
    /**
     * Set only by a RESULT_OK camera return; saveSurvey refuses to save until both are true.
     */
    private boolean isPhcOut = false, isPhcIn = false;
    /**
     * The photo the user asked for while the camera permission was being requested.
     */
    private int pendingPhoto = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phc_survey_two_layout, container, false);

        // The activity is kept as the context for the database helper, the dialogs and the
        // permission checks.
        mContext = getActivity();
        constantData = ConstantData.getInstance();

        init(view);
        setEventHandlers();
        return view;
    }

    private void init(View view) {
        db = new DataBaseHelper(mContext);

        rb_compyes = (RadioButton) view.findViewById(R.id.rb_compyes);
        rb_compno = (RadioButton) view.findViewById(R.id.rb_compno);
        rb_printyes = (RadioButton) view.findViewById(R.id.rb_printyes);
        rb_printno = (RadioButton) view.findViewById(R.id.rb_printno);
        rb_internetyes = (RadioButton) view.findViewById(R.id.rb_internetyes);
        rb_internetno = (RadioButton) view.findViewById(R.id.rb_internetno);

        outsideImage = (ImageView) view.findViewById(R.id.phc_cam_outside);
        insideImage = (ImageView) view.findViewById(R.id.phc_cam_inside);
        saveBtn = (Button) view.findViewById(R.id.btn_save);

        // Both photos go into this folder; mkdirs also creates any missing parent folders.
        folder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/Documents");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The camera is handed file:// uris, which a strict VM policy would refuse.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with nothing enabled yields a policy that checks nothing, and setVmPolicy
        // applies it to the whole process, not just this screen.
        StrictMode.setVmPolicy(builder.build());
    }

    private void setEventHandlers() {
        outsideImage.setOnClickListener(this);
        insideImage.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view id, so the two image views and the save button share this one
        // listener.
        int id = v.getId();
        if (id == R.id.phc_cam_outside) {
            takePhoto(CAMERA_REQUEST_OUTSIDE_IMAGE);
        } else if (id == R.id.phc_cam_inside) {
            takePhoto(CAMERA_REQUEST_INSIDE_IMAGE);
        } else if (id == R.id.btn_save) {
            saveSurvey();
        }
    }

    private void takePhoto(int n) {
        // If any of the three permissions is missing, nothing is launched; the photo kind is kept
        // in pendingPhoto so it can start once the request is granted.
        if (permissionUtil.doesAppNeedPermissions()
                && (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            pendingPhoto = n;
            // Request code 1 is the one onRequestPermissionsResult checks; the fragment's
            // requestPermissions sends the result back to this fragment.
            requestPermissions(PERMISSIONS, 1);
            return;
        }
        // Named after the health center, so a second photo of the same kind replaces the first.
        String code = constantData.getPHCCode();
        if (n == CAMERA_REQUEST_OUTSIDE_IMAGE) {
            // For a PHC code of 123 this gives 123-PHCOUT_image.png in the Documents folder; the
            // path is fixed before launch so the result handler knows where the camera wrote.
            outside_image_file = new File(folder, code + "-PHCOUT_image.png");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outside_image_file));
            startActivityForResult(intent, CAMERA_REQUEST_OUTSIDE_IMAGE);
        } else {
            // Same scheme with a PHCIN suffix, so the inside and outside photos never share a
            // file.
            inside_image_file = new File(folder, code + "-PHCIN_image.png");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(inside_image_file));
            startActivityForResult(intent, CAMERA_REQUEST_INSIDE_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera writes to the EXTRA_OUTPUT file, so the preview is decoded from that file.
        if (resultCode == RESULT_OK) {
            // Results with any other code, or a cancelled camera, leave both flags and both
            // previews unchanged.
            if (requestCode == CAMERA_REQUEST_OUTSIDE_IMAGE) {
                isPhcOut = true;
                showPreview(outsideImage, outside_image_file);
            } else if (requestCode == CAMERA_REQUEST_INSIDE_IMAGE) {
                isPhcIn = true;
                showPreview(insideImage, inside_image_file);
            }
        }
    }

    private void showPreview(ImageView imageView, File file) {
        // decodeFile returns null when the file is missing or can't be decoded; the preview is
        // then left as it was, although the flag has already been set.
        Bitmap b = BitmapFactory.decodeFile(file.toString());
        if (b != null) {
            // Scaled to a fixed 150 by 150 whatever the photo's proportions, without filtering;
            // only the preview is scaled, not the saved file.
            imageView.setImageBitmap(Bitmap.createScaledBitmap(b, 150, 150, false));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // The length check covers an interrupted request, which returns an empty array; all
            // three entries must be granted, in PERMISSIONS order.
            if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                if (pendingPhoto != 0) {
                    takePhoto(pendingPhoto);
                }
            } else {
                Utilities.showAlertDialog(mContext, "Alert", "Please provide permission for Camera and Gallery", false);
            }
            // Cleared after both outcomes so that a later, unrelated grant does not start a photo
            // requested earlier.
            pendingPhoto = 0;
        }
    }

    /**
     * Checks run in form order and stop at the first failure.
     */
    private void saveSurvey() {
        // The catch covers compression and all three inserts, so a failure can come after some
        // rows have already been written.
        try {
            // This is the object the first tab filled; an empty list means that tab was never
            // completed.
            PHCINFO phcinfo = constantData.getPhcinfo();
            if (phcinfo == null || phcinfo.getPHCINFO_LIST() == null || phcinfo.getPHCINFO_LIST().isEmpty()) {
                Utilities.showMessageString("Please fill checklist 1 first", mContext);
                return;
            }
            if (!rb_compyes.isChecked() && !rb_compno.isChecked()) {
                Utilities.showMessageString("Please select computer availability", mContext);
                return;
            }
            if (!rb_printyes.isChecked() && !rb_printno.isChecked()) {
                Utilities.showMessageString("Please select printer availability", mContext);
                return;
            }
            if (!rb_internetyes.isChecked() && !rb_internetno.isChecked()) {
                Utilities.showMessageString("Please select internet availability", mContext);
                return;
            }
            if (!isPhcOut) {
                Utilities.showMessageString("Please capture outside image", mContext);
                return;
            }
            if (!isPhcIn) {
                Utilities.showMessageString("Please capture inside image", mContext);
                return;
            }
            // Location is taken from ConstantData as strings; a null or empty value for either
            // coordinate stops the save before anything is compressed or stored.
            String latitude = constantData.getLatitude();
            String longitude = constantData.getLongitude();
            if (latitude == null || latitude.equals("") || longitude == null || longitude.equals("")) {
                Utilities.showAlertDialog(mContext, "Failed to get Location",
                        "Please make sure that location is turned on and location permission is provided, then try again.", false);
                return;
            }

            // compressImage returns a path string; the image rows get that full path, while the
            // JSON gets only its file name.
            String outImage = Utilities.compressImage(outside_image_file.toString());
            String inImage = Utilities.compressImage(inside_image_file.toString());

            // "1" for yes and "0" for no, the way the asset survey sends availability answers.
            PHCJsonPojo phc = phcinfo.getPHCINFO_LIST().get(0);
            phc.setComputerAvailable(rb_compyes.isChecked() ? "1" : "0");
            phc.setPrinterAvailable(rb_printyes.isChecked() ? "1" : "0");
            phc.setInternetAvailable(rb_internetyes.isChecked() ? "1" : "0");
            phc.setOutSidePhotoPath(new File(outImage).getName());
            phc.setInsidePhotoPath(new File(inImage).getName());

            // Serialized after the answers are set, so the stored JSON holds both tabs' data.
            String phcJson = new Gson().toJson(phcinfo, PHCINFO.class);
            Log.e("PHC JSON", phcJson);

            // The same GP code and employee code go on the checklist row and on both image rows.
            String gpCode = phc.getGPLGDCODE();
            String empCode = phc.getCreatedBy();
            db.insertChecklistData("PHCSurvey", gpCode, phcJson, empCode, latitude, longitude);
            // The last argument is the row's creator, sent with the image upload.
            db.insertImages("0", gpCode, "PHCOUT", "0", "0", outImage, latitude, longitude, empCode);
            // The PHCOUT and PHCIN tags tell the two image rows of one survey apart.
            db.insertImages("0", gpCode, "PHCIN", "0", "0", inImage, latitude, longitude, empCode);

            // The survey is stored, so a new one starts from an empty checklist 1.
            constantData.setPhcinfo(null);

            // Not cancelable, so OK is the only way out, and it closes the host activity.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            alertDialogBuilder.setIcon(R.drawable.icon_success).setTitle("Success").setMessage("Data saved successfully.").setCancelable(false);
            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getActivity().finish();
                }
            });
            alertDialogBuilder.create().show();
        } catch (Exception e) {
            // The shared PHCINFO is cleared only after all three inserts, so after a failure the
            // first tab's data stays for another attempt.
            e.printStackTrace();
            Utilities.showAlertDialog(mContext, "Failed", "The survey could not be saved completely. Please check the saved data before trying again.", false);
        }
    }
}
