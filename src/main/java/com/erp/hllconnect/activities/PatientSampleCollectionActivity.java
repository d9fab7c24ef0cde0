/*
 * Collects the sample-collection details for one patient (collection date and time, one or two
 * barcodes, sample count and referring doctor) and passes them on to PatientSummaryActivity.
 * Values are read from and written back to the shared ConstantData singleton, so entries survive
 * leaving and reopening the screen. The list of referring doctors is read from the local database
 * for the selected facility and today's date. When none are stored, the GetRefDoctorName task
 * fetches them from the web service and replaces the stored table. Saving runs field and barcode
 * checks, including a duplicate check against every barcode already in the database, before asking
 * for confirmation.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TestListAdapter;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.BarCodePojo;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.RefDoctorList;
import com.erp.hllconnect.model.RefDoctorList_OutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PatientSampleCollectionActivity extends Activity implements View.OnClickListener {
    TextView tv_patientname;
    EditText edt_collectiondate, edt_collectiontime, edt_barcodenormal, edt_barcodesugar, edt_samplecount, edt_doctorname;
    TableRow tr_normalbarcode, tr_sugarbarcode;
    Button btn_save;
    RecyclerView list_test;
    ImageView iv_cameranormal, iv_camerasugar, imv_sync;
    /**
     * Doctors for the selected facility and today's date, as read from the local database; it is
     * reread on every tap of the doctor field, so rows written later by GetRefDoctorName are
     * picked up then.
     */
    ArrayList<RefDoctorList> doctorList;

    private RecyclerView.LayoutManager mLayoutManager;
    Context context;

    /**
     * Working copies of the form values, refilled from the EditTexts just before they are written
     * into ConstantData.
     */
    String colldate = "", colltime = "", barcode = "", sugarBarcode = "", samplecount = "", doctor = "";
    /**
     * Code of the chosen doctor, kept apart from edt_doctorname, which shows only the name; set by
     * a dialog pick or from ConstantData, and cleared by the sync button.
     */
    private String refDoctorCode = "";
    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy only while
     * it still points at that same instance.
     */
    public static Activity fa3;
    /**
     * Today's date, used as the starting date of the date picker.
     */
    private int mYear, mMonth, mDay;

    private ConstantData constantData;
    DataBaseHelper db;

    UserSessionManager session;
    /**
     * Today's date in Utilities.dfDate4 format; it is both the key for the stored doctor list and
     * the VisitDate sent to the doctor web service.
     */
    private String date;

    /**
     * Derived from the selected tests in setDefaults; only when the first two are both true is the
     * glucose barcode row shown and validated.
     */
    boolean isSugarTestSelected = false, isBiochemistryTestSelected = false, isOnlyBiochemistryTestSelected = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before setDefaults, because setDefaults writes into the views that init
        // looks up; listeners are attached to those same views afterwards.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samplecollection);
        fa3 = this;
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Looks up every view and creates the session and database helpers; the labels go through
     * Html.fromHtml so that the asterisk marking a required field is drawn in red.
     */
    private void init() {

        context = this;
        session = new UserSessionManager(context);
        db = new DataBaseHelper(context);

        TextView title = (TextView) findViewById(R.id.tv_collectiondate);
        title.setText("Collection Date" + " <font color='red'>*</font>");
        title.setText(Html.fromHtml("Collection Date" + " <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView title1 = (TextView) findViewById(R.id.tv_collectiontime);
        title1.setText("Collection Time" + " <font color='red'>*</font>");
        title1.setText(Html.fromHtml("Collection Time <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);


        TextView title2 = (TextView) findViewById(R.id.tv_barcodenormal);
        title2.setText("Barcode" + " <font color='red'>*</font>");
        title2.setText(Html.fromHtml("Barcode <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView title3 = (TextView) findViewById(R.id.tv_barcodesugar);
        title3.setText("Glucose Barcode" + " <font color='red'>*</font>");
        title3.setText(Html.fromHtml("Glucose Barcode <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView title4 = (TextView) findViewById(R.id.tv_samplecount);
        title4.setText("Sample Count" + " <font color='red'>*</font>");
        title4.setText(Html.fromHtml("Sample Count <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        tv_patientname = (TextView) findViewById(R.id.tv_patientname);
        edt_collectiondate = (EditText) findViewById(R.id.edt_collectiondate);
        edt_collectiontime = (EditText) findViewById(R.id.edt_collectiontime);
        edt_barcodenormal = (EditText) findViewById(R.id.edt_barcodenormal);
        edt_barcodesugar = (EditText) findViewById(R.id.edt_barcodesugar);
        edt_samplecount = (EditText) findViewById(R.id.edt_samplecount);
        tr_normalbarcode = (TableRow) findViewById(R.id.tr_normalbarcode);
        tr_sugarbarcode = (TableRow) findViewById(R.id.tr_sugarbarcode);
        edt_doctorname = (EditText) findViewById(R.id.edt_doctorname);

        list_test = (RecyclerView) findViewById(R.id.list_test);
        iv_cameranormal = (ImageView) findViewById(R.id.iv_cameranormal);
        iv_camerasugar = (ImageView) findViewById(R.id.iv_camerasugar);
        imv_sync = (ImageView) findViewById(R.id.imv_sync);
        btn_save = (Button) findViewById(R.id.btn_save);

    }

    /**
     * Fills the form from the clock and from ConstantData, loads the doctor list, and decides
     * which tests and barcode rows to show.
     */
    private void setDefaults() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = mMonth < 10 ? Integer.parseInt("0" + String.valueOf(mMonth)) : mMonth;

        doctorList = new ArrayList<>();
        // Calendar months start at zero, hence mMonth + 1 when building the lookup date.
        date = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);

        String formattedDate, formattedTime;
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy");

        Date now = new Date();
        formattedTime = sdfTime.format(now);

        // Both date and time default to now; any earlier collection date or time is not read back
        // from ConstantData, so a reopened screen shows the current moment again.
        formattedDate = sdfDate.format(c.getTime());

        edt_collectiontime.setText(formattedTime);
        edt_collectiondate.setText(formattedDate);

        constantData = ConstantData.getInstance();

        tv_patientname.setText(constantData.getFname());

        // Each value saved by the back button or by Save is restored only when it is non-null, so
        // on a first visit the fields stay empty.
        if (constantData.getRefDoctorCode() != null) {

            refDoctorCode = constantData.getRefDoctorCode();
        }

        if (constantData.getSamplecount() != null) {
            edt_samplecount.setText(constantData.getSamplecount());
        }

        if (constantData.getBarcode() != null) {
            edt_barcodenormal.setText(constantData.getBarcode());
        }

        if (constantData.getSugarBarcode() != null) {
            edt_barcodesugar.setText(constantData.getSugarBarcode());
        }
        if (constantData.getDoctor() != null) {
            edt_doctorname.setText(constantData.getDoctor());
        }

        // The web service is called only when the database has no doctors for this facility and
        // date; the call is asynchronous and does not refill doctorList, so the new rows are read
        // on the next tap of the doctor field.
        doctorList = db.getDoctorList(constantData.getSelectedfacilityId(), date);
        if (doctorList.size() == 0) {
            getDoctorListFromAPI();
        }

        ArrayList<LabTestArray> list = constantData.getLabTestArrays();

        // Any selected test with id 969, 970 or 971 sets isSugarTestSelected, and then any
        // selected test whose heading id is not 9 sets isBiochemistryTestSelected. For example,
        // tests 969 and one under heading 4 set both flags, while 969 alone sets only the first.
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getTestId().equalsIgnoreCase("969") || list.get(i).getTestId().equalsIgnoreCase("970") || list.get(i).getTestId().equalsIgnoreCase("971")) {
                isSugarTestSelected = true;

                for (int j = 0; j < list.size(); j++) {
                    if (!list.get(j).getHeadingId().equalsIgnoreCase("9")) {
                        isBiochemistryTestSelected = true;
                    }
                }
            }
        }

        list_test.setVisibility(View.VISIBLE);
        list_test.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        list_test.setLayoutManager(mLayoutManager);

        // With the isMantralaya extra equal to 1, only tests applicable to the patient's gender
        // are listed: M keeps isApplicable_M tests and F keeps isApplicable_F tests. Any other
        // gender value leaves the shown list empty. ConstantData's full list is not changed either
        // way.
        if (getIntent().getIntExtra("isMantralaya", 0) == 1) {
            // mantralay test list
            ArrayList<LabTestArray> mantralayaTestList = new ArrayList<>();

            if (constantData.getSelectedgenderId().equalsIgnoreCase("M")) {
                for (LabTestArray testArray : list) {
                    if (testArray.isApplicable_M())
                        mantralayaTestList.add(testArray);
                }
            }

            if (constantData.getSelectedgenderId().equalsIgnoreCase("F")) {

                for (LabTestArray testArray : list) {
                    if (testArray.isApplicable_F())
                        mantralayaTestList.add(testArray);
                }
            }

            list_test.setAdapter(new TestListAdapter(context, mantralayaTestList));
        } else
            list_test.setAdapter(new TestListAdapter(context, list));

        // Continuing the example above, 969 plus a heading-4 test shows the glucose barcode row,
        // and 969 alone hides it; saveData reads this visibility to decide whether to check the
        // second barcode.
        if (isSugarTestSelected && isBiochemistryTestSelected)
            tr_sugarbarcode.setVisibility(View.VISIBLE);
        else
            tr_sugarbarcode.setVisibility(View.GONE);

    }


    private void setEventHandlers() {
        btn_save.setOnClickListener(this);
        edt_collectiondate.setOnClickListener(this);
        edt_collectiontime.setOnClickListener(this);
        edt_doctorname.setOnClickListener(this);
        iv_cameranormal.setOnClickListener(this);
        iv_camerasugar.setOnClickListener(this);
        imv_sync.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view, dispatching on the view id.
        switch (v.getId()) {

            case R.id.btn_save:
                saveData();
                break;
            case R.id.edt_collectiondate:
                // The picker opens on today; the chosen day and month are zero-padded, so day 5 of
                // month index 2 is written as 05/03 followed by the year, matching the dd/MM/yyyy
                // default.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String mth, dy;
                                // monthOfYear starts at zero, so 1 is added before padding.
                                if ((monthOfYear + 1) < 10) {
                                    mth = "0" + String.valueOf(monthOfYear + 1);
                                } else {
                                    mth = String.valueOf(monthOfYear + 1);
                                }
                                if (dayOfMonth < 10) {
                                    dy = "0" + String.valueOf(dayOfMonth);
                                } else {
                                    dy = String.valueOf(dayOfMonth);
                                }

                                edt_collectiondate.setText(dy + "/"
                                        + (mth) + "/" + year);

                            }
                        }
                        , mYear, mMonth, mDay);

                // Hides the calendar view, leaving only the spinner fields.
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
                break;

            case R.id.edt_collectiontime:

                try {
                    TimePickerDialog.OnTimeSetListener mTimeSetListener =
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // Here get the current time
                                    Calendar cal = Calendar.getInstance();
                                    final int hour = cal.get(Calendar.HOUR_OF_DAY);
                                    final int minuteG = cal.get(Calendar.MINUTE);

                                    // The pick is compared with the current hour and minute only.
                                    // At 14:30, picking 14:45 or 15:00 shows the message and keeps
                                    // the old text, while 14:20 is accepted and written as 14:20.
                                    if (hourOfDay > hour) {
                                        Utilities.showMessageString("Sample collection time should not be greater than current time", context);
                                    } else if (hourOfDay == hour && minute > minuteG) {
                                        Utilities.showMessageString("Sample collection time should not be greater than current time", context);
                                    } else {
                                        edt_collectiontime.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute));
                                    }
                                }
                            };

                    Calendar calendar = Calendar.getInstance();
                    TimePickerDialog tp = new TimePickerDialog(context, mTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE), true);

                    tp.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.edt_doctorname:
                // The database is reread first; if it is still empty a fetch starts instead of a
                // dialog, and the user has to tap again once the fetch finishes.
                doctorList = db.getDoctorList(constantData.getSelectedfacilityId(), date);
                if (doctorList.size() == 0) {
                    getDoctorListFromAPI();
                } else {
                    listDoctorDialog(doctorList);
                }
                break;

            case R.id.imv_sync:
                // Clears the current choice on screen, in this activity and in ConstantData before
                // forcing a fresh download, so no stale doctor code stays linked to the form.
                edt_doctorname.setText("");
                refDoctorCode = "";
                constantData.setRefDoctorCode("");
                constantData.setDoctor("");
                getDoctorListFromAPI();
                break;

            case R.id.iv_cameranormal:
                // Old errors are cleared before scanning. Request code 10001 routes the scanned
                // value into the normal barcode field and 10002 into the glucose field, as handled
                // in onActivityResult.
                edt_barcodenormal.setError(null);
                Intent normalbarcodescanner = new Intent(context, BarcodeScannerZxingActivity.class);
                startActivityForResult(normalbarcodescanner, 10001);

                break;
            case R.id.iv_camerasugar:
                edt_barcodesugar.setError(null);
                Intent sugarbarcodescanner = new Intent(context, BarcodeScannerZxingActivity.class);

                startActivityForResult(sugarbarcodescanner, 10002);
                break;
        }
    }

    /**
     * The stored doctor in ConstantData is cleared before every fetch, even when there is no
     * connection. Without a connection only a message is shown and the database is left as it was.
     */
    private void getDoctorListFromAPI() {
        constantData.setDoctor("");
        constantData.setRefDoctorCode("");
        if (Utilities.isInternetAvailable(context)) {

            new GetRefDoctorName().execute(constantData.getSelectedfacilityId(), date);

        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
        }

    }

    /**
     * The names are added in list order, so the index passed to the click handler maps straight
     * back to the same RefDoctorList entry. The dialog is not cancelable, so only Cancel or a pick
     * closes it. A pick updates only this screen; it reaches ConstantData on Save or on going
     * back.
     */
    private void listDoctorDialog(final ArrayList<RefDoctorList> list) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        alertDialogBuilder.setTitle("Select Referance Doctor");
        alertDialogBuilder.setCancelable(false);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                context, R.layout.list_row_city_state);

        for (int i = 0; i < list.size(); i++) {
            arrayAdapter.add("" + list.get(i).getRef_DoctorName());
        }
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RefDoctorList listData = list.get(which);

                        refDoctorCode = listData.getRefDocCode();
                        edt_doctorname.setText(listData.getRef_DoctorName());

                    }
                });
        alertDialogBuilder.show();

    }

    /**
     * Date, time and sample count are checked in that order, and the first empty one returns at
     * once with an error on its field. The barcode checks then build up the check flag instead of
     * returning, so both barcode fields can show errors together.
     */
    public void saveData() {

        if (edt_collectiondate.getText().toString().trim().length() == 0) {
            edt_collectiondate.setError("Enter Date");
            return;
        }
        if (edt_collectiontime.getText().toString().trim().length() == 0) {
            edt_collectiontime.setError("Enter Time");
            return;
        }
        if (edt_samplecount.getText().toString().trim().length() == 0) {
            edt_samplecount.setError("Enter Sample Count");
            return;
        }
        // The normal barcode must pass Utilities.isBarCodeValid and be non-empty. It is then
        // compared with every stored normal barcode and every stored glucose barcode. If
        // getBarCode returns null, the duplicate scan is skipped and check keeps its value.
        boolean check = Utilities.isBarCodeValid(edt_barcodenormal);
        if (!check || edt_barcodenormal.getText().toString().trim().length() == 0) {
            edt_barcodenormal.setError("Enter valid Bar Code");
        } else {

            ArrayList<BarCodePojo> list = new ArrayList<BarCodePojo>();
            list = db.getBarCode();

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (edt_barcodenormal.getText().toString().trim().equals(list.get(i).getBarCode())) {
                        edt_barcodenormal.setError("Bar Code Already Exist");
                        edt_barcodenormal.requestFocus();
                        check = false;
                        break;
                    } else {
                        edt_barcodenormal.clearFocus();
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    if (edt_barcodenormal.getText().toString().trim().equals(list.get(i).getSugarBarCode())) {
                        edt_barcodenormal.setError("Bar Code Already Exist");
                        edt_barcodenormal.requestFocus();
                        check = false;
                        break;
                    } else {
                        edt_barcodenormal.clearFocus();
                    }
                }
            }
        }

        // When the glucose row is shown, normalCheck keeps the result for the first barcode while
        // check is reused for the second; the two are combined at the end. Equal normal and
        // glucose barcodes end the save at once.
        if (tr_sugarbarcode.getVisibility() == View.VISIBLE) {
            boolean normalCheck = check;
            check = Utilities.isBarCodeValid(edt_barcodesugar);
            if (check && edt_barcodesugar.getText().toString().trim().length() != 0) {

                if (edt_barcodenormal.getText().toString().trim().equals(edt_barcodesugar.getText().toString().trim())) {
                    edt_barcodesugar.setError("Barcodes cannot be same");
                    edt_barcodesugar.requestFocus();
                    return;
                }

                ArrayList<BarCodePojo> list = new ArrayList<BarCodePojo>();
                list = db.getBarCode();
                if (list != null) {

                    for (int i = 0; i < list.size(); i++) {
                        if (edt_barcodesugar.getText().toString().trim().equals(list.get(i).getBarCode())) {
                            edt_barcodesugar.setError("Bar Code Already Exist");
                            edt_barcodesugar.requestFocus();
                            check = false;
                            break;
                        } else {
                            edt_barcodesugar.clearFocus();
                        }
                    }

                    for (int i = 0; i < list.size(); i++) {
                        if (edt_barcodesugar.getText().toString().trim().equals(list.get(i).getSugarBarCode())) {
                            edt_barcodesugar.setError("Bar Code Already Exist");
                            edt_barcodesugar.requestFocus();
                            check = false;
                            break;
                        } else {
                            edt_barcodesugar.clearFocus();
                        }
                    }
                }
            } else {
                edt_barcodesugar.setError("Enter valid Bar Code");
                edt_barcodesugar.requestFocus();
            }
            // Example: a valid new normal barcode (true) with a glucose barcode already stored
            // (false) gives false, so no confirmation dialog appears.
            check = check && normalCheck;

        }
        // Values reach ConstantData only after the user confirms with Ok. The isMantralaya extra
        // is passed on to the summary screen, and finish removes this screen from the back stack.
        if (check) {

            AlertDialog.Builder aletr = new AlertDialog.Builder(context);
            aletr.setTitle("Message");
            aletr.setMessage("Do you want to save and proceed?");
            aletr.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    colldate = edt_collectiondate.getText().toString().trim();
                    colltime = edt_collectiontime.getText().toString().trim();
                    barcode = edt_barcodenormal.getText().toString().trim();
                    sugarBarcode = edt_barcodesugar.getText().toString().trim();
                    samplecount = edt_samplecount.getText().toString().trim();
                    doctor = edt_doctorname.getText().toString().trim();


                    constantData = ConstantData.getInstance();

                    constantData.setCollectedDate(colldate);
                    constantData.setColltime(colltime);
                    constantData.setBarcode(barcode);
                    constantData.setSugarBarcode(sugarBarcode);
                    constantData.setSamplecount(samplecount);
                    constantData.setDoctor(doctor);
                    constantData.setRefDoctorCode(refDoctorCode);

                    startActivity(new Intent(context, PatientSummaryActivity.class).
                            putExtra("isMantralaya", getIntent().getIntExtra("isMantralaya", 0)));
                    finish();

                }
            });

            aletr.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            aletr.show();

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 10001) {
                if (resultCode == RESULT_OK) {
                    String key = data.getStringExtra("key");
                    Toast.makeText(context, key, Toast.LENGTH_SHORT).show();
                    edt_barcodenormal.setText(key);

                }

            }if (requestCode == 10002) {
                if (resultCode == RESULT_OK) {
                    String key = data.getStringExtra("key");
                    Toast.makeText(context, key, Toast.LENGTH_SHORT).show();
                    edt_barcodesugar.setText(key);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The toolbar back button stores the barcodes, sample count and doctor in ConstantData before
     * closing, as onBackPressed does, so setDefaults can restore them when the screen is opened
     * again. Date and time are not stored.
     */
    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);

        tool_titile.setText("Sample Collection");
        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barcode = edt_barcodenormal.getText().toString().trim();
                sugarBarcode = edt_barcodesugar.getText().toString().trim();
                samplecount = edt_samplecount.getText().toString().trim();
                doctor = edt_doctorname.getText().toString().trim();

                constantData.setBarcode(barcode);
                constantData.setSugarBarcode(sugarBarcode);
                constantData.setSamplecount(samplecount);
                constantData.setDoctor(doctor);
                constantData.setRefDoctorCode(refDoctorCode);

                finish();

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        barcode = edt_barcodenormal.getText().toString().trim();
        sugarBarcode = edt_barcodesugar.getText().toString().trim();
        samplecount = edt_samplecount.getText().toString().trim();
        doctor = edt_doctorname.getText().toString().trim();

        constantData.setBarcode(barcode);
        constantData.setSugarBarcode(sugarBarcode);
        constantData.setSamplecount(samplecount);
        constantData.setDoctor(doctor);
        constantData.setRefDoctorCode(refDoctorCode);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when fa3 still refers to this instance, so a newer instance that has
        // already set fa3 keeps its reference.
        if (fa3 == this) {
            fa3 = null;
        }
    }

    /**
     * Downloads the doctor list for params[0] (facility code) and params[1] (visit date) and
     * replaces the local doctor table with it. It returns "Success" or a message to show to the
     * user.
     */
    public class GetRefDoctorName extends AsyncTask<String, Void, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
        }

        // Escapes single quotes so a value can be placed inside an SQL string literal
        private String escapeSql(Object value) {
            return String.valueOf(value).replace("'", "''");
        }

        @Override
        protected String doInBackground(String... params) {

            String response = "", resultval = null;
            StringBuilder putValuesQuery = new StringBuilder();
            try {
                List<ParamsPojo> listParams = new ArrayList<>();
                listParams.add(new ParamsPojo("FacilityCode", params[0]));
                listParams.add(new ParamsPojo("VisitDate", params[1]));

                response = WebServiceCall.HLLAPICall("GetRefDoctorName", listParams);

                Gson gson = new Gson();
                RefDoctorList_OutputPojo data = gson.fromJson(response, RefDoctorList_OutputPojo.class);
                String status = data.getStatus();
                data.getMessage();

                if (status.equalsIgnoreCase("Success")) {
                    ArrayList<RefDoctorList> output = new ArrayList<>();
                    output = data.getOutput();

                    if (output.size() > 0) {
                        for (int i = 0; i < output.size(); i++) {
                            // Each doctor becomes one quoted tuple of six values: code, name, a
                            // blank, facility code, another blank and visit date, each followed by
                            // a comma. Two doctors give "(...),(...),".
                            putValuesQuery.append("('" + escapeSql(output.get(i).getRefDocCode()) + "'," +
                                    "'" + escapeSql(output.get(i).getRef_DoctorName()) + "'," +
                                    "' '," +
                                    "'" + escapeSql(output.get(i).getFacilityCode()) + "'," +
                                    "' '," +
                                    "'" + escapeSql(output.get(i).getVisitdate()) + "')" + ",");

                        }

                        // The old table is deleted only once a non-empty list has arrived, so an
                        // empty or failed response leaves the earlier rows in place. After the
                        // insert the table holds just this facility and date.
                        db.deleteDoctorTable();
                        String putValuesQuery1 = String.valueOf(putValuesQuery);
                        // Drops the trailing comma, turning "(...),(...)," into "(...),(...)" for
                        // a single multi-row insert.
                        putValuesQuery1 = putValuesQuery1.substring(0, putValuesQuery1.length() - 1);
                        Log.i("putValuesQuery", putValuesQuery1);
                        db.insertRefDocAtOnce(putValuesQuery1);
                        resultval = status;

                    } else {
                        resultval = "Empty doctor list.";
                    }


                } else {
                    resultval = "Empty doctor list from server";
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The exception text becomes the result, so parse or network errors are shown to
                // the user in onPostExecute.
                resultval = e.toString();
            }
            return resultval;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
            pd.dismiss();


            // Any result other than Success is shown as a message. On success nothing is shown,
            // and the new list appears on the next tap of the doctor field.
            if (!value.equalsIgnoreCase("Success"))
                Utilities.showMessageString(value, context);
        }
    }

}
