/*
 * Lets the user pick a date, a designation, a resource and, for designation "23" logins, a lab,
 * then fetches that resource's daily work and opens RunnerBoySampleAccept_Activity with the server
 * reply. setDefaults seeds the user id, lab code and date from the stored login info. Each
 * selection dialog writes into shared fields (Labcode, runnerBoyDesigId, RunnerBoyUserid, date)
 * that the AsyncTasks later read. The intended order is lab, then designation, then resource,
 * because a lab pick clears the designation and resource texts and a designation pick clears the
 * resource text. submitData checks the shown texts before the final request.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.DesignationPojo;
import com.erp.hllconnect.model.LBMWiseLab;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.RunnerBoyListOnLabPojo;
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

public class RunnerBoySampleAcceptSelection_Activity extends Activity {

	private Context context;
	private UserSessionManager session;
	/**
	 * Used by GetLBMLabsDetails and GetALLRunnerBoyDetailsOnLabCode; GetRunnerBoyDailyWork builds
	 * its own dialog instead.
	 */
	private ProgressDialog pd;
private CardView cv_lab;
	private TextView tv_selectlab, tv_designation, tv_runnerboy, tv_date;
	private Button btn_submit;
	/**
	 * Holds the date last shown, so the picker reopens on it; mMonth is zero-based, like
	 * Calendar.MONTH.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Seeded from login info in setDefaults, then replaced by dialog picks; the AsyncTasks read
	 * these fields when they run.
	 */
	private String UserID,Labcode,LabName,desigId,runnerBoyDesigId,RunnerBoyUserid,date;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_runner_boy_sample_accept_selection);
		// init must run first, because setDefaults writes to tv_date and reads the session created
		// there.
		init();
		setDefaults();
		setEventHandler();
		setUpToolBar();

	}

	private void init() {
		context = RunnerBoySampleAcceptSelection_Activity.this;
		session = new UserSessionManager(context);
		pd = new ProgressDialog(context);
		cv_lab=(CardView)findViewById(R.id.cv_lab);
		tv_selectlab = (TextView) findViewById(R.id.tv_selectlab);
		tv_designation = (TextView) findViewById(R.id.tv_designation);
		tv_runnerboy = (TextView) findViewById(R.id.tv_runnerboy);
		 tv_date = (TextView) findViewById(R.id.tv_date);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void setDefaults() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so one is added before formatting: in March mMonth is 2 and
		// 3 is passed.
		date = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear);
		tv_date.setText(date);
		try {

			// If the login info is missing or is not a JSON array, the exception is caught below
			// and UserID, Labcode, LabName and desigId stay null.
			JSONArray jsarrPojo = new JSONArray(session.getUserDetails()
					.get("KEY_LOGIN_INFO"));
			// Each element overwrites the four fields, so with several login objects the last
			// one's values win.
			for (int i = 0; i < jsarrPojo.length(); i++) {
				JSONObject jsobjLogin = jsarrPojo.getJSONObject(i);
				UserID = jsobjLogin.getString("EmpCode");
				Labcode = jsobjLogin.getString("Labcode");
				LabName = jsobjLogin.getString("LabName");
				desigId = jsobjLogin.getString("DESGID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The constant comes first, so a null desigId just skips this branch. Only here is the lab
		// card made visible and filled with the login lab. Otherwise Labcode stays the login's lab
		// code.
		if ("23".equals(desigId)) {
			cv_lab.setVisibility(View.VISIBLE);
			tv_selectlab.setText(LabName);


		}
	}
	private void setEventHandler() {

		tv_selectlab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login EmpCode (UserID) is sent as LMBUserid to list the labs to choose from.
				if (Utilities.isInternetAvailable(context))
					new GetLBMLabsDetails().execute(UserID);
				else
					Utilities.showMessage(R.string.msgt_nointernetconnection,
							context);

			}
		});
		tv_designation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is rebuilt on every tap. The DESGID chosen from it is later sent to the
				// server as DesgID.
				ArrayList<DesignationPojo> list = new ArrayList<DesignationPojo>();
				list.add(new DesignationPojo("7", "Runner Boy"));
				list.add(new DesignationPojo("8", "Phlebo Runner Boy"));
				list.add(new DesignationPojo("70", "UPHC Runner Boy"));
				list.add(new DesignationPojo("83", "Additional Runner Boy"));
				list.add(new DesignationPojo("4", "Phlebotomist"));
				list.add(new DesignationPojo("18", "Additional Phlebotomist"));
				list.add(new DesignationPojo("114", "NBS coordinator"));
				list.add(new DesignationPojo("109", "Phlebotomist Ccc"));
				list.add(new DesignationPojo("110", "Runner boy Ccc"));
				list.add(new DesignationPojo("111", "Additional Phlebotomist Ccc"));
				list.add(new DesignationPojo("112", "NBS Phlebotomist Ccc"));

				// String.compareTo is case-sensitive, so "NBS Phlebotomist Ccc" sorts before "NBS
				// coordinator", because 'P' (80) is less than 'c' (99).
				Collections.sort(list,
						new Comparator<DesignationPojo>() {
							@Override
							public int compare(DesignationPojo emp1,
											   DesignationPojo emp2) {
								return emp1.getDESGNAME().compareTo(
										emp2.getDESGNAME());
							}
						});
				selectDesignation(list);
			}
		});
	 tv_runnerboy.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View view) {
			 // The task takes no arguments. It reads Labcode and runnerBoyDesigId from the fields
			 // when it runs, so the designation has to be picked before this tap.
			 if (Utilities.isInternetAvailable(context))
				 new GetALLRunnerBoyDetailsOnLabCode().execute();
			 else
				 Utilities.showMessage(R.string.msgt_nointernetconnection,
						 context);

		 }
	 });
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dpp = new DatePickerDialog(
						context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view,
												  int year, int monthOfYear,
												  int dayOfMonth) {
								// The same format goes to the label and to date, so the submitted
								// value matches what the user sees.
								tv_date.setText(Utilities
										.ConvertDateFormat(
												Utilities.dfDate4,
												dayOfMonth, monthOfYear + 1,
												year));
								date = Utilities.ConvertDateFormat(Utilities.dfDate4,
										dayOfMonth, monthOfYear + 1, year);
								// Keeping the picked values lets the next opening of the picker
								// start on this date instead of today.
								mYear=year;
								mMonth=monthOfYear;
								mDay=dayOfMonth;



							}
						}, mYear, mMonth, mDay);

				// only today and the previous day can be picked
				try {
					// Any error while configuring the picker is caught, so the dialog is still
					// shown, just without the limits.
					dpp.getDatePicker().setCalendarViewShown(false);
					dpp.getDatePicker().setMaxDate(
							System.currentTimeMillis());
					// The product 1000*60*60*24 is 86,400,000 ms, which fits in an int, so the
					// lower bound is exactly 24 hours before now.
					dpp.getDatePicker().setMinDate(
							(System.currentTimeMillis() - (1000 * 60 * 60 * 24)));

				} catch (Exception e1) {
					e1.printStackTrace();
				}
				dpp.show();

			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
 submitData();
			}
		});

	}

	private void selectDesignation(final List<DesignationPojo> mainlist) {
		// The adapter is filled in mainlist order, so the click index `which` maps straight back
		// to the DesignationPojo.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Designation");
		builder.setCancelable(false);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				context, R.layout.list_row_city_state);
		for (int i = 0; i < mainlist.size(); i++) {
			arrayAdapter.add(String.valueOf(mainlist.get(i).getDESGNAME()));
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
					public void onClick(DialogInterface dialog, int which) {
						DesignationPojo item = mainlist.get(which);
						tv_designation.setText(item.getDESGNAME());
						runnerBoyDesigId=item.getDESGID();
						// The resource list depends on the designation, so its text is emptied.
						// submitData then blocks until a resource is picked again.
						tv_runnerboy.setText("");

					}
				});
		builder.show();
	}

	// for runnerboy list
