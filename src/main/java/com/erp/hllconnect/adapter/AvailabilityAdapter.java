/*
 * Drives a month calendar grid. refreshDays fills days with empty strings for leading cells, then
 * the day numbers as text, and getView colours each cell by which status lists contain its
 * two-digit day. setItems supplies nine lists of day numbers and zero-pads single-digit entries in
 * place, so they match the padded day string built in getView; Sundays come from
 * Utilities.GetSundays for the shown month. The checks run in a fixed order and each match
 * overwrites the previous colour, so the last matching list decides how a cell looks.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.utility.Utilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AvailabilityAdapter extends BaseAdapter {

    /**
     * With this at zero, a month whose day 1 falls on Calendar's day 1 (Sunday) gets no leading
     * blanks; the traces in refreshDays assume zero.
     */
    static final int FIRST_DAY_OF_WEEK = 0;

    private Context mContext;

    /**
     * This is the caller's calendar object itself, moved to day 1 by the constructor; refreshDays
     * and the Sunday lookup read its year and month.
     */
    private Calendar month;

    /**
     * This is a clone taken before month is moved to day 1, so it keeps the original day of month
     * that getView greys out.
     */
    private Calendar selectedDate;

    /**
     * One entry per grid cell: an empty string for a leading blank, otherwise the unpadded day
     * number, e.g. "7".
     */
    public String[] days;

    private List<String> Sundaysitems;

    private ArrayList<String> UserAttendanceitems;

    private ArrayList<String> outdooritems;

    private ArrayList<String> remainoutitems;

    private ArrayList<String> Holidayitems;

    private ArrayList<String> Weeklyoffitems;

    private ArrayList<String> Leaveapplieditems;

    private ArrayList<String> Unapproveditems;

    private ArrayList<String> UserAttendanceEarlyitems;

    private ArrayList<String> outdoorEarlyitems;

    String temp = "";


    public AvailabilityAdapter(Context context, Calendar monthCalendar) {

        month = monthCalendar;

        // The clone must be taken before the set below, because month and the caller's calendar
        // are the same object.
        selectedDate = (Calendar) monthCalendar.clone();

        mContext = context;

        month.set(Calendar.DAY_OF_MONTH, 1);

        // The lists are created before refreshDays runs because that method clears each one and
        // would throw on null.
        this.UserAttendanceitems = new ArrayList<String>();

        this.Holidayitems = new ArrayList<String>();

        this.Weeklyoffitems = new ArrayList<String>();

        this.Leaveapplieditems = new ArrayList<String>();

        this.Unapproveditems = new ArrayList<String>();

        this.outdooritems = new ArrayList<String>();

        this.remainoutitems = new ArrayList<String>();

        this.UserAttendanceEarlyitems = new ArrayList<String>();

        this.outdoorEarlyitems = new ArrayList<String>();

        refreshDays();
    }

    /**
     * Each list is stored by reference after its single-character entries are rewritten in place,
     * e.g. "5" becomes "05" while "12" is left alone, so the caller's own lists change too. A
     * later refreshDays call clears these same lists.
     */
    public void setItems(ArrayList<String> userattendace, ArrayList<String> holiday, ArrayList<String> weeklyoff, ArrayList<String> leaveapplied, ArrayList<String> unapproveleaveapplied, ArrayList<String> list_outdoor_count, ArrayList<String> remainoutdoorcount, ArrayList<String> userattendaceearly, ArrayList<String> outdoorearly) {

        for (int i = 0; i != userattendace.size(); i++) {
            if (userattendace.get(i).length() == 1) {
                userattendace.set(i, "0" + userattendace.get(i));
            }
        }
        this.UserAttendanceitems = userattendace;

        for (int i = 0; i != weeklyoff.size(); i++) {
            if (weeklyoff.get(i).length() == 1) {
                weeklyoff.set(i, "0" + weeklyoff.get(i));
            }
        }
        this.Weeklyoffitems = weeklyoff;


        for (int i = 0; i != holiday.size(); i++) {
            if (holiday.get(i).length() == 1) {
                holiday.set(i, "0" + holiday.get(i));
            }
        }
        this.Holidayitems = holiday;


        for (int i = 0; i != leaveapplied.size(); i++) {
            if (leaveapplied.get(i).length() == 1) {
                leaveapplied.set(i, "0" + leaveapplied.get(i));
            }
        }
        this.Leaveapplieditems = leaveapplied;


        for (int i = 0; i != unapproveleaveapplied.size(); i++) {
            if (unapproveleaveapplied.get(i).length() == 1) {
                unapproveleaveapplied.set(i, "0" + unapproveleaveapplied.get(i));
            }
        }
        this.Unapproveditems = unapproveleaveapplied;

        for (int i = 0; i != remainoutdoorcount.size(); i++) {
            if (remainoutdoorcount.get(i).length() == 1) {
                remainoutdoorcount.set(i, "0" + remainoutdoorcount.get(i));
            }
        }
        this.remainoutitems = remainoutdoorcount;

        for (int i = 0; i != list_outdoor_count.size(); i++) {
            if (list_outdoor_count.get(i).length() == 1) {
                list_outdoor_count.set(i, "0" + list_outdoor_count.get(i));
            }
        }
        this.outdooritems = list_outdoor_count;

        for (int i = 0; i != userattendaceearly.size(); i++) {
            if (userattendaceearly.get(i).length() == 1) {
                userattendaceearly.set(i, "0" + userattendaceearly.get(i));
            }
        }
        this.UserAttendanceEarlyitems = userattendaceearly;

        for (int i = 0; i != outdoorearly.size(); i++) {
            if (outdoorearly.get(i).length() == 1) {
                outdoorearly.set(i, "0" + outdoorearly.get(i));
            }
        }
        this.outdoorEarlyitems = outdoorearly;

    }

    public int getCount() {
        // The cell count equals days.length, leading blanks included.
        return days.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Only freshly inflated cells record their default text colours in the tag; recycled cells
        // keep the tag from their first inflation.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_calendar, null);
            v.setTag(((TextView) v.findViewById(R.id.date)).getTextColors());

        }

        TextView dayView = (TextView) v.findViewById(R.id.date);
        // Restoring the saved colours first undoes any white text a recycled cell kept from a
        // coloured day it showed earlier.
        dayView.setTextColor((ColorStateList) v.getTag());

        if (days[position].equals("")) {
            v.setBackgroundResource(R.drawable.list_item_background);
            dayView.setClickable(false);
            dayView.setFocusable(false);
        } else {
            // Highlight the selected date

            if (month.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                    && month.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
                    && days[position].equals("" + selectedDate.get(Calendar.DAY_OF_MONTH))) {
                // Set the background to grey for the selected day
                v.setBackgroundColor(Color.parseColor("#7e7e7e"));
            } else {
                v.setBackgroundResource(R.drawable.list_item_background);
            }
        }
        dayView.setText(days[position]);

        // The padded copy is what the status lists are searched with, e.g. cell "7" is looked up
        // as "07". Blank cells stay empty and skip every check below.
        String date = days[position];

        if (date.length() == 1) {
            date = "0" + date;
        }

        // Set the Present

        if (date.length()>0) {
            // From here the checks act as a priority order: each match sets the background again,
            // so a day in both this list and the holiday list ends up holiday-coloured.
            if (UserAttendanceitems != null && UserAttendanceitems.contains(date)) {

                v.setBackgroundColor(mContext.getResources().getColor(R.color.UserAttendance_green));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        if (date.length()>0) {
            if (UserAttendanceEarlyitems != null && UserAttendanceEarlyitems.contains(date)) {

                v.setBackgroundColor(mContext.getResources().getColor(R.color.limegreen));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }


        // Calendar months are zero-based, hence the +1. The list is rebuilt on every getView call,
        // and unlike the other checks it is matched against the unpadded day string.
        Sundaysitems = Utilities.GetSundays(month.get(Calendar.YEAR),(month.get(Calendar.MONTH)+1));

        // Set the Sundays

        if (date.length()>0) {
            if (Sundaysitems != null && Sundaysitems.contains(days[position])) {
                v.setBackgroundColor(mContext.getResources().getColor(R.color.Weeklyoff_red));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        if (date.length()>0) {
            // Weekly offs use the same colour as Sundays, so the two look alike in the grid.
            if (Weeklyoffitems != null && Weeklyoffitems.contains(date)) {
                v.setBackgroundColor(mContext.getResources().getColor(R.color.Weeklyoff_red));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        if (date.length()>0) {
            if (Holidayitems != null && Holidayitems.contains(date)) {

                v.setBackgroundColor(mContext.getResources().getColor(R.color.Holiday_orange));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        // leave applied

        if (date.length()>0) {
            if (Leaveapplieditems != null && Leaveapplieditems.contains(date)) {

                v.setBackgroundColor(mContext.getResources().getColor(R.color.LeaveApplide_perpal));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        if (date.length()>0) {
            if (Leaveapplieditems != null && Leaveapplieditems.contains(date)) {
                v.setBackgroundColor(mContext.getResources().getColor(R.color.LeaveApplide_perpal));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        // unapproved leave

        if (date.length()>0) {
            if (Unapproveditems != null && Unapproveditems.contains(date)) {

                v.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        // Set the remain outdoor

        if (date.length()>0) {
            if (remainoutitems != null && remainoutitems.contains(date)) {

                v.setBackgroundColor(mContext.getResources().getColor(R.color.chartyellow));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        if (date.length()>0) {
            if (outdooritems != null && outdooritems.contains(date)) {

                v.setBackgroundColor(mContext.getResources().getColor(R.color.darkblue));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        if (date.length()>0) {
            // This is the last check, so a day in this list overrides every earlier colour.
            if (outdoorEarlyitems != null && outdoorEarlyitems.contains(date)) {

                v.setBackgroundColor(mContext.getResources().getColor(R.color.round_skyblue));
                dayView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        return v;
    }


    /**
     * Rebuilds days from month and empties all nine status lists, so setItems must be called again
     * afterwards to restore the colouring.
     */
    public void refreshDays() {

        // clear items
        UserAttendanceitems.clear();
        Holidayitems.clear();
        Weeklyoffitems.clear();
        Leaveapplieditems.clear();
        Unapproveditems.clear();
        outdooritems.clear();
        remainoutitems.clear();
        UserAttendanceEarlyitems.clear();
        outdoorEarlyitems.clear();

        // Because month sits on day 1, firstDay is the weekday of the month's first day, from 1
        // for Sunday to 7 for Saturday.
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDay = month.get(Calendar.DAY_OF_WEEK);



        // figure size of the array
        if (firstDay == 1) {
            // For a month starting on Sunday, with the constant at zero, this is just lastDay
            // cells and no blanks.
            days = new String[lastDay + (FIRST_DAY_OF_WEEK * 6)];
        } else {
            // Otherwise the array has lastDay + firstDay - 1 cells; a 31-day month starting on
            // Wednesday (firstDay 4) gets 34 cells.
            days = new String[lastDay + firstDay - (FIRST_DAY_OF_WEEK + 1)];
        }

        int j= FIRST_DAY_OF_WEEK;

        // populate empty days before first real day
        if (firstDay > 1) {
            // This loop blanks indices 0 to firstDay - 1, and the day loop below starts at
            // firstDay - 1 and overwrites the last of them. For Wednesday, indices 0 to 3 are
            // blanked, then index 3 becomes "1", leaving three blanks.
            for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
                days[j] = "";
            }
        } else {
            // For a Sunday start j becomes 1, so the day loop begins at index 0.
            j=FIRST_DAY_OF_WEEK * 6 +1;
        }

        // populate days for the month
        int dayNumber = 1;

        // Fills from the first non-blank index to the end. The array was sized as blanks plus
        // lastDay, so the final cell receives lastDay, e.g. index 33 holds "31".
        for (int i = j - (FIRST_DAY_OF_WEEK + 1) ; i < days.length; i++) {

            days[i] = "" + dayNumber;
            dayNumber++;
        }
    }

}
