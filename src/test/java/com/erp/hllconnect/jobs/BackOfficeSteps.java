package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.erp.hllconnect.AppDriver;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.vincent.filepicker.activity.NormalFilePickActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import erpserver.ErpServer;

import static com.erp.hllconnect.AppDriver.idle;
import static com.erp.hllconnect.AppDriver.tapRow;
import static com.erp.hllconnect.AppDriver.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the back-office jobs' tests: dialogs, lists, fragments, camera and cropper, journal. */
final class BackOfficeSteps {
    private BackOfficeSteps() { }

    /** The parameters of the stand-in's journal entries of a method, in order. */
    static List<Map<String, Object>> journal(ErpServer erp, String method) {
        List<Map<String, Object>> out = new ArrayList<>();
        try {
            for (Map<String, Object> e : erp.journal(method)) {
                @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) e.get("params");
                out.add(p);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static final List<Dialog> seen = new ArrayList<>();

    /** Waits for a dialog not handed out before (progress dialogs aside) to show, and returns it. */
    static Dialog alert() {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && !(d instanceof ProgressDialog) && !seen.contains(d)) found[0] = d;
            return found[0] != null;
        });
        seen.add(found[0]);
        idle();
        return found[0];
    }

    /** From the menu's tile through the hubs' entries to a screen (AppDriver.open); the menu's own dialogs count as seen. */
    static Activity enter(String tile, int... entries) throws ClassNotFoundException {
        Activity screen = AppDriver.open(tile, entries);
        seen.addAll(ShadowDialog.getShownDialogs());
        return screen;
    }

    /** Taps a view of a screen or fragment and returns the dialog it brings up. */
    static Dialog tapFor(View root, int id) {
        seen.addAll(ShadowDialog.getShownDialogs());
        root.findViewById(id).performClick();
        idle();
        return alert();
    }

    static Dialog tapFor(Activity a, int id) {
        return tapFor(a.getWindow().getDecorView(), id);
    }

    /** Taps the dialog's positive button. */
    static void press(Dialog d) {
        Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        b.performClick();
        idle();
    }

    /** Sets the date of a date picker dialog and taps OK. */
    static void date(Dialog d, java.util.Calendar day) {
        android.app.DatePickerDialog p = (android.app.DatePickerDialog) d;
        p.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        press(p);
    }

    /** The texts of a view and its children, a line each. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The row of a list (laid out first) whose texts contain the text. */
    static View row(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** Taps the row with the text as a finger does (for lists with an item-touch listener). */
    static void tapRowWith(RecyclerView list, String text) {
        tapRow(list, list.getChildAdapterPosition(row(list, text)));
    }

    /** Ticks the rows of a multi-select dialog whose texts contain one of the texts, then OK. */
    static void tick(Dialog d, int listId, int boxId, String... texts) {
        RecyclerView list = d.findViewById(listId);
        for (String t : texts) row(list, t).findViewById(boxId).performClick();
        press(d);
    }

    /** The view of a screen's fragment of that class. */
    static View fragment(Activity a, Class<? extends Fragment> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Runs the cropper the screen started next (the stand-in of the image cropper), taps Crop and hands its result back. */
    static void crop(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, r.intent).setup().get();
        button(crop, "Crop").performClick();
        shadowOf(a).receiveResult(r.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    /** Runs the file picker the screen started next (the picker's stand-in), ticks the file of that name, taps Done and hands the result back. */
    static void pickFile(Activity a, String name) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(NormalFilePickActivity.class, r.intent).setup().get();
        android.widget.ListView files = find(picker.getWindow().getDecorView(), android.widget.ListView.class);
        for (int i = 0; i < files.getAdapter().getCount(); i++)
            if (String.valueOf(files.getAdapter().getItem(i)).startsWith(name + "\n")) {
                files.performItemClick(files.getAdapter().getView(i, null, files), i, i);
            }
        button(picker, "Done").performClick();
        shadowOf(a).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static Button button(Activity a, String text) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(a.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no button " + text);
    }

    private static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            T t = find(((ViewGroup) root).getChildAt(i), cls);
            if (t != null) return t;
        }
        return null;
    }

    /** Whether a dialog shown so far says the text. */
    static boolean said(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (texts(d.getWindow().getDecorView()).contains(text)) return true;
        return false;
    }

    /**
     * Drops the app's LocalBroadcastManager, as the end of the app's process does: it is a static singleton, so
     * receivers of a test's screens would otherwise still get the next test's broadcasts.
     */
    static void endProcess() throws Exception {
        java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
