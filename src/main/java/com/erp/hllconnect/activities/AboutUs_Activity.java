/*
 * Shows an about screen whose only changing content is the installed app's version name, read from
 * the package manager, under a toolbar whose back button closes the screen.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.erp.hllconnect.R;

public class AboutUs_Activity extends Activity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        context = this;
        setUpToolBar();

        TextView tvVersionname = (TextView) findViewById(R.id.tv_versionname);
        // Stays empty if the package lookup fails, so the label is then shown blank and the screen
        // still opens.
        String version = "";
        try {
            // Flags 0 asks for no extra package details, since only versionName is needed; it is
            // trimmed of surrounding whitespace.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.trim();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersionname.setText(version);


    }

    private void setUpToolBar() {
        ImageButton toolbartnleft;
        TextView tooltitle;

        toolbartnleft = (ImageButton) findViewById(R.id.tool_leftbtn);
        tooltitle = (TextView) findViewById(R.id.tool_titile);


        toolbartnleft.setBackgroundResource(R.drawable.icon_back);
        tooltitle.setText("About us");

        // Back only finishes this activity, returning to whatever launched it.
        toolbartnleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
