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

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app under Robolectric the way a user would, against the ERP stand-in. */
public final class AppDriver {
    private AppDriver() { }

    /** Starts the ERP stand-in on a data folder (relative to the project) with a fresh journal. */
    public static ErpServer erp(String dataDir) throws Exception {
        endPreviousTest();
        Path journal = Paths.get("target", "journal", Paths.get(dataDir).getFileName() + ".jsonl").toAbsolutePath();
        Files.createDirectories(journal.getParent());
        return ErpServer.start(Paths.get(dataDir).toAbsolutePath(), journal);
    }

    private static android.app.Application testApp;

    /**
     * Every test is a new app process, but one JVM runs them all. At the first erp() of a test this ends
     * what the test before left running: its sync service timer is cancelled, its AsyncTasks and OkHttp
     * calls are waited for (so that they don't reach the stand-in's next data folder), and the results they
     * posted to the main looper after Robolectric emptied it are dropped (so that they don't show on this
     * test's screens).
     */
    private static void endPreviousTest() throws InterruptedException {
        if (testApp == RuntimeEnvironment.getApplication()) return;
        testApp = RuntimeEnvironment.getApplication();
        stopSyncService();
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; Thread.sleep(20))
            quiet = backgroundIdle() ? quiet + 1 : 0;
        java.util.Set<Runnable> retrofit = new java.util.HashSet<>();
        java.util.Set<android.os.Handler> targets = new java.util.HashSet<>();
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        try {
            java.lang.reflect.Field first = android.os.MessageQueue.class.getDeclaredField("mMessages");
            java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
            java.lang.reflect.Field handler = android.os.AsyncTask.class.getDeclaredField("sHandler");
            first.setAccessible(true);
            next.setAccessible(true);
            handler.setAccessible(true);
            synchronized (queue) {
                for (android.os.Message m = (android.os.Message) first.get(queue); m != null; m = (android.os.Message) next.get(m))
                    if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("retrofit2.")) {
                        retrofit.add(m.getCallback());
                        targets.add(m.getTarget());
                    }
            }
            if (handler.get(null) != null) ((android.os.Handler) handler.get(null)).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (android.os.Handler h : targets) for (Runnable r : retrofit) h.removeCallbacks(r);
    }

    /** True when no AsyncTask is queued or running and no OkHttp call is in flight. */
    private static boolean backgroundIdle() {
        try {
            Object serial = android.os.AsyncTask.SERIAL_EXECUTOR;
            java.lang.reflect.Field tasks = serial.getClass().getDeclaredField("mTasks"), active = serial.getClass().getDeclaredField("mActive");
            java.lang.reflect.Field backup = android.os.AsyncTask.class.getDeclaredField("sBackupExecutor");
            tasks.setAccessible(true);
            active.setAccessible(true);
            backup.setAccessible(true);
            synchronized (serial) {
                if (!((java.util.Collection<?>) tasks.get(serial)).isEmpty() || active.get(serial) != null) return false;
            }
            if (((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) return false;
            java.util.concurrent.ThreadPoolExecutor b = (java.util.concurrent.ThreadPoolExecutor) backup.get(null);
            if (b != null && (b.getActiveCount() > 0 || !b.getQueue().isEmpty())) return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // JVM-wide, so that the tasks of a test that ran in another sandbox count too: an AsyncTask thread is
        // busy unless it waits for work, and OkHttp names a thread after the call it runs ("OkHttp http://...")
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey().getName().startsWith("OkHttp http")) return false;
            if (t.getKey().getName().startsWith("AsyncTask #") && java.util.Arrays.stream(t.getValue())
                    .noneMatch(f -> f.getMethodName().equals("getTask") && f.getClassName().endsWith("ThreadPoolExecutor"))) return false;
        }
        return true;
    }

    /**
     * Waits until the app's background work is over (no AsyncTask queued or running, no OkHttp call in
     * flight), idling the main looper meanwhile so that the results, and the work they start, come in.
     */
    public static void awaitBackground() {
        int[] quiet = {0};
        waitUntil(() -> (quiet[0] = backgroundIdle() ? quiet[0] + 1 : 0) >= 2);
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
        session.setPatientRegURL("https://" + ip + "/MobileApp/Lab/LabMaster/", ip, ip);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return output.getJSONObject(output.length() - 1);
    }

    /** Puts the device at a place: the GPS provider is on, knows this location and reports it to its listeners. */
    public static void locate(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(lm);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadow.simulateLocation(location);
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
        assertNotNull("not in the manifest: " + next[0].getComponent(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next[0], 0));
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

    /**
     * Taps row {@code index} of a list the way a finger does (down and up at the row's middle), so that an
     * item-touch listener (RecyclerItemClickListener) sees it. Lays the list out first.
     */
    public static void tapRow(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Frames come only as time passes: rows can be left mid add/move animation (moved off their place),
        // and the list mid scroll (a touch then only stops it). A finger comes when both are over.
        if (list.getItemAnimator() != null) list.getItemAnimator().endAnimations();
        list.stopScroll();
        View row = list.getLayoutManager().findViewByPosition(index);
        if (row == null) throw new AssertionError("no row " + index);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /**
     * The main menu, where the start lands after sign-in, once its own calls are answered; the screens
     * that it started itself are left aside.
     */
    public static com.erp.hllconnect.activities.MenuActivity menu() {
        com.erp.hllconnect.activities.MenuActivity menu = launch(com.erp.hllconnect.activities.MenuActivity.class);
        settle();
        awaitBackground();   // its calls without a progress dialog too (GetUserDetails rewrites the session)
        while (nextStarted() != null) { }
        return menu;
    }

    /** From the menu: taps the tile, then on each screen that opens the view of the next id; the last screen. */
    public static Activity open(String tile, int... entries) throws ClassNotFoundException {
        tapTile(menu(), tile);
        Activity screen = follow();
        for (int id : entries) {
            click(screen, id);
            screen = follow();
        }
        return screen;
    }

    /** Taps the main menu's tile of that name (its icon, as a user does), laying the whole grid out first. */
    public static void tapTile(Activity menu, String name) {
        RecyclerView grid = menu.findViewById(R.id.menu_grid_recycler_view);
        screen(menu);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.menu_grid_tv);
            if (t != null && t.getText().toString().equals(name)) {
                grid.getChildAt(i).findViewById(R.id.menu_grid_imv).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /** Waits until no progress dialog shows: the screen's background calls (and those they chain) are done. */
    public static void settle() {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
    }

    /** Waits for a dialog other than {@code before} (and not a progress dialog) to show, and returns it. */
    public static Dialog awaitDialog(Dialog before) {
        waitUntil(() -> latestDialog() != before && latestDialog() != null && latestDialog().isShowing()
                && !(latestDialog() instanceof android.app.ProgressDialog));
        idle();
        return latestDialog();
    }

    /** Picks the item with that text in a list dialog (AlertDialog.Builder.setAdapter/setItems) as a tap does. */
    public static void pickItem(Dialog dialog, String text) {
        android.widget.ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((android.support.v7.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text + " in " + screen(dialog));
    }

    private static java.util.Timer syncTimer;

    /**
     * Runs the background sync service the way the app last started it (Robolectric only records
     * startService): creates ChecklistSyncServiceHLL with that intent and delivers the start command. Its
     * ticks then run on the service's own timer thread (1 s, then every 10 s). The service keeps one timer
     * per process behind a static counter; every test is a new app process here, so the counter is set
     * back to 0 and the timer of the service run before is cancelled, as the end of its process would.
     */
    public static com.erp.hllconnect.services.ChecklistSyncServiceHLL runSyncService() throws Exception {
        Class<com.erp.hllconnect.services.ChecklistSyncServiceHLL> cls = com.erp.hllconnect.services.ChecklistSyncServiceHLL.class;
        Intent started = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) started = i;
        if (started == null) throw new AssertionError("the app did not start " + cls.getSimpleName());
        stopSyncService();
        java.lang.reflect.Field cnt = cls.getDeclaredField("cnt");
        cnt.setAccessible(true);
        cnt.setInt(null, 0);
        com.erp.hllconnect.services.ChecklistSyncServiceHLL service = Robolectric.buildService(cls, started).create().startCommand(0, 1).get();
        java.lang.reflect.Field timer = cls.getDeclaredField("timer");
        timer.setAccessible(true);
        syncTimer = (java.util.Timer) timer.get(service);
        return service;
    }

    /** Ends the timer of the sync service that runSyncService started (as the end of the app's process would). */
    public static void stopSyncService() {
        if (syncTimer != null) syncTimer.cancel();
        syncTimer = null;
    }

    /** Waits for a dialog other than {@code before} (and not a progress dialog) to show, and returns it. */
    public static Dialog newDialog(Dialog before) {
        waitUntil(() -> latestDialog() != null && latestDialog() != before && latestDialog().isShowing()
                && !(latestDialog() instanceof android.app.ProgressDialog));
        return latestDialog();
    }

    /** Taps the item of a list dialog (AlertDialog setItems/setAdapter) whose text starts with {@code text}. */
    public static void pick(Dialog d, String text) {
        android.widget.ListView lv = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (String.valueOf(lv.getAdapter().getItem(i)).startsWith(text)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text + " in the dialog");
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of an AlertDialog of either kind. */
    public static void press(Dialog d, int which) {
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        idle();
    }

    /**
     * Answers the camera intent (MediaStore.ACTION_IMAGE_CAPTURE) that the activity or one of its fragments
     * started for a result: writes a small PNG where EXTRA_OUTPUT points, then delivers RESULT_OK.
     */
    public static void answerCamera(Activity a) throws java.io.IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        if (r == null || !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction()))
            throw new AssertionError("no camera request pending");
        android.net.Uri uri = r.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.io.File f = new java.io.File(uri.getPath());
        f.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    /** The items of a list's adapter, for lists not laid out on screen. */
    public static int count(Object list) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        Adapter adapter = ((AdapterView<?>) list).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }
}
