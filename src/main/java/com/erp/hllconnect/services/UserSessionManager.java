/*
 * Keeps the app's session state in one private SharedPreferences file named "HLL_Connect": the
 * login JSON and its flag, a separate phlebo login, the push token, a patient-registration URL
 * with IP address and lab name, a location flag, a statistics-view setting, an expense id and a
 * disclaimer date. Setters re-open the file, take a fresh editor into the shared editor field and
 * commit synchronously. Getters wrap each value in a one-entry HashMap keyed by the public KEY_
 * constant. cleanLoginInfo clears only the login-related keys, and logoutUser calls it before
 * restarting Login_Activity.
 */
package com.erp.hllconnect.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.erp.hllconnect.activities.Login_Activity;

import java.util.HashMap;

public class UserSessionManager {

    Context _context;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "HLL_Connect";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    private static final String IS_PHLEBO_USER_LOGIN = "IsPhleboUserLoggedIn";
    public static final String KEY_LOGIN_INFO = "KEY_LOGIN_INFO";
    public static final String KEY_PHLEBO_LOGIN_INFO = "KEY_PHLEBO_LOGIN_INFO";
    public static final String KEY_ANDROIDTOKETID = "KEY_ANDROIDTOKETID";
    public static final String KEY_PATIENTINFO_URL = "KEY_PATIENTINFO_URL";
    public static final String KEY_IPADDRESS = "KEY_IPADDRESS";
    public static final String KEY_LABNAME = "KEY_LABNAME";
    public static final String KEY_LOCATIONFLAG = "KEY_LOCATIONFLAG";
    public static final String KEY_DISCLAMER_DATE = "KEY_DISCLAMER_DATE";

    public static final String KEY_STATICALVIEW = "KEY_STATICALVIEW";
    public static final String KEY_UserExpenseId = "KEY_UserExpenseId";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * The prefs handle opened here is the one used by isUserLoggedIn, isPhleboUserLoggedIn,
     * cleanLoginInfo, cleanPhleboLoginInfo and updateSession, which do not re-open the file.
     */
    public UserSessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    //user login session
    public void createUserLoginSession(String parm1) {

        // Sets the login flag and stores the login string unparsed. Readers such as the alarm
        // receivers expect it to be a JSON array whose objects carry DESGID.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        editor = pref.edit();
        editor.putBoolean(IS_USER_LOGIN, true);
        editor.putString(KEY_LOGIN_INFO, parm1);

        editor.commit();
    }

    public void createAndroidToken(String parm1) {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        editor = pref.edit();
        editor.putString(KEY_ANDROIDTOKETID, parm1);
        editor.commit();
    }

    /**
     * Returns "" rather than null when no token has been stored yet.
     */
    public HashMap<String, String> getAndroidToken() {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        HashMap<String, String> user = new HashMap<String, String>();

        user.put(KEY_ANDROIDTOKETID, pref.getString(KEY_ANDROIDTOKETID, ""));
        return user;
    }

    /**
     * The three values are written in one commit; getPatientRegURL returns null for any value that
     * was never set.
     */
    public void setPatientRegURL(String param1, String param2, String param3) {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        editor = pref.edit();
        editor.putString(KEY_PATIENTINFO_URL, param1);
        editor.putString(KEY_IPADDRESS, param2);
        editor.putString(KEY_LABNAME, param3);
        editor.commit();
    }


    //phlebo user login session
    public void createPhleboLoginSession(String phlebo_loginInfo) {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        editor = pref.edit();
        editor.putBoolean(IS_PHLEBO_USER_LOGIN, true);
        editor.putString(KEY_PHLEBO_LOGIN_INFO, phlebo_loginInfo);
        editor.commit();
    }

    /**
     * Read back by getFakeLocationFlag, which gives 0 when the flag is unset; cleanLoginInfo
     * removes it on logout.
     */
    public void setFakeLocationFlag(int flag) {

        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        editor = pref.edit();

        editor.putInt(KEY_LOCATIONFLAG, flag);

        editor.commit();
    }

    //check login
    public int checkLogin() {
        // Turns isUserLoggedIn into 1 when logged in and 0 otherwise; checkPhleboLogin does the
        // same for the phlebo flag.
        int flag = 0;

        if (!(this.isUserLoggedIn())) {

            flag = 0;

        } else {
            flag = 1;
        }
        return flag;
    }

    //check phlebo login
    public int checkPhleboLogin() {
        int flag = 0;

        if (!(this.isPhleboUserLoggedIn())) {
            flag = 0;

        } else {
            flag = 1;
        }
        return flag;
    }


