/*
 * Screen for entering quality-control readings. It loads the parameter list for a lab, machine,
 * control level and lot from the server, lets the user mark each parameter as selected or rerun
 * and type a value, and then posts the chosen rows with a shared comment as JSON. Up to five
 * photos can be taken in order; each is written to a folder on external storage, compressed, shown
 * as a thumbnail and uploaded at once as a multipart request. Per-slot fields (name, file, path,
 * URI, bitmap) tie the capture request, the camera result and the upload together, and a non-null
 * bitmap marks a slot as filled. At submit, each filled slot adds its file name to an attachment
 * list sent beside the readings, which links it to the image already uploaded, and three
 * AsyncTasks share one progress dialog.
 */
package com.erp.hllconnect.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.InsertQCParametersList;
import com.erp.hllconnect.model.LabTechParameterListModel;
import com.erp.hllconnect.model.LabTechParameterListPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.MultipartUtility;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in fields. The five photo slots each use one set of name, file, path, URI and
 * bitmap fields with matching suffixes, and slot N uses camera request code N times 100.
 */
public class LabTechParameterList_Activity extends Activity {

    private RecyclerView rv_parameterlist;

    private RecyclerView.LayoutManager layoutManager;
    private Context context;
    /**
     * One dialog is shared by all three tasks. Each task shows it on start and dismisses it on
     * finish, so overlapping tasks share one spinner that the first to finish hides.
     */
    private ProgressDialog pd;
    private UserSessionManager session;
    /**
     * Current year and zero-based month, read once in setDefaults and used only to build each
     * submitted row's start date.
     */
    private int mYear, mMonth;

    /**
     * Lab, machine, control level and lot come from the launching intent in setDefaults. userId
     * comes from the stored login info and is put into photo file names and into every submitted
     * row.
     */
    private String labCode, machineId, controlLevelId, lotNumber, userId,LotID;
    /**
     * Replaced by the server's parameter list. The adapter is built on this same list, so index i
     * here matches index i of the adapter's selected, rerun and values arrays.
     */
    private ArrayList<LabTechParameterListModel> parameterList;
    private Button btn_savesubmit;
    /**
     * Date passed in by the launching intent, sent unchanged as every row's end date.
     */
    private String date;
    private EditText edt_comment;
    /**
     * Becomes "1" in submitData when any photo slot holds a bitmap, and is copied into every
     * submitted row.
     */
    private String IsAttatchFile = "0";
    private LinearLayout ll_mainlayout;
    private ImageView imv_labphoto, imv_labphoto2, imv_labphoto3, imv_labphoto4, imv_labphoto5;
    /**
     * Base names without extension, of the form userId_timestamp_image. The same name is sent as
     * FileName on upload and as filename in the attachment list, which links the two requests;
     * clearPhoto also uses it to find a slot.
     */
    private String imageFileName = "", imageFileName2 = "", imageFileName3 = "", imageFileName4 = "", imageFileName5 = "";
    /**
     * qcDocsfolder receives every capture. Each imageFile starts as the camera's target and is
     * then replaced with the path that compressImage returns.
     */
    private File qcDocsfolder, imageFile, imageFile2, imageFile3, imageFile4, imageFile5;
    private String imagePath, imagePath2, imagePath3, imagePath4, imagePath5;
    /**
     * Thumbnails. A non-null bitmap is what marks a slot as filled: it gates capture of the next
     * slot and adds the slot to the attachment list.
     */
    private Bitmap photoBm = null, photoBm2 = null, photoBm3 = null, photoBm4 = null, photoBm5 = null;
    private Uri photoURI, photoURI2, photoURI3, photoURI4, photoURI5;
    /**
     * The drawables the five image views show from the layout. They are kept so clearPhoto can
     * restore a slot's empty look.
     */
    private Drawable[] photoPlaceholders;

