/*
 * Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting), not the real library.
 * One value of a chart: x (for bars the bar index) and y.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
