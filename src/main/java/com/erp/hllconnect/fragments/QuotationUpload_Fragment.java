/*
 * Collects a vendor quotation and uploads it as a multipart form. The user picks a district, lab,
 * work category and title of work from lists fetched from the server, enters vendor and bank
 * details, and attaches a camera photo, a gallery image or a PDF. Each pick stores its id in a
 * field and its name in a TextView, and clears the TextViews of the picks that depend on it. Every
 * lookup is an AsyncTask that shows the shared progress dialog before the call and dismisses it
 * when the call returns. onActivityResult and savefile set the document path and flag that
 * UploadQuotation sends.
 */
package com.erp.hllconnect.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.DesignationWiseDistrictModel;
import com.erp.hllconnect.model.DesignationWiseDistrictModel.DesignationWiseDistrict;
import com.erp.hllconnect.model.GetBankOutputPojo;
import com.erp.hllconnect.model.GetLabOnDistrictModel;
import com.erp.hllconnect.model.GetLabOnDistrictModel.GetLabOnDistrict;
import com.erp.hllconnect.model.GetTitleOfWork;
import com.erp.hllconnect.model.GetWorkCategory;
import com.erp.hllconnect.model.GetWorkCategory.OutputBean;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.MultipartUtility;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.permissionUtil;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;

public class QuotationUpload_Fragment extends Fragment {

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and PDF picker results
     * apart. The crop step returns under the cropper library's own request code instead.
     */
    private static final int CAMERA_REQUEST = 100;
    private static final int GALLERY_REQUEST = 200;
    private final static int DOCUMENT_REQUEST = 300;

    /**
     * Hosting activity, set in init. Every dialog, toast and network check in this fragment uses
     * it, so init must run before anything else.
     */
    private Context context;
    private UserSessionManager session;

    /**
     * Filled from the stored login info in setDefault. It is sent to the district and lab lookups
     * and as CreatedBy on upload. It stays empty if that parsing fails.
     */
    private String userid = "";
    /**
     * Ids of the current picks, sent to later lookups and the upload. When a parent pick changes,
     * only the dependent TextViews are cleared; these ids keep their values until the next pick
     * overwrites them.
     */
    private String districtId = "", desgid = "", labId = "", workCategoryId = "", titleOfWorkId = "",documentFilePath = "";
    /**
     * Set together with documentFilePath when a document is attached. It stays empty until then.
     */
    private String documentFlag = "";
    /**
     * A single dialog shared by every AsyncTask. Each task shows it in onPreExecute and dismisses
     * it in onPostExecute.
     */
    private ProgressDialog pd;

    /**
     * Holds the camera capture and the saved cropped images. Created in init if it does not exist.
     */
    private File quotationImageFolder;
    /**
     * Kept between launching the camera and handling its result, because the camera writes the
     * photo to this URI. It is then passed to the cropper.
     */
    private Uri photoURI;


    /**
     * These views act as pickers. A tap opens a server-driven list, and the picked name is written
     * back as the view's text.
     */
    private TextView txt_district, txt_lab, txt_workcat, txt_title_of_work, txt_quotation_document;

    private EditText edt_bank_name, edt_name, edt_contactno, edt_accno, edt_ifsc, edt_remark, edt_quotamt;
    private Button btn_submit;
    /**
     * The order matters. onRequestPermissionsResult reads grantResults[0], [1] and [2] in this
     * same order.
     */
    private String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three calls below must run in this order. setDefault needs the session created in
        // init, and the handlers need the views that init looks up.
        View view = inflater.inflate(R.layout.fragment_quotation_upload, container, false);

        init(view);
        setDefault();
        setEventHandlers();

