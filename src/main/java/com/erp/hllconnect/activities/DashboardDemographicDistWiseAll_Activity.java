/*
 * Loads a demographic report of critical, abnormal and normal counts and shows it both as three
 * summary cards and as a per-district list. On start it reads the stored user details from the
 * session, zeroes some area codes depending on the designation, then starts two background
 * requests to the same web service that differ only in DrillType. The "3" request fills the
 * summary cards with abbreviated counts and percentages, and the "4" request fills the
 * RecyclerView and the list that the search view filters by district name. Tapping a card opens a
 * separate activity for that category, passing on the division and district codes.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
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
import com.erp.hllconnect.services.UserSessionManager;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the three summary cards, which onClick tells apart by view id.
 */
public class DashboardDemographicDistWiseAll_Activity extends Activity implements View.OnClickListener
{
    private Context context;
    private UserSessionManager session;
    private RecyclerView rv_demographiclist;
    private SearchView searchView;
    private CardView cv_cr,cv_ab,cv_nr;
    private TextView tv_critical,tv_abnormal,tv_normal;
    /**
     * Starts empty in init and is replaced by the detail response, so a search run before that
     * response matches nothing.
     */
    private ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> demographicList;
    /**
     * Holds either a new filtered list or, when the query is empty, the very same object as
     * demographicList.
     */
    private ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> distSearchedList;
    /**
     * Filled from the stored user details and then partly reset to 0 by designation in
     * setDefaults; FacilityCode is read and reset but the requests always send "0" in its place.
     */
    private int DesignationID,DivisionId,Labcode,DISTLGDCODE,FacilityCode;
    /**
     * Lookup table for format: floorEntry picks the largest threshold not above the value, so
     * 1,000 to 99,999 get " K", 100,000 to 9,999,999 get " Lacs", and anything larger gets " Cr".
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    static
    {
        suffixes.put(1_000L, " K");
        suffixes.put(100_000L, " Lacs");
        suffixes.put(10_000_000L, " Cr");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_demographicdistwiseall);
        // init must run first, because setDefaults uses the session and context and the tasks it
        // starts write to views that init looks up.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();
    }

    private void init()
    {
        context=this;
        session=new UserSessionManager(context);
        cv_cr=findViewById(R.id.cv_cr);
        cv_ab=findViewById(R.id.cv_ab);
        cv_nr=findViewById(R.id.cv_nr);
        tv_critical=findViewById(R.id.tv_critical);
        tv_abnormal=findViewById(R.id.tv_abnormal);
        tv_normal=findViewById(R.id.tv_normal);
        rv_demographiclist=findViewById(R.id.rv_demographiclist);
        searchView=findViewById(R.id.searchView);
        // The list needs a layout manager before the adapter set in a later response can lay out
        // any rows.
        rv_demographiclist.setLayoutManager(new LinearLayoutManager(context));
        demographicList=new ArrayList<>();
    }

    private void setDefaults()
    {
        try
        {
            // Any exception in this block, such as missing or malformed JSON, is printed and skips
            // the rest of it, leaving unassigned codes at 0; the requests below still go out.
            String userDetails=session.getUserDetails().get("KEY_LOGIN_INFO");

            JSONArray jsonArray=new JSONArray(userDetails);

            // Every entry overwrites the same fields, so when the array has several objects the
            // last one's codes are used.
            for (int i=0;i<jsonArray.length(); i++)
            {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                DesignationID=jsonObject.getInt("DESGID");
                DivisionId=jsonObject.getInt("DivisionId");
                Labcode=jsonObject.getInt("Labcode");
                DISTLGDCODE=jsonObject.getInt("DISTLGDCODE");
                FacilityCode=jsonObject.getInt("FacilityCode");
            }

            // Decides which codes stay as filters: 5, 16 and 80 clear all; 10 and 71 keep only the
            // district code; 19 keeps only the division; 23 keeps division, lab and district; any
            // other designation keeps all values read.
            switch (DesignationID)
            {
                case 5:
                case 16:
                case 80:
                {
                    DivisionId=0;
                    Labcode=0;
                    DISTLGDCODE=0;
                    FacilityCode=0;
                    break;
                }
                case 10:
                {
                    Labcode=0;
                    DivisionId=0;
                    FacilityCode=0;
                    break;
                }
                case 19:
                {
                    Labcode=0;
                    DISTLGDCODE=0;
                    FacilityCode=0;
                    break;
                }
                case 23:
                {
                    FacilityCode=0;
                    break;
                }
                case 71:
                {
                    Labcode=0;
                    DivisionId=0;
                    FacilityCode=0;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (Utilities.isInternetAvailable(context))
        {
            // Argument order must match the indexes read in doInBackground: DrillType, district,
            // lab, facility, division.
            new GetCriticalNormalAbnormalMainCount().execute("3",DISTLGDCODE+"",Labcode+"","0",DivisionId+"");
            // Runs alongside the count request; only this one shows a progress dialog, and the two
            // may finish in either order since they update different views.
            new GetCriticalNormalAbnormalDetails().execute("4",DISTLGDCODE+"",Labcode+"","0",DivisionId+"");
        }
        else
        {
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        }

    }

    private void setEventListner()
    {
        cv_cr.setOnClickListener(this);
        cv_ab.setOnClickListener(this);
        cv_nr.setOnClickListener(this);

        // Submit and text change apply the same rule: a case-insensitive substring match on the
        // district name, for example "pur" keeps "Nagpur" and "Solapur". Each change builds a new
        // adapter over the result, and an empty query restores the full list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Dropping focus on submit stops the search field from holding the keyboard after
                // the user confirms a query.
                searchView.clearFocus();

                if (!query.equals(""))
                {
                    distSearchedList=new ArrayList<>();

                    for (GetCriticalNormalAbnormalDetailsOutputPojo dis:demographicList)
                    {
                        if ((dis.getDISTNAME().toLowerCase()).contains(query.toLowerCase()))
                        {
                            distSearchedList.add(dis);
                        }
                    }

                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context,distSearchedList,"all"));
                }
                else
                {
                    distSearchedList=demographicList;
                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context,distSearchedList,"all"));
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                if(!newText.equals(""))
                {
                    distSearchedList=new ArrayList<>();

                    for (GetCriticalNormalAbnormalDetailsOutputPojo dis:demographicList)
                    {
                        if ((dis.getDISTNAME().toLowerCase()).contains(newText.toLowerCase()))
                        {
                            distSearchedList.add(dis);
                        }
                    }

                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context,distSearchedList,"all"));
                }
                else if (newText.equals(""))
                {
                    distSearchedList=demographicList;
                    rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context,distSearchedList,"all"));
                }

                return true;
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        // Each card opens its own category screen with DivisionId and DISTLGDCODE passed as
        // strings; the lab code is not passed on.
        switch (v.getId())
        {
            case R.id.cv_cr:
            {
                startActivity(new Intent(context,DashboardDemographicDistWiseCritical_Activity.class)
                        .putExtra("DivisionId",DivisionId+"")
                        .putExtra("DISTLGDCODE",DISTLGDCODE+"")
                );

                break;
            }
            case R.id.cv_ab:
            {
                startActivity(new Intent(context,DashboardDemographicDistWiseAbnormal_Activity.class)
                        .putExtra("DivisionId",DivisionId+"")
                        .putExtra("DISTLGDCODE",DISTLGDCODE+"")
                );

                break;
            }
            case R.id.cv_nr:
            {
                startActivity(new Intent(context,DashboardDemographicDistWiseNormal_Activity.class)
                        .putExtra("DivisionId",DivisionId+"")
                        .putExtra("DISTLGDCODE",DISTLGDCODE+"")
                );

                break;
            }

        }
    }

    /**
     * The toolbar views come from the layout; the left button is shown as a back arrow and closes
     * this screen.
     */
    private void setUpToolBar()
    {
        ImageButton tool_leftbtn = findViewById(R.id.tool_leftbtn);
        TextView tool_titile = findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Demographic Report");

        tool_leftbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                DashboardDemographicDistWiseAll_Activity.this.finish();
            }
        });
    }

    /**
     * Fills the three summary cards from the first row of the "3" response; it shows no dialog,
     * and an empty response leaves the cards unchanged.
     */
    public class GetCriticalNormalAbnormalMainCount extends AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... Params)
        {
            List<ParamsPojo> params = new ArrayList<>();

            params.add(new ParamsPojo("DrillType",Params[0]));
            params.add(new ParamsPojo("DISTLGDCODE",Params[1]));
            params.add(new ParamsPojo("LabCode",Params[2]));
            params.add(new ParamsPojo("FacilityCode",Params[3]));
            params.add(new ParamsPojo("DivId",Params[4]));

            return WebServiceCall.HLLAPICall("GetCriticalNormalAbnormalDetails_New ",params);
        }

        @Override
        protected void onPostExecute(String response)
        {
            super.onPostExecute(response);

            try
            {
                // Unlike the detail task, an empty response here shows no message.
                if (!response.equals(""))
                {
                    GetCriticalNormalAbnormalDetailsPojo getCriticalNormalAbnormalDetailsPojo=new Gson().fromJson(response, GetCriticalNormalAbnormalDetailsPojo.class);
                    String status=getCriticalNormalAbnormalDetailsPojo.getStatus();
                    String message=getCriticalNormalAbnormalDetailsPojo.getMessage();

                    if (status.equalsIgnoreCase("success"))
                    {
                        ArrayList<GetCriticalNormalAbnormalDetailsOutputPojo> output=getCriticalNormalAbnormalDetailsPojo.getOutput();

                        if (output.size()>0)
                        {
                            GetCriticalNormalAbnormalDetailsOutputPojo getCriticalNormalAbnormalDetailsOutputPojo =new GetCriticalNormalAbnormalDetailsOutputPojo();
                            // Only the first row is read; its three counts serve as both the shown
                            // totals and the sum for the percentages.
                            getCriticalNormalAbnormalDetailsOutputPojo=output.get(0);

                            String critical=getCriticalNormalAbnormalDetailsOutputPojo.getCRITICAL();
                            String abnormal=getCriticalNormalAbnormalDetailsOutputPojo.getABNORMAL();
                            String normal=getCriticalNormalAbnormalDetailsOutputPojo.getNORMAL();

                            // Worked case with critical 1500, abnormal 3000 and normal 5500: the
                            // sum is 10000, so the cards read "1.5 K (15.0 %)", "3 K (30.0 %)" and
                            // "5.5 K (55.0 %)". A count that is not a number throws, which the
                            // catch below turns into the retry alert.
                            tv_critical.setText(format(Long.parseLong(critical))+"\n"+"("+getPercent(Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getCRITICAL()),
                                    Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getCRITICAL()),
                                    Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getABNORMAL()),
                                    Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getNORMAL()))+" %"+")");

                            tv_abnormal.setText(format(Long.parseLong(abnormal))+"\n"+"("+getPercent(Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getABNORMAL()),
                                    Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getCRITICAL()),
                                    Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getABNORMAL()),
                                    Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getNORMAL()))+" %"+")");

                            tv_normal.setText(format(Long.parseLong(normal))+"\n"+"("+getPercent(Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getNORMAL()),
                                    Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getCRITICAL()),
                                    Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getABNORMAL()),
                                    Integer.parseInt(getCriticalNormalAbnormalDetailsOutputPojo.getNORMAL()))+" %"+")");
                        }
                        else
                        {
                            Utilities.showMessageString("Empty response from service",context);
                        }
                    }
                    else
                    {
                        Utilities.showAlertDialog(context,status,message,false);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }

        }
    }

    /**
     * Loads the "4" per-district rows into the list. It shows a non-cancellable dialog that
     * onPostExecute dismisses before parsing, so an error in the response can't leave the dialog
     * showing.
     */
    public class GetCriticalNormalAbnormalDetails extends AsyncTask<String,Void,String>
    {
        private ProgressDialog pd;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... Params)
        {
            List<ParamsPojo> params = new ArrayList<>();

            params.add(new ParamsPojo("DrillType",Params[0]));
            params.add(new ParamsPojo("DISTLGDCODE",Params[1]));
            params.add(new ParamsPojo("LabCode",Params[2]));
            params.add(new ParamsPojo("FacilityCode",Params[3]));
            params.add(new ParamsPojo("DivId",Params[4]));

            return WebServiceCall.HLLAPICall("GetCriticalNormalAbnormalDetails_New ",params);
        }

        @Override
        protected void onPostExecute(String response)
        {
            super.onPostExecute(response);

            try
            {
                pd.dismiss();

                if (!response.equals(""))
                {
                    GetCriticalNormalAbnormalDetailsPojo getCriticalNormalAbnormalDetailsPojo=new Gson().fromJson(response, GetCriticalNormalAbnormalDetailsPojo.class);
                    String status=getCriticalNormalAbnormalDetailsPojo.getStatus();
                    String message=getCriticalNormalAbnormalDetailsPojo.getMessage();

                    if (status.equalsIgnoreCase("success"))
                    {
                        // Replacing the field, not just the adapter, keeps later searches working
                        // on the latest rows.
                        demographicList=getCriticalNormalAbnormalDetailsPojo.getOutput();

                        if (demographicList.size()>0)
                        {
                            rv_demographiclist.setAdapter(new DemographicDistWiseListAdapter(context,demographicList,"all"));
                        }
                        else
                        {
                            Utilities.showMessageString("Empty response from service",context);
                        }
                    }
                    else
                    {
                        Utilities.showAlertDialog(context,status,message,false);
                    }
                }
                else
                {
                    // Unlike the count task, an empty response here is shown to the user as a
                    // server failure.
                    Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }

        }
    }

    /**
     * Returns x as a percentage of the sum of args, rounded to at most two decimals with
     * DecimalFormat's default half-even rounding. A zero sum returns "0.0" rather than dividing by
     * zero.
     */
    private String getPercent(int x,int... args)
    {
        int sum=0;

        for (int i=0;i<args.length;i++)
        {
            sum = sum + args[i];
        }

        if (sum==0)
        {
            return String.valueOf(0.0);
        }

        // US symbols force '.' as the decimal separator, so Double.valueOf below can parse the
        // result in any device locale. For 1 of 3, 33.333 formats as "33.33" and prints as 33.33.
        DecimalFormat format=new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Casting to float avoids integer division, which would turn every share below 100 % into
        // 0.
        return String.valueOf(Double.valueOf(format.format(((float)x/sum)*100)));
    }

    /**
     * Abbreviates a count with the suffixes table, showing one decimal only when the leading
     * number has a single digit.
     */
    public static String format(long value)
    {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // Negative values format their magnitude behind a minus sign; the case above handles
        // MIN_VALUE, whose negation would overflow.
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit: 234,567 uses 100,000 and
        // gives 23, later shown as 2.3; 25,000 uses 1,000 and gives 250.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only when the leading part is one digit and the kept tenth is not
        // zero: 23 becomes "2.3 Lacs", 30 becomes "3 K", and 250 becomes "25 K".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Clearing focus on return keeps the search field from grabbing focus and popping up the
        // keyboard.
        searchView.clearFocus();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Also done on pause, so the field does not keep focus while the screen is hidden.
        searchView.clearFocus();
    }
}
