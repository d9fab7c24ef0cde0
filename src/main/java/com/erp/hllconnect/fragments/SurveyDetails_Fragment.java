/*
 * Shows a facility's sample counts in a collapsible card: the total, the current month and
 * yesterday. onCreateView binds the views, collapses the card, reads EmpCode and FacilityCode from
 * the login JSON stored in the session, and starts Getsamplecount. That task calls
 * Getsamplecount_New off the UI thread, then fills the text views and colours the month and day
 * tiles. toggleView expands or collapses this card together with AttendenceDetails_Fragment's
 * static views and resizes MenuActivity.cv_tablelayout, so those must already be assigned. Several
 * views sit in public static fields, so they always point at the most recently created instance's
 * layout.
 */
package com.erp.hllconnect.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.MenuActivity;
import com.erp.hllconnect.activities.PatientCountCalForPhlebo_Activity;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyDetails_Fragment extends Fragment {

    private View rootView;
    private Context context;
    private TextView tv_totalachievedsample, tv_totaltargetsample,
            tv_monthachievedsample, tv_monthtargetsample, tv_yesterdaysachievedsurvey, tv_yesterdaystargetsurvey;

    /**
     * Assigned each time the info dialog is built, so it refers to the last opened dialog's layout
     * and is null before the first click on img_info.
     */
    public static LinearLayout ll_totalview;
    /**
     * Raw count strings from the last parsed output entry; they stay null until a successful
     * response arrives.
     */
    String TargetSampleTillDate, AchievedSampleTillDate, TargetSampleCurrentMonth, AchievedSampleCurrentMonth,TargetSampleForToday,AchievedSampleForToday;
    String DaysTillDate, AbsentDaysTillDate, PresentDaysTillDate, DaysCurrentMonth, AbsentDaysCurrentMonth, PresentDaysCurrentMonth;
    private UserSessionManager session;
    TextView tv_title;
    /**
     * Static so other classes can reach the card; creating a new instance of this fragment
     * reassigns them.
     */
    public static LinearLayout ll_mainlayout;
    public static LinearLayout ll_surveydetails;
    private static AlertDialog.Builder alertDialogBuilder;
    private static AlertDialog alertD;

    /**
     * Static and shared: toggleView flips these together with AttendenceDetails_Fragment's icons
     * of the same names.
     */
    public static ImageView img_info, img_downarrow;
    /**
     * Full month name in the default locale, computed once when the fragment object is
     * constructed, e.g. "March"; it feeds both tv_monthname and the info dialog's note.
     */
    String monthname = (String) DateFormat.format("MMMM", new Date());
    String CurrentMonthName;
    private String EmpCode, FacilityCode, FacilityTypeCategory;
    private TextView tv_monthname;
    private LinearLayout ll_total, ll_month,ll_today,ll_click_month;


    public SurveyDetails_Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // init must run first, because setDefaults, getDataFromSharedPref and setEventHandler all
        // use the views and the session it assigns.
        rootView = inflater.inflate(R.layout.fragment_survey_details, container, false);
        context = getActivity();
        init(rootView);
        setDefaults();
        getDataFromSharedPref();
        setEventHandler();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the collapsed-state icons each time the fragment resumes: the down arrow visible
        // and the info icon hidden.
        img_downarrow.setVisibility(View.VISIBLE);
        img_info.setVisibility(View.GONE);
    }

    private void init(View view) {
        context = getActivity();
        session = new UserSessionManager(context);
        tv_totalachievedsample = (TextView) view
                .findViewById(R.id.tv_totalachievedsurvey);
        tv_totaltargetsample = (TextView) view
                .findViewById(R.id.tv_totaltargetsurvey);
        tv_monthachievedsample = (TextView) view
                .findViewById(R.id.tv_monthachievedsurvey);
        tv_monthtargetsample = (TextView) view
                .findViewById(R.id.tv_monthtargetsurvey);
        tv_yesterdaysachievedsurvey = (TextView) view
                .findViewById(R.id.tv_yesterdaysachievedsurvey);
        tv_yesterdaystargetsurvey = (TextView) view
                .findViewById(R.id.tv_yesterdaystargetsurvey);
        tv_monthname = (TextView) view
                .findViewById(R.id.tv_monthname);
        ll_total = (LinearLayout) view.findViewById(R.id.ll_total);
        ll_month = (LinearLayout) view.findViewById(R.id.ll_month);
        ll_today = (LinearLayout) view.findViewById(R.id.ll_today);
        ll_surveydetails = (LinearLayout) view.findViewById(R.id.ll_surveydetails);
        ll_mainlayout = (LinearLayout) view.findViewById(R.id.ll_mainlayout);
        ll_click_month = (LinearLayout) view.findViewById(R.id.ll_click_month);
        img_info = (ImageView) view.findViewById(R.id.img_info);
        img_downarrow = (ImageView) view.findViewById(R.id.img_downarrow);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
    }

    private void getDataFromSharedPref() {
        try {
            // KEY_LOGIN_INFO holds a JSON array of login objects; if reading or parsing fails, the
            // stack trace is printed and the codes keep their previous values, null on first load.
            HashMap<String, String> user = session.getUserDetails();
            String KEY_LOGIN_INFO = user.get("KEY_LOGIN_INFO");
            JSONArray jsonArrayForRequestCodesOfLoggedIn = new JSONArray(KEY_LOGIN_INFO);
            // Each entry overwrites both codes, so with several objects the last one in the array
            // wins.
            for (int m = 0; m < jsonArrayForRequestCodesOfLoggedIn.length(); m++) {
                JSONObject jsonObjectLoggedInInfo = jsonArrayForRequestCodesOfLoggedIn.getJSONObject(m);
                EmpCode = jsonObjectLoggedInInfo.getString("EmpCode");
                FacilityCode = jsonObjectLoggedInInfo.getString("FacilityCode");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_monthname.setText(monthname);
        // Runs even when parsing failed, in which case the task reads a null FacilityCode.
        new Getsamplecount().execute(FacilityCode);
    }

    private void setDefaults() {
        // The card always starts hidden, so the check below always passes and the menu's table
        // layout is shrunk to a height of 150 raw pixels; MenuActivity.cv_tablelayout must be
        // non-null by now.
        ll_surveydetails.setVisibility(View.GONE);

        if (ll_surveydetails.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150);
            MenuActivity.cv_tablelayout.setLayoutParams(params);

        }
    }

    private void setEventHandler() {
        // Each click inflates a fresh prompt_info layout and a new builder, so the labels and the
        // note are rebuilt every time the dialog opens.
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater inflater = LayoutInflater.from(context);
                View promptsView = inflater.inflate(R.layout.prompt_info, null);

                alertDialogBuilder = new AlertDialog.Builder(
                        context);

                // set prompt_info layout to alertdialog builder
                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setTitle("");
                ll_totalview = (LinearLayout) promptsView.findViewById(R.id.ll_totalview);

                TextView tv_totalachievedsurvey = (TextView) promptsView
                        .findViewById(R.id.tv_totalachievedsurvey);
                TextView tv_totaltargetsurvey = (TextView) promptsView
                        .findViewById(R.id.tv_totaltargetsurvey);
                TextView tv_note = (TextView) promptsView
                        .findViewById(R.id.tv_note);

                tv_totalachievedsurvey.setText("Achieved\nCount");
                tv_totaltargetsurvey.setText("Targeted\nCount");
                // Tells the user to tap the month tile, the ll_click_month handler below, to see
                // more details.
                tv_note.setText("* Please click on " + monthname + " to view details");
                // The Ok listener is empty; pressing the button still dismisses the dialog, as
                // AlertDialog buttons do by default.
                alertDialogBuilder
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                    }
                                });
                // create alert dialog
                alertD = alertDialogBuilder.create();

                // show it
                alertD.show();
            }
        });

        // The title and the arrow share one toggle, so tapping either one expands or collapses
        // both cards.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleView(ll_surveydetails, MenuActivity.cv_tablelayout);
            }
        });

        img_downarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleView(ll_surveydetails, MenuActivity.cv_tablelayout);
            }
        });

        ll_click_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the login JSON on every tap to get FacilityTypeCategory; as before, the
                // last array entry wins.
                try {
                    HashMap<String, String> user = session.getUserDetails();
                    String KEY_LOGIN_INFO = user.get("KEY_LOGIN_INFO");
                    JSONArray jsonArrayForRequestCodesOfLoggedIn = new JSONArray(KEY_LOGIN_INFO);
                    for (int m = 0; m < jsonArrayForRequestCodesOfLoggedIn.length(); m++) {
                        JSONObject jsonObjectLoggedInInfo = jsonArrayForRequestCodesOfLoggedIn.getJSONObject(m);
                        FacilityTypeCategory = jsonObjectLoggedInInfo.getString("FacilityTypeCategory");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the login data can't be parsed, for example when
                    // FacilityTypeCategory is missing; the dialog can't be cancelled, so the user
                    // must press ok, which logs them out.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setTitle("Alert");
                    builder.setMessage("We have made some changes in app. So please kindly logout and login again.");

                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            session.logoutUser();
                        }
                    });
                    builder.show();
                    // Returning here prevents PatientCountCalForPhlebo_Activity from opening while
                    // the stored login data can't be read.
                    return;
                }
                // Opens the detail screen only after FacilityTypeCategory has been read without
                // error.
                startActivity(new Intent(context, PatientCountCalForPhlebo_Activity.class));
            }
        });
    }

    /**
     * Toggles on view's current visibility: GONE expands it, VISIBLE collapses it, and an
     * INVISIBLE view is left unchanged. view2 gets full width, with a height that wraps its
     * content when expanded and is 50dp when collapsed.
     */
    public void toggleView(View view, View view2) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            // The attendance card always follows this card's state; its static views must already
            // be assigned, or this line throws a NullPointerException.
            AttendenceDetails_Fragment.ll_attendancedetails.setVisibility(View.VISIBLE);
            img_info.setVisibility(View.VISIBLE);
            img_downarrow.setVisibility(View.GONE);

            AttendenceDetails_Fragment.img_downarrow.setVisibility(View.GONE);
            AttendenceDetails_Fragment.img_info.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            view2.setLayoutParams(params);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            AttendenceDetails_Fragment.ll_attendancedetails.setVisibility(View.GONE);
            img_info.setVisibility(View.GONE);
            AttendenceDetails_Fragment.img_info.setVisibility(View.GONE);
            img_downarrow.setVisibility(View.VISIBLE);
            AttendenceDetails_Fragment.img_downarrow.setVisibility(View.VISIBLE);
            // collapsed height: 50dp in pixels
            int pixels = (int) (50 * context.getResources().getDisplayMetrics().density + 0.5f);
            // Adding 0.5 before the cast rounds to the nearest pixel: at density 1.5 the value is
            // 75.5, stored as 75; at density 2.0 it is 100.5, stored as 100.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pixels);
            view2.setLayoutParams(params);
        }
    }

    /**
     * Fetches the counts on a background thread and updates the views in onPostExecute on the UI
     * thread; it keeps no reference to the fragment besides the outer class, so the views it
     * touches are the ones bound by init.
     */
    private class Getsamplecount extends AsyncTask<String, Void, String> {
        private String res;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            List<ParamsPojo> paramsPojoList = new ArrayList<>();


            // The request carries the FacilityCode field under the key "code"; the argument passed
            // to execute is not read.
            paramsPojoList.add(new ParamsPojo("code", FacilityCode));

            // The raw response string is returned as is and parsed only in onPostExecute, so no
            // view is touched off the UI thread.
            res = WebServiceCall.HLLAPICall("Getsamplecount_New", paramsPojoList);

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Null, empty and "[]" responses are ignored, and the views keep their layout
            // defaults.
            if (s != null && s.length() > 0 && !s.equalsIgnoreCase("[]")) {
                try {

                    //TO CHECK STATUS
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws if either key is absent; the catch below then leaves every
                    // view unchanged.
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    //ON SUCCESS
                    if (status.equalsIgnoreCase("Success")) {
                        // A status other than "Success", in any letter case, and an empty output
                        // array both skip all updates.
                        JSONArray jsonArrayGetsamplecount = jsonObject.getJSONArray("output");
                        if (jsonArrayGetsamplecount.length() > 0) {

                            // With several entries each one overwrites the same views, so the last
                            // entry is what stays on screen.
                            for (int k = 0; k < jsonArrayGetsamplecount.length(); k++) {
                                JSONObject jsonObjectGetSampleCount = jsonArrayGetsamplecount.getJSONObject(k);

                                //FOR SAMPLE COUNT TILL DATE
                                TargetSampleTillDate = jsonObjectGetSampleCount.getString("TARGETTOTALPATIENTS");
                                AchievedSampleTillDate = jsonObjectGetSampleCount.getString("TOTALPATIENTS");


                                //FOR SAMPLE COUNT CURRENT MONTH
                                TargetSampleCurrentMonth = jsonObjectGetSampleCount.getString("TARGETMONTHPATIENTS");
                                AchievedSampleCurrentMonth = jsonObjectGetSampleCount.getString("MONTHPATIENTS");

                                TargetSampleForToday = jsonObjectGetSampleCount.getString("TARGETYESTERDAYPATIENTS");
                                AchievedSampleForToday = jsonObjectGetSampleCount.getString("YESTERDAYPATIENTS");

                                // Empty count strings are shown as "-" in place of a number.
                                if (AchievedSampleTillDate != null && !AchievedSampleTillDate.equals("")) {
                                    tv_totalachievedsample.setText(AchievedSampleTillDate);
                                } else tv_totalachievedsample.setText("-");

                                if (TargetSampleTillDate != null && !TargetSampleTillDate.equals("")) {
                                    tv_totaltargetsample.setText("NA");
                                } else tv_totaltargetsample.setText("-");

                                if (AchievedSampleCurrentMonth != null && !AchievedSampleCurrentMonth.equals("")) {
                                    tv_monthachievedsample.setText(AchievedSampleCurrentMonth);
                                } else
                                    tv_monthachievedsample.setText("-");

                                if (TargetSampleCurrentMonth != null && !TargetSampleCurrentMonth.equals("")) {
                                    tv_monthtargetsample.setText(TargetSampleCurrentMonth);
                                } else
                                    tv_monthtargetsample.setText("-");

                                if (AchievedSampleForToday != null && !AchievedSampleForToday.equals("")) {
                                    tv_yesterdaysachievedsurvey.setText(AchievedSampleForToday);
                                } else
                                    tv_yesterdaysachievedsurvey.setText("-");

                                if (TargetSampleForToday != null && !TargetSampleForToday.equals("")) {
                                    tv_yesterdaystargetsurvey.setText(TargetSampleForToday);
                                } else
                                    tv_yesterdaystargetsurvey.setText("-");

                                // Month tile colour: achieved at or above target is green, below
                                // target but nonzero is yellow, and zero is red. For example, 25
                                // of 20 is green, 12 of 20 is yellow and 0 of 20 is red; 0 of 0 is
                                // green, because the first test already holds.
                                if(Integer.parseInt(AchievedSampleCurrentMonth) >= Integer.parseInt(TargetSampleCurrentMonth)){
                                    ll_month.setBackground(getResources().getDrawable(R.drawable.circular_green));
                                }else if(Integer.parseInt(AchievedSampleCurrentMonth) < Integer.parseInt(TargetSampleCurrentMonth) &&
                                        Integer.parseInt(AchievedSampleCurrentMonth) != 0){
                                    ll_month.setBackground(getResources().getDrawable(R.drawable.circular_yellow));
                                }else if(Integer.parseInt(AchievedSampleCurrentMonth) == 0){
                                    ll_month.setBackground(getResources().getDrawable(R.drawable.circular_red));
                                }
                                // The same three-way colour rule applied to yesterday's achieved
                                // and target counts.
                                if(Integer.parseInt(AchievedSampleForToday) >= Integer.parseInt(TargetSampleForToday)){
                                    ll_today.setBackground(getResources().getDrawable(R.drawable.circular_green));
                                }else if(Integer.parseInt(AchievedSampleForToday) < Integer.parseInt(TargetSampleForToday) &&
                                        Integer.parseInt(AchievedSampleForToday) != 0){
                                    ll_today.setBackground(getResources().getDrawable(R.drawable.circular_yellow));
                                }else if(Integer.parseInt(AchievedSampleForToday) == 0){
                                    ll_today.setBackground(getResources().getDrawable(R.drawable.circular_red));
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse error, including a count that isn't a valid integer, stops
                    // processing here; views already updated for the current entry keep their new
                    // text.
                    e.printStackTrace();
                }
            }
        }
    }
}
