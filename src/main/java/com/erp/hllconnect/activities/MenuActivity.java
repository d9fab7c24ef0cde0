/*
 * Builds the post-login home screen: a three-column grid of menu tiles chosen by the user's
 * designation ID, a two-page tabbed pager with dot indicators, an optional web banner and several
 * startup dialogs. onCreate first runs init, which creates the session and database helper. Then
 * setDefaults copies the stored login JSON into fields that populateData, the background tasks and
 * the alarm setup all read later. AsyncTasks call the web service off the main thread, then on the
 * main thread rebuild the grid with badge counts, show announcement or document dialogs, or
 * refresh the session. Several dialogs clear the login and return to the login screen.
 */
package com.erp.hllconnect.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.AnnouncementAdapter;
import com.erp.hllconnect.adapter.MenuGridAdapter;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.fragments.AttendenceDetails_Fragment;
import com.erp.hllconnect.fragments.SurveyDetails_Fragment;
import com.erp.hllconnect.model.AdOuputPojo;
import com.erp.hllconnect.model.AdPojo;
import com.erp.hllconnect.model.AnnouncementListModel;
import com.erp.hllconnect.model.ApplicationConstants;
import com.erp.hllconnect.model.DocumentNotUploadedListModel;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.PopulateData;
import com.erp.hllconnect.services.AlarmReceiver1;
import com.erp.hllconnect.services.AlarmReceiver2;
import com.erp.hllconnect.services.ChecklistSyncServiceHLL;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.permissionUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the signed-in user's fields for the life of the screen. They start as empty strings, null
 * or 0 and are filled only by setDefaults, with ISACTIVE later refreshed by GetUserDetails. Each
 * inner AsyncTask is non-static, so its callbacks read and write these fields and the views
 * directly.
 */
public class MenuActivity extends FragmentActivity {
    /**
     * Both context and mContext end up as this activity: mContext at construction, context in
     * init. Code that used context before init ran would see null.
     */
    private Context context;
    RecyclerView recyclerView;
    Context mContext = this;

    /**
     * The empty-string defaults let later equals calls, such as EmpCode in populateData and
     * bankAccNo in the document check, run even when the login JSON was never parsed. Latitude,
     * Langitude, Designation, Labcode and the division fields have no default and stay null in
     * that case.
     */
    private String EmpCode = "";
    private String FacilityCode = "";
    private String CenterID = "";
    private String ISACTIVE = "";
    private String Latitude;
    private String Langitude;
    private String Designation;
    private String Labcode;
    private String DivisionId, divisionName;

    /**
     * Stays 0 until setDefaults reads DESGID. 0 matches no case in populateData's switch, so the
     * grid then gets only the tiles added outside the switch.
     */
    int DesignationID;
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1240;
    private DataBaseHelper dbHelper;
    String temp = "";
    private String bankAccNo = "";


