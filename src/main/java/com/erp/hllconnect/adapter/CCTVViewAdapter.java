/*
 * Shows one live video channel per RecyclerView row through the NetDEVSDK player. Each bound row
 * labels its channel as Online or Offline and points the row's CPlayView at a window index equal
 * to the row position. It then stops any play the holder had and starts a real play for the
 * channel, keeping the returned handle in the holder for the next rebind. Plays use the SDK's
 * shared NetDEVSDK.lpUserID.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.cctv.CPlayView;
import com.sdk.NETDEV_PREVIEWINFO_S;
import com.sdk.NETDEV_VIDEO_CHL_DETAIL_INFO_S;
import com.sdk.NetDEVSDK;

import java.util.List;

public class CCTVViewAdapter extends RecyclerView.Adapter<CCTVViewAdapter.MyViewHolder> {
    private List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> resultArrayList;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private CPlayView m_oPlayer;
        private TextView tv_channel;
        /** Live-view handle of the play started in this holder's window; 0 when none. */
        public long lpLiveViewHandle;

        public MyViewHolder(View view) {
            super(view);
            m_oPlayer = (CPlayView) view.findViewById(R.id.liveview_View);
            tv_channel = view.findViewById(R.id.tv_channel);
        }
    }

    public CCTVViewAdapter(Context context, List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> p_arrlist) {
        mcontext = context;
        resultArrayList = p_arrlist;
    }

    private Context mcontext;


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_row_cctv, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Uses the holder's adapter position for the list item, the window index and the play
        // call, so all three refer to the same row.
        int i = holder.getAdapterPosition();
        NETDEV_VIDEO_CHL_DETAIL_INFO_S item = resultArrayList.get(i);
        String connected;
        // Any non-zero enStatus counts as Online.
        if (item.enStatus != 0) {
            connected = "Online";
        } else {
            connected = "Offline";
        }

        holder.tv_channel.setText("Channel - " + item.dwChannelID + ": " + "Status -" + connected);

        holder.m_oPlayer.m_dwWinIndex = i;
        holder.m_oPlayer.m_bCanDrawFrame = false;

        NETDEV_PREVIEWINFO_S m_pPreviewInfo;

        m_pPreviewInfo = new NETDEV_PREVIEWINFO_S();
        m_pPreviewInfo.dwChannelID = item.dwChannelID;
        // The same link mode and stream index are used for every channel.
        m_pPreviewInfo.dwLinkMode = 1;
        m_pPreviewInfo.dwStreamIndex = 2;


        holder.m_oPlayer.m_bCanDrawFrame = true;
        // Stops the play this recycled holder had before, then plays this row's channel in its window.
        NetDEVSDK.NETDEV_StopRealPlay(holder.lpLiveViewHandle, holder.m_oPlayer.m_dwWinIndex);
        holder.lpLiveViewHandle = NetDEVSDK.NETDEV_RealPlay(NetDEVSDK.lpUserID, m_pPreviewInfo, i);
        NetDEVSDK.Scale(1, 0, 0, i);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return resultArrayList != null ? resultArrayList.size() : 0;
    }
}
