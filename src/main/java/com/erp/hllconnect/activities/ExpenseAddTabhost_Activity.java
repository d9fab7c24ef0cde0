/*
 * Runs a two-step expense entry in tabs: first a details tab, then a receipts tab, each backed by
 * a fragment class. The tab host is kept in a static field so that the static disableTabSecond and
 * enableTabSecond can be called to move the user from the details step to the receipts step. The
 * receipts tab starts disabled, and enableTabSecond locks the details tab, unlocks receipts and
 * switches to it. setTabColor restyles every tab label and highlights the current tab, and runs
 * again on each tab change.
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
import com.erp.hllconnect.fragments.ExpenseAddAttach_Fragment;
import com.erp.hllconnect.fragments.ExpenseAddDetails_Fragment;

public class ExpenseAddTabhost_Activity extends FragmentActivity {

    /**
     * Static and set in init, so it refers to the most recently created instance; the static
     * helpers need onCreate to have run first, or mTabHost is null.
     */
    public static FragmentTabHost mTabHost;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_addtabhost);
        init();
        setDefault();
        setEventHandler();
    }

    private void init() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab; fragments are placed in the realtabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
    }

    private void setDefault() {
        context = this;
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("Add Expense Details"),
                ExpenseAddDetails_Fragment.class, null);

        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("Add Receipts"),
                ExpenseAddAttach_Fragment.class, null);

        // Child 1 is the receipts tab, added second; it stays locked until enableTabSecond is
        // called.
        disableTabSecond();
        setUpToolBar();
        setTabColor(mTabHost);
    }

    private void setEventHandler() {
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                setTabColor(mTabHost);
            }
        });
    }

    public static void disableTabSecond(){
        mTabHost.getTabWidget().getChildAt(1).setEnabled(false);
    }

    /**
     * One-way step: after this the details tab can no longer be selected from the tab bar, and tab
     * 1 becomes the current tab.
     */
    public static void enableTabSecond(){
        mTabHost.getTabWidget().getChildAt(0).setEnabled(false);
        mTabHost.getTabWidget().getChildAt(1).setEnabled(true);
        mTabHost.setCurrentTab(1);
    }

    /**
     * Resets every tab to tab_blue with a white, centred, 14-size, multi-line label, then repaints
     * the current tab with colorPrimary; for example, after enableTabSecond the current tab is 1,
     * so the receipts tab is the highlighted one.
     */
    public void setTabColor(TabHost tabhost) {
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            tabhost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tab_blue));
            TextView mTextView = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            mTextView.setTextColor(getResources().getColor(R.color.white));
            mTextView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            mTextView.setTextSize(14);
            mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mTextView.setSingleLine(false);
        }
        if (tabhost.getCurrentTab() == 0) {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else if (tabhost.getCurrentTab() == 1) {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private void setUpToolBar() {
        ImageButton LeftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView mTitle = (TextView) findViewById(R.id.tool_titile);

        LeftBtn.setBackgroundResource(R.drawable.icon_back);
        // The back button only calls finish; the fragments' entries are not saved here.
        mTitle.setText("Expenses/Claims");

        LeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
