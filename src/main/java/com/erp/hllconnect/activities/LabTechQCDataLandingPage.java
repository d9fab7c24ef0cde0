/*
 * Landing menu for QC work that offers two entry points: one opens data entry and the other opens
 * the list of QC readings. Each starts its target activity with an Intent that has no extras,
 * leaving this screen on the back stack.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;

public class LabTechQCDataLandingPage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labtech_qcdatalandingpage);

        setUpToolBar();
    }

    /**
     * Takes a View parameter so it can act as a click handler; the view itself is not used.
     */
    public void openQCDataEntry(View v) {
        Intent intent = new Intent(this, LabTechDataEntry_Activity.class);
        startActivity(intent);
    }

    public void openQCReading(View v) {
        Intent intent = new Intent(this, LabTechQCReadingList_Activity.class);
        startActivity(intent);
    }

    /**
     * Gives the shared toolbar a back icon that closes this screen, and sets its title.
     */
    private void setUpToolBar() {
        final ImageButton tool_leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        final TextView tool_titile = (TextView) findViewById(R.id.tool_titile);

        tool_leftbtn.setBackgroundResource(R.drawable.icon_back);
        tool_titile.setText("QC Data Entry");

        tool_leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
