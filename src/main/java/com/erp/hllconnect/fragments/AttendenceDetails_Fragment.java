/*
 * Shows the logged-in employee's attendance counts, both since joining and for the current month,
 * in a panel that can be opened and closed. When the view is created, the fragment binds its
 * views, reads the employee code from the stored login JSON, labels the current month and starts a
 * background request whose JSON reply fills the four count fields. Tapping the title or the down
 * arrow opens or closes this panel together with SurveyDetails_Fragment's panel through their
 * shared static views, and resizes the MenuActivity layout that holds them. The info icon opens a
 * legend dialog.
 */
package com.erp.hllconnect.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.MenuActivity;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AttendenceDetails_Fragment extends Fragment {

	private View rootView;
	private Context context;

	private UserSessionManager session;
	private String EmpCode;

	private TextView tv_totalap,tv_totaldays,tv_monthap,tv_monthdays,tv_month,tv_title;
	
	/**
	 * These are static so other classes can reach them by class name, and every instance shares
	 * them; init overwrites them each time a view is created.
	 */
	public static LinearLayout ll_mainlayout,ll_attendancedetails,ll_monthattendance,ll_totalview;
	
	private static AlertDialog.Builder alertDialogBuilder;
	private static AlertDialog alertD;
	
	public static ImageView img_info,img_downarrow;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_attendence_details, container,
				false);

		context = getActivity();
		// The order matters: init assigns the session and views that getDataFromSharedPref
		// (session, tv_month) and setEeventHandler (img_info, tv_title, img_downarrow) use
		// straight away.
		init(rootView);
		getDataFromSharedPref();
		setEeventHandler();
		return rootView;
	}

	private void setEeventHandler() {
		
		img_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				  // inflate the prompt_info layout
				  LayoutInflater li = LayoutInflater.from(context);
				  // The legend dialog reuses the prompt_info layout, relabels its two headings to
				  // explain the P/A and T figures, and hides the note.
				  View promptsView = li.inflate(R.layout.prompt_info, null);
					alertDialogBuilder = new AlertDialog.Builder(
							context);
					// set prompt layout to alertdialog builder
					alertDialogBuilder.setView(promptsView);
					alertDialogBuilder.setTitle("");
					ll_totalview =(LinearLayout) promptsView.findViewById(R.id.ll_totalview);
					TextView achieved = (TextView) promptsView.findViewById(R.id.tv_totalachievedsurvey);
					TextView totalsurvey =(TextView) promptsView.findViewById(R.id.tv_totaltargetsurvey);
					TextView tv_note =(TextView) promptsView.findViewById(R.id.tv_note);
					
					
					achieved.setText("Present"+"\n"+"Absent");
					totalsurvey.setText("Total"+"\n"+"Days");
					tv_note.setVisibility(View.GONE);
					
					
					// alertdialog setup

					// setup a dialog window
					alertDialogBuilder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {	
														
								// The handler is empty, but a click on an AlertDialog button still
								// dismisses the dialog by default.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});


					// Create an alert dialog

					alertD = alertDialogBuilder.create();

					alertD.show();
			}
		});
		
		
		tv_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title and the arrow call the same toggle, so either one opens or closes the
				// section.
				toggleView(ll_attendancedetails, MenuActivity.cv_tablelayout);
			}
		});
		
		img_downarrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleView(ll_attendancedetails, MenuActivity.cv_tablelayout);
			}
		});
	}

	/**
	 * Flips the panel between GONE and VISIBLE and mirrors this on SurveyDetails_Fragment's panel
	 * and icons, so both sections open and close together. When opening, the main layout wraps its
	 * content; when closing, it shrinks to a fixed 50dp. If the panel is INVISIBLE, neither branch
	 * runs and nothing changes.
	 */
	public void toggleView(View view,View main){
		//check for the view current visibility
		RelativeLayout.LayoutParams mLayoutParams = null;
		 if(view.getVisibility() == View.GONE){
			 view.setVisibility(View.VISIBLE);
			 SurveyDetails_Fragment.ll_surveydetails.setVisibility(View.VISIBLE);
			 img_info.setVisibility(View.VISIBLE);
			 SurveyDetails_Fragment.img_info.setVisibility(View.VISIBLE);
			 img_downarrow.setVisibility(View.GONE);
			 SurveyDetails_Fragment.img_downarrow.setVisibility(View.GONE);
			 mLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			 main.setLayoutParams(mLayoutParams);
		 }else if(view.getVisibility() == View.VISIBLE){
			 view.setVisibility(View.GONE);
			 SurveyDetails_Fragment.ll_surveydetails.setVisibility(View.GONE);
			 img_info.setVisibility(View.GONE);
			 SurveyDetails_Fragment.img_info.setVisibility(View.GONE);
			 img_downarrow.setVisibility(View.VISIBLE);
			 SurveyDetails_Fragment.img_downarrow.setVisibility(View.VISIBLE);
			 // collapsed height: 50dp converted to pixels
			 int height = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
			 mLayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height);
			 main.setLayoutParams(mLayoutParams);
		 }
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Puts the icons back in their closed state each time the fragment resumes, but does not
		// change the panel's own visibility.
		img_downarrow.setVisibility(View.VISIBLE);
		img_info.setVisibility(View.GONE);
	}
	
	private void getDataFromSharedPref() {
		try {
			HashMap<String, String> employeeInformtion = session.getUserDetails();
			// The stored login info is a JSON array, and the loop keeps EmpCode from its last
			// element. If parsing fails, EmpCode stays null and the request below is still sent.
			JSONArray jArray = new JSONArray(employeeInformtion.get("KEY_LOGIN_INFO"));

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);

				EmpCode = json_data.getString("EmpCode"); 
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// "MMMM" gives the full month name in the default locale, for example "March".
		CharSequence month = android.text.format.DateFormat.format("MMMM", new Date());

		tv_month.setText(month);
		// The network call runs off the UI thread in doInBackground; onPostExecute then writes the
		// views on the UI thread.
		new GetSurveyorAllCountInformtion().execute(EmpCode);

	}

	private class GetSurveyorAllCountInformtion extends AsyncTask<String, Void, String> {
		private String res;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();}

		@Override
		protected String doInBackground(String... params) {

			List<ParamsPojo> paramsPojos = new ArrayList<ParamsPojo>();
			
			// The employee code is sent to the service as the UserId parameter.
			paramsPojos.add(new ParamsPojo("UserId", params[0]));
			res = WebServiceCall
					.HLLAPICall("AttendanceCount",paramsPojos);
			return res;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if (response != null) {
				try{
					// An empty reply, a "[]" reply or a status other than Success leaves the text
					// views at whatever the layout sets.
					if (response.length() > 0 && !response.equalsIgnoreCase("[]")) {

						JSONObject json = new JSONObject(response);

						String status = json.getString("status");
						json.getString("message");

						if(status.equalsIgnoreCase("Success")){
							JSONArray ja=json.getJSONArray("output");
							if(ja.length()>0){
								// Each element overwrites the fields and views, so the values
								// shown are from the last element.
								for(int i=0;i<ja.length();i++){
									JSONObject json_data=ja.getJSONObject(i);
									PresentDaysTillDate=json_data.getString("FromJoiningDateCount");
									DaysTillDate=json_data.getString("FromJoiningWorkDay");
									// The absent count is working days minus present days: for
									// example, a FromJoiningWorkDay of "120" and a
									// FromJoiningDateCount of "110" give "10". A non-numeric value
									// throws NumberFormatException, which the catch below handles,
									// so no views are updated for that element.
									AbsentDaysTillDate=String.valueOf(Integer.parseInt(DaysTillDate)-Integer.parseInt(PresentDaysTillDate));

									PresentDaysCurrentMonth=json_data.getString("CurrentMonthCount");
									DaysCurrentMonth=json_data.getString("CurrentMonthWorkDay");
									AbsentDaysCurrentMonth=String.valueOf(Integer.parseInt(DaysCurrentMonth)-Integer.parseInt(PresentDaysCurrentMonth));

									//total attendance
									if(PresentDaysTillDate==null&&(PresentDaysTillDate.equals("")||AbsentDaysTillDate==null)&&AbsentDaysTillDate.equals("")){
										tv_totalap.setText("-");
									}
									else{
										// This shows two lines, for example "P  110" and "A  10".
										tv_totalap.setText("P  "+PresentDaysTillDate+"\n"+"A  "+AbsentDaysTillDate);
									}
									
									//total days
									if(DaysTillDate==null&&DaysTillDate.equals("")){
										tv_totaldays.setText("-");
									}else{
										tv_totaldays.setText("T  "+DaysTillDate);
									}
									
									//current month attendance
									
									if(PresentDaysCurrentMonth==null&&(PresentDaysCurrentMonth.equals("")||AbsentDaysCurrentMonth==null)&&AbsentDaysCurrentMonth.equals("")){
										tv_monthap.setText("-");
									}
									else{
										tv_monthap.setText("P  "+PresentDaysCurrentMonth+"\n"+"A  "+AbsentDaysCurrentMonth);
									}
									
									//current month days
									if(DaysCurrentMonth==null&&DaysCurrentMonth.equals("")){
										tv_monthdays.setText("-");
									}else{
										// This renders as "T  22", two spaces after the T, the
										// same as the total-days label.
										tv_monthdays.setText("T "+" "+DaysCurrentMonth);
									}
									
								}
							}
						} 
					}

				}
				catch(Exception ee){
					// A bad key, bad JSON or bad number is only logged, so any views already set
					// keep their text.
					ee.printStackTrace();
				}
			}
		}
	}

	/**
	 * Binds the fields to views in the inflated layout and creates the session manager that
	 * getDataFromSharedPref reads. The static layouts and icons are reassigned here, so they point
	 * at the most recently created view.
	 */
	private void init(View rootView) {
		session = new UserSessionManager(context);
		tv_totalap=(TextView) rootView.findViewById(R.id.tv_totalap);
		tv_totaldays=(TextView) rootView.findViewById(R.id.tv_totaldays);
		tv_monthap=(TextView) rootView.findViewById(R.id.tv_monthap);
		tv_monthdays=(TextView) rootView.findViewById(R.id.tv_monthdays);
		tv_month=(TextView) rootView.findViewById(R.id.tv_month);
		ll_attendancedetails=(LinearLayout) rootView.findViewById(R.id.ll_attendancedetails);
		ll_mainlayout=(LinearLayout) rootView.findViewById(R.id.ll_mainlayout);
		ll_monthattendance=(LinearLayout) rootView.findViewById(R.id.ll_monthattendance);
		tv_title=(TextView) rootView.findViewById(R.id.tv_title);
		img_info=(ImageView) rootView.findViewById(R.id.img_info);
		img_downarrow=(ImageView) rootView.findViewById(R.id.img_downarrow);
	}

	/**
	 * onPostExecute fills these from the service reply: the present and working-day counts are
	 * stored as received strings, and the absent counts are computed from them.
	 */
	private String PresentDaysTillDate,DaysTillDate,AbsentDaysTillDate;
	private String PresentDaysCurrentMonth,DaysCurrentMonth,AbsentDaysCurrentMonth;
	private String TargetSurveyForToday,TargetSurveyTillDate,TargetSurveyCurrentMonth,AchievedSurveyForToday,AchievedSurveyTillDate,AchievedSurveyCurrentMonth;
	private String CurrentMonthName;

}
