/*
 * Collects sample-collection details for a medical-camp patient: collection date and time, a main
 * barcode, an optional second glucose barcode, sample count and doctor name. The patient and the
 * selected tests come from the ConstantData singleton, and the form is pre-filled from values that
 * singleton already holds. Barcodes can be typed or scanned through BarcodeScannerZxingActivity,
 * whose result comes back in onActivityResult and is routed by request code. saveData validates
 * the fields and checks the barcodes against those stored through DataBaseHelper. On confirmation
 * it writes everything to ConstantData and opens MediCampPatSummary_Activity, while both back
 * paths store the barcode, count and doctor fields so a later visit can restore them.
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
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TestListAdapter;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.BarCodePojo;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.model.MediCamp_PatientRegistrationDetails;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles its own clicks: every clickable view registered in setEventHandler is dispatched by view
 * ID in onClick.
 */
public class MediCampBarCode_Activity extends Activity implements View.OnClickListener {

	Context context;
	TextView edt_collectiondate;
	/**
	 * Public static reference to the running instance, set in init and cleared in onDestroy.
	 */
	public static Activity fa3;
	TextView tv_patientname;
	EditText edt_collectiontime, edt_barcodenormal, edt_barcodesugar, edt_samplecount, edt_doctorname;
	Button btn_save;
	private RecyclerView list_test;
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	TableRow tr_normalbarcode, tr_sugarbarcode;
	private int mYear;
	private int mMonth;
	private int mDay;
	ImageView iv_cameranormal, iv_camerasugar,iv_camera;
	/**
	 * Copies of the trimmed inputs, filled just before they are stored in ConstantData.
	 */
	String colldate = "";
	String colltime = "";
	String barcode = "";
	String sugarBarcode = "";
	String samplecount = "";
	String doctor = "";
	private ConstantData constantData;
	DataBaseHelper db;
	/**
	 * Computed once in setDefaults; when both are true the glucose barcode row is shown.
	 */
	boolean isSugarTestSelected = false;
	boolean isBiochemistryTestSelected = false;
	boolean isOnlyBiochemistryTestSelected = true;
	String Type;

