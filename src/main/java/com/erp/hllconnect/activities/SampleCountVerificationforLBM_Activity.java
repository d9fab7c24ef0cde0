/*
 * Shows the per-facility sample counts of one lab and one day, lets the user attach remarks to
 * zero-count facilities, and posts those remarks back to the server. onCreate reads the lab and
 * date from the intent. GetCountsForDC then loads the rows into facilityCountList, binds them
 * through FacilitySampleCountAdapter, and chains GetRemarks to fill remarkList for the per-row
 * remark pickers. Picking another date or lab fetches the rows again, while picking a common
 * remark only rebinds them. saveSampleCount collects every row that has remark text and
 * InsertLBMSampleCount posts them as JSON, reloading the counts on success. The single
 * ProgressDialog field pd is shared by the tasks.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.FacilityCountSubmitPojo;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.SampleVerifyByHLLDCojo;
import com.erp.hllconnect.model.ZeroSampleRemarkPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The only lifecycle callback is onCreate. All network work runs in the inner AsyncTask classes,
 * whose onPostExecute callbacks update the lists and views on the main thread.
 */
public class SampleCountVerificationforLBM_Activity extends Activity {


    // Initialize Variable
    private Context context;
    /**
     * Source of the login JSON from which setDefaults takes userId.
     */
    private UserSessionManager session;
    private RecyclerView rv_facilitylist;
    /**
     * Shared progress dialog. It is created in init and shown by GetCountsForDC,
     * InsertLBMSampleCount and GetLBMLabsDetails; GetRemarks and GetRemarks_New assign a fresh
     * instance to this field, which later tasks then reuse.
     */
    private ProgressDialog pd;
    private RecyclerView.LayoutManager layoutManager;
    private TextView tv_common_remark, tv_lab, tv_date;
    /**
     * Rows of the current lab and date as returned by GetCountsForDC. Each fetch replaces the
     * whole list, and the adapter, saveSampleCount and the common remark handler all read this
     * field.
     */
    private ArrayList<SampleVerifyByHLLDCojo> facilityCountList;
    /**
     * Rebuilt from scratch on each submit and holds only the rows that carry a remark.
     */
    private ArrayList<FacilityCountSubmitPojo> facilityCountSubmitList;
    /**
     * labcode and date are the two parameters of every GetCountsForDC call, with date in the
     * Utilities.dfDate4 form. userId is the EmpCode from the login info. mYear, mMonth and mDay
     * hold the last date set from the intent or the picker, with the month 1-based; they seed the
     * picker and drive the 30-day check when a lab is picked.
     */
    private String labcode, date, LabName, userId;
    // Variable Declaration
    private int mYear, mMonth, mDay;
    /**
     * Replaced on each successful GetRemarks_New response; its indexes match the entries of the
     * common remark dialog.
     */
    private List<ZeroSampleRemarkPojo> commonRemarkList;// For Common
    /**
     * Replaced on each successful GetRemarks response; every row's remark picker lists this list.
     */
    private List<ZeroSampleRemarkPojo> remarkList;// For Individual
    private Button btn_submit;
    private CardView cv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_countverifyforlbm);
        // init must run first: setDefaults writes to the views and starts GetCountsForDC, which
        // shows the pd created there.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();


    }

    /////////////////////////////////  Here All Methods Defind  ////////////////////////////////////
    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        layoutManager = new LinearLayoutManager(context);
        rv_facilitylist = (RecyclerView) findViewById(R.id.rv_facilitylist);
        // Empty until the first GetRemarks response arrives, so a row picker opened before then
        // shows no entries.
        remarkList = new ArrayList<>();
        cv_title = (CardView) findViewById(R.id.cv_title);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_lab = (TextView) findViewById(R.id.tv_lab);
        tv_common_remark = (TextView) findViewById(R.id.tv_common_remark);
        tv_date = (TextView) findViewById(R.id.tv_date);
        rv_facilitylist.setLayoutManager(layoutManager);
        facilityCountList = new ArrayList<>();
        facilityCountSubmitList = new ArrayList<>();
    }

    //  Here set Defaults Values
    private void setDefaults() {
        // All five extras are read as strings. year, month and day must be numeric text or
        // parseInt throws inside onCreate. month is 1-based, matching Calendar.MONTH + 1 below.
        labcode = getIntent().getStringExtra("labCode");
        LabName = getIntent().getStringExtra("labName");
        tv_lab.setText(LabName);
        mYear = Integer.parseInt(getIntent().getStringExtra("year"));
        mMonth = Integer.parseInt(getIntent().getStringExtra("month"));
        mDay = Integer.parseInt(getIntent().getStringExtra("day"));
        // date is the value sent to the server, formatted through Utilities.dfDate4 from day,
        // month and year.
        date = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth, mYear);
        // toMatch and todayMatch use the same unpadded year-month-day layout, so equal strings
        // mean the same calendar day.
        String toMatch = mYear + "-" + mMonth + "-" + mDay;
        Calendar calendar = Calendar.getInstance();
        int mYearToday = calendar.get(Calendar.YEAR);
        int mMonthToday = calendar.get(Calendar.MONTH) + 1;
        int mDayToday = calendar.get(Calendar.DAY_OF_MONTH);
        String todayMatch = mYearToday + "-" + mMonthToday + "-" + mDayToday;
        // When the given date is today, show yesterday's counts instead
        if (todayMatch.equals(toMatch)) {
            Calendar c = Calendar.getInstance();
            // Calendar.add rolls the month and year as needed. On the first day of a month, for
            // example, this lands on the last day of the previous month.
            c.add(Calendar.DATE, -1);
            int mYearYesterday = c.get(Calendar.YEAR);
            int mMonthYesterday = c.get(Calendar.MONTH) + 1;
            int mDayYesterday = c.get(Calendar.DAY_OF_MONTH);
            date = Utilities.ConvertDateFormat(Utilities.dfDate4, mDayYesterday, mMonthYesterday, mYearYesterday);
        }

        tv_date.setText(date);
        // The check uses toMatch, the date from the intent, not the possibly shifted date. The
        // submit button shows only when the helper's result for today against that date is 30 or
        // less.
        if (Utilities.diffBetweenTwoDates(todayMatch, toMatch) <= 30) {
            btn_submit.setVisibility(View.VISIBLE);
        } else {
            btn_submit.setVisibility(View.GONE);
        }
        try {
            // The login info is a JSON array and each element overwrites userId, so the last
            // EmpCode wins. If parsing fails, the exception is only logged and userId stays unset.
            JSONArray array = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                userId = obj.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A lab code of "0" opens a non-cancelable alert whose OK closes the screen, and no counts
        // are fetched.
        if (labcode.equals("0")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("You are not mapped to any facility");
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.icon_success);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.show();
            btn_submit.setVisibility(View.GONE);
        } else {
            if (Utilities.isNetworkAvailable(context)) {
                // Starts the load chain: GetCountsForDC fills the rows and then calls GetRemarks.
                new GetCountsForDC().execute(labcode, date);
                cv_title.setVisibility(View.VISIBLE);
            } else {
                // When offline at start, the message is shown and the title and submit are hidden.
                // Nothing is retried until the date or lab is changed.
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                cv_title.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
            }
        }
    }

    //   Here All Event Listners Set
    private void setEventListner() {
        tv_date.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    (datePicker, year, month, day) -> {
                        // DatePicker months are 0-based. That is why month + 1 is used for the
                        // request date and mMonth, and mMonth - 1 when seeding the dialog.
                        date = Utilities.ConvertDateFormat(
                                Utilities.dfDate4, day, month + 1,
                                year);

                        tv_date.setText(date);
                        if (Utilities.isNetworkAvailable(context)) {
                            new GetCountsForDC().execute(labcode, date);
                            cv_title.setVisibility(View.VISIBLE);
                            // Submit is shown here with no 30-day check. The choice is bounded by
                            // the picker's min and max dates set below.
                            btn_submit.setVisibility(View.VISIBLE);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            cv_title.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);

                        }
                        // Stored after the fetch has started. The lab dialog's 30-day check and
                        // the next opening of the picker read these values.
                        mYear = year;
                        mMonth = month + 1;
                        mDay = day;

                    }, mYear, mMonth - 1, mDay);

            try {
                Calendar presentdate1 = Calendar.getInstance();
                // The selectable range runs from 30 days back to yesterday, and each bound is
                // moved outward by one hour (3600000 ms).
                presentdate1.add(Calendar.DATE, -30);
                Calendar presentdate2 = Calendar.getInstance();
                presentdate2.add(Calendar.DATE, -1);
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.getDatePicker().setMinDate(presentdate1.getTimeInMillis() - 3600000);
                datePickerDialog.getDatePicker().setMaxDate(presentdate2.getTimeInMillis() + 3600000);
            } catch (Exception e) {
                // A failure while setting the bounds is only logged, and the dialog is still
                // shown.
                e.printStackTrace();
            }
            datePickerDialog.show();
        });

        tv_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the labs for userId; the choice is handled in listLBMLabDialogCreater.
                if (Utilities.isInternetAvailable(context)) {
                    new GetLBMLabsDetails().execute(userId);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        tv_common_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isInternetAvailable(context)) {
                    // Fetches the common remark list on every tap; the choice is applied inside
                    // GetRemarks_New.
                    new GetRemarks_New().execute();
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                saveSampleCount();

            }
        });
    }

    /**
     * Builds the submission from the positions of facilityCountList and posts it through
     * InsertLBMSampleCount. Nothing is sent when offline or when no row has remark text.
     */
    private void saveSampleCount() {
        if (Utilities.isNetworkAvailable(context)) {
            facilityCountSubmitList = new ArrayList<>();
            for (int i = 0; i < facilityCountList.size(); i++) {
                // Returns null for any position that has no laid-out view, such as a row scrolled
                // off screen.
                FacilitySampleCountAdapter.MyViewHolder holder1 = (FacilitySampleCountAdapter.MyViewHolder) rv_facilitylist.findViewHolderForAdapterPosition(i);
                // Computed for every row but used only when holder1 is null.
                String[] stored = storedRemark(facilityCountList.get(i));
                String remark = holder1 != null ? holder1.tv_remark.getText().toString() : stored[0];
                String remarkId = holder1 != null ? holder1.tv_remarkid.getText().toString() : stored[1];
                String count = holder1 != null ? holder1.edt_samplecount.getText().toString() : facilityCountList.get(i).getCount();
                // Only rows with non-empty remark text are sent. A non-zero or blank count clears
                // the remark in the row's TextWatcher, so those rows drop out here. Values come
                // from the row views where a row has one, so the typed counts and chosen
                // remarks are what gets submitted; rows without a view use facilityCountList.
                if (!remark.equals("")) {
                    FacilityCountSubmitPojo pojo = new FacilityCountSubmitPojo();
                    pojo.setSampleCount(count);
                    pojo.setUserId(userId);
                    pojo.setFacilityID(facilityCountList.get(i).getCenterID());
                    pojo.setRemarkStr(remark);
                    pojo.setDate(facilityCountList.get(i).getDate());
                    // An empty remark id is sent as "0" rather than as a blank value.
                    if (remarkId.equals("")) {
                        pojo.setREMARKID("0");
                    } else {
                        pojo.setREMARKID(remarkId);
                    }

                    facilityCountSubmitList.add(pojo);
                }
            }
            // Example: with three rows of which only the second has remark text, one object is
            // built and posted. With none, the message below is shown and nothing is sent.
            if (facilityCountSubmitList.size() == 0) {

                Utilities.showMessageString("Please select at least one zero remark", context);
            } else {
                Gson gson = new Gson();
                // Gson writes the list as a JSON array of FacilityCountSubmitPojo objects;
                // InsertLBMSampleCount sends it as the form field jsonstring.
                String jsonString = gson.toJson(facilityCountSubmitList);
                Log.i("LBMJSONINSERT", jsonString);
                new InsertLBMSampleCount().execute(jsonString);
            }
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    // First set remark of a row in the order HLL DC, LBM, Phlebotomist, as text and id
    private String[] storedRemark(SampleVerifyByHLLDCojo item) {
        // A pair counts as set only if neither its text nor its id is empty or the literal string
        // "null". Example: a DC pair ("null","null") and an LBM pair ("remark A","4") yield the
        // LBM pair. If all three pairs fail, two empty strings come back, which saveSampleCount
        // treats as no remark. The precedence matches the branches of onBindViewHolder.
        String[][] pairs = {{item.getRemarkByDC(), item.getRemarkByDCID()},
                {item.getRemarkByLBM(), item.getRemarkByLBMID()},
                {item.getRemarByPhlebO(), item.getRemarIdPhlebO()}};
        for (String[] p : pairs) {
            if (!p[0].equals("null") && !p[1].equals("null") && !p[0].equals("") && !p[1].equals("")) {
                return p;
            }
        }
        return new String[]{"", ""};
    }

    // Shows the labs of the user for selection
    private void listLBMLabDialogCreater(final List<LBMWiseLab> mainlist) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("" + "Select Lab");
        builder.setCancelable(false);
        // Names are added in list order, so the index passed to the click handler is the index
        // into mainlist.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            String name = String.valueOf(mainlist.get(i).getLabName());
            arrayAdapter.add(name);
        }
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                final LBMWiseLab lab = mainlist.get(which);
                tv_lab.setText(lab.getLabName());
                // The new labcode is kept for later fetches and submits. date is unchanged, so the
                // same day is loaded for the new lab.
                labcode = lab.getLabcode();
                if (Utilities.isNetworkAvailable(context)) {
                    new GetCountsForDC().execute(labcode, date);
                    cv_title.setVisibility(View.VISIBLE);
                    Calendar today = Calendar.getInstance();
                    String todayMatch = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
                    // Today's string is rebuilt here, and it is compared with mYear, mMonth and
                    // mDay, the last date set from the intent or the picker.
                    if (Utilities.diffBetweenTwoDates(todayMatch, mYear + "-" + mMonth + "-" + mDay) <= 30) {
                        btn_submit.setVisibility(View.VISIBLE);
                    } else {
                        btn_submit.setVisibility(View.GONE);
                    }
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                    cv_title.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                }
            }
        });
        builder.show();
    }

    private void setUpToolBar() {
        // Here Tool Bar Code
        ImageButton img_btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);

        img_btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Sample Count Verification");

        // The back icon only finishes the activity; nothing that was typed is saved.
        img_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fetches the common remarks with Type "1" and offers them in a dialog. The picked remark is
     * applied to the zero-count rows.
     */
    private class GetRemarks_New extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared pd field, so later tasks that show pd without creating one use
            // this instance.
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> input = new ArrayList<>();
            input.add(new ParamsPojo("Type", "1"));
            return WebServiceCall.HLLAPICall("GetRemarks_New", input);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                // An empty response only dismisses the dialog. Malformed JSON, or a missing
                // status, message or output key, lands in the catch and shows the server alert.
                if (!s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        commonRemarkList = new ArrayList<>();
                        JSONArray array = jsonObject.getJSONArray("output");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                ZeroSampleRemarkPojo pojo = new ZeroSampleRemarkPojo();
                                JSONObject arr = array.getJSONObject(i);
                                pojo.setREMARKID(arr.getString("REMARKID"));
                                pojo.setREMARK(arr.getString("REMARK"));
                                commonRemarkList.add(pojo);
                            }
                        }
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("" + "Select Remark");
                        builder.setCancelable(false);
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
                        for (int i = 0; i < commonRemarkList.size(); i++) {
                            String name = String.valueOf(commonRemarkList.get(i).getREMARK());
                            arrayAdapter.add(name);
                        }
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                ZeroSampleRemarkPojo p = commonRemarkList.get(which);
                                tv_common_remark.setText(p.getREMARK());

                                // The common remark is written into the LBM remark fields of every
                                // row whose count is "0" and the adapter is rebuilt. Each such row
                                // without an HLL DC remark
                                // then binds through the LBM branch and shows this remark. All
                                // rows are re-bound from facilityCountList, so what they show
                                // comes from the list again.
                                for (int k = 0; k < facilityCountList.size(); k++) {
                                    // Tests the stored count text against exactly "0". Counts
                                    // typed into the row views are not consulted.
                                    if (facilityCountList.get(k).getCount().equals("0")) {
                                        facilityCountList.get(k).setRemarkByLBM(p.getREMARK());
                                        facilityCountList.get(k).setRemarkByLBMID(p.getREMARKID());
                                    }
                                }
                                // The rebuilt adapter shares facilityCountList, which now carries
                                // the common remark on every zero-count item.
                                rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));

                            }
                        });
                        builder.show();
                    } else if (status.equalsIgnoreCase("fail")) {
                        // Only "fail" raises an alert; any other non-success status is ignored
                        // without a message, as in the other tasks.
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the per-row remark list with no parameters. It shows no dialog and is started only
     * after a successful GetCountsForDC.
     */
    private class GetRemarks extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            List<ParamsPojo> input = new ArrayList<>();
            return WebServiceCall.HLLAPICall("GetRemarks", input);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        // Replaced only on success, so a fail response leaves the previous list in
                        // the pickers.
                        remarkList = new ArrayList<>();
                        JSONArray array = jsonObject.getJSONArray("output");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                ZeroSampleRemarkPojo pojo = new ZeroSampleRemarkPojo();
                                JSONObject arr = array.getJSONObject(i);
                                pojo.setREMARKID(arr.getString("REMARKID"));
                                pojo.setREMARK(arr.getString("REMARK"));
                                remarkList.add(pojo);
                            }
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    // Adapter Class
    private class FacilitySampleCountAdapter extends RecyclerView.Adapter<FacilitySampleCountAdapter.MyViewHolder> {
        /**
         * Same list object as the activity's facilityCountList when this adapter was built; each
         * new fetch assigns a new list and a new adapter. Rows are only read here, and remark
         * picks go to the row views, not back to the items.
         */
        private List<SampleVerifyByHLLDCojo> facilityCountListPojo;
        private Context context;
        private ProgressDialog pd;

        public FacilitySampleCountAdapter(Context c, List<SampleVerifyByHLLDCojo> datalist) {
            facilityCountListPojo = datalist;
            context = c;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_row_hlldcfacilitycountlist, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Each bind first resets what the remark branches below may have changed on a recycled
            // holder: the background, the remark click handler and whether the count can be
            // edited.
            holder.tv_facilityname.setText(facilityCountListPojo.get(position).getFacilityName());
            holder.edt_samplecount.setText(facilityCountListPojo.get(position).getCount());
            holder.tv_remarkid.setVisibility(View.GONE);
            holder.tv_remarkby.setVisibility(View.VISIBLE);
            holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.tv_remark.setOnClickListener(null);
            holder.edt_samplecount.setClickable(true);
            holder.edt_samplecount.setFocusable(true);
            holder.edt_samplecount.setFocusableInTouchMode(true);
            holder.edt_samplecount.setLongClickable(true);
            // A row whose count is not exactly "0" hides its remark views and holds "0" as its
            // hidden id.
            if (!facilityCountListPojo.get(position).getCount().equals("0")) {
                holder.tv_remark.setVisibility(View.GONE);
                holder.tv_remarkby.setVisibility(View.GONE);
                holder.tv_remarkid.setText("0");
            }
            // A count that parses to 0, including "00", shows the remark. Any other count hides
            // the remark and clears its text, while tv_remarkid keeps its value. Example: typing
            // "10" hides and clears the remark at "1", and it stays hidden at "10".
            holder.edt_samplecount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    if (!s.toString().equals("")) {
                        if (Integer.parseInt(s.toString()) == 0) {
                            holder.tv_remark.setVisibility(View.VISIBLE);

                        } else {
                            holder.tv_remarkby.setVisibility(View.GONE);
                            holder.tv_remark.setVisibility(View.GONE);
                            holder.tv_remark.setText("");
                        }
                    } else {
                        holder.tv_remarkby.setVisibility(View.GONE);
                        holder.tv_remark.setVisibility(View.GONE);
                        holder.tv_remark.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Repeats the onTextChanged decision after the edit is applied, but leaves
                    // tv_remarkby as it is.
                    if (!editable.toString().equals("")) {
                        if (Integer.parseInt(editable.toString()) == 0) {
                            holder.tv_remark.setVisibility(View.VISIBLE);

                        } else {
                            holder.tv_remark.setVisibility(View.GONE);
                            holder.tv_remark.setText("");
                        }
                    } else {
                        holder.tv_remark.setVisibility(View.GONE);
                        holder.tv_remark.setText("");
                    }
                }
            });

            // The remark fields come from the server as strings, and the literal "null" is handled
            // the same as empty.
            String remarkPHO = facilityCountListPojo.get(position).getRemarByPhlebO();
            String remarkidPHO = facilityCountListPojo.get(position).getRemarIdPhlebO();
            String remarkLBM = facilityCountListPojo.get(position).getRemarkByLBM();
            String remarkidLBM = facilityCountListPojo.get(position).getRemarkByLBMID();
            String remarkDC = facilityCountListPojo.get(position).getRemarkByDC();
            String remarkidDC = facilityCountListPojo.get(position).getRemarkByDCID();

            // HLL DC takes precedence over LBM and Phlebotomist, as in storedRemark. Only the
            // first pair that is set is shown.
            if (!remarkDC.equals("null") && !remarkidDC.equals("null") && !remarkDC.equals("") && !remarkidDC.equals("")) {
                holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.lightgreen));
                holder.tv_remarkby.setText("Remark by HLL DC");

                // The DC remark is fixed: its drawables are removed and the count is made
                // read-only. Since the listener was cleared at the start of the bind, tapping the
                // remark opens nothing.
                holder.tv_remark.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.edt_samplecount.setClickable(false);
                holder.edt_samplecount.setFocusable(false);
                holder.edt_samplecount.setLongClickable(false);

                holder.tv_remark.setText(remarkDC);
                holder.tv_remarkid.setText(remarkidDC);
            } else if (!remarkLBM.equals("null") && !remarkidLBM.equals("null") && !remarkLBM.equals("") && !remarkidLBM.equals("")) {
                holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.lightgreen));
                holder.tv_remarkby.setText("Remark by LBM");
                // Picking here writes only to this holder's views. The item keeps its LBM remark,
                // so any rebind, such as scrolling back or applying a common remark, shows the
                // stored remark again.
                holder.tv_remark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("" + "Select Remark");
                        builder.setCancelable(false);
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
                        // Built from remarkList at tap time, so the dialog shows whatever
                        // GetRemarks loaded last.
                        for (int i = 0; i < remarkList.size(); i++) {
                            String name = String.valueOf(remarkList.get(i).getREMARK());
                            arrayAdapter.add(name);
                        }
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                // which indexes remarkList directly, because the entries were
                                // added in list order.
                                ZeroSampleRemarkPojo pojo = remarkList.get(which);
                                holder.tv_remark.setText(pojo.getREMARK());
                                holder.tv_remarkid.setText(pojo.getREMARKID());
                            }
                        });
                        builder.show();
                    }
                });
                holder.tv_remark.setText(remarkLBM);
                holder.tv_remarkid.setText(remarkidLBM);
            } else if (!remarkPHO.equals("null") && !remarkidPHO.equals("null") && !remarkPHO.equals("") && !remarkidPHO.equals("")) {
                holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.lightgreen));
                holder.tv_remarkby.setText("Remark by Phlebotomist");
                // Behaves like the LBM branch: the phlebotomist remark is shown but can be
                // replaced in this row's views from remarkList.
                holder.tv_remark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("" + "Select Remark");
                        builder.setCancelable(false);
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
                        for (int i = 0; i < remarkList.size(); i++) {
                            String name = String.valueOf(remarkList.get(i).getREMARK());
                            arrayAdapter.add(name);
                        }
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                ZeroSampleRemarkPojo pojo = remarkList.get(which);
                                holder.tv_remark.setText(pojo.getREMARK());
                                holder.tv_remarkid.setText(pojo.getREMARKID());
                            }
                        });
                        builder.show();
                    }
                });
                holder.tv_remark.setText(remarkPHO);
                holder.tv_remarkid.setText(remarkidPHO);
            } else {
                // No stored remark: the label is hidden and the remark and id start blank. A
                // zero-count row needs a remark picked here before it is submitted.
                holder.tv_remarkby.setVisibility(View.GONE);
                holder.tv_remark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("" + "Select Remark");
                        builder.setCancelable(false);
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, R.layout.list_row_city_state);
                        for (int i = 0; i < remarkList.size(); i++) {
                            String name = String.valueOf(remarkList.get(i).getREMARK());
                            arrayAdapter.add(name);
                        }
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                ZeroSampleRemarkPojo pojo = remarkList.get(which);
                                holder.tv_remark.setText(pojo.getREMARK());
                                holder.tv_remarkid.setText(pojo.getREMARKID());
                            }
                        });
                        builder.show();
                    }
                });
                holder.tv_remark.setText("");
                holder.tv_remarkid.setText("");
            }
        }

        @Override
        public int getItemCount() {
            return facilityCountListPojo.size();
        }

        /**
         * Its fields are private but are read by saveSampleCount in the enclosing activity, which
         * Java allows for nested classes.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_facilityname;
            private TextView tv_remarkby;
            private TextView tv_remark;
            /**
             * Hidden view that carries the remark id beside the shown text; saveSampleCount reads
             * it as the remark id.
             */
            private TextView tv_remarkid;
            private EditText edt_samplecount;
            private CardView cv_mainlayout;

            MyViewHolder(View view) {
                super(view);
                cv_mainlayout = (CardView) view.findViewById(R.id.cv_mainlayout);
                tv_facilityname = (TextView) view.findViewById(R.id.tv_facilityname);
                tv_remark = (TextView) view.findViewById(R.id.tv_remark);
                tv_remarkid = (TextView) view.findViewById(R.id.tv_remarkid);
                edt_samplecount = (EditText) view.findViewById(R.id.edt_samplecount);
                tv_remarkby = (TextView) view.findViewById(R.id.tv_remarkby);

            }
        }
    }

    // GetCountsForDC
    private class GetCountsForDC extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared pd without creating one, so it uses whichever instance the field
            // holds at that moment.
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the lab code and params[1] the date; every caller passes labcode and
            // date.
            List<ParamsPojo> input = new ArrayList<>();
            input.add(new ParamsPojo("LabCode", params[0]));
            input.add(new ParamsPojo("Date", params[1]));
            return WebServiceCall.HLLAPICall("GetCountsForDC", input);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String msg = json.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        // A fresh list replaces the field. The old adapter keeps the old list, and
                        // the adapter set below gets this one.
                        facilityCountList = new ArrayList<>();
                        JSONArray array = json.getJSONArray("output");
                        // With an empty output array the list stays empty and an empty adapter is
                        // set, while the title card keeps its visibility.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                SampleVerifyByHLLDCojo pojo = new SampleVerifyByHLLDCojo();
                                JSONObject arr = array.getJSONObject(i);
                                pojo.setFacilityCode(arr.getString("FacilityCode"));
                                pojo.setFacilityName(arr.getString("FacilityName"));
                                pojo.setCount(arr.getString("Count"));
                                pojo.setRemarByPhlebO(arr.getString("RemarByPhlebO"));
                                pojo.setRemarIdPhlebO(arr.getString("RemarIdPhlebO"));
                                pojo.setRemarkByLBM(arr.getString("RemarkByLBM"));
                                pojo.setRemarkByLBMID(arr.getString("RemarkByLBMID"));
                                pojo.setRemarkByDC(arr.getString("RemarkByDC"));
                                pojo.setRemarkByDCID(arr.getString("RemarkByDCID"));
                                pojo.setCenterID(arr.getString("CenterID"));
                                pojo.setDate(arr.getString("Date"));
                                facilityCountList.add(pojo);
                            }
                        }
                        rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));
                        if (Utilities.isInternetAvailable(context)) {
                            // Chains the per-row remark fetch. Until it completes, the pickers
                            // still list the earlier remarkList.
                            new GetRemarks().execute();
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                        // On fail, and on any parse error below, the rows are cleared and the
                        // title and submit are hidden, so no submission can start from this
                        // screen.
                        facilityCountList = new ArrayList<>();
                        rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));
                        cv_title.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                facilityCountList = new ArrayList<>();
                rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));
                cv_title.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    // InsertLBMSampleCount
    private class InsertLBMSampleCount extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The whole JSON array travels as a single form field named jsonstring. The
                // request goes straight through OkHttp rather than WebServiceCall.
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add("jsonstring", params[0]);
                okhttp3.RequestBody formBody = formBuilder.build();

                // The connect, write and read timeouts are five minutes each, so a stalled request
                // can keep the progress dialog up for that long.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.MINUTES) // connect timeout
                        .writeTimeout(5, TimeUnit.MINUTES) // write timeout
                        .readTimeout(5, TimeUnit.MINUTES) // read timeout
                        .build();

                Request request = new Request.Builder()
                        .url("https://erp.example/webservice/service.asmx/InsertLBMSampleCount")
                        .post(formBody)
                        .build();
                Response response;
                try {
                    // Runs synchronously on the AsyncTask's background thread. The body is
                    // returned whatever the HTTP status is.
                    response = client.newCall(request).execute();
                    return response.body().string();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every failure path returns "[]". new JSONObject("[]") throws in onPostExecute, so a
            // failed post always ends in the Server not connected alert.
            return "[]";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    String msg = json.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString(msg, context);
                        if (Utilities.isNetworkAvailable(context)) {
                            // After a successful insert, the rows are reloaded for the same lab
                            // and date, so the list shows what the server now holds.
                            new GetCountsForDC().execute(labcode, date);
                            cv_title.setVisibility(View.VISIBLE);
                            btn_submit.setVisibility(View.VISIBLE);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            cv_title.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);

                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    //GetLBMLabsDetails
    private class GetLBMLabsDetails extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The user id is sent under the parameter name LMBUserid, spelled exactly as written.
            List<ParamsPojo> input = new ArrayList<>();
            input.add(new ParamsPojo("LMBUserid", strings[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", input);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> mainlist = new ArrayList<>();
                        JSONArray array = jsonObject.getJSONArray("output");
                        // With an empty output array, no lab dialog opens and no message is shown.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                LBMWiseLab pojo = new LBMWiseLab();
                                JSONObject arr = array.getJSONObject(i);
                                pojo.setLabcode(arr.getString("labcode"));
                                pojo.setLabName(arr.getString("LabName"));
                                mainlist.add(pojo);
                            }
                            listLBMLabDialogCreater(mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
    /////////////////////////////////  Here All Methods End ////////////////////////////////////
}
