/*
 * Hub screen with two entries, each made of a text view and its row, and each opening its own
 * approval list screen. onCreate binds the views in init, sets up the toolbar, then attaches this
 * activity as the click listener for all four views; init must run first, or setEventHandler would
 * find null fields. The back button only closes this hub.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;

/**
 * Menu "Approvals" tile (given only to the level 2 and level 3 approvers): opens the lab
 * maintenance requests awaiting their level and the maximum-resource requests.
 */
public class Approvals_Activity extends Activity implements View.OnClickListener {
    /**
     * Set to this activity in init and used as the source of the Intents that open the two
     * approval screens.
     */
    private Context context;
    private TextView tv_lab_maintenance, tv_maximum_resource;
    private LinearLayout ll_lab_maintenance, ll_maximum_resource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approvals);
        init();
        setUpToolBar();
        setEventHandler();
    }

    /**
     * Runs before setEventHandler, which attaches listeners to these four fields.
     */
    private void init() {
        context = this;
        tv_lab_maintenance = findViewById(R.id.tv_lab_maintenance);
        tv_maximum_resource = findViewById(R.id.tv_maximum_resource);
        ll_lab_maintenance = findViewById(R.id.ll_lab_maintenance);
        ll_maximum_resource = findViewById(R.id.ll_maximum_resource);
    }

    private void setUpToolBar() {
        ImageButton leftButton = findViewById(R.id.tool_leftbtn);
        TextView titleTextView = findViewById(R.id.tool_titile);
        leftButton.setBackgroundResource(R.drawable.icon_back);
        titleTextView.setText("Approvals");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The label and its row share one listener, so a tap anywhere on an entry opens the same
     * screen.
     */
    private void setEventHandler() {
        tv_lab_maintenance.setOnClickListener(this);
        tv_maximum_resource.setOnClickListener(this);
        ll_lab_maintenance.setOnClickListener(this);
        ll_maximum_resource.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through the switch and do nothing, so other views given this
        // listener are ignored.
        switch (v.getId()) {
            case R.id.tv_lab_maintenance:
            case R.id.ll_lab_maintenance:
                startActivity(new Intent(context, LabMaintenanceRequestsForLevel2and3_Activity.class));
                break;

            case R.id.tv_maximum_resource:
            case R.id.ll_maximum_resource:
                startActivity(new Intent(context, MaximumResourceApproval_Activity.class));
                break;
        }
    }
}
