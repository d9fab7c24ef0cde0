package com.erp.hllconnect.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.fragments.QuotationDashboard_Fragment;
import com.erp.hllconnect.fragments.QuotationRequest_Fragment;
import com.erp.hllconnect.fragments.QuotationUpload_Fragment;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu "Lab Maintenance Work": hosts the three lab maintenance tabs, in order Request (a work
 * request), Upload Quotation (a vendor quotation for a requested work) and Dashboard (the works
 * with their quotations, which open LabMaintenanceQuotationDetails_Activity). A submitted request
 * moves on to the Upload Quotation tab; showing the Dashboard tab reloads its list.
 */
public class LabMaintenanceWork_Activity extends FragmentActivity {

    private static final int TAB_UPLOAD = 1;
    private static final int TAB_DASHBOARD = 2;

    private Context context;
    private TabLayout tabNamesTl;
    private ViewPager viewPager;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_maintenance_work);
        init();
        setDefaults();
        setUpToolBar();
    }

    private void init() {
        context = this;
        tabNamesTl = (TabLayout) findViewById(R.id.tl_tabnames);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    private void setDefaults() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new QuotationRequest_Fragment(), "Request");
        adapter.addFragment(new QuotationUpload_Fragment(), "Upload Quotation");
        adapter.addFragment(new QuotationDashboard_Fragment(), "Dashboard");
        viewPager.setAdapter(adapter);
        // All three pages stay alive, so the dashboard's receiver is registered from the start.
        viewPager.setOffscreenPageLimit(3);
        tabNamesTl.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == TAB_DASHBOARD) {
                    localBroadcastManager.sendBroadcast(new Intent("QuotationDashboard_Fragment"));
                }
            }
        });

        // Sent by the Request tab after a work request is submitted.
        localBroadcastManager.registerReceiver(redirectReceiver, new IntentFilter("LabMaintenanceWorkRedirectToQuoteUploadTab"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(redirectReceiver);
    }

    private BroadcastReceiver redirectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewPager.setCurrentItem(TAB_UPLOAD);
        }
    };

    private void setUpToolBar() {
        ImageButton leftButton = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView toolbarTitle = (TextView) findViewById(R.id.tool_titile);
        ImageButton infoButton = (ImageButton) findViewById(R.id.tool_rightbtn);

        infoButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));
        leftButton.setBackgroundResource(R.drawable.icon_back);
        toolbarTitle.setText("Lab Maintenance Work");

        infoButton.setOnClickListener(v -> Utilities.showLabMaintenanceWorkTandCDialog(context));
        leftButton.setOnClickListener(v -> finish());
    }

    /**
     * Holds fragments and titles in two parallel lists; the tab position is the order of the
     * addFragment calls.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
