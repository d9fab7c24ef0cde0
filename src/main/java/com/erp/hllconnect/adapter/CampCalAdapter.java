/*
 * Builds a one-month calendar of date cells and marks the days that have camps. The constructor
 * keeps the caller's Calendar, moves it to the 1st, fills the static days array through
 * refreshDays, and reads DESGID from the stored login JSON. setItems supplies camp day strings and
 * camp records. getView pads each day to two digits and, on a camp day, colours the cell red or
 * green from DESGID and the matching record's approval flag.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.CampCalModel;
import com.erp.hllconnect.services.UserSessionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CampCalAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> campDateList;
    private Calendar month;
    /**
     * Static and shared with getDate, so the most recent refreshDays of any instance sets the
     * grid.
     */
    public static String[] days;
    static final int FIRST_DAY_OF_WEEK = 0;
    private Calendar selectedDate;
    private UserSessionManager session;
    private String DESGID;
    ArrayList<CampCalModel> campCalList;


    public CampCalAdapter(Context context, Calendar monthCalendar) {
        month = monthCalendar;
        this.context = context;
        // Cloned before the day moves to the 1st, so it keeps the original day. month and the
        // caller's Calendar are the same object, and both change.
        selectedDate = (Calendar) monthCalendar.clone();
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        this.campDateList = new ArrayList<>();
        refreshDays();
        session = new UserSessionManager(context);
        try {
            HashMap<String, String> user = session.getUserDetails();
            String reportResponse = user.get("KEY_LOGIN_INFO");
            JSONArray jsonDataObj = new JSONArray(reportResponse);
            for (int i = 0; i < jsonDataObj.length(); i++) {
                JSONObject obj = jsonDataObj.getJSONObject(i);
                // The last element's DESGID is kept. If reading fails it stays null, and getView
                // then throws on DESGID.equals once a cell matches a camp date.
                DESGID = obj.getString("DESGID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItems(ArrayList<String> pDate, ArrayList<CampCalModel> pCampCalList) {
        for (int i = 0; i != pDate.size(); i++) {
            // Pads single-character days in the caller's own list, so "7" becomes "07" and matches
            // the two-digit text getView builds.
            if (pDate.get(i).length() == 1) {
                pDate.set(i, "0" + pDate.get(i));
            }
        }


        // Keeps the first occurrence of each day in order, so ["07", "12", "07"] becomes ["07",
        // "12"]. The contains check makes this quadratic in list size.
        ArrayList<String> duplicateRemove = new ArrayList<>();
        for (String item : pDate) {
            if (!duplicateRemove.contains(item)) {
                duplicateRemove.add(item);
            }
        }
        campDateList = duplicateRemove;
        campCalList = pCampCalList;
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
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_calendar, null);
            // The tag holds the layout's default text colours and background, which are restored
            // on every bind because highlighted cells change both.
            view.setTag(new Object[]{((TextView) view.findViewById(R.id.date)).getTextColors(), view.getBackground()});
        }
        TextView dayView = (TextView) view.findViewById(R.id.date);
        Object[] defaults = (Object[]) view.getTag();
        dayView.setTextColor((ColorStateList) defaults[0]);
        // Blank cells get the default background; numbered cells get the list item drawable, which
        // a camp match may then replace with a solid colour.
        if (days[position].equals("")) {
            dayView.setClickable(false);
            dayView.setFocusable(false);
            view.setBackgroundDrawable((Drawable) defaults[1]);
        } else {
            view.setBackgroundResource(R.drawable.list_item_background);
        }
        String date = days[position];
        // Padding "5" to "05" lets the cell match campDateList; blank cells stay empty and skip
        // the camp check.
        if (date.length() == 1) {
            date = "0" + date;
        }
        dayView.setText(date);
        if (date.length() > 0) {
            // campCalList is still null before setItems, but campDateList starts empty, so this
            // check keeps the loop from reaching it.
            if (campDateList != null && campDateList.contains(date)) {
                for (int index = 0; index < campCalList.size(); index++) {
                    CampCalModel campCalModel = campCalList.get(index);
                    // Compares as numbers, so a start day of "5" or "05" matches cell "05".
                    if (Integer.parseInt(campCalModel.getStartDay()) == Integer.parseInt(date)) {
                        // DESGID picks which flag is checked: "10" uses IsDCApprovalAwaiting, "5"
                        // or "80" uses IsInternalApprovalAwaiting, and "23" uses
                        // IsGovApprovalAwaiting. Any other value paints green.
                        if (DESGID.equals("10")) {
                            if (campCalModel.getIsDCApprovalAwaiting().equalsIgnoreCase("True")) {
                                view.setBackgroundColor(context.getResources().getColor(R.color.red));
                                dayView.setTextColor(context.getResources().getColor(R.color.white));
                                // Returning at the first awaiting record makes red win. A green
                                // match keeps scanning, so a later awaiting record on the same day
                                // still turns the cell red.
                                return view;
                            } else {
                                view.setBackgroundColor(context.getResources().getColor(R.color.UserAttendance_green));
                                dayView.setTextColor(context.getResources().getColor(R.color.white));
                            }
                        } else if (DESGID.equals("5") || DESGID.equals("80")) {
                            if (campCalModel.getIsInternalApprovalAwaiting().equalsIgnoreCase("True")) {
                                view.setBackgroundColor(context.getResources().getColor(R.color.red));
                                dayView.setTextColor(context.getResources().getColor(R.color.white));
                                return view;
                            } else {
                                view.setBackgroundColor(context.getResources().getColor(R.color.UserAttendance_green));
                                dayView.setTextColor(context.getResources().getColor(R.color.white));
                            }
                        } else if (DESGID.equals("23")) {
                            if (campCalModel.getIsGovApprovalAwaiting().equalsIgnoreCase("True")) {
                                view.setBackgroundColor(context.getResources().getColor(R.color.red));
                                dayView.setTextColor(context.getResources().getColor(R.color.white));
                                return view;
                            } else {
                                view.setBackgroundColor(context.getResources().getColor(R.color.UserAttendance_green));
                                dayView.setTextColor(context.getResources().getColor(R.color.white));
                            }
                        } else {
                            view.setBackgroundColor(context.getResources().getColor(R.color.UserAttendance_green));
                            dayView.setTextColor(context.getResources().getColor(R.color.white));
                        }

                    }
                }
            }
        }
        return view;
    }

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
        for (int i = j - 1; i < days.length; i++) {
            days[i] = "" + dayNumber;
            dayNumber++;
        }
    }

    public static String[] getDate() {
        return days;
    }
}
