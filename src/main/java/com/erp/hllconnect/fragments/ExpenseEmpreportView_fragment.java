/*
 * Shows one expense claim as a read-only detail screen. onCreateView inflates the layout, init
 * binds the views, hides the soft keyboard and marks the required-field labels with a red
 * asterisk, and setDefaults then fills the views. The claim comes as a JSON string in the fragment
 * argument "detaillist" and is parsed with Gson into EmployeeDetailsOutputPojo. Every value that
 * is null, empty or the literal text "null" is shown as "NA". init must run before setDefaults,
 * because setDefaults writes into the view fields that init assigns.
 */
package com.erp.hllconnect.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.EmployeeDetailsOutputPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only displays data: the manager action row is hidden and the manager comment box is disabled, so
 * nothing on this screen can be edited or submitted.
 */
public class ExpenseEmpreportView_fragment extends Fragment {

	private Context context;
	private TextView txt_refid, txt_claimraisedby;

	private TextView txt_category,txt_subcategory, txt_fromdate, txt_todate, txt_project, txt_otherpeople, txt_location, txt_comments;

	private TextView txt_mancomments, txt_manstatus, txt_currstatus, txt_amount, txt_actcomments, txt_actstatus;
	private TableRow row_manbutton;
	private EditText edt_mancomments;
	/**
	 * Takes the EmpCode of the last entry in the stored login info array during setDefaults, and
	 * stays "" if that array is empty or parsing fails first.
	 */
	private String EmpCode="";

