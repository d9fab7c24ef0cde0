/*
 * Shows the count of critical results for each district in a list, fetched once at creation from
 * the HLL API using drill type "4" and the district and division codes taken from the launching
 * intent. Gson parses the response into a list that feeds a RecyclerView adapter, and the same
 * list is filtered by district name as the user types in the search view. After a successful load,
 * the PHC, RH and DH critical counts are summed over all rows and shown with a short suffix and
 * each one's share of the combined total.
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

public class DashboardDemographicDistWiseCritical_Activity extends Activity {

    private Context context;
    private RecyclerView rv_demographiclist;
    private SearchView searchView;
    /**
     * demographicList starts empty, so filtering before the response arrives gives an empty list.
     * After a successful load the service list replaces it. distSearchedList is rebuilt for every
     * query, and for an empty query it points at demographicList itself.
     */
    private ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> demographicList,distSearchedList;
    private TextView tv_phctotal,tv_rhtotal,tv_dhtotal;
    /**
     * These come from intent extras and are passed to the request exactly as received.
     */
    private String DivisionId,DISTLGDCODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_demographicdistwise);
        // init must run first, because the later steps use the context and views it assigns.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init() {
        context=this;
        DivisionId=getIntent().getStringExtra("DivisionId");
        DISTLGDCODE=getIntent().getStringExtra("DISTLGDCODE");

        rv_demographiclist=(RecyclerView)findViewById(R.id.rv_demographiclist);
        searchView=(SearchView)findViewById(R.id.searchView);
        rv_demographiclist.setLayoutManager(new LinearLayoutManager(context));
        tv_phctotal=(TextView)findViewById(R.id.tv_phctotal);
        tv_rhtotal=(TextView)findViewById(R.id.tv_rhtotal);
        tv_dhtotal=(TextView)findViewById(R.id.tv_dhtotal);

        demographicList = new ArrayList<>();
    }
    private void setDefaults() {
        // Without connectivity no request is made and the list stays empty. The five arguments map
        // in order to DrillType, DISTLGDCODE, LabCode, FacilityCode and DivId in doInBackground.
        if(Utilities.isInternetAvailable(context))
            new GetCriticalNormalAbnormalDetails().execute("4", DISTLGDCODE, "0","0",DivisionId);
        else
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);

    }

    private void setEventListner() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                // The match is a case-insensitive substring test on the district name, so the
                // query "PUR" keeps a district named "Nagpur". An empty query shows the full list
                // again. Each query sets a new adapter instead of updating the existing one.
                if(!query.equals("")){
                    distSearchedList=new ArrayList<>();
                    for (GetCriticalNormalAbnormalDetailsOutputPojo district : demographicList) {
                        if (district.getDISTNAME().toLowerCase().contains(query.toLowerCase())) {
                            distSearchedList.add(district);
                        }
                    }
                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList, "cr"));
                }
                else{
                    distSearchedList= demographicList;
                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList, "cr"));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Runs the same filter as a submit on every keystroke, so the list follows the
                // query as it is typed.
                if(!query.equals("")){
                    distSearchedList=new ArrayList<>();
                    for (GetCriticalNormalAbnormalDetailsOutputPojo district : demographicList) {
                        if (district.getDISTNAME().toLowerCase().contains(query.toLowerCase())) {
                            distSearchedList.add(district);
                        }
                    }
                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList, "cr"));
                }else if(query.equals("")){
                    distSearchedList= demographicList;
                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context, distSearchedList, "cr"));
                }

                return true;
            }
        });

    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);

        tool_titile.setText("Critical Demographic Report");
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
        searchView.clearFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchView.clearFocus();
    }

    /**
     * Returns count as a percentage of the sum of values, rounded to at most two decimals. US
     * symbols keep '.' as the separator so Double.valueOf can parse the text. Example: count 1
     * with values 1 and 2 gives 33.333…, formatted as "33.33". A zero total returns "0.0", and a
     * whole result such as 50 comes back as "50.0".
     */
    private String getPercent(int count,int... values) {
        int total=0;
        for(int i=0;i<values.length;i++){
            total=total+values[i];
        }
        DecimalFormat precision = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        final float per = total == 0 ? 0f : ((float) count / total) * 100;
        return String.valueOf(Double.valueOf(precision.format(per)));
    }


    /**
     * floorEntry picks the largest threshold that does not exceed the value, so any value of
     * 10,000,000 or more stays in Cr, for example "150 Cr".
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static {
        suffixes.put(1_000L, " K");
        suffixes.put(100_000L, " Lacs");
        suffixes.put(10_000_000L, " Cr");
    }

    // Formats a count with Indian-style suffixes (K, Lacs, Cr)
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit. Example: 1,234 uses floor
        // 1,000 and divisor 100, giving truncated 12 and the output "1.2 K". 250,000 gives 25,
        // which prints as "2.5 Lacs".
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the leading part is below 10 and its tenth is non-zero. So
        // 2,000 (truncated 20) prints "2 K", and 150,000,000 (truncated 150) prints "15 Cr".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


    public class GetCriticalNormalAbnormalDetails extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created in onPreExecute and dismissed first thing in onPostExecute. It is
         * not cancelable, so the screen stays blocked until the call returns.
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
        protected String doInBackground(String... inputData) {
            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();
            paramsList.add(new ParamsPojo("DrillType", inputData[0]));
            paramsList.add(new ParamsPojo("DISTLGDCODE", inputData[1]));
            paramsList.add(new ParamsPojo("LabCode", inputData[2]));
            paramsList.add(new ParamsPojo("FacilityCode", inputData[3]));
            paramsList.add(new ParamsPojo("DivId", inputData[4]));
            // Sends the method name and parameters through WebServiceCall.HLLAPICall. The returned
            // string is parsed as JSON in onPostExecute.
            return WebServiceCall.HLLAPICall("GetCriticalNormalAbnormalDetails_New ", paramsList);
        }

        @Override
        protected void onPostExecute(String strData) {
            super.onPostExecute(strData);
            try {
                pd.dismiss();
                // An empty string is treated as no response. A null result throws here and falls
                // to the catch block, which shows the same alert.
                if(!strData.equals("")) {

                    Gson gson = new Gson();
                    GetCriticalNormalAbnormalDetailsPojo data = gson.fromJson(strData, GetCriticalNormalAbnormalDetailsPojo.class);

                    String mStatus = data.getStatus();
                    String mMsg = data.getMessage();
                    // The status is compared case-insensitively. Any other status is shown
                    // together with the message the server sent.
                    if (mStatus.equalsIgnoreCase("success")) {
                        demographicList = data.getOutput();
                        if(demographicList.size()>0){
                            rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context,demographicList, "cr"));
                            int phc=0,rh=0,dh=0;
                            for(int i=0;i<demographicList.size();i++){
                                // Counts arrive as strings and are parsed and summed as int. A
                                // non-numeric value throws into the catch block after the adapter
                                // has already been set, so the list shows but the totals keep
                                // their previous text.
                                phc=phc+Integer.parseInt(demographicList.get(i).getPHC_Critical());
                                rh=rh+Integer.parseInt(demographicList.get(i).getRH_Critical());
                                dh=dh+Integer.parseInt(demographicList.get(i).getDH_Critical());

                            }
                            // Each label shows the short count and then its share of phc+rh+dh.
                            // Example: phc 30, rh 10 and dh 10 give "30\n(60.0 %)".
                            tv_phctotal.setText(format(phc)+"\n("+getPercent(phc,phc,rh,dh)+" %)");
                            tv_rhtotal.setText(format(rh)+"\n("+getPercent(rh,phc,rh,dh)+" %)");
                            tv_dhtotal.setText(format(dh)+"\n("+getPercent(dh,phc,rh,dh)+" %)");

                        }else
                            Utilities.showMessageString("Empty response from service", context);


                    } else
                        Utilities.showAlertDialog(context, mStatus, mMsg, false);

                } else
                    Utilities.showAlertDialog(context,"Please Try Again","Server Not Responding",false);

            } catch (Exception e) {
                // Any failure in parsing or in updating the views ends here and shows a generic
                // retry alert.
                e.printStackTrace();
                Utilities.showAlertDialog(context,"Please Try Again","Server Not Responding",false);

            }
        }
    }


}
