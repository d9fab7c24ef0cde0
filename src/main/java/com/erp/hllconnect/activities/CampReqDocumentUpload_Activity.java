/*
 * Lets a user attach a PDF to one of four camp-request document slots, keep a local copy and
 * upload it to a web handler, while a three-column grid lists sample documents. A slot button
 * stores its number in documentId and opens the file picker. onActivityResult copies the chosen
 * file into the camp document folder and starts UploadGovDocDocuments, which posts the copy with
 * the camp request id, slot number and the user id from the session. Both the copy and the upload
 * read documentId, so the slot chosen at click time names the file and fills the form fields. A
 * success reply sets that slot's flag, after which its button only shows an alert.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.CampSampleDocAdapter;
import com.erp.hllconnect.model.GetCampSampleDocListModel;
import com.erp.hllconnect.services.MultipartUtility;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.Utilities;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampReqDocumentUpload_Activity extends Activity {

    private Context context;
    private Button btn_location, btn_request, btn_doc1, btn_doc2;
    private RecyclerView rv_documentlist;
    private List<GetCampSampleDocListModel> documentList;
    private ProgressDialog pd;
    /**
     * documentId holds "1" to "4" for the slot whose button was last tapped; CampRequestId comes
     * from the launching intent and userId from the stored login info.
     */
    private String CampRequestId, documentId, userId;
    private File campDocFolder;
    /**
     * The flags start false on each new instance of the activity, are set only after a successful
     * upload reply, and stop the matching button from opening the picker again.
     */
    private boolean isLocDocUploaded, isRequestLetterUploaded, isOtherDoc1Uploaded, isOtherDoc2Uploaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campreq_documentupload);
        // init must run first: it sets context, which getSessionData uses, and creates
        // documentList and the recycler view that setDefaults fills.
        init();
        getSessionData();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {

        context = this;
        pd = new ProgressDialog(context);
        rv_documentlist = (RecyclerView) findViewById(R.id.rv_documentlist);
        // Shows three sample documents per row.
        rv_documentlist.setLayoutManager(new GridLayoutManager(context, 3));
        btn_location = (Button) findViewById(R.id.btn_location);
        btn_request = (Button) findViewById(R.id.btn_request);
        btn_doc1 = (Button) findViewById(R.id.btn_doc1);
        btn_doc2 = (Button) findViewById(R.id.btn_doc2);
        documentList = new ArrayList<>();

        //directory creation to store camp documents
        campDocFolder = new File(Environment.getExternalStorageDirectory() + "/HLL-Connect/Camp Documents");
        // The result of mkdirs is not checked, so a folder that could not be created shows up
        // later as a failed copy.
        if (!campDocFolder.exists()) {
            campDocFolder.mkdirs();
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
    }

    private void getSessionData() {
        try {
            UserSessionManager session = new UserSessionManager(context);
            HashMap<String, String> user = session.getUserDetails();
            String loginInfo = user.get("KEY_LOGIN_INFO");
            JSONArray loginInfoJsonArray = new JSONArray(loginInfo);
            // With several entries, the loop leaves userId set to the EmpCode of the last one;
            // with an empty array or any parsing error, userId stays null.
            for (int len = 0; len < loginInfoJsonArray.length(); len++) {
                JSONObject loginObj = loginInfoJsonArray.getJSONObject(len);
                userId = loginObj.getString("EmpCode");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setDefaults() {

        Intent i = getIntent();
        // When the launcher passed no extra, this is null and string concatenation turns it into
        // "null" in the copied file name and the FileName field, e.g. "null_1".
        CampRequestId = i.getStringExtra("CampRequestId");

        // Each entry pairs a title with the address of a sample PDF, and the adapter set below
        // displays them.
        documentList.add(new GetCampSampleDocListModel("जिल्हा आरोग्य अधिकारी", "http://portal.example/ERPDOCS/CampDocs/Reports/जिल्हा%20आरोग्य%20अधिकारी.pdf"));
        documentList.add(new GetCampSampleDocListModel("शल्य चिकित्सक", "http://portal.example/ERPDOCS/CampDocs/Reports/शल्य%20चिकित्सक.pdf"));
        documentList.add(new GetCampSampleDocListModel("शिक्षणाधिकारी प्राथ", "http://portal.example/ERPDOCS/CampDocs/Reports/शिक्षणाधिकारी%20प्राथ.pdf"));
        documentList.add(new GetCampSampleDocListModel("शिक्षणाधिकारी माध्य", "http://portal.example/ERPDOCS/CampDocs/Reports/शिक्षणाधिकारी%20माध्य.pdf"));
        documentList.add(new GetCampSampleDocListModel("NGO Letter", "http://portal.example/ERPDOCS/CampDocs/Reports/NGO.pdf"));

        rv_documentlist.setAdapter(new CampSampleDocAdapter(context, documentList));
    }

    private void setEventHandlers() {

        btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The four handlers differ only in the flag they check and the slot number they
                // store. All four use request code 1, so onActivityResult tells slots apart by
                // documentId alone.
                if (isLocDocUploaded) {
                    Utilities.showAlertDialog(context, "Alert", "This document is already uploaded", false);
                } else {
                    documentId = "1";
                    Intent intent = new Intent(context, NormalFilePickActivity.class);
                    // The picker allows one file and lists only files with the pdf suffix.
                    intent.putExtra("MaxNumber", 1);
                    intent.putExtra("Suffix", new String[]{"pdf"});
                    startActivityForResult(intent, 1);
                }
            }
        });

        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isRequestLetterUploaded) {
                    Utilities.showAlertDialog(context, "Alert", "This document is already uploaded", false);
                } else {
                    documentId = "2";
                    Intent intent = new Intent(context, NormalFilePickActivity.class);
                    intent.putExtra("MaxNumber", 1);
                    intent.putExtra("Suffix", new String[]{"pdf"});
                    startActivityForResult(intent, 1);
                }
            }
        });

        btn_doc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isOtherDoc1Uploaded) {
                    Utilities.showAlertDialog(context, "Alert", "This document is already uploaded", false);
                } else {
                    documentId = "3";
                    Intent intent = new Intent(context, NormalFilePickActivity.class);
                    intent.putExtra("MaxNumber", 1);
                    intent.putExtra("Suffix", new String[]{"pdf"});
                    startActivityForResult(intent, 1);
                }
            }
        });

        btn_doc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOtherDoc2Uploaded) {
                    Utilities.showAlertDialog(context, "Alert", "This document is already uploaded", false);
                } else {
                    documentId = "4";
                    Intent intent = new Intent(context, NormalFilePickActivity.class);
                    intent.putExtra("MaxNumber", 1);
                    intent.putExtra("Suffix", new String[]{"pdf"});
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. Only the first picked file is used,
        // which matches the single-file limit.
        if (resultCode == RESULT_OK && requestCode == 1) {
            ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
            if (list.size() > 0) {
                File fileOrg = new File(list.get(0).getPath());
                // The copy is named from the request id and slot, e.g. request "25" and slot "2"
                // give "25_2.pdf". Picking again for the same slot overwrites that file, since
                // FileOutputStream truncates an existing one.
                File fileNew = new File(campDocFolder + "/" + CampRequestId + "_" + documentId + "." + "pdf");

                InputStream in = null;
                OutputStream out = null;
                try {

                    in = new FileInputStream(fileOrg);
                    out = new FileOutputStream(fileNew);

                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at end of file, which ends the loop; each pass writes only
                    // the len bytes actually read into the 1024-byte buffer.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    Utilities.showMessageString("Unable to copy the selected document", context);
                    // Returning here skips the upload, so the slot flag stays false and the user
                    // can pick again.
                    return;
                } catch (IOException e2) {
                    e2.printStackTrace();
                    Utilities.showMessageString("Unable to copy the selected document", context);
                    return;
                } finally {
                    // Closing in finally releases the streams when a read or write threw; closing
                    // a stream that is already closed has no effect.
                    try {
                        if (in != null) in.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                }

                // With no network the local copy is kept but nothing is sent, and the flag stays
                // false, so the button still opens the picker.
                if (Utilities.isNetworkAvailable(context)) {
                    new UploadGovDocDocuments().execute(fileNew);
                } else {
                    Utilities.showMessageString("Please check your internet connection", context);
                }
            }
        }
    }

    private class UploadGovDocDocuments extends AsyncTask<File, Integer, String> {

        /**
         * This dialog is separate from the activity's pd field. It is not cancelable, so the
         * screen is blocked until onPostExecute dismisses it.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(File... params) {

            String result = "";

            try {
                String requestURL = "https://portal.example/webservice/Handler/UploadCampDocs_New.ashx";
                String charset = "UTF-8";

                // Runs off the main thread; CampRequestId, documentId and userId are read from the
                // activity's fields at this point.
                MultipartUtility multipart = new MultipartUtility(requestURL, charset);

                multipart.addFormField("Flag", "1");
                multipart.addFormField("campId", CampRequestId);
                // FileName carries no extension; the type goes separately in FileType, e.g. "25_2"
                // with ".PDF".
                multipart.addFormField("FileName", CampRequestId + "_" + documentId);
                multipart.addFormField("FileType", ".PDF");
                multipart.addFormField("UserID", userId);
                multipart.addFormField("CampDocId", documentId);
                multipart.addFormField("GovDoc", "0");

                // Sends the local copy made in onActivityResult, not the picked original.
                multipart.addFilePart("File", params[0]);

                List<String> response = multipart.finish();

                // Response lines are joined with no separator, so a JSON reply spread over several
                // lines is still parsed as one text.
                for (String s : response) {
                    result += s;
                }

            } catch (IOException ex) {
                // Only IOException is caught here, and its text becomes the result handed to
                // onPostExecute.
                result = ex.toString();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                pd.dismiss();
                if (s != null) {
                    // Null, empty and "[]" replies all lead to the same "Server not responding."
                    // alert.
                    if (s.length() > 0) {
                        if (!s.equalsIgnoreCase("[]")) {
                            // A result that is not a JSON object, such as exception text from
                            // doInBackground, throws here. The catch below then prints it and
                            // shows a failure alert.
                            JSONObject jo = new JSONObject(s);
                            // getString throws when a key is missing, which also ends in the
                            // generic alert in the catch below.
                            String status = jo.getString("status");
                            String message = jo.getString("message");

                            // Status is matched without regard to case, so "success" also counts.
                            // The flag to set is chosen by the slot stored in documentId, e.g. "3"
                            // marks isOtherDoc1Uploaded.
                            if (status.equalsIgnoreCase("Success")) {
                                if (documentId.equals("1")) {
                                    isLocDocUploaded = true;
                                } else if (documentId.equals("2")) {
                                    isRequestLetterUploaded = true;
                                } else if (documentId.equals("3")) {
                                    isOtherDoc1Uploaded = true;
                                } else if (documentId.equals("4")) {
                                    isOtherDoc2Uploaded = true;
                                }
                                Utilities.showAlertDialog(context, "Success", "Document Uploaded Successfully", true);
                            } else {
                                // For any other status, the server's own status and message become
                                // the alert title and text.
                                Utilities.showAlertDialog(context, status, message, false);
                            }
                        } else {
                            Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                        }
                    } else
                        Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                } else
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
            }
        }
    }

    private void setUpToolBar() {

        // The toolbar views come from the activity layout; the left button gets a back icon and
        // closes this screen when tapped.
        ImageButton btn_back = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_activityTitle = (TextView) findViewById(R.id.tool_titile);

        btn_back.setBackgroundResource(R.drawable.icon_back);
        tv_activityTitle.setText("Camp Documents");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
