/*
 * Shows a tabbed message screen whose pages depend on the user's designation ID (DESGID). init
 * reads DESGID from the login JSON kept by UserSessionManager. It then fills a ViewPager through
 * ViewPagerAdapter, with four pages for a fixed set of IDs and two for all others, and binds the
 * TabLayout to that pager. setUpToolBar sets the title and a back button that finishes the
 * activity.
 */
package com.erp.hllconnect.activities;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.fragments.Compose_Fragmentv2;
import com.erp.hllconnect.fragments.Inbox_Fragment;
import com.erp.hllconnect.fragments.Notifications_Fragment;
import com.erp.hllconnect.fragments.Sent_Fragment;
import com.erp.hllconnect.services.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Messages_Activity extends FragmentActivity {
    private ViewPager viewPager;
    private TabLayout tabNamesTl;
    private UserSessionManager session;
    private Context context;
    /**
     * Designation ID taken from the stored login info; stays null if that info cannot be read.
     */
    private String DESGID;
    /**
     * Only one of adapter and adapter1 is created per instance: adapter for the four-page layout,
     * adapter1 for the two-page one.
     */
    private ViewPagerAdapter adapter;
    private ViewPagerAdapter adapter1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        init();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session =  new UserSessionManager(context);
        // get user detail
        try {
            // The "KEY_LOGIN_INFO" entry holds a JSON array string. Each row overwrites DESGID, so
            // the last row's value wins, and an empty array leaves it null.
            HashMap<String, String> user = session.getUserDetails();
            String json = user.get("KEY_LOGIN_INFO");
            JSONArray array = new JSONArray(json);
            for (int k = 0; k < array.length(); k++) {
                JSONObject row = array.getJSONObject(k);
                DESGID = row.getString("DESGID");
                Log.i("DESGID", DESGID + "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        tabNamesTl = (TabLayout) findViewById(R.id.tl_tabnames);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Putting the constant first keeps a null DESGID from throwing, so null falls to the
        // two-page setup. For example, "80" gives four pages and "3" gives two.
        if ("5".equals(DESGID) || "80".equals(DESGID) || "15".equals(DESGID) || "19".equals(DESGID) || "10".equals(DESGID) || "23".equals(DESGID)) {
            setupViewPager(viewPager);
        }
        else {
            setupViewPager1(viewPager);
        }
        // Tabs are built from the adapter's page titles, so this must come after the pager's
        // adapter is set.
        tabNamesTl.setupWithViewPager(viewPager);
        // The first child is treated as the LinearLayout holding the tab views. A 1x1 drawable in
        // the greyes colour becomes a one-pixel divider between neighbouring tabs, inset by 10
        // pixels.
        LinearLayout linearLayout = (LinearLayout) tabNamesTl.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, R.color.greyes));
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(drawable);

        // Keeps up to three pages on each side of the current one alive, so with four pages no
        // fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Places the notification icon on tab 3 for its listed DESGID values and on tab 1 otherwise;
     * its ID list differs from the one used in init.
     */
    private void setupTabIcons() {
        if (DESGID.equals("1") ||DESGID.equals("2") ||DESGID.equals("5") || DESGID.equals("80") || DESGID.equals("16") || DESGID.equals("13") || DESGID.equals("10") || DESGID.equals("23")) {
            tabNamesTl.getTabAt(3).setIcon(R.drawable.ic_notifiy);
        }
        else {
            tabNamesTl.getTabAt(1).setIcon(R.drawable.ic_notifiy);
        }

    }

    /**
     * Page order is 0 Notification, 1 Inbox, 2 Sent, 3 Compose. Titles come from addFragment and
     * are shown on the tabs.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Notifications_Fragment(), "Notification");
        adapter.addFragment(new Inbox_Fragment(), "Inbox");
        adapter.addFragment(new Sent_Fragment(), "Sent");
        adapter.addFragment(new Compose_Fragmentv2(), "Compose");
        viewPager.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * Reduced layout with only Notification (page 0) and Inbox (page 1).
     */
    private void setupViewPager1(ViewPager viewPager) {
        adapter1 = new ViewPagerAdapter(getSupportFragmentManager());
        adapter1.addFragment(new Notifications_Fragment(), "Notification");
        adapter1.addFragment(new Inbox_Fragment(), "Inbox");
        viewPager.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();
    }
    /**
     * On page selection, calls the static refresh() of a fragment class picked by the page index:
     * 0, 1 or 3 against the four-page adapter.
     */
    private void setEventHandler() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    Inbox_Fragment pager = (Inbox_Fragment) adapter.getItem(position);
                    Inbox_Fragment.refresh();
                }
                if(position == 1){
                    Sent_Fragment pager = (Sent_Fragment) adapter.getItem(position);
                    Sent_Fragment.refresh();
                }
                if(position == 3){
                    Notifications_Fragment pager = (Notifications_Fragment) adapter.getItem(position);
                    Notifications_Fragment.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * Same pattern for the two-page adapter1, with refresh() called for indexes 0 and 1.
     */
    private void setEventHandler1() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    Inbox_Fragment pager = (Inbox_Fragment) adapter1.getItem(position);
                    Inbox_Fragment.refresh();
                }
                if (position == 1) {
                    Notifications_Fragment pager1 = (Notifications_Fragment) adapter1.getItem(position);
                    Notifications_Fragment.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    private void setUpToolBar() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_titile = (TextView) findViewById(R.id.tool_titile);
        backBtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("Message");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Holds fragments and titles in two parallel lists, where index i in each describes the same
     * page.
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

        /**
         * Appends to both lists together so they stay the same length. getItem, getCount and
         * getPageTitle all index them by page position.
         */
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
