/*
 * Builds a month grid for a zero-sample-count calendar. refreshDays fills the static days array
 * with blank leading cells and then the day numbers. getView draws each cell, colouring it from
 * the ZeroSampleCountCalendarModel entries whose visit day matches. The constructor moves the
 * given Calendar to the 1st, builds the days, and reads DESGID from the stored login info; DESGID
 * decides whether the LBM or the DC remark count is compared. Past days get a count and a colour,
 * other days get a dash, and unlisted designations leave the cell blank.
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZeroSampleCountCalendarAdapter extends BaseAdapter {
    /**
     * Static, so every instance and getDate share it, and each refreshDays call replaces it for
     * all of them.
     */
    public static String[] days;
    /**
     * With 0, a month starting on Sunday gets exactly lastDay cells, and for other months the
     * blank loop runs firstDay times.
     */
    private static final int FIRST_DAY_OF_WEEK = 0;
    private Context context;
    private Calendar month;
    private List<ZeroSampleCountCalendarModel.OutputBean> zeroSampleCountList;
    /**
     * Stays null if the login info is missing or can't be parsed.
     */
    private String DESGID;


    public ZeroSampleCountCalendarAdapter(Context c, Calendar month, List<ZeroSampleCountCalendarModel.OutputBean> list) {
        this.month = month;
        this.context = c;
        // Changes the caller's Calendar to the 1st so refreshDays reads the weekday of the first
        // day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        this.zeroSampleCountList = list;
        refreshDays();
        UserSessionManager sessionManager = new UserSessionManager(c);
        try {
            HashMap<String, String> user = sessionManager.getUserDetails();
            JSONArray jArray = new JSONArray(user.get("KEY_LOGIN_INFO"));

            // When the array has several objects, DESGID ends up from the last one.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                DESGID = json_data.getString("DESGID");
            }
        } catch (Exception e) {

            // Any failure is only printed, and DESGID keeps its current value.
            e.printStackTrace();
        }
    }

    /**
     * Only swaps the list reference; cells show the new items the next time getView runs.
     */
    public void setItems(ArrayList<ZeroSampleCountCalendarModel.OutputBean> items) {
        this.zeroSampleCountList = items;
    }

    public int getCount() {
        // One grid cell per days entry, leading blanks included.
        return days.length;
    }

    public Object getItem(int position) {
        // Cells are not tied to items: getItem is always null and getItemId always 0.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    /**

     * create a new view for each item referenced by the Adapter

     */

    public View getView(int position, View convertView, ViewGroup parent) {



        View v = convertView;

        if (v == null) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied.
            v = vi.inflate(R.layout.patient_count_cal, null);

        }



        TextView dayView = (TextView) v.findViewById(R.id.date);

        TextView patient_count = (TextView) v.findViewById(R.id.patientCount);

        CardView cv_dateview = (CardView) v.findViewById(R.id.cv_dateview);


        // Blank leading cells hide the card and take no clicks.
        if (days[position].equals("")) {

            dayView.setClickable(false);

            dayView.setFocusable(false);

            patient_count.setText("");

            v.setBackgroundResource(R.color.white);

            cv_dateview.setVisibility(View.GONE);



        } else {

            cv_dateview.setVisibility(View.VISIBLE);

            // Clearing the text and resetting to grey matters because a recycled view may still
            // show the previous cell's count and colour.
            patient_count.setText("");

            cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.light_grey));

        }

        String day = days[position];

        dayView.setText(day);


        // Every entry is checked against every cell; if several entries share a day, the last
        // match sets the final text and colour.
        for (int i = 0; i < zeroSampleCountList.size(); i++) {

            ZeroSampleCountCalendarModel.OutputBean dayEntry = zeroSampleCountList.get(i);




            // Includes the time of day, so a visit dated today (parsed as midnight) is already
            // before now and is coloured, not dashed.
            Date currentDate = Calendar.getInstance().getTime();

            Date visitDate = null;

            int dayOfMonth = 0;

            try {

                // Month abbreviations are parsed in English. On ParseException,
                // dayOfMonth stays 0, which never matches a day label, so the entry is skipped.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

                visitDate = formatter.parse(dayEntry.getVISITDATE());

                // Only the day of month (1–31) is kept, so an entry matches any cell with that day
                // number whatever its month or year.
                dayOfMonth = visitDate.getDate();



            } catch (ParseException e) {

                e.printStackTrace();

            }



            // Keeps Integer.parseInt off the empty labels of leading cells.
            if (!day.trim().equals("")){



                if (dayOfMonth == Integer.parseInt(day)) {

                    if (currentDate.after(visitDate)) { // for disable future dates




                    switch (DESGID)                                                                                // according to DESGID set the count
                    {                                                                                            // and the card color
                        // These designations compare the zero-sample count with the LBM remark
                        // count.
                        case "23":
                        case "19":
                        case "5":
                        case "80":
                        case "16":
                        case "46":

                        {



                            patient_count.setText(String.valueOf(dayEntry.getZERO_SAMPLECOUNT()));
                            // A count of 0 is green. Otherwise a remark count of 0 is orange, an
                            // equal remark count is lime green, and any other is yellow; for
                            // example, count 3 with remark 3 is lime green and count 3 with remark
                            // 1 is yellow.
                            if (dayEntry.getZERO_SAMPLECOUNT()==0)
                            {

                                cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.UserAttendance_green));
                            } else {

                                if (dayEntry.getRemarkByLBM()==0) {
                                    cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.Holiday_orange));
                                } else {
                                    if (dayEntry.getZERO_SAMPLECOUNT() == dayEntry.getRemarkByLBM()) {
                                        cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.limegreen));
                                    } else {
                                        cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.yellow));
                                    }
                                }
                            }

                            break;
                        }
                        // Same colour rule as above, but using the DC remark count.
                        case "10":
                        {
                            patient_count.setText(String.valueOf(dayEntry.getZERO_SAMPLECOUNT()));
                            if (dayEntry.getZERO_SAMPLECOUNT()==0)
                            {

                                cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.UserAttendance_green));
                            } else {

                                if (dayEntry.getRemarkByDC()==0) {
                                    cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.Holiday_orange));
                                } else {
                                    if (dayEntry.getZERO_SAMPLECOUNT() == dayEntry.getRemarkByDC()) {
                                        cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.limegreen));
                                    } else {
                                        cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.yellow));
                                    }
                                }
                            }

                            break;
                        }
                        // Other designations leave the cell empty and grey.
                        default:
                        {
                            break;
                        }
                    }

                    }else {
                        // A visit not before the current moment shows a dash on grey.
                        patient_count.setText("-");

                        cv_dateview.setCardBackgroundColor(context.getResources().getColor(R.color.light_grey));

                    }
                }

            }


        }




        return v;

    }

    public void refreshDays() {

        // Example: a 31-day month whose 1st is a Wednesday gives lastDay 31 and firstDay 4, since
        // Calendar counts Sunday as 1.
        int lastDay = month.getActualMaximum(Calendar.DAY_OF_MONTH);

        int firstDay = month.get(Calendar.DAY_OF_WEEK);



        // figure size of the array

        if (firstDay == 1) {

            // FIRST_DAY_OF_WEEK*6 is 0, so a Sunday start needs exactly lastDay cells.
            days = new String[lastDay + (FIRST_DAY_OF_WEEK * 6)];

        } else {

            // A Wednesday start with 31 days gives 31+4-1 = 34 cells, three of them blank.
            days = new String[lastDay + firstDay - 1];

        }



        int j = FIRST_DAY_OF_WEEK;



        // populate empty days before first real day

        if (firstDay > 1) {

            // Fills indices 0 to firstDay-1 and leaves j equal to firstDay; the last of these
            // blanks is overwritten by day 1 below.
            for (j = 0; j < firstDay - FIRST_DAY_OF_WEEK; j++) {

                days[j] = "";

            }

        } else {

            // j is set to 1 so the fill loop below starts at index 0.
            j = 1;

        }



        // populate days

        int dayNumber = 1;

        // Starts at j-1. In the Wednesday example, indices 0–2 stay blank, "1" lands at index 3
        // and "31" at index 33.
        for (int i = j - 1; i < days.length; i++) {

            days[i] = "" + dayNumber;

            dayNumber++;

        }

    }



    public static String[] getDate()

    {

        // Returns the shared static array itself.
        return days;

    }
}