    //get user detail
    public HashMap<String, String> getUserDetails() {
        // The map's value is null when no login has been stored, for example after cleanLoginInfo.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode

        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_LOGIN_INFO, pref.getString(KEY_LOGIN_INFO, null));

        return user;
    }

    public int getFakeLocationFlag() {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        return pref.getInt(KEY_LOCATIONFLAG, 0);

    }

    public HashMap<String, String> getPatientRegURL() {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        HashMap<String, String> url = new HashMap<String, String>();
        url.put(KEY_PATIENTINFO_URL, pref.getString(KEY_PATIENTINFO_URL, null));
        url.put(KEY_IPADDRESS, pref.getString(KEY_IPADDRESS, null));
        url.put(KEY_LABNAME, pref.getString(KEY_LABNAME, null));
        return url;
    }

    //get phlebo user detail
    public HashMap<String, String> getPhleboUserDetails() {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode

        HashMap<String, String> phleboUser = new HashMap<String, String>();
        phleboUser.put(KEY_PHLEBO_LOGIN_INFO, pref.getString(KEY_PHLEBO_LOGIN_INFO, null));

        return phleboUser;
    }

    //logout user
    public void logoutUser() {
        // The context must be an Activity, because it is cast in order to finish the affinity;
        // with an application or service context the cast throws ClassCastException.
        // Login_Activity is started first, and then the current task's activities are finished,
        // using the framework call on API 16 and up and the support helper below that.
        cleanLoginInfo();
        Intent intent = new Intent(_context, Login_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(intent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ((Activity) _context).finishAffinity();
        } else {
            ActivityCompat.finishAffinity(((Activity) _context));
        }

    }

    /**
     * Removes both logins, the patient-registration values and the location flag. The push token,
     * statistics-view setting, expense id and disclaimer date are kept, so they survive a logout.
     */
    public void cleanLoginInfo() {

        editor = pref.edit();
        editor.remove(KEY_LOGIN_INFO);
        editor.remove(IS_USER_LOGIN);
        editor.remove(IS_PHLEBO_USER_LOGIN);
        editor.remove(KEY_PHLEBO_LOGIN_INFO);
        editor.remove(KEY_PATIENTINFO_URL);
        editor.remove(KEY_IPADDRESS);
        editor.remove(KEY_LABNAME);
        editor.remove(KEY_LOCATIONFLAG);


        editor.apply();
        editor.commit();
    }

    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    //clear phlebo login info
    public void cleanPhleboLoginInfo() {
        // Only the phlebo login is cleared; the main login and its flag stay.
        editor = pref.edit();

        editor.remove(KEY_PHLEBO_LOGIN_INFO);
        editor.remove(IS_PHLEBO_USER_LOGIN);

        editor.apply();
        editor.commit();

    }

    public boolean isPhleboUserLoggedIn() {
        return pref.getBoolean(IS_PHLEBO_USER_LOGIN, false);
    }

    /**
     * Stored as text, so setStaticalView(1) saves "1"; getIsStaticalView returns "0" when nothing
     * is saved.
     */
    public void setStaticalView(int v) {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        editor = pref.edit();
        editor.putString(KEY_STATICALVIEW, String.valueOf(v));
        editor.commit();
    }

    public HashMap<String, String> getIsStaticalView() {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        HashMap<String, String> user = new HashMap<String, String>();

        user.put(KEY_STATICALVIEW, pref.getString(KEY_STATICALVIEW, "0"));

        return user;
    }

    /**
     * Removes the login entries and writes them again through createUserLoginSession. The result
     * is IS_USER_LOGIN set to true and KEY_LOGIN_INFO replaced by parm1.
     */
    public void updateSession(String parm1) {

        editor = pref.edit();
        editor.remove(KEY_LOGIN_INFO);
        editor.remove(IS_USER_LOGIN);

        editor.apply();
        editor.commit();


        createUserLoginSession(parm1);


    }

    public void insertUserExpenseId(String parm1) {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        editor = pref.edit();
        editor.putString(KEY_UserExpenseId, parm1);
        editor.commit();
    }

    /**
     * The value is null when no expense id has been inserted.
     */
    public HashMap<String, String> getUserExpenseId() {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        HashMap<String, String> user = new HashMap<String, String>();

        user.put(KEY_UserExpenseId, pref.getString(KEY_UserExpenseId, null));

        return user;
    }

    /**
     * The date string is stored exactly as given; getDate returns "" when none is saved.
     */
    public void setDate(String param1) {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE); // 0 - for private mode
        editor = pref.edit();
        editor.putString(KEY_DISCLAMER_DATE, param1);
        editor.commit();
    }

    public HashMap<String, String> getDate() {
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_DISCLAMER_DATE, pref.getString(KEY_DISCLAMER_DATE, ""));

        return user;
    }
}
