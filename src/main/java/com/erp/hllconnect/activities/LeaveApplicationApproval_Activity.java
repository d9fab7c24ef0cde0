/*
 * Lists the leave applications fetched for the logged-in user and lets them approve or reject each
 * one. On creation the activity reads the user's four codes from the session's stored login JSON.
 * GetLeaveApproval then loads the rows in the background and shows them in the ListView through
 * LeaveApplicationApprovalAdapter as LeaveApprovalList objects. Tapping a row opens a dialog; rows
 * whose status id is "0" can have their dates and remark edited and be sent through LeaveApproval,
 * and a successful decision calls setDefaults again to reload the list. Both tasks,
 * pull-to-refresh and the dialog share the ProgressDialog, the date fields and the user code
 * fields.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveApplicationApproval_Activity extends Activity {

	private Context context;
	private UserSessionManager session;
	/**
	 * One ProgressDialog shared by both background tasks: each shows it in onPreExecute and
	 * dismisses it in onPostExecute.
	 */
	private ProgressDialog dialog;

	private ListView ListView_LeaveApprovalList;;

	/**
	 * Today's date, captured in setDefaults; used as the starting date of both date pickers in the
	 * approval dialog, with a 0-based month.
	 */
	private int mYear, mMonth, mDay;

	/**
	 * User codes read from the session's login JSON; they are the arguments of every list request,
	 * and EmpCode is also sent with each decision.
	 */
	private String EmpCode, DistLGDCode, DesgLevelID, TalLGDCode;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaveappilcationapproval);

		// init must run first, because setDefaults uses the session and the swipe layout that init
		// looks up.
		init();
		setDefaults();
		setEventHandlers();
		setUpToolBar();
	}

	private void init() {
		context = this;
		session = new UserSessionManager(context);
		dialog = new ProgressDialog(this.context);
		ListView_LeaveApprovalList = (ListView) findViewById(R.id.tv_leaveapprovallist);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
	}

	private void setDefaults() {

		// Calendar.MONTH is 0-based, the same convention DatePickerDialog expects, so March is
		// stored as 2 and passed to the pickers unchanged.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		try {
			HashMap<String, String> user = session.getUserDetails();
			String result = user.get("KEY_LOGIN_INFO");
			// The session keeps login info as a JSON array string; each element overwrites the
			// four codes, so the last element wins. If the key is missing or the text does not
			// parse, the exception is only printed and the codes keep their previous values (null
			// on the first run).
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				EmpCode = jsonObject.getString("EmpCode").trim();
				DesgLevelID = jsonObject.getString("DESGLEVELID").trim();
				DistLGDCode = jsonObject.getString("DISTLGDCODE").trim();
				TalLGDCode = jsonObject.getString("TALLGDCODE").trim();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The list request runs after the try block whether or not parsing succeeded, so it goes
		// out with whatever codes are currently held.
		if (Utilities.isNetworkAvailable(this.context)) {
			new GetLeaveApproval().execute(DesgLevelID, EmpCode, DistLGDCode,
					TalLGDCode);
			// The spinner is stopped as soon as the task starts, not when it ends; the
			// ProgressDialog is what marks the wait.
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			Utilities.showMessage(R.string.msgt_nointernetconnection,
					this.context);
		}

		// setDefaults runs again after every successful decision, so this listener is set again
		// each time, replacing the previous one.
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refreshItems();
					}
				});
	}

	private void refreshItems() {
		onItemsLoadComplete();
	}

	/**
	 * Both branches stop the pull-to-refresh spinner; with no network only a message is shown and
	 * the current rows stay.
	 */
	private void onItemsLoadComplete() {
		if (Utilities.isNetworkAvailable(this.context)) {
			new GetLeaveApproval().execute(DesgLevelID, EmpCode, DistLGDCode,
					TalLGDCode);
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			Utilities.showMessage(R.string.msgt_nointernetconnection,
					this.context);
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	private void setEventHandlers() {
		// A tap passes the row position on, and the dialog looks up the row object from it.
		ListView_LeaveApprovalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				setAlertboxleaveapproval(adapterView, view, position, id);
			}
		});
	}

	/**
	 * Builds and shows the detail dialog for the tapped row. The two date fields recompute the day
	 * count whenever either changes. The buttons depend on the row's status id: "0" gives Approve,
	 * Reject and Close, and any other value gives a read-only view with Close only.
	 */
	public void setAlertboxleaveapproval(AdapterView<?> adapterView, View view,
			int position, long id) {

		// getItemAtPosition returns the adapter's getItem value, which is the LeaveApprovalList
		// built by GetLeaveApproval for that position.
		LeaveApprovalList objLeaveApprovalList = (LeaveApprovalList) adapterView
				.getItemAtPosition(position);

		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(context);
		View promptView = layoutInflaterAndroid.inflate(
				R.layout.prompt_leaveapproval, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setView(promptView);
		alertDialogBuilder.setTitle("Leave Approval");

		TextView tv_EmpName = (TextView) promptView
				.findViewById(R.id.tv_empname);
		TextView tv_LeaveType = (TextView) promptView
				.findViewById(R.id.tv_leavetype);
		final TextView Tv_Fromdate = (TextView) promptView
				.findViewById(R.id.tv_fromdate);
		final TextView Tv_Todate = (TextView) promptView
				.findViewById(R.id.tv_todate);
		final TextView Tv_Noday = (TextView) promptView
				.findViewById(R.id.tv_noday);
		TextView tv_Status = (TextView) promptView
				.findViewById(R.id.tv_status);
		TextView tv_Reason = (TextView) promptView
				.findViewById(R.id.tv_reason);
		final EditText Tv_Remark = (EditText) promptView
				.findViewById(R.id.tv_remark);

		// The values come from JSONObject.getString while parsing, so they are strings and trim
		// can be called on them.
		tv_EmpName.setText(objLeaveApprovalList.getNameInEng().trim());
		tv_LeaveType.setText(objLeaveApprovalList.getLeaveType().trim());
		Tv_Fromdate.setText(objLeaveApprovalList.getFROMDATE().trim());
		Tv_Todate.setText(objLeaveApprovalList.getTODATE().trim());
		Tv_Noday.setText(objLeaveApprovalList.getNOOFDAYS().trim());
		tv_Status.setText(objLeaveApprovalList.getLeaveStatus().trim());
		tv_Reason.setText(objLeaveApprovalList.getUserRemarks().trim());

		// class TextWatcher - for notify when the text is change.
		Tv_Fromdate.addTextChangedListener(new TextWatcher() {

			// Runs on every change to From date, including programmatic setText. With both dates
			// present and in order it refreshes the day count; an out-of-order pair clears To
			// date; a missing date shows a prompt.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Check the length of the string
				if (s.length() != 0) {
					// TextView.length() is the length of the shown text, so an empty To date
					// counts as not selected.
					if (Tv_Todate.length() != 0) {
						boolean dates = Utilities.CheckDates(Tv_Fromdate
								.getText().toString().trim(), Tv_Todate
								.getText().toString().trim());
						if (dates) {
							int dayDiff = Utilities.get_count_of_days(
									Tv_Fromdate.getText().toString().trim(),
									Tv_Todate.getText().toString().trim());
							// One is added so both end dates count: if the helper returns 2 for
							// the 5th to the 7th, the field shows 3.
							Tv_Noday.setText(String.valueOf(dayDiff + 1));
						} else {
							// Clearing To date fires the To-date watcher with empty text, which
							// also shows its "Please select to date" prompt.
							Tv_Todate.setText("");
							Utilities
									.showMessageString(
											"To date can not be before from date",
											context);

						}
					} else {
						Utilities.showMessageString(
								"Please select to date", context);
					}

				} else {
					Utilities
							.showMessageString("Please select from date",context);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				// nothing
			}
		});

		// class TextWatcher - for notify when the text is change.
		Tv_Todate.addTextChangedListener(new TextWatcher() {

			// Mirrors the From-date watcher, but an out-of-order pair clears From date instead, so
			// the field just edited is kept.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Check the length of the string
				if (s.length() != 0) {
					if (Tv_Fromdate.length() != 0) {
						boolean dates = Utilities.CheckDates(Tv_Fromdate
								.getText().toString().trim(), Tv_Todate
								.getText().toString().trim());
						if (dates) {
							int dayDiff = Utilities.get_count_of_days(
									Tv_Fromdate.getText().toString().trim(),
									Tv_Todate.getText().toString().trim());
							Tv_Noday.setText(String.valueOf(dayDiff + 1));
						} else {
							// Clearing From date fires the From-date watcher with empty text,
							// which then shows its own prompt.
							Tv_Fromdate.setText("");
							Utilities
									.showMessageString(
											"From date can not be after to date",
											context);
						}

					} else {
						Utilities.showMessageString(
								"Please select from date", context);
					}

				} else {
					Utilities.showMessageString(
							"Please select to date", context);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				// nothing
			}
		});

		// The picker always opens at the date captured in setDefaults, not at the date currently
		// shown in the field.
		Tv_Fromdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						context, new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// The month is shifted to 1-based and nothing is zero-padded: 5
								// March 2024 becomes "2024-3-5". setText then fires the watcher
								// above.
								Tv_Fromdate.setText(year + "-"
										+ (monthOfYear + 1) + "-" + dayOfMonth);
							}
						}, mYear, mMonth, mDay);
				// Hides the calendar view so the picker shows only its spinner controls.
				datePickerDialog.getDatePicker().setCalendarViewShown(false);
				datePickerDialog.show();
			}
		});
		Tv_Todate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DatePickerDialog datePickerDialog = new DatePickerDialog(
						context, new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Tv_Todate.setText(year + "-" + (monthOfYear + 1)
										+ "-" + dayOfMonth);
							}
						}, mYear, mMonth, mDay);
				datePickerDialog.getDatePicker().setCalendarViewShown(false);
				datePickerDialog.show();
			}
		});

		// Declared final so the button listeners below can use it after this method returns.
		final String leaveid = objLeaveApprovalList.getLeaveID().trim();

		// Only status id "0" can be acted on. The field values are read when a button is clicked,
		// so any date or remark edits made in the dialog are what get sent.
		if (objLeaveApprovalList.getLeaveStatusId().trim().equalsIgnoreCase("0")) {
			alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("Approve",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (Utilities.isNetworkAvailable(context)) {
										// The arguments follow doInBackground's order: leave id,
										// decision code "1", day count, from date, to date, the
										// current user's EmpCode, and the remark.
										new LeaveApproval()
												.execute(
														leaveid,
														"1",
														Tv_Noday.getText().toString()
																.trim(),
														Tv_Fromdate.getText()
																.toString().trim(),
														Tv_Todate.getText()
																.toString().trim(),
														EmpCode,
														Tv_Remark.getText()
																.toString().trim());

									} else {
										Utilities
												.showMessage(
														R.string.msg_nointernetconnection,
														context);
									}
								}
							})
					.setNegativeButton("Reject",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (Utilities.isNetworkAvailable(context)) {
										// Same arguments as Approve, with decision code "2".
										new LeaveApproval()
												.execute(
														leaveid,
														"2",
														Tv_Noday.getText().toString()
																.trim(),
														Tv_Fromdate.getText()
																.toString().trim(),
														Tv_Todate.getText()
																.toString().trim(),
														EmpCode,
														Tv_Remark.getText()
																.toString().trim());

									} else {
										Utilities
												.showMessage(
														R.string.msg_nointernetconnection,
														context);
									}
								}
							})
					.setNeutralButton("Close",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
		} else {
			// For any other status the manager's earlier remark is shown and the date and remark
			// fields are disabled, so nothing can be changed or sent.
			Tv_Remark.setText(objLeaveApprovalList.getMGRRemarks().trim());
			Tv_Fromdate.setEnabled(false);
			Tv_Todate.setEnabled(false);
			Tv_Remark.setEnabled(false);

			// setCancelable(false) means Back or an outside tap does not close the dialog; only
			// the Close button does.
			alertDialogBuilder.setCancelable(false).setNeutralButton("Close",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
		}

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	private void setUpToolBar() {

		// The toolbar views come from the activity layout; the back button only finishes this
		// activity.
		ImageButton ibLeftButton = (ImageButton) findViewById(R.id.tool_leftbtn);
		TextView txtTitle = (TextView) findViewById(R.id.tool_titile);

		ibLeftButton.setBackgroundResource(R.drawable.icon_back);
		txtTitle.setText("Leave Approval");

		ibLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Adapts the list built by GetLeaveApproval to row views and keeps a reference to that list
	 * rather than a copy. A new adapter is created for each successful load.
	 */
	class LeaveApplicationApprovalAdapter extends BaseAdapter {

		private ArrayList<LeaveApprovalList> leaveapprovallist;
		public Context _context;
		private LayoutInflater mInflater;

		public LeaveApplicationApprovalAdapter(Context context,
				ArrayList<LeaveApprovalList> objLeaveApprovalList) {
			this.leaveapprovallist = objLeaveApprovalList;
			_context = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return leaveapprovallist.size();
		}

		public Object getItem(int position) {
			return leaveapprovallist.get(position);
		}

		/**
		 * The position itself serves as the row id, since the rows carry no numeric key.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles convertView when possible. The ViewHolder kept in its tag saves repeating
		 * findViewById for a reused row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.list_row_leaveapplicationapproval, null);

				holder = new ViewHolder();

				holder.EMPNAME = (TextView) convertView
						.findViewById(R.id.text_empname);
				holder.LEAVETYPE = (TextView) convertView
						.findViewById(R.id.text_leavetype);
				holder.FROMDATE = (TextView) convertView
						.findViewById(R.id.text_fromdate);
				holder.TODATE = (TextView) convertView
						.findViewById(R.id.text_todate);
				holder.STATUS = (TextView) convertView
						.findViewById(R.id.text_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.EMPNAME.setText(leaveapprovallist.get(position)
					.getNameInEng());
			holder.LEAVETYPE.setText(leaveapprovallist.get(position)
					.getLeaveType());
			holder.FROMDATE.setText(leaveapprovallist.get(position)
					.getFROMDATE());
			holder.TODATE.setText(leaveapprovallist.get(position).getTODATE());
			holder.STATUS.setText(leaveapprovallist.get(position)
					.getLeaveStatus());

			// Alternates row colours by position: position 3 gives 1 and uses background1,
			// position 4 gives 0 and uses background2.
			int colorpos = position % 2;
			convertView
					.setBackgroundColor(colorpos != 0 ? getResources().getColor(
							R.color.background1) : getResources().getColor(
							R.color.background2));

			// Grows the row vertically from zero to full height over 500 ms. Because this runs on
			// every bind, recycled rows also animate while scrolling.
			Animation ani = new ScaleAnimation(1f, 1f, 0f, 1f);
			ani.setDuration(500);
			convertView.startAnimation(ani);
			return convertView;
		}

		class ViewHolder {

			TextView EMPNAME;
			TextView LEAVETYPE;
			TextView FROMDATE;
			TextView TODATE;
			TextView STATUS;

		}
	}

	/**
	 * Fetches the rows in the background and fills the list on the UI thread. It expects a JSON
	 * object with "status", "message" and an "output" array.
	 */
	public class GetLeaveApproval extends
			AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * params must be DesgLevelID, EmpCode, DistLGDCode and TalLGDCode, in that order, matching
		 * both execute calls.
		 */
		protected String doInBackground(String... params) {
			String result = null;
			result = WebServiceCall.GetLeaveApproval(params[0], params[1],
					params[2], params[3]);
			return result;
		}

		@Override
		protected void onPostExecute(String resultJson) {
			super.onPostExecute(resultJson);
			dialog.dismiss();

			String ESSStatus = "", ESSMessage = "";
			Boolean isValid = false;

			// A null, empty or "[]" response is treated as no server reply and shows the retry
			// alert.
			if (resultJson != null && resultJson.length() > 0
					&& !resultJson.equalsIgnoreCase("[]")) {
				try {
					JSONObject jsonMainNode = new JSONObject(resultJson);
					ESSStatus = jsonMainNode.getString("status");
					ESSMessage = jsonMainNode.getString("message");

					// The status is compared without regard to case, so "success" and "SUCCESS"
					// also load the list.
					if (ESSStatus.equalsIgnoreCase("Success")) {
						ListView_LeaveApprovalList.setVisibility(View.VISIBLE);
						ArrayList<LeaveApprovalList> objLeaveApprovalList = new ArrayList<LeaveApprovalList>();
						objLeaveApprovalList.clear();

						JSONArray leaveApprovalArray = jsonMainNode
								.getJSONArray("output");
						// When "output" is empty the adapter is not replaced, so any previously
						// shown rows stay visible. A missing "output" key throws JSONException,
						// which the catch below handles.
						if (leaveApprovalArray.length() > 0) {
							for (int i = 0; i < leaveApprovalArray.length(); i++) {
								JSONObject LeaveApprovalListObject = leaveApprovalArray
										.getJSONObject(i);
								// Each getString throws JSONException if its key is absent, and
								// that abandons the whole load, not just this row.
								final LeaveApprovalList objList1 = new LeaveApprovalList();
								objList1.setLeaveID(
										LeaveApprovalListObject.getString(
												"LeaveID").toString());
								objList1.setAppliedBy(
										LeaveApprovalListObject.getString(
												"AppliedBy")
												.toString());
								objList1.setLEAVETYPEID(
										LeaveApprovalListObject.getString(
												"LEAVETYPEID").toString());
								objList1.setApprovedDays(
										LeaveApprovalListObject.getString(
												"ApprovedDays").toString());
								objList1.setLeaveType(
										LeaveApprovalListObject.getString(
												"LeaveType").toString());
								objList1.setFROMDATE(
										LeaveApprovalListObject.getString(
												"FROMDATE").toString());
								objList1.setTODATE(
										LeaveApprovalListObject.getString(
												"TODATE").toString());
								objList1.setNOOFDAYS(
										LeaveApprovalListObject.getString(
												"NOOFDAYS").toString());
								objList1.setUserRemarks(
										LeaveApprovalListObject.getString(
												"UserRemarks").toString());
								objList1.setTransitionID(
										LeaveApprovalListObject.getString(
												"TransitionID").toString());
								objList1.setNameInEng(
										LeaveApprovalListObject.getString(
												"NameInEng").toString());
								objList1.setTRNameInEng(
										LeaveApprovalListObject.getString(
												"TRNameInEng").toString());
								objList1.setAPPLYDATE(
										LeaveApprovalListObject.getString(
												"APPLYDATE").toString());
								objList1.setLeaveStatus(
										LeaveApprovalListObject.getString(
												"LeaveStatus").toString());
								objList1.setLeaveStatusId(
										LeaveApprovalListObject.getString(
												"LeaveStatusId")
												.toString());
								objList1.setDOCPATH(
										LeaveApprovalListObject.getString(
												"DOCPATH").toString());
								objList1.setDESGLEVELID(
										LeaveApprovalListObject.getString(
												"DESGLEVELID").toString());
								objList1.setDESGLEVELNAME(
										LeaveApprovalListObject.getString(
												"DESGLEVELNAME")
												.toString());
								objList1.setMGRRemarks(
										LeaveApprovalListObject.getString(
												"MGRRemarks").toString());

								objLeaveApprovalList.add(objList1);
							}
							// The adapter is set only after every element has parsed.
							ListView_LeaveApprovalList
									.setAdapter(new LeaveApplicationApprovalAdapter(
											context,
											objLeaveApprovalList));
						}
					} else {
						// A non-success status shows the server's status and message and hides the
						// list until a later load succeeds.
						Utilities.showAlertDialog(LeaveApplicationApproval_Activity.this.context, ESSStatus,
								ESSMessage, isValid);
						ListView_LeaveApprovalList.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// Parse failures are only printed; the ProgressDialog has already been
					// dismissed, so the screen keeps its previous state.
					e.printStackTrace();
				}
			} else {
				Utilities.showAlertDialog(LeaveApplicationApproval_Activity.this.context,
						"Please try again", "Server not responding.", isValid);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Plain holder for one row of the list response; each field is filled from the JSON key of the
	 * same name in GetLeaveApproval.
	 */
	public class LeaveApprovalList {
		private String LeaveID;
		private String AppliedBy;
		private String LEAVETYPEID;
		private String ApprovedDays;
		private String LeaveType;
		private String FROMDATE;
		private String TODATE;
		private String NOOFDAYS;
		private String UserRemarks;
		private String TransitionID;
		private String NameInEng;
		private String TRNameInEng;
		private String APPLYDATE;
		private String LeaveStatus;
		private String LeaveStatusId;
		private String DOCPATH;
		private String DESGLEVELID;
		private String DESGLEVELNAME;
		private String STATEDESGID;
		private String MGRRemarks;

		public String getLeaveID() {
			return LeaveID;
		}

		public void setLeaveID(String leaveID) {
			LeaveID = leaveID;
		}

		public String getAppliedBy() {
			return AppliedBy;
		}

		public void setAppliedBy(String appliedBy) {
			AppliedBy = appliedBy;
		}

		public String getLEAVETYPEID() {
			return LEAVETYPEID;
		}

		public void setLEAVETYPEID(String lEAVETYPEID) {
			LEAVETYPEID = lEAVETYPEID;
		}

		public String getApprovedDays() {
			return ApprovedDays;
		}

		public void setApprovedDays(String approvedDays) {
			ApprovedDays = approvedDays;
		}

		public String getLeaveType() {
			return LeaveType;
		}

		public void setLeaveType(String leaveType) {
			LeaveType = leaveType;
		}

		public String getFROMDATE() {
			return FROMDATE;
		}

		public void setFROMDATE(String fROMDATE) {
			FROMDATE = fROMDATE;
		}

		public String getTODATE() {
			return TODATE;
		}

		public void setTODATE(String tODATE) {
			TODATE = tODATE;
		}

		public String getNOOFDAYS() {
			return NOOFDAYS;
		}

		public void setNOOFDAYS(String nOOFDAYS) {
			NOOFDAYS = nOOFDAYS;
		}

		public String getUserRemarks() {
			return UserRemarks;
		}

		public void setUserRemarks(String userRemarks) {
			UserRemarks = userRemarks;
		}

		public String getTransitionID() {
			return TransitionID;
		}

		public void setTransitionID(String transitionID) {
			TransitionID = transitionID;
		}

		public String getNameInEng() {
			return NameInEng;
		}

		public void setNameInEng(String nameInEng) {
			NameInEng = nameInEng;
		}

		public String getTRNameInEng() {
			return TRNameInEng;
		}

		public void setTRNameInEng(String tRNameInEng) {
			TRNameInEng = tRNameInEng;
		}

		public String getAPPLYDATE() {
			return APPLYDATE;
		}

		public void setAPPLYDATE(String aPPLYDATE) {
			APPLYDATE = aPPLYDATE;
		}

		public String getLeaveStatus() {
			return LeaveStatus;
		}

		public void setLeaveStatus(String leaveStatus) {
			LeaveStatus = leaveStatus;
		}

		public String getLeaveStatusId() {
			return LeaveStatusId;
		}

		public void setLeaveStatusId(String leaveStatusId) {
			LeaveStatusId = leaveStatusId;
		}

		public String getDOCPATH() {
			return DOCPATH;
		}

		public void setDOCPATH(String dOCPATH) {
			DOCPATH = dOCPATH;
		}

		public String getDESGLEVELID() {
			return DESGLEVELID;
		}

		public void setDESGLEVELID(String dESGLEVELID) {
			DESGLEVELID = dESGLEVELID;
		}

		public String getDESGLEVELNAME() {
			return DESGLEVELNAME;
		}

		public void setDESGLEVELNAME(String dESGLEVELNAME) {
			DESGLEVELNAME = dESGLEVELNAME;
		}

		public String getSTATEDESGID() {
			return STATEDESGID;
		}

		public void setSTATEDESGID(String sTATEDESGID) {
			STATEDESGID = sTATEDESGID;
		}

		public String getMGRRemarks() {
			return MGRRemarks;
		}

		public void setMGRRemarks(String mGRRemarks) {
			MGRRemarks = mGRRemarks;
		}
	}

	// Approve or Reject
	public class LeaveApproval extends
			AsyncTask<String, Integer, String> {
		/**
		 * Shares the activity's ProgressDialog, and setCancelable(false) keeps Back from
		 * dismissing it while the decision is being sent.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * Exactly seven params are required, in the order given by the Approve and Reject
		 * handlers.
		 */
		protected String doInBackground(String... params) {
			String result = null;
			result = WebServiceCall.LeaveApproval(params[0], params[1],
					params[2], params[3], params[4], params[5], params[6]);
			return result;
		}

		@Override
		protected void onPostExecute(String resultJson) {
			super.onPostExecute(resultJson);
			dialog.dismiss();

			String ESSStatus = "", ESSMessage = "";

			if (resultJson != null && resultJson.length() > 0
					&& !resultJson.equalsIgnoreCase("[]")) {
				try {
					JSONObject jsonMainNode = new JSONObject(resultJson);
					ESSStatus = jsonMainNode.getString("status");
					ESSMessage = jsonMainNode.getString("message");

					// On success the message is shown and setDefaults runs again. That re-reads
					// the session, resets the picker date to today and reloads the list so the
					// decided row shows its new status.
					if (ESSStatus.equalsIgnoreCase("Success")) {
						Utilities.showMessageString(ESSMessage,
								LeaveApplicationApproval_Activity.this.context);
						setDefaults();
					} else {
						// On failure only the server's message is shown; the list is not reloaded.
						Utilities.showMessageString(ESSMessage,
								LeaveApplicationApproval_Activity.this.context);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null, empty or "[]" reply gets the same retry alert as a failed list load.
				Utilities.showAlertDialog(LeaveApplicationApproval_Activity.this.context,
						"Please try again", "Server not responding.", false);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

}
