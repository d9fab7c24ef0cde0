/*
 * Collects the header details of an employee expense claim and submits them to a web service: the
 * date range, a category, sub-categories, a project, other people involved, a location and a
 * comment. Tapping the category, sub-category, project or other-people field runs an AsyncTask
 * that calls WebServiceCall.HLLAPICall and parses a JSON envelope of status, message and output.
 * The task fills a shared list and opens a selection dialog, whose handler writes display text
 * into the field's TextView and ids into String fields. Sub-categories need a category, other
 * people need a project and the to-date needs a from-date, and changing the earlier choice clears
 * the later one. On submit the fields are validated and posted; a successful reply stores the
 * returned expense id in the session and enables the second tab of ExpenseAddTabhost_Activity.
 */
package com.erp.hllconnect.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.ExpenseAddTabhost_Activity;
import com.erp.hllconnect.adapter.OtherPeopleAdapter;
import com.erp.hllconnect.adapter.SubCategoryAdapter;
import com.erp.hllconnect.model.Category;
import com.erp.hllconnect.model.OtherPeopleInvolved;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.SubCategory;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so every tappable view registered in setEventHandlers is
 * routed through the single onClick switch on view id.
 */
public class ExpenseAddDetails_Fragment extends Fragment implements View.OnClickListener {
	Context context;
	TextView txt_fromdate, txt_todate, spi_category, spi_subcategory,
			spi_otherpeople, spi_project;
	Button btn_submit;
	EditText  edt_location, edt_amount, edt_comments;
	TextView tv_amount;
	/**
	 * Filled from the session login info in setDefaults and sent as the only parameter of the
	 * category request; it stays empty if the login info cannot be parsed.
	 */
	String SUBORGID = "";
	/**
	 * The employee code from the login info; it is sent as UserID for the project and other-people
	 * requests and as both UserID and CreatedBy on insert.
	 */
	String userId = "";
	/**
	 * Set only by the project dialog; an empty value blocks the other-people lookup and the
	 * submit.
	 */
	String projectId = "";
	List categoryid = new ArrayList();
	List categoryname = new ArrayList();
	/**
	 * Parallel lists refilled by GetAllProject: index i of projectid is the id of the name at
	 * index i of projectname.
	 */
	List projectid = new ArrayList();
	List projectname = new ArrayList();
	// Date variables
	private int mYear, mMonth, mDay;
	/**
	 * State of the to-date picker, kept apart from the from-date fields above so each dialog
	 * reopens on its own last choice; both start at today in setDefaults.
	 */
	private int mYear1, mMonth1, mDay1;
	UserSessionManager session;
	/**
	 * Comma-and-space separated sub-category ids, for example "12, 15", sent as Subexpenselist; it
	 * is reset whenever the category changes.
	 */
	String multiplesubCategoryId = "";
	String multipleOtherPeopleId = "";
	/**
	 * The category id used to fetch sub-categories; the single-choice dialog stores one id, while
	 * the multi-select box would store a comma-separated list.
	 */
	String mulcategoryId = "";
	/**
	 * Comma-separated display names matching multipleOtherPeopleId by position, sent as
	 * PersonNameList; both are cleared when a new project is chosen.
	 */
	String multipleOtherPeopleName = "";

	/**
	 * Created only when the multi-select category box is built; until then it is null.
	 */
	private CategoryAdapter categoryAdapter;
	private SubCategoryAdapter subCategoryAdapter;
	private OtherPeopleAdapter otherPeopleAdapter;
	/**
	 * The fetched option lists are held in fields so the adapters and the OK handlers of the
	 * dialogs read the same objects the tasks fill.
	 */
	private ArrayList<SubCategory> subCategoryList;
	private ArrayList<Category> categoryList;
	private ArrayList<OtherPeopleInvolved> otherPeopleList;
	/**
	 * Reassigned by each multi-select dialog, so it always points at the most recently built
	 * dialog's list.
	 */
	private RecyclerView promptRecycler;

