/*
 * Lets the user pick one missing document type and one local file, upload them as a multipart
 * form, and see both the missing and the uploaded lists. GetDocumentLists runs both list requests
 * in one background pass and rebuilds notUploadedList and uploadedList in place. The uploaded list
 * feeds the RecyclerView adapter set once in setDefaults, and the missing list feeds the pick
 * dialog. The chosen document and file stay in selectedDocument and selectedFile until
 * UploadDocument succeeds. After that the file is cleared and loadDocuments refreshes both lists,
 * which also drops the chosen document. One ProgressDialog is shared by both tasks.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.UploadedDocsListAdapter;
import com.erp.hllconnect.model.MyUploadedDocuments;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.UploadDocmentsOutputPojo;
import com.erp.hllconnect.services.MultipartUtility;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's mandatory HR documents. GetUserNotUploadedDocumentList gives the documents still
 * missing (DOCID, DOCUMENTNAME); the user picks one of them and a file (PDF or image) and uploads
 * it to the UploadBandAndDoc.ashx handler, with the document's DOCID as its Type.
 * GetUserUploadedDocumentList gives the uploaded documents (DOCUMENTNAME, DOCPATH, FileExtension);
 * tapping one opens it, a PDF in UploadedDocumentViewer_Activity, any other file in Document.
 */
public class UploadDocuments_Activity extends Activity {

