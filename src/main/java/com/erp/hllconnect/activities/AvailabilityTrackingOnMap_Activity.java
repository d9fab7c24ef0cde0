/*
 * Shows a read-only card for one tracked resource and offers to open its position in a map app.
 * Every shown value comes from extras of the launching Intent; nothing is fetched here. onCreate
 * binds the views in init, fills them in setDefaults, and only then wires the button. The button's
 * handler reads the lat, lng and name fields that setDefaults stored, so that order matters.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.utility.Utilities;

/**
 * Where a tracked resource is (availability tracking, "View on Map"): name, mobile number, lab,
 * location text and distance from the intent extras; the button hands the coordinates to the
 * device's map app with a geo: intent.
 */
public class AvailabilityTrackingOnMap_Activity extends Activity {

    private Context context;

    private TextView tv_name, tv_mobile, tv_lab_name, tv_location, tv_distance;
    private Button btn_location;

    /**
     * Kept from the extras so the button handler can build the geo URI later; any of them is null
     * when the caller left that extra out.
     */
    private String lat, lng, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availability_tracking_onmap);
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = this;
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_lab_name = (TextView) findViewById(R.id.tv_lab_name);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        btn_location = (Button) findViewById(R.id.btn_location);
    }

    private void setDefaults() {
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        // The name is read under the extra key "Nm" and is also reused as the label of the map
        // pin.
        name = getIntent().getStringExtra("Nm");

        tv_name.setText(name);
        tv_mobile.setText(getIntent().getStringExtra("MOBNO"));
        tv_lab_name.setText(getIntent().getStringExtra("Center_Lab_Name"));
        tv_location.setText(getIntent().getStringExtra("loc"));
        // The unit is appended to the raw extra text with no number formatting, so "2.5" shows as
        // "2.5 Km".
        tv_distance.setText(getIntent().getStringExtra("DistanceKM") + " Km");
    }

    private void setEventHandlers() {
        btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing or blank coordinates stop here with a toast, so the URI is never built
                // with an empty latitude or longitude.
                if (lat == null || lng == null || lat.trim().equals("") || lng.trim().equals("")) {
                    Utilities.showMessageString("Location not available", context);
                    return;
                }
                // The pin is labelled with the resource's name.
                Uri uri = Uri.parse("geo:" + lat.trim() + "," + lng.trim() + "?q=" + lat.trim() + "," + lng.trim()
                        + "(" + Uri.encode(name == null ? "" : name) + ")");
                // For lat " 12.9 ", lng "77.6" and name "A B", the URI above is
                // geo:12.9,77.6?q=12.9,77.6(A%20B); trim drops the spaces, and Uri.encode escapes
                // the space in the label so it stays inside the query.
                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // ACTION_VIEW for a geo URI; the catch turns that into a toast instead of a
                    // crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    Utilities.showMessageString("No map application found", context);
                }
            }
        });
    }

    /**
     * The toolbar back button finishes only this screen and returns to whichever screen started
     * it.
     */
    private void setUpToolBar() {
        ImageButton btnLeft = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView txtTitle = (TextView) findViewById(R.id.tool_titile);

        btnLeft.setBackgroundResource(R.drawable.icon_back);
        txtTitle.setText("Availability Tracking");

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
