/*
 * Stand-in for MPAndroidChart's DataSet (com.github.mikephil.charting), not the real library.
 * A list of entries with the colours to draw them in.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mValues;
    private List<Integer> mColors = new ArrayList<Integer>();

    public DataSet(List<T> values) {
        mValues = values != null ? values : new ArrayList<T>();
        mColors.add(0xFF8CEAFF);
    }

    public void setValues(List<T> values) {
        mValues = values != null ? values : new ArrayList<T>();
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<Integer>();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    public void setColors(List<Integer> colors) {
        mColors = new ArrayList<Integer>(colors);
    }

    @Override
    public int getColor(int index) {
        // With no colours set this stub returns opaque black, while MPAndroidChart's BaseDataSet
        // takes the index modulo an empty list's size and throws.
        return mColors.isEmpty() ? 0xFF000000 : mColors.get(index % mColors.size());
    }
}
