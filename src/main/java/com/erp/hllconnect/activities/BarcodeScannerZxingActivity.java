package com.erp.hllconnect.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.utility.Utilities;
import com.erp.hllconnect.utility.permissionUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a barcode for the sample collection screens, which start it for a result (10001 for the
 * normal barcode, 10002 for the sugar one). It asks the camera app for a picture, decodes the
 * returned picture (the thumbnail under "data") with ZXing, and returns the decoded text under
 * "key" with RESULT_OK. When no barcode is found the user can take another picture or cancel,
 * which returns RESULT_CANCELED.
 */
public class BarcodeScannerZxingActivity extends Activity {

    private static final int CAMERA_REQUEST = 1;

    private Context context;
    private TextView tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        init();
        // After a configuration change the camera request is already running.
        if (savedInstanceState == null) {
            openCamera();
        }
    }

    private void init() {
        context = BarcodeScannerZxingActivity.this;
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_message.setText("Take a picture of the barcode");
    }

    private void openCamera() {
        // When permissions are still missing they are requested first; the camera opens from
        // onRequestPermissionsResult.
        if (permissionUtil.askPermissions(BarcodeScannerZxingActivity.this)) {
            return;
        }
        startCamera();
    }

    private void startCamera() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
        } catch (ActivityNotFoundException e) {
            Utilities.showMessageString("No camera app found", context);
            cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission is needed here; the others were asked for the whole app.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            Utilities.showMessageString("Please provide permission for Camera", context);
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CAMERA_REQUEST) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null || !(data.getExtras().get("data") instanceof Bitmap)) {
            cancel();
            return;
        }
        String barcode = decode((Bitmap) data.getExtras().get("data"));
        if (barcode != null) {
            setResult(RESULT_OK, new Intent().putExtra("key", barcode));
            finish();
        } else {
            tv_message.setText("No barcode found in the picture");
            Utilities.showMessageString("Barcode not found, please try again", context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Barcode not found");
            builder.setMessage("No barcode could be read from the picture. Take the picture again, close to the barcode and in good light.");
            builder.setCancelable(false);
            builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    tv_message.setText("Take a picture of the barcode");
                    openCamera();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancel();
                }
            });
            builder.create().show();
        }
    }

    /**
     * The text of the barcode in the picture, or null when none can be read.
     */
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
