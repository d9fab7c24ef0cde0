/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), not the real library.
 * A plain View that keeps the pie data, centre text and settings the app sets and draws plain
 * slices (with the hole, if on). A touch maps its angle to the slice under it (see
 * Chart.performTap). Value texts, labels and rotation by drag are not reproduced.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Each slice sweeps its non-negative value's share of 360 degrees, clockwise from the rotation
 * angle, and entryAt adds up the same sweeps from that angle, so a touch within the radius, the
 * hole included, selects the slice drawn under it.
 */
public class PieChart extends Chart<PieData> {

    private boolean mDrawHole = true;
    private int mHoleColor = 0xFFFFFFFF;
    private float mHoleRadiusPercent = 50f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mRotationAngle = 270f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    // Styling settings of the real renderer that the stand-in does not draw.

    public void setUsePercentValues(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    protected Highlight highlightFor(Entry e, int entryIndex, int stackIndex) {
        return new Highlight(entryIndex, -1);
    }

    private float total(PieDataSet set) {
        float sum = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.max(set.getEntryForIndex(i).getY(), 0f);
        }
        return sum;
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected int[] entryAt(float x, float y) {
        PieDataSet set = mData.getDataSet();
        float total = set != null ? total(set) : 0f;
        float dx = x - centerX();
        float dy = y - centerY();
        if (total <= 0f || Math.sqrt(dx * dx + dy * dy) > radius()) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += Math.max(set.getEntryForIndex(i).getY(), 0f) / total * 360f;
            if (angle < start) {
                return new int[]{0, i, -1};
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = mData != null ? mData.getDataSet() : null;
        float total = set != null ? total(set) : 0f;
        if (total <= 0f) {
            return;
        }
        float r = radius();
        float cx = centerX();
        float cy = centerY();
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        float start = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.max(set.getEntryForIndex(i).getY(), 0f) / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(mOval, start, sweep, true, mPaint);
            start += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, r * mHoleRadiusPercent / 100f, mPaint);
            if (mDrawCenterText && mCenterText.length() > 0) {
                mPaint.setColor(0xFF000000);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
                // Centre text appears as a single black line at 12 dp with line breaks turned into
                // spaces, whereas the library lays it out over several lines.
                canvas.drawText(mCenterText.toString().replace('\n', ' '), cx, cy, mPaint);
            }
        }
    }
}
