/*
 * Shows a splash screen with a looping animation of three sliding labels, then picks where to send
 * the user based on network state, login state and an update check. On create it reads the
 * installed version name and, for a logged-in session, the DESGID from the stored login JSON. With
 * a network and a login it runs an AsyncTask that sends DesgID and version name to the web
 * service. A "Success" answer opens an update dialog, which can open the store listing, skip to
 * login or close. Other outcomes lead to login or close the activity after a delay, and onDestroy
 * stops the self-restarting animation.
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
import android.content.pm.PackageInfo;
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
import com.erp.hllconnect.model.ParamsPojo;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;
import com.erp.hllconnect.utility.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenNew_Activity extends Activity {
    private Context context;
    /**
     * Multiplier for every postDelayed here: 1 gives 1000 ms before opening login and 3000 ms
     * before finishing on the no-network paths.
     */
    private int secondsDelayed = 1;
    private TextView txtloading;
    private File folder;
    UserSessionManager session;

    private TextView windowsTvOne, windowsTvTwo, windowsTvThree;
    private AnimatorSet windowsAnimatorSet;
    /**
     * Display width in pixels, set in init and used by windowsAnimation so each label's last
     * keyframe (screenWidth + 5) lies past the right edge.
     */
    private int screenWidth;
    /**
     * Stays 0 unless a logged-in session's login info parses, and decides whether an offline user
     * is offered to continue (values 2 or 4).
     */
    private int DesignationID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        // init must run first, because setDefaults and windowsAnimation use the session, the label
        // views and screenWidth that init assigns.
        init();
        setDefaults();
    }

    private void init() {
        context = this;
        session = new UserSessionManager(context);
        // Builds the directory under external storage, and mkdirs runs only when the path does not
        // exist yet.
        folder = new File(Environment.getExternalStorageDirectory() + File.separator + "HLL-Connect" + File.separator + "APKUpdates");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        txtloading = (TextView) findViewById(R.id.txt_loading);

        windowsTvOne = (TextView) findViewById(R.id.windowsTvOne);
        windowsTvTwo = (TextView) findViewById(R.id.windowsTvTwo);
        windowsTvThree = (TextView) findViewById(R.id.windowsTvThree);

        // Labels stay hidden until each animator's onAnimationStart shows it, so none is drawn at
        // its layout position during its start delay.
        windowsTvOne.setVisibility(View.GONE);
        windowsTvTwo.setVisibility(View.GONE);
        windowsTvThree.setVisibility(View.GONE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Reads version and designation, starts the animation, then routes: online and logged in runs
     * the update check; online and logged out opens login after 1 s; offline closes after 3 s
     * unless a logged-in designation 2 or 4 user chooses to continue.
     */
    private void setDefaults() {
        String versioncode = "";
        String desgID = "";

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If getPackageInfo throws, versioncode stays "" and the online logged-in path shows
            // msgt_versionempty instead of checking for updates.
            versioncode = pInfo.versionName.trim();

            if (session.isUserLoggedIn()) {
                HashMap<String, String> user = session.getUserDetails();
                // KEY_LOGIN_INFO holds a JSON array string, and the loop keeps the DESGID of the
                // last element, so an empty array leaves DesignationID at 0.
                JSONArray jsonMainarray = new JSONArray(user.get("KEY_LOGIN_INFO"));
                for (int i = 0; i < jsonMainarray.length(); i++) {
                    JSONObject jsonfinalobject = jsonMainarray.getJSONObject(i);
                    DesignationID = jsonfinalobject.getInt("DESGID");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The animation starts before any routing decision, so it runs on every path, including
        // those that only show a message and finish.
        windowsAnimation();

        if (Utilities.isNetworkAvailable(context)) {
            if (session.isUserLoggedIn()) {
                try {
                    HashMap<String, String> user = session.getUserDetails();
                    JSONArray jsonMainarray = new JSONArray(user.get("KEY_LOGIN_INFO"));
                    for (int i = 0; i < jsonMainarray.length(); i++) {
                        JSONObject jsonfinalobject = jsonMainarray.getJSONObject(i);
                        // Read again as a string for the request, and on a parse failure desgID
                        // stays "" and the check is still sent with an empty DesgID.
                        desgID = jsonfinalobject.getString("DESGID");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On the empty-version branch only a message is shown, and no navigation or finish
                // is scheduled.
                if (!versioncode.equalsIgnoreCase("")) {
                    new CheckAvailableUpdate().execute(desgID, versioncode);
                } else {
                    Utilities.showMessage(R.string.msgt_versionempty, getApplicationContext());
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(SplashScreenNew_Activity.this, Login_Activity.class);
                        startActivity(i);
                        finish();
                    }
                }, secondsDelayed * 1000);
            }
        } else {
            if (session.isUserLoggedIn()) {
                // Only logged-in users whose DESGID is 2 or 4 get the choice to continue offline,
                // while every other offline case shows msgt_nointernetconnection and finishes
                // after 3000 ms.
                if (DesignationID == 2 || DesignationID == 4) {
                    AlertDialog oAlertDialog = new AlertDialog.Builder(context)
                            .setIcon(R.drawable.icon_alert)
                            .setTitle("Alert")
                            .setMessage("Your internet is not connected, Since you can not perform online transaction, Still you want to continue in app")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialo, int which) {
                                    // Yes starts login without calling finish, so the splash
                                    // activity is not closed by this button.
                                    Intent i = new Intent(SplashScreenNew_Activity.this, Login_Activity.class);
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialo, int which) {
                                    // No closes the splash after secondsDelayed * 3000 = 3000 ms
                                    // rather than at once.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            finish();
                                        }
                                    }, secondsDelayed * 3000);
                                }
                            })
                            .create();
                    oAlertDialog.show();
                } else {
                    Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, secondsDelayed * 3000);
                }
            } else {
                Utilities.showMessage(R.string.msgt_nointernetconnection, getApplicationContext());
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, secondsDelayed * 3000);
            }
        }
    }

    /**
     * Builds three ObjectAnimators on the "x" property, each passing through its listed keyframes.
     * With screenWidth 1080, label one moves from getX() - 40 and getX() - 50 to 550, 565, 590,
     * 993.6 and 1085 over 1540 ms. The integer division 1080 / 2 gives 540, while labels two and
     * three divide by the floats 2.1f and 2.2f.
     */
    public void windowsAnimation() {
        final ValueAnimator windowsOneAnimator = ObjectAnimator.ofFloat(windowsTvOne, "x", windowsTvOne.getX() - 40, windowsTvOne.getX() - 50,
                screenWidth / 2 + 10, screenWidth / 2 + 25, screenWidth / 2 + 50, screenWidth * .92f, screenWidth + 5);
        windowsOneAnimator.setDuration(1540);

        // With a repeat count of 0 the REVERSE mode never takes effect, and looping comes only
        // from the set's end listener.
        windowsOneAnimator.setRepeatCount(0);
        windowsOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
        windowsOneAnimator.addListener(new Animator.AnimatorListener() {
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

        final ValueAnimator windowsTwoAnimator = ObjectAnimator.ofFloat(windowsTvTwo, "x", windowsTvTwo.getX() - 50,
                screenWidth / 2.1f + 10, screenWidth / 2.1f + 25, screenWidth / 2.1f + 50, screenWidth * .94f, screenWidth + 5);
        windowsTwoAnimator.setDuration(2100);
        windowsTwoAnimator.setRepeatCount(0);
        // Start delays of 90 and 125 ms stagger labels two and three, so one pass of the set lasts
        // about 125 + 2400 = 2525 ms.
        windowsTwoAnimator.setStartDelay(90);
        windowsTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
        windowsTwoAnimator.addListener(new Animator.AnimatorListener() {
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

        final ValueAnimator windowsThreeAnimator = ObjectAnimator.ofFloat(windowsTvThree, "x", windowsTvThree.getX() - 50,
                screenWidth / 2.2f + 10, screenWidth / 2.2f + 25, screenWidth / 2.2f + 50, screenWidth * .94f, screenWidth + 5);
        windowsThreeAnimator.setDuration(2400);
        windowsThreeAnimator.setRepeatCount(0);
        windowsThreeAnimator.setStartDelay(125);
        windowsThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        windowsThreeAnimator.addListener(new Animator.AnimatorListener() {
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

        // All three animators play together, and the set ends when the slowest one (label three)
        // finishes.
        windowsAnimatorSet.playTogether(windowsOneAnimator, windowsTwoAnimator, windowsThreeAnimator);
        windowsAnimatorSet.start();
        // The listener is attached after start, which works because the set ends asynchronously
        // after this method returns.
        windowsAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting in onAnimationEnd makes the slide repeat without end until onDestroy
                // removes this listener.
                windowsAnimatorSet.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * Listeners are removed before cancel because cancelling an AnimatorSet notifies
     * onAnimationEnd, which would otherwise call start again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (windowsAnimatorSet != null) {
            windowsAnimatorSet.removeAllListeners();
            windowsAnimatorSet.cancel();
        }
    }


//CheckAvailableUpdate async task checks the server for an available update

    private class CheckAvailableUpdate extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the label changes before the request
            // is sent.
            txtloading.setText("Checking for updates");
        }

        @Override
        protected String doInBackground(String... arg0) {

            List<ParamsPojo> mParamList = new ArrayList<>();
            mParamList.add(new ParamsPojo("DesgID", arg0[0]));//DesgID
            mParamList.add(new ParamsPojo("versionname", arg0[1]));//versionname

            // The response may be null or empty, and onPostExecute treats both like "[]".
            String responce = WebServiceCall.HLLAPICall("APKDownloader_New", mParamList);

            return responce;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An absent, empty or "[]" response counts as no answer: a message is shown and login
            // opens after 1000 ms.
            if (result != null && result.length() > 0 && !result.equalsIgnoreCase("[]")) {
                String status = "";
                try {
                    // The answer must be an object with "status" and "message", and on success
                    // also an "output" array whose first element carries IsMandatory and
                    // AppDescription.
                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equalsIgnoreCase("Success")) {
                        txtloading.setText("Download updates");
                        JSONObject objresult = jsonObject.getJSONArray("output").getJSONObject(0);
                        final String mandatory = objresult.getString("IsMandatory");
                        final String Content = objresult.getString("AppDescription");

                        // A non-blank AppDescription replaces the server message, and whichever
                        // remains is rendered as HTML in the dialog.
                        if (!Content.trim().equals("")) {
                            message = Content;
                        }

                        final AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenNew_Activity.this);
                        builder.setTitle("HLL Connect Update");
                        builder.setMessage(Html.fromHtml(message));
                        builder.setCancelable(false);
                        builder.setPositiveButton("Update",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        final String appPackageName = context.getPackageName();
                                        // Opens the store details page for this app's own package
                                        // name, then finishes the splash so the app does not
                                        // continue to login.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                        context.startActivity(intent);
                                        dialog.cancel();
                                        finish();
                                    }
                                });
                        // The comparison is exact and case-sensitive: "true" adds Cancel, which
                        // closes the app without login, and "false" adds Skip to login. Any other
                        // value leaves only Update, and since the dialog is not cancelable,
                        // updating is then the only choice.
                        if (mandatory.equals("true")) {
                            builder.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            finish();
                                        }
                                    });
                        } else if (mandatory.equals("false")) {
                            builder.setNegativeButton("Skip",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            Intent i = new Intent(SplashScreenNew_Activity.this, Login_Activity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    });
                        }

                        AlertDialog alert11 = builder.create();
                        alert11.show();

                    } else {
                        // A status other than "Success" means no update is offered, so login opens
                        // after 1000 ms.
                        txtloading.setText("Loading");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent i = new Intent(SplashScreenNew_Activity.this, Login_Activity.class);
                                startActivity(i);
                                finish();
                            }
                        }, secondsDelayed * 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable answer opens login as no answer does; an offered update is
                    // left as it was.
                    if (!status.equalsIgnoreCase("Success")) {
                        Intent i = new Intent(SplashScreenNew_Activity.this, Login_Activity.class);
                        startActivity(i);
                        finish();
                    }
                }
            } else {
                // Shown before the delay so the user sees why no update check result appeared, and
                // then login opens after 1000 ms.
                Utilities.showMessageString("Empty responce form server...", SplashScreenNew_Activity.this);
                txtloading.setText("Loading");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent i = new Intent(SplashScreenNew_Activity.this, Login_Activity.class);
                        startActivity(i);
                        finish();
                    }
                }, secondsDelayed * 1000);
            }
        }
    }
}