    /**
     * Request code for the file picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int FILE_REQUEST = 1;

    private Context context;
    private ProgressDialog pd;
    private UserSessionManager session;

    private TextView txt_select_document, txt_select_file;
    private Button btn_upload;
    private RecyclerView rv_documentlist;

    private String EmpCode = "";
    /**
     * Both lists are cleared and refilled, never reassigned, so the list object handed to the
     * adapter in setDefaults is the one that later gets refilled.
     */
    private List<UploadDocmentsOutputPojo> notUploadedList = new ArrayList<>();
    private List<MyUploadedDocuments> uploadedList = new ArrayList<>();
    /**
     * Null until a document is picked from the dialog, and reset to null each time the missing
     * list is reloaded.
     */
    private UploadDocmentsOutputPojo selectedDocument;
    /**
     * Null until the picker returns a file, and cleared after a successful upload.
     */
    private File selectedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_documents);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = UploadDocuments_Activity.this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);

        txt_select_document = (TextView) findViewById(R.id.txt_select_document);
        txt_select_file = (TextView) findViewById(R.id.txt_select_file);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        rv_documentlist = (RecyclerView) findViewById(R.id.rv_documentlist);
        rv_documentlist.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults() {
        try {
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                // The login info is a JSON array; with several entries the last EmpCode wins. On
                // failure EmpCode stays empty and is sent that way.
                EmpCode = jsonArray.getJSONObject(i).getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is attached while the list is still empty so that the notifyDataSetChanged
        // call after a reload has an adapter to reach; without it, getAdapter() there would return
        // null.
        rv_documentlist.setAdapter(new UploadedDocsListAdapter(context, uploadedList));
        loadDocuments();
    }

    private void loadDocuments() {
        // When offline, nothing is loaded and both lists keep their current contents, which on
        // first entry means empty.
        if (Utilities.isNetworkAvailable(context)) {
            new GetDocumentLists().execute(EmpCode);
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }
    }

    private void setEventHandlers() {
        txt_select_document.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The missing list is also empty before the first reply arrives or after a failed
                // load, so this message can show even when documents are in fact pending.
                if (notUploadedList.size() == 0) {
                    Utilities.showMessageString("No document is pending for upload", context);
                } else {
                    selectDocumentDialog();
                }
            }
        });

        txt_select_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NormalFilePickActivity.class);
                // These extras ask the picker for one file with one of four suffixes;
                // onActivityResult reads only the first result in any case.
                intent.putExtra("MaxNumber", 1);
                intent.putExtra("Suffix", new String[]{"pdf", "jpg", "jpeg", "png"});
                startActivityForResult(intent, FILE_REQUEST);
            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run before the network check, so an offline user is first told what
                // is still unselected.
                if (selectedDocument == null) {
                    Utilities.showMessageString("Please select document", context);
                    return;
                }
                if (selectedFile == null) {
                    Utilities.showMessageString("Please select file", context);
                    return;
                }
                if (Utilities.isNetworkAvailable(context)) {
                    new UploadDocument().execute(selectedFile);
                } else {
                    Utilities.showMessage(R.string.msg_nointernetconnection, context);
                }
            }
        });

        rv_documentlist.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MyUploadedDocuments document = uploadedList.get(position);
                // A null extension becomes empty and so takes the non-PDF branch. For example,
                // FileExtension ".PDF" lowercases to ".pdf", ends with "pdf" and opens in
                // UploadedDocumentViewer_Activity, while ".jpg" opens in Document.
                String extension = document.getFileExtension() == null ? "" : document.getFileExtension();
                if (extension.toLowerCase().endsWith("pdf")) {
                    startActivity(new Intent(context, UploadedDocumentViewer_Activity.class).putExtra("PDFLINK", document.getDOCPATH()));
                } else {
                    startActivity(new Intent(context, Document.class).putExtra("URL", document.getDOCPATH()));
                }
            }
        }));
    }

    private void selectDocumentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Document");
        builder.setCancelable(false);
        // Rows are added in notUploadedList order, so the which index in the click handler picks
        // the matching entry.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < notUploadedList.size(); i++) {
            arrayAdapter.add(notUploadedList.get(i).getDOCUMENTNAME());
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedDocument = notUploadedList.get(which);
                txt_select_document.setText(selectedDocument.getDOCUMENTNAME());
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_REQUEST && resultCode == RESULT_OK) {
            // Only the first picked file is used; its path becomes a File and the label shows its
            // name.
            ArrayList<NormalFile> list = data.getParcelableArrayListExtra("ResultPickFILE");
            if (list != null && list.size() > 0) {
                selectedFile = new File(list.get(0).getPath());
                txt_select_file.setText(selectedFile.getName());
            }
        }
    }

    /**
     * Reads both lists: params[0] is the user's EmpCode. The result holds the two raw replies.
     */
    private class GetDocumentLists extends AsyncTask<String, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String[] doInBackground(String... params) {
            List<ParamsPojo> paramsPojo = new ArrayList<ParamsPojo>();
            paramsPojo.add(new ParamsPojo("UserID", params[0]));
            // The two calls run one after the other on the same background thread with the same
            // UserID parameter; an empty reply from one does not stop the other.
            String notUploaded = WebServiceCall.HLLAPICall("GetUserNotUploadedDocumentList", paramsPojo);
            String uploaded = WebServiceCall.HLLAPICall("GetUserUploadedDocumentList", paramsPojo);
            return new String[]{notUploaded, uploaded};
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Only when both replies are empty is the screen left unchanged with an alert. A
            // single empty reply just leaves its list empty after the clears below.
            if (result[0].equals("") && result[1].equals("")) {
                Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);
                return;
            }

            notUploadedList.clear();
            // The chosen document is dropped on every reload because it may not be in the new
            // missing list, so the user has to pick again.
            selectedDocument = null;
            txt_select_document.setText("");
            // Each list is parsed in its own try, so a bad reply for one list still lets the other
            // fill. A non-success status leaves that list empty with no message.
            try {
                if (!result[0].equals("")) {
                    JSONObject jsonObject = new JSONObject(result[0]);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        JSONArray output = jsonObject.getJSONArray("output");
                        for (int i = 0; i < output.length(); i++) {
                            JSONObject row = output.getJSONObject(i);
                            notUploadedList.add(new UploadDocmentsOutputPojo(row.getString("DOCID"), row.getString("DOCUMENTNAME")));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            uploadedList.clear();
            try {
                if (!result[1].equals("")) {
                    JSONObject jsonObject = new JSONObject(result[1]);
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                        // Gson maps each output object to MyUploadedDocuments by field name. The
                        // whole array is parsed before any row is added, so a parse failure leaves
                        // the list empty rather than half filled.
                        List<MyUploadedDocuments> rows = new Gson().fromJson(jsonObject.getJSONArray("output").toString(),
                                new TypeToken<List<MyUploadedDocuments>>() {
                                }.getType());
                        uploadedList.addAll(rows);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when parsing failed, so the RecyclerView shows the emptied list instead of
            // stale rows.
            rv_documentlist.getAdapter().notifyDataSetChanged();
        }
    }

    private class UploadDocument extends AsyncTask<File, Void, String> {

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
                // Type carries the DOCID of the chosen document, read from the field on this
                // background thread; UserID and CreatedBy are both the user's EmpCode.
                MultipartUtility multipart = new MultipartUtility("https://erp.company.example/webservice/Handler/UploadBandAndDoc.ashx/", "UTF-8");
                multipart.addFormField("Type", selectedDocument.getDOCID());
                multipart.addFormField("UserID", EmpCode);
                multipart.addFormField("CreatedBy", EmpCode);
                multipart.addFilePart("fileUpload", files[0]);
                // The reply lines are joined with no separator into one string for JSON parsing.
                List<String> response = multipart.finish();
                String RESPONSE = "";
                for (String line : response) {
                    RESPONSE += line;
                }
                return RESPONSE;
            } catch (IOException ex) {
                // The exception text is returned as the result. It is not JSON, so the parse in
                // onPostExecute fails and the user sees "Server not responding."
                return ex.toString();
            }
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            pd.dismiss();
            try {
                // A null, empty or "[]" reply counts as no answer.
                if (output != null && output.length() > 0 && !output.equalsIgnoreCase("[]")) {
                    JSONObject object = new JSONObject(output);
                    String STATUS = object.getString("status");
                    String MESSAGE = object.getString("message");
                    if (STATUS.equalsIgnoreCase("Success")) {
                        Utilities.showAlertDialog(context, "Success", "Document Uploaded Successfully", true);
                        // Only the file is cleared here; the document choice is cleared by the
                        // reload below once its reply arrives.
                        selectedFile = null;
                        txt_select_file.setText("");
                        loadDocuments();
                    } else {
                        Utilities.showAlertDialog(context, STATUS, MESSAGE, false);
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

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Documents");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
