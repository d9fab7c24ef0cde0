/*
 * Shows live video from NetDEVSDK camera channels in four player views. onCreate binds the views
 * and numbers them as windows 1 to 4. If the network is up, it queries the channel list in the
 * background. The result fills the channel spinner and starts a stream in the first four windows,
 * hiding the views of offline channels. Tapping a view makes it the current window through the
 * static NetDEVSDK.gdwWinIndex, and the start button restarts that window on the channel picked in
 * the spinner. Stream handles and scale ratios live in static four-slot arrays indexed by window
 * number minus one, and onDestroy stops all four streams.
 */
package com.erp.hllconnect.cctv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.utility.Utilities;
import com.sdk.NETDEV_PREVIEWINFO_S;
import com.sdk.NETDEV_VIDEO_CHL_DETAIL_INFO_S;
import com.sdk.NetDEVSDK;

import java.util.ArrayList;
import java.util.List;

public class VideoView_Activity_v2 extends Activity {

	private Context context;

	private Spinner m_oChannelList;

	public  CPlayView m_oPlayer; // 显示视频的view

	public  CPlayView m_oPlayer1;

	public  CPlayView m_oPlayer2;

	public  CPlayView m_oPlayer3;

	private Button m_oStartLiveViewBtn; // 开始预览按钮

	/**
	 * Slot k holds the handle returned by NETDEV_RealPlay for window k+1. The array is static, so
	 * it outlives this activity instance until onDestroy zeroes it.
	 */
	public static long[] lpLiveViewHandle = new long[4]; // 预览句柄

	private ArrayAdapter<String> m_oChnAdapter;// 通道列表适配器

	/**
	 * Zoom ratio per window, indexed like lpLiveViewHandle; it is set to 1.0 each time a stream
	 * starts in that window.
	 */
	public static float[] scaleRatio = new float[4];

	private Handler mHandler = new Handler();

	/**
	 * Holds the channel parsed from the spinner's current item, which the start button streams. It
	 * stays 0 until an item is selected.
	 */
	private int m_dwChannelID;// 通道号

	private ProgressDialog pd;
	
	private String labname;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view_v2);
		init();
		setDefaults();
		setEventListner();
		setUpToolBar();

	}

	
	
	/**
	 * Looks up every view, so it must run before setDefaults and setEventListner, which use these
	 * fields.
	 */
	private void init()
	{
		context=VideoView_Activity_v2.this;
		pd=new ProgressDialog(context);
		m_oChannelList=(Spinner)findViewById(R.id.channelList);
		m_oPlayer = (CPlayView) findViewById(R.id.liveview_View);

		m_oPlayer1 = (CPlayView) findViewById(R.id.liveview1_View);

		m_oPlayer2 = (CPlayView) findViewById(R.id.liveview2_View);

		m_oPlayer3 = (CPlayView) findViewById(R.id.liveview3_View);

		m_oStartLiveViewBtn = (Button) findViewById(R.id.startLiveView);

		// 设置窗口索引值
				NetDEVSDK.gdwWinIndex = 1;// 默认选中1号窗口
				// Window numbers are 1-based because the SDK calls take them directly, while the
				// arrays are indexed with number minus one.
				m_oPlayer.m_dwWinIndex = 1; 
				m_oPlayer1.m_dwWinIndex = 2; 
				m_oPlayer2.m_dwWinIndex = 3; 
				m_oPlayer3.m_dwWinIndex = 4; 
				
				// Frame drawing stays off until a stream is started in that view.
				m_oPlayer.m_bCanDrawFrame = false;
				m_oPlayer1.m_bCanDrawFrame = false;
				m_oPlayer2.m_bCanDrawFrame = false;
				m_oPlayer3.m_bCanDrawFrame = false;
	}
	
	private void setDefaults()
	{
		labname=getIntent().getStringExtra("labname");
		
		// The channel query runs only when a network is available; otherwise the spinner stays
		// empty and no stream is started.
		if(Utilities.isNetworkAvailable(context))
		{
			new GetChannelList().execute();
		}
		else
		{
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
		}
		
	}
	
	private void setEventListner()
	{
		// Each view's click handler only records which window the start button will target; it
		// starts nothing by itself.
		m_oPlayer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				
				NetDEVSDK.gdwWinIndex = 1;
				
			}
		});
		
		m_oPlayer1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				
				NetDEVSDK.gdwWinIndex = 2;
				
			}
		});
		
		m_oPlayer2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				
				NetDEVSDK.gdwWinIndex = 3;
				
			}
		});
		m_oPlayer3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				NetDEVSDK.gdwWinIndex = 4;
				
			}
		});
		m_oChannelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Items have the form built in onPostExecute, such as "Channel - 3: Status
				// -Online". The prefix "Channel - " is 10 characters long, so substring(10,
				// indexOf(':')) gives "3" and the channel ID becomes 3.
				String name = parent.getItemAtPosition(position).toString();
				// 取 "Channel - " 与 ':' 之间的通道号
				String strRes = name.substring(10, name.indexOf(':'));

				m_dwChannelID = Integer.parseInt(strRes);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		
		m_oStartLiveViewBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// Uses the same link mode and stream index as the automatic start in
				// onPostExecute.
				NETDEV_PREVIEWINFO_S previewinfo = new NETDEV_PREVIEWINFO_S();
				previewinfo.dwChannelID = m_dwChannelID;
				previewinfo.dwLinkMode = 1;
				previewinfo.dwStreamIndex = 2;

				// 开启预览,如果已经在预览,先关闭
				if (1 == NetDEVSDK.gdwWinIndex) {
					// Any stream already playing in the selected window is stopped first. A new
					// handle then replaces the old one in lpLiveViewHandle.
					m_oPlayer.m_bCanDrawFrame = true;
					NetDEVSDK.NETDEV_StopRealPlay(lpLiveViewHandle[m_oPlayer.m_dwWinIndex - 1],
							m_oPlayer.m_dwWinIndex);
				} else if (2 == NetDEVSDK.gdwWinIndex) {
					m_oPlayer1.m_bCanDrawFrame = true;
					NetDEVSDK.NETDEV_StopRealPlay(lpLiveViewHandle[m_oPlayer1.m_dwWinIndex - 1],
							m_oPlayer1.m_dwWinIndex);
				} else if (3 == NetDEVSDK.gdwWinIndex) {
					m_oPlayer2.m_bCanDrawFrame = true;
					NetDEVSDK.NETDEV_StopRealPlay(lpLiveViewHandle[m_oPlayer2.m_dwWinIndex - 1],
							m_oPlayer2.m_dwWinIndex);
				} else if (4 == NetDEVSDK.gdwWinIndex) {
					m_oPlayer3.m_bCanDrawFrame = true;
					NetDEVSDK.NETDEV_StopRealPlay(lpLiveViewHandle[m_oPlayer3.m_dwWinIndex - 1],
							m_oPlayer3.m_dwWinIndex);
				}

				// The handle is stored under the selected window, for example window 2 goes to
				// slot 1, so a later stop or onDestroy can release it.
				lpLiveViewHandle[NetDEVSDK.gdwWinIndex - 1] = NetDEVSDK.NETDEV_RealPlay(
						NetDEVSDK.lpUserID, previewinfo, NetDEVSDK.gdwWinIndex);

				// Resets the zoom of the new stream to 1.0, with 0 and 0 passed as the other two
				// Scale arguments.
				scaleRatio[NetDEVSDK.gdwWinIndex - 1] = 1.0f;
				NetDEVSDK.Scale(scaleRatio[NetDEVSDK.gdwWinIndex - 1], 0,
						0, NetDEVSDK.gdwWinIndex);
			}
		});
	}
		
	
