package com.erp.hllconnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.erp.hllconnect.services.FirebaseIdService;
import com.erp.hllconnect.services.UserSessionManager;
import com.erp.hllconnect.services.WebServiceCall;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import erpserver.ErpServer;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app under Robolectric the way a user would, against the ERP stand-in. */
public final class AppDriver {
    private AppDriver() { }

    /** Starts the ERP stand-in on a data folder (relative to the project) with a fresh journal. */
    public static ErpServer erp(String dataDir) throws Exception {
        Path journal = Paths.get("target", "journal", Paths.get(dataDir).getFileName() + ".jsonl").toAbsolutePath();
        Files.createDirectories(journal.getParent());
        return ErpServer.start(Paths.get(dataDir).toAbsolutePath(), journal);
    }

    /** Delivers the instance-id event as the device does at first start, so a push token is stored. */
    public static void deliverPushToken() {
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT");
        Robolectric.buildService(FirebaseIdService.class, event).create().startCommand(0, 1);
    }

    /**
     * Signs in on the stand-in the way Login_Activity does (UserLoginApp, the output array stored as the
     * session, the lab-server URL from IPADDRESS) and grants the app's runtime permissions.
     */
    public static JSONObject signIn(String user, String password) throws Exception {
        JSONObject answer = new JSONObject(WebServiceCall.UserLoginApp(user, password));
        JSONArray output = answer.getJSONArray("output");
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        session.createUserLoginSession(output.toString());
        String ip = output.getJSONObject(output.length() - 1).getString("IPADDRESS");
        session.setPatientRegURL("http://" + ip + "/MobileApp/Lab/LabMaster/", ip, ip);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return output.getJSONObject(output.length() - 1);
    }

    /** Puts the device at a place: the GPS provider is on and knows this location. */
    public static void locate(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(lm);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // Frames come only as time passes: a looping animation (the splash's) would keep idle() busy forever.
        ShadowChoreographer.setPaused(true);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Runs what is due on the main looper (posted results of background tasks included) and a frame. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets time pass on the main looper (Handler.postDelayed). */
    public static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Idles the main looper until the condition holds (background AsyncTasks and the server answer meanwhile). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity, then brings it up. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return launch(cls, next[0]);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What a screen shows: the texts of its visible views, a line each, lists and spinners included. */
    public static String screen(Activity a) {
        StringBuilder sb = new StringBuilder();
        dump(a.getWindow().getDecorView(), sb, "");
        return sb.toString();
    }

    public static String screen(Dialog d) {
        StringBuilder sb = new StringBuilder();
        dump(d.getWindow().getDecorView(), sb, "");
        return sb.toString();
    }

    private static void dump(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Spinner) {
            Object item = ((Spinner) v).getSelectedItem();
            sb.append(indent).append("[").append(item == null ? "" : item).append(" v]\n");
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            if (text.isEmpty() && t.getHint() != null) text = "(" + t.getHint() + ")";
            if (v instanceof EditText) text = "[" + text + "]";
            else if (v instanceof android.widget.Button) text = "<" + text + ">";
            if (!text.isEmpty()) sb.append(indent).append(text.replace('\n', ' ')).append('\n');
            return;
        }
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            String in = (v instanceof RecyclerView || v instanceof AdapterView) ? indent + "- " : indent;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, in);
        }
    }

    /** The items of a list's adapter, for lists not laid out on screen. */
    public static int count(Object list) {
        if (list instanceof RecyclerView) return ((RecyclerView) list).getAdapter().getItemCount();
        Adapter adapter = ((AdapterView<?>) list).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }
}
