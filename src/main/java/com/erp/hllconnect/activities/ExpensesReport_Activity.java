/*
 * Lists the logged-in employee's expense claims from the GetEmployeeExpenseDetail service and
 * opens a detail screen for a tapped row. The caller supplies the isManager and userType extras.
 * setDefault runs on every onResume: it reads the EmpCode from the stored login JSON and starts
 * the AsyncTask with (userId, userType). onPostExecute parses the reply with Gson, sorts the rows
 * by expense id in descending order, keeps them in outputList and binds the adapter. The click
 * listener indexes outputList, so a tapped position matches the row shown. Swipe-to-refresh sends
 * the same request again.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.EmployeeExpenseReportAdapter;
import com.erp.hllconnect.model.EmployeeDetailsOutputPojo;
import com.erp.hllconnect.model.EmployeeDetailsPojo;
import com.erp.hllconnect.model.EmployeeExpenseDetails;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class ExpensesReport_Activity extends Activity {

    ArrayList <EmployeeExpenseDetails> detaillist ;
    Context context;
    RecyclerView list;
    private RecyclerView.LayoutManager mLayoutManager;
    SwipeRefreshLayout mSwipeRefreshLayout;
    UserSessionManager session;
    /**
     * Every field here starts as an empty string. userType arrives from the caller as "1" or "2"
     * and decides both the request and which detail screen opens.
     */
    String userId = "", userType = "", isManager = "";
    /**
     * Stays null until a successful load. It then holds the same sorted list the adapter displays.
     */
    ArrayList<EmployeeDetailsOutputPojo> outputList;
    LinearLayout ll_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses_report);
        init();
        setEventHandler();
        setUpToolBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means the list is fetched again each time the user comes back from a
        // detail screen.
        setDefault();
    }

    private void init() {

        context = this;
        session = new UserSessionManager(context);
        list = (RecyclerView) findViewById(R.id.list);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_message.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    private void setDefault() {
        isManager = getIntent().getStringExtra("isManager");
        userType = getIntent().getStringExtra("userType");

        try {
            // KEY_LOGIN_INFO is stored as a JSON array string. The loop keeps the EmpCode of the
            // last element. If parsing fails, userId keeps its previous value, "" the first time,
            // and the request is still sent.
            JSONArray jsonArray = new JSONArray( session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                userId = jsonArray.getJSONObject(i).getString("EmpCode");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Utilities.isNetworkAvailable(context)) {
            // The argument order must match doInBackground, where params[0] is sent as UserID and
            // params[1] as UserType.
            new GetEmployeeExpenseDetail().execute(userId,userType);
            // execute returns at once, so the refresh spinner is cleared right away, not when the
            // data arrives.
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection ,  context);
        }

    }

    /**
     * Handler for a swipe refresh. It hides the empty-list message before reloading, so a stale
     * message does not stay over new data.
     */
    private void onItemsLoadComplete() {
        if (Utilities.isNetworkAvailable(context)) {
            ll_message.setVisibility(View.GONE);
            new GetEmployeeExpenseDetail().execute(userId,userType);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection ,  context);
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    private void setEventHandler() {

        list.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is an index into outputList, which is the same sorted list given to the
                // adapter.
                EmployeeDetailsOutputPojo employeeDetailsOutputPojo = outputList.get(position);
                // The selected row is turned back into JSON and passed as a string extra, which
                // the detail screen's fragments receive.
                String detailist = new Gson().toJson(employeeDetailsOutputPojo);
                    // "1" opens the employee detail screen without a userType extra, and "2" opens
                    // the manager tab host with it. Any other value does nothing.
                    if (userType.equals("1")) {
                        Intent intent = new Intent(context, ExpenseEmpRepDetail_TabhostActivity.class);
                        intent.putExtra("detaillist" , detailist);
                        intent.putExtra("isManager" , isManager);
                        startActivity(intent);
                    } else if (userType.equals("2")) {
                        Intent intent = new Intent(context, ExpenseManRepDetailTabhost_Activity.class);
                        intent.putExtra("detaillist" , detailist);
                        intent.putExtra("isManager" , isManager);
                        intent.putExtra("userType" , userType);
                        startActivity(intent);
                }
            }
        }));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onItemsLoadComplete();
            }
        });

    }

    private void setUpToolBar() {
        ImageButton ib_lefttool = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_tooltitile = (TextView) findViewById(R.id.tool_titile);
        ib_lefttool.setBackgroundResource(R.drawable.icon_back);
        tv_tooltitile.setText("Expenses Reports");
        ib_lefttool.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * onPreExecute shows a dialog the user cannot cancel. doInBackground makes the blocking
     * service call off the UI thread. onPostExecute runs back on the UI thread to dismiss the
     * dialog and update the views.
     */
    public class GetEmployeeExpenseDetail extends AsyncTask<String, Integer, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsList = new ArrayList<>();
            paramsList.add(new ParamsPojo("UserID", params[0]));
            paramsList.add(new ParamsPojo("UserType", params[1]));
            String strResult = WebServiceCall.HLLAPICall("GetEmployeeExpenseDetail", paramsList);
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A null reply, an empty reply or the literal "[]" are all treated as no response
                // from the server.
                if (!(strResult != null && strResult.length() > 0 && !strResult.equalsIgnoreCase("[]"))) {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                    return;
                } else {
                    EmployeeDetailsPojo response= new Gson().fromJson(strResult, EmployeeDetailsPojo.class);
                    String status = response.getStatus(), message = response.getMessage();
                    ArrayList<EmployeeDetailsOutputPojo> output = response.getOutput();
                    // With no output array, the message layout is shown and the server's own
                    // status and message are displayed as the alert.
                    if(output==null){
                        ll_message.setVisibility(View.VISIBLE);
                        Utilities.showAlertDialog(context,status,message,false);
                    }
                    else if(status.equalsIgnoreCase("Success")){
                        list.setHasFixedSize(true);

                        // use a linear layout manager
                        mLayoutManager = new LinearLayoutManager(context);
                        list.setLayoutManager(mLayoutManager);

                        // newest expense ids first
                        Collections.sort(output, (o1, o2) -> Integer.compare(Integer.parseInt(o2.getUsrExpId()), Integer.parseInt(o1.getUsrExpId())));
                        outputList = output;
                        EmployeeExpenseReportAdapter mAdapter = new EmployeeExpenseReportAdapter(context,outputList);
                        list.setAdapter(mAdapter);
                    }
                    else {
                        // Reached when output exists but the status is not "Success". The rows are
                        // not shown.
                        Utilities.showAlertDialog(context,status,"No reords in  Expense/claim Report ",true);
                    }


                }
            } catch (Exception e) {
                // Parse and format errors are only logged. The dialog has already been dismissed
                // at this point, so the screen does not stay blocked.
                e.printStackTrace();
            }
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }
    }

}
