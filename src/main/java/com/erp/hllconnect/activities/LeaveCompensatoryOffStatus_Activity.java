/*
 * Shows the logged-in employee's compensatory-off requests as a list. onCreate finds the views.
 * setDefaults reads the employee code from the login JSON stored in the session and starts
 * CompensationRequisitionStatus, an AsyncTask. That task shows a non-cancelable progress dialog,
 * fetches a JSON reply through WebServiceCall on a background thread, and parses its "output"
 * array into CompensationRequisitionList rows. CompensationRequisitionAdapter then binds those
 * rows to the ListView. Swipe-to-refresh repeats the same fetch with the same EmpCode, and every
 * run shares the single dialog and ListView fields held by the activity.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveCompensatoryOffStatus_Activity extends Activity{

	private UserSessionManager session;
	private Context context;
	
	private ListView ListView_compensationstatus;
	private ProgressDialog dialog;
	private  SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Set only by setDefaults; it stays null if the stored login JSON fails to parse or has no
	 * entries, and that null is still passed to the task.
	 */
	private String EmpCode;
	
	/**
	 * Called when the activity is first created. 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leavecompensatoryoffstatus);
		
		// init must run first, because setDefaults uses context, session and swipeRefreshLayout,
		// which are assigned there.
		init();
		setDefaults();
		setUpToolBar();
	}
	
	private void init(){
		context = LeaveCompensatoryOffStatus_Activity.this;
		session = new UserSessionManager(context);
		// One dialog serves every fetch: each onPreExecute shows it and the matching onPostExecute
		// dismisses it.
		dialog  = new ProgressDialog(context);

		ListView_compensationstatus = (ListView) findViewById(R.id.lv_compensationstatus);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
	}

	private void setDefaults(){

		try {

			HashMap<String,String> user = session.getUserDetails();
			// The login info is stored as a JSON array string, so it is parsed as a JSONArray
			// below.
			String userloginiinfo = user.get("KEY_LOGIN_INFO");
			JSONArray jsonFeedContentEntries = new JSONArray(userloginiinfo);

			// Each pass overwrites EmpCode, so with several entries the last one wins; with two
			// entries, the second entry's code is used.
			for(int i=0; i<jsonFeedContentEntries.length(); i++) {
				JSONObject jsonResult = jsonFeedContentEntries.getJSONObject(i);

				EmpCode = jsonResult.getString("EmpCode").trim();

			}
		} catch (Exception ex) {
			// A parse failure is only logged, and the fetch below still runs with whatever EmpCode
			// holds.
			ex.printStackTrace();
		}

		if (Utilities.isNetworkAvailable(context)) {
			new CompensationRequisitionStatus().execute(EmpCode);
			// The swipe indicator is cleared as soon as the task is started, not when it finishes;
			// the progress dialog shows loading instead.
			swipeRefreshLayout.setRefreshing(false);

		} else {
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
		}

		// SWIPE TO REFRESH
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			// The listener is registered after the first load has been started, so a pull fetches
			// again with the same EmpCode.
			@Override
			public void onRefresh() {
				refreshItems();
			}
		});
	}

	// CALL BELOW TWO METHODS WIHTIN ONREFRESH()
	private void refreshItems() {
		// The fetch itself happens in onItemsLoadComplete; this method only forwards to it.
		onItemsLoadComplete();
	}

	private void onItemsLoadComplete() {
		if (Utilities.isNetworkAvailable(context)) {
			new CompensationRequisitionStatus().execute(EmpCode);
			swipeRefreshLayout.setRefreshing(false);
		} else {
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
			// The indicator is also cleared when offline, so the spinner does not keep running
			// after the message.
			swipeRefreshLayout.setRefreshing(false);
		}
	}



	// Set LeaveCompensatoryOffStatus_Activity ToolBar
	private void setUpToolBar(){
		ImageButton ivMenu = (ImageButton) findViewById(R.id.tool_leftbtn);
		TextView toolTitle = (TextView)findViewById(R.id.tool_titile);
		ivMenu.setBackgroundResource(R.drawable.icon_back);
		toolTitle.setText("Compensatory-Off Status");

		ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the activity returns to whatever screen started it.
				finish();

			}
		});
	}

	/**
	 * Holds the list reference it is given and reads rows from it by position.
	 */
	class CompensationRequisitionAdapter extends BaseAdapter {

		private ArrayList<CompensationRequisitionList> compensationrequisitionlist;

		public Context _context;
		private LayoutInflater mInflater;

		public CompensationRequisitionAdapter(Context context,ArrayList<CompensationRequisitionList> dltlist) {
			compensationrequisitionlist = dltlist;
			_context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return compensationrequisitionlist.size();
		}

		@Override
		public Object getItem(int position) {
			return compensationrequisitionlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// There is no separate row key, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A ViewHolder keeps references to children views to avoid unneccessary calls
			// to findViewById() on each row.
			if (convertView == null) {
				// Inflated without a parent, so the row is sized by the ListView when it is
				// attached.
				convertView = mInflater.inflate(R.layout.list_row_leavecompensatoryoffstatus, null);

				// Creates a ViewHolder and store references to the three children views
				// we want to bind data to.
				holder = new ViewHolder();        	

				holder.COMPWANSATIONDATE 	= (TextView) convertView.findViewById(R.id.text_compansationdate);
				holder.USERREASON 	        = (TextView) convertView.findViewById(R.id.text_userreason);
				holder.CURRENTSTATUS      	= (TextView) convertView.findViewById(R.id.text_currentstatus);


				convertView.setTag(holder);
			}else{
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder)convertView.getTag();
			}

			holder.COMPWANSATIONDATE.setText(compensationrequisitionlist.get(position).getCOMPWORKDAYDisp());
			holder.USERREASON.setText(compensationrequisitionlist.get(position).getUSERREASON());
			holder.CURRENTSTATUS.setText(compensationrequisitionlist.get(position).getCURRSTATUS());
			
			// Even positions get background2 and odd ones background1: rows 0, 1, 2 are colored
			// background2, background1, background2.
			int colorPos = position % 2;
			convertView.setBackgroundColor(getResources().getColor(colorPos == 0 ? R.color.background2 : R.color.background1));

			// Scales the row vertically from 0 to full height over 500 ms each time a row is
			// bound, including recycled rows while scrolling.
			Animation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
			animation.setDuration(500);
			convertView.startAnimation(animation);
			
			return convertView;
		}

		class ViewHolder {

			TextView COMPWANSATIONDATE, USERREASON, CURRENTSTATUS;

		}

	}

	/////////////////////////////////Get CompensationRequisition List CLASS
	
	public class CompensationRequisitionStatus extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPreExecute(){
			super.onPreExecute();

			dialog.setMessage("Please wait ...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the EmpCode passed to execute, which may be null.
			final String empcode = params[0];
			String result = WebServiceCall.CompensationRequisitionStatus(empcode);
			return result;
		}

		@Override
		protected void onPostExecute(String result){
			super.onPostExecute(result);
			try{
				
				// The dialog is dismissed before parsing, so it closes even if parsing throws
				// below.
				dialog.dismiss();

				// A null or empty reply, or the literal "[]", is treated as no answer; "[]" is
				// filtered here because JSONObject could not parse an array.
				if(result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")){

					JSONObject rootObj = new JSONObject(result);
					String status = rootObj.getString("status");
					String msg	  = rootObj.getString("message");

					// The comparison ignores case, so "success" and "SUCCESS" also fill the list.
					if (status.equalsIgnoreCase("Success")) {

						// Restores visibility if an earlier failed reply had hidden the list.
						ListView_compensationstatus.setVisibility(View.VISIBLE);

						ArrayList<CompensationRequisitionList> tlist = new ArrayList<CompensationRequisitionList>();
						tlist.clear();

						JSONArray jarry = rootObj.getJSONArray("output");

						// When "output" is empty, the adapter is not replaced, so rows from an
						// earlier load stay shown.
						if(jarry.length() > 0) {
							for (int i=0; i<jarry.length(); i++){
								JSONObject jobj = jarry.getJSONObject(i);
								CompensationRequisitionList clist = new CompensationRequisitionList();

								// getString throws if any key is missing, which aborts the whole
								// list; the catch below only logs it, with no alert.
								clist.setCOMWORKID(jobj.getString("COMWORKID"));
								clist.setName(jobj.getString("Name"));
								clist.setCOMPWORKDAYDisp(jobj.getString("COMPWORKDAYDisp"));
								clist.setUSERREASON(jobj.getString("USERREASON"));
								clist.setREPORTINGMGRID(jobj.getString("REPORTINGMGRID"));
								clist.setMGRREMARK(jobj.getString("MGRREMARK"));
								clist.setMGRAPPRREJDATE(jobj.getString("MGRAPPRREJDATE"));
								clist.setCREATEDDATE(jobj.getString("CREATEDDATE"));
								clist.setCURRSTATUS(jobj.getString("CURRSTATUS"));

								tlist.add(clist);
							}

							ListView_compensationstatus.setAdapter(new CompensationRequisitionAdapter(context, tlist));

						}
					}else{
						// The reply's status becomes the alert title and its message the body, and
						// the list is hidden until a later successful load.
						Utilities.showAlertDialog(context, status, msg, false);
						ListView_compensationstatus.setVisibility(View.GONE);
					}


				}else{
					// Shown for a null, empty or "[]" reply.
					Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress){
			super.onProgressUpdate(progress);

		}
	}

	/**
	 * One row of the reply holding nine string fields, copied from the JSON keys of the same
	 * names; the adapter displays only the work day, reason and current status.
	 */
	public class CompensationRequisitionList{

		private String COMWORKID;
		private String Name;
		private String COMPWORKDAYDisp;
		private String USERREASON;
		private String REPORTINGMGRID;
		private String MGRREMARK;
		private String MGRAPPRREJDATE;
		private String CREATEDDATE;
		private String CURRSTATUS;
		
		public String getCOMWORKID() {
			return COMWORKID;
		}
		public void setCOMWORKID(String cOMWORKID) {
			COMWORKID = cOMWORKID;
		}
		public String getCOMPWORKDAYDisp() {
			return COMPWORKDAYDisp;
		}
		public void setCOMPWORKDAYDisp(String cOMPWORKDAYDisp) {
			COMPWORKDAYDisp = cOMPWORKDAYDisp;
		}
		public String getMGRREMARK() {
			return MGRREMARK;
		}
		public void setMGRREMARK(String mGRREMARK) {
			MGRREMARK = mGRREMARK;
		}
		public String getCREATEDDATE() {
			return CREATEDDATE;
		}
		public void setCREATEDDATE(String cREATEDDATE) {
			CREATEDDATE = cREATEDDATE;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getUSERREASON() {
			return USERREASON;
		}
		public void setUSERREASON(String uSERREASON) {
			USERREASON = uSERREASON;
		}
		public String getREPORTINGMGRID() {
			return REPORTINGMGRID;
		}
		public void setREPORTINGMGRID(String rEPORTINGMGRID) {
			REPORTINGMGRID = rEPORTINGMGRID;
		}
		public String getMGRAPPRREJDATE() {
			return MGRAPPRREJDATE;
		}
		public void setMGRAPPRREJDATE(String mGRAPPRREJDATE) {
			MGRAPPRREJDATE = mGRAPPRREJDATE;
		}
		public String getCURRSTATUS() {
			return CURRSTATUS;
		}
		public void setCURRSTATUS(String cURRSTATUS) {
			CURRSTATUS = cURRSTATUS;
		}

	}

}
