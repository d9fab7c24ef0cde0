/*
 * Handles broadcasts for a logged-in user with designation id "23". A boot-completed broadcast
 * re-schedules the LBM alarm via MenuActivity.startAlarmForLbm, while an intent with no action
 * launches AlarmAlertForLBM_Activity.
 */
package com.erp.hllconnect.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.erp.hllconnect.activities.AlarmAlertForLBM_Activity;
import com.erp.hllconnect.activities.MenuActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmReceiver2 extends BroadcastReceiver {

    UserSessionManager session;
    String  DesignationID ="";

    @Override
    public void onReceive(Context context, Intent intent) {
        session = new UserSessionManager(context);
        String action = intent.getAction();
        String currentDate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        Calendar calendar = Calendar.getInstance();
        currentDate = sdf.format(calendar.getTime());

        if(session.isUserLoggedIn()) {

            try {
                // Reads DESGID from each object of the stored login array, so the last one wins. A
                // null or malformed login string throws, is caught and logged, and leaves
                // DesignationID at the value it already had.
                JSONArray jsondata = new JSONArray(session.getUserDetails().get(UserSessionManager.KEY_LOGIN_INFO));
                for (int i = 0; i < jsondata.length(); i++) {
                    JSONObject c = jsondata.getJSONObject(i);
                    DesignationID = c.getString("DESGID");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Any real action other than boot completed is ignored; only an empty, null or "null"
            // action reaches the alert branch.
            if (action != null && !action.isEmpty() && !action.equals("null")) {

                if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) && DesignationID.equals("23")) {
                    MenuActivity min = new MenuActivity();
                    min.startAlarmForLbm(context);
                }
            }

            else if (DesignationID.equals("23")) {
                Intent intent2 = new Intent(context, AlarmAlertForLBM_Activity.class);
                // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a receiver context
                // fails.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }
        }
    }
}
