/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting), not the real library.
 * The axis along the bars; its position and label rotation are accepted and not used.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition pos) {
    }

    public void setLabelRotationAngle(float angle) {
    }
}
