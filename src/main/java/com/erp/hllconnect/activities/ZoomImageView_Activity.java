/*
 * Loads one remote image with Picasso into a matrix-scaled ImageView and lets touch gestures edit
 * a single shared Matrix, which is pushed to the view after each change. Once the image arrives,
 * fitImage sets the fitted scale and centres the image. Pinch, drag and double tap then post scale
 * or translation changes onto that same matrix. fitScale, set by fitImage, is the lower bound for
 * pinches, the base of the zoom cap and the reference for what a double tap does. The view must be
 * found and switched to matrix scaling in init before the image or any gesture touches it.
 */
package com.erp.hllconnect.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.utility.Utilities;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows the image at the URL of the extra "url" (a quotation document) fitted to the screen. Two
 * fingers zoom, one finger moves the image, and a double tap zooms in at the tapped point or, when
 * zoomed, back to the fitted size.
 */
public class ZoomImageView_Activity extends Activity {

    /** Largest zoom, relative to the fitted size. */
    private static final float MAX_ZOOM = 5f;
    /** Zoom of a double tap on the fitted image. */
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private Context context;
    private ImageView iv_zoom;
    /**
     * Single transform for the image; every gesture composes onto it with post operations, and
     * only fitImage resets it.
     */
    private Matrix matrix = new Matrix();
    /**
     * Stays 1 until fitImage succeeds, so gestures made before that clamp against the unscaled
     * image.
     */
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_imageview);
        // init must run first, because setDefaults and setEventHandlers both use iv_zoom.
        init();
        setDefaults();
        setEventHandlers();
        setUpToolBar();
    }

    private void init() {
        context = ZoomImageView_Activity.this;
        iv_zoom = (ImageView) findViewById(R.id.iv_zoom);
        // The view applies setImageMatrix only in MATRIX mode; with any other scale type the
        // gestures would have no visible effect.
        iv_zoom.setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void setDefaults() {
        String url = getIntent().getStringExtra("url");
        Picasso.with(context).load(url).into(iv_zoom, new Callback() {
            @Override
            public void onSuccess() {
                // The view may not be measured yet when the image arrives.
                iv_zoom.post(new Runnable() {
                    @Override
                    public void run() {
                        fitImage();
                    }
                });
            }

            @Override
            public void onError() {
                Utilities.showMessageString("Image could not be loaded", context);
            }
        });
    }

    private void setEventHandlers() {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float target = current * detector.getScaleFactor();
                // Clamps the new scale to between fitScale and fitScale × MAX_ZOOM. For example,
                // fitScale 0.5, current 2.0 and a factor of 1.5 give a target of 3.0, which is cut
                // to 2.5, so the matrix is scaled by 1.25 around the fingers' focus.
                target = Math.max(fitScale, Math.min(target, fitScale * MAX_ZOOM));
                float factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                iv_zoom.setImageMatrix(matrix);
                return true;
            }
        });

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the finger's movement since the last scroll event
                // with the opposite sign, hence the negation so the image follows the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                iv_zoom.setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1 % margin absorbs float rounding, so an image at the fitted size counts as
                // not zoomed; for example, fitScale 0.5 treats scales up to 0.505 as fitted.
                if (currentScale() > fitScale * 1.01f) {
                    fitImage();
                } else {
                    // From the fitted size this reaches 2.5 × fitScale, within the MAX_ZOOM cap of
                    // 5 × fitScale.
                    matrix.postScale(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                    iv_zoom.setImageMatrix(matrix);
                }
                return true;
            }
        });

        iv_zoom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event; the gesture detector is fed only when no
                // pinch is in progress, so moving two fingers does not also pan the image.
                scaleDetector.onTouchEvent(event);
                if (!scaleDetector.isInProgress()) {
                    gestureDetector.onTouchEvent(event);
                }
                // Returning true keeps the view receiving the move and up events that follow a
                // down.
                return true;
            }
        });
    }

    /**
     * Scales the image to fit the view and centres it.
     */
    private void fitImage() {
        Drawable drawable = iv_zoom.getDrawable();
        int viewWidth = iv_zoom.getWidth(), viewHeight = iv_zoom.getHeight();
        // Without a drawable, its size or a laid-out view no fit can be computed, so the matrix
        // and fitScale stay as they were.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        int imageWidth = drawable.getIntrinsicWidth(), imageHeight = drawable.getIntrinsicHeight();
        // The smaller ratio keeps the whole image visible. A 1080×1920 view and a 2000×1000 image
        // give 0.54 and 1.92, so fitScale is 0.54 and the image is drawn at 1080×540.
        fitScale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        // Centres the scaled image; in the example above the offsets are 0 horizontally and (1920
        // − 540) / 2 = 690 vertically.
        matrix.postTranslate((viewWidth - imageWidth * fitScale) / 2f, (viewHeight - imageHeight * fitScale) / 2f);
        iv_zoom.setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Every postScale here uses the same factor for x and y, so the x scale entry alone gives
        // the zoom.
        return values[Matrix.MSCALE_X];
    }

    private void setUpToolBar() {
        ImageButton btn_left = (ImageButton) findViewById(R.id.tool_leftbtn);
        TextView tv_title = (TextView) findViewById(R.id.tool_titile);
        btn_left.setBackgroundResource(R.drawable.icon_back);
        tv_title.setText("Quotation Document");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
