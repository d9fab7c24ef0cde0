/*
 * Backs a month calendar grid with one cell per day, preceded by blank cells so that day 1 falls
 * under its weekday column. The constructor moves the given calendar to day 1, builds the static
 * days array through refreshDays, then reads DESGID from the stored login JSON. getView draws each
 * cell and scans the count list for entries whose VISITDATE falls on that day of month. Past
 * visits show the larger of the DC and LBM remark counts, and future ones show a grey "-".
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
import com.erp.hllconnect.model.ZeroSampleCountCalendarModel;
import com.erp.hllconnect.services.UserSessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZeroSampleRemarkCalendarAdapter extends BaseAdapter {
    private static final int FIRST_DAY_OF_WEEK = 0;
    /**
     * This field is static, so it is shared by all instances of this adapter. Each construction or
     * refreshDays call replaces it, and getCount and getView read whatever array was built last.
     */
    public static String[] days;
    private Context context;
    private Calendar month;
    private String DESGID;
    private List<ZeroSampleCountCalendarModel.OutputBean> zeroSampleCountList;

    public ZeroSampleRemarkCalendarAdapter(Context mContext, Calendar monthCalendar, List<ZeroSampleCountCalendarModel.OutputBean> zeroSampleCountList) {
        this.month = monthCalendar;
        this.context = mContext;
        // Sets day 1 on the caller's own Calendar object, which is the same one kept in month, so
        // refreshDays reads the weekday of the first of the month.
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        this.zeroSampleCountList = zeroSampleCountList;
        refreshDays();

        UserSessionManager session = new UserSessionManager(context);
        try {
            // Each array element overwrites DESGID, so the last element's value is kept. If the
            // JSON cannot be read, the exception is printed and DESGID stays null.
            JSONArray jsonArray1 = new JSONArray(session.getUserDetails().get("KEY_LOGIN_INFO"));
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                DESGID = jsonObject.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the grid keeps its old cells
     * until the caller asks for a redraw.
     */
    public void setItems(ArrayList<ZeroSampleCountCalendarModel.OutputBean> zeroSampleCountList) {
        this.zeroSampleCountList = zeroSampleCountList;
    }

    public int getCount() {
        // Returns one grid cell per entry of days, blanks included.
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
        // Recycled cells keep their previous text and colours, so both branches reset the count
        // text and card state before any matching entry is applied.
        if (days[position].equals("")) {
            dayView.setClickable(false);
            dayView.setFocusable(false);
            patientCount.setText("");
            calView.setBackgroundResource(R.color.white);
            cv_dateview.setVisibility(View.GONE);
        } else {
            cv_dateview.setVisibility(View.VISIBLE);
            patientCount.setText("");
            cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.bottom_background_color));
        }
        String date = days[position];
        dayView.setText(date);

        // Only the day of month is compared, not the month or year. When several entries fall on
        // the same day, the last one in the list sets the text.
        for (int i = 0; i < zeroSampleCountList.size(); i++) {
            ZeroSampleCountCalendarModel.OutputBean outputBean = zeroSampleCountList.get(i);
            // VISITDATE parses to midnight, so a visit dated today already counts as past and
            // shows its count.
            Date sysDate = Calendar.getInstance().getTime();
            Date visitDate = null;
            int dayOfMonth = 0;
            try {
                // If the date does not parse, dayOfMonth stays 0, which matches no cell since
                // days start at 1, so a null visitDate is never compared.
                visitDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(outputBean.getVISITDATE());
                dayOfMonth = visitDate.getDate();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (!date.trim().equals("")) {
                // The blank check above keeps parseInt away from padding cells, whose text is
                // empty.
                if (dayOfMonth == Integer.parseInt(date)) {
                    if (sysDate.after(visitDate)) {
                        // system date is after 'visitDate'
                        if (outputBean.getRemarkByDC() >= outputBean.getRemarkByLBM()) {
                            patientCount.setText(String.valueOf(outputBean.getRemarkByDC()));
                        } else {
                            patientCount.setText(String.valueOf(outputBean.getRemarkByLBM()));
                        }
                    } else {
                        // system date is before 'visitDate'
                        patientCount.setText("-");
                        cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.light_grey));
                    }
                }
            }
        }
        return calView;
    }

    // blank cells before the first day of the month, then the day numbers
    public void refreshDays() {
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so firstDay minus 1 is the number
        // of blank cells before day 1.
        int firstDay = month.get(Calendar.DAY_OF_WEEK);
        if (firstDay == 1) {
            days = new String[lastDay + (FIRST_DAY_OF_WEEK * 0)];
        } else {
            days = new String[lastDay + firstDay - 1];
        }
        int j = FIRST_DAY_OF_WEEK;
        if (firstDay > 1) {
            // This loop blanks indexes 0 to firstDay-1, one more than needed; the day loop then
            // starts at firstDay-1 and overwrites the last blank with "1". For example, a 30-day
            // month starting on Wednesday (firstDay 4) gets length 33, blanks at 0 to 2, and "1"
            // to "30" at indexes 3 to 32.
            for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {
                days[j] = "";
            }
        } else {
            // A month starting on Sunday has no blanks, so the day loop starts at index 0.
            j = 1;
        }
        int dayNumber = 1;
        for (int i = j - 1; i < days.length; i++) {
            days[i] = "" + dayNumber;
            dayNumber++;
        }
    }

    /**
     * Returns the shared static array, that is, the one built by the most recently constructed or
     * refreshed instance.
     */
    public static String[] getDate() {
        return days;
    }

}
