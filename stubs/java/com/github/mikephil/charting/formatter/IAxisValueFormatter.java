/*
 * Stand-in for MPAndroidChart's IAxisValueFormatter (3.0.x signature, com.github.mikephil.charting),
 * not the real library. Turns an axis value (for the x axis: the bar index) into its label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
