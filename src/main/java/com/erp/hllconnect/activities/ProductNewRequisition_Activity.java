/*
 * Builds a three-tab product requisition screen, with one tab each for lab consumables, phlebo
 * consumables and reagents, each shown by its own fragment in a swipeable pager. onCreate sets up
 * the views and session and reads the designation id from the stored login JSON. It then fills the
 * pager, links the tab strip to it and wires the toolbar. The pager adapter keeps fragments and
 * their titles in two lists filled in step, so a tab's title and its page share the same index.
 */
package com.erp.hllconnect.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.fragments.ProductInventoryLabConsumable_Fragment;
import com.erp.hllconnect.fragments.ProductInventoryPhleboConsumable_Fragment;
import com.erp.hllconnect.fragments.ProductInventoryReagent_Fragment;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductNewRequisition_Activity extends FragmentActivity {
    private Context context;
    private TabLayout tabNamesTl;
    private ViewPager viewPager;
    private UserSessionManager session;
    private String DESGID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_new_requisition);

        init();
        getSessionDetails();
        setDefaults();
        setUpToolBar();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        tabNamesTl = (TabLayout) findViewById(R.id.tl_tabnames);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void setDefaults() {
        setupViewPager(viewPager);
        // This must follow setupViewPager, because the tabs are built from the adapter's page
        // count and getPageTitle values; without an adapter no tabs appear.
        tabNamesTl.setupWithViewPager(viewPager);

        // The cast assumes the TabLayout's first child is the LinearLayout that holds the tab
        // views. SHOW_DIVIDER_MIDDLE draws dividers only between tabs, not at the ends.
        LinearLayout tlview = (LinearLayout) tabNamesTl.getChildAt(0);
        tlview.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        // A 1x1 drawable gives a one-pixel gray line, and setDividerPadding(10) insets it 10
        // pixels from the strip's top and bottom.
        drawable.setSize(1, 1);
        tlview.setDividerPadding(10);
        tlview.setDividerDrawable(drawable);

        // With three pages, a limit of 3 keeps every page's view alive while swiping, so no tab's
        // view is torn down and rebuilt.
        viewPager.setOffscreenPageLimit(3);

    }

    private void getSessionDetails() {
        try {
            HashMap<String, String> userDetails = session.getUserDetails();
            String mPostLoginDetailResponse = userDetails.get("KEY_LOGIN_INFO");
            JSONArray jsonArray = new JSONArray(mPostLoginDetailResponse);
            // Each element overwrites DESGID, so the last entry's value wins. On a parse error the
            // exception is only printed, DESGID stays null, and the screen still opens.
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                DESGID = jsonObject.getString("DESGID");
                Log.i("DESGID", DESGID + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setUpToolBar() {
        ImageButton leftButton = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView toolbarTitle = (TextView) findViewById(R.id.tool_titile);
        ImageButton infoButton = (ImageButton) findViewById(R.id.tool_rightbtn);

        infoButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_info));
        leftButton.setBackgroundResource(R.drawable.icon_back);
        toolbarTitle.setText("Product Requisition");

        // Tapping the info button shows a dialog from Utilities, and the back button only closes
        // this screen.
        infoButton.setOnClickListener(v -> Utilities.showLabMaintenanceWorkTandCDialog(context));
        leftButton.setOnClickListener(v -> finish());
    }


    private void setupViewPager(ViewPager viewPager) {
        // Tabs follow insertion order, so Lab Consumable, Phlebo Consumable and Reagent sit at
        // positions 0, 1 and 2.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ProductInventoryLabConsumable_Fragment(), "Lab Consumable");
        adapter.addFragment(new ProductInventoryPhleboConsumable_Fragment(), "Phlebo Consumable");
        adapter.addFragment(new ProductInventoryReagent_Fragment(), "Reagent");
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The fragments are created once in setupViewPager and held here, and getItem returns those
     * same instances instead of making new ones.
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
         * Adding to both lists together keeps them the same length. Calling this after setAdapter
         * would also need notifyDataSetChanged before the pager sees the new page.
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
