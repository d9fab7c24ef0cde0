/*
 * Shows the user's sent notifications in a RecyclerView. GetOutboxListByuserid sends the session's
 * employee code, builds SentPojo rows from the "output" array and sets an adapter over them.
 * Tapping a row opens TotalMessageActivity with that row's fields. Two SwipeRefreshLayouts exist:
 * the first wraps the list, the second is made visible when the server reports fail or the reply
 * cannot be parsed, and both reload the same way. State is held in static fields so that refresh()
 * and the static task work without an instance; onDestroy clears them only if they still belong to
 * this instance.
 */
package com.erp.hllconnect.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.erp.hllconnect.activities.TotalMessageActivity;
import com.erp.hllconnect.adapter.SentAdapter;
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.model.SentPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.RecyclerItemClickListener;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Sent_Fragment extends Fragment {
    /**
     * Static so that refresh() and the static task can reach them. They hold the views and context
     * of the most recently created instance, until that instance is destroyed.
     */
    private static RecyclerView SentRv;
    private static Context context;
    private View rootView;
    private SentAdapter inboxAdapter;
    private UserSessionManager session;
    /**
     * Static so that refresh() can resend the same employee code without an instance.
     */
    private static String userid = "";
    private static ProgressDialog pd;
    private static SwipeRefreshLayout mSwipeRefreshLayout,mSwipeRefreshLayout2;
    private LinearLayoutManager layoutManager;
    private SentPojo sentPojo;
    private static List sentList;
    /**
     * Replaced on each successful load, and the click listener indexes it by row position, so it
     * must stay in step with the adapter's rows.
     */
    private static List<SentPojo> mainlist;


    public Sent_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sent, container, false);

        // The context must be set before init, because the ProgressDialog and the session are
        // built from it.
        context = getActivity();
        init(rootView);
        setDefault();
        setEventHandlers();

        return rootView;
    }

    private void init(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout)  rootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout2= (SwipeRefreshLayout)  rootView.findViewById(R.id.swipeRefreshLayout2);

        pd = new ProgressDialog(context);
        session = new UserSessionManager(context);
        SentRv = (RecyclerView)rootView.findViewById(R.id.sent_recyclerview);
        sentPojo=new SentPojo();
        sentList=new ArrayList<>();
        SentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        layoutManager = new LinearLayoutManager(context);
        SentRv.setLayoutManager(layoutManager);
        SentRv.setHasFixedSize(true);

    }

    private void setDefault() {

            // The loop keeps the last entry's EmpCode. On failure userid keeps its earlier static
            // value, which is "" on first use.
            try{
                // get user data from session
                JSONArray jArray1 = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
                for (int i1 = 0; i1 < jArray1.length(); i1++) {
                    JSONObject object1 = jArray1.getJSONObject(i1);
                    userid = object1.getString("EmpCode");

                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The outbox is fetched each time the view is created, not only on the first creation.
            if (Utilities.isNetworkAvailable(context)) {
                {
                    new GetOutboxListByuserid().execute(userid);
                }
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, context);
            }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fields are cleared only if this instance's activity is the stored one, so
        // destroying an older instance does not clear what a newer one set.
        if (context == getActivity()) {
            context = null;
            pd = null;
            SentRv = null;
            mSwipeRefreshLayout = null;
            mSwipeRefreshLayout2 = null;
        }
    }

    public static void refresh() {
        if (Utilities.isNetworkAvailable(context))
        {
            {
                new GetOutboxListByuserid().execute(userid);
            }
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    private void setEventHandlers() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();

            }
        });
        mSwipeRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItems();

            }
        });
        // One Intent is reused for every tap; its extras use the same keys each time, so each tap
        // overwrites the last values.
        final Intent i = new Intent(context,TotalMessageActivity.class);
        SentRv.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                i.putExtra("TYPE","Sent");
                // The position is taken straight from mainlist, which the adapter was built from.
                i.putExtra("INITLETTER",mainlist.get(position).getInitLetter());
                i.putExtra("TO",mainlist.get(position).getTo());
                i.putExtra("SUBJECT",mainlist.get(position).getSubject());
                i.putExtra("MESSAGE",mainlist.get(position).getMessage());
                i.putExtra("TIME",mainlist.get(position).getTime());
                startActivity(i);

            }
        }));
    }

    private void refreshItems() {
        if (Utilities.isNetworkAvailable(context))
        { {

                    new GetOutboxListByuserid().execute(userid);

            }
            // The swipe spinners are stopped as soon as the task starts; the progress dialog shows
            // the load instead.
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout2.setRefreshing(false);
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    /**
     * Static, so refresh() can start it without an instance; it works only through the static
     * fields.
     */
    public static class GetOutboxListByuserid extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {
            List<ParamsPojo> nameValuePairs = new ArrayList<ParamsPojo>();
            nameValuePairs.add(new ParamsPojo("userid",params[0]));
            return WebServiceCall.HLLAPICall("GetOutboxListByuserid",nameValuePairs);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // pd is null once onDestroy has cleared the fields, so a reply that arrives after the
            // fragment is gone is dropped without touching views.
            if (pd == null) {
                return;
            }
            try {
                pd.dismiss();
                // A null result throws here and falls into the catch, which shows the "Server not
                // connected" alert.
                if (!result.equals("")) {

                    JSONObject jobj = new JSONObject(result);
                    String statuss = jobj.getString("status");
                    String msg = jobj.getString("message");
                    if (statuss.equalsIgnoreCase("Success")) {
                        // The list and adapter are reset before parsing, so an empty "output"
                        // leaves an empty list, but the layout visibility is not changed.
                        mainlist = new ArrayList<>();
                        SentRv.setAdapter(new SentAdapter(context, mainlist));

                        JSONArray array1 = jobj.getJSONArray("output");
                        if (array1.length() > 0) {
                            for (int i1 = 0; i1 < array1.length(); i1++) {
                                SentPojo sentPojo=new SentPojo();
                                JSONObject obj = array1.getJSONObject(i1);

                                // The initial letter is set only for a non-empty first name;
                                // otherwise it keeps whatever default SentPojo has.
                                if (!obj.getString("FIRSTNAME").equals("")) {
                                    sentPojo.setInitLetter(String.valueOf(obj.getString("FIRSTNAME").charAt(0)));
                                }

                                sentPojo.setTo(obj.getString("FIRSTNAME"));
                                sentPojo.setMessage(obj.getString("NOTIFICATIONDTL"));
                                sentPojo.setSubject(obj.getString("NOTIFICATIONSUBJECT"));
                                sentPojo.setTime(obj.getString("SENDTIME"));
                                mainlist.add(sentPojo);
                                // Visibility and the adapter are set again for each row, so after
                                // the last row the list layout shows an adapter over every parsed
                                // item.
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                mSwipeRefreshLayout2.setVisibility(View.GONE);

                                SentRv.setAdapter(new SentAdapter(context, mainlist));


                            }

                        }
                    }


                    else if(statuss.equalsIgnoreCase("fail"))
                    {
                        // A fail status shows the second layout in place of the list. Any other
                        // status leaves both layouts as they were.
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mSwipeRefreshLayout2.setVisibility(View.VISIBLE);


                    }
                }
            } catch (Exception e) {
                // Missing keys, a body that is not JSON, and a null result all end here, showing
                // the fallback layout.
                Utilities.showAlertDialog(context, "Fail", "Server not connected", false);
                e.printStackTrace();
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout2.setVisibility(View.VISIBLE);
            }
        }
    }

}
