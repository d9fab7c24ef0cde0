/*
 * Stand-in for MPAndroidChart's IDataSet (com.github.mikephil.charting), not the real library.
 * What the stand-in charts read from a data set: its entries and colours.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    /** Colour number index, cycling through the colours set. */
    int getColor(int index);
}
