/*
 * Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper), not the real
 * library: a small working replacement. A View that shows a bitmap (fitted, centred) with a crop
 * frame, the whole image at first. Dragging moves the frame edge nearest to the touch.
 * Guidelines.ON draws the thirds lines always, ON_TOUCH while dragging.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {
        ON_TOUCH, ON
    }

    private static final int EDGE_LEFT = 0, EDGE_TOP = 1, EDGE_RIGHT = 2, EDGE_BOTTOM = 3;

    private Bitmap mBitmap;
    private final Rect mCrop = new Rect();
    private Guidelines mGuidelines = Guidelines.ON_TOUCH;
    private int mDragEdge = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mImageRect = new RectF();

    public CropImageView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mCrop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /** Sets the crop frame in bitmap pixels, kept inside the image and at least 1 pixel wide/high. */
    private void setCropRect(Rect rect) {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int left = clamp(rect.left, 0, w - 1);
        int top = clamp(rect.top, 0, h - 1);
        mCrop.set(left, top, clamp(rect.right, left + 1, w), clamp(rect.bottom, top + 1, h));
        invalidate();
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(mBitmap, mCrop.left, mCrop.top, mCrop.width(), mCrop.height());
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    /** Where the bitmap is drawn: fitted into the view and centred. Returns the scale. */
    private float layoutImage() {
        float scale = Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        mImageRect.set(left, top, left + w, top + h);
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        float scale = layoutImage();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] dist = {
                        Math.abs(x - (mImageRect.left + mCrop.left * scale)),
                        Math.abs(y - (mImageRect.top + mCrop.top * scale)),
                        Math.abs(x - (mImageRect.left + mCrop.right * scale)),
                        Math.abs(y - (mImageRect.top + mCrop.bottom * scale))
                };
                mDragEdge = 0;
                for (int i = 1; i < dist.length; i++) {
                    if (dist[i] < dist[mDragEdge]) {
                        mDragEdge = i;
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragEdge >= 0) {
                    int bx = Math.round((x - mImageRect.left) / scale);
                    int by = Math.round((y - mImageRect.top) / scale);
                    Rect r = new Rect(mCrop);
                    if (mDragEdge == EDGE_LEFT) {
                        r.left = Math.min(bx, r.right - 1);
                    } else if (mDragEdge == EDGE_TOP) {
                        r.top = Math.min(by, r.bottom - 1);
                    } else if (mDragEdge == EDGE_RIGHT) {
                        r.right = Math.max(bx, r.left + 1);
                    } else {
                        r.bottom = Math.max(by, r.top + 1);
                    }
                    setCropRect(r);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragEdge = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        float scale = layoutImage();
        canvas.drawBitmap(mBitmap, null, mImageRect, null);

        float l = mImageRect.left + mCrop.left * scale;
        float t = mImageRect.top + mCrop.top * scale;
        float r = mImageRect.left + mCrop.right * scale;
        float b = mImageRect.top + mCrop.bottom * scale;

        // Dim what lies outside the frame.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x88000000);
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, t, mPaint);
        canvas.drawRect(mImageRect.left, b, mImageRect.right, mImageRect.bottom, mPaint);
        canvas.drawRect(mImageRect.left, t, l, b, mPaint);
        canvas.drawRect(r, t, mImageRect.right, b, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        canvas.drawRect(l, t, r, b, mPaint);

        if (mGuidelines == Guidelines.ON || (mGuidelines == Guidelines.ON_TOUCH && mDragEdge >= 0)) {
            mPaint.setStrokeWidth(1f);
            for (int i = 1; i <= 2; i++) {
                float gx = l + (r - l) * i / 3f;
                float gy = t + (b - t) * i / 3f;
                canvas.drawLine(gx, t, gx, b, mPaint);
                canvas.drawLine(l, gy, r, gy, mPaint);
            }
        }
    }
}
