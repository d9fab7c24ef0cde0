/*
 * Shows the QC parameters for one lab, machine, control level and lot, lets a lab technician enter
 * a value for each parameter, and posts the readings to the server, optionally after uploading a
 * camera photo. onCreate wires the views; setDefaults then reads the login info and the intent
 * extras and starts GetQCParameterDetails, whose result fills the RecyclerView through
 * LabTechParameterAdapter. Readings are sent either from the bottom button (submitData, every
 * ticked visible row) or from a row's own submit button (that row only), each building
 * InsertQCParametersList objects serialized with Gson. The shared fields IsAttatchFile,
 * imageFileName, imagePath and photoBm carry a photo from onActivityResult to the next submit.
 * When a photo is pending, UploadQCReadingImage runs first and chains InsertQCReadingForApp, which
 * clears the photo state on success; all three tasks share the single progress dialog pd.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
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

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adapter and the tasks are non-static inner classes, so they read and write this activity's
 * fields directly instead of receiving them as arguments.
 */
public class LabTechParameterList_Activity_New extends Activity {
    private RecyclerView rv_parameterlist;
    private RecyclerView.LayoutManager layoutManager;
    private EditText edt_comment;
    private Button btn_savesubmit;
    private UserSessionManager session;
    private Context context;
    private ProgressDialog pd;
    /**
     * Filled in setDefaults, with userId from the login info and the rest from intent extras. They
     * are copied into every submitted reading, and labCode, machineId, controlLevelId and
     * lotNumber also select which parameter list is fetched.
     */
    private String labCode, machineId, controlLevelId, lotNumber, userId, LotID;
    private File qcDocsfolder;
    private File imageFile;
    /**
     * Request code that both photo click handlers start the camera with and that onActivityResult
     * matches.
     */
    private int CAMERA_REQUEST = 100;
    private ImageView imv_labphoto, imv_labphotolatest;
    private Uri photoURI;
    /**
     * Base name of the latest camera file without its extension, for example "U7_57_image"; it is
     * sent as the FileName field of the image upload.
     */
    private String imageFileName = "";
    private Bitmap photoBm = null;
    /**
     * Holds "1" while a captured photo waits to be uploaded and "0" otherwise. onActivityResult
     * and submitData set it, a successful InsertQCReadingForApp resets it, and it is copied into
     * each reading.
     */
    String IsAttatchFile = "0";
    /**
     * Path of the compressed photo, passed to UploadQCReadingImage as the file to send.
     */
    private String imagePath;
    /**
     * Current year and zero-based month, taken once in setDefaults and used to build each
     * reading's start date.
     */
    private int mYear, mMonth;
    /**
     * End date string from the intent, sent unchanged as each reading's Dateto.
     */
    private String date;

    /**
     * Replaced by the list from GetQCParameterDetails; submitData indexes it by adapter position,
     * so its order must match the adapter's.
     */
    private ArrayList<LabTechParameterListModel> parameterList;

