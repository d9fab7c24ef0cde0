/*
 * Shows attendance report rows in a list. A flag chooses the name column, and web, mobile and
 * not-marked counts sit beside it. Rows reuse recycled views through a tagged holder, alternate
 * background colours by index, and play a short vertical grow-in animation each time they are
 * bound.
 */
package com.erp.hllconnect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.hllconnect.R;
import com.erp.hllconnect.model.TodayAttendanceReport_List;

import java.util.ArrayList;

public class AvailabilityReportAdapter extends BaseAdapter {
    public Context _context;
    private LayoutInflater mInflater;
    private ArrayList<TodayAttendanceReport_List> attendanceReport_lists;
    /**
     * Fixed for the adapter's lifetime and read in getView to choose the location column.
     */
    private int flag;

    public AvailabilityReportAdapter(Context context,int flag, ArrayList<TodayAttendanceReport_List> todayAttendanceReportLists) {
        this.attendanceReport_lists = todayAttendanceReportLists;
        this._context = context;
        this.flag = flag;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return attendanceReport_lists.size();
    }

    @Override
    public Object getItem(int i) {
        return attendanceReport_lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row view is inflated, and its holder stored as the tag, only when there is no recycled
        // view to reuse.
        if (itemView == null) {
            holder = new ViewHolder();
            itemView = mInflater.inflate(R.layout.list_row_staticreport, null);
            holder.LocationName = (TextView) itemView.findViewById(R.id.text_locationname);
            holder.WEB = (TextView) itemView.findViewById(R.id.text_row1);
            holder.APP = (TextView) itemView.findViewById(R.id.text_row2);
            holder.NOTMARKED = (TextView) itemView.findViewById(R.id.text_row3);
            itemView.setTag(holder);
        } else {
            holder = (AvailabilityReportAdapter.ViewHolder) itemView.getTag();
        }

        // 1 uses getDISTNAME, 2 getTALNAME and 3 getCenter_Lab_Name. With any other flag the label
        // keeps its inflated text or whatever a recycled view last showed.
        if (flag == 1) {
            holder.LocationName.setText(attendanceReport_lists.get(i).getDISTNAME());
        } else if (flag == 2) {
            holder.LocationName.setText(attendanceReport_lists.get(i).getTALNAME());
        } else if (flag == 3) {
            holder.LocationName.setText(attendanceReport_lists.get(i).getCenter_Lab_Name());
        }
        holder.WEB.setText(attendanceReport_lists.get(i).getWebAttendance());
        holder.APP.setText(attendanceReport_lists.get(i).getMobileAttendance());
        holder.NOTMARKED.setText(attendanceReport_lists.get(i).getNotMarked());

        // Odd indices get background1 and even ones background2; for example, index 0 gives
        // background2 and index 3 gives background1. The colour is set on every bind because
        // recycled views carry the previous one.
        int backgroundColor = _context.getResources().getColor((i % 2 != 0) ? R.color.background1 : R.color.background2);
        // Set the background color
        itemView.setBackgroundColor(backgroundColor);

        // X scale stays 1 while Y grows from 0 to 1 around the default top-left pivot, so the row
        // unfolds downward over 500 ms. It restarts each time getView runs, including while
        // scrolling.
        Animation translate  = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                0f, 1f); // Start and end values for the Y axis scaling

        translate.setDuration(500);
        itemView.startAnimation(translate);

        return itemView;
    }

    class ViewHolder {
        TextView LocationName;
        TextView WEB;
        TextView APP;
        TextView NOTMARKED;

    }
}
