/*
 * Collects the first page of a health-center survey: a center picked from a spinner, the head's
 * details, the bed count, working hours and up to five assistant staff rows. onCreateView finds
 * the views and reads the login session. It then fills the center spinner from the local database
 * by taluka code and the five designation spinners by state code, and only after that attaches the
 * listeners. Staff rows open one at a time: an Add button checks its row, stores it in staffList
 * and reveals the next card, while a Delete button reopens the previous row and trims the list.
 * Next requires a chosen center, builds a PHCINFO from the head fields, staffList and the row
 * still open, stores it in ConstantData and calls the tab host's enableTabSecond.
 */
package com.erp.hllconnect.fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.PHCSurveyTabHostActivity;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.DesignationPojo;
import com.erp.hllconnect.model.GetGPTalukaWiseOutputPojo;
import com.erp.hllconnect.model.GetGP_Data;
import com.erp.hllconnect.model.GetPHCDesig_Data;
import com.erp.hllconnect.model.NearestLabPojo;
import com.erp.hllconnect.model.PHCINFO;
import com.erp.hllconnect.model.PHCJsonPojo;
import com.erp.hllconnect.model.PHCStaffDetailsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.ConstantData;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PHCSurveyFragmentOne extends Fragment{

	/**
	 * Activity context set in onCreateView and shared by the database helpers, adapters, time
	 * dialogs and messages.
	 */
	Context mContext;
	UserSessionManager session;
	DataBaseHelper db;
	/**
	 * ConstantData singleton: it supplies a fallback taluka code and the coordinates, and it
	 * receives the chosen center code and the built PHCINFO.
	 */
	ConstantData constantData;

	String temp = "";
	String selectedGpId = "";
	String STATELGDCODE = "";
	/**
	 * Taluka code used as the database key for the center list; getSessionDetails replaces it with
	 * ConstantData's value unless the login designation is 3.
	 */
	String TALLGDCODE = "";
	/**
	 * Designation id read from the session's DESGID; it is only compared with 3.
	 */
	int DesignationID = 0;
	String DISTLGDCODE = "";
	String EmpCode = "";
	/**
	 * Code of the selected health center. It stays "" until a non-placeholder center is picked,
	 * and Next will not go on while it is null, "" or "0".
	 */
	String GPLGDCODE = "";
	/**
	 * Designation id picked for each staff row. It is "" until the row's spinner reports a
	 * selection and "0" for the placeholder entry; the Add buttons reject both.
	 */
	String as1DesgId = "";
	String as2DesgId = "";
	String as3DesgId = "";
	String as4DesgId = "";
	String as5DesgId = "";

	ArrayList<String> gpListString;
	/**
	 * Parsed centers with a placeholder at index 0, kept index-aligned with gpListString so a
	 * spinner position maps straight to a center.
	 */
	ArrayList<GetGPTalukaWiseOutputPojo> gpList;

	ArrayList<String> nearestLabString;
	ArrayList<NearestLabPojo> nearestLabList;

	ArrayList<String> designatioListString;
	/**
	 * Parsed designations with a placeholder at index 0, index-aligned with designatioListString,
	 * which feeds all five designation spinners.
	 */
	ArrayList<DesignationPojo> designationList;

	/**
	 * Staff rows in row order, so index i holds row i+1. Together with asCnt (the 1-based number
	 * of the row open for editing, from 1 to 5), it keeps rows 1 to asCnt-1 committed; createJson
	 * also appends the open row, and later Delete and Next calls trim that entry off again.
	 */
	ArrayList<PHCStaffDetailsPojo> staffList;
	
	Spinner phcSpinner;
	Spinner as1DesSpinner;
	Spinner as2DesSpinner;
	Spinner as3DesSpinner;
	Spinner as4DesSpinner;
	Spinner as5DesSpinner;

	// Staff card containers
	CardView ll_as1;
	CardView ll_as2;
	CardView ll_as3;
	CardView ll_as4;
	CardView ll_as5;

	// EditText
	EditText phcHeadFnameEt;
	EditText phcHeadMnameEt;
	EditText phcHeadLnameEt;
	EditText phcHeadPhoneEt;
	EditText phcHeadMobEt;
	EditText phcHeadEmailEt;
	
	EditText as1FnameEt;
	EditText as1MnameEt;
	EditText as1LnameEt;
	EditText as1MobEt;

	EditText as2FnameEt;
	EditText as2MnameEt;
	EditText as2LnameEt;
	EditText as2MobEt;

	EditText as3FnameEt;
	EditText as3MnameEt;
	EditText as3LnameEt;
	EditText as3MobEt;

	EditText as4FnameEt;
	EditText as4MnameEt;
	EditText as4LnameEt;
	EditText as4MobEt;

	EditText as5FnameEt;
	EditText as5MnameEt;
	EditText as5LnameEt;
	EditText as5MobEt;

	EditText noOfBedsEt;

	// Strings
	String as5LName;
	String as5MName;
	String as5FName;
	String as5Mob;
	String as5DesId;

	// Textviews
	TextView fromEt;
	TextView toEt;

	// Buttons
	Button as1addBtn;		Button as1DelBtn;
	Button as2AddBtn;		Button as2DelBtn;
	Button as3AddBtn;		Button as3DelBtn;
	Button as4AddBtn;		Button as4DelBtn;
	Button as5AddBtn;		Button as5DelBtn;
	Button nextBtn;

	// Integers
	int asCnt = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_phc_survey_one_layout, container, false);

		// Set before init, because init and the loaders build DataBaseHelper instances and
		// adapters from it.
		mContext = getActivity();
		constantData = ConstantData.getInstance();

		// The order matters. init finds the views the loaders fill, getSessionDetails sets the
		// taluka and state codes that getPHC and getDesignation use as keys, and listeners are
		// attached last, once the adapters exist.
		init(view);
		getSessionDetails();
		getPHC();
		getDesignation();
		
		setEventHandlers();
		return view;
	}

	private void init(View view) {
		// Keeps the second tab locked until createJson stores the survey info and unlocks it.
		PHCSurveyTabHostActivity.disableTabSecond();
		db = new DataBaseHelper(mContext);

		// Only cards 2 to 5 are looked up. They are revealed one by one as earlier rows are added,
		// and hidden again by Delete.
		ll_as2 = (CardView) view.findViewById(R.id.phc_as2_ll_id);
		ll_as3 = (CardView) view.findViewById(R.id.phc_as3_ll_id);
		ll_as4 = (CardView) view.findViewById(R.id.phc_as4_ll_id);
		ll_as5 = (CardView) view.findViewById(R.id.phc_as5_ll_id);

		phcSpinner = (Spinner) view.findViewById(R.id.phc_name_spinner_id);
		as1DesSpinner = (Spinner) view.findViewById(R.id.phc_name_as1_designation_spinner_id);
		as2DesSpinner = (Spinner) view.findViewById(R.id.phc_name_as2_designation_spinner_id);
		as3DesSpinner = (Spinner) view.findViewById(R.id.phc_name_as3_designation_spinner_id);
		as4DesSpinner = (Spinner) view.findViewById(R.id.phc_name_as4_designation_spinner_id);
		as5DesSpinner = (Spinner) view.findViewById(R.id.phc_name_as5_designation_spinner_id);

		phcHeadFnameEt = (EditText) view.findViewById(R.id.edt_phc_head_fname);
		phcHeadMnameEt = (EditText) view.findViewById(R.id.edt_phc_head_mname);
		phcHeadLnameEt = (EditText) view.findViewById(R.id.edt_phc_head_lname);
		phcHeadMobEt = (EditText) view.findViewById(R.id.edt_phc_head_mob);
		phcHeadPhoneEt = (EditText) view.findViewById(R.id.edt_phc_head_phone);
		phcHeadEmailEt = (EditText) view.findViewById(R.id.edt_phc_head_email);

		as1FnameEt = (EditText) view.findViewById(R.id.edt_phc_as1_fname);
		as1MnameEt = (EditText) view.findViewById(R.id.edt_phc_as1_mname);
		as1LnameEt = (EditText) view.findViewById(R.id.edt_phc_as1_lname);
		as1MobEt = (EditText) view.findViewById(R.id.edt_phc_as1_mob);

		as2FnameEt = (EditText) view.findViewById(R.id.edt_phc_as2_fname);
		as2MnameEt = (EditText) view.findViewById(R.id.edt_phc_as2_mname);
		as2LnameEt = (EditText) view.findViewById(R.id.edt_phc_as2_lname);
		as2MobEt = (EditText) view.findViewById(R.id.edt_phc_as2_mob);

		as3FnameEt = (EditText) view.findViewById(R.id.edt_phc_as3_fname);
		as3MnameEt = (EditText) view.findViewById(R.id.edt_phc_as3_mname);
		as3LnameEt = (EditText) view.findViewById(R.id.edt_phc_as3_lname);
		as3MobEt = (EditText) view.findViewById(R.id.edt_phc_as3_mob);

		as4FnameEt = (EditText) view.findViewById(R.id.edt_phc_as4_fname);
		as4MnameEt = (EditText) view.findViewById(R.id.edt_phc_as4_mname);
		as4LnameEt = (EditText) view.findViewById(R.id.edt_phc_as4_lname);
		as4MobEt = (EditText) view.findViewById(R.id.edt_phc_as4_mob);

		as5FnameEt = (EditText) view.findViewById(R.id.edt_phc_as5_fname);
		as5MnameEt = (EditText) view.findViewById(R.id.edt_phc_as5_mname);
		as5LnameEt = (EditText) view.findViewById(R.id.edt_phc_as5_lname);
		as5MobEt = (EditText) view.findViewById(R.id.edt_phc_as5_mob);

		noOfBedsEt = (EditText) view.findViewById(R.id.edt_phc_noofbeds);

		fromEt = (TextView) view.findViewById(R.id.edt_phc_from);
		toEt = (TextView) view.findViewById(R.id.edt_phc_to);

		as1addBtn = (Button) view.findViewById(R.id.phc_as1_add_btn);
		as1DelBtn = (Button) view.findViewById(R.id.phc_as1_delete_btn);

		as2AddBtn = (Button) view.findViewById(R.id.phc_as2_add_btn);
		as2DelBtn = (Button) view.findViewById(R.id.phc_as2_delete_btn);

		as3AddBtn = (Button) view.findViewById(R.id.phc_as3_add_btn);
		as3DelBtn = (Button) view.findViewById(R.id.phc_as3_delete_btn);

		as4AddBtn = (Button) view.findViewById(R.id.phc_as4_add_btn);
		as4DelBtn = (Button) view.findViewById(R.id.phc_as4_delete_btn);

		as5AddBtn = (Button) view.findViewById(R.id.phc_as5_add_btn);
		as5DelBtn = (Button) view.findViewById(R.id.phc_as5_delete_btn);

		nextBtn = (Button) view.findViewById(R.id.phc_next_btn);

		// Starts empty; the Add handlers and addLastItemInStaffList fill it by row index.
		staffList = new ArrayList<>();
	}

	private void getSessionDetails() {
		try {
			session = new UserSessionManager(mContext);
			HashMap<String, String> user = session.getUserDetails();

			// The session keeps the login info as a JSON array string under KEY_LOGIN_INFO.
			String strSessionValue = user.get("KEY_LOGIN_INFO");
			JSONArray jsonArray = new JSONArray(strSessionValue);
			JSONObject jsonObject;
			// Each element overwrites the same fields, so when there are several login entries the
			// last one wins.
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				EmpCode = jsonObject.getString("EmpCode");
				DISTLGDCODE = jsonObject.getString("DISTLGDCODE");
				TALLGDCODE = jsonObject.getString("TALLGDCODE");
				DesignationID = jsonObject.getInt("DESGID");
				STATELGDCODE = jsonObject.getString("STATELGDCODE");
			}

			// Example: with DESGID 3 the taluka from the login entry is kept; any other value, say
			// 5, takes the taluka code held in ConstantData.
			TALLGDCODE = (DesignationID == 3) ? TALLGDCODE : constantData.getTALLGDCODE();

		} catch (Exception e) {
			// A failure here, such as a missing key or invalid JSON, is only printed. It skips the
			// later steps and leaves the codes at their defaults or at the last values read, and
			// the loaders then query with those codes.
			e.printStackTrace();
		}
	}

	private void setEventHandlers() {

		phcSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the "Select health center" placeholder and leaves GPLGDCODE as it
				// was. Other positions index gpList directly, because both lists carry the same
				// placeholder at index 0.
				if(position != 0){
					GetGPTalukaWiseOutputPojo gpPojo =  gpList.get(position);
					GPLGDCODE = gpPojo.getGPLGDCODE();
					// Also stores the code in the shared ConstantData singleton.
					constantData.setPHCCode(GPLGDCODE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		as1addBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					// Middle name is optional: only first name, last name and mobile must be
					// filled. The checks run in order (required fields, mobile format,
					// designation) and show one message per click.
					boolean status = Utilities.isEmpty(as1FnameEt, as1LnameEt, as1MobEt);
					if(status){
						Utilities.showMessageString("Please enter all details of Assistant staff 1",mContext);
					}else{
						if(!Utilities.isMobileNo(as1MobEt)){
							Utilities.showMessageString("Please enter valid mobile number of Assistant staff 1",mContext);
						}else{

							// "0" is the DESGID of the placeholder added in getDesignation; ""
							// means the spinner has not reported a selection yet.
							if(as1DesgId == null){
								Utilities.showMessageString("Please select designation of Assistant staff 1",mContext);
							}else if(as1DesgId.equals("") || as1DesgId.equals("0")){
								Utilities.showMessageString("Please select designation of Assistant staff 1",mContext);
							}else {
								// asCnt moves on to row 2, which is what addLastItemInStaffList
								// reads to decide which row is still open.
								asCnt = 2;
								String fname = as1FnameEt.getText().toString().trim();
								String mname = as1MnameEt.getText().toString().trim();
								String lname = as1LnameEt.getText().toString().trim();
								// Names are trimmed, but the mobile number is stored as typed.
								String mob = as1MobEt.getText().toString();
								String desgId = as1DesgId;

								PHCStaffDetailsPojo pojo = new PHCStaffDetailsPojo();
								pojo.setFirstName(fname);
								pojo.setMiddleName(mname);
								pojo.setLastName(lname);
								pojo.setMobileNo(mob);
								pojo.setDesgId(desgId);

								// Row 1 always goes to index 0. If createJson has already appended
								// an open row 1, this insert pushes that copy to index 1, and the
								// trimming in Delete and addLastItemInStaffList removes it later.
								staffList.add(0, pojo);

								// Reveals the next card and hides this row's Add and Delete
								// buttons, so only the newest card can be added or deleted.
								ll_as2.setVisibility(View.VISIBLE);
								as1addBtn.setVisibility(View.GONE);
								as1DelBtn.setVisibility(View.GONE);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		as2AddBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					boolean status = Utilities.isEmpty(as2FnameEt, as2LnameEt, as2MobEt);
					if(status){
						Utilities.showMessageString("Please enter all details of Assistant staff 2",mContext);
					}else{
						if(!Utilities.isMobileNo(as2MobEt)){
							Utilities.showMessageString("Please enter valid mobile number of Assistant staff 2",mContext);
						}else{

							if(as2DesgId == null){
								Utilities.showMessageString("Please select designation of Assistant staff 2",mContext);
							}else if(as2DesgId.equals("") || as2DesgId.equals("0")){
								Utilities.showMessageString("Please select designation of Assistant staff 2",mContext);
							}else{
								// Row 3 becomes the open row.
								asCnt = 3;
								String fname = as2FnameEt.getText().toString().trim();
								String mname = as2MnameEt.getText().toString().trim();
								String lname = as2LnameEt.getText().toString().trim();
								String mob = as2MobEt.getText().toString();
								String desgId = as2DesgId;

								PHCStaffDetailsPojo pojo = new PHCStaffDetailsPojo();
								pojo.setFirstName(fname);
								pojo.setMiddleName(mname);
								pojo.setLastName(lname);
								pojo.setMobileNo(mob);
								pojo.setDesgId(desgId);

								// Index 1 requires row 1 to be in the list already. add(index)
								// throws IndexOutOfBoundsException on a shorter list, and the
								// catch only prints it.
								staffList.add(1, pojo);

								ll_as3.setVisibility(View.VISIBLE);
								as2AddBtn.setVisibility(View.GONE);
								as2DelBtn.setVisibility(View.GONE);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		as3AddBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					boolean status = Utilities.isEmpty(as3FnameEt, as3LnameEt, as3MobEt);
					if(status){
						Utilities.showMessageString("Please enter all details of Assistant staff 3",mContext);
					}else{
						if(!Utilities.isMobileNo(as3MobEt)){
							Utilities.showMessageString("Please enter valid mobile number of Assistant staff 3",mContext);
						}else{
							if(as3DesgId == null){
								Utilities.showMessageString("Please select designation of Assistant staff 3",mContext);
							}else if(as3DesgId.equals("") || as3DesgId.equals("0")){
								Utilities.showMessageString("Please select designation of Assistant staff 3",mContext);
							}else{
								// Row 4 becomes the open row.
								asCnt = 4;
								String fname = as3FnameEt.getText().toString().trim();
								String mname = as3MnameEt.getText().toString().trim();
								String lname = as3LnameEt.getText().toString().trim();
								String mob = as3MobEt.getText().toString();
								String desgId = as3DesgId;

								PHCStaffDetailsPojo pojo = new PHCStaffDetailsPojo();
								pojo.setFirstName(fname);
								pojo.setMiddleName(mname);
								pojo.setLastName(lname);
								pojo.setMobileNo(mob);
								pojo.setDesgId(desgId);

								// Row 3 is stored at index 2, after rows 1 and 2.
								staffList.add(2, pojo);

								ll_as4.setVisibility(View.VISIBLE);
								as3AddBtn.setVisibility(View.GONE);
								as3DelBtn.setVisibility(View.GONE);
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		as4AddBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					boolean status = Utilities.isEmpty(as4FnameEt, as4LnameEt, as4MobEt);
					if(status){
						Utilities.showMessageString("Please enter all details of Assistant staff 4",mContext);
					}else{
						if(!Utilities.isMobileNo(as4MobEt)){
							Utilities.showMessageString("Please enter valid mobile number of Assistant staff 4",mContext);
						}else{

							if(as4DesgId == null){
								Utilities.showMessageString("Please select designation of Assistant staff 4",mContext);
							}else if(as4DesgId.equals("") || as4DesgId.equals("0")){
								Utilities.showMessageString("Please select designation of Assistant staff 4",mContext);
							}else{
								// Row 5 becomes the open row. Row 5 has no Add handler, so asCnt
								// never goes above 5 and row 5 only reaches the list through Next.
								asCnt = 5;
								String fname = as4FnameEt.getText().toString().trim();
								String mname = as4MnameEt.getText().toString().trim();
								String lname = as4LnameEt.getText().toString().trim();
								String mob = as4MobEt.getText().toString();
								String desgId = as4DesgId;

								PHCStaffDetailsPojo pojo = new PHCStaffDetailsPojo();
								pojo.setFirstName(fname);
								pojo.setMiddleName(mname);
								pojo.setLastName(lname);
								pojo.setMobileNo(mob);
								pojo.setDesgId(desgId);

								// Row 4 is stored at index 3.
								staffList.add(3, pojo);

								ll_as5.setVisibility(View.VISIBLE);
								as4AddBtn.setVisibility(View.GONE);
								as4DelBtn.setVisibility(View.GONE);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		as1DelBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});

		as2DelBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					if(staffList.size() == 2){
						staffList.remove(1);
					}
					// Row 1 becomes the open row again, so no entry stays in the list.
					staffList.clear();
					// Row 1 is the open row again. Its fields are not cleared, so Next reads
					// whatever it still shows.
					asCnt = 1;

					// Hides card 2, empties its fields and restores row 1's buttons, undoing what
					// row 1's Add did.
					ll_as2.setVisibility(View.GONE);
					as2FnameEt.setText("");
					as2MnameEt.setText("");
					as2LnameEt.setText("");
					as2MobEt.setText("");

					as1addBtn.setVisibility(View.VISIBLE);
					as1DelBtn.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		as3DelBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					// Row 2 becomes the open row again, so only row 1 stays in the list; this also
					// drops a row 3 that Next appended.
					while(staffList.size() > 1){
						staffList.remove(staffList.size() - 1);
					}
					// Row 2 is the open row again, matching the single committed entry left in the
					// list.
					asCnt = 2;
					ll_as3.setVisibility(View.GONE);
					as3FnameEt.setText("");
					as3MnameEt.setText("");
					as3LnameEt.setText("");
					as3MobEt.setText("");

					as2AddBtn.setVisibility(View.VISIBLE);
					as2DelBtn.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		as4DelBtn.setOnClickListener(new OnClickListener(){


			@Override
			public void onClick(View v) {
				try {
					// Row 3 becomes the open row again, so only rows 1 and 2 stay in the list; this
					// also drops a row 4 that Next appended.
					while(staffList.size() > 2){
						staffList.remove(staffList.size() - 1);
					}
					// Row 3 is the open row again, matching the two committed entries left in the
					// list.
					asCnt = 3;

					ll_as4.setVisibility(View.GONE);
					as4FnameEt.setText("");
					as4MnameEt.setText("");
					as4LnameEt.setText("");
					as4MobEt.setText("");

					as3AddBtn.setVisibility(View.VISIBLE);
					as3DelBtn.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		as5DelBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				try {

					// Row 4 becomes the open row again, so only rows 1 to 3 stay in the list; this
					// also drops a row 5 that Next appended (row 5 has no Add button handler).
					while(staffList.size() > 3){
						staffList.remove(staffList.size() - 1);
					}
					// Row 4 is the open row again, matching the three committed entries left in
					// the list.
					asCnt = 4;

					ll_as5.setVisibility(View.GONE);
					as5FnameEt.setText("");
					as5MnameEt.setText("");
					as5LnameEt.setText("");
					as5MobEt.setText("");

					as4AddBtn.setVisibility(View.VISIBLE);
					as4DelBtn.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		fromEt.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {

					// The picker starts at the current time and uses a 24-hour clock (the last
					// argument is true).
					Calendar mcurrentTime = Calendar.getInstance();
					int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
					int minute = mcurrentTime.get(Calendar.MINUTE);
					TimePickerDialog mTimePicker;
					mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
							// Example: hour 9 and minute 5 are written as "09:05"; createJson
							// sends this text unchanged as the start time.
							fromEt.setText( String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
						}
					}, hour, minute, true);
					mTimePicker.setTitle("Select Time");
					mTimePicker.show();



				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		toEt.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					Calendar mcurrentTime = Calendar.getInstance();
					int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
					int minute = mcurrentTime.get(Calendar.MINUTE);
					TimePickerDialog mTimePicker;
					mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
							// Same zero-padded "HH:mm" text as the start field, used by createJson
							// as the end time.
							toEt.setText( String.format("%02d", selectedHour) + ":" + String.format("%02d", selectedMinute));
						}
					}, hour, minute, true);
					mTimePicker.setTitle("Select Time");
					mTimePicker.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		nextBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {

				// "" is the initial value and "0" is the placeholder center's code. Any other
				// value means a real center was picked, and only then does createJson run; the
				// head fields and hours are not checked here.
				if(GPLGDCODE == null){
					Utilities.showMessageString("Please select health center",mContext);
				}else if(GPLGDCODE.equals("") || GPLGDCODE.equals("0")){
					Utilities.showMessageString("Please select health center",mContext);
				}else{
					createJson();
				}

			}
		});


		// The designation spinners share one adapter whose position 0 is the "Select Designation"
		// placeholder with DESGID "0". The position therefore indexes designationList directly,
		// and a callback at position 0 stores "0".
		as1DesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DesignationPojo pojo = designationList.get(position);
				as1DesgId = pojo.getDESGID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		as1DesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DesignationPojo pojo = designationList.get(position);
				// Row 1's choice is read by row 1's Add button and by addLastItemInStaffList when
				// row 1 is still open.
				as1DesgId = pojo.getDESGID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		as2DesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DesignationPojo pojo = designationList.get(position);
				// Row 2's choice is read by row 2's Add button and by addLastItemInStaffList when
				// asCnt is 2.
				as2DesgId = pojo.getDESGID();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		as3DesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DesignationPojo pojo = designationList.get(position);
				// Row 3's choice is read by row 3's Add button and by addLastItemInStaffList when
				// asCnt is 3.
				as3DesgId = pojo.getDESGID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		as4DesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DesignationPojo pojo = designationList.get(position);
				// Row 4's choice is read by row 4's Add button and by addLastItemInStaffList when
				// asCnt is 4.
				as4DesgId = pojo.getDESGID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		as5DesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DesignationPojo pojo = designationList.get(position);
				// as5DesgId is read only by addLastItemInStaffList, since row 5 has no Add
				// handler.
				as5DesgId = pojo.getDESGID();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	// load the health centers of the taluka from local db
	private void getPHC() {
		// Reads the stored JSON for the taluka code and parses it with Gson, which gives null for
		// null or empty text. That case leaves only the placeholder and makes the spinner
		// unclickable. An exception, for instance from malformed JSON, is printed and leaves the
		// spinner without an adapter.
		try {
			DataBaseHelper helper = new DataBaseHelper(mContext);
			GetGP_Data getGP_data = new GetGP_Data();
			String gpjson = helper.getGPPHCRecord(String.valueOf(TALLGDCODE)).gpjson;
			Gson gson = new Gson();
			gpList = gson.fromJson(gpjson, new TypeToken<List<GetGPTalukaWiseOutputPojo>>() {}.getType());

			gpListString = new ArrayList<>();
			if (gpList == null) {
				selectedGpId = "0";
				gpListString.add(0, "Select health center");
				phcSpinner.setClickable(false);
			} else {
				phcSpinner.setVisibility(View.VISIBLE);
				phcSpinner.setClickable(true);
				// The placeholder has every code set to "0" and goes in at index 0 of gpList, so
				// spinner positions line up with gpListString.
				GetGPTalukaWiseOutputPojo pojo = new GetGPTalukaWiseOutputPojo();
				pojo.setDISTLGDCODE("0");
				pojo.setDISTNAME("");
				pojo.setTALLGDCODE("0");
				pojo.setTALNAME("");
				pojo.setGPLGDCODE("0");
				pojo.setGPNAME("Select health center");
				gpList.add(0, pojo);
				for (GetGPTalukaWiseOutputPojo pojo2 : gpList) {
					gpListString.add(pojo2.getGPNAME());
				}
			}
			setphcSpinner(gpListString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getDesignation() {
		// Same pattern as getPHC, keyed by the state code. On a null list, an empty adapter is
		// still set on all five spinners, and only as1DesSpinner is made unclickable.
		try {
			DataBaseHelper helper = new DataBaseHelper(mContext);
			GetPHCDesig_Data getDesig_data = new GetPHCDesig_Data();
			String designationjson = helper.getPHCDesigRecord(String.valueOf(STATELGDCODE)).phcdesigjson;
			Gson gson = new Gson();
			designationList = gson.fromJson(designationjson, new TypeToken<List<DesignationPojo>>() {}.getType());

			designatioListString = new ArrayList<>();
			if (designationList == null) {
				selectedGpId = "0";
				as1DesSpinner.setClickable(false);

			} else {
				// The placeholder's DESGID "0" is what the Add buttons treat as no designation
				// chosen.
				DesignationPojo pojo = new DesignationPojo();
				pojo.setDESGNAME("Select Designation");
				pojo.setDESGID("0");
				designationList.add(0, pojo);
				for (DesignationPojo pojo2 : designationList) {
					designatioListString.add(pojo2.getDESGNAME());
				}
			}
			setDesignationSpinner(designatioListString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setphcSpinner(ArrayList<String> phcList) {
		// Wraps the given names in an adapter using the platform's simple spinner item and
		// dropdown layouts.
		ArrayAdapter<String> spinnergpAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, phcList);
		spinnergpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		phcSpinner.setAdapter(spinnergpAdapter);
	}

	public void setDesignationSpinner(ArrayList<String> designationList) {
		// One adapter instance serves all five designation spinners. Each spinner keeps its own
		// selected position, but all of them show the same entries.
		ArrayAdapter<String> spinnergpAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, designationList);
		spinnergpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		as1DesSpinner.setAdapter(spinnergpAdapter);
		as2DesSpinner.setAdapter(spinnergpAdapter);
		as3DesSpinner.setAdapter(spinnergpAdapter);
		as4DesSpinner.setAdapter(spinnergpAdapter);
		as5DesSpinner.setAdapter(spinnergpAdapter);
	}

	private void createJson() {
		// Builds the payload for the next page: one PHCJsonPojo for the head and the center, plus
		// the staff list completed with the row still open.
		try {

			Gson gson=new Gson();

			PHCINFO phcinfo = new PHCINFO();
			ArrayList<PHCJsonPojo> jsonPojoList = new ArrayList<>();
			PHCJsonPojo jsonPojo = new PHCJsonPojo();

			// Names are trimmed. Phone, mobile, email, bed count and the two times are taken as
			// typed, and none of them is checked here.
			String phcHeadFName = phcHeadFnameEt.getText().toString().trim();
			String phcHeadMName = phcHeadMnameEt.getText().toString().trim();
			String phcHeadLName = phcHeadLnameEt.getText().toString().trim();
			String phcHeadPhone = phcHeadPhoneEt.getText().toString();
			String phcHeadMob = phcHeadMobEt.getText().toString();
			String phcHeadEmail = phcHeadEmailEt.getText().toString();
			String noOfBeds = noOfBedsEt.getText().toString();
			String timeFrom = fromEt.getText().toString();
			String timeTo = toEt.getText().toString();

			// The coordinates are read as strings from ConstantData.
			String latitude = constantData.getLatitude();
			String longitude = constantData.getLongitude();

			jsonPojo.setHeadFirstName(phcHeadFName);
			jsonPojo.setHeadMiddleName(phcHeadMName);
			jsonPojo.setHeadLastName(phcHeadLName);
			jsonPojo.setEmailId(phcHeadEmail);
			jsonPojo.setPhoneNo(phcHeadPhone);
			jsonPojo.setMobileNo(phcHeadMob);
			jsonPojo.setNumberOfBeds(noOfBeds);
			jsonPojo.setDateTiemFrom(timeFrom);
			jsonPojo.setDateTimeTo(timeTo);
			jsonPojo.setGPLGDCODE(GPLGDCODE);
			// The center code fills both the GP code and the ASSKCENTER field.
			jsonPojo.setASSKCENTER(GPLGDCODE);
			jsonPojo.setCreatedBy(EmpCode);
			jsonPojo.setLatitude(latitude);
			jsonPojo.setLangitude(longitude);

			jsonPojoList.add(jsonPojo);
			phcinfo.setPHCINFO_LIST(jsonPojoList);

			// Runs before the list is attached, so the open row is included and any open row left
			// by an earlier Next is replaced.
			addLastItemInStaffList();
			phcinfo.setSTAFFINFO_List(staffList);


			// The JSON string is only logged; the PHCINFO object itself is what goes into
			// ConstantData.
			String phcJson=gson.toJson(phcinfo, PHCINFO.class);
			constantData.setPhcinfo(phcinfo);
			// Runs after setPhcinfo, so ConstantData already holds the info when the second tab
			// becomes reachable.
			PHCSurveyTabHostActivity.enableTabSecond();

			Log.e("PHC JSON", phcJson);


		} catch (Exception e) {
			// An exception before enableTabSecond leaves the second tab locked and is only
			// printed.
			e.printStackTrace();
		}
	}

	/**
	 * Appends the open row (row asCnt) to staffList at index asCnt-1. Unlike the Add buttons, it
	 * runs no checks and does not trim names, so a blank open row goes in with empty fields and
	 * designation "" or "0". Example: after Add on rows 1 and 2, asCnt is 3 and the list holds 2
	 * entries (3 after an earlier Next). Trimming keeps 2, and row 3 goes in at index 2, giving 3
	 * entries.
	 */
	private void addLastItemInStaffList() {
		// Keeps only rows 1 to asCnt-1, dropping an open row stored by an earlier Next.
		while(staffList.size() > asCnt - 1){
			staffList.remove(staffList.size() - 1);
		}
		// asCnt only ever holds 1 to 5, so exactly one branch runs.
		if(asCnt == 1){
			String fname = as1FnameEt.getText().toString();
			String mname = as1MnameEt.getText().toString();
			String lname = as1LnameEt.getText().toString();
			String mob = as1MobEt.getText().toString();
			String as1Desgid = as1DesgId;

			PHCStaffDetailsPojo pojo = new PHCStaffDetailsPojo();
			pojo.setFirstName(fname);
			pojo.setMiddleName(mname);
			pojo.setLastName(lname);
			pojo.setMobileNo(mob);
			pojo.setDesgId(as1Desgid);

			// After trimming to asCnt-1 = 0 the list is empty, so row 1 becomes its only entry.
			staffList.add(0, pojo);
		}else if(asCnt == 2){

			String fname = as2FnameEt.getText().toString();
			String mname = as2MnameEt.getText().toString();
			String lname = as2LnameEt.getText().toString();
			String mob = as2MobEt.getText().toString();
			String as2Desgid = as2DesgId;

			PHCStaffDetailsPojo pojo = new PHCStaffDetailsPojo();
			pojo.setFirstName(fname);
			pojo.setMiddleName(mname);
			pojo.setLastName(lname);
			pojo.setMobileNo(mob);
			pojo.setDesgId(as2Desgid);

			// Rows 1 committed, so row 2 goes in at index 1.
			staffList.add(1, pojo);
		}else if(asCnt == 3){
			String fname = as3FnameEt.getText().toString();
			String mname = as3MnameEt.getText().toString();
			String lname = as3LnameEt.getText().toString();
			String mob = as3MobEt.getText().toString();
			String as3Desgid = as3DesgId;

			PHCStaffDetailsPojo pojo = new PHCStaffDetailsPojo();
			pojo.setFirstName(fname);
			pojo.setMiddleName(mname);
			pojo.setLastName(lname);
			pojo.setMobileNo(mob);
			pojo.setDesgId(as3Desgid);

			// Rows 1 and 2 committed, so row 3 goes in at index 2.
			staffList.add(2, pojo);
		}else if(asCnt == 4){
			String fname = as4FnameEt.getText().toString();
			String mname = as4MnameEt.getText().toString();
			String lname = as4LnameEt.getText().toString();
			String mob = as4MobEt.getText().toString();
			String as4Desgid = as4DesgId;

			PHCStaffDetailsPojo pojo = new PHCStaffDetailsPojo();
			pojo.setFirstName(fname);
			pojo.setMiddleName(mname);
			pojo.setLastName(lname);
			pojo.setMobileNo(mob);
			pojo.setDesgId(as4Desgid);

			// Rows 1 to 3 committed, so row 4 goes in at index 3.
			staffList.add(3, pojo);
		}else if(asCnt == 5){
			String fname = as5FnameEt.getText().toString();
			String mname = as5MnameEt.getText().toString();
			String lname = as5LnameEt.getText().toString();
			String mob = as5MobEt.getText().toString();
			String as5Desgid = as5DesgId;

			PHCStaffDetailsPojo pojo = new PHCStaffDetailsPojo();
			pojo.setFirstName(fname);
			pojo.setMiddleName(mname);
			pojo.setLastName(lname);
			pojo.setMobileNo(mob);
			pojo.setDesgId(as5Desgid);

			// Row 5 at index 4 completes a list of five entries, the most this page can hold.
			staffList.add(4, pojo);
		}
	}
}
