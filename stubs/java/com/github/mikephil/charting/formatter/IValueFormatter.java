/*
 * Stand-in for MPAndroidChart's IValueFormatter (3.0.x signature, com.github.mikephil.charting), not
 * the real library. Formats the value drawn for an entry; the chart data keeps the one set on it.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