    private UserSessionManager session;
    /**
     * Twelve month names in Calendar.MONTH order, so index 0 is January and 11 is December. The
     * document-upload dialogs pick from this list by that index.
     */
    private ArrayList<String> months;
    /**
     * Today's date, captured once in init and used only to build the once-a-day disclaimer key.
     */
    int mYear;
    int mMonth;
    int mDay;
    RelativeLayout adRelativeLayout;
    private WebView webView;
    /**
     * URL of the banner page. SelectAdvertiseMasterData sets it from the ad response just before
     * setUpWebView loads it.
     */
    String halfBannerUrl = "";
    /**
     * These static fields hold the card and pager of the most recently created instance. Each init
     * overwrites them, and onResume resizes the card.
     */
    public static CardView cv_tablelayout;
    private TabLayout tabNamesTl;
    public static ViewPager viewPager;
    private LinearLayout ll_dots;
    /**
     * Holds the two dot TextViews. addBottomDots replaces the whole array and the views in ll_dots
     * on every call.
     */
    private TextView[] dots;
    private RelativeLayout rl_tablelayout;
    private int page_position = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_layout);
        // init must run before setDefaults, which uses the session and dbHelper created there.
        // setDefaults must run before setUpGridView so that DesignationID is set when the tiles
        // are chosen. setDefaults may return early after showing a re-login dialog, and onCreate
        // still goes on to build the grid, ask for permissions and request ads.
        init();
        setDefaults();
        setUpGridView();
        checkPermissions();
        setUpToolBar();
        // The ad request's onPostExecute also rebuilds the grid, separately from the counts
        // request started from onResume. The adapter set last decides which badges are shown.
        getAdData();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(mContext);
        recyclerView = (RecyclerView) findViewById(R.id.menu_grid_recycler_view);
        recyclerView.setFocusable(false);
        webView = (WebView) findViewById(R.id.webView);
        adRelativeLayout = (RelativeLayout) findViewById(R.id.short_banner_id);
        cv_tablelayout = (CardView) findViewById(R.id.cv_tablelayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabNamesTl = (TabLayout) findViewById(R.id.tl_tabnames);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        rl_tablelayout = (RelativeLayout) findViewById(R.id.rl_tablelayout);

        // Installs the two fragments before the page listener and the tab layout are attached.
        // addBottomDots(0) highlights the first dot to match the pager's starting page.
        setupViewPager(viewPager);
        addBottomDots(0);
        dbHelper = new DataBaseHelper(context);

        // Only onPageSelected does work: it moves the white dot to the selected page. With two
        // pages, position is 0 or 1, the valid indexes of dots.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                addBottomDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 2 keeps pages up to two positions away alive. With only two pages, neither
        // fragment is destroyed when the user swipes between them.
        viewPager.setOffscreenPageLimit(2);

        // setupWithViewPager creates one tab per adapter page, labelled by getPageTitle, so it
        // must follow the setAdapter call in setupViewPager.
        tabNamesTl.setupWithViewPager(viewPager);
        // The cast relies on the tab layout's first child being the LinearLayout that holds the
        // tab views. Gray 1 by 1 pixel dividers with 10 pixels of divider padding are then drawn
        // only between tabs, not at the ends.
        LinearLayout linearLayout = (LinearLayout) tabNamesTl.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(drawable);

        months = new ArrayList<String>();
        months.add("जानेवारी");
        months.add("फेब्रुवारी");
        months.add("मार्च");
        months.add("एप्रिल");
        months.add("मे");
        months.add("जून");
        months.add("जुलै");
        months.add("ऑगस्ट");
        months.add("सप्टेंबर");
        months.add("ऑक्टोबर");
        months.add("नोव्हेंबर");
        months.add("डिसेंबर");

        // The key joins year, Calendar.MONTH and day with hyphens and no zero padding.
        // Calendar.MONTH counts from 0, so day 5 of March in year Y gives Y-2-5. The key is only
        // ever compared with another key built the same way.
        final Calendar c = Calendar.getInstance();
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);
        String dateform = mYear + "-" + mMonth + "-" + mDay;

        // Shows the notice at most once per calendar day. When no date is stored yet, or the
        // stored key differs from today's, today's key is saved first and then the dialog opens.
        // On the same day the keys match and nothing is shown. The dialog is not cancelable, so
        // back and outside touches are ignored and only OK closes it.
        String date = session.getDate().get("KEY_DISCLAMER_DATE");
        if (date == null) {
            session.setDate(dateform);

            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Notification");
            alertDialog.setMessage("Please note that as a standard policy, of our Organization and its associate / member / group companies do not have any agents or intermediaries representing us for the vacancies that we may have for which we may seek applications from candidates. Further, we do not ask, solicit or accept any money in any form from candidates /  applicants / potential assignment seekers who have applied or wish to apply to us for jobs. On your selection, you will be required to submit a declaration confirming that you have not paid any commission or fees to any entity or intermediary (who may or may not have claimed to be our representative or acting on our behalf) for being appointed by our organization for any assignment.");
            alertDialog.setCancelable(false);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else if (!date.equals(dateform)) {

            session.setDate(dateform);
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Notification");
            alertDialog.setMessage("Please note that as a standard policy, of our Organization and its associate / member / group companies do not have any agents or intermediaries representing us for the vacancies that we may have for which we may seek applications from candidates. Further, we do not ask, solicit or accept any money in any form from candidates /  applicants / potential assignment seekers who have applied or wish to apply to us for jobs. On your selection, you will be required to submit a declaration confirming that you have not paid any commission or fees to any entity or intermediary (who may or may not have claimed to be our representative or acting on our behalf) for being appointed by our organization for any assignment.");
            alertDialog.setCancelable(false);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Insertion order fixes page order: page 0 is the survey fragment titled Survey and page 1 is
     * the attendance fragment. This is why addBottomDots draws exactly two dots.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SurveyDetails_Fragment(), "Survey");
        adapter.addFragment(new AttendenceDetails_Fragment(), "Attendence");

        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment grows together, so one
     * index reaches both a page's fragment and its title. getCount follows the fragment list, and
     * getItem hands back the instances it was given rather than creating new ones.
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
         * All pages should be added before the adapter is set, as setupViewPager does. Adding
         * later without notifyDataSetChanged would leave the pager out of step with getCount.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Converts 50 density-independent pixels to pixels, adding 0.5 before truncation to round
        // to the nearest pixel: at density 0.75, 37.5 plus 0.5 gives 38. The card then gets full
        // width and that height, replacing any layout params it had.
        int padding = (int) (50.0f * context.getResources().getDisplayMetrics().density + 0.5f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, padding
        );
        cv_tablelayout.setLayoutParams(params);

        // Badge counts are requested on every resume, so returning from another screen refreshes
        // them. Without a connection only a message is shown and the grid keeps its current
        // adapter.
        if (Utilities.isInternetAvailable(context)) {
            new MenuActivity.GetTotalMSGAndNotificationCountByuserid().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Recreates both dots on every call in the base color, then turns the one at currentPage
     * white. currentPage must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    private void addBottomDots(int currentPage) {

        dots = new TextView[2];
        ll_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#29549f"));
            ll_dots.addView(dots[i]);
        }
        if (dots.length > 0) {
            dots[currentPage].setTextColor(Color.parseColor("#ffffff"));
        }
    }

    private void setDefaults() {
        dbHelper.UpdateDB();
        try {

            // KEY_LOGIN_INFO holds a JSON array, and each element overwrites the same fields, so
            // with several elements the last one wins. getString and getInt throw when a key is
            // missing. That jumps to the catch below and leaves every later field at its earlier
            // value, so a missing DESGID keeps DesignationID at 0.
            JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EmpCode = jsonObject.getString("EmpCode");
                DesignationID = jsonObject.getInt("DESGID");
                FacilityCode = jsonObject.getString("FacilityCode");
                Latitude = jsonObject.getString("Latitude");
                Langitude = jsonObject.getString("Langitude");
                CenterID = jsonObject.getString("CenterID");
                ISACTIVE = jsonObject.getString("ISACTIVE");
                Designation = jsonObject.getString("Designation");
                bankAccNo = jsonObject.getString("accountno");
                bankAccNo = jsonObject.getString("accountno");
                Labcode = jsonObject.getString("Labcode");
                // optString with a null fallback returns null for a missing DivisionId or
                // DivisionName key instead of throwing. If either is null, a non-cancelable dialog
                // opens whose OK clears the stored login, opens the login screen and finishes this
                // activity. The return skips the rest of setDefaults, but onCreate carries on.
                DivisionId = jsonObject.optString("DivisionId", null);
                divisionName = jsonObject.optString("DivisionName", null);
                if (DivisionId == null || divisionName == null) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("We have made some changes please try to login again");
                    alertDialog.setIcon(R.drawable.icon_alert);
                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            session.cleanLoginInfo();
                            startActivity(new Intent(context, Login_Activity.class));
                            finish();
                        }
                    });
                    alertDialog.show();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Latitude and Langitude have no default, so both are still null when the login JSON was
        // absent or failed before they were read. That case gets the same re-login dialog and
        // skips the rest of setDefaults.
        if ((Latitude == null && Langitude == null) || ISACTIVE == null) {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("Alert");
            alertDialog.setCancelable(false);
            alertDialog.setMessage("We have made some changes please try to login again");
            alertDialog.setIcon(R.drawable.icon_alert);
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    session.cleanLoginInfo();
                    startActivity(new Intent(context, Login_Activity.class));
                    finish();
                }
            });
            alertDialog.show();
            return;
        }

        // Opens location registration when CenterID is anything but "0" and both coordinates parse
        // to zero or less. Designations 9, 11, 12, 23 and 28 register as LAB, all others as FAC,
        // and CALLTYPE names the menu as caller. For example, CenterID "15", Latitude "0.0",
        // Langitude "0.0" and designation 4 open it with TYPE FAC. This activity is not finished,
        // so it stays underneath.
        if (!CenterID.equals("0") && Double.parseDouble(Latitude) <= 0.0 && Double.parseDouble(Langitude) <= 0.0) {
            String type = "";
            if (DesignationID == 9 || DesignationID == 11 || DesignationID == 12 || DesignationID == 23 || DesignationID == 28) {
                type = "LAB";
            } else
                type = "FAC";
            Intent intent = new Intent(context, PHCLocationRegistration_Activity.class);
            intent.putExtra("TYPE", type);
            intent.putExtra("CALLTYPE", "MENU");
            startActivity(intent);
        }
        // Only the literal string true counts as active. With a connection, the three requests
        // below are queued through AsyncTask.execute on its default serial executor. Without a
        // connection none of them runs and no message is shown here.
        if (ISACTIVE.equals("true")) {

            if (Utilities.isInternetAvailable(context)) {
                new GetUserDetails().execute(EmpCode);
                // Only the twenty-five designation IDs in this condition are checked for missing
                // documents or bank details. Users with other designations never see those
                // reminders.
                if (DesignationID == 18 || DesignationID == 78 || DesignationID == 6 || DesignationID == 30 || DesignationID == 31 || DesignationID == 54 || DesignationID == 24
                        || DesignationID == 71 || DesignationID == 19 || DesignationID == 35 || DesignationID == 27 || DesignationID == 76 || DesignationID == 23
                        || DesignationID == 9 || DesignationID == 52 || DesignationID == 11 || DesignationID == 42 || DesignationID == 36 || DesignationID == 72
                        || DesignationID == 7 || DesignationID == 8 || DesignationID == 70 || DesignationID == 4 || DesignationID == 38 || DesignationID == 109)
                    new GetUserNotUploadedDocumentList().execute(EmpCode);
                // Announcements are fetched for every active user who is online, keyed by lab code
                // and designation ID.
                new GetAnnouncementDetails().execute(Labcode, String.valueOf(DesignationID));

            }
        } else {
            // An inactive user gets a non-cancelable dialog whose ok button clears the login,
            // opens the login screen and finishes the menu.
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setIcon(R.drawable.icon_fail);
            builder.setTitle("Alert");
            builder.setCancelable(false);
            builder.setMessage("User is Not Active");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    session.cleanLoginInfo();
                    startActivity(new Intent(context, Login_Activity.class));
                    finish();
                }
            });
            builder.show();
        }
        // The survey and attendance pager is shown only to designations 109, 4, 8 and 18 with a
        // facility code that is set and is neither "0" nor empty. Everyone else has it hidden.
        if (FacilityCode != null && (DesignationID == 109 || DesignationID == 4 || DesignationID == 8 || DesignationID == 18)
                && !(FacilityCode.equals("0") || FacilityCode.equals("")))
            rl_tablelayout.setVisibility(View.VISIBLE);
        else
            rl_tablelayout.setVisibility(View.GONE);
        // Designation 4 gets the 16:00 alarm and 23 gets the 18:00 alarm. Both are scheduled on
        // each pass through setDefaults, so every creation of this activity schedules again.
        if (DesignationID == 4)
            startAlarmForPhlebo(this);
        if (DesignationID == 23)
            startAlarmForLbm(this);
    }

    private void setUpGridView() {
        // Builds a three-column grid with all badge counts at zero. Each call installs a new
        // adapter, replacing whatever the grid showed, including counts set by the counts request.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        ArrayList<PopulateData> menuList = populateData(DesignationID, "0", "0", "0", "0", "0");
        MenuGridAdapter adapter = new MenuGridAdapter(mContext, menuList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the tile list for one designation in a fixed order. It adds the common Profile,
     * Availability, Message and Documents tiles where allowed, then the designation's own tiles
     * from the switch, then Transactions and Expense Module where allowed, and finally Ticket,
     * eLearning and Settings for everyone. Each entry holds a label, an icon, a fully qualified
     * activity class name and a badge string. For designation 57 the result is seven tiles: the
     * three from case 57, Expense Module, Ticket, eLearning and Settings.
     */
    private ArrayList<PopulateData> populateData(final int designationID, final String notificationCount, final String newMaterialCount,
                                                 String campCount, final String ticketCount, final String courierCount) {
        final ArrayList<PopulateData> itemList = new ArrayList<>();

        // Profile is left out for 57, 5 and 80; the nested ifs amount to one combined test.
        if (designationID != 57)
            if (designationID != 5) {
                if (designationID != 80) {
                    itemList.add(new PopulateData("Profile",
                            R.drawable.icon_profile,
                            "com.erp.hllconnect.activities.ProfileView_Activity", "0"));
                }
            }

        if (designationID != 57)
            itemList.add(new PopulateData("Availability",
                    R.drawable.icon_availability,
                    "com.erp.hllconnect.activities.Availability_Activity", "0"));
        // Message is the only tile whose badge is notificationCount.
        if (designationID != 57)
            itemList.add(new PopulateData("Message",
                    R.drawable.icon_meassage,
                    "com.erp.hllconnect.activities.Messages_Activity", notificationCount));

        // Documents uses the same exclusions as Profile: 57, 5 and 80.
        if (designationID != 57)
            if (designationID != 5 && designationID != 80)
                itemList.add(new PopulateData("Documents",
                        R.drawable.icon_uploaddocument,
                        "com.erp.hllconnect.activities.UploadDocuments_Activity", "0"));

        // Designation 83 gets only the RunnerBoyMapEntry sample-collection tile from this block,
        // and 84 only a Courier tile. Every other ID goes through the switch. An ID with no case,
        // such as the default 0, adds nothing there, and cases 1 and 3 break at once.
        if (designationID != 83) {
            if (designationID != 84) {
                switch (designationID) {
                    case 1:
                    case 3:
                        break;
                    case 2:
                    case 71:
                        // Designations 2 and 71 share the Dashboard tile. 71 then adds four more,
                        // so from the switch 2 ends with one tile and 71 with five.
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        if (designationID == 71) {
                            itemList.add(new PopulateData("Business Analysis",
                                    R.drawable.icon_businessanalysis,
                                    "com.erp.hllconnect.activities.DashboardBusinessAnalysis_Activity", "0"));
                            itemList.add(new PopulateData("Test Analysis",
                                    R.drawable.icon_sampledashbord,
                                    "com.erp.hllconnect.activities.DashboardTestAnalysis_Activity", "0"));

                            itemList.add(new PopulateData("Camp Calender",
                                    R.drawable.icon_campcal,
                                    "com.erp.hllconnect.activities.CampCalender_Activity", "0"));
                            itemList.add(new PopulateData("Visit Details",
                                    R.drawable.icon_calender,
                                    "com.erp.hllconnect.activities.FacilityVisitCalender_Activity", "0"));

                        }
                        break;
                    case 4:
                    case 109:
                        // Designations 4 and 109 get seven tiles. Patient info and the tile
                        // labelled by ApplicationConstants.MantralayaMenuName both target
                        // PatientRegistrationActivity and differ only in label and icon. For
                        // designation 4 the whole grid has fifteen tiles: four common, these
                        // seven, Transactions and the final three, with Expense Module left out.
                        itemList.add(new PopulateData("Patient info",
                                R.drawable.icon_patientinfo,
                                "com.erp.hllconnect.activities.PatientRegistrationActivity", "0"));
                        itemList.add(new PopulateData(ApplicationConstants.MantralayaMenuName,
                                R.drawable.icon_mantralaya,
                                "com.erp.hllconnect.activities.PatientRegistrationActivity", "0"));
                        itemList.add(new PopulateData("Medical Camp",
                                R.drawable.icon_camp,
                                "com.erp.hllconnect.activities.MedicalCamp_Activity", "0"));
                        itemList.add(new PopulateData("Camp Calender",
                                R.drawable.icon_campcal,
                                "com.erp.hllconnect.activities.CampCalender_Activity", "0"));
                        itemList.add(new PopulateData("Zero Sample Letter Upload",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleLetterUploadForPhlebo_Activity", "0"));
                        itemList.add(new PopulateData("Sample Remark",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.Patient_SampleCollectionEntry_Activity", "0"));
                        itemList.add(new PopulateData("Sample Submission",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.PhleboSampleSubmitToLab_Activity", "0"));
                        break;
                    case 114:
                        // Designation 114 gets the same seven tiles in the same order as 4 and
                        // 109. Unlike them it is not excluded from Expense Module, and neither the
                        // pager check nor the alarms in setDefaults name it.
                        itemList.add(new PopulateData("Patient info",
                                R.drawable.icon_patientinfo,
                                "com.erp.hllconnect.activities.PatientRegistrationActivity", "0"));
                        itemList.add(new PopulateData(ApplicationConstants.MantralayaMenuName,
                                R.drawable.icon_mantralaya,
                                "com.erp.hllconnect.activities.PatientRegistrationActivity", "0"));
                        itemList.add(new PopulateData("Medical Camp",
                                R.drawable.icon_camp,
                                "com.erp.hllconnect.activities.MedicalCamp_Activity", "0"));
                        itemList.add(new PopulateData("Camp Calender",
                                R.drawable.icon_campcal,
                                "com.erp.hllconnect.activities.CampCalender_Activity", "0"));
                        itemList.add(new PopulateData("Zero Sample Letter Upload",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleLetterUploadForPhlebo_Activity", "0"));
                        itemList.add(new PopulateData("Sample Remark",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.Patient_SampleCollectionEntry_Activity", "0"));
                        itemList.add(new PopulateData("Sample Submission",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.PhleboSampleSubmitToLab_Activity", "0"));
                        break;
                    case 5:
                    case 80:
                        // Designations 5 and 80 lost the Profile and Documents tiles above and get
                        // the analysis tiles here. Their Camp Calender tile is one of the few
                        // whose badge is campCount.
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        itemList.add(new PopulateData("Business Analysis",
                                R.drawable.icon_businessanalysis,
                                "com.erp.hllconnect.activities.DashboardBusinessAnalysis_Activity", "0"));
                        itemList.add(new PopulateData("Test Analysis",
                                R.drawable.icon_sampledashbord,
                                "com.erp.hllconnect.activities.DashboardTestAnalysis_Activity", "0"));

                        itemList.add(new PopulateData("Camp Calender",
                                R.drawable.icon_campcal,
                                "com.erp.hllconnect.activities.CampCalender_Activity", campCount));
                        itemList.add(new PopulateData("Zero Sample Calender",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleCountCalendarForAdmin_Activity", "0"));

                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoyTrackSelection_Activity", "0"));
                        itemList.add(new PopulateData("Bill Tracking",
                                R.drawable.icon_bill,
                                "com.erp.hllconnect.activities.BillTracking_Activity", "0"));

                        // Approvals is added only when EmpCode equals this single hard-coded code.
                        // With the empty default, for example when parsing failed, it is not
                        // added.
                        if (EmpCode.equals("3372")) {

                            itemList.add(new PopulateData("Approvals",
                                    R.drawable.icon_menu_approvals,
                                    "com.erp.hllconnect.activities.Approvals_Activity", "0"));
                        }
                        break;
                    case 6:
                    case 18:
                        // For 6 and 18 the Courier tile carries courierCount. Unlike 4 and 109
                        // they get no MantralayaMenuName tile.
                        itemList.add(new PopulateData("Patient info",
                                R.drawable.icon_patientinfo,
                                "com.erp.hllconnect.activities.PatientRegistrationActivity", "0"));
                        itemList.add(new PopulateData("Medical Camp",
                                R.drawable.icon_camp,
                                "com.erp.hllconnect.activities.MedicalCamp_Activity", "0"));
                        itemList.add(new PopulateData("Camp Calender",
                                R.drawable.icon_campcal,
                                "com.erp.hllconnect.activities.CampCalender_Activity", "0"));
                        itemList.add(new PopulateData("Zero Sample Letter Upload",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleLetterUploadForPhlebo_Activity", "0"));
                        itemList.add(new PopulateData("Courier",
                                R.drawable.courier_sender,
                                "com.erp.hllconnect.activities.Courier_Activity", courierCount));
                        itemList.add(new PopulateData("Sample Submission",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.PhleboSampleSubmitToLab_Activity", "0"));
                        break;
                    case 7:
                    case 70:
                        // Designations 7 and 70 get one tile that opens
                        // RunnerBoyMapEntry_Activity, the same target as designation 83's only
                        // tile from that block.
                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoyMapEntry_Activity", "0"));
                        break;
                    case 8:
                        itemList.add(new PopulateData("Patient info",
                                R.drawable.icon_patientinfo,
                                "com.erp.hllconnect.activities.PatientRegistrationActivity", "0"));
                        itemList.add(new PopulateData(ApplicationConstants.MantralayaMenuName,
                                R.drawable.icon_mantralaya,
                                "com.erp.hllconnect.activities.PatientRegistrationActivity", "0"));
                        itemList.add(new PopulateData("Zero Sample Letter Upload",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleLetterUploadForPhlebo_Activity", "0"));
                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoyMapEntry_Activity", "0"));
                        itemList.add(new PopulateData("Medical Camp",
                                R.drawable.icon_camp,
                                "com.erp.hllconnect.activities.MedicalCamp_Activity", "0"));

                        itemList.add(new PopulateData("Camp Calender",
                                R.drawable.icon_campcal,
                                "com.erp.hllconnect.activities.CampCalender_Activity", "0"));
                        break;
                    case 9:
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoySampleAcceptSelection_Activity", "0"));
                        break;
                    case 10:
                        // Designation 10 uses ZeroSampleCountCalendar_Activity. Designations 5,
                        // 80, 16, 19 and 46 use the ForAdmin variant for the tile with the same
                        // label.
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        itemList.add(new PopulateData("Business Analysis",
                                R.drawable.icon_businessanalysis,
                                "com.erp.hllconnect.activities.DashboardBusinessAnalysis_Activity", "0"));
                        itemList.add(new PopulateData("Test Analysis",
                                R.drawable.icon_sampledashbord,
                                "com.erp.hllconnect.activities.DashboardTestAnalysis_Activity", "0"));

                        itemList.add(new PopulateData("Camp Calender",
                                R.drawable.icon_campcal,
                                "com.erp.hllconnect.activities.CampCalender_Activity", "0"));
                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoyTrackSelection_Activity", "0"));
                        itemList.add(new PopulateData("Zero Sample Calender",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleCountCalendar_Activity", "0"));
                        itemList.add(new PopulateData("Courier",
                                R.drawable.courier_sender,
                                "com.erp.hllconnect.activities.Courier_Activity", courierCount));
                        itemList.add(new PopulateData("Visit Details",
                                R.drawable.icon_calender,
                                "com.erp.hllconnect.activities.FacilityVisitCalender_Activity", "0"));
                        break;
                    case 11:
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));

                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoySampleAcceptSelection_Activity", "0"));
                        itemList.add(new PopulateData("Courier", R.drawable.courier_sender,
                                "com.erp.hllconnect.activities.Courier_Activity", courierCount));
                        break;
                    case 12:
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        itemList.add(new PopulateData("Courier", R.drawable.courier_sender,
                                "com.erp.hllconnect.activities.Courier_Activity", courierCount));
                        break;
                    case 13:
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoyTrackSelection_Activity", "0"));
                        break;
                    case 15:
                    case 17:
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        break;
                    case 16:
                        // Designation 16 mirrors 5 and 80, including the campCount badge and an
                        // Approvals tile limited to one hard-coded EmpCode, though a different
                        // code from theirs.
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        itemList.add(new PopulateData("Business Analysis",
                                R.drawable.icon_businessanalysis,
                                "com.erp.hllconnect.activities.DashboardBusinessAnalysis_Activity", "0"));
                        itemList.add(new PopulateData("Test Analysis",
                                R.drawable.icon_sampledashbord,
                                "com.erp.hllconnect.activities.DashboardTestAnalysis_Activity", "0"));
                        itemList.add(new PopulateData("Camp Calender",
                                R.drawable.icon_campcal,
                                "com.erp.hllconnect.activities.CampCalender_Activity", campCount));

                        itemList.add(new PopulateData("Zero Sample Calender",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleCountCalendarForAdmin_Activity", "0"));
                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoyTrackSelection_Activity", "0"));
                        itemList.add(new PopulateData("Bill Tracking",
                                R.drawable.icon_bill,
                                "com.erp.hllconnect.activities.BillTracking_Activity", "0"));
                        if (EmpCode.equals("3943")) {
                            itemList.add(new PopulateData("Approvals",
                                    R.drawable.icon_menu_approvals,
                                    "com.erp.hllconnect.activities.Approvals_Activity", "0"));
                        }
                        break;
                    case 19:
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        itemList.add(new PopulateData("Business Analysis",
                                R.drawable.icon_businessanalysis,
                                "com.erp.hllconnect.activities.DashboardBusinessAnalysis_Activity", "0"));
                        itemList.add(new PopulateData("Test Analysis",
                                R.drawable.icon_sampledashbord,
                                "com.erp.hllconnect.activities.DashboardTestAnalysis_Activity", "0"));
                        itemList.add(new PopulateData("Camp Calender",
                                R.drawable.icon_campcal,
                                "com.erp.hllconnect.activities.CampCalender_Activity", "0"));
                        itemList.add(new PopulateData("Zero Sample Calender",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleCountCalendarForAdmin_Activity", "0"));
                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoyTrackSelection_Activity", "0"));
                        itemList.add(new PopulateData("Lab Maintenance Work",
                                R.drawable.icon_rupee_blue,
                                "com.erp.hllconnect.activities.LabMaintenanceWork_Activity", "0"));
                        break;
                    case 23:
                        // Designation 23 has the longest list in the switch, eleven tiles,
                        // including the ZeroSampleLetterUploadForLbm and AvailabilityByLBM
                        // activities.
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        itemList.add(new PopulateData("Business Analysis",
                                R.drawable.icon_businessanalysis,
                                "com.erp.hllconnect.activities.DashboardBusinessAnalysis_Activity", "0"));
                        itemList.add(new PopulateData("Test Analysis",
                                R.drawable.icon_sampledashbord,
                                "com.erp.hllconnect.activities.DashboardTestAnalysis_Activity", "0"));

                        itemList.add(new PopulateData("Camp Calender",
                                R.drawable.icon_campcal,
                                "com.erp.hllconnect.activities.CampCalender_Activity", "0"));
                        itemList.add(new PopulateData("Zero Sample Calender",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleCountCalendar_Activity", "0"));

                        itemList.add(new PopulateData("Zero Sample Letter Upload",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleLetterUploadForLbm_Activity", "0"));
                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoySampleAcceptSelection_Activity", "0"));
                        itemList.add(new PopulateData("Visit Details",
                                R.drawable.icon_calender,
                                "com.erp.hllconnect.activities.FacilityVisitCalender_Activity", "0"));
                        itemList.add(new PopulateData("Remote Phlebotomist Availability",
                                R.drawable.icon_availability,
                                "com.erp.hllconnect.activities.AvailabilityByLBM_Activity", "0"));
                        itemList.add(new PopulateData("Courier",
                                R.drawable.courier_sender,
                                "com.erp.hllconnect.activities.Courier_Activity", courierCount));
                        itemList.add(new PopulateData("Lab Maintenance Work",
                                R.drawable.icon_rupee_blue,
                                "com.erp.hllconnect.activities.LabMaintenanceWork_Activity", "0"));

                        break;
                    case 26:
                    case 28:
                        itemList.add(new PopulateData("Dashboard",
                                R.drawable.icon_dashboard,
                                "com.erp.hllconnect.activities.Dashboards_Activity", "0"));
                        // Designations 26 and 28 share Dashboard and Sample Collection. Only 26
                        // puts campCount on its Camp Calender badge; 28 always shows 0.
                        if (designationID == 28) {
                            itemList.add(new PopulateData("Camp Calender",
                                    R.drawable.icon_campcal,
                                    "com.erp.hllconnect.activities.CampCalender_Activity", "0"));
                        } else
                            itemList.add(new PopulateData("Camp Calender",
                                    R.drawable.icon_campcal,
                                    "com.erp.hllconnect.activities.CampCalender_Activity", campCount));
                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoyTrackSelection_Activity", "0"));
                        break;
                    case 27:
                    case 36:
                    case 78:
                        // Designations 27, 36 and 78 get only the Courier tile from the switch.
                        itemList.add(new PopulateData("Courier",
                                R.drawable.courier_sender,
                                "com.erp.hllconnect.activities.Courier_Activity", courierCount));
                        break;
                    case 38:
                        itemList.add(new PopulateData("Sample Collection",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.RunnerBoySampleAcceptSelection_Activity", "0"));
                        itemList.add(new PopulateData("Courier",
                                R.drawable.courier_sender,
                                "com.erp.hllconnect.activities.Courier_Activity", courierCount));
                        break;
                    case 46:
                        itemList.add(new PopulateData("Zero Sample Calender",
                                R.drawable.icon_zerosample,
                                "com.erp.hllconnect.activities.ZeroSampleCountCalendarForAdmin_Activity", "0"));
                        break;
                    case 49:
                        itemList.add(new PopulateData("Pathologist\nAuthentication",
                                R.drawable.icon_authentication,
                                "com.erp.hllconnect.activities.PathoLandingPage_Activity", "0"));
                        break;
                    case 51:
                        itemList.add(new PopulateData("Medical Camp",
                                R.drawable.icon_camp,
                                "com.erp.hllconnect.activities.MedicalCamp_Activity", "0"));
                        break;
                    case 57:
                        itemList.add(new PopulateData("Patient Reports",
                                R.drawable.icon_authentication,
                                "com.erp.hllconnect.activities.Report_Activity", "0"));
                        itemList.add(new PopulateData("Feedback for Phlebo Service",
                                R.drawable.icon_feedback,
                                "com.erp.hllconnect.activities.PhlebotomistFeedback_Activity", "0"));
                        itemList.add(new PopulateData("Phlebo Availability Confirmation",
                                R.drawable.icon_calender,
                                "com.erp.hllconnect.activities.MOphleboAvailabilityRemark_Activity", "0"));
                        break;
                    // Designation 65 opens Bill_Activity, whereas 66, 67 and 68 open
                    // BillTracking_Activity under the same label.
                    case 65: itemList.add(new PopulateData("Bill Tracking",
                            R.drawable.icon_bill,
                            "com.erp.hllconnect.activities.Bill_Activity", "0"));
                        break;
                    case 66:
                    case 67: itemList.add(new PopulateData("Bill Tracking",
                            R.drawable.icon_bill,
                            "com.erp.hllconnect.activities.BillTracking_Activity", "0"));
                        break;
                    case 68: itemList.add(new PopulateData("Bill Tracking",
                            R.drawable.icon_bill,
                            "com.erp.hllconnect.activities.BillTracking_Activity", "0"));
                        // falls through: also gets the items of 72
                    case 72:
                        // Designation 72 gets these three tiles from the switch, and 68 gets four
                        // because of its Bill Tracking tile. Expense Module is later left out for
                        // 72 but not for 68.
                        itemList.add(new PopulateData("Patient info",
                                R.drawable.icon_patientinfo,
                                "com.erp.hllconnect.activities.PatientRegistrationActivity", "0"));
                        itemList.add(new PopulateData(ApplicationConstants.MantralayaMenuName,
                                R.drawable.icon_mantralaya,
                                "com.erp.hllconnect.activities.PatientRegistrationActivity", "0"));
                        itemList.add(new PopulateData("Sample Submission",
                                R.drawable.icon_availabilitytracking,
                                "com.erp.hllconnect.activities.PhleboSampleSubmitToLab_Activity", "0"));
                        break;
                }
            } else {
                // Designation 84 takes this branch and gets only the Courier tile, with
                // courierCount as its badge.
                itemList.add(new PopulateData("Courier",
                        R.drawable.courier_sender,
                        "com.erp.hllconnect.activities.Courier_Activity", courierCount));
            }
        } else {
            itemList.add(new PopulateData("Sample Collection",
                    R.drawable.icon_availabilitytracking,
                    "com.erp.hllconnect.activities.RunnerBoyMapEntry_Activity", "0"));
        }

        // Transactions is added for every designation except 57.
        if (designationID != 57) {
            itemList.add(new PopulateData("Transactions",
                    R.drawable.icon_socialcontri,
                    "com.erp.hllconnect.activities.HllSeva_Activity", "0"));
        }

        // The empty branch means designations 83, 8, 109, 7, 59, 4, 18 and 72 get no Expense
        // Module tile. Every other ID, including 57, gets it.
        if ((designationID == 83) || (designationID == 8)
                || (designationID == 109) || (designationID == 7) || (designationID == 59) || (designationID == 4)
                || (designationID == 18) || (designationID == 72)) {
        } else {
            itemList.add(new PopulateData("Expense Module",
                    R.drawable.icon_account,
                    "com.erp.hllconnect.activities.Expenses_Activity", "0"));
        }

        // These three tiles are appended for every designation, so the list is never empty and
        // always ends with Ticket, eLearning and Settings. Ticket's badge is ticketCount and
        // eLearning's is newMaterialCount.
        itemList.add(new PopulateData("Ticket",
                R.drawable.icon_ticket,
                "com.erp.hllconnect.activities.SmartTicket_Activity", ticketCount));

        itemList.add(new PopulateData("eLearning",
                R.drawable.icon_elearning,
                "com.erp.hllconnect.activities.ELearning", newMaterialCount));

        itemList.add(new PopulateData("Settings",
                R.drawable.icon_setting,
                "com.erp.hllconnect.activities.Setting_Activity", "0"));

        return itemList;
    }


    private void setUpToolBar() {
        ((TextView) findViewById(R.id.tool_titile)).setText("HLL Connect");
    }

    /**
     * Set by the first back press and cleared by a delayed task two seconds later. A second press
     * while it is set exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * A second back press within 2000 ms finishes this activity and all activities below it in the
     * same task through finishAffinity, using ActivityCompat below API 16. The first press only
     * shows the exit hint and sets the flag.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            } else ActivityCompat.finishAffinity(MenuActivity.this);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Utilities.showMessage(R.string.msgt_exitmsg, this);
        // The Handler is created on the main thread, so the reset runs there 2000 ms after the
        // first press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * When askPermissions returns false, the checklist sync service is started at once. Otherwise
     * starting it is left to onRequestPermissionsResult, which also calls back here after a
     * refused request.
     */
    private void checkPermissions() {
        if (!permissionUtil.askPermissions(MenuActivity.this)) {
            Intent i = new Intent(context, ChecklistSyncServiceHLL.class);
            startService(i);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any request code other than 1 are ignored.
        if (requestCode == 1) {
            if (grantResults.length > 0) {

                List<Integer> permissionResults = new ArrayList<>();
                // A permission is counted here only when the platform would show a rationale for
                // it, which is the case after a denial without don't-ask-again. Granted
                // permissions and those denied with don't-ask-again are not counted.
                for (int i = 0; i < permissions.length; i++) {
                    boolean showRationaleForSmsPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permissions[i]
                    );
                    if (showRationaleForSmsPermission)
                        permissionResults.add(i);
                }
                int numOfRejections = permissionResults.size();
                if (numOfRejections != 0) {
                    boolean allGranted = numOfRejections > 0;
                    // The loop stops at the first counted permission whose result is not granted.
                    // For example, with permissions A, B and C where only B shows a rationale and
                    // B was denied, the list is [1] and grantResults[1] is denied, so the dialog
                    // appears. Its OK calls checkPermissions, which asks again.
                    for (int i = 0; i < numOfRejections && allGranted; i++) {
                        allGranted = grantResults[permissionResults.get(i)] == PackageManager.PERMISSION_GRANTED;
                    }
                    if (!allGranted) {
                        showDialogNotCancelable("Permissions mandatory", "All the permissions are required for this app", (dialogInterface, i) -> checkPermissions());
                    }
                } else {
                    Intent iI = new Intent(context, ChecklistSyncServiceHLL.class);
                    startService(iI);
                }
            }
        }
    }

    /**
     * The dialog is not cancelable, so back and outside touches are ignored and only OK, with its
     * listener, closes it.
     */
    private void showDialogNotCancelable(String title, String message, DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(MenuActivity.this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setCancelable(false)
                .create()
                .show();
    }

    private void getAdData() {
        // The five "0" arguments fill the five positional parameters that doInBackground passes to
        // the web service.
        new MenuActivity.SelectAdvertiseMasterData().execute("0", "0", "0", "0", "0");
    }

    /**
     * Enables JavaScript and keeps link clicks inside this WebView: shouldOverrideUrlLoading loads
     * the URL itself and returns true, so the system does not hand it to another app. Each call
     * reinstalls the client and loads halfBannerUrl, so when several banners arrive the last one
     * loaded replaces the others.
     */
    private void setUpWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        webView.loadUrl(halfBannerUrl);
    }

    /**
     * Requests advertisement records in the background, then on the main thread shows or hides the
     * banner area and rebuilds the grid.
     */
    private class SelectAdvertiseMasterData extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        public SelectAdvertiseMasterData() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait ...");
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = WebServiceCall.SelectAdvertiseMasterData(params[0], params[1], params[2], params[3], params[4]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null, empty or literal [] response skips parsing but still reaches the grid
            // rebuild at the end.
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                try {
                    AdPojo adPojo = new Gson().fromJson(result, AdPojo.class);
                    String status = adPojo.getStatus();
                    String message = adPojo.getMessage();
                    // On Success, every record whose BannerType is not "0" shows the banner area
                    // and loads its AdvDescription as the banner URL. Records with "0" are skipped
                    // and leave the area as it was. Any other status hides the area.
                    if (status.equalsIgnoreCase("Success")) {
                        ArrayList<AdOuputPojo> output = adPojo.getOutput();
                        if (output == null)
                            return;
                        for (AdOuputPojo model : output) {
                            if (model.getBannerType().equals("0"))
                                continue;
                            adRelativeLayout.setVisibility(View.VISIBLE);
                            halfBannerUrl = model.getAdvDescription();
                            setUpWebView();
                        }
                    } else {
                        adRelativeLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setUpGridView();
                }
            }
            setUpGridView();
        }
    }

    /**
     * Shows one announcement's subject and detail text in the prompt_announcement_details layout.
     * The dialog is not cancelable, so only OK, which cancels it, closes it.
     */
    private void openSingleAnnouncementDialog(AnnouncementListModel.OutputBean bean) {
        LayoutInflater li = LayoutInflater.from(context);
        View dialogView = li.inflate(R.layout.prompt_announcement_details, null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);

        alertDialogBuilder.setView(dialogView);

        final TextView tvSubject = (TextView) dialogView.findViewById(R.id.tv_subject);
        final TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_message);


        tvSubject.setText(bean.getNOTIFICATIONSUBJECT());
        tvMessage.setText(bean.getNOTIFICATIONDTL());


        alertDialogBuilder
                .setNegativeButton("OK",
                        (dialog, id) -> {
                            dialog.cancel();
                        });
        alertDialogBuilder.setCancelable(false);
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Lists several announcements in a vertical RecyclerView backed by AnnouncementAdapter, inside
     * a non-cancelable dialog titled Announcement. Cancel is the only way to close it.
     */
    private void announcementListDialog(List<AnnouncementListModel.OutputBean> beanList) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.prompt_announcement, null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);

        alertDialogBuilder.setTitle("Announcement");
        alertDialogBuilder.setView(dialogView);

        final RecyclerView rvList = (RecyclerView) dialogView.findViewById(R.id.rv_camplist);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(new AnnouncementAdapter(context, beanList));


        alertDialogBuilder
                .setNegativeButton("Cancel",
                        (dialog, id) -> {
                            dialog.cancel();
                        });
        alertDialogBuilder.setCancelable(false);
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Takes the lab code and designation ID as params[0] and params[1] and sends them as LabCode
     * and DesgId.
     */
    private class GetAnnouncementDetails extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojos = new ArrayList<>();
            paramsPojos.add(new ParamsPojo("LabCode", params[0]));
            paramsPojos.add(new ParamsPojo("DesgId", params[1]));
            return WebServiceCall.HLLAPICall("GetAnnouncementDetails", paramsPojos);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // A null response throws on equals and lands in the catch, so it shows the same
                // Server Not Responding alert as an empty one. On success, one announcement opens
                // the detail dialog, two or more open the list, and none shows nothing. A
                // non-success status also shows nothing.
                if (!response.equals("")) {

                    Gson gson = new Gson();
                    AnnouncementListModel beanClassModel = gson.fromJson(response, AnnouncementListModel.class);
                    String status = beanClassModel.getStatus();

                    if (status.equalsIgnoreCase("success")) {
                        List<AnnouncementListModel.OutputBean> outputBeanList = beanClassModel.getOutput();
                        if (outputBeanList.size() != 0) {
                            if (outputBeanList.size() == 1) {
                                openSingleAnnouncementDialog(outputBeanList.get(0));
                            } else {
                                announcementListDialog(outputBeanList);
                            }
                        }
                    }

                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Utilities.showAlertDialog(context, "Please try again", "Server Not Responding", false);
            }
        }
    }

    /**
     * Fetches badge counts for the current user. doInBackground reads EmpCode and DesignationID
     * from the activity fields, so the task is started with no arguments.
     */
    private class GetTotalMSGAndNotificationCountByuserid extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> paramsPojos = new ArrayList<>();
            paramsPojos.add(new ParamsPojo("userid", EmpCode));
            paramsPojos.add(new ParamsPojo("DesgId", DesignationID + ""));

            String result = WebServiceCall.HLLAPICall("GetTotalMSGAndNotificationCountByuseridAndDesignationId", paramsPojos);

            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Every count starts as "0", so the catch below can rebuild the grid from whatever was
            // read before a failure.
            String notificationAndMSgCount = "0";
            String courierNotAcceptedCount = "0";
            String ticketRaisedCount = "0";
            String campApprovalCount = "0";
            String newMaterialCount = "0";
            try {
                // An empty response returns without touching the grid. A null one throws here, and
                // the catch rebuilds the grid with zero counts.
                if (result.equals(""))
                    return;
                JSONObject jobj = new JSONObject(result);
                String status = jobj.getString("status");
                String message = jobj.getString("message");

                if (status.equalsIgnoreCase("Success")) {
                    JSONArray jarr = jobj.getJSONArray("output");
                    if (jarr.length() > 0) {
                        // Each output element overwrites all five counts, so with several elements
                        // only the last one's values reach the grid.
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject jsonObject = jarr.getJSONObject(i);
                            notificationAndMSgCount = jsonObject.getString("NotificationAndMSgCount");
                            newMaterialCount = jsonObject.getString("NewMaterialCount");
                            campApprovalCount = jsonObject.getString("PendingCampApprovalCount");
                            ticketRaisedCount = jsonObject.getString("TicketRaisedCount");
                            courierNotAcceptedCount = jsonObject.getString("CourierNotAcceptedCount");

                            // A count above 99 is replaced by the label "99+", so 150 becomes
                            // "99+". The ticket count is passed through unchanged. A non-numeric
                            // count makes parseInt throw, and the catch below builds the grid from
                            // whatever values were read by then.
                            if (Integer.parseInt(notificationAndMSgCount) > 99)
                                notificationAndMSgCount = "99+";
                            if (Integer.parseInt(newMaterialCount) > 99)
                                newMaterialCount = "99+";
                            if (Integer.parseInt(campApprovalCount) > 99)
                                campApprovalCount = "99+";
                            if (Integer.parseInt(courierNotAcceptedCount) > 99)
                                courierNotAcceptedCount = "99+";
                        }
                        // The grid is rebuilt only when the output array has at least one element.
                        // A success with an empty array leaves the current grid as it is.
                        ArrayList<PopulateData> menuList = populateData(DesignationID, notificationAndMSgCount,
                                newMaterialCount, campApprovalCount, ticketRaisedCount, courierNotAcceptedCount);
                        MenuGridAdapter adapter = new MenuGridAdapter(mContext, menuList);
                        recyclerView.setAdapter(adapter);
                    }
                } else if (status.equalsIgnoreCase("fail")) {
                    ArrayList<PopulateData> menuList = populateData(DesignationID, "0", "0", "0", "0", "0");
                    MenuGridAdapter adapter = new MenuGridAdapter(mContext, menuList);
                    recyclerView.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ArrayList<PopulateData> menuList = populateData(DesignationID, notificationAndMSgCount,
                        newMaterialCount, campApprovalCount, ticketRaisedCount, courierNotAcceptedCount);
                MenuGridAdapter adapter = new MenuGridAdapter(mContext, menuList);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Asks which documents the user has not uploaded and shows a blocking reminder. The user ID
     * arrives as params[0].
     */
    private class GetUserNotUploadedDocumentList extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            List<ParamsPojo> paramsPojo = new ArrayList<ParamsPojo>();
            paramsPojo.add(new ParamsPojo("UserID", params[0]));
            String result = WebServiceCall.HLLAPICall("GetUserNotUploadedDocumentList", paramsPojo);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (!result.equals("")) {
                    List<DocumentNotUploadedListModel.OutputBean> outputBeanList = new ArrayList<>();
                    Gson gson = new Gson();
                    DocumentNotUploadedListModel beanClassModel = gson.fromJson(result, DocumentNotUploadedListModel.class);

                    String status = beanClassModel.getStatus();

                    if (status.equalsIgnoreCase("success")) {
                        outputBeanList = beanClassModel.getOutput();
                        if (outputBeanList.size() > 0) {
                            // Joins the names with a comma and space after each, then cuts the
                            // last two characters, so A and B give "A, B". DaysPassed ends as the
                            // last element's value, which decides both the header and how the
                            // buttons behave.
                            StringBuilder concatDocumentList = new StringBuilder();
                            int DaysPassed = 0;
                            for (int i = 0; i < outputBeanList.size(); i++) {
                                concatDocumentList.append(outputBeanList.get(i).getDOCUMENTNAME() + ", ");
                                DaysPassed = outputBeanList.get(i).getDAYSPASSED();
                            }
                            String documentList = concatDocumentList.toString();
                            documentList = documentList.substring(0, documentList.length() - 2);
                            String monthNo = "";
                            int month = 0;
                            // Picks the month named in the message. On day 20 or earlier it is the
                            // previous month, with January wrapping to index 11; otherwise it is
                            // the current month. For example, day 15 of March (Calendar.MONTH 2)
                            // gives index 1, while day 25 gives index 2.
                            if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) <= 20) {
                                if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.JANUARY)
                                    month = 11;
                                else
                                    month = Calendar.getInstance().get(Calendar.MONTH) - 1;
                                monthNo = months.get(month);
                            } else {
                                monthNo = months.get(Calendar.getInstance().get(Calendar.MONTH));
                            }
                            String daysleft = "";
                            String additionalMsg = "";
                            // DaysPassed 0 gives the more urgent text with no header. Any other
                            // value puts a red bold header such as "3 Days Left" in front, or "1
                            // Day Left" for exactly one.
                            if (DaysPassed == 0) {
                                additionalMsg = "कृपया वरील सर्व अत्यावश्यक documents ची कॉपी त्वरित ऑनलाईन अपलोड करा, जर आपणास document अपलोड करताना काही अडचण येत असेल तर आपले लॅब LC यांच्याशी संपर्क करून अपलोड करुन घ्या.";
                            } else {
                                daysleft = "<font color=\"#ff0000\"> <b>" + DaysPassed + ((DaysPassed == 1) ? " Day Left</b></font>" : " Days Left</b></font>");
                                additionalMsg = "कृपया वरील सर्व अत्यावश्यक documents ची कॉपी ऑनलाईन अपलोड करा, जर आपणास document अपलोड करताना काही अडचण येत असेल तर आपले लॅब LC यांच्याशी संपर्क करून अपलोड करुन घ्या, दिलेल्या मुदतीत सर्व document स्कॅन कॉपी अपलोड करणे बंधनकारक आहे याची नोंद घ्या.";
                            }
                            final android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(context);
                            // Html.fromHtml turns the br, b and font tags into line breaks, bold
                            // and red text. Designation and the joined document list are inserted
                            // as they are.
                            builder1.setMessage(Html.fromHtml(daysleft + "<br><br>प्रिय " + Designation + "<br><br>" +
                                    "मानधन प्रकियाकरिता HLL Connect वरती तुमची अचूक बँक/पॅन/आधार/शिक्षण ची माहिती नोंद असणे तसेच " + "<b>" + documentList + " </b> " +
                                    "तुमच्या लॉगिन मध्ये त्वरित Upload करणे अनिवार्य आहे ," +
                                    "अन्यथा आपले माहे <b>" + monthNo + "</b> महिन्याचे मानधन अदा करता येणार नाही.<br><br>" +
                                    additionalMsg));

                            builder1.setTitle("Document Upload Alert !!!");
                            builder1.setCancelable(false);

                            // DaysPassed is reassigned in the loop, so it is not effectively
                            // final. This copy is what the anonymous listeners below can capture.
                            int finalDays = DaysPassed;
                            builder1.setPositiveButton(
                                    "DOCUMENT",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // With zero days, the DOCUMENT button also finishes
                                            // this activity after opening the upload screen, so
                                            // back does not return to the menu. Otherwise the menu
                                            // stays underneath.
                                            if (finalDays == 0) {
                                                startActivity(new Intent(context, UploadDocuments_Activity.class));

                                                finish();
                                            } else {
                                                startActivity(new Intent(context, UploadDocuments_Activity.class));
                                            }
                                        }
                                    });

                            // The BANK button appears only when no bank account number is stored,
                            // meaning an empty string or NA. It leaves the menu running.
                            if (bankAccNo.equals("") || bankAccNo.equals("NA")) {
                                builder1.setNegativeButton(
                                        "BANK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent ii = new Intent(context, UpdateBankDetails_Activity.class);
                                                startActivity(ii);
                                            }
                                        });
                            }
                            builder1.setNeutralButton(
                                    "CANCEL",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // CANCEL closes the whole menu when DaysPassed is 0
                                            // and only the dialog otherwise.
                                            if (finalDays == 0) {
                                                finish();
                                            } else
                                                dialog.dismiss();
                                        }
                                    });

                            android.support.v7.app.AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    } else {

                        // A non-success status shows a bank reminder instead, but only when the
                        // account number is empty or NA. A success with an empty list shows
                        // nothing.
                        if (bankAccNo.equals("") || bankAccNo.equals("NA")) {
                            int month = 0;
                            String monthNo = "";
                            // Same month choice as above: on day 20 or earlier the previous month
                            // is named.
                            if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) <= 20) {
                                if (Calendar.getInstance().get(Calendar.MONTH) == Calendar.JANUARY)
                                    month = 11;
                                else
                                    month = Calendar.getInstance().get(Calendar.MONTH) - 1;
                                monthNo = months.get(month);
                            } else {
                                monthNo = months.get(Calendar.getInstance().get(Calendar.MONTH));
                            }
                            final android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(context);
                            builder1.setMessage(Html.fromHtml("प्रिय " + Designation + ""
                                    + "<br><br>मानधन प्रकियाकरिता HLL Connect च्या प्रोफाइल मध्ये तुमची अचूक बँक माहितीची नोंद असणे अनिवार्य आहे, तरी त्वरित सर्व माहिती ऑनलाईन अपलोड करावी. अन्यथा आपले माहे <b>" + monthNo + "</b> महिन्याचे मानधन अदा करता येणार नाही याची नोंद घ्यावी" +
                                    "<br><br>जर वरील माहिती अपलोड करताना आपणास काही अडचण येत असेल तर आपले लॅब LC यांच्याशी संपर्क करून अपलोड करुन घ्या."));
                            builder1.setTitle("Update Bank Details !!!");
                            builder1.setCancelable(false);
                            // Both buttons finish the menu. Bank first opens the bank-details
                            // screen, while CANCEL only closes.
                            builder1.setPositiveButton(
                                    "Bank",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent ii = new Intent(context, UpdateBankDetails_Activity.class);
                                            startActivity(ii);
                                            finish();
                                        }
                                    });
                            builder1.setNeutralButton(
                                    "CANCEL",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    });
                            android.support.v7.app.AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a null response or a parse error, is only logged and no
                // dialog appears.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the profile for the employee code in params[0] and re-checks the active flag from
     * the refreshed session.
     */
    public class GetUserDetails extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return WebServiceCall.GetProfileDetails(params[0]);
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // A null, empty or [] response shows the Server not responding alert. A
                // non-success status is ignored.
                if ((response != null) && (response.length() > 0) && (!(response.equalsIgnoreCase("[]")))) {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    String message = jobj.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        JSONArray jarr = jobj.getJSONArray("output");
                        if (jarr.length() > 0) {
                            for (int i = 0; i < jarr.length(); i++) {
                                // Each iteration passes the whole output array as a string, not
                                // the element at i.
                                session.updateSession(jarr.toString());
                            }
                            try {
                                // The login info is re-read from the session and only ISACTIVE is
                                // taken from it. The other fields filled in setDefaults keep their
                                // earlier values until the activity is created again.
                                JSONArray jsonArray = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ISACTIVE = jsonObject.getString("ISACTIVE");

                                    // Any element whose ISACTIVE is not the string true shows the
                                    // inactive dialog, which clears the login and returns to the
                                    // login screen.
                                    if (!ISACTIVE.equals("true")) {
                                        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                                        builder.setIcon(R.drawable.icon_fail);
                                        builder.setTitle("Alert");
                                        builder.setCancelable(false);
                                        builder.setMessage("User is Not Active");
                                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                session.cleanLoginInfo();
                                                startActivity(new Intent(context, Login_Activity.class));
                                                finish();
                                            }
                                        });
                                        builder.show();
                                    }

                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets today's 16:00:00 on a calendar that keeps the current milliseconds. startAlarm1 moves
     * it to tomorrow when that moment has already passed: called at 09:00 it fires today at 16:00,
     * called at 17:30 it fires tomorrow at 16:00.
     */
    public void startAlarmForPhlebo(Context context) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 16);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startAlarm1(context, calendar);
    }

    /**
     * Same as the phlebo alarm but at 18:00 and through startAlarm2, so the two alarms can be
     * scheduled side by side.
     */
    public void startAlarmForLbm(Context context) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startAlarm2(context, calendar);
    }

    private void startAlarm1(Context context, Calendar c) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver1.class);
        // Request code 1 and this explicit receiver intent identify the alarm. Scheduling again
        // with an equal PendingIntent replaces the pending alarm instead of adding one, so
        // repeated onCreate calls keep just one. startAlarm2 uses request code 2 and
        // AlarmReceiver2, so the two never replace each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, 0);

        // Pushes a time that has already passed to the same time tomorrow, so a time already gone
        // is not delivered at once.
        if (c.before(Calendar.getInstance())) {
            c.add(Calendar.DATE, 1);
        }

        // setExact with RTC_WAKEUP fires once at that wall-clock time and wakes the device; it
        // does not repeat.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
    }

    private void startAlarm2(Context context, Calendar c) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver2.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, intent, 0);

        if (c.before(Calendar.getInstance())) {
            c.add(Calendar.DATE, 1);
        }

        alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pendingIntent);
    }
}
