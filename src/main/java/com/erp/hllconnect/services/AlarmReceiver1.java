/*
 * Reacts to broadcasts for a logged-in user whose stored designation id is "4". After device boot
 * it re-arms the phlebo alarm through MenuActivity.startAlarmForPhlebo, and for an intent carrying
 * no action it opens AlarmAlertForPhlebo_Activity. The designation comes from the login JSON that
 * UserSessionManager keeps under KEY_LOGIN_INFO.
 */
package com.erp.hllconnect.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.erp.hllconnect.activities.AlarmAlertForPhlebo_Activity;
import com.erp.hllconnect.activities.MenuActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmReceiver1 extends BroadcastReceiver {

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
                // The loop keeps the DESGID of the last array element. If the stored value is
                // missing or is not a JSON array, the exception is caught before any DESGID is
                // read and DesignationID stays empty, so neither branch below runs.
                JSONArray jsondata = new JSONArray(session.getUserDetails().get(UserSessionManager.KEY_LOGIN_INFO));
                for (int i = 0; i < jsondata.length(); i++) {
                    JSONObject c = jsondata.getJSONObject(i);
                    DesignationID = c.getString("DESGID");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A literal "null" action string counts as no action.
            if (action != null && !action.isEmpty() && !action.equals("null")) {

                if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) && DesignationID.equals("4")) {
                    MenuActivity min1 = new MenuActivity();
                    min1.startAlarmForPhlebo(context);
                }
            } else if (DesignationID.equals("4")) {
                Intent intent3 = new Intent(context, AlarmAlertForPhlebo_Activity.class);
                // NEW_TASK is needed because the receiver's context is not an Activity.
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent3);
            }
        }

    }
}
