/*
 * Shows a menu of tiles, each a LinearLayout row with an icon and a label, and decides which tiles
 * appear from the user's designation id, DESGID. DESGID is read from the login JSON kept by
 * UserSessionManager. onCreate runs four steps in order: bind the views, read the session and set
 * tile visibility, register click handlers, then build the toolbar. All tile clicks reach one
 * onClick, which maps the tapped view's id to its tile and starts the matching activity. Some
 * tiles pass extras built from DESGID. The context and DESGID fields are set once in setDefaults
 * and read later by onClick.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The activity is its own click listener, so the three views of every tile share the single
 * onClick below rather than each having its own anonymous listener.
 */
public class HllSeva_Activity extends Activity implements View.OnClickListener {
    /**
     * Set to this activity in setDefaults and used as the Intent source in onClick, so it is null
     * until setDefaults has run.
     */
    private Context context;
    private String ipaddress = "";
    private UserSessionManager session;
    /**
     * DESGID keeps its default of 0 if the session data cannot be read, and every visibility rule
     * and navigation branch compares against it.
     */
    private int DESGID, CenterID;
    /**
     * One row container per tile. Its visibility alone decides whether the tile is on screen,
     * because the icon and label are its children in the layout.
     */
    private LinearLayout ll_worklocreg,ll_samplecountdash,ll_runnerboymap,ll_meetinvgvisit,ll_multilab,ll_lms,ll_survey,ll_patientCountCal,ll_patientreports,
            ll_tatreason,ll_servicecertificate,ll_qcdataentry,ll_assetform,ll_preattendanceforlbm,ll_preattendanceforphlebo,ll_UTR,ll_adv_payment,ll_courier;
    private ImageView imgv_worklocreg,imgv_samplecountdash,imgv_runnerboymap,imgv_meetinvgvisit,imgv_multilab,imgv_lms,imgv_survey,imgv_patientCountCal,
            imgv_patientreports, imgv_tatreason,imgv_servicecertificate,imgv_qcdataentry,imgv_assetform,imgv_preattendanceforlbm,imgv_preattendanceforphlebo,imgv_utr,imgv_adv_payment,
            imgv_courier;
    private TextView tv_worklocreg,tv_samplecountdash,tv_runnerboymap,tv_meetinvgvisit,tv_multilab,tv_lms, tv_survey, tv_patientCountCal,tv_patientreports,tv_tatreason,
            tv_servicecertificate,tv_qcdataentry,tv_assetform,tv_preattendanceforlbm,tv_preattendanceforphlebo,tv_utr,tv_adv_payment,tv_courier;


