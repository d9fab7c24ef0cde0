/*
 * Shows a splash screen with three sliding text lines that loop while the app checks for a newer
 * build, then decides where the user goes next. onCreate runs init, which prepares an update
 * folder, hides the three text views and measures the screen width, and then setDefaults, which
 * reads the logged-in user's designation, starts the animation and, when online, hands the
 * installed version name to the letestVersion task. That task's JSON reply leads to an update
 * dialog, a notice screen, or the login screen after a delay. Offline, logged-in users with
 * designation 2 or 4 are asked whether to continue; everyone else gets a message and the activity
 * closes. onDestroy removes the animation listeners before cancelling, which stops the restart
 * loop.
 */
package com.erp.hllconnect.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen_Activity extends Activity {
    private Context context;
    /**
     * Multiplier for every delay in this class: with 1, secondsDelayed * 3000 gives 3000 ms, so
     * changing it scales all delays together.
     */
    private int secondsDelayed = 1;

    private TextView txtloading;
    private File folder;
    UserSessionManager session;

    private TextView windowsTvOne, windowsTvTwo, windowsTvThree;
    /**
     * Width in pixels, set in init before windowsAnimation reads it; the animation keyframes are
     * fractions of this value.
     */
    private int screenWidth;

    /**
     * Stays 0 when no user is logged in or the login info cannot be parsed, so the offline check
     * for 2 or 4 then fails.
     */
    private int DesignationID = 0;
    /**
     * Kept as a field so its own end listener can restart it and onDestroy can stop it.
     */
    private AnimatorSet windowsAnimatorSet;
    String temp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        init();
        setDefaults();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);

        // The folder sits under external storage; mkdirs also creates the missing parent folder,
        // and its boolean result is not checked.
        folder = new File(Environment.getExternalStorageDirectory() + File.separator + "HLL-Connect" + File.separator + "APKUpdates");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        txtloading = (TextView) findViewById(R.id.txt_loading);
        windowsTvOne = (TextView) findViewById(R.id.windowsTvOne);
        windowsTvTwo = (TextView) findViewById(R.id.windowsTvTwo);
        windowsTvThree = (TextView) findViewById(R.id.windowsTvThree);
        // Each view becomes visible only when its own animator starts, so the delayed second and
        // third lines do not show at rest before they move.
        windowsTvOne.setVisibility(View.GONE);
        windowsTvTwo.setVisibility(View.GONE);
        windowsTvThree.setVisibility(View.GONE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    private void setDefaults() {
        String curentVersion = "";
        try {
            // If this call throws, curentVersion stays empty and the later check shows
            // msgt_versionempty instead of starting the update check; a failure in the JSON part
            // below keeps the version already read.
            curentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.trim();

            if (session.isUserLoggedIn()) {
                // get user data from session
                HashMap<String, String> user = session.getUserDetails();
                // KEY_LOGIN_INFO holds a JSON array; each element overwrites DesignationID, so the
                // last one wins, e.g. [{"DESGID":4},{"DESGID":1}] gives 1. A missing DESGID throws
                // into the catch block.
                JSONArray jsonArray = new JSONArray(user.get("KEY_LOGIN_INFO"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objt = jsonArray.getJSONObject(i);
                    DesignationID = objt.getInt("DESGID");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The animation starts before the network branch, so it keeps running during the update
        // check and behind the offline dialog.
        windowsAnimation();

        if (Utilities.isNetworkAvailable(context)) {
            if (!curentVersion.equalsIgnoreCase("")) {
                new letestVersion().execute(curentVersion);
            } else {
                Utilities.showMessage(R.string.msgt_versionempty, getApplicationContext());
            }
        } else {
            if (session.isUserLoggedIn()) {
                // Only logged-in users with designation 2 or 4 get this choice; the return below
                // skips the toast and the automatic close that everyone else gets.
                if (DesignationID == 2 || DesignationID == 4) {
                    new AlertDialog.Builder(context)
                            .setIcon(R.drawable.icon_alert)
                            .setTitle("Alert")
                            .setMessage("Your internet is not connected, Since you can not perform online transaction, Still you want to continue in app")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes opens Login_Activity without finishing this activity, so
                                    // the splash stays on the back stack.
                                    startActivity(new Intent(SplashScreen_Activity.this, Login_Activity.class));
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // No closes the splash after 3000 ms (secondsDelayed * 3000)
                                    // without opening another screen.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, secondsDelayed * 3000);
                                }
                            })
                            .create()
                            .show();
                    return;
                }
            }
            Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
            // For other users offline, the toast is followed by finish after 3000 ms and no
            // navigation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, secondsDelayed * 3000);
        }
    }

    public void windowsAnimation() {
        // Keyframes for x run from just left of the view's current x, through points just right of
        // the middle, to 92% of the width and finally 5 px past the right edge; on a 1080 px
        // screen the middle stops are 550, 565 and 590, then 993.6 and 1085.
        ValueAnimator translationOne = ObjectAnimator.ofFloat(windowsTvOne, "x",
                windowsTvOne.getX() - 40,
                windowsTvOne.getX() - 50,
                (screenWidth / 2) + 10,
                (screenWidth / 2) + 25,
                (screenWidth / 2) + 50,
                screenWidth * 0.92f,
                screenWidth + 5);
        translationOne.setDuration(1540);
        // A repeat count of 0 plays each animator once, so the REVERSE mode set next only matters
        // if the count is raised.
        translationOne.setRepeatCount(0);
        translationOne.setRepeatMode(ValueAnimator.REVERSE);
        translationOne.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                windowsTvOne.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The divisors 2.1 and 2.2 put the middle stops of the second and third lines a little
        // further left (1080 / 2.1 ≈ 514.3, 1080 / 2.2 ≈ 490.9); with longer durations and start
        // delays they trail the first line.
        ValueAnimator translationTwo = ObjectAnimator.ofFloat(windowsTvTwo, "x",
                windowsTvTwo.getX() - 50,
                (screenWidth / 2.1f) + 10,
                (screenWidth / 2.1f) + 25,
                (screenWidth / 2.1f) + 50,
                screenWidth * 0.94f,
                screenWidth + 5);
        translationTwo.setDuration(2100);
        translationTwo.setRepeatCount(0);
        translationTwo.setStartDelay(90);
        translationTwo.setRepeatMode(ValueAnimator.REVERSE);
        translationTwo.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                windowsTvTwo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ValueAnimator translationThree = ObjectAnimator.ofFloat(windowsTvThree, "x",
                windowsTvThree.getX() - 50,
                (screenWidth / 2.2f) + 10,
                (screenWidth / 2.2f) + 25,
                (screenWidth / 2.2f) + 50,
                screenWidth * 0.94f,
                screenWidth + 5);
        translationThree.setDuration(2400);
        translationThree.setRepeatCount(0);
        translationThree.setStartDelay(125);
        translationThree.setRepeatMode(ValueAnimator.REVERSE);
        translationThree.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                windowsTvThree.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        windowsAnimatorSet = new AnimatorSet();
        // All three start together, subject to their own delays; the set ends when the slowest
        // finishes, 125 + 2400 = 2525 ms.
        windowsAnimatorSet.playTogether(translationOne, translationTwo, translationThree);
        // The listener is added after start but is still in place for this first run's end, so the
        // first pass is restarted too.
        windowsAnimatorSet.start();
        windowsAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting on each end makes the animation loop until onDestroy removes this
                // listener.
                windowsAnimatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The set is only created in windowsAnimation, so it is null if that never ran.
        if (windowsAnimatorSet != null) {
            // listeners go first so that cancelling does not restart the loop
            windowsAnimatorSet.removeAllListeners();
            windowsAnimatorSet.cancel();
        }
    }

    /**
     * Takes the installed version name as its only parameter, queries the server off the UI
     * thread, and routes the user from onPostExecute on the UI thread.
     */
    class letestVersion extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            txtloading.setText("Checking for updates");
        }

        @Override
        protected String doInBackground(String... urlString) {
            return WebServiceCall.checkforUpdatedAPK(urlString[0].trim());
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null, empty or "[]" reply counts as no answer and goes to the else branch: a
            // toast, then login after 1000 ms.
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                String status = "";
                try {
                    // The reply must be a JSON object with "status" and "message"; a missing key
                    // throws JSONException, which the catch handles using whatever status was
                    // already read.
                    JSONObject reader = new JSONObject(result);
                    status = reader.getString("status");
                    final String message = reader.getString("message");

                    // Success means an update is offered; the dialog cannot be dismissed by back
                    // or outside touch, and the message is rendered as HTML.
                    if (status.equalsIgnoreCase("Success")) {
                        txtloading.setText("Download updates");
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreen_Activity.this);
                        alertDialogBuilder.setTitle("HLL Connect Update");
                        alertDialogBuilder.setMessage(Html.fromHtml(message));
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("Update",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Stored login info is cleared before the store page
                                        // opens; the splash itself is not finished here.
                                        session.cleanLoginInfo();
                                        String appPackageName = context.getPackageName();
                                        // Opens the Play Store details page for this app's own
                                        // package name.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        dialog.cancel();
                                    }
                                });
                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Cancel closes the splash without going on to login.
                                finish();
                            }
                        });

                        alertDialogBuilder.create().show();
                    } else if (status.equalsIgnoreCase("Alert")) {
                        Intent intent = new Intent(SplashScreen_Activity.this, UnderConstruction_Activity.class);
                        intent.putExtra("msg", message);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other status, for example when no update is needed, goes to login
                        // after 4000 ms.
                        txtloading.setText("Loading");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(SplashScreen_Activity.this, Login_Activity.class));
                                finish();
                            }
                        }, secondsDelayed * 4000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable answer opens login as no answer does; an offered update or a
                    // notice is left as it was.
                    if (!status.equalsIgnoreCase("Success") && !status.equalsIgnoreCase("Alert")) {
                        txtloading.setText("Loading");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(SplashScreen_Activity.this, Login_Activity.class));
                                finish();
                            }
                        }, secondsDelayed * 1000);
                    }
                }
            } else {
                // Shown for the no-answer case before login opens after the shorter 1000 ms delay.
                Utilities.showMessageString("Empty responce form server...", SplashScreen_Activity.this);

                txtloading.setText("Loading");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashScreen_Activity.this, Login_Activity.class));
                        finish();
                    }
                }, secondsDelayed * 1000);
            }
        }
    }
}
