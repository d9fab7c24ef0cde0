/*
 * Shows the medical-camp sample collection entries stored in the local database for a chosen date
 * range, as a numbered list of patient names and token ids. onCreate finds the views, wires the
 * filter label, sets up the toolbar and sets both dates to today; onResume then runs the first
 * query. Tapping the filter label opens a dialog where two date pickers fill the from and to
 * fields, text watchers reset an inverted range, and Ok queries again and rebuilds the adapter.
 * The fields fromDate and toDate are shared by onResume, the pickers and both dialog buttons, so
 * whatever range they hold is queried again each time the screen resumes.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.AddPatientTestPojo;
import com.erp.hllconnect.model.PatientRegData;
import com.erp.hllconnect.model.PatientTestResultData;
import com.erp.hllconnect.model.PatientTestResultMasterData;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MediCampSampleCollList_Activity extends Activity {

    private Context context;
    private DataBaseHelper dbHelper;
    private ProgressDialog pDialog;
    private UserSessionManager session;
    private AddPatientTestAdapter adapter;
    private String EmpCode = "";
    RecyclerView rc_patientlist;
    private TextView tv_fromdate,tv_todate;
    private String originaltoDate,originalfromDate;
    /**
     * The current range as strings from Utilities.ConvertDateFormat1; each query appends a
     * start-of-day or end-of-day time to them.
     */
    private String fromDate, toDate;
    /**
     * Today's date, set once in setDefaults; every date picker opens on it, with the month 0-based
     * as Calendar gives it, rather than on the date already chosen.
     */
    private int mYear, mMonth, mDay;

    private TextView txt_filterdate;
    private PatientRegData patientreg_data;
    private ArrayList<PatientTestResultData> patientTestResultDatailList;
    private PatientTestResultMasterData patientTestResultMasterData;

    private LinearLayoutManager layoutManager;

    /**
     * The call order matters: init must find txt_filterdate before setEventHandler attaches its
     * listener, and setDefaults must fill fromDate and toDate before onResume, which Android runs
     * next, builds its query from them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_medicamp_sample_colllist);
        init();
        setEventHandler();
        setUpToolBar();
        setDefaults();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The range is widened to whole days: with both dates set to today, the query covers today
        // 00:00:00 through 23:59:59.
        List<AddPatientTestPojo> resultArrayList=new ArrayList<AddPatientTestPojo>();
        resultArrayList = dbHelper
                .getMediCampSampleCollList(fromDate+" 00:00:00", toDate+" 23:59:59");
        // On an empty result the adapter already attached stays in place, unlike the dialog's Ok
        // path, which attaches an empty one.
        if (resultArrayList.size() > 0) {
            adapter = new AddPatientTestAdapter(
                    context, resultArrayList);
            rc_patientlist
                    .setAdapter(adapter);
        } else {
            Utilities.showAlertDialog(
                    context,
                    "Fail",
                    "No Data Found For Selected Dates", false);
        }
    }



    private void init() {
        context = this;
        session = new UserSessionManager(context);
        pDialog = new ProgressDialog(context);
        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
        dbHelper = new DataBaseHelper(context);
        rc_patientlist = (RecyclerView) findViewById(R.id.rc_patientlist);
        layoutManager = new LinearLayoutManager(this);
        rc_patientlist.setLayoutManager(layoutManager);
        rc_patientlist.setHasFixedSize(true);

    }

    private void setDefaults() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months run 0 to 11, hence mMonth + 1; on 5 March mMonth is 2 and 3 is passed.
        fromDate = Utilities.ConvertDateFormat1(mYear, mMonth + 1, mDay);
        toDate = Utilities.ConvertDateFormat1(mYear, mMonth + 1, mDay);
        // initial dates, restored when an invalid date range is selected
        originalfromDate= Utilities.ConvertDateFormat1(mYear, mMonth + 1, mDay);
        originaltoDate= Utilities.ConvertDateFormat1(mYear, mMonth + 1, mDay);
        // The label shows the active range and is the only tap target that opens the date dialog.
        txt_filterdate.setText("FROM - "+fromDate+"   TO - "+toDate);
    }

    private void setEventHandler() {
        txt_filterdate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectDate();
            }
        });
    }

    private void selectDate() {
        // Captured so Cancel can undo the picker callbacks, which write fromDate and toDate as
        // soon as a date is set, before Ok is pressed.
        final String prevFromDate = fromDate;
        final String prevToDate = toDate;
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.prompt_selectdate, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Select Date");

        tv_fromdate = (TextView) promptsView.findViewById(R.id.tv_fromdate);
        tv_todate = (TextView) promptsView.findViewById(R.id.tv_todate);
        tv_fromdate.setText(fromDate);
        tv_todate.setText(toDate);

        tv_fromdate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Runs only when both fields hold text. An inverted range resets both fields, not
                // just the edited one, to the starting dates, and those setText calls re-enter
                // both watchers.
                if (s.length() != 0 && tv_todate.length() != 0) {
                    if (!Utilities.CheckDatesValidation1(tv_fromdate.getText().toString().trim(), tv_todate.getText().toString().trim())) {
                        tv_todate.setText(originaltoDate);
                        tv_fromdate.setText(originalfromDate);
                        Utilities.showMessageString("To date cannot be before from date", context);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_todate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Same check as the from-field watcher, run when the to date changes; only the
                // message differs.
                if (s.length() != 0 && tv_fromdate.length() != 0) {
                    if (!Utilities.CheckDatesValidation1(tv_fromdate.getText().toString().trim(), tv_todate.getText().toString().trim())) {
                        tv_todate.setText(originaltoDate);
                        tv_fromdate.setText(originalfromDate);
                        Utilities.showMessageString("From date cannot be after to date", context);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_fromdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on today's date from setDefaults, not on the field's date, and
                // setMaxDate blocks any day after now.
                DatePickerDialog dpd = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Both the field and fromDate are written here; if a watcher then
                                // rejects the range, the field is reset but fromDate keeps the
                                // picked value until Ok reads the field back or Cancel restores
                                // it.
                                tv_fromdate.setText(Utilities.ConvertDateFormat1(year, monthOfYear + 1, dayOfMonth));
                                fromDate = Utilities.ConvertDateFormat1(year, monthOfYear + 1, dayOfMonth);
                            }

                        }, mYear, mMonth, mDay);
                dpd.getDatePicker().setCalendarViewShown(false);
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
                dpd.show();
            }
        });




        tv_todate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Works like the from-date picker, writing tv_todate and toDate, with the same
                // start date and the same limit on future days.
                DatePickerDialog dpd = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year,
                                                  int monthOfYear, int dayOfMonth) {
                                tv_todate.setText(Utilities.ConvertDateFormat1(year, monthOfYear + 1, dayOfMonth));
                                toDate = Utilities.ConvertDateFormat1(year, monthOfYear + 1, dayOfMonth);
                            }

                        }, mYear, mMonth, mDay);
                dpd.getDatePicker().setCalendarViewShown(false);
                dpd.getDatePicker().setMaxDate(System.currentTimeMillis());
                dpd.show();
            }
        });

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    int id) {
                                // The list comes from the local database, so no network is
                                // needed. The positive button closes the dialog.
                                    // Both fields start filled and the watchers put back the
                                    // starting dates on an invalid range, so this check only
                                    // matters if a field is cleared some other way.
                                    if (!tv_fromdate.getText().toString().trim().equalsIgnoreCase("") && !tv_todate.getText().toString().trim().equalsIgnoreCase("")) {
                                        // The fields, not the fields written by the pickers, are
                                        // the source here, so a range the watchers reset is
                                        // replaced by the reset dates.
                                        fromDate = tv_fromdate.getText().toString().trim();
                                        toDate = tv_todate.getText().toString().trim();
                                        tv_fromdate.setText(fromDate);
                                        tv_todate.setText(toDate);
                                        List<AddPatientTestPojo> resultArrayList=new ArrayList<AddPatientTestPojo>();
                                        resultArrayList = dbHelper
                                                .getMediCampSampleCollList(fromDate+" 00:00:00", toDate+" 23:59:59");
                                        if (resultArrayList.size() > 0) {
                                            adapter = new AddPatientTestAdapter(
                                                    context, resultArrayList);
                                            rc_patientlist
                                                    .setAdapter(adapter);
                                        } else {
                                            // An empty adapter is still attached so rows from the
                                            // previous range disappear before the alert is shown.
                                            adapter = new AddPatientTestAdapter(
                                                    context, resultArrayList);
                                            rc_patientlist
                                                    .setAdapter(adapter);
                                            Utilities.showAlertDialog(
                                                    context,
                                                    "Fail",
                                                    "No Data Found For Selected Dates", false);
                                        }

                                        // The label is rebuilt from the fields so it matches the
                                        // range just queried.
                                        txt_filterdate.setText("FROM - "+tv_fromdate.getText().toString()+"   TO - "+tv_todate.getText().toString().trim());
                                    } else {
                                        Utilities.showAlertDialog(context, "Alert", "Please select from and to date.", false);
                                    }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                // Restores the range captured when the dialog opened, undoing any
                                // picker writes; the list and label were not touched, so nothing
                                // else needs resetting.
                                fromDate = prevFromDate;
                                toDate = prevToDate;
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void setUpToolBar() {
        ImageButton lBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        ImageButton rBtn = (ImageButton) findViewById(R.id.tool_rightbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);
        lBtn.setBackgroundResource(R.drawable.icon_back);
        // The left button gets a back icon and closes the screen.
        title.setText("Patient Details");

        lBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ends this activity, returning to whichever screen started it.
                finish();
            }
        });
    }



    /**
     * Binds each AddPatientTestPojo to a list_row_medicamppatreg row; it keeps the list it is
     * given, and the activity replaces the whole adapter for each new query instead of updating
     * the list.
     */
    public class AddPatientTestAdapter extends RecyclerView.Adapter<AddPatientTestAdapter.MyViewHolder>{

        Context context;
        List<AddPatientTestPojo> resultArrayList;

        public AddPatientTestAdapter(Context context, List<AddPatientTestPojo> resultArrayList){
            this.context = context;
            this.resultArrayList = resultArrayList;
        }

        @Override
        public AddPatientTestAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated against the parent but not attached to it, since RecyclerView adds
            // them itself.
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = layoutInflater.inflate(R.layout.list_row_medicamppatreg, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(myView);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(AddPatientTestAdapter.MyViewHolder holder, int position) {

            // Serial numbers are 1-based and come from the position, so they follow the order the
            // query returned, not any stored id.
            holder.tv_srno.setText(String.valueOf(position + 1));
            // The name parts are joined with single spaces, so an empty middle name leaves two
            // spaces between the first and last names.
            holder.tv_patientname.setText(resultArrayList.get(position).getFirst_name()+" "+resultArrayList.get(position).getMiddle_name()+" "+resultArrayList.get(position).getLast_name());
            holder.tv_tokenid.setText(resultArrayList.get(position).getToken_id());
        }

        @Override
        public int getItemCount() {
            // The row count is the size of the list passed in; an empty list shows no rows.
            return resultArrayList.size();
        }

        /**
         * Looks up the three text views once per inflated row, so binding a recycled row only sets
         * their text.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder{
            TextView tv_srno,tv_patientname,tv_tokenid;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_srno = (TextView)itemView.findViewById(R.id.tv_srno);
                tv_patientname = (TextView)itemView.findViewById(R.id.tv_patientname);
                tv_tokenid = (TextView) itemView.findViewById(R.id.tv_tokenid);
            }
        }
    }




}
