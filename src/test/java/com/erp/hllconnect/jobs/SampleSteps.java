package com.erp.hllconnect.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.erp.hllconnect.R;
import com.erp.hllconnect.activities.BarcodeScannerZxingActivity;
import com.erp.hllconnect.database.DataBaseHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.erp.hllconnect.AppDriver.idle;
import static com.erp.hllconnect.AppDriver.latestDialog;
import static com.erp.hllconnect.AppDriver.launch;
import static com.erp.hllconnect.AppDriver.screen;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the patient and camp sample jobs: the barcode camera, the test accordions, the store. */
final class SampleSteps {
    private SampleSteps() { }

    /** A picture of a Code 128 barcode, as the camera app hands it back under "data". */
    static Bitmap barcodePicture(String text) {
        BitMatrix m = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 120);
        Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) bmp.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        return bmp;
    }

    /**
     * Taps a camera icon of a sample screen, runs the scanner it starts with the camera answering {@code picture},
     * and hands the scanner's result back to the screen. Returns the scanner.
     */
    static Activity scan(Activity screen, int cameraIcon, Bitmap picture) {
        screen.findViewById(cameraIcon).performClick();
        idle();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        BarcodeScannerZxingActivity scanner = launch(BarcodeScannerZxingActivity.class, scan.intent);
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
        if (!"android.media.action.IMAGE_CAPTURE".equals(camera.intent.getAction())) throw new AssertionError(camera.intent);
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        idle();
        if (scanner.isFinishing()) {
            shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            idle();
        }
        return scanner;
    }

    /** Expands accordions (ids at even places) and ticks the first test of the list after each (odd places). */
    static void tick(Activity tests, int... accordionThenList) {
        for (int i = 0; i < accordionThenList.length; i += 2)
            ((ViewGroup) tests.findViewById(accordionThenList[i])).getChildAt(0).performClick();
        screen(tests);   // lays the opened lists out
        idle();
        screen(tests);
        for (int i = 1; i < accordionThenList.length; i += 2)
            ((RecyclerView) tests.findViewById(accordionThenList[i])).getChildAt(0)
                    .findViewById(R.id.accordion_row_chkbox_id).performClick();
    }

    /** Presses the positive button of the dialog on top. */
    static void ok() {
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The rows of a query on the app's SQLite store, each as column -> value. */
    static List<Map<String, String>> rows(Context context, String sql, String... args) {
        List<Map<String, String>> out = new ArrayList<>();
        try (Cursor c = new DataBaseHelper(context).getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
                out.add(row);
            }
        }
        return out;
    }
}
