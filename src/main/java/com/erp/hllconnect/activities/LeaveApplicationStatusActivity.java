/*
 * Shows the signed-in employee's leave applications in a list and lets them change or cancel those
 * whose status id is "0". setDefaults reads the employee code from the session's stored login JSON
 * and starts a LeaveApplicationStatus task. That task's onPostExecute parses the service reply
 * into LeaveApplicationList rows and binds them through LeaveApplicationStatusAdapter. Tapping a
 * row opens setAlertboxleaveUpdate, where date pickers and text watchers keep the day count in
 * step. Its buttons run LeaveUpdateCancel, whose success path calls setDefaults again to reload
 * the list; both tasks share the one ProgressDialog field and the EmpCode field.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveApplicationStatusActivity extends Activity {
	private ListView ListView_LeaveApplicationStatus;
	private Context context;
	private UserSessionManager session;
	private ProgressDialog dialog;
	/**
	 * Set by setDefaults from the session's login data and sent with every request; it is null
	 * until that parse succeeds.
	 */
	private String EmpCode;
	/**
	 * Today's date, captured in setDefaults; both date pickers always open on it, not on the date
	 * already shown in the field.
	 */
	private int mYear, mMonth, mDay;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaveapplicationstatus);
		// init must run first, because setDefaults uses the session, context, list and swipe
		// layout that init assigns.
		init();
		setDefaults();
		setEventHandlers();
		setUpToolBar();
	}

	private void init() {
		context = this;
		session = new UserSessionManager(context);
		dialog = new ProgressDialog(context);
		ListView_LeaveApplicationStatus = (ListView) findViewById(R.id.lv_leaveapplicationtatus);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
	}

	private void setDefaults() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		try {
			HashMap<String, String> profile = session.getUserDetails();
			// The login info is stored as a JSON array string. The loop overwrites EmpCode on each
			// pass, so it ends with the last element's value. If parsing throws, the trace is
			// printed, EmpCode keeps its old value and the request below still runs.
			JSONArray LoginArray = new JSONArray(profile.get("KEY_LOGIN_INFO"));
			for (int i = 0; i < LoginArray.length(); i++) {
				JSONObject login = LoginArray.getJSONObject(i);
				EmpCode = login.getString("EmpCode").trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (Utilities.isNetworkAvailable(context)) {
			new LeaveApplicationStatus().execute(EmpCode);
			// This runs as soon as execute returns, not when the task ends; progress is shown by
			// the ProgressDialog instead.
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
		}

		// The listener is set again each time setDefaults runs, including the reload after a
		// successful update or cancel, replacing the earlier one.
		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refreshItems();
					}
				});

	}

	/**
	 * Pull-to-refresh repeats the same network check and reload as setDefaults.
	 */
	private void refreshItems() {
		onItemsLoadComplete();
	}

	private void onItemsLoadComplete() {
		if (Utilities.isNetworkAvailable(context)) {
			new LeaveApplicationStatus().execute(EmpCode);
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
			// The spinner is cleared on the offline branch too, so a refresh without network does
			// not leave it spinning.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	private void setEventHandlers() {
		ListView_LeaveApplicationStatus
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// getItemAtPosition returns the adapter's getItem, which is the
						// LeaveApplicationList for that row.
						LeaveApplicationList leave_application_list = (LeaveApplicationList) parent
								.getItemAtPosition(position);
						String StrLeaveID = leave_application_list
								.getLeaveID().trim();
						String StrLeaveType = leave_application_list
								.getLeaveType().trim();
						String StrFromDate = leave_application_list
								.getFROMDATE().trim();
						String StrToDate = leave_application_list.getTODATE()
								.trim();
						String StrNoOfDays = leave_application_list
								.getNOOFDAYS().trim();
						String StrStatus = leave_application_list
								.getLeaveStatus().trim();
						String StrReason = leave_application_list.getREASON()
								.trim();
						String StrStatusId = leave_application_list.getLeaveStatus_ID().trim();
						// Unlike the other values, approved days is passed without trimming.
						String StrApprovedDays = leave_application_list.getApprovedDays();

						setAlertboxleaveUpdate(StrLeaveID, StrLeaveType,
								StrFromDate, StrToDate, StrNoOfDays, StrStatus,
								StrReason, StrStatusId, StrApprovedDays);
					}
				});
	}

	/**
	 * Builds the detail dialog for one leave record. Records with status id "0" get editable dates
	 * plus Update and Cancel Leave buttons that run LeaveUpdateCancel. Any other status gets
	 * read-only dates and only a Close button.
	 */
	public void setAlertboxleaveUpdate(final String StrLeaveID,
			String StrLeaveType, String StrFromDate, String StrToDate,
			String StrNoOfDays, String StrStatus, String StrReason,
			String StrLeaveStatusId, String StrLeaveApprovedDays) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View alertView = inflater.inflate(R.layout.prompt_updateleave, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setView(alertView);
		alertDialogBuilder.setTitle("Leave Status");

		final TextView Tv_Leavetype = (TextView) alertView
				.findViewById(R.id.tv_leavetype);
		final TextView Tv_Fromdate = (TextView) alertView
				.findViewById(R.id.tv_fromdate);
		final TextView Tv_Todate = (TextView) alertView
				.findViewById(R.id.tv_todate);
		final TextView Tv_Noday = (TextView) alertView
				.findViewById(R.id.tv_noday);
		final TextView Tv_Status = (TextView) alertView
				.findViewById(R.id.tv_status);
		final TextView Tv_Reason = (TextView) alertView
				.findViewById(R.id.tv_reason);
		final TextView Tv_Noday_approved = (TextView) alertView.findViewById(R.id.tv_noday_approved);

		// Texts are filled before the watchers below are attached, so this initial fill triggers
		// no date checks or messages.
		Tv_Leavetype.setText(StrLeaveType);
		Tv_Fromdate.setText(StrFromDate);
		Tv_Todate.setText(StrToDate);
		Tv_Noday.setText(StrNoOfDays);
		Tv_Noday_approved.setText(StrLeaveApprovedDays);
		Tv_Status.setText(StrStatus);
		Tv_Reason.setText(StrReason);

		// Each change to the from date is checked against the to date. When Utilities.CheckDates
		// accepts the pair, the day count is the helper's result plus one, so a result of 4 shows
		// as "5". When it rejects the pair, the to date is cleared instead.
		Tv_Fromdate.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.length() != 0) {
					if (Tv_Todate.length() != 0) {
						String Strfromdate = Tv_Fromdate.getText().toString()
								.trim();
						String Strtodate = Tv_Todate.getText().toString()
								.trim();
						boolean res = Utilities.CheckDates(Strfromdate,
								Strtodate);
						if (res == true) {
							int dayDiff = Utilities.get_count_of_days(
									Tv_Fromdate.getText().toString().trim(),
									Tv_Todate.getText().toString().trim());
							String Str_day = String.valueOf(dayDiff + 1);
							Tv_Noday.setText(Str_day);
						} else {
							// Clearing the to date fires its own watcher with empty text, which
							// also shows "Please select to date" after this branch's message.
							Tv_Todate.setText("");
							Utilities.showMessageString(
									"To date can not be before from date",
									context);
						}
					} else {
						Utilities.showMessageString("Please select to date",
								context);
					}
				} else {
					Utilities.showMessageString("Please select from date",
							context);
				}
			}
		});

		Tv_Todate.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Mirror of the from-date watcher, except that a rejected pair clears the from
				// date rather than the to date.
				if (s.length() != 0) {
					if (Tv_Fromdate.length() != 0) {
						String Strfromdate = Tv_Fromdate.getText().toString()
								.trim();
						String Strtodate = Tv_Todate.getText().toString()
								.trim();
						boolean res = Utilities.CheckDates(Strfromdate,
								Strtodate);
						if (res == true) {
							int dayDiff = Utilities.get_count_of_days(
									Tv_Fromdate.getText().toString().trim(),
									Tv_Todate.getText().toString().trim());
							String Str_day = String.valueOf(dayDiff + 1);
							Tv_Noday.setText(Str_day);
						} else {
							// This clear fires the from-date watcher with empty text, which adds
							// its "Please select from date" message.
							Tv_Fromdate.setText("");
							Utilities.showMessageString(
									"From date can not be after to date",
									context);
						}
					} else {
						Utilities.showMessageString("Please select from date",
								context);
					}
				} else {
					Utilities.showMessageString("Please select to date",
							context);
				}
			}
		});

		Tv_Fromdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This local dialog hides the ProgressDialog field of the same name inside the
				// listener.
				DatePickerDialog dialog = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// monthOfYear is zero-based, hence the +1. Parts are not
								// zero-padded, so a picked month index of 2 and day 5 end in
								// "-3-5". That text goes to the checks above and to the service.
								Tv_Fromdate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
							}
						}, mYear, mMonth, mDay);
				// Shows the picker in spinner form only, without the calendar view.
				dialog.getDatePicker().setCalendarViewShown(false);
				dialog.show();
			}
		});

		Tv_Todate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								Tv_Todate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
							}
						}, mYear, mMonth, mDay);
				dialog.getDatePicker().setCalendarViewShown(false);
				dialog.show();
			}
		});

		// setCancelable(false) means back and outside taps do not close the dialog, so it ends
		// only through one of the three buttons.
		if (StrLeaveStatusId.equalsIgnoreCase("0")) {
			alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("Update",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (Utilities.isNetworkAvailable(context)) {
									        // Argument order matches params[0..5] in
									        // LeaveUpdateCancel: "1" for Update, employee code,
									        // shown day count, leave id, from date, to date.
									        // Values are read when the button is pressed, so
									        // edited dates are the ones sent.
									        new LeaveUpdateCancel().execute("1", EmpCode,Tv_Noday.getText().toString().trim(),StrLeaveID,Tv_Fromdate.getText().toString().trim(),Tv_Todate.getText().toString().trim());
									} else {
										Utilities.showMessage(
												R.string.msg_nointernetconnection,
												context);
									}
								}
							})
					.setNegativeButton("Cancel Leave",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (Utilities.isNetworkAvailable(context)) {
									        // Same order as the Update call, with "2" as the first
									        // argument for Cancel Leave.
									        new LeaveUpdateCancel().execute("2", EmpCode,Tv_Noday.getText().toString().trim(),StrLeaveID,Tv_Fromdate.getText().toString().trim(),Tv_Todate.getText().toString().trim());
									} else {
										Utilities.showMessage(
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
			// Disabling the date views blocks their click listeners, so the pickers cannot open
			// for records that are no longer at status "0".
			Tv_Fromdate.setEnabled(false);
			Tv_Todate.setEnabled(false);
			alertDialogBuilder.setNeutralButton("Close",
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
		// Toolbar views come from the activity layout; the left button only finishes this
		// activity.
		ImageButton tooL_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
		TextView tooL_title = (TextView) findViewById(R.id.tool_titile);
		tooL_leftbtn.setBackgroundResource(R.drawable.icon_back);
		tooL_title.setText("Leave Application Status");

		tooL_leftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Binds the parsed leave records to list rows: type, from date, to date and status text.
	 */
	class LeaveApplicationStatusAdapter extends BaseAdapter {
		public Context _context;
		private ArrayList<LeaveApplicationList> leaveapplicationlist;
		private LayoutInflater mInflater;

		public LeaveApplicationStatusAdapter(Context context,
				ArrayList<LeaveApplicationList> results) {
			leaveapplicationlist = results;
			_context = context;
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return leaveapplicationlist.size();
		}

		public Object getItem(int position) {
			return leaveapplicationlist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A row is inflated only when no recycled view is supplied. Its TextViews are looked
			// up once and kept in the tag for reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_row_leaveapplicationstatus, null);
				holder = new ViewHolder();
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

			holder.LEAVETYPE.setText(leaveapplicationlist.get(position)
					.getLeaveType());
			holder.FROMDATE.setText(leaveapplicationlist.get(position)
					.getFROMDATE());
			holder.TODATE.setText(leaveapplicationlist.get(position)
					.getTODATE());

			holder.STATUS.setText(leaveapplicationlist.get(position)
					.getLeaveStatus());

			// Rows alternate colours by index: row 0 gets background2, row 1 gets background1, and
			// so on.
			int colorPos = position % 2;
			convertView
					.setBackgroundColor(colorPos != 0 ? getResources()
							.getColor(R.color.background1) : getResources()
							.getColor(R.color.background2));

			// Scales Y from 0 to full height with X unchanged around the default top-left pivot,
			// over 500 ms. It starts on every getView call, so recycled rows animate again while
			// scrolling.
			Animation animation = new ScaleAnimation(1.0f, 1.0f,
					0.0f,1.0f);
			animation.setDuration(500);
			convertView.startAnimation(animation);

			return convertView;
		}

		class ViewHolder {
			TextView LEAVETYPE;
			TextView FROMDATE;
			TextView TODATE;
			TextView STATUS;
		}
	}

	/**
	 * Loads the employee's leave applications off the UI thread and replaces the list's adapter
	 * with the parsed result.
	 */
	public class LeaveApplicationStatus extends
			AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the shared non-cancelable ProgressDialog, which blocks the screen until
			// onPostExecute dismisses it.
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			List<ParamsPojo> paramslist = new ArrayList<ParamsPojo>();
			// Sends one parameter, AppliedBy set to the employee code, and returns the raw
			// response string for onPostExecute.
			paramslist.add(new ParamsPojo("AppliedBy", params[0]));
			return WebServiceCall.WebService("LeaveApplicationStatus",
					paramslist);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try {
				// Dismissing first, inside the try, makes sure a later parse failure still closes
				// the progress dialog.
				dialog.dismiss();
				// A null, empty or "[]" reply counts as no response and leaves the current list
				// untouched.
				if (s != null && s.length() > 0 && !s.equalsIgnoreCase("[]")) {
					JSONObject joResponse = new JSONObject(s);
					String strSuccess = joResponse.getString("status");
					String strMessage = joResponse.getString("message");

					// The status check ignores case. A non-success reply shows the server's status
					// and message and hides the list.
					if (strSuccess.equalsIgnoreCase("Success")) {
						ListView_LeaveApplicationStatus
								.setVisibility(View.VISIBLE);
						ArrayList<LeaveApplicationList> leave_application_status_list = new ArrayList<LeaveApplicationList>();
						leave_application_status_list.clear();
						JSONArray joOutputArr = joResponse
								.getJSONArray("output");
						// With an empty output array an empty adapter is set, so rows from an
						// earlier load are cleared.
						if (joOutputArr.length() > 0) {

							// Each key is read with getString, which throws when a key is missing.
							// A single incomplete record sends the whole parse to the catch, and
							// the adapter that was already set stays in place.
							for (int j = 0; j < joOutputArr.length(); j++) {
								JSONObject jsonObject = joOutputArr
										.getJSONObject(j);
								LeaveApplicationList lal = new LeaveApplicationList();
								lal.setLeaveID(jsonObject.getString("LeaveID"));
								lal.setAppliedBy(jsonObject.getString("AppliedBy"));
								lal.setApprovedDays(jsonObject.getString("ApprovedDays"));
								lal.setNameInEng(jsonObject
										.getString("NameInEng"));
								lal.setLEAVETYPEID(jsonObject
										.getString("LEAVETYPEID"));

								lal.setLeaveType(jsonObject
										.getString("LeaveType"));

								lal.setFROMDATE(jsonObject.getString("FROMDATE"));

								lal.setTODATE(jsonObject.getString("TODATE"));

								lal.setNOOFDAYS(jsonObject.getString("NOOFDAYS"));

								lal.setTRANSDUTIESPISID(jsonObject
										.getString("TRANSDUTIESPISID"));
								lal.setTRNameInEng(jsonObject
										.getString("TRNameInEng"));

								lal.setAPPLYDATE(jsonObject
										.getString("APPLYDATE"));

								lal.setLeaveStatus(jsonObject.
										getString("LeaveStatus"));

								lal.setDOCPATH(jsonObject.getString("DOCPATH"));

								lal.setREASON(jsonObject.getString("REASON"));

								lal.setManRemark(jsonObject.getString("ManRemark"));

								lal.setLeaveStatus_ID(jsonObject.getString("LeaveStatus_ID"));

								leave_application_status_list.add(lal);
							}

							LeaveApplicationStatusAdapter leaveapplicationstatusadapter = new LeaveApplicationStatusAdapter(
									context, leave_application_status_list);
							ListView_LeaveApplicationStatus
									.setAdapter(leaveapplicationstatusadapter);
						} else {
							ListView_LeaveApplicationStatus
									.setAdapter(new LeaveApplicationStatusAdapter(
											context, leave_application_status_list));
						}
					} else {
						Utilities.showAlertDialog(context, strSuccess,
								strMessage, false);
						ListView_LeaveApplicationStatus.setVisibility(View.GONE);
					}
				} else {
					Utilities.showAlertDialog(context, "Please try again",
							"Server not responding.", false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Holds one leave record as strings, each field filled in onPostExecute from the JSON key of
	 * the same name. The adapter and the row click handler read them back.
	 */
	public class LeaveApplicationList {
		private String LeaveID;
		private String AppliedBy;
		private String ApprovedDays;
		private String NameInEng;
		private String LEAVETYPEID;
		private String LeaveType;
		private String FROMDATE;
		private String TODATE;
		private String NOOFDAYS;
		private String TRANSDUTIESPISID;
		private String TRNameInEng;
		private String APPLYDATE;
		private String LeaveStatus;
		private String DOCPATH;
		private String REASON;
		private String ManRemark;
		private String LeaveStatus_ID;

		public String getLeaveStatus_ID() {
			return LeaveStatus_ID;
		}

		public void setLeaveStatus_ID(String leaveStatus_ID) {
			this.LeaveStatus_ID = leaveStatus_ID;
		}

		public String getLeaveID() {
			return LeaveID;
		}

		public void setLeaveID(String leaveID) {
			this.LeaveID = leaveID;
		}

		public String getAppliedBy() {
			return AppliedBy;
		}

		public void setAppliedBy(String appliedBy) {
			this.AppliedBy = appliedBy;
		}

		public String getApprovedDays() {
			return ApprovedDays;
		}

		public void setApprovedDays(String approvedDays) {
			this.ApprovedDays = approvedDays;
		}

		public String getNameInEng() {
			return NameInEng;
		}

		public void setNameInEng(String nameInEng) {
			this.NameInEng = nameInEng;
		}

		public String getLEAVETYPEID() {
			return LEAVETYPEID;
		}

		public void setLEAVETYPEID(String lEAVETYPEID) {
			this.LEAVETYPEID = lEAVETYPEID;
		}

		public String getLeaveType() {
			return LeaveType;
		}

		public void setLeaveType(String leaveType) {
			this.LeaveType = leaveType;
		}

		public String getFROMDATE() {
			return FROMDATE;
		}

		public void setFROMDATE(String fROMDATE) {
			this.FROMDATE = fROMDATE;
		}

		public String getTODATE() {
			return TODATE;
		}

		public void setTODATE(String tODATE) {
			this.TODATE = tODATE;
		}

		public String getNOOFDAYS() {
			return NOOFDAYS;
		}

		public void setNOOFDAYS(String nOOFDAYS) {
			this.NOOFDAYS = nOOFDAYS;
		}

		public String getTRANSDUTIESPISID() {
			return TRANSDUTIESPISID;
		}

		public void setTRANSDUTIESPISID(String tRANSDUTIESPISID) {
			this.TRANSDUTIESPISID = tRANSDUTIESPISID;
		}

		public String getTRNameInEng() {
			return TRNameInEng;
		}

		public void setTRNameInEng(String tRNameInEng) {
			this.TRNameInEng = tRNameInEng;
		}

		public String getAPPLYDATE() {
			return APPLYDATE;
		}

		public void setAPPLYDATE(String aPPLYDATE) {
			this.APPLYDATE = aPPLYDATE;
		}

		public String getLeaveStatus() {
			return LeaveStatus;
		}

		public void setLeaveStatus(String leaveStatus) {
			this.LeaveStatus = leaveStatus;
		}

		public String getDOCPATH() {
			return DOCPATH;
		}

		public void setDOCPATH(String dOCPATH) {
			this.DOCPATH = dOCPATH;
		}

		public String getREASON() {
			return REASON;
		}

		public void setREASON(String rEASON) {
			this.REASON = rEASON;
		}

		public String getManRemark() {
			return ManRemark;
		}

		public void setManRemark(String manRemark) {
			this.ManRemark = manRemark;
		}

	}

	/**
	 * Sends an update or cancel request for one leave and reloads the list when the server reports
	 * success.
	 */
	public class LeaveUpdateCancel extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The six values are passed in the order set by the two execute calls in
			// setAlertboxleaveUpdate.
			return WebServiceCall.LeaveUpdateCancel(params[0], params[1],
					params[2], params[3],params[4],params[5]);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try {
				dialog.dismiss();
				if (s != null && s.length() > 0 && !s.equalsIgnoreCase("[]")) {
					JSONObject joResponse = new JSONObject(s);
					String strSuccess = joResponse.getString("status");
					String strMessage = joResponse.getString("message");

					// The detail dialog has already closed with its button. Success shows the
					// message and reruns setDefaults, which resets the picker date to today and
					// fetches the list again; failure only shows the message.
					if (strSuccess.equalsIgnoreCase("Success")) {
						Utilities.showMessageString(strMessage, context);
						setDefaults();
					} else {
						Utilities.showMessageString(strMessage, context);
					}
				} else {
					// Null, empty or "[]" replies get the same "Server not responding." alert as
					// the list load.
					Utilities.showAlertDialog(context, "Please try again",
							"Server not responding.", false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

}