/**
 * Fetches the channel list off the UI thread. The progress dialog blocks input until onPostExecute
 * dismisses it.
 */
private class GetChannelList extends AsyncTask<String, Void, List<NETDEV_VIDEO_CHL_DETAIL_INFO_S>>
{
	@Override
	protected void onPreExecute() {
		pd.setCancelable(false);
		pd.setMessage("Please wait...");
		pd.show();
	}
	
	@Override
	protected List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> doInBackground(String... sUrl) {

		List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> listDetailChlInfo= new ArrayList<NETDEV_VIDEO_CHL_DETAIL_INFO_S>();
		// Replaces the empty list created on the line above with whatever the SDK returns, which
		// may be null. It passes the session in NetDEVSDK.lpUserID and 64 as the second argument.
		listDetailChlInfo = NetDEVSDK.NETDEV_QueryVideoChlDetailList(
				NetDEVSDK.lpUserID, 64);
		return listDetailChlInfo;

	}
	@Override
	protected void onPostExecute(List<NETDEV_VIDEO_CHL_DETAIL_INFO_S> listDetailChlInfo) {
		super.onPostExecute(listDetailChlInfo);
		pd.dismiss();
		// A new adapter is built on every run, so the spinner shows only the latest query's
		// channels.
		m_oChnAdapter = new ArrayAdapter<String>(VideoView_Activity_v2.this.context, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>());
		
		
		int i=0;

		// A null result is treated as an empty list, which leaves the spinner with no items.
		for (i = 0; i < (listDetailChlInfo == null ? 0 : listDetailChlInfo
				.size()); i++) {
			
			

			// list the channels
			NETDEV_VIDEO_CHL_DETAIL_INFO_S stDetailChlInfo = listDetailChlInfo
					.get(i);
			System.out.println(i+" Status --" +stDetailChlInfo.bPtzSupported);
			m_oChnAdapter.add("Channel" + " - "
					+ stDetailChlInfo.dwChannelID + ": Status -"+ (stDetailChlInfo.enStatus==0?"Offline":"Online"));
		}

		// The adapter is attached through mHandler, and its first item's selection then sets
		// m_dwChannelID.
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				m_oChannelList.setAdapter(m_oChnAdapter);

			}
		});
		// Auto-start pairs list position m with window m+1. Only the first four channels have a
		// view, and channels after the fourth are skipped by the m < 4 check.
		if (listDetailChlInfo != null && listDetailChlInfo.size() > 0) {
			NETDEV_PREVIEWINFO_S stPreviewInfo = null;
			NETDEV_VIDEO_CHL_DETAIL_INFO_S stDetailChlInfo;
			int m;
			for (m = 0; m < listDetailChlInfo.size(); m++) {
				stDetailChlInfo = listDetailChlInfo.get(m);

				stPreviewInfo = new NETDEV_PREVIEWINFO_S();
				stPreviewInfo.dwChannelID = stDetailChlInfo.dwChannelID;
				stPreviewInfo.dwLinkMode = 1;
				stPreviewInfo.dwStreamIndex = 2;

				// 开启预览
				if (1 == (m + 1)) {
				
					
					// An enStatus of 0 means offline, matching the spinner label. An online
					// channel has its window's old stream stopped and its view shown, while an
					// offline channel's view is hidden.
					if(stDetailChlInfo.enStatus!=0)
					{
						m_oPlayer.m_bCanDrawFrame = true;
						NetDEVSDK.NETDEV_StopRealPlay(lpLiveViewHandle[m_oPlayer.m_dwWinIndex - 1],
								m_oPlayer.m_dwWinIndex);
						m_oPlayer.setVisibility(View.VISIBLE);
					}
					else
					{
						m_oPlayer.setVisibility(View.GONE);
						
					}
				} else if (2 == (m + 1)) {
					if(stDetailChlInfo.enStatus!=0)
					{
						m_oPlayer1.m_bCanDrawFrame = true;
						NetDEVSDK.NETDEV_StopRealPlay(lpLiveViewHandle[m_oPlayer1.m_dwWinIndex - 1],
								m_oPlayer1.m_dwWinIndex);
						m_oPlayer1.setVisibility(View.VISIBLE);
					}
					else
					{
						m_oPlayer1.setVisibility(View.GONE);
						
					}
				} else if (3 == (m + 1)) {
					if(stDetailChlInfo.enStatus!=0)
					{
						m_oPlayer2.m_bCanDrawFrame = true;
						NetDEVSDK.NETDEV_StopRealPlay(lpLiveViewHandle[m_oPlayer2.m_dwWinIndex - 1],
								m_oPlayer2.m_dwWinIndex);
						m_oPlayer2.setVisibility(View.VISIBLE);
					}
					else
					{
						m_oPlayer2.setVisibility(View.GONE);
						
					}
					
				} else if (4 == (m + 1)) {
					if(stDetailChlInfo.enStatus!=0)
					{
						m_oPlayer3.m_bCanDrawFrame = true;
						NetDEVSDK.NETDEV_StopRealPlay(lpLiveViewHandle[m_oPlayer3.m_dwWinIndex - 1],
								m_oPlayer3.m_dwWinIndex);
						m_oPlayer3.setVisibility(View.VISIBLE);
					}
					else
					{
						m_oPlayer3.setVisibility(View.GONE);
						
					}
				}

				// This block runs for each of the first four positions whatever the channel
				// status, so a stream is also requested for a hidden offline window.
				if (m < 4) {
					lpLiveViewHandle[m + 1 - 1] = NetDEVSDK.NETDEV_RealPlay(
							NetDEVSDK.lpUserID, stPreviewInfo, m + 1);
					scaleRatio[m + 1 - 1] = 1.0f;
					NetDEVSDK.Scale(scaleRatio[m + 1 - 1], 0, 0, m + 1);
				}
			}
		}
		
	}
}


	/**
	 * Stops the streams in all four windows, including windows that never started one, and prints
	 * each return code.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		int nRet0 = NetDEVSDK
				.NETDEV_StopRealPlay(lpLiveViewHandle[0], 1);
		int nRet1 = NetDEVSDK
				.NETDEV_StopRealPlay(lpLiveViewHandle[1], 2);
		int nRet2 = NetDEVSDK
				.NETDEV_StopRealPlay(lpLiveViewHandle[2], 3);
		int nRet3 = NetDEVSDK
				.NETDEV_StopRealPlay(lpLiveViewHandle[3], 4);

		// Zeroing the static handles keeps a later instance from stopping streams that are already
		// released.
		lpLiveViewHandle[0] = 0;
		lpLiveViewHandle[1] = 0;
		lpLiveViewHandle[2] = 0;
		lpLiveViewHandle[3] = 0;
		System.out.println("----------------------" + nRet0);
		System.out.println("----------------------" + nRet1);
		System.out.println("----------------------" + nRet2);
		System.out.println("----------------------" + nRet3);

	}
	
	/**
	 * The title shows the "labname" extra read in setDefaults, which runs before this method, and
	 * the back button closes the activity.
	 */
	private void setUpToolBar() {
		final ImageButton backbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
		final TextView textView = (TextView) findViewById(R.id.tool_titile);
		backbtn.setBackgroundResource(R.drawable.icon_back);
		textView.setText(labname);

		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VideoView_Activity_v2.this.finish();
			}
		});
	}
}
