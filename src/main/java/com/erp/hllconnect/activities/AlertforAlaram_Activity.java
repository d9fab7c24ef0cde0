/*
 * Alarm screen prompting the user to mark availability: on creation it plays the device's default
 * alarm sound. Proceed opens Availability_Activity, stops the sound, releases the wake lock and
 * closes this screen. Cancel stops the sound, releases the lock and finishes every activity in
 * this task's affinity. Back also stops the sound and releases the lock before the normal back
 * handling. showWarningAlert offers the same two choices as a dialog and acquires the wake lock
 * itself.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.utility.WakeLocker;

public class AlertforAlaram_Activity extends Activity {
    /**
     * Stays null if ringtone() fails before assigning it; the button and back handlers check for
     * that.
     */
    Ringtone r;
    UserSessionManager session;
    int STATELGDCODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alaram);

        session = new UserSessionManager(this);
        Button btnproceed = (Button) findViewById(R.id.btn_proceed);
        Button btncancel=(Button)findViewById(R.id.btn_cancel);

        btnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Availability_Activity.class);
                startActivity(i);
                // Stopped before finish so the alarm does not keep sounding over the next screen.
                if (r != null) r.stop();
                WakeLocker.release();
                finish();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (r != null) r.stop();
                WakeLocker.release();
                // finishAffinity exists on the platform from API 16; ActivityCompat covers older
                // devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    finishAffinity();
                else
                    ActivityCompat.finishAffinity(AlertforAlaram_Activity.this);
            }
        });
        ringtone();
    }

    /**
     * Stops the sound and releases the lock before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (r != null) r.stop();
        WakeLocker.release();
        super.onBackPressed();
    }

    /**
     * Acquires the wake lock, then shows a non-cancelable dialog. OK opens Availability_Activity;
     * cancel only closes this screen. Call it only after ringtone() has set r, since both buttons
     * stop r directly.
     */
    private void showWarningAlert(final Context context) {
        WakeLocker.acquire(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setIcon(R.drawable.icon_alert);
        builder.setCancelable(false);
        builder.setMessage("Welcome!! Please mark availability for today & ensure that you are at work locations.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(getApplicationContext(), Availability_Activity.class);
                startActivity(i);
                r.stop();
                WakeLocker.release();
                finish();

            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                r.stop();
                WakeLocker.release();
                dialog.dismiss();
                // Unlike the Cancel button above, this finishes only this activity, not the whole
                // affinity.
                finish();
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    public void ringtone() {
        try {
            // TYPE_ALARM gives the user's default alarm sound.
            Uri myUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            r = RingtoneManager.getRingtone(getApplicationContext(), myUri);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
