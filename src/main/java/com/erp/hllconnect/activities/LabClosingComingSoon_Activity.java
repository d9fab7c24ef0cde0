/*
 * Shows a fixed placeholder screen titled "Lab Closing". Both the toolbar's back icon and the
 * layout's own back button close it with finish().
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;

public class LabClosingComingSoon_Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labclosing_comingsoon);

        // The toolbar views are looked up in the layout that setContentView has just inflated, so
        // this call has to come after it.
        setUpToolBar();
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setUpToolBar() {
        ImageButton btn = (ImageButton) this.findViewById(R.id.tool_leftbtn);
        TextView titleTextView = (TextView) this.findViewById(R.id.tool_titile);
        btn.setBackgroundResource(R.drawable.icon_back);
        titleTextView.setText("Lab Closing");
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