    /**
     * Order matters here. init creates the views and fields first. The saved names and files are
     * then restored, so a camera result that arrives after the activity was recreated still finds
     * where the photo was written. Only after that are defaults, listeners and the toolbar set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labtech_parameterlist);
        init();
        if (savedInstanceState != null) {
            imageFileName = savedInstanceState.getString("imageFileName");
            imageFileName2 = savedInstanceState.getString("imageFileName2");
            imageFileName3 = savedInstanceState.getString("imageFileName3");
            imageFileName4 = savedInstanceState.getString("imageFileName4");
            imageFileName5 = savedInstanceState.getString("imageFileName5");
            imageFile = (File) savedInstanceState.getSerializable("imageFile");
            imageFile2 = (File) savedInstanceState.getSerializable("imageFile2");
            imageFile3 = (File) savedInstanceState.getSerializable("imageFile3");
            imageFile4 = (File) savedInstanceState.getSerializable("imageFile4");
            imageFile5 = (File) savedInstanceState.getSerializable("imageFile5");
        }
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    /**
     * Finds the views, creates the session and the shared progress dialog, and makes sure the
     * photo folder exists.
     */
    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        layoutManager = new LinearLayoutManager(context);
        rv_parameterlist = (RecyclerView) findViewById(R.id.rv_parameterlist);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        imv_labphoto = (ImageView) findViewById(R.id.imv_labphoto);
        imv_labphoto2 = (ImageView) findViewById(R.id.imv_labphoto2);
        imv_labphoto3 = (ImageView) findViewById(R.id.imv_labphoto3);
        imv_labphoto4 = (ImageView) findViewById(R.id.imv_labphoto4);
        imv_labphoto5 = (ImageView) findViewById(R.id.imv_labphoto5);
        // Captured here, before any capture result can call setImageBitmap, so these are the
        // layout's own drawables.
        photoPlaceholders = new Drawable[]{imv_labphoto.getDrawable(), imv_labphoto2.getDrawable(),
                imv_labphoto3.getDrawable(), imv_labphoto4.getDrawable(), imv_labphoto5.getDrawable()};
        btn_savesubmit = (Button) findViewById(R.id.btn_savesubmit);
        rv_parameterlist.setLayoutManager(layoutManager);
        ll_mainlayout = (LinearLayout) findViewById(R.id.ll_mainlayout);
        parameterList = new ArrayList<>();

