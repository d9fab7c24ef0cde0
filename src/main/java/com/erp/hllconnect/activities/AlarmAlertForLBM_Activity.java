/*
 * Full-screen alarm prompt for LBM users: on creation it plays the device's default alarm sound
 * and waits. Proceed opens AdvAttendanceListForLBM_Activity, stops the sound, releases the wake
 * lock and closes this screen. Cancel stops the sound, releases the lock and finishes every
 * activity in this task's affinity. onDestroy repeats the stop and release, so the sound ends
 * however the screen closes.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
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

public class AlarmAlertForLBM_Activity extends Activity {
    /**
     * Stays null if ringtone() fails before assigning it, hence the null checks before each stop.
     */
    Ringtone r;
    UserSessionManager session;
    int STATELGDCODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmalert_forlbm);

        session = new UserSessionManager(this);
        Button btnproceed = (Button) findViewById(R.id.btn_proceed);
        Button btncancel = (Button) findViewById(R.id.btn_cancel);

        btnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AdvAttendanceListForLBM_Activity.class);
                startActivity(i);
                if (r != null)
                    r.stop();
                // Released here as well as in onDestroy.
                WakeLocker.release();
                finish();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (r != null)
                    r.stop();
                WakeLocker.release();
                // finishAffinity exists on the platform from API 16; ActivityCompat covers older
                // devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    finishAffinity();
                else
                    ActivityCompat.finishAffinity(AlarmAlertForLBM_Activity.this);
            }
        });
        ringtone();
    }

    @Override
    protected void onDestroy() {
        if (r != null)
            r.stop();
        WakeLocker.release();
        super.onDestroy();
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
