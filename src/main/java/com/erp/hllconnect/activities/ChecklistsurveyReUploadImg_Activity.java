/*
 * Lists stored checklist images that can be uploaded again and uploads one image per tap. At start
 * it reads the state code from the session's login JSON; that code decides how each row's image
 * type is labelled. refreshRecord fills the list from DataBaseHelper.getimgRecord. A row's Upload
 * button starts WebServices with the record's fields and image path. On a "success" status the
 * task marks the photo through updatePhotoReUploaded and reloads the list.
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
import com.erp.hllconnect.model.ChecklistImage_Record;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChecklistsurveyReUploadImg_Activity extends Activity 
{

	private ProgressDialog pDialog;
	private Context context;
	private DataBaseHelper dbHelper;
	private CustomImageAdapter adapter;
	private ListView lv;
	String temp="";
	/**
	 * Stays 0 if the login JSON cannot be parsed. With 0, rows show the raw type text.
	 */
	private int STATELGDCODE;
	private Button Refresh;
	private UserSessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadimg);

		init();

		setDefaults();

		setUpToolBar();
	}
	
	private void init() {
		context = this;

		pDialog = new ProgressDialog(context);

		dbHelper = new DataBaseHelper(context);
		
		session=new UserSessionManager(context);
		
		lv = (ListView) findViewById(R.id.listView1);

	}
	
	private void setDefaults() {

		try {

			// Login info is a JSON array string kept under "KEY_LOGIN_INFO".
			HashMap<String, String> user = session.getUserDetails();

			String loginInfo = user.get("KEY_LOGIN_INFO");

			JSONArray jArrayAll = new JSONArray(loginInfo);
			// Each element overwrites the code, so the last one wins: objects with 1 then 2 give
			// 2.
			for (int i=0; i < jArrayAll.length(); i++)
			{
				JSONObject oneObject = jArrayAll.getJSONObject(i);
				STATELGDCODE = oneObject.getInt("STATELGDCODE");
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Runs even when parsing failed, so the list still loads.
		refreshRecord();
	}
	
	private void refreshRecord()
	{
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		pDialog.show();
		Handler handler = new Handler();
		// Same pattern as the data screen but with a 3000 ms delay. Any exception is only printed.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				try 
				{
					List<ChecklistImage_Record> recordImg = new ArrayList<ChecklistImage_Record>();
					recordImg = dbHelper.getimgRecord();

					adapter = new CustomImageAdapter(
							context, recordImg);
					lv.setAdapter(adapter);
					pDialog.dismiss();
					
					if(recordImg.size()==0)
					{
						Utilities.showAlertDialog(context,"Success", "All images are uploaded successfully",true);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 3000);
	}
	
	private void setUpToolBar() {
		final ImageButton btnTool_lft = (ImageButton)findViewById(R.id.tool_leftbtn);
		ImageButton btnTool_right =(ImageButton)findViewById(R.id.tool_rightbtn);
		final TextView tvTool_tiltle =(TextView)findViewById(R.id.tool_titile);

		btnTool_lft.setBackgroundResource(R.drawable.icon_back);
		btnTool_right.setBackgroundResource(R.drawable.icon_refresh);
		tvTool_tiltle.setText("Pending Images");
		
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
	 * Adapter over image records. Each row shows the code, a type label and an Upload button.
	 */
	class CustomImageAdapter extends BaseAdapter
	{
		Context con;
		List<ChecklistImage_Record> allPosts;
		LayoutInflater inflator;
		
		public CustomImageAdapter(Context con, List<ChecklistImage_Record> allPosts) {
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
			public TextView gplgdcode,imgtype;
			public Button Upload_but;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder=new ViewHolder();		
			convertView=inflator.inflate(R.layout.list_row_checklistimagerecord, parent, false);

		
			viewHolder.gplgdcode=(TextView)convertView.findViewById(R.id.tv_gplgdcode);
			viewHolder.imgtype=(TextView)convertView.findViewById(R.id.tv_imgtype);
			viewHolder.Upload_but=(Button)convertView.findViewById(R.id.btn_upload);
			
			viewHolder.gplgdcode.setText(allPosts.get(position).getGplgdcode());
			
			// Code 1 maps "VLE" to "VLE" and "GSVLE" to "GS/VLE". Code 2 maps them to "ASSK-KC"
			// and "GS/ASSK-KC". Other types and other codes show the stored type unchanged.
			if(STATELGDCODE==1) {

				if(allPosts.get(position).getType().equalsIgnoreCase("VLE"))
				{
					viewHolder.imgtype.setText("VLE");
				}
				else if(allPosts.get(position).getType().equalsIgnoreCase("GSVLE"))
				{
					viewHolder.imgtype.setText("GS/VLE");
				}
				else
				{
					viewHolder.imgtype.setText(allPosts.get(position).getType());
				}
			}else if(STATELGDCODE==2) {

				if(allPosts.get(position).getType().equalsIgnoreCase("VLE"))
				{
					viewHolder.imgtype.setText("ASSK-KC");
				}
				else if(allPosts.get(position).getType().equalsIgnoreCase("GSVLE"))
				{
					viewHolder.imgtype.setText("GS/ASSK-KC");
				}
				else
				{
					viewHolder.imgtype.setText(allPosts.get(position).getType());
				}

			}
			else
				viewHolder.imgtype.setText(allPosts.get(position).getType());
			
		
			
			viewHolder.Upload_but.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					
					String id =allPosts.get(position).getId();
					String questionset=allPosts.get(position).getQuestionset();
					String gplgdcode=allPosts.get(position).getGplgdcode();
					String type=allPosts.get(position).getType();
					String availinfono=allPosts.get(position).getAvailinfono();
					String subavailinfono=allPosts.get(position).getSubavailinfono();
					String imagepath=allPosts.get(position).getImagepath();
					String lat=allPosts.get(position).getLat();
					String lon=allPosts.get(position).getLong();
					String createdby=allPosts.get(position).getCreatedby();
					
					// Argument order: 0 id, 1 questionset, 2 gplgdcode, 3 type, 4 availinfono, 5
					// subavailinfono, 6 imagepath, 7 lat, 8 lon, 9 createdby.
					new WebServices().execute(id,questionset,gplgdcode,type,availinfono,subavailinfono,imagepath,lat,lon,createdby);
					
				}
			});

			return convertView;
		}
	}
	
	/**
	 * Sends one image file with its metadata, then marks the photo row and reloads the list on
	 * success.
	 */
	class WebServices extends AsyncTask<String, String, String> {
		String id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait image is uploading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(final String... par) {
			id = par[0];
			// The stored path is wrapped as a File and passed to the upload call as the image
			// source.
			File source = new File(par[6]);
			// The call receives type, availinfono, subavailinfono, gplgdcode, questionset, lat,
			// lon and createdby, in that order, then the file.
			return WebServiceCall.Image_Upload_GPSURVEYHANDLER(par[3], par[4], par[5], par[2], par[1],par[7],par[8],par[9], source);

		}

		@Override
		protected void onPostExecute(final String res) {
			super.onPostExecute(res);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			System.out.println("Response:" + res);
			// A null response only closes the dialog. No message is shown and the row stays
			// listed.
			if (res != null) {
				try {
					final JSONObject jsonObj = new JSONObject(res);

					final String msg = jsonObj.getString("message");
					// Here the status key is lowercase "status", unlike the "Status" key read by
					// the data screen.
					if (jsonObj.getString("status").equalsIgnoreCase("Success")) {
						System.out.println("Data uploaded Successfully");
						Log.e("db sync Response ::---> Image uploaded img_responce", "Image uploaded Successfully");

						dbHelper.updatePhotoReUploaded(id);


						Utilities.showMessageString(msg, context);
						adapter.notifyDataSetChanged();

						refreshRecord();

					} else {
						Utilities.showMessageString(msg, context);
						Log.e("db sync Response Error ::---> Image not uploaded img_responce", "Image not uploaded");
					}
				} catch (Exception e) {
					// Parse errors are only printed and no message is shown.
					e.printStackTrace();
				}
			}

		}
	}


}
