/*
 * Displays one ticket's details in a list and lets the user open an approve or reject prompt.
 * onCreate binds the views, reads the "gson" JSON string and "type" extras from the launching
 * intent, hands both to TicketDetailsAdapter inside a vertical RecyclerView, wires the two buttons
 * and sets up the toolbar back button. The extras must be read before initRecyclerView, because
 * the adapter is built from them. Both buttons in the prompt only dismiss it, so nothing is sent
 * from this screen.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TicketDetailsAdapter;

public class TicketDetailsActivity extends Activity {

    Context mContext = this;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    Button approveBtn, rejectBtn;

    /**
     * Records which button was pressed last and selects the dialog title.
     */
    boolean isApproved = false;
    String jsonString = "";
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details_layout);

        init();
        getValuesFromIntent();
        initRecyclerView();
        setUpListner();
        setUpToolBar();
    }

    private void init() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_tickets_recyclerview_id);
        approveBtn = (Button) findViewById(R.id.activity_ticket_details_approve_btn_id);
        rejectBtn = (Button) findViewById(R.id.activity_ticket_details_reject_btn_id);
    }

    private void getValuesFromIntent() {
        // getStringExtra returns null when an extra is absent, and the value is passed to the
        // adapter as is.
        jsonString = getIntent().getStringExtra("gson");
        type = getIntent().getStringExtra("type");
    }

    private void initRecyclerView() {
        // Tells the RecyclerView that content changes do not alter its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new TicketDetailsAdapter(mContext, jsonString, type);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setUpListner() {
        approveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isApproved = true;
                openApprovalDialog(isApproved);
            }
        });

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isApproved = false;
                openApprovalDialog(isApproved);
            }
        });
    }

    private void openApprovalDialog(boolean approveOrReject) {
        final Dialog dialog = new Dialog(mContext);
        // Non-cancelable, so back or an outside touch does not close it; only Done or Cancel do.
        dialog.setCancelable(false);
        if (approveOrReject) {
            dialog.setTitle("Approve Ticket");
        } else {
            dialog.setTitle("Reject Ticket");
        }
        // The content view must be set before the dialog's findViewById calls, or the buttons
        // would not be found.
        dialog.setContentView(R.layout.prompt_approve_reject_layout);
        Button doneBtn = (Button) dialog.findViewById(R.id.dialog_ar_done_btn_id);
        Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_ar_cancel_btn_id);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done only dismisses the dialog, the same as Cancel.
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void setUpToolBar() {
        ImageButton leftBtnToolBar = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView titleToolBar = (TextView) findViewById(R.id.tool_titile);
        leftBtnToolBar.setBackgroundResource(R.drawable.icon_back);
        titleToolBar.setText("Ticket Details");
        leftBtnToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
