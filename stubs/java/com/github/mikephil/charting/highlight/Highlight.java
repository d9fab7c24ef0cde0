/*
 * Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting), not the real library.
 * Written for this project from the app's callers: it names the entry a tap landed on
 * (x = bar index or pie slice index, y = the tapped value, data set index, stack index).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;
    private final int mStackIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this(x, y, dataSetIndex, -1);
    }

    public Highlight(float x, float y, int dataSetIndex, int stackIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    /** Index of the tapped segment in a stacked bar, -1 when the bar is not stacked. */
    public int getStackIndex() {
        return mStackIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex
                + ", stackIndex: " + mStackIndex;
    }
}
