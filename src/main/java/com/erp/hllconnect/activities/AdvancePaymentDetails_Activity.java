/*
 * Displays one advance payment's date, lab name, amount and narration, taken from a model passed
 * in the launching intent, under a toolbar whose back button closes the screen.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.AdvancePaymentModel;

public class AdvancePaymentDetails_Activity extends Activity {
    private Context context;

    private AdvancePaymentModel advancePaymentModel;
    private TextView tv_date;
    private EditText edt_lab_name, edt_amount, edt_narration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);
        // init sets the model's values into the views as soon as the layout is set, before the
        // toolbar is set up.
        init();
        setUpToolBar();
    }

    private void init() {
        context = this;
        tv_date = (TextView) findViewById(R.id.tv_date);
        edt_lab_name = (EditText) findViewById(R.id.edt_lab_name);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        edt_narration = (EditText) findViewById(R.id.edt_narration);

        // The launching intent must carry a serializable extra under "AdvancePaymentModel";
        // without it the cast yields null and setData throws on its first getter call.
        advancePaymentModel = (AdvancePaymentModel) getIntent().getSerializableExtra("AdvancePaymentModel");
        setData(advancePaymentModel);
    }

    /**
     * Values are placed into editable fields as they are; nothing in this screen reads them back
     * or saves changes.
     */
    private void setData(AdvancePaymentModel advancePaymentModel) {
        tv_date.setText(advancePaymentModel.getAdvancePaidDate());
        edt_lab_name.setText(advancePaymentModel.getLabName());
        edt_amount.setText(advancePaymentModel.getAmount());
        edt_narration.setText(advancePaymentModel.getNarration());

    }

    private void setUpToolBar() {
        ImageButton toolbartnleft;
        TextView tooltitle;

        toolbartnleft = (ImageButton) findViewById(R.id.tool_leftbtn);
        tooltitle = (TextView) findViewById(R.id.tool_titile);


        toolbartnleft.setBackgroundResource(R.drawable.icon_back);
        tooltitle.setText("Payment Details");

        // Back closes the screen with no other action.
        toolbartnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
