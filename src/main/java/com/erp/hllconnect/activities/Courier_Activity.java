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
 * Menu "Courier" tile: opens the courier screens, sending a courier and receiving the couriers
 * addressed to the user's lab.
 */
public class Courier_Activity extends Activity implements View.OnClickListener {
    private Context context;
    private TextView tv_send_courier, tv_received_courier;
    private LinearLayout ll_send_courier, ll_received_courier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courier);
        init();
        setUpToolBar();
        setEventHandler();
    }

    private void init() {
        context = this;
        tv_send_courier = findViewById(R.id.tv_send_courier);
        tv_received_courier = findViewById(R.id.tv_received_courier);
        ll_send_courier = findViewById(R.id.ll_send_courier);
        ll_received_courier = findViewById(R.id.ll_received_courier);
    }

    private void setUpToolBar() {
        ImageButton leftButton = findViewById(R.id.tool_leftbtn);
        TextView titleTextView = findViewById(R.id.tool_titile);
        leftButton.setBackgroundResource(R.drawable.icon_back);
        titleTextView.setText("Courier");
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setEventHandler() {
        tv_send_courier.setOnClickListener(this);
        tv_received_courier.setOnClickListener(this);
        ll_send_courier.setOnClickListener(this);
        ll_received_courier.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_courier:
            case R.id.ll_send_courier:
                startActivity(new Intent(context, SendCourier_Activity.class));
                break;

            case R.id.tv_received_courier:
            case R.id.ll_received_courier:
                startActivity(new Intent(context, ReceivedCourier_Activity.class));
                break;
        }
    }
}
