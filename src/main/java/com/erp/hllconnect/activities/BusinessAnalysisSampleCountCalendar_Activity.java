/*
 * Shows one month as a calendar grid of sample counts fetched from the server for a set of
 * filters. onCreate wires the views first; setDefaults then reads the filters and the month from
 * the launching intent, titles the screen with that month and, when a network is available, starts
 * the background request. The request builds the named parameters off the main thread.
 * onPostExecute parses the JSON reply and either fills the day grid through the calendar adapter
 * or hides both grids and shows an alert.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.BusinessAnalysisSampleCalendarAdapter;
import com.erp.hllconnect.adapter.WeekAdapter;
import com.erp.hllconnect.model.BusinessAnalysisSampleCalendarModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BusinessAnalysisSampleCountCalendar_Activity extends Activity {

	/**
	 * Filter values copied from the launching intent's string extras; the request sends each one
	 * unchanged, some under a different key, for example distCode as DistrictCode, divisionId as
	 * DIVID and projectId as fType.
	 */
	private String Type,Drill,distCode,LabCode,divisionId,FacilityCode,facType,facCatType,projectId;

	private Context context;
	private TextView tv_title;
	private GridView gdv_week, gdv_cal;
	/**
	 * Header labels starting on Sunday; the same array feeds a new WeekAdapter both at setup and
	 * again after a successful response.
	 */
	private String[] weekday = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	private WeekAdapter weekAdapter;

	private BusinessAnalysisSampleCalendarAdapter campCalAdapter;
	/**
	 * Month to display. The value from Calendar.getInstance in init is replaced by the Calendar
	 * passed as the calMonth serializable extra, and that instance goes to both the title and the
	 * day-grid adapter.
	 */
	private Calendar calMonth;
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

	/**
	 * Replaced rather than appended to on each response; on success it becomes the list taken from
	 * the parsed model.
	 */
	private List<BusinessAnalysisSampleCalendarModel.OutputBean> sampleCountList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businessanalysis_samplecount_calendar);
		// init must run first because setDefaults uses the grids, the title view and the context
		// it assigns.
		init();
		setDefaults();
		setUpToolBar();

	}

	private void init() {

		context = this;
		tv_title = (TextView) findViewById(R.id.tv_title);
		gdv_week = (GridView) findViewById(R.id.gdv_week);
		gdv_cal = (GridView) findViewById(R.id.gdv_cal);

		calMonth = Calendar.getInstance();

	}

	private void setDefaults() {

		Type = getIntent().getStringExtra("Type");
		Drill = getIntent().getStringExtra("Drill");
		distCode = getIntent().getStringExtra("distCode");
		LabCode = getIntent().getStringExtra("LabCode");
		divisionId = getIntent().getStringExtra("divisionId");
		FacilityCode = getIntent().getStringExtra("FacilityCode");
		facType = getIntent().getStringExtra("facType");
		facCatType = getIntent().getStringExtra("facCatType");
		projectId = getIntent().getStringExtra("projectId");
		calMonth = (Calendar) getIntent().getSerializableExtra("calMonth");

		weekAdapter = new WeekAdapter(context, weekday);

		gdv_week.setAdapter(weekAdapter);

		tv_title.setText("");
		// Shows the full month name and four-digit year of calMonth; the toolbar caption set later
		// is a separate view.
		tv_title.setText(DateFormat.format("MMMM yyyy", calMonth));

		sampleCountList = new ArrayList<>();

		// Without a network only a message is shown, so no request runs and the grids get no
		// calendar adapter.
		if (Utilities.isNetworkAvailable(context))
			new CurrentMonthBillingSummary_DateWise().execute();
		else
			Utilities.showMessage(R.string.msg_nointernetconnection, context);
	}

	private void setUpToolBar() {

		ImageButton btn_back = (ImageButton) findViewById(R.id.tool_leftbtn);
		// A local view distinct from the tv_title field: this one is the toolbar caption, while
		// the field holds the month heading.
		TextView tv_title = (TextView) findViewById(R.id.tool_titile);

		btn_back.setBackgroundResource(R.drawable.icon_back);// Setting back
																// Icon in
																// toolbar
		// Setting Titile Name in toolbar
		tv_title.setText("Sample Count Calendar");

		// Press Back button
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * AsyncTask to get CurrentMonthBillingSummary_DateWise
	 */
	private class CurrentMonthBillingSummary_DateWise extends AsyncTask<String, Integer, String> {

		ProgressDialog dialog;

		/********** AsyncTask to get CurrentMonthBillingSummary_DateWise **********/

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot dismiss it; onPostExecute dismisses it on every
			// path before parsing.
			dialog = new ProgressDialog(context);
			dialog.setMessage(" please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// One named parameter per filter, nine in all, sent with the method name to the shared
			// API helper; its string result is handed to onPostExecute.
			ArrayList<ParamsPojo> dataList = new ArrayList<ParamsPojo>();

			dataList.add(new ParamsPojo("Type", Type));
			dataList.add(new ParamsPojo("Drill", Drill));
			dataList.add(new ParamsPojo("DistrictCode", distCode));
			dataList.add(new ParamsPojo("LabCode", LabCode));
			dataList.add(new ParamsPojo("DIVID", divisionId));
			dataList.add(new ParamsPojo("Facilitycode", FacilityCode));
			dataList.add(new ParamsPojo("FtypeShort", facType));
			dataList.add(new ParamsPojo("FtypeCat", facCatType));
			dataList.add(new ParamsPojo("fType", projectId));

			return WebServiceCall.HLLAPICall("CurrentMonthBillingSummary_DateWise", dataList);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A null result or unparseable JSON lands in the catch. The stack trace is printed,
			// both grids are hidden and the same message as for an empty response is shown.
			try {
				if (!result.equals("")) {

					BusinessAnalysisSampleCalendarModel model = new Gson().fromJson(result, BusinessAnalysisSampleCalendarModel.class);
					String status = model.getStatus();
					sampleCountList = new ArrayList<>();

					// Status is compared without case, so SUCCESS or Success both count; any other
					// status hides the grids and passes the status text to the alert.
					if (status.equalsIgnoreCase("success")) {
						sampleCountList = model.getOutput();

						campCalAdapter = new BusinessAnalysisSampleCalendarAdapter(context, calMonth, sampleCountList);

						gdv_week.setVisibility(View.VISIBLE);
						gdv_cal.setVisibility(View.VISIBLE);

						// A fresh week adapter is set together with the calendar adapter, so both
						// grids become visible with content at the same time.
						weekAdapter = new WeekAdapter(context, weekday);

						gdv_week.setAdapter(weekAdapter);

						gdv_cal.setAdapter(campCalAdapter);
					} else {
						gdv_week.setVisibility(View.GONE);
						gdv_cal.setVisibility(View.GONE);
						Utilities.showAlertDialog(context, status, "No Data Found", false);
					}

				} else {
					gdv_week.setVisibility(View.GONE);
					gdv_cal.setVisibility(View.GONE);
					Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				gdv_week.setVisibility(View.GONE);
				gdv_cal.setVisibility(View.GONE);
				Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
			}
		}
	}
}