private void listRunnerBoyListDialogCreater(final List<RunnerBoyListOnLabPojo> mainlist) {
	// Same pattern as selectDesignation: setCancelable(false) means only Cancel or a pick closes
	// the dialog, and `which` indexes mainlist.
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	builder.setTitle("Select Resource");
	builder.setCancelable(false);
	final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
			context, R.layout.list_row_city_state);
	for (int i = 0; i < mainlist.size(); i++) {
		arrayAdapter.add(String.valueOf(mainlist.get(i).getName()));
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
				public void onClick(DialogInterface dialog, int which) {
					RunnerBoyListOnLabPojo item = mainlist.get(which);
					tv_runnerboy.setText(item.getName());
					// The USERID kept here is what GetRunnerBoyDailyWork sends as RunnerBoyUserid.
					RunnerBoyUserid=item.getUSERID();

				}
			});
	builder.show();
}


	// for lab list
	private void listLBMLabDialogCreater(final List<LBMWiseLab> mainlist) {
		// Lists labs returned by GetLBMLabsDetails. A pick replaces Labcode, which the resource
		// lookup uses next.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Lab");
		builder.setCancelable(false);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				context, R.layout.list_row_city_state);
		for (int i = 0; i < mainlist.size(); i++) {
			arrayAdapter.add(String.valueOf(mainlist.get(i).getLabName()));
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
					public void onClick(DialogInterface dialog, int which) {
						LBMWiseLab item = mainlist.get(which);
							tv_selectlab.setText(item.getLabName());
						Labcode=item.getLabcode();
						// A new lab invalidates both later choices, so their texts are emptied and
						// submitData asks for them again.
						tv_designation.setText("");
						tv_runnerboy.setText("");
					}
				});
		builder.show();
	}


	private void submitData() {
		// Only the visible texts are checked, not the fields. The date is filled in setDefaults,
		// so this branch only fires if that text is emptied. The lab is not checked.
		if (tv_date.getText().toString().equals("")) {
			Utilities.showMessageString("Please Select Date", context);
		} else if (tv_designation.getText().toString().equals("")) {
			Utilities.showMessageString("Please Select Designation", context);
		} else if (tv_runnerboy.getText().toString().equals("")) {
			Utilities.showMessageString("Please Select Resource", context);
		}  else {

			if (Utilities.isInternetAvailable(context))
				new GetRunnerBoyDailyWork().execute(RunnerBoyUserid,date);
			else
				Utilities.showMessage(R.string.msgt_nointernetconnection, context);

		}

	}

	/**
	 * Posts the chosen resource and date to GetRunnerBoyDailyWork_New and, on success, hands the
	 * raw reply to the accept screen.
	 */
	public class GetRunnerBoyDailyWork extends
			AsyncTask<String, Void, String> {

		/**
		 * A dialog local to this task, separate from the activity's shared pd.
		 */
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(context);
			pd.setMessage("Please wait ...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... data) {
			List<ParamsPojo> param = new ArrayList<ParamsPojo>();

			param.add(new ParamsPojo("RunnerBoyUserid", data[0]));
			param.add(new ParamsPojo("date", data[1]));
			// Sent with the fixed value "2" on every call from this screen.
			param.add(new ParamsPojo("ForSubmitNOrAccept", "2"));
			String result = WebServiceCall.HLLAPICall(
					"GetRunnerBoyDailyWork_New", param);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				pd.dismiss();
				// An empty reply just closes the dialog with no message. A null reply throws here,
				// and the catch shows "Server not connected".
				if (result.equals("")) {


				} else {
					JSONObject jsobjMaster = new JSONObject(result);
					String status = jsobjMaster.getString("status");
					String message = jsobjMaster.getString("message");
					// A status other than success or fail produces no message.
					if (status.equalsIgnoreCase("success")) {
						Intent i = new Intent(RunnerBoySampleAcceptSelection_Activity.this,
								RunnerBoySampleAccept_Activity.class);
						// The whole JSON text is passed on, so the next activity parses it itself.
						i.putExtra("result", result);
						startActivity(i);



					} else if (status.equalsIgnoreCase("fail")) {
						Utilities.showAlertDialog(context, status, message, false);
					}
				}
			} catch (Exception ex) {
				Utilities.showAlertDialog(context, "Fail",
						"Server not connected", false);
				ex.printStackTrace();

			}
		}
	}

	/**
	 * Fetches the labs for the given user id and opens the lab picker on success.
	 */
	public class GetLBMLabsDetails extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd.setMessage("Please wait ...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... data) {
			List<ParamsPojo> param = new ArrayList<ParamsPojo>();

			param.add(new ParamsPojo("LMBUserid", data[0]));

			String result = WebServiceCall.HLLAPICall(
					"GetLBMLabsDetails", param);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				pd.dismiss();
				if (result.equals("")) {


				} else {
					JSONObject jsobjMaster = new JSONObject(result);
					String status = jsobjMaster.getString("status");
					String message = jsobjMaster.getString("message");
					if (status.equalsIgnoreCase("success")) {
						List<LBMWiseLab> list = new ArrayList<>();
						JSONArray jArray = jsobjMaster.getJSONArray("output");
						// An empty output array shows neither a dialog nor a message.
						if (jArray.length() > 0) {
							for (int i = 0; i < jArray.length(); i++) {
								LBMWiseLab detPojo = new LBMWiseLab();
								JSONObject jsobjD = jArray.getJSONObject(i);
								// The lab code key here is lowercase "labcode", unlike the
								// "Labcode" key read from the login info.
								detPojo.setLabcode(jsobjD.getString("labcode"));
								detPojo.setLabName(jsobjD.getString("LabName"));
								detPojo.setDISTLGDCODE(jsobjD
										.getString("DISTLGDCODE"));

								list.add(detPojo);
							}

							listLBMLabDialogCreater(list);


						}
					} else if (status.equalsIgnoreCase("fail")) {
						Utilities.showAlertDialog(context, status, message, false);
					}
				}
			} catch (Exception ex) {
				Utilities.showAlertDialog(context, "Fail",
						"Server not connected", false);
				ex.printStackTrace();

			}
		}
	}

	/**
	 * Fetches the resources for the current Labcode and runnerBoyDesigId, sorts them by name and
	 * opens the resource picker.
	 */
	public class GetALLRunnerBoyDetailsOnLabCode extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd.setMessage("Please wait ...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... data) {
			List<ParamsPojo> param = new ArrayList<ParamsPojo>();

			param.add(new ParamsPojo("LabCode", Labcode));
			param.add(new ParamsPojo("DesgID",runnerBoyDesigId));

			String result = WebServiceCall.HLLAPICall(
					"GetALLRunnerBoyDetailsOnLabCode", param);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				pd.dismiss();
				if (result.equals("")) {


				} else {
					JSONObject jsobjMaster = new JSONObject(result);
					String status = jsobjMaster.getString("status");
					String message = jsobjMaster.getString("message");
					if (status.equalsIgnoreCase("success")) {
						List<RunnerBoyListOnLabPojo> list = new ArrayList<>();
						JSONArray jArray = jsobjMaster.getJSONArray("output");
						if (jArray.length() > 0) {
							for (int i = 0; i < jArray.length(); i++) {
								RunnerBoyListOnLabPojo detPojo = new RunnerBoyListOnLabPojo();
								JSONObject jsobjD = jArray.getJSONObject(i);
								detPojo.setUSERID(jsobjD.getString("USERID"));
								detPojo.setName(jsobjD.getString("Name"));


								list.add(detPojo);
							}
							// Sorted with the same case-sensitive compareTo, so names that start
							// with uppercase letters come before those that start with lowercase
							// ones.
							Collections.sort(list,
									new Comparator<RunnerBoyListOnLabPojo>() {
										@Override
										public int compare(RunnerBoyListOnLabPojo emp1,
														   RunnerBoyListOnLabPojo emp2) {
											return emp1.getName().compareTo(
													emp2.getName());
										}
									});
							// Only reached when at least one row came back. An empty result leaves
							// the resource text unchanged.
							listRunnerBoyListDialogCreater(list);


						}
					} else if (status.equalsIgnoreCase("fail")) {
						Utilities.showAlertDialog(context, status, message, false);
					}
				}
			} catch (Exception ex) {
				Utilities.showAlertDialog(context, "Fail",
						"Server not connected", false);
				ex.printStackTrace();

			}
		}
	}

	/**
	 * Sets the shared toolbar's title and makes its left button a back button.
	 */
	private void setUpToolBar() {

		ImageButton leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
		TextView tv_title = (TextView) findViewById(R.id.tool_titile);
		leftbtn.setBackgroundResource(R.drawable.icon_back);
		tv_title.setText("Receive samples");
		leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// finish() closes only this screen and returns to the one below it.
				finish();
			}
		});
	}

}
