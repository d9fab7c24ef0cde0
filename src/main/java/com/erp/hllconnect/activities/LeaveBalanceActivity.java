/*
 * Shows the logged-in employee's leave balances in a list. On creation the views are bound, the
 * employee code is read from the login info JSON held by the session, and a GetLeaveDetails task
 * is started if the network is up. A swipe-to-refresh repeats the same fetch with that code. The
 * task calls the web service on a background thread, parses a status/message/output JSON reply
 * into LeaveBalance rows, and binds them through LeaveBalanceAdapter, which reuses row views and
 * alternates their background colours. EmpCode is set only in setDefaults and is reused by every
 * refresh.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaveBalanceActivity extends Activity
{

	private Context context;
	private ListView ListView_BalnaceLeave;
	private UserSessionManager session;
	/**
	 * Holds the code sent to the web service; stays null if the login info cannot be parsed, and
	 * the fetch is still started with it.
	 */
	private String EmpCode;
	private ProgressDialog dialog;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leavebalance);
		// init must run first, because setDefaults uses the session, the context and the swipe
		// layout that init assigns.
		init();
		setDefaults();
		setEventHandlers();
		setUpToolBar();
	}

	private void init()
	{
		context = this;
		session = new UserSessionManager(context);
		dialog = new ProgressDialog(context);
		ListView_BalnaceLeave = (ListView) findViewById(R.id.lv_balanceleave);

		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

	}

	private void setDefaults()
	{
		try
		{
			// The login info is a JSON array string; each pass overwrites EmpCode, so with entries
			// coded A then B the request uses B.
			JSONArray json = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
			for (int i = 0; i < json.length(); i++)
			{
				JSONObject jsonObject = json.getJSONObject(i);
				EmpCode = jsonObject.getString("EmpCode").trim();
			}
		}
		catch (Exception ex)
		{
			// A missing or malformed login string is only logged here, so the code keeps its
			// earlier value.
			ex.printStackTrace();

		}

		if (Utilities.isNetworkAvailable(context))
		{
			// execute returns at once, so the spinner is cleared below before any data arrives;
			// the task's own dialog shows the wait instead.
			new GetLeaveDetails().execute(EmpCode);

			// stopping swipe refresh
			mSwipeRefreshLayout.setRefreshing(false);
		}
		else
		{
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
		}

		// Registered after the first fetch has been started, so a pull can only add later fetches.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				refreshItems();
			}
		});

	}

	private void refreshItems()
	{
		onItemsLoadComplete();
	}

	private void onItemsLoadComplete()
	{
		// Unlike the first load, the offline branch also stops the spinner, because the pull
		// gesture has already started it.
		if (Utilities.isNetworkAvailable(context))
		{
			new GetLeaveDetails().execute(EmpCode);

			// Stop refresh animation
			mSwipeRefreshLayout.setRefreshing(false);
		}
		else
		{
			Utilities.showMessage(R.string.msgt_nointernetconnection, context);
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	private void setUpToolBar()
	{
		ImageButton left = (ImageButton) findViewById(R.id.tool_leftbtn);
		TextView txt = (TextView) findViewById(R.id.tool_titile);

		left.setBackgroundResource(R.drawable.icon_back);

		txt.setText("Leave Balance");

		left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void setEventHandlers()
	{

	}

	/**
	 * Inner class so it can reach the activity's context and list view; a new instance is made for
	 * each fetch, since an AsyncTask runs only once.
	 */
	public class GetLeaveDetails extends AsyncTask<String, Integer, String>
	{
		/**
		 * Not cancelable, so the user waits until onPostExecute dismisses it.
		 */
		ProgressDialog pd = new ProgressDialog(context);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd.setMessage("Please wait ...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... EmpCode)
		{
			// Runs off the main thread and uses only the first code passed to execute.
			String result = WebServiceCall.GetLeaveDetails(EmpCode[0]);
			return result;

		}

		/**
		 * Runs on the UI thread; null, empty or "[]" replies all count as the server not
		 * responding.
		 */
		protected void onPostExecute(String response)
		{
			super.onPostExecute(response);
			try
			{
				// Dismissed before any parsing, so the dialog closes even when a later step
				// throws.
				pd.dismiss();
				if (response != null && response.length() > 0 && !response.equalsIgnoreCase("[]"))
				{
					// The reply must be an object with "status" and "message". A missing key
					// throws into the catch, which shows the "Server not responding" alert.
					JSONObject jsonObject = new JSONObject(response);
					final String status = jsonObject.getString("status");
					String message = jsonObject.getString("message");

					// Matched case-insensitively; any other status is shown as the alert title
					// with the server's message, and the list is hidden.
					if (status.equalsIgnoreCase("Success"))
					{
						ListView_BalnaceLeave.setVisibility(View.VISIBLE);

						ArrayList<LeaveBalance> leavebalancelist = new ArrayList<LeaveBalance>();
						leavebalancelist.clear();

						// A missing or non-array "output" throws into the catch, leaving the
						// earlier adapter bound.
						JSONArray jsonarray = jsonObject.getJSONArray("output");

						// An empty "output" array binds an empty list, so earlier rows are cleared.
						if (jsonarray.length() > 0)
						{
							for (int i = 0; i < jsonarray.length(); i++)
							{
								JSONObject jsonsubobject = jsonarray.getJSONObject(i);

								LeaveBalance balance = new LeaveBalance();

								// Every row needs all five keys; one missing key aborts the whole
								// list and shows the alert.
								balance.setLEAVETYPEID(jsonsubobject.getString(LeaveBalance.TAG_LEAVETYPEID));
								balance.setLEAVE(jsonsubobject.getString(LeaveBalance.TAG_LEAVE));
								balance.setUserTakenLeave(jsonsubobject.getString(LeaveBalance.TAG_UserTakenLeave));
								balance.setUserAllowLeave(jsonsubobject.getString(LeaveBalance.TAG_UserAllowLeave));
								balance.setRemLeave(jsonsubobject.getString(LeaveBalance.TAG_RemLeave));

								leavebalancelist.add(balance);

							}

							// binding list to list view using adapter
							LeaveBalanceAdapter adapter = new LeaveBalanceAdapter(context, leavebalancelist);
							ListView_BalnaceLeave.setAdapter(adapter);

						}
						else
						{
							ListView_BalnaceLeave.setAdapter(new LeaveBalanceAdapter(context, leavebalancelist));
						}

					}
					else
					{
						Utilities.showAlertDialog(context, status, message, false);
						ListView_BalnaceLeave.setVisibility(View.GONE);
					}

				}
				else
				{
					Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
				}

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				Utilities.showAlertDialog(context, "Please try again", "Server not responding.", false);
			}

		}

		protected void onProgressUpdate(Integer... progress)
		{
			super.onProgressUpdate(progress);
		}
	}

	/**
	 * Keeps each value as the string received, with no numeric parsing; the TAG constants are the
	 * JSON keys read for each row.
	 */
	public class LeaveBalance
	{
		public static final String TAG_LEAVETYPEID = "LEAVETYPEID", TAG_LEAVE = "LEAVE", TAG_UserTakenLeave = "UserTakenLeave",
		        TAG_UserAllowLeave = "UserAllowLeave", TAG_RemLeave = "RemLeave";

		private String LEAVETYPEID, LEAVE, UserTakenLeave, UserAllowLeave, RemLeave;

		public String getLEAVETYPEID()
		{
			return LEAVETYPEID;
		}

		public void setLEAVETYPEID(String lEAVETYPEID)
		{
			LEAVETYPEID = lEAVETYPEID;
		}

		public String getLEAVE()
		{
			return LEAVE;
		}

		public void setLEAVE(String lEAVE)
		{
			LEAVE = lEAVE;
		}

		public String getUserTakenLeave()
		{
			return UserTakenLeave;
		}

		public void setUserTakenLeave(String userTakenLeave)
		{
			UserTakenLeave = userTakenLeave;
		}

		public String getUserAllowLeave()
		{
			return UserAllowLeave;
		}

		public void setUserAllowLeave(String userAllowLeave)
		{
			UserAllowLeave = userAllowLeave;
		}

		public String getRemLeave()
		{
			return RemLeave;
		}

		public void setRemLeave(String remLeave)
		{
			RemLeave = remLeave;
		}

	}

	/**
	 * Keeps the list reference it is given and draws one row per entry.
	 */
	class LeaveBalanceAdapter extends BaseAdapter
	{
		public Context _context;
		private LayoutInflater mInflater;
		private ArrayList<LeaveBalance> leaveBalancelist;

		public LeaveBalanceAdapter(Context context, ArrayList<LeaveBalance> leaveBalancelist)
		{
			// Cache data into local variable
			this.leaveBalancelist = leaveBalancelist;
			_context = context;
			mInflater = LayoutInflater.from(_context);
		}

		public int getCount()
		{
			// Get data count
			return leaveBalancelist.size();
		}

		public Object getItem(int position)
		{
			return leaveBalancelist.get(position);
		}

		public long getItemId(int position)
		{
			// Rows have no ids of their own, so the position stands in as the id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// Only newly inflated rows look up their text views; recycled rows take the ViewHolder
			// stored in their tag.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.list_row_leavebalance, null);

				holder = new ViewHolder();
				holder.LEAVETYPE = (TextView) convertView.findViewById(R.id.text_leavetype);
				holder.TAKENLEAVE = (TextView) convertView.findViewById(R.id.text_takenleaves);
				holder.ALLOWEDLEAVE = (TextView) convertView.findViewById(R.id.text_allowedleaves);
				holder.BALANCELEAVE = (TextView) convertView.findViewById(R.id.text_balanceleaves);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// The leave type column shows the LEAVE name, not LEAVETYPEID.
			holder.LEAVETYPE.setText(leaveBalancelist.get(position).getLEAVE());
			holder.TAKENLEAVE.setText(leaveBalancelist.get(position).getUserTakenLeave());
			holder.ALLOWEDLEAVE.setText(leaveBalancelist.get(position).getUserAllowLeave());
			holder.BALANCELEAVE.setText(leaveBalancelist.get(position).getRemLeave());

			// Set on every call because a recycled row may still carry the other colour; e.g.
			// position 3 gets background1, position 4 background2.
			if (position % 2 != 0)
				convertView.setBackgroundColor(getResources().getColor(R.color.background1));
			else
				convertView.setBackgroundColor(getResources().getColor(R.color.background2));

			// list animation
			Animation zoomAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1f);
			// Scales the row's height from 0 to full over 500 ms with the width unchanged and the
			// pivot at the top-left; it replays on every getView call, including while scrolling.
			zoomAnimation.setDuration(500);
			convertView.startAnimation(zoomAnimation);
			return convertView;
		}

		class ViewHolder
		{
			/**
			 * One per inflated row, filled once and then reused through the row's tag.
			 */
			TextView LEAVETYPE, TAKENLEAVE, ALLOWEDLEAVE, BALANCELEAVE;

		}

	}
}
