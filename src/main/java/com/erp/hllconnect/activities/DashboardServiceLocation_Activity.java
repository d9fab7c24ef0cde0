/*
 * Shows a service-location dashboard with three summary cards of facility counts per category and
 * a searchable list of facilities for the selected category. On creation it reads the logged-in
 * user's designation, district and division from the session and blanks the filters that the
 * designation does not use. It then requests the summary (Type 1); the summary callback fills the
 * cards, picks the first category and chains a list request (Type 2). Card taps, swipe-to-refresh
 * and the grid send the same Type 2 request for another category, and the search box filters the
 * last loaded list in memory. Both request tasks share one progress dialog and the fields
 * FACILITYTYPE and facilityTypeDrillList, which link the handlers to the latest response.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.FacilityTypeDrillDownAdapter;
import com.erp.hllconnect.model.FacilityTypeDrillDownList;
import com.erp.hllconnect.model.FacilityTypeList;
import com.erp.hllconnect.model.FacilityTypeListDrillDownPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardServiceLocation_Activity extends Activity {
    private Context context;
    private UserSessionManager session;
    private ProgressDialog pd;
    /**
     * Rows of the last list response; search results are filtered copies of it, and an empty query
     * shows it again unchanged.
     */
    private ArrayList<FacilityTypeDrillDownList> facilityTypeDrillList;
    private ArrayList<FacilityTypeList> facilityTypeList;
    private LinearLayout ll_title;
    private CardView cv_search, cv_one, cv_two, cv_three;
    private RecyclerView rv_gridfacilitytype, rv_facilitytypelist;
    private SearchView searchView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filter values sent with each request once setDefaults has run; Labcode keeps its initial 0
     * because nothing shown assigns it.
     */
    private int DesignationID, DivisionId, DISTLGDCODE, Labcode = 0, FacilityCode;
    /**
     * Category of the list being requested; set from the first summary entry, a card or a grid
     * item, and reused by swipe-to-refresh.
     */
    private String FACILITYTYPE;
    private TextView tv_onecount, tv_onetype, tv_twocount, tv_twotype, tv_threecount, tv_threetype;
    private int[] colorArray;
    /**
     * Summary entries behind the three cards, null until a summary response has an entry at that
     * index; the card click handlers read FtypeCat from them.
     */
    JSONObject jsonObj1, jsonObj2, jsonObj3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_servicelocation);
        // init must run first: setDefaults uses the session and views it creates, and it starts a
        // request whose callback writes to those views.
        init();
        setDefaults();
        setEventHandler();
        setUpToolBar();
    }

    /**
     * Binds the views and creates the session, dialog and empty lists; the category strip scrolls
     * horizontally and the facility list vertically.
     */
    private void init() {
        context = this;
        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        cv_search = (CardView) findViewById(R.id.cv_search);
        rv_gridfacilitytype = (RecyclerView) findViewById(R.id.rv_gridfacilitytype);
        rv_facilitytypelist = (RecyclerView) findViewById(R.id.rv_facilitytypelist);
        searchView = (SearchView) findViewById(R.id.searchView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_gridfacilitytype.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_facilitytypelist.setLayoutManager(new LinearLayoutManager(context));
        tv_onecount = (TextView) findViewById(R.id.tv_onecount);
        tv_onetype = (TextView) findViewById(R.id.tv_onetype);
        tv_twocount = (TextView) findViewById(R.id.tv_twocount);
        tv_twotype = (TextView) findViewById(R.id.tv_twotype);
        tv_threecount = (TextView) findViewById(R.id.tv_threecount);
        tv_threetype = (TextView) findViewById(R.id.tv_threetype);
        cv_one = (CardView) findViewById(R.id.cv_one);
        cv_two = (CardView) findViewById(R.id.cv_two);
        cv_three = (CardView) findViewById(R.id.cv_three);
        facilityTypeList = new ArrayList<>();
        facilityTypeDrillList = new ArrayList<>();
    }

    private void setDefaults() {
        try {
            // The login info is a JSON array, and each entry overwrites the four values, so with
            // several entries the last one wins. A parse failure skips the rest of the try,
            // leaving the fields at 0 or at whatever was already read, but the summary request
            // below still runs.
            JSONArray jarray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                DesignationID = object.getInt("DESGID");
                DivisionId = object.getInt("DivisionId");
                DISTLGDCODE = object.getInt("DISTLGDCODE");
                FacilityCode = object.getInt("FacilityCode");
            }
            // Clear the filters that do not apply to the user's designation
            switch (DesignationID) {
                // Designations not listed keep every value read from the login; for example,
                // designation 23 zeroes only DivisionId and DISTLGDCODE, so its FacilityCode stays
                // as read.
                case 10:
                    DivisionId = 0;
                    Labcode = 0;
                    FacilityCode = 0;
                    break;
                case 23:
                    DivisionId = 0;
                    DISTLGDCODE = 0;
                    break;
                case 19:
                    Labcode = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
                case 71:
                    DivisionId = 0;
                    Labcode = 0;
                    FacilityCode = 0;
                    break;
                case 5:
                case 16:
                case 80:
                    Labcode = 0;
                    DivisionId = 0;
                    DISTLGDCODE = 0;
                    FacilityCode = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        colorArray = new int[]{getResources().getColor(R.color.dashb1),
                getResources().getColor(R.color.dashb11),
                getResources().getColor(R.color.dashb2),
                getResources().getColor(R.color.dashb3),
                getResources().getColor(R.color.dashb4),
                getResources().getColor(R.color.dashb5),
                getResources().getColor(R.color.dashb7),
                getResources().getColor(R.color.dashb13)};
        if (Utilities.isNetworkAvailable(context)) {
            // Type 1 with category "0" asks for the per-category summary; the argument order
            // matches the indexes read in doInBackground: type, month, year, category,
            // designation, district, lab, division.
            new GetSummaryDrillDownDetails1().execute("1", "0", "0", "0", DesignationID + "", DISTLGDCODE + "", Labcode + "", DivisionId + "");
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
        // Title and search stay hidden until a list response with rows arrives; the first card
        // starts highlighted because the summary callback selects its category.
        ll_title.setVisibility(View.GONE);
        cv_search.setVisibility(View.GONE);
        cv_one.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    private void setEventHandler() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the list for the current category; the refresh spinner is stopped at
                // once because the progress dialog covers the wait.
                if (Utilities.isNetworkAvailable(context)) {
                    new GetSummaryDrillDownDetails2().execute("2", "0", "0", FACILITYTYPE, DesignationID + "", DISTLGDCODE + "", Labcode + "",DivisionId+"");
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                }
            }
        });
        rv_gridfacilitytype.addOnItemTouchListener(
                new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Takes the category of the tapped item from facilityTypeList and reloads
                        // the list for it.
                        FACILITYTYPE = facilityTypeList.get(position).getFtypeCat();
                        if (Utilities.isNetworkAvailable(context)) {
                            new GetSummaryDrillDownDetails2().execute("2", "0", "0", FACILITYTYPE, DesignationID + "", DISTLGDCODE + "", Labcode + "",DivisionId+"");
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }
                })
        );

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filters in memory: each row's facility name, district name and short type are
                // lowercased and joined with no separator, then searched for the lowercased query.
                // For name "Alpha" and district "Beta" the text starts "alphabeta", so "ab"
                // matches across the join. A new adapter is built each time, and
                // facilityTypeDrillList itself is not changed.
                searchView.clearFocus();
                if (!query.equals("")) {
                    ArrayList<FacilityTypeDrillDownList> filterdlist = new ArrayList<>();
                    for (FacilityTypeDrillDownList item : facilityTypeDrillList) {
                        String fName = item.getFACILITYNAME().toLowerCase();
                        String mName = item.getDISTNAME().toLowerCase();
                        String title = item.getFTypeShort().toLowerCase();
                        String concateString = fName + mName+title;
                        if (concateString.contains(query.toLowerCase())) {
                            filterdlist.add(item);
                        }
                    }
                    rv_facilitytypelist.setAdapter(new FacilityTypeDrillDownAdapter(context, filterdlist));
                } else {
                    rv_facilitytypelist.setAdapter(new FacilityTypeDrillDownAdapter(context, facilityTypeDrillList));
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Same filtering as on submit, but run on every keystroke; clearing the box
                // restores the full list.
                if (!newText.equals("")) {
                    ArrayList<FacilityTypeDrillDownList> filterdlist = new ArrayList<>();
                    for (FacilityTypeDrillDownList item : facilityTypeDrillList) {
                        String fName = item.getFACILITYNAME().toLowerCase();
                        String mName = item.getDISTNAME().toLowerCase();
                        String title = item.getFTypeShort().toLowerCase();
                        String concateString = fName + mName+title ;
                        if (concateString.contains(newText.toLowerCase())) {
                            filterdlist.add(item);
                        }
                    }
                    rv_facilitytypelist.setAdapter(new FacilityTypeDrillDownAdapter(context, filterdlist));
                } else if (newText.equals("")) {
                    rv_facilitytypelist.setAdapter(new FacilityTypeDrillDownAdapter(context, facilityTypeDrillList));
                }
                return true;
            }
        });

        cv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Does nothing until the summary has set jsonObj1. Otherwise it highlights
                    // this card, whitens the other two and reloads the list for its category,
                    // changing the highlight even when no network is found.
                    if (jsonObj1 != null) {
                        cv_one.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        cv_two.setCardBackgroundColor(getResources().getColor(R.color.white));
                        cv_three.setCardBackgroundColor(getResources().getColor(R.color.white));
                        FACILITYTYPE = jsonObj1.getString("FtypeCat");
                        if (Utilities.isNetworkAvailable(context)) {
                            new GetSummaryDrillDownDetails2().execute("2", "0", "0", FACILITYTYPE, DesignationID + "", DISTLGDCODE + "", Labcode + "",DivisionId+"");
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        cv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (jsonObj2 != null) {
                        cv_one.setCardBackgroundColor(getResources().getColor(R.color.white));
                        cv_two.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        cv_three.setCardBackgroundColor(getResources().getColor(R.color.white));
                        FACILITYTYPE = jsonObj2.getString("FtypeCat");
                        // The refresh spinner is stopped here too, although a card tap does not
                        // start it.
                        if (Utilities.isNetworkAvailable(context)) {
                            new GetSummaryDrillDownDetails2().execute("2", "0", "0", FACILITYTYPE, DesignationID + "", DISTLGDCODE + "", Labcode + "",DivisionId+"");
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        cv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (jsonObj3 != null) {
                        // Unlike the other two cards, the highlight changes only when a network is
                        // available, after FACILITYTYPE has already been set.
                        FACILITYTYPE = jsonObj3.getString("FtypeCat");
                        if (Utilities.isNetworkAvailable(context)) {
                            cv_one.setCardBackgroundColor(getResources().getColor(R.color.white));
                            cv_two.setCardBackgroundColor(getResources().getColor(R.color.white));
                            cv_three.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            new GetSummaryDrillDownDetails2().execute("2", "0", "0", FACILITYTYPE, DesignationID + "", DISTLGDCODE + "", Labcode + "",DivisionId+"");
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears focus on return so the search box does not reopen the soft keyboard.
        searchView.clearFocus();
    }

    private void setUpToolBar() {
        ImageButton imageButton_left;
        TextView tv_title;
        // The left toolbar button acts as back and closes the activity.
        imageButton_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        tv_title = (TextView) findViewById(R.id.tool_titile);
        imageButton_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Service Location");
        imageButton_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads the facility rows for one category (Type 2) and shows them in the list.
     */
    public class GetSummaryDrillDownDetails2 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Shows the shared dialog, which cannot be cancelled, so the user waits for the
            // response.
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Indexes 0 to 7 are read, so callers must pass eight strings. IsApproved and
            // Facilitycode are always sent as "0", so the FacilityCode read from the login is not
            // part of the request.
            List<ParamsPojo> param = new ArrayList<>();
            param.add(new ParamsPojo("Type", params[0]));
            param.add(new ParamsPojo("MonthId", params[1]));
            param.add(new ParamsPojo("Year", params[2]));
            param.add(new ParamsPojo("FacilityCayegory", params[3]));
            param.add(new ParamsPojo("DesgId", params[4]));
            param.add(new ParamsPojo("DistLGDCode", params[5]));
            param.add(new ParamsPojo("LabCode", params[6]));
            param.add(new ParamsPojo("IsApproved", "0"));
            param.add(new ParamsPojo("DIVID", params[7]));
            param.add(new ParamsPojo("Facilitycode", "0"));
            return (WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", param));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before parsing so that it closes on every outcome.
            pd.dismiss();
            try {
                // An empty response leaves the list and fields as they were. Any exception,
                // including one from a null response or from JSON that Gson cannot map, ends in
                // the "Server Not Responding" alert.
                if (!response.equals("")) {
                    // The field is reset before parsing, so after a non-success status any search
                    // runs over an empty list.
                    facilityTypeDrillList = new ArrayList<>();
                    FacilityTypeListDrillDownPojo facilityTypePojo = new Gson().fromJson(response, FacilityTypeListDrillDownPojo.class);
                    String status = facilityTypePojo.getStatus();
                    String message = facilityTypePojo.getMessage();
                    if (status.equalsIgnoreCase("success")) {
                        facilityTypeDrillList = facilityTypePojo.getOutput();
                        // An empty output clears the list and hides the title and search.
                        if (facilityTypeDrillList.size() > 0) {
                            rv_facilitytypelist.setAdapter(new FacilityTypeDrillDownAdapter(context, facilityTypeDrillList));
                            ll_title.setVisibility(View.VISIBLE);
                            cv_search.setVisibility(View.VISIBLE);
                        } else {
                            rv_facilitytypelist.setAdapter(new FacilityTypeDrillDownAdapter(context, facilityTypeDrillList));
                            ll_title.setVisibility(View.GONE);
                            cv_search.setVisibility(View.GONE);
                        }
                    } else {
                        // Shows the server status as the title and its message as the text.
                        Utilities.showAlertDialog(context, status, message, false);
                    }
                }
                searchView.clearFocus();
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
            // Focus is cleared again after the catch, so it also happens when an exception skipped
            // the call inside the try.
            searchView.clearFocus();
        }
    }

    /**
     * Loads the per-category summary (Type 1) for the three cards, then chains the list request
     * for the first category.
     */
    public class GetSummaryDrillDownDetails1 extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait . . . ");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds the same parameter list as GetSummaryDrillDownDetails2; only the values
            // passed in differ.
            List<ParamsPojo> param = new ArrayList<>();
            param.add(new ParamsPojo("Type", params[0]));
            param.add(new ParamsPojo("MonthId", params[1]));
            param.add(new ParamsPojo("Year", params[2]));
            param.add(new ParamsPojo("FacilityCayegory", params[3]));
            param.add(new ParamsPojo("DesgId", params[4]));
            param.add(new ParamsPojo("DistLGDCode", params[5]));
            param.add(new ParamsPojo("LabCode", params[6]));
            param.add(new ParamsPojo("IsApproved", "0"));
            param.add(new ParamsPojo("DIVID", params[7]));
            param.add(new ParamsPojo("Facilitycode", "0"));
            return (WebServiceCall.HLLAPICall("GetSummaryDrillDownDetails_New", param));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed here and shown again by the chained task's onPreExecute,
            // because both tasks share pd.
            pd.dismiss();
            try {
                if (!response.equals("")) {
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    // The message is read but not kept, so a response without it throws and
                    // reaches the alert.
                    jsonObj.getString("message");
                    // Status is compared ignoring case; a non-success status or an empty output
                    // array changes nothing and starts no list request.
                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("output");
                        if (jsonArray.length() > 0) {
                            jsonObj1 = jsonArray.getJSONObject(0);
                            if (jsonObj1 != null) {
                                // Card text is the category plus " LEVEL", and counts use US digit
                                // grouping, so 12345 shows as "12,345". FACILITYTYPE is taken only
                                // from the first entry, which makes it the category of the chained
                                // list request.
                                tv_onetype.setText(jsonObj1.getString("FtypeCat") + " LEVEL");
                                FACILITYTYPE = jsonObj1.getString("FtypeCat");
                                tv_onecount.setText(NumberFormat.getNumberInstance(Locale.US).format(jsonObj1.getInt("FACILITY_COUNT")));
                            } else {
                                tv_onetype.setText("NA");
                                tv_onecount.setText("0");
                            }
                            // JSONArray.optJSONObject gives null when the index is past the end,
                            // so with fewer than three entries the missing cards show "NA" and 0
                            // and the chained list request still runs.
                            jsonObj2 = jsonArray.optJSONObject(1);
                            if (jsonObj2 != null) {
                                tv_twotype.setText(jsonObj2.getString("FtypeCat") + " LEVEL");
                                tv_twocount.setText(NumberFormat.getNumberInstance(Locale.US).format(jsonObj2.getInt("FACILITY_COUNT")));
                            } else {
                                tv_twotype.setText("NA");
                                tv_twocount.setText("0");
                            }
                            jsonObj3 = jsonArray.optJSONObject(2);
                            if (jsonObj3 != null) {
                                tv_threetype.setText(jsonObj3.getString("FtypeCat") + " LEVEL");
                                tv_threecount.setText(NumberFormat.getNumberInstance(Locale.US).format(jsonObj3.getInt("FACILITY_COUNT")));
                            } else {
                                tv_threetype.setText("NA");
                                tv_threecount.setText("0");
                            }
                            // Chained list request for the first category, matching the highlight
                            // that setDefaults gave the first card.
                            if (Utilities.isNetworkAvailable(context)) {
                                new GetSummaryDrillDownDetails2().execute("2", "0", "0", FACILITYTYPE, DesignationID + "", DISTLGDCODE + "", Labcode + "",DivisionId+"");
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Missing keys, a non-numeric count or a null response all end here, and the list
                // request is not started.
                Utilities.showAlertDialog(context, "Please Try Again", "Server Not Responding", false);
            }
        }
    }
}