	@SuppressWarnings("deprecation") @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicamp_barcode);
		// init must run first because setDefaults, setEventHandler and setUpToolBar all use the
		// views it binds.
		init();
		setDefaults();
		setEventHandler();
		setUpToolBar();
	}

	private void init() {
		context = this;
		constantData= ConstantData.getInstance();
		db = new DataBaseHelper(context);
		fa3 = this;
		TextView CollDate = (TextView) findViewById(R.id.tv_collectiondate);
		CollDate.setText("Collection Date" + " <font color='red'>" + "*" + "</font>");

		// Html.fromHtml replaces the plain text set just above, so the asterisk marking a required
		// field renders in red; the same pattern repeats for each required label.
		CollDate.setText(Html.fromHtml("Collection Date" + " <font color='red'>" + "*" + "</font>"),
				TextView.BufferType.SPANNABLE);

		TextView CollTime = (TextView) findViewById(R.id.tv_collectiontime);
		CollTime.setText("Collection Time" + " <font color='red'>" + "*" + "</font>");

		CollTime.setText(Html.fromHtml("Collection Time" + " <font color='red'>" + "*" + "</font>"),
				TextView.BufferType.SPANNABLE);

		TextView BarNormal = (TextView) findViewById(R.id.tv_barcodenormal);
		BarNormal.setText("Barcode" + " <font color='red'>" + "*" + "</font>");

		BarNormal.setText(Html.fromHtml("Barcode" + " <font color='red'>" + "*" + "</font>"),
				TextView.BufferType.SPANNABLE);

		TextView BarSugar = (TextView) findViewById(R.id.tv_barcodesugar);
		BarSugar.setText("Glucose Barcode" + " <font color='red'>" + "*" + "</font>");

		BarSugar.setText(Html.fromHtml("Glucose Barcode" + " <font color='red'>" + "*" + "</font>"),
				TextView.BufferType.SPANNABLE);

		TextView SampleCount = (TextView) findViewById(R.id.tv_samplecount);
		SampleCount.setText("Sample Count" + " <font color='red'>" + "*" + "</font>");

		SampleCount.setText(Html.fromHtml("Sample Count" + " <font color='red'>" + "*" + "</font>"),
				TextView.BufferType.SPANNABLE);

		tv_patientname = (TextView) findViewById(R.id.tv_patientname);
		edt_collectiondate = (TextView) findViewById(R.id.edt_collectiondate);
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

		iv_camera = (ImageView) findViewById(R.id.iv_camera);
		btn_save = (Button) findViewById(R.id.btn_save);

	}

	private void setDefaults() {
		// TYPE is only carried through to the summary screen when the user confirms a save.
		Type=getIntent().getStringExtra("TYPE");
		// Both fields start at the current moment, with the time in HH:mm and the date in
		// dd/MM/yyyy; the stored year, month and day also seed the date picker.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		if (mMonth < 10) {
			mMonth = Integer.parseInt("0" + String.valueOf(mMonth));
		}
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");

		String currentDateandTime = sdf.format(new Date());
		String dt = sdf1.format(c.getTime());
		edt_collectiontime.setText(currentDateandTime);
		edt_collectiondate.setText(dt);
		ArrayList<MediCamp_PatientRegistrationDetails> mediCamp_patientRegistrationDetail;
		ArrayList<LabTestArray> labTestArrays;
		constantData = ConstantData.getInstance();
		mediCamp_patientRegistrationDetail = constantData.getMediCamp_patientRegistrationDetail();
		// Needs a registration list with at least one entry; only the first entry is shown, with
		// its three name parts joined by single spaces.
		tv_patientname.setText(mediCamp_patientRegistrationDetail.get(0).getFirstName()+" "+mediCamp_patientRegistrationDetail.get(0).getMiddelName()+" "+mediCamp_patientRegistrationDetail.get(0).getLastName());
		labTestArrays=constantData.getMediCamplabTestArrays();
		// isSugarTestSelected becomes true if any test has ID 969, 970 or 971. Once that happens,
		// isBiochemistryTestSelected becomes true if any test in the whole list, including the
		// matching one, has a heading ID other than "9". Example: test 969 under heading 9 plus
		// another test under heading 3 shows the glucose row, while 969 alone under heading 9
		// hides it.
		for(int i=0;i<labTestArrays.size();i++) {
			if(labTestArrays.get(i).getTestId().equalsIgnoreCase("969") || labTestArrays.get(i).getTestId().equalsIgnoreCase("970") || labTestArrays.get(i).getTestId().equalsIgnoreCase("971")) {
				isSugarTestSelected=true;
				for(int j=0;j<labTestArrays.size();j++){
					if(!labTestArrays.get(j).getHeadingId().equalsIgnoreCase("9")){
						isBiochemistryTestSelected=true;
					}
				}
			}
		}
		if(isSugarTestSelected && isBiochemistryTestSelected){
			tr_sugarbarcode.setVisibility(View.VISIBLE);
		}else{
			tr_sugarbarcode.setVisibility(View.GONE);
		}
		list_test.setVisibility(View.VISIBLE);
		list_test.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(context);
		list_test.setLayoutManager(mLayoutManager);
		mAdapter = new TestListAdapter(context, labTestArrays);
		list_test.setAdapter(mAdapter);

		// Restores values stored by an earlier visit through the back handlers or a confirmed
		// save, so they survive leaving and reopening the screen; collection date and time are not
		// restored and reset to now.
		if (constantData.getMediCampsamplecount() != null) {
			edt_samplecount.setText(constantData.getMediCampsamplecount());
		}
		if (constantData.getMediCampbarcode() != null) {
			edt_barcodenormal.setText(constantData.getMediCampbarcode());
		}
		if (constantData.getMediCampSugarBarcode() != null) {
			edt_barcodesugar.setText(constantData.getMediCampSugarBarcode());
		}
		if (constantData.getMediCampdoctor() != null) {
			edt_doctorname.setText(constantData.getMediCampdoctor());
		}

	}

	private void setEventHandler() {
		btn_save.setOnClickListener(this);
		edt_collectiontime.setOnClickListener(this);
		edt_collectiondate.setOnClickListener(this);
		iv_cameranormal.setOnClickListener(this);
		iv_camerasugar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			saveData();
			break;
		case R.id.edt_collectiondate:
			// The picker opens on the date captured in setDefaults, not on whatever the field
			// currently holds; mMonth is the zero-based month Calendar returns, which
			// DatePickerDialog also takes.
			DatePickerDialog obj = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
					// The picker reports a zero-based month, so 1 is added, and day and month are
					// zero-padded: day 5 with month index 2 becomes "05/03/" followed by the year.
					int month = arg2 + 1;

					String formattedMonth = (month < 10) ? "0" + String.valueOf(month) : String.valueOf(month);
					String dayOfMonth = (arg3 < 10) ? "0" + String.valueOf(arg3) : String.valueOf(arg3);

					edt_collectiondate.setText(dayOfMonth + "/" + formattedMonth + "/" + arg1);

				}

			}, mYear, mMonth, mDay);
			obj.getDatePicker().setCalendarViewShown(false);
			obj.show();
			break;
		case R.id.edt_collectiontime:
			try {
				// Opens in 24-hour mode on the current clock time, not on the time already in the
				// field.
				Calendar mcurrentTime = Calendar.getInstance();
				int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
				int minute = mcurrentTime.get(Calendar.MINUTE);
				TimePickerDialog mTimePicker;
				mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
						// Pads both parts to two digits, so hour 9 and minute 5 become "09:05".
						edt_collectiontime.setText(String.format("%02d", selectedHour) + ":"
								+ String.format("%02d", selectedMinute));
					}
				}, hour, minute, true);// Yes 24 hour time
				mTimePicker.setTitle("Select Time");
				mTimePicker.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.iv_cameranormal:
			// Clears a stale error before scanning; request code 10001 sends the scan to the main
			// barcode field and 10002 below sends it to the glucose field.
			edt_barcodenormal.setError(null);
			startActivityForResult(new Intent(context, BarcodeScannerZxingActivity.class), 10001);
			break;
		case R.id.iv_camerasugar:
			edt_barcodesugar.setError(null);
			startActivityForResult(new Intent(context, BarcodeScannerZxingActivity.class), 10002);
			break;
		}

	}

	/**
	 * Checks date, then time, then sample count, and stops at the first empty one with an error on
	 * that field. Only after those pass are the barcodes checked. A failed main barcode does not
	 * stop the glucose check, so both fields can show errors at once. The confirmation dialog
	 * appears only when both barcode flags end up true.
	 */
	public void saveData() {
		// isSugarBarcodeValid starts true, so a hidden glucose row never blocks saving.
		boolean isNormalBarcodeValid=false,isSugarBarcodeValid=true;
		if (edt_collectiondate.getText().toString().trim().length() == 0) {
			edt_collectiondate.setError("Enter Date");;
		} else {
			if (edt_collectiontime.getText().toString().trim().length() == 0) {
				edt_collectiontime.setError("Enter Time");;
			}else {
				if (edt_samplecount.getText().toString().trim().length() == 0) {
					edt_samplecount.setError("Enter Sample Count");;
				} else {
					// Utilities.isBarCodeValid judges the entry; an empty field is also treated as
					// invalid by the length check.
					isNormalBarcodeValid=Utilities.isBarCodeValid(edt_barcodenormal);
					if (isNormalBarcodeValid && edt_barcodenormal.getText().toString().trim().length() != 0) {
						ArrayList<BarCodePojo> barCodeList = new ArrayList<>();
						// Each stored record has a main and a glucose barcode, and the entry is
						// rejected if it equals either one in any record. If getBarCode returns
						// null, the duplicate checks are skipped and the entry keeps its earlier
						// result.
						barCodeList =db.getBarCode();
						if(barCodeList!=null) {
							for (int i = 0; i < barCodeList.size(); i++) {
								if (edt_barcodenormal.getText().toString().trim().equals(barCodeList.get(i).getBarCode())) {
									isNormalBarcodeValid = false;
									edt_barcodenormal.setError("Bar Code Already Exist");
									edt_barcodenormal.requestFocus();
								}
							}
							for (int i = 0; i < barCodeList.size(); i++) {
								if (edt_barcodenormal.getText().toString().trim().equals(barCodeList.get(i).getSugarBarCode())) {
									isNormalBarcodeValid = false;
									edt_barcodenormal.setError("Bar Code Already Exist");
									edt_barcodenormal.requestFocus();
								}
							}
							if (isNormalBarcodeValid) {
								edt_barcodenormal.clearFocus();
							}
						}
					} else {
						edt_barcodenormal.setError("Enter valid Bar Code");

					}
					// The glucose barcode is validated only while its row is visible, which
					// setDefaults decides.
					if (tr_sugarbarcode.getVisibility() == View.VISIBLE) {
						isSugarBarcodeValid=Utilities.isBarCodeValid(edt_barcodesugar);
						if (isSugarBarcodeValid && edt_barcodesugar.getText().toString().trim().length() != 0) {
							// Identical main and glucose barcodes end the save at once, before any
							// duplicate lookup.
							if (edt_barcodenormal.getText().toString().trim().equals(edt_barcodesugar.getText().toString().trim())) {
								edt_barcodesugar.setError("Barcodes cannot be same");;
								edt_barcodesugar.requestFocus();
								return;
							}
							ArrayList<BarCodePojo> barCodeList = new ArrayList<>();
							barCodeList =db.getBarCode();
							if(barCodeList!=null) {
								for (int i = 0; i < barCodeList.size(); i++) {
									if (edt_barcodesugar.getText().toString().trim().equals(barCodeList.get(i).getBarCode())) {
										isSugarBarcodeValid = false;
										edt_barcodesugar.setError("Bar Code Already Exist");
										edt_barcodesugar.requestFocus();
									}
								}
								for (int i = 0; i < barCodeList.size(); i++) {
									if (edt_barcodesugar.getText().toString().trim().equals(barCodeList.get(i).getSugarBarCode())) {
										isSugarBarcodeValid = false;
										edt_barcodesugar.setError("Bar Code Already Exist");
										edt_barcodesugar.requestFocus();
									}
								}
								if (isSugarBarcodeValid) {
									edt_barcodesugar.clearFocus();
								}
							}
						} else {
							edt_barcodesugar.setError("Enter valid Bar Code");
							edt_barcodesugar.requestFocus();
						}
					}

					if(isNormalBarcodeValid && isSugarBarcodeValid) {

						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("Message");
						builder.setMessage("Do you want to save and proceed?");
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Stores all six fields in the shared ConstantData for the summary
								// screen, which is started on top without finishing this one.
								colldate = edt_collectiondate.getText().toString().trim();
								colltime = edt_collectiontime.getText().toString().trim();
								barcode = edt_barcodenormal.getText().toString().trim();
								sugarBarcode = edt_barcodesugar.getText().toString().trim();
								samplecount = edt_samplecount.getText().toString().trim();
								doctor = edt_doctorname.getText().toString().trim();
								constantData =ConstantData.getInstance();
								constantData.setMediCampcolldate(colldate);
								constantData.setMediCampcolltime(colltime);
								constantData.setMediCampbarcode(barcode);
								constantData.setMediCampSugarBarcode(sugarBarcode);
								constantData.setMediCampsamplecount(samplecount);
								constantData.setMediCampdoctor(doctor);

								Intent i = new Intent(context, MediCampPatSummary_Activity.class);
							i.putExtra("TYPE", Type);
								startActivity(i);

						}
		});
		// Cancel only closes the dialog and leaves every field as entered.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						}
						});
				builder.show();

					}

				}

			}
		}

	}


	/**
	 * The scanner returns its code in the extra "key"; the code is shown in a toast and written
	 * into the field that matches the request code. Results other than RESULT_OK, such as a
	 * cancelled scan, leave the fields unchanged, and any exception, including one from a null
	 * intent, is caught and only logged.
	 */
	@SuppressWarnings("null") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			super.onActivityResult(requestCode, resultCode, intent);
			// check for normal barcode
			if (requestCode == 10001) {
				if (resultCode == Activity.RESULT_OK) {

					String result = intent.getStringExtra("key");
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
					edt_barcodenormal.setText(result);
				}
			}

			// check for sugar barcode
			if (requestCode == 10002) {
				if (resultCode == Activity.RESULT_OK) {

					String result = intent.getStringExtra("key");
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
					edt_barcodesugar.setText(result);
				}
			}

		} catch (Exception e) {
		e.printStackTrace();
		}
	}

	/**
	 * The toolbar back button stores the barcode, glucose barcode, sample count and doctor name in
	 * ConstantData before finishing, the same as onBackPressed, so setDefaults can restore them
	 * next time.
	 */
	private void setUpToolBar() {
		ImageButton backBtn=(ImageButton)findViewById(R.id.tool_leftbtn);
		TextView header_title=(TextView)findViewById(R.id.tool_titile);
		backBtn.setBackgroundResource(R.drawable.icon_back);
		header_title.setText("Sample Collection");
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				barcode = edt_barcodenormal.getText().toString().trim();
				sugarBarcode = edt_barcodesugar.getText().toString().trim();
				samplecount = edt_samplecount.getText().toString().trim();
				doctor = edt_doctorname.getText().toString().trim();
				constantData.setMediCampbarcode(barcode);
				constantData.setMediCampSugarBarcode(sugarBarcode);
				constantData.setMediCampsamplecount(samplecount);
				constantData.setMediCampdoctor(doctor);
				finish();
			}
		});
	}
	/**
	 * The views are still readable after super.onBackPressed() begins finishing, so the four
	 * fields are stored the same way as with the toolbar back button.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		barcode = edt_barcodenormal.getText().toString().trim();
		sugarBarcode = edt_barcodesugar.getText().toString().trim();
		samplecount = edt_samplecount.getText().toString().trim();
		doctor = edt_doctorname.getText().toString().trim();
		constantData.setMediCampbarcode(barcode);
		constantData.setMediCampSugarBarcode(sugarBarcode);
		constantData.setMediCampsamplecount(samplecount);
		constantData.setMediCampdoctor(doctor);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points to this instance, so a newer
		// instance created before this one is destroyed keeps its reference.
		if (fa3 == this) {
			fa3 = null;
		}
	}

}
