/*
 * Displays a single UTR record passed in by the caller. onCreate inflates the layout, and init
 * binds the date label and six edit fields. init then reads the UTRModel from the launching Intent
 * and copies it into those views through setData. setUpToolBar titles the screen and makes the
 * back button close it. The caller must attach the model under the "UTRModel" key before starting
 * this screen, because setData reads its getters with no null check.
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
import com.erp.hllconnect.model.UTRModel;

public class UTRDetails_Activity extends Activity {

    private TextView tv_date;
    /**
     * Each field shows one property of the incoming UTRModel. setData fills them once when the
     * screen is created, and nothing here reads their contents back.
     */
    private EditText edt_beneficiary_name, edt_amount, edt_accno, edt_ifsc_code, edt_utr_no, edt_narration;
    private Context context;
    private UTRModel utrModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utr_details);

        init();
        setUpToolBar();
    }

    private void init() {
        context = this;
        tv_date = (TextView) findViewById(R.id.tv_date);
        edt_beneficiary_name = (EditText) findViewById(R.id.edt_beneficiary_name);
        edt_amount = (EditText) findViewById(R.id.edt_amount);
        edt_accno = (EditText) findViewById(R.id.edt_accno);
        edt_ifsc_code = (EditText) findViewById(R.id.edt_ifsc_code);
        edt_utr_no = (EditText) findViewById(R.id.edt_utr_no);
        edt_narration = (EditText) findViewById(R.id.edt_narration);


        // The extra key must match the one the launching screen uses. A missing extra yields null
        // and the following setData call would then fail on the first getter.
        utrModel = (UTRModel) getIntent().getSerializableExtra("UTRModel");
        setData(utrModel);

    }

    /**
     * Maps the model's getters to views one-to-one, with value date to the label and beneficiary,
     * amount, account number, IFSC code, UTR serial number and narration to the edit fields.
     */
    private void setData(UTRModel model) {
        tv_date.setText(model.getValueDate());
        edt_beneficiary_name.setText(model.getBeneficiary());
        edt_amount.setText(model.getAmount());
        edt_accno.setText(model.getBeneficiaryAccNumber());
        edt_ifsc_code.setText(model.getIFSCCode());
        edt_utr_no.setText(model.getUTRSrNo());
        edt_narration.setText(model.getNarration());
    }

    private void setUpToolBar() {
        ImageButton bt_back = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_menutitle = (TextView) findViewById(R.id.tool_titile);

        bt_back.setBackgroundResource(R.drawable.icon_back);
        tv_menutitle.setText("UTR Data");
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
