/*
 * Shows the sample count and latest remark for each facility under one division, district, lab and
 * date, and lets the count be edited per row. The four filter values come from the launching
 * Intent and are passed, in that order, to GetCountsForDC, which calls the GetCountsForDC_New
 * service off the main thread. On the main thread the JSON reply becomes a list of
 * SampleVerifyByHLLDCojo rows, which is handed to FacilitySampleCountAdapter. The progress dialog
 * and context made in init are shared with the task, so init must run before the task starts.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.SampleVerifyByHLLDCojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZeroSampleFacilityList_Activity extends Activity {
    private Context context;
    private ProgressDialog pd;

    private RecyclerView rv_facilitylist;
    /**
     * Replaced with a new list on each reply rather than cleared, so an adapter built earlier
     * keeps its own list.
     */
    private ArrayList<SampleVerifyByHLLDCojo> facilityCountList;
    private String divisionCode, districtCode, labCode, date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_sample_count_list);

        // init comes first because setDefaults may start the task, and that task uses pd and
        // context.
        init();
        setDefaults();
        setUpToolBar();
    }


    private void init() {
        context = this;
        pd = new ProgressDialog(context);

        rv_facilitylist = (RecyclerView) findViewById(R.id.rv_facilitylist);
        rv_facilitylist.setLayoutManager(new LinearLayoutManager(context));
        facilityCountList = new ArrayList<>();
    }

    private void setDefaults() {
        divisionCode = getIntent().getStringExtra("divisionCode");
        districtCode = getIntent().getStringExtra("districtCode");
        labCode = getIntent().getStringExtra("labCode");
        date = getIntent().getStringExtra("date");

        // With no connection only a message is shown and no adapter is ever set, so the list stays
        // empty.
        if (Utilities.isNetworkAvailable(context)) {//Check Internet connection
            new GetCountsForDC().execute(divisionCode, districtCode, labCode, date);
        } else Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setUpToolBar() {
        ImageButton img_back = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_titile = (TextView) findViewById(R.id.tool_titile);
        img_back.setBackgroundResource(R.drawable.icon_back);
        tv_titile.setText("Sample Count Verification");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * @Class    GetCountsForDC Async Task
     * @param   divisionCode, districtCode, labCode, date
     */
    private class GetCountsForDC extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * params must arrive as division, district, lab, date, matching the execute call in
         * setDefaults.
         */
        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<>();
            paramsList.add(new ParamsPojo("DIVID", params[0]));
            paramsList.add(new ParamsPojo("DISTLGDCODE", params[1]));
            paramsList.add(new ParamsPojo("LabCode", params[2]));
            paramsList.add(new ParamsPojo("Date", params[3]));

            return WebServiceCall.HLLAPICall("GetCountsForDC_New", paramsList);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                // An empty reply only dismisses the dialog and leaves the list as it was; a null
                // reply throws here and is handled by the catch.
                if (!s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        facilityCountList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        // A success with an empty output array makes a new empty list but sets no
                        // new adapter, so whatever the RecyclerView showed before stays on screen.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SampleVerifyByHLLDCojo facilityCount = new SampleVerifyByHLLDCojo();
                                JSONObject jsonObj = jsonArray.getJSONObject(i);

                                facilityCount.setFacilityCode(jsonObj.getString("FacilityCode"));
                                facilityCount.setFacilityName(jsonObj.getString("FacilityName"));
                                facilityCount.setCount(jsonObj.getString("Count"));
                                facilityCount.setRemarByPhlebO(jsonObj.getString("RemarByPhlebO"));
                                facilityCount.setRemarIdPhlebO(jsonObj.getString("RemarIdPhlebO"));
                                facilityCount.setRemarkByLBM(jsonObj.getString("RemarkByLBM"));
                                facilityCount.setRemarkByLBMID(jsonObj.getString("RemarkByLBMID"));
                                facilityCount.setRemarkByDC(jsonObj.getString("RemarkByDC"));
                                facilityCount.setRemarkByDCID(jsonObj.getString("RemarkByDCID"));
                                facilityCount.setCenterID(jsonObj.getString("CenterID"));
                                facilityCount.setDate(jsonObj.getString("Date"));

                                facilityCountList.add(facilityCount);
                            }

                            rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                        facilityCountList = new ArrayList<>();
                        rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));
                    }
                }
            } catch (Exception e) {
                // Any parsing or missing-key error ends here, so one bad row discards the whole
                // reply and the list is emptied.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                facilityCountList = new ArrayList<>();
                rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));
                e.printStackTrace();
            }
        }
    }


    /**
     * @Class:   FacilitySampleCountAdapter
     */
    private class FacilitySampleCountAdapter extends RecyclerView.Adapter<FacilitySampleCountAdapter.MyViewHolder> {
        /**
         * Holds the Context passed in, which here is always the enclosing activity.
         */
        private Context context;
        private ProgressDialog pd;
        private List<SampleVerifyByHLLDCojo> facilityCountListPojo;

        public FacilitySampleCountAdapter(Context context, List<SampleVerifyByHLLDCojo> facilityListPojo) {
            this.facilityCountListPojo = facilityListPojo;
            this.context = context;
        }

        @Override
        public FacilitySampleCountAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_zero_sample_facility, parent, false);
            return new MyViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(final FacilitySampleCountAdapter.MyViewHolder holder, final int position) {
            //Binding Data
            holder.tv_facilityname.setText(facilityCountListPojo.get(position).getFacilityName());
            // The count is set before this bind's watcher is attached, so that watcher does not
            // fire for this value.
            holder.edt_samplecount.setText(facilityCountListPojo.get(position).getCount());
            // The remark id is never shown; its text is only kept in the row.
            holder.tv_remarkid.setVisibility(View.GONE);

            // A nonzero count hides the remark and its label. For example, Count "5" with a DC
            // remark still turns the card green and sets the text, but the remark stays hidden.
            if(!facilityCountListPojo.get(position).getCount().equals("0")) {
                holder.tv_remark.setVisibility(View.GONE);
                holder.tv_remarkby.setVisibility(View.GONE);
                holder.tv_remarkid.setText("0");
            }
            holder.edt_samplecount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if(!charSequence.toString().equals("")){
                        if (Integer.parseInt(charSequence.toString()) == 0) {
                            holder.tv_remark.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_remarkby.setVisibility(View.GONE);
                            holder.tv_remark.setVisibility(View.GONE);
                            holder.tv_remark.setText("");
                        }
                    }else{
                        holder.tv_remarkby.setVisibility(View.GONE);
                        holder.tv_remark.setVisibility(View.GONE);
                        holder.tv_remark.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Repeats the show or hide rule from onTextChanged once the edit is done, but
                    // leaves the label's visibility unchanged.
                    if(!editable.toString().equals("")){
                        if (Integer.parseInt(editable.toString()) == 0) {
                            holder.tv_remark.setVisibility(View.VISIBLE);
                        } else {
                            holder.tv_remark.setVisibility(View.GONE);
                            holder.tv_remark.setText("");
                        }
                    }else{
                        holder.tv_remark.setVisibility(View.GONE);
                        holder.tv_remark.setText("");
                    }
                }
            });

            String remarByPhlebO = facilityCountListPojo.get(position).getRemarByPhlebO();
            String remarIdPhlebO = facilityCountListPojo.get(position).getRemarIdPhlebO();
            String remarkByLBM = facilityCountListPojo.get(position).getRemarkByLBM();
            String remarkByLBMID = facilityCountListPojo.get(position).getRemarkByLBMID();
            String remarkByDC = facilityCountListPojo.get(position).getRemarkByDC();
            String remarkByDCID = facilityCountListPojo.get(position).getRemarkByDCID();

            // Remarks are checked in order DC, then LBM, then Phlebotomist, and the first one
            // whose text and id both differ from the text "null" fills the row. A row that has
            // both a DC remark and an LBM remark shows only the DC one.
            if (!remarkByDC.equals("null") && !remarkByDCID.equals("null")) { //remark by HLLDC
                holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.lightgreen));
                holder.tv_remarkby.setText("Remark by HLL DC");
                holder.tv_remark.setText(remarkByDC);
                holder.tv_remarkid.setText(remarkByDCID);
            } else if (!remarkByLBM.equals("null") && !remarkByLBMID.equals("null")) { //remark by LBM
                holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.lightgreen));
                holder.tv_remarkby.setText("Remark by LBM");
                holder.tv_remark.setText(remarkByLBM);
                holder.tv_remarkid.setText(remarkByLBMID);
            } else if (!remarByPhlebO.equals("null") && !remarIdPhlebO.equals("null")) { //remark by Phlebotomist
                holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.lightgreen));
                holder.tv_remarkby.setText("Remark by Phlebotomist");
                holder.tv_remark.setText(remarByPhlebO);
                holder.tv_remarkid.setText(remarIdPhlebO);
            } else { //default
                holder.tv_remarkby.setVisibility(View.GONE);
                holder.tv_remark.setText("");
                holder.tv_remarkid.setText("");
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so RecyclerView only recycles a holder for the
            // same position it was first created for.
            return position;
        }

        @Override
        public int getItemCount() {
            return facilityCountListPojo.size();
        }

        /**
         * Holds the views of one row so that onBindViewHolder does not look them up again on each
         * bind.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_facilityname, tv_remark, tv_remarkid, tv_remarkby;
            private EditText edt_samplecount;
            private CardView cv_mainlayout;

            MyViewHolder(final View itemView) {
                super(itemView);
                tv_facilityname = (TextView) itemView.findViewById(R.id.tv_facilityname);
                tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
                tv_remarkid = (TextView) itemView.findViewById(R.id.tv_remarkid);
                edt_samplecount = (EditText) itemView.findViewById(R.id.edt_samplecount);
                tv_remarkby = (TextView) itemView.findViewById(R.id.tv_remarkby);
                cv_mainlayout = (CardView) itemView.findViewById(R.id.cv_mainlayout);

            }
        }
    }
}
