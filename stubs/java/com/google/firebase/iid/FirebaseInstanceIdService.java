/*
 * Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase.iid, a cloud push service),
 * not the real library. A plain android.app.Service: onCreate hands its context to
 * FirebaseInstanceId, and an intent with action "com.google.firebase.INSTANCE_ID_EVENT" (what the
 * device delivers at first start, and what the app start and tests deliver here) calls
 * onTokenRefresh(), which the app's subclass overrides.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.setContext(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called when the instance token was created or changed; read it with FirebaseInstanceId. */
    public void onTokenRefresh() {
    }
}
