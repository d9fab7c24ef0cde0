/*
 * Lets an employee request a compensatory off for a chosen date with a reason. setDefaults takes
 * EmpCode from the session's login JSON. The date field opens a DatePickerDialog whose choice is
 * stored in Selecteddate, and the submit button sends date, reason and EmpCode through
 * CompensationRequisition. On a Success reply the activity opens
 * LeaveCompensatoryOffStatus_Activity and closes itself; other replies are shown in a dialog.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveCompensatoryOffRequest_Activity extends Activity implements View.OnClickListener
{
	private Context context;
	private UserSessionManager session;
	private ProgressDialog dialog;
	private TextView Date;
	private Button Submit;
	private EditText Reason;
	/**
	 * "NA" means no date has been picked yet; submit will not send while it holds that value.
	 */
	private String Selecteddate = "NA";
	
	private String EmpCode;
	/**
	 * Set to today in setDefaults and used as the picker's starting date, so the picker opens on
	 * today rather than on the last choice.
	 */
	private int mYear, mMonth, mDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leavecompensatoryoffrequest);
		
		init();
		setDefaults();
		setEventHandlers();
		setUpToolBar();
	}

	private void init()
	{
		context = this;
		session = new UserSessionManager(context);
		dialog = new ProgressDialog(context);
		Date = (TextView) findViewById(R.id.tv_date);
		Reason = (EditText) findViewById(R.id.edt_reason);
		Submit = (Button) findViewById(R.id.btn_submit);
	}
	
	private void setDefaults()
	{
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		 
		try
        {
			HashMap<String, String> user = session.getUserDetails();
			String LoginInfo = user.get("KEY_LOGIN_INFO");
			
        	// Each array element overwrites EmpCode, so the last entry wins; if parsing throws
        	// before it is set, EmpCode stays null.
        	JSONArray jsonArray_output = new JSONArray(LoginInfo);
        	
        	for (int i=0; i<jsonArray_output.length(); i++)
        	{
        		JSONObject jsonObject_info = jsonArray_output.getJSONObject(i);
            	
        		EmpCode = jsonObject_info.getString("EmpCode").trim();
            }
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
	}
	
	private void setEventHandlers()
	{
		Date.setOnClickListener(this);
		Submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.tv_date:
				DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day)
					{
						// DatePicker months start at zero, hence month+1, and nothing is
						// zero-padded: month 2 and day 5 give "<year>-3-5". The label and
						// Selecteddate get the same string.
						Date.setText(year+"-"+(month+1)+"-"+day);
						Selecteddate = year+"-"+(month+1)+"-"+day;
					}
				}, mYear, mMonth, mDay);
				// Hides the calendar view so only the picker's spinners show.
				mDatePicker.getDatePicker().setCalendarViewShown(false);
				mDatePicker.show();
				break;
			
			case R.id.btn_submit:
				if (Utilities.isNetworkAvailable(context))
				{
					// A request needs both a non-empty reason and a picked date; when the reason
					// is empty this branch does nothing further.
					if (!(Utilities.isEmpty(Reason)))
					{
						if (!Selecteddate.equalsIgnoreCase("NA"))
						{
							// Argument order date, reason, EmpCode matches params[0..2] as
							// doInBackground passes them to
							// WebServiceCall.CompensationRequisition.
							new CompensationRequisition().execute(Selecteddate, Reason.getText().toString().trim(), EmpCode);
						}
						else
						{
							Utilities.showMessageString("Please select Compensation date", context);
						}
					}
				}
				else
				{
					Utilities.showMessage(R.string.msg_nointernetconnection, context);
				}
				break;
		}
	}
	
	//-----------------------------------------AsyncTask to submit the Compensatory Off requisition-----------------------------------------
	
	public class CompensationRequisition extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			return WebServiceCall.CompensationRequisition(params[0], params[1], params[2]);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			 
			try
			{
				// Dismissed before parsing so the spinner closes even if the reply is not valid
				// JSON; a null, empty or "[]" reply is shown as no response.
				dialog.dismiss();
			
				if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) 
				{
					JSONObject jsonObject_output = new JSONObject(result);
					String status = jsonObject_output.getString("status");
					String message = jsonObject_output.getString("message");
					
					if (status.equalsIgnoreCase("Success")) 
					{
					    Utilities.showMessageString(message, context);
					    
					    // On success the status screen opens and this activity finishes, so Back
					    // does not return to the filled form.
					    startActivity(new Intent(context, LeaveCompensatoryOffStatus_Activity.class));
						finish();
					}
					else
					{
						Utilities.showAlertDialog(context, status, message, false);
					}
				}
				else 
				{
					Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
				}
				
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
		}
	}
	
	private void setUpToolBar()
	{
		ImageButton btnleft = (ImageButton) findViewById(R.id.tool_leftbtn);
		TextView toollbartxt = (TextView) findViewById(R.id.tool_titile);

		btnleft.setBackgroundResource(R.drawable.icon_back);
		toollbartxt.setText("Compansatory-Off Requisition");

		btnleft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
}
