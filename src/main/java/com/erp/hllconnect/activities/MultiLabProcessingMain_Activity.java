/*
 * Menu screen for multi-lab processing: tapping the sender row or its label opens
 * MultiLabProcessSend_Activity, and tapping the receiver row or its label opens
 * MultiLabProcessReceive_Activity. onCreate binds the views before setEventListner attaches the
 * click handlers, and the toolbar back button closes the screen.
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

public class MultiLabProcessingMain_Activity extends Activity {
    private Context context;
    private LinearLayout ll_sender, ll_receiver;
    private TextView tv_sender, tv_receiver;

    /**
     * The order matters: init must look up the views before setEventListner attaches handlers to
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multilab_processing_main);
        init();
        setDefaults();
        setEventListner();
        setUpToolBar();

    }

    private void init() {
        context =  this;
        ll_sender = (LinearLayout) findViewById(R.id.ll_sender);
        ll_receiver = (LinearLayout) findViewById(R.id.ll_receiver);
        tv_sender = (TextView) findViewById(R.id.tv_sender);
        tv_receiver = (TextView) findViewById(R.id.tv_receiver);
    }

    /**
     * The row layout and the text inside it get matching handlers, so a tap on either opens the
     * same screen.
     */
    private void setEventListner() {
        ll_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,MultiLabProcessSend_Activity.class));
            }
        });

        tv_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,MultiLabProcessSend_Activity.class));
            }
        });

        ll_receiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,MultiLabProcessReceive_Activity.class));
            }
        });

        tv_receiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,MultiLabProcessReceive_Activity.class));
            }
        });
    }

    /**
     * The toolbar views come from the layout set in onCreate; the back button only finishes this
     * activity.
     */
    private void setUpToolBar() {
        ImageButton leftBtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_toolbar = (TextView) findViewById(R.id.tool_titile);
        leftBtn.setBackgroundResource(R.drawable.icon_back);
        tv_toolbar.setText("Multi-Lab Processing");

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setDefaults() {

    }
}
