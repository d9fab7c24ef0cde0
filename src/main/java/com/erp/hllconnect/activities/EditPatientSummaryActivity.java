/*
 * Shows a read-only summary of the patient being edited, reading everything from the ConstantData
 * singleton: the name, the collection date, time, barcode, sample count and doctor saved by the
 * sample collection screen, and the list of selected tests. onCreate looks up the views, reads
 * patientId from the Intent, fills the views and then connects the submit and toolbar back
 * buttons. Going back through the toolbar or the device finishes this screen and returns to the
 * screen that started it.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.adapter.TestListAdapter;
import com.erp.hllconnect.database.DataBaseHelper;
import com.erp.hllconnect.model.LabTestArray;
import com.erp.hllconnect.utility.ConstantData;

import java.util.ArrayList;

public class EditPatientSummaryActivity extends Activity implements View.OnClickListener {

    private Context context;
    private TextView tv_patientname, tv_collectiondate, tv_collectiontime, tv_barcode, tv_samplecount, tv_doctorname;
    private RecyclerView list_test;
    private Button btn_submit;
    private RecyclerView.LayoutManager mLayoutManager;
    private ConstantData constantData;
    private String patientId;
    private DataBaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpatient_testsummary);
        // init must run before setDefaults and setEventHandlers, because both use the views it
        // finds.
        init();
        getValuesFromIntent();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void getValuesFromIntent() {
        // patientId is null when the extra is missing.
        patientId = getIntent().getStringExtra("patientId");
    }

    private void init() {
        context = this;
        db = new DataBaseHelper(context);
        TextView txt_collectiondate = (TextView) findViewById(R.id.txt_collectiondate);
        // The Html.fromHtml call that follows is the text shown: the label with a red asterisk
        // marking a required field; the same pattern repeats for the labels below.
        txt_collectiondate.setText("Collection Date <font color='red'>*</font>");
        txt_collectiondate.setText(Html.fromHtml("Collection Date <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView txt_collectiontime = (TextView) findViewById(R.id.txt_collectiontime);
        txt_collectiontime.setText("Collection Time <font color='red'>*</font>");
        txt_collectiontime.setText(Html.fromHtml("Collection Time <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView txt_barcode = (TextView) findViewById(R.id.txt_barcode);
        txt_barcode.setText("Barcode <font color='red'>*</font>");
        txt_barcode.setText(Html.fromHtml("Barcode <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        TextView txt_samplecount = (TextView) findViewById(R.id.txt_samplecount);
        txt_samplecount.setText("Sample Count <font color='red'>*</font>");
        txt_samplecount.setText(Html.fromHtml("Sample Count <font color='red'>*</font>"), TextView.BufferType.SPANNABLE);

        tv_patientname = (TextView) findViewById(R.id.tv_patientname);
        tv_collectiondate = (TextView) findViewById(R.id.tv_collectiondate);
        tv_collectiontime = (TextView) findViewById(R.id.tv_collectiontime);
        tv_barcode = (TextView) findViewById(R.id.tv_barcode);
        tv_samplecount = (TextView) findViewById(R.id.tv_samplecount);
        tv_doctorname = (TextView) findViewById(R.id.tv_doctorname);

        list_test = (RecyclerView) findViewById(R.id.list_test);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    private void setDefaults() {
        try {

            // Sample count and doctor come from the *1 fields, which the Ok handler on the sample
            // collection screen sets together with date, time and barcode.
            constantData = ConstantData.getInstance();

            // The three name parts are joined with single spaces, as on the sample collection
            // screen.
            tv_patientname.setText(constantData.getEdtfname() + " " + constantData.getEdtmname() + " " + constantData.getEdtlname());
            tv_collectiondate.setText(constantData.getEdtcollectedDate());
            tv_collectiontime.setText(constantData.getEdtcollectedTime());
            tv_barcode.setText(constantData.getEdtbarcode());
            tv_samplecount.setText(constantData.getEdtsamplecount1());
            tv_doctorname.setText(constantData.getEdtdoctor1());

            // The same edit test list and adapter that the sample collection screen uses.
            final ArrayList<LabTestArray> selectedTestArrays = constantData.getEdtlabTestArrays();
            list_test.setVisibility(View.VISIBLE);
            list_test.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(context);
            list_test.setLayoutManager(mLayoutManager);

            TestListAdapter adapter = new TestListAdapter(context, selectedTestArrays);
            list_test.setAdapter(adapter);

        } catch (Exception e) {
            // An exception is only printed, so any views not yet filled stay empty and the screen
            // still opens.
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        btn_submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_submit:


                break;
        }
    }

    private void setUpToolBar() {
        ImageButton leftbtn = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView title = (TextView) findViewById(R.id.tool_titile);
        leftbtn.setBackgroundResource(R.drawable.icon_back);
        title.setText("Patient Summary");
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only finishes; ConstantData is left as it is, so the sample collection screen
                // below keeps its values.
                finish();
            }
        });
    }

    private void clearConstantData() {
        constantData.setEdtselectedtitleId("");
        constantData.setEdtfname("");
        constantData.setEdtmname("");
        constantData.setEdtlname("");
        constantData.setEdtaadharno("");
        constantData.setEdtselectedgenderId("");
        constantData.setEdtdob("");
        constantData.setEdtage("");
        constantData.setEdtmobno("");
        constantData.setEdtaddress("");
        constantData.setEdtselectedcenterId("");
        constantData.setEdtselectedfacilityId("");
        constantData.setEdtselectedcityId("");
        constantData.setEdtselectedtalukaId("");
        constantData.setEdtselecteddistrictId("");
        constantData.setEdtselectedstateId("");
        constantData.setEdtselectedcountryId("");
        constantData.setEdtpincode("");
        constantData.setEdtcurrdate("");
        constantData.setEdtphlebouserid("");
        constantData.setEdtcollectedOn("");
        constantData.setEdtbillAmount("");
        constantData.setEdtdateOfEntry("");
        constantData.setEdtpatient_id("");
        constantData.setEdttreatmentId("");
        constantData.setEdttimeOfEntry("");
        constantData.setEdtcollectedDate("");
        constantData.setEdtcollectedTime("");
        constantData.setEdthllBarcode("");
        constantData.setEdttotalSampleCnt("");
        constantData.setEdtrefDoctor("");
        final ArrayList<LabTestArray> selectedTestArrays = new ArrayList<>();
        constantData.setEdtlabTestArrays(selectedTestArrays);
        constantData.setEdtcolldate("");
        constantData.setEdtcollon("");
        constantData.setEdtbarcode("");
        constantData.setEdtsamplecount("");
        constantData.setEdtdoctor("");
        constantData.setEdtsamplecount1("");
        constantData.setEdtdoctor1("");
        constantData.setEdttest_result_master_id("");
        constantData.setEdtselectedTestArray1(selectedTestArrays);
        constantData.setEdtselectedTestArray2(selectedTestArrays);
        constantData.setEdtselectedTestArray3(selectedTestArrays);
        constantData.setEdtselectedTestArray4(selectedTestArrays);
        constantData.setEdtselectedTestArray5(selectedTestArrays);
        constantData.setEdtselectedTestArray6(selectedTestArrays);
        constantData.setEdtselectedTestArray7(selectedTestArrays);
        constantData.setEdtselectedTestArray8(selectedTestArrays);
    }

    @Override
    public void onBackPressed() {
        // Finishing here also leaves ConstantData unchanged.
        super.onBackPressed();
        finish();
    }
}
