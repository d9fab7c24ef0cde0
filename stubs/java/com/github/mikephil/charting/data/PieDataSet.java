/*
 * Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting), not the real library.
 * Pie slices with their colours. The stand-in draws plain slices, so the label, slice spacing,
 * value-line and value-position settings are accepted and not used.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals);
    }

    public void setSliceSpace(float spaceDp) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setValueLinePart1OffsetPercentage(float valueLinePart1OffsetPercentage) {
    }

    public void setValueLinePart1Length(float valueLinePart1Length) {
    }

    public void setValueLinePart2Length(float valueLinePart2Length) {
    }

    public void setXValuePosition(ValuePosition xValuePosition) {
    }
}
