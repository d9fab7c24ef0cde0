/*
 * Shows survey records from the local database that can be sent to the server again, one list row
 * per record, and uploads a single record when its row's button is tapped. refreshRecord loads the
 * rows from DataBaseHelper.getdtRecord into a fresh CustomDataAdapter. A row's Upload button
 * starts one of three AsyncTasks, chosen by the record's survey type, with the record's fields as
 * positional strings. On a "Success" status the task marks the row through updateDataReUploaded
 * and calls refreshRecord again, so the list is rebuilt from the database. All steps share one
 * ProgressDialog and one DataBaseHelper.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.ChecklistData_Record;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChecklistsurveyReUploadData_Activity extends Activity {
	
	/**
	 * One dialog is shared by the list reload and all three upload tasks, so a reload started
	 * after an upload shows "Please wait..." again in the same dialog.
	 */
	private ProgressDialog pDialog;
	private Context context;
	private DataBaseHelper dbHelper;
	private CustomDataAdapter adapter;
	private ListView lv;
	String temp="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploaddata);
		
		init();
		
		setDefaults();
		
		setUpToolBar();
	}
	
	private void init() {
		context = this;

		pDialog = new ProgressDialog(context);

		dbHelper = new DataBaseHelper(context);

		
		lv = (ListView) findViewById(R.id.listView1);
		
	}
	
	private void setDefaults() {

			refreshRecord();
	
	}
	
	/**
	 * Shows a non-cancelable dialog, then after a 2000 ms delay reads the records, installs a new
	 * adapter and closes the dialog. It runs at start-up, from the refresh button and after each
	 * successful upload.
	 */
	private void refreshRecord()
	{
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		pDialog.show();
		Handler handler = new Handler();
		// new Handler() binds to the looper of the calling thread. Every caller of refreshRecord
		// runs on the main thread, so the database read and setAdapter also happen there.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				try 
				{
					List<ChecklistData_Record> recordData = new ArrayList<ChecklistData_Record>();
					recordData = dbHelper.getdtRecord();

					// A new adapter is built on each reload instead of changing the old adapter's
					// list, so rows marked by an upload are reflected only through this re-query.
					adapter = new CustomDataAdapter(
							context, recordData);
					lv.setAdapter(adapter);
					pDialog.dismiss();
					
					// An empty result shows the all-uploaded alert, so it also appears when
					// nothing was pending in the first place.
					if(recordData.size()==0)
					{
						Utilities.showAlertDialog(context,"Success", "All Data are uploaded successfully",true);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, 2000);
	}
	
	private void setUpToolBar() {
		final ImageButton btnTool_lft = (ImageButton)findViewById(R.id.tool_leftbtn);
		ImageButton btnTool_right =(ImageButton)findViewById(R.id.tool_rightbtn);
		final TextView tvTool_tiltle =(TextView)findViewById(R.id.tool_titile);
		
		btnTool_lft.setBackgroundResource(R.drawable.icon_back);
		btnTool_right.setBackgroundResource(R.drawable.icon_refresh);
		
		tvTool_tiltle.setText("Re-Upload Data");
		
		// The right toolbar button reloads the list. The left one closes the screen.
		btnTool_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				refreshRecord();
				
			}
		});
		
		btnTool_lft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
	}
	
	/**
	 * Adapter over the loaded records. It shows each record's survey type and code, and gives each
	 * row an Upload button bound to that record.
	 */
	class CustomDataAdapter extends BaseAdapter
	{
		Context con;
		List<ChecklistData_Record> allPosts;
		LayoutInflater inflator;
		
		public CustomDataAdapter(Context con, List<ChecklistData_Record> allPosts) {
			this.con=con;
			inflator=getLayoutInflater();
			this.allPosts=allPosts;
		}

		@Override
		public int getCount() {
			return allPosts.size();
		}

		@Override
		public Object getItem(int i) {
			return 0;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		class ViewHolder
		{
			public TextView gplgdcode,surveytype,imgtype;
			public Button Upload_but;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder=new ViewHolder();		
			// Each call inflates a new row, so the holder lives only for this call and is never
			// stored on the view.
			convertView=inflator.inflate(R.layout.list_row_checklistdatarecord, parent, false);

		
			viewHolder.gplgdcode=(TextView)convertView.findViewById(R.id.tv_gplgdcode);
			viewHolder.surveytype=(TextView)convertView.findViewById(R.id.tv_surveytype);
			viewHolder.Upload_but=(Button)convertView.findViewById(R.id.btn_upload);
			
			viewHolder.surveytype.setText(allPosts.get(position).getSurveytype());
			viewHolder.gplgdcode.setText(allPosts.get(position).getGplgdcode());
			
		
			
			// The listener keeps the row's position and reads the record's fields only when
			// tapped.
			viewHolder.Upload_but.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					
					String id =allPosts.get(position).getId();
					String gplgdcode=allPosts.get(position).getGplgdcode();
					String questionset=allPosts.get(position).getQuestionset();
					String ansjson=allPosts.get(position).getAnsjson();
					String createdby=allPosts.get(position).getCreatedby();
					String lat=allPosts.get(position).getLat();
					String longi=allPosts.get(position).getLongi();
					String issync=allPosts.get(position).getIssync();
					String entrydate=allPosts.get(position).getEntrydate();
					String syncdate=allPosts.get(position).getSyncdate();
					String surveytype=allPosts.get(position).getSurveytype();
					
					// The survey type is matched case-insensitively: "PHCSurvey" goes to
					// WebServicesPHCData, "LabSurvey" goes to WebServicesLabData, and "GPSurvey"
					// or any other value goes to WebServicesData. Argument order is fixed: 0 id, 1
					// questionset, 2 gplgdcode, 3 ansjson, 4 createdby, 5 lat, 6 longi, 7 issync,
					// 8 entrydate, 9 syncdate.
					if (surveytype.equalsIgnoreCase("PHCSurvey")) {
						new WebServicesPHCData().execute(id,questionset,gplgdcode,ansjson,createdby,lat,longi,issync,entrydate,syncdate);
					}else if (surveytype.equalsIgnoreCase("GPSurvey")) {
						new WebServicesData().execute(id,questionset,gplgdcode,ansjson,createdby,lat,longi,issync,entrydate,syncdate);
					}else if (surveytype.equalsIgnoreCase("LabSurvey")) {
						new WebServicesLabData().execute(id,questionset,gplgdcode,ansjson,createdby,lat,longi,issync,entrydate,syncdate);
					}else if (surveytype.equalsIgnoreCase("LabSurvey")) {
						new WebServicesLabData().execute(id,questionset,gplgdcode,ansjson,createdby,lat,longi,issync,entrydate,syncdate);
					}else {
						new WebServicesData().execute(id,questionset,gplgdcode,ansjson,createdby,lat,longi,issync,entrydate,syncdate);
					}
					

				}
			});

			return convertView;
		}
	}
	
	/**
	 * Uploads one record through SURVEYANSWERLIST. On success it marks the record re-uploaded and
	 * reloads the list; otherwise it shows the server's message or "Data not uploaded".
	 */
	class WebServicesData extends AsyncTask<String, String, String> {
		/**
		 * Set in doInBackground so onPostExecute knows which database row to mark.
		 */
		String id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait data is uploading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(final String... par) {
			id = par[0];
			// entrydate must contain a "-". Text before the first hyphen becomes date and text
			// after it becomes time, so "a-b-c" yields date "a" and time "b", and "c" is dropped.
			final String[] data=par[8].split("-");
			final String date=data[0];
			final String time=data[1];
			// Only ansjson, gplgdcode, the split time and date, createdby, lat and longi are sent,
			// in that order.
			return WebServiceCall.SURVEYANSWERLIST(par[3], par[2],time,date,par[4],par[5],par[6]);

		}

		@Override
		protected void onPostExecute(final String res) {
			super.onPostExecute(res);
			try {
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				System.out.println("Response:" + res);
				// A null response closes the dialog and shows a message. The row stays
				// listed.
				if (res != null) {
					final JSONObject jsonObj = new JSONObject(res);

					final String msg = jsonObj.getString("message");
					// The response must hold a "message" string and a "Status" key spelled with a
					// capital S. A missing key throws, and the catch below then reports "Data not
					// uploaded".
					if (jsonObj.getString("Status").equalsIgnoreCase("Success")) {
						System.out.println("Data uploaded Successfully");
						Log.e("db sync Response ::---> Data uploaded", "Data uploaded Successfully");

						// The row is marked before the list is reloaded, so refreshRecord's query
						// sees the change.
						dbHelper.updateDataReUploaded(id);


						Utilities.showMessageString(msg, context);
						adapter.notifyDataSetChanged();

						refreshRecord();

					} else {
						Utilities.showMessageString(msg, context);
						Log.e("db sync Response Error ::---> Data not uploaded", "Data not uploaded");
					}
				} else {
					Utilities.showMessageString("Data not uploaded", context);
				}

			} catch (final Exception e) {
				e.printStackTrace();
				Utilities.showMessageString("Data not uploaded", context);
			}

		}
	}
	
	/**
	 * Same flow as WebServicesData, but it sends the record through INSERTPHCINFO.
	 */
	class WebServicesPHCData extends AsyncTask<String, String, String> {
		String id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait data is uploading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(final String... par) {
			id = par[0];
			final String[] data=par[8].split("-");
			final String date=data[0];
			final String time=data[1];
			return WebServiceCall.INSERTPHCINFO(par[3], par[2],time,date,par[4],par[5],par[6]);

		}

		@Override
		protected void onPostExecute(final String res) {
			super.onPostExecute(res);
			try {
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				System.out.println("Response:" + res);
				if (res != null) {
					final JSONObject jsonObj = new JSONObject(res);

					final String msg = jsonObj.getString("message");
					if (jsonObj.getString("Status").equalsIgnoreCase("Success")) {
						System.out.println("Data uploaded Successfully");
						Log.e("db sync Response ::---> Data uploaded", "Data uploaded Successfully");

						dbHelper.updateDataReUploaded(id);


						Utilities.showMessageString(msg, context);
						adapter.notifyDataSetChanged();

						refreshRecord();

					} else {
						Utilities.showMessageString(msg, context);
						Log.e("db sync Response Error ::---> Data not uploaded", "Data not uploaded");
					}
				} else {
					Utilities.showMessageString("Data not uploaded", context);
				}

			} catch (final Exception e) {
				e.printStackTrace();
				Utilities.showMessageString("Data not uploaded", context);
			}

		}
	}
	
	/**
	 * Same flow as WebServicesData, but it sends the record through INSERTPHC_LAB_INFO.
	 */
	class WebServicesLabData extends AsyncTask<String, String, String> {
		String id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait data is uploading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(final String... par) {
			id = par[0];
			final String[] data=par[8].split("-");
			final String date=data[0];
			final String time=data[1];
			return WebServiceCall.INSERTPHC_LAB_INFO(par[3], par[2],time,date,par[4],par[5],par[6]);

		}

		@Override
		protected void onPostExecute(final String res) {
			super.onPostExecute(res);
			try {
				if (pDialog.isShowing()) {
					pDialog.dismiss();
				}
				System.out.println("Response:" + res);
				if (res != null) {
					final JSONObject jsonObj = new JSONObject(res);

					final String msg = jsonObj.getString("message");
					if (jsonObj.getString("Status").equalsIgnoreCase("Success")) {
						System.out.println("Data uploaded Successfully");
						Log.e("db sync Response ::---> Data uploaded", "Data uploaded Successfully");

						dbHelper.updateDataReUploaded(id);


						Utilities.showMessageString(msg, context);
						adapter.notifyDataSetChanged();

						refreshRecord();

					} else {
						Utilities.showMessageString(msg, context);
						Log.e("db sync Response Error ::---> Data not uploaded", "Data not uploaded");
					}
				} else {
					Utilities.showMessageString("Data not uploaded", context);
				}

			} catch (final Exception e) {
				e.printStackTrace();
				Utilities.showMessageString("Data not uploaded", context);
			}

		}
	}

}
