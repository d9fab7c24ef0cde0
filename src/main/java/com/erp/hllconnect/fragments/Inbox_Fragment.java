/*
 * Loads the logged-in user's inbox notifications from the GetInboxListByuserid service and lists
 * them in a RecyclerView. onCreateView saves the activity in a static context, binds the views,
 * reads EmpCode from the session into the static userid and starts the GetInboxListByuserid task.
 * The task is a static class that works only through static fields, so the static refresh() can
 * reload the list for the most recently created instance without holding it. On success the list
 * layout is shown with a fresh InboxAdapter. On "fail" or any error the second swipe layout is
 * shown instead. A pull on either swipe layout triggers the same reload.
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
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.InboxAdapter;
import com.erp.hllconnect.model.InboxPojo;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Inbox_Fragment extends Fragment {
    private InboxAdapter inboxAdapter;
    private LinearLayoutManager layoutManager;
    private View rootView;
    /**
     * These fields are static so that the static refresh() and the static task can reach them.
     * They hold the views of the most recently created instance, and they are null until
     * onCreateView has run once, and again after that instance is destroyed.
     */
    private static ProgressDialog pd;
    private UserSessionManager session;
    private List InboxList;
    InboxPojo inboxPojo;
    private static Context context;
    static RecyclerView InboxRv;
    /**
     * Set from the session in setDefault and reused by refresh() and the swipe reloads, so the
     * same user's list is fetched each time.
     */
    private static String userid = "";
    private TextView tv_status;
    private static SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * mSwipeRefreshLayout wraps the list, and mSwipeRefreshLayout2 is shown instead after a fail
     * status or an error; after each such reply exactly one of them is visible.
     */
    private static SwipeRefreshLayout mSwipeRefreshLayout2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inbox, container, false);
        // Must be set before init, which builds the ProgressDialog from it.
        context = getActivity();
        init(rootView);
        setDefault();
        setEventHandlers();
        return rootView;
    }

    private void init(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout2 = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout2);

        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);
        InboxRv = (RecyclerView) view.findViewById(R.id.inbox_recyclerview);
        tv_status = (TextView) view.findViewById(R.id.tv_statusofmessages);
        inboxPojo = new InboxPojo();
        InboxList = new ArrayList<InboxPojo>();
        InboxRv.setLayoutManager(new LinearLayoutManager(getContext()));
        layoutManager = new LinearLayoutManager(context);
        InboxRv.setLayoutManager(layoutManager);
        InboxRv.setHasFixedSize(true);
    }

    private void setDefault() {
        try {
            HashMap<String, String> user = session.getUserDetails();
            String logindetails = user.get("KEY_LOGIN_INFO");
            JSONArray jsonArray = new JSONArray(logindetails);
            // The last element's EmpCode is kept. If the login info is missing or not a JSON
            // array, the error is only logged and the request still goes out with the previous
            // userid, which starts as "".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                userid = jsonObject.getString("EmpCode");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (Utilities.isNetworkAvailable(context)) {
            new GetInboxListByuserid().execute(userid);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the statics only if they still belong to this instance. A newer instance may
        // already have replaced context with its own activity, and its views must stay.
        if (context == getActivity()) {
            context = null;
            pd = null;
            InboxRv = null;
            mSwipeRefreshLayout = null;
            mSwipeRefreshLayout2 = null;
        }
    }

    /**
     * Requires a live instance, because onPreExecute shows the static pd and onPostExecute uses
     * the static views.
     */
    public static void refresh() {
        if (Utilities.isNetworkAvailable(context)) {
            new GetInboxListByuserid().execute(userid);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventHandlers() {
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );

        mSwipeRefreshLayout2.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
    }

    /**
     * Starts the reload and stops both swipe spinners at once; the ProgressDialog shows progress
     * while the request runs.
     */
    private void refreshItems() {
        if (Utilities.isNetworkAvailable(context)) {
            new GetInboxListByuserid().execute(userid);
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout2.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Static, so the task keeps no reference to a fragment instance and reaches pd, context, the
     * swipe layouts and InboxRv only through the static fields.
     */
    public static class GetInboxListByuserid extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            List<ParamsPojo> paris = new ArrayList<ParamsPojo>();
            paris.add(new ParamsPojo("userid", params[0]));

            response = WebServiceCall.HLLAPICall("GetInboxListByuserid", paris);

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // If onDestroy has cleared pd or the activity is finishing, no UI work is done.
            if (pd == null || context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }

            try {
                pd.dismiss();
                // An empty reply changes nothing and keeps the current list. A null reply throws
                // here and is handled by the catch as a connection failure.
                if (!(response.equals(""))) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    if (status.equalsIgnoreCase("Success")) {
                        // Rebuilt from scratch on each success, so rows from an earlier load are
                        // dropped rather than duplicated.
                        mainlist = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("output");
                        // A successful response with an empty output array shows an empty list in
                        // place of the previously shown one.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                InboxPojo pojo = new InboxPojo();
                                JSONObject jsonChildObject = jsonArray.getJSONObject(i);
                                // The initial letter is set only for a non-empty FIRSTNAME; for
                                // example, "Xyz" gives "X". A missing key in any row throws and
                                // sends the whole reply to the catch.
                                if (!jsonChildObject.getString("FIRSTNAME").equals(""))
                                    pojo.setInitLetter(String.valueOf(jsonChildObject.getString("FIRSTNAME").charAt(0)));
                                pojo.setFrom(jsonChildObject.getString("FIRSTNAME"));
                                pojo.setMessage(jsonChildObject.getString("NOTIFICATIONDTL"));
                                pojo.setSubject(jsonChildObject.getString("NOTIFICATIONSUBJECT"));
                                pojo.setTime(jsonChildObject.getString("RECEIVEDTIME"));
                                pojo.setNotId(jsonChildObject.getString("NotId"));
                                pojo.setReadStatus(jsonChildObject.getString("ReadStatus"));
                                mainlist.add(pojo);
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout2.setVisibility(View.GONE);
                                InboxRv.setAdapter(new InboxAdapter(context, mainlist));
                            }
                        }
                        // Setting visibility and the adapter after the loop also covers the
                        // empty-output case, where the loop never runs.
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout2.setVisibility(View.GONE);
                        InboxRv.setAdapter(new InboxAdapter(context, mainlist));
                    } else if (status.equalsIgnoreCase("fail")) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mSwipeRefreshLayout2.setVisibility(View.VISIBLE);
                    }

                }

            } catch (Exception ex) {
                // Any parse error, null reply or missing field swaps to the second layout after
                // the alert.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                ex.printStackTrace();
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static so the static task can build the list and hand it to the adapter; each successful
     * load replaces it with a new list.
     */
    static List<InboxPojo> mainlist;

}
