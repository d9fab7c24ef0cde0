/*
 * Shows a read-only summary of a patient registration and sample collection held in the shared
 * ConstantData singleton, then saves it to the local database on submit. setDefaults stamps the
 * current date and time into ConstantData, fills the labels and lists the tests, filtering them by
 * gender when the launching intent carries isMantralaya equal to 1. insertDataToDB inserts the
 * patient row, then a result master row keyed by the returned patient id, then one test row per
 * listed test keyed by the master id, and finally updates that master row with the collection
 * details. On success it finishes earlier screens through their static references, clears
 * ConstantData and opens a fresh registration screen.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TestListAdapter;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the click listener for its own submit button; the toolbar back button uses a separate
 * anonymous listener.
 */
public class PatientSummaryActivity extends Activity implements View.OnClickListener {
    Context context;
    TextView tv_patientname, tv_doctorname, tv_collectiondate, tv_collectiontime, tv_barcode, tv_samplecount, tv_sugarbarcode;
    TableRow tr_sugarbarcode;
    Button btn_submit;
    DataBaseHelper db;
    ConstantData constantData;
    RecyclerView list_test;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts false for each new instance of this activity and is set once all inserts have run, so
     * the patient, master and test rows are written at most once per instance even if submit is
     * pressed again.
     */
    private boolean rowsInserted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        // init must run first because setDefaults writes to the views it looks up, and
        // setEventHandlers attaches to btn_submit, which init assigns.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        db = new DataBaseHelper(context);

