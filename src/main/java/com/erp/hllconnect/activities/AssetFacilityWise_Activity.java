/*
 * Drives a facility asset survey screen: radio buttons record yes/no answers as string flags, and
 * for four assets (computer, printer, centrifuge, refrigerator) a "yes" reveals a camera button
 * whose photo is captured, compressed and uploaded at once. Each photo goes from a click handler
 * that names the file and launches the camera, through onActivityResult, to postAssetImage, which
 * on success shows a thumbnail and keeps the uploaded name. The shared imageFile field links those
 * steps, so only one capture can be in progress at a time. Submitting runs validation, which
 * checks the flags and names in a fixed order before insertAssetDetails sends everything in one
 * call. Employee and facility codes come from the stored login session.
 */
package com.erp.hllconnect.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ResponseModel;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.RetrofitBuilder;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.WebApi;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state is kept in fields rather than read back from views: each flag is "-1" until its
 * radio is clicked, then "0" or "1", and each photo name is "NA" until a capture is started. This
 * lets validation detect unanswered questions and missing photos.
 */
public class AssetFacilityWise_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    /**
     * One dialog is reused for both the photo upload and the final submit, and each callback
     * dismisses it.
     */
    private ProgressDialog pd;
    /**
     * Both codes are filled by setDefaults from the session's login JSON and stay null if that
     * parsing fails. FacilityCode is embedded in every photo name, and both codes are sent on
     * submit.
     */
    private String FacilityCode,EmpCode;
    private RadioButton rb_compyes,rb_compno,rb_printyes,rb_printno,rb_internetyes,rb_internetno,rb_centyes,rb_centno,rb_refyes,rb_refno,rb_centautomatic,rb_centmanual,rb_bmwyes,rb_bmwno,rb_coolboxyes,rb_coolboxno,rb_icepackyes,rb_icepackno,rb_apparonyes,rb_apparonno,rb_byhllyes,rb_byhllno,rb_bcyes,rb_bcno;
    private ImageView imv_comp,imv_printer,imv_cent,imv_refe;
    private CardView cv_centtype,cv_centby;
    /**
     * "-1" marks an unanswered question, which validation rejects. The radio handlers set "0" or
     * "1", and those strings are sent as they are.
     */
    private String isComputerId = "-1";
    private String isPrinterId = "-1";
    private String isInternetId = "-1";
    private String isCentrifugeId = "-1";
    private String isRefrigerator = "-1";
    /**
     * Set to "1" for automatic and "0" for manual. Validation checks it only when the centrifuge
     * answer is "1", but it is always sent.
     */
    private String centrifugeType = "-1";
    /**
     * "1" means provided by HLL and "0" means not. Like centrifugeType, it is required only when a
     * centrifuge is present.
     */
    private String centrifugeProvided = "-1";
    private String isBMWId = "-1";
    private String isCoolBoxId = "-1";
    private String isIcePackId = "-1";
    private String isApparonId = "-1";
    private String isBloodCollectionId = "-1";
    private EditText edt_remark;
    /**
     * Reused for each thumbnail; it holds the most recently scaled 150x150 bitmap.
     */
    private Bitmap photoBm = null;
    /**
     * imageFile is the single working file shared by all four photo flows: a click handler sets it
     * to the capture target, onActivityResult replaces it with the compressed copy, and
     * postAssetImage uploads and decodes it. hllConnectFolder is the external-storage folder every
     * capture is written into.
     */
    private File imageFile,hllConnectFolder;
    /**
     * Captured once in setDefaults. mMonth comes from Calendar.MONTH and is zero-based, so March
     * contributes 2 to photo names.
     */
    private int mYear, mMonth, mDay;
    private Uri photoURI;
    /**
     * "NA" means no uploaded photo for that asset. A click handler sets the name before the camera
     * opens, and clearFileName or a cancelled capture sets it back. Validation therefore treats a
     * photo as present only once a name is set and has not been reset.
     */
    private String computerFileName = "NA";
    private String printerFileName = "NA";
    private String centrifugeFileName = "NA";
    private String refeFileName = "NA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_facilitywise);
        // init must run first, because setDefaults reads the session and setEventListner attaches
        // listeners to the views that init binds.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
        // The camera app can cause this activity to be destroyed while it is in front. Restoring
        // the capture path and the four names lets onActivityResult compress and upload the right
        // file after recreation; otherwise imageFile would be null when the result arrives.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("imageFile");
            if (path != null) {
                imageFile = new File(path);
            }
            // Missing keys fall back to "NA", matching the field defaults.
            computerFileName = savedInstanceState.getString("computerFileName", "NA");
            printerFileName = savedInstanceState.getString("printerFileName", "NA");
            centrifugeFileName = savedInstanceState.getString("centrifugeFileName", "NA");
            refeFileName = savedInstanceState.getString("refeFileName", "NA");
        }
    }

    /**
     * Saves exactly what onCreate restores, so the key strings must match on both sides. Only the
     * path of imageFile is stored.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
        }
        outState.putString("computerFileName", computerFileName);
        outState.putString("printerFileName", printerFileName);
        outState.putString("centrifugeFileName", centrifugeFileName);
        outState.putString("refeFileName", refeFileName);
    }

    /**
     * Resets the photo name for one request code (100 computer, 200 printer, 300 centrifuge, 400
     * refrigerator) after a failed or rejected upload, so validation asks for that photo again.
     * Any other code changes nothing.
     */
    private void clearFileName(int requestCode) {
        if (requestCode == 100) {
            computerFileName = "NA";
        } else if (requestCode == 200) {
            printerFileName = "NA";
        } else if (requestCode == 300) {
            centrifugeFileName = "NA";
        } else if (requestCode == 400) {
            refeFileName = "NA";
        }
    }

    /**
     * Binds every view by id, creates the session and the single ProgressDialog shared by both
     * network calls, and prepares the photo folder.
     */
    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        rb_compyes = (RadioButton) findViewById(R.id.rb_compyes);
        rb_compno = (RadioButton) findViewById(R.id.rb_compno);

        rb_printyes = (RadioButton) findViewById(R.id.rb_printyes);
        rb_printno = (RadioButton) findViewById(R.id.rb_printno);

        rb_internetyes = (RadioButton) findViewById(R.id.rb_internetyes);
        rb_internetno = (RadioButton) findViewById(R.id.rb_internetno);

        rb_centyes = (RadioButton) findViewById(R.id.rb_centyes);
        rb_centno = (RadioButton) findViewById(R.id.rb_centno);

        rb_centautomatic = (RadioButton) findViewById(R.id.rb_centautomatic);
        rb_centmanual = (RadioButton) findViewById(R.id.rb_centmanual);

        rb_byhllyes = (RadioButton) findViewById(R.id.rb_byhllyes);
        rb_byhllno = (RadioButton) findViewById(R.id.rb_byhllno);

        rb_refyes = (RadioButton) findViewById(R.id.rb_refyes);
        rb_refno = (RadioButton) findViewById(R.id.rb_refno);

        rb_bmwyes = (RadioButton) findViewById(R.id.rb_bmwyes);
        rb_bmwno = (RadioButton) findViewById(R.id.rb_bmwno);

        rb_coolboxyes = (RadioButton) findViewById(R.id.rb_coolboxyes);
        rb_coolboxno = (RadioButton) findViewById(R.id.rb_coolboxno);

        rb_icepackyes = (RadioButton) findViewById(R.id.rb_icepackyes);
        rb_icepackno = (RadioButton) findViewById(R.id.rb_icepackno);

        rb_apparonyes = (RadioButton) findViewById(R.id.rb_apparonyes);
        rb_apparonno = (RadioButton) findViewById(R.id.rb_apparonno);

        imv_comp = (ImageView) findViewById(R.id.imv_comp);
        imv_printer = (ImageView) findViewById(R.id.imv_printer);
        imv_cent = (ImageView) findViewById(R.id.imv_cent);
        imv_refe = (ImageView) findViewById(R.id.imv_refe);

        cv_centtype = (CardView) findViewById(R.id.cv_centtype);
        cv_centby = (CardView) findViewById(R.id.cv_centby);

        edt_remark = (EditText) findViewById(R.id.edt_remark);

        rb_bcyes = (RadioButton) findViewById(R.id.rb_bcyes);
        rb_bcno = (RadioButton) findViewById(R.id.rb_bcno);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            builder.detectFileUriExposure();

        // Photos are written under the external storage root in HLL-Connect/Asset Photos, and
        // mkdirs creates both folder levels on first use.
        hllConnectFolder = new File(Environment.getExternalStorageDirectory()+"/HLL-Connect/Asset Photos");
        if (!hllConnectFolder.exists()) {
            hllConnectFolder.mkdirs();
        }
    }

    /**
     * Reads the date parts used in photo names, plus the employee and facility codes.
     */
    private void setDefaults(){

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        try {
            // KEY_LOGIN_INFO holds a JSON array. Each element overwrites both codes, so with
            // several entries the last one wins, and an empty array leaves them null. Any parse
            // error is only printed, which leaves the codes as they were.
            HashMap<String, String> user = session.getUserDetails();
            String loginInfo = user.get("KEY_LOGIN_INFO");
            JSONArray jArray = new JSONArray(loginInfo);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                EmpCode = jsonObject.getString("EmpCode");
                FacilityCode = jsonObject.getString("FacilityCode");

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wires every radio button and the four camera image views. Each yes or no handler only writes
     * a flag and adjusts visibility; nothing is sent until a photo is taken or the form is
     * submitted.
     */
    private void setEventListner(){

        // Answering no discards the pending name and working file and hides the camera button, so
        // validation will not ask for a computer photo.
        rb_compno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                computerFileName = "NA";
                imageFile = null;
                imv_comp.setVisibility(View.GONE);
                isComputerId = "0";
            }
        });
        // Answering yes re-enables the camera button, which is disabled after a successful upload,
        // and resets it to the add-camera icon. computerFileName is left as it was.
        rb_compyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imv_comp.setEnabled(true);
                imv_comp.setVisibility(View.VISIBLE);
                imv_comp.setImageDrawable(getResources().getDrawable(R.drawable.icon_addcamera));
                isComputerId = "1";
            }
        });

        // Same as the computer pair: no clears printerFileName and imageFile and hides the button,
        // while yes shows it with the add-camera icon.
        rb_printno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printerFileName = "NA";
                imageFile = null;
                imv_printer.setVisibility(View.GONE);
                isPrinterId = "0";
            }
        });
        rb_printyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imv_printer.setEnabled(true);
                imv_printer.setVisibility(View.VISIBLE);
                imv_printer.setImageDrawable(getResources().getDrawable(R.drawable.icon_addcamera));
                isPrinterId = "1";
            }
        });

        // Besides clearing the photo, a no hides the centrifuge type and provider cards.
        // centrifugeType and centrifugeProvided keep their last values and are still sent on
        // submit.
        rb_centno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centrifugeFileName = "NA";
                imageFile = null;
                imv_cent.setVisibility(View.GONE);
                cv_centtype.setVisibility(View.GONE);
                cv_centby.setVisibility(View.GONE);
                isCentrifugeId = "0";
            }
        });
        // Shows the type and provider cards so those two questions can be answered; validation
        // requires both while this flag is "1".
        rb_centyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imv_cent.setEnabled(true);
                imv_cent.setVisibility(View.VISIBLE);
                imv_cent.setImageDrawable(getResources().getDrawable(R.drawable.icon_addcamera));
                cv_centtype.setVisibility(View.VISIBLE);
                cv_centby.setVisibility(View.VISIBLE);
                isCentrifugeId = "1";
            }
        });

        // Refrigerator pair, following the same pattern as the computer and printer pairs with
        // refeFileName and imv_refe.
        rb_refno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refeFileName = "NA";
                imageFile = null;
                imv_refe.setVisibility(View.GONE);
                isRefrigerator = "0";
            }
        });
        rb_refyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imv_refe.setEnabled(true);
                imv_refe.setVisibility(View.VISIBLE);
                imv_refe.setImageDrawable(getResources().getDrawable(R.drawable.icon_addcamera));
                isRefrigerator = "1";
            }
        });

        // The remaining pairs have no photo, and each handler only records "0" or "1" for its
        // question.
        rb_internetno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetId = "0";
            }
        });
        rb_internetyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isInternetId = "1";
            }
        });

        // The type flag uses "1" for automatic and "0" for manual.
        rb_centautomatic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centrifugeType = "1";
            }
        });
        rb_centmanual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centrifugeType = "0";
            }
        });

        rb_byhllno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centrifugeProvided = "0";
            }
        });
        rb_byhllyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centrifugeProvided = "1";
            }
        });

        rb_bmwno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBMWId = "0";
            }
        });
        rb_bmwyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBMWId = "1";
            }
        });

        rb_coolboxno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCoolBoxId = "0";
            }
        });
        rb_coolboxyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCoolBoxId = "1";
            }
        });

        rb_icepackno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIcePackId = "0";
            }
        });
        rb_icepackyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isIcePackId = "1";
            }
        });

        rb_apparonno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isApparonId = "0";
            }
        });
        rb_apparonyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isApparonId = "1";
            }
        });

        rb_bcno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBloodCollectionId = "0";
            }
        });
        rb_bcyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBloodCollectionId = "1";
            }
        });

        // Camera flow for the computer photo, with three guards in order: the yes radio must be
        // checked, the camera and storage permissions must be held, and a network must be
        // available. If permissions are missing, they are requested with code 2 and the click ends
        // without opening the camera, so the user taps again after granting them.
        imv_comp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rb_compyes.isChecked()) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        return;
                    }
                    else {
                        // The network check comes before the file is named, so a tap while offline
                        // leaves computerFileName untouched.
                        boolean connectionInfo = Utilities.isNetworkAvailable(context);
                        if(connectionInfo){
                            // Builds the photo name from the prefix, facility code and capture
                            // date. For example, FacilityCode F12 in March gives
                            // comp_F12_<year>_2_<day>, written as that name plus .png in the photo
                            // folder. The name is set before the camera opens, so a cancelled
                            // capture must reset it.
                            computerFileName = "comp_" + FacilityCode + "_" + String.valueOf(mYear) + "_" + String.valueOf(mMonth) + "_" + String.valueOf(mDay);
                            imageFile = new File(hllConnectFolder, computerFileName + ".png");
                            photoURI = Uri.fromFile(imageFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // Request code 100 tells onActivityResult and postAssetImage that this
                            // result is the computer photo.
                            startActivityForResult(intent, 100);
                        }
                        else{
                            Toast.makeText(context,"Please check your internet connection availability",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else{
                    Toast.makeText(context,"Please select computer availability",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow as the computer photo, with prefix printer_ and request code 200.
        imv_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rb_printyes.isChecked()) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        return;
                    }
                    else {
                        boolean connectionInfo = Utilities.isNetworkAvailable(context);
                        if(connectionInfo){
                            printerFileName = "printer_" + FacilityCode + "_" + String.valueOf(mYear) + "_" + String.valueOf(mMonth) + "_" + String.valueOf(mDay);
                            imageFile = new File(hllConnectFolder, printerFileName + ".png");
                            photoURI = Uri.fromFile(imageFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(intent, 200);
                        }
                        else{
                            Toast.makeText(context,"Please check your internet connection availability",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else{
                    Toast.makeText(context,"Please select printer availability",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow, with prefix cent_ and request code 300.
        imv_cent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rb_centyes.isChecked()) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        return;
                    }
                    else {
                        boolean connectionInfo = Utilities.isNetworkAvailable(context);
                        if(connectionInfo){
                            centrifugeFileName = "cent_" + FacilityCode + "_" + String.valueOf(mYear) + "_" + String.valueOf(mMonth) + "_" + String.valueOf(mDay);
                            imageFile = new File(hllConnectFolder, centrifugeFileName + ".png");
                            photoURI = Uri.fromFile(imageFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(intent, 300);
                        }
                        else{
                            Toast.makeText(context,"Please check your internet connection availability",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else{
                    Toast.makeText(context,"Please select centrifuge availability",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow, with prefix ref_ and request code 400.
        imv_refe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rb_refyes.isChecked()) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                        return;
                    }
                    else {
                        boolean connectionInfo = Utilities.isNetworkAvailable(context);
                        if(connectionInfo){
                            refeFileName = "ref_" + FacilityCode + "_" + String.valueOf(mYear) + "_" + String.valueOf(mMonth) + "_" + String.valueOf(mDay);
                            imageFile = new File(hllConnectFolder, refeFileName + ".png");
                            photoURI = Uri.fromFile(imageFile);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(intent, 400);
                        }
                        else{
                            Toast.makeText(context,"Please check your internet connection availability",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else{
                    Toast.makeText(context,"Please select refrigerator availability",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the camera has written to imageFile. compressImage returns the path of a
        // compressed copy, which replaces imageFile before the upload, so the smaller file is the
        // one sent and later decoded for the thumbnail.
        if (resultCode == RESULT_OK) {
            if(requestCode  == 100){
                String newFile = Utilities.compressImage(imageFile.toString());
                imageFile = new File(newFile);
                postAssetImage(computerFileName,100);
            }
            else if(requestCode  == 200){
                String newFile = Utilities.compressImage(imageFile.toString());
                imageFile = new File(newFile);
                postAssetImage(printerFileName,200);
            }
            else if(requestCode  == 300){
                String newFile = Utilities.compressImage(imageFile.toString());
                imageFile = new File(newFile);
                postAssetImage(centrifugeFileName,300);
            }
            else if(requestCode  == 400){
                String newFile = Utilities.compressImage(imageFile.toString());
                imageFile = new File(newFile);
                postAssetImage(refeFileName,400);
            }
        }
        else{
            // A cancelled or failed capture resets that asset's name to "NA", just as
            // clearFileName does, so validation asks for the photo again.
            if(requestCode  == 100){
                computerFileName = "NA";
            }
            else if(requestCode  == 200){
                printerFileName = "NA";
            }
            else if(requestCode  == 300){
                centrifugeFileName = "NA";
            }
            else if(requestCode  == 400){
                refeFileName = "NA";
            }
        }
    }

    /**
     * Sets the toolbar's back icon and title. Back simply finishes the activity without saving
     * anything.
     */
    private void setUpToolBar() {
        final ImageButton leftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView toolTitile = (TextView) findViewById(R.id.tool_titile);
        leftBtn.setBackgroundResource(R.drawable.icon_back);
        toolTitile.setText("Asset Form");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Uploads imageFile as a multipart request and, on success, shows it as a thumbnail on the
     * matching camera button. imageName is the name stored in the file-name field, without .png.
     * requestCode selects which field to reset on failure and which view shows the thumbnail.
     */
    private void postAssetImage(final String imageName, final int requestCode) {
        pd.setMessage("Please wait . . . ");
        pd.setCancelable(false);
        // The dialog cannot be cancelled, so it stays up until a callback dismisses it, and no
        // second capture can start during the upload.
        pd.show();

        /** API SPECIFIED BASE URL */
        String API_BASE_URL = "https://api.service.example/webservice/handler/";

        /** GETTING RETROFIT INSTANCE */
        final WebApi client = RetrofitBuilder.getClient(API_BASE_URL).create(WebApi.class);

        // The file part is named "file" and carries the compressed file's own name, while a
        // separate text part carries imageName. Both parts go to postAssetImage in that order.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);

        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), imageName);

        Call<ResponseModel> call = client.postAssetImage(name,body);
        // Retrofit runs the call in the background and delivers both callbacks on the main thread,
        // so they can update views directly.
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                pd.dismiss();
                // statusCode and message come from the HTTP layer; the body's own status is read
                // only for a 200 reply.
                int statusCode = response.code();
                String message = response.message();
                if (statusCode == 200) {
                    String status = response.body().getStatus();
                    String output = response.body().getMessage();
                    // Success is a case-insensitive match on the status string. Any other status
                    // is shown to the user, and the file name is reset to "NA".
                    if (status.equalsIgnoreCase("Success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.icon_success);
                        builder.setTitle(status);
                        builder.setMessage(output);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        // The thumbnail is decoded from the full file and stretched to 150x150
                        // without keeping the aspect ratio. Disabling the view prevents another
                        // capture for this asset until its yes radio is clicked again.
                        if(requestCode  == 100){
                            photoBm = BitmapFactory.decodeFile(imageFile.toString());
                            photoBm = Bitmap.createScaledBitmap(photoBm, 150, 150, false);
                            imv_comp.setImageBitmap(photoBm);
                            imv_comp.setEnabled(false);
                        }
                        else if(requestCode  == 200){
                            photoBm = BitmapFactory.decodeFile(imageFile.toString());
                            photoBm = Bitmap.createScaledBitmap(photoBm, 150, 150, false);
                            imv_printer.setImageBitmap(photoBm);
                            imv_printer.setEnabled(false);
                        }
                        else if(requestCode  == 300){
                            photoBm = BitmapFactory.decodeFile(imageFile.toString());
                            photoBm = Bitmap.createScaledBitmap(photoBm, 150, 150, false);
                            imv_cent.setImageBitmap(photoBm);
                            imv_cent.setEnabled(false);
                        }
                        else if(requestCode  == 400){
                            photoBm = BitmapFactory.decodeFile(imageFile.toString());
                            photoBm = Bitmap.createScaledBitmap(photoBm, 150, 150, false);
                            imv_refe.setImageBitmap(photoBm);
                            imv_refe.setEnabled(false);
                        }
                    } else {
                        clearFileName(requestCode);
                        Utilities.showAlertDialog(context, status, output, false);
                    }
                } else {
                    // A non-200 status shows the HTTP code and message. The photo name is reset
                    // to "NA" since the upload did not complete.
                    clearFileName(requestCode);
                    Utilities.showAlertDialog(context, "Server Error", "Server " + statusCode + " " + message, false);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                pd.dismiss();
                // A transport failure also resets the name, so the user has to retake the photo.
                clearFileName(requestCode);
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        });
    }

    /**
     * Public with a View parameter, which is the signature Android needs for a layout onClick
     * handler. It only delegates to validation.
     */
    public void submit(View view){
        validation();
    }

    /**
     * Checks run top to bottom and stop at the first failure, showing one toast, so the order
     * decides which message the user sees first. A photo is required only when its asset is
     * answered "1", and the centrifuge type and provider only when a centrifuge is present. For
     * example, computer "1" with computerFileName "NA" stops at the second check even if every
     * later question is unanswered.
     */
    private void validation(){
        if(isComputerId.equals("-1")){
            Toast.makeText(context,"Please select computer availability",Toast.LENGTH_SHORT).show();
        }
        else if(isComputerId.equals("1") && computerFileName.equals("NA")){
            Toast.makeText(context,"Please select computer image",Toast.LENGTH_SHORT).show();
        }
        else if(isPrinterId.equals("-1")){
            Toast.makeText(context,"Please select printer availability",Toast.LENGTH_SHORT).show();
        }
        else if(isPrinterId.equals("1") && printerFileName.equals("NA")){
            Toast.makeText(context,"Please select printer image",Toast.LENGTH_SHORT).show();
        }
        else if(isInternetId.equals("-1")){
            Toast.makeText(context,"Please select internet availability",Toast.LENGTH_SHORT).show();
        }
        else if(isCentrifugeId.equals("-1")){
            Toast.makeText(context,"Please select centrifuge availability",Toast.LENGTH_SHORT).show();
        }
        else if(isCentrifugeId.equals("1") && centrifugeFileName.equals("NA")){
            Toast.makeText(context,"Please select centrifuge image",Toast.LENGTH_SHORT).show();
        }
        else if(isCentrifugeId.equals("1") && centrifugeType.equals("-1")){
            Toast.makeText(context,"Please select centrifuge type",Toast.LENGTH_SHORT).show();
        }
        else if(isCentrifugeId.equals("1") && centrifugeProvided.equals("-1")){
            Toast.makeText(context,"Please select centrifuge is provided by HLL",Toast.LENGTH_SHORT).show();
        }
        else if(isRefrigerator.equals("-1")){
            Toast.makeText(context,"Please select refrigerator availability",Toast.LENGTH_SHORT).show();
        }
        else if(isRefrigerator.equals("1") && refeFileName.equals("NA")){
            Toast.makeText(context,"Please select refrigerator image",Toast.LENGTH_SHORT).show();
        }
        else if(isBMWId.equals("-1")){
            Toast.makeText(context,"Please select Bio Medical Waste availability",Toast.LENGTH_SHORT).show();
        }
        else if(isBloodCollectionId.equals("-1")){
            Toast.makeText(context,"Please select blood collection availability",Toast.LENGTH_SHORT).show();
        }
        else if(isCoolBoxId.equals("-1")){
            Toast.makeText(context,"Please select cool box availability",Toast.LENGTH_SHORT).show();
        }
        else if(isIcePackId.equals("-1")){
            Toast.makeText(context,"Please select ice pack availability",Toast.LENGTH_SHORT).show();
        }
        else if(isApparonId.equals("-1")){
            Toast.makeText(context,"Please select apparon availability",Toast.LENGTH_SHORT).show();
        }
        else if(edt_remark.getText().toString().trim().matches("")){
            Toast.makeText(context,"Please enter remark",Toast.LENGTH_SHORT).show();
        }
        else {
            // The network is checked here rather than in insertAssetDetails, so the form is sent
            // only when a connection is reported.
            boolean connectionInfo = Utilities.isNetworkAvailable(context);
            if(connectionInfo){
                insertAssetDetails();
            }
            else{
                Toast.makeText(context,"Please check your internet connection availability",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends every flag and photo name in one call. The photos themselves were already uploaded, so
     * only their names are sent here.
     */
    private void insertAssetDetails(){
        pd.setMessage("Please wait . . . ");
        pd.setCancelable(false);
        pd.show();

        /** API SPECIFIED BASE URL */
        String API_BASE_URL = "https://api.service.example/webservice/service.asmx/";

        /** GETTING RETROFIT INSTANCE */
        final WebApi client = RetrofitBuilder.getClient(API_BASE_URL).create(WebApi.class);

        // Arguments are positional and must follow the parameter order of
        // WebApi.insertAssetDetails. The third argument is the literal "0", and EmpCode is passed
        // both second and last. The remark is trimmed, as in validation.
        Call<ResponseModel> call = client.insertAssetDetails(FacilityCode,EmpCode,"0",isComputerId,computerFileName,isPrinterId,printerFileName,isInternetId,isCentrifugeId,centrifugeFileName,centrifugeType,centrifugeProvided,isRefrigerator,refeFileName,isBMWId,isBloodCollectionId,isCoolBoxId,isIcePackId,isApparonId,edt_remark.getText().toString().trim(),EmpCode);

        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                pd.dismiss();
                int statusCode = response.code();
                String message = response.message();
                if (statusCode == 200) {
                    String status = response.body().getStatus();
                    String output = response.body().getMessage();
                    // Only on success does tapping OK finish the activity. Any other status or
                    // error leaves the form filled in so it can be submitted again.
                    if (status.equalsIgnoreCase("Success")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.icon_success);
                        builder.setTitle(status);
                        builder.setMessage(output);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                AssetFacilityWise_Activity.this.finish();
                            }
                        });
                        builder.show();
                    } else {
                        Utilities.showAlertDialog(context, status, output, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Server Error", "Server " + statusCode + " " + message, false);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // A failure here only reports the error and resets no field, unlike a failed photo
                // upload.
                pd.dismiss();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        });
    }
}
