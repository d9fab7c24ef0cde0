/*
 * Keeps a single wake lock in a static field: acquire releases any lock already held before
 * creating and acquiring a new one, and release drops the lock and clears the field.
 */
package com.erp.hllconnect.utility;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker{

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context){
        if(wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        wakeLock = pm.newWakeLock( PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Alert");
        wakeLock.acquire();
    }

    public static void release(){
        if (wakeLock != null) wakeLock.release();

        wakeLock = null;
    }
}
