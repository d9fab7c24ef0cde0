package com.erp.hllconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hllconnect.R;

/**
 * Header row of the month calendars: one cell per weekday name, in the order given (the callers
 * pass Sun to Sat, matching the first day of the week of the day grids below it).
 */
public class WeekAdapter extends BaseAdapter {
    private Context context;
    private String[] weekdays;

    public WeekAdapter(Context context, String[] weekdays) {
        this.context = context;
        this.weekdays = weekdays;
    }

    @Override
    public int getCount() {
        return weekdays.length;
    }

    @Override
    public Object getItem(int position) {
        return weekdays[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
        }
        // The same cell layout as the day grids, so the header columns line up with the days.
        TextView dayView = (TextView) view.findViewById(R.id.date);
        dayView.setText(weekdays[position]);
        dayView.setClickable(false);
        dayView.setFocusable(false);
        return view;
    }

    /**
     * Header cells are labels, not selectable days.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
