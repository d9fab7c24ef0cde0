/*
 * Shows the signed-in user's notifications in a list fetched from the GetNotificationListByuserid
 * web call. onCreateView stores the activity in a static context, builds the views in init, reads
 * the user id from the session and starts the first fetch in setDefault, then wires swipe refresh.
 * The fetch task is a static nested class, so it reaches the list, the progress dialog and both
 * refresh layouts through static fields it shares with the static refresh(); onDestroy clears
 * those fields. A success response replaces mainlist and the adapter, while a "fail" status or an
 * error swaps the first refresh layout for the second.
 */
package com.erp.hllconnect.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.InboxAdapter;
import com.erp.hllconnect.adapter.NotificationAdapter;
import com.erp.hllconnect.model.NotificationPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notifications_Fragment extends Fragment {

    private View rootView;
    /**
     * Static so that refresh() and GetNotificationListByuserid, which have no fragment instance,
     * can use it. It is set in onCreateView and cleared when that fragment is destroyed.
     */
    private static Context context;

    private LinearLayoutManager layoutManager;
    private InboxAdapter inboxAdapter;
    NotificationPojo notificationPojo;
    private static ProgressDialog pd;
    private UserSessionManager session;
    /**
     * Static and initialised to "", so it keeps the code read by an earlier instance if the
     * session can't be parsed this time.
     */
    private static String userid ="";
    /**
     * Wraps the notification list and is made visible when a success response has at least one
     * item.
     */
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shown in place of the first layout on a "fail" status or on any error while the response is
     * handled.
     */
    private static SwipeRefreshLayout mSwipeRefreshLayout2;
    private static List NotiList;

    /**
     * Rebuilt from scratch on each success response, so notifications from earlier fetches don't
     * pile up across refreshes.
     */
    static List<NotificationPojo> mainlist ;
    /**
     * Public and static so other code can reach the adapter currently set on NotiRv.
     */
    public static NotificationAdapter notificationAdapter;

    static RecyclerView NotiRv;

    public Notifications_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        context = getActivity();
        init(rootView);
        setDefault();
        setEventHandlers();
        return rootView;
    }

    private void init(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout2 = view.findViewById(R.id.swipeRefreshLayout2);
        pd=new ProgressDialog(context);
        session = new UserSessionManager(context);
        notificationPojo = new NotificationPojo();
        NotiList = new ArrayList();
       NotiRv = view.findViewById(R.id.notif_recyclerview);
        NotiRv.setLayoutManager(new LinearLayoutManager((getContext())));
        layoutManager = new LinearLayoutManager(context);
        NotiRv.setLayoutManager(layoutManager);
    }

    private void setDefault() {
        try {
            HashMap<String,String> user = session.getUserDetails();
            // The login info is stored as a JSON array string, and with several entries the loop
            // keeps the EmpCode of the last one. A parse error is only logged, and the fetch still
            // runs with whatever userid already holds.
            JSONArray LoginArr = new JSONArray(user.get("KEY_LOGIN_INFO"));
            for (int iLoopOne = 0; iLoopOne < LoginArr.length(); ++iLoopOne) {
                JSONObject object = LoginArr.getJSONObject(iLoopOne);
                userid = object.getString("EmpCode");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Utilities.isNetworkAvailable(context)) {
            new GetNotificationListByuserid().execute(userid);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fields are cleared only while they still belong to this fragment's activity,
        // so destroying an older instance doesn't wipe state that a newer one has already set.
        if (context == getActivity()) {
            context = null;
            pd = null;
            NotiRv = null;
            mSwipeRefreshLayout = null;
            mSwipeRefreshLayout2 = null;
        }
    }

    /**
     * Static entry point for fetching again without a fragment reference. It depends on context,
     * pd and the views set by a live fragment.
     */
    public static void refresh(){
        if (Utilities.isNetworkAvailable(context)) {
            new GetNotificationListByuserid().execute(userid);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection,context);
        }
    }

    private void setEventHandlers() {
        // Setting on Swipe Refresh Listener on both refresh layouts
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Notifications_Fragment.this.refreshItems();
                    }
                }
        );
        mSwipeRefreshLayout2.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Notifications_Fragment.this.refreshItems();
                    }
                }
        );
    }
    // Method to refresh the items on Swipe Refresh
    private void refreshItems() {
        if (Utilities.isNetworkAvailable(context)) {
            new GetNotificationListByuserid().execute(userid);
            // The swipe spinner is stopped right after the task starts, and the progress dialog
            // from onPreExecute shows progress instead.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout2.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Static nested task, so it holds no reference to the fragment and works only through the
     * static fields.
     */
    public static class GetNotificationListByuserid extends AsyncTask<String, Void, String> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            List<ParamsPojo> nameValuePairs = new ArrayList();
            // params[0] is the userid passed to execute, sent as the "userid" parameter.
            ParamsPojo basicNameValuePair = new ParamsPojo("userid", params[0]);
            nameValuePairs.add(basicNameValuePair);
            return WebServiceCall.HLLAPICall("GetNotificationListByuserid", nameValuePairs);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // pd is null after onDestroy, so this guard drops a response that arrives once the
            // fragment is gone or the activity is finishing, before any view is touched.
            if (pd == null || context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            try {
                pd.dismiss();
                // An empty response leaves the screen as it was, and a null one throws here and
                // goes to the catch branch.
                if (!s.equals("")) {
                    JSONObject outerObject = new JSONObject(s);

                    String status = outerObject.getString("status");
                    String message = outerObject.getString("message");
                    // The comparison is case-insensitive, so "Success" and "SUCCESS" both match.
                    // Any status other than success or fail changes nothing once the dialog is
                    // closed.
                    if (status.equalsIgnoreCase("Success")) {
                        mainlist = new ArrayList<NotificationPojo>();
                        JSONArray outputArr = outerObject.getJSONArray("output");
                        // On success with an empty output, an adapter over the empty list is set.
                        if (outputArr.length() > 0) {
                            for (int i = 0; i < outputArr.length(); ++i) {
                                NotificationPojo noti = new NotificationPojo();
                                JSONObject object = outputArr.getJSONObject(i);
                                // The initial letter is the first character of FIRSTNAME, so
                                // "Admin" gives "A". An empty name leaves it unset rather than
                                // calling charAt(0) on "".
                                if(!object.getString("FIRSTNAME").equals("")){
                                    noti.setInitLetter(String.valueOf(object.getString("FIRSTNAME").charAt(0)));
                                }
                                noti.setFrom(object.getString("FIRSTNAME"));
                                noti.setSubject(object.getString("NOTIFICATIONDTL"));
                                noti.setTime(object.getString("RECEIVEDTIME"));
                                noti.setNotId(object.getString("NotId"));
                                noti.setReadStatus(object.getString("ReadStatus"));
                                mainlist.add(noti);
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout2.setVisibility(View.GONE);
                               // The adapter is rebuilt on each pass of the loop, so after the
                               // last item it covers the whole of mainlist.
                               notificationAdapter = new NotificationAdapter(context,mainlist);
                               NotiRv.setAdapter(notificationAdapter);
                          }
                        } else {
                            // The visibility of the two layouts is left as it was in this branch.
                            notificationAdapter = new NotificationAdapter(context,mainlist);
                            NotiRv.setAdapter(notificationAdapter);
                        }
                    }
                    else if (status.equalsIgnoreCase("fail")) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mSwipeRefreshLayout2.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                // Reached on a null response, malformed JSON or a missing key, and the error
                // layout is shown in place of the list.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout2.setVisibility(View.VISIBLE);
            }

        }
    }

}
