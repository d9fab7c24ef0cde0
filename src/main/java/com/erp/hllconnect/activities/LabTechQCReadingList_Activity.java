/*
 * Shows the QC readings recorded for the user's lab and lets the technician open one to act on it.
 * The lab code is read once from the stored login info; then every onResume starts
 * GetQCReadingDetails, which fetches the readings and installs a fresh QCReadingAdapter. The first
 * load also comes from onResume, since it follows onCreate. An empty list, whether from no rows or
 * from a non-success status, shows the no-data text instead of rows.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.LabTechQCReadingListModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the QC readings of the user's lab with their workflow status. Tapping a reading opens
 * LabTechPerformActionList_Activity with its QCReadingsId and comment, where the technician
 * approves or rejects it; the list reloads on return.
 */
public class LabTechQCReadingList_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    /**
     * Shared by every GetQCReadingDetails run, one of which starts on each resume.
     */
    private ProgressDialog pd;
    private RecyclerView rv_qcreadinglist;
    private TextView tv_nodata;
    /**
     * Stays empty unless the login info parses, and is sent as-is as LabId.
     */
    private String labCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labtech_qcreadinglist);
        init();
        setDefaults();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        rv_qcreadinglist = (RecyclerView) findViewById(R.id.rv_qcreadinglist);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        // RecyclerView needs a layout manager before it can lay out rows; this one stacks them
        // vertically.
        rv_qcreadinglist.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults() {
        try {
            JSONArray userInfoArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < userInfoArray.length(); i++) {
                // Each pass overwrites labCode, so the last entry of the array wins.
                labCode = userInfoArray.getJSONObject(i).getString("Labcode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from the action screen, so a changed status shows at once.
        if (Utilities.isNetworkAvailable(context)) {
            // labCode is passed to execute and arrives as params[0] in doInBackground.
            new GetQCReadingDetails().execute(labCode);
        } else {
            // Without network the list from the last load stays on screen unchanged.
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * The readings of the lab (LabId); output[] rows carry the LabTechQCReadingListModel fields.
     */
    public class GetQCReadingDetails extends AsyncTask<String, Void, String> {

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
            // LabId is the only argument sent to the web method.
            paramList.add(new ParamsPojo("LabId", params[0]));
            return WebServiceCall.HLLAPICall("GetQCReadingDetails", paramList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                // An empty reply gets the retry alert; a null one throws on equals and reaches the
                // same alert through the catch, and both leave the previous list in place.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Starts empty so a failed status still yields a list, which clears rows from
                    // an earlier load and shows the no-data text.
                    List<LabTechQCReadingListModel> readingList = new ArrayList<>();
                    if (status.equalsIgnoreCase("success")) {
                        readingList = new Gson().fromJson(jsonObject.getJSONArray("output").toString(),
                                new TypeToken<List<LabTechQCReadingListModel>>() {
                                }.getType());
                    } else {
                        Utilities.showAlertDialog(context, "Alert", message, false);
                    }
                    tv_nodata.setVisibility(readingList.size() == 0 ? View.VISIBLE : View.GONE);
                    // A new adapter for each load replaces the old one instead of updating it in
                    // place.
                    rv_qcreadinglist.setAdapter(new QCReadingAdapter(readingList));
                } else {
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }

    public class QCReadingAdapter extends RecyclerView.Adapter<QCReadingAdapter.MyViewHolder> {

        private List<LabTechQCReadingListModel> readingList;

        /**
         * Looks up the row's views once so that binding does not search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_row;
            private TextView tv_parametername, tv_value, tv_lotlevel, tv_status, tv_comment;

            public MyViewHolder(View view) {
                super(view);
                ll_row = (LinearLayout) view.findViewById(R.id.ll_row);
                tv_parametername = (TextView) view.findViewById(R.id.tv_parametername);
                tv_value = (TextView) view.findViewById(R.id.tv_value);
                tv_lotlevel = (TextView) view.findViewById(R.id.tv_lotlevel);
                tv_status = (TextView) view.findViewById(R.id.tv_status);
                tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            }
        }

        public QCReadingAdapter(List<LabTechQCReadingListModel> readingList) {
            this.readingList = readingList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_labtechqcreading, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Captured as final so the click listener below opens the reading bound here; since
            // holders are reused, the listener is replaced on every bind.
            final LabTechQCReadingListModel reading = readingList.get(position);
            holder.tv_parametername.setText(reading.getParameterName());
            // For example, value 5.2, mean 5.0 and SD 0.3 show as "Value - 5.2   Mean - 5.0   SD -
            // 0.3".
            holder.tv_value.setText("Value - " + reading.getParamValue() + "   Mean - " + reading.getMean()
                    + "   SD - " + reading.getStandardVariance());
            holder.tv_lotlevel.setText("Lot - " + reading.getLOT_Number() + "   Level - " + reading.getLEVEL()
                    + "   " + reading.getCreatedDateTime());
            holder.tv_status.setText(reading.getWorkFlowStatus());
            holder.tv_comment.setText(reading.getComment());
            // Alternates row shading by position: 0, 2 and 4 get background1, and 1, 3 and 5 get
            // background2.
            holder.ll_row.setBackgroundColor(getResources().getColor(position % 2 == 0 ? R.color.background1 : R.color.background2));
            holder.ll_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LabTechPerformActionList_Activity.class);
                    // Only the reading's id and comment travel to the action screen; the other row
                    // fields are not passed.
                    intent.putExtra("QCReadingsId", reading.getQCReadingsId());
                    intent.putExtra("comment", reading.getComment());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return readingList.size();
        }
    }

    private void setUpToolBar() {
        ImageButton btn_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        // The toolbar's left button acts as back and closes this screen.
        btn_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("QC Readings");
        btn_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
