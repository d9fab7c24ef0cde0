/*
 * Shows a list of video channels fetched from a device SDK. onCreate builds the views, and then,
 * only when a network is available, starts GetChannelList. That task shows a blocking progress
 * dialog and queries the SDK off the UI thread using the static NetDEVSDK.lpUserID. It then hands
 * the result to a CCTVViewAdapter in a vertical RecyclerView. onDestroy clears that static ID and
 * this activity's fields.
 */
package com.erp.hllconnect.cctv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.CCTVViewAdapter;
import com.erp.hllconnect.utility.Utilities;
import com.sdk.NETDEV_VIDEO_CHL_DETAIL_INFO_S;
import com.sdk.NetDEVSDK;

import java.util.ArrayList;
import java.util.List;

public class VideoView_Activity extends Activity {

    private Context context;
    private ProgressDialog pd;
    private RecyclerView rv_videoview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        // Must run before setDefaults, because the task started there uses pd in onPreExecute.
        init();

        setDefaults();

        setEventListner();

        setUpToolBar();
    }

    private void init(){
        context = this;
        pd = new ProgressDialog(context);
        rv_videoview = (RecyclerView) findViewById(R.id.rv_videoview);
        rv_videoview.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setDefaults(){
        // Without a network no task runs, so the RecyclerView keeps no adapter and shows nothing.
        if (Utilities.isNetworkAvailable(context)) {
            new GetChannelList().execute();
        } else {
            Utilities.showMessage(R.string.msgt_nointernetconnection, context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the static user handle that doInBackground passes to the query, so it holds 0
        // once this screen closes.
        NetDEVSDK.lpUserID = 0L;
        // Nulling these lets onPostExecute notice that the activity was destroyed while the query
        // was running.
        context = null;
        rv_videoview = null;
        pd = null;
    }

    private void setUpToolBar() {
        ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tool_title = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_title.setText("Video View");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setEventListner(){

    }



    private class GetChannelList extends AsyncTask<String, Void, List<NETDEV_VIDEO_CHL_DETAIL_INFO_S>> {

        @Override
        protected void onPreExecute() {
            // Non-cancelable, so the user can't dismiss the dialog and interact before the list
            // arrives.
            pd.setCancelable(false);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> doInBackground(String... strings) {

            List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> chnnllist = new ArrayList<>();
            // Runs on a worker thread, so this SDK query doesn't block the UI.
            chnnllist = NetDEVSDK.NETDEV_QueryVideoChlDetailList(NetDEVSDK.lpUserID, 64);
            return chnnllist;
        }

        @Override
        protected void onPostExecute(List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> s) {
            super.onPostExecute(s);
            // These are null only after onDestroy, so a late result is dropped instead of touching
            // dead views.
            if (pd == null || rv_videoview == null) {
                return;
            }
            pd.dismiss();
            CCTVViewAdapter adapter = new CCTVViewAdapter(context, s);
            rv_videoview.setAdapter(adapter);
        }

    }
}
