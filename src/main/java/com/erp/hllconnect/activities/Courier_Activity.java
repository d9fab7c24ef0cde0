/*
 * Shows a two-entry courier menu titled "Inventory", reusing the product requisition layout: the
 * new requisition entry opens SendCourier_Activity and the approve requisition entry opens
 * ReceivedCourier_Activity. Each entry's label and its surrounding layout both take the click, and
 * the activity itself is the single listener for all four views.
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

public class Courier_Activity extends Activity implements View.OnClickListener {
    private Context context;
    TextView tv_new_requisition, tv_approve_requisition;
    LinearLayout ll_new_requisition, ll_approve_requisition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_requisition);
        // init has to run first, because the toolbar and the click handlers use the views it looks
        // up.
        init();
        setUpToolBar();
        setDefaults();
        setEventHandler();
    }

    private void init() {
        context = this;
        // The ids belong to activity_product_requisition; onClick maps the new requisition views
        // to sending a courier and the approve requisition views to receiving one.
        tv_new_requisition = findViewById(R.id.tv_new_requisition);
        tv_approve_requisition = findViewById(R.id.tv_approve_requisition);
        ll_new_requisition = findViewById(R.id.ll_new_requisition);
        ll_approve_requisition = findViewById(R.id.ll_approve_requisition);
    }

    private void setUpToolBar() {
        ImageButton leftButton = findViewById(R.id.tool_leftbtn);
        TextView titleTextView = findViewById(R.id.tool_titile);

        leftButton.setBackgroundResource(R.drawable.icon_back);
        titleTextView.setText("Inventory");

        // Back only finishes this menu; no result is set for the caller.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setDefaults() {
    }

    private void setEventHandler() {
        tv_new_requisition.setOnClickListener(this);
        tv_approve_requisition.setOnClickListener(this);
        ll_new_requisition.setOnClickListener(this);
        ll_approve_requisition.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each TextView and its layout open the same screen, and clicks from other views fall
        // through the switch.
        switch (v.getId()) {
            case R.id.tv_new_requisition:
            case R.id.ll_new_requisition:
                // The menu starts each screen on top of itself without finishing, so pressing back
                // there returns to this menu.
                startActivity(new Intent(context, SendCourier_Activity.class));
                break;

            case R.id.tv_approve_requisition:
            case R.id.ll_approve_requisition:
                startActivity(new Intent(context, ReceivedCourier_Activity.class));
                break;

        }
    }
}
