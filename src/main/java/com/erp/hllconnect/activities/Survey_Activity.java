/*
 * Menu screen whose seven tiles each start one survey screen. A tile's LinearLayout and its
 * TextView label both route to the same onClick case, so a tap on either opens the same screen.
 * Before the PHC checklist opens, the user's taluka code, read once from the stored login info, is
 * put into the ConstantData singleton; the other six tiles pass nothing on.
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
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.ConstantData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Survey tiles of Transactions: the lab survey, the lab-details update and the PHC survey
 * checklist, which save their answers and photos locally, and the screens that upload what is
 * still pending or upload it again.
 */
public class Survey_Activity extends Activity implements View.OnClickListener {

    private Context context;
    private UserSessionManager session;
    private ConstantData constantData;
    /**
     * Starts as an empty string and stays so if the login info is missing or can't be parsed. That
     * empty value is then what the PHC tile stores.
     */
    private String TALLGDCODE = "";

    /**
     * Each tile is a layout plus its label, and both halves get the same listener.
     */
    private LinearLayout ll_labsurvey, ll_labsurveyupdate, ll_phcsurvey, ll_pendingdata, ll_pendingimg, ll_reuploaddata, ll_reuploadimg;
    private TextView tv_labsurvey, tv_labsurveyupdate, tv_phcsurvey, tv_pendingdata, tv_pendingimg, tv_reuploaddata, tv_reuploadimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        // context is assigned in setDefaults, not init. init only looks up views and needs no
        // context, but every tile click uses the context set here.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        ll_labsurvey = (LinearLayout) findViewById(R.id.ll_labsurvey);
        tv_labsurvey = (TextView) findViewById(R.id.tv_labsurvey);
        ll_labsurveyupdate = (LinearLayout) findViewById(R.id.ll_labsurveyupdate);
        tv_labsurveyupdate = (TextView) findViewById(R.id.tv_labsurveyupdate);
        ll_phcsurvey = (LinearLayout) findViewById(R.id.ll_phcsurvey);
        tv_phcsurvey = (TextView) findViewById(R.id.tv_phcsurvey);
        ll_pendingdata = (LinearLayout) findViewById(R.id.ll_pendingdata);
        tv_pendingdata = (TextView) findViewById(R.id.tv_pendingdata);
        ll_pendingimg = (LinearLayout) findViewById(R.id.ll_pendingimg);
        tv_pendingimg = (TextView) findViewById(R.id.tv_pendingimg);
        ll_reuploaddata = (LinearLayout) findViewById(R.id.ll_reuploaddata);
        tv_reuploaddata = (TextView) findViewById(R.id.tv_reuploaddata);
        ll_reuploadimg = (LinearLayout) findViewById(R.id.ll_reuploadimg);
        tv_reuploadimg = (TextView) findViewById(R.id.tv_reuploadimg);
    }

    private void setDefaults() {
        context = Survey_Activity.this;
        session = new UserSessionManager(context);
        constantData = ConstantData.getInstance();
        try {
            // The login info is a JSON array; with several entries the loop keeps the last one's
            // TALLGDCODE. A failure is only logged.
            JSONArray loginInfoArr = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int k = 0; k < loginInfoArr.length(); k++) {
                JSONObject jobj = loginInfoArr.getJSONObject(k);
                TALLGDCODE = jobj.getString("TALLGDCODE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventHandlers() {
        // setOnClickListener makes each view clickable, so a tap on the label is handled by the
        // label and not passed on to its layout. Wiring both halves makes the whole tile respond.
        ll_labsurvey.setOnClickListener(this);
        tv_labsurvey.setOnClickListener(this);
        ll_labsurveyupdate.setOnClickListener(this);
        tv_labsurveyupdate.setOnClickListener(this);
        ll_phcsurvey.setOnClickListener(this);
        tv_phcsurvey.setOnClickListener(this);
        ll_pendingdata.setOnClickListener(this);
        tv_pendingdata.setOnClickListener(this);
        ll_pendingimg.setOnClickListener(this);
        tv_pendingimg.setOnClickListener(this);
        ll_reuploaddata.setOnClickListener(this);
        tv_reuploaddata.setOnClickListener(this);
        ll_reuploadimg.setOnClickListener(this);
        tv_reuploadimg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cases are grouped in pairs, layout id then label id; a view id with no case does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_labsurvey:
            case R.id.tv_labsurvey:
                startActivity(new Intent(context, LabSurvey_Activity.class));
                break;
            case R.id.ll_labsurveyupdate:
            case R.id.tv_labsurveyupdate:
                startActivity(new Intent(context, LabSurveyUpdate_Activity.class));
                break;
            case R.id.ll_phcsurvey:
            case R.id.tv_phcsurvey:
                // The PHC checklist lists the health centres of the taluka kept in ConstantData
                // (PHCSurveyFragmentOne), which is the user's own taluka.
                constantData.setTALLGDCODE(TALLGDCODE);
                startActivity(new Intent(context, PHCSurveyTabHostActivity.class));
                break;
            case R.id.ll_pendingdata:
            case R.id.tv_pendingdata:
                startActivity(new Intent(context, ChecklistsurveyPendingData_Activity.class));
                break;
            case R.id.ll_pendingimg:
            case R.id.tv_pendingimg:
                startActivity(new Intent(context, ChecklistsurveyPendingImg_Activity.class));
                break;
            case R.id.ll_reuploaddata:
            case R.id.tv_reuploaddata:
                startActivity(new Intent(context, ChecklistsurveyReUploadData_Activity.class));
                break;
            case R.id.ll_reuploadimg:
            case R.id.tv_reuploadimg:
                startActivity(new Intent(context, ChecklistsurveyReUploadImg_Activity.class));
                break;
        }
    }

    private void setUpToolBar() {
        ImageButton btn_leftactionbar = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_acbarTitle = (TextView) findViewById(R.id.tool_titile);
        btn_leftactionbar.setBackgroundResource(R.drawable.icon_back);
        // The back arrow just finishes this menu, which holds no survey state of its own.
        tv_acbarTitle.setText("Survey");
        btn_leftactionbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