	/**
	 * Setup order matters: init creates the session that setDefaults reads, and the views must
	 * exist before setEventHandlers attaches listeners to them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_expensesadd_details,
				container, false);
		this.context = getActivity();
		init(view);
		setDefaults();
		setEventHandlers();
		return view;
	}

	/**
	 * Binds the views, creates the empty option lists and marks the required fields' labels with a
	 * red asterisk.
	 */
	private void init(View view) {
		this.context = getActivity();
		hideKeyboard(context);
		session = new UserSessionManager(context);
		TextView mandatory1;
		spi_category = (TextView) view.findViewById(R.id.spi_category);
		spi_subcategory = (TextView) view.findViewById(R.id.spi_subcategory);
		txt_fromdate = (TextView) view.findViewById(R.id.txt_fromdate);
		txt_todate = (TextView) view.findViewById(R.id.txt_todate);
		spi_project = (TextView) view.findViewById(R.id.spi_project);
		spi_otherpeople = (TextView) view.findViewById(R.id.spi_otherpeople);
		edt_location = (EditText) view.findViewById(R.id.edt_location);
		edt_comments = (EditText) view.findViewById(R.id.edt_comment);
		edt_amount = (EditText) view.findViewById(R.id.edt_amount);
		tv_amount = (TextView) view.findViewById(R.id.tv_amount);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		subCategoryList = new ArrayList<>();
		categoryList = new ArrayList<>();
		otherPeopleList = new ArrayList<>();
		// The amount is not entered on this screen; submit always sends an amount of "0".
		edt_amount.setVisibility(View.GONE);
		tv_amount.setVisibility(View.GONE);

		// Each label is first set as plain text and then replaced with the Html.fromHtml
		// spannable, so the shown text is the one with the red asterisk.
		mandatory1 = (TextView) view.findViewById(R.id.category);
		mandatory1.setText("Category <font color='red'>*</font>");
		mandatory1.setText(Html.fromHtml("Category <font color='red'>*</font>"),
				TextView.BufferType.SPANNABLE);
		mandatory1 = (TextView) view.findViewById(R.id.subcategory);
		mandatory1.setText("Sub Category <font color='red'>*</font>");
		mandatory1.setText(

				Html.fromHtml("Sub Category <font color='red'>*</font>"),
				TextView.BufferType.SPANNABLE);
		mandatory1 = (TextView) view.findViewById(R.id.fromdate);
		mandatory1.setText("From Date <font color='red'>*</font>");
		mandatory1.setText(
				Html.fromHtml("From Date <font color='red'>*</font>"),
				TextView.BufferType.SPANNABLE);
		mandatory1 = (TextView) view.findViewById(R.id.todate);
		mandatory1.setText("To Date <font color='red'>*</font>");
		mandatory1.setText(
				Html.fromHtml("To Date <font color='red'>*</font>"),
				TextView.BufferType.SPANNABLE);
		mandatory1 = (TextView) view.findViewById(R.id.projects);
		mandatory1.setText("Projects <font color='red'>*</font>");
		mandatory1.setText(
				Html.fromHtml("Projects <font color='red'>*</font>"),
				TextView.BufferType.SPANNABLE);
		mandatory1 = (TextView) view.findViewById(R.id.location);
		mandatory1.setText("Location <font color='red'>*</font>");
		mandatory1.setText(
				Html.fromHtml("Location <font color='red'>*</font>"),
				TextView.BufferType.SPANNABLE);

	}

