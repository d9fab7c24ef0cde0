/*
 * Shows a list of terms fetched once from the server. setDefaults first attaches the adapter to
 * the empty termsList, then starts GetTermsAndCondition when online. The task's onPostExecute
 * refills that same list and notifies the adapter, so the adapter and the task share termsList. A
 * failed or non-success reply shows an alert, and the list stays empty.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TermsAndConditionAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.TermsAndConditionListModel;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The terms and conditions of the phlebotomist incentive, opened from the patient count calendar
 * (PatientCountCalForPhlebo_Activity). The numbered list comes from GetTermsAndCondition.
 */
public class PhleboTermsAndConditions_Activity extends Activity {

    private Context context;
    private ProgressDialog pd;
    private RecyclerView rv_list;
    /**
     * After the adapter is created, this list is only cleared and refilled in place, never
     * reassigned. The refresh through notifyDataSetChanged depends on that.
     */
    private List<TermsAndConditionListModel.OutputBean> termsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phlebo_termsandconditions);
        init();
        setDefaults();
        setUpToolBar();
    }

    private void init() {
        context = PhleboTermsAndConditions_Activity.this;
        pd = new ProgressDialog(context);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults() {
        // The adapter is set before the request, so the list view already has one when
        // onPostExecute calls getAdapter().
        rv_list.setAdapter(new TermsAndConditionAdapter(context, termsList));
        if (Utilities.isNetworkAvailable(context)) {
            new GetTermsAndCondition().execute();
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection, context);
        }
    }

    private class GetTermsAndCondition extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // GetTermsAndCondition takes no parameters, so an empty list is sent.
            return WebServiceCall.HLLAPICall("GetTermsAndCondition", new ArrayList<ParamsPojo>());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the try, so the dialog closes even when parsing throws.
            pd.dismiss();
            try {
                if (!result.equals("")) {
                    TermsAndConditionListModel model = new Gson().fromJson(result, TermsAndConditionListModel.class);
                    // A success whose output is null counts as a failure, and the reply's own
                    // message is shown.
                    if (model.getStatus().equalsIgnoreCase("Success") && model.getOutput() != null) {
                        termsList.clear();
                        termsList.addAll(model.getOutput());
                        rv_list.getAdapter().notifyDataSetChanged();
                    } else {
                        Utilities.showAlertDialog(context, "Alert", model.getMessage(), false);
                    }
                } else {
                    // An empty reply gets the same alert as a reply that fails to parse.
                    Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Server not connected", "Please try after some time", false);
            }
        }
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Terms & Conditions");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
