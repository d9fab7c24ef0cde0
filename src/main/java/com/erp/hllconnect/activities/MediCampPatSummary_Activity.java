/*
 * Shows a summary of a medical-camp patient's collection details and chosen lab tests, and saves
 * them to the local database when submit is pressed. All values are read from the shared
 * ConstantData singleton that earlier screens filled. onCreate must run init before setDefaults,
 * because setDefaults writes into the views that init looks up. On submit, insertDataToDB inserts
 * the patient, a result master row and one result row per test, then updates the master with the
 * collection values. On success it finishes the earlier screens, clears the singleton and reopens
 * either registration or sample collection, depending on the TYPE extra.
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
import com.erp.hllconnect.model.MediCamp_PatientRegistrationDetails;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;

public class MediCampPatSummary_Activity extends Activity implements View.OnClickListener {
	Context context;
	/**
	 * Holds the "TYPE" intent extra. "PAT" sends the user back to patient registration after
	 * saving; any other value, including null, sends them to sample collection.
	 */
	String Type = "";
	DataBaseHelper db;
	RecyclerView list_test;
	TextView tv_patientname, tv_collectiondate, tv_collectiontime,
			tv_barcode, tv_samplecount, tv_doctorname,tv_sugarbarcode;
	TableRow tr_sugarbarcode;
	Button btn_submit;
	private RecyclerView.LayoutManager mLayoutManager;

	ConstantData constantData;
	/**
	 * Guards the inserts so that pressing submit again after a failed update does not insert the
	 * patient twice. It lasts only as long as this activity instance.
	 */
	private boolean rowsInserted = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicamp_patsummary);
		init();
		setDefaults();
		setEventHandlers();
		setUpToolBar();
	}

	private void init() {
		context = this;
		db = new DataBaseHelper(context);
		TextView tv_collectiondate1 = (TextView) findViewById(R.id.txt_collectiondate);
		// Html.fromHtml renders the asterisk in red to mark a required field. The spannable
		// setText on the next line replaces the plain text set here, and the same pattern repeats
		// for each label below.
		tv_collectiondate1.setText("Collection Date"+" <font color='red'>*</font>");
		tv_collectiondate1.setText(Html.fromHtml("Collection Date"+" <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);
		TextView tv_collectiontime1 = (TextView) findViewById(R.id.txt_collectiontime);
		tv_collectiontime1.setText("Collection Time"+" <font color='red'>*</font>");
		tv_collectiontime1.setText(Html.fromHtml("Collection Time"+" <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);
		TextView tv_barcode1 = (TextView) findViewById(R.id.txt_barcode);
		tv_barcode1.setText("Barcode"+" <font color='red'>*</font>");
		tv_barcode1.setText(Html.fromHtml("Barcode"+" <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);
		TextView txt_sugarbarcode = (TextView) findViewById(R.id.txt_sugarbarcode);
		txt_sugarbarcode.setText("Glucose Barcode"+" <font color='red'>*</font>");
		txt_sugarbarcode.setText(Html.fromHtml("Glucose Barcode"+" <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);
		TextView tv_samplecount1 = (TextView) findViewById(R.id.txt_samplecount);
		tv_samplecount1.setText("Sample Count"+" <font color='red'>*</font>");
		tv_samplecount1.setText(Html.fromHtml("Sample Count"+" <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);
		tv_patientname = (TextView) findViewById(R.id.tv_patientname);
		tv_collectiondate = (TextView) findViewById(R.id.tv_collectiondate);
		tv_collectiontime = (TextView) findViewById(R.id.tv_collectiontime);
		tv_barcode = (TextView) findViewById(R.id.tv_barcode);
		tv_sugarbarcode = (TextView) findViewById(R.id.tv_sugarbarcode);
		tr_sugarbarcode= (TableRow) findViewById(R.id.tr_sugarbarcode);
		tv_samplecount = (TextView) findViewById(R.id.tv_samplecount);
		tv_doctorname = (TextView) findViewById(R.id.tv_doctorname);
		list_test = (RecyclerView) findViewById(R.id.list_test);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void setDefaults() {
		// getStringExtra returns null when the extra is absent, which the null check before
		// Type.equals in insertDataToDB allows for.
		Type = getIntent().getStringExtra("TYPE");
		// Any exception while filling the views is printed, and the views after the failing line
		// stay unfilled. For example, an empty registration list makes get(0) throw before the
		// patient name and test list are set.
		try {
			constantData = ConstantData.getInstance();
			tv_collectiondate.setText(constantData.getMediCampcolldate());
			tv_collectiontime.setText(constantData.getMediCampcolltime());
			tv_barcode.setText(constantData.getMediCampbarcode());
			tv_samplecount.setText(constantData.getMediCampsamplecount());
			tv_doctorname.setText(constantData.getMediCampdoctor());
			// The glucose barcode row is shown only when a non-empty sugar barcode was entered;
			// the text is set in both branches.
			if(!constantData.getMediCampSugarBarcode().equalsIgnoreCase("")) {
				tr_sugarbarcode.setVisibility(View.VISIBLE);

				tv_sugarbarcode.setText(constantData.getMediCampSugarBarcode());
			}
			else {
				tr_sugarbarcode.setVisibility(View.GONE);

				tv_sugarbarcode.setText(constantData.getMediCampSugarBarcode());
			}
			ArrayList<MediCamp_PatientRegistrationDetails> regDetails1 = constantData
					.getMediCamp_patientRegistrationDetail();
			// Reads only the first registration entry and joins first, middle and last name with
			// single spaces.
			tv_patientname
					.setText((regDetails1.get(0).getFirstName() + " "
							+ regDetails1.get(0).getMiddelName() + " "
							+ regDetails1.get(0).getLastName()));

			ArrayList<LabTestArray> labTestArrays = constantData.getMediCamplabTestArrays();
			list_test.setVisibility(View.VISIBLE);
			// A fixed size lets RecyclerView skip re-measuring itself when the adapter's items
			// change.
			list_test.setHasFixedSize(true);

			// use a linear layout manager
			mLayoutManager = new LinearLayoutManager(context);
			list_test.setLayoutManager(mLayoutManager);
			list_test
					.setAdapter(new TestListAdapter(context, labTestArrays));
		} catch (Exception e) {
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

	/**
	 * The order of the writes matters. The patient insert returns a row id that is stored in
	 * ConstantData. The master insert then reads that id back, and its own id is stored. Each test
	 * row is then inserted with that master id.
	 */
	private void insertDataToDB() {

		ArrayList<MediCamp_PatientRegistrationDetails> regDetails = constantData
				.getMediCamp_patientRegistrationDetail();

				// The inserts run only on the first press. A later retry reuses the patient and
				// master ids already stored in ConstantData and goes straight to the update.
				if (!rowsInserted) {
				// The returned row id is turned into a string. The trailing empty strings, "0" and
				// "YEAR" fill the remaining arguments of the insert.
				String patient_id = String.valueOf(db.insertPatientRegistration(
						regDetails.get(0).getTitleID(), regDetails.get(0).getFirstName(),
						regDetails.get(0).getMiddelName(), regDetails.get(0).getLastName(),
						regDetails.get(0).getAadharNumber(), regDetails.get(0).getGenderID(),
						regDetails.get(0).getDateOfBirth(), regDetails.get(0).getAge(),
						regDetails.get(0).getMobileNumber(), regDetails.get(0).getAddress(),
						regDetails.get(0).getCenterID(), regDetails.get(0).getFacilityID(),
						regDetails.get(0).getCityID(), regDetails.get(0).getTalukaID(),
						regDetails.get(0).getDistrictID(), regDetails.get(0).getStateID(),
						regDetails.get(0).getContryID(), regDetails.get(0).getPinCode(),
						regDetails.get(0).getReg_date(), regDetails.get(0).getPhleboUserID(),
						regDetails.get(0).getCamp_id(), regDetails.get(0).getToken_id(), "", "",
						"", "", "", "0", "YEAR"));

				constantData.setMediCamppatient_id(patient_id);

				String test_result_master_id = String.valueOf(db
						.insertIntoLabTestResultMaster(constantData.getMediCampcollectedOn(),
								constantData.getMediCampbillAmount(),
								constantData.getMediCampdateOfEntry(),
								constantData.getMediCamppatient_id(),
								constantData.getMediCamptreatmentId(),
								constantData.getMediCamptimeOfEntry(),
								constantData.getMediCampcollectedDate(),
								constantData.getMediCampcollectedTime(),
								constantData.getMediCamphllBarcode(),
								constantData.getMediCamptotalSampleCnt(),
								constantData.getMediCamprefDoctor(),
								constantData.getMediCampSugarBarcode()));
				constantData.setMediCamptest_result_master_id(test_result_master_id);

				for (LabTestArray labTestArray : constantData.getMediCamplabTestArrays()) {
					db.insetIntoLabTestResult(labTestArray.getTestId(),
							constantData.getMediCamptest_result_master_id(),
							labTestArray.getDateOfEntry(), labTestArray.getTestName());
				}
				rowsInserted = true;
				}
				// Runs on every press. It writes the collection date, time, barcode, sample count
				// and sugar barcode into the master row with the stored id, passing an empty
				// string as the fifth argument. The boolean result chooses between the success and
				// failure paths.
				if (db.updateLabTestResultMaster(
						constantData.getMediCampcolldate(), constantData.getMediCampcolltime(),
						constantData.getMediCampbarcode(), constantData.getMediCampsamplecount(),
						"", constantData.getMediCampSugarBarcode(),
						constantData.getMediCamptest_result_master_id())) {
					{
						Utilities.showMessageString("Patient information saved successfully ",
								context);
					}

					// Only fa3 is null-checked, so fa0 and fa2 must already hold their activities
					// when a "PAT" save succeeds.
					if (Type != null && Type.equals("PAT")) {
						MedicalCampPatientRegistration_Activity.fa0.finish();
						MediCampTests_Acitvity.fa2.finish();
						if (MediCampBarCode_Activity.fa3 != null)
							MediCampBarCode_Activity.fa3.finish();
						// The shared state is cleared before the next screen starts, so that
						// screen begins with empty fields for the next patient.
						clearConstantData();
						Intent intent = new Intent(context,
								MedicalCampPatientRegistration_Activity.class);
						startActivity(intent);
						finish();
					} else {
						// The same sequence for the sample-collection flow. Here fa1 and fa2 must
						// be non-null.
						MedicalCampSampleCollection_Activity.fa1.finish();
						MediCampTests_Acitvity.fa2.finish();
						if (MediCampBarCode_Activity.fa3 != null)
							MediCampBarCode_Activity.fa3.finish();
						clearConstantData();
						Intent sampleclcIntent = new Intent(context,
								MedicalCampSampleCollection_Activity.class);
						startActivity(sampleclcIntent);
						finish();
					}

				}

				else {
					// The activity stays open on failure. Because rowsInserted is already true,
					// the next press repeats only the update.
					Utilities.showMessageString("Data not saved, Please try again.", context);
					return;

				}




	}

	/**
	 * Sets the back icon and the "Patient Summary" title. Tapping the icon finishes this activity,
	 * which returns to the activity below it in the back stack.
	 */
	private void setUpToolBar() {
		ImageButton btn_left1 = (ImageButton) findViewById(R.id.tool_leftbtn);
		TextView tv_toolgetpatdetails = (TextView) findViewById(R.id.tool_titile);
		btn_left1.setBackgroundResource(R.drawable.icon_back);
		tv_toolgetpatdetails.setText("Patient Summary");
		btn_left1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, MediCampBarCode_Activity.class)
						.putExtra("TYPE", Type);
				finish();

			}
		});

	}
	/**
	 * Resets every MediCamp field of the singleton: the test lists and registration list get empty
	 * lists, and each string field gets "". This keeps the next patient from inheriting values.
	 */
	private void clearConstantData() {

		ArrayList<LabTestArray> labTestArray = new ArrayList<LabTestArray>();
		constantData.setMediCamplabTestArrays(labTestArray);
		constantData.setMediCampTestArray1(labTestArray);
		constantData.setMediCampTestArray2(labTestArray);
		constantData.setMediCampTestArray3(labTestArray);
		constantData.setMediCampTestArray4(labTestArray);
		constantData.setMediCampTestArray5(labTestArray);
		constantData.setMediCampTestArray6(labTestArray);
		constantData.setMediCampTestArray7(labTestArray);
		constantData.setMediCampTestArray8(labTestArray);
		constantData.setMediCampTestArray9(labTestArray);
		ArrayList<MediCamp_PatientRegistrationDetails> regDetails = new ArrayList<MediCamp_PatientRegistrationDetails>();
		constantData.setMediCamp_patientRegistrationDetail(regDetails);
		constantData.setMediCampcolldate("");
		constantData.setMediCampcolltime("");
		constantData.setMediCampbarcode("");
		constantData.setMediCampSugarBarcode("");
		constantData.setMediCampsamplecount("");
		constantData.setMediCampdoctor("");
		constantData.setMediCamptest_result_master_id("");
		constantData.setMediCampcollectedOn("");
		constantData.setMediCampbillAmount("");
		constantData.setMediCampdateOfEntry("");
		constantData.setMediCamppatient_id("");
		constantData.setMediCamptreatmentId("");
		constantData.setMediCamptimeOfEntry("");
		constantData.setMediCampcollectedDate("");
		constantData.setMediCampcollectedTime("");
		constantData.setMediCamphllBarcode("");
		constantData.setMediCamptotalSampleCnt("");
		constantData.setMediCamprefDoctor("");
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(context, MediCampBarCode_Activity.class).putExtra("TYPE", Type);
		finish();
	}


}