	private UserSessionManager session;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passes false for attachToRoot because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_expensereportview, container, false);

		init(rootView);

		// Runs after init so that every TextView field is already bound when the claim values are
		// written.
		setDefaults();

		return rootView;

	}

	/**
	 * Binds every view field, calls hideKeyboard with the host activity, and sets the view-only
	 * state; findViewById returns null for any id missing from fragment_expensereportview, and the
	 * later calls on that view would then throw.
	 */
	private void init(View view) {

		context = getActivity();
		hideKeyboard(context);

		session = new UserSessionManager(context);

		txt_refid = (TextView) view.findViewById(R.id.txt_refid);
		txt_claimraisedby = (TextView) view.findViewById(R.id.txt_claimraisedby);

		txt_category = (TextView) view.findViewById(R.id.txt_category);
		txt_subcategory = (TextView) view.findViewById(R.id.txt_subcategory);
		txt_fromdate = (TextView) view.findViewById(R.id.txt_fromdate);
		txt_todate = (TextView) view.findViewById(R.id.txt_todate);
		txt_project = (TextView) view.findViewById(R.id.txt_project);
		txt_otherpeople = (TextView) view.findViewById(R.id.txt_otherpeople);
		txt_location = (TextView) view.findViewById(R.id.txt_location);
		txt_comments = (TextView) view.findViewById(R.id.txt_comments);
		txt_amount = (TextView) view.findViewById(R.id.txt_amount);

		row_manbutton = (TableRow) view.findViewById(R.id.row_manbutton);

		edt_mancomments = (EditText) view.findViewById(R.id.edt_mancomments);

		txt_mancomments = (TextView) view.findViewById(R.id.txt_mancomments);
		txt_actcomments = (TextView) view.findViewById(R.id.txt_actcomments);
		txt_actstatus = (TextView) view.findViewById(R.id.txt_actstatus);
		txt_manstatus = (TextView) view.findViewById(R.id.txt_manstatus);
		txt_currstatus = (TextView) view.findViewById(R.id.txt_currstatus);

		// Hiding the button row and disabling the EditText leave manager comments visible but not
		// editable here.
		row_manbutton.setVisibility(View.GONE);
		edt_mancomments.setClickable(false);
		edt_mancomments.setEnabled(false);

		TextView category=(TextView)view.findViewById(R.id.category);
		category.setText("Category <font color='red'>*</font>");
		// Each label is set twice; the second call with Html.fromHtml replaces the raw markup text
		// with styled spans, so the asterisk shows in red rather than as literal tags.
		category.setText(Html.fromHtml("Category <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);


		TextView subcategory=(TextView)view.findViewById(R.id.subcategory);
		subcategory.setText("Sub Category <font color='red'>*</font>");
		subcategory.setText(Html.fromHtml("Sub Category <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);


		TextView fromdate=(TextView)view.findViewById(R.id.fromdate);
		fromdate.setText("From Date <font color='red'>*</font>");
		fromdate.setText(Html.fromHtml("From Date <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);

		TextView todate=(TextView)view.findViewById(R.id.todate);
		todate.setText("To Date <font color='red'>*</font>");
		todate.setText(Html.fromHtml("To Date <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);

		TextView project=(TextView)view.findViewById(R.id.projects);
		project.setText("Projects <font color='red'>*</font>");
		project.setText(Html.fromHtml("Projects <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);

		TextView location=(TextView)view.findViewById(R.id.location);
		location.setText("Location <font color='red'>*</font>");
		location.setText(Html.fromHtml("Location <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);

		TextView amount=(TextView)view.findViewById(R.id.amount);
		amount.setText("Amount <font color='red'>*</font>");
		amount.setText(Html.fromHtml("Amount <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);


		// txt_mancomments serves as the label here; the manager's actual comment text goes into
		// edt_mancomments in setDefaults.
		txt_mancomments.setText("Manager Comments <font color='red'>*</font>");
		txt_mancomments.setText(Html.fromHtml("Manager Comments <font color='red'>*</font>"),TextView.BufferType.SPANNABLE);
	}

	/**
	 * Fills the views from the session and the fragment arguments inside one try block, so the
	 * first failure stops the filling and leaves every later view with its layout default.
	 */
	private void setDefaults() {

		try {

			// Reads the login info JSON array stored under "KEY_LOGIN_INFO"; a missing key or
			// non-array text throws and is caught below.
			JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));

			// Each pass overwrites EmpCode, so with entries A then B the field ends as B's code.
			for (int i = 0; i < jsonArray.length() ; i++) {

				JSONObject object = jsonArray.getJSONObject(i);

				String empcode = object.getString("EmpCode");

				EmpCode=empcode;
			}

			// getArguments() is null if the fragment was created without a Bundle, which raises an
			// exception that the catch below handles.
			String detaillist=getArguments().getString("detaillist");

			Gson gson = new Gson();

			// If "detaillist" is absent, the string is null, Gson returns null, and the first
			// getter call below throws into the catch.
			EmployeeDetailsOutputPojo employeeDetailsOutputPojo = gson.fromJson(detaillist,EmployeeDetailsOutputPojo.class);

			// Treats the literal string "null" like a missing value, so a server value of "null"
			// for UsrExpId shows "NA" instead of the word null.
			if(employeeDetailsOutputPojo.getUsrExpId()!=null && (!employeeDetailsOutputPojo.getUsrExpId().equals("") && !employeeDetailsOutputPojo.getUsrExpId().equals("null"))){

				txt_refid.setText(employeeDetailsOutputPojo.getUsrExpId());
			}
			else{

				txt_refid.setText("NA");

			}
			if(employeeDetailsOutputPojo.getUSERNAME()!=null && (!employeeDetailsOutputPojo.getUSERNAME().equals("") && !employeeDetailsOutputPojo.getUSERNAME().equals("null"))){

				txt_claimraisedby.setText(employeeDetailsOutputPojo.getUSERNAME());
			}
			else{

				txt_claimraisedby.setText("NA");

			}
			if(employeeDetailsOutputPojo.getCategory()!=null && (!employeeDetailsOutputPojo.getCategory().equals("") && !employeeDetailsOutputPojo.getCategory().equals("null"))){

				txt_category.setText(employeeDetailsOutputPojo.getCategory());
			}
			else{

				txt_category.setText("NA");

			}
			if(employeeDetailsOutputPojo.getSubCategory()!=null && (!employeeDetailsOutputPojo.getSubCategory().equals("") && !employeeDetailsOutputPojo.getSubCategory().equals("null"))){

				txt_subcategory.setText(employeeDetailsOutputPojo.getSubCategory());
			}
			else{

				txt_subcategory.setText("NA");

			}
			if(employeeDetailsOutputPojo.getFromDate()!=null && (!employeeDetailsOutputPojo.getFromDate().equals("") && !employeeDetailsOutputPojo.getFromDate().equals("null"))){

				txt_fromdate.setText(employeeDetailsOutputPojo.getFromDate());
			}
			else{

				txt_fromdate.setText("NA");

			}
			if(employeeDetailsOutputPojo.getToDate()!=null && (!employeeDetailsOutputPojo.getToDate().equals("") && !employeeDetailsOutputPojo.getToDate().equals("null"))){

				txt_todate.setText(employeeDetailsOutputPojo.getToDate());
			}
			else{

				txt_todate.setText("NA");

			}
			if(employeeDetailsOutputPojo.getProjectName()!=null && (!employeeDetailsOutputPojo.getProjectName().equals("") && !employeeDetailsOutputPojo.getProjectName().equals("null"))){

				txt_project.setText(employeeDetailsOutputPojo.getProjectName());
			}
			else{

				txt_project.setText("NA");

			}
			if(employeeDetailsOutputPojo.getOtherPeople()!=null && (!employeeDetailsOutputPojo.getOtherPeople().equals("") && !employeeDetailsOutputPojo.getOtherPeople().equals("null"))){

				txt_otherpeople.setText(employeeDetailsOutputPojo.getOtherPeople());
			}
			else{

				txt_otherpeople.setText("NA");

			}
			if(employeeDetailsOutputPojo.getLocation()!=null && (!employeeDetailsOutputPojo.getLocation().equals("") && !employeeDetailsOutputPojo.getLocation().equals("null"))){

				txt_location.setText(employeeDetailsOutputPojo.getLocation());
			}
			else{

				txt_location.setText("NA");

			}
			if(employeeDetailsOutputPojo.getClaimDetails()!=null && (!employeeDetailsOutputPojo.getClaimDetails().equals("") && !employeeDetailsOutputPojo.getClaimDetails().equals("null"))){

				txt_comments.setText(employeeDetailsOutputPojo.getClaimDetails());
			}
			else{

				txt_comments.setText("NA");

			}
			// The manager comment is shown in the disabled EditText, so "NA" appears inside the
			// box when no comment exists.
			if(employeeDetailsOutputPojo.getMngrComments()!=null && (!employeeDetailsOutputPojo.getMngrComments().equals("") && !employeeDetailsOutputPojo.getMngrComments().equals("null"))){

				edt_mancomments.setText(employeeDetailsOutputPojo.getMngrComments());
			}
			else{

				edt_mancomments.setText("NA");

			}
			if(employeeDetailsOutputPojo.getExpenditureAmount()!=null && (!employeeDetailsOutputPojo.getExpenditureAmount().equals("") && !employeeDetailsOutputPojo.getExpenditureAmount().equals("null"))){

				txt_amount.setText(employeeDetailsOutputPojo.getExpenditureAmount());
			}
			else{

				txt_amount.setText("NA");

			}
			if(employeeDetailsOutputPojo.getAcntComments()!=null && (!employeeDetailsOutputPojo.getAcntComments().equals("") && !employeeDetailsOutputPojo.getAcntComments().equals("null"))){

				txt_actcomments.setText(employeeDetailsOutputPojo.getAcntComments());
			}
			else{

				txt_actcomments.setText("NA");

			}
			if(employeeDetailsOutputPojo.getAccStatus()!=null && (!employeeDetailsOutputPojo.getAccStatus().equals("") && !employeeDetailsOutputPojo.getAccStatus().equals("null"))){

				txt_actstatus.setText(employeeDetailsOutputPojo.getAccStatus());
			}
			else{

				txt_actstatus.setText("NA");

			}
			if(employeeDetailsOutputPojo.getMngrStatus()!=null && (!employeeDetailsOutputPojo.getMngrStatus().equals("") && !employeeDetailsOutputPojo.getMngrStatus().equals("null"))){

				txt_manstatus.setText(employeeDetailsOutputPojo.getMngrStatus());
			}
			else{

				txt_manstatus.setText("NA");

			}
			if(employeeDetailsOutputPojo.getCurrentStatus()!=null && (!employeeDetailsOutputPojo.getCurrentStatus().equals("") && !employeeDetailsOutputPojo.getCurrentStatus().equals("null"))){

				txt_currstatus.setText(employeeDetailsOutputPojo.getCurrentStatus());
			}
			else{

				txt_currstatus.setText("NA");

			}
		} catch (Exception e) {
			// Only logs the stack trace; the user sees no error, and any views not yet filled keep
			// their layout text.
			e.printStackTrace();
		}
	}

	/**
	 * Static and needs a Context that is an Activity; any other Context makes the cast throw, and
	 * that exception is caught and only logged.
	 */
	public static void hideKeyboard(Context context) {

		try {

			((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			// hideSoftInputFromWindow needs a window token from a focused view, so nothing further
			// is done when no view has focus.
			if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null) {

				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

				// Flag 0 passes no extra hide options, so a keyboard that is already open is
				// closed.
				imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
