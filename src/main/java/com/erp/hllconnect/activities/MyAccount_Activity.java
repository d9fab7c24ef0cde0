/*
 * Shows the logged-in employee's payment records for one year as a list, fetched from the
 * GetPaymentDetailByUserid web call. onCreate runs init, setDefaults, setEventListner and
 * setUpToolBar in that order, and setDefaults reads the employee code from the session's login
 * JSON before starting the first load for the current year. The year picker and swipe-to-refresh
 * start the same AsyncTask, using the shared userID and selectedYear fields. The task shows the
 * shared ProgressDialog, calls the service off the main thread, then parses the JSON "output"
 * array into MyAccountPojo rows and sets a new MyAccountAdapter on the list.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.MyAccountAdapter;
import com.erp.hllconnect.model.MyAccountPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAccount_Activity extends Activity {

    private Context context;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Session store whose login info supplies the employee code and joining date in setDefaults.
     */
    private UserSessionManager session;
    /**
     * A single dialog shared by every GetPaymentDetailByUserid run; onPreExecute shows it and
     * onPostExecute dismisses it.
     */
    private ProgressDialog pd;

    private TextView tv_selectyear;

    RecyclerView rv_paymentlist;
    RecyclerView.LayoutManager layoutManager;

    private int mYear, mMonth, mDay;

    private String userID = "";
    private String joiningDate = "";
    private String joiningYear = "";
    private String joiningMonth = "";
    /**
     * Year sent to the service: it starts as the current year, the picker replaces it, and
     * refreshItems reuses it so a swipe reloads whichever year was last chosen.
     */
    private String selectedYear = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        // init must run first because it assigns context, session, pd and the views that
        // setDefaults and the listeners use; if the order changes, those calls hit null fields.
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();

    }

    private void init() {
        context = this;

        session = new UserSessionManager(context);
        pd=new ProgressDialog(context);
        tv_selectyear = (TextView) findViewById(R.id.tv_selectyear);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        rv_paymentlist = (RecyclerView) findViewById(R.id.rv_paymentlist);

        layoutManager = new LinearLayoutManager(context);
        rv_paymentlist.setLayoutManager(layoutManager);
    }

    private void setDefaults() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // The default request year is the device's current calendar year, as a string.
        selectedYear = String.valueOf(mYear);

        try {
            HashMap<String, String> user = session.getUserDetails();
            // The login info is stored as a JSON array string; the loop overwrites userID and
            // joiningDate on each pass, so the last element wins, and an empty array or a parse
            // failure leaves both as empty strings.
            JSONArray loginArray = new JSONArray(user.get("KEY_LOGIN_INFO"));
            for (int i = 0; i < loginArray.length(); i++) {
                JSONObject loginobj = loginArray.getJSONObject(i);
                userID = loginobj.getString("EmpCode");
                joiningDate = loginobj.getString("joiningdate");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Splitting on "-" puts the first segment in joinYear and the second in joinMonth, so
        // "a-b-c" gives "a" and "b"; the length check stops a value with no dash from indexing
        // past the array.
        String[] joiningDateSplit = joiningDate.split("-");
        String joinYear = joiningDateSplit[0];
        String joinMonth = joiningDateSplit.length > 1 ? joiningDateSplit[1] : "";


        if (Utilities.isNetworkAvailable(context)) {

            // The arguments reach doInBackground as params[0] = employee code and params[1] =
            // year, so this order must match there.
            new GetPaymentDetailByUserid().execute(userID,selectedYear);
            // execute returns at once, so this stops the swipe spinner before the response
            // arrives; the ProgressDialog shows the progress instead.
            mSwipeRefreshLayout.setRefreshing(false);

        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }

    }

    private void setEventListner() {


        tv_selectyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The picker offers only these fixed entries, and the clicked index is looked up
                // in this same array.
                final String[] yearsArray = {"2017","2018"};

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Select Year");
                // With cancelable off, the back key and outside taps don't close the picker; only
                // Cancel or choosing a year does.
                builder.setCancelable(false);
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
                        R.layout.list_row_city_state);
                for (int i = 0; i < yearsArray.length; i++) {
                    arrayAdapter.add(String.valueOf(yearsArray[i]));
                }

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Choosing a list item in an AlertDialog closes it, then this handler updates the
                // label and the stored year and reloads.
                builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = yearsArray[which];
                        tv_selectyear.setText("Year - " + strName);

                        selectedYear=yearsArray[which];
                        if (Utilities.isNetworkAvailable(context)) {

                            new GetPaymentDetailByUserid().execute(userID,selectedYear);
                            mSwipeRefreshLayout.setRefreshing(false);

                        } else {
                            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
                        }

                    }
                });
                builder.show();

            }

        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();
            }
        });


    }


    /**
     * Runs on swipe-to-refresh and repeats the load for the stored userID and selectedYear; with
     * no network it only shows a message.
     */
    private void refreshItems() {

        if (Utilities.isNetworkAvailable(context)) {

            new GetPaymentDetailByUserid().execute(userID,selectedYear);
            mSwipeRefreshLayout.setRefreshing(false);

        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);

        tool_title.setText ( "My Account" );

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

    }



    /**
     * Loads one year's payments: the two string arguments are the employee code and the year, and
     * the raw response string is passed to onPostExecute.
     */
    public class GetPaymentDetailByUserid extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String method = "GetPaymentDetailByUserid";

            List<ParamsPojo> paramsList = new ArrayList<ParamsPojo>();
            paramsList.add(new ParamsPojo("Userid", params[0]));
            paramsList.add(new ParamsPojo("Year", params[1]));

            // This runs on a background thread, and its returned string becomes the result in
            // onPostExecute on the UI thread.
            return WebServiceCall.HLLAPICall(method, paramsList);

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            try {
                // The dialog is dismissed before parsing, so it closes even when parsing throws.
                pd.dismiss();

                JSONObject obj;

                // An empty response leaves the current list unchanged and shows no message.
                if (!result.equals("")) {
                    obj = new JSONObject(result);

                    String status = obj.getString("status");
                    String msg = obj.getString("message");

                    // Status is compared without regard to case; a status that is neither
                    // "Success" nor "fail" changes nothing and shows nothing.
                    if (status.equalsIgnoreCase("Success")) {
                        List<MyAccountPojo> list = new ArrayList<>();
                        JSONObject jsonobj;
                        MyAccountPojo listpaymentpojo;

                        JSONArray array = obj.getJSONArray("output");

                        // With no rows, an empty adapter replaces the rows of the previous load.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                listpaymentpojo = new MyAccountPojo();

                                jsonobj = array.getJSONObject(i);

                                // MonthNo, FinalPaymentGiven and Status are required keys, and a
                                // missing one throws into the catch below.
                                listpaymentpojo.setMonth(jsonobj.getString("MonthNo"));
                                listpaymentpojo.setAmount(jsonobj.getString("FinalPaymentGiven"));
                                listpaymentpojo.setStatus(jsonobj.getString("Status"));

                                list.add(listpaymentpojo);
                                // A new adapter is set on each pass with the growing list, so the
                                // one set in the last pass holds every row; with three rows, three
                                // adapters are made and the third shows all three.
                                rv_paymentlist.setAdapter(new MyAccountAdapter(context,list));
                            }
                        } else {
                            rv_paymentlist.setAdapter(new MyAccountAdapter(context,list));
                        }


                    } else if (status.equalsIgnoreCase("fail")) {
                        // On "fail", the server's status and message appear as the alert's title
                        // and text.
                        Utilities.showAlertDialog(context,status, msg, false);
                    }

                }

            } catch (Exception e) {
                // Any parse error or missing key lands here and shows the same "Server not
                // connected" alert.
                Utilities.showAlertDialog(context, "Server not connected", "Server not connected", false);
                e.printStackTrace();
            }

        }
    }

}
