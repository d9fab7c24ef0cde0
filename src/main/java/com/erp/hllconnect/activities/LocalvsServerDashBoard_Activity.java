/*
 * Shows a per-lab comparison list for a date range and lets the user change the range, and for
 * some designations the lab, then reload. onCreate runs init, then setDefaults, which needs those
 * views and sets context, the session, today's range and the Labcode sent with each request, then
 * the handlers and a first loadData. Every reload goes through loadData, which runs
 * LocalvsServerDashBoard with the current fromDateStr, toDateStr and Labcode. The date dialog and
 * both lab dialogs therefore only update those fields and call it. All three tasks share the
 * ProgressDialog pd.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.LocalvsServerAdapter;
import com.erp.hllconnect.model.HLLDCWiseLab;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.LocalvsServerPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local vs server dashboard: per lab, the patients, tests and pending counts of the lab against
 * those on the server, over a date range (LocalvsServerPojo rows).
 * ISLBM "N" (state-level designations): every lab, labcode "0". ISLBM "Y": the lab of the login
 * info; designations 23, 10 and 71 can pick another of their labs.
 */
public class LocalvsServerDashBoard_Activity extends Activity {

    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rv_list;
    private TextView tv_filterdate, tv_labforlbm;

    /**
     * Labcode is the filter every dashboard request sends; DESGID and EmpCode are read only when
     * ISLBM is "Y".
     */
    private String ISLBM, Labcode, LabName, DESGID, EmpCode, fromDateStr, toDateStr;
    /**
     * mYear, mMonth and mDay track the from-date in the pickers, and the fields ending in 1 track
     * the to-date; months are 0-based, as DatePicker gives them.
     */
    private int mYear, mMonth, mDay, mYear1, mMonth1, mDay1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localvsserver_dashboard);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
        loadData();
    }

    /**
     * Only finds views; setDefaults runs next and uses rv_list and tv_filterdate.
     */
    private void init() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        tv_filterdate = (TextView) findViewById(R.id.tv_filterdate);
        tv_labforlbm = (TextView) findViewById(R.id.tv_labforlbm);
    }

    private void setDefaults() {
        // context is set here rather than in init, and it must be set before loadData runs at the
        // end of onCreate.
        context = this;
        session = new UserSessionManager(context);
        pd = new ProgressDialog(context);

        rv_list.setLayoutManager(new LinearLayoutManager(context));

        final Calendar c = Calendar.getInstance();
        mYear = mYear1 = c.get(Calendar.YEAR);
        mMonth = mMonth1 = c.get(Calendar.MONTH);
        mDay = mDay1 = c.get(Calendar.DAY_OF_MONTH);
        // Both ends start as today, formatted with dfDate4; mMonth is 0-based, hence the + 1.
        fromDateStr = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
        toDateStr = fromDateStr;
        tv_filterdate.setText("From " + fromDateStr + " To " + toDateStr);

        // Any value other than "Y", including a missing extra, takes the all-labs branch.
        ISLBM = getIntent().getStringExtra("ISLBM");

        if ("Y".equals(ISLBM)) {
            try {
                JSONArray a = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
                // With more than one login record, the last one wins.
                for (int i = 0; i < a.length(); i++) {
                    JSONObject json = a.getJSONObject(i);
                    LabName = json.getString("LabName");
                    Labcode = json.getString("Labcode");
                    DESGID = json.getString("DESGID");
                    EmpCode = json.getString("EmpCode");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only these three designations get the lab chooser; other LBM users stay fixed to the
            // Labcode from their login.
            if ("23".equals(DESGID) || "10".equals(DESGID) || "71".equals(DESGID)) {
                // It starts with the login lab's name, and a pick in either lab dialog replaces
                // it.
                tv_labforlbm.setVisibility(View.VISIBLE);
                tv_labforlbm.setText(LabName);
            } else {
                tv_labforlbm.setVisibility(View.GONE);
            }
        } else {
            // DESGID and EmpCode stay unset here; the lab chooser is hidden, so its handler, which
            // needs them, cannot run.
            Labcode = "0";
            tv_labforlbm.setVisibility(View.GONE);
        }
    }

    private void setEventHandlers() {
        tv_filterdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDateSelectAlert();
            }
        });

        tv_labforlbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isNetworkAvailable(context)) {
                    // Designation 23 loads its labs from GetLBMLabsDetails, and 10 and 71 from
                    // GetDCToLabMapping; both end in a dialog that sets Labcode and reloads.
                    if ("23".equals(DESGID)) {
                        new GetLBMLabsDetails().execute(EmpCode);
                    } else if ("10".equals(DESGID) || "71".equals(DESGID)) {
                        new GetDCToLabMapping().execute(EmpCode);
                    }
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh keeps the current range and lab.
                loadData();
            }
        });
    }

    private void loadData() {
        if (Utilities.isNetworkAvailable(context)) {
            new LocalvsServerDashBoard().execute(fromDateStr, toDateStr, Labcode);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
        // The swipe spinner stops right away while the task's ProgressDialog shows the wait; this
        // call does not wait for the result.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * From and to date in one dialog; the range applies on OK only.
     */
    private void createDateSelectAlert() {
        View promptView = LayoutInflater.from(context).inflate(R.layout.prompt_selectdate2, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setTitle("Select Date");
        alertDialogBuilder.setCancelable(false);
        // Snapshot of the picker fields, because the pickers below write them as soon as a date is
        // set; Cancel puts them back, so the next dialog opens at the range last applied.
        final int y0 = mYear, m0 = mMonth, d0 = mDay, y1 = mYear1, m1 = mMonth1, d1 = mDay1;

        final TextView selectFromDate = (TextView) promptView.findViewById(R.id.tv_fromdate);
        final TextView selectToDate = (TextView) promptView.findViewById(R.id.tv_todate);
        // The dialog opens showing the applied range strings, not the picker fields.
        selectFromDate.setText(fromDateStr);
        selectToDate.setText(toDateStr);

        selectFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // A new from-date clears the to-date, which must then be picked again.
                        selectFromDate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
                        selectToDate.setText("");
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                    }
                }, mYear, mMonth, mDay);
                try {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    // No future from-date can be picked.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });

        selectToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectToDate.setText(Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
                        mYear1 = year;
                        mMonth1 = monthOfYear;
                        mDay1 = dayOfMonth;
                    }
                }, mYear1, mMonth1, mDay1);
                // min is midnight of the current from-date, so the from-day itself stays
                // selectable as a to-date.
                Calendar min = Calendar.getInstance();
                min.set(mYear, mMonth, mDay, 0, 0, 0);
                // A failure while setting these limits is only logged, and the picker still opens.
                try {
                    datePickerDialog.getDatePicker().setCalendarViewShown(false);
                    // The to-date lies between the from-date and today.
                    datePickerDialog.getDatePicker().setMinDate(min.getTimeInMillis());
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datePickerDialog.show();
            }
        });

        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String from = selectFromDate.getText().toString().trim();
                String to = selectToDate.getText().toString().trim();
                // yyyy/MM/dd text compares in date order.
                if (to.equals("")) {
                    Utilities.showMessageString("Please Select To Date", context);
                } else if (to.compareTo(from) < 0) {
                    Utilities.showMessageString("To Date cannot be before From Date", context);
                } else {
                    // Only this branch changes the applied range and its label; the reload then
                    // uses the new range with the current Labcode.
                    fromDateStr = from;
                    toDateStr = to;
                    tv_filterdate.setText("From " + fromDateStr + " To " + toDateStr);
                    loadData();
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Restores the snapshot taken when the dialog opened, undoing any picks made in
                // it.
                mYear = y0; mMonth = m0; mDay = d0;
                mYear1 = y1; mMonth1 = m1; mDay1 = d1;
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Lists LBM lab names in labList order; the tapped position maps straight back into labList,
     * so the adapter must keep that order.
     */
    private void listLBMLabDialog(final List<LBMWiseLab> labList) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Select Lab");
        dialog.setCancelable(false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < labList.size(); i++) {
            // String.valueOf turns a null name into the text "null" instead of failing.
            adapter.add(String.valueOf(labList.get(i).getLabName()));
        }
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                LBMWiseLab lab = labList.get(position);
                // Switching lab keeps the date range and reloads at once.
                Labcode = lab.getLabcode();
                LabName = lab.getLabName();
                tv_labforlbm.setText(LabName);
                loadData();
            }
        });
        dialog.show();
    }

    /**
     * Follows the same flow as listLBMLabDialog, for the DC mapping list that GetDCToLabMapping
     * has already sorted by name.
     */
    private void listHLLDCLabDialog(final List<HLLDCWiseLab> labList) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Select Lab");
        dialog.setCancelable(false);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.list_row_city_state);
        for (int i = 0; i < labList.size(); i++) {
            adapter.add(String.valueOf(labList.get(i).getLabName()));
        }
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                HLLDCWiseLab lab = labList.get(position);
                // The chosen LabCode replaces Labcode for every later request, including swipe
                // refreshes and date changes.
                Labcode = lab.getLabCode();
                LabName = lab.getLabName();
                tv_labforlbm.setText(LabName);
                loadData();
            }
        });
        dialog.show();
    }

    private void setUpToolBar() {
        ImageButton btnLeft = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txtTitle = (TextView) findViewById(R.id.tool_titile);

        btnLeft.setBackgroundResource(R.drawable.icon_back);
        txtTitle.setText("Local vs Server Dashboard");

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * LocalvsServerDashBoard(FROMDATE, TODATE, labcode): one LocalvsServerPojo row per lab.
     */
    private class LocalvsServerDashBoard extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<>();
            // The dates go in the dfDate4 text form shown in tv_filterdate.
            paramsList.add(new ParamsPojo("FROMDATE", params[0]));
            paramsList.add(new ParamsPojo("TODATE", params[1]));
            paramsList.add(new ParamsPojo("labcode", params[2]));
            return WebServiceCall.HLLAPICall("LocalvsServerDashBoard", paramsList);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // A null, empty or "[]" reply counts as no answer, and the previous list stays on
                // screen.
                if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Stays empty unless the status is Success, so a failed status also clears the
                    // old rows.
                    ArrayList<LocalvsServerPojo> list = new ArrayList<>();
                    if (status.equalsIgnoreCase("Success")) {
                        // Gson maps each output object onto LocalvsServerPojo fields; the rows are
                        // then sorted by lab name.
                        list.addAll(Arrays.asList(new Gson().fromJson(jsonObject.getJSONArray("output").toString(), LocalvsServerPojo[].class)));
                        Collections.sort(list, new Comparator<LocalvsServerPojo>() {
                            @Override
                            public int compare(LocalvsServerPojo o1, LocalvsServerPojo o2) {
                                // String.valueOf makes a null lab name compare as "null" instead
                                // of throwing.
                                return String.valueOf(o1.getLabName()).compareTo(String.valueOf(o2.getLabName()));
                            }
                        });
                        rv_list.setAdapter(new LocalvsServerAdapter(context, list));
                        // A Success with an empty output shows an empty list plus this alert.
                        if (list.size() == 0) {
                            Utilities.showAlertDialog(context, "Alert", "No record found.", false);
                        }
                    } else {
                        rv_list.setAdapter(new LocalvsServerAdapter(context, list));
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                // Any parse failure empties the list, so no earlier counts stay on screen.
                rv_list.setAdapter(new LocalvsServerAdapter(context, new ArrayList<LocalvsServerPojo>()));
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    private class GetLBMLabsDetails extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> jsonPostParams = new ArrayList<>();
            // The employee code from the login info goes as LMBUserid, while GetDCToLabMapping
            // sends it as UserId.
            jsonPostParams.add(new ParamsPojo("LMBUserid", params[0]));
            return WebServiceCall.HLLAPICall("GetLBMLabsDetails", jsonPostParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                // Only an empty reply is skipped here; it, and any status other than success or
                // fail, ends without a dialog.
                if (!result.equals("")) {
                    JSONObject jsnobject = new JSONObject(result);
                    String status = jsnobject.getString("status");
                    String message = jsnobject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<LBMWiseLab> listPacks = new ArrayList<>();
                        JSONArray mainjarry = jsnobject.getJSONArray("output");
                        // An empty output list opens no lab dialog.
                        if (mainjarry.length() > 0) {
                            for (int i = 0; i < mainjarry.length(); i++) {
                                LBMWiseLab rng = new LBMWiseLab();
                                JSONObject obj = mainjarry.getJSONObject(i);
                                // This service spells the key "labcode".
                                rng.setLabcode(obj.getString("labcode"));
                                rng.setLabName(obj.getString("LabName"));
                                listPacks.add(rng);
                            }
                            // These labs keep the order the service returns them in; unlike the DC
                            // list, they are not sorted.
                            listLBMLabDialog(listPacks);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
            } catch (Exception e) {
                // JSON errors, such as a missing key, land here.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }

    private class GetDCToLabMapping extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> jsonPostParams = new ArrayList<>();
            jsonPostParams.add(new ParamsPojo("UserId", params[0]));
            return WebServiceCall.HLLAPICall("GetDCToLabMapping", jsonPostParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
                if (!result.equals("")) {
                    JSONObject jsnobject = new JSONObject(result);
                    String status = jsnobject.getString("status");
                    String message = jsnobject.getString("message");
                    if (status.equalsIgnoreCase("success")) {
                        List<HLLDCWiseLab> listPacks = new ArrayList<>();
                        JSONArray mainjarry = jsnobject.getJSONArray("output");
                        if (mainjarry.length() > 0) {
                            for (int i = 0; i < mainjarry.length(); i++) {
                                HLLDCWiseLab rng = new HLLDCWiseLab();
                                JSONObject obj = mainjarry.getJSONObject(i);
                                rng.setLabCode(obj.getString("LabCode"));
                                rng.setLabName(obj.getString("LabName"));
                                listPacks.add(rng);
                            }
                            // Sorted by name before the dialog opens; the dialog maps each pick by
                            // position into this sorted list.
                            Collections.sort(listPacks, new Comparator<HLLDCWiseLab>() {
                                @Override
                                public int compare(HLLDCWiseLab o1, HLLDCWiseLab o2) {
                                    return o1.getLabName().compareTo(o2.getLabName());
                                }
                            });
                            listHLLDCLabDialog(listPacks);
                        }
                    } else if (status.equalsIgnoreCase("fail")) {
                        Utilities.showAlertDialog(context, status, message, true);
                    }
                }
            } catch (Exception e) {
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
            }
        }
    }
}