    private LinearLayout ll_mainlayout;
    private EditText edt_commentlatest, edt_qcvaluelatest;
    private CheckBox cb_selectlatest, cb_rerunlatest;
    /**
     * Adapter position of the row whose photo or submit button was clicked last.
     */
    private int latestPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labtech_parameterlist_new);
        // init must run first because setDefaults needs context, session and pd, and
        // setEventListner needs the views that init finds.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        layoutManager = new LinearLayoutManager(context);
        rv_parameterlist = (RecyclerView) findViewById(R.id.rv_parameterlist);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        imv_labphoto = (ImageView) findViewById(R.id.imv_labphoto);
        btn_savesubmit = (Button) findViewById(R.id.btn_savesubmit);
        rv_parameterlist.setLayoutManager(layoutManager);
        ll_mainlayout = (LinearLayout) findViewById(R.id.ll_mainlayout);
        parameterList = new ArrayList<>();
        // The photo folder on external storage is created up front so the camera app has a
        // directory to write imageFile into.
        qcDocsfolder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/QC Data Entry");
        if (!qcDocsfolder.exists()) {
            qcDocsfolder.mkdirs();
        }
        /*For Take Photo from camera Start*/
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            builder.detectFileUriExposure();
        /*For Take Photo from camera End*/
    }

    private void setDefaults() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);

        try {
            // Login info is stored in the session as a JSON array. Each element overwrites userId
            // and labCode, so when there are several entries the last one wins.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                userId = jsonObject.getString("EmpCode");
                labCode = jsonObject.getString("Labcode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The intent extra replaces the labCode just read from the login info; getStringExtra
        // returns null when the extra is absent.
        labCode = getIntent().getStringExtra("labCode");
        machineId = getIntent().getStringExtra("machineId");
        controlLevelId = getIntent().getStringExtra("controlLevelId");
        lotNumber = getIntent().getStringExtra("lotNumber");
        LotID = getIntent().getStringExtra("LotID");
        date = getIntent().getStringExtra("date");
        // The argument order must match the LabId, MachineId, Level, LotNumber order that
        // GetQCParameterDetails.doInBackground reads.
        if (Utilities.isNetworkAvailable(context))
            new GetQCParameterDetails().execute(labCode, machineId, controlLevelId, lotNumber);
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setEventListner() {
        imv_labphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera starts only when camera, write-storage and read-storage permissions
                // are all held; otherwise all three are requested under code 2, which
                // onRequestPermissionsResult handles.
                if (ActivityCompat.checkSelfPermission(LabTechParameterList_Activity_New.this.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(LabTechParameterList_Activity_New.this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(LabTechParameterList_Activity_New.this.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent callCameraApplicationIntent = new Intent();
                    callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    int min = 1;
                    int max = 999;
                    Random r = new Random();
                    // nextInt(999) returns 0 to 998, so randomNumber runs from 1 to 999. With
                    // userId "U7" and a draw of 57, the photo file is "U7_57_image.png" in
                    // qcDocsfolder.
                    int randomNumber = r.nextInt((max - min) + 1) + min;
                    imageFileName = userId + "_" + randomNumber + "_image";
                    imageFile = new File(qcDocsfolder, imageFileName + ".png");
                    // The camera app writes the full-size image to this Uri, and onActivityResult
                    // reads it back through imageFile.
                    photoURI = Uri.fromFile(imageFile);
                    callCameraApplicationIntent
                            .putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(callCameraApplicationIntent, CAMERA_REQUEST);
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 2);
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
     * Sends every ticked row in one JSON array to InsertQCReadingForApp. When IsAttatchFile is "1"
     * the photo is uploaded first, as the per-row submit does.
     */
    private void submitData() {
        // A pending thumbnail marks this submit as carrying a photo.
        if (photoBm != null) {
            IsAttatchFile = "1";
        }
        // qcvalueEntered turns true when a ticked row has an empty value, which stops the send;
        // isTicked records whether any row was ticked at all.
        boolean qcvalueEntered = false, isTicked = false;
        ArrayList<InsertQCParametersList> insertQCParametersList = new ArrayList<>();
        if (Utilities.isNetworkAvailable(context)) {
            for (int i = 0; i < parameterList.size(); i++) {
                // findViewHolderForAdapterPosition returns null for rows that are not laid out.
                // Only visible rows are read, and off-screen rows are skipped whatever their boxes
                // held.
                LabTechParameterAdapter.MyViewHolder holder = (LabTechParameterAdapter.MyViewHolder) rv_parameterlist.findViewHolderForAdapterPosition(i);
                if (holder == null) {
                    continue;
                }
                if (holder.cb_select.isChecked() || holder.cb_rerun.isChecked()) {
                    isTicked = true;
                    // The first ticked row with an empty value gets an error and ends the loop,
                    // and nothing is sent. For example, if rows 0 and 2 are ticked and row 2 is
                    // empty, row 0 is built and then the break leaves the list unsent.
                    if (holder.edt_qcvalue.getText().toString().equals("")) {
                        qcvalueEntered = true;
                        holder.edt_qcvalue.setError("Enter QC Value");
                        break;
                    }
                    // Set to "1" when the rerun box is ticked and "0" otherwise; the click
                    // listeners keep at most one of the row's two boxes ticked.
                    String reRun = "0";
                    if (holder.cb_rerun.isChecked())
                        reRun = "1";
                    InsertQCParametersList obj = new InsertQCParametersList();
                    obj.setParamId(parameterList.get(i).getParameterID());
                    obj.setParamValue(holder.edt_qcvalue.getText().toString().trim());
                    obj.setIsDeleted("0");
                    obj.setCreatedByUserID(userId);
                    obj.setLevel(controlLevelId);
                    // The single activity-level comment is copied into every reading in the batch.
                    obj.setComment(edt_comment.getText().toString().trim());
                    // The lot sent is each parameter row's own LotID, not the LotID intent extra.
                    obj.setQC_LotID(parameterList.get(i).getLotID());
                    obj.setReRun(reRun);
                    obj.setLabID(labCode);
                    obj.setWorkFlowStatus("2.0");
                    obj.setMachineID(machineId);
                    obj.setIsAttatchFile(IsAttatchFile);
                    // mMonth + 1 turns Calendar's zero-based month into 1 to 12, so March is 2 and
                    // is passed as 3. The 1 and mYear are passed with it to
                    // Utilities.ConvertDateFormat.
                    obj.setDatefrom(Utilities.ConvertDateFormat(Utilities.dfDate4, 1, mMonth + 1, mYear));
                    obj.setDateto(date);
                    insertQCParametersList.add(obj);
                }
            }
            // Sending happens only when no ticked row was empty and at least one row was ticked.
            if (qcvalueEntered == false) {
                if (isTicked) {
                    Gson gson = new Gson();
                    String jsondata = gson.toJson(insertQCParametersList);
                    Log.i("QCDataEntry", jsondata);
                    // Without a photo, the readings go straight to the insert service. With one,
                    // UploadQCReadingImage carries jsondata and passes it on once the image upload
                    // succeeds.
                    if (IsAttatchFile.equals("0"))
                        new InsertQCReadingForApp().execute(jsondata);
                    else
                        new UploadQCReadingImage().execute(imageFileName, imagePath, jsondata);
                } else {
                    Utilities.showMessageString("Please check atleast one parameter", context);
                }
            }
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns a result other than RESULT_OK and leaves the previous photo
        // state untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                IsAttatchFile = "1";
                // imageFile still points at the file named before the camera started. Its
                // compressed copy then becomes imageFile and imagePath, which is the file later
                // uploaded.
                String filePath = imageFile.toString();
                String compressImagePath = Utilities.compressImage(filePath);
                imageFile = new File(compressImagePath);
                imagePath = imageFile.toString();
                photoBm = BitmapFactory.decodeFile(imageFile.toString());
                // The decoded photo is scaled to exactly 150 by 150 without keeping its aspect
                // ratio. A non-null photoBm also tells submitData that a photo is pending.
                photoBm = Bitmap.createScaledBitmap(photoBm, 150, 150, false);
                // The thumbnail goes into the row image view recorded by the last row photo or
                // submit click; the activity-level imv_labphoto is used only before any such click.
                (imv_labphotolatest != null ? imv_labphotolatest : imv_labphoto).setImageBitmap(photoBm);
            }
        }
    }

    private void setUpToolBar() {
        // The toolbar views come from the activity layout; the back button only finishes the
        // activity.
        ImageButton ib_back = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        ib_back.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("QC Data Entry");
        ib_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults follows the order of the three permissions requested. When all are
                // granted nothing else happens here, and the camera opens on the next photo tap;
                // an empty or partly denied result shows a dialog that offers the app's settings
                // page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Permission");
                    builder.setCancelable(false);
                    builder.setIcon(R.drawable.icon_fail);
                    builder.setMessage("Please grant permission for camera and storage");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The package Uri opens this app's detail page in system settings,
                            // where the permissions can be granted by hand.
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
                break;
        }
    }

    /**
     * Binds each parameter to a row with run and rerun boxes, a value field, a photo view and a
     * submit button. Its parameterList is the same list object that GetQCParameterDetails stores
     * in the activity field.
     */
    public class LabTechParameterAdapter extends RecyclerView.Adapter<LabTechParameterAdapter.MyViewHolder> {
        private List<LabTechParameterListModel> parameterList;
        /**
         * Holds the activity passed in, which the permission request casts to Activity.
         */
        private android.content.Context context;

        public LabTechParameterAdapter(android.content.Context context, List<LabTechParameterListModel> parameterList) {
            this.parameterList = parameterList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_labtechparameter, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int i) {
            // position is read from the holder once at bind time and used by every listener on the
            // row.
            final int position = holder.getAdapterPosition();
            holder.tv_parametername.setText(parameterList.get(position).getParamName());
            holder.tv_unit.setText("Range - " + parameterList.get(position).getRange());
            // Clicking either box leaves it in its toggled state and clears the other box, so a
            // row is marked as run or as rerun, never both.
            holder.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.cb_select.isChecked()) {
                        holder.cb_select.setChecked(true);
                    } else {
                        holder.cb_select.setChecked(false);
                    }
                    holder.cb_rerun.setChecked(false);
                }
            });
            holder.cb_rerun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.cb_rerun.isChecked()) {
                        holder.cb_rerun.setChecked(true);
                    } else {
                        holder.cb_rerun.setChecked(false);
                    }
                    holder.cb_select.setChecked(false);
                }
            });
            holder.imv_labphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row photo needs a ticked box and a non-empty value first. Only then is the
                    // row recorded as the latest and the camera started, the same way as with the
                    // activity-level photo view.
                    if (holder.cb_select.isChecked() || holder.cb_rerun.isChecked()) {
                        if (!holder.edt_qcvalue.getText().toString().trim().isEmpty()) {
                            LabTechParameterList_Activity_New.this.latestPosition = position;
                            imv_labphotolatest = holder.imv_labphoto;
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                                    ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                Intent callCameraApplicationIntent = new Intent();
                                callCameraApplicationIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                int min = 1;
                                int max = 999;
                                Random r = new Random();
                                int randomNumber = r.nextInt((max - min) + 1) + min;
                                imageFileName = userId + "_" + randomNumber + "_image";
                                imageFile = new File(qcDocsfolder, imageFileName + ".png");
                                photoURI = Uri.fromFile(imageFile);
                                callCameraApplicationIntent
                                        .putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(callCameraApplicationIntent, CAMERA_REQUEST);
                            } else {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                }, 2);
                            }
                        } else {
                            // With an empty value the field shows an error and takes focus, and no
                            // camera starts.
                            holder.edt_qcvalue.setError("QC Value");
                            holder.edt_qcvalue.requestFocus();
                        }
                    } else {
                        Utilities.showMessageString("Please check run or rerun", context);
                    }
                }
            });
            holder.btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.cb_select.isChecked() || holder.cb_rerun.isChecked()) {
                        if (!holder.edt_qcvalue.getText().toString().trim().isEmpty()) {
                            String reRun = "0";
                            if (holder.cb_rerun.isChecked())
                                reRun = "1";
                            LabTechParameterList_Activity_New.this.latestPosition = position;
                            imv_labphotolatest = holder.imv_labphoto;
                            // Builds a one-element list with the same fields submitData sets, so
                            // the server receives the same JSON array shape from both buttons.
                            ArrayList<InsertQCParametersList> insertQCParametersList = new ArrayList<>();
                            InsertQCParametersList obj = new InsertQCParametersList();
                            obj.setParamId(parameterList.get(position).getParameterID());
                            obj.setParamValue(holder.edt_qcvalue.getText().toString().trim());
                            obj.setIsDeleted("0");
                            obj.setCreatedByUserID(userId);
                            obj.setLevel(controlLevelId);
                            obj.setComment(edt_comment.getText().toString().trim());
                            obj.setQC_LotID(parameterList.get(position).getLotID());
                            obj.setReRun(reRun);
                            obj.setLabID(labCode);
                            obj.setWorkFlowStatus("2.0");
                            obj.setMachineID(machineId);
                            // IsAttatchFile comes from the shared field, so a photo taken from any
                            // row or from the top photo view is attached to whichever row is
                            // submitted next.
                            obj.setIsAttatchFile(IsAttatchFile);
                            obj.setDatefrom(Utilities.ConvertDateFormat(Utilities.dfDate4, 1, mMonth + 1, mYear));
                            obj.setDateto(date);
                            insertQCParametersList.add(obj);

                            Gson gson = new Gson();
                            String jsondata = gson.toJson(insertQCParametersList);
                            Log.i("QCDataEntry", jsondata);
                            // Only the photo path checks the network here; the no-photo insert
                            // goes straight to its task, whose onPostExecute reports a failed
                            // request.
                            if (IsAttatchFile.equals("0")) {
                                new InsertQCReadingForApp().execute(jsondata);
                            } else {
                                if (Utilities.isNetworkAvailable(context))
                                    new UploadQCReadingImage().execute(imageFileName,
                                            imagePath, jsondata);
                                else
                                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            }
                        } else {
                            holder.edt_qcvalue.setError("QC Value");
                            holder.edt_qcvalue.requestFocus();
                        }
                    } else {
                        Utilities.showMessageString("Please check run or rerun", context);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own list reference, which is the list it was built with.
            return parameterList.size();
        }

        /**
         * Holds one row's views. The holder's edt_comment belongs to the row, while readings take
         * the activity-level edt_comment.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_parametername, tv_unit;
            private CheckBox cb_select, cb_rerun;
            private EditText edt_qcvalue, edt_comment;
            private ImageView imv_labphoto;
            private Button btn_submit;

            public MyViewHolder(View view) {
                super(view);
                tv_parametername = (TextView) view.findViewById(R.id.tv_parametername);
                tv_unit = (TextView) view.findViewById(R.id.tv_unit);
                cb_select = (CheckBox) view.findViewById(R.id.cb_select);
                cb_rerun = (CheckBox) view.findViewById(R.id.cb_rerun);
                edt_qcvalue = (EditText) view.findViewById(R.id.edt_qcvalue);
                edt_comment = (EditText) view.findViewById(R.id.edt_comment);
                imv_labphoto = (ImageView) view.findViewById(R.id.imv_labphoto);
                btn_submit = (Button) view.findViewById(R.id.btn_submit);
            }
        }
    }

    /**
     * Fetches the parameter list; the non-cancelable progress dialog blocks input until
     * onPostExecute dismisses it.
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
        protected String doInBackground(String... arg0) {
            ArrayList<ParamsPojo> param = new ArrayList<>();
            // Parameter names and positions must match the order in which setDefaults passes the
            // values.
            param.add(new ParamsPojo("LabId", arg0[0]));
            param.add(new ParamsPojo("MachineId", arg0[1]));
            param.add(new ParamsPojo("Level", arg0[2]));
            param.add(new ParamsPojo("LotNumber", arg0[3]));
            String result = WebServiceCall.HLLAPICall("GetQCParameterDetails", param);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // An empty response changes nothing on screen; any other response is parsed by
                // Gson into LabTechParameterListPojo.
                if (!result.equals("")) {
                    parameterList = new ArrayList<>();
                    Gson gson = new Gson();
                    LabTechParameterListPojo labTechParameterListPojo = gson.fromJson(result, LabTechParameterListPojo.class);
                    String status = labTechParameterListPojo.getStatus();
                    String message = labTechParameterListPojo.getMessage();
                    // On success the main layout is shown, and the adapter is set only for a
                    // non-empty list, so an empty output shows the layout with no rows. Any other
                    // status hides the layout and shows the server's message.
                    if (status.equalsIgnoreCase("success")) {
                        ll_mainlayout.setVisibility(View.VISIBLE);
                        parameterList = labTechParameterListPojo.getOutput();
                        if (parameterList.size() > 0) {
                            rv_parameterlist.setAdapter(new LabTechParameterAdapter(context, parameterList));
                        }
                    } else {
                        ll_mainlayout.setVisibility(View.GONE);
                        Utilities.showAlertDialog(context, "Alert", message, false);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or a null status, which makes equalsIgnoreCase throw, ends up
                // here; the layout is hidden and a retry alert is shown.
                e.printStackTrace();
                ll_mainlayout.setVisibility(View.GONE);
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    /**
     * Posts the readings JSON as the form field "jsonstring" and reports the server's status.
     */
    public class InsertQCReadingForApp extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // "[]" is returned when the request fails. onPostExecute cannot read it as a JSON
            // object, so a failed request ends in the "Server not connected" alert.
            String jsonresult = "[]";
            String jsonString = params[0];
            try {
                OkHttpClient okHttpClient = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .add("jsonstring", jsonString)
                        .build();
                Request request = new Request.Builder()
                        .url("https://erp-portal.example/webservice/service.asmx/InsertQCReadingForApp")
                        .post(formBody)
                        .build();
                Response response = okHttpClient.newCall(request).execute();
                // The body is read as one string; OkHttp does not throw on an error status, so an
                // error body is passed on and parsed the same way.
                jsonresult = response.body().string();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonresult;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jso = new JSONObject(result);
                    String status = jso.getString("status");
                    String message = jso.getString("message");
                    // Success clears the pending-photo state, so the next submit is sent without a
                    // photo unless a new one is taken; the thumbnail stays on screen.
                    if (status.equalsIgnoreCase("Success")) {
                        IsAttatchFile = "0";
                        photoBm = null;
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.icon_success);
                        builder.setTitle("Success");
                        builder.setMessage("QC Data Uploaded Successfully");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the compressed photo as a multipart request and, on success, chains
     * InsertQCReadingForApp with the readings JSON it was given.
     */
    private class UploadQCReadingImage extends AsyncTask<String, Integer, String> {
        /**
         * Kept from doInBackground's third argument so onPostExecute can hand it to the insert
         * task.
         */
        String jsonstring;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . .");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            jsonstring = arg0[2];
            final String requestUrl = "https://erp-portal.example/webservice/handler/QCReadingImageUpload.ashx";
            try {
                MultipartUtility multipart = new MultipartUtility(requestUrl, "UTF-8");
                multipart.addFormField("FileName", arg0[0]);
                // arg0[0] is imageFileName without its extension and arg0[1] is the compressed
                // file path, as both submit paths pass them.
                multipart.addFilePart("file", new File(arg0[1]));
                // The response arrives as a list of lines, which are joined into one string with
                // no separator.
                List<String> response = multipart.finish();
                String result = "";
                for (String line : response) {
                    result += line;
                }
                return result;
            } catch (IOException ex) {
                // The exception text is returned in place of a response. It is not JSON, so
                // parsing in onPostExecute throws and the user is told to try again.
                return ex.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // A null reply, an empty reply or "[]" is treated as no response.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jso = new JSONObject(result);
                    String status = jso.getString("status");
                    String message = jso.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        // IsAttatchFile is read again at this point; while it is still "1", the
                        // readings are inserted and the success dialog comes from that task.
                        if (IsAttatchFile.equals("1")) {
                            new InsertQCReadingForApp().execute(jsonstring);
                        } else {
                            // Reached when the flag has changed to something other than "1" during
                            // the upload; this dialog then reports success and no reading is
                            // posted.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setIcon(R.drawable.icon_success);
                            builder.setTitle("Success");
                            builder.setMessage("QC Data Uploaded Successfully");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.show();
                        }
                    } else {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }
}
