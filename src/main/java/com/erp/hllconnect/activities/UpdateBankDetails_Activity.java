/*
 * Collects an employee's bank account details and a photo of a bank document, then sends both in
 * one multipart upload. A bank is picked from a list fetched over the network; that pick also sets
 * the account-length bounds and the bank id used later. The document comes from the camera or the
 * gallery, passes through an image cropper, and is copied to a fixed file whose path is then shown
 * in selectBankDocTv. A separate verify button sends the account number and IFSC to a lookup call
 * and relabels itself with the outcome, while a successful upload refetches the profile into the
 * session and closes the screen.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.BankVerificationModel;
import com.erp.hllconnect.model.GetBankOutputPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.MultipartUtility;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.permissionUtil;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateBankDetails_Activity extends Activity {
    private Context context;
    private UserSessionManager session;
    /**
     * Filled in init from the stored login JSON. It stays empty if that JSON cannot be parsed, and
     * it is sent as both UserID and CreatedBy in the upload.
     */
    private String EmpCode = "";
    private ProgressDialog pd;
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick; both
     * kinds of result are then handed to the cropper.
     */
    private static final int CAMERA_REQUEST = 100;
    private static final int GALLERY_REQUEST = 200;
    private File uploadedDocsfolder;
    /**
     * Set only by createImageFile, to the absolute path of the temp file it creates.
     */
    private String mCurrentPhotoPath;
    /**
     * Where the camera app is told to write its picture. onActivityResult passes this same URI to
     * the cropper rather than reading anything from the result intent.
     */
    private Uri photoURI;
    /**
     * Fixed path of the saved crop, rewritten by each savefile call.
     */
    private String destinationFilename;
    Button updateBtn,btn_verify;
    private TextView selectBankTv, selectBankDocTv;
    /**
     * Non-null only after savefile has copied a crop. uploadData starts the upload only when this
     * is set, and a copy failure resets it to null.
     */
    private File croppedImageFile;
    /**
     * Points at the last saved crop; selectImage deletes that file before a new pick.
     */
    private Uri cropped_image_uri;
    /**
     * Set by createImageFile; savefile deletes that file after a crop is saved.
     */
    private Uri camera_image_uri;
    EditText bankBranchEdt, bankAddEdt, bankAccEdt, bankIfscEdt;
    String bankNameStr, bankAccStr, bankIfscStr, bankBranchStr, bankAddStr;
    String bankId ="";
    String bankName ="";
    String bankShortCode ="";
    /**
     * Taken from the bank picked in the list dialog. Both stay 0 until a bank is chosen.
     */
    int accMaxLength, accMinLength;
    /**
     * Sent as the Type form field of the upload.
     */
    private String DOCTYPE = "DOCBPANDDOC";
    private ArrayList<GetBankOutputPojo> worklist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bank_details);
        // init must run before setEventHandlers, because the handlers use the views, session and
        // folder that init sets up.
        init();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        selectBankTv = (TextView) findViewById(R.id.txt_select_bank);
        selectBankDocTv = (TextView) findViewById(R.id.txt_select_bankdoc);
        bankBranchEdt = (EditText) findViewById(R.id.edt_branch_name);
        bankAddEdt = (EditText) findViewById(R.id.edt_bank_address);
        bankAccEdt = (EditText) findViewById(R.id.edt_accno);
        bankIfscEdt = (EditText) findViewById(R.id.edt_ifsc_code);
        session = new UserSessionManager(context);
        updateBtn = (Button) findViewById(R.id.btn_savebd);
        btn_verify = (Button) findViewById(R.id.btn_verify);
        // An empty VM policy lets file:// URIs be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        try {
            // The login info is stored as a JSON array. The loop overwrites EmpCode on each pass,
            // so it ends up holding the last entry's value; a one-element array gives that
            // element's EmpCode.
            JSONArray mJsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                EmpCode = mJsonObject.getString("EmpCode");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Camera captures and the saved crop both live in this folder on external storage; mkdirs
        // also creates any missing parent folders.
        uploadedDocsfolder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/Uploaded Documents");
        if (!uploadedDocsfolder.exists()) {
            uploadedDocsfolder.mkdirs();
        }
    }

    private void setEventHandlers() {
        selectBankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isNetworkAvailable(context)) {
                    // doInBackground ignores the string argument. The list is fetched again on
                    // every tap.
                    new GetBankNamesList().execute("execute");
                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }
            }
        });
        selectBankDocTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isNetworkAvailable(context)) {
                    // Where runtime permissions apply, the picker opens only once camera and
                    // storage access are granted, either right away in askPermission or later in
                    // onRequestPermissionsResult.
                    if (permissionUtil.doesAppNeedPermissions()) {
                        askPermission();
                    } else {
                        selectImage(1);
                    }
                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }
            }
        });
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadData();
            }
        });
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyBankAccount();
            }
        });
    }

    /**
     * Runs the same required-field checks as uploadData, but for IFSC it checks only for exactly
     * 11 characters and it does not use the bank's account-length bounds. It then looks the
     * account up online.
     */
    private void verifyBankAccount() {
        if (selectBankTv.getText().length() == 0) {
            Utilities.showMessage(R.string.msg_pleaseselectbank, context);
            return;
        }
        if (bankAddEdt.getText().toString().trim().length() == 0) {
            bankAddEdt.setError("Enter Address");
            return;
        }
        if (bankBranchEdt.getText().toString().trim().length() == 0) {
            bankBranchEdt.setError("Enter Branch Name");
            return;
        }
        if (bankAccEdt.getText().toString().trim().length() == 0) {
            bankAccEdt.setError("Enter Account Number");
            return;
        }
        if (selectBankDocTv.getText().length() == 0) {
            Utilities.showMessage(R.string.msg_selectbankdoc, context);
            return;
        }
        if (bankIfscEdt.getText().toString().trim().length() != 11) {
            bankIfscEdt.setError("Enter valid IFSC code");
            return;
        }if (bankAccEdt.getText().toString().trim().length() == 0) {
            bankAccEdt.setError("Enter valid Account Number");
            return;
        }
        if (Utilities.isNetworkAvailable(context)) {
            // Account number and IFSC are passed trimmed and in this order, which
            // VerifyBankDetails reads as strings[0] and strings[1].
            new VerifyBankDetails().execute(bankAccEdt.getText().toString().trim(), bankIfscEdt.getText().toString().trim());
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }
    /**
     * Checks the form from top to bottom and stops at the first failure, so only one error shows
     * at a time. The bank and document checks depend on the bank dialog and savefile having filled
     * those text views.
     */
    private void uploadData() {
        if (selectBankTv.getText().length() == 0) {
            Utilities.showMessage(R.string.msg_pleaseselectbank, context);
            return;
        }
        if (bankAddEdt.getText().toString().trim().length() == 0) {
            bankAddEdt.setError("Enter Address");
            return;
        }
        if (bankBranchEdt.getText().toString().trim().length() == 0) {
            bankBranchEdt.setError("Enter Branch Name");
            return;
        }
        if (bankAccEdt.getText().toString().trim().length() == 0) {
            bankAccEdt.setError("Enter Account Number");
            return;
        }
        if (selectBankDocTv.getText().length() == 0) {
            Utilities.showMessage(R.string.msg_selectbankdoc, context);
            return;
        }
        if (!Utilities.isIfscValid(bankIfscEdt)) {
            bankIfscEdt.setError("Enter valid IFSC code");
            return;
        }
       // The bounds come from the chosen bank. Utilities.isAccNoValid decides what counts as valid
       // within them.
       if (!Utilities.isAccNoValid(bankAccEdt,accMinLength,accMaxLength)) {
            bankAccEdt.setError("Enter valid Account Number");
            return;
        }
       // Values are copied into fields because UpdateBankDetails reads them from its background
       // thread instead of taking them as arguments. Only the file goes through execute.
       bankNameStr = selectBankTv.getText().toString();
       bankAccStr = bankAccEdt.getText().toString();
       bankIfscStr =  bankIfscEdt.getText().toString();
       bankBranchStr =  bankBranchEdt.getText().toString();
       bankAddStr= bankAddEdt.getText().toString();
        // Nothing is sent unless savefile has produced a document file.
        if (croppedImageFile != null) {
            new UpdateBankDetails().execute(croppedImageFile);
        }
    }
    /**
     * Deletes the file saved by the last successful savefile before offering camera or gallery.
     */
    private void selectImage(int param) {
        if (cropped_image_uri != null) {
            deleteFile(cropped_image_uri);
        }
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Photo");
        builder.setCancelable(false);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so renaming an entry in options means
                // changing the matching string here as well.
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera always writes to this one file name, so each capture replaces the
                    // previous one.
                    File photo = new File(uploadedDocsfolder, "doc_image.png");
                    photoURI = Uri.fromFile(photo);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, CAMERA_REQUEST);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, GALLERY_REQUEST);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The first list supplies the names shown and the second supplies the full record for the
     * tapped row. GetBankNamesList builds both in the same order, so the row index which selects
     * the matching entry in each.
     */
    private void listBankDialogCreater(List<GetBankOutputPojo> getBankOutputPojoList1, final List<GetBankOutputPojo> getBankOutputPojoList) {
        AlertDialog.Builder dialog1 = new AlertDialog.Builder(context);
        dialog1.setTitle("Select Bank");
        dialog1.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < getBankOutputPojoList1.size(); i++) {
            arrayAdapter.add(String.valueOf(getBankOutputPojoList1.get(i).getBANKNAME()));
        }
        dialog1.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog1.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GetBankOutputPojo pojo = getBankOutputPojoList.get(which);
                // Setting this text makes selectBankTv non-empty, which both validation methods
                // take as proof that a bank was chosen.
                selectBankTv.setText(arrayAdapter.getItem(which));
                // The bank-specific values saved here drive uploadData's account check and the
                // BANKID form field.
                accMaxLength = pojo.getAccountMaxLength();
                accMinLength = pojo.getAccountMinLength();
                bankId = pojo.getBANKID();
                bankName = pojo.getBANKNAME();
                bankShortCode = pojo.getBankShortCode();
            }
        });
        dialog1.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results both go to the cropper. A cancelled pick skips this block and
        // leaves the existing state as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_REQUEST) {
                // For a gallery pick, the chosen image's URI comes back in the result intent.
                Uri imageUri = data.getData();
                Log.i("GALLERY_REQUESTimageUri", "" + imageUri);
                CropImage
                        .activity(imageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            }
            if (requestCode == CAMERA_REQUEST) {
                Log.i("CAMERA_REQUESTimageUri", "" + photoURI);
                CropImage
                        .activity(photoURI)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            }
        }
        // The cropper reports back to this same method with its own request code. This check sits
        // outside the RESULT_OK block so that both success and error results reach it.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                savefile(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }
    /**
     * Copies the cropped image into a fixed BankDoc.png in the documents folder, 1024 bytes at a
     * time. On an I/O error it clears the chosen document, so both validation methods will ask for
     * one again.
     */
    public void savefile(Uri sourceuri) {
        Log.i("sourceuri", "" + sourceuri);
        String sourceFilename = sourceuri.getPath();
        destinationFilename = Environment.getExternalStorageDirectory() + "/HLL-Connect//Uploaded Documents/" + File.separatorChar + "BankDoc.png";
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(sourceFilename));
            // false opens the file for overwrite rather than append, so an earlier BankDoc.png is
            // replaced.
            bos = new BufferedOutputStream(new FileOutputStream(destinationFilename, false));
            byte[] buf = new byte[1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            croppedImageFile = null;
            selectBankDocTv.setText("");
            Utilities.showMessageString("Unable to save document. Please try again.", context);
            return;
        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The shown path also acts as the flag, in both validation methods, that a document was
        // chosen.
        selectBankDocTv.setText(destinationFilename);

        croppedImageFile = new File(destinationFilename);
        cropped_image_uri = Uri.fromFile(croppedImageFile);
        if (camera_image_uri != null) {
            deleteFile(camera_image_uri);
        }
    }
    /**
     * Creates a uniquely named doc_image…png in the documents folder and records it in
     * mCurrentPhotoPath and camera_image_uri; savefile deletes that file after a crop is saved.
     */
    private File createImageFile() throws IOException {
        File image = File.createTempFile("doc_image", ".png",
                uploadedDocsfolder
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        camera_image_uri = Uri.fromFile(image);
        return image;
    }
    public void deleteFile(Uri mUri) {
        File file = new File(mUri.getPath());
        if (file.exists()) {
            if (file.delete()) System.out.println("file Deleted :" + mUri.getPath());
            else System.out.println("file not Deleted :" + mUri.getPath());
        }
    }
    private void setUpToolBar() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView toolTitle = (TextView) findViewById(R.id.tool_titile);
        backBtn.setBackgroundResource(R.drawable.icon_back);
        toolTitle.setText("Update Bank Details");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Fetches the bank list with no parameters. A success status with at least one bank opens the
     * selection dialog, a fail status shows the server's message, and an empty or unparsable reply
     * shows a server-not-connected alert.
     */
    public class GetBankNamesList extends AsyncTask<String, Void, String> {
        public GetBankNamesList() {

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        protected String doInBackground(String... aurl) {
            ArrayList<ParamsPojo> paramsPojoList = new ArrayList<>();
            String jsonStr = WebServiceCall.HLLAPICall("GetBank",paramsPojoList);
            Log.i("BANKJSON", "" + jsonStr);
            return jsonStr;
        }
        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            try {
                // The dialog is dismissed before parsing, so it closes even when the parsing below
                // throws.
                pd.dismiss();
                if (!output.equals("")) {
                    JSONObject jsonObject = new JSONObject(output);
                    String STATUS = jsonObject.getString("status");
                    String MESSAGE = jsonObject.getString("message");
                    if (STATUS.equalsIgnoreCase("success")) {
                        List<GetBankOutputPojo> getBankOutputPojoList = new ArrayList<>();
                        List<GetBankOutputPojo> getBankOutputPojoListfull = new ArrayList<>();
                        JSONArray outputArray = jsonObject.getJSONArray("output");
                        if (outputArray.length() > 0) {
                            for (int i = 0; i < outputArray.length(); i++) {
                                GetBankOutputPojo getBankOutputPojo = new GetBankOutputPojo();
                                JSONObject outputObject = outputArray.getJSONObject(i);
                                getBankOutputPojo.setAccountMaxLength(outputObject.getInt("AccountMaxLength"));
                                getBankOutputPojo.setAccountMinLength(outputObject.getInt("AccountMinLength"));
                                getBankOutputPojo.setBANKID(outputObject.getString("BANKID"));
                                getBankOutputPojo.setBANKNAME(outputObject.getString("BANKNAME"));
                                getBankOutputPojo.setBankShortCode(outputObject.getString("BankShortCode"));
                                getBankOutputPojoListfull.add(getBankOutputPojo);
                                // The short list holds only the name and id. The dialog reads the
                                // length bounds and short code from the full list at the same
                                // index.
                                getBankOutputPojoList.add(new GetBankOutputPojo(outputObject.getString("BANKNAME"), outputObject.getString("BANKID")));
                            }
                            listBankDialogCreater(getBankOutputPojoList, getBankOutputPojoListfull);
                        }
                    } else if (STATUS.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, STATUS, MESSAGE, false);
                    }

                } else {
                    // onPostExecute already runs on the UI thread, so this block runs immediately.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            worklist.clear();
                            Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);

                        }
                    });
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Server not connected", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the form fields and the document as one multipart request, using the values that
     * uploadData copied into fields. On a Success status it shows the message and refetches the
     * profile.
     */
    public class UpdateBankDetails extends AsyncTask<File, Void, String> {
        public UpdateBankDetails() {

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(File... files) {
            try {
                MultipartUtility multipart = new MultipartUtility("https://erp.company.example/webservice/Handler/UploadBandAndDoc.ashx/", "UTF-8");
                multipart.addFormField("Type", DOCTYPE);
                multipart.addFormField("UserID", EmpCode);
                multipart.addFormField("CreatedBy", EmpCode);
                multipart.addFormField("BANKID", bankId);
                multipart.addFormField("ACCOUNTNO", bankAccStr);
                multipart.addFormField("IFSCCODE", bankIfscStr);
                multipart.addFormField("BRANCH", bankBranchStr);
                multipart.addFormField("BANKADDRESS", bankAddStr);
                // Only the first file passed to execute is attached.
                multipart.addFilePart("fileUpload", files[0]);
                List<String> response = multipart.finish();
                String RESPONSE = "";
                // Lines are joined with no separators, so a JSON reply split across several lines
                // still parses as one object.
                for (String line : response) {
                  RESPONSE += line;
                }
                return RESPONSE;
            } catch (IOException ex) {
                // Returning the exception text passes it to onPostExecute, where it fails JSON
                // parsing and ends in the server-not-responding alert.
                String errorresponse = ex.toString();
                return errorresponse;
            }
        }
        @Override
        protected void onPostExecute(String output) {
            pd.dismiss();
            super.onPostExecute(output);
            try {
                // A reply of "[]" is handled the same way as an empty reply.
                if (output != null && output.length() > 0 && !output.equalsIgnoreCase("[]")) {
                    JSONObject object = new JSONObject(output);
                    String STATUS = object.getString("status");
                    String MESSAGE = object.getString("message");

                    if (STATUS.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString(MESSAGE,context);
                        // Refetches the profile so the session holds the server's current copy;
                        // GetUserDetails then closes the activity.
                        new GetUserDetails().execute(EmpCode);
                    } else {
                        Utilities.showAlertDialog(context, STATUS, MESSAGE, false);
                    }
                    Log.i("message", "" + MESSAGE);
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }

    /**
     * Looks up the account number and IFSC and reports the result only through the verify button's
     * label. A non-success status shows the server's message under a Fail title.
     */
    private class VerifyBankDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> paramsPojoList = new ArrayList<>();
            paramsPojoList.add(new ParamsPojo("txt_acc_no",strings[0]));
            paramsPojoList.add(new ParamsPojo("txt_ifsc",strings[1]));
            // Unlike the other calls, this passes a full URL to HLLAPICall instead of a short name
            // such as GetBank.
            String URL ="https://api.vendor.example/smart-ticket/application/api/fetch_bank_details.php";
            String response = WebServiceCall.HLLAPICall(URL,paramsPojoList);
            return response;
        }

        @Override
        protected void onPostExecute(String output) {
                        super.onPostExecute(output);
                        // The dialog is dismissed before parsing, so a parse failure still clears
                        // it before the catch shows its alert.
                        pd.dismiss();
                        try {
                            if (!output.equals("")) {
                                final List<BankVerificationModel.OutputBean> outputBeanList = new ArrayList<>();
                                Gson gson = new Gson();
                                // Gson maps the reply onto BankVerificationModel; its output list
                                // holds the lookup results.
                                BankVerificationModel result = gson.fromJson(output, BankVerificationModel.class);
                                String STATUS = result.getStatus();
                                String MESSAGE = result.getMessage();
                                if (STATUS.equalsIgnoreCase("success")) {
                                    outputBeanList.addAll(result.getOutput());
                                    if (outputBeanList.size() > 0) {
                                        // Only the first result is checked. A trans_status of 1
                                        // relabels the button as valid, and any other value
                                        // relabels it as not valid.
                                        if (outputBeanList.get(0).getTrans_status()==1){
                                            btn_verify.setText("Details are valid");
                                        } else {
                                            btn_verify.setText("Details are not valid");
                                        }
                                    }else Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                                } else
                                   Utilities.showAlertDialog(context, "Fail", MESSAGE, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utilities.showAlertDialog(context, "Please Try Again","Server Not Responding", false);
                        }
        }
    }

    /**
     * Runs without the progress dialog. On a Success status with a non-empty output array, it
     * stores that array as a JSON string in the session and closes the activity; an empty or "[]"
     * reply shows an alert instead.
     */
    public class GetUserDetails extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... Code) {
            String json = WebServiceCall.GetProfileDetails(Code[0]);
            return json;
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            try {
                if (output != null && output.length() > 0 && !output.equalsIgnoreCase("[]")) {
                    JSONObject object = new JSONObject(output);
                    String STATUS = object.getString("status");
                    String MESSAGE = object.getString("message");

                    if (STATUS.equalsIgnoreCase("Success")) {
                        final JSONArray RESULT = object.getJSONArray("output");
                        if (RESULT.length() > 0) {
                            for (int i = 0; i < RESULT.length(); i++) {
                                session.updateSession(RESULT.toString());
                            }
                            // Closing here returns to the previous screen only after the session
                            // has been updated.
                            finish();
                        }
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Opens the picker at once if camera, write-storage and read-storage access are all granted.
     * Otherwise it asks for all three together under request code 1, which
     * onRequestPermissionsResult handles.
     */
    public void askPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            selectImage(1);
        } else {
            requestPermissions(PERMISSIONS, 1);
        }
    }
    /**
     * Order matters, because onRequestPermissionsResult reads grantResults by position: 0 is
     * camera, 1 is write and 2 is read.
     */
    String[] PERMISSIONS = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * All three permissions must be granted before the picker opens. If any is refused, the user
     * is sent to the app's system settings page and this screen closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                selectImage(1);
            } else {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setTitle("Alert");
                builder.setMessage("Please provide permission for Camera and Gallery");
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        UpdateBankDetails_Activity.this.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                        finish();
                    }
                });
                builder.create().show();
            }

        }
    }
}
