/*
 * Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting), not the real library.
 * Written for this project from the app's callers: it names the entry a tap landed on
 * (x = bar index or pie slice index, and the stack index).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float mX;
    private final int mStackIndex;

    public Highlight(float x, int stackIndex) {
        mX = x;
        mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    /** Index of the tapped segment in a stacked bar, -1 when the bar is not stacked. */
    public int getStackIndex() {
        return mStackIndex;
    }
}
