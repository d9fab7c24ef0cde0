/*
 * Expenses hub screen with three cards: add an expense, and two report lists. On creation it reads
 * the EmpCode from the stored login info and calls the IsManager service. An "output" of "1" shows
 * the container holding the third card. The isManager string is stored and forwarded with both
 * report intents; it stays "" until the call succeeds. Both report cards open
 * ExpensesReport_Activity and differ only in the userType extra, "1" or "2".
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Expenses_Activity extends Activity {

    private  Context context;
    private CardView cv_addexpense, cv_expensereport, cv_expensestatus;
    private LinearLayout ll_expensestatus;
    private UserSessionManager session;
    /**
     * EmpCode stays null if the login info cannot be parsed. isManager stays "" until IsManager
     * returns a success status.
     */
    private String EmpCode, isManager ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenses);
        init();
        setDefaults();
        setEventHandler();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        cv_addexpense = (CardView) findViewById(R.id.cv_addexpense);
        cv_expensereport = (CardView) findViewById(R.id.cv_expensereport);
        cv_expensestatus = (CardView) findViewById(R.id.cv_expensestatus);
        ll_expensestatus = (LinearLayout) findViewById(R.id.ll_expensestatus);

    }

    private void setDefaults() {
        try {
            // The loop keeps the EmpCode of the last entry in the stored login array.
            JSONArray jsonArray = new JSONArray( session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                EmpCode = object.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Utilities.isNetworkAvailable(context)) {
            // EmpCode may still be null here. It is sent as UserID without a check.
            new IsManager().execute(EmpCode);
        } else {
            Utilities.showMessage(R.string.msg_nointernetconnection ,  context);
        }

    }

    private void setEventHandler() {
        cv_addexpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the add screen passes no extras.
                startActivity(new Intent(context, ExpenseAddTabhost_Activity.class));
            }
        });

        // userType "1" is sent as UserType by the report screen and makes its rows open the
        // employee detail screen.
        cv_expensereport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExpensesReport_Activity.class);
                intent.putExtra("isManager", isManager);
                intent.putExtra("userType", "1");
                startActivity(intent);
            }
        });

        // userType "2" makes the report screen's rows open ExpenseManRepDetailTabhost_Activity,
        // which also receives userType.
        cv_expensestatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExpensesReport_Activity.class);
                intent.putExtra("isManager", isManager);
                intent.putExtra("userType", "2");
                startActivity(intent);
            }
        });

    }

    private void setUpToolBar() {
        ImageButton ib_lefttool = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_tooltitile = (TextView) findViewById(R.id.tool_titile);
        ib_lefttool.setBackgroundResource(R.drawable.icon_back);
        tv_tooltitile.setText("Expenses/Claims");
        ib_lefttool.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public class IsManager extends AsyncTask<String, Integer, String> {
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
            String strResult = WebServiceCall.HLLAPICall("IsManager", paramsList);
            return strResult;
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The same emptiness check as the report screen: null, empty or "[]" counts as no
                // response.
                if (!(strResult != null && strResult.length() > 0 && !strResult.equalsIgnoreCase("[]"))) {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                    return;
                } else {

                    // The reply must be a JSON object with "status" and, on success, "output". A
                    // missing key throws an exception that the catch below only prints.
                    JSONObject jsonObject = new JSONObject(strResult);
                    String status = jsonObject.getString("status");
                    if (status.equalsIgnoreCase("success")) {
                        isManager = jsonObject.getString("output");
                        // Only "1" shows the container, and any other value hides it. On a
                        // non-success status, its visibility stays as the layout defines it.
                        if (isManager.equals("1")) {
                            ll_expensestatus.setVisibility(View.VISIBLE);
                        } else {
                            ll_expensestatus.setVisibility(View.GONE);
                        }
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
