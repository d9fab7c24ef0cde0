/*
 * Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting), not the real library.
 * Bar entries with their colours (one per stack segment); the stand-in draws no legend, so the
 * label and stack labels are accepted and not kept.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals);
    }

    public void setStackLabels(String[] labels) {
    }
}