    /**
     * The order of the calls matters. init must bind the views before setDefaults changes their
     * visibility and before setEventHandlers attaches listeners, or those calls would hit null
     * fields.
     */
    @Override
    protected void onCreate(Bundle bundleInstance) {

        super.onCreate(bundleInstance);
        // The layout must be inflated before any findViewById call in init, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_hll_seva);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    /**
     * Looks up the row, icon and label of each tile from activity_hll_seva by id and stores them
     * in fields so later steps can reach them.
     */
    private void init() {
        ll_samplecountdash = (LinearLayout) findViewById(R.id.ll_samplecountdash);
        imgv_samplecountdash = (ImageView) findViewById(R.id.imgv_samplecountdash);
        tv_samplecountdash = (TextView) findViewById(R.id.tv_samplecountdash);

        ll_runnerboymap = (LinearLayout) findViewById(R.id.ll_runnerboymap);
        imgv_runnerboymap = (ImageView) findViewById(R.id.imgv_runnerboymap);
        tv_runnerboymap = (TextView) findViewById(R.id.tv_runnerboymap);

        ll_meetinvgvisit = (LinearLayout) findViewById(R.id.ll_meetinvgvisit);
        imgv_meetinvgvisit = (ImageView) findViewById(R.id.imgv_meetinvgvisit);
        tv_meetinvgvisit = (TextView) findViewById(R.id.tv_meetinvgvisit);

        ll_multilab = (LinearLayout) findViewById(R.id.ll_multilab);
        imgv_multilab = (ImageView) findViewById(R.id.imgv_multilab);
        tv_multilab = (TextView) findViewById(R.id.tv_multilab);

        ll_lms = (LinearLayout) findViewById(R.id.ll_lms);
        imgv_lms = (ImageView) findViewById(R.id.imgv_lms);
        tv_lms = (TextView) findViewById(R.id.tv_lms);

        ll_survey = (LinearLayout) findViewById(R.id.ll_survey);
        imgv_survey = (ImageView) findViewById(R.id.imgv_survey);
        tv_survey = (TextView) findViewById(R.id.tv_survey);

        ll_worklocreg = (LinearLayout) findViewById(R.id.ll_worklocreg);
        imgv_worklocreg = (ImageView) findViewById(R.id.imgv_worklocreg);
        tv_worklocreg = (TextView) findViewById(R.id.tv_worklocreg);

        ll_qcdataentry = (LinearLayout) findViewById(R.id.ll_qcdataentry);
        imgv_qcdataentry = (ImageView) findViewById(R.id.imgv_qcdataentry);
        tv_qcdataentry = (TextView) findViewById(R.id.tv_qcdataentry);

        ll_tatreason = (LinearLayout) findViewById(R.id.ll_tatreason);
        imgv_tatreason = (ImageView) findViewById(R.id.imgv_tatreason);
        tv_tatreason = (TextView) findViewById(R.id.tv_tatreason);

        ll_servicecertificate = (LinearLayout) findViewById(R.id.ll_servicecertificate);
        imgv_servicecertificate = (ImageView) findViewById(R.id.imgv_servicecertificate);
        tv_servicecertificate = (TextView) findViewById(R.id.tv_servicecertificate);

        ll_patientCountCal = (LinearLayout) findViewById(R.id.ll_patientCountCal);
        imgv_patientCountCal = (ImageView) findViewById(R.id.imgv_patientCountCal);
        tv_patientCountCal = (TextView) findViewById(R.id.tv_patientCountCal);

        ll_patientreports = (LinearLayout) findViewById(R.id.ll_patientreports);
        imgv_patientreports = (ImageView) findViewById(R.id.imgv_patientreports);
        tv_patientreports = (TextView) findViewById(R.id.tv_patientreports);

        ll_assetform = (LinearLayout) findViewById(R.id.ll_assetform);
        imgv_assetform = (ImageView) findViewById(R.id.imgv_assetform);
        tv_assetform = (TextView) findViewById(R.id.tv_assetform);

        ll_preattendanceforlbm = (LinearLayout) findViewById(R.id.ll_preattendanceforlbm);
        imgv_preattendanceforlbm = (ImageView) findViewById(R.id.imgv_preattendanceforlbm);
        tv_preattendanceforlbm = (TextView) findViewById(R.id.tv_preattendanceforlbm);

        ll_preattendanceforphlebo = (LinearLayout) findViewById(R.id.ll_preattendanceforphlebo);
        imgv_preattendanceforphlebo = (ImageView) findViewById(R.id.imgv_preattendanceforphlebo);
        tv_preattendanceforphlebo = (TextView) findViewById(R.id.tv_preattendanceforphlebo);

        ll_UTR = (LinearLayout) findViewById(R.id.ll_UTR);
        tv_utr = (TextView) findViewById(R.id.tv_utr);
        imgv_utr = (ImageView) findViewById(R.id.imgv_utr);

        ll_adv_payment = (LinearLayout) findViewById(R.id.ll_adv_payment);
        imgv_adv_payment = (ImageView) findViewById(R.id.imgv_adv_payment);
        tv_adv_payment = (TextView) findViewById(R.id.tv_adv_payment);

        ll_courier = (LinearLayout) findViewById(R.id.ll_courier);
        imgv_courier = (ImageView) findViewById(R.id.imgv_courier);
        tv_courier = (TextView) findViewById(R.id.tv_courier);


        // Turns off long-press on the tile views so that only ordinary taps are delivered, and
        // those go to onClick.
        ll_worklocreg.setLongClickable(false);
        imgv_worklocreg.setLongClickable(false);
        tv_worklocreg.setLongClickable(false);

        ll_samplecountdash.setLongClickable(false);
        imgv_samplecountdash.setLongClickable(false);
        tv_samplecountdash.setLongClickable(false);

        ll_runnerboymap.setLongClickable(false);
        imgv_runnerboymap.setLongClickable(false);
        tv_runnerboymap.setLongClickable(false);

        ll_meetinvgvisit.setLongClickable(false);
        imgv_meetinvgvisit.setLongClickable(false);
        tv_meetinvgvisit.setLongClickable(false);

        ll_multilab.setLongClickable(false);
        imgv_multilab.setLongClickable(false);
        tv_multilab.setLongClickable(false);

        ll_lms.setLongClickable(false);
        imgv_lms.setLongClickable(false);
        tv_lms.setLongClickable(false);

        ll_survey.setLongClickable(false);
        imgv_survey.setLongClickable(false);
        tv_survey.setLongClickable(false);

        ll_tatreason.setLongClickable(false);
        imgv_tatreason.setLongClickable(false);
        tv_tatreason.setLongClickable(false);

        ll_servicecertificate.setLongClickable(false);
        imgv_servicecertificate.setLongClickable(false);
        tv_servicecertificate.setLongClickable(false);

        ll_patientCountCal.setLongClickable(false);
        imgv_patientCountCal.setLongClickable(false);
        tv_patientCountCal.setLongClickable(false);

        ll_qcdataentry.setLongClickable(false);
        imgv_qcdataentry.setLongClickable(false);
        tv_qcdataentry.setLongClickable(false);

        ll_patientreports.setLongClickable(false);
        imgv_patientreports.setLongClickable(false);
        tv_patientreports.setLongClickable(false);

        ll_assetform.setLongClickable(false);
        imgv_assetform.setLongClickable(false);
        tv_assetform.setLongClickable(false);

        ll_preattendanceforlbm.setLongClickable(false);
        imgv_preattendanceforlbm.setLongClickable(false);
        tv_preattendanceforlbm.setLongClickable(false);

        ll_preattendanceforphlebo.setLongClickable(false);
        imgv_preattendanceforphlebo.setLongClickable(false);
        tv_preattendanceforphlebo.setLongClickable(false);

        ll_courier.setLongClickable(false);
        imgv_courier.setLongClickable(false);
        tv_courier.setLongClickable(false);
    }

    /**
     * Reads the session and then sets each tile's visibility from DESGID. It must run after init
     * because it writes to the bound views.
     */
    private void setDefaults() {
        context = HllSeva_Activity.this;
        // The session manager is created here, not in a field initializer, because it needs the
        // activity context assigned on the line above.
        session = new UserSessionManager(context);
        try {
            // The IP address comes from the map under KEY_IPADDRESS and is stored in a field.
            // Nothing else in this class reads that field.
            HashMap<String, String> ipdetail = session.getPatientRegURL();
            ipaddress = ipdetail.get("KEY_IPADDRESS");
            HashMap<String, String> userDetail = session.getUserDetails();
            // KEY_LOGIN_INFO holds a JSON array string. If the key is missing or the text is not
            // valid JSON, the exception skips the loop and DESGID stays 0.
            JSONArray loginInfoArr = new JSONArray(userDetail.get("KEY_LOGIN_INFO"));
            // Each element overwrites DESGID, so the last element wins. For example, entries with
            // DESGID 4 and then 23 leave DESGID at 23.
            for (int k = 0; k < loginInfoArr.length(); k++) {
                JSONObject jobj = loginInfoArr.getJSONObject(k);
                DESGID = jobj.getInt("DESGID");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The work location, sample count, runner boy map and patient count tiles are hidden here
        // for every DESGID. Their click branches are still wired in setEventHandlers and onClick.
        ll_worklocreg.setVisibility(View.GONE);
        ll_samplecountdash.setVisibility(View.GONE);
        // Each rule shows a tile only when DESGID is one of the listed ids. Worked example for
        // DESGID 23: multilab, LMS, survey, TAT reason, service certificate, UTR, advance payment
        // and LBM pre-attendance are shown, while meeting visit, asset form, courier, phlebo
        // pre-attendance, QC entry and patient reports are hidden.
        ll_meetinvgvisit.setVisibility(DESGID == 2 || DESGID == 19 || DESGID == 28 ? View.VISIBLE : View.GONE);
        ll_multilab.setVisibility(DESGID == 23 || DESGID == 9 || DESGID == 11 || DESGID == 12 ? View.VISIBLE : View.GONE);
        // This rule is the reverse of the others: LMS is shown for every designation except 51. A
        // DESGID left at 0 after a session read failure therefore shows LMS and hides every tile
        // that needs a listed id.
        ll_lms.setVisibility(DESGID == 51 ? View.GONE : View.VISIBLE);
        ll_survey.setVisibility(DESGID == 23 || DESGID == 4 || DESGID == 6 || DESGID==18 || DESGID==8 || DESGID==7 ||DESGID == 28 ? View.VISIBLE : View.GONE);
        ll_runnerboymap.setVisibility(View.GONE);
        ll_tatreason.setVisibility(DESGID == 10 || DESGID == 23 || DESGID == 9 || DESGID == 11 || DESGID == 12 || DESGID == 27 || DESGID == 36 || DESGID == 28 || DESGID == 78 ? View.VISIBLE : View.GONE);
        ll_servicecertificate.setVisibility(DESGID == 10 || DESGID == 23 ? View.VISIBLE : View.GONE);
        ll_patientCountCal.setVisibility(View.GONE);
        ll_assetform.setVisibility(DESGID==4?View.VISIBLE:View.GONE);
        ll_UTR.setVisibility(DESGID==23?View.VISIBLE:View.GONE);
        ll_adv_payment.setVisibility(DESGID==23?View.VISIBLE:View.GONE);
        ll_courier.setVisibility(DESGID==7?View.VISIBLE:View.GONE);
        ll_preattendanceforlbm.setVisibility(DESGID==23?View.VISIBLE:View.GONE);
        ll_preattendanceforphlebo.setVisibility(DESGID==4?View.VISIBLE:View.GONE);
        ll_qcdataentry.setVisibility(DESGID == 11 || DESGID == 27 || DESGID == 38 || DESGID == 36 ? View.VISIBLE : View.GONE);

        ll_patientreports.setVisibility(DESGID == 5 || DESGID==80 || DESGID == 16 || DESGID == 13 ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers the activity as listener on the row, icon and label of each tile, so a tap
     * anywhere on a tile arrives in onClick with that view's id.
     */
    private void setEventHandlers() {
        ll_worklocreg.setOnClickListener(this);
        imgv_worklocreg.setOnClickListener(this);
        tv_worklocreg.setOnClickListener(this);

        ll_samplecountdash.setOnClickListener(this);
        imgv_samplecountdash.setOnClickListener(this);
        tv_samplecountdash.setOnClickListener(this);

        ll_runnerboymap.setOnClickListener(this);
        imgv_runnerboymap.setOnClickListener(this);
        tv_runnerboymap.setOnClickListener(this);

        ll_meetinvgvisit.setOnClickListener(this);
        imgv_meetinvgvisit.setOnClickListener(this);
        tv_meetinvgvisit.setOnClickListener(this);

        ll_multilab.setOnClickListener(this);
        imgv_multilab.setOnClickListener(this);
        tv_multilab.setOnClickListener(this);

        ll_lms.setOnClickListener(this);
        imgv_lms.setOnClickListener(this);
        tv_lms.setOnClickListener(this);

        ll_survey.setOnClickListener(this);
        imgv_survey.setOnClickListener(this);
        tv_survey.setOnClickListener(this);

        ll_tatreason.setOnClickListener(this);
        imgv_tatreason.setOnClickListener(this);
        tv_tatreason.setOnClickListener(this);

        ll_servicecertificate.setOnClickListener(this);
        imgv_servicecertificate.setOnClickListener(this);
        tv_servicecertificate.setOnClickListener(this);

        ll_patientCountCal.setOnClickListener(this);
        imgv_patientCountCal.setOnClickListener(this);
        tv_patientCountCal.setOnClickListener(this);

        ll_qcdataentry.setOnClickListener(this);
        imgv_qcdataentry.setOnClickListener(this);
        tv_qcdataentry.setOnClickListener(this);

        ll_patientreports.setOnClickListener(this);
        imgv_patientreports.setOnClickListener(this);
        tv_patientreports.setOnClickListener(this);

        ll_assetform.setOnClickListener(this);
        imgv_assetform.setOnClickListener(this);
        tv_assetform.setOnClickListener(this);

        ll_preattendanceforlbm.setOnClickListener(this);
        imgv_preattendanceforlbm.setOnClickListener(this);
        tv_preattendanceforlbm.setOnClickListener(this);

        ll_preattendanceforphlebo.setOnClickListener(this);
        imgv_preattendanceforphlebo.setOnClickListener(this);
        tv_preattendanceforphlebo.setOnClickListener(this);

        ll_UTR.setOnClickListener(this);
        tv_utr.setOnClickListener(this);
        imgv_utr.setOnClickListener(this);

        ll_adv_payment.setOnClickListener(this);
        imgv_adv_payment.setOnClickListener(this);
        tv_adv_payment.setOnClickListener(this);

        ll_courier.setOnClickListener(this);
        imgv_courier.setOnClickListener(this);
        tv_courier.setOnClickListener(this);

    }

    /**
     * Dispatches on the tapped view's id. The icon, label and row ids of a tile fall through to
     * one case, so all three open the same screen.
     */
    @Override
    public void onClick(View v) {
        // Only the work location branch after the switch assigns this. The other tiles ignore it.
        String type = "";
        switch (v.getId()) {
            // This case only stops the switch from matching anything else. The navigation for this
            // tile happens in the if-block after the switch, which checks the same three ids.
            case R.id.imgv_worklocreg:
            case R.id.tv_worklocreg:
            case R.id.ll_worklocreg: {
                // handled after the switch
                break;
            }
            case R.id.imgv_samplecountdash:
            case R.id.tv_samplecountdash:
            case R.id.ll_samplecountdash: {
                startActivity(new Intent(context, DashboardSampleCount_Activity.class));
                break;
            }
            case R.id.imgv_runnerboymap:
            case R.id.tv_runnerboymap:
            case R.id.ll_runnerboymap: {
                // The target screen depends on DESGID. Ids 7, 8, 59 and 70 open map entry, and 11,
                // 9, 23 and 38 open sample accept selection. 5, 26, 80, 16 and 13 open track
                // selection with TYPE ADMIN, and 10, 28 and 19 open it with TYPE LBM. Any other
                // value, for example 4, starts nothing.
                if (DESGID == 7 || DESGID == 8 || DESGID == 59 || DESGID == 70) {
                    startActivity(new Intent(context, RunnerBoyMapEntry_Activity.class));
                } else if (DESGID == 11 || DESGID == 9 || DESGID == 23 || DESGID == 38) {
                    startActivity(new Intent(context, RunnerBoySampleAcceptSelection_Activity.class));
                } else if(DESGID == 5 || DESGID == 26 ||DESGID == 80 ||DESGID == 16 || DESGID == 13 ) {
                    // The receiving screen reads TYPE to tell the ADMIN caller group apart from
                    // the LBM group, which opens the same class below.
                    Intent inte=new Intent(context,RunnerBoyTrackSelection_Activity.class);
                    inte.putExtra("TYPE","ADMIN");
                    startActivity(inte);
                }else if(DESGID==10 || DESGID==28 || DESGID==19 ){
                    Intent inte=new Intent(context,RunnerBoyTrackSelection_Activity.class);
                    inte.putExtra("TYPE","LBM");
                    startActivity(inte);
                }
                break;
            }
            case R.id.imgv_meetinvgvisit:
            case R.id.tv_meetinvgvisit:
            case R.id.ll_meetinvgvisit: {
                startActivity(new Intent(context, FacilityVisitCalender_Activity.class));
                break;
            }
            case R.id.imgv_multilab:
            case R.id.tv_multilab:
            case R.id.ll_multilab: {
                startActivity(new Intent(context, MultiLabProcessingMain_Activity.class));
                break;
            }
            case R.id.imgv_lms:
            case R.id.tv_lms:
            case R.id.ll_lms: {
                startActivity(new Intent(context, LMSActivity.class));
                break;
            }
            case R.id.imgv_survey:
            case R.id.tv_survey:
            case R.id.ll_survey:{
                startActivity(new Intent(context, Survey_Activity.class));
                break;
            }

            case R.id.imgv_tatreason:
            case R.id.tv_tatreason:
            case R.id.ll_tatreason: {
                startActivity(new Intent(context, TATFailReason_Activity.class));
                break;
            }
            case R.id.imgv_servicecertificate:
            case R.id.tv_servicecertificate:
            case R.id.ll_servicecertificate: {
                startActivity(new Intent(context, MOCSCertificateUpload_Activity.class));
                break;
            }
            case R.id.imgv_patientCountCal:
            case R.id.tv_patientCountCal:
            case R.id.ll_patientCountCal: {
                startActivity(new Intent(context, PatientCountCalForPhlebo_Activity.class));
                break;
            }
            case R.id.imgv_qcdataentry:
            case R.id.tv_qcdataentry:
            case R.id.ll_qcdataentry: {
                startActivity(new Intent(context, LabTechQCDataLandingPage.class));
                break;
            }
            case R.id.imgv_patientreports:
            case R.id.tv_patientreports:
            case R.id.ll_patientreports: {
                startActivity(new Intent(context, Report_Activity.class));
                break;
            }
            case R.id.imgv_assetform:
            case R.id.tv_assetform:
            case R.id.ll_assetform: {
                startActivity(new Intent(context, AssetFacilityWise_Activity.class));
                break;
            }
            case R.id.imgv_preattendanceforlbm:
            case R.id.tv_preattendanceforlbm:
            case R.id.ll_preattendanceforlbm: {
                startActivity(new Intent(context, AdvAttendanceListForLBM_Activity.class));
                break;
            }
            case R.id.imgv_preattendanceforphlebo:
            case R.id.tv_preattendanceforphlebo:
            case R.id.ll_preattendanceforphlebo: {
                startActivity(new Intent(context, AdvAttendanceForPhlebo_Activity.class));
                break;
            }
            case R.id.imgv_utr:
            case R.id.tv_utr:
            case R.id.ll_UTR:{
                startActivity(new Intent(context, UTRReport_Activity.class));
                break;
            }
            case R.id.imgv_adv_payment:
            case R.id.tv_adv_payment:
            case R.id.ll_adv_payment:{
                startActivity(new Intent(context, AdvancedPayment_Activity.class));
                break;
            }
            case R.id.imgv_courier:
            case R.id.tv_courier:
            case R.id.ll_courier:{
                startActivity(new Intent(context, CourierRunnerBoyTransferList_Activity.class));
                break;
            }
        }
        // Runs after the switch for the work location tile only. For example, DESGID 23 sends TYPE
        // LAB and DESGID 4 sends TYPE FAC, and CALLTYPE is always SEVA so the target screen knows
        // it was opened from this menu.
        if (v.getId() == R.id.imgv_worklocreg || v.getId() == R.id.tv_worklocreg || v.getId() == R.id.ll_worklocreg) {

            // Designations 9, 11, 12, 23 and 28 register a LAB location. Every other value,
            // including 0, falls through to FAC.
            if (DESGID == 9 || DESGID == 11 || DESGID == 12 || DESGID == 23 || DESGID == 28) {
                type = "LAB";
            } else {
                type = "FAC";
            }
            Intent inte = new Intent(context, PHCLocationRegistration_Activity.class);
            inte.putExtra("TYPE", type);
            inte.putExtra("CALLTYPE", "SEVA");
            startActivity(inte);
        }

    }
    /**
     * Fills in the shared toolbar views from the layout, setting a back icon and the
     * "Transactions" title. It must run after setContentView so both lookups find their views.
     */
    private void setUpToolBar() {
        ImageButton btn_leftactionbar;
        TextView tv_acbarTitle;
        btn_leftactionbar = (ImageButton) findViewById(R.id.tool_leftbtn);
        tv_acbarTitle = (TextView) findViewById(R.id.tool_titile);

        btn_leftactionbar.setBackgroundResource(R.drawable.icon_back);
        tv_acbarTitle.setText("Transactions");

        btn_leftactionbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing pops this menu off the back stack and returns to the screen that
                // opened it, the same result as the system back key.
                finish();
            }
        });
    }
}
