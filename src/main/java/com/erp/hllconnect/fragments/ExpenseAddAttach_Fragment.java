/*
 * Lets the user pick a sub-expense of a saved claim, enter an amount and attach a receipt, then
 * uploads it and reloads the list. onCreateView runs init, setDefaults and setEventHandlers in
 * that order. setDefaults resolves userId and usrExpId, and the overridable hooks getExpenseId,
 * canAddReceipts and loadAttachments decide which claim is shown and whether the form appears.
 * Picker results land in onActivityResult, which fills documentFilePath and documentFlag for
 * submitReceipt. Both AsyncTasks share one ProgressDialog and write into the same list, form
 * fields and selection state.
 */
package com.erp.hllconnect.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.ExpenseAttachmentAdapter;
import com.erp.hllconnect.model.EmpExpAttachOutputPojo;
import com.erp.hllconnect.model.EmployeeDetailsOutputPojo;
import com.erp.hllconnect.model.EmployeeDetailsPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.MultipartUtility;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.permissionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

/**
 * "Add Receipts" tab of a new expense claim. The details tab saves the claim and keeps its
 * UsrExpId in the session (KEY_UserExpenseId); this tab reads the claim back with
 * GetEmployeeExpenseDetail (UserType "1", the user's own claims) and lists its sub-expenses, the
 * claim's Attachements. For a chosen sub-expense the user enters the amount spent and a receipt
 * (photo, gallery image or PDF), which is uploaded to the expense attachment handler; the list is
 * then read again to show the stored receipt.
 *
 * The two report tabs extend this class: they take the claim from their "detaillist" argument
 * instead, and the manager's tab only lists the receipts.
 */
public class ExpenseAddAttach_Fragment extends Fragment {

    /**
     * Multipart handler that stores a receipt and its amount against one sub-expense of a claim.
     */
    private static final String UPLOAD_URL = "https://portal.example/webservice/Handler/UploadExpenseAttachment.ashx";

    /**
     * These request codes tell the three picker results apart in onActivityResult; their values
     * only need to differ from each other.
     */
    private static final int CAMERA_REQUEST = 100;
    private static final int GALLERY_REQUEST = 200;
    private static final int DOCUMENT_REQUEST = 300;
    /**
     * The order matters: onRequestPermissionsResult checks grantResults[0], [1] and [2] together
     * under request code 1.
     */
    private String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * context is the hosting activity, set in init. It stays null until onCreateView has run.
     */
    protected Context context;
    protected UserSessionManager session;
    /**
     * Both tasks share this dialog: each shows it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog pd;

    /**
     * An empty usrExpId means no claim is known. refreshFromServer then shows an empty list and
     * submitReceipt refuses to upload.
     */
    protected String userId = "";
    protected String usrExpId = "";

    private TextView tv_refid, txt_subcategory, txt_document, txt_msg;
    private EditText edt_amount;
    private Button btn_upload;
    private LinearLayout ll_addreceipt;
    private RecyclerView rv_list;

