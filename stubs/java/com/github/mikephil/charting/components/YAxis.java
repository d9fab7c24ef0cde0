/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting), not the real library.
 * A value axis of a bar chart (left or right).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
