/*
 * Lets the user review and change the sample collection details of a patient being edited
 * (collection date and time, barcode, sample count and doctor) next to the list of selected tests.
 * Patient data is read from the ConstantData singleton after
 * DataBaseHelper.getTestResultMasterDataForEdit is called with the patientId taken from the
 * launching Intent. Date and time are chosen through picker dialogs. The barcode can be filled
 * from a scanner activity started for a result. On a confirmed save the trimmed values are written
 * back into ConstantData and EditPatientSummaryActivity is started with the same patientId, while
 * leaving by either back path stores only the sample count and doctor.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TestListAdapter;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EditPatientSampleCollection_Activity extends Activity implements View.OnClickListener {

	TextView tv_patientname;
	EditText edt_collectiondate, edt_collectiontime, edt_barcode, edt_samplecount, edt_doctorname;
	RecyclerView list_test;
	ImageView iv_camera;
	Button btn_save;
    /**
     * Static reference set in init() to the most recently created instance. It is replaced by each
     * later onCreate and cleared when that instance is destroyed.
     */
    public static Activity fa3;
    private RecyclerView.LayoutManager mLayoutManager;
    Context context;
    private ConstantData constantData;

    /**
     * Trimmed copies of the form values, filled just before they are written into ConstantData.
     */
    String colldate = "", colltime = "", barcode = "", samplecount = "", doctor = "";
    DataBaseHelper db;
    private String patientId;
    private int position;
    /**
     * Today's date, set in setDefaults and used as the first selection of the date picker; mMonth
     * stays zero-based as Calendar returns it, which is the form DatePickerDialog takes.
     */
    private int mDay;
    private int mMonth;
    private int mYear;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpatient_samplecollection);
        // init must run first because every later step uses the views it looks up. setDefaults
        // assigns constantData, which getDetailsOfPatient reads, and getValuesFromIntent must come
        // before getDetailsOfPatient because that method needs patientId.
        init();
        setEventHandlers();
        setDefaults();
        setUpToolBar();
        getValuesFromIntent();
        getDetailsOfPatient();
	}

    private void setDefaults() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        String pattern = "" + mMonth;
        if (mMonth < 10) {
            pattern = "0" + mMonth;
            mMonth = Integer.parseInt(pattern);
        }
        // Time is formatted as 24-hour HH:mm to match what the 24-hour TimePickerDialog writes,
        // and the date as dd/MM/yyyy to match what onDateSet writes.
        SimpleDateFormat mdformat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat shortDateformat = new SimpleDateFormat("dd/MM/yyyy");
        String formatedTime = mdformat.format(new Date());
        String formateddate = shortDateformat.format(c.getTime());
        edt_collectiontime.setText(formatedTime);
        edt_collectiondate.setText(formateddate);

        constantData = ConstantData.getInstance();

        // This name is replaced in getDetailsOfPatient by the first, middle and last name joined
        // with spaces.
        tv_patientname.setText(constantData.getFname());
        // The edit test list is shown here with the same adapter the summary screen uses.
        final ArrayList<LabTestArray> selectedTestArrays = constantData.getEdtlabTestArrays();
        list_test.setVisibility(View.VISIBLE);
        list_test.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        list_test.setLayoutManager(mLayoutManager);

        TestListAdapter adapter = new TestListAdapter(context, selectedTestArrays);
        list_test.setAdapter(adapter);
    }

    private void init() {
        fa3 = this;
        context = this;
        db = new DataBaseHelper(context);
        TextView tv_collectiondate = (TextView) findViewById(R.id.tv_collectiondate);
        // The second setText, which uses Html.fromHtml, is the one shown: the label followed by a
        // red asterisk that marks a required field.
        tv_collectiondate.setText("Collection Date <font color='red'>*</font>");
        tv_collectiondate.setText(Html.fromHtml("Collection Date <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
        TextView tv_collectiontime = (TextView) findViewById(R.id.tv_collectiontime);
        tv_collectiontime.setText("Collection Time <font color='red'>*</font>");
        tv_collectiontime.setText(Html.fromHtml("Collection Time <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
        TextView tv_barcode = (TextView) findViewById(R.id.tv_barcode);
        tv_barcode.setText("Barcode <font color='red'>*</font>");
        tv_barcode.setText(Html.fromHtml("Barcode <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
        TextView tv_samplecount = (TextView) findViewById(R.id.tv_samplecount);
        tv_samplecount.setText("Sample Count <font color='red'>*</font>");
        tv_samplecount.setText(Html.fromHtml("Sample Count <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);
        tv_patientname = (TextView) findViewById(R.id.tv_patientname);
        edt_collectiondate = (EditText) findViewById(R.id.edt_collectiondate);
        edt_collectiontime = (EditText) findViewById(R.id.edt_collectiontime);
        edt_barcode = (EditText) findViewById(R.id.edt_barcode);
        edt_samplecount = (EditText) findViewById(R.id.edt_samplecount);
        edt_doctorname = (EditText) findViewById(R.id.edt_doctorname);
        list_test = (RecyclerView) findViewById(R.id.list_test);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    private void setEventHandlers() {
        btn_save.setOnClickListener(this);
        edt_collectiontime.setOnClickListener(this);
        edt_collectiondate.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points at this instance, so destroying
        // an older instance does not drop the reference to a newer one.
        if (fa3 == this) {
            fa3 = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code used when iv_camera starts BarcodeScannerZxingActivity; a
        // cancelled scan or a null Intent leaves the barcode field unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns the barcode under "key".
        if (requestCode == 10001 && resultCode == RESULT_OK && data != null) {
            edt_barcode.setText(data.getStringExtra("key"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_collectiondate:
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added before padding; month and day
                        // are padded to two digits, so monthOfYear 2 with dayOfMonth 7 gives
                        // "07/03/" followed by the year.
                        int lmonth = monthOfYear + 1;
                        String spmonth = lmonth + "";
                        String spday = dayOfMonth + "";
                        if (lmonth < 10) {
                            spmonth = "0" + lmonth;
                        }

                        if (dayOfMonth < 10) {
                            spday = "0" + dayOfMonth;
                        }
                        edt_collectiondate.setText(spday + "/" + spmonth + "/" + year);

                    }
                }, mYear, mMonth, mDay);
                // Asks the picker not to show its calendar view.
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();

                break;

            case R.id.edt_collectiontime:
                try {
                    // The time picker opens at the current time, not at the time already in the
                    // field.
                    final Calendar c1 = Calendar.getInstance();
                    int hour = c1.get(Calendar.HOUR_OF_DAY);
                    int minute = c1.get(Calendar.MINUTE);
                    TimePickerDialog timePickerDialog;
                    timePickerDialog = new TimePickerDialog(context,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // %02d pads each part to two digits, so hour 9 and minute 5
                                    // become "09:05".
                                    edt_collectiontime.setText(String.format("%02d", hourOfDay) + ":"
                                            + String.format("%02d", minute));
                                }
                            }, hour, minute, true);// 24 hour time
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.iv_camera:
                // Clears any earlier barcode error before scanning; the scanned value comes back
                // through onActivityResult.
                edt_barcode.setError(null);
                startActivityForResult(new Intent(context, BarcodeScannerZxingActivity.class), 10001);
                break;

			case R.id.btn_save:
                saveData();
				break;
		}
	}

    /**
     * Checks that date, time and sample count are not blank and checks the barcode through
     * Utilities.isBarCodeValid, putting an error on each field that fails. The confirmation dialog
     * appears only when the three text checks pass and isBarCodeValid returns true, and nothing is
     * stored until the user presses Ok.
     */
    public void saveData() {
        boolean isvalid = true;
        if (edt_collectiondate.getText().toString().trim().length() == 0) {
            edt_collectiondate.setError("Enter Date");
            isvalid = false;
        }

        if (edt_collectiontime.getText().toString().trim().length() == 0) {
            edt_collectiontime.setError("Enter Time");
            isvalid = false;
        }

        if (edt_samplecount.getText().toString().trim().length() == 0) {
            edt_samplecount.setError("Enter Sample Count");
            isvalid = false;
        }

        boolean barCodeValid = Utilities.isBarCodeValid(edt_barcode);
        if (barCodeValid == false || edt_barcode.getText().toString().trim().length() == 0) {
            edt_barcode.setError("Enter valid Bar Code");
        }

        if (isvalid == true && barCodeValid == true) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Message");
            builder.setMessage("Do you want to save and proceed?");

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    colldate = edt_collectiondate.getText().toString().trim();
                    colltime = edt_collectiontime.getText().toString().trim();
                    barcode = edt_barcode.getText().toString().trim();
                    samplecount = edt_samplecount.getText().toString().trim();
                    doctor = edt_doctorname.getText().toString().trim();

                    // EditPatientSummaryActivity reads these values from ConstantData. Sample
                    // count and doctor go into the *1 fields, which getDetailsOfPatient prefers
                    // when this screen is opened again.
                    constantData = ConstantData.getInstance();
                    constantData.setEdtcollectedDate(colldate);
                    constantData.setEdtcollectedTime(colltime);
                    constantData.setEdtbarcode(barcode);
                    constantData.setEdtsamplecount1(samplecount);
                    constantData.setEdtdoctor1(doctor);
                    // This activity is not finished here, so going back from the summary returns
                    // to this form.
                    Intent intent = new Intent(context, EditPatientSummaryActivity.class);
                    intent.putExtra("patientId", patientId);
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    private void getValuesFromIntent() {
        // position falls back to 0 when the extra is absent.
        patientId = getIntent().getStringExtra("patientId");
        position = getIntent().getIntExtra("position", 0);
    }

    private void getDetailsOfPatient() {
        // Called before the ConstantData reads below, which then fill the form.
        db.getTestResultMasterDataForEdit(patientId);
        tv_patientname.setText(constantData.getEdtfname() + " " + constantData.getEdtmname() + " " + constantData.getEdtlname());
        edt_barcode.setText(constantData.getEdtbarcode());

        // A non-empty sample count already saved by this screen (getEdtsamplecount1) takes
        // priority over the base value from getEdtsamplecount; the doctor name below follows the
        // same rule.
        if (!constantData.getEdtsamplecount1().equals("")) {
            edt_samplecount.setText(constantData.getEdtsamplecount1());
        } else {
            edt_samplecount.setText(constantData.getEdtsamplecount());
        }

        if (!constantData.getEdtdoctor1().equals("")) {
            edt_doctorname.setText(constantData.getEdtdoctor1());
        } else {
            edt_doctorname.setText(constantData.getEdtdoctor());
        }

    }

    private void setUpToolBar() {
        ImageButton leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);
        leftbtn.setBackgroundResource(R.drawable.icon_back);
        title.setText("Sample Collection");
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sample count and doctor are kept before closing; date, time and barcode
                // edits are not written to ConstantData, and the barcode is refilled from
                // getEdtbarcode on the next visit.
                samplecount = edt_samplecount.getText().toString().trim();
                doctor = edt_doctorname.getText().toString().trim();
                constantData.setEdtsamplecount1(samplecount);
                constantData.setEdtdoctor1(doctor);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stores sample count and doctor in the same way as the toolbar back button.
        samplecount = edt_samplecount.getText().toString().trim();
        doctor = edt_doctorname.getText().toString().trim();
        constantData.setEdtsamplecount1(samplecount);
        constantData.setEdtdoctor1(doctor);
        finish();
    }
}
