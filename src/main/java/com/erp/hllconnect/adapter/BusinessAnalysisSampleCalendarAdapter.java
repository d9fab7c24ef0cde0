/*
 * Builds the cells of a one-month calendar and shows a patient count on each day that has an
 * entry. The constructor moves the given Calendar to the 1st, and refreshDays fills the static
 * days array with leading blanks followed by day numbers; getCount returns that array's length.
 * getView recycles or inflates a cell, styles it as blank or day, then scans the whole entry list
 * for entries that fall on that day number.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.BusinessAnalysisSampleCalendarModel;
import com.erp.hllconnect.services.UserSessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessAnalysisSampleCalendarAdapter extends BaseAdapter {

    private Context context;
    private Calendar month;
    /**
     * Static, so every instance and getDate share one array, and whichever adapter last ran
     * refreshDays decides the grid.
     */
    public static String[] days;
    private static final int FIRST_DAY_OF_WEEK = 0;
    private List<BusinessAnalysisSampleCalendarModel.OutputBean> sampleCountList;
    private String DESGID;


    public BusinessAnalysisSampleCalendarAdapter(Context context, Calendar month, List<BusinessAnalysisSampleCalendarModel.OutputBean> sampleCountList) {

        this.month = month;
        this.context = context;
        // Must run before refreshDays, because DAY_OF_WEEK is read for this day. It also changes
        // the caller's own Calendar object.
        month.set(Calendar.DAY_OF_MONTH, 1);
        this.sampleCountList = sampleCountList;
        refreshDays();
        // DESGID is taken from each element of the stored login JSON array, so the last element
        // wins. Any failure is printed and leaves DESGID null.
        UserSessionManager sessionManager = new UserSessionManager(context);
        try {
            HashMap<String, String> user = sessionManager.getUserDetails();
            String reportResponse = user.get("KEY_LOGIN_INFO");
            JSONArray jsonDataObj = new JSONArray(reportResponse);
            for (int i = 0; i < jsonDataObj.length(); i++) {
                JSONObject obj = jsonDataObj.getJSONObject(i);
                DESGID = obj.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only swaps the list reference; it does not notify observers itself.
     */
    public void setItems(ArrayList<BusinessAnalysisSampleCalendarModel.OutputBean> sampleCountList) {
        this.sampleCountList = sampleCountList;
    }


    public int getCount() {
        return days.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.sample_count_cal, null);
            // Keeps the inflated default background in the tag, so a recycled cell that was made
            // white as a blank can get it back.
            v.setTag(v.getBackground());
        }

        TextView dayView = (TextView) v.findViewById(R.id.date);
        TextView tv_samplecounts = (TextView) v.findViewById(R.id.patientCount);
        CardView cv_dateview = (CardView) v.findViewById(R.id.cv_dateview);

        if (days[position].equals("")) {
            dayView.setClickable(false);
            dayView.setFocusable(false);
            tv_samplecounts.setText("");
            v.setBackgroundResource(R.color.white);
            cv_dateview.setVisibility(View.GONE);

        } else {
            // Count text and card colour are reset first, because a recycled cell may still show
            // an earlier day's count or grey card.
            tv_samplecounts.setText("");
            cv_dateview.setVisibility(View.VISIBLE);
            v.setBackgroundDrawable((Drawable) v.getTag());
            cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.bottom_background_color));
        }
        String date = days[position];
        dayView.setText(date);

        for (int i = 0; i < sampleCountList.size(); i++) {
            BusinessAnalysisSampleCalendarModel.OutputBean dayEntry = sampleCountList.get(i);

            Date todaysDate = Calendar.getInstance().getTime();

            Date date_model = null;
            int entryDay;
            try {
                // Parsed with the default locale's month names. Only the day of month is kept, so
                // the entry's month and year are never compared with the grid.
                date_model = new SimpleDateFormat("dd-MMM-yyyy").parse(dayEntry.getDISPLAY_DATE());
                entryDay = date_model.getDate();
            } catch (ParseException e) {
                // Zero never equals a cell number, which starts at 1, so an unparseable entry is
                // skipped and its null date_model is never used.
                entryDay = 0;
                e.printStackTrace();
            }


            if (!date.trim().equals("")) {


                if (entryDay == Integer.parseInt(date)) {

                    // The parsed date is midnight, so today's cell already counts as past and
                    // shows its total. Later days show "-" on a grey card.
                    if (todaysDate.after(date_model)) {
                        tv_samplecounts.setText(String.valueOf(dayEntry.getTOTAL_PATIENTS()));
                    } else {
                        tv_samplecounts.setText("-");
                        cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.light_grey));

                    }
                }
            }
        }
        return v;
    }


    /**
     * Example: a 30-day month starting on Wednesday gives firstDay 4, an array of 33, blanks at
     * indexes 0 to 2, and "1" to "30" at indexes 3 to 32. A month starting on Sunday has no
     * blanks.
     */
    public void refreshDays() {
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDay = month.get(Calendar.DAY_OF_WEEK);

        if (firstDay == Calendar.SUNDAY) {
            days = new String[lastDay + FIRST_DAY_OF_WEEK];
        } else {
            days = new String[lastDay + firstDay - 1];
        }

        int j = FIRST_DAY_OF_WEEK;

        if (firstDay > 1) {
            for (j = 0; j < firstDay + FIRST_DAY_OF_WEEK; j++) {
                days[j] = "";
            }
        } else {
            j = 1;
        }

        int dayNumber = 1;
        // Starts one index before the blank loop's end and overwrites its last blank with "1", so
        // firstDay - 1 blanks remain.
        for (int i = j - 1; i < days.length; i++) {
            days[i] = "" + dayNumber;
            dayNumber++;
        }
    }

    public static String[] getDate() {
        return days;
    }
}
