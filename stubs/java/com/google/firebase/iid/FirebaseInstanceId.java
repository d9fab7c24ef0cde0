/*
 * Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid, a cloud push service), not the
 * real library. There is no cloud here: getToken() makes a random (UUID-based) token once and keeps
 * it in this stand-in's own SharedPreferences file, so later calls and restarts give the same token.
 * The Context comes from FirebaseInstanceIdService.onCreate (a static holder).
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "firebase_iid_standin";
    private static final String KEY_TOKEN = "token";

    private static Context sContext;
    private static FirebaseInstanceId sInstance;

    private final Context mContext;

    private FirebaseInstanceId(Context context) {
        mContext = context;
    }

    static synchronized void setContext(Context context) {
        if (sContext != context) {
            sContext = context;
            sInstance = null;
        }
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sContext == null) {
            throw new IllegalStateException("FirebaseInstanceId used before FirebaseInstanceIdService was created");
        }
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId(sContext);
        }
        return sInstance;
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }
}