        TextView txt_collectiondate = (TextView) findViewById(R.id.txt_collectiondate);
        txt_collectiondate.setText("Collection Date <font color='red'>*</font>");
        // Html.fromHtml turns the font tag into a red asterisk span that marks the field as
        // required; this call replaces the plain text set on the line before.
        txt_collectiondate.setText(Html.fromHtml("Collection Date <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView txt_collectiontime = (TextView) findViewById(R.id.txt_collectiontime);
        txt_collectiontime.setText("Collection Time <font color='red'>*</font>");
        txt_collectiontime.setText(Html.fromHtml("Collection Time <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView txt_barcode = (TextView) findViewById(R.id.txt_barcode);
        txt_barcode.setText("Barcode <font color='red'>*</font>");
        txt_barcode.setText(Html.fromHtml("Barcode <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView txt_sugarbarcode = (TextView) findViewById(R.id.txt_sugarbarcode);
        txt_sugarbarcode.setText("Glucose Barcode <font color='red'>*</font>");
        txt_sugarbarcode.setText(Html.fromHtml("Glucose Barcode <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView txt_samplecount = (TextView) findViewById(R.id.txt_samplecount);
        txt_samplecount.setText("Sample Count <font color='red'>*</font>");
        txt_samplecount.setText(Html.fromHtml("Sample Count <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        tv_patientname = (TextView) findViewById(R.id.tv_patientname);
        tv_collectiondate = (TextView) findViewById(R.id.tv_collectiondate);
        tv_collectiontime = (TextView) findViewById(R.id.tv_collectiontime);
        tv_barcode = (TextView) findViewById(R.id.tv_barcode);
        tv_sugarbarcode = (TextView) findViewById(R.id.tv_sugarbarcode);
        tr_sugarbarcode = (TableRow) findViewById(R.id.tr_sugarbarcode);
        tv_samplecount = (TextView) findViewById(R.id.tv_samplecount);
        tv_doctorname = (TextView) findViewById(R.id.tv_doctorname);
        list_test = (RecyclerView) findViewById(R.id.list_test);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void setDefaults() {
        try {
            // Every value shown on this screen and written on submit is read from this shared
            // instance, which earlier screens fill.
            constantData = ConstantData.getInstance();

            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String dateString = sdf.format(date);
            // The pattern puts exactly one space between the date and the time, so the split gives
            // two parts: index 0 in dd/MM/yyyy form and index 1 in HH:mm:ss form, taken in the
            // device's default time zone.
            String[] parts = dateString.split(" ");
            String currdate = parts[0];
            String currtime = parts[1];

            // CollectedOn and DateOfEntry both get the date part and TimeOfEntry gets the time
            // part; the master insert reads these three on submit.
            constantData.setCollectedOn(currdate);
            constantData.setDateOfEntry(currdate);
            constantData.setTimeOfEntry(currtime);

            tv_patientname.setText(constantData.getFname());
            tv_collectiondate.setText(constantData.getCollectedDate());
            tv_collectiontime.setText(constantData.getColltime());
            tv_barcode.setText(constantData.getBarcode());
            tv_samplecount.setText(constantData.getSamplecount());

            tv_doctorname.setText(constantData.getDoctor());

            // The glucose barcode row is visible only when a non-empty sugar barcode is set; the
            // text is assigned in both branches, so the hidden view still holds the same value.
            if (!constantData.getSugarBarcode().equalsIgnoreCase("")) {
                tr_sugarbarcode.setVisibility(View.VISIBLE);
                tv_sugarbarcode.setText(constantData.getSugarBarcode());
            } else {
                tr_sugarbarcode.setVisibility(View.GONE);
                tv_sugarbarcode.setText(constantData.getSugarBarcode());
            }

            list_test.setVisibility(View.VISIBLE);
            ArrayList<LabTestArray> testArrayArrayList = constantData.getLabTestArrays();
            // setHasFixedSize tells the RecyclerView that adapter content changes will not change
            // its own size, which lets it skip re-measuring itself.
            list_test.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(context);
            list_test.setLayoutManager(mLayoutManager);

            ArrayList<LabTestArray> mantTestArrayArrayList = new ArrayList<>();

            // The extra defaults to 0 when absent, which shows the full test list; only exactly 1
            // switches to gender filtering, and any other value also shows the full list.
            int isMantralaya = getIntent().getIntExtra("isMantralaya", 0);

            if (isMantralaya == 1) {

                // Gender is compared case-insensitively, so "m" also matches; a gender that is
                // neither M nor F matches no branch, and the adapter then gets an empty list.
                if (constantData.getSelectedgenderId().equalsIgnoreCase("M")) {

                    for (LabTestArray labTestArray : testArrayArrayList) {
                        if (labTestArray.isApplicable_M()) {
                            mantTestArrayArrayList.add(labTestArray);
                        }
                    }
                }
                if (constantData.getSelectedgenderId().equalsIgnoreCase("F")) {

                    for (LabTestArray labTestArray : testArrayArrayList) {
                        if (labTestArray.isApplicable_F()) {
                            mantTestArrayArrayList.add(labTestArray);
                        }
                    }
                }
                // In this mode the adapter gets the filtered copy, while the shared list in
                // ConstantData is left unchanged.
                TestListAdapter testListAdapter = new TestListAdapter(context, mantTestArrayArrayList);
                list_test.setAdapter(testListAdapter);
            } else {
                TestListAdapter testListAdapter = new TestListAdapter(context, testArrayArrayList);
                list_test.setAdapter(testListAdapter);
            }

        } catch (Exception e) {
            // Any exception here is only printed, and every step after the failing one is skipped,
            // so labels or the test list can be left unset.
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                insertDataToDB();
                break;
            default:
                break;
        }
    }

    private void insertDataToDB() {

        // Read again at click time with the same default of 0, so the save takes the same path the
        // display took.
        int isMantralaya = getIntent().getIntExtra("isMantralaya", 0);

        if (!rowsInserted) {
            // The patient insert must come first: its returned id, stored as a string, is read
            // back through getPatient_id by the master insert on the next call.
            constantData.setPatient_id(String.valueOf(db.insertPatientRegistration(constantData.getSelectedtitleId(), constantData.getFname(),
                    constantData.getMname(), constantData.getLname(), constantData.getAadharno(), constantData.getSelectedgenderId(),
                    constantData.getDob(), constantData.getAge(), constantData.getMobno(), constantData.getAddress(), constantData.getSelectedcenterId(),
                    constantData.getSelectedfacilityId(), constantData.getSelectedcityId(), constantData.getSelectedtalukaId(),
                    constantData.getSelecteddistrictId(), constantData.getSelectedstateId(), constantData.getSelectedcountryId(), constantData.getPincode(),
                    constantData.getCurrdate(), constantData.getPhlebouserid(), "", "", constantData.getBirthTime(), constantData.getBirthWeight(), constantData.getGestationalWeek(), constantData.getSampleType(), constantData.getPatRegNo(), constantData.getFemaleCategoryId(), constantData.getAgeType())));

            // The returned master id is stored so each test row below and the update after this
            // block reference the same master row.
            constantData.setTest_result_master_id(String.valueOf(db.insertIntoLabTestResultMaster(constantData.getCollectedOn(), constantData.getBillAmount(), constantData.getDateOfEntry(),
                    constantData.getPatient_id(), constantData.getTreatmentId(), constantData.getTimeOfEntry(), constantData.getCollectedDate(), constantData.getCollectedTime(), constantData.getHllBarcode(), constantData.getTotalSampleCnt(), constantData.getRefDoctor(), constantData.getSugarBarcode())));

            // With isMantralaya 0 every test in the shared list gets its own row; the size check
            // only skips the loop when the list is empty.
            if (isMantralaya == 0) {
                ArrayList<LabTestArray> testArrayList1 = constantData.getLabTestArrays();
                if (testArrayList1.size() != 0) {
                    for (LabTestArray la : testArrayList1) {
                        db.insetIntoLabTestResult(la.getTestId(), constantData.getTest_result_master_id(), la.getDateOfEntry(), la.getTestName());
                    }
                }

            } else {

                // Repeats the gender filter from setDefaults so the rows written match the list
                // shown; for a nonzero value other than 1 this list stays empty and no test rows
                // are written.
                ArrayList<LabTestArray> testArrayArrayList = new ArrayList<>();
                if (isMantralaya == 1) {

                    if (constantData.getSelectedgenderId().equalsIgnoreCase("M")) {

                        for (LabTestArray labTestArray : constantData.getLabTestArrays()) {
                            if (labTestArray.isApplicable_M()) {
                                testArrayArrayList.add(labTestArray);
                            }
                        }
                    }
                    if (constantData.getSelectedgenderId().equalsIgnoreCase("F")) {
                        for (LabTestArray labTestArray : constantData.getLabTestArrays()) {
                            if (labTestArray.isApplicable_F()) {
                                testArrayArrayList.add(labTestArray);
                            }
                        }
                    }
                }

                if (testArrayArrayList.size() != 0) {
                    for (LabTestArray la : testArrayArrayList) {
                        db.insetIntoLabTestResult(la.getTestId(), constantData.getTest_result_master_id(), la.getDateOfEntry(), la.getTestName());
                    }
                }
            }
            // Set only after every insert above has run, so a later submit on this instance skips
            // straight to the update and reuses the stored master id.
            rowsInserted = true;
        }

        // If this update fails, the patient, master and test rows inserted above stay in place.
        // Pressing submit again retries only this update on the same master row.
        if (db.updateLabTestResultMaster(constantData.getCollectedDate(), constantData.getColltime(), constantData.getBarcode(), constantData.getSamplecount(),
                constantData.getRefDoctorCode(), constantData.getSugarBarcode(), constantData.getTest_result_master_id())) {
            // Reached only when updateLabTestResultMaster returns true; it writes the summary
            // values (collection date, time, barcode, sample count, referring doctor code and
            // glucose barcode) onto the master row.
            Utilities.showMessageString("Patient information saved successfully ", context);
            // Earlier screens are closed through their static activity references; fa2 is finished
            // only in isMantralaya 0 mode, and fa3 only when it is non-null.
            PatientRegistrationActivity.fa1.finish();

            if (isMantralaya == 0)
                AssingTestAccordionActivity.fa2.finish();

            if (PatientSampleCollectionActivity.fa3 != null)
                PatientSampleCollectionActivity.fa3.finish();

            // Clearing happens before the intent is built, so getLabTestArrays on the next lines
            // reads the cleared state: in isMantralaya 0 mode that is a new empty list, otherwise
            // the original test list is passed on to the new registration screen.
            clearConstantData();
            Intent pat_reg = new Intent(context, PatientRegistrationActivity.class);
            pat_reg.putExtra("testList", constantData.getLabTestArrays());
            startActivity(pat_reg);
            finish();
        } else
            Utilities.showMessageString("Data not saved, Please try again.", context);
    }

    private void setUpToolBar() {
        ImageButton tool_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_tilte = (TextView) findViewById(R.id.tool_titile);
        tool_left.setBackgroundResource(R.drawable.icon_back);
        tv_tilte.setText("Summary");
        tool_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back by starting a new sample collection screen and finishing this one;
                // ConstantData is not cleared, so the values entered so far stay available there.
                startActivity(new Intent(context, PatientSampleCollectionActivity.class));
                finish();
            }
        });
    }

    /**
     * Resets to empty strings the ConstantData fields this flow fills, so the next registration
     * starts blank; the main test list is reset only when isMantralaya is 0.
     */
    private void clearConstantData() {
        constantData.setSelectedtitleId("");
        constantData.setFname("");
        constantData.setMname("");
        constantData.setLname("");
        constantData.setAadharno("");
        constantData.setSelectedgenderId("");
        constantData.setFemaleCategoryId("");
        constantData.setDob("");
        constantData.setAge("");
        constantData.setAgeType("");
        constantData.setMobno("");
        constantData.setAddress("");

        constantData.setSelectedcenterId("");
        constantData.setSelectedfacilityId("");
        constantData.setSelectedcityId("");
        constantData.setSelectedtalukaId("");
        constantData.setSelecteddistrictId("");
        constantData.setSelectedstateId("");
        constantData.setSelectedcountryId("");
        constantData.setPincode("");
        constantData.setCurrdate("");
        constantData.setPhlebouserid("");
        constantData.setCollectedOn("");
        constantData.setBillAmount("");
        constantData.setDateOfEntry("");
        constantData.setPatient_id("");
        constantData.setTreatmentId("");
        constantData.setTimeOfEntry("");
        constantData.setCollectedDate("");
        constantData.setCollectedTime("");
        constantData.setHllBarcode("");
        constantData.setTotalSampleCnt("");
        constantData.setRefDoctor("");

        constantData.setSampleType("");
        constantData.setGestationalWeek("");
        constantData.setBirthWeight("");
        constantData.setBirthTime("");

        // This one empty list instance is passed to every setter below, so all of those fields
        // then refer to the same list object.
        ArrayList<LabTestArray> labTestArrays = new ArrayList<>();
        if (getIntent().getIntExtra("isMantralaya", 0) == 0)
            constantData.setLabTestArrays(labTestArrays);

        constantData.setTestArray1(labTestArrays);
        constantData.setTestArray2(labTestArrays);
        constantData.setTestArray3(labTestArrays);
        constantData.setTestArray4(labTestArrays);
        constantData.setTestArray5(labTestArrays);
        constantData.setTestArray6(labTestArrays);
        constantData.setTestArray7(labTestArrays);
        constantData.setTestArray8(labTestArrays);
        constantData.setTestArray9(labTestArrays);

        // Clears the summary fields that setDefaults displays and the update writes, along with
        // the stored master id.
        constantData.setColldate("");
        constantData.setColltime("");
        constantData.setBarcode("");
        constantData.setSugarBarcode("");
        constantData.setSamplecount("");
        constantData.setDoctor("");
        constantData.setRefDoctorCode("");
        constantData.setTest_result_master_id("");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; a new sample collection screen is
        // then started, the same as with the toolbar back button.
        super.onBackPressed();
        startActivity(new Intent(context, PatientSampleCollectionActivity.class));
        finish();
    }
}
