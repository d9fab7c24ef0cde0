/*
 * Loads abnormal demographic counts per district for the division and district codes passed in the
 * launching Intent, then shows them in a searchable list with three summary totals. onCreate wires
 * the views, starts a background web-service fetch if the network is reachable, and sets up search
 * and the toolbar. The AsyncTask's onPostExecute parses the JSON with Gson, fills the RecyclerView
 * and sums the PHC, RH and DH abnormal counts. Each total is shown in compact form with its share
 * of the three combined. demographicList holds the fetched rows and is what the search filters.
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

public class DashboardDemographicDistWiseAbnormal_Activity extends Activity {

    private Context context;
    private RecyclerView rv_demographiclist;
    private ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> demographicList;
    private ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> distSearchedList;
    private String DISTLGDCODE, DivisionId;
    private SearchView searchView;
    private TextView tv_phctotal, tv_rhtotal, tv_dhtotal;

    /**
     * Thresholds for format(): floorEntry picks the largest key not above the value, so 1,000 uses
     * " K", 100,000 uses " Lacs" and 10,000,000 and above use " Cr".
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();

    static {
        suffixes.put(1_000L, " K");
        suffixes.put(100_000L, " Lacs");
        suffixes.put(10_000_000L, " Cr");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_demographicdistwise);
        // init must run first, because setDefaults and setEventListner use the context, views and
        // list it creates.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context = DashboardDemographicDistWiseAbnormal_Activity.this;
        // getStringExtra returns null for a missing extra, and that null is passed on unchanged as
        // a service parameter.
        DivisionId = getIntent().getStringExtra("DivisionId");
        DISTLGDCODE = getIntent().getStringExtra("DISTLGDCODE");

        rv_demographiclist = findViewById(R.id.rv_demographiclist);
        searchView = findViewById(R.id.searchView);
        rv_demographiclist.setLayoutManager(new LinearLayoutManager(context));

        tv_phctotal = findViewById(R.id.tv_phctotal);
        tv_rhtotal = findViewById(R.id.tv_rhtotal);
        tv_dhtotal = findViewById(R.id.tv_dhtotal);

        // Starts empty so a search typed before the response arrives filters nothing instead of
        // iterating null; onPostExecute later replaces this reference.
        demographicList = new ArrayList<>();
    }

    private void setDefaults() {
        if (Utilities.isInternetAvailable(context)) {
            // The five arguments map by position to DrillType, DISTLGDCODE, LabCode, FacilityCode
            // and DivId in doInBackground.
            new GetCriticalNormalAbnormalDetails().execute("4", DISTLGDCODE, "0", "0", DivisionId);
        } else
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
    }

    private void setEventListner() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // A non-empty query keeps rows whose district name contains it, ignoring case, so
                // "pu" matches "Pune"; an empty query restores the full list.
                if (!query.equals("")) {
                    distSearchedList = new ArrayList<>();
                    for (GetCriticalNormalAbnormalDetailsOutputPojo object : demographicList) {
                        if (object.getDISTNAME().toLowerCase().contains(query.toLowerCase())) {
                            distSearchedList.add(object);
                        }
                    }
                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList, "ab"));
                } else {
                    // Points at the loaded list itself rather than a copy.
                    distSearchedList = demographicList;
                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList, "ab"));
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Same filter as on submit, rerun on every text change with a fresh adapter each
                // time; the else-if branch covers every remaining case.
                if (!newText.equals("")) {
                    distSearchedList = new ArrayList<>();
                    for (GetCriticalNormalAbnormalDetailsOutputPojo object : demographicList) {
                        if (object.getDISTNAME().toLowerCase().contains(newText.toLowerCase())) {
                            distSearchedList.add(object);
                        }
                    }
                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList, "ab"));
                } else if (newText.equals("")) {
                    distSearchedList = demographicList;
                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList, "ab"));
                }

                return true;
            }
        });
    }

    private void setUpToolBar() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_back.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Abnormal Demographic Report");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        searchView.clearFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchView.clearFocus();
    }

    /**
     * Sums the varargs into the denominator and returns "0.0" when it is zero, which avoids a
     * division by zero. For value 1 and totals 1, 1, 1: 1/3*100 = 33.333 in float, "##.##" formats
     * it as "33.33", and Double.valueOf turns it back into "33.33". Whole results gain ".0", so 25
     * of 100 gives "25.0".
     */
    private String getPercent(int value, int... total) {
        int t = 0;
        for (int i = 0; i < total.length; i++) {
            t = t + total[i];
        }
        if (t == 0) return "0.0";
        DecimalFormat decim = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        return String.valueOf(Double.valueOf(decim.format(((float) value / (float) t) * 100)));
    }

    /**
     * Compacts a count using the suffixes map. For 1500: floor key 1000, divide by 100 gives 15,
     * which is below 100 and has a fraction, so the result is "1.5 K". For 2000: 20 has no
     * fraction, so the result is "2 K". For 12000: 120 is not below 100, so the result is "12 K".
     * For 250000: "2.5 Lacs".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


    /**
     * onPreExecute shows a non-cancelable progress dialog. doInBackground builds the named
     * parameters and calls the service off the UI thread. onPostExecute parses the result and
     * updates the views on the UI thread.
     */
    public class GetCriticalNormalAbnormalDetails extends AsyncTask<String, Void, String> {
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
        protected String doInBackground(String... strings) {
            List<ParamsPojo> paramList = new ArrayList<>();
            paramList.add(new ParamsPojo("DrillType", strings[0]));
            paramList.add(new ParamsPojo("DISTLGDCODE", strings[1]));
            paramList.add(new ParamsPojo("LabCode", strings[2]));
            paramList.add(new ParamsPojo("FacilityCode", strings[3]));
            paramList.add(new ParamsPojo("DivId", strings[4]));

            String result = WebServiceCall.HLLAPICall("GetCriticalNormalAbnormalDetails_New ", paramList);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismissing first closes the dialog on every path below, including the exception
                // path.
                pd.dismiss();
                // A null result throws here and lands in the catch, so it shows the same alert as
                // an empty one.
                if (!result.equals("")) {
                    GetCriticalNormalAbnormalDetailsPojo response = new Gson().fromJson(result, GetCriticalNormalAbnormalDetailsPojo.class);
                    String status = response.getStatus();
                    String msg = response.getMessage();
                    // Any other status shows the server's own status and message as the alert
                    // title and body.
                    if (status.equalsIgnoreCase("success")) {
                        demographicList = response.getOutput();
                        // The adapter uses "ab" here as it does in the search listeners, so the
                        // filtered and unfiltered lists render alike.
                        if (demographicList.size() > 0) {

                            rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, demographicList, "ab"));

                            int phc = 0, rh = 0, dh = 0;
                            for (int i = 0; i < demographicList.size(); i++) {
                                String phctotal = demographicList.get(i).getPHC_Abnormal();
                                String rhtotal = demographicList.get(i).getRH_Abnormal();
                                String dhtotal = demographicList.get(i).getDH_Abnormal();

                                // Each count arrives as a string; a null or non-numeric value
                                // throws NumberFormatException after the adapter is already set,
                                // and the catch then shows the retry alert.
                                phc += Integer.parseInt(phctotal);
                                rh += Integer.parseInt(rhtotal);
                                dh += Integer.parseInt(dhtotal);
                            }

                            // Each label shows the compact count, a newline, then its share of
                            // phc+rh+dh; for phc 1500, rh 500 and dh 0 this gives "1.5 K" with
                            // "(75.0 %)" below.
                            tv_phctotal.setText(format(phc) + "\n(" + getPercent(phc, phc, rh, dh) + " %)");
                            tv_rhtotal.setText(format(rh) + "\n(" + getPercent(rh, phc, rh, dh) + " %)");
                            tv_dhtotal.setText(format(dh) + "\n(" + getPercent(dh, phc, rh, dh) + " %)");
                        } else
                            Utilities.showMessageString("Empty response from service", context);

                    } else {
                        // The status string becomes the dialog title, so a server reply of
                        // "failure" appears verbatim.
                        Utilities.showAlertDialog(context, status, msg, false);
                    }
                } else
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            } catch (Exception ex) {
                ex.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }
}
