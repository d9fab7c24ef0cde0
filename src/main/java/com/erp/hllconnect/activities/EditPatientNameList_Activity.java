/*
 * Lists the patients registered in the local database within a chosen date range and lets the user
 * change that range. onCreate wires the views, the filter label's click handler and the toolbar,
 * then sets the range to today; onResume runs after it and makes the first query, so setDefaults
 * must have run first. Tapping the label opens a dialog whose two text fields are filled by date
 * pickers and checked against each other by text watchers. Pressing Ok copies the fields into
 * fromDate and toDate, reruns the query and relabels. The result is shown through a new
 * AddPatientTestAdapter as a numbered list of names.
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
import android.widget.Button;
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

public class EditPatientNameList_Activity extends Activity
{
    /**
     * fromDate and toDate hold the applied range that every query uses. originalfromDate and
     * originaltoDate are set once, to today, in setDefaults and are only read afterwards, as the
     * values the watchers reset both fields to.
     */
    private String fromDate, toDate, originalfromDate, originaltoDate;
    private TextView txt_filterdate;
    private String EmpCode = "";
    private Context context;

    private ProgressDialog pDialog;
    private DataBaseHelper dbHelper;
    private ArrayList<PatientTestResultData> patientTestResultDatailList;
    private PatientTestResultMasterData patientTestResultMasterData;
    private DataBaseHelper db;

    private PatientRegData patientreg_data;
    private UserSessionManager session;

    RecyclerView rc_patientlist;
    private LinearLayoutManager layoutManager;
    private AddPatientTestAdapter adapter;

    /**
     * These are reassigned each time selectDate builds a dialog, so they always point at the
     * latest dialog's fields; the watchers and the Ok handler read the fields through them.
     */
    private TextView tv_fromdate, tv_todate;
    /**
     * mYear, mMonth (0-based, as Calendar returns it) and mDay hold today's date from setDefaults.
     * Both pickers always open on this date, not on the date currently in the field.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpatient_testlist);
        init();
        setEventHandler();
        setUpToolBar();
        setDefaults();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume runs after onCreate, so on first start it queries today's range. It also runs
        // again on every return to the activity, using the last range applied with Ok.
        List<AddPatientTestPojo> resultlist = new ArrayList<>();
        // The query window runs from 00:00:00 on fromDate to 23:59:59 on toDate, e.g. "fromDate
        // 00:00:00" to "toDate 23:59:59" for a single day.
        resultlist = dbHelper.getPatientRegList1(fromDate + " 00:00:00", toDate + " 23:59:59");

        if (resultlist.size() > 0) {
            adapter = new AddPatientTestAdapter(context, resultlist);
            rc_patientlist.setAdapter(adapter);
        } else {
            Utilities.showAlertDialog(context, "Fail", "No Data Found For Selected Dates", false);
        }
    }

    private void init()
    {
        context = this;
        session = new UserSessionManager(context);
        pDialog = new ProgressDialog(context);

        txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);

        dbHelper = new DataBaseHelper(context);
        db = new DataBaseHelper(context);

        rc_patientlist = (RecyclerView) findViewById(R.id.rc_patientlist);
        layoutManager = new LinearLayoutManager(this);
        rc_patientlist.setLayoutManager(layoutManager);
        // setHasFixedSize tells the RecyclerView that its own size does not depend on the adapter
        // contents, so it can skip a relayout when items change.
        rc_patientlist.setHasFixedSize(true);

    }

    private void setDefaults()
    {
        // Current Date
        final Calendar c = Calendar.getInstance();
        // Calendar months start at 0, so on 5 March c.get(Calendar.MONTH) is 2 and
        // ConvertDateFormat1 below receives 3.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        //set current date
        fromDate = Utilities.ConvertDateFormat1(mYear, mMonth + 1, mDay);
        toDate = Utilities.ConvertDateFormat1(mYear, mMonth + 1, mDay);
        originalfromDate = Utilities.ConvertDateFormat1(mYear, mMonth + 1, mDay);
        originaltoDate = Utilities.ConvertDateFormat1(mYear, mMonth + 1, mDay);
        // The label shows today's range until the first Ok in the date dialog.
        txt_filterdate.setText("FROM - " + fromDate + "   TO - " + toDate);

    }

    private void setEventHandler()
    {

        txt_filterdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectDate();
            }
        });
    }

    private void selectDate()
    {
        View promptsView = LayoutInflater.from(context).inflate(R.layout.prompt_selectdate, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder.setTitle("Select Date");

        tv_fromdate = (TextView) promptsView.findViewById(R.id.tv_fromdate);
        tv_todate = (TextView) promptsView.findViewById(R.id.tv_todate);
        // The fields start from the applied range, not from the originals.
        tv_fromdate.setText(fromDate);
        tv_todate.setText(toDate);

        tv_fromdate.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence arg0, int start, int before, int count)
            {
                // Nothing is checked while either field is blank. Otherwise an invalid pair resets
                // both fields to the originals, which means today's date, not the last applied
                // range.
                if (arg0.length() == 0 || tv_todate.length() == 0) {

                } else if (!Utilities.CheckDatesValidation1(tv_fromdate.getText().toString().trim(), tv_todate.getText().toString().trim())) {
                    tv_todate.setText(originaltoDate);
                    tv_fromdate.setText(originalfromDate);
                    Utilities.showMessageString("To date cannot be before from date", context);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable arg0)
            {
            }
        });

        tv_todate.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence arg0, int start, int before, int count)
            {
                // This mirrors the from-field watcher, so a change to either field runs the same
                // pair check; only the message differs.
                if (arg0.length() == 0 || tv_fromdate.length() == 0) {

                } else if (!Utilities.CheckDatesValidation1(tv_fromdate.getText().toString().trim(), tv_todate.getText().toString().trim())) {
                    tv_todate.setText(originaltoDate);
                    tv_fromdate.setText(originalfromDate);
                    Utilities.showMessageString("From date cannot be after to date", context);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable arg0)
            {

            }
        });

        tv_fromdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener()
                        {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth)
                            {
                                // monthOfYear is 0-based, hence the +1. Setting the text fires the
                                // from-field watcher, which performs the range check.
                                tv_fromdate.setText(Utilities.ConvertDateFormat1(year, monthOfYear + 1, dayOfMonth));
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                // The maximum date is the current time, so neither field can be set to a future
                // day.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        tv_todate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener()
                        {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth)
                            {
                                tv_todate.setText(Utilities.ConvertDateFormat1(year, monthOfYear + 1, dayOfMonth));
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                // The same limit applies here, so the two fields share one upper bound.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // setCancelable(false) stops the back key or a touch outside from closing the dialog, so
        // only Ok or Cancel closes it. An AlertDialog button also dismisses the dialog after its
        // handler runs.
        alertDialogBuilder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // The list comes from the local database, so no network is needed.
                    if (tv_fromdate.getText().toString().trim().equalsIgnoreCase("") || tv_todate.getText().toString().trim().equalsIgnoreCase("")) {
                        Utilities.showAlertDialog(context, "Alert", "Please select from and to date.", false);
                    } else {
                        // The applied range is read back from the text fields, so the watchers'
                        // resets take effect here; onDateSet writes only the text fields.
                        fromDate = tv_fromdate.getText().toString().trim();
                        toDate = tv_todate.getText().toString().trim();
                        // Writing the trimmed values back fires both watchers once more with the
                        // same pair.
                        tv_fromdate.setText(fromDate);
                        tv_todate.setText(toDate);
                        List<AddPatientTestPojo> resultlist = new ArrayList<>();
                        resultlist = dbHelper.getPatientRegList1(fromDate + " 00:00:00", toDate + " 23:59:59");

                        // Both branches install a new adapter, so an empty range clears the list
                        // before the alert appears.
                        if (resultlist.size() > 0) {
                            adapter = new AddPatientTestAdapter(context, resultlist);
                            rc_patientlist.setAdapter(adapter);
                        } else {
                            adapter = new AddPatientTestAdapter(context, resultlist);
                            rc_patientlist.setAdapter(adapter);
                            Utilities.showAlertDialog(context, "Fail", "No Data Found For Selected Dates", false);
                        }

                        // The label is updated only after a range has passed the empty check.
                        txt_filterdate.setText("FROM - " + tv_fromdate.getText().toString() + "   TO - " + tv_todate.getText().toString().trim());
                    }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                // Cancel leaves fromDate and toDate unchanged, because only Ok writes them. Any
                // dates picked into the fields are dropped along with the dialog.
                dialog.cancel();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    private void setUpToolBar()
    {
        ImageButton btn_left, btn_right;
        TextView tv_title;
        btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        btn_right = (ImageButton) findViewById(R.id.tool_rightbtn);
        tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Edit Patient Details");
        // The back button closes this activity.
        btn_left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }


    /**
     * Binds each AddPatientTestPojo to one row that shows a serial number, the patient's full name
     * and a button.
     */
    public class AddPatientTestAdapter extends RecyclerView.Adapter<AddPatientTestAdapter.MyViewHolder>
    {

        /**
         * This shadows the activity's context field. It is used to get the layout inflater and to
         * show the button's message.
         */
        Context context;
        /**
         * The list is held by the reference passed to the constructor; getItemCount and
         * onBindViewHolder read it directly.
         */
        List<AddPatientTestPojo> resultArrayList;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            TextView tv_srno, tv_patientname;
            Button btn_addtests;

            public MyViewHolder(View view)
            {
                super(view);
                tv_srno = (TextView) view.findViewById(R.id.tv_srno);
                tv_patientname = (TextView) view.findViewById(R.id.tv_patientname);
                btn_addtests = (Button) view.findViewById(R.id.btn_addtests);
            }
        }

        public AddPatientTestAdapter(Context context, List<AddPatientTestPojo> resultArrayList)
        {
            this.context = context;
            this.resultArrayList = resultArrayList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false gives the row its layout params, and the
            // RecyclerView attaches the row itself.
            View itemView1 = inflater1.inflate(R.layout.list_row_addpatienttest, parent, false);
            return new MyViewHolder(itemView1);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position)
        {
            // The serial is position + 1, so the first row, at position 0, shows "1".
            holder.tv_srno.setText(String.valueOf(position + 1));
            // The first, middle and last names are joined with single spaces.
            holder.tv_patientname.setText(resultArrayList.get(position).getFirst_name() + " " + resultArrayList.get(position).getMiddle_name() + " " + resultArrayList.get(position).getLast_name());

            // The listener is set on every bind because holders are reused for different
            // positions.
            holder.btn_addtests.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The button only shows a message; it does not open any screen.
                    Utilities.showMessageString("Comming Soon...", context);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return resultArrayList.size();
        }

    }

}
