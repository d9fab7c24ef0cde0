/*
 * Shows patient counts per lab for one date, either as charts (a stacked bar per lab with a
 * special-versus-normal pie of the totals) or as a searchable list. The session value
 * "KEY_STATICALVIEW" picks which view appears at start, and the toolbar's right button flips it,
 * stores the new value and reloads that view. Both views send the same
 * "SpecialNormalPatientDashboard" request with the chosen date and labcode "0" through one of two
 * AsyncTasks. Each task parses the JSON reply with Gson into the shared output field and then
 * fills either the charts or the recycler. Both date pickers write the same date fields, so both
 * labels always show the same day.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.PatientCountLabWiseAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PatientCountOutputPojo;
import com.erp.hllconnect.model.PatientCountPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Holds both views in one layout and toggles their visibility; the date fields, progress dialog
 * and session are shared by the two views.
 */
public class DashboardPatientCountLabWise_Activity extends Activity {

	private Context context;
	private UserSessionManager session;
	private ProgressDialog pd;
	private ScrollView GraphicalView;
	private LinearLayout StaticView;
	/**
	 * Selected day formatted with Utilities.dfDate4; it is sent to the service and handed to the
	 * adapters and the facility-wise screen, and starts as today.
	 */
	private String date;

	// Graphical View
	private PieChart Pie_Chart;
	private BarChart Stacked_Chart;
	/**
	 * Labs in bar order, highest total first; the bar at x index i is element i. This stays null
	 * until a graphical load succeeds.
	 */
	private ArrayList<PatientCountPojo> patientCountGraphList;
	/**
	 * Last chosen date, used to open the pickers on it; mMonth is zero-based like Calendar, so it
	 * is passed as mMonth + 1 when formatted.
	 */
	private int mYear, mMonth, mDay;

	// Statical View
	private RecyclerView rc_patientcount;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Last parsed reply; either task overwrites it.
	 */
	private PatientCountOutputPojo output;
	/**
	 * Full, unfiltered list behind the table; search builds filtered copies and an empty query
	 * restores this one. It starts empty, so a search before the first load matches nothing.
	 */
	private ArrayList<PatientCountPojo> patientCountTableList = new ArrayList<>();
	private TextView txt_filterdate,txt_filterdate1;
	private SearchView searchView;

	/**
	 * The call order matters: views are found before setDefaults writes to them, and setDefaults
	 * creates session before setUpToolBar reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard_patient_count_labwise);
		init();
		setDefaults();
		setUpToolBar();
		setEventHandlers();
	}

	/**
	 * Only looks up views; nothing here may touch context, session or pd, which do not exist yet.
	 */
	private void init() {

		GraphicalView = (ScrollView) findViewById(R.id.sv_graphicalview);
		Pie_Chart = (PieChart) findViewById(R.id.pie_chart);
		Stacked_Chart = (BarChart) findViewById(R.id.stacked_chart);

		StaticView = (LinearLayout) findViewById(R.id.ll_staticview);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		rc_patientcount = (RecyclerView) findViewById(R.id.rc_patientcount);
		txt_filterdate = (TextView) findViewById(R.id.txt_filterdate);
		txt_filterdate1 = (TextView) findViewById(R.id.txt_filterdate1);

		searchView = (SearchView) findViewById(R.id.searchView);

	}

	/**
	 * Creates the context, session and progress dialog that every later step uses, seeds today's
	 * date, then loads whichever view the stored flag selects.
	 */
	private void setDefaults() {
		context = this;
		session = new UserSessionManager(context);
		pd = new ProgressDialog(context);

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		txt_filterdate.setText("Date - "+Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear));
		txt_filterdate1.setText("Date - "+Utilities.ConvertDateFormat(Utilities.dfDate4, mDay, mMonth + 1, mYear));
		// For example, on the 4th of March Calendar gives month 2, so 3 is passed to the
		// formatter.
		this.date = Utilities.ConvertDateFormat(Utilities.dfDate4, mDay,mMonth + 1, mYear);

		/* Check statical view or graphical view */


