/*
 * Shows a fixed under-development message under a "Coming Soon" title, with a back button that
 * closes the screen.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;

public class ComingSoon_Activity extends Activity{

	
	private Context context;
	String temp="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_comingsoon);
		
		context=this;
		
		setUpToolBar();
		
		TextView txtmsg=(TextView)findViewById(R.id.txt_msg);
		
		txtmsg.setText("This facility is under development and soon will be available in coming updates...");

		
	}
	
	/**
	 * Only the left toolbar button gets an icon and a listener here. Its tap finishes the
	 * activity.
	 */
	private void setUpToolBar() {
		final ImageButton btnTool_lft = (ImageButton)findViewById(R.id.tool_leftbtn);
		final TextView tvTool_tiltle =(TextView)findViewById(R.id.tool_titile);
		
		
		btnTool_lft.setBackgroundResource(R.drawable.icon_back);
		tvTool_tiltle.setText("Coming Soon");
	
		btnTool_lft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			finish();	
				
			}
		});
	
	}
}
