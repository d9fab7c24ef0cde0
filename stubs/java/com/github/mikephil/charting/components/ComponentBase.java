/*
 * Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting), not the real library.
 * Common settings of the chart parts (description, legend, axes): on/off, text size and offsets.
 * The stand-in draws plain bars and slices only, so these are accepted and not used.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setXOffset(float xOffset) {
    }

    public void setYOffset(float yOffset) {
    }
}
