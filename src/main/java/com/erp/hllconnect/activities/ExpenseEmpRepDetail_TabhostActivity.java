/*
 * Shows one expense report across two tabs, view details and view or add receipts, whose fragments
 * both receive the same arguments copied from the launching Intent. onCreate looks up the tab
 * host, adds the tabs with those arguments in setDefault, and registers a listener that restyles
 * the tabs on each change. The tab host is stored in a static field, as in the expense entry
 * screen. setTabColor gives all tabs the same base style and highlights the selected one. The
 * toolbar back button closes the screen.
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
import com.erp.hllconnect.fragments.ExpenseEmpReportViewattach_fragment;
import com.erp.hllconnect.fragments.ExpenseEmpreportView_fragment;

public class ExpenseEmpRepDetail_TabhostActivity extends FragmentActivity {

    /**
     * Static, so it always refers to the most recently created instance of this activity.
     */
    public static FragmentTabHost mTabHost;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabhost_expenserep);
        init();
        setDefault();
        setEventHandler();
    }

    private void init() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to run before the tabs are added in setDefault; fragments are shown in the
        // realtabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
    }

    private void setDefault() {
        mContext = this;
        // The Intent must carry extras, or getExtras returns null and this line throws; both
        // values are read as strings, so a missing key or a value of another type gives null.
        String expenseDetailList = getIntent().getExtras().getString("detaillist");
        String isactionVisible = getIntent().getExtras().getString("isManager");

        // Arguments passed to both tab fragments
        Bundle arg1 = new Bundle();
        // One Bundle instance serves both tabs, so each fragment sees the same detaillist and
        // isManager values.
        arg1.putString("detaillist", expenseDetailList);
        arg1.putString("isManager", isactionVisible);

        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("View Expense Details"),
                ExpenseEmpreportView_fragment.class, arg1);

        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("View/Add Receipts"),
                ExpenseEmpReportViewattach_fragment.class, arg1);

        // setTabColor must run after both addTab calls so that it styles both tab views.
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

    /**
     * Gives every tab a tab_blue background and a white, centred, 14-size, multi-line label, then
     * paints the current tab colorPrimary; with the two tabs added here, the current index is 0 or
     * 1.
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
        } else if (tabhost.getCurrentTab() == 2) {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else if (tabhost.getCurrentTab() == 3) {
            tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private void setUpToolBar() {
        ImageButton LeftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView mTitle = (TextView) findViewById(R.id.tool_titile);

        LeftBtn.setBackgroundResource(R.drawable.icon_back);
        // The back button only calls finish, closing the report and returning to the screen that
        // launched it.
        mTitle.setText("Expenses Reports");

        LeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