    /**
     * showAttachments replaces this list rather than changing it in place. The sub category dialog
     * indexes straight into it.
     */
    private ArrayList<EmpExpAttachOutputPojo> attachmentList = new ArrayList<>();
    /**
     * This stays null until a sub category is chosen, and clearForm sets it back to null.
     */
    private EmpExpAttachOutputPojo selectedDetail;
    /**
     * documentFlag is "1" for a PDF and "2" for an image, as the quotation upload sends it.
     */
    private String documentFilePath = "", documentFlag = "";
    /**
     * photoFile is set when Take Photo is chosen and read back when the camera returns, so it must
     * keep its value between those two calls.
     */
    private File receiptFolder, photoFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expense_attach, container, false);
        // init must run first because setDefaults and setEventHandlers use the session and the
        // views it sets up.
        init(view);
        setDefaults();
        setEventHandlers();
        return view;
    }

    private void init(View view) {
        context = getActivity();
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        tv_refid = (TextView) view.findViewById(R.id.tv_refid);
        ll_addreceipt = (LinearLayout) view.findViewById(R.id.ll_addreceipt);
        txt_subcategory = (TextView) view.findViewById(R.id.txt_subcategory);
        edt_amount = (EditText) view.findViewById(R.id.edt_amount);
        txt_document = (TextView) view.findViewById(R.id.txt_document);
        btn_upload = (Button) view.findViewById(R.id.btn_upload);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));

        // If mkdirs fails here, the failure is not checked; selectImageOrFile tries to create the
        // folder again before each pick.
        receiptFolder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/Expense");
        if (!receiptFolder.exists()) {
            receiptFolder.mkdirs();
        }

        // The camera is handed a file:// uri, which a strict VM policy would refuse.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    private void setDefaults() {
        try {
            // KEY_LOGIN_INFO is parsed as a JSON array. If the value is missing or malformed, the
            // catch leaves userId as "".
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // The last entry's EmpCode wins, as in the details tab.
            for (int i = 0; i < jsonArray.length(); i++) {
                userId = jsonArray.getJSONObject(i).getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getExpenseId can be overridden. A null result is turned into "" so the later equals
        // calls cannot throw.
        usrExpId = getExpenseId();
        if (usrExpId == null) {
            usrExpId = "";
        }
        // For example, an empty id shows "Expense Ref. Id - NA", while "45" shows "Expense Ref. Id
        // - 45".
        tv_refid.setText("Expense Ref. Id - " + (usrExpId.equals("") ? "NA" : usrExpId));
        ll_addreceipt.setVisibility(canAddReceipts() ? View.VISIBLE : View.GONE);

        loadAttachments();
    }

    /**
     * The claim whose receipts this tab shows: the one the details tab has just saved.
     */
    protected String getExpenseId() {
        // Returns null when the session holds no saved claim id; setDefaults handles that case.
        HashMap<String, String> expense = session.getUserExpenseId();
        return expense.get(UserSessionManager.KEY_UserExpenseId);
    }

    /**
     * The default allows adding receipts. When an override returns false, setDefaults hides the
     * entry form.
     */
    protected boolean canAddReceipts() {
        return true;
    }

    /**
     * Fills the list with the claim's sub-expenses as the server has them now.
     */
    protected void loadAttachments() {
        // Overridable hook. By default it reloads the claim from the server.
        refreshFromServer();
    }

    protected final void refreshFromServer() {
        // With no claim there is nothing to fetch, so an empty list is shown, which also makes the
        // empty-list message visible.
        if (usrExpId.equals("")) {
            showAttachments(new ArrayList<EmpExpAttachOutputPojo>());
            return;
        }
        if (Utilities.isNetworkAvailable(context)) {
            // The argument order matches doInBackground's params[0] (UserID) and params[1]
            // (UserType).
            new GetEmployeeExpenseDetail().execute(userId, "1");
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }
    }

    /**
     * Attachements holds the claim's sub-expense rows as a JSON array text. Anything else gives no
     * rows.
     */
    protected static ArrayList<EmpExpAttachOutputPojo> parseAttachments(String attachements) {
        ArrayList<EmpExpAttachOutputPojo> list = null;
        try {
            // Gson is only tried when the trimmed text starts with "[". For example, null, "" or
            // an object "{...}" skips parsing and gives an empty list.
            if (attachements != null && attachements.trim().startsWith("[")) {
                list = new Gson().fromJson(attachements, new TypeToken<ArrayList<EmpExpAttachOutputPojo>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: a skipped or failed parse gives an empty list.
        return list == null ? new ArrayList<EmpExpAttachOutputPojo>() : list;
    }

    protected final void showAttachments(ArrayList<EmpExpAttachOutputPojo> list) {
        attachmentList = list;
        // A new adapter is built on every call. txt_msg is shown only when the list has no rows.
        rv_list.setAdapter(new ExpenseAttachmentAdapter(context, attachmentList));
        txt_msg.setVisibility(attachmentList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void setEventHandlers() {
        txt_subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard stops an empty choice dialog from opening before the claim's rows
                // have loaded.
                if (attachmentList.size() == 0) {
                    Utilities.showMessageString("No sub category found for this expense", context);
                } else {
                    showSubCategoryDialog();
                }
            }
        });

        txt_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permissionUtil says permissions are needed and any of the three is missing,
                // all three are requested. The chooser then opens from onRequestPermissionsResult
                // once they are granted.
                if (permissionUtil.doesAppNeedPermissions() && !hasPermissions()) {
                    requestPermissions(PERMISSIONS, 1);
                } else {
                    selectImageOrFile();
                }
            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReceipt();
            }
        });
    }

    private void showSubCategoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Sub Category");
        builder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        // Rows are added in list order, so each dialog position equals an index into
        // attachmentList.
        for (EmpExpAttachOutputPojo detail : attachmentList) {
            arrayAdapter.add(String.valueOf(detail.getSubCategory()));
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // For example, tapping the second row selects attachmentList.get(1), and its ids
                // are the ones sent with the upload.
                selectedDetail = attachmentList.get(which);
                txt_subcategory.setText(selectedDetail.getSubCategory());
            }
        });
        builder.show();
    }

    /**
     * Checks run in form order and stop at the first failure.
     */
    private void submitReceipt() {
        // The checks run in this order. For example, with no saved claim the alert appears even
        // when amount and receipt are filled in.
        if (usrExpId.equals("")) {
            Utilities.showAlertDialog(context, "Alert", "Please save the expense details first", false);
        } else if (selectedDetail == null) {
            Utilities.showMessageString("Please select sub category", context);
        } else if (Utilities.isEmpty(edt_amount)) {
            Utilities.setEmpty(edt_amount);
        } else if (documentFilePath.equals("")) {
            Utilities.showMessageString("Please select receipt", context);
        } else if (Utilities.isNetworkAvailable(context)) {
            // The arguments must follow UploadExpenseAttachment's params indexes 0 to 6. value()
            // turns null ids into "" so no form field is null.
            new UploadExpenseAttachment().execute(usrExpId, value(selectedDetail.getUsrExpDetId()),
                    value(selectedDetail.getSubCategoryID()), edt_amount.getText().toString().trim(),
                    userId, documentFlag, documentFilePath);
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }
    }

    private static String value(String text) {
        return text == null ? "" : text;
    }

    private boolean hasPermissions() {
        // Returns true only when all three permissions are granted; a single missing one sends the
        // user through the request.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void selectImageOrFile() {
        if (!receiptFolder.exists()) {
            receiptFolder.mkdirs();
        }
        // The listener compares options by their text, so a label and its check must be changed
        // together.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Select PDF File", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose Receipt");
        builder.setCancelable(false);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // The name joins the claim id and the current time, for example
                    // "45_<millis>_receipt.png" for claim 45.
                    photoFile = new File(receiptFolder, usrExpId + "_" + System.currentTimeMillis() + "_receipt.png");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image into photoFile, so the
                    // result intent's data is not read for this request.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    startActivityForResult(intent, CAMERA_REQUEST);
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, GALLERY_REQUEST);
                } else if (options[item].equals("Select PDF File")) {
                    Intent intent = new Intent(context, NormalFilePickActivity.class);
                    // These extras limit the picker to one file with a pdf suffix. The choice
                    // comes back under "ResultPickFILE".
                    intent.putExtra("MaxNumber", 1);
                    intent.putExtra("Suffix", new String[]{"pdf"});
                    startActivityForResult(intent, DOCUMENT_REQUEST);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here and leaves any earlier receipt selection
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == CAMERA_REQUEST) {
                // The path returned by Utilities.compressImage becomes the upload path, with flag
                // "2" for an image.
                setDocument(Utilities.compressImage(photoFile.getPath()), "2");
            } else if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
                // The picked image is copied into the receipt folder, so the upload reads a file.
                File copy = new File(receiptFolder, usrExpId + "_" + System.currentTimeMillis() + "_receipt.png");
                InputStream in = context.getContentResolver().openInputStream(data.getData());
                OutputStream out = null;
                // The finally closes both streams even when the copy fails; the exception then
                // reaches the outer catch.
                try {
                    out = new FileOutputStream(copy, false);
                    byte[] buf = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                    if (out != null) {
                        out.close();
                    }
                }
                setDocument(Utilities.compressImage(copy.getPath()), "2");
            } else if (requestCode == DOCUMENT_REQUEST && data != null) {
                ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                // Only the first picked file is used. An empty or missing list leaves the earlier
                // selection in place.
                if (list != null && list.size() > 0) {
                    setDocument(list.get(0).getPath(), "1");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.showMessageString("Unable to read the selected receipt", context);
        }
    }

    private void setDocument(String path, String flag) {
        documentFilePath = path;
        documentFlag = flag;
        // Only the file name is displayed; the full path is kept in documentFilePath.
        txt_document.setText(new File(path).getName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // The length check protects the three index reads. If any one of the three is denied,
            // the alert shows and the chooser does not open.
            if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                selectImageOrFile();
            } else {
                Utilities.showAlertDialog(context, "Alert", "Please provide permission for Camera and Gallery", false);
            }
        }
    }

    private void clearForm() {
        // Resetting everything means the next upload needs a fresh sub category, amount and
        // receipt.
        selectedDetail = null;
        txt_subcategory.setText("");
        edt_amount.setText("");
        documentFilePath = "";
        documentFlag = "";
        txt_document.setText("");
    }

    /**
     * Params: UserID, UserType. Shows the sub-expense rows of the claim usrExpId.
     */
    public class GetEmployeeExpenseDetail extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<>();
            paramsList.add(new ParamsPojo("UserID", params[0]));
            paramsList.add(new ParamsPojo("UserType", params[1]));
            return WebServiceCall.HLLAPICall("GetEmployeeExpenseDetail", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // An empty result or "[]" counts as no response from the server.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    EmployeeDetailsPojo response = new Gson().fromJson(result, EmployeeDetailsPojo.class);
                    if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success") && response.getOutput() != null) {
                        ArrayList<EmpExpAttachOutputPojo> list = new ArrayList<>();
                        for (EmployeeDetailsOutputPojo expense : response.getOutput()) {
                            // The output can hold several of the user's claims; only the one
                            // matching usrExpId is used. If none matches, the list stays empty.
                            if (usrExpId.equals(expense.getUsrExpId())) {
                                list = parseAttachments(expense.getAttachements());
                                break;
                            }
                        }
                        showAttachments(list);
                    } else {
                        Utilities.showAlertDialog(context, String.valueOf(response.getStatus()), String.valueOf(response.getMessage()), false);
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
     * Params: UsrExpId, UsrExpDetId, SubCategoryID, Amount, CreatedBy, Flag, file path.
     */
    private class UploadExpenseAttachment extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Form field names and the "fileUpload" part are what the handler reads. The order
                // of the params array is fixed by submitReceipt.
                MultipartUtility multipart = new MultipartUtility(UPLOAD_URL, "UTF-8");
                multipart.addFormField("UsrExpId", params[0]);
                multipart.addFormField("UsrExpDetId", params[1]);
                multipart.addFormField("SubCategoryID", params[2]);
                multipart.addFormField("Amount", params[3]);
                multipart.addFormField("CreatedBy", params[4]);
                multipart.addFormField("Flag", params[5]);
                multipart.addFilePart("fileUpload", new File(params[6]));
                // finish returns the response as lines, which are joined with no separator.
                List<String> response = multipart.finish();

                StringBuilder sb = new StringBuilder();
                for (String line : response) {
                    sb.append(line);
                }
                return sb.toString();
            } catch (IOException ex) {
                // The exception text is returned as the result. It is not JSON, so onPostExecute's
                // JSONObject call throws and the catch shows the retry alert.
                return ex.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject resultobj = new JSONObject(result);
                    // getString throws when "status" is missing, which leads to the catch.
                    // optString gives "" when "message" is missing.
                    String status = resultobj.getString("status");
                    String message = resultobj.optString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString("Receipt uploaded successfully", context);
                        // Clearing before the refresh drops the old selection, and the refresh
                        // reloads the rows so the stored receipt shows.
                        clearForm();
                        refreshFromServer();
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
