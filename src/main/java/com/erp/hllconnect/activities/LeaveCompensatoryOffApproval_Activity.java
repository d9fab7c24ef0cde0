/*
 * Shows a manager the compensatory-off requests waiting for a decision and lets them approve or
 * reject each one. On start, setDefaults reads the user's codes from the session's login JSON and,
 * when the network is up, runs GetCompensationApproval. That task fetches the list, parses it into
 * CompansationApprovalList rows and binds them through LeaveCompansationApprovalAdapter. Tapping a
 * row opens a dialog; for a pending row, Approve or Reject runs CompensationApproval, whose
 * success path calls setDefaults again so the list reloads. Both tasks share the one
 * ProgressDialog field, and swipe-down reloads the list the same way.
 */
package com.erp.hllconnect.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import org.json.JSONObject;

public class LeaveCompensatoryOffApproval_Activity extends Activity
{
	private Context context;
	private UserSessionManager session;
	private ListView ListView_LeaveCompansationApproval;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Shared by both AsyncTasks: each one sets its message, shows it in onPreExecute and dismisses
	 * it in onPostExecute, so overlapping tasks show and hide the same instance.
	 */
	private ProgressDialog dialog;
	
	/**
	 * Filled from the session's login JSON in setDefaults; if that parsing throws before they are
	 * set they stay null and are passed to the web service as they are.
	 */
	private String EmpCode, DesgLevelID, DistLGDCode, TalLGDCode;
	private int mYear, mMonth, mDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leavecompensatoryoffapproval);
		
		// Order matters: init must create the session and find the views before setDefaults uses
		// them, and setDefaults starts the first list load.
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
		ListView_LeaveCompansationApproval = (ListView) findViewById(R.id.tv_leavecompansationapprovallist);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
	}
	
	/**
	 * Also the reload entry after a successful approval, so each call re-reads the session, starts
	 * a new fetch and registers the refresh listener again.
	 */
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
			
        	// KEY_LOGIN_INFO holds a JSON array string; each element overwrites the four codes, so
        	// with several entries the last one wins. Any exception while parsing is caught and
        	// logged, keeping whatever values were already set.
        	JSONArray jsonArray_output = new JSONArray(LoginInfo);
        	
        	for (int i=0; i<jsonArray_output.length(); i++)
        	{
        		JSONObject jsonObject_info = jsonArray_output.getJSONObject(i);
            	
        		EmpCode = jsonObject_info.getString("EmpCode").trim();
        		DesgLevelID = jsonObject_info.getString("DESGLEVELID").trim();
        		DistLGDCode = jsonObject_info.getString("DISTLGDCODE").trim();
        		TalLGDCode = jsonObject_info.getString("TALLGDCODE").trim();
            }
        }
        catch(Exception exception)
        {
        	exception.printStackTrace();
        }
		
		if (Utilities.isNetworkAvailable(context))
	     {
	    	 // The argument order DesgLevelID, EmpCode, DistLGDCode, TalLGDCode must match
	    	 // params[0..3] as doInBackground passes them to
	    	 // WebServiceCall.GetCompensationApproval.
	    	 new GetCompensationApproval().execute(DesgLevelID, EmpCode, DistLGDCode, TalLGDCode);
	    	 // Clears the swipe spinner as soon as the task is started, not when it finishes; the
	    	 // task's ProgressDialog marks the load instead.
	    	 mSwipeRefreshLayout.setRefreshing(false);
	     }
	     else
	     {
	    	 Utilities.showMessage(R.string.msgt_nointernetconnection, context);
	     }
		
		// Implemented SwipeDown to refresh via SwipeRefreshLayout 
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
	    {
			@Override
	     	public void onRefresh() 
	     	{
				 refreshItems();
	     	}
		});
	}
	
	// Method to refresh the List View via SwipeRefreshLayout
     private void refreshItems()
     {
    	 // A swipe refresh goes through onItemsLoadComplete, which repeats the network check and
    	 // fetch using the codes already loaded, without re-reading the session.
    	 onItemsLoadComplete();
     }

     /**
      * The swipe spinner is turned off in both branches, so a refresh with no network does not
      * leave it spinning.
      */
     private void onItemsLoadComplete()
     {
     	// If online, reload the list
     	if (Utilities.isNetworkAvailable(context))
       	{
       		new GetCompensationApproval().execute(DesgLevelID, EmpCode, DistLGDCode, TalLGDCode);
       		mSwipeRefreshLayout.setRefreshing(false);
       	}
     	// If no internet connection
    	else
    	{
    		Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    		mSwipeRefreshLayout.setRefreshing(false);
    	}
    }
	
	private void setEventHandlers()
	{
		ListView_LeaveCompansationApproval.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The tapped item comes from the adapter's getItem, so it is the
				// CompansationApprovalList built for that row.
				setAlertboxleaveapproval(parent, view, position, id);
			}
		});
	} 
	 
	/**
	 * Builds the decision dialog for one request. A row whose CURRSTATUSID is "0" gets Approve,
	 * Reject and Close with an editable remark; any other status shows the manager's earlier
	 * remark read-only with only Close. The dialog is not cancelable, so only its buttons close
	 * it.
	 */
	public void setAlertboxleaveapproval(AdapterView<?> parent, View view, final int position, long id)
	{
		final CompansationApprovalList compansationapprovallist = (CompansationApprovalList) parent.getItemAtPosition(position);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View promptView = layoutInflater.inflate(R.layout.prompt_compansationapproval, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(promptView);
		alertDialogBuilder.setTitle("Compensatory Off Approval");
		
		final TextView Tv_EmpName = (TextView) promptView.findViewById(R.id.tv_empname);
		final TextView Tv_CompDate = (TextView) promptView.findViewById(R.id.tv_compdate);
		TextView Tv_Status = (TextView) promptView.findViewById(R.id.tv_status);
		TextView Tv_Reason = (TextView) promptView.findViewById(R.id.tv_reason);
		final EditText Tv_Remark = (EditText) promptView.findViewById(R.id.tv_remark);
		
		Tv_EmpName.setText(compansationapprovallist.getName().trim());
		Tv_CompDate.setText(compansationapprovallist.getCOMPWORKDAYDisp().trim());
		Tv_CompDate.setEnabled(false);
		Tv_Status.setText(compansationapprovallist.getCURRSTATUS().trim());
		Tv_Reason.setText(compansationapprovallist.getUSERREASON().trim());
		
		// Kept final so the button listeners can send it; it tells CompensationApproval which
		// request is being decided.
		final String CompworkID = compansationapprovallist.getCOMWORKID().trim();
		
		// "0" is the only status treated as still open; the trimmed id is compared ignoring case.
		if (compansationapprovallist.getCURRSTATUSID().trim().equalsIgnoreCase("0")) 
		{
			 // set dialog buttons
	        alertDialogBuilder
	            .setCancelable(false)
	            .setPositiveButton("Approve",new DialogInterface.OnClickListener() 
	              {
	                public void onClick(DialogInterface dialog,int id)
	                {
	                	if (Utilities.isNetworkAvailable(context))
	                    {
	                    	 // Approve sends action code "1" with the request id, the approver's
	                    	 // EmpCode and the trimmed remark, which may be empty, in the
	                    	 // params[0..3] order CompensationApproval passes on.
	                    	 new CompensationApproval().execute(CompworkID, EmpCode, "1", Tv_Remark.getText().toString().trim());
	                    }
	                    else
	                    {
	                   	 	Utilities.showMessage(R.string.msg_nointernetconnection, context);
	                    }
	                }
	              })
	            .setNegativeButton("Reject",new DialogInterface.OnClickListener() 
	            {
	                public void onClick(DialogInterface dialog,int id)
	                {
	                	if (Utilities.isNetworkAvailable(context))
	                    {
	                    	 // Same call as Approve but with action code "2".
	                    	 new CompensationApproval().execute(CompworkID, EmpCode, "2", Tv_Remark.getText().toString().trim());
	                    }
	                    else
	                    {
	                   	 	Utilities.showMessage(R.string.msg_nointernetconnection, context);
	                    }
	                }
	            })
	            .setNeutralButton("Close",new DialogInterface.OnClickListener() 
	            {
	                public void onClick(DialogInterface dialog,int id)
	                {
	                    // Closes the dialog without any server call.
	                    dialog.cancel();
	                }
	            });
		}
		else
		{
			// For a decided request the remark box shows MGRREMARK and is disabled, so nothing can
			// be sent again from this dialog.
			Tv_Remark.setText(compansationapprovallist.getMGRREMARK().trim());
			Tv_Remark.setEnabled(false);
			
			// set dialog buttons
	        alertDialogBuilder
	            .setCancelable(false)
	            .setNeutralButton("Close",new DialogInterface.OnClickListener() 
	            {
	                public void onClick(DialogInterface dialog,int id)
	                {
	                    dialog.cancel();
	                }
	            });
		}
		
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
	}
	
	//-----------------------------------------AsyncTask to approve or reject a Compensatory Off request-----------------------------------------
	
	public class CompensationApproval extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			// Non-cancelable, so the screen stays blocked until onPostExecute dismisses it.
			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			// Runs off the UI thread; the four params (request id, approver code, action code,
			// remark) go straight through.
			return WebServiceCall.CompensationApproval(params[0], params[1], params[2], params[3]);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			 
			try
			{
				// Dismissed first so the spinner closes even when the parsing below throws and the
				// catch only logs it.
				dialog.dismiss();
			
				// A null, empty or literal "[]" body (any case) counts as no response. Otherwise
				// the body must be a JSON object with status and message keys; if it is not, the
				// exception is caught and only logged.
				if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) 
				{
					JSONObject jsonObject_output = new JSONObject(result);
					String status = jsonObject_output.getString("status");
					String message = jsonObject_output.getString("message");
					
					if (status.equalsIgnoreCase("Success")) 
					{
					    Utilities.showMessageString(message, context);
					    
					    // On success, setDefaults runs in full: it re-reads the session and
					    // fetches a fresh list, so the decided request shows its new status.
					    setDefaults();
					}
					else
					{
						Utilities.showMessageString(message, context);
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
	
	//-----------------------------------------AsyncTask to Get CompensationApproval List------------------------------------------------------
	
	public class GetCompensationApproval extends AsyncTask<String, Integer, String>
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
			// The params arrive in the order set at each execute call: DesgLevelID, EmpCode,
			// DistLGDCode, TalLGDCode.
			return WebServiceCall.GetCompensationApproval(params[0], params[1], params[2], params[3]);
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			 
			try
			{
				dialog.dismiss();
			
				// Same no-response rule as in CompensationApproval.
				if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) 
				{
					JSONObject jsonObject_output = new JSONObject(result);
					String status = jsonObject_output.getString("status");
					String message = jsonObject_output.getString("message");
				
					if (status.equalsIgnoreCase("Success")) 
					{
						 // Shown again because an earlier non-Success reply may have hidden it.
						 ListView_LeaveCompansationApproval.setVisibility(View.VISIBLE);
								
						 // Built fresh for each response and given to a new adapter, so a reload
						 // replaces the rows instead of adding to them.
						 ArrayList<CompansationApprovalList> compansationapprovallist = new ArrayList<CompansationApprovalList>();
						 compansationapprovallist.clear();
								
						 JSONArray jsonArray_output = jsonObject_output.getJSONArray("output");
					    	
					     // When the output array is empty no adapter is set, so rows from an
					     // earlier load stay on screen.
					     if (jsonArray_output.length() > 0) 
					     {
					          for (int i=0; i<jsonArray_output.length(); i++)
					          {
					            	JSONObject jsonObject_info = jsonArray_output.getJSONObject(i);
					            	
					            	CompansationApprovalList List = new CompansationApprovalList();
					            	
					                // Every key must be present in every element: getString throws
					                // on a missing key, which aborts the whole parse into the
					                // catch, so no adapter is set for that response.
					                List.setCOMWORKID(jsonObject_info.getString("COMWORKID"));
					                List.setPISID(jsonObject_info.getString("PISID"));
					                List.setName(jsonObject_info.getString("Name"));
					                List.setWORKDATE(jsonObject_info.getString("WORKDATE"));
					                List.setCOMPWORKDAYDisp(jsonObject_info.getString("COMPWORKDAYDisp"));
					                List.setUSERREASON(jsonObject_info.getString("USERREASON"));
					                List.setREPORTINGMGRID(jsonObject_info.getString("REPORTINGMGRID"));
					                List.setMGRREMARK(jsonObject_info.getString("MGRREMARK"));
					                List.setMGRAPPRREJDATE(jsonObject_info.getString("MGRAPPRREJDATE"));
					                List.setCURRSTATUS(jsonObject_info.getString("CURRSTATUS"));
					                List.setCURRSTATUSID(jsonObject_info.getString("CURRSTATUSID"));
					                
					                compansationapprovallist.add(List);
					          }
					    	
					          LeaveCompansationApprovalAdapter leavecompansationapprovaladapter = new LeaveCompansationApprovalAdapter(context, compansationapprovallist);
					          ListView_LeaveCompansationApproval.setAdapter(leavecompansationapprovaladapter);
					     }
						}
						else
						{
							// Any status other than Success shows the server's status and message
							// in a dialog and hides the list.
							Utilities.showAlertDialog(context, status, message, false);
							ListView_LeaveCompansationApproval.setVisibility(View.GONE);
						}
					}
					else
					{
						Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
					}
			}
			catch(Exception exception)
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
	
	//-----------------------------------------CLASS to set CompensationApprovalList List and Adapter------------------------------------------
	
	public class CompansationApprovalList
	{
		/**
		 * Each field holds the string from the JSON key of the same name, set in
		 * GetCompensationApproval; CURRSTATUSID decides in setAlertboxleaveapproval whether the
		 * request can still be acted on.
		 */
		private String COMWORKID;
		private String PISID;
		private String Name;
		private String WORKDATE;
		private String COMPWORKDAYDisp;
		private String USERREASON;
		private String REPORTINGMGRID;
		/**
		 * Shown read-only in the dialog once a request has been decided.
		 */
		private String MGRREMARK;
		private String MGRAPPRREJDATE;
		private String CURRSTATUS;
		private String CURRSTATUSID;
		
		public String getCURRSTATUSID()
		{
			return CURRSTATUSID;
		}
		public void setCURRSTATUSID(String current_status_id)
		{
			this.CURRSTATUSID = current_status_id;
		}
		public String getCURRSTATUS()
		{
			return CURRSTATUS;
		}
		public void setCURRSTATUS(String current_status)
		{
			this.CURRSTATUS = current_status;
		}
		public String getCOMWORKID()
		{
			return COMWORKID;
		}
		public void setCOMWORKID(String compensate_workingday_id)
		{
			this.COMWORKID = compensate_workingday_id;
		}
		public String getPISID()
		{
			return PISID;
		}
		public void setPISID(String pisid)
		{
			this.PISID = pisid;
		}
		public String getName()
		{
			return Name;
		}
		public void setName(String name)
		{
			this.Name = name;
		}
		public String getWORKDATE()
		{
			return WORKDATE;
		}
		public void setWORKDATE(String working_date)
		{
			this.WORKDATE = working_date;
		}
		public String getCOMPWORKDAYDisp()
		{
			return COMPWORKDAYDisp;
		}
		public void setCOMPWORKDAYDisp(String compensate_workingday)
		{
			this.COMPWORKDAYDisp = compensate_workingday;
		}
		public String getUSERREASON()
		{
			return USERREASON;
		}
		public void setUSERREASON(String user_reason)
		{
			this.USERREASON = user_reason;
		}
		public String getREPORTINGMGRID()
		{
			return REPORTINGMGRID;
		}
		public void setREPORTINGMGRID(String reporting_mgr_id)
		{
			this.REPORTINGMGRID = reporting_mgr_id;
		}
		public String getMGRREMARK()
		{
			return MGRREMARK;
		}
		public void setMGRREMARK(String mgr_remark)
		{
			this.MGRREMARK = mgr_remark;
		}
		public String getMGRAPPRREJDATE()
		{
			return MGRAPPRREJDATE;
		}
		public void setMGRAPPRREJDATE(String mgr_apprej_date)
		{
			this.MGRAPPRREJDATE = mgr_apprej_date;
		}
	}
		
	/**
	 * Adapter over the parsed rows; getItem returns the CompansationApprovalList that the
	 * item-click handler casts back.
	 */
	class LeaveCompansationApprovalAdapter extends BaseAdapter
	{
		private ArrayList<CompansationApprovalList> compansationapprovallist;
	    private LayoutInflater mInflater;
	    public Context _context;
	
	    public LeaveCompansationApprovalAdapter(Context context, ArrayList<CompansationApprovalList> compansationapprovallist) 
	    {
	   	 	this.compansationapprovallist = compansationapprovallist;
	   	 	this._context = context;
	   	 	mInflater = LayoutInflater.from(context);
	    }

	    public int getCount()
	    {
	   	 	return compansationapprovallist.size();
	    }

	    public Object getItem(int position)
	    {
	   	 	return compansationapprovallist.get(position);
	    }

	    @SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent)
	    {
	   	 	ViewHolder holder;
	   	 	// Rows are recycled. A row is inflated and its four TextViews cached in a ViewHolder
	   	 	// tag only when convertView is null; a reused row takes its holder from the tag.
	   	 	if (convertView == null)
	   	 	{
	   	 		// Inflated without a parent view, which is what the InflateParams suppression
	   	 		// covers.
	   	 		convertView = mInflater.inflate(R.layout.list_row_leavecompensatoryoffapproval, null);
       	 	
	   	 		holder = new ViewHolder();
	   	 		
	   	 		holder.EMPNAME = (TextView) convertView.findViewById(R.id.text_empname);
	   	 		holder.COMPDATE = (TextView) convertView.findViewById(R.id.text_compdate);
	   	 		holder.REASON = (TextView) convertView.findViewById(R.id.text_reason);
	   	 		holder.STATUS = (TextView) convertView.findViewById(R.id.text_status);
       	 	
	   	 		convertView.setTag(holder);
	   	 	}
	   	 	else
	    	{
	   	 		holder = (ViewHolder) convertView.getTag();
	    	}
	   	 
	   	 	// All four texts are set on every bind, because a recycled row still holds the
	   	 	// previous row's values.
	   	 	holder.EMPNAME.setText(compansationapprovallist.get(position).getName());
	   	 	holder.COMPDATE.setText(compansationapprovallist.get(position).getCOMPWORKDAYDisp());
	   	 	holder.REASON.setText(compansationapprovallist.get(position).getUSERREASON());
	   	 	holder.STATUS.setText(compansationapprovallist.get(position).getCURRSTATUS());
	   	 	
	   	 	//Alternating row background color
	   	 	convertView.setBackgroundColor(getResources().getColor((position % 2 != 0) ? R.color.background1 : R.color.background2));

	   	 	// Scales height from 0 to full over 500 ms with width fixed and the default top-left
	   	 	// pivot, so each row unfolds down from its top edge every time it is bound, including
	   	 	// while scrolling.
	   	 	Animation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
	    	animation.setDuration(500);
	   	 	convertView.startAnimation(animation);

	   	 	return convertView;
      	}
	
	   	 class ViewHolder
	     {
	   	 	TextView EMPNAME, COMPDATE, REASON, STATUS;
	     }
	
		public long getItemId(int position) 
	    {
	   	 	// The row position serves as the item id.
	   	 	return position;
	    }
	}
	
	/**
	 * Sets the back icon and title; the back button only finishes this activity.
	 */
	private void setUpToolBar()
	{
		ImageButton btnleft = (ImageButton) findViewById(R.id.tool_leftbtn);
		TextView toollbartxt = (TextView) findViewById(R.id.tool_titile);

		btnleft.setBackgroundResource(R.drawable.icon_back);
		toollbartxt.setText("Compensator-Off Approval");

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
