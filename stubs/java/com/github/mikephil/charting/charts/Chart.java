/*
 * Stand-in for MPAndroidChart's Chart base view (com.github.mikephil.charting), not the real library.
 * A plain android.view.View that keeps the data, description, legend and selection listener the app
 * sets, and turns a tap on an entry into onValueSelected(entry, highlight) (see performTap).
 * Animation, zoom and styling of the real renderer are not reproduced.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mHighlightPerTapEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data, so the chart shows no entries and a tap selects none. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** Called after the data's entries were replaced; recomputes and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** The stand-in draws no highlight, so setting the highlighted entries has no effect. */
    public void highlightValues(Highlight[] highs) {
    }

    /** The stand-in draws the end state at once; the animation is not played. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    public void setDragDecelerationFrictionCoef(float newValue) {
    }

    /**
     * Taps entry entryIndex of data set dataSetIndex (stackIndex: the segment of a stacked bar,
     * -1 for none): calls the listener's onValueSelected with the entry and its Highlight.
     * Indexes that name no entry call onNothingSelected.
     */
    public void performTap(int dataSetIndex, int entryIndex, int stackIndex) {
        IDataSet<? extends Entry> set = mData != null ? mData.getDataSetByIndex(dataSetIndex) : null;
        if (set == null || entryIndex < 0 || entryIndex >= set.getEntryCount()) {
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            return;
        }
        Entry e = set.getEntryForIndex(entryIndex);
        Highlight h = highlightFor(e, entryIndex, stackIndex);
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(e, h);
        }
    }

    /** The Highlight of a tapped entry. */
    protected abstract Highlight highlightFor(Entry e, int entryIndex, int stackIndex);

    /**
     * Where a touch at (x, y) lands: {dataSetIndex, entryIndex, stackIndex}, or null for no entry.
     */
    protected abstract int[] entryAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mHighlightPerTapEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int[] hit = entryAt(event.getX(), event.getY());
            if (hit != null) {
                performTap(hit[0], hit[1], hit[2]);
            } else {
                performTap(-1, -1, -1);
            }
        }
        return true;
    }
}