	/**
	 * Casts the context to Activity, so a non-Activity context throws a ClassCastException that
	 * the catch block swallows. The window is first set so the keyboard stays hidden, and any
	 * keyboard already open for a focused view is then dismissed.
	 */
	public static void hideKeyboard(Context context) {
		try {
			((Activity) context)
					.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// hideSoftInputFromWindow needs the window token of a focused view, so the explicit
			// hide is skipped when nothing has focus.
			View focusView = ((Activity) context).getCurrentFocus();
			if (focusView != null && focusView.getWindowToken() != null) {
				InputMethodManager inputManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(((Activity) context)
						.getCurrentFocus().getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both date pickers start at today's year, zero-based month and day. The user's SUBORGID and
	 * employee code are then read from the login JSON array kept by UserSessionManager.
	 */
	private void setDefaults() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);
		// A missing or malformed login entry is caught and logged, leaving SUBORGID and userId as
		// empty strings.
		try {
			String loginInfo = session.getUserDetails()
					.get("KEY_LOGIN_INFO");
			JSONArray jsonArray = new JSONArray(loginInfo);

			// Every entry overwrites the two fields, so with several entries the values of the
			// last one are kept.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				SUBORGID = jsonObject.getString("SUBORGID");
				userId = jsonObject.getString("EmpCode");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers the fragment as the listener for all seven interactive views; the location, amount
	 * and comment EditTexts are read only at submit.
	 */
	private void setEventHandlers() {
		spi_category.setOnClickListener(this);
		spi_subcategory.setOnClickListener(this);
		txt_fromdate.setOnClickListener(this);
		txt_todate.setOnClickListener(this);
		spi_otherpeople.setOnClickListener(this);
		spi_project.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	/**
	 * Each picker either opens its dialog straight away or starts the AsyncTask that fetches its
	 * options; only the category list is cached between taps.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// Categories are fetched once: after a successful fetch categoryList is non-empty, and
			// later taps show the dialog from the cached list without a network call.
			case R.id.spi_category:
				if (categoryList.size() == 0) {
					if (Utilities.isNetworkAvailable(context)) {
						new GetExpensesCategoryMasterList().execute();
					} else {
						Utilities.showMessage(R.string.msg_nointernetconnection,
								context);
					}
				} else {
					listDialogCreater(categoryList);
				}
				break;
			// Other people are fetched per project and on every tap, because the request is keyed
			// on projectId.
			case R.id.spi_otherpeople:
				if (!projectId.equals("")) {
					if (Utilities.isNetworkAvailable(context)) {
						new GetOtherpersonInvolved().execute();
					} else {
						Utilities.showMessage(R.string.msg_nointernetconnection,
								context);
					}
				} else {
					Utilities.showMessageString("Please select project first",
							context);
				}
				break;

			// Projects are fetched again on every tap; GetAllProject clears and refills the
			// project lists before showing the dialog.
			case R.id.spi_project:
				if (Utilities.isNetworkAvailable(context)) {
					new GetAllProject().execute();
				} else {
					Utilities.showMessage(R.string.msg_nointernetconnection,
							context);
				}
				break;

			// Sub-categories depend on the chosen category ids, so they are fetched fresh each
			// time rather than cached.
			case R.id.spi_subcategory:
				if (!mulcategoryId.equals("")) {
					if (Utilities.isNetworkAvailable(context)) {
						new GetExpensesSubCategoryMasterList().execute();
					} else {
						Utilities.showMessage(R.string.msg_nointernetconnection,
								context);
					}
				} else {
					Utilities.showMessageString(
							"Please select category first", context);
				}
				break;
			// Checks run in a fixed order and the first failure stops the submit: dates, then
			// category and sub-category, then project, then location, then network. Other people
			// and the comment are optional.
			case R.id.btn_submit:
				if (txt_fromdate.getText().toString().trim()
						.equalsIgnoreCase("")
						|| txt_todate.getText().toString().trim()
						.equalsIgnoreCase("")) {
					Utilities.showAlertDialog(context, "Message",
							"Please select from date and to date", true);
					return;
				}


				// A category alone is not enough; at least one sub-category must be chosen,
				// because the sub-category ids are what is sent as Subexpenselist.
				if (mulcategoryId.equals("")
				|| multiplesubCategoryId.equals("")) {
					Utilities.showAlertDialog(context, "Message",
							"Please select category or sub category", true);
					return;
				}


				if (projectId.equals("")) {
					Utilities.showAlertDialog(context, "Message",
							"Please select project", true);
					return;
				}

				// Utilities.setEmpty is called on the empty location field and the submit returns
				// without sending.
				if (Utilities.isEmpty(edt_location)) {
					Utilities.setEmpty(edt_location);
					return;
				}
				if (Utilities.isNetworkAvailable(context)) {
					// The status id and total amount are fixed values sent with every insert.
					String statusId = "5";
					String TotalAmount = "0";
					String comment = edt_comments.getText().toString().trim();
					// An empty comment is sent as "NA" rather than as an empty string.
					if (comment.equals("")) {
						comment = "NA";
					}
					// The argument order must match the params indices in
					// InsertEmployeeExpense.doInBackground; userId is passed twice, at index 0 as
					// UserID and at index 4 as CreatedBy.
					new InsertEmployeeExpense().execute(userId, txt_fromdate.getText()
							.toString().trim(),txt_todate.getText().toString().trim(),projectId,userId,
							edt_location.getText().toString().trim(),
							statusId,TotalAmount, comment,multiplesubCategoryId,multipleOtherPeopleId,
							multipleOtherPeopleName);
				} else {
					Utilities.showMessage(R.string.msg_nointernetconnection,
							context);
				}
				break;

			// The from-date picker keeps its choice in mYear, mMonth and mDay, which also become
			// the lower bound of the to-date picker.
			case R.id.txt_fromdate:
				DatePickerDialog fromDatePickerDialog = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								// DatePicker months are zero-based, so one is added for display;
								// the unshifted month was already saved in mMonth for reopening
								// the picker.
								monthOfYear=monthOfYear+1;
								// Clearing the to-date forces it to be picked again, so it can
								// never fall before a newly chosen from-date.
								txt_todate.setText("");

								String Day = "";
								String Month = "";
								if (dayOfMonth < 10)
									Day = "0" + String.valueOf(dayOfMonth);
								else
									Day = String.valueOf(dayOfMonth);

								if (monthOfYear < 10)
									Month = "0" + String.valueOf(monthOfYear);
								else
									Month = String.valueOf(monthOfYear);
								txt_fromdate.setText(year + "/" + Month + "/"
										+ Day);
							}
						}, mYear, mMonth, mDay);
				Calendar calendar = Calendar.getInstance();
				// Earliest selectable from date is two months back
				Calendar calendar2 = Calendar.getInstance();
				// Calendar is lenient, so a negative month rolls back into the previous year: in
				// January (month 0), month -2 becomes November of the year before.
				calendar2.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - 2, calendar.get(Calendar.DAY_OF_MONTH));
				fromDatePickerDialog.getDatePicker().setCalendarViewShown(false);
				fromDatePickerDialog.getDatePicker().setMinDate(calendar2.getTimeInMillis());
				// The upper limit is the current time, which keeps today selectable.
				fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				fromDatePickerDialog.show();
				break;
			// The to-date must be chosen after the from-date, because its lower bound comes from
			// the from-date fields.
			case R.id.txt_todate:
				if (txt_fromdate.getText().toString().equals("")) {
					Utilities
							.showAlertDialog(context, "Alert",
									"Please select from date", true);
					return;
				}
				DatePickerDialog todatePickerDialog = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								// Builds the same zero-padded year/MM/dd text as the from-date:
								// day 5 of zero-based month 2 becomes "<year>/03/05".
								monthOfYear=monthOfYear+1;
								mYear1 = year;
								// Shifted back to zero-based so the picker reopens on the chosen
								// month, since the DatePickerDialog constructor expects a
								// zero-based month.
								mMonth1 = monthOfYear - 1;
								mDay1 = dayOfMonth;
								String Day = "";
								String Month = "";
								if (dayOfMonth < 10)
									Day = "0" + String.valueOf(dayOfMonth);
								else
									Day = String.valueOf(dayOfMonth);
								if (monthOfYear < 10)
									Month = "0" + String.valueOf(monthOfYear);
								else
									Month = String.valueOf(monthOfYear);
								txt_todate.setText(year + "/" + Month + "/"
										+ Day);
							}

						}, mYear1, mMonth1, mDay1);
				try {
					Calendar minDate = Calendar.getInstance();
					// minDate keeps the current time of day and takes the from-date's year, month
					// and day; the to-date picker therefore cannot go below the from-date, and its
					// maximum is now.
					minDate.set(mYear,mMonth,mDay);
					todatePickerDialog.getDatePicker().setCalendarViewShown(false);
					todatePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
					todatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
				todatePickerDialog.show();
				break;

		}
	}



	/**
	 * Shows a single-choice list of category names in the same order as mainlist, so the tapped
	 * index selects the matching Category. With setCancelable(false), only the Cancel button or a
	 * choice closes it.
	 */
	private void listDialogCreater(final ArrayList<Category> mainlist) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Category");
		builder.setCancelable(false);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
				R.layout.list_row_city_state);
		for (int i = 0; i < mainlist.size(); i++) {
			arrayAdapter.add(String.valueOf(mainlist.get(i).getExpense()));
		}
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {

						Category category = mainlist.get(which);
						spi_category.setText(category.getExpense());
						mulcategoryId = category.getExpenseId();
						// Sub-categories belong to the old category, so the shown text and the
						// stored ids are cleared and must be chosen again.
						spi_subcategory.setText("");
						multiplesubCategoryId = "";
					}
				});
		builder.show();
	}

	/**
	 * A checkbox version of the category picker. On OK it rebuilds the category text and ids from
	 * every checked item and clears the sub-category text.
	 */
	private void setMultiSelectionAlertBox_category() {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.prompt_multipalselect, null);
		android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
		promptRecycler = (RecyclerView) dialogView
				.findViewById(R.id.promptlist_recycler_view);
		categoryAdapter = new CategoryAdapter();
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		promptRecycler.setLayoutManager(mLayoutManager);
		promptRecycler.setItemAnimator(new DefaultItemAnimator());
		promptRecycler.addItemDecoration(new DividerItemDecoration(context,
				DividerItemDecoration.VERTICAL));
		promptRecycler.setAdapter(categoryAdapter);
		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								String title="";
								spi_subcategory.setText("");
								mulcategoryId="";
								int pos = 0;
								String subids = "";
								String aids = "";
								// Items come back in list order, and pos tells the first checked
								// item from the rest so the ", " separator goes only between
								// items: names A and B give "A, B".
								for (Category single : categoryAdapter.getRollid()) {
									if (single.isChecked) {
										title += "\n" +single.getExpense() +" " +single.getExpense();
										if (pos != 0) {
											subids = subids + ", "
													+ single.getExpense();
										} else {
											subids = single.getExpense();
										}
										if (pos != 0) {
											aids = aids + ", "
													+ single.getExpenseId();
										} else {
											aids = single.getExpenseId();
										}
										pos++;
									}
								}
								// title is non-empty only if at least one item was checked; with
								// nothing checked the category text and id are cleared.
								if (!title.equals("")) {
									spi_category.setText(subids);
									mulcategoryId = aids;
								} else {
									spi_category.setText("");
									mulcategoryId ="";
								}
							}
						})

		;
		android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle("Select Category");
		alertDialog.show();
	}
	/**
	 * Builds the sub-category checkbox dialog over subCategoryList. On OK the checked items become
	 * the display text and the multiplesubCategoryId sent on submit.
	 */
	private void setMultiSelectionAlertBox_subCategory() {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.prompt_multipalselect, null);
		android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
		promptRecycler = (RecyclerView) dialogView
				.findViewById(R.id.promptlist_recycler_view);
		subCategoryAdapter = new SubCategoryAdapter(context,subCategoryList);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		promptRecycler.setLayoutManager(mLayoutManager);
		promptRecycler.setItemAnimator(new DefaultItemAnimator());
		promptRecycler.addItemDecoration(new DividerItemDecoration(context,
				DividerItemDecoration.VERTICAL));
		promptRecycler.setAdapter(subCategoryAdapter);
		alertDialogBuilder.setView(dialogView);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								String title="";
								int pos = 0;
								String subids = "";
								String aids = "";
								// SubCategoryAdapter.getRollid supplies the items; only those
								// whose box flag is set are joined, with ids and names kept in the
								// same order.
								for (SubCategory single : subCategoryAdapter.getRollid()) {
									if (single.box) {
										title += "\n" +single.getSubExpenseId() +" " +single.getSubExpense();
										if (pos != 0) {
											subids = subids + ", "
													+ single.getSubExpense();
										} else {
											subids = single.getSubExpense();
										}
										if (pos != 0) {
											aids = aids + ", "
													+ single.getSubExpenseId();
										} else {
											aids = single.getSubExpenseId();
										}
										pos++;
									}
								}
								// Unchecking everything and pressing OK clears both the shown
								// sub-categories and the stored ids, which then blocks the submit.
								if (!title.equals("")) {
									spi_subcategory.setText(subids);
									multiplesubCategoryId = aids;
								} else {
									spi_subcategory.setText("");
									multiplesubCategoryId ="";
								}
							}
						})

		;
		android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle("Select Sub Category");
		alertDialog.show();
	}
	/**
	 * Shows project names and keeps a second, hidden adapter of ids filled in step, so the tapped
	 * index looks up the matching id. The loop runs over ids.size(), so names must have at least
	 * as many entries.
	 */
	public void listProjectDialogCreater(final List ids, final List names){
		final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
		builder.setTitle("Select Projects");
		final ArrayAdapter arrayAdapter = new ArrayAdapter<String>(context,R.layout.list_row_city_state);
		final ArrayAdapter arrayAdapter1 = new ArrayAdapter<String>(context,R.layout.list_row_city_state);
		for (int i = 0; i < ids.size(); i++) {
			arrayAdapter.add((String) names.get(i));
			arrayAdapter1.add((String) ids.get(i));
		}
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});
		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// The index tapped in the visible name list is used to read the id from the hidden
				// id adapter, which relies on both being filled in the same order.
				projectId = (String) arrayAdapter1.getItem(which);
				String buttonText = (String) arrayAdapter.getItem(which);
				spi_project.setText(buttonText);
				// People involved are tied to the project, so any earlier people selection is
				// dropped when the project changes.
				spi_otherpeople.setText("");
				multipleOtherPeopleId = "";
				multipleOtherPeopleName = "";
			}
		});
		builder.show();
	}

	/**
	 * Builds the checkbox dialog of people on the chosen project. On OK the checked names and user
	 * ids become the comma-separated lists sent on submit.
	 */
	private void setMultiSelectionAlertBox_otherPeople() {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.prompt_multipalselect, null);
		android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
		promptRecycler = (RecyclerView) dialogView
				.findViewById(R.id.promptlist_recycler_view);
		otherPeopleAdapter = new OtherPeopleAdapter(context,otherPeopleList);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		promptRecycler.setLayoutManager(mLayoutManager);
		promptRecycler.setItemAnimator(new DefaultItemAnimator());
		promptRecycler.setItemAnimator(new DefaultItemAnimator());
		promptRecycler.addItemDecoration(new DividerItemDecoration(context,
				DividerItemDecoration.VERTICAL));
		promptRecycler.setAdapter(otherPeopleAdapter);

		alertDialogBuilder.setView(dialogView);

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								String title="";
								int pos = 0;
								String subids = "";
								String aids = "";
								// The checked people are joined in the displayed, sorted order, so
								// name and id lists line up entry for entry.
								for (OtherPeopleInvolved single : otherPeopleAdapter.getRollid()) {
									if (single.box) {
										title += "\n" +single.getUserId() +" " +single.getUsername();
										if (pos != 0) {
											subids = subids + ", "
													+ single.getUsername();
										} else {
											subids = single.getUsername();
										}
										if (pos != 0) {
											aids = aids + ", "
													+ single.getUserId();
										} else {
											aids = single.getUserId();
										}
										pos++;
									}
								}
								// Unlike the sub-category box, pressing OK with nobody checked
								// leaves the earlier people text and ids unchanged.
								if (!title.equals("")) {
									spi_otherpeople.setText(subids);
									multipleOtherPeopleId = aids;
									multipleOtherPeopleName=subids;
								}
							}
						})

		;
		android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setTitle("Select Other People Involved");
		alertDialog.show();
	}

	/*================================ insert employee expense ==================================*/
	public class InsertEmployeeExpense extends AsyncTask<String, Integer, String> {
		/**
		 * A modal progress dialog is shown before the request and dismissed first thing in
		 * onPostExecute.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}
		/**
		 * Maps the twelve positional arguments from onClick into named request parameters; the
		 * indices here and the argument order at the call must stay in sync.
		 */
		@Override
		protected String doInBackground(String... params) {
			List<ParamsPojo> dataObj = new ArrayList<ParamsPojo>();
			dataObj.add(new ParamsPojo("UserID",params[0]));
			dataObj.add(new ParamsPojo("FromDate",params[1]));
			dataObj.add(new ParamsPojo("ToDate",params[2]));
			dataObj.add(new ParamsPojo("ProjectID",params[3]));
			dataObj.add(new ParamsPojo("CreatedBy",params[4]));
			dataObj.add(new ParamsPojo("Location",params[5]));
			dataObj.add(new ParamsPojo("StatusId",params[6]));
			dataObj.add(new ParamsPojo("Amount",params[7]));
			dataObj.add(new ParamsPojo("Empcomment",params[8]));
			dataObj.add(new ParamsPojo("Subexpenselist",params[9]));
			dataObj.add(new ParamsPojo("PersonIDList",params[10]));
			dataObj.add(new ParamsPojo("PersonNameList",params[11]));
			return WebServiceCall.HLLAPICall(
					"InsertEmployeeExpense",
					dataObj);
		}

		/**
		 * A usable reply is a JSON object whose status is "Success" and whose output array holds
		 * objects with UsrExpId. Each id is stored in the session and the second tab of the host
		 * activity is enabled.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
				// A null, empty or "[]" reply is treated as the server not responding.
				if ((result != null && result.length() > 0)
						&& !(result.equalsIgnoreCase("[]"))) {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String message = jsonobject.getString("message");
					if (status.equalsIgnoreCase("Success")) {
						JSONArray jsonArray = jsonobject.getJSONArray("output");
						if (jsonArray.length() > 0) {

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								// optString returns an empty string when UsrExpId is missing, and
								// that empty value is still stored in the session.
								String UsrExpId = object.optString("UsrExpId");
								session.insertUserExpenseId(UsrExpId);
								Utilities.showMessageString("Expense saved successfully",
										context);
								ExpenseAddTabhost_Activity.enableTabSecond();
							}

						}

						else {
							Utilities.showAlertDialog(context, "Empty",
									"List is empty ...", false);
						}
					}

					else {
						Utilities.showAlertDialog(context, status, message,
								false);
					}
				}

				else {
					Utilities.showAlertDialog(context, "Please try again",
							"Server not responding.", false);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the fetch tasks, which only log parse errors, a failure here also tells
				// the user to try again.
				Utilities.showAlertDialog(context, "Please try again",
						"Server not responding.", false);
			}

		}
	}

	/*================================ Get other people involved==================================*/

	public class GetOtherpersonInvolved extends AsyncTask<String, Integer, String> {
		/**
		 * Progress dialog shown while the people for the current projectId and userId are fetched.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}
		/**
		 * projectId and userId are read from the fragment's fields when the task runs, not passed
		 * as arguments.
		 */
		@Override
		protected String doInBackground(String... args) {

			List<ParamsPojo> dataObj = new ArrayList<ParamsPojo>();
			dataObj.add(new ParamsPojo("ProjectID", projectId));
			dataObj.add(new ParamsPojo("UserID", userId));

			return WebServiceCall.HLLAPICall(
					"GetOtherpersonInvolved", dataObj);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The list is cleared before parsing, so a failed or empty reply leaves no stale
				// people from an earlier project.
				otherPeopleList.clear();
				dialog.dismiss();
				if ((result != null && result.length() > 0)
						&& !(result.equalsIgnoreCase("[]"))) {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String message = jsonobject.getString("message");
					if (status.equalsIgnoreCase("Success")) {
						JSONArray jsonArray = jsonobject.getJSONArray("output");
						if (jsonArray.length() > 0) {

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								OtherPeopleInvolved otherPeopleInvolved = new OtherPeopleInvolved();
								otherPeopleInvolved.setUserId(object.getString("UserId"));
								otherPeopleInvolved.setUsername(object.getString("Username"));

								otherPeopleList.add(otherPeopleInvolved);


							}
							// Names are sorted with String.compareTo, which is case-sensitive: all
							// upper-case initials sort before lower-case ones.
							Collections.sort(otherPeopleList, new Comparator<OtherPeopleInvolved>() {
								@Override
								public int compare(OtherPeopleInvolved first, OtherPeopleInvolved second) {
									return first.getUsername().compareTo(second.getUsername());
								}
							});

							// The dialog is built after the list is filled, and its adapter is
							// then notified so the rows reflect the final sorted list.
							setMultiSelectionAlertBox_otherPeople();
							otherPeopleAdapter.notifyDataSetChanged();
						}

						else {
							Utilities.showAlertDialog(context, "Empty",
									"List is empty ...", false);
						}
					}

					else {
						Utilities.showAlertDialog(context, status, message,
								false);
					}
				}

				else {
					Utilities.showAlertDialog(context, "Please try again",
							"Server not responding.", false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	/*================================ Get all project==================================*/

	public class GetAllProject extends AsyncTask<String, Integer, String> {
		/**
		 * Progress dialog shown while the user's projects are fetched.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}
		/**
		 * Only the user id is sent; the server decides which projects are returned.
		 */
		@Override
		protected String doInBackground(String... params) {
			List<ParamsPojo> dataObj = new ArrayList<ParamsPojo>();
			dataObj.add(new ParamsPojo("UserID", userId));
			return WebServiceCall.HLLAPICall(
					"GetAllProject", dataObj);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Both parallel lists are cleared together so their indices keep matching after
				// the refill.
				projectid.clear();
				projectname.clear();
				dialog.dismiss();
				if ((result != null && result.length() > 0)
						&& !(result.equalsIgnoreCase("[]"))) {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String message = jsonobject.getString("message");
					if (status.equalsIgnoreCase("Success")) {
						JSONArray jsonArray = jsonobject.getJSONArray("output");
						if (jsonArray.length() > 0) {

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								projectid.add(object.optString("ProjectId"));
								projectname.add(object.optString("ProjectName"));

							}
							// The dialog reads the freshly filled lists, so it is opened only
							// after every output row has been added.
							listProjectDialogCreater(projectid, projectname);

						}

						else {
							Utilities.showAlertDialog(context, "Empty",
									"List is empty ...", false);
						}
					}

					else {
						Utilities.showAlertDialog(context, status, message,
								false);
					}
				}

				else {
					Utilities.showAlertDialog(context, "Please try again",
							"Server not responding.", false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/*================================Get sub category ==================================*/

	public class GetExpensesSubCategoryMasterList extends AsyncTask<String, Integer, String> {
		/**
		 * Progress dialog shown while sub-categories for the chosen category ids are fetched.
		 */
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			super.onPreExecute();
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			List<ParamsPojo> dataObj = new ArrayList<ParamsPojo>();
			// mulcategoryId is sent unchanged, either one id or a comma-separated list, as the
			// CategoryIdList parameter.
			dataObj.add(new ParamsPojo("CategoryIdList", mulcategoryId));

			return WebServiceCall
					.HLLAPICall(
							"GetSubCategoryMasterList",
							dataObj);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
				// Clearing first drops any checked state from an earlier fetch; each SubCategory
				// is rebuilt from the reply.
				subCategoryList.clear();
				if ((result != null && result.length() > 0)
						&& !(result.equalsIgnoreCase("[]"))) {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String message = jsonobject.getString("message");
					if (status.equalsIgnoreCase("Success")) {
						JSONArray jsonArray = jsonobject.getJSONArray("output");
						if (jsonArray.length() > 0) {

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								SubCategory subCategory = new SubCategory();

								subCategory.setSubExpenseId(object.getString("SubExpenseId"));
								subCategory.setSubExpense(object.getString("SubExpense"));
								subCategoryList.add(subCategory);

							}
							// Builds the checkbox dialog over the refilled list, then notifies the
							// new adapter of the loaded rows.
							setMultiSelectionAlertBox_subCategory();
							subCategoryAdapter.notifyDataSetChanged();
						}

						else {
							Utilities.showAlertDialog(context, "Empty",
									"List is empty ...", false);
						}
					}

					else {
						Utilities.showAlertDialog(context, status, message,
								false);
					}
				}

				else {
					Utilities.showAlertDialog(context, "Please try again",
							"Server not responding.", false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/*================================Get category ==================================*/

	public class GetExpensesCategoryMasterList extends AsyncTask<String, Integer, String> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}
		/**
		 * Categories are requested for the user's SUBORGID, which setDefaults read from the
		 * session.
		 */
		@Override
		protected String doInBackground(String... args) {

			List<ParamsPojo> dataObj = new ArrayList<ParamsPojo>();
			dataObj.add(new ParamsPojo("SUBORGID", SUBORGID));

			return WebServiceCall.HLLAPICall(
					"GetExpensesCategoryMasterList", dataObj);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				dialog.dismiss();
				// The cached list is emptied before parsing; if the reply fails, the next tap on
				// the category field fetches again, because onClick only reuses a non-empty list.
				categoryList.clear();
				if ((result != null && result.length() > 0)
						&& !(result.equalsIgnoreCase("[]"))) {
					JSONObject jsonobject = new JSONObject(result);
					String status = jsonobject.getString("status");
					String message = jsonobject.getString("message");
					if (status.equalsIgnoreCase("Success")) {
						JSONArray jsonArray = jsonobject.getJSONArray("output");
						if (jsonArray.length() > 0) {

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Category category = new Category();

								category.setExpenseId(object.getString("ExpenseId"));
								category.setExpense(object.getString("Expense"));
								categoryList.add(category);

							}
							// Opens the single-choice category dialog on the parsed list; the
							// categoryAdapter notification that follows runs only after this call
							// returns.
							listDialogCreater(categoryList);
							categoryAdapter.notifyDataSetChanged();
						}

						else {
							Utilities.showAlertDialog(context, "Empty",
									"List is empty ...", false);
						}
					}

					else {
						Utilities.showAlertDialog(context, status, message,
								false);
					}
				}

				else {
					Utilities.showAlertDialog(context, "Please try again",
							"Server not responding.", false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	/* ================================ Category adapter ================================ */
	public class CategoryAdapter extends
			RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
		/**
		 * Holds the most recently bound view holder, replaced on every bind.
		 */
		private MyViewHolder h;

		/**
		 * Wraps one row of multipalselect_list_row: the category name and its checkbox.
		 */
		public class MyViewHolder extends RecyclerView.ViewHolder {
			public TextView itemName;
			public CheckBox selected;

			public MyViewHolder(View view) {
				super(view);
				itemName = (TextView) view.findViewById(R.id.text_item);
				selected = (CheckBox) view.findViewById(R.id.cbBox);
			}
		}


		/**
		 * The adapter has no list of its own and reads the fragment's categoryList directly, so a
		 * refill of that list changes what it shows.
		 */
		@Override
		public int getItemCount() {
			return categoryList.size();
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.multipalselect_list_row, parent, false);
			return new MyViewHolder(itemView);
		}

		/**
		 * Binds one category row, sets the checkbox from the item's isChecked flag and keeps that
		 * flag in step when the box is toggled.
		 */
		@Override
		public void onBindViewHolder(final MyViewHolder holder, int position) {
			h = holder;
			final Category single = categoryList.get(position);
			holder.itemName.setText(single.getExpense());
			holder.selected.setVisibility(View.VISIBLE);
			// The tag is set before setChecked, so when setChecked fires the shared listener on a
			// recycled row, the listener reads this row's position and not the position from an
			// earlier bind.
			holder.selected.setOnCheckedChangeListener(myCheckChangList);
			holder.selected.setTag(position);
			holder.selected.setChecked(single.isChecked);
			// The click handler writes the same isChecked value as the change listener; clicking
			// the box fires both.
			holder.selected.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (holder.selected.isChecked()) {
						single.setChecked(true);
					} else {
						single.setChecked(false);
					}
				}
			});
		}

		/**
		 * Used by the change listener to turn a checkbox's position tag back into the Category it
		 * belongs to.
		 */
		Category getProduct(int position) {
			return categoryList.get(position);
		}

		/**
		 * One listener shared by all rows; it finds its item through the Integer position tag set
		 * in onBindViewHolder.
		 */
		CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				getProduct((Integer) buttonView.getTag()).isChecked = isChecked;
			}

		};

		/**
		 * Returns a new list of the checked categories in list order; the OK handler of the
		 * category box joins their names and ids from it.
		 */
		public ArrayList<Category> getRollid() {
			ArrayList<Category> new_section = new ArrayList<Category>();
			for (Category complaint : categoryList) {
				if (complaint.isChecked == true) {
					new_section.add(complaint);
				}
			}
			return new_section;
		}
	}
}
