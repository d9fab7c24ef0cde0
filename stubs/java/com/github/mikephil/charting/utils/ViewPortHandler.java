/*
 * Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting), not the real
 * library. The app only names it as a parameter type of IValueFormatter; it carries nothing here.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