		if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))
		{
			// Flag "0" shows the charts and "1" shows the list; any other value changes no
			// visibility and loads nothing.
			GraphicalView.setVisibility(View.VISIBLE);
			StaticView.setVisibility(View.GONE);
			setChart();
		}
		else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
		{
			GraphicalView.setVisibility(View.GONE);
			StaticView.setVisibility(View.VISIBLE);
			setStaticData();
		}

	}

	private void setEventHandlers() {

		// Tapping a bar opens the facility-wise screen for that lab.
		Stacked_Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry e, Highlight h) {

				PatientCountPojo objValue = new PatientCountPojo();
				// h.getX() is the bar's x index, and bars were built with x = i from
				// patientCountGraphList in the same sorted order; tapping the third bar gives 2,
				// the lab with the third-highest total.
				objValue = patientCountGraphList.get((int) h.getX());

				if (Utilities.isInternetAvailable(context)) {
					// Total is compared as the string "0", so a lab with no patients shows an
					// alert instead of opening an empty screen.
					if (!objValue.getTotal().equals("0")) {
						Intent intent = new Intent(context,
								DashboardPatientCountFacilityWise_Activity.class);
						intent.putExtra("labcode", objValue.getLabcode());
						intent.putExtra("labname", objValue.getLabname());
						intent.putExtra("Total", objValue.getTotal());
						intent.putExtra("Date", date);
						intent.putExtra("ISLBM", "N");
						startActivity(intent);
					} else {
						Utilities.showAlertDialog(context, "Alert", "No Record Found", false);
					}
				} else {
					Utilities.showMessage(R.string.msgt_nointernetconnection,
							context);
				}
			}

			@Override
			public void onNothingSelected() {
			}

		});

		// Date picker for the chart view; a new date reloads the charts.
		txt_filterdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				DatePickerDialog datePickerDialog = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

								// Both labels are updated so that switching views keeps showing
								// the chosen day.
								txt_filterdate.setText("Date - "+Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
								txt_filterdate1.setText("Date - "+Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
								date = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth,monthOfYear + 1, year);
								// Storing the picked values makes the next picker open on this day
								// instead of today.
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;

								// Same request as the first chart load, with labcode "0".
								new SpecialNormalPatientDashboardGraphical().execute(date,"0");

							}
						}, mYear, mMonth, mDay);


				// Failures while configuring the picker are caught, so the dialog is still shown.
				try {
					datePickerDialog.getDatePicker().setCalendarViewShown(false);
					// The latest pickable date is the current time. Later days cannot be chosen.
					datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				datePickerDialog.show();


			}
		});


		// Date picker for the list view; it writes the same shared date fields but reloads the
		// table task.
		txt_filterdate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				DatePickerDialog datePickerDialog = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

								txt_filterdate.setText("Date - "+Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
								txt_filterdate1.setText("Date - "+Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth, monthOfYear + 1, year));
								date = Utilities.ConvertDateFormat(Utilities.dfDate4, dayOfMonth,monthOfYear + 1, year);
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;

								new SpecialNormalPatientDashboardStatical().execute(date,"0");

							}
						}, mYear, mMonth, mDay);


				try {
					datePickerDialog.getDatePicker().setCalendarViewShown(false);
					datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				datePickerDialog.show();


			}
		});


		// Search filters the table by lab name on submit only.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String newText) {

				// Drops focus from the search field before filtering.
				searchView.clearFocus();
				ArrayList<PatientCountPojo>searchList = new ArrayList<>();
				// Case-insensitive substring match on the lab name, skipping entries whose name is
				// null; for example, "tral" matches "Central Lab".
				for (PatientCountPojo pojo : patientCountTableList) {
					if(pojo.getLabname()!=null) {
						if (pojo.getLabname().toLowerCase().contains(newText.toLowerCase())) {
							searchList.add(pojo);
						}
					}
				}
				// When nothing matches, an alert is shown and the full list is put back, so the
				// table is never left empty by a search.
				if(searchList.size()==0){
					Utilities.showAlertDialog(context, "Fail", "No Such Lab Found", false);
					rc_patientcount.setAdapter(new PatientCountLabWiseAdapter(context, patientCountTableList,date));
				}
				else{
					// A fresh adapter over the filtered copy; patientCountTableList itself is not
					// changed.
					rc_patientcount.setAdapter(new PatientCountLabWiseAdapter(context, searchList,date));
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Only clearing the text restores the full list; typing other text does not filter
				// until submit.
				if(newText.equals(""))
				rc_patientcount.setAdapter(new PatientCountLabWiseAdapter(context, patientCountTableList,date));
				return true;
			}
		});
	}


	/**
	 * Configures both charts and then requests data. It runs at start and on each switch to the
	 * chart view, so this setup is applied again each time.
	 */
	public void setChart() {
		// The pie draws slice values as percentages of the whole, which PercentFormatter then
		// labels.
		Pie_Chart.setUsePercentValues(true);
		Pie_Chart.getDescription().setEnabled(false);
		Pie_Chart.setExtraOffsets(5, 10, 5, 5);

		Pie_Chart.setDragDecelerationFrictionCoef(0.95f);
		Pie_Chart.setDrawHoleEnabled(true);
		Pie_Chart.setHoleColor(Color.WHITE);
		Pie_Chart.setTransparentCircleColor(Color.WHITE);
		Pie_Chart.setTransparentCircleAlpha(110);
		// The translucent ring lies between 58% and 61% of the radius, just outside the white
		// hole.
		Pie_Chart.setHoleRadius(58f);
		Pie_Chart.setTransparentCircleRadius(61f);
		Pie_Chart.setDrawCenterText(true);
		Pie_Chart.setRotationAngle(0);
		// enable rotation of the chart by touch
		Pie_Chart.setRotationEnabled(true);
		Pie_Chart.setHighlightPerTapEnabled(true);

		Legend l = Pie_Chart.getLegend();
		l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
		l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		l.setWordWrapEnabled(true);
		l.setDrawInside(false);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
		// entry label styling
		Pie_Chart.setEntryLabelColor(Color.BLACK);
		Pie_Chart.setEntryLabelTextSize(12f);



		Stacked_Chart.getDescription().setEnabled(false);
		// Values are drawn on bars only while fewer than 100 entries are visible.
		Stacked_Chart.setMaxVisibleValueCount(100);
		Stacked_Chart.setPinchZoom(false);
		// The chart opens zoomed 2.6 times horizontally, so only part of the labs fit and the rest
		// are reached by scrolling.
		Stacked_Chart.setScaleMinima(2.6f, 0.75f);

		Stacked_Chart.setDrawGridBackground(false);

		Stacked_Chart.setDrawBarShadow(false);
		Stacked_Chart.setDrawValueAboveBar(false);
		// A tap highlights a single stack segment, but the listener uses only the x index, so
		// either segment opens the same lab.
		Stacked_Chart.setHighlightFullBarEnabled(false);
		Stacked_Chart.getAxisLeft().setAxisMinimum(0f);
		Stacked_Chart.getAxisRight().setEnabled(false);

		XAxis xAxis = Stacked_Chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setGranularity(1f); // one label per lab
		xAxis.setLabelCount(7);
		// Vertical labels leave room for long lab names under narrow bars.
		xAxis.setLabelRotationAngle(-90);

		Legend dbl_1 = Stacked_Chart.getLegend();
		dbl_1.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
		dbl_1.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
		dbl_1.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		dbl_1.setWordWrapEnabled(true);
		dbl_1.setDrawInside(true);
		dbl_1.setFormSize(8f);
		dbl_1.setFormToTextSpace(4f);
		dbl_1.setXEntrySpace(15f);


		// Pull chart Data
		if (Utilities.isNetworkAvailable(context)) {
			new SpecialNormalPatientDashboardGraphical().execute(date,"0");
		} else {
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
		}

	}


	/**
	 * For a total of 120 the centre reads "Total", "Patient Count in State" and "120" on three
	 * lines.
	 */
	private SpannableString generateCenterSpannableText(int TotalCount) {

		return new SpannableString("Total\nPatient Count in State\n" + TotalCount);
	}


	/**
	 * Loads the table and attaches the pull-to-refresh listener; each call sets the listener
	 * again, replacing the earlier one.
	 */
	private void setStaticData() {

		if (Utilities.isNetworkAvailable(context)) {
			new SpecialNormalPatientDashboardStatical().execute(date,"0");
			// The swipe spinner is stopped at once; the modal progress dialog shows the load
			// instead.
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
		}

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshItems();
			}
		});
	}


	/**
	 * Pull-to-refresh reloads the table for the current date and always stops the swipe spinner.
	 */
	private void refreshItems() {

		if (Utilities.isNetworkAvailable(context)) {
			new SpecialNormalPatientDashboardStatical().execute(date,"0");
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			mSwipeRefreshLayout.setRefreshing(false);
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
		}
	}

	/**
	 * Each call installs a new layout manager and adapter, replacing whatever the table showed,
	 * including search results.
	 */
	private void setRecyclerView(ArrayList<PatientCountPojo> patientCountList) {


		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		rc_patientcount.setLayoutManager(linearLayoutManager);

		PatientCountLabWiseAdapter patientCountLabWiseAdapter = new PatientCountLabWiseAdapter(context, patientCountList,date);
		rc_patientcount.setAdapter(patientCountLabWiseAdapter);

	}


	/**
	 * The right button swaps between the two views, and its icon shows which view it will switch
	 * to.
	 */
	private void setUpToolBar() {
		ImageButton leftButton = findViewById(R.id.tool_leftbtn);
		final ImageButton rightButton = findViewById(R.id.tool_rightbtn);
		TextView titleTxt = findViewById(R.id.tool_titile);

		leftButton.setBackgroundResource(R.drawable.icon_back);
		// This default icon is overwritten below when the flag is "1".
		rightButton.setBackgroundResource(R.drawable.icon_staticview);
		titleTxt.setText("Patient Count Dashboard");

		if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))
		{
			rightButton.setBackgroundResource(R.drawable.icon_staticview);
		}
		else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
		{
			rightButton.setBackgroundResource(R.drawable.icon_graphicalview);
		}

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				// The flag is read fresh on each tap, then the opposite value is stored so that
				// the choice is remembered.
				if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("0"))
				{

					session.setStaticalView(1);
					GraphicalView.setVisibility(View.GONE);
					StaticView.setVisibility(View.VISIBLE);
					rightButton.setBackgroundResource(R.drawable.icon_graphicalview);

					setStaticData();
				}
				else if(session.getIsStaticalView().get("KEY_STATICALVIEW").equalsIgnoreCase("1"))
				{
					session.setStaticalView(0);
					GraphicalView.setVisibility(View.VISIBLE);
					StaticView.setVisibility(View.GONE);
					rightButton.setBackgroundResource(R.drawable.icon_staticview);

					setChart();
				}
			}
		});
	}


	/**
	 * Labels bar segments with thousands grouping and leaves zero segments blank; 1234.0 becomes
	 * "1,234" and 0 becomes an empty string.
	 */
	public class MyValueFormatter implements IValueFormatter {
		private DecimalFormat mFormat;

		public MyValueFormatter() {
			mFormat = new DecimalFormat("###,###,##0");
		}

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			if(value >0)
			return mFormat.format(value);
			else
				return "";
		}
	}


	/* Graphical View AsyncTask Start */

	public class SpecialNormalPatientDashboardGraphical extends AsyncTask<String, Integer, String> {

		/**
		 * Shows the non-cancelable progress dialog that both tasks share.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Please wait ...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// params[0] is the date and params[1] the labcode, sent as named parameters.
			List<ParamsPojo> body = new ArrayList<ParamsPojo>();
			body.add(new ParamsPojo("Date", params[0]));
			body.add(new ParamsPojo("Labcode", params[1]));


			// Runs off the UI thread; the raw reply string goes to onPostExecute.
			String response = WebServiceCall.HLLAPICall("SpecialNormalPatientDashboard", body);

			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// The dialog is dismissed first, so it closes on every outcome, including the
				// exceptions caught below.
				pd.dismiss();

				// A null, empty or "[]" reply is reported as the server not responding.
				if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {

					Gson gson = new Gson();
					output = gson.fromJson(result, PatientCountOutputPojo.class);

					String status = output.getStatus();
					String msg = output.getMessage();


					// The status check ignores case; any other status shows the server's own
					// status and message.
					if (status.equalsIgnoreCase("Success")) {

						final ArrayList<BarEntry> patientCountList = new ArrayList<BarEntry>();
						final ArrayList<String> labnameList = new ArrayList<String>();
						int specialCnt = 0, normalCnt = 0, TotalCnt = 0;

						patientCountGraphList = new ArrayList<>();
						// The list from the reply replaces the earlier one, and the bar tap
						// handler indexes into it.
						patientCountGraphList = output.getOutput();

						if (patientCountGraphList.size() > 0) {

							// highest total first
							Collections.sort(patientCountGraphList, (emp1, emp2) -> Integer.compare(Integer.parseInt(emp2.getTotal()), Integer.parseInt(emp1.getTotal())));


							PatientCountPojo labCount;

							for (int i = 0; i < patientCountGraphList.size(); i++) {

								labCount = new PatientCountPojo();
								labCount = patientCountGraphList.get(i);


								// TotalCnt sums the Total field on its own rather than adding
								// Special and Normal.
								normalCnt = normalCnt+Integer.parseInt(labCount.getNormal());
								specialCnt = specialCnt+Integer.parseInt(labCount.getSpecial());
								TotalCnt = TotalCnt + Integer.parseInt(labCount.getTotal());

								// Special comes first in the stack, so it forms the lower segment
								// and Normal sits on top.
								patientCountList.add(new BarEntry(i, new float[]{Float.valueOf(labCount.getSpecial()), Float.valueOf(labCount.getNormal())}));
								labnameList.add(labCount.getLabname());

							}


							// A plain array copy of the names, read by the axis formatter each
							// time it is called.
							final String [] mValues = new String[labnameList.size()];
							for (int i = 0; i < labnameList.size(); i++) {
								mValues[i] = labnameList.get(i);
							}

							IAxisValueFormatter formatter = new IAxisValueFormatter() {

								@Override
								public String getFormattedValue(float value, AxisBase axis) {

									// The modulo keeps the index in range; with 5 labs, a position
									// of 6 shows lab 1.
									return mValues[(int) value % mValues.length];
								}
							};

							Stacked_Chart.getXAxis().setValueFormatter(formatter);


							// create a dataset and give it a type

							if (Stacked_Chart.getData() != null &&
									Stacked_Chart.getData().getDataSetCount() > 0) {
								// When the chart already has data from an earlier load, only the
								// entries are swapped, so the colours and stack labels set on the
								// first build remain.
								BarDataSet set1 = (BarDataSet) Stacked_Chart.getData().getDataSetByIndex(0);
								set1.setValues(patientCountList);

								Stacked_Chart.getData().notifyDataChanged();
								Stacked_Chart.notifyDataSetChanged();
							} else {

								// First load: one colour per stack segment, in the same order as
								// the stacked values.
								BarDataSet set1 = new BarDataSet(patientCountList, "");

								set1.setColors(new int[]{ColorTemplate.rgb("#388E3C"), ColorTemplate.rgb("#7EC0EE")});
								set1.setStackLabels(new String[]{"Special", "Normal"});

								ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
								dataSets.add(set1);

								BarData data = new BarData(dataSets);
								data.setValueTextColor(Color.WHITE);
								// Uses MyValueFormatter so that empty segments show no number.
								data.setValueFormatter(new MyValueFormatter());

								Stacked_Chart.setData(data);
							}

							Stacked_Chart.setFitBars(true);
							Stacked_Chart.invalidate();
							Stacked_Chart.animateXY(1400, 1400);



							//////Pie Chart////////


							Pie_Chart.setCenterText(generateCenterSpannableText(TotalCnt));


							ArrayList<PieEntry> Pie_entries = new ArrayList<PieEntry>();

							// Slice labels carry the raw counts, while the slice values are drawn
							// as percentages.
							Pie_entries.add(new PieEntry(specialCnt,"Special " + specialCnt));
							Pie_entries.add(new PieEntry(normalCnt, "Normal " + normalCnt));

							PieDataSet set = new PieDataSet(Pie_entries, "");

							set.setSliceSpace(3f);
							set.setSelectionShift(5f);

							// colors for the special and normal slices
							ArrayList<Integer> colors = new ArrayList<>();
							for (int c : new int[]{ColorTemplate.rgb("#388E3C")})
								colors.add(c);
							for (int c : new int[]{ColorTemplate.rgb("#7EC0EE")})
								colors.add(c);
							colors.add(ColorTemplate.getHoloBlue());

							set.setColors(colors);

							set.setValueLinePart1OffsetPercentage(80.f);
							set.setValueLinePart1Length(0.2f);
							set.setValueLinePart2Length(0.4f);
							set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

							PieData data = new PieData(set);

							data.setValueFormatter(new PercentFormatter());
							data.setValueTextSize(11f);
							data.setValueTextColor(Color.WHITE);
							Pie_Chart.setData(data);


							// undo all highlights
							Pie_Chart.highlightValues(null);
							// Redraws with the new data before the entry animation runs.
							Pie_Chart.invalidate();
							Pie_Chart.animateXY(1400, 1400);

						} else {
							// A successful reply with an empty list leaves the charts unchanged.
							Utilities.showAlertDialog(context, "Alert",
									"No record found.", false);
						}
					} else {
						Utilities.showAlertDialog(context, status, msg, false);
					}
				} else {
					Utilities.showAlertDialog(context, "Please try again",
							"Server not responding.", false);
				}

			} catch (Exception e) {
				// Any failure here, such as a parse error or a null status, is only printed; the
				// user sees only the dialog close.
				e.printStackTrace();
			}

		}
	}

	/* Graphical View AsyncTask End */



	/* Static View AsyncTask Start */

	public class SpecialNormalPatientDashboardStatical extends AsyncTask<String, Integer, String> {

		/**
		 * Same request and dialog as the graphical task, but the result fills the table.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setMessage("Please wait ...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			List<ParamsPojo> body = new ArrayList<ParamsPojo>();
			body.add(new ParamsPojo("Date", params[0]));
			body.add(new ParamsPojo("Labcode", params[1]));


			String response = WebServiceCall.HLLAPICall("SpecialNormalPatientDashboard", body);

			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				pd.dismiss();

				if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {

					Gson gson = new Gson();
					output = gson.fromJson(result, PatientCountOutputPojo.class);

					String status = output.getStatus();
					String msg = output.getMessage();


					if (status.equalsIgnoreCase("Success")) {

						patientCountTableList = new ArrayList<PatientCountPojo>();
						// The reply's list becomes the base list that search filters.
						patientCountTableList = output.getOutput();

						if (patientCountTableList.size() > 0) {

							// lowest total first
							Collections.sort(patientCountTableList, (emp1, emp2) -> Integer.compare(Integer.parseInt(emp1.getTotal()), Integer.parseInt(emp2.getTotal())));

							getTotalCnt(patientCountTableList);

							// The sorted list goes to the table, so search results keep the same
							// lowest-first order.
							setRecyclerView(patientCountTableList);

						} else {
							Utilities.showAlertDialog(context, "Alert",
									"No record found.", false);
						}
					} else {
						Utilities.showAlertDialog(context, status, msg, false);
					}
				} else {
					Utilities.showAlertDialog(context, "Please try again",
							"Server not responding.", false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}


		/**
		 * Sums Special, Normal and Total over the list into local counters, skipping fields that
		 * are null or empty.
		 */
		private void getTotalCnt(ArrayList<PatientCountPojo>patientCountList) {

			int specialCnt = 0, normalCnt = 0, TotalCnt = 0;

			// A null list returns before the loop runs.
			if(patientCountList == null){
				return;
			}

			for (PatientCountPojo pojo : patientCountList) {

				if (pojo.getSpecial() != null && !pojo.getSpecial().equals("")) {
					specialCnt = specialCnt + Integer.parseInt(pojo.getSpecial());
				}
				if (pojo.getNormal() != null && !pojo.getNormal().equals("")) {
					normalCnt = normalCnt + Integer.parseInt(pojo.getNormal());
				}
				if (pojo.getTotal() != null && !pojo.getTotal().equals("")) {
					TotalCnt = TotalCnt + Integer.parseInt(pojo.getTotal());
				}
			}
		}

	}


	/* Static View AsyncTask End */


}
