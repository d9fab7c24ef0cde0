/*
 * Placeholder screen that shows only a layout with a back button and a toolbar titled Live Video
 * Surveillance. Both the layout's button and the toolbar's left button call finish, which closes
 * this activity and returns to the screen that opened it.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;

public class CameraComingSoon_Activity extends Activity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_comingsoon);
		// The toolbar is set up before the layout button's listener, and the two listeners do the
		// same thing, so either control closes the screen.
		setUpToolBar();
		((Button)findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
		
	}
	
	
	private void setUpToolBar() {

		ImageButton btn_back = (ImageButton) findViewById(R.id.tool_leftbtn);
		TextView tv_title = (TextView) findViewById(R.id.tool_titile);

		btn_back.setBackgroundResource(R.drawable.icon_back);
		// Setting back Icon in toolbar
		tv_title.setText("Live Video Surveillance");// Setting Titile Name in
													// toolbar

		btn_back.setOnClickListener(new View.OnClickListener() {// Press Back button

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}


}
