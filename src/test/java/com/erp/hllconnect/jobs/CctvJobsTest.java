package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.CCTVViewAdapter;
import com.erp.hllconnect.cctv.CCTVLabList_Activity;
import com.erp.hllconnect.cctv.VideoView_Activity;
import com.erp.hllconnect.cctv.VideoView_Activity_v2;
import com.sdk.NetDEVSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.erp.hllconnect.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 44: the CCTV live view of labs (Dashboard, Camera card): the labs with a recorder address that
 * GetLabwiseIPAndPortDetails gives the user, the recorder login through the device SDK stand-in with the
 * app's "admin" credential, the channel list and the four live windows. Data: src/test/data/dashboards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")   // a tall phone: every list of these screens gets room for its rows
public class CctvJobsTest {

    @Before
    public void start() throws Exception {
        erp("src/test/data/dashboards");
        NetDEVSDK.clearDevices();
        // North District Lab's recorder: channel 2 is offline, channel 6 is the fifth; South's has another password
        NetDEVSDK.addDevice("nvr-north.example", 8001, "admin", "<DEVICE_PASSWORD>",
                new int[]{1, 2, 3, 5, 6}, new boolean[]{true, false, true, true, true});
        NetDEVSDK.addDevice("nvr-south.example", 8003, "admin", "another-password", new int[]{1}, new boolean[]{true});
    }

    @After
    public void clear() {
        NetDEVSDK.clearDevices();
    }

    private static Activity cameras(String user, String password) throws Exception {
        signIn(user, password);
        Activity list = open("Dashboard", R.id.ll_camera);   // the menu's Dashboard tile, then its Camera card
        assertTrue(list instanceof CCTVLabList_Activity);
        RecyclerView rv = list.findViewById(R.id.rv_lablist);
        waitUntil(() -> rv.getAdapter() != null);
        return list;
    }

    private static String labs(Activity list) {
        StringBuilder sb = new StringBuilder();
        RecyclerView rv = list.findViewById(R.id.rv_lablist);
        screen(list);
        for (int i = 0; i < rv.getChildCount(); i++)
            sb.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv_labname)).getText()).append(';');
        return sb.toString();
    }

    @Test
    public void job44_liveViewOfLabs() throws Exception {
        Activity list = cameras("SA101", "State@101");
        // North Rural Lab has no recorder address, so it is left out; the rest by name
        assertEquals("NORTH DISTRICT LAB;SOUTH DISTRICT LAB;", labs(list));

        Dialog before = latestDialog();
        tapRow((RecyclerView) list.findViewById(R.id.rv_lablist), 1);   // South's recorder refuses the login
        assertEquals("Fail\nCCTV Footage is not available at the moment\n<OK>\n", screen(awaitDialog(before)));
        assertEquals(null, nextStarted());

        tapRow((RecyclerView) list.findViewById(R.id.rv_lablist), 0);
        Activity video = follow();
        assertEquals(VideoView_Activity_v2.class, video.getClass());
        assertEquals("NORTH DISTRICT LAB", ((TextView) video.findViewById(R.id.tool_titile)).getText().toString());
        Spinner channels = video.findViewById(R.id.channelList);
        waitUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 5);
        assertEquals("Channel - 2: Status -Offline", channels.getAdapter().getItem(1));
        // the first four channels in the four windows; the offline one's window is hidden and not played
        long[] live = VideoView_Activity_v2.lpLiveViewHandle;
        assertEquals("1 -1 3 5", NetDEVSDK.getLiveChannel(live[0]) + " " + NetDEVSDK.getLiveChannel(live[1]) + " "
                + NetDEVSDK.getLiveChannel(live[2]) + " " + NetDEVSDK.getLiveChannel(live[3]));
        assertEquals(View.GONE, video.findViewById(R.id.liveview1_View).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.liveview3_View).getVisibility());

        // the fifth channel into window 3: pick the window, the channel, start
        long before3 = live[2];
        click(video, R.id.liveview2_View);
        channels.setSelection(4);
        idle();
        click(video, R.id.startLiveView);
        assertEquals(6, NetDEVSDK.getLiveChannel(live[2]));
        assertEquals(-1, NetDEVSDK.getLiveChannel(before3));   // channel 3's play in that window was stopped

        Activity own = cameras("LBM201", "Lab@201");
        assertEquals("NORTH DISTRICT LAB;", labs(own));
    }

    @Test
    public void job44_channelTilesPlayLive() throws Exception {
        Activity list = cameras("SA101", "State@101");
        tapRow((RecyclerView) list.findViewById(R.id.rv_lablist), 0);   // signs in to North's recorder
        waitUntil(() -> nextStarted() != null);
        Activity video = launch(VideoView_Activity.class);   // the one-list live view, a tile per channel
        RecyclerView rv = video.findViewById(R.id.rv_videoview);
        waitUntil(() -> rv.getAdapter() != null && rv.getChildCount() == 5);
        StringBuilder playing = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++)
            playing.append(NetDEVSDK.getLiveChannel(((CCTVViewAdapter.MyViewHolder) rv.getChildViewHolder(rv.getChildAt(i))).lpLiveViewHandle)).append(' ');
        assertEquals("1 -1 3 5 6 ", playing.toString());   // each online channel plays in its tile; offline 2 has none
    }
}