        // Every capture writes its file into this folder. mkdirs also creates missing parent
        // folders, and its return value is not checked.
        qcDocsfolder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/QC Data Entry");
        if (!qcDocsfolder.exists())
            qcDocsfolder.mkdirs();


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            builder.detectFileUriExposure();

    }

    /**
     * Reads the user and lab from the session and the query from the intent. Then it starts the
     * parameter download if the network is available.
     */
    private void setDefaults() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);

        try {
            // The login info is a JSON array, and every element overwrites userId and labCode, so
            // the last element wins. A parse error is printed and leaves both fields unset.
            JSONArray userInfoArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < userInfoArray.length(); i++) {
                JSONObject param = userInfoArray.getJSONObject(i);
                userId = param.getString("EmpCode");
                labCode=param.getString("Labcode");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The intent's labCode replaces the one read from the session, so the intent value is what
        // the download and the submit use.
        labCode=getIntent().getStringExtra("labCode");
        machineId = getIntent().getStringExtra("machineId");
        controlLevelId = getIntent().getStringExtra("controlLevelId");
        lotNumber = getIntent().getStringExtra("lotNumber");
        LotID = getIntent().getStringExtra("LotID");
        date = getIntent().getStringExtra("date");




        // Without network no download starts, and parameterList stays empty. A later submit then
        // finds no rows and reports that none is checked.
        if (Utilities.isNetworkAvailable(context))
            new GetQCParameterDetails().execute(labCode, machineId, controlLevelId, lotNumber);
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);


    }

    /**
     * Wires up the five photo slots and the submit button. Each slot first checks that every
     * earlier slot holds a bitmap, then checks camera and storage permissions. Only then does it
     * build a fresh file and launch the camera with that file as the output.
     */
    private void setEventListner() {
        imv_labphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any of the three permissions is missing, all three are requested with code 2
                // and no camera opens. The user must tap the slot again after granting.
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    // n is the current time in milliseconds, so each capture gets its own name,
                    // for example userId_1700000000000_image.png.
                    long n = System.currentTimeMillis();
                    imageFileName = userId + "_" + n + "_image";
                    imageFile = new File(qcDocsfolder, imageFileName + ".png");
                    photoURI = Uri.fromFile(imageFile);

                    // With EXTRA_OUTPUT, the camera writes the full image to imageFile instead of
                    // returning it in the result intent, and onActivityResult reads that file.
                    // Request code 100 identifies slot one.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, 100);
                }

            }
        });

        imv_labphoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Slots fill strictly in order: slot 2 opens only once slot 1 has a bitmap. A slot
                // cleared after a failed upload blocks the later slots again until it is retaken.
                if (photoBm == null) {
                    Utilities.showMessageString("Please upload first image", context);
                    return;
                }

                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    long n = System.currentTimeMillis();
                    // A new timestamped name is made on every tap. Retaking slot 2 therefore
                    // writes a new file and replaces the name that submit will send.
                    imageFileName2 = userId + "_" + n + "_image";
                    imageFile2 = new File(qcDocsfolder, imageFileName2 + ".png");
                    photoURI2 = Uri.fromFile(imageFile2);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI2);

                    startActivityForResult(intent, 200);
                }

            }
        });

        imv_labphoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (photoBm == null) {
                    Utilities.showMessageString("Please upload first image", context);
                    return;
                }

                if (photoBm2 == null) {
                    Utilities.showMessageString("Please upload second image", context);
                    return;
                }

                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    long n = System.currentTimeMillis();
                    imageFileName3 = userId + "_" + n + "_image";
                    imageFile3 = new File(qcDocsfolder, imageFileName3 + ".png");
                    photoURI3 = Uri.fromFile(imageFile3);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI3);

                    startActivityForResult(intent, 300);
                }

            }
        });

        imv_labphoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (photoBm == null) {
                    Utilities.showMessageString("Please upload first image", context);
                    return;
                }

                if (photoBm2 == null) {
                    Utilities.showMessageString("Please upload second image", context);
                    return;
                }

                if (photoBm3 == null) {
                    Utilities.showMessageString("Please upload third image", context);
                    return;
                }


                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    long n = System.currentTimeMillis();
                    imageFileName4 = userId + "_" + n + "_image";
                    imageFile4 = new File(qcDocsfolder, imageFileName4 + ".png");
                    photoURI4 = Uri.fromFile(imageFile4);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI4);

                    startActivityForResult(intent, 400);
                }

            }
        });

        imv_labphoto5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (photoBm == null) {
                    Utilities.showMessageString("Please upload first image", context);
                    return;
                }

                if (photoBm2 == null) {
                    Utilities.showMessageString("Please upload second image", context);
                    return;
                }

                if (photoBm3 == null) {
                    Utilities.showMessageString("Please upload third image", context);
                    return;
                }

                // Slot 5 needs all four earlier bitmaps, and the message names the first one
                // missing.
                if (photoBm4 == null) {
                    Utilities.showMessageString("Please upload fourth image", context);
                    return;
                }


                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    long n = System.currentTimeMillis();
                    imageFileName5 = userId + "_" + n + "_image";
                    imageFile5 = new File(qcDocsfolder, imageFileName5 + ".png");
                    photoURI5 = Uri.fromFile(imageFile5);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI5);

                    startActivityForResult(intent, 500);
                }

            }
        });

        btn_savesubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });

    }

    /**
     * Builds one InsertQCParametersList per checked row and one attachment entry per filled photo
     * slot, then posts both as JSON strings. Nothing is sent if the network is down, if a checked
     * row has no value, or if no row is checked.
     */
    private void submitData() {
       // Any filled slot marks every row as having attachments. This method only ever sets the
       // field to "1".
       if (photoBm!=null||photoBm2!=null||photoBm3!=null||photoBm4!=null||photoBm5!=null)
        {
            IsAttatchFile="1";
        }

        ArrayList<InsertQCParametersList> list = new ArrayList<>();


        if (Utilities.isNetworkAvailable(context)) {
            // Set once any row is added, so false here means no row was checked as select or
            // rerun.
            boolean status = false;

            // An adapter exists only after a successful download with at least one row. Its arrays
            // are indexed like parameterList.
            LabTechParameterAdapter adapter = (LabTechParameterAdapter) rv_parameterlist.getAdapter();

            for (int i = 0; i < parameterList.size(); i++) {
                // Values are read from the per-row state kept by the adapter, so rows scrolled off
                // screen are included.
                LabTechParameterAdapter.MyViewHolder holder = (LabTechParameterAdapter.MyViewHolder) rv_parameterlist.findViewHolderForAdapterPosition(i);

                // Select and rerun exclude each other per row, so each checked row is counted
                // once. Rows with neither box checked are skipped whatever value they hold.
                if (adapter.selected[i] || adapter.rerun[i]) {
                    // One empty value stops the whole submit. A visible row gets an inline error,
                    // an off-screen row gets a general message, and no row is sent. For example,
                    // with rows 0 and 3 checked and row 3 empty, nothing is posted.
                    if (adapter.values[i].equals("")) {
                        if (holder != null)
                            holder.edt_qcvalue.setError("Enter QC Value");
                        else
                            Utilities.showMessageString("Enter QC Value", context);
                        return;
                    }

                    // For example, a row checked as rerun with value " 12.5 " is sent as
                    // ParamValue "12.5" with ReRun "1". A selected row is sent with ReRun "0".
                    String reRun = "0";

                    if (adapter.rerun[i])
                        reRun = "1";
                    else
                        reRun = "0";


                    // There is one comment box, so every row carries the same comment. The lot ID
                    // comes from the parameter row, not from the LotID extra.
                    InsertQCParametersList param = new InsertQCParametersList();
                    param.setParamId(parameterList.get(i).getParameterID());
                    param.setParamValue(adapter.values[i].trim());
                    param.setIsDeleted("0");
                    param.setCreatedByUserID(userId);
                    param.setLevel(controlLevelId);
                    param.setComment(edt_comment.getText().toString().trim());
                    param.setQC_LotID(parameterList.get(i).getLotID());
                    param.setReRun(reRun);
                    param.setLabID(labCode);
                    param.setWorkFlowStatus("2.0");
                    param.setMachineID(machineId);
                    param.setIsAttatchFile(IsAttatchFile);
                    // Calendar months start at zero. In March mMonth is 2, so the call receives 1,
                    // 3 and the current year.
                    param.setDatefrom(Utilities.ConvertDateFormat(Utilities.dfDate4,1,mMonth+1,mYear));
                    param.setDateto(date);


                    list.add(param);
                    status = true;
                }

            }

            // Each filled slot adds an object with CreatedByUserID and filename, in slot order;
            // with slots 1 and 2 filled the array has two objects. The filename has no .png suffix
            // and equals the FileName sent when that image was uploaded.
            JsonArray array=new JsonArray();

            if(photoBm!=null)
            {
                JsonObject object= new JsonObject();
                object.addProperty("CreatedByUserID",userId);
                object.addProperty("filename",imageFileName);
                array.add(object);
            }


            if(photoBm2!=null)
            {
                JsonObject object= new JsonObject();
                object.addProperty("CreatedByUserID",userId);
                object.addProperty("filename",imageFileName2);
                array.add(object);
            }

            if(photoBm3!=null)
            {
                JsonObject object= new JsonObject();
                object.addProperty("CreatedByUserID",userId);
                object.addProperty("filename",imageFileName3);
                array.add(object);
            }

            if(photoBm4!=null)
            {
                JsonObject object= new JsonObject();
                object.addProperty("CreatedByUserID",userId);
                object.addProperty("filename",imageFileName4);
                array.add(object);
            }

            if(photoBm5!=null)
            {
                JsonObject object= new JsonObject();
                object.addProperty("CreatedByUserID",userId);
                object.addProperty("filename",imageFileName5);
                array.add(object);
            }

            // Photos alone are not enough. Without a checked row nothing is posted, even if images
            // were already uploaded.
            if (status == true) {


                Gson gson = new Gson();
                // Gson turns the row objects into the string sent as the jsonstring form field.
                // The attachment array is passed as the second argument.
                String json = gson.toJson(list);
                Log.i("QCDataEntry", json);
                new InsertQCReadingForApp_New().execute(json,array.toString());

            } else {
                Utilities.showMessageString("Please check atleast one parameter", context);
            }
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }


    /**
     * Handles camera results. For the slot named by the request code, it compresses the written
     * file, keeps the returned path, decodes a 150 by 150 thumbnail, shows it and uploads the
     * file. A result other than RESULT_OK changes nothing, so the slot keeps its previous state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {

                // Utilities.compressImage returns a path, which replaces imageFile and becomes
                // imagePath. That file is the one decoded for the thumbnail and sent by the
                // upload.
                String imagePathName = Utilities.compressImage(imageFile.toString());
                imageFile = new File(imagePathName);
                imagePath = imageFile.toString();

                photoBm = BitmapFactory.decodeFile(imageFile.toString());
                // The false argument turns off filtering while scaling. The image is stretched to
                // 150 by 150 whatever its aspect ratio.
                photoBm = Bitmap.createScaledBitmap(photoBm, 150, 150, false);
                imv_labphoto.setImageBitmap(photoBm);
                if (Utilities.isNetworkAvailable(context)) {
                    // Each image is uploaded as soon as it is captured, independent of the submit
                    // button. Without network a message is shown, no upload happens and the slot
                    // is cleared.
                    new UploadQCReadingImage().execute(imageFileName, imagePath);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    // Clearing sets the bitmap back to null and the view to its placeholder, so
                    // the slot must be captured again before later slots open.
                    clearPhoto(imageFileName);
                }

            } else if (requestCode == 200) {
                String imagePathName = Utilities.compressImage(imageFile2.toString());
                imageFile2 = new File(imagePathName);
                imagePath2 = imageFile2.toString();

                photoBm2 = BitmapFactory.decodeFile(imageFile2.toString());
                photoBm2 = Bitmap.createScaledBitmap(photoBm2, 150, 150, false);
                imv_labphoto2.setImageBitmap(photoBm2);
                if (Utilities.isNetworkAvailable(context)) {
                    new UploadQCReadingImage().execute(imageFileName2, imagePath2);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    clearPhoto(imageFileName2);
                }

            } else if (requestCode == 300) {
                String imagePathName = Utilities.compressImage(imageFile3.toString());
                imageFile3 = new File(imagePathName);
                imagePath3 = imageFile3.toString();

                photoBm3 = BitmapFactory.decodeFile(imageFile3.toString());
                photoBm3 = Bitmap.createScaledBitmap(photoBm3, 150, 150, false);
                imv_labphoto3.setImageBitmap(photoBm3);
                if (Utilities.isNetworkAvailable(context)) {
                    new UploadQCReadingImage().execute(imageFileName3, imagePath3);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    clearPhoto(imageFileName3);
                }

            } else if (requestCode == 400) {
                String imagePathName = Utilities.compressImage(imageFile4.toString());
                imageFile4 = new File(imagePathName);
                imagePath4 = imageFile4.toString();

                photoBm4 = BitmapFactory.decodeFile(imageFile4.toString());
                photoBm4 = Bitmap.createScaledBitmap(photoBm4, 150, 150, false);
                imv_labphoto4.setImageBitmap(photoBm4);
                if (Utilities.isNetworkAvailable(context)) {
                    new UploadQCReadingImage().execute(imageFileName4, imagePath4);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    clearPhoto(imageFileName4);
                }

            } else if (requestCode == 500) {
                String imagePathName = Utilities.compressImage(imageFile5.toString());
                imageFile5 = new File(imagePathName);
                imagePath5 = imageFile5.toString();

                photoBm5 = BitmapFactory.decodeFile(imageFile5.toString());
                photoBm5 = Bitmap.createScaledBitmap(photoBm5, 150, 150, false);
                imv_labphoto5.setImageBitmap(photoBm5);
                if (Utilities.isNetworkAvailable(context)) {
                    new UploadQCReadingImage().execute(imageFileName5, imagePath5);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    clearPhoto(imageFileName5);
                }

            }
        }
    }

    /**
     * Saves only each slot's name and file, which onCreate restores. These are what
     * onActivityResult needs to find the camera's photo if the activity was recreated meanwhile.
     * Bitmaps, paths and URIs are not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageFileName", imageFileName);
        outState.putString("imageFileName2", imageFileName2);
        outState.putString("imageFileName3", imageFileName3);
        outState.putString("imageFileName4", imageFileName4);
        outState.putString("imageFileName5", imageFileName5);
        outState.putSerializable("imageFile", imageFile);
        outState.putSerializable("imageFile2", imageFile2);
        outState.putSerializable("imageFile3", imageFile3);
        outState.putSerializable("imageFile4", imageFile4);
        outState.putSerializable("imageFile5", imageFile5);
    }

    /**
     * Compares the given name with each slot's current name and resets the first match. Once a
     * slot is retaken, the earlier name no longer matches that slot, so a late failure for the old
     * upload leaves the newer photo in place.
     */
    private void clearPhoto(String fileName) {
        if (fileName.equals(imageFileName)) {
            photoBm = null;
            imv_labphoto.setImageDrawable(photoPlaceholders[0]);
        } else if (fileName.equals(imageFileName2)) {
            photoBm2 = null;
            imv_labphoto2.setImageDrawable(photoPlaceholders[1]);
        } else if (fileName.equals(imageFileName3)) {
            photoBm3 = null;
            imv_labphoto3.setImageDrawable(photoPlaceholders[2]);
        } else if (fileName.equals(imageFileName4)) {
            photoBm4 = null;
            imv_labphoto4.setImageDrawable(photoPlaceholders[3]);
        } else if (fileName.equals(imageFileName5)) {
            photoBm5 = null;
            imv_labphoto5.setImageDrawable(photoPlaceholders[4]);
        }
    }

    /**
     * The back button just finishes the activity. Values typed into the list are not kept.
     */
    private void setUpToolBar() {
        ImageButton btn_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("QC Data Entry");

        btn_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Binds one row per parameter with a select and a rerun checkbox and a value field. Row state
     * is kept in per-row arrays so it survives recycling, and submitData reads it from there.
     */
    public class LabTechParameterAdapter extends RecyclerView.Adapter<LabTechParameterAdapter.MyViewHolder> {

        /**
         * The same list object as the activity's parameterList, so positions line up with the loop
         * in submitData.
         */
        private List<LabTechParameterListModel> parameterList;
        /**
         * Sized once from the list in the constructor. The list's size must stay fixed afterward
         * or indexing into these arrays would go out of range.
         */
        private boolean[] selected, rerun;
        private String[] values;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_parametername;
            private TextView tv_unit;
            private CheckBox cb_select;
            private CheckBox cb_rerun;
            private EditText edt_qcvalue;


            public MyViewHolder(View view) {
                super(view);

                tv_parametername = (TextView) view.findViewById(R.id.tv_parametername);
                tv_unit = (TextView) view.findViewById(R.id.tv_unit);
                cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                cb_rerun = (CheckBox) view.findViewById(R.id.cb_rerun);
                edt_qcvalue = (EditText) view.findViewById(R.id.edt_qcvalue);
                // The watcher is added once per holder, not per bind. It writes to whichever row
                // the holder shows now, found through getAdapterPosition, and an edit made while
                // the holder has no position is dropped.
                edt_qcvalue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (getAdapterPosition() != RecyclerView.NO_POSITION)
                            values[getAdapterPosition()] = s.toString();
                    }
                });

            }
        }


        public LabTechParameterAdapter(Context context, List<LabTechParameterListModel> parameterList) {
            this.parameterList = parameterList;
            selected = new boolean[parameterList.size()];
            rerun = new boolean[parameterList.size()];
            values = new String[parameterList.size()];
            // Values start as empty strings, which submitData treats as missing. Without this
            // fill, checking a row that was never typed in would leave a null value for equals.
            Arrays.fill(values, "");
            this.context = context;

        }

        @Override
        public LabTechParameterAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_labtechparameter, parent, false);
            return new LabTechParameterAdapter.MyViewHolder(itemView);
        }

        /**
         * Restores the row's checkboxes and text from the arrays, because a recycled holder still
         * shows the previous row's state.
         */
        @Override
        public void onBindViewHolder(final LabTechParameterAdapter.MyViewHolder holder, final int position) {

            holder.tv_parametername.setText(parameterList.get(position).getParamName());
            holder.tv_unit.setText("Range - " + parameterList.get(position).getRange());
            holder.cb_select.setChecked(selected[position]);
            holder.cb_rerun.setChecked(rerun[position]);
            holder.edt_qcvalue.setText(values[position]);

            // Checking select clears rerun, so a row is at most one of the two. The if/else leaves
            // the box as the click set it. The listeners capture position at bind time and are
            // replaced on every bind.
            holder.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.cb_select.isChecked())
                        holder.cb_select.setChecked(true);
                    else
                        holder.cb_select.setChecked(false);

                    holder.cb_rerun.setChecked(false);
                    selected[position] = holder.cb_select.isChecked();
                    rerun[position] = false;
                }
            });

            // Mirror of the select listener: checking rerun clears select. A rerun row is later
            // sent with ReRun "1".
            holder.cb_rerun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.cb_rerun.isChecked())
                        holder.cb_rerun.setChecked(true);
                    else
                        holder.cb_rerun.setChecked(false);

                    holder.cb_select.setChecked(false);
                    rerun[position] = holder.cb_rerun.isChecked();
                    selected[position] = false;
                }
            });

        }


        @Override
        public int getItemCount() {
            return parameterList.size();
        }


    }

    /**
     * Fetches the parameter rows for a lab, machine, level and lot through WebServiceCall. On
     * success it builds the adapter that drives the list.
     */
    public class GetQCParameterDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramList = new ArrayList<>();
            // The argument order follows the execute call in setDefaults: labCode, machineId,
            // controlLevelId, lotNumber.
            paramList.add(new ParamsPojo("LabId", params[0]));
            paramList.add(new ParamsPojo("MachineId", params[1]));
            paramList.add(new ParamsPojo("Level", params[2]));
            paramList.add(new ParamsPojo("LotNumber", params[3]));

            return WebServiceCall.HLLAPICall("GetQCParameterDetails", paramList);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            try {
                // An empty result leaves the screen as it was, apart from dismissing the dialog. A
                // null result throws here and lands in the catch, as does JSON that Gson cannot
                // read.
                if (!result.equals("")) {
                    parameterList = new ArrayList<>();

                    Gson gson = new Gson();
                    LabTechParameterListPojo parameterListPojo = gson.fromJson(result, LabTechParameterListPojo.class);
                    String status = parameterListPojo.getStatus();
                    String message = parameterListPojo.getMessage();


                    // Any status other than success hides the entry layout and shows the server's
                    // message in an alert.
                    if (status.equalsIgnoreCase("success")) {
                        ll_mainlayout.setVisibility(View.VISIBLE);
                        parameterList = parameterListPojo.getOutput();
                        // With an empty output list, the layout is shown but no adapter is set, so
                        // the list stays blank.
                        if (parameterList.size() > 0) {
                            rv_parameterlist.setAdapter(new LabTechParameterAdapter(context, parameterList));
                        }
                    } else {
                        ll_mainlayout.setVisibility(View.GONE);
                        Utilities.showAlertDialog(context, "Alert", message, false);
                    }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
                ll_mainlayout.setVisibility(View.GONE);
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /**
     * Posts the readings and the attachment list as two form fields. Once the user acknowledges
     * success, it closes the screen.
     */
    public class InsertQCReadingForApp_New extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // params[0] is the Gson array of rows and params[1] is the attachment array, both
                // built in submitData.
                RequestBody body = new FormBody.Builder()
                        .add("jsonstring", params[0])
                        .add("JsonAttachmentDetails",params[1])
                        .build();

                OkHttpClient httpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("https://erp.labportal.example/webservice/hllconnect.asmx/InsertQCReadingForApp_New")
                        .post(body)
                        .build();

                Response response = httpClient.newCall(request).execute();
                // The response body is read here on the worker thread and handed back as one
                // string.
                return response.body().string();
            }
            catch (SocketTimeoutException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure returns "[]". That is not a JSON object, so the parse in onPostExecute
            // throws and the user sees the Fail alert.
            return "[]";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty body is ignored once the dialog closes. Any other reply must hold
                // status and message strings, or the catch reports a failure.
                if (!result.equals("")) {
                    JSONObject paramObject = new JSONObject(result);
                    String status = paramObject.getString("status");
                    String message = paramObject.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setIcon(R.drawable.icon_success);
                        alertDialog.setTitle("Success");
                        alertDialog.setMessage("QC Data Uploaded Successfully");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the OK button of the success dialog finishes the activity.
                                finish();
                            }
                        });
                        alertDialog.show();

                    } else
                        Utilities.showAlertDialog(context, status, message, false);
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads one captured image as a multipart form carrying the base file name and the file. If
     * the reply cannot be parsed, it clears that slot so the image must be retaken.
     */
    private class UploadQCReadingImage extends AsyncTask<String, Integer, String> {
        /**
         * Kept from the arguments so onPostExecute can tell clearPhoto which slot this upload
         * belongs to.
         */
        private String fileName;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . .");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            fileName = strings[0];
            try {
                String charset = "UTF-8";
                String requestURL = "https://erp.labportal.example/webservice/handler/QCReadingImageUpload.ashx";

                // MultipartUtility sends FileName as a text field and the image under the part
                // name file. finish returns the reply as a list of lines.
                MultipartUtility multipart = new MultipartUtility(requestURL, charset);

                multipart.addFormField("FileName", strings[0]);
                multipart.addFilePart("file", new File(strings[1]));

                List<String> response = multipart.finish();

                // Lines are joined with no separator, which keeps a one-line JSON reply intact.
                for (String line : response) {
                    result += line;
                }
            } catch (IOException ex) {
                // The exception text is returned in place of a server body. It then fails JSON
                // parsing in onPostExecute, which tells the user and clears the photo slot.
                return ex.toString();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                // An empty or "[]" reply shows an alert but keeps the photo, so that slot still
                // counts as filled and is listed at submit. A non-success status also keeps it.
                if (s != null && s.length() > 0 && !s.equalsIgnoreCase("[]")) {

                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("Success"))
                        Utilities.showMessageString("Image Uploaded", context);
                    else
                        Utilities.showAlertDialog(context, status, message, false);

                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only the slot whose current name equals fileName is cleared. That covers
                // unparsable replies, including the exception text returned by doInBackground.
                clearPhoto(fileName);
                Utilities.showAlertDialog(context, "Please try again", "Image not uploaded. Please capture it again.", false);
            }
        }

    }

    /**
     * Handles request code 2 from the photo slots. All three permissions must be granted, and
     * granting does not open the camera, so the user taps the slot again. Otherwise a dialog
     * offers to open this app's settings screen, and cancel just closes it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // Indexes 1 and 2 rely on the three permissions having been requested together. The
            // length check guards index 0 only.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Permission");
                builder.setCancelable(false);
                builder.setIcon(R.drawable.icon_fail);
                builder.setMessage("Please grant permission for camera and storage");
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system details page for this package, where the user
                                // can turn the permissions on by hand.
                                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", context.getPackageName(), null));
                                context.startActivity(i);
                            }
                        });

                builder.setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });


                builder.create();
                builder.show();
            }
            return;
        }
    }
}
