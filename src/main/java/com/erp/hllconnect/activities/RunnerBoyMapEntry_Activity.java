/*
 * Drives the runner boy's daily entry screen through a chain of background calls. loadData fetches
 * the lab's facilities, and a successful reply starts the fetch of today's work. That result locks
 * the facilities already entered and installs the adapters for both lists. facilityList is shared
 * state: the row listeners write ticks and counts into its beans, and saveEntries reads them back.
 * saveEntries and submitToLab each build an {"input":[...]} array and post it through SaveWork,
 * which reruns the whole chain on success. All three tasks share one ProgressDialog, shown in
 * onPreExecute and dismissed when each reply arrives.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.RunnerBoyTrackAdapter;
import com.erp.hllconnect.model.FacilityListForRunnerBoySampleTracking;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.RunnerBoyTrackPojo;
import com.erp.hllconnect.services.GPSTracker;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The runner boy's day (Menu → Sample Collection for the runner boy designations): the facilities
 * of his lab, where he ticks the ones he collected samples at and enters the count (saved with his
 * current location), and today's collection, which he submits to the lab. Visits submitted or
 * accepted in the lab are highlighted; facilities already entered today can no longer be changed.
 */
public class RunnerBoyMapEntry_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    private RecyclerView rv_facilitylist, rv_worklist;
    private Button btn_save, btn_submit;
    /**
     * Filled once in setDefaults from the stored login info, and date holds today's date formatted
     * for GetRunnerBoyDailyWork_New; if the login info cannot be parsed, UserID and Labcode stay
     * null.
     */
    private String UserID, Labcode, date;
    /**
     * Replaced by each successful facility fetch; its beans carry the tick, the typed count and
     * whether the row may still change, and the adapter reads it by position.
     */
    private List<FacilityListForRunnerBoySampleTracking.OutputBean> facilityList;
    /**
     * Today's visits from the last daily work fetch, reset to empty before each parse so a failed
     * or non-success reply leaves nothing to submit.
     */
    private List<RunnerBoyTrackPojo> workList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runnerboy_map_entry);
        init();
        // setDefaults must follow init because it starts loadData, and execute runs onPreExecute
        // at once, which uses the pd created in init.
        setDefaults();
        setEventHandler();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        rv_facilitylist = findViewById(R.id.rv_facilitylist);
        rv_facilitylist.setLayoutManager(new LinearLayoutManager(context));
        rv_worklist = findViewById(R.id.rv_worklist);
        rv_worklist.setLayoutManager(new LinearLayoutManager(context));
        btn_save = findViewById(R.id.btn_save);
        btn_submit = findViewById(R.id.btn_submit);
        facilityList = new ArrayList<>();
        workList = new ArrayList<>();
    }

    private void setDefaults() {
        final Calendar c = Calendar.getInstance();
        // Calendar months start at 0, so the +1 turns March (2) into 3 before formatting with
        // dfDate4.
        date = Utilities.ConvertDateFormat(Utilities.dfDate4, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        try {
            JSONArray jsarrPojo = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // With several login entries the loop keeps the last entry's EmpCode and Labcode.
            for (int i = 0; i < jsarrPojo.length(); i++) {
                JSONObject jsobjLogin = jsarrPojo.getJSONObject(i);
                UserID = jsobjLogin.getString("EmpCode");
                Labcode = jsobjLogin.getString("Labcode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadData();
    }

    /**
     * Facilities first, then today's work, which marks the facilities already entered.
     */
    private void loadData() {
        // Without a connection nothing is fetched and the lists keep whatever adapters they had,
        // which is none on first launch.
        if (Utilities.isInternetAvailable(context))
            new GetFacilityList().execute(Labcode);
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setEventHandler() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEntries();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToLab();
            }
        });
    }

    /**
     * Sends the newly ticked facilities, each with its sample count and the current location.
     */
    private void saveEntries() {
        // Only rows ticked since the last load are collected; rows locked by today's work are
        // ticked but unchangeable and are skipped, so a save never resends them.
        List<FacilityListForRunnerBoySampleTracking.OutputBean> selected = new ArrayList<>();
        for (FacilityListForRunnerBoySampleTracking.OutputBean bean : facilityList) {
            if (bean.isChecked() && bean.isCheckedChangable()) {
                // The first ticked row with a blank or whitespace-only count aborts the whole
                // save: with rows A="5" and B=" " ticked, the message names B and nothing is sent.
                if (bean.getSampleCount() == null || bean.getSampleCount().trim().equals("")) {
                    Utilities.showMessageString("Please enter sample count for " + bean.getFacilityName(), context);
                    return;
                }
                selected.add(bean);
            }
        }
        // Also reached when every ticked row is a locked one from today's work.
        if (selected.size() == 0) {
            Utilities.showMessageString("Please select at least one facility", context);
            return;
        }

        // One location reading is taken and stamped on every row of this save; with no fix the
        // save stops and showSettingsAlert is called instead.
        GPSTracker gps = new GPSTracker(context);
        Location location = gps.getLocation();
        if (location == null) {
            gps.showSettingsAlert();
            return;
        }

        JsonArray jsonArray = new JsonArray();
        for (FacilityListForRunnerBoySampleTracking.OutputBean bean : selected) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("FacilityCode", bean.getFacilityCode());
            // The count is trimmed, so " 12 " goes out as "12".
            jsonObject.addProperty("SampleCount", bean.getSampleCount().trim());
            jsonObject.addProperty("LATITUDE", String.valueOf(location.getLatitude()));
            jsonObject.addProperty("LONGITUDE", String.valueOf(location.getLongitude()));
            jsonObject.addProperty("userid", UserID);
            jsonArray.add(jsonObject);
        }
        JsonObject input = new JsonObject();
        // The body becomes {"input":[{FacilityCode, SampleCount, LATITUDE, LONGITUDE, userid},
        // ...]}, passed on as one string.
        input.add("input", jsonArray);

        if (Utilities.isInternetAvailable(context))
            new SaveWork("InsertRunnerBoyDailyWork").execute(input.toString());
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    /**
     * Marks today's visits that are not yet submitted ("0") as submitted to the lab ("1").
     */
    private void submitToLab() {
        JsonArray jsonArray = new JsonArray();
        for (RunnerBoyTrackPojo pojo : workList) {
            // Only visits still at "0" are sent: with today's statuses 0, 1, 0, two rows go out
            // and the already submitted one is left alone, as is any row at "2".
            if (pojo.getIsSubmittedAccepted().equals("0")) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("WorkID", pojo.getWorkID());
                jsonObject.addProperty("IsSubmittedAccepted", "1");
                jsonObject.addProperty("UpdatedBy", UserID);
                jsonArray.add(jsonObject);
            }
        }
        // No row at "0", including after an empty or failed daily work fetch, ends here without a
        // call.
        if (jsonArray.size() == 0) {
            Utilities.showMessageString("No samples to submit", context);
            return;
        }
        JsonObject input = new JsonObject();
        input.add("input", jsonArray);

        // Both writes go through SaveWork, and only the endpoint name differs.
        if (Utilities.isInternetAvailable(context))
            new SaveWork("UpdateRunnerBoySampleSubmitStatus").execute(input.toString());
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setUpToolBar() {
        ImageButton leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        leftbtn.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Sample Collection");
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The facilities of the lab, from "GEtFacilityOnLabcode".
     */
    public class GetFacilityList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The same pd serves every task; GetFacilityList dismisses it before
            // GetRunnerBoyDailyWork shows it again.
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... data) {
            List<ParamsPojo> param = new ArrayList<ParamsPojo>();
            param.add(new ParamsPojo("LabCode", data[0]));
            return WebServiceCall.HLLAPICall("GEtFacilityOnLabcode", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // An empty reply ends here with no message, and the daily work fetch does not
                // start.
                if (!result.equals("")) {
                    FacilityListForRunnerBoySampleTracking model = new Gson().fromJson(result, FacilityListForRunnerBoySampleTracking.class);
                    if (model.getStatus().equalsIgnoreCase("success")) {
                        // The new beans replace the old ones, so ticks not saved before a reload
                        // are dropped.
                        facilityList = model.getOutput();
                        // The daily work fetch is chained here so the merge in its onPostExecute
                        // runs against the facilities just loaded.
                        new GetRunnerBoyDailyWork().execute(UserID, date);
                    } else {
                        Utilities.showAlertDialog(context, model.getStatus(), model.getMessage(), false);
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Today's visits of this runner boy. A "fail" answer means nothing is entered yet today.
     */
    public class GetRunnerBoyDailyWork extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... data) {
            List<ParamsPojo> param = new ArrayList<ParamsPojo>();
            param.add(new ParamsPojo("RunnerBoyUserid", data[0]));
            param.add(new ParamsPojo("date", data[1]));
            param.add(new ParamsPojo("ForSubmitNOrAccept", "1"));
            return WebServiceCall.HLLAPICall("GetRunnerBoyDailyWork_New", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                workList = new ArrayList<>();
                if (!result.equals("")) {
                    JSONObject jsobjMaster = new JSONObject(result);
                    String status = jsobjMaster.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        // Only the "output" array is mapped to RunnerBoyTrackPojo; any other
                        // status keeps the empty list, so every facility stays open.
                        RunnerBoyTrackPojo[] rows = new Gson().fromJson(jsobjMaster.getJSONArray("output").toString(), RunnerBoyTrackPojo[].class);
                        workList = new ArrayList<>(Arrays.asList(rows));
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }

            // A facility entered today stays ticked with its count and cannot be changed.
            for (FacilityListForRunnerBoySampleTracking.OutputBean bean : facilityList) {
                for (RunnerBoyTrackPojo pojo : workList) {
                    // The null check keeps facilities without a code from matching; a facility
                    // visited twice today takes the count of the last matching visit.
                    if (bean.getFacilityCode() != null && bean.getFacilityCode().equals(pojo.getFacilityCode())) {
                        bean.setChecked(true);
                        bean.setCheckedChangable(false);
                        bean.setSampleCount(pojo.getSampleCount());
                    }
                }
            }
            // A fresh adapter lets new holders bind to the updated beans; this line and the next
            // run even after a parse error, and the work list then shows empty.
            rv_facilitylist.setAdapter(new FacilityListAdapter());
            // Type 1 highlights the visits submitted to or accepted in the lab.
            rv_worklist.setAdapter(new RunnerBoyTrackAdapter(context, workList, 1));
        }
    }

    /**
     * Posts JsonString to the given write endpoint and reloads the screen on success.
     */
    public class SaveWork extends AsyncTask<String, Void, String> {

        private final String methodName;

        /**
         * methodName picks the write endpoint: "InsertRunnerBoyDailyWork" for a save or
         * "UpdateRunnerBoySampleSubmitStatus" for a submit.
         */
        SaveWork(String methodName) {
            this.methodName = methodName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... data) {
            List<ParamsPojo> param = new ArrayList<ParamsPojo>();
            param.add(new ParamsPojo("JsonString", data[0]));
            // data[0] is the whole {"input":[...]} body, sent as the JsonString parameter.
            return WebServiceCall.HLLAPICall(methodName, param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsobjMaster = new JSONObject(result);
                    String status = jsobjMaster.getString("status");
                    String message = jsobjMaster.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        Utilities.showAlertDialog(context, "Success", message, true);
                        // Reloading restarts the facility fetch, so saved rows come back locked
                        // and submitted visits come back highlighted.
                        loadData();
                    } else {
                        // A non-success reply shows the server's status as the title and leaves
                        // the local lists as they were.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception ex) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
            }
        }
    }

    /**
     * One row per facility: a box with the facility name and its sample count.
     */
    private class FacilityListAdapter extends RecyclerView.Adapter<FacilityListAdapter.MyViewHolder> {

        class MyViewHolder extends RecyclerView.ViewHolder {
            private CheckBox cb_select;
            private EditText edt_samplecount;

            MyViewHolder(View view) {
                super(view);
                cb_select = view.findViewById(R.id.cb_select);
                edt_samplecount = view.findViewById(R.id.edt_samplecount);
                // The count is typed as a number but stored as text, and saveEntries checks it
                // only for blankness.
                edt_samplecount.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.list_row_checklist, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The listeners below capture bean, so they write into this facility's entry in
            // facilityList.
            final FacilityListForRunnerBoySampleTracking.OutputBean bean = facilityList.get(holder.getAdapterPosition());
            holder.cb_select.setText(bean.getFacilityName());
            holder.cb_select.setChecked(bean.isChecked());
            holder.edt_samplecount.setText(bean.getSampleCount());
            // The count is editable only while the row is ticked and not locked by today's work.
            holder.edt_samplecount.setEnabled(bean.isChecked() && bean.isCheckedChangable());

            // Locked rows return before any listener is attached, so they can be neither unticked
            // nor edited.
            if (!bean.isCheckedChangable()) {
                holder.cb_select.setEnabled(false);
                return;
            }

            holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.setChecked(isChecked);
                    holder.edt_samplecount.setEnabled(isChecked);
                    if (!isChecked) {
                        // Clearing the text also fires the TextWatcher, which empties the bean's
                        // count, so a row ticked again needs a new count.
                        holder.edt_samplecount.setText("");
                    }
                }
            });
            holder.edt_samplecount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change is copied into the bean, which is where saveEntries reads it.
                    bean.setSampleCount(s.toString());
                }
            });
        }

        @Override
        public int getItemCount() {
            return facilityList.size();
        }

        /**
         * One view type per position, so a holder, its listeners and its typed count stay with one
         * facility.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
