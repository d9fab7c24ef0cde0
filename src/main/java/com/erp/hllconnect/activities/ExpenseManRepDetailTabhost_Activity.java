/*
 * Shows one expense report, passed in from the report list, as two fragment tabs: expense details
 * and receipts. onCreate calls init first, because the FragmentTabHost must be set up before
 * setDefault adds tabs to it. setDefault copies the intent extras into one Bundle that both
 * fragments receive. setTabColor restyles every tab indicator on each tab change and paints the
 * current one in colorPrimary. mTabHost is static, so it can be reached through the class as well
 * as through the instance.
 */
package com.erp.hllconnect.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.fragments.ExpenseManAddattach_fragment;
import com.erp.hllconnect.fragments.ExpenseManagerReportView_fragment;

public class ExpenseManRepDetailTabhost_Activity extends FragmentActivity {

    /**
     * Static, so each onCreate overwrites it with the tab host of the newest instance of this
     * activity.
     */
    public static FragmentTabHost mTabHost;
    private  Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenseman_repdetail);
        // The order matters: init binds the tab host to a fragment manager and container, and only
        // after that can setDefault add tabs.
        init();
        setDefault();
        setEventHandler();
        setUpToolBar();

    }

    private void init() {
        context = this;
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab. R.id.realtabcontent is the container where the selected
        // tab's fragment is placed.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

    }

    private void setDefault() {
        context = this;
        String detaillist = getIntent().getExtras().getString("detaillist");
        String isManger = getIntent().getExtras().getString("isManager");
        String userType = getIntent().getExtras().getString("userType");

        // Both tabs get this same Bundle, so each fragment receives the same unparsed JSON detail
        // string and the same two flags.
        Bundle args1 = new Bundle();
        args1.putString("detaillist", detaillist);
        args1.putString("isManager", isManger);
        args1.putString("userType", userType);

        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("View Expense Details"), ExpenseManagerReportView_fragment.class, args1);
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("View Receipts"), ExpenseManAddattach_fragment.class, args1);

        setUpToolBar();
        // Styles the tabs once at start-up. The change listener is registered later in
        // setEventHandler, so it does not fire for the initial tab.
        setTabColor(mTabHost);

    }

    private void setEventHandler() {

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                setTabColor(mTabHost);
            }
        });
    }

    /**
     * Resets every indicator to tab_blue with a white, centred, 14sp, multi-line title, then
     * repaints only the current tab.
     */
    public void setTabColor(TabHost tabHost) {

        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tab_blue)); // unselected
            final TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(getResources().getColor(R.color.white));

            tv.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(false);
        }

        // Picks the current tab after the reset. For example, with tab 1 selected, tab 0 stays
        // tab_blue and tab 1 turns colorPrimary.
        if (tabHost.getCurrentTab() == 0) {
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else if (tabHost.getCurrentTab() == 1) {
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else if (tabHost.getCurrentTab() == 2) {
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else if (tabHost.getCurrentTab() == 3) {
            tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

    }

    private void setUpToolBar() {
        ImageButton ib_lefttool = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_tooltitile = (TextView) findViewById(R.id.tool_titile);
        ib_lefttool.setBackgroundResource(R.drawable.icon_back);
        tv_tooltitile.setText("Expenses Reports");
        // The back button closes this activity and returns to the report list that started it.
        ib_lefttool.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }
}
