/*
 * Shows one camp request's details and its documents through two web calls that run one after the
 * other, both keyed by the id taken from the launching intent. setDefaults starts GetCampDetails
 * when the network is up. Its onPostExecute fills the five text views from the first output row
 * and only then starts GetCampDocumentList with the same id, so the two tasks never overlap on the
 * shared ProgressDialog. The document task replaces documentList and sets a new adapter over it,
 * and the touch listener reads that same field, so a tapped row maps to the document shown in it.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.CampDocument;
import com.erp.hllconnect.model.CampDocumentList;
import com.erp.hllconnect.model.CampList;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Details of one camp request (extra "CampRequestId", from the Camp Calender's day list): the camp
 * from "GetCampDetails" and the documents uploaded for it from "GetCampDocumentList". Tapping a
 * document opens it in UploadedDocumentViewer_Activity.
 */
public class CampDetails_Activity extends Activity {

    private Context context;
    private ProgressDialog pd;
    private TextView tv_campid, tv_organization, tv_facilityname, tv_facilitytype, tv_startdate;
    private RecyclerView rv_documentlist;
    private String campRequestId;
    /**
     * Starts empty and is replaced, not appended to, by each successful document load; the adapter
     * built there and the click listener both read the current list.
     */
    private List<CampDocumentList> documentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_details);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        tv_campid = findViewById(R.id.tv_campid);
        tv_organization = findViewById(R.id.tv_organization);
        tv_facilityname = findViewById(R.id.tv_facilityname);
        tv_facilitytype = findViewById(R.id.tv_facilitytype);
        tv_startdate = findViewById(R.id.tv_startdate);
        rv_documentlist = findViewById(R.id.rv_documentlist);
        rv_documentlist.setLayoutManager(new LinearLayoutManager(context));
        documentList = new ArrayList<>();
    }

    private void setDefaults() {
        // Kept in a field because GetCampDetails needs it again to start the document fetch once
        // the details arrive.
        campRequestId = getIntent().getStringExtra("CampRequestId");
        // Offline, only a message is shown and no task runs, so the text views and the document
        // list stay empty.
        if (Utilities.isNetworkAvailable(context)) {
            new GetCampDetails().execute(campRequestId);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventHandlers() {
        rv_documentlist.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes documentList, the list the adapter was built from, so the
                // row tapped and the attachment path sent as "PDFLINK" belong to the same
                // document.
                startActivity(new Intent(context, UploadedDocumentViewer_Activity.class)
                        .putExtra("PDFLINK", documentList.get(position).getAttachmentPath()));
            }
        }));
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_title.setText("Camp Details");
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the camp by its request id and shows the first row; on success the documents are
     * fetched next.
     */
    public class GetCampDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            // Not cancellable, so the screen waits until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> param = new ArrayList<>();
            param.add(new ParamsPojo("CampRequestId", params[0]));
            // The returned string is parsed on the UI thread in onPostExecute, where an empty
            // string is treated as no reply.
            return WebServiceCall.HLLAPICall("GetCampDetails", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissed before parsing, so the dialog closes on every path, including
                // malformed JSON caught below.
                pd.dismiss();
                // An empty reply shows nothing at all; a null reply throws on this call and
                // reaches the catch, which shows the "Server not connected" alert.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        // Only the first row is read and further rows are ignored; an empty output
                        // array leaves the fields blank and skips the document fetch.
                        if (jsonArray.length() > 0) {
                            JSONObject jCamp = jsonArray.getJSONObject(0);
                            CampList camp = new CampList();
                            camp.setCampId(jCamp.getString("CampId"));
                            camp.setCampOrganization(jCamp.getString("CampOrganization"));
                            camp.setFacilityName(jCamp.getString("FacilityName"));
                            camp.setFacilityType(jCamp.getString("FacilityType"));
                            // All five keys are read before any text is set, so a row missing one
                            // of them throws here and leaves every field blank.
                            camp.setCampStartDate(jCamp.getString("CampStartDate"));

                            tv_campid.setText(camp.getCampId());
                            tv_organization.setText(camp.getCampOrganization());
                            tv_facilityname.setText(camp.getFacilityName());
                            tv_facilitytype.setText(camp.getFacilityType());
                            tv_startdate.setText(camp.getCampStartDate());

                            // Started only at this point, so a failed, empty or unparsable details
                            // reply means the document list is never requested.
                            new GetCampDocumentList().execute(campRequestId);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                // Any JSONException, such as a missing "status", "message" or "output", ends up
                // here.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Documents are uploaded with the request id as "campId", so they are asked for by it. A camp
     * without documents leaves the list empty.
     */
    public class GetCampDocumentList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> param = new ArrayList<>();
            param.add(new ParamsPojo("CampId", params[0]));
            return WebServiceCall.HLLAPICall("GetCampDocumentList", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // On any other status no message is shown and the list from an earlier load,
                    // if any, stays on screen.
                    if (status.equalsIgnoreCase("success")) {
                        // Gson maps each output object onto CampDocumentList by field name; an
                        // empty output array gives an empty list and an empty RecyclerView.
                        CampDocumentList[] documents = new Gson().fromJson(
                                jsonObject.getJSONArray("output").toString(), CampDocumentList[].class);
                        // Copied into an ArrayList because Arrays.asList returns a fixed-size view
                        // backed by the array.
                        documentList = new ArrayList<>(Arrays.asList(documents));
                        // A new adapter over the new list keeps the adapter and the click listener
                        // reading the same object.
                        rv_documentlist.setAdapter(new CampDocument(context, documentList));
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
