/*
 * Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting), not the real library.
 * One pie slice: its value (kept as y) and label.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    private String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
