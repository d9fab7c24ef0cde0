/*
 * Loads per-facility sample counts for one lab and date from a web service, shows them in a list
 * with an editable count and a remark picker on each row, and posts the rows that carry a remark
 * back as a JSON array. onCreate runs init, setDefaults, setEventListner and setUpToolBar in that
 * order. setDefaults reads the intent extras and starts GetCountsForDC, whose success sets a new
 * adapter and then starts GetRemarks to fill the per-row remark list. The tasks read shared fields
 * (labcode, date, facilityCountList, remarkList, pd) when they run, so changing the date or lab,
 * or picking a common remark, rebuilds the list. A successful submit reloads the counts.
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
import com.erp.hllconnect.model.HLLDCWiseLab;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SampleCountVerifyforHLLDC_Activity extends Activity {
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView rv_facilitylist;
    private Context context;
    private UserSessionManager session;
    /**
     * Shared progress dialog shown by GetDCToLabMapping, GetCountsForDC and
     * InsertDCZeroSampleCount; GetRemarks and GetRemarks_New put a new instance in this field,
     * which later tasks then reuse.
     */
    private ProgressDialog pd;
    /**
     * Model rows from the last successful count load. Each load assigns a new list instead of
     * clearing this one, and an adapter keeps the list it was built with, so every reassignment is
     * followed by a new adapter.
     */
    private ArrayList<SampleVerifyByHLLDCojo> facilityCountList;
    /**
     * date is the formatted string sent to the server and shown in tv_date; labcode "0" means the
     * user has no facility mapping.
     */
    private String userId, date, labcode, districtCode, divisionCode, LabName;
    private ArrayList<FacilityCountSubmitPojo> facilityCountSubmitList;
    /**
     * remarkList feeds the per-row remark dialog and is filled by GetRemarks; commonRemarkList
     * feeds the common remark dialog and is filled by GetRemarks_New.
     */
    private List<ZeroSampleRemarkPojo> remarkList, commonRemarkList;
    /**
     * mMonth is 1-based, unlike Calendar.MONTH, and is converted back to 0-based only when the
     * DatePickerDialog is opened.
     */
    private int mYear, mMonth, mDay;
    private TextView tv_lab, tv_common_remark, tv_date;
    private CardView cv_title;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samplecount_verifyhlldc);
        // init must run first because setDefaults uses the views, the session and the progress
        // dialog it creates.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = SampleCountVerifyforHLLDC_Activity.this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);
        layoutManager = new LinearLayoutManager(context);
        rv_facilitylist = findViewById(R.id.rv_facilitylist);
        remarkList = new ArrayList<>();
        cv_title = findViewById(R.id.cv_title);
        btn_submit = findViewById(R.id.btn_submit);
        tv_lab = findViewById(R.id.tv_lab);
        tv_common_remark = findViewById(R.id.tv_common_remark);
        tv_date = findViewById(R.id.tv_date);
        // The layout manager is set before any adapter is attached, so the list can lay out rows
        // as soon as GetCountsForDC sets one.
        rv_facilitylist.setLayoutManager(layoutManager);
        // Starting with an empty list means a submit before any load loops zero times and shows
        // the "at least one" message.
        facilityCountList = new ArrayList<>();
        facilityCountSubmitList = new ArrayList<FacilityCountSubmitPojo>();
    }

    private void setDefaults() {
        labcode = getIntent().getStringExtra("labCode");
        LabName = getIntent().getStringExtra("labName");
        districtCode = "0";
        divisionCode = getIntent().getStringExtra("divisionCode");
        tv_lab.setText(LabName);
        // The year, month and day extras must be numeric strings, and the month is expected
        // 1-based because it is compared with Calendar.MONTH + 1 below.
        mYear = Integer.parseInt(getIntent().getStringExtra("year"));
        mMonth = Integer.parseInt(getIntent().getStringExtra("month"));
        mDay = Integer.parseInt(getIntent().getStringExtra("day"));
        date = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth, mYear);
        // Neither date string is zero-padded, so month 3 and day 5 both give "...-3-5". That
        // matching form is what lets equals() detect today's date.
        String sDate = mYear + "-" + mMonth + "-" + mDay;
        Calendar calendar = Calendar.getInstance();
        String new_date = calendar.get(Calendar.YEAR)
                + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);

        // If today's date was passed in, show yesterday instead
        if (new_date.equals(sDate)) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.add(Calendar.DATE, -1);
            int year1 = calendar1.get(Calendar.YEAR);
            int month1 = calendar1.get(Calendar.MONTH) + 1;
            int day1 = calendar1.get(Calendar.DATE);
            // Only the display and request string moves back a day; mYear, mMonth and mDay keep
            // the passed values. The picker therefore opens on them, and the 30-day check below
            // also uses the passed date.
            date = Utilities.ConvertDateFormat(Utilities.dfDate4, day1, month1, year1);
        }

        tv_date.setText(date);

        // Submit is shown only when the value from diffBetweenTwoDates for today and the passed
        // date is 30 or less; larger values hide it.
        long diff = Utilities.diffBetweenTwoDates(new_date, sDate);
        if (diff <= 30) {
            btn_submit.setVisibility(View.VISIBLE);
        } else {
            btn_submit.setVisibility(View.GONE);
        }
        try {
            HashMap<String, String> user = session.getUserDetails();
            // The login info is stored as a JSON array string. userId ends up as the EmpCode of
            // the last element, and it stays null if the array is empty or parsing fails.
            JSONArray jsonArray = new JSONArray(user.get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                userId = jsonObject.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The labCode extra must be present. "0" blocks the screen with a non-cancelable dialog
        // whose OK closes the activity, and no count request is made.
        if(labcode.equals("0")){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("You are not mapped to any facility");
            builder.setTitle("Alert");
            builder.setIcon(R.drawable.icon_success);
            builder.setCancelable(false);
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int id) {

                            finish();

                        }


                    });
            builder.show();
            btn_submit.setVisibility(View.GONE);
        }else {
            // Counts load only when the network check passes; otherwise the header card and submit
            // stay hidden, so nothing can be submitted offline.
            if (Utilities.isNetworkAvailable(context)) {
                new GetCountsForDC().execute(divisionCode, districtCode, labcode, date);
                cv_title.setVisibility(View.VISIBLE);
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                cv_title.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
            }
        }
    }

    private void setEventListner() {

        tv_date.setOnClickListener(v -> {
            // The picker opens on the last chosen date (or the intent date), with mMonth converted
            // back to the 0-based month DatePicker expects.
            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    (view, year, monthOfYear, dayOfMonth) -> {
                        // DatePicker reports a 0-based month, so 1 is added before formatting; for
                        // example, March arrives as 2 and is formatted as 3.
                        date = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year);
                        tv_date.setText(date);
                        if (Utilities.isNetworkAvailable(context)) {
                            new GetCountsForDC().execute(divisionCode, districtCode, labcode, date);
                            cv_title.setVisibility(View.VISIBLE);
                            // Submit is shown here without the 30-day check because the picker
                            // bounds set below already limit the choice to the last 30 days up to
                            // yesterday.
                            btn_submit.setVisibility(View.VISIBLE);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            cv_title.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);
                        }
                        // These fields are updated after the task starts; the task already
                        // received the new date string, so the order does not change the request.
                        mYear = year;
                        // mMonth keeps the 1-based month, as set from the intent. The
                        // DatePickerDialog is opened with mMonth - 1.
                        mMonth = monthOfYear + 1;
                        mDay = dayOfMonth;
                    }, mYear, mMonth - 1,
                    mDay);
            try {
                Calendar calendar = Calendar.getInstance();
                // The lower bound is 30 days before now and the upper bound is yesterday. Each
                // bound is then widened by one hour (3600000 ms) when applied.
                calendar.add(Calendar.DATE, -30);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.add(Calendar.DATE, -1);
                // Hides the calendar view on pickers that show one, leaving only the spinner-style
                // fields.
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 3600000);
                datePickerDialog.getDatePicker().setMaxDate(calendar1.getTimeInMillis() + 3600000);
            } catch (Exception e) {
                e.printStackTrace();

            }
            datePickerDialog.show();

        });

        tv_lab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isInternetAvailable(context)) {
                    // GetDCToLabMapping reads the userId field directly, so the argument passed
                    // here is not what reaches the request.
                    new GetDCToLabMapping().execute(userId);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);

                }
            }
        });

        tv_common_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isInternetAvailable(context)) {
                    // GetRemarks_New fetches the common remark list and shows its picker dialog
                    // itself once the response arrives.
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

    private void saveSampleCount() {
        if (Utilities.isNetworkAvailable(context)) {
            // A fresh list is built on every submit, so rows from an earlier attempt are never
            // sent again.
            facilityCountSubmitList = new ArrayList<FacilityCountSubmitPojo>();
            for (int j = 0; j < facilityCountList.size(); j++) {
                // Values are read from the row views where a holder is bound. The submitted
                // count, remark text and remark id are whatever the bound holder shows at this
                // moment; a row without a bound holder sends the values it was loaded with.
                FacilitySampleCountAdapter.MyViewHolder MyViewholder = (FacilitySampleCountAdapter.MyViewHolder) rv_facilitylist.findViewHolderForAdapterPosition(j);
                SampleVerifyByHLLDCojo row = facilityCountList.get(j);
                // The count defaults to the model value. The remark starts empty and is filled
                // only from the bound holder or from the first complete remark pair below.
                String count = row.getCount(), remark = "", remarkId = "";
                if (MyViewholder != null) {
                    count = MyViewholder.edt_samplecount.getText().toString();
                    remark = MyViewholder.tv_remark.getText().toString();
                    remarkId = MyViewholder.tv_remarkid.getText().toString();
                } else if (!row.getRemarkByDC().equals("null") && !row.getRemarkByDCID().equals("null")) {
                    remark = row.getRemarkByDC();
                    remarkId = row.getRemarkByDCID();
                } else if (!row.getRemarkByLBM().equals("null") && !row.getRemarkByLBMID().equals("null")) {
                    remark = row.getRemarkByLBM();
                    remarkId = row.getRemarkByLBMID();
                } else if (!row.getRemarByPhlebO().equals("null") && !row.getRemarIdPhlebO().equals("null")) {
                    remark = row.getRemarByPhlebO();
                    remarkId = row.getRemarIdPhlebO();
                }

                // Only rows with remark text are sent. Typing a non-zero count such as "12" clears
                // the row's remark through the TextWatcher, so that row is skipped. A row edited
                // to "0" and given a remark is included.
                if (!remark.equals("")) {
                FacilityCountSubmitPojo facilityCountSubmitPojo = new FacilityCountSubmitPojo();
                facilityCountSubmitPojo.setSampleCount(count);
                facilityCountSubmitPojo.setUserId(userId);
                // The facility is identified by CenterID rather than FacilityCode, and each row
                // sends its own server date rather than the screen's date string.
                facilityCountSubmitPojo.setFacilityID(facilityCountList.get(j).getCenterID());
                facilityCountSubmitPojo.setRemarkStr(remark);
                facilityCountSubmitPojo.setDate(facilityCountList.get(j).getDate());
                // An empty remark id is sent as "0".
                if(remarkId.equals("")){
                    facilityCountSubmitPojo.setREMARKID("0");
                }else{
                    facilityCountSubmitPojo.setREMARKID(remarkId);
                }
                facilityCountSubmitList.add(facilityCountSubmitPojo);
            }
            }

            // No request is made when no row qualifies; the user is told to pick a zero remark
            // instead.
            if(facilityCountSubmitList.size() == 0){
                Utilities.showMessageString("Please select at least one zero remark",context);
            }else{

            // Gson turns the list into one JSON array string, which InsertDCZeroSampleCount posts
            // as the single form field "jsonstring".
            String jsonstring = new Gson().toJson(facilityCountSubmitList);
            Log.i("LBMJSONINSERT", jsonstring);
            new InsertDCZeroSampleCount().execute(jsonstring);

            }

        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Builds a non-cancelable list dialog of the given labs. Names are added in list order, so the
     * tapped index maps straight back into mainlist.
     */
    private void listHLLDCLabDialogCreater(final List<HLLDCWiseLab> mainlist) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Select Lab");
        dialog.setCancelable(false);

        final ArrayAdapter<String> labAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < mainlist.size(); i++) {
            labAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
        }
        dialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialog.setAdapter(labAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HLLDCWiseLab hllDCwiseLab = mainlist.get(which);
                tv_lab.setText(hllDCwiseLab.getLabName());
                // Changing the lab reloads counts for the current date and shows submit again
                // when that date is within 30 days.
                labcode = hllDCwiseLab.getLabCode();
                if (Utilities.isNetworkAvailable(context)) {
                    new GetCountsForDC().execute(divisionCode, districtCode, labcode, date);
                    cv_title.setVisibility(View.VISIBLE);
                    Calendar today = Calendar.getInstance();
                    String todayMatch = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
                    // The 30-day rule from setDefaults is repeated with mYear, mMonth and mDay,
                    // which hold the last picked date or the intent date.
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
        dialog.show();
    }

    /**
     * Binds one card per model row with the facility name, an editable count, the remark source
     * label, the remark text and a hidden remark id. It also keeps the row views in a state that
     * saveSampleCount can read back through the holders.
     */
    private class FacilitySampleCountAdapter extends RecyclerView.Adapter<FacilitySampleCountAdapter.MyViewHolder> {
        private List<SampleVerifyByHLLDCojo> facilityCountListPojo;
        private Context context;
        private ProgressDialog pd;

        /**
         * The list is kept by reference; the activity gives each new adapter the list it just
         * built.
         */
        public FacilitySampleCountAdapter(Context context, List<SampleVerifyByHLLDCojo> facilityCountList) {
            this.facilityCountListPojo = facilityCountList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.list_row_hlldcfacilitycountlist, viewGroup, false);


            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Holders are recycled, so visibility and background are reset on each bind before the
            // row's own state is applied; without this, a row could keep a previous row's green
            // card or hidden label.
            holder.tv_facilityname.setText(facilityCountListPojo.get(position).getFacilityName());
            holder.edt_samplecount.setText(facilityCountListPojo.get(position).getCount());
            holder.tv_remarkid.setVisibility(View.GONE);
            holder.tv_remarkby.setVisibility(View.VISIBLE);
            holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.white));

            // A non-zero loaded count hides the remark views and sets the id to "0". The remark
            // branch below can still overwrite that text and id when the row has a complete remark
            // pair.
            if (!facilityCountListPojo.get(position).getCount().equals("0")) {
                holder.tv_remark.setVisibility(View.GONE);
                holder.tv_remarkby.setVisibility(View.GONE);
                holder.tv_remarkid.setText("0");
            }

            holder.edt_samplecount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (!s.toString().equals("")) {
                        // A count of exactly 0 shows the remark picker; any other number hides it
                        // and clears the remark text, so saveSampleCount skips that row. Clearing
                        // the field has the same effect.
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
                public void afterTextChanged(Editable edt) {
                    // The same check runs again after the edit completes. This pass leaves
                    // tv_remarkby untouched, so the source label is hidden only by onTextChanged.
                    if (!edt.toString().equals("")) {
                        if (Integer.parseInt(edt.toString()) == 0) {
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
            String remark1 = facilityCountListPojo.get(position).getRemarByPhlebO();
            String remarkid1 = facilityCountListPojo.get(position).getRemarIdPhlebO();
            String remark2 = facilityCountListPojo.get(position).getRemarkByLBM();
            String remarkid2 = facilityCountListPojo.get(position).getRemarkByLBMID();
            String remark3 = facilityCountListPojo.get(position).getRemarkByDC();
            String remarkid3 = facilityCountListPojo.get(position).getRemarkByDCID();

            // The first complete pair wins, in the order HLL DC, LBM, Phlebotomist, and turns the
            // card light green. For example, a "null" DC remark with a set LBM remark shows
            // "Remark by LBM" and the LBM text and id.
            if (!remark3.equals("null") && !remarkid3.equals("null")) {
                holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.lightgreen));
                holder.tv_remarkby.setText("Remark by HLL DC");
                holder.tv_remark.setText(remark3);
                holder.tv_remarkid.setText(remarkid3);
            } else if (!remark2.equals("null") && !remarkid2.equals("null")) {
                holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.lightgreen));
                holder.tv_remarkby.setText("Remark by LBM");
                holder.tv_remark.setText(remark2);
                holder.tv_remarkid.setText(remarkid2);
            } else if (!remark1.equals("null") && !remarkid1.equals("null")) {
                holder.cv_mainlayout.setCardBackgroundColor(context.getResources().getColor(R.color.lightgreen));
                holder.tv_remarkby.setText("Remark by Phlebotomist");
                holder.tv_remark.setText(remark1);
                holder.tv_remarkid.setText(remarkid1);
            } else {
                holder.tv_remarkby.setVisibility(View.GONE);
                holder.tv_remark.setText("");
                holder.tv_remarkid.setText("");
            }

            // The dialog lists remarkList as it is when the row is tapped. If GetRemarks has not
            // succeeded yet, this is the empty list from init or the list from an earlier load.
            holder.tv_remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Select Remark");
                    dialog.setCancelable(false);
                    final ArrayAdapter<String> remarkAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
                    for (int i = 0; i < remarkList.size(); i++) {
                        remarkAdapter.add(String.valueOf(remarkList.get(i).getREMARK()));
                    }
                    dialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    dialog.setAdapter(remarkAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes remarkList directly, since the adapter was filled from
                            // it in the same order.
                            ZeroSampleRemarkPojo zeroSampleRemarkPojo = remarkList.get(which);
                            holder.tv_remark.setText(zeroSampleRemarkPojo.getREMARK());
                            // The id goes into the hidden tv_remarkid, where saveSampleCount reads
                            // it back together with the visible remark text.
                            holder.tv_remarkid.setText(zeroSampleRemarkPojo.getREMARKID());

                        }
                    });
                    dialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return facilityCountListPojo.size();
        }

        /**
         * saveSampleCount reads these view fields directly through
         * findViewHolderForAdapterPosition, so they are the only route by which edits reach the
         * payload.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_facilityname, tv_remark, tv_remarkid, tv_remarkby;
            private EditText edt_samplecount;
            private CardView cv_mainlayout;

            MyViewHolder(View view) {
                super(view);
                tv_facilityname = view.findViewById(R.id.tv_facilityname);
                tv_remark = view.findViewById(R.id.tv_remark);
                tv_remarkid = view.findViewById(R.id.tv_remarkid);
                edt_samplecount = view.findViewById(R.id.edt_samplecount);
                tv_remarkby = view.findViewById(R.id.tv_remarkby);
                cv_mainlayout = view.findViewById(R.id.cv_mainlayout);
            }
        }
    }

    /**
     * Fetches the labs mapped to the current user and, when any come back, offers them sorted by
     * name in the lab picker.
     */
    private class GetDCToLabMapping extends AsyncTask<String, Void, String> {


        public GetDCToLabMapping() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojos = new ArrayList<>();
            paramsPojos.add(new ParamsPojo("UserId", userId));
            // The response body is handled as a string; onPostExecute ignores an empty string
            // after dismissing the progress dialog.
            String response = WebServiceCall.HLLAPICall("GetDCToLabMapping", paramsPojos);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject response = new JSONObject(s);
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> mainlist = new ArrayList<>();
                        JSONArray jsonArray1 = response.getJSONArray("output");
                        // An empty output array shows no dialog and no message.
                        if (jsonArray1.length() > 0) {
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                HLLDCWiseLab hllDCwiseLab = new HLLDCWiseLab();
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                hllDCwiseLab.setLabCode(jsonObject.getString("LabCode"));
                                hllDCwiseLab.setLabName(jsonObject.getString("LabName"));
                                mainlist.add(hllDCwiseLab);

                            }
                            // Sorted with String.compareTo, which is case-sensitive, so lab names
                            // starting with upper case come before those starting with lower case.
                            Collections.sort(mainlist, new Comparator<HLLDCWiseLab>() {
                                public int compare(HLLDCWiseLab v1, HLLDCWiseLab v2) {
                                    return v1.getLabName().compareTo(v2.getLabName());
                                }
                            });
                            listHLLDCLabDialogCreater(mainlist);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        // Only this exact message, including its trailing space, is shown under
                        // the "Success" title; every other fail message is shown under its status.
                        if (message.equalsIgnoreCase("Lab Not Map For This User ")) {
                            Utilities.showAlertDialog(context, "Success", message, true);

                        } else {
                            Utilities.showAlertDialog(context, status, message, true);
                        }
                    }
                }

            } catch (Exception e) {
                // Any JSON error, such as a missing "status", "message" or "LabCode" key, ends
                // here with the generic server message.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the facility rows for a division, district, lab and date, and replaces the list and
     * adapter. On success it goes on to fetch the per-row remarks.
     */
    private class GetCountsForDC extends AsyncTask<String, Void, String> {


        public GetCountsForDC() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojos = new ArrayList<>();
            // Parameter order must match every execute call: division, district, lab code, then
            // the date string.
            paramsPojos.add(new ParamsPojo("DIVID", params[0]));
            paramsPojos.add(new ParamsPojo("DISTLGDCODE", params[1]));
            paramsPojos.add(new ParamsPojo("LabCode", params[2]));
            paramsPojos.add(new ParamsPojo("Date", params[3]));
            String response = WebServiceCall.HLLAPICall("GetCountsForDC_New", paramsPojos);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject response = new JSONObject(s);
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        // The list is rebuilt from scratch on each success. If output is empty,
                        // the adapter shows an empty list.
                        facilityCountList = new ArrayList<>();
                        JSONArray jsonArray1 = response.getJSONArray("output");
                        if (jsonArray1.length() > 0) {
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                SampleVerifyByHLLDCojo sampleVerifyByHLLDCojo = new SampleVerifyByHLLDCojo();
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                sampleVerifyByHLLDCojo.setFacilityCode(jsonObject.getString("FacilityCode"));
                                sampleVerifyByHLLDCojo.setFacilityName(jsonObject.getString("FacilityName"));
                                sampleVerifyByHLLDCojo.setCount(jsonObject.getString("Count"));
                                sampleVerifyByHLLDCojo.setRemarByPhlebO(jsonObject.getString("RemarByPhlebO"));
                                sampleVerifyByHLLDCojo.setRemarIdPhlebO(jsonObject.getString("RemarIdPhlebO"));
                                sampleVerifyByHLLDCojo.setRemarkByLBM(jsonObject.getString("RemarkByLBM"));
                                sampleVerifyByHLLDCojo.setRemarkByLBMID(jsonObject.getString("RemarkByLBMID"));
                                sampleVerifyByHLLDCojo.setRemarkByDC(jsonObject.getString("RemarkByDC"));
                                sampleVerifyByHLLDCojo.setRemarkByDCID(jsonObject.getString("RemarkByDCID"));
                                sampleVerifyByHLLDCojo.setCenterID(jsonObject.getString("CenterID"));
                                sampleVerifyByHLLDCojo.setDate(jsonObject.getString("Date"));
                                facilityCountList.add(sampleVerifyByHLLDCojo);
                            }
                        }
                        // A new adapter is needed because facilityCountList was just reassigned;
                        // the old adapter still holds the previous list.
                        rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));
                        if(Utilities.isInternetAvailable(context)){
                            // Remarks are reloaded after every successful count load, so
                            // remarkList is refreshed each time the date or lab changes.
                            new GetRemarks().execute();

                        }else{
                            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
                        }

                    } else if (status.equalsIgnoreCase("fail")) {
                        // On a fail status the list is emptied and the header and submit are
                        // hidden, so stale rows from the previous lab or date cannot be submitted.
                        Utilities.showAlertDialog(context, status, message, false);
                        facilityCountList = new ArrayList<>();
                        rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));
                        cv_title.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                // This also catches a row missing any expected key: the whole load is discarded
                // and the screen is left empty, as in the fail case.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                facilityCountList = new ArrayList<>();
                rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));
                cv_title.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the remark list for zero-count rows with no parameters and stores it in remarkList
     * for the per-row dialogs.
     */
    private class GetRemarks extends AsyncTask<String, Void, String> {


        public GetRemarks() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new ProgressDialog is created and stored in the shared pd field; later tasks show
            // and dismiss this instance.
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojos = new ArrayList<>();
            String response = WebServiceCall.HLLAPICall("GetRemarks", paramsPojos);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject response = new JSONObject(s);
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        // The list is replaced only on success; a fail status or an exception
                        // keeps whatever list was loaded before.
                        remarkList = new ArrayList<>();
                        JSONArray jsonArray1 = response.getJSONArray("output");
                        if (jsonArray1.length() > 0) {
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                ZeroSampleRemarkPojo zeroSampleRemarkPojo = new ZeroSampleRemarkPojo();
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                zeroSampleRemarkPojo.setREMARKID(jsonObject.getString("REMARKID"));
                                zeroSampleRemarkPojo.setREMARK(jsonObject.getString("REMARK"));
                                remarkList.add(zeroSampleRemarkPojo);
                            }
                        }

                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }

            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches remarks with Type "1" and, on success, shows a picker whose choice is applied to
     * every zero-count row.
     */
    private class GetRemarks_New extends AsyncTask<String, Void, String> {


        public GetRemarks_New() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojos = new ArrayList<>();
            paramsPojos.add(new ParamsPojo("Type", "1"));
            String response = WebServiceCall.HLLAPICall("GetRemarks_New", paramsPojos);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject response = new JSONObject(s);
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        commonRemarkList = new ArrayList<>();
                        JSONArray jsonArray1 = response.getJSONArray("output");
                        if (jsonArray1.length() > 0) {
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                ZeroSampleRemarkPojo zeroSampleRemarkPojo = new ZeroSampleRemarkPojo();
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                zeroSampleRemarkPojo.setREMARKID(jsonObject.getString("REMARKID"));
                                zeroSampleRemarkPojo.setREMARK(jsonObject.getString("REMARK"));
                                commonRemarkList.add(zeroSampleRemarkPojo);
                            }
                        }
                        // The dialog is shown even when the output is empty, in which case it has
                        // only the Cancel button.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle("Select Remark");
                        dialog.setCancelable(false);
                        final ArrayAdapter<String> remarkAdapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
                        for (int i = 0; i < commonRemarkList.size(); i++) {
                            remarkAdapter.add(String.valueOf(commonRemarkList.get(i).getREMARK()));
                        }
                        dialog.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        dialog.setAdapter(remarkAdapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ZeroSampleRemarkPojo zeroSampleRemarkPojo = commonRemarkList.get(which);
                                tv_common_remark.setText(zeroSampleRemarkPojo.getREMARK());
                                // The chosen common remark overwrites the HLL DC remark of every
                                // row whose count is "0". The new adapter then rebinds from the
                                // model, so the DC branch in onBindViewHolder wins for each such
                                // row and it has remark text to submit. Counts shown afterwards
                                // come from the model values.
                                for (int i =0;i<facilityCountList.size();i++){
                                    // Only the loaded model count is checked: a row whose field
                                    // was edited to 0 but was loaded with another value is not
                                    // changed here.
                                    if (facilityCountList.get(i).getCount().equals("0")) {
                                        facilityCountList.get(i).setRemarkByDC(zeroSampleRemarkPojo.getREMARK());
                                        facilityCountList.get(i).setRemarkByDCID(zeroSampleRemarkPojo.getREMARKID());
                                    }
                                }
                                rv_facilitylist.setAdapter(new FacilitySampleCountAdapter(context, facilityCountList));
                            }
                        });
                        dialog.show();
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }

            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts the JSON array of counts and remarks as form data with OkHttp, then reloads the counts
     * on success.
     */
    private class InsertDCZeroSampleCount extends AsyncTask<String, Void, String> {


        public InsertDCZeroSampleCount() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonstring = params[0];
            // If the call fails, "[]" is returned. Parsing it as a JSONObject throws in
            // onPostExecute, so the user sees the "Server not connected" alert.
            String result = "[]";
            try {
                FormBody formBody = new FormBody.Builder()
                        .add("jsonstring", jsonstring)
                        .build();
                // Connect, write and read timeouts are each five minutes, so a slow server keeps
                // the progress dialog up for that long before the call fails.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.MINUTES)
                        .writeTimeout(5, TimeUnit.MINUTES)
                        .readTimeout(5, TimeUnit.MINUTES)
                        .build();
                Request request = new Request.Builder()
                        .url("https://portal.example/webservice/service.asmx/InsertDCZeroSampleCount")
                        .post(formBody)
                        .build();
                // execute() blocks, which is allowed here because doInBackground runs off the main
                // thread.
                Response response = client.newCall(request).execute();
                result = response.body().string();
            } catch (SocketTimeoutException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                pd.dismiss();
                if (!s.equals("")) {
                    JSONObject response = new JSONObject(s);
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // On success the message is shown and the same lab and date are reloaded, so
                    // rows come back with the remarks just saved.
                    if (status.equalsIgnoreCase("Success")) {
                        Utilities.showMessageString(message, context);
                        if(Utilities.isNetworkAvailable(context)){
                        new GetCountsForDC().execute(divisionCode, districtCode, labcode, date);
                        cv_title.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.VISIBLE);
                        }else{
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            cv_title.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.GONE);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }

            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the toolbar title and makes the left button close the activity.
     */
    private void setUpToolBar() {

        ImageButton imageButton = findViewById(R.id.tool_leftbtn);
        TextView textView = findViewById(R.id.tool_titile);
        imageButton.setBackgroundResource(R.drawable.icon_back);
        textView.setText("Sample Count Verification");

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
}
