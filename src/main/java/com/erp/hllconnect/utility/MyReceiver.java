package com.erp.hllconnect.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.erp.hllconnect.activities.AlertforAlaram_Activity;
import com.erp.hllconnect.activities.Login_Activity;
import com.erp.hllconnect.services.UserSessionManager;

/**
 * Receives the daily 09:20 availability alarm that Login_Activity.startAlarm schedules, and the
 * boot broadcast. For a logged-in user the alarm wakes the screen and opens the availability alarm
 * screen, which releases the wake lock; after a reboot the alarm is scheduled again, since alarms
 * do not survive it.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserSessionManager session = new UserSessionManager(context);
        if (!session.isUserLoggedIn()) {
            return;
        }

        String action = intent.getAction();
        if (action != null && !action.isEmpty() && !action.equals("null")) {
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                Login_Activity.startAlarm(context);
            }
        } else {
            WakeLocker.acquire(context);
            Intent alarmIntent = new Intent(context, AlertforAlaram_Activity.class);
            // NEW_TASK is needed because a receiver's context is not an Activity.
            alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(alarmIntent);
        }
    }
}
