/*
 * Displays one facility visit read-only and lets the user tap the photo to see it enlarged in a
 * dialog. Every shown value comes from the Intent extras set by whichever screen starts this one.
 * setDefaults first fills in the date and time with the current moment and the district from the
 * stored login info, then overwrites them with the extras. Picasso loads the photo from PhotoPath,
 * both into the thumbnail and into the dialog.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.Utilities;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacilityVisitView_Activity extends Activity {

    private Context context;
    private TextView tv_date, tv_time, tv_district, tv_facilityType, tv_facilityName, tv_drName, tv_mobileNo, tv_remark;
    private ImageView imv_labphoto;
    private Button btn_back;
    private int mYear, mMonth, mDay;
    /**
     * All of these start empty, but the intent-backed ones are replaced by getStringExtra results,
     * which are null for any extra the caller did not put.
     */
    private String DISTNAME = "", dateString = "", DISTLGDCODE = "", Center_Lab_Name = "", CenterTypName = "", DRFirstName = "",
            DRMidName = "", DRLastName = "", MobileNo = "", PhotoPath = "", Remark = "", Latitude = "", Logitude = "", CreatedOn = "",dateAsString="", timeAsString="";


    private UserSessionManager session;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facilityvisit_view);


        // init must run first, because setDefaults and setEventHandlers use the views it looks up.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();

    }

    private void init() {
        this.context = FacilityVisitView_Activity.this;
        session = new UserSessionManager(context);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_district = (TextView) findViewById(R.id.tv_district);
        tv_facilityType = (TextView) findViewById(R.id.tv_facilityType);
        tv_facilityName = (TextView) findViewById(R.id.tv_facilityName);
        tv_drName = (TextView) findViewById(R.id.tv_drName);
        tv_mobileNo = (TextView) findViewById(R.id.tv_mobileNo);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        imv_labphoto = (ImageView) findViewById(R.id.imv_labphoto);

    }

    private void setDefaults() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        dateString = Utilities.ConvertDateFormatFacilityVisit(mYear, mMonth + 1, mDay);
        tv_date.setText(dateString);
        // Current time as 24-hour hours and minutes, for example 14:05; it is only shown until
        // timeAsString replaces it below.
        SimpleDateFormat currentTimeString = new SimpleDateFormat("HH:mm");
        String Time = currentTimeString.format(new Date());
        tv_time.setText(Time);


        try {
            // Keeps DISTNAME and DISTLGDCODE from the last login record, and a parse error leaves
            // them empty; DISTNAME is then overwritten by the intent extra.
            JSONArray jsonArr_logininfo = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArr_logininfo.length(); i++) {
                JSONObject prodObject = jsonArr_logininfo.getJSONObject(i);
                DISTNAME = prodObject.getString("DISTNAME");
                DISTLGDCODE = prodObject.getString("DISTLGDCODE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DISTNAME = getIntent().getStringExtra("DISTNAME");
        Center_Lab_Name = getIntent().getStringExtra("Center_Lab_Name");
        CenterTypName = getIntent().getStringExtra("CenterTypName");
        DRFirstName = getIntent().getStringExtra("DRFirstName");
        DRMidName = getIntent().getStringExtra("DRMidName");
        DRLastName = getIntent().getStringExtra("DRLastName");
        MobileNo = getIntent().getStringExtra("MobileNo");
        PhotoPath = getIntent().getStringExtra("PhotoPath");
        Remark = getIntent().getStringExtra("Remark");
        Latitude = getIntent().getStringExtra("Latitude");
        Logitude = getIntent().getStringExtra("Logitude");
        dateAsString = getIntent().getStringExtra("dateAsString");
        timeAsString = getIntent().getStringExtra("timeAsString");

        // Looks up the same ids as init, so the fields keep pointing at the same views.
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_district = (TextView) findViewById(R.id.tv_district);
        tv_facilityType = (TextView) findViewById(R.id.tv_facilityType);
        tv_facilityName = (TextView) findViewById(R.id.tv_facilityName);
        tv_drName = (TextView) findViewById(R.id.tv_drName);
        tv_mobileNo = (TextView) findViewById(R.id.tv_mobileNo);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        tv_date.setText(dateAsString);
        tv_time.setText(timeAsString);
        tv_district.setText(DISTNAME);
        tv_facilityType.setText(CenterTypName);
        tv_facilityName.setText(Center_Lab_Name);
        // Each name part is trimmed and joined with single spaces; a missing extra is null here
        // and throws NullPointerException, so callers must pass all three.
        tv_drName.setText(DRFirstName.trim() + " " + DRMidName.trim() + " " + DRLastName.trim());
        tv_mobileNo.setText(MobileNo);
        tv_remark.setText(Remark);
        // An empty PhotoPath skips loading and leaves the layout's own image; a missing PhotoPath
        // extra would throw here.
        if (!PhotoPath.equals(""))
        Picasso.with(context)
                .load(PhotoPath)
                .into(imv_labphoto);

    }


    private void setEventHandlers() {
        imv_labphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same empty check as in setDefaults: with no photo path, only a short message is
                // shown.
                if (PhotoPath.equals("")) {
                    Utilities.showMessageString("Photo Not Available", context);
                } else {
                    // A new dialog view is inflated on every tap, so each tap opens its own
                    // dialog.
                    View promptView = LayoutInflater.from(context).inflate(R.layout.prompt_facilityimg, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    // use the enlarged photo layout as the dialog's view
                    alertDialogBuilder.setView(promptView);
                    // Points the field at the dialog's ImageView. The click listener stays on the
                    // original thumbnail, so later taps still open new dialogs, but the field no
                    // longer refers to the thumbnail.
                    imv_labphoto = (ImageView) promptView.findViewById(R.id.imv_labphoto);

                    Picasso.with(context)
                            .load(PhotoPath)
                            .into(imv_labphoto);

                    // create an alert dialog
                    AlertDialog alertD = alertDialogBuilder.create();
                    alertD.show();

                }
            }
        });
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        // Only the back button is wired here; tapping it closes this screen.
        tv_title.setText("Visit Details");

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
