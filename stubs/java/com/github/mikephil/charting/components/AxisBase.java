/*
 * Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting), not the real library.
 * The stand-in draws no axes, so the value formatter, minimum, grid, granularity and label-count
 * settings the app makes are accepted and not used.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    public void setValueFormatter(IAxisValueFormatter f) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }
}
