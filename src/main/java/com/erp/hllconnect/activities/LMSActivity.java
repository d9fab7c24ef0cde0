/*
 * Shows a screen with a back-button toolbar and a vertical list supplied by LMSAdapter, which is
 * configured from the logged-in user's DESGID. onCreate binds the session and list view, sets up
 * the toolbar, reads EmpCode and DESGID from the login JSON stored in the session, and only then
 * builds the adapter. If reading the login data fails, the error is printed and DESGID keeps its
 * default of 0.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.LMSAdapter;
import com.erp.hllconnect.services.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class LMSActivity extends Activity {
    Context mContext = this;
    private Context context = this;

    private UserSessionManager session;
    ImageButton titleButton;
    private String EmpCode;
    int DESGID;


    /* RecyclerView */
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lms);

        init();
        setUpToolBar();


        // setDefaults must run before initRecyclerView because the adapter is built with DESGID.
        // Swapping the two calls would always pass 0.
        setDefaults();
        initRecyclerView();
    }



    //method: init()
    private void init() {
        session = new UserSessionManager(context);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_service);
    }

    private void setDefaults() {
        try {

            // get user data from session
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            // Each element overwrites EmpCode and DESGID, so the last object in the array wins. An
            // empty array leaves them null and 0.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);
                EmpCode = jobj.getString("EmpCode").trim();

                DESGID = jobj.getInt("DESGID");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void initRecyclerView() {

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(mContext);

        mRecyclerView.setLayoutManager(mLayoutManager);

        // DESGID is passed as a value, so changing the field later does not reach this adapter.
        mAdapter = new LMSAdapter(mContext, DESGID);
        mRecyclerView.setAdapter(mAdapter);

    }


    private void setUpToolBar() {

        ImageButton btn = (ImageButton) this.findViewById(R.id.tool_leftbtn);
        TextView titleTextView = (TextView) this.findViewById(R.id.tool_titile);

        btn.setBackgroundResource(R.drawable.icon_back);
        titleTextView.setText("Leave Management System");
        btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

    }



}
