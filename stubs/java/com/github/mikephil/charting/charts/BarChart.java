/*
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting), not the real library.
 * A plain View that keeps the bar data, axes and listener the app sets and draws plain (stacked)
 * bars side by side: bar x gets slot x of the width, heights are proportional to the largest bar.
 * A touch maps its x to that slot and its y to the stack segment (see Chart.performTap).
 * Zoom, scrolling, value texts and axis labels of the real renderer are not reproduced.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mHighlightFullBarEnabled = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public BarData getBarData() {
        return mData;
    }

    /** When on, a tap highlights the whole bar (stack index -1) instead of one segment. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBarEnabled = enabled;
    }

    // Zoom, view-port and styling settings of the real renderer; the stand-in always shows every
    // bar in its plain layout, so these are accepted and not used.

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleMinima(float scaleX, float scaleY) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    @Override
    protected Highlight highlightFor(Entry e, int entryIndex, int stackIndex) {
        boolean stacked = e instanceof BarEntry && ((BarEntry) e).isStacked();
        return new Highlight(e.getX(), stacked ? stackIndex : -1);
    }

    /** Number of bar slots: the largest bar index + 1. */
    private int slotCount() {
        int max = -1;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                max = Math.max(max, (int) set.getEntryForIndex(i).getX());
            }
        }
        return max + 1;
    }

    private float yScale() {
        float yMax = mData.getYMax();
        return yMax > 0f ? (getHeight() - getPaddingTop() - getPaddingBottom()) / yMax : 0f;
    }

    private float slotWidth(int slots) {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) slots;
    }

    @Override
    protected int[] entryAt(float x, float y) {
        int slots = slotCount();
        if (slots <= 0 || getWidth() <= 0) {
            return null;
        }
        int slot = (int) ((x - getPaddingLeft()) / slotWidth(slots));
        if (x < getPaddingLeft() || slot >= slots) {
            return null;
        }
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            IBarDataSet set = mData.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if ((int) e.getX() != slot) {
                    continue;
                }
                int stack = -1;
                if (e.isStacked() && !mHighlightFullBarEnabled) {
                    // Value at the touch height, then the segment that covers it (bottom up).
                    float scale = yScale();
                    float value = scale > 0f ? (getHeight() - getPaddingBottom() - y) / scale : 0f;
                    float[] vals = e.getYVals();
                    float top = 0f;
                    stack = vals.length - 1;
                    for (int s = 0; s < vals.length; s++) {
                        top += Math.max(vals[s], 0f);
                        if (value <= top) {
                            stack = s;
                            break;
                        }
                    }
                }
                return new int[]{d, i, stack};
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        int slots = slotCount();
        if (slots <= 0) {
            return;
        }
        float slotW = slotWidth(slots);
        float barW = slotW * mData.getBarWidth();
        float scale = yScale();
        float bottom = getHeight() - getPaddingBottom();
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = getPaddingLeft() + e.getX() * slotW + (slotW - barW) / 2f;
                float[] vals = e.isStacked() ? e.getYVals() : new float[]{e.getY()};
                float base = bottom;
                for (int s = 0; s < vals.length; s++) {
                    float h = Math.max(vals[s], 0f) * scale;
                    mPaint.setColor(set.getColor(e.isStacked() ? s : i));
                    canvas.drawRect(left, base - h, left + barW, base, mPaint);
                    base -= h;
                }
            }
        }
    }
}