        return view;
    }

    /**
     * Looks up all views and creates the progress dialog and session manager. It also prepares the
     * folder and VM policy used by the camera flow.
     */
    private void init(View view) {
        context = getActivity();
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        txt_district = view.findViewById(R.id.txt_district);
        txt_lab = view.findViewById(R.id.txt_lab);
        txt_workcat = view.findViewById(R.id.txt_workcat);
        txt_title_of_work = view.findViewById(R.id.txt_title_of_work);
        txt_quotation_document = view.findViewById(R.id.txt_quotation_document);

        edt_bank_name = view.findViewById(R.id.edt_bank_name);
        edt_name = view.findViewById(R.id.edt_name);
        edt_contactno = view.findViewById(R.id.edt_contactno);
        edt_accno = view.findViewById(R.id.edt_accno);
        edt_ifsc = view.findViewById(R.id.edt_ifsc);
        edt_remark = view.findViewById(R.id.edt_remark);
        edt_quotamt = view.findViewById(R.id.edt_quotamt);

        btn_submit = view.findViewById(R.id.btn_submit);

        // Relative to the external storage root. The result of mkdirs is ignored, so a failure
        // only shows up later when a file is written into the folder.
        quotationImageFolder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/Quotation");
        if (!quotationImageFolder.exists()) {
            quotationImageFolder.mkdirs();
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
    }

    /**
     * Parses KEY_LOGIN_INFO as a JSON array and copies EmpCode and DESGID from each element. When
     * there are several elements, the last one wins. A missing key, null info or bad JSON is
     * caught and logged, and userid and desgid stay empty.
     */
    private void setDefault() {
        try {
            HashMap<String, String> user = session.getUserDetails();
            String loginDetails = user.get("KEY_LOGIN_INFO");
            JSONArray jArray = new JSONArray(loginDetails);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                userid = jObject.getString("EmpCode");
                desgid = jObject.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires the dependent pickers. District needs only a network connection, lab needs a district,
     * category needs a lab, and title of work needs a lab and a category. These checks read the
     * TextViews' text, not the id fields.
     */
    private void setEventHandlers() {
        txt_district.setOnClickListener(view -> {
            if (Utilities.isNetworkAvailable(context)) {
                new GetDistrictList().execute();
            } else {
                Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
            }
        });

        txt_lab.setOnClickListener(view -> {
            if (Utilities.isNetworkAvailable(context)) {
                // An empty district text means no district is picked yet, either initially or
                // because nothing was chosen. Picking a district sets the text.
                if (!txt_district.getText().toString().equals("")) {
                    new GetLabist().execute();
                } else {
                    Utilities.showMessageString("Please Select District", context);
                }
            } else {
                Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
            }
        });

        // The bank name field opens a list on tap instead of relying on typing. The pick is
        // written into the field as text.
        edt_bank_name.setOnClickListener(view -> {
            if (Utilities.isNetworkAvailable(context)) {
                new GetBankNamesList().execute();
            } else {
                Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
            }
        });


        txt_workcat.setOnClickListener(view -> {
            if (Utilities.isNetworkAvailable(context)) {
                if (!txt_lab.getText().toString().equals("")) {
                    new BindWorkCatagoryForRequestQuotation().execute();
                } else {
                    Utilities.showMessageString("Please Select Lab", context);
                }
            } else {
                Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
            }
        });

        txt_title_of_work.setOnClickListener(view -> {
            // Unlike the other pickers, the selections are checked before network availability.
            // workCategoryId and labId are passed as execute arguments and read as s[0] and s[1].
            if(txt_lab.getText().toString().trim().equals("")){
                Utilities.showMessageString("Select lab", context);
            } else if(txt_workcat.getText().toString().trim().equals("")){
                Utilities.showMessageString("Select work category", context);
            }  else {
                if (Utilities.isNetworkAvailable(context)) {
                    new GetTitleofWork().execute(workCategoryId, labId);
                } else {
                    Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
                }
            }
        });

        txt_quotation_document.setOnClickListener(view -> {
            // When permissionUtil reports that runtime permissions apply, askPermission checks all
            // three grants before showing the picker. Otherwise the picker opens directly.
            if (permissionUtil.doesAppNeedPermissions()) {
                askPermission();
            } else {
                selectImageOrFile();
            }
        });

        btn_submit.setOnClickListener(view -> submitData());
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure. Missing picks show a
     * message, and bad text fields get setError. Remark is the only field that is not checked. The
     * document is checked through its TextView, which is set in the same places as
     * documentFilePath.
     */
    private void submitData() {
        if(txt_district.getText().toString().trim().isEmpty()){
            Utilities.showMessageString("Please select district", context);
        } else if(txt_lab.getText().toString().trim().isEmpty()){
            Utilities.showMessageString("Please select lab", context);
        } else if(txt_workcat.getText().toString().trim().isEmpty()){
            Utilities.showMessageString("Please select work category", context);
        } else if(txt_title_of_work.getText().toString().trim().isEmpty()){
            Utilities.showMessageString("Please select title of work", context);
        } else if(edt_name.getText().toString().trim().isEmpty()){
            edt_name.setError("Enter name");
        } else if(!Utilities.isValidMobileno(edt_contactno.getText().toString().trim())){
            edt_contactno.setError("Enter valid mobile no.");
        } else if(edt_bank_name.getText().toString().trim().isEmpty()){
            Utilities.showMessageString("Please bank name", context);
        } else if(edt_accno.getText().toString().trim().isEmpty()){
            edt_accno.setError("Enter account no.");
        } else if(!Utilities.isIfscValid(edt_ifsc)){
            edt_ifsc.setError("Enter valid IFSC code");
        } else if(edt_quotamt.getText().toString().trim().isEmpty()){
            edt_quotamt.setError("Enter quotation amount");
        } else if(txt_quotation_document.getText().toString().trim().isEmpty()){
            Utilities.showMessageString("Please select quotation document", context);
        } else {
            if (Utilities.isNetworkAvailable(context)) {
                // The argument order is the contract with UploadQuotation.doInBackground. Index 0
                // is titleOfWorkId, 1 to 7 are name, contact, bank, account, IFSC, remark and
                // amount, 8 is userid, 9 is the flag and 10 is the file path.
                new UploadQuotation().execute(titleOfWorkId, edt_name.getText().toString().trim(), edt_contactno.getText().toString().trim(),
                                    edt_bank_name.getText().toString().trim(),edt_accno.getText().toString().trim(),
                                    edt_ifsc.getText().toString().trim(),edt_remark.getText().toString().trim(),
                                    edt_quotamt.getText().toString().trim(),userid,documentFlag,documentFilePath);
            } else {
                Utilities.showAlertDialog(context, "Alert", "Please Check Your Internet Connection", false);
            }
        }
    }



    /**
     * Dispatches on the tapped option's label text. Renaming an entry in options without changing
     * the matching equals check makes that entry do nothing.
     */
    private void selectImageOrFile() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Select PDF File", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose Photo");
        builder.setCancelable(false);
        builder.setItems(options, (dialog, item) -> {
            if (options[item].equals("Take Photo")) {
                // The capture always uses the same file name, so each new photo overwrites the
                // previous one. The cropped copy saved by savefile gets its own name.
                photoURI = Uri.fromFile(new File(quotationImageFolder, "doc_image.png"));
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, CAMERA_REQUEST);
            } else if (options[item].equals("Choose from Gallery")) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY_REQUEST);
            } else if (options[item].equals("Select PDF File")) {
                // Limits the picker to a single file with a pdf suffix. onActivityResult reads the
                // pick back from the "ResultPickFILE" extra and takes element 0.
                Intent intent = new Intent(context, NormalFilePickActivity.class);
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("Suffix", new String[]{"pdf"});
                startActivityForResult(intent, DOCUMENT_REQUEST);
            } else if (options[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Adapter rows are added in list order, so the tapped position indexes the same element in
     * list. Picking a district stores its LGD code and clears the lab, category and title texts,
     * because those lists depend on the district.
     */
    private void showDistrictListDialog(final ArrayList<DesignationWiseDistrict> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Select District");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getDISTNAME()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            DesignationWiseDistrictModel.DesignationWiseDistrict model = list.get(which);
            districtId = model.getDISTLGDCODE();
            txt_district.setText(model.getDISTNAME());

            txt_lab.setText("");
            txt_workcat.setText("");
            txt_title_of_work.setText("");

        });
        builder.show();
    }


    /**
     * Stores the lab code used by the category and title lookups. It clears the category and title
     * texts because they depend on the lab.
     */
    private void showLabListDialog(final ArrayList<GetLabOnDistrict> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Select Lab");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getLabName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            GetLabOnDistrict model = list.get(which);
            labId = model.getLabCode();
            txt_lab.setText(model.getLabName());

            txt_workcat.setText("");
            txt_title_of_work.setText("");

        });
        builder.show();
    }


    /**
     * Stores the category id, which GetTitleofWork sends as WorkType. It clears the title text
     * because titles depend on the category.
     */
    private void showWorkCategoryListDialog(final List<OutputBean> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Select Work Category");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getWorkCatagoryName()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            OutputBean model = list.get(which);
            workCategoryId = model.getWorkCatagoryID();
            txt_workcat.setText(model.getWorkCatagoryName());

            txt_title_of_work.setText("");
        });
        builder.show();
    }


    /**
     * The last picker in the chain. The stored work id becomes the upload's WorkID and part of the
     * saved image file name.
     */
    private void showTitleOfWorkListDialog(final List<GetTitleOfWork.OutputBean> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Select Title of Work");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getTitleOfWork()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            GetTitleOfWork.OutputBean model = list.get(which);
            titleOfWorkId = model.getWorkID();
            txt_title_of_work.setText(model.getTitleOfWork());

        });
        builder.show();
    }

    /**
     * Uses the framework AlertDialog rather than the support one used by the other pickers. Only
     * the bank name goes into the field, read back from the adapter at the tapped position.
     */
    private void showBankListDialog(final List<GetBankOutputPojo> list) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        builder.setTitle("Select Bank");
        builder.setCancelable(false);

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter(context, R.layout.list_row_city_state);
        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add(String.valueOf(list.get(i).getBANKNAME()));
        }
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setAdapter(arrayAdapter, (dialog, which) -> {
            GetBankOutputPojo model = list.get(which);

            edt_bank_name.setText(arrayAdapter.getItem(which));

        });
        builder.show();
    }

    /**
     * Fetches the districts allowed for the logged-in user's designation. The response is mapped
     * with Gson into a status, message and output list.
     */
    private class GetDistrictList extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... s) {
            String result = "";
            List<ParamsPojo> paramList = new ArrayList<>();
            paramList.add(new ParamsPojo("UserID", userid));
            paramList.add(new ParamsPojo("DesgID", desgid));
            result = WebServiceCall.HLLAPICall("GetDesignationWiseDistrictList", paramList);
            return result;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            pd.dismiss();
            // A null, empty or "[]" response only dismisses the progress dialog and shows nothing.
            // Status is compared case-insensitively. If status is missing, calling
            // equalsIgnoreCase on null throws, and the catch shows "Server Not Responding".
            if (jsonStr != null && jsonStr.length() > 0 && !jsonStr.equalsIgnoreCase("[]")) {
                try {
                    DesignationWiseDistrictModel districtModel = new Gson().fromJson(jsonStr, DesignationWiseDistrictModel.class);
                    String status = districtModel.getStatus();
                    String message = districtModel.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        final ArrayList<DesignationWiseDistrictModel.DesignationWiseDistrict> list = districtModel.getOutput();
                        // An empty list on success gets an alert instead of an empty picker.
                        if (list.size() > 0) {
                            showDistrictListDialog(list);
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "District List Not Found", false);
                        }
                    } else {
                        // A non-success status shows the server's own message under a "Fail"
                        // title.
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }

    //...To get lab list
    private class GetLabist extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... s) {
            String result = "";
            List<ParamsPojo> paramList = new ArrayList<>();
            // districtId comes from the district picker. The lab list handler only runs this task
            // when the district text is not empty.
            paramList.add(new ParamsPojo("DISTLGDCODE", districtId));
            paramList.add(new ParamsPojo("DESGID", desgid));
            paramList.add(new ParamsPojo("USERID", userid));
            result = WebServiceCall.HLLAPICall("GetLabOnDistLGDCodeOrDistrictCode", paramList);
            return result;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            pd.dismiss();
            if (jsonStr != null && jsonStr.length() > 0 && !jsonStr.equalsIgnoreCase("[]")) {
                try {
                    GetLabOnDistrictModel labOnDistrictModel = new Gson().fromJson(jsonStr, GetLabOnDistrictModel.class);
                    String status = labOnDistrictModel.getStatus();
                    String message = labOnDistrictModel.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        final ArrayList<GetLabOnDistrict> list = labOnDistrictModel.getOutput();
                        if (list.size() > 0) {
                            showLabListDialog(list);
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "District List Not Found", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }


    /**
     * Loads bank names from a fixed URL with no parameters. Unlike the other lookups, it parses
     * the JSON by hand, reading the capitalised keys Status, Message, Output, BankId and BankName.
     */
    private class GetBankNamesList extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            String url = "http://banks.example/api/ocr/GetBankMaster";
            result = WebServiceCall.getBankList(url, new ArrayList<>());
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();

                // When s is null, s.equals throws, and the catch shows "Server not connected". The
                // dialog was already dismissed on the line above.
                if (!s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("Status");
                    String message = jsonObject.getString("Message");
                    if (status.equalsIgnoreCase("success")) {
                        final List<GetBankOutputPojo> bankList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("Output");
                        // An empty Output array on success shows nothing. A status that is neither
                        // success nor fail also shows nothing.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GetBankOutputPojo pojo = new GetBankOutputPojo();
                                JSONObject json = jsonArray.getJSONObject(i);
                                pojo.setBANKID(json.getString("BankId"));
                                pojo.setBANKNAME(json.getString("BankName"));
                                bankList.add(pojo);
                            }
                            // Sorted with String.compareTo, which is case-sensitive. For example,
                            // "ZETA BANK" sorts before "alpha bank" because uppercase letters come
                            // first. The dialog shows the banks in this sorted order.
                            Collections.sort(bankList, (lhs, rhs) -> lhs.getBANKNAME().compareTo(rhs.getBANKNAME()));
                            showBankListDialog(bankList);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Server not connected", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    private class BindWorkCatagoryForRequestQuotation extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... s) {
            String result = "";
            List<ParamsPojo> paramList = new ArrayList<>();
            // Only the lab code is sent. The category list does not depend on the district or the
            // user.
            paramList.add(new ParamsPojo("LabCode", labId));
            result = WebServiceCall.HLLAPICall("BindWorkCatagoryForRequestQuotation", paramList);
            return result;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            pd.dismiss();
            if (jsonStr != null && jsonStr.length() > 0 && !jsonStr.equalsIgnoreCase("[]")) {
                try {
                    GetWorkCategory workCategoryModel = new Gson().fromJson(jsonStr, GetWorkCategory.class);
                    String status = workCategoryModel.getStatus();
                    String message = workCategoryModel.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        final List<OutputBean> list = workCategoryModel.getOutput();
                        if (list.size() > 0) {
                            showWorkCategoryListDialog(list);
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "District List Not Found", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }


    private class GetTitleofWork extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... s) {
            String result = "";
            List<ParamsPojo> paramList = new ArrayList<>();
            // These positional arguments come from the title-of-work handler: s[0] is
            // workCategoryId and s[1] is labId.
            paramList.add(new ParamsPojo("WorkType", s[0]));
            paramList.add(new ParamsPojo("LabCde", s[1]));
            result = WebServiceCall.HLLAPICall("GetTitleOfWork", paramList);
            return result;
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            pd.dismiss();
            if (jsonStr != null && jsonStr.length() > 0 && !jsonStr.equalsIgnoreCase("[]")) {
                try {
                    GetTitleOfWork titleOfWorkModel = new Gson().fromJson(jsonStr, GetTitleOfWork.class);
                    String status = titleOfWorkModel.getStatus();
                    String message = titleOfWorkModel.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        final List<GetTitleOfWork.OutputBean> list = titleOfWorkModel.getOutput();
                        if (list.size() > 0) {
                            showTitleOfWorkListDialog(list);
                        } else {
                            Utilities.showAlertDialog(context, "Alert", "District List Not Found", false);
                        }
                    } else {
                        Utilities.showAlertDialog(context, "Fail", message, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
        }
    }

    /**
     * Posts the quotation fields and the attached document to the upload handler as a multipart
     * form. The eleven execute arguments are read by index in the order built by submitData.
     */
    private class UploadQuotation extends  AsyncTask<String,Integer,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String charset = "UTF-8";
            String requestURL ="https://uploads.example/webservice/Handler/UploadQuotation.ashx";
            try {
                MultipartUtility multipart = new MultipartUtility(requestURL, charset);
                multipart.addFormField("WorkID", params[0]);
                multipart.addFormField("VendorName", params[1]);
                multipart.addFormField("VendorContactNo", params[2]);
                multipart.addFormField("VendorBankName", params[3]);
                multipart.addFormField("VendorBankAccNO", params[4]);
                multipart.addFormField("IfscCode", params[5]);
                multipart.addFormField("Remark",params[6]);
                multipart.addFormField("QuotationAmt", params[7]);
                multipart.addFormField("CreatedBy", params[8]);
                multipart.addFormField("Flag", params[9]);
                // The local path of the PDF or saved cropped image is read from disk and sent
                // under the part name fileUpload.
                multipart.addFilePart("fileUpload", new File(params[10]));
                List<String> response = multipart.finish();

                // The response lines are joined without separators. A JSON body split over several
                // lines still parses, because line breaks are only whitespace in JSON.
                StringBuilder sb = new StringBuilder();
                for (String line : response) {
                    sb.append(line);
                }

                return sb.toString();

            } catch (IOException ex) {
                // The exception text is returned in place of a response body. It is not JSON, so
                // onPostExecute falls into its catch block, which shows a failure message.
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
                    // This response uses lowercase status and message keys, and success is the
                    // exact value "Successful" (case-insensitive). The lookups instead expect
                    // "success".
                    String status = resultobj.getString("status");
                    String message = resultobj.getString("message");

                    if (status.equalsIgnoreCase("Successful")) {

                        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                        alertbox.setIcon(R.drawable.icon_success);
                        alertbox.setCancelable(false);
                        alertbox.setTitle("Success");
                        alertbox.setMessage("Quotation uploaded successfully!");

                        // OK finishes the whole hosting activity, not just this fragment. The
                        // dialog cannot be cancelled, so OK is the only way out.
                        alertbox.setPositiveButton("OK", (dialog, which) -> getActivity().finish());

                        AlertDialog alert = alertbox.create();
                        alert.show();
                    } else {
                        // Any other status is shown with the status text as the dialog title and
                        // the server message as the body.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Quotation upload failed", false);
            }

        }
    }



    /**
     * Requests all three permissions at once if any is missing, using request code 1.
     * onRequestPermissionsResult handles that code. If all are granted, the picker opens at once.
     */
    public void askPermission() {
        int permissionCamera = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int permissionStorage = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCamera != PackageManager.PERMISSION_GRANTED || permissionStorage != PackageManager.PERMISSION_GRANTED || permissionRead != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(PERMISSIONS, 1);
        } else {
            selectImageOrFile();
        }
    }

    /**
     * Gallery and camera results both go to the crop screen first. PDF results are used directly.
     * The crop is started against this fragment, so its result comes back here under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE, and savefile then stores it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_REQUEST) {
                // For a gallery pick, the image URI comes in the result intent. For the camera,
                // the image is in photoURI, because EXTRA_OUTPUT sends it there.
                Uri selectedImageUri = data.getData();
                CropImage.activity(selectedImageUri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(getContext(), QuotationUpload_Fragment.this);
            }
            if (requestCode == CAMERA_REQUEST) {
                CropImage.activity(photoURI)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(getContext(), QuotationUpload_Fragment.this);

            }

            if (requestCode == DOCUMENT_REQUEST) {
                // Only the first picked file is used, which matches MaxNumber 1. Its path is
                // stored as is, with flag "1".
                ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
                documentFilePath = list.get(0).getPath();
                txt_quotation_document.setText(documentFilePath);
                documentFlag = "1";
            }
        }

        // Checked outside the RESULT_OK block because the crop result has its own code. A
        // cancelled or failed crop leaves the document path, flag and text unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                savefile(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }

    }

    /**
     * Copies the cropped image into the quotation folder under a new name in 1024-byte chunks. For
     * example, titleOfWorkId "12" and a random n of 457 give
     * ".../HLL-Connect/Quotation/12_457_quotation.png". n ranges from 0 to 9999. If no title is
     * picked yet, the name starts with "_".
     */
    void savefile(Uri sourceuri) {
        // The URI's path is used as a plain file path, so this only works for file-scheme URIs.
        String sourceFilename = sourceuri.getPath();
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String filename = Environment.getExternalStorageDirectory() + "/HLL-Connect/Quotation" + File.separatorChar + titleOfWorkId +"_"+n+"_quotation.png";

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(sourceFilename));
            // Opened with append set to false, so an existing file with the same random name is
            // overwritten.
            bos = new BufferedOutputStream(new FileOutputStream(filename, false));
            byte[] buf = new byte[1024];
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Utilities.showMessageString("Could not save image, please try again", context);
            // On a read or write failure, the method shows a message and returns. The finally
            // block still closes both streams, and the document fields keep their previous values.
            return;
        } finally {
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Flag "2" marks a cropped image and flag "1" a PDF. Both the flag and this path go to the
        // server with the upload. These lines run only when the copy succeeds.
        documentFilePath = filename;
        txt_quotation_document.setText(documentFilePath);
        documentFlag = "2";

    }

    /**
     * Only request code 1 is handled. The picker opens only when all three permissions are
     * granted, read by index in PERMISSIONS order.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    selectImageOrFile();
                } else {
                    // On any denial, the dialog's OK button opens this app's system settings page
                    // and finishes the hosting activity. The user has to come back and start again
                    // after granting the permissions.
                    AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                    alertbox.setTitle("Alert");
                    alertbox.setMessage("Please provide permission for Camera and Gallery");
                    alertbox.setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        getActivity().finish();
                    });
                    alertbox.create();
                    alertbox.show();
                }
                break;
        }
    }


}
