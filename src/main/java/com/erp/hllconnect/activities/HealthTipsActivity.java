/*
 * Shows a placeholder screen on the shared coming-soon layout, with a health-tips message and a
 * toolbar whose back button closes the activity.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;

public class HealthTipsActivity extends Activity {
    private Context context;
    String temp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comingsoon);

        context = this;

        // Called after setContentView, because it looks up the toolbar views in that layout.
        setUpToolBar();

        TextView txt_msg = (TextView)findViewById(R.id.txt_msg);
        txt_msg.setText("Important health related tips will be shown here, available in coming updates...");
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton)findViewById(R.id.tool_leftbtn);
        TextView txtvw_title = (TextView)findViewById(R.id.tool_titile);
        // The back icon is set as the button background, and a tap on it finishes the activity.
        btn_left.setBackgroundResource(R.drawable.icon_back);
        txtvw_title.setText("Health Tips");

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
