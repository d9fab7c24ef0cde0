/*
 * Backs a month calendar grid that shows a patient total on each day. The constructor keeps a copy
 * of the calendar as given, moves the given calendar to day 1 and builds the static days array
 * through refreshDays, with blank cells before day 1 so it falls under its weekday column. getView
 * draws one cell per entry and matches count entries to cells by comparing their day string with
 * the cell text. A positive total is shown on green and any other total on orange. setItems only
 * swaps the list, so the caller must request a redraw.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.PatientCountCalendar;

import java.util.ArrayList;
import java.util.Calendar;

public class patientCountCalAdapter extends BaseAdapter {

    static final int FIRST_DAY_OF_WEEK = 0;
    /**
     * This field is static and shared by every instance of this class, and getCount and getView
     * read the array from the last refreshDays call.
     */
    public static String[] days;
    private ArrayList<PatientCountCalendar> patientCountList;
    private Context context;
    private Calendar month;
    private Calendar selectedDate;


    public patientCountCalAdapter(Context mContext, Calendar monthCalendar, ArrayList<PatientCountCalendar> patientCountList) {
        this.month = monthCalendar;
        this.context = mContext;
        // The copy is cloned before the day is changed, so it keeps the caller's original day
        // while month is moved to the first.
        selectedDate = (Calendar) monthCalendar.clone();
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        this.patientCountList = patientCountList;
        refreshDays();

    }

    public void setItems(ArrayList<PatientCountCalendar> patientCountList) {
        this.patientCountList = patientCountList;
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View calView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            calView = inflater.inflate(R.layout.patient_count_cal, null);
        } else {
            calView = convertView;
        }
        TextView dayView = (TextView) calView.findViewById(R.id.date);
        TextView patientCount = (TextView) calView.findViewById(R.id.patientCount);
        CardView cv_dateview = (CardView) calView.findViewById(R.id.cv_dateview);
        if (days[position].equals("")) {
            dayView.setClickable(false);
            dayView.setFocusable(false);
            patientCount.setText("");
            calView.setBackgroundResource(R.color.white);
            cv_dateview.setVisibility(View.GONE);
        } else {
            // Recycled cells are reset to an empty count on orange before any matching entry is
            // applied.
            cv_dateview.setVisibility(View.VISIBLE);
            patientCount.setText("");
            cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.Holiday_orange));
        }
        String date = days[position];
        dayView.setText(date);

        for (int i = 0; i < patientCountList.size(); i++) {
            // Matching is by exact string, so getDays must be the unpadded day number: "5" matches
            // the cell for day 5, but "05" does not. With several matches, the last entry wins.
            if (patientCountList.get(i).getDays().equals(date)) {
                // getTotalPatients must be an integer string, because parseInt throws otherwise
                // and nothing here catches it. Both branches show the total and differ only in
                // colour, so "12" shows on green and "0" on orange.
                if (Integer.parseInt(patientCountList.get(i).getTotalPatients()) > 0) {
                    patientCount.setText(patientCountList.get(i).getTotalPatients());
                    cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.chartgreen));
                } else {
                    patientCount.setText(patientCountList.get(i).getTotalPatients());
                    cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.Holiday_orange));
                }
            }
        }
        return calView;
    }

    // blank cells before the first day of the month, then the day numbers
    public void refreshDays() {
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDay = month.get(Calendar.DAY_OF_WEEK);
        if (firstDay == 1) {
            days = new String[lastDay + (FIRST_DAY_OF_WEEK * 0)];
        } else {
            days = new String[lastDay + firstDay - 1];
        }
        int j = FIRST_DAY_OF_WEEK;
        if (firstDay > 1) {
            // For example, a 31-day month starting on Tuesday (firstDay 3) gets 33 cells. Indexes
            // 0 to 2 are blanked, then the day loop starts at 2, which leaves 2 blanks and puts
            // days 1 to 31 at indexes 2 to 32.
            for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
                days[j] = "";
            }
        } else {
            j = 1;
        }
        int dayNumber = 1;
        for (int i = j - 1; i < days.length; i++) {
            days[i] = "" + dayNumber;
            dayNumber++;
        }
    }

    public static String[] getDate() {
        // Returns the class's shared array, not one per instance.
        return days;
    }

}
