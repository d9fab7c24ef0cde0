/*
 * Fetches normal-result counts per district for one district and division from a web service,
 * lists them in a RecyclerView and shows the PHC, RH and DH totals, each with its share of the
 * three. onCreate calls init, setDefaults, setEventListner and setUpToolBar in that order; init
 * must run first because setDefaults reads the intent values and views that init sets. On success
 * the background task replaces demographicList. The search listener filters that same list by
 * district name and builds a new adapter each time. format and getPercent turn the summed totals
 * into short labels with a percentage.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.DemographicDistWiseListAdapter;
import com.erp.hllconnect.model.GetCriticalNormalAbnormalDetailsOutputPojo;
import com.erp.hllconnect.model.GetCriticalNormalAbnormalDetailsPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class DashboardDemographicDistWiseNormal_Activity extends Activity {

	/**
	 * Thresholds for format's suffixes in Indian numbering; floorEntry picks the largest key not
	 * above the value, so 250000 maps to 100000 and " Lacs".
	 */
	private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
	static {
		suffixes.put(1_000L, " K");
		suffixes.put(100_000L, " Lacs");
		suffixes.put(10_000_000L, " Cr");

	}

	private RecyclerView rv_demographiclist;
	private Context context;

	private ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> demographicList;
	private ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> distSearchedList;
	private SearchView searchView;

	private TextView tv_phctotal, tv_rhtotal, tv_dhtotal;

	/**
	 * Both come from the launching intent and are sent as the DISTLGDCODE and DivId request
	 * parameters.
	 */
	private String DivisionId, DISTLGDCODE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard_demographicdistwise);

		init();
		setDefaults();
		setEventListner();
		setUpToolBar();

	}

	private void init() {
		context = this;
		DivisionId = getIntent().getStringExtra("DivisionId");
		DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");

		rv_demographiclist = (RecyclerView) findViewById(R.id.rv_demographiclist);
		searchView = (SearchView) findViewById(R.id.searchView);
		rv_demographiclist.setLayoutManager(new LinearLayoutManager(context));

		tv_phctotal = (TextView) findViewById(R.id.tv_phctotal);
		tv_rhtotal = (TextView) findViewById(R.id.tv_rhtotal);
		tv_dhtotal = (TextView) findViewById(R.id.tv_dhtotal);

		// Starts empty, so a search typed before the response arrives loops over nothing instead
		// of hitting null.
		demographicList = new ArrayList<>();

	}

	private void setDefaults() {
		if (Utilities.isInternetAvailable(context)) {
			// The array order must match doInBackground's indices: DrillType "4", district code,
			// LabCode "0", FacilityCode "0", then division id.
			new GetCriticalNormalAbnormalDetails().execute(new String[]{"4",DISTLGDCODE,"0","0",DivisionId});
		} else {
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
		}
	}

	private void setEventListner() {
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.clearFocus();
				// Matching is a case-insensitive substring test on district name. An empty
				// submitted query shows the full list again.
				if (!query.equals("")) {
					distSearchedList = new ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo>();
					for (GetCriticalNormalAbnormalDetailsOutputPojo district : demographicList) {
						if (district.getDISTNAME().toLowerCase().contains(query.toLowerCase())) {
							distSearchedList.add(district);
						}
					}
					rv_demographiclist.setAdapter( new DemographicDistWiseListAdapter(context, distSearchedList,"nr"));
				} else {
					// This points at the full list rather than copying it.
					distSearchedList = demographicList;
					rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList,"nr"));
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if (!newText.equals("")) {
					distSearchedList = new ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo>();
					for (GetCriticalNormalAbnormalDetailsOutputPojo district : demographicList) {
						if (district.getDISTNAME().toLowerCase().contains(newText.toLowerCase())) {
							distSearchedList.add(district);
						}
					}
					rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList,"nr"));
				} else if (newText.equals("")) {
					distSearchedList = demographicList;
					rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList,"nr"));
				}
				return true;
			}
		});

	}

	private void setUpToolBar() {
		ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
		TextView tv_title = (TextView) findViewById(R.id.tool_titile);
		tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
		tv_title.setText("Normal Demographic Report");
		tool_leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focus is cleared on resume and on pause so the search field is not left holding focus
		// when the screen returns.
		searchView.clearFocus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		searchView.clearFocus();
	}

	/**
	 * The divisor is the sum of every value in b, and a's share is rounded to at most two
	 * decimals. A zero sum returns "0.0" instead of dividing by zero. For a=1 and b=(1,2) the
	 * share is 33.333…, which is formatted as "33.33". The Locale.US symbols force a dot separator
	 * so Double.valueOf can parse it back, and 50 then prints as "50.0".
	 */
	private String getPercent(int a, int... b) {
		int c = 0;
		for (int i = 0; i < b.length; i++) {
			c = c + b[i];
		}
		if (c == 0) return "0.0";
		float percent = ((float) a / c) * 100;
		DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
		return String.valueOf((Double.valueOf(df.format(percent)).doubleValue()));
	}

	/**
	 * Shortens a count to a unit with at most one decimal. For example, 1500 gives "1.5 K", 250000
	 * gives "2.5 Lacs", 12000 gives "12 K" and 2000 gives "2 K". Values under 1000 are printed
	 * unchanged, and negatives get a leading "-".
	 */
	public static String format(long value) {
		//Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
		if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
		if (value < 0) return "-" + format(-value);
		if (value < 1000) return Long.toString(value); //deal with easy case

		Map.Entry<Long, String> e = suffixes.floorEntry(value);
		Long divideBy = e.getKey();
		String suffix = e.getValue();

		// Dividing by a tenth of the unit keeps one extra digit, so 1500 / 100 = 15.
		long truncated = value / (divideBy / 10); //the number part of the output times 10
		// A decimal is shown only below 10 units with a nonzero tenth. So 15 shows as 1.5, while
		// 20 shows as 2 and 120 shows as 12.
		boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
		return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
	}

	/*getting data from api*/
	public class GetCriticalNormalAbnormalDetails extends AsyncTask<String, Void, String> {

		/**
		 * Created and shown on the UI thread in onPreExecute and dismissed first in onPostExecute;
		 * it is not cancelable, so input is blocked while the call runs.
		 */
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(context);
			pd.setMessage("Please wait . . . ");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			List<ParamsPojo> Parameters = new ArrayList();
			Parameters.add(new ParamsPojo("DrillType", params[0]));
			Parameters.add(new ParamsPojo("DISTLGDCODE", params[1]));
			Parameters.add(new ParamsPojo("LabCode", params[2]));
			Parameters.add(new ParamsPojo("FacilityCode", params[3]));
			Parameters.add(new ParamsPojo("DivId", params[4]));

			return WebServiceCall.HLLAPICall("GetCriticalNormalAbnormalDetails_New ", Parameters);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			try {
				pd.dismiss();
				// On a null response, equals throws and the catch shows the same "Server Not
				// Responding" alert as an empty one.
				if (!s.equals("")) {
					Gson gson = new Gson();
					GetCriticalNormalAbnormalDetailsPojo pojo = gson.fromJson(s, GetCriticalNormalAbnormalDetailsPojo.class);
					String status = pojo.getStatus();
					String message = pojo.getMessage();
					if (status.equalsIgnoreCase("success")) {
						// Replaces the list that the search listener filters, so later searches
						// run over the fetched districts.
						demographicList = pojo.getOutput();
						if (demographicList.size() > 0) {
							rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, demographicList,"nr"));
							int phctotal = 0, rhtotal = 0, dhtotal = 0;
							for (int i = 0; i < demographicList.size(); i++) {
								// Counts arrive as strings. A non-numeric value throws
								// NumberFormatException, which is caught below and reported as the
								// server not responding.
								phctotal += Integer.parseInt(demographicList.get(i).getPHC_Normal());
								rhtotal += Integer.parseInt(demographicList.get(i).getRH_Normal());
								dhtotal += Integer.parseInt(demographicList.get(i).getDH_Normal());
							}
							// Each label is the short count, a newline and its share of the three
							// totals. Totals of 600, 300 and 100 give "600\n(60.0 %)" here.
							tv_phctotal.setText(format(phctotal) + "\n" + "(" + getPercent(phctotal, phctotal, rhtotal, dhtotal) + " %" + ")");
							tv_rhtotal.setText(format(rhtotal) + "\n" + "(" + getPercent(rhtotal, phctotal, rhtotal, dhtotal) + " %" + ")");
							tv_dhtotal.setText(format(dhtotal) + "\n" + "(" + getPercent(dhtotal, phctotal, rhtotal, dhtotal) + " %" + ")");

						} else {
							Utilities.showMessageString("Empty response from service", context);
						}
					} else {
						Utilities.showAlertDialog(context, status, message, false);
					}
				} else {
					Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
				}


			} catch (Exception ex) {
				ex.printStackTrace();
				Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
			}
		}
	}


}
