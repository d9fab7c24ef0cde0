/*
 * Logs each refreshed Firebase instance-ID token and stores it in shared preferences through
 * UserSessionManager.createAndroidToken. A null token is skipped, so the earlier stored value
 * remains and getAndroidToken keeps returning it, or "" if none was ever saved.
 */
package com.erp.hllconnect.services;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIdService extends FirebaseInstanceIdService {
    private Context context;
   private UserSessionManager session;


    @Override
    public void onTokenRefresh() {

        context = this;
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("TokenID", "" + refreshedToken);

        session = new UserSessionManager(context);

        if (refreshedToken != null){
        session.createAndroidToken(refreshedToken);
        }
    }

    private void sendRegistrationToServer(String token) {
    }
}
